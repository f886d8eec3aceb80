/*
 * Forwards every editing call to an editor chosen per row. pushClient stores an editor under a row
 * index. isCellEditable and shouldSelectCell call whichEd, which picks the editor for the row
 * under the mouse, or for the selection's anchor row when the event is not a mouse event. When no
 * editor is stored for that row, it falls back to a plain text-field editor. The remaining methods
 * use whichever editor whichEd picked last, so they depend on it having run; JTable asks
 * isCellEditable before it starts editing.
 */
package com.zennoro.vcdba.console.table;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * An <code>TableCellEditor</code> that specifies the editor of a table cell
 * based upon dynamic condition. The desired editor can be put into this object
 * through <code>pushClient</code> method.
 */
public class vcdbaTableCellEditor implements TableCellEditor {
	/**
	 * Maps Integer row indices to editors; pushing again for the same row replaces the earlier
	 * editor.
	 */
	private Hashtable edhash = null;
	/**
	 * The current delegate, null until whichEd first runs.
	 */
	private TableCellEditor ed = null;
	private TableCellEditor dfed = null;
	private JTable table = null;
	
	public vcdbaTableCellEditor(JTable table) {
		this.table = table;
		edhash = new Hashtable();
		dfed = new DefaultCellEditor(new JTextField());
	}
	
	public void pushClient(int key, TableCellEditor ed) {
		edhash.put(new Integer(key), ed);
	}
	
	public TableCellEditor getClient(int key) {
		return (TableCellEditor)edhash.get(new Integer(key));
	}
	
	public Component getTableCellEditorComponent(JTable t, Object value,
		boolean isSelected,int r,int c){
		return ed.getTableCellEditorComponent(t,value,isSelected,r,c); 
	}
	
	public Object getCellEditorValue() { return ed.getCellEditorValue(); }
	public boolean stopCellEditing() { return ed.stopCellEditing(); }
	public void cancelCellEditing() { ed.cancelCellEditing(); }
	public boolean isCellEditable(EventObject anEvent) {
		// A null event is refused before any editor is chosen.
		if(anEvent == null) return false;
		// non-mouse events (e.g. typing) use the anchor selection row
		whichEd(anEvent instanceof MouseEvent ? (MouseEvent)anEvent : null);
		return ed.isCellEditable(anEvent);
	}
	public void addCellEditorListener(
		CellEditorListener l) { ed.addCellEditorListener(l); }
	public void removeCellEditorListener(
		CellEditorListener l) { ed.removeCellEditorListener(l);}
	public boolean shouldSelectCell(EventObject anEvent) { 
		whichEd(anEvent instanceof MouseEvent ? (MouseEvent)anEvent : null);
		return ed.shouldSelectCell(anEvent); } 
	
	protected void whichEd(MouseEvent e) {
		// The row is -1 when the point lies outside all rows or no anchor is set. Such a row
		// usually has no stored editor, so the default editor is used.
		int rowidx = -1;
		if(e == null)
			rowidx = table.getSelectionModel().getAnchorSelectionIndex();
		else
			rowidx = table.rowAtPoint(e.getPoint());
		ed = (TableCellEditor)edhash.get(new Integer(rowidx));
		if(ed == null) ed = dfed;  
	}
}
