/*
 * Renders plain table cells with column 2 right-aligned and with every cell of a row in bold when
 * that row's column 0 value is true. One renderer object paints all cells, so alignment and font
 * are set on each call, falling back to the values captured in the constructor.
 */
package com.zennoro.vcdba.Exchange.tablerenderers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class serverRegTableRenderer extends DefaultTableCellRenderer {
	int numDataCol = 0;
	int origHAlign = 0;
	Color origBgColor = null;
	Font origFont = null;
	Font boldFont = null;

	public serverRegTableRenderer() {
		origHAlign = this.getHorizontalAlignment();
		origBgColor = this.getBackground();
		this.origFont = this.getFont();
		this.boldFont = this.origFont.deriveFont(Font.BOLD);
	}

	public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		if(column!=2)
			this.setHorizontalAlignment(origHAlign);
		else
			this.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
		
		// selected rows are shown in bold
		if (((Boolean) table.getValueAt(row, 0)).booleanValue()){
			this.setFont(boldFont);
		} else {
			this.setFont(origFont);
		}

		return super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
	}
}
