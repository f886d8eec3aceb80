/*
 * Loads the virtual-copy policy for a server instance from XML policy files. The constructor reads
 * the instance file, the database file or both, and getPolicy fills the fields from the iMaxVC,
 * bDeleteOldVC and expiration values. The limits stay at 10, deletion at false and expiration at 0
 * unless a file supplies them.
 */
package com.zennoro.vcdba.sql.data;

import com.zennoro.vcdba.sql.util.SQLUtils;
import com.zennoro.vcdba.sql.util.SQLXMLFileReader;

import java.io.FileNotFoundException;

public class PolicyInfo {

	/**
	 * Any type other than INSTANCE or DATABASE reads both files, instance first, so the database
	 * file wins for bRemove and expire when it has those values.
	 */
	public PolicyInfo(String serverName, String instanceName, int type) {
		if (type == INSTANCE) {
			getPolicy(serverName, instanceName, true);
		} else if (type == DATABASE) {
			getPolicy(serverName, instanceName, false);
		} else {
			getPolicy(serverName, instanceName, true);
			getPolicy(serverName, instanceName, false);
		}
	}

	/**
	 * 'Default' is renamed to '(local)' before the file name is built, and the instance flag picks
	 * both the file and whether iMaxVC goes to instPolicy or dbPolicy.
	 */
	public void getPolicy(String serverName, String instanceName, boolean instance) {
		if (instanceName.equalsIgnoreCase("Default"))
			instanceName = "(local)";

		String xmlFileName = null;
		if (instance) {
			xmlFileName = SQLUtils.getInstancePolicyName(serverName,
					instanceName);
		} else {
			xmlFileName = SQLUtils.getPolicyName(serverName, instanceName);
		}

		try {

			SQLXMLFileReader fReader = new SQLXMLFileReader(xmlFileName);
			fReader.parsePolicyFile();
			infoData policyData = fReader.getPolicyInfo();

			if (policyData != null) {
				String value = policyData.getValue("iMaxVC");
				if (value != null) {
					if (instance)
						instPolicy = Integer.parseInt(value);
					else
						dbPolicy = Integer.parseInt(value);
				}

				value = policyData.getValue("bDeleteOldVC");
				if (value != null) {
					bRemove = value.equals("true");
				}

				value = policyData.getValue("expiration");
				if (value != null) {
					expire = Integer.parseInt(value);
				}

			}
		} catch (FileNotFoundException e) {
			// A missing policy file leaves the limit being read at 10. Other errors, such as a non-numeric
			// value, keep whatever was read before the failure.
			if (instance)
				instPolicy = 10;
			else
				dbPolicy = 10;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean isVCRemove() {
		return bRemove;
	}

	public void setVCRemove(boolean bRemove) {
		this.bRemove = bRemove;
	}

	public int getDBPolicy() {
		return dbPolicy;
	}

	public void setDBPolicy(int nPolicy) {
		this.dbPolicy = nPolicy;
	}

	public int getInstancePolicy() {
		return instPolicy;
	}

	public int getExpiration() {
		return this.expire;
	}

	private int dbPolicy = 10;
	private int instPolicy = 10;
	private boolean bRemove = false;
	/**
	 * Type codes for the constructor; BOTH, like any other unmatched value, falls to its final
	 * else and reads both files.
	 */
	public static int INSTANCE=0;
	public static int DATABASE=1;
	public static int BOTH=2;
	
	private int expire = 0;
}
