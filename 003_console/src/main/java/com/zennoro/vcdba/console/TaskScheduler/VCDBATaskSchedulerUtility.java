package com.zennoro.vcdba.console.TaskScheduler;

import java.util.ArrayList;

import javax.swing.JComponent;

/**
 * Operations on scheduled CLI tasks. The retrieve methods and getDetail take an application id,
 * while isTaskExists checks by job name alone.
 */
public interface VCDBATaskSchedulerUtility{

	/*
	 * Create CLI task. 
	 */
	public int createScheduleTask(ScheduleTask scheduleTask);
	
	
	/*
	 * Edit CLI Task
	 */
	public String editScheduleTask(ScheduleTask scheduleTask, String oldScriptPath);
		
	
	/*
	 * Delete CLI task.
	 */
	public String deleteScheduleTask(ScheduleTask scheduleTask);
	
	
	/*
	 * Run CLI task.
	 */
	public String runScheduleTask(ScheduleTask scheduleTask);
	
	
	/*
	 * Retrieve CLI task
	 */
	public ScheduleTask retrieveScheduleTask(String jobName, int appID);

	
	/*
	 * Retrieve all CLI task
	 */
	public ArrayList<ScheduleTask> retrieveAllScheduleTask(int appID);
	
	
	/*
	 * Check if the CLI task exists.
	 */
	public Boolean isTaskExists(String jobName);
	
	
	/*
	 * Returns the detail component for the scheduled tasks
	 */
	public JComponent getDetail(String taskName, int appId);
	
	
	/*
	 * Return the task error message
	 */
	public String getExecuteCmdError();
	
	
	/*
	 * Return the task output
	 */
	public String getExecuteCmdOutput();
}
