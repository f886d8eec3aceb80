/*
 * Runs a virtual-copy backup from a node picked in the SQL console tree, then rebuilds the tree
 * branches that the backup changes. tpdActionPerformed resolves the server, instance, database and
 * timestamp from the node through nodeModular. It refuses to start while a backup is running, and
 * it checks the policy limit on stored virtual copies. It then collects NetBackup choices from the
 * backupVCMain wizard, logs the CLI command in tpdCommandLog and runs it in a vcdbaResultMain
 * dialog. On exit code 0 it saves the NetBackup settings and calls refreshBackupNode and
 * refreshVirtualCopiesNode. Those two methods read the name and node fields that the action, or
 * setNames, fills in first.
 */
package com.zennoro.vcdba.sql.menu;

import com.zennoro.vcdba.console.common.ITPDProcAction;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.common.statusBar;
import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.util.vcdbaSecure;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.anishow;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;
import com.zennoro.vcdba.sql.Dialogs.backupWizardPage.backupVCMain;
import com.zennoro.vcdba.sql.SQLBaseNode;
import com.zennoro.vcdba.sql.SQLModulers;
import com.zennoro.vcdba.sql.data.GlobalData;
import com.zennoro.vcdba.sql.data.PolicyInfo;
import com.zennoro.vcdba.sql.util.SQLNBUSettings;
import com.zennoro.vcdba.sql.util.SQLUtils;
import com.zennoro.vcdba.sql.util.nodeModular;
import com.zennoro.vcdba.sql.util.treeBuilder;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Serves as both the menu action and the process callback target; the ITPDProcAction callbacks at
 * the end forward their text to the ani dialog.
 */
public class vcdbaVirtualCopyBackup implements ITPDaction, ITPDProcAction {
	/**
	 * The selected tree node; every lookup through nodeModular starts from it.
	 */
	private DefaultMutableTreeNode node;
	private anishow ani = null;
	private tpdCommandLog clog;
	/**
	 * Index of the command-log entry returned by putLog; it stays -1 until the command is logged,
	 * then keys the result text, the success, failure or unknown mark, and the GlobalData entry.
	 */
	private int row = -1;
	private String m_stdoutMessages = null;
	private boolean flag = false;
	DefaultMutableTreeNode instanceNode = null;
	DefaultMutableTreeNode serverNode = null;
	DefaultMutableTreeNode databaseNode = null;
	DefaultMutableTreeNode backupMgtNode = null;
	DefaultMutableTreeNode backupTimeStampNode = null;
	DefaultMutableTreeNode backupDBNode = null;
	/**
	 * vcNode and dbNode are set by updateVCDBNode; the child count of dbNode is compared with the
	 * virtual-copy policy limit.
	 */
	DefaultMutableTreeNode vcNode = null;
	DefaultMutableTreeNode dbNode = null;
	DefaultMutableTreeNode VCMInstanceNode = null;
	DefaultMutableTreeNode BUMInstanceNode = null;
	DefaultMutableTreeNode buDatabaseDumpNode = null;
	DefaultMutableTreeNode vcDatabaseDumpNode = null;
	TPDtreeLeafNode nodeObject = null;
	TPDtreeNode serverNodeObject = null;
	TPDtreeNode instanceNodeObject = null;
	TPDtreeLeafNode databaseNodeObject = null;
	TPDtreeLeafNode backupTimeStampNodeObject = null;
	TPDtreeNode backupMgtNodeObject = null;
	TPDtreeNode backupDBNodeObject = null;
        TPDtreeNode buDatabaseDumpNodeObject = null;
	TPDtreeNode vcDatabaseDumpNodeObject = null;
	TPDtreeNode tvcNode = null;
	TPDtreeNode tdbNode = null;
	String serverName = null;
	String instanceName = null;
	String instanceCaption = null;
	String databaseName = null;
	String timeStamp = null;
	/**
	 * The wizard that supplies master server, policy, schedule and the rmvc flag for the CLI
	 * command.
	 */
	backupVCMain wzpage = null;
	private String masterServer;
	private String nbuPolicy;
	private String nbuSchedule;
	private boolean rmvcFlag;
	private String includeList;
	private GlobalData gData;
	private treeBuilder tBuilder;
	/**
	 * Chooses, in test mode only, between the fixed timestamp string and timeStamp for the faked
	 * running-backup key.
	 */
	private boolean isDBBackup = false;
	/**
	 * Both stay -1 until getPolicyInfo runs; a limit of 0 or less turns off the count check in
	 * tpdActionPerformed.
	 */
	private int dbPolicy = -1;
	private int instPolicy = -1;
	/**
	 * When true, hitting the limit asks whether to continue with removal of the oldest copy
	 * instead of refusing outright.
	 */
	private boolean bRemove = false;
	private boolean isFound = false;
	private boolean isVCDBNodeFound=false;
	/**
	 * Running-backup keys for this server, instance and database, read before the wizard and
	 * copied into the test-mode list.
	 */
	private String[] backupTSInProgress = null;

	/**
	 * Stores only the node; the names are resolved later by tpdActionPerformed or setNames.
	 */
	public vcdbaVirtualCopyBackup(DefaultMutableTreeNode node) {
		this.node = node;
	}

	/**
	 * Needs serverName and instanceCaption already set; reads the database and instance copy
	 * limits and the remove-oldest flag in one PolicyInfo lookup.
	 */
	public void getPolicyInfo() {
		PolicyInfo pInfo = new PolicyInfo(serverName, instanceCaption,
				PolicyInfo.BOTH);
		dbPolicy = pInfo.getDBPolicy();
		instPolicy = pInfo.getInstancePolicy();
		bRemove = pInfo.isVCRemove();

	}

	/**
	 * After the scan, dbNode is the child of the virtual copies database folder whose name equals
	 * databaseName, ignoring case, or null; with no database (instance level) it is the virtual
	 * copies instance folder.
	 */
	public void updateVCDBNode() {
		// Clears the previous result first, so a failed lookup cannot leave a node from an earlier
		// call.
		vcNode = null;
		dbNode = null;
		tvcNode = null;
		tdbNode = null;
		isFound = false;
		isVCDBNodeFound = false;
		// The database node and object read here are overwritten by the scans below whenever the
		// virtual-copies instance folder exists.
		nodeModular nModular = new nodeModular(node);
		instanceNode = nModular.getInstanceNode();
		serverNode = nModular.getServerNode();
		dbNode = nModular.getDatabaseNode();
		vcNode = nModular.getVCMNode();
		tvcNode = nModular.getVCMNodeObject();
		VCMInstanceNode = nModular.getVCMInstanceNode();
		tdbNode = nModular.getDatabaseNodeObject();
		serverNodeObject = nModular.getServerNodeObject();
		instanceNodeObject = nModular.getInstanceNodeObject();
		vcDatabaseDumpNode = nModular.getVCMDatabaseNode();
		if (vcDatabaseDumpNode != null) {
			vcDatabaseDumpNodeObject = (TPDtreeNode) vcDatabaseDumpNode
					.getUserObject();
		}

		// On a case-insensitive name match the method returns with dbNode and tdbNode on that
		// child and isVCDBNodeFound true. Without a match, tdbNode is left on the last child
		// scanned.
		if (VCMInstanceNode != null) {
			int nChildCount = VCMInstanceNode.getChildCount();

			for (int i = 0; i < nChildCount; i++) {
				dbNode = (DefaultMutableTreeNode) VCMInstanceNode.getChildAt(i);
				tdbNode = (TPDtreeNode) dbNode.getUserObject();
				if (tdbNode.getObjectName().equalsIgnoreCase(databaseName)) {
					isVCDBNodeFound = true;
					return;
				}
			}
		}
		// A null databaseName never matches in the scan above, because equalsIgnoreCase(null) is
		// false, so instance-level nodes end up with the instance folder itself.
		dbNode = databaseName == null ? VCMInstanceNode : null;
		// Second scan over the virtual-copies database dump folder; the last matching child wins,
		// and isVCDBNodeFound stays false, so refreshVirtualCopiesNode rebuilds from the dump
		// folder.
		for (int i = 0; vcDatabaseDumpNode != null && i < vcDatabaseDumpNode.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) vcDatabaseDumpNode.getChildAt(i);
			if (((TPDtreeNode) child.getUserObject()).getObjectName().equalsIgnoreCase(databaseName))
				dbNode = child;
		}

	}

	/**
	 * Requires instanceNode and nodeObject to be set. It locates, under the instance, the
	 * backup-management folder by its localized caption, then its Instance or Database child, then
	 * for database signatures the child named databaseName.
	 */
	public void updateBKUPVCDBNode(String signature) {

		backupTimeStampNode = null;
		backupMgtNode = null;
		backupDBNode = null;
		backupTimeStampNodeObject = null;
		backupDBNodeObject = null;
		isFound = false;

		// to find the backup management node...
		int nChildCount = instanceNode.getChildCount();

		// If no child has the caption, backupMgtNode is left on the last child, but isFound stays
		// false and the else branch at the end clears the results.
		for (int i = 0; i < nChildCount; i++) {
			backupMgtNode = (DefaultMutableTreeNode) instanceNode.getChildAt(i);
			backupMgtNodeObject = (TPDtreeNode) backupMgtNode.getUserObject();
			if (backupMgtNodeObject.getObjectName().equals(
					vcdbaRes.getLS("TREE.BKUP_MANAGEMENT_NODE_CAPTION",
							SQLModulers.rb))) {
				isFound = true;
				break;
			}
		}

		// to find the "database" for Database and TS node
		// to find the "Instance" for Instance and Instance TS node
		if (isFound) {
			// Reused here to mean "database child found"; isFound is false on every return path,
			// so callers can only tell a match by backupDBNode being non-null.
			isFound = false;
			DefaultMutableTreeNode buTSParentNode = null;

			if (nodeObject.getSignature().equals("Instance TS node")
					|| nodeObject.getSignature().equals("instance node")
					|| nodeObject.getSignature().equals("Instance Backup node")) {
				// BUMInstanceNode stays on the last child when none is named "Instance";
				// refreshBackupNode still uses it for instance-level signatures.
				for (int j = 0; j < backupMgtNode.getChildCount(); j++) {
					BUMInstanceNode = (DefaultMutableTreeNode) backupMgtNode
							.getChildAt(j);
					if (((TPDtreeNode) BUMInstanceNode.getUserObject())
							.getObjectName().equals("Instance")) {
						break;
					}
				}
				buTSParentNode = BUMInstanceNode;
			} else if (nodeObject.getSignature().equals("TS node")
					|| nodeObject.getSignature().equals("db node")
					|| nodeObject.getSignature().equals("Backup node")) {
				// buDatabaseDumpNode and its object stay on the "Database" folder, which
				// refreshBackupNode falls back on when the database itself is absent.
				for (int j = 0; j < backupMgtNode.getChildCount(); j++) {
					buDatabaseDumpNode = (DefaultMutableTreeNode) backupMgtNode
							.getChildAt(j);
                                        buDatabaseDumpNodeObject = (TPDtreeNode) buDatabaseDumpNode
					.getUserObject();
					if (buDatabaseDumpNodeObject.getObjectName().equals(
							"Database")) {
						break;
					}
				}

				// The database child is matched ignoring case; a match sets isFound and leaves
				// backupDBNode on it.
				for (int i = 0; i < buDatabaseDumpNode.getChildCount(); i++) {
					backupDBNode = (DefaultMutableTreeNode) buDatabaseDumpNode
							.getChildAt(i);
					backupDBNodeObject = (TPDtreeNode) backupDBNode
							.getUserObject();
					if (backupDBNodeObject.getObjectName().equalsIgnoreCase(
							databaseName)) {
						isFound = true;
						break;
					}
				}
			
				if (!isFound && isFound && backupDBNode != null) {
					backupDBNodeObject = (TPDtreeNode) backupDBNode
							.getUserObject();
				}
			}
			// No database child was found, or the signature was an instance one, so the
			// database-level results are cleared to null.
			if (!isFound) {
				backupTimeStampNode = null;
				backupDBNode = null;
				backupTimeStampNodeObject = null;
				backupDBNodeObject = null;
			} else {
				// A match keeps backupDBNode but clears the timestamp fields, which this method
				// never fills.
				isFound = false;

				if (!isFound) {
					backupTimeStampNode = null;
					backupTimeStampNodeObject = null;
				}

			}
		} else {
			// No backup-management folder exists under the instance, so every result is null.
			backupTimeStampNode = null;
			backupDBNode = null;
			backupTimeStampNodeObject = null;
			backupDBNodeObject = null;
		}
		
	}

	/**
	 * Rebuilds the backup-management branch for the selected node. For example, server "SRV",
	 * caption "INST" and database "db1" give the key "SRV->Instances->INST->Databases->db1".
	 */
	public void refreshBackupNode() {
		String keys = null;
		// When called outside the action, as after a backup ends, setNames fills the names from
		// node first.
		if (nodeObject == null)
			setNames();
		updateBKUPVCDBNode(nodeObject.getSignature());
		
		boolean dbNodeFound = true;
		if (nodeObject.getSignature().equals("TS node")
				|| nodeObject.getSignature().equals("db node")
				|| nodeObject.getSignature().equals("Backup node")) {
			// A null backupDBNode means the database has no folder yet. The rebuild then runs on
			// the "Databases" folder with dbNodeFound false, which keeps its current children and
			// announces only the child named databaseName.
			if(!isFound && backupDBNode == null){
				keys = serverName + "->Instances->" + instanceCaption
				+ "->Databases" ;
				backupDBNode = buDatabaseDumpNode;
				backupDBNodeObject = buDatabaseDumpNodeObject;
				dbNodeFound = false;
			}else{
				keys = serverName + "->Instances->" + instanceCaption
				+ "->Databases->" + databaseName;	
			}
			
			populateBKUPNodes(keys, backupDBNode, backupDBNodeObject,
					dbNodeFound, databaseName);
		} else if (nodeObject.getSignature().equals("Instance TS node")
				|| nodeObject.getSignature().equals("instance node")
				|| nodeObject.getSignature().equals("Instance Backup node")) {
			// Instance-level signatures rebuild the "Instance" folder under the key
			// "SRV->Instances->INST", with no database filter.
			keys = serverName + "->Instances->" + instanceCaption;
			populateBKUPNodes(keys, BUMInstanceNode, (TPDtreeNode) BUMInstanceNode
					.getUserObject(), true, null);
		}

	}

	/**
	 * Rebuilds the virtual-copies branch; unlike the backup refresh, the "Backup node" signatures
	 * match neither branch here, so nothing is rebuilt for them.
	 */
	public void refreshVirtualCopiesNode() {
		if (nodeObject == null)
			setNames();
		updateVCDBNode();
		// Local copies shadow the fields of the same name, so swapping in the dump folder below
		// leaves the fields untouched.
		DefaultMutableTreeNode databaseNode = dbNode;
		TPDtreeNode databaseNodeObject = tdbNode;
		String keys = null;
		if (nodeObject.getSignature().equals("TS node")
				|| nodeObject.getSignature().equals("db node")) {
			// With no folder for this database, the whole dump folder is rebuilt under the
			// "Databases" key.
			if(!isVCDBNodeFound){
				keys = serverName + "->Instances->" + instanceCaption
						+ "->Databases";
				databaseNode = vcDatabaseDumpNode;
				databaseNodeObject = vcDatabaseDumpNodeObject;
			} else {
				keys = serverName + "->Instances->" + instanceCaption
						+ "->Databases->" + databaseName;
			}
			populateVCNodes(keys, databaseNode, databaseNodeObject);
		} else if (nodeObject.getSignature().equals("Instance TS node")
				|| nodeObject.getSignature().equals("instance node")) {
			keys = serverName + "->Instances->" + instanceCaption;
			System.out.println("populateVCNodes " + nodeObject.getObjectName()
					+ "signature " + nodeObject.getSignature() + "key " + keys);
			populateVCNodes(keys, VCMInstanceNode, (TPDtreeNode) VCMInstanceNode.getUserObject());
		}

	}

	/**
	 * Rebuilds nodeObject's children from keys through SQLBaseNode.buildBackupTree, then fires an
	 * add for each child into the visible node.
	 */
	private void populateBKUPNodes(String keys, DefaultMutableTreeNode node,
			TPDtreeNode nodeObject, boolean dbNodeFound, String dbName) {

		int nChild = node.getChildCount();
		// Removal runs from the last index down, so removing a child never shifts the indexes
		// still to be visited; the children are kept when the database folder is missing.
		if (dbNodeFound) {
			for (int i = nChild - 1; i >= 0; i--)
				nodeObject.remove((DefaultMutableTreeNode) node.getChildAt(i));
		}

		SQLBaseNode bnode = new SQLBaseNode(nodeObject);

		bnode.buildBackupTree(serverName, keys);
		System.out.println("populateBKUPNodes " + nodeObject.getObjectName()
				+ " signature " + nodeObject.getSignature() + "key " + keys);
		for (int i = 0; i < nodeObject.getChildrenCount(); i++) {
			TPDtreeLeafNode childNode = (TPDtreeLeafNode) nodeObject
					.getChildAt(i);
			// When rebuilding the shared Databases folder, only the child whose name equals
			// dbName, case-sensitively, is announced.
			if (!dbNodeFound && dbName != null) {
				if (childNode.getObjectName().equals(dbName)) {
					nodeObject.fireAddedTPDObjects(node, childNode);
				}
			} else {
				nodeObject.fireAddedTPDObjects(node, childNode);
			}
		}
	}

	/**
	 * Always empties the target first, then rebuilds it from keys through buildVirtualCopiesTree
	 * and announces every resulting child.
	 */
	private void populateVCNodes(String keys, DefaultMutableTreeNode node,
			TPDtreeNode nodeObject) {
		int nChild = node.getChildCount();

		for (int i = nChild - 1; i >= 0; i--)
			nodeObject.remove((DefaultMutableTreeNode) node.getChildAt(i));

		SQLBaseNode bnode = new SQLBaseNode(nodeObject);
		bnode.buildVirtualCopiesTree(serverName, keys);

		for (int i = 0; i < nodeObject.getChildrenCount(); i++) {
			nodeObject.fireAddedTPDObjects(node, (TPDtreeLeafNode) nodeObject
					.getChildAt(i));

		}
	}

	/**
	 * The names that the refreshes use, when they run without the action (the backup poller
	 * refreshes the nodes of a backup that has ended).
	 */
	private void setNames() {
		nodeObject = (TPDtreeLeafNode) node.getUserObject();
		nodeModular nModular = new nodeModular(node);
		instanceNode = nModular.getInstanceNode();
		serverName = nModular.getServerName();
		databaseName = nModular.getDatabaseName();
		// The default-instance marker is mapped to the SQL Server default instance name, the same
		// mapping tpdActionPerformed applies.
		instanceCaption = nModular.getInstanceName().equals(SQLUtils.DEFAULT_STR) ? SQLUtils.MS_SQL_DEFAULT_INSTANCE_NAME : nModular.getInstanceName();
	}

	/**
	 * Each early return below leaves no log entry; the command is logged only once the wizard is
	 * confirmed.
	 */
	public void tpdActionPerformed(ActionEvent event) {

		// The local server in the shared NetBackup settings is set to the backup host name
		// reported by vcdbaSecure.
		SQLNBUSettings nbuSets = SQLNBUSettings.getInstance();
		vcdbaSecure sec = new vcdbaSecure();
		String bserver = sec.getbkuphostname();
		if (sec != null) {
			nbuSets.setLocalServer(bserver);
		}
		vcdbaCommon.displayWaitCursor(vcdbaView.getFrame());
		// With every argument null the status query covers all backups, and any non-null result
		// blocks a new one.
		String[] bip1 = SQLUtils.getBackupStatus(null, null, null, null);
		if( bip1 != null){   
			JOptionPane.showMessageDialog(null, vcdbaRes.getLS("MSG.BACKUP_IN_PROGRESS", SQLModulers.rb) );
			return;
		}
		
		
		boolean isCluster = false;
		nodeObject = (TPDtreeLeafNode) node.getUserObject();
		nodeModular nModular = new nodeModular(node);
		instanceNode = nModular.getInstanceNode();
		serverNode = nModular.getServerNode();
		databaseNode = nModular.getDatabaseNode();
		VCMInstanceNode = nModular.getVCMInstanceNode();
		databaseNodeObject = nModular.getDatabaseNodeObject();
		serverNodeObject = nModular.getServerNodeObject();
		instanceNodeObject = nModular.getInstanceNodeObject();
        
		serverName = nModular.getServerName();
		instanceName = nModular.getInstanceName();
		
		databaseName = nModular.getDatabaseName();
		timeStamp = nModular.getTimeStamp();
		// The server's cluster attribute counts as true only for the string "true" in any case; it
		// is passed on to the CLI command builder.
		if(((String) serverNodeObject.getObjectAttributeValue(vcdbaRes.getLS("XML.INFO.SERVER.ISCLUSTER", SQLModulers.rb))).equalsIgnoreCase("true"))
			isCluster = true;
		
		if(instanceName.equals(SQLUtils.DEFAULT_STR))
			instanceCaption = SQLUtils.MS_SQL_DEFAULT_INSTANCE_NAME;
		else
			instanceCaption = instanceName;
		backupTSInProgress = SQLUtils.getBackupStatus(serverName, instanceCaption, databaseName, null);

		if (backupTSInProgress == null) {
			System.out.println("backupTSInProgress = [null]");
		} else {
			System.out.println("backupTSInProgress.length = ["
					+ backupTSInProgress.length + "]");
			for (int i = 0; i < backupTSInProgress.length; i++)
				System.out.println("backupTSInProgress[" + i + "] = ["
						+ backupTSInProgress[i] + "]");
		}

		if (backupTSInProgress != null) {
			int bip_ctr = 0;
			for (int i = 0; i < backupTSInProgress.length; i++) {
				// A key such as "SRV->INST->db1->..." matches the prefix "SRV->INST->db1"; one
				// match is enough to refuse, hence the break.
				if (backupTSInProgress[i].startsWith(serverName + "->"
						+ instanceCaption + "->" + databaseName)) {
					bip_ctr++;
					break;
				}
			}

			if (bip_ctr > 0) {
				JOptionPane.showMessageDialog(vcdbaView.getFrame(), vcdbaRes
						.getLS("MSG.BKUP.EXCESS_LIMIT", SQLModulers.rb),
						vcdbaRes.getLS("TITLE.ERROR", SQLModulers.rb),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		this.gData = GlobalData.GetInstance();

		this.gData.setProductNode(node);

		// Kept so node can be reset to the selected node before the virtual-copies refresh.
		DefaultMutableTreeNode tempNode = node;
		getPolicyInfo();
		updateVCDBNode();
		int nPolicy = -1;
		TPDtreeLeafNode selectedNode = (TPDtreeLeafNode) node
				.getUserObject();
		// Database signatures use the database limit and instance signatures the instance limit;
		// any other signature leaves nPolicy at -1, which skips the check.
		if (selectedNode.getSignature().equals("TS node")
				|| selectedNode.getSignature().equals("db node")) {
			nPolicy = dbPolicy;
		} else if (selectedNode.getSignature().equals("Instance TS node")
				|| selectedNode.getSignature().equals("instance node")) {
			nPolicy = instPolicy;
		}

		// With a limit of 3 and a folder already holding 3 copies, 3 >= 3 triggers the check.
		if (nPolicy > 0 && dbNode != null
				&& dbNode.getChildCount() >= nPolicy) {
			if (!bRemove) {
				JOptionPane.showMessageDialog(vcdbaView.getFrame(), vcdbaRes
						.getLS("MSG.VC.EXCESS_LIMIT1", SQLModulers.rb)
						+ ": " + nPolicy,
						vcdbaRes.getLS("TITLE.ERROR", SQLModulers.rb),
						JOptionPane.ERROR_MESSAGE);
				return;
			} else {
				int ret = JOptionPane.showConfirmDialog(vcdbaView.getFrame(),
						vcdbaRes.getLS("MSG.VC.EXCESS_LIMIT1",
								SQLModulers.rb)
								+ ": "
								+ nPolicy
								+ "\n"
								+ vcdbaRes.getLS(
										"MSG.VC.REMOVE_OLDEST_VC",
										SQLModulers.rb)
								+ "\n"
								+ vcdbaRes.getLS("MSG.VC.CONTINUE",
										SQLModulers.rb),
						vcdbaRes.getLS("TITLE.WARNING",
								SQLModulers.rb),
						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				if (ret != JOptionPane.YES_OPTION) {
					return;
				}
			}
		}

		wzpage = new backupVCMain(vcdbaView.getFrame(), node);

		if (wzpage == null)
			return;

		// The button is read straight after the wizard is built; any value other than 5 proceeds
		// with the wizard's choices.
		short p = wzpage.whichButtonIsPressed();
		// 5 is the cancel button of the wizard
		if (p == 5) {
			return;
		} else {
			masterServer = wzpage.getMasterSrvrName();
			nbuPolicy = wzpage.getPolicyName();
			nbuSchedule = wzpage.getFullScheduleName();
			rmvcFlag = wzpage.getrmvcFlag();

		}
		// Built from the raw instanceName, not the display caption used for the status keys.
		String cliCommand = SQLUtils.cliBackupSnapshotCommand(serverName,
				instanceName, databaseName, timeStamp, nbuPolicy, nbuSchedule,
				masterServer, rmvcFlag, isCluster);

		// store the command into the tpdCommandLog table
		clog = tpdCommandLog.getInstance();
		this.row = clog.putLog(node, cliCommand, vcdbaRes.getLS(
				"MNU.BACKUP_VC_TITLE", SQLModulers.rb));

		statusBar sbar = statusBar.getInstance();

		// now display the backup progress dialog
		int ecode = 0;
		vcdbaResultMain pm = null;

		// The vcdbaSQL.fromfile system property selects test mode: no dialog runs, ecode stays 0
		// and a running backup is faked below.
		if (System.getProperty("vcdbaSQL.fromfile") == null) {
			sbar.setWaitLogo();

			// CLI_NONOTIFY is appended to the command that the result dialog runs.
			pm = new vcdbaResultMain(vcdbaView.getFrame(),
					vcdbaRes.getLS("MNU.BACKUP_VC_TITLE",
							SQLModulers.rb), true,
					vcdbaRes.getLS("MNU.BACKUP_VC_TITLE",
							SQLModulers.rb), "", cliCommand + SQLUtils.CLI_NONOTIFY,
					vcdbaRes.getLS("DES.BACKUP_VC", SQLModulers.rb),
					false, 1, -1);

			p = pm.whichButtonIsPressed();
			sbar.resetLogo();

			// The dialog's output is stored on the log row before the exit code decides the
			// outcome.
			clog.putResultMessages(row, pm.getResultText());
			ecode = pm.getExitCode();
			
		} else {
			System.out.println("test only");
		}

		String[] bip = null;
		String[] bkeys = null;

		if (System.getProperty("vcdbaSQL.fromfile") != null) {
			int bidx = 0;

			ecode = 0;
			bip = null;
			bidx = 0;
			// The existing keys are copied and one slot is added, so with 2 running backups the
			// list gets 3 entries and the new key lands at index 2.
			if (backupTSInProgress != null) {
				bip = new String[backupTSInProgress.length + 1];
				for (int i = 0; i < backupTSInProgress.length; i++) {
					bip[bidx] = backupTSInProgress[i];
					bidx++;
				}
			} else {
				bip = new String[1];
			}
			if(isDBBackup)			
				bip[bidx] = new String(serverName + "->" +instanceCaption + "->"
					+ databaseName + "->" + "010106000000");
			else
				bip[bidx] = new String(serverName + "->" +instanceCaption + "->"
						+ databaseName + "->" + timeStamp);
			GlobalData gData = GlobalData.GetInstance();
			gData.setBackupInProgress(bip);
		}

		
		// The first key, split on "->" into server, instance, database and timestamp, is passed
		// with the exit code to resetBackupRegistryKey, and the log row is marked unknown.
		if (ecode == -99) {
			// The running backup's "server->instance->database->timestamp" names what is reset.
			bip = SQLUtils.getBackupStatus(serverName, instanceCaption,
					databaseName, null);
			if (bip != null) {
				bkeys = bip[0].split("->");
				SQLUtils.resetBackupRegistryKey(bkeys[0], bkeys[1], bkeys[2],
					bkeys[3], ecode);
			}

			clog.unknown(row);
		} else if (ecode == 0) {

			if (System.getProperty("vcdbaSQL.fromfile") == null) {
				m_stdoutMessages = pm.getResultText();
			} else {
				m_stdoutMessages = "test Message";
			}

			
			 // The wizard's master server, policy and schedule are saved both as known values and
			 // as the last used choice, then persisted.
			 nbuSets.updateMasterServer(masterServer);
			 nbuSets.updatePolicy(masterServer, nbuPolicy);
                         nbuSets.updateSchedule(masterServer, nbuPolicy,nbuSchedule);
			 nbuSets.setLastServer(masterServer);
			 nbuSets.setLastPolicy(nbuPolicy);
			 nbuSets.setLastSchedule(nbuSchedule);
			 nbuSets.storeSettings();
	
			
			// Queried again after the run; a non-null result means the backup is still running.
			bip = SQLUtils.getBackupStatus(serverName, instanceCaption,
					databaseName, null);
			bkeys = null;

			if (bip != null) {
				bkeys = bip[0].split("->");
			}

			// The backup branch is rebuilt first; node is then reset to the saved selection before
			// the virtual-copies branch is rebuilt.
			refreshBackupNode();
			node = tempNode;
			refreshVirtualCopiesNode();

			if (bip != null) { // add the nodes to the Global Data object
				GlobalData gData = GlobalData.GetInstance();

			      // For "SRV->Default->->TS" the split gives "SRV", "Default", "" and "TS". This
			      // registers "SRV->Instances->(local)->TS" with the log row; with a database the
			      // name is inserted before the timestamp.
			      if(bkeys[1].equalsIgnoreCase("Default"))
						bkeys[1]="(local)";
			      if(bkeys[2].equals(""))
					  gData.addNode(bkeys[0] + "->Instances->" + bkeys[1]+ "->" +bkeys[3], row);
			      else
					  gData.addNode(bkeys[0] + "->Instances->" + bkeys[1]+ "->" +bkeys[2]+ "->" +bkeys[3], row);
			} else {
				// Nothing is still running, so the log row is marked successful here instead of
				// when the backup ends.
				clog.success(row);
			}

			// Calls the post hook, which does nothing in this class.
			postAction();

		} else {
			// Any exit code other than 0 or -99 marks the log row failed.
			clog.failure(row);
		}
		vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
	}

	public void cancelAction() {
	}

	/**
	 * Appends the process's error text to the animation dialog.
	 */
	public void failAction(int exitValue, String stdErrorMessages) {
		ani.setInfoText("\n" + stdErrorMessages);
	}

	public void onAction() {
		ani.showWizard();
	}

	public void postAction() {
	}

	/**
	 * Always allows the process to start.
	 */
	public boolean preAction() {
		return true;
	}

	/**
	 * Records the success and its output, shows the output in the dialog, and switches the
	 * dialog's buttons.
	 */
	public void successAction(int exitValue, String stdoutMessages) {
		flag = true;
		m_stdoutMessages = stdoutMessages;
		ani.setInfoText("\n" + stdoutMessages);
		ani.toggleButtons();
	}

	public void warningAction(int exitValue, String warningMessage) {
	}

}
