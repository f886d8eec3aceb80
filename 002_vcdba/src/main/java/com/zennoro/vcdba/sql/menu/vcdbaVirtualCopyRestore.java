/*
 * Restores a virtual copy from the node selected in the console tree. It first resolves the
 * server, instance, database and timestamp through nodeModular, then opens the restore wizard with
 * a default mount path. It builds the restore command line from the wizard's answers and records
 * it as a row in the shared command log. It runs the command through a result dialog and then
 * marks that log row by the exit code. For nodes other than TS or instance TS nodes, it also
 * passes NetBackup values and uses the NetBackup message texts.
 */
package com.zennoro.vcdba.sql.menu;

import com.zennoro.vcdba.console.common.ITPDProcAction;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.common.statusBar;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.util.vcdbaSecure;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.anishow;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;
import com.zennoro.vcdba.sql.Dialogs.restoreWizardPage.restoreVCMain;
import com.zennoro.vcdba.sql.SQLModulers;
import com.zennoro.vcdba.sql.data.GlobalData;
import com.zennoro.vcdba.sql.util.SQLUtils;
import com.zennoro.vcdba.sql.util.nodeModular;

import java.awt.event.ActionEvent;

import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaVirtualCopyRestore implements ITPDaction, ITPDProcAction {

    private DefaultMutableTreeNode node;

    private anishow ani = null;

    private tpdCommandLog clog;

    /**
     * Index of this action's row in the command log, returned by putLog; later status and result
     * calls use it, and it stays -1 until a command has been logged.
     */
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

    private restoreVCMain wzpage = null;

    /**
     * masterServer and targetServer are read from the wizard only for NetBackup restores and are
     * reset to null otherwise. nbuPolicy is also read, but it is not passed to the command
     * builder.
     */
    private String masterServer = null;

    private String nbuPolicy = null;

    private String nbuMountPoint = null;

    private String targetServer = null;

    /**
     * Passed to the restore wizard as is; the one-argument constructor leaves it at 0.
     */
    private int intType = 0;

    public vcdbaVirtualCopyRestore(DefaultMutableTreeNode node) {

        super();

        this.node = node;
    }

    public vcdbaVirtualCopyRestore(DefaultMutableTreeNode node,int intType) {

        super();

        this.node = node;

        this.intType = intType;
    }

    /**
     * Needs tpdActionPerformed to have run first, since instanceNode and instanceNodeObject start
     * null. Child i of the TPD object is assumed to match child i of the Swing node, so the
     * removal uses the same index. Only the first child whose name matches, ignoring case, is
     * removed.
     */
    public void removeVCManagementNode() {

        /*
         * Removes the virtual copy management node from the tree view.
         */

        int childCount = this.instanceNodeObject.getChildrenCount();

        for (int Index = 0; Index < childCount; Index++) {

            TPDtreeNode vcManagementNode = (TPDtreeNode) this.instanceNodeObject.getChildAt(Index);

            if (vcManagementNode.getObjectName().equalsIgnoreCase("Virtual Copy Management")) {
                DefaultMutableTreeNode dmtNode = (DefaultMutableTreeNode) this.instanceNode
                        .getChildAt(Index);

                this.instanceNodeObject.remove(dmtNode);

                break;
            }

        }

    }

    public void refreshVirtualCopiesNode() {

    }

    public void tpdActionPerformed(ActionEvent event) {

        this.nodeObject = (TPDtreeLeafNode) this.node.getUserObject();

        nodeModular nModular = new nodeModular(this.node);

        this.instanceNode = nModular.getInstanceNode();

        this.serverNode = nModular.getServerNode();

        this.serverNodeObject = nModular.getServerNodeObject();

        this.instanceNodeObject = nModular.getInstanceNodeObject();

        String serverName = nModular.getServerName();

        String instanceName = nModular.getInstanceName();

        String databaseName = nModular.getDatabaseName();

        String timeStamp = nModular.getTimeStamp();

        boolean isCluster = false;

        // Only an attribute value equal to "true", ignoring case, marks a cluster; any other value
        // leaves isCluster false.
        if (((String) this.serverNodeObject.getObjectAttributeValue(vcdbaRes.getLS(
                "XML.INFO.SERVER.ISCLUSTER", SQLModulers.rb))).equalsIgnoreCase("true")) {

            isCluster = true;
        }

        vcdbaSecure sec=new vcdbaSecure();
        
        String sysDrive=sec.getEnv("SystemDrive");
        
        // Falls back to "C:" when the variable is missing or shorter than two characters. For
        // example, an empty value gives "C:".
        if(sysDrive==null || sysDrive.length()<2) sysDrive="C:";
        
        // This path is only the wizard's starting value; the mount point the wizard returns
        // replaces it before the command is built.
        this.nbuMountPoint=sysDrive+"\\3parSnapshot";
        
        this.wzpage = new restoreVCMain(vcdbaView.getFrame(), this.node, this.nbuMountPoint,this.intType);

        if (this.wzpage == null) {
            return;
        }

        short p = this.wzpage.whichButtonIsPressed();

        // Button code 5 ends the action before anything is logged or run.
        if (p == 5) {
            return;
        }

        String strRestoreMessage = vcdbaRes.getLS("DES.RESTORE_VC", SQLModulers.rb);
        String strRestoreTitle = vcdbaRes.getLS("MNU.RESTORE_VC_TITLE", SQLModulers.rb);

        //If the selected node is not TS or INSTANCE node, this restore is
        //from NetBackup, so its parameters have to be passed to the command.
        if (!this.nodeObject.getSignature().equals("TS node") && !this.nodeObject.getSignature().equals("Instance TS node")) {
            this.masterServer = this.wzpage.getMasterServer();

            this.nbuPolicy = this.wzpage.getPolicy();

            this.targetServer = this.wzpage.getTargetServer();

            strRestoreMessage = vcdbaRes.getLS("DES.RESTORE_NBU_VC", SQLModulers.rb);
            strRestoreTitle = vcdbaRes.getLS("MNU.RESTORE_NBU_VC_TITLE", SQLModulers.rb);
        } else {
            // These are instance fields, so clearing them keeps values from an earlier NetBackup
            // run on this object out of a local restore.
            this.masterServer = null;
            this.nbuPolicy = null;
            this.targetServer = null;
        }

        this.nbuMountPoint = this.wzpage.getMountPoint();

        // Blank or whitespace-only input becomes null, so the command builder never receives an
        // empty mount point.
        if (this.nbuMountPoint != null && this.nbuMountPoint.trim().length() < 1) this.nbuMountPoint = null;

        String cliCommand = SQLUtils.cliRestoreSnapshotCommand(serverName, instanceName,
                databaseName, timeStamp, this.masterServer, null, this.nbuMountPoint,
                this.targetServer, isCluster, false);

        this.clog = tpdCommandLog.getInstance();

        // The log row is created before the command runs and always uses the plain restore title,
        // even when the dialog shows the NetBackup title.
        this.row = this.clog.putLog(this.node, cliCommand, vcdbaRes.getLS("MNU.RESTORE_VC_TITLE",
                SQLModulers.rb));

        statusBar sbar = statusBar.getInstance();

        sbar.setWaitLogo();

        // The dialog runs the command with CLI_NONOTIFY appended and shows the title and
        // description chosen above.
        vcdbaResultMain pm = new vcdbaResultMain(vcdbaView.getFrame(), strRestoreTitle, true,
                strRestoreTitle, "", cliCommand + SQLUtils.CLI_NONOTIFY, strRestoreMessage, false, 1, -1);

        p = pm.whichButtonIsPressed();

        // Runs after the dialog returns, whatever the outcome.
        sbar.resetLogo();

        this.clog.putResultMessages(this.row, pm.getResultText());

        int ecode = pm.getExitCode();

        // An exit code of -99 is logged as unknown. An exit code of 0 stores the output, calls
        // postAction and then marks success, so any refresh added to postAction happens before the
        // row turns green. Any other code is a failure.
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
     * Sets flag, keeps the output, appends it to the animation window and switches its buttons;
     * failAction only appends the error text.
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
