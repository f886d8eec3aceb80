/*
 * Unmounts a mounted virtual copy that is selected in the console tree. It resolves the server,
 * instance, database, timestamp and copy node through nodeModular and builds the unmount command.
 * It then asks for confirmation, showing the timestamp and where the copy is mounted. After a
 * confirmed run the command is logged and executed through a result dialog. On exit code 0 it
 * rebuilds the virtual copy list, below either the database node or the instance copy node
 * depending on the selected node's signature.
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
import com.zennoro.vcdba.sql.SQLBaseNode;
import com.zennoro.vcdba.sql.SQLModulers;
import com.zennoro.vcdba.sql.data.GlobalData;
import com.zennoro.vcdba.sql.util.SQLUtils;
import com.zennoro.vcdba.sql.util.nodeModular;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaVirtualCopyUnmount implements ITPDaction, ITPDProcAction {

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

    /**
     * Instance node that holds instance-level copies, used by postAction to refresh after
     * unmounting an instance TS node.
     */
    DefaultMutableTreeNode VCMInstanceNode = null;

    TPDtreeNode nodeObject = null;

    TPDtreeNode serverNodeObject = null;

    TPDtreeNode instanceNodeObject = null;

    TPDtreeNode databaseNodeObject = null;

    String serverName = null;

    String instanceName = null;

    String databaseName = null;

    String timeStamp = null;

    String hostname = null;

    public vcdbaVirtualCopyUnmount(DefaultMutableTreeNode node) {

        super();

        this.node = node;
    }

    /**
     * Needs tpdActionPerformed to have filled instanceNode and instanceNodeObject first. Child i
     * of the TPD object is assumed to match child i of the Swing node, and only the first match,
     * ignoring case, is removed.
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

    	this.nodeObject = (TPDtreeNode) this.node.getUserObject();

        nodeModular nModular = new nodeModular(this.node);

        this.instanceNode = nModular.getInstanceNode();

        this.serverNode = nModular.getServerNode();

        this.databaseNode = nModular.getDatabaseNode();

        this.VCMInstanceNode = nModular.getVCMInstanceNode();

        this.databaseNodeObject = nModular.getDatabaseNodeObject();

        this.serverNodeObject = nModular.getServerNodeObject();

        this.instanceNodeObject = nModular.getInstanceNodeObject();

        this.serverName = nModular.getServerName();

        this.instanceName = nModular.getInstanceName();

        this.databaseName = nModular.getDatabaseName();

        this.timeStamp = nModular.getTimeStamp();

        // The command is built before confirmation, but it is neither logged nor run unless the
        // user confirms. hostname is passed as it is at this point, still null.
        String cliCommand = SQLUtils.cliUnmountSnapshotCommand(this.serverName, this.instanceName,
                this.databaseName, this.hostname, this.timeStamp);

        vcdbaSecure vSec=new vcdbaSecure();

        String bkuphostname=vSec.getbkuphostname();

        // The exposure attribute is cast to String and compared without a null check, so the node
        // must carry it.
        String exposure = (String) this.nodeObject.getObjectAttributeValue(vcdbaRes.getLS("XML.REPOSITORY.VCTIMESTAMPS.EXPOSURE", SQLModulers.rb));
        
        // The host prefix is only shown when the copy is exposed to another host.
        if(exposure.equalsIgnoreCase(bkuphostname)){
        	// For example, with backup host "hostA" and exposure "hostB", the message shows
        	// "hostB:" before the path; when both are "hostA" no prefix is shown.
        	exposure="";
        }else{
        	exposure=exposure+":";
        }
        
        String mountpoint = (String) this.nodeObject.getObjectAttributeValue(vcdbaRes.getLS("XML.REPOSITORY.VCTIMESTAMPS.MOUNTPOINT", SQLModulers.rb));
        
        // The message shows the parent directory of the stored mount point. For example,
        // "E:\snap\db1" gives "E:\snap"; a path with no parent concatenates as "null".
        File tmp=new File(mountpoint);

        String msg = vcdbaRes.getLS("MSG.UMOUNT_VB_CONFIRM_1", SQLModulers.rb) +" [" + this.timeStamp + "] "+ vcdbaRes.getLS("MSG.UMOUNT_VB_CONFIRM_2", SQLModulers.rb) +exposure+tmp.getParent() + vcdbaRes.getLS("MSG.UMOUNT_VB_CONFIRM_3", SQLModulers.rb);

        String title = vcdbaRes.getLS("MSG.VCDBA_CONFIRM_MSGBOX", SQLModulers.rb);

        int ret = JOptionPane.showConfirmDialog(null, msg, title, JOptionPane.OK_CANCEL_OPTION);

        // Cancel or closing the dialog returns before anything is logged or run.
        if (ret != JOptionPane.OK_OPTION) {
            return;
        }

        this.clog = tpdCommandLog.getInstance();

        this.row = this.clog.putLog(this.node, cliCommand, vcdbaRes.getLS("MNU.UMOUNT_VB_TITLE",
                SQLModulers.rb));

        statusBar sbar = statusBar.getInstance();

        sbar.setWaitLogo();

        vcdbaResultMain pm = new vcdbaResultMain(vcdbaView.getFrame(), vcdbaRes.getLS(
                "MNU.UMOUNT_VB_TITLE", SQLModulers.rb), true, vcdbaRes.getLS(
                "MNU.UMOUNT_VB_TITLE", SQLModulers.rb), "", cliCommand + SQLUtils.CLI_NONOTIFY, vcdbaRes.getLS(
                "DES.UMOUNT_VB", SQLModulers.rb), false, 1, -1);

        // The button result is ignored; only the exit code decides what is recorded.
        pm.whichButtonIsPressed();

        sbar.resetLogo();

        this.clog.putResultMessages(this.row, pm.getResultText());

        int ecode = pm.getExitCode();

        // -99 is logged as unknown. 0 calls postAction, so the tree refreshes before the row is
        // marked as a success. Any other code is a failure.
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

    /**
     * Refreshes the copies list where the unmounted copy was shown. A "Default" instance appears
     * as "(local)" in the key path, so database "db1" on server "srv1" gives
     * "srv1->Instances->(local)->Databases->db1". Signatures other than the two checked leave the
     * tree unchanged.
     */
    public void postAction() {

        String instanceCaption = this.instanceName;

        if (instanceCaption.equals("Default"))
            instanceCaption = "(local)";

        String keys = null;

        if (this.nodeObject.getSignature().equals("TS node")) {

            keys = serverName + "->Instances->" + instanceCaption + "->Databases->"
                    + databaseName;

            this.populateNodes(keys, this.databaseNode, this.databaseNodeObject);

        } else if (this.nodeObject.getSignature().equals("Instance TS node")) {

            keys = serverName + "->Instances->" + instanceCaption;

            this.populateNodes(keys, this.VCMInstanceNode,
                    (TPDtreeNode) this.VCMInstanceNode.getUserObject());

        }

    }

    /**
     * Removes the existing children, lets SQLBaseNode rebuild the virtual copies for the server
     * and key path into nodeObject, then announces each new child to the Swing node. Every rebuilt
     * child is cast to TPDtreeLeafNode.
     */
    private void populateNodes(String keys, DefaultMutableTreeNode node,
            TPDtreeNode nodeObject) {

        int nChild = node.getChildCount();

        // Removes from the last index down, so the indexes not yet visited stay valid as children
        // are taken out.
        for (int i = nChild - 1; i >= 0; i--) {
            nodeObject.remove((DefaultMutableTreeNode) node.getChildAt(i));
        }

        SQLBaseNode bnode = new SQLBaseNode(nodeObject);

        bnode.buildVirtualCopiesTree(this.serverName, keys);

        for (int i = 0; i < nodeObject.getChildrenCount(); i++) {
            nodeObject.fireAddedTPDObjects(node, (TPDtreeLeafNode) nodeObject
                    .getChildAt(i));
        }
    }

    public boolean preAction() {
        return true;
    }

    /**
     * Sets flag, keeps the output, appends it to the animation window and switches its buttons.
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
