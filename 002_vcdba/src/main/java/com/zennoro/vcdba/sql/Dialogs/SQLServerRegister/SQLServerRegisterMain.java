/*
 * Wraps SQLServerRegisterDialog in a single-page vcdbaWizard that the constructor builds, sizes
 * and shows. It then exposes the page's registration list and a count of checked entries.
 */
package com.zennoro.vcdba.sql.Dialogs.SQLServerRegister;

import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.vcdbaWizard;
import com.zennoro.vcdba.sql.SQLModulers;

import java.awt.Frame;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class SQLServerRegisterMain extends vcdbaWizard
{
	SQLServerRegisterDialog	dlg	= null;

	public SQLServerRegisterMain(Frame p, DefaultMutableTreeNode node, List<Object[]> l)
	{
		super(p, true, vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_TITLE", SQLModulers.rb));


		dlg = new SQLServerRegisterDialog(node, l);

		setWzSize(500, 506);

		addPage(dlg);
		showWizard();
	}

	/**
	 * Counts records whose first element is Boolean true, so flags true, false, true give 2. It
	 * reads the list directly, not the table.
	 */
	public int getNumberOfRegServers()
	{
		List<Object[]> rdata = dlg.getRegData();
		Object[] rec = null;
		int retval = 0;

		for (int i = 0; i < rdata.size(); i++)
		{
			rec = rdata.get(i);
			if ((Boolean) rec[0]) retval++;
		}

		return retval;
	}
	
	public void updateTable()
	{
		dlg.updateTable();
	}

	public List<Object[]> getRegData()
	{
		return dlg.getRegData();
	}

	/**
	 * Forwards to the page, which dlg holds from the constructor on.
	 */
	public void dump(String aname, List<Object[]> idata, boolean trueHostOnly)
	{
		if (dlg != null)
			dlg.dump(aname, idata, trueHostOnly);
		else
			System.out.println("SQLServerRegisterMain::dump()--> dlg==NULL");
	}
}
