/*
 * Polls a log file on a Swing Timer and turns what it finds into progressEvent notifications whose
 * source is the log file path, delivered on the event dispatch thread. One of setting or
 * settingAdvance must be called first: each deletes any existing log file, resets linenum and
 * builds a new timer whose ActionListener does all the reading. startMonitor then starts that
 * timer, and stopMonitor closes the shared channel and stream and drops the timer. setting
 * re-reads the file through tpdUtility on each tick, while settingAdvance reads only newly
 * appended bytes through a FileChannel and polls the exit code of the process supplied by
 * vcdbaDataAsync to choose between finish and fail. The four fire methods walk the listener list
 * from its end and build one event that every listener shares.
 */
package com.zennoro.vcdba.console.util;

import com.zennoro.vcdba.console.thread.vcdbaDataAsync;
import com.zennoro.vcdba.console.treeView.event.progressEvent;
import com.zennoro.vcdba.console.treeView.event.progressListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;

import javax.swing.Timer;
import javax.swing.event.EventListenerList;

/**
 * Monitors a logfile with a Swing Timer and reports its content to
 * {@link progressListener progressListener}s.<br>
 * settingAdvance reads the logfile through a FileChannel into a ByteBuffer and
 * also checks the exit code of the process writing it, to decide when to send
 * the finish or fail notification.<br>
 * If the read buffer size is 0, the ByteBuffer is sized to the current
 * FileChannel size.
 */

public class VcdbaFileMonitorAdvance {
	/**
	 * firecase values: setting handles FIRE_UPDATED_EVENT and FIRE_FAIL_EVENT and treats
	 * FIRE_VALUE_UPDATED_EVENT as a no-op, while settingAdvance handles the first three and logs
	 * any other value.
	 */
	public static final int FIRE_UPDATED_EVENT = 0;
	public static final int FIRE_FAIL_EVENT = 1;
	public static final int FIRE_SUCCESS_OR_FAIL_EVENT = 2;
    public static final int FIRE_VALUE_UPDATED_EVENT = 3;
	/**
	 * Channel, stream and buffer are opened by the settingAdvance timer on its first read and
	 * released by stopMonitor; setting never uses them.
	 */
	private FileChannel fchannel = null;
	private FileInputStream fin = null;
	private ByteBuffer bbuf = null;
	private Timer timer = null;
	private boolean isstarted = false;;
	/**
	 * Log file path, used as the source of every fired event.
	 */
	private String ob = null;
	/**
	 * Passed to tpdUtility.loadfile by setting's timer and advanced there each time the same text
	 * is seen twice in a row; settingAdvance resets it but does not otherwise use it.
	 */
	private int linenum = 0;
	protected EventListenerList listenerList = new EventListenerList();

	public void addActionListener(progressListener l) {
		listenerList.add(progressListener.class, l);
	}

	public void removeActionListener(progressListener l) {
		listenerList.remove(progressListener.class, l);
	}

    /**
     * The listener list holds (class, listener) pairs, so the loop steps by two from the last pair
     * backwards; the event is built only once a matching listener is found.
     */
    protected void firepObjectValueUpdated(String obval) {
        Object[] listeners = listenerList.getListenerList();
        progressEvent evt = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == progressListener.class) {
                if (evt == null) {
                    evt = new progressEvent(ob, obval);
                }
                ((progressListener) listeners[i + 1]).pObjectValueUpdated(evt);
            }
        }
    }

    /**
     * Same traversal as firepObjectValueUpdated, calling pObjectUpdated with obval as the label.
     */
    protected void firepObjectUpdated(String obval) {
		Object[] listeners = listenerList.getListenerList();
		progressEvent evt = null;
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == progressListener.class) {
				if (evt == null) {
					evt = new progressEvent(ob, obval);
				}
				((progressListener) listeners[i + 1]).pObjectUpdated(evt);
			}
		}
	}

	/**
	 * msg travels as the event label and exitCode in its exit-code field; the setting timer passes
	 * -100 and the settingAdvance timer passes -99 for a normal finish.
	 */
	protected void firepObjectFinish(String msg, int exitCode) {
		Object[] listeners = listenerList.getListenerList();
		progressEvent evt = null;
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == progressListener.class) {
				if (evt == null) {
					evt = new progressEvent(ob, exitCode, msg);
				}
				((progressListener) listeners[i + 1]).pObjectFinish(evt);
			}
		}
	}

	/**
	 * Same traversal, calling pObjectFail; the settingAdvance timer passes the real process exit
	 * code here when it knows it.
	 */
	protected void firepObjectFail(String msg, int exitCode) {
		Object[] listeners = listenerList.getListenerList();
		progressEvent evt = null;
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == progressListener.class) {
				if (evt == null) {
					evt = new progressEvent(ob, exitCode, msg);
				}
				((progressListener) listeners[i + 1]).pObjectFail(evt);
			}
		}
	}

	/**
	 * 
	 * @param logfile
	 *            the monitored file...
	 * @param endmark
	 *            check for the sepcial process end characters...
	 * @param firecase
	 *            定义送出progress event型态，请参考pubic static int... 定义，此设定影响外层程式如何接获
	 * @param delaytime
	 *            设定Swing Timer sleep timer delay...
	 * @param isTimeout
	 *            设定是否要计算timeout发生
	 * @param timeoutSeconds
	 *            要计算timeout发生，多少计 timeout秒数
	 */
    public void setting(final String logfile, final String endmark,
			final int firecase, final int delaytime, final boolean isTimeout,
			final int timeoutSeconds) {

		// Timeout in milliseconds, e.g. 30 seconds gives 30000.
		final long tout = (long) (timeoutSeconds * 1000);
		ob = logfile;

		// Deleting the old file makes the existence check in the timer wait for the new run to
		// write it, instead of reading earlier output.
		File file = new File(logfile);
		if (file.exists()) {
			file.delete();
		}
		resetLine();

		ActionListener action = new ActionListener() {
			// Per-timer state lives in the anonymous listener so it survives between ticks; it is
			// discarded when a new timer is built.
			long xtimeout = 0;
			long prevsec = 0;
			boolean activated = true;
			tpdUtility futil = new tpdUtility();
			StringBuffer tmp = null;
			File errfile = null;
			long lastmodtime = 0;

			private String   tmpsentence ="";
			@Override
            public void actionPerformed(ActionEvent e) {

				// prevsec is fixed at the first tick and xtimeout holds the previous tick's time,
				// so the failure comes one tick after the elapsed time passes tout. E.g. with a
				// 1000 ms delay and a 5 s timeout, the tick at 6000 compares 5000 and passes, and
				// the tick at 7000 compares 6000 and fails.
				if (isTimeout) {
					if (prevsec == 0)
						prevsec = System.currentTimeMillis();

					if (activated) {
						if ((xtimeout - prevsec) > tout) {
							activated = false;
							tmp = new StringBuffer();
							tmp.append(vcdbaRes.getLS("LB.TIMEOUT"));
							vcdbaLog.getInstance().logOb(5,
									getClass(), "actionPerformed",
									"Process time out. " + logfile, null);

							// activated stays false from here on, so the timeout is reported only
							// once; the timer keeps running, and later ticks go on to the file
							// checks.
							firepObjectFail(tmp.toString(), -100);
							xtimeout += 1;

							return;

						} else {
							xtimeout = System.currentTimeMillis();
						}

					}
				}

				// 未有档案产生之前，都不做展开工作
				if (!futil.isFileExisted(logfile))
					return;

				// Once the file exists the timeout is no longer checked, so only the wait for the
				// file is timed.
				activated = false;

				// The whole file is reported as a failure only after two ticks see the same
				// lastModified time on a non-empty file; a change records the new time and sets
				// the delay to delaytime + 500 ms. The timer is not stopped, so the failure
				// repeats on each later tick while the file stays unchanged.
				if (firecase == FIRE_FAIL_EVENT) {
					if (errfile == null)
						errfile = new File(logfile);

					if (errfile.length() > 0) {
						if (lastmodtime == errfile.lastModified()) {
							tmp = futil.loadfile(logfile, null, -1, -1);
							firepObjectFail(tmp.toString(), -100);
						} else {
							timer.setDelay(delaytime + 500);
							lastmodtime = errfile.lastModified();
						}
					}

				} else {
					// 读取档案内容
					tmp = futil.loadfile(logfile, null, -1, linenum);

                    // Fewer than three characters counts as nothing to report yet, and the tick
                    // waits for the next one.
                    if ((tmp == null) || (tmp.toString() == "") || (tmp.length() < 3)) {
						return; // return for next loop
					} else if (tmp.toString().trim().equals(endmark)) {
						// do not touch timer object within loading file, check for null first.
                        if(timer !=null){
                        	timer.stop(); // be careful, the interval has been calculated from now...
                        }
						// The endmark, compared after trimming, ends monitoring: the timer stops
						// and listeners get finish with the endmark as label and -100 as exit
						// code.
						firepObjectFinish(endmark, -100);
						return;
					}

					switch (firecase) {
					case FIRE_UPDATED_EVENT:
                        // A text must be seen on two ticks in a row before it is committed. The
                        // first time it is sent as a value update; the second time linenum
                        // advances and its first line is sent as an update. E.g. "copy 10%" read
                        // twice gives pObjectValueUpdated("copy 10%\n"), then pObjectUpdated("copy
                        // 10%\n"), with linenum going from 0 to 1.
                        if (tmpsentence.compareTo((tmp.toString().trim()))==0){
                            //the string with same to original,means have nothing to do...
                            linenum++;
                            // Only the first line is committed; because tmpsentence was trimmed,
                            // it never starts with a newline.
                            if(tmpsentence.indexOf("\n")>0)
                            tmpsentence=tmpsentence.substring(0,tmpsentence.indexOf("\n"));
                            firepObjectUpdated(tmpsentence+"\n");
                            tmp.delete(0, tmp.length());
                        }else{
                            tmpsentence = tmp.toString().trim();

                            // Whitespace-only content sends nothing, although tmpsentence has
                            // already been replaced by the empty string.
                            if(tmpsentence.isEmpty())return;
                            /*
                             * for the ValueUpdatedEvent, tmpsentence should NeverEnd with '\n',
                             * Cause original  ui str has been leastwise contains a null char. String at ame part...It's ugly
                             * So check and terminte it...
                             * but for the other event type,tmpsentence is needed '\n' setting..
                             */
                            firepObjectValueUpdated(tmpsentence+"\n");
                        }

                        break;
					// This firecase does nothing in this timer; FIRE_SUCCESS_OR_FAIL_EVENT falls
					// to the default branch and is logged.
					case FIRE_VALUE_UPDATED_EVENT:
                        break;

					default:
                        vcdbaLog.getInstance().logOb(
								0, getClass(), "actionPerformed",
								"Wrong argument pass in. Case: " + firecase,
								null);
						break;
					}
				}
			}
		};

		// The timer is created stopped, and startMonitor starts it; each call replaces the timer
		// field.
		timer = new Timer(delaytime, action);

	}

	/**
	 * reset linenum if necessary...
	 * 
	 */
	public void resetLine() {
		// Both setting methods call this, so setting's loadfile calls begin with linenum 0.
		linenum = 0;
	}

	/**
	 * 
	 * @param repeat
	 *            启动phase time...
	 */
	public void startMonitor(boolean repeat) {
		// Does nothing until a setting method has built a timer, or after stopMonitor has dropped
		// it; repeat false gives a single tick.
		if (timer != null) {
			timer.setRepeats(repeat);
			timer.start();
		}
	}

	public void stopMonitor() {
		try {
			// Releases the stream and channel opened by the settingAdvance timer; clear only
			// resets the buffer's position and limit, not its contents.
			if (fchannel != null) {
				if (fchannel.isOpen()) {
					fchannel.close();
				}
			}
			if (fin != null) {
				fin.close();
			}
			if (bbuf != null) {
				bbuf.clear();
			}
		} catch (ClosedChannelException ce) {
			vcdbaLog.getInstance().logEx(
					0,
					getClass(),
					"stopMonitor",
					"Fail to close channel ",
					ce);
		} catch (IllegalArgumentException ie) {
			vcdbaLog.getInstance().logEx(
					0,
					getClass(),
					"stopMonitor",
					"Fail to get size of channel ",
					ie);
		} catch (IOException ie) {
			vcdbaLog.getInstance().logEx(
					0,
					getClass(),
					"stopMonitor",
					"Fail to get size of channel ",
					ie);
		}

		// Nulling the timer makes startMonitor a no-op until a setting method builds a new one.
		if (timer != null) {
			timer.setRepeats(false);
			timer.stop();
			timer = null;
		}
	}
	
    /**
     * <p>Setting arguments...<p/>
     * @param logfile the logfile to be monitered...
     * @param endmark The endmark of the logfile. Once endmark detected, will
     *            stop monitoring the target logfile, send {@link
     *            progressEvent progressEvent} to listener...
     * @param delay Sleep timer...
     * @param isTimeout 已知注定timeout...
     * @param timeoutSeconds timeout seconds...
     * @param async execution the command...
     * @param readbuffsz 指定buffer大小，用于读取控制...
     */
    public void settingAdvance(String logfile, final String endmark,
            final int firecase, int delay, final boolean isTimeout,
            final int timeoutSeconds, final vcdbaDataAsync async,
            final int readbuffsz) {

        // Same millisecond timeout as in setting, copied to the final timeout below for use inside
        // the listener.
        long tout = (long) (timeoutSeconds * 1000);
		ob = logfile;

        long cancelStartTime = 0;

        // With no log file the method only pauses; on later ticks new File(null) throws
        // NullPointerException, which is logged before the tick ends.
        if (logfile == null) {
            // busy wait of 60 ms when no logfile is given
            cancelStartTime = System.currentTimeMillis();
            while(System.currentTimeMillis() < cancelStartTime+60){;;}
        }

        File file = null;

        if (logfile!=null){
            file = new File(logfile);

            if (file.exists()) {
                file.delete();
            }
        }
        resetLine();

        final long timeout = tout;

        ActionListener action = new ActionListener() {

            // activated gates the timeout until the channel is opened; initchannel makes the first
            // tick that gets past the file check open the stream and channel.
            boolean activated = true;
            boolean initchannel = true;
            boolean cleanup_channel = false;
            long lastmodtime = 0;
            // fchannelsz is the channel size seen on this tick and prev_fchannelsz the size at the
            // last read, so a read happens only when the file grew or the process has exited.
            long fchannelsz = 0;
            long prev_fchannelsz = 0;
            // for timer check...
            long xtimeout = 0;
            long prevsec = 0;
            // -99 means no exit code yet; it is replaced by the process exit code once exitValue
            // stops throwing.
            int exitValue = -99; // exception从检查process exit
                                // code...
            int readsz = 0;
            // readpos is the absolute file offset of the next unread byte and is advanced by each
            // positive read, so every tick reads only newly appended data.
            int readpos = 0;
            StringBuffer tmp = new StringBuffer();
            Process prop = null;
            tpdUtility futil = new tpdUtility();
            File logfiledesc = null;

            @Override
            public void actionPerformed(ActionEvent e) {

                {
                    if (isTimeout) {
                        if (prevsec == 0)
                            prevsec = System.currentTimeMillis();

                        // Same timing as in setting, but the failure carries exitValue, normally
                        // still -99, and activated goes false only once the channel is opened.
                        if (activated) {
                            if ((xtimeout - prevsec) > timeout) {
                                activated = false;
                                tmp = new StringBuffer();
                                tmp.append(vcdbaRes.getLS("LB.TIMEOUT"));
                                vcdbaLog.getInstance().logOb(
                                        5, getClass(),
                                        "actionPerformed",
                                        "Process time out. " + logfile, null);
                                firepObjectFail(tmp.toString(), exitValue);
                                return;

                            } else {
                                xtimeout = System.currentTimeMillis();
                            }

                        }
                    }
                }

                try {
					// 未有档案产生之前，都不做展开工作
                    if (logfiledesc==null)
                        logfiledesc = new File(logfile);

                    // 虽然档案可能被删除了,但我们还要确认最终动作是
					if (!logfiledesc.exists() && exitValue==-99) {
						return;
					}
                } catch (NullPointerException npe) {

                    vcdbaLog.getInstance().logEx(
                            0,
                            getClass(),
                            "actionPerformed",
                            "Could create FILE object from " + logfile,
                            npe);
                    return;

                } catch (SecurityException se) {

                    vcdbaLog.getInstance().logEx(
                            0,
                            getClass(),
                            "actionPerformed",
                            "Could not access to file " + logfile,
                            se);
					return;
				}

				try {
                    // Opened once, on the first tick that finds the file; with a non-zero
                    // readbuffsz the buffer is allocated here at that fixed size and reused
                    // afterwards.
                    if (initchannel) {
                        fin = new FileInputStream(logfiledesc);
						fchannel = fin.getChannel();
                        fchannelsz = fchannel.size(); // init to channel size
                        if (readbuffsz != 0) {
                            bbuf = ByteBuffer.allocate(readbuffsz);
						}
						initchannel = false;
					}

					// Once the channel is open the timeout no longer applies.
					activated = false;
					if (fchannel.isOpen()) {
                        //If logfile file may be deleted eternally,go on anyway
                        fchannelsz = fchannel.size();
                        // size the buffer to the channel
                        if (readbuffsz == 0) {
                            if (fchannelsz > 0) {
                                bbuf = ByteBuffer
                                        .allocate((int) fchannelsz);
                            } else {
                                bbuf = ByteBuffer.allocate(1);
                            }
						}

                        // 检查执行指令Exit code
                        if ((exitValue == -99) ||
                                (fchannelsz == 0)) {
                            // confirm if it's the process really dead
                            // 写法提醒，上下 prop 位置不要颠倒...
                            if (prop==null)
                                prop = async.getProcessObject();

                            try {
                                exitValue = prop.exitValue();
                            } catch (IllegalThreadStateException istse) {
                                // if current state is running,
								// read exit value will throw exception ...
							}

                        }

						// the buff will signal to zero if file length not changed, let's see what happen...
                        if ((fchannelsz > prev_fchannelsz) ||
                                exitValue != -99) {

                            if (fchannel.isOpen()) {
                                readsz = fchannel.read(bbuf, readpos);
                                // block io /w cursor...
                                if (readsz > 0)
                                    readpos += readsz;
                                // Position is reset only for the next read; the text below is
                                // built from the whole backing array regardless of position.
                                bbuf.position(0);
                            }

							if (readsz > 0 ||
                                    exitValue != -99) {

                                if (readsz > 0) {
                                    tmp.delete(0, tmp.length());
                                    // Decoding the whole array with the platform charset and
                                    // trimming drops the unused zero bytes; the newline is
                                    // appended after trimming, so tmp ends in exactly one newline.
                                    tmp.append((new String(bbuf.array()))
                                            .trim()).append("\n");
                                }

                                switch (firecase) {

                                case FIRE_UPDATED_EVENT:

                                    // While the process runs, each chunk is sent as an update.
                                    // After exit, chunks still being read are also sent as
                                    // updates, and the first tick that reads nothing sends finish
                                    // with -99 only if the exit code is 0. The timer is not
                                    // stopped here, so that last step repeats on every later tick
                                    // while the timer runs.
                                    if ((exitValue == -99)
                                            && (endmark == null || !tmp
                                                    .toString().equals(
                                                            endmark))) {
										// process still running, no endmark yet...
                                        firepObjectUpdated(tmp.toString());

                                    } else if (readsz > 0) {
										// except end mark...keep on feeding...
										firepObjectUpdated(tmp.toString());
									} else {
										// It's may be error code...
										if (exitValue == 0) {
                                            firepObjectFinish(endmark,
                                                    -99);
										}
										return;
									}
									break;

                                // Chunks are sent as updates. Once a tick reads nothing after the
                                // exit, a non-zero exit code is reported as a failure with the
                                // last chunk read as its message, and an exit code of 0 sends
                                // nothing.
                                case FIRE_FAIL_EVENT:
                                    // feed the read content; once finished, report a non-zero exit code as failure
									if (readsz > 0) {
										firepObjectUpdated(tmp.toString());
                                    } else if ((exitValue != -99)
                                            || (endmark != null && tmp
                                                    .toString().equals(
                                                            endmark))) {
                                        if (exitValue != 0) {
                                            firepObjectFail(tmp.toString()
                                                    .trim(), exitValue);
                                        }
										return;
									}

									break;

                                // Like FIRE_UPDATED_EVENT, except that a non-zero exit code after
                                // the last read sends a failure with the last chunk as its
                                // message; e.g. a process that exits with 2 gives updates for its
                                // output, then pObjectFail with exit code 2.
                                case FIRE_SUCCESS_OR_FAIL_EVENT:
                                    if ((exitValue == -99)
                                            && (endmark == null || !tmp
                                                    .toString().equals(
                                                            endmark))) {
                                        firepObjectUpdated(tmp.toString());

                                    } else if (readsz > 0) {
										// except end mark...keep on feeding...
										firepObjectUpdated(tmp.toString());
                                    } else if (exitValue == 0) {
                                        firepObjectFinish(endmark,
                                                -99);
                                        return;
                                    } else {
                                        firepObjectFail(tmp.toString().trim(),
                                                exitValue);
										return;
									}
									break;

                                default:
                                    vcdbaLog.getInstance().logOb(
                                            0,
                                            getClass(),
                                            "actionPerformed",
                                            "Wrong argument pass in. Case: "
                                                    + firecase, null);
									break;
								}

							}
                            // The ticks that return above skip both this update and the buffer
                            // reset.
                            prev_fchannelsz = fchannelsz; // init prev_fchannelsz...
							bbuf.clear();

                            // A reused fixed-size buffer still holds the previous bytes, and the
                            // text is built from the whole array, so the first readsz + 1 bytes
                            // are overwritten after each pass. readsz is lowered when it equals
                            // the capacity, so the last index written is readbuffsz - 1.
                            if (readbuffsz != 0) {
                                if (readsz == readbuffsz) {
									readsz--;
								}
                                for (int i = 0; i < readsz + 1; i++) {
                                    bbuf.put(
                                            i,
                                            Character
                                                    .getDirectionality((char) 0));
                                        // NUL...
                                }

                            }

                        }

					}
                } catch (ClosedChannelException ce) {
                    // Channel and size errors are logged and the tick ends; the timer keeps
                    // running and tries again on the next tick.
                    vcdbaLog.getInstance().logEx(
                            0,
                            getClass(),
                            "actionPerformed",
                            "Fail to close channel " + logfile,
                            ce);
                } catch (IllegalArgumentException ie) {
                    vcdbaLog.getInstance().logEx(
                            0,
                            getClass(),
                            "actionPerformed",
                            "Fail to get size of channel " + logfile,
                            ie);
                } catch (IOException ie) {
                    vcdbaLog.getInstance().logEx(
                            0,
                            getClass(),
                            "actionPerformed",
                            "Fail to get size of channel " + logfile,
                            ie);

				}

            }
        };

        // Like setting, this only builds the timer; startMonitor runs it.
        timer = new Timer(delay, action);

    }

}
