/*
 * Asks the user to confirm removing the backup shown by the selected tree node, then runs the
 * remove command from exTreeUtility through a result dialog and records it in the command log. The
 * confirmation text depends on whether the backup has a DP session ID or a vendor matching the
 * label from TIT.WZ_BACKUP_EXEC_TAB. On exit code 0 it may reset backup state and delete the node
 * from GlobalData. It then calls postAction, which takes the node out of the tree and drops its
 * parent when that parent is left empty.
 */
package com.zennoro.vcdba.Exchange.menu;

import com.zennoro.vcdba.Exchange.Dialogs.createVBWizardPage.createVBMain;
import com.zennoro.vcdba.Exchange.data.GlobalData;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * used to remove a backup object.
 * 
 */
public class vcdbaBackupRemove implements ITPDaction {
	private createVBMain wzpage = null;
	private DefaultMutableTreeNode node;
    private tpdCommandLog clog;
	private int row = -1;
	/**
	 * Holds the result dialog's text after a successful remove.
	 */
	private String m_stdoutMessages = null;
	private boolean flag = false;
	
	public vcdbaBackupRemove(DefaultMutableTreeNode treeNode) {
		this.node = treeNode;
	}

	public void tpdActionPerformed(ActionEvent actionevent) {	
		
		String message = null;
        
	   	TPDtreeLeafNode leafNode = (TPDtreeLeafNode)node.getUserObject();
	   	String DPSessionID = (String)leafNode.getObjectAttributeValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.DPSESSIONID",vcdbaExModulers.rb));
		String bmessage1 = vcdbaRes.getLS("MSG.VCDBA_CONFIRM_BACKUP_REMOVE1",vcdbaExModulers.rb); 
		String bmessage3 = vcdbaRes.getLS("MSG.VCDBA_CONFIRM_MSGBOX",vcdbaExModulers.rb);  
		String bmessage2 = "";
		int tabIndex = 0;
		
		String backupType = (String)leafNode.getObjectAttributeValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPVENDOR",vcdbaExModulers.rb));
		if((backupType!=null) && backupType.equalsIgnoreCase(vcdbaRes.getLS("TIT.WZ_BACKUP_EXEC_TAB",vcdbaExModulers.rb))){
			tabIndex = 1;
		} 
		// A non-empty DP session ID picks the DP wording whatever the vendor is. Otherwise
		// tabIndex 1 picks the BE wording and 0 picks the NETBP wording.
		if((DPSessionID!=null) && (DPSessionID.length() > 0)) {
			bmessage2 = vcdbaRes.getLS("MSG.VCDBA_CONFIRM_BACKUP_REMOVE2_DP",vcdbaExModulers.rb);
		}
		else {
			if(tabIndex !=0) {
				bmessage2 = vcdbaRes.getLS("MSG.VCDBA_CONFIRM_BACKUP_REMOVE2_BE",vcdbaExModulers.rb);
			}
			else {
				bmessage2 = vcdbaRes.getLS("MSG.VCDBA_CONFIRM_BACKUP_REMOVE2_NETBP",vcdbaExModulers.rb);
			}
		}
		
		message = new StringBuffer(bmessage1).append(' ').append(bmessage2).append(' ').append(vcdbaRes.getLS("MSG.VCDBA_CONFIRM_BACKUP_REMOVE3",vcdbaExModulers.rb)).toString();

		// Anything other than OK, including closing the dialog, returns before anything is logged
		// or run.
		int userAction =JOptionPane.showConfirmDialog(null, message, bmessage3, JOptionPane.OK_CANCEL_OPTION);
		if(userAction != JOptionPane.OK_OPTION){
			return;
		}
	 
		clog = tpdCommandLog.getInstance();
		String command =  exTreeUtility.removeBackupCommandPath(node);
		row = clog.putLog(node, command, vcdbaRes.getLS("MSG.REMOVE_BACKUP_TITLE",vcdbaExModulers.rb));
		// The command runs with exTreeUtility.NONOTIFY appended, while the log records it without
		// that suffix.
		vcdbaResultMain result = new vcdbaResultMain(vcdbaView.getFrame(),vcdbaRes.getLS("MSG.REMOVE_BACKUP_TITLE",vcdbaExModulers.rb),
				true,vcdbaRes.getLS("MSG.REMOVE_BACKUP_TITLE",vcdbaExModulers.rb),"",command+exTreeUtility.NONOTIFY,vcdbaRes.getLS("DES.REMOVE_BACKUP",vcdbaExModulers.rb),false,
				4,-1);
		// Button 5 on the result dialog marks the row aborted, and the tree is left unchanged.
		if(result.whichButtonIsPressed() == 5)
		{
			clog.abort(row);
			return ;
		}		 
		
		clog.putResultMessages(row, result.getResultText());
		int exit_code = result.getExitCode();
		
		if(exit_code == -99){
			clog.unknown(row);
		}else if(exit_code == 0){
			String storageGroup = null;
			String server = null;
			TPDtreeLeafNode topLeaf = (TPDtreeLeafNode)node.getUserObject();
			topLeaf.getSignature();
			String copyStatus = null;
			copyStatus = (String) topLeaf.getObjectAttributeValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPTIMESTAMP",vcdbaExModulers.rb));
			
			// A missing timestamp, or one equal to the literal "BackupTimestamp", is the case the
			// log message calls a backup in process.
			if((copyStatus == null) || copyStatus.equalsIgnoreCase("BackupTimestamp")){
				vcdbaLog.getInstance().logMsg(5,getClass().toString(),"checkpoint 1: node[" + topLeaf.getObjectName()+ "] is in backup process");
				String path =(String) topLeaf.getHidObjAttValue("path");
				// The dot-separated path needs at least three tokens; with fewer, nextToken throws
				// NoSuchElementException.
				StringTokenizer strTok = new StringTokenizer(path,".");// first token is the server, third the storage group
				server = strTok.nextToken();
				strTok.nextToken(); // skip the second token
				storageGroup = strTok.nextToken();
				vcdbaLog.getInstance().logMsg(5, getClass().toString(),"Server:"+server+ " SG: "+storageGroup + "backup remove ecode"+ exit_code);
				exTreeUtility.backupReset(server, storageGroup);
				GlobalData.GetInstance().deleteNode((TPDtreeLeafNode)node.getUserObject());
				
			}
			m_stdoutMessages = result.getResultText();
			// postAction runs before the row is marked successful, so the tree is already updated
			// when the log shows success.
			postAction();
			clog.success(row);
		}else{
			clog.failure(row);
		}
	
    }	
	/**
	 * Assumes node has both a parent and a grandparent. After node is removed, a parent with no
	 * Swing children left is removed from the grandparent, and the grandparent's count attribute
	 * is reset to its remaining children.
	 */
	public void postAction() {
		TPDtreeLeafNode leafNode;
	    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();
		DefaultMutableTreeNode grandParent = (DefaultMutableTreeNode) parentNode.getParent();
		leafNode = ((TPDtreeLeafNode)node.getUserObject());
		TPDtreeNode parent = (TPDtreeNode) parentNode.getUserObject();
		TPDtreeNode grandParentNode = ( TPDtreeNode) grandParent.getUserObject();
		parent.remove(node);
		if(parentNode.getChildCount()==0){
			grandParentNode .remove(parentNode);
			grandParentNode.updateValue(vcdbaRes.getLS("TREE.ATTR_COUNT",vcdbaExModulers.rb), new Integer(grandParentNode.getChildrenCount()));
		}
	}
}
