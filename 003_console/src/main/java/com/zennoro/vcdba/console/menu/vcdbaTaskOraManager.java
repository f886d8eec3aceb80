/*
 * Subclass of vcdbaTaskManager whose dialog action and task creation repeat the parent's steps. It
 * opens a taskManagerMain with the inherited node and app, and runs a command line as a process
 * that succeeds only on exit code 0. Its own tMgr field hides the parent's, so the dialog built
 * here is stored only in this class's field.
 */
package com.zennoro.vcdba.console.menu;

import com.zennoro.vcdba.console.Dialogs.taskManager.taskManagerMain;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaTaskOraManager extends vcdbaTaskManager implements ITPDaction
{

  private taskManagerMain tMgr = null;

  public vcdbaTaskOraManager(DefaultMutableTreeNode node, String _scriptPath, int app)
  {
    super(node, _scriptPath, app);
  }

  /**
   *
   * @param evt ActionEvent
   */
  @Override
  public void tpdActionPerformed(ActionEvent evt)
  {
    // Uses the node and app stored by the parent constructor.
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

  }// END ACTION PERFORMED

  @Override
  public boolean createTask(String CLI, String taskName)
  {
    boolean isSuccess = false;

    //default code
    String _cli = CLI;

    try
    {
      // The command is split on runs of whitespace with no quoting, so x "b c" gives three tokens:
      // x, "b and c". Output and errors are merged and discarded.
      Process proc = new ProcessBuilder(_cli.trim().split("\\s+")).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();

      // Waits for the process. Only exit code 0 counts as success, and an IOException or an
      // interruption leaves the result false.
      int exitCode = proc.waitFor();
      if (exitCode == 0)
      {
        isSuccess = true;
      }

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
      Thread.currentThread().interrupt();
    }

    return isSuccess;
  }// END createTask

  @Override
  public void postAction()
  {
  }// END POSTACTION
}
