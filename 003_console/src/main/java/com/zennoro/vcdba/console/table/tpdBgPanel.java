package com.zennoro.vcdba.console.table;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * This is JPanel insert table for center view panel painting.
 * It works just like the wrapper class, no logic supported.
 * 
 */
class tpdBgPanel extends JPanel
{

    private JTable PTable;
    private final int FLOWLAYOUT = 0;
    private final int BORDERLAYOUT = 1;

    public tpdBgPanel(JTable PTable, int Layout)
    {
	this.PTable = PTable;
	// 0 gives a left-aligned FlowLayout with no gaps and 1 a BorderLayout. Any other value adds no
	// table.
	if (Layout == FLOWLAYOUT)
	{
	    this.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
	    this.add(PTable);
	}
	if (Layout == BORDERLAYOUT)
	{
	    this.setLayout(new BorderLayout());
	    this.add(PTable,BorderLayout.CENTER);
	}
	
	// The panel takes the table's background so the area around the table matches it.
	this.setBackground(PTable.getBackground());	
    }

}
