/*
 * Treats every pair of objects as equal, as compare always returns zero.
 */
package com.zennoro.vcdba.console.table;

import java.util.Comparator;

class tpdRowComparator implements Comparator {
	
	@Override
	public int compare(Object arg0, Object arg1) {
		return 0;
	}

}
