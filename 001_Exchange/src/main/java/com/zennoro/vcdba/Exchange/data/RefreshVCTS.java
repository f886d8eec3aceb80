/*
 * Builds the localized column titles of a single VC timestamp table by appending them to a list in
 * display order, then turning the list into a String array. The list is the eighteen RefreshBKTS
 * titles in the same order, with five more inserted after the mounted host title: InServ ID,
 * expiration, retention, host name and validated, giving 23 in all.
 */
package com.zennoro.vcdba.Exchange.data;

import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.util.ArrayList;

/**
 * Class for retrieving table format for a VC timestamp in vcex
 */
public class RefreshVCTS implements iGetInfo
{

	/**
	 * Begins at 18, but getColumnHeader sets it to the list size, 23, so it reads 23 only after
	 * the first call.
	 */
	private int ColumnSize = 18;

	@Override
	public String[] getColumnHeader()
	{
		// Raw ArrayList; each entry is a String from vcdbaRes.getLS, which the final cast relies
		// on.
		ArrayList columnNames = new ArrayList();

		columnNames.add(vcdbaRes.getLS("TBL.COL_NAME", vcdbaExModulers.rb));
		columnNames.add(vcdbaRes.getLS("TBL.COL_TYPE", vcdbaExModulers.rb));
		columnNames.add(vcdbaRes.getLS("TBL.COL_MOUNTED_HOST", vcdbaExModulers.rb));
		columnNames.add(vcdbaRes.getLS("TBL.COL_INSERV_ID", vcdbaExModulers.rb));
		columnNames.add(vcdbaRes.getLS("TBL.COL_VC_EXPIRATION", vcdbaExModulers.rb));
		columnNames.add(vcdbaRes.getLS("TBL.COL_VC_RETENTION", vcdbaExModulers.rb));
		columnNames.add(vcdbaRes.getLS("TBL.COL_HOSTNAME", vcdbaExModulers.rb));
		columnNames.add(vcdbaRes.getLS("TBL.COL_VALIDATED", vcdbaExModulers.rb));
		columnNames.add(vcdbaRes.getLS("TBL.COL_VC_STATUS", vcdbaExModulers.rb));
		columnNames.add(vcdbaRes.getLS("TBL.COL_BKUP_MECHANISM", vcdbaExModulers.rb));
		columnNames.add(vcdbaRes.getLS("TBL.COL_BKUP_TYPE", vcdbaExModulers.rb));
		columnNames.add(vcdbaRes.getLS("TBL.COL_BKUP_KEY", vcdbaExModulers.rb));
		columnNames.add(vcdbaRes.getLS("TBL.COL_EDB_LOG", vcdbaExModulers.rb));
		columnNames.add(vcdbaRes.getLS("TBL.COL_EDB_LOG_PATH", vcdbaExModulers.rb));
		columnNames.add(vcdbaRes.getLS("TBL.COL_EDB_LOG_VV_NAME", vcdbaExModulers.rb));
		columnNames.add(vcdbaRes.getLS("TBL.COL_EDB_LOG_VC_NAME", vcdbaExModulers.rb));
		columnNames.add(vcdbaRes.getLS("TBL.COL_EDB_LOG_MOUNT_POINT", vcdbaExModulers.rb));
		columnNames.add(vcdbaRes.getLS("TBL.COL_STM_SYSTEM", vcdbaExModulers.rb));
		columnNames.add(vcdbaRes.getLS("TBL.COL_STM_SYSTEM_FILE_PATH", vcdbaExModulers.rb));
		columnNames.add(vcdbaRes.getLS("TBL.COL_STM_SYSTEM_VV_NAME", vcdbaExModulers.rb));
		columnNames.add(vcdbaRes.getLS("TBL.COL_STM_SYSTEM_MOUNT_POINT", vcdbaExModulers.rb));
		columnNames.add(vcdbaRes.getLS("TBL.COL_STM_SYSTEM_VC_NAME", vcdbaExModulers.rb));
		columnNames.add(vcdbaRes.getLS("TBL.COL_BACKUP_TIME_STATUS", vcdbaExModulers.rb));

		ColumnSize = columnNames.size();
		// Sized exactly to the list, so toArray fills and returns this same array rather than
		// allocating another.
		String[] n = new String[columnNames.size()];

		return (String[]) columnNames.toArray(n);
	}
}
