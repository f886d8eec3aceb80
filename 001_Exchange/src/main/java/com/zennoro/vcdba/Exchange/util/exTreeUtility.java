/*
 * Builds command lines for the hprmcli exch tool from nodes of a Swing tree view, and caches
 * settings read from the Windows registry. Most builders take a DefaultMutableTreeNode whose user
 * object is a TPDtreeNode or TPDtreeLeafNode. They read hidden attributes such as "host", "path"
 * and "exch version", then choose between an -mdb form (version 14 or more) and a server plus
 * storage-group form. Tree helpers walk up the parents by signature string to find host,
 * storage-group and domain nodes, which the builders use to append domain options. Static mutable
 * fields hold lazily loaded registry values and an active-node table, and nothing synchronizes
 * access to them.
 */
package com.zennoro.vcdba.Exchange.util;

import com.zennoro.vcdba.Exchange.objects.vcdbaExchangeServer;
import com.zennoro.vcdba.Exchange.objects.vcdbaMailboxDB2010;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.Exchange.vcdba_Native;
import com.zennoro.vcdba.console.registry.Registry;
import com.zennoro.vcdba.console.thread.CLIdispatch;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public class exTreeUtility {
	/**
	 * Set only by pathReset, from the last line of the "hprmcli exch xml" output; it stays null
	 * until that succeeds and keeps its old value when a later run fails.
	 */
	public static String XMLPath = null;

	public static String NONOTIFY = " -nonotify ";

	/**
	 * Latch for isExchange2007, so the system property is read only on the first call.
	 */
	public static boolean exchangeVersionChecked = false;

	/**
	 * Cached result of isExchange2007; it stays false until that method has run once.
	 */
	public static boolean is64BitEnv = false; // default

	/**
	 * Lazy cache for getVersion; it is reread from the registry whenever it is null or empty.
	 */
	public static String Version = null;

	/**
	 * Lazy cache for getBuild; a failed read leaves it empty, so the next call tries again.
	 */
	public static String Build = null;

	/**
	 * The option suffixes below begin with a space so they can be appended directly to a command
	 * that is being built.
	 */
	public static String LCR = " -lcr";

	public static String CCR = " -ccr";

	public static String ACTIVE = " -active";

	public static String PASSIVE = " -passive";

	public static String PASSIVE_ACTIVE = " -both";

	/**
	 * Lazy cache for getInstallPath, which getEmailConfigPath uses to locate config files.
	 */
	public static String installPath = null;

	/**
	 * Cached registry result for is2007Installed; a null or empty value makes the next call query
	 * again.
	 */
	public static String is2007Installed = null;

	public static String is2010Installed = null;

	/**
	 * Maps a lowercased server name to a Hashtable that maps a lowercased storage-group name to a
	 * lowercased active node; it is null until the first updateActiveTable call.
	 */
	public static Hashtable activeTable = null;

	/**
	 * Single shared native helper, used only by isPromotableVC on 64-bit JVMs.
	 */
	private static vcdba_Native _native = new vcdba_Native();

	/**
	 * Shared mailbox table; setMailboxDAG replaces the reference instead of merging into it.
	 */
	private static Hashtable mailboxDAG = new Hashtable();

	/**
	 * Localized label for the local domain; every domain helper treats a name equal to it like an
	 * empty name and emits no domain option.
	 */
	public static final String LOCAL_DOMAIN = vcdbaRes.getLS(
			"LB.LOCAL_DOMAIN", vcdbaExModulers.rb);

	public static final String DOMAIN_COMMAND_OPTION = " -domain ";

	public static final String DOMAIN_HOST_COMMAND_OPTION = " -domainhost ";

	/**
	 * The value -1 means "not read yet"; getTraceLevel loads it from the registry on first use and
	 * keeps retrying while it stays negative.
	 */
	public static int traceLevel = -1;

	/**
	 * An empty string means "not loaded"; getGUILog fills it from the registry.
	 */
	public static String GUILog = "";

	/**
	 * Placeholder name that getDAGName returns for databases that are not remote copies in an
	 * availability group.
	 */
	public static final String DAG_DUMP_NODE = vcdbaRes.getLS(
			"TREE.ATTR_MAILBOX_2010", vcdbaExModulers.rb);

	// Constants for parsing the Exchange email configuration XML file
	public static final String XML_EMAIL_CONFIG_TAG_CONFIG = "config";

	public static final String XML_EMAIL_CONFIG_TAG_MAILSERVER = "mailserver";

	public static final String XML_EMAIL_CONFIG_ATTR_TYPE = "type";

	public static final String XML_EMAIL_CONFIG_ATTR_INSTANCE = "instance";

	public static final String XML_EMAIL_CONFIG_ATTR_SERVER = "server";

	public static final String XML_EMAIL_CONFIG_TAG_SSL = "ssl";

	public static final String XML_EMAIL_CONFIG_TAG_PORT = "port";

	public static final String XML_EMAIL_CONFIG_TAG_PASSWORD = "password";

	public static final String XML_EMAIL_CONFIG_TAG_NAME = "name";

	public static final String XML_EMAIL_CONFIG_TAG_SENDER = "sender";

	public static final String XML_EMAIL_CONFIG_TAG_RECEIVER = "receiver";

	public static final String XML_EMAIL_CONFIG_TAG_OPERATIONS = "operations";

	public static final String XML_EMAIL_CONFIG_TAG_OPERATION = "operation";

	public static final String XML_EMAIL_CONFIG_TAG_SEVERITIES = "severities";

	public static final String XML_EMAIL_CONFIG_TAG_SEVERITY = "severity";

	public static final String XML_EMAIL_CONFIG_ATTR_NAME = "name";

	// RMEXCH cli constants
	private static final String RMEXCH_CLI_BE_OPTION = " -be "; // backup via BE

	private static final String RMEXCH_CLI_RESTORE_CMD = "hprmcli exch restore ";

	private static final String RMEXCH_CLI_BACKUP_CMD = "hprmcli exch backup ";

	private static final String RMEXCH_CLI_SERVER_OPTION = " -s "; // server name

	private static final String RMEXCH_CLI_MDB_OPTION = " -mdb ";

	private static final String RMEXCH_CLI_TIMESTAMP_OPTION = " -t "; // timestamp

	private static final String RMEXCH_CLI_STORAGE_GROUP_OPTION = " -g "; // storage group

	private static final String RMEXCH_CLI_ALT_LOCATION_OPTION = " -a "; // alternate location

	private static final String RMEXCH_CLI_VALIDATION_SERVER_OPTION = " -vs "; // validation server

	private static final String RMEXCH_CLI_BE_MEDIA_SERVER_OPTION = " -mediaserver "; // BE media server

	private static final String RMEXCH_CLI_BE_DEVICE_OPTION = " -device "; // BE device

	private static final String RMEXCH_CLI_REMOVE_OPTION = " -remove "; // remove flag

	private static final String RMEXCH_CLI_DEFER_OPTION = " -defer "; // defer validation

	private static final String RMEXCH_CLI_ACTIVE_NODE_OPTION = " -active "; // backup from the active node

	private static final String RMEXCH_CLI_PASSIVE_NODE_OPTION = " -passive "; // backup from the passive node

	private static final String RMEXCH_CLI_MOUNT_POINT_OPTION = " -mp "; // mount point

	/**
	 * Prints the two-level active table to stdout, one server line followed by indented storage
	 * group and active node pairs; Hashtable enumeration order is unspecified, so the output order
	 * can change between runs.
	 */
	public static void printActiveTable() {
		if (activeTable != null) {
			Enumeration e = activeTable.keys();
			String serverName = null;
			while (e.hasMoreElements()) {
				serverName = (String) e.nextElement();
				System.out.println("Server is:" + serverName);
				Hashtable table = (Hashtable) activeTable.get(serverName);
				Enumeration e1 = table.keys();
				String sgName = null;
				while (e1.hasMoreElements()) {
					sgName = (String) e1.nextElement();
					System.out.println("\tSG:" + sgName + " activeNode:"
							+ table.get(sgName));
				}

			}

		}
	}

	/**
	 * Get DAG name from DB object<br>
	 * Case 1: master type is Database Availability Group and replication type
	 * is remote --> return DAG name. Case 2: other case --> return DAG
	 * footnote
	 */
	public static String getDAGName(vcdbaMailboxDB2010 db) {
		String dagName = null;
		String masterType = db.GetMasterType();
		String replicationType = db.GetReplicationType();
		// Logs the database details to stdout on every call.
		System.out.println("MB name:" + db.GetName() + " MasterType:"
				+ masterType + " replication Type:" + replicationType
				+ " DatabaseAvailabilityGroup:"
				+ db.GetMasterServerOrAvailabilityGroup());

		// Both checks ignore case, and a null master or replication type falls to the placeholder;
		// for example type "databaseavailabilitygroup" with replication "Remote" returns the group
		// name, while replication "local" returns DAG_DUMP_NODE.
		if (masterType != null
				&& masterType.equalsIgnoreCase("DatabaseAvailabilityGroup")
				&& replicationType != null
				&& replicationType.equalsIgnoreCase("remote")) {
			dagName = db.GetMasterServerOrAvailabilityGroup();
		} else {
			dagName = DAG_DUMP_NODE;
		}
		return dagName;
	}

	/**
	 * Replaces the whole storage-group table of one server with the given "<group>|<node>"
	 * entries, so groups missing from the array are forgotten. A null or empty array only removes
	 * the server's entry. For example {"SG1|NodeA", "bad", "|x", "SG2|"} stores sg1->nodea and
	 * sg2->"" and skips the other two. A null serverName throws NullPointerException.
	 */
	public static void updateActiveTable(String serverName, String[] sgActive) {
		if (activeTable == null) {
			activeTable = new Hashtable();
		}
		// The old entry is removed first so that an empty array leaves no stale table behind.
		if (activeTable.containsKey(serverName.toLowerCase())) {
			activeTable.remove(serverName.toLowerCase());
		}
		if (sgActive != null && sgActive.length > 0) {
			Hashtable table = new Hashtable();
			for (int i = 0; i < sgActive.length; i++) {
				// entries have the form "<storage group>|<active node>"
				int idx = sgActive[i].indexOf('|');
				// idx > 0 skips entries with no separator and entries whose group name would be
				// empty.
				if (idx > 0) {
					String sg = sgActive[i].substring(0, idx);
					String node = "";
					// A separator at the very end yields an empty active node instead of failing.
					if (sgActive[i].length() > idx + 1) {
						node = sgActive[i].substring(idx + 1);
					}
					table.put(sg.toLowerCase(), node.toLowerCase());
				}

			}
			activeTable.put(serverName.toLowerCase(), table);
		}
		return;
	}

	// //////////////////////////////////////////////////////////////////////
	// Returns true if the MBVC node can be promoted
	// ////////////////////////////////////////////////////////////////////////
	public static boolean isPromotableMBVC(TPDtreeNode mbRepoNode) {
		// Every attribute is read up front, and any of them can be null when the node never
		// received it.
		String exVer = (String) mbRepoNode.getHidObjAttValue("exch version");
		String masterType = (String) mbRepoNode
				.getHidObjAttValue("MasterType");
		String publishingServer = (String) mbRepoNode
				.getHidObjAttValue("originhost");
		String activeServer = (String) mbRepoNode
				.getHidObjAttValue("ActiveServer");
		boolean promotable = true;
		// Database-group nodes at version 14 or more are judged by comparing the publishing host
		// with the active server, ignoring case; the master type is matched against this exact
		// literal. A non-numeric version throws NumberFormatException.
		if (exVer != null
				&& Integer.parseInt(exVer) >= 14
				&& masterType != null
				&& masterType
						.equalsIgnoreCase("databaseAvailiabilityGroup")) {
			// For example originhost "MB1" with ActiveServer "mb1" gives true, and a null
			// originhost gives false.
			if (publishingServer != null
					&& publishingServer.equalsIgnoreCase(activeServer))
				promotable = true;
			else
				promotable = false;
		} else {
			// Every other node falls back to the stored Boolean flag, and the result defaults to
			// true when that flag is missing.
			Boolean b = (Boolean) mbRepoNode
					.getHidObjAttValue("promotableVC");
			if (b != null)
				promotable = b.booleanValue();
		}
		return promotable;
	}

	/**
	 * Adds or overwrites a single group entry and leaves the server's other groups alone, creating
	 * the inner table on first use. All three arguments are lowercased, so a null argument throws
	 * NullPointerException.
	 */
	public static void updateActiveTable(String serverName, String sg,
			String activeNode) {
		if (activeTable == null) {
			activeTable = new Hashtable();
		}
		Hashtable table = null;
		if (activeTable.containsKey(serverName.toLowerCase())) {
			table = (Hashtable) activeTable.get(serverName.toLowerCase());
		} else {
			table = new Hashtable();
			activeTable.put(serverName.toLowerCase(), table);
		}
		table.put(sg.toLowerCase(), activeNode.toLowerCase());
		return;
	}

	/**
	 * The lookup lowercases both keys, so it ignores case just as the update methods do; it
	 * returns null when the table was never built or the server or group is unknown.
	 */
	public static String getActiveNodeFromTable(String serverName, String sgName) {
		String activeNode = null;
		if (activeTable != null) {
			if (activeTable.containsKey(serverName.toLowerCase())) {
				Hashtable table = (Hashtable) activeTable.get(serverName
						.toLowerCase());
				if (table != null) {
					Object object = table.get(sgName.toLowerCase());
					if (object != null) {
						activeNode = (String) object;
					}
				}
			}
		}
		return activeNode;
	}

	/**
	 * Always grants permission; no check is made.
	 */
	public static final boolean checkExecutedPermission() {
		return true;
	}

	/**
	 * Requires the user object to be a TPDtreeNode. A missing attribute reads as false, and a
	 * value that is present but not a Boolean throws ClassCastException.
	 */
	public static boolean checkHiddenBooleanFlag(
			DefaultMutableTreeNode theNode, String flagName) {
		TPDtreeNode treeNode = ((TPDtreeNode) theNode.getUserObject());
		Object temp = treeNode.getHidObjAttValue(flagName);
		if (temp == null)
			return false;
		else
			return ((Boolean) temp).booleanValue();
	}

	/**
	 * Permission is read from the hidden "perm" flag through checkHiddenBooleanFlag.
	 */
	public static boolean checkNodePermission(DefaultMutableTreeNode theNode) {
		return checkHiddenBooleanFlag(theNode, "perm");
	}

	/**
	 * Returns whether the JVM reports a 64-bit data model through the sun.arch.data.model
	 * property, computed once and then cached; a missing property throws NullPointerException on
	 * the first call.
	 */
	public static boolean isExchange2007() {
		if (!exchangeVersionChecked) {
			is64BitEnv = System.getProperty("sun.arch.data.model").trim()
					.equals("64");
			exchangeVersionChecked = true;
		}
		return is64BitEnv;
	}

	/**
	 * Adds a quote only at an end that lacks one: a becomes "a", "a becomes "a", and "a" stays
	 * unchanged. An empty string becomes a single quote character, because the added opening quote
	 * also counts as the closing one. Null input throws NullPointerException.
	 */
	public static String addQuotes(String src) {
		String result = src;
		if (!result.startsWith("\"")) {
			result = "\"" + result;
		}
		if (!result.endsWith("\"")) {
			result = result + "\"";
		}

		return result;
	}

	public static String getSnapType(DefaultMutableTreeNode theNode) {
		String str = null;
		if (theNode != null) {
			// getNodeAttribute casts the user object to TPDtreeLeafNode, so the node must hold
			// one.
			str = (String) getNodeAttribute(theNode, vcdbaRes.getLS(
					"TREE.ATTR_LCR_CCR", vcdbaExModulers.rb));
		}
		return str;
	}

	public static ImageIcon getVCIcon(String serverName, String sgName,
			String SnapShotName, String snapInfo) {
		// Picks the icon id "VC_PROMOTE" or "VC" from the promotability check below, which may
		// call native code.
		if (isPromotableVC(serverName, sgName, SnapShotName, snapInfo))
			return exImageGenerator.getInstance().getIcon("VC_PROMOTE");
		else
			return exImageGenerator.getInstance().getIcon("VC");
	}

	public static boolean isPromotableVC(String serverName, String sgName,
			String SnapShotName, String snapInfo) {
		boolean rtnValue = true;
		// On a JVM that is not 64-bit the native call is skipped and every copy counts as
		// promotable.
		if (!System.getProperty("sun.arch.data.model").trim().equals("64"))
			return rtnValue;
		rtnValue = _native.IsPromotable(serverName, sgName, SnapShotName,
				snapInfo);
		return rtnValue;
	}

	public static String is2007Installed() {
		// The result is cached only when non-empty, so on a machine without the value the registry
		// is queried again on every call.
		if (is2007Installed == null || is2007Installed.length() == 0) {
			Registry registry = new Registry();
			// Reads the MsiInstallPath value under the v8.0 setup key and logs the result to
			// stdout.
			is2007Installed = registry
					.getRegistryValue(
							"\"HKEY_LOCAL_MACHINE\\Software\\Microsoft\\Exchange\\v8.0\\Setup\"",
							" /v MsiInstallPath", "REG_SZ");
			System.out.println("is2007:" + is2007Installed);
		}
		return is2007Installed;
	}

	public static String is2010Installed() {
		if (is2010Installed == null || is2010Installed.length() == 0) {
			Registry registry = new Registry();
			// Same lookup as above, under the v14 setup key.
			is2010Installed = registry
					.getRegistryValue(
							"\"HKEY_LOCAL_MACHINE\\Software\\Microsoft\\ExchangeServer\\v14\\Setup\"",
							" /v MsiInstallPath", "REG_SZ");
			System.out.println("is2010:" + is2010Installed);
		}
		return is2010Installed;
	}

	public static String getVersion() {
		if (Version == null || Version.length() == 0) {
			Registry registry = new Registry();
			// The key fragment, including its embedded quote, is passed to Registry unchanged;
			// Registry builds the full key.
			Version = registry.getRegistryValue("RM_Exchange\" /v Version",
					"REG_SZ");
		}
		return Version;
	}

	public static String getBuild() {
		// Any failure of the registry read is turned into an empty build string, so a later call
		// tries again.
		try {
			if (Build == null || Build.length() == 0) {
				Registry registry = new Registry();
				Build = registry.getRegistryValue("RM_Exchange\" /v Build#",
						"REG_SZ");
			}
		} catch (Exception ex) {
			Build = "";
		}
		return Build;
	}

	/**
	 * Returns exactly the same value as getVersion.
	 */
	public static String getVersionLabel() {
		return getVersion();
	}

	/**
	 * Get the trace level from the registry
	 */
	public static int getTraceLevel() {
		// Loaded only while the cached level is negative, so a missing value is looked up again on
		// every call.
		if (traceLevel < 0) {
			Registry registry = new Registry();
			String key = "RM_Exchange\" /v TraceLevel";
			String value = registry.getRegistryValue(key, "REG_SZ");
			// Falls back to the REG_EXPAND_SZ type when the REG_SZ read returns nothing or only
			// blanks.
			if (value == null || value.trim().length() == 0) {
				value = registry.getRegistryValue(key, "REG_EXPAND_SZ");
			}
			if (value != null) {
				// A non-numeric registry value throws NumberFormatException to the caller.
				traceLevel = Integer.parseInt(value);
			}
		}
		return traceLevel;
	}

	/**
	 * Cached only when non-empty; getEmailConfigPath calls this several times for one path.
	 */
	public static String getInstallPath() {
		if (installPath == null || installPath.length() == 0) {
			Registry registry = new Registry();
			installPath = registry.getRegistryValue("RM_Exchange\" /v InstallPath","REG_SZ");
		}
		return installPath;
	}
	public static String repoPath = null;
	public static String getRepoPath() {
		if (repoPath == null || repoPath.length() == 0) {
			// Uses the static form of getRegistryValue, unlike the other lookups, which create a
			// Registry instance first.
			repoPath = Registry.getRegistryValue("RM_Exchange\" /v RepPath","REG_SZ");
		}
		return repoPath;
	}

	public static String getGUILog() {
		if (GUILog == null || GUILog.length() == 0) {
			Registry registry = new Registry();
			GUILog = registry.getRegistryValue("RM_Exchange\" /v GUILog",
					"REG_SZ");
		}
		// Logs the path on every call, including calls served from the cache.
		System.out.println("GUI Log:" + GUILog);
		return GUILog;
	}

	/**
	 * Returns the starting node or its nearest ancestor with the given
	 * signature, stopping at the product node
	 */
	public static DefaultMutableTreeNode getSpecificParentNode(
			DefaultMutableTreeNode startNode, String specificSignature) {
		// The start node itself is checked first, so a node that already has the requested
		// signature is returned as is.
		if (((TPDtreeNode) startNode.getUserObject()).getSignature().equals(
				specificSignature)) {
			return startNode;
		}
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) startNode
				.getParent();
		// Walks up one parent at a time and returns null when it reaches a "product node" that
		// does not match or runs out of parents. A start node that does not match and has no
		// parent throws NullPointerException on the first pass.
		while (true) {
			TPDtreeNode treeNodeSet = (TPDtreeNode) parentNode.getUserObject();
			if (treeNodeSet.getSignature().equals(specificSignature)) {
				return parentNode;
			}
			if (treeNodeSet.getSignature().equals("product node")) {
				break;
			}
			parentNode = (DefaultMutableTreeNode) parentNode.getParent();
			if (parentNode == null) {
				break;

			}
		}
		return null;
	}

	/**
	 * Returns the parent host node of the starting node
	 * 
	 */
	public static DefaultMutableTreeNode getParentHostNode(
			DefaultMutableTreeNode startNode) {
		return getSpecificParentNode(startNode, "host node");
	}

	/**
	 * Returns the parent host name of the starting node
	 * 
	 */
	public static String getParentHostName(DefaultMutableTreeNode startNode) {
		// Returns the object name of the nearest "host node" ancestor, or null when there is none.
		DefaultMutableTreeNode parentHostNode = getParentHostNode(startNode);
		if (parentHostNode == null) {
			return null;
		}
		Object object = parentHostNode.getUserObject();
		String lstr = (object != null) ? ((TPDtreeNode) object).getObjectName()
				: null;
		return lstr;
	}

	/**
	 * Returns the parent database node of the starting node
	 * 
	 */
	public static DefaultMutableTreeNode getParentDataBaseNode(
			DefaultMutableTreeNode startNode) {
		return getSpecificParentNode(startNode, "storage group node");
	}

	/**
	 * Returns the parent database name of the starting node
	 * 
	 */
	public static String getParentDatabaseName(DefaultMutableTreeNode startNode) {
		// The database name is the object name of the nearest "storage group node", or null when
		// there is none.
		DefaultMutableTreeNode parentDBNode = getParentDataBaseNode(startNode);
		if (parentDBNode == null) {
			return null;
		}
		Object object = parentDBNode.getUserObject();
		String lstr = (object != null) ? ((TPDtreeNode) object).getObjectName()
				: null;
		return lstr;
	}

	/**
	 * Returns the parent path name of the starting node
	 * 
	 */
	public static String getParentPathName(DefaultMutableTreeNode startNode) {
		// Reads the hidden "path" attribute of the nearest storage-group ancestor rather than of
		// the start node.
		DefaultMutableTreeNode parentDBNode = getParentDataBaseNode(startNode);
		if (parentDBNode == null) {
			return null;
		}
		Object object = parentDBNode.getUserObject();
		String lstr = (object != null) ? (String) ((TPDtreeNode) object)
				.getHidObjAttValue("path") : null;
		return lstr;
	}

	/**
	 * Returns the parent domain node of the starting node
	 */
	public static DefaultMutableTreeNode getParentDomainNode(
			DefaultMutableTreeNode startNode) {
		// A leaf node's search starts at its parent, and a leaf without a parent gives null.
		if (startNode.getUserObject() instanceof TPDtreeLeafNode) {
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) startNode
					.getParent();
			if (parentNode == null) {
				return null;
			}
			return getSpecificParentNode(parentNode, "domain node");
		} else {
			return getSpecificParentNode(startNode, "domain node");
		}
	}

	/**
	 * Returns the parent domain name of the starting node
	 */
	public static String getParentDomainName(DefaultMutableTreeNode startNode) {
		// Returns "" for a local, empty or unnamed domain, and for user objects that are neither
		// leaf nodes nor tree nodes. A domain-node ancestor must exist, because the result of
		// getSpecificParentNode is dereferenced without a check.
		TPDtreeNode domainNode;
		String result = "";

		Object object = startNode.getUserObject();
		if (object instanceof TPDtreeLeafNode) {
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) startNode
					.getParent();
			if (parentNode == null) {
				domainNode = null;
			}
			domainNode = (TPDtreeNode) getSpecificParentNode(parentNode,
					"domain node").getUserObject();
		} else if (object instanceof TPDtreeNode) {
			domainNode = (TPDtreeNode) getSpecificParentNode(startNode,
					"domain node").getUserObject();
		} else {
			return result;
		}

		// The name comes from the localized name attribute and is compared with the local-domain
		// label; for example "corp" is returned as is, and the local label gives "".
		String name = domainNode.getObjectAttributeValue(
				vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb))
				.toString();
		if ((name == null) || (name.equals(""))
				|| (name.equals(exTreeUtility.LOCAL_DOMAIN)))
			result = "";
		else
			result = name;
		return result;
	}

	/**
	 * For creating domain name of repository and config file
	 */
	public static String getDomainNameForRepository(
			DefaultMutableTreeNode startNode) {
		// Builds the domain suffix used in repository and config file names: "corp" gives ".corp",
		// while the local or an empty domain gives "". A domain-node ancestor must exist.
		TPDtreeNode domainNode = (TPDtreeNode) getSpecificParentNode(startNode,
				"domain node").getUserObject();

		String name = domainNode.getObjectAttributeValue(
				vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb))
				.toString();
		String result;
		if ((name == null) || (name.equals(""))
				|| (name.equals(exTreeUtility.LOCAL_DOMAIN)))
			result = "";
		else
			result = "." + name;
		return result;
	}

	public static String getDomainCommand(DefaultMutableTreeNode startNode) {
		// For example domain "corp" gives " -domain corp", and the local domain gives an empty
		// string, so callers can always append the result.
		String domainName = getParentDomainName(startNode);
		return ((domainName == null) || (domainName.equals("")) || (domainName
				.equals(exTreeUtility.LOCAL_DOMAIN))) ? "" : DOMAIN_COMMAND_OPTION
				+ domainName;
	}

	// **********************************************************************
	// create lcr virtual copy node command path
	// **********************************************************************
	public static String createLCRVCCommandPath(
			DefaultMutableTreeNode sgTreeNode) {
		// The LCR marker is placed after the base create command and before any validation flags.
		return createVCCommandPath(sgTreeNode) + exTreeUtility.LCR;
	}

	public static String createLCRVCCommandPath(
			DefaultMutableTreeNode sgTreeNode, boolean noCheckForPeak,
			boolean truncLogs) {
		// For example server ex1 and group SG1 with flags (true, false) give: hprmcli exch create
		// -s ex1 -g "SG1" -lcr -nc.
		return createLCRVCCommandPath(sgTreeNode)
				+ addValidate(noCheckForPeak, truncLogs);
	}

	// **********************************************************************
	// create ccr active or passive virtual copy node command path
	// **********************************************************************
	public static String createCCRVCCommandPath(
			DefaultMutableTreeNode sgTreeNode, int activePassiveType,
			String expiration, String retention) {
		if (sgTreeNode == null) {
			return null;
		}
		// The server comes from the hidden "host" attribute and the group from the localized name
		// attribute, which is always quoted.
		TPDtreeNode treeNode = (TPDtreeNode) sgTreeNode.getUserObject();
		String serverName = (String) treeNode.getHidObjAttValue("host");
		String sgName = (String) treeNode.getObjectAttributeValue(vcdbaRes
				.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb));
		String cliString = "hprmcli exch create -s "
				+ serverName + RMEXCH_CLI_STORAGE_GROUP_OPTION + "\"" + sgName
				+ "\"";
		// Type 2 appends -active and type 3 appends -passive. Type 4 throws away the create
		// command and uses RMExchCreateSiteSnaps with the same server and group. Any other value
		// leaves the plain create command.
		if (activePassiveType == 2) {
			cliString += exTreeUtility.ACTIVE;
		} else if (activePassiveType == 3) {
			cliString += exTreeUtility.PASSIVE;
		} else if (activePassiveType == 4) {
			cliString = "RMExchCreateSiteSnaps -s " + serverName
					+ RMEXCH_CLI_STORAGE_GROUP_OPTION + "\"" + sgName + "\"";
		}
		// Expiration and retention are appended for every type; for example type 2 with expiration
		// 5 gives hprmcli exch create -s ex1 -g "SG1" -active -exp 5.
		if (expiration != null && expiration.length() > 0) {
			cliString += " -exp " + expiration;
		}

		if (retention != null && retention.length() > 0) {
			// A retention value always brings -f with it.
			cliString += " -retain " + retention + " -f";
		}

		return cliString;
	}

	public static String createCCRVCCommandPath(
			DefaultMutableTreeNode sgTreeNode, int activePassiveType,
			boolean noCheckForPeak, boolean truncLogs, String expiration,
			String retention) {
		String createVC = createCCRVCCommandPath(sgTreeNode, activePassiveType,
				expiration, retention);
		// The RMExchCreateSiteSnaps form (type 4) never receives -nc or -truncate.
		if (activePassiveType != 4) {
			createVC += addValidate(noCheckForPeak, truncLogs);
		}
		return createVC;
	}

    //====================================================================
    // Utility method to construct RMExch command for virtual copy node
    //====================================================================
    public static String createVCCommandPath( DefaultMutableTreeNode sgTreeNode ) {
        // Builds the bare create command that the LCR variants extend.
        String cliString = null;
        if ( sgTreeNode == null ) return( null );
		TPDtreeNode treeNode = (TPDtreeNode)sgTreeNode.getUserObject( );  
        String serverName = (String)treeNode.getHidObjAttValue( "host" ); 
        String sgName = (String)(treeNode.getObjectAttributeValue( vcdbaRes.getLS( "TREE.ATTR_NAME", vcdbaExModulers.rb ) ));
        cliString = "hprmcli exch create -s " + serverName 
                  + RMEXCH_CLI_STORAGE_GROUP_OPTION + "\"" + sgName + "\"";
        return cliString;
    }

	public static String createVCCommandPath(
			DefaultMutableTreeNode sgTreeNode, boolean noCheckForPeak,
			boolean truncLogs, String expiration, String retention) {
		if (sgTreeNode == null)
			return null;
		TPDtreeNode treeNode = (TPDtreeNode) sgTreeNode.getUserObject();
		String serverName = (String) treeNode.getHidObjAttValue("host");
		String sgName = (String) (treeNode.getObjectAttributeValue(vcdbaRes
				.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb)));
		// The same base as the one-argument overload; here expiration and retention are added
		// before the validation flags.
		String cliString = "hprmcli exch create -s "
				+ serverName + RMEXCH_CLI_STORAGE_GROUP_OPTION + "\"" + sgName
				+ "\"";

		if (expiration != null && expiration.length() > 0) {
			cliString += " -exp " + expiration;
		}

		if (retention != null && retention.length() > 0) {
			cliString += " -retain " + retention + " -f";
		}

		return cliString + addValidate(noCheckForPeak, truncLogs);
	}

	/**
	 * truncLogs matters only together with noCheckForPeak: (true, true) gives " -nc -truncate",
	 * (true, false) gives " -nc", and (false, anything) gives "".
	 */
	public static String addValidate(boolean noCheckForPeak, boolean truncLogs) {
		String addValidateString = "";
		if (noCheckForPeak) {
			addValidateString = " -nc";
			if (truncLogs) {
				addValidateString += " -truncate";
			}
		}
		return addValidateString;
	}

	// **********************************************************************
	// create 2010 virtual copy node command path
	// **********************************************************************
	public static String createVCCommand2010Path(DefaultMutableTreeNode mbTreeNode, String curMBDBServerReal,
			String curMBDBVS, boolean noCheckForPeak, boolean truncLogs,
			String expiration, String retention) {

		String cliString = "hprmcli exch create -mdb ";

		if (mbTreeNode == null)
			return null;
		TPDtreeNode treeNode = (TPDtreeNode) mbTreeNode.getUserObject();
		// The database name comes from the node's localized name attribute and is quoted.
		String mdbName = (String) (treeNode.getObjectAttributeValue(vcdbaRes
				.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb)));
		cliString += " \"" + mdbName + "\"";

		// The -s option is added only for a non-empty server.
		if (curMBDBServerReal != null && curMBDBServerReal.length() > 0) {
			cliString += RMEXCH_CLI_SERVER_OPTION + curMBDBServerReal;
		}

		// validation server unless -nc/-truncate is requested
		if (!noCheckForPeak) {
			if (curMBDBVS != null && curMBDBVS.length() > 0) {
				cliString += RMEXCH_CLI_VALIDATION_SERVER_OPTION + curMBDBVS;
			}
		} else {
			// When the check is skipped, no -vs is added; for example (true, true) appends " -nc
			// -truncate" instead of the validation server.
			cliString += addValidate(noCheckForPeak, truncLogs);
		}
		if (expiration != null && expiration.length() > 0) {
			cliString += " -exp " + expiration;
		}

		if (retention != null && retention.length() > 0) {
			cliString += " -retain " + retention + " -f";
		}

		return cliString;

	}

	public static String createVCRCCommandPath(DefaultMutableTreeNode mbTreeNode,
			String curMBDBName, String curMBDBServerReal,
			String curMBDBVS, boolean noCheckForPeak, boolean truncLogs,
			boolean defer, String expiration, String retention) {
		String cliString;

		if (mbTreeNode == null)
			return null;
		// Both variables hold the same user object, so the server, the group and the version all
		// come from one node.
		TPDtreeNode treeNode = (TPDtreeNode) mbTreeNode.getUserObject();
		TPDtreeNode storageTreeNode = (TPDtreeNode) mbTreeNode.getUserObject();
		String serverName = (String) storageTreeNode.getHidObjAttValue("host");
		String storageGroupName = (String) (storageTreeNode
				.getObjectAttributeValue(vcdbaRes.getLS("TREE.ATTR_NAME",
						vcdbaExModulers.rb)));

		// Exchange 2010 (version 14 and later) uses a different command
		String ex_version = (String) treeNode
				.getHidObjAttValue("exch version");
		// At version 14 or more the node name is sent as -mdb, with -rc naming the copy and -s the
		// quoted server; older versions use -s plus -g.
		if (ex_version != null && Integer.parseInt(ex_version) >= 14) {
			cliString = "hprmcli exch create -mdb " + "\""
					+ storageGroupName + "\"" + " -rc "
					+ "\"" + curMBDBName + "\"" + " -s " + "\""
					+ curMBDBServerReal + "\"";
			// With validation, the quoted -vs server is added and -defer may follow; without it,
			// -nc and optionally -truncate are added, and defer is ignored.
			if (!noCheckForPeak) {
				cliString += RMEXCH_CLI_VALIDATION_SERVER_OPTION + "\""
						+ curMBDBVS + "\"";
				if(defer){
					cliString += RMEXCH_CLI_DEFER_OPTION;
				}
			} else {
				cliString += " -nc ";
				if (truncLogs) {
					cliString += " -truncate ";
				}
			}
		} else {
			// The older form always carries -nc, whatever noCheckForPeak says, and adds -truncate
			// on request.
			cliString = "hprmcli exch create -s " + serverName + " -g " + "\""
					+ storageGroupName + "\"" + " -rc " + "\"" + curMBDBName
					+ "\"";
			cliString += " -nc ";
			if (truncLogs) {
				cliString += " -truncate ";
			}
		}
		if (expiration != null && expiration.length() > 0) {
			cliString += " -exp " + expiration;
		}
		if (retention != null && retention.length() > 0) {
			cliString += " -retain " + retention + " -f";
		}

		return cliString;

	}

	public static String createVCRCCommandPath(DefaultMutableTreeNode mbTreeNode,
			String curMBDBName, boolean noCheckForPeak,
			String expiration, String retention) {
		String cliString;

		if (mbTreeNode == null)
			return null;
		// Always builds the older -s/-g form, whatever the node's version, and adds -nc only when
		// requested.
		TPDtreeNode storageTreeNode = (TPDtreeNode) mbTreeNode.getUserObject();
		String serverName = (String) storageTreeNode.getHidObjAttValue("host");
		String storageGroupName = (String) (storageTreeNode
				.getObjectAttributeValue(vcdbaRes.getLS("TREE.ATTR_NAME",
						vcdbaExModulers.rb)));

		cliString = "hprmcli exch create -s " + serverName + " -g \""
				+ storageGroupName + "\"" + " -rc " + "\"" + curMBDBName
				+ "\"";
		if (noCheckForPeak)
			cliString += " -nc ";
		if (expiration != null && expiration.length() > 0) {
			cliString += " -exp " + expiration;

		}
		if (retention != null && retention.length() > 0) {
			cliString += " -retain " + retention + " -f";
		}
		return cliString;
	}

	/**
	 * True when the hidden version is 14 or more; a missing version gives false, and a non-numeric
	 * one throws NumberFormatException.
	 */
	public static boolean is2010(DefaultMutableTreeNode theNode) {
		TPDtreeNode treeNode = ((TPDtreeNode) theNode.getUserObject());
		String exVer = (String) treeNode.getHidObjAttValue("exch version");
		if (exVer != null && Integer.parseInt(exVer) >= 14)
			return true;
		else
			return false;
	}

	// **********************************************************************
	// create virtual copy node analyze command path
	// **********************************************************************
	public static String analyzeVCCommandPath(DefaultMutableTreeNode sgTreeNode,
			String inServer, boolean isLocal) {
		String cliString = null;
		String storageGroupName = "";
		String backupHost = "";

		if (sgTreeNode == null)
			return null;

		// The group name here is the node's object name, not its localized name attribute as in
		// the create builders.
		TPDtreeNode treeNode = (TPDtreeNode) sgTreeNode.getUserObject();
		String serverName = (String) treeNode.getHidObjAttValue("host");
		storageGroupName = treeNode.getObjectName();

		// A node with fewer than three ancestors raises NullPointerException, which is caught and
		// printed so the command is still built.
		try {
			DefaultMutableTreeNode SGTreeNode = (DefaultMutableTreeNode) sgTreeNode
					.getParent().getParent().getParent();
			if (null != SGTreeNode) {
				TPDtreeNode stNode = (TPDtreeNode) SGTreeNode.getUserObject();
				backupHost = stNode.getObjectName();
			}
		} catch (Exception ex) {
			System.out.println("exc:" + ex);
			ex.printStackTrace();
		}

		String ex_version = (String) treeNode
				.getHidObjAttValue("exch version");
		// Version 14 or more analyses the database by -mdb; older versions use the server and the
		// quoted group.
		if (ex_version != null && Integer.parseInt(ex_version) >= 14) {
			cliString = "hprmcli exch analyze -mdb " + "\""
					+ storageGroupName + "\"";
		} else {
			cliString = "hprmcli exch analyze -s " + serverName + " -g "
					+ "\"" + storageGroupName + "\"";
		}

		// For example inServer "s2" and isLocal true give ... -inserv s2 -sync -f, followed by the
		// domain option if there is one.
		if (inServer != null && inServer.length() > 0) {
			cliString += " -inserv " + inServer;
		}
		if (isLocal) {
			cliString += " -sync -f";
		}

		return cliString + getDomainCommand(sgTreeNode);
	}

	// **********************************************************************
	// create virtual copy node backup command path
	// **********************************************************************
	public static String backupVCCommandPath(DefaultMutableTreeNode sgTreeNode,
			String media, String backupDB, String backupDevice, boolean remove,
			boolean defer, String mountPoint) {
		// Passes ccrFlag 0, so neither -active nor -passive is added.
		return backupVCCommandPath(sgTreeNode, media, backupDB, backupDevice,
				remove, defer, 0, mountPoint);
	}

	public static String backupVCCommandPath(DefaultMutableTreeNode sgTreeNode,
			String media, String backupDB, String backupDevice, boolean remove,
			boolean defer, int ccrFlag, String mountPoint) {
		// Passes no CCR hosts and no validation flags. On version 14 or more with a path of only
		// two parts, this gives -vs followed by the literal null.
		return backupVCCommandPath(sgTreeNode, media, backupDB, backupDevice,
				remove, defer, ccrFlag, mountPoint, null, null, false, false,
				null);
	}

	public static String backupVCCommandPath(DefaultMutableTreeNode sgTreeNode,
			String media, String backupDB, String backupDevice, boolean remove,
			boolean defer, int ccrFlag, String mountPoint, String ccrHost,
			String ccrActHost, boolean noValidate, boolean checkPeaks,
			String ccrVHost) {
		String cliString = null;
		if (sgTreeNode == null)
			return null;

		TPDtreeNode treeNode = (TPDtreeNode) sgTreeNode.getUserObject();
		// The hidden path has the form server.group[.timestamp] and is split on dots, so none of
		// the parts may contain a dot. A null path throws NullPointerException, and a path with
		// one part fails when index 1 is read.
		String exchTimestamp = (String) treeNode.getHidObjAttValue("path");
		String[] strArray = exchTimestamp.split("[.]");
		String ex_version = (String) treeNode
				.getHidObjAttValue("exch version");

		// Version 14 or more sends the database (second part) as -mdb, with the optional CCR host
		// as -s.
		if (ex_version != null && Integer.parseInt(ex_version) >= 14) {
			cliString = RMEXCH_CLI_BACKUP_CMD + RMEXCH_CLI_MDB_OPTION
					+ "\"" + strArray[1] + "\"";
			if (ccrHost != null) {
				cliString += RMEXCH_CLI_SERVER_OPTION + ccrHost;
			}
			// When a timestamp exists, -vs is added only for a non-null ccrVHost. Without a
			// timestamp, noValidate adds -nc (and -truncate when checkPeaks is true) plus -vs
			// ccrVHost; otherwise -vs ccrActHost is added.
			if (strArray.length > 2) {
				if (strArray[2] != null && ccrVHost != null) {
					cliString += RMEXCH_CLI_VALIDATION_SERVER_OPTION + ccrVHost;
				}
			} else {
				if (noValidate) {
					cliString += addValidate(noValidate, checkPeaks);
					cliString += RMEXCH_CLI_VALIDATION_SERVER_OPTION + ccrVHost;
				} else
					cliString += RMEXCH_CLI_VALIDATION_SERVER_OPTION
							+ ccrActHost;
			}

		} else {
			// The older form takes the server and the group from the first two path parts.
			cliString = RMEXCH_CLI_BACKUP_CMD + RMEXCH_CLI_SERVER_OPTION
					+ strArray[0] + RMEXCH_CLI_STORAGE_GROUP_OPTION + "\""
					+ strArray[1] + "\"";
		}
		// For example path "ex1.SG1.123", version 8, media M, db D, device V give: hprmcli exch
		// backup -s ex1 -g "SG1" -t 123 -p D -d V -m "M".
		if (strArray.length > 2)
			cliString += RMEXCH_CLI_TIMESTAMP_OPTION + strArray[2]
					+ " -p " + backupDB + " -d " + backupDevice + " -m "
					+ "\"" + media + "\"";
		else
			cliString += " -p " + backupDB + " -d " + backupDevice + " -m "
					+ "\"" + media + "\"";

		if (remove) {
			cliString += RMEXCH_CLI_REMOVE_OPTION;
		}
		if (defer) {
			cliString += RMEXCH_CLI_DEFER_OPTION;
		}
		// ccrFlag 2 adds -active and 3 adds -passive; other values add neither.
		if (ccrFlag == 2) {
			cliString += exTreeUtility.ACTIVE;
		}
		if (ccrFlag == 3) {
			cliString += exTreeUtility.PASSIVE;
		}
		if (mountPoint != null && mountPoint.length() > 0) {
			cliString += RMEXCH_CLI_MOUNT_POINT_OPTION + "\"" + mountPoint
					+ "\"";
		}

		return cliString;

	}

	public static String backupVCCommandPath(DefaultMutableTreeNode sgTreeNode,
			String media, String backupDB, String backupDevice, boolean remove,
			String backupIni) {
		String cliString = null;
		if (sgTreeNode == null)
			return null;

		TPDtreeNode treeNode = (TPDtreeNode) sgTreeNode.getUserObject();
		String path = (String) treeNode.getHidObjAttValue("path");
		// The tokenizer skips empty parts, and the path must have at least three tokens, or
		// nextToken throws NoSuchElementException.
		StringTokenizer tokenizer = new StringTokenizer(path, ".");
		String serverName = (String) tokenizer.nextToken();
		String storageGroupName = (String) tokenizer.nextToken();
		String timeStamp = (String) tokenizer.nextToken();

		String ex_version = (String) treeNode
				.getHidObjAttValue("exch version");
		if (ex_version != null && Integer.parseInt(ex_version) >= 14) {
			cliString = RMEXCH_CLI_BACKUP_CMD + RMEXCH_CLI_MDB_OPTION
					+ "\"" + storageGroupName + "\"" + RMEXCH_CLI_TIMESTAMP_OPTION + timeStamp;
		} else {
			cliString = RMEXCH_CLI_BACKUP_CMD + RMEXCH_CLI_SERVER_OPTION
					+ serverName + RMEXCH_CLI_STORAGE_GROUP_OPTION + "\""
					+ storageGroupName + "\"" + " -t " + timeStamp;
		}

		// Media is not quoted here. The ini value is quoted with a backslash before the closing
		// quote: ini C:\dir gives -i "C:\dir\".
		cliString += " -p " + backupDB + " -d " + backupDevice + " -m " + media
				+ " -i \"" + backupIni + "\\\"";

		return cliString;

	}

	// **********************************************************************
	// create virtual copy node restore command path
	// **********************************************************************
	public static String restoreVCCommandPath(DefaultMutableTreeNode sgTreeNode,
			final int restoreType, boolean skipRevert, boolean databaseOnly,
			boolean activateCopy, boolean askActivateCopy) {
		String cliString = null;
		if (sgTreeNode == null)
			return null;

		TPDtreeLeafNode treeSgLeafNode = (TPDtreeLeafNode) sgTreeNode
				.getUserObject();
		String path = (String) treeSgLeafNode.getHidObjAttValue("path");
		StringTokenizer tokenizer = new StringTokenizer(path, ".");
		String serverName = (String) tokenizer.nextToken();
		// Paths of backup timestamp nodes carry an extra second token, which is skipped:
		// "ex1.X.SG1.123" gives group SG1 and timestamp 123.
		if (treeSgLeafNode.getSignature().equals(
				"backup storage timestamp node")) {
			tokenizer.nextToken();
		}
		String storageGroupName = (String) tokenizer.nextToken();
		String exchTimestamp = (String) tokenizer.nextToken();

		String ex_version = (String) treeSgLeafNode
				.getHidObjAttValue("exch version");
		// The trailing -f is added in both forms, before the restore-type option.
		if (ex_version != null && Integer.parseInt(ex_version) >= 14) {
			cliString = "hprmcli exch restore -mdb \""
					+ storageGroupName + "\"" + RMEXCH_CLI_TIMESTAMP_OPTION + exchTimestamp + " -f ";
		} else {
			cliString = "hprmcli exch restore -s " + serverName
					+ RMEXCH_CLI_STORAGE_GROUP_OPTION + "\""
					+ storageGroupName + "\"" + RMEXCH_CLI_TIMESTAMP_OPTION + exchTimestamp + " -f ";
		}
		// Type 1 restores by file copy; every other value, including 0, gives -promote.
		if (restoreType == 1) {
			cliString += " -filecopy";
		} else {
			cliString += " -promote";
		}
		// The -level and -ActivateCopy options exist only for version 14 or more, and
		// -ActivateCopy is sent only when the caller asked and a full restore is chosen.
		if (ex_version != null && Integer.parseInt(ex_version) >= 14) {
			if (databaseOnly) {
				cliString += " -level dbOnly ";
			} else {
				cliString += " -level full ";
			}
			if (askActivateCopy && !databaseOnly) {
				if (activateCopy) {
					cliString += " -ActivateCopy Yes ";
				} else {
					cliString += " -ActivateCopy No ";
				}
			}
		}
		// -skiprevert is always placed last, whatever the version.
		if (skipRevert) {
			cliString += " -skiprevert ";
		}
		return cliString;
	}

	public static String restoreVCCommandPath(DefaultMutableTreeNode node,
			String storageAll, String storageAltLoc, String sgAlt) {
		String cliString = null;
		if (node == null)
			return null;

		TPDtreeLeafNode treeSgLeafNode = (TPDtreeLeafNode) node.getUserObject();
		// Parsed as in the other restore builder, including the skipped token for backup timestamp
		// nodes.
		String exchTimestamp = (String) treeSgLeafNode.getHidObjAttValue("path");
		StringTokenizer tokenizer = new StringTokenizer(exchTimestamp, ".");
		String serverName = (String) tokenizer.nextToken();
		if (treeSgLeafNode.getSignature().equals(
				"backup storage timestamp node")) {
			tokenizer.nextToken();
		}
		String storageGroupName = (String) tokenizer.nextToken();
		String timestamp = (String) tokenizer.nextToken();

		String ex_version = (String) treeSgLeafNode
				.getHidObjAttValue("exch version");
		if (ex_version != null && Integer.parseInt(ex_version) >= 14) {
			cliString = RMEXCH_CLI_RESTORE_CMD + RMEXCH_CLI_MDB_OPTION + "\""
					+ storageGroupName + "\"" + RMEXCH_CLI_TIMESTAMP_OPTION + timestamp;
		} else {
			cliString = RMEXCH_CLI_RESTORE_CMD + RMEXCH_CLI_SERVER_OPTION
					+ serverName + RMEXCH_CLI_STORAGE_GROUP_OPTION + "\""
					+ storageGroupName + "\"" + RMEXCH_CLI_TIMESTAMP_OPTION + timestamp;
		}

		// Each option is added only when given; the alternate location is trimmed and quoted and
		// is dropped when it is blank.
		if (storageAll != null) {
			cliString += " -m " + storageAll;
		}
		if (sgAlt != null) {
			cliString += " -p " + sgAlt;
		}
		if (storageAltLoc != null && storageAltLoc.trim().length() > 0) {
			cliString += RMEXCH_CLI_ALT_LOCATION_OPTION + '\"'
					+ storageAltLoc.trim() + '\"';
		}
		return cliString;
	}

	// **********************************************************************
	// create virtual copy node validate command path
	// **********************************************************************
	public static String validateVCCommandPath(DefaultMutableTreeNode sgTreeNode, String guiInfo) {
		String cliString = null;
		if (sgTreeNode == null)
			return null;

		TPDtreeNode treeNode = (TPDtreeNode) sgTreeNode.getUserObject();
		String str1 = (String) treeNode.getHidObjAttValue("path");
		// All three tokens are read before the signature check, so the path must have three parts
		// even when the result will be null.
		StringTokenizer tokens = new StringTokenizer(str1, ".");
		String serverName = tokens.nextToken();
		String storageGroupName = tokens.nextToken();
		String timestamp = tokens.nextToken();
		// Only virtual copy timestamp nodes produce a command, and it is always the older -s/-g
		// form; other nodes give null.
		if (treeNode.getSignature().equals("virtual copy timestamp node")) {
			cliString = "hprmcli exch validate -s " + serverName
					+ RMEXCH_CLI_STORAGE_GROUP_OPTION + "\"" + storageGroupName + "\""
					+ RMEXCH_CLI_TIMESTAMP_OPTION + timestamp;
		}
		return cliString;
	}

	/**
	 * Replaces every space with the &nbsp; entity, so "a b" becomes "a&nbsp;b". revertSpace undoes
	 * this, but it also turns any literal &nbsp; that was in the original back into a space.
	 */
	public static String convertSpace(String tabO) {
		String tabN="";
		tabN=tabO.replace(" ","&nbsp;");
		return tabN;
	}
	
	public static String revertSpace(String tabO) {
		String tabN="";
		tabN=tabO.replace("&nbsp;"," ");
		return tabN;
	}

	// **********************************************************************
	// create 2010 virtual copy node validate command path
	// **********************************************************************
	public static String validateVC2010CommandPath(DefaultMutableTreeNode sgTreeNode) {
		String cliString = null;
		if (sgTreeNode == null)
			return null;

		TPDtreeNode treeNode = (TPDtreeNode) sgTreeNode.getUserObject();
		String exchTimestamp = (String) treeNode.getHidObjAttValue("path");
		// Indexes 1 and 2 are read before the signature check, so a path with fewer than three
		// parts throws even for nodes that would return null.
		String[] strArray = exchTimestamp.split("\\.");
		String mdb = strArray[1];
		if (treeNode.getSignature().equals("virtual copy timestamp node")) {
			cliString = "hprmcli exch validate -mdb \"" + mdb + "\""
					+ RMEXCH_CLI_TIMESTAMP_OPTION + strArray[2];
		}
		return cliString;
	}

	// **********************************************************************
	// create virtual copy node mount command path
	// **********************************************************************
	public static String mountVCCommandPath(DefaultMutableTreeNode sgTreeNode, String mountHost,
			String mountPoint) {
		String str1 = null;

		if (sgTreeNode == null)
			return null;

		TPDtreeNode treeNode = (TPDtreeNode) sgTreeNode.getUserObject();
		String exchTimestamp = (String) treeNode.getHidObjAttValue("path");
		// All three tokens are read before the signature check, so the path must have three parts
		// for every node.
		StringTokenizer tokens = new StringTokenizer(exchTimestamp, ".");
		String serverName = (String) tokens.nextToken();
		String storageGroupName = (String) tokens.nextToken();
		String timestamp = (String) tokens.nextToken();

		// Only virtual volume and virtual copy timestamp nodes produce a command; other nodes give
		// null.
		if (treeNode.getSignature().equals("virtual volume node") ||
				treeNode.getSignature().equals("virtual copy timestamp node")) {
		    String ex_version = (String) treeNode
			          .getHidObjAttValue("exch version");
		    if(ex_version !=null && Integer.parseInt(ex_version)>=14)
			str1 = "hprmcli exch mount -mdb \""
					+ storageGroupName +"\""+ RMEXCH_CLI_TIMESTAMP_OPTION + timestamp ;
		    else
		    	str1 = "hprmcli exch mount -s "
			+ serverName + RMEXCH_CLI_STORAGE_GROUP_OPTION + "\""
			+ storageGroupName +"\""
			+ RMEXCH_CLI_TIMESTAMP_OPTION + timestamp;

			// mountHost must be non-null here, because it is trimmed and then quoted.
			str1 += " -h " + "\"" + mountHost.trim() + "\"";

			if (mountPoint != null) {
				// addQuotes keeps a mount point the caller already quoted from being quoted twice;
				// for example C:\m gives -mp "C:\m".
				str1 += RMEXCH_CLI_MOUNT_POINT_OPTION + addQuotes(mountPoint.trim());
			}
		}
		return str1;
	}

	// **********************************************************************
	// create virtual copy node unmount command path
	// **********************************************************************
	public static String unmountVCCommandPath(DefaultMutableTreeNode sgTreeNode) {
		String cliString = null;
		if (sgTreeNode == null)
			return null;

		TPDtreeNode treeNode = (TPDtreeNode) sgTreeNode.getUserObject();
		String exchVCTimestamp = (String) treeNode.getHidObjAttValue("path");
		System.out.println("path = [" + exchVCTimestamp + "]");

		// Three tokens are required for every node type; virtual volume nodes need a fourth, which
		// is read further down.
		StringTokenizer tokens = new StringTokenizer(exchVCTimestamp, ".");
		String serverName = (String) tokens.nextToken();
		String storageGroupName = (String) tokens.nextToken();
		String timestamp = (String) tokens.nextToken();
		
		if(treeNode.getSignature().equals("virtual copy timestamp node")){
	        	int count=sgTreeNode.getChildCount();
	        	System.out.println("SIGVCTSNODE with ["+count+"] children");
	        	for (int h = 0; h < count; h++){
	        		DefaultMutableTreeNode treeNodeSet2 = (DefaultMutableTreeNode) sgTreeNode.getChildAt(h);
	        		TPDtreeLeafNode vcLeafNode = (TPDtreeLeafNode) treeNodeSet2
					.getUserObject();
	        		String mounted_host = (String) vcLeafNode
					.getAttributes().getValue(vcdbaRes.getLS("TBL.COL_MOUNTED_HOST",
							vcdbaExModulers.rb));
	        		System.out.println("mounthost from child["+h+"] = ["+mounted_host+"]");
	        	}
		}else{
			System.out.println("not SIGVCTSNODE");
		    String mountedHost = (String) treeNode
			.getObjectAttributeValue(vcdbaRes.getLS("TBL.COL_MOUNTED_HOST",
					vcdbaExModulers.rb));
		}
		
		// Version 14 or more unmounts by -mdb and timestamp; older versions use -s and the quoted
		// group.
		String ex_version = (String) treeNode
				.getHidObjAttValue("exch version");
		if (ex_version != null && Integer.parseInt(ex_version) >= 14) {
			cliString = "hprmcli exch unmount -mdb \""
					+ storageGroupName + "\"" + RMEXCH_CLI_TIMESTAMP_OPTION + timestamp ;
		} else {
			cliString = "hprmcli exch unmount -s "
					+ serverName + RMEXCH_CLI_STORAGE_GROUP_OPTION + "\""
					+ storageGroupName + "\"" + RMEXCH_CLI_TIMESTAMP_OPTION + timestamp ;
		}

		// add domain information for multi-domain implementation
		if(treeNode.getSignature().equals("virtual volume node")){                      
			// The fourth path token is sent as the quoted -b backup name; if it is missing,
			// NoSuchElementException is thrown.
			String backup = tokens.nextToken();
			cliString += " -b " + "\"" + backup + "\"";
			return (cliString + getDomainCommand(sgTreeNode));
		}else{
			return ( cliString + getDomainCommand(sgTreeNode));	
		}
		
	}

	// **********************************************************************
	// create virtual copy node remove command path
	// **********************************************************************
	public static String removeVCCommandPath(DefaultMutableTreeNode sgTreeNode) {
		String cliString = null;
		if (sgTreeNode == null)
			return null;

		TPDtreeNode treeNode = (TPDtreeNode) sgTreeNode.getUserObject();
		String exchVCTimestamp = (String) treeNode.getHidObjAttValue("path");

		// The path must hold server, group and timestamp, as in "ex1.SG1.123", which gives hprmcli
		// exch remove -s ex1 -g "SG1" -t 123 before version 14.
		StringTokenizer tokens = new StringTokenizer(exchVCTimestamp, ".");
		String serverName = (String) tokens.nextToken();
		String storageGroupName = tokens.nextToken();
		String timestamp = (String) tokens.nextToken();

		String ex_version = (String) treeNode
				.getHidObjAttValue("exch version");
		if (ex_version != null && Integer.parseInt(ex_version) >= 14) {
			cliString = "hprmcli exch remove -mdb \""
					+ storageGroupName + "\"" + RMEXCH_CLI_TIMESTAMP_OPTION + timestamp;
		} else {
			cliString = "hprmcli exch remove -s "
					+ serverName + RMEXCH_CLI_STORAGE_GROUP_OPTION + "\""
					+ storageGroupName + "\"" + RMEXCH_CLI_TIMESTAMP_OPTION + timestamp;
		}

		return cliString;
	}

	// **********************************************************************
	// create virtual copy node rollback command path
	// **********************************************************************
	public static String rollbackVCCommandPath(DefaultMutableTreeNode sgTreeNode) {
		String cliString = null;
		if (sgTreeNode == null)
			return null;

		TPDtreeNode treeNode = (TPDtreeNode) sgTreeNode.getUserObject();
		String exchTimestamp = (String) treeNode.getHidObjAttValue("path");
		StringTokenizer tokens = new StringTokenizer(exchTimestamp, ".");
		String hostName = (String) tokens.nextToken();
		String storageGroupName = tokens.nextToken();
		String timestamp = (String) tokens.nextToken();

		String ex_version = (String) treeNode
				.getHidObjAttValue("exch version");
		// Unlike the other builders, this one calls the RMExch executable instead of hprmcli; the
		// options follow the same version split.
		if (ex_version != null && Integer.parseInt(ex_version) >= 14) {
			cliString = "RMExch rollback -mdb \""
					+ storageGroupName + "\"" + RMEXCH_CLI_TIMESTAMP_OPTION + timestamp;
		} else {
			cliString = "RMExch rollback -s "
					+ hostName + RMEXCH_CLI_STORAGE_GROUP_OPTION + "\""
					+ storageGroupName + "\"" + RMEXCH_CLI_TIMESTAMP_OPTION + timestamp;
		}
		return cliString;
	}

	public static String replaceUsageMessage(String msg, String alias) {
		// A null or empty message is returned as is.
		if( msg == null || msg.length() == 0 ) return(msg);
        int idx = msg.indexOf("Usage");
        // only a "Usage" text near the start of the message is replaced
        if( idx <0 || idx >= 6 )return( msg );
        // For example "Usage: ..." (index 0) is replaced, while "Error Usage" (index 6) is kept; a
        // null alias falls back to the localized syntax-error text.
        if ( alias == null )
            alias = vcdbaRes.getLS( "MSG.SYNTAX_ERROR", vcdbaExModulers.rb );
        return( alias );
	}

	public static StringBuffer replaceUsageMessage(StringBuffer msg,
			StringBuffer alias) {
		// A null or empty buffer is returned as the same instance; in every other case a new
		// buffer is returned, even when the text is unchanged.
		if (msg == null || msg.length() == 0)
			return msg;

		return new StringBuffer(replaceUsageMessage(msg.toString(),
				(alias == null) ? null : alias.toString()));
	}

	/**
	 * The user object must be a TPDtreeLeafNode, or the cast throws ClassCastException; a null
	 * tree node gives null.
	 */
	public static Object getHiddenNodeAttribute(
			DefaultMutableTreeNode theTreeNode, String attrName) {
		if (theTreeNode == null) {
			return null;
		}
		TPDtreeLeafNode leafNode = (TPDtreeLeafNode) theTreeNode.getUserObject();
		return leafNode.getHidObjAttValue(attrName);
	}

	/**
	 * Same cast requirement as above, but it reads the visible object attribute instead of the
	 * hidden one.
	 */
	public static Object getNodeAttribute(
			DefaultMutableTreeNode theTreeNode, String attrName) {
		if (theTreeNode == null) {
			return null;
		}
		TPDtreeLeafNode leafNode = (TPDtreeLeafNode) theTreeNode.getUserObject();
		return leafNode.getObjectAttributeValue(attrName);
	}

	/**
	 * A virtual copy timestamp node is named by its timestamp, so its object name is returned;
	 * other leaves keep the time in the hidden "timestamp" attribute. A null node throws
	 * NullPointerException.
	 */
	public static String getvcCreateTime(DefaultMutableTreeNode theTreeNode) {
		TPDtreeLeafNode leafNode = (TPDtreeLeafNode) theTreeNode.getUserObject();
		if (leafNode.getSignature().equals("virtual copy timestamp node")){
			return leafNode.getObjectName();
		}
		return (String) leafNode.getHidObjAttValue("timestamp");		
	}

	public static String getvcName(DefaultMutableTreeNode theTreeNode) {
		TPDtreeLeafNode leafNode = (TPDtreeLeafNode) theTreeNode.getUserObject();
		return leafNode.getObjectName();
	}

	public static void backupReset(String hostName, String sgName) {
		// Sends postbackup with -r for the given server and quoted group.
		String cliString = "hprmcli exch postbackup -r" + RMEXCH_CLI_SERVER_OPTION
				+ hostName + " -g \"" + sgName + "\"";
		CLIdispatch cliDispatch = new CLIdispatch(cliString);
		try {
			// Failures are only printed; the caller gets no result or status back.
			cliDispatch.processEngine2();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void pathReset() {
		// Runs the xml command and keeps the last line of its output as the path.
		String cliString = "hprmcli exch xml";
		CLIdispatch cliDispatch = new CLIdispatch(cliString);
		try {
			cliDispatch.processEngine2();
			String strArray[] = null;
			// With empty output the array holds one empty line, and substring(0, -1) throws; the
			// exception is caught and XMLPath keeps its previous value.
			strArray = cliDispatch.getOutput(true).toString().split("\n");
			// the last output line holds the path followed by one extra character
			XMLPath = strArray[strArray.length - 1].substring(0,
					strArray[strArray.length - 1].length() - 1);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static String getXMLPath() {
		// The command runs again on every call, and the previous path is returned when it fails.
		pathReset();
		return XMLPath;
	}

	public static String getBackupXMLFilename(String serverName,
			String domainName) {
		// repoPath must resolve to a non-null value, or endsWith throws NullPointerException.
		String repoPath =getRepoPath();
		String backupFileName = null;
		String domain = null;

		if ((null == domainName) || (domainName.equals(exTreeUtility.LOCAL_DOMAIN))
				|| (domainName.equals("")))
			domain = "";
		else
			domain = "." + domainName; // '.' for separation from server name,
										// not for file extension

		if (repoPath.endsWith("\\"))
			backupFileName = repoPath.substring(0, repoPath.length() - 1)
					+ "\\Repository\\" + serverName
					+ domain;
		else
			backupFileName = repoPath + "\\Repository\\"
					+ serverName + domain;

		return backupFileName
				+ vcdbaRes.getLS("XML.EXBACKUPREPOSITORY_XML_FILENAME",
						vcdbaExModulers.rb);

	}
	
	public static String getMBBackupXMLFilename(String dagFileName,
			String domainName) {
		String repoPath =getRepoPath();
		String backupFileName = null;
		String domain = null;

		if ((null == domainName) || (domainName.equals(exTreeUtility.LOCAL_DOMAIN))
				|| (domainName.equals("")))
			domain = "";
		else
			domain = "." + domainName; // '.' for separation from server name,
										// not for file extension

		if (repoPath.endsWith("\\"))
			backupFileName = repoPath.substring(0, repoPath.length() - 1)
					+ "\\Repository_E2010\\" + dagFileName
					+ domain;
		else
			backupFileName = repoPath + "\\Repository_E2010\\"
					+ dagFileName + domain;

		return backupFileName
				+ vcdbaRes.getLS("XML.EXBACKUPREPOSITORY_XML_FILENAME",
						vcdbaExModulers.rb);

	}	
	

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// Construct command path so that the backup object can be removed
	// ////////////////////////////////////////////////////////////////////////////////////////////
	public static String removeBackupCommandPath(DefaultMutableTreeNode backupTreeNode) {
		String cliString = null;
		if (backupTreeNode == null)
			return null;

		TPDtreeLeafNode treeBackupLeafNode = (TPDtreeLeafNode) backupTreeNode
				.getUserObject();
		String exchTimestamp = (String) treeBackupLeafNode.getHidObjAttValue("path");
		// Backup paths have four dot-separated parts and the second one is ignored:
		// "ex1.X.SG1.123" gives storage SG1 and timestamp 123.
		StringTokenizer tokens = new StringTokenizer(exchTimestamp, ".");
		String serverName = (String) tokens.nextToken();
		tokens.nextToken();
		String storageName = (String) tokens.nextToken();
		String timestamp = (String) tokens.nextToken();

		String ex_version = (String) treeBackupLeafNode
				.getHidObjAttValue("exch version");
		if (ex_version != null && Integer.parseInt(ex_version) >= 14) {
			cliString = "hprmcli exch deletebackup -mdb \""
					+ storageName + "\""
					+ RMEXCH_CLI_TIMESTAMP_OPTION + timestamp;
		} else {
			cliString = "hprmcli exch deletebackup -s "
					+ serverName + RMEXCH_CLI_STORAGE_GROUP_OPTION + "\""
					+ storageName + "\"" + RMEXCH_CLI_TIMESTAMP_OPTION + timestamp;
		}

		// add domain information for multi-domain implementation
		String domain;
		// Repeats the domain rule of getDomainCommand, so the local or an empty domain appends
		// nothing.
		String tmp = getParentDomainName(backupTreeNode);

		if ((null == tmp) || (tmp.equals("")) || (tmp.equals(exTreeUtility.LOCAL_DOMAIN)))
			domain = "";
		else
			domain = DOMAIN_COMMAND_OPTION + tmp;
		return cliString + domain;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// Construct command path to register, modify and unregister a domain
	// ////////////////////////////////////////////////////////////////////////////////////////////
	public static String domainRegisterCommandPath(
			DefaultMutableTreeNode selDomainNode, int action, String host,
			String user, String pass) {
		if (selDomainNode == null)
			return null;

		// Action 0 registers, 1 modifies and 2 unregisters; any other value leaves the sub-command
		// empty.
		String cliOption = "";
		if (action == 0)
			cliOption = " RegisterDomain ";
		else if (action == 1)
			cliOption = " ModifyDomain ";
		else if (action == 2)
			cliOption = " UnregisterDomain ";

		String cliString = null;
		// Unregistering needs only the domain host; the other actions add the user and password
		// options without quoting.
		if (action == 2) {
			cliString = "hprmcli exch" + cliOption + DOMAIN_HOST_COMMAND_OPTION
					+ host;
		} else {
			cliString = "hprmcli exch" + cliOption + DOMAIN_HOST_COMMAND_OPTION
					+ host + " -u " + user + " -p " + pass;
		}
		return cliString;
	}

	/**
	 * Status 1 appends _VALID and any negative status appends _FAILVALIDATE; 0 and values above 1
	 * keep the id, so "VC" with 1 gives "VC_VALID".
	 */
	public static String updateValidateIcon(String originalIconID,
			int validationStatus) {
		String newIconID;

		if (validationStatus == 1) { // validation succeeded
			newIconID = originalIconID + "_VALID";
		} else if (validationStatus < 0) { // validation failed
			newIconID = originalIconID + "_FAILVALIDATE";
		} else {
			newIconID = originalIconID;
		}

		return newIconID;
	}

	public static Hashtable getMailboxDAG() {
		return mailboxDAG;
	}

	public static void setMailboxDAG(Hashtable dagTable) {
		mailboxDAG = dagTable;
	}

	public static String[] getMBServerList(TPDtreeNode mbRepoNode) {
		String res[] = null;
		// A missing PublicFolder attribute throws NullPointerException inside the try, and the
		// method then returns null.
		String isPublicFolder = (String) mbRepoNode.getHidObjAttValue("PublicFolder");
		try {
			// Public-folder databases report only their active server.
			if (isPublicFolder.equalsIgnoreCase("true")) {
				res = new String[1];
				res[0] = (String) mbRepoNode.getHidObjAttValue("ActiveServer");
			} else {
				String copies = (String) mbRepoNode.getHidObjAttValue("DatabaseCopies");
				String hostName = mbRepoNode.getObjectName();
				if (copies != null && copies.length() > 0) {
					// Copies are split on commas without trimming, so "A, B" keeps a leading space
					// on the second entry.
					res = copies.split(",");
					for (int i = 0; i < res.length; i++) {
						// strip a leading "<this node name>\" prefix from the entry
						int idx = res[i].indexOf("\\");
						// A prefix is removed only when it equals this node's name, ignoring case:
						// host DAG1 with copies "DAG1\MB1,X\MB2" gives [MB1, X\MB2].
						if (idx >= 0 && hostName != null
								&& hostName.equalsIgnoreCase((res[i].substring(0, idx))))
							res[i] = res[i].substring(idx + 1);
					}
				}
			}
		} catch (Exception e) {
			System.out.println("exce:" + e);
			e.printStackTrace();
		}
		return res;
	}

	public static vcdbaExchangeServer[] filterExchByVersion(vcdbaExchangeServer[] exchSet, int ver) {
		if (null == exchSet) {
			return null;
		}
		// Keeps matching servers in their input order; when none match, the result is an empty
		// array, not null. A null element throws NullPointerException.
		Vector selected = new Vector();

		for (int i = 0; i < exchSet.length; i++) {
			if (exchSet[i].GetVersion() == ver) {
				selected.add(exchSet[i]);
			}
		}
		vcdbaExchangeServer[] filteredServers = new vcdbaExchangeServer[selected.size()];
		selected.copyInto(filteredServers);
		return filteredServers;
	}

	public static String EditExpirationVCCommandPath(
			DefaultMutableTreeNode sgTreeNode, String expiration,
			String retention) {

		if (sgTreeNode == null) {
			return null;
		}

		TPDtreeNode treeNode = (TPDtreeNode) sgTreeNode.getUserObject();
		String path = (String) treeNode.getHidObjAttValue("path");
		// get version
		String ex_version = (String) treeNode
				.getHidObjAttValue("exch version");

		// The path must hold server, group and timestamp; setvc then receives the expiration and
		// retention exactly as in the create builders.
		StringTokenizer tokens = new StringTokenizer(path, ".");
		String serverName = tokens.nextToken();
		String storageGroupName = tokens.nextToken();
		String timestamp = tokens.nextToken();

		String cliString = "";

		if (ex_version != null && Integer.parseInt(ex_version) >= 14) {
			cliString = "hprmcli exch setvc -mdb \""
					+ storageGroupName + "\"" + RMEXCH_CLI_TIMESTAMP_OPTION + timestamp;
		} else {
			cliString = "hprmcli exch setvc -s "
					+ serverName + RMEXCH_CLI_STORAGE_GROUP_OPTION + "\""
					+ storageGroupName + "\"" + RMEXCH_CLI_TIMESTAMP_OPTION + timestamp;
		}

		if (expiration != null && expiration.length() > 0) {
			cliString += " -exp " + expiration;
		}

		if (retention != null && retention.length() > 0) {
			cliString += " -retain " + retention + " -f";
		}
		return cliString;
	}

	public static String writeVCExpirationCommandPath(
			DefaultMutableTreeNode sgTreeNode, boolean useTimespan,
			String timeSpan, boolean removeOldest, String expiration,
			String retention) {

		if (sgTreeNode == null)
			return null;

		// Both variables read the same user object, so the host, the name and the version all come
		// from the selected node.
		TPDtreeNode treeNode = (TPDtreeNode) sgTreeNode.getUserObject();
		// 1. get server name, sg name, exchange version
		TPDtreeNode treeNode2 = (TPDtreeNode) sgTreeNode.getUserObject();
		String serverName = (String) treeNode2.getHidObjAttValue("host");
		String storageGroupName = (String) (treeNode2
				.getObjectAttributeValue(vcdbaRes.getLS("TREE.ATTR_NAME",
						vcdbaExModulers.rb)));

		String exchVersion = (String) treeNode
				.getHidObjAttValue("exch version");

		String domain = getDomainCommand(sgTreeNode);

		String cliString = "";

		// 2. construct command path
		if (exchVersion != null && Integer.parseInt(exchVersion) >= 14) {
			cliString = "hprmcli exch policy -mdb \""
					+ storageGroupName + "\"";
		} else {
			cliString = "hprmcli exch policy -s " + serverName
					+ RMEXCH_CLI_STORAGE_GROUP_OPTION + "\""
					+ storageGroupName + "\"";
		}

		// A time span sends -i and optional -r and suppresses -exp, so expiration is used only
		// when useTimespan is false; for example span 3 with removeOldest gives ... -i 3 -r.
		if (useTimespan) {
			cliString += " -i " + timeSpan;
			if (removeOldest) {
				cliString += " -r ";
			}
		} else {
			if (expiration != null && expiration.length() > 0) {
				cliString += " -exp " + expiration;
			}
		}

		if (retention != null && retention.length() > 0) {
			cliString += " -retain " + retention + " -f";
		}
		// The domain option is appended last and only for a non-local domain.
		if (domain != null && !domain.equals("")) {
			cliString += getDomainCommand(sgTreeNode);
		}
		return cliString;
	}

	public static boolean enableDeleteEmailConfig(DefaultMutableTreeNode sgTreeNode) {
		String pathToEmailConfig = "";
		boolean fileExist = false;
		// Builds the config path from the node's ancestors and then checks whether the file
		// exists; the result is false when the file is missing.
		pathToEmailConfig = getEmailConfigPath(sgTreeNode);
		File emailConfigFile = new File(pathToEmailConfig);
		if (null != emailConfigFile) {
			if (emailConfigFile.exists()) {
				fileExist = emailConfigFile.exists();
			}
		}
		return fileExist;
	}

	public static String getEmailConfigPath(
			DefaultMutableTreeNode dataBaseNode ) {
		DefaultMutableTreeNode hostNode = null;
		String result = "";
		Object object;
		// The node must have at least three ancestors, or getParent throws NullPointerException.
		hostNode=(DefaultMutableTreeNode) dataBaseNode
				.getParent().getParent().getParent();
		object = hostNode.getUserObject();
		TPDtreeNode pathNode = (TPDtreeNode) object;
		pathNode.getObjectName();

		object = dataBaseNode.getUserObject();
		pathNode = (TPDtreeNode) object;

		String dbName = pathNode.getObjectName();

		String hname = (String) pathNode.getHidObjAttValue("host");
		String storageGroupName = (String) (pathNode.getObjectAttributeValue(
				vcdbaRes.getLS( "TREE.ATTR_NAME", vcdbaExModulers.rb ) ));
		// Gives ".corp" for a named domain and "" otherwise; it is attached to the database or
		// host folder name.
		String domain1 = exTreeUtility.getDomainNameForRepository(dataBaseNode);

		if ((null != dbName) || (null != storageGroupName)) {
			// With install path C:\I\ at version 14 or more, database DB1 and domain corp give
			// C:\I\Config_E2010\DB1.corp; older versions give C:\I\Config\<host>.corp\<group>. The
			// localized file name is appended after a backslash.
			if (getInstallPath().endsWith("\\"))
				if (exTreeUtility.is2010(dataBaseNode)) {
					result = getInstallPath() 
							+ "Config_E2010" + "\\"
							+ dbName + domain1;
				} else {
					result = getInstallPath() + "Config"
					+ "\\" + hname + domain1 + "\\" + storageGroupName;
				}
			else
				if (exTreeUtility.is2010(dataBaseNode)) {
					result = getInstallPath() + "\\" + "Config_E2010"
							+ "\\" + dbName + domain1;
				}else{
					result = getInstallPath() + "\\" + "Config"
							+ "\\" + hname + domain1 + "\\" + storageGroupName;	
				}
		}
		return result + "\\"
				+ vcdbaRes.getLS("XML.EXCHANGE_XML_EMAIL_CONFIG", vcdbaExModulers.rb);
	}

	/**
	 * Returns everything after the first dot, so "host.corp.com" gives "corp.com"; a name without
	 * a dot comes back whole, because indexOf returns -1 and the substring starts at 0.
	 */
	public static String getDomainName(String object) {
		String result = null;

		if ((null == object) || (object.equals("")) || (object.equals(exTreeUtility.LOCAL_DOMAIN)))
			result = "";
		else
			result = object.substring(object.indexOf(".") + 1);
		return result;
	}

	public static String dataProtectorbackupVCCommandPath(
			DefaultMutableTreeNode sgTreeNode, String sessionName,
			boolean remove, boolean defer, int ccrFlag, String mountPoint,
			String ccrHost, String ccrActHost, boolean noValidate,
			boolean checkPeaks, String ccrVHost) {

		String cliString = null;
		String exchBackupTs;

		if (sgTreeNode == null)
			return null;

		// 1. get backup time stamp
		TPDtreeNode treeNode = (TPDtreeNode) sgTreeNode.getUserObject();
		exchBackupTs = (String) treeNode.getHidObjAttValue("path");

		// Same path handling as backupVCCommandPath: server.group[.timestamp], split on dots.
		String[] strArray = exchBackupTs.split("[.]");

		String ex_version = (String) treeNode
				.getHidObjAttValue("exch version");

		if (ex_version != null && Integer.parseInt(ex_version) >= 14) {
			cliString = RMEXCH_CLI_BACKUP_CMD + RMEXCH_CLI_MDB_OPTION
					+ "\"" + strArray[1] + "\"";
			if (ccrHost != null) {
				cliString += RMEXCH_CLI_SERVER_OPTION + ccrHost;
			}
			// When a timestamp exists, -vs ccrVHost is always added, even when ccrVHost is null.
			if (strArray.length > 2) {
				if (strArray[2] != null) {
					cliString += RMEXCH_CLI_VALIDATION_SERVER_OPTION + ccrVHost;
				}
			} else {
				if (noValidate) {
					cliString += addValidate(noValidate, checkPeaks);
					cliString += RMEXCH_CLI_VALIDATION_SERVER_OPTION + ccrVHost;
				} else
					cliString += RMEXCH_CLI_VALIDATION_SERVER_OPTION
							+ ccrActHost;
			}

		} else {
			cliString = RMEXCH_CLI_BACKUP_CMD + RMEXCH_CLI_SERVER_OPTION
					+ strArray[0] + RMEXCH_CLI_STORAGE_GROUP_OPTION + "\""
					+ strArray[1] + "\"";
		}
		// The session name is sent quoted as -dl in place of the media, database and device
		// options.
		if (strArray.length > 2)
			cliString += RMEXCH_CLI_TIMESTAMP_OPTION + strArray[2]
					+ " -dl " + "\"" + sessionName + "\"";
		else
			cliString += " -dl " + "\"" + sessionName + "\"";

		if (remove) {
			cliString += RMEXCH_CLI_REMOVE_OPTION;
		}
		if (defer) {
			cliString += RMEXCH_CLI_DEFER_OPTION;
		}
		if (ccrFlag == 2) {
			cliString += exTreeUtility.ACTIVE;
		}
		if (ccrFlag == 3) {
			cliString += exTreeUtility.PASSIVE;
		}

		if (mountPoint != null && mountPoint.length() > 0) {
			cliString += RMEXCH_CLI_MOUNT_POINT_OPTION + "\"" + mountPoint
					+ "\"";
		}

		return cliString;
	}

	public static String dataprotectorbackupVCCommandPath(
			DefaultMutableTreeNode sgTreeNode, String sessionName,
			boolean remove, boolean defer, int ccrFlag, String mountPoint) {
		// Wrapper with no CCR hosts and no validation flags.
		return dataProtectorbackupVCCommandPath(sgTreeNode, sessionName,
				remove, defer, ccrFlag, mountPoint, null, null, false, false,
				null);
	}

    // ************************************************************************
    // get target server policy
    // ************************************************************************
    public static HashMap getTargetServerPolicy( DefaultMutableTreeNode sgTreeNode, String targetServer ) {
    	if ( sgTreeNode == null) return( null );
		vcdbaLog.getInstance().logMsg(0, "", "getTargetServerPolicy");
		
		TPDtreeNode treeNode = (TPDtreeNode)sgTreeNode.getUserObject( );  
		TPDtreeNode storageTreeNode = (TPDtreeNode)sgTreeNode.getUserObject( );
        String serverName=(String)storageTreeNode.getHidObjAttValue( "host" ); 
        String storageGroupName=(String)(storageTreeNode.getObjectAttributeValue( vcdbaRes.getLS( "TREE.ATTR_NAME", vcdbaExModulers.rb ) ));
        
        String ex_version=(String)treeNode.getHidObjAttValue( "exch version" );
        // Keys that may be filled: serverNotReachable, notValidServer and noMBDBFound end the
        // parse early; numeric, numeric_rmvOldVC, expiration and retention are collected
        // otherwise.
        HashMap policyMap = new HashMap();
        String cliString;
        // error messages
        final String notReachable = "RME3066: ERROR: Connection to server";
        final String notValid = "is not a valid server to communicate or is not reachable";
        final String NOMBDBinfo = "Error: No mailbox database information was found for";
       
        // success messages
        final String vcNumber = "Maximum number of virtual copies allowed is set to";  //retrieve #VC and #policy
        final String removal = "removal";
        final String retention = "retention";
        final String expiration = "Policy set to expire virtual copies in ";
        final String exRetain = "Policy set to retain virtual copies for ";
       
		vcdbaLog.getInstance().logMsg(0, "", "Inside getTargetServerPolicy host :"+serverName+"storageGroup :"+storageGroupName);
        // Asks for the policy that applies on targetServer with -ts, in the -mdb or -s/-g form
        // chosen by version.
        if (ex_version != null && Integer.parseInt(ex_version) >=14) {
            cliString = "hprmcli exch policy -mdb \"" + storageGroupName + "\"" 
                      + " -ts " + targetServer ;
        }else{
            cliString = "hprmcli exch policy -s " + serverName 
                      + RMEXCH_CLI_STORAGE_GROUP_OPTION + "\"" + storageGroupName + "\""  
                      + " -ts " + targetServer;
        }
     
        String domain;
        String tmp = getParentDomainName(sgTreeNode);
        
		// Appends " -domain <name>" only for a named, non-local domain.
		if (( null == tmp ) || ( tmp.equals("")) || ( tmp.equals( exTreeUtility.LOCAL_DOMAIN ) ))
				domain = "";
		else
			domain = DOMAIN_COMMAND_OPTION + tmp;
        
        cliString += domain;
        
		vcdbaLog.getInstance().logMsg(0, "", "cli :"+cliString);
        CLIdispatch cliDispatch = new CLIdispatch( cliString );

		try {

			cliDispatch.processEngine2();
			String strArray[] = null;
			strArray = cliDispatch.getOutput(true).toString().split("\n");
			// Each output line is checked in order, and the first error line found ends the parse,
			// returning only that error key.
			for (int x = 0; x < strArray.length; x++) {
				vcdbaLog.getInstance().logMsg(0, "", "out[x] :" + strArray[x]);
				// errors in retrieving the policy, e.g. not reachable or not a
				// valid server
				if (strArray[x].indexOf(notReachable) >= 0) {
					policyMap.put("serverNotReachable", notReachable);
					return policyMap;
				}
				if (strArray[x].indexOf(notValid) >= 0) {
					policyMap.put("notValidServer", notValid);
					return policyMap;
				}
				if (strArray[x].indexOf(NOMBDBinfo) >= 0) {
					policyMap.put("noMBDBFound", NOMBDBinfo);
					return policyMap;
				}
				// retrieve #VC and #policy
				
				try {
					// For example "... allowed is set to 5 with removal" stores numeric=5 and
					// numeric_rmvOldVC=true; "retention" stores false, and any other word is
					// logged and ignored.
					Pattern p=Pattern.compile("^.*?"+vcNumber+" (\\d+) with (\\S+).*?$");
					Matcher m = p.matcher(strArray[x]);
					if (m.find()) {
						if (m.groupCount() != 2) {
							throw new Exception("No matches");
						} 
						String policyCount = m.group(1);
						if (policyCount != null && policyCount.length() > 0) {
							policyMap.put("numeric", policyCount);
						}
						if (m.group(2).equalsIgnoreCase(removal)) {
							policyMap.put("numeric_rmvOldVC", String.valueOf(true));			
						}else if(m.group(2).equalsIgnoreCase(retention)){
							policyMap.put("numeric_rmvOldVC", String.valueOf(false));
						}else{
							throw new Exception("No matches found.");
						}
					}
				} catch (Exception e) {
						vcdbaLog.getInstance().logMsg(0, "", "Exception occured while parsing policy output :" + e);
				}

				// The last character of the line is dropped, so "Policy set to expire virtual
				// copies in 3 days." stores "3 days".
				if (strArray[x].startsWith(expiration)) {
					String expirationValue = strArray[x].substring(
							expiration.length(), strArray[x].length() - 1);
					vcdbaLog.getInstance().logMsg(0, "", "expirationValue= " + expirationValue);
					if (expirationValue != null && expirationValue.length() > 0) {
						policyMap.put("expiration", expirationValue);
					}
				}
				if (strArray[x].startsWith(exRetain)) {
					String retentionValue = strArray[x].substring(exRetain
							.length(), strArray[x].length() - 1);
					vcdbaLog.getInstance().logMsg(0, "", "retentionValue= " + retentionValue);
					if (retentionValue != null && retentionValue.length() > 0) {
						policyMap.put("retention", retentionValue);
					}
				}
	       }
		} catch (Exception ex) {
			// Any failure of the command or the parse is printed, and the keys gathered so far are
			// returned.
			ex.printStackTrace();
		}

		return policyMap;
    }
    
	public static DefaultMutableTreeNode get2007SGNodeForVC(DefaultMutableTreeNode vcTSNode) {
		TPDtreeNode treeNodeSet = (TPDtreeNode) vcTSNode.getUserObject();
		String path = (String) treeNodeSet.getHidObjAttValue("path");

		// The second dot-separated part of the path is the group name; a shorter path leaves the
		// name empty, and nothing will match it.
		StringTokenizer tokens = new StringTokenizer(path, ".");
		String sgName = "";
		if (tokens.hasMoreTokens())
			tokens.nextToken();
		if (tokens.hasMoreTokens())
			sgName = (String) tokens.nextToken();

		if (!treeNodeSet.getSignature().equalsIgnoreCase("virtual copy timestamp node"))
			return null;
		
		// Only a great-grandparent that is a host node is searched; other layouts give null. Fewer
		// than three ancestors throw NullPointerException.
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)(vcTSNode.getParent().getParent().getParent());
		if(!((TPDtreeNode)treeNode.getUserObject()).getSignature().equalsIgnoreCase("host node"))
			return null;
		
	        int count=treeNode.getChildCount();
		for (int h = 0; h < count; h++) {
			DefaultMutableTreeNode childSgNode = (DefaultMutableTreeNode) treeNode.getChildAt(h);
			TPDtreeNode sgNodeSet = (TPDtreeNode) childSgNode.getUserObject();
			
			// Only direct children with the storage-group signature and the same name, ignoring
			// case, are matched.
			if(sgNodeSet.getSignature().equalsIgnoreCase("storage group node") && sgNodeSet.getObjectName().equalsIgnoreCase(sgName)){
				return(childSgNode);
			}
		}

		return null;
	}
    
    public static String backupVCBECommand( DefaultMutableTreeNode sgTreeNode, String mediaServer, String device, 
            boolean remove, boolean defer, int ccrFlag, String mountPoint,  String curMBDBServerReal, 
            String curMBDBVS, boolean noCheckForPeak, boolean truncLogs, String validationHost){
    
        String cliString = null;
        String exchBackupTs;
        if ( sgTreeNode == null) return( null );
        
        //1. get backup time stamp   
        TPDtreeNode treeNode = (TPDtreeNode)sgTreeNode.getUserObject( );  
        exchBackupTs = (String)treeNode.getHidObjAttValue( "path" );
        
        // Same path layout as the other backup builders; -be follows the backup verb, and server
        // values are quoted.
        String[] strArray = exchBackupTs.split( "[.]" );
        String ex_version = (String)treeNode.getHidObjAttValue( "exch version" );

            if ( ex_version != null && Integer.parseInt(ex_version) >= 14 ){
                cliString = RMEXCH_CLI_BACKUP_CMD + RMEXCH_CLI_BE_OPTION+RMEXCH_CLI_MDB_OPTION + "\"" + strArray[1] + "\"";
                if(curMBDBServerReal!=null){
                    cliString +=  RMEXCH_CLI_SERVER_OPTION +"\""+ curMBDBServerReal+"\"";
                }
                
                // When a timestamp exists, the quoted validationHost is added. Without one,
                // noCheckForPeak adds -nc flags plus validationHost; otherwise the quoted
                // curMBDBVS is added.
                if(strArray.length>2){
				if (strArray[2] != null) {
					  cliString += RMEXCH_CLI_VALIDATION_SERVER_OPTION +"\""+ validationHost+"\""; 
				  }
                }else if(noCheckForPeak){
                    cliString +=addValidate( noCheckForPeak, truncLogs );
                    cliString += RMEXCH_CLI_VALIDATION_SERVER_OPTION +"\""+ validationHost+"\"";
                }else{
                    cliString += RMEXCH_CLI_VALIDATION_SERVER_OPTION +"\""+ curMBDBVS+"\"";
                }
                
            }else{
            	cliString = RMEXCH_CLI_BACKUP_CMD + RMEXCH_CLI_BE_OPTION + RMEXCH_CLI_SERVER_OPTION + "\""
                        + strArray[0] + "\"" + " -g " + "\"" + strArray[1] + "\""; 
            }
                // For example path "ex1.SG1.123" before version 14 gives: hprmcli exch backup -be
                // -s "ex1" -g "SG1" -t 123 -mediaserver "M" -device "D".
                if ( strArray.length > 2 )
                    cliString += RMEXCH_CLI_TIMESTAMP_OPTION + strArray[2]
                        + RMEXCH_CLI_BE_MEDIA_SERVER_OPTION +"\""+ mediaServer+"\""
                        + RMEXCH_CLI_BE_DEVICE_OPTION +"\""+ device+"\"";
                else
                    cliString += RMEXCH_CLI_BE_MEDIA_SERVER_OPTION +"\""+ mediaServer+"\""
                        + RMEXCH_CLI_BE_DEVICE_OPTION +"\""+ device+"\"";
                  
                if(remove){
                  cliString+= RMEXCH_CLI_REMOVE_OPTION;
                }
                if(defer){
                  cliString+= RMEXCH_CLI_DEFER_OPTION;
                }
                // The active and passive options here are the padded RMEXCH constants, not the
                // ACTIVE and PASSIVE suffixes used by the other builders.
                if(ccrFlag==2){
                      cliString+= RMEXCH_CLI_ACTIVE_NODE_OPTION;
                }
                if(ccrFlag==3){
                      cliString+= RMEXCH_CLI_PASSIVE_NODE_OPTION;
                }
                if(mountPoint!=null && mountPoint.length()>0){
                      cliString+= RMEXCH_CLI_MOUNT_POINT_OPTION +"\""+ mountPoint+"\"";
                }
        return( cliString );
    }

    public static String backupVCBEEx2007Command( DefaultMutableTreeNode sgTreeNode, String mediaServer, String device, 
            boolean remove, boolean defer, int ccrFlag, String mountPoint ){
        // Wrapper without validation settings, meant for the older -s/-g form.
        String cliStr = backupVCBECommand( sgTreeNode, mediaServer, device, 
                remove, defer, ccrFlag,  mountPoint,  null, null, 
                false, false, null);
        return cliStr;
    }
    
    public static String restoreBEBackupCommandPath( DefaultMutableTreeNode sgTreeNode, 
    		String alternatePath) {
        String cliString = null;
        if ( sgTreeNode == null ) return( null );
        TPDtreeLeafNode treeSgLeafNode = (TPDtreeLeafNode)sgTreeNode.getUserObject( ); 
        String exchBackupTs = (String)treeSgLeafNode.getHidObjAttValue( "path" );
        StringTokenizer tokens = new StringTokenizer( exchBackupTs, "." );
        String serverName = (String)tokens.nextToken( );
        // Backup timestamp paths carry an extra second token, which is skipped before the group
        // and timestamp are read.
        if (treeSgLeafNode.getSignature().equals("backup storage timestamp node")){
        tokens.nextToken( );
        }
        String storageGroupName = (String)tokens.nextToken( );
        String timestamp = (String)tokens.nextToken( );
        
        // Version 2010 restore command
        String ex_version = (String)treeSgLeafNode.getHidObjAttValue( "exch version" );
        if ( ex_version != null && Integer.parseInt(ex_version) >= 14 ){
            cliString = RMEXCH_CLI_RESTORE_CMD + RMEXCH_CLI_MDB_OPTION + "\""
                		+ storageGroupName + "\"" + RMEXCH_CLI_TIMESTAMP_OPTION + timestamp;
       }else{
           cliString = RMEXCH_CLI_RESTORE_CMD + RMEXCH_CLI_SERVER_OPTION
            		+  "\""+serverName+"\"" + RMEXCH_CLI_STORAGE_GROUP_OPTION +"\"" 
            		+ storageGroupName +"\""+RMEXCH_CLI_TIMESTAMP_OPTION + timestamp;
        }
        // The alternate path is quoted without trimming and is dropped when it is blank.
        if(alternatePath != null && alternatePath.trim().length() > 0){
            cliString += RMEXCH_CLI_ALT_LOCATION_OPTION +"\""+alternatePath+"\"";
        }
    // -be is always the last option of the restore command.
    cliString+=RMEXCH_CLI_BE_OPTION;
    return( cliString );
    }

    public static DefaultMutableTreeNode getStorageGroupNode( DefaultMutableTreeNode vcTSNode ){
        TPDtreeNode treeNodeSet = (TPDtreeNode) vcTSNode.getUserObject();
        int count,i;
        // Only virtual copy timestamp nodes are resolved; the group name is the object name of
        // their parent.
        if(!treeNodeSet.getSignature().equals("virtual copy timestamp node")) 
            return null;
        DefaultMutableTreeNode nextsgnodeSet = (DefaultMutableTreeNode) (vcTSNode.getParent());
        String sgName = ((TPDtreeNode)nextsgnodeSet.getUserObject()).getObjectName();
        DefaultMutableTreeNode treeNode = nextsgnodeSet;
        // Climbs from the parent and searches the children of each host-node ancestor by name,
        // ignoring case and signature; the search stops with null at a product node or at the
        // root.
        while(treeNode!=null){
            treeNodeSet = (TPDtreeNode)treeNode.getUserObject();
           
            if(treeNodeSet.getSignature().equals("host node")){
                count=treeNode.getChildCount();
                for (i = 0; i < count; i++){
                    DefaultMutableTreeNode treeNodeSet2 = (DefaultMutableTreeNode) treeNode.getChildAt(i);
                    TPDtreeNode nodeSet = (TPDtreeNode)treeNodeSet2.getUserObject();
                    if(nodeSet.getObjectName().equalsIgnoreCase(sgName)){
                       return(treeNodeSet2);
                    }  
                }
            }
            if (treeNodeSet.getSignature().equals("product node")) {
                return null;
            }
            treeNode = (DefaultMutableTreeNode)treeNode.getParent();
        }
        return null;
    }


}
