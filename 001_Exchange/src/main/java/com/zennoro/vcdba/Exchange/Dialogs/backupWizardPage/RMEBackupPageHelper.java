package com.zennoro.vcdba.Exchange.Dialogs.backupWizardPage;

import com.zennoro.vcdba.Exchange.vcdbaExBaseNode;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class does the initialization and display of the backup vendor
 * panes when the wizard launches, depending on which are installed.
 */

public class RMEBackupPageHelper
{
	/**
	 * One panel per vendor for the whole program. Each stays null unless its product was found
	 * installed when initializeBackupPanes ran, and a later call replaces them.
	 */
	private static RMENBUBackupPanel		nbuPanel		= null;
	private static RMEDPBackupPanel		dpBackupPanel		= null;
	private static RMEBEBackupPanel		beBackupPanel = null;

	//vendor types supported
	public static final int VENDOR_TYPE_NBU			= 1; //netbackup
	public static final int VENDOR_TYPE_DP			= 2; //data protector
	public static final int VENDOR_TYPE_BE			= 3; //backup exec

	/**This method initializes the backup panes.
	 * @param parentPanel an instance of the parent pane
	 * @param gridBagLayout the resize layout initially being used by parent
	 * @param gbc the GridBagConstraints instance initially being used by parent
	 * @param bkupMain the backup wizard main instance passed to the panes
	 */
	public static void initializeBackupPanes(backupPage parentPanel,
						GridBagLayout gridBagLayout,
						GridBagConstraints gbc,backupMain bkupMain)
	{
		if (vcdbaExBaseNode.IsNBUInstalled)
		{
			nbuPanel = new RMENBUBackupPanel(parentPanel,bkupMain);
			// All panels get the same constraints; displayBackupPane decides which one is shown.
			gridBagLayout.setConstraints(nbuPanel, gbc);
			parentPanel.add(nbuPanel);
		}

		if (vcdbaExBaseNode.IsHPDataProtectorInstalled)
		{
			dpBackupPanel = new RMEDPBackupPanel(parentPanel,bkupMain);
			gridBagLayout.setConstraints(dpBackupPanel, gbc);
			parentPanel.add(dpBackupPanel);
		}

		if (vcdbaExBaseNode.isBackupExecInstalled())
		{
			beBackupPanel = new RMEBEBackupPanel(parentPanel,bkupMain);
			gridBagLayout.setConstraints(beBackupPanel, gbc);
			parentPanel.add(beBackupPanel);						
		}
	}

	/**This method handles visibility aspects of the different panes
	 * that are used by the backup wizard.
	 * @param vendorFlag the integer flag telling which pane to display
	 */
	public static void displayBackupPane(int vendorFlag)
	{
		// The requested vendor's panel must already exist, while the others may be null. An
		// unknown flag changes nothing.
		if(vendorFlag == VENDOR_TYPE_NBU)
		{
			nbuPanel.setVisible(true);
			nbuPanel.validateButtons();

			if(dpBackupPanel != null)
				dpBackupPanel.setVisible(false);

			if(beBackupPanel != null)
				beBackupPanel.setVisible(false);
		}
		else if(vendorFlag == VENDOR_TYPE_DP)
		{
			dpBackupPanel.setVisible(true);
			dpBackupPanel.validateButtons();

			if(nbuPanel != null)
				nbuPanel.setVisible(false);

			if(beBackupPanel != null)
				beBackupPanel.setVisible(false);
		}
		else if (vendorFlag == VENDOR_TYPE_BE)
		{
			beBackupPanel.setVisible(true);
			beBackupPanel.validateButtons();

			if(nbuPanel != null)
				nbuPanel.setVisible(false);

			if(dpBackupPanel != null)
				dpBackupPanel.setVisible(false);
		}
	}

	/**This method validates the buttons on the backup wizard
	 * depending on the pane that is being displayed
	 */
	public static void validateButtons(String titleStr)
	{
		// titleStr must be non-null. It is compared ignoring case with the localized tab titles,
		// and no match does nothing.
		if(titleStr.equalsIgnoreCase(vcdbaRes.getLS("TIT.WZ_NETBACKUP_TAB", vcdbaExModulers.rb)))
			nbuPanel.validateButtons();
		else if(titleStr.equalsIgnoreCase(vcdbaRes.getLS("TIT.WZ_DATAPROTECTOR_TAB", vcdbaExModulers.rb)))
			dpBackupPanel.validateButtons();
		else if (titleStr.equalsIgnoreCase(vcdbaRes.getLS("TIT.WZ_BACKUP_EXEC_TAB", vcdbaExModulers.rb)))
			beBackupPanel.validateButtons();
	}

	/**This method returns the panel of the given vendor type.
	 */
	public static JPanel getVendorSpecificPanel(int vendorFlag)
	{		if(vendorFlag == 1)
			return nbuPanel;
		else if(vendorFlag == 2)
			return dpBackupPanel;
		else if (vendorFlag ==3)
			return beBackupPanel;
		else
			return null;
	}

	/**
	 * This method will allow the use of resizeable layout when
	 * creating the components on the fly.
	 *
	 * @param labels
	 *            An array of JLabel objects.
	 * @param components
	 *            An array of Component objects.
	 * @param gridBagLayout
	 *            The current resizeable grid bag layout.
	 * @param container
	 *            The container object that is being used by the layout.
	 */
	public static void addLabelTextRows(JLabel[] labels,
									Component[] components,
									GridBagLayout gridBagLayout,
									Container container) {
		// One constraints object is reused, and every field it changes is reset for each label and
		// component. components must have at least as many entries as labels.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		int numLabels = labels.length;

		// Add the label and text rows.
		for (int i = 0; i < numLabels; i++) {
			// RELATIVE puts the label in the next-to-last cell and REMAINDER ends the row, giving
			// one label and field pair per row. Only the field takes extra width.
			gbc.gridwidth = GridBagConstraints.RELATIVE;
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 0;
			gridBagLayout.setConstraints(labels[i], gbc);
			container.add(labels[i]);

			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1.0;
			gridBagLayout.setConstraints(components[i], gbc);
			container.add(components[i]);

		}

	}
	/**
	 * Requests focus on the appropriate input component based on the
	 * current backup vendor panel being displayed to the user.
	 */
	public static void requestFocus()
	{
		// Panels are checked in NBU, DP, BE order, and the first visible one gets focus.
		if (nbuPanel != null && nbuPanel.isVisible())
			nbuPanel.requestFocus();
		else if (dpBackupPanel != null && dpBackupPanel.isVisible())
			dpBackupPanel.requestFocus();
		else if (beBackupPanel != null && beBackupPanel.isVisible())
			beBackupPanel.requestFocus();
	}
}
