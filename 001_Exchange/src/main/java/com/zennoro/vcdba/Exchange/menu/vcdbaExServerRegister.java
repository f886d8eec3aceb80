/*
 * Lets the user choose which Exchange servers and mailbox databases to register, then rebuilds
 * this node's subtree from that choice. For each registered domain controller it asks the native
 * layer for Exchange servers, filtered with version argument 8, and for 2010 mailbox databases. It
 * shows the combined lists in a registration dialog. It then rebuilds the node's children from the
 * rows the user checked. Registrations live in the exSetting singleton, which is cleared, refilled
 * from the dialog rows and stored at the end.
 */
package com.zennoro.vcdba.Exchange.menu;

import com.zennoro.vcdba.Exchange.Dialogs.ServerRegister.vcdbaServerRegisterMain;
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
import com.zennoro.vcdba.console.wizard.anishow;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaExServerRegister implements ITPDaction, ITPDProcAction {

	/**
	 * Tree node whose children are replaced; its user object must be a TPDtreeLeafNode (cast for
	 * the signature) and a TPDtreeNode (cast as the tree).
	 */
	private DefaultMutableTreeNode node;
	/**
	 * Progress window built in tpdActionPerformed; onAction, failAction and successAction
	 * dereference it, so they need that call first.
	 */
	private anishow ani = null;
	private tpdCommandLog clog;
	private int row = -1;	
	private String m_stdoutMessages = null;
	private vcdba_Native _native;
	/**
	 * Set only during the registration loop, when a checked or unchecked 2007/2010 row finds no
	 * management console, and never reset, so once set it stays set for this object's life.
	 */
	private boolean report2007NotInstall = false;
	private boolean report2010NotInstall = false;
	private vcdbaLog tlog = vcdbaLog.getInstance();

	public vcdbaExServerRegister(DefaultMutableTreeNode node) {
		super();
		this.node = node;
		_native = new vcdba_Native();
	}

	@Override
	public void tpdActionPerformed(ActionEvent ae) {
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node
				.getParent();

		// The progress window is only constructed here; postAction runs directly on this thread,
		// so the whole query and rebuild happens inside the action handler.
		ani = new anishow(
				vcdbaRes.getLS("MNU.REFRESH_MAP_TITLE", vcdbaExModulers.rb),
				vcdbaRes.getLS("MNU.PLEASE_WAIT", vcdbaExModulers.rb));
		postAction();

	}

	@Override
	public void postAction() {
		
		vcdbaExchangeServer[] servers = null;
		vcdbaMailboxDB2010[] dbs = null;
		Object [][][] regData = null;
		int numberOfRegServers = 0;
					
		TPDtreeNode localServer = null;
		TPDtreeNode domainNode = null;		
		Vector<TPDtreeNode> toUpdateTPDNodes = new Vector<TPDtreeNode>();
		HashMap string_domainMap = new HashMap();
		
		
		// A user object that is not a TPDtreeLeafNode throws ClassCastException here, before any
		// settings change.
		String sid =((TPDtreeLeafNode)this.node.getUserObject()).getSignature();
		exSetting settings = exSetting.getInstance();
		exImageGenerator generate = exImageGenerator.getInstance();

		// get Exchange Server
		vcdbaCommon.displayWaitCursor(vcdbaView.getFrame());
		try{
			// get registered domain controllers
			String [] registeredDomainControllerList = settings.getRegisteredDomainControllerList();
			String localDomain = settings.getLocalDomain();
			// With no controller there is nothing to query, so a failure goes to the command log
			// and the method returns with the wait cursor hidden.
			if (null == registeredDomainControllerList ||
					registeredDomainControllerList.length == 0){ // no dc is registered yet.
				this.clog = tpdCommandLog.getInstance();
				int clogID = clog.putLog(node, "No Domain Controller registered yet. Please register domain controller before registering any server.", "Server registration failed");
				clog.failure(clogID);
				vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
				return;
			}else {
				// store registered domain controllers
				if (null != registeredDomainControllerList && registeredDomainControllerList.length > 0){
					for (int i = 0; i < registeredDomainControllerList.length; i++){
						if (null != registeredDomainControllerList[i])
							settings.putDCName(registeredDomainControllerList[i]);
					}
					settings.storeSettings();
				}		
			}

			ArrayList<vcdbaExchangeServer> totalExchdata = new ArrayList<vcdbaExchangeServer>();
			ArrayList<vcdbaMailboxDB2010> totalMBdata = new ArrayList<vcdbaMailboxDB2010>();	
			for (String name:registeredDomainControllerList){
				servers = null;
				dbs = null;
				// An empty or local-domain name becomes null, the same value passed for the local
				// domain when rows are registered below.
				String domain = exTreeUtility.getDomainName(name);
				if (null !=domain){
					if (domain.equals("") || domain.equals(exTreeUtility.LOCAL_DOMAIN))
						domain = null;
				}
					
				if (null == servers){
					try{
						// A query with no server name lists every server in the domain; a native
						// exception is logged and leaves servers null for this controller.
						servers = exTreeUtility.filterExchByVersion(_native.getExchangeServers2(null, domain), 8);
					}catch(Exception e){
						vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
						vcdbaLog.getInstance().logMsg(5, this.getClass().toString(),"JNi exception:" + e);
					}
				}

				if (null != servers && servers.length > 0){
					try{
						vcdbaExchangeServer[] tmpServers = servers;
						// Each listed server is re-queried by name and replaced in place by the
						// first filtered result; an empty or null result throws, is logged, and
						// leaves later entries as the list query returned them.
						for(int i = 0;i < servers.length;i++){
							tmpServers[i] = exTreeUtility.filterExchByVersion(_native.getExchangeServers2(servers[i].GetName(),domain), 8)[0];
						}
						servers = tmpServers;
					}catch(NullPointerException e ){
						vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
						vcdbaLog.getInstance().logMsg(0, this.getClass().toString(),"vcdbaExServerRegister:" + "NullPointerException for " + domain);
					}catch(Exception e){
						vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
						vcdbaLog.getInstance().logMsg(0, this.getClass().toString(),"vcdbaExServerRegister:" + "Exception for " + domain);
					}
			    	// Results from every controller accumulate here and are merged into single
			    	// arrays after the loop.
			    	totalExchdata.addAll(Arrays.asList(servers));
				}
	
				if (null == dbs){
					try{
						dbs = _native.getExchangeMB2010(null,domain);
					}catch(Exception e){
						vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
						vcdbaLog.getInstance().logMsg(5, this.getClass().toString(),"JNi exception:" + e);
					}
				}

				if (null != dbs && dbs.length > 0){
					totalMBdata.addAll(Arrays.asList(dbs));
				}

			}

			// If a total is empty, the array keeps what the last controller left, null or empty,
			// which decides the checks below.
			if (totalExchdata != null && !totalExchdata.isEmpty()){
				servers = new vcdbaExchangeServer[totalExchdata.size()];
				totalExchdata.toArray(servers);
			}

			if (totalMBdata != null && !totalMBdata.isEmpty()){
				dbs = new vcdbaMailboxDB2010[totalMBdata.size()];
				totalMBdata.toArray(dbs);
			}


		}catch (Exception e){
			tlog.logMsg(6,"get Exchange Server error :", e.getMessage());
			vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
		}
		

		// Only both lists being null ends here; empty arrays still open the dialog.
		if (servers == null && dbs == null) {
			clog = tpdCommandLog.getInstance();
			int clogID = clog.putLog(node,
					vcdbaRes.getLS("LB.VCDBA_GET_EXCHSRVR_ERROR_CMD", vcdbaExModulers.rb),
					vcdbaRes.getLS("LB.VCDBA_GET_EXCHSRVR_ERROR_2", vcdbaExModulers.rb));
			clog.failure(clogID);
			vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
			return;
		} 
		
		vcdbaServerRegisterMain dlg = new vcdbaServerRegisterMain(vcdbaView
				.getFrame(),null, servers, dbs);
		
		
		// Both lists empty is taken as a permission problem; the dialog is already built and the
		// button check below still runs.
		if ((servers == null || servers.length == 0) && (dbs == null || dbs.length == 0)) // can't get data because of permission
			JOptionPane.showMessageDialog(null, vcdbaRes.getLS("MSG.INSUFFICIENT_PERMISSION",vcdbaExModulers.rb),vcdbaRes.getLS("TITLE.ERROR",vcdbaExModulers.rb),JOptionPane.ERROR_MESSAGE);

		
		// Button code 5 returns before anything is removed or cleared, so the tree and settings
		// stay as they were.
		if (dlg.whichButtonIsPressed() == 5){
			vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
			return;
		}

		dlg.updateTable(); // get current table content
		
		// Each row regData[0][k] holds: 0 checked Boolean, 1 server name, 4 list of alternating
		// Boolean/instance-name pairs, 6 version string, 7 domain; only page 0 is read.
		regData = dlg.getRegData();// get registered servers
		numberOfRegServers = dlg.getNumberOfRegServers();
		vcdbaExBaseNode bNode = new vcdbaExBaseNode(true);
		TPDtreeNode vcdbaTree = (TPDtreeNode)node.getUserObject(); //get vcdbaTree


		//	remove all existing node
		int childrenCount = node.getChildCount();
		TPDtreeNode tempNode = null;
		Vector childNodes = new Vector(childrenCount);
		for (int i = 0; i < childrenCount; i++) {
			childNodes.add((DefaultMutableTreeNode) node.getChildAt(i));
		}
		if (childrenCount > 0){
			vcdbaTree.removes(childNodes);
		}
		
		// clear all registered servers
		settings.clear();
		
		boolean hasReg = false;
		int registeredServers = 0;
		int rowIdx = 0;
		ArrayList selcetedInst = null;
		ArrayList temp = null;
		String serverName = null;
		String version = null;
		String regDomain = null;
		toUpdateTPDNodes = new Vector<TPDtreeNode>();

		vcdbaCommon.displayWaitCursor(vcdbaView.getFrame());
		// invalidMB is reset here and read after the loop to report invalid mailbox database names
		// in one message.
		if (numberOfRegServers > 0){
			bNode.invalidMB = new Vector<String>();
			for (int k = 0; k < regData[0].length; k++){
				serverName = (String) regData[0][k][1];
				version = (String) regData[0][k][6];
				regDomain = (String)regData[0][k][7];
				System.out.println("domain:" + (String)regData[0][k][7]);
				// These checks run before the checked test, so an unchecked 2007 or 2010 row can
				// still set a report flag.
				if (version.equals("2007")){
					String install_2007 = exTreeUtility.is2007Installed();
					if (install_2007 == null || install_2007.length() == 0)
						report2007NotInstall = true;
				} else if (version.equals("2010")){
					String install_2010 = exTreeUtility.is2010Installed();
					if (install_2010 == null || install_2010.length() == 0)
						report2010NotInstall = true;
				}
				
				hasReg = (Boolean)regData[0][k][0];
				if (!hasReg) continue;
				temp = (ArrayList)regData[0][k][4];
				// A row with no instance list is registered with a null instance; otherwise pairs
				// are read two at a time, e.g. [true, "DB1", false, "DB2"] registers only DB1.
				if (temp == null || temp.size() == 0){
					settings.registerServer(serverName,regDomain,null);
				} else {
					for (int i = 0; i< temp.size(); i = i +2){
						selcetedInst = temp;
						if ((Boolean)selcetedInst.get(i)) {
							settings.registerServer(serverName,regDomain,(String)selcetedInst.get(i+1));
							registeredServers += 1;
						}
					}	
				}


				// A 2007 row re-queries its server by name (null domain for empty or local values)
				// and hangs a host node with an Exchange server child under a found-or-created
				// domain node.
				if (version.equals("2007") && !report2007NotInstall){		
					if (regDomain != null && !regDomain.equals("") && !regDomain.equalsIgnoreCase(exTreeUtility.LOCAL_DOMAIN))
						servers = exTreeUtility.filterExchByVersion(_native.getExchangeServers2(serverName, regDomain), 8);
					else
						servers = exTreeUtility.filterExchByVersion(_native.getExchangeServers2(serverName, null), 8);
					
					if (servers != null){
						int serLen = servers.length;
						if (serLen > 0 && vcdbaTree != null){
							if (bNode != null){
								if (bNode.getVcdbaTree() == null) 
									bNode.setVcdbaTree(vcdbaTree);
								domainNode = bNode.findChildNode(vcdbaTree, (String)regData[0][k][7]);
								TPDtreeNode host_n = null;
								if (null != domainNode){
									vcdbaLog.getInstance().logMsg(5,this.getClass().toString(),"Found domain node:" + regDomain);
								} else{
									domainNode = bNode.buildDomainNode("domain node",
											vcdbaRes.getLS("MNU.DOMAIN_NODE.TIP", vcdbaExModulers.rb),
											1,
											generate.getIcon("HOST"), (String)regData[0][k][7]);
									domainNode.setObjectSignature("domain node");
								}
								for (int i = 0; i < serLen; i++){
									host_n = bNode.buildHostNode(servers[i],
											"host node",
											vcdbaRes.getLS("MNU.HOST_NODE.TIP", vcdbaExModulers.rb),
											0, 
											generate.getIcon("HOST"),
											null);
									host_n.addChildren(bNode.buildExchSrvrNode(host_n, servers[i],
											serverName,
											temp));
									host_n.updateValue(
											vcdbaRes.getLS("TREE.ATTR_EX_SERVER_COUNT", vcdbaExModulers.rb),
											new Integer(host_n.getChildrenCount() - 2));
									
									// Domain nodes are collected once each, so added-object events
									// fire one per domain after all rows are processed.
									if (!toUpdateTPDNodes.contains(domainNode))
										toUpdateTPDNodes.add(domainNode);
									// The findChildNode checks keep a host or domain from being
									// added twice when several rows share them.
									TPDtreeNode stop_n = bNode.findChildNode(domainNode, host_n.getObjectName());
									if (stop_n == null) domainNode.addChild(host_n);
									stop_n = bNode.findChildNode(vcdbaTree, domainNode.getObjectName());
									if (stop_n == null) vcdbaTree.addChild(domainNode);
									bNode.buildBackupTree(domainNode, serverName,
											temp, regDomain);
								}
							}	    		    
						}
					}

				} else if (version.equals("2010") && !report2010NotInstall){
					// For a 2010 row each mailbox database becomes a host node under its own
					// domain, taken from the database rather than the row, with empty mapped to
					// LOCAL_DOMAIN.
					vcdbaMailboxDB2010[] mDBs = null;
					if (regDomain != null && !regDomain.equals("") && !regDomain.equalsIgnoreCase(exTreeUtility.LOCAL_DOMAIN))
						mDBs = _native.getExchangeMB2010(serverName, regDomain);
					else
						mDBs = _native.getExchangeMB2010(serverName, null);
				    
					if (null != mDBs && mDBs.length > 0){
						TPDtreeNode host_n = null;
						for (int i = 0; i < mDBs.length; i++){
							vcdbaMailboxDB2010 mDB = mDBs[i];
							String domain = mDB.GetDomain();
							if (null == domain || domain.equals("")){
								domain = exTreeUtility.LOCAL_DOMAIN;
							}							
							domainNode = bNode.findChildNode(vcdbaTree, domain);
							
							if (null != domainNode){
								vcdbaLog.getInstance().logMsg(5,this.getClass().toString(),"Found domain node:::" + domainNode.getObjectName());
							} else{
								domainNode = bNode.buildDomainNode("domain node",
										vcdbaRes.getLS("MNU.DOMAIN_NODE.TIP", vcdbaExModulers.rb),
										1,
										generate.getIcon("HOST"), domain);			
								domainNode.setObjectSignature("domain node");
							}
							host_n = bNode.buildMBHostNode(mDB,
									"host node",
									vcdbaRes.getLS("MNU.HOST_NODE.TIP", vcdbaExModulers.rb),
									0,
									domainNode);
							host_n.insertChildren(bNode.buildMBNode(host_n, mDB, mDB.GetName(),
									temp));
						
							host_n.updateValue(vcdbaRes.getLS("TREE.ATTR_MAILBOX_COUNT", vcdbaExModulers.rb),
									new Integer(host_n.getChildrenCount() - 2));
							
							if (!toUpdateTPDNodes.contains(domainNode))
							toUpdateTPDNodes.add(domainNode);
							TPDtreeNode stop_n = bNode.findChildNode(domainNode, host_n.getObjectName());
							// The domain's count attribute is refreshed only when a new host is
							// actually added.
							if (stop_n == null) {
								domainNode.addChild(host_n);
								domainNode.updateValue(vcdbaRes.getLS("TREE.ATTR_COUNT", vcdbaExModulers.rb),
										new Integer(domainNode.getChildrenCount()));
							}
							stop_n = bNode.findChildNode(vcdbaTree, domainNode.getObjectName());
							if (stop_n == null)
								vcdbaTree.addChild(domainNode);
							
							bNode.buildMBBackupTree(domainNode, mDB.GetName(),
									temp, domain);

						}
					}
					
				      // servers still holds the gathered list or a 2007 row's re-query, so this
				      // failure is logged only when that is also null.
				      if (servers == null && mDBs == null) {
				    		clog = tpdCommandLog.getInstance();
				    		int clogID = clog.putLog(node,
				    				vcdbaRes.getLS("LB.VCDBA_GET_EXCHSRVR_ERROR_CMD", vcdbaExModulers.rb),
				    				vcdbaRes.getLS("LB.VCDBA_GET_EXCHSRVR_ERROR_2", vcdbaExModulers.rb));
				    		clog.failure(clogID);
				    		vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
				    	} 
				} else  {// management console missing or unsupported version
					reportUninstalledMC();
				}
				

			}
			
            if (bNode.invalidMB != null && bNode.invalidMB.size() > 0){
            	String errMSG = "";
                for (int i = 0; i < bNode.invalidMB.size(); i++){
                	// Builds a numbered list, e.g. two names give "1.  A\n2.  B\n", which
                	// MessageFormat places into the MSG.INVALID_MDB_NAME text.
                	errMSG = errMSG + Integer.toString((i+1)) + ".  " + bNode.invalidMB.get(i) + "\n";
                }
                JOptionPane.showMessageDialog(null, MessageFormat.format(vcdbaRes.getLS("MSG.INVALID_MDB_NAME",vcdbaExModulers.rb), errMSG),vcdbaRes.getLS("TITLE.ERROR",vcdbaExModulers.rb),JOptionPane.ERROR_MESSAGE);
            }

		}
		
		// Events fire only after every row is built, one per collected domain node, before the
		// final tree update.
		for (int k = 0; k < toUpdateTPDNodes.size(); k++){
			vcdbaTree.fireAddedTPDObjects(node, (TPDtreeNode)toUpdateTPDNodes.get(k));
		}

						
		vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
		// Settings are stored even when nothing was registered, persisting the cleared state.
		settings.storeSettings();
		vcdbaTree.preFireUpdateTPDObject(node);

	}

	@Override
	public boolean preAction() {
		return true;
	}

	@Override
	public void cancelAction() {
	}

	@Override
	public void failAction(int id, String command) {
		ani.setInfoText("\n" + command);
	}

	@Override
	public void onAction() {
		ani.showWizard();
	}

	@Override
	public void successAction(int id, String command) {
		// The success text is kept in m_stdoutMessages as well as appended to the progress window,
		// whose buttons are then toggled.
		this.m_stdoutMessages = command;
		ani.setInfoText(("\n" + command));
		ani.toggleButtons();
	}

	@Override
	public void warningAction(int id, String command) {
		
	}
	
	/**
	 * Shows at most one message, preferring the 2007 one, and logs it; with neither flag set it
	 * does nothing.
	 */
	private void reportUninstalledMC (){
		String errMessage = null;
		if(report2007NotInstall)
			errMessage = vcdbaRes.getLS("MSG.2007_MC_NOTFOUND", vcdbaExModulers.rb);
		else if (report2010NotInstall)
			errMessage = vcdbaRes.getLS("MSG.2010_MC_NOTFOUND", vcdbaExModulers.rb);
		
		if (report2007NotInstall || report2010NotInstall){
			tlog.logMsg(6, this.getClass().toString(), errMessage);
			JOptionPane.showMessageDialog(null, errMessage,vcdbaRes.getLS("TITLE.ERROR",vcdbaExModulers.rb),JOptionPane.ERROR_MESSAGE);
		}
	}
	

}
