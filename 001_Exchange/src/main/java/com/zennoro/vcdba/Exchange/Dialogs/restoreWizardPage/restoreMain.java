/*
 * Builds and shows a restore wizard whose page count depends on restoreType, then reads the user's
 * choices back from its pages. A restoreType of 0 gives one page, and any other value chains a
 * second page after it through the string IDs "Page 1" and "Page 2". The constructor ends in
 * showWizard, so the getters are meant to be called after it returns.
 */
package com.zennoro.vcdba.Exchange.Dialogs.restoreWizardPage;

import com.zennoro.vcdba.console.wizard.vcdbaWizard;

import java.awt.Frame;

import javax.swing.tree.DefaultMutableTreeNode;

public class restoreMain extends vcdbaWizard
{
	private restorePage1 page1 = null;

	private RestorePage2 page2 = null;
	
	int restoreType = 0;
	public restoreMain(Frame owner, DefaultMutableTreeNode node, int restoreType, String title)
	{
	    super(owner, true, title);

		this.restoreType = restoreType;
			    
	    page1 = new restorePage1(node, restoreType, title);

		addPage("Page 1", page1);
		page1.setPreviousPageID(null);
		page1.setOwnerWizard(this);
		
		// Type 0 stops at page 1, so no next ID is set and page2 stays null.
		if (this.restoreType == 0)
		{
		    setWzSize(600, 450);
		}
		else
		{
		    setWzSize(600, 400);
		    
		    page1.setNextPageID("Page 2");
		    page2 = new RestorePage2(node, restoreType, title);

		    addPage("Page 2", page2);
		    page2.setOwnerWizard(this);
			page2.setPreviousPageID("Page 1");
			page2.setNextPageID(null);
		}
	    showWizard();
	}

	/**
	 * False when page 1 has no dbOnly control.
	 */
	public boolean getDBOnlySelection()
	{
		if (page1.dbOnly != null)
		    return page1.dbOnly.isSelected();
		return false;
	}

	/**
	 * Reads page2, which exists only when restoreType is nonzero.
	 */
	public boolean getIsOnPassiveNode()
	{
		return page2.isOnPassiveNode;
	}
	
	public boolean getCbPassiveOnly()
	{
		return page2.cbPassiveOnly.isSelected();
	}
	
	public String getMasterServer(){
		return page1.getMasterServer();
	}
	
	public String getMountPoint(){
		return page1.getMountPoint();
	}
	
	public String getPolicy(){
		return page1.getPolicy();
	}
	
	public boolean isSkipRevert(){
		return page1.isSkipRevert();
	}
	
	public String getVerificationServer(){
		return page1.getVerificationServer();
	}
	
	public boolean isPOTRestore(){
		return page1.isPOTRestore();
	}
	
	public String getLogFolderPath(){
		return page1.getLogFolderPath();
	}
    
    public boolean isBackupExec(){
    	return page1.isBackupExec();
    }
    
    public String getMediaServer(){
    	return page1.getMediaServer();
    }
}
