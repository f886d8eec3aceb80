package com.zennoro.vcdba.Exchange.Dialogs.DomainController;

import com.zennoro.vcdba.console.wizard.vcdbaWizard;

import java.awt.Frame;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Wizard window that contains all the components to register, modify and remove
 * a Windows domain controller.
 * 
 */
public class DomainRegisterMain extends vcdbaWizard{

	private DomainControllerPage page1 = null;
	
	/**
	 * Domain controller wizard window
	 */
	public DomainRegisterMain(Frame parent, DefaultMutableTreeNode node, int mode, String title) {
	
		// The wizard is always modal.
		super(parent, true, title);
		
		// Set components to be added to the wizard
		
		page1 = new DomainControllerPage(node, mode);
		addPage(page1);
		// The size is set after the page is added and before the window is shown.
		setWzSize(550,340);

		showWizard();
	}
	
	/**
	 * These read the page fields at call time, so they return whatever the fields hold when
	 * called.
	 */
	public String getDomainNameText(){
		return page1.getDomainNameText();
	}
	
	public String getUserNameText(){
		return page1.getUserNameText();
	}
	
	public String getPasswordText(){
		return page1.getPasswordText();
	}
}
