package com.zennoro.vcdba.Exchange.Dialogs.policyWizardPage;

import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.vcdbaWizard;

import java.awt.Frame;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Wizard with a single vcdbaPolicyDialog page. Every getter below reads straight from that page,
 * so dlg must already be set when they are called.
 */
public class vcdbaPolicyMain extends vcdbaWizard
{
	vcdbaPolicyDialog dlg = null;
	
	public vcdbaPolicyMain(Frame owner, DefaultMutableTreeNode node)
	{
	    super(owner, true, vcdbaRes.getLS("LB.WZ_POLICY_DESC_TITLE",vcdbaExModulers.rb));

        // dlg is assigned before addPage and before showWizard, so the page exists before the
        // wizard can display it or a getter can reach it.
        dlg = new vcdbaPolicyDialog(node);
	    addPage(dlg);

	    setWzSize(660, 380);

	    // Called last, after the page is added and the size is set, so the wizard appears with its
	    // content and dimensions already in place.
	    showWizard();
	}
	
    /**
     * Get Max VC Value From vcdbaPolicyDialog
     */
    public String getmaxVC()
    {
        return dlg.getmaxvc();
    }

    /**
     * Get removeVC Value From vcdbaPolicyDialog
     */
    public String getrmvcFlag()
    {
        return dlg.getrmvcFlag();
    }

    /**
     * Get rmOldVC option Value From vcdbaPolicyDialog
     */
    public boolean getrmOldVC()
    {
        return dlg.getrmOldVC();
    }

    /**
     * Get retentionSelectedItem
     * @return The selected item from the retention combo.
     */
    public String getRetentComboSelectedItem() {
	return dlg.getRetentComboSelectedItem();
    }
    
    /**
     * Get expirationSelectedItem
     * @return The selected item from the expiration combo.
     */
    public String getExpiryComboSelectedItem() {
	return dlg.getExpiryComboSelectedItem();
    }
    
    /**
     * @return the dialog's numeric check of the entered values
     */
    public boolean isNumeric() {
	return dlg.isNumeric();
    }

    /**
     * Get Expiry Value
     * @return Snapshot expiration value.
     */
    public int getExpirationTime() {
	return dlg.getExpireValue();
    }
    
    /**
     * Get expiry type
     * @return the expiration type.
     */
    public String getExpirationType() {
	return dlg.getExpireType();
    }
    
    /**
     * Get retention value
     * @return the retention value.
     */
    public int getRetentionTime() {
	return dlg.getRetentionValue();
    }
    
    /**
     * Get retention type
     * @return the retention type.
     */
    public String getRetentionType() {
	return dlg.getRetentionType();
    }
    
    /**
     * @return true if retention selected.
     */
    public boolean isRetentionSelected() {
	return dlg.isRetentionSelected();
    }
}
