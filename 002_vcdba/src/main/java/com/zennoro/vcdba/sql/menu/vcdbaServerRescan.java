/*
 * Rescans every registered server after the user confirms a warning. startRescan removes all child
 * nodes under the tree node, builds a new SQLBaseNode that fills it again, and fires add events so
 * the view shows the new children. A wait cursor covers the whole rescan. The callbacks send
 * process output to the animation panel.
 */
package com.zennoro.vcdba.sql.menu;

import com.zennoro.vcdba.console.common.ITPDProcAction;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.anishow;
import com.zennoro.vcdba.sql.SQLBaseNode;
import com.zennoro.vcdba.sql.SQLModulers;
import com.zennoro.vcdba.sql.data.GlobalData;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaServerRescan implements ITPDaction, ITPDProcAction {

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
	public vcdbaServerRescan(DefaultMutableTreeNode node) {
		this.node = node;
	}

	public void tpdActionPerformed(ActionEvent evt) {

        int ret = JOptionPane.showConfirmDialog(vcdbaView.getFrame(), 
        		vcdbaRes.getLS("MSG.WARNING_RESCAN0", SQLModulers.rb)+ " ALL Registered Servers "+ 
        		 vcdbaRes.getLS("MSG.WARNING_RESCAN4", SQLModulers.rb) + "\n" +
        		 vcdbaRes.getLS("MSG.WARNING_RESCAN5", SQLModulers.rb) + "\n" +
        		 vcdbaRes.getLS("MSG.WARNING_RESCAN6", SQLModulers.rb) + "\n" +
        		 vcdbaRes.getLS("MSG.WARNING_RESCAN3", SQLModulers.rb),vcdbaRes.getLS("TITLE.WARNING", SQLModulers.rb),
        		JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
        
        // YES_OPTION equals OK_OPTION, so only Yes starts the rescan.
        if (ret != JOptionPane.OK_OPTION) { // not confirmed
            return;
        }
        startRescan();
	}

	/**
	 * startRescan is public, so it can be called directly and skip the confirmation dialog.
	 */
	public void startRescan() {
        vcdbaCommon.displayWaitCursor(vcdbaView.getFrame());
		GlobalData.GetInstance();
		nodeObject = (TPDtreeNode) node.getUserObject(); 
		
		int nChild = node.getChildCount();
		// Removing from the highest index down keeps the indexes of the remaining children valid.
		for (int i = nChild - 1; i >= 0; i--) { 
				nodeObject.remove((DefaultMutableTreeNode)node.getChildAt(i));
		}
		// The constructor adds the new children to nodeObject; the instance itself is not kept.
		new SQLBaseNode(node, false, false);
		// The loop reads getChildrenCount on each pass, so it covers every child the constructor
		// added.
		for (int i = 0; i < nodeObject.getChildrenCount(); i++) {
			nodeObject.fireAddedTPDObjects(node, (TPDtreeLeafNode) nodeObject.getChildAt(i));
		}
        vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
	}

	public void cancelAction() { }

	/**
	 * Marks success, keeps the output and shows it on the panel, then toggles its buttons; ani
	 * must be set before this runs.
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
