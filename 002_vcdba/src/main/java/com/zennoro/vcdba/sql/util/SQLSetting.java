/*
 * Stores SQL server and instance registrations in a per-user properties file and converts them to
 * and from the table rows the UI edits. Each registration is a key starting with "SQL." whose
 * value is "server\instance", where "_" as the instance means all instances of that server.
 * loadServerList groups the values into rows and saveServerList writes the selected rows back,
 * while the lookup methods cache name lists built from getServerList. A separate "rescan" key
 * holds the rescan-dialog preference.
 */
package com.zennoro.vcdba.sql.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class SQLSetting {

	/**
	 * Created lazily by getInstance, though the public constructor loads its own copy from disk.
	 */
	private static SQLSetting ss = null;
	private Properties properties;
	/**
	 * These caches are rebuilt from the properties; regInstanceNameList holds the instance names
	 * of lastRegInstanceServerName only.
	 */
	private List<String> regServerNameList = null;
	private List<String> regInstanceNameList = null;
	private String lastRegInstanceServerName = null;

	public final String NUMBER_OF_SERVER = "SQL.nserver";
	/**
	 * Keys are built as KEY_PREFIX + server + DELIMITER + instance, so all instances of DB1 give
	 * "SQL.register.name.DB1._._".
	 */
	public final String KEY_PREFIX = "SQL.register.name.";
	public final String DELIMITER = "._.";
	public final String ALL           = "_";

	public static final String SHOW_RESCAN   = "rescan";

	public SQLSetting() {
		loadSettings();
	}

	public static SQLSetting getInstance() {
		if (ss == null) {
			ss = new SQLSetting();
		} else {
			return ss;
		}
		return ss;
	}

	public void loadSettings() {
		properties = new Properties();
		File file = new File(System.getProperty("user.home"), "vcdbaSQL.properties");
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
			File file = new File(System.getProperty("user.home"), "vcdbaSQL.properties");
			FileOutputStream ostream = new FileOutputStream(file);
			properties.store(ostream, "General vcdbaSQL Settings");
			ostream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public List<String> refreshRegServerNameList() {
		if (regServerNameList == null) {
			regServerNameList = new ArrayList<String>();
		} else {
			regServerNameList.clear();
		}

		Object[] slist = getServerList();
		String sname = null;
		String[] values = null;

		for (int i = 0; i < slist.length; i++) {
			sname = (String)slist[i];
			// The regex matches one backslash, so "DB1\INST" splits into "DB1" and "INST".
			values = sname.split("\\\\");

			if (!isServerRegistered(values[0], regServerNameList)) {
				regServerNameList.add(values[0] + "/" + values[1]);
			}
		}
		return regServerNameList;
	}

	public boolean isServerRegistered(String sname, List<String> l) {
		boolean retval = false;
		System.out.println("SQLSetting isServerRegistered:" + sname);
		if (l == null || l.size() <= 0) {
			return retval;
		}
		for (int i = 0; i < l.size(); i++) {
			if (l.get(i).equalsIgnoreCase(sname)) {
				retval = true;
				break;
			}
		}
		return retval;
	}

	public boolean isServerRegistered(String sname) {
		return isServerRegistered(sname, false);
	}

	public boolean isServerRegistered(String sname, boolean refresh) {
		boolean retval = false;

		// With no stored keys nothing is registered, so the cache is not built.
		if (properties.size() <= 0) {
			return retval;
		}

		if (regServerNameList == null || refresh) {
			refreshRegServerNameList();
		}

		retval = isServerRegistered(sname, regServerNameList);

		return retval;
	}

	/**
	 * Each row holds a selected flag, a server name, an instance list and a count. A server
	 * matches only in a row whose flag is true. Then a null iname or a null instance list counts
	 * as registered; otherwise the row needs an instance record with the same name and a true
	 * flag.
	 */
	public static boolean isRegistered(List<Object[]> l, String sname, String iname) {
		boolean retval = false;
		Object[] rec = null;
		Object[] irec = null;
		List<Object[]> il = null;

		if (l == null || l.size() <= 0) {
			return retval;
		}

		for (int i = 0; i < l.size(); i++) {
			rec = l.get(i);
			if (sname.equalsIgnoreCase((String)rec[1])) {
				if (!((Boolean)rec[0]).booleanValue()) {
					continue;
				}

				if (iname == null) {
					retval = true;
					break;
				} else {
					il = (List<Object[]>)rec[2];
					if (il == null) {
						retval = true;
						break;
					}

					for (int j = 0; j < il.size(); j++) {
						irec = (Object[])il.get(j);
						if (iname.equalsIgnoreCase((String)irec[1])) {
							if (((Boolean)irec[0]).booleanValue()) {
								retval = true;
								return retval;
							} else {
								continue;
							}
						}
					}
				}
			}
		}
		return retval;
	}

	/**
	 * Returns -1 when the first cached name is "_" (all instances), otherwise the number of
	 * instance names, which is 0 when there are none.
	 */
	public int getNumberOfRegInstances(String sname) {
		int retval = 0;

		refreshRegInstanceNameList(sname);
		if (regInstanceNameList != null && regInstanceNameList.size() > 0) {
			if (regInstanceNameList.get(0).equalsIgnoreCase(ALL)) {
				retval = -1;
			} else {
				retval = regInstanceNameList.size();
			}
		}
		return retval;
	}

	public List<String> refreshRegInstanceNameList(String sname) {
		if (regInstanceNameList == null) {
			regInstanceNameList = new ArrayList<String>();
		} else {
			regInstanceNameList.clear();
		}

		Object[] slist = getServerList();
		String snames = null;
		String[] values = null;

		// Records which server the cache was built for, so isInstanceRegistered can tell when it
		// must be rebuilt.
		lastRegInstanceServerName = sname;

		for (int i = 0; i < slist.length; i++) {
			snames = (String)slist[i];
			values = snames.split("\\\\");

			if (values == null) continue;
			if (values.length > 1 && values[0].equalsIgnoreCase(sname)) {
				// An all-instances entry is added and ends the scan.
				if (values[1].equalsIgnoreCase(ALL)) {
					regInstanceNameList.add(values[1]);
					break;
				}
				if (!isInstanceRegistered(values[1], regInstanceNameList)) {
					regInstanceNameList.add(values[1]);
				}
			}
		}

		return regInstanceNameList;
	}

	public boolean isInstanceRegistered(String iname, List<String> l) {
		boolean retval = false;

		if (l == null || l.size() <= 0) {
			return retval;
		}

		for (int i = 0; i < l.size(); i++) {
			// A "_" entry registers every instance, so it matches any name.
			if (l.get(i).equals(ALL) || l.get(i).equalsIgnoreCase(iname)) {
				retval = true;
				break;
			}
		}

		return retval;
	}

	public void setShowRescanDialog(boolean rescan) {

		String strRescan = rescan ? "true" : "false";
		properties.setProperty(SHOW_RESCAN, strRescan);

		//save it
		storeSettings();
	}

	public void removeRescan() {
		// A stored "false" is kept; a missing key or any other value leads to removing the key and
		// rewriting the file.
		String showRescan = properties.getProperty(SHOW_RESCAN);
		if (showRescan != null && showRescan.equalsIgnoreCase("false")) {
			return;
		}
		properties.remove(SHOW_RESCAN);
		storeSettings();
	}

	/*
	 * return 0 - the rescan setting is not set
	 * return 1 - the rescan setting is "true"
	 * return -1 - the rescan setting has any other value
	 */
	public int showRescanDialog() {
		// Reloading from disk discards any registration changes that were not yet stored.
		loadSettings();
		String showRescan = properties.getProperty(SHOW_RESCAN);
		if (showRescan == null) {
			return 0;
		} else if (showRescan != null && showRescan.equalsIgnoreCase("true")) {
			return 1;
		} else
			return -1;
	}

	public boolean isInstanceRegistered(String sname, String iname) {
		return isInstanceRegistered(sname, iname, false);
	}

	public boolean isInstanceRegistered(String sname, String iname, boolean refresh) {
		boolean retval = false;

		if (properties.size() <= 0) {
			return retval;
		}

		// The cache is rebuilt when a refresh is asked for, when it does not exist yet, or when it
		// was built for another server.
		if (regInstanceNameList == null || refresh || !lastRegInstanceServerName.equalsIgnoreCase(sname)) {
			refreshRegInstanceNameList(sname);
		}

		retval = isInstanceRegistered(iname, regInstanceNameList);
		return retval;
	}

	public int getNumberOfServers() {
		return properties.size();
	}

	public Object[] getServerList() {
		Vector v = new Vector();

		Enumeration e = properties.keys();
		String key = null;

		while (e.hasMoreElements()) {
			key = (String)e.nextElement();
			// Only keys starting with "SQL." are registrations, so the rescan key is left out;
			// sorting the values keeps each server's entries together.
			if (key.startsWith("SQL.")) {
				v.add(properties.get(key));
			}
		}

		Object[] slist = v.toArray();
		Arrays.sort(slist);
		return slist;
	}

	public List<Object[]> loadServerList() {
		List<Object[]> retval = null;
		List<Object[]> ivalues = null;

		Object[] rinfo = getServerList();
		String sname = null;
		String lastsname = null;
		String[] rrec = null;
		String[] values = null;
		Object[] sv = null;
		Object[] iv = null;

		if (rinfo.length > 0) {
			retval = new ArrayList<Object[]>(rinfo.length);

			for (int i = 0; i < rinfo.length; i++) {
				// Sorted values "A\_", "B\x" and "B\y" give the rows [true, "A", "_", -1] and
				// [true, "B", records for x and y, 2].
				rrec = ((String)rinfo[i]).split("\\\\");

				// A new server name first appends the finished row of the previous server, with
				// its instance list and count when any instances were collected.
				if (lastsname == null || !lastsname.equalsIgnoreCase(rrec[0])) {
					// new server
					// save the last instance name list for this server
					if (lastsname != null && sv != null) {
						if (ivalues != null) {
							sv[2] = ivalues;
							sv[3] = new Integer(ivalues.size());
						}
						retval.add(sv);
					}
					sv = new Object[4];
					sv[0] = new Boolean(true);
					sv[1] = new String(rrec[0]);
					sv[2] = new String(rrec[1]);

					ivalues = null;
					sv[3] = new Integer(-1);

					lastsname = rrec[0];
				}
				// "_" entries add no instance record, so an all-instances server keeps the count
				// -1 and its raw "_" in element 2.
				if (rrec.length > 1 && !rrec[1].equals("_")) {
					if (ivalues == null) {
						ivalues = new ArrayList<Object[]>();
					}
					iv = new Object[2];
					iv[0] = new Boolean(true);
					iv[1] = new String(rrec[1]);
					ivalues.add(iv);

				}
			}
			// The last server's row is appended after the loop because no following name triggers
			// it.
			if (sv != null) {
				if (ivalues != null) {
					sv[2] = ivalues;
					sv[3] = new Integer(ivalues.size());
				}
				retval.add(sv);
			}
		}
		// Returns null, not an empty list, when nothing is registered.
		return retval;
	}

	/**
	 * Replaces every stored key, including the rescan flag, with one entry per selected row and
	 * returns the number of selected rows. A null element 2 writes an all-instances entry;
	 * otherwise element 2 becomes the instance name. For example, rows [true, "A", null] and
	 * [true, "C", "i1"] store "A\_" and "C\i1" and return 2.
	 */
	public int saveServerList(List<Object[]> slist) {
		int retval = 0;
		List<Object[]> ilist = null;
		Object[] srec = null;
		Object[] irec = null;
		String sname = null;
		String iname = null;

		// remove the old registration list
		properties.clear();

		// add all the registered server and instance name to the list
		for (int i = 0; i < slist.size(); i++) {
			srec = (Object[])slist.get(i);
			if (((Boolean)srec[0]).booleanValue()) {
				sname = (String)srec[1];
				retval++;

				if (srec[2] == null) {
					iname = "all";
					// this is "all" case
					properties.setProperty(KEY_PREFIX + sname + DELIMITER + ALL,
										   sname + "\\" + ALL);
				} else {
					properties.setProperty(KEY_PREFIX + sname + DELIMITER +
										   srec[2], sname + "\\" + srec[2]);
				}
			}
		}

		return retval;
	}
}
