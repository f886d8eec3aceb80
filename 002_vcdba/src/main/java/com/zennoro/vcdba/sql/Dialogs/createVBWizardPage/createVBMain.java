/*
 * Wizard dialog whose title comes from the resource bundle and whose constructor takes the leaf
 * object held by the given tree node and calls getAttributes on it; getMaxVC and getRmOldvcFlag
 * expose two settings.
 */
package com.zennoro.vcdba.sql.Dialogs.createVBWizardPage;

import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.vcdbaWizard;
import com.zennoro.vcdba.sql.SQLModulers;

import java.awt.Frame;

import javax.swing.tree.DefaultMutableTreeNode;

public class createVBMain  extends vcdbaWizard {
  
	private String m_backupOption = null;
	private createVBPage1 page1 = null;
	private int	m_maxvc = 0;
	private String  m_RmOldvcFlag = "n";	
	private TPDtreeLeafNode tnode = null;


	public createVBMain(Frame p, DefaultMutableTreeNode node) {
	    super(p, true, vcdbaRes.getLS("LB.WZ_CRVB_MAIN_TITLE", SQLModulers.rb));
		// The node's user object must be a TPDtreeLeafNode, or this cast throws
		// ClassCastException.
		tnode = ( TPDtreeLeafNode )node.getUserObject();
		tnode.getAttributes();
	}


	public int getMaxVC() {
		return m_maxvc;
	}

	/**
	 * Only the exact lowercase "y" yields true, so the default "n" and any other value read as
	 * false.
	 */
	public boolean getRmOldvcFlag() {
		return (m_RmOldvcFlag.equals("y"));
	}


};
