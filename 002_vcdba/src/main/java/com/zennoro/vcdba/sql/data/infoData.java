package com.zennoro.vcdba.sql.data;

import java.util.ArrayList;

/**
 * Keyed tree node. data holds alternating entries: a String key at each even index, and its value
 * (a String or a child infoData) at the next odd index.
 */
public class infoData
{

	/*
	 * DATA KEY
	 */
	public static final int fileheader			= 0;
	public static final int Servers				= 1;
	public static final int Server				= 2;
	public static final int Instances			= 3;
	public static final int Instance			= 4;
	public static final int Databases			= 5;
	public static final int Database			= 6;
	public static final int Snapshots			= 7;
	public static final int VCTimeStamps		= 8;
	public static final int Snapshot			= 9;
	public static final int InstanceSnapshots	= 10;
	public static final int Policy			    = 11;
	public static final int InstanceBackup		= 12;

	
	String Name;
	int Type;
	int aIdx = 0;
	int iIdx = 0;
	ArrayList data = null;
	

	/**
	 * instance for getting and setting sql data
	 * @param type
	 */
	public infoData(int type)
	{
		Type = type;
		Name = null;
	}

	/**
	 * instance for getting and setting sql data
	 * @param type
	 * @param name
	 */
	public infoData(int type, String name)
	{
		Type = type;
		Name = name;
	}

	/**
	 * clear data array
	 */
	public void clearData() {
		if (data != null) data.clear();
	}

	/**
	 * set name of this instance
	 * @param n
	 */
	public void setName(String n)
	{
		Name = n;
	}
	

	public String getName()
	{
		return Name;
	}
	

	/**
	 * add data which is string
	 * @param key
	 * @param value
	 */
	public void add(String key, String value)
	{
		// The list is created on the first add, so a node with no entries has data null and every
		// lookup returns null or 0.
		if (data == null) data = new ArrayList();
		
			data.add(key);
			data.add(value);
	}

	/**
	 * add data which is infoData
	 * @param key
	 * @param value
	 */
	public void add(String key, infoData value)
	{
    	if (data == null) data = new ArrayList();
		
			data.add(key);
			data.add(value);
	}

	/**
	 * get type
	 * @return
	 */
	public int getType()
	{
		return Type;

	}

	/**
	 * get infoData by key
	 * @param key
	 * @return
	 */
	public infoData getData(String key)
	{
		if (data != null) {
			// Starts at 1 and steps by 2 to visit only values. A child matches on its own name,
			// ignoring case, not on its key.
			for (int i = 1; i < data.size(); i+=2) {
				if ( (data.get(i) instanceof infoData) &&
					 (((infoData)data.get(i)).getName().equalsIgnoreCase(key)) ) return (infoData)data.get(i);
			}
		}
		return null;
		
	}
	

	/**
	 * update existing data, or add it if the key is not found
	 * @param key
	 * @param value
	 */
	public int updateData(String key, Object value)
	{
		// Returns the even list index of the key whose value was replaced, or -1 when a new pair
		// was appended. value must be a String or infoData, or the cast below throws.
		int found = -1;
		if (data != null) {
			for (int i = 0; i < data.size(); i+=2) {
				// A child value matches on its name and any other value matches on its key, both
				// ignoring case.
				if (data.get(i+1) instanceof infoData) {
					if ( ((infoData)data.get(i+1)).getName().equalsIgnoreCase(key) ) {
						found = i;
						break;
					}
				} else if (data.get(i) instanceof String) {
					if ( ((String)data.get(i)).equalsIgnoreCase(key) ) {
						found = i;
						break;
					}
				}
			}
		}
		
		if (found == -1) {
			if (value instanceof infoData) add(key, (infoData)value);
            else                           add(key, (String)value);
		}
		else {
			data.set(found+1, value);
		}

		return found;		
	}

	/**
	 * Descends one child per key, e.g. keys {"A","B"} with idx 0 gives child B of child A. An idx
	 * at or past the end returns idata itself, and a missing step returns null.
	 */
	public static infoData getData(infoData idata, String[] keys, int idx) {
		if ( idx >= keys.length) return idata;

		infoData item = idata.getData(keys[idx]);
		if (item != null) {
			return getData(item, keys, idx+1);
		} else {
			return null;
		}
	}
	
	/**
	 * get value by key; for infoData values the name is returned
	 * @param key
	 * @return
	 */
	public String getValue(String key) 
	{
		if (data != null) {
			for (int i = 0; i < data.size(); i+=2) {
				// Unlike getData and updateData, key matching here is case-sensitive.
				if ( ((String)data.get(i)).equals(key)) {
					if (data.get(i+1) instanceof infoData) 
                        	return ((infoData)data.get(i+1)).getName();
					else 
						    return (String)data.get(i+1);

				}
			}
		}
		return null;
	}
	
	/**
	 * get associated data
	 * @param idx
	 * @return
	 */
	public Object get(int idx )
	{
		if (data != null) {
			// idx counts pairs, not list slots: idx 2 reads list index 5.
			if (idx*2 +1 < data.size()) return data.get(idx*2+1);
			else                        return null;
		}
		else
			return null;
	}

	/**
	 * get associated data
	 * @param key
	 * @return
	 */
	public Object get(String key)
	{
		if (data != null) {
			for (int i = 0; i < data.size(); i+=2) {
				if ( ((String)data.get(i)).equals(key)) return data.get(i+1);
			}
		}
		return null;
	}
	

	/**
	 * get data size
	 * @return
	 */
	public int getDataSize()
	{
		if (data == null) return 0;
		else               return data.size()/2;
	}

	/**
	 * get data list
	 * @return
	 */
	public ArrayList getDataList()
	{
		// Changes made through the returned list change this node.
		return data;
	}
	
	public String getTypeName() 
	{
		String retval = null;
		// Snapshots and InstanceSnapshots share one name. Policy, InstanceBackup and any other
		// type give null.
		switch(Type) {
			case fileheader:
				retval = new String("fileheader");
				break;
			case Servers:
				retval = new String("Servers");
				break;
			case Server:
				retval = new String("Server");
				break;
			case Instances:
				retval = new String("Instances");
				break;
			case Instance:
				retval = new String("Instance");
				break;
			case Databases:
				retval = new String("Databases");
				break;
			case Database:
				retval = new String("Database");
				break;
			case Snapshots:
			case InstanceSnapshots:
				retval = new String("Snapshots");
				break;
			case Snapshot:
				retval = new String("Snapshot");
				break;
			case VCTimeStamps:
				retval = new String("VCTimeStamps");
		}
		return retval;
	}

	public void printData() {
		System.out.println("----- Data ["+Name+" of ["+Type+"] starts -------------------------");
		printData("");
		System.out.println("----- Data ["+Name+" of ["+Type+"] ends ---------------------------");
	}
	
	public void printData(String indent) 
	{		
		if (data != null) {
			for (int i = 0; i < data.size(); i+=2) {
				if (data.get(i+1) instanceof String) 
						System.out.println(indent + "key:["+(String)data.get(i)+"] = ["+(String)data.get(i+1)+"]");
				else if (data.get(i+1) instanceof infoData) {
						System.out.println(indent + "key:["+(String)data.get(i)+"] = ["+((infoData)data.get(i+1)).getName()+"]");
						((infoData)data.get(i+1)).printData(indent + "...");
				}
			}
		}
	}
		
}
