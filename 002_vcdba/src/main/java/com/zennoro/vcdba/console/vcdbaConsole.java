/*
 * Main window and entry point of the console. main picks an install location, either the canonical
 * path of the working directory or the first argument. The constructor sets the look and feel,
 * registers itself as the shared instance, sizes the frame from saved settings with screen-based
 * fallbacks, creates the vcdbaView and shows the frame. Closing the window or calling closeWindows
 * lets the view run preShutdown before the process exits. Version strings are compared by packing
 * their numeric parts into one long.
 */
package com.zennoro.vcdba.console;

import com.zennoro.vcdba.console.util.Settings;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.UIManager;

public class vcdbaConsole extends JFrame {

    public static final int RMConsoleType = 0;

    /** It's RM Console */
    public static final int CONSOLE_RM = 0;

    public static final int CONSOLE_MPIO = 1;

    /**
     * Shared object reached only through getWinUtils and setWinUtils; nothing else in this class
     * reads it.
     */
    private static Object winUtils = null;

    private vcdbaView consoleView;

    /**
     * Singleton reference, set by every constructor and created on demand by getVcdbaConsole.
     */
    private static vcdbaConsole console;

    private static String installLoc = null;

    private ImageIcon iminimized;

    public vcdbaConsole() {
        super(vcdbaRes.getLS("LB.VCDBA_LOGO"));

        // Tries the platform look and feel first and falls back to the cross-platform one; if that
        // also fails, Swing keeps its current look and feel.
        try {
            UIManager.setLookAndFeel(UIManager
                    .getSystemLookAndFeelClassName());
        } catch (Exception cle) {
            System.out.println("Fail to change look and feel");
            try {
                UIManager.setLookAndFeel(UIManager
                        .getCrossPlatformLookAndFeelClassName());
            } catch (Exception exc) {
            }
        }

        console = this;
        initDefault();
        showConsole();
        setVisible(true);
    }

    public vcdbaConsole(String installLoc) {
        super(vcdbaRes.getLS("LB.VCDBA_LOGO"));

        try {
            UIManager.setLookAndFeel(UIManager
                    .getSystemLookAndFeelClassName());
        } catch (Exception cle) {
            System.out.println("Fail to change look and feel");
            try {
                UIManager.setLookAndFeel(UIManager
                        .getCrossPlatformLookAndFeelClassName());
            } catch (Exception exc) {
            }
        }
        // Static, so it is shared by all instances and read through getJarLoc.
        vcdbaConsole.installLoc = installLoc;
        console = this;
        initDefault();
        showConsole();
        setVisible(true);
    }

    private void initDefault() {
        setMinimizedIcon(new ImageIcon(getClass().getResource(
                "/images/3par_lg.gif")));
        // Settings must be loaded before the saved window rectangle is read below.
        Settings.loadSettings();

        Rectangle rect = Settings.getMainWindowRect();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        double w = rect.getWidth();
        double h = rect.getHeight();

        // A saved width below 100 counts as unset and is replaced from the screen width: 1280
        // gives 1280 - 450 = 830, 900 gives 740, and anything under 800 gives 100.
        if (w < 100)
            if (screenSize.width >= 1000)
                w = screenSize.width - 450;
            else if (screenSize.width >= 800)
                w = screenSize.width - 160;
            else
                w = 100;

        // The same rule applies to height: a 1024-pixel screen gives 544, a 768-pixel screen gives
        // 648, and anything under 600 gives 100.
        if (h < 100)
            if (screenSize.height >= 1000)
                h = screenSize.height - 480;
            else if (screenSize.height >= 600)
                h = screenSize.height - 120;
            else
                h = 100;

        rect.setSize((int) w, (int) h);

        // The view receives the final size before the frame takes those bounds.
        consoleView = new vcdbaView(this, (int) rect.width, (int) rect.height);

        setBounds(rect);
    }

    public void setMinimizedIcon(ImageIcon icon) {
        iminimized = icon;
        setIconImage(iminimized.getImage());
    }

    private void showConsole() {
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeWindows(evt);
            }
        });

        pack();
    }

    /**
     * Both closeWindows variants call preShutdown on the view before System.exit(0), which ends
     * the JVM even while other windows are open.
     */
    private void closeWindows(WindowEvent evt) {
        consoleView.preShutdown();
        System.exit(0);
    }

    public void closeWindows() {
        consoleView.preShutdown();
        System.exit(0);
    }

    public static String getJarLoc() {
        return vcdbaConsole.installLoc;
    }

    public String getConsoleVersion() {
        return vcdbaRes.getLS("CONSOLE.VERSION");
    }

    /**
     * True when this console's version is at least the given one; both go through decodeVersion,
     * so "2.3.1" gives 20301, which beats 20209 from "2.2.9".
     */
    public boolean isCompatible(String in) {
        String cVersion = vcdbaRes.getLS("CONSOLE.VERSION");
        long cLongVersion = decodeVersion(cVersion);
        long mLongVersion = decodeVersion(in);
        return cLongVersion >= mLongVersion;
    }

    public long decodeVersion(String in) {
        // each dot-separated part takes two decimal digits
        String s[] = in.split("\\.");
        long retval = 0;
        // Each part is weighted by 100 to the power of how many parts follow it, so "1.2.3"
        // becomes 1*10000 + 2*100 + 3 = 10203; a non-numeric part makes Long.parseLong throw
        // NumberFormatException.
        for (int i = 0; i < s.length; i++)
            retval = (long) (retval
                    + Long.parseLong(s[i]) * Math.pow(10, (2 * (s.length
                            - 1 - i))));
        return retval;
    }

    /**
     * Creates the console with the no-argument constructor when none exists yet, which leaves
     * installLoc as it was.
     */
    public static vcdbaConsole getVcdbaConsole() {
        if (console == null)
            console = new vcdbaConsole();
        return console;
    }

    public void setVcdbaView(vcdbaView v) {
        this.consoleView = v;
    }

    public vcdbaView getVcdbaView() {
        return consoleView;
    }

    public static Object getWinUtils() {
        return winUtils;
    }

    /**
     * Set winUtils instance
     */
    public static void setWinUtils(Object w) {
        System.out.println("WindowsUtils got updated");
        winUtils = w;
    }

    public static void main(String args[]) {
        // A "." argument or no argument resolves to the canonical path of the working directory,
        // and any other first argument is used as given; if getCanonicalPath throws IOException,
        // the stack trace is printed and no console is created.
        if (args.length > 0) {
            if (args[0].equals(".")) {
                File currdir = new File(".");
                try {
                    new vcdbaConsole(currdir.getCanonicalPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                new vcdbaConsole(args[0]);
        } else {
            File currdir = new File(".");
            try {
                new vcdbaConsole(currdir.getCanonicalPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
