/*
 * Round-trips one trigger per schedule kind through VCDBAWinExeTaskSchedulerUtil. roundTrip wraps
 * the trigger in a ScheduleTask, creates the task, checks the batch script it wrote, and reads the
 * task back by name. Each test then compares the trigger fields that its kind uses. lay must run
 * first: Work.registry empties the work folder, lays the registry file and reloads settings before
 * the shared util is built. Every test uses its own task name, so no test reads another's task.
 */
package com.zennoro.vcdba.console.TaskScheduler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennoro.vcdba.console.Work;
import com.zennoro.vcdba.console.common.RMScheduleUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each schedule kind the scheduler page makes goes through the schtasks path (stand-in) and is
 * read back by the console's parser of "schtasks /query /fo LIST /v".
 */
public class ScheduleKindsTest {

	/**
	 * Shared by all tests and built once in lay, after the registry has been laid.
	 */
	private static VCDBAWinExeTaskSchedulerUtil util;

	@BeforeClass
	public static void lay() throws Exception {
		Work.registry();
		util = new VCDBAWinExeTaskSchedulerUtil();
	}

	/**
	 * Months are passed 1-based and shifted down for GregorianCalendar, which counts months from
	 * 0. For example, trigger(ONCE, 2030, 6, 15, 22, 30) sets month index 5, which is June 15 at
	 * 22:30.
	 */
	private static Trigger trigger(int type, int y, int m, int d, int h, int min) {
		Trigger t = new Trigger();
		t.setSchType(type);
		t.setStartDate(new GregorianCalendar(y, m - 1, d, h, min));
		return t;
	}

	/** Creates the task, checks its .bat, and returns it as the task manager's Edit reads it. */
	private static ScheduleTask roundTrip(String name, Trigger t) throws Exception {
		// The script path comes from RMScheduleUtil for this name and kind, so the .bat lands
		// where the scheduler page would put it.
		ScheduleTask task = new ScheduleTask(name, SchedulerConstants.RME);
		task.setScriptPath(new RMScheduleUtil(SchedulerConstants.RME, "").getBatFilePath(name, SchedulerConstants.RME));
		task.setCommandText("hprmcli exch analyze -inserv a");
		task.setDescription("kind " + t.getSchType());
		task.setPassword("pw");
		task.setTrigger(t);
		// 0 is the success code of createScheduleTask.
		assertEquals(0, util.createScheduleTask(task));
		// The .bat holds the command line and then the description after REM, each ending in a
		// newline.
		assertEquals("hprmcli exch analyze -inserv a\nREM kind " + t.getSchType() + "\n",
				new String(Files.readAllBytes(new File(task.getScriptPath()).toPath())));
		// The task is read back through the query parser, so the script path, command and
		// description must survive it as well as the trigger.
		ScheduleTask back = util.retrieveScheduleTask(name, SchedulerConstants.RME);
		assertEquals(task.getScriptPath(), back.getScriptPath());
		assertEquals("hprmcli exch analyze -inserv a", back.getCommandText());
		assertEquals("kind " + t.getSchType(), back.getDescription());
		return back;
	}

	private static void assertStart(Trigger t, int y, int m, int d, int h, int min) {
		GregorianCalendar c = t.getStartDate();
		// Both sides are built the same way, so the month is shifted back by 1 and nothing is
		// zero-padded. For example, 2 January 2030 at 8:00 reads "2030-1-2 8:0".
		assertEquals(y + "-" + m + "-" + d + " " + h + ":" + min, c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-"
				+ c.get(Calendar.DAY_OF_MONTH) + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE));
	}

	@Test
	public void once() throws Exception {
		Trigger t = roundTrip("KIND_ONCE", trigger(SchedulerConstants.ONCE, 2030, 6, 15, 22, 30)).getTrigger();
		assertEquals(SchedulerConstants.ONCE, t.getSchType());
		assertStart(t, 2030, 6, 15, 22, 30);
	}

	@Test
	public void hourlyForThreeDays() throws Exception {
		Trigger in = trigger(SchedulerConstants.HOURLY, 2030, 1, 1, 8, 15);
		GregorianCalendar today = new GregorianCalendar();
		// The date moves to today and the 8:15 time from trigger() is kept. Only the hour is
		// compared afterwards, not the date or the minute.
		in.getStartDate().set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		// 120 minutes between runs, and a day count of 3 that must come back unchanged.
		in.setMinsInterval(120);
		in.setDaysInterval(3);
		Trigger t = roundTrip("KIND_HOURLY", in).getTrigger();
		assertEquals(SchedulerConstants.HOURLY, t.getSchType());
		assertEquals(120, t.getMinsInterval());
		assertEquals(3, t.getDaysInterval());
		assertEquals(8, t.getStartDate().get(Calendar.HOUR_OF_DAY));
	}

	@Test
	public void dailyEveryThreeDays() throws Exception {
		Trigger in = trigger(SchedulerConstants.DAILY, 2030, 1, 2, 8, 0);
		in.setDaysInterval(3);
		Trigger t = roundTrip("KIND_DAILY", in).getTrigger();
		assertEquals(SchedulerConstants.DAILY, t.getSchType());
		assertEquals(3, t.getDaysInterval());
		assertStart(t, 2030, 1, 2, 8, 0);
	}

	@Test
	public void weekdays() throws Exception {
		Trigger in = trigger(SchedulerConstants.WEEKLY, 2030, 3, 4, 7, 45);
		// Five days in one weekly trigger. assertArrayEquals also checks that the read-back array
		// keeps this order.
		in.setDaysOfWeek(new int[] { SchedulerConstants.MON, SchedulerConstants.TUE, SchedulerConstants.WED, SchedulerConstants.THU, SchedulerConstants.FRI });
		in.setWeekInterval(1);
		Trigger t = roundTrip("KIND_WEEKDAYS", in).getTrigger();
		assertEquals(SchedulerConstants.WEEKLY, t.getSchType());
		assertArrayEquals(new int[] { SchedulerConstants.MON, SchedulerConstants.TUE, SchedulerConstants.WED, SchedulerConstants.THU, SchedulerConstants.FRI }, t.getDaysOfWeek());
		assertStart(t, 2030, 3, 4, 7, 45);
	}

	@Test
	public void monthlyByDate() throws Exception {
		Trigger in = trigger(SchedulerConstants.MONTHLY_DATE, 2030, 1, 1, 6, 0);
		in.setDayOfMonth(15);
		// Day 15 of April, August and December. These month numbers are plain 1 to 12, not
		// Calendar indexes, since 12 is among them.
		in.setMonths(new int[] { 4, 8, 12 });
		Trigger t = roundTrip("KIND_MONTHLY_DATE", in).getTrigger();
		assertEquals(SchedulerConstants.MONTHLY_DATE, t.getSchType());
		assertEquals(15, t.getDayOfMonth());
		assertArrayEquals(new int[] { 4, 8, 12 }, t.getMonths());

		in = trigger(SchedulerConstants.MONTHLY_DATE, 2030, 1, 1, 6, 0); // every 7 months: one month in the list
		in.setDayOfMonth(1);
		in.setMonths(new int[] { 7 });
		assertArrayEquals(new int[] { 7 }, roundTrip("KIND_MONTHLY_7", in).getTrigger().getMonths());
	}

	@Test
	public void monthlyByWeekday() throws Exception {
		Trigger in = trigger(SchedulerConstants.MONTHLY_DOW, 2030, 1, 1, 23, 0);
		// The second Sunday of January, March and December.
		in.setWeekOfMonth(SchedulerConstants.SECOND_WEEK);
		in.setDaysOfWeek(new int[] { SchedulerConstants.SUN });
		in.setMonths(new int[] { 1, 3, 12 });
		Trigger t = roundTrip("KIND_MONTHLY_DOW", in).getTrigger();
		assertEquals(SchedulerConstants.MONTHLY_DOW, t.getSchType());
		assertEquals(SchedulerConstants.SECOND_WEEK, t.getWeekOfMonth());
		assertArrayEquals(new int[] { SchedulerConstants.SUN }, t.getDaysOfWeek());
		assertArrayEquals(new int[] { 1, 3, 12 }, t.getMonths());
		// isTaskExists finds the task by its name alone, without the RME kind.
		assertTrue(util.isTaskExists("KIND_MONTHLY_DOW"));
	}
}
