/*
 * Supplies a callback whose CallBack method does nothing when invoked.
 */
package com.zennoro.vcdba.console.eventqueue;

public class tpdEventQueueCallBack implements ITTpdEventQueueCallBack {

	public void CallBack()
	{
		/* Do Nothing */ 
	}
}
