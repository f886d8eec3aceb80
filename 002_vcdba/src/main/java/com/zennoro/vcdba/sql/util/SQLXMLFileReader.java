package com.zennoro.vcdba.sql.util;

import com.zennoro.vcdba.console.util.XMLUtils;
import com.zennoro.vcdba.sql.data.infoData;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads one SQL XML file into trees of infoData. The type numbers used here by level are: 1
 * Servers, 2 Server, 3 Instances, 4 Instance, 5 Databases, 6 Database, 7 database Snapshots, 8
 * VCTimestamp, 9 single snapshot, 10 instance Snapshots and 11 policy data.
 */
public class SQLXMLFileReader {
	/**
	 * Matches the five columns of each row built by buildServerItem.
	 */
	public static final int SCOLS = 5;
	
	String XMLFilename = null;
	XMLUtils xutils = null;
	Document doc = null;
	infoData fileHeader = null;
	infoData serversInfo = null;
	infoData repositoryInfo = null;
	infoData bkupRepositoryInfo = null;
	infoData policyInfo = null;
	/**
	 * Set by the parse*File methods: 1 server info, 2 server repository, 3 backup repository. Only
	 * parseSnapshots reads it.
	 */
	int fileType = 0;

	/**
	 * constructor
	 * 
	 * @param fname is XML filename
	 * @throws Exception if an exception is thrown during parsing
	 */
	public SQLXMLFileReader(String fname) throws Exception {
		XMLFilename = fname;
		xutils = new XMLUtils(XMLFilename);
		// XMLUtils records a parse failure instead of throwing it. Rethrowing it means a reader is
		// built only when no parse exception was reported.
		Exception e = xutils.getLastException();
		if ( e != null )
			throw e;
		doc = xutils.getDocument();
	}

	/**
	 * Get attributes for an xml element/node and stash in an infoData object
	 * 
	 * @param idata is infoData object that we stash xml element/node attributes in
	 * @param n is the xml element/node that we are getting attributes for
	 */
	public void getAttributes(infoData idata, Element n) {
		NamedNodeMap nMap = n.getAttributes();
		String nodeName = null;
		String nodeValue = null;
		Attr attribute = null;
		int attributeCount = 0;
		String getType = null;
		String getValue = null;

		if (nMap != null) {
			attributeCount = nMap.getLength();
			for (int i = 0; i < attributeCount; i++) {
				attribute = (Attr) nMap.item(i);
				nodeName = attribute.getNodeName();
				nodeValue = attribute.getNodeValue();
				idata.add(nodeName,nodeValue);
			}
		}
	}

	/**
	 * parse the file header that is in xml
	 * 
	 * @param n is node with the xml tag OutputFileHeader
	 */
	public void parseFileHeader(Node n) {
		NodeList nl = n.getChildNodes();
		String element = null;
		// Each call replaces the previous header.
		fileHeader = new infoData(0, "fileHeader");

		for (int i = 0; i < nl.getLength(); i++) {
			element = xutils.getElementName(nl.item(i));
			if ( element.equals("Version")) {
				// Side effect: the header's Version is also published in the static
				// SQLUtils.versionNumber.
				SQLUtils.versionNumber = xutils.getNodeName(nl.item(i));
			}
			fileHeader.add(element, xutils.getNodeName(nl.item(i)));
		}
	}
	
	/**
	 * Parse group for a snapshot of a virtual disk
	 * 
	 * @param sdata parent data that represents a vctimestamp
	 * @param n is the group node we are parsing out
	 */
	public void parseVCTSGroup(infoData sdata, Node n) {
		NodeList nl = n.getChildNodes();
		infoData tsData = null;
		infoData ndata = new infoData(9);
		String tstamp = null;
		String exposure = "Not exposed";
		String mountpoint = null;
		String owner = "";
		String expire = "";

		for (int i = 0; i < nl.getLength(); i++) {
			if ( nl.item(i).getNodeName().equals("ID")) {
				ndata.setName(xutils.getNodeValue(nl.item(i)));
			} else if ( nl.item(i).getNodeName().equals("VCTimestamp")) {
				tstamp = xutils.getNodeValue(nl.item(i));
			} else if ( nl.item(i).getNodeName().equals("Exposure") ) {
				exposure = xutils.getNodeValue(nl.item(i));
				// The Exposure attributes are stored on the parent sdata, and MountPoint is read
				// back from there.
				getAttributes(sdata, (Element)nl.item(i));
				mountpoint = sdata.getValue("MountPoint");
			} else if ( nl.item(i).getNodeName().equals("owner") ) {
				owner = xutils.getNodeValue(nl.item(i));
			} else if ( nl.item(i).getNodeName().equals("ExpirationTime") ) {
				expire = xutils.getNodeValue(nl.item(i));
			}
		}
		// Reuses an existing type-8 child whose name equals this timestamp, so several snapshots
		// with the same VCTimestamp collect under one entry. A new entry is made only when none
		// matches.
		for (int i = 0; i < sdata.getDataSize(); i++) {
			if ( sdata.get(i) instanceof infoData
				&& ((infoData)sdata.get(i)).getType() == 8
				&& ((infoData)sdata.get(i)).getName().equals(tstamp) ) {
				tsData = (infoData)sdata.get(i);
				break;
			}
		}
		if ( tsData == null ) {
			tsData = new infoData(8, tstamp);
			sdata.add("VCTimestamp", tsData);
		}
		tsData.add("Snapshot",ndata);
		tsData.add("ExpirationTime",expire);
		tsData.add("Exposure", exposure);
		tsData.add("owner",owner);
		tsData.add("MountPoint", mountpoint);
	}

	/**
	 * parse snapshots for a specific database
	 * 
	 * @param sdata parent data for a database or instance
	 * @param n database or instance node that has the snapshots we are parsing out
	 */
	public void parseSnapshots(infoData sdata, Node n) {
		NodeList nl = n.getChildNodes();

		for (int i = 0; i < nl.getLength(); i++) {
			if ( nl.item(i).getNodeName().equals("Snapshot")) {
				parseVCTimeStamps(sdata, nl.item(i));
			} else {
				sdata.add(xutils.getElementName(nl.item(i)), xutils.getNodeValue(nl.item(i)));
				// Only for a backup repository file (fileType 3) is the container named after its
				// VCTimestamp child. A later VCTimestamp child replaces an earlier name.
				if ( fileType == 3
						&& xutils.getElementName(nl.item(i)).equals("VCTimestamp") )
					sdata.setName(xutils.getNodeValue(nl.item(i)));
			}
		}
	}

	/**
	 * parse snapshot tags specific to virtual disks
	 * 
	 * @param sdata parent data for a database or instance
	 * @param n is node that has the snapshot tags
	 */
	public void parseVCTimeStamps(infoData sdata, Node n) {
		// Builds one type-8 entry per VCTimestamp child. The hostname, owner, ExpirationTime and
		// Exposure siblings that follow a timestamp belong to it, so each entry is written only
		// when the next VCTimestamp arrives or the children run out.
		NodeList nl = n.getChildNodes();
		infoData tmpData = new infoData(9);
		infoData nData = null;
		String[] mountPoint = null;
		String mountPointStr = null;
		String hostname = null;
		String exposure = null;
		String VCTimestamp = null;
		String mountHost = null;
		String owner = "";
		String expire = null;

		for (int i = 0; i < nl.getLength(); i++) {
			if ( xutils.getElementName(nl.item(i)).equals("VCTimestamp") ) {
				// The first timestamp, or one that follows a blank value, only opens an entry;
				// nothing is written to sdata yet.
				if ( VCTimestamp == null || VCTimestamp.trim().isEmpty() ) {
					VCTimestamp = xutils.getNodeValue(nl.item(i));
					continue;
				}
				nData = new infoData(8, VCTimestamp);
				nData.add("VCTimestamp", VCTimestamp);
				if ( expire != null )
					nData.add("ExpirationTime", expire);
				if ( hostname != null )
					nData.add("hostname", hostname);
				if ( mountPointStr != null )
					nData.add("MountPoint", mountPointStr);
				if ( mountHost != null )
					nData.add("Exposure", mountHost);
				else
					nData.add("Exposure", "Not Mounted");
				// Type 10 is the Snapshots container made in parseInstance, so only instance-level
				// snapshots get the instanceVC flag.
				if ( sdata.getType() == 10 )
					nData.add("instanceVC","true");
				if ( owner != null ) {
					nData.add("owner", owner);
				}
				sdata.add("VCTimestamp", nData);
				// Clear the per-entry values so the next timestamp does not inherit this entry's
				// mount or owner.
				mountHost = null;
				mountPointStr = null;
				hostname = null;
				exposure = null;
				owner = "";
				expire = null;
				
				VCTimestamp = xutils.getNodeValue(nl.item(i));
			} else if ( xutils.getElementName(nl.item(i)).equals("hostname") ) {
				hostname = xutils.getNodeValue(nl.item(i));
			} else if ( xutils.getElementName(nl.item(i)).equals("owner") ) {
				owner = xutils.getNodeValue(nl.item(i));
			} else if ( xutils.getElementName(nl.item(i)).equals("ExpirationTime") ) {
				expire = xutils.getNodeValue(nl.item(i));
			} else if ( xutils.getElementName(nl.item(i)).equals("Exposure") ) {
				mountHost = xutils.getNodeValue(nl.item(i));
				getAttributes(tmpData, (Element)nl.item(i));
				mountPointStr = tmpData.getValue("MountPoint");
				// drop the last path component of the mount point
				if ( mountPointStr != null && !mountPointStr.trim().isEmpty() ) {
					mountPoint = mountPointStr.split("\\\\");
					if ( mountPoint != null && mountPoint.length > 1 ) {
						for (int j = 0; j < mountPoint.length-1; j++) {
							if ( j > 0 )
								mountPointStr = mountPointStr+"\\"+mountPoint[j];
							else
								mountPointStr = mountPoint[j];
						}
					} 
				}
			}
		}
		// Writes the last open entry, which no later VCTimestamp would flush. A Snapshot with no
		// timestamp adds nothing.
		if ( VCTimestamp != null && !VCTimestamp.trim().isEmpty() ) {
			nData = new infoData(8, VCTimestamp);
			nData.add("VCTimestamp", VCTimestamp);
			if ( expire != null )
				nData.add("ExpirationTime", expire);
			if ( sdata.getType() == 10 )
				nData.add("instanceVC","true");
			if ( hostname != null )
				nData.add("hostname", hostname);
			if ( mountPointStr != null )
				nData.add("MountPoint", mountPointStr);
			if ( mountHost != null )
				nData.add("Exposure", mountHost);
			else
				nData.add("Exposure", "Not Mounted");
			if ( owner != null ) {
				nData.add("owner", owner);
			}
			sdata.add("VCTimestamp", nData);
		}
	}

	/**
	 * parse a database node
	 * 
	 * @param sdata parent data object to put parsed data into
	 * @param n is database node
	 */
	public void parseDatabase(infoData sdata, Node n) {
		NodeList nl = n.getChildNodes();

		for (int i = 0; i < nl.getLength(); i++) {
			if ( nl.item(i).getNodeName().equals("Name")) {
				sdata.setName(xutils.getNodeValue(nl.item(i)));
				sdata.add(xutils.getElementName(nl.item(i)), xutils.getNodeValue(nl.item(i)));
			} else if ( nl.item(i).getNodeName().equals("Snapshots")) {
				infoData idata = new infoData(7, "Snapshots");
				parseSnapshots(idata, nl.item(i));
				sdata.add("Snapshots", idata);
			} else {
				sdata.add(xutils.getElementName(nl.item(i)), xutils.getNodeValue(nl.item(i)));
			}
		}
	}

	/**
	 * parse all databases within an instance node
	 * 
	 * @param sdata parent data object to put databases into
	 * @param n Database node
	 */
	public void parseDatabases(infoData sdata, Node n) {
		NodeList nl = n.getChildNodes();

		for (int i = 0; i < nl.getLength(); i++) {
			if ( nl.item(i).getNodeName().equals("Database")) {
				infoData idata = new infoData(6);
				parseDatabase(idata, nl.item(i));
				sdata.add("Database", idata);
			} else {
				sdata.add(xutils.getElementName(nl.item(i)), xutils.getNodeValue(nl.item(i)));
			}
		}
	}

	/**
	 * parse xml for an instance section
	 * 
	 * @param sdata infoData object to stash data into
	 * @param n is the node with the xml tag Instance
	 */
	public void parseInstance(infoData sdata, Node n) {
		NodeList nl = n.getChildNodes();

		for (int i = 0; i < nl.getLength(); i++) {
			if ( nl.item(i).getNodeName().equals("Name")) {
				sdata.setName(xutils.getNodeValue(nl.item(i)));
				sdata.add(xutils.getElementName(nl.item(i)), xutils.getNodeValue(nl.item(i)));
			} else if ( nl.item(i).getNodeName().equals("Databases")) {
				infoData idata = new infoData(5, "Databases");
				parseDatabases(idata, nl.item(i));
				sdata.add("Databases", idata);
			} else if ( nl.item(i).getNodeName().equals("Snapshots")) {
				infoData idata = new infoData(10, "Snapshots");
				parseSnapshots(idata, nl.item(i));
				sdata.add("Snapshots", idata);
			} else {
				sdata.add(xutils.getElementName(nl.item(i)), xutils.getNodeValue(nl.item(i)));
			}
		}
	}

	/**
	 * parse xml for an instances section
	 * 
	 * @param sdata infoData object to stash data into
	 * @param n is the node with the xml tag Instances
	 */
	public void parseInstances(infoData sdata, Node n) {
		NodeList nl = n.getChildNodes();

		for (int i = 0; i < nl.getLength(); i++) {
			if ( nl.item(i).getNodeName().equals("Instance")) {
				infoData idata = new infoData(4);
				parseInstance(idata, nl.item(i));
				sdata.add("Instance", idata);
			} else {
				sdata.add(xutils.getElementName(nl.item(i)), xutils.getNodeValue(nl.item(i)));
			}
		}
	}

	/**
	 * parse xml for a server section
	 * 
	 * @param sdata infoData object to stash data into
	 * @param n is the node with the xml tag Server
	 */
	public void parseServer(infoData sdata, Node n) {
		NodeList nl = n.getChildNodes();

		for (int i = 0; i < nl.getLength(); i++) {
			if ( nl.item(i).getNodeName().equals("Name")) {
				sdata.setName(xutils.getNodeValue(nl.item(i)));
				sdata.add(xutils.getElementName(nl.item(i)), xutils.getNodeValue(nl.item(i)));
			} else if ( nl.item(i).getNodeName().equals("Instances")) {
				infoData idata = new infoData(3, "Instances");
				parseInstances(idata, nl.item(i));
				sdata.add("Instances", idata);
			} else {
				sdata.add(xutils.getElementName(nl.item(i)), xutils.getNodeValue(nl.item(i)));
			}
		}
	}

	/**
	 * parse xml for a servers section
	 * 
	 * @param n is node with the xml tag Servers
	 */
	public void parseServers(Node n) {
		NodeList nl = n.getChildNodes();
		serversInfo = new infoData(1, "Servers");

		for (int i = 0; i < nl.getLength(); i++) {
			if ( nl.item(i).getNodeName().equals("Server")) {
				infoData idata = new infoData(2);
				parseServer(idata, nl.item(i));
				serversInfo.add("Server", idata);
			} else {
				serversInfo.add(xutils.getElementName(nl.item(i)), xutils.getNodeValue(nl.item(i)));
			}
		}
	}

	/**
	 * parse xml for a backup repository file
	 *
	 */
	public void parseBkupRepositoryFile() {

		// fileType is set before parsing, so it holds even if parsing fails.
		fileType = 3;
		try {
			NodeList nl = xutils.getElementsByTagName("SQLNBURepository");
			nl = nl.item(0).getChildNodes();
			// The result is created only on the first Server child, so a file with no Server
			// elements leaves bkupRepositoryInfo null.
			bkupRepositoryInfo = null;
			for (int i = 0; i < nl.getLength(); i++) {
				if ( nl.item(i).getNodeName().equals("OutputFileHeader") ) {
					parseFileHeader(nl.item(i));
				} else if ( nl.item(i).getNodeName().equals("Server") ) {
					if ( bkupRepositoryInfo == null ) {
						bkupRepositoryInfo = new infoData(1, "Servers");
					}
					infoData idata = new infoData(2);
					parseServer(idata, nl.item(i));
					bkupRepositoryInfo.add("Server", idata);
				}
			}
		} catch (Exception e) {
			System.out.println("Exception in com.zennoro.vcdba.sql.util.SQLXMLFileReader.parseBkupRepositoryFile()");
		}
	}

	/**
	 * parse xml for a server repository file
	 *
	 */
	public void parseServerRepositoryFile() {

		fileType = 2;
		try {
			NodeList nl = xutils.getElementsByTagName("SQLServerRepository");
			nl = nl.item(0).getChildNodes();
			// As in the backup file, repositoryInfo stays null when there is no Server child.
			repositoryInfo = null;
			for (int i = 0; i < nl.getLength(); i++) {
				if ( nl.item(i).getNodeName().equals("OutputFileHeader") ) {
					parseFileHeader(nl.item(i));
				} else if ( nl.item(i).getNodeName().equals("Server") ) {
					if ( repositoryInfo == null ) {
						repositoryInfo = new infoData(1, "Servers");
					}
					infoData idata = new infoData(2);
					parseServer(idata, nl.item(i));
					repositoryInfo.add("Server", idata);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * build a server table row from a server node
	 *
	 * @param n is XML node
	 * @param o is object we build
	 */
	public void buildServerItem(Node n, Object[] o) {
		NodeList nl = n.getChildNodes();
		String[] sversion = null;

		for (int i = 0; i < nl.getLength(); i++) {
			o[0] = new Boolean(false);
			if ( nl.item(i).getNodeName().equals("Name")) {
				o[1] = new String(xutils.getNodeValue(nl.item(i)));
			} else if ( nl.item(i).getNodeName().equals("IsCluster")) {
				if ( xutils.getNodeValue(nl.item(i)).equalsIgnoreCase("true") )
					o[2] = new String("Yes");
				else
					o[2] = new String("No");
			} else if ( nl.item(i).getNodeName().equals("Version") ) {
				// extract "9.0" from "9.0 - SP1"
				sversion = xutils.getNodeValue(nl.item(i)).split("-");
				if ( sversion != null && sversion.length > 0 )
					o[4] = new String(sversion[0].trim());
				else
					o[4] = null;
			} else if ( nl.item(i).getNodeName().equals("Instances")) {
				// Counts every child node of Instances, not only Instance elements.
				o[3] = new Integer(nl.item(i).getChildNodes().getLength());
			}
		}
	}

	/**
	 * From the server information, extract the servers as rows of
	 * server table data.
	 * 
	 * @return Object[][] of server rows or null on error
	 */
	public Object[][] getServerList() {
		Object[][] retval = null;
		NodeList nl = null;

		try {
			nl = xutils.getElementsByTagName("Servers");
			nl = nl.item(0).getChildNodes();
			// One row for each child node of the first Servers element. A child that is not a
			// Server leaves its row fields null.
			retval = new Object[nl.getLength()][5];
			for (int i = 0; i < nl.getLength(); i++) {
				retval[i] = new Object[5];
				buildServerItem(nl.item(i), retval[i]);
			}
		} catch (Exception e) {
			// On any failure, such as a file with no Servers element, the result stays null.
			e.printStackTrace();
		}
		return retval;
	}

	/**
	 * Find the server with the given name in the server list.
	 * 
	 * @return Object[] of server details or null if not found.
	 */
	public Object[] getServerInfo(String serverName) {
		Object[] retval = null;
		Object[][] values = getServerList();
		
		for(int i=0;values != null && i<values.length;i++) {
			// Server names are compared without regard to case. The first match is copied into a
			// new array.
			if (values[i][1] != null && ((String)values[i][1]).equalsIgnoreCase(serverName)) {
				// Found the one we want
				retval = new Object[5];
				for(int j=0;j<5;j++) {
					retval[j] = values[i][j];
				}
				break;
			}
		}
		return retval;
	}

	/**
	 * parse xml for a server info file
	 *
	 */
	public void parseServerInfoFile() {

		fileType = 1;
		try {
			NodeList nl = xutils.getElementsByTagName("SQLServerInfo");
			nl = nl.item(0).getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				if ( nl.item(i).getNodeName().equals("OutputFileHeader") ) {
					parseFileHeader(nl.item(i));
				} else if ( nl.item(i).getNodeName().equals("Servers") ) {
					parseServers(nl.item(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * parse xml for a policy file
	 *
	 */
	public void parsePolicyFile() {

		// Any failure is ignored, leaving policyInfo null or partly filled.
		try {
			NodeList nl = xutils.getElementsByTagName("CVcdbaPolicyData");
			nl = nl.item(0).getChildNodes();
			policyInfo = new infoData(11);
			policyInfo.setName("CVcdbaPolicyData");
			for (int i = 0; i < nl.getLength(); i++) {
				// Only children with an element name are stored, as flat name/value pairs.
				if ( xutils.getElementName(nl.item(i)) != null )
					policyInfo.add(xutils.getElementName(nl.item(i)), xutils.getNodeValue(nl.item(i)) );
			}
		} catch (Exception e) {
		}
	}

	/**
	 * get server info data for associated key
	 * @param keys is the key used to get the data
	 * @return the infoData object associated with key; null if not found
	 */
	public infoData getServerData(String keys) {
		// Keys are joined with "->", e.g. "A->B->C" becomes three keys walked from the Servers
		// root.
		return getData(serversInfo, keys.split("->"), 0);
	}

	/**
	 * get server info data recursively for associated key
	 * @param keys is the key used to get the data
	 * @return the infoData object associated with keys; null if not found
	 */
	public infoData getServerData(String[] keys) {
		return getData(serversInfo, keys, 0);
	}

	/**
	 * get repository info data for associated key
	 * @param keys is the key used to get the data
	 * @return the infoData object associated with keys; null if not found
	 */
	public infoData getRepositoryData(String keys) {
		return getData(repositoryInfo, keys.split("->"), 0);
	}

	/**
	 * get repository info data recursively for associated key
	 * @param keys is the key used to get the data
	 * @return the infoData object associated with keys; null if not found
	 */
	public infoData getRepositoryData(String[] keys) {
		return getData(repositoryInfo, keys, 0);
	}

	/**
	 * get backup repository info data for associated key
	 * @param keys is the key used to get the data
	 * @return the infoData object associated with keys; null if not found
	 */
	public infoData getBkupRepositoryData(String keys) {
		return getData(bkupRepositoryInfo, keys.split("->"), 0);
	}
	
	/**
	 * get backup repository info data recursively for associated key
	 * @param keys is the key used to get the data
	 * @return the infoData object associated with keys; null if not found
	 */
	public infoData getBkupRepositoryData(String[] keys) {
		return getData(bkupRepositoryInfo, keys, 0);
	}

	/**
	 * get data recursively for associated key
	 * @param keys is list of keys
	 * @return infoData object associated with keys; null if not found
	 */
	public infoData getData(infoData idata, String[] keys, int idx) {
		infoData item = null;
		if ( idata == null )
			return null;
		if ( idx >= keys.length )
			return idata;
		item = idata.getData(keys[idx]);
		if ( item != null )
			return getData(item, keys, ++idx);
		return null;
	}

	/**
	 * print the table
	 * 
	 * @param table is an array of strings
	 */
	public void printTable(String[][] table) {
		for (int i = 0; i < table.length; i++) {
			System.out.print("Row["+i+"] = ");
			for (int j = 0; j < table[i].length; j++) {
				if ( table[i][j] != null )
					System.out.print("["+table[i][j]+"] ");
				else
					System.out.print("[null] ");
			}
			System.out.println();
		}
	}

	/**
	 * get file header information
	 *
	 * @return infoData object containing file header information
	 */
	public infoData getFileHeader() {
		return fileHeader;
	}

	/**
	 * get servers information
	 *
	 * @return infoData object containing servers information
	 */
	public infoData getServersInfo() {
		return serversInfo;
	}

	/**
	 * return repositoryInfo
	 * @return infoData object containing server repository information
	 */
	public infoData getRepositoryInfo() {
		return repositoryInfo;
	}

	/**
	 * return policyInfo
	 * @return infoData object containing policy file data
	 */
	public infoData getPolicyInfo() {
		return policyInfo;
	}

	/**
	 * return bkupRepositoryInfo
	 *
	 * @return infoData object containing bkup repository information
	 */
	public infoData getBkupRepositoryInfo() {
		return bkupRepositoryInfo;
	}
}
