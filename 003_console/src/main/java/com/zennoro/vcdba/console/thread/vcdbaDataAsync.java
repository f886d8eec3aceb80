/*
 * Starts a shell command from a java.util.Timer whose ticks are handed to the AWT event queue.
 * After the first delay i, each period l posts the launcher, but the launcher starts a process
 * only once, because cx is non-null after that. asyncStop ends both the timer and the process and
 * saves the exit code if one is ready.
 */
package com.zennoro.vcdba.console.thread;

import com.zennoro.vcdba.console.util.vcdbaLog;

import java.awt.EventQueue;
import java.util.Timer;
import java.util.TimerTask;

public final class vcdbaDataAsync {
	public Timer mtime = null;
	public int exitValue = -99;
	private Process cx = null;

	public vcdbaDataAsync() {

	}

	public vcdbaDataAsync(final String com, int i, long l) {
		asyncStart(com, i, l);
	}

	public void asyncStart(final String com, int i, long l) {
		final Timer t = new Timer();
		Runnable m = new Runnable() {
			public void run() {
				// Skips the tick when a process is already running, or when mtime no longer points
				// to this timer because asyncStop or a later asyncStart replaced it.
				if (cx != null || mtime != t)
					return;
				Process Cmd_Proc = null;
				String[] commands = new String[3];
				// Uses cmd.exe only when os.name starts with Windows.
				if ((System.getProperty("os.name")).indexOf("Windows") == 0) {
					commands[0] = new String("cmd.exe");
					commands[1] = new String("/C");

				} else {
					commands[0] = new String("/usr/bin/ksh");
					commands[1] = new String("-c");

				}
				commands[2] = new String(" " + com);
				try {
					Cmd_Proc = Runtime.getRuntime().exec(commands);
					cx = Cmd_Proc;
				} catch (Exception iox) {
					if (Cmd_Proc != null) {
						exitValue = Cmd_Proc.exitValue();
					}
					vcdbaLog.getInstance().logEx(
							5,
							this.getClass(),
							"asyncStart",
							"Execute command: " + com
									+ "\nFail with exit code: " + exitValue, iox);
					if (Cmd_Proc != null) {
						Cmd_Proc.destroy();

					}

					// A failed start cancels the timer so that no further attempt is made, though
					// mtime keeps pointing to the timer.
					if (mtime != null) {
						mtime.cancel();

					}

				}
			}
		};
		TimerTask o = new TimerTask() {
			public void run() {
				EventQueue.invokeLater(m);
			}
		};
		mtime = t;
		mtime.schedule(o, i, l);
	}

	public void asyncStop() {
		if (mtime != null) {
			if (cx != null) {
				try {

					exitValue = cx.exitValue();
				} catch (IllegalThreadStateException iex) {
					// The value -99 means the process had not finished when it was stopped.
					exitValue = -99;
				}

				cx.destroy();
				cx = null;

			}
			mtime.cancel();
			mtime = null;
		}
	}

	/**
	 * Keeps -99 while the process still runs and returns 99 when no process was ever started. Once
	 * a real code is stored, it is returned without asking the process again.
	 */
	public int tryGetExitValue() {
		if (exitValue == -99) {
			try {
				if (cx != null) {
					exitValue = cx.exitValue();
				} else {
					if (exitValue == -99) {
						exitValue = 99;

					}

				}
			} catch (IllegalThreadStateException itse) {
				exitValue = -99;
			}
		}
		return exitValue;
	}

	public Process getProcessObject() {
		return cx;
	}

	/**
	 * Tracks the timer, not the process: this stays true after the child ends until asyncStop
	 * runs.
	 */
	public boolean isRunning() {
		return !(mtime == null);
	}

}
