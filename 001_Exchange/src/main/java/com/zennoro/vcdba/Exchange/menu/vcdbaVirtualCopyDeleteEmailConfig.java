/*
 * Deletes the email configuration file of a virtual copy tree node after the user confirms a
 * warning, and reports the outcome in a dialog. The path comes from
 * exTreeUtility.getEmailConfigPath. Only when the file exists is it deleted and postAction run,
 * which re-selects the current tree path so the view refreshes. A missing file gives a warning and
 * leaves the tree alone.
 */
package com.zennoro.vcdba.Exchange.menu;

import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaConsole;
import com.zennoro.vcdba.console.vcdbaView;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class vcdbaVirtualCopyDeleteEmailConfig implements ITPDaction
{	
	private DefaultMutableTreeNode node = null;
    private String serverName = null;
    private String dbName = null;
    TPDtreeNode instanceNodeObject=null;
	
	public vcdbaVirtualCopyDeleteEmailConfig(DefaultMutableTreeNode node)
	{
		this.node = node;
		// The node must have a grandparent, taken as the server node whose object name is stored
		// with the node's own name.
		DefaultMutableTreeNode exchangeServer = (DefaultMutableTreeNode) node.getParent().getParent();
		serverName = ((TPDtreeNode)exchangeServer.getUserObject()).getObjectName();		
		dbName = ((TPDtreeNode)node.getUserObject()).getObjectName();	 
		
	}	
	
	   public void tpdActionPerformed(ActionEvent evt)
	   {
	       int performAction = JOptionPane.showConfirmDialog(null,
		           vcdbaRes.getLS("MSG.VIRTUALCOPY_DELETE_EMAIL_CONFIG_WARN", vcdbaExModulers.rb),
				   vcdbaRes.getLS("TIT.VIRTUALCOPY_DELETE_EMAIL_CONFIG_WARN", vcdbaExModulers.rb),
				   JOptionPane.OK_CANCEL_OPTION,
	   			   JOptionPane.WARNING_MESSAGE);
           
           
		   // Any answer but OK, including closing the dialog, leaves the file untouched.
		   if ( performAction != JOptionPane.OK_OPTION)
		   {
		   	return;
		   }
				    
 			String configPath = exTreeUtility.getEmailConfigPath(node);    
 			
        	File file = new File(configPath); 
			if (file != null && file.exists())
			{
				file.delete();
				
				JOptionPane.showMessageDialog(
						null,
						vcdbaRes.getLS("MSG.VIRTUALCOPY_DELETE_EMAIL_CONFIG_INFO", vcdbaExModulers.rb),
						vcdbaRes.getLS("TIT.VIRTUALCOPY_DELETE_EMAIL_CONFIG_INFO", vcdbaExModulers.rb), 
						JOptionPane.INFORMATION_MESSAGE);
							
				postAction();
			}
			else
			{
				JOptionPane.showMessageDialog(
						null,
						vcdbaRes.getLS("MSG.VIRTUALCOPY_DELETE_EMAIL_CONFIG_WARN2", vcdbaExModulers.rb),
						vcdbaRes.getLS("TIT.VIRTUALCOPY_DELETE_EMAIL_CONFIG_WARN", vcdbaExModulers.rb), 
					    JOptionPane.WARNING_MESSAGE);		
			}			    	
	   }//end of action	

	   public void postAction()
		{

		    vcdbaView view = vcdbaConsole.getVcdbaConsole().getVcdbaView();
			//get the selected object
			TreePath treePath = (view.getTpdTree().getTree()).getSelectionPath();
			// With nothing selected there is no path to re-select, so no refresh happens.
			if (treePath != null)
			{
				// following code merely ensures that right-pane table is
				// refreshed in the GUI 
				(view.getTpdTree().getTree()).removeSelectionPath(treePath);
			    (view.getTpdTree().getTree()).setSelectionPath(treePath);
			}
	}	
}
