package com.zennoro.vcdba.console.trace;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static file logger. Each write opens the file at path in append mode, writes, and closes it
 * again, so no handle stays open between calls.
 */
public class Trace 
{
  public Trace() {
  }
  
  static private FileWriter writer = null;
  protected static String path = null;
  protected static int traceLevel = 0;
  
  public static String writeln6(String message) {
    return writeln(message, true, 5);
  }
  
  public static String writeln() {
    return writeln("", true, 5);
  }
  
  public static String writeln(String message) {
    return writeln(message, true, 5);
  }
  
  public static String write(String message) {
    return writeln(message, false, 5);
  }
  
  public static String getHead() {
    return getHead(null);
  }
  
  private static String getDateTime() {
    // A new SimpleDateFormat is made on each call because the class is not thread-safe and must
    // not be shared.
    DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    Date date = new Date();
    return dateFormat.format(date);
  }
  
  /** get the class name of the caller */
  public static String getClass(Object obj) {

    String cName = null;
    String mName = null;
    int mLine = -1;
    String head = null;

    try {
      Class c = Object.class;
      throw new Exception("who called me");
    }
    catch (Exception e) {
      // stack frame 1 is the caller of this method
      cName = e.getStackTrace()[1].getClassName();
    }
    return cName;
  }
  
  /** get the date/time, class name, method, and line number where the msg was called */
  public static String getHead(Object obj) {

    String cName = null;
    String mName = null;
    int mLine = -1;
    String head = null;
    
    try {
      Class c = Object.class;
      throw new Exception("who called me");
    }
    catch (Exception e) {
      
      // Frame 0 is this method; frames inside Trace are skipped to reach the code that asked for the head.
      StackTraceElement[] st = e.getStackTrace();
      int f = 1;
      while (f < st.length - 1 && st[f].getClassName().equals(Trace.class.getName())) {
        f++;
      }
      cName = st[f].getClassName();
      mName = st[f].getMethodName();
      mLine = st[f].getLineNumber();
      
      // Drops the first 13 characters of the fully qualified class name. Names of 13 characters or
      // fewer are kept whole.
      if (cName.length() > 13) {
        cName = cName.substring(13);
      }
      
      // Result looks like "<MM/dd/yyyy HH:mm:ss | class:method:line> - ".
      head = "<"+getDateTime()+" | "+cName+":"+mName+":"+mLine+"> - ";
      
    }
    return head;
  }
  
  private static String writeln(String message, boolean newLine, int tl) {
    
    // Messages below traceLevel are dropped and return null. Every public writer passes level 5,
    // so a trace level of 6 or more silences them all.
    if(tl < traceLevel)
      return null;
    
    try {
      
      if (path != null) {

        String folder = null;

        // The file name is appended to path and stored back, so it is done once. For example,
        // "...\\vcdbasql" becomes "...\\vcdbasqlGUI.log", and the next call matches no branch.
        if (path.endsWith("vcdbasql")) {
          path = path + "GUI.log";
        }
        else if (path.endsWith("SQL\\")) {
          path = path + "\\log\\vcdbasqlGUI.log";
        }
        
        else if (path.endsWith("RME_GUI")) {
          path = path + ".log";
        }

        if (path != null) {
          if (path.length() > 0) {
            folder = path.substring(0, path.lastIndexOf("\\")); // strip off the log file name
          }
        }
      }

      String fullpath = path;

      if (fullpath == null) {
        throw new IOException("no trace path set");
      }
      writer = new FileWriter(fullpath, true);

      BufferedWriter w = new BufferedWriter(writer);
      if(newLine) {
        w.write(message);
        w.newLine();
      }
      else {
        w.write(message);
      }
      w.close();      
    }
    catch(IOException ioe) {
      System.out.println("IO error "+ioe.getMessage());
      // After an IO error, a non-empty message returns null, while an empty message is still
      // returned as is.
      if(message != null && message.length() != 0)
        return null;
    }
    return message;
  }

  /**
   * Returns the path.
   * @return String
  */
  public static String getPath() {
    return path;
  }

  /**
   * Sets the path.
   * @param path The path to set
   */
  public static void setPath(String path) {
    Trace.path = path;
  }

  /**
   * Sets the trace level.
   * @param tl The trace level to set
   */
  public static void setTraceLevel(int tl) {
    Trace.traceLevel = tl;
  }

}
