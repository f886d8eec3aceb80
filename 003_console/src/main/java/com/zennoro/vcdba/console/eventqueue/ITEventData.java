/*
 * Contract for a named queue event item whose initialize and update steps each report an EnumData
 * STATUS, alongside queries for its current status and STATE.
 */
package com.zennoro.vcdba.console.eventqueue;

import com.zennoro.vcdba.console.eventqueue.EnumData.STATE;
import com.zennoro.vcdba.console.eventqueue.EnumData.STATUS;

public interface ITEventData {
    public void setName(String n);
    public String getName();
    public STATUS initialize();
    public STATUS update();
    public STATUS getStatus();
    public STATE getState();
    
    public void treeUpdate();
    
    /**
     * One notification hook per event outcome; none of them returns a value.
     */
    public void eventNew();
    public void eventSuccess();
    public void eventFailed();
    public void eventAbort();
    public void eventTimeout();
    public void eventInProcess();
}
