/*
 * Queries the Windows schtasks command to find, name and read scheduled tasks for one of three
 * application types. The constructor fixes a task prefix from the type, and getNextTaskName lists
 * the existing names through getTaskNames and getAttrValue to pick the first free numbered name.
 * Each query method starts its own schtasks process and scans its LIST output line by line for
 * "Label: value" lines. executeCmd(String) runs any command and stores its error and output
 * buffers in shared fields, which getExecuteCmdError and getExecuteCmdOutput read, so those
 * getters belong after a call to it.
 */
package com.zennoro.vcdba.console.common;

import com.zennoro.vcdba.console.util.Settings;
import com.zennoro.vcdba.console.util.vcdbaLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Utility class for scheduled tasks managed with schtasks.
 *
 */
public class RMScheduleUtil {
    /**
     * Set once by the constructor from getTaskPrefix and used by getNextTaskName to build
     * candidate names.
     */
    protected String taskPrefix = null;
    protected String scriptPath = null;
    protected int app           = -1;
    /**
     * These two buffers are replaced on each executeCmd call and are also used by subclasses.
     */
    protected StringBuffer output = null;
    protected StringBuffer error = null;

    /**
     * Application type codes understood by getTaskPrefix; any other value leaves the prefix null.
     */
    public static final int RME = 1;
    public static final int RMS = 2;
    public static final int RMO = 3;


    /**
     * Constructor
     *
     * @param appType One of recovery manager application type in RMScheduleUtil.
     * @param sPath Path to store the generated scheduled script
     */
    public RMScheduleUtil(int appType, String sPath) {
        scriptPath = sPath;
        app = appType;
        taskPrefix = getTaskPrefix(app);
    }

    /**
     * Maps a type code to its prefix. For example, RMS gives "RMS_TASK", or "\RMS_TASK" when
     * Settings reports Windows 2008 or above.
     */
    public String getTaskPrefix(int appType) {
        String p = null;
        if( appType == RMS)
            p = "RMS_TASK";
        else if(appType == RMO)
            p = "RMO_TASK";
        else if( appType == RME)
            p = "RME_TASK";

        if( Settings.isWin2k8Above() )
        {
            // The leading backslash lets the prefix match names as schtasks lists them there;
            // getNextTaskName strips it again from the name it returns.
            p = "\\" + p;
        }

        return p;
    }

    /**
     * Return next unused task name. Name is based on given prefix and serial id.
     * For example, if prefix is <code>bkjobs</code>, then <code>bkjobs0, bkjobs1</code>
     * and so on are candidates.
     *
     * @return String Next available task name.
     */
    public String getNextTaskName() {
        String nName = null;

        try {
            // Tries prefix0, prefix1 and so on. If "\RMS_TASK0" and "\RMS_TASK1" exist, the loop
            // stops at "\RMS_TASK2". If all 5000 candidates are taken, the last one tried,
            // prefix4999, is returned.
            Vector existingTasks = getTaskNames(taskPrefix, false);

            for (int i=0; i<5000; i++) {
                nName = taskPrefix + i;
                if (!existingTasks.contains(nName)) {
                    break;
                }
            }
            
        }
        catch (Exception e) {
        }

        if( Settings.isWin2k8Above() )
        {
        	// Drops the backslash added by getTaskPrefix, so "\RMS_TASK2" becomes "RMS_TASK2".
        	nName = nName.substring(1);
        }
        
        return nName;
    }

    /**
     * Return the list of task names found with the given leading prefix.
     *
     * @param prefix Task prefix to filter found tasks.
     * @return Vector Vector of task names found.
     */
    public Vector getTaskNames(String prefix, boolean verbose) {
        // The verbose argument is not passed on; names come from the plain listing.
        return getAttrValue("TaskName:", prefix, false);
    }
    
    
    /**
     * Return the list of attribute values found matching given tag and prefix.
     *
     * @param tag Find lines containing this prefix <code>tag</code>
     * @param prefix Filtering prefix.
     * @return Vector Vector of attribute values found.
     */
    public Vector getAttrValue(String tag, String prefix, boolean verbose) {
        Vector attrs = new Vector();

        // Appending the colon makes "TaskName" and "TaskName:" match the same lines.
        if (!tag.endsWith(":")) {
            tag = tag + ":";
        }
        String result = null;
        try {
            int count = 0;
            String command = "schtasks /query /fo LIST";
            if(verbose){
                command = command + " /v";
            }
            Process child = Runtime.getRuntime().exec(command);

             BufferedReader in = new BufferedReader(new InputStreamReader(child.getInputStream()));

             String s = null;
             while(( s = in.readLine() ) != null){
                  count++;
                  if( s != null && s.startsWith(tag) ){
                       // Takes the text after the tag, trimmed, so "TaskName:    \RMS_TASK3"
                       // yields "\RMS_TASK3".
                       String val = s.substring(tag.length()).trim();

                       // A null prefix keeps every value found under the tag.
                       if( prefix == null || val.startsWith(prefix)) {
                           attrs.add(val);
                       }
                  }
             }

            in.close();
        } catch (IOException ioe) {
            System.out.println(ioe.getMessage());
        }

        return attrs;
    }
    
    /**
     * Remove the target task.
     * @param taskname
     * @param path
     * @return 0 success
     */
    public int removeTask(String taskname, String path) {
        // Removal is a no-op here and always reports 0; RMScheduleOraUtil overrides it to edit the
        // crontab.
        return 0;
    }

    /**
     * Return the string of the task detail specified by taskname
     * @param taskname
     * @return String
     */
    public String getTaskDetail(String taskname) {
        Vector attrs = new Vector();
        String result = "";
        try {
            int count = 0;
            String command = "schtasks /query /fo LIST /v";
            Process child = Runtime.getRuntime().exec(command);

             BufferedReader in = new BufferedReader(new InputStreamReader(child.getInputStream()));

             String s = "";
             boolean foundTask = false;
             while(( s = in.readLine() ) != null){
                  count++;
                  
                  String taskHead = "TaskName:";
                  if( s.startsWith(taskHead) ){
                      String tName = s.substring(taskHead.length()).trim();
                      // The name match ignores case. Collecting starts at the matching TaskName
                      // line and stops at the first TaskName line of a different task, so repeated
                      // blocks for the same name are all kept.
                      if( tName.equalsIgnoreCase(taskname) ){
                          foundTask = true;
                      }
                      else if(!tName.equalsIgnoreCase(taskname) && foundTask)
                      {
                          break;
                      }
                  }

                  // Blank lines and lines starting with "Folder:" or "INFO:" are left out of the
                  // detail text.
                  if(foundTask && !s.equals("") && !s.startsWith("Folder:") && !s.startsWith("INFO:"))
                  {
                      result += s +"\n";
                  }
             }

            in.close();
            // An empty string means no block for the task was found.
            return result;
        } catch (IOException ioe) {
            System.out.println(ioe.getMessage());
        }

        return result;
    }

    /**
     * Return the target task's attribute
     * @param taskname
     * @param attr
     * @return String
     */
    public String getTaskValue(String taskname, String attr) {
        Vector attrs = new Vector();
        String result = null;
        try {
            int count = 0;
            String command = "schtasks /query /fo LIST /v";
            Process child = Runtime.getRuntime().exec(command);

             BufferedReader in = new BufferedReader(new InputStreamReader(child.getInputStream()));

             String s = "";
             boolean foundTask = false;
             while(( s = in.readLine() ) != null){
                  count++;

                  String taskHead = "TaskName:";
                  if( s.startsWith(taskHead) ){
                      String tName = s.substring(taskHead.length()).trim();
                      // Once the task's header is seen, the flag is never cleared, so the first
                      // line starting with attr at or after that header is used. Pass attr with
                      // its colon: "Status:" on "Status:   Ready" gives "Ready".
                      if( tName.equalsIgnoreCase(taskname) ){
                          foundTask = true;
                      }
                  }

                  if(foundTask && s.startsWith(attr) ){
                      result = s.substring(attr.length()).trim();
                      break;
                  }
             }

            in.close();
            // Null when the task or the attribute is not found.
            return result;
        } catch (IOException ioe) {
            System.out.println(ioe.getMessage());
        }

        return result;
    }


    /**
     * Update the schedule of the given task. Does nothing here.
     *
     * @param taskName Name of task
     * @param command Task command
     * @param path Script path
     * @return int Always zero.
     */
    public int executeCmd(String taskName, String command, String path) {
        // No-op returning 0 here; RMScheduleOraUtil overrides it to rewrite and install the
        // crontab.
        return 0;
    }
    
    /**
     * Launch(run) the command and redirect its output or error to output.
     *
     * @param command Command to launch.
     * @return int Exit value of the command. Zero for succesful execution.
     */
    public int executeCmd(String command) {

        int exitVal = -1;
        String result = null;

        try {
		int count = 0;

            	Process proc = Runtime.getRuntime().exec(command);

		// Each stream goes to its own CmdStreamer thread. Both threads are joined before waitFor,
		// so the exit value is read only after both have finished.
		CmdStreamer errorStreamer = new CmdStreamer(proc.getErrorStream(), "ERROR");
		CmdStreamer outputStreamer = new CmdStreamer(proc.getInputStream(), "OUTPUT");
            
		errorStreamer.start();
		outputStreamer.start();
            
		// The shared fields take the streamers' buffers, so getExecuteCmdError and
		// getExecuteCmdOutput see the latest command.
		error = errorStreamer.getOut();
		output = outputStreamer.getOut();
		errorStreamer.join();
		outputStreamer.join();


		// Stays -1 if exec, a join or waitFor throws.
		exitVal = proc.waitFor();  
		System.out.println("ExitValue: " + exitVal);    
        } catch (Exception ioe) {                
            System.out.println(ioe.getMessage());
        }
        return exitVal;
    }

    public String getExecuteCmdError() {
        // Valid only after executeCmd has set the buffer; before that the field is null.
        return error.toString();
    }

    public String getExecuteCmdOutput() {
        return output.toString();
    }
    
    /**
     * Returns the whole non-verbose listing as one newline-joined string, or null if the command
     * printed no lines.
     */
    public String getTasklist()
    {
        String result = null;
        try {
            int count = 0;
            String command = "schtasks /query /fo LIST";
            Process child = Runtime.getRuntime().exec(command);

             BufferedReader in = new BufferedReader(new InputStreamReader(child.getInputStream()));

             String s = null;
             // The outer loop keeps rereading until endRead reports that the process has exited;
             // each inner pass reads to the end of the stream.
             while( !endRead(child) ){
                while(( s = in.readLine() ) != null){
                  count++;
                  result = (result == null ? "" : result) + s + "\n";
                  System.out.println("Result: " + result);
                }
            }
            in.close();
                        
        } catch (IOException ioe) {
            System.out.println(ioe.getMessage());
        }

        return result;
    }

    /**
     * Process.exitValue throws IllegalThreadStateException while the process still runs, which is
     * reported here as not finished.
     */
    private boolean endRead(Process p){
        try {                 
             p.exitValue();
        } catch (IllegalThreadStateException ite) {
            return false;
        }
        
        return true;
    }

    /**
     * Returns the first name+i+".bat" that does not exist, so "job" gives "job0.bat", then
     * "job1.bat" and so on. If all 5000 exist, "job4999.bat" is returned.
     */
    private String getNextScriptName(String name) {
        String nName = name;

        for (int i=0; i<5000; i++) {
            nName = name + i + ".bat";
            File f = new File(nName );
            
            if (!f.exists()) {
                break;
            }
        }

        return nName;
    }

    
    /**
     * Builds one RMTaskDetails per task from the verbose listing. tags[0] to tags[3] are the
     * labels for name, task to run, next run time and status, given without their colons.
     */
    public Vector getTasksList(String[] tags, String prefix) {
        Vector taskDetailsList = new Vector();
        RMTaskDetails taskDetails = new RMTaskDetails();
        
        String result = null;
        int count = 0;
        
        try {
            String command = "schtasks /query /fo LIST /v";
            Process child = Runtime.getRuntime().exec(command);
            
            // Define buffered reader to input stream
            BufferedReader in = new BufferedReader(new InputStreamReader(child.getInputStream()));
            
            // Define a line-by-line buffer
            String s = null;
            
            while(( s = in.readLine() ) != null){
                if( s != null && s.startsWith(tags[0]) ){
                    // Adding one to the tag length skips the separator after the label, the colon
                    // in "Label: value".
                    String val = s.substring(tags[0].length()+1).trim();
                    taskDetails.setTaskname(val);
                    count++;
                }
                else if( s != null && s.startsWith(tags[1]) ) {
                    String val = s.substring(tags[1].length()+1).trim();
                    taskDetails.setTasktorun(val);
                    count++;
                }
                else if( s != null && s.startsWith(tags[2]) ) {
                    String val = s.substring(tags[2].length()+1).trim();
                    taskDetails.setNextruntime(val);
                    count++;
                }
                else if( s != null && s.startsWith(tags[3]) ) {
                    String val = s.substring(tags[3].length()+1).trim();
                    taskDetails.setStatus(val);
                    count++;
                }
                
                // A record counts as complete after tags.length matched lines. It is kept only if
                // its name starts with prefix; otherwise the same object is reused and overwritten
                // by the next task.
                if(count == tags.length){
                    if( taskDetails.getTaskname() != null && taskDetails.getTaskname().length() > 0 && 
                            taskDetails.getTaskname().startsWith(prefix)){
                        taskDetailsList.addElement(taskDetails);
                        taskDetails = new RMTaskDetails();
                    }
                    
                    count = 0;                    
                }
            }
            
            in.close();
        } 
        catch (IOException ioe) {
            // Logged at level 6; the tasks collected before the failure are still returned.
            vcdbaLog.getInstance().logEx(6, RMScheduleUtil.class, "getTasksList()", "Exception while gettting tasks list", ioe);
        }
        
        return taskDetailsList;
    }    
}
