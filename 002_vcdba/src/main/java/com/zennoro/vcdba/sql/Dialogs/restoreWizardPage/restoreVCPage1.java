/*
 * Builds the first page of a restore wizard from a snapshot node selected in a tree, showing
 * read-only details of the backup and collecting where to restore it. The constructor walks up
 * from the node to find its server, instance and optional database, and reads the node's signature
 * to choose between a NetBackup restore and a restore from a virtual copy. It then lays out the
 * Swing components, whose shape depends on that choice. For a virtual copy restore, a confirmation
 * checkbox switches the wizard's button flags. The getters expose the shown or typed values to the
 * wizard that owns the page.
 */
package com.zennoro.vcdba.sql.Dialogs.restoreWizardPage;

import com.zennoro.vcdba.console.common.vcdbaCommon;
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * One wizard page that listens for its own mount point chooser button; its item and document
 * listener methods are empty.
 */
public class restoreVCPage1 extends wzPageAdapter 
                            implements ItemListener, DocumentListener, ActionListener {
	
// STATIC STRING NAME PAGE 1
public static final String PAGE_ID = "Page 1";

/**
 * Neither this combo box nor the label below is assigned anywhere in this class.
 */
private JComboBox vbkupName = null;
private JLabel vbkupLabel = null;

// SERVER/INSTANCE NAME TIMESTAMP INFORMATION
private String m_serverName = null;
private String m_instanceName = null;
private String m_databaseName = null;
private String m_vbkupTimeStr = null;
private String m_bkupPolicy = null;
private String m_masterServer = null;
private String m_altLocation  = null;
private String m_bkupKeyStr   = null;
private String m_bkuptool     = null;

private JTextField vbkupMasterServerField = null;
private JTextField mountPointField = null;
private JTextField vbkupPolicyField = null;
private JTextField targetServerField = null;
private JButton mountPointChooser;

/**
 * The tree node the page was opened on; its user object must be a TPDtreeLeafNode.
 */
private DefaultMutableTreeNode pnode = null;
private TPDtreeLeafNode nodeObject = null;
/**
 * True when the node's signature is "TS node" or "Instance TS node"; it removes the alternate
 * location input and adds the confirmation checkbox.
 */
private boolean isVCRestore = false;
/**
 * 1 means the node hangs under an instance with no database level; any other value expects a
 * database node as the direct parent.
 */
private int initType = 0;
/**
 * Holds the confirmation checkbox state, starting unchecked, so the button flags set in
 * buildComponents match the unchecked state.
 */
private boolean bIsContinue = false;    

public restoreVCPage1(DefaultMutableTreeNode node,String defaultMountpoint) {
	this(node,defaultMountpoint,0);
}

/**
 * Derives every field from the tree before building components, because buildComponents reads
 * m_bkuptool, isVCRestore and nodeObject.
 */
public restoreVCPage1(DefaultMutableTreeNode node,String defaultMountpoint,int type) {
	super(null,null);
	initType = type;
	pnode = node;
	DefaultMutableTreeNode serverNode           = null;
	DefaultMutableTreeNode instanceNode         = null;
	DefaultMutableTreeNode databaseNode         = null;
	TPDtreeNode serverNodeObject                = null;
	TPDtreeNode instanceNodeObject              = null;
	TPDtreeNode databaseNodeObject              = null;

	// For type 1 the instance node is the node's great-grandparent, and the database name shows
	// the resource text for "not available".
	if (initType==1) {
		databaseNode     = null;
	    instanceNode     = (DefaultMutableTreeNode)node.getParent().getParent().getParent();
	    serverNode       = (DefaultMutableTreeNode)instanceNode.getParent().getParent();
	    m_databaseName   = vcdbaRes.getLS("LB.WZ_RESTORE_NOT_AVAILABLE",SQLModulers.rb);
	} else {
		// Otherwise the database is the direct parent and the instance is the database's
		// great-grandparent; in both paths the server is the instance's grandparent.
		databaseNode     = (DefaultMutableTreeNode)node.getParent();
	    instanceNode     = (DefaultMutableTreeNode)databaseNode.getParent().getParent().getParent();
	    serverNode       = (DefaultMutableTreeNode)instanceNode.getParent().getParent();
	    databaseNodeObject = (TPDtreeNode)databaseNode.getUserObject();
	    m_databaseName     = databaseNodeObject.getObjectName();
	}
	
	nodeObject       = (TPDtreeLeafNode)node.getUserObject();
	isVCRestore      = nodeObject.getSignature().equals("TS node") || nodeObject.getSignature().equals("Instance TS node");
	serverNodeObject = (TPDtreeNode)serverNode.getUserObject();
		
	instanceNodeObject = (TPDtreeNode)instanceNode.getUserObject();
	m_serverName     = serverNodeObject.getObjectName();
	m_instanceName   = instanceNodeObject.getObjectName();
	m_vbkupTimeStr   = nodeObject.getObjectName();
    
	// Backup nodes carry the keyword, master server and policy as attributes read through
	// resource-defined keys; any other signature gets placeholder text and the file copy method
	// name.
	if (nodeObject.getSignature().equals("Backup node") || nodeObject.getSignature().equals("Instance Backup node")) {
		m_bkupKeyStr = (String)nodeObject.getObjectAttributeValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOTS.BACKUPKEYWORD",SQLModulers.rb));
		m_bkuptool   = "NBU";
    	m_masterServer = (String)nodeObject.getObjectAttributeValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOTS.MASTER",SQLModulers.rb));
    	m_bkupPolicy   = (String)nodeObject.getObjectAttributeValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOTS.POLICY",SQLModulers.rb));
	} else {
	    m_bkupKeyStr =  vcdbaRes.getLS("LB.WZ_RESTORE_NOT_AVAILABLE",SQLModulers.rb);
	    m_bkuptool   =  "Virtual Copy (File Copy)";
	}
	   
    // ReadNBUConfig is empty here, so this call has no effect.
    ReadNBUConfig();
    buildComponents(defaultMountpoint);
    // The page ID and the title and description text, chosen by restore type, are set only after
    // the components exist.
    setCurrentPageID(PAGE_ID);
    if (isVCRestore) {
		setDescriptionTitle(vcdbaRes.getLS("LB.WZ_VC_RESTORE_DESC_TITLE_PAGE1",SQLModulers.rb));
		setDescription(vcdbaRes.getLS("LB.WZ_VC_RESTORE_DESC_DESC_PAGE1",SQLModulers.rb));
	} else {
		setDescriptionTitle(vcdbaRes.getLS("LB.WZ_RESTORE_DESC_TITLE_PAGE1",SQLModulers.rb));
		setDescription(vcdbaRes.getLS("LB.WZ_RESTORE_DESC_DESC_PAGE1",SQLModulers.rb));
	}
}

    private void buildComponents(String defaultMountpoint) {
         setLayout(new BorderLayout());
		 
         JPanel vpane = new JPanel();
		 vpane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(vcdbaRes.getLS("TB.WZ_RESTORE_VBKUP_INFO",SQLModulers.rb)),BorderFactory.createEmptyBorder(10,10,10,10)));
		 
		 GridBagLayout g1 = new GridBagLayout();
		 GridBagConstraints c1 = new GridBagConstraints();
		 c1.anchor = GridBagConstraints.EAST;
		 vpane.setLayout(g1);
		 
         JLabel vbkupTimeLabel       = new JLabel(vcdbaRes.getLS("LB.WZ_RESTORE_VBKUP_TSTMP",SQLModulers.rb)+"   ");  
	     JTextField vbkupTimeField   = new JTextField(m_vbkupTimeStr);
	     vbkupTimeField.setEditable(false);
	     
         JLabel vbkupKeyLabel       = new JLabel(vcdbaRes.getLS("LB.WZ_RESTORE_MB_KEYWORD",SQLModulers.rb)+"   ");  
	     JTextField vbkupKeyField   = new JTextField(m_bkupKeyStr);
	     vbkupKeyField.setEditable(false);
	     vbkupKeyLabel.setLabelFor(vbkupKeyField);

         JLabel vbkupMethodLabel     = new JLabel(vcdbaRes.getLS("LB.WZ_RESTORE_MB_METHOD",SQLModulers.rb)+"   ");  
	     JTextField vbkupMethodField = new JTextField(m_bkuptool);
	     vbkupMethodField.setEditable(false);
	     vbkupMethodLabel.setLabelFor(vbkupMethodField);
		 
         JLabel vbkupServerNameLabel       = new JLabel(vcdbaRes.getLS("LB.WZ_BKUP_VBKUP_SERVER_NAME",SQLModulers.rb)+"   ");  
	     JTextField vbkupServerNameField   = new JTextField(m_serverName);
	     vbkupServerNameField.setEditable(false);
	     
         JLabel vbkupInstanceNameLabel     = new JLabel(vcdbaRes.getLS("LB.WZ_BKUP_VBKUP_INSTANCE_NAME",SQLModulers.rb)+"   ");  
	     JTextField vbkupInstanceNameField = new JTextField(m_instanceName);
	     vbkupInstanceNameField.setEditable(false);
	     
         JLabel vbkupDatabaseNameLabel     = new JLabel(vcdbaRes.getLS("LB.WZ_BKUP_VBKUP_DATABASE_NAME",SQLModulers.rb)+"   ");  
	     JTextField vbkupDatabaseNameField = new JTextField(m_databaseName);
	     vbkupDatabaseNameField.setEditable(false);
		 
		 JLabel vcdbaTargetServerLabel = new JLabel(vcdbaRes.getLS("LB.WZ_MNTVB_TARGET_SERVER",SQLModulers.rb)+"   "); 
		 // This field is laid out only in the non-backup branch below, but getTargetServer reads
		 // it in every case.
		 targetServerField = new JTextField();	
		 if (m_bkuptool.equalsIgnoreCase("Virtual Copy")) {
			targetServerField.setEditable(false);
		 } else {
			targetServerField.setActionCommand(vcdbaRes.getLS("LB.WZ_MNTVB_TARGET_SERVER",SQLModulers.rb));	
			targetServerField.setEditable(true);
		 }
		 
		// A virtual copy restore is fixed to the source server; otherwise typing a target server
		// turns off the mount point chooser.
		if (isVCRestore) { 
			targetServerField.setText(m_serverName);
			targetServerField.setEnabled(false);
		} else {
			targetServerField.setEditable(true);
			targetServerField.addKeyListener(new KeyAdapter() {
				// keyTyped runs before the text changes, so len predicts the new length: with "ab"
				// typed, adding 'c' gives 3 and disables the chooser, while backspace on "a" gives
				// 0 and enables it. Characters that are not letters or digits leave the count
				// unchanged.
				public void keyTyped(KeyEvent e) {
				   int len = targetServerField.getText().length();
				   char c = e.getKeyChar();
				   if (c == KeyEvent.VK_BACK_SPACE) {
					   if (c > 0) len--;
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
		}	   
	     
	     // Backup nodes show policy and master server rows instead of the server, instance,
	     // database and target server rows.
	     if (nodeObject.getSignature().equals("Backup node") || nodeObject.getSignature().equals("Instance Backup node")) {
             JLabel vbkupPolicyLabel = new JLabel(vcdbaRes.getLS("LB.WZ_CONF_NBU_DB_CLASS_NAME",SQLModulers.rb)+"   ");  
       	     vbkupPolicyField = new JTextField(m_bkupPolicy);
       	     vbkupPolicyField.setEditable(false);
       	     vbkupPolicyLabel.setLabelFor(vbkupPolicyField);

             JLabel vbkupMasterServerLabel = new JLabel(vcdbaRes.getLS("LB.WZ_CONF_NBU_MASTER_SERVER",SQLModulers.rb)+"   ");  
       	     vbkupMasterServerField = new JTextField(m_masterServer);
       	     vbkupMasterServerField.setEditable(false);
       	     vbkupMasterServerLabel.setLabelFor(vbkupMasterServerField);
	     
             JLabel[] label1 =     {vbkupTimeLabel,                  vbkupKeyLabel,     vbkupMethodLabel,     vbkupPolicyLabel,                  vbkupMasterServerLabel};
             JTextField[] textField1 = { vbkupTimeField,                  vbkupKeyField,     vbkupMethodField,  vbkupPolicyField,                  vbkupMasterServerField};
             addLabelTextRows( label1, textField1, g1, vpane);
	     } else {
             JLabel[] label1 = {vbkupTimeLabel, vbkupServerNameLabel, vbkupInstanceNameLabel, vbkupDatabaseNameLabel, vcdbaTargetServerLabel,vbkupMethodLabel};
             JTextField[] textField1 = { vbkupTimeField,  vbkupServerNameField, vbkupInstanceNameField, vbkupDatabaseNameField, targetServerField,    vbkupMethodField};
             addLabelTextRows( label1, textField1, g1, vpane);
	     }	     
         
         JPanel dbPane = new JPanel();
         // Virtual copy restores replace the alternate location row with a red warning and a
         // checkbox the user must tick before proceeding.
         if (isVCRestore) {
            dbPane.setLayout(new GridLayout(2,1));
	        dbPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_TIT",SQLModulers.rb)),BorderFactory.createEmptyBorder(20,10,20,10)));
            JTextArea warningMessage = new JTextArea();
            warningMessage.setForeground(Color.RED);	
            warningMessage.setText(vcdbaRes.getLS("LB.WZ_RESTORE_FROM_VC_WARNING_DESC1",SQLModulers.rb)+"\n" + vcdbaRes.getLS("LB.WZ_RESTORE_FROM_VC_WARNING_DESC2",SQLModulers.rb));
            warningMessage.setBackground(dbPane.getBackground());
            warningMessage.setEditable(false);
            warningMessage.setSelectionColor(dbPane.getBackground());
			// Starts in the unchecked state; the listener below flips between flags 0 with toggle
			// 5 and flags 1 with toggle 4.
			setOkButtonFlag((short)0);
	        changeToggleButtonFlag((short)6,(short)5);
            JCheckBox cbProcess = new JCheckBox(vcdbaRes.getLS("LB.WZ_VOL_RESTORE_CONFIRM",SQLModulers.rb));
            cbProcess.setEnabled(true);
            cbProcess.setSelected(bIsContinue);
            cbProcess.addActionListener(
                 new ActionListener() {
                    public void actionPerformed(ActionEvent e)
                    {
                         if (bIsContinue) {
                            bIsContinue = false;
					        setOkButtonFlag((short)0);
							changeToggleButtonFlag((short)6,(short)5);
                         } else {
                            bIsContinue = true;
                            setOkButtonFlag((short)1);
							changeToggleButtonFlag((short)6,(short)4);						    
                         }
                    }
            });

			dbPane.add(warningMessage);
			dbPane.add(cbProcess);
	     } else {
            dbPane.setLayout(new GridLayout(2,1));
	        dbPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(vcdbaRes.getLS("TB.WZ_RESTORE_INFO",SQLModulers.rb)),BorderFactory.createEmptyBorder(20,10,20,10)));
			JLabel mountPointLabel = new JLabel(vcdbaRes.getLS("LB.WZ_RESTORE_ALTLOCATION",SQLModulers.rb)+"   ");
			mountPointLabel.setToolTipText(vcdbaRes.getLS("LB.WZ_RESTORE_ALTLOCATION_TIP",SQLModulers.rb));
            mountPointField = new JTextField(defaultMountpoint);
			mountPointField.setToolTipText(vcdbaRes.getLS("LB.WZ_RESTORE_ALTLOCATION_TIP",SQLModulers.rb));
            mountPointLabel.setLabelFor(mountPointField);
			// The button's text "..." is also its default action command, which actionPerformed
			// matches with endsWith.
			mountPointChooser = new JButton("...");
			mountPointChooser.addActionListener(this);
			JPanel mountPointPane = new JPanel(new BorderLayout());
			mountPointPane.add(mountPointField,BorderLayout.CENTER);
			mountPointPane.add(mountPointChooser,BorderLayout.EAST);
			JLabel[] labels1 = {mountPointLabel};
			JPanel jp1 = mountPointPane;
			JPanel[] panels1 = {jp1};			
			// Uses the shared helper that takes panels, so the field and its chooser button share
			// one row.
			vcdbaCommon.addLabelTextRows(labels1, panels1, g1, dbPane);
	        mountPointField.setEnabled(true);
			mountPointChooser.setEnabled(true);
	     }
         
         JPanel infoPane = new JPanel(new BorderLayout());
		 infoPane.setBorder(BorderFactory.createEmptyBorder(30,0,30,0));
		 infoPane.add(dbPane, BorderLayout.NORTH);
		 this.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		 this.add(vpane,BorderLayout.NORTH);
		 add(infoPane, BorderLayout.CENTER);		 
    }
    
    /**
     * Pairs labels[i] with textFields[i] on one GridBag row, so textFields must have at least as
     * many entries as labels.
     */
    private void addLabelTextRows(JLabel[] labels,
                                  JTextField[] textFields,
                                  GridBagLayout gridbag,
                                  Container   container) {
      GridBagConstraints c = new GridBagConstraints();
      c.anchor = GridBagConstraints.EAST;
      int numLabels = labels.length;

      for (int i = 0; i < numLabels; i++) {
          // RELATIVE makes the label next-to-last in its row, and REMAINDER on the field then ends
          // the row.
          c.gridwidth = GridBagConstraints.RELATIVE;       //next-to-last
          c.fill = GridBagConstraints.NONE;              //reset to default
          c.weightx = 0.0;
          gridbag.setConstraints(labels[i], c);
          container.add(labels[i]);

          c.gridwidth = GridBagConstraints.REMAINDER;      //end row

          c.fill = GridBagConstraints.HORIZONTAL;
          // A weight of 1.0 gives the field all the spare width while the label keeps its
          // preferred size.
          c.weightx = 1.0;
          gridbag.setConstraints(textFields[i], c);
          container.add(textFields[i]);
      }
   }  
    
    public void wzCancel() {
    }

    /**
     * On a virtual copy restore the OK flag is set to 0 first, but the unconditional call that
     * follows leaves it at 3 on both paths.
     */
    public void wzShow() {
        if (isVCRestore) {
		   setOkButtonFlag((short)0);
	       changeToggleButtonFlag((short)6,(short)5);
		}
        setOkButtonFlag((short)3);
        setNextButtonFlag((short)2);
        setSkipButtonFlag((short)2);
        setPrevButtonFlag((short)2);
		setFinishButtonFlag((short)2);
		setCancelButtonFlag((short)1);
    }

	public void ReadNBUConfig() {
	}	
    
 	/**
 	 * vbkupPolicyField is assigned only for backup nodes; call this and getMasterServer only for
 	 * those.
 	 */
 	public String getPolicy() {
		return vbkupPolicyField.getText();
	}
	
	public String getMasterServer() {
		return vbkupMasterServerField.getText();
	}
	
	public String getTargetServer() {
		return targetServerField.getText();
	}
	
	/**
	 * Returns null for virtual copy restores, because mountPointField is created only in the other
	 * branch.
	 */
	public String getMountPoint() {
		if (isVCRestore) {
			return null;
		} else {
		    return mountPointField.getText();
		}
	}
	
	public boolean isRestoreFromVC() {
		return isVCRestore;
	}
		
	public void changedUpdate(DocumentEvent documentEvent) {
	}	
	
	public void insertUpdate(DocumentEvent documentEvent) {
	}	

	public void itemStateChanged(ItemEvent itemEvent) {	
	}
	
	public void removeUpdate(DocumentEvent documentEvent) {		
	}

	/**
	 * Opens a directory-only chooser starting at the current mount point text, and writes the
	 * chosen path back only when the user approves; cancelling leaves the field unchanged.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().endsWith("...")) {
			JFileChooser fileChooser = new JFileChooser(mountPointField.getText());
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int status = fileChooser.showOpenDialog(this);
			if (status == JFileChooser.APPROVE_OPTION) {
				File selectedPath = fileChooser.getSelectedFile();
				mountPointField.setText(selectedPath.getPath());
			}
		}
	}	
}
