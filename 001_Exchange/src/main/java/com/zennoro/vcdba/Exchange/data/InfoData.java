/*
 * Forms a tree node made of a type code from the constants below, an optional name, and an ordered
 * list of key/value pairs whose values are either Strings or child nodes. The pairs sit flat in
 * one ArrayList, with the key at an even index and its value at the next odd index, so every
 * reader steps by two. Key lookups ignore case and return the first match, and add never checks
 * for duplicates. printData walks the tree depth first.
 */
package com.zennoro.vcdba.Exchange.data;

import java.util.ArrayList;

public class InfoData
{
	int Type;

	String Name;

	/**
	 * Stays null until the first add, so every reader checks for null and an empty node reports
	 * size 0.
	 */
	ArrayList data;

	public static final int fileheader = 0;

	public static final int Servers = 1;

	public static final int Server = 2;

	public static final int StorageGroups = 3;

	public static final int StorageGroup = 4;

	public static final int Databases = 5;

	public static final int Database = 6;

	public static final int Snapshots = 7;

	public static final int VCTimeStamps = 8;
	
	public static final int Snapshot = 9;
	
	public static final int Policy = 11;
	
	public static final int MailboxDatabases = 12;
	
	public static final int MailboxDatabase = 13;
	
	public static final int DAG = 14;

	int aIdx = 0;

	int iIdx = 0;

	public InfoData(int Type)
	{
		data = null;
		this.Type = Type;
		this.Name = null;
	}

	public InfoData(int Type, String Name)
	{
		data = null;
		this.Type = Type;
		this.Name = Name;
	}

	public void setName(String name)
	{
		this.Name = name;
	}

	public String getName()
	{
		return Name;
	}

	// this method is used to add String type data only
	public void add(String key, String value)
	{
		if (data == null)
			data = new ArrayList();
		data.add(key);
		data.add(value);
	}

	// this method is used to add InfoData type data only
	public void add(String key, InfoData idata)
	{
		if (data == null)
			data = new ArrayList();
		data.add(key);
		data.add(idata);
	}

	public int getType()
	{
		return Type;
	}

	/**
	 * Maps Type back to its constant's name; any value with no case, DAG among them, leaves the
	 * result null.
	 */
	public String getTypeName()
	{
		String name = null;
		switch (Type)
		{
		case InfoData.fileheader:
			name = new String("fileheader");
			break;

		case InfoData.Servers:
			name = new String("Servers");
			break;

		case InfoData.Server:
			name = new String("Server");
			break;

		case InfoData.StorageGroups:
			name = new String("StorageGroups");
			break;

		case InfoData.StorageGroup:
			name = new String("StorageGroup");
			break;

		case InfoData.Databases:
			name = new String("Databases");
			break;

		case InfoData.Database:
			name = new String("Database");
			break;

		case InfoData.Snapshots:
			name = new String("Snapshots");
			break;

		case InfoData.VCTimeStamps:
			name = new String("VCTimeStamps");
			break;
			
		case InfoData.Snapshot:
			name = new String("Snapshot");
			break;	
			
		case InfoData.Policy:
			name = new String("Policy");
			break;
			
		case InfoData.MailboxDatabases:
			name = new String("MailboxDatabases");
			break;

		case InfoData.MailboxDatabase:
			name = new String("MailboxDatabase");
			break;
		}
		return name;
	}

	// returns the value of the i-th key/value pair
	public Object get(int i)
	{
		if (data != null)
		{
			// Pair i keeps its value at 2i+1: for i = 2 the index is 5, which is returned only if
			// the list holds at least six entries, else null.
			if (i * 2 + 1 < data.size())
				return data.get(i * 2 + 1);
		}
		return null;
	}

	// finds a child InfoData by its name, ignoring case
	public InfoData getData(String str)
	{
		if (data != null)
		{
			// Starts at 1 and steps by two so only values are checked, and String values are
			// passed over.
			for (int i = 1; i < data.size(); i += 2)
			{
				if (data.get(i) instanceof InfoData)
				{
					if (((InfoData) data.get(i)).getName().equalsIgnoreCase(str))
						return (InfoData) data.get(i);
				}
			}
		}
		return null;
	}

	public String getValue(String Key)
	{

		if (data != null)
		{
			for (int i = 0; i < data.size(); i += 2)
			{
				if (((String) data.get(i)).equalsIgnoreCase(Key))
				{
					// For a child node, the key resolves to the child's name rather than to the
					// node.
					if (data.get(i + 1) instanceof InfoData)
						return ((InfoData) data.get(i + 1)).getName();

					return (String) data.get(i + 1);
				}
			}
		}
		return null;
	}

	public Object get(String Key)
	{
		if (data != null)
		{
			for (int i = 0; i < data.size(); i += 2)
			{
				if (((String) data.get(i)).equalsIgnoreCase(Key))
				{
					return data.get(i + 1);
				}
			}
		}
		return null;
	}

	public int getDataSize()
	{
		if (data == null)
			return 0;
		// Entries come in pairs, so six entries count as three.
		return (data.size() / 2);
	}

	public ArrayList getDataList()
	{
		// Hands out the internal list itself, or null before any add, so changes made by the
		// caller alter this node.
		return data;
	}

	public void printData()
	{
		System.out.println("----- Data [" + Name + " of [" + Type + "] starts -------------------------");
		printData("");
		System.out.println("----- Data [" + Name + " of [" + Type + "] ends ---------------------------");
	}

	public void printData(String pre)
	{
		// Each level of depth adds "..." to the prefix; a null value, which add(String, String)
		// can store, matches neither branch and prints nothing.
		for (int i = 0; data != null && i < data.size(); i += 2)
		{
			if (data.get(i + 1) instanceof String)
			{
				System.out.println(pre + "key:[" + (String) data.get(i) + "] = [" + (String) data.get(i + 1) + "]");
			}
			else if (data.get(i + 1) instanceof InfoData)
			{
				System.out.println(pre + "key:[" + (String) data.get(i) + "] = ["
						+ ((InfoData) data.get(i + 1)).getName() + "]");
				((InfoData) data.get(i + 1)).printData(pre + "...");
			}
		}
	}
}
