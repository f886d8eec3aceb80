package com.zennoro.vcdba.console.Dialogs.policyWizard;

import com.zennoro.vcdba.console.common.TPDNumberField;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The user expiration dialog.
 */
public class VCDBAEditExpirationDialog extends wzPageAdapter implements DocumentListener, ActionListener {
	public static final String PAGE_ID="Page 1";
	// Parent Object
	TPDtreeNode pObj = null;
	private DefaultMutableTreeNode node;
	private TPDNumberField expiryTextField = null;
	private TPDNumberField retentionTextField = null;
	private JComboBox expiryCombo = null;
	private JComboBox retentCombo = null;
	private JCheckBox retentionTimeCB = null;
	private JCheckBox expiryTimeCB = null;
	private JLabel retentionLabel = null;
	private JLabel expiryLabel = null;
	private boolean virtualLockLicenseFound = false;
	private int expirationTime = 0;
	private int app = 0;
	/**
	 * 43800 hours is 1825 days. This default holds unless app is 2.
	 */
	private int maxRetentionTime = 43800;

	public VCDBAEditExpirationDialog(DefaultMutableTreeNode node, int app, int maxRetentionTime,int expirationTime,boolean virtualLockLicenseFound) {
		super(null, null);
		this.virtualLockLicenseFound = virtualLockLicenseFound;
		this.expirationTime =expirationTime;
		this.node = node;
		this.app = app;
		// The node's user object must be a TPDtreeNode. Its object name titles the border.
		pObj = (TPDtreeNode) node.getUserObject();
		// app 2 is RMS, which uses the supplied maximum retention time
		if (app == 2) this.maxRetentionTime = maxRetentionTime;

		// Must run after the fields above are set. Row creation and the RMS label read
		// expirationTime, virtualLockLicenseFound, app and maxRetentionTime.
		buildComponents();

		setCurrentPageID(PAGE_ID);
		setDescriptionTitle( vcdbaRes.getLS("TIT.DES_EDIT_TIME_CONSTRAINTS",vcdbaRes.rb));
		setDescription(vcdbaRes.getLS("DES.EDIT_TIME_CONSTRAINTS",vcdbaRes.rb));
	}

	/**
	 * Builds the appropriate components on the dialog.
	 */
	private void buildComponents() {
		JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		String objectName = pObj.getObjectName();
		setLayout(new BorderLayout());

		// Room for two rows. Retention takes index curRow, so with no expiration row it moves up
		// to row 0 and the unused row stays null.
		JComponent[][] expRetObjs = new JComponent[2][];
		JPanel retExpGridPanel = new JPanel(new GridBagLayout());
		int curRow = 0;

		// edit expiration check box, label, text field and combo box
		if (expirationTime > 0) {
			expiryTimeCB = new JCheckBox();
			expiryTimeCB.setActionCommand("expirationCheck");
			expiryTimeCB.setSelected(false);
			expiryTimeCB.addActionListener(this);
			expiryLabel = new JLabel(vcdbaRes.getLS("LB.EXPIRATION_TIME_IN_HOURS",vcdbaRes.rb));
			expiryTextField = new TPDNumberField(10, 0);
			expiryTextField.setEnabled(false);
			expiryTextField.getDocument().addDocumentListener(this);
			expiryCombo = new JComboBox();
			expiryCombo.addItem(vcdbaRes.getLS("LB.WZ_EXPIRE_HOURS",vcdbaRes.rb));
			expiryCombo.addItem(vcdbaRes.getLS("LB.WZ_EXPIRE_DAYS",vcdbaRes.rb));
			expiryCombo.setEnabled(false);
			expiryCombo.setActionCommand("expirationCombo");
			expiryCombo.addActionListener(this);
			expRetObjs[curRow++] = new JComponent[] { expiryTimeCB, expiryLabel, expiryTextField, expiryCombo };
		}

		// edit retention check box, label, text field and combo box if virtual lock license found
		if (virtualLockLicenseFound) {
			retentionTimeCB = new JCheckBox();
			retentionTimeCB.setActionCommand("retentionCheck");
			retentionTimeCB.setSelected(false);
			retentionTimeCB.addActionListener(this);
			if (app == 2) {
				retentionLabel = new JLabel(MessageFormat.format(vcdbaRes.getLS("LB.RETENTION_TIME_RMS", vcdbaRes.rb),maxRetentionTime));
			} else
				retentionLabel = new JLabel(vcdbaRes.getLS("LB.RETENTION_TIME_IN_HOURS", vcdbaRes.rb));
			retentionTextField = new TPDNumberField(10, 0);
			retentionTextField.setEnabled(false);
			retentionTextField.getDocument().addDocumentListener(this);
			retentCombo = new JComboBox();
			retentCombo.addItem(vcdbaRes.getLS("LB.WZ_RETENT_HOURS", vcdbaRes.rb));
			retentCombo.addItem(vcdbaRes.getLS("LB.WZ_RETENT_DAYS", vcdbaRes.rb));
			retentCombo.setEnabled(false);
			retentCombo.setActionCommand("retentionCombo");
			retentCombo.addActionListener(this);
			expRetObjs[curRow] = new JComponent[] { retentionTimeCB, retentionLabel, retentionTextField, retentCombo };
		}

		buildExpRetPane(retExpGridPanel, expRetObjs);
		topPanel.add(retExpGridPanel);

		topPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MessageFormat.format(
								vcdbaRes.getLS("TIT.EDIT_TIME_CONSTRAINTS_BORDER", vcdbaRes.rb),objectName)),
								BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		add(topPanel, BorderLayout.CENTER);
	}

	/**
	 * Builds the check boxes, labels, text fields, and combo boxes (all attached with
	 * a gridbaglayout).
	 *
	 * @param retExpPanel the panel
	 * @param objs JComponents array
	 */
	private void buildExpRetPane(JPanel retExpPanel, JComponent[][] objs) {
		int linesNum = objs.length;
		for (int i = 0; i < linesNum; i++) {
			GridBagConstraints gc = new GridBagConstraints();
			gc.anchor = GridBagConstraints.WEST;
			gc.gridy = i;
			// Null rows are skipped but still keep their gridy index. The grid places the rows
			// that remain.
			if (objs[i] != null) {
				int compNum = objs[i].length;
				for (int j = 0; j < compNum; j++) {
					gc.gridx = j;
					gc.insets = new Insets(10, 5, 0, 0);
					retExpPanel.add(objs[i][j], gc);
				}
			}
		}
	}

     /**
      * Returns the expired time as an integer.
      * @return an integer value
      */
	public int getExpireValue() {
		String s = expiryTextField.getText();
		int _expire = 0;
		try {
			if (expiryTextField == null || expiryTextField.getText().trim().length() == 0)
				return 0;
			// Blank text gives 0 and unparsable text gives -1. Both fail the "<= 0" test in
			// validateUserInput.
			_expire = Integer.parseInt(s);
		} catch (Exception nfex) {
			_expire = -1;
		}
		return _expire;
	}

	/**
	 * Returns the expiration time in hours.
	 * @return an integer value
	 */
	public int getExpirationValueInHours() {
		// Days are scaled to hours, e.g. 5 days gives 120.
		int exp = 0, perDay = 24;
		// The unit is detected by comparing against the same localized label used to fill the
		// combo. The items and this check must use the same resource key.
		if (getExpireType().equalsIgnoreCase(vcdbaRes.getLS("LB.WZ_EXPIRE_DAYS", vcdbaRes.rb)))
			exp = getExpireValue() * perDay;
		else
			exp = getExpireValue();
		return exp;
	}

	/**
	 * Returns the retention time in hours.
	 * @return an integer value
	 */
	public int getRetentionValueInHours() {
		int exp = 0, perDay = 24;
		if (getRetentionType().equalsIgnoreCase(vcdbaRes.getLS("LB.WZ_RETENT_DAYS", vcdbaRes.rb)))
			exp = getRetentionValue() * perDay;
		else
			exp = getRetentionValue();
		return exp;
	}

	/**
	 * Gets the user selected expiry type.
	 * @return String value
	 */
	public String getExpireType() {
		return (String) expiryCombo.getItemAt(expiryCombo.getSelectedIndex());
	}

	/**
	 * Gets the user typed retention value.
	 * @return int value
	 */
	public int getRetentionValue() {
		String retentionStr = retentionTextField.getText();
		int retentionInt = 0;
		try {
			if (retentionTextField == null || retentionTextField.getText().trim().length() == 0)
				return 0;
			retentionInt = Integer.parseInt(retentionStr);
		} catch (NumberFormatException nfex) {
			retentionInt = -1;
		}
		return retentionInt;
	}

	/**
	 * Gets the user selected retention type.
	 * @return String value
	 */
	public String getRetentionType() {
		return (String) retentCombo.getItemAt(retentCombo.getSelectedIndex());
	}

	/**
	 * Gets the expiration time string. i.e 10d or 5h
	 *
	 * @return String value
	 */
	public String getExpirationString() {
		// Returns "" when the expiration box exists but is unselected, and null when there is no
		// expiration row at all. Otherwise it returns the value plus a unit, e.g. "5h" or "10d",
		// with -1 for unparsable text.
		String expStr = "";
		if (isExpirationSelected())
			if (((String) expiryCombo.getSelectedItem()) .equalsIgnoreCase( vcdbaRes.getLS("LB.WZ_EXPIRE_HOURS",vcdbaRes.rb)))
				expStr = String.valueOf(getExpireValue()) + "h";
			else
				expStr = String.valueOf(getExpireValue()) + "d";
		else {
			if (expiryTimeCB == null)
				expStr = null;
		}
		return expStr;
	}

	/**
	 * Gets the retention time string. i.e 10d or 5h
	 * @return String value
	 */
	public String getRetentionString() {
		// Unlike getExpirationString, this never returns null. An absent or unselected retention
		// row both give "".
		String retentStr = "";
		if (isRetentionSelected()) {
			if (((String) retentCombo.getSelectedItem()).equalsIgnoreCase(vcdbaRes.getLS("LB.WZ_RETENT_HOURS",vcdbaRes.rb)))
				retentStr = String.valueOf(getRetentionValue()) + "h";
			else
				retentStr = String.valueOf(getRetentionValue()) + "d";
		}
		return retentStr;
	}

	/**
	 * Checks if the retention box is selected.
	 * @return boolean value
	 */
	public boolean isRetentionSelected() {
		if (retentionTimeCB != null && retentionTimeCB.isSelected())
			return true;
		return false;
	}

	/**
	 * Checks if the expiration box is selected.
	 * @return boolean value
	 */
	public boolean isExpirationSelected() {
		if (expiryTimeCB != null && expiryTimeCB.isSelected())
			return true;
		return false;
	}

     /**
      * Used to override the previous button, no previous.
      */
	@Override
	public String wzPrevious() {
		return null;
	}

     /**
      * No next page.
      */
	@Override
	public String wzNext() {
		return null;
	}

     /**
      * Used to set the button states of the dialog.
      */
	@Override
	public void wzShow() {
		setSkipButtonFlag((short) 2);
		setOkButtonFlag((short) 2);
		setNextButtonFlag((short) 2);
		setPrevButtonFlag((short) 2);
		setFinishButtonFlag((short) 5);
		setCancelButtonFlag((short) 1);
	}

	/**
	 * Triggered when the user inserts data into the editable text box.
	 * @param e
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {
		editExpirationVCToggle();
	}

	/**
	 * Triggered when the user removes data from the editable text box.
	 * @param e
	 */
	@Override
	public void removeUpdate(DocumentEvent e) {
		editExpirationVCToggle();
	}

     /**
      * Not used.
      * @param e
      */
	@Override
	public void changedUpdate(DocumentEvent e) {
	}

     /**
      * Method used to set values based on the activated action object. The actions used here are
      * the expiration combo boxes, the retention combo box, the expiration check box, and the
      * retention check box.
      * @param e the action event
      */
	@Override
	public void actionPerformed(ActionEvent e) {

		// Combo changes only relabel the field and return early. The unit does not affect whether
		// text is present, so the button state is not re-evaluated.
		if (e.getActionCommand().equals("expirationCombo")) {
			if (getExpireType().equalsIgnoreCase(
					vcdbaRes.getLS("LB.WZ_EXPIRE_DAYS",
							vcdbaRes.rb))) {
				expiryLabel.setText(vcdbaRes.getLS("LB.EXPIRATION_TIME_IN_DAYS",
						vcdbaRes.rb));
			} else {
				expiryLabel.setText(vcdbaRes.getLS("LB.EXPIRATION_TIME_IN_HOURS",
						vcdbaRes.rb));
			}
			return;
		} else if (e.getActionCommand().equals("retentionCombo")) {
			if (getRetentionType().equalsIgnoreCase(
					vcdbaRes.getLS("LB.WZ_RETENT_DAYS",
							vcdbaRes.rb))) {
				// In days mode the RMS label shows the maximum in whole days, e.g. 43800 / 24 =
				// 1825. Integer division drops any remainder.
				if (app == 2)
					retentionLabel.setText(
						MessageFormat.format(
							vcdbaRes.getLS("LB.RETENTION_TIME_RMS", vcdbaRes.rb),
							maxRetentionTime / 24));
				else
					retentionLabel.setText(vcdbaRes.getLS("LB.RETENTION_TIME_IN_DAYS",
							vcdbaRes.rb));
			} else {
				if (app == 2)
					retentionLabel.setText(MessageFormat.format(vcdbaRes.getLS("LB.RETENTION_TIME_RMS", vcdbaRes.rb),
									maxRetentionTime));
				else
					retentionLabel.setText(vcdbaRes.getLS("LB.RETENTION_TIME_IN_HOURS",
							vcdbaRes.rb));
			}
			return;
		} else if (e.getActionCommand().equals("expirationCheck")) {
			if (expiryTimeCB.isSelected()) {
				// Pre-filling "0" fires the document listener, so the button is enabled at once.
				// The 0 itself is still rejected on finish.
				expiryTextField.setText("0");
				expiryTextField.setEnabled(true);
				expiryTextField.requestFocusInWindow();
				expiryCombo.setEnabled(true);
			} else {
				// Clearing the text fires removeUpdate before the final toggle call below.
				expiryTextField.setText("");
				expiryTextField.setEnabled(false);
				expiryCombo.setEnabled(false);
				if ((retentionTimeCB != null) && retentionTimeCB.isSelected()) {
					retentionTextField.requestFocusInWindow();
				}
			}

		} else if (e.getActionCommand().equals("retentionCheck")) {
			if (retentionTimeCB.isSelected()) {
				retentionTextField.setText("0");
				retentionTextField.setEnabled(true);
				retentionTextField.requestFocusInWindow();
				retentCombo.setEnabled(true);
			} else {
				retentionTextField.setText("");
				retentionTextField.setEnabled(false);
				retentCombo.setEnabled(false);
				if ((expiryTimeCB != null) && expiryTimeCB.isSelected()) {
					expiryTextField.requestFocusInWindow();
				}
			}
		}
		editExpirationVCToggle();
	}

     /**
      * Enables or disables the wizard button depending on whether values are entered
      * for the selected expiration and retention boxes.
      */
	private void editExpirationVCToggle() {
		// Condition 1
		if (((expiryTimeCB != null) && expiryTimeCB.isSelected())
				&& (retentionTimeCB == null)) {
			if ((expiryTextField.isEnabled())) {
				if (expiryTextField.getText().trim().length() > 0)
					changeToggleButtonFlag((short) 4, (short) 1);
				else
					changeToggleButtonFlag((short) 4, (short) 0);
			}
		}// Condition 2
		else if (((expiryTimeCB != null) && !expiryTimeCB.isSelected())
				&& ((retentionTimeCB != null) && retentionTimeCB.isSelected())) {
			if ((retentionTextField.isEnabled())) {
				if (retentionTextField.getText().trim().length() > 0)
					changeToggleButtonFlag((short) 4, (short) 1);
				else
					changeToggleButtonFlag((short) 4, (short) 0);
			}
		}// Condition 3
		else if (((expiryTimeCB != null) && expiryTimeCB.isSelected())
				&& ((retentionTimeCB != null) && !retentionTimeCB.isSelected())){
			if((expiryTextField.getText().trim().equals("")))
				changeToggleButtonFlag((short) 4, (short) 0);
			else
				changeToggleButtonFlag((short) 4, (short) 1);
		}

		// Condition 4
		else if (((expiryTimeCB != null) && expiryTimeCB.isSelected())
				&& ((retentionTimeCB != null) && retentionTimeCB.isSelected())) {
			if ((expiryTextField.getText().trim().equals("") || retentionTextField.getText().trim().equals("")))
					changeToggleButtonFlag((short) 4, (short) 0);
			else
				changeToggleButtonFlag((short) 4, (short) 1);
		}

		else if ((expiryTimeCB == null)
				&& (retentionTimeCB != null && retentionTimeCB.isSelected())) {
			if (retentionTextField.getText().trim().equals(""))
				changeToggleButtonFlag((short) 4, (short) 0);
			else
				changeToggleButtonFlag((short) 4, (short) 1);
		}else if ((expiryTimeCB == null)
				&& (retentionTimeCB != null && !retentionTimeCB.isSelected()))
			changeToggleButtonFlag((short) 4, (short) 0);

		// Condition 5
		else if (((expiryTimeCB != null && !expiryTimeCB.isSelected()) && (retentionTimeCB != null && !retentionTimeCB.isSelected()))
				|| (expiryTimeCB != null && !expiryTimeCB.isSelected()) &&  retentionTimeCB == null){
			changeToggleButtonFlag((short) 4, (short) 0);
		}
	}

	/* (non-Javadoc)
	 * @see com.zennoro.vcdba.console.wizard.wzPage#isDestroyWizardFirst()
	 */
	@Override
	public boolean isDestroyWizardFirst() {
		return false;
	}
	/* (non-Javadoc)
	 * @see com.zennoro.vcdba.console.wizard.wzPage#wzFinish()
	 */
	@Override
	public void wzFinish() {
		validateUserInput();
	}

	/**
	 * Method used to validate the user input. Ensures that the retention and expiration
	 * times fall within the set boundaries. If not, then a message will be given.
	 */
	private void validateUserInput() {
		// 1825 * 24 = 43800 hours, and 43800 / 24 gives back 1825 days for the message.
		int maxExpirationHours = 1825 * 24, maxExpirationDays = maxExpirationHours / 24;

		if (isExpirationSelected()) {
			// Checks run in order: expiration, then retention zero, range, then retention against
			// expiration. The first failure shows its message, calls wzDestroy(false) and returns,
			// so only one error is reported. wzDestroy(true) is reached only when every check
			// passes.
			if (getExpirationValueInHours() <= 0 || getExpirationValueInHours() > maxExpirationHours) {
				JOptionPane.showMessageDialog(null,MessageFormat.format(
						vcdbaRes.getLS("ERROR.EXPIRATION_TIME_CONSTRAINT", vcdbaRes.rb),
						maxExpirationHours,maxExpirationDays),vcdbaRes.getLS("MSG.ERROR.TIT", vcdbaRes.rb),JOptionPane.ERROR_MESSAGE);
				wzDestroy(false);
				return;
			}
		}

		// Retention checks need the license, because without it the retention row is never built.
		if (virtualLockLicenseFound) {
			if (isRetentionSelected()) {
				// Zero gets its own message. A negative value, such as unparsable text (-1, or -24
				// in days), reaches the range check below.
				if (getRetentionValueInHours() == 0) {
					JOptionPane.showMessageDialog(null,
							vcdbaRes.getLS("MSG.RETENTION_CANNOT_BE_ZERO",vcdbaRes.rb),
							vcdbaRes.getLS("MSG.ERROR.TIT", vcdbaRes.rb),JOptionPane.ERROR_MESSAGE);
					wzDestroy(false);
					return;
				}else if (getRetentionValueInHours() < 1
								|| getRetentionValueInHours() > maxRetentionTime ){
					JOptionPane.showMessageDialog(null,MessageFormat.format(vcdbaRes.getLS("ERROR.RETENTION_TIME_CONSTRAINT",vcdbaRes.rb),
											maxRetentionTime,maxRetentionTime / 24),
											vcdbaRes.getLS("MSG.ERROR.TIT", vcdbaRes.rb),JOptionPane.ERROR_MESSAGE);
					wzDestroy(false);
					return;
				} else if (isExpirationSelected() && getRetentionValueInHours() > getExpirationValueInHours()) {
					JOptionPane.showMessageDialog(null,
							vcdbaRes.getLS("MSG.RETENTION_SHOULD_BE_LESS_THAN_EXPIRATION", vcdbaRes.rb),
							vcdbaRes.getLS("MSG.ERROR.TIT", vcdbaRes.rb),JOptionPane.ERROR_MESSAGE);
					wzDestroy(false);
					return;
				}
			}
		}
		wzDestroy(true);
	}
}
