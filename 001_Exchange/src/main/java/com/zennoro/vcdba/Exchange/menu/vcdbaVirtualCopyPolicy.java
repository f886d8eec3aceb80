/*
 * Handles the virtual copy expiration-policy menu action. It shows the policy wizard for the
 * selected node and, unless the user cancels, builds a policy command from the wizard's choices.
 * The command is logged as in progress and then given to a result dialog. The wizard is kept in a
 * field so that writePolicy can read its answers after the wizard closes. The log row is then
 * closed as aborted, unknown, success or failure, based on the result dialog's button and exit
 * code.
 */
package com.zennoro.vcdba.Exchange.menu;

import com.zennoro.vcdba.Exchange.Dialogs.policyWizardPage.vcdbaPolicyMain;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.Exchange.vcdba_Native;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;

import java.awt.event.ActionEvent;

import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaVirtualCopyPolicy implements ITPDaction {

	private tpdCommandLog clog;
	private boolean virtualLockLicenseFound = false;
	private vcdba_Native _native;
	private vcdbaPolicyMain dlg;
    private DefaultMutableTreeNode node;
	private int row = -1; 
	/**
	 * Holds the button code from the last dialog shown; 5 means cancel for both the wizard and the
	 * result dialog.
	 */
	private short pressed = -1;
	private String m_stdoutMessages = null;
	
    public vcdbaVirtualCopyPolicy(DefaultMutableTreeNode n) {
        node = n;
    }
    
    public void tpdActionPerformed(ActionEvent ae) {
    	
    	dlg = new vcdbaPolicyMain(vcdbaView.getFrame(), node);
        if (dlg == null)
    		return; 

        // if the user has pressed a 'cancel' button from the main wizard, dont proceed.
        if (dlg != null) {
    	    pressed = dlg.whichButtonIsPressed();
    	    if (pressed == 5)
    	    	return;
        }
        
	    writePolicy();
	}

    /**
     * Builds the command from the wizard's answers. Retention is set only with the license and
     * when selected, and the maximum count only when the wizard reports a numeric entry. Expiry is
     * always set, and any part that is not set stays an empty string.
     */
    private void writePolicy() {
    	
    	String max = "";
    	String on = "";
    	String rtention = "";
    	
    	_native = new vcdba_Native();
        clog = tpdCommandLog.getInstance();
        
        //check for license
        virtualLockLicenseFound = _native.IsVirtualLockLicenseFound();
        
        // retention is only set when the virtual lock license is found
        if (virtualLockLicenseFound) {
        	if (dlg.isRetentionSelected()){
        	    // The unit suffix follows the chosen combo item: the hours label gives "h" and any
        	    // other item gives "d". So a retention of 12 becomes "12h" with the hours item and
        	    // "12d" otherwise.
        	    if (dlg.getRetentComboSelectedItem().equalsIgnoreCase(vcdbaRes.getLS("LB.WZ_RETENT_HOURS",vcdbaRes.rb)))
        		    rtention = String.valueOf(dlg.getRetentionTime()) + "h";
        	    else
        		    rtention = String.valueOf(dlg.getRetentionTime()) + "d";
        	}	
        }
        // The same isNumeric flag is passed to the command builder below, so max stays empty
        // whenever it is false.
        if (dlg.isNumeric())	
        	max = dlg.getmaxVC();
        // For example, an expiration time of 3 with the days item gives "3d".
        if (dlg.getExpiryComboSelectedItem().equalsIgnoreCase(vcdbaRes.getLS("LB.WZ_EXPIRE_HOURS",vcdbaRes.rb))) //in hours.
        	on = String.valueOf(dlg.getExpirationTime()) + "h";
        else
        	on = String.valueOf(dlg.getExpirationTime())+ "d"; //in days;

        String cmd = exTreeUtility.writeVCExpirationCommandPath(this.node, dlg.isNumeric(), max, dlg.getrmOldVC(), on, rtention);
              
        // The row is logged before the result dialog opens, so that a cancel there can mark it
        // aborted.
        row = clog.putLog(node, cmd, vcdbaRes.getLS("LB.WZ_POLICY_DESC_TITLE_PAGE1",vcdbaExModulers.rb),
				vcdbaRes.getLS("LB.IN_PROGRESS",vcdbaExModulers.rb));

//	  displays dialog to display new policy to set expiration.
        vcdbaResultMain resultdlg = null;
		resultdlg = new vcdbaResultMain(vcdbaView.getFrame(),vcdbaRes.getLS("LB.WZ_POLICY_DESC_TITLE_PAGE1",vcdbaExModulers.rb),true,
                vcdbaRes.getLS("LB.WZ_POLICY_DESC_TITLE_PAGE1",vcdbaExModulers.rb), "", cmd,
                vcdbaRes.getLS("DES.EDIT_EXPIRATION_VC",vcdbaExModulers.rb),false,4,-1);
      		
		pressed = resultdlg.whichButtonIsPressed();
		if (pressed == 5){
			clog.abort(row);
			return;
		}
		clog.putResultMessages(row, resultdlg.getResultText());
		
		// Command completed
		int status = resultdlg.getExitCode();
 
		// -99 is the agent time-out code: the real outcome cannot be known, so the row is marked
		// unknown rather than failed.
		if (status == -99)
			clog.unknown(row);// Agent Time out error. It is unknown whether the orignal status was success or fail
		else if (status == 0) { 
			m_stdoutMessages = resultdlg.getResultText();
			clog.success(row);
		}
		else
			clog.failure(row);

    }
}
