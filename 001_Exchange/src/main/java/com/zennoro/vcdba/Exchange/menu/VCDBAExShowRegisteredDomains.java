/*
 * Opens the registered-domain dialog for the node this object was built with and turns the pressed
 * button into either an unregister or a modify-domain CLI command. That command goes through a
 * result dialog, and the shared command log records a copy with the password masked. The log row
 * is then marked aborted, unknown, successful or failed from the dialog's button and exit code.
 * When the list of registered external domains and servers is empty, updateMenus rebuilds the
 * Exchange product node's children from the server list, with one domain node per domain name
 * holding host nodes and backup trees. Last, the node's user object is asked to fire an update.
 */
package com.zennoro.vcdba.Exchange.menu;

import com.zennoro.vcdba.Exchange.Dialogs.DomainController.ModifyRegisteredDomainPage;
import com.zennoro.vcdba.Exchange.Dialogs.DomainController.ShowRegisteredDomainMain;
import com.zennoro.vcdba.Exchange.objects.vcdbaExchangeServer;
import com.zennoro.vcdba.Exchange.objects.vcdbaMailboxDB2010;
import com.zennoro.vcdba.Exchange.util.exImageGenerator;
import com.zennoro.vcdba.Exchange.util.exSetting;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.vcdbaExBaseNode;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.Exchange.vcdba_Native;
import com.zennoro.vcdba.console.common.ITPDProcAction;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class VCDBAExShowRegisteredDomains implements ITPDaction, ITPDProcAction {
	private DefaultMutableTreeNode node;
	private ShowRegisteredDomainMain wizard;
	private tpdCommandLog clog;
	/**
	 * Command-log row returned by putLog for the current run; stays -1 until a command has been
	 * logged.
	 */
	private int row = -1;
	/**
	 * Both prefixes end with a space and the arguments are appended with a leading space, so built
	 * commands have two spaces before "-domainhost".
	 */
	private static final String UNREGISTER_DOMAIN_COMMAND = "hprmcli exch UnregisterDomain ";
	private static final String MODIFY_DOMAIN_COMMAND = "hprmcli exch ModifyDomain ";
	/**
	 * Native bridge that updateMenus uses to fetch, for each configured server, its Exchange
	 * servers and its 2010 mailbox databases.
	 */
	vcdba_Native _native = new vcdba_Native();

	public VCDBAExShowRegisteredDomains(DefaultMutableTreeNode treeNode) {
		this.node = treeNode;
	}

	public void tpdActionPerformed(ActionEvent actionevent) {
		String mainTitle = "";
		String resultSubTitle = "";
		String command = "";
		String logCommand = "";
		short button = 0;
		
		wizard = new ShowRegisteredDomainMain(vcdbaView.getFrame(), node, vcdbaRes.getLS("LB.WZ_DOMAIN_DISPLAY_DESC_TITLE", vcdbaExModulers.rb));
		clog = tpdCommandLog.getInstance();

		// Button 5 ends the action with nothing logged. Button 6 builds a command only in
		// show-domain mode, and button 4 only in modify mode. Any other case leaves the strings
		// empty, and the steps below still run with them.
		button = wizard.whichButtonIsPressed();
		if (button == 5) {
			return;
		}else if(button == 6 && wizard.isShowRegisteredDomainWizard()){	 //unregistered domain
			mainTitle =  vcdbaRes.getLS("LB.WZ_DOMAIN_REMOVE_MAIN_TITLE",vcdbaExModulers.rb);
			resultSubTitle = vcdbaRes.getLS("LB.WZ_DOMAIN_REMOVE_DESC_TITLE",vcdbaExModulers.rb);
			command = UNREGISTER_DOMAIN_COMMAND+" -domainhost "+wizard.getSelectedDomainController();
			logCommand = command; //safe to write in command log
		}
		else if(button == 4 && wizard.isModifyDomainWizard()){	 //modify domain
			mainTitle = vcdbaRes.getLS("LB.WZ_DOMAIN_MODIFY_MAIN_TITLE",vcdbaExModulers.rb);
			resultSubTitle = vcdbaRes.getLS("LB.WZ_DOMAIN_MODIFY_DESC_TITLE",vcdbaExModulers.rb);
			
			String account = ((ModifyRegisteredDomainPage)wizard.getModifyDomainPage()).getUserNameText();
			String password_origin = ((ModifyRegisteredDomainPage)wizard.getModifyDomainPage()).getPasswordText();
			// The escape character depends on the os.name property: '^' when it contains
			// "Windows", otherwise a backslash.
			String password = exSetting.escapeSpecialChar(password_origin, System.getProperty("os.name").indexOf("Windows") >= 0 ? '^' : '\\');

			String domain = ((ModifyRegisteredDomainPage)wizard.getModifyDomainPage()).getDomainNameText();
			command = MODIFY_DOMAIN_COMMAND+" -domainhost "+domain+ " -u "+account + " -p " + password;
			// the password is the last argument, right after "-p "
			int index_p = command.length() - String.valueOf(password).length() - 3;
			// Continuing the example, index_p+3 = 10, so the prefix is "X -u a -p " with its
			// trailing space and the remainder is "pw".
			String command_before_p = command.substring(0, index_p+3);
			String command_after_p = command.substring(index_p+3, command.length()).trim();
			index_p = command_after_p.indexOf(" ");
			String command_after_password = "";
			if(index_p > 0)
				command_after_password = command_after_p.substring(index_p, command_after_p.length());
			// The logged form keeps everything up to "-p " and replaces the password with five
			// asterisks.
			logCommand = command_before_p + "*****";	 //should not print password in command log
		}

		//Log the individual command itself
		vcdbaLog.getInstance().logMsg(6,getClass().toString(),"vcdbaVirtualCopyDomainController::tpdActionPerformed:Command passed to CLI::"+ logCommand);
		// The masked command is recorded with an in-progress status. The returned row is used for
		// every later status update of this run.
		row = clog.putLog(node, logCommand, mainTitle, vcdbaRes.getLS("LB.IN_PROGRESS", vcdbaExModulers.rb));
		
		// The result dialog gets the full command, including the escaped password; only the log
		// and the debug message carry the masked form.
		vcdbaResultMain result = new vcdbaResultMain(vcdbaView.getFrame(),mainTitle,true,resultSubTitle,"",command,"",false,4,-1);
		// Button 5 on the result dialog counts as an abort. The row is marked and the method
		// returns before any tree refresh.
		if(result.whichButtonIsPressed() != 5)
		{
			clog.putResultMessages(row, result.getResultText());
		}
		else
		{
			clog.abort(row);
			return;
		}
     
		// An exit code of -99 marks the row unknown, 0 marks it successful, and every other value
		// marks it failed.
		int exit_code = result.getExitCode();
		if(exit_code == -99){
			clog.unknown(row);
		}else if(exit_code == 0){
			clog.success(row);
		}else{
			clog.failure(row);
		}
		vcdbaLog.getInstance().logMsg(6,getClass().toString(),"vcdbaVirtualCopyDomainController::tpdActionPerformed:Exit");
	
		//Update the Domains
		if(exSetting.getInstance().getRegisterExternalDomainsAndServers().size() == 0){
			updateMenus();
		}
		
		// The cast assumes the node's user object is a TPDtreeNode. The update is fired whatever
		// the exit code was.
		TPDtreeNode userobject = (TPDtreeNode)node.getUserObject();
		userobject.preFireUpdateTPDObject(node);
	}

	
	/**
	 * Rebuilds the tree only when node carries the "exchange product node" signature. Each
	 * server-list row gives the server name at [0] and the domain at [1], and [2] holds an
	 * ArrayList that is passed to the node builders.
	 */
	public void updateMenus() {
		int actCount = -1;
		vcdbaExchangeServer[] exchangeServerArray = null;
		vcdbaMailboxDB2010[] exchangeMB2010 = null;
		exSetting setting = exSetting.getInstance(); 
		Object[][] serverList = setting.getServerList();
		int exServCount = serverList.length;
		Vector vectorDomain = new Vector();
		
		if(node != null && ((TPDtreeLeafNode)node.getUserObject()).getSignature().equals("exchange product node"))  { 
			vcdbaCommon.displayWaitCursor(vcdbaView.getFrame());
			TPDtreeNode topNode =((TPDtreeNode)node.getUserObject());
			
			// All current children are collected into a vector first and removed in one call, so
			// the loop reads a child list that does not change under it.
			actCount = node.getChildCount();
			Vector vectorRemoveAll = new Vector(actCount);
			for (int j=0; j < actCount; j++){
				vectorRemoveAll.add((DefaultMutableTreeNode)node.getChildAt(j));
			}

			if (actCount > 0)
				topNode.removes(vectorRemoveAll);
			
			vcdbaExBaseNode base = new vcdbaExBaseNode(true);
			exImageGenerator imggen = exImageGenerator.getInstance();

			// The guard uses getNumberOfServers, while the loop bound is the length of the
			// server-list array.
			if (setting.getNumberOfServers() > 0){
				// A fresh list for each rebuild. It is read after the loop to report invalid
				// mailbox database names.
				base.invalidMB = new Vector();
				for (int l = 0; l < exServCount; l++){
					String domain = (String)serverList[l][1];
					String name = (String)serverList[l][0];
					vcdbaLog.getInstance().logMsg(
							5,
							getClass().toString(),
							"get Exchange Server2" + name + ",domain:"
									+ domain);
					// A null, empty or LOCAL_DOMAIN value is treated as the local node, and null
					// is passed as the domain to the native calls.
					if (null != domain && !domain.equals("")
							&& !domain.equals(exTreeUtility.LOCAL_DOMAIN)) {
						exchangeServerArray = exTreeUtility.filterExchByVersion(_native.getExchangeServers2(name, domain),
								8);  //filter servers by Exchange version
						exchangeMB2010 = _native.getExchangeMB2010(name,domain);
					} else { // local node
						exchangeServerArray = exTreeUtility.filterExchByVersion(_native.getExchangeServers2(name, null),
								8);  //filter servers by Exchange version
						exchangeMB2010 = _native.getExchangeMB2010(name,null);
					}

					// The filtered server array takes precedence. The 2010 mailbox list is used
					// only when that array is null or empty. actCount is reused here as the loop
					// bound.
					if (exchangeServerArray != null && (actCount = exchangeServerArray.length) > 0) {
						// hierarchically construct object tree
						for (int j = 0; j < actCount; j++) {
						
							String serverName = exchangeServerArray[j].GetName();
							String serverDomain = exchangeServerArray[j].GetDomain();
							// Servers with no domain are grouped under LOCAL_DOMAIN, so they share
							// one domain node.
							if (null == serverDomain || serverDomain.equals("")){
								serverDomain = exTreeUtility.LOCAL_DOMAIN;
							}
							// An existing domain node under topNode is reused. A new one is built
							// here but attached to topNode only further down, after the name
							// check.
							TPDtreeNode domainNode = base.findChildNode(topNode, serverDomain);
							if (domainNode == null) {
								domainNode = base.buildDomainNode("domain node", vcdbaRes.getLS(
												"MNU.DOMAIN_NODE.TIP",vcdbaExModulers.rb), 1, imggen
												.getIcon("HOST"),serverDomain);
								domainNode.setObjectSignature("domain node");
							}
							
							TPDtreeNode hostNode = base.buildHostNode(exchangeServerArray[j],
									"host node",
									vcdbaRes.getLS("MNU.HOST_NODE.TIP",vcdbaExModulers.rb),0,
									imggen.getIcon("HOST"), null);

							hostNode.addChildren(base.buildExchSrvrNode(hostNode, exchangeServerArray[j],serverName, (ArrayList) serverList[l][2]));
							hostNode.updateValue(vcdbaRes
											.getLS("TREE.ATTR_EX_SERVER_COUNT",vcdbaExModulers.rb),new Integer(hostNode.getChildrenCount() - 2));
							// Each domain node is collected once, so the add notification at the
							// end fires once per domain even when many hosts share it.
							if (!vectorDomain.contains(domainNode))
								vectorDomain.add(domainNode);
							
							// A host is attached only if the domain has no child of the same name,
							// and the domain's count attribute is refreshed from its children.
							if (base.findChildNode(domainNode, hostNode.getObjectName()) == null) {
								domainNode.addChild(hostNode);
							    domainNode.updateValue(vcdbaRes.getLS(
												"TREE.ATTR_COUNT",vcdbaExModulers.rb),new Integer(domainNode.getChildrenCount()));
							}
														
							// now add all domain nodes
							if (base.findChildNode(topNode, domainNode
									.getObjectName()) == null) 
							{
									topNode.addChild(domainNode);
							}
							
							// build the backup tree under the domain node
							base.buildBackupTree(domainNode,serverName,(ArrayList) serverList[l][2], serverDomain);
						}
					} else if (null != exchangeMB2010 && exchangeMB2010.length > 0) { // EX2010
						vcdbaMailboxDB2010 value = null;
						
						// Same steps as the server branch, but host and child nodes are built from
						// each mailbox database entry. Children are inserted rather than added.
						for (int j = 0; j < exchangeMB2010.length; j++){
							value = exchangeMB2010[j];
							String serverDomain = value.GetDomain();
							if (null == serverDomain || serverDomain.equals("")){ //local host doesn't have Domain name, need assign "local domain"to
								serverDomain = exTreeUtility.LOCAL_DOMAIN;		// it to ensure it can be put under the tree correctly.
							}
							TPDtreeNode domainNode = base.findChildNode(topNode, serverDomain);
							if (null == domainNode){
								domainNode = base.buildDomainNode("domain node", vcdbaRes.getLS(
												"MNU.DOMAIN_NODE.TIP",vcdbaExModulers.rb), 1, imggen
												.getIcon("HOST"),serverDomain);
								domainNode.setObjectSignature("domain node");
							}
							else
								vcdbaLog.getInstance().logMsg(5, getClass().toString(),"vcdbaVirtualCopyRefresh:Found domain node:"+ domainNode.getObjectName());
							
							TPDtreeNode hostNode = base.buildMBHostNode(value, "host node",vcdbaRes.getLS("MNU.HOST_NODE.TIP",vcdbaExModulers.rb),
									0,domainNode);
							
							hostNode.insertChildren(base.buildMBNode(hostNode, value, value.GetName(), (ArrayList)serverList[l][2]));
							hostNode.updateValue(vcdbaRes.getLS("TREE.ATTR_MAILBOX_COUNT",vcdbaExModulers.rb),new Integer(hostNode.getChildrenCount() - 2));
							if (!vectorDomain.contains(domainNode))
								vectorDomain.add(domainNode);						
							if (base.findChildNode(domainNode, hostNode.getObjectName()) == null) {
								domainNode.addChild(hostNode);
								domainNode.updateValue(vcdbaRes.getLS("TREE.ATTR_COUNT",vcdbaExModulers.rb),
												new Integer(domainNode.getChildrenCount()));
							}
														
							// now add all domain nodes
							if (base.findChildNode(topNode, domainNode.getObjectName()) == null) 
							{
								topNode.addChild(domainNode);
							}	
							
						    // add a backup tree under the domain node
						    base.buildMBBackupTree(domainNode,value.GetName(),(ArrayList) serverList[l][2], serverDomain); 
	
						}
					} // TO handle EX 2010

				} // end of iteration for servers
												
				// Builds a numbered list, for example "1.  name\n2.  name\n", and shows it in one
				// error dialog.
				if (null != base.invalidMB && base.invalidMB.size() > 0){
					String mdbNames = "";
					for (int j = 0; j< base.invalidMB.size(); j++){
						mdbNames +=  Integer.toString(j+1)+ ".  "+base.invalidMB.get(j)+"\n";
					}
					
					JOptionPane.showMessageDialog(null, MessageFormat.format(vcdbaRes.getLS("MSG.INVALID_MDB_NAME",
							vcdbaExModulers.rb), mdbNames), vcdbaRes.getLS("TITLE.ERROR",vcdbaExModulers.rb), JOptionPane.ERROR_MESSAGE);	
				}

				// now add all domain nodes
				for(int i = 0; i < vectorDomain.size(); i++){
					topNode.fireAddedTPDObjects(node,(TPDtreeNode)vectorDomain.get(i));
				}
				
			}
		}
	
		// Runs even when the node check failed and no wait cursor was shown.
		vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
	}
	/**
	 * preAction returns false, and the other ITPDProcAction callbacks have empty bodies. All the
	 * work happens in tpdActionPerformed.
	 */
	public boolean preAction() {
		return false;
	}

	public void onAction() {
		
	}

	public void postAction() {
		
	}

	public void cancelAction() {
		
	}

	public void failAction(int value0, String value1) {
		
	}

	public void warningAction(int value0, String value1) {
		
	}

	public void successAction(int value0, String value1) {
		
	}

}
