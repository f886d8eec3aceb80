/*
 * Wraps a single server-registration page in a wizard window and forwards queries to that page.
 * The constructor builds the page from the tree node, servers and mailbox databases, sizes the
 * wizard, adds the page and shows it, so every other method reads state the page holds after that
 * call.
 */
package com.zennoro.vcdba.Exchange.Dialogs.ServerRegister;

import com.zennoro.vcdba.Exchange.objects.vcdbaExchangeServer;
import com.zennoro.vcdba.Exchange.objects.vcdbaMailboxDB2010;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.vcdbaWizard;

import java.awt.Frame;

import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaServerRegisterMain extends vcdbaWizard
{

	vcdbaServerRegisterDialog dlg = null;
	
	public vcdbaServerRegisterMain( Frame frmWin , DefaultMutableTreeNode node , vcdbaExchangeServer[] exservers , vcdbaMailboxDB2010[] regDBs)
	{
		super (frmWin, true, vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_TITLE", vcdbaExModulers.rb));
		
		dlg = new vcdbaServerRegisterDialog( node , exservers , regDBs);
		
		setWzSize( 600 , 540 );
		
		addPage(dlg);
		
		showWizard();		
	}
	
	/**
	 * Counts rows of the first table from getRegData whose column 0 holds true; each cell there
	 * must be a Boolean for the cast to succeed.
	 */
	public int getNumberOfRegServers()
	{
		Object[][][] out = dlg.getRegData();
		
		int cnt = 0;
		
		for( int r=0; r<out[0].length; r++ )
			if ( ((Boolean)out[0][r][0]).booleanValue()) 
				cnt++;
		
		return cnt;
	}
	
	public void updateTable()
	{
		dlg.updateTable();
	}
	
	public Object[][][] getRegData()
	{
		return dlg.getRegData();
	}
	
	public void dump( String action , Object[][] in )
	{
		if ( dlg != null)
			dlg.dump( "vcdbaServerRegisterMain::dump()-> " + action , in );
		else
			System.out.println ( "dlg is not yet initialize");
	}
}
