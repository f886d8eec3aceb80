package com.zennoro.vcdba.console.Dialogs.taskManager;

import com.zennoro.vcdba.console.util.tpdUtility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Compares rows of strings by the value in column sortCol.
 */
class TaskComparator implements Comparator<String[]>
{
  // instance fields
  protected boolean isSortAsc;
  protected int sortCol;

  protected int taskPrefixLen;
  protected String dtFormat;
  protected boolean isWindows = tpdUtility.getOSType() == 3;

  /**
   * Build a new Task comparator.
   *
   * @param isSortAsc   true if sort order is ascending
   * @param sortCol     index of the column that needs to be sorted
   * @param prefixLen   length of the task prefix
   * @param dtFormat    date time format string
   */
  public TaskComparator(boolean isSortAsc, int sortCol, int prefixLen, String dtFormat)
  {
    this.isSortAsc = isSortAsc;
    this.sortCol = sortCol;

    this.taskPrefixLen = prefixLen;
    this.dtFormat = dtFormat;
  }

  public int compare(String[] one, String[] two)
  {
    boolean isNum = false;
    int result = 0;

    try
    {
      // Column 0 compares the number after the prefix: with taskPrefixLen 4, "TASK9" sorts before
      // "TASK12", unlike plain text.
      if (this.sortCol == 0)
      {
        int num1 = Integer.parseInt(one[this.sortCol].substring(this.taskPrefixLen));
        int num2 = Integer.parseInt(two[this.sortCol].substring(this.taskPrefixLen));

        result = num1 - num2;
        isNum = true;
      }
      else if (this.isWindows && this.sortCol == 2)
      {

        DateFormat fm = new SimpleDateFormat(this.dtFormat);
        Object o1 = fm.parse(one[this.sortCol]);
        Object o2 = fm.parse(two[this.sortCol]);

        result = ((Date) o1).compareTo((Date) o2);
        isNum = true;
      }
    }
    catch (Exception ex)
    {
      // fall back to plain string comparison below
    }
    // Any parse failure, including a value shorter than the prefix, leaves isNum false and
    // compares the column as text.
    if (!isNum)
    {
      result = one[this.sortCol].compareTo(two[this.sortCol]);
    }
    return this.isSortAsc ? result : -result;
  }

  /**
   * Determine whether the Task is the same.
   *
   * @param x the object this is compared to
   * @return true if they are the same
   */
  public boolean equals(Object x)
  {
    // Equality depends only on the direction, not on the column.
    if (x instanceof TaskComparator)
    {
      return (((TaskComparator) x).isSortAsc == this.isSortAsc);
    }
    return false;
  }
}
