/*
 * Gives the nine localized column titles of a store table, fetched anew from vcdbaRes on each
 * call, and records their count in ColumnSize.
 */
package com.zennoro.vcdba.Exchange.data;

import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.util.vcdbaRes;

public class RefreshSG implements iGetInfo {

	private int ColumnSize=9;

	public int getColumnSize(){
	    return ColumnSize;
	}
	
	/**
	 * Return the column header
	 */
	@Override
	public String[] getColumnHeader()
	{
	    String[]  m_columnHeader =
	    	{
	    		vcdbaRes.getLS("TBL.COL_STORE", vcdbaExModulers.rb),
				vcdbaRes.getLS("TBL.COL_STORE_TYPE", vcdbaExModulers.rb),
		    	vcdbaRes.getLS("TBL.COL_STATUS", vcdbaExModulers.rb),
		    	vcdbaRes.getLS("TBL.COL_EDB_FILE", vcdbaExModulers.rb),
		    	vcdbaRes.getLS("TBL.COL_STM_FILE", vcdbaExModulers.rb),
		    	vcdbaRes.getLS("TBL.COL_EDB_VV_NAME", vcdbaExModulers.rb),
		    	vcdbaRes.getLS("TBL.COL_EDB_VV_ID", vcdbaExModulers.rb),
		    	vcdbaRes.getLS("TBL.COL_STM_VV_NAME", vcdbaExModulers.rb),
		    	vcdbaRes.getLS("TBL.COL_STM_VV_ID", vcdbaExModulers.rb)

	    	};
	    // getColumnSize returns the initial 9 until this line runs; the header has nine entries,
	    // so the value stays 9.
	    ColumnSize=m_columnHeader.length;
	    return  m_columnHeader;
	}
}
