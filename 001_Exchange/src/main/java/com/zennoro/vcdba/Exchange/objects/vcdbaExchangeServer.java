/*
 * Holds the settings read for one Exchange server: storage groups and virtual storage groups,
 * virtual copy policy limits, cluster roles, registration state, snapshot type, version,
 * expiration and retention values, and domain. Each field has a plain getter and setter. The two
 * counts derived from the storage group array are the only computed values.
 */
package com.zennoro.vcdba.Exchange.objects;

/**
 * This class is responsible for holding configuration parameters for Exchange server
 * 
 *
 */
public class vcdbaExchangeServer implements iVcdbaExObject{

	private String m_Name;
	/**
	 * The storage group array is stored and returned as given, without copying, so changes the
	 * caller makes through either reference show up here. It is null until SetStorageGroups is
	 * called.
	 */
	private vcdbaStorageGroup[] m_SG;
	private int m_policyMaxVC;
	private boolean m_policyDeleteOldVC;
	private vcdbaVirtualSG[] m_VSG ;
	private boolean m_bIsCluster;
	private String m_MachineName;
	/**
	 * Starts false until SetIsRegistered is called.
	 */
	private boolean m_bIsRegistered = false;
	private String m_PassiveNode;
	private String m_ActiveNode;
	private String m_snapType;
	private int m_version;
	/**
	 * Expiration and retention each pair an int amount with a char type code; the class stores
	 * both as given and converts neither.
	 */
	private int m_expirationTime;
	private char m_expirationType;
	private int m_retentionTime;
	private char m_retentionType;
	private String domainName;
	
	public void SetName(String val)
	{
		this.m_Name=val;
	}
	public String GetName()
	{
		return m_Name;
	}
	
	public void SetStorageGroups(vcdbaStorageGroup[] SG)
	{
		this.m_SG=SG;
	}
	
	public vcdbaStorageGroup[] GetStorageGroups()
	{
		return this.m_SG;
	}
	
	public void SetVirtualSGs(vcdbaVirtualSG[] val)
	{
		this.m_VSG = val;
	}
	
	public vcdbaVirtualSG[] GetVirtualSGs()
	{
		return this.m_VSG;
	}
	
	public void SetMaxVC(int val)
	{
		this.m_policyMaxVC = val;
	}
	
	public int GetMaxVC()
	{
		return this.m_policyMaxVC;
	}	
	
	public  void SetDeleteOldVCFlag(boolean val)
	{
		this.m_policyDeleteOldVC = val;
	}
	
	public 	boolean GetDeleteOldVCFlag()
	{
		return this.m_policyDeleteOldVC;
	}	
	
	public boolean GetIsClusterFlag()
	{
		return this.m_bIsCluster;
	}
	public void SetIsClusterFlag(boolean val)
	{
		this.m_bIsCluster=val;
	}
	public void SetMachineName(String val)
	{
		this.m_MachineName=val;
	}
	public String GetMachineName()
	{
		return this.m_MachineName;
	}
	/**
	 * Returns 0 instead of failing when no storage group array has been set; otherwise returns the
	 * array length, which counts null entries too.
	 */
	public int GetNoOfStorageGroups()
	{
		int noofsg=0;
		if (m_SG!=null)
		{
			noofsg=this.m_SG.length;
		}
		return noofsg;
	}
	
	/**
	 * Counts entries whose IsRegistered() is true; for example, three groups with the first and
	 * last registered give 2. Returns 0 for a null array, and a null element inside the array
	 * throws NullPointerException.
	 */
	public int GetNoOfRegisteredSG()
	{
		int registeredSG=0;
		if (m_SG!=null)
		{
			
			for(int i=0;i<this.m_SG.length;i++)
				if (this.m_SG[i].IsRegistered())
					registeredSG=registeredSG + 1;
		}
		return registeredSG;
	}
	public void SetIsRegistered(boolean val)
	{
		this.m_bIsRegistered=val;
	}
	public boolean IsRegistered()
	{
		return this.m_bIsRegistered ;
	}
	public String GetPassiveNode()
	{
		return this.m_PassiveNode;
	}
	public void SetPassiveNode(String val)
	{
		this.m_PassiveNode=val;
	}
	public String GetActiveNode()
	{
		return this.m_ActiveNode;		
	}
	public void SetActiveNode(String val)
	{
		this.m_ActiveNode=val;
	}
	
	public String GetSnapType()
	{
		return this.m_snapType;		
	}
	public void SetSnapType(String val)
	{
		this.m_snapType=val;
	}
	public int GetVersion()
	{
		return this.m_version;
	}
	public void SetVersion(int val)
	{
		this.m_version=val;
	}
	
	public int GetExpirationTime() {
		return m_expirationTime;
	}
	public void SetExpirationTime(int m_expirationTime) {
		this.m_expirationTime = m_expirationTime;
	}
	
	public char GetExpirationType() {
		return m_expirationType;
	}
	public void SetExpirationType(char m_expirationType) {
		this.m_expirationType = m_expirationType;
	}
	public int GetRetentionTime() {
		return m_retentionTime;
	}
	public void SetRetentionTime(int m_retentionTime) {
		this.m_retentionTime = m_retentionTime;
	}
	public char GetRetentionType() {
		return m_retentionType;
	}
	public void SetRetentionType(char m_retentionType) {
		this.m_retentionType = m_retentionType;
	}
	/**
	 * @return the domainName
	 */
	public String GetDomain() {
		return domainName;
	}
	
	/**
	 * @param domainName the domainName to set
	 */
	public void SetDomain(String domainName) {
		this.domainName = domainName;
	}
	
}
