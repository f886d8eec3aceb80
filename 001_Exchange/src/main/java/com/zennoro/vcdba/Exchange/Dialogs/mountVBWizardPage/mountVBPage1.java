/*
 * Builds the single wizard page that sets where a virtual copy is mounted. Read-only fields show
 * the copy's name or timestamp and its creation time, and editable fields take the target host and
 * the mount point. The constructor lays out every component once. After that, editing the host
 * field turns the folder-browse button on or off through the document listener methods, and that
 * button opens a directory chooser that writes its result into the mount point field. The wizard
 * reads the results through getHostName and getMountPoint, which return the local host name or
 * null for blank or default input.
 */
package com.zennoro.vcdba.Exchange.Dialogs.mountVBWizardPage;

import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.util.vcdbaSecure;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class mountVBPage1 extends wzPageAdapter implements DocumentListener,
        ActionListener
{
    public static final String PAGE_ID = "Page 1";

    private JTextField hostNameField;

    private String hostList;

    private JTextField mountPointField;

    private JButton mountPointChooser;

    /**
     * Backup host name read when the page is built; it is the fallback for a blank host field and
     * the value the listeners compare against to decide whether browsing is allowed.
     */
    private String localHostName;

    /**
     * The system drive followed by the default mount point resource; getMountPoint treats a field
     * still equal to this, ignoring case, as no choice and returns null.
     */
    private String defaultpath = null;

    public mountVBPage1(DefaultMutableTreeNode snap_node, String md_name,
            String q_hostlist)
    {
        super(null, null);

        hostList = q_hostlist;
        buildComponents(snap_node, md_name, hostList);
        this.setCurrentPageID(PAGE_ID);
        setDescriptionTitle(vcdbaRes.getLS("LB.WZ_MNTVB_DESC_TITLE_PAGE0",
                vcdbaExModulers.rb));
        setDescription(vcdbaRes.getLS("LB.WZ_MNTVB_DESC_DESC_PAGE1",
                vcdbaExModulers.rb));

    }

    private void buildComponents(DefaultMutableTreeNode root,
            String md_hostname, String hostList)
    {

        this.setLayout(new BorderLayout());

        JLabel hostNameLabel = new JLabel(vcdbaRes.getLS("LB.WZ_MNTVB_HOSTNAME",
                vcdbaExModulers.rb) + "   ");

        JLabel mountPointLabel = new JLabel(vcdbaRes.getLS("LB.WZ_MNTVB_MNT",
                vcdbaExModulers.rb) + "   ");
        vcdbaSecure securedbacopy = new vcdbaSecure();
        String systemdrive = securedbacopy.getEnv("SystemDrive");

        // Falls back to C: when the SystemDrive variable is missing or shorter than two
        // characters, so an empty or one-character value never starts the default path.
        if(systemdrive == null || systemdrive.length() < 2)
            systemdrive = "C:";

        defaultpath = systemdrive
                + vcdbaRes.getLS("VAL.DEFAULT_MOUNTPOINT", vcdbaExModulers.rb);
        mountPointField = new JTextField(defaultpath);
        mountPointChooser = new JButton("...");
        mountPointChooser.addActionListener(this);

        localHostName = securedbacopy.getbkuphostname();
        hostNameField = new JTextField(localHostName);
        hostNameField.setEditable(true);
        hostNameField.setActionCommand(vcdbaRes.getLS(
                "LB.WZ_MNTVB_HOSTNAME", vcdbaExModulers.rb));
        hostNameField.setEditable(true);
        // This listener is what runs insertUpdate and removeUpdate, which turn the browse button
        // on or off as the host name is edited.
        hostNameField.getDocument().addDocumentListener(this);

        hostNameLabel.setLabelFor(hostNameField);

        mountPointLabel.setLabelFor(mountPointField);

        JLabel b_info_name_l = new JLabel(vcdbaRes.getLS(
                "LB.WZ_BKUP_VBKUP_NAME", vcdbaExModulers.rb) + "   ");

        // The node's user object must be a TPDtreeLeafNode; any other type fails this cast with a
        // ClassCastException.
        final TPDtreeLeafNode leaf_node = (TPDtreeLeafNode) root
                .getUserObject();
        JTextField b_info_name_f;
        // A timestamp node shows its hidden timestamp attribute in the name field; any other node
        // shows the virtual copy name from the tree utility.
        if(leaf_node.getSignature().equals("virtual copy timestamp node"))
        {
            String time_stamp = (String) exTreeUtility.getHiddenNodeAttribute(root, "timestamp");
            b_info_name_f = new JTextField(time_stamp);
        }
        else
        {
            b_info_name_f = new JTextField(exTreeUtility.getvcName(root));
        }
        b_info_name_f.setEditable(false);

        JLabel b_info_time_l = new JLabel(vcdbaRes.getLS(
                "LB.WZ_BKUP_VBKUP_TIME", vcdbaExModulers.rb) + "   ");
        final JTextField b_info_time_f = new JTextField(
                exTreeUtility.getvcCreateTime(root));
        b_info_time_f.setEditable(false);

        // Labels and textFields are parallel arrays: addLabelTextRows pairs them by index, so
        // entry i of each forms one row (name, creation time, host name).
        JLabel[] Labels = new JLabel[]
        { b_info_name_l, b_info_time_l, hostNameLabel };

        JTextField[] textFields = new JTextField[]
        { b_info_name_f, b_info_time_f, hostNameField };

        vcdbaCommon.setVcdbaAccessibility(hostNameLabel,
                vcdbaRes.getLS("LB.WZ_MNTVB_HNAME_TIP", vcdbaExModulers.rb),
                KeyEvent.VK_H, null, "hostName",
                vcdbaRes.getLS("LB.WZ_MNTVB_HNAME_TIP", vcdbaExModulers.rb));

        vcdbaCommon.setVcdbaAccessibility(hostNameField,
                vcdbaRes.getLS("TF.WZ_MNTVB_HNAME_TIP", vcdbaExModulers.rb),
                KeyEvent.VK_UNDEFINED, "hostName", "hostName",
                vcdbaRes.getLS("TF.WZ_MNTVB_HNAME_TIP", vcdbaExModulers.rb));

        vcdbaCommon.setVcdbaAccessibility(mountPointLabel,
                vcdbaRes.getLS("LB.WZ_MNTVB_MNTPOINT_TIP", vcdbaExModulers.rb),
                KeyEvent.VK_M, null, "mountPointLabel",
                vcdbaRes.getLS("LB.WZ_MNTVB_MNTPOINT_TIP", vcdbaExModulers.rb));

        vcdbaCommon.setVcdbaAccessibility(
                mountPointField,
                vcdbaRes.getLS("TF.WZ_MNTVB_MNTPOINT_TIP", vcdbaExModulers.rb),
                KeyEvent.VK_UNDEFINED, "mountPoint", "mountPoint",
                vcdbaRes.getLS("LB.WZ_MNTVB_MNTPOINT_TIP",
                        vcdbaExModulers.rb));
        JPanel mountPointPanel = new JPanel(new BorderLayout());

        mountPointPanel.add(mountPointField, BorderLayout.CENTER);
        mountPointPanel.add(mountPointChooser, BorderLayout.EAST);

        final JPanel restoreInfoPanel = new JPanel();

        restoreInfoPanel
                .setBorder(BorderFactory.createCompoundBorder(BorderFactory
                        .createTitledBorder(vcdbaRes.getLS("TB.WZ_MNTVB_INFO",
                                vcdbaExModulers.rb)), BorderFactory
                        .createEmptyBorder(20, 20, 20, 20)));
        GridBagLayout r_gbl = new GridBagLayout();
        GridBagConstraints r_cns = new GridBagConstraints();
        r_cns.anchor = GridBagConstraints.EAST;
        restoreInfoPanel.setLayout(r_gbl);
        addLabelTextRows(Labels, textFields, r_gbl, restoreInfoPanel);

        // The mount point row is added after the three text rows in the same grid bag, using the
        // panel that pairs the field with its browse button.
        vcdbaCommon.addLabelTextRows(new JLabel[]
        { mountPointLabel }, new JPanel[]
        { mountPointPanel }, r_gbl, restoreInfoPanel);

        JPanel tempPanel = new JPanel();
        tempPanel.setLayout(new BorderLayout());
        tempPanel.add(restoreInfoPanel, BorderLayout.NORTH);

        JLabel note_l = new JLabel(vcdbaRes.getLS("LB.WZ_MNTVB_NOTE",
                vcdbaExModulers.rb));
        tempPanel.add(note_l, BorderLayout.CENTER);
        note_l.setBorder(BorderFactory.createEmptyBorder(10, 15, 5, 10));
        this.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        this.setLayout(new BorderLayout());
        this.add(tempPanel, BorderLayout.CENTER);

    }

    /**
     * Adds one grid bag row per label. Each label gets RELATIVE width with no stretch, and its
     * text field gets REMAINDER width with weightx 1.0 and horizontal fill, so the field ends the
     * row and takes the extra width. The loop runs over labels.length, so textFields needs at
     * least as many entries or an ArrayIndexOutOfBoundsException is thrown.
     */
    private void addLabelTextRows(JLabel[] labels, JTextField[] textFields,
            GridBagLayout gridbag, Container container)
    {
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        int numLabels = labels.length;

        for(int i = 0; i < numLabels; i++)
        {
            // One constraints object is shared by every component, so each label's settings must
            // be set again here after the previous text field changed them.
            c.gridwidth = GridBagConstraints.RELATIVE;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0.0;
            gridbag.setConstraints(labels[i], c);
            container.add(labels[i]);

            c.gridwidth = GridBagConstraints.REMAINDER;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1.0;
            gridbag.setConstraints(textFields[i], c);
            container.add(textFields[i]);
        }
    }

    /**
     * Returns null because this page has no previous page in the wizard.
     */
    public String wzPrevious()
    {
        return null;
    }

    /**
     * This function is called when the user clicks the 'Next' button. This
     * page has no next page, so it returns null.
     *
     * @return String
     */
    public String wzNext()
    {

        return null;
    }

    /**
     * Focuses the host field and sets the buttons for a one-page dialog: skip, next, previous and
     * finish are hidden, and cancel is enabled.
     */
    public void wzShow()
    {
        if(hostNameField != null)
        {
            hostNameField.requestFocusInWindow();
        }
        // button flags: 0 disable, 1 enable, 2 hide, 3 show
        this.setSkipButtonFlag((short) 2);

        // The OK flag is first set to enabled or disabled by whether the host field has non-blank
        // text, and is then set to shown.
        if(hostNameField.getText().trim().length() > 0)
            this.setOkButtonFlag((short) 1);
        else
            this.setOkButtonFlag((short) 0);

        this.setOkButtonFlag((short) 3);
        this.setNextButtonFlag((short) 2);
        this.setPrevButtonFlag((short) 2);
        this.setFinishButtonFlag((short) 2);
        this.setCancelButtonFlag((short) 1);

    }

    /**
     * Returns the host field's text as typed, without trimming, when it has non-blank content;
     * blank or whitespace-only input returns the local backup host name instead.
     */
    public String getHostName()
    {
        if(hostNameField.getText().trim().length() > 0)
            return hostNameField.getText();
        else
            return localHostName;
    }

    /**
     * Returns null both for blank input and for the unchanged default path. Typing the default
     * path in another letter case, for example, also returns null. Any other text is returned
     * without trimming.
     */
    public String getMountPoint()
    {
        if(mountPointField.getText().trim().length() > 0)
            if(mountPointField.getText().equalsIgnoreCase(defaultpath))
                return null;
            else
                return mountPointField.getText();
        else
            return null;
    }

    /**
     * Attribute changes do not alter the text, so nothing needs updating here.
     */
    public void changedUpdate(DocumentEvent arg0)
    {

    }

    /**
     * Disables the browse button when the trimmed host name is non-blank and differs, ignoring
     * case, from the local host name, because the chooser lists this machine's folders. Blank
     * input counts as the local host, so browsing stays enabled.
     */
    public void insertUpdate(DocumentEvent arg0)
    {
        if(hostNameField.getText().trim().length() > 0)
            if(!hostNameField.getText().trim().equalsIgnoreCase(localHostName))
                mountPointChooser.setEnabled(false);
            else
                mountPointChooser.setEnabled(true);
        else
            mountPointChooser.setEnabled(true);

    }

    /**
     * Applies the same rule as insertUpdate, so deleting characters, for example back to the local
     * host name, turns the browse button on again.
     */
    public void removeUpdate(DocumentEvent arg0)
    {
        if(hostNameField.getText().trim().length() > 0)
            if(!hostNameField.getText().trim().equalsIgnoreCase(localHostName))
                mountPointChooser.setEnabled(false);
            else
                mountPointChooser.setEnabled(true);
        else
            mountPointChooser.setEnabled(true);

    }

    public void actionPerformed(ActionEvent e)
    {
        // The browse button has no explicit action command, so Swing uses its text "..." as the
        // command, which this test matches.
        if(e.getActionCommand().endsWith("..."))
        {
            // The chooser opens at the path now in the mount point field and allows only
            // directories; a cancelled dialog leaves the field unchanged.
            JFileChooser chooser = new JFileChooser(mountPointField.getText());
            chooser
                    .setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

            int returnVal = chooser.showOpenDialog(this);
            if(returnVal == JFileChooser.APPROVE_OPTION)
            {

                File file = chooser.getSelectedFile();
                mountPointField.setText(file.getPath());
            }

        }
        else
        {
            // Any other action command is only logged to standard output.
            System.out.println("Uncaught event: [" + e.getActionCommand()
                    + "]");
        }
    }

}
