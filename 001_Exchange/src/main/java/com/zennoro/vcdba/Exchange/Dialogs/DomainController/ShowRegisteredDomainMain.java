/*
 * Assembles a two-page wizard: a display page listing registered domains and their controllers,
 * which links forward to a modify page that links back. Once both pages are added and owned, the
 * constructor sizes and shows the wizard. Selecting a row on the display page stores the chosen
 * domain and controller host here, where the modify page and the unregister action read them back.
 */
package com.zennoro.vcdba.Exchange.Dialogs.DomainController;

import com.zennoro.vcdba.console.wizard.vcdbaWizard;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;

import java.awt.Frame;

import javax.swing.tree.DefaultMutableTreeNode;

public class ShowRegisteredDomainMain extends vcdbaWizard {
	ShowRegisteredDomainPage showDomainPage = null;
	ModifyRegisteredDomainPage modifyDomainPage = null;
	
	public static final String DISPLAY_DOMAIN_PAGE_ID = "displayDomainPage";
	public static final String MODIFY_DOMAIN_PAGE_ID = "modifyDomainPage";
	/**
	 * Both start as empty strings. They keep the last selection, because clearing the table
	 * selection does not reset them.
	 */
	private String seletedDomainController="";
	private String selectedDomain="";
	
	public ShowRegisteredDomainMain(Frame frame,
			DefaultMutableTreeNode treeNode, String treeType) {
		
		super (frame,true,treeType);
		
		showDomainPage = new ShowRegisteredDomainPage (DISPLAY_DOMAIN_PAGE_ID);
		addPage(DISPLAY_DOMAIN_PAGE_ID, showDomainPage);
		showDomainPage.setPreviousPageID (null);
		showDomainPage.setNextPageID (MODIFY_DOMAIN_PAGE_ID);
		showDomainPage.setOwnerWizard (this);
		
		modifyDomainPage = new ModifyRegisteredDomainPage (MODIFY_DOMAIN_PAGE_ID);
		addPage(MODIFY_DOMAIN_PAGE_ID, modifyDomainPage);
		modifyDomainPage.setOwnerWizard(this);
		modifyDomainPage.setPreviousPageID(DISPLAY_DOMAIN_PAGE_ID);
		modifyDomainPage.setNextPageID(null);		
		
		
		// showWizard runs inside the constructor, so creating this object displays the dialog.
		this.setWzSize(540, 340);
		this.showWizard();
	}
	
	public wzPageAdapter getShowRegisterDomainPage()
	{
		return showDomainPage;
	}
	
	public wzPageAdapter getModifyDomainPage()
	{
		return modifyDomainPage;
	}
	
	public String getSelectedDomainController()
	{
		return this.seletedDomainController;
	}
	
	public void setSelectedDomainController(String key)
	{
		this.seletedDomainController = key;
	}
	
	public boolean isShowRegisteredDomainWizard()
	{
		return (this.getActivePageID() == DISPLAY_DOMAIN_PAGE_ID);
	}
	
	public boolean isModifyDomainWizard()
	{
		return (this.getActivePageID() == MODIFY_DOMAIN_PAGE_ID);
	}
	
	public String getSelectedDomain()
	{
		return this.selectedDomain;
	}
	
	public void setSelectedDomain(String value)
	{
		this.selectedDomain=value;
	}
	
}
