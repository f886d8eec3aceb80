/*
 * Bridges to a native task scheduler library: loading the class picks and loads one library by the
 * value of Settings.app (1 or 2) and then runs the native initializeIDS, after which the native
 * methods return status text, task objects or an existence flag, all reached through one shared
 * instance.
 */
package com.zennoro.vcdba.console.TaskScheduler;

import com.zennoro.vcdba.console.util.Settings;
import com.zennoro.vcdba.console.util.vcdbaLog;

public class vcdbaTaskSchedulerNative {
	
	private static final String RME_DLL = "VcdbaUtils_E";
	private static vcdbaTaskSchedulerNative instance = null;
	
	private static final String RMS_DLL = "VcdbaUtils_s";
	
	static {
		try {
			//Loading the VcdbaUtils.dll of desired product RME/S
			if (Settings.app == 1) {
				System.loadLibrary(RME_DLL);
			} else if (Settings.app == 2) {
				System.loadLibrary(RMS_DLL);
			}
			// Runs once per class load, after the library load step, so later native calls find
			// their setup done.
			initializeIDS();
		} catch (Exception ex) {
			vcdbaLog.getInstance().logMsg(0, "vcdbaTaskSchedulerNative", "Failed to load library:" + ex);
		}		
	}
	
	public native static void initializeIDS();
	
	public native String createTask(ScheduleTask task);
	
	public native String editTask(ScheduleTask task);
	
	public native String deleteTask(String name);
	
	public native String runTask(String name);
	
	public native ScheduleTask[] retrieveAllTasks(int appID);
	
	public native ScheduleTask retrieveTask(int appID, String name);
	
	public native boolean isTaskExists(String taskName);
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static vcdbaTaskSchedulerNative getInstance() {
		if (instance == null) {			
			instance = new vcdbaTaskSchedulerNative();
		}
		return instance;
	}

}
