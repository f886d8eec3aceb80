/*
 * Stand-in for the Windows system helper (a native library on Windows): nothing to set up here.
 */
package com.zennoro.vcdba.windows.winutils;

public class WindowsSysUtils {

	public boolean initialize() {
		return true;
	}
}
