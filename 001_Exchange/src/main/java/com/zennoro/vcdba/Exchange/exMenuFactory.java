package com.zennoro.vcdba.Exchange;

import java.util.Hashtable;

/**
 * exMenuFactory
 */
public class exMenuFactory {

	/**
	 * Static, and created by the first constructor, so the table is shared by all
	 * instances and by static getMenu.
	 */
	private static Hashtable MenuTable = null;
	
	public exMenuFactory() {
		super();
		if( MenuTable == null )
			MenuTable = new Hashtable();
	}
	
	public exMenuFactory(int int1) {
		super();
		if( MenuTable == null )
			MenuTable = new Hashtable( int1 );
	}
	
	/**
	 * @param key	java.lang.Object
	 * @return Object
	 */
	public static Object getMenu(Object key) {
		return MenuTable.get(key);
	}  
	/**
	 * @param key   java.lang.Object
	 * @param val   java.lang.Object
	 */
	public void put(Object key, Object val) {
		// The first stored value wins, and later puts for the same key are ignored.
		if( MenuTable.containsKey(key) ) 
			return;
			
		MenuTable.put(key, val);
	}
	
	/**
	 * @param key   java.lang.Object
	 * @param value java.lang.Object
	 */
	public boolean isExisted(Object key, Object value) {
		if( key != null ) {
			return MenuTable.containsKey(key);
		} else {
			return MenuTable.contains(value);
		}
	}
	
	public void removeAll() {
		MenuTable.clear();
	}
}
