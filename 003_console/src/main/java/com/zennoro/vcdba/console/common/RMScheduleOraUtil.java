/*
 * Manages named scheduled tasks kept in the current user's crontab, where each task starts with a
 * header comment "#<name>-<description>" followed by its own lines (a MAILTO or #MAILTO line, when
 * present, and the command). Reads run crontab -l through executeCmd(String), which leaves stdout
 * in the inherited output buffer for the parsing methods. Writes go through executeCmd(name,
 * elements, dir), which rebuilds the whole crontab without the named task, optionally adding new
 * lines, and installs it. Because output and error are shared fields, a command's results hold
 * only until the next command runs.
 */
package com.zennoro.vcdba.console.common;

import com.zennoro.vcdba.console.util.vcdbaLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

public class RMScheduleOraUtil extends RMScheduleUtil {

    public RMScheduleOraUtil(int maxTask, String tskPrefix) {
        super(maxTask, tskPrefix);
    }

    // get the next Task name

    public String getNextTaskName() {

        Vector res = null;
        String taskname = null;

        try {

            // The first of prefix0 through prefix4999 not already used as a header name is
            // returned; with RMO_TASK0 and RMO_TASK1 taken, the result is RMO_TASK2.
            res = getTaskNames(taskPrefix);

            for (int i=0; i < 5000 ; i++) {             
                taskname = taskPrefix+i;

                if (! res.contains(taskname)) 
                    return  taskname;							    
            }
        }
        catch(Exception e) {             
        }				

        return (taskname);
    }
    
    // get a Vector of all Task names

    public Vector getTaskNames( String pattern) {
        Vector names = new Vector();
        // getAttrValue with attr equal to pattern yields plain strings for RMO_TASK and
        // one-element arrays otherwise; both forms are flattened to the bare name here.
        for (Object o : getAttrValue(pattern, pattern, false))
            names.add(o instanceof String[] ? ((String[]) o)[0] : o);
        return (names);
    }

    // get a task attribute for all of the task 

    public Vector getAttrValue(String attr, String pattern, boolean monitorType) {

        Vector result = new Vector();
        String item[]  = attr.split(",");
        String[] taskContent = null;

        try { 

            // Only a zero exit is parsed; otherwise the result stays empty. output holds crontab
            // -l stdout with stderr appended.
            if ( executeCmd("crontab -l") == 0 && (output != null)) {
                taskContent = output.toString().split("\n");
                String line = "";
                int eindex = -1;

                for (int i = 0; i < taskContent.length; i++) {
                    line = taskContent[i];

                    // A header matches when it starts with '#' plus pattern, so pattern RMO_TASK
                    // matches RMO_TASK1 and RMO_TASK12 alike.
                    if ( (line != null) && line.startsWith("#"+pattern)) {

                        String[] elt = null;
                        // The first '-' ends the task name: for "#RMO_TASK3-nightly" the name is
                        // RMO_TASK3 and the description nightly.
                        eindex = line.indexOf("-");

                        // Passing the same string as attr and pattern asks for names only; headers
                        // without a '-' are skipped in this mode.
                        if (attr.equals(pattern)) {
                            if (eindex > -1)  {  
                                if (attr.equals("RMO_TASK")) 
                                    result.add(line.substring(1,eindex) );
                                else
                                    result.add(new String[] { line.substring(1,eindex)} );
                            }
                        }
                        else { 
                            // Otherwise each row, sized by the number of comma-separated names in
                            // attr, holds name, description and the line right after the header,
                            // and the loop index moves past that line.
                            elt = new String[item.length];

                            if (eindex > -1)  {  
                                elt[0] = line.substring(1,eindex);
                                elt[1] = line.substring(eindex+1);
                            }
                            elt[2] = taskContent[++i];
                            result.add(elt);
                        }
                    }					
                }
            }
        }
        catch (Exception e) { vcdbaLog.getInstance().logEx(6, RMScheduleOraUtil.class, 
                "getAttrValue()", "Exception while gettting attr", e); }
        return(result);
    }    

    // remove the specific  task 

    public int removeTask(String name, String taskMap) {
        String RMOTaskMap = taskMap;
        // taskMap is taken as a path ending in the task name, and cutting at the name's last
        // occurrence gives the directory for the temporary crontab file: "dir/RMO_TASK3" with name
        // RMO_TASK3 gives "dir/". Null elements then removes the task.
        int indx = taskMap.lastIndexOf(name);

        if (indx > -1) {
            RMOTaskMap = taskMap.substring(0, taskMap.lastIndexOf(name) );
        }
        return (executeCmd(name, null, RMOTaskMap) );
    }
    

    // get the details of the task

    public String getTaskDetail(String name) {

        String[] content = null;
        String result = null;
        // output is cleared first because a failed crontab -l leaves it untouched; the split below
        // then throws, is logged, and null is returned.
        output = null;

        try {
            executeCmd("crontab -l");

            content = output.toString().split("\n");

            for (int i = 0; i < content.length; i++) {

                if ((content[i] != null ) && content[i].startsWith("#"+name+"-")) {
                    return ( content[i] + "\n" +   content[i+1] + "\n" );
                }
            }
        }
        catch (Exception e) { vcdbaLog.getInstance().logEx(6, RMScheduleOraUtil.class, 
                "getTaskDetail()", "Exception while gettting tasks Detail", e); }
        return (result);
    }


    /**
     * get the task value: "all" returns the whole crontab, "description", "mail" or "command"
     * return that part of the task whose name starts with the pattern
     */
    public String getTaskValue(String pattern, String value) {
        String result = null;
        output = null;

        try {
            int exitValue = executeCmd("crontab -l");

            /**
             * if the cron is empty
             */
            if (exitValue != 0) {
                // A failing crontab -l whose stderr begins "no crontab for root" counts as an
                // empty schedule and yields ""; any other failure yields null.
                if (error != null && error.toString().startsWith("no crontab for root")) {
                    return "";
                } else {
                    return result;
                }
            }

            if (value.equals("all") ) {
                result = output.toString();
                vcdbaLog.getInstance().logMsg(6, "RMScheduleOraUtil getTaskValue:", result);
                return(result);
            }

            String[] content = output.toString().split("\n");

            for (int i = 0; i < content.length; i++) {

                if ((content[i] != null ) && content[i].startsWith("#"+pattern+"-")) {

                    if (value.equals("description")) {
                        // The description is returned from the first '-' on, dash included:
                        // "#RMO_TASK3-nightly" gives "-nightly".
                        int indx = content[i].indexOf("-");

                        if (indx > -1) 
                            result = content[i].substring(indx);

                        return (result);

                    }
                    else if (value.equals("mail")) {

                        // The mail value is the line after the header, returned only if it starts
                        // with MAILTO or #MAILTO; "command" reads two lines below the header, past
                        // that mail line.
                        if ((content[i+1] != null ) &&  
                                (content[i+1].startsWith("MAILTO") ||
                                        content[i+1].startsWith("#MAILTO") )) {
                            return (content[i+1]);
                        }

                    }
                    else if (value.equals("command")) 
                        return (content[i+2]);
                }
            }
        }
        catch (Exception e) { vcdbaLog.getInstance().logEx(6, RMScheduleOraUtil.class, 
                "getTaskValue()", "Exception while gettting tasks vale", e); }
        return (result);

    }

    public int executeCmd(String name, String elements, String taskMap) {

        int result =-1;
        String[] content = null;
        StringBuffer taskTemp = new StringBuffer();
        // The current crontab text is fetched through getTaskValue: "" when the user has no
        // crontab, null on other failures.
        String taskMap_temp = getTaskValue("", "all");           // get the tasks details

        // indexOf(name) > 0 decides whether the task exists; when it does, the text is rebuilt
        // line by line without that task.
        if (taskMap_temp != null && taskMap_temp.indexOf(name) > 0) {
            content = taskMap_temp.split("\n");

            for (int i = 0; i < content.length; i++) {
                // A matching header, its mail line and the command line are dropped. When elements
                // is given, it is written in their place.
                if (content[i].startsWith("#"+name+"-") ) {

                    if (elements != null && !elements.isEmpty()) {

                        taskTemp.append(elements);

                        if (!elements.endsWith("\n"))
                            taskTemp.append("\n");
                    }
                    // Skipping the header, then the mail line if present, and letting the loop
                    // increment pass the command drops up to three lines per matching task.
                    i++;    // skip the content for Task name mentioned
                    if (i < content.length && (content[i].startsWith("MAILTO") || content[i].startsWith("#MAILTO")))
                        i++;    // skip the command line after the mail line
                }
                else 
                    taskTemp.append(content[i]+"\n");
            }

        } 
        else {
            // With no matching task, null or empty elements leaves nothing to do, so -1 is
            // returned and the crontab is untouched; otherwise elements are appended after the
            // existing entries.
            if (elements == null || elements.isEmpty())
                return (result);
            if (elements != null && !elements.isEmpty()) {
                if(taskMap_temp!=null){
                    taskTemp.append(taskMap_temp +"\n");
                }		
                taskTemp.append(elements);

                if (!elements.endsWith("\n"))
                    taskTemp.append("\n");
            }
        }

        // write the tasks to a temporary crontab file in the given directory and install it

        FileWriter fstream = null;
        String rmOraLogFile = taskMap + "/" + "crontab.txt";

        try{			

            File f = new File(taskMap);

            if (!f.exists()) 
                f.mkdirs();			

            fstream = new FileWriter(rmOraLogFile);
            BufferedWriter out = new BufferedWriter(fstream);
            out.write(taskTemp.toString());

            out.close();
            result = executeCmd("crontab "+rmOraLogFile);
        }
        catch (IOException e) { vcdbaLog.getInstance().logEx(6, RMScheduleOraUtil.class, 
                "executCmd()", "Exception while executing Command", e); }

        // The temporary file is deleted whether or not installing succeeded; a failed delete is
        // only logged.
        if (! new File(rmOraLogFile).delete() ) 
            vcdbaLog.getInstance().logInfo("Unable to remove " + rmOraLogFile);

        return (result);			
    }

    public int executeCmd(String command) {

        Process p;
        String line;
        BufferedReader input;
        int exitVal = -1;

        try {
            // stderr is drained on a separate thread while this one reads stdout, so a process
            // filling one pipe cannot stall while the other is read.
            p = Runtime.getRuntime().exec(command);
            final StringBuffer errText = new StringBuffer();
            final BufferedReader errInput = new BufferedReader(new InputStreamReader(p.getErrorStream()));
            Thread errReader = new Thread() {
                public void run() {
                    String errLine;
                    try {
                        while ((errLine = errInput.readLine()) != null) {
                            errText.append(errLine+"\n");
                        }
                    } catch (IOException e) { }
                }
            };
            errReader.start();
            StringBuffer outText = new StringBuffer();
            input = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while ((line = input.readLine()) != null) {
                outText.append(line+"\n");
            }
            exitVal = p.waitFor();
            // join ensures errText is complete before it is stored or logged. exitVal stays -1 if
            // the process could not be started or waiting failed.
            errReader.join();
            // Stdout is kept only on success, with stderr appended to it, and error is then
            // emptied. On failure only error is filled and output keeps its previous value, which
            // is why callers reset output first.
            if (exitVal != 0) {
                error = errText;
            } else {
                output = outText;
                output.append(errText);
                error = new StringBuffer();
            }
            vcdbaLog.getInstance().logMsg(6, RMScheduleOraUtil.class.toString(), "executeCmd: " + command +
                    " exitVal:" + exitVal + " error: " + error);
        }
        catch (Exception e){ vcdbaLog.getInstance().logEx(6, RMScheduleOraUtil.class, "executeCmd", "Exception while executing command", e); }
        return exitVal;
    }

    public String getExecuteCmdError() {
        return (error == null ? null : error.toString());
    }
    public String getExecuteCmdOutput() {
        return (output == null ? null : output.toString());
    }
}
