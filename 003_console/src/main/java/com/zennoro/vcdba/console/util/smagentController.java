/*
 * Shows a status icon panel for an external agent command and runs that command with options that
 * query, start, stop or change its monitoring list. Each operation builds a command line from
 * smoncommand plus "-o <action>" and optional "-f"/"-c" arguments, runs it through CLIdispatch,
 * and treats exit code 0 as success. The label's enabled state doubles as the cached running
 * state. Construction, isAgentUp and getList refresh it by running the status command, and start
 * and stop set it. Results go to the shared tpdCommandLog when logging is asked for.
 */
package com.zennoro.vcdba.console.util;

import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.thread.CLIdispatch;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;

import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.tree.DefaultMutableTreeNode;

public class smagentController extends JPanel {

    private JLabel smagent;
    /**
     * Default command prefix; the trailing space separates it from the options appended later.
     */
    private String smoncommand = new String("/opt/3PAR/RMOra/bin/vcagent ");
    protected static String EMPTY_AGENT = "  ";
    /**
     * Tree node under which commands are logged; only the no-argument constructor sets it.
     */
    private DefaultMutableTreeNode node;

    public smagentController() {
        super(new FlowLayout(FlowLayout.RIGHT));

        this.setBorder(new BevelBorder(BevelBorder.LOWERED));

        ImageIcon seenicon = new ImageIcon(this.getClass().getResource(
                "/images/sm_spacemon.gif"));
        smagent = new JLabel(seenicon);

        String tip = new String("smagentController object");
        String label = new String("Space Management Agent.");
        TPDtreeLeafNode treeLeaf = new TPDtreeLeafNode(label, label, seenicon,
                tip, null);
        node = new DefaultMutableTreeNode(treeLeaf);

        checkSpaceMonAgent();
        this.add(smagent);
    }

    public smagentController(String tpdbase) {
        super(new FlowLayout(FlowLayout.RIGHT));

        this.setBorder(new BevelBorder(BevelBorder.LOWERED));

        smagent = new JLabel(new ImageIcon(this.getClass().getResource(
                "/images/sm_spacemon.gif")));
        // Builds the command from a base directory, for example "/x/bin" becomes "/x/bin/vcagent
        // ".
        smoncommand = tpdbase + "/vcagent ";

        checkSpaceMonAgent();
        this.add(smagent);
    }

    /**
     * Runs the status command and maps the result onto the label. A failed launch or a non-zero
     * exit disables the label with a matching tooltip, and exit code 0 enables it. Returns whether
     * the agent is running.
     */
    private boolean checkSpaceMonAgent() {
        String buffer = smoncommand + "-o status";
        CLIdispatch tpdcli = new CLIdispatch(buffer);

        try {
            // Uses spawnEngine, unlike the other commands, which use processEngine2.
            tpdcli.spawnEngine();
        } catch (Exception e) {
            smagent.setText(null);
            smagent.setToolTipText(vcdbaRes.getLS("LB.SPACE_MONITOR_UNKNOWN"));
            smagent.setEnabled(false);

            vcdbaLog.getInstance().logEx(5, this.getClass(), "checkSpaceMonAgent",
                    "Can not check space management agent status, unknown or permission denied.", e);
            return false;
        }

        // check status = 0 is running
        if (tpdcli.getExitCode() == 0) {
            smagent.setText(null);
            smagent.setToolTipText(vcdbaRes.getLS("LB.SPACE_MONITOR_RUNNING"));
            smagent.setEnabled(true);

            return true;
        } else {
            smagent.setText(null);
            smagent.setToolTipText(vcdbaRes
                    .getLS("LB.SPACE_MONITOR_NORUNNING"));
            smagent.setEnabled(false);
        }

        return false;
    }

    public boolean startAgent(boolean showlog, String option) {
        // The option is appended after -r without quoting, for example "-o start -r X".
        String buffer = smoncommand + "-o start -r " + option;

        if (agent(buffer, "Start Space Management Agent.", showlog)) {
            smagent.setEnabled(true);
            return true;
        }

        return false;
    }

    public boolean stopAgent(boolean showlog) {
        String buffer = smoncommand + "-o stop";

        if (agent(buffer, "Stop Space Management Agent.", showlog)) {
            smagent.setEnabled(false);
            return true;
        }

        return false;
    }

    /**
     * Reads the cached enabled state and runs no command, so it can be stale until the next status
     * check.
     */
    public boolean quickCheckAgent() {
        return smagent.isEnabled();
    }

    public boolean checktAgent(boolean showlog) {
        String buffer = smoncommand + "-o status";
        return agent(buffer, "Space Management Agent status.", showlog);
    }

    public boolean dumpAgent(boolean showlog) {
        String buffer = smoncommand + "-o dump";
        return agent(buffer, "Get Space Management Agent monitoring list.",
                showlog);
    }

    public boolean isBeingMonitor(String option, String option1, boolean showlog) {
        if ((option != null) && (option1 != null)) {
            // Builds, for example, "<prefix>-o check -f F -c C"; a null argument skips the command
            // and gives false.
            String buffer = smoncommand + "-o check" + " -f " + option + " -c "
                    + option1;
            return agent(buffer,
                    "Verify the current virtual volume is on monitoring list or not.",
                    showlog);
        }

        return false;
    }

    public boolean addList(String option, String option1, boolean showlog) {
        if ((option != null) && (option1 != null)) {
            String buffer = smoncommand + "-o add" + " -f " + option + " -c "
                    + option1;
            return agent(buffer, "Add virtual volumes list to Agent.", showlog);
        }

        return false;
    }

    public boolean updateAgent(String option, String option1, boolean showlog) {
        if ((option != null) && (option1 != null)) {
            String buffer = smoncommand + "-o update" + " -f " + option
                    + " -c " + option1;
            return agent(buffer, "Update virtual volume list.", showlog);
        }

        return false;
    }

    public boolean removeList(String option, String option1, boolean showlog) {
        if ((option != null) && (option1 != null)) {
            String buffer = smoncommand + "-o remove" + " -f " + option
                    + " -c " + option1;
            return agent(buffer,
                    "Remove virtual volume list from Agent.", showlog);
        }

        return false;
    }

    public StringBuffer dumpList(String option, String option1) {
        if ((option != null) && (option1 != null))
            return getList(option, option1);

        return null;
    }

    public StringBuffer getList(String option, String option1) {
        // The list is fetched only when a fresh status check finds the agent running. This call is
        // always logged, whatever the caller's logging choice.
        if (checkSpaceMonAgent()) {
            String buffer = smoncommand + "-o dump" + " -f " + option + " -c "
                    + option1;
            int index;

            tpdCommandLog log = tpdCommandLog.getInstance();
            index = log.putLog(node, buffer,
                    "Get list of virtual volumes from Space Management Agent.");

            CLIdispatch tpdcli = new CLIdispatch(buffer);

            try {
                tpdcli.processEngine2();
            } catch (Exception e) {
                vcdbaLog.getInstance().logEx(5, this.getClass(), "getList",
                        "Execute command: " + buffer + " fail.", e);
                log.failure(index);
                log.putResultMessages(index, tpdcli.getOutput(false).toString());

                return null;
            }

            // check status is zero
            if (tpdcli.getExitCode() == 0) {
                log.success(index);
                log.putResultMessages(index, tpdcli.getOutput(true).toString());
                // Returns the output buffer on success; failures log the output and return null.
                return tpdcli.getOutput(true);
            } else {
                log.failure(index);
                log.putResultMessages(index, tpdcli.getOutput(false)
                        .toString());

                return null;
            }

        }

        return null;
    }

    /**
     * Runs one command and reports whether it launched and exited with 0. When showlog is false,
     * index stays -1 and the log is never touched, so the log calls stay guarded by showlog.
     */
    private boolean agent(String buffer, String desc, boolean showlog) {
        tpdCommandLog log = tpdCommandLog.getInstance();
        int index = -1;

        if (showlog)
            index = log.putLog(node, buffer, desc);

        CLIdispatch tpdcli = new CLIdispatch(buffer);

        try {
            tpdcli.processEngine2();
        } catch (Exception e) {
            vcdbaLog.getInstance().logEx(5, this.getClass(), "agent",
                    "Execute command: " + buffer + " fail.", e);
            if (showlog) {
                log.failure(index);
                log.putResultMessages(index, tpdcli.getOutput(false).toString());
            }

            return false;
        }

        // check status is zero
        if (tpdcli.getExitCode() == 0) {
            if (showlog) {
                log.success(index);
                log.putResultMessages(index, tpdcli.getOutput(true).toString());
                // The localized success or fail word is added as a last line after the command
                // output.
                log.putResultMessages(index, "\n"
                        + vcdbaRes.getLS("LB.SUCCESS"));
            }

            return true;
        } else {
            if (showlog) {
                log.failure(index);
                log.putResultMessages(index, tpdcli.getOutput(false).toString());
                log.putResultMessages(index, "\n" + vcdbaRes.getLS("LB.FAIL"));
            }

            return false;
        }
    }

    public void changeAgentIcon(ImageIcon newicon) {
        smagent.setIcon(newicon);
    }

    public boolean isAgentUp() {
        return checkSpaceMonAgent();
    }

    /**
     * Clears the label's child components and sets its text to two spaces, or creates such a label
     * when none exists. The icon is left in place.
     */
    public void rmAgent() {
        if (smagent == null)
            smagent = new JLabel(EMPTY_AGENT);
        else {
            smagent.removeAll();
            smagent.setText(EMPTY_AGENT);
        }
    }

    public void setNewAgent(ImageIcon seenicon) {
        changeAgentIcon(seenicon);
        smagent.setText(null);
    }

    public void enableAgentIcon(boolean flag) {
        smagent.setEnabled(flag);
    }

}
