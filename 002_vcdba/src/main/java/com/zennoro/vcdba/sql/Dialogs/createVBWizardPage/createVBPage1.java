/*
 * Builds the first page of the create wizard: read-only host name and database ID fields, a
 * database type combo with a single Oracle entry, and two radio groups choosing the backup method
 * (hot or cold) and its scope (whole or archive-only). Button listeners keep the string fields
 * hotcold and wholearch in step with the clicks and disable conflicting buttons, and callers read
 * the result through gethotcold and getwholearch. The constructor stores the host and database
 * names before buildComponents runs, because that method puts them into the text fields. wzShow
 * sets the wizard button flags each time the page appears.
 */
package com.zennoro.vcdba.sql.Dialogs.createVBWizardPage;

import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;
import com.zennoro.vcdba.sql.SQLModulers;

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
 * Represents the first page of the create wizard.
 *
 **/

public class createVBPage1 extends wzPageAdapter{
    /**
     * Passed to setCurrentPageID so the wizard can identify this page.
     */
    public static final String PAGE_ID		= "Page 1";

    private JTextField priHostNameField;
    private JTextField dbIDField;

    private String	m_hostname = null;
    private String	m_dbname   = null;
    private JLabel 	priHostNameLabel;
    private JLabel 	dbIDLabel;
    private JRadioButton archButton;
    private JRadioButton wholeButton;
    private JRadioButton coldButton;
    private JPanel cards;

    /**
     * Holds "whole" or "arch"; the default matches wholeButton being selected at start.
     */
    private String wholearch = "whole";
    /**
     * Holds "hot" or "cold"; the default matches hotButton being selected at start.
     */
    private String hotcold = "hot";
    
    
    public createVBPage1( String hostname, String dbname ) {
    	super( null, null );
    	m_hostname = hostname;
    	m_dbname   = dbname;
		buildComponents();
		setCurrentPageID( PAGE_ID );
		setDescriptionTitle( vcdbaRes.getLS("LB.WZ_CRVB_MAIN_TITLE", SQLModulers.rb ));
		setDescription( vcdbaRes.getLS("LB.WZ_CRVB_DESC_DESC_PAGE1", SQLModulers.rb));
    }
    
     private void buildComponents() {

    	setLayout( new BorderLayout() );

    	// The trailing spaces keep a gap between the label and its field in the grid row.
    	priHostNameLabel = new JLabel(vcdbaRes.getLS("LB.WZ_CONF_TPD_PRI_HOSTNAME", SQLModulers.rb) + "   ");
    	priHostNameField = new JTextField( m_hostname );
    	// The host name and database ID are shown for reference only, so both fields are
    	// read-only.
    	priHostNameField.setEditable(false);

    	dbIDLabel = new JLabel(vcdbaRes.getLS("LB.WZ_CONF_DB_SID", SQLModulers.rb) + "   ");
    	dbIDField = new JTextField( m_dbname );
    	dbIDField.setEditable(false);
    
    	
    	// setLabelFor links each label to its field so assistive tools announce them together.
    	priHostNameLabel.setLabelFor(priHostNameField);
    	dbIDLabel.setLabelFor(dbIDField);
		
		vcdbaCommon.setVcdbaAccessibility( priHostNameLabel, 
		    vcdbaRes.getLS("LB.WZ_CONF_PRI_HNAME_TIP", SQLModulers.rb), 
		    72, null, "primaryHostName", 
		    vcdbaRes.getLS("LB.WZ_CONF_PRI_HNAME_TIP", SQLModulers.rb) );
		    
		vcdbaCommon.setVcdbaAccessibility( dbIDLabel, 
		    vcdbaRes.getLS("LB.WZ_CONF_DBID_TIP", SQLModulers.rb), 
		    73, null, "dbIDLabel",
 	 	    vcdbaRes.getLS("LB.WZ_CONF_DBID_TIP", SQLModulers.rb) );
									
		vcdbaCommon.setVcdbaAccessibility( priHostNameField, 
		    vcdbaRes.getLS("LB.WZ_CONF_PRI_HNAME_TIP", SQLModulers.rb), 
		    0, "priHostNameField",	"priHostNameField",
		    vcdbaRes.getLS("LB.WZ_CONF_PRI_HNAME_TIP", SQLModulers.rb) );
		    
		vcdbaCommon.setVcdbaAccessibility( dbIDField, 
		    vcdbaRes.getLS("LB.WZ_CONF_DBID_TIP", SQLModulers.rb), 0, "dbIDField", "dbIDField",
		    vcdbaRes.getLS("LB.WZ_CONF_DBID_TIP", SQLModulers.rb) );

    	JLabel dbLabel = new JLabel(vcdbaRes.getLS("CBL.WZ_CRVB_DB", SQLModulers.rb) + "   ");
    	// Single-entry array, so the combo offers only Oracle and index 0 is always valid.
    	String[] dbStrings = {vcdbaRes.getLS("CBI.WZ_CRVB_ORACLE", SQLModulers.rb)};

    	JComboBox dbList = new JComboBox(dbStrings);
    	dbList = new JComboBox(dbStrings);
    	dbList.setSelectedIndex(0);
    	vcdbaCommon.setVcdbaAccessibility( dbList, vcdbaRes.getLS("CBI.WZ_CRVB_DBTYPE_TIP", SQLModulers.rb), 
			    0, "dbType", "dbType", vcdbaRes.getLS("CBI.WZ_CRVB_DBTYPE_TIP", SQLModulers.rb) );
    	dbLabel.setLabelFor(dbList);

		vcdbaCommon.setVcdbaAccessibility( dbLabel, vcdbaRes.getLS("CBL.WZ_CRVB_DBTYPE_TIP", SQLModulers.rb),
		     84, null, "dbTypeLabel", 
			 vcdbaRes.getLS("CBL.WZ_CRVB_DBTYPE_TIP", SQLModulers.rb) );
 
		JPanel dbPane = new JPanel();
		dbPane.setBorder(BorderFactory.createCompoundBorder(
     			   BorderFactory.createTitledBorder(vcdbaRes.getLS("TB.WZ_CRVB_DB" ,
				   			SQLModulers.rb)), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
  		
  		// The same GridBagLayout is handed to addLabelTextRows, so the host and database ID rows
  		// stack under the type row in one grid.
  		GridBagLayout gb = new GridBagLayout();
 		GridBagConstraints c = new GridBagConstraints();
 		c.anchor = GridBagConstraints.EAST;

 		dbPane.setLayout(gb);
 		// RELATIVE puts the label next-to-last in its row; REMAINDER below ends the row so the
 		// combo takes the rest and stretches with weightx 1.0.
 		c.gridwidth = GridBagConstraints.RELATIVE;
 		c.fill = GridBagConstraints.NONE; //reset to default
 		c.weightx = 0.0; //reset to default
 		gb.setConstraints(dbLabel, c);
 		dbPane.add(dbLabel);
 		c.gridwidth = GridBagConstraints.REMAINDER; //end row
 		c.fill = GridBagConstraints.HORIZONTAL;
 		c.weightx = 1.0;
 		gb.setConstraints(dbList, c);
 		dbPane.add(dbList);
 
 		JLabel[] labels1 = {priHostNameLabel, dbIDLabel};
 		JTextField[] textFields1 = {priHostNameField, dbIDField};

      	addLabelTextRows(labels1, textFields1, gb, dbPane);

    	JPanel oraclePane = new JPanel();
    	oraclePane.setBorder(BorderFactory.createEmptyBorder(30, 0, 30, 0));
    	// One row, two columns: the method panel sits left and the scope panel right, each half
    	// the width.
    	oraclePane.setLayout(new GridLayout(1,2));

 		JPanel hotcoldPane = new JPanel();
		hotcoldPane.setBorder(BorderFactory.createCompoundBorder(
     			   BorderFactory.createTitledBorder(vcdbaRes.getLS("TB.WZ_CRVB_METHOD",
				   	   SQLModulers.rb)), BorderFactory.createEmptyBorder(10, 20, 10, 20)));

    	hotcoldPane.setLayout(new GridLayout(2, 1));

   		JRadioButton hotButton = new JRadioButton(vcdbaRes.getLS("RBL.WZ_CRVB_ONLINE", SQLModulers.rb));
   		// Starts selected to match the initial hotcold value "hot".
   		hotButton.setSelected(true);
		vcdbaCommon.setVcdbaAccessibility( hotButton,
		    vcdbaRes.getLS("RBL.WZ_CRVB_ONLINE_TIP", SQLModulers.rb),
		    79, "hotBackup", "hotBackup",
			vcdbaRes.getLS("RBL.WZ_CRVB_ONLINE_TIP", SQLModulers.rb ));
		    
   		coldButton = new JRadioButton(vcdbaRes.getLS("RBL.WZ_CRVB_OFFLINE", SQLModulers.rb));
		vcdbaCommon.setVcdbaAccessibility( coldButton,
		    vcdbaRes.getLS("RBL.WZ_CRVB_OFFLINE_TIP", SQLModulers.rb), 70,
	 	    "coldBackup", "coldBackup",
		    vcdbaRes.getLS("RBL.WZ_CRVB_OFFLINE_TIP", SQLModulers.rb) );

		hotcoldPane.add(hotButton);
		hotcoldPane.add(coldButton);

		JPanel wholearchPane = new JPanel();
		wholearchPane.setBorder(BorderFactory.createCompoundBorder(
     				BorderFactory.createTitledBorder(
						vcdbaRes.getLS("TB.WZ_CRVB_BACKUP_PART",SQLModulers.rb)),
         					BorderFactory.createEmptyBorder(10, 10, 10, 10)));

    	wholearchPane.setLayout(new GridLayout(2, 1));

 		wholeButton = new JRadioButton(vcdbaRes.getLS("RBL.WZ_CRVB_WHOLE", SQLModulers.rb));
    	wholeButton.setSelected(true);
    	
    	vcdbaCommon.setVcdbaAccessibility( wholeButton, vcdbaRes.getLS("RBL.WZ_CRVB_WHOLE_TIP", SQLModulers.rb), 69, "wholeBackup", "wholeBackup", vcdbaRes.getLS("RBL.WZ_CRVB_WHOLE_TIP", SQLModulers.rb) );


		archButton = new JRadioButton(vcdbaRes.getLS("RBL.WZ_CRVB_ARCH_ONLY", SQLModulers.rb));
		vcdbaCommon.setVcdbaAccessibility( archButton, vcdbaRes.getLS("RBL.WZ_CRVB_ARCH_TIP", SQLModulers.rb), 76, "archBackup", "archBackup", vcdbaRes.getLS("RBL.WZ_CRVB_ARCH_TIP", SQLModulers.rb) );

		wholearchPane.add(wholeButton);
		wholearchPane.add(archButton);

		// Re-enables archive-only, which a click on cold disables.
		hotButton.addActionListener(new ActionListener(){
    	public void actionPerformed(ActionEvent e) {
      		archButton.setEnabled(true);
      		hotcold = "hot";

    	}
    	});


		// setSelected does not fire an ActionEvent, so wholeButton's listener will not run here;
		// wholearch is reset to "whole" directly to keep the field matching the buttons.
		coldButton.addActionListener(new ActionListener(){
    	public void actionPerformed(ActionEvent e) {
      		archButton.setEnabled(false);
      		wholeButton.setSelected(true);
      		hotcold = "cold";
      		wholearch = "whole";

    	}
    	});

		// Archive-only disables cold and cold disables archive-only, so by clicking alone the user
		// cannot reach the pair cold plus archive-only.
		archButton.addActionListener(new ActionListener(){
    	public void actionPerformed(ActionEvent e) {
      		wholearch = "arch";
      		coldButton.setEnabled(false);

    	}
    	});

		// Re-enables cold, which a click on archive-only disables.
		wholeButton.addActionListener(new ActionListener(){
    	public void actionPerformed(ActionEvent e) {
      		wholearch = "whole";
      		coldButton.setEnabled(true);
			

    	}
    	});

		oraclePane.add(hotcoldPane);
		oraclePane.add(wholearchPane);

		// Each ButtonGroup makes its pair mutually exclusive, so selecting one button deselects
		// the other.
		ButtonGroup hotbg = new ButtonGroup();
		hotbg.add(hotButton);
		hotbg.add(coldButton);

		ButtonGroup wholebg = new ButtonGroup();
		wholebg.add(wholeButton);
		wholebg.add(archButton);

		JPanel oraWholePane = new JPanel();
		oraWholePane.setLayout(new BorderLayout());
		oraWholePane.add(oraclePane, BorderLayout.CENTER);
//each card in the database combo is a panel on step one of the create wizard
//for now the only card is Oracle
		cards = new JPanel();
		cards.setLayout(new CardLayout());
    	cards.add(oraWholePane, vcdbaRes.getLS("CBI.WZ_CRVB_ORACLE", SQLModulers.rb));

    	JPanel cardPane = new JPanel();
    	cardPane.setLayout(new BorderLayout());
    	cardPane.add(cards, BorderLayout.CENTER);

    	JPanel pane = new JPanel();
    	pane.setLayout(new BorderLayout());
    	pane.add(dbPane, BorderLayout.NORTH);
    	pane.add(cardPane, BorderLayout.CENTER);
    	// The page and the inner pane each get a 20-pixel empty border, giving 40 pixels of inset
    	// in all.
    	pane.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
         		
    	this.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
    	this.setLayout(new BorderLayout());
    	this.add(pane, BorderLayout.CENTER);
      	}

		/**
		 * Adds one grid row per label: the label anchored right with no stretch, then
		 * textFields[i] filling the rest of the row. textFields must have at least as many entries
		 * as labels or the loop throws ArrayIndexOutOfBoundsException.
		 */
		private void addLabelTextRows(JLabel[] labels,
		     JTextField[] textFields, GridBagLayout gridbag,
			 Container container) {
    		// Reusing one constraints object for every component works because
    		// GridBagLayout.setConstraints keeps its own copy.
    		GridBagConstraints c = new GridBagConstraints();

    		c.anchor = GridBagConstraints.EAST;
     		int numLabels = labels.length;
     		for (int i = 0; i < numLabels; i++) {
        			c.gridwidth = GridBagConstraints.RELATIVE;	//next-to-last
        			c.fill = GridBagConstraints.NONE;	//reset to default
        			c.weightx = 0.0;			//reset to default
        			gridbag.setConstraints(labels[i], c);
        			container.add(labels[i]);

        			c.gridwidth = GridBagConstraints.REMAINDER;	//end row
        			c.fill = GridBagConstraints.HORIZONTAL;
        			c.weightx = 1.0;
        			gridbag.setConstraints(textFields[i], c);
        			container.add(textFields[i]);
        	}
      	}

	/**
	 * Both navigation methods return null instead of a page ID.
	 */
	public String wzPrevious() {
		return(null);
	}

	public String wzNext() {
		return(null);
	}
	
	
	/**
	 * Called whenever the page is shown; skip, next and previous get flag 2, while finish and
	 * cancel get flag 1.
	 */
	public void wzShow() {
		setSkipButtonFlag((short) 2);
		setNextButtonFlag((short) 2);
		setFinishButtonFlag((short) 1);
		setPrevButtonFlag((short) 2);
		setCancelButtonFlag((short) 1);
	}
	

	
	/**
	 * Returns "hot" or "cold" according to the last method button clicked, "hot" if none was.
	 */
	public String gethotcold() {
		return (hotcold);
	}
	
	/**
	 * Returns "whole" or "arch"; a click on cold also resets it to "whole".
	 */
	public String getwholearch() {
		return (wholearch);
	}	
	
	
		
};
