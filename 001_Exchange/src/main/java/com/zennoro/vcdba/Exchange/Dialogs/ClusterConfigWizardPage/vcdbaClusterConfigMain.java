package com.zennoro.vcdba.Exchange.Dialogs.ClusterConfigWizardPage;

import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.vcdbaWizard;

import java.awt.Frame;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Wizard dialog used to edit the Exchange cluster configuration.
 */
public class vcdbaClusterConfigMain extends vcdbaWizard {
	
     public vcdbaClusterConfigMain(Frame parent, DefaultMutableTreeNode node) {
	 super(parent, true, vcdbaRes.getLS("LB.WZ_CLUSTER_CONFIG_TITLE", vcdbaExModulers.rb));
	 
	 // Set components to be added to the wizard
	 vcdbaClusterConfigDialog c1 = new vcdbaClusterConfigDialog(node);
	 // The page reads the cluster configuration in its own constructor, so the fields are filled
	 // before showWizard.
	 addPage(c1);	
         
	 // Launch wizard window
	 showWizard();	
	 }
}
