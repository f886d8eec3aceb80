/*
 * Stand-in type of the Windows tray helper: receiver of window messages and RM event messages.
 */
package com.zennoro.vcdba.windows.winutils.WindowsUtilsObjects;

public interface TrayUtilsCallback {

	int callback(int lParam, int wParam);

	int rmcallback(int lParam, int wParam);
}
