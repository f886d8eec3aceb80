package com.zennoro.vcdba.console.table;

import javax.swing.JProgressBar;
import javax.swing.JTable;

/**
 *--<br>
 * <b>Description:</b><br>
 * 
 * A JProgressBar Extension implementation for repainting JTable instance.
 * This implementation act as a progress bar animation painter for
 * the specific JTable instance.
 * 
 * 
 */
public class tpdAniProgressCell extends JProgressBar{
    
    /**
     * The table this bar repaints; it may be null.
     */
    JTable table = null;
    boolean shouldDisplay = false;

    /** Creates a new instance of tpdAniProgressCell */
    public tpdAniProgressCell(JTable table)
    {
	this(table,null);
    }
    
    public tpdAniProgressCell(JTable table, String string)
    {
	super();
	this.table = table;
	// With a null string, no text is painted on the bar.
	if (string != null)
	{
	    // set title for progress bar and display string in the ProgressBar
	    this.setStringPainted(true);
	    this.setString(string);
	}
    }
    
    /**
     * Overrides Component.isDisplayable, so Swing sees this flag instead of the component's own
     * displayable state.
     */
    public void setDisplayable(boolean flag)
    {
	shouldDisplay = flag;
    }
    
    public boolean isDisplayable()
    {
	return shouldDisplay;
    }
    
    /**
     * The bar is painted as a cell, not as a child of the table, so a repaint is passed on to the
     * whole table.
     */
    public void repaint()
    {
	if (table != null) table.repaint();
    }
}
