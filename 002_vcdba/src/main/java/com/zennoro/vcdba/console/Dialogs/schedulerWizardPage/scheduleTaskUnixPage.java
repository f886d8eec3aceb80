/*
 * Adapts the scheduled-task page for Unix. After the parent builds its components, the one-time
 * option and the start date controls are hidden and the hourly pattern is preselected. The text
 * area holds the enable checkbox, task, script, description and mail receiver rows. The wizard's
 * toggle button flag follows the enable checkbox, both when the page is shown and whenever the
 * checkbox changes.
 */
package com.zennoro.vcdba.console.Dialogs.schedulerWizardPage;

import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

public class scheduleTaskUnixPage extends scheduleTaskPage {

    public scheduleTaskUnixPage(DefaultMutableTreeNode node, int app,
            String scriptPath) {
        super(node, app, scriptPath);
    }

    protected void initComponents() {

        // Parent components must exist before they are hidden or reselected below.
        super.initComponents();

        onceRadio.setVisible(false);

        hourlyRadio.setSelected(true);

        CardLayout cl = (CardLayout) (schPattPanel.getLayout());
        // "Hourly" must match the name under which the parent added that card to schPattPanel, or
        // CardLayout leaves the current card showing.
        cl.show(schPattPanel, "Hourly");

        startDateLabel.setVisible(false);
        dailyDateChooser.setVisible(false);

    }

    protected JPanel buildTextFields() {
        JLabel descLabel = new JLabel(vcdbaRes.getLS("LB.WZ_SCH_DESCRIPTION",
                vcdbaRes.rb));
        JLabel mailReceiver = new JLabel(vcdbaRes.getLS("LB.WZ_SCH_RECEIVER",
                vcdbaRes.rb));
        descField = new JTextField();
        // Labels and fields pair up by index, so both arrays must keep the same length and order;
        // the first row puts the enable checkbox next to an empty label.
        JLabel labels1[] = { new JLabel(), taskLabel, scriptFileLabel,
                descLabel, mailReceiver };
        JComponent textFields1[] = { enableSchedule, taskField, scriptField,
                descField, receiverField };
        JPanel vPane = new JPanel();
        vPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        GridBagLayout gv = new GridBagLayout();
        GridBagConstraints cv = new GridBagConstraints();
        vPane.setLayout(gv);
        addLabelTextRows(labels1, textFields1, gv, vPane);
        return vPane;
    }

    /**
     * Left empty so key releases on this page trigger no action.
     */
    public void keyReleased(KeyEvent e) {

    }

    /**
     * Sets the wizard button flags each time the page is shown; the toggle flag is changed only
     * when scheduling is already enabled.
     */
    public void wzShow() {
        boolean enable = false;
        if (enableSchedule.isSelected()) {
            changeToggleButtonFlag((short) 4, (short) 4);
        }

        setPrevButtonFlag((short) 4);
        setSkipButtonFlag((short) 2);
        setNextButtonFlag((short) 2);
        setOkButtonFlag((short) 2);
        setCancelButtonFlag((short) 1);
    }

    /**
     * Keeps the schedule panel and the toggle button flag in step with the enable checkbox:
     * checking it enables schPanel and sets flag 4, unchecking it disables the panel and sets 5.
     */
    public void itemStateChanged(ItemEvent evt) {
        if (enableSchedule.isSelected()) {
            setComponentsEnabled(schPanel, true);
            changeToggleButtonFlag((short) 4, (short) 4);
        } else {
            setComponentsEnabled(schPanel, false);
            changeToggleButtonFlag((short) 4, (short) 5);
        }
    }

    /**
     * Returns an empty string rather than null, so callers can use the value directly.
     */
    public String getMailTo() {
        return receiverField.getText() == null ? "" : receiverField.getText();
    }

    public String getDescription() {
        return descField.getText() == null ? "" : descField.getText();
    }

}
