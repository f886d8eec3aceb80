/*
 * Builds the mount wizard's page. Read-only fields show the selected item's name, server, instance
 * and database, followed by an editable target server, an editable mount point with a directory
 * chooser button, and a read-only checkbox. The names are found by walking up the tree from the
 * selected node, along a path chosen by the node's signature. Typing into the target server field
 * disables the chooser whenever the field is estimated to be non-empty, and the chooser fills the
 * mount point with the picked directory. The owning wizard reads the results through isReadOnly,
 * getMountPoint and getTargetServer.
 */
package com.zennoro.vcdba.sql.Dialogs.mountVCWizardPage;

import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.util.vcdbaSecure;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;
import com.zennoro.vcdba.sql.SQLModulers;
import com.zennoro.vcdba.sql.util.SQLUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class mountVCPage1 extends wzPageAdapter implements DocumentListener,
		ActionListener {

	public static final String PAGE_ID = "Page 1";

	private String mountpoint;
	private JTextField mountPointField, targetServerField;
	private JButton mountPointChooser;
	private String sysDrive;
	private JCheckBox readOnlyBox = null;
	/**
	 * The checkbox listener keeps this in step with the box. It starts false, so the box starts
	 * cleared.
	 */
	private boolean readOnlyFlag = false;
	private String localHostName = null;

	public mountVCPage1(DefaultMutableTreeNode n, String vb, String sd,
			String defaultMountpoint) {
		super(null, null);
		this.sysDrive = sd;
		// Plain concatenation with no separator added: a drive of C: and a default of \mnt give
		// C:\mnt, so any separator must come from the arguments.
		mountpoint = sysDrive + defaultMountpoint;
		buildComponents(n, vb, mountpoint);

		this.setCurrentPageID(PAGE_ID);
		this.setDescriptionTitle(vcdbaRes.getLS("LB.WZ_MNTVB_DESC_TITLE_PAGE0",
				SQLModulers.rb));
		this.setDescription(vcdbaRes.getLS("LB.WZ_MNTVB_DESC_DESC_PAGE0",
				SQLModulers.rb)+" "+vcdbaRes.getLS("LB.WZ_MNTVB_DESC_DESC_PAGE1",
				SQLModulers.rb)
				);
	}

	private void buildComponents(DefaultMutableTreeNode n, String vb,
			String mp) {
		this.setLayout(new BorderLayout());
		DefaultMutableTreeNode database = null;
		DefaultMutableTreeNode instance = null;
		DefaultMutableTreeNode server = null;
		String dbname = null;
		TPDtreeLeafNode nodeUserObject = (TPDtreeLeafNode) n
				.getUserObject();

		// Only the two signatures below assign instance and server, and both are dereferenced
		// right after, so the node must carry one of them. For a TS node the database is the
		// direct parent, the instance is three levels above it, and the server is two levels above
		// the instance.
		if (nodeUserObject.getSignature().equals("TS node")) {
			database = (DefaultMutableTreeNode) n.getParent();
			instance = (DefaultMutableTreeNode) database.getParent()
					.getParent().getParent();
			server = (DefaultMutableTreeNode) instance.getParent().getParent();
			dbname = ((TPDtreeNode) database.getUserObject()).getObjectName();
		} else if (nodeUserObject.getSignature().equals("Instance TS node")) {
			database = null;
			instance = (DefaultMutableTreeNode) n.getParent().getParent()
					.getParent();
			server = (DefaultMutableTreeNode) instance.getParent().getParent();
			dbname = SQLUtils.NOT_AVAILABLE;
		}
		String vbname = ((TPDtreeLeafNode) n.getUserObject()).getObjectName();
		String instanceName = ((TPDtreeNode) instance.getUserObject())
				.getObjectName();
		String serverName = ((TPDtreeNode) server.getUserObject())
				.getObjectName();

		JLabel label_vbkupTime = new JLabel(vcdbaRes.getLS("LB.WZ_TIMESTAMP", SQLModulers.rb)
				+ "   ");
		JTextField field_vbkupTime = new JTextField(vbname);
		field_vbkupTime.setEditable(false);
		JLabel label_vbkupServer = new JLabel(vcdbaRes.getLS("LB.WZ_SERVER", SQLModulers.rb)
				+ "   ");
		JTextField field_vbkupServer = new JTextField(serverName);
		field_vbkupServer.setEditable(false);
		JLabel label_vbkupInstance = new JLabel(vcdbaRes.getLS("LB.WZ_INSTANCE", SQLModulers.rb)
				+ "   ");
		JTextField field_vbkupInstance = new JTextField(instanceName);
		field_vbkupInstance.setEditable(false);
		JLabel label_vbkupDatabase = new JLabel(vcdbaRes.getLS("LB.WZ_DATABASE", SQLModulers.rb)
				+ "   ");
		JTextField field_vbkupDatabase = new JTextField(dbname);
		field_vbkupDatabase.setEditable(false);
		
		vcdbaSecure v = new vcdbaSecure();
		// The target server field starts with this host name. The chooser's enabled state only
		// changes once a key is typed.
		localHostName = v.getbkuphostname();
		
		JLabel label_vcdbaTargetServer = new JLabel(vcdbaRes.getLS("LB.WZ_MNTVB_TARGET_SERVER", SQLModulers.rb) + "   ");
		targetServerField =	new JTextField(localHostName);
		// This action command equals the string that the second branch of actionPerformed compares
		// against.
		targetServerField.setActionCommand(vcdbaRes.getLS("LB.WZ_MNTVB_TARGET_SERVER", SQLModulers.rb));
		targetServerField.setEditable(true);
		// The listener uses mountPointChooser, which is created further down. That works because
		// the listener only runs on keystrokes after construction has finished.
		targetServerField.addKeyListener(new KeyAdapter(){
			// keyTyped fires before the character reaches the field, so the length after the
			// keystroke is estimated. A backspace counts as one fewer, a letter or digit as one
			// more, and any other key leaves the length unchanged. For example, "ab" plus a
			// backspace gives 1, so the chooser stays disabled, while "a" plus a backspace gives 0
			// and re-enables it.
			public void keyTyped(KeyEvent e) {	
				String checkString = targetServerField.getText();
				int len = checkString.length();
				
				char c = e.getKeyChar(); 
				if (c == KeyEvent.VK_BACK_SPACE) {  
					if (c> 0) len--;
				} else if (Character.isLetterOrDigit(c)) {  
					len++;  
				} 
				if (len > 0) {
					mountPointChooser.setEnabled(false);
				} else {
					mountPointChooser.setEnabled(true);
				}
			}
		});
		
		JLabel label_vbkupMountpoint = new JLabel(vcdbaRes.getLS("LB.WZ_MNTVB_MNT", SQLModulers.rb)
				+ "   ");
		mountPointField = new JTextField(mp);
		mountPointField.setEditable(true);
		// The button's label "..." is also its action command, which actionPerformed matches with
		// endsWith.
		mountPointChooser = new JButton("...");
		mountPointChooser.addActionListener(this);

		// The two arrays are paired by index, with one grid row per pair.
		JLabel labelArray[] = new JLabel[] { label_vbkupTime, label_vbkupServer,
				label_vbkupInstance, label_vbkupDatabase, label_vcdbaTargetServer};
		JTextField fieldArray[] = new JTextField[] { field_vbkupTime,
				field_vbkupServer, field_vbkupInstance, field_vbkupDatabase, targetServerField};
		vcdbaCommon.setVcdbaAccessibility(label_vbkupMountpoint,
				vcdbaRes.getLS("LB.WZ_MNTVB_MNTPOINT_TIP",SQLModulers.rb),	
				KeyEvent.VK_H,
				null,
				"mountpoint",
				vcdbaRes.getLS("LB.WZ_MNTVB_MNTPOINT_TIP",SQLModulers.rb)
				);

		vcdbaCommon.setVcdbaAccessibility(mountPointField,
				vcdbaRes.getLS("TF.WZ_MNTVB_MNTPOINT_TIP",SQLModulers.rb), 	
				0,
				"mountpoint",
				"mountpoint",
				vcdbaRes.getLS("TF.WZ_MNTVB_MNTPOINT_TIP",SQLModulers.rb)
				);

		JPanel dbPane = new JPanel();
		dbPane.setBorder(BorderFactory
				.createCompoundBorder(
						BorderFactory.createTitledBorder(vcdbaRes.getLS("TB.WZ_MNTVB_INFO", SQLModulers.rb)),
						BorderFactory.createEmptyBorder(20, 20, 20, 20)));
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.EAST;
		dbPane.setLayout(gb);
		addLabelTextRows(labelArray, fieldArray, gb, dbPane);

		JPanel mountPointPane = new JPanel(new BorderLayout());
		mountPointPane.add(mountPointField, BorderLayout.CENTER);
		mountPointPane.add(mountPointChooser, BorderLayout.EAST);

		JLabel labelArray1[] = new JLabel[] { label_vbkupMountpoint };
		JPanel fieldArray1[] = new JPanel[] { mountPointPane };
		// The mount point row goes into the same grid after the five text rows, through the shared
		// helper that accepts panels.
		vcdbaCommon.addLabelTextRows(labelArray1, fieldArray1, gb, dbPane);

		JPanel pane = new JPanel();
		pane.setLayout(new BorderLayout());
		pane.add(dbPane, BorderLayout.NORTH);
		pane.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		
		readOnlyBox = new JCheckBox(vcdbaRes.getLS("RBL.WZ_MOUNT_RO", SQLModulers.rb));
		readOnlyBox.setSelected(readOnlyFlag);
		// Copies the checkbox state into readOnlyFlag on every click, so isReadOnly reports the
		// last choice.
		readOnlyBox.addActionListener(
				new ActionListener(){
					public void actionPerformed(ActionEvent e){
						readOnlyFlag = readOnlyBox.isSelected();
					}
				}
		);
		
		JPanel bottompane = new JPanel();
		bottompane.setLayout(new BorderLayout());
		bottompane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		bottompane.add(readOnlyBox, BorderLayout.SOUTH);
		this.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

		this.setLayout(new BorderLayout());
		this.add(pane, BorderLayout.CENTER);
		this.add( bottompane, BorderLayout.SOUTH);
	}

	/**
	 * Lays out one row per label. The label takes the next-to-last cell with no fill and no extra
	 * width. Its field ends the row, filling horizontally with weight 1 so that the fields absorb
	 * any spare width. textFields needs at least as many entries as labels.
	 */
	private void addLabelTextRows(JLabel[] labels, JTextField[] textFields,
			GridBagLayout gridbag, Container container) {
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.EAST;

		int numLabels = labels.length;

		// One constraints object is reused, so each pass resets fill and weightx; otherwise the
		// previous field's settings would carry over to the next label. setConstraints stores a
		// copy, so these changes do not affect rows already added.
		for (int i = 0; i < numLabels; i++) {
			c.gridwidth = GridBagConstraints.RELATIVE; // next-to-last
			c.fill = GridBagConstraints.NONE; // reset to default
			c.weightx = 0.0; // reset to default
			gridbag.setConstraints(labels[i], c);
			container.add(labels[i]);

			c.gridwidth = GridBagConstraints.REMAINDER; // end row
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			gridbag.setConstraints(textFields[i], c);
			container.add(textFields[i]);
		}

	}

	public String wzPrevious() {
		return null;
	}

	public String wzNext() {
		return null;
	}

	public void wzShow() {
		this.setSkipButtonFlag((short) 2);
		if (!(mountPointField.getText().equals("")))
			this.setOkButtonFlag((short) 1);
		else
			this.setOkButtonFlag((short) 0);

		this.setOkButtonFlag((short) 3);
		this.setNextButtonFlag((short) 2);
		this.setPrevButtonFlag((short) 2);
		this.setFinishButtonFlag((short) 2);
		this.setCancelButtonFlag((short) 1);

	}

	public boolean isReadOnly(){
		return readOnlyFlag;
	}
	
	public String getMountPoint() {
		return mountPointField.getText();
	}

	public String getTargetServer() {
		return targetServerField.getText();
	}

	public void changedUpdate(DocumentEvent e) {
	}

	public void insertUpdate(DocumentEvent e) {
		// Sets toggle flag 6 to 1 when the mount point holds any text. An empty field leaves the
		// flag as it was.
		if (!(mountPointField.getText().equals("")))
			this.changeToggleButtonFlag((short) 6, (short) 1);

	}

	public void removeUpdate(DocumentEvent e) {
		if (!(mountPointField.getText().equals("")))
			this.changeToggleButtonFlag((short) 6, (short) 0);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().endsWith("...")) {
			// The dialog opens at the directory currently in the mount point field and allows only
			// directories to be picked. On approval the field is replaced with the chosen path; a
			// cancelled dialog leaves the field unchanged.
			JFileChooser fileChooser = new JFileChooser(mountPointField
					.getText());
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int status = fileChooser.showOpenDialog(this);
			if (status == JFileChooser.APPROVE_OPTION) {
				File selectedPath = fileChooser.getSelectedFile();
				mountPointField.setText(selectedPath.getPath());
			}
        } else if (e.getActionCommand().equals(vcdbaRes.getLS("LB.WZ_MNTVB_TARGET_SERVER", SQLModulers.rb))) {
        	System.out.println("Catch some event for target server");
        	// Disables the chooser when the field has text and enables it when the field is empty,
        	// the same rule that the key listener estimates.
        	JTextField ts = (JTextField)e.getSource();
        	if(ts.getText().length()>0)
        		mountPointChooser.setEnabled(false);
        	else
        		mountPointChooser.setEnabled(true);
		} else {
			System.out.println("Uncaught event: ["
					+ e.getActionCommand() + "]");
		}

	}
}
