/*
 * A read-only JTable that picks its column resize mode from the os.name property. On Windows
 * auto-resize is off, so columns keep their widths; elsewhere the last column absorbs width
 * changes.
 */
package com.zennoro.vcdba.console.table;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class tpdBasicTable extends JTable
{

    public tpdBasicTable()
    {
	super();
	super.setShowGrid(false);
	String os = System.getProperty("os.name");
	// startsWith is case-sensitive, so only names beginning with "Windows" take this branch.
	if (os.startsWith("Windows"))
	{
	    super.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}else
	{
	    super.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	}
	super.setAutoscrolls(true);
	super.setAlignmentX(LEFT_ALIGNMENT);
    }
    
    public tpdBasicTable(AbstractTableModel DefaultTbModel)
    {
	super(DefaultTbModel);
	// getShowGrid is overridden below to return true, so this constructor turns the grid on,
	// unlike the no-argument one.
	super.setShowGrid(getShowGrid());
	String os = System.getProperty("os.name");
	if (os.startsWith("Windows"))
	{
	    super.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}else
	{	
	    super.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	}	
	super.setAutoscrolls(true);
	super.setAlignmentX(LEFT_ALIGNMENT);
    }
    
    public boolean isCellEditable(int row, int col)
    {	
	return false;
    }
    
    public void setTpdTableModel(AbstractTableModel DefaultTbModel)
    {
	super.setModel(DefaultTbModel);
    }

    /**
     * Returns true whatever setGrid last set.
     */
    public boolean getShowGrid()
    {
	return true;
    }
    
    public void setGrid(boolean show)
    {
	super.setShowGrid(show);
    }
}
