/*
 * Drives the console end to end. A one-time setup lays a fresh work folder with a shell script.
 * t01 starts the console on an install folder holding a jar whose manifest names SQLModulers.
 * Later tests select tree nodes, click menu items and let a background Clicker thread answer the
 * modal dialogs. The tests run in name order and share state: the static product node, the
 * console's single tree and command log, and the data files under the work folder, which several
 * tests edit directly before refreshing. Results are checked through tree node names and
 * attributes, the last command-log row, and the files the rmsql.exe command writes.
 */
package com.zennoro.vcdba.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennoro.vcdba.console.common.vcdbaHelp;
import com.zennoro.vcdba.console.objects.Attributes;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaConsole;
import com.zennoro.vcdba.sql.data.PolicyInfo;
import com.zennoro.vcdba.sql.util.SQLSetting;
import com.zennoro.vcdba.sql.util.SQLUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The database-server jobs through the console started over an install folder whose jar names the
 * plug-in, driven by its tree and menus, over the rmsql.exe stand-in's store; then the XML
 * reader's rules. The jobs run in order on one work folder (target/work, seeded by stubs/work.sh).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SQLJobsTest {

	/**
	 * Prefix of every data file: the folder named by the VCDBA_WORK environment variable, then
	 * rmsql/Data and a backslash; callers append names such as SQLSRV1\SQLSRV1_SQLRepository.xml.
	 * The variable must be set before the JVM starts, because the script runs in a child shell and
	 * cannot change this process's environment.
	 */
	static String data;
	/**
	 * The plug-in's node under the tree root, set by t01; node(String...) starts every path from
	 * it, so every later test needs t01 to have run first.
	 */
	static DefaultMutableTreeNode product;

	@BeforeClass
	public static void layWorkFolder() throws Exception {
		// Both folders are deleted in reverse walk order, deepest paths first, because File.delete
		// does not remove a directory that still has entries.
		File target = new File("target");
		for (String dir : new String[] { "work", "home" })
			if (new File(target, dir).exists())
				try (Stream<Path> s = Files.walk(new File(target, dir).toPath())) {
					s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
				}
		new File(target, "home/.vcdba").mkdirs();
		// The script is sourced by bash from a stubs folder beside the working directory, so the
		// tests must start from a folder that has one as its sibling; a nonzero exit fails the
		// whole class.
		Process p = new ProcessBuilder("bash", "-c", ". ../stubs/work.sh").inheritIO().start();
		assertEquals(0, p.waitFor());
		data = System.getenv("VCDBA_WORK") + "/rmsql/Data\\";
	}

	@Test
	public void t01_firstStartRegistersAndBuildsTheTree() throws Exception {
		File install = new File(System.getProperty("user.home"), "install");
		install.mkdirs();
		Manifest m = new Manifest();
		m.getMainAttributes().put(java.util.jar.Attributes.Name.MANIFEST_VERSION, "1.0");
		m.getMainAttributes().put(java.util.jar.Attributes.Name.MAIN_CLASS, SQLModulers.class.getName());
		// The jar has no entries, only a manifest with the manifest version and SQLModulers as its
		// main class.
		new JarOutputStream(new FileOutputStream(new File(install, "vcdbaSQL.jar")), m).close();
		// The Clicker must start before the constructor, whose first-start dialogs it answers;
		// c.done is true only when all three steps were found.
		Clicker c = press("Check All", "OK", "OK");
		new vcdbaConsole(install.getPath());
		assertTrue(c.done);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree().getModel().getRoot();
		assertEquals(1, root.getChildCount());
		product = (DefaultMutableTreeNode) root.getChildAt(0);
		// Two servers sit under the product; the cluster flag, instance names, databases, virtual
		// copies and backups checked below come from the seeded repository files.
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
		// the rescan prompt at the first selection: "No" clears the marker that the first start left
		assertEquals(1, SQLSetting.getInstance().showRescanDialog());
		c = press("No");
		select(product);
		assertTrue(c.done);
		assertFalse(Files.readString(Paths.get(System.getProperty("user.home"), "vcdbaSQL.properties")).contains("rescan"));
	}

	@Test
	public void t02_mountAndUnmountRefreshTheCopyNotItsBackup() throws Exception {
		// mount and unmount on a database that has a backup too (SQLSRV1\Default, registered until t04_registerServers)
		DefaultMutableTreeNode sales = node("SQLSRV1", "Instances", "Default", "Virtual Copy Management", "Database", "Sales");
		// text=HOSTB types into the mount dialog's first text field; the copy's exposure attribute
		// then names that host until the unmount sets it back to Not Mounted.
		Clicker c = press("text=HOSTB", "OK", "OK");
		menu(node(sales, "12/07/26 18:00:00"), "MNU.VIRTUALCOPY_MOUNT");
		assertTrue(c.done);
		assertEquals("HOSTB", attr(node(sales, "12/07/26 18:00:00"), "XML.REPOSITORY.VCTIMESTAMPS.EXPOSURE"));
		c = press("OK", "OK");
		menu(node(sales, "12/07/26 18:00:00"), "MNU.VIRTUALCOPY_UNMOUNT");
		assertTrue(c.done);
		assertEquals("Not Mounted", attr(node(sales, "12/07/26 18:00:00"), "XML.REPOSITORY.VCTIMESTAMPS.EXPOSURE"));
		// The backup folder's copy of the same database keeps its policy attribute, showing the
		// mount's refresh left Backup Management as it was.
		DefaultMutableTreeNode bkup = node("SQLSRV1", "Instances", "Default", "Backup Management", "Database", "Sales");
		assertEquals("SQL_Daily", attr(node(bkup, "12/05/26 09:00:00"), "XML.REPOSITORY.SNAPSHOTS.POLICY"));
	}

	@Test
	public void t03_refreshWhileAnotherInstanceBacksUp() throws Exception {
		// a refresh of the default instance while another instance of the server backs up: the
		// default instance's backups are read again
		Clicker c = press("text=nbumaster", "text1=SQL_Daily", "text2=Full", "OK", "OK");
		menu(node("SQLSRV1", "Instances", "REPORTS", "Databases", "master"), "MNU.VIRTUALCOPY_BACKUP");
		assertTrue(c.done);
		assertLogged("-i \"REPORTS\" -d \"master\"", "In Progress");
		// The running backup is the last log row; its index is kept so the loop at the end can
		// wait for its status to change.
		int row = tpdCommandLog.getInstance().getTableModel().getRowCount() - 1;
		// A Snapshots entry is added to the backup repository by hand, so the refresh below has
		// something new to show for Sales.
		edit("SQLSRV1\\SQLSRV1_SQLBackupRepository.xml", "<Name>Sales</Name>", "<Name>Sales</Name>\n<Snapshots>\n"
				+ "<VCTimestamp>120726180000</VCTimestamp>\n<BackupTimestamp>120726183000</BackupTimestamp>\n</Snapshots>");
		DefaultMutableTreeNode bkup = node("SQLSRV1", "Instances", "Default", "Backup Management");
		menu(bkup, "MNU.VIRTUALCOPY_REFRESH");
		assertTrue(names(node(bkup, "Database", "Sales")).contains("12/07/26 18:00:00"));
		// the backup ends before the servers are registered again
		for (int i = 0; i < 60 && "In Progress".equals(log(row, 3)); i++)
			Thread.sleep(1000);
	}

	@Test
	public void t04_registerServers() throws Exception {
		// the names may be separated by a comma and a blank; a server that does not answer fails its
		// scan, which the command log shows
		Clicker c = press("Uncheck All", "text=SQLSRV1\\REPORTS, SQLCLU1,NOSUCH\\INST1", "Add", "OK", "OK");
		menu(product, "MNU.XML_REGISTER");
		assertTrue(c.done);
		assertLogged("xml -s NOSUCH -i INST1", "Failed");
		tpdCommandLog clog = tpdCommandLog.getInstance();
		assertTrue(clog.getResultMessage(clog.getTableModel().getRowCount() - 1).contains("NOSUCH"));
		// Registration replaces the earlier set: SQLSRV1 keeps only REPORTS and SQLCLU1 only its
		// default instance.
		assertEquals(List.of("REPORTS"), names(node("SQLSRV1", "Instances")));
		assertEquals(List.of("Default"), names(node("SQLCLU1", "Instances")));
	}

	@Test
	public void t05_rescanAllServers() throws Exception {
		// The size in the hosts file is changed so that the rescan's effect shows in the
		// database's size attribute.
		edit("hosts.xml", "<Size>96.125</Size>", "<Size>200.5</Size>");
		Clicker c = press("Yes", "OK");
		menu(product, "MNU.XML_RESCAN");
		assertTrue(c.done);
		assertEquals("200.5", attr(node("SQLSRV1", "Instances", "REPORTS", "Databases", "ReportServer"), "XML.INFO.DATABASE.SIZE"));
		// the start's rescan prompt answered Yes at a folder: the rescan replaces the folder after
		// its menus are built, so the menu bar then holds the menus of the node selected
		SQLSetting.getInstance().setShowRescanDialog(true);
		c = press("Yes", "OK");
		select(node("SQLSRV1", "Instances", "REPORTS", "Databases"));
		for (int i = 0; i < 100 && !c.done; i++)
			Thread.sleep(200);
		// The empty invokeAndWait returns only after every event queued before it has run, so the
		// rescan's tree changes are done before the menu bar is read.
		SwingUtilities.invokeAndWait(() -> {
		});
		assertTrue(c.done);
		List<String> shown = bar();
		TreePath now = tree().getSelectionPath();
		// Selecting the same path again rebuilds its menus; equal lists show the bar already
		// matched the selection.
		SwingUtilities.invokeAndWait(() -> {
			tree().clearSelection();
			tree().setSelectionPath(now);
		});
		assertEquals(bar(), shown);
	}

	@Test
	public void t06_instanceRescan() throws Exception {
		// A second database is appended after Orders in the hosts file; Yes answers the rescan
		// prompt and Inventory must then appear under Databases.
		edit("hosts.xml", "<Name>Orders</Name>", "<Name>Orders</Name></Database><Database><Name>Inventory</Name>");
		Clicker c = press("Yes");
		menu(node("SQLCLU1", "Instances", "Default"), "MNU.XML_INSTANCE_RESCAN");
		assertTrue(c.done);
		assertTrue(names(node("SQLCLU1", "Instances", "Default", "Databases")).contains("Inventory"));
	}

	@Test
	public void t07_refreshEachNodeKind() throws Exception {
		// Virtual-copy and backup entries for one timestamp, inserted into SQLCLU1's repositories
		// after the (local) instance name.
		String vc = "<Snapshot>\n<VCTimestamp>121226080000</VCTimestamp>\n<hostname>SQLCLU1</hostname>\n<Exposure>Not Mounted</Exposure>\n</Snapshot>";
		String bk = "<Snapshots>\n<VCTimestamp>121226080000</VCTimestamp>\n<BackupTimestamp>121226083000</BackupTimestamp>\n</Snapshots>";
		// the scans listed the default instance of SQLCLU1 in its repositories, still empty
		edit("SQLCLU1\\SQLCLU1_SQLRepository.xml", "<Name>(local)</Name>", "<Name>(local)</Name>\n<Snapshots>\n" + vc
				+ "\n</Snapshots>\n<Databases>\n<Database>\n<Name>Orders</Name>\n<Snapshots>\n" + vc + "\n</Snapshots>\n</Database>\n</Databases>");
		edit("SQLCLU1\\SQLCLU1_SQLBackupRepository.xml", "<Name>(local)</Name>", "<Name>(local)</Name>\n<Databases>\n<Database>\n<Name>Orders</Name>\n"
				+ bk + "\n</Database>\n</Databases>");
		// Refresh runs on the Instances folder (the null kind) and on each of the three instance
		// folders; afterwards Orders shows the one inserted copy in both folders.
		for (String kind : new String[] { null, "Databases", "Virtual Copy Management", "Backup Management" })
			menu(kind == null ? node("SQLCLU1", "Instances") : node("SQLCLU1", "Instances", "Default", kind), "MNU.VIRTUALCOPY_REFRESH");
		DefaultMutableTreeNode inst = node("SQLCLU1", "Instances", "Default");
		assertEquals(List.of("12/12/26 08:00:00"), names(node(inst, "Virtual Copy Management", "Database", "Orders")));
		assertEquals(List.of("12/12/26 08:00:00"), names(node(inst, "Backup Management", "Database", "Orders")));
		// Refreshing the database folders themselves must leave exactly one child each, so a
		// repeated refresh adds no duplicate.
		menu(node(inst, "Virtual Copy Management", "Database", "Orders"), "MNU.VIRTUALCOPY_REFRESH");
		menu(node(inst, "Backup Management", "Database", "Orders"), "MNU.VIRTUALCOPY_REFRESH");
		assertEquals(1, node(inst, "Virtual Copy Management", "Database", "Orders").getChildCount());
		assertEquals(1, node(inst, "Backup Management", "Database", "Orders").getChildCount());
		// a row of the instance's detail table picked with the keys: Actions > Refresh refreshes it
		select(node("SQLSRV1", "Instances", "REPORTS"));
		// The first showing JTable in the console is taken as the selected instance's detail
		// table.
		JTable table = showing(vcdbaConsole.getVcdbaConsole(), JTable.class).get(0);
		// A press and release on row 1 selects it, then the up key moves the selection to row 0,
		// which must be the Databases row.
		Rectangle row = table.getCellRect(1, 0, true);
		SwingUtilities.invokeAndWait(() -> {
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
				table.dispatchEvent(new MouseEvent(table, id, 0, InputEvent.BUTTON1_DOWN_MASK, row.x + 2, row.y + 2, 1, false, MouseEvent.BUTTON1));
			for (int id : new int[] { KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED })
				table.dispatchEvent(new KeyEvent(table, id, 0, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
		});
		assertEquals("Databases", table.getValueAt(table.getSelectedRow(), 0).toString());
		edit("hosts.xml", "<Name>ReportServer</Name>", "<Name>ReportServer</Name></Database><Database><Name>Archive</Name>");
		// The data file is edited and the xml command run outside the console, so only the Refresh
		// clicked for the table row can make Archive appear in the tree.
		rmsql("xml -s SQLSRV1 -i REPORTS -non");
		click("MNU.VIRTUALCOPY_REFRESH");
		assertTrue(names(node("SQLSRV1", "Instances", "REPORTS", "Databases")).contains("Archive"));
	}

	@Test
	public void t08_instancesAreReadFromAnIndentedList() throws Exception {
		// only the entries at slots 3, 7, ... of <Instances> count: in compact XML the registered
		// default instance of SQLCLU1 (its first) is missed and the server is left out
		assertEquals(List.of("SQLCLU1", "SQLSRV1"), serversBuiltFromFile());
		// The indented text is written back afterwards so later tests read the original layout.
		Path info = Paths.get(data + "SQLServerInfo.xml");
		String indented = Files.readString(info);
		Files.writeString(info, indented.replaceAll(">\\s+<", "><"));
		assertEquals(List.of("SQLSRV1"), serversBuiltFromFile());
		Files.writeString(info, indented);
	}

	@Test
	public void t09_dashLabelsAreHidden() {
		// the bundle labels the instanceVC flag "-Instance Copy": kept hidden, not shown as a column
		TPDtreeLeafNode ts = object(node("SQLCLU1", "Instances", "Default", "Virtual Copy Management", "Instance", "12/12/26 08:00:00"));
		assertEquals("true", ts.getHidObjAttValue(vcdbaRes.getLS("XML.REPOSITORY.VCTIMESTAMPS.INSTANCEVC", SQLModulers.rb)));
		assertNull(ts.getObjectAttributeValue(vcdbaRes.getLS("XML.REPOSITORY.VCTIMESTAMPS.INSTANCEVC", SQLModulers.rb)));
		assertNull(ts.getObjectAttributeValue("Instance Copy"));
	}

	@Test
	public void t10_missingServerInfoIsRegenerated() throws Exception {
		// With the info file deleted, building the tree shows one dialog, answered with OK, and
		// writes the file again with both servers.
		File info = new File(data + "SQLServerInfo.xml");
		assertTrue(info.delete());
		Clicker c = press("OK");
		assertEquals(List.of("SQLCLU1", "SQLSRV1"), serversBuiltFromFile());
		assertTrue(c.done);
		assertTrue(info.exists());
	}

	// the virtual-copy jobs below run after the reader's rules, on the tree the jobs above left

	@Test
	public void t11_analyzeSyncsTheRepository() throws Exception {
		// a copy of a database that then leaves the server (as the stand-in's hosts say)
		rmsql("create -s SQLCLU1 -d Inventory -non");
		// Removes the Inventory database that t06 added to the hosts file, leaving the Orders
		// element closed as before.
		edit("hosts.xml", "</Database><Database><Name>Inventory</Name>", "");
		DefaultMutableTreeNode vc = node("SQLCLU1", "Instances", "Default", "Virtual Copy Management");
		menu(vc, "MNU.VIRTUALCOPY_REFRESH");
		assertTrue(names(node(vc, "Database")).contains("Inventory"));
		// The radio button labelled with the sync text makes the dialog's sync-up option true,
		// which the analyze line carries as -sync; Yes and OK answer the next two dialogs.
		Clicker c = press("Synchronize the repository with the storage system", "Yes", "OK");
		menu(node("SQLCLU1"), "MNU.VIRTUALCOPY_ANALYZE");
		assertTrue(c.done);
		assertLogged("analyze -s \"SQLCLU1\" -sync -f", "Success");
		// The analyze action's postAction re-read the Instances folder, so the copy of the removed
		// database is gone without a separate refresh.
		assertFalse(names(node("SQLCLU1", "Instances", "Default", "Virtual Copy Management", "Database")).contains("Inventory"));
	}

	@Test
	public void t12_createAtThePolicyLimit() throws Exception {
		DefaultMutableTreeNode orders = node("SQLCLU1", "Instances", "Default", "Databases", "Orders");
		// a limit of one copy that keeps the old ones refuses; one that removes the oldest asks
		rmsql("policy -s SQLCLU1 -n 1 -r");
		int rows = tpdCommandLog.getInstance().getTableModel().getRowCount();
		Clicker c = press("OK");
		menu(orders, "MNU.VIRTUALCOPY_CREATE");
		assertTrue(c.done);
		// An unchanged row count shows the request was refused before any command was logged.
		assertEquals(rows, tpdCommandLog.getInstance().getTableModel().getRowCount());
		// so is a backup, which makes a copy too (the instance's own copy does not count)
		c = press("OK");
		menu(orders, "MNU.VIRTUALCOPY_BACKUP");
		assertTrue(c.done);
		assertEquals(rows, tpdCommandLog.getInstance().getTableModel().getRowCount());
		rmsql("policy -s SQLCLU1 -n 1");
		c = press("Yes", "OK");
		menu(orders, "MNU.VIRTUALCOPY_CREATE");
		assertTrue(c.done);
		// With the second policy, Yes accepts and the create succeeds; the single remaining copy
		// is the new one, not the one t07 inserted.
		assertLogged("create  -s \"SQLCLU1\" -d \"Orders\"", "Success");
		List<String> copies = names(node("SQLCLU1", "Instances", "Default", "Virtual Copy Management", "Database", "Orders"));
		assertEquals(1, copies.size());
		assertFalse(copies.contains("12/12/26 08:00:00"));
	}

	@Test
	public void t13_createRemoteCopy() throws Exception {
		// ARRAY2 is typed into the remote-copy wizard's first field and must appear both in the
		// logged line and as a hostname in the repository file.
		Clicker c = press("text=ARRAY2", "Finish", "OK");
		menu(node("SQLSRV1", "Instances", "REPORTS"), "MNU.VIRTUALCOPY_RC_CREATE");
		assertTrue(c.done);
		assertLogged("-i \"REPORTS\" -rc \"ARRAY2\"", "Success");
		assertTrue(Files.readString(Paths.get(data + "SQLSRV1\\SQLSRV1_SQLRepository.xml")).contains("<hostname>ARRAY2</hostname>"));
	}

	@Test
	public void t14_backupRunsUntilTheRepositoryHoldsItsEnd() throws Exception {
		DefaultMutableTreeNode db = node("SQLSRV1", "Instances", "REPORTS", "Databases", "ReportServer");
		Clicker c = press("text=nbumaster", "text1=SQL_Daily", "text2=Full", "OK", "OK");
		menu(db, "MNU.VIRTUALCOPY_BACKUP");
		assertTrue(c.done);
		assertLogged("backup  -s \"SQLSRV1\" -i \"REPORTS\" -d \"ReportServer\"", "In Progress");
		// the master server typed in the editable list counts, committed or not
		assertLogged("-M \"nbumaster\"", "In Progress");
		DefaultMutableTreeNode bkup = node("SQLSRV1", "Instances", "REPORTS", "Backup Management", "Database", "ReportServer");
		// While the backup still runs, the copy under Backup Management has no backup timestamp
		// attribute.
		assertNull(attr((DefaultMutableTreeNode) bkup.getChildAt(0), "XML.REPOSITORY.SNAPSHOTS.BACKUPTIMESTAMP"));
		// a second backup is refused while this one runs
		int rows = tpdCommandLog.getInstance().getTableModel().getRowCount();
		c = press("OK");
		menu(db, "MNU.VIRTUALCOPY_BACKUP");
		assertTrue(c.done);
		assertEquals(rows, tpdCommandLog.getInstance().getTableModel().getRowCount());
		// Polls the backup's row, rows - 1, once a second for up to 60 s; the refused backup added
		// no row, so that index still belongs to the running backup.
		for (int i = 0; i < 60 && "In Progress".equals(log(rows - 1, 3)); i++)
			Thread.sleep(1000);
		assertEquals("Success", log(rows - 1, 3));
		bkup = node("SQLSRV1", "Instances", "REPORTS", "Backup Management", "Database", "ReportServer");
		assertNotNull(attr((DefaultMutableTreeNode) bkup.getChildAt(0), "XML.REPOSITORY.SNAPSHOTS.BACKUPTIMESTAMP"));
	}

	@Test
	public void t15_policy() throws Exception {
		DefaultMutableTreeNode inst = node("SQLCLU1", "Instances", "Default");
		// text= and text1= fill the wizard's first two fields; the database and instance limits
		// read back afterwards must add up to 7 + 9 = 16.
		Clicker c = press("text=7", "text1=9", "Finish", "OK");
		menu(inst, "MNU.VIRTUALCOPY_POLICY");
		assertTrue(c.done);
		assertLogged("policy", "Success");
		PolicyInfo p = new PolicyInfo("SQLCLU1", "Default", PolicyInfo.BOTH);
		assertEquals(16, p.getDBPolicy() + p.getInstancePolicy());
		// an expiration alone is a change too
		c = press("Expiration Policy", "text=48", "Finish", "OK");
		menu(inst, "MNU.VIRTUALCOPY_POLICY");
		assertTrue(c.done);
		assertLogged("-exp 48h", "Success");
		assertEquals(48, new PolicyInfo("SQLCLU1", "Default", PolicyInfo.BOTH).getExpiration());
	}

	@Test
	public void t16_emailConfig() throws Exception {
		// text= through text5= fill the e-mail wizard's first six editable fields in order; Use
		// SSL is a button-type control pressed like any other.
		Clicker c = press("text=127.0.0.1", "text1=2525", "text2=rm@example.com", "text3=secret", "text4=dba@example.com",
				"text5=10", "Use SSL", "Finish", "OK");
		menu(node("SQLCLU1", "Instances", "Default"), "MNU.VIRTUALCOPY_EMAIL_CONFIG");
		assertTrue(c.done);
		// The file is named with (local) for the default instance, the name
		// vcdbaVirtualCopyEmailConfig maps the default instance to.
		String config = Files.readString(Paths.get(data + "SQLCLU1\\SQLCLU1_(local)_mail.xml"));
		assertTrue(config, config.contains("server=\"SQLCLU1\"") && config.contains("<name>127.0.0.1</name>"));
	}

	@Test
	public void t17_deleteEmailConfig() throws Exception {
		// enableDeleteEmailConfig must be true once t16 has written the file and false after the
		// delete has run.
		assertTrue(SQLUtils.enableDeleteEmailConfig(node("SQLCLU1", "Instances", "Default")));
		Clicker c = press("OK", "OK");
		menu(node("SQLCLU1", "Instances", "Default"), "MNU.VIRTUALCOPY_DELETE_EMAIL_CONFIG");
		assertTrue(c.done);
		assertFalse(SQLUtils.enableDeleteEmailConfig(node("SQLCLU1", "Instances", "Default")));
	}

	@Test
	public void t18_removeCopy() throws Exception {
		// The only copy of Orders left by t12.
		DefaultMutableTreeNode ts = (DefaultMutableTreeNode) node("SQLCLU1", "Instances", "Default", "Virtual Copy Management",
				"Database", "Orders").getChildAt(0);
		Clicker c = press("OK", "OK");
		menu(ts, "MNU.VIRTUALCOPY_REMOVE");
		assertTrue(c.done);
		assertLogged("remove  -s \"SQLCLU1\" -d \"Orders\" -t", "Success");
		// Removing the last copy also removes Orders from the Database folder.
		assertFalse(names(node("SQLCLU1", "Instances", "Default", "Virtual Copy Management", "Database")).contains("Orders"));
	}

	@Test
	public void t19_mount() throws Exception {
		// text1= types the mount point into the second field, and Read only adds -ro to the logged
		// line.
		Clicker c = press("text=HOSTB", "text1=D:\\mnt", "Read only", "OK", "OK");
		menu(instanceCopy(), "MNU.VIRTUALCOPY_MOUNT");
		assertTrue(c.done);
		assertLogged("mount  -s \"SQLCLU1\" -t \"121226080000\" -m \"D:\\mnt\" -ts \"HOSTB\" -ro", "Success");
		assertEquals("HOSTB", attr(instanceCopy(), "XML.REPOSITORY.VCTIMESTAMPS.EXPOSURE"));
	}

	@Test
	public void t20_unmount() throws Exception {
		Clicker c = press("OK", "OK");
		menu(instanceCopy(), "MNU.VIRTUALCOPY_UNMOUNT");
		assertTrue(c.done);
		assertLogged("unmount  -s \"SQLCLU1\" -t \"121226080000\"", "Success");
		assertEquals("Not Mounted", attr(instanceCopy(), "XML.REPOSITORY.VCTIMESTAMPS.EXPOSURE"));
	}

	@Test
	public void t21_editExpiration() throws Exception {
		// The empty step presses the first enabled, showing button whose text is empty, before 24
		// is typed into the first field.
		Clicker c = press("", "text=24", "Finish", "OK");
		menu(instanceCopy(), "MNU.VIRTUALCOPY_EDIT_EXPIRATION");
		assertTrue(c.done);
		assertLogged("setvc  -s \"SQLCLU1\" -t \"121226080000\"  -exp 24h", "Success");
		assertNotNull(attr(instanceCopy(), "XML.REPOSITORY.VCTIMESTAMPS.EXPIRATIONTIME"));
	}

	@Test
	public void t22_fileCopyRestore() throws Exception {
		Clicker c = press("I understand and want to continue", "OK", "OK");
		menu(instanceCopy(), "MNU.VIRTUALCOPY_FILECOPY_RESTORE");
		assertTrue(c.done);
		assertLogged("restore  -s \"SQLCLU1\" -t \"121226080000\"", "Success");
	}

	@Test
	public void t23_volumeRestoreFromTheToolbar() throws Exception {
		// the toolbar's restore of an instance copy names the copy's server and instance
		select(instanceCopy());
		AbstractButton restore = button(vcdbaConsole.getVcdbaConsole(), JButton.class, "MNU.VIRTUALCOPY_VOLUME_RESTORE");
		Clicker c = press("I understand and want to continue", "Keep the virtual copy read-write", "OK", "OK");
		SwingUtilities.invokeAndWait(restore::doClick);
		assertTrue(c.done);
		assertLogged("restore  -s \"SQLCLU1\" -t \"121226080000\" -snap  -rw", "Success");
	}

	@Test
	public void t24_restoreBackup() throws Exception {
		Clicker c = press("OK", "OK");
		menu(backup(), "MNU.VIRTUALCOPY_RESTORE");
		assertTrue(c.done);
		// Only the database and the -M flag are checked; the master server value after the flag is
		// not.
		assertLogged("-d \"ReportServer\" -M ", "Success");
	}

	@Test
	public void t25_removeBackup() throws Exception {
		Clicker c = press("OK", "OK");
		menu(backup(), "MNU.VIRTUALCOPY_BACKUP_REMOVE");
		assertTrue(c.done);
		assertLogged("deletebackup  -s \"SQLSRV1\" -i \"REPORTS\" -d \"ReportServer\" -t", "Success");
		assertEquals(0, node("SQLSRV1", "Instances", "REPORTS", "Backup Management", "Database", "ReportServer").getChildCount());
	}

	@Test
	public void t26_helpMenuEntries() throws Exception {
		// The Help menu's first two items are looked up by position once a server node is
		// selected.
		select(node("SQLSRV1"));
		vcdbaHelp help = vcdbaHelp.getInstance();
		assertEquals("Event Messages", help.getItem(0).getText());
		assertEquals("Task Manager", help.getItem(1).getText());
		assertTrue(help.getItem(0).isEnabled() && help.getItem(1).isEnabled());
	}

	@Test
	public void t27_tempdbHasNoCopies() throws Exception {
		DefaultMutableTreeNode tempdb = node("SQLCLU1", "Instances", "Default", "Databases", "tempdb");
		// Both items must be disabled in the right-click menu, which is then hidden so that later
		// lookups do not find it.
		JPopupMenu popup = popup(tempdb);
		assertFalse(button(popup, JMenuItem.class, "MNU.VIRTUALCOPY_CREATE").isEnabled());
		assertFalse(button(popup, JMenuItem.class, "MNU.VIRTUALCOPY_BACKUP").isEnabled());
		SwingUtilities.invokeAndWait(() -> popup.setVisible(false));
		// the Actions menu's items are the same actions
		assertFalse(button(vcdbaConsole.getVcdbaConsole(), JMenuItem.class, "MNU.VIRTUALCOPY_CREATE").isEnabled());
	}

	@Test
	public void t28_refusedRequests() throws Exception {
		// a mounted copy is not removed; a copy removed behind the tree is not found
		rmsql("mount -s SQLCLU1 -t 121226080000 -non");
		// The mount runs outside the console, so Remove is tried on a copy the command finds
		// mounted, and the row must be logged as Failure.
		Clicker c = press("OK", "OK", "OK");
		menu(instanceCopy(), "MNU.VIRTUALCOPY_REMOVE");
		assertTrue(c.done);
		assertLogged("remove", "Failure");
		rmsql("unmount -s SQLCLU1 -t 121226080000 -non");
		rmsql("remove -s SQLCLU1 -t 121226080000 -non");
		// Once the copy is unmounted and removed outside the console, the tree still lists it, and
		// mounting it must be logged as Failure.
		c = press("text1=D:\\mnt", "OK", "OK", "OK");
		menu(instanceCopy(), "MNU.VIRTUALCOPY_MOUNT");
		assertTrue(c.done);
		assertLogged("mount", "Failure");
	}

	/**
	 * The instance-level copy inserted in t07, which t19 to t28 act on.
	 */
	static DefaultMutableTreeNode instanceCopy() {
		return node("SQLCLU1", "Instances", "Default", "Virtual Copy Management", "Instance", "12/12/26 08:00:00");
	}

	/**
	 * The first copy of ReportServer under Backup Management, the one whose backup t14 saw end.
	 */
	static DefaultMutableTreeNode backup() {
		return (DefaultMutableTreeNode) node("SQLSRV1", "Instances", "REPORTS", "Backup Management", "Database", "ReportServer").getChildAt(0);
	}

	static JTree tree() {
		return vcdbaConsole.getVcdbaConsole().getVcdbaView().getTpdTree().getTree();
	}

	/** selects the node in the console's tree, as a user does: the plug-in's menus follow it */
	static void select(DefaultMutableTreeNode n) throws Exception {
		// Clearing first makes the selection change even when the node is already selected, so the
		// plug-in's listeners rebuild the menus.
		SwingUtilities.invokeAndWait(() -> {
			tree().clearSelection();
			tree().setSelectionPath(new TreePath(n.getPath()));
		});
	}

	/** selects the node and clicks the menu bar's item of that key; returns when its dialogs are closed */
	static void menu(DefaultMutableTreeNode n, String key) throws Exception {
		select(n);
		click(key);
	}

	static void click(String key) throws Exception {
		// Only JMenuItems below the console are searched, so the item must exist and be enabled at
		// the time of the click.
		AbstractButton item = button(vcdbaConsole.getVcdbaConsole(), JMenuItem.class, key);
		assertNotNull(key, item);
		assertTrue(key, item.isEnabled());
		// doClick runs the action on the event thread, so this call returns only when the action
		// and its modal dialogs have finished; the empty call that follows lets events the action
		// queued run too.
		SwingUtilities.invokeAndWait(item::doClick);
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	/** right-clicks the node in the tree and answers the popup menu that shows */
	static JPopupMenu popup(DefaultMutableTreeNode n) throws Exception {
		select(n);
		// A button-3 press marked as popup trigger, just inside the node's bounds, opens the
		// context menu.
		Rectangle r = tree().getPathBounds(new TreePath(n.getPath()));
		SwingUtilities.invokeAndWait(() -> tree().dispatchEvent(new MouseEvent(tree(), MouseEvent.MOUSE_PRESSED, 0,
				InputEvent.BUTTON3_DOWN_MASK, r.x + 1, r.y + 1, 1, true, MouseEvent.BUTTON3)));
		// The first showing popup menu in any window is returned; finding none fails the test.
		for (Window w : Window.getWindows())
			for (JPopupMenu p : showing(w, JPopupMenu.class))
				return p;
		throw new AssertionError("no popup menu");
	}

	/** the button of that type below c (menus included) whose action is the plug-in's item of that key */
	static AbstractButton button(Container c, Class<? extends AbstractButton> type, String key) {
		// Items are matched by their action's name, which is the key's localized text from the
		// plug-in's bundle, not by the key itself.
		String text = vcdbaRes.getLS(key, SQLModulers.rb);
		// A JMenu's items live in its popup rather than among its components, so getMenuComponents
		// is used to reach them.
		Component[] list = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
		for (Component k : list) {
			// A JMenu is itself an AbstractButton; excluding it keeps a menu title from matching,
			// while the search still descends into its items.
			if (type.isInstance(k) && !(k instanceof JMenu) && ((AbstractButton) k).getAction() != null
					&& text.equals(((AbstractButton) k).getAction().getValue(Action.NAME)))
				return (AbstractButton) k;
			AbstractButton found = k instanceof Container ? button((Container) k, type, key) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** the texts of the menus on the console's menu bar */
	static List<String> bar() {
		List<String> menus = new ArrayList<String>();
		// Every component of the first showing menu bar is cast to JMenu.
		for (Component k : showing(vcdbaConsole.getVcdbaConsole(), JMenuBar.class).get(0).getComponents())
			menus.add(((JMenu) k).getText());
		return menus;
	}

	static <T> List<T> showing(Container c, Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			// Depth-first, each component is collected before its own children.
			if (type.isInstance(k) && k.isShowing())
				list.add(type.cast(k));
			if (k instanceof Container)
				list.addAll(showing((Container) k, type));
		}
		return list;
	}

	static String rmsql(String args) throws Exception {
		// Runs through bash, so rmsql.exe is looked up on the PATH; stderr is merged, and the
		// output is read in full before waiting so the child cannot block on a full pipe. The exit
		// code is not read.
		Process p = new ProcessBuilder("bash", "-c", "rmsql.exe " + args).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}

	static String log(int row, int col) {
		// Column 0 holds the command line and column 3 the status, as assertLogged reads them.
		return String.valueOf(tpdCommandLog.getInstance().getTableModel().getValueAt(row, col));
	}

	/** The last row of the command log: its command holds the text, its status is as given. */
	static void assertLogged(String command, String status) {
		// Only the last row is checked, so the action under test must be the latest one logged.
		int last = tpdCommandLog.getInstance().getTableModel().getRowCount() - 1;
		assertTrue(log(last, 0), log(last, 0).contains(command));
		assertEquals(status, log(last, 3));
	}

	static List<String> serversBuiltFromFile() {
		// Builds the server list into a fresh node from the data files, apart from the console's
		// tree, and sorts the names so the file's order does not matter.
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
		// A missing target text fails here instead of leaving the file unchanged; String.replace
		// changes every occurrence, not just the first.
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
			// There is no break, so with two children of the same name the last one wins; a
			// missing name fails with the parent's name in the message.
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
	 * Presses the buttons of the dialogs that come up, in this order ("text=..." or "textN=..."
	 * types into the dialog's first or N+1-th text field instead).
	 */
	static Clicker press(String... steps) {
		// A daemon thread, so a Clicker still waiting cannot keep the JVM alive after the tests
		// end.
		Clicker c = new Clicker(steps);
		c.setDaemon(true);
		c.start();
		return c;
	}

	static class Clicker extends Thread {
		final String[] steps;
		/**
		 * Set only after every step was found and its click or typing queued; callers assert it,
		 * which fails the test when a step timed out.
		 */
		volatile boolean done;

		Clicker(String[] steps) {
			this.steps = steps;
		}

		public void run() {
			for (String step : steps) {
				Component c = null;
				// Each step is looked up every 300 ms; a text step's index is the digit after
				// text, so text2=Full fills the third editable field and text=HOSTB the first.
				for (int tries = 0; c == null; tries++) {
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						return;
					}
					// the newest window first
					Window[] windows = Window.getWindows();
					for (int i = windows.length - 1; i >= 0 && c == null; i--)
						if (windows[i].isShowing())
							c = find(windows[i], step, new int[] { step.matches("text\\d=.*") ? step.charAt(4) - '0' : 0 });
					// From try 60 on, every try prints and disposes the showing dialogs; try 80
					// ends the thread without setting done, which the caller's assert then
					// reports.
					if (c == null && tries >= 60) {
						// not there after 18 s: say what shows and close the dialogs for 6 s, so
						// the job returns
						for (Window w : Window.getWindows())
							if (w.isShowing() && w instanceof Dialog) {
								System.out.println("no " + step + " in " + ((Dialog) w).getTitle() + ": " + texts(w));
								SwingUtilities.invokeLater(w::dispose);
							}
						if (tries == 80)
							return;
					}
				}
				final Component found = c;
				// not waited for: the click may open the next modal dialog
				SwingUtilities.invokeLater(() -> {
					// A text step sets the field to everything after the first =; any other step
					// clicks the button it found.
					if (found instanceof JTextField)
						((JTextField) found).setText(step.substring(step.indexOf('=') + 1));
					else
						((AbstractButton) found).doClick();
				});
			}
			done = true;
		}

		/** The n[0]-th text field ("text=", "text1=", ...) or the button labelled step. */
		static Component find(Container p, String step, int[] n) {
			for (Component c : p.getComponents()) {
				// a radio button may be a border's title, painted rather than shown
				if ((c.isShowing() || c instanceof JRadioButton) && c.isEnabled()) {
					// n is shared through the recursion, so editable fields are counted across
					// nested panels: it is decremented at each one, and the field where it was
					// zero is returned; buttons must match the step's text exactly.
					if (step.matches("text\\d?=.*") ? c instanceof JTextField && ((JTextField) c).isEditable() && n[0]-- == 0
							: c instanceof AbstractButton && step.equals(((AbstractButton) c).getText()))
						return c;
				}
				if (c instanceof Container) {
					Component f = find((Container) c, step, n);
					if (f != null)
						return f;
				}
			}
			return null;
		}

		static String texts(Container p) {
			// Lists button texts in brackets and text field contents in braces, depth-first, for
			// the timeout message.
			String s = "";
			for (Component c : p.getComponents())
				s += (c instanceof AbstractButton ? "[" + ((AbstractButton) c).getText() + "] "
						: c instanceof JTextField ? "{" + ((JTextField) c).getText() + "} " : "")
						+ (c instanceof Container ? texts((Container) c) : "");
			return s;
		}
	}
}
