package com.zennoro.vcdba.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennoro.vcdba.console.objects.Attributes;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.treeView.tpdTree;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.sql.menu.vcdbaInstanceRescan;
import com.zennoro.vcdba.sql.menu.vcdbaServerRegister;
import com.zennoro.vcdba.sql.menu.vcdbaServerRescan;
import com.zennoro.vcdba.sql.menu.vcdbaVirtualCopyRefresh;
import com.zennoro.vcdba.sql.util.SQLSetting;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The database-server jobs S1 to S5 through the plug-in's classes, joined into the console's tree
 * as the console joins them, over the rmsql.exe stand-in's store; then the XML reader's rules.
 * The jobs run in order on one work folder (target/work, seeded by stubs/work.sh).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SQLJobsTest {

	static String data;
	static tpdTree tree;
	static DefaultMutableTreeNode product;

	@BeforeClass
	public static void layWorkFolder() throws Exception {
		File target = new File("target");
		for (String dir : new String[] { "work", "home" })
			if (new File(target, dir).exists())
				try (Stream<Path> s = Files.walk(new File(target, dir).toPath())) {
					s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
				}
		new File(target, "home/.vcdba").mkdirs();
		Process p = new ProcessBuilder("bash", "-c", ". ../stubs/work.sh").inheritIO().start();
		assertEquals(0, p.waitFor());
		data = System.getenv("VCDBA_WORK") + "/rmsql/Data\\";
		tree = new tpdTree(null, null, null);
	}

	@Test
	public void s1_firstStartRegistersAndBuildsTheTree() throws Exception {
		Clicker c = press("Check All", "OK", "OK");
		Vector<Object> plugins = new Vector<Object>();
		plugins.add(new SQLModulers());
		assertEquals(1, tree.buildChildren(plugins));
		assertTrue(c.done);
		product = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getTree().getModel().getRoot()).getChildAt(0);
		assertEquals(2, product.getChildCount());
		assertEquals("true", String.valueOf(attr(node("SQLCLU1"), "TREE.IS_CLUSTER")));
		assertEquals(List.of("Default", "REPORTS"), names(node("SQLSRV1", "Instances")));
		assertTrue(names(node("SQLSRV1", "Instances", "Default", "Databases")).contains("tempdb"));
		DefaultMutableTreeNode vc = node("SQLSRV1", "Instances", "Default", "Virtual Copy Management");
		assertEquals(List.of("12/01/26 12:00:00"), names(node(vc, "Instance")));
		assertEquals(List.of("12/05/26 09:00:00", "12/07/26 18:00:00"), names(node(vc, "Database", "Sales")));
		assertEquals("BKUPHOST1", attr(node(vc, "Database", "Sales", "12/05/26 09:00:00"), "XML.REPOSITORY.VCTIMESTAMPS.EXPOSURE"));
		DefaultMutableTreeNode bkup = node("SQLSRV1", "Instances", "Default", "Backup Management");
		assertEquals("SQL_Daily", attr(node(bkup, "Database", "Sales", "12/05/26 09:00:00"), "XML.REPOSITORY.SNAPSHOTS.POLICY"));
		assertEquals(1, node("SQLCLU1", "Instances", "FINANCE", "Backup Management", "Database", "Ledger").getChildCount());
		// the rescan prompt of later starts: "No" clears the marker that the first start left
		SQLSetting settings = SQLSetting.getInstance();
		assertEquals(1, settings.showRescanDialog());
		c = press("No");
		new SQLMenus(new SQLBaseMenu()).askForRescan();
		assertTrue(c.done);
		assertFalse(Files.readString(Paths.get(System.getProperty("user.home"), "vcdbaSQL.properties")).contains("rescan"));
	}

	@Test
	public void s2_registerServers() throws Exception {
		Clicker c = press("Uncheck All", "text=SQLSRV1\\REPORTS,SQLCLU1", "Add", "OK", "OK");
		new vcdbaServerRegister(product).tpdActionPerformed(null);
		assertTrue(c.done);
		assertEquals(List.of("REPORTS"), names(node("SQLSRV1", "Instances")));
		assertEquals(List.of("Default"), names(node("SQLCLU1", "Instances")));
	}

	@Test
	public void s3_rescanAllServers() throws Exception {
		edit("hosts.xml", "<Size>96.125</Size>", "<Size>200.5</Size>");
		Clicker c = press("Yes", "OK");
		new vcdbaServerRescan(product).tpdActionPerformed(null);
		assertTrue(c.done);
		assertEquals("200.5", attr(node("SQLSRV1", "Instances", "REPORTS", "Databases", "ReportServer"), "XML.INFO.DATABASE.SIZE"));
	}

	@Test
	public void s4_instanceRescan() throws Exception {
		edit("hosts.xml", "<Name>Orders</Name>", "<Name>Orders</Name></Database><Database><Name>Inventory</Name>");
		Clicker c = press("Yes");
		new vcdbaInstanceRescan(node("SQLCLU1", "Instances", "Default")).tpdActionPerformed(null);
		assertTrue(c.done);
		assertTrue(names(node("SQLCLU1", "Instances", "Default", "Databases")).contains("Inventory"));
	}

	@Test
	public void s5_refreshEachNodeKind() throws Exception {
		String vc = "<Snapshot>\n<VCTimestamp>121226080000</VCTimestamp>\n<hostname>SQLCLU1</hostname>\n<Exposure>Not Mounted</Exposure>\n</Snapshot>";
		String bk = "<Snapshots>\n<VCTimestamp>121226080000</VCTimestamp>\n<BackupTimestamp>121226083000</BackupTimestamp>\n</Snapshots>";
		// the scans listed the default instance of SQLCLU1 in its repositories, still empty
		edit("SQLCLU1\\SQLCLU1_SQLRepository.xml", "<Name>(local)</Name>", "<Name>(local)</Name>\n<Snapshots>\n" + vc
				+ "\n</Snapshots>\n<Databases>\n<Database>\n<Name>Orders</Name>\n<Snapshots>\n" + vc + "\n</Snapshots>\n</Database>\n</Databases>");
		edit("SQLCLU1\\SQLCLU1_SQLBackupRepository.xml", "<Name>(local)</Name>", "<Name>(local)</Name>\n<Databases>\n<Database>\n<Name>Orders</Name>\n"
				+ bk + "\n</Database>\n</Databases>");
		for (String kind : new String[] { null, "Databases", "Virtual Copy Management", "Backup Management" })
			new vcdbaVirtualCopyRefresh(kind == null ? node("SQLCLU1", "Instances") : node("SQLCLU1", "Instances", "Default", kind)).tpdActionPerformed(null);
		DefaultMutableTreeNode inst = node("SQLCLU1", "Instances", "Default");
		assertEquals(List.of("12/12/26 08:00:00"), names(node(inst, "Virtual Copy Management", "Database", "Orders")));
		assertEquals(List.of("12/12/26 08:00:00"), names(node(inst, "Backup Management", "Database", "Orders")));
		new vcdbaVirtualCopyRefresh(node(inst, "Virtual Copy Management", "Database", "Orders")).tpdActionPerformed(null);
		new vcdbaVirtualCopyRefresh(node(inst, "Backup Management", "Database", "Orders")).tpdActionPerformed(null);
		assertEquals(1, node(inst, "Virtual Copy Management", "Database", "Orders").getChildCount());
		assertEquals(1, node(inst, "Backup Management", "Database", "Orders").getChildCount());
	}

	@Test
	public void t1_instancesAreReadFromAnIndentedList() throws Exception {
		// only the entries at slots 3, 7, ... of <Instances> count: in compact XML the registered
		// default instance of SQLCLU1 (its first) is missed and the server is left out
		assertEquals(List.of("SQLCLU1", "SQLSRV1"), serversBuiltFromFile());
		Path info = Paths.get(data + "SQLServerInfo.xml");
		String indented = Files.readString(info);
		Files.writeString(info, indented.replaceAll(">\\s+<", "><"));
		assertEquals(List.of("SQLSRV1"), serversBuiltFromFile());
		Files.writeString(info, indented);
	}

	@Test
	public void t2_dashLabelsAreHidden() {
		// the bundle labels the instanceVC flag "-Instance Copy": kept hidden, not shown as a column
		TPDtreeLeafNode ts = object(node("SQLCLU1", "Instances", "Default", "Virtual Copy Management", "Instance", "12/12/26 08:00:00"));
		assertEquals("true", ts.getHidObjAttValue(vcdbaRes.getLS("XML.REPOSITORY.VCTIMESTAMPS.INSTANCEVC", SQLModulers.rb)));
		assertNull(ts.getObjectAttributeValue(vcdbaRes.getLS("XML.REPOSITORY.VCTIMESTAMPS.INSTANCEVC", SQLModulers.rb)));
		assertNull(ts.getObjectAttributeValue("Instance Copy"));
	}

	@Test
	public void t3_missingServerInfoIsRegenerated() throws Exception {
		File info = new File(data + "SQLServerInfo.xml");
		assertTrue(info.delete());
		Clicker c = press("OK");
		assertEquals(List.of("SQLCLU1", "SQLSRV1"), serversBuiltFromFile());
		assertTrue(c.done);
		assertTrue(info.exists());
	}

	static List<String> serversBuiltFromFile() {
		TPDtreeNode top = new TPDtreeNode("top", new Attributes());
		new SQLBaseNode(top).buildSQLServerTree(null);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < top.getChildrenCount(); i++)
			names.add(((TPDtreeLeafNode) top.getChildAt(i)).getObjectName());
		names.sort(null);
		return names;
	}

	static void edit(String file, String from, String to) throws Exception {
		Path p = Paths.get(data + file);
		String s = Files.readString(p, StandardCharsets.UTF_8);
		assertTrue(file + " holds " + from, s.contains(from));
		Files.writeString(p, s.replace(from, to));
	}

	static TPDtreeLeafNode object(DefaultMutableTreeNode n) {
		return (TPDtreeLeafNode) n.getUserObject();
	}

	static Object attr(DefaultMutableTreeNode n, String key) {
		return object(n).getObjectAttributeValue(vcdbaRes.getLS(key, SQLModulers.rb));
	}

	static DefaultMutableTreeNode node(String... path) {
		return node(product, path);
	}

	static DefaultMutableTreeNode node(DefaultMutableTreeNode n, String... path) {
		for (String name : path) {
			DefaultMutableTreeNode next = null;
			for (int i = 0; i < n.getChildCount(); i++)
				if (object((DefaultMutableTreeNode) n.getChildAt(i)).getObjectName().equals(name))
					next = (DefaultMutableTreeNode) n.getChildAt(i);
			assertNotNull(name + " under " + object(n).getObjectName(), next);
			n = next;
		}
		return n;
	}

	static List<String> names(DefaultMutableTreeNode n) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < n.getChildCount(); i++)
			names.add(object((DefaultMutableTreeNode) n.getChildAt(i)).getObjectName());
		return names;
	}

	/**
	 * Presses the buttons of the dialogs that come up, in this order ("text=..." types into the
	 * dialog's text field instead).
	 */
	static Clicker press(String... steps) {
		Clicker c = new Clicker(steps);
		c.setDaemon(true);
		c.start();
		return c;
	}

	static class Clicker extends Thread {
		final String[] steps;
		volatile boolean done;

		Clicker(String[] steps) {
			this.steps = steps;
		}

		public void run() {
			for (String step : steps) {
				Component c = null;
				while (c == null) {
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						return;
					}
					for (Window w : Window.getWindows())
						if (c == null && w.isShowing())
							c = find(w, step);
				}
				final Component found = c;
				try {
					SwingUtilities.invokeAndWait(() -> {
						if (found instanceof JTextField)
							((JTextField) found).setText(step.substring(5));
						else
							((AbstractButton) found).doClick();
					});
				} catch (Exception e) {
					return;
				}
			}
			done = true;
		}

		static Component find(Container p, String step) {
			for (Component c : p.getComponents()) {
				if (c.isShowing() && c.isEnabled()) {
					if (step.startsWith("text=") ? c instanceof JTextField
							: c instanceof AbstractButton && step.equals(((AbstractButton) c).getText()))
						return c;
				}
				if (c instanceof Container) {
					Component f = find((Container) c, step);
					if (f != null)
						return f;
				}
			}
			return null;
		}
	}
}
