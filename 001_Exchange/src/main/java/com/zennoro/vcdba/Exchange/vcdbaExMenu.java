/*
 * Builds the Exchange module's entries in the console: the main menu bar, the right-click popup
 * and the toolbar, each chosen by the signature string of the selected tree node. The three
 * update*Module methods branch on that signature and call shared builders (addCreateMenu,
 * addVCMenu, addRestoreMenu, addBackupMenu) that fetch buttons by resource key from the
 * exBasicMenu given to the constructor. Enabled states are set after the items are added: builders
 * disable some create buttons, then updateCreateMenu and per-node code set them again by key
 * through the same exBasicMenu, so the order of these calls decides what the user sees. Attributes
 * on the node drive which actions are enabled: mount status, snap type, parent domain, Exchange
 * version and policy data.
 */
package com.zennoro.vcdba.Exchange;

import com.zennoro.vcdba.Exchange.menu.VCDBAExShowRegisteredDomains;
import com.zennoro.vcdba.Exchange.menu.vcdbaBackupRemove;
import com.zennoro.vcdba.Exchange.menu.vcdbaExServerRegister;
import com.zennoro.vcdba.Exchange.menu.vcdbaVirtualCopyAnalyze;
import com.zennoro.vcdba.Exchange.menu.vcdbaVirtualCopyBackup;
import com.zennoro.vcdba.Exchange.menu.vcdbaVirtualCopyCreate;
import com.zennoro.vcdba.Exchange.menu.vcdbaVirtualCopyCreateRC;
import com.zennoro.vcdba.Exchange.menu.vcdbaVirtualCopyDeleteEmailConfig;
import com.zennoro.vcdba.Exchange.menu.vcdbaVirtualCopyDomainController;
import com.zennoro.vcdba.Exchange.menu.vcdbaVirtualCopyEditExpiration;
import com.zennoro.vcdba.Exchange.menu.vcdbaVirtualCopyEmailConfig;
import com.zennoro.vcdba.Exchange.menu.vcdbaVirtualCopyMount;
import com.zennoro.vcdba.Exchange.menu.vcdbaVirtualCopyPolicy;
import com.zennoro.vcdba.Exchange.menu.vcdbaVirtualCopyRefresh;
import com.zennoro.vcdba.Exchange.menu.vcdbaVirtualCopyRemove;
import com.zennoro.vcdba.Exchange.menu.vcdbaVirtualCopyRestore;
import com.zennoro.vcdba.Exchange.menu.vcdbaVirtualCopyUnmount;
import com.zennoro.vcdba.Exchange.menu.vcdbaVirtualCopyValidate;
import com.zennoro.vcdba.Exchange.util.XMLFileReaderEx;
import com.zennoro.vcdba.Exchange.util.exSetting;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.console.common.TPDmenuModule;
import com.zennoro.vcdba.console.common.tpdMenu;
import com.zennoro.vcdba.console.common.vcdbaHelp;
import com.zennoro.vcdba.console.menu.VCDBARMHelp;
import com.zennoro.vcdba.console.menu.vcdbaTaskManager;
import com.zennoro.vcdba.console.menu.vcdbaTroubleShoot;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaButton;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.util.vcdbaSecure;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Supplies the menu, popup and toolbar contents for the Exchange module through TPDmenuModule.
 * updateMenuModule, updatePopupModule and updateToolBarModule are the entry points, and the
 * private builders and checks below exist to serve them.
 */
public class vcdbaExMenu extends TPDmenuModule
{
	/**
	 * Source of every button used here. Items are added with getButton(key, action), and the code
	 * then relies on getButton(key) returning that same button so it can set its enabled state.
	 * isNewObject is checked after each keyed call to decide whether to set the accessible name.
	 */
	private exBasicMenu BaseMenu;
	/**
	 * Help-menu entry for event messages. It is assigned only when updateMenuModule first inserts
	 * it into the shared help menu and stays null until then, so every branch that enables or
	 * disables it checks for null first.
	 */
	private JMenuItem eventMessageMenu;
	/**
	 * Help-menu entry for the help file. It follows the same rules as eventMessageMenu: it is
	 * assigned on first insertion, stays null before that, and is null-checked wherever its
	 * enabled state is set.
	 */
	private JMenuItem helpFileMenu;
	/**
	 * Reassigned on every updateMenuModule call, because the Scheduled Tasks menu holding it is
	 * rebuilt each time.
	 */
	private JMenuItem taskManagerMenu;
    private boolean isPrimary = true;

	/**
	 * Restore mode codes passed to vcdbaVirtualCopyRestore. FILECOPY_RESTORE and VOLUME_RESTORE
	 * select the two items that addRestoreMenu and the toolbar build.
	 */
	public static final int REGULAR = 0;
	public static final int FILECOPY_RESTORE = 1;
	public static final int VOLUME_RESTORE = 2;

	/**
	 * Mode codes passed to vcdbaVirtualCopyCreate and vcdbaVirtualCopyBackup. CREATE_LCR and the
	 * three CCR codes pick which create or backup variant the bound action runs.
	 */
	public static final int CREATE_LCR = 1;
	public static final int CCR_ACTIVE = 2;
	public static final int CCR_PASSIVE = 3;
	public static final int CCR_PASSIVE_ACTIVE = 4;
	public static final int EXCH2010 = 5;
	public static final int EXCH2010_DAG = 6;
	public static final int TS_BACKUP_2010 = 7;
	public static final int MB_BACKUP_2010	= 8;
	
	/**
	 * Mode codes for vcdbaVirtualCopyDomainController. The register items built in this class pass
	 * DOMAIN_MODE_REGISTER.
	 */
	public static final int DOMAIN_MODE_REGISTER = 0;
	public static final int DOMAIN_MODE_MODIFY = 1;
	public static final int DOMAIN_MODE_REMOVE = 2;
	public static final int DOMAIN_MODE_DISPLAY = 3;
	
	/**
	 * Shared log that receives the node signature on each menu update and the
	 * NullPointerExceptions caught by the three update methods.
	 */
	private vcdbaLog tlog = vcdbaLog.getInstance();

	/**
	 * Keeps the exBasicMenu that every builder dereferences, so it must not be null for any later
	 * call to work.
	 */
	public vcdbaExMenu(exBasicMenu bm)
	{
		super();

		this.BaseMenu = bm;
		System.out.println("vcdbaExMenu");
		isPrimary = false;
	}
	
	//Description : Always reports the server as primary.
	//Parameter(s) :
	//Return : Always true.
	//Throw : None.
	public boolean isPrimary(DefaultMutableTreeNode node1)
	{
		return true;
	}
	
    /**
     * Reads ServerConfig.xml from the XML path and checks whether this host
     * is the primary backup server.
     *
     * @return true if this host is the primary backup server.
     */
	public boolean isPrimaryBackupServer()
	{
		// Starts at true, so a null parse result, a missing computer name match being skipped or
		// any caught exception leaves the host reported as primary.
		boolean isPrimary = true; 
		String istallPath = exTreeUtility.getXMLPath();
		
		// When the string returned by getXMLPath contains this text, the method returns false at
		// once and reads no file.
		if(istallPath != null && istallPath.indexOf("is not the primary server in your CCR")>-1){
			return false;
		}
		// No separator is inserted, so the result of getXMLPath is used as a prefix exactly as
		// returned.
		String xmltoPath = istallPath +"ServerConfig.xml";
		
		System.out.println("isPrimaryBackupServer: " +xmltoPath);
        String serverConfiguration = null;
        
        try
        {
            XMLFileReaderEx file = new XMLFileReaderEx(xmltoPath);
            serverConfiguration = file.parseServerConfigFile();
            
            if(serverConfiguration != null)	{
	            // The parsed configuration is treated as colon-separated, and its first token is
	            // the primary server name. For example, "SRVA:SRVB" yields "SRVA", which is
	            // compared case-insensitively with the COMPUTERNAME environment variable.
	            StringTokenizer st = new StringTokenizer(serverConfiguration, ":");
	            String primaryServer = st.nextToken();
	            
	            // COMPUTERNAME is a Windows environment variable. If it is unset, getenv returns
	            // null and equalsIgnoreCase(null) is false, so the host is marked non-primary.
	            String computerName = System.getenv("COMPUTERNAME");
	            
	            if (primaryServer != null)	{
	            	if(!primaryServer.equalsIgnoreCase(computerName)) {
	            		isPrimary = false;
		            }
	            }
            }
        } catch (Exception e)   {
        	e.printStackTrace();
        }
		return isPrimary;	
	}

	/**
	 * Left empty. Enabled states are set inside the update*Module methods instead.
	 */
	public void updateAllActionMenus(boolean bl1)
	{
	}

	public JMenuItem insertConsoleMenu(tpdMenu menu, Action a)
	{
		// Inserts the action at index 0 of the first console menu, so each call places its item
		// above the one added before it. Returns null when the menu bar has no menus.
		JMenuItem nBuild = null;

		//First menu
		if(menu.getMenuCount() > 0)
		{
			JMenu fMenu = menu.getMenu(0);

			//Get the first menu item
			fMenu.getItem(0);

			//Insert
			nBuild = fMenu.insert(a, 0);
		}//End if(menu.getMenuCount() > 0)

	    return nBuild;
	}//End of insertConsoleMenu

	public  void insertConsoleSeparator(tpdMenu menu)
	{
		//First menu
		if(menu.getMenuCount() > 0)
		{
			// Inserts the separator at index 0 of the first menu. updateMenuModule calls this
			// before its inserts, so the separator ends up below all of them.
			JMenu fMenu = menu.getMenu(0);

			//Get the first menu item
			fMenu.getItem(0);

			//Add a separator
			fMenu.insertSeparator(0);
		}//End if(menu.getMenuCount() > 0)

	    return;
	}//End of insertConsoleSeparator

	private JMenu addRestoreMenu(DefaultMutableTreeNode actionNode)
	{
		// Builds a new Restore submenu on each call, holding file-copy and volume restore items
		// bound to the node. Their enabled states are set by the callers from mount status and
		// promotableVC.
		JMenuItem tmp;
		
		JMenu vcRestore = new JMenu(vcdbaRes.getLS("MNU.RESTORE", vcdbaExModulers.rb));
		vcRestore.setMnemonic(KeyEvent.VK_E);

		tmp = vcRestore.add(BaseMenu.getButton("MNU.VIRTUALCOPY_RESTORE_FROM_VC", 
				new vcdbaVirtualCopyRestore(actionNode,FILECOPY_RESTORE)));
		if(BaseMenu.isNewObject())
			tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_RESTORE_FROM_VC");
		tmp = vcRestore.add(BaseMenu.getButton("MNU.VIRTUALCOPY_VOLUME_RESTORE", 
				new vcdbaVirtualCopyRestore(actionNode,VOLUME_RESTORE)));
		if(BaseMenu.isNewObject())
			tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_VOLUME_RESTORE");
		
		return vcRestore;
	}

	private void addVCMenu(JMenu actionsMenu, DefaultMutableTreeNode actionNode)
	{
		// Appends remove, validate, mount and unmount directly into the given Actions menu. It
		// adds analyze for virtual copy storage group nodes, and policy and email items for
		// storage group nodes. Only validate and delete-email-config get their enabled state here;
		// the caller sets the rest afterwards.
		JMenuItem tmp;
		TPDtreeNode aNode = (TPDtreeNode)actionNode.getUserObject();
		tmp = actionsMenu.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REMOVE", 
				new vcdbaVirtualCopyRemove(actionNode)));
		if(BaseMenu.isNewObject())
			tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_REMOVE");
		tmp = actionsMenu.add(BaseMenu.getButton("MNU.VIRTUALCOPY_VALIDATE", 
				new vcdbaVirtualCopyValidate(actionNode)));
		if(BaseMenu.isNewObject())
			tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_VALIDATE");
		// Validate is enabled only on a virtual copy timestamp node whose mount status is Mounted.
		// Any other signature, or a null or different status, disables it.
		String mountState = (String)(aNode.getHidObjAttValue("mount status"));
		if ( aNode.getSignature().equals("virtual copy timestamp node")) {
			if ( mountState != null && mountState.equalsIgnoreCase("Mounted")) {
				BaseMenu.getButton("MNU.VIRTUALCOPY_VALIDATE").setEnabled(true);
			}
			else {
				BaseMenu.getButton("MNU.VIRTUALCOPY_VALIDATE").setEnabled(false);
			}
		}
		else {
			BaseMenu.getButton("MNU.VIRTUALCOPY_VALIDATE").setEnabled(false);
		}
		tmp = actionsMenu.add(BaseMenu.getButton("MNU.VIRTUALCOPY_MOUNT", 
				new vcdbaVirtualCopyMount(actionNode)));
		if(BaseMenu.isNewObject())
			tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_MOUNT");
		tmp = actionsMenu.add(BaseMenu.getButton("MNU.VIRTUALCOPY_UNMOUNT", 
				new vcdbaVirtualCopyUnmount(actionNode)));
		if(BaseMenu.isNewObject())
			tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_UNMOUNT");

		if(aNode.getSignature().equals("virtual copy storage group node"))
		{
			tmp = actionsMenu.add(BaseMenu.getButton("MNU.VIRTUALCOPY_ANALYZE", 
					new vcdbaVirtualCopyAnalyze(actionNode)));
			if(BaseMenu.isNewObject())
				tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_ANALYZE");
		}

		// The separator is added for every signature, whether or not any of the conditional items
		// follow it.
		actionsMenu.add(new JSeparator());
		
		// The policy and email items exist only on storage group nodes. Delete-email-config takes
		// its state from exTreeUtility.enableDeleteEmailConfig. Policy and email-config are
		// enabled or disabled later by updateMenuModule.
		if(aNode.getSignature().equals("storage group node"))
		{
			tmp = actionsMenu.add(BaseMenu.getButton("MNU.VIRTUALCOPY_POLICY", 
					new vcdbaVirtualCopyPolicy(actionNode)));
			if(BaseMenu.isNewObject())
				tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_POLICY");
			tmp = actionsMenu.add(BaseMenu.getButton("MNU.VIRTUALCOPY_EMAIL_CONFIG", 
					new vcdbaVirtualCopyEmailConfig(actionNode)));
			if(BaseMenu.isNewObject())
				tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_EMAIL_CONFIG");
			tmp = actionsMenu.add(BaseMenu.getButton("MNU.VIRTUALCOPY_DELETE_EMAIL_CONFIG", 
					new vcdbaVirtualCopyDeleteEmailConfig(actionNode)));
			if(BaseMenu.isNewObject())
				tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_DELETE_EMAIL_CONFIG");
			if(true == exTreeUtility.enableDeleteEmailConfig(actionNode)){
				BaseMenu.getButton("MNU.VIRTUALCOPY_DELETE_EMAIL_CONFIG").setEnabled(true);
			}
			else{
				BaseMenu.getButton("MNU.VIRTUALCOPY_DELETE_EMAIL_CONFIG").setEnabled(false);
			}
		}
	}

	private void updateCreateMenu(DefaultMutableTreeNode actionNode)
	{
	  // Enables the create buttons that addCreateMenu added disabled, choosing them by snap type
	  // and domain. It only ever enables and acts only on storage group nodes, so it must run
	  // after the items are built. Any button it does not touch keeps its earlier state.
	  String SnapType = exTreeUtility.getSnapType(actionNode);
	  
	  // True when the node belongs to an external (non-local) domain
	  String domain = exTreeUtility.getParentDomainName(actionNode);
	  boolean is2010 = false;
	  if(null != domain && !domain.equals("")){
		  if(!domain.equalsIgnoreCase(exTreeUtility.LOCAL_DOMAIN))
			  is2010 = true; 
	  }
	  
	  // An external-domain storage group gets base create enabled whatever its snap type. LCR
	  // create is also enabled when the snap type equals the LCR label, and RC create through
	  // updateRCMenu4DAG.
	  if(is2010)
	  {
			TPDtreeNode aNode = (TPDtreeNode)actionNode.getUserObject();
			
			if ( aNode.getSignature().equals("storage group node"))
			{
				BaseMenu.getButton("MNU.VIRTUALCOPY_BASE_CREATE").setEnabled(true);
				if(SnapType != null && SnapType.equalsIgnoreCase(vcdbaRes.getLS("TREE.ATTR_LCR", vcdbaExModulers.rb)))
				{
						BaseMenu.getButton("MNU.VIRTUALCOPY_LCR_CREATE").setEnabled(true);
				}
				updateRCMenu4DAG(actionNode, BaseMenu);

				// The three CCR create variants are enabled here only when the node is not an
				// Exchange 2010 node and its snap type equals the CCR label.
				if(!exTreeUtility.is2010(actionNode))
				{
					if(SnapType != null && SnapType.equalsIgnoreCase(vcdbaRes.getLS("TREE.ATTR_CCR", vcdbaExModulers.rb)))
					{
							BaseMenu.getButton("MNU.VIRTUALCOPY_CCR_ACTIVE_CREATE").setEnabled(true);
							BaseMenu.getButton("MNU.VIRTUALCOPY_CCR_PASSIVE_CREATE").setEnabled(true);
							BaseMenu.getButton("MNU.VIRTUALCOPY_CCR_PASSIVE_ACTIVE_CREATE").setEnabled(true);
					}
				}
			}
	  }
	  else {
		// The local-domain path mirrors addCreateMenu's local branch. A CCR snap type enables the
		// three CCR variants. Any other snap type, including null, enables base create, RC create
		// and, for the LCR label, LCR create.
		TPDtreeNode aNode = (TPDtreeNode)actionNode.getUserObject();		
		if ( aNode.getSignature().equals("storage group node")) {
			if(SnapType != null && SnapType.equalsIgnoreCase(vcdbaRes.getLS("TREE.ATTR_CCR", vcdbaExModulers.rb))) {
					BaseMenu.getButton("MNU.VIRTUALCOPY_CCR_ACTIVE_CREATE").setEnabled(true);
					BaseMenu.getButton("MNU.VIRTUALCOPY_CCR_PASSIVE_CREATE").setEnabled(true);
					BaseMenu.getButton("MNU.VIRTUALCOPY_CCR_PASSIVE_ACTIVE_CREATE").setEnabled(true);
			}
			else {
				BaseMenu.getButton("MNU.VIRTUALCOPY_BASE_CREATE").setEnabled(true);
				if(SnapType != null && SnapType.equalsIgnoreCase(vcdbaRes.getLS("TREE.ATTR_LCR", vcdbaExModulers.rb)))
					BaseMenu.getButton("MNU.VIRTUALCOPY_LCR_CREATE").setEnabled(true);
				updateRCMenu4DAG(actionNode, BaseMenu);
			}
		}
	  }
	  
	}

	public String getMBAttr(DefaultMutableTreeNode selNode, String attName)
	{
		// Reads a hidden attribute from the node's TPDtreeNode user object and casts it to String.
		// A different user object type or a non-String value throws ClassCastException.
		TPDtreeNode aNode = (TPDtreeNode)selNode.getUserObject();
		String val = (String)aNode.getHidObjAttValue(attName);		
		return val;
	}
	
	private void updateBackupMenu(boolean bl, DefaultMutableTreeNode actionNode)
	{
		//Get the status of the node
		boolean enable = bl;
			
		TPDtreeNode aNode = (TPDtreeNode)actionNode.getUserObject();
		String mountState = (String)(aNode.getHidObjAttValue("mount status"));
		if ( mountState != null && mountState.equalsIgnoreCase("Exposed")) {
			enable = false;
		}
		String SnapType = exTreeUtility.getSnapType(actionNode);

		if(SnapType != null && SnapType.equalsIgnoreCase(vcdbaRes.getLS("TREE.ATTR_CCR", vcdbaExModulers.rb)))
		{
				BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP_ACTIVE").setEnabled(enable);
				BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP_PASSIVE").setEnabled(enable);
		}
		else
		{
				BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP").setEnabled(enable);
		}
	}

	private JMenu addBackupMenu(DefaultMutableTreeNode actionNode)
	{
		JMenuItem tmp;

		// Exactly one kind of Backup submenu is built. A CCR snap type gets a submenu with active
		// and passive items and sets isAnchor. Any other value, including null, falls through to
		// the plain submenu with a single backup item.
		boolean isAnchor = false;
		JMenu vcBackup = null;
		//Action Menu
		String SnapType = exTreeUtility.getSnapType(actionNode); 

		if(SnapType != null && SnapType.equalsIgnoreCase(vcdbaRes.getLS("TREE.ATTR_CCR", vcdbaExModulers.rb))) {
			vcBackup = new JMenu(vcdbaRes.getLS("MNU.VIRTUALCOPY_BACKUP_ANCHOR", vcdbaExModulers.rb));
			vcBackup.setMnemonic(KeyEvent.VK_B);
			isAnchor = true;
			
			tmp = vcBackup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP_ACTIVE", 
					new vcdbaVirtualCopyBackup(actionNode, CCR_ACTIVE)));
			if(BaseMenu.isNewObject())
				tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_BACKUP_ACTIVE");
			tmp = vcBackup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP_PASSIVE", 
					new vcdbaVirtualCopyBackup(actionNode, CCR_PASSIVE)));
			if(BaseMenu.isNewObject())
				tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_BACKUP_PASSIVE");
		}
		
		if(!isAnchor)
		{
			vcBackup = new JMenu(vcdbaRes.getLS("MNU.VIRTUALCOPY_BACKUP", vcdbaExModulers.rb));
			vcBackup.setMnemonic(KeyEvent.VK_B);
			tmp = vcBackup.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP", 
					new vcdbaVirtualCopyBackup(actionNode)));
			if(BaseMenu.isNewObject())
				tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_BACKUP");
		}
		
		return vcBackup;

	}

	private JMenu addCreateMenu(DefaultMutableTreeNode actionNode)
	{
        // Builds the Create submenu. Base and RC create are explicitly disabled here, while the
        // CCR and LCR items keep whatever state their buttons already had. updateCreateMenu or the
        // storage group branch of updateMenuModule enables them afterwards. A null node returns an
        // empty submenu.
        JMenuItem tmp;
        JMenu vcCreate = new JMenu(vcdbaRes.getLS("MNU.VIRTUALCOPY_CREATE", vcdbaExModulers.rb));
        vcCreate.setMnemonic(KeyEvent.VK_A);

        if(actionNode != null)
	    {
	    	String SnapType = exTreeUtility.getSnapType(actionNode);
	    	
	    	String domain = exTreeUtility.getParentDomainName(actionNode);
	    	boolean is2010 = false;
	    	// The length check keeps this branch from ever being taken
	    	if(null != domain && !domain.equals("")){
	    		  if(!domain.equalsIgnoreCase(exTreeUtility.LOCAL_DOMAIN) && domain.length() <= 0)
	    			  is2010 = true; 
	    	   }
	    	domain = null;
	    	
	    	if(is2010)
	    	{
				tmp = vcCreate.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BASE_CREATE", 
				new vcdbaVirtualCopyCreate(actionNode)));
				if(BaseMenu.isNewObject())
					tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_BASE_CREATE");
            	BaseMenu.getButton("MNU.VIRTUALCOPY_BASE_CREATE").setEnabled(false);
            	
            	tmp = vcCreate.add(BaseMenu.getButton("MNU.VIRTUALCOPY_RC_CREATE", 
				new vcdbaVirtualCopyCreateRC(actionNode)));
				if(BaseMenu.isNewObject())
					tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_RC_CREATE");
            	BaseMenu.getButton("MNU.VIRTUALCOPY_RC_CREATE").setEnabled(false);

	    		if(SnapType != null && SnapType.equalsIgnoreCase(vcdbaRes.getLS("TREE.ATTR_LCR", vcdbaExModulers.rb)))
				{
	                	tmp = vcCreate.add(BaseMenu.getButton("MNU.VIRTUALCOPY_LCR_CREATE", 
						new vcdbaVirtualCopyCreate(actionNode, CREATE_LCR)));
						if(BaseMenu.isNewObject())
							tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_LCR_CREATE");
				}

	    		if(!exTreeUtility.is2010(actionNode)) 
	    		{

					vcCreate.add(new JSeparator());
					tmp = vcCreate.add(BaseMenu.getButton("MNU.VIRTUALCOPY_CCR_ACTIVE_CREATE", 
					new vcdbaVirtualCopyCreate(actionNode, CCR_ACTIVE)));
					if(BaseMenu.isNewObject())
						tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_CCR_ACTIVE_CREATE");
					tmp = vcCreate.add(BaseMenu.getButton("MNU.VIRTUALCOPY_CCR_PASSIVE_CREATE", 
					new vcdbaVirtualCopyCreate(actionNode, CCR_PASSIVE)));
					if(BaseMenu.isNewObject())
						tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_CCR_PASSIVE_CREATE");
					tmp = vcCreate.add(BaseMenu.getButton("MNU.VIRTUALCOPY_CCR_PASSIVE_ACTIVE_CREATE", 
					new vcdbaVirtualCopyCreate(actionNode, CCR_PASSIVE_ACTIVE)));
					if(BaseMenu.isNewObject())
						tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_CCR_PASSIVE_ACTIVE_CREATE");
	    		}
	    	}
	    	else {
	    		
	    		// Local-domain branch. A CCR snap type offers only the three CCR create variants.
	    		// Anything else offers base and RC create, plus LCR create when the snap type
	    		// equals the LCR label.
	    		if(SnapType != null && SnapType.equalsIgnoreCase(vcdbaRes.getLS("TREE.ATTR_CCR", vcdbaExModulers.rb) ))
				{
	    			tmp = vcCreate.add(BaseMenu.getButton("MNU.VIRTUALCOPY_CCR_ACTIVE_CREATE", 
						new vcdbaVirtualCopyCreate(actionNode, CCR_ACTIVE)));
	    			if(BaseMenu.isNewObject())
	                	tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_CCR_ACTIVE_CREATE");
	                tmp = vcCreate.add(BaseMenu.getButton("MNU.VIRTUALCOPY_CCR_PASSIVE_CREATE", 
						new vcdbaVirtualCopyCreate(actionNode, CCR_PASSIVE)));
	                if(BaseMenu.isNewObject())
	                	tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_CCR_PASSIVE_CREATE");
	                tmp = vcCreate.add(BaseMenu.getButton("MNU.VIRTUALCOPY_CCR_PASSIVE_ACTIVE_CREATE", 
						new vcdbaVirtualCopyCreate(actionNode, CCR_PASSIVE_ACTIVE)));
	                if(BaseMenu.isNewObject())
	                	tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_CCR_PASSIVE_ACTIVE_CREATE");
				}
	    		else {
	    			tmp = vcCreate.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BASE_CREATE", 
							new vcdbaVirtualCopyCreate(actionNode)));
	    			if(BaseMenu.isNewObject())
	                	tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_BASE_CREATE");
	    			BaseMenu.getButton("MNU.VIRTUALCOPY_BASE_CREATE").setEnabled(false);
	    			
	    			tmp = vcCreate.add(BaseMenu.getButton("MNU.VIRTUALCOPY_RC_CREATE", 
						new vcdbaVirtualCopyCreateRC(actionNode)));
	    			if(BaseMenu.isNewObject())
	                	tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_RC_CREATE");
	            	BaseMenu.getButton("MNU.VIRTUALCOPY_RC_CREATE").setEnabled(false);
	            	
	    			if(SnapType != null && SnapType.equalsIgnoreCase(vcdbaRes.getLS("TREE.ATTR_LCR", vcdbaExModulers.rb)))
						{ 		
							tmp = vcCreate.add(BaseMenu.getButton("MNU.VIRTUALCOPY_LCR_CREATE", 
								new vcdbaVirtualCopyCreate(actionNode, CREATE_LCR)));
							if(BaseMenu.isNewObject())
								tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_LCR_CREATE");
						
						}
	    		}
	    	}
	    }//End if(actionNode != null)

	    return vcCreate;
	}

	private JMenu addDomainMenu(DefaultMutableTreeNode actionNode)
	{
        JMenuItem tmp;
        // Builds a Domain submenu holding the three CCR create variants bound to the node. A null
        // node returns an empty submenu.
        JMenu vcDomain = new JMenu(vcdbaRes.getLS("MNU.VIRTUALCOPY_DOMAIN", vcdbaExModulers.rb));
        vcDomain.setMnemonic(KeyEvent.VK_D);

        if( actionNode != null ) {
        	tmp = vcDomain.add(BaseMenu.getButton("MNU.VIRTUALCOPY_CCR_ACTIVE_CREATE", 
					new vcdbaVirtualCopyCreate(actionNode, CCR_ACTIVE)));
        	if(BaseMenu.isNewObject())
            	tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_CCR_ACTIVE_CREATE");
            tmp = vcDomain.add(BaseMenu.getButton("MNU.VIRTUALCOPY_CCR_PASSIVE_CREATE", 
					new vcdbaVirtualCopyCreate(actionNode, CCR_PASSIVE)));
            if(BaseMenu.isNewObject())
            	tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_CCR_PASSIVE_CREATE");
            tmp = vcDomain.add(BaseMenu.getButton("MNU.VIRTUALCOPY_CCR_PASSIVE_ACTIVE_CREATE", 
					new vcdbaVirtualCopyCreate(actionNode, CCR_PASSIVE_ACTIVE)));
            if(BaseMenu.isNewObject())
            	tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_CCR_PASSIVE_ACTIVE_CREATE");
        }//End if( actionNode != null )

	    return vcDomain;
     }

	protected void updateRCMenu4DAG(DefaultMutableTreeNode actionNode, exBasicMenu baseMenu)
	{
		// Enables RC create only for storage group nodes and leaves it untouched for any other
		// signature. The exBasicMenu is passed in rather than read from the field, and several
		// enabling paths route through this method.
		TPDtreeNode aNode = (TPDtreeNode)actionNode.getUserObject();
		
		if (aNode.getSignature().equals("storage group node"))
			baseMenu.getButton("MNU.VIRTUALCOPY_RC_CREATE").setEnabled(true);
	}
	
	public boolean isDAGVC(DefaultMutableTreeNode actionNode)
	{
		// Returns true only when "exch version" is exactly the string "14" and MasterType equals
		// databaseavailabilitygroup, ignoring case. For example, a version of "14.0" gives false
		// because of the exact string match.
		String exchVer =  getMBAttr(actionNode,"exch version");
		
		if(exchVer != null){
			if(exchVer.equals("14")){
				String MasterType = getMBAttr(actionNode,"MasterType");
				if(MasterType != null && MasterType.equalsIgnoreCase("databaseavailabilitygroup")){
					return true;
				}
			}
		}
		return false;
	}

	//Description :
	//Parameter(s) :
	//				node1 - a selected node on object tree
	//				menu1 - the console menu to update
	//Return : None
	//Throw : None
	public void updateMenuModule(DefaultMutableTreeNode node1,tpdMenu menu1)
	{
        // Runs on each selection. It prepends a separator, Rescan, Register and a Domain submenu
        // to the first console menu, then appends an Actions menu chosen by signature, a Scheduled
        // Tasks menu and the shared help menu. Each branch builds its items first and then sets
        // enabled states, so later setEnabled calls override the builders. A NullPointerException
        // is caught and logged, leaving the menus partly built.
        JMenuItem tmp;
        JMenuItem refreshMenu=null;
        JMenu vcMenu,vcDomMenu;
        vcMenu=null;

        try {
            insertConsoleSeparator(menu1);

    		// Each insert goes to index 0. Trace: after the separator the first menu is [sep, …];
    		// Rescan gives [Rescan, sep, …]; Register gives [Register, Rescan, sep, …]; the Domain
    		// submenu gives [Domain, Register, Rescan, sep, …].
    		refreshMenu=insertConsoleMenu(menu1, BaseMenu.getButton("MNU.VIRTUALCOPY_RESCAN", 
    				new vcdbaVirtualCopyRefresh(node1)));
    		if(BaseMenu.isNewObject())
    			refreshMenu.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_RESCAN");
    		// Rescan and Register start enabled. The product, storage group, store and timestamp
    		// branches disable them again, so they stay enabled only for the other signatures,
    		// such as exchange product node.
    		BaseMenu.getButton("MNU.VIRTUALCOPY_RESCAN").setEnabled(true);
    		
    		tmp=insertConsoleMenu(menu1, BaseMenu.getButton("MNU.VIRTUALCOPY_REGISTER", 
    				new vcdbaExServerRegister(node1)));
    		if(BaseMenu.isNewObject())
    			tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_REGISTER");
    		BaseMenu.getButton("MNU.VIRTUALCOPY_REGISTER").setEnabled(true);

    		vcDomMenu = new JMenu(vcdbaRes.getLS("MNU.VIRTUALCOPY_DOMAIN", vcdbaExModulers.rb));
    		vcDomMenu.setMnemonic(KeyEvent.VK_D);
    		tmp = vcDomMenu.add(BaseMenu.getButton("MNU.VIRTUALCOPY_DOMAIN_REGISTER", 
				new vcdbaVirtualCopyDomainController(node1, DOMAIN_MODE_REGISTER)));
    		if(BaseMenu.isNewObject())
    			tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_DOMAIN_REGISTER");
    		BaseMenu.getButton("MNU.VIRTUALCOPY_DOMAIN_REGISTER").setEnabled(true);
    		
    		// The Manage item appears only when at least one external domain or server is
    		// registered. Later branches repeat this size check before disabling Manage.
    		if(exSetting.getInstance().getRegisterExternalDomainsAndServers().size()>0) {
    			tmp = vcDomMenu.add(BaseMenu.getButton("MNU.VIRTUALCOPY_DOMAIN_MANAGE", 
    					new VCDBAExShowRegisteredDomains(node1)));
    			if(BaseMenu.isNewObject())
    				tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_DOMAIN_MANAGE");
    			BaseMenu.getButton("MNU.VIRTUALCOPY_DOMAIN_MANAGE").setEnabled(true);
    		}

    		menu1.getMenu(0).insert(vcDomMenu, 0);

            // Tree nodes and leaf nodes are different user object types, so each gets its own
            // signature dispatch.
            if(node1.getUserObject() instanceof TPDtreeNode)
            {
                TPDtreeNode aNode1 = (TPDtreeNode)node1.getUserObject();
                
                tlog.logMsg(0, null, "TPDtreeNode sign :" + aNode1.getSignature());
                
    	        if(aNode1 != null)
    	        {
                    // On the product node the full Actions menu is built, then almost every item
                    // is disabled. updateCreateMenu enables nothing here because it acts only on
                    // storage group nodes.
                    if(aNode1.getSignature().equals("product node")) {
                        vcMenu = new JMenu(vcdbaRes.getLS("MNU.ACTIONS", vcdbaExModulers.rb));
                        vcMenu.setMnemonic(KeyEvent.VK_C);

                        //Virtual Copy
                        JMenu vcCreate = addCreateMenu(node1);
                        vcMenu.add(vcCreate);

        		    	addVCMenu(vcMenu, node1);

        		    	vcMenu.add(new JSeparator());

        		    	vcMenu.add(addRestoreMenu(node1));

        		    	JMenu vcBackup = addBackupMenu(node1);
        		    	vcMenu.add(vcBackup);

        		    	vcMenu.add(new JSeparator());

        		    	tmp = vcMenu.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH", 
        		    			new vcdbaVirtualCopyRefresh(node1)));
        		    	if(BaseMenu.isNewObject())
        		    		tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_REFRESH");
                        menu1.add(vcMenu);

                        //update the create menu
                        updateCreateMenu(node1);

                        BaseMenu.getButton("MNU.VIRTUALCOPY_REMOVE").setEnabled(false);
                        BaseMenu.getButton("MNU.VIRTUALCOPY_MOUNT").setEnabled(false);
                        BaseMenu.getButton("MNU.VIRTUALCOPY_UNMOUNT").setEnabled(false);
                        BaseMenu.getButton("MNU.VIRTUALCOPY_REGISTER").setEnabled(false);
                        BaseMenu.getButton("MNU.VIRTUALCOPY_RESCAN").setEnabled(false);
                        BaseMenu.getButton("MNU.VIRTUALCOPY_DOMAIN_REGISTER").setEnabled(false);
                        
                        if(exSetting.getInstance().getRegisterExternalDomainsAndServers().size()>0) {
                        	BaseMenu.getButton("MNU.VIRTUALCOPY_DOMAIN_MANAGE").setEnabled(false);
                        }

                        if(BaseMenu.getButton("MNU.VIRTUALCOPY_POLICY")!=null)
                        	BaseMenu.getButton("MNU.VIRTUALCOPY_POLICY").setEnabled(false);
                        if(BaseMenu.getButton("MNU.VIRTUALCOPY_EMAIL_CONFIG")!=null)
                        	BaseMenu.getButton("MNU.VIRTUALCOPY_EMAIL_CONFIG").setEnabled(false);
                        if(BaseMenu.getButton("MNU.VIRTUALCOPY_DELETE_EMAIL_CONFIG")!=null)
                        	BaseMenu.getButton("MNU.VIRTUALCOPY_DELETE_EMAIL_CONFIG").setEnabled(false);
                        BaseMenu.getButton("MNU.VIRTUALCOPY_RESTORE_FROM_VC").setEnabled(false);
                        if(BaseMenu.getButton("MNU.VIRTUALCOPY_VOLUME_RESTORE")!=null)
                        	BaseMenu.getButton("MNU.VIRTUALCOPY_VOLUME_RESTORE").setEnabled(false);
                        BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH").setEnabled(false);

                         // Both help entries stay null until the help menu has been filled once,
                         // and they are disabled on the product node.
                         if( eventMessageMenu != null)
                    		this.eventMessageMenu.setEnabled(false);
                         if( helpFileMenu != null)
                    		this.helpFileMenu.setEnabled(false);

                    } else
                    if(aNode1.getSignature().equals("exchange product node"))
                    {

                    }  else
                    if(aNode1.getSignature().equals("domain node"))
                    {

                    }  else
                    if(aNode1.getSignature().equals("host node"))
                    {

                    }  else
                    //Storage group node
        		    if(aNode1.getSignature().equals("storage group node"))
                    {
        		    	// Storage group branch. Create buttons are enabled by provider state and
        		    	// Exchange version, and policy and email-config are enabled here, unlike
        		    	// in the other branches.
        		    	vcMenu = new JMenu(vcdbaRes.getLS("MNU.ACTIONS", vcdbaExModulers.rb));
                        vcMenu.setMnemonic(KeyEvent.VK_T);

                        //Virtual Copy
                        JMenu vcCreate = addCreateMenu(node1);
                        vcMenu.add(vcCreate);

        		    	addVCMenu(vcMenu, node1);

        		    	vcMenu.add(new JSeparator());

        		    	vcMenu.add(addRestoreMenu(node1));

        		    	JMenu vcBackup = addBackupMenu(node1);
        		    	vcMenu.add(vcBackup);

        		    	vcMenu.add(new JSeparator());

        		    	tmp = vcMenu.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH", 
        		    			new vcdbaVirtualCopyRefresh(node1)));
        		    	if(BaseMenu.isNewObject())
        		    		tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_REFRESH");
                        menu1.add(vcMenu);

                        // With the provider installed and Exchange 2007, a CCR snap type enables
                        // the CCR variants. Otherwise base create is enabled, and LCR create too
                        // when the snap type equals the Enabled or LCR label. Failing that, a
                        // version of exactly "14" enables RC create; otherwise LCR create is
                        // disabled if its button exists.
                        if(vcdbaExBaseNode.IsProviderInstalled)
                        {
	                		if (isExchange2007())
	                		{
								String SnapType = exTreeUtility.getSnapType(node1);
																
								if(SnapType != null && SnapType.equalsIgnoreCase(vcdbaRes.getLS("TREE.ATTR_CCR", vcdbaExModulers.rb))) 
								{	
									BaseMenu.getButton("MNU.VIRTUALCOPY_CCR_ACTIVE_CREATE").setEnabled(true);
			                        BaseMenu.getButton("MNU.VIRTUALCOPY_CCR_PASSIVE_CREATE").setEnabled(true);
			                        BaseMenu.getButton("MNU.VIRTUALCOPY_CCR_PASSIVE_ACTIVE_CREATE").setEnabled(true);
			                    }
								else 
								{
									BaseMenu.getButton("MNU.VIRTUALCOPY_BASE_CREATE").setEnabled(true);
									String exchVer = getMBAttr(node1,"exch version");
									
									if((SnapType != null )&& (SnapType.equalsIgnoreCase(vcdbaRes.getLS("TREE.ATTR_ENABLED", vcdbaExModulers.rb))||SnapType.equalsIgnoreCase(vcdbaRes.getLS("TREE.ATTR_LCR", vcdbaExModulers.rb))))
									{
										BaseMenu.getButton("MNU.VIRTUALCOPY_LCR_CREATE").setEnabled(true);
									}
									else if (exchVer!= null && exchVer.equals("14"))
									{
										updateRCMenu4DAG(node1, BaseMenu);	
									}
									else 
									{
										vcdbaButton temp = BaseMenu.getButton("MNU.VIRTUALCOPY_LCR_CREATE");
										if (temp != null)	{
											temp.setEnabled(false);
										}
									}
								}
	                		}
	                		else
	                		{
	                			// For versions other than 2007, base and RC create are enabled
	                			// directly.
	                			BaseMenu.getButton("MNU.VIRTUALCOPY_BASE_CREATE").setEnabled(true);
								updateRCMenu4DAG(node1, BaseMenu);	
	                		}

        		    		// updateCreateMenu runs in both provider cases after the code above.
        		    		// It can only add enables, never remove them.
        		    		updateCreateMenu(node1);
                        }
        		    	else
        		    		updateCreateMenu(node1);

                        BaseMenu.getButton("MNU.VIRTUALCOPY_REGISTER").setEnabled(false);
                        BaseMenu.getButton("MNU.VIRTUALCOPY_RESCAN").setEnabled(false);
                        BaseMenu.getButton("MNU.VIRTUALCOPY_DOMAIN_REGISTER").setEnabled(false);

                        if(exSetting.getInstance().getRegisterExternalDomainsAndServers().size()>0) {
                        	BaseMenu.getButton("MNU.VIRTUALCOPY_DOMAIN_MANAGE").setEnabled(false);
                        }
                        if(BaseMenu.getButton("MNU.VIRTUALCOPY_POLICY")!=null)
                        	BaseMenu.getButton("MNU.VIRTUALCOPY_POLICY").setEnabled(true);
                        if(BaseMenu.getButton("MNU.VIRTUALCOPY_EMAIL_CONFIG")!=null)
                        	BaseMenu.getButton("MNU.VIRTUALCOPY_EMAIL_CONFIG").setEnabled(true);
                        BaseMenu.getButton("MNU.VIRTUALCOPY_REMOVE").setEnabled(false);
                        BaseMenu.getButton("MNU.VIRTUALCOPY_MOUNT").setEnabled(false);
                        BaseMenu.getButton("MNU.VIRTUALCOPY_UNMOUNT").setEnabled(false);
                        BaseMenu.getButton("MNU.VIRTUALCOPY_RESTORE_FROM_VC").setEnabled(false);
                        if(BaseMenu.getButton("MNU.VIRTUALCOPY_VOLUME_RESTORE")!=null)
                        	BaseMenu.getButton("MNU.VIRTUALCOPY_VOLUME_RESTORE").setEnabled(false);
                        	
                		// An Exposed status passes false. updateBackupMenu also forces Exposed to
                		// false, so both paths give disabled for that status.
                		String mStatus=(String)aNode1.getHidObjAttValue("mount status");
                		if (mStatus != null && mStatus.equalsIgnoreCase("Exposed")) {
                			updateBackupMenu(false, node1);
                		}
                		else {
                			updateBackupMenu(true, node1);
                		}
                        BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH").setEnabled(false);

                		if( eventMessageMenu != null)
                    	{
                    		this.eventMessageMenu.setEnabled(true);
                    	}
                    	if( helpFileMenu != null)
                    	{
                    		this.helpFileMenu.setEnabled(true);
                    	}
                    }  else
                    //Mailbox or public store node
       		        if(aNode1.getSignature().equals("mailbox store node") || aNode1.getSignature().equals("public store node") )
                    {
                        // Store nodes get the full Actions menu, but backup is always disabled
                        // through updateBackupMenu(false). updateCreateMenu does not act on these
                        // signatures.
                        vcMenu = new JMenu(vcdbaRes.getLS("MNU.ACTIONS", vcdbaExModulers.rb));
                        vcMenu.setMnemonic(KeyEvent.VK_V);

                        //Virtual Copy
                        JMenu vcCreate = addCreateMenu(node1);
                        vcMenu.add(vcCreate);

        		    	addVCMenu(vcMenu, node1);

        		    	vcMenu.add(new JSeparator());

        		    	vcMenu.add(addRestoreMenu(node1));

        		    	JMenu vcBackup = addBackupMenu(node1);
        		    	vcMenu.add(vcBackup);

        		    	vcMenu.add(new JSeparator());

        		    	tmp = vcMenu.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH", 
        		    			new vcdbaVirtualCopyRefresh(node1)));
        		    	if(BaseMenu.isNewObject())
        		    		tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_REFRESH");
                        menu1.add(vcMenu);

                        //update the create menu
                        updateCreateMenu(node1);

                        BaseMenu.getButton("MNU.VIRTUALCOPY_REGISTER").setEnabled(false);
                        BaseMenu.getButton("MNU.VIRTUALCOPY_RESCAN").setEnabled(false);
                        BaseMenu.getButton("MNU.VIRTUALCOPY_DOMAIN_REGISTER").setEnabled(false);

                        if(exSetting.getInstance().getRegisterExternalDomainsAndServers().size()>0) {
                        	BaseMenu.getButton("MNU.VIRTUALCOPY_DOMAIN_MANAGE").setEnabled(false);
                        }
                        
                        if(BaseMenu.getButton("MNU.VIRTUALCOPY_POLICY")!=null)
                        	BaseMenu.getButton("MNU.VIRTUALCOPY_POLICY").setEnabled(false);
                        if(BaseMenu.getButton("MNU.VIRTUALCOPY_EMAIL_CONFIG")!=null)
                        	BaseMenu.getButton("MNU.VIRTUALCOPY_EMAIL_CONFIG").setEnabled(false);
                        if(BaseMenu.getButton("MNU.VIRTUALCOPY_DELETE_EMAIL_CONFIG")!=null)
                        	BaseMenu.getButton("MNU.VIRTUALCOPY_DELETE_EMAIL_CONFIG").setEnabled(false);

                        BaseMenu.getButton("MNU.VIRTUALCOPY_REMOVE").setEnabled(false);
                        BaseMenu.getButton("MNU.VIRTUALCOPY_MOUNT").setEnabled(false);
                        BaseMenu.getButton("MNU.VIRTUALCOPY_UNMOUNT").setEnabled(false);
                        BaseMenu.getButton("MNU.VIRTUALCOPY_RESTORE_FROM_VC").setEnabled(false);
                        if(BaseMenu.getButton("MNU.VIRTUALCOPY_VOLUME_RESTORE")!=null)
                        	BaseMenu.getButton("MNU.VIRTUALCOPY_VOLUME_RESTORE").setEnabled(false);
                        
                		updateBackupMenu(false, node1);
                        BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH").setEnabled(false);

                		if( eventMessageMenu != null)
                			this.eventMessageMenu.setEnabled(true);
                			
                    	if( helpFileMenu != null)
                    		this.helpFileMenu.setEnabled(true);
                    }  else
                    if(aNode1.getSignature().equals("virtual copy timestamp node"))
                    {
                    	// Virtual copy timestamp branch. Edit expiration is added here and takes
                    	// its state from policyInfo; mount status then drives the remaining
                    	// actions.
                    	vcMenu = new JMenu(vcdbaRes.getLS("MNU.ACTIONS", vcdbaExModulers.rb));
                        vcMenu.setMnemonic(KeyEvent.VK_T);

                        //Virtual Copy
                        JMenu vcCreate = addCreateMenu(node1);
                        vcMenu.add(vcCreate);

		    	        addVCMenu(vcMenu, node1);
		    	        
		    	        tmp = vcMenu.add(BaseMenu.getButton("MNU.VIRTUALCOPY_EDIT_EXPIRATION", 
		    	        		new vcdbaVirtualCopyEditExpiration(node1)));
		    	        if(BaseMenu.isNewObject())
		    	        	tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_EDIT_EXPIRATION");
                    	
                    	if(policyInfo(node1)) {  
                    		BaseMenu.getButton("MNU.VIRTUALCOPY_EDIT_EXPIRATION").setEnabled(true);
                    	}
                    	else {
                    		BaseMenu.getButton("MNU.VIRTUALCOPY_EDIT_EXPIRATION").setEnabled(false);
                    	}
		    	        
                        vcMenu.add(new JSeparator());
                        String mountState = null;
                		mountState=(String)aNode1.getHidObjAttValue("mount status");

        		    	vcMenu.add(addRestoreMenu(node1));

        		    	JMenu vcBackup = addBackupMenu(node1);
        		    	vcMenu.add(vcBackup);

        		    	vcMenu.add(new JSeparator());
        		    	tmp = vcMenu.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH", 
        		    			new vcdbaVirtualCopyRefresh(node1)));
        		    	if(BaseMenu.isNewObject())
        		    		tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_REFRESH");
                        menu1.add(vcMenu);

                        //update the create menu
                        updateCreateMenu(node1);

                        BaseMenu.getButton("MNU.VIRTUALCOPY_REGISTER").setEnabled(false);
                        BaseMenu.getButton("MNU.VIRTUALCOPY_RESCAN").setEnabled(false);
                        BaseMenu.getButton("MNU.VIRTUALCOPY_DOMAIN_REGISTER").setEnabled(false);

                        if(exSetting.getInstance().getRegisterExternalDomainsAndServers().size()>0) {
                        	BaseMenu.getButton("MNU.VIRTUALCOPY_DOMAIN_MANAGE").setEnabled(false);
                        }

                        if(BaseMenu.getButton("MNU.VIRTUALCOPY_POLICY")!=null)
                        	BaseMenu.getButton("MNU.VIRTUALCOPY_POLICY").setEnabled(false);
                        if(BaseMenu.getButton("MNU.VIRTUALCOPY_EMAIL_CONFIG")!=null)
                        	BaseMenu.getButton("MNU.VIRTUALCOPY_EMAIL_CONFIG").setEnabled(false);
                        if(BaseMenu.getButton("MNU.VIRTUALCOPY_DELETE_EMAIL_CONFIG")!=null)
                        	BaseMenu.getButton("MNU.VIRTUALCOPY_DELETE_EMAIL_CONFIG").setEnabled(false);

                		// Remove is enabled only when the status is Available. Null, Removed,
                		// Mounted and any other value disable it.
                		if (mountState == null || mountState.equalsIgnoreCase("Removed")) {
                			BaseMenu.getButton("MNU.VIRTUALCOPY_REMOVE").setEnabled(false);
                		}
                		else {
                			if (mountState.equalsIgnoreCase("Available")) {
                    			BaseMenu.getButton("MNU.VIRTUALCOPY_REMOVE").setEnabled(true);
                    		}
                			else {
                				BaseMenu.getButton("MNU.VIRTUALCOPY_REMOVE").setEnabled(false);
                			}
                		}
                		// Mounted enables Unmount and Validate. Available enables Mount. Removed,
                		// null and any other status leave both Mount and Unmount disabled.
                		if ( mountState != null &&mountState.equalsIgnoreCase("Mounted")) {
                			BaseMenu.getButton("MNU.VIRTUALCOPY_MOUNT").setEnabled(false);
                			BaseMenu.getButton("MNU.VIRTUALCOPY_UNMOUNT").setEnabled(true);
                			BaseMenu.getButton("MNU.VIRTUALCOPY_VALIDATE").setEnabled(true);
                		}
                		else {
                			if ( mountState != null && mountState.equalsIgnoreCase("Available")) {
                				BaseMenu.getButton("MNU.VIRTUALCOPY_MOUNT").setEnabled(true);
                        		BaseMenu.getButton("MNU.VIRTUALCOPY_UNMOUNT").setEnabled(false);
                			}
                			else {
                				if (mountState != null && mountState.equalsIgnoreCase("Removed")) {
                					BaseMenu.getButton("MNU.VIRTUALCOPY_MOUNT").setEnabled(false);
                            		BaseMenu.getButton("MNU.VIRTUALCOPY_UNMOUNT").setEnabled(false);
                        			
                				}
                        		else {
                        			BaseMenu.getButton("MNU.VIRTUALCOPY_MOUNT").setEnabled(false);
                            		BaseMenu.getButton("MNU.VIRTUALCOPY_UNMOUNT").setEnabled(false);
                        		}
                			}
                		}
                		String keyword =(String) aNode1.getHidObjAttValue("keyword");
                		// true is passed, but updateBackupMenu still disables backup when the
                		// status is Exposed.
                		updateBackupMenu(true, node1);
                		if ( mountState != null && mountState.equalsIgnoreCase("Mounted")) {
                			// File-copy restore is usable only while the copy is Mounted.
                			BaseMenu.getButton("MNU.VIRTUALCOPY_RESTORE_FROM_VC").setEnabled(true);
                		}
                		else {
                			BaseMenu.getButton("MNU.VIRTUALCOPY_RESTORE_FROM_VC").setEnabled(false);
                		}
                    		
                		// Volume restore is disabled while Mounted or Exposed. Otherwise it
                		// follows promotableVC and defaults to enabled when the attribute is
                		// missing. For example, Available with promotableVC=false gives disabled,
                		// and Available with no attribute gives enabled.
                		boolean bVal=false;
                		if(mountState != null && (mountState.equalsIgnoreCase("Mounted") || mountState.equalsIgnoreCase("Exposed") )) {
                			bVal = false;
                		}
	            		else{
	            			Boolean promotableVC=(Boolean)aNode1.getHidObjAttValue("promotableVC");
	            			if(promotableVC != null) {
	            				bVal = promotableVC;
	            			}
	            			else {
	            				bVal = true;
	            			}
	            		}
            			if(BaseMenu.getButton("MNU.VIRTUALCOPY_VOLUME_RESTORE")!=null)
            				BaseMenu.getButton("MNU.VIRTUALCOPY_VOLUME_RESTORE").setEnabled(bVal);

	                	if( eventMessageMenu != null)
	                	{
	                		eventMessageMenu.setEnabled(true);
	                	}
	                	if( helpFileMenu != null)
	                	{
	                		helpFileMenu.setEnabled(true);
	                	}

                    }  else
                    if(aNode1.getSignature().equals("virtual copy management") || aNode1.getSignature().equals("virtual copy storage group node"))
                    {
                        // Management-level virtual copy nodes get only an enabled Refresh, plus
                        // Analyze for a virtual copy storage group. Analyze is appended after the
                        // Actions menu is already on the bar.
                        vcMenu = new JMenu(vcdbaRes.getLS("MNU.ACTIONS", vcdbaExModulers.rb));
                        vcMenu.setMnemonic(KeyEvent.VK_V);

		    	 		//Refresh
		    	        JMenuItem mItem = vcMenu.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH", 
		    	    			new vcdbaVirtualCopyRefresh(node1)));
		    	        if(BaseMenu.isNewObject())
                    		mItem.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_REFRESH");
		    	        BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH").setEnabled(true);
    		    	
		    	        menu1.add(vcMenu);
		    		
		    	        if(aNode1.getSignature().equals("virtual copy storage group node"))
		    	        {
	                        mItem = vcMenu.add(BaseMenu.getButton("MNU.VIRTUALCOPY_ANALYZE", 
	                        		new vcdbaVirtualCopyAnalyze(node1)));
	                        if(BaseMenu.isNewObject())
                        		mItem.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_ANALYZE");
		    	        }

	                	if( eventMessageMenu != null)
	                	{
	                		eventMessageMenu.setEnabled(true);
	                	}
	                	if( helpFileMenu != null)
	                	{
	                			helpFileMenu.setEnabled(true);
	                	}
                    }  else
                    if(aNode1.getSignature().equals("virtual volume node")) {
                    }
                    else
                    if(aNode1.getSignature().equals("backup management") || aNode1.getSignature().equals("backup storage group node"))
                    {
                        // Backup management nodes get an enabled Refresh and nothing else.
                        vcMenu = new JMenu(vcdbaRes.getLS("MNU.ACTIONS", vcdbaExModulers.rb));
                        vcMenu.setMnemonic(KeyEvent.VK_T);

		    	 		//Refresh
		    			JMenuItem mItem = vcMenu.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH", 
		    	    			new vcdbaVirtualCopyRefresh(node1)));
		    			if(BaseMenu.isNewObject())
                    		mItem.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_REFRESH");
		    			BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH").setEnabled(true);
    		    	
		    			menu1.add(vcMenu);

	                	if( eventMessageMenu != null)
	                	{
	                		eventMessageMenu.setEnabled(true);
	                	}
	                	if( helpFileMenu != null)
	                	{
	                		helpFileMenu.setEnabled(true);
	                	}
                    }
    	        }
            } else
            if(node1.getUserObject() instanceof TPDtreeLeafNode)
            {
                TPDtreeLeafNode aNode1 = (TPDtreeLeafNode)node1.getUserObject();

                tlog.logMsg(0, null, "TPDtreeLeafNode sign :" + aNode1.getSignature());
                
    	        if(aNode1 != null)
    	        {
    		        if(aNode1.getSignature().equals("backup storage timestamp node"))
                    {
                    	// Backup storage timestamp leaf. Restore and delete-backup are enabled for
                    	// any non-null status except Exposed, and disabled for Exposed. A null
                    	// status leaves both as they were.
                    	vcMenu = new JMenu(vcdbaRes.getLS("MNU.ACTIONS", vcdbaExModulers.rb));
                        vcMenu.setMnemonic(KeyEvent.VK_T);

	        	    	tmp = vcMenu.add(BaseMenu.getButton("MNU.NBU_RESTORE", 
	    			 	      	 new vcdbaVirtualCopyRestore(node1)));
	        	    	if(BaseMenu.isNewObject())
                        	tmp.getAccessibleContext().setAccessibleName("MNU.NBU_RESTORE");
		    	    	tmp = vcMenu.add(BaseMenu.getButton("MNU.VIRTUALCOPY_DELETE_BACKUP", 
				    	    	   new vcdbaBackupRemove(node1)));
		    	    	if(BaseMenu.isNewObject())
                        	tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_DELETE_BACKUP");

	        	    	tmp = vcMenu.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH", 
	        	    			new vcdbaVirtualCopyRefresh(node1)));
	        	    	if(BaseMenu.isNewObject())
	                		tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_REFRESH");
	        	    	menu1.add(vcMenu);
	        	    	String mStatus=(String)aNode1.getHidObjAttValue("mount status");
                		if (mStatus != null && !mStatus.equalsIgnoreCase("Exposed")) {
                			BaseMenu.getButton("MNU.NBU_RESTORE").setEnabled(true);
                			BaseMenu.getButton("MNU.VIRTUALCOPY_DELETE_BACKUP").setEnabled(true);
                		}
                		else if (mStatus != null) {
                			BaseMenu.getButton("MNU.NBU_RESTORE").setEnabled(false);
                			BaseMenu.getButton("MNU.VIRTUALCOPY_DELETE_BACKUP").setEnabled(false);
                		}
	        	    	BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH").setEnabled(false);

               			if( eventMessageMenu != null)
                    	{
                    		eventMessageMenu.setEnabled(true);
                    	}
                		if( helpFileMenu != null)
                    	{
                    		helpFileMenu.setEnabled(true);
                    	}
	        	    }//End if(aNode1.getSignature().equals("backup storage timestamp node"))
    		    }
            }

    	    // The Scheduled Tasks menu is rebuilt and appended on every call, holding the task
    	    // manager item.
    	    vcMenu = new JMenu(vcdbaRes.getLS("MNU.HELP_SCHEDULED_TASKS", vcdbaExModulers.rb));
    	    vcMenu.setMnemonic(KeyEvent.VK_H);
    	    taskManagerMenu = vcMenu.add(new JMenuItem(BaseMenu.getButton("MNU.HELP_TASK_MANAGER", 
        			new vcdbaTaskManager(node1, "", 1))));
    	    if(BaseMenu.isNewObject())
    	    	taskManagerMenu.getAccessibleContext().setAccessibleName("MNU.HELP_TASK_MANAGER");
    	    menu1.add(vcMenu);

    	    // vcdbaHelp is obtained through getInstance and reused across calls. Each entry is
    	    // inserted only when an item with its text is not already present, so repeated
    	    // selections add no duplicates. Event messages go to index 0 and the help file to
    	    // index 1.
    	    vcdbaHelp hm = vcdbaHelp.getInstance();
            hm.getItem(0);

            TPDtreeLeafNode aNode1 = (TPDtreeLeafNode)node1.getUserObject();
            if (!isMenuItemPresent(hm, vcdbaRes.getLS("MNU.HELP_EVENT_MESSAGES",vcdbaExModulers.rb)) && aNode1 != null) {
	    	    eventMessageMenu = hm.insert(BaseMenu.getButton("MNU.HELP_EVENT_MESSAGES", 
				        new vcdbaTroubleShoot(node1, exTreeUtility.getInstallPath() + "Events.htm")), 0);
	    	    if(BaseMenu.isNewObject())
	    	    	eventMessageMenu.getAccessibleContext().setAccessibleName("MNU.HELP_EVENT_MESSAGES");
	    	}
	    	// The help-file label is looked up in vcdbaRes.rb rather than the module bundle, so
	    	// the text being compared comes from that bundle.
	    	if(!isMenuItemPresent(hm, vcdbaRes.getLS("MNU.HELP_HELP_FILE",vcdbaRes.rb)) && aNode1 != null) {
	    		helpFileMenu = hm.insert(BaseMenu.getButton("MNU.HELP_HELP_FILE", 
                        new VCDBARMHelp(node1, exTreeUtility.getInstallPath() + "webhelp\\content\\helpstart.htm")), 1);
	    		if(BaseMenu.isNewObject())
	    			helpFileMenu.getAccessibleContext().setAccessibleName("MNU.HELP_HELP_FILE");
	    	}

    	    // The help menu is appended after all module menus, placing it last on the bar.
    	    menu1.add(hm);
    	    
        }catch(NullPointerException ex1)
        {
        	// Only NullPointerException is caught. Other runtime exceptions, such as
        	// ClassCastException, reach the caller.
        	tlog.logEx(5, this.getClass(), "updateMenuModule", "Can not get node object.", ex1);
        }
	}

	//Description :
	//Parameter(s) :
	//					menu - the menu object to search in
	//					strMenuName - the name of the menu to search
	//Return : true --> the menu is found
	//false --> the menu item is not found
	//Throw : None
	private boolean isMenuItemPresent(JMenu menu, String strMenuName)
	{
		// Compares the text of each direct JMenuItem with the given name, ignoring case.
		// Separators are skipped, and a submenu matches only on its own title because its children
		// are not searched.
		Component mnus[] = menu.getMenuComponents();
		for(int i=0; i<mnus.length; i++)
		{
			Component com = mnus[i];
			if(com instanceof JMenuItem)
			{
				JMenuItem mnuItem = (JMenuItem)com;
				if(mnuItem.getText().equalsIgnoreCase(strMenuName))
				{
					return true;
				}
			}//End if(com instanceof JMenuItem)
		}//End for(int i=0; i<mnus.length; i++)

		return false;
	}//End of isMenuItemPresent

	private boolean isExchange2007()
	{
		// Delegates to exTreeUtility.isExchange2007; the storage group branch of updateMenuModule
		// uses it.
		return exTreeUtility.isExchange2007();
	}

	//Description :
	//Parameter(s) :
	//					node1 -  a selected node on object tree
	//					invoker1 - a menu object to add items
	//Return : None
	//Throw : None
	public void updatePopupModule(DefaultMutableTreeNode node1,JPopupMenu invoker1)
	{
		// Fills the right-click popup by adding items directly to it. Fewer enabled states are set
		// here than in updateMenuModule, so a button not set here keeps whatever state it already
		// carries.
		JMenuItem tmp;
        try{

        if(node1.getUserObject() instanceof TPDtreeNode)
        {
            TPDtreeNode aNode = (TPDtreeNode)node1.getUserObject();
		    if(aNode != null)
		    {
                // The exchange product popup offers Register, Rescan and Domain Register, plus
                // Manage only when external domains or servers are registered.
                if(aNode.getSignature().equals("exchange product node"))
                {
    		    	tmp = invoker1.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REGISTER", 
					 	      	 new vcdbaExServerRegister(node1)));
    		    	if(BaseMenu.isNewObject())
    		    		tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_REGISTER");
    		    	tmp = invoker1.add(BaseMenu.getButton("MNU.VIRTUALCOPY_RESCAN", 
	    			 	     	 new vcdbaVirtualCopyRefresh(node1)));
    		    	if(BaseMenu.isNewObject())
                    	tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_RESCAN");
    		    	
    		    	tmp = invoker1.add(BaseMenu.getButton("MNU.VIRTUALCOPY_DOMAIN_REGISTER", 
					 	      	 new vcdbaVirtualCopyDomainController(node1,DOMAIN_MODE_REGISTER)));
    		    	if(BaseMenu.isNewObject())
    		    		tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_DOMAIN_REGISTER");

    		    	if(exSetting.getInstance().getRegisterExternalDomainsAndServers().size()>0) {
    		    		tmp = invoker1.add(BaseMenu.getButton("MNU.VIRTUALCOPY_DOMAIN_MANAGE", 
    		    				new VCDBAExShowRegisteredDomains(node1)));
    		    		if(BaseMenu.isNewObject())
    		    			tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_DOMAIN_MANAGE");
    		    	}
                    
                }  else
                if(aNode.getSignature().equals("virtual copy management") || aNode.getSignature().equals("virtual copy storage group node"))
                {
		    		// Analyze is listed before Refresh for virtual copy storage groups.
		    		// updateCreateMenu is called, but it acts only on storage group nodes, so it
		    		// enables nothing here.
		    		if(aNode.getSignature().equals("virtual copy storage group node"))  {
						tmp = invoker1.add(BaseMenu.getButton("MNU.VIRTUALCOPY_ANALYZE", 
	                    		new vcdbaVirtualCopyAnalyze(node1)));
				    	if(BaseMenu.isNewObject())
	                    	tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_ANALYZE");
		    		}
		    		tmp = invoker1.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH", 
		    	    			new vcdbaVirtualCopyRefresh(node1)));
		    		if(BaseMenu.isNewObject())
                    	tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_REFRESH");
		    		BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH").setEnabled(true);

		    		updateCreateMenu(node1);
                }
                //SG node
    		    else if(aNode.getSignature().equals("storage group node"))
                {
    		    	// Storage group popup: Create and Backup submenus plus policy and email items.
    		    	// updateCreateMenu then enables the create items that addCreateMenu left
    		    	// disabled.
    		    	invoker1.add(addCreateMenu(node1));

			    	invoker1.add(addBackupMenu(node1));
			    	
			    	tmp = invoker1.add(BaseMenu.getButton("MNU.VIRTUALCOPY_POLICY", 
			    			new vcdbaVirtualCopyPolicy(node1)));
			    	if(BaseMenu.isNewObject())
                    	tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_POLICY");
			    	tmp = invoker1.add(BaseMenu.getButton("MNU.VIRTUALCOPY_EMAIL_CONFIG", 
			    			new vcdbaVirtualCopyEmailConfig(node1)));
			    	if(BaseMenu.isNewObject())
                    	tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_EMAIL_CONFIG");
				    tmp = invoker1.add(BaseMenu.getButton("MNU.VIRTUALCOPY_DELETE_EMAIL_CONFIG", 
				    			new vcdbaVirtualCopyDeleteEmailConfig(node1)));
				    if(BaseMenu.isNewObject())
	                   	tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_DELETE_EMAIL_CONFIG");
	                
			    	updateCreateMenu(node1);	
                }
                else if(aNode.getSignature().equals("virtual copy timestamp node"))
                {
                	tmp = invoker1.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REMOVE", 
                			new vcdbaVirtualCopyRemove(node1)));
                	if(BaseMenu.isNewObject())
                		tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_REMOVE");
                	tmp = invoker1.add(BaseMenu.getButton("MNU.VIRTUALCOPY_VALIDATE", 
                			new vcdbaVirtualCopyValidate(node1)));
                	if(BaseMenu.isNewObject())
                		tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_VALIDATE");
                	// As in the menu bar, Validate is enabled only when the mount status is
                	// Mounted.
                	String mountState = (String)aNode.getHidObjAttValue("mount status");
                	if(mountState != null && mountState.equalsIgnoreCase("Mounted")) {
                		BaseMenu.getButton("MNU.VIRTUALCOPY_VALIDATE").setEnabled(true);
                	}
                	else {
                		BaseMenu.getButton("MNU.VIRTUALCOPY_VALIDATE").setEnabled(false);
                	}
                	tmp = invoker1.add(BaseMenu.getButton("MNU.VIRTUALCOPY_MOUNT", 
                			new vcdbaVirtualCopyMount(node1)));
                	if(BaseMenu.isNewObject())
                		tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_MOUNT");
                	tmp = invoker1.add(BaseMenu.getButton("MNU.VIRTUALCOPY_UNMOUNT", 
                			new vcdbaVirtualCopyUnmount(node1)));
                	if(BaseMenu.isNewObject())
                		tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_UNMOUNT");
   
	    	 	    tmp = invoker1.add(BaseMenu.getButton("MNU.VIRTUALCOPY_EDIT_EXPIRATION", 
	    	    			new vcdbaVirtualCopyEditExpiration(node1)));
		    		if(BaseMenu.isNewObject())
	                	tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_EDIT_EXPIRATION");
	    	    	
	    	    	// Edit expiration follows policyInfo, which needs a license or a positive
	    	    	// policy expiration.
	    	    	if(policyInfo(node1)) {  
	            		BaseMenu.getButton("MNU.VIRTUALCOPY_EDIT_EXPIRATION").setEnabled(true);
	            	}
	            	else {
	            		BaseMenu.getButton("MNU.VIRTUALCOPY_EDIT_EXPIRATION").setEnabled(false);
	            	}
	    	    	
    	    	    invoker1.add(addRestoreMenu(node1));
			    	invoker1.add(addBackupMenu(node1));
	   	    		
			    	tmp = invoker1.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH", 
		    				new vcdbaVirtualCopyRefresh(node1)));
			    	if(BaseMenu.isNewObject())
						tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_REFRESH");
					BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH").setEnabled(true);
                }
                else
                if(aNode.getSignature().equals("virtual volume node"))
                {
                }
                else
                if(aNode.getSignature().equals("backup management") || aNode.getSignature().equals("backup storage group node"))
                {
                	tmp = invoker1.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH", 
		    	    			new vcdbaVirtualCopyRefresh(node1)));
                	if(BaseMenu.isNewObject())
		    			tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_REFRESH");
		    		BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH").setEnabled(true);
                }
		    }
		  }
	      else if(node1.getUserObject() instanceof TPDtreeLeafNode)
	      {
	    	  TPDtreeLeafNode aNode = (TPDtreeLeafNode)node1.getUserObject();
	    	  // Backup timestamp leaf popup: restore, delete-backup and Refresh. Their enabled
	    	  // states are not set here.
	    	  if(aNode.getSignature().equals("backup storage timestamp node"))
	    	  {
	        	 tmp = invoker1.add(BaseMenu.getButton("MNU.NBU_RESTORE", 
	    			 	      	 new vcdbaVirtualCopyRestore(node1)));
	        	 if(BaseMenu.isNewObject())
                 	tmp.getAccessibleContext().setAccessibleName("MNU.NBU_RESTORE");
		    	 tmp = invoker1.add(BaseMenu.getButton("MNU.VIRTUALCOPY_DELETE_BACKUP", 
				    	    	   new vcdbaBackupRemove(node1)));
		    	 if(BaseMenu.isNewObject())
                 	tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_DELETE_BACKUP");

        	    tmp = invoker1.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH", 
        	    			new vcdbaVirtualCopyRefresh(node1)));
        	    if(BaseMenu.isNewObject())
                	tmp.getAccessibleContext().setAccessibleName("MNU.VIRTUALCOPY_REFRESH");
	    	  }
	      }
       } catch(NullPointerException ex1)
       {
       	// Same handling as the menu bar: only NullPointerException is logged here.
       	tlog.logEx(5, this.getClass(), "updatePopupModule", "Can not get node object.", ex1);
       }
	}//End of updatePopupModule

	//Description : This method updates toolbar
	//Parameter(s) :
	//				node1 - a selected node on object tree
	//				toolbar - The toolbar object to update
	//Return : None
	//Throw : None
	public void updateToolBarModule(DefaultMutableTreeNode node1, JToolBar toolbar)
	{
		// Set only in the storage group branch. The loop below reads it to decide separators, so
		// it stays null for every other signature.
		String domain = null;
		try{
		    // Buttons are collected in order and added to the toolbar only after the signature
		    // dispatch, so that the task manager button can be appended last.
		    Vector list = new Vector();
		    list.clear();

		    JButton aButton = null;
            //First menu
            if(node1.getUserObject() instanceof TPDtreeNode)
            {
            	TPDtreeNode aNode1 = (TPDtreeNode)node1.getUserObject();
            	
    		    if(aNode1 != null)
                {
                    if(aNode1.getSignature().equals("exchange product node"))
                    {
                    	// The exchange product toolbar mirrors its popup: Register, Rescan, Domain
                    	// Register and, when registrations exist, Manage.
                    	list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REGISTER", 
	    					 	      	 new vcdbaExServerRegister(node1)));
	    		    	list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_RESCAN", 
	                           new vcdbaVirtualCopyRefresh(node1)));
	    		    	
	    		    	list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_DOMAIN_REGISTER", 
	                	        new vcdbaVirtualCopyDomainController(node1, DOMAIN_MODE_REGISTER)));
	    		    	
	    		    	if(exSetting.getInstance().getRegisterExternalDomainsAndServers().size()>0) {
	    		    		list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_DOMAIN_MANAGE", 
	    		                    new VCDBAExShowRegisteredDomains(node1)));
	    		    	}
                    }
                    else
                    if(aNode1.getSignature().equals("virtual copy management"))
                    {
    	    	 	    list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH", 
      	    					new vcdbaVirtualCopyRefresh(node1)));
                    } else
                    if(aNode1.getSignature().equals("virtual copy storage group node"))
                    {
                    	list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_ANALYZE", 
                				new vcdbaVirtualCopyAnalyze(node1)));
    	    	 	    list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH", 
      	    					new vcdbaVirtualCopyRefresh(node1)));
                    } else
                    if(aNode1.getSignature().equals("storage group node"))
                    {
						String SnapType = exTreeUtility.getSnapType(node1);
						domain = exTreeUtility.getParentDomainName(node1);
						// The length check keeps this branch from ever being taken
						if(null != domain && !domain.equals("") && !domain.equalsIgnoreCase(exTreeUtility.LOCAL_DOMAIN) && domain.length() <= 0)
						{
	    	    	 	    list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BASE_CREATE", 
				                     	 new vcdbaVirtualCopyCreate(node1)));
			    	    	list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_RC_CREATE", 
				                           new vcdbaVirtualCopyCreateRC(node1)));
				    		if(!exTreeUtility.is2010(node1)) 
				    		{
								list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_CCR_ACTIVE_CREATE", 
													new vcdbaVirtualCopyCreate(node1, CCR_ACTIVE)));
								list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_CCR_PASSIVE_CREATE", 
													new vcdbaVirtualCopyCreate(node1, CCR_PASSIVE)));
								list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_CCR_PASSIVE_ACTIVE_CREATE", 
													new vcdbaVirtualCopyCreate(node1, CCR_PASSIVE_ACTIVE)));
				    		}
							if(SnapType != null && SnapType.equalsIgnoreCase(vcdbaRes.getLS("TREE.ATTR_CCR", vcdbaExModulers.rb))) 
							{
								list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP_ACTIVE", 
													new vcdbaVirtualCopyBackup(node1, CCR_ACTIVE)));
								list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP_PASSIVE", 
													new vcdbaVirtualCopyBackup(node1, CCR_PASSIVE)));
							}
							else {  
								if (SnapType != null && SnapType.equalsIgnoreCase(vcdbaRes.getLS("TREE.ATTR_LCR", vcdbaExModulers.rb))) {
										list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_LCR_CREATE", 
													new vcdbaVirtualCopyCreate(node1,CREATE_LCR)));
								}
								list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP", 
										new vcdbaVirtualCopyBackup(node1)));
							}
						}
						else if(SnapType != null && SnapType.equalsIgnoreCase(vcdbaRes.getLS("TREE.ATTR_CCR", vcdbaExModulers.rb)))
						{
							list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_CCR_ACTIVE_CREATE", 
												new vcdbaVirtualCopyCreate(node1, CCR_ACTIVE)));
							list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_CCR_PASSIVE_CREATE", 
												new vcdbaVirtualCopyCreate(node1, CCR_PASSIVE)));
							list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_CCR_PASSIVE_ACTIVE_CREATE", 
												new vcdbaVirtualCopyCreate(node1, CCR_PASSIVE_ACTIVE)));
							list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP_ACTIVE", 
												new vcdbaVirtualCopyBackup(node1, CCR_ACTIVE)));
							list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP_PASSIVE", 
												new vcdbaVirtualCopyBackup(node1, CCR_PASSIVE)));
						}
						else
						{
	    	    	 	    // Other snap types get base and RC create, LCR create when the snap
	    	    	 	    // type equals the LCR label, and the single backup button.
	    	    	 	    list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BASE_CREATE", 
				                     	 new vcdbaVirtualCopyCreate(node1)));
			    	    	list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_RC_CREATE", 
				                           new vcdbaVirtualCopyCreateRC(node1)));
							if (SnapType != null && SnapType.equalsIgnoreCase(vcdbaRes.getLS("TREE.ATTR_LCR", vcdbaExModulers.rb))) {
									list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_LCR_CREATE", 
												new vcdbaVirtualCopyCreate(node1,CREATE_LCR)));
							}
							list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP", 
									new vcdbaVirtualCopyBackup(node1)));
						}
    			    	
    			    	// Policy and both email buttons are appended for every storage group,
    			    	// whichever create branch ran.
    			    	list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_POLICY", 
     			    			new vcdbaVirtualCopyPolicy(node1)));
    			    	list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_EMAIL_CONFIG", 
    			    			new vcdbaVirtualCopyEmailConfig(node1)));
    			    	list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_DELETE_EMAIL_CONFIG", 
    			    			new vcdbaVirtualCopyDeleteEmailConfig(node1))); 			    	
                    } else
                    if(aNode1.getSignature().equals("virtual copy timestamp node"))
                    {
    	    	 	    list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_VALIDATE", 
    	    					 new vcdbaVirtualCopyValidate(node1)));
                		// Validate is enabled only for a Mounted copy, matching the menu and
                		// popup.
                		String mountState=(String)aNode1.getHidObjAttValue("mount status");
                		if(mountState != null && mountState.equalsIgnoreCase("Mounted")) {
                			BaseMenu.getButton("MNU.VIRTUALCOPY_VALIDATE").setEnabled(true);
                		}
                		else {
                			BaseMenu.getButton("MNU.VIRTUALCOPY_VALIDATE").setEnabled(false);
                		}
		    	 		list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_MOUNT", 
	    			 	     	 new vcdbaVirtualCopyMount(node1)));
		    	 		list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_UNMOUNT", 
				    	    	 new vcdbaVirtualCopyUnmount(node1)));
		    	 		
		    	 		list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_EDIT_EXPIRATION", 
				    	    	 new vcdbaVirtualCopyEditExpiration(node1)));
		    	 		// Edit expiration is added to the list and then enabled or disabled from
		    	 		// policyInfo.
		    	 		if(policyInfo(node1)) {  
		            		BaseMenu.getButton("MNU.VIRTUALCOPY_EDIT_EXPIRATION").setEnabled(true);
		            	}
		            	else {
		            		BaseMenu.getButton("MNU.VIRTUALCOPY_EDIT_EXPIRATION").setEnabled(false);
		            	}
		    	 		
		    	 		list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REMOVE", 
				    	    	new vcdbaVirtualCopyRemove(node1)));
		    	 		// A CCR snap type adds the active and passive backup buttons; any other
		    	 		// value adds the single backup button.
		    	 		String SnapType = exTreeUtility.getSnapType(node1);
		    	 		if(SnapType != null && SnapType.equalsIgnoreCase(vcdbaRes.getLS("TREE.ATTR_CCR", vcdbaExModulers.rb))) 
						{
							list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP_ACTIVE", 
										new vcdbaVirtualCopyBackup(node1, CCR_ACTIVE)));
							list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP_PASSIVE", 
										new vcdbaVirtualCopyBackup(node1, CCR_PASSIVE)));
						}
						else {  
							list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_BACKUP", 
									new vcdbaVirtualCopyBackup(node1)));
						}
		 				list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_RESTORE_FROM_VC", 
			  				      new vcdbaVirtualCopyRestore(node1,FILECOPY_RESTORE)));

		    				// Unlike the menu bar, a missing promotableVC leaves bVal false.
		    				// Volume restore is therefore added only when the attribute is present
		    				// and true.
		    				Boolean promotableVC=(Boolean)aNode1.getHidObjAttValue("promotableVC");
			  				boolean bVal=false;

			  				if(promotableVC != null) {
			  					bVal = promotableVC;
			  				}
			  				if(bVal) {
			  					if(BaseMenu.getButton("MNU.VIRTUALCOPY_VOLUME_RESTORE")!=null)
								  list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_VOLUME_RESTORE", 
										  			new vcdbaVirtualCopyRestore(node1,VOLUME_RESTORE)));
			  				}
	    			  	list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH", 
	    	    				new vcdbaVirtualCopyRefresh(node1)));
 
                    } else
                    if(aNode1.getSignature().equals("virtual volume node"))
                    {
                    }
                    else
                    if(aNode1.getSignature().equals("backup management") || aNode1.getSignature().equals("backup storage group node"))
                    {
    	    	 	    list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH", 
      	    					new vcdbaVirtualCopyRefresh(node1)));
                    }
                }
            }else if(node1.getUserObject() instanceof TPDtreeLeafNode)
	          {
	        	  TPDtreeLeafNode aNode2 = (TPDtreeLeafNode)node1.getUserObject();
	        	  // Backup timestamp leaf toolbar: restore, delete-backup and Refresh.
	        	  if(aNode2.getSignature().equals("backup storage timestamp node"))
	        	  {
			    	    list.add(BaseMenu.getButton("MNU.NBU_RESTORE", 
	    			 	        new vcdbaVirtualCopyRestore(node1)));
			    	    list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_DELETE_BACKUP", 
			    	    	    new vcdbaBackupRemove(node1)));
	        	    	list.add(BaseMenu.getButton("MNU.VIRTUALCOPY_REFRESH", 
	      	    		    new vcdbaVirtualCopyRefresh(node1)));
	        	  }
	            }  
            
            
            //Add task manager button
            list.add(BaseMenu.getButton("MNU.HELP_TASK_MANAGER", 
                    new vcdbaTaskManager(node1, "", 1)));
            

		    new JButton();

		    vcdbaButton aButton1;
            TPDtreeNode aNode=null;
            if(node1.getUserObject() instanceof TPDtreeNode)
            {
                aNode = (TPDtreeNode)node1.getUserObject();
            }
		    for(Enumeration listEx=list.elements(); listEx.hasMoreElements();)
            {
  			    aButton1 = (vcdbaButton)listEx.nextElement();
    	    
  			    // For an external-domain storage group that is not Exchange 2010, a separator
  			    // precedes every button. Otherwise only the task manager button gets one, matched
  			    // against what getButton returns for that key.
  			    if(aNode!=null && aNode.getSignature().equals("storage group node")
  			    		&& domain != null
  			    		&& !domain.equals("")
  			    		&& !domain.equalsIgnoreCase(exTreeUtility.LOCAL_DOMAIN)
  			    		&& !exTreeUtility.is2010(node1))
  			    {
	  			    toolbar.addSeparator();
  			    }
  			    else if (aButton1.equals(BaseMenu.getButton("MNU.HELP_TASK_MANAGER", new vcdbaTaskManager(node1,"", 1))) ) {
					toolbar.addSeparator();
				}
	  	 	    aButton = toolbar.add(aButton1);

			    String aButtonName1 =null;
			    // The button text comes from the action's Name value and becomes null when that is
			    // unset. The accessible name is taken from the action command.
			    if(aButton1.getValue("Name")!=null)
			    {
			    	aButtonName1=aButton1.getValue("Name").toString();			    	
			    }
			    aButton.setText(aButtonName1);
			    aButton.getAccessibleContext().setAccessibleName(aButton.getActionCommand());
            }
  		    
		    // Rollover and fixed placement are applied once, after all buttons are added.
		    toolbar.setRollover(true);
		    toolbar.setFloatable(false);
		    
		} catch(NullPointerException ex)
		{
        	// A NullPointerException during toolbar building is logged, and the buttons added
        	// before it stay on the toolbar.
        	tlog.logEx(5, this.getClass(), "updateToolBarModule", "Can not get node object.", ex);
        }
	}//End of updateToolBarModule

	private void setFrameTitle(DefaultMutableTreeNode node, boolean flag)
	{
		// With flag true the title is the parent host name alone. Otherwise it is host and
		// database joined by " - ", so host HOSTA and database DB1 give "HOSTA - DB1".
		String hostName = null;
		if(flag==true) {
			hostName = exTreeUtility.getParentHostName(node);
			vcdbaSecure.setFrameTitle(hostName);
		}
		else {
			hostName = exTreeUtility.getParentHostName(node);
			String databaseName = exTreeUtility.getParentDatabaseName(node);
			
			vcdbaSecure.setFrameTitle(hostName + " - " + databaseName);
			
		}
		
	}
	
	private void setFrameTitle()
	{
		// Delegates to vcdbaSecure's no-argument setFrameTitle.
		vcdbaSecure.setFrameTitle();		
	}
	
	private boolean policyInfo(DefaultMutableTreeNode node1){
		
		// Decides whether Edit Expiration is enabled. It returns true when
		// IsVirtualLockLicenseFound reports true, or when the policy.xml located from the node's
		// path yields a positive expiration.
		int expiration=0;
	
		String tempString="";
		TPDtreeNode aNode1=(TPDtreeNode)node1.getUserObject();
		vcdba_Native vc_Native=new vcdba_Native();
		String driveL="";
		String hiddenPath="";
		
		String vcName=(String)aNode1.getObjectAttributeValue(vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb));
		String node=(String)aNode1.getHidObjAttValue("host");
		String path=(String)aNode1.getHidObjAttValue("path");
		// The node must have at least four ancestors. Otherwise a getParent call returns null, and
		// the NullPointerException reaches the calling update method's catch.
		TPDtreeNode aTempNode=(TPDtreeNode)((DefaultMutableTreeNode)node1.getParent().getParent().getParent().getParent()).getUserObject();
				
		boolean licensedFound= vc_Native.IsVirtualLockLicenseFound();
				
		if(path !=  null && path.length() > 0)	{
			// The path attribute is split on dots: the first token becomes driveL and the second
			// hiddenPath, so "A.B" gives "A" and "B". A path with no dot makes the second
			// nextToken throw NoSuchElementException.
			StringTokenizer token=new StringTokenizer(path,".");
			driveL=token.nextToken();
			hiddenPath=token.nextToken();
		} 
		
		String appVersion=(String)aNode1.getHidObjAttValue("exch version");
			
		if((hiddenPath!=null && hiddenPath.length()>0) || (driveL!=null && driveL.length()>0) ){
			// A missing version or one below 14 puts the drive part first. With driveL "A", domain
			// folder "D" and hiddenPath "B" that gives "AD\B\policy.xml"; version 14 and above
			// gives "BD\policy.xml". A version that is not an integer, such as "14.0", makes
			// Integer.parseInt throw NumberFormatException.
			if(appVersion==null || ( appVersion!=null && Integer.parseInt(appVersion)<14) ){
				tempString=driveL+exTreeUtility.getDomainNameForRepository(node1)+"\\"+hiddenPath+"\\policy.xml";
			}
			else{
				tempString=hiddenPath+exTreeUtility.getDomainNameForRepository(node1)+"\\policy.xml";
			}
			// ReadPolicy is given an empty string rather than null when the version attribute is
			// missing.
			if(appVersion==null)
				appVersion="";
			expiration=vc_Native.ReadPolicy(tempString,appVersion).GetExpirationTime();
		}
	
		// Returns false only when no license is found and the expiration is zero or negative. A
		// node with no path keeps expiration at 0, so without a license the result is false.
		if(!licensedFound && expiration <=0)
			return false;
		else
			return true;
	}
}//End of vcdbaExMenu
