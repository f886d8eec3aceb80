package com.zennoro.vcdba.console.TaskScheduler;

import com.zennoro.vcdba.console.common.RMScheduleUtil;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class VCDBAWinApiTaskSchedulerUtil implements VCDBATaskSchedulerUtility {
	
	private String error = "";
	private String output = "";
	private ArrayList<ScheduleTask> tasks = null;

	@Override
	public int createScheduleTask(ScheduleTask newTask) {	
		int status = 0;
		FileWriter fstream = null;
		String batFileCreateResult = "";
		
		//Error do not create task if Start time is earlier than current time
		 Date currentTime = new Date();
		 Date startTime = newTask.getTrigger().getStartDate().getTime();
		 if (currentTime.compareTo(startTime) > 0) {
			status = -1;
			error = vcdbaRes.getLS("TITLE.ERROR", vcdbaRes.rb) + ": " + vcdbaRes.getLS("MSG.START_TIME_EARLIER", vcdbaRes.rb);
			output = "";
			return status;
		 }
		
		try {
			vcdbaTaskSchedulerNative nativeUtils = vcdbaTaskSchedulerNative.getInstance();		
			batFileCreateResult = nativeUtils.createTask(newTask);
			if (batFileCreateResult.toLowerCase().contains("success")) {
				status = 1;
				MessageFormat mf = new MessageFormat("");
				mf.applyPattern(vcdbaRes.getLS("LB.TASK_MANAGER_CREATESUCCESS",
						vcdbaRes.rb));
				output = mf.format(new Object[] { newTask.getTaskName() });
				error = "";
				
				//Create bat file based on the specified path
				String scriptPath = newTask.getScriptPath();			
				String batPath = scriptPath.substring(0, scriptPath.lastIndexOf("\\"));
				File batFile = new File(batPath);
				if (!batFile.exists()) {
					batFile.mkdirs();
				}
				
				fstream = new FileWriter(scriptPath);
				BufferedWriter out = new BufferedWriter(fstream);
				out.write(newTask.getCommandText());
				out.write("\n");
				//Close the output stream
				out.close();	
								
			} else {
				status = -1;
				error = "ERROR:" + batFileCreateResult;
				output = "";
			}
			
		} catch (IOException ie) {
			status = -1;
			error = "ERROR:" + ie.getMessage();
			output = "";
			vcdbaLog.getInstance().logEx(0, "vcdbaWinApiTaskSchedulerUtil", 
					"Exception ocurred while creating bat file:" + newTask.getScriptPath(), ie);
		} 		
		catch (Exception e) {
			vcdbaLog.getInstance().logEx(0, "vcdbaWinApiTaskSchedulerUtil", 
					"Exception ocurred while creating task:" + newTask.getTaskName(), e);
		} finally {
			 try {
				 if (fstream != null)
					 fstream.close();
			} catch (IOException e1) {
				vcdbaLog.getInstance().logEx(0, "vcdbaWinApiTaskSchedulerUtil", 
						"Exception ocurred while closing fstream file", e1);
			}
		}
		
		return status;
	}

	@Override
	public String editScheduleTask(ScheduleTask editTask, String oldScriptPath) {
		FileWriter fstream = null;
		String taskEditResult = "";
		
		//Error do not edit task if Start time is earlier than current time
		 Date currentTime = new Date();
		 Date startTime = editTask.getTrigger().getStartDate().getTime();
		 if (currentTime.compareTo(startTime) > 0) {
			error = vcdbaRes.getLS("TITLE.ERROR", vcdbaRes.rb) + ": " + vcdbaRes.getLS("MSG.START_TIME_EARLIER", vcdbaRes.rb);
			output = "";
			return error;
		 }
		
		vcdbaTaskSchedulerNative nativeUtils = vcdbaTaskSchedulerNative.getInstance();
		try {
			//output from native
			taskEditResult = nativeUtils.editTask(editTask);
			if (taskEditResult.toLowerCase().contains("success")) {
				output = taskEditResult;
				error = "";
				String scriptPath = editTask.getScriptPath();				
				//Create bat file based on the specified path
				if (scriptPath.contains("\"")) {
					scriptPath = scriptPath.substring(1, scriptPath.length()-1);
				}				
				if (oldScriptPath.contains("\"")) {
					oldScriptPath = oldScriptPath.substring(1, oldScriptPath.length()-1);
				}
				if (!scriptPath.contentEquals(oldScriptPath)) {				
					String batPath = scriptPath.substring(0, scriptPath.lastIndexOf("\\"));
					File batFile = new File(batPath);
					if (!batFile.exists()) {
						batFile.mkdirs();
					}				
					fstream = new FileWriter(scriptPath);
					BufferedWriter out = new BufferedWriter(fstream);
					out.write(editTask.getCommandText());
					out.write("\n");
					//Close the output stream
					out.close();
					//Delete the old bat file
					File file = new File(oldScriptPath);
					file.delete();					
				} else {
					//Update the existing batch file					
					fstream = new FileWriter(oldScriptPath);
					BufferedWriter out = new BufferedWriter(fstream);
					out.write(editTask.getCommandText());
					out.write("\n");
					//Close the output stream
					out.close();
				}				
			} else {
				error = taskEditResult;
				output = "";
			}			
		} catch (IOException ioe) {
			taskEditResult = "ERROR:" + ioe.getMessage();
			error = taskEditResult;
			output = "";
			vcdbaLog.getInstance().logEx(0, "vcdbaWinApiTaskSchedulerUtil", 
					"Exception ocurred while creating bat file:" + editTask.getScriptPath(), ioe);		
		} 		
		catch (Exception e) {
			vcdbaLog.getInstance().logEx(0, "vcdbaWinApiTaskSchedulerUtil", 
					"Exception ocurred while creating task:" + editTask.getTaskName(), e);
		} finally {
			 try {
				 if (fstream != null)
					 fstream.close();
			} catch (IOException e) {
				vcdbaLog.getInstance().logEx(0, "vcdbaWinApiTaskSchedulerUtil", 
						"Exception ocurred while closing fstream file", e);
			} 
		}		
		return taskEditResult;
	}

	@Override
	public String deleteScheduleTask(ScheduleTask deleteTask) {
		String deleteTaskResult = "";
		try {
			vcdbaTaskSchedulerNative nativeUtils = vcdbaTaskSchedulerNative.getInstance();
			deleteTaskResult = nativeUtils.deleteTask(deleteTask.getTaskName());
			//delete the batch file if deleted task successfully.
			if (deleteTaskResult.toLowerCase().contains("success")) {
				String scriptPath = deleteTask.getScriptPath();
				if (scriptPath.contains("\"")) {
					scriptPath = scriptPath.substring(1, scriptPath.length()-1);
				}
				File batFile = new File(scriptPath);
				batFile.delete();
			}
		} catch (Exception e) {
			vcdbaLog.getInstance().logEx(0, "vcdbaWinApiTaskSchedulerUtil", 
					"Exception ocurred while deleting task:" + deleteTask.getTaskName(), e);
		}
		return deleteTaskResult;
	}

	@Override
	public String runScheduleTask(ScheduleTask runTaskNow) {		
		String runTaskCommandOutput = "";
		try {
			vcdbaTaskSchedulerNative nativeUtils = vcdbaTaskSchedulerNative.getInstance();
			runTaskCommandOutput = nativeUtils.runTask(runTaskNow.getTaskName());
		} catch (Exception e) {
			vcdbaLog.getInstance().logEx(0, "vcdbaWinApiTaskSchedulerUtil", 
					"Exception ocurred while running task:" + runTaskNow.getTaskName(), e);
		}		
		return runTaskCommandOutput;
	}

	@Override
	public ScheduleTask retrieveScheduleTask(String taskName , int appID) {
		ScheduleTask schedTask = null;		
		try {
			vcdbaTaskSchedulerNative nativeUtils = vcdbaTaskSchedulerNative.getInstance();
			schedTask = nativeUtils.retrieveTask(appID,taskName);
		} catch (Exception e) {
			vcdbaLog.getInstance().logEx(0, "vcdbaWinApiTaskSchedulerUtil", 
					"Exception ocurred while retireving task:" + taskName, e);
		}		
		return schedTask;
	}

	@Override
	public ArrayList<ScheduleTask> retrieveAllScheduleTask(int appID) {
		//Get all tasks information from the system
		ArrayList<ScheduleTask> resultTasks = new ArrayList<ScheduleTask>();
		ScheduleTask[] retrievedTasks = null;
		try {
			vcdbaTaskSchedulerNative nativeUtils = vcdbaTaskSchedulerNative.getInstance();
			retrievedTasks = nativeUtils.retrieveAllTasks(appID);
			if (retrievedTasks == null)
				return resultTasks;
			for (ScheduleTask aTask : retrievedTasks) {
				resultTasks.add(aTask);
			}
			this.tasks = resultTasks;			
		} catch (Exception e) {
			vcdbaLog.getInstance().logEx(0, "vcdbaWinApiTaskSchedulerUtil", 
					"Exception ocurred while retrieving all tasks", e);
		}		
		return resultTasks;
	}
	
	@Override
	public Boolean isTaskExists(String taskName) {		
		boolean isExists = true;
		try {
			vcdbaTaskSchedulerNative nativeUtils = vcdbaTaskSchedulerNative.getInstance();
			isExists = nativeUtils.isTaskExists(taskName);
		} catch (Exception e) {
			vcdbaLog.getInstance().logEx(0, "vcdbaWinApiTaskSchedulerUtil", 
					"Exception ocurred while running isTaskExists", e);
		}
		return isExists;
	}

	@Override
	public JComponent getDetail(String taskName, int appID) {
		JPanel detailPane = new JPanel();
		try {			
			ScheduleTask task = getScheduleTask(taskName);
			StringBuilder detail = new StringBuilder();
			Vector columnNames = new Vector();
			
			// Table Headers
			columnNames.add("Parameters");
			columnNames.add("Values");
			
			Vector data = new Vector();
			
			//Add Task Details
			addTaskDetails(task, data);
			
			//Add trigger details
			addTriggerDetails(task, data);
			
			JTable table = new JTable(data, columnNames);
			table.setEnabled(false);
			
			table.getColumnModel().getColumn(0).setPreferredWidth(50);
			table.getColumnModel().getColumn(1).setPreferredWidth(180);
			
			detailPane.add(new JScrollPane(table));
		} catch (Exception e) {
			vcdbaLog.getInstance().logEx(0, "vcdbaWinApiTaskSchedulerUtil", 
					"Exception ocurred while building detail for " + taskName, e);
		}		
		return detailPane;
	}

	@Override
	public String getExecuteCmdError() {
		return error;
	}

	@Override
	public String getExecuteCmdOutput() {
		return output;
	}
	
	//Get schedule task from the collection.
	private ScheduleTask getScheduleTask(String taskName) {
		ScheduleTask stask = null;
		for (ScheduleTask task : tasks) {
			if (task.getTaskName().contentEquals(taskName)) {
				stask = task;
				break;
			}
		}
		return stask;
	}
	
	private void addTaskDetails(ScheduleTask task, Vector data) {
		//Task Name
		Vector taskName = new Vector();
		taskName.add(vcdbaRes.getLS("LB.TASK_MANAGER_TASKNAME_DISPLAY",
				vcdbaRes.rb));
		taskName.add(task.getTaskName());
		data.add(taskName);
		//Next RUn Time
		Vector nextRunTime = new Vector();
		nextRunTime.add(vcdbaRes.getLS("LB.TASK_MANAGER_NEXTRUNTIME",
				vcdbaRes.rb));		
		nextRunTime.add(task.getNextRunTime());
		data.add(nextRunTime);
		//Status
		Vector status = new Vector();
		status.add(vcdbaRes.getLS("LB.TASK_MANAGER_STATUS",
				vcdbaRes.rb));		
		status.add(task.getStatus());
		data.add(status);
		//Last RUn Time
		Vector lastRunTime = new Vector();
		lastRunTime.add(vcdbaRes.getLS("LB.TASK_MANAGER_LASTRUNTIME",
				vcdbaRes.rb));				
		lastRunTime.add(task.getLastRunTime());
		data.add(lastRunTime);
		//LAst Result
		Vector lastResult = new Vector();
		lastResult.add(vcdbaRes.getLS("LB.TASK_MANAGER_LASTRESULT",
				vcdbaRes.rb));				
		lastResult.add(task.getLastResult());
		data.add(lastResult);
		//Script path
		Vector scriptPath = new Vector();
		scriptPath.add(vcdbaRes.getLS("LB.TASK_MANAGER_TASKTORUN",
				vcdbaRes.rb));				
		scriptPath.add(task.getScriptPath());
		data.add(scriptPath);
		//Comment
		Vector comment = new Vector();
		comment.add(vcdbaRes.getLS("LB.TASK_MANAGER_COMMENT",
				vcdbaRes.rb));				
		comment.add(task.getDescription());
		data.add(comment);
		//Run as User line
		Vector runAS = new Vector();
		runAS.add(vcdbaRes.getLS("LB.TASK_MANAGER_RUNUSER",
				vcdbaRes.rb));				
		runAS.add(task.getUsername());
		data.add(runAS);
		//Host name
		Vector scriptRunHost = new Vector();
		scriptRunHost.add(vcdbaRes.getLS("LB.TASK_MANAGER_HOSTNAME",
				vcdbaRes.rb));					
		scriptRunHost.add(task.getHostName());
		data.add(scriptRunHost);		
	}
	
	private void addTriggerDetails(ScheduleTask task, Vector data) {

		//Trigger details
		Trigger trigger = task.getTrigger();
		
		//Start Date
		GregorianCalendar cal = trigger.getStartDate();
		
		//Start Time
		Vector startTime = new Vector();
		startTime.add(vcdbaRes.getLS("LB.TASK_MANAGER_STARTTIME",
				vcdbaRes.rb));
		String timefmt = RMScheduleUtil.getSysTimeFormat();
		SimpleDateFormat timeFormat = new SimpleDateFormat(timefmt);
		startTime.add(timeFormat.format(cal.getTime()));
		data.add(startTime);
		
		//Start Date
		Vector startDate = new Vector();
		startDate.add(vcdbaRes.getLS("LB.TASK_MANAGER_STARTDATE",
				vcdbaRes.rb));		
		String datefmt = RMScheduleUtil.getSysDateFormat();
		SimpleDateFormat dateFormat = new SimpleDateFormat(datefmt);	    
		Date date = new Date(cal.getTimeInMillis());
		startDate.add(dateFormat.format(date));
		data.add(startDate);
		
		//Type
		Vector schType = new Vector();
		schType.add(vcdbaRes.getLS("LB.TASK_MANAGER_SCHTYPE",
				vcdbaRes.rb));	
		
		//Days
		Vector days = new Vector();
		days.add(vcdbaRes.getLS("LB.TASK_MANAGER_DAYS",
				vcdbaRes.rb));		
		
		//Repeat
		Vector repeatValue = new Vector();
		repeatValue.add(vcdbaRes.getLS("LB.TASK_MANAGER_REPEAT",
			vcdbaRes.rb));
		
		//Duration of Repeat
		Vector durationRepeatValue = new Vector();
		durationRepeatValue.add(vcdbaRes.getLS("LB.TASK_MANAGER_DURATION",
				vcdbaRes.rb));
		
		//Months
		Vector months = new Vector();
		months.add(vcdbaRes.getLS("LB.TASK_MANAGER_MONTHS",
				vcdbaRes.rb));
		
		int triggerType = trigger.getSchType();
		MessageFormat mf = new MessageFormat("");
		switch (triggerType) {
			case SchedulerConstants.ONCE:
				schType.add(vcdbaRes.getLS("LB.TASK_MANAGER_ONCE"
						, vcdbaRes.rb));
				data.add(schType);
				break;
			case SchedulerConstants.DAILY:
				schType.add(vcdbaRes.getLS("LB.TASK_MANAGER_DAILY"
						, vcdbaRes.rb));
				data.add(schType);
				mf.applyPattern(vcdbaRes.getLS("LB.TASK_MANAGER_EVERYDAY", vcdbaRes.rb));
				repeatValue.add(mf.format(new Object[]{trigger.getDaysInterval()}));
				data.add(repeatValue);
				break;
			case SchedulerConstants.HOURLY:
				schType.add(vcdbaRes.getLS("LB.TASK_MANAGER_HOURLY"
						, vcdbaRes.rb));
				data.add(schType);
				mf.applyPattern(vcdbaRes.getLS("LB.TASK_MANAGER_EVERYHOUR", vcdbaRes.rb));
				repeatValue.add(mf.format(new Object[]{trigger.getMinsInterval() / 60}));
				data.add(repeatValue);
				if (trigger.getDaysInterval() > 0) {
					durationRepeatValue.add(String.valueOf(trigger.getDaysInterval()) + " " + vcdbaRes.getLS("LB.WZ_SCH_DAILY_DAYS", vcdbaRes.rb));
				} else {
					durationRepeatValue.add(vcdbaRes.getLS("LB.WZ_SCH_HOUR_INDEFINITE", vcdbaRes.rb));
				}
				data.add(durationRepeatValue);
				break;
			case SchedulerConstants.WEEKLY:
				schType.add(vcdbaRes.getLS("LB.TASK_MANAGER_WEEKLY"
						, vcdbaRes.rb));
				data.add(schType);
				mf.applyPattern(vcdbaRes.getLS("LB.TASK_MANAGER_EVERYWEEK", vcdbaRes.rb));
				repeatValue.add(mf.format(new Object[]{trigger.getWeekInterval()}));
				data.add(repeatValue);
				int[] selectedDays = trigger.getDaysOfWeek();
				String daysStr = "";
				for (int i=0 ; i< selectedDays.length ; i++) {
					daysStr += SchedulerConstants.DaysMap.get(selectedDays[i]) + " ";
				}
				days.add(daysStr);
				data.add(days);
				break;
			case SchedulerConstants.MONTHLY_DATE: { //Monthly on a day of the month
				schType.add(vcdbaRes.getLS("LB.TASK_MANAGER_MONTHLY"
						, vcdbaRes.rb));
				data.add(schType);
				days.add(String.valueOf(trigger.getDayOfMonth()));
				data.add(days);
				int[] selectedMonths = trigger.getMonths();
				String monthStr = "";
				for (int i=0 ; i< selectedMonths.length ; i++) {
					monthStr += SchedulerConstants.MonthsMap.get(selectedMonths[i]) + " ";
				}
				months.add(monthStr);
				data.add(months);
				break;
			}
			case SchedulerConstants.MONTHLY_DOW: { //Monthly on a weekday of a given week
				schType.add(vcdbaRes.getLS("LB.TASK_MANAGER_MONTHLY"
						, vcdbaRes.rb));
				data.add(schType);
				days.add(SchedulerConstants.WeeksMap.get(trigger.getWeekOfMonth()) + " " + SchedulerConstants.DaysMap.get(trigger.getDaysOfWeek()[0]));
				data.add(days);
				int[] selectedMonths = trigger.getMonths();
				String monthStr = "";
				for (int i=0 ; i< selectedMonths.length ; i++) {
					monthStr += SchedulerConstants.MonthsMap.get(selectedMonths[i]) + " ";
				}
				months.add(monthStr);
				data.add(months);
				break;
			}
		}
	}
}
