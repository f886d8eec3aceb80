package com.zennoro.vcdba.Exchange.menu;

import com.zennoro.vcdba.Exchange.Dialogs.DomainController.DomainRegisterMain;
import com.zennoro.vcdba.Exchange.objects.vcdbaExchangeServer;
import com.zennoro.vcdba.Exchange.objects.vcdbaMailboxDB2010;
import com.zennoro.vcdba.Exchange.util.exImageGenerator;
import com.zennoro.vcdba.Exchange.util.exSetting;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.vcdbaExBaseNode;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.Exchange.vcdba_Native;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.anishow;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Menu action that registers (mode 0), modifies (mode 1) or removes (mode 2) a domain. It runs the
 * domain wizard, executes the resulting command through the result page, records it in the command
 * log and then refreshes the tree.
 */
public class vcdbaVirtualCopyDomainController implements ITPDaction {
	/**
	 * page within the wizard
	 */
	private DomainRegisterMain wzpage = null;

	/**
	 * what treenode is selected?
	 */
	private DefaultMutableTreeNode node;

	/**
	 * what type of operation are we dealing with on this domain
	 */
	private int mode;

	/**
	 * reference to the command log panel
	 */
	private tpdCommandLog clog;

	/**
	 * reference to the row being updated in the command log
	 */
	private int row = -1;

	/**
	 * Modal dialog to indicate to client that something is running....doing
	 * something in the background
	 */
	private anishow ani = null;

	/**
	 * Constructor
	 * 
	 * @param node
	 *            what tree node is clicked
	 * @param mode
	 *            what mode are we dealing with this in
	 */
	public vcdbaVirtualCopyDomainController(DefaultMutableTreeNode node, int mode) {
		this.node = node;
		this.mode = mode;
	}

	/**
	 * process the clicking of the action button for this
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void tpdActionPerformed(ActionEvent e) {
		String title = "";
		String descTitle = "";
		String desc = "";
		// if there are external domain servers, no need to update menu, otherwise, need to update menu after register
		boolean register_external_domain = false;
		if(exSetting.getInstance().getRegisterExternalDomainsAndServers().size() != 0)
			register_external_domain = true;
		
		vcdbaLog.getInstance().logMsg(6, this.getClass().toString(),
				"vcdbaVirtualCopyDomainController::tpdActionPerformed:Enter with mode:" + this.mode);

		/* localize what mode we are running in: 0 register, 1 modify, 2 remove */
		if (this.mode == 0) {
			title = vcdbaRes.getLS("LB.WZ_DOMAIN_REGISTER_MAIN_TITLE", vcdbaExModulers.rb);
			descTitle = vcdbaRes.getLS("LB.WZ_DOMAIN_REGISTER_DESC_TITLE", vcdbaExModulers.rb);
			desc = vcdbaRes.getLS("LB.WZ_DOMAIN_REGISTER_DESC_DESC", vcdbaExModulers.rb);
		} else if (this.mode == 1) {
			title = vcdbaRes.getLS("LB.WZ_DOMAIN_MODIFY_MAIN_TITLE", vcdbaExModulers.rb);
			descTitle = vcdbaRes.getLS("LB.WZ_DOMAIN_MODIFY_DESC_TITLE", vcdbaExModulers.rb);
			desc = vcdbaRes.getLS("LB.WZ_DOMAIN_MODIFY_DESC_DESC", vcdbaExModulers.rb);
		} else if (this.mode == 2) {
			title = vcdbaRes.getLS("LB.WZ_DOMAIN_REMOVE_MAIN_TITLE", vcdbaExModulers.rb);
			descTitle = vcdbaRes.getLS("LB.WZ_DOMAIN_REMOVE_DESC_TITLE", vcdbaExModulers.rb);
			desc = vcdbaRes.getLS("LB.WZ_DOMAIN_REMOVE_DESC_DESC", vcdbaExModulers.rb);
		}
		/* Create First Wizard Page */
		wzpage = new DomainRegisterMain(vcdbaView.getFrame(), this.node, this.mode, title);

		vcdbaLog.getInstance().logMsg(6, this.getClass().toString(),
				"vcdbaVirtualCopyDomainController::tpdActionPerformed:After wizard page created");

		/* figure out how exit, just return */
		if (wzpage == null) {
			return;
		}
		// 5 means the wizard was cancelled
		if (wzpage.whichButtonIsPressed() == 5) {
			return;
		}
		/* house keeping */
		String theAnswer = null;
		/*
		 * get a reference to the singleton instance of the command log table
		 * panel
		 */
		clog = tpdCommandLog.getInstance();
		/*
		 * get a reference to the domain object to provide
		 * meta information for the command we are running
		 */
		TPDtreeNode tpdTreeNode = (TPDtreeNode) node.getUserObject();

		/* build the command */
		int return_code = -99;
		exSetting settings = exSetting.getInstance();

		/* check password, if password contains ^", need add ^ to handle it */
		String theVal = exSetting.escapeSpecialChar(wzpage.getPasswordText(), System.getProperty("os.name").indexOf("Windows") >= 0 ? '^' : '\\');

		String theCommand = exTreeUtility.domainRegisterCommandPath(this.node, this.mode, wzpage.getDomainNameText(),
				wzpage.getUserNameText(), theVal);
		/**
		 * note: password is screen for the clog entry masking it with ****
		 */
		String theCLogCommand = theCommand;

		String domainName = wzpage.getDomainNameText().trim();
		// Everything after the first dot, e.g. "srv1.dom.local" gives "dom.local"; a name with no
		// dot is kept whole because indexOf returns -1 and the substring starts at 0.
		String external_domainName = domainName.substring(domainName.indexOf(".") + 1);

		if (this.mode == 2) {
			String serverInfo = "";
			// check whether domain is local domain
			if (external_domainName.equalsIgnoreCase(exTreeUtility.LOCAL_DOMAIN)) {
				JOptionPane.showMessageDialog(null, vcdbaRes.getLS("MSG.LOCAL_DOMAIN_UNREGISTER_WARN", vcdbaExModulers.rb),
						vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb), JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Removal is refused if any row for this domain is non-empty; a null list, an empty
			// list or null and empty rows let it proceed.
			Object[][] server_info = settings.getServerList(external_domainName);
			boolean hasServer = false;
			if (null != server_info && server_info.length > 0) {
				for (int i = 0; i < server_info.length; i++) {
					if (null != server_info[i] && server_info[i].length > 0) {
						hasServer = true;
						break;
					}
				}
				if (true == hasServer) {
					JOptionPane.showMessageDialog(null, vcdbaRes.getLS("MSG.DOMAIN_SERVER_REGISTERED_WARN", vcdbaExModulers.rb),
							vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb), JOptionPane.ERROR_MESSAGE);
					return;
				}
			}

		} else {
			// Only the command-log copy is masked; the result page still receives the full
			// command. The three characters after the index cover "-p" and the separator that
			// follows it.
			int index = theCommand.indexOf("-p");
			String prev = theCommand.substring(0, index + 3);
			String end = theCommand.substring(index + 3, theCommand.length());
			end = end.trim();
			// The password is the last argument, so the whole tail after "-p " is masked, also
			// the part of a password after a space.
			int idx = end.indexOf(" ");
			String after_pw = "";
			if(idx > 0) {
				after_pw = end.substring(idx, end.length());
			}
			theCLogCommand = prev + "*****";
		}
		
		vcdbaLog.getInstance().logMsg(6, this.getClass().toString(),
				"vcdbaVirtualCopyDomainController::tpdActionPerformed:Command passed to CLI::" + theCLogCommand);

		// Every later command-log call must use this row so the in-progress entry is finished as
		// abort, unknown, success or failure.
		row = this.clog.putLog(this.node, theCLogCommand, title,
				vcdbaRes.getLS("LB.IN_PROGRESS", vcdbaExModulers.rb));

		vcdbaResultMain resultpage = new vcdbaResultMain(vcdbaView.getFrame(), title, true, descTitle, "", theCommand,
				desc, false, 4, -1);

		// Cancelling the result page aborts the log row, so it does not stay marked in progress.
		if (resultpage.whichButtonIsPressed() == 5) {
			this.clog.abort(row);
			return;
		}

		this.clog.putResultMessages(this.row, resultpage.getResultText());
		return_code = resultpage.getExitCode();

		// -99 is the starting value and, if the result page also reports it, is logged as unknown
		// rather than failure.
		if (return_code == -99) {
			this.clog.unknown(this.row);
		} else if (return_code == 0) {
			this.clog.success(this.row);
			if (this.mode == 0) {
				JOptionPane.showMessageDialog(vcdbaView.getFrame(),
						vcdbaRes.getLS("MSG.DOMAIN_SERVER_REGISTERED_INFO", vcdbaExModulers.rb),
						vcdbaRes.getLS("TITLE.INFO", vcdbaExModulers.rb), JOptionPane.INFORMATION_MESSAGE);
			}
		} else {
			this.clog.failure(this.row);
		}

		vcdbaLog.getInstance().logMsg(6, this.getClass().toString(),
				"vcdbaVirtualCopyDomainController::tpdActionPerformed:Exit");
		
		// update menu only when no external domain before register domain
		if(register_external_domain == false)
			updateMenus();

		// The node update fires whatever the outcome, including failure.
		TPDtreeNode obj = (TPDtreeNode)this.node.getUserObject();
		obj.preFireUpdateTPDObject(node);
	}

	/**
	 * Rebuilds all children of the selected node from the registered server list. This only
	 * happens when the node's signature is "exchange product node"; otherwise it just clears the
	 * wait cursor.
	 */
	public void updateMenus() {
		vcdba_Native native2 = new vcdba_Native();
		vcdbaExchangeServer[] ex_servers = null;
		int num_of_servers = 0;
		vcdbaMailboxDB2010[] mdb_arrays = null;
		
		exSetting settings = exSetting.getInstance();
		// Each row holds the hostname at [0], the domain at [1] and an ArrayList at [2], which is
		// passed to the node builders.
		Object[][] server_list = settings.getServerList();
		int registered_server_number = server_list.length;
		
		if (null == this.node) {
			vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
			return;
		}

		if (!((TPDtreeLeafNode) this.node.getUserObject()).getSignature().equals("exchange product node")) {
			vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
			return;
		}

		vcdbaCommon.displayWaitCursor(vcdbaView.getFrame());
		TPDtreeNode parent = (TPDtreeNode) this.node.getUserObject();
		int number_of_children = this.node.getChildCount();
		Vector children = new Vector(number_of_children);
		DefaultMutableTreeNode templeaf = null;

		/* process the collection of children */
		for (int i = 0; i < number_of_children; i++) {
			children.add((DefaultMutableTreeNode) this.node.getChildAt(i));
		}

		// Existing children are dropped first, so the tree is rebuilt from scratch rather than
		// merged.
		if (number_of_children > 0) {
			parent.removes(children);
		}

		vcdbaExBaseNode base_node = new vcdbaExBaseNode(true);

		exImageGenerator image_builder = exImageGenerator.getInstance();

		Vector changeDomain = new Vector();

		// build domain and host nodes for every registered server
		if (settings.getNumberOfServers() > 0) {
			String local_hostname = "";
			int idx = 0;

			// Reset on each rebuild so the error dialog lists only names from this pass.
			base_node.invalidMB = new Vector();

			for (int j = 0; j < registered_server_number; j++) {
				String domain_name = (String) server_list[j][1];
				String hostname = (String) server_list[j][0];

				vcdbaLog.getInstance().logMsg(5, this.getClass().toString(),
						"get Exchange Server2" + hostname + ",domain:" + domain_name);
				// A blank or local domain is queried with a null domain.
				if (null == domain_name || domain_name.equals("") || domain_name.equals(exTreeUtility.LOCAL_DOMAIN)) {
					ex_servers = exTreeUtility.filterExchByVersion(native2.getExchangeServers2(hostname, null), 8);
					/* get Exchange 2010 Mailboxes */					
					mdb_arrays = native2.getExchangeMB2010(hostname, null);
				} else {
					ex_servers = exTreeUtility.filterExchByVersion(native2.getExchangeServers2(hostname, domain_name), 8);
					/* get Exchange 2010 Mailboxes */					
					mdb_arrays = native2.getExchangeMB2010(hostname, domain_name);
				}
				
				// Mailbox databases are used for this row only when the server query returns
				// nothing.
				if (ex_servers != null && (num_of_servers = ex_servers.length) > 0) {
					for (int i = 0; i < num_of_servers; i++) {
						local_hostname = ex_servers[i].GetName();
						domain_name = ex_servers[i].GetDomain();

						// A server with no domain is grouped under the local domain node.
						if (null == domain_name || domain_name.equals("")) {
							domain_name = exTreeUtility.LOCAL_DOMAIN;
						}

						// Reusing an already attached domain node lets several servers in one
						// domain share it.
						TPDtreeNode di = base_node.findChildNode(parent, domain_name);
						if (null == di) {
							di = base_node.buildDomainNode("domain node",
									vcdbaRes.getLS("MNU.DOMAIN_NODE.TIP", vcdbaExModulers.rb),
									1, image_builder.getIcon("HOST"), domain_name);

							di.setObjectSignature("domain node");
						}

						TPDtreeNode hi = base_node.buildHostNode(ex_servers[i], "host node",
								vcdbaRes.getLS("MNU.HOST_NODE.TIP", vcdbaExModulers.rb), 0,
								image_builder.getIcon("HOST"), null);

						hi.addChildren(base_node.buildExchSrvrNode(hi, ex_servers[i], local_hostname, (ArrayList) server_list[j][2]));

						hi.updateValue(vcdbaRes.getLS("TREE.ATTR_EX_SERVER_COUNT", vcdbaExModulers.rb),
								new Integer(hi.getChildrenCount() - 2));

						// Collected once per domain so each one fires a single added event at the
						// end.
						if (!changeDomain.contains(di)) {
							changeDomain.add(di);
						}

						// Attach host to domain only when host not exist
						if (null == base_node.findChildNode(di, hi.getObjectName())) {
							di.addChild(hi);
							di.updateValue(vcdbaRes.getLS("TREE.ATTR_COUNT", vcdbaExModulers.rb),
									new Integer(di.getChildrenCount()));
						}
						// Add the domain to the parent only once, even when it holds several
						// hosts.
						if (null == base_node.findChildNode(parent, di.getObjectName())) {
							parent.addChild(di);
						}

						/* build the backup tree */
						base_node.buildBackupTree(di, local_hostname, (ArrayList) server_list[j][2], domain_name);				
					}
				}
				else if (mdb_arrays != null && mdb_arrays.length > 0) {
					/* Exchange 2010 Mailboxes */
					TPDtreeNode di = null;
					vcdbaMailboxDB2010 mbs = null;
					for (idx = 0; idx < mdb_arrays.length; idx++)
					{
						mbs = mdb_arrays[idx];
						domain_name = mbs.GetDomain();

						if (null == domain_name || domain_name.equals("")) {
							domain_name = exTreeUtility.LOCAL_DOMAIN;
						}

						di = base_node.findChildNode(parent, domain_name);

						if (null != di) {
							vcdbaLog.getInstance().logMsg(5, this.getClass().toString(),
									"vcdbaVirtualCopyRefresh:Found domain node:" + di.getObjectName());
						} else {
							// not found domain node, create one
							di = base_node.buildDomainNode("domain node",
									vcdbaRes.getLS("MNU.DOMAIN_NODE.TIP", vcdbaExModulers.rb), 1, image_builder.getIcon("HOST"),
									domain_name);

							di.setObjectSignature("domain node");
						}

						TPDtreeNode hi = base_node.buildMBHostNode(mbs, "host node",
								vcdbaRes.getLS("MNU.HOST_NODE.TIP", vcdbaExModulers.rb),
								0, di);

						hi.insertChildren(base_node.buildMBNode(hi, mbs, mbs.GetName(), (ArrayList) server_list[j][2]));

						hi.updateValue(vcdbaRes.getLS("TREE.ATTR_MAILBOX_COUNT", vcdbaExModulers.rb),
								new Integer(hi.getChildrenCount() - 2));

						if (!changeDomain.contains(di)) {
							changeDomain.add(di);
						}
						// Attach host to domain only when host not exist
						TPDtreeNode theCurrentChild = base_node.findChildNode(di, hi.getObjectName());
						if (null == theCurrentChild) {
							di.addChild(hi);

							di.updateValue(vcdbaRes.getLS("TREE.ATTR_COUNT", vcdbaExModulers.rb), new Integer(di.getChildrenCount()));
						}

						if (null == base_node.findChildNode(parent, di.getObjectName())) {
							parent.addChild(di);
						}

						/* build the backup tree */
						base_node.buildMBBackupTree(di,  mbs.GetName(), (ArrayList) server_list[j][2], domain_name);
					}
				}
			}

			if ((null != base_node.invalidMB) && (base_node.invalidMB.size() > 0)) {
				String mbIllegalName;
				mbIllegalName = "";

				// Builds a numbered list, e.g. "1.  a\n2.  b\n", which is inserted into the
				// localized message.
				for (int m = 0; m < base_node.invalidMB.size(); m++) {
					mbIllegalName += Integer.toString(m + 1) + ".  " + base_node.invalidMB.get(m) + "\n";
				}

				JOptionPane.showMessageDialog(
						(java.awt.Component) null,
						MessageFormat.format(vcdbaRes.getLS("MSG.INVALID_MDB_NAME", vcdbaExModulers.rb), mbIllegalName),
						vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb), JOptionPane.ERROR_MESSAGE);
			}

			// notify the tree about every domain that changed
			for (int c = 0; c < changeDomain.size(); c++) {
				parent.fireAddedTPDObjects(this.node, (TPDtreeNode) changeDomain.get(c));
			}
		}

		vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
	}
}
