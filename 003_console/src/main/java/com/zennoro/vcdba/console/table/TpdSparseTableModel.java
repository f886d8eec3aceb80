package com.zennoro.vcdba.console.table;

import java.awt.Point;
import java.util.Hashtable;

import javax.swing.table.AbstractTableModel;

/**
 * Cells live in a Hashtable keyed by Point(row, column); Point compares by x and y, so a fresh
 * Point finds the stored cell. An absent cell reads as null.
 */
public class TpdSparseTableModel extends AbstractTableModel  {
    
    private int colsize = 0;
    private int rowsize = 0;
    private Hashtable tbmap = null;
    
    /** Creates a new instance of TpdSparseTableModel */
    public TpdSparseTableModel()
    {
	tbmap = new Hashtable();
    }
    
    public int getColumnCount()
    {
	return colsize;
    }
    
    public int getRowCount()
    {
	return rowsize;
    }

    public Object getValueAt(int row, int column)
    {
	if (row >= rowsize) return null;
	if (column >= colsize) return null;
	
	return tbmap.get(new Point(row,column));
    }
	
	public void setValueAt(Object value, int row, int column)
	{
		// Row 0 accepts any column and widens the table to it; other rows accept columns up to
		// and including colsize. A row past the end lengthens the table.
		if ((row != 0) && (column > colsize)) return;
		boolean wider = (row == 0) && (column >= colsize);
		if (wider) colsize = column + 1;
		if (row >= rowsize) rowsize = row + 1;
		tbmap.put(new Point(row,column), value);
		if (wider) fireTableStructureChanged(); else fireTableDataChanged();
	}
	
	public boolean removeRow(int row)
	{
		// Row 0 cannot be removed. Other rows only lose cells 0 to colsize-1, and no rows shift
		// up.
		if (row == 0) return false;
		for (int cc = 0; cc < colsize; cc++)
		{
			tbmap.remove(new Point(row,cc));
		}
		return true;
	}

	public void removeall()
	{
		tbmap.clear();
	}
}
