package com.zennoro.vcdba.console.Dialogs.taskManager;

import com.zennoro.vcdba.console.TaskScheduler.ScheduleTask;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table model over a String[][] whose rows are reordered in place when a header is clicked;
 * getValueAt reads the current order.
 */
class TaskTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;
  // instance fields
  protected int sortCol = 0;
  protected boolean isSortAsc = true;
  protected int m_result = 0;
  protected String[] attrs;
  protected String[][] data;
  protected int taskPrefixLen;
  protected String dtFormat;


  private final int TASK_NAME_COL = 0;
  private final int TASK_TO_RUN_COL = 1;
  private final int NEXT_RUN_TIME_COL =2;
  private final int STATUS_COL =3;
 
		  
    protected ArrayList<ScheduleTask> tasks;
  /**
   * Build a new Task table Model.
   *
   * @param data      data that will be used to build the model  
   * @param attrs     list of attributes
   * @param prefixLen length of the task prefix
   * @param dtFormat  date time format
   */
  public TaskTableModel(String[][] data, String[] attrs, int prefixLen, String dtFormat)
  {
    // The array is kept by reference, so sorting also reorders the caller's array.
    this.data = data;
    this.attrs = attrs;

    this.taskPrefixLen = prefixLen;
    this.dtFormat = dtFormat;
  }

  /**
   * Get number of rows of labels.
   *
   * @return number of rows
   */
  public int getRowCount()
  {
    return this.data.length;
  }

  /**
   * Get number of columns of attributes.
   *
   * @return number of columns
   */
  public int getColumnCount()
  {
    return this.attrs.length;
  }

  /**
   * Get column name by specifying its index.
   *
   * @param col index of the column
   * @return name of the column
   */
  public String getColumnName(int col)
  {
    String name = this.attrs[col];
    // Only the sort column carries the arrow for its direction.
    if (col == this.sortCol)
    {
      name += this.isSortAsc ? " \u2191" : " \u2193";
    }

    return name;
  }

  /**
   * Make the cell uneditable.
   *
   * @param rowN  index of row
   * @param colN  index of column
   * @return always false
   */
  public boolean isCellEditable(int rowN, int colN)
  {
    return false;
  }

  /**
   * Get the value of a cell.
   *
   * @param rowIndex  index of row
   * @param colIndex  index of column
   * @return  value of the cell
   */
  public String getValueAt(int rowIndex, int colIndex)
  {
    // Indexes go straight into data; each row needs at least getColumnCount() entries.
    return this.data[rowIndex][colIndex];
  }

  /**
   * Get the title of the column
   *
   * @return title of the column
   */
  public String getTitle()
  {
    return "data ";
  }

  /**
   * The column listener that listens mouse events.
   *
   */
  class ColumnListener extends MouseAdapter
  {
    protected JTable table;

    /**
     * Build a column listener.
     *
     * @param table table component
     */
    public ColumnListener(JTable table)
    {
      this.table = table;
    }

    /**
     * Mouse click event handler.
     *
     * @param e the mouse event
     */
    public void mouseClicked(MouseEvent e)
    {
      TableColumnModel colModel = this.table.getColumnModel();

      // The index of the column whose header was clicked
      int xPoint = e.getX();
      int colModelIdx = colModel.getColumnIndexAtX(xPoint);
      
     
      
      
      /*
       * The column's position in the view may differ from its index in the model,
       * so use the model index of the clicked column.
       */
      int colViewIdx = colModel.getColumn(colModelIdx).getModelIndex();
      if (colViewIdx < 0)
      {
        return;
      
      }
      // Clicking the current sort column flips direction; a new column keeps the existing
      // direction.
      if (TaskTableModel.this.sortCol == colViewIdx)
      {
        TaskTableModel.this.isSortAsc = !TaskTableModel.this.isSortAsc;
      }
      else
      {
        TaskTableModel.this.sortCol = colViewIdx;
      }

      // All headers are refreshed so the previous sort column loses its arrow.
      for (int i = 0; i < TaskTableModel.this.getColumnCount(); i++)
      {
        TableColumn tc = colModel.getColumn(i);
        tc.setHeaderValue(TaskTableModel.this.getColumnName(tc.getModelIndex()));
      }

      this.table.getTableHeader().repaint();

      // A new comparator captures the updated column and direction before the array is sorted in
      // place.
      Arrays.sort(TaskTableModel.this.data, new TaskComparator(TaskTableModel.this.isSortAsc, TaskTableModel.this.sortCol,
          TaskTableModel.this.taskPrefixLen, TaskTableModel.this.dtFormat));
      // A whole-table event makes the table reread every row.
      this.table.tableChanged(new TableModelEvent(TaskTableModel.this));
      this.table.repaint();
    }
  }
}
