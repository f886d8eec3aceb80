/*
 * Shows a 600 by 500 wizard with one backupVCPage1 page built from the given tree node. The four
 * getters read the master server name, the policy name, the full schedule name and a flag from
 * that page.
 */
package com.zennoro.vcdba.sql.Dialogs.backupWizardPage;

import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.vcdbaWizard;
import com.zennoro.vcdba.sql.SQLModulers;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.tree.DefaultMutableTreeNode;

public class backupVCMain extends vcdbaWizard {
	
	backupVCPage1 dlg = null;

	public backupVCMain(Frame owner, DefaultMutableTreeNode node) {
		super(owner, true, vcdbaRes.getLS("LB.WZ_NBU_CONFIG_DESC_TITLE",SQLModulers.rb));
		setWzSize(600, 500);

		dlg = new backupVCPage1(node);
		addPage(dlg);

		// Closing the window goes through gotoCancel, so it takes the same path as the Cancel
		// action.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				gotoCancel();
			}
		});

		// Shows wizard
		showWizard();

	}
	
	public String getMasterSrvrName() {
		return dlg.getMasterSrvrName();
	}
	public String getPolicyName() {
		return dlg.getPolicyName();
	}
	public String getFullScheduleName() {
		return dlg.getFullScheduleName();
	}	
	public boolean getrmvcFlag() {
		return dlg.getrmvcFlag();
	}
}
