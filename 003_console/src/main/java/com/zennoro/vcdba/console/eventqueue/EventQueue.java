/*
 * Holds EventData objects and moves each one from NEW through INPROCESS to DONE and then removal,
 * one step per timer tick. A java.util.Timer task hands statusRefresh to the Swing event thread,
 * so the state changes and event callbacks run there. addNodes adds an event or, when the name is
 * already present, updates its row, and it starts the timer once the list is non-empty. stopTimer
 * cancels the timer and clears the flag, so a later addNodes starts a new one. getInstance returns
 * one shared, lazily created queue, but the public constructor also allows separate queues.
 */
package com.zennoro.vcdba.console.eventqueue;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Event Queue to synchronize the events in the SWING thread
 *
 * The timer thread is not a daemon thread,
 * be sure call stopTimer() when the queue is no longer needed
 */
public class EventQueue {

    /**
     * Shared queue created on the first getInstance call.
     */
    public  static EventQueue qq = null;
    public Timer mtime = null;

    public ArrayList  nodeList = null;
    private boolean isTimerStart = false;

    public static EventQueue getInstance() {
        if (qq == null) {
            qq = new EventQueue();
        }
        return qq;
    }

    public EventQueue()
    {
        nodeList = new ArrayList();
    }

    /**
     * Names match ignoring case. For a duplicate, the existing entry is kept and only its row is
     * copied, so the new object's state and timeout are dropped. The method always returns 0.
     */
    public int addNodes( EventData edata ) {
        EventData tmpData = getEventData(edata.getName());
        if( tmpData == null ) {
            nodeList.add(edata);
            System.out.println("new Node: [" + edata.getName() + "](" + edata.getRow() + ")");
        } else {
            if( edata.getRow() != tmpData.getRow() ) {
                tmpData.setRow(edata.getRow());
            }
            System.out.println("update Node: [" + tmpData.getName() + "](" + tmpData.getRow() + ")");
        }

        // The timer is started only when none is running. statusRefresh does not stop it when the
        // list empties.
        if( !isTimerStart ) {
            if ( nodeList.size() > 0 ) {
                startTimer();
            }
        }
        return 0;
    }

    /* advances every queued event by one step and removes finished ones */
    public void statusRefresh()
    {
        EventData edata = null;
        EnumData.STATE  state;
        EnumData.STATUS status = EnumData.STATUS.NOUPDATE;

        // The loop walks backward so that remove(i) shifts only entries already visited. With the
        // 1 s start and 5 s period, an event whose checkUpdate returns SUCCESS gets eventNew at 1
        // s and eventSuccess at 6 s, and is removed at 11 s.
        for( int i=nodeList.size()-1; i>= 0; i--) {
            edata = (EventData)nodeList.get(i);

            state = edata.getState();
            if( state == EnumData.STATE.NEW ) {
                edata.setState(EnumData.STATE.INPROCESS);
                edata.initialize();
                edata.eventNew();
            } else if ( state == EnumData.STATE.INPROCESS) {
                status = edata.update();
                if( status == EnumData.STATUS.SUCCESS ) {
                    edata.setState(EnumData.STATE.DONE);
                    edata.eventSuccess();
                } else if( status == EnumData.STATUS.FAILED ) {
                    edata.setState(EnumData.STATE.DONE);
                    edata.eventFailed();
                } else if( status == EnumData.STATUS.ABORT ) {
                    edata.setState(EnumData.STATE.DONE);
                    edata.eventAbort();
                } else if( status == EnumData.STATUS.TIMEOUT ) {
                    edata.setState(EnumData.STATE.DONE);
                    edata.eventTimeout();
                } else {
                    edata.eventInProcess();
                }
            } else if ( state == EnumData.STATE.DONE ) {
                System.out.println("Debug DONELOOP: edata(" + edata.getName() + ") is in STATE[" + edata.getState() + "], Status[" + edata.getStatus() + "]");
                nodeList.remove(i);
                edata = null;
            }
        }
    }

    /* runs statusRefresh() on the Swing event thread after startSecs
     * and then every intervalSec, both in milliseconds
     */
    public void startStatCheck( long startSecs, long intervalSec ) {
        // Each call makes a new Timer and stores it in mtime, the one that stopTimer cancels.
        mtime = new Timer();
        Runnable refresher = new Runnable() {
            public void run() {
                statusRefresh();
            }
        };

        TimerTask action = new TimerTask(){
        public void run() {
            java.awt.EventQueue.invokeLater( refresher );
            }
        };
        // Schedules with a fixed delay: the first run after startSecs milliseconds, then one every
        // intervalSec milliseconds.
        mtime.schedule( action, startSecs, intervalSec );
    }

    public void startTimer() {
        startStatCheck( 1000,  5000);
        isTimerStart = true;
    }
    public void stopTimer() {
        if( mtime != null ) {
            mtime.cancel();
        }
        isTimerStart = false;
    }
    public boolean isEmpty() {
    	return nodeList.size() == 0;
    }
    /**
     * Returns the first entry whose name matches ignoring case. A null argument matches nothing,
     * so the result is null.
     */
    public EventData getEventData( String name ) {
        EventData edata = null;
        int index = -1;

        for( int i = 0; i < nodeList.size(); i++) {
            edata = (EventData)nodeList.get(i);
            if( edata.getName().equalsIgnoreCase(name) ) {
                index = i;
                break;
            }
        }

        // Without this reset, a failed search would return the last entry visited instead of null.
        if( index == -1 ) {
            edata = null;
        }

        return edata;
    }
}
