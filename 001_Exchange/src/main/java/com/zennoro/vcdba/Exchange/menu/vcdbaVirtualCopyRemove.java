package com.zennoro.vcdba.Exchange.menu;

import com.zennoro.vcdba.Exchange.Dialogs.createVBWizardPage.createVBMain;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
   * vcdbaVirtualCopyRemove.java: 
   *		This action class will handle the "Remove VC" menu for an Exchange virtual copy.
   *
   */

public class vcdbaVirtualCopyRemove implements ITPDaction {
	
	private createVBMain wzpage = null;

	private DefaultMutableTreeNode node;
	private tpdCommandLog clog;
	private int row = -1;
	private String m_stdoutMessages = null;
	private boolean flag = false;

	/**
	 * The node is the virtual copy to remove. Its parent is changed or removed in postAction.
	 */
	public vcdbaVirtualCopyRemove(DefaultMutableTreeNode n) {
		node = n;
	}

	/**
	 * Asks for confirmation, runs the remove wizard, then runs the remove command through the
	 * result dialog. The tree changes only on exit code 0.
	 */
	public void tpdActionPerformed(ActionEvent ae) {
		
		//get warning confirmation
		int result = JOptionPane.showConfirmDialog(null, vcdbaRes.getLS("MSG.VCDBA_CONFIRM_REMOVE",vcdbaExModulers.rb),
									vcdbaRes.getLS("MSG.VCDBA_CONFIRM_MSGBOX",vcdbaExModulers.rb), JOptionPane.OK_CANCEL_OPTION);
		if (result != JOptionPane.OK_OPTION)
			return;
		//end warning confirmation		
		
		wzpage = new createVBMain(vcdbaView.getFrame(), node);

		if (wzpage == null)
			return;

		// If the user has pressed a 'cancel' button from remove wizard, dont proceed
		if (wzpage.whichButtonIsPressed() == 5)
			return; 

		clog = tpdCommandLog.getInstance();

		String cmd = exTreeUtility.removeVCCommandPath(node);

		String domainCommand = exTreeUtility.getDomainCommand(node);
		cmd += domainCommand;	
	      
		// This row is created with only a title. The outcome is set below.
		row = clog.putLog(node, cmd, vcdbaRes.getLS("MSG.REMOVE_VC_TITLE",vcdbaExModulers.rb));

		//  displays dialog to display commands used to remove a virtual copy
		vcdbaResultMain resultdlg = null;
		// The dialog gets the command with NONOTIFY appended, while the log row keeps it without.
		resultdlg = new vcdbaResultMain(vcdbaView.getFrame(),vcdbaRes.getLS("MSG.REMOVE_VC_TITLE",vcdbaExModulers.rb),true,
                    vcdbaRes.getLS("MSG.REMOVE_VC_TITLE",vcdbaExModulers.rb), "", cmd+exTreeUtility.NONOTIFY,
                    vcdbaRes.getLS("DES.REMOVE_VC",vcdbaExModulers.rb),false,4,-1);
        
		// the user cancelled the result dialog
		if (resultdlg.whichButtonIsPressed() == 5){
			clog.abort(row);
			return;	
		}
		clog.putResultMessages(row, resultdlg.getResultText());
		int status = resultdlg.getExitCode();
                 
		if (status == -99)
				clog.unknown(row);// Agent Time out error. It is unknown whether the orignal status was success or fail
		else if (status == 0) { 
				m_stdoutMessages = resultdlg.getResultText();		
				postAction();
				clog.success(row);
		}
		else
				clog.failure(row);
	}
	/**
	 * Removes the node from its parent and resets the parent's count to the children left.
	 * Example: 3 children before gives a count of 2. If none remain, the parent is removed from
	 * its own parent. Only that one level is pruned.
	 */
	public void postAction() {
        
        DefaultMutableTreeNode dnode =(DefaultMutableTreeNode)this.node.getParent();

		TPDtreeNode tn = (TPDtreeNode) dnode.getUserObject();

		Vector nodes = new Vector(1);
		nodes.add(node);
		
		tn.removes(nodes);
 		
		// The count is read after the removal, so it reflects the remaining children.
		tn.updateValue(vcdbaRes.getLS("TREE.ATTR_COUNT",vcdbaExModulers.rb), new Integer(dnode.getChildCount() ));
		
		// remove the parent node if it is empty
		if( dnode.getChildCount()==0 ) {
			DefaultMutableTreeNode parentNode = ((DefaultMutableTreeNode) dnode.getParent() );
			nodes = new Vector(1);
			nodes.add(dnode);
			TPDtreeNode tn2 = (TPDtreeNode) parentNode.getUserObject();
			tn2.removes(nodes);
		} 
    }
	    
}
