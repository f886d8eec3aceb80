/*
 * Checked exception signalling an incompatible console; its message comes from vcdbaRes.getLS with
 * one fixed key.
 */
package com.zennoro.vcdba.console.vcdbaExceptions;

import com.zennoro.vcdba.console.util.vcdbaRes;

public class consoleNotCompatibleException extends Exception {

	public consoleNotCompatibleException () {
		super(vcdbaRes.getLS("EXCEPTION.CONSOLE.NOT.COMPATIBLE"));
	}

} // end class consoleNotCompatibleException
