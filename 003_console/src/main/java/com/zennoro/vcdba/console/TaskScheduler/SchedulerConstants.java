/*
 * Defines the integer codes and labels that the scheduler uses to describe how a task recurs, plus
 * lookup maps that turn those codes back into short display text. Schedule-type, weekday,
 * week-of-month and month codes are all one-based. The static block fills each map once, when the
 * class loads, keyed by the same numbers as the constants.
 */
package com.zennoro.vcdba.console.TaskScheduler;

import java.util.HashMap;

public class SchedulerConstants {

	public static final int RME = 1;
	public static final int RMS = 2;
	public static final int RMO = 3;
	
	/**
	 * This label is separate from the numeric ONCE code below; ScheduleTypeMap maps ONCE to the
	 * shorter text Once.
	 */
	public final static String ONE_TIME_ONLY = "One Time Only";
	public final static int ONCE = 1;
	public final static int HOURLY = 2;
	public final static int DAILY = 3;
	public final static int WEEKLY = 4;
	public final static int MONTHLY_DATE = 5;
	public final static int MONTHLY_DOW = 6;

	/**
	 * Weekday codes run from 1 for Sunday to 7 for Saturday, the same numbering as
	 * java.util.Calendar.SUNDAY through SATURDAY.
	 */
	public final static int SUN = 1;
	public final static int MON = 2;
	public final static int TUE = 3;
	public final static int WED = 4;
	public final static int THU = 5;
	public final static int FRI = 6;
	public final static int SAT = 7;

	public final static int FIRST_WEEK = 1;
	public final static int SECOND_WEEK = 2;
	public final static int THIRD_WEEK = 3;
	public final static int FOURTH_WEEK = 4;
	public final static int FIFTH_WEEK = 5;

	/**
	 * Month codes are one-based, so they do not line up with java.util.Calendar months, which
	 * start at JANUARY = 0.
	 */
	public final static int JAN = 1;
	public final static int FEB = 2;
	public final static int MAR = 3;
	public final static int APR = 4;
	public final static int MAY = 5;
	public final static int JUN = 6;
	public final static int JUL = 7;
	public final static int AUG = 8;
	public final static int SEP = 9;
	public final static int OCT = 10;
	public final static int NOV = 11;
	public final static int DEC = 12;

	public final static String SCH_TYPE = "Schedule Type";
	public final static String START_TIME = "Start Time";
	public final static String START_DATE = "Start Date";
	public final static String END_DATE = "End Date";
	public final static String REPEAT_EVERY = "Repeat: Every";
	public final static String DAYS = "Days";
	public final static String MONTHS = "Months";

	public final static HashMap<Integer, String> MonthsMap = new HashMap<Integer, String>();
	public final static HashMap<Integer, String> DaysMap = new HashMap<Integer, String>();
	public final static HashMap<Integer, String> WeeksMap = new HashMap<Integer, String>();
	public final static HashMap<Integer, String> ScheduleTypeMap = new HashMap<Integer, String>();

	static {
		MonthsMap.put(1, "JAN");
		MonthsMap.put(2, "FEB");
		MonthsMap.put(3, "MAR");
		MonthsMap.put(4, "APR");
		MonthsMap.put(5, "MAY");
		MonthsMap.put(6, "JUN");
		MonthsMap.put(7, "JUL");
		MonthsMap.put(8, "AUG");
		MonthsMap.put(9, "SEP");
		MonthsMap.put(10, "OCT");
		MonthsMap.put(11, "NOV");
		MonthsMap.put(12, "DEC");
		
		DaysMap.put(1, "SUN");
		DaysMap.put(2, "MON");
		DaysMap.put(3, "TUE");
		DaysMap.put(4, "WED");
		DaysMap.put(5, "THU");
		DaysMap.put(6, "FRI");
		DaysMap.put(7, "SAT");
		
		WeeksMap.put(1, "First");
		WeeksMap.put(2, "Second");
		WeeksMap.put(3, "Third");
		WeeksMap.put(4, "Fourth");
		WeeksMap.put(5, "Fifth");
		
		ScheduleTypeMap.put(ONCE, "Once");
		ScheduleTypeMap.put(HOURLY, "Hourly");
		ScheduleTypeMap.put(DAILY, "Daily");
		ScheduleTypeMap.put(WEEKLY, "Weekly");
		// Both monthly variants share the text Monthly, so a label looked up here cannot tell a
		// date-of-month schedule from a weekday-of-month one.
		ScheduleTypeMap.put(MONTHLY_DATE, "Monthly");
		ScheduleTypeMap.put(MONTHLY_DOW, "Monthly");
	}
}
