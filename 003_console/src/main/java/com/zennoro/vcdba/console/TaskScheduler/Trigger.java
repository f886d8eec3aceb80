/*
 * Carries the recurrence settings of one scheduled task as plain fields with getters and setters
 * and no checks. The schedule type decides which of the other fields the parser fills: for
 * example, an interval in minutes for hourly runs, or weekday and month arrays for weekly and
 * monthly ones.
 */
package com.zennoro.vcdba.console.TaskScheduler;

import java.util.GregorianCalendar;

public class Trigger {
	private int schType;
	/**
	 * Stored in minutes.
	 */
	private int minsInterval;
	private int daysInterval;
	private int weekInterval;
	/**
	 * Holds weekday codes 1 to 7 from SchedulerConstants; the setter keeps the caller's array
	 * reference instead of making a copy.
	 */
	private int[] daysOfWeek;
	private int dayOfMonth;
	private int[] months;
	private int weekOfMonth;
	
	public int getMinsInterval() {
		return minsInterval;
	}
	public void setMinsInterval(int minsInterval) {
		this.minsInterval = minsInterval;
	}

	private GregorianCalendar startDate;

	public int getDayOfMonth() {
		return dayOfMonth;
	}
	public void setDayOfMonth(int dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}
	public int getDaysInterval() {
		return daysInterval;
	}
	public void setDaysInterval(int daysInterval) {
		this.daysInterval = daysInterval;
	}
	public int[] getDaysOfWeek() {
		return daysOfWeek;
	}
	public void setDaysOfWeek(int[] daysOfWeek) {
		this.daysOfWeek = daysOfWeek;
	}
	public int[] getMonths() {
		return months;
	}
	public void setMonths(int[] months) {
		this.months = months;
	}
	public int getSchType() {
		return schType;
	}
	public void setSchType(int schType) {
		this.schType = schType;
	}
	public int getWeekInterval() {
		return weekInterval;
	}
	public void setWeekInterval(int weekInterval) {
		this.weekInterval = weekInterval;
	}
	public int getWeekOfMonth() {
		return weekOfMonth;
	}
	public void setWeekOfMonth(int weekOfMonth) {
		this.weekOfMonth = weekOfMonth;
	}
	public GregorianCalendar getStartDate() {
		return startDate;
	}
	public void setStartDate(GregorianCalendar startDate) {
		this.startDate = startDate;
	}
	
}
