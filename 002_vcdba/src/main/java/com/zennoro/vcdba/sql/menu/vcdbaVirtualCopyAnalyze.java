/*
 * Runs the repository analyze command for the server node it was built with. A dialog offers the
 * sync-up option, and the resulting command line goes into the command log. It then runs in a
 * modal result window, and the exit code decides the log row's status. On success, postAction
 * re-reads every child folder whose signature is "instances node" before the row is marked, so the
 * tree already shows the analyzed repository. The remaining ITPDProcAction callbacks do nothing,
 * and preAction always allows the action.
 */
package com.zennoro.vcdba.sql.menu;

import com.zennoro.vcdba.console.Dialogs.analyzeRepo.analyzeDialog;
import com.zennoro.vcdba.console.common.ITPDProcAction;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.common.statusBar;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;
import com.zennoro.vcdba.console.wizard.wzActionPanel;
import com.zennoro.vcdba.sql.SQLModulers;
import com.zennoro.vcdba.sql.util.SQLUtils;

import java.awt.event.ActionEvent;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Menu action of a server node: asks (with the sync-up option) whether to analyze the server's
 * repository, runs the analyze command and re-reads the server's instances from the repository.
 */
public class vcdbaVirtualCopyAnalyze implements ITPDaction, ITPDProcAction {

	/**
	 * The server node whose menu started the action; its user object is a TPDtreeNode whose object
	 * name is the server name passed to the dialog and to the command.
	 */
	private DefaultMutableTreeNode node;

	public vcdbaVirtualCopyAnalyze(DefaultMutableTreeNode node) {
		this.node = node;
	}

	public void tpdActionPerformed(ActionEvent evt) {
		String serverName = ((TPDtreeNode) node.getUserObject()).getObjectName();
		analyzeDialog dlg = new analyzeDialog(vcdbaView.getFrame(), node, serverName, vcdbaResultMain.RMS);
		// Any button but OK, including closing the dialog, ends the action before anything is
		// logged or run.
		if (dlg.whichButtonIsPressed() != wzActionPanel.OK_BUTTON) {
			return;
		}
		String cliCommand = SQLUtils.cliAnalyzeCommand(serverName, dlg.isSyncUpRepo());
		String title = vcdbaRes.getLS("MNU.VIRTUALCOPY_ANALYZE", SQLModulers.rb);
		tpdCommandLog clog = tpdCommandLog.getInstance();
		// putLog returns the log row that later receives the result text and the final status.
		int row = clog.putLog(node, cliCommand, title);
		statusBar sbar = statusBar.getInstance();
		sbar.setWaitLogo();
		vcdbaResultMain pm = new vcdbaResultMain(vcdbaView.getFrame(), title, true, title, "",
				cliCommand + SQLUtils.CLI_NONOTIFY, vcdbaRes.getLS("DES.ANALYZE_VC", SQLModulers.rb), false, 1, -1);
		pm.whichButtonIsPressed();
		sbar.resetLogo();
		clog.putResultMessages(row, pm.getResultText());
		int ecode = pm.getExitCode();
		// An exit code of -99 is marked unknown, 0 is marked success and any other code failure;
		// on 0 the tree is refreshed before the row turns to success.
		if (ecode == -99) {
			clog.unknown(row);
		} else if (ecode == 0) {
			postAction();
			clog.success(row);
		} else {
			clog.failure(row);
		}
	}

	/** Re-reads the server's "Instances" folder from the XML files. */
	public void postAction() {
		// Every child carrying that signature is refreshed, each through a new refresh action
		// given a null event.
		for (int i = 0; i < node.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
			if (((TPDtreeNode) child.getUserObject()).getSignature().equals("instances node")) {
				new vcdbaVirtualCopyRefresh(child).tpdActionPerformed(null);
			}
		}
	}

	public boolean preAction() {
		return true;
	}

	public void onAction() { }

	public void cancelAction() { }

	public void successAction(int exitValue, String stdoutMessages) { }

	public void failAction(int exitValue, String stdErrorMessages) { }

	public void warningAction(int exitValue, String warningMessage) { }
}
