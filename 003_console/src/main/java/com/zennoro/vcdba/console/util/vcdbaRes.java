package com.zennoro.vcdba.console.util;

import java.awt.event.KeyEvent;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.KeyStroke;

public class vcdbaRes
{
    // Main resource bundler
    public static ResourceBundle rb = ResourceBundle.getBundle("com.zennoro.vcdba.console.util.console");
    
    /**
     * Get local string with specified key from other resource bundle
     * 
     * @param key Local key
     * @param defaultRB Default resource bundle
     * @return Local string
     */
    public static String getLS(String key, ResourceBundle defaultRB)
    {
        try
        {
            // Get resource
            return defaultRB.getString(key);
        }
        catch (MissingResourceException mre)
        {
            vcdbaLog.getInstance().logEx(
                    5,
                    "com.zennoro.vcdba.console.util.vcdbaRes",
                    "getLS",
                    "Can not find key in external resource bunddle: " + key,
                    mre);
            
            // Return key value
            return key;
        }
        catch (Exception cme)
        {
            vcdbaLog.getInstance().logEx(
                    5,
                    "com.zennoro.vcdba.console.util.vcdbaRes",
                    "getLS",
                    "IO Error while trying to access to external resource bundle: " + key,
                    cme);
            
            // Return key value
            return key;
        }
    }

    /**
     * Get local string with specified key
     * 
     * @param key Local key
     * @return Local string
     */
    public static String getLS(String key)
    {
        try
        {
            // Return resource
            return rb.getString(key);
        }
        catch (MissingResourceException mre)
        {
            // Write log
            vcdbaLog.getInstance().logEx(
                    5,
                    "com.zennoro.vcdba.console.util.vcdbaRes",
                    "getLS",
                    "Can not find key in resource bunddle: " + key,
                    mre);
            
            // Return key
            return key;
        }
        catch (Exception cme)
        {
            // Write log
            vcdbaLog.getInstance().logEx(
                    5,
                    "com.zennoro.vcdba.console.util.vcdbaRes",
                    "getLS",
                    "IO Error while trying to access to resource bundle: " + key,
                    cme);
            
            // Return key
            return key;
        }
    }
    
    /**
     * Get list of string
     * 
     * @param String keys[] : List of keys
     * @param ResourceBundle rb : Resource bundler
     * 
     * @return Array of string, defined in the given resource bundler.
     */
    public static String[] getLS (String keys[], ResourceBundle rb)
    {
    	String values[] = new String[keys.length];
    	for (int i = 0; i < keys.length; i++)
    	{
    		try
    		{
    			values[i] = rb.getString(keys[i]);
    		}
    		catch (MissingResourceException e)
    		{
    			vcdbaLog.getInstance().logEx(
    					5,
    					"com.zennoro.vcdba.console.util.vcdbaRes",
    					"getLS",
    					"Can not find specific key in external resource bunddle: " + keys[i],
    					e);
    		}
    		catch (Exception cme)
    		{
    			vcdbaLog.getInstance().logEx(
    					5,
    					"com.zennoro.vcdba.console.util.vcdbaRes",
    					"getLS",
    					"IO Error while trying to access to specific key from external resource bundle: " + keys[i],
    					cme);
    			
    			// Return key value
    			values[i] = keys[i];
    		}
    	}
    	
    	return values;
    }

    /**
     * Get a character with specified key from the given ResourceBundle 
     * 
     * @param key Local key
     * @param rb Resource bundle
     * 
     * @return char The first character of the given key
     */
    public static char getCh(String key, ResourceBundle rb)
    {
        String ch = getLS(key, rb);
        if (ch.length() > 0)
            return ch.charAt(0);
        else
            return '\u0000';
    }

    /**
     * Get a character with specified key from the default ResourceBundle 
     * 
     * @param key Local key
     * 
     * @return char The first character of the given key
     */
    public static char getCh(String key)
    {
        return getCh(key, rb);
    }
    

    /**
     * Get accelerator key for menu item
     * 
     * @param key Key value
     * @param defaultRB Default resource bundle
     * @return Accelerator key stroke
     */
    public static KeyStroke getAccelKeyStroke(String key, ResourceBundle defaultRB)
    {
        String ch = getLS(key, defaultRB);
        if (ch.length() > 0)
            return KeyStroke.getKeyStroke(ch.charAt(0), KeyEvent.CTRL_MASK);
        else
            return KeyStroke.getKeyStroke(KeyEvent.VK_0, KeyEvent.CTRL_MASK);
    }    

    /**
     * Get accelerator key for menu item
     * 
     * @param key Key value
     * @return Accelerator key stroke
     */
    public static KeyStroke getAccelKeyStroke(String key)
    {
        return getAccelKeyStroke(key, rb);
    }  
}
