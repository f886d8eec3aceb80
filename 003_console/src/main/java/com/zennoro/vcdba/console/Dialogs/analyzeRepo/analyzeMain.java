/*
 * Wraps the analyze page and a scheduling page in a two-page wizard, links them as Analyze then
 * Schedule Page, and shows it from the constructor. Afterwards getCmd builds the command line from
 * the base command and the choices made on the analyze page.
 */
package com.zennoro.vcdba.console.Dialogs.analyzeRepo;

import com.zennoro.vcdba.console.Dialogs.schedulerWizardPage.scheduleTaskPage;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.vcdbaWizard;

import java.awt.Frame;

import javax.swing.tree.DefaultMutableTreeNode;

public class analyzeMain extends vcdbaWizard {
	private analyzeDialog page1 = null;
	private scheduleTaskPage page2 = null;

	public static String analyzePage = "Analyze Page";

	private String cliCmd;
	private static String CMD_SWITCH_INSERV = " -inserv ";
	private static String CMD_SWITCH_SYNC = " -sync -f";
	private int appType;
	
	public analyzeMain(Frame owner, DefaultMutableTreeNode selectedNode,
			String selectedSG, int appType, String command) {
		super(owner,true, vcdbaRes.getLS("MNU.ANALYZE_REPO_TITLE",
				vcdbaRes.rb));
		
		this.cliCmd = command;
		this.appType = appType;
		page1 = new analyzeDialog(vcdbaView.getFrame(), selectedNode,
				selectedSG, appType);
		addPage(analyzePage, page1);
		page1.setPreviousPageID(null);
		page1.setOwnerWizard(this);
		// This ID must equal the key used in addPage below and the value returned by
		// analyzeDialog.wzNext.
		page1.setNextPageID("Schedule Page");
		
		page2 = new scheduleTaskPage(selectedNode, 1, null, this);
		page2.setOwnerWizard(this);
		addPage("Schedule Page", page2);
		page2.setPreviousPageID(analyzePage);
		page2.setNextPageID(null);
		setWzSize(400, 260);
		setLocationRelativeTo(owner);
		showWizard();
	}

	public scheduleTaskPage getSchedulerPage() {
		return page2;
	}

	public String getSelectedInServ() {
		return page1.getSelectedInServ();
	}

	public boolean isSyncUpRepo() {
		return page1.isSyncUpRepo();
	}
	

	/**
	 * Only appType 3 builds a command; other types return an empty string. For example, base
	 * "cmd", InServ "s1" and sync checked give "cmd -inserv s1 -sync -f". The -inserv switch is
	 * skipped when no name is selected or the name is empty.
	 */
	public String getCmd() {
		StringBuilder command = new StringBuilder();

		// the command is only built for app type 3
		if (appType == 3) {
			
			command.append(this.cliCmd);
			if (getSelectedInServ() != null
					&& getSelectedInServ().length() > 0) {
				command.append(analyzeMain.CMD_SWITCH_INSERV
						+ getSelectedInServ());
			}

			if (isSyncUpRepo()) {
				command.append(analyzeMain.CMD_SWITCH_SYNC);
			}
			
		}
		
		return command.toString();
	}

	
}
