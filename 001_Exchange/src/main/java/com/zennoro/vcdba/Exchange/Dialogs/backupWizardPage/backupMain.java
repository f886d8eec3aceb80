/*
 * Runs the backup wizard for an Exchange tree node and turns the answers into a command line. The
 * constructor stops with an error message when none of the three backup products is detected.
 * Otherwise it reads the Exchange version from the node. For 2010 and later it adds a creation
 * page first (mode 8), unless the node is a virtual copy timestamp node (mode 7). It then chains
 * the backup page and a schedule page and shows the wizard. The getters forward to those pages,
 * and getCmd picks a command builder from the tool chosen on the backup page.
 */
package com.zennoro.vcdba.Exchange.Dialogs.backupWizardPage;

import com.zennoro.vcdba.Exchange.Dialogs.createVCWizardPage.createVCPage;
import com.zennoro.vcdba.Exchange.util.exNBUSettings;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.vcdbaExBaseNode;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.Dialogs.schedulerWizardPage.scheduleTaskPage;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.vcdbaWizard;

import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Wizard for Backup.
 * The mode is chosen from the Exchange version and the kind of node
 * passed to the wizard.
 * @see backupPage
 */
public class backupMain extends vcdbaWizard
{


    /**
     * Page IDs used both for addPage and for the next and previous links between pages.
     */
    public static final String buCreatePageID = "buCreatepageID";
    public static final String buBackupPageID = "buBackupPageID";

    backupPage dlg = null;
    createVCPage cPage = null;
    boolean is2010 = false;
    scheduleTaskPage page3 = null;
    /**
     * Set to 0 or to the caller's value, then overwritten with 8 or 7 for Exchange 2010 and later.
     * It is passed to the backup page and to every command builder.
     */
    int _mode=0;
    DefaultMutableTreeNode node = null;

    public backupMain( Frame fr,  DefaultMutableTreeNode exNode)
    {
        this(fr, exNode, 0);
    }

    public backupMain( Frame fr,  DefaultMutableTreeNode exNode, int mode)
    {
        super( fr, true, vcdbaRes.getLS("LB.WZ_NBU_CONFIG_DESC_TITLE", vcdbaExModulers.rb) );
        node = exNode;
        this._mode = mode;

        // With no product detected, the constructor returns before any page is built or the wizard
        // is shown, so dlg stays null.
        if( vcdbaExBaseNode.IsNBUInstalled == false
                && vcdbaExBaseNode.IsHPDataProtectorInstalled == false
                && vcdbaExBaseNode.isBackupExecInstalled() == false)
        {
            JOptionPane.showMessageDialog( null
                    , vcdbaRes.getLS("MSG.NO_NBU_CLIENT_INSTALLED_1", vcdbaExModulers.rb) + "\n" +
                    vcdbaRes.getLS("MSG.NO_NBU_CLIENT_INSTALLED_2", vcdbaExModulers.rb)
                    , vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb)
                    , JOptionPane.OK_OPTION);

            return;
        }

        try{
            // A failed cast or an unparsable version string drops into the catch below.
            TPDtreeNode objNode = (TPDtreeNode)exNode.getUserObject();
            String version = (String)objNode.getHidObjAttValue("exch version");
            // The validation server comes from the NetBackup settings, with a fallback to the
            // Backup Exec settings when that value is null or blank.
            String defServer = exNBUSettings.getInstance().getValidateServer();
            if(defServer == null || defServer.trim().length() == 0)
                defServer = EXBackupExecSettings.getInstance().getValidateServer();
            this.setWzSize(650, 520);
            this.setDescPaneSize(480, 85);

            // version 14 and later is Exchange 2010
            if( version != null && Integer.parseInt(version) >= 14)
            {
                is2010 = true;
                // For example, version "14" on an ordinary node gives mode 8 with the creation
                // page first. Version "14" on a timestamp node gives mode 7 with no creation page.
                // Version "8" keeps the mode passed in.
                if(!objNode.getSignature().equals("virtual copy timestamp node")){
                String[] mbList = exTreeUtility.getMBServerList(objNode);
                cPage = new createVCPage(exNode, vcdbaRes.getLS("LB.WZ_NBU_CONFIG_DESC_TITLE", vcdbaExModulers.rb), ""
                        , mbList, 2, false, defServer, 1);
                addPage( buCreatePageID, cPage );
                cPage.setOwnerWizard( this );
                cPage.setPreviousPageID(null);
                cPage.setNextPageID(this.buBackupPageID );
                this.setWzSize(650, 400);
                this._mode = 8;
                }else{
                    this.setWzSize(650, 520);
                    this._mode = 7;
                }
            }
            // Created after _mode is final, because the backup page and its panels copy the mode
            // when they are built.
            dlg = new backupPage( node, _mode, defServer, this.buBackupPageID,this);
            addPage( buBackupPageID, dlg );
            dlg.setOwnerWizard( this );
            // The Previous link goes to the creation page in mode 8 and is cleared in mode 7.
            // Other modes leave it as the page set it.
            if(_mode == 8)
                dlg.setPreviousPageID( buCreatePageID );
            else if(_mode == 7)
                dlg.setPreviousPageID(null);

            dlg.setNextPageID( "Schedule Page" );
            // The schedule page is the last page, linked back to the backup page.
            page3 = new scheduleTaskPage(node, 1, null, this);

            addPage( "Schedule Page", page3 );
            page3.setOwnerWizard( this );

            page3.setPreviousPageID( this.buBackupPageID );
            page3.setNextPageID( null );
        }catch(Exception e)
        {
            // A failure while building pages is logged, and the wizard is still shown with the
            // pages added up to that point.
            vcdbaLog.getInstance().logEx(0, "", "Exception occured in backupMain:" , e);
        }
        setLocationRelativeTo(fr);
        showWizard();
    }

    public String getMasterSrvrName()
    {
        return dlg.getMasterSrvrName();
    }
    public String getPolicyName()
    {
        return dlg.getPolicyName();
    }
    public String getFullScheduleName()
    {
        return dlg.getFullScheduleName();
    }
    public boolean getrmvcFlag()
    {
        return dlg.getrmvcFlag();
    }
    public boolean getDeferFlag()
    {
        return dlg.getDeferFlag();
    }

    public String getMountPoint()
    {
        return dlg.getMountPoint();
    }

    /**
     * The creation-page values exist only for Exchange 2010 and later. Without cPage these getters
     * return null or false.
     */
    public String getDataSource()
    {
        if( is2010 && cPage != null)
            return cPage.getDataSource();
        return null;
    }

    public String getValidationServer()
    {
        // Null when validation is skipped or there is no creation page.
        if(skipValidate() == false  && cPage != null)
            return cPage.getValidationServer();
        return null;
    }
    public boolean skipValidate()
    {
        if( is2010 && cPage != null)
            return cPage.isSkipValidate();
        return false;
    }
    /**
     * In 2010 mode 7 the client comes from the backup page. Otherwise it comes from the creation
     * page, or null when there is none.
     */
    public String getNBUClient(){

        if( is2010 &&  _mode == 7 && dlg != null )
            return dlg.getNBUClient();
        else
            if(cPage != null)
                return cPage.getNBUClient();
        return null;
    }

    public boolean isTruncateLog()
    {
        if( is2010 && cPage != null )
            return cPage.isTruncateLog();
        return false;
    }

    public scheduleTaskPage getSchedulerPage(){
        if( page3 != null)
            return page3;
        return null;
    }

    public String getDataListName(){
        return dlg.getDataListName();
    }



    public String getBackupTool()
    {
        return dlg.getVendorType();
    }


    /**
     * Chooses the builder by comparing the page's vendor type, ignoring case, with the localized
     * tab titles: NetBackup, then Data Protector, and Backup Exec for anything else. The 2010
     * builders also receive data source, validation server, skip flag, truncate flag and client.
     */
    public String getCmd(){
        String cmd = "";

        if(is2010)
        {
            if( getBackupTool().equalsIgnoreCase( vcdbaRes
                    .getLS("TIT.WZ_NETBACKUP_TAB", vcdbaExModulers.rb) ))
                cmd = exTreeUtility.backupVCCommandPath(node, this.getMasterSrvrName( )
                        , this.getPolicyName( )
                        , this.getFullScheduleName()
                        , this.getrmvcFlag()
                        , this.getDeferFlag()
                        , this._mode
                        , this.getMountPoint(), getDataSource(), getValidationServer(), skipValidate(), isTruncateLog(), getNBUClient());
            else if (getBackupTool().equalsIgnoreCase( vcdbaRes.getLS("TIT.WZ_DATAPROTECTOR_TAB", vcdbaExModulers.rb)))
                cmd = exTreeUtility.dataProtectorbackupVCCommandPath(node, getDataListName()
                        ,this.getrmvcFlag(), this.getDeferFlag(), this._mode, this.getMountPoint(), getDataSource(), getValidationServer(), skipValidate(), isTruncateLog(), this.getNBUClient());
            else
                cmd = exTreeUtility.backupVCBECommand(node, getMediaServerName(), getStorageDeviceName(), this.getrmvcFlag()
                        , this.getDeferFlag(), _mode, this.getMountPoint(), getDataSource(), getValidationServer(), skipValidate(), isTruncateLog(), this.getNBUClient());
        }
        else
        {
            // Before Exchange 2010, only the tool settings, flags, mode and mount point are
            // passed.
            if( getBackupTool().equalsIgnoreCase( vcdbaRes
                    .getLS("TIT.WZ_NETBACKUP_TAB", vcdbaExModulers.rb) ))
                cmd = exTreeUtility.backupVCCommandPath(node, this.getMasterSrvrName( )
                        , this.getPolicyName( )
                        , this.getFullScheduleName()
                        , this.getrmvcFlag()
                        , this.getDeferFlag()
                        , this._mode
                        , this.getMountPoint());
            else
                if (getBackupTool().equalsIgnoreCase( vcdbaRes.getLS("TIT.WZ_DATAPROTECTOR_TAB", vcdbaExModulers.rb)))
                    cmd = exTreeUtility.dataprotectorbackupVCCommandPath(node, getDataListName()
                            ,this.getrmvcFlag(), this.getDeferFlag(), this._mode, this.getMountPoint());
                else
                    cmd  = exTreeUtility.backupVCBEEx2007Command( node, getMediaServerName( ), getStorageDeviceName( )
                            , this.getrmvcFlag(), this.getDeferFlag(), _mode, this.getMountPoint());
        }

        // The node's domain command is appended after whichever builder ran.
        return cmd  + exTreeUtility.getDomainCommand(node);

    }

    /**
     * Media server and storage device are read from the backup page and used only by the Backup
     * Exec builders.
     */
    public String getMediaServerName(){
        return dlg.getMediaServerName();
    }
    public String getStorageDeviceName(){
        return dlg.getStorageDeviceName();
    }




}
