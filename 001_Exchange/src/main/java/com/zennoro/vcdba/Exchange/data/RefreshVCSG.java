package com.zennoro.vcdba.Exchange.data;

import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.util.vcdbaRes;

/**
 * Class for retrieving table format for VC Timestamps in vcex
 */
public class RefreshVCSG implements iGetInfo {

	/**
	 * getColumnSize reports 1 until getColumnHeader has run, which sets it to the array length of
	 * 2.
	 */
	private int ColumnSize=1;

	public int getColumnSize(){
	    return ColumnSize;
	}

	/*
	 * Return the column header for VC table
	 */
	@Override
	public String[] getColumnHeader()
	{
	    // Array order is the column order.
	    String[]  m_columnHeader = {
	    					vcdbaRes.getLS("TBL.COL_VC_TIMESTAMPS", vcdbaExModulers.rb),
	    					vcdbaRes.getLS("TBL.COL_SNAP_TYPE", vcdbaExModulers.rb)
	    	};

	    ColumnSize=m_columnHeader.length;

	    return  m_columnHeader;
	}
}
