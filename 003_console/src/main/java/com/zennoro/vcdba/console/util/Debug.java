package com.zennoro.vcdba.console.util;

/**
 * General class for emitting debugging messages based on the presence of system
 * properties. You can enable debugging code in your class by setting system
 * property debug.<classsname>, or run.Debug for all classes. All debugging
 * output is sent to the System.out stream to keep it separate from the
 * command-line user interaction.
 */
public class Debug {
    static String debug_class = null;

    /**
     * Sets the name of the class to be emitted for any <code>isEnabled()</code>
     * calls
     * 
     * @param cls
     */
    public static void setDebug(String cls) {
        debug_class = cls;
    }
    
    /**
     * Get the  name of the class which enabled the isEnabled() calls
     */
    public static String getDebug(){
    	return debug_class;
    }

    /**
     * Returns true if debugging is enabled for the indicated class
     * 
     * @param cls
     * @return
     */
    public static boolean isEnabled(String cls) {
        // A class matches by setDebug name (case ignored), by run.Debug, or by its own debug.<cls>
        // property.
        if (cls != null) {
            if (debug_class != null && debug_class.equalsIgnoreCase(cls))
                return true;
            if (System.getProperty("run.Debug") != null)
                return true;
            if (System.getProperty("debug." + cls) != null)
                return true;
        } else {
            // With a null class, only run.Debug enables output.
            if (System.getProperty("run.Debug") != null)
                return true;
        }
        return false;
    }

    /**
     * Emit a debugging message to System.out. If debugging is not anabled, does
     * nothing.
     * 
     * @param msg
     */
    public static void println(String cls, String msg) {
        if (isEnabled(cls)) {
            System.out.println("Debug(" + cls + "):" + msg);
        }
    }

    public static void println(String cls, Object o) {
        // toString() runs before the enabled check, so o must be non-null even when debugging is
        // off.
        String msg = o.toString();
        println(cls, msg);
    }

    public static void print(String cls, String msg) {
        if (isEnabled(cls)) {
            System.out.print(msg);
        }
    }

    public static void print(String cls, Object o) {
        String msg = o.toString();
        print(cls, msg);
    }

    /**
     * Elements are only dereferenced when enabled, and then none may be null. Each element becomes
     * its own "title[i] = [value]" line.
     */
    public static void printArray(String cls, String titile, Object[] obj) {
        if (isEnabled(cls)) {
            for (int i = 0; i < obj.length; i++) {
                String tmp = titile + "[" + i + "] = [" + obj[i].toString()
                        + "]";
                println(cls, tmp);
            }
        }
    }
}
