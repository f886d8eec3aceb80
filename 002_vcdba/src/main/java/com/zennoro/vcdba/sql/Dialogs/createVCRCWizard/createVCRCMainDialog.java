/*
 * Opens a single-page wizard that asks for a target server for the database selected in the tree.
 * The constructor sizes the window to half the screen width and a third of its height, sends
 * window closing to the wizard's cancel path, and then shows the wizard. After that,
 * getTargetServer reads the page's field.
 */
package com.zennoro.vcdba.sql.Dialogs.createVCRCWizard;

import com.zennoro.vcdba.console.wizard.vcdbaWizard;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.tree.DefaultMutableTreeNode;

public class createVCRCMainDialog extends vcdbaWizard {
	private createVCRCPage page = null;
	private String targetServer  = null;
	
	public createVCRCMainDialog(Frame owner, DefaultMutableTreeNode node, String title){
		super(owner, true, title);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		this.setWzSize(d.width/2, d.height/3);
		page = new createVCRCPage(this, node);
		addPage(page);
		
		this.addWindowListener( new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				gotoCancel();
			}
		});
		showWizard();
		
	}
	public String getTargetServer(){
		return page.getTargetServer();
	}
}
