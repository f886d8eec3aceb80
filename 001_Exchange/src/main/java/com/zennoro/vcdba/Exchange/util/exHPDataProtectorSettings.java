/*
 * Keeps a most-recent-first list of up to MAX_ENTRY data-list names, a last-used data list and a
 * single datalist.name value in a properties file in the user's home directory. The constructor
 * loads the file, and setters and updateDataList change only the in-memory Properties until
 * storeSettings rewrites the file. The recent names live under keys datalist.name.0 to
 * datalist.name.4, with index 0 the newest, and readers stop at the first missing index.
 */
package com.zennoro.vcdba.Exchange.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Properties;

public class exHPDataProtectorSettings {

	//Allow only last 5 entries to this file
	public final int MAX_ENTRY = 5;
	
	//Property filename to store the settings
	public final String sFilename = "vcdbaExHPDPSettings.properties";
	
	//Property Name
	public final String DATALIST_NAME = "datalist.name";	
	public final String LAST_DATALIST = "last.datalist";
	
	//Instance of this singelton
	private static exHPDataProtectorSettings instance = null;	

	private Properties properties = null;
	
	public exHPDataProtectorSettings() {
		loadSettings();
	}

	public static exHPDataProtectorSettings getInstance() {
		if (instance == null) {
			instance = new exHPDataProtectorSettings();
			return instance;
		} else
			return instance;
	}
	
	public void loadSettings() {
		properties = new Properties();
		InputStream fis = null;
		File propFile = null;
		
		// A missing file leaves the properties empty, and read errors are only printed.
		propFile = new File(System.getProperty("user.home"), sFilename);
		if (propFile.exists()) {
			try {
				fis = new FileInputStream(propFile);
				properties.load(fis);
				fis.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}	
			
		
	}
	
	public void resetAll() {
		properties.clear();
	}
	
	public void storeSettings() {
		OutputStream fos=null;
		File propFile = null;
		try {
			propFile = new File(System.getProperty("user.home"), sFilename);
			fos = new FileOutputStream(propFile);
			properties.store(fos, "General vcdbaExchange HPDP Settings");
			fos.close();	
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public String getDataListName()
	{
		return properties.getProperty(DATALIST_NAME);
	}
	
	public void setLastServer(String sName)
	{
		properties.setProperty(DATALIST_NAME, sName);
	}	
	
	public void removeAllDataList()
	{
		int nCnt = 0;
		nCnt = getNumberOfDataList();
		for (int i = 0; i < nCnt; i++)
		{
			// Removes only the unbroken run of indexed keys counted by getNumberOfDataList.
			properties.remove(DATALIST_NAME + "." + i);
		}
	}
	
	public int getNumberOfDataList()
	{
		int nCnt = 0;
		// Counts keys from index 0 up to the first gap, capped at MAX_ENTRY; keys .0, .1 and .3
		// give 2.
		for (nCnt = 0; nCnt < MAX_ENTRY; nCnt++)
		{
			if (null == properties.getProperty(DATALIST_NAME + "." + nCnt))
				break;
		}
		
		return nCnt;
	}	

	public void setLastDataList(String name)
	{
		properties.setProperty(LAST_DATALIST, name);
	}
	
	public String getLastDataList()
	{
		return properties.getProperty(LAST_DATALIST);
	}	
	
	public String[] getDataList()
	{
		int nCnt = getNumberOfDataList();
		String[] str = new String[nCnt];
		for (int i = 0; i < nCnt; i++)
		{
			str[i] = properties.getProperty(DATALIST_NAME + "." + i);			
		}
		
		// The names are sorted alphabetically, so callers lose the recency order kept in the keys.
		Arrays.sort(str);
		return str;
	}
	
	public void updateDataList(String name)
	{
		int nCnt = MAX_ENTRY, pos = -1;
		boolean bFlag = false;
		String data = null, lastData = null; 
		
		// A case-insensitive match stops the scan at its index; otherwise the scan stops at the
		// first empty slot, or leaves nCnt at MAX_ENTRY when every slot is used.
		for (int i = 0; i < MAX_ENTRY; i++)
		{
			data = properties.getProperty(DATALIST_NAME + "." + i);
			if (null == data)
			{
				nCnt = i;
				break;
			}
			else if (data.equalsIgnoreCase(name))
			{
				nCnt = i;
				bFlag = true;
				break;				
			}
		}
	
		if (bFlag)
			pos = nCnt-1;
		else
		{
			if (nCnt < MAX_ENTRY)
			{
				// An empty list takes the name directly in slot 0, with no shifting.
				if (nCnt == 0)
				{
					properties.setProperty(DATALIST_NAME + "." + nCnt, name);
				}
				else
				{
					pos = nCnt-1;
				}
			}
			else
			{
				pos = MAX_ENTRY-2;
				lastData = properties.getProperty(DATALIST_NAME + "." + pos);
			}
		}
		// Slots pos down to 0 shift up by one, then name goes into slot 0. For [a,b,c], "b" gives
		// pos 0 and [b,a,c], and a new "d" gives pos 2 and [d,a,b,c]. For a full [a,b,c,d,e], "f"
		// gives pos 3, drops e and yields [f,a,b,c,d]. A match already in slot 0 leaves pos at -1,
		// and nothing moves.
		if (pos != -1)
		{
			for (int i = pos; i >= 0; i--)
			{
				properties.setProperty(DATALIST_NAME + "." + (i+1), properties.getProperty(DATALIST_NAME + "." + i));			
			}
			properties.setProperty(DATALIST_NAME + "." + 0, name);	
		}
	}
}
