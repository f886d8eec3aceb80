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
import com.zennoro.vcdba.sql.Dialogs.mountVCWizardPage.mountVCMain;
import com.zennoro.vcdba.sql.SQLBaseNode;
import com.zennoro.vcdba.sql.SQLModulers;
import com.zennoro.vcdba.sql.data.GlobalData;
import com.zennoro.vcdba.sql.util.SQLUtils;
import com.zennoro.vcdba.sql.util.nodeModular;

import java.awt.event.ActionEvent;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Menu action that mounts a virtual copy. It asks for the mount options, runs the mount command in
 * a result dialog and logs it. When the command exits with 0, it rebuilds the virtual copies
 * subtree of the tree view.
 */
public class vcdbaVirtualCopyMount implements ITPDaction, ITPDProcAction {

	/**
     * the action node
     * 
     */
    private DefaultMutableTreeNode node;

    /**
     * the wizard driven by the proc action callbacks
     * 
     */
    private anishow ani = null;

    /**
     * command process log table
     * 
     */
    private tpdCommandLog clog;

    /**
     * command process table row
     * 
     */
    private int row = -1;

    /**
     * 
     * the standard out put of the OP result
     */
    private String m_stdoutMessages = null;

    /**
     * the flag of op result
     * 
     */
    private boolean flag = false;

    /**
     * the Global data
     * 
     */
    private GlobalData gData;

    DefaultMutableTreeNode instanceNode = null; // initialize the Instance tree
                                                // node

    DefaultMutableTreeNode serverNode = null; // initialize the Server tree node

    DefaultMutableTreeNode databaseNode = null; // initialize the database tree
                                                // node

    DefaultMutableTreeNode VCMInstanceNode = null; // initialize the VCM
                                                // instance tree node

    /**
     * the tree node object wrap
     * 
     */
    TPDtreeNode nodeObject = null; // initialize the tree node object wrap

    /**
     * the server tree node object wrap
     * 
     */
    TPDtreeNode serverNodeObject = null;

    /**
     * the instance tree node object wrap
     * 
     */
    TPDtreeNode instanceNodeObject = null;

    /**
     * the database tree node object wrap
     * 
     */
    TPDtreeNode databaseNodeObject = null;

    /**
     * the Server Name
     * 
     */
    String serverName = null;

    /**
     * the Instance Name
     * 
     */
    String instanceName = null;

    /**
     * the Database Name
     * 
     */
    String databaseName = null;

    /**
     * the Mount Point
     * 
     */
    String mountpoint = null;

    /**
     * the Target Server Name
     * 
     */
    String targetServer = null;

    /**
     * the Host Name
     * 
     */
    String hostname = null;

    /**
     * the VirtualCopy Time Stamp
     * 
     */
    String timeStamp = null;

    boolean bReadOnly = false;

    /**
     * Wizard page
     * 
     */
    private mountVCMain wzpage = null;
    

    /**
     * the constructor
     * 
     * @param node
     *            the action node
     */
    public vcdbaVirtualCopyMount(DefaultMutableTreeNode node) {
        this.node = node;
    }

    /**
     * The tpd actionPerformed method .
     * 
     * @param evt
     *            the action event
     */
    public void tpdActionPerformed(ActionEvent evt) {
        // Initialize the tree node object

        nodeModular nModular = new nodeModular(node);
        instanceNode = nModular.getInstanceNode();
        serverNode = nModular.getServerNode();
        databaseNode = nModular.getDatabaseNode();
        nodeObject = (TPDtreeNode) node.getUserObject();

        databaseNodeObject = nModular.getDatabaseNodeObject();
        serverNodeObject = nModular.getServerNodeObject();
        instanceNodeObject = nModular.getInstanceNodeObject();
        VCMInstanceNode = nModular.getVCMInstanceNode();
        serverName = nModular.getServerName();
        instanceName = nModular.getInstanceName();
        databaseName = nModular.getDatabaseName();
        timeStamp = nModular.getTimeStamp();

        // call the mountVCMain dialog
        vcdbaSecure sec=new vcdbaSecure();
        // The system drive is the prefix of the default mount point. If the variable is missing or
        // shorter than two characters, "C:" is used instead.
        String sysDrive=sec.getEnv("SystemDrive");
        if (sysDrive==null || sysDrive.length()<2)
        sysDrive="C:";
        
        // The system drive followed by this resource value is the default mount path that is
        // tested below.
        String dirList = vcdbaRes.getLS("DEFAULT_MOUNTPOINT", SQLModulers.rb);
        wzpage = new mountVCMain(vcdbaView.getFrame(), node, "",sysDrive,dirList);
        if (wzpage == null) {
            return;
        }

        short p = wzpage.whichButtonIsPressed();

        // On cancel nothing is run or logged, and the fields read from the dialog keep their old
        // values.
        if (p == 5) { // dialog cancelled
            return;
        }
        mountpoint = wzpage.getMountpoint();
        targetServer = wzpage.getTargetServer();
        bReadOnly = wzpage.isReadOnly();

        // ---------------------------------
        // call VCDBACLI to implement the operation
        // Name:cliMountSnapshotCommand
        // in class SQLUtils
        // ---------------------------------

        String cliCommand = null;
        // If the chosen mount point is the default path, ignoring case, no mount point is passed
        // to the command. For example, "C:" followed by the resource value matches it even when
        // typed in lower case. Any other path is passed as entered.
        if (mountpoint.equalsIgnoreCase(sysDrive+dirList) ){ // mount at default place
            cliCommand = SQLUtils.cliMountSnapshotCommand(serverName, instanceName,
                    databaseName, timeStamp,null,
                    hostname,  targetServer, bReadOnly);
        }else{
            cliCommand = SQLUtils.cliMountSnapshotCommand(serverName, instanceName,
                    databaseName, timeStamp,mountpoint ,
                    hostname,  targetServer, bReadOnly);
        }

        // ---------- the first one row in the command line ------------

        clog = tpdCommandLog.getInstance();

        // The returned row identifies this log entry. The result text and the final state are
        // written back to this same row.
        row = clog.putLog(node, cliCommand,
                vcdbaRes.getLS("MNU.MOUNT_VC_TITLE", SQLModulers.rb)); // write
                                                                    // into
                                                                    // log
                                                                    // table

        statusBar sbar = statusBar.getInstance();
        sbar.setWaitLogo();
        
        // The command run by the dialog has " -non " appended. The command written to the log does
        // not.
        vcdbaResultMain pm = new vcdbaResultMain(vcdbaView.getFrame(),vcdbaRes.getLS("MNU.MOUNT_VC_TITLE", SQLModulers.rb),
                true, vcdbaRes.getLS("MNU.MOUNT_VC_TITLE", SQLModulers.rb), "",
                cliCommand + SQLUtils.CLI_NONOTIFY,  vcdbaRes.getLS("DES.MOUNT_VC", SQLModulers.rb)
                        + " " + vcdbaRes.getLS("DES.CREATE_VC2", SQLModulers.rb), false, 1, -1);
        
        p = pm.whichButtonIsPressed();
        // The wait logo is reset only after the result dialog has returned.
        sbar.resetLogo();
        clog.putResultMessages(row, pm.getResultText()); // and write the
                                                            // Result
        // messages
        int ecode = pm.getExitCode();
        // An exit code of -99 is logged as unknown and 0 as success. Any other code is logged as a
        // failure. On success the tree is refreshed before the row is marked successful.
        if (ecode == -99) {
            clog.unknown(row);
        } else if (ecode == 0) {
            m_stdoutMessages = pm.getResultText();
            postAction();
            clog.success(row);
        } else {
            clog.failure(row);
        }

    }

    /**
     * The cancel action method .
     */
    public void cancelAction() {
    }

    /**
     * The fail action method .
     * 
     * @param exitValue
     *            the failing exit code
     * 
     * @param stdErrorMessages
     *            the error message
     */
    public void failAction(int exitValue, String stdErrorMessages) {
        ani.setInfoText("\n" + stdErrorMessages);
    }

    /**
     * The on action method .
     */
    public void onAction() {
        ani.showWizard();
    }

    /**
     * The post action method .
     */
    public void postAction() {
        // populate the nodes for the tree view
        String instanceCaption = instanceName;
        // The instance named "Default" appears as "(local)" in the tree key path.
        if (instanceCaption.equals("Default")) {
            instanceCaption = "(local)";
        }

        String keys = null;
        // The signature of the clicked node decides which subtree is rebuilt. A node with any
        // other signature causes no refresh.
        if (nodeObject.getSignature().equals("TS node")) {
            // For example, server "srv", the default instance and database "db1" give
            // "srv->Instances->(local)->Databases->db1".
            keys = serverName + "->Instances->" + instanceCaption + "->Databases->" + databaseName;
            populateNodes(keys, databaseNode, databaseNodeObject);
        } else if (nodeObject.getSignature().equals("Instance TS node")) {
            keys = serverName + "->Instances->" + instanceCaption;
            populateNodes(keys, VCMInstanceNode, (TPDtreeNode) VCMInstanceNode.getUserObject());
        }
    }

    /**
     * The populate nodes method .
     * 
     * @param keys
     *            the path keys of the virtual copies to build
     * @param node
     *            the DefaultMutableTreeNode node
     * @param nodeObject
     *            the tpdNode object
     * 
     */
    private void populateNodes(String keys, DefaultMutableTreeNode node, TPDtreeNode nodeObject) {
        int nChild = node.getChildCount();
        // Children are removed from the last index down, so the indices still to be visited do not
        // shift during removal.
        for (int i = nChild - 1; i >= 0; i--) {
            nodeObject.remove((DefaultMutableTreeNode) node.getChildAt(i));
        }
        SQLBaseNode bnode = new SQLBaseNode(nodeObject);
        // After rebuilding, an added event is fired for each new child so the view shows it. Every
        // child must be a TPDtreeLeafNode or the cast fails.
        bnode.buildVirtualCopiesTree(serverName, keys);
        for (int i = 0; i < nodeObject.getChildrenCount(); i++) {
            nodeObject.fireAddedTPDObjects(node, (TPDtreeLeafNode) nodeObject.getChildAt(i));
        }
    }

    /**
     * The pre action method .
     * 
     * @return the flag of pre action
     */
    public boolean preAction() {
        return true;
    }

    /**
     * The success action method .
     * 
     * @param exitValue
     *            the exit code
     * 
     * @param stdoutMessages
     *            the standard output messages
     */
    public void successAction(int exitValue, String stdoutMessages) {
        flag = true; 
        m_stdoutMessages = stdoutMessages;
        ani.setInfoText("\n" + stdoutMessages);
        ani.toggleButtons();
    }

    /**
     * The warning action method .
     * 
     * @param exitValue
     *            the warning exit code
     * 
     * @param warningMessage
     *            the warning message
     */
    public void warningAction(int exitValue, String warningMessage) {
    }

}
