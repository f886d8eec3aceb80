/*
 * A wizard page where the user types a target server, fetches that server's virtual-copy policy
 * for the selected tree node, and then edits expiration and retention times within that policy.
 * Typing in the server field runs createVCRCToggle, which enables the fetch button and the Next
 * and Finish flags. Pressing the fetch button runs readPolicy, which fills the policy fields from
 * a map, and then buildComponents, which rebuilds the policy panel from those fields. The public
 * getters expose the entered values in hours or as strings such as "12h". Both wzNext and wzFinish
 * go through validateUserInput before leaving the page.
 */
package com.zennoro.vcdba.Exchange.Dialogs.createVBRCWizardPage;

import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.common.TPDNumberField;
import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.component.expirePanel;
import com.zennoro.vcdba.console.component.numericPanel;
import com.zennoro.vcdba.console.component.retentionPanel;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Acts as its own listener: DocumentListener for the server, expiration and retention text fields,
 * and ActionListener for the fetch button, both check boxes and both unit combos, dispatched by
 * action command in actionPerformed.
 */
public class createVCRCPage extends wzPageAdapter implements DocumentListener,
		ActionListener {

	/**
	 * Tree node given to the constructor; its user object must be a TPDtreeLeafNode, and the node
	 * is passed to exTreeUtility.getTargetServerPolicy when a policy is fetched.
	 */
	private DefaultMutableTreeNode node = null;

	private TPDtreeLeafNode nodeObject = null;

	private JTextField targetServerField = null;
	
	private JButton checkPolicyButton = null;

	public static final String PAGE_ID = "Page 1"; //$NON-NLS-1$

	private String serverName = null;

	private String sgName = null;

	private String targetServer = null;

	/**
	 * Set by the constructor when the node's "exch version" attribute is 14 or more; it decides
	 * how serverName is filled and how the border title names the database.
	 */
	boolean is2010 = false;

	private JPanel policyPanel = null;

	private JPanel policySubPanel = null;

	/**
	 * These policy values are reset to zero or false at the start of every readPolicy call, filled
	 * from the returned map, and read by buildComponents, isNumeric, isVirtualLockSupported and
	 * getMaxVC.
	 */
	private boolean rmvcFlag = false;

	private int maxVCs = 0;

	private int expirationTime = 0;

	private int retentionTime = 0;

	/**
	 * Unit letter taken from the policy string; 'd' or 'D' selects days, and any other character
	 * selects hours.
	 */
	private char expiryType;

	private char retentionType;

	expirePanel exp = null;

	numericPanel num = null;

	retentionPanel retentionPanel = null;

	/**
	 * Left null when the fetched policy has no expiration time, so every use of it checks for null
	 * before calling isSelected.
	 */
	private JCheckBox expiryTimeCB = null;

	private TPDNumberField expireField = null;

	private JComboBox expireCombo = null;

	private JLabel expireLabel = null;

	private JCheckBox retentionTimeCB = null;

	private TPDNumberField retentionTextField = null;

	private JComboBox retentCombo = null;

	private JLabel retentionLabel = null;

	private JCheckBox rmOldVC = null;

	private JLabel maxvcLabel = null;

	private TPDNumberField maxvcField = null;

	private boolean bRemove = false;

	/**
	 * Reads the group name from the node's user object and picks the server name before the UI is
	 * built, because buildRCVCPanel uses both in its border title.
	 */
	public createVCRCPage(createVBRCMain wizard, DefaultMutableTreeNode node) {
		super(null, null);
		this.node = node;
		nodeObject = (TPDtreeLeafNode) node.getUserObject();
		sgName = nodeObject.getObjectName();
		
		String exchangeVersion = (String)nodeObject.getHidObjAttValue("exch version");
		// A non-null version that is not a whole number makes Integer.parseInt throw, so the
		// constructor fails.
		if( exchangeVersion != null && Integer.parseInt( exchangeVersion) >= 14){
			is2010 = true;
			// The server name comes from the user object of the parent tree node, which must be a
			// TPDtreeNode.
			serverName = ((TPDtreeNode) ((DefaultMutableTreeNode) node
					.getParent()).getUserObject()).getObjectName();
		}else{
			serverName = "";
		}
		setCurrentPageID(PAGE_ID);
		setDescriptionTitle(vcdbaRes.getLS("LB.WZ_CREATE_RCVC_DESC",vcdbaExModulers.rb)); //$NON-NLS-1$
		buildRCVCPanel();

	}
	
	/**
	 * Build the UI panel
	 * 
	 */
	private void buildRCVCPanel() {

		this.setLayout(new BorderLayout());

		JLabel targetServerLabel = new JLabel(vcdbaRes.getLS("LB.CREATE_RCVC_TARGET", vcdbaExModulers.rb) + " ");
		targetServerField = new JTextField(20);
		// Every insert or removal in the server field runs createVCRCToggle, which keeps the fetch
		// button and the wizard buttons in step with the text.
		targetServerField.getDocument().addDocumentListener(this);
		targetServerLabel.setLabelFor(targetServerField);
		
		checkPolicyButton = new JButton(vcdbaRes.getLS("BT.FETCH_POLICY", vcdbaExModulers.rb) );
		// Starts disabled and is enabled by createVCRCToggle only while the trimmed server text is
		// not empty.
		checkPolicyButton.setEnabled(false);
		checkPolicyButton.addActionListener(this);

		JPanel secondPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		secondPane.add(targetServerLabel);
		// FlowLayout ignores the BorderLayout constraints, so the label, field and button appear
		// left to right in the order they were added.
		secondPane.add(targetServerField, BorderLayout.EAST);
		secondPane.add(checkPolicyButton, BorderLayout.WEST);
		
		// When is2010 is false, the constructor has set serverName to an empty string, so for a
		// group named SG1 the title shows "/SG1".
		String dbName = null;
		if ( is2010 ){
			dbName = sgName;
		}else{
			dbName = serverName+"/"+sgName;
		}
		
		secondPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(vcdbaRes.getLS("TIT.CREATE_RCVC_TITLE_BORDER", vcdbaExModulers.rb) + " [" + dbName + "]"),BorderFactory.createEmptyBorder(10, 10, 20, 10)));
		policyPanel = new JPanel();
		this.add(secondPane, BorderLayout.NORTH);
		this.add(policyPanel, BorderLayout.CENTER);
	}

	/**
	 * Rebuilds the policy area from the values readPolicy stored, and it runs again on each fetch.
	 * It reassigns the check box, combo and text field fields to new widgets and registers this
	 * page as their listener.
	 */
	private void buildComponents() {

		this.setLayout(new BorderLayout());
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();

		// Clears the panel built by any earlier fetch so that a second fetch does not stack a
		// second set of controls.
		policyPanel.removeAll();

		policyPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(vcdbaRes.getLS("TIT.POLICY_INFO_TITLE_BORDER", vcdbaExModulers.rb)), BorderFactory
				.createEmptyBorder(10, 10, 10, 10)));
		policySubPanel = new JPanel();
		GridBagLayout policySubGridBag = new GridBagLayout();
		GridBagConstraints policySubConstraint = new GridBagConstraints();
		policySubPanel.setLayout(policySubGridBag);

		try {
			JPanel expiryPanel = new JPanel();
			JPanel retentPanel = new JPanel();
			// A positive expiration time gets editable expiration controls; otherwise a read-only
			// summary of the maximum copy count and the remove-old flag is shown in row 0 instead.
			if (expirationTime > 0) {
				exp = new expirePanel(policySubPanel);
				expiryPanel = exp.createComponent(false);
				expiryTimeCB = exp.getExpirationCheckBox();
				expiryTimeCB.setActionCommand("expirationCheckAction");
				expiryTimeCB.addActionListener(this);
				expireLabel = exp.getExpireLabel();
				expireCombo = exp.getExpirationCombo();
				expireCombo.setActionCommand("expirationComboAction");
				expireCombo.addActionListener(this);
				expireField = exp.getExpirationValue();
				expireField.getDocument().addDocumentListener(this);

				// Selects the unit item by its localized label, so the combo's item text must
				// match these resource strings exactly.
				if (expiryType == 'd' || expiryType == 'D') {
					expireCombo.setSelectedItem(vcdbaRes.getLS("LB.WZ_EXPIRE_DAYS", vcdbaRes.rb)); //$NON-NLS-1$
					expireLabel.setText(vcdbaRes.getLS("LB.CREATE_EXPIRATION_TIME_IN_DAYS", vcdbaExModulers.rb)); //$NON-NLS-1$
				} else {
					expireCombo.setSelectedItem(vcdbaRes.getLS("LB.WZ_EXPIRE_HOURS", vcdbaRes.rb)); //$NON-NLS-1$
					expireLabel.setText(vcdbaRes.getLS("LB.CREATE_EXPIRATION_TIME_IN_HOURS", vcdbaExModulers.rb)); //$NON-NLS-1$
				}
				// Pre-checks the box and fills in the policy's value, so an unchanged page submits
				// the policy's own expiration.
				expiryTimeCB.setSelected(true);
				expireField.setEnabled(true);
				expireField.setText(String.valueOf(expirationTime));
				if (null != expireField) {
					// Focus is requested later on the event thread, once the newly added
					// components have been laid out.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							expireField.requestFocusInWindow();
						}
					});
				}
				expireCombo.setEnabled(true);
				policySubConstraint.gridx = 0;
				policySubConstraint.gridy = 0;
				policySubConstraint.gridwidth = 2;
				policySubConstraint.anchor = GridBagConstraints.WEST;
				policySubPanel.add(expiryPanel, policySubConstraint);
			} else {
				// Clearing this makes isExpirationSelected return false and getExpirationString
				// return "", and it sends createVCRCToggle down its non-expiration paths.
				expiryTimeCB = null;
				JPanel expiryPanel1 = new JPanel();
				JPanel expiryPanel2 = new JPanel();
				expiryPanel2.setLayout(new BorderLayout());
				GridBagLayout expiryPanelGridBag = new GridBagLayout();
				GridBagConstraints expiryPanelConstraint = new GridBagConstraints();
				expiryPanel1.setLayout(expiryPanelGridBag);
				String bool = "NO";
				JLabel exPanel = new JLabel(
						"   "
								+ vcdbaRes.getLS("LB.WZ_POLICY_MAXVC",vcdbaExModulers.rb) + " : " + String.valueOf(maxVCs) + "                                       "); //$NON-NLS-1$
				expiryPanelConstraint.gridx = 0;
				expiryPanelConstraint.gridy = 0;
				expiryPanelConstraint.gridwidth = 2;
				expiryPanelConstraint.anchor = GridBagConstraints.WEST;
				expiryPanel1.add(exPanel, expiryPanelConstraint);
				// Shown as the text "YES" or "NO" in the summary label, not as a control.
				if (rmvcFlag) {
					bool = "YES";
				}
				exPanel = new JLabel(
						"   "
								+ vcdbaRes.getLS("RBL.WZ_POLICY_RMVC",vcdbaExModulers.rb) + " : " + bool + "                                       "); //$NON-NLS-1$
				expiryPanelConstraint.gridx = 0;
				expiryPanelConstraint.gridy = 1;
				expiryPanelConstraint.gridwidth = GridBagConstraints.REMAINDER;
				expiryPanelConstraint.anchor = GridBagConstraints.WEST;
				expiryPanel1.add(exPanel, expiryPanelConstraint);
				expiryPanel2.add(expiryPanel1);
				policySubConstraint.gridx = 0;
				policySubConstraint.gridy = 0;
				policySubConstraint.gridwidth = 2;
				policySubConstraint.anchor = GridBagConstraints.WEST;
				policySubPanel.add(expiryPanel2, policySubConstraint);
			}

			// The retention controls are built on every fetch, whether or not the policy has a
			// retention time.
			retentionPanel = new retentionPanel(policySubPanel);
			retentPanel = retentionPanel.createComponent(true);
			retentionTimeCB = retentionPanel.getRetentionCheckBox();
			retentionTimeCB.setActionCommand("retentionCheckAction");
			retentionTimeCB.addActionListener(this);
			retentionLabel = retentionPanel.getRetentionLabel();
			retentCombo = retentionPanel.getRetentionCombo();
			retentCombo.setActionCommand("retentionComboAction");
			retentCombo.addActionListener(this);
			retentionTextField = retentionPanel.getRetentionValue();
			retentionTextField.getDocument().addDocumentListener(this);

			if (retentionType == 'd' || retentionType == 'D') {
				retentCombo.setSelectedItem(vcdbaRes.getLS("LB.WZ_RETENT_DAYS", vcdbaRes.rb)); //$NON-NLS-1$
				retentionLabel.setText(vcdbaRes.getLS("LB.CREATE_RETENTION_TIME_IN_DAYS", vcdbaExModulers.rb)); //$NON-NLS-1$
			} else {
				retentCombo.setSelectedItem(vcdbaRes.getLS("LB.WZ_RETENT_HOURS", vcdbaRes.rb)); //$NON-NLS-1$
				retentionLabel.setText(vcdbaRes.getLS("LB.CREATE_RETENTION_TIME_IN_HOURS", vcdbaExModulers.rb)); //$NON-NLS-1$
			}

			// Gives the retention label the expiration label's preferred size so the two rows line
			// up when both are shown.
			if (null != expireLabel && expireLabel.isVisible()){
				retentionLabel.setPreferredSize(new Dimension(expireLabel
						.getPreferredSize()));
			}
			// The field is filled even when the policy value is 0; the box is checked and the
			// field enabled only for a positive value.
			retentionTextField.setText(String.valueOf(retentionTime));
			if (retentionTime > 0) {
				retentionTimeCB.setSelected(true);
				retentionTextField.setEnabled(true);
				// Takes focus only when there is no expiration field to take it first.
				if (expirationTime <= 0 && null != retentionTextField) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							retentionTextField.requestFocusInWindow();
						}
					});
				}
				retentCombo.setEnabled(true);
			}
			policySubConstraint.gridx = 0;
			policySubConstraint.gridy = 1;
			policySubConstraint.gridwidth = 2;
			policySubConstraint.anchor = GridBagConstraints.WEST;
			policySubPanel.add(retentPanel, policySubConstraint);
		} catch (Exception e) {
			vcdbaLog.getInstance().logEx(0, "",
					"Exception occured in createVCRCPage:", e);
		}

		// Placed in row 2, under the expiration or summary row (0) and the retention row (1).
		JLabel noteLabel = new JLabel();
		noteLabel.setText(vcdbaRes.getLS("LB.TIME_CONSTRAINT_NOTE",vcdbaExModulers.rb));
		policySubConstraint.gridx = 0;
		policySubConstraint.gridy = 2;
		policySubConstraint.gridwidth = 2;
		policySubConstraint.anchor = GridBagConstraints.WEST;
		policySubPanel.add(noteLabel,policySubConstraint);

		policySubPanel.repaint();
		policyPanel.add(policySubPanel);
		policyPanel.setVisible(true);
	}

	/**
	 * Returns the entered expiration value.
	 * 
	 * @return the value, 0 when empty, -1 when not a number
	 */
	public int getExpireValue() {
		// The untrimmed text goes to parseInt, so a value with surrounding spaces such as " 5"
		// gives -1, while blank text gives 0.
		String source = null;
		source = expireField.getText();
		try {
			if (expireField != null && expireField.getText().trim().length() != 0) {
				return Integer.parseInt(source);
			} else {
				return 0;
			}
		}
		catch (NumberFormatException e) {
			return -1;
		}
		
	}

	/**
	 * Multiplies by 24 when the combo shows the days label: 3 days gives 72, and a non-numeric
	 * entry (-1) gives -24, which validateUserInput then rejects as negative.
	 */
	public int getExpirationValueInHours() {
		int value = 0;
		int hrsValue = 24;
		if (getExpireType().equalsIgnoreCase(vcdbaRes.getLS("LB.WZ_EXPIRE_DAYS", vcdbaRes.rb))) {
			value = getExpireValue() * hrsValue;
		} else {
			value = getExpireValue();
		}
		return value;
	}
	
	/**
	 * Uses the same conversion as the expiration value: 2 days gives 48 hours, and a value with
	 * any other unit is passed through as hours.
	 */
	public int getRetentionValueInHours() {
		int value = 0;
		int hrsValue = 24;
		if(getRetentionType().equalsIgnoreCase(vcdbaRes.getLS("LB.WZ_RETENT_DAYS",vcdbaRes.rb))){
			value = getRetentionValue() * hrsValue;
		}else{
			value = getRetentionValue();
		}
		return value;
	}

	/**
	 * Returns the selected expiration unit.
	 * 
	 * @return the selected expire type
	 */
	public String getExpireType() {
		// Returns the item at the selected index; callers compare it with the localized days or
		// hours label.
		return (String) expireCombo.getItemAt(expireCombo.getSelectedIndex());
	}

	/**
	 * Returns the entered retention value.
	 * 
	 * @return the value, 0 when empty, -1 when not a number
	 */
	public int getRetentionValue() {
		String source = null;
		source = retentionTextField.getText();
		try {
			if (retentionTextField != null && retentionTextField.getText().trim().length() != 0) {
				return Integer.parseInt(source);
			} else {
				return 0;
			}
		}
		catch (NumberFormatException e) {
			return -1;
		}
		
		
	}

	/**
	 * Returns the selected retention unit.
	 * 
	 * @return the selected retention type
	 */
	public String getRetentionType() {
		// Like getExpireType, reads the item text at the selected index for comparison with the
		// localized retention unit labels.
		return (String) retentCombo.getItemAt(retentCombo.getSelectedIndex());

	}

	/**
	 * Returns "" when there is no expiration box or it is unchecked; otherwise the number plus "h"
	 * when the combo shows the hours label, else plus "d", e.g. 12 hours gives "12h".
	 */
	public String getExpirationString() {
		String exptime = "";
		if (null != expiryTimeCB && expiryTimeCB.isSelected()) {
			if (((String) expireCombo.getSelectedItem()).equalsIgnoreCase(vcdbaRes.getLS("LB.WZ_EXPIRE_HOURS",vcdbaRes.rb))){
				exptime = String.valueOf(getExpireValue()) + "h";
			} else {
				exptime = String.valueOf(getExpireValue()) + "d";
			}
		}
		return exptime;
	}

	/**
	 * Same format as getExpirationString, for retention: 3 days gives "3d", and "" when the
	 * retention box is absent or unchecked.
	 */
	public String getRetentionString() {
		String rettime = "";
		if (null != retentionTimeCB && retentionTimeCB.isSelected()) {
			if (((String) retentCombo.getSelectedItem())
					.equalsIgnoreCase(vcdbaRes.getLS("LB.WZ_RETENT_HOURS",vcdbaRes.rb))) {
				rettime = String.valueOf(getRetentionValue()) + "h";
			} else {
				rettime = String.valueOf(getRetentionValue()) + "d";
			}
		}
		return rettime;
	}

	public int getMaxVC() {
		return maxVCs;
	}

	/**
	 * True exactly when the last fetched policy had no positive expiration time, the same test
	 * that makes buildComponents show the summary instead of expiration controls.
	 */
	public boolean isNumeric() {
		if (expirationTime > 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * Depends only on the fetched policy's retention time, not on whether the user left the
	 * retention box checked.
	 */
	public boolean isVirtualLockSupported() {
		if (retentionTime > 0){
			return true;
		} 
		return false;
		
	}
	
	public boolean isRetentionSelected() {
		if(null != retentionTimeCB && retentionTimeCB.isSelected()){
			return true;
		}else {
			return false;
		}
	}
	
	public boolean isExpirationSelected(){
		if(null != expiryTimeCB && expiryTimeCB.isSelected()){
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Enables or disables the retention inputs to match the box and moves focus to a field that is
	 * still active.
	 */
	private void retentionSelection() {
		if (retentionTimeCB.isSelected()) {
			retentCombo.setEnabled(true);
			retentionTextField.setEnabled(true);
			if (null != retentionTextField) {
				retentionTextField.requestFocusInWindow();
			}
		} else {
			retentCombo.setEnabled(false);
			retentionTextField.setEnabled(false);
			if (null != expiryTimeCB && expiryTimeCB.isSelected()) {
				expireField.requestFocusInWindow();
			}
		}
	}

	/**
	 * The wizard is resized only when there is a previous page to return to.
	 */
	public String wzPrevious() {
		if (null != getPrevPageID()) {
			getOwnerWizard().setSize(500, 400);
		}
		return getPrevPageID();
	}

	public void wzCancel() {
	}

	/**
	 * Sets the initial button flags, then runs createVCRCToggle so that, when the page is shown
	 * again, the flags match whatever text is already entered.
	 */
	public void wzShow() {
		setSkipButtonFlag((short) 2);
		setNextButtonFlag((short) 3); //Disable Next button
		setFinishButtonFlag((short) 3); //Disable Finish button
		setPrevButtonFlag((short) 3); //Disable Previous button
		setCancelButtonFlag((short) 1); // Enable Cancel button
		if ( null != targetServerField ){
			SwingUtilities.invokeLater( new Runnable() {
	            public void run() {
	            	targetServerField.requestFocusInWindow();
	            }
	         });
		}
		createVCRCToggle();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
	 */
	public void changedUpdate(DocumentEvent e) {
		// no implementation
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
	 */
	public void insertUpdate(DocumentEvent e) {
		// Fires for the server, expiration and retention fields alike, because this page is
		// registered on all three documents.
		createVCRCToggle();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
	 */
	public void removeUpdate(DocumentEvent e) {
		createVCRCToggle();
	}
	
	/**
	 * Returns the live text of the field and is read by readPolicy each time a fetch runs.
	 */
	public String getTargetServer(){
		return targetServerField.getText();
	}

	/**
	 * Returning null keeps the wizard on this page when validation fails; on success it widens the
	 * wizard before moving on.
	 */
	public String wzNext() {
		if( validateUserInput() ){
			getOwnerWizard().setSize(750, 500);
			return getNextPageID();
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {

		// The fetch button sets no action command, so Swing reports its text, which is why the
		// command is compared with the same localized label.
		if (e.getActionCommand().equalsIgnoreCase(vcdbaRes.getLS("BT.FETCH_POLICY", vcdbaExModulers.rb))) {
			try {
				vcdbaCommon.displayWaitCursor(getOwnerWizard());
				policyPanel.setVisible(false);
				// On failure the method returns here, leaving policyPanel hidden and skipping both
				// buildComponents and the hideWaitCursor call below.
				if(!readPolicy()) return;
				policyPanel.invalidate();
				buildComponents();
				vcdbaCommon.hideWaitCursor(getOwnerWizard());
			} catch (Exception ex) {
				vcdbaLog.getInstance().logEx(0, "",	"Exception occured in actionPerformed:", ex);
			}
		}
		if (e.getActionCommand().equals("expirationComboAction")) {
			if (getExpireType().equalsIgnoreCase(vcdbaRes.getLS("LB.WZ_EXPIRE_DAYS", vcdbaRes.rb))) {
				expireLabel.setText(vcdbaRes.getLS("LB.CREATE_EXPIRATION_TIME_IN_DAYS", vcdbaExModulers.rb)); //$NON-NLS-1$
			} else {
				expireLabel.setText(vcdbaRes.getLS("LB.CREATE_EXPIRATION_TIME_IN_HOURS", vcdbaExModulers.rb)); //$NON-NLS-1$
			}
		}
		if (e.getActionCommand().equals("retentionComboAction")) {
			if (getRetentionType().equalsIgnoreCase(vcdbaRes.getLS("LB.WZ_RETENT_DAYS", vcdbaRes.rb))) {
				retentionLabel.setText(vcdbaRes.getLS("LB.CREATE_RETENTION_TIME_IN_DAYS", vcdbaExModulers.rb)); //$NON-NLS-1$
			} else {
				retentionLabel.setText(vcdbaRes.getLS("LB.CREATE_RETENTION_TIME_IN_HOURS", vcdbaExModulers.rb)); //$NON-NLS-1$
			}
		}

		// Reacts to the expiration check box: enables or disables the field and combo, moves
		// focus, then recomputes the button flags.
		if (e.getActionCommand().equals("expirationCheckAction")) {
			if (expiryTimeCB.isSelected()) {
				expireField.setEnabled(true);
				if (null != expireField) {
					expireField.requestFocusInWindow();
				}
				expireCombo.setEnabled(true);
			} else {
				expireField.setEnabled(false);
				expireCombo.setEnabled(false);
				if (null != retentionTimeCB && retentionTimeCB.isSelected()
						&& null != retentionTextField) {
					retentionTextField.requestFocusInWindow();
				}
			}
			createVCRCToggle();
		}
		if (e.getActionCommand().equals("retentionCheckAction")) {
			retentionSelection();
			createVCRCToggle();
		}
	}
	
	/**
	 * Asks exTreeUtility for the target server's policy map and copies its known keys into the
	 * policy fields after resetting them. Returns true only if at least one value key was read and
	 * no error key was met; each error key shows a dialog and returns false.
	 */
	private boolean readPolicy(){
		vcdbaLog.getInstance().logMsg(0,"","readPolicy");
		
		HashMap policyMap = exTreeUtility.getTargetServerPolicy(node, getTargetServer());

		Map.Entry item = null;
		String temp = "";
		boolean readPolicy = false;
		retentionTime = 0;
		expirationTime = 0;
		rmvcFlag = false;
		maxVCs = 0;
		
		if(!policyMap.isEmpty()){
			// HashMap iteration order is unspecified, so an error key can be reached after some
			// values were already stored; the method still returns false in that case.
			for (Map.Entry entry : (Set<Map.Entry>) policyMap.entrySet()) {
				item = entry;
				if (String.valueOf(item.getKey()).equalsIgnoreCase("serverNotReachable")) {
					vcdbaLog.getInstance().logMsg(0, "", "Server Not Reachable");
					vcdbaCommon.hideWaitCursor(getOwnerWizard());
					JOptionPane.showMessageDialog(null,vcdbaRes.getLS("MSG.REMOTE_VC_POLICY_SERVER_CONN_FAILED1", vcdbaExModulers.rb) + getTargetServer() + vcdbaRes.getLS("MSG.REMOTE_VC_POLICY_SERVER_CONN_FAILED2",vcdbaExModulers.rb),vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb), JOptionPane.ERROR_MESSAGE);
					return false;
				} else if (String.valueOf(item.getKey()).equalsIgnoreCase("notValidServer")) {
					vcdbaLog.getInstance().logMsg(0, "", "notValidServe");
					vcdbaCommon.hideWaitCursor(getOwnerWizard());
					JOptionPane.showMessageDialog(null,getTargetServer()+" "+ vcdbaRes.getLS("MSG.REMOTE_VC_POLICY_NOT_VALID_SERVER", vcdbaExModulers.rb),vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb), JOptionPane.ERROR_MESSAGE);
					return false;
				} else if (String.valueOf(item.getKey()).equalsIgnoreCase("noMBDBFound")) {
					vcdbaLog.getInstance().logMsg(0, "", "No Mailbox Database found");
					vcdbaCommon.hideWaitCursor(getOwnerWizard());
					JOptionPane.showMessageDialog(null,vcdbaRes.getLS("MSG.REMOTE_VC_POLICY_NO_MB_DB", vcdbaExModulers.rb)+sgName,vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb), JOptionPane.ERROR_MESSAGE);
					return false;
				} else if (String.valueOf(item.getKey()).equalsIgnoreCase("numeric")) {
					// A value that is not a whole number makes parseInt throw; actionPerformed
					// catches this and logs it.
					maxVCs = Integer.parseInt(String.valueOf(item.getValue()));
					vcdbaLog.getInstance().logMsg(0, "", "maxVCs :" + maxVCs);
					readPolicy = true;
				}
				if (String.valueOf(item.getKey()).equalsIgnoreCase("expiration")) {
					temp = String.valueOf(item.getValue()).trim();
					if (temp.length() > 0) {
						// The last two characters are taken as the unit letter plus one more
						// character; e.g. a five-character value whose first three are "168" gives
						// expirationTime 168 and the unit from the fourth character.
						expirationTime = Integer.parseInt(temp.substring( 0, temp.length() - 2));
						expiryType = temp.charAt(temp.length() - 2);
						vcdbaLog.getInstance().logMsg(0, "", "expirationTime :"+ expirationTime	+ "and expiryType:"+ expiryType);
						readPolicy = true;
					}
				}
				if (String.valueOf(item.getKey()).equalsIgnoreCase("retention")) {
					temp = (String.valueOf(item.getValue())).trim();
					if (temp.length() > 0) {
						// Parsed the same way as expiration: everything but the last two
						// characters is the number, and the second-to-last character is the unit.
						retentionTime = (Integer.parseInt(temp.substring( 0, temp.length() - 2)));
						vcdbaLog.getInstance().logMsg(0, "", "retentionTime :" + retentionTime);
						retentionType = temp.charAt(temp.length() - 2);
						vcdbaLog.getInstance().logMsg(0, "", "and retentionType :" + retentionType);
						readPolicy = true;
					}
				}
				if (String.valueOf(item.getKey()).equalsIgnoreCase("numeric_rmvOldVC")) {
					temp = String.valueOf(item.getValue()).trim();
					vcdbaLog.getInstance().logMsg(0, "", "rmvOldVC :" + temp);
					// Boolean.valueOf yields true only for "true" in any letter case; any other
					// text gives false.
					rmvcFlag = Boolean.valueOf(String.valueOf(item.getValue()).trim());
					readPolicy = true;
				}
			}
		}else{
			// An empty map shows an error and returns false without changing the already reset
			// policy values.
			vcdbaLog.getInstance().logMsg(0, "", "policyMap is empty");
			vcdbaCommon.hideWaitCursor(getOwnerWizard());
			JOptionPane.showMessageDialog(null,vcdbaRes.getLS("MSG.REMOTE_VC_POLICY_1", vcdbaExModulers.rb)+vcdbaRes.getLS("MSG.REMOTE_VC_POLICY_2",vcdbaExModulers.rb),vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb), JOptionPane.ERROR_MESSAGE);
			return readPolicy;
		}
		return readPolicy;
	}

	/*
	 * For enabling and disabling the Create Button or Finish Button
	 */
	private void createVCRCToggle() {

		if (0 == targetServerField.getText().trim().compareTo("")) {
			if ( null != checkPolicyButton ){
				checkPolicyButton.setEnabled(false);
			}
			changeToggleButtonFlag((short) 4, (short) 0); // Disable Finish
			// button
			changeToggleButtonFlag((short) 2, (short) 0); // Disable Next
			// button
		} else {
			if ( null != checkPolicyButton ){
				checkPolicyButton.setEnabled(true);
			}
			changeToggleButtonFlag((short) 4, (short) 1); // Enable Finish
			// button
			changeToggleButtonFlag((short) 2, (short) 1);
		}
		// Before any fetch retentionTimeCB is null, so neither inner branch runs and the decision
		// from the server text alone stands.
		if (isNumeric()) {
			if (null != retentionTimeCB && retentionTimeCB.isSelected()) {
				if (0 != retentionTextField.getText().trim().compareTo("")&&(0 != targetServerField.getText().trim().compareTo(""))){
					changeToggleButtonFlag((short) 4, (short) 1);
					changeToggleButtonFlag((short) 2, (short) 1);
				} else {
					changeToggleButtonFlag((short) 4, (short) 0);
					changeToggleButtonFlag((short) 2, (short) 0);
				}
			} else if (null != retentionTimeCB && !retentionTimeCB.isSelected()) {
				if (0 != targetServerField.getText().trim().compareTo(""))	{
					changeToggleButtonFlag((short) 4, (short) 1);
					changeToggleButtonFlag((short) 2, (short) 1);
				} else {
					changeToggleButtonFlag((short) 4, (short) 0);
					changeToggleButtonFlag((short) 2, (short) 0);
				}
			}
		} else {
			// Four cases cover the two check boxes; when expiryTimeCB is null none of them match
			// and the first decision stands.
			if (null != retentionTimeCB && retentionTimeCB.isSelected()
					&& null != expiryTimeCB && expiryTimeCB.isSelected()) {
				if (!(retentionTextField.getText().trim().equals("")) && !(expireField.getText().trim().equals(""))
						&& !(targetServerField.getText().trim().equals(""))) {
					changeToggleButtonFlag((short) 4, (short) 1); // Enable Finish
																							// button
					changeToggleButtonFlag((short) 2, (short) 1);
				} else {
					changeToggleButtonFlag((short) 4, (short) 0); // Disable
																							// Finish
																							// button
					changeToggleButtonFlag((short) 2, (short) 0);
				}
			} else if (null != retentionTimeCB && !retentionTimeCB.isSelected()
					&& null != expiryTimeCB && expiryTimeCB.isSelected()) {
				if (!(expireField.getText().trim().equals("")) && !(targetServerField.getText().trim().equals(""))) {
						changeToggleButtonFlag((short) 4, (short) 1); // Enable Finish button
						changeToggleButtonFlag((short) 2, (short) 1);
				} else {
					changeToggleButtonFlag((short) 4, (short) 0);// Disable Finish button
					changeToggleButtonFlag((short) 2, (short) 0);
				}
			} else if (null != retentionTimeCB && retentionTimeCB.isSelected()
					&& null != expiryTimeCB && !expiryTimeCB.isSelected()) {
				if (!(retentionTextField.getText().trim().equals("")) && !(targetServerField.getText().trim().equals(""))) {
						changeToggleButtonFlag((short) 4, (short) 1); // Enable Finish button
						changeToggleButtonFlag((short) 2, (short) 1);
				} else {
					changeToggleButtonFlag((short) 4, (short) 0); // Disable Finish button
					changeToggleButtonFlag((short) 2, (short) 0);
				}
			} else if (null != retentionTimeCB && !retentionTimeCB.isSelected()&& null != expiryTimeCB && !expiryTimeCB.isSelected()) {
				if (targetServerField.getText().trim().equals("")) {
						changeToggleButtonFlag((short) 4, (short) 0); // Disable Finish button
						changeToggleButtonFlag((short) 2, (short) 0);
				} else {
					changeToggleButtonFlag((short) 4, (short) 1); // Enable Finish
																					// button
					changeToggleButtonFlag((short) 2, (short) 1);
				}
			}
		}
	}

	/**
	 * Always false for this page.
	 */
	public boolean isDestroyWizardFirst() {
		return false;
	}

	/**
	 * Calls wzDestroy(true) only after validation passes; a failed validation has already called
	 * wzDestroy(false) itself.
	 */
	public void wzFinish() {
		if( validateUserInput() ){
			wzDestroy(true);
		}
	}
	
	/**
	 * Checks only the boxes that are checked: each value in hours must be between 0 and 43800
	 * (1825 × 24), and retention must not exceed expiration. For example, 2000 days is 48000 hours
	 * and is rejected, and 10 days of retention (240 hours) against 200 hours of expiration is
	 * rejected.
	 */
	private boolean validateUserInput() {
		final int expirationMaxLimitInHrs = 1825 * 24; /* 5 years * 24 hrs */
		final int expirationMaxLimitInDays = 1825; /* 5 years */
		
		if (this.isExpirationSelected() && (0 > this.getExpirationValueInHours() || this.getExpirationValueInHours() > expirationMaxLimitInHrs)) {
			JOptionPane.showMessageDialog(null,
					MessageFormat.format(vcdbaRes.getLS("ERROR.EXPIRATION_TIME_CONSTRAINT_ZERO_ALLOWED", vcdbaRes.rb), expirationMaxLimitInHrs, expirationMaxLimitInDays),
					vcdbaRes.getLS("MSG.ERROR.TIT", vcdbaRes.rb),
					JOptionPane.ERROR_MESSAGE);
			// On every failure the method shows a dialog, calls wzDestroy(false) and returns
			// false, so wzNext returns null and wzFinish skips wzDestroy(true).
			wzDestroy(false);
			return false;
		}
		
		if (this.isRetentionSelected()){
			if (0 > this.getRetentionValueInHours() || this.getRetentionValueInHours() > expirationMaxLimitInHrs) {
				// The day limit passed to the message is computed as 43800 / 24, which is the same
				// 1825 used for expiration.
				JOptionPane.showMessageDialog(null,
						MessageFormat.format(vcdbaRes.getLS("ERROR.RETENTION_TIME_CONSTRAINT_ZERO_ALLOWED", vcdbaRes.rb), expirationMaxLimitInHrs, expirationMaxLimitInHrs/24),
						vcdbaRes.getLS("MSG.ERROR.TIT", vcdbaRes.rb),
						JOptionPane.ERROR_MESSAGE);
				wzDestroy(false);
				return false;
			}
			
			// Compared only when expiration is also checked; with expiration unchecked, any
			// retention within the limit is accepted.
			if (this.isExpirationSelected() && this.getRetentionValueInHours() > this.getExpirationValueInHours()) {
				JOptionPane.showMessageDialog(null,
						vcdbaRes.getLS("MSG.RETENTION_SHOULD_BE_LESS_THAN_EXPIRATION", vcdbaRes.rb),
						vcdbaRes.getLS("MSG.ERROR.TIT", vcdbaRes.rb),
						JOptionPane.ERROR_MESSAGE);
				wzDestroy(false);
				return false;
			}
		}
		return true;
	}
}
