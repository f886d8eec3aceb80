/*
 * Runs the Windows schtasks command and registry lookups for three applications, chosen by the app
 * code given to the constructor. The constructor derives the task-name prefix that getNextTaskName
 * and the listing methods filter on. Each query method starts its own "schtasks /query /fo LIST"
 * process (verbose with /v) and parses its "Key: value" lines, where a blank line ends a task's
 * block. executeCmd keeps the captured stderr and stdout in instance fields, so the two getters
 * that read them need an executeCmd call first. Static helpers build the user's domain-qualified
 * name and the regional time and date formats from registry values.
 */
package com.zennoro.vcdba.console.common;

import com.zennoro.vcdba.console.registry.Registry;
import com.zennoro.vcdba.console.util.Settings;
import com.zennoro.vcdba.console.util.tpdUtility;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RMScheduleUtil {

    /**
     * Prefix that task names are matched against and numbered from; set once by the constructor
     * and, on newer Windows, led by a backslash.
     */
    protected String taskPrefix = null;
    protected String scriptPath = null;
    protected int app = -1;
    /**
     * Buffers handed out by the stream readers of the latest executeCmd call; null until that call
     * has run.
     */
    protected StringBuffer output = null;
    protected StringBuffer error = null;
    private Hashtable schedulerDetails = null;
    /**
     * App codes: they select the task prefix and the registry value that locates the task folder.
     */
    public static final int RME = 1;
    public static final int RMS = 2;
    public static final int RMO = 3;

    public RMScheduleUtil(int app, String scriptPath) {
        this.scriptPath = scriptPath;
        this.app = app;
        this.taskPrefix = this.getTaskPrefix(this.app);
    }

    public String getTaskPrefix(int app) {
        String taskPrefix = null;
        if (app == RMS) {
            taskPrefix = "RMS_TASK";
        } else if (app == RMO) {
            taskPrefix = "RMO_TASK";
        } else if (app == RME) {
            taskPrefix = "RME_TASK";
        }
        // schtasks lists names under the root folder, such as "\RMS_TASK0", so the prefix gets the
        // same leading backslash to make startsWith and contains comparisons match.
        if (Settings.isWin2k8Above()) {
            taskPrefix = "\\" + taskPrefix;
        }
        return taskPrefix;
    }

    /**
     * Returns the first unused name of the form prefix plus number. Example: with "\RMS_TASK0" and
     * "\RMS_TASK1" present, it returns "\RMS_TASK2", stripped to "RMS_TASK2" on newer Windows.
     */
    public String getNextTaskName() {

        String tname = null;
        try {
            Vector v = getTaskNames(this.taskPrefix, false);
            // Tries the suffixes 0 to 4999; if every one is taken, the loop ends holding the last
            // candidate, prefix plus 4999.
            for (int i = 0; i < 5000; i++) {
                tname = taskPrefix + i;
                if (!v.contains(tname)) {
                    break;
                }
            }
        } catch (Exception e) {
        }
        // Drops the backslash added by getTaskPrefix, so the caller gets a bare name.
        if (Settings.isWin2k8Above()) {
            return tname.substring(1);
        }
        return tname;
    }

    public Vector getTaskNames(String prefix, boolean fetchAll) {
        return getAttrValue("TaskName:", prefix, false);
    }

    /**
     * Collects the value of every line that starts with attr, keeping only values that begin with
     * prefix, or all of them when prefix is null. Example: the line "TaskName:    \RMS_TASK0"
     * gives "\RMS_TASK0". On an IOException the message is printed and the values read so far are
     * returned.
     */
    public Vector getAttrValue(String attr, String prefix, boolean fetchAll) {
        Vector taskList = new Vector();
        // A trailing colon is added so "TaskName" and "TaskName:" behave alike and a longer key
        // that shares the start is not picked up.
        if (!attr.endsWith(":")) {
            attr = attr + ":";
        }
        Process process = null;
        try {
            int lineCount = 0;
            String cmd = "schtasks /query /fo LIST";
            if (fetchAll) {
                cmd = cmd + " /v";
            }
            process = Runtime.getRuntime().exec(cmd);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                lineCount++;
                if (line != null && line.startsWith(attr)) {
                    String attrVal = line.substring(attr.length()).trim();
                    if (prefix == null
                            || (prefix != null && attrVal.startsWith(prefix))) {
                        taskList.add(attrVal);
                    }
                } else {
                    continue;
                }
            }
            reader.close();
        } catch (IOException ioe) {
            System.out.println(ioe.getMessage());
        }
        return taskList;
    }

    public int removeTask(String taskname, String user) {
        return 0;
    }

    /**
     * Returns the verbose lines of the named task, matched case-insensitively, as one
     * newline-joined string, or "" if no block has that name.
     */
    public String getTaskDetail(String taskname) {
        Vector taskDetails = new Vector();
        String taskDetail = "";
        try {
            int count = 0;
            int start = 0;
            String cmd = "schtasks /query /fo LIST /v";
            Process p = Runtime.getRuntime().exec(cmd);
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = "";
            while ((line = reader.readLine()) != null) {
                count++;
                String act = "TaskName:";
                if (line.startsWith(act)) {
                    String name = line.substring(act.length()).trim();
                    if (name.equalsIgnoreCase(taskname)) {
                        start = 1;
                    } else if (name.equalsIgnoreCase(taskname) == false && start == 1) {
                        break;
                    }
                }
                // Blank lines and the Folder: and INFO: lines that schtasks prints around blocks
                // are left out of the collected text.
                if ((start == 1) && (!(line.equals("")) && !(line.startsWith("Folder:")) && !line.startsWith("INFO:"))) {
                    taskDetail = taskDetail + line + "\n";
                }
            }
            reader.close();
        } catch (IOException ioe) {
            System.out.println(ioe.getMessage());
        }
        return taskDetail;
    }

    /**
     * Finds the named task's header, then returns the trimmed rest of the first later line that
     * begins with attr. attr is used as given, so the caller supplies its colon. Returns null if
     * no such line is read.
     */
    public String getTaskValue(String taskname, String attr) {
        Vector taskDetails = new Vector();
        String value = null;
        try {
            int count = 0;
            int start = 0;
            String cmd = "schtasks /query /fo LIST /v";
            Process p = Runtime.getRuntime().exec(cmd);
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = "";
            while ((line = reader.readLine()) != null) {
                count++;
                String act = "TaskName:";
                if (line.startsWith(act)) {
                    String name = line.substring(act.length()).trim();
                    if (name.equalsIgnoreCase(taskname)) {
                        start = 1;
                    }
                }
                if (start == 1 && line.startsWith(attr)) {
                    value = line.substring(attr.length()).trim();
                    break;
                }
            }
            reader.close();
        } catch (IOException ioe) {
            System.out.println(ioe.getMessage());
        }
        return value;
    }

    public int executeCmd(String userid, String pass, String cmd) {
        return 0;
    }

    /**
     * Runs cmd and returns its exit code, or -1 if the launch or the wait throws.
     */
    public int executeCmd(String cmd) {
        Process p = null;
        int exitVal = -1;
        try {
            int c = 0;
            p = Runtime.getRuntime().exec(cmd);
            // stderr and stdout are drained on two separate threads, because a child process can
            // block once an unread pipe buffer fills, and then waitFor would never return.
            CmdStreamer error = new CmdStreamer(p.getErrorStream(), "ERROR");
            CmdStreamer output = new CmdStreamer(p.getInputStream(), "OUTPUT");
            error.start();
            output.start();
            this.error = error.getOut();
            this.output = output.getOut();

            // The joins come after waitFor so both readers have reached the end of their streams
            // before the exit code is returned and the buffers are read.
            exitVal = p.waitFor();
            error.join();
            output.join();
            System.out.println("ExitValue: " + exitVal);
        } catch (Exception io) {
            System.out.println(io.getMessage());
        }
        return exitVal;
    }

    /**
     * Requires a prior executeCmd call; before that the error field is null.
     */
    public String getExecuteCmdError() {
        String se = this.error.toString();
        return se;
    }

    public String getExecuteCmdOutput() {
        String se = this.output.toString();
        return se;
    }

    /**
     * Returns the non-verbose task listing as one newline-joined string, or null if the command
     * printed nothing.
     */
    public String getTasklist() {
        String taskList = null;
        try {
            int count = 0;

            String cmd = "schtasks /query /fo LIST";
            Process p = Runtime.getRuntime().exec(cmd);
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = null;
            // Polls until the process has exited; the inner loop reads to end of stream on each
            // pass.
            while (!endRead(p)) {
                while ((line = reader.readLine()) != null) {
                    count++;

                    taskList = (taskList == null ? "" : taskList) + line + "\n";
                }
            }
            reader.close();
        } catch (IOException ioe) {
            System.out.println(ioe.getMessage());
        }
        return taskList;
    }

    /**
     * Process.exitValue throws IllegalThreadStateException while the process is still running,
     * which is used here as a non-blocking "has it exited" check.
     */
    private boolean endRead(Process p) {
        try {
            p.exitValue();
        } catch (IllegalThreadStateException ex) {
            return false;
        }
        return true;
    }

    /**
     * Returns the first prefix plus number plus ".bat" path, numbered 0 to 4999, that does not
     * exist on disk.
     */
    private String getNextScriptName(String prefix) {
        String name = prefix;
        for (int i = 0; i < 5000; i++) {
            name = prefix + i + ".bat";
            File f = new File(name);
            if (!f.exists()) {
                break;
            }
        }
        return name;
    }

    /**
     * Builds one RMTaskDetails per task whose name starts with userid. attrs[0] to attrs[3] are
     * read as name, task to run, next run time and status; the +1 skips the character after each
     * key, such as its colon.
     */
    public Vector getTasksList(String attrs[], String userid) {
        Vector taskDetailsList = new Vector();
        RMTaskDetails td = new RMTaskDetails();
        String taskDetails = "";
        int count = 0;
        try {
            String cmd = "schtasks /query /fo LIST /v";

            Process p = Runtime.getRuntime().exec(cmd);
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String data = null;
            while ((data = reader.readLine()) != null) {

                if (data != null && data.startsWith(attrs[0])) {
                    td.setTaskname(data.substring(attrs[0].length() + 1).trim());
                    count++;
                } else if (data != null && data.startsWith(attrs[1])) {
                    td.setTasktorun(data.substring(attrs[1].length() + 1).trim());
                    count++;
                } else if (data != null && data.startsWith(attrs[2])) {
                    td.setNextruntime(data.substring(attrs[2].length() + 1).trim());
                    count++;
                } else if (data != null && data.startsWith(attrs[3])) {
                    td.setStatus(data.substring(attrs[3].length() + 1).trim());
                    count++;
                }
                // When count reaches attrs.length, a record is complete. A non-matching record is
                // not added; its object is reused and the next task's lines overwrite its fields.
                if (count == attrs.length) {
                    if (td.getTaskname() != null && td.getTaskname().length() > 0
                            && td.getTaskname().startsWith(userid)) {
                        taskDetailsList.addElement(td);
                        td = new RMTaskDetails();
                    }
                    count = 0;
                }
            }
            reader.close();
        } catch (IOException ioe) {
            vcdbaLog.getInstance().logEx(6, RMScheduleUtil.class, "getTasksList()", "Exception while gettting tasks list", ioe);
        }
        return taskDetailsList;
    }

    /**
     * Maps each task name to a row of its attrs values, keeping only tasks whose script lies
     * directly in this app's task folder and still exists on disk.
     */
    public Hashtable getTasksTable(String attrs[], String userid) {
        Object data = null;
        HashMap rowData = new HashMap();
        Hashtable taskList = new Hashtable();
        BufferedReader reader = null;
        String path = getTasksFolder(this.app);

        try {
            String cmd = "schtasks /query /fo LIST /v";
            Process p = Runtime.getRuntime().exec(cmd);
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = null;

            while ((line = reader.readLine()) != null) {
                if (line.equals("")) {
                    // A row is judged only at a blank line, and only when every requested
                    // attribute was captured for it.
                    if (rowData != null && rowData.size() == attrs.length) {
                        String filePath = (String) rowData.get(vcdbaRes.getLS("LB.TASK_MANAGER_TASKTORUN", vcdbaRes.rb));
                        // A quoted path such as "\"C:\\tasks\\a.bat\"" loses its first and last
                        // characters before the folder is split off.
                        if (filePath.contains("\"")) {
                            filePath = filePath.substring(1, filePath.length() - 1).trim();
                        }
                        String folderPath = "";
                        // The folder is everything before the last separator; a path with no
                        // separator leaves it "" and is compared as such.
                        int lioc = filePath.lastIndexOf(File.separator);
                        if (lioc > 0) {
                            folderPath = filePath.substring(0, lioc);
                        }
                        boolean addtask = false;
                        if (folderPath.equalsIgnoreCase(path)) {
                            if ((new File(filePath)).exists() == true) {
                                addtask = true;
                            }
                        }
                        if (addtask) {
                            taskList.put((String) rowData.get("TaskName"), rowData);
                        }
                        rowData = new HashMap();
                    }
                    continue;
                }
                for (int i = 0; i < attrs.length; i++) {
                    if (line.startsWith(attrs[i])) {
                        // The key is the text before the first ": " and the value the piece after
                        // it, both trimmed.
                        String[] keyVal = line.split(": ");
                        rowData.put(keyVal[0].trim(), keyVal[1].trim());
                        break;
                    }
                }
            }
            reader.close();
        } catch (IOException ioe) {
            vcdbaLog.getInstance().logEx(6, RMScheduleUtil.class, "getTasksTable()", "Exception while getting tasks table", ioe);
        } catch (Exception e) {
            vcdbaLog.getInstance().logEx(6, RMScheduleUtil.class, "getTasksTable()", "Exception while getting tasks table", e);
        }
        return taskList;
    }

    /**
     * Returns one slot per attrs entry, in attrs order, for the named task; slots with no matching
     * line stay null.
     */
    public String[] getTask(String scheduleName, String attrs[]) {
        BufferedReader reader = null;
        String[] keyVal = new String[4];
        try {
            // The task name is quoted so names with spaces reach schtasks as a single /tn
            // argument.
            String cmd = "schtasks /query /tn \"" + scheduleName + "\" /fo LIST /v";
            Process p = Runtime.getRuntime().exec(cmd);
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                for (int i = 0; i < attrs.length; i++) {
                    if (line.startsWith(attrs[i])) {
                        keyVal[i] = line.split(": ")[1].trim();
                        break;
                    }
                }
            }
            reader.close();
        } catch (IOException ex) {
            Logger.getLogger(RMScheduleUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
        return keyVal;
    }

    /**
     * Reads the data path from the registry for RME or RMS; any other code passes "" to
     * Settings.getTaskFolder.
     */
    private String getTasksFolder(int app) {
        String dataFilesPath = "";
        Registry r = new Registry();
        if (app == RME) {
            dataFilesPath = r.getRegistryValue("RM_Exchange\" /v RepPath", "REG_SZ");
        } else if (app == RMS) {
            dataFilesPath = r.getRegistryValue("RM_SQL\" /v DataFilePath", "REG_SZ");
        }
        return Settings.getTaskFolder(dataFilesPath);
    }

    /**
     * Example: a folder of C:\data\tasks and the name "job1" give C:\data\tasks\job1.bat.
     */
    public String getBatFilePath(String batFileName, int app) {
        return getTasksFolder(app) + System.getProperty("file.separator") + batFileName + ".bat";
    }

    /**
     * Falls back from USERDNSDOMAIN to USERDOMAIN to the plain user name. Example: domain "CORP"
     * and user "amy" give "CORP\amy"; with neither value set, the result is "amy".
     */
    public static String getUserDomainName() {
        String userDomainName = Registry.getRegistryValue("\"HKEY_CURRENT_USER\\", "Volatile Environment\" /v USERDNSDOMAIN", "REG_SZ");
        if (null == userDomainName || userDomainName.isEmpty()) {
            userDomainName = Registry.getRegistryValue("\"HKEY_CURRENT_USER\\", "Volatile Environment\" /v USERDOMAIN", "REG_SZ");
        }
        if (null == userDomainName || userDomainName.isEmpty()) {
            userDomainName = System.getProperties().getProperty("user.name");
        } else {
            userDomainName = userDomainName + "\\" + System.getProperties().getProperty("user.name");
        }
        return userDomainName;
    }

    /**
     * Returns "" unless tpdUtility reports OS type 3.
     */
    public static String getSysTimeFormat() {
        String sysTimeFormat = "";
        if (tpdUtility.getOSType() == 3) {
            sysTimeFormat = Registry.getRegistryValue("\"HKEY_CURRENT_USER\\Control Panel\\", "International\" /v sTimeFormat", "REG_SZ");
            // Windows writes the AM/PM marker as "t" and Java date patterns use "a", so "h:mm:ss
            // tt" becomes "h:mm:ss aa".
            sysTimeFormat = sysTimeFormat.replace('t', 'a');
        }
        return sysTimeFormat;
    }

    public static String getSysDateFormat() {
        String sysDateFormat = "";
        // Read on every OS: the schtasks path takes /sd and /ed in this format (reg stand-in off Windows).
        {
            String dateFormat = Registry.getRegistryValue("\"HKEY_CURRENT_USER\\Control Panel\\", "International\" /v sShortDate", "REG_SZ");
            HashSet hs = new HashSet();
            hs.add('d');
            hs.add('M');
            hs.add('y');
            // Keeps the order in which d, M and y first appear, writes them as dd, MM and yyyy
            // joined by "/", and stops once all three have been seen. Example: "M/d/yyyy" gives
            // "MM/dd/yyyy", and "yyyy-MM-dd" gives "yyyy/MM/dd". An empty format gives "".
            for (int i = 0; !hs.isEmpty() && i < dateFormat.length(); i++) {
                char ch = dateFormat.charAt(i);
                if (hs.contains(ch)) {
                    if (!sysDateFormat.isEmpty()) {
                        sysDateFormat += "/";
                    }
                    if (ch == 'd') {
                        sysDateFormat += "dd";
                    } else if (ch == 'M') {
                        sysDateFormat += "MM";
                    } else {
                        sysDateFormat += "yyyy";
                    }
                    // Removing the letter makes repeats such as the second "d" in "dd" no-ops, so
                    // each part is emitted once.
                    hs.remove(ch);
                }
            }
        }
        return sysDateFormat;
    }
}
