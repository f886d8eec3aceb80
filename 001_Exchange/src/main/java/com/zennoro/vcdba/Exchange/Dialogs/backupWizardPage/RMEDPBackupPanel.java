/*
 * Swing panel that collects a data list name, a mount point directory and, in mode 7, a client
 * name for a backup wizard page. The constructor copies mode and flags from the parent page, then
 * builds the components. Typing in the combo's editor field or the client field triggers
 * validateButtons, which sets the parent page's Next, Finish, Prev, Ok, Skip and Cancel flags
 * depending on whether the required text is filled in. The "..." button opens a directory chooser,
 * and the getters hand the entered values back to the caller.
 */
package com.zennoro.vcdba.Exchange.Dialogs.backupWizardPage;

import com.zennoro.vcdba.Exchange.util.exHPDataProtectorSettings;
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
 *  Data Protector Backup Panel
 */

public class RMEDPBackupPanel extends JPanel implements DocumentListener,  ActionListener
{
	private JLabel				hpdataListLabel       = null;
	private JComboBox			hpdataListCombo       = null;
	private JTextField			hpdataListField       = null;
	private JTextField			mountPointField       = null;
	private JButton			    mountPointChooser;
	private JTextField		    dpClientField         = null;
	/**
	 * Data list names loaded from the settings singleton, in the order the combo shows them.
	 */
	private String[]            dataList              = null;
	private int					mode;
	/**
	 * System drive plus a resource suffix; getMountPoint compares against it to tell whether the
	 * user left the default in place.
	 */
	private String				defaultMountPoint     = null;
	private String				defVServer            = null;
	private boolean				isMounted             = false;
	private boolean				is2010                = false;
	private boolean				isOneClickBackup      = false;
	
	/**
	 * Page whose button flags validateButtons sets on each text change.
	 */
	backupPage            enclosingWizard           = null;
	private backupMain    bkupMain                  = null;
	
	RMEDPBackupPanel(backupPage parent, backupMain main)	
	{
		// These fields must be set before initDataProtectorPane, which reads mode, defVServer,
		// isMounted and isOneClickBackup, and whose listeners may call validateButtons on
		// enclosingWizard.
		enclosingWizard     = parent;
		bkupMain            = main;
		mode                = parent.getMode();
		defVServer          = parent.getDefVServer();
		isMounted           = parent.isMounted();
		is2010              = parent.isIs2010();
		isOneClickBackup    = parent.isOneClickBackup();
		
		initDataProtectorPane();
	}
	
	 /**
	 * Initialize Data Protector Backup panel
	 */
	
	private void initDataProtectorPane()
	{
		GridBagLayout         gbl              = new GridBagLayout();
		GridBagConstraints    gbc              = new GridBagConstraints();
		
		setLayout(gbl);
		
		exHPDataProtectorSettings  HPDataProtectorAppSettings = exHPDataProtectorSettings.getInstance();
		String  lastDataList  = HPDataProtectorAppSettings.getLastDataList();
		int index = 0;
		
		hpdataListCombo = new JComboBox();
		hpdataListCombo.addActionListener(this);
		hpdataListCombo.setEditable(true);
		hpdataListCombo.setActionCommand("dataListCombo");
		
		// editor field of the data list combo.
		hpdataListField = (JTextField) hpdataListCombo.getEditor().getEditorComponent();
		hpdataListField.getDocument().addDocumentListener(this);
		
		hpdataListLabel = new JLabel(vcdbaRes.getLS("LB.WZ_DATALIST", vcdbaExModulers.rb) + "   ");
		
		dataList = HPDataProtectorAppSettings.getDataList();
		// With an empty list the combo stays empty and editable. Index stays 0 unless an entry
		// matches the last used name ignoring case, and with several matches the last one wins:
		// for {"A","b","B"} and last "b", index becomes 2.
		if (dataList.length > 0) 
		{
			if ( hpdataListCombo.getItemCount() > 0 ) 
				hpdataListCombo.removeAllItems();
			for (int i = 0; i < dataList.length; i++) 
			{
				hpdataListCombo.addItem(dataList[i]);
				if ((lastDataList != null) && (dataList[i].equalsIgnoreCase(lastDataList)))
					index = i;
			}
			String selectedDL = dataList[index];
			hpdataListCombo.setSelectedIndex(index);
		}
		
		// mount point..
		final JLabel   mntLabel = new JLabel(vcdbaRes.getLS("LB.WZ_CONF_NBU_MNT", vcdbaExModulers.rb) + "   ");
		
		vcdbaSecure   vs  = new vcdbaSecure();
		String systemDrive= vs.getEnv("SystemDrive");
		// Falls back to "C:" when the variable is missing or shorter than two characters.
		if (systemDrive == null || systemDrive.length()<2)
		    systemDrive = "C:";
		defaultMountPoint = systemDrive + vcdbaRes.getLS("VAL.DEFAULT_MOUNTPOINT", vcdbaExModulers.rb);
		mountPointField   = new JTextField(defaultMountPoint);

		mountPointChooser = new JButton("...");
		mountPointChooser.addActionListener(this);
		
		// The mount point cannot be edited when the page is already mounted or runs a one-click
		// backup.
		if (isMounted == true || isOneClickBackup == true) 
		{
			mountPointField.setEnabled(false);
			mountPointChooser.setEnabled(false);
		}
		
		final JPanel   mpPanel = new JPanel(new BorderLayout());
		mpPanel.add(mountPointField, BorderLayout.CENTER);
		mpPanel.add(mountPointChooser, BorderLayout.EAST);
		
		
		JLabel[ ]  labels = null;
		JComponent[] fields = null;
		// Mode 7 adds a client row above the others. The listener is attached before setText, so a
		// non-empty defVServer fires insertUpdate and runs validateButtons.
		if (mode == 7)
		{
			dpClientField = new JTextField();
			dpClientField.getDocument().addDocumentListener(this);
			dpClientField.setText(defVServer);
			
			final 	JLabel   dpClientLabel = new JLabel(vcdbaRes.getLS("LB.WZ_VALDVC_BACKUP_CLIENT", vcdbaExModulers.rb));
			
			labels = new JLabel[]{dpClientLabel, hpdataListLabel, mntLabel};
			fields = new JComponent[]{ dpClientField, hpdataListCombo, mpPanel};
		}	
		else
		{
			labels = new JLabel[]{hpdataListLabel, mntLabel };
			fields = new JComponent[]{hpdataListCombo, mpPanel};
		}
		
		// labels and fields are parallel arrays of equal length, so the label at position i pairs
		// with the component at position i.
		RMEBackupPageHelper.addLabelTextRows(labels, fields, gbl, this);
		
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1.0;
		
		setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(vcdbaRes.getLS("TB.WZ_BKUP_HPDP", vcdbaExModulers.rb)+ "   "),
				BorderFactory.createEmptyBorder(20, 20, 20, 20)));

	}
	
	
	 /**
	 * Event handler for this panel.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Only the chooser button matches, because a JButton's default action command is its text
		// "...". The combo's command "dataListCombo" does not match, so combo events are ignored
		// here.
		if (e.getActionCommand().endsWith("..."))
		{
			// The chooser opens at the directory currently typed in the field. On cancel the field
			// is left unchanged.
			JFileChooser fc = new JFileChooser(mountPointField.getText());
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int ok = fc.showOpenDialog(this);
			if (ok  == JFileChooser.APPROVE_OPTION) 
			{
				File dir = fc.getSelectedFile();
				mountPointField.setText(dir.getPath());
			}
		}
	}
	
	/**
	 * Plain text documents send no attribute changes, so only inserts and removals re-validate.
	 */
	public void changedUpdate(DocumentEvent e) { }
	public void insertUpdate(DocumentEvent e) { validateButtons(); }
	public void removeUpdate(DocumentEvent e) { validateButtons(); }
	
	/**
	 * Return the mount point entered by the user, or null if it is empty
	 * or equal to the default mount point.
	 */
	public String getMountPoint()
	{
		String retVal = mountPointField.getText();
		if ( retVal != null ) 
		{
			// Whitespace-only text, or text equal to the default ignoring case, yields null. Other
			// text is returned untrimmed, including surrounding spaces.
			if ( (retVal.trim().length() == 0) || (retVal.equalsIgnoreCase(defaultMountPoint) ))
				retVal = null;
		}
		return retVal;
	}
	
	/**
	 * Updates the wizard button states from the entered values.
	 */
	public void validateButtons()
	{
		// In every branch, non-empty required text sets Next and Finish to 4 with toggles 1, and
		// empty text sets them to 5 with toggles 0. The 2010 mode 7 branch requires both the data
		// list and the client text. The 2010 mode 8 branch checks only the data list and sets Prev
		// to 4 instead of 2. Any other mode with is2010 true changes only Skip and Cancel.
		if(is2010 == false)
		{
			if (hpdataListField != null && !hpdataListField.getText().equals("") ) 
			{
				enclosingWizard.setNextButtonFlag((short)4);
				enclosingWizard.changeToggleButtonFlag((short)2, (short)1);
				
				enclosingWizard.setFinishButtonFlag((short)4);
				enclosingWizard.changeToggleButtonFlag((short)4, (short)1);	
			}
			else 
			{
				enclosingWizard.setNextButtonFlag((short)5);
				enclosingWizard.changeToggleButtonFlag((short)2, (short)0);
				
				enclosingWizard.setFinishButtonFlag((short)5);
				enclosingWizard.changeToggleButtonFlag((short)4, (short)0);	
			}
			
			enclosingWizard.setPrevButtonFlag((short)2);
		}
		else if((is2010 == true) && (mode == 7) )
		{
			if ((hpdataListField != null && !hpdataListField.getText().equals("")) && 
				(dpClientField != null && !dpClientField.getText().equals("")) ) 
			{
				enclosingWizard.setNextButtonFlag((short)4);
				enclosingWizard.changeToggleButtonFlag((short)2, (short)1);
				
				enclosingWizard.setFinishButtonFlag((short)4);
				enclosingWizard.changeToggleButtonFlag((short)4, (short)1);	
			}
			else 
			{
				enclosingWizard.setNextButtonFlag((short)5);
				enclosingWizard.changeToggleButtonFlag((short)2, (short)0);
				
				enclosingWizard.setFinishButtonFlag((short)5);
				enclosingWizard.changeToggleButtonFlag((short)4, (short)0);	
			}
			
			enclosingWizard.setPrevButtonFlag((short)2);
			enclosingWizard.setOkButtonFlag((short)2);
		}
		else if ((is2010 == true) && (mode == 8) )
		{
			if (hpdataListField != null && !hpdataListField.getText().equals("") ) 
			{
				enclosingWizard.setNextButtonFlag((short)4);
				enclosingWizard.changeToggleButtonFlag((short)2, (short)1);
				
				enclosingWizard.setFinishButtonFlag((short)4);
				enclosingWizard.changeToggleButtonFlag((short)4, (short)1);	
			}
			else 
			{
				enclosingWizard.setNextButtonFlag((short)5);
				enclosingWizard.changeToggleButtonFlag((short)2, (short)0);
				
				enclosingWizard.setFinishButtonFlag((short)5);
				enclosingWizard.changeToggleButtonFlag((short)4, (short)0);	
			}
			
			enclosingWizard.setPrevButtonFlag((short)4);
			enclosingWizard.setOkButtonFlag((short)2);
			
		}
		
		enclosingWizard.setSkipButtonFlag((short)2);
		enclosingWizard.setCancelButtonFlag((short)1);
		
	}
	
	/**
	 * Returns the editor text, which may be a typed name that is not in the list.
	 */
	public String getDataListName()
	{
		 return hpdataListField.getText();	
	}
	
	public void requestFocus()
	{
		// The client field gets focus directly. The combo's focus request is posted to the event
		// queue, so it runs after events already queued.
		if(dpClientField != null)
			dpClientField.requestFocusInWindow();
		else if (hpdataListCombo != null) 
		{
			SwingUtilities.invokeLater(new Runnable() 
			{
	            public void run() 
	            {
	            	hpdataListCombo.requestFocusInWindow();
	            }
			});	
		}
	}
	
	
	public String  getDPClient()
	{
	  // Text of the client field, created only in mode 7 and initially set to defVServer.
	  return dpClientField.getText();	
	}

}
