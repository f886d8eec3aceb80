/*
 * Plugin adapter that does all its setup in the constructor: it sets the Swing look and feel,
 * then, only if the executed-permission check passes, sets up logging and the trace level, rejects
 * a host whose computer name matches its user domain, loads the native library, builds the menu
 * and view modules and registers Windows callbacks. A failed step shows an error dialog and ends
 * the process. The host then calls the getters, which return objects built in the constructor, and
 * hasPermission reports whether that setup finished.
 */
package com.zennoro.vcdba.Exchange;

import com.zennoro.vcdba.Exchange.event.ExActionListener;
import com.zennoro.vcdba.Exchange.event.ExMessageCallback;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.console.common.TPDmenuModule;
import com.zennoro.vcdba.console.common.TPDviewModule;
import com.zennoro.vcdba.console.common.tpdMenu;
import com.zennoro.vcdba.console.common.tpdPluginAdapter;
import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.common.vcdbaHelp;
import com.zennoro.vcdba.console.objects.TPDObject;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.windowsUtils.windowsUtilities;
import com.zennoro.vcdba.windows.winutils.WindowsTrayUtils;
import com.zennoro.vcdba.windows.winutils.WindowsUtils;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaExModulers extends tpdPluginAdapter {
    
    /**
     * Shared by all instances; every message key below is looked up in this bundle through
     * vcdbaRes.getLS.
     */
    public static ResourceBundle rb = ResourceBundle.getBundle("com.zennoro.vcdba.Exchange.vcdbaEx");

    private WindowsUtils wu;
    private WindowsTrayUtils m_hIcon;    
    private vcdbaExMenu menu;
    private vcdbaExViewModule view;
    /**
     * Stays false unless the constructor gets past every check and builds the menu and view.
     */
    private boolean perm = false;
    private vcdba_Native _native;

    public vcdbaExModulers() {

        try {
            // The system look and feel is tried first, then the cross-platform one; if both fail
            // the error is ignored and the plugin still loads.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            System.out.println("Fail to change look and feel");
            try {
                UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
            } catch (Exception e1) {
            }
        }
       
        vcdbaLog log = null;

        // When this check fails nothing else runs, so menu and view stay null and hasPermission
        // returns false.
        if (exTreeUtility.checkExecutedPermission()) {

            String logPath = exTreeUtility.getGUILog();

            if (logPath != null && logPath.length() != 0) {
                // The log file name is the retrieved path with "%g.log" appended.
                log = vcdbaLog.getInstance(logPath + "%g.log");

            } else {
                // A null or empty log path ends the process with exit status 0 once the dialog is
                // closed.
                JOptionPane.showMessageDialog(null, vcdbaRes.getLS("MSG.CANNOT_RETRIEVE_LOG_PATH", rb), vcdbaRes.getLS("TITLE.ERROR", rb), JOptionPane.ERROR_MESSAGE);
                System.exit(0);
            }

            int traceLevel = exTreeUtility.getTraceLevel();

            // -1 means the trace level could not be read.
            if (traceLevel == -1) {
                JOptionPane.showMessageDialog(null, vcdbaRes.getLS("MSG.CANNOT_RETRIEVE_TRAVE_LEVEL", rb), vcdbaRes.getLS("TITLE.ERROR", rb), JOptionPane.ERROR_MESSAGE);
                System.exit(0);
            } else {
                vcdbaLog.setTraceLevel(traceLevel);
            }

            String domain = System.getenv("USERDOMAIN");
            String hname = System.getenv("COMPUTERNAME");

            log.logMsg(6, this.getClass().toString(), "UserDomain:" + domain + " computer Name: " + hname);
            System.out.println("UserDomain:" + domain + " computer Name: " + hname);

            // The process exits if either variable is missing or the two names match when case is
            // ignored, for example "HOST1" and "host1".
            if (hname == null || domain == null || hname.toLowerCase().equals(domain.toLowerCase())) {
                JOptionPane.showMessageDialog(null, vcdbaRes.getLS("LB.VCDBA_GET_EXCHSRVR_ERROR_2", rb), vcdbaRes.getLS("TITLE.ERROR", rb), JOptionPane.ERROR_MESSAGE);
                System.exit(0);
            }             
            
            try {
                _native = new vcdba_Native();
                _native.InitializeLibrary();

                if (_native == null) {
                    System.out.println(vcdbaRes.getLS("LB.VCDBA_UNABLE_INIT_LIBRARY", rb));
                    JOptionPane.showMessageDialog(null, vcdbaRes.getLS("LB.VCDBA_UNABLE_INIT_LIBRARY", rb), vcdbaRes.getLS("TITLE.ERROR", rb), JOptionPane.ERROR_MESSAGE);
                    log.logMsg(6, this.getClass().toString(), vcdbaRes.getLS("LB.VCDBA_UNABLE_INIT_LIBRARY", rb));
                    System.exit(0);
                }
            } catch (Exception ex) {
                System.out.println(ex.getMessage());
                JOptionPane.showMessageDialog(null, vcdbaRes.getLS("LB.VCDBA_UNABLE_INIT_LIBRARY", rb), vcdbaRes.getLS("TITLE.ERROR", rb), JOptionPane.ERROR_MESSAGE);
                log.logMsg(6, this.getClass().toString(), vcdbaRes.getLS("LB.VCDBA_UNABLE_INIT_LIBRARY", rb));
                System.exit(0);
            }
             

            // The view is built from the menu, and the menu from the basic menu, so the three must
            // be created in this order.
            exBasicMenu emenu = new exBasicMenu();
            
            menu = new vcdbaExMenu(emenu);
            view = new vcdbaExViewModule(menu);

            perm = true;

            // The hook is added only after the library has been initialized, so it deinitializes
            // the library when the JVM shuts down.
            Runtime.getRuntime().addShutdownHook(new Thread() {
                @Override
                public void run() {
                    _native.DeinitializeLibrary();
                }
            });
            
            wu = windowsUtilities.getInstance(WindowsUtils.appName);
            ExMessageCallback retval = new ExMessageCallback();
            // The same callback object is registered under id 1408 with both kinds of listener.
            wu.addCallBackListener(1408, retval);
            wu.addRMCallBackListener(1408, retval);
            
            ExActionListener aListener = new ExActionListener();
            wu.addActionListener(aListener);
        }
    }

    public TPDObject getCustomTreeModule() {
        // Sets the about box's release text (localized description plus version label) before
        // building the tree.
        vcdbaHelp.getInstance().getAboutBox().setProductReleaseInfo(vcdbaRes.getLS("LB.WZ_ABOUT_DESC_PRODUCT", rb) + exTreeUtility.getVersionLabel());
        vcdbaCommon.getInservList();

        return new vcdbaExBaseNode().getVcdbaTree();
    }

    public TPDviewModule getCustomDetailViewModule(JPanel jPanel) {
        // The panel is ignored; this returns the view built in the constructor, or null if the
        // permission check failed.
        return view;
    }

    public TPDmenuModule getCustomMenuModule(DefaultMutableTreeNode node, tpdMenu menuBar) {
        // Both arguments are ignored; this returns the one menu built in the constructor.
        return menu;
    }

    public boolean hasPermission() {
        return perm;
    }

    public void shutdown() {
        // Only hides the tray icon when one is set; the native library is released by the shutdown
        // hook, not here.
        if (m_hIcon != null)
            m_hIcon.setVisible(false);        
    }
}
