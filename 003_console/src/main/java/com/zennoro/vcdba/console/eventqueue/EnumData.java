package com.zennoro.vcdba.console.eventqueue;

/**
 * Enumuration Definition for queue and queue event data types
 */
public class EnumData {
    /**
     * STATUS is the result of one check. STATE drives EventQueue.statusRefresh(), which drops DONE
     * events.
     */
    public enum STATUS { SUCCESS, NOUPDATE, ACTIVE, TIMEOUT, FAILED, ABORT };
    public enum STATE  { NEW, INPROCESS, DONE, REMOVE };
}
