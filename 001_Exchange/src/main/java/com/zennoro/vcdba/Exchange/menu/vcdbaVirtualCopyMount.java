package com.zennoro.vcdba.Exchange.menu;

import com.zennoro.vcdba.Exchange.Dialogs.mountVBWizardPage.mountVBMain;
import com.zennoro.vcdba.Exchange.util.exImageGenerator;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.vcdbaExBaseNode;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.Exchange.vcdba_Native;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaConsole;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.tree.DefaultMutableTreeNode;

/**
   * vcdbaVirtualCopyMount.java: 
   *		This action class will handle the "Mount" menu for an Exchange virtual copy.
   *
   */

public class vcdbaVirtualCopyMount implements ITPDaction {
	
	private mountVBMain wzpage = null;
	private vcdba_Native _native;

	private DefaultMutableTreeNode node;
	private tpdCommandLog clog;
	private int row = -1;
	private String m_stdoutMessages = null;
	private boolean flag = false;
	private String host;
	private String mountpoint; 

	/**
	 * The wizard opens only when the action runs, so the constructor only keeps the node.
	 */
	public vcdbaVirtualCopyMount(DefaultMutableTreeNode n) {
		node = n;
		_native = new vcdba_Native();
	}

	/**
	 * Runs the mount wizard, builds the mount command and runs it through the result dialog. On
	 * exit code 0 it updates the tree before the log row is marked successful.
	 */
	public void tpdActionPerformed(ActionEvent ae) {
		
    	wzpage = new mountVBMain(vcdbaView.getFrame(), node, "", null);
		if (wzpage == null)
			return;

		// if the user has pressed a 'cancel' button from mount wizard, dont proceed
		if (wzpage.whichButtonIsPressed() == 5)
			return; 

		// Host is kept in a field because postAction writes it into the volume nodes as the
		// mounted host.
		host = wzpage.getHostName();
		mountpoint = wzpage.getMountpoint();
		clog = tpdCommandLog.getInstance();

        String domainCommand = null;
		String cmd = null;

		String uo = (String) ((TPDtreeNode)node.getUserObject()).getHidObjAttValue("exch version");
		DefaultMutableTreeNode domain = (DefaultMutableTreeNode)node.getParent().getParent().getParent().getParent();
		domainCommand = exTreeUtility.getDomainCommand(node);
        
		// The domain suffix goes after the mount path, so the mount arguments come first and the
		// domain arguments last.
		cmd = exTreeUtility.mountVCCommandPath(node, host, mountpoint);
		cmd += domainCommand;
		vcdbaLog.getInstance().logMsg(5,(this.getClass()).toString(), "vcdbaVirtualCopyMount:tpdActionPerformed:mount cli:"+cmd);

		// The log row starts as in progress. Every path after this must close it with abort,
		// unknown, success or failure.
		row = clog.putLog(node, cmd, vcdbaRes.getLS("MNU.MOUNT_VC_TITLE",vcdbaExModulers.rb),
						vcdbaRes.getLS("LB.IN_PROGRESS",vcdbaExModulers.rb));

//  displays dialog to display commands used to mount a virtual copy
        vcdbaResultMain resultdlg = null;
		// The dialog gets the command with NONOTIFY appended, while the log row keeps the command
		// without it.
		resultdlg = new vcdbaResultMain(vcdbaView.getFrame(),vcdbaRes.getLS("MNU.MOUNT_VC_TITLE",vcdbaExModulers.rb),true,
                vcdbaRes.getLS("MNU.MOUNT_VC_TITLE",vcdbaExModulers.rb), "", cmd+exTreeUtility.NONOTIFY,
                vcdbaRes.getLS("DES.MOUNT_VC",vcdbaExModulers.rb),false,4,-1);
        
		// Button code 5 is cancel. The row is aborted and the tree is left unchanged.
		if (resultdlg.whichButtonIsPressed() == 5){
			clog.abort(row);
			return;
		}	
		clog.putResultMessages(row, resultdlg.getResultText());
		int status = resultdlg.getExitCode();

       // Command completed		
		if (status == -99)
			clog.unknown(row);// Agent Time out error. It is unknown whether the orignal status was success or fail
		else if (status == 0) { 
			m_stdoutMessages = resultdlg.getResultText();
			// The tree is updated before the row is marked successful.
			postAction();
			clog.success(row);
		}
		else
			clog.failure(row);
		
	}

	/**
	 * Updates the tree after a successful mount. Only volume and timestamp nodes are changed; any
	 * other signature only gets a repaint.
	 */
	public void postAction() {
			exImageGenerator iG = exImageGenerator.getInstance();
			TPDtreeNode tn = (TPDtreeNode) node.getUserObject();
	        String sig = tn.getSignature();
				
			//if a volume node is selected
	        if(sig.equals("virtual volume node")) {
				String attr = vcdbaRes.getLS("TBL.COL_MOUNTED_HOST",vcdbaExModulers.rb);
				tn.updateValue(node, attr, this.host);
				
				attr = vcdbaRes.getLS("TBL.COL_VC_STATUS",vcdbaExModulers.rb);
				// The status must be set to Mounted before GetMountStatus runs, so the summary
				// counts this volume as mounted.
				tn.updateValue(node, attr, "Mounted");
				
				tn.setObjectIcon(iG.getIcon("VCMOUNTED")); //update volume icon as mounted.
				
				//get mount status
			    String ms = GetMountStatus();
 
			    // The parent timestamp node holds the mount status and icon for the whole virtual
			    // copy.
			    TPDtreeNode dumTP = (TPDtreeNode) ((DefaultMutableTreeNode) this.node.getParent()).getUserObject();
			    dumTP.setHiddenObject("mount status", ms);        	
			    
			    //update icon for timestamp node to reflect mount status and validate status.
			    String vStatus = (String)tn.getHidObjAttValue("validate status");
			    String iconKey = "";
			    if (ms.equals("Mounted"))
			    	iconKey = "VCMOUNTED";
			    else if (ms.equals("Partially Mounted"))
			    	iconKey = "VCPARTMOUNT";
			    else {
			    	// Any status other than Mounted or Partially Mounted uses the promote icon. On
			    	// Exchange 2007 an explicit false promotableVC selects the plain icon instead;
			    	// a null value keeps the promote icon.
			    	iconKey = "VC_PROMOTE";
			    	//for Exchange 2007, this virtual copy may be an illegal promotion candidate.
			    	Boolean isPromotable = (Boolean) tn.getHidObjAttValue("promotableVC");
			    	if (exTreeUtility.isExchange2007() && isPromotable != null && (!isPromotable))
			    		iconKey = "VC";
			    }      
			    String key = exTreeUtility.updateValidateIcon(iconKey, vcdbaExBaseNode.convertValidateStatus(vStatus));
		        
			    dumTP.setObjectIcon(iG.getIcon(key));	        	

	        }
	        
	      //if a virtual copy timestamp node is selected
	        else if(sig.equals("virtual copy timestamp node")) {     	
	            // modify tree nodes -- only child volume node that has *not* been mounted will have updates
	        	int volcount = this.node.getChildCount();
	            
	        	// Mounting at timestamp level marks the whole copy Mounted, whatever the
	        	// children's states were.
	        	tn.setHiddenObject("mount status", "Mounted"); //set mount state for virtual copy		
				
				//update icon for timestamp node to reflect mount status and validate status.
			    String vStatus = (String)tn.getHidObjAttValue("validate status");
			    String iconKey = "VCMOUNTED";
			    int vs = 0;
			    // A null or empty validate status counts as 0. A non-numeric value makes parseInt
			    // throw.
			    if ((vStatus != null) && (!vStatus.isEmpty()))
			    	vs = Integer.parseInt(vStatus); //get validate status of this timestamp
			    String key = exTreeUtility.updateValidateIcon(iconKey, vs);
				tn.setObjectIcon(iG.getIcon(key));
				
	          //update volume node attributes and icon where the volume is child to timestamp node
	            TPDtreeNode volNode;
	            // Only children not already Mounted are updated. They get the timestamp's icon
	            // key, which carries the validate state.
	            for (int idx = 0; idx < volcount; idx++) {
	                volNode = (TPDtreeNode) ((DefaultMutableTreeNode) this.node.getChildAt(idx)).getUserObject();
	                //update mounted host and mount status of volume
	                if(!((String)volNode.getObjectAttributeValue(vcdbaRes.getLS("TBL.COL_VC_STATUS",vcdbaExModulers.rb))).equalsIgnoreCase("Mounted")) {
	                	String attr = vcdbaRes.getLS("TBL.COL_MOUNTED_HOST",vcdbaExModulers.rb);
	                	volNode.updateValue(node, attr, this.host);
	                	attr = vcdbaRes.getLS("TBL.COL_VC_STATUS",vcdbaExModulers.rb);
	                	volNode.updateValue(node, attr, "Mounted");
	                	volNode.setObjectIcon(iG.getIcon(key));
	                }

	            }
	        }
	        
	        vcdbaConsole.getVcdbaConsole().getVcdbaView().repaintTree(); 
	    }

	    /**
	     * Summarises the status of the volume nodes under this node's parent. Exactly one token
	     * returns that status. Any other count, including no volumes, returns "Partially Mounted".
	     * Example: Mounted, Mounted, Unmounted gives "Mounted Unmounted", which is 2 tokens, so
	     * the result is "Partially Mounted".
	     */
	    public String GetMountStatus() {

	        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) this.node.getParent();

	        int volCount = parent.getChildCount();
	        DefaultMutableTreeNode volNode = null;
	        TPDtreeNode vol = null;

	        Object obj = null;  
	        String statusString = "";
	        String attr = null;
	        for (int idx = 0; idx < volCount; idx++) {
	            volNode = (DefaultMutableTreeNode) parent.getChildAt(idx);
	            vol = (TPDtreeNode) volNode.getUserObject();
	            if(vol.getSignature().equals("virtual volume node")){
	            	attr = vcdbaRes.getLS("TBL.COL_VC_STATUS",vcdbaExModulers.rb);
	            	obj = vol.getObjectAttributeValue(attr);
	            	String vcStatus = (String) obj;
	            	// A status is skipped only when it equals the whole accumulated string, so
	            	// repeats after a second status are appended again. Any count above one still
	            	// gives the same result.
	            	if (!statusString.equalsIgnoreCase(vcStatus)) {
	            		//construct virtual copy status
	            		statusString = statusString + " " + vcStatus;
	            		statusString = statusString.trim();
	            	}
	            }
	        }

	        statusString = statusString.trim();
	        StringTokenizer sk = new StringTokenizer(statusString, " ");
	        // if there are two different state, we declare virtual copy to be partially mounted
	        int count = sk.countTokens();
	        if (count == 1) return statusString;
	        
	        statusString = "Partially Mounted";
	        return statusString;
	    }

		
}
