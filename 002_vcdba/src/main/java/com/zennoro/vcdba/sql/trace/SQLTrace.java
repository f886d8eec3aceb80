/*
 * Builds the trace log directory from the SQL data file path, or a fixed install path when that is
 * empty, cutting the path before its last "Data", appending "\log", and taking the trace level
 * from SQLUtils.
 */
package com.zennoro.vcdba.sql.trace;

import com.zennoro.vcdba.console.trace.Trace;
import com.zennoro.vcdba.sql.util.SQLUtils;

public class SQLTrace extends Trace {

	public SQLTrace() {
		String p = SQLUtils.getSystemDataFilePath();

		if (p == null || p.length() == 0) {
			p = "C:\\program files\\3par\\vcdba\\sql";
		}

		int index = p.lastIndexOf("Data");
		if (index > -1) {
			p = p.substring(0, index);
		}

		p += "\\log";
		path = p;
		traceLevel = SQLUtils.getTraceLevel();
	}
}
