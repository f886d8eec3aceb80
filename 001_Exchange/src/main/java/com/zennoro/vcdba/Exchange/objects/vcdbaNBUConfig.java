/*
 * Holds NBU settings: master server name, policy name, full schedule, keyword phrase, a
 * remove-virtual-copy flag and a configuration file path, each with a plain getter and setter.
 */
package com.zennoro.vcdba.Exchange.objects;

/**
 * This class is responsible for holding configuration parameters for NBU
 * 
 *
 */
public class vcdbaNBUConfig {

	private String masterSrvrName;
	private String policyName;
	private String fullSchedule;
	private String keywordPhrase;
	/**
	 * False unless SetRemoveVC sets it.
	 */
	private boolean removeVC;
	private String configFile;
	
	/**
	 * Only this constructor sets the configuration file up front; the no-argument one leaves it
	 * null until SetConfigFile is called.
	 */
	public vcdbaNBUConfig(String configFile) {
		this.configFile = configFile;
	}
	public vcdbaNBUConfig() {
	}
	
	public String GetMasterSrvrName() {
		return masterSrvrName;
	}

	public void SetMasterSrvrName(String srvrname) {
		this.masterSrvrName = srvrname;
	}

	public String GetNBUPolicyName() {
		return policyName;
	}

	public void SetNBUPolicyName(String policyname) {
		this.policyName = policyname;
	}

	public String GetNBUSchedule() {
		return fullSchedule;
	}

	public void SetNBUSchedule(String schedule) {
		this.fullSchedule =schedule;
	}

	public String GetConfigFile() {
		return configFile;
	}

	public void SetConfigFile(String configfile) {
		this.configFile = configfile;
	}

	public String GetKeywordPhrase() {
		return keywordPhrase;
	}

	public void SetKeywordPhrase(String keywordPhrase) {
		this.keywordPhrase = keywordPhrase;
	}

	public boolean GetRemoveVC() {
		return removeVC;
	}

	public void SetRemoveVC(boolean removeFlag){
		
		this.removeVC = removeFlag;
	}

}
