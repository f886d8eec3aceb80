/*
 * Swing table model for a list of instances, where each row holds a Boolean check box and an
 * instance name, both copied from a list of Object[] rows. Clicking a check box flips it, keeps
 * pathSelected in step and calls the owning dialog's wzShow. updateTable writes the current rows
 * back into the caller's list. Name lookups ignore case and return the first match.
 */
package com.zennoro.vcdba.sql.Dialogs.SQLServerRegister;

import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.sql.SQLModulers;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SQLInstanceTableModel extends AbstractTableModel {
	/**
	 * Filled lazily from resource strings on the first getColumnCount or getColumnName call.
	 */
	String[] titles = null;
	/**
	 * A Boolean in column 0 makes JTable draw and edit a check box there; column 1 is plain text.
	 */
	Class[]  types = new Class[] { java.lang.Boolean.class, java.lang.String.class };
	
	Object[][] data;
	List<Object[]> origData;
	int NCOLS = 2;
	/**
	 * Number of checked rows. setTable adds to it without resetting it first, and setValueAt
	 * changes it by one per toggle.
	 */
	int pathSelected = 0;
	boolean onlyOneSelection = false;
	
	vcdbaInstanceRegisterDialog dlg = null;
	
	
	// Constructors
	public SQLInstanceTableModel(List<Object[]> rows, vcdbaInstanceRegisterDialog dialog) {
		super();
		origData = rows;
		dlg = dialog;
		setTable(rows);
	}

	public void setTableTitles() {
		titles = new String[NCOLS];
		// Set Title of table columns
		titles[0] = new String(vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_INSTANCE_CHECK", SQLModulers.rb));
		titles[1] = new String(vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_INSTANCE_NAME", SQLModulers.rb));
	}
	
	// Overriding methods
	public int getRowCount() {
		return data.length;
	}
	
	public int getColumnCount() {
		if (titles == null) setTableTitles();
		return titles.length;
	}
	
	public String getColumnName(int column) {
		if (titles == null) setTableTitles();
		return titles[column];
	}
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		return data[rowIndex][columnIndex];
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			// Allow the modification of Column 0 ( The check boxs )
			return true;
		} else {
			return false;
		}
	}
	
	public void setTable(List<Object[]> rows) {
		origData = rows;
		// Each cell is copied into a new Boolean or String, so edits stay out of the caller's list
		// until updateTable. values[0] must be a Boolean and values[1] a String. For example, rows
		// (true,"A") and (false,"B") raise pathSelected by 1.
		data = new Object[rows.size()][NCOLS];
		Object[] values = null;
		for (int i = 0; i < rows.size(); i++) {
			values = (Object[])rows.get(i);
			data[i] = new Object[2];
			data[i][0] = new Boolean(((Boolean)values[0]).booleanValue());
			data[i][1] = new String((String)values[1]);
			if ((Boolean)data[i][0] == true) {
				pathSelected++;
			}
		}
		System.out.println("setTable()" + "--> PathSelected = [" + pathSelected + "]");
	}
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// The passed value is ignored and the stored state is flipped. A checked row becomes
		// unchecked and pathSelected drops by one.
		if ( columnIndex == 0 ) {
			// Toggle the check box of this row and keep the selection count in step
			if ( (Boolean)data[rowIndex][0] ) {
				data[rowIndex][0] = new Boolean(false);
				pathSelected--;
			} else {
				pathSelected++;
				data[rowIndex][0] = new Boolean(true);
				
			}
			
			fireTableDataChanged();
			// dlg must not be null here, because every toggle calls back into the dialog.
			dlg.wzShow();
		}
	}
	public int updateTable() {
		Object[] values = null;

		// The caller's list is cleared in place, so the same list object that was given to the
		// constructor or setTable receives the edited rows. The method returns the row count.
		origData.clear();
		for (int i=0; i < getRowCount(); i++) {
			values = new Object[NCOLS];
			for (int j = 0; j < getColumnCount(); j++) {
				values[j] = getValueAt(i, j);
			}
			origData.add(values);
		}
		System.out.println("Table got updated");
		dump("SQLInstanceTabelModel::updateTable()-->origData", origData);		
		return origData.size();
	}
	/**
	 * Returns the index of the first row whose name matches while ignoring case, or -1 if none
	 * does. A null name never matches.
	 */
	public int getIndex(String name) {
		int retval = -1;
		String value = null;
		
		for (int i = 0; i < data.length; i++) {
			value = (String)data[i][1];
			if (value.equalsIgnoreCase(name)) {
				retval = i;
				break;
			}
		}
		return retval;
	}
	public int isExist(String name) {
		return getIndex(name);
	}
	public  void setInstanceSelect(int i, boolean selected) {
		// Only the upper bound is checked. This changes neither pathSelected nor fires a table
		// event.
		if (i < data.length) {
			data[i][0] = new Boolean(selected);
		}
	}
	public boolean getInstanceSelect(String name) {
		boolean retval = false;
		int idx = getIndex(name);
		if (idx != -1) {
			retval = getInstanceSelect(idx);
		}
		return retval;
	}
	public boolean getInstanceSelect(int i) {
		if (i < data.length) {
			return ((Boolean)data[i][0]).booleanValue();
		} else {
			return false;
		}
	}
	/**
	 * Adds a checked row at the end. After the copy loop, i equals the old length. No event is
	 * fired and pathSelected is unchanged.
	 */
	public void addNewInstance(String name) {
		int i = 0;
		Object[][] oldData = data;
		Object[] oldRec = null;
		
		data = new Object[oldData.length + 1][NCOLS];
		if ( oldData != null ) {
			for (i=0; i < oldData.length; i++) {
				data[i] = oldData[i];
				oldData[i] = null;
			}
		}
		data[i] = new Object[NCOLS];
		data[i][0] = new Boolean(true);
		data[i][1] = new String(name);
		oldData = null;
	}
	/**
	 * Prints each row as |value|value| between start and end markers.
	 */
	public void dump(String name, List<Object[]> list) {
		Object[] values = null;
		System.out.println("----- Dumping data [" + name + "] starts -----------------------------");
		for (int i=0; i < list.size(); i++) {
			System.out.print("|");
			values = (Object[])list.get(i);
			for (int j=0; j < values.length; j++) {
				System.out.print(values[j] + "|");
			}
			System.out.println();
		}
		System.out.println("----- Dumping data [" + name + "] ends -------------------------------");
	}
}
