/*
 * Draws a table cell as a horizontal progress bar, one instance returned for every cell it paints.
 * The bar value comes from a String, Number or vcdbaPercentage cell, and the foreground is the
 * lower color when that value is at or below the breakpoint and the higher color otherwise.
 */
package com.zennoro.vcdba.console.table;

import com.zennoro.vcdba.console.util.vcdbaPercentage;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class tpdProgressCellRenderer extends JProgressBar implements
		TableCellRenderer {
	
	private int brkpoint=0;
	
	private Color Lower=null;
	
	private Color Higher=null;
	
	/**
	 * Without a given range the bar uses JProgressBar's default of 0 to 100.
	 */
	public tpdProgressCellRenderer() {
		super(JProgressBar.HORIZONTAL);
		setBorderPainted(false);
	}


	public tpdProgressCellRenderer(int min, int max) {
		super(JProgressBar.HORIZONTAL, min, max);
		setBorderPainted(false);
	}
	
	public void setProgressColor(Color lower, Color higher, int breakpoint) {
		this.Lower = lower;
		this.Higher = higher;
		this.brkpoint = breakpoint; 
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column) {
		
		// Any other value type leaves the foreground null and the bar at 0.
		Color fgcolor = null;
		
		int intvalue=0;
		
		if (value instanceof String) {
			try{
				intvalue = Integer.valueOf(value.toString());
				if (intvalue<=this.brkpoint) {
					fgcolor = this.Lower;
				} else {
					fgcolor = this.Higher;
				}
			}catch(NumberFormatException nfe) {
				intvalue = 0;
				// A String that does not parse shows an empty bar drawn in the table's background
				// color.
				fgcolor = table.getBackground();
			}
		} else if (value instanceof Number) {
			intvalue = ((Number) value).intValue();
			if (intvalue<=this.brkpoint) {
				fgcolor = this.Lower;
			} else {
				fgcolor = this.Higher;
			}
		} else if (value instanceof vcdbaPercentage) {
			vcdbaPercentage p = (vcdbaPercentage) value;
			intvalue=p.getIntPercentage();
			// A percentage is compared with its own breakpoint instead of the one set through
			// setProgressColor.
			if (intvalue<=p.getBreakpoint()) {
				fgcolor = this.Lower;
			} else {
				fgcolor = this.Higher;
			}
		}
		
		this.setForeground(fgcolor);
		this.setValue(intvalue);
		
		return this;
	}
}
