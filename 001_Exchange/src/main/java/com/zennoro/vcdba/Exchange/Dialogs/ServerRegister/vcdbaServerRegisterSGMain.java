/*
 * Puts a vcdbaServerRegisterSGDialog page, built from the given list, into a 400 by 400 wizard
 * with no owner frame and shows it from the constructor; getTable then exposes that page's table
 * so callers can read which rows are checked.
 */
package com.zennoro.vcdba.Exchange.Dialogs.ServerRegister;

import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.vcdbaWizard;

import java.util.ArrayList;

import javax.swing.JTable;

public class vcdbaServerRegisterSGMain extends vcdbaWizard 
{

	vcdbaServerRegisterSGDialog dlg = null;
	
	public vcdbaServerRegisterSGMain( ArrayList sgData )
	{
		super (null , true, vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_SG_DESC_TITLE", vcdbaExModulers.rb));

		dlg = new vcdbaServerRegisterSGDialog( sgData );
		
		setWzSize( 400 , 400 );
		
		addPage(dlg);
		
		showWizard();
	}
	
	public JTable getTable()
	{
		return dlg.getTable();
	}
	
}
