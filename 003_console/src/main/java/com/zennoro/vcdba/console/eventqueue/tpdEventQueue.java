/*
 * Keeps a name-keyed list of tpdEventData nodes and moves each one through its lifecycle on a
 * repeating timer. addNodes inserts a new node or updates the row of an existing one, with names
 * compared case-insensitively, and starts the timer on the first insert. On each tick a
 * java.util.Timer thread posts statusRefresh to the AWT event thread. statusRefresh runs the pre
 * callbacks, advances every node one step and then runs the post callbacks. A node goes from NEW
 * to INPROCESS on one tick, reaches DONE on the tick where update returns a final status, and is
 * dropped on the tick after that.
 */
package com.zennoro.vcdba.console.eventqueue;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class tpdEventQueue{
  /**
   * Shared instance, created lazily by getInstance. The constructor is public too, so other queues
   * can exist beside it.
   */
  public static tpdEventQueue qq = null;

  public Timer mtime=null;
  public List<tpdEventData> nodeList=null;
  /**
   * Set by startTimer and cleared by stopTimer. addNodes checks it so that a second add does not
   * start another timer.
   */
  private boolean isTimerStart = false;
  /**
   * Both callback lists stay null until the first add call, so the runners and removers check for
   * null first.
   */
  private List<tpdEventQueueCallBack> preCallBack = null;
  private List<tpdEventQueueCallBack> posCallBack = null;

  public static tpdEventQueue getInstance()
  {
    if (qq == null){
      qq = new tpdEventQueue();
    }

    return qq;
  }


  public tpdEventQueue() {
    nodeList = new ArrayList<tpdEventData>();
  }

  /**
   * Always returns 0. The incoming object is stored only when its name is new. For a known name
   * the stored node keeps its own state and takes only the new row, so adding it again does not
   * restart that node's lifecycle.
   */
  public int addNodes(tpdEventData edata){
    tpdEventData temp = getEventData(edata.getName());

    if(temp == null){
      this.nodeList.add(edata);
      System.out.println("new Node: [" + edata.getName() + "](" + edata.getRow() + ")");
    }
    else {
      if(edata.getRow() != temp.getRow()){
        temp.setRow(edata.getRow());
      }

      System.out.println("update Node: [" + temp.getName() + "](" + temp.getRow() + ")");
    }

    // The size check always passes here, because a node was just stored or found. The timer starts
    // once, on the first add after construction or after stopTimer.
    if(!isTimerStart) {
      if (nodeList.size() > 0){
        startTimer();
      }
    }

    return 0;
  }

  /**
   * Each node advances at most one state per call. Example: a node added before the timer starts
   * is initialised at 1 s and polled with update at 6 s. If that poll returns SUCCESS, the node is
   * marked DONE and then removed at 11 s.
   */
  public void statusRefresh()
  {
    tpdEnumData.STATE state;
    tpdEnumData.STATUS status = tpdEnumData.STATUS.NOUPDATE;
    tpdEventData temp = null;

    doPreCallBack();

    // walk backwards so finished nodes can be removed while iterating
    for(int i=(nodeList.size()-1); i>=0; i--) {
      temp = nodeList.get(i);
      state = temp.getState();
      if(state == tpdEnumData.STATE.NEW){
        temp.initialize();
        temp.eventNew();
        temp.setState(tpdEnumData.STATE.INPROCESS);
      }
      else if(state == tpdEnumData.STATE.INPROCESS){
        status = temp.update();
        if(status == tpdEnumData.STATUS.SUCCESS){
          temp.eventSuccess();
          temp.setState(tpdEnumData.STATE.DONE);
        }
        else if(status == tpdEnumData.STATUS.FAILED){
          temp.eventFailed();
          temp.setState(tpdEnumData.STATE.DONE);
        }
        else if(status == tpdEnumData.STATUS.ABORT){
          temp.eventAbort();
          temp.setState(tpdEnumData.STATE.DONE);
        }
        else if(status == tpdEnumData.STATUS.TIMEOUT){
          temp.eventTimeout();
          temp.setState(tpdEnumData.STATE.DONE);
        }
        else{
          temp.eventInProcess();
        }      
      }
      else if(state == tpdEnumData.STATE.DONE) {
        // A DONE node is removed one tick after it finished, so for one interval getEventData can
        // still find it.
        System.out.println("Debug DONELOOP: edata(" + temp.getName() + ") is in STATE[" + temp.getState() + "], Status[" + temp.getStatus() + "]");
        this.nodeList.remove(i);
        temp=null;
      }
    }
    doPosCallBack();
  }
  
  /**
   * Runs the callbacks from the last registered to the first. Because the walk goes downward, a
   * callback may remove itself during the loop without causing another to be skipped.
   */
  private void doPreCallBack()
  {
    tpdEventQueueCallBack temp = null;
    if(preCallBack != null && preCallBack.size() > 0){
      for(int i=(preCallBack.size()-1); i>=0; i--){
        temp = preCallBack.get(i);
        temp.CallBack();
      }
    }
  }
  
  private void doPosCallBack()
  {
    tpdEventQueueCallBack temp = null;
    if(posCallBack != null && posCallBack.size() > 0){
      for(int i=(posCallBack.size()-1); i>=0; i--){
        temp = posCallBack.get(i);
        temp.CallBack();
      }
    }
    
  }

  /**
   * Times are in milliseconds: the first tick comes after delay and then one follows every
   * interval. Each call creates a new Timer and stores it in mtime, which is the Timer that
   * stopTimer cancels.
   */
  public void startStatCheck(long delay, long interval) {
    final Runnable refresher;
    // set RunnableTimer
    mtime = new Timer();

    refresher = new Runnable() {
      public void run() {
        statusRefresh();
      }
    };

    // hand the refresh over to the AWT event thread
    TimerTask tasknew = new TimerTask() {
        public void run() {
          java.awt.EventQueue.invokeLater(refresher);
        }//run
      };

    mtime.schedule(tasknew, delay, interval);
    
  }

  public void startTimer() {
    // The first refresh runs 1 s after the first node is added, then every 5 s.
    startStatCheck(1000,5000);
    isTimerStart = true;
  }

  /**
   * Cancelling the Timer ends its scheduled ticks. An add after this call starts a fresh Timer
   * through startTimer.
   */
  public void stopTimer(){
    if(mtime != null){
      mtime.cancel();
    }
    isTimerStart = false;
  }
  public boolean isEmpty(){
    if(this.nodeList.size() == 0){
      return true;
    }
    return false;
  }
  
  public void addPreCallBack(tpdEventQueueCallBack callback){
    if(this.preCallBack == null){
      this.preCallBack = new ArrayList<tpdEventQueueCallBack>();
    }
    this.preCallBack.add(callback);
  }

  public boolean removePreCallBack(tpdEventQueueCallBack callback){
    if(this.preCallBack != null && this.preCallBack.size() > 0) {
      return this.preCallBack.remove(callback);
    }
    return false;
  }

  public void addPosCallBack(tpdEventQueueCallBack callback){
    if(this.posCallBack == null){
      this.posCallBack = new ArrayList<tpdEventQueueCallBack>();
    }
    this.posCallBack.add(callback);
  }  
  /**
   * Logs the list size before and after removal and returns false whatever the outcome, unlike
   * removePreCallBack, which returns the result of remove.
   */
  public boolean removePosCallBack(tpdEventQueueCallBack callback){
    int size=0;
    if(this.posCallBack != null && this.posCallBack.size() > 0) {
      System.out.println("before remove: posCallBack.size() = [" + this.posCallBack.size() + "]");
      this.posCallBack.remove(callback);
      System.out.println("After remove: posCallBack.size() = [" + this.posCallBack.size() + "]");
    }
    return false;
  }
  
  /**
   * Linear search for the first node whose name matches ignoring case; for example, "db1" finds
   * "DB1". The index check resets rtn because after a full miss it still points at the last node.
   */
  public tpdEventData getEventData(String name){
    tpdEventData rtn = null;
    int index = -1;
    for(int i=0; i<this.nodeList.size(); i++){
      rtn = this.nodeList.get(i);
      if(rtn.getName().equalsIgnoreCase(name)){
        index=i;
        break;
      }
    }

    if(index == -1){
      rtn = null;
    }
    return rtn;
  }

}
