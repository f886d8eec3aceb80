/*
 * Builds the NetBackup page of the backup wizard. It holds editable combos for master server,
 * policy and full schedule, a mount-point field with a folder chooser and, in mode 7 only, a
 * client field. initParameters fills the combos from the exNBUSettings singleton and preselects
 * the last used values. After that, picking a master in its combo reloads the policy combo through
 * actionPerformed, and picking a policy reloads the schedule combo. Each text insert or removal in
 * the listened fields calls validateButtons, which sets the enclosing wizard's button flags. The
 * getters return the entered text so the wizard can build its command.
 */
package com.zennoro.vcdba.Exchange.Dialogs.backupWizardPage;

import com.zennoro.vcdba.Exchange.util.exNBUSettings;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.util.vcdbaSecure;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listens to its own controls. Document events come from the client field and the three combo
 * editors. Action events come from the three combos and the "..." button.
 */
public class RMENBUBackupPanel  extends JPanel implements DocumentListener, ActionListener{

    /**
     * Set by the masterServer branch of actionPerformed. The policy branch passes it to
     * getScheduleList, so a master has to be selected before policy changes give a meaningful
     * schedule list.
     */
    private String  nbuMasterSrvrName = null;
    private String  nbuPolicyName = null;
    private JLabel nbuMasterServerNameLabel = null;
    private JLabel nbuPolicyNameLabel = null;
    private JLabel nbuFullSchLabel = null;

    /**
     * Editor components of the editable combos. The getters and validateButtons read their text,
     * not the selected item, so typed values that are not in the lists count too.
     */
    private JTextField nbuMasterServerNameField = null;
    private JTextField nbuPolicyNameField = null;
    private JTextField nbuFullSchField = null;
    private JTextField mountPointField = null;
    /**
     * Created only in mode 7 and null otherwise. requestFocus and validateButtons check for null
     * before using it.
     */
    private JTextField nbuClientField = null;
    private JButton mountPointChooser;

    private JComboBox nbuMasterServerNameCombo = null;
    private JComboBox nbuPolicyNameCombo = null;
    private JComboBox nbuFullSchCombo = null;

    /**
     * Cached lists from exNBUSettings, replaced whenever the parent combo's selection changes.
     */
    private String[] masterServerList = null ;
    private String[] policyList = null ;
    private String[] scheduleList = null ;

    /**
     * Copied from the page. Mode 7 adds the client row and requires the client in validateButtons.
     * Mode 8 only changes the Previous button flag.
     */
    private int	mode;
    /**
     * Set once in initNBUPane. getMountPoint reports this value, ignoring case, as no mount point
     * at all.
     */
    private String defaultMountPoint = null;
    private String defVServer = null;
    /**
     * When either flag is set, the mount-point field and its chooser are disabled.
     */
    private boolean isMounted = false;
    private boolean is2010 = false;
    private boolean isOneClickBackup = false;

    /**
     * Receives all button-state changes made by validateButtons.
     */
    backupPage enclosingWizard = null;
    private backupMain bkupMain = null;
    /**
     * Copies the page's settings before building the UI, because initNBUPane and initParameters
     * read mode, defVServer and the flags.
     */
    public RMENBUBackupPanel(backupPage pg, backupMain bkupMain)
    {
        enclosingWizard = pg;
        this.bkupMain = bkupMain;
        mode = enclosingWizard.getMode();
        defVServer = enclosingWizard.getDefVServer();
        isMounted = enclosingWizard.isMounted();
        is2010 = enclosingWizard.isIs2010();
        isOneClickBackup = enclosingWizard.isOneClickBackup();
        initNBUPane();
    }

    private void initNBUPane()
    {

        // Must come first, because it creates the labels and combos that the row arrays below
        // refer to.
        initParameters();

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout (gbl);


        JLabel jlbMountPoint     = new JLabel(vcdbaRes
                .getLS("LB.WZ_CONF_NBU_MNT", vcdbaExModulers.rb) + "   ");

        // If SystemDrive is unset or shorter than two characters, the code falls back to C:. For
        // example, SystemDrive "D:" gives "D:" followed by the localized default mount suffix.
        String	systemDrive = new vcdbaSecure().getEnv("SystemDrive");

        if( systemDrive == null || systemDrive.length() < 2)
            systemDrive = "C:";
        defaultMountPoint = systemDrive + vcdbaRes.getLS("VAL.DEFAULT_MOUNTPOINT", vcdbaExModulers.rb);
        mountPointField = new JTextField(defaultMountPoint);
        mountPointChooser = new JButton("...");
        mountPointChooser.addActionListener( this );
        // A mounted copy or a one-click backup does not let the user change the mount point.
        if (this.isMounted || this.isOneClickBackup){
            mountPointField.setEnabled(false);
            mountPointChooser.setEnabled(false);
        }
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(mountPointField, BorderLayout.CENTER); panel.add(mountPointChooser, BorderLayout.EAST);

        JLabel[] labels = null;
        JComponent[] fields = null;
        // Mode 7 puts the client row first and lays out five rows; other modes lay out four.
        if( mode == 7)
        {
            JLabel jlbClientField     = new JLabel(vcdbaRes.getLS("LB.WZ_VALDVC_BACKUP_CLIENT", vcdbaExModulers.rb));
            labels = new JLabel[] {jlbClientField, nbuMasterServerNameLabel, nbuPolicyNameLabel, nbuFullSchLabel, jlbMountPoint};
            fields = new JComponent[] {nbuClientField, nbuMasterServerNameCombo, nbuPolicyNameCombo, nbuFullSchCombo, panel};
        }
        else
        {
            labels = new JLabel[] {nbuMasterServerNameLabel, nbuPolicyNameLabel,  nbuFullSchLabel, jlbMountPoint};
            fields = new JComponent[] {nbuMasterServerNameCombo, nbuPolicyNameCombo,  nbuFullSchCombo, panel};
        }

        // The helper lays out each label beside the field at the same array index, so both arrays
        // must stay the same length and order.
        RMEBackupPageHelper.addLabelTextRows(labels, fields, gbl, this);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 1.0d;

        // A titled border with 20-pixel inner padding on every side.
        this.setBorder (BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(vcdbaRes.getLS("TB.WZ_BKUP_NBU", vcdbaExModulers.rb))  ,
                BorderFactory.createEmptyBorder (20, 20, 20, 20)));

    }


    /**
     * Creates the inputs and fills them. Order matters here: setSelectedIndex on a combo fires its
     * action event. Selecting the master therefore runs actionPerformed, which stores
     * nbuMasterSrvrName and reloads the policies. This method then clears and refills the policies
     * itself, and the same happens one level down for schedules.
     */
    private void initParameters()
    {

        if( mode == 7)
        {
            // setText fires insertUpdate, so validateButtons runs before the combos exist. The
            // null checks in validateButtons cover this.
            nbuClientField = new JTextField();
            nbuClientField.getDocument().addDocumentListener(this);
            nbuClientField.setText(defVServer);
        }

        nbuMasterServerNameCombo = new JComboBox();
        nbuMasterServerNameCombo.addActionListener(this);
        nbuMasterServerNameCombo.setEditable(true);
        nbuMasterServerNameCombo.setActionCommand("masterServer");
        // The cast expects the combo's editor component to be a JTextField.
        nbuMasterServerNameField = (JTextField)nbuMasterServerNameCombo.getEditor()
        .getEditorComponent();
        nbuMasterServerNameField.getDocument().addDocumentListener(this);

        nbuMasterServerNameLabel =
            new JLabel(vcdbaRes.getLS("LB.WZ_CONF_NBU_MASTER_SERVER", vcdbaExModulers.rb) + "   ");

        nbuPolicyNameCombo = new JComboBox();
        nbuPolicyNameCombo.addActionListener(this);
        nbuPolicyNameCombo.setEditable(true);
        nbuPolicyNameCombo.setActionCommand("policy");
        nbuPolicyNameField = (JTextField)nbuPolicyNameCombo.getEditor()
        .getEditorComponent();
        nbuPolicyNameField.getDocument().addDocumentListener(this);

        nbuFullSchCombo = new JComboBox();
        nbuFullSchCombo.addActionListener(this);
        nbuFullSchCombo.setEditable(true);
        nbuFullSchCombo.setActionCommand("schedule");
        nbuFullSchField = (JTextField)nbuFullSchCombo.getEditor()
        .getEditorComponent();
        nbuFullSchField.getDocument().addDocumentListener(this);


        nbuPolicyNameLabel =
            new JLabel(vcdbaRes.getLS("LB.WZ_CONF_NBU_DB_CLASS_NAME", vcdbaExModulers.rb) + "   ");

        nbuFullSchLabel =
            new JLabel(vcdbaRes
                    .getLS("LB.WZ_CONF_NBU_DB_CLASS_FULL_SCH", vcdbaExModulers.rb) + "   ");


        // Last used values, matched below ignoring case. With no match, the first entry is
        // selected.
        exNBUSettings nbuS = exNBUSettings.getInstance();
        String lastServer = nbuS.getLastServer();
        String lastPolicy = nbuS.getLastPolicy();
        String lastSchedule = nbuS.getLastSchedule();

        masterServerList = nbuS.getMasterServerList();

        // Becomes false when the stored last server matches a list entry only when case is
        // ignored. The stored spelling is then written into the editor before the index is
        // selected.
        boolean defaultFoundFlag = true;
        String defaultValue = null;
        if (masterServerList.length > 0)
        {
            int noi = 0;
            // The last matching entry wins. For example, list {a, B, c} with last server "b" gives
            // noi 1, defaultFoundFlag false and defaultValue "b". With no match, noi stays 0.
            for (int i = 0; i < masterServerList.length; i++)
            {
                nbuMasterServerNameCombo.addItem(masterServerList[i]);
                if (lastServer != null && masterServerList[i].equalsIgnoreCase(lastServer))
                {
                    noi = i;
                    if (!masterServerList[i].equals(lastServer))
                    {
                        defaultFoundFlag = false;
                        defaultValue = lastServer;
                    }
                }
            }
            // Policies are loaded for the preselected master. Nothing below runs when the server
            // list is empty.
            String master = masterServerList[noi];
            if (!defaultFoundFlag)
            {
                nbuMasterServerNameField.setText(defaultValue);
            }
            nbuMasterServerNameCombo.setSelectedIndex(noi);
            nbuMasterServerNameField.selectAll();
            policyList = nbuS.getPolicyList(master);

            if (policyList.length > 0)
            {
                int u = 0;
                // The setSelectedIndex call above already filled this combo through
                // actionPerformed, so it is cleared here to avoid duplicate entries.
                if (nbuPolicyNameCombo.getItemCount() > 0)
                {
                    nbuPolicyNameCombo.removeAllItems();
                }
                for (int j = 0; j < policyList.length; j++)
                {
                    nbuPolicyNameCombo.addItem(policyList[j]);
                    // The last case-insensitive match with lastPolicy wins, and index 0 is used
                    // when none matches.
                    if (lastPolicy != null && policyList[j].equalsIgnoreCase(lastPolicy))
                    {
                        u = j;
                    }
                }
                String policy = policyList[u];
                nbuPolicyNameCombo.setSelectedIndex(u);
                nbuPolicyNameField.selectAll();

                // Schedules depend on both master and policy. The combo is cleared first for the
                // same reason as the policy combo.
                scheduleList = nbuS.getScheduleList(master, policy);
                if (scheduleList.length > 0)
                {
                    int x = 0;
                    if (nbuFullSchCombo.getItemCount() > 0)
                    {
                        nbuFullSchCombo.removeAllItems();
                    }
                    for (int y = 0; y < scheduleList.length; y++)
                    {
                        nbuFullSchCombo.addItem(scheduleList[y]);
                        if (lastSchedule != null && scheduleList[y].equalsIgnoreCase(lastSchedule))
                        {
                            x = y;
                        }
                    }
                    String sched = scheduleList[x];
                    nbuFullSchCombo.setSelectedIndex(x);
                    nbuFullSchField.selectAll();
                }
            }
        }
    }

    /**
     * Dispatches on the end of the action command. It matches the commands set in initParameters
     * and the chooser button, whose command defaults to its text "...".
     */
    public void actionPerformed( ActionEvent ev )
    {
        if (ev.getActionCommand().endsWith("masterServer"))
        {
            // Stores the master so that the policy branch can later request schedules for it.
            nbuMasterSrvrName = (String)( ( JComboBox) ev.getSource()).getSelectedItem();
            if (nbuPolicyNameCombo.getItemCount() > 0)
            {
                nbuPolicyNameCombo.removeAllItems();
            }
            // The policy combo is emptied before this call, so with a null list it stays empty.
            policyList = exNBUSettings.getInstance().getPolicyList(nbuMasterSrvrName);

            if (policyList != null)
            {
                for (int i = 0; i < policyList.length; i++)
                {
                    nbuPolicyNameCombo.addItem(policyList[i]);
                }
            }
        }
        else if (ev.getActionCommand().endsWith("..."))
        {
            // The chooser opens at the current field text and allows directories only. The field
            // changes only when the user approves a selection.
            JFileChooser chooser = new JFileChooser(mountPointField.getText());
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            int returnVal = chooser.showOpenDialog(this);
            if(returnVal == JFileChooser.APPROVE_OPTION) {
               File f = chooser.getSelectedFile();
               mountPointField.setText(f.getPath());
            }
        }
        else if (ev.getActionCommand().endsWith("policy"))
        {
            nbuPolicyName = (String)((JComboBox)(ev.getSource())).getSelectedItem();

            if (nbuFullSchCombo.getItemCount() > 0)
            {
                nbuFullSchCombo.removeAllItems();
            }
            // Uses the master stored by the masterServer branch, which is still null if no master
            // action has fired yet.
            scheduleList = exNBUSettings.getInstance().getScheduleList(nbuMasterSrvrName, nbuPolicyName);

            if (scheduleList != null)
            {
                for (int j = 0; j < scheduleList.length; j++)
                {
                    nbuFullSchCombo.addItem(scheduleList[j]);
                }
            }
        }
    }

    /**
     * Attribute changes do not alter the text, so no revalidation is done.
     */
    public void changedUpdate( DocumentEvent ev )
    {
    }

    /**
     * Every insert or removal in any listened field rechecks the required values and updates the
     * wizard buttons.
     */
    public void insertUpdate( DocumentEvent ev )
    {
        validateButtons();
    }

    public void removeUpdate( DocumentEvent ev )
    {
        validateButtons();
    }

    /**
     * Returns the editor text, so a server typed by hand is returned even when it is not in the
     * list.
     */
    public String getMasterSrvrName()
    {
        return nbuMasterServerNameField.getText();
    }public String getPolicyName()
    {
        return nbuPolicyNameField.getText();
    }public String getFullScheduleName()
    {
        return nbuFullSchField.getText();
    }public String getMountPoint()
    {
        // Returns null for blank text or for the default, ignoring case. For example, with default
        // "C:\mnt", both "  " and "c:\MNT" give null, while "D:\x" is returned unchanged.
        String mountPoint  = mountPointField.getText();


        if( mountPoint != null && (mountPoint.trim().length() == 0 || mountPoint.equalsIgnoreCase( defaultMountPoint ) ))
            mountPoint = null;
        return mountPoint;
    }

    public String getNBUClient(){

        // The field exists only in mode 7.
        return nbuClientField.getText();
    }
    /**
     * Enables or disables Next and Finish together, depending on whether every required text is
     * non-empty. Outside Exchange 2010 and in 2010 mode 8, master, policy and schedule are
     * required. In 2010 mode 7, the client is required as well.
     */
    public void validateButtons()
    {
        if( ! is2010 )
        {
            if( nbuMasterServerNameField != null && nbuMasterServerNameField.getText().equals("") == false
                    && nbuPolicyNameField != null && nbuPolicyNameField.getText().equals("") == false
                    && nbuFullSchField != null && nbuFullSchField.getText().equals("") == false)
            {//change to finish button here.
                // All required values are present, so Next and Finish get flag 4 and toggles 2 and
                // 4 are set to 1. The else branch uses 5 and 0.
                enclosingWizard.setNextButtonFlag((short)(4));
                enclosingWizard.changeToggleButtonFlag((short) (2), (short) 1);
                enclosingWizard.setFinishButtonFlag( (short) (4));
                enclosingWizard.changeToggleButtonFlag((short) (4), (short) 1);
            }else{
                enclosingWizard.setNextButtonFlag((short)(5));
                enclosingWizard.changeToggleButtonFlag((short) (2), (short) 0);
                enclosingWizard.setFinishButtonFlag( (short) (5));
                enclosingWizard.changeToggleButtonFlag((short) (4), (short) 0);
            }
            enclosingWizard.setPrevButtonFlag((short)2);
        }
        else
            if( is2010 && mode == 7)
            {
                // Same rule as above, with the client field added as a fourth required value.
                if( nbuMasterServerNameField != null && nbuMasterServerNameField.getText().equals("") == false
                        && nbuPolicyNameField != null && nbuPolicyNameField.getText().equals("") == false
                        && nbuClientField != null && nbuClientField.getText().equals("") == false
                        && nbuFullSchField != null && nbuFullSchField.getText().equals("") == false)
                {//change to finish button here.
                    enclosingWizard.setNextButtonFlag((short)(4));
                    enclosingWizard.changeToggleButtonFlag((short) (2), (short) 1);
                    enclosingWizard.setFinishButtonFlag( (short) (4));
                    enclosingWizard.changeToggleButtonFlag((short) (4), (short) 1);
                }else{
                    enclosingWizard.setNextButtonFlag((short)(5));
                    enclosingWizard.changeToggleButtonFlag((short) (2), (short) 0);
                    enclosingWizard.setFinishButtonFlag( (short) (5));
                    enclosingWizard.changeToggleButtonFlag((short) (4), (short) 0);
                }
                // Mode 7 and mode 8 also set the OK flag, but they differ in the Previous flag, 2
                // here and 4 in mode 8.
                enclosingWizard.setPrevButtonFlag((short)2);
                enclosingWizard.setOkButtonFlag((short)2);
            }
            else
                if( is2010 && mode == 8)
                {
                    // Mode 8 requires the same three values as the non-2010 case.
                    if( nbuMasterServerNameField != null && nbuMasterServerNameField.getText().equals("") == false
                            && nbuPolicyNameField != null && nbuPolicyNameField.getText().equals("") == false
                            && nbuFullSchField != null && nbuFullSchField.getText().equals("") == false)
                    {//change to finish button here.
                        enclosingWizard.setNextButtonFlag((short)(4));
                        enclosingWizard.changeToggleButtonFlag((short) (2), (short) 1);
                        enclosingWizard.setFinishButtonFlag( (short) (4));
                        enclosingWizard.changeToggleButtonFlag((short) (4), (short) 1);
                    }else{
                        enclosingWizard.setNextButtonFlag((short)(5));
                        enclosingWizard.changeToggleButtonFlag((short) (2), (short) 0);
                        enclosingWizard.setFinishButtonFlag( (short) (5));
                        enclosingWizard.changeToggleButtonFlag((short) (4), (short) 0);
                    }
                    enclosingWizard.setPrevButtonFlag((short)4);
                    enclosingWizard.setOkButtonFlag((short)2);
                }

        // Skip and Cancel flags are set in every case, including 2010 with a mode other than 7 or
        // 8, where no other flag is touched.
        enclosingWizard.setSkipButtonFlag((short)2);

        enclosingWizard.setCancelButtonFlag((short)1);
    }

    public JComboBox getNBUMasterServerNameCombo()
    {
        return nbuMasterServerNameCombo;
    }


    /**
     * Overrides JComponent.requestFocus. The client field gets focus at once when it exists.
     * Otherwise the combo's request is queued with invokeLater.
     */
    public void requestFocus(){
        if(nbuClientField != null)
            this.nbuClientField.requestFocusInWindow();
        else
            if( nbuMasterServerNameCombo != null){
                // request focus once the pending UI events have been processed
                SwingUtilities.invokeLater(new Runnable(){
                    public  void run() {
                        nbuMasterServerNameCombo.requestFocusInWindow();
                    }
                });
            }
    }
}
