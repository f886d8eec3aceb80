/*
 * Shows a modal wizard holding one VCDBAEditExpirationDialog page and passes the page's answers
 * back to the caller. The constructor builds the page, adds it, sizes the wizard and shows it;
 * each getter then reads that page's current controls.
 */
package com.zennoro.vcdba.console.Dialogs.policyWizard;

import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.vcdbaWizard;

import java.awt.Frame;

import javax.swing.tree.DefaultMutableTreeNode;

public class VCDBAEditExpirationMain extends vcdbaWizard {
	private VCDBAEditExpirationDialog page1 = null;

	public VCDBAEditExpirationMain(Frame dlg,DefaultMutableTreeNode node,int app,int maxRetentionTime,int expirationTime,boolean virtualLockLicenseFound) {
		super(dlg, true, vcdbaRes.getLS("TIT.EDIT_TIME_CONSTRAINTS", vcdbaRes.rb));
		page1 = new VCDBAEditExpirationDialog(node, app, maxRetentionTime,expirationTime, virtualLockLicenseFound);
		addPage(page1);
		setWzSize(540, 340);
		// Called last so the page is already added and sized when the wizard appears.
		showWizard();
	}

     public boolean isRetentionSelected() {
        return page1.isRetentionSelected();
     }

     public boolean isExpirationSelected() {
        return page1.isExpirationSelected();
     }

     /**
      * Gives null when no expiration row was built (expirationTime of zero or less), an empty
      * string when unchecked, otherwise value plus suffix, such as "10d".
      */
     public String getExpirationString() {
        return page1.getExpirationString();
     }

     public String getRetentionString() {
        return page1.getRetentionString();
     }

	public int getExpirationValueInHours() {
		return page1.getExpirationValueInHours();
	}

	public int getRetentionValueInHours() {
		return page1.getRetentionValueInHours();
	}

	public String getRetentionType() {
		return page1.getRetentionType();
	}

     public String getExpirationType() {
        return page1.getExpireType();
     }
}
