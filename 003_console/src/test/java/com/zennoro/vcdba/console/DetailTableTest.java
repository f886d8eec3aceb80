/*
 * Starts the console with no products and adds two server nodes under the tree root, each with a
 * Name and a Size attribute. Selecting the root fills the detail table with one row per server.
 * The test sorts that table descending by name and double-clicks the first row. The tree must then
 * select the node behind that row, not the node at the same model index. It then checks that the
 * window bounds saved by preShutdown are the ones the settings reload and that the next start
 * applies.
 */
package com.zennoro.vcdba.console;

import static org.junit.Assert.assertEquals;

import com.zennoro.vcdba.console.objects.Attributes;
import com.zennoro.vcdba.console.table.tpdTableSelectionListener;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.Settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

/** The detail table of the selected node sorts, and a double-click opens the node behind the row; the window bounds are kept. */
public class DetailTableTest {

	/**
	 * Builds a tree node whose TPDtreeNode carries a Name and a Size attribute, presumably shown
	 * as detail table columns.
	 */
	private static DefaultMutableTreeNode server(String name, int size) {
		Attributes a = new Attributes();
		a.addAttribute("Name", name);
		a.addAttribute("Size", Integer.valueOf(size));
		return new DefaultMutableTreeNode(new TPDtreeNode(name, a));
	}

	/**
	 * Searches depth first through the component tree and returns the first JTable with exactly
	 * two rows, the root's detail table once both servers are added. It returns null if none is
	 * found.
	 */
	private static JTable table(Component c) {
		if (c instanceof JTable && ((JTable) c).getRowCount() == 2)
			return (JTable) c;
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				if (table(k) != null)
					return table(k);
		return null;
	}

	@Test
	public void doubleClickAfterSortingOpensTheNodeOfTheRow() throws Exception {
		vcdbaConsole console = Work.startWithoutProducts(new java.util.ArrayList<String>());

		JTree tree = console.getVcdbaView().getTpdTree().getTree();
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
		DefaultMutableTreeNode a = server("SRV-A", 10), b = server("SRV-B", 2);
		// Tree changes and the selection run on the event thread. Selecting row 0, the root, lists
		// both servers in the detail table.
		SwingUtilities.invokeAndWait(() -> {
			model.insertNodeInto(a, root, 0);
			model.insertNodeInto(b, root, 1);
			tree.clearSelection();
			tree.setSelectionRow(0);
		});
		JTable table = table(console);
		SwingUtilities.invokeAndWait(() -> {
			table.getRowSorter().toggleSortOrder(0);
			// Before sorting, SRV-A is row 0 in model order.
			table.getRowSorter().toggleSortOrder(0); // descending by name: SRV-B is the first row
			table.setRowSelectionInterval(0, 0);
		});
		assertEquals("SRV-B", table.getValueAt(0, 0));
		for (MouseListener l : table.getMouseListeners())
			if (l instanceof tpdTableSelectionListener)
				SwingUtilities.invokeAndWait(() -> l.mouseClicked(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
		// Passes only if the listener maps the selected view row to its model row. Without that
		// mapping the double-click would select a, the node at model row 0.
		assertEquals(b, tree.getSelectionPath().getLastPathComponent());

		// what Exit saves before it ends the program is what the next start reads
		console.setBounds(40, 30, 900, 760);
		console.getVcdbaView().preShutdown();
		Settings.loadSettings();
		// A fresh load of the settings must return exactly the bounds set before preShutdown.
		assertEquals(new Rectangle(40, 30, 900, 760), Settings.getMainWindowRect());
		console.dispose();
		// and the next start's window has that size (once the window system has answered)
		vcdbaConsole next = Work.startWithoutProducts(new java.util.ArrayList<String>());
		// Polls up to 50 times at 100 ms, since the new window reaches its saved size only after
		// the window system answers.
		for (int i = 0; i < 50 && !next.getSize().equals(new Dimension(900, 760)); i++)
			Thread.sleep(100);
		assertEquals(new Dimension(900, 760), next.getSize());
	}
}
