/*
 * Builds command lines for an external command-line tool, runs them through CLIdispatch or a
 * vcdbaResultMain progress dialog, and parses their text output. It also caches settings read from
 * the Windows registry in static fields. getPath resolves the data directory into XMLPath, and the
 * repository and policy file-name helpers read that field directly, so getPath must run before
 * them. Host and instance scans return Object[] rows whose slot 0 is a Boolean selection flag;
 * generateServerInfo and generateInstancesInfo read those rows back. The system property
 * run.simonly replaces the scans with generated rows, and every user-supplied argument goes
 * through quoteArg before it is placed in a command.
 */
package com.zennoro.vcdba.sql.util;

import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.registry.Registry;
import com.zennoro.vcdba.console.thread.CLIdispatch;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;
import com.zennoro.vcdba.sql.Dialogs.SQLServerRegister.SQLServerConnectStatusMain;
import com.zennoro.vcdba.sql.SQLModulers;
import com.zennoro.vcdba.sql.data.GlobalData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class SQLUtils {
  /**
   * Command keywords for the executable. Each constant carries its own surrounding spaces so
   * commands are built by plain concatenation; for example getCLIexec() + CLI_XML_OPTION gives
   * "rmsql.exe  xml " with a harmless double space.
   */
  public static final String  CLI_EXE_NAME                = "rmsql.exe ";
  public static final String  CLI_DEBUG_FLAG              = " debug ";
  public static final String  CLI_NONOTIFY                = " -non ";
  public static final String  CLI_XML_OPTION              = " xml ";
  public static final String  CLI_REPOSITORY_OPTION       = " repository ";
  public static final String  CLI_CREATE_SNAPSHOT_OPTION  = " create ";
  public static final String  CLI_DELETE_SNAPSHOT_OPTION  = " remove ";
  public static final String  CLI_MOUNT_SNAPSHOT_OPTION   = " mount ";
  public static final String  CLI_UNMOUNT_SNAPSHOT_OPTION = " unmount ";
  public static final String  CLI_BACKUP_SNAPSHOT_OPTION  = " backup ";
  public static final String  CLI_BACKUP_DELETE_OPTION    = " deletebackup ";
  public static final String  CLI_RESTORE_SNAPSHOT_OPTION = " restore ";
  public static final String  CLI_LISTHOST_OPTION         = " listhost ";
  public static final String  CLI_MAIL_OPTION             = " mail ";
  public static final String  CLI_POLICY_CMD_OPTION       = " policy ";
  public static final String  CLI_POSTBACKUP_CMD_OPTION   = " postbackup ";
  public static final String  CLI_BACKUPSTATUS_CMD_OPTION = " bkupstatus ";
  /**
   * This keyword has no leading space; the space comes from the trailing space of CLI_EXE_NAME or
   * CLI_DEBUG_FLAG, which always come before it in cliAnalyzeCommand.
   */
  public static final String  CLI_ANALYZE_OPTION          = "analyze";
  public static final String  CLI_CLUSTER_OPTION          = " cluster";
  public static final String  CLI_SQLDMO_OPTION           = "  -sqldmo ";

  /**
   * Switches that are normally followed by a value that quoteArg has quoted. Each switch is padded
   * with spaces on both sides, so the builders need no separators.
   */
  public static final String  CLI_RC_OPTION             = " -rc ";
  public static final String  CLI_LOCATION_OPTION       = " -D ";
  public static final String  CLI_INSTANCE_OPTION       = " -i ";
  public static final String  CLI_SERVER_OPTION         = " -s ";
  public static final String  CLI_DATABASE_OPTION       = " -d ";
  public static final String  CLI_TIMESTAMP_OPTION      = " -t ";
  public static final String  CLI_MOUNT_OPTION          = " -m ";
  public static final String  CLI_POLICY_OPTION         = " -p ";
  public static final String  CLI_SCHEDULE_OPTION       = " -u ";
  public static final String  CLI_MASTERSERVER_OPTION   = " -M ";
  public static final String  CLI_HOST_OPTION           = " -h ";
  public static final String  CLI_RETAIN_OPTION         = " -r ";
  public static final String  CLI_ALTLOC_OPTION         = " -a ";
  public static final String  CLI_NUMBER_VC_OPTION      = " -n ";
  public static final String  CLI_INSTANCE_NUMBER_VC_OPTION      = " -in ";
  public static final String  CLI_BACKUP_OPTION         = " -B ";
  public static final String  CLI_TARGETSERVER_OPTION   = " -ts ";
  public static final String  CLI_MOUNT_READONLY_OPTION = " -ro ";

  /**
   * Switches read only by the full cliRestoreSnapshotCommand overload.
   * CLI_RESTORE_READWRITE_OPTION is appended only together with CLI_RESTORE_SNAP_OPTION.
   */
  public static final String  CLI_RESTORE_SNAP_OPTION       = " -snap ";
  public static final String  CLI_RESTORE_NORECOVERY_OPTION = " -norecovery ";
  public static final String  CLI_RESTORE_READWRITE_OPTION  = " -rw ";
  public static final String  CLI_RESTORE_CLONEDB_OPTION    = " -clonedb ";

  public static final String  CLI_EDIT_EXP_OPTION     = " -exp ";
  public static final String  CLI_EDIT_VC_OPTION      = " setvc ";

  /**
   * DEFAULT_STR is the name this code uses for a server's default instance. The builders compare
   * instance names to it case-insensitively and then leave out the -i switch. The instance scan
   * maps "(local)" to DEFAULT_STR, and cliEmailConfigCommand treats both names the same way.
   */
  public static final String  MS_SQL_DEFAULT_INSTANCE_NAME = "(local)";
  public static final String  DEFAULT_STR                  = "Default";
  /**
   * An instance name equal to this, case-insensitively, makes generateInstanceInfo add the -sqldmo
   * switch, as it does for a null instance.
   */
  public static final String  AUTOSCAN_STR                 = "AutoScan";
  public static final String  NOT_AVAILABLE                = null;

  /**
   * XMLPath is the cached data directory. getPath fills it and pathReset overwrites it, and the
   * repository, policy and e-mail file-name builders concatenate it as-is.
   */
  public static String        XMLPath                      = null;
  /**
   * Set by both scan methods from any output line starting "RMSQL: ". It keeps the text after the
   * last "Version" from the latest such line.
   */
  public static String        versionNumber                = null;
  /**
   * -1 means the trace level has not been read yet; getTraceLevel queries the registry while the
   * value stays negative.
   */
  public static int           traceLevel                   = -1;
  /**
   * These caches count as unset while they are null or empty, so each getter queries the registry
   * again until it gets a non-empty value.
   */
  public static String        SQLVersion                   = "";
  public static String        SQLBuild                     = "";
  public static String        SystemDataPath               = null;
  public static String        InstallPath                  = null;
  public static String        strLogFilePath               = null;

  /**
   * Element and attribute names for an e-mail configuration XML document. The text "name" appears
   * both as a tag constant and as an attribute constant.
   */
  public static final String  XML_EMAIL_CONFIG_TAG_CONFIG     = "config";
  public static final String  XML_EMAIL_CONFIG_TAG_MAILSERVER = "mailserver";
  public static final String  XML_EMAIL_CONFIG_ATTR_TYPE      = "type";
  public static final String  XML_EMAIL_CONFIG_ATTR_INSTANCE  = "instance";
  public static final String  XML_EMAIL_CONFIG_ATTR_SERVER    = "server";
  public static final String  XML_EMAIL_CONFIG_TAG_SSL        = "ssl";
  public static final String  XML_EMAIL_CONFIG_TAG_PORT       = "port";
  public static final String  XML_EMAIL_CONFIG_TAG_PASSWORD   = "password";
  public static final String  XML_EMAIL_CONFIG_TAG_NAME       = "name";
  public static final String  XML_EMAIL_CONFIG_TAG_SENDER     = "sender";
  public static final String  XML_EMAIL_CONFIG_TAG_RECEIVER   = "receiver";
  public static final String  XML_EMAIL_CONFIG_TAG_OPERATIONS = "operations";
  public static final String  XML_EMAIL_CONFIG_TAG_OPERATION  = "operation";
  public static final String  XML_EMAIL_CONFIG_TAG_SEVERITIES = "severities";
  public static final String  XML_EMAIL_CONFIG_TAG_SEVERITY   = "severity";
  public static final String  XML_EMAIL_CONFIG_ATTR_NAME      = "name";

  /**
   * Returns the cached path at once only if it ends with "Data\\". Otherwise it tries the registry
   * DataFilePath value, then InstallPath, appending "Data\\" when neither suffix is present; for
   * example "C:\\App\\" becomes "C:\\App\\Data\\". If all of these give nothing, it asks the tool
   * through pathReset. A path ending in plain "Data" is kept but fails the cache test, so the next
   * call resolves it again.
   */
  public static String getPath() {
    if ( (XMLPath != null && XMLPath.length() > 0) && XMLPath.endsWith("Data\\") ) {
      return XMLPath;
    }

    XMLPath = getSystemDataFilePath();

    if ( XMLPath == null || XMLPath.length() == 0 ) {
      XMLPath = getInstallPath();
    }

    // The null test matters here, because both registry getters can return null and += on a null
    // String would produce the text "nullData\\".
    if ( XMLPath != null && (!XMLPath.endsWith("Data\\") && !XMLPath.endsWith("Data")) ) {
      XMLPath += "Data\\";
    }

    if ( (XMLPath == null) || (XMLPath.length() == 0) ) {
      pathReset();
    }
    // Still empty after the tool was asked: the user is told, and "" is returned, while XMLPath
    // itself stays null or empty.
    if ( (XMLPath == null) || (XMLPath.length() == 0) ) {
      JOptionPane.showMessageDialog(vcdbaView.getFrame(), vcdbaRes
          .getLS("MSG.INFO.DATA_PATH_NOT_FOUND", SQLModulers.rb), vcdbaRes.getLS("TITLE.INFO", SQLModulers.rb),
          JOptionPane.INFORMATION_MESSAGE);

      return "";
    }
    return XMLPath;
  }

  /**
   * Runs the xml -D command synchronously and stores the path it prints in XMLPath, or null when
   * no output line contains a backslash. If the run throws, the stack trace is printed and XMLPath
   * keeps its previous value.
   */
  public static void pathReset() {
    CLIdispatch execChild = new CLIdispatch(SQLUtils.cliGetXMLLOCCommand());
    try {
      execChild.processEngine2();
      String[] out = execChild.getOutput(true).toString().split("\n");
      int i = 0;
      // the first output line containing a backslash holds the data path
      for (i = 0; i < out.length; i++) {
        if (out[i].indexOf("\\") != -1) {
          break;
        }
      }
      if (i < out.length) {
        // Drops the line's final character, so the path line is expected to end with one extra
        // character, such as a carriage return left behind when CRLF output is split on "\n"
        // alone.
        XMLPath = out[i].substring(0, out[i].length() - 1);
      } else {
        XMLPath = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The fragment closes a quoted key name and puts a /v switch before the value name that each
   * getter appends, giving for example RM_SQL" /v Version. Registry.getRegistryValue receives this
   * text together with a type name such as REG_SZ.
   */
  private static String       RMSQLRegPath                 = "RM_SQL\" /v ";


  public static String getTraceLogPath() {
    if ((null == strLogFilePath) || (0 == strLogFilePath.length())) {
      new Registry();
      strLogFilePath = Registry.getRegistryValue(RMSQLRegPath + "LogFilePath", "REG_SZ");
    }
    return strLogFilePath;
  }

  /**
   * Tries the value as REG_SZ first and then as REG_EXPAND_SZ when the first lookup is null or
   * blank. Integer.parseInt is not guarded, so text that is not a number throws
   * NumberFormatException to the caller. When both lookups are null, traceLevel stays -1 and the
   * next call queries the registry again.
   */
  public static int getTraceLevel() {
    if (traceLevel < 0) {
      new Registry();
      String strTraceLevel = Registry.getRegistryValue(RMSQLRegPath + "TraceLevel", "REG_SZ");
      if ((null == strTraceLevel) || (0 == strTraceLevel.trim().length())) {
        strTraceLevel = Registry.getRegistryValue(RMSQLRegPath + "TraceLevel", "REG_EXPAND_SZ");
      }
      if(strTraceLevel != null) {
        traceLevel = Integer.parseInt(strTraceLevel);
      }
    }

    return traceLevel;
  }

  public static String getVersion() {
    if ((null == SQLVersion) || (0 == SQLVersion.length())) {
      new Registry();
      SQLVersion = Registry.getRegistryValue(RMSQLRegPath + "Version", "REG_SZ");
    }
    return SQLVersion;
  }

  /**
   * The registry returns the build as hex text; the digits after the last 'x' are parsed in base
   * 16 and stored as decimal text, so "0x1a" becomes "26". Any exception, including a null value
   * reaching lastIndexOf or digits that are not hex, stores a fixed fallback string instead.
   * Because that string is not empty, it stays cached for later calls.
   */
  public static String getBuild() {
    try {
      if ((null == SQLBuild) || (0 == SQLBuild.length())) {
        new Registry();
        SQLBuild = Registry.getRegistryValue(RMSQLRegPath + "Build", "REG_DWORD");
        // the DWORD value is reported in hex, e.g. "0x1a"
        int i = SQLBuild.lastIndexOf('x');
        if (i > -1) {
          SQLBuild = SQLBuild.substring(i + 1);
        }
        Integer buildNumber = Integer.parseInt(SQLBuild, 16);
        SQLBuild = buildNumber.toString();
      }
    } catch (Exception e) {
      SQLBuild = "5";
    }


    return SQLBuild;
  }

  /**
   * Joins the version and build with a dot, so "3" and "26" give "3.26". Each part triggers its
   * own lazy registry read.
   */
  public static String getVersionLabel() {
    return (getVersion() + "." + getBuild());
  }

  public static String getSystemDataFilePath() {
    if ((null == SystemDataPath) || (0 == SystemDataPath.length())) {
      new Registry();
      SystemDataPath = Registry.getRegistryValue(RMSQLRegPath + "DataFilePath", "REG_SZ");
    }
    return SystemDataPath;
  }

  public static String getInstallPath() {
    if ((null == InstallPath) || (0 == InstallPath.length())) {
      new Registry();
      InstallPath = Registry.getRegistryValue(RMSQLRegPath + "InstallPath", "REG_SZ");
    }
    return InstallPath;
  }

  /**
   * Each returned row has five slots: an unselected Boolean, the host name, the instance name, an
   * Integer -1, and the instance name again. A host without an instance gets "Default" in slots 2
   * and 4. Rows are added only when the listhost run exits with 0; otherwise the list is empty.
   */
  public static List<Object[]> generateServerNameList() {
    List<Object[]> retval = new ArrayList<Object[]>();
    Object[] rec = null;
    int len = 0;
    int idx = -1;

    if (null == System.getProperty("run.simonly")) {
      vcdbaResultMain pm = new vcdbaResultMain(vcdbaView.getFrame(), vcdbaRes.getLS("DLG.SCANHOST_TITLE",
          SQLModulers.rb), true, vcdbaRes.getLS("DLG.SCANHOST_TITLE", SQLModulers.rb), "",
          SQLUtils.cliGetHostListCommand(null), vcdbaRes.getLS("DLG.SCANHOST_DESC", SQLModulers.rb), true,
          1, -1, true);
      pm.setVisible(false);
      int exitStatus = pm.getExitCode();
      String[] out = null;
      if (exitStatus == 0) {
        out = pm.getResultText().split("\n");

        int i = 0;
        int iSlashIndex = 0;
        for (i = 0; i < out.length; i++) {
          if (out[i].startsWith("RMSQL: ")) {
            SQLUtils.versionNumber = out[i].substring(out[i].lastIndexOf("Version") + 7, out[i].length());
          }
          // Host lines have the form <<host\instance>> or <<host>>. idx marks ">>" and is used to
          // cut the host name only when there is no backslash.
          if ( (out[i].startsWith("<<")) && ((idx = out[i].indexOf(">>")) != -1) ) {
            if ((iSlashIndex = out[i].indexOf("\\")) != -1) {
              boolean bExistAlready = false;

              len = out[i].length();
              if (len > 4) {
                rec = new Object[5];
                rec[0] = new Boolean(false);
                rec[1] = out[i].substring(2, iSlashIndex).trim();
                // len - 3 removes the ">>" and one more trailing character. For "<<H\I>>" followed
                // by one character, slot 2 becomes "I" and slot 1 becomes "H".
                rec[2] = out[i].substring(iSlashIndex + 1, len - 3);
                rec[3] = new Integer(-1);
                rec[4] = out[i].substring(iSlashIndex + 1, len - 3);
                retval.add(rec);
              }
            } else {
              len = out[i].length();
              if (len > 4) {
                rec = new Object[5];
                rec[0] = new Boolean(false);
                rec[1] = out[i].substring(2, idx).trim();
                rec[2] = new String("Default");
                rec[3] = new Integer(-1);
                rec[4] = DEFAULT_STR;
                retval.add(rec);
              }
            }
          }
        }
      }
    } else {
      // Simulation mode builds 16 unselected rows named testSQLHost-00 to testSQLHost-15, with no
      // instance in slot 2 and "Default" in slot 4.
      int nHost = 16;
      String out = null;
      for (int i = 0; i < nHost; i++) {
        if (i < 10) {
          out = "testSQLHost-0" + i;
        } else {
          out = "testSQLHost-" + i;
        }
        rec = new Object[5];
        rec[0] = new Boolean(false);
        rec[1] = out;
        rec[2] = null;
        rec[3] = new Integer(-1);
        rec[4] = DEFAULT_STR;
        retval.add(rec);
      }
    }

    return retval;
  }

  /**
   * Each row has two slots: a Boolean that is already selected, and the instance name. Unlike the
   * host scan, the exit code is fetched but not checked, so output from a failed run is still
   * parsed.
   */
  public static List<Object[]> generateInstanceNameList(String serverName) {
    List<Object[]> retval = new ArrayList<Object[]>();
    Object[] rec = null;
    int len = 0;
    int idx = -1;

    if (null == System.getProperty("run.simonly")) {
      String[] out = null;
      String[] instancePair = null;
      vcdbaResultMain pm = new vcdbaResultMain(vcdbaView.getFrame(), vcdbaRes.getLS("DLG.SCANINSTANCE_TITLE",
          SQLModulers.rb) + " [" + serverName + "]", true, vcdbaRes.getLS("DLG.SCANINSTANCE_TITLE", SQLModulers.rb)
          + " [" + serverName + "]", "", SQLUtils.cliGetHostListCommand(serverName), vcdbaRes.getLS(
          "DLG.SCANINSTANCE_DESC", SQLModulers.rb)
          + " [" + serverName + "]", true, 1, -1, true);
      pm.setVisible(false);
      pm.getExitCode();

      int i = 0;
      out = pm.getResultText().split("\n");
      for (i = 0; i < out.length; i++) {
        if (out[i].startsWith("RMSQL: ")) {
          SQLUtils.versionNumber = out[i].substring(out[i].lastIndexOf("Version") + 7, out[i].length());
        }
        // Instance lines look like [server\instance] or [name]. The text inside the brackets is
        // split on a single backslash; the regex "\\\\" matches one literal backslash.
        if ( (out[i].startsWith("["))  && ((idx = out[i].indexOf("]")) != -1) ){
          len = out[i].length();
          if (len > 4) {
            instancePair = (out[i].substring(1, idx)).split("\\\\");
            if(instancePair != null) {
              rec = new Object[2];
              rec[0] = new Boolean(true);
              if(instancePair.length > 1) {
                rec[1] = instancePair[1].trim();
              } else {
                // A bare name that equals the scanned server, or equals "(local)", is the default
                // instance and is stored as "Default"; any other bare name is kept as it is.
                if (instancePair[0].trim().equalsIgnoreCase(serverName)) {
                  rec[1] = new String(DEFAULT_STR);
                } else if (instancePair[0].trim().equalsIgnoreCase(MS_SQL_DEFAULT_INSTANCE_NAME)) {
                  rec[1] = new String(DEFAULT_STR);
                } else {
                  rec[1] = instancePair[0].trim();
                }
              }
              retval.add(rec);
            }
          }
        }
      }
    } else {
      // Simulation mode returns "Default" followed by serverName-Inst-01 to serverName-Inst-15,
      // all selected.
      int nInstance = 16;
      String out = null;
      for (int i = 0; i < nInstance; i++) {
        if(i == 0) {
          out = DEFAULT_STR;
        } else if (i < 10) {
          out = serverName + "-Inst-0" + i;
        } else {
          out = serverName + "-Inst-" + i;
        }
        rec = new Object[2];
        rec[0] = new Boolean(true);
        rec[1] = out;
        retval.add(rec);
      }
    }
    return retval;
  }

  /**
   * Compares case-insensitively and stops at the first match. Every element must be a non-null
   * String, because each one is cast and then has a method called on it; an empty array gives
   * false.
   */
  public static boolean isInList(String key, Object[] values) {
    boolean retval = false;
    String value = null;
    for(int i = 0; i < values.length; i++) {
      value = (String)values[i];
      if(value.equalsIgnoreCase(key)) {
        retval = true;
        break;
      }
    }

    return retval;
  }

  public static int generateServerInfo(SQLSetting ss, List<Object[]> rdata, DefaultMutableTreeNode pNode) {
    return generateServerInfo(ss, rdata, null, pNode);
  }

  /**
   * Counts the rows whose slot 0 is Boolean.TRUE, so every row must hold a Boolean there. With at
   * least one selected row, it opens SQLServerConnectStatusMain and returns the code of the button
   * pressed. With none selected, it shows an information message and returns 0.
   */
  public static int generateServerInfo(SQLSetting ss, List<Object[]> rdata, List<String> sl,
      DefaultMutableTreeNode pNode) {

    int nservers = 0;
    Object[] srec = null;
    for (int i = 0; i < rdata.size(); i++) {
      srec = rdata.get(i);
      if (((Boolean) srec[0]).booleanValue()) {
        nservers++;
      }
    }
    System.out.println("rdata.size() = [" + rdata.size() + "], nservers = [" + nservers + "]");

    if (nservers > 0) {
      SQLServerConnectStatusMain sm = new SQLServerConnectStatusMain(vcdbaView.getFrame(), pNode,
          ss, rdata, sl);

      int p = sm.whichButtonIsPressed();
      return p;
    } else {
      JOptionPane.showMessageDialog(vcdbaView.getFrame(), vcdbaRes.getLS("MSG.INFO.NOTHING", SQLModulers.rb), vcdbaRes
          .getLS("TITLE.INFO", SQLModulers.rb), JOptionPane.INFORMATION_MESSAGE);
      return 0;
    }
  }

  /**
   * A null list runs one scan with a null instance, which uses -sqldmo. Otherwise each selected
   * row's slot 1 is run in turn, and only the status of the last selected row is returned, so an
   * earlier failure is overwritten by a later success. When no row is selected, the result is 0.
   */
  public static int generateInstancesInfo(String serverName, List<Object[]> idata) {
    int retval = 0;
    Object[] values = null;

    if (idata == null) {
      retval = SQLUtils.generateInstanceInfo(serverName, null);
    } else {
      for (int i = 0; i < idata.size(); i++) {
        values = idata.get(i);
        if (((Boolean) values[0]).booleanValue()) {
          retval = SQLUtils.generateInstanceInfo(serverName, (String) values[1]);
        }
      }
    }
    return retval;
  }

  /**
   * Reads the leading exit code from the string result, so "3|error" and "3" both give 3. If the
   * string result is "", which happens when the run threw, parseInt fails; the wait cursor is then
   * hidden and 0 is returned.
   */
  public static int generateInstanceInfo(String serverName, String instanceName) {
    int retval = 0;
    String ret = generateInstanceInfo(serverName, instanceName, true);
    if(ret == null) {
      return retval;
    }
    int ind = 0;
    try {
      if ((ind = ret.indexOf('|')) > -1) {
        retval = Integer.parseInt(ret.substring(0, ind));
      } else {
        retval = Integer.parseInt(ret.trim());
      }
    } catch (NumberFormatException nfe) {
      System.out.println("NumberFormatException" + nfe.getMessage());
      vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
    }
    return retval;
  }

  /**
   * Picks the command form: a null instance or AutoScan adds -sqldmo, Default leaves out -i, and
   * any other name is passed with -i. A zero exit returns "0". A nonzero exit returns the code, a
   * bar, and the last output line; exit 3 with last line "failed" gives "3|failed". Trailing empty
   * lines do not count, because split drops trailing empty strings.
   */
  public static String generateInstanceInfo(String serverName, String instanceName, boolean flag) {
    int retval = 0;
    String ret = "";
    String cliCommand = null;

    if (instanceName == null) {
      cliCommand = getCLIexec() + SQLUtils.CLI_XML_OPTION + SQLUtils.CLI_SERVER_OPTION + quoteArg(serverName) + SQLUtils.CLI_SQLDMO_OPTION;
    } else if (instanceName.equalsIgnoreCase(AUTOSCAN_STR)) {
      cliCommand = getCLIexec() + SQLUtils.CLI_XML_OPTION + SQLUtils.CLI_SERVER_OPTION + quoteArg(serverName) + SQLUtils.CLI_SQLDMO_OPTION;
    } else if (instanceName.equalsIgnoreCase(DEFAULT_STR)) {
      cliCommand = getCLIexec() + SQLUtils.CLI_XML_OPTION + SQLUtils.CLI_SERVER_OPTION + quoteArg(serverName);
    } else {
      cliCommand = getCLIexec() + SQLUtils.CLI_XML_OPTION + SQLUtils.CLI_SERVER_OPTION + quoteArg(serverName)
          + SQLUtils.CLI_INSTANCE_OPTION + quoteArg(instanceName);
    }
    System.out.println("SQLUtils:generateInstanceInfo()--> running cli command [" + cliCommand + "]");

    CLIdispatch execChild = new CLIdispatch(cliCommand);
    try {
      execChild.processEngine2();
      retval = execChild.getExitCode();
      if (retval != 0) {
        String[] out = execChild.getOutput(true).toString().split("\n");
        ret = retval + "|" + out[out.length - 1];
      } else {
        ret += retval;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * Counts the servers whose generateServerInfo status is 0. A null array element is passed on and
   * takes that method's dialog path, which returns a button code rather than an exit code.
   */
  public static int generateServersInfo(String serverNames[]) {
    int retval = 0;
    int status = 0;
    for (int i = 0; i < serverNames.length; i++) {
      status = SQLUtils.generateServerInfo(serverNames[i]);
      if (status == 0) {
        retval++; // successful
      }
    }
    return retval;
  }

  /**
   * With a name, runs the xml -s command without a dialog and returns its exit code, or -1 if the
   * run throws first. A null name rebuilds the XML for all servers through a progress dialog and
   * returns the button pressed there instead of an exit code.
   */
  public static int generateServerInfo(String serverName) {
    int retval = -1;
    if (serverName != null) {
      CLIdispatch execChild = new CLIdispatch(SQLUtils.cliCreateXMLCommand(serverName));
      try {
        execChild.processEngine2();
        retval = execChild.getExitCode();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      vcdbaResultMain pm = new vcdbaResultMain(vcdbaView.getFrame(), vcdbaRes.getLS("MNU.REBUILD_XML_TITLE",
          SQLModulers.rb), true, vcdbaRes.getLS("MNU.REBUILD_XML_TITLE", SQLModulers.rb), "", SQLUtils
          .cliCreateXMLCommand(serverName), vcdbaRes.getLS("DES.REBUILD_XML", SQLModulers.rb), true,
          1, -1, true);
      pm.setVisible(false);
      retval = pm.whichButtonIsPressed();
    }
    return retval;
  }

  /**
   * When the vcdbaSQL.fromfile property is set, the status comes from GlobalData and no command is
   * run. Otherwise the bkupstatus output is scanned twice: once to size the array and once to fill
   * it. The result is null when no line qualifies or when the run throws.
   */
  public static String[] getBackupStatus(String serverName, String instanceName, String dbName, String timeStamp) {
    String[] retval = null;
    String prefix = "TimeStamp: ";
    int plen = prefix.length();

    vcdbaLog.getInstance().logMsg(5, "SQLUtils", " getBackupStatus Begin");
    if (System.getProperty("vcdbaSQL.fromfile") != null) {
      GlobalData gData = GlobalData.GetInstance();
      retval = gData.getBackupInProgress();
      return retval;
    }
    vcdbaLog.getInstance().logMsg(5, "SQLUtils", " getBackupStatus Step1");
    CLIdispatch execChild = new CLIdispatch(SQLUtils.cliBackupStatusCommand(serverName, instanceName, dbName,
        timeStamp));
    try {
      execChild.processEngine2();
      String[] out = execChild.getOutput(true).toString().split("\n");
      int nLine = 0;

      for (int i = 0; i < out.length; i++) {
        System.out.println("bkupstatus result:" + out[i]);
        // A line qualifies only if it starts with "TimeStamp: " (11 characters) and is longer than
        // 19 characters, which means at least 9 characters after the prefix. "TimeStamp: abc" is
        // skipped, and "TimeStamp: 1234567890" gives "1234567890".
        if (out[i].startsWith(prefix)) {
          if (out[i].length() > (plen + 8)) {
            nLine++;
          }
        }
      }
      vcdbaLog.getInstance().logMsg(5, "SQLUtils", " getBackupStatus Step2");
      if (nLine > 0) {
        retval = new String[nLine];
        nLine = 0;
        for (int i = 0; i < out.length; i++) {
          if (out[i].startsWith(prefix)) {
            if (out[i].length() > (plen + 8)) {
              retval[nLine] = out[i].substring(plen).trim();
              nLine++;
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      vcdbaLog.getInstance().logMsg(5, "SQLUtils", " getBackupStatus exception" + e.getMessage());
    }
    vcdbaLog.getInstance().logMsg(5, "SQLUtils", " getBackupStatus End " + retval);

    return retval;
  }

  /**
   * Returns CLIdispatch's exit code even after an exception, so a failed start reports whatever
   * code the dispatcher holds at that point.
   */
  public static int postBackupCheck() {
    CLIdispatch execChild = new CLIdispatch(SQLUtils.cliPostBackupCommand());
    try {
      execChild.processEngine2();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return execChild.getExitCode();
  }


  /**
   * Runs the postbackup command built by cliResetBackupRegistryKey and returns its exit code. As
   * with postBackupCheck, an exception is only printed.
   */
  public static int resetBackupRegistryKey(String sn, String in, String db, String ts, int status) {
    CLIdispatch execChild = new CLIdispatch(SQLUtils.cliResetBackupRegistryKey(sn, in, db, ts, status));
    try {
      execChild.processEngine2();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return execChild.getExitCode();

  }

  /**
   * Calls toString directly, so a null argument throws NullPointerException instead of printing
   * "null".
   */
  public static final void print(Object aObject) {
    System.out.print(aObject.toString());
  }

  public static final void println(Object aObject) {
    System.out.println(aObject.toString());
  }

  /**
   * Wraps the value in double quotes using the Windows command-line escaping rules. A run of
   * backslashes is copied as-is unless it comes before a quote; before a quote it is doubled and
   * one more backslash escapes the quote, so a\"b becomes "a\\\"b". A run at the very end is
   * doubled so it cannot escape the closing quote, so C:\dir\ becomes "C:\dir\\". A null argument
   * becomes the quoted text null.
   */
  private static String quoteArg(String arg) {
    String s = String.valueOf(arg);
    StringBuilder sb = new StringBuilder(s.length() + 2).append('"');
    int slashes = 0;
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '\\') {
        slashes++;
        continue;
      }
      int n = (c == '"') ? slashes * 2 + 1 : slashes;
      for (int j = 0; j < n; j++) {
        sb.append('\\');
      }
      sb.append(c);
      slashes = 0;
    }
    for (int j = 0; j < slashes * 2; j++) {
      sb.append('\\');
    }
    return sb.append('"').toString();
  }

  /**
   * With the run.Debug property set, the debug keyword follows the executable name, so each
   * command built from this method gets it.
   */
  public static final String getCLIexec() {
    if (null == System.getProperty("run.Debug")) {
      return SQLUtils.CLI_EXE_NAME;
    }
    return SQLUtils.CLI_EXE_NAME + SQLUtils.CLI_DEBUG_FLAG;
  }

  /**
   * A null server lists every host; a named server adds -s with the quoted name, giving for
   * example "rmsql.exe  listhost  -s \"srv\"". generateInstanceNameList uses the second form to
   * list that server's instances.
   */
  public static final String cliGetHostListCommand(String serverName) {
    String cliCommandString = "";
    if (serverName == null) {
      cliCommandString = SQLUtils.getCLIexec()
    + SQLUtils.CLI_LISTHOST_OPTION;
    } else {
      cliCommandString = SQLUtils.getCLIexec()
    + SQLUtils.CLI_LISTHOST_OPTION + SQLUtils.CLI_SERVER_OPTION
    + quoteArg(serverName) ;
    }

    return cliCommandString;
  }

  public static final String cliGetXMLLOCCommand() {
    String cliCommandString = "";
    cliCommandString = SQLUtils.getCLIexec() + SQLUtils.CLI_XML_OPTION
        + SQLUtils.CLI_LOCATION_OPTION;

    return cliCommandString;
  }

  /**
   * A null server gives the bare xml command, which generateServerInfo(null) uses to rebuild the
   * data for all servers.
   */
  public static final String cliCreateXMLCommand(String serverName) {
    String cliCommandString = "";
    if (serverName == null) {
      cliCommandString = SQLUtils.getCLIexec()
          + SQLUtils.CLI_XML_OPTION;
    } else {
      cliCommandString = SQLUtils.getCLIexec() + SQLUtils.CLI_XML_OPTION
          + SQLUtils.CLI_SERVER_OPTION + quoteArg(serverName);
    }

    return cliCommandString;
  }

  /**
   * syn appends " -sync -f" after the optional server switch.
   */
  public static final String cliAnalyzeCommand(String serverName, boolean syn) {
    String cliCommandString = "";
    if (serverName == null) {
      cliCommandString = SQLUtils.getCLIexec() +
    SQLUtils.CLI_ANALYZE_OPTION;
    } else {
      cliCommandString = SQLUtils.getCLIexec() +
    SQLUtils.CLI_ANALYZE_OPTION + SQLUtils.CLI_SERVER_OPTION + quoteArg(serverName);
    }
    if(syn) {
      cliCommandString += " -sync -f";
    }

    return cliCommandString;
  }



  /**
   * instanceName must be non-null because it is compared at once. Default leaves out -i, a null
   * dbName leaves out -d, and the timestamp and expiration extension always follow.
   */
  public static final String cliEditExpirationCommand(String serverName, String instanceName, String dbName,
      String ts, int exp, String expType) {

    String cliCommandString = "";
    if (instanceName.equalsIgnoreCase(DEFAULT_STR)) {
      cliCommandString = SQLUtils.getCLIexec() +
      SQLUtils.CLI_EDIT_VC_OPTION + SQLUtils.CLI_SERVER_OPTION + quoteArg(serverName) +
      (dbName == null || dbName.equals(NOT_AVAILABLE) ? "" : (SQLUtils.CLI_DATABASE_OPTION + quoteArg(dbName))) +
      SQLUtils.CLI_TIMESTAMP_OPTION + quoteArg(ts) + " " +
      createExpExt(exp, expType);
    } else {
      cliCommandString = SQLUtils.getCLIexec() +
      SQLUtils.CLI_EDIT_VC_OPTION + SQLUtils.CLI_SERVER_OPTION + quoteArg(serverName) +
      SQLUtils.CLI_INSTANCE_OPTION + quoteArg(instanceName) + (dbName == null || dbName.equals(NOT_AVAILABLE) ? "" : (SQLUtils.CLI_DATABASE_OPTION + quoteArg(dbName))) +
      SQLUtils.CLI_TIMESTAMP_OPTION + quoteArg(ts) + " " +
      createExpExt(exp, expType);
    }
    return cliCommandString;
  }

  /**
   * The expiration extension is added only for a positive expVal, so zero or a negative value
   * leaves the snapshot without -exp.
   */
  public static final String cliCreateSnapshotCommand(String serverName, String instanceName, String dbName,
      boolean isCluster, int expVal, String expType) {

    String cliCommandString = "";
    if (instanceName.equalsIgnoreCase(DEFAULT_STR)) {
      cliCommandString = getCLIexec() + SQLUtils.CLI_CREATE_SNAPSHOT_OPTION + SQLUtils.CLI_SERVER_OPTION + quoteArg(serverName) +
      (dbName == null || dbName.equals(NOT_AVAILABLE) ? "" : (SQLUtils.CLI_DATABASE_OPTION + quoteArg(dbName)));
    } else {
      cliCommandString = getCLIexec() + SQLUtils.CLI_CREATE_SNAPSHOT_OPTION + SQLUtils.CLI_SERVER_OPTION + quoteArg(serverName) + SQLUtils.CLI_INSTANCE_OPTION + quoteArg(instanceName) +
      (dbName == null || dbName.equals(NOT_AVAILABLE) ? "" : (SQLUtils.CLI_DATABASE_OPTION + quoteArg(dbName)));
    }
    if(expVal > 0) {
      cliCommandString += createExpExt(expVal, expType);
    }
    return cliCommandString;
  }

  /**
   * Same layout as cliCreateSnapshotCommand without the expiration part, ending with -rc and the
   * quoted target server.
   */
  public final static String cliCreateRCSnapshotCommand(String serverName, String instanceName, String dbName,
      String targetServer) {

    String cliCommandString = "";
    if (instanceName.equalsIgnoreCase(DEFAULT_STR)) {
      cliCommandString = getCLIexec() + SQLUtils.CLI_CREATE_SNAPSHOT_OPTION + SQLUtils.CLI_SERVER_OPTION + quoteArg(serverName) +
      (dbName == null || dbName.equals(NOT_AVAILABLE) ? "" : (SQLUtils.CLI_DATABASE_OPTION + quoteArg(dbName))) + SQLUtils.CLI_RC_OPTION + quoteArg(targetServer);
    } else {
      cliCommandString = getCLIexec() + SQLUtils.CLI_CREATE_SNAPSHOT_OPTION + SQLUtils.CLI_SERVER_OPTION + quoteArg(serverName) + SQLUtils.CLI_INSTANCE_OPTION + quoteArg(instanceName) +
      (dbName == null || dbName.equals(NOT_AVAILABLE) ? "" : (SQLUtils.CLI_DATABASE_OPTION + quoteArg(dbName))) + SQLUtils.CLI_RC_OPTION + quoteArg(targetServer);
    }
    return cliCommandString;
  }

  public static final String cliDeleteSnapShotCommand(String serverName, String instanceName, String dbName,
      String timeStamp) {
    String cliCommandString = "";
    if (instanceName.equalsIgnoreCase(DEFAULT_STR)) {
      cliCommandString = SQLUtils.getCLIexec() + SQLUtils.CLI_DELETE_SNAPSHOT_OPTION + SQLUtils.CLI_SERVER_OPTION
    + quoteArg(serverName) + (dbName == null || dbName.equals(NOT_AVAILABLE) ? "" : (SQLUtils.CLI_DATABASE_OPTION
          + quoteArg(dbName))) + SQLUtils.CLI_TIMESTAMP_OPTION + quoteArg(timeStamp);
    } else {
      cliCommandString = SQLUtils.getCLIexec() + SQLUtils.CLI_DELETE_SNAPSHOT_OPTION + SQLUtils.CLI_SERVER_OPTION
          + quoteArg(serverName) + SQLUtils.CLI_INSTANCE_OPTION + quoteArg(instanceName)
          + (dbName == null || dbName.equals(NOT_AVAILABLE) ? "" : (SQLUtils.CLI_DATABASE_OPTION + quoteArg(dbName)))
          + SQLUtils.CLI_TIMESTAMP_OPTION + quoteArg(timeStamp);
    }
    return cliCommandString;
  }

  /**
   * The optional parts are appended in a fixed order: -m when the mount point is not blank, -ts
   * when the target server is not blank, and -ro for a read-only mount.
   */
  public static final String cliMountSnapshotCommand(String serverName, String instanceName, String dbName,
      String timeStamp, String mountPoint,
      String hostName,
      String targetServer,
      boolean bReadOnly) {

    String cliCommandString = "";
    if (instanceName.equalsIgnoreCase(DEFAULT_STR)) {
      cliCommandString = SQLUtils.getCLIexec() + SQLUtils.CLI_MOUNT_SNAPSHOT_OPTION + SQLUtils.CLI_SERVER_OPTION + quoteArg(serverName)
      + SQLUtils.CLI_TIMESTAMP_OPTION + quoteArg(timeStamp);
    } else {
      cliCommandString = SQLUtils.getCLIexec() + SQLUtils.CLI_MOUNT_SNAPSHOT_OPTION + SQLUtils.CLI_SERVER_OPTION + quoteArg(serverName) +
      SQLUtils.CLI_TIMESTAMP_OPTION + quoteArg(timeStamp);
    }
    if(mountPoint != null && mountPoint.trim().length() > 0) {
      cliCommandString = cliCommandString + SQLUtils.CLI_MOUNT_OPTION + quoteArg(mountPoint);
    }
    if (targetServer != null && targetServer.trim().length() > 0) {
      cliCommandString = cliCommandString + SQLUtils.CLI_TARGETSERVER_OPTION + quoteArg(targetServer);
    }
    if(bReadOnly) {
      cliCommandString += SQLUtils.CLI_MOUNT_READONLY_OPTION;
    }
    return cliCommandString;
  }

  public static final String cliUnmountSnapshotCommand(String serverName, String instanceName, String dbName,
      String hostName, String timeStamp) {
    String cliCommandString = "";
    if (instanceName.equalsIgnoreCase(DEFAULT_STR)) {
      cliCommandString = SQLUtils.getCLIexec() + SQLUtils.CLI_UNMOUNT_SNAPSHOT_OPTION + SQLUtils.CLI_SERVER_OPTION
    + quoteArg(serverName) + SQLUtils.CLI_TIMESTAMP_OPTION + quoteArg(timeStamp);
    } else {
      cliCommandString = SQLUtils.getCLIexec() + SQLUtils.CLI_UNMOUNT_SNAPSHOT_OPTION + SQLUtils.CLI_SERVER_OPTION
          + quoteArg(serverName) + SQLUtils.CLI_TIMESTAMP_OPTION + quoteArg(timeStamp);
    }

    return cliCommandString;
  }

  /**
   * With a timestamp, -t names the snapshot. Without one, -r is added unless rmvcFlag is set. The
   * -p, -u and -M switches are always added, so a null policy, schedule or master server is passed
   * as the quoted text null.
   */
  public static final String cliBackupSnapshotCommand(String serverName, String instanceName, String dbName,
      String timeStamp, String policyName, String fullScheduleName, String masterServer, boolean rmvcFlag,
      boolean isCluster) {
    String cliCommandString = "";

    cliCommandString = getCLIexec() + SQLUtils.CLI_BACKUP_SNAPSHOT_OPTION + SQLUtils.CLI_SERVER_OPTION + quoteArg(serverName);

    if (!instanceName.equalsIgnoreCase(SQLUtils.DEFAULT_STR)) {
      cliCommandString += (SQLUtils.CLI_INSTANCE_OPTION + quoteArg(instanceName));
    }

    cliCommandString += ((dbName == null || dbName.equals(NOT_AVAILABLE) ? "" : (SQLUtils.CLI_DATABASE_OPTION + quoteArg(dbName))));

    if (timeStamp != null && timeStamp.length() != 0) {
      cliCommandString += (SQLUtils.CLI_TIMESTAMP_OPTION + quoteArg(timeStamp));
    } else if (!rmvcFlag) {
      cliCommandString += SQLUtils.CLI_RETAIN_OPTION;
    }

    cliCommandString += (SQLUtils.CLI_POLICY_OPTION + quoteArg(policyName))
      + (SQLUtils.CLI_SCHEDULE_OPTION + quoteArg(fullScheduleName))
      + (SQLUtils.CLI_MASTERSERVER_OPTION + quoteArg(masterServer));

    return cliCommandString;
  }


  /**
   * instanceName must be non-null. The timestamp is always quoted and appended, even when it is
   * null.
   */
  public static final String cliBackupDeleteCommand(String serverName, String instanceName, String dbName,
      String timeStamp) {

    String cliCommandString = "";
    cliCommandString = getCLIexec() + SQLUtils.CLI_BACKUP_DELETE_OPTION + SQLUtils.CLI_SERVER_OPTION + quoteArg(serverName);

    if (!instanceName.equalsIgnoreCase(SQLUtils.DEFAULT_STR)) {
      cliCommandString += (SQLUtils.CLI_INSTANCE_OPTION + quoteArg(instanceName));
    }

    cliCommandString += ((dbName == null || dbName.equals(NOT_AVAILABLE) ? "" : (SQLUtils.CLI_DATABASE_OPTION + quoteArg(dbName))) + SQLUtils.CLI_TIMESTAMP_OPTION
        + quoteArg(timeStamp));

    return cliCommandString;
  }


  /**
   * Delegates with isSnap, isRW and noRecovery false. cloneName becomes the -clonedb value and
   * clonePath the -a value.
   */
  public static final String cliRestoreCloneDBCommand(String serverName, String instanceName, String dbName,
      String timeStamp, String masterServer, String cloneName, String clonePath, String targetServer, boolean isCluster) {

    return cliRestoreSnapshotCommand(serverName, instanceName, dbName, timeStamp, masterServer, cloneName, clonePath, targetServer, isCluster, false, false, false);
  }

  /**
   * Keeps isSnap and isRW false and passes the no-recovery flag through.
   */
  public static final String cliRestoreSnapshotCommand(String serverName, String instanceName, String dbName,
      String timeStamp, String masterServer, String altName, String altLocation, String targetServer,
      boolean isCluster, boolean isNoRecovery) {
    return cliRestoreSnapshotCommand(serverName, instanceName, dbName, timeStamp, masterServer, altName, altLocation, targetServer, isCluster, false, false, isNoRecovery);
  }

  /**
   * Appends parts in a fixed order: restore -s [-i] -t, then -d, -M, -ts, -snap [-rw], -clonedb,
   * -a and -norecovery, each only when its condition holds. masterServer is checked only for null,
   * so an empty string still adds -M "". isRW has no effect unless isSnap is true.
   */
  public static final String cliRestoreSnapshotCommand(String serverName, String instanceName, String dbName,
      String timeStamp, String masterServer, String altName, String altLocation, String targetServer,
      boolean isCluster, boolean isSnap, boolean isRW, boolean noRecovery) {

    StringBuffer cliCommandString = new StringBuffer(100);
    if (instanceName.equalsIgnoreCase(SQLUtils.DEFAULT_STR)) {
      cliCommandString.append(getCLIexec() + SQLUtils.CLI_RESTORE_SNAPSHOT_OPTION + SQLUtils.CLI_SERVER_OPTION + quoteArg(serverName)
          + SQLUtils.CLI_TIMESTAMP_OPTION + quoteArg(timeStamp));
    } else {
      cliCommandString.append(getCLIexec() + SQLUtils.CLI_RESTORE_SNAPSHOT_OPTION + SQLUtils.CLI_SERVER_OPTION + quoteArg(serverName)  + SQLUtils.CLI_INSTANCE_OPTION + quoteArg(instanceName)
          + SQLUtils.CLI_TIMESTAMP_OPTION + quoteArg(timeStamp));
    }
    if (dbName != null && dbName.length() > 0 && !dbName.equals(NOT_AVAILABLE)) {
      cliCommandString.append(SQLUtils.CLI_DATABASE_OPTION + quoteArg(dbName));
    }
    if(masterServer != null) {
      cliCommandString.append(SQLUtils.CLI_MASTERSERVER_OPTION + quoteArg(masterServer));
    }
    if(targetServer != null && targetServer.trim().length() > 0) {
      cliCommandString.append(SQLUtils.CLI_TARGETSERVER_OPTION + quoteArg(targetServer));
    }

    if (isSnap) {
      cliCommandString.append(SQLUtils.CLI_RESTORE_SNAP_OPTION + (isRW ? SQLUtils.CLI_RESTORE_READWRITE_OPTION : ""));
    }

    if (null != altName && !altName.equals("")) {
      cliCommandString.append(SQLUtils.CLI_RESTORE_CLONEDB_OPTION + quoteArg(altName));
    }

    if (null != altLocation && !altLocation.equals("")) {
      cliCommandString.append(SQLUtils.CLI_ALTLOC_OPTION + quoteArg(altLocation));
    }

    if(noRecovery)
      cliCommandString.append(SQLUtils.CLI_RESTORE_NORECOVERY_OPTION );

    return cliCommandString.toString();
  }

  public static final String cliPostBackupCommand(String s) {
    String cliCommandString = "";

    cliCommandString = SQLUtils.getCLIexec() + " -r"+quoteArg(s);

    return cliCommandString;
  }


  /**
   * Delegates with a null instance policy, so no -in switch is added.
   */
  public static final String cliPolicyCommand(String serverName, String instanceName, String nPolicy,
      boolean removeOldVC, int expVal, String expType) {
    return cliPolicyCommand(serverName, instanceName, null, nPolicy, removeOldVC, expVal, expType);
  }

  /**
   * expType is compared with the localized hours label from the resource bundle. Callers must
   * therefore pass that exact text: 12 with the hours label gives " -exp 12h", and any other text,
   * such as the days label, gives " -exp 12D". A null expType throws.
   */
  public static final String createExpExt(int expVal, String expType) {
    String cli = SQLUtils.CLI_EDIT_EXP_OPTION + expVal;
    if(expType.equals(vcdbaRes.getLS("LB.WZ_EXPIRE_HOURS", SQLModulers.rb))) {
      cli+="h";
    } else {
      cli+="D";
    }
    return cli;
  }

  /**
   * A nonzero expVal makes this an expiration-only command, and the -in, -n and -r parts are
   * skipped. With expVal 0, the optional instance count, the database count and -r (when
   * removeOldVC is false) are appended; a null dbPolicy is passed as the quoted text null.
   */
  public static final String cliPolicyCommand(String serverName, String instanceName, String instancePolicy, String dbPolicy,
     boolean removeOldVC,
     int expVal,
     String expType
  ) {

    String cliCommandString = "";
    if (instanceName.equalsIgnoreCase(DEFAULT_STR)) {
      cliCommandString = SQLUtils.getCLIexec() + SQLUtils.CLI_POLICY_CMD_OPTION + SQLUtils.CLI_SERVER_OPTION + quoteArg(serverName);
    } else{
      cliCommandString = SQLUtils.getCLIexec() + SQLUtils.CLI_POLICY_CMD_OPTION + SQLUtils.CLI_SERVER_OPTION + quoteArg(serverName) + SQLUtils.CLI_INSTANCE_OPTION + quoteArg(instanceName);
    }
    if(expVal != 0) {
      cliCommandString += createExpExt(expVal, expType);
    } else {
      if (null != instancePolicy) {
        cliCommandString += (SQLUtils.CLI_INSTANCE_NUMBER_VC_OPTION + " " + quoteArg(instancePolicy));
      }
      cliCommandString += (SQLUtils.CLI_NUMBER_VC_OPTION +" "+quoteArg(dbPolicy));

      if(!removeOldVC){
        cliCommandString += SQLUtils.CLI_RETAIN_OPTION;
      }
    }
    return cliCommandString;
  }

  /**
   * Every part is optional: a null server, a null or Default instance, a null, empty or
   * unavailable database, or a null timestamp leaves out its switch. With all four null, the
   * command is just the bkupstatus keyword.
   */
  public static final String cliBackupStatusCommand(String serverName, String instanceName, String dbName,
      String timeStamp) {

    String cliCommandString = "";
    cliCommandString = getCLIexec() +
    SQLUtils.CLI_BACKUPSTATUS_CMD_OPTION +
    (serverName == null ? "" : (SQLUtils.CLI_SERVER_OPTION + quoteArg(serverName))) +
    (instanceName == null ? "" : (instanceName.equalsIgnoreCase(DEFAULT_STR) ? "" : (SQLUtils.CLI_INSTANCE_OPTION + quoteArg(instanceName))))+
    ((dbName == null || dbName.length() == 0 || dbName.equals(NOT_AVAILABLE)) ? "" : (SQLUtils.CLI_DATABASE_OPTION + quoteArg(dbName))) +
    (timeStamp == null ? "" : (SQLUtils.CLI_TIMESTAMP_OPTION + quoteArg(timeStamp)));

    System.out.println("cliBackupStatusCommand "+cliCommandString);
    return cliCommandString;
  }

  public static final String cliPostBackupCommand() {
    String cliCommandString = "";

    cliCommandString = getCLIexec() + SQLUtils.CLI_POSTBACKUP_CMD_OPTION +
    SQLUtils.CLI_BACKUP_OPTION ;
    return cliCommandString;
  }

  /**
   * The status is appended without quotes after -r, so status 0 ends the command with " -r 0".
   * Database and timestamp are always included, and Default leaves out -i.
   */
  public static final String cliResetBackupRegistryKey(String sn, String in, String db, String ts, int status) {
    String cliCommandString = "";
    if (in.equalsIgnoreCase(DEFAULT_STR)) {
      cliCommandString = getCLIexec() + SQLUtils.CLI_POSTBACKUP_CMD_OPTION + SQLUtils.CLI_SERVER_OPTION + quoteArg(sn) +
        SQLUtils.CLI_DATABASE_OPTION + quoteArg(db) +
        SQLUtils.CLI_TIMESTAMP_OPTION + quoteArg(ts) +
        SQLUtils.CLI_RETAIN_OPTION + status;
    } else {
      cliCommandString = getCLIexec() + SQLUtils.CLI_POSTBACKUP_CMD_OPTION + SQLUtils.CLI_SERVER_OPTION + quoteArg(sn) +
        SQLUtils.CLI_INSTANCE_OPTION + quoteArg(in) +
        SQLUtils.CLI_DATABASE_OPTION + quoteArg(db) +
        SQLUtils.CLI_TIMESTAMP_OPTION + quoteArg(ts) +
        SQLUtils.CLI_RETAIN_OPTION + status;
    }
    return cliCommandString;
  }

  /**
   * Both "Default" and "(local)" leave out -i, which matches enableDeleteEmailConfig mapping
   * Default to "(local)" for the file name.
   */
  public static final String cliEmailConfigCommand(String serverName, String instanceName) {
    String cliCommandString = "";
    if (instanceName.equalsIgnoreCase(DEFAULT_STR) || instanceName.equalsIgnoreCase(MS_SQL_DEFAULT_INSTANCE_NAME)) {
      cliCommandString = getCLIexec() + SQLUtils.CLI_MAIL_OPTION + SQLUtils.CLI_SERVER_OPTION + quoteArg(serverName);
    } else{
      System.out.println("SQLUtils.cliEmailConfig() instanceName != default ");
      cliCommandString = getCLIexec() + SQLUtils.CLI_MAIL_OPTION + SQLUtils.CLI_SERVER_OPTION + quoteArg(serverName) + SQLUtils.CLI_INSTANCE_OPTION + quoteArg(instanceName);
    }

    return cliCommandString;
  }

  /**
   * True only for an existing regular file; a directory or a missing path gives false.
   */
  public static boolean validatePath(String x) {
    boolean retval = false;
    File xfile = new File(x);
    if (xfile.isFile()) {
      retval = true;
    }
    return retval;
  }

  /**
   * Only names that contain ':' are changed; then every ':', '/' and space is removed, so "a/b
   * c:d" becomes "abcd". A name without a colon is returned unchanged, even if it contains '/'.
   */
  public static String convertTimeStampName(String name) {
    String convertedName = name;

    if (convertedName.indexOf(':') > -1) {
      convertedName = convertedName.replace(":", "");
      convertedName = convertedName.replace("/", "");
      convertedName = convertedName.replace(" ", "");
    }

    return convertedName;
  }

  /**
   * Builds XMLPath + server + "\\" + server + "_" + a file name taken from the resource bundle.
   * With XMLPath "C:\\X\\Data\\" and server "srv", the result starts "C:\\X\\Data\\srv\\srv_". A
   * null XMLPath makes the path start with the text null.
   */
  public static final String getServerRepositoryName(String sn) {
    return new String(XMLPath + sn + "\\" + sn + "_" +
        vcdbaRes.getLS("XML.SQLREPOSITORY_XML_FILENAME", SQLModulers.rb));
  }

  public static final String getBkupRepositoryName(String sn) {
    return new String(XMLPath + sn + "\\" + sn + "_" +
        vcdbaRes.getLS("XML.SQLBACKUPREPOSITORY_XML_FILENAME", SQLModulers.rb));
  }

  /**
   * Same layout as getServerRepositoryName, with the instance name added after the server, for
   * example srv_inst_ followed by the bundle's policy file name.
   */
  public static final String getPolicyName(String sn, String in) {
    return new String(XMLPath + sn + "\\" + sn + "_" + in + "_"+
        vcdbaRes.getLS("XML.SQL_XML_POLICY", SQLModulers.rb));
  }

  public static final String getInstancePolicyName(String sn, String in) {
    return new String(XMLPath + sn + "\\" + sn + "_" + in + "_"+
        vcdbaRes.getLS("XML.SQL_XML_INSTANCE_POLICY", SQLModulers.rb));
  }

  public static final String getEmailConfigName(String sn, String in) {
    return new String(XMLPath + sn + "\\"+ sn + "_" + in + "_"+
        vcdbaRes.getLS("XML.SQL_XML_EMAIL_CONFIG", SQLModulers.rb));
  }

  /**
   * node must be an instance node whose grandparent is the server node, and both must hold
   * TPDtreeNode user objects, or the casts fail. Default is renamed to "(local)" so the name
   * matches the e-mail configuration file. The method reports whether that file exists, using the
   * XMLPath cached by getPath.
   */
  public static boolean enableDeleteEmailConfig(DefaultMutableTreeNode node) {
    boolean configFileExists = false;
    String xmlFilePath = null;

    DefaultMutableTreeNode serverNode = (DefaultMutableTreeNode) node.getParent().getParent();
    String serverName = ((TPDtreeNode) serverNode.getUserObject()).getObjectName();
    String instanceName = ((TPDtreeNode) node.getUserObject()).getObjectName();

    if(instanceName.equalsIgnoreCase(DEFAULT_STR))
      instanceName = MS_SQL_DEFAULT_INSTANCE_NAME;

    xmlFilePath = getEmailConfigName(serverName, instanceName);
    File f = new File(xmlFilePath);
    configFileExists = f.exists();

    return configFileExists;
  }
}
