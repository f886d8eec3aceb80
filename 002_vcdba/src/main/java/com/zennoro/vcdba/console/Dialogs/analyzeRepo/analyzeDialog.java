/*
 * Asks the user, through a modal Yes/No option dialog shown straight from the constructor, whether
 * to analyze the repository of the given group and whether to sync it up as well. The constructor
 * stores its inputs and calls initComponents, which blocks until the dialog closes. It then
 * records the pressed button index and the checkbox state, which callers read afterwards through
 * whichButtonIsPressed and isSyncUpRepo.
 */
package com.zennoro.vcdba.console.Dialogs.analyzeRepo;

import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.Frame;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class analyzeDialog {
    private String InServList = null;

    String selectedInServ = null;

    boolean syncUpRepo = false;

    boolean cancel = false;

    /**
     * Holds the option index returned by the dialog; it starts at 20 and is overwritten once
     * initComponents returns.
     */
    int retVal = 20;

    String sg = null;

    public analyzeDialog(Frame p, DefaultMutableTreeNode node, String sg,
            String InServs) {
        InServList = InServs;
        this.sg = sg;
        initComponents();
    }

    public void initComponents() {
        JComboBox InServCombo = null;
        JCheckBox checkbox = null;

        // Message parts are shown stacked in the dialog, with the label at index 0 and the
        // checkbox at index 2; index 1 is never set.
        Object theComboBox[] = new Object[3];

        selectedInServ = vcdbaCommon.getDefaultInserv();
        String label = vcdbaRes.getLS("MSG.ANALYZE_REPO", vcdbaRes.rb) + "\""
                + sg + "\" ";
        theComboBox[0] = (Object) label;

        checkbox = new JCheckBox(vcdbaRes.getLS("MSG.SYNC_UP_REPO",
                vcdbaRes.rb));

        theComboBox[2] = checkbox;

        String[] options = { vcdbaRes.getLS("LB.YES", vcdbaRes.rb),
                vcdbaRes.getLS("LB.NO", vcdbaRes.rb) };

        // Returns the index of the chosen option, 0 for Yes and 1 for No, or
        // JOptionPane.CLOSED_OPTION (-1) if the window is closed.
        retVal = JOptionPane.showOptionDialog(null, theComboBox, vcdbaRes
                .getLS("MNU.ANALYZE_REPO_TITLE", vcdbaRes.rb),
                JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
                options, options[0]);

        syncUpRepo = checkbox.isSelected();

        selectedInServ = null;
    }

    public String getInServList() {
        return InServList;
    }

    public void setInServList(String InServList) {
        this.InServList = InServList;
    }

    public String getSelectedInServ() {
        return selectedInServ;
    }

    public void setSelectedInServ(String selectedInServ) {
        this.selectedInServ = selectedInServ;
    }

    public boolean isSyncUpRepo() {
        return syncUpRepo;
    }

    public void setSyncUpRepo(boolean syncUpRepo) {
        this.syncUpRepo = syncUpRepo;
    }

    public boolean isCancel() {
        return cancel;
    }

    /**
     * OK_OPTION equals 0, the index of Yes, so Yes gives 6, while No or closing the window (1 or
     * -1) gives 5.
     */
    public short whichButtonIsPressed() {
        if (retVal == JOptionPane.OK_OPTION)
            return 6;
        else
            return 5;
    }
}
