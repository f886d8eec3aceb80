package com.zennoro.vcdba.Exchange.view;

import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.table.tpdTableController;
import com.zennoro.vcdba.console.table.tpdViewBackground;
import com.zennoro.vcdba.console.treeView.tpdTreeController;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * View controller of the virtual copy node, which shows its records in a
 * table.
 * 
 */

public class vcdbaVirtualCopyView extends tpdTableController {

	/**
	 * Constructor to initialize its view.
	 * 
	 * @param node
	 * @param parentController
	 * @param pParentPanel
	 */
	public vcdbaVirtualCopyView(DefaultMutableTreeNode node, tpdTreeController parentController, JPanel pParentPanel) {
		super(node, pParentPanel, parentController);

		// Called from the constructor, so an override in a subclass runs before that subclass's
		// own fields are initialized.
		buildTableView(pParentPanel);

	}

	/**
	 * Final action of building the table view.
	 * 
	 * @param pParentPanel
	 */
	protected void buildTableView(JPanel pParentPanel) {

		try {
			// Column 0 gets the getMaximumColumnWidth value plus 20 pixels, e.g. 80 becomes 100.
			// With no columns this throws; it is logged and the view is still built.
			getTable().getColumnModel().getColumn(0).setPreferredWidth(tpdTableController.getMaximumColumnWidth(getTable(), 0) + 20);
		} catch (ArrayIndexOutOfBoundsException exfnd) {

			vcdbaLog.getInstance().logEx(0, this.getClass(), "buildTableView", "Request unexisted column number.", exfnd);
		}

		JTable pTbl = getTable();
		JScrollPane scrPane = tpdViewBackground.getScrollPane(pTbl, 0);
		pTbl.setShowGrid(false);
		scrPane.setAutoscrolls(true);
		// The CENTER constraint assumes pParentPanel uses a BorderLayout.
		pParentPanel.add(scrPane, BorderLayout.CENTER);

	}

	protected int getTpdTableSelectionMode() {
		return JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS;
	}

	/**
	 * Title in the tabbed panel header.
	 */
	protected String getTabbedTitle() {
		return vcdbaRes.getLS("TREE.VIEW_VC_TAB", vcdbaExModulers.rb);
	}

}
