/*
 * Modal wizard holding a single status page. Creating the page starts its first update job at
 * once, before the wizard is sized, given the page and shown.
 */
package com.zennoro.vcdba.sql.Dialogs.SQLServerRegister;

import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.vcdbaWizard;
import com.zennoro.vcdba.sql.SQLModulers;
import com.zennoro.vcdba.sql.util.SQLSetting;

import java.awt.Frame;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class SQLServerConnectStatusMain extends vcdbaWizard {
	SQLServerConnectStatusDialog dlg = null;

	public SQLServerConnectStatusMain(Frame parent, DefaultMutableTreeNode node, SQLSetting s, List<Object[]> data, List<String> serverList) {
		super(parent, true, vcdbaRes.getLS("LB.WZ_SERVER_CONNECTION_TITLE", SQLModulers.rb));
		dlg = new SQLServerConnectStatusDialog(node, s, data, serverList);

		setWzSize(500, 486);
		addPage(dlg);
		
		showWizard();
	}
}
