/*
 * Regenerates the backup history XML file on the backup host, then rebuilds the console tree under
 * the server node. rebuildXMLFile forms the command-line call from the backup host name and runs
 * it through a result dialog. It maps the dialog's exit code to 0, 1 or -1. When a tree node was
 * supplied, it also records the command and its outcome in the command log. tpdActionPerformed
 * runs the rebuild first, then walks to the node signed "MS SQL Server node", drops its children
 * and reloads them through SQLBaseNode.
 */
package com.zennoro.vcdba.sql.menu;

import com.zennoro.vcdba.console.common.ITPDProcAction;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.common.statusBar;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.util.vcdbaSecure;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.anishow;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;
import com.zennoro.vcdba.sql.SQLBaseNode;
import com.zennoro.vcdba.sql.SQLModulers;
import com.zennoro.vcdba.sql.data.GlobalData;
import com.zennoro.vcdba.sql.util.SQLUtils;

import java.awt.event.ActionEvent;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class provides the capability for the user to re-generate the backup history xml file.
 */

public class vcdbaVirtualCopyXMLRebuild implements ITPDaction, ITPDProcAction {
	/**
	 * Node the action started from; when null, rebuildXMLFile writes nothing to the command log.
	 */
	private DefaultMutableTreeNode                node;
	private anishow                               ani = null;
	private tpdCommandLog                         clog;
	/**
	 * Log row from putLog, used to attach result text and status later; stays -1 without a node.
	 */
	private int                                   row = -1;
	private String                                m_stdoutMessages = null;
	private boolean                               flag = false;
	private GlobalData                            gData;

	DefaultMutableTreeNode                        mainNode = null;
	TPDtreeNode                                   nodeObject = null;
	DefaultMutableTreeNode                        instanceNode = null;
	DefaultMutableTreeNode                        serverNode = null;
	TPDtreeNode                                   serverNodeObject = null;
	TPDtreeNode                                   instanceNodeObject = null;

	/**
	 * Only stores the node; the rebuild runs later, when tpdActionPerformed is called.
	 */
	public vcdbaVirtualCopyXMLRebuild(DefaultMutableTreeNode node)
	{
		this.node = node;
	}

	/**
	 * Runs the rebuild right away with node null, so no command-log entry is made.
	 */
	public vcdbaVirtualCopyXMLRebuild()
	{
		this.node = null;
		rebuildXMLFile();
	}

	public void tpdActionPerformed(ActionEvent event) {
		String signature;
		int    nChild;

		// The return value is ignored, so the tree is reloaded even after a failed rebuild.
		rebuildXMLFile();

		// get the selected object signature to
	    // determine against which level of object I gotta do
	    if (node.getUserObject() instanceof TPDtreeNode) {
	    	// must be a server node object
	    	mainNode = node;
	    }
	    else {
	    	// could be any leave node
	    	mainNode = (DefaultMutableTreeNode)node.getParent();
	    }
	    // check for MS SQL Server node
	    nodeObject = (TPDtreeNode)mainNode.getUserObject();
	    signature = nodeObject.getSignature();

	    // When the server node is found directly, the selected node's first child becomes the node
	    // whose children are rebuilt.
	    if (signature.equalsIgnoreCase("MS SQL Server node")) {
	    	mainNode = (DefaultMutableTreeNode)node.getChildAt(0);
	    	nodeObject = (TPDtreeNode)mainNode.getUserObject();
	    	signature = nodeObject.getSignature();
	    }
	    else if (!signature.equalsIgnoreCase("MS SQL Server node")){
	    	// search upward the parent until find the main root node
        	while (!signature.equalsIgnoreCase("MS SQL Server node")){
        	   if (mainNode == null) return;
        	   mainNode = (DefaultMutableTreeNode)mainNode.getParent();
        	   nodeObject = (TPDtreeNode)mainNode.getUserObject();
           	   signature = nodeObject.getSignature();
        	}
	    }

	    nChild = mainNode.getChildCount();

        // Removes children from the last index down, so each remaining child's index stays valid
        // while earlier ones are removed.
        for (int i=nChild-1; i >= 0; i--) {
        	nodeObject.remove((DefaultMutableTreeNode)mainNode.getChildAt(i));
        }
        // reload the any new instance
        new SQLBaseNode(nodeObject,false);

        // Reports each freshly loaded child so the tree under mainNode shows it.
        for (int i=0; i < nodeObject.getChildrenCount(); i++) {
      	  nodeObject.fireAddedTPDObjects(mainNode, (TPDtreeLeafNode)nodeObject.getChildAt(i));
        }
	}
	/**
	 * Rebuild the XML browse/history file for the backup host
	 * @return 0 = unknown result, 1 = successfully, -1 = failure
	 */
	public int rebuildXMLFile() {
		// Stays 0 when the exit code is -99, meaning the outcome is unknown.
		int retval=0;
		// get cli command
		vcdbaSecure vSec = new vcdbaSecure();
        // backup host name
        String hostname = vSec.getbkuphostname();
		String cliCommand = SQLUtils.cliCreateXMLCommand(hostname);

		// Logging happens only with a tree node; the row returned here keys every later log
		// update.
		if (node != null) {
			clog = tpdCommandLog.getInstance();
			row=clog.putLog(node, cliCommand, vcdbaRes.getLS("MNU.REBUILD_XML_TITLE",SQLModulers.rb));
		}

		statusBar sbar = statusBar.getInstance();
		// The wait logo stays up while the dialog runs and is reset once it returns.
		sbar.setWaitLogo();

		vcdbaResultMain pm = new vcdbaResultMain(vcdbaView.getFrame()
					                         , vcdbaRes.getLS("MNU.REBUILD_XML_TITLE",SQLModulers.rb)
					                         , true
					                         , vcdbaRes.getLS("MNU.REBUILD_XML_TITLE",SQLModulers.rb)
					                         , ""
					                         , cliCommand
					                         , vcdbaRes.getLS("DES.REBUILD_XML",SQLModulers.rb)
					                         , false
					                         , 1
					                         , -1);
		// The result text and exit code are read only after this call.
		pm.whichButtonIsPressed();
		sbar.resetLogo();

		if (node != null) {
			clog.putResultMessages(row,pm.getResultText());
		}

		 // For example, exit 0 gives 1 and a success entry, -99 gives 0 and an unknown entry, and
		 // any other code, such as 2, gives -1 and a failure entry.
		 int ecode = pm.getExitCode();
		 if (ecode == -99) {
			if (node != null) {
			    clog.unknown(row);
		    }
		 }
		else if (ecode == 0) {
 		     m_stdoutMessages = pm.getResultText();

			 retval = 1;
			 if (node != null) {
			     clog.success(row);
			 }

			 // Called only after a zero exit code; it does nothing in this class.
			 postAction();
		 }
	 	 else {
		    retval = -1;
	    	if (node != null) {
				clog.failure(row);
		    }
	 	 }

		return retval;
	}

	public void cancelAction() {
	}

	public void failAction(int exitValue, String stdErrorMessages) {
		// Shows the error output on a new line in the wizard's info text.
		ani.setInfoText("\n"+stdErrorMessages);
	}

	public void onAction() {
		ani.showWizard();
	}

	public void postAction() {
	}

	public boolean preAction() {
		return true;
	}

	/**
	 * Records success and keeps the output, then shows it and switches the wizard's buttons.
	 */
	public void successAction(int exitValue, String stdoutMessages) {
	 	 flag = true;
		 m_stdoutMessages = stdoutMessages;
		 ani.setInfoText("\n"+ stdoutMessages);
		 ani.toggleButtons();
	}

	public void warningAction(int exitValue, String warningMessage) {
		 // do nothing
	}
}
