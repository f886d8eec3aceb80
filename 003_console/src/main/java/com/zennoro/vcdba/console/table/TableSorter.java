/*
 * Wraps another table model and shows its rows through an index array that maps each view row to a
 * model row. The array is rebuilt by sort whenever the column or direction changes, and whenever
 * the wrapped model reports a change. Reads, writes and editability are passed through with the
 * row translated. Column calls are passed through unchanged. The header listener cycles the
 * direction and calls setSortingStatus, which sorts and then tells the table that all the data
 * changed.
 */
package com.zennoro.vcdba.console.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another model sorted on one column. Status 1 sorts
 * ascending, -1 descending, 0 keeps the model's order; a click on a header column cycles it.
 * Changes of the wrapped model are passed on after the rows are sorted again.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {

	private TableModel model;
	/**
	 * View row i shows model row rows[i]; its length is always the model's row count at the last
	 * sort.
	 */
	private Integer[] rows = new Integer[0];
	private int column = -1;
	/**
	 * Multiplies every comparison result, so -1 reverses the ascending order.
	 */
	private int status = 0;

	public TableSorter(TableModel model) {
		this.model = model;
		model.addTableModelListener(this);
		sort();
	}

	public void setSortingStatus(int column, int status) {
		this.column = column;
		this.status = status;
		sort();
		fireTableDataChanged();
	}

	public void setTableHeader(final JTableHeader header) {
		header.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int c = header.getTable().convertColumnIndexToModel(header.columnAtPoint(e.getPoint()));
				// A new column starts ascending; on the same column 1 goes to -1, -1 goes to 0 and
				// 0 back to 1. For example, three clicks on one column give ascending, then
				// descending, then model order.
				if (c >= 0)
					setSortingStatus(c, c != column ? 1 : (status == 1 ? -1 : status + 1));
			}
		});
	}

	private void sort() {
		// Resetting to the identity order first means status 0, or an invalid column, shows the
		// rows in the model's order.
		rows = new Integer[model.getRowCount()];
		for (int i = 0; i < rows.length; i++)
			rows[i] = i;
		if (status == 0 || column < 0 || column >= model.getColumnCount())
			return;
		Arrays.sort(rows, new Comparator<Integer>() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			public int compare(Integer a, Integer b) {
				Object x = model.getValueAt(a, column), y = model.getValueAt(b, column);
				int r;
				// Nulls come before any value in ascending order and after every value in
				// descending order. Values of different classes, or values that are not
				// Comparable, are compared by their toString text.
				if (x == null || y == null)
					r = x == null ? (y == null ? 0 : -1) : 1;
				else if (x instanceof Comparable && x.getClass() == y.getClass())
					r = ((Comparable) x).compareTo(y);
				else
					r = x.toString().compareTo(y.toString());
				// Arrays.sort on objects is stable, so rows with equal values keep their model
				// order in both directions.
				return status * r;
			}
		});
	}

	public void tableChanged(TableModelEvent e) {
		sort();
		// The rows are sorted again before any event is fired, so listeners never read a stale
		// index array. A HEADER_ROW event means the columns changed and is passed on as a
		// structure change.
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
			fireTableStructureChanged();
		else
			fireTableDataChanged();
	}

	public int getRowCount() {
		return rows.length;
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int c) {
		return model.getColumnName(c);
	}

	public Class<?> getColumnClass(int c) {
		return model.getColumnClass(c);
	}

	public boolean isCellEditable(int r, int c) {
		return model.isCellEditable(rows[r], c);
	}

	public Object getValueAt(int r, int c) {
		return model.getValueAt(rows[r], c);
	}

	public void setValueAt(Object value, int r, int c) {
		model.setValueAt(value, rows[r], c);
	}
}
