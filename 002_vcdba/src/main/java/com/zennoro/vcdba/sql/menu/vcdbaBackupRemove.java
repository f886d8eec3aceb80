/*
 * Removes one backup shown as a leaf in the console tree and keeps the tree in step with the
 * result. tpdActionPerformed finds the leaf's server, instance, database and backup ancestors
 * through nodeModular and builds a delete command from their names. After the user confirms, it
 * logs the command, runs it in a result dialog and records the outcome in the command log. On exit
 * code 0 it may clear stored backup data, then detaches the leaf from its database or instance
 * parent. The ITPDProcAction callbacks send process output to the animation panel.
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
import com.zennoro.vcdba.sql.SQLModulers;
import com.zennoro.vcdba.sql.data.GlobalData;
import com.zennoro.vcdba.sql.util.SQLUtils;
import com.zennoro.vcdba.sql.util.nodeModular;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * One instance serves one tree node, and the fields below are refilled on every tpdActionPerformed
 * call.
 */
public class vcdbaBackupRemove implements ITPDaction, ITPDProcAction {

	private DefaultMutableTreeNode node;
	private anishow ani = null; // animation panel
	private tpdCommandLog clog;
	private int row = -1;
	private String m_stdoutMessages = null;
	private boolean flag = false;
	private GlobalData gData;
	
	DefaultMutableTreeNode instanceNode = null;
	DefaultMutableTreeNode serverNode = null;
	DefaultMutableTreeNode bkupNode = null;
	DefaultMutableTreeNode databaseNode = null;
	DefaultMutableTreeNode buDBDumpNode = null;
	TPDtreeLeafNode nodeObject = null;
	TPDtreeNode serverNodeObject = null;
	TPDtreeNode instanceNodeObject = null;
	TPDtreeNode bkupNodeObject = null;
	TPDtreeLeafNode databaseNodeObject = null;
	TPDtreeNode buDBDumpNodeObject = null;
	
	public vcdbaBackupRemove(DefaultMutableTreeNode node) {
		this.node = node;
	}

	public void tpdActionPerformed(ActionEvent evt) {
		
		// The selected node must hold a TPDtreeLeafNode; any other user object throws
		// ClassCastException here.
		nodeObject = (TPDtreeLeafNode) node.getUserObject(); 
		nodeModular nModular = new nodeModular (node);
		instanceNode = nModular.getInstanceNode ();
		serverNode = nModular.getServerNode ();
		databaseNode = nModular.getDatabaseNode ();
		bkupNode = nModular.getBUMNode ();
		nodeObject = (TPDtreeLeafNode) node.getUserObject(); 
		serverNodeObject = nModular.getServerNodeObject ();
		instanceNodeObject = nModular.getInstanceNodeObject ();
		// getBUMNode() is dereferenced with no null check, so the leaf must have that ancestor or
		// this line throws.
		bkupNodeObject = (TPDtreeNode)nModular.getBUMNode().getUserObject ();
		databaseNodeObject = nModular.getDatabaseNodeObject ();
		buDBDumpNode = nModular.getBKUPMDatabaseNode ();
		// A backup may have no dump-database ancestor, so its object is read only when the node
		// exists and stays null otherwise.
		if (buDBDumpNode != null)
			buDBDumpNodeObject = (TPDtreeNode)buDBDumpNode.getUserObject ();
		String serverName = nModular.getServerName ();
		String instanceName = nModular.getInstanceName ();
		String databaseName = nModular.getDatabaseName ();
		String timeStamp = nModular.getTimeStamp ();
		
		String cliCommand = SQLUtils.cliBackupDeleteCommand (serverName, instanceName, databaseName, timeStamp);
		
        String msg = vcdbaRes.getLS("MSG.VCDBA_CONFIRM_BACKUP_REMOVE1", SQLModulers.rb)  + nodeObject.getObjectName() + vcdbaRes.getLS("MSG.VCDBA_CONFIRM_BACKUP_REMOVE2", SQLModulers.rb) ;
        String title = vcdbaRes.getLS("MSG.VCDBA_CONFIRM_MSGBOX", SQLModulers.rb);
        // A null parent centres the dialog on a default frame, and Cancel or closing the dialog
        // returns before anything is logged or run.
        int ret = JOptionPane.showConfirmDialog(null,msg,title,JOptionPane.OK_CANCEL_OPTION);
        if (ret != JOptionPane.OK_OPTION) {
            return;
        }
        
		clog = tpdCommandLog.getInstance();
	    // The returned row index is how every later result, success, failure or unknown update
	    // finds this log entry.
	    row = clog.putLog(node, cliCommand , vcdbaRes.getLS("MNU.REMOVE_BACKUP_TITLE",SQLModulers.rb));
	    statusBar sbar = statusBar.getInstance();
	    sbar.setWaitLogo();
		// The dialog runs the command with CLI_NONOTIFY appended, while the log above shows the
		// command without that suffix.
		vcdbaResultMain pm = new vcdbaResultMain (
		    vcdbaView.getFrame(), vcdbaRes.getLS("MNU.REMOVE_BACKUP_TITLE",SQLModulers.rb), true, vcdbaRes.getLS("MNU.REMOVE_BACKUP_TITLE",SQLModulers.rb), 
				"", cliCommand + SQLUtils.CLI_NONOTIFY, vcdbaRes.getLS("DES.REMOVE_BACKUP",SQLModulers.rb), false, 1, -1);
		// The result text and exit code are read only after this call, so the ones read below
		// belong to this run.
		pm.whichButtonIsPressed ();
	    sbar.resetLogo();
	    clog.putResultMessages (row, pm.getResultText ());
	    // The exit code picks the outcome: -99 marks the entry unknown, 0 is success, and any
	    // other value is a failure.
	    int ecode = pm.getExitCode ();
	    if (ecode == -99) 
	    	clog.unknown(row);
		else if (ecode == 0) {
			m_stdoutMessages = pm.getResultText ();
		    clog.success(row);
    	    TPDtreeLeafNode ln = (TPDtreeLeafNode) node.getUserObject(); 
    	    String lnBKUPts = (String) ln.getObjectAttributeValue (vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOTS.BACKUPTIMESTAMP", SQLModulers.rb));
    	    // Only a leaf with no backup timestamp attribute gets its registry key reset and its
    	    // GlobalData entry at the hidden PATH deleted; a leaf with one only leaves the tree.
    	    if (lnBKUPts == null) { 
    	    	SQLUtils.resetBackupRegistryKey (serverName, instanceName, databaseName, timeStamp, 1);
    	    	GlobalData gd = GlobalData.GetInstance();
    	    	gd.deleteNode ((String) ln.getHidObjAttValue ("PATH"));
    	    }
    	    // The signature decides which parent removes the leaf, and any other signature leaves
    	    // the tree unchanged even though the command succeeded.
    	    if (nodeObject.getSignature ().equals ("Backup node")) 
    	    	databaseNodeObject.removeLeaf (node);
    	    else if (nodeObject.getSignature ().equals ("Instance Backup node"))
    	    	instanceNodeObject.removeLeaf (node);
    	    postAction ();
		} else 
			clog.failure(row);

	}

	public void cancelAction() { }

	/**
	 * Stores the output and shows it on the panel, then toggles its buttons; ani must be set
	 * before any callback runs.
	 */
	public void successAction(int exitValue, String stdoutMessages) {
		flag = true;
		m_stdoutMessages = stdoutMessages;
		ani.setInfoText("\n" + stdoutMessages);
		ani.toggleButtons();	
	}

	public void failAction(int exitValue, String stdErrorMessages) {
		ani.setInfoText("\n" + stdErrorMessages);
	}

	public void warningAction(int exitValue, String warningMessage){}

	public void onAction() {
		ani.showWizard();
	}

	public boolean preAction() {
		return true;
	}

	public void postAction() {
	}

}
