/*
 * Builds a Swing panel that collects a media server, a storage device, a mount point and, in mode
 * 7, a backup client for the backup wizard page. The constructor copies mode and flags from the
 * wizard page, then initBEPane calls initParameters to create the editable combos and pre-fill
 * them from the EXBackupExecSettings singleton before laying them out as label/component rows.
 * Picking a media server refills the device combo from the settings for that server. Every text
 * insert or removal in the listened fields runs validateButtons, which pushes button flags to the
 * enclosing wizard. The getters read the combo editors, so typed values that are not in the lists
 * are returned too.
 */
package com.zennoro.vcdba.Exchange.Dialogs.backupWizardPage;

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
 * This class implements the panel where the user provides the Backup Exec
 * settings.
 *
 */
public class RMEBEBackupPanel extends JPanel implements DocumentListener,
		ActionListener
{
	private String beMediaServerName = null;
	private String beStorageDeviceName = null;
	private JLabel beMediaServerLbl = null;
	private JLabel beStorageDeviceLbl = null;
	private JTextField beMediaServerFld = null;
	private JTextField beStorageDeviceFld = null;
	private JTextField beClientField = null;
	private JTextField mountPointField = null;
	private JButton mountPointChooser;

	private JComboBox beMediaServerCmb = null;
	private JComboBox beStorageDeviceCmb = null;
	/**
	 * Sorted server names from getMediaServerList, with the local server included when one is
	 * stored.
	 */
	private String[] beMediaServerList = null;
	private String[] beStorageDeviceList = null;
	/**
	 * Copied from the wizard page; 7 adds the backup-client row and, like 8, picks a branch in
	 * validateButtons.
	 */
	private int mode;
	/**
	 * Drive plus resource suffix; getMountPoint compares against it to report "no custom mount
	 * point".
	 */
	private String defaultMountPoint = null;
	private String defVServer=null;
	private boolean isMounted=false;
	private boolean is2010=false;
	private boolean isOneClickBackup=false;

	/**
	 * Receives every button-flag update made by validateButtons.
	 */
	backupPage enclosingWizard = null;
	private  backupMain bkupMain= null;

	/**
	 * This is the only constructor of this class.
	 *
	 * @param wizardPage
	 */
	public RMEBEBackupPanel(backupPage wizardPage,backupMain main)
	{
		enclosingWizard = wizardPage;
		bkupMain=main;
		mode=wizardPage.getMode();
		defVServer=wizardPage.getDefVServer();
		isMounted=wizardPage.isMounted();
		is2010=wizardPage.isIs2010();
		isOneClickBackup=wizardPage.isOneClickBackup();
		// Must run after the fields above are set, because initParameters tests mode and
		// initBEPane tests isMounted and isOneClickBackup.
		initBEPane();
	}

	private void initBEPane()
	{
		// Runs first because it creates the labels and combos that the label and component arrays
		// below refer to; otherwise those arrays would hold nulls.
		initParameters();
		GridBagLayout gridBagLayout = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(gridBagLayout);
		JLabel label = new JLabel(vcdbaRes.getLS("LB.WZ_CONF_NBU_MNT",
				vcdbaExModulers.rb)
				+ "   ");
		vcdbaSecure ss= new vcdbaSecure();
		String  osDriver = ss.getEnv("SystemDrive");
		// Falls back to "C:" when the SystemDrive variable is missing or shorter than two
		// characters.
		if (osDriver ==null ||osDriver.length()<2){
			osDriver="C:";
		}
		defaultMountPoint=osDriver+vcdbaRes.getLS("VAL.DEFAULT_MOUNTPOINT",vcdbaExModulers.rb);
		mountPointField = new JTextField(defaultMountPoint);
		mountPointChooser = new JButton("...");
		mountPointChooser.addActionListener(this);
		// The field keeps the default text while disabled, so getMountPoint returns null in these
		// cases.
		if (isMounted || isOneClickBackup){
			mountPointField.setEnabled(false);
			mountPointChooser.setEnabled(false);
		}
		JPanel mpPanel = new JPanel(new BorderLayout());
		mpPanel.add(mountPointField, BorderLayout.CENTER);
		mpPanel.add(mountPointChooser, BorderLayout.EAST);

		// Label titles
		JLabel[] beLabels = null;

		// The GUI components groups.
		JComponent[] beComponents = null;

		// mode 7: single backup configuration, also asks for the backup client
		if (mode==7 ){
			JLabel vserverLbl=new JLabel(vcdbaRes.getLS("LB.WZ_VALDVC_BACKUP_CLIENT", vcdbaExModulers.rb));
			// Both arrays must have the same length and order, because addLabelTextRows puts
			// labels[i] and components[i] on the same row.
			beLabels = new JLabel[] { vserverLbl,beMediaServerLbl, beStorageDeviceLbl, label };
			beComponents = new JComponent[] {beClientField , beMediaServerCmb, beStorageDeviceCmb,
					mpPanel };
		}else{
			beLabels = new JLabel[] { beMediaServerLbl, beStorageDeviceLbl, label };
			beComponents = new JComponent[] { beMediaServerCmb, beStorageDeviceCmb,
					mpPanel };
		}


		 RMEBackupPageHelper.addLabelTextRows(beLabels, beComponents, gridBagLayout, this);

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1.0;


		// Titled border surrounded by an empty border.
		this.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder(vcdbaRes.getLS("TB.WZ_BKUP_BEXEC", vcdbaExModulers.rb)),
					BorderFactory.createEmptyBorder(20,20,20,20)));
	}

	private void initParameters()
	{
		if (mode==7 ){
			beClientField=new JTextField();
			// The listener is added before setText, so the pre-filled client value runs
			// validateButtons; at that point beMediaServerFld is still null and the null checks
			// there choose the disabled branch.
			beClientField.getDocument().addDocumentListener(this);
			beClientField.setText(defVServer);

		}
		beMediaServerCmb = new JComboBox();
		beMediaServerCmb.addActionListener(this);
		beMediaServerCmb.setEditable(true);
		// actionPerformed matches this command with endsWith; the device combo's "storageDevice"
		// command matches neither branch, so picking a device does nothing there.
		beMediaServerCmb.setActionCommand("mediaServer");
		// The editor's text field is kept so that getters and document listeners see typed text,
		// not only the selected list item.
		beMediaServerFld = (JTextField) beMediaServerCmb.getEditor().getEditorComponent();
		beMediaServerFld.getDocument().addDocumentListener(this);
		beMediaServerLbl = new JLabel(vcdbaRes.getLS(
				"LB.WZ_CONF_BEXEC_MEDIA_SERVER", vcdbaExModulers.rb)
				+ "   ");

		beStorageDeviceCmb = new JComboBox();
		beStorageDeviceCmb.addActionListener(this);
		beStorageDeviceCmb.setEditable(true);
		beStorageDeviceCmb.setActionCommand("storageDevice");
		beStorageDeviceFld = (JTextField) beStorageDeviceCmb.getEditor().getEditorComponent();
		beStorageDeviceFld.getDocument().addDocumentListener(this);
		beStorageDeviceLbl = new JLabel(vcdbaRes.getLS(
				"LB.WZ_CONF_BEXEC_STORAGE_DEVICE", vcdbaExModulers.rb)
				+ "   ");


		EXBackupExecSettings ngbSettings = EXBackupExecSettings.getInstance();

		String seladminServer = ngbSettings.getLastMediaServer();
		String selDevice = ngbSettings.getLastDevice();

		boolean isPresent=true;
		String unExsistServer=null;
		int i = 0;
		beMediaServerList = ngbSettings.getMediaServerList();
		// With no stored servers and no local server, the array is empty and neither combo is
		// pre-filled.
		if (beMediaServerList.length > 0) {
			int selServerIndex = 0;
			for (i = 0; i < beMediaServerList.length; i++) {
				beMediaServerCmb.addItem(beMediaServerList[i]);
				// The match ignores case; if none matches, index 0 stays selected, and if several
				// match, the last one wins.
				if ((seladminServer != null)
						&& (beMediaServerList[i]
								.equalsIgnoreCase(seladminServer))) {
					selServerIndex = i;
					if (!(beMediaServerList[i].equals(seladminServer))){
						isPresent=false;
						unExsistServer=seladminServer;
					}
				}
			}
			// Uses the list's own spelling, because device keys are built by concatenating the
			// server name and property keys are case-sensitive.
			seladminServer = beMediaServerList[selServerIndex];
			if (!isPresent)
				beMediaServerFld.setText(unExsistServer);
			beMediaServerCmb.setSelectedIndex(selServerIndex);
			beMediaServerFld.selectAll();

			// Storage Device Name
			beStorageDeviceList = ngbSettings.getDeviceList(seladminServer);
			if (beStorageDeviceList.length > 0) {
				int selDeviceIndex = 0;
				// The combo may already hold items that actionPerformed added when the server
				// selection above fired an action event, so it is cleared to avoid duplicates.
				if ((beStorageDeviceCmb.getItemCount() > 0))
					beStorageDeviceCmb.removeAllItems();
				for (int j = 0; j < beStorageDeviceList.length; j++) {
					beStorageDeviceCmb.addItem(beStorageDeviceList[j]);
					// Same case-insensitive choice as for servers; the default is the first device
					// of the sorted list.
					if ((selDevice != null)
							&& (beStorageDeviceList[j]
									.equalsIgnoreCase(selDevice)))
						selDeviceIndex = j;
				}
				selDevice = beStorageDeviceList[selDeviceIndex];
				beStorageDeviceCmb.setSelectedIndex(selDeviceIndex);
				beStorageDeviceFld.selectAll();
			}
		}

	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The chooser button has no explicit command, so its command is its label "...", which the
		// second branch matches.
		if (e.getActionCommand().endsWith("mediaServer")) {
			beMediaServerName = (String) ((JComboBox) e.getSource())
					.getSelectedItem();
			if ((beStorageDeviceCmb.getItemCount() > 0))
				beStorageDeviceCmb.removeAllItems();
			EXBackupExecSettings dts = EXBackupExecSettings
					.getInstance();
			// A typed server with no stored devices gives an empty array from getDeviceList,
			// leaving the device combo empty.
			beStorageDeviceList = dts.getDeviceList(beMediaServerName);
			if (beStorageDeviceList != null) {
				for (int i = 0; i < beStorageDeviceList.length; i++) {
					beStorageDeviceCmb.addItem(beStorageDeviceList[i]);
				}
			}
		}else if (e.getActionCommand().endsWith("...")) {
			// The chooser opens at the directory currently typed in the field.
			JFileChooser mpChooser = new JFileChooser(mountPointField.getText());
			mpChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int ret = mpChooser.showOpenDialog(this);
			if (ret == JFileChooser.APPROVE_OPTION) {
				File file = mpChooser.getSelectedFile();
				mountPointField.setText(file.getPath());
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void changedUpdate(DocumentEvent e)
	{
		// Do nothing.
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void insertUpdate(DocumentEvent e)
	{
		// Runs on every keystroke in the client field or in either combo editor, so the wizard
		// buttons track the current text.
		validateButtons();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeUpdate(DocumentEvent e)
	{
		validateButtons();
	}

	/**
	 * This method returns the name of the media server from the text field.
	 */
	public String getMediaServerName() {
		// Returns whatever is typed; this panel never writes the chosen values back to
		// EXBackupExecSettings.
		return beMediaServerFld.getText();
	}
	/**
	 * This method returns the name of the storage device from the text field.
	 */
	public String getStorageDeviceName() {

		return beStorageDeviceFld.getText();
	}
	/**
	 * Returns the mount point, or null when it is blank or the default.
	 */
	public String getMountPoint() {
		String s= mountPointField.getText();
		if (s !=null){
			// Example: with default "C:" plus the resource suffix, typing the same path in a
			// different letter case also gives null, just like a blank field.
			if (s.trim().length()==0 || s.equalsIgnoreCase(defaultMountPoint))	{
				s=null;
			}
		}
		return s;
	}

	public String getBackupExecClient(){
		// Requires mode 7, the only mode in which initParameters creates beClientField.
		return beClientField.getText();
	}




	public void validateButtons()
	{		if (!is2010) {
				if (beMediaServerFld != null
						&& !beMediaServerFld.getText().equals("")
						&& beStorageDeviceFld != null
						&& !beStorageDeviceFld.getText().equals("")) {
					enclosingWizard.setNextButtonFlag((short) 4);
					enclosingWizard.changeToggleButtonFlag((short) 2,(short) 1);
					enclosingWizard.setFinishButtonFlag((short) 4);
					enclosingWizard.changeToggleButtonFlag((short) 4,(short) 1);
				} else {
					enclosingWizard.setNextButtonFlag((short) 5);
					enclosingWizard.changeToggleButtonFlag((short) 2,	(short) 0);
					enclosingWizard.setFinishButtonFlag((short) 5);
					enclosingWizard.changeToggleButtonFlag((short) 4,(short) 0);
				}
				enclosingWizard.setPrevButtonFlag((short) 2);
			} else if (is2010 && mode == 7) {
				if (beMediaServerFld != null
						&& !beMediaServerFld.getText().equals("")
						&& beStorageDeviceFld != null
						&& !beStorageDeviceFld.getText().equals("")
						&& beClientField != null
						&& !beClientField.getText().equals("")) {
					// Enable next button.
					enclosingWizard.setNextButtonFlag((short) 4);
					enclosingWizard.changeToggleButtonFlag((short) 2,(short) 1);

					// Enables finish backup operation.
					enclosingWizard.setFinishButtonFlag((short) 4);
					enclosingWizard.changeToggleButtonFlag((short) 4,(short) 1);
				} else {
					// Disable next button.
					enclosingWizard.setNextButtonFlag((short) 5);
					enclosingWizard.changeToggleButtonFlag((short) 2,(short) 0);

					// Disable finish button.
					enclosingWizard.setFinishButtonFlag((short) 5);
					enclosingWizard.changeToggleButtonFlag((short) 4,(short) 0);
				}

				enclosingWizard.setPrevButtonFlag((short) 2);
				enclosingWizard.setOkButtonFlag((short) 2);
			} else if (is2010 && mode == 8) {
				if (beMediaServerFld != null
						&& !beMediaServerFld.getText().equals("")
						&& beStorageDeviceFld != null
						&& !beStorageDeviceFld.getText().equals("")) {
					// Enable next button.
					enclosingWizard.setNextButtonFlag((short) 4);
					enclosingWizard.changeToggleButtonFlag((short) 2,(short) 1);

					// Enables finish backup operation.
					enclosingWizard.setFinishButtonFlag((short) 4);
					enclosingWizard.changeToggleButtonFlag((short) 4,(short) 1);
				} else {
					// Disable next button.
					enclosingWizard.setNextButtonFlag((short) 5);
					enclosingWizard.changeToggleButtonFlag((short) 2,(short) 0);

					// Disable finish button.
					enclosingWizard.setFinishButtonFlag((short) 5);
					enclosingWizard.changeToggleButtonFlag((short) 4,(short) 0);
				}

				enclosingWizard.setPrevButtonFlag((short) 4);
				enclosingWizard.setOkButtonFlag((short) 2);
			}

			enclosingWizard.setSkipButtonFlag((short) 2);
			enclosingWizard.setCancelButtonFlag((short) 1);
	}

	/**
	 * Set the first field to have focus when the tab becomes visible.
	 */
	@Override
	public void requestFocus()
	{
		// The client field exists only in mode 7, so it takes focus first; otherwise focus on the
		// server combo is deferred with invokeLater until pending events are processed.
		if (beClientField !=null){
			beClientField.requestFocusInWindow();
		}else if (beMediaServerCmb !=null ) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run()
				{
					beMediaServerCmb.requestFocusInWindow();
				}
			});
		}
	}

	/**
	 * @return the beMediaServerCmb
	 */
	public JComboBox getBEMediaServerCombo() {
		return beMediaServerCmb;
	}
}
