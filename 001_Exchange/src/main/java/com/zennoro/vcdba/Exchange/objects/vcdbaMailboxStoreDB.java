/*
 * Holds one mailbox store database: its name, the volumes and mount points of its database and SLV
 * files, its file paths, and a numeric status that is turned into text when read. GetDBStatus and
 * GetStoreType are the only methods that are not plain getters or setters.
 */
package com.zennoro.vcdba.Exchange.objects;

/**
 * This class is responsible for holding configuration parameters for an Exchange mailbox store database
 * 
 *
 */
public class vcdbaMailboxStoreDB  implements iVcdbaExObject{

	private String m_Name;
	private String m_DBVVName;
	private int m_DBVVID;
	private String m_DBMountPoint;
	private String m_SLVVVName;
	private int m_SLVVVID;
	private String m_SLVMountPoint;
	/**
	 * Raw status code, read only through GetDBStatus; it starts at 0.
	 */
	private int m_DBStatus ;
	private String m_DBFilePath ;
	private String m_SystemFilePath;
	
	
	public void SetName(String val)
	{
		this.m_Name=val;
	}
	public String GetName()
	{
		return m_Name;
	}
	
	public void SetDBVVName(String val)
	{
		this.m_DBVVName=val;
		
	}
	
	public String GetDBVVName()
	{
		return this.m_DBVVName;
		
	}
	
	public void SetDBVVID(int val)
	{
		this.m_DBVVID=val;
		
	}
	
	public int GetDBVVID()
	{
		return this.m_DBVVID;
	}
	
	public void SetDBMountPoint(String val)
	{
		this.m_DBMountPoint=val;
	}
	
	public String GetDBMountPoint()
	{
		return this.m_DBMountPoint;
	}
	
	
	public void SetSLVVVName(String val)
	{
		this.m_SLVVVName=val;
	}
	
	public String GetSLVVVName()
	{
		return this.m_SLVVVName;
	}
	
	public void SetSLVVVID(int val)
	{
		this.m_SLVVVID=val;
	}
	
	public int GetSLVVVID()
	{
		return this.m_SLVVVID;
	}
	
	public void SetSLVMountPoint(String val)
	{
		this.m_SLVMountPoint=val;
	}
	
	public String GetSLVMountPoint()
	{
		return this.m_SLVMountPoint;
	} 
	
	public void SetDBStatus(int val)
	{
		this.m_DBStatus=val;
	}
	
	/**
	 * Maps the stored code to text: 0 gives "Mounted", and any non-zero value, such as 1 or -1,
	 * gives "Dismounted". A store whose status was never set therefore reads as Mounted.
	 */
	public String GetDBStatus()
	{
		if( this.m_DBStatus !=0)
			return "Dismounted";
		else
			return "Mounted";
	} 
	
	public void SetDBFilePath(String val)
	{
		this.m_DBFilePath = val;
	}
	
	public String GetDBFilePath()
	{
		return this.m_DBFilePath;
	}
	
	public void SetSystemFilePath(String val)
	{
		this.m_SystemFilePath=val;
	}
	
	public String GetSystemFilePath()
	{
		return this.m_SystemFilePath;
	}
	
	/**
	 * Returns the fixed label "Mailbox Store" whatever the fields hold.
	 */
	public String GetStoreType()
	{
		return "Mailbox Store";
	}
}
