/*
 * Wraps the JVM system properties and, optionally, one set of custom key/value pairs read from a
 * file. The two-argument constructor records a path and an identifier, then fills its own
 * Properties object from that file. The no-argument constructor leaves the custom set absent.
 * Callers test isLoaded with an identifier to see whether this instance holds the set they want,
 * then read or overwrite entries in memory. reloadCustomProperties discards those entries and
 * re-reads the same path, and nothing in this class writes entries back to the file.
 */
package com.zennoro.vcdba.console.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * This is class is to read properties from config file.
 * 
 */
public class vcdbaProperty
{
    // Path to properties file
    private String      sPropPath = null;

    /**
     * Identifier of the custom set. It stays null with the no-argument constructor, which makes
     * isLoaded and reloadCustomProperties return false.
     */
    private String      propID    = null;

    // System properties
    private Properties  sysProp   = null;

    // Custom properties
    private Properties  cusProp   = null;

    /**
     * Get system properties
     */
    public vcdbaProperty()
    {
        // cusProp stays null here, so the custom getters and the setter return null and reload
        // returns false.
        sysProp = System.getProperties();
    }

    /**
     * Get custom properties from file specified by the path param
     * 
     * @param path Path of property file
     */
    public vcdbaProperty(String path, String id)
    {
        sysProp = System.getProperties();
        cusProp = new Properties();
        sPropPath = path;
        propID = id;
        // The load result is not kept: if the file is missing or unreadable, cusProp is an empty
        // Properties object, so lookups give null or the default rather than an error.
        loadProperties(path);
    }
    
    /**
     * Load value from custom property file into cusProp
     * 
     * @param String path : the location of custom property file
     * @return boolean True if cusProp has been loaded successfully, false if
     *         not
     */
    private boolean loadProperties(String path)
    {
        try
        {
            // Load custom properties
            cusProp.load(new FileInputStream(new File(path)));
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
        catch (IllegalArgumentException e)
        {
            return false;
        }
    }
    
    /**
     * Check whether custom properties have been loaded?
     * 
     * @param String id : id of custom properties 
     * 
     * @return boolean true if the specified id is equal to the id of current custom
     * properties
     */
	public boolean isLoaded(String id)
	{
		// Only an instance built with a path and id can match. Since equals is case-sensitive, id
		// "db" matches isLoaded("db") but not isLoaded("DB").
		if (propID == null)
			return false;
		else 
			return propID.equals(id);
	}

	/**
	 * Get the current path of property file
	 * 
	 * @return String The current path of property file
	 */
	public String getPropertyPath ()
	{
		return sPropPath;
	}
	   
    /**
     * Get System properties
     * 
     * @return Properties Hashtable contains System property values
     */
    public Properties getSystemProperties()
    {
        return sysProp;
    }

    /**
     * Get custom properties
     * 
     * @return Properties Hashtable contains custom property values
     */
    public Properties getCustomProperties()
    {
        return cusProp;
    }

    /**
     * Return the value of system property
     * 
     * @param key Property name
     * @return String Property value
     */
    public String getSysProperties(String key)
    {
        // sysProp is the JVM's own properties object rather than a snapshot, so values set later
        // with System.setProperty are seen here.
        return sysProp.getProperty(key);
    }

    /**
     * Return the value of system property
     * 
     * @param key Property name
     * @return String Property value
     */
    public String getSysProperties(String key, String def)
    {
        return sysProp.getProperty(key, def);
    }

    /**
     * Return the value of custom property
     * 
     * @param key Property name
     * @return String Property value if existed, null if otherwise
     */
    public String getCustomProperties(String key)
    {
        return cusProp == null ? null : cusProp.getProperty(key);
    }

    /**
     * Return the value of custom property
     * 
     * @param key Property name
     * @return String Property value if existed, default string otherwise
     */
    public String getCustomProperties(String key, String def)
    {
        return cusProp == null ? null : cusProp.getProperty(key, def);
    }

    /**
     * Set the value of custom property to the specified value
     * 
     * @param key Property name
     * @param value New property value
     * @return String Old value of the property if existed, null otherwise
     */
    public Object setCustomProperties(String key, String value)
    {
        // The change lives only in memory and is lost on the next reload. Properties.setProperty
        // hands back the previous value, or null for a new key.
        return cusProp == null ? null : cusProp.setProperty(key, value);
    }
    
    /**
     * Reload the custom properties from file
     * 
     * @return True if reload successfully, false if otherwise
     */
    public boolean reloadCustomProperties()
    {
    	if (propID == null || cusProp == null)
    		return false;
    	else
    	{	
    		// Every name, including any inherited defaults, is removed before reloading, so a key
    		// deleted from the file does not survive the reload.
    		Enumeration names = cusProp.propertyNames();
    		String curProp = null;
    		while (names.hasMoreElements())
    		{
    			curProp = (String)names.nextElement();
    			cusProp.remove(curProp);
    		}
    		
    		// If the re-read fails, the custom set is left empty and false is returned.
    		return loadProperties(sPropPath);
    	}
    }
}
