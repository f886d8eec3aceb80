/*
 * Builds a task manager wizard sized 600 by 500 with a single page and opens it from inside the
 * constructor through showWizard. An app value of 3 selects taskManagerOraPage, and any other
 * value selects the base page. Closing the window goes through gotoCancel.
 */
package com.zennoro.vcdba.console.Dialogs.taskManager;

import com.zennoro.vcdba.console.wizard.vcdbaWizard;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.tree.DefaultMutableTreeNode;

public class taskManagerMain extends vcdbaWizard {

	taskManagerPage dlg = null;
	
	public taskManagerMain
		(Frame p, DefaultMutableTreeNode node, int app,String taskHead, String script)
	{
		super(p, true, taskHead);
		setWzSize(600, 500);
		
		if(app==3){
			dlg = new taskManagerOraPage(node, app, taskHead, script);
		}
		else{
			dlg = new taskManagerPage(node, app, taskHead, script);
		}
		
		addPage(dlg);
		
		addWindowListener(new WindowAdapter()
	      { 
			public void windowClosing(WindowEvent evt) 
			{
				taskManagerMain.this.gotoCancel();
			}	
		});	
		
		showWizard();
	}	

}
