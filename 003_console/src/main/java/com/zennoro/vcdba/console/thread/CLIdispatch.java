/*
 * Runs one shell command line as a child process and reports its output and exit code in one of
 * three ways: to an ITPDProcAction callback (run, processEngine), into stdout and stderr buffers
 * read through getOutput (processEngine2), or as an exit code only (spawnEngine). Each runner
 * builds its argument array with execCommands and, when extra variables are set, builds an
 * environment with buildEnv. Each runner then records the child in global_proc. While that field
 * is set, every runner logs and returns early, and only stopDispatchedProc clears it, so one
 * instance starts at most one process until it is stopped. The exit code lives in iExitValue_G,
 * where -99 means no code has been recorded yet, and all runners and getters share it.
 */
package com.zennoro.vcdba.console.thread;

import com.zennoro.vcdba.console.common.ITPDProcAction;
import com.zennoro.vcdba.console.trace.Trace;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.util.vcdbaSecure;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

public class CLIdispatch implements task {
	/**
	 * Holds the shell, its flag and the command text in slots 0 to 2, except for the
	 * isWindowsCommand form, which fills only slot 0.
	 */
	private String[] commands = null;
	private ITPDProcAction action = null;
	/**
	 * The value -99 means no exit code has been recorded yet; clearExitCode restores it.
	 */
	private int iExitValue_G = -99;
	private String[] env = null;
	private StringBuffer stdoutBuffer = null;
	private StringBuffer stderrBuffer = null;
	/**
	 * Set when a child is started and cleared only by stopDispatchedProc; it acts as the busy flag
	 * checked by every runner.
	 */
	private Process global_proc = null;
	/**
	 * Returned by the int runners when global_proc is already set, so no new process was started.
	 */
	public static int PROC_BUSY = -97;
	/**
	 * Stored as the exit code by stopDispatchedProc after it destroys the child.
	 */
	public static int PROC_FKILL = -96;

	public CLIdispatch(String command) {
		this(command, false);
	}

	/**
	 * When isWindowsCommand is true, the text is executed as it stands, with no shell. Otherwise
	 * it is wrapped in cmd.exe /C when os.name contains Windows, and in ksh -c in every other
	 * case.
	 */
	public CLIdispatch(String command, boolean isWindowsCommand) {
		commands = new String[3];
		if (isWindowsCommand)
			commands[0] = command;
		else {
			if ((System.getProperty("os.name")).indexOf("Windows") >= 0) {
				commands[0] = new String("cmd.exe");
				commands[1] = new String("/C");
			} else {
				commands[0] = new String("/usr/bin/ksh");
				commands[1] = new String("-c");
			}
			// A space is prepended to the command text in this constructor and in every other form
			// that builds a shell command.
			commands[2] = new String(" " + command);
		}
	}

	public CLIdispatch(String command, String[] env) {
		commands = new String[3];
		if ((System.getProperty("os.name")).indexOf("Windows") >= 0) {
			commands[0] = new String("cmd.exe");
			commands[1] = new String("/C");
		} else {
			commands[0] = new String("/usr/bin/ksh");
			commands[1] = new String("-c");
		}
		commands[2] = new String(" " + command);

		this.env = env;
	}

	/**
	 * Unlike the other constructors, this one always uses ksh whatever the operating system.
	 */
	public CLIdispatch(String command, ITPDProcAction pAction) {
		commands = new String[3];
		commands[0] = new String("/usr/bin/ksh");
		commands[1] = new String("-c");
		commands[2] = new String(" " + command);
		action = pAction;
	}

	public CLIdispatch(String command, ITPDProcAction pAction, String[] env) {
		commands = new String[3];
		if ((System.getProperty("os.name")).indexOf("Windows") >= 0) {
			commands[0] = new String("cmd.exe");
			commands[1] = new String("/C");
		} else {
			commands[0] = new String("/usr/bin/ksh");
			commands[1] = new String("-c");
		}
		commands[2] = new String(" " + command);

		action = pAction;
		this.env = env;
	}

	public void printCmd() {
		Trace.write("Command:" + commands[0] + ";" + commands[1] + ";"
				+ commands[2] + ";action;" + action);
		for (int i = 0; env != null && i < env.length; i++) {
			Trace.write(";env;" + env[i]);
		}
		Trace.writeln();
	}

	/**
	 * Reports to the callback only, with nothing returned. On an interrupt the callback gets
	 * failAction, and if stderr was empty the message falls back to the LB.TIME_OUT resource.
	 */
	public void run() throws InterruptedException {
		if (global_proc != null) {
			vcdbaLog.getInstance().logOb(0, this.getClass(),
					"run", "Another process is running", null);
			return;
		}
		InputStream in = null;
		InputStream err = null;
		int ch = 0;
		String errContext = new String();
		String InputContext = new String();
		Process Cmd_Proc = null;

		try {
			if (env == null) {
				Cmd_Proc = Runtime.getRuntime().exec(execCommands());
			} else {
				Cmd_Proc = Runtime.getRuntime().exec(execCommands(), buildEnv());
			}
			global_proc = Cmd_Proc;
			StringBuffer errBuf = new StringBuffer();
			// Stderr is drained on its own thread while stdout is read here, so a child that fills
			// its stderr pipe cannot stall the read loop.
			Thread errReader = drainStream(Cmd_Proc.getErrorStream(), errBuf);
			in = Cmd_Proc.getInputStream();
			while ((ch = in.read()) != -1) {
				InputContext += (char) ch;

			}
			in.close();
			try {
				Cmd_Proc.waitFor();
			} catch (java.lang.InterruptedException ie) {
				vcdbaLog.getInstance().logEx(0, this.getClass(),
						"run", "Exeption waitfor user press control+C", ie);
				// The join makes sure the drain thread has reached end of stream before its buffer
				// is copied; the read loop that follows appends anything still left in the stream.
				errReader.join();
				errContext += errBuf;
				err = Cmd_Proc.getErrorStream();
				while ((ch = err.read()) != -1) {
					errContext += (char) ch;
				}
				err.close();

				iExitValue_G = Cmd_Proc.exitValue();
				if (errContext.length() == 0)
					errContext = vcdbaRes.getLS("LB.TIME_OUT");
				Cmd_Proc.destroy();
				if (action != null) {
					action.failAction(iExitValue_G, errContext);

				}
				return;
			}
			errReader.join();
			errContext += errBuf;
			err = Cmd_Proc.getErrorStream();
			while ((ch = err.read()) != -1) {
				errContext += (char) ch;
			}

			iExitValue_G = Cmd_Proc.exitValue();
			Cmd_Proc.destroy();
			err.close();
			if (action != null) {
				if ((System.getProperty("os.name")).indexOf("Windows") >= 0) {
					// On Windows, success needs both exit 0 and at most one character on stderr.
					// For example, exit 0 with a stderr of two characters still goes to
					// failAction.
					if (iExitValue_G == 0 && errContext.length() <= 1) {

						action.successAction(iExitValue_G, InputContext);

					} else {
						action.failAction(iExitValue_G, errContext);

					}
				} else {
					// On other systems only the exit code decides the result. Both streams are
					// passed on, joined by the line separator, with the chosen stream first.
					if (iExitValue_G == 0) {

						action.successAction(iExitValue_G, InputContext
								+ System.getProperty("line.separator")
								+ errContext);
					} else {

						action.failAction(iExitValue_G, errContext
								+ System.getProperty("line.separator")
								+ InputContext);
					}
				}
			}
		} catch (java.io.IOException ioe) {
			vcdbaLog.getInstance().logEx(0, this.getClass(),
					"run", "Can not fork a process.", ioe);
			if (action != null) {

				action.failAction(iExitValue_G, ioe.getMessage());
				// When the process cannot be started, the callback gets failAction with the
				// current exit code (still -99 on a fresh instance) and then cancelAction.
				action.cancelAction();

			}
		}
		if (Cmd_Proc != null) {

			Cmd_Proc.destroy();

		}
	}

	/**
	 * Does the same work as run but returns the exit code. With no action set it starts nothing
	 * and returns whatever iExitValue_G already holds.
	 */
	public int processEngine() throws InterruptedException {
		if (action != null) {
			InputStream in = null;
			InputStream err = null;
			Process Cmd_Proc = null;

			try {
				if (global_proc != null) {
					vcdbaLog.getInstance().logOb(0,
							this.getClass(), "processEngine",
							"Another process is running", null);
					return PROC_BUSY;
				}
				String errContext = new String();
				String InputContext = new String();

				int ch = 0;

				if (env == null) {
					Cmd_Proc = Runtime.getRuntime().exec(execCommands());
				} else {
					Cmd_Proc = Runtime.getRuntime().exec(execCommands(), buildEnv());
				}
				global_proc = Cmd_Proc;
				StringBuffer errBuf = new StringBuffer();
				Thread errReader = drainStream(Cmd_Proc.getErrorStream(), errBuf);
				in = Cmd_Proc.getInputStream();
				while ((ch = in.read()) != -1) {
					InputContext += (char) ch;
				}
				in.close();
				try {
					Cmd_Proc.waitFor();
				} catch (java.lang.InterruptedException ie) {
					vcdbaLog.getInstance().logEx(0,
							this.getClass(), "processEngine",
							"Exeption waitfor user press control+C", ie);
					errReader.join();
					errContext += errBuf;
					err = Cmd_Proc.getErrorStream();
					while ((ch = err.read()) != -1) {
						errContext += (char) ch;
					}
					err.close();
					iExitValue_G = Cmd_Proc.exitValue();
					if (errContext.length() == 0)
						errContext = vcdbaRes.getLS("LB.TIME_OUT");
					Cmd_Proc.destroy();
					action.failAction(iExitValue_G, errContext);
					return iExitValue_G;
				}
				errReader.join();
				errContext += errBuf;
				err = Cmd_Proc.getErrorStream();

				while ((ch = err.read()) != -1) {
					errContext += (char) ch;
				}
				iExitValue_G = Cmd_Proc.exitValue();
				Cmd_Proc.destroy();
				err.close();
				if ((System.getProperty("os.name")).indexOf("Windows") >= 0) {
					if (iExitValue_G == 0 && errContext.length() <= 1) {

						action.successAction(iExitValue_G, InputContext);

					} else {
						action.failAction(iExitValue_G, errContext);

					}
				} else {
					if (iExitValue_G == 0) {

						action.successAction(iExitValue_G, InputContext
								+ System.getProperty("line.separator")
								+ errContext);
					} else {

						action.failAction(iExitValue_G, errContext
								+ System.getProperty("line.separator")
								+ InputContext);
					}
				}
			} catch (java.io.IOException ioe) {
				vcdbaLog.getInstance().logEx(
						0,
						this.getClass(),
						"processEngine",
						"Fail to fork a process. Exit value: " + iExitValue_G,
						ioe);
			}
			if (Cmd_Proc != null) {
				Cmd_Proc.destroy();
			}
		}
		return iExitValue_G;
	}

	// Merges the user's environment with the extra entries; the extra entries go last.
	private String[] buildEnv() {
		try {
			vcdbaSecure secure = new vcdbaSecure();
			Properties osEnv = secure.getEnvironment();
			String[] retVal = new String[osEnv.size() + env.length];
			int i = 0;
			String eVal = null;
			for (Enumeration en = osEnv.propertyNames(); en.hasMoreElements();) {
				eVal = (String) en.nextElement();
				retVal[i] = eVal + "=" + osEnv.getProperty(eVal);
				i++;
			}
			// Fills the last env.length slots from the end of env backwards. For example, with 3
			// OS entries and env {A, B}, the array has 5 slots and j=2 writes env[1] into slot 3,
			// then j=1 writes env[0] into slot 4.
			for (int j = env.length; j > 0; j--) {
				retVal[retVal.length - j] = env[j - 1];
			}
			return retVal;
		} catch (IOException ioe) {
			vcdbaLog.getInstance().logEx(5, this.getClass(),
					"buildEnv", "Can not get user environment variables.", ioe);
		}
		// Reached only when the OS environment cannot be read; the child then gets just the extra
		// entries.
		return env;
	}

	// Leaves out the unset slots of a command built with isWindowsCommand.
	private String[] execCommands() {
		// Slot 1 is null only for the isWindowsCommand constructor, which results in a one-element
		// array.
		if (commands[1] != null)
			return commands;
		return new String[] { commands[0] };
	}

	// Reads the stream to its end on a daemon thread; a null buffer discards the data.
	private static Thread drainStream(final InputStream is, final StringBuffer sb) {
		Thread t = new Thread() {
			public void run() {
				int c;
				try {
					while ((c = is.read()) != -1) {
						if (sb != null)
							sb.append((char) c);
					}
				} catch (IOException ioe) {
				}
			}
		};
		// The thread is a daemon, so a drain that is still blocked on a read does not keep the JVM
		// alive.
		t.setDaemon(true);
		t.start();
		return t;
	}

	/**
	 * Both output streams are discarded; only the exit code is kept and returned.
	 */
	public int spawnEngine() throws InterruptedException {
		if (global_proc != null) {
			vcdbaLog.getInstance().logOb(0, this.getClass(),
					"spawnEngine", "Another process is running", null);
			return PROC_BUSY;
		}
		Process Cmd_Proc = null;
		try {
			if (env == null) {
				Cmd_Proc = Runtime.getRuntime().exec(execCommands());
			} else {
				Cmd_Proc = Runtime.getRuntime().exec(execCommands(), buildEnv());
			}
			global_proc = Cmd_Proc;
			drainStream(Cmd_Proc.getInputStream(), null);
			drainStream(Cmd_Proc.getErrorStream(), null);
			try {
				Cmd_Proc.waitFor();
			} catch (java.lang.InterruptedException ie) {
				vcdbaLog.getInstance().logEx(0, this.getClass(),
						"spawnEngine", "Can not fork a process.", ie);
				iExitValue_G = Cmd_Proc.exitValue();
				Cmd_Proc.destroy();
			}
			iExitValue_G = Cmd_Proc.exitValue();
			Cmd_Proc.destroy();
		} catch (java.io.IOException ioe) {
			vcdbaLog.getInstance().logOb(
					0,
					this.getClass(),
					"spawnEngine",
					"Fail to fork a process: " + commands[2] + "\nExit value: "
							+ iExitValue_G, null);
		}
		if (Cmd_Proc != null) {
			Cmd_Proc.destroy();
		}
		return iExitValue_G;
	}

	/**
	 * Leaves stdout and stderr in fields that getOutput reads. Unlike the callback runners, it
	 * carries on collecting output and the exit code after an interrupt.
	 */
	public int processEngine2() throws InterruptedException {
		Process Cmd_Proc = null;
		if (global_proc != null) {
			vcdbaLog.getInstance().logOb(0, this.getClass(),
					"processEngine2", "Another process is running", null);
			return PROC_BUSY;
		}
		InputStream in = null;
		InputStream err = null;
		int ch = 0;

		try {
			if (env == null) {
				Cmd_Proc = Runtime.getRuntime().exec(execCommands());
			} else {
				Cmd_Proc = Runtime.getRuntime().exec(execCommands(), buildEnv());
			}
			global_proc = Cmd_Proc;
			StringBuffer errBuf = new StringBuffer();
			Thread errReader = drainStream(Cmd_Proc.getErrorStream(), errBuf);
			in = Cmd_Proc.getInputStream();
			stdoutBuffer = new StringBuffer();
			while ((ch = in.read()) != -1) {
				stdoutBuffer.append((char) ch);
			}
			in.close();

			try {
				Cmd_Proc.waitFor();
			} catch (java.lang.InterruptedException ie) {
				vcdbaLog.getInstance().logEx(0, this.getClass(),
						"processEngine2", "Exception user press control+C", ie);
			}
			err = Cmd_Proc.getErrorStream();

			stderrBuffer = new StringBuffer();
			errReader.join();
			stderrBuffer.append(errBuf);

			while ((ch = err.read()) != -1) {
				stderrBuffer.append((char) ch);
			}
			iExitValue_G = Cmd_Proc.exitValue();
			// Outside Windows, a zero exit code moves stderr to the end of stdout after a line
			// separator and leaves stderrBuffer empty.
			if ((System.getProperty("os.name")).indexOf("Windows") < 0) {
				if (iExitValue_G == 0) {
					stdoutBuffer.append(System
							.getProperty("line.separator"));
					stdoutBuffer.append(stderrBuffer);
					stderrBuffer.delete(0,stderrBuffer.length());
				}
			}
			Cmd_Proc.destroy();
			err.close();
		} catch (java.io.IOException ioe) {
			vcdbaLog.getInstance().logEx(
					0,
					this.getClass(),
					"processEngine2",
					"Fail to fork a process. Exit value: " + iExitValue_G, ioe);
		}
		if (Cmd_Proc != null) {
			Cmd_Proc.destroy();
		}
		return iExitValue_G;
	}

	/**
	 * Clearing global_proc here is the only thing that lets the same instance start another
	 * process.
	 */
	public void stopDispatchedProc() {
		if (global_proc != null) {
			global_proc.destroy();
			try {
				iExitValue_G = PROC_FKILL;
			} catch (IllegalThreadStateException itse) {

			}
			global_proc = null;
		}
	}

	public int tryGetExitValue() {
		return iExitValue_G;
	}

	public void clearExitCode() {
		iExitValue_G = -99;
	}

	public int getExitCode() {
		return iExitValue_G;
	}

	public StringBuffer getOutput(boolean isStdout) {
		return (isStdout) ? stdoutBuffer : stderrBuffer;
	}

	/**
	 * Always builds a shell-wrapped command, replacing any earlier form; the action and env are
	 * kept.
	 */
	public void setNextCommand(String cmd) {
		if (commands == null) {
			commands = new String[3];
		}
		if ((System.getProperty("os.name")).indexOf("Windows") >= 0) {
			commands[0] = new String("cmd.exe");
			commands[1] = new String("/C");
		} else {
			commands[0] = new String("/usr/bin/ksh");
			commands[1] = new String("-c");
		}
		commands[2] = new String(" " + cmd);
	}

	public ITPDProcAction getProcAction() {
		return action;
	}

	public void setEnvironment(String[] envSet) {
		env = envSet;
	}
}
