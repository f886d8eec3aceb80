/*
 * Serves a read-only table from a column name array and a two-dimensional row array, treating a
 * null row array as an empty table.
 */
package com.zennoro.vcdba.console.table;

import javax.swing.table.AbstractTableModel;

public class tpdROTableModel extends AbstractTableModel {
	protected Object [][] rowheader;
	protected String[] colNames;
	
	public tpdROTableModel(String[] column, Object[][] rowheader) {
		this.colNames = column;
		this.rowheader = rowheader;
	}
	
	public int getColumnCount() {
		return colNames.length;
	}

	public int getRowCount() {
		return rowheader==null?0:rowheader.length;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		return rowheader==null?null:rowheader[rowIndex][columnIndex];
	}

	@Override
	public String getColumnName(int column) {
		return colNames[column];
	}

	public Object getColumnHeader(int index) {
		return colNames[index];
	}
	
	/**
	 * Neither setter fires a table model event, so a table already showing this model is not told
	 * of the new data.
	 */
	public void setColumnHeader(String[] columnHeaders) {
		this.colNames = columnHeaders;
	}
	
	public void setRowHeader(Object[][] rows) {
		this.rowheader = rows;
	}

}
