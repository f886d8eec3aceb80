/*
 * Holds the queue state of one backup job (status code, wait counter, row, timestamp) plus change
 * tracking on the backup repository file of the server named in its search keys. Construction goes
 * through initData, which resolves that file via SQLUtils. refreshFileInfo samples the file's
 * modification time and raises a flag when it differs from the baseline. The flag stays true until
 * fileChecked adopts the new time as baseline.
 */
package com.zennoro.vcdba.sql.data;

import com.zennoro.vcdba.sql.util.SQLUtils;

import java.io.File;

/**
 * This class define the data structure to hold data
 * that is used to determine the current backup in progress
 * 
 */
public class eventData 
{

	/**
	 * Status codes held in bkupStatus; setBkupStatus stores any int without checking it against
	 * these.
	 */
	public static final int FAIL=-1;
	public static final int QUEUE=0;
	public static final int RUNNING=1;
	public static final int DONE=2;
	public static final int REMOVE=3;  // removal
	
	private String Name;
	private String serverName;
	private int	  bkupStatus;
	private int   waittime;
	private String searchKeys;
	private int log2row;
	private String timeStamp;
	/**
	 * -1 means no modification time has been sampled yet.
	 */
	long lastModified=-1;
    long latestModified=-1;
    boolean b_isModified=false;
    String xmlFilename=null;
    File xmlFile=null;	
	
	public eventData(String name,String skeys)
	{
		this.initData(name,skeys, -1);
	}
	
	public eventData(String name,String skeys, int row)
	{
		this.initData(name, skeys, row);
	}
	
	public void initData(String name,String skeys, int row)
	{
		this.Name=name;
		// Takes the text before the first "->", so "srv1->db" gives "srv1"; without "->" the whole
		// key is the server name, and a null key throws NullPointerException.
		this.serverName = skeys.split("->")[0];
		this.bkupStatus=QUEUE; //QUEUE
		this.waittime = 0; 
		this.searchKeys=skeys;
		this.log2row = row;
        this.timeStamp = null;
		
        // Create the file name here to save the time
        resetFileInfo();
	}
	
    public void resetFileInfo()
    {
        lastModified=-1;
        latestModified=-1;
        b_isModified=false;
        // The file is derived from serverName, so after setServerName it still points at the old
        // server until resetFileInfo runs again.
        xmlFilename = SQLUtils.getBkupRepositoryName(this.serverName);
        xmlFile=new File(xmlFilename);
    }

	public void refreshFileInfo()
    {
        // We get the current time from the file
        if (xmlFile != null && xmlFile.exists()) {
            // Get the current last modified time
            latestModified=xmlFile.lastModified();

            // Check to see if the latest modified time differs from the lastmodified time
            // If it is, set b_isModified == true
            if (lastModified == -1)
            {
                // The first sample becomes the baseline, so the first refresh never reports a
                // change.
                lastModified = latestModified;
            }

            if (lastModified != latestModified)
            {
                // Nothing here clears the flag, even if the times match again later.
                b_isModified=true;
            }
        }
    }
	
	public String getName()
	{
		return(Name);
	}
	
	public String getServerName()
	{
		return(this.serverName);
	}
	
	public int    getBkupStatus()
	{
		return(this.bkupStatus);
	}
		
	public int getWaittime()
	{
		return this.waittime;
	}
	
	public String getSearchKeys()
	{
		return(this.searchKeys);
	}
	  
	public int getLog2row()
	{
		return (this.log2row);
	}
	
	public String getTimeStamp()
	{
		return (this.timeStamp);
	}
	
	public void setName(String name)
	{
		this.Name=name;
	}

	public void setServerName(String serverName)
	{
		this.serverName = serverName;
	}
	
	public void setBkupStatus(int status)
	{
		this.bkupStatus=status;
	}
	
	public void resetWaittime()
	{
		this.waittime = 0;
	}
	
	public void setWaittime(int waittime)
	{
		this.waittime = waittime;
	}
	
	public int incrWaittime()
	{
		// Pre-increment returns the new count, so from 0 it returns 1.
		return (++this.waittime);
	}
	
	public void setSearchKeys(String searchKeys)
	{
		this.searchKeys=searchKeys;
	}
	 
	public void setLog2row ( int log2row )
	{
		this.log2row = log2row;
	}
	
	public void setTimeStamp(String timeStamp)
	{
		this.timeStamp = timeStamp;
	}
	
	public void setLastModified(long lastModified)
    {
        this.lastModified=lastModified;
    }
    
    public void setLatestModified(long latestModified)
    {
        this.latestModified=latestModified;
    }
    
    public void setIsModified(boolean modified)
    {
        b_isModified=modified;
    }
    
    public String getXMLFilename()
    {
        return(xmlFilename);
    }
    
    public long getLastModified()
    {
        return(lastModified);
    }
    
    public long getLatestModified()
    {
        return(latestModified);
    }
    
    public void fileChecked()
    {
        // Adopts the latest sample as baseline, so the next refresh only flags a newer change.
        lastModified=latestModified;
        b_isModified=false;
    }
    
    public boolean isXMLModified()
    {
        return(b_isModified);
    }
	
    public String toString()
    {
       return(Name);
    } 
}
