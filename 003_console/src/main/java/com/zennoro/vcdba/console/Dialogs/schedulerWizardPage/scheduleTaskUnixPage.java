/*
 * Page subclass that scheduleTaskMain uses when OsType is 3; both constructors reach the parent's
 * four-argument constructor.
 */
package com.zennoro.vcdba.console.Dialogs.schedulerWizardPage;

import com.zennoro.vcdba.console.wizard.vcdbaWizard;

import javax.swing.tree.DefaultMutableTreeNode;

public class scheduleTaskUnixPage extends scheduleTaskPage
{
  private static final long serialVersionUID = 1L;

  /**
   * Create a new task Unix page.
   */
  public scheduleTaskUnixPage(DefaultMutableTreeNode o, int OsType, String taskName, vcdbaWizard wizard)
  {
    this(o, OsType, taskName, wizard, false);
  }

  /**
   * Make a new task Unix page.
   */
  public scheduleTaskUnixPage(DefaultMutableTreeNode o, int OsType, String taskName, vcdbaWizard wizard, boolean isNewTask)
  {
    // isNewTask is not passed on; the parent receives only the node, OS type, task name and
    // wizard.
    super(o, OsType, taskName, wizard);
  }

}
