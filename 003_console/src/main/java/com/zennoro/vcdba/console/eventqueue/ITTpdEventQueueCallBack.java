/*
 * Single-method callback interface; implementers supply CallBack, which takes no arguments and
 * returns nothing.
 */
package com.zennoro.vcdba.console.eventqueue;

public interface ITTpdEventQueueCallBack {
    public void CallBack();    
    
}
