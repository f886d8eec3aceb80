/*
 * Renders every cell centred through DefaultTableCellRenderer and picks a bold or a normal font
 * from the row's column 0 flag.
 */
package com.zennoro.vcdba.sql.tablerenderers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class SQLRegTableRenderer extends DefaultTableCellRenderer {

	int numDataCol = 0;
	int origHAlign = 0;
	Color origBgColor = null;
	Font origFont = null;
	Font boldFont = null;

	public SQLRegTableRenderer() {
		super();
		origHAlign = this.getHorizontalAlignment();
		origBgColor = this.getBackground();
		origFont = this.getFont();
		// The bold font is derived once from the starting font, so each render only chooses
		// between two cached fonts.
		boldFont = origFont.deriveFont(Font.BOLD);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
					boolean isSelected, boolean hasFocus, int row, int col) {
		this.setHorizontalAlignment(SwingConstants.CENTER);
		// Column 0 of the same row must hold a Boolean, and its value picks the font for every
		// cell of that row.
		boolean selected = ((Boolean)table.getValueAt(row, 0)).booleanValue();
		if (selected) {
			setFont(boldFont);
		} else {
			setFont(origFont);
		}
		return super.getTableCellRendererComponent(table, value, isSelected,
												   hasFocus, row, col);
	}
}
