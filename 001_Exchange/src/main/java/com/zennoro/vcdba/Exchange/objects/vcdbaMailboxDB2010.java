/*
 * Holds the properties of one mailbox database: Exchange version, database and log file locations,
 * replication and copy settings, active server, mount status, public folder flag, expiration and
 * retention, domain, and the virtual copy timestamps taken of it. Every field is set and read
 * through a plain getter and setter, with no checks or conversion.
 */
package com.zennoro.vcdba.Exchange.objects;

public class vcdbaMailboxDB2010 implements iVcdbaExObject {

	private String m_Name;
	private int exchangeVersion;
	private String DBFilePath;
	private String logFilePath;
	private String logFilePrefix;
	private String masterType;
	private String replicationType;
	/**
	 * Holds a master server name or an availability group name as one plain string; no accessor
	 * here tells the two apart.
	 */
	private String masterServerOrAvailabilityGroup;
	/**
	 * Database copies are held as a single string, not a list, so how several copies are separated
	 * depends on whoever sets it.
	 */
	private String databaseCopies;
	/**
	 * This field backs GetActiveServer and SetActiveServer, even though its name is shorter.
	 */
	private String server;
	private String activationPreference;
	private String systemFilePath;
	private String mountStatus;
	/**
	 * Defaults to false until SetPublicFolderFlag is called.
	 */
	private boolean pubFolder ;
	/**
	 * Expiration and retention are kept as strings and are never parsed, unlike the int and char
	 * pairs used by the server and policy objects.
	 */
	private String m_ExpirationTime;
	private String m_RetentionTime;
	private String domainName;
	/**
	 * The timestamps array is stored and returned by reference; it is null until
	 * SetVirtualTimestamps is called.
	 */
	private vcdbaVirtualTimestamp[] m_TS;

	public void SetName(String val) {
		this.m_Name = val;
	}

	public String GetName() {
		return m_Name;
	}

	public String GetDBFilePath() {
		return DBFilePath;
	}

	public void SetDBFilePath(String dBFilePath) {
		DBFilePath = dBFilePath;
	}

	public int GetExchangeVersion() {
		return exchangeVersion;
	}

	public void SetExchangeVersion(int exchangeVersion) {
		this.exchangeVersion = exchangeVersion;
	}

	public String GetLogFilePath() {
		return logFilePath;
	}

	public void SetLogFilePath(String logFilePath) {
		this.logFilePath = logFilePath;
	}

	public String GetLogFilePrefix() {
		return logFilePrefix;
	}

	public void SetLogFilePrefix(String logFilePrefix) {
		this.logFilePrefix = logFilePrefix;
	}

	public String GetMasterType() {
		return masterType;
	}

	public void SetMasterType(String masterType) {
		this.masterType = masterType;
	}

	public String GetReplicationType() {
		return replicationType;
	}

	public void SetReplicationType(String replicationType) {
		this.replicationType = replicationType;
	}

	public String GetMasterServerOrAvailabilityGroup() {
		return masterServerOrAvailabilityGroup;
	}

	public void SetMasterServerOrAvailabilityGroup(
			String masterServerOrAvailabilityGroup) {
		this.masterServerOrAvailabilityGroup = masterServerOrAvailabilityGroup;
	}

	public String GetDatabaseCopies() {
		return databaseCopies;
	}

	public void SetDatabaseCopies(String databaseCopies) {
		this.databaseCopies = databaseCopies;
	}

	public String GetActiveServer() {
		return server;
	}

	public void SetActiveServer(String server) {
		this.server = server;
	}

	public String GetActivationPreference() {
		return activationPreference;
	}

	public void SetActivationPreference(String activationPreference) {
		this.activationPreference = activationPreference;
	}

	public void SetVirtualTimestamps(vcdbaVirtualTimestamp[] val) {
		this.m_TS = val;
	}

	public vcdbaVirtualTimestamp[] GetVirtualTimestamps() {
		return m_TS;
	}

	public String GetMountStatus() {
		return mountStatus;
	}

	public void SetMountStatus(String mountStatus) {
		this.mountStatus = mountStatus;
	}

	public String GetSystemFilePath() {
		return systemFilePath;
	}

	public void SetSystemFilePath(String systemFilePath) {
		this.systemFilePath = systemFilePath;
	}

	public boolean IsPublicFolder() {
		return pubFolder;
	}

	public void SetPublicFolderFlag(boolean pubFolder) {
		this.pubFolder = pubFolder;
	}

	public String GetExpirationTime() {
		return m_ExpirationTime;
	}

	public void SetExpirationTime(String m_ExpirationTime) {
		this.m_ExpirationTime = m_ExpirationTime;
	}

	public String GetRetentionTime() {
		return m_RetentionTime;
	}

	public void SetRetentionTime(String m_RetentionTime) {
		this.m_RetentionTime = m_RetentionTime;
	}

	/**
	 * @return the domainName
	 */
	public String GetDomain() {
		return domainName;
	}

	/**
	 * @param domainName
	 *            the domainName to set
	 */
	public void SetDomain(String domainName) {
		this.domainName = domainName;
	}

}
