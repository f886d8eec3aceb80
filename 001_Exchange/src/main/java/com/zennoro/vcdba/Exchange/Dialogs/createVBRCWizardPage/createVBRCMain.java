/*
 * Builds and shows a three-page wizard for the selected tree node: a data-source page, a retention
 * page and a schedule page, linked to each other by page IDs. The getters forward to those pages
 * and read their current state. getCmd combines those values into one command string, picking the
 * argument set from the node's "exch version" attribute.
 */
package com.zennoro.vcdba.Exchange.Dialogs.createVBRCWizardPage;

import com.zennoro.vcdba.Exchange.Dialogs.createVCWizardPage.createVCPage;
import com.zennoro.vcdba.Exchange.util.exNBUSettings;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.Dialogs.schedulerWizardPage.scheduleTaskPage;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.vcdbaWizard;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.tree.DefaultMutableTreeNode;

public class createVBRCMain extends vcdbaWizard {
    private createVCRCPage page1               = null;
    createVCPage cPage                         = null;
    scheduleTaskPage page3                     = null;
    boolean is2010                             = false;
    /**
     * Each ID is used both as the addPage key and as a next/previous link, so renaming one means
     * updating every setNextPageID/setPreviousPageID call that refers to it.
     */
    public final static String CreateVCRCPageID = "CreateVCRCPageID";
    public final static String CreateRCPageID  = "createRCPageID";
    
    /**
     * Its user object is cast to TPDtreeNode, both in the constructor and again in getCmd.
     */
    private DefaultMutableTreeNode node;
    
    public createVBRCMain(Frame owner, DefaultMutableTreeNode node) {
        super(owner, true, vcdbaRes.getLS("TIT.CREATE_RCVC_TITLE", vcdbaExModulers.rb));
        this.node = node;
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        
        // Half the screen width and a third of its height, so a 1920x1080 screen gives 960x360.
        this.setWzSize((int) (screenSize.getWidth() / 2), (int) (screenSize.getHeight() / 3));
        TPDtreeNode pNode                          = (TPDtreeNode) node.getUserObject();
        String exVersion = (String)pNode.getHidObjAttValue("exch version");
        // The version is parsed as an int, so a non-numeric value throws NumberFormatException.
        // For "14" or higher, the page gets the mailbox server list, the configured validation
        // server and mode 2. For "8", it gets nulls and mode 1.
        if (exVersion != null && Integer.parseInt(exVersion) >= 14) {
            String vServer = exNBUSettings.getInstance().getValidateServer();
            String[] servers = exTreeUtility.getMBServerList( pNode );
            cPage = new createVCPage(this.node, vcdbaRes.getLS("LB.WZ_CREATE_RCVC_DESC", vcdbaExModulers.rb), "", servers, 2, false, vServer, 2);
        } else {
            cPage = new createVCPage(this.node, vcdbaRes.getLS("LB.WZ_CREATE_RCVC_DESC", vcdbaExModulers.rb), "", null, 1, false, null, 2);
        }
        // Each page is registered first and then given its owner and links; this first page has no
        // previous page.
        this.addPage(CreateVCRCPageID, cPage);
        cPage.setOwnerWizard(this);
        cPage.setPreviousPageID(null);
        cPage.setNextPageID(CreateRCPageID);
        page1 = new createVCRCPage( this, this.node );
        this.addPage(CreateRCPageID, page1);
        page1.setOwnerWizard(this);
        if (null == cPage) {
            this.setWzSize(550, 400);
            page1.setPreviousPageID(null);
        } else {
            this.setWzSize(500, 400);            
            page1.setPreviousPageID(CreateVCRCPageID);
        }
        // This literal must match the key used in addPage for the schedule page below, or Next
        // will lead nowhere.
        page1.setNextPageID("Schedule Page");
        page3 = new scheduleTaskPage(this.node, 1, null, this);
        this.addPage("Schedule Page", page3);
        page3.setOwnerWizard(this);
        page3.setPreviousPageID(CreateRCPageID);
        page3.setNextPageID(null);
        // Called last, so all three pages are registered and linked before the wizard is
        // displayed.
        this.showWizard();
        
    }
    /**
     * These getters read each page at call time, so they only reflect user input once the pages
     * have been filled in.
     */
    public String getTargetServer() { return page1.getTargetServer(); }
    public String getServer() { return cPage.getDataSource(); }
    public String getVServer() { return cPage.getValidationServer(); }
    public boolean isSkipValidate() { return cPage.isSkipValidate(); }
    public boolean isTruncate() { return cPage.isTruncateLog(); }
    public boolean isDefer() { return cPage.isDeferTruncate(); }
    public boolean isNumeric() { return page1.isNumeric(); }
    public boolean isRetentionSelected() { return page1.isRetentionSelected(); }
    public boolean isExpirationSelected() { return page1.isExpirationSelected(); }
    public java.lang.String getExpirationString() { return page1.getExpirationString(); }
    public java.lang.String getRetentionString() { return page1.getRetentionString(); }
    public int getExpirationValueInHours() { return page1.getExpirationValueInHours(); }
    public int getRetentionValueInHours() { return page1.getRetentionValueInHours(); }
    public boolean isVirtualLockSupported() { return page1.isVirtualLockSupported(); }
    
    public scheduleTaskPage getSchedulerPage() 
    {
        return page3;
    }
    
    public String getCmd()
    {
        TPDtreeNode pNode                          = (TPDtreeNode) node.getUserObject();
        String cmd = null;
        String exVersion = (String)pNode.getHidObjAttValue("exch version");
        // This is the same version test as in the constructor, and the two must stay in step. Only
        // the 14+ branch passes the data source, validation server and truncate/defer flags, which
        // exist only when that page was built with a server list.
        if (exVersion != null && Integer.parseInt(exVersion) >= 14) {
            cmd =  exTreeUtility.createVCRCCommandPath(node, getTargetServer(),getServer(),getVServer(),isSkipValidate(),isTruncate(),isDefer(),getExpirationString(),getRetentionString());
        } else {
            cmd =  exTreeUtility.createVCRCCommandPath(node, getTargetServer(),isSkipValidate(),getExpirationString(),getRetentionString());    
        }
        
        // The domain part is appended directly, with no separator added here.
        return cmd + exTreeUtility.getDomainCommand(node);
    }
    
    
}
