/*
 * Shows a server row's instance selection as a button label in a table cell. The row's column 0
 * flag decides whether the button is enabled. The count comes from the cell's instance list when
 * one is present, and otherwise from column 3 of the SQLServerTableModel row whose column 1 holds
 * the same server name. One button is reused for every cell, so each call resets its colours, text
 * and enabled state.
 */
package com.zennoro.vcdba.sql.tablerenderers;

import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.sql.SQLModulers;
import com.zennoro.vcdba.sql.tablemodels.SQLServerTableModel;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class SQLInstanceTableRenderer extends JButton implements TableCellRenderer {

	SQLServerTableModel tmodel = null;

	public SQLInstanceTableRenderer(SQLServerTableModel tm) {
		setOpaque(true);
		tmodel = tm;
	}

	/**
	 * Searches column 1 of the model row by row, ignoring case, and returns the first matching row
	 * or -1 when no name matches.
	 */
	private int getIdx(String serverName) {
		int retval = -1;
		for (int i = 0; i < tmodel.getRowCount(); i++) {
			if (serverName.equalsIgnoreCase((String)tmodel.getValueAt(i, 1))) {
				retval = i;
				break;
			}
		}
		return retval;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
													 boolean isSelected, boolean hasFocus, int row, int column) {
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(UIManager.getColor("Button.background"));
		}

		// When the flag in column 0 is false, the button is disabled and shows the not-active
		// label instead of a count.
		if (((Boolean) table.getValueAt(row, 0)).booleanValue()) {
			String displayValue = vcdbaRes.getLS("BTN.AUTOSCAN", SQLModulers.rb);
			int selected = 0;
			int unselected = 0;
			if (value != null) {
				List<Object[]> ilist = (ArrayList) value;
				Object[] rec = null;
				// Element 0 of each record is its selected flag. For example, records flagged
				// true, false, true give a label of "2" followed by the selected text.
				for (int i = 0; i < ilist.size(); i++) {
					rec = (Object[])ilist.get(i);
					if (((Boolean)rec[0]).booleanValue()) {
						selected++;
					} else {
						unselected++;
					}
				}
				displayValue = selected + " " + vcdbaRes.getLS("BTN.SELECTED", SQLModulers.rb);
			} else {
				int idx = getIdx((String)table.getValueAt(row, 1));
				// A stored count of -1 means no instances were picked explicitly, so the auto-scan
				// label is shown instead.
				if (((Integer)tmodel.getValueAt(idx, 3)).intValue() != -1) {
					displayValue = ((Integer)tmodel.getValueAt(idx, 3)) + " " + vcdbaRes.getLS("BTN.SELECTED", SQLModulers.rb);
				} else {
					displayValue = vcdbaRes.getLS("BTN.AUTOSCAN", SQLModulers.rb);
				}
			}
			setText(displayValue);
			setEnabled(true);
		} else {
			setText(vcdbaRes.getLS("BTN.NOTACTIVE", SQLModulers.rb));
			setEnabled(false);
		}
		return this;
	}
}
