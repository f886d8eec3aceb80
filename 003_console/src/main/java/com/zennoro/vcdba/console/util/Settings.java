/*
 * Holds console preferences in a static Properties that is loaded from and saved to
 * vcdbaConsole.properties in the user's home directory, along with screen, OS and task-scheduler
 * helpers. loadSettings must run before any method that reads properties, because the field stays
 * null until then. Changes made through setMainWindowRect reach the file only when storeSettings
 * is called. getTaskSchedulerUtil picks the scheduler implementation from the stored useWindowsApi
 * flag, which loadSettings sets to true when it is absent.
 */
package com.zennoro.vcdba.console.util;

import com.zennoro.vcdba.console.TaskScheduler.VCDBATaskSchedulerUtility;
import com.zennoro.vcdba.console.TaskScheduler.VCDBAWinApiTaskSchedulerUtil;
import com.zennoro.vcdba.console.TaskScheduler.VCDBAWinExeTaskSchedulerUtil;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class Settings {
    private static Properties properties;
    public static double WIN2k3x32 = 5.0;
    public static double WIN2k3x64 = 5.0;
    public static double WIN2k8x32 = 6.0;
    public static double WIN2k8x64 = 6.0;
    public static int app = 1;
    private static String rmoTaskPath = null;

    /**
     * Leaves margins on large screens and falls back to 640x480 below 800x600; e.g. 1920x1080
     * gives 1470x600, and 1024x768 gives 864x648.
     */
    public static Dimension getDefaultSize() {
        Dimension d;
        Dimension sz = Toolkit.getDefaultToolkit().getScreenSize();
        if (sz.width >= 1000 && sz.height >= 1000) {
            d = new Dimension(sz.width - 450, sz.height - 480);
        } else if (sz.width >= 800 && sz.height >= 600) {
            d = new Dimension(sz.width - 160, sz.height - 120);
        } else {
            d = new Dimension(640, 480);
        }
        return d;
    }

    public static Rectangle getMainWindowRect() {
        // Stored values override the defaults of 1,1 and getDefaultSize; a stored value that is
        // not an integer makes parseInt throw NumberFormatException.
        String sx = properties.getProperty("vcdba.mainWindow.x", "1");
        String sy = properties.getProperty("vcdba.mainWindow.y", "1");
        Dimension d = getDefaultSize();
        String sWidth = properties.getProperty("vcdba.mainWindow.width", (int) d
                .getWidth()
                + "");
        String sHeight = properties.getProperty("vcdba.mainWindow.height",
                (int) d.getHeight() + "");
        Rectangle res = new Rectangle(Integer.parseInt(sx), Integer
                .parseInt(sy), Integer.parseInt(sWidth), Integer
                .parseInt(sHeight));

        return res;
    }

    /**
     * Updates only the in-memory properties; storeSettings must be called to write them to the
     * file.
     */
    public static void setMainWindowRect(Rectangle r) {
        properties.setProperty("vcdba.mainWindow.x", Integer.toString(r.x));
        properties.setProperty("vcdba.mainWindow.y", Integer.toString(r.y));
        properties.setProperty("vcdba.mainWindow.width", Integer
                .toString(r.width));
        properties.setProperty("vcdba.mainWindow.height", Integer
                .toString(r.height));
    }

    public static void loadSettings() {
        // A new Properties replaces the old one on each call, discarding unsaved changes; a
        // missing file leaves it empty, and a read error is printed while whatever was loaded is
        // kept.
        properties = new Properties();
        File f = new File(System.getProperty("user.home"),
                "vcdbaConsole.properties");
        if (f.exists()) {
            try {
                FileInputStream in = new FileInputStream(f);
                properties.load(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A missing useWindowsApi flag is set to true and written to disk at once, so
        // getTaskSchedulerUtil finds the key after loading.
        if (properties.getProperty("vcdba.taskManager.useWindowsApi", null) == null) {
            properties.setProperty("vcdba.taskManager.useWindowsApi", "true");
            storeSettings();
        }
    }

    public static void storeSettings() {
        try {
            File f = new File(System.getProperty("user.home"),
                    "vcdbaConsole.properties");
            // Overwrites the whole file with every current property.
            FileOutputStream out = new FileOutputStream(f);
            properties.store(out, "General VCDBA Settings");
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getTaskManagerSettings() {
        String taskMgrSetting = "true";

        // Falls back to "true" when the key is absent; the initial value above is always replaced.
        taskMgrSetting = properties.getProperty(
                "vcdba.taskManager.useWindowsApi", "true");

        return taskMgrSetting;
    }

    public static boolean isWin2k8Above() {
        boolean retval = false;

        // True only when os.name starts with Windows and os.version parses to at least WIN2k8x64
        // (6.0): "6.1" gives true and "5.2" gives false. A version string that is not a number
        // throws NumberFormatException.
        if (System.getProperty("os.name").indexOf("Windows") == 0) {
            if (Double.parseDouble(System.getProperty("os.version")) >= WIN2k8x64)
                retval = true;
        }

        return retval;
    }

    /**
     * get the task directory physical path
     * 
     * @param instHome
     *            , install path
     * @return taskDir, task dir physical path
     */
    public static String getTaskFolder(String instHome) {

        // The resource string is appended directly to instHome, so any separator must come from
        // one of the two. The directory is created when missing, but the path is returned even if
        // mkdirs fails.
        String taskDir = instHome + vcdbaRes.getLS("LB.WZ_SCH_TASK_FOLDER");
        try {
            File tempFile = new File(taskDir);
            if (!tempFile.exists())
                tempFile.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return taskDir;
    }

    public static String getRMOTaskPath() {
        return rmoTaskPath;
    }

    /**
     * Held in memory only; it is never written to the properties file and is null until set.
     */
    public static void setRMOTaskPath(String rmoTaskPath) {
        Settings.rmoTaskPath = rmoTaskPath;
    }

    public static String getTimeValue(String timeWithType) {
        if (timeWithType == null) {
            return null;
        }

        // Strips one trailing unit letter, h or d in either case: "12h" gives "12", "30" stays
        // "30", and an empty string is returned unchanged.
        int index = timeWithType.length();

        if (index > 0) {
            char lastChar = timeWithType.charAt(index - 1);

            if (lastChar == 'h' || lastChar == 'H' || lastChar == 'd'
                    || lastChar == 'D') {
                return timeWithType.substring(0, index - 1);
            }
        }

        return timeWithType;
    }

    public static String getTimeType(String timeWithType) {
        if (timeWithType == null || timeWithType.length() < 1) {
            return null;
        }
        // Returns the last character whether or not it is a unit: "12h" gives "h", but "30" gives
        // "0".
        return timeWithType.substring(timeWithType.length() - 1);
    }

    public static VCDBATaskSchedulerUtility getTaskSchedulerUtil() {
        VCDBATaskSchedulerUtility utility = null;

        // The flag is compared case-insensitively, so "TRUE" selects the Windows API
        // implementation and any other value selects the executable-based one. A new utility is
        // built on every call.
        if (properties.getProperty("vcdba.taskManager.useWindowsApi")
                .equalsIgnoreCase("true")) {
            utility = new VCDBAWinApiTaskSchedulerUtil();
        } else {
            utility = new VCDBAWinExeTaskSchedulerUtil();
        }

        return utility;
    }

}
