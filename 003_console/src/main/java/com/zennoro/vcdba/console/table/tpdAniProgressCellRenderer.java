package com.zennoro.vcdba.console.table;

import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 *--<br>
 * <b>Description:</b><br>
 * 
 * Renders the progress bar stored in the third column of the table row.
 * 
 * 
 */
public class tpdAniProgressCellRenderer implements TableCellRenderer
{
    public tpdAniProgressCellRenderer(JTable table)
    {
    }

    public Component getTableCellRendererComponent(JTable table,
	    Object object, boolean flag, boolean flag1, int i1, int ii2)
    {
	
	// The value argument is ignored and the bar is read from column 2 of the row. A cell that is
	// not a JProgressBar causes a ClassCastException.
	return (JProgressBar) table.getValueAt(i1, 2);
    }

}
