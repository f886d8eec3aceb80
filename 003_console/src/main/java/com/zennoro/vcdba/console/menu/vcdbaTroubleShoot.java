/*
 * Menu action that opens the file at a given install path with the system's default handler, the
 * same way as the help action but with its own message texts. getAcrobatReaderInstallPath looks up
 * a reader path under HKEY_LOCAL_MACHINE. readString sends HKEY_LOCAL_MACHINE lookups to
 * WinRegistry and HKEY_CURRENT_USER lookups to a reflective path through the user Preferences
 * root. That reflective path calls the native open, query and close methods held in the static
 * Method fields and turns names into null-terminated bytes with toCstr.
 */
package com.zennoro.vcdba.console.menu;

import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.registry.WinRegistry;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaTroubleShoot implements ITPDaction
{

      DefaultMutableTreeNode node = null;
      private static Preferences userRoot = Preferences.userRoot();
      private static Class<? extends Preferences> userClass = userRoot.getClass();
      public final static int HKEY_CURRENT_USER = 0x80000001;
      public final static int HKEY_LOCAL_MACHINE = 0x80000002;
      private static Preferences systemRoot = Preferences.systemRoot();
      /**
       * Reflective handles for the native registry calls used by the private readString. They must
       * be non-null before an HKEY_CURRENT_USER read.
       */
      private static Method regOpenKey = null;
      private static Method regCloseKey = null;
      private static Method regQueryValueEx = null;
      public final static int REG_SUCCESS = 0;
      public final static int REG_NOTFOUND = 2;
      public final static int REG_ACCESSDENIED = 5;
      private static final int KEY_READ = 0x20019;
      /**
       * Path of the file to open, set once by the constructor.
       */
      private String installPath = null;

      public vcdbaTroubleShoot(DefaultMutableTreeNode node, String _installPath)
      {
            this.node = node;
            installPath = _installPath;
      }

      /**
       *
       * @param evt ActionEvent
       */
      public void tpdActionPerformed(ActionEvent evt)
      {
            String _rdme = null;

            try
            {
                  vcdbaLog.getInstance().logMsg(
                              6,
                              getClass().toString(),
                              "Install path:" + installPath);

                  File readFile = new File(
                              installPath);

                  // The file is opened only if it exists. Otherwise the user gets a not-found
                  // dialog and an entry is written at log level 0.
                  if (readFile.exists())
                  {
                        String osName = System.getProperty("os.name");
                        if (osName.indexOf("Windows") >= 0)
                        {
                              // Windows
                              Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + readFile.getAbsolutePath());
                        }
                        else
                        {
                              // Non-Windows
                              java.awt.Desktop desktop = java.awt.Desktop.getDesktop();
                              desktop.open(readFile);
                        }
                  }
                  else
                  {
                        _rdme = vcdbaRes.getLS("MSG.EVENT_MESSAGE_NOTFOUND1", vcdbaRes.rb) + " "
                                + installPath + " "
                                + vcdbaRes.getLS("MSG.EVENT_MESSAGE_NOTFOUND2", vcdbaRes.rb);
                        vcdbaLog.getInstance().logMsg(0, getClass().toString(), _rdme);
                        JOptionPane.showMessageDialog(null, _rdme);
                  }
            }
            catch (IOException ioe)
            {

                  // Launch failures from rundll32 or Desktop.open end up here. The dialog shows
                  // only the path, while the log also records the exception message.
                  _rdme = vcdbaRes.getLS("MSG.EVENT_MESSAGE_FAIL1", vcdbaRes.rb) + " " + installPath;
                  JOptionPane.showMessageDialog(null, _rdme);
                  vcdbaLog.getInstance().logMsg(0, getClass().toString(), _rdme + "\n" + ioe.getMessage());

            }

      }

      /**
       * The empty value name reads the key's default value. The Wow6432Node key is tried first,
       * and the other key only when the first gives null. Any exception is reduced to a console
       * message, leaving the result null, and the result is logged either way.
       */
      private String getAcrobatReaderInstallPath()
      {
            String acrobatReadPath = null;
            String regPath32 = "SOFTWARE\\Wow6432Node\\Microsoft\\Windows\\CurrentVersion\\App Paths\\AcroRd32.exe";
            String regPath64 = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\AcroRd32.exe";

            try
            {
                  acrobatReadPath = readString(HKEY_LOCAL_MACHINE, regPath32, "");
                  if (acrobatReadPath == null)
                  {
                        acrobatReadPath = readString(HKEY_LOCAL_MACHINE, regPath64, "");
                  }

            }
            catch (Exception e)
            {
                  System.out.println("Cannot find acrobat reader");
            }
            vcdbaLog.getInstance().logMsg(6, this.getClass().toString(), "Acrobat REady install path " + acrobatReadPath);
            System.out.println("Acrobat REady install path " + acrobatReadPath);
            return acrobatReadPath;
      }

      /**
       * Dispatches on hkey. HKEY_LOCAL_MACHINE goes to WinRegistry and HKEY_CURRENT_USER to the
       * reflective reader with userRoot. Any other value throws IllegalArgumentException naming
       * that value.
       */
      public String readString(int hkey, String key, String value)
              throws IllegalArgumentException,
              IllegalAccessException,
              InvocationTargetException
      {
            if (hkey == HKEY_LOCAL_MACHINE)
            {
                  return WinRegistry.readString(hkey, key, value);
            }
            else if (hkey == HKEY_CURRENT_USER)
            {
                  return readString(userRoot, hkey, key, value);
            }
            else
            {
                  throw new IllegalArgumentException("hkey=" + hkey);
            }
      }

      private String readString(
              Preferences prefs,
              int hkey,
              String key,
              String value)
              throws IllegalArgumentException,
              IllegalAccessException,
              InvocationTargetException
      {
            // regOpenKey returns an int pair: slot 0 holds the key handle and slot 1 the result
            // code, which is checked against REG_SUCCESS before the handle is used.
            int[] ret = (int[]) regOpenKey.invoke(prefs, new Object[]{
                            new Integer(hkey),
                            toCstr(key),
                            new Integer(KEY_READ)});

            if (ret[1] != REG_SUCCESS)
            {
                  // A failed open returns null here, before any close call.
                  return null;
            }

            byte[] val = (byte[]) regQueryValueEx.invoke(
                    prefs,
                    new Object[]{new Integer(ret[0]), toCstr(value)});
            // The key is closed before the bytes are converted, so it is closed whether or not the
            // query found the value.
            regCloseKey.invoke(prefs, new Object[]{new Integer(ret[0])});
            // trim also removes the trailing zero byte, since String.trim strips every character
            // up to U+0020.
            return val != null ? new String(val).trim() : null;
      }

      // null-terminated byte form of the string for the native registry calls
      private byte[] toCstr(String str)
      {
            byte[] result = new byte[str.length() + 1];

            for (int i = 0; i < str.length(); i++)
            {
                  // Only the low 8 bits of each char survive the cast; for example, "ab" becomes
                  // 97 and 98, followed by the terminating 0.
                  result[i] = (byte) str.charAt(i);
            }

            result[str.length()] = 0;
            return result;

      }

      public void postAction()
      {

      }
}
