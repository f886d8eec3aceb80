package com.zennoro.vcdba.console.objects;

import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

/**
 * An ordered list of key/value attribute entries.
 * 
 * This Attributes object functionality is simulating the java Properties
 * object. But it doesn't extends parent Properties object.
 */
public class Attributes
{
    /**
     * Entries are kept in the order they were added, and every lookup scans them in that order.
     * Every stored key is a non-null String because addAttribute is the only place entries are
     * created.
     */
    private Vector vprop = null;

    public Attributes()
    {
	this.vprop = new Vector();
    }

    /**
     * Creates an empty list with the given initial capacity; a negative
     * capacity falls back to the default one.
     */
    public Attributes(int capacity)
    {
	if (capacity < 0)
	{
	    this.vprop = new Vector();
	}
	else
	{
	    this.vprop = new Vector(capacity);
	}
    }

    /**
     *--<br>
     * <b>Description:</b><br>
     * 
     * This method is used to add attribute entry with unique key.
     * This method ensure the data unique within current attributes instance
     * only. Not system wide.
     * If the key is already exist, code will update the key value.
     * Otherwise, it will add attribute entry at last order. If user needs
     * to move the entry order, method moveAttribute should be invoke
     * explicitly.
     * 
     * @param key
     * @param value
     * 
     * @return boolean, false if the key is null
     */
    public boolean addAttribute(String key, Object value)
    {
	// A null key is refused here, so contains() never has to handle a null stored key.
	if (key == null) return false;

	// An existing key keeps its position and only its value is replaced.
	attribEntry prop = contains(key);

	if (prop == null)
	{
	    prop = new attribEntry(key, value);
	    vprop.addElement(prop);
	}else
	{
	    prop.setValue(value);
	}
	
	return true;
    }
    
    /**
     * Returns null both for an unknown key and for a key whose stored value is null.
     */
    public Object getValue(String key)
    {
	attribEntry prop = contains(key);
	return (prop == null) ? null : prop.getValue();
    }

    /**
     * Builds a new Vector of the keys in entry order, so changes to it do not affect this object.
     */
    public Vector getAttributeNames()
    {
	attribEntry prop = null;
	Vector vkey = new Vector();
	Enumeration entries = vprop.elements();
	
	while (entries.hasMoreElements())
	{
	    prop = (attribEntry)entries.nextElement();
	    vkey.addElement(prop.getKey());
	}
	
	return vkey;
    }

    public int getSize()
    {
	return vprop.size();
    }

    /**
     *--<br>
     * <b>Description:</b><br>
     * 
     * Moves the entry at one position to another; a target beyond the end
     * places it last.
     * 
     * @param from
     * @param to
     */
    public void moveAttribute(int from, int to)
    {
	int lastCount  = vprop.size();
	int insertTo = (to >= lastCount - 1) ? lastCount - 1 : to;
	
	// from must be a valid index, or elementAt throws.
	Object attributeEntry = vprop.elementAt(from);
	// The target index applies to the list after this removal. For example, moving 0 to 2 in
	// [a,b,c] gives [b,c,a].
	vprop.removeElementAt(from);
	vprop.ensureCapacity(lastCount);
	vprop.insertElementAt(attributeEntry, insertTo);
    }

    public void removeAttribute(String key)
    {
	attribEntry prop = contains(key);
	// An unknown key yields null, which matches no stored entry, so nothing is removed.
	vprop.remove(prop);
    }
    
    public void removeAll()
    {
	vprop.removeAllElements();
    }

    /**
     *--<br>
     * <b>Description:</b><br>
     * 
     * this method is used to update value of a attribute key.
     * if the key doesn't exist in current attributes, no key added.
     * if you want to update and add attribute entry to avoid wrong spelling
     * or none exist attribute, addAttribute method may suit your need.
     * 
     * @param key
     * @param value
     */
    public boolean setValue(String key, Object value)
    {
	attribEntry prop = contains(key);
	if (prop == null) return false;

	prop.setValue(value);

	return true;
    }

    private attribEntry contains(String key)
    {
	attribEntry prop = null;
	attribEntry found = null;
	Enumeration entries = vprop.elements();
	
	while (entries.hasMoreElements())
	{
	    prop = (attribEntry)entries.nextElement();
	    // The given key is the argument to equals, so a null key matches nothing and the method
	    // returns null.
	    if (((String)prop.getKey()).equals(key)) return prop;
	}
	
	return null;
    }
    
    private attribEntry contains(attribEntry entry)
    {
	attribEntry prop = null;
	attribEntry found = null;
	Enumeration entries = vprop.elements();
	
	while (entries.hasMoreElements())
	{
	    prop = (attribEntry)entries.nextElement();
	    if (prop.equals(entry)) return prop;
	}
	
	return null;
    }

    /**
     * Two entries are equal only when both their keys and their values are equal, as Map.Entry
     * expects.
     */
    private static class attribEntry implements Map.Entry
    {
	Object key;
	Object value;
	
	protected attribEntry(Object key, Object value)
	{
	    this.key = key;
	    this.value = value;
	}
	
	public Object getKey()
	{
	    return key;
	}

	public Object getValue()
	{
	    return value;
	}

	public Object setValue(Object val)
	{
	    Object oldVal = this.value;
	    this.value = val;
	    return oldVal;
	}
	
	public boolean equals(Object o)
	{
	    if (!(o instanceof Map.Entry)) return false;
	    Map.Entry ent = (Map.Entry)o;
	    
	    return (key == null ?
		    ent.getKey() == null : key.equals(ent.getKey()))
		   && (value == null ?
			  ent.getValue() == null : value.equals(ent.getValue()));
	}
	
	public String toString()
	{
	    return key.toString() + "=" + value.toString();
	}
    }
    
}
