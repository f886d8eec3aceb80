package com.zennoro.vcdba.sql;

import java.util.Hashtable;

/**
 * Caches menu objects by key. The table is shared by all instances
 * and is replaced whenever a new factory is created.
 */
public final class SQLMenuFactory {
	
	private static Hashtable MenuTable = null;
	public SQLMenuFactory(){
		if (MenuTable == null)
			MenuTable = new Hashtable();
	}
	
	public SQLMenuFactory(int capacity){
		if (MenuTable == null)
			MenuTable = new Hashtable(capacity);
	}
	
	
	public static Object getMenu(Object key){
		return MenuTable.get(key);
	}
	
	
	/**
	 * The first value stored under a key wins. Later puts for that key are ignored, so a cached
	 * button is never replaced until removeAll.
	 */
	public void put(Object key,Object value){
		if(MenuTable.containsKey(key))
			return;
		MenuTable.put(key, value);
	}
	
	
	public boolean isExisted(Object key, Object value){
		if(key != null)
			return MenuTable.containsKey(key);
		else
			return MenuTable.contains(value);
	}
	
	public void removeAll(){
		MenuTable.clear();
	}
	
	
}
