/*
 * Prepares temporary output files for a command, and in the first two constructors hosts one
 * vcdbaResultPage that receives this object. Through the getters the page can read the command,
 * file names and process estimate. The files are made first; the page is added and the wizard
 * shown only if that succeeded, otherwise an error dialog appears and no page exists. The third
 * constructor makes only the files. Result text and exit code are read back from the page, so they
 * need a constructor that created one.
 */
package com.zennoro.vcdba.console.wizard;

import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.util.vcdbaSecure;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * The multi-purpose wizard used to run and display the vcdba commands
 * and batch files.
 */
public class vcdbaResultMain extends vcdbaWizard
{

    private vcdbaResultPage page1 = null;

    private String stdout = null;

    private String stderr = null;

    private String rshellout = null;

    /**
     * Starts at 1, but every constructor overwrites it with estimateproc.
     */
    private int estimateprop = 1;

    private String command = null;

    private vcdbaSecure sec = null;

    public static final int RMS = 1;

    public static final int RME = 2;

    public static final int RMO = 3;

    public vcdbaResultMain(final Frame frame, 
                           final String title,
                           final boolean modal,
                           final String description,
                           final String progresslabel,
                           final String command,
                           final String prog,
                           final boolean doRshell, 
                           final int estimateproc, 
                           final int doStdin)
    {
        super(frame, modal, title);
        this.command = command;
        estimateprop = estimateproc;
        // The page is built after filegen, so the file names it may read through the getters
        // already exist. On failure page1 stays null.
        if (filegen(doRshell)) {
            page1 = new vcdbaResultPage(this, 
                                        description, 
                                        progresslabel,
                                        doRshell, 
                                        prog, 
                                        doStdin);
            addPage(page1);
            setCloseButton(false);
            // Showing happens inside the constructor, as part of new vcdbaResultMain(...).
            showWizard();
        } else {
            JOptionPane.showMessageDialog(frame,
                          vcdbaRes.getLS("EMSG.GEN_TEMPFILE_FAIL"),
                          vcdbaRes.getLS("MSG.ERROR.TIT"),
                          JOptionPane.ERROR_MESSAGE);
        }
    }

    public vcdbaResultMain(final Frame frame, 
                           final String title,
                           final boolean modal,
                           final String description,
                           final String progresslabel,
                           final String command,
                           final String prog,
                           final boolean doRshell, 
                           final int estimateproc, 
                           final int doStdin, 
                           final boolean extra)
    {
        super(frame, modal, title);
        this.command = command;
        estimateprop = estimateproc;
        // Same flow as the first constructor, but passes the boolean extra through to the page.
        if (filegen(doRshell)) {
            page1 = new vcdbaResultPage(this, 
                                        description, 
                                        progresslabel,
                                        doRshell, 
                                        prog, 
                                        doStdin, 
                                        extra);
            addPage(page1);
            setCloseButton(false);
            showWizard();
        } else {
            JOptionPane.showMessageDialog(frame,
                          vcdbaRes.getLS("EMSG.GEN_TEMPFILE_FAIL"),
                          vcdbaRes.getLS("MSG.ERROR.TIT"),
                          JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Only generates the temporary files; no page is added or shown.
     */
    public vcdbaResultMain(final Frame frame, 
                           final String title,
                           final boolean modal,
                           final String description,
                           final String progresslabel,
                           final String command,
                           final String prog, 
                           final boolean doRshell, 
                           final int estimateproc, 
                           final int doStdin,
                           final int extra)
    {
        super(frame, modal, title);
        this.command = command;
        estimateprop = estimateproc;
        // Failure only shows the dialog. Because page1 is always null here, getResultText and
        // getExitCode throw NullPointerException on an instance made this way.
        if (!filegen(doRshell)) {
            JOptionPane.showMessageDialog(frame,
                        vcdbaRes.getLS("EMSG.GEN_TEMPFILE_FAIL"),
                        vcdbaRes.getLS("MSG.ERROR.TIT"),
                        JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Keeps the current width and sets the height to 250 when shrinking, or 480 otherwise.
     */
    public void shrinkDialog(boolean shrink)
    {
    	if (shrink) {
    		setWzSize(getSize().width,250);
    	} else {
    		setWzSize(getSize().width,480);
    	}
    }
    
    /**
     * Returns false, after logging, when a temporary file cannot be created. Names start with
     * vcasyn and end in .out, .err or .shout, and File.createTempFile creates each one as an empty
     * file.
     */
    private boolean filegen(final boolean doRshell)
    {
        sec = new vcdbaSecure();
        try {
            // Counts as non-Windows unless os.name begins with "Windows"; a name that contains it
            // only later also lands here.
            if (System.getProperty("os.name").indexOf("Windows") != 0) {// not windows
                // Off Windows, the files go in the VCDBA home directory taken from vcdbaSecure.
                // stdout and stderr are always created, and the rshell file only when doRshell is
                // true.
                File base = new File(sec.getVCDBAhome(true));
                stdout = File.createTempFile("vcasyn", 
                             ".out", base).getAbsolutePath();
                stderr = File.createTempFile("vcasyn", 
                             ".err", base).getAbsolutePath();
                if (doRshell)
                    rshellout = File.createTempFile("vcasyn",
                                    ".shout",base).getAbsolutePath();
            } else {
                // On Windows only stdout is created, in java.io.tmpdir, so stderr and rshellout
                // stay null.
                String tmppath = System.getProperty("java.io.tmpdir");
                stdout = File.createTempFile("vcasyn",
                                 ".out", new File(tmppath)).getAbsolutePath();
                vcdbaLog.getInstance().logMsg(6,
                              this.getClass().toString(),
                              "stdout = " + stdout);
            }
            // quoted path strings
            if (stdout != null) {
                // Wraps the path in double quotes unless it already starts and ends with one. For
                // example, /opt/home/vcasyn123.out becomes "/opt/home/vcasyn123.out". The getters
                // return this quoted form, while rshellout is never quoted.
                if (!(stdout.startsWith("\"") && stdout.endsWith("\""))) {
                    stdout = "\"" + stdout + "\"";
                }
            }
            
            if (stderr != null) {
                if (!(stderr.startsWith("\"") && stderr.endsWith("\""))) {
                    stderr = "\"" + stderr + "\"";
                }
            }
            
        } catch (IOException ioe) {
            vcdbaLog.getInstance().logEx(5,
                            this.getClass(),
                            "filegen",
                            "Could not generate a tempfile",
                            ioe);
            return false;
        }
        return true;
    }
    
    public String getStdoutFilename()
    {
        return stdout;
    }

    public String getStderrFilename()
    {
        return stderr;
    }

    public String getRShellFilename()
    {
        return rshellout;
    }

    public int getEstimateProcesses()
    {
        return estimateprop;
    }

    public String getCommand()
    {
        return command;
    }

    public String getResultText()
    {
        // Delegates to the page, so it works only after a constructor that added one.
        return getResultPage().getResultText();
    }
    
    public int getExitCode()
    {
        return getResultPage().getExitCode();
    }

    protected vcdbaResultPage getResultPage()
    {
        return page1;
    }

}
