/*
 * Opens a one-page wizard sized 600 by 550. It uses taskManagerOraPage when OsType is 3 and
 * taskManagerPage otherwise, and shows the wizard from the constructor.
 */
package com.zennoro.vcdba.console.Dialogs.taskManager;

import com.zennoro.vcdba.console.wizard.vcdbaWizard;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.tree.DefaultMutableTreeNode;

public class taskManagerMain extends vcdbaWizard
{
	taskManagerPage	dlg	= null;

	public taskManagerMain(Frame parentFrame, DefaultMutableTreeNode o, int OsType, String Title, String SubTitle)
	{
		super(parentFrame,true,Title);
		this.setWzSize(600, 550);
		
		if (OsType==3)
			dlg = new taskManagerOraPage(o,OsType,Title,SubTitle);
		else
			dlg = new taskManagerPage(o,OsType,Title,SubTitle);			
		
		addPage(dlg);
		
		// Closing the window is handled by gotoCancel.
		super.addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent event)
				{
					gotoCancel();
				}
			});
		
		this.showWizard();
	}

}
