/*
 * Removes one virtual copy snapshot after the user confirms. It runs a delete command built by
 * SQLUtils, then drops the matching node from the tree. tpdActionPerformed resolves the server,
 * instance, database and timestamp through nodeModular and logs the command in tpdCommandLog. It
 * runs the command in a vcdbaResultMain dialog and records success, failure or an unknown result
 * in that log row. Only a zero exit code changes the tree. The other interface callbacks are empty
 * or forward to the anishow field.
 */
package com.zennoro.vcdba.sql.menu;

import com.zennoro.vcdba.console.common.ITPDProcAction;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.common.statusBar;
import com.zennoro.vcdba.console.table.tpdCommandLog;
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

public class vcdbaVirtualCopyRemove implements ITPDaction, ITPDProcAction{
	private DefaultMutableTreeNode node;
	private anishow ani = null;
	private tpdCommandLog clog;
	private int row = -1;
	private String m_stdoutMessages = null;
	private boolean flag = false;
	private GlobalData gData;
	
	DefaultMutableTreeNode instanceNode = null;
	DefaultMutableTreeNode serverNode = null ;
	DefaultMutableTreeNode vcNode = null;
	DefaultMutableTreeNode databaseNode = null;
	DefaultMutableTreeNode VCMInstanceNode = null;
	
	TPDtreeNode nodeObject = null;
	TPDtreeNode serverNodeObject = null;
	TPDtreeNode instanceNodeObject = null;
	TPDtreeNode vcNodeObject = null;
	TPDtreeNode vcmInstNodeObject = null;
	TPDtreeNode databaseNodeObject = null;
	
	/************************************************************************
	 * vcdbaVirtualCopyRemove Constructor
	 ************************************************************************/
	public vcdbaVirtualCopyRemove(DefaultMutableTreeNode selectedNode){
		this.node = selectedNode;
	}
	
	/************************************************************************
	 * Executed when selected along with an MouseAction event by the user.
	 * 
	 * @param event
	 ************************************************************************/
	public void tpdActionPerformed(ActionEvent event){
		// nodeModular derives the ancestor nodes and names from the selected node; the VCM
		// database and instance nodes can be null, so their user objects are read only when
		// present.
		nodeModular nModular = new nodeModular(node);
		instanceNode = nModular.getInstanceNode();
		serverNode = nModular.getServerNode();
		databaseNode = nModular.getDatabaseNode();
		VCMInstanceNode = nModular.getVCMInstanceNode();
		databaseNodeObject = nModular.getDatabaseNodeObject();
		serverNodeObject = nModular.getServerNodeObject();
		instanceNodeObject = nModular.getInstanceNodeObject();
		nodeObject=(TPDtreeNode)node.getUserObject();
		vcNode = nModular.getVCMDatabaseNode();
		if(vcNode != null)
			vcNodeObject = (TPDtreeNode) vcNode.getUserObject();
		if(VCMInstanceNode != null)
			vcmInstNodeObject = (TPDtreeNode) VCMInstanceNode.getUserObject();
		
		String serverName = nModular.getServerName();
		String instanceName = nModular.getInstanceName();
		String databaseName = nModular.getDatabaseName();
		String timeStamp= nModular.getTimeStamp();
		
		// The snapshot to delete is identified by server, instance, database and the node's
		// timestamp.
		String cliCommand = SQLUtils.cliDeleteSnapShotCommand(serverName, instanceName, databaseName, timeStamp);
		
		String msg = vcdbaRes.getLS("MSG.VCDBA_CONFIRM_REMOVE1", SQLModulers.rb) + nodeObject.getObjectName() + vcdbaRes.getLS("MSG.VCDBA_CONFIRM_REMOVE2", SQLModulers.rb);
		String title = vcdbaRes.getLS("MSG.VCDBA_CONFIRM_MSGBOX", SQLModulers.rb);
		// Any answer other than OK (value 0), including closing the dialog, returns before
		// anything is logged or run.
		int ret = JOptionPane.showConfirmDialog(null,msg,title,JOptionPane.OK_CANCEL_OPTION);
		if(ret!=0) return;
		
		clog = tpdCommandLog.getInstance();
		
		// The returned row index ties the later result text and final status to this log entry.
		row = clog.putLog(node, cliCommand, vcdbaRes.getLS("MNU.REMOVE_VC_TITLE", SQLModulers.rb));
		
		statusBar sbar = statusBar.getInstance();
		sbar.setWaitLogo();
		// The command runs with SQLUtils.CLI_NONOTIFY appended; its result text is written to the
		// log row whatever the exit code.
		vcdbaResultMain pm =new vcdbaResultMain(vcdbaView.getFrame(), vcdbaRes.getLS("MNU.REMOVE_VC_TITLE", SQLModulers.rb), true,
				vcdbaRes.getLS("MNU.REMOVE_VC_TITLE", SQLModulers.rb), "", cliCommand + SQLUtils.CLI_NONOTIFY,
				vcdbaRes.getLS("DES.REMOVE_VC", SQLModulers.rb), false,1,-1);
		
		pm.whichButtonIsPressed();
		sbar.resetLogo();
		clog.putResultMessages(row, pm.getResultText());
		
		
		int ecode = pm.getExitCode();
		// Exit code -99 is logged as unknown, 0 as success, and anything else as failure.
		if(ecode == -99)
			clog.unknown(row);
		else if (ecode == 0	){
			m_stdoutMessages =pm.getResultText();
			clog.success(row);
			// A tablespace under a database is removed from its database node. If that leaves the
			// database empty, the database node is removed from its virtual copy parent and the
			// parent's count attribute is reset, so 3 databases become 2.
			if (nodeObject.getSignature().equals("TS node")){//TBS under Database
				databaseNode = (DefaultMutableTreeNode)node.getParent();
				databaseNodeObject = (TPDtreeNode)databaseNode.getUserObject();
				databaseNodeObject.remove(node);
				int childCount=databaseNode.getChildCount();
				if(childCount == 0 ){
					vcNode = (DefaultMutableTreeNode) databaseNode.getParent();
					vcNodeObject = (TPDtreeNode) vcNode.getUserObject();
					vcNodeObject.remove(databaseNode);
					vcNodeObject.updateValue(vcdbaRes.getLS("TREE.ATTR_COUNT", SQLModulers.rb),
							new Integer(vcNodeObject.getChildrenCount()));
				}
			}else if (nodeObject.getSignature().equals("Instance TS node")){
				// An instance-level tablespace is removed directly from the VCM instance node
				// object.
				vcmInstNodeObject.remove(node);
			}
			
			postAction();
			
		}
		else {
			clog.failure(row);
		}
	}

	/**
	 * Method cancelAction.
	 */
	public void cancelAction()
	{
	}
	
	/**
	 * Method failAction.
	 * @param exitValue
	 * @param stdErrorMessages
	 */
	public void failAction(int exitValue, String stdErrorMessages)
	{
		// Shows the error output on a new line in the anishow dialog.
		ani.setInfoText("\n" + stdErrorMessages);
	}
	
	/**
	 * Method onAction.
	 */
	public void onAction()
	{
		ani.showWizard();
	}
	
	/**
	 * Method postAction.
	 */
	public void postAction()
	{
	}
	
	/**
	 * Method preAction.
	 * @return boolean
	 */
	public boolean preAction()
	{
		return true;
	}
	
	/**
	 * Records success, keeps the output, shows it in the anishow dialog and toggles its buttons.
	 */
	public void successAction(int exitValue, String stdoutMessages)
	{
		flag = true;
		m_stdoutMessages = stdoutMessages;
		ani.setInfoText("\n" + stdoutMessages);
		ani.toggleButtons();
	}
	
	
	public void warningAction(int exitValue, String warningMessage)
	{
	}
	
}
