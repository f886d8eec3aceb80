/*
 * Builds a one-page wizard titled from a resource string and sized 660 by 640 around a
 * schedule-task page, then shows it from the constructor. The page is kept in dlg so that
 * getScheduleTaskPage can return it.
 */
package com.zennoro.vcdba.console.Dialogs.schedulerWizardPage;

import com.zennoro.vcdba.console.TaskScheduler.ScheduleTask;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.vcdbaWizard;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.tree.DefaultMutableTreeNode;

public class scheduleTaskMain extends vcdbaWizard
{
	scheduleTaskPage dlg = null;

	public scheduleTaskMain(Frame parentFrame, DefaultMutableTreeNode o, int OsType, String taskName, boolean isNewTask, ScheduleTask selTask)
	{
		super(parentFrame, true, vcdbaRes.getLS("LB.WZ_SCH_TASK_DESC_TITLE"));
		this.setWzSize(660, 640);

		// OsType 3 selects scheduleTaskUnixPage, which receives neither isNewTask nor selTask; any
		// other value gets scheduleTaskPage with both.
		if (OsType == 3)
			dlg = new scheduleTaskUnixPage(o, OsType, taskName, this);
		else
			dlg = new scheduleTaskPage(o, OsType, taskName, this, isNewTask, selTask);

		addPage(dlg);
		dlg.setNextPageID(null);
		dlg.setPreviousPageID(null);
		dlg.setOwnerWizard(this);

		// Closing the window is handled by gotoCancel.
		super.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent event)
			{
				gotoCancel();
			}
		});
		this.showWizard();
	}
	
	public scheduleTaskPage getScheduleTaskPage()
	{
		return dlg;
	}
}
