/*
 * Edits a cluster setting made of an Exchange server name and a computer name. The constructor
 * reads the current values through a native bridge object and then builds two labelled text fields
 * prefilled with them, so the read must come before the build. Both fields share this page as
 * their document listener, and each edit recomputes a button flag from whether either field is
 * empty. On finish, the current field text, not the values first read, is written back through the
 * same bridge.
 */
package com.zennoro.vcdba.Exchange.Dialogs.ClusterConfigWizardPage;

import com.zennoro.vcdba.Exchange.objects.vcdbaClusterConfig;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.Exchange.vcdba_Native;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Wizard page used to edit the Exchange cluster configuration.
 */
public class vcdbaClusterConfigDialog extends wzPageAdapter implements DocumentListener {

    public static String PAGE_ID = "Page 1";
    private JLabel ExchsrvrLabel = null;
    private JTextField ExchsrvrField = null;
    private JLabel ComputerNameLabel = null;
    private JTextField ComputerNameField = null;
    private DefaultMutableTreeNode node;
    private TPDtreeNode esnode;
    private vcdba_Native _native;
    /**
     * These hold the values read by ReadClusterConfig; they only seed the text fields, and later
     * edits are never copied back into them.
     */
    String sExchsrvr;
    String sCompName;

    public vcdbaClusterConfigDialog(DefaultMutableTreeNode node) {
        super(null, null);
        this.node = node;
        // Created first because ReadClusterConfig, called next, calls through it.
        _native = new vcdba_Native();
        // Must run before buildComponents, which passes sExchsrvr and sCompName to the JTextField
        // constructors; run afterwards, the fields would start out empty.
        ReadClusterConfig();
        buildComponents();
        setCurrentPageID(PAGE_ID);
        setDescriptionTitle(vcdbaRes.getLS("LB.WZ_CLUSTER_DESC_TITLE_PAGE1", vcdbaExModulers.rb));
        setDescription(vcdbaRes.getLS("LB.WZ_CLUSTER_DESC_DESC_PAGE1", vcdbaExModulers.rb));
    }

    private void buildComponents() {
        setLayout(new BorderLayout());

        //创建放置服务器名和计算机名的面板
        ExchsrvrLabel = new JLabel(vcdbaRes.getLS("LB.WZ_CLUSTER_EXCHSRVR", vcdbaExModulers.rb) + "   ");
        ExchsrvrField = new JTextField(sExchsrvr);
        // The listener is added after the initial text is given to the constructor, so prefilling
        // fires no document event.
        ExchsrvrField.getDocument().addDocumentListener(this);
        ExchsrvrLabel.setLabelFor(ExchsrvrField);

        ComputerNameLabel = new JLabel(vcdbaRes.getLS("LB.WZ_CLUSTER_COMPNAME", vcdbaExModulers.rb) + "   ");
        ComputerNameField = new JTextField(sCompName);
        ComputerNameField.getDocument().addDocumentListener(this);
        ComputerNameLabel.setLabelFor(ComputerNameField);


        //add the label and text field to a panel
        final JLabel[] labels = {ExchsrvrLabel, ComputerNameLabel};
        final JTextField[] textFields = {ExchsrvrField, ComputerNameField};
        final JPanel labelAndFields = new JPanel();

        int emptyBorderWidth = 40;
        labelAndFields.setBorder(BorderFactory.createEmptyBorder(emptyBorderWidth, emptyBorderWidth, 10, emptyBorderWidth));
        final GridBagLayout gridLayout = new GridBagLayout();
        final GridBagConstraints gridCons = new GridBagConstraints();
        gridCons.anchor = GridBagConstraints.EAST;
        labelAndFields.setLayout(gridLayout);

        addLabelTextRows(labels, textFields, gridLayout, labelAndFields);
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        add(labelAndFields, BorderLayout.NORTH);
    }

    /**
     * Each pass gives labels[i] RELATIVE width, no fill and zero weight, so it keeps its size
     * anchored east. textFields[i] gets REMAINDER, horizontal fill and weight 1.0, so it ends the
     * row and takes the spare width. Reusing c works because setConstraints stores a copy, and
     * textFields needs at least as many entries as labels.
     */
    private void addLabelTextRows(JLabel[] labels, JTextField[] textFields, GridBagLayout gridbag, Container container) {
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        int numLabels = labels.length;
        for (int i = 0; i < numLabels; i++) {
            c.gridwidth = GridBagConstraints.RELATIVE;    //next to last in row
            c.fill = GridBagConstraints.NONE;    //reset to default
            c.weightx = 0.0;                    //reset to default
            gridbag.setConstraints(labels[i], c);
            container.add(labels[i]);

            c.gridwidth = GridBagConstraints.REMAINDER;    //end row
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1.0;
            gridbag.setConstraints(textFields[i], c);
            container.add(textFields[i]);
        }
    }

    /**
     * This is public and can be called again, but a later call only refreshes the two strings, not
     * the text already shown in the fields.
     */
    public void ReadClusterConfig() {
        vcdbaClusterConfig theConfig = _native.ReadClusterConfig();
        sExchsrvr = theConfig.GetExchSrvr();
        sCompName = theConfig.GetHostName();
    }

    /**
     * Builds a new config from the live field text, so whatever is typed is written as it stands,
     * blank values included.
     */
    public void writePolicy() {
        vcdbaClusterConfig theConfig = new vcdbaClusterConfig();

        theConfig.SetExchsrvr(getExchsrvr());
        theConfig.SetHostName(getComputerName());
        _native.WriteClusterConfig(theConfig);
    }

    /**
     * If writing throws NumberFormatException, a message made of two resource strings around the
     * server field text is shown, and the wizard is destroyed with false instead of true.
     */
    public void wzFinish() {
        try {
            writePolicy();
            wzDestroy(true);
        } catch (NumberFormatException ne) {
            JOptionPane.showMessageDialog(null, vcdbaRes.getLS("MSG.WZ_POLICY_1", vcdbaExModulers.rb) +
                    ExchsrvrField.getText() + vcdbaRes.getLS("MSG.WZ_POLICY_2", vcdbaExModulers.rb) + " ");
            wzDestroy(false);
        }
    }

    public void wzShow() {
        if (ExchsrvrField.getText().equals("") || ComputerNameField.getText().equals("")) {
            setOkButtonFlag((short) 0);
        }
        else {
            setOkButtonFlag((short) 1);
        }
        setOkButtonFlag((short) 3);
        setNextButtonFlag((short) 2);
        setSkipButtonFlag((short) 2);
        setPrevButtonFlag((short) 2);
        setFinishButtonFlag((short) 2);
        setCancelButtonFlag((short) 1);
    }

    /**
     * Left empty because plain text field documents report edits through insertUpdate and
     * removeUpdate, which carry the check.
     */
    public void changedUpdate(DocumentEvent e) {
    }

    /**
     * Re-checks both fields on every insertion without trimming. With server text "   " and
     * computer "X", neither equals "", so flag 6 is set to 1; an empty field sets it to 0.
     */
    public void insertUpdate(DocumentEvent e) {
        if (ExchsrvrField.getText().equals("") || ComputerNameField.getText().equals("")) {
            changeToggleButtonFlag((short) 6, (short) 0);
        }
        else {
            changeToggleButtonFlag((short) 6, (short) 1);
        }
    }

    /**
     * Same check as insertUpdate, so deleting the last character of either field drops flag 6 back
     * to 0.
     */
    public void removeUpdate(DocumentEvent e) {
        if (ExchsrvrField.getText().equals("") || ComputerNameField.getText().equals("")) {
            changeToggleButtonFlag((short) 6, (short) 0);
        }
        else {
            changeToggleButtonFlag((short) 6, (short) 1);
        }
    }

    /**
     * Reads the field at call time; writePolicy uses this and getComputerName rather than the
     * strings read at construction.
     */
    public String getExchsrvr() {
        return ExchsrvrField.getText();
    }

    public String getComputerName() {
        return ComputerNameField.getText();
    }
}
