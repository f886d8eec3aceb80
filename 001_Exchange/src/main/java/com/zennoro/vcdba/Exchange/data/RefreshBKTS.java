/*
 * Supplies the eighteen localized column titles of a backup timestamp detail table: name, type,
 * mounted host, status, backup mechanism, type and key, then the EDB log and STM system columns.
 */
package com.zennoro.vcdba.Exchange.data;

import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.util.vcdbaRes;

public class RefreshBKTS implements iGetInfo {

	/**
	 * Starts at 18, the length of the header array, and is rewritten with that length on each
	 * getColumnHeader call.
	 */
	private int ColumnSize = 18;

	@Override
	public String[] getColumnHeader()
	{String[] s = {
				vcdbaRes.getLS("TBL.COL_NAME", vcdbaExModulers.rb),
				vcdbaRes.getLS("TBL.COL_TYPE", vcdbaExModulers.rb),
				vcdbaRes.getLS("TBL.COL_MOUNTED_HOST", vcdbaExModulers.rb),
				vcdbaRes.getLS("TBL.COL_VC_STATUS", vcdbaExModulers.rb),
				vcdbaRes.getLS("TBL.COL_BKUP_MECHANISM", vcdbaExModulers.rb),
				vcdbaRes.getLS("TBL.COL_BKUP_TYPE", vcdbaExModulers.rb),
				vcdbaRes.getLS("TBL.COL_BKUP_KEY", vcdbaExModulers.rb),
				vcdbaRes.getLS("TBL.COL_EDB_LOG", vcdbaExModulers.rb),
				vcdbaRes.getLS("TBL.COL_EDB_LOG_PATH", vcdbaExModulers.rb),
				vcdbaRes.getLS("TBL.COL_EDB_LOG_VV_NAME", vcdbaExModulers.rb),
				vcdbaRes.getLS("TBL.COL_EDB_LOG_VC_NAME", vcdbaExModulers.rb),
				vcdbaRes.getLS("TBL.COL_EDB_LOG_MOUNT_POINT", vcdbaExModulers.rb), 
				vcdbaRes.getLS("TBL.COL_STM_SYSTEM", vcdbaExModulers.rb),
				vcdbaRes.getLS("TBL.COL_STM_SYSTEM_FILE_PATH", vcdbaExModulers.rb),
				vcdbaRes.getLS("TBL.COL_STM_SYSTEM_VV_NAME", vcdbaExModulers.rb),
				vcdbaRes.getLS("TBL.COL_STM_SYSTEM_MOUNT_POINT", vcdbaExModulers.rb),
				vcdbaRes.getLS("TBL.COL_STM_SYSTEM_VC_NAME", vcdbaExModulers.rb),
				vcdbaRes.getLS("TBL.COL_BACKUP_TIME_STATUS", vcdbaExModulers.rb)};
		// Keeps ColumnSize in step with the array if titles are added or removed.
		ColumnSize = s.length;
		return s;
	}

}
