/*
 * Renders cells as the default label, except that a vcdbaPercentage value is drawn by a new
 * tpdProgressCellRenderer set to its range and breakpoint, blue up to the breakpoint and red
 * above.
 */
package com.zennoro.vcdba.console.table;

import com.zennoro.vcdba.console.util.vcdbaPercentage;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class tpdTableBasicCellRenderer extends DefaultTableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		if (value instanceof vcdbaPercentage) {
			vcdbaPercentage p = (vcdbaPercentage) value;

			tpdProgressCellRenderer r = new tpdProgressCellRenderer(p.getMin(), p.getMax());
			r.setProgressColor(Color.blue, Color.red, p.getBreakpoint());
			r.setStringPainted(p.getStringPaint());
			r.setBackground(table.getBackground());
			// Passing the int percentage makes the progress renderer take its Number branch, so
			// the breakpoint set just above decides the color.
			return r.getTableCellRendererComponent(table, p.getIntPercentage(), isSelected, hasFocus, row, column);
		}
        
		return this;
	}
}
