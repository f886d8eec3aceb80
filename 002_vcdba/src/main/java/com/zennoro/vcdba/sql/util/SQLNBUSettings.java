/*
 * Keeps recent-name lists in a properties file in the user's home directory: master servers, the
 * policies of each server, and the schedules of each server and policy, each capped at MAX_ENTRY
 * slots. Slots are keys ending in an index that must stay contiguous from 0, because every count
 * stops at the first missing index. The update methods keep the newest name at index 0 and shift
 * older names down. Dropping a server or a policy also removes the lists stored under it. Changes
 * stay in memory until storeSettings writes the file.
 */
package com.zennoro.vcdba.sql.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;

public class SQLNBUSettings {

	/**
	 * Created lazily by getInstance, but the public constructor still allows separate instances,
	 * each loading its own properties.
	 */
	private static SQLNBUSettings ss = null;
	private Properties properties;

	/**
	 * Capacity of each list; slot MAX_ENTRY - 1 holds the oldest name, which is dropped when a new
	 * name arrives on a full list.
	 */
	public final int MAX_ENTRY = 5;
	public final String sFilename            = "vcdbaSQLNBUSettings.properties";
	public final String LOCAL_SERVER         = "local.server";
	public final String NUMBER_OF_SERVERS    = "master.server.total";
	public final String NEXT_SERVER          = "master.server.next";
	/**
	 * Prefixes are completed with names and a slot index: master slot 2 is "master.server.2",
	 * policy slot 0 of server S is "policy.name.S.0", and schedule slot 1 under S and policy P is
	 * "schedule.name.S.P.1".
	 */
	public final String MASTER_SERVER        = "master.server.";
	public final String NUMBER_OF_POLICIES   = "policy.total.";
	public final String NEXT_POLICY          = "policy.next.";
	public final String POLICY_NAME          = "policy.name.";
	public final String NUMBER_OF_SCHEDULE   = "schedule.total.";
	public final String NEXT_SCHEDULE        = "schedule.next.";
	public final String SCHEDULE_NAME        = "schedule.name.";
	public final String LAST_SERVER          = "last.server.";
	public final String LAST_POLICY          = "last.policy.";
	public final String LAST_SCHEDULE        = "last.schedule.";


	public SQLNBUSettings() {
		loadSettings();
	}

	public static SQLNBUSettings getInstance() {
		if (ss == null) {
			ss = new SQLNBUSettings();
		} else {
			return ss;
		}
		return ss;
	}

	/**
	 * Clears only the in-memory settings; the file keeps its contents until storeSettings runs.
	 */
	public void resetAll() {
		properties.clear();
	}


	public void loadSettings() {
		// A new Properties object is created first, so a missing file gives empty settings and any
		// unsaved changes are discarded.
		properties = new Properties();
		File file = new File(System.getProperty("user.home"), sFilename);
		if (file.exists()) {
			try {
				FileInputStream istream = new FileInputStream(file);
				properties.load(istream);
				istream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void storeSettings() {
		try {
			File file = new File(System.getProperty("user.home"), sFilename);
			FileOutputStream ostream = new FileOutputStream(file);
			properties.store(ostream, "General vcdbaSQL NBU Settings");
			ostream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setLocalServer(String s) {
		// Switching to a different name, compared ignoring case, deletes the policies and
		// schedules stored under the old local server; setting the same name again changes
		// nothing.
		String oserver = properties.getProperty(LOCAL_SERVER);
		if (oserver != null) {
			if (!oserver.equalsIgnoreCase(s)) {
				removeAllPolicy(oserver);
				properties.setProperty(LOCAL_SERVER, s);
			}
		} else {
			properties.setProperty(LOCAL_SERVER, s);
		}
	}

	public String getLocalServer() {
		return properties.getProperty(LOCAL_SERVER);
	}

	public void setLastServer(String s) {
		properties.setProperty(LAST_SERVER, s);
	}

	public String getLastServer() {
		return properties.getProperty(LAST_SERVER);
	}

	public void setLastPolicy(String s) {
		properties.setProperty(LAST_POLICY, s);
	}

	public String getLastPolicy() {
		return properties.getProperty(LAST_POLICY);
	}

	public void setLastSchedule(String s) {
		properties.setProperty(LAST_SCHEDULE, s);
	}

	public String getLastSchedule() {
		return properties.getProperty(LAST_SCHEDULE);
	}

	public void updateMasterServer(String sn) {
		int idx = MAX_ENTRY;
		int eidx = -1;
		boolean found = false;
		String sname = null;
		String dname = null;

		// The local server is never put into the master list, because getMasterServerList adds it
		// separately.
		if (properties.getProperty(LOCAL_SERVER) == null ||
			!sn.equalsIgnoreCase(properties.getProperty(LOCAL_SERVER))) {
			// check if there is an empty slot or the name is already in the list
			for (int i = 0; i < MAX_ENTRY; i++) {
				sname = properties.getProperty(MASTER_SERVER + i);
				if (sname == null) {
					idx = i;
					break;
				} else {
					if (sname.equalsIgnoreCase(sn)) {
						idx = i;
						found = true;
						break;
					}
				}
			}

			// When the name is found at idx, slots 0 to idx-1 move down one, overwriting the old
			// copy, and the name goes to slot 0; [A,B,C] updated with B becomes [B,A,C].
			if (found) {
				eidx = idx - 1;
			} else {
				if (idx < MAX_ENTRY) {
					// When there is an empty slot at idx, the same shift fills it, so [A,B,C] plus
					// D gives [D,A,B,C]. An empty list only needs slot 0 written, so no shift
					// runs.
					if (idx == 0) {
						// this is the first entry
						properties.setProperty(MASTER_SERVER + idx, sn);
						eidx = -1;
					} else {
						eidx = idx - 1;
					}
				} else {
					// remove the last one
					eidx = MAX_ENTRY - 2;
					// On a full list, slots 0 to 3 move to slots 1 to 4, so the name in slot 4 is
					// dropped and its policies are removed afterwards.
					dname = properties.getProperty(MASTER_SERVER + (eidx + 1));
				}
			}

			if (eidx != -1) {
				for (int i = eidx; i >= 0; i--) {
					properties.setProperty(MASTER_SERVER + (i + 1),
										   (String)properties.getProperty(MASTER_SERVER + i));
				}
				properties.setProperty(MASTER_SERVER + 0, sn);
				if (dname != null) {
					removeAllPolicy(dname);
				}
			}
		}
	}

	/**
	 * Counts slots from 0 up to the first missing one, giving 0 to MAX_ENTRY.
	 */
	public int getNumberOfServers() {
		int i = 0;
		String sname = null;
		for (i = 0; i < MAX_ENTRY; i++) {
			sname = properties.getProperty(MASTER_SERVER + i);
			if (sname == null) break;
		}
		return i;
	}

	public String[] getMasterServerList() {
		int totalServer = getNumberOfServers();
		String[] retval = null;
		int offset = 0;

		// When a local server is set, it is added to the result. The array is sorted
		// alphabetically with case counting, not by recent use.
		if (properties.getProperty(LOCAL_SERVER) == null) {
			retval = new String[totalServer];
		} else {
			offset = 1;
			retval = new String[totalServer + 1];
			retval[0] = properties.getProperty(LOCAL_SERVER);
		}

		for (int i = 0; i < totalServer; i++) {
			retval[i + offset] = (String)properties.getProperty(MASTER_SERVER + i);
		}
		Arrays.sort(retval);
		return retval;
	}

	/**
	 * Removes each policy slot of the server together with that policy's schedules; the
	 * master-server entry itself stays.
	 */
	public void removeAllPolicy(String s) {
		int totalPolicy = getNumberOfPolicies(s);
		String pn = null;

		for (int i = 0; i < totalPolicy; i++) {
			pn = (String)properties.getProperty(POLICY_NAME + s + "." + i);
			if (pn != null) {
				removeAllSchedules(s, pn);
			}
			properties.remove(POLICY_NAME + s + "." + i);
		}
	}

	public int getNumberOfPolicies(String s) {
		int i = 0;
		String pname = null;
		for (i = 0; i < MAX_ENTRY; i++) {
			pname = (String)properties.getProperty(POLICY_NAME + s + "." + i);
			if (pname == null) break;
		}
		return i;
	}

	/**
	 * Applies the same newest-first shifting as updateMasterServer to server s's policies; a
	 * policy pushed out of a full list also loses its schedules.
	 */
	public void updatePolicy(String s, String p) {
		int idx = MAX_ENTRY;
		int eidx = -1;
		boolean found = false;
		String sname = null;
		String dname = null;

		// check if there is an empty slot or the name is already in the list
		for (int i = 0; i < MAX_ENTRY; i++) {
			sname = (String)properties.getProperty(POLICY_NAME + s + "." + i);
			if (sname == null) {
				idx = i;
				break;
			} else {
				if (sname.equalsIgnoreCase(p)) {
					idx = i;
					found = true;
					break;
				}
			}
		}

		if (found) {
			eidx = idx - 1;
		} else {
			if (idx < MAX_ENTRY) {
				if (idx == 0) {
					// this is the first entry
					properties.setProperty(POLICY_NAME + s + "." + idx, p);
					eidx = -1;
				} else {
					eidx = idx - 1;
				}
			} else {
				// remove the last one
				eidx = MAX_ENTRY - 2;
				dname = properties.getProperty(POLICY_NAME + s + "." + (eidx + 1));
			}
		}

		if (eidx != -1) {
			for (int i = eidx; i >= 0; i--) {
				properties.setProperty(POLICY_NAME + s + "." + (i + 1),
									   (String)properties.getProperty(POLICY_NAME + s +
																	  "." + i));
			}
			properties.setProperty(POLICY_NAME + s + ".0", p);
			if (dname != null) {
				removeAllSchedules(s, dname);
			}
		}
	}

	public String[] getPolicyList(String s) {
		int total = getNumberOfPolicies(s);
		String[] retval = new String[total];
		for (int i = 0; i < total; i++) {
			retval[i] = (String)properties.getProperty(POLICY_NAME + s + "." + i);
		}
		Arrays.sort(retval);
		return retval;
	}

	public int getNumberOfSchedules(String s, String p) {
		int i = 0;
		String sname = null;
		for (i = 0; i < MAX_ENTRY; i++) {
			sname = (String)properties.getProperty(SCHEDULE_NAME + s + "." + p + "." + i);
			if (sname == null) break;
		}
		return i;
	}

	/**
	 * Removes only the schedule slots and leaves the policy name in place.
	 */
	public void removeAllSchedules(String s, String p) {
		int total = getNumberOfSchedules(s, p);
		for (int i = 0; i < total; i++) {
			properties.remove(SCHEDULE_NAME + s + "." + p + "." + i);
		}
	}

	/**
	 * Applies the same shifting update to the schedules under server s and policy p; on a full
	 * list the shift overwrites the name in the last slot.
	 */
	public void updateSchedule(String s, String p, String sd) {
		int idx = MAX_ENTRY;
		int eidx = -1;
		boolean found = false;
		String sname = null;
		String dname = null;

		// check if there is an empty slot or the name is already in the list
		for (int i = 0; i < MAX_ENTRY; i++) {
			sname = (String)properties.getProperty(SCHEDULE_NAME + s + "." + p + "." + i);
			if (sname == null) {
				idx = i;
				break;
			} else {
				if (sname.equalsIgnoreCase(sd)) {
					idx = i;
					found = true;
					break;
				}
			}
		}

		if (found) {
			eidx = idx - 1;
		} else {
			if (idx < MAX_ENTRY) {
				if (idx == 0) {
					// this is the first entry
					properties.setProperty(SCHEDULE_NAME + s + "." + p + "." + idx, sd);
					eidx = -1;
				} else {
					eidx = idx - 1;
				}
			} else {
				// remove the last one
				eidx = MAX_ENTRY - 2;
				dname = properties.getProperty(SCHEDULE_NAME + s + "." + p + "." + eidx);
			}
		}

		if (eidx != -1) {
			for (int i = eidx; i >= 0; i--) {
				properties.setProperty(SCHEDULE_NAME + s + "." + p + "." + (i + 1),
									   (String)properties.getProperty(SCHEDULE_NAME + s +
									   "." + p + "." + i));
			}
			properties.setProperty(SCHEDULE_NAME + s + "." + p + ".0", sd);
		}
	}

	/**
	 * Returns a sorted copy of the stored schedule names, which is empty when there are none.
	 */
	public String[] getScheduleList(String s, String p) {
		int total = getNumberOfSchedules(s, p);
		String[] retval = new String[total];
		for (int i = 0; i < total; i++) {
			retval[i] = (String)properties.getProperty(SCHEDULE_NAME + s + "." + p + "." +
					i);
		}
		Arrays.sort(retval);
		return retval;
	}
}
