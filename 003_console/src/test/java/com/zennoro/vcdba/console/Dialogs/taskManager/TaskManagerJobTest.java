/*
 * Drives the scheduler wizard page and the task manager page for the RME application. Each step
 * runs against the state the previous step left. A page is filled as the wizard leaves it on
 * Finish, then finished; if the wizard accepts, the page is parsed into a ScheduleTask and passed
 * to the task scheduler utility, whose exit code is returned. The first test follows one task
 * through creation, listing, run, detail, edit, refresh and delete. The second checks three
 * reasons Finish is refused: an existing task name, a space in the name, and a .bat file of that
 * name already present.
 */
package com.zennoro.vcdba.console.Dialogs.taskManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zennoro.vcdba.console.Work;
import com.zennoro.vcdba.console.Dialogs.schedulerWizardPage.scheduleTaskPage;
import com.zennoro.vcdba.console.TaskScheduler.ScheduleTask;
import com.zennoro.vcdba.console.TaskScheduler.SchedulerConstants;
import com.zennoro.vcdba.console.TaskScheduler.VCDBAScheduleTaskParser;
import com.zennoro.vcdba.console.util.Settings;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Before;
import org.junit.Test;

/** The scheduler page of a wizard creates the task and its .bat; the task manager acts on it. */
public class TaskManagerJobTest {

	private static final DefaultMutableTreeNode node = new DefaultMutableTreeNode("Exchange");
	private static final File ran = new File(Work.DIR, "ran.txt");

	@Before
	public void lay() throws Exception {
		// The registry is prepared before each test, since both tests rely on it.
		Work.registry();
	}

	/** What the plug-in's wizard does on Finish with scheduling on. */
	private static scheduleTaskPage schedule(String taskName) throws Exception {
		// The command appends "ran" to ran.txt, so running the task can be checked from the file.
		scheduleTaskPage page = new scheduleTaskPage(node, SchedulerConstants.RME, null, null);
		page.getEnableSchedule().setSelected(true);
		page.setCurrentTaskCommand("echo ran >> " + ran);
		if (taskName != null) {
			page.getTaskField().setText(taskName);
			// The script name field has no accessor, so it is set by reflection to the same name
			// as the task.
			java.lang.reflect.Field script = scheduleTaskPage.class.getDeclaredField("scriptNameField");
			script.setAccessible(true);
			((javax.swing.JTextField) script.get(page)).setText(taskName);
		}
		Work.passwords(page, "pw");
		page.getOnceRadio().setSelected(true);
		return page;
	}

	private static String finish(scheduleTaskPage page) throws Exception {
		page.wzFinish();
		// A refused Finish leaves the wizard open, and the task is then never created.
		if (!page.isDestroyWizard()) {
			return "refused";
		}
		ScheduleTask task = new VCDBAScheduleTaskParser(page, SchedulerConstants.RME).parsePage();
		// "exit 0" means the scheduler utility created the task.
		return "exit " + Settings.getTaskSchedulerUtil().createScheduleTask(task);
	}

	private static taskManagerPage manager() {
		return new taskManagerPage(node, SchedulerConstants.RME, null, null);
	}

	@Test
	public void scheduleThenManage() throws Exception {
		// the first free name, the task and its .bat
		scheduleTaskPage page = schedule(null);
		// With no name typed, the page offers the first free default name.
		assertEquals("RME_TASK1", page.getTaskName());
		assertEquals("exit 0", finish(page));
		File bat = new File(Work.DIR, "rep/Tasks/RME_TASK1.bat");
		// The .bat holds exactly the command and a newline.
		assertEquals("echo ran >> " + ran + "\n", new String(Files.readAllBytes(bat.toPath())));
		// RME_TASK1 is now taken, so a new page offers RME_TASK2. That page is never finished, so
		// only one task is listed below.
		assertEquals("RME_TASK2", schedule(null).getTaskName());

		// listed
		taskManagerPage tm = manager();
		assertEquals(1, tm.taskTable.getRowCount());
		assertEquals("RME_TASK1", tm.taskTable.getValueAt(0, 0));
		assertEquals("RME_TASK1.bat", tm.taskTable.getValueAt(0, 1));

		// Run now runs the .bat
		tm.taskTable.setRowSelectionInterval(0, 0);
		tm.startSchButton.doClick();
		for (int i = 0; i < 50 && !ran.exists(); i++)
			Thread.sleep(100);
		assertEquals("ran\n", new String(Files.readAllBytes(ran.toPath())));
		// Besides writing the file, the run leaves the scheduler's success text in the message
		// field.
		assertTrue(tm.messageField.getText(), tm.messageField.getText().contains("SUCCESS: Attempted to run"));

		// Detail shows the scheduler's verbose record
		tm.taskTable.setRowSelectionInterval(0, 0);
		java.util.concurrent.CompletableFuture<String> shown = Work.answer("OK", null);
		tm.detailSchButton.doClick();
		assertTrue(shown.get(10, TimeUnit.SECONDS).contains("Schedule Type:                         One Time Only"));

		// Edit: the scheduler wizard, Finish with the password, the task is made again
		tm.taskTable.setRowSelectionInterval(0, 0);
		// Answers the edit wizard with Finish and the password, because the edit re-creates the
		// task.
		Work.answer(vcdbaRes.getLS("BTN.FINISH"), "pw");
		tm.editSchButton.doClick();
		assertTrue(tm.messageField.getText(), tm.messageField.getText().contains("has successfully been edited"));
		assertEquals(1, tm.taskTable.getRowCount());

		// Refresh shows a task scheduled meanwhile
		assertEquals("exit 0", finish(schedule("NIGHTLY")));
		tm.refreshSchButton.doClick();
		assertEquals(2, tm.taskTable.getRowCount());

		// Delete, confirmed: the task and its .bat go
		tm.taskTable.setRowSelectionInterval(1, 1);
		// After the refresh, NIGHTLY is listed first and RME_TASK1 second; the delete acts on the
		// selected row.
		assertEquals("RME_TASK1", tm.taskTable.getValueAt(1, 0));
		// Answers the delete confirmation with OK.
		Work.answer("OK", null);
		tm.delSchButton.doClick();
		assertEquals(1, tm.taskTable.getRowCount());
		assertEquals("NIGHTLY", tm.taskTable.getValueAt(0, 0));
		// The task's .bat file is deleted along with the task.
		assertFalse(bat.exists());
	}

	@Test
	public void taskNameChecks() throws Exception {
		// The first TAKEN succeeds, so the second one must be refused as a duplicate task name.
		assertEquals("exit 0", finish(schedule("TAKEN")));
		java.util.concurrent.CompletableFuture<String> msg = Work.answer("OK", null);
		assertEquals("refused", finish(schedule("TAKEN")));
		assertTrue(msg.get(10, TimeUnit.SECONDS).contains(vcdbaRes.getLS("MSG.TASK_NAME_EXISTS")));

		msg = Work.answer("OK", null);
		assertEquals("refused", finish(schedule("TWO WORDS")));
		assertTrue(msg.get(10, TimeUnit.SECONDS).contains(vcdbaRes.getLS("MSG.TASK_NAME_CONTAINS_SPACE")));

		// Only the .bat file exists, with no task behind it, yet Finish is still refused because
		// of the script name.
		Files.write(new File(Work.DIR, "rep/Tasks/LEFTOVER.bat").toPath(), "rem\n".getBytes());
		msg = Work.answer("OK", null);
		assertEquals("refused", finish(schedule("LEFTOVER")));
		assertTrue(msg.get(10, TimeUnit.SECONDS).contains(vcdbaRes.getLS("MSG.SCRIPT_NAME_EXISTS")));
	}
}
