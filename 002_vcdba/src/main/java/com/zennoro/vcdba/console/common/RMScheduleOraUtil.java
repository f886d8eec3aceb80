package com.zennoro.vcdba.console.common;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Crontab-backed variant. Each task is stored in the crontab as a "#<name>-<description>" header
 * line, then a MAILTO line, then the command line. Reads and edits rely on that three-line shape.
 */
public class RMScheduleOraUtil extends RMScheduleUtil {
    /**
     * Constructor
     *
     * @param appType One of recovery manager application type in RMScheduleUtil.
     * @param sPath Path to store the generated scheduled script
     */
    public RMScheduleOraUtil(int appType, String sPath) {
        super(appType, sPath);
    }

    /**
     * Return next unused task name.
     * @return String Next available task name.
     */
    public String getNextTaskName() {
        String nName = null;

        try {
            Vector existingTasks = getTaskNames(taskPrefix);

            // The first unused suffix wins. With RMO_TASK0 and RMO_TASK1 present, RMO_TASK2 is
            // returned. If suffixes 0 to 4999 are all present, the loop ends on prefix + 4999.
            for (int i=0; i<5000; i++) {
                nName = taskPrefix + i;
                if (!existingTasks.contains(nName)) {
                    break;
                }
            }

        }
        catch (Exception e) {
        }
        // Exceptions are swallowed here, so null comes back only when getTaskNames throws before
        // the loop starts.
        return nName;
    }

    /**
     * Return the list of task names found with the given leading prefix.
     * @param prefix Task prefix to filter found tasks.
     * @return Vector Vector of task names found.
     */
    public Vector getTaskNames(String prefix) {
        return getAttrValue("RMO_TASK", prefix, false);
    }


    /**
     * Return the list of attribute values found matching given tag and prefix.
     * @param tag Find lines containing this prefix <code>tag</code>
     * @param prefix Filtering prefix.
     * @return Vector Vector of attribute values found.
     */
    public Vector getAttrValue(String tag, String prefix, boolean verbose) {
        Vector attrs = new Vector();
        // The number of comma-separated tags sets the size of each entry array built below.
        String[] tags = tag.split(",");

        System.out.println("RMScheduleOraUtil getAttrValue");
        try {
            // executeCmd leaves the listing in the inherited output buffer, which is parsed line
            // by line.
            String command = "crontab -l";

            int ret = executeCmd(command);
            if (ret == 0 && output != null ) {
                String[] s = output.toString().split("\n");
                for (int i = 0; i < s.length; i++) {
                    if (s[i] != null && s[i].startsWith("#" + prefix)) {
                        String[] data = null;
                        // The name ends at the first '-'. For example, "#RMO_TASK3-nightly" gives
                        // name "RMO_TASK3" and description "nightly".
                        int desc = s[i].indexOf("-");
                        // When tag equals prefix, only names are collected: plain strings for
                        // RMO_TASK, one-element arrays for any other tag. Headers without '-' are
                        // skipped.
                        if (tag.equals(prefix)) {
                            if (desc > -1) {
                                if (tag.equals("RMO_TASK"))
                                    attrs.add(s[i].substring(1, desc));
                                else
                                {
                                    data = new String[1];
                                    data[0] = s[i].substring(1, desc);
                                    attrs.add(data);
                                }
                            }
                        }
                        else {
                            // task header line, then the two following lines of the entry
                            data = new String[tags.length];
                            // Slots 0 to 3 hold the name, the description, the mail line and the
                            // command line, so tags must hold at least four entries.
                            if (desc > -1 ) {
                                data[0] = s[i].substring(1, desc);
                                data[1] = s[i].substring(desc + 1);
                            }
                            // The two following lines are consumed here, so the outer loop resumes
                            // after this entry.
                            i++;
                            data[2] = s[i];
                            i++;
                            data[3] = s[i];

                            // Entries whose command line starts with '#' are left out.
                            if (!data[3].startsWith("#"))
                                attrs.add(data);
                        }
                    }

                }
            }

        } catch (Exception ioe) {
            // Any failure ends parsing, and the entries collected so far are still returned.
            System.out.println("****" + ioe.getMessage());
        }

        return attrs;
    }

    /**
     * Remove the target task from the crontab.
     * @param taskname
     * @param path
     * @return 0 success
     */
    public int removeTask(String taskname, String path) {
        // remove the crontab entries which have this taskname
        int i = path.lastIndexOf(taskname);
        // crontab.txt goes in the part of path before the last occurrence of taskname. For
        // example, "/opt/x/RMO_TASK2" with "RMO_TASK2" gives "/opt/x/". If taskname is not in
        // path, the whole path is used.
        String p = path;
        if (i > -1) {
            p = path.substring(0, path.lastIndexOf(taskname));
        }
        // A null command makes executeCmd blank the entry instead of replacing it.
        return executeCmd(taskname, null, p);
    }

    /**
     * Return the string of the task detail specified by taskname
     * @param taskname
     * @return String
     */
    public String getTaskDetail(String taskname) {
        String result = null;
        // Reset so that output from an earlier call is never parsed. If crontab -l fails, toString
        // throws, the exception is caught, and null is returned.
        output = null;

        try {
            // get all the cron job tasks
            String command = "crontab -l";
            executeCmd(command);
            String ss = output.toString();
            String[] s = ss.split("\n");
            for (int i = 0; i < s.length; i++) {
                // This is a prefix match, so "RMO_TASK1" also matches "#RMO_TASK10-..." and the
                // first match wins. The header and its next two lines are returned.
                if (s[i] != null && s[i].startsWith("#" + taskname)) {
                    result = s[i] + "\n" + s[i+1] + "\n" + s[i+2] + "\n";
                    return result;
                }
            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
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
        String result = null;
        // Reset so that output from an earlier call is never parsed.
        output = null;

        try {
            // get all the cron job tasks
            String command = "crontab -l";
            int ret = executeCmd(command);
            if ( ret != 0 ) {
                // Having no crontab for root counts as an empty crontab, so a first entry can
                // still be added. Any other failure returns null.
                if ( error != null && error.toString().startsWith("no crontab for root")) {
                    return "";
                }
                return null;
            }
                
            // "all" returns the whole crontab text, which executeCmd rebuilds from.
            if (attr.equals("all")) {
                result = output.toString();
                System.out.println("RMScheduleOraUtil getTaskValue:" + result);
            }
            else {
                String[] s = output.toString().split("\n");
                for (int i = 0; i < s.length; i++) {
                    if (s[i] != null && s[i].startsWith("#" + taskname) ) {
                        if (attr.equals("description")) {
                            // The leading '-' is kept: "#RMO_TASK3-nightly" gives "-nightly". A
                            // header without '-' gives null.
                            int desc = s[i].indexOf("-");
                            if (desc > -1) {
                                result = s[i].substring(desc);                            
                            }
                            return result;
                        }
                        else if (attr.equals("mail")) {
                            int iplus = i + 1;
                            // The line is returned only if it starts with MAILTO or #MAILTO.
                            // Otherwise the search goes on with later lines.
                            if (s[iplus].startsWith("MAILTO") || s[iplus].startsWith("#MAILTO")) {
                                result = s[iplus];
                                return result;
                            }
                        }
                        else if (attr.equals("command")) {
                            // The second line after the header is returned, whatever it holds.
                            int iplus = i + 2;
                            result = s[iplus];
                            return result;                            
                        }
                        
                    }
                }
            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return result;
    }

    /**
     * Replace, remove or add the crontab entry of the given task and install the new crontab.
     * @param taskName
     * @param command New entry lines, or null to remove the entry
     * @param path Directory for the temporary crontab file
     * @return int Exit value of crontab, -1 on failure
     */
    public int executeCmd(String taskName, String command, String path) {
        
        int exitVal = -1;
        
        String crontabContent = "";
        // Null if crontab -l failed, "" if root has no crontab.
        String oldCrontab = getTaskValue(new String(""), "all");
        
        // If taskName is found, the entry is edited in place. Otherwise the new lines are
        // appended.
        if ( oldCrontab != null && oldCrontab.indexOf(taskName) > 0) {
            String[] oc = oldCrontab.split("\n");
            for (int i=0; i<oc.length; i++) {
                if ( oc[i].startsWith("#"+taskName+"-") || oc[i].equals("#"+taskName) ) {                                
                    if ( command != null && !command.isEmpty()) {
                        // Each replacement line overwrites one existing line from the header on,
                        // so the replacement should keep the three-line shape.
                        String[] noc = command.split("\n");
                        for (int j=0; j<noc.length; j++) {
                            oc[i + j] = noc[j];
                        }
                    }
                    else {
                        // Removal blanks the header, mail and command lines, which leaves empty
                        // lines in the crontab.
                        for (int j=0; j<3; j++) {
                            oc[i + j] = "";
                        }                        
                    }
                    
                    // All lines are written out, including those after the entry.
                    for (int k=0; k< oc.length; k++) {
                        crontabContent = crontabContent + oc[k] + "\n";
                    }
                }
                
            }
            
        }
        // Nothing was edited: the new lines are appended, or the crontab is kept as it is when
        // removing. A failed listing leaves nothing to install.
        if (crontabContent.isEmpty()) {
            crontabContent = (oldCrontab == null || command == null) ? oldCrontab : oldCrontab + "\n" + command + "\n";
        }
        
        // write new crontab
        if (crontabContent != null) {
            BufferedWriter bw = null;

            try {
                File f = new File(path);
                if (!f.exists() && f.canWrite()) {
                    f.mkdirs();
                }
                String fName = path + "/" + "crontab.txt";
                FileWriter fw = new FileWriter(fName);
                bw = new BufferedWriter(fw);
                bw.write(crontabContent);
                bw.close();
              
                // On success this is crontab's exit value. It stays -1 when writing the file
                // failed.
                exitVal = executeCmd("crontab " + fName);
            } catch (IOException ioe) {
                System.out.println("Error to write to crontab.txt:"
                        + ioe.getMessage());
                
            } 
        }
        
        return exitVal;
    }
    
    /**
     * Run the given command and keep its output or error.
     *
     * @param command Command to run.
     * @return int Exit value of the command. Zero for succesful execution.
     */
    public int executeCmd(String command) {
        
        int exitVal = -1;
        String result = null;
        
        try {
            // Runtime.exec splits the command on whitespace without a shell, so a path containing
            // spaces becomes several arguments.
            Process proc = Runtime.getRuntime().exec(command);

            // Both streams are read before waiting for the process to exit.
            String s = null;
            StringBuffer out = new StringBuffer();
            BufferedReader oin = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            while ((s = oin.readLine()) != null) {
                    out.append(s + "\n");
            }
            StringBuffer err = new StringBuffer();
            BufferedReader ein = new BufferedReader(new InputStreamReader(proc.getErrorStream()));
            while ((s = ein.readLine()) != null) {
                err.append(s + "\n");
            }
            exitVal = proc.waitFor();  
            // Only stderr is kept on failure and only stdout on success. The other buffer keeps
            // whatever an earlier call left in it.
            if (exitVal != 0) {
                error = err;
            }
            else {
                output = out;
            }
            
            exitVal = proc.waitFor();
            System.out.println("executeCmd - ExitValue: " + exitVal);

        } catch (Exception ioe) {
            System.out.println("Error" + ioe.getMessage());

        }
        return exitVal;
    }

    /**
     * Null until some command has failed.
     */
    public String getExecuteCmdError() {
        return (error == null? null : error.toString());
        
    }

    public String getExecuteCmdOutput() {
        return (output == null ? null : output.toString());
    }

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
    
}
