/*
 * Repopulates the list of registered servers under a tree node, with no confirmation. It records
 * the names of the current server children and removes them. It then builds a new SQLBaseNode with
 * that name list, which fills the node again, and fires an add event for each new child. Progress
 * goes to standard output and the callbacks send process output to the animation panel.
 */
package com.zennoro.vcdba.sql.menu;

import com.zennoro.vcdba.console.common.ITPDProcAction;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.anishow;
import com.zennoro.vcdba.sql.SQLBaseNode;
import com.zennoro.vcdba.sql.data.GlobalData;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaServerRegister implements ITPDaction, ITPDProcAction {

	private DefaultMutableTreeNode node;
	private anishow ani = null; // animation panel
	private tpdCommandLog clog;
	private int row = -1;
	private String m_stdoutMessages = null;
	private boolean flag = false;
	DefaultMutableTreeNode mainNode =  null;
	TPDtreeNode nodeObject = null;
	DefaultMutableTreeNode instanceNode = null;
	DefaultMutableTreeNode serverNode = null;
	TPDtreeNode serverNodeObject = null;
	TPDtreeNode instanceNodeObject = null;
	List<String> currServerList = null;
	public vcdbaServerRegister(DefaultMutableTreeNode node) {
		this.node = node;
	}

	public void tpdActionPerformed(ActionEvent evt) {

		GlobalData.GetInstance();
		nodeObject = (TPDtreeNode) node.getUserObject(); 
		
		currServerList = new ArrayList <String> ();
		
		DefaultMutableTreeNode csn = null;
		TPDtreeLeafNode tcsn = null;
		int nChild = node.getChildCount();
		// The loop runs backwards so removals keep indexes valid, which also puts the names into
		// the list in reverse child order. Each child must hold a TPDtreeLeafNode, and its name is
		// copied before the node is removed.
		for (int i = nChild - 1; i >= 0; i--) { 
			csn = (DefaultMutableTreeNode)node.getChildAt(i);
			tcsn = (TPDtreeLeafNode ) csn.getUserObject();
			currServerList.add (new String (tcsn.getObjectName()));
			nodeObject.remove((DefaultMutableTreeNode)node.getChildAt(i));
		}
		
		for (int i = 0; i < currServerList.size(); i++) {
			// Writes each recorded name to standard output, one line per server.
			System.out.println ("Listing servername [" + currServerList.get(i) +"]");
		}
		
		// The constructor fills nodeObject as a side effect, and the instance itself is not kept.
		// It gets the tree node, which the scan's failures are logged against.
		new SQLBaseNode(node, true, currServerList);
        // The wait cursor is shown only while the add events fire, after the rebuild has already
        // finished.
        vcdbaCommon.displayWaitCursor(vcdbaView.getFrame());
		for (int i = 0; i < nodeObject.getChildrenCount(); i++) {
			nodeObject.fireAddedTPDObjects(node, (TPDtreeLeafNode) nodeObject.getChildAt(i));
		}
        vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
	}

	public void cancelAction() { }

	/**
	 * Marks success, keeps the output and shows it on the panel, then toggles its buttons; this
	 * needs ani to be set.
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
