/*
 * Creates a virtual copy of the selected database for a target server chosen in a wizard dialog.
 * tpdActionPerformed shows the dialog first and returns if it is cancelled. It then reads the
 * server, instance and database names from the tree and builds the CLI command with the chosen
 * target. The command runs through a modal result dialog and its outcome is written to the command
 * log. Unlike the plain create action, no copy-count policy is checked and the tree is not
 * refreshed afterwards.
 */
package com.zennoro.vcdba.sql.menu;

import com.zennoro.vcdba.console.common.ITPDProcAction;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.common.statusBar;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.XMLUtils;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.anishow;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;
import com.zennoro.vcdba.sql.Dialogs.createVCRCWizard.createVCRCMainDialog;
import com.zennoro.vcdba.sql.SQLModulers;
import com.zennoro.vcdba.sql.data.GlobalData;
import com.zennoro.vcdba.sql.util.SQLUtils;
import com.zennoro.vcdba.sql.util.nodeModular;

import java.awt.event.ActionEvent;

import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaVirtualCopyCreateRC implements ITPDaction, ITPDProcAction {

	private DefaultMutableTreeNode node;

	private anishow ani = null;

	private tpdCommandLog clog;

	private int row = -1;

	// standard output messages
	private String m_stdoutMessages = null;

	private boolean flag = false;

	private GlobalData gData;

	DefaultMutableTreeNode instanceNode = null;

	DefaultMutableTreeNode serverNode = null;

	DefaultMutableTreeNode vcNode = null;

	DefaultMutableTreeNode dbNode = null;

	TPDtreeLeafNode nodeObject = null;

	TPDtreeNode serverNodeObject = null;

	TPDtreeNode instanceNodeObject = null;

	TPDtreeNode tvcNode = null;

	TPDtreeNode tdbNode = null;

	boolean isFound = false;

	String serverName = null;

	String instanceName = null;

	String dbName = null;

	/**
	 * Target server returned by the wizard; it is passed as the last argument of the CLI command.
	 */
	String targetServer = null;

	XMLUtils xutils = null;

	int nPolicy = -1;

	boolean bRemove = false;

	createVCRCMainDialog wzpage = null;

	/**
	 * the constructor
	 * 
	 * @param node
	 */
	public vcdbaVirtualCopyCreateRC(DefaultMutableTreeNode node) {
		this.node = node;
	}



	public void tpdActionPerformed(ActionEvent event) {

		// The dialog is modal, so whichButtonIsPressed below returns only after the user closes
		// it.
		wzpage = new createVCRCMainDialog(vcdbaView
				.getFrame(), this.node, vcdbaRes.getLS(
				"TIT.CREATE_RCVC_TITLE", SQLModulers.rb));
		if (wzpage == null)
			return;

		// 5 = the dialog was cancelled
		short p = wzpage.whichButtonIsPressed();
		if (p == 5)
			return;

		nodeModular nModular = new nodeModular(node);

		instanceNode = nModular.getInstanceNode();
		serverNode = nModular.getServerNode();

		// The selected node's own user object is used here, not the database object from
		// nodeModular.
		nodeObject = (TPDtreeLeafNode) node.getUserObject();

		serverNodeObject = nModular.getServerNodeObject();
		instanceNodeObject = nModular.getInstanceNodeObject();

		serverName = nModular.getServerName();
		instanceName = nModular.getInstanceName();
		dbName = nModular.getDatabaseName();

		String dbIsSystemObject = (String) nodeObject
				.getObjectAttributeValue(vcdbaRes
						.getLS("DB.ISSYSTEMOBJECT", SQLModulers.rb));

		boolean isCluster = false;
		// Cluster status is read from the server attribute, compared without regard to case.
		if (((String) serverNodeObject
				.getObjectAttributeValue(vcdbaRes.getLS("XML.INFO.SERVER.ISCLUSTER", SQLModulers.rb)))
				.equalsIgnoreCase("true"))
			isCluster = true;
		// Read only after the dialog has closed without cancel, so it holds the user's choice.
		this.targetServer = wzpage.getTargetServer();
		String cliCommand = SQLUtils.cliCreateRCSnapshotCommand(serverName,
				instanceName, dbName, this.targetServer);

		// 0. begin command logging
		clog = tpdCommandLog.getInstance();
		// The command is logged before it runs; the returned row receives the result and status
		// later.
		row = clog.putLog(node, cliCommand, vcdbaRes.getLS(
				"MNU.CREATE_RCVC_TITLE", SQLModulers.rb));

		// 1. dispatch the command
		statusBar sbar = statusBar.getInstance();
		sbar.setWaitLogo();
		// Runs the command with CLI_NONOTIFY appended in a modal result dialog.
		vcdbaResultMain pm = new vcdbaResultMain(vcdbaView.getFrame(), vcdbaRes.getLS(
				"MNU.CREATE_RCVC_TITLE", SQLModulers.rb), true, vcdbaRes
				.getLS("MNU.CREATE_RCVC_TITLE", SQLModulers.rb), "", cliCommand
				+ SQLUtils.CLI_NONOTIFY, vcdbaRes.getLS("DES.CREATE_RCVC1", SQLModulers.rb)
				+ " " + vcdbaRes.getLS("DES.CREATE_RCVC2", SQLModulers.rb),
				false, 1, -1);
		p = pm.whichButtonIsPressed();

		sbar.resetLogo();
		clog.putResultMessages(row, pm.getResultText());

		// 3. return and complete the command execution

		int ecode = pm.getExitCode();
		// Exit code -99 is logged as unknown, 0 as success, and any other value as failure; no
		// tree update follows in any case.
		if (ecode == -99) {
			clog.unknown(row);
		} else if (ecode == 0) {
			// success

			m_stdoutMessages = pm.getResultText();
			clog.success(row);

		} else {
			// failure
			clog.failure(row);
		}
	}

	public void onAction() {
		ani.showWizard();
	}

	public boolean preAction() {
		return true;
	}

	public void postAction() {
	}
	
    /**
     * Never called from tpdActionPerformed here and does nothing.
     */
    public void postAction(String dbName) {}

	public void cancelAction() {
	}

	/**
	 * Stores the output and shows it in the wizard panel.
	 */
	public void successAction(int exitValue, String stdoutMessages) {
		flag = true;
		m_stdoutMessages = stdoutMessages;
		ani.setInfoText("\n" + stdoutMessages);
		ani.toggleButtons();
	}

	public void warningAction(int exitValue, String warningMessage) {
	}

	public void failAction(int exitValue, String stdErrorMessages) {
		ani.setInfoText("\n" + stdErrorMessages);
	}
}
