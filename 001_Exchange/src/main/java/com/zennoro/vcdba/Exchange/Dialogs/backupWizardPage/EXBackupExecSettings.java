package com.zennoro.vcdba.Exchange.Dialogs.backupWizardPage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;

/**
 * Per-user settings for the Backup Exec wizard, kept as a flat properties file in the user's home
 * directory. Media servers, and the devices of each server, are kept as most-recent-first lists of
 * at most MAX_ENTRY entries under keys suffixed 0 to MAX_ENTRY-1.
 */
public class EXBackupExecSettings {

	public final int MAX_ENTRY = 5;

	public final String sFilename = "ExBackupExecSettings.properties";

	public final String LOCAL_SERVER = "local.server";
	public final String MEDIA_SERVER = "media.server.";
	public final String DEVICE_NAME = "device.name.";
	public final String VALIDATION_SERVER = "validate.server.";
	public final String LAST_SERVER = "last.server.";
	public final String LAST_DEVICE = "last.device.";


	private Properties properties;

	/**
	 * The only instance of this class.
	 */
	private static EXBackupExecSettings instance = null;

	public EXBackupExecSettings() {

		loadSettings();
	}

	/**
	 * Method used to gain access to the only instance of this class.
	 *
	 * @return a <code>EXBackupExecSettings</code> instance.
	 */
	public static EXBackupExecSettings getInstance() {
		// Created on the first call. The constructor is public, so an instance built directly
		// holds its own copy of the file, and its changes are not seen through this one.
		if (instance == null) {
			instance = new EXBackupExecSettings();
			return instance;
		} else {
			return instance;
		}
	}

	public void resetAll() {
		properties.clear();
	}

	/**
	 * Replaces every in-memory value, so unsaved changes are lost. With no file the settings start
	 * empty; a read error is only printed.
	 */
	public void loadSettings() {
		properties = new Properties();
		File file = new File(System.getProperty("user.home"), sFilename);
		if (file.exists()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				properties.load(fis);
				fis.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}

	}

	/**
	 * Overwrites the whole file with the current values.
	 */
	public void storeSettings() {

		try {
			File file = new File(System.getProperty("user.home"), sFilename);
			FileOutputStream fos = new FileOutputStream(file);
			properties.store(fos, "General vcdbaSQL NBU Settings");
			fos.close();
		} catch (IOException e) {

			e.printStackTrace();
		}

	}

/*---------------------------------------------------------------------------------------*/
/*                    Local Server Value */
	/*---------------------------------------------------------------------------------------*/
	/**
	 * Set the Local Server Value
	 *
	 * @param host
	 *            Host Name
	 */
	public void setLocalServer(String host) {
		// The stored host is replaced only when it differs ignoring case, so a case-only change
		// keeps the old spelling. On a real change the old host's devices are removed first.
		String previousHost = properties.getProperty(LOCAL_SERVER);
		if (previousHost != null) {
			if (!previousHost.equalsIgnoreCase(host)){
				removeAllDevice(previousHost);//old local server device will be removed
				properties.setProperty(LOCAL_SERVER, host);
			}
		}
		else
			properties.setProperty(LOCAL_SERVER, host);
	}

	/**
	 * Get Local Server Value from the Setting file
	 *
	 * @return Local Server Value
	 */
	public String getLocalServer() {
		return properties.getProperty(LOCAL_SERVER);
	}
	/*---------------------------------------------------------------------------------------*/
	/*                    Last Server Value */
	/*---------------------------------------------------------------------------------------*/
	/**
	 * Set the Last Media Server Value
	 *
	 * @param host
	 *            Host Name
	 */
	public void setLastMediaServer(String host) {
		properties.setProperty(LAST_SERVER, host);
	}

	/**
	 * Get Last Media Server Value from the Setting file
	 *
	 * @return Last Media Server Value
	 */
	public String getLastMediaServer() {
		return properties.getProperty(LAST_SERVER);
	}

	/*---------------------------------------------------------------------------------------*/
	/*                    Last Device Value */
	/*---------------------------------------------------------------------------------------*/
	/**
	 * Set the Last Device Value
	 *
	 * @param dev
	 *            Device Name
	 */
	public void setLastDevice(String dev) {
		properties.setProperty(LAST_DEVICE, dev);
	}

	/**
	 * Get Last Device Value from the Setting file
	 *
	 * @return Last Device Value
	 */
	public String getLastDevice() {
		return properties.getProperty(LAST_DEVICE);
	}

	/*---------------------------------------------------------------------------------------*/
	/*                    Validation Server Value */
	/*---------------------------------------------------------------------------------------*/

	/**
	 * Set the Validation Server Value
	 *
	 * @param val
	 *            Validation Server Name
	 */
	public void setValidateServer(String val) {
		properties.setProperty(VALIDATION_SERVER, val);
	}

	/**
	 * Get Validation Server Value from the Setting file
	 *
	 * @return Validation Server Value
	 */
	public String getValidateServer() {
		return properties.getProperty(VALIDATION_SERVER);
	}

	/*---------------------------------------------------------------------------------------*/
	/*                   Media Server Value */
	/*---------------------------------------------------------------------------------------*/
	/**
	 * Get the Media Server Value from the Setting file and update value.
	 *
	 * @param s
	 *            Media Server Value
	 */
	public void updateMediaServer(String s) {
		// Moves s to the front of the media server list. Example: [a,b,c] updated with c gives
		// [c,a,b]; a full [a,b,c,d,e] updated with f gives [f,a,b,c,d], and the devices of e are
		// removed. The local server is never added, and on a match the stored spelling is replaced
		// by s.
		int i = MAX_ENTRY;
		int num = -1;
		boolean exist = false;
		String sRemoved = null;
		if ((properties.getProperty(LOCAL_SERVER)) != null
			&& (s.equalsIgnoreCase(properties.getProperty(LOCAL_SERVER))))
				return;
		// The scan stops at the first match or the first missing key. So i is the match's slot or
		// the first free slot; it stays MAX_ENTRY only when the list is full with no match.
		for (int j = 0; j < MAX_ENTRY; j++) {
			String s1 = properties.getProperty(MEDIA_SERVER+ j);
			if (s1 != null) {
				if (s1.equalsIgnoreCase(s)) {
					i = j;
					exist = true;
				break;
				}
			} else {
				i = j;
				break;
			}
		}

		if (exist)
			num = i-1;
		else if (i < MAX_ENTRY) {
			// On an empty list slot 0 is written directly, and num stays -1 so the shift below is
			// skipped.
			if (i == 0)
				properties.setProperty(MEDIA_SERVER+i, s);
			else
				num = i-1;
		} else {
			num = MAX_ENTRY-2;//num = 3
			// the last entry is dropped by the shift below
			sRemoved = properties.getProperty(MEDIA_SERVER+(num+1));
		}
		if (num != -1) {
			// Shifting from the back copies each value before its slot is overwritten. On a match,
			// the old copy in slot i is the one overwritten, so no duplicate remains.
			for (int j = num; j >= 0; j--)
				properties.setProperty(MEDIA_SERVER + (j + 1), properties
						.getProperty(MEDIA_SERVER+j));
			//j = 3
			//MEDIASERVER3 = c
			//MEDIASERVER4 = MEDIASERVER3 = c
			//j = 2
			//MEDIASERVER2 = b
			//MEDIASERVER3 = MEDIASERVER2 = b
			//j = 1
			//MEDIASERVER1 = a
			//MEDIASERVER2 = MEDIASERVER1 = a
			//j = 0
			//MEDIASERVER0 = previous_new
			//MEDIASERVER1 = MEDIASERVER0 = previous_new
			//
			//	previous_new is moved to MEDIASERVER1
			//

			properties.setProperty(MEDIA_SERVER+0, s);
			if (sRemoved != null)
				removeAllDevice(sRemoved);

		}
	}

	/**
	 * Gets the Number of Differnt Media Servers
	 *
	 * @return Number of Media Servers
	 */
	public int getNumberOfServers() {
		// Counts only the unbroken run from slot 0; entries after a gap are ignored.
		int seq = 0;
		for (int i = 0; i < MAX_ENTRY; i++) {
			String s = properties.getProperty(MEDIA_SERVER + i);
			if (s != null)
				seq++;
			else
				break;
		}
		return seq;
	}

	/**
	 * Get the List of Media Servers
	 *
	 * @return Media Servers List
	 */
	public String[] getMediaServerList() {
		int i = getNumberOfServers();
		String as[] = null;
		int offset = 0;
		// The local server, when set, is listed along with the saved servers.
		if (properties.getProperty(LOCAL_SERVER) == null)
			as = new String[i];
		else {
			offset = 1;
			as = new String[i + 1];
			as[0] = properties.getProperty(LOCAL_SERVER);
		}
		for (int j = 0; j < i; j++)
			as[j + offset] = properties.getProperty(MEDIA_SERVER + j);

		// Sorted case-sensitively, so recency order is not kept in the result.
		Arrays.sort(as);
		return as;
	}

/*---------------------------------------------------------------------------------------*/
/*                     Device Name Value */
/*---------------------------------------------------------------------------------------*/

	/**
	 * Remove all the Device Names of the particular Media Server
	 *
	 * @param server
	 *            Server Name whose Device Names need to be Removed
	 */
	public void removeAllDevice(String server) {
		// Device keys hold the server name exactly as given, so this lookup is case-sensitive on
		// the server.
		int count = getNumberOfDevices(server);
		String s = null;
		for (int i = 0; i < count; i++) {
			s = DEVICE_NAME + server + "." + i;
			properties.remove(s);
		}
	}

	/**
	 * Gets the number of Device Values of the particular Media Server from the
	 * Settings file
	 *
	 * @param server
	 *            Server Name whose Device Values need to be Searched
	 * @return Number of Device Values
	 */
	public int getNumberOfDevices(String server) {
		int num = 0;
		for (int i = 0; i < MAX_ENTRY; i++) {
			String s = DEVICE_NAME + server + "." + i;
			String s1 = properties.getProperty(s);
			if (s1 != null)
				num++;
			else
				break;
		}
		return num;
	}

	/**
	 * Updates the Device Values of the particular Media Server, placing the
	 * given device first.
	 *
	 * @param server
	 *            Server Name whose Device Values need to be Updated
	 * @param s
	 *            Device Name
	 */
	public void updateDevices(String server, String s) {
		// Same most-recent-first update as updateMediaServer, but per server and without the
		// local-server check. When the list is full, the shift drops the last entry.
		int i = MAX_ENTRY;
		int j = -1;
		boolean exist = false;
		String sRemoved = null;
		String s1 = null;
		for (int k = 0; k < MAX_ENTRY; k++) {
			s1 = DEVICE_NAME + server + "." + k;
			String s2 = properties.getProperty(s1);
			if (s2 != null) {
				if (s2.equalsIgnoreCase(s)) {
					i = k;
					exist = true;
					break;
				}
			} else {
				i = k;
				break;
			}
		}

		if (exist)
			j = i-1;
		else {
			if (i < MAX_ENTRY) {
				if (i == 0)
					properties.setProperty(DEVICE_NAME + server + "." + i, s);
				else
					j = i-1;
			} else {
				j = MAX_ENTRY-2;
				sRemoved = properties.getProperty(DEVICE_NAME + server +"." + j);
			}
		}

		if (j != -1) {
			for (int l = j; l >= 0; l--)
				properties.setProperty(DEVICE_NAME + server + "." + (l + 1), properties.getProperty(DEVICE_NAME + server +"."+ l));

			properties.setProperty(DEVICE_NAME + server + "." + "0", s);
		}
	}

	/**
	 * Gets the List of Device Values of the particular Media Server from the
	 * Settings file
	 *
	 * @param server
	 *            Server Name whose Device Values need to be Searched
	 * @return Array of List of Devices
	 */
	public String[] getDeviceList(String server) {
		int size = getNumberOfDevices(server);
		String s = null;
		String as[] = new String[size];
		for (int i = 0; i < size; i++) {
			s = DEVICE_NAME  + server + "." + i;
			as[i] = properties.getProperty(s);
		}

		// Sorted, so the caller does not get recency order.
		Arrays.sort(as);
		return as;
	}
/*---------------------------------------------------------------------------------------*/

}
