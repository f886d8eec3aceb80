/*
 * Reads an XML backup-repository file into a tree of InfoData nodes and answers path lookups into
 * that tree. The constructor loads the document through XMLUtils. parseBkupRepositoryFile descends
 * from the first Servers element through parseServers, parseServer, parseStorageGroup,
 * parseSnapshot and parseBackup. parseMBBkupRepositoryFile descends from the first
 * MailboxDatabases element through parseMailboxDatabases, parseMailboxDatabase and parseSnapshot.
 * Both fill the shared bkupRepositoryInfo root, which getBkupRepositoryData walks by tag path, and
 * the domain read from a Server or MailboxDatabase is held in xutils between two passes over its
 * children.
 */
package com.zennoro.vcdba.Exchange.util;

import com.zennoro.vcdba.Exchange.data.InfoData;
import com.zennoro.vcdba.console.util.XMLUtils;
import com.zennoro.vcdba.console.util.vcdbaLog;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLFileReaderEx
{
	String XMLFilename = null;
	XMLUtils xutils = null;
	Document doc = null;

	InfoData fileHeader = null;
	InfoData serversInfo = null;

	InfoData repositoryInfo = null;

	InfoData bkupRepositoryInfo = null;

	InfoData policyInfo = null;

	int fileType = 0;

	/**
	 * The document is loaded here, and any exception raised by XMLUtils while opening the file
	 * reaches the caller.
	 */
	public XMLFileReaderEx(String fname) throws Exception
	{
		XMLFilename = fname;
		xutils = new XMLUtils(XMLFilename);
		doc = xutils.getDocument();
	}

	/**
	 * Copies each child element of a Backup element as a flat name/value entry into the snapshot's
	 * InfoData, so backup fields sit beside the snapshot's own fields rather than in a nested
	 * node.
	 */
	public void parseBackup(InfoData infoData, Node pnode)
	{
		Node node = null;
		NodeList nwlist = pnode.getChildNodes();
		int i = -1;

		if (nwlist != null)
		{
			// i starts at -1 so the first search begins at index 0, and the loop ends when
			// getNextElement returns -1.
			while ((i = xutils.getNextElement(nwlist, i+1)) != -1)
			{
				node = nwlist.item(i);
				infoData.add(xutils.getElementName(node), xutils.getNodeValue(node));									
			}
		}
	}

	public void parseSnapshot(InfoData infoData, Node pnode)
	{
		Node node = null;
		NodeList nwlist = pnode.getChildNodes();
		int i = -1;

		if (nwlist != null)
		{
			while ((i = xutils.getNextElement(nwlist, i+1)) != -1)
			{
				node = nwlist.item(i);

				// Timestamp becomes the node's name and is also kept as an ordinary entry, while a
				// Backup child is flattened into this same node.
				if (node.getNodeName().equals("Timestamp"))
				{
					infoData.setName(xutils.getNodeValue(node));
					infoData.add(xutils.getElementName(node), xutils.getNodeValue(node));	
				}			//end if node.getNodeName().equals("Timestamp")
				else if (node.getNodeName().equals("Backup"))
				{
					parseBackup(infoData, node);
				}			//end if node.getNodeName().equals("Backup")
				else
				{
					infoData.add(xutils.getElementName(node), xutils.getNodeValue(node));									
				}
			}
		}
	}


	public void parseStorageGroup(InfoData infoData, Node pnode)
	{
		Node node = null;
		NodeList nwlist = pnode.getChildNodes();
		int i = -1;

		if (nwlist != null)
		{
			while ((i = xutils.getNextElement(nwlist, i+1)) != -1)
			{
				node = nwlist.item(i);

				if (node.getNodeName().equals("Name"))
				{
					infoData.setName(xutils.getNodeValue(node));
					infoData.add(xutils.getElementName(node), xutils.getNodeValue(node));	
				}			//end if node.getNodeName().equals("Name")
				else if (node.getNodeName().equals("Snapshot"))
				{
					// Each Snapshot gets its own nested InfoData under the key "Snapshot", unlike
					// Backup, whose fields are flattened.
					InfoData tempData = new InfoData(9, "Snapshot");
					parseSnapshot(tempData, node);
					infoData.add("Snapshot", tempData);
				}			//end if node.getNodeName().equals("Snapshot")
				else
				{
					infoData.add(xutils.getElementName(node), xutils.getNodeValue(node));									
				}
			}
		}
	}




	public  void parseServer(InfoData infoData, Node pnode)
	{
		Node node = null;
		NodeList nwlist = pnode.getChildNodes();
		int i = -1;

		String oname = "";

		if (nwlist != null)
		{
			while ((i = xutils.getNextElement(nwlist, i+1)) != -1)
			{
				node = nwlist.item(i);

				if (node.getNodeName().equals("Domain"))
				{
					String domain = xutils.getNodeValue(node).toLowerCase();
					// An empty value, the local-domain constant or the literal "Domain" becomes
					// empty; any other value is lower-cased and dot-prefixed, so "Corp" becomes
					// ".corp", the form appended to a name in parseMailboxDatabase.
					if (null == domain || domain.equals("") || domain.equalsIgnoreCase(exTreeUtility.LOCAL_DOMAIN) || domain.equalsIgnoreCase("Domain"))
					{
						domain = "";
					}
					else
					{
						domain = "." + domain;
					}
					xutils.setDomain(domain);
				}
			}
			// The first loop ended by assigning -1 to i, so this second pass starts again from
			// index 0 with the domain already stored in xutils, wherever Domain sits among the
			// children.
			while ((i = xutils.getNextElement(nwlist, i+1)) != -1)
			{
				node = nwlist.item(i);

				if (node.getNodeName().equals("Domain"))
				{
					String domain = xutils.getNodeValue(node).toLowerCase();					
				}
			        else if (node.getNodeName().equals("Name"))					
				{
					String domain;
					try
					{
						domain =  xutils.getDomain();
						if (null == domain)
						{
							domain = "";
						}
					}
					catch (Exception e)
					{
						domain = "";
					}
					// Name gives the server node its name and is also stored as an entry.
					infoData.setName(xutils.getNodeValue(node));
					infoData.add(xutils.getElementName(node), xutils.getNodeValue(node));
			    }
				else if (node.getNodeName().equals("StorageGroup"))
				{
					// Each StorageGroup child is parsed into its own nested node, stored under the
					// key "StorageGroup".
					InfoData tempData = new InfoData(4, "StorageGroup");
					parseStorageGroup(tempData, node);
					infoData.add("StorageGroup", tempData);
				}
				else
				{
					infoData.add(xutils.getElementName(node), xutils.getNodeValue(node));
				}
			}
		}
	}



	public void parseServers(InfoData infoData, Node pnode)
	{
		Node node = null;
		NodeList nwlist = pnode.getChildNodes();
		int i = -1;

		if (nwlist != null)
		{
			while ((i = xutils.getNextElement(nwlist, i+1)) != -1)
			{
				node = nwlist.item(i);

				if (node.getNodeName().equals("Server"))
				{
					// Each Server child becomes its own InfoData, stored under the key "Server".
					InfoData tempData = new InfoData(2);
					parseServer(tempData, node);
					infoData.add("Server", tempData);
				}			//end if node.getNodeName().equals("Server")
				else
				{
					infoData.add(xutils.getElementName(node), xutils.getNodeValue(node));									
				}
			}
		}
	}

	/**
	 * Builds one mailbox-database node whose name is the DAG name looked up in exTreeUtility's
	 * table. Reading Name also creates a StorageGroup child named after the database, and the
	 * Snapshot and other remaining elements go into that child.
	 */
	public  void parseMailboxDatabase(InfoData infoData, Node pnode)
	{
		Node node = null;
		NodeList nwlist = pnode.getChildNodes();
		int i = -1;
		InfoData tempData = null; 
		String oname = "";

		if (nwlist != null)
		{
			while ((i = xutils.getNextElement(nwlist, i+1)) != -1)
			{
				node = nwlist.item(i);

				if (node.getNodeName().equals("Domain"))
				{
					String domain;
					try
					{
						domain = xutils.getNodeValue(node);
						if (null != domain)
						{
							domain = domain.toLowerCase();
						}
					}	
					catch (Exception e)
					{
						vcdbaLog.getInstance().logMsg(5, getClass().toString(), "Problem in getting domain tag, making domain as null.");
						domain = null;
					}					
					if (null == domain || domain.equals("") || domain.equalsIgnoreCase(exTreeUtility.LOCAL_DOMAIN) || domain.equalsIgnoreCase("Domain"))
					{
						domain = "";
					}
					else
					{
						domain = "." + domain;
					}
					xutils.setDomain(domain);
				}
			}
			// As in parseServer, i is -1 again here, so this pass rescans from the start with the
			// domain already set.
			while ((i = xutils.getNextElement(nwlist, i+1)) != -1)
			{
				node = nwlist.item(i);

				if (node.getNodeName().equals("Domain"))
				{
					String domain;
					try
					{
						domain = xutils.getNodeValue(node);
						if (null != domain)
						{
							domain = domain.toLowerCase();
						}
					}	
					catch (Exception e)
					{
						vcdbaLog.getInstance().logMsg(5, getClass().toString(), "Problem in getting domain tag, making domain as null.");
						domain = null;
					}					
				}
				else if (node.getNodeName().equals("Name"))
				{
					Hashtable dagTable = exTreeUtility.getMailboxDAG();
					String name = null;		
					String domain;
					try
					{
						domain =  xutils.getDomain();
						if (null == domain)
						{
							domain = "";
						}
					}
					catch (Exception e)
					{
						domain = "";
					}
					// The key is the lower-cased database name plus the dot-prefixed domain, so
					// Name "DB01" with domain ".corp" looks up "db01.corp"; a key that is absent
					// from the table leaves the node's name null.
					name = (String)dagTable.get(xutils.getNodeValue(node).toLowerCase() + domain);
					infoData.setName(name);
					infoData.add("Name", name);

					// Snapshot and other later elements are added to this tempData, so Name has to
					// come before them in the element; until then tempData is null.
					tempData = new InfoData(4, "StorageGroup");
					tempData.setName(xutils.getNodeValue(node));
					tempData.add(xutils.getElementName(node), xutils.getNodeValue(node));			
					infoData.add("StorageGroup", tempData);					
				}	
				else if (node.getNodeName().equals("Snapshot"))
				{
					InfoData tempData1 = new InfoData(9, "Snapshot");
					parseSnapshot(tempData1, node);
					// Snapshots attach to the storage-group node, not to the database node.
					tempData.add("Snapshot", tempData1);
				}
				else 
				{
					tempData.add(xutils.getElementName(node), xutils.getNodeValue(node));
				}					
			}
		}
	}


	public void parseDAG(InfoData infoData, Node pnode)
	{
		Node node = null;
		NodeList nwlist = pnode.getChildNodes();
		int i = -1;

		if (nwlist != null)
		{
			while ((i = xutils.getNextElement(nwlist, i+1)) != -1)
			{
				node = nwlist.item(i);

				if (node.getNodeName().equals("Name"))
				{
					infoData.setName(xutils.getNodeValue(node));
					infoData.add(xutils.getElementName(node), xutils.getNodeValue(node));	
				}
				else if (node.getNodeName().equals("StorageGroup"))
				{
					InfoData tempData = new InfoData(4, "StorageGroup");
					parseStorageGroup(tempData, node);
					infoData.add("StorageGroup", tempData);
				}
				else
				{
					infoData.add(xutils.getElementName(node), xutils.getNodeValue(node));									
				}
			}
		}
	}

	public void parseMailboxDatabases(InfoData infoData, Node pnode)
	{
		Node node = null;
		NodeList nwlist = pnode.getChildNodes();
		int i = -1;

		if (nwlist != null)
		{
			while ((i = xutils.getNextElement(nwlist, i+1)) != -1)
			{
				node = nwlist.item(i);
		
				if (node.getNodeName().equals("MailboxDatabase"))
				{
					// Each MailboxDatabase child is parsed into its own nested node, stored under
					// the key "MailboxDatabase".
					InfoData tempData = new InfoData(13);
					parseMailboxDatabase(tempData, node);
					infoData.add("MailboxDatabase", tempData);
				}
				else
				{
					infoData.add(xutils.getElementName(node), xutils.getNodeValue(node));									
				}
			}
		}
	}



	public InfoData getBkupRepositoryData(String tag)
	{
		if (null == bkupRepositoryInfo)
		{
		}

		// The tag string is split on "->", so "Server->StorageGroup" becomes a two-step path; tag
		// must be non-null.
		return (getData(bkupRepositoryInfo, tag.split("->"), 0));
	}	

	public InfoData getBkupRepositoryData(String[] tags)
	{
		return (getData(bkupRepositoryInfo, tags, 0));
	}

	/**
	 * Walks one tag per level and returns the node reached once every tag is used. For tags
	 * {"Server","StorageGroup"}, level 0 fetches the root's Server child, level 1 fetches that
	 * node's StorageGroup child, and level 2 returns it. A missing child gives null, and an empty
	 * tags array returns infoData itself.
	 */
	public InfoData getData(InfoData infoData, String[] tags, int level)
	{
		InfoData data = null;

		if (level >= tags.length)
			return infoData;
		if (infoData == null)				
			return null;

		data = infoData.getData(tags[level]);
		if (data != null)
		{
			return getData(data, tags, level+1);
		}
		else
			return null;
	}

	public NodeList parseBkupRepositoryFile() 
	{
		fileType = 3;

		NodeList list = null;
		try 
		{
			// Only the first Servers element is parsed; if none exists, the resulting exception is
			// caught and logged and the tree is left as it was.
			list = xutils.getElementsByTagName("Servers");

			// The root is created only when it is absent, so whichever parse method runs first
			// fixes its type and name, and repeated calls add more children to the same root.
			if (null == bkupRepositoryInfo)
				bkupRepositoryInfo = new InfoData(1, "Servers");		

			parseServers(bkupRepositoryInfo, list.item(0));
		} 
		catch (Exception e)
		{
			vcdbaLog.getInstance().logMsg(5, getClass().toString(), "Cannot parse Backup Repository file");			
		}
		return list;
	}
	
	public NodeList parseMBBkupRepositoryFile() 
	{
		fileType = 3;

		NodeList list = null;
		try 
		{
			list = xutils.getElementsByTagName("MailboxDatabases");
			
			if (null == bkupRepositoryInfo)
				bkupRepositoryInfo = new InfoData(12, "MailboxDatabases");		
			
			// A null list skips parsing, and that null is returned.
			if (null != list)
			{
				parseMailboxDatabases(bkupRepositoryInfo, list.item(0));
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			vcdbaLog.getInstance().logMsg(5, getClass().toString(), "Cannot parse Backup Repository file");			
		}
		return list;
	}

	public InfoData getBkupRepositoryInfo()
	{
		return bkupRepositoryInfo;
	}

	public String parseServerConfigFile()
	{
		fileType = 3;

		NodeList nwlist =null; 

		String primary = null;

		String secondary = null;

		try 
		{			
			int i;
			// Reads the Primary and Secondary children of the first BackupServers element; a
			// missing element throws, the trace is printed, and values not yet read stay null.
			nwlist = xutils.getElementsByTagName("BackupServers").item(0).getChildNodes();
			i = -1;

			Node node;
			while ((i = xutils.getNextElement(nwlist, i+1)) != -1)
			{
				node = nwlist.item(i);

				if (node.getNodeName().equals("Primary"))
					primary = xutils.getNodeValue(node);
				else if (node.getNodeName().equals("Secondary"))
					secondary = xutils.getNodeValue(node);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// When both are present the result is "primary:secondary", e.g. "bk1:bk2"; otherwise
		// primary alone is returned, which is null when only Secondary or neither was found.
		if (primary == null || secondary == null)
			return primary;
		return (primary + ":" + secondary);
	}
}
