/*
 * Stand-in type of the Windows tray helper: a failure of a tray call.
 */
package com.zennoro.vcdba.windows.winutils.WindowsUtilsObjects;

public class TrayUtilsException extends Exception {

	public TrayUtilsException(String message) {
		super(message);
	}
}
