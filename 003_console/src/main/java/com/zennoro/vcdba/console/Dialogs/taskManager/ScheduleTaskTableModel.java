package com.zennoro.vcdba.console.Dialogs.taskManager;

import com.zennoro.vcdba.console.TaskScheduler.ScheduleTask;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table model over a list of ScheduleTask; rows follow the list's current order, which the header
 * listener sorts in place.
 */
class ScheduleTaskTableModel extends AbstractTableModel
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
   * @param t         list of scheduled tasks
   * @param attrs     list of attributes
   * @param dtFormat  date time format
   */
  public ScheduleTaskTableModel(ArrayList<ScheduleTask> t, String[] attrs, String dtFormat)
  {
	  // The list is kept by reference, so sorting also reorders the caller's list.
	  this.tasks = t;
    this.attrs = attrs;
    this.dtFormat = dtFormat;
  }

  /**
   * Get number of rows of labels.
   *
   * @return number of rows
   */
  public int getRowCount()
  {
	  return this.tasks.size();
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
    String t="";
    
    switch(colIndex)
    {
    case TASK_NAME_COL:
    	t= this.tasks.get(rowIndex).getTaskName();
    	break;
    case TASK_TO_RUN_COL:
    	// Show only the file name, without a trailing quote
    	t= this.tasks.get(rowIndex).getScriptPath();
    	// Example: "C:\jobs\run.bat" in quotes gives run.bat, starting after the last backslash.
    	// With no backslash idx2 is -1 and the name starts at 0. The last character is dropped
    	// whenever a quote sits past position 0, even if it is not last.
    	int idx= t.lastIndexOf('"');
    	int idx2= t.lastIndexOf(java.io.File.separatorChar);
    	if (idx>0)
    		t= t.substring(idx2+1, t.length()-1);
    	else
        	t= t.substring(idx2+1, t.length());
    	break;
    case NEXT_RUN_TIME_COL:
    	t= this.tasks.get(rowIndex).getNextRunTime();
    	break;
    case STATUS_COL:
    	t= this.tasks.get(rowIndex).getStatus();
    	break;
    default:
    	break;
    }
    
    return t;
    
    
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
       int colViewIdx = colModel.getColumn(colModelIdx).getModelIndex();
      if (colViewIdx < 0)
      {
        return;
      
      }
      // Clicking the current sort column flips direction; another column becomes the sort column
      // and keeps the current direction.
      if (ScheduleTaskTableModel.this.sortCol == colViewIdx)
      {
        ScheduleTaskTableModel.this.isSortAsc = !ScheduleTaskTableModel.this.isSortAsc;
      }
      else
      {
        ScheduleTaskTableModel.this.sortCol = colViewIdx;
      }

      // Every header is rebuilt so the previous sort column loses its arrow; view column i must
      // exist for each model column.
      for (int i = 0; i < ScheduleTaskTableModel.this.getColumnCount(); i++)
      {
        TableColumn tc = colModel.getColumn(i);
        tc.setHeaderValue(ScheduleTaskTableModel.this.getColumnName(tc.getModelIndex()));
      }

      this.table.getTableHeader().repaint();

      Collections.sort(ScheduleTaskTableModel.this.tasks, new ScheduleTaskComparator(ScheduleTaskTableModel.this.isSortAsc, ScheduleTaskTableModel.this.sortCol,
          ScheduleTaskTableModel.this.taskPrefixLen, ScheduleTaskTableModel.this.dtFormat));
      // A whole-table event makes the table reread every row after the in-place sort.
      this.table.tableChanged(new TableModelEvent(ScheduleTaskTableModel.this));
      this.table.repaint();
    }
  }
}
