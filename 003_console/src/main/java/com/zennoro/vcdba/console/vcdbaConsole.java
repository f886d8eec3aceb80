/*
 * Builds and runs the console's main Swing window, or, when the first argument is "mail", only
 * starts an email notification. The constructors set the system look and feel with localized
 * dialog button texts, record the install location and the frame instance, then initDefault sizes
 * the frame from saved settings and creates the vcdbaView that fills it. showConsole then hooks
 * window closing before the frame is made visible. Every close goes through the view's
 * preShutdown, which stores settings, before the JVM exits. Version helpers compare dotted decimal
 * version strings or encode them as numbers.
 */
package com.zennoro.vcdba.console;

import com.zennoro.vcdba.console.common.emailAuthenicate;
import com.zennoro.vcdba.console.util.Settings;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.UIManager;

public class vcdbaConsole extends JFrame {

	// type of RM console in the build
	public static final int RMConsoleType = 0;
	
	public static final int CONSOLE_RM   = 0;
	public static final int CONSOLE_MPIO = 1;
		
	public static final String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss";

	private static final String OPTION_PANE_CANCEL_BUTTON_TEXT = "OptionPane.cancelButtonText";

	private static final String OPTION_PANE_NO_BUTTON_TEXT = "OptionPane.noButtonText";

	private static final String OPTION_PANE_OK_BUTTON_TEXT = "OptionPane.okButtonText";

	private static final String OPTION_PANE_YES_BUTTON_TEXT = "OptionPane.yesButtonText";
	
	private vcdbaView consoleView;
	private static Object winUtils = null;
	/**
	 * Set by each constructor to the frame being built, so getVcdbaConsole returns the most
	 * recently constructed frame.
	 */
	private static vcdbaConsole console;
	/**
	 * Stays null when the no-argument constructor is used; otherwise it is set from the main
	 * arguments.
	 */
	private static String installLoc = null;
	private ImageIcon iminimized;

	public vcdbaConsole() {

		super(vcdbaRes.getLS("LB.VCDBA_LOGO"));

		// If the system look and feel or any label lookup throws, the cross-platform look and feel
		// is tried instead and a second failure is ignored, so the frame is still built.
		try {
			UIManager
					.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			UIManager.put(OPTION_PANE_CANCEL_BUTTON_TEXT, vcdbaRes.getLS(
					"BTN.CANCEL", vcdbaRes.rb));
			UIManager.put(OPTION_PANE_NO_BUTTON_TEXT, vcdbaRes.getLS(
					"LB.NO", vcdbaRes.rb));
			UIManager.put(OPTION_PANE_OK_BUTTON_TEXT, vcdbaRes.getLS(
					"BTN.OK", vcdbaRes.rb));
			UIManager.put(OPTION_PANE_YES_BUTTON_TEXT, vcdbaRes.getLS(
					"LB.YES", vcdbaRes.rb));
			
		} catch (Exception ex) {
			System.out.println("Fail to change look and feel");

			try {
				UIManager.setLookAndFeel(UIManager
						.getCrossPlatformLookAndFeelClassName());
			} catch (Exception exception) {
			}
		}
		console = this;
		// initDefault must run before showConsole, because showConsole keeps the bounds set here
		// across its pack call.
		initDefault();
		showConsole();
		setVisible(true);
	}

	public vcdbaConsole(String jar) {

		super(vcdbaRes.getLS("LB.VCDBA_LOGO"));		

		try {
			UIManager
					.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			UIManager.put(OPTION_PANE_CANCEL_BUTTON_TEXT, vcdbaRes.getLS(
					"BTN.CANCEL", vcdbaRes.rb));
			UIManager.put(OPTION_PANE_NO_BUTTON_TEXT, vcdbaRes.getLS(
					"LB.NO", vcdbaRes.rb));
			UIManager.put(OPTION_PANE_OK_BUTTON_TEXT, vcdbaRes.getLS(
					"BTN.OK", vcdbaRes.rb));
			UIManager.put(OPTION_PANE_YES_BUTTON_TEXT, vcdbaRes.getLS(
					"LB.YES", vcdbaRes.rb));
			
		} catch (Exception ex) {
			System.out.println("Fail to change look and feel");
			try {
				UIManager.setLookAndFeel(UIManager
						.getCrossPlatformLookAndFeelClassName());
			} catch (Exception exception) {
			}
		}
		installLoc = jar;
		console = this;
		initDefault();
		showConsole();
		setVisible(true);
	}

	// initialize swing console frame
	private void initDefault() {

		this.setMinimumSize(new Dimension(798, 724));
		this.setMinimizedIcon(new ImageIcon(getClass().getResource(
				"/images/3par_lg.gif")));
       	
		Settings.loadSettings();		
		// The saved rectangle is used as is, except that a side below 100 counts as unset and is
		// replaced from the screen size.
		Rectangle r = Settings.getMainWindowRect();	

		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		double newWidth = r.getWidth();
		double newHeight = r.getHeight();

		// Example: a 1280-wide screen gives a width of 830 and a 900-wide screen gives 740; below
		// 800 the width falls back to 100.
		if (newWidth < 100) {
			if (d.width >= 1000) {
				newWidth = d.width - 450;
			} else if (d.width >= 800) {
				newWidth = d.width - 160;
			} else newWidth = 100;			
		}
		
		// Example: a 1024-high screen gives a height of 544 and a 768-high screen gives 648; below
		// 600 the height falls back to 100.
		if (newHeight < 100) {
			if (d.height >= 1000) {
				newHeight = d.height - 480;
			} else if (d.height >= 600) {
				newHeight = d.height - 120;
			} else
				newHeight = 100;
		}			

		r.setSize((int)newWidth, (int)newHeight);
		
		// The view sizes its panes from these values and adds them to this frame's content pane.
		consoleView = (new vcdbaView(this, r.width, r.height));
		
		this.setBounds(r);
	}

	public void setMinimizedIcon(ImageIcon iminimized) {
		this.iminimized = iminimized;
		this.setIconImage(this.iminimized.getImage());
	}

	// add the window listener and pack the frame to show
	private void showConsole() {
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeWindows(e);
			}
		});
		// pack would size the frame from the view's reduced panes, so the bounds from setBounds
		// (the saved window) are set again after it.
		Rectangle r = this.getBounds();
		this.pack();
		this.setBounds(r);
	}
	
	public static String getCurrentDateTime() {
		Calendar cal = Calendar.getInstance();
		// A new formatter is built on each call and uses the default time zone and locale.
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
	
		return sdf.format(cal.getTime());
	}

	// process window closing
	private void closeWindows(WindowEvent e) {
		// Saving position and size in preShutdown lets initDefault restore them on the next start.
		consoleView.preShutdown();
		System.exit(0);
	}

	public void closeWindows() {
		consoleView.preShutdown();
		System.exit(0);
	}	

	public static String getJarLoc() {
		return installLoc;
	}
	
	/****************************************************
	 * Console related routines
	 ****************************************************/
	// returns the console version in dotted decimal format
	public String getConsoleVersion() {
		return vcdbaRes.getLS("CONSOLE.VERSION");
	}
	
	// takes a version string in dotted decimal format and returns true if the
	// console is compatible with that specified version
	public boolean isCompatible(String version) {

		// Compares the versions part by part as numbers, treating missing parts as zero, and
		// returns true when this console's version is equal or higher. Example: mine 2.1 against
		// 2.0.5 returns true at index 1, since 1 > 0; mine 2.1 against 2.1.0 finds all parts equal
		// and returns true. A non-numeric part throws NumberFormatException.
		String[] mine = vcdbaRes.getLS("CONSOLE.VERSION").split("\\.");
		String[] other = version.split("\\.");
		for (int x = 0; x < Math.max(mine.length, other.length); x++) {
			long a = x < mine.length ? Long.parseLong(mine[x]) : 0;
			long b = x < other.length ? Long.parseLong(other[x]) : 0;
			if (a != b) return a > b;
		}
		return true;
	}
	
	
	// takes a dotted decimal version string and decodes it into one large number
	public long decodeVersion(String version) {

		// Each part is weighted by a power of 100 according to its position from the right, so
		// each part takes two decimal digits. Example: "1.2.3" gives 1*10000 + 2*100 + 3 = 10203.
		String[] verSplit = version.split("\\.");
		long num = 0;

		for (int x = 0; x < verSplit.length; x++) {
		
			num += (Long.parseLong(verSplit[x]) * Math.pow(10, 2 * (verSplit.length - 1 - x)));
		}

		return num;
	}

	public static vcdbaConsole getVcdbaConsole() {
		// If no frame exists yet, one is built with no install location; otherwise the last
		// constructed frame is returned.
		if (console == null) console = new vcdbaConsole();
		return console;
	}

	public void setVcdbaView(vcdbaView view) { this.consoleView = view; }
	public vcdbaView getVcdbaView() { return this.consoleView; } 

	public static Object getWinUtils() { return winUtils; }
	public static void setWinUtils(Object newUtils) { 
		System.out.println("WindowsUtils got updated");
		winUtils = newUtils; }

	// main method displays the GUI.
	public static void main(String[] args) {
		
		// if arguments exist, determine how to setup the GUI
		if (args.length > 0) {
		
			// A first argument of "." and no arguments at all both use the canonical path of the
			// working directory as the install location.
			if (args[0].equals(".")) {
				File f = new File(".");
				try {
					new vcdbaConsole(f.getCanonicalPath());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (args[0].equals("mail")) {
				// Mail mode reads args[1] to args[3] and creates no window; args[2] and the
				// current time form the subject line.
				emailAuthenicate email = new emailAuthenicate(args[1],
						"Email notification for " + args[2] + " at "+ getCurrentDateTime(),
						args[3]);
				email.start();
			} else {

				// Any other first argument is used as the install location exactly as given.
				new vcdbaConsole(args[0]);
			}
		} else {
			File f = new File(".");
			try {
				new vcdbaConsole(f.getCanonicalPath());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
