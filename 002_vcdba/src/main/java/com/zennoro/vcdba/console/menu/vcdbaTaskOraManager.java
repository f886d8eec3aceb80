/*
 * Same dialog action and command runner as vcdbaTaskManager, repeated here with identical
 * behavior. Construction goes through the superclass, so the node, application number and the
 * shared static script path are set there, while the dialog is kept in this class's own field.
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

public class vcdbaTaskOraManager extends vcdbaTaskManager
    implements ITPDaction {
    /**
     * Hides the inherited protected tMgr, so the dialog created here is stored only in this field.
     */
    private taskManagerMain tMgr = null;

    public vcdbaTaskOraManager(DefaultMutableTreeNode node, String script,
                               int app) {
        super(node, script, app);
    }

    public void tpdActionPerformed(ActionEvent e) {
        tMgr =
                new taskManagerMain(vcdbaView.getFrame(), this.node, this.app,
                                    vcdbaRes.getLS("TIT.TASK_MANAGER",
                vcdbaRes.rb), //Task Manager
                                    null);

        if (tMgr == null)
            return;

        short p = tMgr.whichButtonIsPressed();
        if (p == 5)
            return;

    }


    /**
     * Returns true only when the child exits with status 0; start failures and interruption leave
     * it false.
     */
    public boolean createTask(String cmd, String pas) {
        boolean success = false;
        try {
            // Whitespace splitting means "x  -y z" runs as three arguments; merged and discarded
            // output keeps the child from blocking on a full pipe.
            Process process = new ProcessBuilder(cmd.trim().split("\\s+")).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            int exitV = process.waitFor();
            if (exitV == 0) {
                success = true;
            }
            vcdbaLog.getInstance().logMsg(6, this.getClass().toString(),
                                          vcdbaRes.getLS("MSG.ACROBIC_EDITOR_NOTFOUND",
                    vcdbaRes.rb));
        } catch (IOException ioe) {
            System.out.println("Trouble Shoot IO exception " + ioe.getMessage());
            JOptionPane.showMessageDialog(null,
                                          vcdbaRes.getLS("MSG.ACROBIC_EDITOR_NOTFOUND",
                    vcdbaRes.rb) + " " + ioe.getMessage());
        } catch (InterruptedException ie) {
            // Keeps the interrupt visible to the caller.
            Thread.currentThread().interrupt();
        }
        return success;
    }
    
    public void postAction(){
    	//nothing
    }


}
