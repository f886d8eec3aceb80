/*
 * Menu action that opens the task manager dialog for a tree node and application code, and runs a
 * command line to create a scheduled task. tpdActionPerformed builds a taskManagerMain and returns
 * whichever button was pressed. createTask starts the command as a separate process, waits for it
 * and reports success from its exit code. vcdbaTaskOraManager extends this class and reuses its
 * node, app and script path.
 */
package com.zennoro.vcdba.console.menu;

import com.zennoro.vcdba.console.Dialogs.schedulerWizardPage.scheduleTaskPage;
import com.zennoro.vcdba.console.Dialogs.taskManager.taskManagerMain;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaTaskManager implements ITPDaction
{

      DefaultMutableTreeNode node = null;
      private static Preferences userRoot = Preferences.userRoot();
      private static Class<? extends Preferences> userClass = userRoot.getClass();
      public final static int HKEY_CURRENT_USER = 0x80000001;
      public final static int HKEY_LOCAL_MACHINE = 0x80000002;
      private static Preferences systemRoot = Preferences.systemRoot();
      private static Method regOpenKey = null;
      private static Method regCloseKey = null;
      private static Method regQueryValueEx = null;
      /**
       * Static, so each new instance replaces the path seen by all instances.
       */
      private static String scriptPath = null;
      protected scheduleTaskPage schPage = null;
      protected String CLI = null;
      /**
       * Application code passed on to the task manager dialog. It is -1 until the constructor sets
       * it.
       */
      protected int app = -1;
      protected taskManagerMain tMgr = null;
      public final static int REG_SUCCESS = 0;
      public final static int REG_NOTFOUND = 2;
      public final static int REG_ACCESSDENIED = 5;
      private static final int KEY_READ = 0x20019;

      public vcdbaTaskManager(DefaultMutableTreeNode node, String _scriptPath, int app)
      {
            this.node = node;
            scriptPath = _scriptPath;
            this.app = app;
      }

      /**
       *
       * @param evt ActionEvent
       */
      public void tpdActionPerformed(ActionEvent evt)
      {
            tMgr = new taskManagerMain(vcdbaView.getFrame(), node, app, vcdbaRes.getLS("TIT.TASK_MANAGER", vcdbaRes.rb), null);

            if (tMgr == null)
            {
                  return;
            }
            else
            {
                  // 5 is the wizard's cancel return code
                  if (tMgr.whichButtonIsPressed() == 5)
                  {
                        return;
                  }
            }

      }

      /**
       * The single string is split on whitespace, so an argument containing spaces is not kept
       * together. The output is discarded. Returns true only for exit code 0.
       */
      public boolean createTask(String CLI, String taskName)
      {

            boolean isSuccess = false;

            //default code
            String _cli = CLI;

            try
            {
                  // Example: " a  b\tc " trims to "a  b\tc" and splits into a, b and c. The first
                  // token is the program to run.
                  Process proc = new ProcessBuilder(_cli.trim().split("\\s+")).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		  
                  // Blocks the calling thread until the process ends. A long command therefore
                  // holds up the caller, including the event thread if it is called from there.
                  int exitCode = proc.waitFor();
                  if (exitCode == 0)
                  {
                        isSuccess = true;
                  }

                  // This log entry at level 6 is written after every process that ran, whatever
                  // its exit code.
                  vcdbaLog.getInstance().logMsg(6, this.getClass().toString(),
                          vcdbaRes.getLS("MSG.ACROBIC_EDITOR_NOTFOUND", vcdbaRes.rb));
            }
            catch (IOException ioe)
            {
                  System.out.println("Trouble Shoot IO exception " + ioe.getMessage());
                JOptionPane.showMessageDialog(null, vcdbaRes.getLS("MSG.ACROBIC_EDITOR_NOTFOUND", vcdbaRes.rb) + " " + ioe.getMessage());
            }
            catch (InterruptedException ie)
            {
                  // Restores the interrupt flag so that callers can still see the interruption.
                  // The method then returns false.
                  Thread.currentThread().interrupt();
            }

            return isSuccess;
      }

      public void postAction()
      {

      }
}
