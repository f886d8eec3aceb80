/*
 * Restores a volume snapshot from a node in the console tree. It finds the server, instance and
 * optional database by walking a fixed number of parent levels up from the node; which layout it
 * walks is chosen by the type given to the constructor. The volume restore wizard then supplies
 * the read-write choice. The restore command is logged, run through a result dialog and marked in
 * the command log by its exit code. No NetBackup values are passed.
 */
package com.zennoro.vcdba.sql.menu;

import com.zennoro.vcdba.console.common.ITPDProcAction;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.common.statusBar;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.anishow;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;
import com.zennoro.vcdba.sql.Dialogs.restoreVolumeWizardPage.restoreVolumeMain;
import com.zennoro.vcdba.sql.SQLModulers;
import com.zennoro.vcdba.sql.data.GlobalData;
import com.zennoro.vcdba.sql.util.SQLUtils;

import java.awt.event.ActionEvent;

import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaVirtualCopyRestoreSnap implements ITPDaction, ITPDProcAction {

    private DefaultMutableTreeNode node;

    private anishow ani = null;

    private tpdCommandLog clog;

    private int row = -1;

    private String m_stdoutMessages = null;

    private boolean flag = false;

    private GlobalData gData;

    DefaultMutableTreeNode instanceNode = null;

    DefaultMutableTreeNode serverNode = null;

    DefaultMutableTreeNode databaseNode = null;

    TPDtreeLeafNode nodeObject = null;

    TPDtreeNode serverNodeObject = null;

    TPDtreeNode instanceNodeObject = null;

    TPDtreeNode databaseNodeObject = null;

    private restoreVolumeMain wzpage = null;
    
    /**
     * A value of 1 means the node hangs below an instance with no database above it. Any other
     * value, including the one-argument default 0, treats the node's parent as the database.
     */
    private int initType = 0;

    public vcdbaVirtualCopyRestoreSnap(DefaultMutableTreeNode node) {

        super();

        this.node = node;
    }
    
    public vcdbaVirtualCopyRestoreSnap(DefaultMutableTreeNode node,int intType) {

        super();

        this.node = node;
        this.initType=intType;
    }

    public void tpdActionPerformed(ActionEvent event) {

        this.nodeObject = (TPDtreeLeafNode) this.node.getUserObject();

        String databaseName=null;
        
        // The instance is three levels above the node and the server two above the instance. The
        // database stays null, so the command is built with no database name. Both branches depend
        // on this exact tree depth; an extra or missing level would resolve the wrong ancestors or
        // fail on the casts.
        if(this.initType==1){
            this.databaseNode=null;
            
            this.instanceNode = (DefaultMutableTreeNode) this.node.getParent().getParent().getParent();

            this.serverNode = (DefaultMutableTreeNode) this.instanceNode.getParent().getParent();
            
            this.databaseNodeObject=null;

            this.serverNodeObject = (TPDtreeNode) this.serverNode.getUserObject();

            this.instanceNodeObject = (TPDtreeNode) this.instanceNode.getUserObject();
        }else{

            // The database is the direct parent. The instance is three levels above the database,
            // and the server two above the instance.
            this.databaseNode=(DefaultMutableTreeNode) this.node.getParent();

            this.instanceNode = (DefaultMutableTreeNode) this.databaseNode.getParent().getParent().getParent();

            this.serverNode = (DefaultMutableTreeNode) this.instanceNode.getParent().getParent();

            this.serverNodeObject = (TPDtreeNode) this.serverNode.getUserObject();

            this.instanceNodeObject = (TPDtreeNode) this.instanceNode.getUserObject();
            
            this.databaseNodeObject = (TPDtreeNode) this.databaseNode.getUserObject();
            
            databaseName=this.databaseNodeObject.getObjectName();
        }

        // The snapshot's timestamp comes from the node's hidden "timestamp" attribute, not from a
        // visible one.
        String timeStamp = (String) this.nodeObject.getHidObjAttValue("timestamp");

        String serverName = this.serverNodeObject.getObjectName();

        String instanceName = this.instanceNodeObject.getObjectName();

        boolean isCluster = false;

        // Only an attribute equal to "true", ignoring case, counts as a cluster.
        if (((String) this.serverNodeObject.getObjectAttributeValue(vcdbaRes.getLS(
                "XML.INFO.SERVER.ISCLUSTER", SQLModulers.rb))).equalsIgnoreCase("true")) {

            isCluster = true;
        }

        this.wzpage = new restoreVolumeMain(vcdbaView.getFrame(), this.node,this.initType);

        if (this.wzpage == null) {
            return;
        }

        short p = this.wzpage.whichButtonIsPressed();

        // Button code 5 ends the action before a log row or command is created.
        if (p == 5) {

            return;
        }

        // Unlike the virtual copy restore, all four NetBackup and mount values are null here; the
        // read-write flag comes from the wizard.
        String cliCommand = SQLUtils.cliRestoreSnapshotCommand(serverName, instanceName,
                databaseName, timeStamp, null, null, null, null, isCluster, true, this.wzpage.isRWMode(), false);
        
        this.clog = tpdCommandLog.getInstance();

        // The log row exists before the command runs, so a run whose result is never determined
        // still leaves an entry.
        this.row = this.clog.putLog(this.node, cliCommand, vcdbaRes.getLS("MNU.RESTORE_VC_TITLE",
                SQLModulers.rb));

        statusBar sbar = statusBar.getInstance();

        sbar.setWaitLogo();

        // Title and description are always the plain restore texts; this class has no NetBackup
        // variant.
        vcdbaResultMain pm = new vcdbaResultMain(vcdbaView.getFrame(), vcdbaRes.getLS(
                "MNU.RESTORE_VC_TITLE", SQLModulers.rb), true, vcdbaRes.getLS(
                "MNU.RESTORE_VC_TITLE", SQLModulers.rb), "", cliCommand + SQLUtils.CLI_NONOTIFY, vcdbaRes.getLS(
                "DES.RESTORE_VC", SQLModulers.rb), false, 1, -1);

        p = pm.whichButtonIsPressed();

        sbar.resetLogo();

        this.clog.putResultMessages(this.row, pm.getResultText());

        int ecode = pm.getExitCode();

        // -99 marks the row unknown, 0 stores the output and runs postAction (empty here) before
        // marking success, and any other code marks failure.
        if (ecode == -99) {
            this.clog.unknown(this.row);
        } else if (ecode == 0) {
            this.m_stdoutMessages = pm.getResultText();
            this.postAction();
            this.clog.success(this.row);
        } else {
            this.clog.failure(this.row);
        }

    }

    public void cancelAction() {

    }

    public void failAction(int exitValue, String stdErrorMessages) {

        this.ani.setInfoText("\n" + stdErrorMessages);
    }

    public void onAction() {

        this.ani.showWizard();
    }

    public void postAction() {


    }
    

    public boolean preAction() {
        return true;
    }

    /**
     * Records success, keeps the output and shows it in the animation window before switching its
     * buttons.
     */
    public void successAction(int exitValue, String stdoutMessages) {

        this.flag = true;

        this.m_stdoutMessages = stdoutMessages;

        this.ani.setInfoText("\n" + stdoutMessages);

        this.ani.toggleButtons();
    }

    public void warningAction(int exitValue, String warningMessage) {

    }

}
