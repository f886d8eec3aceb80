/*
 * Builds the MS SQL Server branch of the console tree from XML metadata files. A constructor fixes
 * the root node (`productNode`), either a new one from `buildTopNode` or one passed in. It then
 * fills `serverNameList`, running the registration dialog when forced. The four build steps run in
 * a fixed order: `buildSQLServerTree` walks the server info file through the recursive
 * `buildNodes`, then `buildVirtualCopiesTree` and `buildBackupTree` walk each registered server's
 * repository files through `buildVCNodes` and `buildBkupNodes`. The last two only merge into nodes
 * found by name or caption, so they depend on the server tree already being built. Every node
 * carries a hidden `PATH` value that joins ancestor names with "->", and several lookups parse or
 * rewrite it.
 */
package com.zennoro.vcdba.sql;

import com.zennoro.vcdba.console.common.TPDImageObserver;
import com.zennoro.vcdba.console.common.TpdSplashScreen;
import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.objects.Attributes;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.treeView.tpdTree;
import com.zennoro.vcdba.console.util.Debug;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.util.vcdbaSecure;
import com.zennoro.vcdba.console.vcdbaConsole;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.sql.Dialogs.SQLServerRegister.SQLServerRegisterMain;
import com.zennoro.vcdba.sql.data.GlobalData;
import com.zennoro.vcdba.sql.data.infoData;
import com.zennoro.vcdba.sql.util.SQLSetting;
import com.zennoro.vcdba.sql.util.SQLUtils;
import com.zennoro.vcdba.sql.util.SQLXMLFileReader;

import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 
 * This task instantiate the SQLXMLFileReader class to read registered MS SQL
 * servers metadata file and build the respective hierarchical nodes accordingly
 * and constructs the top node of tree locate in the left side panel.
 * 
 */

@SuppressWarnings("rawtypes")
public class SQLBaseNode implements Comparator {

	/**
	 * Set by `checkProviderInstallation`, which only the no-argument constructor calls, at the end
	 * of a full load.
	 */
	public static boolean IsProviderInstalled = false;
	/**
	 * Resource keys are built from these pieces, for example `"TREE.ATTR_NAME"` or
	 * `"TREE.VC_MANAGEMENT_NODE_CAPTION"` for node type `VC_MANAGEMENT_NODE`.
	 */
	protected static final String TREE_STR = "TREE";
	protected static final String TREE_ATTR_NAME = TREE_STR
			+ ".ATTR_NAME";
	protected static final String TREE_ATTR_COUNT = TREE_STR
			+ ".ATTR_COUNT";
	protected static final String CAPTION_STR = "_CAPTION";
	protected static final String TIP_STR = "_TIP";

	// more nodes to match XML file
	public static final String HIDATTR_TIMESTAMP = "timestamp";
	/**
	 * Attribute label read from existing timestamp children in `buildVCNodes`, so a repository
	 * entry whose raw name matches it is treated as already present.
	 */
	public static final String ATTR_TIMESTAMP = "Timestamp";
	public static final String HIDATTR_EXPIRE = "expire";
	
	public static int POLICY_MAXVC = 500;

	/**
	 * Directory prefix joined directly to the server info file name in `buildSQLServerTree`, so it
	 * must end with whatever separator `SQLUtils.getPath` supplies.
	 */
	protected String XMLPath = null;

	// signature
	public static final String SIG_PRODUCT_NODE = "MS SQL Server node";
	/**
	 * Alias of the product signature, so a test against either constant matches the same nodes.
	 */
	public static final String SIG_SQL_SERVER_2000_NODE = SIG_PRODUCT_NODE;

	public static final String SIG_VCMGMT_NODE = "mgmt node";
	public static final String SIG_VCMGMT_INST_NODE = "mgmt instance node";
	public static final String SIG_VCMGMT_DB_NODE = "mgmt database node";
	public static final String SIG_BKUPMGMT_INST_NODE = "bumgmt instance node";
	public static final String SIG_BKUPMGMT_DB_NODE = "bumgmt database node";
	public static final String SIG_BKUPMGMT_NODE = "bkup mgmt node";
	public static final String SIG_TS_NODE = "TS node";
	public static final String SIG_ITS_NODE = "Instance TS node";
	public static final String SIG_VC_NODE = "VC node";
	public static final String SIG_BKUP_NODE = "Backup node";
	public static final String SIG_IBKUP_NODE = "Instance Backup node";

	public static final String SIG_SERVER_NODE = "server node";
	public static final String SIG_INSTANCES_NODE = "instances node";
	public static final String SIG_INSTANCE_NODE = "instance node";
	public static final String SIG_DATABASES_NODE = "databases node";
	/**
	 * Key of the hidden path value, for example `"SRV1->Instances->Default"`; `buildNodes` case 4
	 * splits it to recover the server name.
	 */
	public static final String HIDSIG_PATH = "PATH";

	public static final String SIG_DB_NODE = "db node";
	public static final String SIG_DB_UNDER_VC_NODE = "db under VC node";
	public static final String SIG_DB_UNDER_BKUP_NODE = "db under BKUP node";
	public static final String SIG_INSTANCE_UNDER_VC_NODE = "instance under VC node";
	public static final String SIG_INSTANCE_UNDER_BKUP_NODE = "instance under BKUP node";

	/**
	 * Separator put in front of each message appended to the splash text and between the host
	 * message and host name.
	 */
	private String space = " ";
	private vcdbaLog vLog = vcdbaLog.getInstance();
	private Object[][][] regData = null;
	/**
	 * Entries are `Object[4]`: registered flag, server name, instance name and an `Integer` flag.
	 * `buildVirtualCopiesTree()` and `buildBackupTree()` read only slots 0 and 1.
	 */
	private List<Object[]> serverNameList = null;

	/**
	 * Root for every build step: server nodes are added under it, and virtual copy and backup
	 * repository data are merged starting from it.
	 */
	private TPDtreeNode productNode = null;
	/**
	 * Swing wrapper of the root, handed to `SQLUtils.generateServerInfo` when metadata is
	 * regenerated; it stays null for constructors that do not take a `DefaultMutableTreeNode`.
	 */
	private DefaultMutableTreeNode pNode = null;

	/**
	 * Only `buildTopNode` assigns this, so `getSQLTree` returns null for instances made by the
	 * constructors that attach to an existing node.
	 */
	private TPDtreeNode sqlTree = null;

	// "Virtual Copy Management Database Node"
	private TPDtreeNode vcDBNode = null;
	// "Virtual Copy Management Instances Node"
	private TPDtreeNode vcInstancesNode = null;

	// "Backup Management Database Node"
	private TPDtreeNode buDBNode = null;
	// "Backup Management instance Node"
	private TPDtreeNode buInstancesNode = null;

	private SQLServerRegisterMain serverReg = null;

	/**
	 * Server names to put on the tree, or null for all of them; passed to `generateServerInfo`
	 * after the registration dialog.
	 */
	private List<String> serversOnTree = null;
	/**
	 * Host compared with a virtual copy's mount host in `buildVCNodes`; when they match, the
	 * tooltip shows only the mount point. Only the no-argument constructor sets it.
	 */
	private String bkuphostname;
	/**
	 * Set to true by every constructor except the no-argument one.
	 */
	boolean fromNode = false;

	/**
	 * Constructor SQLBaseNode() --> build everything from start
	 * 
	 * it will load metadata file from local disk and build tree nodes for the
	 * management console UI tree view. If no servers are registered yet, it
	 * prompts the user to register servers (and instances) and generates the
	 * corresponding metadata for tree construction.
	 */
	public SQLBaseNode() {
		vLog = vcdbaLog.getInstance();
		// The -1 flag is passed but not read by `showLoading`; `wipe` clears earlier splash text
		// first.
		showLoading(vcdbaRes.getLS("MSG.LOADING_LOCALINFO", SQLModulers.rb), -1,
				true);
		vcdbaSecure vSec = new vcdbaSecure();
		// Read before any tree building because `buildVCNodes` uses it when it writes mount
		// tooltips.
		this.bkuphostname = vSec.getbkuphostname();
		vLog.logMsg(6, getClass().getName(),
				"Setting vcdbaSQL data path to [" + SQLUtils.getPath() + "]");

		// The elapsed time is logged in whole seconds by integer division, so 2500 ms is logged as
		// 2.
		long starttime = System.currentTimeMillis();
		serversOnTree = null; // null meant all
		// The root must exist before `buildChildrenNodes`, since every build step starts from
		// `productNode`.
		buildTopNode();
		buildChildrenNodes();
		long endtime = System.currentTimeMillis();
		vLog.logMsg(6, this.getClass().getName(),
				"Time to load the tree: [" + (endtime - starttime) / 1000
						+ "] seconds");
		checkProviderInstallation();
	}

	// for adding Node, assume TPD top node is already have, base is servers
	// node
	public SQLBaseNode(TPDtreeNode s) {
		XMLPath = SQLUtils.getPath();
		fromNode = true;
		productNode = s;
		serversOnTree = null;
		// load the saved server name list
		serverNameList = getSQLServerList(false);
	}

	/**
	 * Construct SQLBaseNode under an existing tree node
	 * 
	 * @param dNode
	 *            tree node whose user object is the top product node
	 * @param forceRegister
	 *            flag to trigger the server registration dialog
	 * @param sl
	 *            list of servers will add branch to tree
	 */
	public SQLBaseNode(DefaultMutableTreeNode dNode, boolean forceRegister,
			List<String> sl) {
		pNode = dNode;
		fromNode = true;
		serversOnTree = sl;
		// The user object of the Swing node becomes the root that children are built under.
		buildChildrenNodes((TPDtreeNode) dNode.getUserObject(), forceRegister);
	}

	// Construct SQLBaseNode with a new top node
	public SQLBaseNode(TPDtreeNode s, boolean forceRegister, List<String> sl) {
		fromNode = true;
		serversOnTree = sl;
		buildChildrenNodes(s, forceRegister);
	}

	public SQLBaseNode(TPDtreeNode s, boolean forceRegister) {
		fromNode = true;
		serversOnTree = null;
		buildChildrenNodes(s, forceRegister);

	}

	public SQLBaseNode(DefaultMutableTreeNode dNode, boolean forceRegister,
			boolean reload) {
		fromNode = true;
		serversOnTree = null;
		XMLPath = SQLUtils.getPath();
		pNode = dNode;
		productNode = (TPDtreeNode) dNode.getUserObject();

		// With `forceRegister`, the dialog path generates metadata and sets `connected2Servers`.
		// Otherwise the list is read (reloaded from discovery when `reload` is true) and the
		// server info metadata is regenerated before the tree is read back.
		if (forceRegister) {
			buildSQLServerList(forceRegister);
		} else {
			serverNameList = getSQLServerList(reload);
			SQLUtils.generateServerInfo(null, serverNameList, pNode);
		}

		// build server list on the tree
		buildSQLServerTree();
		buildVirtualCopiesTree();
		buildBackupTree();
	}

	public void setServerOnTreeList(List<String> s) {
		serversOnTree = s;
	}

	private void checkProviderInstallation() {
		// Maps a status code of 1 or 0 to installed and -1 to not installed; the code is a local
		// set to 0.
		int installed = 0;
		if (installed == 1)
			SQLBaseNode.IsProviderInstalled = true;
		else if (installed == 0)
			IsProviderInstalled = true;
		else if (installed == -1) {
			IsProviderInstalled = false;
		}
	}

	/**
	 * Sets an image observer on the icon that notifies the console tree
	 * instead of the default shared observer.
	 * 
	 * @param obicon
	 */
	public void setImageObserver(ImageIcon obicon) {
		// Does nothing when the view or its tree is not yet created, for example while the splash
		// screen is still loading.
		vcdbaConsole console = vcdbaConsole.getVcdbaConsole();
		vcdbaView view = console.getVcdbaView();
		if (view != null) {
			tpdTree tree = view.getTpdTree();
			if (tree != null) {

				// Gives the icon an observer built on the console's tree component.
				obicon.setImageObserver(new TPDImageObserver(tree.getTree()));
			}
		}
	}

	public TPDtreeNode getSQLTree() {
		return sqlTree;
	}

	/**
	 * Reports every pair as equal; the database leaves are sorted with the inner `Comparer`
	 * instead.
	 */
	public int compare(Object o1, Object o2) {
		return 0;
	}

	/**
	 * Builds a tree node whose caption and tip are read from the resources
	 * using the node type.
	 * 
	 * @param nodeType
	 * @param nodeSignature
	 * @param nodeIcon
	 * @return
	 */

	public TPDtreeNode buildGenericTreeNode(String nodeType,
			String nodeSignature, ImageIcon nodeIcon) {

		// For `nodeType` `"VC_MANAGEMENT_NODE"` the caption key is
		// `"TREE.VC_MANAGEMENT_NODE_CAPTION"` and the tip key is `"TREE.VC_MANAGEMENT_NODE_TIP"`.
		// Lookups elsewhere compare child names with that same caption resource.
		String TREE_NODE_CAPTION = TREE_STR + "." + nodeType + CAPTION_STR;
		String TREE_NODE_TIP = TREE_STR + "." + nodeType + TIP_STR;
		String attributeName = vcdbaRes.getLS(TREE_ATTR_NAME,
				SQLModulers.rb);

		String attributeCount = vcdbaRes.getLS(TREE_ATTR_COUNT,
				SQLModulers.rb);

		String nodeCaption = vcdbaRes.getLS(TREE_NODE_CAPTION,
				SQLModulers.rb);

		String nodeTip = vcdbaRes.getLS(TREE_NODE_TIP, SQLModulers.rb);
		// The child counter starts at 0; `addNodeTo` overwrites it with the real child count each
		// time a counted child is added.
		Integer nodeCount = new Integer(0);
		Attributes nodeAttributes = new Attributes();
		nodeAttributes.addAttribute(attributeName, nodeCaption);
		nodeAttributes.addAttribute(attributeCount, nodeCount);

		TPDtreeNode node = new TPDtreeNode(nodeCaption, nodeTip, nodeIcon,
				nodeAttributes);

		node.setObjectSignature(nodeSignature);
		return node;

	}

	/**
	 * Builds a tree node with the given caption and tip.
	 * 
	 * @param nodeCaption
	 * @param nodeTip
	 * @param nodeSignature
	 * @param nodeIcon
	 * @return
	 */

	public TPDtreeNode buildGenericTreeNode(String nodeCaption, String nodeTip,
			String nodeSignature, ImageIcon nodeIcon) {

		// Unlike the type-based overload, the caption and tip are used as given, without a
		// resource lookup.
		String attributeName = vcdbaRes.getLS(TREE_ATTR_NAME,
				SQLModulers.rb);

		String attributeCount = vcdbaRes.getLS(TREE_ATTR_COUNT,
				SQLModulers.rb);

		Integer nodeCount = new Integer(0);
		Attributes nodeAttributes = new Attributes();
		nodeAttributes.addAttribute(attributeName, nodeCaption);
		nodeAttributes.addAttribute(attributeCount, nodeCount);

		TPDtreeNode node = new TPDtreeNode(nodeCaption, nodeTip, nodeIcon,
				nodeAttributes);

		node.setObjectSignature(nodeSignature);
		return node;

	}

	/**
	 * Builds a leaf node whose caption and tip are read from the resources
	 * using the node type.
	 * 
	 * @param nodeType
	 * @param nodeSignature
	 * @param nodeIcon
	 * @return
	 */

	public TPDtreeLeafNode buildGenericLeafNode(String nodeType,
			String nodeSignature, ImageIcon nodeIcon) {

		String TREE_NODE_CAPTION = TREE_STR + "." + nodeType + CAPTION_STR;
		String TREE_NODE_TIP = TREE_STR + "." + nodeType + TIP_STR;
		// Leaves get only the name attribute; the count label is looked up but never attached,
		// since a leaf has no children to count.
		String attributeName = vcdbaRes.getLS(TREE_ATTR_NAME,
				SQLModulers.rb);
		@SuppressWarnings("unused")
		String attributeCount = vcdbaRes.getLS(TREE_ATTR_COUNT,
				SQLModulers.rb);

		String nodeCaption = vcdbaRes.getLS(TREE_NODE_CAPTION,
				SQLModulers.rb);

		String nodeTip = vcdbaRes.getLS(TREE_NODE_TIP, SQLModulers.rb);
		Attributes nodeAttributes = new Attributes();
		nodeAttributes.addAttribute(attributeName, nodeCaption);

		TPDtreeLeafNode leafNode = new TPDtreeLeafNode(nodeCaption, nodeTip,
				nodeIcon, nodeAttributes);
		leafNode.setObjectSignature(nodeSignature);
		return leafNode;

	}

	/**
	 * Builds a leaf node with the given caption and tip.
	 * 
	 * @param nodeCaption
	 * @param nodeTip
	 * @param nodeSignature
	 * @param nodeIcon
	 * @return
	 */

	public TPDtreeLeafNode buildGenericLeafNode(String nodeCaption,
			String nodeTip, String nodeSignature, ImageIcon nodeIcon) {

		// Same as the type-based leaf builder but with a literal caption, so no resource keys are
		// built.
		String attributeName = vcdbaRes.getLS(TREE_ATTR_NAME,
				SQLModulers.rb);

		Attributes nodeAttributes = new Attributes();
		nodeAttributes.addAttribute(attributeName, nodeCaption);

		TPDtreeLeafNode leafNode = new TPDtreeLeafNode(nodeCaption, nodeTip,
				nodeIcon, nodeAttributes);
		leafNode.setObjectSignature(nodeSignature);
		return leafNode;

	}

	/**
	 * build a treeNode
	 * 
	 * @param nodeCaption
	 * @param ID
	 * @param SetID
	 * @param Timestamp
	 * @param Count
	 * @param OriginalVolumeName
	 * @param DeviceName
	 * @param OriginatingMachineName
	 * @param ServiceMachine
	 * @param Exposure
	 * @param ProviderID
	 * @param Attributes
	 * @param Owner
	 * @return
	 */
	private TPDtreeLeafNode buildVCNode(String nodeCaption, String ID,
			String SetID, String Timestamp, String Count,
			String OriginalVolumeName, String DeviceName,
			String OriginatingMachineName, String ServiceMachine,
			String Exposure, String ProviderID, String Attributes,
			String Owner, String expire) {

		String attributeName = vcdbaRes.getLS(TREE_ATTR_NAME,
				SQLModulers.rb);
		String attributeID = vcdbaRes.getLS("VC.ID", SQLModulers.rb);
		String attributeSetID = vcdbaRes.getLS("VC.SETID",
				SQLModulers.rb);
		String attributeTimestamp = vcdbaRes.getLS(
				"VC.TIMESTAMP", SQLModulers.rb);
		String attributeExpire = vcdbaRes.getLS("VC.EXPIRE",
				SQLModulers.rb);
		String attributeCount = vcdbaRes.getLS("VC.COUNT",
				SQLModulers.rb);
		String attributeOriginalVolumeName = vcdbaRes.getLS(
				"VC.ORIGINALVOLUMENAME", SQLModulers.rb);
		String attributeDeviceName = vcdbaRes.getLS(
				"VC.DEVICENAME", SQLModulers.rb);
		String attributeOriginatingMachineName = vcdbaRes.getLS(
				"VC.ORIGINATINGMACHINE", SQLModulers.rb);
		String attributeServiceMachine = vcdbaRes.getLS(
				"VC.SERVICEMACHINE", SQLModulers.rb);
		String attributeExposure = vcdbaRes.getLS(
				"VC.EXPOSURE", SQLModulers.rb);
		String attributeProviderID = vcdbaRes.getLS(
				"VC.PROVIDERID", SQLModulers.rb);
		String attributeAttributes = vcdbaRes.getLS(
				"VC.ATTRIBUTES", SQLModulers.rb);
		String attributeOwner = vcdbaRes.getLS("VC.OWNER",
				SQLModulers.rb);

		String nodeTip = "";
		ImageIcon nodeIcon = null;
		// pick the icon depending on whether the node is mounted or not
		if (Exposure.startsWith("Not")) {
			nodeIcon = new ImageIcon(this.getClass().getResource(
					"/images/sm_db.gif"));
		} else
			nodeIcon = new ImageIcon(this.getClass().getResource(
					"/images/sm_db_mount.gif"));
		String nodeSignature = SIG_VC_NODE;

		Attributes nodeAttributes = new Attributes();
		// Attribute labels come from `VC.*` resource keys, so the display order follows these
		// `addAttribute` calls.
		nodeAttributes.addAttribute(attributeName, nodeCaption);
		nodeAttributes.addAttribute(attributeID, ID);
		nodeAttributes.addAttribute(attributeSetID, SetID);
		nodeAttributes.addAttribute(attributeTimestamp, Timestamp);
		nodeAttributes.addAttribute(attributeCount, Count);
		nodeAttributes.addAttribute(attributeOriginalVolumeName,
				OriginalVolumeName);
		nodeAttributes.addAttribute(attributeDeviceName, DeviceName);
		nodeAttributes.addAttribute(attributeOriginatingMachineName,
				OriginatingMachineName);
		nodeAttributes.addAttribute(attributeServiceMachine, ServiceMachine);
		nodeAttributes.addAttribute(attributeExposure, Exposure);
		nodeAttributes.addAttribute(attributeProviderID, ProviderID);
		nodeAttributes.addAttribute(attributeAttributes, Attributes);
		nodeAttributes.addAttribute(attributeOwner, Owner);
		nodeAttributes.addAttribute(attributeExpire, expire);

		TPDtreeLeafNode leafNode = new TPDtreeLeafNode(nodeCaption, nodeTip,
				nodeIcon, nodeAttributes);
		leafNode.setObjectSignature(nodeSignature);
		return leafNode;
	}

	/**
	 * build a tree node for database
	 * 
	 * @param dbName
	 * @param dbSize
	 * @param dbIsSystemObject
	 * @param dbPrimaryFilePath
	 * @param dbOwner
	 * @return
	 */
	private TPDtreeLeafNode buildDBNode(String dbName, String dbSize,
			String dbIsSystemObject, String dbPrimaryFilePath, String dbOwner) {

		String attributeName = vcdbaRes.getLS(TREE_ATTR_NAME,
				SQLModulers.rb);
		String attributeDBSize = vcdbaRes.getLS("DB.SIZE",
				SQLModulers.rb);
		String attributeDBIsSystemObject = vcdbaRes.getLS(
				"DB.ISSYSTEMOBJECT", SQLModulers.rb);

		String attributeDBPrimaryFilePath = vcdbaRes.getLS(
				"DB.PRIMARYFILEPATH", SQLModulers.rb);

		String attributeDBSecondaryFilePath = vcdbaRes.getLS(
				"DB.SECONDARYFILEPATH", SQLModulers.rb);

		String attributeDBOwner = vcdbaRes.getLS("DB.OWNER",
				SQLModulers.rb);

		String nodeTip = "";
		// Every database leaf built here uses the same icon and `SIG_DB_NODE`, regardless of
		// whether it is a system object.
		ImageIcon nodeIcon = new ImageIcon(this.getClass().getResource(
				"/images/sm_db.gif"));
		String nodeSignature = SIG_DB_NODE;

		Attributes nodeAttributes = new Attributes();
		nodeAttributes.addAttribute(attributeName, dbName);
		nodeAttributes.addAttribute(attributeDBSize, dbSize);
		nodeAttributes.addAttribute(attributeDBIsSystemObject,
				dbIsSystemObject);
		nodeAttributes.addAttribute(attributeDBPrimaryFilePath,
				dbPrimaryFilePath);
		nodeAttributes.addAttribute(attributeDBSecondaryFilePath,
				dbPrimaryFilePath);
		nodeAttributes.addAttribute(attributeDBOwner, dbOwner);

		TPDtreeLeafNode leafNode = new TPDtreeLeafNode(dbName, nodeTip,
				nodeIcon, nodeAttributes);

		// set Object Attribute to node to identify it's original attribute.
		leafNode.setObjectSignature(nodeSignature);
		return leafNode;

	}

	/**
	 * Builds the top node
	 */
	private void buildTopNode() {

		Attributes patt = new Attributes();
		// The root's single attribute maps the name label to the product caption, the same text
		// shown as the node caption.
		patt.addAttribute(vcdbaRes.getLS(TREE_ATTR_NAME,
				SQLModulers.rb), vcdbaRes.getLS(
				"TREE.SQL_SERVER_2000_CAPTION", SQLModulers.rb));

		ImageIcon obicon = new ImageIcon(this.getClass().getResource(
				"/images/sm_sql_server.gif"));
		productNode = new TPDtreeNode(vcdbaRes.getLS(
				"TREE.SQL_SERVER_2000_CAPTION", SQLModulers.rb),
				vcdbaRes.getLS("TREE.SQL_SERVER_2000_TIP",
						SQLModulers.rb), obicon, patt);

		productNode.setObjectSignature(SIG_PRODUCT_NODE);
		// Stored in both fields; `getSQLTree` returns this one.
		sqlTree = productNode;

		GlobalData gd = GlobalData.GetInstance();
		// Published through `GlobalData` so code outside this class can reach the product root.
		gd.setTPDProductNode(sqlTree);

	}

	/**
	 * Adds a child node to the parent node and, if an attribute name is
	 * given, updates the parent's children counter.
	 * 
	 * @param childnode
	 * @param parentnode
	 * @param attrname
	 * @throws IllegalArgumentException
	 */

	@SuppressWarnings("unchecked")
	public void addNodeTo(Object childnode, TPDtreeNode parentnode,
			String attrname) throws IllegalArgumentException {
		// A `TPDtreeNode` value can be assigned to a `TPDtreeLeafNode` variable in this class, so
		// the `TPDtreeNode` test has to come first to keep branch nodes on the branch overload.
		try {
			if (childnode instanceof TPDtreeNode)
				parentnode.addChild((TPDtreeNode) childnode);
			else if (childnode instanceof TPDtreeLeafNode)
				parentnode.addChild((TPDtreeLeafNode) childnode);
			else
				throw new IllegalArgumentException(
						"leafNode object is not instance of either TPDtreeNode or TPDtreeLeafNode");

			// `attrname` is a resource key, not a label. For example, after a third child is
			// added, the label resolved from `TREE_ATTR_COUNT` gets the value 3. A null key adds
			// the child without touching any counter.
			if (attrname != null) // need to update counter
			{

				parentnode.updateValue(
						vcdbaRes.getLS(attrname, SQLModulers.rb),
						new Integer(parentnode.getChildrenCount()));
			}

		} catch (NullPointerException ne) {
			ne.printStackTrace();
		}

	}

	/**
	 * Build tree nodes based on type of node with the [caption,tip,icon]
	 * retrieved from resources properties files, and node attributes setting
	 * that read from metadata files
	 * 
	 * @param pnode
	 * @param idata
	 */

	@SuppressWarnings("unchecked")
	private void buildNodes(TPDtreeNode pnode, infoData idata) {
		ImageIcon obicon = new ImageIcon(this.getClass().getResource(
				"/images/3parsm.gif"));
		TPDtreeNode newNode = null;
		TPDtreeLeafNode newLeafNode = null;
		Attributes nodeAttributes = null;
		boolean isLeafNode = false;
		String path = null;
		boolean isReg = false;
		String iname = null;

		// Type codes handled here: 1 reuses the parent as the container of servers, 2 is a server,
		// 3 the instances group, 4 an instance, 5 the databases group plus the management
		// subtrees, and 6 a database leaf. Other codes create nothing but still run the attribute
		// loop below.
		switch (idata.getType()) {
		case 1:
			newNode = pnode;
			break;
		case 2:

			infoData x = idata.getData("Instances");
			String instanceName = null;
			// Reads the value slots at list positions 3, 7, 11 and so on as instance entries. The
			// server is built if any of them is registered, with "(local)" checked as "Default";
			// for example server SRV1 with "(local)" is checked as SRV1/Default.
			for (int i = 3; i < x.getDataList().size(); i += 4) {
				instanceName = ((infoData) x.getDataList().get(i)).getName();
				if (instanceName.equalsIgnoreCase("(local)")) {
					instanceName = "Default";
				}
				if (SQLSetting.isRegistered(serverNameList, idata.getName(),
						instanceName)) {
					isReg = true;
					break;
				}
			}

			// An unregistered server returns here, so none of its instances, databases or
			// attributes reach the tree.
			if (isReg) {
				showLoading(
						new StringBuffer(vcdbaRes.getLS("MSG.LOADING_HOST",
								SQLModulers.rb)).append(space)
								.append(idata.getName()).toString(), -1, true);
				boolean isCluster = idata.getValue("IsCluster")
						.equalsIgnoreCase("true") ? true : false;
				if (isCluster)
					obicon = new ImageIcon(this.getClass().getResource(
							"/images/cluster.gif"));
				else

					obicon = new ImageIcon(this.getClass().getResource(
							"/images/sm_host.gif"));
				nodeAttributes = new Attributes();

				nodeAttributes
						.addAttribute(
								vcdbaRes.getLS(TREE_ATTR_NAME,
										SQLModulers.rb),
								idata.getName());
				nodeAttributes
						.addAttribute(
								vcdbaRes.getLS("TREE.IS_CLUSTER",
										SQLModulers.rb), isCluster);

				newNode = new TPDtreeNode(idata.getName(), idata.getName(),
						obicon, nodeAttributes);
				newNode.setObjectSignature(SIG_SERVER_NODE);

				// A server's path is its own name, the first segment of every path beneath it.
				newNode.setHiddenObject(HIDSIG_PATH, newNode.getObjectName());
				if (idata.getValue("IsCluster").equalsIgnoreCase("true")) {
					newNode.setObjectToolTip(idata.getName() + "(Cluster)");
				}

				// No counter key is passed, so server nodes do not update a count on the product
				// root.
				addNodeTo(newNode, pnode, null);
			} else {
				return;
			}
			break;
		case 3:
			obicon = new ImageIcon(this.getClass().getResource(
					"/images/sm_instances.gif"));
			newNode = buildGenericTreeNode(idata.getName(), idata.getName(),
					SIG_INSTANCES_NODE, obicon);

			// For example, parent path "SRV1" and node name "Instances" give "SRV1->Instances".
			path = (String) pnode.getHidObjAttValue(HIDSIG_PATH) + "->"
					+ newNode.getObjectName();
			newNode.setHiddenObject(HIDSIG_PATH, path);

			addNodeTo(newNode, pnode, null);

			break;
		case 4:
			// need to check if the instance registered and find out the path of
			// the instance
			iname = idata.getName().equalsIgnoreCase("(local)") ? "Default"
					: idata.getName();
			// The first path segment is the server name, so "SRV1->Instances->Default" is checked
			// as server SRV1, instance Default. An unregistered instance returns without building
			// its subtree.
			path = (String) pnode.getHidObjAttValue(HIDSIG_PATH) + "->" + iname;
			isReg = SQLSetting.isRegistered(serverNameList,
					path.split("->")[0], iname);
			if (isReg) {
				obicon = new ImageIcon(this.getClass().getResource(
						"/images/sm_instance.gif"));
				newNode = buildGenericTreeNode(iname, iname, SIG_INSTANCE_NODE,
						obicon);
				newNode.setHiddenObject(HIDSIG_PATH, path);
				addNodeTo(newNode, pnode, TREE_ATTR_COUNT);
			} else
				return;
			break;
		// One pass creates the databases group plus two sibling management subtrees under the
		// instance. Each subtree gets an instance child and a database child, and the four fields
		// below keep the most recently built ones.
		case 5:
			obicon = new ImageIcon(this.getClass().getResource(
					"/images/sm_db_many.gif"));
			newNode = buildGenericTreeNode(idata.getName(), idata.getName(),
					SIG_DATABASES_NODE, obicon);
			path = (String) pnode.getHidObjAttValue(HIDSIG_PATH) + "->"
					+ newNode.getObjectName();
			newNode.setHiddenObject(HIDSIG_PATH, path);
			addNodeTo(newNode, pnode, TREE_ATTR_COUNT);

			// "Virtual Copy Management Top Node"
			obicon = new ImageIcon(this.getClass().getResource(
					"/images/sm_vc.gif"));
			// The type-based builder takes the caption from `TREE.VC_MANAGEMENT_NODE_CAPTION`, the
			// same resource `buildVCNodes` compares against to find this node later.
			TPDtreeNode newNode2 = buildGenericTreeNode(
					"VC_MANAGEMENT_NODE", SIG_VCMGMT_NODE, obicon);
			path = (String) pnode.getHidObjAttValue(HIDSIG_PATH) + "->"
					+ newNode2.getObjectName();
			newNode2.setHiddenObject(HIDSIG_PATH, path);

			addNodeTo(newNode2, pnode, TREE_ATTR_COUNT);

			// "Virtual Copy Management Instances Node"
			obicon = new ImageIcon(this.getClass().getResource(
					"/images/sm_vc.gif"));
			// `buildVCNodes` and `buildBkupNodes` also look for children named literally
			// "Instance" and "Database", so these captions must read those words for the lookups
			// to succeed.
			TPDtreeNode newNode21 = buildGenericTreeNode(
					"VC_MANAGEMENT_INSTANCE_NODE", SIG_VCMGMT_INST_NODE,
					obicon);
			path = (String) newNode2.getHidObjAttValue(HIDSIG_PATH) + "->"
					+ newNode21.getObjectName();
			newNode21.setHiddenObject(HIDSIG_PATH, path);

			addNodeTo(newNode21, newNode2, TREE_ATTR_COUNT);
			vcInstancesNode = newNode21;

			// "Virtual Copy Management Database Node"
			obicon = new ImageIcon(this.getClass().getResource(
					"/images/sm_vc.gif"));
			TPDtreeNode newNode22 = buildGenericTreeNode(
					"VC_MANAGEMENT_DATABASE_NODE", SIG_VCMGMT_DB_NODE,
					obicon);
			path = (String) newNode2.getHidObjAttValue(HIDSIG_PATH) + "->"
					+ newNode22.getObjectName();
			newNode22.setHiddenObject(HIDSIG_PATH, path);

			addNodeTo(newNode22, newNode2, TREE_ATTR_COUNT);
			vcDBNode = newNode22;

			// BKUP top node "Backup Management Top Node"
			obicon = new ImageIcon(this.getClass().getResource(
					"/images/sm_db_bkup_node.gif"));
			// `newNode2` is reused for the backup top node; its path is built again from the
			// instance path, not from the virtual copy node's path.
			newNode2 = buildGenericTreeNode(
					"BKUP_MANAGEMENT_NODE", SIG_BKUPMGMT_NODE, obicon);
			path = (String) pnode.getHidObjAttValue(HIDSIG_PATH) + "->"
					+ newNode2.getObjectName();
			newNode2.setHiddenObject(HIDSIG_PATH, path);

			addNodeTo(newNode2, pnode, TREE_ATTR_COUNT);

			// "Backup Management instance Node";
			obicon = new ImageIcon(this.getClass().getResource(
					"/images/sm_vc.gif"));
			TPDtreeNode newNode31 = buildGenericTreeNode(
					"BKUP_MANAGEMENT_INSTANCE_NODE", SIG_BKUPMGMT_INST_NODE,
					obicon);
			path = (String) newNode2.getHidObjAttValue(HIDSIG_PATH) + "->"
					+ newNode31.getObjectName();
			newNode31.setHiddenObject(HIDSIG_PATH, path);

			addNodeTo(newNode31, newNode2, TREE_ATTR_COUNT);
			buInstancesNode = newNode31;

			// "Backup Management Database Node";
			obicon = new ImageIcon(this.getClass().getResource(
					"/images/sm_vc.gif"));
			TPDtreeNode newNode32 = buildGenericTreeNode(
					"BKUP_MANAGEMENT_DATABASE_NODE", SIG_BKUPMGMT_DB_NODE,
					obicon);
			path = (String) newNode2.getHidObjAttValue(HIDSIG_PATH) + "->"
					+ newNode32.getObjectName();
			newNode32.setHiddenObject(HIDSIG_PATH, path);

			addNodeTo(newNode32, newNode2, TREE_ATTR_COUNT);
			buDBNode = newNode32;

			break;
		case 6:
			obicon = new ImageIcon(this.getClass().getResource(
					"/images/sm_db.gif"));
			newLeafNode = buildGenericLeafNode(idata.getName(),
					idata.getName(), SIG_DB_NODE, obicon);
			path = (String) pnode.getHidObjAttValue(HIDSIG_PATH) + "->"
					+ newLeafNode.getObjectName();
			newLeafNode.setHiddenObject(HIDSIG_PATH, path);

			addNodeTo(newLeafNode, pnode, TREE_ATTR_COUNT);
			// Keeps database leaves ordered by the case-sensitive `String.compareTo`, so "Zeta"
			// sorts before "alpha". `Comparer` casts every sibling to `TPDtreeLeafNode`.
			Collections.sort(pnode.getTreeNodeChildren(), new Comparer());
			isLeafNode = true;
		}
		try {
			// The data list alternates key and value. A `String` value becomes an attribute, and
			// an `infoData` value is recursed into with the new node as parent.
			ArrayList alist = idata.getDataList();
			String aitem = null;
			String vitem = null;
			if (alist != null) {
				for (int i = 0; i < alist.size(); i += 2) {
					if (alist.get(i + 1) instanceof String) {
						if (nodeAttributes == null)
							nodeAttributes = new Attributes();
						// For type name "server" and key "Version" the label key is
						// `"XML.INFO.SERVER.VERSION"`.
						String xN = "XML.INFO." + idata.getTypeName().toUpperCase()
								+ "." + ((String) alist.get(i)).toUpperCase();
						aitem = vcdbaRes.getLS(xN, SQLModulers.rb);
						vitem = ((String) alist.get(i + 1))
								.equalsIgnoreCase("(local)") ? "Default"
								: (String) alist.get(i + 1);

						if (((String) alist.get(i)).equalsIgnoreCase("INSTANCE"))
							System.out.println("buildNodes aitem " + aitem + " vitem:" + vitem);

						// Labels whose resource text starts with "-" are stored as hidden objects
						// instead of visible attributes.
						if (aitem.startsWith("-"))
							if (isLeafNode)
								newLeafNode.setHiddenObject(aitem, vitem);
							else
								newNode.setHiddenObject(aitem, vitem);
						else {
							// Database sizes are shown with at most two decimals, so "1024.5678"
							// becomes "1024.57". A non-numeric size throws, and the handler below
							// ends the loop.
							if (aitem != null && aitem.equals(vcdbaRes.getLS(
									"XML.INFO.DATABASE.SIZE", SQLModulers.rb))) {
								Double d = new Double(vitem);
								DecimalFormat df = new DecimalFormat("#.##");
								vitem = df.format(d).toString();
							}
							nodeAttributes.addAttribute(aitem, vitem);
						}
					} else
					// the alist.get(i+1) is an instance of infoData
					if (alist.get(i + 1) instanceof infoData && !isLeafNode) {
						buildNodes(newNode, (infoData) alist.get(i + 1));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Attributes are attached only after the child nodes are built; for type 1 this writes
		// onto the parent passed in.
		if (nodeAttributes != null)
			if (isLeafNode)
				if (newLeafNode != null)
					newLeafNode.setAttributes(nodeAttributes);
				else {
				}
			else if (newNode != null)
				newNode.setAttributes(nodeAttributes);
	}

	/**
	 * Build VC nodes
	 * 
	 * @param pnode
	 * @param alist
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public TPDtreeNode buildVCNodes(TPDtreeNode pnode, ArrayList alist) {
		// Only the result of the last `infoData` entry is returned; earlier results are discarded.
		TPDtreeNode newNode = null;

		if (alist != null) {
			for (int i = 0; i < alist.size(); i += 2) {
				if (alist.get(i + 1) instanceof infoData)
					newNode = buildVCNodes(pnode, (infoData) alist.get(i + 1));
			}
		}
		return newNode;
	}

	/**
	 * 
	 * Build the tree nodes for different VCs grouped by server, instance and
	 * database, with the VC attributes read from the repository file
	 * 
	 * @param pnode
	 * @param idata
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public TPDtreeNode buildVCNodes(TPDtreeNode pnode, infoData idata) {
		ImageIcon obicon = new ImageIcon(this.getClass().getResource(
				"/images/3parsm.gif"));
		TPDtreeNode newNode = null, vcNewNode = null;
		TPDtreeLeafNode newLeafNode = null;
		Attributes nodeAttributes = null;
		// Cleared when an existing node is reused, so repository values are then not written over
		// that node's attributes; the mount icon and tooltip checks still apply.
		boolean isNewNode = true;
		boolean isLeafNode = false;
		String cn = null;
		String path = null;
		String formattedTS = null;

		// Types 1, 7 and 10 pass through to the given node; 2–4 reuse an existing child with the
		// same name; 5 finds the virtual copy management node; 6 is a database; 8 is a timestamp
		// node; 9 is a virtual copy leaf.
		switch (idata.getType()) {
		case 1:
		case 7:
		case 10:

			newNode = pnode;
			isNewNode = false;
			break;
		case 2:
		case 3:
		case 4:
			cn = idata.getName();
			// Instance names are stored as "Default", not "(local)", so the name lookup uses the
			// same mapping.
			if (cn.equalsIgnoreCase("(local)"))
				cn = "Default";

			boolean vcInstanceNodeExists = false;
			for (int i = 0; i < pnode.getChildrenCount(); i++) {
				if (((TPDtreeNode) pnode.getChildAt(i)).getObjectName()
						.equalsIgnoreCase(cn)) {
					newNode = (TPDtreeNode) pnode.getChildAt(i);
					isNewNode = false;
					vcInstanceNodeExists = true;
					break;
				}
			}

			// When no child matches, an instance node is created but only attached under a virtual
			// copy management parent. `newNode` stays null, so the entries nested under this one
			// are not descended into.
			if (!vcInstanceNodeExists) {
				obicon = new ImageIcon(this.getClass().getResource(
						"/images/sm_vc.gif"));
				newLeafNode = buildGenericTreeNode(
						"VC_MANAGEMENT_INSTANCE_NODE", SIG_VCMGMT_INST_NODE,
						obicon);
				// Such a node's path ends in the literal "Instance" segment, whatever its caption
				// is.
				path = (String) pnode.getHidObjAttValue(HIDSIG_PATH) + "->"
						+ "Instance";
				newLeafNode.setHiddenObject(HIDSIG_PATH, path);
				if (pnode.getSignature().equals(SIG_VCMGMT_NODE)) {
					addNodeTo(newLeafNode, pnode, TREE_ATTR_COUNT);
					isNewNode = true;
				}
			}
			break;
		case 5:

			// Finds the management node by its resource caption. When none exists, `newNode` stays
			// null and this branch of the repository is skipped.
			for (int i = 0; i < pnode.getChildrenCount(); i++) {
				if (((TPDtreeNode) pnode.getChildAt(i))
						.getObjectName()
						.equalsIgnoreCase(
								vcdbaRes.getLS(
										"TREE.VC_MANAGEMENT_NODE_CAPTION",
										SQLModulers.rb))) {
					newNode = (TPDtreeNode) pnode.getChildAt(i);
					isNewNode = false;
					break;
				}
			}
			break;

		case 6:{
			obicon = new ImageIcon(this.getClass().getResource(
					"/images/sm_db.gif"));
			nodeAttributes = new Attributes();

			nodeAttributes.addAttribute(vcdbaRes.getLS(TREE_ATTR_NAME,
					SQLModulers.rb), idata.getName());

			// if the parent is the VC management node, reuse an existing
			// database node with the same name under its "Database" node

			TPDtreeNode dbRootNode = null;
			TPDtreeNode childNode = null;
			boolean dbNodeFound = false; 

			// Under a virtual copy management parent, an existing database node under its
			// "Database" child is reused, matching names without regard to case.
			if (pnode != null && pnode.getSignature().equals(SIG_VCMGMT_NODE))
			{
				TPDtreeNode temp = null;

				for (int j = 0; j < pnode.getChildrenCount(); j++) 
				{
					temp = (TPDtreeNode) pnode.getChildAt(j);
					if (temp.getObjectName().equals("Database"))
					{
						dbRootNode = temp;
						break;
					}
				}
				for(int m=0;m<dbRootNode.getChildrenCount();m++)
				{
					childNode = (TPDtreeNode)dbRootNode.getChildAt(m);
					if( childNode != null && childNode.getObjectName().equalsIgnoreCase(idata.getName()))
					{
						dbNodeFound =true;
						newNode = childNode;
						break;
					}
				}
			}

			if(!dbNodeFound)
			{

				newNode = new TPDtreeNode(idata.getName(), idata.getName(),
						obicon, nodeAttributes);

				// The path gets a "Database" segment only if it does not already end with one. For
				// example parent path "P" and database "Sales" give "P->Database->Sales", and
				// "P->Database" gives the same.
				path = (String) pnode.getHidObjAttValue(HIDSIG_PATH);
				if(!path.endsWith("->Database"))
						path=path+"->Database";
				
				path = path + "->" + newNode.getObjectName();
				newNode.setHiddenObject(HIDSIG_PATH, path);
				newNode.setObjectSignature(SIG_DB_UNDER_VC_NODE);
				TPDtreeNode dbNode = pnode;

				// check if parent node is SIG_VCMGMT_NODE
				if (dbNode.getSignature().equals(SIG_VCMGMT_NODE)) {
				        TPDtreeNode temp = null;

				        for (int j = 0; j < pnode.getChildrenCount(); j++) {
				                temp = (TPDtreeNode) pnode.getChildAt(j);
				                if (temp.getObjectName().equals("Database")) {
				                        dbNode = temp;
				                        break;
				                }
				        }
				}

				addNodeTo(newNode, dbNode, TREE_ATTR_COUNT);
			}
			break;}

		case 8:{ 
			// The raw timestamp must have at least 12 characters; the caption shows the formatted
			// form, and the raw value is kept as a hidden object.
			formattedTS = setFormattedTimestamp(idata.getName());

			obicon = new ImageIcon(this.getClass().getResource(
					"/images/sm_db.gif"));
			nodeAttributes = new Attributes();
			nodeAttributes.addAttribute(vcdbaRes.getLS(TREE_ATTR_NAME,
					SQLModulers.rb), formattedTS);
			newNode = new TPDtreeNode(formattedTS, formattedTS, obicon,
					nodeAttributes);
		

			String instanceVC = (String) idata.get("instanceVC");

			// instance level VC nodes
			if (instanceVC != null && instanceVC.equals("true")) {
				path = (String) pnode.getHidObjAttValue(HIDSIG_PATH) + "->"
						+ idata.getName();
				newNode.setHiddenObject(HIDATTR_TIMESTAMP, idata.getName());
				newNode.setHiddenObject(HIDSIG_PATH, path);
				newNode.setObjectSignature(SIG_ITS_NODE);

				// if pnode is not Instance node then we need to find it

				boolean vcManageNodeFound = false;
				for (int i = 0; i < pnode.getChildrenCount(); i++) {
					if (((TPDtreeNode) pnode.getChildAt(i))
							.getObjectName()
							.equalsIgnoreCase(
									vcdbaRes.getLS(
											"TREE.VC_MANAGEMENT_NODE_CAPTION",
											SQLModulers.rb))) {
						pnode = (TPDtreeNode) pnode.getChildAt(i);
						vcManageNodeFound = true;
						break;
					}
				}

				if (vcManageNodeFound) {
					for (int j = 0; j < pnode.getChildrenCount(); j++) {
						if (((TPDtreeNode) pnode.getChildAt(j))
								.getObjectName()
								.equalsIgnoreCase(
										vcdbaRes.getLS(
												"TREE.VC_MANAGEMENT_INSTANCE_NODE_CAPTION",
												SQLModulers.rb))) {
							pnode = (TPDtreeNode) pnode.getChildAt(j);
							break;
						}
					}
				}

				// The count is kept under the `TREE.NO_OF_VC` label, not the generic child
				// counter.
				addNodeTo(newNode, pnode, "TREE.NO_OF_VC");
				vcNewNode = newNode;
			}

			else {

				// check for a duplicate timestamp entry

				boolean childExist = false;
				// An existing child counts as a duplicate when either its caption or its
				// "Timestamp" attribute equals the raw timestamp, ignoring case. A duplicate is
				// not attached again.
				for (int k = 0; k < pnode.getChildrenCount(); k++) {
					String tsName = ((TPDtreeLeafNode) pnode.getChildAt(k))
							.getObjectName();
					String tsName2 = (String) ((TPDtreeLeafNode) pnode
							.getChildAt(k)).getAttributes().getValue(
							ATTR_TIMESTAMP);
					if (idata.getName().equalsIgnoreCase(tsName)
							|| idata.getName().equalsIgnoreCase(tsName2)) {
						childExist = true;
						break;
					}
				}

				if (!childExist) {
					path = (String) pnode.getHidObjAttValue(HIDSIG_PATH) + "->"
							+ idata.getName();
					newNode.setHiddenObject(HIDATTR_TIMESTAMP, idata.getName());
					newNode.setHiddenObject(HIDSIG_PATH, path);
					newNode.setObjectSignature(SIG_TS_NODE);
					addNodeTo(newNode, pnode, "TREE.NO_OF_VC");
				}
			}
			break;}

		case 9:

			obicon = new ImageIcon(this.getClass().getResource(
					"/images/sm_db.gif"));
			newLeafNode = buildGenericLeafNode(idata.getName(),
					idata.getName(), SIG_VC_NODE, obicon);
			path = (String) pnode.getHidObjAttValue(HIDSIG_PATH) + "->"
					+ newLeafNode.getObjectName();
			newLeafNode.setHiddenObject(HIDSIG_PATH, path);
			addNodeTo(newLeafNode, pnode, TREE_ATTR_COUNT);
			isLeafNode = true;
		}

		ArrayList alist = idata.getDataList();
		String aitem = null;
		String vitem = null;
		String mhost = null;
		String mpoint = null;

		if (alist != null) {
			for (int i = 0; i < alist.size(); i += 2) {
				// Labels come from `"XML.REPOSITORY.<TYPENAME>.<KEY>"`, the repository counterpart
				// of the `XML.INFO` keys in `buildNodes`.
				if (alist.get(i + 1) instanceof String) {
					if (isNewNode) {
						if (nodeAttributes == null)
							nodeAttributes = new Attributes();
						aitem = vcdbaRes.getLS("XML.REPOSITORY."
								+ idata.getTypeName().toUpperCase() + "."
								+ ((String) alist.get(i)).toUpperCase(),
								SQLModulers.rb);
						vitem = ((String) alist.get(i + 1))
								.equalsIgnoreCase("(local)") ? "Default"
								: (String) alist.get(i + 1);
						if (aitem.startsWith("-"))
							if (isLeafNode) {
								newLeafNode.setHiddenObject(aitem, vitem);
							} else {
								newNode.setHiddenObject(aitem, vitem);
							}
						else {
							nodeAttributes.addAttribute(aitem, vitem);
						}
					}
					// check if VC is mounted or not
					if (((String) alist.get(i)).equals("Exposure")
							&& !((String) alist.get(i + 1)).equals("Not Mounted")) {

						mhost = (String) alist.get(i + 1);
						if (mhost.equalsIgnoreCase(bkuphostname))
							mhost = "";

						obicon = new ImageIcon(this.getClass().getResource(
								"/images/sm_db_mount.gif"));

						if (isLeafNode) {
							newLeafNode.setObjectIcon(obicon);
						} else {
							newNode.setObjectIcon(obicon);
						}

					}
					if (((String) alist.get(i)).equals("MountPoint")) {

						mpoint = (String) alist.get(i + 1);
					}

					// Checked after every pair, so `Exposure` and `MountPoint` may come in either
					// order. For example host "HOSTB" and point "M:" give "Mount to HOSTB\\M:",
					// with two backslashes in the string.
					if (mhost != null && mpoint != null) {
						if (isLeafNode) {
							if (mhost.isEmpty())
								newLeafNode.setObjectToolTip("Mount to "
										+ mpoint);
							else
								newLeafNode.setObjectToolTip("Mount to "
										+ mhost + "\\\\" + mpoint);
						} else {
							if (mhost.isEmpty())
								newNode.setObjectToolTip("Mount to " + mpoint);
							else
								newNode.setObjectToolTip("Mount to " + mhost
										+ "\\\\" + mpoint);
						}
					}

				} else if (alist.get(i + 1) instanceof infoData && newNode != null && (!isLeafNode)) {
					buildVCNodes(newNode, (infoData) alist.get(i + 1));
				}
			}
		}
		// Reused nodes keep their attributes; only newly created nodes get the collected set.
		if (isNewNode && nodeAttributes != null)
			if (isLeafNode) {
				if (newLeafNode != null) {
					newLeafNode.setAttributes(nodeAttributes);
				} else {
				}
			} else {
				if (newNode != null) {
					newNode.setAttributes(nodeAttributes);
				}
			}
		// Non-null only when this call created an instance-level timestamp node; results of the
		// recursive calls are not passed up.
		return vcNewNode;
	}

	public void buildBkupNodes(TPDtreeNode pnode, ArrayList alist) {

		if (alist != null) {
			for (int i = 0; i < alist.size(); i += 2) {
				// Recurses once for each `infoData` value in the alternating key/value list.
				if (alist.get(i + 1) instanceof infoData)
					buildBkupNodes(pnode, (infoData) alist.get(i + 1));
			}
		}

	}

	public void buildBkupNodes(TPDtreeNode pnode, infoData idata) {
		ImageIcon obicon = new ImageIcon(this.getClass().getResource(
				"/images/3parsm.gif"));
		TPDtreeNode newNode = null;
		TPDtreeLeafNode newLeafNode = null;
		Attributes nodeAttributes = null;
		boolean isNewNode = true;
		boolean isLeafNode = false;
		String cn = null;
		String path = null;

		// Types 1–5 only reuse existing nodes, so a server, instance or management node missing
		// from the tree leaves `newNode` null and its subtree unbuilt. Type 6 is a database, 7 a
		// database backup and 10 an instance backup.
		switch (idata.getType()) {
		case 1:

			newNode = pnode;
			isNewNode = false;
			break;
		case 2:
		case 3:
		case 4:

			cn = idata.getName();
			if (cn.equalsIgnoreCase("(local)"))
				cn = "Default";

			for (int i = 0; i < pnode.getChildrenCount(); i++) {
				if (((TPDtreeNode) pnode.getChildAt(i)).getObjectName()
						.equalsIgnoreCase(cn)) {
					newNode = (TPDtreeNode) pnode.getChildAt(i);
					isNewNode = false;
					break;
				}
			}
			break;
		case 5:

			// find the backup management node under the instance node
			if (pnode.getSignature().equals(SIG_INSTANCE_NODE)) {
				for (int i = 0; i < pnode.getChildrenCount(); i++) {
					if (((TPDtreeNode) pnode.getChildAt(i))
							.getObjectName()
							.equals(vcdbaRes.getLS(
									"TREE.BKUP_MANAGEMENT_NODE_CAPTION",
									SQLModulers.rb))) {
						newNode = (TPDtreeNode) pnode.getChildAt(i);
						isNewNode = false;
						break;
					}
				}
			}
			break;
		case 6: {

			boolean nodeExist = false;

			// When the parent is already the database node of the same name, no node is created
			// for this entry.
			if (pnode.getSignature().equals(SIG_DB_UNDER_BKUP_NODE)
					&& pnode.getObjectName().equalsIgnoreCase(idata.getName())) {
				break;
			}
			// find the corresponding db node, if it exists
			TPDtreeNode dbRootNode = null;
			TPDtreeNode childNode = null;

			// A backup management parent is replaced by its "Database" child, and an existing
			// database node with the same name (ignoring case) is reused.
			if (pnode != null && pnode.getSignature().equals(SIG_BKUPMGMT_NODE)) 
			{
				TPDtreeNode temp = null;

				for (int j = 0; j < pnode.getChildrenCount(); j++) 
				{
					temp = (TPDtreeNode) pnode.getChildAt(j);
					if (temp.getObjectName().equals("Database")) {
						pnode = temp;
						break;
					}
				}
			}

			if (pnode != null && pnode.getSignature().equals(SIG_BKUPMGMT_DB_NODE)) {
				for (int m = 0; m < pnode.getChildrenCount(); m++) {
					childNode = (TPDtreeNode) pnode.getChildAt(m);
					if (childNode != null
							&& childNode.getObjectName().equalsIgnoreCase(
									idata.getName())) {
						nodeExist = true;
						newNode = childNode;
						break;
					}
				}
			}

			if (nodeExist == false) {
				// A database node is only created when the entry has data.
				if(idata.getDataList() != null)
				{
					obicon = new ImageIcon(this.getClass().getResource(
							"/images/sm_db.gif"));
					nodeAttributes = new Attributes();

					nodeAttributes.addAttribute(vcdbaRes.getLS(TREE_ATTR_NAME,
							SQLModulers.rb), idata.getName());

					newNode = new TPDtreeNode(idata.getName(), idata.getName(),
							obicon, nodeAttributes);

					path = (String) pnode.getHidObjAttValue(HIDSIG_PATH);
					// A path already ending in the database name is kept; one ending in "Database"
					// gets the name appended; any other gets "->Database->name" appended. For
					// example "P" becomes "P->Database->Sales".
					if(path != null && !path.endsWith(newNode.getObjectName()))
					{
						if(path.endsWith("Database"))
						{
							path = path + "->" + newNode.getObjectName();	
						}
						else
						{
							path = path + "->" + "Database" + "->" + newNode.getObjectName();
						}
					}
					newNode.setHiddenObject(HIDSIG_PATH, path);
					newNode.setObjectSignature(SIG_DB_UNDER_BKUP_NODE);

					// `pnode` was already moved to its "Database" child above when one existed, so
					// this search only runs when that earlier one found nothing.
					TPDtreeNode dbNode = pnode;

					// check if parent node is SIG_BKUPMGMT_NODE
					if (pnode.getSignature().equals(SIG_BKUPMGMT_NODE)
							&& nodeExist == false) {
						TPDtreeNode temp = null;

						for (int j = 0; j < pnode.getChildrenCount(); j++) {
							temp = (TPDtreeNode) pnode.getChildAt(j);
							if (temp.getObjectName().equals("Database")) {
								dbNode = temp;
								break;
							}
						}
					}

					addNodeTo(newNode, dbNode, TREE_ATTR_COUNT);
				}
			}
			break;
		}
		case 7: {

			String formatTS = setFormattedTimestamp(idata.getName());
			TPDtreeLeafNode temp = null;
			boolean childNodeExist = false;
			// Existing leaf captions hold formatted timestamps, so each one is converted back with
			// `SQLUtils.convertTimeStampName` before it is compared with the raw name. A match
			// creates nothing.
			for (int j = 0; j < pnode.getChildrenCount(); j++) {
				temp = (TPDtreeLeafNode) pnode.getChildAt(j);
				String tsName = SQLUtils.convertTimeStampName(temp.getObjectName());
				if (tsName.equalsIgnoreCase(idata.getName())) {
					childNodeExist = true;
					break;
				}
			}
		
			if (!childNodeExist) {
				obicon = new ImageIcon(this.getClass().getResource(
						"/images/sm_db.gif"));

				nodeAttributes = new Attributes();

				nodeAttributes.addAttribute(vcdbaRes.getLS(TREE_ATTR_NAME,
						SQLModulers.rb), formatTS);
				newLeafNode = buildGenericLeafNode(formatTS, formatTS,
						SIG_BKUP_NODE, obicon);
				path = (String) pnode.getHidObjAttValue(HIDSIG_PATH) + "->"
						+ idata.getName();
				newLeafNode.setHiddenObject(HIDATTR_TIMESTAMP, idata.getName());
				newLeafNode.setHiddenObject(HIDSIG_PATH, path);
				addNodeTo(newLeafNode, pnode, TREE_ATTR_COUNT);
				isLeafNode = true;
			}
			break;
		}

		case 10: {
			String formattedTS = setFormattedTimestamp(idata.getName());

			obicon = new ImageIcon(this.getClass().getResource(
					"/images/sm_db.gif"));
			nodeAttributes = new Attributes();
			nodeAttributes.addAttribute(vcdbaRes.getLS(TREE_ATTR_NAME,
					SQLModulers.rb), formattedTS);
			// The caption is the formatted timestamp; the path and the hidden timestamp keep the
			// raw value.
			newLeafNode = buildGenericLeafNode(formattedTS, formattedTS,
					SIG_IBKUP_NODE, obicon);

			path = (String) pnode.getHidObjAttValue(HIDSIG_PATH) + "->"
					+ idata.getName();
			newLeafNode.setHiddenObject(HIDATTR_TIMESTAMP, idata.getName());
			newLeafNode.setHiddenObject(HIDSIG_PATH, path);
			newLeafNode.setObjectSignature(SIG_IBKUP_NODE);

			// if pnode is not Instance node then we need to find it
			if (!pnode.getSignature().equals(SIG_BKUPMGMT_INST_NODE)) {
				if (buInstancesNode == null) {
					if (pnode.getSignature().equals(SIG_BKUPMGMT_INST_NODE)) {
						buInstancesNode = pnode;
					}
					else {
						boolean buManageNodeFound = false;
						if (!pnode
								.getObjectName()
								.equalsIgnoreCase(
										vcdbaRes.getLS(
												"TREE.BKUP_MANAGEMENT_NODE_CAPTION",
												SQLModulers.rb))) {
							for (int i = 0; i < pnode.getChildrenCount(); i++) {
								if (((TPDtreeNode) pnode.getChildAt(i))
										.getObjectName()
										.equalsIgnoreCase(
												vcdbaRes
														.getLS(
																"TREE.BKUP_MANAGEMENT_NODE_CAPTION",
																SQLModulers.rb))) {
									pnode = (TPDtreeNode) pnode.getChildAt(i);
									buManageNodeFound = true;
									break;
								}
							}
						} else
							buManageNodeFound = true;

						if (buManageNodeFound)
							for (int j = 0; j < pnode.getChildrenCount(); j++) {
								if (((TPDtreeNode) pnode.getChildAt(j))
										.getObjectName()
										.equalsIgnoreCase(
												vcdbaRes
														.getLS(
																"TREE.BKUP_MANAGEMENT_INSTANCE_NODE_CAPTION",
																SQLModulers.rb))) {
									buInstancesNode = (TPDtreeNode) pnode
											.getChildAt(j);
									break;
								}
							}
					}
				}

				int cCount = pnode.getChildrenCount();
				TPDtreeNode cNode = null;

				for (int x = 0; x < cCount; x++) {
					if (pnode.getChildAt(x) instanceof TPDtreeNode) {
						cNode = (TPDtreeNode) pnode.getChildAt(x);
						if (cNode
								.getObjectName()
								.equalsIgnoreCase(
										vcdbaRes.getLS(
												"TREE.BKUP_MANAGEMENT_NODE_CAPTION",
												SQLModulers.rb))) {
							TPDtreeNode temp = null;

							for (int j = 0; j < cNode.getChildrenCount(); j++) {
								temp = (TPDtreeNode) cNode.getChildAt(j);
								if (temp.getObjectName().equals("Instance")) {
									pnode = temp;
									break;
								}
							}

						}
					}
				}
			}
			addNodeTo(newLeafNode, pnode, TREE_ATTR_COUNT);
			isLeafNode = true;
		}
		}

		// Unlike the other builders, "(local)" is matched here with case-sensitive `equals`.
		ArrayList alist = idata.getDataList();
		String aitem = null;
		String vitem = null;

		if (alist != null) {
			for (int i = 0; i < alist.size(); i += 2) {
				if (alist.get(i + 1) instanceof String) {
					if (isNewNode) {
						if (nodeAttributes == null)
							nodeAttributes = new Attributes();
						aitem = vcdbaRes.getLS("XML.REPOSITORY."
								+ idata.getTypeName().toUpperCase() + "."
								+ ((String) alist.get(i)).toUpperCase(),
								SQLModulers.rb);
						vitem = ((String) alist.get(i + 1))
								.equals("(local)") ? "Default"
								: (String) alist.get(i + 1);
						if (aitem.startsWith("-"))
							if (isLeafNode)
								newLeafNode.setHiddenObject(aitem, vitem);
							else
								newNode.setHiddenObject(aitem, vitem);
						else
							nodeAttributes.addAttribute(aitem, vitem);
					}

					// check if timestamp
					if (((String) alist.get(i)).equals("VCTimestamp")
							&& isLeafNode) {
						newLeafNode.setHiddenObject(HIDATTR_TIMESTAMP,
								(String) alist.get(i + 1));
						newLeafNode.setObjectName(setFormattedTimestamp((String) alist
								.get(i + 1)));
						newLeafNode.setObjectToolTip(setFormattedTimestamp((String) alist
								.get(i + 1)));
					}

				} else if (alist.get(i + 1) instanceof infoData && newNode != null && (!isLeafNode)) {
					buildBkupNodes(newNode, (infoData) alist.get(i + 1));
				}
			}
		}
		if (isNewNode && nodeAttributes != null) {
			if (isLeafNode) {
				newLeafNode.setAttributes(nodeAttributes);
				// A backup leaf lacking the backup timestamp attribute, such as a snapshot added
				// by `mergeBackupData` as in progress, gets the animated icon. That icon's
				// observer refreshes the tree.
				if (newLeafNode.getSignature().equals(SIG_BKUP_NODE) ||
						newLeafNode.getSignature().equals(SIG_IBKUP_NODE)) {
					// a backup without a backup timestamp attribute gets the
					// in-progress icon
					Object aObj = newLeafNode
							.getObjectAttributeValue(vcdbaRes.getLS(
									"XML.REPOSITORY.SNAPSHOTS.BACKUPTIMESTAMP",
									SQLModulers.rb));
					if (aObj != null) {
					} else {
						obicon = new ImageIcon(this.getClass().getResource(
								"/images/sm_db_bkup.gif"));
						setImageObserver(obicon);
						newLeafNode.setObjectIcon(obicon);
						GlobalData gData = GlobalData.GetInstance();
						// a database backup's path names its two folders: left out, it has the
						// S->Instances->I->D->TS form that the poller reads
						gData.addNode(((String) newLeafNode.getHidObjAttValue(HIDSIG_PATH)).replace("->"
								+ vcdbaRes.getLS("TREE.BKUP_MANAGEMENT_NODE_CAPTION", SQLModulers.rb) + "->Database->", "->"), -1);
					}
				}
			} else
				 if (newNode != null && nodeAttributes!=null) {
					newNode.setAttributes(nodeAttributes);
				} else {
					// no nothing
				}
		}
	}

	// get backup management Node handler based on XML Path
	protected TPDtreeNode getBKUPMgmtNode(TPDtreeNode snode) {
		TPDtreeNode tPDNode = null;
		// Returns the first child whose name matches the backup management caption (ignoring
		// case), or null when there is none; every child is cast to `TPDtreeNode`.
		for (int i = 0; i < snode.getChildrenCount(); i++) {
			if (((TPDtreeNode) snode.getChildAt(i))
					.getObjectName()
					.equalsIgnoreCase(
							vcdbaRes.getLS(
									"TREE.BKUP_MANAGEMENT_NODE_CAPTION",
									SQLModulers.rb))) {
				tPDNode = (TPDtreeNode) snode.getChildAt(i);
				return tPDNode;
			}
		}
		return tPDNode;
	}

	// get server Node handler based on XML Path
	protected TPDtreeNode getServerNode(TPDtreeNode snode, String sName) {
		TPDtreeNode tPDNode = null;
		// Returns the first child whose name equals `sName` ignoring case, or null.
		for (int i = 0; i < snode.getChildrenCount(); i++) {
			if (((TPDtreeNode) snode.getChildAt(i)).getObjectName()
					.equalsIgnoreCase(sName)) {
				tPDNode = (TPDtreeNode) snode.getChildAt(i);
				return tPDNode;
			}
		}
		return tPDNode;
	}

	// get instance node based on XML Path
	protected TPDtreeNode getInstanceNode(TPDtreeNode snode, String iName) {
		TPDtreeNode tPDNode = null;

		// A server node is first replaced by its first child, which is taken to be the instances
		// group.
		if (snode.getSignature().equals(SIG_SERVER_NODE))
			snode = (TPDtreeNode) snode.getChildAt(0);

		for (int i = 0; i < snode.getChildrenCount(); i++) {
			if (((TPDtreeNode) snode.getChildAt(i)).getObjectName()
					.equalsIgnoreCase(iName)) {
				tPDNode = (TPDtreeNode) snode.getChildAt(i);

				return tPDNode;
			}
		}
		return tPDNode;
	}

	// get Backup Instance node
	protected TPDtreeNode getBKUPInstanceNode(TPDtreeNode snode) {
		TPDtreeNode tPDNode = null;
		// Returns the first child named by the backup management instance caption, or null.
		for (int i = 0; i < snode.getChildrenCount(); i++) {
			if (((TPDtreeNode) snode.getChildAt(i))
					.getObjectName()
					.equalsIgnoreCase(
							vcdbaRes.getLS(
									"TREE.BKUP_MANAGEMENT_INSTANCE_NODE_CAPTION",
									SQLModulers.rb))) {
				tPDNode = (TPDtreeNode) snode.getChildAt(i);
				return tPDNode;
			}
		}
		return tPDNode;
	}

	// get the backup management database root node
	protected TPDtreeNode getBKUPDBNode(TPDtreeNode snode) {
		TPDtreeNode tPDNode = null;
		// Returns the first child named by the backup management database caption, or null.
		for (int i = 0; i < snode.getChildrenCount(); i++) {
			if (((TPDtreeNode) snode.getChildAt(i))
					.getObjectName()
					.equalsIgnoreCase(
							vcdbaRes.getLS(
									"TREE.BKUP_MANAGEMENT_DATABASE_NODE_CAPTION",
									SQLModulers.rb))) {
				tPDNode = (TPDtreeNode) snode.getChildAt(i);
				return tPDNode;
			}
		}
		return tPDNode;
	}

	//get database node
	protected TPDtreeNode getBKUPDBNode(TPDtreeNode snode, String dbName) {
		TPDtreeNode tPDNode = null;
		// Returns the first child named `dbName` ignoring case, or null; a null `snode` throws.
		for (int i = 0; i < snode.getChildrenCount(); i++) {
			if ((((TPDtreeNode) snode.getChildAt(i)).getObjectName().equalsIgnoreCase(dbName))
					) {
				tPDNode = (TPDtreeNode) snode.getChildAt(i);
				return tPDNode;
			}
		}
		return tPDNode;
	}

	/**
	 * Builds the server, virtual copy and backup nodes under the given node
	 * 
	 * @param s
	 * @param forceRegister
	 */
	public void buildChildrenNodes(TPDtreeNode s, boolean forceRegister)
	{
		// The path and root are set before the list and tree builders run, since each of them
		// reads these fields.
		XMLPath = SQLUtils.getPath();
		productNode = s;
		buildSQLServerList(forceRegister);
		buildSQLServerTree();
		buildVirtualCopiesTree();
		buildBackupTree();
	}

	private void testGetServerInfo() {
		System.out.println("entering testGetServerInfo() ... ");

		// Prints the freshly discovered server list to standard output.
		List<Object[]> slist = SQLUtils.generateServerNameList();
		printServerList(slist);
	}

	/**
	 * print server list
	 */
	@SuppressWarnings("unchecked")
	public void printServerList(List<Object[]> slist) {
		Object[] rec = null, irec = null;
		Boolean isReg = null;
		String serverName = null;
		List<Object[]> instanceList = null;
		if (slist != null) {
			for (int i = 0; i < slist.size(); i++) {
				rec = slist.get(i);
				// Reads slot 0 as the registered flag, slot 1 as the server name and slot 2 as a
				// list of records, printing element 1 of each record.
				isReg = (Boolean) rec[0];
				serverName = (String) rec[1];
				instanceList = (List<Object[]>) rec[2];

				System.out.println("Server Name[" + i + "] = [" + serverName
						+ "](" + isReg + ")");
				if (instanceList != null)
					for (int j = 0; j < instanceList.size(); j++) {
						irec = instanceList.get(j);
						System.out.println("     instance Name[" + j + "] = ["
								+ irec[1] + "]");
					}
			}
		} else
			System.out.println("printServerList()--> slist = null");

	}

	/**
	 * Builds all child nodes of the top node
	 */
	private void buildChildrenNodes() {
		// Each message replaces the previous splash text, since `wipe` is true.
		showLoading(vcdbaRes.getLS("MSG.LOADING_PATH", SQLModulers.rb), -1,
				true);
		XMLPath = SQLUtils.getPath();
		showLoading(vcdbaRes.getLS("MSG.LOADING_SERVERLIST", SQLModulers.rb),
				-1, true);

		buildSQLServerList();
		buildSQLServerTree();
		buildVirtualCopiesTree();
		buildBackupTree();
	}

	/**
	 * 
	 * return: each entry is like [Boolean isRegistered, String serverName,
	 * String instanceName, Integer flag]
	 * 
	 */
	public List<Object[]> getSQLServerList(boolean refresh) {
		List<Object[]> retval = null;
		SQLSetting ss = SQLSetting.getInstance();
		Object[] values = null;
		if (refresh) {
			// 1. generate the entire new list
			retval = SQLUtils.generateServerNameList();

			// Entries are "server/instance" strings; each must contain "/", because
			// `split("/")[1]` is read below.
			List<String> slist = ss.refreshRegServerNameList(); // refresh
																// master list

			// 2. mark previous registered and set them to 1
			for (int i = 0; (retval != null) && i < retval.size(); i++) {
				values = retval.get(i);
				if (ss.isServerRegistered((String) values[1] + "/"
						+ (String) values[2])) {
					values[0] = new Boolean(true);
					values[3] = new Integer(1);
				}
			}

			// 3. add registered servers missing from the generated list
			boolean found = false; // flag to check if found
			String sname = null, fullName = null, instanceName = null, instance = null;

			for (int i = 0; i < slist.size(); i++) {
				fullName = slist.get(i); // get full name
				sname = slist.get(i).split("/")[0]; // get the server name
				instance = slist.get(i).split("/")[1]; // get the instance name
				found = false;
				for (int j = 0; (retval != null) && j < retval.size(); j++) {
					values = retval.get(j);
					instanceName = (String) values[1] + "/" + (String) values[2];
					System.out.println("SQLBaseNode getSQLServerList"
							+ instanceName);

					// Matching ignores case. For example, a registered "SRV2/Default" that was not
					// discovered is added as `[true, "SRV2", "Default", 1]`.
					if (fullName.equalsIgnoreCase(instanceName)) {
						found = true;
						break;
					}
				}

				if (!found) {// add to retval
					values = new Object[4];
					values[0] = new Boolean(true);
					values[1] = new String(sname);
					values[2] = instance;
					values[3] = new Integer(1);
					retval.add(values);
				}
			}
		} else {
			System.out.println("getSQLServerList() --> not refresh");
			// load the saved server list
			retval = ss.loadServerList();
		}

		return retval;
	}

	private void buildSQLServerList() {
		// The system property forces the registration dialog on every load. Without it, the dialog
		// is forced only when no servers are registered yet.
		if (System.getProperty("vcdbaSQL.forceRegister") != null)
			buildSQLServerList(true);
		else {
			SQLSetting ss = SQLSetting.getInstance();
			int reglen = ss.getNumberOfServers();
			if (reglen == 0)
				buildSQLServerList(true);
			else
				buildSQLServerList(false);
		}
	}

	private void buildSQLServerList(boolean forceRegister) {
		SQLSetting ss = SQLSetting.getInstance();

		if (forceRegister) {
			// Passing `true` here triggers a full discovery and merge before the dialog shows the
			// list.
			serverNameList = getSQLServerList(forceRegister);

			serverReg = new SQLServerRegisterMain(vcdbaView.getFrame(), null,
					serverNameList);

			// check which button closed the registration dialog
			short p = serverReg.whichButtonIsPressed();

			// Any result other than 5 is treated as a confirmed dialog: the table is applied,
			// metadata is generated, and the list is saved and stored.
			if (p != 5)
			{
				// update the server list from the dialog
				serverReg.updateTable();
				// The file name looked up here is not used.
				vcdbaRes.getLS(
						"XML.SQLSERVERINFO_XML_FILENAME", SQLModulers.rb);
				SQLUtils.generateServerInfo(ss, serverNameList, serversOnTree,
						pNode);
				// Tells `buildSQLServerTree` that metadata was just generated, so a missing file
				// is not regenerated a second time.
				connected2Servers = true;
				// save server name list
				ss.saveServerList(serverNameList);
				ss.storeSettings();
			}
		}
		// The list is always reloaded from the saved settings, so later steps see the stored state
		// whether or not the dialog ran.
		serverNameList = ss.loadServerList();
	}

	/**
	 * Build the server tree
	 */
	private void buildSQLServerTree() {
		buildSQLServerTree(null);
	}

	/**
	 * Build server tree from the server info metadata file, optionally only
	 * for the given keys
	 * 
	 * @param keys
	 */
	public void buildSQLServerTree(String keys) {
		String xmlFileName = vcdbaRes.getLS("XML.SQLSERVERINFO_XML_FILENAME",
				SQLModulers.rb);
		SQLXMLFileReader fReader = null;
		boolean rebuildXMLFile = false;

		vcdbaCommon.displayWaitCursor(vcdbaView.getFrame());

		try {
			// A missing file marks the metadata for one regeneration attempt; other read errors
			// are only printed and leave `fReader` null, so no nodes are built.
			fReader = new SQLXMLFileReader(XMLPath + xmlFileName);
		} catch (FileNotFoundException fnfe) {
			Debug.println(this.getClass().getName(),
					"***** DEBUG:> XML file not found and need to rebuild");
			rebuildXMLFile = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// After regenerating, the file is opened again; if that also fails, the tree stays without
		// server nodes.
		if (rebuildXMLFile && !connected2Servers) {
			try {
				SQLSetting.getInstance();
				SQLUtils.generateServerInfo(null, serverNameList, pNode);
				fReader = new SQLXMLFileReader(XMLPath + xmlFileName);
				connected2Servers = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (fReader != null) {
			fReader.parseServerInfoFile();
			infoData item = null;
			if (keys == null) {
				item = fReader.getServersInfo();
				buildNodes(productNode, item);
			} else {
				item = fReader.getServerData(keys);
				ArrayList itemlist = item.getDataList();
				for (int i = 0; i < itemlist.size(); i++) {
					if (itemlist.get(i) instanceof infoData) {
						buildNodes(productNode, (infoData) itemlist.get(i));
					}

				}
			}
		}

		vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());

	}

	/**
	 * read virtual copies under specific server
	 * 
	 * @param sn
	 */
	private void buildVirtualCopiesTree(String sn) {
		buildVirtualCopiesTree(sn, null);
	}

	/**
	 * build VCTree
	 * 
	 * @param sn
	 * @param keys
	 */
	public void buildVirtualCopiesTree(String sn, String keys) {
		// Each server has its own repository file. A read error such as a missing file is printed,
		// and that server gets no virtual copy nodes.
		String xmlFileName = SQLUtils.getServerRepositoryName(sn);
		try {
			SQLXMLFileReader fReader = new SQLXMLFileReader(xmlFileName);

			fReader.parseServerRepositoryFile();
			infoData item = null;
			if (keys == null) {
				item = fReader.getRepositoryInfo();
				buildVCNodes(productNode, item);
			} else {
				item = fReader.getRepositoryData(keys);
				ArrayList itemlist = item.getDataList();
				for (int i = 0; i < itemlist.size(); i++) {
					if (itemlist.get(i) instanceof infoData) {
						buildVCNodes(productNode, (infoData) itemlist.get(i));
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * build Virtual Copies Tree
	 */
	private void buildVirtualCopiesTree() {
		Object[] values = null;

		// Runs once for each registered entry, so a server listed with several instances has its
		// repository read again. The lookups for existing nodes in `buildVCNodes` then find nodes
		// made by the earlier pass.
		if (serverNameList != null)
			for (int i = 0; i < serverNameList.size(); i++) {
				values = (Object[]) serverNameList.get(i);
				if (((Boolean) values[0]).booleanValue())
					buildVirtualCopiesTree((String) values[1]);
			}
	}

	/**
	 * build backup repository tree
	 * 
	 * @param sn
	 */
	private void buildBackupTree(String sn) {
		buildBackupTree(sn, null);
	}

	/**
	 * Builds the backup nodes of a server, merging in backups that are still
	 * in progress
	 * 
	 * @param sn
	 * @param keys
	 */
	public void buildBackupTree(String sn, String keys) {
		vcdbaCommon.displayWaitCursor(vcdbaView.getFrame());

		String xmlFileName = SQLUtils.getBkupRepositoryName(sn);
		try {
			SQLXMLFileReader fReader = new SQLXMLFileReader(xmlFileName);

			fReader.parseBkupRepositoryFile();
			vLog.logMsg(5,this.getClass().toString(),"buildBackupTree with all null");
			
			// In-progress backups come back as strings of the form
			// "server->instance->database->timestamp" and are merged into the repository data
			// before the nodes are built.
			String[] bip = SQLUtils.getBackupStatus(null, null, null, null);
			infoData item = fReader.getBkupRepositoryInfo();
			infoData	backMergeItem = null; 
			// This local hides the `pNode` field. It starts at the root and is narrowed to a
			// backup subtree node when exactly one in-progress backup names a database.
			TPDtreeNode pNode = productNode;
			boolean addBKUPNodeAgain=false;
			
			String sName = null,iName="Default",dbName=null;
			
			
			if (bip != null) {
				item = mergeBackupData(item, bip);

				if (bip != null && bip.length > 0)
				{
					if (bip.length == 1)
					{
						// Only a single in-progress entry is parsed. For example
						// "SRV1->(local)->Sales->123456789012" gives server SRV1, instance Default
						// (unchanged from its initial value) and database Sales.
						String[] k = bip[0].split("->");
						if (k.length > 1)
							sName = k[0];// server name

						if (k.length > 1 && k[1] != null
								&& !k[1].equalsIgnoreCase("(local)"))
							iName = k[1];// instance name
						if (k.length == 4) 
							dbName = k[2];
					}

					if (dbName == null || dbName.length() == 0) 
						pNode = productNode;// no database, show server and
											// instance level backups

					else if (item.getType() == 6 || item.getType() == 9) 
					{

						// The walk from the root goes server, instance, backup management, backup
						// database group. A null at any step leaves `pNode` null and schedules the
						// retry below.
						if (pNode.getSignature().equals(SIG_PRODUCT_NODE)) 
						{
							pNode = getServerNode(productNode, sName);
							pNode = getInstanceNode(pNode, iName);
							pNode = getBKUPMgmtNode(pNode);
							pNode = getBKUPDBNode(pNode);
						} 
						else if (pNode.getSignature().equals(SIG_INSTANCE_NODE))
						{
							pNode = getBKUPMgmtNode(productNode);
							pNode = getBKUPDBNode(pNode);
							pNode = getBKUPDBNode(pNode, dbName);
						}
						else if (pNode.getSignature().equals(SIG_INSTANCES_NODE)) 
						{
							pNode = getInstanceNode(productNode, iName);
							pNode = getBKUPMgmtNode(pNode);
							pNode = getBKUPDBNode(pNode);
							pNode = getBKUPDBNode(pNode, dbName);
						}

						if (pNode == null) 
						{
							addBKUPNodeAgain = true;
							backMergeItem = item;
						}
					}
					if (pNode != null && !pNode.getSignature().equals(SIG_PRODUCT_NODE)) 
					{
						// A type 10 item under the backup database group and a type 6 item under
						// the backup instance node are skipped.
						if (pNode.getSignature().equals(SIG_BKUPMGMT_DB_NODE) && item.getType() == 10) 
						{
						}
						else if (pNode.getSignature().equals(SIG_BKUPMGMT_INST_NODE) && item.getType() == 6) 
						{
						}
						else 
						{
							buildBkupNodes(pNode, item);
						}
					}

				}

			}

			// Without keys the merged data is built from `pNode`. The data is printed to standard
			// output when that is still the product root.
			if (keys == null) 
			{
				if (pNode.getSignature().equals(SIG_PRODUCT_NODE))
					item.printData();
				buildBkupNodes(pNode, item);
			} 
			else 
			{// only build the backup data for the given keys
				item = fReader.getBkupRepositoryData(keys);
				ArrayList itemlist = item.getDataList();
				if (itemlist != null) 
				{
					for (int i = 0; i < itemlist.size(); i++) 
					{
						if (itemlist.get(i) instanceof infoData) 
						{
							buildBkupNodes(productNode, (infoData) itemlist .get(i));
						}
					}
				}
			}
			// The retry runs after the main build, when the database node it needs may exist. It
			// only handles roots that are instance or instances nodes.
			if (addBKUPNodeAgain) 
			{//for VC and DB,  adding the backup under Database node if not found

				item =backMergeItem;
				if (item != null
						&& (item.getType() == 6 || item.getType() == 9)) {
					
					if (productNode.getSignature().equals(SIG_INSTANCE_NODE))
					{
						pNode = getBKUPMgmtNode(productNode);
						pNode = getBKUPDBNode(pNode);
						pNode = getBKUPDBNode(pNode, dbName);
					} 
					else if (productNode.getSignature().equals(SIG_INSTANCES_NODE))
					{
						pNode = getInstanceNode(productNode, iName);
						pNode = getBKUPMgmtNode(pNode);
						pNode = getBKUPDBNode(pNode);
						pNode = getBKUPDBNode(pNode, dbName);
					}
					if (pNode != null && !pNode.getSignature().equals(SIG_PRODUCT_NODE))
						buildBkupNodes(pNode, item);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached even after an exception, since the handler above does not rethrow.
		vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
	}

	/**
	 * Build backup repository tree nodes for all servers and instances
	 */
	private void buildBackupTree() {
		Object[] values = null;

		if (serverNameList != null) {
			for (int i = 0; i < serverNameList.size(); i++) {
				values = (Object[]) serverNameList.get(i);
				// Only registered entries are processed, once per entry as for virtual copies.
				if (((Boolean) values[0]).booleanValue()) {
					buildBackupTree((String) values[1]);
				}
			}
		}
	}

	/*
	 * merge backup nodes on tree browser of product and the backup
	 * (1)
	 * create/check instance
	 * (2) create/check databases
	 * (3) create/check db
	 * (4) create/add snapshot node
	 */
	public infoData mergeBackupData(infoData item, String[] bip) {
		infoData newItem = null, dItem = null, tItem = null;

		String insname = null, dbname = null, tsname = null;
		// Lookup path into the server data: server, "Instances", instance and "Databases".
		String[] keys = new String[4];
		keys[1] = new String("Instances");
		keys[3] = new String("Databases");

		for (int i = 0; i < bip.length; i++) 
		{
			// An earlier instance-level entry shrinks `keys` to three slots; this restores the
			// four-slot path for the next entry.
			if(keys.length == 3)
			{
				keys = new String[4];
				keys[1] = new String("Instances");
				keys[3] = new String("Databases");
			}
			
				
			// Every entry must have four "->" parts. "S->I->->TS" gives an empty database, which
			// makes this an instance-level backup looked up with three keys.
			String[] bips = bip[i].split("->");
			keys[0] = bips[0];//server
			keys[2] = bips[1];//Inst
	
			insname = bip[i].split("->")[1];
			dbname = bip[i].split("->")[2];
			tsname = bip[i].split("->")[3];
			
			if (dbname == null || dbname.length() == 0) {
				String[] tempKey = new String[3];
				tempKey[0] = keys[0];
				tempKey[1] = keys[1];
				tempKey[2] = keys[2];
				keys = tempKey;
			}
			
			System.out.println("dbname = [" + dbname + "], tsname = [" + tsname + "]");

			newItem = infoData.getData(item, keys, 0);

			if (newItem != null) 
			{
				System.out.println("mergeBackupData(): found instance: [" + keys[0] + "],[" + keys[1] + "],[" + keys[2] + "]");
				newItem.printData();

				// With a database, the search goes into that database; without one, the snapshot
				// is attached to the instance entry itself.
				if (dbname != null && dbname.length() != 0) {dItem = newItem.getData(dbname);}
				else	{dItem = newItem;}// only go to this branch when "instance is In backup"

				if (dItem != null) 
				{
					tItem = dItem.getData(tsname);
					// A snapshot not yet in the data is added as type 7, or type 10 for instance
					// level, marked in progress. An existing snapshot's data is cleared and
					// replaced with the in-progress values.
					if (tItem == null) 
					{
						if (dbname != null && dbname.length() != 0) {tItem = new infoData(7);} 
						else 					{	tItem = new infoData(10);}
						tItem.setName(tsname);
						tItem.add("VCTimestamp", tsname);
						tItem.add("BackupStatus",vcdbaRes.getLS("LB.IN_PROGRESS", SQLModulers.rb));
						dItem.add("Snapshots", tItem);
					} 
					else 
					{
						tItem.clearData();
						tItem.setName(tsname);
						tItem.add("VCTimestamp", tsname);
						tItem.add("BackupStatus",vcdbaRes.getLS("LB.IN_PROGRESS", SQLModulers.rb));
					}
				} 
				else 
				{
					// When the database is missing from the data, a type 6 database entry and its
					// in-progress type 7 snapshot are added.
					if (dbname != null && dbname.length() != 0) 
					{
						// add database node
						dItem = new infoData(6);
						dItem.setName(dbname);
						dItem.add("Name", dbname);
						newItem.add("Database", dItem);
						// add snapshot node
						tItem = new infoData(7);
						tItem.setName(tsname);
						tItem.add("VCTimestamp", tsname);
						tItem.add("BackupStatus",vcdbaRes.getLS("LB.IN_PROGRESS", SQLModulers.rb));
						dItem.add("Snapshots", tItem);
					} 
					else 
					{// instance level backup
						
							dItem = new infoData(10);
							dItem.setName(tsname);
							dItem.add("VCTimestamp", tsname);
							dItem.add("BackupStatus",vcdbaRes.getLS("LB.IN_PROGRESS", SQLModulers.rb));
						
					}

					System.out.println("After adding database ................... ");
					newItem.printData();
				}
			} 
			else 
			{
				System.out.println("mergeBackupData(): NOT found instance: [" + keys[0] + "],[" + keys[1] + "],[" + keys[2] + "],["	+ (keys.length > 3 ? keys[3] : "") + "],[" + "]");
			}
		}

		item.printData();
		// The same `item` is changed in place and returned.
		return item;
	}

	private void showLoading(String text, int flag, boolean wipe) {
		// Appends " text ..." to the shared splash buffer; `wipe` clears the buffer first, and
		// `flag` is not read.
		int len = TpdSplashScreen.loadingText.length();
		if (wipe) // wipe info
		{
			TpdSplashScreen.loadingText.delete(0, len);
		}
		TpdSplashScreen.loadingText.append(space).append(text).append(" ...");
	}

	private void showLoading(StringBuffer text, int flag, boolean wipe,
			boolean cleanbuf) {
		showLoading(text.toString(), flag, wipe);
		// When `cleanbuf` is set, the caller's buffer is emptied after its text is shown.
		if (cleanbuf) {
			text.delete(0, text.length());
		}
	}

	private String setFormattedTimestamp(String timestamp) {

		// Needs at least 12 characters and formats them in pairs, so "123456789012" becomes
		// "12/34/56 78:90:12"; a shorter string throws `StringIndexOutOfBoundsException`.
		String retval = new String(timestamp.substring(0, 2) + "/"
				+ timestamp.substring(2, 4) + "/" + timestamp.substring(4, 6)
				+ " " + timestamp.substring(6, 8) + ":"
				+ timestamp.substring(8, 10) + ":"
				+ timestamp.substring(10, 12));
		return retval;

	}

	/**
	 * Orders tree leaves by caption with case-sensitive `compareTo`; each compared element must be
	 * a `TPDtreeLeafNode`.
	 */
	class Comparer implements Comparator {
		public int compare(Object t1, Object t2) {
			TPDtreeLeafNode tpd1 = (TPDtreeLeafNode) t1;
			TPDtreeLeafNode tpd2 = (TPDtreeLeafNode) t2;
			return tpd1.getObjectName().compareTo(tpd2.getObjectName());

		}

	}

	/**
	 * Field initializers run before any constructor body, so this is false when the first build
	 * step begins. `buildSQLServerList(true)` sets it once the dialog has generated metadata.
	 */
	private boolean connected2Servers = false;
}
