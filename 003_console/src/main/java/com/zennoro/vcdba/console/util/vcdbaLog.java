/*
 * Wraps one shared java.util.logging Logger with a rotating FileHandler and maps the class's int
 * level codes onto logging Levels. The constructor picks the file: on Windows a given name or a
 * per-user file under the user's home, elsewhere a fixed per-user path; the handler appends and
 * rotates over three files. getInstance() keeps one lazily made instance. Each log method does
 * nothing when no handler could be attached, and the overloads without a method name take it from
 * the call stack through getMethodNameInVcdbaLog. getHead builds a timestamped caller prefix from
 * a stack trace.
 */
package com.zennoro.vcdba.console.util;

import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Application logger writing to a rotating log file.
 * The int level constants are mapped to java.util.logging levels by getLevel().
 */
public class vcdbaLog {
    /**
     * Static, so every instance logs to the same named Logger and shares its handlers.
     */
    private static final Logger logger = Logger.getLogger("com.zennoro.vcdba.console");
    /**
     * Also static: a later construction replaces it, while handlers added earlier stay on the
     * logger.
     */
    private static FileHandler fh = null;
    /**
     * Set false when no handler could be attached; every log method then returns without logging.
     */
    private boolean loghandle = true;
    private String logFilename = null;
    Formatter ft = null;
    /**
     * Set through setTraceLevel; only the WARNING mapping in getLevel reads it.
     */
    private static int tLevel = 0;
    /**
     * Single instance handed out by getInstance, made on first use.
     */
    public static vcdbaLog logs = null;

    /**
     * Codes taken by the log methods and translated by getLevel; their numbers do not follow
     * severity, e.g. WARNING is 5 and INFO 6.
     */
    public static final int SEVERE = 0;
    public static final int CONFIG = 1;
    public static final int FINE = 2;
    public static final int FINER = 3;
    public static final int FINEST = 4;
    public static final int WARNING = 5;
    public static final int INFO = 6;

    public vcdbaLog() {
        //Call constructor with a default directory and file name
        //If running on Windows, it will default to the Recovery Manager directory under the user's home
        //Otherwise, it will default to /etc/3par/solutions/log
        this(null);
    }

    public vcdbaLog(String logFilename) {
        //Create a logger that will save all entries to a file
        try {
            String osNm;
            String homeDir;
            Properties sysProps;
            String userName;
            sysProps = System.getProperties();
            // The user name becomes part of the file name, so each user writes separate files.
            userName = (String) sysProps.get("user.name");

            //Initialize the FileHandler which will append to an existing file unless
            //an error occurs
            osNm = (String) sysProps.get("os.name");
            // Only an os.name starting with Windows takes this branch, and only here is a given
            // logFilename used.
            if (osNm.indexOf("Windows") == 0) {
                //Determine the full file name to use
                if (logFilename == null || logFilename.length() == 0) {
                    //Use the default directory and file name
                    String dir;
                    homeDir = (String) sysProps.get("user.home");
                    // Without a home directory, or when the folder cannot be created, the file
                    // goes to the root of drive C.
                    if (homeDir == null)
                        dir = "c:\\";
                    else {
                        //Log file is saved in <user home>\Application Data\Recovery Manager
                        dir = homeDir + "\\Application Data\\Recovery Manager";
                        File dirFile = new File(dir);
                        if (!dirFile.isDirectory()) {
                            //If the Recovery Manager directory does not exist, create it
                            if (!dirFile.mkdirs()) {
                                //If Recovery Manager directory cannot be created then use c:\
                                dir = "c:\\";
                            }
                        }
                    }
                    // FileHandler replaces %g with the generation number 0, 1 or 2 of the rotating
                    // set.
                    this.logFilename = dir + "\\" + userName + "_vcdbagui%g.log";
                } else {
                    this.logFilename = logFilename;
                }

                //Appends to an existing file and rotates over 3 files of up to
                //6164480 bytes each
                fh = new FileHandler(this.logFilename, 6164480, 3, true);

            } else {
                // Other systems always use this fixed directory with the per-user name; the
                // logFilename argument is not used.
                fh = new FileHandler("/etc/3par/solutions/log/" + userName + "_vcdbagui%g.log", 6164480, 3, true);
            }
        } catch (IOException e) {
            // On failure fh keeps its previous value, null on the first construction, which the
            // next block handles.
            System.out.println("Debug.vcdbaLog.contruct: Can not access to log file.");
        } catch (SecurityException e) {
            //No permission to write to the log file
            System.out.println("Debug.vcdbaLog.contruct: Do not have permission to write to log file.");
        }

        try {
            // Send logger output to our FileHandler.
            ft = new SimpleFormatter();
            // A null fh makes this throw NullPointerException, which turns logging off for this
            // instance.
            fh.setFormatter(ft);
            // Each successful construction adds another handler to the shared logger.
            logger.addHandler(fh);
        } catch (NullPointerException e) {
            System.out.println("Debug.vcdbaLog.contruct: Can not contruct log handler.");
            loghandle = false;
        }
    }

    /**
     * The file name only counts on the first call; once an instance exists it is returned and the
     * argument is ignored.
     */
    public static vcdbaLog getInstance(String logFilename) {
        if (logs == null) logs = new vcdbaLog(logFilename);
        return logs;
    }

    public static vcdbaLog getInstance() {
        if (logs == null) logs = new vcdbaLog(null);
        return logs;
    }

    public void logInfo(String message) {
        if (loghandle)
            logger.info(message);
    }


    /************************* EX ***********************************************/
    public void logEx(int acp, Class cla, String msg, Throwable thrown) {
        // cla.toString() gives the Class text, such as the word class followed by the class name,
        // as the source class; the method name comes from the stack.
        if (loghandle)
            logger.logp(getLevel(acp), cla.toString(), getMethodNameInVcdbaLog(), msg, thrown);
    }

    public void logEx(int acp, String cla, String msg, Throwable thrown) {
        if (loghandle)
            logger.logp(getLevel(acp), cla, getMethodNameInVcdbaLog(), msg, thrown);
    }

    /************************* OB ***********************************************/
    public void logOb(int acp, Class cla, String msg, Object ob) {
        if (loghandle)
            logger.logp(getLevel(acp), cla.toString(), getMethodNameInVcdbaLog(), msg, ob);
    }

    public void logOb(int acp, String cla, String msg, Object ob) {
        if (loghandle)
            logger.logp(getLevel(acp), cla, getMethodNameInVcdbaLog(), msg, ob);
    }

    /************************* OBS **********************************************/
    public void logObs(int acp, Class cla, String msg, Object ob) {
        if (loghandle)
            logger.logp(getLevel(acp), cla.toString(), getMethodNameInVcdbaLog(), msg, ob);
    }

    public void logObs(int acp, String cla, String msg, Object[] ob) {
        if (loghandle)
            logger.logp(getLevel(acp), cla, getMethodNameInVcdbaLog(), msg, ob);
    }

    /************************* MSG **********************************************/
    public void logMsg(int acp, String cla, String msg) {
        if (loghandle)
            logger.logp(getLevel(acp), cla, getMethodNameInVcdbaLog(), msg);
    }


    /************************* EX ***********************************************/
    public void logEx(int acp, Class cla, String item, String msg, Throwable thrown) {
        // These overloads take the source method name from the caller instead of the stack.
        if (loghandle)
            logger.logp(getLevel(acp), cla.toString(), item, msg, thrown);
    }

    public void logEx(int acp, String cla, String item, String msg, Throwable thrown) {
        if (loghandle)
            logger.logp(getLevel(acp), cla, item, msg, thrown);
    }

    /************************* OB ***********************************************/
    public void logOb(int acp, Class cla, String item, String msg, Object ob) {
        if (loghandle)
            logger.logp(getLevel(acp), cla.toString(), item, msg, ob);
    }

    public void logOb(int acp, String cla, String item, String msg, Object ob) {
        if (loghandle)
            logger.logp(getLevel(acp), cla, item, msg, ob);
    }

    /************************* OBS **********************************************/
    public void logObs(int acp, Class cla, String item, String msg, Object ob) {
        if (loghandle)
            logger.logp(getLevel(acp), cla.toString(), item, msg, ob);
    }

    public void logObs(int acp, String cla, String item, String msg, Object[] ob) {
        if (loghandle)
            logger.logp(getLevel(acp), cla, item, msg, ob);
    }

    /************************* MSG **********************************************/
    public void logMsg(int acp, String cla, String item, String msg) {
        if (loghandle)
            logger.logp(getLevel(acp), cla, item, msg);
    }


    /**
     * WARNING never yields Level.WARNING: trace level 5 gives FINE, 6 gives INFO, and any other
     * level falls through into the INFO case; unknown codes also give INFO.
     */
    private Level getLevel(int acp) {
        switch (acp) {
            case SEVERE:
                return Level.SEVERE;
            case CONFIG:
                return Level.CONFIG;
            case FINE:
                return Level.FINE;
            case FINER:
                return Level.FINER;
            case FINEST:
                return Level.FINEST;
            case WARNING:
                // WARNING is mapped according to the trace level
                if (tLevel == 5) {
                    return Level.FINE;
                } else if (tLevel == 6) {
                    return Level.INFO;
                }
            case INFO:
                return Level.INFO;
            default:
                return Level.INFO;
        }
    }


    /**
     * Finds this method's own frame; the frame two places above is the caller of the log method,
     * e.g. run() calling logMsg, which calls this, gives "run". An empty string comes back when
     * the frame is missing or the stack is too short.
     */
    public String getMethodNameInVcdbaLog() {
        String sourceMethod = null;

        StackTraceElement stack[] = Thread.currentThread().getStackTrace();
        StackTraceElement fr = null;


        int currentIndex = -1;

        for (int i = 0; i < stack.length; i++) {
            fr = stack[i];
            if (fr.getMethodName().equals("getMethodNameInVcdbaLog")) {
                currentIndex = i;
                break;
            }
        }

        if (currentIndex < 0)
            sourceMethod = "";   // nowhere found!
        else {
            //calling method name
            if (currentIndex + 2 < stack.length)
                sourceMethod = stack[currentIndex + 2].getMethodName();
            else
                sourceMethod = "";
        }

        return sourceMethod;
    }



    public void showValues(DefaultMutableTreeNode node) {
        TPDtreeLeafNode od = (TPDtreeLeafNode) node.getUserObject();
    }

    public static String getHead() {
        return getHead(null);
    }

    /**
     * Formats the current time as month/day/year with a 24-hour clock, making a new
     * SimpleDateFormat on every call.
     */
    private static String getDateTime() {
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * The thrown exception is only used to read the stack. Frame 0 is this method and frame 1 its
     * direct caller; when that caller is the no-argument getHead, frame 2 is used instead.
     */
    public static String getHead(Object inObj) {
        StackTraceElement ste = null;
        String fileName = null;
        String methodName = null;
        int lineNumber = -1;

        try {
            Class inClass = null;
            inClass = Object.class;
            throw new Exception("who called me");
        } catch (Exception ex) {
            StackTraceElement[] st = ex.getStackTrace();
            int idx = 1;
            if (st.length > 2 && st[1].getClassName().equals(vcdbaLog.class.getName())
                    && st[1].getMethodName().equals("getHead"))
                idx = 2;
            fileName = st[idx].getClassName();
            methodName = st[idx].getMethodName();
            lineNumber = st[idx].getLineNumber();

            // Class names longer than 13 characters lose their first 13 characters; shorter ones
            // are kept whole.
            if (fileName.length() > 13)
                fileName = fileName.substring(13);
        }
        // The result looks like <MM/dd/yyyy HH:mm:ss | Name:run:42> - with the caller's class,
        // method and line.
        return "<" + getDateTime() + " | " + fileName + ":" + methodName + ":" + lineNumber + "> - ";
    }

    /**
     * Only the values 5 and 6 change how WARNING is mapped.
     */
    public static void setTraceLevel(int i) {
        tLevel = i;
    }
}
