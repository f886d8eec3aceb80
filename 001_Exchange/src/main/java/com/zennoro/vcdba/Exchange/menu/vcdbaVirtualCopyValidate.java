/*
 * Runs the validate action for a virtual copy selected in the console tree and shows the outcome
 * in the tree and in the command log. tpdActionPerformed builds the command from the node's hidden
 * attributes, logs it as in progress, and runs it through a result dialog. The exit code then
 * picks one of three log outcomes. On success postAction marks the node, and for a timestamp node
 * its children, as validated and mounted. On failure updateVCIconOnValidationFailure rolls a
 * previously validated, mounted timestamp node back to not tested. The methods share the context
 * node, host and log row through fields.
 */
package com.zennoro.vcdba.Exchange.menu;

import com.zennoro.vcdba.Exchange.Dialogs.createVCWizardPage.createVCMain;
import com.zennoro.vcdba.Exchange.util.exImageGenerator;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.Exchange.vcdba_Native;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaConsole;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaVirtualCopyValidate implements ITPDaction {

	/**
	 * Tree node the action was opened on; its user object is a TPDtreeNode, and that object's
	 * signature and hidden attributes decide what each method does.
	 */
	private DefaultMutableTreeNode node = null;
	private vcdba_Native _native = null;

	private createVCMain wzpage=null;
	
	private tpdCommandLog clog = null;
	/**
	 * Command log row returned by putLog; it stays -1 until tpdActionPerformed has logged the
	 * command, and all later status updates address this row.
	 */
	private int row = -1;
	/**
	 * Set only when a run exits with 0, to that run's result text.
	 */
	private String m_stdoutMessages = null;
	private boolean flag = false;
	/**
	 * Host name passed to the pre-2010 command builder; postAction also writes it into the
	 * mounted-host column of children that were not yet mounted.
	 */
	private String host;
	private String mountpoint;
	/**
	 * Keeps the context node for later calls; nothing runs until tpdActionPerformed is called.
	 */
	public vcdbaVirtualCopyValidate(DefaultMutableTreeNode cxtNode) {

	    this.node = cxtNode;
	    this._native = new vcdba_Native();
	}
	public void tpdActionPerformed(ActionEvent e) {

		// The hidden exch version attribute picks the command form: a value of 14 or more, such as
		// "14", uses the 2010 path, while null or a value such as "8" uses the older path with
		// host. A non-numeric value makes parseInt throw NumberFormatException.
		String exchangeversion = (String) ((TPDtreeNode)node.getUserObject()).getHidObjAttValue("exch version");
		String command = null;
		if(exchangeversion != null && Integer.parseInt(exchangeversion) >= 14)
			command = exTreeUtility.validateVC2010CommandPath(node);
		else
			command = exTreeUtility.validateVCCommandPath(node,host);
	
		String nbcomdArgs = exTreeUtility.getDomainCommand(node);
		
		// The domain arguments are appended with no separator, so any space needed between the
		// parts must come from the string getDomainCommand returns.
		command =command + nbcomdArgs;	
		
		
		//Create a tpdcommandlog object
		clog = tpdCommandLog.getInstance();
	    // Logs the command as in progress before it runs; the returned row is updated below with
	    // the result text and the final status.
	    row = clog.putLog(node, command, 
	            		  vcdbaRes.getLS("MNU.VALIDATE_VC_TITLE", vcdbaExModulers.rb), 
	            		  vcdbaRes.getLS("LB.IN_PROGRESS", vcdbaExModulers.rb));
	    
	    // Exit code and result text are read back from this dialog once it is constructed. The
	    // NONOTIFY suffix goes only to the dialog, not to the logged command.
	    vcdbaResultMain objNonModalDialog = new vcdbaResultMain(vcdbaView.getFrame(),
	    		vcdbaRes.getLS("MNU.VALIDATE_VC_TITLE", vcdbaExModulers.rb), 
	            true,
	            vcdbaRes.getLS("MNU.VALIDATE_VC_TITLE", vcdbaExModulers.rb), 
	            "", 
	            command + exTreeUtility.NONOTIFY,
	            vcdbaRes.getLS("DES.VALIDATE_VC", vcdbaExModulers.rb),
	            false, 
	            4, -1);
	
	
	    // The result text is stored for every exit code, before the final status is set.
	    clog.putResultMessages(row, objNonModalDialog.getResultText());
	    
	    int result = objNonModalDialog.getExitCode();
	    // An exit code of -99 is logged as unknown. An exit code of 0 updates the tree through
	    // postAction before success is marked. Any other code rolls the icons back and marks
	    // failure.
	    if (result == -99) {
	        //Operation Unknown
	        clog.unknown(row);
	    } else {
	        if (result == 0) {
	            m_stdoutMessages = objNonModalDialog.getResultText();
	            this.postAction();
	            clog.success(row);
	
	        } else {
	        	updateVCIconOnValidationFailure(node);
	            clog.failure(row);
	        }
	    }	
		
		
	}
	/**
	 * Marks the context node as validated after a successful run. Which nodes change depends on
	 * the node signature; for any other signature the method only repaints the tree.
	 */
	public void postAction() {
	
		
		 exImageGenerator exImageChangerUtil = exImageGenerator.getInstance();
		 TPDtreeNode node_object = (TPDtreeNode) node.getUserObject();
		 String signature = node_object.getSignature();
	
		 // For a volume node the validate status is stored in the parent's hidden attributes, not
		 // in the node itself.
		 if(signature.equals("virtual volume node")) {
				
			 String iconname = exTreeUtility.updateValidateIcon("VCMOUNTED", 1);
			 node_object.setObjectIcon(exImageChangerUtil.getIcon(iconname));
			 ((TPDtreeNode)((DefaultMutableTreeNode)node.getParent()).getUserObject()).setHiddenObject("validate status","1");
			
		}
		else if (signature.equals("virtual copy timestamp node")){
			int childCount=node.getChildCount();
			
			String iconname = exTreeUtility.updateValidateIcon("VCMOUNTED", 1);
			node_object.setObjectIcon(exImageChangerUtil.getIcon(iconname));
			String status_column = vcdbaRes.getLS("TBL.COL_VALIDATED", vcdbaExModulers.rb);
			node_object.setHiddenObject("validate status","1");
			node_object.updateValue(node,status_column, vcdbaRes.getLS("MSG.VALIDATE_SUCCESS", vcdbaExModulers.rb));
	
			TPDtreeNode node_child_object=null;
			// Each child gets the validated icon and the success text. A child whose VC status is
			// not Mounted (case ignored) is first set to Mounted on host. The status value is cast
			// and compared directly, so every child needs a VC status attribute.
			for (int i=0;i< childCount ;i++) {
				
				node_child_object = (TPDtreeNode)(((DefaultMutableTreeNode)node.getChildAt(i)).getUserObject());
				if (!((String)node_child_object.getObjectAttributeValue(vcdbaRes.getLS("TBL.COL_VC_STATUS", vcdbaExModulers.rb))).equalsIgnoreCase("Mounted")) {
					// set mounted status in child node
					String mount_column = vcdbaRes.getLS("TBL.COL_MOUNTED_HOST", vcdbaExModulers.rb);
					node_child_object.updateValue(node, mount_column, host);
					String status = vcdbaRes.getLS("TBL.COL_VC_STATUS", vcdbaExModulers.rb);
					node_child_object.updateValue(node, status, "Mounted");
				}
				node_child_object.setObjectIcon(exImageChangerUtil.getIcon(iconname));
				node_child_object.updateValue(node, status_column, vcdbaRes.getLS("MSG.VALIDATE_SUCCESS", vcdbaExModulers.rb));
									 
				
			}
	    }
		
		// Repaints after all attribute changes so the tree shows the new icons and values.
		vcdbaConsole.getVcdbaConsole().getVcdbaView().repaintTree();
	}	

	/**
	 * Summarizes the VC status of the volume nodes beside the context node, that is, the children
	 * of its parent. One common status is returned as is; anything else gives Partially Mounted.
	 */
	public String GetMountStatus()
	{
		DefaultMutableTreeNode Userparentnode=(DefaultMutableTreeNode)node.getParent();
		int childCount=Userparentnode.getChildCount();
		DefaultMutableTreeNode childnode=null;
		TPDtreeNode   child_object = null;
		String mountHost="";
		String mountstatus=null;
		for(int i=0; i< childCount; i++)
		{
			childnode =(DefaultMutableTreeNode) Userparentnode.getChildAt(i);
			child_object =(TPDtreeNode)childnode.getUserObject(); 
			if(child_object .getSignature().equals("virtual volume node"))
			{
				 mountstatus = (String) child_object.getObjectAttributeValue(vcdbaRes.getLS("TBL.COL_VC_STATUS", vcdbaExModulers.rb));
				 // Compares against the whole accumulated string, so a status is appended whenever
				 // it differs from that string. For example, Mounted then Mounted gives "Mounted",
				 // while Mounted then Dismounted gives "Mounted Dismounted".
				 if(!mountHost.equalsIgnoreCase(mountstatus))
				 {
					 mountHost = (mountHost+" "+mountstatus).trim() ;
				 }
			}
			mountstatus=null;
		}
		String newstring = mountHost.trim(); 
		 StringTokenizer strtkz= new StringTokenizer(newstring, " ");
        // Exactly one token means a single common status. Two or more tokens give Partially
        // Mounted, and so do zero tokens, which is the case when no volume node was found. A
        // single status that itself contains a space also counts as two tokens.
        if(strtkz.countTokens() == 1)
        	return newstring;
        else
        	return  "Partially Mounted" ;
	}
  
	/**
	 * Rolls validation back after a failed run, but only for a timestamp node whose hidden
	 * validate status is 1 and whose mount status is Mounted. Any other node is left unchanged
	 * apart from the repaint.
	 */
	private void updateVCIconOnValidationFailure(DefaultMutableTreeNode cxtNode) 
	{
		String iconname = "";
		TPDtreeNode userobj = (TPDtreeNode)cxtNode.getUserObject();
		String signature = userobj.getSignature();
		exImageGenerator imgChangerUtil = exImageGenerator.getInstance();
		DefaultMutableTreeNode childNode = null;
		int childCount = cxtNode.getChildCount();
		if(signature.equals("virtual copy timestamp node"))
		{
			
			String server=null;
			server = userobj.getHidObjAttValue("mount status") != null ? (String)userobj.getHidObjAttValue("mount status") : ""; 
			int status= -1;
			// A missing validate status counts as -1; a non-numeric one makes Integer.valueOf
			// throw NumberFormatException.
			status = userobj.getHidObjAttValue("validate status") != null ? Integer.valueOf((String)userobj.getHidObjAttValue("validate status")).intValue() : -1; 
			if(status==1 && server.equalsIgnoreCase("Mounted"))
			{
					
					iconname=exTreeUtility.updateValidateIcon("VCMOUNTED", -1);
					userobj.setObjectIcon(imgChangerUtil.getIcon(iconname));
					userobj.setHiddenObject("validate status","-1");
					userobj.updateValue(cxtNode, vcdbaRes.getLS("TBL.COL_VALIDATED", vcdbaExModulers.rb), vcdbaRes.getLS("MSG.VALIDATE_NOT_TESTED", vcdbaExModulers.rb));
					//update child
					for (int i=0;i< childCount ;i++) {
						childNode = (DefaultMutableTreeNode) (cxtNode.getChildAt(i));
						// userobj is reused for each child, so after the loop it refers to the
						// last child rather than to cxtNode.
						userobj = (TPDtreeNode)childNode.getUserObject();
						userobj.setObjectIcon(imgChangerUtil.getIcon(iconname));
						userobj.setHiddenObject("validate status","-1");
						userobj.updateValue(cxtNode, vcdbaRes.getLS("TBL.COL_VALIDATED", vcdbaExModulers.rb), vcdbaRes.getLS("MSG.VALIDATE_NOT_TESTED", vcdbaExModulers.rb));
					}
			}// end if status
			
		
		}//end of copy timestamp node
		
		vcdbaConsole.getVcdbaConsole().getVcdbaView().repaintTree();
	}
	


}
