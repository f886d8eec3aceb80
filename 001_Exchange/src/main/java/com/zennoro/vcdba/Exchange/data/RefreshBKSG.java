/*
 * Provides a one-column table header holding the localized VC timestamps title, and updates
 * ColumnSize to the header length each time getColumnHeader runs.
 */
package com.zennoro.vcdba.Exchange.data;

import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.util.vcdbaRes;

public class RefreshBKSG implements iGetInfo {

	private int ColumnSize=1;

	public int getColumnSize(){
		return ColumnSize;
	}

	/*
	 * Return the column header
	 */
	@Override
	public String[] getColumnHeader()
	{
	    String[]  m_columnHeader = {
	    					vcdbaRes.getLS("TBL.COL_VC_TIMESTAMPS", vcdbaExModulers.rb)
	    					};

	    ColumnSize=m_columnHeader.length;

	    return  m_columnHeader;
	}
}
