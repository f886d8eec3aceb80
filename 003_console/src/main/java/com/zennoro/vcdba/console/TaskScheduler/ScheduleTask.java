/*
 * Holds one scheduled task as plain values that other code fills in and reads. The constructor
 * fixes the task name and appType, which have no setters. Every other field starts null and is set
 * through its setter. Last run time, last result and host name have getters but no setters in this
 * class.
 */
package com.zennoro.vcdba.console.TaskScheduler;

/**
 * One scheduled task of an application (appType): the .bat script it runs, the commands and
 * description kept in that script, the account it runs under and its trigger. The run times,
 * status, last result and host are what the scheduler reports for the task.
 */
public class ScheduleTask {
	private String taskName;
	private int appType;
	private String scriptPath;
	private String description;
	private String commandText;
	private String username;
	private String password;
	private String nextRunTime;
	private String status;
	private String lastRunTime;
	private String lastResult;
	private String hostName;
	/**
	 * Stored by reference: the setter keeps the caller's Trigger object itself, so changes made to
	 * it later show through getTrigger.
	 */
	private Trigger trigger;

	/**
	 * Only the name and the application type are required; script, account, command text and
	 * trigger stay null until their setters are called.
	 */
	public ScheduleTask(String taskName, int appType) {
		this.taskName = taskName;
		this.appType = appType;
	}

	public String getTaskName() {
		return taskName;
	}
	public String getScriptPath() {
		return scriptPath;
	}
	public void setScriptPath(String scriptPath) {
		this.scriptPath = scriptPath;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCommandText() {
		return commandText;
	}
	public void setCommandText(String commandText) {
		this.commandText = commandText;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getNextRunTime() {
		return nextRunTime;
	}
	public void setNextRunTime(String nextRunTime) {
		this.nextRunTime = nextRunTime;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getLastRunTime() {
		return lastRunTime;
	}
	public String getLastResult() {
		return lastResult;
	}
	public String getHostName() {
		return hostName;
	}
	public Trigger getTrigger() {
		return trigger;
	}
	public void setTrigger(Trigger trigger) {
		this.trigger = trigger;
	}
}
