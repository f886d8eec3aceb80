/*
 * Opens a wizard with a single vcdbaInstanceRegisterDialog page built from the given list. The
 * title is the instance-description label followed by " for [server]", so server SRV1 gives "...
 * for [SRV1]". getTable, updateTable and dump pass straight through to that page.
 */
package com.zennoro.vcdba.sql.Dialogs.SQLServerRegister;

import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.vcdbaWizard;
import com.zennoro.vcdba.sql.SQLModulers;

import java.util.List;

import javax.swing.JTable;

public class vcdbaInstanceRegisterMain extends vcdbaWizard {

	vcdbaInstanceRegisterDialog dlg = null;
	
	public vcdbaInstanceRegisterMain(String serverName,List<Object[]> data ) {
		super(null, true, vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_INSTANCE_DESC_TITLE",SQLModulers.rb) + " for ["+ serverName +"]") ;
		dlg = new vcdbaInstanceRegisterDialog(data);
		setWzSize(400, 430);
		addPage(dlg);
		// Shows wizard
		showWizard();

	}
	
	public JTable getTable()
	{
		return dlg.getTable();
	}
	public int updateTable()
	{
		return dlg.updateTable();
	}
	
	public void dump(String aname,List<Object[]> idata)
	{
		dlg.dump(aname, idata);
	}
}
