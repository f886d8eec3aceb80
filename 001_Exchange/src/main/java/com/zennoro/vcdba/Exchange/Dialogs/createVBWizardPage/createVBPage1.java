package com.zennoro.vcdba.Exchange.Dialogs.createVBWizardPage;

import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Wizard page that records the backup method (hot or cold) and the backup part (whole or
 * archive-only) as strings read through gethotcold and getwholearch.
 */
public class createVBPage1 extends wzPageAdapter {
    
    public final static String PAGE_ID    = "Page 1";
    private JTextField priHostNameField;
    private JTextField dbIDField;
    private String m_hostname             = null;
    private String m_dbname               = null;
    private JLabel priHostNameLabel;
    private JLabel dbIDLabel;
    private JRadioButton archButton;
    private JRadioButton wholeButton;
    private JRadioButton coldButton;
    // The backup page is implemented using cardlayout.
    private JPanel cards;
    
    /**
     * Only "whole" and "arch" are ever stored; the default matches the whole button, which starts
     * selected.
     */
    private String wholearch              = "whole";  // is the whole or archive-only backup.
    /**
     * Only "hot" and "cold" are ever stored; the default matches the online button, which starts
     * selected.
     */
    private String hotcold                = "hot";    // is a online or offline backup.

    public createVBPage1(String hostname, String dbname) {
        super(null, null);
        this.m_hostname = hostname;
        this.m_dbname = dbname;
        // Runs after m_hostname and m_dbname are set, because the read-only text fields are filled
        // from them.
        this.buildComponents();
        
        this.setCurrentPageID(PAGE_ID);
        this.setDescriptionTitle(vcdbaRes.getLS("LB.WZ_CRVB_MAIN_TITLE", vcdbaExModulers.rb));
        this.setDescription(vcdbaRes.getLS("LB.WZ_CRVB_DESC_DESC_PAGE1",vcdbaExModulers.rb));
    }
    
    private void buildComponents() {
        // Create a border layout.
        this.setLayout(new BorderLayout());
        //Create a label to put primary hostname and a textfield initialized to primary host name.
        this.priHostNameLabel = new JLabel(vcdbaRes.getLS("LB.WZ_CONF_TPD_PRI_HOSTNAME", vcdbaExModulers.rb) + "   ");
        // A null hostname gives an empty field rather than an error.
        this.priHostNameField = new JTextField(this.m_hostname);
        this.priHostNameField.setEditable(false);
        //Create a label to put primary database ID and a textfield initialized to primary database ID.
        this.dbIDLabel = new JLabel(vcdbaRes.getLS("LB.WZ_CONF_DB_SID", vcdbaExModulers.rb) + "   ");
        this.dbIDField = new JTextField(this.m_dbname);
        this.dbIDField.setEditable(false);
        // Associate HostLabel and DBLabel to HostField and HostID
        this.priHostNameLabel.setLabelFor(this.priHostNameField);
        this.dbIDLabel.setLabelFor(this.dbIDField);

        // add accessibility
        String prifill = vcdbaRes.getLS("LB.WZ_CONF_PRI_HNAME_TIP", vcdbaExModulers.rb);
        vcdbaCommon.setVcdbaAccessibility(this.priHostNameLabel,prifill, 72, null, "primaryHostName", prifill);
        String dbfill = vcdbaRes.getLS("LB.WZ_CONF_DBID_TIP", vcdbaExModulers.rb);
        vcdbaCommon.setVcdbaAccessibility(this.dbIDLabel,  dbfill, 73, null, "dbIDLabel", dbfill);
        vcdbaCommon.setVcdbaAccessibility(this.priHostNameField,prifill, 0, "priHostNameField", "priHostNameField", prifill);
        vcdbaCommon.setVcdbaAccessibility(this.dbIDField,  dbfill, 0, "dbIDField", "dbIDField", dbfill);
    
        //Create the label for database type
        JLabel dbLabel = new JLabel(vcdbaRes.getLS("CBL.WZ_CRVB_DB", vcdbaExModulers.rb)+ "   ");
        // Create the combo box and the corresponding label
        String[] dbs = {vcdbaRes.getLS("CBI.WZ_CRVB_ORACLE", vcdbaExModulers.rb)};
        JComboBox cb2 = new JComboBox(dbs);
        cb2 = new JComboBox(dbs);
        // The list has a single entry, so index 0 is always valid.
        cb2.setSelectedIndex(0);
        vcdbaCommon.setVcdbaAccessibility(cb2, vcdbaRes.getLS("CBI.WZ_CRVB_DBTYPE_TIP", vcdbaExModulers.rb), 0, "dbType", "dbType", vcdbaRes.getLS("CBI.WZ_CRVB_DBTYPE_TIP", vcdbaExModulers.rb));
        dbLabel.setLabelFor(cb2);
        vcdbaCommon.setVcdbaAccessibility( dbLabel , vcdbaRes.getLS("CBL.WZ_CRVB_DBTYPE_TIP", vcdbaExModulers.rb), 84, null, "dbTypeLabel",vcdbaRes.getLS("CBL.WZ_CRVB_DBTYPE_TIP", vcdbaExModulers.rb));
        //Create the panel for database type
        JPanel comboBoxPanel = new JPanel();
        comboBoxPanel.setBorder(BorderFactory.createCompoundBorder(
                                                                   BorderFactory.createTitledBorder(vcdbaRes.getLS("TB.WZ_CRVB_DB", vcdbaExModulers.rb)),
                                                                   BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        GridBagLayout gridBagLayout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        comboBoxPanel.setLayout(gridBagLayout);
        // RELATIVE then REMAINDER puts label and field on one row; addLabelTextRows uses the same
        // pattern so all rows line up in two columns.
        c.gridwidth = GridBagConstraints.RELATIVE; //next-to-last in row
        c.fill = GridBagConstraints.NONE; //reset to default
        c.weightx = 0.0; //reset to default
        gridBagLayout.setConstraints(dbLabel, c);
        comboBoxPanel.add(dbLabel);
        c.gridwidth = GridBagConstraints.REMAINDER; //end row
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
            // GridBagLayout.setConstraints stores a copy, so changing c afterwards does not alter
            // the label's constraints.
            gridBagLayout.setConstraints(cb2, c);
        comboBoxPanel.add(cb2);
        // Stack the labels and text fields in pairs.
        addLabelTextRows(
                         new JLabel[] { this.priHostNameLabel, this.dbIDLabel },
                         new JTextField[] { this.priHostNameField, this.dbIDField },
                         gridBagLayout,
                         comboBoxPanel);
        
        //Create a panel for layout radio buttons.
        JPanel radioPanel = new JPanel();
        radioPanel.setBorder(BorderFactory.createEmptyBorder(30, 0, 30, 0));
        radioPanel.setLayout(new GridLayout(1, 2));
        //Panel for radio button 1.
        JPanel buttonPanelT = new JPanel();
        buttonPanelT.setBorder(BorderFactory.createCompoundBorder(
                                                                BorderFactory.createTitledBorder(vcdbaRes.getLS("TB.WZ_CRVB_METHOD", vcdbaExModulers.rb)),
                                                                BorderFactory.createEmptyBorder(10, 20, 10, 20)));
        buttonPanelT.setLayout(new GridLayout(2, 1));
        // Hot backup button and set it to be selected by default.
        JRadioButton Online = new JRadioButton(vcdbaRes.getLS("RBL.WZ_CRVB_ONLINE", vcdbaExModulers.rb));
        // Must stay in step with the initial hotcold value, because the listeners only fire on
        // user action.
        Online.setSelected(true);
        String onfill = vcdbaRes.getLS("RBL.WZ_CRVB_ONLINE_TIP", vcdbaExModulers.rb);
        vcdbaCommon.setVcdbaAccessibility(Online, onfill, 79, "hotBackup", "hotBackup", onfill);
        // Cold backup button.
        this.coldButton = new JRadioButton(vcdbaRes.getLS("RBL.WZ_CRVB_OFFLINE", vcdbaExModulers.rb));
        String ofillc = vcdbaRes.getLS("RBL.WZ_CRVB_OFFLINE_TIP", vcdbaExModulers.rb);
        vcdbaCommon.setVcdbaAccessibility(this.coldButton, ofillc, 70, "coldBackup", "coldBackup", ofillc);
        buttonPanelT.add(Online);
        buttonPanelT.add(this.coldButton);
        
        //Panel for radio button 2.
        JPanel buttonPanelBA = new JPanel();
        buttonPanelBA.setBorder(BorderFactory.createCompoundBorder(
                                                                   BorderFactory.createTitledBorder(vcdbaRes.getLS("TB.WZ_CRVB_BACKUP_PART", vcdbaExModulers.rb)),
                                                                   BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        buttonPanelBA.setLayout(new GridLayout(2, 1));
        // Whole backup button and set it to be selected by default.
        this.wholeButton = new JRadioButton(vcdbaRes.getLS("RBL.WZ_CRVB_WHOLE", vcdbaExModulers.rb));
        // Must stay in step with the initial wholearch value.
        this.wholeButton.setSelected(true);
        String wfill = vcdbaRes.getLS("RBL.WZ_CRVB_WHOLE_TIP", vcdbaExModulers.rb);
        vcdbaCommon.setVcdbaAccessibility(this.wholeButton, wfill, 69, "wholeBackup", "wholeBackup", wfill);
        //Archive-only backup button.
        this.archButton = new JRadioButton(vcdbaRes.getLS("RBL.WZ_CRVB_ARCH_ONLY", vcdbaExModulers.rb));
        String afill = vcdbaRes.getLS("RBL.WZ_CRVB_ARCH_TIP", vcdbaExModulers.rb);
        vcdbaCommon.setVcdbaAccessibility(this.archButton, afill, 76, "archBackup", "archBackup",afill);        // accessibility
        buttonPanelBA.add(this.wholeButton);
        buttonPanelBA.add(this.archButton);
        // Adding action listeners to hot backup button.
        Online.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // enable the resource buttons.
                // the archive button is automatically enable since this is the online case.
                createVBPage1.this.archButton.setEnabled(true);
                // Archive-only is re-enabled because choosing cold had disabled it.
                createVBPage1.this.hotcold = "hot";
            }
        });
        //Adding action listeners to cold backup button.
        this.coldButton.addActionListener(new ActionListener() {
            // Choosing cold forces a whole backup: archive-only is disabled and whole is selected,
            // so the pair cold plus arch can never be chosen.
            public void actionPerformed(ActionEvent event) {
                // Disable the resource buttons.
                createVBPage1.this.archButton.setEnabled(false);
                // Automatically selected to be whole backup.
                createVBPage1.this.wholeButton.setSelected(true);
                createVBPage1.this.hotcold = "cold";
                // setSelected on the whole button fires no ActionEvent, so its listener does not
                // run; wholearch must be reset here, or a cold backup could keep "arch".
                createVBPage1.this.wholearch = "whole";
            }
        });
        //Adding action listeners to archive only backup button.
        this.archButton.addActionListener(new ActionListener() {
            // Archive-only disables cold, the other half of the rule that cold and arch never
            // combine.
            public void actionPerformed(ActionEvent event) {
                createVBPage1.this.wholearch = "arch";
                createVBPage1.this.coldButton.setEnabled(false);
            }
        });
        //Adding action listeners to Whole backup button.
        this.wholeButton.addActionListener(new ActionListener() {
            // Whole re-enables cold, which archive-only had disabled.
            public void actionPerformed(ActionEvent event) {
                createVBPage1.this.wholearch = "whole";
                createVBPage1.this.coldButton.setEnabled(true);
            }
        });
        
        radioPanel.add(buttonPanelT);
        radioPanel.add(buttonPanelBA);
        // Create a button group for backup method.
        ButtonGroup b1 = new ButtonGroup();
        b1.add(Online);
        b1.add(this.coldButton);
        // Create a button group to group two buttons together for backup part.
        ButtonGroup b2 = new ButtonGroup();
        b2.add(this.wholeButton);
        b2.add(this.archButton);

        //Create a card panel
        JPanel ppanel = new JPanel();
        ppanel.setLayout(new BorderLayout());
        ppanel.add(radioPanel, BorderLayout.CENTER);
        
        this.cards = new JPanel();
        this.cards.setLayout(new CardLayout());
        // The card is named with the same string as the only database combo entry, so a CardLayout
        // lookup by the selected item finds this card.
        this.cards.add(ppanel, vcdbaRes.getLS("CBI.WZ_CRVB_ORACLE", vcdbaExModulers.rb));
        //Create a full panel to add the card panel and to give the rigit margin to the card.
        JPanel fpanel = new JPanel();
        fpanel.setLayout(new BorderLayout());
        fpanel.add(this.cards, BorderLayout.CENTER);
        // Add to the wizard page.
        
        JPanel jpanel = new JPanel();
        jpanel.setLayout(new BorderLayout());
        jpanel.add(comboBoxPanel, BorderLayout.NORTH);
        jpanel.add(fpanel, BorderLayout.CENTER);
        jpanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        // The page border and the inner panel border add up, so content sits 20 + 20 = 40 pixels
        // from each edge.
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        // Replaces the BorderLayout set at the start of the method; the panel was not added until
        // now, so nothing is lost.
        this.setLayout(new BorderLayout());
        this.add(jpanel, BorderLayout.CENTER);
        
    }
    
    /**
     * Adds one row per label, with the field at the same index beside it. textFields must be at
     * least as long as labels or indexing throws; any extra fields are ignored. gridbag must be
     * the layout installed on container for the constraints to take effect.
     */
    private void addLabelTextRows(JLabel[] labels,
                                  JTextField[] textFields,
                                  GridBagLayout gridbag,
                                  Container container) {
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        int numLabels = labels.length;
        
        for (int i = 0; i < numLabels; i++) {
            c.gridwidth = GridBagConstraints.RELATIVE; //next-to-last in row
            c.fill = GridBagConstraints.NONE; //reset to default
            c.weightx = 0.0; //reset to default
            gridbag.setConstraints(labels[i], c);
            container.add(labels[i]);
            
            c.gridwidth = GridBagConstraints.REMAINDER; //end row
            c.fill = GridBagConstraints.HORIZONTAL;

            c.weightx = 1.0;
            gridbag.setConstraints(textFields[i], c);
            container.add(textFields[i]);
        }
    }
    
    
	public void wzShow() 
	{
		setSkipButtonFlag((short) 2);
		setNextButtonFlag((short) 2);
		setFinishButtonFlag((short) 1);
		setPrevButtonFlag((short) 2);
		setCancelButtonFlag((short) 1);
	}
	@Override
	public String wzNext() {
		return null;
	}
	public String wzPrevious() {
		return null;
	}

    /**
     * Returns "hot" or "cold".
     */
    public String gethotcold() {
        return this.hotcold;
    }

    /**
     * Returns "whole" or "arch".
     */
    public String getwholearch() {
        return this.wholearch;
    }

}
