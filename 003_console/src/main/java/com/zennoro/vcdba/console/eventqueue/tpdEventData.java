/*
 * Holds one queued event: a name, an optional row, a state that starts NEW, a status that starts
 * ACTIVE, and a timeout clock. initialize stamps the start time. Each update then calls
 * checkUpdate, which subclasses override to report progress. A NOUPDATE that lasts longer than the
 * timeout becomes TIMEOUT and sets the state to DONE, while any other status restarts the clock.
 * The event callbacks only print debug lines here. isOverTime reports whether the last status was
 * TIMEOUT.
 */
package com.zennoro.vcdba.console.eventqueue;

/**
 * Event Data of Event Queue
 *
 * The event is done once its state is set to "DONE".
 * update() sets the status from checkUpdate().
 *
 * Whatever to be done by event, it can be implemented by extending
 * checkUpdate() and the event callbacks.
 */

public class tpdEventData implements ITTpdEventData {

    String name = null;
    /**
     * -1 means no row was given.
     */
    int log2row = -1;
    long lastCheck = -1;
    int waittime = 0;
    /* for time-out */
    long lastUpdateTime = -1;
    long currUpdateTime = -1;
    /**
     * 3600 × 1000 = 3,600,000 ms, one hour, compared in milliseconds.
     */
    long timeout = 3600 * 1000;  /* hour */

    tpdEnumData.STATE  state  = tpdEnumData.STATE.NEW;
    tpdEnumData.STATUS status = tpdEnumData.STATUS.ACTIVE;

    public tpdEventData( String name ) {
        this.name = name;
        log2row = -1;
    }

    public tpdEventData( String name, int row ) {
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

    public void setState( tpdEnumData.STATE state ) {
        this.state = state;
    }

    /**
     * The timeout is in milliseconds and is exceeded only when strictly greater than the elapsed
     * time.
     */
    public void setTimeout( long timeout ) {
        this.timeout = timeout;
    }

    /* get the latest updatetime */
    @Override
    public tpdEnumData.STATUS initialize() {
        // Must run before the first update. With lastUpdateTime still at -1, the elapsed time
        // would be the whole clock value, and a first NOUPDATE would time out at once.
        lastUpdateTime = System.currentTimeMillis();
        currUpdateTime = lastUpdateTime;
        return tpdEnumData.STATUS.NOUPDATE;
    }

    /* checks for an update and times out when none came within the timeout */
    @Override
    public tpdEnumData.STATUS update() {
        currUpdateTime = System.currentTimeMillis();

	// The base checkUpdate returns SUCCESS, so an unextended event finishes on its first update.
	status = checkUpdate();
        if( status == tpdEnumData.STATUS.NOUPDATE ) {
            // With a timeout of 3,600,000 and the last update at 0, a check at 3,600,001 gives
            // TIMEOUT. A check at exactly 3,600,000 stays NOUPDATE.
            if( (currUpdateTime-lastUpdateTime) > timeout ) {
                // times out
                status = tpdEnumData.STATUS.TIMEOUT;
                state = tpdEnumData.STATE.DONE;
            }
        } else {
            // Any status other than NOUPDATE, including ACTIVE or FAILED, restarts the timeout
            // clock.
            lastUpdateTime = currUpdateTime;
        }

        return status;
    }

    public tpdEnumData.STATUS checkUpdate() {
        return tpdEnumData.STATUS.SUCCESS;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getRow() {
        return log2row;
    }

    @Override
    public tpdEnumData.STATUS getStatus() {
        return status;
    }

    @Override
    public tpdEnumData.STATE getState() {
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
    
    /**
     * True only after update has turned a NOUPDATE into TIMEOUT. Setting the state directly does
     * not change the status.
     */
    public boolean isOverTime(){
      boolean isOverTime=false;
      if (status==tpdEnumData.STATUS.TIMEOUT){
    	  isOverTime=true;
      }
      return isOverTime;
    }

}
