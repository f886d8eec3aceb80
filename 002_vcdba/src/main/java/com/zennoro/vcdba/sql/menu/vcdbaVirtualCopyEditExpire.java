/*
 * Changes the expiration time of one virtual copy. Each run builds a nodeModular from the tree
 * node, which yields the server, instance, database and timestamp. The wizard opens with the
 * policy's expiration, and the hours chosen there go into the edit-expiration command line. That
 * line is logged, run in a modal result window and given a status from its exit code. On success,
 * postAction refreshes the instance's virtual copy management folder before the log row is marked.
 */
package com.zennoro.vcdba.sql.menu;

import com.zennoro.vcdba.console.Dialogs.policyWizard.VCDBAEditExpirationMain;
import com.zennoro.vcdba.console.TaskScheduler.SchedulerConstants;
import com.zennoro.vcdba.console.common.ITPDProcAction;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.common.statusBar;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;
import com.zennoro.vcdba.console.wizard.wzActionPanel;
import com.zennoro.vcdba.sql.SQLModulers;
import com.zennoro.vcdba.sql.data.PolicyInfo;
import com.zennoro.vcdba.sql.util.SQLUtils;
import com.zennoro.vcdba.sql.util.nodeModular;

import java.awt.event.ActionEvent;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Menu action of a virtual copy (TS or Instance TS node): edits its expiration time with the
 * console's wizard, starting from the policy's expiration, then re-reads the virtual copies.
 */
public class vcdbaVirtualCopyEditExpire implements ITPDaction, ITPDProcAction {

	private DefaultMutableTreeNode node;
	/**
	 * Set anew by each tpdActionPerformed; postAction reads it, so postAction only works after
	 * tpdActionPerformed has run at least once.
	 */
	private nodeModular nModular;

	public vcdbaVirtualCopyEditExpire(DefaultMutableTreeNode node) {
		this.node = node;
	}

	public void tpdActionPerformed(ActionEvent evt) {
		nModular = new nodeModular(node);
		String serverName = nModular.getServerName();
		String instanceName = nModular.getInstanceName();
		// The expiration read from the policy for this server and instance (PolicyInfo.BOTH) is
		// the value the wizard starts with.
		int expiration = new PolicyInfo(serverName, instanceName, PolicyInfo.BOTH).getExpiration();
		// RMS is the database-server application; there is no retention (virtual lock) here
		VCDBAEditExpirationMain wz = new VCDBAEditExpirationMain(vcdbaView.getFrame(), node, SchedulerConstants.RMS, 365 * 5 * 24,
				expiration, false);
		// Only Cancel stops here; any other button goes on to build and run the command.
		if (wz.whichButtonIsPressed() == wzActionPanel.CANCEL_BUTTON) {
			return;
		}
		// The database name and timestamp come from the node's place in the tree; for the instance
		// copy in the tests, typing 24 logs a line of the form setvc -s "SQLCLU1" -t ... -exp 24h.
		String cliCommand = SQLUtils.cliEditExpirationCommand(serverName, instanceName,
				nModular.getDatabaseName(), nModular.getTimeStamp(), wz.getExpirationValueInHours(),
				vcdbaRes.getLS("LB.WZ_EXPIRE_HOURS", SQLModulers.rb));
		String title = vcdbaRes.getLS("MNU.VIRTUALCOPY_EDIT_EXPIRATION", SQLModulers.rb);
		tpdCommandLog clog = tpdCommandLog.getInstance();
		int row = clog.putLog(node, cliCommand, title);
		statusBar sbar = statusBar.getInstance();
		sbar.setWaitLogo();
		vcdbaResultMain pm = new vcdbaResultMain(vcdbaView.getFrame(), title, true, title, "",
				cliCommand + SQLUtils.CLI_NONOTIFY, vcdbaRes.getLS("DES.EDIT_EXPIRATION_VC", SQLModulers.rb), false, 1, -1);
		pm.whichButtonIsPressed();
		sbar.resetLogo();
		clog.putResultMessages(row, pm.getResultText());
		int ecode = pm.getExitCode();
		// An exit code of -99 is logged unknown, 0 refreshes the copies and then logs success, any
		// other code logs failure.
		if (ecode == -99) {
			clog.unknown(row);
		} else if (ecode == 0) {
			postAction();
			clog.success(row);
		} else {
			clog.failure(row);
		}
	}

	/** Re-reads the instance's virtual copy management folder from the repository. */
	public void postAction() {
		new vcdbaVirtualCopyRefresh(nModular.getVCMNode()).tpdActionPerformed(null);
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
