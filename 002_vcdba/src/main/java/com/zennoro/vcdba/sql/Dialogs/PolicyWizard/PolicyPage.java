/*
 * Edits the version-copy retention policy of one server instance. The constructor takes the
 * instance from the given node and the server from its grandparent, then loads the stored policy
 * through PolicyInfo. It keeps a last* copy of the loaded values so callers can compare them with
 * the edits, and then builds the UI. Two exclusive radio buttons pick a mode. The numeric mode
 * uses the instance and database maximum fields and the remove check box. The expiration mode uses
 * a value field and a unit combo taken from expirePanel. togglePolicyRadio and the listeners
 * enable the active group and set wizard button flag 4 from whether its fields hold text.
 */
package com.zennoro.vcdba.sql.Dialogs.PolicyWizard;

import com.zennoro.vcdba.console.common.TPDNumberField;
import com.zennoro.vcdba.console.common.TitledBorder;
import com.zennoro.vcdba.console.component.expirePanel;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;
import com.zennoro.vcdba.sql.SQLModulers;
import com.zennoro.vcdba.sql.data.PolicyInfo;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class PolicyPage extends wzPageAdapter implements DocumentListener, ActionListener
{
	private DefaultMutableTreeNode node;

    private JCheckBox rmOldVC = null;

	public static final String PAGE_ID = "Page 1";

	private TPDtreeNode nodeObject = null;

	/**
	 * The defaults of 10 for iPolicy and dPolicy are overwritten in the constructor. MAXLENGTH is
	 * passed to every TPDNumberField built here.
	 */
	private int iPolicy = 10, dPolicy = 10, MAXLENGTH = 10;

	private boolean bRemove = false;

	private String serverName = null, instanceName = null;

	private TPDNumberField maxvcField = null, maxivcField = null;

	private int intflag = 0;

	/**
	 * The last* fields are assigned only in the constructor, so they keep the loaded state for the
	 * life of the page.
	 */
	private int lastIPolicy = -1, lastDBPolicy = -1;

	boolean lastRemove = true;

	int lastExpValue = 0;

	String lastExpType = "";

	private int expire = 0;

	private expirePanel exp;

	private JRadioButton numRadio = null, expRadio = null;

	private TPDNumberField expireField = null;

	private JComboBox expireCombo = null;

	public PolicyPage (PolicyMainDialog ctlr, DefaultMutableTreeNode node)
	{
		super(null, null);

		this.node = node;

		// The node must have a parent and a grandparent, or this line throws NullPointerException.
		// The grandparent's user object gives the server name.
		DefaultMutableTreeNode serverNode = (DefaultMutableTreeNode)
				(node.getParent().getParent());

		nodeObject = (TPDtreeNode) (node.getUserObject());

		TPDtreeNode serverObject = (TPDtreeNode) (serverNode.getUserObject());

		instanceName = nodeObject.getObjectName();

		serverName = serverObject.getObjectName();

		// The display name "Default" becomes "(local)" for the PolicyInfo lookup. buildPolicyPanel
		// maps it back for the border title.
		if (instanceName.equals("Default"))
		{
			instanceName = "(local)";
		}

		// The loaded values seed both the input fields and the last* snapshot below.
		PolicyInfo pInfo = new PolicyInfo(serverName, instanceName,
				PolicyInfo.BOTH);

		dPolicy = pInfo.getDBPolicy();

		iPolicy = pInfo.getInstancePolicy();

		bRemove = pInfo.isVCRemove();

		expire = pInfo.getExpiration();

		lastIPolicy = iPolicy;

		lastDBPolicy = dPolicy;

		lastRemove = bRemove;

		lastExpValue = expire;

		// lastExpType is always the localized hours label, whatever unit is stored.
		lastExpType = vcdbaRes.getLS("LB.WZ_EXPIRE_HOURS", SQLModulers.rb);

		setCurrentPageID(PAGE_ID);

		setDescriptionTitle(vcdbaRes.getLS("LB.WZ_POLICY_DESC", SQLModulers.rb));

		setDescription(vcdbaRes.getLS("LB.WZ_POLICY_DESC1", SQLModulers.rb));

		buildPolicyPanel();
	}

	/**
	 * Builds the Policy's panel.
	 */
	private void buildPolicyPanel()
	{
		JLabel maxvcLabel = null, maxivcLabel = null;

		setLayout(new BorderLayout());

		maxivcLabel = new JLabel("   " + vcdbaRes.getLS("LB.WZ_POLICY_IMAXVC",
				SQLModulers.rb) + "   ");

		maxivcField = new TPDNumberField(MAXLENGTH, intflag);

		maxivcField.setIntegerType(iPolicy);

		// Both numeric fields report to this page as a DocumentListener, so each edit runs
		// insertUpdate or removeUpdate.
		maxivcField.getDocument().addDocumentListener(this);

		maxivcLabel.setLabelFor(maxivcField);

		maxvcLabel = new JLabel("   " + vcdbaRes.getLS("LB.WZ_POLICY_MAXVC",
				SQLModulers.rb) + "   ");

		maxvcField = new TPDNumberField(MAXLENGTH, intflag);

		maxvcField.setIntegerType(dPolicy);

		JPanel numSubPanelW = new JPanel();

		numSubPanelW.setLayout(new BorderLayout());

		JPanel numPanel = new JPanel();

		numPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

		numRadio = new JRadioButton(vcdbaRes.getLS("TB.WZ_NUMERIC_POLICY",
				SQLModulers.rb));

		numRadio.addActionListener(this);

		// The numeric radio button serves as the title of the numeric panel's border.
		TitledBorder compBorder = new TitledBorder(numRadio, numPanel,
				BorderFactory.createEtchedBorder());

		numPanel.setBorder(compBorder);

		GridBagLayout gc1 = new GridBagLayout();

		GridBagConstraints gbc1 = new GridBagConstraints();

		gbc1.anchor = GridBagConstraints.EAST;

		numPanel.setLayout(gc1);

		JPanel dbPane = new JPanel();

		GridBagLayout gb = new GridBagLayout();

		GridBagConstraints c = new GridBagConstraints();

		c.anchor = GridBagConstraints.EAST;

		dbPane.setLayout(gb);

		maxvcField.getDocument().addDocumentListener(this);

		maxvcLabel.setLabelFor(maxvcField);

		JLabel[] labels1 = { maxivcLabel, maxvcLabel };

		JTextField[] textFields1 = { maxivcField, maxvcField };

		// The instance row is placed above the database row.
		addLabelTextRows(labels1, textFields1, gb, dbPane);

        rmOldVC = new JCheckBox(vcdbaRes.getLS("RBL.WZ_POLICY_RMVC",
                                               SQLModulers.rb));

        rmOldVC.setEnabled(true);

		rmOldVC.setSelected(bRemove);

		// bRemove tracks the check box as it changes, so getRemoveOldVC needs no access to the
		// component.
		rmOldVC.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				bRemove = rmOldVC.isSelected();
			}
		});

        numSubPanelW.add(dbPane, BorderLayout.WEST);

        numSubPanelW.add(rmOldVC, BorderLayout.EAST);
        
		numPanel.add(numSubPanelW);

		JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT));

		pane.add(numPanel);

		// expirePanel builds the expiration radio, field and combo from the loaded value. The page
		// keeps references to them so togglePolicyRadio and the getters can use them.
		exp = new expirePanel(pane);

		exp.createComponent(pane, expire, true, 0);

		expRadio = exp.getExpRadio();

		expRadio.addActionListener(this);

		expireCombo = exp.getExpireCombo();

		expireField = exp.getExpireValue();

		// Each key release re-checks the expiration field. Flag 4 gets the value 4 when the
		// trimmed text is non-blank and 5 when it is blank.
		exp.getExpireValue().addKeyListener(new KeyAdapter()
		{
			public void keyReleased(final KeyEvent e)
			{
				if (exp.getExpireValue() != null
						&& exp.getExpireValue().getText().trim().length() > 0)
				{
					changeToggleButtonFlag((short) 4, (short) 4);
				}
				else
				{
					changeToggleButtonFlag((short) 4, (short) 5);
				}
			}
		});

		String instance = instanceName;

		// The ButtonGroup lets only one mode be selected at a time.
		ButtonGroup pGroup = new ButtonGroup();

		pGroup.add(numRadio);

		pGroup.add(expRadio);

		// The mode comes from the loaded expiration. For example, expire = 24 selects expiration,
		// and 0 or less selects numeric.
		if (expire > 0)
			expRadio.setSelected(true);
		else
			numRadio.setSelected(true);

		if (instanceName.equals("(local)"))
		{
			instance = "Default";
		}

		pane.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(vcdbaRes.getLS("TIT.POLICY",
						SQLModulers.rb)
						+ "   [" + serverName + "/" + instance + "]"),
				BorderFactory.createEmptyBorder(10, 10, 20, 10)));
		add(pane, BorderLayout.CENTER);

		// setSelected fires no ActionEvent, so this explicit call is what brings enablement and
		// flag 4 in line with the starting mode.
		if (expRadio.isSelected())
		{
			togglePolicyRadio(true);
		}
		else
		{
			togglePolicyRadio(false);
		}
	}

	/**
	 * Builds the panel for the expiration of versions purging.
	 * 
	 * @param expireVal
	 *            integer representing the currently defined expiration for
	 *            version copies.
	 * @param expireType
	 *            type of the currently defined expiration; not used here.
	 * @param pane
	 *            not used here.
	 * @return panel for the expiration of version copies.
	 */
	public JPanel buildExpirePanel(final int expireVal,
			final String expireType, JPanel pane)
	{
		JPanel expirePanel = new JPanel();

		GridBagLayout gb = new GridBagLayout();

		expirePanel.setLayout(gb);

		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.HORIZONTAL;

		// Calling this method replaces the expRadio, expireField and expireCombo fields, so later
		// toggles and getters use the new components.
		expRadio = new JRadioButton(vcdbaRes.getLS("TB.WZ_EXPIRE_POLICY",
				SQLModulers.rb));

		expRadio.addActionListener(this);

		TitledBorder compBorder = new TitledBorder(expRadio, expirePanel,
				BorderFactory.createEtchedBorder());

		expirePanel.setBorder(compBorder);

		c.ipadx = 40;

		JLabel expireIn = new JLabel(vcdbaRes.getLS("LB.WZ_EXPIRE_IN",
				SQLModulers.rb));

		c.weightx = 0.5;

		c.gridx = 0;

		expirePanel.add(expireIn, c);

		expireField = new TPDNumberField(MAXLENGTH, intflag);

		expireField.setIntegerType(expireVal);

		c.gridx = 1;

		expirePanel.add(expireField, c);

		expireCombo = new JComboBox();

		expireCombo.addItem(vcdbaRes.getLS("LB.WZ_EXPIRE_HOURS",
				SQLModulers.rb));

		expireCombo.addItem(vcdbaRes.getLS("LB.WZ_EXPIRE_DAYS", SQLModulers.rb));

		c.gridx = 2;

		expirePanel.add(expireCombo, c);

		JLabel max = new JLabel(vcdbaRes.getLS("LB.WZ_EXPIRE_MAX",
				SQLModulers.rb));

		c.gridx = 3;

		expirePanel.add(max, c);

		return expirePanel;
	}

	/**
	 * Adds labels and text fields to the container.
	 * 
	 * @param labels
	 *            labels to be placed
	 * @param textFields
	 *            text fields to be placed
	 * @param gridbag
	 *            bag to be used
	 * @param container
	 *            container to add the labels/textfields
	 */
	private void addLabelTextRows(JLabel[] labels, JTextField[] textFields,
			GridBagLayout gridbag, Container container)
	{
		// One constraints object is reused for every row. The label uses RELATIVE and the field
		// uses REMAINDER, so each pair ends its row. textFields must have at least as many entries
		// as labels.
		GridBagConstraints c = new GridBagConstraints();

		c.anchor = GridBagConstraints.EAST;

		int numLabels = labels.length;

		for (int i = 0; i < numLabels; i++)
		{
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
	 * Passing true enables the expiration controls and disables the numeric ones. Passing false
	 * does the opposite. Flag 4 then gets the value 4 when the active inputs are non-blank and 5
	 * otherwise. Numeric mode needs both maximum fields to be filled.
	 */
	public void togglePolicyRadio(boolean expire)
	{
		if (expire == true)
		{
			maxvcField.setEnabled(false);

			maxivcField.setEnabled(false);

			rmOldVC.setEnabled(false);

			expireField.setEnabled(true);

			expireCombo.setEnabled(true);

			if (exp.getExpireValue() != null
					&& exp.getExpireValue().getText().trim().length() > 0)
			{
				changeToggleButtonFlag((short) 4, (short) 4);
			}
			else
			{
				changeToggleButtonFlag((short) 4, (short) 5);
			}

			repaint();
		}
		else
		{
			maxvcField.setEnabled(true);

			maxivcField.setEnabled(true);

			rmOldVC.setEnabled(true);

			expireField.setEnabled(false);

			expireCombo.setEnabled(false);

			if (maxivcField != null && maxivcField.getText().trim().length() > 0
					&& maxvcField != null
					&& maxvcField.getText().trim().length() > 0)
			{
				changeToggleButtonFlag((short) 4, (short) 4);
			}
			else
			{
				changeToggleButtonFlag((short) 4, (short) 5);
			}

			repaint();
		}
	}

	/**
	 * A radio button's default action command is its text, so the command is matched against the
	 * localized labels. A command matching neither label changes nothing.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().endsWith(
				vcdbaRes.getLS("TB.WZ_EXPIRE_POLICY", SQLModulers.rb)))
		{
			togglePolicyRadio(true);
		}
		else if (e.getActionCommand().endsWith(
				vcdbaRes.getLS("TB.WZ_NUMERIC_POLICY", SQLModulers.rb)))
		{
			togglePolicyRadio(false);
		}
	}

	public void wzCancel()
	{
	}

	/**
	 * Each time the page is shown, the skip, previous and next flags are set to 2 and cancel to 1.
	 * Flag 4 is then re-checked with the same blank-field test as togglePolicyRadio, for whichever
	 * mode is selected.
	 */
	public void wzShow()
	{
		setSkipButtonFlag((short) 2);

		setPrevButtonFlag((short) 2);

		setNextButtonFlag((short) 2);

		setCancelButtonFlag((short) 1);

		if (numRadio.isSelected() == true)
		{
			if (maxvcField != null && maxvcField.getText().trim().length() > 0
					&& maxivcField != null
					&& maxivcField.getText().trim().length() > 0)
			{
				changeToggleButtonFlag((short) 4, (short) 4);
			}
			else
			{
				changeToggleButtonFlag((short) 4, (short) 5);
			}
		}
		else
		{
			if (expireField != null
					&& expireField.getText().trim().length() > 0)
			{
				changeToggleButtonFlag((short) 4, (short) 4);
			}
			else
			{
				changeToggleButtonFlag((short) 4, (short) 5);
			}
		}
	}

	/**
	 * Returns the database Policy.
	 * 
	 * @return the database Policy.
	 */
	public int getPolicy()
	{
		// Trimmed text longer than 10 characters gives -1. Otherwise the untrimmed text is parsed,
		// so "42" gives 42, while blank text or "9999999999" makes parseInt throw
		// NumberFormatException.
		String strPolicy = maxvcField.getText();

		if (strPolicy.trim().length() > 10)
		{
			return -1;
		}

		return Integer.parseInt(strPolicy);
	}

	/**
	 * Returns the instance Policy.
	 * 
	 * @return the instance Policy.
	 */
	public int getInstancePolicy()
	{
		// Follows the same rules as getPolicy, applied to the instance field.
		String strInstPolicy = maxivcField.getText();

		if (strInstPolicy.trim().length() > 10)
		{
			return -1;
		}

		return Integer.parseInt(strInstPolicy);
	}

	/**
	 * Returns the bRemove.
	 * 
	 * @return the bRemove.
	 */
	public boolean getRemoveOldVC()
	{
		return bRemove;
	}

	/**
	 * Returns the lastRemove.
	 * 
	 * @return the lastRemove.
	 */
	public boolean getLastRemoveOldVC()
	{
		return lastRemove;
	}

	/**
	 * Returns the lastDBPolicy.
	 * 
	 * @return the lastDBPolicy.
	 */
	public int getLastDBPolicy()
	{
		return lastDBPolicy;
	}

	/**
	 * Returns the lastIPolicy.
	 * 
	 * @return the lastIPolicy.
	 */
	public int getLastIPolicy()
	{
		return lastIPolicy;
	}

	/**
	 * Returns the lastExpValue.
	 * 
	 * @return the lastExpValue.
	 */
	public int getLastExpireValue()
	{
		return lastExpValue;
	}

	/**
	 * Returns the lastExpType.
	 * 
	 * @return the lastExpType.
	 */
	public String getLastExpireType()
	{
		return lastExpType;
	}

	/**
	 * Returns the expiration value entered in the expire field.
	 * 
	 * @return the expiration value, 0 if empty, -1 if too long.
	 */
	public int getExpireValue()
	{
		// The length check runs before the blank test. Text longer than 10 characters gives -1,
		// blank text gives 0, and anything else is parsed as it stands.
		String expireValue = expireField.getText();

		if (expireValue.trim().length() > 10)
		{
			return -1;
		}

		if (!(expireField == null || expireField.getText().trim().length() == 0))
		{
			return Integer.parseInt(expireValue);
		}

		return 0;
	}

	/**
	 * Returns the expiration type selected in the combo box.
	 * 
	 * @return the selected expiration type.
	 */
	public String getExpireType()
	{
		// This returns the label of the selected unit. With nothing selected the index is -1, and
		// getItemAt returns null.
		return (String) (expireCombo.getItemAt(expireCombo.getSelectedIndex()));
	}

	public void changedUpdate(DocumentEvent documentEvent)
	{
	}

	/**
	 * Flag 4 gets the value 1 only when both numeric fields are non-blank. Every other case sets
	 * 0.
	 */
	public void insertUpdate(DocumentEvent documentEvent)
	{
		if (!(maxvcField.getText().trim().equals(""))
				&& !(maxivcField.getText().trim().equals("")))
			changeToggleButtonFlag((short) 4, (short) 1);
		else if (!(maxvcField.getText().trim().equals(""))
				&& !(maxivcField.getText().trim().equals("")))
			changeToggleButtonFlag((short) 4, (short) 0);
		else
			changeToggleButtonFlag((short) 4, (short) 0);
	}

	public void removeUpdate(DocumentEvent documentEvent)
	{
		// Flag 4 gets the value 1 only when both fields are non-blank, and 0 in every other case,
		// including when both are blank.
		if ((maxvcField.getText().trim().equals(""))
				&& (maxivcField.getText().trim().equals("")))
			changeToggleButtonFlag((short) 4, (short) 0);
		else if (!(maxvcField.getText().trim().equals(""))
				&& !(maxivcField.getText().trim().equals("")))
			changeToggleButtonFlag((short) 4, (short) 1);
		else
			changeToggleButtonFlag((short) 4, (short) 0);
	}

	/**
	 * Returns true if the policy is numeric.
	 * 
	 * @return true if the policy is numeric.
	 */
	public boolean isNumeric()
	{
		// If the radio buttons have not been built yet, numeric mode is assumed.
		if (numRadio != null)
		{
			return numRadio.isSelected();
		}
		return true;
	}
}
