/*
 * Mirrors the ITEventData contract but typed with tpdEnumData's STATUS and STATE, so the two kinds
 * of event item are separate types.
 */
package com.zennoro.vcdba.console.eventqueue;

public interface ITTpdEventData {
    public void setName(String n);
    public String getName();
    public tpdEnumData.STATUS initialize();
    public tpdEnumData.STATUS update();
    public tpdEnumData.STATUS getStatus();
    public tpdEnumData.STATE getState();
    
    public void treeUpdate();
    
    /**
     * Outcome hooks match those of ITEventData, one per event outcome.
     */
    public void eventNew();
    public void eventSuccess();
    public void eventFailed();
    public void eventAbort();
    public void eventTimeout();
    public void eventInProcess();
    
    
}
