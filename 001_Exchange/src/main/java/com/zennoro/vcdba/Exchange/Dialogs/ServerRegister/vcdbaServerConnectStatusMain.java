/*
 * Wizard holding one connection-status page: the constructor titles it from a localized string,
 * builds the page from the node and server data, sets the size to 500 by 486, adds the page and
 * shows it.
 */
package com.zennoro.vcdba.Exchange.Dialogs.ServerRegister;

import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.vcdbaWizard;

import java.awt.Frame;

import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaServerConnectStatusMain extends vcdbaWizard {

	vcdbaServerConnectStatusDialog dlg = null;


	public vcdbaServerConnectStatusMain(Frame frame,
												   DefaultMutableTreeNode node, Object[][] dat) {
		super(frame, true,vcdbaRes.getLS("LB.WZ_SERVER_CONNECTION_TITLE"
				, vcdbaExModulers.rb));

		
		dlg = new vcdbaServerConnectStatusDialog(node, dat);
		setWzSize(500, 486);
		addPage(dlg);

		showWizard();
	}
	

}
