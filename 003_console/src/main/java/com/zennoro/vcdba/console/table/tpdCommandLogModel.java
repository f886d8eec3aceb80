/*
 * Backs the command log table with a list of tree nodes, each wrapping a leaf object that holds
 * the row's cells as hidden attributes keyed by the current column header texts. Rows are appended
 * by insertRows, which returns the new row's index so callers can later set its status, message or
 * result panel by that index. Column order on screen is kept in a separate index mapping that
 * moveColumn rearranges, and reads and writes of a view column go through that mapping to find the
 * header key.
 */
package com.zennoro.vcdba.console.table;

import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class tpdCommandLogModel extends AbstractTableModel {

	private String[] columnHeader;

	/**
	 * Maps each displayed column position to an index into columnHeader; it starts as the identity
	 * mapping.
	 */
	private int colIndex[];

	private ArrayList rowheaders;

	private int rollback = -1;

	private int lastrollback = -1;

	public tpdCommandLogModel() {
		columnHeader = new String[] { vcdbaRes.getLS("COL.COMMAND"), vcdbaRes.getLS("COL.DESCRIPTION"), vcdbaRes.getLS("COL.STARTED_TIME"),
				vcdbaRes.getLS("COL.STATUS") };
		colIndex = new int[] { 0, 1, 2, 3 };
		rowheaders = new ArrayList(3);
	}

	public int getColumnCount() {
		return columnHeader.length;
	}

	@Override
	public int getRowCount() {
		return rowheaders.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// An empty list answers null for any index rather than throwing.
		if (rowheaders.isEmpty()) {
			return null;
		} else {
			return ((TPDtreeLeafNode) ((DefaultMutableTreeNode) rowheaders.get(rowIndex)).getUserObject()).getHidObjAttValue(columnHeader[colIndex[columnIndex]]);
		}
	}

	@Override
	public String getColumnName(int column) {
		return columnHeader[colIndex[column]];
	}

	/**
	 * Reads the message attribute, which setMessage stores as a String and setResultPanel as a
	 * JPanel; on either caught exception it logs and returns null.
	 */
	public Object getMessages(int rowIndex) {
		try {
			return ((TPDtreeLeafNode) ((DefaultMutableTreeNode) rowheaders.get(rowIndex)).getUserObject()).getHidObjAttValue("message");
		} catch (ArrayIndexOutOfBoundsException aioob) {
			vcdbaLog.getInstance().logEx(5, getClass(), "getMessages", "No such row index: " + rowIndex, aioob);
		} catch (NullPointerException ne) {
			vcdbaLog.getInstance().logEx(5, getClass(), "getMessages", "Can not get object from rowheader at index. rowheader == NULL " + rowIndex, ne);
		}
		return null;
	}

	public Object getRowHeader(int rowIndex) {
		return rowheaders.get(rowIndex);
	}

	/**
	 * Cell values are keyed by header text, so the new headers also become the keys for later
	 * reads and writes of every row.
	 */
	public void setColumnHeader(String[] header) {
		columnHeader = header;
		fireTableStructureChanged();
	}

	public int insertRows(DefaultMutableTreeNode node, String command, String description, String status) {

		// The row gets the result of deepCopy on the given node's leaf, not the leaf itself, and
		// is wrapped in a new tree node.
		TPDtreeLeafNode tpdLeafNode = ((TPDtreeLeafNode) node.getUserObject()).deepCopy();

		tpdLeafNode.setHiddenObject(columnHeader[0], command);
		tpdLeafNode.setHiddenObject(columnHeader[1], description);
		tpdLeafNode.setHiddenObject(columnHeader[2], Calendar.getInstance().getTime().toString());

		// A null status shows the localized in-progress label until updateRow replaces it.
		if (status == null) {
			tpdLeafNode.setHiddenObject(columnHeader[3], vcdbaRes.getLS("LB.IN_PROGRESS"));
		} else {
			tpdLeafNode.setHiddenObject(columnHeader[3], status);
		}

		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(tpdLeafNode);
		rowheaders.add(newNode);
		fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
		return rowheaders.size() - 1;
	}

	public void removeRow(int rowIndex) {
		// Strips the four column attributes from the row's leaf before the row leaves the list.
		TPDtreeLeafNode tpdLeafNode = (TPDtreeLeafNode) ((DefaultMutableTreeNode) rowheaders.get(rowIndex)).getUserObject();
		tpdLeafNode.removeHiddenObject(columnHeader[0]);
		tpdLeafNode.removeHiddenObject(columnHeader[1]);
		tpdLeafNode.removeHiddenObject(columnHeader[2]);
		tpdLeafNode.removeHiddenObject(columnHeader[3]);

		rowheaders.remove(rowIndex);
		fireTableStructureChanged();
	}

	public void setMessage(int rowIndex, String mess) {
		((TPDtreeLeafNode) ((DefaultMutableTreeNode) rowheaders.get(rowIndex)).getUserObject()).setHiddenObject("message", mess);
	}

	public void setResultPanel(int rowIndex, JPanel panel) {
		((TPDtreeLeafNode) ((DefaultMutableTreeNode) rowheaders.get(rowIndex)).getUserObject()).setHiddenObject("message", panel);
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int colIndex) {
		if (!rowheaders.isEmpty()) {
			((TPDtreeLeafNode) ((DefaultMutableTreeNode) rowheaders.get(rowIndex)).getUserObject()).setHiddenObject(columnHeader[this.colIndex[colIndex]], value);
		}
	}

	public void updateRow(int rowIndex, Object status) {
		try {
			((TPDtreeLeafNode) ((DefaultMutableTreeNode) rowheaders.get(rowIndex)).getUserObject()).updateHiddenObjectValue(columnHeader[3], status);
			this.fireTableRowsUpdated(rowIndex, rowIndex);
		} catch (ArrayIndexOutOfBoundsException aioob) {
			vcdbaLog.getInstance().logEx(5, getClass(), "updateRow", "Fail to update row. Array Out of Bound.", aioob);
		}
	}

	// Swaps neighbouring entries of the column mapping until the moved column reaches its new index.
	public void moveColumn(int movedIndex, int newIndex) {
		// Example: mapping {0,1,2,3} with moveColumn(1,3) becomes {0,2,1,3} then {0,2,3,1};
		// moveColumn(3,0) passes {0,1,3,2} and {0,3,1,2} and ends at {3,0,1,2} once i reaches 0.
		int tmppre = -1;
		if (movedIndex < newIndex) {
			for (int i = movedIndex; i < colIndex.length; i++) {
				if (i == newIndex)
					break;
				tmppre = colIndex[i];
				colIndex[i] = colIndex[i + 1];
				colIndex[i + 1] = tmppre;
			}
		} else if (movedIndex > newIndex) {
			for (int i = movedIndex; i > 0; i--) {
				if (i == newIndex)
					break;
				tmppre = colIndex[i];
				colIndex[i] = colIndex[i - 1];
				colIndex[i - 1] = tmppre;
			}
		}
	}
}
