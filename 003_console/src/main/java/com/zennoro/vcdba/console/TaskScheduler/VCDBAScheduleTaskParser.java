/*
 * Turns the choices made on a scheduling wizard page into a ScheduleTask with its Trigger.
 * parsePage first fills in the task's name, script path, description, command, account and
 * password. It then checks the recurrence radio buttons in order and hands a fresh Trigger to one
 * of the set...ScheduleParams helpers, each of which reads the start-time combo and the controls
 * for that pattern. The script path is built from a folder found through the registry for the
 * application code given to the constructor.
 */
package com.zennoro.vcdba.console.TaskScheduler;

import com.zennoro.vcdba.console.Dialogs.schedulerWizardPage.scheduleTaskPage;
import com.zennoro.vcdba.console.common.RMScheduleUtil;
import com.zennoro.vcdba.console.registry.Registry;
import com.zennoro.vcdba.console.util.Settings;
import com.zennoro.vcdba.console.util.vcdbaLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

public class VCDBAScheduleTaskParser {

	private scheduleTaskPage schPage = null;
	private int app;
    protected String strDateFormat = null;

    public VCDBAScheduleTaskParser(scheduleTaskPage schPage, int app){
    	this.schPage = schPage;
    	this.app = app;
    }
    
    /**
     * Returns null instead of throwing: any exception while reading the page, such as a
     * non-numeric entry in a text field, is logged and the partly built task is discarded. If no
     * recurrence radio is selected, the trigger is still attached with its defaults, schedule type
     * 0 and no start date.
     */
    public ScheduleTask parsePage(){
		Trigger tObj = null;
		ScheduleTask sObj = null;

		try {
			sObj = new ScheduleTask(schPage.getTaskName(),app);
			sObj.setScriptPath(getBatFilePath(schPage.getScriptFileName(), app));
			sObj.setDescription(schPage.getCommandDescription());
			sObj.setCommandText(schPage.getCLI());
			sObj.setUsername(RMScheduleUtil.getUserDomainName());
			sObj.setPassword(schPage.getPasswd());
			
			tObj = new Trigger();
			if (schPage.getOnceRadio().isSelected()) {
				// One time only
				setOnceScheduleParams(tObj);
			} else if(schPage.getHourlyRadio().isSelected()) {
				// Hourly
				setHourlyScheduleParams(tObj);
			} else if(schPage.getDailyRadio().isSelected()) {
				// Daily
				setDailyScheduleParams(tObj);
			} else if(schPage.getWeeklyRadio().isSelected()) {
				// Weekly
				setWeeklyScheduleParams(tObj);
			} else if(schPage.getMonthlyRadio().isSelected()) {
				// Monthly
				setMonthlyScheduleParams(tObj);
			}

			sObj.setTrigger(tObj);

		} catch (Exception e) {
			vcdbaLog.getInstance().logEx(0,
										 getClass().toString(),
										 "Exception ocurred while parsing schPage",
										 e);
			sObj = null;
		}
		return sObj;
	}
	
    /**
     * Looks up a base location in the registry for application code 1 or 2 and lets Settings
     * derive the task folder from it; any other code passes an empty string to
     * Settings.getTaskFolder.
     */
    @SuppressWarnings("deprecation")
	private String getTasksFolder(int app){
		String batFilesLoc = "";
		String taskFolder = "";
		new Registry();
		if (app == 1){
			batFilesLoc = Registry.getRegistryValue("RM_Exchange\" /v RepPath", "REG_SZ");
		}
		else if (app == 2){
			batFilesLoc = Registry.getRegistryValue("RM_SQL\" /v DataFilePath", "REG_SZ");
		}
		taskFolder = Settings.getTaskFolder(batFilesLoc);
		return taskFolder;		
	}
	
	/**
	 * Example: a folder F and the job name nightly give F, then the platform file separator, then
	 * nightly.bat.
	 */
	public String getBatFilePath(String jobName, int app){
		String taskFolder = getTasksFolder(app);
		String file_name = taskFolder + System.getProperty("file.separator") + jobName + ".bat";
		return file_name;
	}
	
	/**
	 * The time chosen in the combo, such as 14:30, is split on the colon into hour 14 and minute
	 * 30 and written over the date taken from the one-time date chooser.
	 */
	private void setOnceScheduleParams(Trigger tObj){
		tObj.setSchType(SchedulerConstants.ONCE);
		
		String startTime = (String)schPage.getStartTimeCombo().getSelectedItem();
		String[] splitTime = startTime.split(":");
		
		GregorianCalendar startDate = new GregorianCalendar();
		startDate.setTimeInMillis(schPage.getOnceStartDate().getDate().getTime());
		startDate.set(GregorianCalendar.HOUR_OF_DAY, Integer.parseInt(splitTime[0].trim()));
		startDate.set(GregorianCalendar.MINUTE, Integer.parseInt(splitTime[1].trim()));
		tObj.setStartDate(startDate);
	}
	
	private void setHourlyScheduleParams(Trigger tObj){
		tObj.setSchType(SchedulerConstants.HOURLY);
		
		String startTime = (String)schPage.getStartTimeCombo().getSelectedItem();
		String[] splitTime = startTime.split(":");
		
		// No date field is read here, so the start date is today with the chosen hour and minute.
		GregorianCalendar startDate = new GregorianCalendar();
		startDate.set(GregorianCalendar.HOUR_OF_DAY, Integer.parseInt(splitTime[0].trim()));
		startDate.set(GregorianCalendar.MINUTE, Integer.parseInt(splitTime[1].trim()));
		tObj.setStartDate(startDate);

		// The hour combo value is turned into minutes, so 2 becomes 120.
		tObj.setMinsInterval(Integer.parseInt(schPage.getHourly_hourCombo().getSelectedItem().toString()) * 60);
		// The run duration in days comes from the text field only when the duration option is
		// chosen; otherwise 0 is stored.
		if (schPage.getHourlyDurationRadio().isSelected()) {
			tObj.setDaysInterval(Integer.parseInt(schPage.getDurationDaysText().getText()));
		} else {
			tObj.setDaysInterval(0);
		}
	}
	
	private void setDailyScheduleParams(Trigger tObj){
		if (schPage.getDailyEveryRadio().isSelected()) {
			// every n Days
			tObj.setSchType(SchedulerConstants.DAILY);
			Date cDate = new Date(schPage.getDailyDateChooser().getDate().getTime());
			String startTime = (String)schPage.getStartTimeCombo().getSelectedItem();
			String[] splitTime = startTime.split(":");
			
			GregorianCalendar startDate = new GregorianCalendar();
			startDate.setTime(cDate);
			startDate.set(GregorianCalendar.HOUR_OF_DAY, Integer.parseInt(splitTime[0].trim()));
			startDate.set(GregorianCalendar.MINUTE, Integer.parseInt(splitTime[1].trim()));
			tObj.setStartDate(startDate);
			// The every-n-days count is trimmed before parsing, so surrounding spaces are
			// accepted.
			tObj.setDaysInterval(Integer.parseInt(schPage.getDailyEveryText().getText().trim()));

		} else {
			// week days only
			tObj.setSchType(SchedulerConstants.WEEKLY);
			// The weekdays-only choice is stored as a weekly schedule that runs every week on
			// Monday to Friday, with the start time applied to the date from the daily date
			// chooser.
			Date cDate = new Date(schPage.getDailyDateChooser().getDate().getTime());
			String startTime = (String)schPage.getStartTimeCombo().getSelectedItem();
			String[] splitTime = startTime.split(":");
			
			GregorianCalendar startDate = new GregorianCalendar();
			startDate.setTime(cDate);
			startDate.set(GregorianCalendar.HOUR_OF_DAY, Integer.parseInt(splitTime[0].trim()));
			startDate.set(GregorianCalendar.MINUTE, Integer.parseInt(splitTime[1].trim()));
			tObj.setStartDate(startDate);

			int[] dow = new int[] { SchedulerConstants.MON,
									SchedulerConstants.TUE,
									SchedulerConstants.WED,
									SchedulerConstants.THU,
									SchedulerConstants.FRI, };
			tObj.setDaysOfWeek(dow);
			tObj.setWeekInterval(1);
		}
	}

	private void setWeeklyScheduleParams(Trigger tObj){
		
		String startTime = (String)schPage.getStartTimeCombo().getSelectedItem();
		String[] splitTime = startTime.split(":");
		
		// As in the hourly case, the start date is today with the chosen time.
		GregorianCalendar startDate = new GregorianCalendar();
		startDate.set(GregorianCalendar.HOUR_OF_DAY, Integer.parseInt(splitTime[0].trim()));
		startDate.set(GregorianCalendar.MINUTE, Integer.parseInt(splitTime[1].trim()));
		tObj.setStartDate(startDate);

		tObj.setSchType(SchedulerConstants.WEEKLY);
		tObj.setWeekInterval(Integer.parseInt(schPage.getWeeklyText().getText()));
		// Checked days are collected in Sunday-to-Saturday order; if no box is checked, the array
		// is empty.
		ArrayList<Integer> tmpArr = new ArrayList<Integer>();
		if (schPage.getSunCheck().isSelected())
			tmpArr.add(SchedulerConstants.SUN);
		if (schPage.getMonCheck().isSelected())
			tmpArr.add(SchedulerConstants.MON);
		if (schPage.getTueCheck().isSelected())
			tmpArr.add(SchedulerConstants.TUE);
		if (schPage.getWedCheck().isSelected())
			tmpArr.add(SchedulerConstants.WED);
		if (schPage.getThrCheck().isSelected())
			tmpArr.add(SchedulerConstants.THU);
		if (schPage.getFriCheck().isSelected())
			tmpArr.add(SchedulerConstants.FRI);
		if (schPage.getSatCheck().isSelected())
			tmpArr.add(SchedulerConstants.SAT);
		int[] dow = new int[tmpArr.size()];
		for(int i=0; i<tmpArr.size(); i++){
			dow[i] = tmpArr.get(i);
		}
		tObj.setDaysOfWeek(dow);
	}

	private void setMonthlyScheduleParams(Trigger tObj){
		// Monthly by date: the month text gives a step, and the months listed are its multiples up
		// to 12.
		if (schPage.getMonthly_dayRadio().isSelected()) {
			tObj.setSchType(SchedulerConstants.MONTHLY_DATE);
			String startTime = (String)schPage.getStartTimeCombo().getSelectedItem();
			String[] splitTime = startTime.split(":");
			
			GregorianCalendar startDate = new GregorianCalendar();
			startDate.set(GregorianCalendar.HOUR_OF_DAY, Integer.parseInt(splitTime[0].trim()));
			startDate.set(GregorianCalendar.MINUTE, Integer.parseInt(splitTime[1].trim()));
			tObj.setStartDate(startDate);

			tObj.setDayOfMonth(Integer.parseInt(schPage.getMonthly_dayText().getText()));
			
			int[] months;
			int i = 0;		    
			int sVal= Integer.parseInt(schPage.getMonthly_monthText().getText());
			// The array holds 12/step entries, so step 3 gives 3, 6, 9, 12, step 5 gives 5 and 10,
			// and a step above 12 gives an empty array.
			months = new int[(12/sVal)];
			while(i < months.length){
				if (sVal <= 12){
					months[i] = sVal;
					sVal = sVal + Integer.parseInt(schPage.getMonthly_monthText().getText());
					i++;
				}
				else
					break;
			}
			tObj.setMonths(months);
		} else {
			tObj.setSchType(SchedulerConstants.MONTHLY_DOW);
			String startTime = (String)schPage.getStartTimeCombo().getSelectedItem();
			String[] splitTime = startTime.split(":");
			
			GregorianCalendar startDate = new GregorianCalendar();
			startDate.set(GregorianCalendar.HOUR_OF_DAY, Integer.parseInt(splitTime[0].trim()));
			startDate.set(GregorianCalendar.MINUTE, Integer.parseInt(splitTime[1].trim()));
			tObj.setStartDate(startDate);

			// Both combo indexes are zero-based while the codes start at 1: index 0 of the
			// frequency combo gives week-of-month 1, and index 0 of the week combo gives day code
			// 1, which is SUN in SchedulerConstants.
			tObj.setWeekOfMonth(schPage.getMonthly_freqCombo().getSelectedIndex()+1);
			tObj.setDaysOfWeek(new int[] { schPage.getMonthly_weekCombo().getSelectedIndex()+1 });
			// Checked months are gathered from January to December; if none is checked, the array
			// is empty.
			ArrayList<Integer> tmpArr = new ArrayList<Integer>();
			if (schPage.getMonthlyJanCheck().isSelected())
				tmpArr.add(SchedulerConstants.JAN);
			if (schPage.getMonthlyFebCheck().isSelected())
				tmpArr.add(SchedulerConstants.FEB);
			if (schPage.getMonthlyMarCheck().isSelected())
				tmpArr.add(SchedulerConstants.MAR);
			if (schPage.getMonthlyAprCheck().isSelected())
				tmpArr.add(SchedulerConstants.APR);
			if (schPage.getMonthlyMayCheck().isSelected())
				tmpArr.add(SchedulerConstants.MAY);
			if (schPage.getMonthlyJunCheck().isSelected())
				tmpArr.add(SchedulerConstants.JUN);
			if (schPage.getMonthlyJulCheck().isSelected())
				tmpArr.add(SchedulerConstants.JUL);
			if (schPage.getMonthlyAugCheck().isSelected())
				tmpArr.add(SchedulerConstants.AUG);
			if (schPage.getMonthlySepCheck().isSelected())
				tmpArr.add(SchedulerConstants.SEP);
			if (schPage.getMonthlyOctCheck().isSelected())
				tmpArr.add(SchedulerConstants.OCT);
			if (schPage.getMonthlyNovCheck().isSelected())
				tmpArr.add(SchedulerConstants.NOV);
			if (schPage.getMonthlyDecCheck().isSelected())
				tmpArr.add(SchedulerConstants.DEC);
			int[] months = new int[tmpArr.size()];
			for(int i=0; i<tmpArr.size(); i++){
				months[i] = tmpArr.get(i);
			}
			tObj.setMonths(months);
		}
	}
}
