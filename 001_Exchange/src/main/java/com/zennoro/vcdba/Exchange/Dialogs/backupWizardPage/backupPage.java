/*
 * Builds the first page of a backup wizard. It shows the backup's name and time, taken from the
 * selected tree node or set to "<Auto Create>" placeholders, and a combo box that lists only the
 * installed backup vendors. The vendor-specific panes are created and switched by
 * RMEBackupPageHelper, and there are two option checkboxes that appear only for auto-created
 * backups. The combo selection decides which pane is displayed. The mount point and client getters
 * read the pane for the selected vendor, while the other getters always read one fixed pane
 * number. The constructor must set the node-derived fields before it calls initComponents, which
 * reads them.
 */
package com.zennoro.vcdba.Exchange.Dialogs.backupWizardPage;

import com.zennoro.vcdba.Exchange.vcdbaExBaseNode;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.Exchange.vcdba_Native;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * backupPage class.
 * <p>
 * Page of the Backup Wizard for choosing the backup vendor and options.
 * </p>
 */
public class backupPage extends wzPageAdapter implements ActionListener {

	/**
	 * Default page id that the two-argument constructor passes on.
	 */
	public static String PAGE_ID = "Page 1";
	private String m_vbkupNameStr = null;
	private String m_vbkupTimeStr = null;
	/**
	 * Kept in sync with rmvcAfterBackupBox by its listener and forced to false when the backup is
	 * not auto-created.
	 */
	private boolean rmvcAfterBackupFlag = false;
	private JCheckBox rmvcAfterBackupBox = null;
	private JCheckBox deferBackupBox = null;
	private vcdba_Native _native = null;
	/**
	 * Backup mode: 2 and 3 choose other title and description texts, and 8 together with is2010
	 * lets wzShow enable or disable the defer checkbox.
	 */
	private int _mode = 0;
	private boolean deferBackupFlag = false;
	private String defVServer = null;
	private boolean isMounted = false;
	/**
	 * Set when the hidden "exch version" attribute parses to 14 or more; for example, "14" gives
	 * true and "8" gives false.
	 */
	private boolean is2010 = false;
	/**
	 * True whenever the node is not a "virtual copy timestamp node", which is the same case as the
	 * auto-create placeholders.
	 */
	private boolean isOneClickBackup = false;
	private backupMain bkupMain = null;
	
	TPDtreeLeafNode nodeObject = null;
	
	JPanel vendorPane = null;
	private JComboBox vendorCombo = null;

	/**
	 * Constructs a <code>backupPage</code>
	 * 
	 * @param curNode the current/active node on the explorer
	 * @param mode    the backup mode
	 * 
	 */
	public backupPage(DefaultMutableTreeNode curNode, int mode) {
		// Passes a null defVServer and a null backupMain, so the mode-8 branch in wzShow is
		// skipped and the helper gets a null backupMain.
		this(curNode, mode, null, PAGE_ID, null);
	}

	/**
	 * Constructs a <code>backupPage</code>
	 * 
	 * @param curNode
	 *            the current/active node on the explorer
	 * @param mode
	 *            the backup mode
	 * 
	 * @param defVServer
	 *            Initial Virtual Server
	 * 
	 * @param pageId
	 *            Page Id
	 * 
	 */
	public backupPage(DefaultMutableTreeNode curNode, int mode, String defVServer, String pageId, backupMain bkup) {
		super(null, null);
		
		bkupMain = bkup;

		this.defVServer = defVServer;
		
		// The same user object is read as both node types, so it must be a TPDtreeLeafNode or the
		// cast throws ClassCastException.
		TPDtreeNode baseNode = (TPDtreeNode) curNode.getUserObject();
		nodeObject = (TPDtreeLeafNode) curNode.getUserObject();
		
		String szGen= (String) baseNode.getHidObjAttValue("exch version");
		// Text that is not a number makes parseInt throw NumberFormatException out of the
		// constructor; a missing attribute leaves is2010 false.
		if (szGen!=null && Integer.parseInt(szGen)>=14) is2010=true;

		if (baseNode.getSignature().equals("virtual copy timestamp node")) {
			
			// The visible timestamp column becomes the time string, and the hidden "timestamp"
			// attribute becomes the name string.
			m_vbkupTimeStr= (String) baseNode.getObjectAttributeValue(vcdbaRes.getLS("TBL.COL_VC_TIMESTAMPS", vcdbaExModulers.rb));
			m_vbkupNameStr= (String) baseNode.getHidObjAttValue("timestamp");
			
			// The first child whose status column equals exactly "Mounted" sets isMounted and ends
			// the scan; children with a null status are skipped.
			for (int i = 0; i < baseNode.getChildrenCount(); i++) {
				TPDtreeLeafNode cNode = (TPDtreeLeafNode) baseNode.getChildAt(i);
				String vcStatus = (String) cNode.getObjectAttributeValue(vcdbaRes.getLS("TBL.COL_VC_STATUS", vcdbaExModulers.rb));

				if (vcStatus != null && vcStatus.equals("Mounted")) {
					isMounted = true;
					break;
				}
			}
		} else {
			// These literals matter later, because initComponents compares the time string with
			// "<Auto Create>" to decide whether the options are shown.
			m_vbkupNameStr = "<Auto Create>";
			m_vbkupTimeStr = "<Auto Create>";
			isOneClickBackup = true;
		}
		_mode = mode;

		// Must run after the name, time and bkupMain fields are set, since the form reads them.
		initComponents();

		setCurrentPageID(pageId);

		String szTitle = vcdbaRes.getLS("LB.WZ_BKUP_DESC_TITLE_PAGE1", vcdbaExModulers.rb);
		String szDesc = vcdbaRes.getLS("LB.WZ_BKUP_DESC_DESC_PAGE1", vcdbaExModulers.rb);

		// Any mode other than 2 or 3 keeps the page-one title and description.
		if (_mode == 2) {
			szTitle = vcdbaRes.getLS("LB.WZ_BKUP_DESC_TITLE_ACTIVE", vcdbaExModulers.rb);
			szDesc = vcdbaRes.getLS("LB.WZ_BKUP_DESC_DESC_ACTIVE", vcdbaExModulers.rb);
		}
		if (_mode == 3) {
			szTitle = vcdbaRes.getLS("LB.WZ_BKUP_DESC_TITLE_PASSIVE", vcdbaExModulers.rb);
			szDesc = vcdbaRes.getLS("LB.WZ_BKUP_DESC_DESC_PASSIVE", vcdbaExModulers.rb);
		}

		setDescriptionTitle(szTitle);
		setDescription(szDesc);

	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 * 
	 */
	protected void initComponents() {

		// One GridBagLayout instance lays out both this page and the inner panel b1.
		final GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		this.setLayout(gbl);

		JPanel b1 = new JPanel();
		b1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		b1.setLayout(gbl);

		JLabel l1 = new JLabel(vcdbaRes.getLS("LB.WZ_BKUP_VBKUP_NAME", vcdbaExModulers.rb) + "   "); //$NON-NLS-1$
		JTextField tf1 = new JTextField(m_vbkupNameStr);
		tf1.setEditable(false);

		JLabel l2 = new JLabel(vcdbaRes.getLS("LB.WZ_BKUP_VBKUP_TIME", vcdbaExModulers.rb) + "   "); //$NON-NLS-1$
		JTextField tf2 = new JTextField(m_vbkupTimeStr);
		tf2.setEditable(false);

		JLabel l3 = new JLabel(vcdbaRes.getLS("LB.WZ_VENDOR_TYPE", vcdbaExModulers.rb) + "   "); //$NON-NLS-1$
		vendorCombo = new JComboBox();
		// These flags give a fixed priority: the first installed vendor, in the order pane 1, 2,
		// 3, is preselected; if only vendors 2 and 3 are installed, vendor 2 is selected and
		// dpSelected becomes true.
		boolean nbuSelected = false;
		boolean dpSelected = false;
		
		if (vcdbaExBaseNode.IsNBUInstalled) {
			
			vendorCombo.addItem(vcdbaRes.getLS("TIT.WZ_NETBACKUP_TAB", vcdbaExModulers.rb));

			vendorCombo.setSelectedItem(vcdbaRes.getLS("TIT.WZ_NETBACKUP_TAB", vcdbaExModulers.rb));
			nbuSelected=true;
		}

		if (vcdbaExBaseNode.IsHPDataProtectorInstalled) {
			vendorCombo.addItem(vcdbaRes.getLS("TIT.WZ_DATAPROTECTOR_TAB", vcdbaExModulers.rb));

			if (!nbuSelected) {
				vendorCombo.setSelectedItem(vcdbaRes.getLS("TIT.WZ_DATAPROTECTOR_TAB", vcdbaExModulers.rb));
				dpSelected=true;
			}
		}
		
		if (vcdbaExBaseNode.isBackupExecInstalled()) {
			vendorCombo.addItem(vcdbaRes.getLS("TIT.WZ_BACKUP_EXEC_TAB", vcdbaExModulers.rb));
			
			if (!nbuSelected && !dpSelected) {
				vendorCombo.setSelectedItem(vcdbaRes.getLS("TIT.WZ_BACKUP_EXEC_TAB", vcdbaExModulers.rb));
			}
		}

		vendorCombo.setActionCommand("vendortype");
		// The listener is added after the items are added and selected, so filling the combo fires
		// no actionPerformed during construction.
		vendorCombo.addActionListener(this);

		// The helper places the three label/field rows (name, time, vendor) into b1.
		RMEBackupPageHelper.addLabelTextRows(new JLabel[] { l1, l2, l3 }, new JComponent[] { tf1, tf2, vendorCombo }, gbl, b1);

		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 10));
		p.add(b1, BorderLayout.SOUTH);

		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		// Row 0 holds the name, time and vendor panel.
		gbc.gridy = 0;
		gbl.setConstraints(p, gbc);
		this.add(p);

		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		// These row-1 constraints are passed to the helper, which places the vendor panes.
		gbc.gridy = 1;

		/* Initialize the details */
		RMEBackupPageHelper.initializeBackupPanes(this, gbl, gbc, bkupMain);

		/* now determine the vendor panel to be shown */
		if (vcdbaExBaseNode.IsNBUInstalled) {
			// Uses the same priority as the combo preselection, so the displayed pane matches the
			// selected label; if no vendor is installed, no pane is displayed and the combo stays
			// empty.
			RMEBackupPageHelper.displayBackupPane(1);
		}

		if (vcdbaExBaseNode.IsHPDataProtectorInstalled && !nbuSelected) {
			RMEBackupPageHelper.displayBackupPane(2);
		}
		
		if (vcdbaExBaseNode.isBackupExecInstalled() && !nbuSelected && !dpSelected) {
			RMEBackupPageHelper.displayBackupPane(3);
		}

		rmvcAfterBackupBox = new JCheckBox(vcdbaRes.getLS("RBL.WZ_CONFIG_RMVC", vcdbaExModulers.rb));
		rmvcAfterBackupBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent me) {
				// Mirrors the checkbox into the flag on every click.
				rmvcAfterBackupFlag = rmvcAfterBackupBox.isSelected();
			}

		});

		deferBackupBox = new JCheckBox(vcdbaRes.getLS("RBL.WZ_CONFIG_DEFER", vcdbaExModulers.rb));
		deferBackupBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent me) {
				deferBackupFlag = deferBackupBox.isSelected();
			}

		});

		/* These options are only offered for an auto-created backup */
		if (m_vbkupTimeStr.equals("<Auto Create>")) {
			rmvcAfterBackupBox.setVisible(true);
			rmvcAfterBackupBox.setEnabled(true);
			
			if (deferBackupBox!=null) {
				deferBackupBox.setVisible(true);
				deferBackupBox.setEnabled(true);
			}
		} else {
			// A backup that is not auto-created clears both flags and hides and disables both
			// boxes, so getDeferFlag returns false for it.
			rmvcAfterBackupFlag = false;
			rmvcAfterBackupBox.setVisible(false);
			rmvcAfterBackupBox.setEnabled(false);

			deferBackupFlag = false;
			
			if (deferBackupBox!=null) {
				deferBackupBox.setVisible(false);
				deferBackupBox.setEnabled(false);
			}
		}
		rmvcAfterBackupBox.setSelected(rmvcAfterBackupFlag);
		
		if (deferBackupBox!=null) deferBackupBox.setSelected(rmvcAfterBackupFlag);

		JPanel ddPanel = new JPanel();
		// Two rows, one for each option checkbox.
		ddPanel.setLayout(new GridLayout(2, 1));
		ddPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		ddPanel.add(rmvcAfterBackupBox);
		if (deferBackupBox!=null) ddPanel.add(deferBackupBox);

		/* If it's not auto make it invisible */
		if (m_vbkupTimeStr.equals("<Auto Create>"))
			ddPanel.setVisible(true);
		else
			ddPanel.setVisible(false);

		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		// Row 2 holds the options panel under the vendor panes.
		gbc.gridy = 2;
		gbl.setConstraints(ddPanel, gbc);
		this.add(ddPanel);

		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

	}

	/**
	 * Finish processing
	 * 
	 */
	public void wzFinish() {
		try {
			// If NumberFormatException is raised, wzDestroy is called again with false.
			wzDestroy(true);
		} catch (NumberFormatException ne) {
			wzDestroy(false);
		}
	}

	/**
	 * Next processing.
	 * 
	 */
	public String wzNext() {
		// Enlarges the wizard to 750x500 before moving on; wzPrevious shrinks it back to 650x400
		// only when returning to "buCreatepageID".
		getOwnerWizard().setSize(750, 500);
		return getNextPageID();
	}

	public String wzPrevious() {
		String prevPageID = getPrevPageID();
		if (null != prevPageID) {
			if (prevPageID.equals("buCreatepageID")) { //$NON-NLS-1$
				getOwnerWizard().setSize(650, 400);
			}
		}
		return prevPageID;
	}

	public void wzShow() {
		
		// Only when is2010 is set, mode is 8 and a backupMain exists: the defer box is disabled
		// when the log is not truncated and validation is skipped, and enabled in every other
		// case.
		if (is2010 && _mode==8) {
			if (bkupMain!=null) {
				if (!bkupMain.isTruncateLog()) {
					if (bkupMain.skipValidate()) {
						deferBackupBox.setEnabled(false);
					} else {
						deferBackupBox.setEnabled(true);
					}
				} else {
					deferBackupBox.setEnabled(true);
				}
			}
		}

		// The helper refreshes the wizard buttons for the currently selected vendor label.
		RMEBackupPageHelper.validateButtons(getVendorType());

		RMEBackupPageHelper.requestFocus();
	}

	/* Action listener for this Class. */
	public void actionPerformed(ActionEvent ae) {
		// Reacts only to the combo's command; the selected label is compared, ignoring case, with
		// each localized vendor title, and a label that matches none leaves the current pane
		// unchanged.
		if (ae.getActionCommand().endsWith("vendortype")) { //$NON-NLS-1$
			if (getVendorType().equalsIgnoreCase(vcdbaRes.getLS("TIT.WZ_NETBACKUP_TAB", vcdbaExModulers.rb))) //$NON-NLS-1$
				RMEBackupPageHelper.displayBackupPane(1);
			else if (getVendorType().equalsIgnoreCase(vcdbaRes.getLS("TIT.WZ_DATAPROTECTOR_TAB", vcdbaExModulers.rb))) //$NON-NLS-1$
				RMEBackupPageHelper.displayBackupPane(2);
			else if (getVendorType().equalsIgnoreCase(vcdbaRes.getLS("TIT.WZ_BACKUP_EXEC_TAB", vcdbaExModulers.rb))) //$NON-NLS-1$
				RMEBackupPageHelper.displayBackupPane(3);
			// Rechecks the buttons for the new vendor after switching panes.
			validateButtons();
			RMEBackupPageHelper.requestFocus();
		}
	}

	public String getMasterSrvrName() {
		// Always reads pane 1, whatever vendor is selected.
		RMENBUBackupPanel nbuRP = (RMENBUBackupPanel) RMEBackupPageHelper.getVendorSpecificPanel(1);
		return nbuRP.getMasterSrvrName();
	}

	public String getPolicyName() {
		RMENBUBackupPanel nbuRP = (RMENBUBackupPanel) RMEBackupPageHelper.getVendorSpecificPanel(1);
		return nbuRP.getPolicyName();
	}

	public String getFullScheduleName() {
		RMENBUBackupPanel nbuRP = (RMENBUBackupPanel) RMEBackupPageHelper.getVendorSpecificPanel(1);
		return nbuRP.getFullScheduleName();
	}

	public String getMountPoint() {
		/* Find out the selected vendor and then get the mount point */
		if (getVendorType().equalsIgnoreCase(vcdbaRes.getLS("TIT.WZ_NETBACKUP_TAB", vcdbaExModulers.rb))) {
			RMENBUBackupPanel nbuRP = (RMENBUBackupPanel) RMEBackupPageHelper.getVendorSpecificPanel(1);
			return nbuRP.getMountPoint();
		} else if (getVendorType().equalsIgnoreCase(vcdbaRes.getLS("TIT.WZ_DATAPROTECTOR_TAB", vcdbaExModulers.rb))) {
			RMEDPBackupPanel dpRP = (RMEDPBackupPanel) RMEBackupPageHelper.getVendorSpecificPanel(2);
			return dpRP.getMountPoint();
		} else {
			RMEBEBackupPanel beRP = (RMEBEBackupPanel) RMEBackupPageHelper.getVendorSpecificPanel(3);
			return beRP.getMountPoint();
		}

	}

	public boolean getrmvcFlag() {
		// Reads the checkbox itself rather than rmvcAfterBackupFlag.
		return (rmvcAfterBackupBox.isSelected());
	}
	
	public boolean getDeferFlag() {
		if (deferBackupBox!=null) {
			// A disabled box gives false even when it is checked, which is how the wzShow rule
			// takes effect.
			if (deferBackupBox.isEnabled()) return (deferBackupBox.isSelected());
			else return false;
		} else return false;
	}

	public String getNBUClient() {
		if (getVendorType().equalsIgnoreCase(vcdbaRes.getLS("TIT.WZ_NETBACKUP_TAB", vcdbaExModulers.rb))) {
			RMENBUBackupPanel nbuRP = (RMENBUBackupPanel) RMEBackupPageHelper.getVendorSpecificPanel(1);
			return nbuRP.getNBUClient();
		} else if (getVendorType().equalsIgnoreCase(vcdbaRes.getLS("TIT.WZ_DATAPROTECTOR_TAB", vcdbaExModulers.rb))) {
			RMEDPBackupPanel dp = (RMEDPBackupPanel) RMEBackupPageHelper.getVendorSpecificPanel(2);
			return dp.getDPClient();
		} else {
			RMEBEBackupPanel be = (RMEBEBackupPanel) RMEBackupPageHelper.getVendorSpecificPanel(3);
			return be.getBackupExecClient();
		}
	}

	public void validateButtons() {
		RMEBackupPageHelper.validateButtons(getVendorType());
	}

	public String getDataListName() {
		// Always reads pane 2, whatever vendor is selected.
		RMEDPBackupPanel dpRP = (RMEDPBackupPanel) RMEBackupPageHelper.getVendorSpecificPanel(2);
		return dpRP.getDataListName();
	}

	public String getVendorType() {
		// With no installed vendor the selected index is -1, and getItemAt then returns null.
		return (String) vendorCombo.getItemAt(vendorCombo.getSelectedIndex());
	}

	public void changeToggleButtonFlag(short btnId, short onOffType) {
		// These button-flag methods delegate unchanged to wzPageAdapter.
		super.changeToggleButtonFlag(btnId, onOffType);
	}

	public void setNextButtonFlag(short onOffType) {
		super.setNextButtonFlag(onOffType);
	}

	public void setFinishButtonFlag(short onOffType) {
		super.setFinishButtonFlag(onOffType);
	}

	protected void setPrevButtonFlag(short onOffType) {
		super.setPrevButtonFlag(onOffType);
	}

	public void setOkButtonFlag(short onOffType) {
		super.setOkButtonFlag(onOffType);
	}

	public void setSkipButtonFlag(short onOffType) {
		super.setSkipButtonFlag(onOffType);
	}

	public void setCancelButtonFlag(short onOffType) {
		super.setCancelButtonFlag(onOffType);
	}

	public boolean isMounted() {
		return isMounted;
	}

	public boolean isIs2010() {
		return is2010;
	}

	public boolean isOneClickBackup() {
		return isOneClickBackup;
	}

	public int getMode() {
		return _mode;
	}

	public String getDefVServer() {
		return defVServer;
	}

	public String getMediaServerName() {
		// Always reads pane 3, as does getStorageDeviceName.
		RMEBEBackupPanel beRP = (RMEBEBackupPanel) RMEBackupPageHelper.getVendorSpecificPanel(3);
		return beRP.getMediaServerName();
	}

	public String getStorageDeviceName() {
		RMEBEBackupPanel beRP = (RMEBEBackupPanel) RMEBackupPageHelper.getVendorSpecificPanel(3);
		return beRP.getStorageDeviceName();
	}

}
