/*
 * Table model whose rows are tree nodes and whose columns are attribute keys: a cell is the value
 * stored under the column's name in the attributes of the row node's user object. Rows and columns
 * come either from vectors or from a tree node, whose children become the rows, or the node itself
 * when it has none. The attribute names of the first such node become the columns.
 * specialColumnIndex records the target of moveColumn and starts at -1.
 */
package com.zennoro.vcdba.console.table;

import com.zennoro.vcdba.console.objects.Attributes;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaLog;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class tpdBasicTableModel extends AbstractTableModel{
    
    /**
     * Column names double as the attribute keys looked up for each cell.
     */
    protected Vector colNames;
    /**
     * Each entry is cast to DefaultMutableTreeNode when a cell is read.
     */
    protected Vector rowheader;
    protected int specialColumnIndex;
    /** Creates a new instance of tpdBasicTableModel */
    public tpdBasicTableModel()
    {
	super();
	this.specialColumnIndex = -1;
	colNames = new Vector();
	rowheader = new Vector();
    }
    
    public tpdBasicTableModel(Vector cnames, Vector rnames)
    {
	super();
	this.specialColumnIndex = -1;
	// The vectors are kept by reference, so later changes the caller makes to them show in the
	// table without any event.
	this.colNames = cnames;
	this.rowheader = rnames;
    }
    
    public int getColumnCount()
    {
	return colNames.size();
    }
    
    public int getRowCount()
    {
	return rowheader.size();
    }
    
    public Object getValueAt(int row, int column)
    {    
	// Rows at or past the end give null instead of throwing; with 3 row headers, row 3 returns
	// null.
	if (ensureInBoundIndex(row))
	    return null;
	
	DefaultMutableTreeNode node = 
		(DefaultMutableTreeNode)rowheader.elementAt(row);
	if (node == null) return null;
	
	// A user object that is neither node type is returned unchanged for every column.
	return getAttributeValue(node.getUserObject(), 
			(String)colNames.elementAt(column));
    }
    
    public String getColumnName(int column)
    {
	return (String) colNames.elementAt(column);
    }

    public Object getRowHeader(int index)
    {
	return rowheader.elementAt(index);
    }
    
    public Vector getRowHeaders()
    {
	return rowheader;
    }
    
    public Object getColumnHeader(int index)
    {
	return colNames.elementAt(index);
    }
    
    public Vector getColumnHeaders()
    {
	return colNames;
    }
    
    public int getSpecialColumnIndex()
    {
	return this.specialColumnIndex;
    }
    
    /**
     * Moves the attribute entry at columnIndex to position specialColumnIndex in each leaf row's
     * attributes, so the values read for each column follow the new order; rows whose user object
     * is not a TPDtreeLeafNode are left as they are. colNames itself is not reordered here.
     */
    public void moveColumn(int columnIndex, int specialColumnIndex)
    {
	Enumeration rows = this.rowheader.elements();
	while (rows.hasMoreElements())
	{
	    Object obj = 
		    ((DefaultMutableTreeNode)rows.nextElement()).getUserObject();
	    if (obj instanceof TPDtreeLeafNode)
	    {
		((TPDtreeLeafNode)obj).getAttributes().moveAttribute(
			columnIndex, specialColumnIndex);
	    }
	}
	
	// The target is recorded unless the moved column is already the special one.
	if (columnIndex != this.specialColumnIndex)
	{
	    this.specialColumnIndex = specialColumnIndex;
	}
    }
    
    
    /**
     * The row is dropped from the table first, then its node is detached through the leaf; the
     * cast requires a TPDtreeLeafNode user object.
     */
    public void remove(int index)
    {
	DefaultMutableTreeNode d = 
		(DefaultMutableTreeNode)rowheader.elementAt(index);
	rowheader.removeElementAt(index);
	((TPDtreeLeafNode)d.getUserObject()).removeLeaf(d);
    }
    
    public void removeAll()
    {
	DefaultMutableTreeNode delNode = null;
	Object uobject = null;
	Enumeration rows = this.rowheader.elements();
	while (rows.hasMoreElements())
	{
	    delNode = (DefaultMutableTreeNode)rows.nextElement();
	    uobject = delNode.getUserObject();
	    // Branch nodes are cleaned up and lose their children, leaf nodes detach themselves, and
	    // other user objects are left alone.
	    if (uobject instanceof TPDtreeNode)
	    {
		// cleanup the object
		((TPDtreeNode)uobject).cleanup();
		delNode.removeAllChildren();
	    }else if (uobject instanceof TPDtreeLeafNode)
	    {
		((TPDtreeLeafNode)uobject).removeLeaf(delNode);
	    }
	}
	// The list is cleared only after the loop because the enumeration reads it.
	rowheader.removeAllElements();
	fireTableDataChanged();
    }
    
    public void setColumnHeader(Vector colNames)
    {
	// A null vector gives a table with zero columns.
	if (colNames == null) colNames = new Vector();
	this.colNames = colNames;
	
	// New names or a new count of columns is a structure change.
	fireTableStructureChanged();
    }
    
    public void setColumnHeader(String[] colNames)
    {
	Vector colVector = new Vector();
	// Array order becomes column order.
	for (int cc = 0; cc < colNames.length; cc++)
	{
	    colVector.add(colNames[cc]);
	}
	
	setColumnHeader(colVector);
    }
    
    public void setColumnHeader(DefaultMutableTreeNode node)
    {	
	try
	{
	    // Only use the first child (or the node itself when it has no
	    // children) to retrieve all attributes information
	    if (colNames.size() > 0) colNames.removeAllElements();
	    DefaultMutableTreeNode firstChild = null;
	    // A node with no children supplies its own attributes, matching the single-row case of
	    // setRowHeader.
	    if (node.getChildCount() == 0)
	    {
		firstChild = node;
	    }else
	    {
		firstChild = (DefaultMutableTreeNode)node.getChildAt(0);
	    }
	    // The user object must be a TPDtreeLeafNode; a null node throws before this point, after
	    // the column list has been emptied, and is logged at level 0.
	    Attributes attris = 
		    ((TPDtreeLeafNode)firstChild.getUserObject()).getAttributes();
	    Vector colNames = this.colNames;
	    // Column order is the attribute order of that first node.
	    this.colNames = attris.getAttributeNames();
	    fireTableStructureChanged();
	}catch (NullPointerException NPE)
	{
	    vcdbaLog.getInstance().logEx(0
		    , this.getClass()
		    , "setColumnHeader"
		    , "Try to retrieve column header information from " +
		      "NULL DefaultMutableTreeNode object."
		    , NPE);
	}
    }
    
    public void setRowHeader(Vector rowheader)
    {
	if (rowheader == null) rowheader = new Vector();
	this.rowheader = rowheader;
	// Signals row updates rather than a structure change, so the column set is kept.
	fireTableRowsUpdated(0, getRowCount() -1);
    }
    
    public void setRowHeader(DefaultMutableTreeNode pNode)
    {
	// Clears the current vector in place, which may be one the caller passed to
	// setRowHeader(Vector).
	if (rowheader.size() > 0) rowheader.removeAllElements();
	
	// if pNode only got 0 child, add itself in. else add all its children.
	if (pNode.getChildCount() == 0)
	{
	    rowheader.addElement(pNode);
	}
	else
	{
	    int childCount = pNode.getChildCount();
	    for (int cc = 0; cc < childCount; cc++) {
		rowheader.addElement(pNode.getChildAt(cc));
	    }
	}
	// Shrinks storage to the rows just added.
	rowheader.trimToSize();
	fireTableRowsUpdated(0, getRowCount() -1);
    }
    
    public void setSpecialColumnIndex(int index)
    {
	specialColumnIndex = index;
    }
    
    // true when the row lies outside the row headers
    private boolean ensureInBoundIndex(int row)
    {
	// Counts any row at or past the size as out of bounds.
	return (rowheader.size() <= row);
    }
    
    private Object getAttributeValue(Object uobject, String key)
    {
	// Both node types carry Attributes, so the column name is read the same way from either.
	if (uobject instanceof TPDtreeNode)
	{
	    return ((TPDtreeNode)uobject).getAttributes().getValue(key);
	}else if (uobject instanceof TPDtreeLeafNode)
	{
	    return ((TPDtreeLeafNode)uobject).getAttributes().getValue(key);
	}
	
	return uobject;
	
    }
}
