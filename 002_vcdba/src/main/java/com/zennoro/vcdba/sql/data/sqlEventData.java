/*
 * Tracks one awaited backup by polling a per-server repository XML file for an entry matching a
 * "->"-separated search key. checkUpdate drives each poll: a changed file modification time
 * triggers a reparse, and the event is SUCCESS once the key's entry carries a BackupTimestamp,
 * otherwise ACTIVE. When the inherited isOverTime reports the wait has run long, it asks the CLI
 * for backup status and retries before a last repository read decides SUCCESS or FAILED.
 * isKeyFound uses the reader set by readXMLFile, so it must run after a read.
 */
package com.zennoro.vcdba.sql.data;

import com.zennoro.vcdba.console.eventqueue.tpdEnumData;
import com.zennoro.vcdba.console.eventqueue.tpdEventData;
import com.zennoro.vcdba.sql.util.SQLUtils;
import com.zennoro.vcdba.sql.util.SQLXMLFileReader;

import java.io.File;

public class sqlEventData extends tpdEventData {

	/**
	 * iRetry must exceed this before the final check, so with the CLI still reporting activity the
	 * decision comes on the fifth over-time poll (iRetry 0 to 3 return ACTIVE).
	 */
	public final int MAX_RETRY = 3;
	
	private String serverName;
	private String searchKeys;
	private String timeStamp;
	private String xmlFilename = null;
	private File xmlFile = null;
	SQLXMLFileReader fReader = null;
	private long lastFileUpdate = -1;
	private long latestFileUpdate = -1;
	private int iRetry = 0;
	   
	public sqlEventData(String name) {
		super(name);
		initData(name);
	}
	
	public sqlEventData(String name, int row) {
		super(name, row);
		initData(name);
	}

	public void initData(String skeys) {
		searchKeys = skeys;
		// The first "->" field names the server, which selects the repository file.
		serverName = skeys.split("->")[0];
		timeStamp  = null;
		resetFileInfo();
	}

	public void resetFileInfo() {
		lastFileUpdate = -1;
		latestFileUpdate = -1;
		iRetry = 0;
		xmlFilename = SQLUtils.getBkupRepositoryName(serverName);
    	xmlFile = new File(xmlFilename);
	}

	
	public boolean isXMLFileUpdated() {
		boolean retval = false;
		if (xmlFile != null && xmlFile.exists()) {
			latestFileUpdate = xmlFile.lastModified();
			// The first poll on an existing file only records a baseline, so it never reports an
			// update.
			if (lastFileUpdate == -1) lastFileUpdate = latestFileUpdate;
			if (lastFileUpdate != latestFileUpdate) {
				retval = true;
			}
		} else {
			// With no file yet, the current time becomes the baseline, so a file that appears
			// later has a different time and counts as updated.
			if (lastFileUpdate == -1) lastFileUpdate = latestFileUpdate = System.currentTimeMillis();
		}
		
		return retval;
	}
	
	public void readXMLFile() {
		try {
			fReader = new SQLXMLFileReader(xmlFilename);
			fReader.parseBkupRepositoryFile();
			// The baseline advances only when parsing throws nothing; after a failure the next
			// poll still sees a change and reads again.
			lastFileUpdate = latestFileUpdate;
		} catch(Exception e) {
			
		}

	}

	public boolean isKeyFound() {
		boolean retval = false;
	    
		infoData checkIn = fReader.getBkupRepositoryData(searchKeys);
		if (checkIn != null && (checkIn.getValue("BackupTimestamp") != null ) ) {
			retval = true;
		}
		
		return retval;
	}

	public int checkByCli() {
		int retval = 0;
		String[] keys = searchKeys.split("->");
		// Needs at least six "->" fields; fields 0, 2, 4 and 5 are passed.
		String[] bip = SQLUtils.getBackupStatus(keys[0], keys[2], keys[4], keys[5]);
		if (bip == null) retval = 0;
		else             retval = bip.length;
		
		return retval;		
	}
	
	public tpdEnumData.STATUS checkUpdate() {
		if (isXMLFileUpdated()) {
			readXMLFile();
			if (isKeyFound()) {
				return tpdEnumData.STATUS.SUCCESS;
			} else {
				return tpdEnumData.STATUS.ACTIVE;
			}
		} 
		else if (isOverTime()) {
			// sql event is not reset within expected time
			// check cli to see any active backup for specified objects
			if (checkByCli() != 0) {
				if (iRetry > MAX_RETRY ) {
					// check repository once more before giving up
					readXMLFile();
					if (isKeyFound()) 
						return tpdEnumData.STATUS.SUCCESS;
					else
						return tpdEnumData.STATUS.FAILED;
				}
				iRetry++;
				return tpdEnumData.STATUS.ACTIVE;
			} else return tpdEnumData.STATUS.ACTIVE;
		}
		else {
			return tpdEnumData.STATUS.NOUPDATE;
		}	
	}
	
	
}
