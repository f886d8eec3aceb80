/*
 * Creates a virtual copy (snapshot) of the selected database or instance. tpdActionPerformed reads
 * the server, instance and database from the tree and checks the copy-count policy against the
 * copies already listed. It then runs the CLI snapshot command through a modal result dialog and
 * records the outcome in the command log. On success it rebuilds the matching branch under the
 * virtual copies management node from the server's XML repository. getPolicyInfo and
 * updateVCDBNode read the name and node fields, so they only work after tpdActionPerformed has
 * filled those fields in.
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
import com.zennoro.vcdba.sql.SQLBaseNode;
import com.zennoro.vcdba.sql.SQLModulers;
import com.zennoro.vcdba.sql.data.GlobalData;
import com.zennoro.vcdba.sql.data.PolicyInfo;
import com.zennoro.vcdba.sql.data.infoData;
import com.zennoro.vcdba.sql.util.SQLUtils;
import com.zennoro.vcdba.sql.util.SQLXMLFileReader;
import com.zennoro.vcdba.sql.util.nodeModular;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaVirtualCopyCreate implements ITPDaction, ITPDProcAction {

	private DefaultMutableTreeNode node;

	private anishow ani = null;

	private tpdCommandLog clog;

	/**
	 * Index of the command log entry returned by putLog; later result, success, failure and
	 * unknown calls refer to the entry by this index.
	 */
	private int row = -1;

	// standard output messages
	private String m_stdoutMessages = null;

	private boolean flag = false;

	private GlobalData gData;

	/**
	 * Set by tpdActionPerformed; updateVCDBNode searches its children for the virtual copies
	 * management node.
	 */
	DefaultMutableTreeNode instanceNode = null;

	DefaultMutableTreeNode serverNode = null;

	/**
	 * After updateVCDBNode this holds the management node, or its "Database" child when a database
	 * is targeted.
	 */
	DefaultMutableTreeNode vcNode = null;

	/**
	 * First holds the selected database's node; updateVCDBNode then replaces it with the matching
	 * node under virtual copies management, or null when none matches.
	 */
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

	XMLUtils xutils = null;

	/**
	 * Stays -1 until getPolicyInfo runs; tpdActionPerformed applies the copy limit only when the
	 * chosen policy value is above zero.
	 */
	int dbPolicy = -1;

	int instPolicy = -1;

	/**
	 * When true, reaching the copy limit asks the user to go on, as the oldest copy is removed;
	 * when false, creation is refused.
	 */
	boolean bRemove = false;

	/**
	 * the constructor
	 * 
	 * @param node
	 */
	public vcdbaVirtualCopyCreate(DefaultMutableTreeNode node) {
		this.node = node;
	}

	/**
	 * get the policy information
	 * 
	 */
	public void getPolicyInfo() {
		// Loads both the database and the instance policy in one lookup for the current server and
		// instance, so serverName and instanceName must already be set.
		PolicyInfo pInfo = new PolicyInfo(serverName, instanceName,
				PolicyInfo.BOTH);
		this.dbPolicy = pInfo.getDBPolicy();
		this.instPolicy = pInfo.getInstancePolicy();
		this.bRemove = pInfo.isVCRemove();
	}

	/**
	 * Locates the VC management node and, below it, the node of the current
	 * database or instance.
	 * 
	 * @return true if the node was found
	 */
	public boolean updateVCDBNode() {
		// Clears results from an earlier call, so a failed search cannot leave stale nodes behind.
		vcNode = null;
		dbNode = null;
		tvcNode = null;
		tdbNode = null;
		isFound = false;

		int nChildCount = instanceNode.getChildCount();
		int i = 0;
		for (; (i < nChildCount); i++) {
			vcNode = (DefaultMutableTreeNode) instanceNode.getChildAt(i);
			tvcNode = (TPDtreeNode) vcNode.getUserObject();
			// The management node is matched by its localized caption, not by a fixed string.
			if (tvcNode.getObjectName().equals(
					vcdbaRes.getLS("TREE.VC_MANAGEMENT_NODE_CAPTION",
							SQLModulers.rb))) {
				isFound = true;
				break;
			}
		}

		if (isFound) {
			isFound = false;
			// the root node of VC folder
			// root->Instances-><Local(127.0.0.1)>->VirtualCopiesManagement->
			// instance node -or- db node
			if (!(dbName == null || dbName.equals(SQLUtils.NOT_AVAILABLE))) {
				DefaultMutableTreeNode temp = null;
				// If no "Database" child exists, the search below runs over the management node's
				// own children.
				for (int j = 0; j < vcNode.getChildCount(); j++) {
					temp = (DefaultMutableTreeNode) vcNode.getChildAt(j);
					TPDtreeNode tnode = (TPDtreeNode) temp.getUserObject();
					if (tnode.getObjectName().equals("Database")) {
						vcNode = temp;
						break;
					}
				}

				tvcNode = (TPDtreeNode) vcNode.getUserObject();
				nChildCount = vcNode.getChildCount();

				i = 0;
				for (; (i < nChildCount); i++) {
					dbNode = (DefaultMutableTreeNode) vcNode.getChildAt(i);
					tdbNode = (TPDtreeNode) dbNode.getUserObject();
					// Database names are compared without regard to case.
					if (tdbNode.getObjectName().equalsIgnoreCase(dbName)) {
						isFound = true;
						break;
					}
				} // for loop

				// Without this reset, a failed loop would leave dbNode pointing at the last child
				// checked.
				if (!isFound) {
					dbNode = null;
					tdbNode = null;
				}
			} else {
				// Database Root Node
				DefaultMutableTreeNode temp = null;
				for (int j = 0; j < vcNode.getChildCount(); j++) {
					temp = (DefaultMutableTreeNode) vcNode.getChildAt(j);
					TPDtreeNode tnode = (TPDtreeNode) temp.getUserObject();
					if (tnode.getObjectName().equals("Instance")) {
						dbNode = temp;
						break;
					}
				}
				tdbNode = (TPDtreeNode) dbNode.getUserObject();

				// The instance case counts as found once the management node exists, whether or
				// not an "Instance" child was seen.
				isFound = true;
			}
		}

		return isFound;
	}

	public void refreshVirtualCopiesNode() {
		String keys = null;
		infoData item = null;
		boolean needRemove = false;

		String instanceCaption = null;
		TPDtreeNode newNode = null;
		// The default instance is stored under "(local)" in the repository key. For example,
		// server SRV1, instance Default and database Sales give the key
		// "SRV1->Instances->(local)->Databases->Sales".
		if (instanceName.equals("Default")) {
			instanceCaption = "(local)";
		} else {
			instanceCaption = instanceName;
		}

		// Re-runs the search so the node fields match the tree as it is now, after the new copy
		// was created.
		updateVCDBNode();

		String xmlFileName = SQLUtils.getServerRepositoryName(serverName);

		// root
		// ..servernode
		// ....instance node
		// ......VCManagement node->InstancenodeChild
		// ......vcNode.->dbnode->dbnodechild

		// if there is no node, then perform tree node insertion only
		// or remove all dependent nodes
		// of the corresponding vc or database node, reload the dependent nodes

		DefaultMutableTreeNode pnode = null;
		TPDtreeNode tpnode = null;

		// No existing node: nothing is removed and the repository entry is added under the
		// management node.
		if (!isFound) {
			keys = serverName + "->Instances->" + instanceCaption + "->"
					+ "Databases" + "->" + dbName;
			pnode = vcNode;
			tpnode = tvcNode;
		} else {
			// An existing node is removed together with its children, then rebuilt from the
			// repository, so the tree shows the new copy.
			needRemove = true;
			// remove the sub-nodes

			if (dbName != null) {
				// remove all the sub nodes of db node->dbNodeObject.
				// ......dbnode-->dbnodechild

				Vector v = new Vector(dbNode.getChildCount());
				// The model's removeChildren takes a Vector, so the tree node's children are
				// gathered into one first.
				for (int i = 0; i < dbNode.getChildCount(); i++) {
					v.add(dbNode.getChildAt(i));
				}
				tdbNode.removeChildren(v);

				// remove TPDNode from tvcNode
				v = null; // free memory
				// The node itself is also dropped from its parent's model, because buildVCNodes
				// adds it back below.
				tvcNode.remove(dbNode);

				keys = serverName + "->Instances->" + instanceCaption + "->"
						+ "Databases" + "->" + dbName;
				pnode = vcNode;
				tpnode = tvcNode;
			} else {
				// remove sub-nodes under the instance node
				// ......dbnode-->dbnodechild

				Vector v = new Vector(dbNode.getChildCount());
				for (int i = 0; i < dbNode.getChildCount(); i++) {
					v.add(dbNode.getChildAt(i));
				}
				tdbNode.removeChildren(v);

				v = null; // free memory
				tvcNode.remove(dbNode);

				// Instance key without a database part, e.g. "SRV1->Instances->(local)".
				keys = serverName + "->Instances->" + instanceCaption;

				pnode = vcNode;
				tpnode = tvcNode;
			}
		}

		// parse the xml repository
		// and retrieve the infoData from XML
		try {
			// If reading or parsing fails, the error is printed and item stays null, so no nodes
			// are rebuilt.
			SQLXMLFileReader fReader = new SQLXMLFileReader(xmlFileName);
			fReader.parseServerRepositoryFile();
			item = fReader.getRepositoryData(keys);
		} catch (Exception e) {
			System.out.println("File [" + xmlFileName + "] can not be found");
			e.printStackTrace();
		}

		if (item != null) {

			SQLBaseNode base = new SQLBaseNode(tpnode);
			// Rebuilds the database or instance node under the parent's model from the repository
			// entry.
			newNode = base.buildVCNodes(tpnode, item);

			// see if this is a database node or vc instance node
			TPDtreeNode databaseNode = null;
			TPDtreeNode dbDumpNode = tpnode;
			// Per the comments below, type 6 is a database entry and type 4 is an instance entry.
			if (item.getType() == 6) {
				// this is a db node
				// need find out the matched database node in console

				DefaultMutableTreeNode dbMutNode = null;
				Enumeration e = pnode.children();
				for (int n = 0; n < dbDumpNode.getChildrenCount(); n++) {
					databaseNode = (TPDtreeNode) dbDumpNode.getChildAt(n);
					if (e.hasMoreElements()) {
						dbMutNode = (DefaultMutableTreeNode) e.nextElement();
					} else {
						dbMutNode = null;
					}
					// Stops at the model child named like the repository entry; with no match,
					// databaseNode ends as the last child.
					if (databaseNode.getObjectName().equals(item.getName())) {
						break;
					}
				}

				// The entry's "Snapshots" data is built beneath the node found above.
				infoData subNodeInfo = item.getData("Snapshots");
				newNode = base.buildVCNodes(databaseNode, subNodeInfo);

			} else if (item.getType() == 4) {
				// For an instance, the snapshots go under the "Instance" child of the parent's
				// model.
				TPDtreeNode vcInstanceUserObj = (TPDtreeNode) pnode
						.getUserObject();

				// instance node
				TPDtreeNode temp = null;
				for (int j = 0; j < vcInstanceUserObj.getChildrenCount(); j++) {
					temp = (TPDtreeNode) vcInstanceUserObj.getChildAt(j);
					if (temp.getObjectName().equals("Instance")) {
						databaseNode = temp;
						break;
					}
				}

				infoData subNodeInfo = item.getData("Snapshots");
				newNode = base.buildVCNodes(databaseNode, subNodeInfo);

			}

			// only fire TPD objects, all unnecessary nodes are removed before
			tpnode.fireAddedTPDObjects(pnode, databaseNode);
		}
	}

	/**
	 * Handles the menu action from start to finish: gathers the names, checks the policy, runs and
	 * logs the command, and refreshes the tree.
	 */
	public void tpdActionPerformed(ActionEvent event) {
		nodeModular nModular = new nodeModular(node);

		instanceNode = nModular.getInstanceNode();
		serverNode = nModular.getServerNode();
		dbNode = nModular.getDatabaseNode();

		nodeObject = nModular.getDatabaseNodeObject();
		serverNodeObject = nModular.getServerNodeObject();
		instanceNodeObject = nModular.getInstanceNodeObject();

		serverName = nModular.getServerName();
		instanceName = nModular.getInstanceName();
		dbName = nModular.getDatabaseName();

		boolean isCluster = false;
		// The server counts as a cluster only when its cluster attribute reads "true", in any
		// case.
		if (((String) serverNodeObject
				.getObjectAttributeValue(vcdbaRes.getLS("XML.INFO.SERVER.ISCLUSTER", SQLModulers.rb)))
				.equalsIgnoreCase("true"))
			isCluster = true;
		String cliCommand = SQLUtils.cliCreateSnapshotCommand(serverName, instanceName,
				dbName, isCluster, 0, null);

		// use dialog to check the policy

		this.getPolicyInfo();

		// After this call dbNode is the node under virtual copies management, so its child count
		// is the number of existing copies.
		this.updateVCDBNode();

		int nPolicy = -1;
		// check to see if this is a database node
		TPDtreeLeafNode selectedNode = (TPDtreeLeafNode) node.getUserObject();
		// A leaf with signature "db node" uses the database policy; any other node uses the
		// instance policy.
		if (selectedNode.getSignature().equals("db node")) {
			nPolicy = this.dbPolicy;
		} else {
			nPolicy = this.instPolicy;
		}
		if (nPolicy > 0) {
			// Example: with a policy of 3 and 3 existing copies, 3 >= 3 and the limit applies.
			if (dbNode != null && dbNode.getChildCount() >= nPolicy) {
				if (this.bRemove == false) {
					JOptionPane.showMessageDialog(vcdbaView.getFrame(),
							vcdbaRes.getLS("MSG.VC.EXCESS_LIMIT1",
									SQLModulers.rb) +
									":"+" "+nPolicy,
							vcdbaRes.getLS("TITLE.ERROR", SQLModulers.rb),
							JOptionPane.ERROR_MESSAGE);
								
					return;
				} else {
					
					// Anything other than Yes returns before the command is logged or run.
					int ret = JOptionPane
							.showConfirmDialog(
									vcdbaView.getFrame(),
									vcdbaRes.getLS("MSG.VC.EXCESS_LIMIT1",
											SQLModulers.rb)
											+ ":"+" "+nPolicy
											+ "\n"
											+ vcdbaRes
													.getLS(
															"MSG.VC.REMOVE_OLDEST_VC",
															SQLModulers.rb)
											+ "\n"
											+ vcdbaRes.getLS("MSG.VC.CONTINUE",
													SQLModulers.rb),
									vcdbaRes.getLS("TITLE.WARNING",
											SQLModulers.rb),
									JOptionPane.YES_NO_OPTION,
									JOptionPane.WARNING_MESSAGE);
					if (ret != JOptionPane.YES_OPTION)
						return;
				}
			}
		}

		// 0. begin command logging
		clog = tpdCommandLog.getInstance();
		row = clog.putLog(node, cliCommand, vcdbaRes.getLS("MNU.CREATE_VC_TITLE",
				SQLModulers.rb));

		// 1. dispatch the command
		statusBar sbar = statusBar.getInstance();
		sbar.setWaitLogo();
		// The modal dialog runs the command with CLI_NONOTIFY appended and keeps the result text
		// and exit code.
		vcdbaResultMain pm = new vcdbaResultMain(vcdbaView.getFrame(), vcdbaRes.getLS(
				"MNU.CREATE_VC_TITLE", SQLModulers.rb), true, vcdbaRes.getLS(
				"MNU.CREATE_VC_TITLE", SQLModulers.rb), "", cliCommand + SQLUtils.CLI_NONOTIFY, vcdbaRes
				.getLS("DES.CREATE_VC1", SQLModulers.rb)
				+ " " + vcdbaRes.getLS("DES.CREATE_VC2", SQLModulers.rb), false,
				1, -1);
		pm.whichButtonIsPressed();

		sbar.resetLogo();
		clog.putResultMessages(row, pm.getResultText());

		// 3. return and complete the command execution

		int ecode = pm.getExitCode();
		// Exit code -99 is logged as unknown, 0 as success, and any other value as failure.
		if (ecode == -99) {
			clog.unknown(row);
		} else if (ecode == 0) {
			// success

			m_stdoutMessages = pm.getResultText();
			clog.success(row);

			// 4. empty or update the corresponding Virtual Copy Management node

			this.refreshVirtualCopiesNode();

			// 5. call the post action
			this.postAction(dbName);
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
     * Called after a successful creation; it does nothing here.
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
