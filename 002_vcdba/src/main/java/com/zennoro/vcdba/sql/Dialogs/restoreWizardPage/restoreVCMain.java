/*
 * Opens a restore wizard with one page built from the selected tree node, a default mount point
 * and an init type, and picks the title from the node's signature. After the wizard is shown,
 * callers read the chosen target server, master server, mount point, policy and restore source
 * through getters that each pass through to that page.
 */
package com.zennoro.vcdba.sql.Dialogs.restoreWizardPage;

import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.vcdbaWizard;
import com.zennoro.vcdba.sql.SQLModulers;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.tree.DefaultMutableTreeNode;

public class restoreVCMain extends vcdbaWizard {

	restoreVCPage1 page1 = null;
	int initType = 0;

	public restoreVCMain(Frame parent, DefaultMutableTreeNode node,
			String defaultMountpoint) {
		this(parent, node, defaultMountpoint, 0);
	}

	public restoreVCMain(Frame parent, DefaultMutableTreeNode node,
			String defaultMountpoint, int initType) {
		super(parent, true, vcdbaRes.getLS("MNU.FILECOPY_RESTORE_TITLE",
				SQLModulers.rb));
		TPDtreeLeafNode n = (TPDtreeLeafNode) node.getUserObject();
		String restoreTitle = vcdbaRes.getLS("MNU.FILECOPY_RESTORE_TITLE",
				SQLModulers.rb);
		// Only these two backup-node signatures switch the title to the general restore title; any
		// other signature keeps the file-copy title given to the superclass.
		if (n.getSignature().equals("Backup node")
				|| n.getSignature().equals("Instance Backup node")) {
			restoreTitle = vcdbaRes.getLS("MNU.RESTORE_TITLE",
					SQLModulers.rb);
		}
		setTitle(restoreTitle);
		this.initType = initType;

		page1 = new restoreVCPage1(node, defaultMountpoint, initType);
		addPage(page1);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				gotoCancel();
			}
		});
		showWizard();
	
	}
	
	public String getTargetServer(){
		return page1.getTargetServer();
	}
	
	public String getMasterServer() {
		return page1.getMasterServer();
	}

	public String getMountPoint() {
		return page1.getMountPoint();
	}

	public String getPolicy() {
		return page1.getPolicy();
	}

	public boolean isRestoreFromVC() {
		return page1.isRestoreFromVC();
	}
}
