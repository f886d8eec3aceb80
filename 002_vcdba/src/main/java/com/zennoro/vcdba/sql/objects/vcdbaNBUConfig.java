package com.zennoro.vcdba.sql.objects;

/**
 * A class to carry info of NBU related configuration.
 */
public class vcdbaNBUConfig {
	/**
	 * Nothing is set on construction except through the one-argument constructor, so getters
	 * return null, or false for removeVC, until a setter runs.
	 */
	private String       masterSrvrName;
	private String       policyName;
	private String       fullSchedule;
	private String       keywordPhrase;
	private boolean      removeVC;
	private String       configFile;


	/**
	 * Sets only the config file path; every other setting must go through its setter.
	 */
	public vcdbaNBUConfig(String file) {
		this.configFile = file;
	}

	public vcdbaNBUConfig() {
	}

	public String GetMasterSrvrName() {
		return this.masterSrvrName;
	}

	public void SetMasterSrvrName(String name) {
		this.masterSrvrName = name;
	}

	public String GetNBUPolicyName() {
		return this.policyName;
	}

	public void SetNBUPolicyName(String policy) {
		this.policyName = policy;
	}

	public String GetNBUSchedule() {
		return this.fullSchedule;
	}

	public void SetNBUSchedule(String schedule) {
		this.fullSchedule = schedule;
	}

	/**
	 * @return the configFile
	 */
	public String GetConfigFile() {
		return configFile;
	}

	/**
	 * @param file the configFile to set
	 */
	public void SetConfigFile(String file) {
		this.configFile = file;
	}

	/**
	 * @return the keywordPhrase
	 */
	public String GetKeywordPhrase() {
		return keywordPhrase;
	}

	/**
	 * @param keyword the keywordPhrase to set
	 */
	public void SetKeywordPhrase(String keyword) {
		this.keywordPhrase = keyword;
	}

	/**
	 * @return the removeVC
	 */
	public boolean GetRemoveVC() {
		return removeVC;
	}

	/**
	 * @param bRemoveVC the removeVC to set
	 */
	public void SetRemoveVC(boolean bRemoveVC) {
		this.removeVC = bRemoveVC;
	}
}
