/*
 * Creates, edits, deletes, runs and reads back Windows scheduled tasks by running schtasks command
 * lines through RMScheduleUtil, where each task runs a batch file on disk. createScheduleTask
 * picks a builder by trigger type; each builder assembles a schtasks /create command plus a copy
 * with the password masked for the log, and hands it to createTask, which stores the command's
 * error and output text in the instance fields. createScheduleTask then reads that error field to
 * decide whether to write the batch file holding the command text and an optional REM description
 * line. Reading back reverses this: listing fields come from RMScheduleUtil, command and
 * description from the batch file, and the Trigger from parsing the task's detail text. Because
 * error and output are overwritten by every create, the getters report only the most recent one.
 */
package com.zennoro.vcdba.console.TaskScheduler;

import com.zennoro.vcdba.console.common.RMScheduleUtil;
import com.zennoro.vcdba.console.util.Settings;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public class VCDBAWinExeTaskSchedulerUtil implements VCDBATaskSchedulerUtility {
	/**
	 * Logger used by the create builders to record each assembled command at level 6.
	 */
	protected vcdbaLog tlog = vcdbaLog.getInstance();
	/**
	 * System date pattern used by SimpleDateFormat for the /sd and /ed values; the constructor
	 * fills it, so every builder sees it set.
	 */
	protected String strDateFormat = null;
	/**
	 * Error text of the last createTask run, or an ERROR: message when writing the batch file
	 * fails; it stays null until a create command has run.
	 */
	protected String error = null;

	protected String output = null;

	/**
	 * Substituted for the real password in the logged copy of each create command, so the log line
	 * shows this mask after /rp.
	 */
	public static final String DUMMY_PASSWORD = "******";

	/**
	 * Localized column headers used as keys into the listing data; the index order matters because
	 * both retrieve methods read position 1 as the script path, 2 as next run time and 3 as
	 * status.
	 */
	protected String[] attrs = { vcdbaRes.getLS("LB.TASK_MANAGER_TASKNAME",
			vcdbaRes.rb),
			vcdbaRes.getLS("LB.TASK_MANAGER_TASKTORUN", vcdbaRes.rb),
			vcdbaRes.getLS("LB.TASK_MANAGER_NEXTRUNTIME", vcdbaRes.rb),
			vcdbaRes.getLS("LB.TASK_MANAGER_STATUS", vcdbaRes.rb)

	};

	public VCDBAWinExeTaskSchedulerUtil() {
		// Loads the date pattern before any builder can format /sd or /ed.
		initDateFormat();
	}

	/*
	 * Method to prepare the schedule command for creating day,week,month,once
	 * task
	 */
	@Override
	public int createScheduleTask(ScheduleTask task) {
		int type = task.getTrigger().getSchType();

		// Stays -99 when the trigger type matches none of the cases.
		int rc = -99;
		switch (type) {
		case SchedulerConstants.ONCE:
			rc = createOnceSchedule(task);
			break;
		case SchedulerConstants.HOURLY:
			rc = createHourlySchedule(task);
			break;
		case SchedulerConstants.DAILY:
			rc = createDailySchedule(task);
			break;
		case SchedulerConstants.WEEKLY:
			rc = createWeeklySchedule(task);
			break;
		case SchedulerConstants.MONTHLY_DATE:
			rc = createMonthlyDateSchedule(task);
			break;
		case SchedulerConstants.MONTHLY_DOW:
			rc = createMonthlyDOWSchedule(task);
			break;
		}

		/*
		 * Create the bat file with the task command, if the error is not there
		 * or it has warning message
		 */
		if ((error.length() <= 0) || (error.toUpperCase().contains("WARN"))) {
			// The batch file is written when the create produced no error text or only a warning,
			// so it can be written even when rc is nonzero.
			FileWriter fstream = null;

			try {
				String scriptPath = task.getScriptPath();
				// Everything before the last separator is the folder; it is created first so that
				// FileWriter does not fail on a missing directory.
				String dirPath = scriptPath.substring(0, scriptPath.lastIndexOf(File.separator));

				File fle = new File(dirPath);

				if (!fle.exists()) {
					fle.mkdirs();
				}

				// Create file
				fstream = new FileWriter(task.getScriptPath());
				BufferedWriter out = new BufferedWriter(fstream);
				// The layout is the command text on one line, then an optional "REM description"
				// line; setCommandAndDescDetails depends on this layout when it reads the file
				// back.
				out.write(task.getCommandText());
				out.write("\n");

				if (task.getDescription() != null
						&& !task.getDescription().equalsIgnoreCase("")) {
					String description = "REM " + task.getDescription() + "\n";
					out.write(description);
				}

				out.close();

			} catch (IOException e) {
				// A write failure forces rc to -1 and replaces the create output in error, so
				// getExecuteCmdError then shows the file problem even though the scheduler entry
				// may already exist.
				rc = -1;
				error = "ERROR:" + e.getMessage();
				vcdbaLog.getInstance().logEx(0,"vcdbaWinExeTaskSchedulerUtil","Exception ocurred while creating bat file:" + task.getScriptPath(),e);
			}

			catch (Exception e) {
				// Catch exception if any
				vcdbaLog.getInstance().logEx(0,"vcdbaWinExeTaskSchedulerUtil","Exception ocurred while creating task:" + task.getTaskName(),e);

			} finally {
				// Closes the writer here as well, because out.close() is skipped when a write
				// throws.
				try {
					if (fstream != null)
						fstream.close();
				} catch (IOException e) {
					vcdbaLog.getInstance().logEx(0,"vcdbaWinExeTaskSchedulerUtil","Exception ocurred while closing fstream file",e);
				}
			}
		}
		return rc;
	}

	@Override
	public String editScheduleTask(ScheduleTask task, String oldScriptPath) {
		String ret = "";
		try {
			/*
			 * Validate the password first
			 */
			if (validatePassword(task)) {
				// The old script path is passed separately because the edited task may point at a
				// different batch file, and the old one must be removed.
				deleteTask(task, oldScriptPath);
				createScheduleTask(task);
				return error + "\n" + output;
			} else {

				// User message- Enter valid password
				JOptionPane.showMessageDialog(null, vcdbaRes.getLS(
						"MSG.WRONG_PASS", vcdbaRes.rb), vcdbaRes.getLS(
						"TITLE.ERROR", vcdbaRes.rb), JOptionPane.ERROR_MESSAGE);
				return vcdbaRes.getLS("MSG.WRONG_PASS", vcdbaRes.rb);
			}
		} catch (Exception e) {
			vcdbaLog.getInstance().logEx(0,"vcdbaWinExeTaskSchedulerUtil","Exception ocurred while editing task:" + task.getTaskName(),e);
			ret = "Exception ocurred while editing task";
		}
		return ret;
	}

	@Override
	public String deleteScheduleTask(ScheduleTask task) {
		String ret = "";
		try {
			RMScheduleUtil schUtil = new RMScheduleUtil(0, "");
			String cmd = "schtasks /delete /f /tn \"" + task.getTaskName()
					+ "\"";
			int exitvalue = schUtil.executeCmd(cmd);
			if (exitvalue == 0) {
				// Delete the bat file
				String filePath = task.getScriptPath().replace("\"", "");
				File fle = new File(filePath);
				fle.delete();
			}
			ret = schUtil.getExecuteCmdError() + "\n"
					+ schUtil.getExecuteCmdOutput();
		} catch (Exception e) {
			vcdbaLog.getInstance().logEx(0,"vcdbaWinExeTaskSchedulerUtil","Exception ocurred while deleting task:" + task.getTaskName(),e);
			ret = "Exception ocurred while deleting task";
		}
		return ret;
	}

	@Override
	public String runScheduleTask(ScheduleTask task) {
		String ret = "";
		try {
			RMScheduleUtil schUtil = new RMScheduleUtil(0, "");
			// The exit value is ignored; the caller gets the command's error text followed by its
			// output.
			String cmd = "schtasks /run /tn " + task.getTaskName();
			schUtil.executeCmd(cmd);
			ret = schUtil.getExecuteCmdError() + "\n"
					+ schUtil.getExecuteCmdOutput();
		} catch (Exception e) {
			vcdbaLog.getInstance().logEx(0,"vcdbaWinExeTaskSchedulerUtil","Exception ocurred while running task:" + task.getTaskName(),e);
			ret = "Exception ocurred while running task";
		}

		return ret;
	}

	@Override
	public ScheduleTask retrieveScheduleTask(String taskName, int appID) {
		ScheduleTask taskToReturn = null;
		try {

			RMScheduleUtil schUtil = new RMScheduleUtil(appID, "");
			// The values come back in attrs order, so index 0 is the task name and 1 is the quoted
			// or plain script path.
			String[] taskDetail = schUtil.getTask(taskName, attrs);
			taskToReturn = new ScheduleTask(taskDetail[0], appID);
			taskToReturn.setScriptPath(taskDetail[1]);
			taskToReturn.setNextRunTime(taskDetail[2]);
			taskToReturn.setStatus(taskDetail[3]);
			// The script path must already be set, because setCommandAndDescDetails opens that
			// file to fill command text and description.
			setCommandAndDescDetails(taskToReturn);
			setTriggerDetails(taskToReturn);
		} catch (Exception e) {
			vcdbaLog.getInstance().logEx(0,"vcdbaWinExeTaskSchedulerUtil","Exception ocurred while retrieving task:" + taskName,e);
		}

		// Stays null if any step before construction throws; a failure after construction returns
		// the partly filled task.
		return taskToReturn;
	}

	@Override
	public ArrayList<ScheduleTask> retrieveAllScheduleTask(int appID) {
		// Only the listing fields are filled here; command text, description and trigger are left
		// for retrieveScheduleTask.
		ArrayList<ScheduleTask> taskList = new ArrayList<ScheduleTask>();
		RMScheduleUtil schUtil = new RMScheduleUtil(appID, "");
		Enumeration<String> taskNames;
		Vector<String> taskNamesList = new Vector<String>();
		HashMap<String, String> table = null;
		int size = 0;
		try {
			// Tasks are filtered by the application's name prefix; the outer keys are task names
			// and each inner map is keyed by the attrs headers.
			Hashtable<String, HashMap<String, String>> tasks = schUtil
					.getTasksTable(attrs, schUtil.getTaskPrefix(appID));
			for (int i = 0; i < tasks.size(); i++) {
			}

			// The list follows Hashtable enumeration order, not name or run-time order.
			taskNames = tasks.keys();
			while (taskNames.hasMoreElements()) {
				String key = taskNames.nextElement();

				table = tasks.get(key);
				ScheduleTask taskToReturn = new ScheduleTask(key, appID);
				taskToReturn.setScriptPath(table.get(attrs[1]));
				taskToReturn.setNextRunTime(table.get(attrs[2]));
				taskToReturn.setStatus(table.get(attrs[3]));
				taskList.add(taskToReturn);
			}
		} catch (Exception e) {
			vcdbaLog.getInstance().logEx(0,"vcdbaWinExeTaskSchedulerUtil","Exception ocurred while retrieving all tasks:",e);

		}

		return taskList;
	}

	/*
	 * Returns true if task exists
	 */
	@Override
	public Boolean isTaskExists(String taskname) {

		RMScheduleUtil schUtil = new RMScheduleUtil(0, "");
		String cmd = "schtasks /query /tn \"" + taskname + "\"";

		// Exit code 0 from the query means the scheduler knows a task by that name; any other code
		// counts as absent.
		int exitvalue = schUtil.executeCmd(cmd);
		if (exitvalue == 0) {
			return true;
		}

		return false;
	}

	@Override
	public JComponent getDetail(String taskName, int appID) {
		RMScheduleUtil shu = new RMScheduleUtil(appID, "");
		// The raw detail text is shown unparsed in a text area.
		String ret = shu.getTaskDetail(taskName);
		JTextArea tArea = new JTextArea(ret);
		return tArea;
	}

	@Override
	public String getExecuteCmdError() {
		return error;
	}

	@Override
	public String getExecuteCmdOutput() {
		return output;
	}

	/**
	 * Removes the scheduler entry and the batch file without checking the delete's exit value.
	 */
	private void deleteTask(ScheduleTask task, String scriptPath) {
		RMScheduleUtil schUtil = new RMScheduleUtil(0, "");
		String cmd = "schtasks /delete /f /tn \"" + task.getTaskName() + "\"";
		schUtil.executeCmd(cmd);

		// Delete the bat file
		if (scriptPath.contains("\"")) {
			// A quoted path loses its first and last characters, so this assumes the quotes wrap
			// the whole path, as in "C:\x\a.bat" becoming C:\x\a.bat.
			scriptPath = scriptPath.substring(1,
					scriptPath.length() - 1);
		}

		File fle = new File(scriptPath);
		fle.delete();
	}

	/*
	 * Validates the password by modifying an existing task
	 */
	private boolean validatePassword(ScheduleTask task) {
		// On success this also sets the task's stored password, since /change with /rp updates it.
		String cmd = "schtasks /change /tn \"" + task.getTaskName() + "\" /rp "
				+ task.getPassword();

		RMScheduleUtil schUtil = new RMScheduleUtil(0, "");

		if (schUtil.executeCmd(cmd) != 0) {
			return false;
		}
		return true;
	}

	/*
	 * Initialize the date format
	 */
	public void initDateFormat() {

		strDateFormat = RMScheduleUtil.getSysDateFormat();

	}

	/*
	 * Arranges the time to required format
	 */
	private String getStartTimeFormat(int hours, int mins) {
		// Zero-pads hours and minutes and appends seconds; for example 9 and 5 give "09:05:00".
		String hoursStr = String.valueOf(hours);
		if (hours < 10) {
			hoursStr = "0" + hoursStr;
		}

		String minsStr = String.valueOf(mins);
		if (mins < 10) {
			minsStr = "0" + minsStr;
		}

		return hoursStr + ":" + minsStr + ":00";
	}

	
	/*
	 * Arranges the script to required format
	 */
	private String getScript(String ScriptPath)
	{
		// The result is placed inside the double-quoted /tr value, so the path needs inner
		// quoting: single quotes when isWin2k8Above holds, else backslash-escaped double quotes.
		String scriptToRun = "";
		if(Settings.isWin2k8Above())
		{
			scriptToRun = "\'"+ScriptPath +"\'";
		}else
		{
			scriptToRun = "\\\"" + ScriptPath
					+ "\\\"";
		}
		
		return scriptToRun;
	}
	/*
	 * Prepares command to create Once type of schedule task
	 */
	public int createOnceSchedule(ScheduleTask task) {

		String taskName = task.getTaskName();

		String scriptToRun = getScript(task.getScriptPath()) ;
		String password = task.getPassword();
		GregorianCalendar startDate = task.getTrigger().getStartDate();
		String time = getStartTimeFormat(startDate.get(Calendar.HOUR_OF_DAY),
				startDate.get(Calendar.MINUTE));
		SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
		Date date = new Date(startDate.getTimeInMillis());
		// A one-time task needs both the start time and the start date; /sd uses the system date
		// pattern so schtasks accepts it.
		String cmd = "schtasks /create /sc ONCE" + " /tn " + taskName
				+ " /tr \"" + scriptToRun + "\"" + " /st "
				+ time + " /sd " + sdf.format(date) + " /ru "
				+ RMScheduleUtil.getUserDomainName() + " /rp " + password;
		String cmdForLog = "schtasks /create /sc ONCE" + " /tn " + taskName
				+ " /tr \"" + scriptToRun + "\"" + " /st "
				+ time + " /sd " + sdf.format(date) + " /ru "
				+ RMScheduleUtil.getUserDomainName() + " /rp " + DUMMY_PASSWORD;

		// The run-level option is added to both copies so the logged command matches the executed
		// one apart from the password.
		if (Settings.isWin2k8Above()) {
			cmd += " /rl HIGHEST";
			cmdForLog += " /rl HIGHEST";
		}
		tlog.logMsg(6, this.getClass().toString(),
				"createOnceSchedule:" + cmdForLog);

		return createTask(cmd, task.getPassword());
	}

	/*
	 * Prepares command to create Hourly interval type of schedule task
	 */
	public int createHourlySchedule(ScheduleTask task) {

		String taskName = task.getTaskName();
		String scriptToRun = getScript(task.getScriptPath()) ;
		String password = task.getPassword();
		Trigger trigger = task.getTrigger();
		GregorianCalendar startDate = trigger.getStartDate();
		String time = getStartTimeFormat(startDate.get(Calendar.HOUR_OF_DAY),
				startDate.get(Calendar.MINUTE));
		// Integer division converts the minute interval to whole hours, so 90 minutes gives /mo 1.
		int hours = trigger.getMinsInterval() / 60;

		int days = trigger.getDaysInterval();
		
		// Mutates the trigger's own calendar, moving it forward by the day count to make the /ed
		// end date; the start time was read before this. For example, a start on day 1 with 3 days
		// gives an end date on day 4.
		startDate.add(Calendar.DATE, (days));
				
		
		Date date = new Date(startDate.getTimeInMillis());
	
		SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
		
		String cmd = "schtasks /create /sc hourly" + " /tn " + taskName
				+ " /tr \"" + scriptToRun + "\"" + " /st "
				+ time + " /mo " + hours + " /ed " + sdf.format(date)+ " /ru " + RMScheduleUtil.getUserDomainName() + " /rp "
				+ password;
		String cmdForLog = "schtasks /create /sc hourly" + " /tn " + taskName
				+ " /tr \"" + scriptToRun + "\"" + " /st "
				+ time + " /mo " + hours + " /ed " + sdf.format(date)  + " /ru " + RMScheduleUtil.getUserDomainName() + " /rp "
				+ DUMMY_PASSWORD;

		if (Settings.isWin2k8Above()) {
			cmd += " /rl HIGHEST";
			cmdForLog += " /rl HIGHEST";
		}

		tlog.logMsg(6, this.getClass().toString(),
				"createHourlySchedule:" + cmdForLog);

		return createTask(cmd, task.getPassword());
	}


	/*
	 * Prepares command to create Daily type of schedule task
	 */
	public int createDailySchedule(ScheduleTask task) {

		String taskName = task.getTaskName();
		
		String scriptToRun = getScript(task.getScriptPath()) ;
		
		String password = task.getPassword();
		Trigger trigger = task.getTrigger();

		GregorianCalendar gc = trigger.getStartDate();
		String time = getStartTimeFormat(gc.get(Calendar.HOUR_OF_DAY),
				gc.get(Calendar.MINUTE));

		GregorianCalendar endDate = null;
		Date date = new Date(gc.getTimeInMillis());

		SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
		// For a daily task /mo is the number of days between runs.
		String cmd = "schtasks /create /sc daily" + " /tn " + taskName
				+ " /tr \"" + scriptToRun + "\"" + " /st "
				+ time + " /sd " + sdf.format(date) + " /ru "
				+ RMScheduleUtil.getUserDomainName() + " /rp " + password
				+ " /mo " + trigger.getDaysInterval();
		String cmdForLog = "schtasks /create /sc daily" + " /tn " + taskName
				+ " /tr \"" + scriptToRun + "\"" + " /st "
				+ time + " /sd " + sdf.format(date) + " /ru "
				+ RMScheduleUtil.getUserDomainName() + " /rp " + DUMMY_PASSWORD
				+ " /mo " + trigger.getDaysInterval();

		if (Settings.isWin2k8Above()) {
			cmd += " /rl HIGHEST";
			cmdForLog += " /rl HIGHEST";
		}

		tlog.logMsg(6, this.getClass().toString(),
				"createDailySchedule:" + cmdForLog);

		return createTask(cmd, task.getPassword());
	}

	/*
	 * Prepares command to create Weekly type of schedule task
	 */
	public int createWeeklySchedule(ScheduleTask task) {

		String taskName = task.getTaskName();
		
		String scriptToRun = getScript(task.getScriptPath()) ;
		
		String password = task.getPassword();
		Trigger trigger = task.getTrigger();

		GregorianCalendar gc = trigger.getStartDate();
		String time = getStartTimeFormat(gc.get(Calendar.HOUR_OF_DAY),
				gc.get(Calendar.MINUTE));

		GregorianCalendar startDate = null;
		// /mo is the week interval and /d the comma-joined day names from DaysMap; an empty day
		// array makes days[0] throw.
		String daysOfWeek = " /mo " + trigger.getWeekInterval() + " /d ";
		int[] days = trigger.getDaysOfWeek();

		// Monday to Friday
		int[] startOfWeek = { Calendar.MONDAY, Calendar.TUESDAY,
				Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY };

		daysOfWeek += SchedulerConstants.DaysMap.get(days[0]);
		for (int i = 1; i < days.length; i++) {
			daysOfWeek += "," + SchedulerConstants.DaysMap.get(days[i]);
		}

		Date date = null;
		String cmd = null, cmdForLog = null;
		SimpleDateFormat sdf = null;
		// Arrays.equals compares order as well as content, so the start date is sent only when the
		// days are exactly Monday to Friday in that order; otherwise no /sd is given.
		if (Arrays.equals(days, startOfWeek)) {
			date = new Date(gc.getTimeInMillis());

			sdf = new SimpleDateFormat(strDateFormat);

			cmd = "schtasks /create /sc weekly" + " /tn " + taskName + " /tr \""
					+ scriptToRun + "\"" + " /st " + time + " /sd "
					+ sdf.format(date) + " /ru "
					+ RMScheduleUtil.getUserDomainName() + " /rp " + password
					+ daysOfWeek;
			cmdForLog = "schtasks /create /sc weekly" + " /tn " + taskName
					+ " /tr \"" + scriptToRun + "\"" + " /st " + time
					+ " /sd " + sdf.format(date) + " /ru "
					+ RMScheduleUtil.getUserDomainName() + " /rp "
					+ DUMMY_PASSWORD + daysOfWeek;
		} else {
			cmd = "schtasks /create /sc weekly" + " /tn " + taskName + " /tr \""
					+ scriptToRun + "\"" + " /st " + time + " /ru "
					+ RMScheduleUtil.getUserDomainName() + " /rp " + password
					+ daysOfWeek;
			cmdForLog = "schtasks /create /sc weekly" + " /tn " + taskName
					+ " /tr \"" + scriptToRun + "\"" + " /st " + time
					+ " /ru " + RMScheduleUtil.getUserDomainName() + " /rp "
					+ DUMMY_PASSWORD + daysOfWeek;
		}

		if (Settings.isWin2k8Above()) {
			cmd += " /rl HIGHEST";
			cmdForLog += " /rl HIGHEST";
		}

		tlog.logMsg(6, this.getClass().toString(),
				"createWeeklySchedule:" + cmdForLog);

		return createTask(cmd, task.getPassword());
	}

	/*
	 * Prepares command to create MonthlyDate type of schedule task
	 */
	public int createMonthlyDateSchedule(ScheduleTask task) {

		String taskName = task.getTaskName();
		String scriptToRun = getScript(task.getScriptPath()) ;
		String password = task.getPassword();
		Trigger trigger = task.getTrigger();

		GregorianCalendar gc = trigger.getStartDate();
		String time = getStartTimeFormat(gc.get(Calendar.HOUR_OF_DAY),
				gc.get(Calendar.MINUTE));
		String daysOfMonth = "";

		daysOfMonth = daysOfMonth + " /d " + trigger.getDayOfMonth();
		int[] months = trigger.getMonths();

		// The interval is the gap between the first two months when several are chosen, else the
		// single month value itself; for example {1,4,7,10} gives 3 and {6} gives 6.
		int interval = months.length > 1 ? months[1] - months[0] : months[0];
		daysOfMonth += " /mo " + interval;

		String cmd = "schtasks /create /sc monthly" + " /tn " + taskName
				+ " /tr \"" + scriptToRun + "\"" + " /st "
				+ time + " /ru " + RMScheduleUtil.getUserDomainName() + " /rp "
				+ password + daysOfMonth;
		String cmdForLog = "schtasks /create /sc monthly" + " /tn " + taskName
				+ " /tr \"" + scriptToRun + "\"" + " /st "
				+ time + " /ru " + RMScheduleUtil.getUserDomainName() + " /rp "
				+ DUMMY_PASSWORD + daysOfMonth;

		if (Settings.isWin2k8Above()) {
			cmd += " /rl HIGHEST";
			cmdForLog += " /rl HIGHEST";
		}

		tlog.logMsg(6, this.getClass().toString(),
				"createMonthlySchedule:" + cmdForLog);

		return createTask(cmd, task.getPassword());
	}

	/*
	 * Prepares command to create MonthlyDOW type of schedule task
	 */
	public int createMonthlyDOWSchedule(ScheduleTask task) {

		String taskName = task.getTaskName();
	
		String scriptToRun = getScript(task.getScriptPath()) ;
	
		String password = task.getPassword();
		Trigger trigger = task.getTrigger();

		GregorianCalendar gc = trigger.getStartDate();
		String time = getStartTimeFormat(gc.get(Calendar.HOUR_OF_DAY),
				gc.get(Calendar.MINUTE));
		String daysOfMonth = "";

		// Only the first chosen weekday is sent; /mo takes the week-of-month label from WeeksMap
		// and /m the comma-joined month names.
		daysOfMonth = daysOfMonth
				+ " /d " + SchedulerConstants.DaysMap.get(trigger.getDaysOfWeek()[0]);
		daysOfMonth = daysOfMonth + " /mo " + SchedulerConstants.WeeksMap.get(trigger.getWeekOfMonth());

		int[] months = trigger.getMonths();

		daysOfMonth = daysOfMonth
				+ " /m " + SchedulerConstants.MonthsMap.get(months[0]);

		for (int i = 1; i < months.length; i++) {
			daysOfMonth += ",";

			daysOfMonth += SchedulerConstants.MonthsMap.get(months[i]);

		}

		String cmd = "schtasks /create /sc monthly" + " /tn " + taskName
				+ " /tr \"" + scriptToRun + "\""+ " /st " + time
				+ " /ru " + RMScheduleUtil.getUserDomainName() + " /rp " + password
				+ daysOfMonth;
		String cmdForLog = "schtasks /create /sc monthly" + " /tn " + taskName
				+ " /tr \"" + scriptToRun + "\""+ " /st " + time
				+ " /ru " + RMScheduleUtil.getUserDomainName() + " /rp " + DUMMY_PASSWORD
				+ daysOfMonth;

		if (Settings.isWin2k8Above()) {
			cmd += " /rl HIGHEST";
			cmdForLog += " /rl HIGHEST";
		}

		tlog.logMsg(6, this.getClass().toString(),
				"createMonthlySchedule:" + cmdForLog);

		return createTask(cmd, task.getPassword());
	}

	/*
	 * Invokes the command to create task
	 */
	public int createTask(String cmd, String password) {
		int exitValue = -1;
		try {
			RMScheduleUtil schUtil = new RMScheduleUtil(0, "");
			exitValue = schUtil.executeCmd(cmd);
			error = schUtil.getExecuteCmdError();
			output = schUtil.getExecuteCmdOutput();

			System.out.println("Exit value:" + exitValue);

		} catch (Exception e) {
			System.out.println("Trouble Shoot IO exception " + e.getMessage());
			JOptionPane.showMessageDialog(null, vcdbaRes.getLS(
					"MSG.ACROBIC_EDITOR_NOTFOUND", vcdbaRes.rb)
					+ " "
					+ e.getMessage());

		}
		return exitValue;
	}

	/*
	 * Read bat file to set the command and description text in input screen
	 */
	private void setCommandAndDescDetails(ScheduleTask taskToReturn) {

		String filepath = taskToReturn.getScriptPath();
		
		// A quoted path loses its first and last characters before the file is opened.
		if (filepath.contains("\"")) {
			filepath = filepath.substring(1,
					filepath.length() - 1);
		}
		
		
		String str;
		BufferedReader in = null;
		File scriptFile = new File(filepath);
		StringBuffer commandText = new StringBuffer("");
		StringBuffer description = new StringBuffer("");
		
		try {
			in = null;
			in = new BufferedReader(new FileReader(scriptFile));
			// All REM lines are joined into the description and all other lines into the command
			// text, with no separators, so a multi-line command comes back as one line.
			while ((str = in.readLine()) != null) {
				if (str.startsWith("REM")) {
					description.append(str);
				} else {
					commandText.append(str);
				}
			}
		} catch (FileNotFoundException fnfe) {
			JOptionPane.showMessageDialog(null, vcdbaRes.getLS("MSG.FILE_NOT_FOUND", vcdbaRes.rb),vcdbaRes.getLS("TITLE.ERROR", vcdbaRes.rb),JOptionPane.ERROR_MESSAGE);
			vcdbaLog.getInstance().logMsg(0, "ScheduleTask", "Unable to find script file."+fnfe.getMessage());
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null, vcdbaRes.getLS("MSG.FILE_ERROR_READ", vcdbaRes.rb),vcdbaRes.getLS("TITLE.ERROR", vcdbaRes.rb),JOptionPane.ERROR_MESSAGE);
			vcdbaLog.getInstance().logMsg(0, "ScheduleTask", "Unable to read script file."+ex.getMessage());
		} finally {

			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		// When the file is missing or unreadable, the command text and description are set to
		// empty strings after the dialog.
		taskToReturn.setCommandText(commandText.toString());

		String descText = description.toString();
		// Drops the first "REM" and trims, so "REM nightly backup" becomes "nightly backup"; later
		// REM prefixes from extra lines stay in the text.
		int index = descText.indexOf("REM");

		if (index >= 0)
			descText = descText.substring(index + 3).trim();
		else
			descText = "";

		taskToReturn.setDescription(descText);
	}

	/*
	 * Method to receive task details and prepare the task details to show in
	 * edit dialog
	 */
	private void setTriggerDetails(ScheduleTask taskToReturn) {
		RMScheduleUtil schUtil = new RMScheduleUtil(0, "");
		String taskDetail = schUtil.getTaskDetail(taskToReturn.getTaskName());
		Trigger trigger = new Trigger();

		// Splits on LF or CRLF; the start time is parsed first because the hourly case computes
		// its day count from it.
		String[] lines = taskDetail.split("\\r?\\n");

		setStartTime(lines, trigger);

		for (int i = 0; i < lines.length; i++) {

			int colonIndex = lines[i].indexOf(':');
			// The parameter name is the text before a line's first colon.
			String param = lines[i].substring(0, colonIndex);

			if (param.trim().equalsIgnoreCase("Schedule Type")) {

				String schType = lines[i].substring(colonIndex + 1).trim();

				// Both once and hourly tasks report a one-time schedule type; the hourly label
				// within that value tells them apart.
				if (schType.contains("One Time Only")) {
					if (schType.contains(SchedulerConstants.ScheduleTypeMap
							.get(SchedulerConstants.HOURLY))) {
						setComponentsInHourly(lines, trigger);
					} else {
						setComponentsInOnce(lines, trigger);
					}
				} else if (schType.equalsIgnoreCase(SchedulerConstants.ScheduleTypeMap
						.get(SchedulerConstants.DAILY))) {
					setComponentsInDaily(lines, trigger);

				} else if (schType.equalsIgnoreCase(SchedulerConstants.ScheduleTypeMap
						.get(SchedulerConstants.WEEKLY))) {
					setComponentsInWeekly(lines, trigger);

				} else if (schType.equalsIgnoreCase(SchedulerConstants.ScheduleTypeMap
						.get(SchedulerConstants.MONTHLY_DOW))) {
					setComponentsInMonthly(lines, trigger);

				}

			}
		}

		taskToReturn.setTrigger(trigger);
	}

	/*
	 * Returns the text after the colon of the first line containing the
	 * parameter name, or an empty string
	 */
	private String getParamValue(String[] lines, String paramName) {
		// Returns the text after the colon of the first line containing the name, trimmed, or ""
		// when no line matches.
		String result = "";
		for (int i = 0; i < lines.length; i++) {

			if (lines[i].contains(paramName)) {
				// The colon search starts at an index equal to the name's length, so for a name
				// that itself contains a colon, like "Repeat: Every", the colon after the full
				// name is found when the name starts the line; if none is found, the whole line is
				// returned.
				int colonIndex = lines[i].indexOf(':', paramName.length());

				return lines[i].substring(colonIndex + 1).trim();

			}
		}
		return result;
	}

	private void setStartTime(String[] lines, Trigger trigger) {
		String startDate = getParamValue(lines, "Start Date");
		// The date is read by position as month/day/year.
		String[] dateArr = startDate.split("/");

		int year = Integer.parseInt(dateArr[2].trim());
		int month = Integer.parseInt(dateArr[0].trim());
		int day = Integer.parseInt(dateArr[1].trim());

		String startTime = getParamValue(lines, "Start Time");

		String[] timeArr = startTime.split(":");
		// Converts 12-hour time to 24-hour: 1 PM gives 13, 12 PM stays 12 through (12 % 12) + 12,
		// and 12 AM becomes 0.
		int hours = Integer.parseInt(timeArr[0].trim());
		if (startTime.contains("PM"))
			hours = (hours % 12) + 12;
		if (startTime.contains("AM") && hours == 12)
			hours = 0;

		int mins = Integer.parseInt(timeArr[1].trim());

		// Calendar months are zero-based, hence month - 1.
		trigger.setStartDate(new GregorianCalendar(year, month - 1, day, hours,
				mins));

	}

	private void setComponentsInHourly(String[] lines, Trigger trigger) {

		trigger.setSchType(SchedulerConstants.HOURLY);

		String repeat = getParamValue(lines, "Repeat: Every");

		// The number before the first space in the repeat value is the hour count, stored as
		// minutes; a value starting "2 " gives 120.
		int hours = Integer.parseInt(repeat.substring(0, repeat.indexOf(' ')));

		trigger.setMinsInterval(hours * 60);

		// Calculate number of days between start date and end date
		String endDate = getParamValue(lines, "End Date");
		String[] dateArr = endDate.split("/");

		int year = Integer.parseInt(dateArr[2].trim());
		int month = Integer.parseInt(dateArr[0].trim());
		int day = Integer.parseInt(dateArr[1].trim());

		long milliS = new GregorianCalendar(year, month - 1, day)
				.getTimeInMillis()
				- trigger.getStartDate().getTimeInMillis();
		// The long division truncates before Math.ceil, and 1 is added; a start on day 1 at 10:00
		// with an end date of day 4 is 2 days 14 hours, giving 2 and then 3, matching the days
		// added at creation.
		int daysInterval = (int) Math.ceil(milliS / (24 * 60 * 60 * 1000)) + 1;

		trigger.setDaysInterval(daysInterval);

	}

	private void setComponentsInOnce(String[] lines, Trigger trigger) {
		trigger.setSchType(SchedulerConstants.ONCE);

	}

	private void setComponentsInDaily(String[] lines, Trigger trigger) {

		trigger.setSchType(SchedulerConstants.DAILY);

		String days = getParamValue(lines, "Days");

		String[] dayArr = days.split(" ");

		// The day interval is the token at index 1 of the space-split Days value.
		int daysInterval = Integer.parseInt(dayArr[1].trim());

		trigger.setDaysInterval(daysInterval);

	}

	private void setComponentsInWeekly(String[] lines, Trigger trigger) {

		trigger.setSchType(SchedulerConstants.WEEKLY);

		String days = getParamValue(lines, "Days");

		// Each day name is mapped back to its key by scanning DaysMap; a name that matches nothing
		// leaves 0 in that slot.
		String[] dayArr = days.split(",");

		int[] dayInt = new int[dayArr.length];

		for (int i = 0; i < dayArr.length; i++) {

			String dayName = dayArr[i].trim().toUpperCase();

			for (Map.Entry<Integer, String> entry : SchedulerConstants.DaysMap
					.entrySet()) {

				if (dayName.equalsIgnoreCase(entry.getValue())) {
					dayInt[i] = entry.getKey();
				}

			}

		}
		trigger.setDaysOfWeek(dayInt);

		String months = getParamValue(lines, "Months");

		String[] monthArr = months.split(" ");

		// The week interval is the token at index 1 of the space-split Months value.
		int weeksInterval = Integer.parseInt(monthArr[1].trim());

		trigger.setWeekInterval(weeksInterval);

	}

	/*
	 * A numeric days value means a monthly-by-date task; otherwise the value
	 * holds the week and day names of a monthly-by-day-of-week task
	 */
	private void setComponentsInMonthly(String[] lines, Trigger trigger) {

		String days = getParamValue(lines, "Days");
		String months = getParamValue(lines, "Months");

		int monthsArr[];

		String[] monthNamesArr = months.split(",");

		try {
			// A number in Days means a by-date task; a parse failure switches to the by-weekday
			// branch.
			int dayOfMonth = Integer.parseInt(days);

			trigger.setSchType(SchedulerConstants.MONTHLY_DATE);

			trigger.setDayOfMonth(dayOfMonth);

			// Month names are mapped back to keys by scanning MonthsMap; an unmatched name leaves
			// 0.
			monthsArr = new int[monthNamesArr.length];

			for (int i = 0; i < monthNamesArr.length; i++) {

				String monthName = monthNamesArr[i].trim().toUpperCase();

				for (Map.Entry<Integer, String> entry : SchedulerConstants.MonthsMap
						.entrySet()) {

					if (monthName.equalsIgnoreCase(entry.getValue())) {
						monthsArr[i] = entry.getKey();
					}

				}

			}

			trigger.setMonths(monthsArr);

		} catch (NumberFormatException ne) {

			trigger.setSchType(SchedulerConstants.MONTHLY_DOW);

			// The Days value is split on spaces: the first token is looked up in WeeksMap as the
			// week of month, the second in DaysMap as a single weekday.
			String[] daysName = days.split(" ");

			String weekName = daysName[0].trim();

			String dayOfWeekName = daysName[1].trim();

			for (Map.Entry<Integer, String> weekNameEntry : SchedulerConstants.WeeksMap
					.entrySet()) {
				if (weekName.equalsIgnoreCase(weekNameEntry.getValue())) {
					trigger.setWeekOfMonth(weekNameEntry.getKey());
				}
			}
			for (Map.Entry<Integer, String> dayNameEntry : SchedulerConstants.DaysMap
					.entrySet()) {
				if (dayOfWeekName.equalsIgnoreCase(dayNameEntry.getValue())) {
					int dayInt[] = { dayNameEntry.getKey() };
					trigger.setDaysOfWeek(dayInt);
				}
			}

			monthsArr = new int[monthNamesArr.length];

			for (int i = 0; i < monthNamesArr.length; i++) {

				String monthName = monthNamesArr[i].trim().toUpperCase();

				for (Map.Entry<Integer, String> entry : SchedulerConstants.MonthsMap
						.entrySet()) {

					if (monthName.equalsIgnoreCase(entry.getValue())) {
						monthsArr[i] = entry.getKey();
					}

				}

			}

			trigger.setMonths(monthsArr);

		}

	}

}
