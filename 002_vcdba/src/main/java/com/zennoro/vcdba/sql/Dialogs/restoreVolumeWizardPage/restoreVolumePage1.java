/*
 * Builds the single page of the volume-restore wizard. It climbs the tree from the selected backup
 * node to find the server, instance and, in the default mode, database names. It shows the
 * backup's timestamp and method read-only next to a read/write checkbox, and adds a red warning
 * with a confirmation checkbox. That confirmation checkbox drives the wizard's OK and toggle
 * button flags, and wzShow puts those flags in their unconfirmed state. isRWMode gives the
 * read/write choice to the owning wizard.
 */
package com.zennoro.vcdba.sql.Dialogs.restoreVolumeWizardPage;

import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;
import com.zennoro.vcdba.sql.SQLModulers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class restoreVolumePage1 extends wzPageAdapter implements ItemListener,
		DocumentListener, ActionListener {

	public static final String PAGE_ID = "Page 1";
	private JComboBox vbkupName = null;
	private JLabel vbkupLabel = null;
	private String m_serverName = null;
	private String m_instanceName = null;
	private String m_databaseName = null;
	private String m_vbkupTimeStr = null;
	private String m_bkuptool = null;
	private DefaultMutableTreeNode pnode = null;
	private TPDtreeLeafNode nodeObject = null;
	/**
	 * Confirmation state, starting unconfirmed; only the confirmation checkbox's listener flips
	 * it, together with the OK button flag.
	 */
	private boolean bIsContinue = false;
	private JCheckBox cbReadWrite = null;
	/**
	 * A value of 1 means the selected node has no database ancestor; any other value takes the
	 * database path in the constructor.
	 */
	private int initType = 0;

	public restoreVolumePage1(DefaultMutableTreeNode node) {
		this(node, 0);
	}

	public restoreVolumePage1(DefaultMutableTreeNode node, int initType) {
		super(null, null);
		this.initType = initType;
		pnode = node;
		DefaultMutableTreeNode databaseNode = null;
		DefaultMutableTreeNode instanceNode = null;
		DefaultMutableTreeNode serverNode = null;

		// With initType 1 the instance is three levels above the node and the server two above the
		// instance. Otherwise the database is the node's parent, the instance three levels above
		// the database and the server two above the instance. The ancestors must exist to that
		// depth and carry TPDtreeNode user objects, or the getParent calls and casts throw.
		if (initType == 1) {
			databaseNode = null;
			// instance node
			instanceNode = (DefaultMutableTreeNode) node.getParent().getParent()
					.getParent();
			// server node
			serverNode = (DefaultMutableTreeNode) instanceNode.getParent()
					.getParent();
		} else {
			// database node
			databaseNode = (DefaultMutableTreeNode) node.getParent();
			// instance node
			instanceNode = (DefaultMutableTreeNode) databaseNode.getParent()
					.getParent().getParent();
			// server node
			serverNode = (DefaultMutableTreeNode) instanceNode.getParent()
					.getParent();

			// Only this path reads a database name; with initType 1 m_databaseName stays null.
			TPDtreeNode databaseNodeObject = (TPDtreeNode) databaseNode
					.getUserObject();

			m_databaseName = databaseNodeObject.getObjectName();
		}
		// backup node
		nodeObject = (TPDtreeLeafNode) node.getUserObject();

		// server nodeObject
		TPDtreeNode serverNodeObject = (TPDtreeNode) serverNode.getUserObject();

		// instance nodeObject
		TPDtreeNode instanceNodeObject = (TPDtreeNode) instanceNode
				.getUserObject();

		m_serverName = serverNodeObject.getObjectName();
		m_instanceName = instanceNodeObject.getObjectName();
		// The leaf node's object name is shown as the backup timestamp, while the method text is
		// the same for every volume restore.
		m_vbkupTimeStr = nodeObject.getObjectName();
		m_bkuptool = "Virtual Copy (Volume)";
		// The components read m_vbkupTimeStr and m_bkuptool, so they must be built after those
		// fields are set.
		buildComponents();

		setCurrentPageID(PAGE_ID);
		setDescriptionTitle(vcdbaRes.getLS("LB.WZ_VOL_RESTORE_DESC_TITLE_PAGE1",
				SQLModulers.rb));
		setDescription(vcdbaRes.getLS("LB.WZ_VOL_RESTORE_DESC_DESC_PAGE1",
				SQLModulers.rb));
	}

	private void buildComponents() {
		setLayout(new BorderLayout());

		JPanel vpane = new JPanel();
		vpane.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(vcdbaRes.getLS(
						"TB.WZ_RESTORE_VBKUP_INFO",
						SQLModulers.rb)),
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));

		GridBagLayout g1 = new GridBagLayout();
		GridBagConstraints c1 = new GridBagConstraints();
		c1.anchor = GridBagConstraints.EAST;
		vpane.setLayout(g1);

		JLabel vbkupTimeLabel = new JLabel(vcdbaRes.getLS(
				"LB.WZ_RESTORE_VBKUP_TSTMP",
				SQLModulers.rb)
				+ "   ");

		JTextField vbkupTimeField = new JTextField(m_vbkupTimeStr);
		vbkupTimeField.setEditable(false);

		JLabel vbkupMethodLabel = new JLabel(vcdbaRes.getLS(
				"LB.WZ_RESTORE_MB_METHOD",
				SQLModulers.rb)
				+ "   ");

		JTextField vbkupMethodField = new JTextField(m_bkuptool);
		vbkupMethodField.setEditable(false);
		vbkupMethodLabel.setLabelFor(vbkupMethodField);

		JLabel vbkupReadWriteLabel = new JLabel(vcdbaRes.getLS(
				"LB.WZ_RESTORE_MODE",
				SQLModulers.rb)
				+ "   ");
		cbReadWrite = new JCheckBox(vcdbaRes.getLS(
				"LB.WZ_RESTORE_READWRITE",
				SQLModulers.rb));

		// The label and component arrays pair by index, one GridBag row each, so the read/write
		// checkbox lands in the third row beside the mode label.
		JLabel label1[] = { vbkupTimeLabel, vbkupMethodLabel,
				vbkupReadWriteLabel };

		JComponent textField1[] = { vbkupTimeField, vbkupMethodField,
				cbReadWrite };

		addLabelTextRows(label1, textField1, g1, vpane);

		JPanel wpane = new JPanel(new GridLayout(2, 1));
		wpane.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(vcdbaRes.getLS(
						"LB.WZ_VOL_RESTORE_WARNING_TIT",
						SQLModulers.rb)),
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));

		JTextArea warningMessage = new JTextArea();
		warningMessage.setForeground(Color.RED);
		warningMessage.setText(vcdbaRes.getLS(
				"LB.WZ_VOL_RESTORE_WARNING_DESC1",
				SQLModulers.rb)
				+ "\n"
				+ vcdbaRes.getLS(
						"LB.WZ_VOL_RESTORE_WARNING_DESC2",
						SQLModulers.rb)
				+ "\n"
				+ vcdbaRes.getLS(
						"LB.WZ_VOL_RESTORE_WARNING_DESC3",
						SQLModulers.rb)
				+ "\n"
				+ vcdbaRes.getLS(
						"LB.WZ_VOL_RESTORE_WARNING_DESC4",
						SQLModulers.rb)
				+ "\n"
				+ vcdbaRes.getLS(
						"LB.WZ_VOL_RESTORE_WARNING_DESC5",
						SQLModulers.rb));

		// Matching the panel's background and selection colour and turning off editing make the
		// text area read as a static red label.
		warningMessage.setBackground(wpane.getBackground());
		warningMessage.setEditable(false);
		warningMessage.setSelectionColor(wpane.getBackground());

		JCheckBox cbProcess = new JCheckBox(vcdbaRes.getLS(
				"LB.WZ_VOL_RESTORE_CONFIRM",
				SQLModulers.rb));
		cbProcess.setEnabled(true);
		// The checkbox starts unchecked because bIsContinue starts false, so box and flag begin in
		// step.
		cbProcess.setSelected(bIsContinue);
		// toggles the confirmation state and the OK / next buttons with it
		cbProcess.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// The listener flips the field rather than reading the checkbox. Checking sets OK
				// flag 1 and toggle pair (6, 4); unchecking returns them to 0 and (6, 5).
				if (bIsContinue) {
					bIsContinue = false;
					setOkButtonFlag((short) 0);
					changeToggleButtonFlag((short) 6, (short) 5);
				} else {
					bIsContinue = true;
					setOkButtonFlag((short) 1);
					changeToggleButtonFlag((short) 6, (short) 4);
				}
			}
		});

		wpane.add(warningMessage);
		wpane.add(cbProcess);

		add(vpane, BorderLayout.NORTH);
		add(wpane, BorderLayout.SOUTH);

	}

	private void addLabelTextRows(JLabel[] labels, JComponent[] textFields,
			GridBagLayout gridbag, Container container) {
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.EAST;
		int numLabels = labels.length;

		// The same constraints object is reused, so fill and weightx are reset for each label;
		// otherwise the previous field's HORIZONTAL fill and weight 1.0 would carry over.
		// GridBagLayout.setConstraints stores a copy, so later changes leave components already
		// added alone. textFields must be at least as long as labels.
		for (int i = 0; i < numLabels; i++) {
			c.gridwidth = GridBagConstraints.RELATIVE; // next-to-last
			c.fill = GridBagConstraints.NONE; // reset to default
			c.weightx = 0.0; // reset to default
			gridbag.setConstraints(labels[i], c);
			container.add(labels[i]);

			c.gridwidth = GridBagConstraints.REMAINDER; // end row
			c.fill = GridBagConstraints.HORIZONTAL;
			// Only the fields take extra width, so on resize the labels keep their preferred size
			// and the fields stretch.
			c.weightx = 1.0;
			gridbag.setConstraints(textFields[i], c);
			container.add(textFields[i]);
		}
	}

	public void wzCancel() {
	}

	public void wzShow() {
		// Applies the same OK and toggle flags as the unchecked confirmation state before setting
		// the other buttons; it does not reset bIsContinue or the checkbox.
		setOkButtonFlag((short) 0);
		changeToggleButtonFlag((short) 6, (short) 5);
		setOkButtonFlag((short) 3);
		setNextButtonFlag((short) 2);
		setSkipButtonFlag((short) 2);
		setPrevButtonFlag((short) 2);
		setFinishButtonFlag((short) 2);
		setCancelButtonFlag((short) 1);
	}

	public void ReadNBUConfig() {
	}

	public void changedUpdate(DocumentEvent documentEvent) {
	}

	public void insertUpdate(DocumentEvent documentEvent) {
	}

	public void itemStateChanged(ItemEvent itemEvent) {
	}

	public void removeUpdate(DocumentEvent documentEvent) {
	}

	public void actionPerformed(ActionEvent e) {
	}

	/**
	 * Valid once the constructor has run buildComponents, since cbReadWrite is null before then.
	 */
	public boolean isRWMode() {
		return cbReadWrite.isSelected();
	}
}
