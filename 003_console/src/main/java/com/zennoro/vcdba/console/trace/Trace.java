/*
 * Appends trace text to a log file and builds caller-identifying prefixes for it. setPath stores a
 * base path, and the first write completes it with a log file name. setTraceLevel sets a threshold
 * that each write checks before opening the file. getHead and getClass read the caller's frame
 * from a thrown exception's stack trace.
 */
package com.zennoro.vcdba.console.trace;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Trace {

	private static FileWriter writer = null;
	/**
	 * writeln extends this in place, so "...\\RME_GUI" becomes "...\\RME_GUI.log" once, and later
	 * calls match no suffix.
	 */
	protected static String path = null;
	protected static int traceLevel = 0;

	public static String writeln6(String msg) {
		return writeln(msg, true, 5);
	}

	public static String writeln() {
		return writeln("", true, 5);
	}

	public static String writeln(String msg) {
		return writeln(msg, true, 5);
	}

	public static String write(String msg) {
		return writeln(msg, false, 5);
	}

	public static String getHead() {
		return getHead(null);
	}

	private static String getDateTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		return sdf.format(new Date());
	}

	public static String getClass(Object s) {
		Class cl = null;
		String cs = null;
		int lineNum = -1;
		String methodName = null;
		try {
			cl = Object.class;
			throw new Exception("who called me");
		} catch (Exception e) {
			// Index 1 is the frame that called this method; index 0 is this method itself.
			cs = e.getStackTrace()[1].getClassName();
		}
		return cs;
	}

	public static String getHead(Object s) {

		Class cl = null;
		String cs = null;
		int lineNum = -1;
		String methodName = null;
		try {
			cl = Object.class;
			throw new Exception("who called me");
		} catch (Exception e) {
			cs = e.getStackTrace()[1].getClassName();
			methodName = e.getStackTrace()[1].getMethodName();
			lineNum = e.getStackTrace()[1].getLineNumber();
		}
		// Drops the first 13 characters, e.g. "com.zennoro.vcdba.Foo" becomes "cdba.Foo"; names of
		// 13 characters or fewer are kept whole.
		if (cs.length() > 13) {
			cs = cs.substring(13);
		}
		cs = "<" + getDateTime() + " | " + cs + ":" + methodName + ":"
				+ lineNum + "> - ";

		return cs;

	}

	private static String writeln(String msg, boolean newLine, int debugLvl) {
		// Every public writer passes level 5, so any trace level above 5 suppresses all output.
		if (debugLvl < traceLevel)
			return null;
		String fp = null;
		try {
			if (path != null) {
				fp = null;
				// complete the log file name from the known install folders
				if (path.endsWith("vcdbasql")) {
					path += "GUI.log";
				} else if (path.endsWith("SQL\\")) {
					path += "\\log\\vcdbasqlGUI.log";
				} else if (path.endsWith("RME_GUI")) {
					path += ".log";
				}
				if (path != null && path.lastIndexOf("\\") >= 0) {
					fp = path.substring(0, path.lastIndexOf("\\"));
				}
			}
			// Opened in append mode on every call and closed below, so each message reaches the
			// file before returning.
			writer = new FileWriter(path, true);
			BufferedWriter bfw = new BufferedWriter(writer);
			if (newLine) {
				bfw.write(msg);
				bfw.newLine();
			} else {
				bfw.write(msg);
			}
			bfw.close();
		} catch (IOException ioex) {
			System.out.println("IO error " + ioex.getMessage());
			// A non-empty message becomes null on failure, letting callers detect it.
			if (msg != null && msg.length() != 0)
				msg = null;
		}
		return msg;
	}

	public static String getPath() {
		return path;
	}

	public static void setPath(String path) {
		Trace.path = path;
	}

	public static void setTraceLevel(int debugLvl) {
		traceLevel = debugLvl;
	}

}
