package com.zennoro.vcdba.Exchange.view;

import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.table.tpdTableBasicCellRenderer;
import com.zennoro.vcdba.console.table.tpdTableController;
import com.zennoro.vcdba.console.treeView.tpdTreeController;
import com.zennoro.vcdba.console.util.vcdbaRes;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Table view of a host node.
 * 
 */
public class vcdbaHostNodeView extends tpdTableController {

	private String signature;

	/**
	 * Constructor
	 * 
	 * @param node
	 * @param treeCtrl
	 * @param pParentPanel
	 */
	public vcdbaHostNodeView(DefaultMutableTreeNode node, tpdTreeController treeCtrl, JPanel pParentPanel) {

		super(node, pParentPanel, treeCtrl);

		//
		// Default renderer
		//
		tpdTableBasicCellRenderer tcr = new tpdTableBasicCellRenderer();

		// Runs after super(...), so the table and its columns already exist; a single renderer
		// instance is shared by every column.
		JTable pTbl = getTable();
		int colCount = pTbl.getColumnCount();
		for (int i = 0; i < colCount; i++) {
			pTbl.getColumnModel().getColumn(i).setCellRenderer(tcr);
		}
		// Grid lines are turned on only for five or more columns; with four or fewer the table
		// keeps its default grid setting.
		if (colCount > 4) {
			pTbl.setShowGrid(true);
		}
	}

	/**
	 * Returns the title in the tabbed pane
	 */
	protected String getTabbedTitle() {
		return vcdbaRes.getLS("TREE.VV_NODE_NAME", vcdbaExModulers.rb);
	}

	/**
	 * Returns the tooltip in the tabbed pane
	 */
	protected String getTabbedToolTip() {
		return vcdbaRes.getLS("TREE.VV_NODE_NAME", vcdbaExModulers.rb);
	}

	/**
	 * Mnemonic
	 */
	protected char getTabMnemonic() {
		return 'H';
	}

}
