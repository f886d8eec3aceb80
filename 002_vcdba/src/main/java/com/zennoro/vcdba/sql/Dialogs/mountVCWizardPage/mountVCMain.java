/*
 * Opens a single-page wizard for mounting the item selected in the tree, with its title taken from
 * the resource bundle. The constructor hands the node, its name, the system drive and the default
 * mount point to the page, sends window closing to cancel, and shows the wizard. The getters then
 * read the read-only choice, the mount point and the target server from that page.
 */
package com.zennoro.vcdba.sql.Dialogs.mountVCWizardPage;

import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.vcdbaWizard;
import com.zennoro.vcdba.sql.SQLModulers;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.tree.DefaultMutableTreeNode;

public class mountVCMain extends vcdbaWizard {
    private mountVCPage1 page1 = null;

    public mountVCMain(Frame owner, DefaultMutableTreeNode n, String vbNode, String sysDrive,String defaultMountpoint ){
		super(owner, true, vcdbaRes.getLS("LB.WZ_MNTVB_MAIN_TITLE",SQLModulers.rb));
        
        page1 = new mountVCPage1(n, vbNode, sysDrive, defaultMountpoint);
        addPage(page1);
        
        this.addWindowListener( new WindowAdapter(){
            public void windowClosing(WindowEvent e){
            	gotoCancel();
            }
        });
        showWizard();
    }
    
    public boolean isReadOnly() {
    	return page1.isReadOnly();
    }
    public String getMountpoint(){
        return page1.getMountPoint();
    }
    public String getTargetServer(){
    	return page1.getTargetServer();
    }
}
