/*
 * Builds the wizard's bottom strip: an etched separator above a right-aligned row of six buttons.
 * Each button click becomes a call on the owning vcdbaWizard. Buttons are picked by the short ids
 * PREVIOUS_BUTTON to OK_BUTTON, and their state by the short flags DISABLED to VISIBLE_DISABLED.
 * changeButtonFlag, renameButton, setTooltip, resetButtonName and autoClick all switch on the same
 * ids and log any other id rather than throwing. Each button's action command string is set once
 * in buildButtons and matched in actionPerformed, so a click keeps its meaning even after the
 * button's label is renamed.
 */
package com.zennoro.vcdba.console.wizard;

import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.objects.TPDButton;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public final class wzActionPanel extends JPanel implements ActionListener {

    /**
     * Button state flags, 0 to 5, passed to the *ToggleButton methods. DISABLED and ENABLED change
     * only the enabled state and leave visibility as it was. HIDDEN and VISIBLE change only
     * visibility. The two VISIBLE_ combined flags set both. Any other value changes nothing.
     */
    public static final short DISABLED = 0;
    public static final short ENABLED = 1;
    public static final short HIDDEN = 2;
    public static final short VISIBLE = 3;
    public static final short VISIBLE_ENABLED = 4;
    public static final short VISIBLE_DISABLED = 5;

    /**
     * Button ids, 1 to 6, tested by every switch in this class. An id outside this range,
     * including NO_BUTTON, falls to the default branch and is only logged.
     */
    public static final short PREVIOUS_BUTTON = 1;
    public static final short NEXT_BUTTON = 2;
    public static final short SKIP_BUTTON = 3;
    public static final short FINISH_BUTTON = 4;
    public static final short CANCEL_BUTTON = 5;
    public static final short OK_BUTTON = 6;
    
    public static final short NO_BUTTON = 20; // special for none-button

    /**
     * Holds the six buttons under the FlowLayout kept in the layout field, so the row's alignment
     * can be changed later.
     */
    private JPanel ButtonPanel;
    private TPDButton PrevButton;
    private TPDButton NextButton;
    private TPDButton SkipButton;
    private TPDButton FinishButton;
    private TPDButton CancelButton;
    private TPDButton OkButton;

    /**
     * Receives every navigation call made by actionPerformed. It must be non-null before any
     * button is clicked, whether by the user or through autoClick.
     */
    private vcdbaWizard WzMain = null;
    private FlowLayout layout;
    /**
     * Last alignment passed to setCustomLayoutAligment. It is -1 after construction and after
     * resetLayoutAligment.
     */
    private int customAlign = -1;

    /**
     * All six buttons exist once the constructor returns, so the other methods use them without
     * null checks.
     */
    public wzActionPanel(vcdbaWizard main) {
        super();
        WzMain = main;
        buildButtons();
    }

    /**
     * Each button takes its label, mnemonic and tooltip from vcdbaRes under a BTN.<NAME> key and
     * its .MNC and .TIP variants. resetButtonName reads the same keys to undo renameButton and
     * setTooltip.
     */
    private void buildButtons() {
        ButtonPanel = new JPanel();
        PrevButton = new TPDButton(vcdbaRes.getLS("BTN.PREVIOUS"));
        PrevButton.setMnemonic(vcdbaRes.getCh("BTN.PREVIOUS.MNC"));
        PrevButton.addActionListener(this);
        // This string must match the literal tested in actionPerformed. Changing one without the
        // other sends the click to noneRegisterCommand instead.
        PrevButton.setActionCommand("Previous Page");
        PrevButton.setToolTipText(vcdbaRes.getLS("BTN.PREVIOUS.TIP"));
 
        NextButton = new TPDButton(vcdbaRes.getLS("BTN.NEXT"));
        NextButton.setMnemonic(vcdbaRes.getCh("BTN.NEXT.MNC"));
        NextButton.addActionListener(this);
        NextButton.setActionCommand("Next Page");
        NextButton.setToolTipText(vcdbaRes.getLS("BTN.NEXT.TIP"));

        SkipButton = new TPDButton(vcdbaRes.getLS("BTN.SKIP"));
        SkipButton.setMnemonic(vcdbaRes.getCh("BTN.SKIP.MNC"));
        SkipButton.addActionListener(this);
        SkipButton.setActionCommand("Skip Page");
        SkipButton.setToolTipText(vcdbaRes.getLS("BTN.SKIP.TIP"));

        FinishButton = new TPDButton(vcdbaRes.getLS("BTN.FINISH"));
        FinishButton.setMnemonic(vcdbaRes.getCh("BTN.FINISH.MNC"));
        FinishButton.addActionListener(this);
        FinishButton.setActionCommand("Finish Action");
        FinishButton.setToolTipText(vcdbaRes.getLS("BTN.FINISH.TIP"));

        OkButton = new TPDButton(vcdbaRes.getLS("BTN.OK"));
        OkButton.setMnemonic(vcdbaRes.getCh("BTN.OK.MNC"));
        OkButton.addActionListener(this);
        OkButton.setActionCommand("Ok Action");
        OkButton.setToolTipText(vcdbaRes.getLS("BTN.OK.TIP"));
        // OK starts hidden, so the row first shows Previous, Next, Skip, Finish and Cancel. It
        // appears only after okToggleButton or changeButtonFlag is called with VISIBLE,
        // VISIBLE_ENABLED or VISIBLE_DISABLED.
        OkButton.setVisible(false);

        CancelButton = new TPDButton(vcdbaRes.getLS("BTN.CANCEL"));
        CancelButton.setMnemonic(vcdbaRes.getCh("BTN.CANCEL.MNC"));
        CancelButton.addActionListener(this);
        CancelButton.setActionCommand("Cancel Action");
        CancelButton.setToolTipText(vcdbaRes.getLS("BTN.CANCEL.TIP"));
        CancelButton.transferFocusUpCycle();

        // The order of adding fixes the left-to-right position, with OK leftmost. FlowLayout
        // leaves hidden buttons out, so the visible ones close up against the right edge.
        ButtonPanel.add(OkButton);
        ButtonPanel.add(PrevButton);
        ButtonPanel.add(NextButton);

        ButtonPanel.add(SkipButton);
        ButtonPanel.add(FinishButton);
        ButtonPanel.add(CancelButton);
        layout = new FlowLayout(FlowLayout.RIGHT);
        ButtonPanel.setLayout(layout);
        // The separator fills the CENTER area and the button row sits at SOUTH.
        setLayout(new BorderLayout(1, 0));
        add(vcdbaCommon.vcdbaSeparator(vcdbaCommon.EtchedBorder10), BorderLayout.CENTER);
        add(ButtonPanel, BorderLayout.SOUTH);
    }

    /**
     * Re-lays out only the button row, not the separator or the parent.
     */
    public void validateActionPanel() {
        ButtonPanel.validate();
    }

    /**
     * custom is a FlowLayout alignment constant such as FlowLayout.LEFT or FlowLayout.CENTER.
     * validate applies it at once instead of waiting for the next layout pass.
     */
    public void setCustomLayoutAligment(int custom) {
        customAlign = custom;
        layout.setAlignment(customAlign);
        ButtonPanel.validate();
    }

    /**
     * Restores the RIGHT alignment set in buildButtons and clears the stored custom value.
     */
    public void resetLayoutAligment() {
        customAlign = -1;
        layout.setAlignment(FlowLayout.RIGHT);
        ButtonPanel.validate();
    }

    //---------------- Button listener --------------------
    public void actionPerformed(ActionEvent evt) {
        // Dispatches on the action command, not on the event source. Any command other than the
        // six set in buildButtons goes to noneRegisterCommand with the command text.
        String sCmd = evt.getActionCommand();
        if (sCmd.equals("Previous Page")) {
            WzMain.gotoPrevious();
        } else if (sCmd.equals("Next Page")) {
            WzMain.gotoNext();
        } else if (sCmd.equals("Skip Page")) {
            WzMain.gotoSkip();
        } else if (sCmd.equals("Cancel Action")) {
            WzMain.gotoCancel();
        } else if (sCmd.equals("Finish Action")) {
            WzMain.gotoFinish();
        } else if (sCmd.equals("Ok Action")) {
            WzMain.gotoOk();
        } else {
            WzMain.noneRegisterCommand(sCmd);
        }
    }

    /**
     * Example: VISIBLE_DISABLED (5) shows the Previous button and greys it out, while DISABLED (0)
     * greys it out but leaves it hidden if it was hidden. The flag values are distinct, so at most
     * one branch runs. revalidate then queues a new layout, so showing or hiding the button moves
     * its neighbours.
     */
    public void prevToggleButton(short flag) {
        if (flag == DISABLED) {
            PrevButton.setEnabled(false);
        }
        if (flag == ENABLED) {
            PrevButton.setEnabled(true);
        }
        if (flag == HIDDEN) {
            PrevButton.setVisible(false);
        }
        if (flag == VISIBLE) {
            PrevButton.setVisible(true);
        }
        if (flag == VISIBLE_ENABLED) {
            PrevButton.setVisible(true);
            PrevButton.setEnabled(true);
        }
        if (flag == VISIBLE_DISABLED) {
            PrevButton.setVisible(true);
            PrevButton.setEnabled(false);
        }
        PrevButton.revalidate();
    }

    /**
     * Same flag handling as prevToggleButton, applied to the Next button.
     */
    public void nextToggleButton(short flag) {
        if (flag == DISABLED) {
            NextButton.setEnabled(false);
        }
        if (flag == ENABLED) {
            NextButton.setEnabled(true);
        }
        if (flag == HIDDEN) {
            NextButton.setVisible(false);
        }
        if (flag == VISIBLE) {
            NextButton.setVisible(true);
        }
        if (flag == VISIBLE_ENABLED) {
            NextButton.setVisible(true);
            NextButton.setEnabled(true);
        }
        if (flag == VISIBLE_DISABLED) {
            NextButton.setVisible(true);
            NextButton.setEnabled(false);
        }
        NextButton.revalidate();
    }

    /**
     * Same flag handling as prevToggleButton, applied to the Skip button.
     */
    public void skipToggleButton(short flag) {
        if (flag == DISABLED) {
            SkipButton.setEnabled(false);
        }
        if (flag == ENABLED) {
            SkipButton.setEnabled(true);
        }
        if (flag == HIDDEN) {
            SkipButton.setVisible(false);
        }
        if (flag == VISIBLE) {
            SkipButton.setVisible(true);
        }
        if (flag == VISIBLE_ENABLED) {
            SkipButton.setVisible(true);
            SkipButton.setEnabled(true);
        }
        if (flag == VISIBLE_DISABLED) {
            SkipButton.setVisible(true);
            SkipButton.setEnabled(false);
        }
        SkipButton.revalidate();
    }

    /**
     * Same flag handling as prevToggleButton, applied to the Cancel button.
     */
    public void cancelToggleButton(short flag) {
        if (flag == DISABLED) {
            CancelButton.setEnabled(false);
        }
        if (flag == ENABLED) {
            CancelButton.setEnabled(true);
        }
        if (flag == HIDDEN) {
            CancelButton.setVisible(false);
        }
        if (flag == VISIBLE) {
            CancelButton.setVisible(true);
        }
        if (flag == VISIBLE_ENABLED) {
            CancelButton.setVisible(true);
            CancelButton.setEnabled(true);
        }
        if (flag == VISIBLE_DISABLED) {
            CancelButton.setVisible(true);
            CancelButton.setEnabled(false);
        }
        CancelButton.revalidate();
    }

    /**
     * Same flag handling as prevToggleButton, applied to the Finish button.
     */
    public void finishToggleButton(short flag) {
        if (flag == DISABLED) {
            FinishButton.setEnabled(false);
        }
        if (flag == ENABLED) {
            FinishButton.setEnabled(true);
        }
        if (flag == HIDDEN) {
            FinishButton.setVisible(false);
        }
        if (flag == VISIBLE) {
            FinishButton.setVisible(true);
        }
        if (flag == VISIBLE_ENABLED) {
            FinishButton.setVisible(true);
            FinishButton.setEnabled(true);
        }
        if (flag == VISIBLE_DISABLED) {
            FinishButton.setVisible(true);
            FinishButton.setEnabled(false);
        }
        FinishButton.revalidate();
    }

    /**
     * Same flag handling, applied to OK. Because OK starts hidden, ENABLED alone does not make it
     * appear; VISIBLE or VISIBLE_ENABLED is needed.
     */
    public void okToggleButton(short flag) {
        if (flag == DISABLED) {
            OkButton.setEnabled(false);
        }
        if (flag == ENABLED) {
            OkButton.setEnabled(true);
        }
        if (flag == HIDDEN) {
            OkButton.setVisible(false);
        }
        if (flag == VISIBLE) {
            OkButton.setVisible(true);
        }
        if (flag == VISIBLE_ENABLED) {
            OkButton.setVisible(true);
            OkButton.setEnabled(true);
        }
        if (flag == VISIBLE_DISABLED) {
            OkButton.setVisible(true);
            OkButton.setEnabled(false);
        }
        OkButton.revalidate();
    }
    
    /**
     * Routes a flag to the matching *ToggleButton method. For example,
     * changeButtonFlag(NEXT_BUTTON, HIDDEN), which is (2, 2), hides Next. An unknown id is logged
     * and no button changes.
     */
    public void changeButtonFlag(short whichButton, short flag) {
        switch (whichButton) {
            case PREVIOUS_BUTTON:
                prevToggleButton(flag);
                break;
            case NEXT_BUTTON:
                nextToggleButton(flag);
                break;
            case SKIP_BUTTON:
                skipToggleButton(flag);
                break;
            case FINISH_BUTTON:
                finishToggleButton(flag);
                break;
            case CANCEL_BUTTON:
                cancelToggleButton(flag);
                break;
            case OK_BUTTON:
                okToggleButton(flag);
                break;
            default:
                vcdbaLog.getInstance().logOb(5, getClass(), "changeButtonFlag", "No such button: " + whichButton, null);
        }
    }

    /**
     * Changes only the label and mnemonic. The action command, and so what the click does, stays
     * the same. mnemonic is a key code as taken by AbstractButton.setMnemonic.
     */
    public void renameButton (short button, String name, int mnemonic) {
        switch (button) {
            case PREVIOUS_BUTTON:
                PrevButton.setText(name);
                PrevButton.setMnemonic(mnemonic);
                break;
            case NEXT_BUTTON:
                NextButton.setText(name);
                NextButton.setMnemonic(mnemonic);
                break;
            case SKIP_BUTTON:
                SkipButton.setText(name);
                SkipButton.setMnemonic(mnemonic);
                break;
            case FINISH_BUTTON:
                FinishButton.setText(name);
                FinishButton.setMnemonic(mnemonic);
                break;
            case CANCEL_BUTTON:
                CancelButton.setText(name);
                CancelButton.setMnemonic(mnemonic);
                break;
            case OK_BUTTON:
                OkButton.setText(name);
                OkButton.setMnemonic(mnemonic);
                break;
            default:
                vcdbaLog.getInstance().logOb(5, getClass(), "renameButton", "No such button: " + button, null);
        }
    }
    
    /**
     * Replaces one button's tooltip. resetButtonName restores the text from resources.
     */
    public void setTooltip (short button, String text) {
        switch (button) {
            case PREVIOUS_BUTTON:
                PrevButton.setToolTipText(text);
                break;
            case NEXT_BUTTON:
                NextButton.setToolTipText(text);
                break;
            case SKIP_BUTTON:
                SkipButton.setToolTipText(text);
                break;
            case FINISH_BUTTON:
                FinishButton.setToolTipText(text);
                break;
            case CANCEL_BUTTON:
                CancelButton.setToolTipText(text);
                break;
            case OK_BUTTON:
                OkButton.setToolTipText(text);
                break;
            default:
                vcdbaLog.getInstance().logOb(5, getClass(), "setTooltip", "No such button: " + button, null);
        }        
    }

    /**
     * Undoes renameButton and setTooltip for one button by reloading its text, mnemonic and
     * tooltip from vcdbaRes. The button's enabled and visible state are left as they are.
     */
    public void resetButtonName (short button) {
        switch (button) {
            case PREVIOUS_BUTTON:
                PrevButton.setText(vcdbaRes.getLS("BTN.PREVIOUS"));
                PrevButton.setMnemonic(vcdbaRes.getCh("BTN.PREVIOUS.MNC"));
                PrevButton.setToolTipText(vcdbaRes.getLS("BTN.PREVIOUS.TIP"));
                break;
            case NEXT_BUTTON:
                NextButton.setText(vcdbaRes.getLS("BTN.NEXT"));
                NextButton.setMnemonic(vcdbaRes.getCh("BTN.NEXT.MNC"));
                NextButton.setToolTipText(vcdbaRes.getLS("BTN.NEXT.TIP"));
                break;
            case SKIP_BUTTON:
                SkipButton.setText(vcdbaRes.getLS("BTN.SKIP"));
                SkipButton.setMnemonic(vcdbaRes.getCh("BTN.SKIP.MNC"));
                SkipButton.setToolTipText(vcdbaRes.getLS("BTN.SKIP.TIP"));
                break;
            case FINISH_BUTTON:
                FinishButton.setText(vcdbaRes.getLS("BTN.FINISH"));
                FinishButton.setMnemonic(vcdbaRes.getCh("BTN.FINISH.MNC"));
                FinishButton.setToolTipText(vcdbaRes.getLS("BTN.FINISH.TIP"));
                break;
            case CANCEL_BUTTON:
                CancelButton.setText(vcdbaRes.getLS("BTN.CANCEL"));
                CancelButton.setMnemonic(vcdbaRes.getCh("BTN.CANCEL.MNC"));
                CancelButton.setToolTipText(vcdbaRes.getLS("BTN.CANCEL.TIP"));
                break;
            case OK_BUTTON:
                OkButton.setText(vcdbaRes.getLS("BTN.OK"));
                OkButton.setMnemonic(vcdbaRes.getCh("BTN.OK.MNC"));
                OkButton.setToolTipText(vcdbaRes.getLS("BTN.OK.TIP"));
                break;
            default:
                vcdbaLog.getInstance().logOb(5, getClass(), "resetButtonName", "No such button: " + button, null);
        }
    }
    
    /**
     * doClick fires the button's action listeners, so the click passes through actionPerformed to
     * the wizard just as a user click would.
     */
    public void autoClick(short button) {
        switch (button) {
            case PREVIOUS_BUTTON:
                PrevButton.doClick();
                break;
            case NEXT_BUTTON:
                NextButton.doClick();
                break;
            case SKIP_BUTTON:
                SkipButton.doClick();
                break;
            case FINISH_BUTTON:
                FinishButton.doClick();
                break;
            case CANCEL_BUTTON:
                CancelButton.doClick();
                break;
            case OK_BUTTON:
                OkButton.doClick();
                break;
            default:
                vcdbaLog.getInstance().logOb(5, getClass(), "autoClick", "No such button: " + button, null);
        }
    }

}
