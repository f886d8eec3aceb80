package com.zennoro.vcdba.console.eventqueue;

/**
 * Event Data of Event Queue
 *
 * The event will be removed from queue, if state is set to "DONE".
 * EventQueue.statusRefresh() calls update() while the event is in
 * process, and update() sets the status from checkUpdate().
 *
 * Whatever to be done by event, it can be implemented by extending
 * checkUpdate() and the event callbacks, for example:
 *
 *    addNodes( new EventData("snapshot@node1"));
 */

public class EventData implements ITEventData {

    String name = null;
    int log2row = -1;
    long lastCheck = -1;
    int waittime = 0;
    /* for time-out */
    long lastUpdateTime = -1;
    long currUpdateTime = -1;
    /**
     * Milliseconds: 3600 x 1000 = 3,600,000, so one hour without a change before update() reports
     * TIMEOUT.
     */
    long timeout = 3600 * 1000;  /* hour */

    EnumData.STATE  state  = EnumData.STATE.NEW;
    /**
     * Stays ACTIVE until the first update(). initialize() returns NOUPDATE but does not store it.
     */
    EnumData.STATUS status = EnumData.STATUS.ACTIVE;

    public EventData( String name ) {
        this.name = name;
        log2row = -1;
    }

    public EventData( String name, int row ) {
        this.name = name;
        this.log2row = row;
    }

    @Override
    public void setName( String name ) {
        this.name = name;
    }

    public void setRow( int row ) {
        log2row = row;
    }

    public void setState( EnumData.STATE state ) {
        this.state = state;
    }

    public void setTimeout( long timeout ) {
        this.timeout = timeout;
    }

    /* get the latest updatetime */
    @Override
    public EnumData.STATUS initialize() {
        // Starts the timeout clock. EventQueue calls this once, when the event leaves NEW.
        lastUpdateTime = System.currentTimeMillis();
        currUpdateTime = lastUpdateTime;
        return EnumData.STATUS.NOUPDATE;
    }

    /* checks for an update and times out when none came within the timeout */
    @Override
    public EnumData.STATUS update() {
        currUpdateTime = System.currentTimeMillis();
        System.out.println("Debug: event[" + name + "] update() ... at [" + currUpdateTime
            + "] and lastUpdateTime at [" + lastUpdateTime + "], diff=[" + (currUpdateTime-lastUpdateTime) + "]");

        // The base checkUpdate() returns SUCCESS, so an event that does not override it finishes
        // on its first update().
        status = checkUpdate();
        if( status == EnumData.STATUS.NOUPDATE ) {
            // Only NOUPDATE counts toward the timeout. For example, with a 5 s tick and the
            // default hour, the first tick more than 3,600,000 ms after the last change times out.
            if( (currUpdateTime-lastUpdateTime) > timeout ) {
                // times out
                status = EnumData.STATUS.TIMEOUT;
                // The event marks itself DONE on timeout. Other results leave the state for the
                // caller to set.
                state = EnumData.STATE.DONE;
            }
        } else {
            // Any other status, including ACTIVE, restarts the timeout window.
            lastUpdateTime = currUpdateTime;
        }

        return status;
    }

    public EnumData.STATUS checkUpdate() {
        return EnumData.STATUS.SUCCESS;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getRow() {
        return log2row;
    }

    @Override
    public EnumData.STATUS getStatus() {
        return status;
    }

    @Override
    public EnumData.STATE getState() {
        return state;
    }

    @Override
    public void eventNew() {
        System.out.println("Debug: event[" + name + "] eventNew() is called");
    }

    @Override
    public void eventFailed() {
        System.out.println("Debug: event[" + name + "] eventFailed() is called");
    }

    @Override
    public void eventAbort() {
        System.out.println("Debug: event[" + name + "] eventAbort() is called");
    }

    @Override
    public void eventSuccess() {
        System.out.println("Debug: event[" + name + "] eventSuccess() is called");
    }

    @Override
    public void eventTimeout() {
        System.out.println("Debug: event[" + name + "] eventTimeout() is called");
    }

    @Override
    public void eventInProcess() {
        System.out.println("Debug: event[" + name + "] eventInProcess() is called");
    }

    public long getUpdateTime() {
        return lastUpdateTime;
    }

    public long getTimeout() {
        return timeout;
    }

    @Override
    public void treeUpdate() {
    }

}
