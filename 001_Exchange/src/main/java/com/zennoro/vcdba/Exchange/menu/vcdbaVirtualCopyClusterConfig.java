/*
 * Opens the cluster configuration wizard for the stored tree node, over the main console frame,
 * whenever the menu action fires. It then reads which button closed the wizard, where code 5
 * stands for cancel; nothing further follows in either case.
 */
package com.zennoro.vcdba.Exchange.menu;

import com.zennoro.vcdba.Exchange.Dialogs.ClusterConfigWizardPage.vcdbaClusterConfigMain;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.vcdbaView;

import java.awt.event.ActionEvent;

import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaVirtualCopyClusterConfig implements ITPDaction
{
	private DefaultMutableTreeNode node = null;	
	
	public vcdbaVirtualCopyClusterConfig(DefaultMutableTreeNode node)
	{
		this.node = node;
	}

	public void tpdActionPerformed(ActionEvent evt)
	{
		vcdbaClusterConfigMain configPage = new vcdbaClusterConfigMain(vcdbaView.getFrame(), node);
		if (configPage == null)
			return;
		int button = configPage.whichButtonIsPressed();
		//5 is the cancel button
		if (button == 5)
		{
			return;
		}
	}
}
