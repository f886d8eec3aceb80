/*
 * Reacts to messages forwarded from the Windows layer by showing a tray balloon at once and a
 * delayed modal dialog, both describing the command code in wparam. callback only traces the
 * message and defers to the base class. rmcallback does the work and uses cmd2msg to turn the code
 * into localized text for both notices.
 */
package com.zennoro.vcdba.sql.event;

import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaConsole;
import com.zennoro.vcdba.sql.SQLModulers;
import com.zennoro.vcdba.windows.winutils.WindowsTrayUtils;
import com.zennoro.vcdba.windows.winutils.WindowsUtils;
import com.zennoro.vcdba.windows.winutils.WindowsUtilsObjects.TrayUtilsException;
import com.zennoro.vcdba.windows.winutils.WindowsUtilsObjects.WindowsMessageCallback;

import java.awt.EventQueue;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;

public class SQLMessageCallback extends WindowsMessageCallback {

   public int callback(int msg, int lparam)
   {
      System.out.println("received a callback from SQLMessageCallback");
      return super.callback(msg,lparam);
   }

   public int rmcallback(int lparam, int wparam)
   {
      System.out.println("received a rmcallback from SQLMessageCallback");

      final vcdbaConsole console = vcdbaConsole.getVcdbaConsole();
      // The dialog is built in m, which is passed to EventQueue.invokeLater so that it runs on the
      // Swing event dispatch thread rather than on the timer's own thread.
      final Timer mtime = new Timer();

      Runnable m = new Runnable() {
         public void run() {
            // Cancelling the timer here stops the five-second repeat of the schedule below once
            // the first run has reached the event thread.
            mtime.cancel();
            JOptionPane.showMessageDialog(
               console,
               cmd2msg(wparam)      + " "  +
               vcdbaRes.getLS("MSG.CALLBACK_MSG1", SQLModulers.rb) + "\n"  +
               vcdbaRes.getLS("MSG.CALLBACK_MSG2", SQLModulers.rb) + "\n"  +
               vcdbaRes.getLS("MSG.CALLBACK_MSG3", SQLModulers.rb)
            );
         }
      };

      TimerTask task = new TimerTask()
      {
         public void run() {
            EventQueue.invokeLater(m);
         }
      };
      mtime.schedule( task, 1000, 5000); // acts as a delay


      // A tray failure is printed and ignored, so the dialog scheduled above still appears and
      // appID is still returned.
      try {
         WindowsUtils wu =  WindowsUtils.getInstance(WindowsUtils.appName);
         WindowsTrayUtils wTrayUtils = wu.getWTrayUtils();

         String s = cmd2msg(wparam);
         String ls = vcdbaRes.getLS("MSG.CALLBACK_INFO", SQLModulers.rb);
         wTrayUtils.showBalloon(s, ls, 3, 1);
      }
      catch(TrayUtilsException te) {
         te.printStackTrace();
      }

      System.out.println("get Event from RM CLI (parameter: ["
                + WindowsUtils.msg2String(lparam) +"]("+lparam+"), ["+WindowsUtils.msg2String(wparam) + "]("+wparam+"))");

      return WindowsUtils.appID;
   }



   /**
    * Maps a command code to a localized label. For example, 104 gives the same backup text as 96,
    * and an unlisted code such as 50 falls to MSG.CLI_UNKNOWN.
    */
   public String cmd2msg(int wparam) {
      String retval = null;

      switch (wparam) {
         case 8:
            retval = vcdbaRes.getLS("MSG.CLI_CREATE",SQLModulers.rb);
            break;
         case 16:
            retval = vcdbaRes.getLS("MSG.CLI_DELETE",SQLModulers.rb);
            break;
         case 17:
            retval = vcdbaRes.getLS("MSG.CLI_RESTORE",SQLModulers.rb);
            break;
         case 32:
            retval = vcdbaRes.getLS("MSG.CLI_MOUNT",SQLModulers.rb);
            break;
         case 33:
            retval = vcdbaRes.getLS("MSG.CLI_UNMOUNT",SQLModulers.rb);
            break;
         case 96:
         case 104:
            retval = vcdbaRes.getLS("MSG.CLI_BACKUP",SQLModulers.rb);
            break;
         case 112:
            retval = vcdbaRes.getLS("MSG.CLI_DELETEBACKUP",SQLModulers.rb);
            break;
         default:
            retval = vcdbaRes.getLS("MSG.CLI_UNKNOWN",SQLModulers.rb);
            break;
      }

      return retval;
   }

}
