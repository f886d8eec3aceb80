/*
 * Opens a local HTML file in a browser when a console action fires, without blocking the caller.
 * tpdActionPerformed starts the LaunchBrowser thread, which first checks that the file exists and
 * then runs an OS-specific command and waits for it. On non-Windows systems it then falls back to
 * the desktop's default handler, and finally shows an install-a-browser message if nothing
 * succeeded. A missing or unreadable file ends the attempt at once with a logged and displayed
 * message.
 */
package com.zennoro.vcdba.console.common;

import com.zennoro.vcdba.console.util.tpdUtility;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class LaunchBrowserUtil implements ITPDaction {
    private String htmlPath = null;
    
    public LaunchBrowserUtil(String htmlPath) {
        this.htmlPath = htmlPath;
    }
    
    @Override
    public void tpdActionPerformed(ActionEvent e) {
        try {
            // The launch runs on its own thread because it waits for the browser process to exit;
            // only a failure to start that thread is caught here.
            new LaunchBrowser().start();
        } catch (Exception e1) {
            vcdbaLog.getInstance().logMsg(6, this.getClass().toString(),
                    "Exception launching browser: " + e1.getMessage());
        }        
    }
    
    private class LaunchBrowser extends Thread {
        @Override
        public void run() {
            String msg = null;
            File f;
            
            // A SecurityException from exists means the path cannot be checked, which is reported
            // apart from a missing file; both stop before any process is started.
            try { // check html path
                f = new File(htmlPath);
                if (!f.exists()) {
                    msg = MessageFormat.format(vcdbaRes.getLS("MSG.HTML_FILE_NOTFOUND", vcdbaRes.rb), htmlPath);
                    vcdbaLog.getInstance().logMsg(0, this.getClass().toString(), msg);
                    JOptionPane.showMessageDialog(null, msg);
                    return;
                }
            } catch (SecurityException se) {
                msg = MessageFormat.format(vcdbaRes.getLS("MSG.HTML_FILE_CANNOT_READ", vcdbaRes.rb), htmlPath);
                vcdbaLog.getInstance().logMsg(0, this.getClass().toString(), msg);
                JOptionPane.showMessageDialog(null, msg);
                return;
            }
            
            List<String> cmds = new ArrayList<String>();
            // OS type 3 is Windows, where rundll32 with url.dll,FileProtocolHandler hands the file
            // to whatever program is registered for it.
            if (tpdUtility.getOSType() == 3) { // Windows
                cmds.add("rundll32");
                cmds.add("url.dll,FileProtocolHandler");
                cmds.add(htmlPath);
            } else {
                String firefoxPath = "/usr/bin/firefox";
                if (tpdUtility.getOSType() == 4) { // HP-UX
                    firefoxPath = "/opt/firefox/bin/firefox";
                }
                // An absolute Firefox path is used when that file exists, else the bare name is
                // left for the process PATH to resolve; on HP-UX (type 4) the location checked is
                // /opt/firefox/bin/firefox.
                if (new File(firefoxPath).exists()) {
                    cmds.add(firefoxPath);
                } else {
                    cmds.add("firefox");
                }
                cmds.add(htmlPath);
            }
            
            ProcessBuilder pb = new ProcessBuilder(cmds);
            // Merging stderr into stdout lets the single read loop below capture all of the
            // command's output for the failure log.
            pb.redirectErrorStream(true);
            Process process = null;
            
            try { // try to start the browser
                vcdbaLog.getInstance().logMsg(6, this.getClass().toString(),
                        "Starting process to run: " + pb.command() + " with the following PATH: " + pb.environment().get("PATH"));
                process = pb.start();
                vcdbaLog.getInstance().logMsg(6, this.getClass().toString(),
                    "Waiting for process...");
                // Blocks this thread until the launched command exits; only exit value 0 counts as
                // success and ends the method.
                process.waitFor();
                vcdbaLog.getInstance().logMsg(6, this.getClass().toString(),
                        "Process exited.");
                int exitVal = process.exitValue();
                if (exitVal == 0) {
                    vcdbaLog.getInstance().logMsg(6, this.getClass().toString(),
                            "Successfully ran and completed: " + pb.command());
                    return; // all set, done
                }
                
                // for all other (non zero) exit values, print an error and continue
                BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
                // A nonzero exit is logged with the command's combined output, and control falls
                // through to the next fallback instead of returning.
                StringBuffer sb = new StringBuffer();
                String tmp = null;
                while ((tmp = br.readLine()) != null) {
                    sb.append(tmp);
                }
                vcdbaLog.getInstance().logMsg(6, this.getClass().toString(),
                        "Unable to run command: " + pb.command() + " exit value: " + exitVal + " output: " + sb);
            } // try to start the browser
            catch (Exception e) {
                // Failing to start the command, for example when the executable is not found, also
                // falls through to the fallbacks.
                vcdbaLog.getInstance().logMsg(6, this.getClass().toString(),
                        "Exception launching: " + pb.command() + " . PATH: " + pb.environment().get("PATH") + " . Exception: " + e.getMessage());
            }
            
            // not tried on Windows
            if (tpdUtility.getOSType() != 3) {
                // Desktop.open passes the file to the platform's default handler; if the Desktop
                // API is not supported nothing is tried and control drops to the message below.
                try { // try the desktop's default browser on Linux and others
                    if (Desktop.isDesktopSupported()) {
                        Desktop.getDesktop().open(f);
                        vcdbaLog.getInstance().logMsg(6, this.getClass().toString(),
                        "Launched default browser");
                        return; // all set, done
                    }
                } catch (Exception e1) {
                    vcdbaLog.getInstance().logMsg(6, this.getClass().toString(),
                            "Exception launching default browser: " + e1.getMessage());
                }
            }

            // if everything failed, show by default popup dialog
            String str = null;
            // Reached only when every attempt failed: the message key is picked by OS type (3
            // Windows, 0 Solaris, 4 HP-UX, 1 Linux, anything else a generic one), then logged and
            // shown.
            if (tpdUtility.getOSType() == 3) { // Windows
                str = vcdbaRes.getLS("MSG.INSTALL_IE_WINDOWS", vcdbaRes.rb);
            } else if (tpdUtility.getOSType() == 0) { // Solaris
                str = vcdbaRes.getLS("MSG.INSTALL_FIREFOX_SOLARIS", vcdbaRes.rb);
            } else if (tpdUtility.getOSType() == 4) { // HP-UX
                str = vcdbaRes.getLS("MSG.INSTALL_FIREFOX_HPUX", vcdbaRes.rb);
            } else if (tpdUtility.getOSType() == 1) { // Linux
                str = vcdbaRes.getLS("MSG.INSTALL_FIREFOX_LINUX", vcdbaRes.rb);
            } else {
                str = vcdbaRes.getLS("MSG.INSTALL_FIREFOX", vcdbaRes.rb);
            }
            
          vcdbaLog.getInstance().logMsg(0, this.getClass().toString(), str);
          JOptionPane.showMessageDialog(null, str);
        }
    }
}
