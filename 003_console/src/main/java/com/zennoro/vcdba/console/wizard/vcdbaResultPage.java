/*
 * Runs an external command in the background from a wizard page and shows its progress by watching
 * the files its output is redirected to. The constructors build the progress label, bar, detail
 * text area and file monitors, and register the page as the monitors' progressListener. wzShow
 * resolves the output file names once, sets the wizard buttons and calls startExec, which builds
 * the command line, launches it through vcdbaDataAsync, configures and starts the monitors and
 * starts a smoothing timer. The pObject callbacks then update the label, bar and detail text.
 * wzCancel, and failure or completion, go through stopExec.
 */
package com.zennoro.vcdba.console.wizard;

import com.zennoro.vcdba.console.common.statusBar;
import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.thread.vcdbaDataAsync;
import com.zennoro.vcdba.console.treeView.event.progressEvent;
import com.zennoro.vcdba.console.treeView.event.progressListener;
import com.zennoro.vcdba.console.util.VcdbaFileMonitorAdvance;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.util.vcdbaSecure;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;

/**
 * The page receives progress events from its own file monitors; initParameters registers it with
 * them and wzCancel removes it.
 */
public class vcdbaResultPage extends wzPageAdapter implements progressListener {
	public static final String PAGE_ID = "Page 0";
	private vcdbaResultMain ctlr = null;
	private javax.swing.Timer timer = null;
	private javax.swing.JLabel actLabel = null;
	private javax.swing.JProgressBar actbar = null;
	private javax.swing.JTextArea textdesc = null;
	private VcdbaFileMonitorAdvance fmon = null;
	private VcdbaFileMonitorAdvance femon = null;
	private VcdbaFileMonitorAdvance frsh = null;
	private vcdbaDataAsync asyncp = null;
	private vcdbaSecure sec = null;
	JPanel tpane = null;
	private int expectTotal = 0;
	private String fstdout = null;
	private String fstderr = null;
	private String fshellout = null;
	private StringBuffer cbuf = null;
	/**
	 * Set by startExec and by every pObjectUpdated; the timer listener consumes it to restore the
	 * base delay and re-arm its two slowdown steps.
	 */
	private boolean reset = false;
	private boolean rmon = false;

	/**
	 * Base delay in milliseconds for the smoothing timer; the constructors replace the default 100
	 * only with values of at least 100.
	 */
	private int smoothbar = 100;
	private String swarning = null;

	// other GUI component
	private JButton detail = null;
	private JScrollPane scrollpane = null;
	private JPanel resultPane = null;     
	statusBar sbar = statusBar.getInstance();  

	/**
	 * Order matters: initParameters must create the monitors and async runner before
	 * buildCompoments, and startExec later relies on both.
	 */
	public vcdbaResultPage(vcdbaResultMain ctlr, String sTitle, String sdesc, boolean rmon, String dtext, int smoothbar) {
		super(null, null);
		this.ctlr = ctlr;
		this.expectTotal = ctlr.getEstimateProcesses();
		this.rmon = rmon;
		if (smoothbar >= 100)
			this.smoothbar = smoothbar;
		sec = new vcdbaSecure();
		swarning = vcdbaRes.getLS("MSG.WARNING.CAP");
		initParameters();
		buildCompoments(dtext);
		// setup PageID, title, description
		this.setCurrentPageID(PAGE_ID);
		this.setDescriptionTitle(sTitle);
		this.setDescription(sdesc);
		// show the wait logo in the status bar
		sbar.setWaitLogo();
	}

	private boolean isAutoClick = false;

	/**
	 * Same setup as the first constructor; isAutoClick changes the button flags set in wzShow and
	 * makes pObjectFinish call autoClick instead of enabling buttons.
	 */
	public vcdbaResultPage(vcdbaResultMain ctlr, String sTitle, String sdesc, boolean rmon, String dtext, int smoothbar,
			boolean isAutoClick) {
		super(null, null);
		this.ctlr = ctlr;
		this.expectTotal = ctlr.getEstimateProcesses();
		this.rmon = rmon;
		this.isAutoClick = isAutoClick;
		if (smoothbar >= 100)
			this.smoothbar = smoothbar;
		sec = new vcdbaSecure();
		swarning = vcdbaRes.getLS("MSG.WARNING.CAP");
		initParameters();
		buildCompoments(dtext);
		// setup PageID, title, description
		this.setCurrentPageID(PAGE_ID);
		this.setDescriptionTitle(sTitle);
		this.setDescription(sdesc);
		// show the wait logo in the status bar
		sbar.setWaitLogo();
	}
	private JPanel buildprogComponents(String dtext) {
		actLabel = new javax.swing.JLabel();
		actLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));
		// Bar width is fixed at 300 pixels while the height keeps the look-and-feel default.
		actbar = new javax.swing.JProgressBar() {
			public Dimension getPreferredSize() {
				return new Dimension(300, super.getPreferredSize().height);
			}
		};

		detail = new JButton(vcdbaRes.getLS("LB.SHOW_DETAIL"));
		detail.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				toggleDetailButton();

			}
		});
		
		JPanel actPane = vcdbaCommon.buildProgress(actLabel, actbar,detail);
		
		actPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 10));

		JPanel jp = new JPanel(new FlowLayout(FlowLayout.LEFT));
		jp.add(actPane);

		resultPane = new JPanel(new BorderLayout());
		textdesc = new JTextArea();
		textdesc.setBorder(BorderFactory.createEmptyBorder(10, 1, 10, 10));
		textdesc.setEditable(false);
		textdesc.setEnabled(true);
		textdesc.setWrapStyleWord(true);
		textdesc.setLineWrap(true);
		textdesc.setText(dtext);
		resultPane.add(textdesc, BorderLayout.NORTH);

		scrollpane = new JScrollPane(resultPane);
		scrollpane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 5));

		scrollpane.setPreferredSize(new Dimension(530, 200));
		scrollpane.setMinimumSize(new Dimension(530, 200));
		scrollpane.setAlignmentX(Component.LEFT_ALIGNMENT);
		scrollpane.setWheelScrollingEnabled(true);
		tpane = new JPanel(new BorderLayout());
		tpane.add(scrollpane, BorderLayout.CENTER);
		tpane.setBorder(BorderFactory.createTitledBorder(vcdbaRes.getLS("LB.DETAIL")));

		JPanel mainpg = new JPanel(new BorderLayout());
		mainpg.add(jp, BorderLayout.NORTH);
		mainpg.add(tpane, BorderLayout.CENTER);
		// The detail panel starts hidden; toggleDetailButton shows it and resizes the dialog.
		tpane.setVisible(false);
		// Giving the read-only text area the panel background makes the detail text look like a
		// plain label.
		textdesc.setBackground(mainpg.getBackground());
		JPanel resultpg = new JPanel(new FlowLayout(FlowLayout.LEFT));
		resultpg.add(mainpg);
		return resultpg;

	}

	public void toggleDetailButton() {
		if (detail != null) {
			String stt = detail.getText();
			// The current state is read from the button text, so the show and hide strings must
			// differ for the toggle to work.
			if (detail.getText().equals(vcdbaRes.getLS("LB.SHOW_DETAIL"))) {
				detail.setText(vcdbaRes.getLS("LB.HIDE_DETAIL"));
				ctlr.shrinkDialog(false);
				tpane.setVisible(true);

			} else {
				detail.setText(vcdbaRes.getLS("LB.SHOW_DETAIL"));
				ctlr.shrinkDialog(true);
				tpane.setVisible(false);

			}
		}
	}

	/**
	 * Method  : private void initParameters()
	 * <p>
	 * Purpose : The initial function for parameters. 
	 * <p> 
	 * @return : void
	 */
	private void initParameters() {
		// file monitor
		fmon = new VcdbaFileMonitorAdvance();
		fmon.addActionListener(this);
		// When os.name does not start with "Windows", stderr gets its own monitor, and a
		// shell-output monitor is added only when rmon is true; on Windows only fmon exists.
		if (System.getProperty("os.name").indexOf("Windows") != 0) {
			femon = new VcdbaFileMonitorAdvance();
			femon.addActionListener(this);
			if (rmon)
				frsh = new VcdbaFileMonitorAdvance();
			if (rmon)
				frsh.addActionListener(this);
		}
		asyncp = new vcdbaDataAsync();

	}

	private void buildCompoments(String text) {
		this.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		this.setLayout(new BorderLayout());
		this.add(buildprogComponents(text), BorderLayout.CENTER);
	}

	public void wzCancel() {
		stopExec();
		if (fmon != null) {
			fmon.removeActionListener(this);
		}
		if (System.getProperty("os.name").indexOf("Windows") != 0) {
			if (femon != null) {
				femon.removeActionListener(this);
			}
			if (frsh != null) {
				frsh.removeActionListener(this);
			}
		}

	}

	public void wzShow() {
		// File names are fetched only on the first show, so a later show reuses them; surrounding
		// quotes are stripped because startExec adds its own quotes and File needs the bare path.
		if (fstdout == null) {
			fstdout = ctlr.getStdoutFilename();
			if (System.getProperty("os.name").indexOf("Windows") != 0) {
				fstderr = ctlr.getStderrFilename();
				fshellout = ctlr.getRShellFilename();
			}

			// strip surrounding quotation marks
			if (fstdout != null && fstdout.startsWith("\"") && fstdout.endsWith("\""))
				fstdout = fstdout.substring(1, fstdout.length() - 1);
			if (fstderr != null && fstderr.startsWith("\"") && fstderr.endsWith("\""))
				fstderr = fstderr.substring(1, fstderr.length() - 1);

		}

		setSkipButtonFlag((short) 2);
		setNextButtonFlag((short) 2);
		setPrevButtonFlag((short) 2);
		setFinishButtonFlag((short) 2);
		setCancelButtonFlag((short) 2);
		if (!isAutoClick) {
			changeToggleButtonFlag((short) 6, (short) 3);
			if (System.getProperty("os.name").indexOf("Windows") != 0)
				changeToggleButtonFlag((short) 6, (short) 0);
			setOkButtonFlag((short) 0);
		} else
			setOkButtonFlag((short) 2);
		startExec();

	}

	private void startExec() {
		actLabel.setText(vcdbaRes.getLS("MSG.PLEASE_WAIT"));
		actbar.setValue(0);
		actbar.validate();
		actbar.setStringPainted(true);
		actbar.setIndeterminate(true);
		if (cbuf == null) {
			// The command line is built only once, so a repeated start reuses the same text
			// instead of appending the redirections twice.
			cbuf = new StringBuffer(ctlr.getCommand());
			// Non-Windows runs get the shell-output option only when that file name is known. Both
			// streams are always redirected, quoted so that a path with spaces stays one word.
			if (System.getProperty("os.name").indexOf("Windows") != 0) {
				if (fshellout != null)
					cbuf.append(" -f \"" + fshellout + "\" -v");
				cbuf.append(" 1>\"" + fstdout + "\" 2>\"" + fstderr + "\"");
			} else {
				// On Windows only stdout is redirected, and only when its file name is known.
				if (fstdout != null)
					cbuf.append(" > " + "\"" + fstdout + "\"");
			}
		}

		vcdbaLog.getInstance().logMsg(6, this.getClass().toString(), cbuf.toString());
		// The process is launched before the monitors are configured, because each monitor is
		// handed asyncp.
		asyncp.asyncStart(cbuf.toString(), 300, 1200000L);
		if (System.getProperty("os.name").indexOf("Windows") != 0) {
			fmon.settingAdvance(fstdout, "EOF", 0, 400, true, 40, asyncp, 0);
			femon.settingAdvance(fstderr, "EOF", 1, 800, false, -1, asyncp, 0);
			if (frsh != null)
				frsh.settingAdvance(fshellout, vcdbaRes.getLS("LB.SUCCEED"), 0, 500, true,
						60, asyncp, 0);
		} else {
			fmon.settingAdvance(fstdout, "EOF", 2, 400, true, 40, asyncp, 0);
		}

		// Setting reset makes the first timer tick apply the base delay; smoothy replaces the
		// timer field, and the new timer is then started.
		reset = true;
		smoothy(smoothbar);
		if (timer != null) {
			timer.start();
		}
		fmon.startMonitor(true);
		if (System.getProperty("os.name").indexOf("Windows") != 0) {
			femon.startMonitor(true);
			if (frsh != null)
				frsh.startMonitor(true);
		}
	}

	private void stopExec() {
		if (timer != null) {
			timer.stop();
			timer = null;
		}
		// The timer is discarded, so the next startExec builds a fresh one through smoothy.
		asyncp.asyncStop();
		fmon.stopMonitor();
		if (System.getProperty("os.name").indexOf("Windows") != 0) {
			femon.stopMonitor();
			if (frsh != null) {
				frsh.stopMonitor();
				try {
					// Once monitoring stops, the shell-output file is deleted; a null file name
					// raises NullPointerException, which is only logged.
					File fshell = new File(fshellout);
					if (fshell.exists())
						fshell.delete();
				} catch (NullPointerException npe) {
					vcdbaLog.getInstance().logEx(5, this.getClass(), "StopExec",
							"try create FILE object of fshellout", npe);
				}
			}
		}

		try {
			File fout = new File(fstdout);
			if (System.getProperty("os.name").indexOf("Windows") != 0) {
				File ferr = new File(fstderr);
			}
		} catch (NullPointerException npe) {
			vcdbaLog.getInstance().logEx(5, this.getClass(), "StopExec",
					"try create FILE object of fstdout or fstderr", npe);
		}

	}

	
     
	public void changedUpdate(DocumentEvent e) {
	}

	public synchronized void pObjectFail(progressEvent evt) {
		String source = (String) evt.getSource();
		final String errmsg = evt.getLabel();
		// On failure the bar leaves indeterminate mode and takes a 0 to 100 range, so it stops
		// animating and the timer can read its value.
		if (actbar.isIndeterminate()) {
			actbar.setMinimum(0);
			actbar.setMaximum(100);
			actbar.setIndeterminate(false);
		}

		stopExec();

		actLabel.setForeground(Color.RED);
		actLabel.setText(vcdbaRes.getLS("LB.FAIL"));
		int textsize = textdesc.getText().length();
		textdesc.setForeground(Color.RED);
		textdesc.append("\nOperation Failed");
		textsize = textdesc.getText().length();

		// A timeout message is logged together with the full command line; any other failure logs
		// the monitored file and its message.
		if (errmsg != null && errmsg.equals(vcdbaRes.getLS("LB.TIMEOUT")))
			vcdbaLog.getInstance().logOb(0, getClass(), "pObjectFail",
					errmsg + "\n Process time out.\n " + cbuf.toString(), null);
		else
			vcdbaLog.getInstance().logOb(5, getClass(), "pObjectFail",
					"File to monitor: " + source + " \nError message: " + errmsg, null);
		StringBuffer message = null;
		if (errmsg != null) {
			int index = errmsg.indexOf("Usage");
			// A message with "Usage" in its first six characters, for example "Usage: cmd ..." at
			// index 0, is shown as the localized syntax-error text instead of the raw output.
			if (index >= 0 && index < 6) {
				message = new StringBuffer(vcdbaRes.getLS("EMSG.SYNTAX_ERROR"));
			} else {
				message = new StringBuffer(errmsg);
			}
		}
		// The error dialog appears only when os.name does not contain "Windows"; an empty or null
		// message falls back to the generic operation-failed text.
		if (System.getProperty("os.name").indexOf("Windows") < 0)
			if (message == null || message.length() == 0) {
				javax.swing.JOptionPane.showMessageDialog(this, vcdbaRes.getLS("MSG.OPERATION_FAILED"), vcdbaRes
						.getLS("MSG.ERROR.TIT"), javax.swing.JOptionPane.ERROR_MESSAGE);
			} else {
				javax.swing.JOptionPane.showMessageDialog(this, message, vcdbaRes.getLS("MSG.ERROR.TIT"),
						javax.swing.JOptionPane.ERROR_MESSAGE);
			}
		changeToggleButtonFlag((short) 6, (short) 3);
		changeToggleButtonFlag((short) 6, (short) 1);
		sbar.resetLogo();
	}

	public synchronized void pObjectFinish(progressEvent evt) {
		String source = (String) evt.getSource();
		String label = evt.getLabel();
		if (actbar.isIndeterminate()) {
			actbar.setIndeterminate(false);
		}

		// With a shell-output monitor present, only an event from fshellout stops that monitor,
		// and the process, label and bar are left as they are. Without it, completion stops
		// everything and fills the bar.
		if (frsh != null) {
			if (source.equals(fshellout))
				frsh.stopMonitor();
		} else {
			stopExec();
			actLabel.setText(vcdbaRes.getLS("VCDBAGUI_0000"));
			actbar.setValue(100);
			actbar.validate();
		}

		if (!isAutoClick) {
			changeToggleButtonFlag((short) 6, (short) 3);
			changeToggleButtonFlag((short) 6, (short) 1);
		} else
			autoClick((short) 6);
		sbar.resetLogo();
	}

	public void pObjectUpdated(progressEvent evt) {
		String data = evt.getLabel();
		// The first update switches the bar to determinate mode and clears the initial dtext, so
		// only command output remains in the detail area.
		if (actbar.isIndeterminate()) {
			actbar.setMinimum(0);
			actbar.setMaximum(100);
			actbar.setValue(0);
			actbar.setIndeterminate(false);
			textdesc.setText("");
		}
		actbar.setValue(100);
		actbar.validate();
		actLabel.setText(vcdbaRes.getLS("LB.RUNNING_CAP"));
		reset = true;

		
		// Data longer than two characters is appended and the bar restarts at 0 for the timer to
		// advance again; shorter data leaves the bar full.
		if (data != null && data.length() > (2)) {

			textdesc.append(data);
			actbar.setValue(0);
			actbar.validate();
		}
	} 

	/**
	 * A value update only fills the bar; the timer stops advancing above 98.
	 */
	public void pObjectValueUpdated(progressEvent evt) {
		actbar.setValue(100);
		actbar.validate();
	}

	// smooth the progress-bar: advances the bar on a timer, slowing down as it fills
	private void smoothy(final int dtime) {
		// Example with dtime 100: the bar rises by 5 per tick; at 55 the delay doubles to 200, and
		// at 70 it grows by 200 to 400. From 70 on, each tick adds 1. Between 81 and 89 the delay
		// is 800, above 90 it is 1500, and once the value passes 98 the listener stops moving the
		// bar.
		ActionListener timerListener = new ActionListener() {
			int dtimestore = 0;
			int cv = 0;
			boolean mimincr = true;
			boolean maxincr = true;

			public void actionPerformed(ActionEvent evt) {
				if (reset) {
					dtimestore = dtime;
					if (timer != null)
						timer.setDelay(dtimestore);
					reset = false;
					mimincr = true;
					maxincr = true;
				}

				if (!actbar.isIndeterminate()) {
					cv = actbar.getValue();
					if (cv > 98)
						return;
					if (cv > 50 && cv < 60 && mimincr) {
						dtimestore += dtimestore;
						if (timer != null)
							timer.setDelay(dtimestore);
						mimincr = false;
					}
					if (cv > 65 && cv < 80 && maxincr) {
						dtimestore += 200;
						if (timer != null)
							timer.setDelay(dtimestore);
						maxincr = false;
					}
					if (cv > 80 && cv < 90)
						timer.setDelay(800);
					if (cv > 90)
						timer.setDelay(1500);

					if (cv >= 70)
						cv += 1;
					else
						cv += 5;
					actbar.setValue(cv);
					actbar.validate();
				}
			}
		};
		// The timer is only created here; startExec starts it after this call.
		timer = new javax.swing.Timer(dtime, timerListener);
	}

	public String getResultText() {
		return textdesc.getText();
	}

	public int getExitCode() {
		// The exit value comes from the async runner started by startExec.
		return asyncp.tryGetExitValue();

	}
    
     
	protected javax.swing.JLabel getActLabel() {
		return actLabel;
	}

	protected javax.swing.JProgressBar getActbar() {
		return actbar;
	}

	protected javax.swing.JTextArea getTextdesc() {
		return textdesc;
	}

	/**
	 * These accessors let subclasses trigger the same delay reset that startExec and
	 * pObjectUpdated use.
	 */
	protected boolean isReset() {
		return reset;
	}

	protected void setReset(boolean reset) {
		this.reset = reset;
	}

	protected JPanel getTpane() {
		return tpane;
	}

	protected JScrollPane getScrollpane() {
		return scrollpane;
	}

	protected JPanel getResultPane() {
		return resultPane;
	}
	
	
	
}
