package com.zennoro.vcdba.console.eventqueue;

/**
 * Enumuration Definition for queue and queue event data types
 */
public class tpdEnumData {
    /**
     * Same constants as EnumData but distinct types, used by tpdEventData.
     */
    public enum STATUS { SUCCESS, NOUPDATE, ACTIVE, TIMEOUT, FAILED, ABORT };
    public enum STATE  { NEW, INPROCESS, DONE, REMOVE };
}
