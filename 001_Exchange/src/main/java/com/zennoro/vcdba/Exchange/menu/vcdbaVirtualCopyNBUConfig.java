/*
 * Opens the backup wizard for the selected tree node when the menu action fires. Whether the user
 * cancels (button code 5) or finishes, this action issues no command of its own; any work is left
 * to the wizard.
 */
package com.zennoro.vcdba.Exchange.menu;

import com.zennoro.vcdba.Exchange.Dialogs.backupWizardPage.backupMain;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.vcdbaView;

import java.awt.event.ActionEvent;

import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaVirtualCopyNBUConfig  implements ITPDaction {
    private DefaultMutableTreeNode node;

    public vcdbaVirtualCopyNBUConfig(DefaultMutableTreeNode n) {
        node = n;
    }
    

    public void tpdActionPerformed(ActionEvent ae) {

        backupMain wzpage = new backupMain(vcdbaView.getFrame(), node);    	
        if (wzpage == null)
    		return; 

        // if the user has pressed a 'cancel' button from the backup wizard, dont proceed
		if (wzpage.whichButtonIsPressed() == 5){
        	return; 
        }

	}

}
