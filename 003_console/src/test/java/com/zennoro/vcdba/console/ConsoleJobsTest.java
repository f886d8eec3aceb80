/*
 * Drives console actions end to end through the Work helper. It checks the About text of the tree
 * root and the command log's details and copy after sorting. It checks that the Started column
 * compares by date whatever the locale, and that help pages open or are reported missing. The last
 * test checks the output files of a command wizard run with no settings folder. Tests that expect
 * a dialog call Work.answer before the action that opens it, then wait at most 10 seconds for the
 * text it returns.
 */
package com.zennoro.vcdba.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennoro.vcdba.console.common.vcdbaHelp;
import com.zennoro.vcdba.console.menu.VCDBARMHelp;
import com.zennoro.vcdba.console.menu.vcdbaTroubleShoot;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JTable;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/** About, the command log, the help and event pages, and the first command wizard of an account. */
public class ConsoleJobsTest {

	/**
	 * A shared Exchange tree node that the command log, help and event actions are given as their
	 * context.
	 */
	private static final DefaultMutableTreeNode node = new DefaultMutableTreeNode(
			new com.zennoro.vcdba.console.treeView.TPDtreeNode("Exchange", "Exchange",
					new javax.swing.ImageIcon(ConsoleJobsTest.class.getResource("/images/sm_host.gif")),
					new com.zennoro.vcdba.console.objects.Attributes()));

	@Test
	public void aboutShowsTheReleaseTextOfTheRoot() throws Exception {
		javax.swing.JTree tree = Work.startWithoutProducts(new java.util.ArrayList<String>()).getVcdbaView().getTpdTree().getTree();
		javax.swing.SwingUtilities.invokeAndWait(() -> {
			tree.clearSelection();
			// Selecting row 0 makes the root the selected node whose About text is shown.
			tree.setSelectionRow(0);
		});
		CompletableFuture<String> shown = Work.answer(vcdbaRes.getLS("BTN.OK"), null);
		vcdbaHelp.getInstance().tpdActionPerformed(null);
		String text = shown.get(10, TimeUnit.SECONDS);
		assertTrue(text, text.contains(vcdbaRes.getLS("LB.VCDBA_ABOUT_DESC_PRODUCT_LINUX")));
		assertTrue(text, text.contains(vcdbaRes.getLS("LB.WZ_ABOUT_DESC_COPYRIGHT_GENERAL")));
	}

	@Test
	public void commandLogPropertiesAndCopyAfterSorting() throws Exception {
		tpdCommandLog log = tpdCommandLog.getInstance();
		// Two log entries, one marked success and one failure, so sorting on column 0 has two
		// distinct rows to order.
		int a = log.putLog(node, "hprmcli exch analyze -inserv b", "Analyze");
		log.putResultMessages(a, "analyzed b");
		log.success(a);
		int b = log.putLog(node, "hprmcli exch validate -s S1", "Validate");
		log.putResultMessages(b, "validated S1");
		log.failure(b);
		JTable table = log.getTable();
		table.getRowSorter().toggleSortOrder(0);
		table.getRowSorter().toggleSortOrder(0); // descending: the validate row first
		table.setRowSelectionInterval(0, 0);
		// Takes the last mouse listener the table holds; the test also casts it to ActionListener
		// for the copy command.
		MouseListener listener = table.getMouseListeners()[table.getMouseListeners().length - 1];

		CompletableFuture<String> shown = Work.answer(vcdbaRes.getLS("BTN.OK"), null);
		// Click count 2 at (5,5) acts as a double-click on the selected row. The details shown
		// must belong to the validate entry, which shows that the view row was mapped to the model
		// row.
		listener.mouseClicked(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
		assertTrue(shown.get(10, TimeUnit.SECONDS).contains("validated S1"));

		((java.awt.event.ActionListener) listener).actionPerformed(
				new ActionEvent(table, 0, vcdbaRes.getLS("LB.COPYCOMMAND")));
		// The copy must put the command of the sorted first row on the clipboard, not the first
		// row logged.
		assertEquals("hprmcli exch validate -s S1",
				Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}

	@Test
	public void startedTimesSortByDateInAnyLocale() {
		JTable table = tpdCommandLog.getInstance().getTable();
		Locale old = Locale.getDefault();
		// A French default locale changes date formats and day names, so a parser tied to the
		// default locale would fail on these English strings.
		Locale.setDefault(Locale.FRANCE);
		try {
			Comparator started = ((TableRowSorter<?>) table.getRowSorter()).getComparator(2);
			// the later date, though its text sorts first
			assertTrue(started.compare("Mon Jan 05 10:00:00 UTC 2026", "Sat Dec 20 10:00:00 UTC 2025") > 0);
		} finally {
			// The default locale is restored even when the assertion fails, so later tests run
			// under the original locale.
			Locale.setDefault(old);
		}
	}

	@Test
	public void helpAndEventPagesOpenOrAreReportedMissing() throws Exception {
		Work.registry();
		File install = new File(Work.DIR, "install");
		install.mkdirs();
		// A help start page is written inside a fake install folder so the help action has a real
		// file to open.
		File help = new File(install, "webhelp\\content\\helpstart.htm");
		Files.write(help.toPath(), "<html></html>".getBytes());
		new VCDBARMHelp(node, help.getPath()).tpdActionPerformed(null);
		File opened = new File(Work.DIR, "opened.log");
		// Polls up to 50 times at 100 ms for opened.log, whose contents must be exactly the help
		// path and a newline.
		for (int i = 0; i < 50 && !opened.exists(); i++)
			Thread.sleep(100);
		assertEquals(help.getPath() + "\n", new String(Files.readAllBytes(opened.toPath())));

		CompletableFuture<String> shown = Work.answer(vcdbaRes.getLS("BTN.OK"), null);
		// Events.htm is never created, so this action must report it missing. The message is the
		// NOTFOUND1 text, a space, and the path as given.
		new vcdbaTroubleShoot(node, install.getPath() + "/Events.htm").tpdActionPerformed(null);
		assertTrue(shown.get(10, TimeUnit.SECONDS).contains(vcdbaRes.getLS("MSG.EVENT_MESSAGE_NOTFOUND1") + " "
				+ install.getPath() + "/Events.htm"));
	}

	@Test
	public void firstCommandWizardOfAnAccountGetsItsFiles() throws Exception {
		// Deletes the .vcdba folder in the user's home and its files, so the wizard below runs as
		// the first one for this account.
		File home = new File(System.getProperty("user.home"), ".vcdba");
		for (File f : home.exists() ? home.listFiles() : new File[0])
			f.delete();
		home.delete();
		vcdbaResultMain files = new vcdbaResultMain(null, "t", true, "d", "p", "echo", "", true, 4, -1, 0);
		String out = files.getStdoutFilename();
		// The stdout file name comes back wrapped in double quotes. After they are stripped, the
		// file must sit directly in the recreated .vcdba folder and already exist.
		assertTrue(out.startsWith("\"") && out.endsWith("\""));
		out = out.substring(1, out.length() - 1);
		assertEquals(home.getPath(), new File(out).getParent());
		assertTrue(new File(out).exists());
	}
}
