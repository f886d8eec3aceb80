package com.zennoro.vcdba.console.Dialogs.taskManager;

import com.zennoro.vcdba.console.TaskScheduler.ScheduleTask;
import com.zennoro.vcdba.console.util.tpdUtility;

import java.util.Comparator;

/**
 * Orders ScheduleTask rows by one column through each getter's compareTo, so the next run time
 * sorts as text, not as a date.
 */
class ScheduleTaskComparator implements Comparator<ScheduleTask>
{
  // instance fields
  protected boolean isSortAsc;
  protected int sortCol;

  protected int taskPrefixLen;
  protected String dtFormat;
  protected boolean isWindows = tpdUtility.getOSType() == 3;

  private final int TASK_NAME_COL = 0;
  private final int TASK_TO_RUN_COL = 1;
  private final int NEXT_RUN_TIME_COL =2;
  private final int STATUS_COL =3;

  /**
   * Build a new Task comparator.
   *
   * @param isSortAsc   true if sort order is ascending
   * @param sortCol     index of the column that needs to be sorted
   * @param prefixLen   length of the task prefix
   * @param dtFormat    date time format string
   */
  public ScheduleTaskComparator(boolean isSortAsc, int sortCol, int prefixLen, String dtFormat)
  {
    this.isSortAsc = isSortAsc;
    this.sortCol = sortCol;

    this.taskPrefixLen = prefixLen;
    this.dtFormat = dtFormat;
  }

  /**
   * Determine whether the Task is the same.
   *
   * @param x the object this is compared to
   * @return true if they are the same
   */
  public boolean equals(Object x)
  {
    if (x instanceof TaskComparator)
    {
      return (((TaskComparator) x).isSortAsc == isSortAsc);
    }
    return false;
  }

  public int compare(ScheduleTask t1, ScheduleTask t2)
  {
	  int diff = 0;
	  
	  switch (this.sortCol)
	  {
	  case TASK_NAME_COL:
		  diff = t1.getTaskName().compareTo(t2.getTaskName());
		  break;
	  case TASK_TO_RUN_COL:
		  diff = t1.getScriptPath().compareTo(t2.getScriptPath());
		  break;
	  case NEXT_RUN_TIME_COL:
		  diff = t1.getNextRunTime().compareTo(t2.getNextRunTime());
		  break;
	  case STATUS_COL:
		  diff = t1.getStatus().compareTo(t2.getStatus());
		  break;
	  // An unknown column leaves diff at 0, so every pair counts as equal and the stable
	  // Collections.sort keeps the current order.
	  default:
		  break;
	  }
	  return isSortAsc? diff : -diff;
  }
}
