package com.zennoro.vcdba.Exchange.data;

/**
 * This interface is to get dynamic column header
 * 
 * 
 */
public interface iGetInfo
{
	/**
	 * This method is to get column headers
	 */
	public String[] getColumnHeader();

}
