/*
 * Polls a log file on a Swing timer and turns what appears in it into progress, finish and fail
 * events for the registered progressListeners, so the listeners run on the Swing event thread.
 * setting() or settingAdvance() deletes any old copy of the file, resets the line counter and
 * builds a timer whose listener keeps its own polling state; startMonitor() starts that timer and
 * stopMonitor() stops and discards it. Each tick first applies an optional timeout that only
 * counts until the file exists. It then does one of two things: in error mode it waits for the
 * file to stop changing and reports the whole content as a failure; otherwise it reads the text at
 * the current line, reports it, and finishes when that text equals the end mark. settingAdvance()
 * also reads the exit value of the process supplied by vcdbaDataAsync.
 */
package com.zennoro.vcdba.console.util;

import com.zennoro.vcdba.console.thread.vcdbaDataAsync;
import com.zennoro.vcdba.console.treeView.event.progressEvent;
import com.zennoro.vcdba.console.treeView.event.progressListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Timer;
import javax.swing.event.EventListenerList;

/**
 * This class sets a timer, and the timer is used to monitor a specific
 * log file for a particular keyword indicating that the process is done.
 * There are two ways to use this class:
 * 1. Call setting() to set the pre-requirements such as the log file, then startMonitor() to start the timer.
 *    Listeners registered with addActionListener() receive the progress, finish and fail events.
 * 2. Use settingAdvance() to pass a vcdbaDataAsync object as well, used to retrieve the process exit value.
 */
public class vcdbaFileMonitor {
    /**
     * Values for the firecase argument of setting and settingAdvance; any other value only logs a
     * severe message, on each tick that reads text.
     */
    public static final int FIRE_UPDATED_EVENT = 0;
    public static final int FIRE_VALUE_UPDATED_EVENT = 1;
    public static final int FIRE_FAIL_EVENT = 2;
    /**
     * Built by setting or settingAdvance but not started there; startMonitor starts it,
     * stopMonitor stops and drops it, and the tick listeners stop it themselves when the end mark
     * is read.
     */
    private javax.swing.Timer timer = null;
    private boolean isstarted = false;
    /**
     * Path of the monitored log file, used as the source of every progressEvent fired here.
     */
    private String ob = null;
    /**
     * Line position handed to the log reader; it grows by one each time a line has read the same
     * on two ticks and been reported, and resetLine puts it back to zero.
     */
    private int linenum = 0;
    /**
     * Holds pairs of listener class and listener, the layout that the fire methods walk.
     */
    protected EventListenerList listenerList = new EventListenerList();


    public void addActionListener(progressListener l) {
        listenerList.add(progressListener.class, l);
    }

    public void removeActionListener(progressListener l) {
        listenerList.remove(progressListener.class, l);
    }


    // Need to pass log file name to progressEvent.
    protected void firepObjectValueUpdated(String msg) {
        // Walks the pair array from the end, two slots at a time, so listeners are called in
        // reverse order of registration; the event is built once, at the first matching listener,
        // and shared by all of them, as in the other three fire methods.
        Object[] listeners = listenerList.getListenerList();
        progressEvent e = null;

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == progressListener.class) {
                if (e == null) {
                    e = new progressEvent(ob, msg);
                }
                ((progressListener) listeners[i + 1]).pObjectValueUpdated(e);
            }
        }
    }

    /**
     * Reports a settled line, one read unchanged on two ticks, while the value-updated event
     * carries text seen for the first time.
     */
    protected void firepObjectUpdated(String msg) {
        Object[] listeners = listenerList.getListenerList();
        progressEvent e = null;

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == progressListener.class) {
                if (e == null) {
                    e = new progressEvent(ob, msg);
                }

                ((progressListener) listeners[i + 1]).pObjectUpdated(e);
            }
        }
    }

    /**
     * The exit value travels in the event: setting always passes -100 here, settingAdvance the
     * exit value it last read from the process.
     */
    protected void firepObjectFinish(String msg, int exitv) {
        Object[] listeners = listenerList.getListenerList();
        progressEvent e = null;

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == progressListener.class) {
                if (e == null) {
                    e = new progressEvent(ob, exitv, msg);
                }

                ((progressListener) listeners[i + 1]).pObjectFinish(e);
            }
        }
    }

    /**
     * Sent on timeout with the localized LB.TIMEOUT text, and in error mode with the whole file
     * content.
     */
    protected void firepObjectFail(String msg, int exitv) {
        Object[] listeners = listenerList.getListenerList();
        progressEvent e = null;

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == progressListener.class) {
                if (e == null) {
                    e = new progressEvent(ob, exitv, msg);
                }
                ((progressListener) listeners[i + 1]).pObjectFail(e);
            }
        }
    }


    /**
     * firecase 0 - compare the last read text and fire progress events;
     * firecase 1 - no events fired;
     * firecase 2 - monitor error log and fire its content as a failure.
     */

    public void setting(String logfile, final String endmark, final int firecase, final int delaytime, final boolean canTimeout, final int timeout) {
        // Timeout in milliseconds, e.g. 30 becomes 30000.
        final long tout = timeout * 1000;
        ob = logfile;
        File f = new File(logfile);
        // The old log is removed first so that its content is not taken as output of the new run.
        if (f.exists()) {
            f.delete();
        }

        resetLine();
        ActionListener taskPerformer = new ActionListener() {
            // State kept across ticks: prevsec is the time of the first tick, xtimeout the time of
            // the latest one, and activated stays true only until the log file exists.
            long xtimeout = 0;
            long prevsec = 0;
            boolean activated = true;
            tpdUtility futil = new tpdUtility();
            StringBuffer tmp = null;
            File errfile = null;
            long lastmodtime = 0;
            String tmpsentence = "";

            public void actionPerformed(ActionEvent evt) {
                // Time out check while the log file has not appeared yet.
                if (canTimeout) {
                    if (prevsec == 0) {
                        prevsec = System.currentTimeMillis();
                    }
                    if (activated) {
                        // The check uses the time stored by the previous tick, so with tout 30000
                        // and a 1000 ms delay it fires on the tick near 32 s, the first whose
                        // previous tick lay more than 30000 ms after the start; the timer keeps
                        // running and later ticks go on to the file checks.
                        if (xtimeout - prevsec > tout) {
                            activated = false;
                            tmp = new StringBuffer();
                            tmp.append(vcdbaRes.getLS("LB.TIMEOUT"));
                            vcdbaLog.getInstance().logOb(vcdbaLog.WARNING, getClass(), "actionPerformed", "Process time out. " + logfile, null);
                            firepObjectFail(tmp.toString(), -100);
                            xtimeout++;
                            return;
                        } else {
                            xtimeout = System.currentTimeMillis();
                        }
                    }
                }

                if (!futil.isFileExisted(logfile)) {    // Log file not created yet.
                    return;
                }
                // Once the file has appeared the timeout no longer applies, even if the file later
                // disappears.
                activated = false;
                // Error mode: the file is reported only once it has content and its modification
                // time is the same on two consecutive ticks.
                if (firecase == FIRE_FAIL_EVENT) {
                    if (errfile == null) {
                        errfile = new File(logfile);
                    }
                    // An empty file is ignored, so nothing is reported while nothing has been
                    // written.
                    if (errfile.length() > 0) {
                        if (lastmodtime == errfile.lastModified()) {
                            tmp = futil.loadfile(logfile, null, -1, -1);
                            firepObjectFail(tmp.toString(), -100);
                        } else {// restart time, update last modif time
                            // A change was seen: the new time is compared on the next tick, and
                            // the delay becomes delaytime plus 500 ms, e.g. 1000 becomes 1500.
                            timer.setDelay(delaytime + 500);
                            lastmodtime = errfile.lastModified();
                        }
                    }
                } else {
                    // Reads through the tpdUtility reader at the current linenum; a null result or
                    // text shorter than 3 characters waits for a later tick.
                    tmp = futil.loadfile(logfile, null, -1, linenum);
                    if (tmp == null || tmp.toString() == "" || tmp.length() < 3) {
                        return;
                    } else {
                        // The end mark must be the whole trimmed text read, not just part of it;
                        // reaching it stops the timer and fires finish with exit value -100.
                        if (tmp.toString().trim().equals(endmark)) { // Complete file
                            if (timer != null) {
                                timer.stop();
                            }
                            firepObjectFinish(endmark, -100);
                            return;
                        }

                        switch (firecase) {
                            case FIRE_UPDATED_EVENT:

                                // A line is only reported once it reads the same on two ticks:
                                // tick 1 reads "Copying", stores it and fires value-updated; tick
                                // 2 reads "Copying" again, so linenum becomes 1 and the line is
                                // fired as updated.
                                if (tmpsentence.compareTo(tmp.toString().trim()) == 0) {
                                    linenum++;
                                    // When the text spans several lines, only the part before the
                                    // first newline is reported.
                                    tmpsentence = ((tmpsentence.indexOf("\n") > 0) ? tmpsentence.substring(0, tmpsentence.indexOf("\n")) : tmpsentence);
                                    firepObjectUpdated(tmpsentence);
                                    tmp.delete(0, tmp.length());
                                } else {
                                    tmpsentence = tmp.toString().trim();
                                    if (tmpsentence.isEmpty()) {
                                        break;
                                    }
                                    firepObjectValueUpdated(tmpsentence);
                                }

                                break;
                            // No progress events in this mode; only the end mark and the timeout
                            // produce events.
                            case FIRE_VALUE_UPDATED_EVENT:
                                break;
                            default:
                                vcdbaLog.getInstance().logOb(vcdbaLog.SEVERE, getClass(), "actionPerformed", "Wrong argument pass in. Case: " + firecase, null);
                        }
                    }
                }
            }
        };
        // Nothing polls until startMonitor is called.
        timer = new javax.swing.Timer(delaytime, taskPerformer);
    }

    public void resetLine() {
        linenum = 0;
    }


    /**
     * The flag goes to setRepeats: true polls every delay, false runs the listener once.
     */
    public void startMonitor(boolean onetime) {
        if (timer != null) {
            timer.setRepeats(onetime); // true: keep running monitor, otherwise only monitor one time
            timer.start();
        }
    }

    /**
     * With the timer dropped, startMonitor does nothing until setting or settingAdvance builds a
     * new one.
     */
    public void stopMonitor() {
        if (timer != null) {
            timer.setRepeats(false);
            timer.stop();
            timer = null;
        }
    }


    /**
     * Same polling as setting, but with the process from va giving exit values: a zero exit
     * appends the end mark to the log, and error mode fires failure only for a non-zero exit.
     */
    public void settingAdvance(String logfile, final String endmark, final int firecase, final int delaytime, final boolean canTimeout, final int timeout, final vcdbaDataAsync va) {
        final long tout = timeout * 1000;
        ob = logfile;
        File f = new File(logfile);
        if (f.exists()) {
            f.delete();
        }

        resetLine();
        ActionListener taskPerformer = new ActionListener() {
            long xtimeout = 0;
            long prevsec = 0;
            boolean activated = true;
            tpdUtility futil = new tpdUtility();
            StringBuffer tmp = null;
            File errfile = null;
            long lastmodtime = 0;
            int prevline = 0;
            String tmpsentence = "";
            Process prop = null;
            // -100 means no exit value has been read yet; timeout failures report it when the
            // process has not ended.
            int exitValue = -100;

            public void actionPerformed(ActionEvent evt) {

                // Time out check while the log file has not appeared yet.
                if (canTimeout) {
                    if (prevsec == 0) {
                        prevsec = System.currentTimeMillis();
                    }
                    if (activated) {
                        if (xtimeout - prevsec > tout) {
                            activated = false;
                            tmp = new StringBuffer();
                            tmp.append(vcdbaRes.getLS("LB.TIMEOUT"));
                            vcdbaLog.getInstance().logOb(vcdbaLog.WARNING, getClass(), "actionPerformed", "Process time out. " + logfile, null);
                            firepObjectFail(tmp.toString(), exitValue);
                            return;
                        } else {
                            xtimeout = System.currentTimeMillis();
                        }
                    }
                }

                // Log file not created yet.
                if (!futil.isFileExisted(logfile)) {
                    return;
                }
                activated = false;
                if (firecase == FIRE_FAIL_EVENT) {
                    if (errfile == null) {
                        errfile = new File(logfile);
                    }
                    if (errfile.length() > 0) {
                        // find out current exit value.
                        // When file doesn't update, means it's done.
                        if (lastmodtime == errfile.lastModified()) {
                            // The process is fetched once and kept; while va returns null the
                            // lookup repeats on later ticks.
                            if (prop == null) {
                                prop = va.getProcessObject();
                            }

                            try {
                                if (prop != null) {
                                    // Process.exitValue throws IllegalThreadStateException while
                                    // the process still runs, so this poll never blocks and the
                                    // catch simply waits for a later tick.
                                    exitValue = prop.exitValue();
                                    // Failure needs a settled error log and a real non-zero exit;
                                    // a zero exit fires nothing in this mode.
                                    if (exitValue != 0 && exitValue != -100) {
                                        tmp = futil.loadfile(logfile, null, -1, -1);
                                        firepObjectFail(tmp.toString(), exitValue);
                                    }
                                }
                            } catch (IllegalThreadStateException e) {
                                // Process has not exited yet.
                            }
                        } else {   // restart time, update last modif time
                            timer.setDelay(delaytime + 500);
                            lastmodtime = errfile.lastModified();
                        }
                    }
                } else {
                    // Once an exit value other than -100 has been read, the process is not asked
                    // again.
                    if (exitValue == -100) {
                        if (prop == null) {
                            prop = va.getProcessObject();
                        }
                        try {
                            if (prop != null) {
                                exitValue = prop.exitValue();
                                if (exitValue == 0) {
                                    // A clean exit writes the end mark into the log, so the
                                    // end-mark check can close monitoring even when the process
                                    // itself never wrote it.
                                    futil.appendFile(logfile, new StringBuffer(endmark));
                                }
                            }
                        } catch (IllegalThreadStateException e) {
                            // Process has not exited yet.
                        }
                    }

                    tmp = futil.loadfile(logfile, null, -1, linenum);
                    // Here the trimmed length must reach 3, where setting tests the untrimmed
                    // length.
                    if (tmp == null || tmp.toString() == "" || tmp.toString().trim().length() < 3) {
                        return;
                    } else {
                        if (tmp.toString().trim().equals(endmark)) { // Complete file
                            if (timer != null) {
                                timer.stop();
                            }
                            // Finish carries the exit value read above, e.g. 0 after a clean exit.
                            firepObjectFinish(endmark, exitValue);
                            tmpsentence = null;
                            tmp.delete(0, tmp.length());
                            return;
                        }

                        switch (firecase) {
                            case FIRE_UPDATED_EVENT:

                                if (tmpsentence.compareTo(tmp.toString().trim()) == 0) {
                                    linenum++;
                                    tmpsentence = ((tmpsentence.indexOf("\n") > 0) ? tmpsentence.substring(0, tmpsentence.indexOf("\n")) : tmpsentence);
                                    firepObjectUpdated(tmpsentence);
                                    tmp.delete(0, tmp.length());
                                } else {
                                    tmpsentence = tmp.toString().trim();
                                    if (tmpsentence == "") {
                                        break;
                                    }
                                    firepObjectValueUpdated(tmpsentence);
                                }

                                break;
                            case FIRE_VALUE_UPDATED_EVENT:
                                break;
                            default:
                                vcdbaLog.getInstance().logOb(vcdbaLog.SEVERE, getClass(), "actionPerformed", "Wrong argument pass in. Case: " + firecase, null);
                        }
                    }
                }
            }
        };
        timer = new javax.swing.Timer(delaytime, taskPerformer);
    }
}
