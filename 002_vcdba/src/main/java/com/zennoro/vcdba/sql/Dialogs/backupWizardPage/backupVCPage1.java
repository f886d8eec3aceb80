/*
 * Builds the first page of a backup wizard for a tree node. Read-only rows show the server,
 * instance, database, timestamp, vendor and a fixed "Full" backup type, and three editable combo
 * boxes pick a NetBackup master server, policy and full schedule, with a checkbox below them. The
 * constructor reads names through nodeModular and calls initComponents, which calls initNBUPane,
 * which calls initParameters to build the combos and fill them from SQLNBUSettings. Picking a
 * server or policy refills the next combo in actionPerformed. The document listeners switch a
 * wizard button flag depending on whether all three texts are filled, and the getters hand the
 * choices to the caller. ReadNBUConfig and writeNBUConfig serialize those choices to the file
 * named by NBUconfigFile.
 */
package com.zennoro.vcdba.sql.Dialogs.backupWizardPage;

import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;
import com.zennoro.vcdba.sql.SQLModulers;
import com.zennoro.vcdba.sql.data.vcdba_NBUconfig;
import com.zennoro.vcdba.sql.util.SQLNBUSettings;
import com.zennoro.vcdba.sql.util.nodeModular;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class backupVCPage1 extends wzPageAdapter 
    implements ItemListener, DocumentListener, ActionListener { 
    
    /**
     * Page identifier handed to setCurrentPageID in the constructor.
     */
    public static String PAGE_ID = "Page 1";
    /**
     * The tree node given to the constructor; initParameters reads its signature again to decide
     * whether the checkbox may be changed.
     */
    private DefaultMutableTreeNode pnode = null;
    private String 	m_vendorNameStr = vcdbaRes.getLS("CBI.WZ_CONF_NBU", SQLModulers.rb);
    private String 	m_vbkupServerNameStr = null;
    private String 	m_vbkupInstanceNameStr = null;
    private String 	m_vbkupDatabaseNameStr = null;
    /**
     * Starts as the timestamp from nodeModular; for any node other than the two tablespace
     * signatures the constructor replaces it with "<Auto-Created>".
     */
    private String 	m_vbkupTimeStampStr = null;
    private String 	m_bkuptype = null;
    /**
     * Initial checkbox state; the checkbox listener copies each click into it, and tablespace
     * nodes force it to false.
     */
    private boolean rmvcAfterBackupFlag = true;

    /**
     * Set to "" in the constructor and then overwritten by actionPerformed with the selected
     * server; the policy branch passes it to getScheduleList, so it must name the server whose
     * policies are listed.
     */
    private String  nbuMasterSrvrName = null;
    private String  nbuPolicyName = null;
    private String  nbuFullSchedule = null;
    private String  nbuKeywordPhrase = null;
    // TODO: nbuKeywordPhrase 
    private JPanel nbuPane = new JPanel();
    
    private JLabel nbuMasterServerNameLabel = null;
    private JLabel nbuPolicyNameLabel = null;
    private JLabel nbuFullSchLabel = null;
    
    /**
     * The combos' editor components, read by wzShow, the document listeners, the getters and
     * writeNBUConfig as the current text, including typed values that are not list items.
     */
    private JTextField nbuMasterServerNameField = null;
    private JTextField nbuPolicyNameField = null;
    private JTextField nbuFullSchField = null;
    
    private JComboBox nbuMasterServerNameCombo = null;
    private JComboBox nbuPolicyNameCombo = null;
    private JComboBox nbuFullSchCombo = null;
    
    /**
     * Current contents of each combo, replaced whenever that combo is refilled.
     */
    private String[] masterServerList = null;
    private String[] policyList = null;
    private String[] scheduleList = null;

    private JCheckBox rmvcAfterBackupBox = null;
    
    /**
     * Path used by ReadNBUConfig and writeNBUConfig; it is not assigned in this class, and a null
     * path makes a read end with vconfig null.
     */
    String NBUconfigFile = null;
    /**
     * Last configuration read or written; null after a failed read.
     */
    vcdba_NBUconfig vconfig = null;
   
    /**
     * Collects the node's names through nodeModular, seeds the checkbox default and the NetBackup
     * name fields, then builds the components, with the wait cursor shown around this work.
     */
    public backupVCPage1(DefaultMutableTreeNode node) {
        
        super(null, null);
        pnode = node;
        
		DefaultMutableTreeNode  databaseNode = null;
		DefaultMutableTreeNode  instanceNode = null;
		DefaultMutableTreeNode  serverNode = null;

		// The user object must be a TPDtreeLeafNode; its signature decides both the timestamp
		// shown here and the checkbox state in initParameters.
		TPDtreeLeafNode nodeObject = (TPDtreeLeafNode) node.getUserObject();
		TPDtreeNode 	serverNodeObject = null;
        TPDtreeNode 	instanceNodeObject = null;
        TPDtreeLeafNode databaseNodeObject = null;
        boolean         isCluster = false;        
        
        vcdbaCommon.displayWaitCursor(vcdbaView.getFrame());
        
                    
        nodeModular nModular = new nodeModular(node);
        instanceNode = nModular.getInstanceNode();
        serverNode = nModular.getServerNode();
        serverNodeObject = nModular.getServerNodeObject();
        instanceNodeObject = nModular.getInstanceNodeObject();
        
        m_vbkupServerNameStr = nModular.getServerName();
        m_vbkupInstanceNameStr = nModular.getInstanceName();
        m_vbkupDatabaseNameStr = nModular.getDatabaseName();
        m_vbkupTimeStampStr = nModular.getTimeStamp();

        //hardcode 
        if (!nodeObject.getSignature().equals("TS node") && 
            	!nodeObject.getSignature().equals("Instance TS node"))
        {  
        	// Reached only by non-tablespace nodes; the server's cluster attribute is compared
        	// case-insensitively with "true", so "TRUE" also sets isCluster.
        	if (((String) serverNodeObject.getObjectAttributeValue(
                                vcdbaRes.getLS("XML.INFO.SERVER.ISCLUSTER", SQLModulers.rb))).equalsIgnoreCase("true"))
            	   isCluster = true;

            // Non-tablespace nodes show this placeholder in the timestamp row, while tablespace
            // nodes keep the value from nodeModular.
            m_vbkupTimeStampStr = "<Auto-Created>";
        }

        m_bkuptype = "Full";
                
        // These values must be in place before initComponents, because initParameters uses
        // rmvcAfterBackupFlag as the checkbox's initial state; vconfig is assigned only by
        // ReadNBUConfig and writeNBUConfig.
        if (vconfig == null) {
            // set default value
            rmvcAfterBackupFlag = true;
        	nbuMasterSrvrName = "";
        	nbuPolicyName = "";
        	nbuFullSchedule = "";
        } else {
        	// set vconfig value
            rmvcAfterBackupFlag = vconfig.getRetainVC();
        	nbuMasterSrvrName = vconfig.getMasterServerName();
        	nbuPolicyName = vconfig.getPolicyName();
            nbuFullSchedule = vconfig.getFullScheduleName();
        }
        
        // Builds the whole panel tree; the page ID and description are set afterwards.
        initComponents();   	
        
        this.setCurrentPageID(PAGE_ID);

        setDescriptionTitle(vcdbaRes.getLS("LB.WZ_BKUP_DESC_TITLE_PAGE1", SQLModulers.rb ));
        setDescription(vcdbaRes.getLS("LB.WZ_BKUP_DESC_DESC_PAGE1", SQLModulers.rb ));
        
        vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());               
        
    }
    
    /**
     * Lays out three stacked areas: the read-only general rows at the top, the NetBackup pane in
     * the centre and the checkbox at the bottom.
     */
    private void initComponents(){

        setLayout(new BorderLayout());
        
        JTextField vendorNameField = new JTextField(m_vendorNameStr);
        JLabel     vendorNameLabel = new JLabel(vcdbaRes.getLS("CBL.WZ_BKUP_VENDOR", 
        														SQLModulers.rb) + "   ");
        vendorNameField.setEditable(false);
	
        // General backup Info
        JPanel vPane = new JPanel();
        vPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	
        GridBagLayout gv = new GridBagLayout();
        GridBagConstraints vc = new GridBagConstraints();
        vPane.setLayout(gv);
	
        JLabel vbkupServerNameLabel = new JLabel(vcdbaRes.getLS("LB.WZ_BKUP_VBKUP_SERVER_NAME", 
        														SQLModulers.rb) + "   ");
        JTextField vbkupServerNameField = new JTextField(m_vbkupServerNameStr);
        vbkupServerNameField.setEditable(false);
	
        JLabel vbkupInstanceNameLabel = new JLabel(vcdbaRes.getLS("LB.WZ_BKUP_VBKUP_INSTANCE_NAME", 
        														  SQLModulers.rb) + "   ");
        JTextField vbkupInstanceNameField = new JTextField(m_vbkupInstanceNameStr);
        vbkupInstanceNameField.setEditable(false);
		
        JLabel vbkupDatabaseNameLabel = new JLabel(vcdbaRes.getLS("LB.WZ_BKUP_VBKUP_DATABASE_NAME", 
        														  SQLModulers.rb) + "   ");
        JTextField vbkupDatabaseNameField = new JTextField(m_vbkupDatabaseNameStr);
        vbkupDatabaseNameField.setEditable(false);
		
        JLabel vbkupTimeStampLabel = new JLabel(vcdbaRes.getLS("LB.WZ_BKUP_VBKUP_TIMESTAMP", 
        													   SQLModulers.rb) + "   ");
        JTextField vbkupTimeStampField = new JTextField(m_vbkupTimeStampStr);
        vbkupTimeStampField.setEditable(false);
	
        JLabel bkupTypeLabel = new JLabel(vcdbaRes.getLS("LB.WZ_BKUP_VBKUP_TYPE", 
        												  SQLModulers.rb) + "   ");
        JTextField vbkupTypeField = new JTextField(m_bkuptype);
        vbkupTypeField.setEditable(false);
	
        // Labels and fields are paired by index for addLabelTextRows, so the vendor row appears
        // fifth, after the timestamp, although its components were created first.
        JLabel[] labels1 = {vbkupServerNameLabel, vbkupInstanceNameLabel, vbkupDatabaseNameLabel, 
        					vbkupTimeStampLabel, vendorNameLabel, bkupTypeLabel};
        JTextField[] textFields1 = { vbkupServerNameField, 
									vbkupInstanceNameField, vbkupDatabaseNameField, 
									vbkupTimeStampField, vendorNameField, vbkupTypeField};
	
        addLabelTextRows(labels1, textFields1, gv, vPane);
	
        JPanel upper = new JPanel();
        upper.setLayout(new BorderLayout());
        upper.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        upper.add(vPane, BorderLayout.CENTER);
        
        // NetBackup
        initNBUPane();
            
        // initNBUPane, called just before, must run first: it creates rmvcAfterBackupBox and fills
        // nbuPane, and the checkbox added below is null until then.
        JPanel vendorPane = new JPanel();
        vendorPane.setLayout(new BorderLayout());
        vendorPane.add(nbuPane, BorderLayout.SOUTH);

        JPanel bottompane = new JPanel();
        bottompane.setLayout(new BorderLayout());
        bottompane.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        bottompane.add(rmvcAfterBackupBox, BorderLayout.SOUTH);
	
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
       
        add(upper, BorderLayout.NORTH);	
        add(vendorPane, BorderLayout.CENTER);
        add(bottompane, BorderLayout.SOUTH);
        
    }
    
    /**
     * Creates the three editable combos, each reporting to this page both through actionPerformed,
     * keyed by its action command, and through its editor's document, then fills them from
     * SQLNBUSettings, preferring the last saved server, policy and schedule.
     */
    private void initParameters() {
        
        nbuMasterServerNameCombo = new JComboBox();      
        // The action listener is attached before items are added, so selections made while filling
        // already reach actionPerformed, which loads the policy and schedule combos; the explicit
        // refills below then replace what it loaded.
        nbuMasterServerNameCombo.addActionListener(this);
        nbuMasterServerNameCombo.setEditable(true);      
        nbuMasterServerNameCombo.setActionCommand("masterServer");      
        // The cast relies on the combo's editor component being a JTextField; its document, not
        // the combo, drives insertUpdate and removeUpdate.
        nbuMasterServerNameField
            = (JTextField) nbuMasterServerNameCombo.getEditor().getEditorComponent();
        nbuMasterServerNameField.getDocument().addDocumentListener(this);  
        
        nbuMasterServerNameLabel
            = new JLabel(vcdbaRes.getLS("LB.WZ_CONF_NBU_MASTER_SERVER", SQLModulers.rb) + "   ");
               
        nbuPolicyNameCombo = new JComboBox();
        nbuPolicyNameCombo.addActionListener(this);
        nbuPolicyNameCombo.setEditable(true);
        nbuPolicyNameCombo.setActionCommand("policy");
        nbuPolicyNameField 
            = (JTextField) nbuPolicyNameCombo.getEditor().getEditorComponent();
        nbuPolicyNameField.getDocument().addDocumentListener(this);
        
        nbuPolicyNameLabel
            = new JLabel(vcdbaRes.getLS("LB.WZ_CONF_NBU_DB_CLASS_NAME", SQLModulers.rb) + "   ");
        
        nbuFullSchCombo = new JComboBox();
        nbuFullSchCombo.addActionListener(this);
        nbuFullSchCombo.setEditable(true);
        nbuFullSchCombo.setActionCommand("schedule");
        nbuFullSchField
            = (JTextField) nbuFullSchCombo.getEditor().getEditorComponent(); 
        nbuFullSchLabel
            = new JLabel(vcdbaRes.getLS("LB.WZ_CONF_NBU_DB_CLASS_FULL_SCH", SQLModulers.rb) + "   ");
        nbuFullSchField.getDocument().addDocumentListener(this);
        
        //init vendor page
        SQLNBUSettings nbuSets = SQLNBUSettings.getInstance();
        String lServer = nbuSets.getLastServer();
        String lPolicy = nbuSets.getLastPolicy();
        String lSchedule = nbuSets.getLastSchedule();
        int idx = 0;
        
        masterServerList = nbuSets.getMasterServerList();
        if (masterServerList.length > 0) {
            idx = 0;
            // The index stays 0 when nothing matches, and the loop keeps the last case-insensitive
            // match; for the list ["alpha", "Beta", "beta"] and saved server "BETA", idx ends at 2
            // and the third item is selected.
            for (int i = 0; i < masterServerList.length; i++) {
                nbuMasterServerNameCombo.addItem(masterServerList[i]);
                if (lServer != null && masterServerList[i].equalsIgnoreCase(lServer))
                    idx = i;
            }
            // The saved name is replaced by the list's own entry, so the policy lookup uses the
            // list's spelling, or the first server when the saved one is not listed.
            lServer = masterServerList[idx];
            nbuMasterServerNameCombo.setSelectedIndex(idx);
            nbuMasterServerNameField.selectAll();
            // Policies are looked up only for the chosen server, and schedules only for the chosen
            // server and policy pair; an empty list at any level leaves the combos below it
            // unfilled by this method.
            policyList = nbuSets.getPolicyList(lServer);
                        
            if (policyList.length > 0) {
                idx = 0;
                // Clears the items loaded by the action event from the server selection, so each
                // policy appears once.
                if (nbuPolicyNameCombo.getItemCount() > 0)
                    nbuPolicyNameCombo.removeAllItems();
                for (int i = 0; i < policyList.length; i++) {
                    nbuPolicyNameCombo.addItem(policyList[i]);
                    if (lPolicy != null && policyList[i].equalsIgnoreCase(lPolicy))
                        idx = i;
                }
                lPolicy = policyList[idx];
                nbuPolicyNameCombo.setSelectedIndex(idx);
                nbuPolicyNameField.selectAll();
                scheduleList
                = nbuSets.getScheduleList(lServer, lPolicy);
                if (scheduleList.length > 0) {
                    idx = 0;
                    if (nbuFullSchCombo.getItemCount() > 0) 
                        nbuFullSchCombo.removeAllItems();
                    for (int i = 0; i < scheduleList.length; i++) {
                        nbuFullSchCombo.addItem(scheduleList[i]);
                        if (lSchedule != null && scheduleList[i].equalsIgnoreCase(lSchedule))
                            idx = i;
                    }
                    lSchedule = scheduleList[idx];
                    nbuFullSchCombo.setSelectedIndex(idx);
                    nbuFullSchField.selectAll();
                }
            }
        }
        
        // The checkbox starts from rmvcAfterBackupFlag, and its listener copies each click back
        // into that field.
        rmvcAfterBackupBox = new JCheckBox(vcdbaRes.getLS("RBL.WZ_CONFIG_RMVC", SQLModulers.rb));
        rmvcAfterBackupBox.setSelected(rmvcAfterBackupFlag);
        rmvcAfterBackupBox.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		rmvcAfterBackupFlag = rmvcAfterBackupBox.isSelected();
                System.out.println("rmvcAfterBackupFlag switch to ["+rmvcAfterBackupFlag+"]");
        	}
        	
        });
        
        // set it disabled when backup tablespace
    	TPDtreeLeafNode	tpnode = (TPDtreeLeafNode) pnode.getUserObject(); 
    	// Tablespace backups ("TS node" or "Instance TS node") always get the flag off and the box
    	// locked, while other nodes can toggle it.
    	if (tpnode.getSignature().equals("TS node") || tpnode.getSignature().equals("Instance TS node")) {
    		rmvcAfterBackupFlag = false;
        	rmvcAfterBackupBox.setSelected(rmvcAfterBackupFlag);
    		rmvcAfterBackupBox.setEnabled(false);
    	} else {
    		rmvcAfterBackupBox.setEnabled(true);
    	}
        
    }

    /**
     * Builds the combos first through initParameters, then lays the three label and combo rows out
     * in a titled, padded panel placed at the top of nbuPane.
     */
    private void initNBUPane() {
        
        initParameters();
        
        JPanel pane = new JPanel();
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        pane.setLayout(gb);
        JLabel[] labels = { nbuMasterServerNameLabel, 
                nbuPolicyNameLabel, nbuFullSchLabel }; 
       
        Component[] textFields = { nbuMasterServerNameCombo, 
                nbuPolicyNameCombo, nbuFullSchCombo };       

        // The combos are passed as Components, which addLabelTextRows accepts in place of text
        // fields.
        addLabelTextRows(labels, textFields, gb, pane);

        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 1.0;
        
        pane.setBorder(BorderFactory.createCompoundBorder
        		(BorderFactory.createTitledBorder(vcdbaRes.getLS("TB.WZ_BKUP_NBU", SQLModulers.rb)),
        		 BorderFactory.createEmptyBorder(10, 10, 10, 10)));

        nbuPane.setLayout(new BorderLayout());
        nbuPane.setBorder(BorderFactory.createEmptyBorder(5, 10, 20, 10));
        nbuPane.add(pane, BorderLayout.NORTH);

    }

 
    /**
     * Adds one label and one field per row to a GridBagLayout container; the arrays are paired by
     * index and labels.length sets the row count, so textFields must be at least as long.
     */
    private void addLabelTextRows( JLabel[] 	labels,
            Component[] 	textFields,
            GridBagLayout 	gridbag,
            Container 	container) 
    { 
        // GridBagLayout.setConstraints stores a copy, so this one constraints object can be
        // changed and reused for every cell.
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        int numLabels = labels.length;
        for (int i = 0; i < numLabels; i++) {
            // RELATIVE puts the label next to last in its row and REMAINDER then ends the row with
            // the field; the label keeps its preferred size at the right of its cell, while the
            // field takes all extra width.
            c.gridwidth = GridBagConstraints.RELATIVE; 
            c.fill = GridBagConstraints.NONE;      
            c.weightx = 0;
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
     * Calls wzDestroy with true, and if that throws NumberFormatException, calls it again with
     * false.
     */
    public void wzFinish() 
    {
	try {
        wzDestroy(true);
	} catch(NumberFormatException e) {
	    wzDestroy(false);
	}

    }
    
    public void wzCancel() 
    {
    }
    
    /**
     * Sets the wizard button flags each time the page is shown: the OK flag is 4 when all three
     * NetBackup editor texts are non-empty and 5 otherwise, and the other buttons get fixed
     * values.
     */
    public void wzShow() 
    {
        if (!nbuMasterServerNameField.getText().equals("") 
                && !nbuPolicyNameField.getText().equals("")
                && !nbuFullSchField.getText().equals(""))
            setOkButtonFlag((short) 4);            
        else
            setOkButtonFlag((short) 5);
        setSkipButtonFlag((short) 2);
        setPrevButtonFlag((short) 2);
        setNextButtonFlag((short) 2);
        setFinishButtonFlag((short) 2);
        setCancelButtonFlag((short) 1);
    }

    /**
     * Only logs the three editor texts; insertions and removals of text arrive through the two
     * methods below.
     */
    public void changedUpdate(DocumentEvent documentEvent) {
        System.out.println("changedUpdate: "
                + "nbuMasterServerNameField.getText()=["+nbuMasterServerNameField.getText()+"], "
                + "nbuPolicyNameField.getText()=["+nbuPolicyNameField.getText()+"], "
                + "nbuFullSchField.getText()=["+nbuFullSchField.getText()+"] ");
    }

    /**
     * After any insertion, flag 6 becomes 1 when all three texts are non-empty and 0 otherwise;
     * typing into the last empty field, say the schedule, switches it to 1.
     */
    public void insertUpdate(DocumentEvent documentEvent) {
        if (!nbuMasterServerNameField.getText().equals("") 
                && !nbuPolicyNameField.getText().equals("")
                && !nbuFullSchField.getText().equals(""))            
            changeToggleButtonFlag((short) 6, (short) 1);
        else
            changeToggleButtonFlag((short) 6, (short) 0);
    }

    /**
     * The same rule as insertUpdate written the other way round: clearing the policy while server
     * and schedule are filled sets flag 6 to 0.
     */
    public void removeUpdate(DocumentEvent documentEvent) {
        if (nbuMasterServerNameField.getText().equals("")
                || nbuPolicyNameField.getText().equals("")
                || nbuFullSchField.getText().equals("")) 
            changeToggleButtonFlag((short) 6, (short) 0);
        else
            changeToggleButtonFlag((short) 6, (short) 1);
    }

    public void itemStateChanged(ItemEvent evt) {}

    public String getMasterSrvrName() {
        // Reads the editor text, as the two getters below do, so a server typed and not yet
        // committed counts. Blank or whitespace-only values fall back to the last saved server.
        String retName = nbuMasterServerNameField.getText();
        if (retName == null || (retName.trim().length() == 0 )) {
            SQLNBUSettings nbuSets = SQLNBUSettings.getInstance();
            retName = nbuSets.getLastServer();
        }
        
        return retName;
    }
    
    public String getPolicyName() {
        String retName = nbuPolicyNameField.getText();
        if (retName == null || (retName.trim().length() == 0 )) {
            SQLNBUSettings nbuSets = SQLNBUSettings.getInstance();
            retName = nbuSets.getLastPolicy();
        }
        
        return retName;
    }
    
    public String getFullScheduleName() {
        String retName = nbuFullSchField.getText();
        if (retName == null || (retName.trim().length() == 0 )) {
            SQLNBUSettings nbuSets = SQLNBUSettings.getInstance();
            retName = nbuSets.getLastSchedule();
        }
        
        return retName;
    }
    
    /**
     * Reads the checkbox itself rather than rmvcAfterBackupFlag; the two agree because clicks and
     * the tablespace branch update both.
     */
    public boolean getrmvcFlag() {
    	return rmvcAfterBackupBox.isSelected();
    }

    /**
     * Cascades selections: a new server reloads the policy combo, and a new policy reloads the
     * schedule combo using the server stored by the last server event. Removing items can itself
     * change a combo's selection, so clearing the policy combo here can call this method again
     * with the policy command.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().endsWith("masterServer")) {
            JComboBox cb = (JComboBox) e.getSource();
            // In the editable combo the selection may be typed text rather than a list item.
            nbuMasterSrvrName = (String) cb.getSelectedItem(); 
            if (nbuPolicyNameCombo.getItemCount() > 0) 	nbuPolicyNameCombo.removeAllItems();
            SQLNBUSettings nbuSets = SQLNBUSettings.getInstance();
            policyList = nbuSets.getPolicyList(nbuMasterSrvrName);
            // A null list leaves the policy combo empty.
            if (policyList != null) {
                for (int i = 0; i < policyList.length; i++) {
                    nbuPolicyNameCombo.addItem(policyList[i]);
                }
            }
        }
        else if (e.getActionCommand().endsWith("policy")) {
            JComboBox cb = (JComboBox) e.getSource();
            nbuPolicyName = (String) cb.getSelectedItem();
            if (nbuFullSchCombo.getItemCount() > 0) nbuFullSchCombo.removeAllItems();
            SQLNBUSettings nbuSets = SQLNBUSettings.getInstance();
            // Uses nbuMasterSrvrName, so the schedules follow the last server event, not the
            // server editor's current text.
            scheduleList = nbuSets.getScheduleList(nbuMasterSrvrName, nbuPolicyName);
            if (scheduleList != null) {
                for (int i = 0; i < scheduleList.length; i++) {
                    nbuFullSchCombo.addItem(scheduleList[i]);
                }
            }
        }
    }
    
    /**
     * Replaces vconfig with the object deserialized from NBUconfigFile; any failure, such as a
     * missing file, a null path or an object of another class, leaves vconfig null.
     */
    public void ReadNBUConfig() {
        // read nbu config from disk file
        try {
            FileInputStream in = new FileInputStream(NBUconfigFile);
            ObjectInputStream s = new ObjectInputStream(in);
            
            vconfig = (vcdba_NBUconfig) s.readObject();
            s.close();
            in.close();
            System.out.println("ReadNBUConfig from ["+NBUconfigFile+"]");
            System.out.println("vconfig = [" + vconfig + "]");
            
        }
        catch (Exception e) {
            vconfig = null;
        }
    }
    
    /**
     * Saves the editor texts as they stand, not the getters' fallbacks, together with the checkbox
     * state, so blank fields are written blank.
     */
    public void writeNBUConfig() {
        // write nbu config back to disk file
        try {
            FileOutputStream out = new FileOutputStream(NBUconfigFile);
            ObjectOutputStream s = new ObjectOutputStream(out);
            
            // vconfig is replaced only after the file opens: if opening fails it keeps its earlier
            // value, and if writing fails it already holds the new values; errors are printed, not
            // thrown.
            vconfig = new vcdba_NBUconfig(
                      nbuMasterServerNameField.getText(), 
                      nbuPolicyNameField.getText(), 
                      nbuFullSchField.getText(),
                      rmvcAfterBackupBox.isSelected());
            
            s.writeObject(vconfig);
            s.flush();
            s.close();
            out.close();
            System.out.println("WriteNBUConfig to ["+NBUconfigFile+"]");
            System.out.println("vconfig = [" + vconfig + "]");

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
