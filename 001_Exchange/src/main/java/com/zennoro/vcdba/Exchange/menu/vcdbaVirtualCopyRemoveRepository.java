/*
 * Removes a virtual copy that exists only in the domain repository. After the user confirms, it
 * splits the node's hidden "path" attribute into three parts, resolves the parent domain, and
 * calls the native removal. A return of 0 removes the node from its parent in the tree and
 * refreshes the parent's count attribute. If the parent is left with no children, the parent is
 * removed as well. No command log row or result dialog is used, and the wait cursor is shown
 * around the native call and the tree updates.
 */
package com.zennoro.vcdba.Exchange.menu;

import com.zennoro.vcdba.Exchange.Dialogs.createVBWizardPage.createVBMain;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.Exchange.vcdba_Native;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.anishow;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
   * vcdbaVirtualCopyRemoveRepository.java: 
   *		This action class will handle the "Remove from repository" menu for Exchange virtual copies that
   *           exist only in the domain repository.
   *
   */

public class vcdbaVirtualCopyRemoveRepository implements ITPDaction {
	
	private createVBMain wzpage = null;
	private vcdba_Native _native = null;

	private DefaultMutableTreeNode node = null;
	
	private anishow ani = null;
	
	private tpdCommandLog clog = null;
	private int row = -1;
	private String m_stdoutMessages = null;
	private boolean flag = false;

	public vcdbaVirtualCopyRemoveRepository(DefaultMutableTreeNode n) {
		node = n;
		_native = new vcdba_Native();
	}

	public void tpdActionPerformed(ActionEvent ae) {
		
		//get warning confirmation
		int result = JOptionPane.showConfirmDialog(null, vcdbaRes.getLS("MSG.VCDBA_CONFIRM_REMOVE_REPOSITORY",vcdbaExModulers.rb),
									vcdbaRes.getLS("MSG.VCDBA_CONFIRM_MSGBOX",vcdbaExModulers.rb), JOptionPane.OK_CANCEL_OPTION);
		if (result != JOptionPane.OK_OPTION)
			return;
		//end warning confirmation		
		
		TPDtreeNode tn = (TPDtreeNode) node.getUserObject();
		vcdbaCommon.displayWaitCursor(vcdbaView.getFrame());
        String path = (String)tn.getHidObjAttValue("path");
        // The path must have at least three dot-separated parts. For example, "A.B.C" gives
        // serverGroup A, server B and sg C, and any parts after the third are ignored.
        StringTokenizer st = new StringTokenizer(path,".");
  		String serverGroup = st.nextToken();
  		String server = st.nextToken();
  		String sg = st.nextToken();
  		
  		String parDom = exTreeUtility.getParentDomainName(node);
  		// A missing, empty or local parent domain is passed as an empty string, so only a named
  		// non-local domain reaches the native call.
  		if (parDom == null || parDom.equals("") || parDom.equals(exTreeUtility.LOCAL_DOMAIN)) {
  			parDom = "";
  		}
  		
  		int ret = _native.RemoveFromRepository(serverGroup, server, sg, parDom);
		// Any nonzero return leaves the tree unchanged.
		if (ret == 0) {
			 DefaultMutableTreeNode dnode =(DefaultMutableTreeNode)this.node.getParent();

			 TPDtreeNode dumTP = (TPDtreeNode) dnode.getUserObject();
				
			 Vector nodes = new Vector(1);
			 nodes.add(node);
			
			 dumTP.removes(nodes);
	 		
			 // The count is read after the removal, so it reflects the siblings that remain.
			 dumTP.updateValue(vcdbaRes.getLS("TREE.ATTR_COUNT",vcdbaExModulers.rb), new Integer(dnode.getChildCount() ));
			
			// remove the parent node if it is empty
			 if( dnode.getChildCount()==0 ) {
				// Once the last child is gone, the empty parent is removed from its own parent;
				// this goes up one level only.
				DefaultMutableTreeNode parentNode = ((DefaultMutableTreeNode) dnode.getParent() );
				nodes = new Vector(1);
				nodes.add(dnode);
				TPDtreeNode tn2 = (TPDtreeNode) parentNode.getUserObject();
				tn2.removes(nodes);
			 } 
		}
		vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
	}

	    
}
