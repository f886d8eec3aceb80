/*
 * Rescans one database server instance and rebuilds its subtree. After a warning dialog it asks
 * SQLUtils to regenerate the instance information. On status 0 it clears the instance's children
 * and rebuilds them from a registry-style key of server and instance names, then fires add events
 * so the view shows them. Any other status leaves the subtree as it was and shows an error dialog
 * with the status code.
 */
package com.zennoro.vcdba.sql.menu;

import com.zennoro.vcdba.console.common.ITPDProcAction;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.sql.SQLBaseNode;
import com.zennoro.vcdba.sql.SQLModulers;
import com.zennoro.vcdba.sql.util.SQLUtils;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaInstanceRescan implements ITPDaction, ITPDProcAction {

	String keys = null;
	DefaultMutableTreeNode serverNode =  null;
	DefaultMutableTreeNode instanceNode = null;
	TPDtreeNode serverNodeObject = null;
	TPDtreeNode instanceNodeObject = null;
	String nodeName = null;
	String serverName = null;
	String instanceName = null;
	
	public vcdbaInstanceRescan(DefaultMutableTreeNode node) {
		instanceNode = node ;
	}
	public void tpdActionPerformed(ActionEvent evt) {
		
		instanceNodeObject = (TPDtreeNode) instanceNode.getUserObject(); 
		instanceName = instanceNodeObject.getObjectName();
		// The server is taken as the instance node's grandparent, so the tree must have exactly
		// one level between them.
		serverNode =  (DefaultMutableTreeNode) instanceNode.getParent().getParent();
		serverNodeObject = (TPDtreeNode) serverNode.getUserObject();
		serverName = serverNodeObject.getObjectName();	
		
		// The "Default" instance is keyed as "(local)": server SRV1 gives
		// "SRV1->Instances->(local)", while instance SQL2 gives "SRV1->Instances->SQL2".
		if (instanceName.equals("Default"))
			keys = serverName + "->" + "Instances" + "->" + "(local)";
		else
			keys = serverName + "->" + "Instances" + "->" + instanceName;
		
        int ret = JOptionPane.showConfirmDialog(vcdbaView.getFrame(), 
        		vcdbaRes.getLS("MSG.WARNING_RESCAN0", SQLModulers.rb)+ ": " + serverName + "\\" + instanceName + " "+ 
        		 vcdbaRes.getLS("MSG.WARNING_RESCAN1", SQLModulers.rb) + "\n" + vcdbaRes.getLS("MSG.WARNING_RESCAN2", SQLModulers.rb) + "\n" + 
        		 vcdbaRes.getLS("MSG.WARNING_RESCAN3", SQLModulers.rb),vcdbaRes.getLS("TITLE.WARNING", SQLModulers.rb),
        		JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
        
        // YES_OPTION and OK_OPTION share the value 0, so Yes continues, and No or closing the
        // dialog returns before the wait cursor appears.
        if (ret != JOptionPane.OK_OPTION) {
            return;
        }
		
        vcdbaCommon.displayWaitCursor(vcdbaView.getFrame());

		int status = SQLUtils.generateInstanceInfo (serverName, instanceName);
		
		if (status == 0) {
			int nChild = instanceNode.getChildCount();
			// Children are removed from last to first so each remaining index stays valid while
			// the count shrinks.
			for (int i = nChild - 1; i >= 0; i--) { 
				instanceNodeObject.remove((DefaultMutableTreeNode)instanceNode.getChildAt(i));
			}

			// All three builders add children to instanceNodeObject under the same key, in this
			// order: server objects, virtual copies, then backups.
			SQLBaseNode bnode = new SQLBaseNode(instanceNodeObject);
			bnode.buildSQLServerTree (keys);
			bnode.buildVirtualCopiesTree (serverName, keys);
			bnode.buildBackupTree (serverName, keys);
		
			// The rebuilt children exist only in the model until these add events reach the view.
			for (int i = 0; i < instanceNodeObject.getChildrenCount(); i++) {
				instanceNodeObject.fireAddedTPDObjects(instanceNode, (TPDtreeLeafNode) instanceNodeObject.getChildAt(i));
			}
		} else {
			JOptionPane.showMessageDialog(vcdbaView.getFrame(), 
				vcdbaRes.getLS("MSG.ERR_INSTANCE_RESCAN0", SQLModulers.rb) + "(" + status + "): " +
				vcdbaRes.getLS("MSG.ERR_INSTANCE_RESCAN1", SQLModulers.rb) + " " + instanceName + " " +
				vcdbaRes.getLS("MSG.ERR_INSTANCE_RESCAN2", SQLModulers.rb) + " " + serverName + "\n" +
				vcdbaRes.getLS("MSG.ERR_INSTANCE_RESCAN3", SQLModulers.rb) + "\n" +
				vcdbaRes.getLS("MSG.ERR_INSTANCE_RESCAN4", SQLModulers.rb) + "\n"
				, vcdbaRes.getLS("TITLE.ERROR", SQLModulers.rb), JOptionPane.ERROR_MESSAGE) ;			
		}
	// Both the success and error branches reach this line, so the wait cursor is cleared either
	// way.
	vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
	}

	public void cancelAction() { }

	/**
	 * The process callbacks do nothing here, because the whole rescan runs synchronously inside
	 * tpdActionPerformed.
	 */
	public void successAction(int exitValue, String stdoutMessages) {

	}

	public void failAction(int exitValue, String stdErrorMessages) {
	}

	public void warningAction(int exitValue, String warningMessage){}

	public void onAction() {
	}

	public boolean preAction() {
		return true;
	}

	public void postAction() {
	}

}
