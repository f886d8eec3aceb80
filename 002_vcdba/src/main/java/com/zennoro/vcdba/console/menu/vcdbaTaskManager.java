/*
 * Opens the task manager dialog for a tree node from a menu action, and separately runs a command
 * line as a child process, reporting whether it exited with status zero. The constructor keeps the
 * node and application number per instance but writes the script path into a static field, so
 * every instance shares the value from the last construction. tpdActionPerformed builds the dialog
 * from the stored node and application number; createTask does not depend on the dialog.
 */
package com.zennoro.vcdba.console.menu;

import com.zennoro.vcdba.console.Dialogs.schedulerWizardPage.scheduleTaskPage;
import com.zennoro.vcdba.console.Dialogs.taskManager.taskManagerMain;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaTaskManager implements ITPDaction {
	/**
	 * Tree node the task manager dialog is opened for; set by the constructor.
	 */
	DefaultMutableTreeNode node=null;
	
	
	public vcdbaTaskManager(DefaultMutableTreeNode node,String script,int app)
	{
		this.node=node;
		// Static, so constructing another instance replaces the path seen by all instances.
		vcdbaTaskManager.scriptPath=script;
		this.app=app;
	}
	
	/* (non-Javadoc)
	 * @see com.zennoro.vcdba.console.common.ITPDaction#tpdActionPerformed(java.awt.event.ActionEvent)
	 */
	public void tpdActionPerformed(ActionEvent e) {
		// The dialog gets the application frame as parent, the stored node and application number,
		// and a localized title.
		tMgr=new taskManagerMain
		(vcdbaView.getFrame(),
				this.node,this.app,
				vcdbaRes.getLS("TIT.TASK_MANAGER",vcdbaRes.rb),//Task Manager
				null);
		
		if(tMgr==null)
			return;
		
		// Button code reported by the dialog; code 5 ends the action at once.
		short p=tMgr.whichButtonIsPressed();
		if(p==5)
			return;
		
    }

    public void postAction() {
        
    }
    
	/**
	 * Runs cmd as one child process and waits for it; returns true only when the exit status is 0,
	 * false on any other status, on a start failure or on interruption.
	 */
	public boolean createTask(String cmd,String pas)
	{
		boolean success=false;
		try
		{
			// The command is split on runs of whitespace, so "a  b c" becomes three arguments and
			// no single argument can contain a space; stderr is merged into stdout and all output
			// is discarded, so the child never stalls on a full pipe.
			Process process = new ProcessBuilder(cmd.trim().split("\\s+")).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			int exitV=process.waitFor();
			if(exitV==0)
			{
				success=true;
			}
			vcdbaLog.getInstance().logMsg(6, this.getClass().toString(),vcdbaRes.getLS("MSG.ACROBIC_EDITOR_NOTFOUND",vcdbaRes.rb));
		}
		catch (IOException ioe)
		{
			System.out.println("Trouble Shoot IO exception "+ioe.getMessage());
			// Start failures (such as an unknown program) are shown to the user in a dialog with
			// the exception text.
			JOptionPane.showMessageDialog(null,vcdbaRes.getLS("MSG.ACROBIC_EDITOR_NOTFOUND",vcdbaRes.rb)+" "+ioe.getMessage());
		}
		catch (InterruptedException ie)
		{
			// Restores the interrupt flag for the caller; success stays false.
			Thread.currentThread().interrupt();
		}
		return success;
	}

    private static Preferences userRoot = Preferences.userRoot();
    private static Class userClass = userRoot.getClass();
    public static final int HKEY_CURRENT_USER = 0x80000001;
    public static final int HKEY_LOCAL_MACHINE = 0x80000002;
    private static Preferences systemRoot = Preferences.systemRoot();
    private static Method regOpenKey = null;
    private static Method regCloseKey = null;
    private static Method regQueryValueEx = null;

    public static final int REG_SUCCESS = 0;
    public static final int REG_NOTFOUND = 2;
    public static final int REG_ACCESSDENIED = 5;
    private static final int KEY_READ = 0x20019;
    private static String scriptPath=null;
    
    protected scheduleTaskPage schPage=null;
    protected String CLI=null;

    /**
     * Application number passed to the dialog; -1 until the constructor sets it.
     */
    protected int app=-1;
    protected taskManagerMain tMgr=null;
	}
