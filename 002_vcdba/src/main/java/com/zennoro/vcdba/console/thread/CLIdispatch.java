/*
 * Runs one shell command at a time as a child process and reports its exit status, output and
 * errors. The constructors and setNextCommand wrap the command as interpreter, flag and command
 * text; the run methods (run, processEngine, spawnEngine, processEngine2) start it with an
 * optional environment from buildEnv. global_proc marks a running child: each run method refuses
 * to start while it is set, and clears it when done, as does stopDispatchedProc. iExitValue_G
 * holds the last exit value or a sentinel, and results reach callers through the ITPDProcAction
 * callbacks, the returned value, or getOutput after processEngine2.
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

public class CLIdispatch implements task
{
  /**
   * Always three entries: shell program, its command flag, then the command text prefixed with a
   * space.
   */
  private String[] commands;

  private ITPDProcAction action;

  /**
   * -99 means no exit value recorded yet; clearExitCode restores it.
   */
  private int iExitValue_G = -99;
  
  /**
   * Extra "NAME=value" entries; null means the child inherits this process's environment.
   */
  private String[] env=null;

  public CLIdispatch(String cmd) {
    this(cmd, false);
  }

  /**
   * With unix true the Korn shell is used whatever the OS; otherwise cmd.exe /C is chosen only
   * when os.name starts with "Windows".
   */
  public CLIdispatch(String cmd, boolean unix) {
    this.action=null;

    this.commands = new String[3];
    if(unix){
      this.commands[0] = new String("/usr/bin/ksh");
      this.commands[1] = new String("-c");
      this.commands[2] = new String(" " + cmd);
    }else{
      if (System.getProperty("os.name").indexOf("Windows") == 0) {
        this.commands[0] = new String("cmd.exe");
        this.commands[1] = new String("/C");
      } else {
        this.commands[0] = new String("/usr/bin/ksh");
        this.commands[1] = new String("-c");
      }
      this.commands[2] = new String(" " + cmd);
    }
  }
  
  public CLIdispatch(String cmd,String[] env) {
    this.action=null;
    this.env=env;

    this.commands = new String[3];
      if (System.getProperty("os.name").indexOf("Windows") == 0) {
        this.commands[0] = new String("cmd.exe");
        this.commands[1] = new String("/C");
      } else {
        this.commands[0] = new String("/usr/bin/ksh");
        this.commands[1] = new String("-c");
      }
      this.commands[2] = new String(" " + cmd);
  }

  /**
   * Always uses the Korn shell, without checking the OS.
   */
  public CLIdispatch(String cmd, ITPDProcAction action) {
    this.action = action;

    this.commands = new String[3];
    this.commands[0] = new String("/usr/bin/ksh");
    this.commands[1] = new String("-c");
    this.commands[2] = new String(" " + cmd);
  }
  
  public CLIdispatch(String cmd, ITPDProcAction action,String[] env) {
    this.action = action;
    this.env=env;
 
    this.commands = new String[3];
   
    if (System.getProperty("os.name").indexOf("Windows") == 0) {
        this.commands[0] = new String("cmd.exe");
        this.commands[1] = new String("/C");
      } else {
        this.commands[0] = new String("/usr/bin/ksh");
        this.commands[1] = new String("-c");
      }
    this.commands[2] = new String(" " + cmd);
  }
  
  public void printCmd(){
	  Trace.write("Command:"+commands[0]+";"+commands[1]+";"+commands[2]+";action;"+this.action);
	  for(int i=0;env!=null && i<env.length;i++)
		  Trace.write(";env;"+env[i]);
      Trace.writeln();
  }

  /**
   * Runs the command, reading stdout here while stderr is drained on a second thread so neither
   * pipe can fill and stall the child. With an action, success needs an exit value other than 1
   * and at most one stderr character: exit 2 with empty stderr counts as success, exit 0 with
   * "warning" on stderr as failure.
   */
  public void run()
      throws InterruptedException {
    if (this.global_proc != null) {
      vcdbaLog.getInstance().logOb(0, getClass(), "run",
                                   "Another process is running", null);
      //already running.
      return;
    }
    InputStream inError = null;
    String sErrorFromSubprocess = new String();
    String sOutputFromSubprocess = new String();
    Process child = null;

    try {
      if(env==null)
        child = Runtime.getRuntime().exec(this.commands);
      else
        child=Runtime.getRuntime().exec(this.commands,buildEnv());
      global_proc = child;
      final StringBuffer errBuf = new StringBuffer();
      // The reader thread is joined before errBuf is read, so the buffer is complete.
      Thread errReader = drain(child.getErrorStream(), errBuf);
      InputStream in = child.getInputStream();
      int c;
      while ((c = in.read()) != -1) {
        sOutputFromSubprocess = sOutputFromSubprocess + (char) c;
      }
      in.close();
      try {
        int ex = child.waitFor();
      } catch (InterruptedException ie) {
        // Interrupted wait: the collected stderr is sent to failAction and the method returns.
        String sErrorStream_G;
        vcdbaLog.getInstance().logEx(0, getClass(), "run",
                                     "Exeption waitfor user press control+C", ie);
        inError = child.getErrorStream();
        errReader.join();
        sErrorFromSubprocess = errBuf.toString();
        inError.close();
        this.iExitValue_G = child.exitValue();

        sErrorStream_G = sErrorFromSubprocess;
        if (sErrorStream_G == null)
          sErrorStream_G = vcdbaRes.getLS("LB.TIME_OUT");
        child.destroy();
        if (this.action != null)
          this.action.failAction(this.iExitValue_G, sErrorStream_G);
        global_proc = null;
        return;
      }

      inError = child.getErrorStream();
      int cErr;
      errReader.join();
      sErrorFromSubprocess = errBuf.toString();
      this.iExitValue_G = child.exitValue();
      child.destroy();
      inError.close();

      if (this.action != null){
        if(this.iExitValue_G != 1 && sErrorFromSubprocess.length()<=1)
          this.action.successAction(this.iExitValue_G, sOutputFromSubprocess);
        else
          this.action.failAction(iExitValue_G,sErrorFromSubprocess);
      }
    }
    catch (IOException ie) {
      // Start failure: failAction gets the exit value left from earlier (-99 if none), followed by
      // cancelAction.
      vcdbaLog.getInstance().logEx(0, getClass(), "run",
                                   "Can not fork a process.", ie);
      if (this.action != null) {
        this.action.failAction(this.iExitValue_G, ie.getMessage());
        this.action.cancelAction();
      }
    }
    // Cleanup runs on every path except the early return, so global_proc is cleared afterwards.
    if(child!=null)
      child.destroy();
    global_proc = null;
  }

  /**
   * Does nothing without an action and returns the stored exit value. Otherwise stdout is read
   * fully before stderr; success depends only on stderr length, so exit 3 with empty stderr still
   * reaches successAction. Returns PROC_BUSY if a child is already running.
   */
  public int processEngine()
      throws InterruptedException {
    if (this.action != null) {
      InputStream inError = null;

      Process child = null;
      try {
        if (this.global_proc != null) {
          vcdbaLog.getInstance().logOb(0, getClass(),
                                       "processEngine",
                                       "Another process is running", null);
          return PROC_BUSY;
        }

        String sErrorFromSubprocess = new String();
        String sOutputFromSubprocess = new String();
        if (this.env == null)
          child = Runtime.getRuntime().exec(this.commands);
        else
          child = Runtime.getRuntime().exec(this.commands, buildEnv());
        this.global_proc = child;

        InputStream in = child.getInputStream();
        int c;
        while ( (c = in.read()) != -1) {
          sOutputFromSubprocess = sOutputFromSubprocess + (char) c;
       
        }
        in.close();

        try {
          int ex = child.waitFor();
        }
        catch (InterruptedException ie) {
          String sErrorStream_G;
          vcdbaLog.getInstance().logEx(0, getClass(),
                                       "processEngine",
                                       "Exeption waitfor user press control+C",
                                       ie);
          inError = child.getErrorStream();
          while ( (c = inError.read()) != -1) {
            sErrorFromSubprocess = sErrorFromSubprocess + (char) c;
          }
          inError.close();
          this.iExitValue_G = child.exitValue();
          sErrorStream_G = sErrorFromSubprocess;
          if (sErrorStream_G == null)
            sErrorStream_G = vcdbaRes.getLS("LB.TIME_OUT");
          child.destroy();
          this.action.failAction(this.iExitValue_G, sErrorStream_G);
          this.global_proc = null;
          return this.iExitValue_G;
        }
        inError = child.getErrorStream();
        int cErr;
        while ( (cErr = inError.read()) != -1) {
          sErrorFromSubprocess = sErrorFromSubprocess + (char) cErr;
        }
        this.iExitValue_G = child.exitValue();
        child.destroy();
        inError.close();

        if (sErrorFromSubprocess.length() > 1)
          this.action.failAction(this.iExitValue_G, sErrorFromSubprocess);
        else
          this.action.successAction(this.iExitValue_G, sOutputFromSubprocess);

      }
      catch (IOException ie) {
        vcdbaLog.getInstance().logEx(0, getClass(),
                                     "processEngine",
                                     "Fail to fork a process. Exit value: "
                                     + this.iExitValue_G, ie);
      }

      if(child!=null)
        child.destroy();
      this.global_proc = null;
    }
    return this.iExitValue_G;
  }

  /**
   * Copies the stream into sb, one char per byte, until end of stream, then closes it; read errors
   * end the copy silently. The started thread is returned so callers can join before reading sb.
   */
  private static Thread drain(final InputStream is, final StringBuffer sb) {
    Thread t = new Thread() {
      public void run() {
        try {
          int c;
          while ((c = is.read()) != -1)
            sb.append((char) c);
          is.close();
        } catch (IOException e) {
        }
      }
    };
    t.start();
    return t;
  }
  
  /**
   * Builds the child environment: the user environment from vcdbaSecure, then the extra entries.
   * If that environment cannot be read, only the extra entries are used.
   */
  private String[] buildEnv(){
    /*
     * The user environment followed by the extra variables given to this dispatcher.
     */
      try{
          vcdbaSecure secure=new vcdbaSecure();
           Properties prop=secure.getEnvironment();
          int size=prop.size(),count=0;
          int es=env.length;
          String[] nenv=new String[size+es];

          String name=null;
          // Property names come in no set order.
          for (Enumeration propname=prop.propertyNames(); propname.hasMoreElements() ;){
              name = (String) propname.nextElement();
              nenv[count++]=name + "=" +prop.getProperty(name);
          }
          // Extra entries fill the last slots in reverse: with 3 user variables and env {A=1,B=2},
          // slot 3 gets "B=2" and slot 4 gets "A=1".
          for(int i=es;i>0;i--)
              nenv[nenv.length-i]=env[i-1];
          return nenv;
      }catch (IOException ie) {
              vcdbaLog.getInstance().logEx(5, getClass(), "buildEnv",
                                           "Can not get user environment variables.", ie);
    }
    return env;
  }

  /**
   * Starts the command, discards both output streams on reader threads, waits, and returns the
   * exit value; PROC_BUSY if a child is already running, or the previous value if it cannot start.
   */
  public int spawnEngine()
      throws InterruptedException {
    if (this.global_proc != null) {
      vcdbaLog.getInstance().logOb(0, getClass(), "spawnEngine",
                                   "Another process is running", null);
      return PROC_BUSY;
    }
    Process child = null;
    try {
      if (this.env == null)
        child = Runtime.getRuntime().exec(this.commands);
      else
        child=Runtime.getRuntime().exec(this.commands,buildEnv());

      this.global_proc = child;
      drain(child.getInputStream(), new StringBuffer());
      drain(child.getErrorStream(), new StringBuffer());

      try {
        int ex = child.waitFor();
      }
      catch (InterruptedException ie) {
        vcdbaLog.getInstance().logEx(0, getClass(), "spawnEngine",
                                     "Can not fork a process.", ie);
        this.iExitValue_G = child.exitValue();
        child.destroy();
      }
      this.iExitValue_G = child.exitValue();
      child.destroy();
    }
    catch (IOException ie) {
      vcdbaLog.getInstance().logOb(0, getClass(), "spawnEngine",
                                   "Fail to fork a process: " + this.commands[2]
                                   + "\nExit value: " + this.iExitValue_G, null);
    }
    if(child!=null)
      child.destroy();
    this.global_proc = null;
    return this.iExitValue_G;
  }

  /**
   * Like processEngine but without callbacks: stdout goes to xstdout and stderr to xstderr, read
   * one after the other, for getOutput. An interrupted wait is logged and reading continues.
   */
  public int processEngine2()
      throws InterruptedException {
    InputStream inError = null;
    if (this.global_proc != null) {
      vcdbaLog.getInstance().logOb(0, getClass(), "processEngine2",
                                   "Another process is running", null);
      return PROC_BUSY;
    }

    Process child = null;
    try {
      if (this.env == null)
        child = Runtime.getRuntime().exec(this.commands);
      else
        child = Runtime.getRuntime().exec(this.commands, buildEnv());
      this.global_proc = child;

      InputStream in = child.getInputStream();
      this.xstdout = new StringBuffer();

      int c;
      while ( (c = in.read()) != -1) {
        this.xstdout.append( (char) c);
      }
      in.close();

      try {
        int ex = child.waitFor();
      }
      catch (InterruptedException ie) {
        vcdbaLog.getInstance().logEx(0, getClass(),
                                     "processEngine2",
                                     "Exception user press control+C", ie);
      }
      inError = child.getErrorStream();
      this.xstderr = new StringBuffer();
      while ( (c = inError.read()) != -1) {
        this.xstderr.append( (char) c);
      }
      this.iExitValue_G = child.exitValue();
      child.destroy();
      inError.close();
    }
    catch (IOException ie) {
      vcdbaLog.getInstance().logEx(0, getClass(), "processEngine2",
                                   "Fail to fork a process. Exit value: "
                                   + this.iExitValue_G, ie);
    }
    if(child!=null)
      child.destroy();
    this.global_proc = null;
    return this.iExitValue_G;
  }

  /**
   * Kills the running child, records PROC_FKILL (-96) as exit value and clears global_proc so a
   * new run may start; no effect when nothing runs.
   */
  public void stopDispatchedProc() {
    if (this.global_proc != null) {
      this.global_proc.destroy();
      try {
        this.iExitValue_G = PROC_FKILL;
      }
      catch (IllegalThreadStateException ie) {

      }

     this.global_proc= null;
    }
  }

  public int tryGetExitValue() {
    return this.iExitValue_G;
  }

  public void clearExitCode() {
    this.iExitValue_G = -99;
  }

  public int getExitCode() {
    return this.iExitValue_G;
  }

  /**
   * true gives stdout, false stderr, as collected by processEngine2; null before its first run.
   */
  public StringBuffer getOutput(boolean flag) {
    return (flag ? this.xstdout : this.xstderr);
  }

  /**
   * Rewrites the command in place, picking the shell by OS as above; action and environment are
   * kept.
   */
  public void setNextCommand(String sCommand) {
    if (this.commands == null)
      this.commands = new String[3];

    if (System.getProperty("os.name").indexOf("Windows") == 0) {
        this.commands[0] = new String("cmd.exe");
        this.commands[1] = new String("/C");
      } else {
        this.commands[0] = new String("/usr/bin/ksh");
        this.commands[1] = new String("-c");
      }
      this.commands[2] = new String(" " + sCommand);
  }

  public ITPDProcAction getProcAction() {
    return this.action;
  }
  
  public void setEnvironment(String[] env){
    this.env=env;
  }

  private StringBuffer xstdout;
  private StringBuffer xstderr;
  /**
   * Non-null only while a run method has a child active; the busy check and stopDispatchedProc
   * rely on it.
   */
  private Process global_proc;
  /**
   * Returned by the run methods when another child is still active.
   */
  public static int PROC_BUSY = -97;
  public static int PROC_FKILL = -96;
}
