/*
 * Stand-in type of the Windows tray helper: base of the plug-ins' message callbacks.
 */
package com.zennoro.vcdba.windows.winutils.WindowsUtilsObjects;

public abstract class WindowsMessageCallback implements TrayUtilsCallback {

	public int callback(int msg, int lParam) {
		return 0;
	}

	public abstract int rmcallback(int msg, int wParam);
}
