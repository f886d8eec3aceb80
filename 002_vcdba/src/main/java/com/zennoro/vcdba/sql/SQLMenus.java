/*
 * Builds the SQL module's commands for the console: an Actions pull-down plus help entries for the
 * menu bar, items for the popup menu, and toolbar buttons, each chosen by the signature string of
 * the selected tree node's user object. Every entry comes from BaseMenu.getButton with a resource
 * key and an action object bound to that node. Enable states are then set by looking the button up
 * again by key alone. updateMenuModule first stores the node in GlobalData as the product node and
 * may offer a server rescan that reads the node back from there. Mount state comes from the node's
 * exposure attribute: a value starting with "Not" enables remove and mount and disables unmount.
 */
package com.zennoro.vcdba.sql;

import com.zennoro.vcdba.console.common.TPDmenuModule;
import com.zennoro.vcdba.console.common.tpdMenu;
import com.zennoro.vcdba.console.common.vcdbaHelp;
import com.zennoro.vcdba.console.menu.vcdbaTaskManager;
import com.zennoro.vcdba.console.menu.vcdbaTroubleShoot;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.util.vcdbaSecure;
import com.zennoro.vcdba.sql.data.GlobalData;
import com.zennoro.vcdba.sql.data.PolicyInfo;
import com.zennoro.vcdba.sql.menu.vcdbaBackupRemove;
import com.zennoro.vcdba.sql.menu.vcdbaInstanceRescan;
import com.zennoro.vcdba.sql.menu.vcdbaServerRegister;
import com.zennoro.vcdba.sql.menu.vcdbaServerRescan;
import com.zennoro.vcdba.sql.menu.vcdbaVirtualCopyAnalyze;
import com.zennoro.vcdba.sql.menu.vcdbaVirtualCopyBackup;
import com.zennoro.vcdba.sql.menu.vcdbaVirtualCopyCreate;
import com.zennoro.vcdba.sql.menu.vcdbaVirtualCopyCreateRC;
import com.zennoro.vcdba.sql.menu.vcdbaVirtualCopyDeleteEmailConfig;
import com.zennoro.vcdba.sql.menu.vcdbaVirtualCopyEditExpire;
import com.zennoro.vcdba.sql.menu.vcdbaVirtualCopyEmailConfig;
import com.zennoro.vcdba.sql.menu.vcdbaVirtualCopyMount;
import com.zennoro.vcdba.sql.menu.vcdbaVirtualCopyPolicy;
import com.zennoro.vcdba.sql.menu.vcdbaVirtualCopyRefresh;
import com.zennoro.vcdba.sql.menu.vcdbaVirtualCopyRemove;
import com.zennoro.vcdba.sql.menu.vcdbaVirtualCopyRestore;
import com.zennoro.vcdba.sql.menu.vcdbaVirtualCopyRestoreSnap;
import com.zennoro.vcdba.sql.menu.vcdbaVirtualCopyUnmount;
import com.zennoro.vcdba.sql.util.SQLSetting;
import com.zennoro.vcdba.sql.util.SQLUtils;
import com.zennoro.vcdba.sql.util.nodeModular;

import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Implements the TPDmenuModule hooks in two forms: one that takes a single selected node and one
 * that takes a Vector of nodes. Both forms dispatch first on the user object type, TPDtreeNode or
 * TPDtreeLeafNode, and then on its signature string.
 */
public class SQLMenus  extends TPDmenuModule {

	/**
	 * Loaded once when the class is initialised. If the bundle is missing, getBundle throws
	 * MissingResourceException and the class fails to load. In this class it is read only for the
	 * Task manager label check; every other label is looked up in SQLModulers.rb.
	 */
	public static ResourceBundle rb=ResourceBundle.getBundle("com.zennoro.vcdba.sql.SQLConfig");
	/**
	 * Source of every button and menu action in this class. Its isNewObject flag decides whether a
	 * freshly added item also gets an accessible name.
	 */
	private SQLBaseMenu BaseMenu;
	/**
	 * Receives the Task manager help item each time updateMenuModule inserts the help entries. It
	 * is overwritten on every insertion.
	 */
	private JMenuItem taskManagerMenu;
	/**
	 * Receives the Event messages help item, inserted just before the Task manager item.
	 */
	private JMenuItem eventMessageMenu;

	/**
	 * No null check is made here. A null basemenu shows up later as a NullPointerException inside
	 * the update methods, where it is caught and logged.
	 */
	public SQLMenus(SQLBaseMenu basemenu) {
		BaseMenu = basemenu;
	}

	
	/**
	 * Puts menuAction at the top of the bar's first menu and returns the new item. When the bar
	 * has no menus, nothing is inserted and null is returned.
	 */
	public JMenuItem insertConsoleMenu(tpdMenu mbar,Action menuAction){
		JMenuItem mi = null;
		// Guards getMenu(0), which needs at least one menu on the bar.
		if(mbar.getMenuCount()>0){
			JMenu consoleMenu = mbar.getMenu(0);
			consoleMenu.getItem(0);
			// JMenu.insert(Action, int) builds the item from the action and moves every existing
			// item down one place.
			mi = consoleMenu.insert(menuAction,0);
		}
		return mi;
	}

	/**
	 * Also inserts at index 0, so call order decides the layout. For example, calling
	 * insertConsoleMenu and then this method leaves the separator first and the new item second.
	 */
	public void insertConsoleSeparator(tpdMenu mbar){
		if(mbar.getMenuCount()>0){
			JMenu consoleMenu = mbar.getMenu(0);
			consoleMenu.getItem(0);
			consoleMenu.insertSeparator(0);
		}
	}

	/**
	 * Builds the Restore submenu with a file-copy restore entry and a volume restore entry. Only
	 * the exact signature "TS node" uses the one-argument constructors; any other signature, such
	 * as "Instance TS node", passes 1 as the second argument. Callers pass getSignature(), so
	 * nodeType is expected to be non-null.
	 */
	private JMenu addRestoreMenu(DefaultMutableTreeNode node, String nodeType){
			
		JMenu restore = new JMenu(vcdbaRes.getLS("MNU.RESTORE",SQLModulers.rb));
		restore.setMnemonic(KeyEvent.VK_E);

		vcdbaVirtualCopyRestore vcRestore = null;
		vcdbaVirtualCopyRestoreSnap vcVolRestore = null;
		if (nodeType.equals("TS node")){
			//for DB
			vcRestore = new vcdbaVirtualCopyRestore(node);
			vcVolRestore  = new vcdbaVirtualCopyRestoreSnap(node);

		}else{
			//for backup
			vcRestore = new vcdbaVirtualCopyRestore(node, 1);
			vcVolRestore  = new vcdbaVirtualCopyRestoreSnap(node, 1);

		}
		// When BaseMenu reports a new object, the item's accessible name is set to its resource
		// key. Every add in this class follows the same pattern.
		JMenuItem mi = restore.add(BaseMenu.getButton("MNU.VIRTUALCOPY_FILECOPY_RESTORE", vcRestore));
		if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_FILECOPY_RESTORE");
		
		mi = restore.add(BaseMenu.getButton("MNU.VIRTUALCOPY_VOLUME_RESTORE", vcVolRestore));
		if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_VOLUME_RESTORE");
		
		
		//make sure enable the correct menu
		if (nodeType.equals("Instance TS node") || nodeType.equals("TS node")){
			TPDtreeNode nodeObj = (TPDtreeNode)node.getUserObject();
			// The attribute is cast to String. If it is null, startsWith throws a
			// NullPointerException, which reaches the catch block of whichever update method
			// called here.
			String mpInfo = (String) nodeObj.getObjectAttributeValue(vcdbaRes.getLS("XML.REPOSITORY.VCTIMESTAMPS.EXPOSURE",SQLModulers.rb));
			if (!mpInfo.startsWith("Not")){
				mi.setEnabled(false);
			}
		}
		
		return restore;
	}

	
	/**
	 * Shows the rescan prompt only when the stored setting returns 1. The answer index drives the
	 * result: 0 (Yes) clears the rescan marker and queues a rescan, 1 (No) only clears the marker,
	 * and -1 (dialog closed) leaves the marker in place.
	 */
	public void askForRescan(){
		
		SQLSetting sql = SQLSetting.getInstance();
		
		JCheckBox checkbox=null;
		int ret=-1;
		if (sql.showRescanDialog()==1){
			
		
		 // JOptionPane lays out an Object[] message as stacked components. Index 0 is the text and
		 // index 1 is the opt-out checkbox.
		 Object[] theCheckBox = new Object[2];

		 String label = vcdbaRes.getLS("MSG.RESCAN_AT_START_UP",SQLModulers.rb);
		 theCheckBox[0] = label;

		 checkbox = new JCheckBox(vcdbaRes.getLS("MSG.DONOT_RESCAN_NEXT_TIME",SQLModulers.rb));
		 Font cFont = checkbox.getFont();
		 // Keeps the checkbox's font name and style but sets the size to 10 points, so the opt-out
		 // line reads smaller than the question.
		 Font nFont = new Font(cFont.getName(), cFont.getStyle(), 10);
		 checkbox.setFont(nFont);
		 theCheckBox[1] = checkbox;

		 // The array order fixes the return value: choosing the first label returns 0 and the
		 // second returns 1.
		 String[] options = { vcdbaRes.getLS("LB.YES",SQLModulers.rb), vcdbaRes.getLS("LB.NO",SQLModulers.rb) };

		 
		 // With a null parent, the modal dialog is centred on screen and this call blocks until
		 // the user answers or closes it.
		 ret = JOptionPane.showOptionDialog(
		           null, theCheckBox, vcdbaRes.getLS("MSG.RESCAN_SERVER_CONFIRM",SQLModulers.rb),
		                                JOptionPane.DEFAULT_OPTION,
		                                JOptionPane.INFORMATION_MESSAGE,
		                                null,
		                                options,
		                                options[0]);

		 // The opt-out is saved whatever the answer, even on No or on closing the dialog. After
		 // that, showRescanDialog no longer returns 1 and the prompt is skipped.
		 if (checkbox != null && checkbox.isSelected()){
			sql.setShowRescanDialog(false);
			sql.storeSettings();
		 }
		
		if (ret==0 ){
				// GlobalData is a shared singleton. Its product node was written by
				// updateMenuModule just before this method was called.
				GlobalData gd = GlobalData.GetInstance();
				//make sure the rescan marker is removed.
				sql.removeRescan();
				
				// Rescans from the node stored by updateMenuModule, so the product node must be
				// set before this method runs. The rescan replaces the selected node, so it runs
				// after the menus of this selection are built, and the new selection builds its own.
				vcdbaServerRescan re = new vcdbaServerRescan(gd.getProductNode());
				// The node is read while the rescan object is built. A later setProductNode
				// therefore does not change which node this queued rescan works on.
				java.awt.EventQueue.invokeLater(re::startRescan);
		}else if (ret==1)
			sql.removeRescan();
		
		}
		
	}

	/**
	 * The order matters: the product node is stored first because askForRescan reads it back. The
	 * rescan prompt may appear on every call until it is answered or switched off. Selections
	 * whose user object is neither node type, or whose signature is not listed, get no Actions
	 * menu.
	 */
	public void updateMenuModule(DefaultMutableTreeNode node,tpdMenu mbar) {

		GlobalData gd = GlobalData.GetInstance();
		// Overwrites the shared product node on every menu update, so GlobalData always holds the
		// most recent selection.
		gd.setProductNode(node);
		
		//ask whether to rescan the servers.
		askForRescan();
		
		try {
			if (node.getUserObject() instanceof TPDtreeNode) {
				//=================================================================
				// Process the menu if the right mouse is clicked on the tree node
				//=================================================================
				TPDtreeNode n = (TPDtreeNode) node.getUserObject();
				//===========================================================
				// Process the node if the right mouse is clicked on the tree
				// node. ACTION is a pull down menu.
				//===========================================================
				if (n.getSignature().equals("MS SQL Server node")) {
					// Each Actions pull-down is a new JMenu built for this selection, with
					// mnemonic T.
					JMenu vc = new JMenu(vcdbaRes.getLS("MNU.ACTIONS",SQLModulers.rb));
					vc.setMnemonic(KeyEvent.VK_T );
					JMenuItem mi = vc.add(BaseMenu.getButton("MNU.XML_REGISTER", new vcdbaServerRegister(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.XML_REGISTER");
					
					mi = vc.add(BaseMenu.getButton("MNU.XML_RESCAN",new vcdbaServerRescan(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.XML_RESCAN");
					
					//disable rescan if there is no instances
					if (n.getChildrenCount()>0){
						BaseMenu.getButton("MNU.XML_RESCAN").setEnabled(true);
					}else{
						BaseMenu.getButton("MNU.XML_RESCAN").setEnabled(false);
					}
					
					mbar.add(vc);
				
				} else if (n.getSignature().equals("server node")) {
					JMenu vc = new JMenu(vcdbaRes.getLS("MNU.ACTIONS",SQLModulers.rb));
					vc.setMnemonic(KeyEvent.VK_T );
					JMenuItem mi = vc.add(
										BaseMenu.getButton(
											"MNU.VIRTUALCOPY_ANALYZE",
											new vcdbaVirtualCopyAnalyze(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_ANALYZE");

					if (n.getChildrenCount()>0){
						BaseMenu.getButton("MNU.VIRTUALCOPY_ANALYZE").setEnabled(true);
					}
					
					mbar.add(vc);
				} else if (n.getSignature().equals("TS node") || n.getSignature().equals("Instance TS node")) {
					JMenu vc = new JMenu(vcdbaRes.getLS("MNU.ACTIONS",SQLModulers.rb));
					vc.setMnemonic(KeyEvent.VK_T );

					// Entries are added in this order: remove, mount, unmount, edit expiration,
					// backup, then the Restore submenu built by addRestoreMenu.
					JMenuItem mi = vc.add(
							BaseMenu.getButton(
								"MNU.VIRTUALCOPY_REMOVE",
								new vcdbaVirtualCopyRemove(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_REMOVE");
					
					mi = vc.add(
							BaseMenu.getButton(
									"MNU.VIRTUALCOPY_MOUNT",
									new vcdbaVirtualCopyMount(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_MOUNT");
					
					mi = vc.add(
							BaseMenu.getButton(
									"MNU.VIRTUALCOPY_UNMOUNT",
									new vcdbaVirtualCopyUnmount(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_UNMOUNT");
					
					mi = vc.add(
							BaseMenu.getButton(
									"MNU.VIRTUALCOPY_EDIT_EXPIRATION",
									new vcdbaVirtualCopyEditExpire(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_EDIT_EXPIRATION");
					
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_BACKUP");
					
					mi = vc.add(
							BaseMenu.getButton(
									"MNU.VIRTUALCOPY_BACKUP",
									new vcdbaVirtualCopyBackup(node)));

					// addRestoreMenu returns a JMenu. Adding it here nests it as a submenu, and it
					// may already have disabled its volume restore entry.
					mi = vc.add(addRestoreMenu(node, n.getSignature()));
					
					mbar.add(vc);

					//disable snapshot tree menu remove/mount if it has been mounted
					String mpInfo = (String) n.getObjectAttributeValue(vcdbaRes.getLS("XML.REPOSITORY.VCTIMESTAMPS.EXPOSURE",SQLModulers.rb));
					// A "Not" prefix means the copy is not mounted: remove and mount are on and
					// unmount is off. Any other value reverses those three. Backup is enabled in
					// both cases.
					if (mpInfo.startsWith("Not")){
						BaseMenu.getButton("MNU.VIRTUALCOPY_REMOVE").setEnabled(true);
						BaseMenu.getButton("MNU.VIRTUALCOPY_MOUNT").setEnabled(true);
						BaseMenu.getButton("MNU.VIRTUALCOPY_UNMOUNT").setEnabled(false);
						BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP").setEnabled(true);

					}else{
						BaseMenu.getButton("MNU.VIRTUALCOPY_REMOVE").setEnabled(false);
						BaseMenu.getButton("MNU.VIRTUALCOPY_MOUNT").setEnabled(false);
						BaseMenu.getButton("MNU.VIRTUALCOPY_UNMOUNT").setEnabled(true);
						BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP").setEnabled(true);

					}
					
					//check edit expiration enabled
					nodeModular nModular = new nodeModular(node);
					String serverName = nModular.getServerName(); 
					String instanceName = nModular.getInstanceName(); 

					PolicyInfo pInfo = new PolicyInfo(serverName,instanceName,PolicyInfo.BOTH);
					int expirePolicy =pInfo.getExpiration();
					
					// Only a positive expiration enables editing. For example, an expiration of 0
					// or a negative value disables the Edit expiration button.
					if (expirePolicy >0){
						BaseMenu.getButton("MNU.VIRTUALCOPY_EDIT_EXPIRATION").setEnabled(true);
					}else{
						BaseMenu.getButton("MNU.VIRTUALCOPY_EDIT_EXPIRATION").setEnabled(false);						
					}
					

				}else if (n.getSignature().equals("db node") ) {
					JMenu vc = new JMenu(vcdbaRes.getLS("MNU.ACTIONS",SQLModulers.rb));
					vc.setMnemonic(KeyEvent.VK_T );

  					// A database under a TreeNode gets only the backup action, which is always
  					// enabled.
  					JMenuItem mi = vc.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP", new vcdbaVirtualCopyBackup(node)));		
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_BACKUP");

					mbar.add(vc);
					
					BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP").setEnabled(true);
					
				}else if (n.getSignature().equals("db under VC node") ) {
					JMenu vc = new JMenu(vcdbaRes.getLS("MNU.ACTIONS",SQLModulers.rb));
					vc.setMnemonic(KeyEvent.VK_T );

					// A database under a virtual copy gets only refresh, which is always enabled.
					JMenuItem mi = vc.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH",new vcdbaVirtualCopyRefresh(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_REFRESH");

					mbar.add(vc);
					
					BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH").setEnabled(true);
					
				}else if (n.getSignature().equals("db under BKUP node") ) {
					// Same single refresh entry as the previous branch. Setting the mnemonic after
					// the add makes no difference to the result.
					JMenu vc = new JMenu(vcdbaRes.getLS("MNU.ACTIONS",SQLModulers.rb));
					JMenuItem mi = vc.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH",new vcdbaVirtualCopyRefresh(node)));
					vc.setMnemonic(KeyEvent.VK_T );
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_REFRESH");
					BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH").setEnabled(true);
					mbar.add(vc);
				}else if (n.getSignature().equals("instance node")) {
					//instance
					JMenu vc = new JMenu(vcdbaRes.getLS("MNU.ACTIONS",SQLModulers.rb));

					// The instance menu holds create, RC create and backup, then a separator, then
					// policy, email config, delete email config and instance rescan.
					JMenuItem mi = vc.add(BaseMenu.getButton("MNU.VIRTUALCOPY_CREATE",new vcdbaVirtualCopyCreate(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_CREATE");
					
					mi = vc.add(BaseMenu.getButton("MNU.VIRTUALCOPY_RC_CREATE",new vcdbaVirtualCopyCreateRC(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_RC_CREATE");

					mi = vc.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP", new vcdbaVirtualCopyBackup(node)));		
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_BACKUP");

					vc.addSeparator();

					mi = vc.add(BaseMenu.getButton("MNU.VIRTUALCOPY_POLICY", new vcdbaVirtualCopyPolicy(node)));
					
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_POLICY");

					vc.setMnemonic(KeyEvent.VK_T );

					
					mi = vc.add(BaseMenu.getButton("MNU.VIRTUALCOPY_EMAIL_CONFIG", new vcdbaVirtualCopyEmailConfig(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_EMAIL_CONFIG");
					// Email configuration is always enabled. Deleting the configuration depends on
					// the node, as checked below.
					BaseMenu.getButton("MNU.VIRTUALCOPY_EMAIL_CONFIG").setEnabled(true);
					
					mi = vc.add(BaseMenu.getButton("MNU.VIRTUALCOPY_DELETE_EMAIL_CONFIG", new vcdbaVirtualCopyDeleteEmailConfig(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_DELETE_EMAIL_CONFIG");
					
					// SQLUtils.enableDeleteEmailConfig(node) decides whether Delete email config
					// is usable for this instance.
					if (true == SQLUtils.enableDeleteEmailConfig(node))
						BaseMenu.getButton("MNU.VIRTUALCOPY_DELETE_EMAIL_CONFIG").setEnabled(true);
					else
						BaseMenu.getButton("MNU.VIRTUALCOPY_DELETE_EMAIL_CONFIG").setEnabled(false);
					
					mi = vc.add(BaseMenu.getButton("MNU.XML_INSTANCE_RESCAN", new vcdbaInstanceRescan(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.XML_INSTANCE_RESCAN");

					//disable rescan if there is no instance below.
					if (n.getChildrenCount()>0){
						BaseMenu.getButton("MNU.XML_INSTANCE_RESCAN").setEnabled(true);
					}else{
						BaseMenu.getButton("MNU.XML_INSTANCE_RESCAN").setEnabled(false);
					}
					
					mbar.add(vc);

					//set the status for the menu items
					BaseMenu.getButton("MNU.VIRTUALCOPY_CREATE").setEnabled(true);
					// These settings run after the menu has been added to the bar. Enable state
					// lives on the shared button objects, so the order does not matter.
					BaseMenu.getButton("MNU.VIRTUALCOPY_RC_CREATE").setEnabled(true);
					BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP").setEnabled(true);
					BaseMenu.getButton("MNU.VIRTUALCOPY_POLICY").setEnabled(true);
					BaseMenu.getButton("MNU.XML_INSTANCE_RESCAN").setEnabled(true);
				}else if (n.getSignature().equals("instances node") || n.getSignature().equals("databases node") || n.getSignature().equals("mgmt node") || n.getSignature().equals("bkup mgmt node") ) {
					//instances, databases and management nodes
					JMenu vc = new JMenu(vcdbaRes.getLS("MNU.ACTIONS",SQLModulers.rb));
					JMenuItem mi = vc.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH",new vcdbaVirtualCopyRefresh(node)));
					vc.setMnemonic(KeyEvent.VK_T );
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_REFRESH");
					BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH").setEnabled(true);
					mbar.add(vc);
				}
			}else if (node.getUserObject() instanceof TPDtreeLeafNode) {
				
				//=================================================================
				// Process the menu if the right mouse is clicked on the Leaf tree node
				//=================================================================
				TPDtreeLeafNode n = (TPDtreeLeafNode) node.getUserObject();
				// Leaf branch: the user object is a TPDtreeLeafNode, which exposes a different
				// accessor set, such as getHidObjAttValue and getObjectName.
				if (n.getSignature().equals("db node")) {
					JMenu vc = new JMenu(vcdbaRes.getLS("MNU.ACTIONS",SQLModulers.rb));
					vc.setMnemonic(KeyEvent.VK_T );

					JMenuItem mi = vc.add(BaseMenu.getButton("MNU.VIRTUALCOPY_CREATE",new vcdbaVirtualCopyCreate(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_CREATE");
					
					mi = vc.add(BaseMenu.getButton("MNU.VIRTUALCOPY_RC_CREATE", new vcdbaVirtualCopyCreateRC(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_RC_CREATE");
					
					mi = vc.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP", new vcdbaVirtualCopyBackup(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_BACKUP");

					mbar.add(vc);
					

					// Create is enabled only when the static flag SQLBaseNode.IsProviderInstalled
					// is true. RC create and backup keep whatever state BaseMenu gives them.
					if (SQLBaseNode.IsProviderInstalled){
						BaseMenu.getButton("MNU.VIRTUALCOPY_CREATE").setEnabled(true);
					}else
						BaseMenu.getButton("MNU.VIRTUALCOPY_CREATE").setEnabled(false);
				}else if (n.getSignature().equals("Backup node")  || n.getSignature().equals("Instance Backup node")) {
					JMenu vc = new JMenu(vcdbaRes.getLS("MNU.ACTIONS",SQLModulers.rb));
					vc.setMnemonic(KeyEvent.VK_T );

					// The second restore argument is 1 for "Instance Backup node" and 0 for
					// "Backup node". The toolbar and popup use the same rule.
					JMenuItem mi = vc.add(BaseMenu.getButton("MNU.VIRTUALCOPY_RESTORE",new vcdbaVirtualCopyRestore(node, n.getSignature().equals("Instance Backup node") ? 1 : 0)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_RESTORE");
					
					mi = vc.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP_REMOVE",new vcdbaBackupRemove(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_BACKUP_REMOVE");
					
					// Restore is enabled explicitly here. The backup-remove button keeps whatever
					// state BaseMenu holds.
					BaseMenu.getButton("MNU.VIRTUALCOPY_RESTORE").setEnabled(true);

					mbar.add(vc);

				}else if (n.getSignature().equals("TS node") || n.getSignature().equals("Instance TS node")) {
					JMenu vc = new JMenu(vcdbaRes.getLS("MNU.ACTIONS",SQLModulers.rb));
					vc.setMnemonic(KeyEvent.VK_T );

					JMenuItem mi = vc.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REMOVE",new vcdbaVirtualCopyRemove(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_REMOVE");
					
					mi = vc.add(BaseMenu.getButton("MNU.VIRTUALCOPY_MOUNT",new vcdbaVirtualCopyMount(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_MOUNT");
					
					mi = vc.add(BaseMenu.getButton("MNU.VIRTUALCOPY_UNMOUNT",new vcdbaVirtualCopyUnmount(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_UNMOUNT");
					
					mi = vc.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP",new vcdbaVirtualCopyBackup(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_BACKUP");		

					mi = vc.add(addRestoreMenu(node, n.getSignature()));
					
					mbar.add(vc);
					// Leaf nodes keep the exposure value as a hidden attribute, so
					// getHidObjAttValue replaces getObjectAttributeValue. The "Not" prefix rule is
					// the same as for TreeNode TS entries.
					String mpInfo = (String) n.getHidObjAttValue(vcdbaRes.getLS("XML.REPOSITORY.VCTIMESTAMPS.EXPOSURE",SQLModulers.rb));
					if (mpInfo.startsWith("Not")){
						BaseMenu.getButton("MNU.VIRTUALCOPY_REMOVE").setEnabled(true);
						BaseMenu.getButton("MNU.VIRTUALCOPY_MOUNT").setEnabled(true);
						BaseMenu.getButton("MNU.VIRTUALCOPY_UNMOUNT").setEnabled(false);
						BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP").setEnabled(true);
					}else{
						BaseMenu.getButton("MNU.VIRTUALCOPY_REMOVE").setEnabled(false);
						BaseMenu.getButton("MNU.VIRTUALCOPY_MOUNT").setEnabled(false);
						BaseMenu.getButton("MNU.VIRTUALCOPY_UNMOUNT").setEnabled(true);
						BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP").setEnabled(true);
					}
				}

			}
			// Event messages goes in at help position 0 and Task manager at position 1. The console
			// drops them on each selection; the label check on item 1 (the Task manager item once
			// inserted) keeps a repeated call from inserting them twice. The comparison uses this
			// class's own bundle rb.
			vcdbaHelp help = vcdbaHelp.getInstance();
			// JMenu.getItem returns null when the component at that index is not a JMenuItem, for
			// example a separator. In that case, the insertion below is skipped.
			JMenuItem temp = help.getItem(1);
			TPDtreeLeafNode n = (TPDtreeLeafNode) node.getUserObject();
			// Insertion also needs a non-null user object. The help menu is appended to the bar
			// whether or not the items are inserted.
			if (temp != null && 	!temp.getText().equals(vcdbaRes.getLS("MNU.HELP_TASK_MANAGER",rb)) && n!=null){
				// Both help actions receive the node and the install path from
				// SQLUtils.getInstallPath().
				eventMessageMenu = help.insert(BaseMenu.getButton("MNU.HELP_EVENT_MESSAGES",new vcdbaTroubleShoot(node, SQLUtils.getInstallPath())),0);
				if (BaseMenu.isNewObject()) eventMessageMenu.getAccessibleContext().setAccessibleName("MNU.HELP_EVENT_MESSAGES");

				taskManagerMenu = help.insert(
								  BaseMenu.getButton("MNU.HELP_TASK_MANAGER", 
										new vcdbaTaskManager(node, SQLUtils.getInstallPath(), 2)),
								  1);
				if (BaseMenu.isNewObject()) taskManagerMenu.getAccessibleContext().setAccessibleName("MNU.HELP_TASK_MANAGER");
			}
			// The help menu is added after any Actions menu, so it always follows Actions on the
			// bar.
			mbar.add(help);
			
		} catch (NullPointerException ne) {
			// Only NullPointerException is caught; other runtime exceptions propagate to the
			// caller. Anything already added to mbar before the failure, such as an Actions menu,
			// stays there.
			System.out.println("cannot found help menu"+ ne.getMessage());
			// The failure is logged at level 5 under the method name, with the exception attached.
			vcdbaLog.getInstance().logEx(5, this.getClass(), "updateMenuModule", "Can not get node object.", ne);
		}
		

	}

	/**
	 * Mirrors updateMenuModule's dispatch but adds items straight to the popup, with no Actions
	 * submenu, no help entries and no rescan prompt. Apart from the Restore submenu's volume
	 * entry, TS entries get no mount-state enabling here; only the expiration check runs.
	 */
	public void updatePopupModule(DefaultMutableTreeNode node,JPopupMenu popup) {

		try {
			//=====================================================
			// Process the popup menu for a node from the tree view
			//=====================================================
			if (node.getUserObject() instanceof TPDtreeNode) {
				//=================================================================
				// Process the menu if the right mouse is clicked on the tree node
				//=================================================================
				TPDtreeNode n = (TPDtreeNode) node.getUserObject();
				// Register and rescan are added, but the rescan enable state is not tied to the
				// child count here as it is in the pull-down.
				if (n.getSignature().equals("MS SQL Server node")) {
					JMenuItem mi = popup.add(BaseMenu.getButton("MNU.XML_REGISTER",new vcdbaServerRegister(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.XML_REGISTER");

					mi = popup.add(BaseMenu.getButton("MNU.XML_RESCAN",new vcdbaServerRescan(node)));		
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.XML_RESCAN");

				} else if (n.getSignature().equals("server node")) {
					JMenuItem mi = popup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_ANALYZE",new vcdbaVirtualCopyAnalyze(node)));		
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_ANALYZE");
				} else if (n.getSignature().equals("TS node") || n.getSignature().equals("Instance TS node")) {
					JMenuItem mi = popup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REMOVE",new vcdbaVirtualCopyRemove(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_REMOVE");
					
					mi = popup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_MOUNT",new vcdbaVirtualCopyMount(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_MOUNT");
					
					mi = popup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_UNMOUNT",new vcdbaVirtualCopyUnmount(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_UNMOUNT");
					
					mi = popup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_EDIT_EXPIRATION",new vcdbaVirtualCopyEditExpire(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_EDIT_EXPIRATION");
					
					mi = popup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP",new vcdbaVirtualCopyBackup(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_BACKUP");		
					
					// The Restore submenu is nested in the popup and applies its own exposure
					// check to the volume restore entry.
					mi = popup.add(addRestoreMenu(node, n.getSignature()));

				  //check edit expiration enabled
					nodeModular nModular = new nodeModular(node);
					String serverName = nModular.getServerName(); 
					String instanceName = nModular.getInstanceName(); 

					PolicyInfo pInfo = new PolicyInfo(serverName,instanceName,PolicyInfo.BOTH);
					int expirePolicy =pInfo.getExpiration();
					
					// Same rule as in the pull-down: an expiration above 0 enables Edit
					// expiration, and 0 or less disables it.
					if (expirePolicy >0){
						BaseMenu.getButton("MNU.VIRTUALCOPY_EDIT_EXPIRATION").setEnabled(true);
					}else{
						BaseMenu.getButton("MNU.VIRTUALCOPY_EDIT_EXPIRATION").setEnabled(false);						
					}
				}else if (n.getSignature().equals("db node") ) {
					JMenuItem mi = popup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP", new vcdbaVirtualCopyBackup(node)));		
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_BACKUP");

				}else if (n.getSignature().equals("db under VC node") ) {
					JMenuItem mi = popup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH",new vcdbaVirtualCopyRefresh(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_REFRESH");
					

				}else if (n.getSignature().equals("db under BKUP node") ) {
					JMenuItem mi = popup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH",new vcdbaVirtualCopyRefresh(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_REFRESH");

				}else if (n.getSignature().equals("instance node")) {
					//instance
					JMenuItem mi = popup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_CREATE", new vcdbaVirtualCopyCreate(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_CREATE");
					
					mi = popup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_RC_CREATE",new vcdbaVirtualCopyCreateRC(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_RC_CREATE");

					mi = popup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP",new vcdbaVirtualCopyBackup(node)));		
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_BACKUP");

					// The separator divides the copy actions above from the policy, email and
					// rescan items below.
					popup.addSeparator();

					mi = popup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_POLICY",new vcdbaVirtualCopyPolicy(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_POLICY");

					mi = popup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_EMAIL_CONFIG", new vcdbaVirtualCopyEmailConfig(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_EMAIL_CONFIG");

					mi = popup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_DELETE_EMAIL_CONFIG", new vcdbaVirtualCopyDeleteEmailConfig(node)));		
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_DELETE_EMAIL_CONFIG");

					mi = popup.add(BaseMenu.getButton("MNU.XML_INSTANCE_RESCAN", new vcdbaInstanceRescan(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.XML_INSTANCE_RESCAN");

					
					// Only create, RC create and backup are enabled explicitly. Policy, the email
					// items and rescan keep their current button state.
					BaseMenu.getButton("MNU.VIRTUALCOPY_CREATE").setEnabled(true);
					BaseMenu.getButton("MNU.VIRTUALCOPY_RC_CREATE").setEnabled(true);
					BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP").setEnabled(true);
				
				}else if (n.getSignature().equals("instances node") || n.getSignature().equals("databases node") || n.getSignature().equals("mgmt node") || n.getSignature().equals("bkup mgmt node") ) {
					//instances, databases and management nodes
					JMenuItem mi = popup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH",new vcdbaVirtualCopyRefresh(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_REFRESH");
				}
			}else if (node.getUserObject() instanceof TPDtreeLeafNode) {
				//=================================================================
				// Process the menu if the right mouse is clicked on the Leaf tree node
				//=================================================================
				TPDtreeLeafNode n = (TPDtreeLeafNode) node.getUserObject();
				if (n.getSignature().equals("db node")) {

					JMenuItem mi = popup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_CREATE",new vcdbaVirtualCopyCreate(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_CREATE");

					mi = popup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_RC_CREATE",new vcdbaVirtualCopyCreateRC(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_RC_CREATE");

					mi = popup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP", new vcdbaVirtualCopyBackup(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_BACKUP");		

					//avoid to do it for tempdb.
					if (n.getObjectName().equalsIgnoreCase("tempdb")){
						BaseMenu.getButton("MNU.VIRTUALCOPY_CREATE").setEnabled(false);
						BaseMenu.getButton("MNU.VIRTUALCOPY_RC_CREATE").setEnabled(false);
						BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP").setEnabled(false);
					}else{
						BaseMenu.getButton("MNU.VIRTUALCOPY_CREATE").setEnabled(true);
						BaseMenu.getButton("MNU.VIRTUALCOPY_RC_CREATE").setEnabled(true);
						BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP").setEnabled(true);
					}
					
				}else if (n.getSignature().equals("Backup node") || n.getSignature().equals("Instance Backup node")) {
					
					// 1 selects the instance-level restore for "Instance Backup node", and 0 is
					// used for "Backup node".
					JMenuItem mi = popup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_RESTORE",new vcdbaVirtualCopyRestore(node, n.getSignature().equals("Instance Backup node") ? 1 : 0)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_RESTORE");

					mi = popup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP_REMOVE",new vcdbaBackupRemove(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_BACKUP_REMOVE");

				}else if (n.getSignature().equals("TS node") || n.getSignature().equals("Instance TS node")) {
					JMenuItem mi = popup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REMOVE",new vcdbaVirtualCopyRemove(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_REMOVE");
					
					mi = popup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_MOUNT",new vcdbaVirtualCopyMount(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_MOUNT");
					
					mi = popup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_UNMOUNT",new vcdbaVirtualCopyUnmount(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_UNMOUNT");
					
					mi = popup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP",new vcdbaVirtualCopyBackup(node)));
					if (BaseMenu.isNewObject()) mi.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_BACKUP");		
					
					// Leaf TS items also get the Restore submenu, but the popup applies no remove,
					// mount or unmount enabling for them.
					mi = popup.add(addRestoreMenu(node, n.getSignature()));
				}

			}
		} catch (NullPointerException ne) {
			// Unlike the menu-bar version, a failure here is only logged and nothing is printed to
			// the console.
			vcdbaLog.getInstance().logEx(5, this.getClass(), "updatePopupModule", "Can not get node object.", ne);
		}
	}

	/**
	 * Fills the toolbar with flat buttons for the same signatures. There are no submenus, so the
	 * two restore actions appear as separate buttons. The node is passed to every action
	 * constructor.
	 */
	public void updateToolBarModule(DefaultMutableTreeNode node,JToolBar tbar) {

		try {
			//===============================================
			// Process the TOOLBAR for a node from the tree view
			//===============================================
			if (node.getUserObject() instanceof TPDtreeNode) {
				TPDtreeNode n = (TPDtreeNode) node.getUserObject();
				if (n.getSignature().equals("MS SQL Server node")) {
					tbar.add(BaseMenu.getButton("MNU.XML_REGISTER", new vcdbaServerRegister(node)));
					tbar.add(BaseMenu.getButton("MNU.XML_RESCAN",new vcdbaServerRescan(node)));
					
				} else if (n.getSignature().equals("server node")) {
					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_ANALYZE", new vcdbaVirtualCopyAnalyze(node)));
				} else if (n.getSignature().equals("TS node") || n.getSignature().equals("Instance TS node")) {

					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REMOVE",new vcdbaVirtualCopyRemove(node)));			
					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_MOUNT",new vcdbaVirtualCopyMount(node)));
					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_UNMOUNT",new vcdbaVirtualCopyUnmount(node)));
					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_EDIT_EXPIRATION",new vcdbaVirtualCopyEditExpire(node)));
					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP",new vcdbaVirtualCopyBackup(node)));
					// For TreeNode TS entries, the restore flag is 1 only for "Instance TS node"
					// and 0 otherwise. The leaf branch below uses the one-argument constructors
					// instead.
					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_FILECOPY_RESTORE", new vcdbaVirtualCopyRestore(node, n.getSignature().equals("Instance TS node") ? 1 : 0)));
					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_VOLUME_RESTORE", new vcdbaVirtualCopyRestoreSnap(node, n.getSignature().equals("Instance TS node") ? 1 : 0)));
					

				  //check edit expiration enabled
					nodeModular nModular = new nodeModular(node);
					String serverName = nModular.getServerName(); 
					String instanceName = nModular.getInstanceName(); 

					PolicyInfo pInfo = new PolicyInfo(serverName,instanceName,PolicyInfo.BOTH);
					int expirePolicy =pInfo.getExpiration();
					
					// Same expiration rule as the menu and popup: only a positive value enables
					// Edit expiration.
					if (expirePolicy >0){
						BaseMenu.getButton("MNU.VIRTUALCOPY_EDIT_EXPIRATION").setEnabled(true);
					}else{
						BaseMenu.getButton("MNU.VIRTUALCOPY_EDIT_EXPIRATION").setEnabled(false);						
					}
					
					
				}else if (n.getSignature().equals("db under VC node") ) {
					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH", new vcdbaVirtualCopyRefresh(node)));
					
				}else if (n.getSignature().equals("db under BKUP node") ) {
					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH",new vcdbaVirtualCopyRefresh(node)));
				}else if (n.getSignature().equals("instance node")) {
					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_CREATE",new vcdbaVirtualCopyCreate(node)));
					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_RC_CREATE",new vcdbaVirtualCopyCreateRC(node)));
					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP", new vcdbaVirtualCopyBackup(node)));
					// The separator divides the copy buttons from the policy, email and rescan
					// buttons.
					tbar.addSeparator();

					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_POLICY", new vcdbaVirtualCopyPolicy(node)));
					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_EMAIL_CONFIG", new vcdbaVirtualCopyEmailConfig(node)));
					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_DELETE_EMAIL_CONFIG", new vcdbaVirtualCopyDeleteEmailConfig(node)));
					tbar.add(BaseMenu.getButton("MNU.XML_INSTANCE_RESCAN",new vcdbaInstanceRescan(node)));

					// Only create, RC create and backup are enabled here. Delete email config and
					// rescan keep their current state.
					BaseMenu.getButton("MNU.VIRTUALCOPY_CREATE").setEnabled(true);
					BaseMenu.getButton("MNU.VIRTUALCOPY_RC_CREATE").setEnabled(true);
					BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP").setEnabled(true);
				}else if (n.getSignature().equals("instances node") || n.getSignature().equals("databases node") || n.getSignature().equals("mgmt node") || n.getSignature().equals("bkup mgmt node")) {
					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH", new vcdbaVirtualCopyRefresh(node)));

				}
			}else if (node.getUserObject() instanceof TPDtreeLeafNode) {
				TPDtreeLeafNode n = (TPDtreeLeafNode) node.getUserObject();
				if (n.getSignature().equals("db node")) {
					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_CREATE", new vcdbaVirtualCopyCreate(node)));
					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_RC_CREATE", new vcdbaVirtualCopyCreateRC(node)));
					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP",new vcdbaVirtualCopyBackup(node)));									
					
					// The case-insensitive tempdb check matches the popup's, so both surfaces
					// agree for that database.
					if (n.getObjectName().equalsIgnoreCase("tempdb")){
						BaseMenu.getButton("MNU.VIRTUALCOPY_CREATE").setEnabled(false);
						BaseMenu.getButton("MNU.VIRTUALCOPY_RC_CREATE").setEnabled(false);
						BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP").setEnabled(false);
					}else{
						BaseMenu.getButton("MNU.VIRTUALCOPY_CREATE").setEnabled(true);
						BaseMenu.getButton("MNU.VIRTUALCOPY_RC_CREATE").setEnabled(true);
						BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP").setEnabled(true);
					}
					
				}else if (n.getSignature().equals("Backup node") || n.getSignature().equals("Instance Backup node")) {
					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_RESTORE",new vcdbaVirtualCopyRestore(node, n.getSignature().equals("Instance Backup node") ? 1 : 0)));
					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP_REMOVE",new vcdbaBackupRemove(node)));
				
				}else if (n.getSignature().equals("TS node") || n.getSignature().equals("Instance TS node")) {
					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REMOVE",new vcdbaVirtualCopyRemove(node)));			
					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_MOUNT",new vcdbaVirtualCopyMount(node)));
					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_UNMOUNT",new vcdbaVirtualCopyUnmount(node)));
					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP",new vcdbaVirtualCopyBackup(node)));		
					// The leaf restore buttons always use the one-argument constructors, whatever
					// the TS signature.
					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_FILECOPY_RESTORE", new vcdbaVirtualCopyRestore(node)));
					tbar.add(BaseMenu.getButton("MNU.VIRTUALCOPY_VOLUME_RESTORE", new vcdbaVirtualCopyRestoreSnap(node)));

				}
			}
		} catch (NullPointerException ne) {
			// As in the other update methods, only a NullPointerException is logged. Buttons
			// already added stay on the toolbar.
			vcdbaLog.getInstance().logEx(5, this.getClass(), "updateToolBarModule", "Can not get node object.", ne);
		}
	}

	
	/*
	 * 
	 *  Multiple node selected menu
	 * 
	 */
	
	public void updateMenuModule(Vector nodes,tpdMenu mbar){

		// The first element is read before the try block. An empty Vector therefore throws
		// ArrayIndexOutOfBoundsException straight to the caller, and an element that is not a
		// DefaultMutableTreeNode fails the cast the same way.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes.elementAt(0); 
		
		try {
			if (node.getUserObject() instanceof TPDtreeNode) {

			}else if (node.getUserObject() instanceof TPDtreeLeafNode) {
				TPDtreeLeafNode n = (TPDtreeLeafNode) node.getUserObject();
			}
		} catch (NullPointerException ne) {
			vcdbaLog.getInstance().logEx(5, this.getClass(), "updateMenuModule 2", "Can not get node objects.", ne);
		}
	}


	public void updatePopupModule(Vector nodes,JPopupMenu popup){
		// Same first-element rule as the multi-selection menu method: an empty Vector fails
		// outside the try block.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes.elementAt(0); 
		
		try {
			if (node.getUserObject() instanceof TPDtreeNode) {

			}else if (node.getUserObject() instanceof TPDtreeLeafNode) {
				TPDtreeLeafNode n = (TPDtreeLeafNode) node.getUserObject();
			}
		} catch (NullPointerException ne) {
			vcdbaLog.getInstance().logEx(5, this.getClass(), "updatePopupModule 2", "Can not get node objects.", ne);
		}
	}

	public void updateToolBarModule(Vector nodes,JToolBar tbar){
		// Same first-element rule: only nodes.elementAt(0) is inspected, and an empty Vector fails
		// before the try block.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes.elementAt(0); 
		
		try {
			if (node.getUserObject() instanceof TPDtreeNode) {

			}else if (node.getUserObject() instanceof TPDtreeLeafNode) {
				TPDtreeLeafNode n = (TPDtreeLeafNode) node.getUserObject();
			}
		} catch (NullPointerException ne) {
			vcdbaLog.getInstance().logEx(5, this.getClass(), "updateToolBarModule 2", "Can not get node objects.", ne);
		}
	}

	
	private void setFrameTitle(DefaultMutableTreeNode node,boolean hostflag){
	} 

	/**
	 * Delegates straight to vcdbaSecure's static setFrameTitle and passes no node data.
	 */
	private void setFrameTitle(){
   		vcdbaSecure.setFrameTitle();

	}
}
