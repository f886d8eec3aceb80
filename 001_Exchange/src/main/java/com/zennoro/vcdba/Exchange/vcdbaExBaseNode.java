/*
 * Builds the console's navigation tree for mail servers and keeps its root in VcdbaTree. Below the
 * root come domain nodes, then host or DAG nodes, then storage group or database nodes, plus a
 * virtual-copy branch of timestamps and copies and a backup branch read from repository XML.
 * buildChildren either scans domains through vcdba_Native and registers servers in a dialog, or
 * reloads the servers stored in exSetting, and then calls the 2007 or 2010 builders. Builders pass
 * data down through hidden objects such as dot-joined paths and snap types, so a parent's values
 * must be set before its children are built. Static flags and storageGroupMap are shared by all
 * instances.
 */
package com.zennoro.vcdba.Exchange;

import com.zennoro.vcdba.Exchange.Dialogs.ServerRegister.vcdbaServerRegisterMain;
import com.zennoro.vcdba.Exchange.data.GlobalData;
import com.zennoro.vcdba.Exchange.data.InfoData;
import com.zennoro.vcdba.Exchange.data.RefreshBKSG;
import com.zennoro.vcdba.Exchange.data.RefreshBKTS;
import com.zennoro.vcdba.Exchange.data.RefreshSG;
import com.zennoro.vcdba.Exchange.data.RefreshVCM;
import com.zennoro.vcdba.Exchange.data.RefreshVCSG;
import com.zennoro.vcdba.Exchange.data.RefreshVCTS;
import com.zennoro.vcdba.Exchange.data.iGetInfo;
import com.zennoro.vcdba.Exchange.objects.vcdbaExchangeServer;
import com.zennoro.vcdba.Exchange.objects.vcdbaMailboxDB2010;
import com.zennoro.vcdba.Exchange.objects.vcdbaMailboxStoreDB;
import com.zennoro.vcdba.Exchange.objects.vcdbaPublicStoreDB;
import com.zennoro.vcdba.Exchange.objects.vcdbaStorageGroup;
import com.zennoro.vcdba.Exchange.objects.vcdbaVirtualCopy;
import com.zennoro.vcdba.Exchange.objects.vcdbaVirtualSG;
import com.zennoro.vcdba.Exchange.objects.vcdbaVirtualTimestamp;
import com.zennoro.vcdba.Exchange.util.XMLFileReaderEx;
import com.zennoro.vcdba.Exchange.util.exImageGenerator;
import com.zennoro.vcdba.Exchange.util.exSetting;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.console.common.TPDImageObserver;
import com.zennoro.vcdba.console.common.TpdSplashScreen;
import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.objects.Attributes;
import com.zennoro.vcdba.console.registry.Registry;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.treeView.tpdTree;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaConsole;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.anishow;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.NodeList;

/**
 * Implements the raw Comparator interface through compare below, which orders tree leaf nodes by
 * name, numerically when both names are numbers; the rest of the class builds and searches the
 * tree.
 */
public class vcdbaExBaseNode implements Comparator{

	public static final String VCDBAREPDIR = "/etc/3par/solutions";

	/**
	 * Signature strings stored with setObjectSignature to tell node kinds apart. The searches here
	 * rely on them: findBKUPMgmtNode and both backup builders pick the host child whose signature
	 * equals SIGBKUPMGTNODE, so changing a value changes which nodes are found.
	 */
	public static final String SIGPRODUCTNODE = "product node"; 
	public static final String SIGEXCHPRODUCTNODE = "exchange product node"; 
	public static final String SIGDOMAINNODE = "domain node";
	public static final String SIGHOSTNODE = "host node"; 
	public static final String SIGDBNODE = "database node"; 
	public static final String SIGSGNODE = "storage group node";
	public static final String SIGMSNODE = "mailbox store node";
	public static final String SIGPSNODE = "public store node";
	public static final String SIGVVMGTNODE = "virtual copy management";
	public static final String SIGVCSGNODE = "virtual copy storage group node";
	public static final String SIGVCTSNODE = "virtual copy timestamp node";
	public static final String SIGVVLEAF = "virtual volumes";
	public static final String SIGVVNODE = "virtual volume node";
	public static final String SIGBKUPMGTNODE = "backup management";
	public static final String SIGBKUPSGNODE = "backup storage group node";
	public static final String SIGBKUPTSNODE = "backup storage timestamp node";
	public static final String SIGBKUPNODE = "backup node";
	public static final String TREE_STR = "TREE";
	/**
	 * TREE_ATTR_NAME and TREE_ATTR_COUNT are resource keys, not labels. Callers pass them to
	 * vcdbaRes.getLS to get the column name, and addNodeTo receives TREE_ATTR_COUNT as a key that
	 * it looks up before storing the child count.
	 */
	public static final String TREE_ATTR_NAME = "TREE.ATTR_NAME";
	public static final String TREE_ATTR_COUNT = "TREE.ATTR_COUNT";
	public static final String CAPTION_STR = "_CAPTION";
	public static final String TIP_STR = "_TIP";
	/** The attribute name of the "is cluster" attribute */
	public static final String HIDATTR_ISCLUSTER = "is cluster";
	/** The attribute name of the "machine name" attribute */
	public static final String HIDATTR_MACHINENAME = "machine name";
	/**
	 * Keys for hidden objects kept on tree nodes with setHiddenObject and read back with
	 * getHidObjAttValue, apart from the Attributes entries the builders add. Values such as path,
	 * host, snap type and version are found again only through these exact strings.
	 */
	public static final String HIDATTR_MAXVC = "max vc";
	public static final String HIDATTR_DELETEOLDVC = "delete old vc";
	public static final String HIDATTR_TIMESTAMP = "timestamp";
	public static final String HIDATTR_SNAPTYPE = "snaptype";
	public static final String HIDATTR_ORIGINHOST = "originhost";
	public static final String HIDATTR_VALIDATE = "validateStatus";
	public static final String HIDATTR_PROMOTABLEVC = "promotableVC";
	public static final String HIDATTR_DBSTATUS="db status";
	public static final String HIDATTR_BKUPKEYWORD = "keyword";
	public static final String HIDATTR_MOUNTSTATUS = "mount status";
	public static final String HIDATTR_VALIDATE_STATUS = "validate status";
	public static final String HIDATTR_NAME = "hidden name";
	public static final String HIDATTR_PATH = "path";
	public static final String HIDATTR_HOST = "host";
	public static final String HIDATTR_PERM = "perm";
	public static final String HIDATTR_LCR_ENABLE = "lcr_enable";
	public static final String LCR_ENABLED = "lcr_enabled";
	public static final String HIDATTR_CCR_ENABLE = "ccr_enable";
	public static final String CCR_ENABLED = "ccr_enabled";
	public static final String AUTO_SG = "Auto";
	public static final String HIDATTR_EXCHANGE_VERSION = "exch version";
	public static final String HIDATTR_DAGNAME = "DAG name";
	public static final String HIDATTR_MASTER_TYPE = "MasterType";
	public static final String HIDATTR_REPLICATION_TYPE = "ReplicationType";
	public static final String HIDATTR_ACTIVE_SERVER = "ActiveServer";
	public static final String HIDATTR_DATABASE_COPIES = "DatabaseCopies";
	public static final String HIDATTR_IS_PUBLIC_FOLDER = "PublicFolder";
	public static final String HIDATTR_MB_SERVER = "MB_SERVER";

	public static final String HIDATTR_EXPIRATION_VALUE = "Expiration";
	public static final String HIDATTR_RETENTION_VALUE = "Retention";

	public static final String HIDATTR_DOMAINCONTROLLER_NAME = "dc name";
	public static final String HIDATTR_DOMAIN_NAME = "domain name";
	/**
	 * HIDDATTR_MOUNTED is compared with each copy's status column when counting mounted copies,
	 * and is stored as the db status of a storage group whose IsMounted is true. Because equals is
	 * used, the status text coming from the native layer must match it exactly.
	 */
	public static final String HIDDATTR_MOUNTED = "Mounted";
	public static final String HIDDATTR_PART_MOUNTED = "Partially Mounted";
	public static final String HIDDATTR_AVAILABLE = "Available";
	/**
	 * Public, static and not final, so 500 is only a starting value that other code can change at
	 * run time.
	 */
	public static int POLICY_MAXVC = 500; // Virtual Copies
	/**
	 * Set by both constructors through the three check methods, so they hold the results of the
	 * most recently constructed instance and are shared by all instances.
	 */
	public static boolean IsProviderInstalled;
	public static boolean IsNBUInstalled;
	public static boolean IsHPDataProtectorInstalled;

	/**
	 * Separator placed around quoted names in the progress texts built for showLoading.
	 */
	private String space = " ";
	private int bpoint=0;

	private Hashtable hosthash = null;
	private StringBuffer outmsg = null;
	/**
	 * Root of the built tree, returned by getVcdbaTree. buildChildren points it at the product
	 * root before any server is scanned, and mergeBkupNode searches it for backup management
	 * nodes; the cluster constructor leaves it null until setVcdbaTree is called.
	 */
	private TPDtreeNode VcdbaTree;
	/**
	 * Bridge to native code; every query in this class for servers, mailbox databases, running
	 * backups and installed components goes through it.
	 */
	private vcdba_Native _native;
	private tpdCommandLog clog = tpdCommandLog.getInstance();
	/**
	 * Static, so the boolean constructor changes it for every instance. While it is true the node
	 * builders skip their per-item showLoading calls, but buildChildren's own messages and the
	 * public-store messages in buildSGNode are still written.
	 */
	private static boolean bIsCluster = false;
	
	private vcdbaServerRegisterMain serverReg = null;
	/**
	 * Registration table from the dialog. In regData[0][i], one server row, column 0 is the
	 * Boolean ticked flag, 1 the host name, 4 the list of flag/group pairs, 6 the version string
	 * and 7 the domain name. The constructors create only the outer array, so regData[0] is null
	 * until getRegData fills it.
	 */
	private Object[][][] regData;
	private anishow ani = null;
	/**
	 * Set when a ticked row's version needs a component whose check returns nothing. Once set, the
	 * flag also stops nodes of that version from being built for the rest of buildChildren,
	 * including the reload pass, and reportUninstalledMC reports it at the end.
	 */
	private boolean report2010NotInstall=false;
	private boolean report2007NotInstall=false;
	private vcdbaLog tlog = vcdbaLog.getInstance();
	/**
	 * Names of mailbox databases that buildMBNode rejected with containInvalidChar; buildChildren
	 * lists them in one numbered error dialog after building. The vector is public and is reset
	 * only at the start of the reload pass.
	 */
	public Vector<String> invalidMB = new Vector<String>();
	private static final String VENDOR_BACKUP_EXEC="Backup Exec";
	public static final String HIDATTR_SCC_ENABLE = "scc_enable";
	/**
	 * Storage group names whose snap type is SCC. buildExchSrvrNode adds them with null values,
	 * since only the keys are used, and buildVCSGNode reads them. The map is static and is
	 * replaced by a new one at the start of every buildChildren.
	 */
	public static Map<String, String> storageGroupMap = new HashMap<String, String>();
	public static final String SNAP_TYPE_SCC = "SCC";
  
	
	/**
	 * Builds the full tree during construction, so construction can show dialogs and make native
	 * calls; the installation flags are checked only after the tree is built.
	 */
	public vcdbaExBaseNode()
	{
		_native = new vcdba_Native();
		regData = new Object[1][][];
		buildChildren();
		checkProviderInstallation();
		checkNBUInstallation();
		checkHPDataProtectorInstallation();
	}
	
	/**
	 * Builds no tree, so VcdbaTree stays null until setVcdbaTree is called. It sets the shared
	 * static cluster flag, which changes the progress output of all instances.
	 */
	public vcdbaExBaseNode(boolean bIsCluster)
	{
		_native = new vcdba_Native();
		regData = new Object[1][][];
		vcdbaExBaseNode.bIsCluster = bIsCluster;
		checkProviderInstallation();
		checkNBUInstallation();
		checkHPDataProtectorInstallation();
	}
	
	/**
	 * Shows one error for the component found missing. When both flags are set only the 2007
	 * message is shown, because the 2010 text is chosen in an else branch. The message is logged
	 * before the dialog opens.
	 */
	private void reportUninstalledMC() {
		String message=null;
		if ( report2007NotInstall ) {
			message = vcdbaRes.getLS("MSG.2007_MC_NOTFOUND", vcdbaExModulers.rb);
		}
		else if ( report2010NotInstall ) {
			message = vcdbaRes.getLS("MSG.2010_MC_NOTFOUND", vcdbaExModulers.rb);
		}
		if ( report2007NotInstall || report2010NotInstall ) 
		{	
			tlog.logMsg(6, this.getClass().toString(), message);
			JOptionPane.showMessageDialog(null,message,
					vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * ImageIcon calls its image observer as its image data changes. Binding it to a
	 * TPDImageObserver built from the console's tree routes those updates to that tree. When the
	 * view or its tree does not exist yet, the icon is left unchanged.
	 */
	public void setImageObserver(ImageIcon image) {
		vcdbaView vcv = vcdbaConsole.getVcdbaConsole().getVcdbaView();
		if(vcv != null) {
			tpdTree tpdt = vcv.getTpdTree() ;
			if(tpdt != null ) {
				image.setImageObserver(new TPDImageObserver(tpdt.getTree()));
			}
		}
	}
	
	
	/**
	 * Builds the tree under a new product root in one of two passes. The registration pass runs
	 * when exSetting holds no servers or the system property vcdbaExchange.forceRegister is set:
	 * it scans each registered domain, shows the registration dialog and builds nodes for the
	 * ticked rows. The reload pass runs otherwise, or when the dialog is left without registering,
	 * and rebuilds each stored server from fresh native queries. Any exception is caught at the
	 * end and only logged, so VcdbaTree keeps whatever was attached until then.
	 */
	private void buildChildren()
	{
		exImageGenerator imggen = exImageGenerator.getInstance();
		// Replaced on every build so that SCC marks from storage groups of an earlier tree cannot
		// label timestamps of this one.
		storageGroupMap = new HashMap<String, String>();

		// buildProductNode stores SIGHOSTNODE as the signature, and the next line overwrites it
		// with the product signature; buildProductNode does not use the level argument.
		TPDtreeNode exportroot = buildProductNode(SIGHOSTNODE,vcdbaRes.getLS("MNU.HOST_NODE.TIP", vcdbaExModulers.rb),
				1,imggen.getIcon("HOST"),vcdbaRes.getLS("LB.VCDBA_PRODUCT_EXCHANGE", vcdbaExModulers.rb));
		exportroot.setObjectSignature(SIGEXCHPRODUCTNODE);
		// Set before any scanning so getVcdbaTree returns the root even when a later step returns
		// early or throws.
		VcdbaTree = exportroot;
		boolean isSkipRegisteringServer = false;
		exSetting settings = exSetting.getInstance();
		
		vcdbaExchangeServer[] ar = null;
		vcdbaMailboxDB2010[] mb = null;
		int row = 0;
		int numOfServer = 0;
		try { 
			// get all registered domain controllers at first
			String regDomainNames[] = settings.getRegisteredDomainControllerList();
			if((null == regDomainNames) || (0 >= regDomainNames.length)) {
				JOptionPane.showMessageDialog(null, vcdbaRes.getLS("MSG.NO_DOMAIN_CONTROLLER_REGISTERED",
						vcdbaExModulers.rb), vcdbaRes.getLS("TITLE.INFO", vcdbaExModulers.rb),
						JOptionPane.INFORMATION_MESSAGE);
			}
			else {
				// Each registered name is written back with putDCName and the settings are saved;
				// a null entry is passed on as null rather than dropped.
				for(int i=0; i<regDomainNames.length; i++) {
					if(null == regDomainNames[i]) {
						settings.putDCName(null);
						continue;
					}
					settings.putDCName(regDomainNames[i]);
				}
				settings.storeSettings();
			}

			// The property only has to exist; any value forces a new registration even when
			// servers are already stored.
			if ((settings.getNumberOfServers() != 0) && (System.getProperty("vcdbaExchange.forceRegister") == null))
			{
				isSkipRegisteringServer = true;
			}
			else
			{
				// With -1 and true, showLoading empties the shared splash buffer and writes " " +
				// text + " ...".
				showLoading(vcdbaRes.getLS("MSG.SCANNING_HOST_INFO", vcdbaExModulers.rb), -1, true);
				try {
						// These lists collect results across all domains, while ar and mb are
						// reset for each domain and hold only that domain's data inside the loop.
						ArrayList regExServersArrList = new ArrayList();
						ArrayList regSQLServersArrList = new ArrayList();
						// check installation status for each domain controller account
						for(int i=0; i<regDomainNames.length; i++) {
							ar = null;
							mb = null;
							String dom = regDomainNames[i];
							// getDomainName normalises the stored name; an empty or local-domain
							// result is sent to the native calls as a null domain.
							dom = exTreeUtility.getDomainName(dom);
							if((null == dom) || (dom.equals("")) || (dom.equals(exTreeUtility.LOCAL_DOMAIN))) {
								dom = null;
							}
							if (null == ar)
							{
								try {
									// The first query passes a null host to list the domain's
									// servers, filtered by filterExchByVersion with the argument
									// 8. The loop below then queries each server again by name and
									// keeps element 0 of that result.
									ar = exTreeUtility.filterExchByVersion(_native.getExchangeServers2( null, dom),8);
								} catch( Exception jniexcp ) {
									vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "JNI error while getting exchange servers for domain " + dom);

									vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "Exception:"+ jniexcp);
								}
								
							}	
							
							if (ar != null && ar.length > 0) {
								vcdbaLog.getInstance().logMsg(0,this.getClass().toString(),"ar is not null and len is:"+ar.length);
								
								// szers is the same array object as ar, so entries are replaced in
								// place. If a re-query throws, entries already replaced keep their
								// new value, the rest keep the object from the listing call, and
								// the array is still added to the list.
								vcdbaExchangeServer[] szers = ar;
								try {	
									for(int k=0; k<ar.length; k++) {
										szers[k] = exTreeUtility.filterExchByVersion(_native.getExchangeServers2(ar[k].GetName(), dom),8)[0];
									}
									ar = szers;
								} catch(NullPointerException npe) {
									vcdbaLog.getInstance().logMsg(0, this.getClass().toString(), "vcdbaExBaseNode:NullPointerException for " + dom);
								} catch(Exception excp) {
									vcdbaLog.getInstance().logMsg(0, this.getClass().toString(), "vcdbaExBaseNode:Exception for " + dom);
								}
								regExServersArrList.addAll(Arrays.asList(ar));
							}
							if ( null==mb)
							{
								try {
									// Same two-step pattern for mailbox databases: list the domain
									// with a null name, then query each database by its name and
									// keep element 0.
									mb = _native.getExchangeMB2010(null, dom);
									vcdbaLog.getInstance().logMsg(0, this.getClass().toString(), "mb is:"+mb + " for domain:" +dom);
								} catch( Exception jniexcp ) {
									vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "JNI error while getting mailboxes for domain " + dom);
									vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "Exception:"+ jniexcp);
								}
								
							}	
							
							if (mb != null && mb.length > 0) {

								vcdbaLog.getInstance().logMsg(0,this.getClass().toString(),"mb is not null and len is:"+mb.length);
								vcdbaMailboxDB2010[] mbsz = mb;
								try {							
									for(int k=0; k<mb.length; k++) {
										mbsz[k] = _native.getExchangeMB2010(mb[k].GetName(), dom)[0];
									}
									mb = mbsz;
								} catch(NullPointerException npe) {
									vcdbaLog.getInstance().logMsg(0, this.getClass().toString(), "vcdbaExBaseNode:NullPointerException for " + dom);
								} catch(Exception excp) {
									vcdbaLog.getInstance().logMsg(0, this.getClass().toString(), "vcdbaExBaseNode:Exception for " + dom);
								}
								regSQLServersArrList.addAll(Arrays.asList(mb));
							}
						}
						
						// At this point ar and mb hold only the last domain's results; the merged
						// lists replace them just below when the lists are not empty.
						if ( ar==null && mb==null) { 
							JOptionPane.showMessageDialog(null, vcdbaRes.getLS("MSG.NO_MAILBOX_SG",
								vcdbaExModulers.rb), vcdbaRes.getLS("TITLE.WARNING", vcdbaExModulers.rb),
								JOptionPane.WARNING_MESSAGE);
						}
						// link the lists of exchange server info's together
						if((null != regExServersArrList) && (!regExServersArrList.isEmpty())) {
							ar = new vcdbaExchangeServer[regExServersArrList.size()];
							regExServersArrList.toArray(ar);
						}
						// link the lists of mailbox info's together
						if((null != regSQLServersArrList) && (!regSQLServersArrList.isEmpty())) {
							mb = new vcdbaMailboxDB2010[regSQLServersArrList.size()];
							regSQLServersArrList.toArray(mb);
						}
				} catch(Exception ng) {
					vcdbaLog.getInstance().logMsg(0, this.getClass().toString(), "Cannot get Exchange Server from native interface " + ng);
				}
				// With nothing found, a failed entry is written to the command log and the method
				// returns with a root that has no children; reportUninstalledMC is not reached on
				// this path.
				if ( ar==null && mb==null )
				{ 	
					DefaultMutableTreeNode  testn = new DefaultMutableTreeNode(exportroot);
					row = clog.putLog(testn, vcdbaRes.getLS("LB.VCDBA_GET_EXCHSRVR_ERROR_CMD", 
							vcdbaExModulers.rb), vcdbaRes.getLS("LB.VCDBA_GET_EXCHSRVR_ERROR_2", 
							vcdbaExModulers.rb));
					vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
					clog.failure(row);
					return;
				}
				// The dialog receives the merged server and database arrays; its pressed button
				// and its table are read right after construction.
				serverReg = new vcdbaServerRegisterMain(vcdbaView.getFrame(), null, ar, mb);
				// Both arrays present but empty is reported as missing permission, and the dialog
				// result is still processed afterwards.
				if ( ar!=null  && mb!=null && ar.length == 0 && mb.length == 0 )
				{
					JOptionPane.showMessageDialog(null,vcdbaRes.getLS("MSG.INSUFFICIENT_PERMISSION", vcdbaExModulers.rb),
							vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb),
							JOptionPane.ERROR_MESSAGE);
				}
				// button 5: the registration dialog was left without registering
				if (serverReg.whichButtonIsPressed() == 5) 
				{
					isSkipRegisteringServer = true;
				}
				else
				{
						// updateTable runs before getRegData so regData reflects the table; the
						// row count of the first table is the number of servers to process.
						serverReg.updateTable();
						regData = serverReg.getRegData();
						numOfServer = regData[0].length;
				}
			}

			int numberRegsiteredServer = 0;
			TPDtreeNode root0 = null;
			
			if(numOfServer > 0)
			{
				VcdbaTree = exportroot;
				// Stored servers are cleared first so that, after storeSettings below, the
				// settings hold exactly the groups registered from this dialog.
				settings.clear();
				
				// store the selected hosts information
				for (int i = 0; i < regData[0].length; i++)
				{
					String hname = (String)regData[0][i][1];

					// Rows left unticked are neither registered nor shown; the cast unboxes column
					// 0, which must hold a Boolean.
					if(true == (Boolean) regData[0][i][0])
					{
						// Only "2007" and "2010" get nodes; a row with any other version is still
						// registered below but gets no tree nodes.
						String EXServerVersion = (String)regData[0][i][6];
						if ( EXServerVersion.equals("2007") ){
							// The check runs for each ticked row, but once the flag is set it
							// stays set for the rest of the build.
							String ex07 = exTreeUtility.is2007Installed();
							if ( ex07 ==null || ex07.length()==0 )
								report2007NotInstall = true;
						}
						else if ( EXServerVersion.equals("2010") ) { 
						String ex10 = exTreeUtility.is2010Installed();
						if ( ex10 ==null || ex10.length()==0 )
							report2010NotInstall = true;	
						}
						String domName = (String)regData[0][i][7];
						// Domain nodes are reused by a case-insensitive name match among the
						// root's children; a new domain node is attached to the root only after
						// servers are found for it.
						root0 = findChildNode(exportroot, domName);
						if(null != root0) {
							vcdbaLog.getInstance().logMsg(0, this.getClass().toString(), "Found domain node:" + domName);
						} 
						else {
							root0 = buildDomainNode(SIGDOMAINNODE,vcdbaRes.getLS("MNU.DOMAIN_NODE.TIP", vcdbaExModulers.rb),
									1,imggen.getIcon("HOST"),domName);
							root0.setObjectSignature(SIGDOMAINNODE);
						}
						// The progress text is the updating message, the quoted host name, the
						// loading text and a counter; for the second of five rows the counter
						// reads "--- 2 of 5".
						showLoading(new StringBuffer(vcdbaRes.getLS("MSG.UPDATING_HOST",
								vcdbaExModulers.rb)).append(space).append("\"").append(
								hname).append("\"").append(space).append(
								vcdbaRes.getLS("MSG.LOADING_INFO", vcdbaExModulers.rb)).append(
								"--- " + (i + 1) + " of " + regData[0].length).toString(), -1, true);
						// list of selected flag / storage group name pairs
						ArrayList selectedSgNodeList = (ArrayList) regData[0][i][4];
						// The list alternates a Boolean flag and a group name. An absent or empty
						// list registers the whole server with a null group; otherwise each ticked
						// group is registered on its own, so [true, "SG1", false, "SG2"] registers
						// only SG1 and counts one. Null flags are skipped.
						if(selectedSgNodeList == null || selectedSgNodeList.size()==0)
						{
							settings.registerServer(hname, settings.getDCName(domName), null);
						}
						else {
							String dr="";
							for(int m=0; m<selectedSgNodeList.size(); m+=2)
							{
								if(null == selectedSgNodeList.get(m)) {
									continue;
								}
								if((Boolean) selectedSgNodeList.get(m)) {
									dr = (String)selectedSgNodeList.get(m+1);
									settings.registerServer(hname, settings.getDCName(domName), dr);
									numberRegsiteredServer++;
								}
								
							}
						}
						

						// Exchange version check
						if ( (EXServerVersion.equals("2007")) && (report2007NotInstall != true) ){
							// An empty or local domain name is sent as a null domain; the server
							// is re-queried by host name and filtered with the same argument as
							// the scan.
							if (null != domName && (domName.equals("") || domName.equals(exTreeUtility.LOCAL_DOMAIN)))
								ar = exTreeUtility.filterExchByVersion(_native.getExchangeServers2( hname, null),8); 
							else
								ar = exTreeUtility.filterExchByVersion(_native.getExchangeServers2( hname, domName),8); 

							int szix = ar.length;
							// Each returned server gets a host node whose children are its group
							// nodes plus the two management nodes that buildExchSrvrNode always
							// appends last. The count shown is therefore children minus 2: three
							// groups give five children and a count of 3.
							if ( szix >0 ) {		
								for(int anm = 0; anm < szix; anm++)
								{  
										TPDtreeNode xnode = buildHostNode(ar[anm], SIGHOSTNODE, vcdbaRes.getLS("MNU.HOST_NODE.TIP",
										vcdbaExModulers.rb), 0, imggen.getIcon("HOST"), null);
										xnode.addChildren(buildExchSrvrNode( xnode, ar[anm], hname, selectedSgNodeList));
										xnode.updateValue(vcdbaRes.getLS("TREE.ATTR_EX_SERVER_COUNT", vcdbaExModulers.rb),
												new Integer(xnode.getChildrenCount()-2));
										root0.addChild(xnode);
										
								} 
								// The domain node joins the root only once. The backup branch is
								// read from XML only after the host nodes exist, because
								// buildBkupNodes looks for the host among the domain node's
								// children.
								if (null == findChildNode(exportroot, domName)) {
									exportroot.addChild(root0);
								}
								buildBackupTree(hname, selectedSgNodeList, root0);
							}	
						}
						else if ( (EXServerVersion.equals("2010")) && (report2010NotInstall != true) )   {
							// An empty or local domain name is sent as a null domain.
							if ( !domName.equals("") && !domName.equals(exTreeUtility.LOCAL_DOMAIN))
								mb = _native.getExchangeMB2010(hname,domName);
							else
								mb = _native.getExchangeMB2010(hname,null);
									
								if (mb !=null) {
									int mbLen = mb.length;
									 
									if (mbLen >0 ) {
									 for(int amn = 0; amn < mbLen; amn++)
									 {  
											// buildMBHostNode returns the existing DAG or shared
											// group node under root0, or a new unattached one.
											// buildMBNode adds the database node and, when they
											// are missing, the two management nodes, so the count
											// is children minus 2. The first database gives three
											// children and a count of 1; a second database in the
											// same group adds only its own node, giving four
											// children and a count of 2.
											TPDtreeNode pmbx = buildMBHostNode(mb[amn], SIGHOSTNODE, vcdbaRes.getLS("MNU.HOST_NODE.TIP",vcdbaExModulers.rb), 0, root0);
 											pmbx.insertChildren(buildMBNode(pmbx, mb[amn], hname, selectedSgNodeList));
											pmbx.updateValue(vcdbaRes.getLS("TREE.ATTR_MAILBOX_COUNT", vcdbaExModulers.rb),new Integer(pmbx.getChildrenCount()-2));
											
											// A new group node is attached to root0 only once, and
											// root0's count is set to its number of children.
											if (null == findChildNode(root0, pmbx.getObjectName())) {					
												root0.addChild(pmbx);
												root0.updateValue(vcdbaRes.getLS("TREE.ATTR_COUNT", vcdbaExModulers.rb),new Integer(root0.getChildrenCount()));  
											}
										}	
									 	
											if (null == findChildNode(exportroot, domName)) {
												exportroot.addChild(root0);
												
											}
									 	// The backup branch for 2010 databases is read per host
									 	// and domain, after the group nodes it is searched under
									 	// exist.
									 	buildMBBackupTree(hname, selectedSgNodeList, root0,domName);	
									
									}
									else {
										// An empty database array for the host is reported as
										// missing permission.
										JOptionPane.showMessageDialog(null,vcdbaRes.getLS("MSG.INSUFFICIENT_PERMISSION", vcdbaExModulers.rb),
												vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb),JOptionPane.ERROR_MESSAGE);
									}	
								}
							
						}
					}
				}
				// Rejected names are joined as lines of the form "1.  name", one per line, and
				// passed as argument 0 of the message format.
				if(null != invalidMB && invalidMB.size() > 0) {
					String stmp="";
					for(int tx=0; tx < invalidMB.size(); tx++) {
						stmp = stmp + Integer.toString(tx+1) + ".  " + (String)invalidMB.get(tx) +"\n";
					}
					String messag = MessageFormat.format(vcdbaRes.getLS("MSG.INVALID_MDB_NAME",vcdbaExModulers.rb),stmp);			
					JOptionPane.showMessageDialog(null,messag,
							vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb),
							JOptionPane.ERROR_MESSAGE);
				}

				// Registrations made above are saved only when at least one row came back from the
				// dialog.
				settings.storeSettings();
			}
			
			// servers are already registered: load them without scanning
			Object[][] serverList = null;
			// The reload pass runs only when registration was skipped and servers are stored, so
			// it never follows a registration pass in the same build.
			if(isSkipRegisteringServer && (0 < settings.getNumberOfServers())) {
				VcdbaTree = exportroot;
				// Each stored row holds the host name at index 0, the domain name at index 1, and
				// either null or the flag/group pair list at index 2.
				serverList = settings.getServerList();
				int szLen = serverList.length;
				int cnt = 0;
				invalidMB = new Vector<String>();
				for(int h=0; h<szLen; h++) {
					showLoading(new StringBuffer(vcdbaRes.getLS("MSG.LOADING_CONNECT_HOST",
							vcdbaExModulers.rb)).append(space).append("\"").append(
							(String) serverList[h][0]).append("\"").append(space).append(
						vcdbaRes.getLS("MSG.LOADING_INFO", vcdbaExModulers.rb)).append("--- "
						+ (h+1) + " of " + szLen).toString(), -1, true);
					try {
						ar = null;
						mb = null;
						String dmName = (String) serverList[h][1];
						vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaExBaseNode::buildChildren:domain::" + (String) serverList[h][1]
								+ ", server name:" + (String) serverList[h][0]);
						// ar and mb were just set to null, so both the server query and the
						// database query run for every stored host.
						if (ar==null) {
							if(null != dmName && !dmName.equals("") && !dmName.equals(exTreeUtility.LOCAL_DOMAIN)) {
								ar = _native.getExchangeServers2((String) serverList[h][0],dmName);
							}
							else {
								ar = _native.getExchangeServers2((String) serverList[h][0],null);
							}
						}
						if (mb==null) {
							if(null != dmName && !dmName.equals("") && !dmName.equals(exTreeUtility.LOCAL_DOMAIN)) {
								mb = _native.getExchangeMB2010((String) serverList[h][0],dmName);
							}
							else {
								mb = _native.getExchangeMB2010((String) serverList[h][0],null);
							}
						}
						else {
							vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaExBaseNode:mb.length"+mb.length);
						}

					} catch( Exception jniexcp ) {
						vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "JNI error:" + jniexcp);
					}

					// The four cases together mean neither array has an element; such a host gets
					// a failed command-log entry naming it and is skipped.
					if( (ar==null && mb == null) || (ar==null && mb!=null && mb.length==0) || (ar!=null && ar.length==0 && mb == null) || (ar!=null && ar.length==0 && mb!=null&&mb.length==0) )
					{
						System.out.println("vcdbaExBaseNode testing1");
						DefaultMutableTreeNode  testn = new DefaultMutableTreeNode(exportroot);
						row = clog.putLog(testn,vcdbaRes.getLS("LB.VCDBA_GET_EXCHSRVR_ERROR_CMD", vcdbaExModulers.rb), 
								vcdbaRes.getLS("LB.VCDBA_GET_EXCHSRVR_ERROR_1", vcdbaExModulers.rb));
						clog.putResultMessages(row, vcdbaRes.getLS("LB.VCDBA_EXCHSERVR_NOT_FOUND1", vcdbaExModulers.rb)
								+ (String)serverList[h][0]
								+ vcdbaRes.getLS("LB.VCDBA_EXCHSERVR_NOT_FOUND2", vcdbaExModulers.rb));
						clog.failure(row);
						continue;
					}
	
					// A null group list makes the builders include every group and database of the
					// host.
					ArrayList al_list = serverList[h][2]!=null?(ArrayList)serverList[h][2]:null;
					
					TPDtreeNode root1 = null;
				// Each server is placed under the domain it reports, with an empty domain mapped
				// to LOCAL_DOMAIN; a host node is added only when its domain node has no child of
				// the same name.
				if  (ar != null  && ar.length > 0 && report2007NotInstall != true){  
				for (int cx = 0; cx <ar.length; cx++){
					String dmName = ar[cx].GetDomain();
					if((null == dmName) || (dmName.equals("")))  {
						dmName = exTreeUtility.LOCAL_DOMAIN;
					}
					root1 = findChildNode(exportroot, dmName);
					if(null != root1) {
						vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "Found domain node::" + root1.getObjectName());
					}
					else {
						root1 = buildDomainNode(SIGDOMAINNODE,vcdbaRes.getLS("MNU.DOMAIN_NODE.TIP", vcdbaExModulers.rb),
								1,imggen.getIcon("HOST"),dmName);
						root1.setObjectSignature(SIGDOMAINNODE);
					} 
					TPDtreeNode xnode = buildHostNode(ar[cx],SIGHOSTNODE,vcdbaRes.getLS("MNU.HOST_NODE.TIP", vcdbaExModulers.rb),0,imggen.getIcon("HOST"), null);
					xnode.addChildren(buildExchSrvrNode(xnode,ar[cx],(String) serverList[h][0],al_list));
					xnode.updateValue(vcdbaRes.getLS("TREE.ATTR_EX_SERVER_COUNT", vcdbaExModulers.rb),new Integer(xnode.getChildrenCount()-2));
					if(null == findChildNode(root1, xnode.getObjectName())) {
						root1.addChild(xnode);
					}
				}
				// root1 here is the domain node of the last server in ar, and the backup tree for
				// the stored host is read against that node.
				if (null == findChildNode(exportroot, root1.getObjectName())) {
					exportroot.addChild(root1);
				} 
				buildBackupTree((String) serverList[h][0], al_list, root1);
				}
				
				// Null entries in mb are skipped with a log line; root1 is reset first, so it ends
				// as the domain node of the last non-null database.
				if  (mb != null  && mb.length > 0 && report2010NotInstall != true) {
					root1 = null;
					for (int cx = 0; cx <mb.length; cx++) {	
						if (mb[cx] != null)		{
							String dmName = mb[cx].GetDomain();
							if((null == dmName) || (dmName.equals(""))) {
								dmName = exTreeUtility.LOCAL_DOMAIN;
							}
							root1 = findChildNode(exportroot, dmName);
							if(null != root1) {
								vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "Found domain node:::" + root1.getObjectName());
							}
							else {
								root1 = buildDomainNode(SIGDOMAINNODE,vcdbaRes.getLS("MNU.DOMAIN_NODE.TIP", vcdbaExModulers.rb),
										1,imggen.getIcon("HOST"),dmName);
								root1.setObjectSignature(SIGDOMAINNODE);
							}              
 						
							TPDtreeNode myxnode = buildMBHostNode(mb[cx],SIGHOSTNODE,vcdbaRes.getLS("MNU.HOST_NODE.TIP", vcdbaExModulers.rb),0,root1);
							myxnode.insertChildren(buildMBNode(myxnode, mb[cx],(String) serverList[h][0],al_list));
							myxnode.updateValue(vcdbaRes.getLS("TREE.ATTR_MAILBOX_COUNT", vcdbaExModulers.rb),new Integer(myxnode.getChildrenCount()-2));
							if(null == findChildNode(root1, myxnode.getObjectName())) {
								root1.addChild(myxnode); 
							}
						}
						else {
							vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "mb[" + cx + " is null");
						}
					} 
					if (null == findChildNode(exportroot, root1.getObjectName())) {
						exportroot.addChild(root1);
					} 
					// The domain node's own name serves as the domain for the backup file lookup
					// and for the running-backup merge.
					buildMBBackupTree((String) serverList[h][0],al_list,root1,root1.getObjectName());  
				}
				
			}
			// Same numbered dialog as after the registration pass, for names rejected during the
			// reload.
			if(null != invalidMB && invalidMB.size() > 0) {
				String stmp="";
				for(int tx=0; tx < invalidMB.size(); tx++) {
					stmp = stmp + Integer.toString(tx+1) + ".  " + (String)invalidMB.get(tx) +"\n";
				}
				String messag = MessageFormat.format(vcdbaRes.getLS("MSG.INVALID_MDB_NAME",vcdbaExModulers.rb),stmp);			
				JOptionPane.showMessageDialog(null,messag,
						vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb),
						JOptionPane.ERROR_MESSAGE);
			}
		}
		// Runs after either pass, but not after the early return taken when no server or database
		// was found.
		reportUninstalledMC();
			
		} 
		catch (Exception e) {
			vcdbaLog.getInstance().logMsg(5, this.getClass().toString(),"Exception is:" +e);
		}
			
	}
	/**
	 * Builds one node per virtual storage group of a 2007-style server for the virtual-copy
	 * management branch and returns them in order. A null or empty list includes every group;
	 * otherwise only groups ticked in the list are included. Each node's path is host.group, which
	 * buildVCSGNode splits to look up the active node, and its children are the timestamp nodes.
	 */
	private Vector buildVCMNode(iGetInfo getinfo, TPDtreeNode node, 
			vcdbaExchangeServer ex,ArrayList al)
	{
		exImageGenerator imggen = exImageGenerator.getInstance();

		// getinfo is dereferenced here, so callers must pass a non-null iGetInfo; the returned
		// header is not kept.
		getinfo.getColumnHeader();
		String tableroot = null;
		String serverName = ex.GetName();
		vcdbaVirtualSG[] node2 = ex.GetVirtualSGs();
		int szx = node2.length;
		
		String tip = vcdbaRes.getLS("TREE.MB.TIP", vcdbaExModulers.rb);
		Vector TPchildNode = new Vector();
		
		if (szx > 0) {
			
		for (int i = 0; i < szx; i++)
		{
			String SGname = node2[i].GetName();
			boolean isSelected = isSGSelected(SGname,al);
			tlog.logMsg(6, this.getClass().toString(), serverName + "->" + SGname + " Length: " + szx);
			if(al == null || al.size()==0 || isSelected ) 
			{
				if(!bIsCluster){
					showLoading(new StringBuffer(vcdbaRes.getLS("MSG.LOADING_CONNECT_HOST",
							vcdbaExModulers.rb)).append(space).append("\"").append(
							SGname).append("\"").append(space).append(
									vcdbaRes.getLS("MSG.LOADING_INFO", vcdbaExModulers.rb)).toString(), -1, true);
				}
					Attributes attr = new Attributes();
					attr.addAttribute(vcdbaRes.getLS("TBL.COL_STORAGE_GROUPS", vcdbaExModulers.rb),SGname);
					// The tip switches to the storage-group text when isExchange2007 reports true;
					// otherwise the mailbox tip set above stays.
					if ( exTreeUtility.isExchange2007() ) {
						tip = vcdbaRes.getLS("TREE.SG.TIP", vcdbaExModulers.rb);	
					}
					TPDtreeNode  sxnode = new TPDtreeNode(SGname, tip,imggen.getIcon("DB"), attr);
					sxnode.setHiddenObject(HIDATTR_HOST, serverName);
					// buildVCSGNode splits this path at dots and takes the first two tokens as
					// host and group name.
					tableroot = serverName + "." + SGname;
					sxnode.setHiddenObject(HIDATTR_PATH, tableroot);
					sxnode.setHiddenObject(HIDATTR_NAME, SGname);
					sxnode.setObjectSignature(SIGVCSGNODE);
					tlog.logMsg(6, this.getClass().toString(), "Building VCSG Node for " + serverName + "->" + SGname);
					sxnode.addChildren(buildVCSGNode(new RefreshVCSG(), sxnode,node2[i]));
					TPchildNode.add(sxnode);
			}
			else
			{
				if ( al!=null && al.size() !=0 ){
					tlog.logMsg(6, this.getClass().toString(), "SGlist is not null or not selected "+serverName + "->" + SGname + " SGlist.size " + al.size());
				}
				else if ( isSelected ) {
					tlog.logMsg(6, this.getClass().toString(), "SGlist is not null or not selected "+serverName + "->" + SGname + " SG is selected");
				}
			}				
				
			}
		}
		return TPchildNode;
	}
	
	
	/**
	 * Builds the virtual-copy nodes for one 2010 database without an info object or a selection
	 * list; the mailbox-database overload of buildVCMNode reads neither of them.
	 */
	public Vector buildMBVCMNode(TPDtreeNode node,vcdbaMailboxDB2010 mb)
	{
		return buildVCMNode(null,node,mb,null);
		
	}
	
	//get virtual timestamps node
	public Vector buildVCMNode(iGetInfo getinfo, TPDtreeNode node, 
			vcdbaMailboxDB2010 mb,ArrayList al)
	{
		// Returns at most one node for the database, and only when getDAGName gives a non-empty
		// name and the database has at least one virtual timestamp. The node's path is the DAG
		// name plus the database name, for example "DAG1.DB01". Its hidden DAG, master type,
		// replication type, active server and version values are copied to every timestamp node
		// built below it.
		exImageGenerator imggen = exImageGenerator.getInstance();

		String xpath = null;
		String serverName = mb.GetName();
		String tip = vcdbaRes.getLS("TREE.SG.TIP", vcdbaExModulers.rb);
		String dagName= null;	
		Vector TPchildNode = new Vector();
        dagName= exTreeUtility.getDAGName(mb);
        if (dagName!=null && dagName.length() > 0) {
        	String SGname = mb.GetName();
			Attributes attr = new Attributes();
			attr.addAttribute(vcdbaRes.getLS("TBL.COL_MAILBOX", vcdbaExModulers.rb),SGname);
			// Versions of 14 or higher use the mailbox tip; lower versions keep the storage-group
			// tip set above.
			if ( mb.GetExchangeVersion() >=14 )	{
				tip = vcdbaRes.getLS("TREE.MB.TIP", vcdbaExModulers.rb);	
			}
			TPDtreeNode  sxnode = new TPDtreeNode(SGname, tip,imggen.getIcon("DB"), attr);
			sxnode.setHiddenObject(HIDATTR_HOST, serverName);
			xpath = dagName + "."+ SGname;
			sxnode.setHiddenObject(HIDATTR_PATH, xpath);
			sxnode.setHiddenObject(HIDATTR_NAME, SGname);
			sxnode.setHiddenObject(HIDATTR_EXCHANGE_VERSION, ""+mb.GetExchangeVersion()); 
			sxnode.setHiddenObject(HIDATTR_ACTIVE_SERVER,mb.GetActiveServer());
			sxnode.setHiddenObject(HIDATTR_DAGNAME,mb.GetMasterServerOrAvailabilityGroup());
			sxnode.setHiddenObject(HIDATTR_MASTER_TYPE,mb.GetMasterType());
			sxnode.setHiddenObject(HIDATTR_REPLICATION_TYPE,mb.GetReplicationType());

		    sxnode.setObjectSignature(SIGVCSGNODE);
			tlog.logMsg(6, this.getClass().toString(), "Building VCSG Node for " + serverName + "->" + SGname);
			// A database without virtual timestamps yields an empty vector, so its management
			// branch gets no entry for it.
			if (mb.GetVirtualTimestamps().length != 0)	{	
				sxnode.addChildren(buildVCMBNode(new RefreshVCSG(), sxnode, mb.GetVirtualTimestamps()));
				TPchildNode.add(sxnode);
		}
		}
				
		return TPchildNode;
	}
	
	//get virtual copy nodes
	public Vector buildVCMBNode(iGetInfo getinfo, TPDtreeNode node, 
								vcdbaVirtualTimestamp[] timestamps)
	{			
		// Builds one node per virtual timestamp of a 2010 database, each with its copy nodes, and
		// returns them oldest first; the caller's array is sorted in place. Promotability comes
		// from the copies' snap type and origin host. A timestamp and its copies get a mounted or
		// partly mounted icon when any copy is mounted. The parent must already carry its path and
		// its version, DAG and replication hidden values, because they are split or copied here.
		exImageGenerator imggen = exImageGenerator.getInstance();

		// sort the timestamps by time, oldest first; null entries go first
		Arrays.sort(timestamps, new Comparator<vcdbaVirtualTimestamp>() {
			@Override
			public int compare(vcdbaVirtualTimestamp o1, vcdbaVirtualTimestamp o2) {
				// A new formatter is made for each comparison, so no SimpleDateFormat instance is
				// shared between calls.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
				Date date1=null;
				Date date2=null;

				try {
					if(null == o1 && null == o2) {
						return 0;
					} else if(null == o1) {
						return -1;
					} else if(null == o2) {
						return 1;
					}
					date1 = simpleDateFormat.parse(o1.GetFormattedTimestamp());
					date2 = simpleDateFormat.parse(o2.GetFormattedTimestamp());
				} catch(ParseException pe) {
					// When either text fails to parse, the two texts are compared as strings,
					// which with this format orders by month before year.
					return o1.GetFormattedTimestamp().compareTo(o2.GetFormattedTimestamp());
				}
				return date1.compareTo(date2);
			}
		});

		// getinfo must not be null; the callers in this class pass a RefreshVCSG.
		getinfo.getColumnHeader();
		String xpath = (String) node.getHidObjAttValue(HIDATTR_PATH); // in the form of <dag or host>.<database>
		String database = null;
		String expectedvc = null;
		
		// The path splits at dots into the DAG or host name and the database name: "DAG1.DB01"
		// gives "DAG1" and "DB01". A path with fewer than two tokens makes nextToken throw
		// NoSuchElementException.
		if ( (xpath != null) && (xpath.length() > 0) ) {
			StringTokenizer st = new StringTokenizer(xpath, ".");
			expectedvc = st.nextToken();
			database = st.nextToken();
		}
		exTreeUtility.printActiveTable();
		// Looks the active node up in the table that exTreeUtility.updateActiveTable fills. A null
		// result means no entry, and then the CCR rule below does not block promotion.
		String expectedVCName = exTreeUtility.getActiveNodeFromTable(expectedvc,database);
		vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaExBaseNode.buildVCSGNode "+expectedvc + " SG "+ database +" getActiveNode " + expectedVCName);
		
		int i;
		int szx = timestamps.length;
		
		String tip = vcdbaRes.getLS("TREE.VC.TIP", vcdbaExModulers.rb);
		Vector TPchildNode = new Vector();
			                     
		if (szx > 0) {
		
		for (i = 0; i < szx; i++)
		{		
			boolean is2007 = false;
			String snaptype = null;
			String ts = null;
			ts = timestamps[i].GetFormattedTimestamp();
			snaptype = timestamps[i].GetTSSnapType();
			tlog.logMsg(5, this.getClass().toString(), "Timestamp "+ts+"  Snaptype " + snaptype);
			// The timestamp's own snap type is overridden by the first copy that has a non-empty
			// one; copies after that one are not examined.
			for (int index=0; index < (timestamps[i].GetVirtualCopies()).length; index++){
			 vcdbaVirtualCopy tmpvc = (timestamps[i].GetVirtualCopies())[index];
			   if (tmpvc.GetSnapType()!=null && tmpvc.GetSnapType().length()>0)  {
			   	 snaptype = tmpvc.GetSnapType();
			   	 break;
			   }
			}
			tlog.logMsg(5, this.getClass().toString(), "Timestamp SG"+ts+"  Snaptype " + snaptype);
	
		if(!bIsCluster){
			showLoading(new StringBuffer(vcdbaRes.getLS("MSG.LOADING_CONNECT_HOST",
						vcdbaExModulers.rb)).append(space).append("\"").append(
								ts).append("\"").append(space).append(
										vcdbaRes.getLS("MSG.LOADING_INFO", vcdbaExModulers.rb)).toString(), -1, true);
		}
						
		Attributes attr = new Attributes();
		attr.addAttribute(vcdbaRes.getLS("TBL.COL_VC_TIMESTAMPS", vcdbaExModulers.rb),ts);      	
		attr.addAttribute(vcdbaRes.getLS("TBL.COL_SNAP_TYPE", vcdbaExModulers.rb),snaptype);
		String vcname = timestamps[i].GetName();
		String iconStr = "VC_PROMOTE";
		Boolean AddPromote = new Boolean(true);
		vcdbaVirtualCopy selVC = null;
		// A timestamp without copies gets no node at all, even though its attributes were prepared
		// above.
		if(timestamps[i].GetVirtualCopies().length != 0) 
		{
			if ( exTreeUtility.isExchange2007() ) {
				is2007 = true;
			}
		
			// Promotion is restricted only when isExchange2007 reports true. A CCR timestamp is
			// not promotable when the active node differs, ignoring case, from the first copy's
			// origin host; any other snap type follows IsPromotable; and isPromotableMBVC on the
			// parent can veto in either case. For example CCR with active node "NODEA" and origin
			// host "nodeb" gives the plain "VC" icon and false.
			if(is2007)
			{
				boolean isCCRe = ((null!=snaptype && snaptype.equalsIgnoreCase("CCR"))?true:false);
				if (isCCRe && null!=expectedVCName &&  !expectedVCName.equalsIgnoreCase(timestamps[i].GetVirtualCopies()[0].GetOriginHost())) {
					iconStr = "VC";
					AddPromote = new Boolean(false);				
				} else if (!isCCRe && !timestamps[i].IsPromotable()) {
					iconStr = "VC";
					AddPromote = new Boolean(false);
				}	
					
				if (!exTreeUtility.isPromotableMBVC(node)) {
					iconStr = "VC";
					AddPromote = new Boolean(false);
				}	
			}
			// The first copy stands for the whole timestamp: its verify status selects the
			// validation variant, and updateValidateIcon combines it with the base key chosen
			// above.
			selVC = timestamps[i].GetVirtualCopies()[0];
			int verifyfile = selVC.GetVerifyStatus();
			ImageIcon icon = imggen.getIcon(exTreeUtility.updateValidateIcon(iconStr, verifyfile));
		
			TPDtreeNode xnode = new TPDtreeNode(ts, tip, icon, attr);
			
			// The path uses the timestamp's raw name, not the formatted text shown as the node
			// name, so "DAG1.DB01" and raw name N give "DAG1.DB01.N".
			xpath = node.getHidObjAttValue(HIDATTR_PATH)+"."+timestamps[i].GetName();
			xnode.setHiddenObject(HIDATTR_PATH, xpath);
			xnode.setObjectSignature(SIGVCTSNODE);
			xnode.setHiddenObject(HIDATTR_TIMESTAMP,timestamps[i].GetName());
			xnode.setHiddenObject(HIDATTR_BKUPKEYWORD,timestamps[i].GetNBUKeyword());
			xnode.setHiddenObject(HIDATTR_MOUNTSTATUS,timestamps[i].GetVCStatus());
			xnode.setHiddenObject(HIDATTR_PROMOTABLEVC,AddPromote);
			// Copied from the parent so the timestamp node carries the same version, DAG, master
			// type, replication type and active server values.
			xnode.setHiddenObject(HIDATTR_EXCHANGE_VERSION, node.getHidObjAttValue(HIDATTR_EXCHANGE_VERSION)); // same as parent
			xnode.setHiddenObject(HIDATTR_DAGNAME,node.getHidObjAttValue(HIDATTR_DAGNAME));
			xnode.setHiddenObject(HIDATTR_MASTER_TYPE,node.getHidObjAttValue(HIDATTR_MASTER_TYPE));
			xnode.setHiddenObject(HIDATTR_REPLICATION_TYPE,node.getHidObjAttValue(HIDATTR_REPLICATION_TYPE));
			xnode.setHiddenObject(HIDATTR_ACTIVE_SERVER,node.getHidObjAttValue(HIDATTR_ACTIVE_SERVER));
			
			xnode.setHiddenObject(HIDATTR_VALIDATE_STATUS,""+verifyfile);
			// A null snap type is stored as an empty string in the hidden object, while the
			// displayed attribute above keeps the null.
			if (snaptype==null) {
				snaptype = "";
			}
			xnode.setHiddenObject(HIDATTR_SNAPTYPE, snaptype);
			if	((timestamps[i].GetVirtualCopies()).length > 0 &&
					 (timestamps[i].GetVirtualCopies()[0]!=null))   
			   xnode.setHiddenObject(HIDATTR_ORIGINHOST, (timestamps[i].GetVirtualCopies())[0].GetOriginHost());
	
			// add the children of Virtual Copy
			Vector vchild = buildVCTSNode(new RefreshVCTS(), xnode,timestamps[i]);
			// buildVCTSNode read this node's path, version, snap type and promotable flag from the
			// hidden objects set above, so those must be set before that call; the promotable
			// value must be a Boolean because it is unboxed there.
			xnode.addChildren(vchild);
			// now check how many of the children are mounted
			int mountCount = 0;
			int dismountCount = 0;
			// Counts copies whose status column equals "Mounted" exactly; any other status,
			// including null, counts as not mounted.
			for(int j=0; j<xnode.getChildrenCount(); j++)
			{
				TPDtreeLeafNode tpara = (TPDtreeLeafNode) xnode.getChildAt(j);
				String mountstat = (String) (tpara.getObjectAttributeValue(vcdbaRes.getLS("TBL.COL_VC_STATUS", vcdbaExModulers.rb)));
				if(HIDDATTR_MOUNTED.equals(mountstat)) {
					mountCount++;
				} else {
					dismountCount++;
				}
			}
			// show the node and its children as mounted or partially mounted
			if(mountCount > 0)
			{
				String iconval;
				if(dismountCount == 0) {
					iconval = exTreeUtility.updateValidateIcon("VCMOUNTED", verifyfile);
				} else {
					iconval = exTreeUtility.updateValidateIcon("VCPARTMOUNT", verifyfile);
				}
				ImageIcon changedIcon = imggen.getIcon(iconval);
				
				xnode.setObjectIcon(changedIcon);
				for(int cl=0; cl<vchild.size(); cl++) {
					((TPDtreeLeafNode) vchild.get(cl)).setObjectIcon(changedIcon);
				}
			}
			TPchildNode.add(xnode);
		
		}
			
		}
		}
		return TPchildNode;
	}
	

	//get virtual copy nodes
	private Vector buildVCSGNode(iGetInfo getinfo, TPDtreeNode node, 
								vcdbaVirtualSG nd)
	{			
		// Builds the timestamp nodes of one 2007-style virtual storage group, with the same
		// sorting, promotion and mount rules as buildVCMBNode. Two things differ: an empty snap
		// type falls back to SCC when the group's name is in storageGroupMap, and the active node
		// found in the table is stored as the timestamp's active server instead of values copied
		// from the parent. No version hidden value is set on these timestamps.
		exImageGenerator imggen = exImageGenerator.getInstance();
		
		getinfo.getColumnHeader();
		String xpath = (String) node.getHidObjAttValue(HIDATTR_PATH); // in the form of <host>.<storage group>
		String database = null;
		String expectedvc = null;
		
		// Splitting "HOST1.SG1" gives "HOST1" and "SG1" for the active-node lookup.
		if ( (xpath != null) && (xpath.length() > 0) ) {
			StringTokenizer st = new StringTokenizer(xpath, ".");
			expectedvc = st.nextToken();
			database = st.nextToken();
		}
		exTreeUtility.printActiveTable();
		String expectedVCName = exTreeUtility.getActiveNodeFromTable(expectedvc,database);
		vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaExBaseNode.buildVCSGNode "+expectedvc + " SG "+ database +" getActiveNode " + expectedVCName);
		
		vcdbaVirtualTimestamp[] timestamps = nd.GetVirtualTimestamps();
		
		// sort the timestamps by time, oldest first; null entries go first
		Arrays.sort(timestamps, new Comparator<vcdbaVirtualTimestamp>() {
			@Override
			public int compare(vcdbaVirtualTimestamp o1, vcdbaVirtualTimestamp o2) {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
				Date date1=null;
				Date date2=null;
				
				try {
					if(null == o1 && null == o2) {
						return 0;
					} else if(null == o1) {
						return -1;
					} else if(null == o2) {
						return 1;
					}
					date1 = simpleDateFormat.parse(o1.GetFormattedTimestamp());
					date2 = simpleDateFormat.parse(o2.GetFormattedTimestamp());
				} catch(ParseException pe) {
					return o1.GetFormattedTimestamp().compareTo(o2.GetFormattedTimestamp());
				}
				return date1.compareTo(date2);
			}
		});

		int i;
		int szx = timestamps.length;
		
		String tip = vcdbaRes.getLS("TREE.VC.TIP", vcdbaExModulers.rb);
		Vector TPchildNode = new Vector();
			                     
		if (szx > 0) { 
		
		for (i = 0; i < szx; i++)
		{
			
			boolean is2007 = false;
			String snaptype = null;
			String ts = null;
			ts = timestamps[i].GetFormattedTimestamp();
			snaptype = timestamps[i].GetTSSnapType();
			// The SCC fallback works only because buildExchSrvrNode puts the group's name in
			// storageGroupMap before it builds the management branch; a copy with its own snap
			// type still overrides it just below.
			if ((snaptype == null || snaptype.trim().length()==0) && storageGroupMap.containsKey(nd.GetName()) ) {
				snaptype = SNAP_TYPE_SCC;
			}
			tlog.logMsg(5, this.getClass().toString(), "Timestamp "+ts+"  Snaptype " + snaptype);
			for (int index=0; index < (timestamps[i].GetVirtualCopies()).length; index++){
			 vcdbaVirtualCopy tmpvc = (timestamps[i].GetVirtualCopies())[index];
			   if (tmpvc.GetSnapType()!=null && tmpvc.GetSnapType().length()>0)  {
			   	 snaptype = tmpvc.GetSnapType();
			   	 break;
			   }
			}
			tlog.logMsg(5, this.getClass().toString(), "Timestamp SG"+ts+"  Snaptype " + snaptype);
	
		if(!bIsCluster){
			showLoading(new StringBuffer(vcdbaRes.getLS("MSG.LOADING_CONNECT_HOST",
						vcdbaExModulers.rb)).append(space).append("\"").append(
								ts).append("\"").append(space).append(
										vcdbaRes.getLS("MSG.LOADING_INFO", vcdbaExModulers.rb)).toString(), -1, true);
		}
						
		Attributes attr = new Attributes();
		attr.addAttribute(vcdbaRes.getLS("TBL.COL_VC_TIMESTAMPS", vcdbaExModulers.rb),ts);      	
		attr.addAttribute(vcdbaRes.getLS("TBL.COL_SNAP_TYPE", vcdbaExModulers.rb),snaptype);
		String vcname = timestamps[i].GetName();
		String iconStr = "VC_PROMOTE";
		Boolean AddPromote = new Boolean(true);
		vcdbaVirtualCopy selVC = null;
		if(timestamps[i].GetVirtualCopies().length != 0) 
		{
			if ( exTreeUtility.isExchange2007() ) {
				is2007 = true;
			}
		
			if(is2007)
			{
				boolean isCCRe = ((null!=snaptype && snaptype.equalsIgnoreCase("CCR"))?true:false);
				if (isCCRe && null!=expectedVCName &&  !expectedVCName.equalsIgnoreCase(timestamps[i].GetVirtualCopies()[0].GetOriginHost())) {
					iconStr = "VC";
					AddPromote = new Boolean(false);				
				} else if (!isCCRe && !timestamps[i].IsPromotable()) {
					iconStr = "VC";
					AddPromote = new Boolean(false);
				}	
					
				if (!exTreeUtility.isPromotableMBVC(node)) {
					iconStr = "VC";
					AddPromote = new Boolean(false);
				}	
			}
			selVC = timestamps[i].GetVirtualCopies()[0];
			int verifyfile = selVC.GetVerifyStatus();
			ImageIcon icon = imggen.getIcon(exTreeUtility.updateValidateIcon(iconStr, verifyfile));
		
			TPDtreeNode xnode = new TPDtreeNode(ts, tip, icon, attr);
			
			xpath = node.getHidObjAttValue(HIDATTR_PATH)+"."+timestamps[i].GetName();
			xnode.setHiddenObject(HIDATTR_PATH, xpath);
			xnode.setObjectSignature(SIGVCTSNODE);
			xnode.setHiddenObject(HIDATTR_TIMESTAMP,timestamps[i].GetName());
			xnode.setHiddenObject(HIDATTR_BKUPKEYWORD,timestamps[i].GetNBUKeyword());
			xnode.setHiddenObject(HIDATTR_MOUNTSTATUS,timestamps[i].GetVCStatus());
			xnode.setHiddenObject(HIDATTR_PROMOTABLEVC,AddPromote);
			xnode.setHiddenObject(HIDATTR_VALIDATE_STATUS,""+verifyfile);
			// expectedVCName is null when the table has no entry for this host and group.
			xnode.setHiddenObject(HIDATTR_ACTIVE_SERVER,expectedVCName);			
			if (snaptype==null) {
				snaptype = "";
			}
			xnode.setHiddenObject(HIDATTR_SNAPTYPE, snaptype);
			if	((timestamps[i].GetVirtualCopies()).length > 0 &&
					 (timestamps[i].GetVirtualCopies()[0]!=null))   
			   xnode.setHiddenObject(HIDATTR_ORIGINHOST, (timestamps[i].GetVirtualCopies())[0].GetOriginHost());

			// add the children of Virtual Copy
			Vector vchild = buildVCTSNode(new RefreshVCTS(), xnode,timestamps[i]);
			xnode.addChildren(vchild);
			// now check how many of the children are mounted
			int mountCount = 0;
			int dismountCount = 0;
			for(int j=0; j< xnode.getChildrenCount(); j++)
			{
				TPDtreeLeafNode tpara = (TPDtreeLeafNode) xnode.getChildAt(j);
				String mountstat = (String) (tpara.getObjectAttributeValue(vcdbaRes.getLS("TBL.COL_VC_STATUS", vcdbaExModulers.rb)));
				if(HIDDATTR_MOUNTED.equals(mountstat)) {
					mountCount++;
				} else {
					dismountCount++;
				}
			}
			// show the node and its children as mounted or partially mounted
			if(mountCount > 0)
			{
				String iconval;
				if(dismountCount == 0) {
					iconval = exTreeUtility.updateValidateIcon("VCMOUNTED", verifyfile);
				} else {
					iconval = exTreeUtility.updateValidateIcon("VCPARTMOUNT", verifyfile);
				}
				ImageIcon changedIcon = imggen.getIcon(iconval);
				
				xnode.setObjectIcon(changedIcon);
				for(int cl=0; cl<vchild.size(); cl++) {
					((TPDtreeLeafNode) vchild.get(cl)).setObjectIcon(changedIcon);
				}
			}
			TPchildNode.add(xnode);
		}
			
			
		}
		}
		return TPchildNode;
		
	}

	// maps a verify status to its display text
	public static String convertValidateStatus(int val)
	{
		// Only 1 maps to the success text; 0 and every other value map to the not-tested text.
		if(val == 1) {
			return vcdbaRes.getLS("MSG.VALIDATE_SUCCESS",vcdbaExModulers.rb);
		} else if(val == 0)  {
			return vcdbaRes.getLS("MSG.VALIDATE_NOT_TESTED",vcdbaExModulers.rb);
		}
		return vcdbaRes.getLS("MSG.VALIDATE_NOT_TESTED",vcdbaExModulers.rb);
	}

	//input to the function should be the correct string value for the validate flag
	public static int convertValidateStatus(String str)
	{
		// Only the exact success text gives 1; null, the not-tested text and any other string give
		// 0. Both sides come from getLS, so the text must have been produced with the same
		// resource bundle.
		if(str == null || str.equals(vcdbaRes.getLS("MSG.VALIDATE_NOT_TESTED", vcdbaExModulers.rb)) ) 
		{
			return 0;
		}
		if(str.equals(vcdbaRes.getLS("MSG.VALIDATE_SUCCESS", vcdbaExModulers.rb))) 
		{
			return 1;
		} 
		else if(str.equals(vcdbaRes.getLS("MSG.VALIDATE_NOT_TESTED", vcdbaExModulers.rb))) 
		{
			return -1;
		}
		return 0;
	}

	// returns the icon key for a virtual copy node
	public String updateIcon(boolean mounted, boolean promotable, String validate)
	{
		// Picks an icon key in which mounted takes precedence over promotable. Within each state
		// "Yes" selects the validated variant, "No" the failed one and anything else the plain
		// key; for example not mounted, promotable and "No" gives "VC_PROMOTE_FAILVALIDATE".
		// validate must not be null, since equals is called on it.
		String iconId;
		if(mounted) {
			if(validate.equals("Yes")) {
				iconId = "VCMOUNTED_VALIDATE";
			} else if(validate.equals("No")) {
				iconId = "VCMOUNTED_FAILVALIDATE";
			} else {
				iconId = "VCMOUNTED";
			}
			return iconId;
		}
		if(promotable) {
			if(validate.equals("Yes")) {
				iconId = "VC_PROMOTE_VALIDATE";
			} else if(validate.equals("No")) {
				iconId = "VC_PROMOTE_FAILVALIDATE";
			} else {
				iconId = "VC_PROMOTE";
			}
			return iconId;
		}
		
		if(validate.equals("Yes")) {
			iconId = "VC_VALID";
		} else if(validate.equals("No")) {
			iconId = "VC_NOTVALID";
		} else {
			iconId = "VC";
		}
		return iconId;
	}
	
	/**
	 * Builds one node per virtual copy of a timestamp, with the full column set for the copy's
	 * data and log volumes and a path of the timestamp path plus the copy name. A copy without a
	 * snap type inherits the timestamp's hidden snap type. Each copy starts with the timestamp's
	 * current icon, and the callers replace both when copies are mounted.
	 */
	private Vector buildVCTSNode(iGetInfo getinfo, TPDtreeNode node, 
			vcdbaVirtualTimestamp nd)
	{			
		exImageGenerator.getInstance();
		
		getinfo.getColumnHeader();
		// xpath is in the form of hostname.sg.timestamp
		String xpath = (String) node.getHidObjAttValue(HIDATTR_PATH);
		String vctimestamp = node.getObjectName();
		// Read as a string and parsed below: a null value keeps the storage-group tip, and a
		// non-numeric value makes Integer.parseInt throw.
		String exchversion = (String) node.getHidObjAttValue(HIDATTR_EXCHANGE_VERSION); 
		String tip = vcdbaRes.getLS("TREE.SG.TIP", vcdbaExModulers.rb);
		
		((Boolean) node.getHidObjAttValue(HIDATTR_PROMOTABLEVC)).booleanValue();
		vcdbaVirtualCopy[]  node2 = nd.GetVirtualCopies();
		int i, rsCnt = node2.length;
		Vector TPchildNode = new Vector();
		String snaptype = null;
			                     
		if (rsCnt > 0) {
		for (i = 0; i < rsCnt; i++)
		{	
		 String tname =  node2[i].GetName();
			
			snaptype = node2[i].GetSnapType(); 
			if (snaptype==null || snaptype.trim().length() == 0 ) { 
					snaptype = (String)node.getHidObjAttValue(HIDATTR_SNAPTYPE);
			}
			vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), " TS " + tname+" Snaptype " + snaptype);
			tlog.logMsg(5, this.getClass().toString(), " TS " + tname+" Snaptype " + snaptype);
			if(!bIsCluster){
				showLoading(new StringBuffer(vcdbaRes.getLS("MSG.LOADING_CONNECT_HOST",
							vcdbaExModulers.rb)).append(space).append("\"").append(
									tname).append("\"").append(space).append(
											vcdbaRes.getLS("MSG.LOADING_INFO", vcdbaExModulers.rb)).toString(), -1, true);
			}
						
			Attributes attr = new Attributes();
			attr.addAttribute(vcdbaRes.getLS("TBL.COL_NAME", vcdbaExModulers.rb), tname);
			attr.addAttribute(vcdbaRes.getLS("TBL.COL_TYPE", vcdbaExModulers.rb), node2[i].GetFileType());
			attr.addAttribute(vcdbaRes.getLS("TBL.COL_MOUNTED_HOST", vcdbaExModulers.rb), node2[i].GetVCMountHost());
			attr.addAttribute(vcdbaRes.getLS("TBL.COL_INSERV_ID", vcdbaExModulers.rb), node2[i].GetInServSerial());
			attr.addAttribute(vcdbaRes.getLS("TBL.COL_VC_EXPIRATION", vcdbaExModulers.rb), node2[i].GetExpirationTime());
			attr.addAttribute(vcdbaRes.getLS("TBL.COL_VC_RETENTION", vcdbaExModulers.rb), node2[i].GetRetentionTime());
      		attr.addAttribute(vcdbaRes.getLS("TBL.COL_HOSTNAME", vcdbaExModulers.rb), node2[i].GetOriginHost()); 
      		// The validate column holds the text form of the verify status, which
      		// convertValidateStatus(String) maps back to 0 or 1.
      		attr.addAttribute(vcdbaRes.getLS("TBL.COL_VALIDATED", vcdbaExModulers.rb), convertValidateStatus(node2[i].GetVerifyStatus())); 
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_VC_STATUS", vcdbaExModulers.rb), node2[i].GetVCStatus());
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_BKUP_MECHANISM", vcdbaExModulers.rb), node2[i].GetBkupMechanism());
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_BKUP_TYPE", vcdbaExModulers.rb), node2[i].GetBkupType());
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_BKUP_KEY", vcdbaExModulers.rb), nd.GetNBUKeyword());
        
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_EDB_LOG", vcdbaExModulers.rb), node2[i].GetVV1Type()); 
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_EDB_LOG_PATH", vcdbaExModulers.rb), node2[i].GetVV1Path()); 
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_EDB_LOG_VV_NAME", vcdbaExModulers.rb), node2[i].GetVV1Name()); 
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_EDB_LOG_VC_NAME", vcdbaExModulers.rb), node2[i].GetSV1name()); 
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_EDB_LOG_MOUNT_POINT", vcdbaExModulers.rb), node2[i].GetVV1MountPoint()); 
         
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_STM_SYSTEM", vcdbaExModulers.rb), node2[i].GetVV2Type()); 
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_STM_SYSTEM_FILE_PATH", vcdbaExModulers.rb), node2[i].GetVV2Path()); 
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_STM_SYSTEM_VV_NAME", vcdbaExModulers.rb), node2[i].GetVV2Name());
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_STM_SYSTEM_MOUNT_POINT", vcdbaExModulers.rb), node2[i].GetVV2MountPoint()); 
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_STM_SYSTEM_VC_NAME", vcdbaExModulers.rb), node2[i].GetSV2name()); 
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_BACKUP_TIME_STATUS", vcdbaExModulers.rb), node2[i].GetBkupMountStatus()); 

        	ImageIcon icon = node.getObjectIcon();
        
        	if ( ( exchversion!=null &&  Integer.parseInt(exchversion) >=14 ) ) {	
				tip = vcdbaRes.getLS("TREE.MB.TIP", vcdbaExModulers.rb);
			}
        	// Created as a TPDtreeNode, although the callers cast these children to
        	// TPDtreeLeafNode when counting mounted copies.
        	TPDtreeNode leafAx = new TPDtreeNode(tname, tip, icon, attr); 
        	String leafPath = xpath+"."+tname;
			leafAx.setHiddenObject(HIDATTR_PATH, leafPath);
        	// The timestamp recorded is the parent's displayed, formatted name, while the path
        	// above ends in the timestamp's raw name.
        	leafAx.setHiddenObject(HIDATTR_TIMESTAMP, vctimestamp);
        	leafAx.setHiddenObject(HIDATTR_SNAPTYPE, snaptype);
        	leafAx.setHiddenObject(HIDATTR_EXPIRATION_VALUE, node2[i].GetExpirationTime());
        	leafAx.setHiddenObject(HIDATTR_RETENTION_VALUE, node2[i].GetRetentionTime());
     
        	leafAx.setObjectSignature(SIGVVNODE);
        
			TPchildNode.add(leafAx);
		}
		}

		return TPchildNode;
	}

	
	/**
	 * Builds backup storage group nodes from a server's virtual storage groups, each with
	 * timestamp and copy children, a host.group path and the backup signatures. The parent must
	 * carry either a numeric version string or none, because the value is parsed.
	 */
	private Vector buildBKMNode(iGetInfo getinfo, TPDtreeNode node, 
			vcdbaExchangeServer ex)
	{
		exImageGenerator imggen = exImageGenerator.getInstance();

		getinfo.getColumnHeader();
		String tableroot = null;
		String serverName = ex.GetName();
		vcdbaVirtualSG[] node2 = ex.GetVirtualSGs();
		int szx = node2.length;
		String exchversion = (String) node.getHidObjAttValue(HIDATTR_EXCHANGE_VERSION);
		String tip = vcdbaRes.getLS("TREE.SG.TIP", vcdbaExModulers.rb);
		Vector TPchildNode = new Vector();
		 
		if (szx > 0) {
			
		for (int i = 0; i < szx; i++)
		{

			String tname = node2[i].GetName();
			if(!bIsCluster){
				showLoading(new StringBuffer(vcdbaRes.getLS("MSG.LOADING_CONNECT_HOST",
							vcdbaExModulers.rb)).append(space).append("\"").append(
									tname).append("\"").append(space).append(
											vcdbaRes.getLS("MSG.LOADING_INFO", vcdbaExModulers.rb)).toString(), -1, true);
			}
					
				Attributes attr = new Attributes();
				attr.addAttribute(vcdbaRes.getLS("TBL.COL_STORAGE_GROUPS", vcdbaExModulers.rb),tname);
				if ( (exchversion!=null) &&  Integer.parseInt(exchversion) >=14 ) { 	
					tip = vcdbaRes.getLS("TREE.MB.TIP", vcdbaExModulers.rb);	
				}
				TPDtreeNode  sxnode = new TPDtreeNode(tname, tip,imggen.getIcon("DB"), attr);
				sxnode.setHiddenObject(HIDATTR_HOST, serverName);
				tableroot = serverName + "." + tname;
				sxnode.setHiddenObject(HIDATTR_PATH, tableroot);
				sxnode.setHiddenObject(HIDATTR_NAME, tname);
				sxnode.setObjectSignature(SIGBKUPSGNODE);
					
				sxnode.addChildren(buildBKSGNode(new RefreshBKSG(), sxnode,node2[i]));
				TPchildNode.add(sxnode);
		}
		}
		return TPchildNode;
	}
	/**
	 * Builds one backup timestamp node per virtual timestamp in the array's own order, without the
	 * sorting used in the virtual-copy branch. Each node is named by the formatted timestamp and
	 * has a path ending in the raw timestamp name.
	 */
	private Vector buildBKSGNode(iGetInfo getinfo, TPDtreeNode node, 
			vcdbaVirtualSG ND)
	{			
		exImageGenerator imggen = exImageGenerator.getInstance();
		
		getinfo.getColumnHeader();
		String xpath = (String) node.getHidObjAttValue(HIDATTR_PATH);
		  
		vcdbaVirtualTimestamp[] node2 = ND.GetVirtualTimestamps();
		int i, rsCnt = node2.length;
		String tip = vcdbaRes.getLS("TREE.VC.TIP", vcdbaExModulers.rb);
		Vector TPchildNode = new Vector();
			                     
		if (rsCnt > 0) {
		for (i = 0; i < rsCnt; i++)
		{
			String tname = node2[i].GetFormattedTimestamp(); 
			if(!bIsCluster){
				showLoading(new StringBuffer(vcdbaRes.getLS("MSG.LOADING_CONNECT_HOST",
							vcdbaExModulers.rb)).append(space).append("\"").append(
									tname).append("\"").append(space).append(
											vcdbaRes.getLS("MSG.LOADING_INFO", vcdbaExModulers.rb)).toString(), -1, true);
			}
						
			Attributes attr = new Attributes();
			attr.addAttribute(vcdbaRes.getLS("TBL.COL_VC_TIMESTAMPS", vcdbaExModulers.rb),tname);      	
			attr.addAttribute(vcdbaRes.getLS("TBL.COL_SNAP_TYPE", vcdbaExModulers.rb),node2[i].GetTSSnapType());
       	
        	TPDtreeNode xnode = new TPDtreeNode(tname, tip, imggen.getIcon("VC"), attr);
			String nodePath = xpath+"."+node2[i].GetName();
			xnode.setHiddenObject(HIDATTR_PATH, nodePath);
			xnode.setObjectSignature(SIGBKUPTSNODE);
			xnode.setHiddenObject(HIDATTR_TIMESTAMP,node2[i].GetName());
			xnode.setHiddenObject(HIDATTR_BKUPKEYWORD,node2[i].GetNBUKeyword());
			xnode.setHiddenObject(HIDATTR_MOUNTSTATUS,node2[i].GetVCStatus());
			// add the children of Virtual Copy
			Vector vchild = buildBKTSNode(new RefreshBKTS(), xnode,node2[i]);
			xnode.addChildren(vchild);

			TPchildNode.add(xnode);
		}
		}
		return TPchildNode;
	}

	/**
	 * Builds one backup copy node per virtual copy, with the volume columns of buildVCTSNode but
	 * without the serial, expiration, retention, origin host and validation columns, and keeps the
	 * copy's domain as a hidden value.
	 */
	private Vector buildBKTSNode(iGetInfo getinfo, TPDtreeNode node, 
			vcdbaVirtualTimestamp tpvct)
	{			
		exImageGenerator imggen = exImageGenerator.getInstance();
		
		getinfo.getColumnHeader();
		String xpath = (String) node.getHidObjAttValue(HIDATTR_PATH);
		String vctimestamp = node.getObjectName();
		 
		vcdbaVirtualCopy[]   node2 = tpvct.GetVirtualCopies();
		int i, rsCnt = node2.length;
		String tip = vcdbaRes.getLS("TREE.SG.TIP", vcdbaExModulers.rb);
		Vector TPlist = new Vector();
			                     
		if (rsCnt > 0) {
		for (i = 0; i < rsCnt; i++)
		{
			String tname = node2[i].GetName(); 
			if(!bIsCluster){
				showLoading(new StringBuffer(vcdbaRes.getLS("MSG.LOADING_CONNECT_HOST",
							vcdbaExModulers.rb)).append(space).append("\"").append(
									tname).append("\"").append(space).append(
											vcdbaRes.getLS("MSG.LOADING_INFO", vcdbaExModulers.rb)).toString(), -1, true);
			}
						
			Attributes attr = new Attributes();
			attr.addAttribute(vcdbaRes.getLS("TBL.COL_NAME", vcdbaExModulers.rb), tname);
			attr.addAttribute(vcdbaRes.getLS("TBL.COL_TYPE", vcdbaExModulers.rb), node2[i].GetFileType());
			attr.addAttribute(vcdbaRes.getLS("TBL.COL_MOUNTED_HOST", vcdbaExModulers.rb), node2[i].GetVCMountHost());
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_VC_STATUS", vcdbaExModulers.rb), node2[i].GetVCStatus());
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_BKUP_MECHANISM", vcdbaExModulers.rb), node2[i].GetBkupMechanism());
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_BKUP_TYPE", vcdbaExModulers.rb), node2[i].GetBkupType());
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_BKUP_KEY", vcdbaExModulers.rb), tpvct.GetNBUKeyword());
        
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_EDB_LOG", vcdbaExModulers.rb), node2[i].GetVV1Type()); 
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_EDB_LOG_PATH", vcdbaExModulers.rb), node2[i].GetVV1Path()); 
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_EDB_LOG_VV_NAME", vcdbaExModulers.rb), node2[i].GetVV1Name()); 
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_EDB_LOG_VC_NAME", vcdbaExModulers.rb), node2[i].GetSV1name()); 
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_EDB_LOG_MOUNT_POINT", vcdbaExModulers.rb), node2[i].GetVV1MountPoint()); 
         
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_STM_SYSTEM", vcdbaExModulers.rb), node2[i].GetVV2Type()); 
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_STM_SYSTEM_FILE_PATH", vcdbaExModulers.rb), node2[i].GetVV2Path()); 
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_STM_SYSTEM_VV_NAME", vcdbaExModulers.rb), node2[i].GetVV2Name());
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_STM_SYSTEM_MOUNT_POINT", vcdbaExModulers.rb), node2[i].GetVV2MountPoint()); 
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_STM_SYSTEM_VC_NAME", vcdbaExModulers.rb), node2[i].GetSV2name()); 
        	attr.addAttribute(vcdbaRes.getLS("TBL.COL_BACKUP_TIME_STATUS", vcdbaExModulers.rb), node2[i].GetBkupMountStatus()); 
        		        	
        	TPDtreeNode xnode = new TPDtreeNode(tname, tip, imggen.getIcon("VC"), attr);
			String nodePath = xpath+"."+tname;
			xnode.setHiddenObject(HIDATTR_PATH, nodePath);
			xnode.setHiddenObject(HIDATTR_TIMESTAMP, vctimestamp);
			xnode.setObjectSignature(SIGVVNODE);
			xnode.setHiddenObject(HIDATTR_DOMAIN_NAME, node2[i].GetDomain());
			TPlist.add(xnode);
		}
		}
		return TPlist;
	}
	
	public void setVcdbaTree(TPDtreeNode tnodex)
	{
		// Replaces the root that mergeBkupNode searches; an instance from the cluster constructor
		// gets its tree only this way.
		VcdbaTree = tnodex;
	}
	
	public TPDtreeNode getVcdbaTree()
	{
		// Returns the product root, or null for an instance from the cluster constructor until
		// setVcdbaTree is called.
		return VcdbaTree;
	}

	/**
	 * Orders leaf nodes by name. When both names parse as long they compare as numbers, so "9"
	 * sorts before "10", where a lexical compare would put "10" first; otherwise plain string
	 * order applies. Either argument null gives -1 whatever the order, and both arguments must be
	 * TPDtreeLeafNode instances.
	 */
	@Override
	public int compare(Object o1, Object o2) {
		int retVal = -1;
		if (o1==null || o2==null ) return retVal;
		
		TPDtreeLeafNode tp1 = (TPDtreeLeafNode)o1;
		TPDtreeLeafNode tp2 = (TPDtreeLeafNode)o2;
		String str1name = tp1.getObjectName();
		String str2name = tp2.getObjectName();
		Long rsCnt1 = null;
		Long rsCnt2 = null;
		try {
			rsCnt1 = Long.valueOf(str1name );
			rsCnt2 = Long.valueOf(str2name);
		}
		catch (NumberFormatException e) {  
        return str1name.compareTo(str2name);
    }
		
		if (rsCnt1!=null && rsCnt2!=null)  
		 return rsCnt1.compareTo(rsCnt2);
		else
		 return str1name.compareTo(str2name);
	}

	
	// returns the selection flag stored for the storage group in a list of
	// selected flag / storage group name pairs; false if it is not listed
	public boolean isSGSelected(String curr_nodex, ArrayList al)
	{
		// Scans the pairs two at a time and returns the flag of the first name that matches
		// ignoring case. For [true, "SG1", false, "SG2"], "sg2" gives false and the unlisted "SG3"
		// also gives false, so callers that mean "all when there is no list" test the list
		// themselves. The list must have even length, because index m+1 is read.
		boolean isValid = false;
		ArrayList selectedSgNodeList2 = null;
		if (al!=null) {
			selectedSgNodeList2 = al;
		}

		if(selectedSgNodeList2 != null) {
				for(int m=0; m<selectedSgNodeList2.size(); m+=2) {
					if(((String) selectedSgNodeList2.get(m+1)).equalsIgnoreCase(curr_nodex)) {
						isValid = (Boolean) selectedSgNodeList2.get(m);
						break;
					}
				}
		}
  		return isValid;
	}
	
	/**
	 * Treats null and empty names as invalid, as well as any name containing / \ < > : * . " ? or
	 * |, so "SG.1" and "" both return true. Rejecting dots keeps checked names from adding tokens
	 * to the dot-joined paths that are later split with StringTokenizer.
	 */
	private boolean containInvalidChar(String NF)
	{
		boolean isInvalidfound = false;
		if(null == NF || NF.length() == 0) {
			return true;
		}
		String InvalidChars = "/\\<>:*.\"?|";
		for (int i =0; i < InvalidChars.length(); i++){
			if (NF.indexOf(InvalidChars.charAt(i)) >-1){
				isInvalidfound = true;
				break;
			}
		}			
		return isInvalidfound;
	}

/**
 * Builds the children of one 2007-style host node: one node per valid, selected storage group with
 * its store nodes, then always a virtual-copy management node and an empty backup management node,
 * in that order. Groups whose name, or any mailbox or public store name, fails containInvalidChar
 * are left out and listed in one error dialog. CCR active nodes and SCC groups are recorded before
 * the management branch that reads them is built.
 */
public Vector buildExchSrvrNode(TPDtreeNode node,vcdbaExchangeServer ex,
				String host,ArrayList al)
	{
		exImageGenerator imggen = exImageGenerator.getInstance();
		
		String tip = vcdbaRes.getLS("TREE.MB.TIP", vcdbaExModulers.rb);
		
		String xpath = (String) node.getHidObjAttValue(HIDATTR_PATH);
		Attributes attr = new Attributes();
		attr.addAttribute(vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb),ex.GetName());
		attr.addAttribute(vcdbaRes.getLS("TREE.ATTR_COUNT", vcdbaExModulers.rb), new Integer(0));
		if ( exTreeUtility.isExchange2007() ) {   
			attr.addAttribute(vcdbaRes.getLS("TREE.ATTR_LCR_CCR", vcdbaExModulers.rb),"");
			attr.addAttribute(vcdbaRes.getLS("TREE.ATTR_ACTIVE_NODE", vcdbaExModulers.rb),"");
			attr.addAttribute(vcdbaRes.getLS("TREE.ATTR_PASSIVE_NODE", vcdbaExModulers.rb),"");
		}
		Vector TPBchildNodeList = new Vector();
    
		vcdbaStorageGroup[] nodeSG = ex.GetStorageGroups();
		int lensg = nodeSG.length;
		Hashtable invalidSGNames = new Hashtable();
		boolean isInvalid = false;
		
		// A server without storage groups gets an error dialog but still receives both management
		// nodes.
		if (lensg == 0 ) {
			String message = "";
			String title = vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb);
			 message = vcdbaRes.getLS("MSG.VCDBA_NO_SG_FOUND1", vcdbaExModulers.rb) + host + vcdbaRes.getLS("MSG.VCDBA_NO_SG_FOUND2", vcdbaExModulers.rb);
			 String title2 = vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb);
            tlog.logMsg(6, this.getClass().toString(), message);
				JOptionPane.showMessageDialog(null,message,
						title2,
						JOptionPane.ERROR_MESSAGE);
		}
		else {	
			for(int j=0; j<lensg; j++)
			{
				String sgName = nodeSG[j].GetName();
  				System.out.println("SCC SNAP Type of SG ---> "+sgName+"--->"+nodeSG[j].GetSGSnapType());
  				tlog.logMsg(6, this.getClass().toString(), "Building Storage group " + host+ "->" + sgName);
				boolean isValid = isSGSelected(sgName,al);
				// With a non-empty list, groups not ticked in it are skipped; the inner branches
				// only log why.
				if( al != null && al.size()!=0 && !isValid )
				{
					if ( al!=null && al.size()!=0 ){
							tlog.logMsg(6, this.getClass().toString(), "SGlist is not null or not selected "+host + "->" + sgName + " SGlist.size " + al.size());
					}
					else if ( isValid ) {
						tlog.logMsg(6, this.getClass().toString(), "SGlist is not null or not selected "+host + "->" + sgName + " SG is selected");
					}
					continue;
				}
				else 
				{
					tlog.logMsg(6, this.getClass().toString(), "Checking Storage group info " + host+ "->" + sgName);
					// invalidSGNames is keyed by host, so a later invalid group of the same host
					// replaces the earlier one and the dialog names at most one group per host.
					if (containInvalidChar(sgName) ){
						invalidSGNames.put(host, sgName);
						tlog.logMsg(6, this.getClass().toString(), "Invalid SG name " + host+ "->" + sgName);
						continue;
					}
					else {
						vcdbaMailboxStoreDB[] arrMS = nodeSG[j].GetMailboxStoreDBs();
						isInvalid = false;
						
						String mbCheckLog = "Checking Mailbox name "+ host+ "->" + sgName;
						// Mailbox store names that are null are skipped by this check, whereas a
						// null public store name below counts as invalid.
						for(int nx=0; nx<arrMS.length; nx++) {
							mbCheckLog =  mbCheckLog+";"+  arrMS[nx].GetName(); 
							if (arrMS[nx].GetName()!=null && containInvalidChar(arrMS[nx].GetName()) ){
								isInvalid = true;
								tlog.logMsg(6, this.getClass().toString(), "Invalid Mailbox name " + host+ "->" + sgName+ "->" + arrMS[nx].GetName());
								break;
							}
						}
						tlog.logMsg(5, this.getClass().toString(), mbCheckLog);
						
						if (isInvalid == false) {
							vcdbaPublicStoreDB[] arrPS = nodeSG[j].GetPublicStoreDBs();
							mbCheckLog = "Checking Public Store DB name "+ host+ "->" + sgName;
							for(int nx=0; nx<arrPS.length; nx++) {
								mbCheckLog =  mbCheckLog+";"+  arrPS[nx].GetName();
								if ( containInvalidChar(arrPS[nx].GetName()) ){
									mbCheckLog =  mbCheckLog+ "Invalid Public Store DB name " + host+ "->" + sgName+ "->" + arrPS[nx].GetName();
									isInvalid = true;
									break;
								}
							}
						}
						tlog.logMsg(5, this.getClass().toString(), mbCheckLog);
						
						if (isInvalid) {
	
							invalidSGNames.put(host, sgName);
							continue;
						}
						else {
							tlog.logMsg(5, this.getClass().toString(), "" + host+ "->" + sgName + "update attributes");
							if(!bIsCluster){
								showLoading(new StringBuffer(vcdbaRes.getLS("MSG.LOADING_CONNECT_HOST",
											vcdbaExModulers.rb)).append(space).append("\"").append(
													sgName).append("\"").append(space).append(
															vcdbaRes.getLS("MSG.LOADING_INFO", vcdbaExModulers.rb)).toString(), -1, true);
							}
								Attributes attr2 = new Attributes();
								attr2.addAttribute(vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb), sgName);
								attr2.addAttribute(vcdbaRes.getLS("TREE.ATTR_COUNT", vcdbaExModulers.rb), new Integer(0));
								String lcr_ccr = "";
								tip = vcdbaRes.getLS("TREE.MB.TIP", vcdbaExModulers.rb);
								ImageIcon icon = imggen.getIcon("DB");
								// LCR takes precedence over CCR for the column text and the icon;
								// a group with neither shows the not-available text.
								if ( exTreeUtility.isExchange2007() ) {
									if (nodeSG[j].isLCREnabled()) { 
										lcr_ccr = vcdbaRes.getLS("TREE.ATTR_LCR", vcdbaExModulers.rb);
										icon = imggen.getIcon("DB_LCR");
									}      
									else if (nodeSG[j].isCCREnabled()){
										lcr_ccr = vcdbaRes.getLS("TREE.ATTR_CCR", vcdbaExModulers.rb);
										icon = imggen.getIcon("DB_CCR");
									}
									else {
										lcr_ccr = vcdbaRes.getLS("TREE.ATTR_NOT_AVAILABLE", vcdbaExModulers.rb);
									}
								
									attr2.addAttribute(vcdbaRes.getLS("TREE.ATTR_LCR_CCR", vcdbaExModulers.rb), lcr_ccr);
									tlog.logMsg(5, this.getClass().toString(), "" + host+ "->" + sgName + "SnapType:" + lcr_ccr); 
								
									// For CCR groups the active node is recorded under the host
									// and the lower-cased group name; buildVCSGNode later looks it
									// up with the host and group taken from the management node's
									// path.
									if (nodeSG[j].isCCREnabled()) {
										attr2.addAttribute(vcdbaRes.getLS("TREE.ATTR_ACTIVE_NODE", vcdbaExModulers.rb), nodeSG[j].GetActiveNode());
										exTreeUtility.updateActiveTable(host,sgName.toLowerCase(), nodeSG[j].GetActiveNode());
										attr2.addAttribute(vcdbaRes.getLS("TREE.ATTR_PASSIVE_NODE", vcdbaExModulers.rb), nodeSG[j].GetPassiveNode());	
									}
									tip = vcdbaRes.getLS("TREE.SG.TIP", vcdbaExModulers.rb);	
								}
								TPDtreeNode sgnode = new TPDtreeNode(sgName, tip, icon, attr2);
								if ( exTreeUtility.isExchange2007() ) {    
									sgnode.setHiddenObject(HIDATTR_LCR_ENABLE, nodeSG[j].isLCREnabled());
									sgnode.setHiddenObject(HIDATTR_CCR_ENABLE, nodeSG[j].isCCREnabled());
									// Marking the group here, before buildVCMNode runs at the end
									// of this method, is what lets buildVCSGNode label SCC
									// timestamps that carry no snap type.
									if ( nodeSG[j].GetSGSnapType()!=null && nodeSG[j].GetSGSnapType().equalsIgnoreCase(SNAP_TYPE_SCC) )
									{
										System.out.println("setting HIDATTR_SCC_ENABLE to true vcdbaExBaseNode");
										sgnode.setHiddenObject(HIDATTR_SCC_ENABLE, new Boolean (true));
										storageGroupMap.put(sgName,null);	
									}

								}	
								sgnode.setHiddenObject(HIDATTR_HOST, host);
								sgnode.setObjectSignature(SIGSGNODE);
								String path = host + "." + sgName;
								sgnode.setHiddenObject(HIDATTR_PATH, path);
								tlog.logMsg(6, this.getClass().toString(), "SG path " + path + " is added");
								// buildSGNode may call SetIsMounted(false) on the group when a
								// store is dismounted, so the mounted status must be read after
								// it, as it is next.
								sgnode.addChildren(buildSGNode(new RefreshSG(), sgnode,nodeSG[j]));
								sgnode.updateValue(vcdbaRes.getLS("TREE.ATTR_COUNT", vcdbaExModulers.rb),new Integer(sgnode.getChildrenCount()));
									vcdbaLog.getInstance().logMsg(0, this.getClass().toString(), "vcdbaExBaseNode:buildExchSrvrNode:arrSG[j].IsMounted():"+nodeSG[j].IsMounted());
									if (nodeSG[j].IsMounted()) {
										sgnode.setHiddenObject(HIDATTR_DBSTATUS,HIDDATTR_MOUNTED);
									}
									else {
										sgnode.setHiddenObject(HIDATTR_DBSTATUS,"Dismounted");
									}
								TPBchildNodeList.add(sgnode);
								
							}
					}
				}
				  
			}			
	   
			// Each line has the form "host->group", and the message text follows the last line.
			if (invalidSGNames !=null && invalidSGNames.size()>0) {
				String invalidDBs = "";
       		 	Enumeration keys = invalidSGNames.keys();
     		   while(keys.hasMoreElements()) {
      		  	 Object key = keys.nextElement();
      		  	 invalidDBs = invalidDBs + (String)key + "->" + invalidSGNames.get(key)+ "\n";
        	}
        	
			   JOptionPane.showMessageDialog(null,invalidDBs + vcdbaRes.getLS("MSG.INVALID_STORAGEGROUP_NAME", vcdbaExModulers.rb),
					vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb),
					JOptionPane.ERROR_MESSAGE);
	  	}
		}
		Attributes attr2 = new Attributes();
		attr2.addAttribute(vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb), vcdbaRes.getLS("TREE.ATTR_NAME_VC_MANAGEMENT", vcdbaExModulers.rb));
		attr2.addAttribute(vcdbaRes.getLS("TREE.ATTR_COUNT", vcdbaExModulers.rb), new Integer(0));
		if ( exTreeUtility.isExchange2007() ) {    
			attr2.addAttribute(vcdbaRes.getLS("TREE.ATTR_LCR_CCR", vcdbaExModulers.rb),vcdbaRes.getLS("TREE.ATTR_NOT_AVAILABLE", vcdbaExModulers.rb));
			attr2.addAttribute(vcdbaRes.getLS("TREE.ACTIVE_NODE", vcdbaExModulers.rb),vcdbaRes.getLS("TREE.ATTR_NOT_AVAILABLE", vcdbaExModulers.rb));
			attr2.addAttribute(vcdbaRes.getLS("TREE.PASSIVE_NODE", vcdbaExModulers.rb),vcdbaRes.getLS("TREE.ATTR_NOT_AVAILABLE", vcdbaExModulers.rb));
			
		}
		TPDtreeNode vcNode = new TPDtreeNode(vcdbaRes.getLS("TREE.ATTR_NAME_VC_MANAGEMENT", vcdbaExModulers.rb), vcdbaRes.getLS("TREE.VC_MANAGEMENT.TIP", vcdbaExModulers.rb),
										imggen.getIcon("VCM"), attr2);
		vcNode.setObjectSignature(SIGVVMGTNODE);
		vcNode.setHiddenObject(HIDATTR_HOST, host);
		String path = host;
		// The path is just the host name, so the virtual storage group nodes below get host.group
		// paths.
		vcNode.setHiddenObject(HIDATTR_PATH, path);
		vcNode.addChildren(buildVCMNode(new RefreshVCM(), vcNode,ex, al));
		vcNode.updateValue(vcdbaRes.getLS("TREE.ATTR_COUNT", vcdbaExModulers.rb),new Integer(vcNode.getChildrenCount()));
		TPBchildNodeList.add(vcNode);
    	
		Attributes attr3 = new Attributes();
		attr3.addAttribute(vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb), vcdbaRes.getLS("TREE.ATTR_NAME_BKUP_MANAGEMENT", vcdbaExModulers.rb));
		attr3.addAttribute(vcdbaRes.getLS("TREE.ATTR_COUNT", vcdbaExModulers.rb), new Integer(0));
		if ( exTreeUtility.isExchange2007() ) {
			attr3.addAttribute(vcdbaRes.getLS("TREE.ATTR_LCR_CCR", vcdbaExModulers.rb),vcdbaRes.getLS("TREE.ATTR_NOT_AVAILABLE", vcdbaExModulers.rb));
			attr3.addAttribute(vcdbaRes.getLS("TREE.ACTIVE_NODE", vcdbaExModulers.rb),vcdbaRes.getLS("TREE.ATTR_NOT_AVAILABLE", vcdbaExModulers.rb));
			attr3.addAttribute(vcdbaRes.getLS("TREE.PASSIVE_NODE", vcdbaExModulers.rb),vcdbaRes.getLS("TREE.ATTR_NOT_AVAILABLE", vcdbaExModulers.rb));
    	}
		// The backup node is returned without children and with a count of 0; the backup builders
		// fill it later, finding it by its signature below the host node.
		TPDtreeNode vcBNode = new TPDtreeNode(vcdbaRes.getLS("TREE.ATTR_NAME_BKUP_MANAGEMENT", vcdbaExModulers.rb), vcdbaRes.getLS("TREE.BKUP_MANAGEMENT.TIP", vcdbaExModulers.rb),
										imggen.getIcon("BKM"), attr3);
		vcBNode.setObjectSignature(SIGBKUPMGTNODE);
		vcBNode.setHiddenObject(HIDATTR_HOST, host);
		vcBNode.setHiddenObject(HIDATTR_PATH, host);
		vcBNode.updateValue(vcdbaRes.getLS("TREE.ATTR_COUNT", vcdbaExModulers.rb),new Integer(vcBNode.getChildrenCount()));
		TPBchildNodeList.add(vcBNode);
		return TPBchildNodeList;
	}

	/**
	 * Builds the children for one 2010 database under a group node: a database node named by the
	 * host argument, plus a virtual-copy management node and a backup management node when the
	 * group node has none yet. A database name that fails containInvalidChar is only added to
	 * invalidMB and yields an empty vector. The database's DAG name is also recorded in
	 * exTreeUtility.getMailboxDAG under a lower-cased host and domain key.
	 */
	public Vector buildMBNode(TPDtreeNode node,vcdbaMailboxDB2010 mb,
							String host,ArrayList al)
	{
		exImageGenerator imggen = exImageGenerator.getInstance();
		Vector TPchildNodeList = new Vector();

		String xpath = (String) node.getHidObjAttValue(HIDATTR_PATH);
		if (containInvalidChar(mb.GetName()) ){
			invalidMB.add(mb.GetName());
		}
		else {
				Attributes attr = new Attributes();
				attr.addAttribute(vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb),mb.GetName());
				
				String domName = mb.GetDomain();
				// An empty or null domain is shown and keyed as LOCAL_DOMAIN.
				if((null == domName) || (domName.equals(""))) {
					domName = exTreeUtility.LOCAL_DOMAIN;
				} 
				
				attr.addAttribute(vcdbaRes.getLS("TREE.ATTR_MB_DOMAINNAME", vcdbaExModulers.rb),domName);
				attr.addAttribute(vcdbaRes.getLS("TREE.ATTR_MB_ACTIVESERVER", vcdbaExModulers.rb),mb.GetActiveServer());
				attr.addAttribute(vcdbaRes.getLS("TREE.ATTR_MB_DBFFILEPATH", vcdbaExModulers.rb),mb.GetDBFilePath());
				// the database name is filtered out of the database copies
				attr.addAttribute(vcdbaRes.getLS("TREE.ATTR_MB_DATABASESCOPIES", vcdbaExModulers.rb),filterDatabaseCopies(mb,mb.GetDatabaseCopies()));
				attr.addAttribute(vcdbaRes.getLS("TREE.ATTR_MB_LOGFILEPATH", vcdbaExModulers.rb),mb.GetLogFilePath());
				attr.addAttribute(vcdbaRes.getLS("TREE.ATTR_MB_LOGFILEPREFIX", vcdbaExModulers.rb),mb.GetLogFilePrefix());
				// A master type of "server", ignoring case, fills the master-server column; any
				// other value puts the same value in the DAG column.
				if ( mb.GetMasterType().equalsIgnoreCase("server")   ) {
					attr.addAttribute(vcdbaRes.getLS("TREE.ATTR_MB_MSERVER", vcdbaExModulers.rb),mb.GetMasterServerOrAvailabilityGroup());				
				}
				else
					attr.addAttribute(vcdbaRes.getLS("TREE.ATTR_MB_DAG", vcdbaExModulers.rb),mb.GetMasterServerOrAvailabilityGroup());
				
				ImageIcon icon = imggen.getIcon("DB");
				// The node is named by host, the registered or stored host name that callers pass,
				// not by the database name, which appears in the name column.
				TPDtreeNode xbNode = new TPDtreeNode(host , vcdbaRes.getLS("TREE.MB.TIP", vcdbaExModulers.rb),
							icon, attr);
				
				
				xbNode.setHiddenObject(HIDATTR_HOST, node.getObjectName());
				String path;
				
				xbNode.setObjectSignature(SIGSGNODE);
				String dagName = exTreeUtility.getDAGName(mb);
				path = dagName + "." + host;
				xbNode.setHiddenObject(HIDATTR_PATH, path);
				xbNode.setHiddenObject(HIDATTR_EXCHANGE_VERSION, ""+mb.GetExchangeVersion());
				xbNode.setHiddenObject(HIDATTR_DAGNAME, mb.GetMasterServerOrAvailabilityGroup());
				xbNode.setHiddenObject(HIDATTR_MASTER_TYPE, mb.GetMasterType());
				xbNode.setHiddenObject(HIDATTR_REPLICATION_TYPE, mb.GetReplicationType());
				xbNode.setHiddenObject(HIDATTR_ACTIVE_SERVER,mb.GetActiveServer());
				xbNode.setHiddenObject(HIDATTR_DATABASE_COPIES,filterDatabaseCopies(mb,mb.GetDatabaseCopies()));
				xbNode.setHiddenObject(HIDATTR_IS_PUBLIC_FOLDER,mb.IsPublicFolder()?"true":"false");
				
				
				String dn = "";
				String keyStr = "";
				if((null != domName) && (!domName.equals("") && (!domName.equals(exTreeUtility.LOCAL_DOMAIN)))) 
					dn = "." + domName.toLowerCase();
				// The key is the lower-cased host plus "." and the lower-cased domain, unless the
				// domain is empty or local: host "MBX1" in domain "Corp.Local" gives
				// "mbx1.corp.local", and in the local domain just "mbx1".
				keyStr = host.toLowerCase() + dn.toLowerCase();
				System.out.println("Adding MailboxDAG as key["+keyStr+"], value["+dagName.toLowerCase()+"]");
				exTreeUtility.getMailboxDAG().put(keyStr, dagName.toLowerCase());
				
				tlog.logMsg(6, this.getClass().toString(), "SG path " + path + " is added");
				TPchildNodeList.add(xbNode);
				Attributes attr2 = new Attributes();
				attr2.addAttribute(vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb), vcdbaRes.getLS("TREE.ATTR_NAME_VC_MANAGEMENT", vcdbaExModulers.rb));
				attr2.addAttribute(vcdbaRes.getLS("TREE.ATTR_COUNT", vcdbaExModulers.rb), new Integer(0));
				
				// The management nodes are shared by every database in the group node. An existing
				// child with that name is reused, and only a new one gets the fixed version "14"
				// and a DAG-prefixed path.
				TPDtreeNode vcNode = findChildNode(node, vcdbaRes.getLS("TREE.ATTR_NAME_VC_MANAGEMENT", vcdbaExModulers.rb));
				if(null == vcNode) {	
					vcNode = new TPDtreeNode(vcdbaRes.getLS("TREE.ATTR_NAME_VC_MANAGEMENT", vcdbaExModulers.rb), 
							vcdbaRes.getLS("TREE.VC_MANAGEMENT.TIP", vcdbaExModulers.rb),
						imggen.getIcon("VCM"), attr2);
					vcNode.setObjectSignature(SIGVVMGTNODE);
					vcNode.setHiddenObject(HIDATTR_HOST, host);
					vcNode.setHiddenObject(HIDATTR_DAGNAME, dagName);
					vcNode.setHiddenObject(HIDATTR_MASTER_TYPE, mb.GetMasterType());
					vcNode.setHiddenObject(HIDATTR_REPLICATION_TYPE, mb.GetReplicationType());
					path = dagName + "." + vcdbaRes.getLS("TREE.ATTR_NAME_VC_MANAGEMENT", vcdbaExModulers.rb);
					vcNode.setHiddenObject(HIDATTR_PATH, path);
					vcNode.setHiddenObject(HIDATTR_EXCHANGE_VERSION, "14");
					TPchildNodeList.add(vcNode);
				}
				// Each database appends its own virtual-copy node to the shared management node,
				// and the count is refreshed to the number of children.
				vcNode.addChildren(buildVCMNode(new RefreshVCM(), vcNode,mb, al));
				vcNode.updateValue(vcdbaRes.getLS("TREE.ATTR_COUNT", vcdbaExModulers.rb),new Integer(vcNode.getChildrenCount()));
				TPDtreeNode bkupNode = findChildNode(node, vcdbaRes.getLS("TREE.ATTR_NAME_BKUP_MANAGEMENT", vcdbaExModulers.rb));
				// A new backup node starts empty; buildMBBackupTree fills it later.
				if(null == bkupNode) {
					Attributes attr3 = new Attributes();
					attr3.addAttribute(vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb), vcdbaRes.getLS("TREE.ATTR_NAME_BKUP_MANAGEMENT", vcdbaExModulers.rb));
					attr3.addAttribute(vcdbaRes.getLS("TREE.ATTR_COUNT", vcdbaExModulers.rb), new Integer(0));
					bkupNode = new TPDtreeNode(vcdbaRes.getLS("TREE.ATTR_NAME_BKUP_MANAGEMENT", vcdbaExModulers.rb), vcdbaRes.getLS("TREE.BKUP_MANAGEMENT.TIP", vcdbaExModulers.rb),
						imggen.getIcon("BKM"), attr3);
					bkupNode.setObjectSignature(SIGBKUPMGTNODE);
					bkupNode.setHiddenObject(HIDATTR_HOST, host);
					path = dagName + "." + vcdbaRes.getLS("TREE.ATTR_NAME_BKUP_MANAGEMENT", vcdbaExModulers.rb);
					bkupNode.setHiddenObject(HIDATTR_PATH, path);
					bkupNode.setHiddenObject(HIDATTR_DAGNAME, dagName);
					bkupNode.setHiddenObject(HIDATTR_MASTER_TYPE, mb.GetMasterType());
					bkupNode.setHiddenObject(HIDATTR_REPLICATION_TYPE, mb.GetReplicationType());
					bkupNode.setHiddenObject(HIDATTR_EXCHANGE_VERSION, "14");
					bkupNode.updateValue(vcdbaRes.getLS("TREE.ATTR_COUNT", vcdbaExModulers.rb),new Integer(bkupNode.getChildrenCount()));
					TPchildNodeList.add(bkupNode);
				}
		}		   
		return TPchildNodeList; 
	}
		
	/**
	 * Removes every occurrence of the database name followed by a backslash: for database "DB01",
	 * copies "DB01\MBX1, DB01\MBX2" become "MBX1, MBX2". The name is used as a regular expression,
	 * so characters such as '.' or '+' in it act as pattern syntax rather than literal text.
	 */
	protected String filterDatabaseCopies(vcdbaMailboxDB2010 mb,String iStr) {
		String myStr = mb.GetName();
		return iStr.replaceAll(myStr+"\\\\","");
	}
		
	/**
	 * Writes progress text into the static TpdSplashScreen.loadingText buffer. isVerifyCall true
	 * empties the buffer first; rsCnt 0 to 3 choose a prefixed template, and any other value
	 * appends the text followed by " ...". Every call in this class passes -1 and true, so the
	 * buffer becomes " text ...".
	 */
	private void showLoading(String text, int rsCnt, boolean isVerifyCall)
	{
		
		int len = TpdSplashScreen.loadingText.length();
		if(isVerifyCall == true)
		{
			TpdSplashScreen.loadingText.delete(0, len);
		}
		if(rsCnt == 0)
		{
			TpdSplashScreen.loadingText.append(space).append(
					vcdbaRes.getLS("MSG.LOADING_VERIFY_PRIHOST", vcdbaExModulers.rb)).append(space);
			TpdSplashScreen.loadingText.append(text).append(space).append(vcdbaRes.getLS(
					"MSG.LOADING_CONNECTION_DOT", vcdbaExModulers.rb)).append(space);
		}
		else if(rsCnt == 1)
		{
			TpdSplashScreen.loadingText.append(space).append(vcdbaRes.getLS("MSG.LOADING_EXAM_REP", vcdbaExModulers.rb));
			TpdSplashScreen.loadingText.append(space).append(text).append(space).append(vcdbaRes.getLS(
					"MSG.LOADING_INFO", vcdbaExModulers.rb)).append("...").append(space);
		}
		else if(rsCnt == 2)
		{
			TpdSplashScreen.loadingText.append(space).append(vcdbaRes.getLS("MSG.LOADING_VV", vcdbaExModulers.rb)).append(space).append(text);
			TpdSplashScreen.loadingText.append(" ...");
		}
		else if(rsCnt == 3)
		{
			TpdSplashScreen.loadingText.append(space).append(vcdbaRes.getLS("MSG.LOADING_CONNECT_DATABASE", vcdbaExModulers.rb)).append(space);
			TpdSplashScreen.loadingText.append(text).append(space).append(vcdbaRes.getLS("MSG.LOADING_CONNECTION_DOT", vcdbaExModulers.rb)).append(space);
		}
		else
		{
			TpdSplashScreen.loadingText.append(space).append(text);
			TpdSplashScreen.loadingText.append(" ...");
		}
	}
	
	private void showLoading(StringBuffer text, int rsCnt, boolean isVerifyCall, boolean cleanbuf)
	{
		// When cleanbuf is true, the caller's buffer is emptied after its text is shown.
		showLoading(text.toString(), rsCnt, isVerifyCall);
		if(cleanbuf == true)
		{
			text.delete(0, text.length());
		}
	}
	
	/**
	 * Creates a root node with only a name attribute; the level argument is not used.
	 */
	private TPDtreeNode buildProductNode(String signature, String tipStr, int level, ImageIcon icon, String product)
	{
		Attributes attr = new Attributes();
		attr.addAttribute(vcdbaRes.getLS(TREE_ATTR_NAME, vcdbaExModulers.rb), product);
		TPDtreeNode root = new TPDtreeNode(product, tipStr, icon, attr); 
		root.setObjectSignature(signature);
		return root;
	}
	
	/**
	 * The count attribute starts at level, and callers pass 1; only the 2010 branch of
	 * buildChildren later sets it to the domain's child count.
	 */
	public TPDtreeNode buildDomainNode(String signature, String tipStr, int level, ImageIcon icon, String domainName)
	{
		Attributes attr = new Attributes();
		attr.addAttribute(vcdbaRes.getLS(TREE_ATTR_NAME, vcdbaExModulers.rb), domainName);
		attr.addAttribute(vcdbaRes.getLS(TREE_ATTR_COUNT, vcdbaExModulers.rb), new Integer(level));
		TPDtreeNode root = new TPDtreeNode(domainName, tipStr, icon, attr); 
		root.setObjectSignature(signature);
		return root;
	}
	
	/**
	 * The path is path + ".Exchange." + the host name. Callers pass null, which string
	 * concatenation turns into "null.Exchange.HOST1" for host "HOST1". The count attribute starts
	 * at level, and the caller replaces it with the group count.
	 */
	public TPDtreeNode buildHostNode(vcdbaExchangeServer host, String signature, String tipStr, int level, ImageIcon icon, String path)
	{
		Attributes attr = new Attributes();
		attr.addAttribute(vcdbaRes.getLS(TREE_ATTR_NAME, vcdbaExModulers.rb), host.GetName());
        attr.addAttribute(vcdbaRes.getLS("TREE.ATTR_EX_SERVER_COUNT", vcdbaExModulers.rb), new Integer(level));
		TPDtreeNode root = new TPDtreeNode(host.GetName(), tipStr, icon, attr); 
		root.setObjectSignature(signature);
		
		long libNum = System.currentTimeMillis();
		root.setHiddenObject(HIDATTR_PATH,path+ "."+ "Exchange"+"."+host.GetName());
		root.setHiddenObject(HIDATTR_ISCLUSTER,new Boolean(host.GetIsClusterFlag()));
		root.setHiddenObject(HIDATTR_MACHINENAME,host.GetMachineName());
		root.setHiddenObject(HIDATTR_EXCHANGE_VERSION,Integer.toString(host.GetVersion()));
		
		return root;
	}

	/**
	 * Finds or creates the group node under node for a 2010 database. The group is its DAG when
	 * getDAGName gives a name other than empty or DAG_DUMP_NODE; otherwise it is a shared node
	 * named by the TREE.ATTR_MAILBOX_2010 text. The lookup ignores case. A found node is returned
	 * as is, and a new one is not attached, so the caller adds it.
	 */
	public TPDtreeNode buildMBHostNode(vcdbaMailboxDB2010 host, String signature, String tipStr, int level, TPDtreeNode node)
	{
		TPDtreeNode  child=null;
		String keyString = null;	
		exImageGenerator imggen = exImageGenerator.getInstance();
		String dagName = exTreeUtility.getDAGName(host);
		ImageIcon icon = imggen.getIcon("MB_DB");
		if ( (dagName != null) && (dagName.length() !=0) && !(dagName.equals(exTreeUtility.DAG_DUMP_NODE) ) )  {	
			keyString = dagName;
			icon = imggen.getIcon("DAG");  
		}
		else {
			keyString = ""+vcdbaRes.getLS("TREE.ATTR_MAILBOX_2010", vcdbaExModulers.rb);
		}
		 
 		// child is always null at this point, so the lookup always runs; the else branch performs
 		// the same lookup again.
 		if (child==null ) {
			child = findChildNode(node, keyString);
			if(null == child) {	
				Attributes attr = new Attributes();
				attr.addAttribute(vcdbaRes.getLS(TREE_ATTR_NAME, vcdbaExModulers.rb), keyString);
			    
				attr.addAttribute(vcdbaRes.getLS("TREE.ATTR_MAILBOX_COUNT", vcdbaExModulers.rb), new Integer(level));
				child = new TPDtreeNode(keyString, tipStr, icon, attr); 
				child.setObjectSignature(signature);
				child.setHiddenObject(HIDATTR_EXCHANGE_VERSION, "14");
			}
			else {
				child = findChildNode(node, keyString);
			}
		}
		
		return child; 
	}
	
	/**
	 * Finds or creates a child of node named parentType, or "Mailbox Database" when parentType is
	 * null or empty. A found child is returned untouched. A new one is not attached and gets the
	 * database's hidden values plus a path: "RME2010.Exchange.<name>" when parentType is null,
	 * otherwise parentType + ".Exchange." + name, so an empty parentType gives ".Exchange.DB01". A
	 * null node always yields a new child.
	 */
	public TPDtreeNode buildMBNode(vcdbaMailboxDB2010 host, String signature, String tipStr, int level, 
				ImageIcon icon,String parentType,TPDtreeNode node)
	{
		TPDtreeNode  child=null;
		String dagName = parentType;
		if ( (dagName == null) || (dagName.length()==0) )  	{
			dagName = "Mailbox Database";
		}	
		boolean isNameFound = false;
		if ( node!=null ) {
			child = findChildNode(node, dagName);
			if ( child !=null ) 
				isNameFound = true;
		}
		
		if ( !isNameFound ) {
			Attributes attr = new Attributes();
			attr.addAttribute(vcdbaRes.getLS(TREE_ATTR_NAME, vcdbaExModulers.rb), dagName);
		    
			attr.addAttribute(vcdbaRes.getLS("TREE.ATTR_COUNT", vcdbaExModulers.rb), new Integer(level));
			child = new TPDtreeNode(dagName, tipStr, icon, attr); 
			child.setObjectSignature(signature);
			
			String path;
			if ( parentType == null )
				path = "RME2010.Exchange"+"."+host.GetName();
			else 
				path = parentType+".Exchange"+"."+host.GetName();
			vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaExBaseNode:buildMBNode:path:" + path +", mb name:" + host.GetName());
			child.setHiddenObject(HIDATTR_PATH,path);	
			child.setHiddenObject(HIDATTR_EXCHANGE_VERSION,""+host.GetExchangeVersion());
			child.setHiddenObject(HIDATTR_DAGNAME, host.GetMasterServerOrAvailabilityGroup());
			child.setHiddenObject(HIDATTR_MASTER_TYPE, host.GetMasterType());
			child.setHiddenObject(HIDATTR_REPLICATION_TYPE, host.GetReplicationType());
			child.setHiddenObject(HIDATTR_ACTIVE_SERVER,host.GetActiveServer());
			child.setHiddenObject(HIDATTR_DATABASE_COPIES,filterDatabaseCopies(host,host.GetDatabaseCopies()));
			child.setHiddenObject(HIDATTR_NAME,host.GetName());
	
		}
		 
		return child; 
	}
	
	/**
	 * Builds one node per mailbox store, then one per public store, of a storage group. As a side
	 * effect it calls SetIsMounted(false) on the group when any store's status equals "Dismounted"
	 * ignoring case; it never sets the status back to true. The public store progress text is
	 * written even in cluster mode.
	 */
	private Vector buildSGNode(iGetInfo getinfo, TPDtreeNode node, 
			vcdbaStorageGroup SGnode)
	{			
		exImageGenerator imggen = exImageGenerator.getInstance();
		getinfo.getColumnHeader();
		String xpath = (String) node.getHidObjAttValue(HIDATTR_PATH);
		
		Attributes attr = new Attributes();
		attr.addAttribute(vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb), SGnode.GetName());
        attr.addAttribute(vcdbaRes.getLS("TREE.ATTR_COUNT", vcdbaExModulers.rb), new Integer(0));
		Vector TPchildNode = new Vector();
		vcdbaMailboxStoreDB[] node2 = SGnode.GetMailboxStoreDBs();
		int i, rsCnt = node2.length;
		String tip = vcdbaRes.getLS("TREE.SG.TIP", vcdbaExModulers.rb);
		
		if (rsCnt > 0) {
		for (i = 0; i < rsCnt; i++)
		{
			String tname = node2[i].GetName(); 	
			if(!bIsCluster){
				showLoading(new StringBuffer(vcdbaRes.getLS("MSG.LOADING_CONNECT_HOST",
							vcdbaExModulers.rb)).append(space).append("\"").append(
								tname).append("\"").append(space).append(
										vcdbaRes.getLS("MSG.LOADING_INFO", vcdbaExModulers.rb)).toString(), -1, true);
			}
			
			Attributes attr2 = new Attributes();
			attr2.addAttribute(vcdbaRes.getLS("TBL.COL_STORE", vcdbaExModulers.rb), tname);
			attr2.addAttribute(vcdbaRes.getLS("TBL.COL_STORE_TYPE", vcdbaExModulers.rb), node2[i].GetStoreType());
			vcdbaLog.getInstance().logMsg(0, this.getClass().toString(), "vcdbaExBaseNode:buildSGNode:arrMS[j].GetDBStatus():"+node2[i].GetDBStatus());
			attr2.addAttribute(vcdbaRes.getLS("TBL.COL_STATUS", vcdbaExModulers.rb), node2[i].GetDBStatus());
			attr2.addAttribute(vcdbaRes.getLS("TBL.COL_EDB_FILE", vcdbaExModulers.rb), node2[i].GetDBFilePath());			
			int sysDBFile=0;
			// When isExchange2007 reports true, the system-file column shows the not-available
			// text instead of the store's path.
			if (exTreeUtility.isExchange2007() )
				attr2.addAttribute(vcdbaRes.getLS("TBL.COL_STM_FILE", vcdbaExModulers.rb), vcdbaRes.getLS("TREE.ATTR_NOT_AVAILABLE", vcdbaExModulers.rb));
			else {	 
				attr2.addAttribute(vcdbaRes.getLS("TBL.COL_STM_FILE", vcdbaExModulers.rb), node2[i].GetSystemFilePath());
			}
			// get the mounted status of this store
			String tstatus = node2[i].GetDBStatus();	
			vcdbaLog.getInstance().logMsg(0, this.getClass().toString(), "vcdbaExBaseNode:buildSGNode:mount status:"+ tstatus);
			// Statuses must not be null, since equalsIgnoreCase is called on them.
			if ( tstatus.equalsIgnoreCase("Dismounted") ) 
				SGnode.SetIsMounted(false);
	
			TPDtreeNode  tpnode =
				new TPDtreeNode( tname, tip,
					imggen.getIcon("DB"), attr2);	
			tpnode.setObjectSignature(SIGMSNODE);
			TPchildNode.add(tpnode);
		}
		}
		vcdbaPublicStoreDB[] PSnode2 = SGnode.GetPublicStoreDBs();
		int psCnt = PSnode2.length;
		if (psCnt > 0) {
		for (i = 0; i < psCnt; i++)
		{
			String tname = PSnode2[i].GetName(); 	
			showLoading(new StringBuffer(vcdbaRes.getLS("MSG.LOADING_CONNECT_HOST",
						vcdbaExModulers.rb)).append(space).append("\"").append(
								tname).append("\"").append(space).append(
										vcdbaRes.getLS("MSG.LOADING_INFO", vcdbaExModulers.rb)).toString(), -1, true);
			
			Attributes attr2 = new Attributes();
			attr2.addAttribute(vcdbaRes.getLS("TBL.COL_STORE", vcdbaExModulers.rb), tname);
			attr2.addAttribute(vcdbaRes.getLS("TBL.COL_STORE_TYPE", vcdbaExModulers.rb), PSnode2[i].GetStoreType());
			attr2.addAttribute(vcdbaRes.getLS("TBL.COL_STATUS", vcdbaExModulers.rb), PSnode2[i].GetDBStatus());
			attr2.addAttribute(vcdbaRes.getLS("TBL.COL_EDB_FILE", vcdbaExModulers.rb), PSnode2[i].GetDBFilePath());
			if (exTreeUtility.isExchange2007())	
				attr2.addAttribute(vcdbaRes.getLS("TBL.COL_STM_FILE", vcdbaExModulers.rb), vcdbaRes.getLS("TREE.ATTR_NOT_AVAILABLE", vcdbaExModulers.rb));
			else   
				attr2.addAttribute(vcdbaRes.getLS("TBL.COL_STM_FILE", vcdbaExModulers.rb), PSnode2[i].GetSystemFilePath());
			// figure out if the public store is dismounted
			if ( PSnode2[i].GetDBStatus().equalsIgnoreCase("Dismounted") )
				SGnode.SetIsMounted(false);
			TPDtreeNode  tpnode =
				new TPDtreeNode( tname, tip,
					imggen.getIcon("ARCHNODE"), attr2);
			tpnode.setObjectSignature(SIGMSNODE);
			TPchildNode.add(tpnode);
		}
		}
		return TPchildNode;
	}
		
        /**
         * The native call returns 0 when the provider is present; any other value shows a message
         * box and clears the flag.
         */
        private void checkProviderInstallation()
        {
               if( _native.IsProviderInstalled() == 0 ) {
            	   IsProviderInstalled = true;
               } else {
            	   JOptionPane.showMessageDialog(null, vcdbaRes.getLS("MSG.VCDBA_HWPRV_INSTALL", vcdbaExModulers.rb));
            	   IsProviderInstalled = false;
               }
        }
 		
        /**
         * Stores the native result in the shared static flag and logs it.
         */
        private void checkNBUInstallation() {
 			IsNBUInstalled = _native.IsNBUInstalled();
    		tlog.logMsg(5, this.getClass().toString(), "checkNBUInstallation " + IsNBUInstalled);
        }
        
        /**
         * Checks if HP Data Protector is installed on the system and records the result
         * in IsHPDataProtectorInstalled.
         */
        private void checkHPDataProtectorInstallation()
        {
		IsHPDataProtectorInstalled = _native.IsDPInstalled();
    		tlog.logMsg(5, this.getClass().toString(), "checkHPDataProtectorInstallation " + IsHPDataProtectorInstalled);
        }
              
    /**
     * The local TREE_ATTR_NAME holds the looked-up column text and hides the static key of the
     * same name within this method.
     */
    public TPDtreeLeafNode buildGenericLeafNode(String xxname, String tip,
                                                String signature, ImageIcon icon)
    {
        String TREE_ATTR_NAME = vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb);
        
        Attributes attr = new Attributes();
        attr.addAttribute(TREE_ATTR_NAME, xxname);
        TPDtreeLeafNode xnode = new TPDtreeLeafNode(xxname,tip, icon, attr);
        xnode.setObjectSignature(signature);
        return xnode;
    }

    /**
     * Adds a node of either tree type to parent and, when attributeCount is given, looks that key
     * up and stores the parent's new child count under it. Any other object type raises
     * IllegalArgumentException, which is not caught here; a NullPointerException is caught, hides
     * the wait cursor and is printed.
     */
    public void addNodeTo(Object leafNode, TPDtreeNode parent,String attributeCount) throws IllegalArgumentException
    {
        try {
            if (leafNode instanceof TPDtreeNode) {
                parent.addChild((TPDtreeNode) leafNode);
            } else if (leafNode instanceof TPDtreeLeafNode) {
                parent.addChild((TPDtreeLeafNode)leafNode);
            } else {
                throw new IllegalArgumentException("leafNode object is not instance of either TPDtreeNode or TPDtreeLeafNode");
            }
            if (attributeCount != null)
                parent.updateValue(vcdbaRes.getLS(attributeCount, vcdbaExModulers.rb), new Integer(parent.getChildrenCount()));

        } catch (NullPointerException ne) {
        	vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
            ne.printStackTrace();
        }
    }

    /**
     * Walks from the root to the domain child matching domName, then to the host child matching
     * hostName, both ignoring case, and returns that host's first child with the backup management
     * signature. That child's path is rewritten to host + "." + its name and IS_NEW_NODE is set to
     * "false". A null or empty domain means LOCAL_DOMAIN. A matching host without such a child
     * ends the search for that domain, and a null hostName matches nothing.
     */
    public TPDtreeNode findBKUPMgmtNode(TPDtreeNode topNode,String hostName, String domName)
    {
        if(null == topNode) {
        	return null;
        }
        if(null == domName || domName.equals("")) {
        	domName = exTreeUtility.LOCAL_DOMAIN;
        }
        
        // topNode -> domain nodes -> host nodes -> backup management node
       	for(int i=0; i<topNode.getChildrenCount(); i++)
       	{
        	TPDtreeNode domainNode = (TPDtreeNode)topNode.getChildAt(i);
        	if(domainNode.getObjectName().equalsIgnoreCase(domName)) {
        		int j = 0;
        		while(j<domainNode.getChildrenCount()) {
        			if(((TPDtreeNode)domainNode.getChildAt(j)).getObjectName().equalsIgnoreCase(hostName)) {
        				TPDtreeNode hostNode = (TPDtreeNode)domainNode.getChildAt(j);
        				String hostname = hostNode.getObjectName();
        				for(int k =0; k <hostNode.getChildrenCount(); k++)
        				{ 
        					if( ((TPDtreeNode)hostNode.getChildAt(k)).getSignature().equals(SIGBKUPMGTNODE) )
        					{
        						TPDtreeNode mgmtNode = (TPDtreeNode)hostNode.getChildAt(k);
        						String nodePath = hostname + "." + mgmtNode.getObjectName();
        						mgmtNode.setHiddenObject(HIDATTR_PATH, nodePath);
        						mgmtNode.setHiddenObject("IS_NEW_NODE","false");
        						System.out.println("mgmtNodeFound:"+true + ", path:"+nodePath + ", mgmtNode:"+mgmtNode.getObjectName());
        						return mgmtNode;
        					} 
        				}
        				break;
        			}
        			j++;
        		}
        	}
       	}
        return null;
     }
    
    /**
     * Returns the first child whose name equals nodename ignoring case, skipping null children; a
     * null parent or no match gives null. Every child must be a TPDtreeNode because of the cast.
     */
    public TPDtreeNode findChildNode(TPDtreeNode parent, String nodename)
    {
    	if ( parent!= null ) {
			for(int i =0; i <parent.getChildrenCount(); i++)
       		{
        		TPDtreeNode childnode = (TPDtreeNode) parent.getChildAt(i);
        		if(null == childnode) {
        			continue;
        		}
        		if(childnode.getObjectName().equalsIgnoreCase(nodename)) {
        			return childnode;
        		} 
       		}
    	}    
    	return null;
    }

    /**
     * Unlike findChildNode this match is case-sensitive, and parent must not be null.
     */
    public boolean findBKUPTSNode(TPDtreeNode parent, String nodename)
    {
    	boolean isNodeFound = false;
        for(int i =0; i <parent.getChildrenCount(); i++)
        { 
        	TPDtreeLeafNode tsnodeTemp = (TPDtreeLeafNode)parent.getChildAt(i);
        	if( tsnodeTemp.getObjectName().equals(nodename) )
        	{
        		isNodeFound = true;
        		break;
        	} 
        }
        return isNodeFound;
     }
    
    /**
     * Finds or creates a backup storage group node under parent, matching names ignoring case. An
     * existing node is only marked IS_NEW_NODE "false" and keeps its path. A new one gets the path
     * grandParentName + "." + nodename, for example "HOST1.SG1", the DB icon and the backup group
     * signature, and is added through addNodeTo, which refreshes parent's count.
     */
    public TPDtreeNode findBKUPSGNode(TPDtreeNode parent, String grandParentName, String nodename)
    {
    	TPDtreeNode bksgNode = null;
        String nodePath = grandParentName;
        boolean sgNodeFound = false;
              		   
		for(int i=0; i<parent.getChildrenCount(); i++)
        {
        	if( ((TPDtreeNode)parent.getChildAt(i)).getObjectName().equalsIgnoreCase(nodename) ) {
        		bksgNode = (TPDtreeNode)parent.getChildAt(i);
				nodePath = nodePath + "." + bksgNode.getObjectName();
				sgNodeFound = true;
        		bksgNode.setHiddenObject("IS_NEW_NODE","false");
		        break;
        	}
        }
        if(false == sgNodeFound) {
        	Attributes attr = new Attributes();
			attr.addAttribute(vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb), nodename);
			nodePath = nodePath + "." + nodename;
			
			exImageGenerator imggen = exImageGenerator.getInstance();
			bksgNode = new TPDtreeNode(nodename, nodename, imggen.getIcon("DB"), attr);
			bksgNode.setObjectSignature(SIGBKUPSGNODE);
			bksgNode.setHiddenObject(HIDATTR_PATH, nodePath);
			addNodeTo(bksgNode, parent, 
					  TREE_ATTR_COUNT);
   	
        }
        return bksgNode;
     }
     
    /**
     * Recursively turns the backup repository InfoData tree into nodes below tpnode. Each entry's
     * type decides which node receives what follows: type 1 keeps tpnode, type 2 moves to the
     * matching host's backup management node, type 4 finds or creates a storage group node, type 9
     * adds a timestamp leaf, and other types attach nothing. The entry's data list alternates keys
     * and values: String values become attributes or hidden values of a newly created node, and
     * InfoData values recurse under that node with the path built so far.
     */
    public void buildBkupNodes(TPDtreeNode tpnode, InfoData idata, String path, ArrayList al, String domName)
    {
    	vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaExBaseNode:buildBkupNodes:Enter:idata"+idata);
    	// A null entry ends this level of the recursion at once.
    	if(null == idata) {
        	return;
        }
    	exImageGenerator imggen = exImageGenerator.getInstance();
    	TPDtreeNode newNode = null;
    	TPDtreeLeafNode qln = null;
    	Attributes lattr = null;
    	// needAttr stays true only for entries whose node is created here, so attributes of nodes
    	// found in the tree are not replaced; needLeaf marks the type-9 case, after which no
    	// deeper recursion happens.
    	boolean needAttr = true;
    	boolean needLeaf = false;
    	boolean isCallBack = true; 
   
		int backup_provider = 0;
    	vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaExBaseNode:buildBkupNodes::idata type"+idata.getType());
    	switch(idata.getType())
        {
            case 1:
                newNode = tpnode;
            	needAttr = false;
                break;

            case 2:
            {
	            // host entry: continue below the backup management node of that host
	            String nm2 = idata.getName();
	            for(int h=0; h<tpnode.getChildrenCount(); h++)
	            {
	             	if(((TPDtreeNode)tpnode.getChildAt(h)).getObjectName().equalsIgnoreCase(nm2)) {
	             		TPDtreeNode hostNode = (TPDtreeNode)tpnode.getChildAt(h);
	            		// The path restarts from the host name and becomes host + "." + the
	            		// management node's name, which is also written back to that node.
	            		path = hostNode.getObjectName();
	            		for(int j=0; j<hostNode.getChildrenCount(); j++) {
	             			if( ((TPDtreeNode)hostNode.getChildAt(j)).getSignature().equals(SIGBKUPMGTNODE) ) {
	             				newNode = (TPDtreeNode)hostNode.getChildAt(j);
	            				path = path + "." + newNode.getObjectName();
	            				newNode.setHiddenObject(HIDATTR_PATH, path);
	             				needAttr = false;
	            				break;
	             			}
	             		}
	             		break;
	             	}
	             }
	            break;
            }
            
            case 4:
            	// Only entries holding more than two list items, that is more than one key/value
            	// pair, are looked up or created. With a non-empty selection list, a group that is
            	// not ticked is not looked up or created.
            	if(idata.getDataList() != null && idata.getDataList().size() > 2)
               {
                		String nm = idata.getName();
    	            	if ( al != null && al.size() != 0 && !isSGSelected(nm, al)) {
    	            		break;
    	            	}
    	            		for(int h=0; h<tpnode.getChildrenCount(); h++)
    	            		{
    	            			if(((TPDtreeNode)tpnode.getChildAt(h)).getObjectName().equalsIgnoreCase(nm)) {
    	            				newNode = (TPDtreeNode)tpnode.getChildAt(h);
    	            				path = path + "." + newNode.getObjectName();
    	            				needAttr = false;
    	            				break;
            					}
    	            		}
    	            		// A new group node copies the parent's version and is added with the
    	            		// parent's count refreshed; its path extends the path so far with the
    	            		// group name.
    	            		if(null == newNode) {
	    	            		lattr = new Attributes();
		            			lattr.addAttribute(vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb), idata.getName());
		            			path = path + "." + idata.getName();
		            			ImageIcon exchomeicon = imggen.getIcon("DB");
		            			newNode = new TPDtreeNode(idata.getName(), idata.getName(), exchomeicon, lattr);
		            			newNode.setObjectSignature(SIGBKUPSGNODE);
		            			newNode.setHiddenObject(HIDATTR_PATH, path);
		            			
		            			newNode.setHiddenObject(HIDATTR_EXCHANGE_VERSION, tpnode.getHidObjAttValue(HIDATTR_EXCHANGE_VERSION));
		            			addNodeTo(newNode, tpnode, 
		            					  TREE_ATTR_COUNT);
    	            		}
               }
            	break;
	            
            case 9:
	            	// The leaf is attached at once so the count includes it; its attributes are
	            	// filled only after the data list has been read.
	            	qln = buildGenericLeafNode(idata.getName(), idata.getName(), SIGBKUPTSNODE, imggen.getIcon("BK"));
	            	path = path + "." + idata.getName();
	            	qln.setHiddenObject(HIDATTR_PATH, path);
	            	qln.setHiddenObject(HIDATTR_EXCHANGE_VERSION, tpnode.getHidObjAttValue(HIDATTR_EXCHANGE_VERSION));
	            	qln.setHiddenObject(HIDATTR_DOMAIN_NAME, domName);
	            addNodeTo(qln, tpnode, TREE_ATTR_COUNT);
	            
	            needLeaf = true;
	            break;

	        default:
	            break;
        }
		ArrayList tmpList = idata.getDataList();
		if(tmpList != null && isCallBack == true) {
        	 // Items are read in pairs, key at i and value at i+1, so the list must have even
        	 // length.
        	 for(int i=0; i < tmpList.size(); i+=2) {
        		 if(tmpList.get(i+1) instanceof String) {
	        			if(needAttr) {
	        				if(null == lattr) {
	        					lattr = new Attributes();
	        				}
	        				String dataStr = (String)tmpList.get(i);
	        				// The key becomes the resource key "XML.REPOSITORY." + type name + "."
	        				// + key, upper-cased: type name "snapshot" and key "BackupVendor" give
	        				// "XML.REPOSITORY.SNAPSHOT.BACKUPVENDOR". Looked-up texts that start
	        				// with "-" are stored as hidden values, the rest as visible
	        				// attributes.
	        				dataStr = idata.getTypeName().toUpperCase() + "." + dataStr.toUpperCase();
	        				dataStr = vcdbaRes.getLS("XML.REPOSITORY." + dataStr, vcdbaExModulers.rb);
	        				String attrStr = (String)tmpList.get(i+1);
	        				if(dataStr.startsWith("-")) {
	        					if(needLeaf) {
	        						qln.setHiddenObject(dataStr, attrStr);
	        					} else {
	        						newNode.setHiddenObject(dataStr, attrStr);
	        					}
	        				} else if(attrStr.equalsIgnoreCase("BackupPolicy") || attrStr.equalsIgnoreCase("BackupSchedule") || 
	        					   attrStr.equalsIgnoreCase("BackupMaster") || attrStr.equalsIgnoreCase("Datalist") || 
	        					   attrStr.equalsIgnoreCase("KeywordPhrase")|| attrStr.equalsIgnoreCase("DPSessionId")){
	        						// A value equal to one of these placeholder words is displayed
	        						// as an empty string.
	        						lattr.addAttribute(dataStr, "");
	        				}
	        				else{
	        						lattr.addAttribute(dataStr, attrStr);
	        				}
	        					
	        				// The backup-vendor column is derived from the values: the vendor
	        				// constant sets one wizard tab title and marks backup_provider as 1, a
	        				// real policy value sets a second title, and a real datalist value a
	        				// third.
	        				if(dataStr.equalsIgnoreCase(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPVENDOR", vcdbaExModulers.rb)) && (attrStr.equalsIgnoreCase(VENDOR_BACKUP_EXEC))){	        						
	        					lattr.addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPVENDOR", vcdbaExModulers.rb), vcdbaRes.getLS("TIT.WZ_BACKUP_EXEC_TAB",vcdbaExModulers.rb));
	              				backup_provider = 1;
	        				}
	        				if(dataStr.equalsIgnoreCase(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPPOLICY", vcdbaExModulers.rb)) && !(attrStr.equalsIgnoreCase("BackupPolicy"))){
	        					lattr.addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPVENDOR",
										vcdbaExModulers.rb), vcdbaRes.getLS(
										"TIT.WZ_NETBACKUP_TAB",
										vcdbaExModulers.rb));
	        				}
	        				if(dataStr.equalsIgnoreCase(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.DATALIST", vcdbaExModulers.rb)) && !(attrStr.equalsIgnoreCase("Datalist"))){
		        				lattr.addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPVENDOR",
										vcdbaExModulers.rb), vcdbaRes.getLS(
										"TIT.WZ_DATAPROTECTOR_TAB",
										vcdbaExModulers.rb));
		        			}
	        			}
        		 	} else if (tmpList.get(i+1) instanceof InfoData) {
        		 		// Children of a leaf, or of an entry that has no node, are not built.
        		 		if(newNode != null && needLeaf == false) {
        		 			buildBkupNodes(newNode, (InfoData)tmpList.get(i+1), path, al, domName);
        		 		}
        		 }
        	 }
         }
      
        // Attributes are applied only to nodes created in this call. For a timestamp leaf, missing
        // columns are then added as empty strings, one set when backup_provider is 1 and another
        // set otherwise, so leaves of each kind show the same columns.
        if(needAttr && null != lattr) {
        	
	        if(needLeaf) {
	        	qln.setAttributes(lattr);
	        	if(qln.getSignature().equals(SIGBKUPTSNODE)) {
	        		if(backup_provider == 1 ) {
	        			if(lattr.getValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPPOLICY", vcdbaExModulers.rb)) == null){
	        				lattr.addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPPOLICY", vcdbaExModulers.rb),"");
	        			}
	        			if(lattr.getValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPSCHEDULE", vcdbaExModulers.rb)) == null){
	        				lattr.addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPSCHEDULE", vcdbaExModulers.rb),"");
	        			}
	        			if(lattr.getValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPMASTER" ,vcdbaExModulers.rb)) == null){
	        				lattr.addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPMASTER", vcdbaExModulers.rb),"");		        					
	        			}
	        			if(lattr.getValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.KEYWORDPHRASE" ,vcdbaExModulers.rb)) == null){
	        				lattr.addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.KEYWORDPHRASE", vcdbaExModulers.rb),"");		        					
	        			}
	        			if(lattr.getValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.DATALIST" ,vcdbaExModulers.rb)) == null){
	        				lattr.addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.DATALIST", vcdbaExModulers.rb),"");		        					
	        			}
	        			if(lattr.getValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.DPSESSIONID" ,vcdbaExModulers.rb)) == null){
	        				lattr.addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.KEYWORDPHRASE", vcdbaExModulers.rb),"");		        					
	        			}
	        		}else
	        		{	        			
	        			if(lattr.getValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.MEDIASERVER" ,vcdbaExModulers.rb)) == null){
	        				lattr.addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.MEDIASERVER", vcdbaExModulers.rb),"");		        					
	        			}
	        			if(lattr.getValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BEDEVICE" ,vcdbaExModulers.rb)) == null){
	        				lattr.addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BEDEVICE", vcdbaExModulers.rb),"");		        					
	        			}
	        			if(lattr.getValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.JOBNAME" ,vcdbaExModulers.rb)) == null){
	        				lattr.addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.JOBNAME", vcdbaExModulers.rb),"");		        					
	        			}
	        			if(lattr.getValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.VERSION" ,vcdbaExModulers.rb)) == null){
	        				lattr.addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.VERSION", vcdbaExModulers.rb),"");		        					
	        			}
	        		}
	        		// a backup without timestamp is still running
	        		String leafTimestamp =  (String)qln.getObjectAttributeValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPTIMESTAMP", vcdbaExModulers.rb));
	        		// The placeholder word counts as no timestamp as well; such a leaf gets the
	        		// running icon with its image observer set.
	        		if(null == leafTimestamp || leafTimestamp.equalsIgnoreCase("BackupTimestamp")) {
	        			ImageIcon runningIcon = imggen.getIcon("BKUP");
	        			setImageObserver(runningIcon);
	        			qln.setObjectIcon(runningIcon);
	        			// GlobalData.getNode looks for an earlier leaf matching qln. When one is
	        			// found it is deleted, and its log2row value, when set, becomes the row
	        			// passed to updateNode; otherwise -1 is passed.
	        			GlobalData gd = GlobalData.GetInstance();
	        			// check if the node already exists
		        		TPDtreeLeafNode foundln = gd.getNode(qln);
	        			int row = -1;	        			
	        			if(null != foundln) {
	        				vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaExBaseNode:buildBkupNodes(TPDtreeNode pnode, InfoData idata, String path) qln !=null");
	    	        		if ((Integer)foundln.getHidObjAttValue("log2row")!=null ) {
	    	        			vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaExBaseNode:buildBkupNodes(TPDtreeNode pnode, InfoData idata, String path)  qln.row == null");
	    	        			row = (Integer) foundln.getHidObjAttValue("log2row");
	    	        		}	        				
	        				vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaExBaseNode:buildBkupNodes(TPDtreeNode pnode, InfoData idata, String path) delete qln");
	        				gd.deleteNode(foundln);
		        		}
	        			else {
        					vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaExBaseNode:buildBkupNodes(TPDtreeNode pnode, InfoData idata, String path) qln ==null");
    	        		}
	        			vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaExBaseNode:buildBkupNodes(TPDtreeNode pnode, InfoData idata, String path) updateNode with ["+row+"]");
	        			gd.updateNode(qln, row);
	        		}
	        	}
	        } else if (newNode!=null && lattr != null) {
	            	newNode.setAttributes(lattr); 
	        }
		}
    }

    public void buildBkupMBNodes(DefaultMutableTreeNode tpnode, InfoData idata, String path, 
    											 ArrayList al, String domName) {
    	// Unwraps the user object, which must be a TPDtreeNode, and delegates to the overload
    	// below.
    	buildBkupMBNodes((TPDtreeNode)tpnode.getUserObject(),idata,path, al,domName);
    }
    
    /**
     * Same scheme as buildBkupNodes for 2010 repositories, with its own type numbers: 12 keeps
     * tpnode, 13 moves to the host's backup management node and sets its version to "14", 2 and 4
     * find or create a group node, and 9 adds a timestamp leaf. idata must not be null here. A new
     * type-4 node and every leaf get version "14", and an unticked type-4 group sets isCallBack to
     * false so its data list is skipped entirely.
     */
    public void buildBkupMBNodes(TPDtreeNode tpnode, InfoData idata, String path, 
    											 ArrayList al, String domName)
    {
    	exImageGenerator imggen = exImageGenerator.getInstance();
    	DefaultMutableTreeNode _node = null;
    	TPDtreeNode newNode = null;
    	TPDtreeLeafNode qln = null;
    	Attributes lattr = null;
    	boolean needAttr = true;
    	boolean needLeaf = false;
    	boolean isCallBack = true; 
    	int backup_provider = 0;
    	switch(idata.getType())
        {
            case 2:
            	if(idata.getDataList() != null && idata.getDataList().size() > 2)
               {
                		String nm = idata.getName();
	            		if ( al != null && al.size() != 0 && !isSGSelected(nm, al))  {
    	            		break;
    	            	}
            			for(int h=0; h<tpnode.getChildrenCount(); h++)
            			{
            				if(((TPDtreeNode)tpnode.getChildAt(h)).getObjectName().equalsIgnoreCase(nm)) {
            					newNode = (TPDtreeNode)tpnode.getChildAt(h);
            					path = path + "." + newNode.getObjectName();
            					needAttr = false;
            					break;
            				}
            			}
            			if(null == newNode) {
            				lattr = new Attributes();
            				lattr.addAttribute(vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb), idata.getName());
            				path = path + "." + idata.getName();
            				ImageIcon exchomeicon = imggen.getIcon("DB");
            				newNode = new TPDtreeNode(idata.getName(), idata.getName(), exchomeicon, lattr);
            				newNode.setObjectSignature(SIGBKUPSGNODE);
            				newNode.setHiddenObject(HIDATTR_PATH, path);
            				newNode.setHiddenObject(HIDATTR_EXCHANGE_VERSION, tpnode.getHidObjAttValue(HIDATTR_EXCHANGE_VERSION));
            				addNodeTo(newNode, tpnode, 
            						  TREE_ATTR_COUNT);
            			}
               }
            	break;

            case 4:
            	if(idata.getDataList() != null && idata.getDataList().size() > 2)
               {
                		String nm = idata.getName();
	            		if ( al != null && al.size() != 0 && !isSGSelected(nm, al))  {
    	            		isCallBack = false;
    	            		break;
    	            	}
            			for(int h=0; h<tpnode.getChildrenCount(); h++)
            			{
            				if(((TPDtreeNode)tpnode.getChildAt(h)).getObjectName().equalsIgnoreCase(nm)) {
            					newNode = (TPDtreeNode)tpnode.getChildAt(h);
            					path = path + "." + ((TPDtreeNode)tpnode.getChildAt(h)).getObjectName();
            					needAttr = false;
            					break;
            				}
            			}
            			if(null == newNode) {
            				lattr = new Attributes();
            				lattr.addAttribute(vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb), idata.getName());
            				path = path + "." + idata.getName();
            				ImageIcon exchomeicon = imggen.getIcon("DB");
            				newNode = new TPDtreeNode(idata.getName(), idata.getName(), exchomeicon, lattr);
            				newNode.setObjectSignature(SIGBKUPSGNODE);
            				newNode.setHiddenObject(HIDATTR_PATH, path);
            				newNode.setHiddenObject(HIDATTR_EXCHANGE_VERSION, "14");
            				addNodeTo(newNode, tpnode, 
            						  TREE_ATTR_COUNT);
            			}
               }
            	break;
            
            case 9:
                    qln = buildGenericLeafNode(idata.getName(), idata.getName(), SIGBKUPTSNODE, imggen.getIcon("BK"));
                    path = path + "." + idata.getName();
					qln.setHiddenObject(HIDATTR_PATH, path);
					qln.setHiddenObject(HIDATTR_EXCHANGE_VERSION, "14");
					qln.setHiddenObject(HIDATTR_DOMAIN_NAME, domName);
                addNodeTo(qln, tpnode, TREE_ATTR_COUNT);
                
                needLeaf = true;
                break;

            case 12:
                newNode = tpnode;
            	needAttr = false;
                break;
                
            case 13:
            {
	            // host entry: continue below the backup management node of that host
	            String nm2 = idata.getName();
	            for(int h=0; h<tpnode.getChildrenCount(); h++)
	            {
	            	TPDtreeNode nmd2 = (TPDtreeNode)tpnode.getChildAt(h);
	            	if(nmd2.getObjectName().equalsIgnoreCase(nm2)) {
	            		path = nmd2.getObjectName();
	             		for(int j=0; j<nmd2.getChildrenCount(); j++) {
	             			TPDtreeNode mgmtNode = (TPDtreeNode)nmd2.getChildAt(j);
	         				if( mgmtNode.getSignature().equals(SIGBKUPMGTNODE) ) {
	         					newNode = mgmtNode;
	 					        path = path + "." + newNode.getObjectName();
	        				    newNode.setHiddenObject(HIDATTR_PATH, path);
	          					newNode.setHiddenObject(HIDATTR_EXCHANGE_VERSION, "14");
	      						needAttr = false;
	        					break;
	         				}
	         			}
	             		break;
	         		}
	         	}
	            break;
            }

            default:
                break;
        }
        ArrayList tmpList = idata.getDataList();
        
        if(tmpList != null && isCallBack == true) {
        	 for(int i=0; i < tmpList.size(); i+=2) {
        		 if (tmpList.get(i + 1) instanceof String) {
        			if(needAttr) {
        				if(null == lattr) {
        					lattr = new Attributes();
        				}
        				String dataStr = (String)tmpList.get(i);
    					dataStr = idata.getTypeName().toUpperCase() + "." + dataStr.toUpperCase();
        				dataStr = vcdbaRes.getLS("XML.REPOSITORY." + dataStr, vcdbaExModulers.rb);
        				String attrStr = (String)tmpList.get(i+1);
        				if(dataStr.startsWith("-")) {
        					if(needLeaf) {
        						qln.setHiddenObject(dataStr, attrStr);
        					} else {
        						newNode.setHiddenObject(dataStr, attrStr);
        					}
        				} else if(attrStr.equalsIgnoreCase("BackupPolicy") || attrStr.equalsIgnoreCase("BackupSchedule") || 
        					   attrStr.equalsIgnoreCase("BackupMaster") || attrStr.equalsIgnoreCase("Datalist") || 
        					   attrStr.equalsIgnoreCase("KeywordPhrase")|| attrStr.equalsIgnoreCase("DPSessionId")){
        						lattr.addAttribute(dataStr, "");
        				}
        				else{
        						lattr.addAttribute(dataStr, attrStr);
        				}
        					
        				if(dataStr.equalsIgnoreCase(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPVENDOR", vcdbaExModulers.rb)) && (attrStr.equalsIgnoreCase(VENDOR_BACKUP_EXEC))){	        						
        					lattr.addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPVENDOR", vcdbaExModulers.rb), vcdbaRes.getLS("TIT.WZ_BACKUP_EXEC_TAB",vcdbaExModulers.rb));
              				backup_provider = 1;
        				}
        				if(dataStr.equalsIgnoreCase(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPPOLICY", vcdbaExModulers.rb)) && !(attrStr.equalsIgnoreCase("BackupPolicy"))){
        					lattr.addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPVENDOR",
									vcdbaExModulers.rb), vcdbaRes.getLS(
									"TIT.WZ_NETBACKUP_TAB",
									vcdbaExModulers.rb));
        				}
        				if(dataStr.equalsIgnoreCase(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.DATALIST", vcdbaExModulers.rb)) && !(attrStr.equalsIgnoreCase("Datalist"))){
        					lattr.addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPVENDOR",
									vcdbaExModulers.rb), vcdbaRes.getLS(
									"TIT.WZ_DATAPROTECTOR_TAB",
									vcdbaExModulers.rb));
        				}
        			}
        		 }
        		 else if (tmpList.get(i + 1) instanceof InfoData) {
        			 if(newNode != null && needLeaf == false) {
        				 // _node is never assigned in this method, so the recursion always
        				 // continues with newNode.
        				 if ( _node !=null) 
        				 	buildBkupMBNodes(_node, (InfoData)tmpList.get(i + 1), path, al, domName); 
        				 else
        				 	buildBkupMBNodes(newNode, (InfoData)tmpList.get(i + 1), path, al, domName); 
        				
        			}	
    		 	}
         }
         }
        
        if(needAttr)  {
	        if(needLeaf) {
	        	// lattr is checked because an entry whose list held no String value leaves it
	        	// null.
	        	if ( lattr!= null ) {
		        	qln.setAttributes(lattr);
		        	if(qln.getSignature().equals(SIGBKUPTSNODE)) {
		        		if(backup_provider == 1 ) {
		        			if(lattr.getValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPPOLICY", vcdbaExModulers.rb)) == null){
		        				lattr.addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPPOLICY", vcdbaExModulers.rb),"");
		        			}
		        			if(lattr.getValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPSCHEDULE", vcdbaExModulers.rb)) == null){
		        				lattr.addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPSCHEDULE", vcdbaExModulers.rb),"");
		        			}
		        			if(lattr.getValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPMASTER" ,vcdbaExModulers.rb)) == null){
		        				lattr.addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPMASTER", vcdbaExModulers.rb),"");		        					
		        			}
		        			if(lattr.getValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.KEYWORDPHRASE" ,vcdbaExModulers.rb)) == null){
		        				lattr.addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.KEYWORDPHRASE", vcdbaExModulers.rb),"");		        					
		        			}
		        			if(lattr.getValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.DATALIST" ,vcdbaExModulers.rb)) == null){
		        				lattr.addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.DATALIST", vcdbaExModulers.rb),"");		        					
		        			}
		        			if(lattr.getValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.DPSESSIONID" ,vcdbaExModulers.rb)) == null){
		        				lattr.addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.KEYWORDPHRASE", vcdbaExModulers.rb),"");		        					
		        			}
		        		}
		        		else
		        		{	        			
		        			if(lattr.getValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.MEDIASERVER" ,vcdbaExModulers.rb)) == null){
		        				lattr.addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.MEDIASERVER", vcdbaExModulers.rb),"");		        					
		        			}
		        			if(lattr.getValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BEDEVICE" ,vcdbaExModulers.rb)) == null){
		        				lattr.addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BEDEVICE", vcdbaExModulers.rb),"");		        					
		        			}
		        			if(lattr.getValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.JOBNAME" ,vcdbaExModulers.rb)) == null){
		        				lattr.addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.JOBNAME", vcdbaExModulers.rb),"");		        					
		        			}
		        			if(lattr.getValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.VERSION" ,vcdbaExModulers.rb)) == null){
		        				lattr.addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.VERSION", vcdbaExModulers.rb),"");		        					
		        			}
	        			}
	        			// a backup without timestamp is still running
	        			String leafTimestamp =  (String)qln.getObjectAttributeValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPTIMESTAMP", vcdbaExModulers.rb));
	        			if(null == leafTimestamp || leafTimestamp.equalsIgnoreCase("BackupTimestamp")) {
		        			ImageIcon runningIcon = imggen.getIcon("BKUP");
		        			setImageObserver(runningIcon);
		        			qln.setObjectIcon(runningIcon);
		        			GlobalData gd = GlobalData.GetInstance();
		        			// check if the node already exists
		        			TPDtreeLeafNode foundln = gd.getNode(qln);
		        			int row = -1;
	        				if(null != foundln) {
	        					vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaExBaseNode:buildBkupNodes(DefaultMutableTreeNode tpnode, InfoData idata, String path) qln !=null");
	        	        		if ((Integer)foundln.getHidObjAttValue("log2row")!=null ) {
	        	        			vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaExBaseNode:buildBkupNodes(DefaultMutableTreeNode tpnode, InfoData idata, String path)  qln.row == null");
	        	        			row = (Integer) foundln.getHidObjAttValue("log2row");
	        	        		}	        				
	        					vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaExBaseNode:buildBkupNodes(DefaultMutableTreeNode tpnode, InfoData idata, String path) delete qln");
	        					gd.deleteNode(foundln);
	  				        }
	        			vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaExBaseNode:buildBkupNodes(DefaultMutableTreeNode tpnode, InfoData idata, String path) updateNode with ["+row+"]");
		        			gd.updateNode(qln, row);
		        		}
	        		}
	        	}
	        }
	        else if (lattr != null && newNode != null ) {
	        	newNode.setAttributes(lattr); 
	        }
	        else {
	        	vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "either nodeAttribute or newNode is null");
	        }
	      }
   }

   /**
    * Builds a leaf for a running backup named by keys[2], the timestamp, with the running icon and
    * its observer set through GlobalData. keys holds host, group and timestamp in that order; with
    * a null or empty array the leaf's name is null.
    */
   public TPDtreeLeafNode getRunningBackupNode(String keys[]) {
		String timestamp_host = null;
	    String timestamp_sg_name = null;
		String timestamp = null;
		if ( keys != null && keys.length > 0 ) {
			timestamp_host = keys[0];
	        timestamp_sg_name =keys[1];
	        timestamp= keys[2];
		}
    	
        exImageGenerator imggen = exImageGenerator.getInstance();
        ImageIcon bkupnodeico = imggen.getIcon("BKUP");
        GlobalData.GetInstance().setImageObserver(bkupnodeico);

    	return buildGenericLeafNode(timestamp, timestamp, SIGBKUPTSNODE, bkupnodeico);
    }
    
   public String[] getRunningBackupInfo(String MachineName, String user, String password, String domName)
   {
   		// Passes straight through to the native query; mergeBkupNode calls it with null machine,
   		// user and password.
   		return _native.BackupInProgress(MachineName, user, password, domName);
   }

   /**
    * Adds a leaf for a backup that is still running, under the host's backup management node and
    * the storage group node (created if missing), unless a timestamp leaf of that name already
    * exists there. Only a single returned string of the form "Timestamp:host->group->timestamp" is
    * used. With no result the keys stay null, findBKUPMgmtNode matches no host, and nothing is
    * added.
    */
   public void mergeBkupNode(String domName){
   	
       	String[] backupInfo;
   		TPDtreeLeafNode bkupLeafNode;
   		String backupstatus="";
   		
   		backupInfo = getRunningBackupInfo(null, null, null, domName);
   		// keys: host, storage group and timestamp of the running backup
   		String[] keys = new String[3];
   		if (backupInfo != null && backupInfo.length == 1){	
   			// The prefix is cut off and the rest is split by StringTokenizer, which treats '-' and
   			// '>' each as a delimiter and drops empty tokens: "HOST1->SG1->TS1" gives "HOST1",
   			// "SG1" and "TS1". Fewer than three tokens make nextToken throw.
   			backupstatus = backupInfo[0].substring("Timestamp:".length());
   			if ( (backupstatus != null) && (backupstatus.length() > 0) ) {
   				StringTokenizer st = new StringTokenizer(backupstatus, "->");
   				keys[0] = st.nextToken(); 
   				keys[1] = st.nextToken();
   				keys[2] = st.nextToken();
   			}
   			else {
   				return;
   			}
   		}
   		bkupLeafNode = getRunningBackupNode(keys);
   		if ( bkupLeafNode !=null ) {
   			TPDtreeNode mgmtNode = findBKUPMgmtNode(VcdbaTree, keys[0], domName);
   			TPDtreeNode sgnode = null;
   			if(null != mgmtNode) {
   				sgnode = findBKUPSGNode(mgmtNode, keys[0], keys[1]);
   			}
   			if(null != sgnode) {
   				// The leaf's path is the group node's path plus the timestamp, and GlobalData
   				// records the leaf with row 0 and the domain.
   				if(false == findBKUPTSNode(sgnode, keys[2])) {
   					String sgname = (String)sgnode.getHidObjAttValue(HIDATTR_PATH);
   					bkupLeafNode.setHiddenObject(HIDATTR_PATH, sgname + "." + keys[2]);
   					addNodeTo(bkupLeafNode, sgnode, 
 							  		TREE_ATTR_COUNT);
   					GlobalData.GetInstance().addNode(bkupLeafNode, 0,domName);
   						
   				}
   			}
   		}
        
   }
   
   /**
    * Reads the backup XML file for a host and the given domain node, builds its nodes below that
    * node and then merges any running backup. The domain node's name serves both for the file name
    * and as the domain. Any exception is logged, hides the wait cursor and leaves the nodes built
    * so far in place.
    */
   public void buildBackupTree(String hname, ArrayList al_list, TPDtreeNode node)   {
       String XMLfname = exTreeUtility.getBackupXMLFilename(hname,node.getObjectName());
       
       try{
       	XMLFileReaderEx xmlFileReader = new XMLFileReaderEx(XMLfname);
          // Nodes are built only when both the parse result and the repository info are present;
          // the running backup is merged in either case.
          if ( xmlFileReader.parseBkupRepositoryFile() != null && xmlFileReader.getBkupRepositoryInfo()!=null){ 
           	buildBkupNodes(node, xmlFileReader.getBkupRepositoryInfo(), "", al_list, node.getObjectName());
          }
          else {
          	vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "Either node is null or could not read xml repository:" + XMLfname);
          }
         
         // merge running backup node with the backup nodes
         mergeBkupNode(node.getObjectName());
       } catch(Exception e) {
       	tlog.logMsg(6, this.getClass().toString(), "ERROR reading Backup xml file: [" + XMLfname +"]");
       	vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
       }
   }
   
   public void buildMBBackupTree(String hname, ArrayList al_list, TPDtreeNode node,String   domName)   {
	   // Same as the overload below, with the node argument moved to the front.
	   buildMBBackupTree(node, hname, al_list, domName);
   }
   
   /**
    * 2010 counterpart: reads the mailbox backup file for the host and domain, builds nodes with
    * buildBkupMBNodes only when both the parse result and the info are present, and then merges
    * any running backup for the domain.
    */
   public void buildMBBackupTree(TPDtreeNode node, String hname, ArrayList al_list, String domName)   {
      String XMLfname = exTreeUtility.getMBBackupXMLFilename(hname, domName);
      InfoData idata = null;
      
      try{
      	XMLFileReaderEx xmlFileReader = new XMLFileReaderEx(XMLfname);
      	NodeList bktmp = xmlFileReader.parseMBBkupRepositoryFile();
         idata = xmlFileReader.getBkupRepositoryInfo();
    if ( bktmp!=null && idata!= null ){ 
          	buildBkupMBNodes(node , idata, "", al_list, domName);
          }
         
         // merge running backup node with the backup nodes
         mergeBkupNode( domName);
       } catch(Exception e) {
       	tlog.logMsg(6, this.getClass().toString(), "ERROR reading Backup xml file: [" + XMLfname +"]");
       	vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
       }
   }
   
   public void buildBackupTree(TPDtreeNode node, String keys, String hname, ArrayList al_list, String domName)   {
		
       // Builds only the part of the repository selected by keys, through getBkupRepositoryData,
       // and does not merge running backups; a null result is only logged.
       String XMLfname = exTreeUtility.getBackupXMLFilename(hname, domName);
      InfoData idata = null;
      tlog.logMsg(5, this.getClass().toString(), "parseing XML file: [" + XMLfname +"], keys = ["+keys+"]");
      try{
       	XMLFileReaderEx xmlFileReader = new XMLFileReaderEx(XMLfname);
       	xmlFileReader.parseBkupRepositoryFile();
       	idata = xmlFileReader.getBkupRepositoryData(keys);
		if(null != idata) {
			buildBkupNodes(node, idata, "", al_list, domName);
          }	else {
          	tlog.logMsg(5, this.getClass().toString(), "buildBackupTree(topNode,keys): idata = [null]");
          } 
       }catch(Exception e) {
       	tlog.logMsg(5, this.getClass().toString(), "Cannot parse Backup config XML filee: [" + XMLfname +"]");
       	vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
       }
	}

   public void buildBackupTree(TPDtreeNode node, String hname, ArrayList al_list, String domName)   {
      // Builds the whole repository without its own null check; a null info ends at the null check
      // in buildBkupNodes, and the running backup is merged afterwards.
      String XMLfname = exTreeUtility.getBackupXMLFilename(hname, domName);
      tlog.logMsg(5, this.getClass().toString(), "parseing XML file: [" + XMLfname +"]");      
      try{
       	XMLFileReaderEx xmlFileReader = new XMLFileReaderEx(XMLfname);
        xmlFileReader.parseBkupRepositoryFile();
        buildBkupNodes(node, xmlFileReader.getBkupRepositoryInfo(), "", al_list, domName);
          
         // merge running backup node with the backup nodes
         mergeBkupNode(domName);
       } catch(Exception e) {
       	tlog.logMsg(5, this.getClass().toString(), "Cannot parse Backup config XML filee: [" + XMLfname +"]");
       	vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
       }
   }
   
   /**
    * Method to check whether Backup Exec is installed in the system.
    * 
    * @return boolean 'true' Backup Exec installed
    * 					'false' otherwise
    */
   public static boolean isBackupExecInstalled(){
   	
   	boolean valueTobeReturned = false;
   	new Registry();
   	String buildNo = null;
   	  
   	// Reads the value named Path under a fixed key; when that returns null, the value named "Path
   	// (x86)" under the same key is read instead, and any non-empty result counts as installed.
   	buildNo = Registry.getRegistryValue("\"HKEY_LOCAL_MACHINE\\SOFTWARE\\Symantec\\Backup Exec For Windows\\Backup Exec\\13.0\\Install\"", " /v Path", "REG_SZ");
   	if (buildNo == null){
	buildNo = Registry.getRegistryValue("\"HKEY_LOCAL_MACHINE\\SOFTWARE\\Symantec\\Backup Exec For Windows\\Backup Exec\\13.0\\Install\"", " /v Path (x86)", "REG_SZ");	
	}	
		
   	if(null != buildNo && buildNo.length() >0)
	{
		valueTobeReturned = true;
	}
   	
		  	return valueTobeReturned;
		  }
   
}
