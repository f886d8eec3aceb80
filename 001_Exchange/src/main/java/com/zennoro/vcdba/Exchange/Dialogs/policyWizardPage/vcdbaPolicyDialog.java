/*
 * Shows and checks the stored policy for one database tree node as a wizard page. The constructor
 * reads the policy through vcdba_Native, and buildComponents then lays out a maxvc count row, an
 * expiration row and, only when the native layer reports a virtual lock license, a retention row,
 * all filled from the values read. The two radio buttons choose count or expiration mode.
 * actionPerformed handles their events and those of the combos and checkbox: it enables the
 * matching fields and updates the unit labels. Document edits and radio changes recompute toggle
 * button 4 from which required fields are non-empty, and wzFinish runs validateUserInput, which
 * converts days to hours and checks ranges.
 */
package com.zennoro.vcdba.Exchange.Dialogs.policyWizardPage;

import com.zennoro.vcdba.Exchange.objects.vcdbaPolicy;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.vcdbaExBaseNode;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.Exchange.vcdba_Native;
import com.zennoro.vcdba.console.common.TPDNumberField;
import com.zennoro.vcdba.console.common.TitledBorder;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaPolicyDialog extends wzPageAdapter 
				   implements DocumentListener, ActionListener 
{
	/**
	 * Identifier passed to setCurrentPageID; it is public, static and not final, so any code can
	 * reassign it.
	 */
	public static String PAGE_ID = "Page 1";
	private tpdCommandLog  clog;
	private	int	 	row = -1;	
	private String m_stdoutMessages = null;
	private JLabel maxvcLabel = null;
	private TPDNumberField maxvcField = null;
	private JRadioButton rmvcButton = null;
	/**
	 * Delete flag as read from the stored policy; the checkbox starts from it, but getrmvcFlag
	 * reports this loaded value rather than the current checkbox state.
	 */
	private boolean 	rmvcFlag = false;
	/**
	 * Loaded by ReadPolicy and shown in maxvcField when the components are built.
	 */
	private int 		maxVCs  = 0;
	/**
	 * Loaded by ReadPolicy; any value above zero makes the page open in expiration mode instead of
	 * count mode.
	 */
	private int 		expirationTime = 0;
	/**
	 * Loaded by ReadPolicy; any value above zero makes the page open with the retention checkbox
	 * ticked and its field and combo enabled.
	 */
	private int 		retentionTime = 0;
	
	/**
	 * 'd' or 'D' selects the days entry of the expiry combo, and every other character selects
	 * hours.
	 */
	private char 		expiryType;
	/**
	 * 'd' or 'D' selects the days entry of the retention combo, and every other character selects
	 * hours; this is only applied when the license is found.
	 */
	private char 		retentionType;
	private int 	    intflag = 0;
	private int         MAXLENGTH = 10;

	private DefaultMutableTreeNode node;

	private TPDtreeNode esnode;
	private vcdba_Native _native;
	private JCheckBox  rmOldVC = null;
	private boolean    bRemove = false;
	private JRadioButton numRadio = null;
	private JRadioButton expRadio = null;
	private String  databaseName = null;
	private TPDtreeNode  nodeObject = null;
	private short pageFlag;
	
	/**
	 * Set once in the constructor; it decides whether the retention row is added to the page and
	 * whether validation and the button-state checks look at retention at all.
	 */
	private boolean virtualLockLicenseFound = false;
		
	private TPDNumberField retentionTextField= null;
	private JComboBox retentCombo = null;
	private JCheckBox retentCheckBox = null;
	private JLabel     retentionLabel = null;
		
	private TPDNumberField expiryTextField = null;
	private JComboBox expiryCombo = null;
	private JLabel     expiryLabel = null;
	
	public vcdbaPolicyDialog(DefaultMutableTreeNode node){
	   super(null, null);
	   this.node = node;
	   // The grandparent node is read, so the node passed in must sit at least two levels below a
	   // tree node whose user object is a TPDtreeNode.
	   DefaultMutableTreeNode parent = (DefaultMutableTreeNode)
	   node.getParent().getParent();
	   nodeObject = (TPDtreeNode) node.getUserObject();
	   TPDtreeNode pnodeObject = (TPDtreeNode) parent.getUserObject();
	   databaseName = nodeObject.getObjectName();
	   // _native must exist before ReadPolicy runs, and ReadPolicy must finish before
	   // buildComponents, because the builder fills its fields from the values ReadPolicy stores.
	   _native = new vcdba_Native();
	   virtualLockLicenseFound = _native.IsVirtualLockLicenseFound();
	   ReadPolicy();
	   buildComponents();
		setCurrentPageID(PAGE_ID);
		setDescriptionTitle(vcdbaRes.getLS("LB.WZ_POLICY_DESC_TITLE_PAGE1",vcdbaExModulers.rb));		
		setDescription(vcdbaRes.getLS("LB.WZ_POLICY_DESC_PAGE1",vcdbaExModulers.rb));
		
	}

	private void buildComponents(){
		setLayout(new BorderLayout());
		JPanel firstPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel firstRowPanel = new JPanel();
		JPanel secondRowPanel = null;
		JPanel thirdRowPanel  = null;
		JPanel fourthRowPanel = null;

     //*******************
	 //* First Row Panel *
	 //*******************
	 secondRowPanel = new JPanel();
	 secondRowPanel.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
	 numRadio = new JRadioButton(vcdbaRes.getLS("TB.WZ_NUMERIC_POLICY",vcdbaExModulers.rb));
	 numRadio.setActionCommand(vcdbaRes.getLS("TB.WZ_NUMERIC_POLICY",vcdbaExModulers.rb));
	 numRadio.addActionListener(this);
	 secondRowPanel.setBorder(new TitledBorder(numRadio, secondRowPanel,
				BorderFactory.createEtchedBorder()));

     //maxvc must between 1 and POLICY_MAXVC
	 maxvcLabel = new JLabel(vcdbaRes.getLS("LB.WZ_POLICY_MAXVC",vcdbaExModulers.rb)+ "   ");
	  
	 maxvcField = new TPDNumberField( MAXLENGTH ,intflag);
	 // The initial value is set before the document listener is attached, so this fill does not
	 // trigger policyToggle.
	 maxvcField.setIntegerType(maxVCs);
	 maxvcField.getDocument().addDocumentListener(this);
	 
	 maxvcLabel.setLabelFor(maxvcField);
	 rmOldVC = new JCheckBox( vcdbaRes.getLS("RBL.WZ_POLICY_RMVC",vcdbaExModulers.rb) );
	 rmOldVC.setSelected(rmvcFlag );
	 // bRemove only mirrors the checkbox; getrmOldVC reads the checkbox itself.
	 rmOldVC.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e){
		   bRemove = rmOldVC.isSelected();
		} 
	 });
	 firstRowPanel.add(maxvcLabel);
	 firstRowPanel.add(maxvcField);
    firstRowPanel.add( rmOldVC );

	 secondRowPanel.add(firstRowPanel);
	 firstPanel.add(secondRowPanel);

	 thirdRowPanel = new JPanel();
	 

	 expRadio = new JRadioButton(vcdbaRes.getLS("TB.WZ_EXPIRE_POLICY",vcdbaExModulers.rb));
	 expRadio.setActionCommand(vcdbaRes.getLS("TB.WZ_EXPIRE_POLICY",
		 vcdbaExModulers.rb));
	 expRadio.addActionListener(this);
	 thirdRowPanel.setBorder(new TitledBorder( expRadio, thirdRowPanel,
		BorderFactory.createEtchedBorder()));	
	 expiryLabel = new JLabel("  " + vcdbaRes.getLS("LB.DEFAULT_EXPIRATION_TIME_IN_DAYS",vcdbaExModulers.rb)+ "        ");

	 expiryTextField = new TPDNumberField( MAXLENGTH,intflag);
	 expiryTextField.setEnabled(false);
	 expiryTextField.getDocument().addDocumentListener(this);
	 expiryCombo = new JComboBox();
	 expiryCombo.addItem(vcdbaRes.getLS("LB.WZ_EXPIRE_HOURS",vcdbaRes.rb));
     expiryCombo.addItem(vcdbaRes.getLS("LB.WZ_EXPIRE_DAYS",vcdbaRes.rb));
	 // This selection fires the expiry combo action, so the row label is set by actionPerformed as
	 // well as by the switch below.
	 expiryCombo.setSelectedItem(vcdbaRes.getLS("LB.WZ_EXPIRE_DAYS",vcdbaRes.rb));
	 expiryCombo.setEnabled(false);
	 expiryCombo.setActionCommand("expirationComboAction");
	 expiryCombo.addActionListener(this);
	 thirdRowPanel.add(expiryLabel);
	 thirdRowPanel.add(expiryTextField);
	 thirdRowPanel.add(expiryCombo);

     switch( expiryType )
     {
        case 'd':
        case 'D':
				   expiryCombo.setSelectedItem(vcdbaRes.getLS("LB.WZ_EXPIRE_DAYS",vcdbaRes.rb));
					expiryLabel.setText("  " + vcdbaRes.getLS("LB.DEFAULT_EXPIRATION_TIME_IN_DAYS",vcdbaExModulers.rb)+ "        ");
					 break;
	     default:
				  expiryCombo.setSelectedItem(vcdbaRes.getLS("LB.WZ_EXPIRE_HOURS",vcdbaRes.rb));
				  expiryLabel.setText("  " + vcdbaRes.getLS("LB.DEFAULT_EXPIRATION_TIME_IN_HOURS",vcdbaExModulers.rb)+ "        ");
					 break;
     }
	  // No radio button is selected yet at this point, so the policyToggle fired by this text
	  // change matches neither mode and changes no button flag.
	  expiryTextField.setText(String.valueOf(expirationTime));
	 firstPanel.add(thirdRowPanel);

	 ButtonGroup radioGroup = new ButtonGroup();
	 radioGroup.add(numRadio);
	 radioGroup.add(expRadio);
	 // Radio buttons are selected programmatically here, which does not fire ActionEvents; the
	 // fields are therefore enabled by the radioSelection call at the end of this method, not by
	 // togglePolicyRadio.
	 if( expirationTime > 0 )
	 {  
		  expRadio.setSelected(true);
		  if ( expiryTextField != null )
		  {
			  // Focus is requested later on the event queue, presumably so the page is shown
			  // before the request is made.
			  SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						expiryTextField.requestFocusInWindow();
					}
				}
			);
		  }
	 }
	 else
	 {
		  numRadio.setSelected(true);
		  if ( maxvcField != null )
		  {
			  SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						maxvcField.requestFocusInWindow();
					}
				}
			);
		  }
	 }
	 
	 // retention period row, shown only with a virtual lock license
	 fourthRowPanel = new JPanel();

		
		retentCheckBox = new JCheckBox();
	   retentCheckBox.setActionCommand("retentionCheckAction");
	   retentCheckBox.addActionListener(this);
	   retentCheckBox.setSelected(false);
	 
	 retentionLabel = new JLabel("   " + vcdbaRes.getLS("LB.DEFAULT_RETENTION_TIME_IN_DAYS",vcdbaExModulers.rb)+ "        ");

	 retentionTextField = new TPDNumberField( MAXLENGTH ,intflag);
	 retentionTextField.getDocument().addDocumentListener(this);
	 retentionTextField.setEnabled(false);
	 retentCombo = new JComboBox();
	 retentCombo.addItem(vcdbaRes.getLS("LB.WZ_RETENT_HOURS",vcdbaRes.rb));
     retentCombo.addItem(vcdbaRes.getLS("LB.WZ_RETENT_DAYS",vcdbaRes.rb));
	 retentCombo.setActionCommand("retentionComboAction");
	 retentCombo.addActionListener(this);
	 retentCombo.setEnabled(false);

	 // setSelected on the checkbox fires no ActionEvent, so the retention field and combo are
	 // enabled by hand to match what actionPerformed would do.
	 if( retentionTime > 0 )
	 {  
		  retentCheckBox.setSelected(true);
	   retentionTextField.setEnabled(true);
	   retentCombo.setEnabled(true);
	 }	
	 fourthRowPanel.add(retentCheckBox);
	 fourthRowPanel.add(retentionLabel);
	 fourthRowPanel.add(retentionTextField);
	 fourthRowPanel.add(retentCombo);

	 // Without the license the retention row is built but never added, and its combo keeps the
	 // hours entry selected.
	 if(virtualLockLicenseFound)
	 {
        switch( retentionType )
        {
            case 'd':
            case 'D':
				   retentCombo.setSelectedItem(vcdbaRes.getLS("LB.WZ_RETENT_DAYS",vcdbaRes.rb));
				   retentionLabel.setText("   " + vcdbaRes.getLS("LB.DEFAULT_RETENTION_TIME_IN_DAYS",vcdbaExModulers.rb)+ "        ");
				   break;
	        default:
				   retentCombo.setSelectedItem(vcdbaRes.getLS("LB.WZ_RETENT_HOURS",vcdbaRes.rb));
				   retentionLabel.setText("   " + vcdbaRes.getLS("LB.DEFAULT_RETENTION_TIME_IN_HOURS",vcdbaExModulers.rb)+ "        ");
				   break;
        }
		// Unlike the earlier fill, a radio is selected by now, so the policyToggle fired here does
		// recompute toggle button 4.
		retentionTextField.setText(String.valueOf(retentionTime));
		firstPanel.add(fourthRowPanel);
	}
   
	firstPanel.setBorder(
               BorderFactory.createCompoundBorder( 
               BorderFactory.createTitledBorder( vcdbaRes.getLS("TIT.CREATE_VC_TITLE_BORDER",vcdbaExModulers.rb)+ "   [" + databaseName + "]"),
               BorderFactory.createEmptyBorder(10,10,20,10))				  
				);						  

	add(firstPanel,"Center");
       
	 // Applies the enabled state of the count and expiration fields for the radio chosen above;
	 // passing true means expiration mode.
	 if( isNumeric())
		 radioSelection( false );
	 else
		 radioSelection( true );

  }

	/**
	 * Lays out pairs in a GridBagLayout: each label takes the next-to-last cell at its natural
	 * size, and its text field fills the rest of the row and takes all the extra width. textFields
	 * must be at least as long as labels, or the loop throws.
	 */
	private void addLabelTextRows(JLabel[] labels, JTextField[] textFields,
					GridBagLayout gridbag, Container container) {
		
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.EAST;
			int numLabels = labels.length;

			for (int i = 0; i < numLabels; i++) {
				c.gridwidth = GridBagConstraints.RELATIVE; //next-to-last
				c.fill = GridBagConstraints.NONE;      //reset to default
				c.weightx = 0.0;                       //reset to default
				gridbag.setConstraints(labels[i], c);
				container.add(labels[i]);

				c.gridwidth = GridBagConstraints.REMAINDER;     //end row
				c.fill = GridBagConstraints.HORIZONTAL;
				c.weightx = 1.0;
				gridbag.setConstraints(textFields[i], c);
				container.add(textFields[i]);
			}
		}

	/**
	 * Derives the policy file path from the tree node's hidden attributes, asks the native layer
	 * to read it, and copies the six policy values into the fields that buildComponents uses.
	 */
	public void ReadPolicy()
	{
		String serverName,transactionLogPath,dbLoc,systemPath,version;
		String nodeName         =  "";
		esnode = (TPDtreeNode)node.getUserObject();		
		nodeName = (String) esnode.getObjectAttributeValue(vcdbaRes.getLS("TREE.ATTR_NAME",vcdbaExModulers.rb));
		serverName            =  (String) esnode.getHidObjAttValue("host");
		version            =  (String) esnode.getHidObjAttValue("exch version");
		String domainPart = exTreeUtility.getDomainNameForRepository(node);
		String pFileName;
		// from version 14 on the policy file sits under the node name, before that under the host
		if (version!=null && Integer.parseInt(version)>=14){
			pFileName = nodeName +domainPart+"\\"+"policy.xml" ;
		}else{
			pFileName = serverName +domainPart+"\\"+nodeName+"\\"+"policy.xml" ;
		}
		vcdbaLog.getInstance().logMsg(5,getClass().toString(),"Policy file name is "+ pFileName +" for domain "+domainPart);
		// A missing version reaches the native reader as "" rather than null.
		if( pFileName==null || version==null)
			version ="";

		vcdbaPolicy mPolicy = _native.ReadPolicy(pFileName,version);
		rmvcFlag = mPolicy.GetDeleteVC();  
		maxVCs  = mPolicy.GetMaxVC();
		expirationTime = mPolicy.GetExpirationTime(); 
		expiryType     = mPolicy.GetExpirationType();
		retentionTime = mPolicy.GetRetentionTime();  
		retentionType = mPolicy.GetRetentionType();
	}

	public boolean isDestroyWizardFirst() {
		return false;
	}

	/**
	 * The page is closed with a true argument only when every check passes; each failing check has
	 * already called wzDestroy(false) itself.
	 */
	public void wzFinish(){

		boolean bContinue = validateUserInput();	
		if ( bContinue ) 
			wzDestroy(true);	
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, which shows an error dialog,
	 * calls wzDestroy(false) and returns false. The upper limit is five years: maxhours = 24 *
	 * 1825 = 43800, and maxDays = 1825.
	 */
	private boolean validateUserInput()
	{
	    int maxVc = vcdbaExBaseNode.POLICY_MAXVC;
	    int maxHoursInDays = (365 * 5);
	    int maxDays        = 365 * 5;
		int maxhours       = 24 * maxHoursInDays;
		int hours	= 0;
		
		boolean bIsNumeric = isNumeric();
	    int		vcValue	= 0;

		try
		{
			// Empty or non-numeric text gives 0, which the range test below rejects when count
			// mode is on.
			vcValue = Integer.valueOf(getmaxvc());
		}
		catch(Exception vcEx)
		{
			vcValue = 0;
		}
				
		if( bIsNumeric && ( (vcValue <= 0) || (vcValue > maxVc) ) )
		{
		    JOptionPane.showMessageDialog(
				null,
				vcdbaRes.getLS("MSG.VCDBA_POLICY_RANGE",vcdbaExModulers.rb) + " " + vcdbaExBaseNode.POLICY_MAXVC,
		   vcdbaRes.getLS("TITLE.ERROR",vcdbaExModulers.rb),JOptionPane.ERROR_MESSAGE);
		   this.wzDestroy(false);
           return false;

		}
		
		// Malformed text yields -1 from getExpireValue, which is -1 hours or -24 in days mode, so
		// it fails the <= 0 test. For example, 2 days gives 48 hours and passes, while 1826 days
		// gives 43824 hours, above 43800, and is rejected.
		if  (    expRadio.isSelected() 
		          && 
		     (getExpirationValueInHours() <= 0 || getExpirationValueInHours() > maxhours ) )
		{
		    JOptionPane.showMessageDialog(null,MessageFormat.format(vcdbaRes.getLS("ERROR.EXPIRATION_TIME_CONSTRAINT",vcdbaRes.rb),maxhours, maxDays ),vcdbaRes.getLS("MSG.ERROR.TIT",vcdbaRes.rb),JOptionPane.ERROR_MESSAGE);
			this.wzDestroy(false); 
		 
			return false; 

		}


		// Retention is checked only when the license is present and the checkbox is ticked;
		// otherwise whatever its field holds is ignored.
		if (virtualLockLicenseFound) {
			if (isRetentionSelected()) {						
				// Zero gets its own message before the general range test, which would also reject
				// it.
				if (getRetentionValueInHours() == 0) {
					JOptionPane.showMessageDialog(null,vcdbaRes.getLS("MSG.RETENTION_CANNOT_BE_ZERO",vcdbaExModulers.rb),vcdbaRes.getLS("MSG.ERROR.TIT",vcdbaRes.rb),JOptionPane.ERROR_MESSAGE);
					this.wzDestroy(false); 
					return false;
				}

				if  (  getRetentionValueInHours() < 1 || getRetentionValueInHours() > maxhours) {
					JOptionPane.showMessageDialog(null,MessageFormat.format(vcdbaRes.getLS("ERROR.RETENTION_TIME_CONSTRAINT",vcdbaRes.rb), Integer.valueOf(maxhours), Integer.valueOf(maxhours/24)),vcdbaRes.getLS("MSG.ERROR.TIT",vcdbaRes.rb),JOptionPane.ERROR_MESSAGE);
					this.wzDestroy(false); 
					return false;
				}

				// In expiration mode, retention may equal expiration but not exceed it: 2 days (48
				// hours) of retention against 36 hours of expiration is rejected.
				if (expRadio.isSelected() && getRetentionValueInHours() > getExpirationValueInHours()) {
					JOptionPane.showMessageDialog(null,vcdbaRes.getLS("MSG.RETENTION_SHOULD_BE_LESS_THAN_EXPIRATION",vcdbaRes.rb),vcdbaRes.getLS("MSG.ERROR.TIT",vcdbaRes.rb),JOptionPane.ERROR_MESSAGE);
					this.wzDestroy(false); 
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * The flag set after the if/else replaces the one chosen from maxvcField, so the OK button
	 * ends with flag 2 whatever the field holds.
	 */
	public void wzShow(){
		if( ! maxvcField.getText().equals("") )
		{ setOkButtonFlag((short)1); }	
		else
		{ setOkButtonFlag((short)0); }	
		setOkButtonFlag((short)2);
		setNextButtonFlag((short)2);
		setSkipButtonFlag((short)2);
		setPrevButtonFlag((short)2);
		setFinishButtonFlag((short)3);
	    setCancelButtonFlag((short)1);
	}

/**
 * Content edits in a plain text document arrive only as insertUpdate and removeUpdate, so this
 * callback has nothing to recompute.
 */
public void changedUpdate(DocumentEvent time) {

}

public void insertUpdate(DocumentEvent time) {
	policyToggle();
}

public void removeUpdate(DocumentEvent time) {
	policyToggle();
}

/**
 * Sets toggle button 4 to flag 1 only when the active mode's value field is non-empty, together
 * with the retention field when the license is present and retention is ticked; otherwise it sets
 * flag 0. If neither radio is selected, nothing changes.
 */
private void policyToggle(){
		if( this.isNumeric())
	    {
			if(virtualLockLicenseFound == true && retentCheckBox.isSelected()){
				if(!maxvcField.getText().trim().equals("") && !retentionTextField.getText().trim().equals(""))
					changeToggleButtonFlag((short)4,(short)1);	
				else
					changeToggleButtonFlag((short)4,(short)0);		
		    }				
		    else{
		    	if( maxvcField.getText().trim().equals(""))
			    	changeToggleButtonFlag((short)4,(short)0);	
			    else
				    changeToggleButtonFlag((short)4,(short)1);		
		    }			
		}	
		else if( this.expRadio.isSelected())
		{	
			if(virtualLockLicenseFound == true && retentCheckBox.isSelected()){
				if(!expiryTextField.getText().trim().equals("") && !retentionTextField.getText().trim().equals(""))
					changeToggleButtonFlag((short)4,(short)1);	
				else
					changeToggleButtonFlag((short)4,(short)0);		
		    }				
		    else{
		    	if( expiryTextField.getText().trim().equals(""))
			    	changeToggleButtonFlag((short)4,(short)0);	
			    else
				    changeToggleButtonFlag((short)4,(short)1);		
		    }
		}		
	}


	public String getmaxvc(){
		return maxvcField.getText();
	}

	/**
	 * Reports the flag loaded from the policy as "y" or "n", not the live checkbox state.
	 */
	public String getrmvcFlag(){
		return( ( rmvcFlag ) ? "y" : "n");
	}

	public boolean getrmOldVC(){
		return rmOldVC.isSelected();
	}

	public String getRetentComboSelectedItem(){
		return (String) retentCombo.getSelectedItem();
	}

	public String getExpiryComboSelectedItem(){
		return (String) expiryCombo.getSelectedItem();
	}

	/**
	 * Returns 0 for blank text and -1 for text that does not parse. Only the blank test trims, so
	 * " 5" is not blank, yet parseInt rejects the space and the result is -1.
	 */
	public int getExpireValue()
	{
		int returnVal = 0;
		String expvalue = expiryTextField.getText();
		try
		{
			if( expiryTextField == null )
			{
				return returnVal;
			}

			if( expiryTextField.getText().trim().length() == 0 )
				return 0;

			returnVal = Integer.parseInt(expvalue);
		} 
		catch( NumberFormatException nfExp )
		{
			returnVal = -1;
		}

		return returnVal; 

	}	

	/**
	 * Returns the displayed combo text, which getExpirationValueInHours compares with the
	 * localized days label.
	 */
	public String getExpireType(){
	   return (String) expiryCombo.getItemAt(expiryCombo.getSelectedIndex());
	}

	/**
	 * Same rules as getExpireValue: blank gives 0 and unparsable text gives -1.
	 */
	public int getRetentionValue() {
		int returnVal = 0;
		String expvalue = retentionTextField.getText();
		try {
			if (retentionTextField == null) {
				return returnVal;
			}

			if (retentionTextField.getText().trim().length() == 0)
				return 0;

			returnVal = Integer.parseInt(expvalue);
		} catch (NumberFormatException nfExp) {
			returnVal = -1;
		}
		return returnVal;
	}

	
	public String getRetentionType() {
			return (String) retentCombo.getItemAt(retentCombo.getSelectedIndex());
		}

	 public boolean isRetentionSelected() {
		return retentCheckBox.isSelected();
	}

	/**
	 * A days selection multiplies by 24 (3 days gives 72 hours), and every other selection is
	 * taken as hours as entered. The error codes scale too, so -1 in days mode becomes -24.
	 */
	public int getExpirationValueInHours() {
		int hours = 0;
		int hours_in_days =24;

		if (getExpireType().equalsIgnoreCase(vcdbaRes.getLS("LB.WZ_EXPIRE_DAYS",vcdbaRes.rb))) {
		  hours = (getExpireValue()* hours_in_days);
		}
		else {
			hours = getExpireValue();
		}   

		return hours;
	}

	/**
	 * Same conversion as getExpirationValueInHours, keyed on the localized retention days label: 2
	 * days gives 48 hours.
	 */
	public int getRetentionValueInHours() {
		int hours = 0;
		int hours_in_days =24;

		if (getRetentionType().equalsIgnoreCase(vcdbaRes.getLS("LB.WZ_RETENT_DAYS",vcdbaRes.rb))) {
			hours = (getRetentionValue() * hours_in_days);
		} else {
			hours = getRetentionValue();
		}

		return hours;
	}

	/**
	 * Events are told apart by action command. The combos use fixed strings and return after
	 * relabelling, while the radios use their localized captions, so those captions must differ
	 * from the fixed command strings.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if( e.getActionCommand().equals("retentionComboAction")){
			if( getRetentionType().equalsIgnoreCase(vcdbaRes.getLS("LB.WZ_RETENT_DAYS",vcdbaRes.rb)))
				retentionLabel.setText("   " + vcdbaRes.getLS("LB.DEFAULT_RETENTION_TIME_IN_DAYS",vcdbaExModulers.rb)+ "        ");
			else
				retentionLabel.setText("   " + vcdbaRes.getLS("LB.DEFAULT_RETENTION_TIME_IN_HOURS",vcdbaExModulers.rb)+ "        ");
			return;
		}
		else if( e.getActionCommand().equals("expirationComboAction")){   
			if( getExpireType().equalsIgnoreCase(vcdbaRes.getLS("LB.WZ_EXPIRE_DAYS",vcdbaRes.rb)))
				expiryLabel.setText("  " + vcdbaRes.getLS("LB.DEFAULT_EXPIRATION_TIME_IN_DAYS",vcdbaExModulers.rb)+ "        ");
			else
				expiryLabel.setText("  " + vcdbaRes.getLS("LB.DEFAULT_EXPIRATION_TIME_IN_HOURS",vcdbaExModulers.rb)+ "        ");
			return;
		}
		else if( e.getActionCommand().equals(vcdbaRes.getLS("TB.WZ_EXPIRE_POLICY",vcdbaExModulers.rb)) || 
			e.getActionCommand().equals(vcdbaRes.getLS("TB.WZ_NUMERIC_POLICY",vcdbaExModulers.rb))){   
				togglePolicyRadio(e);
		}	
		// Ticking the checkbox enables and focuses the retention field; unticking disables it, and
		// the field keeps its text.
		if (e.getActionCommand().equals("retentionCheckAction"))
		{
			if (retentCheckBox.isSelected()) {	
				retentionTextField.setEnabled(true);
				if (retentionTextField != null) {
					retentionTextField.requestFocusInWindow();
				}
				retentCombo.setEnabled(true);			
			} else {
				retentionTextField.setEnabled(false);
				retentCombo.setEnabled(false);
			}		
		}
	}
	/**
	 * The isSelected checks are met on normal clicks, because a radio's action fires after it
	 * becomes selected. The retention row is not touched here; retentionToggle then recomputes
	 * button 4 for the new mode.
	 */
	public void togglePolicyRadio(ActionEvent e){
	    if( e.getActionCommand().equals(vcdbaRes.getLS("TB.WZ_EXPIRE_POLICY",vcdbaExModulers.rb)))
		{   
			if( expRadio.isSelected())
			{
				maxvcField.setEnabled(false);
				rmOldVC.setEnabled(false);
				expiryTextField.setEnabled(true);
				if ( expiryTextField != null )
				{
					expiryTextField.requestFocusInWindow();
				}
				expiryCombo.setEnabled(true);
				
			}
			
		}	
		else if( e.getActionCommand().equals(vcdbaRes.getLS("TB.WZ_NUMERIC_POLICY",vcdbaExModulers.rb)))
		{   
			
			if( numRadio.isSelected() )
			{
				maxvcField.setEnabled(true);
				if ( maxvcField != null )
				{
					maxvcField.requestFocusInWindow();
				}
				rmOldVC.setEnabled(true);
				expiryTextField.setEnabled(false);
				expiryCombo.setEnabled(false);
			 
			}
			
			
		}	
		this.repaint();
		this.retentionToggle(e);
	}
	/**
	 * Before buildComponents creates numRadio, count mode is assumed.
	 */
	public boolean isNumeric()
	{
		if(numRadio != null)
		{	return numRadio.isSelected(); }	
		return true;
	}
	
	/**
	 * Gives the same button 4 result as policyToggle, but picks the mode from the event's command
	 * rather than from the radio states; the extra both-empty test leads to the same flag 0 as the
	 * final else.
	 */
	private void retentionToggle(ActionEvent e){
	    if( e.getActionCommand().equals(vcdbaRes.getLS("TB.WZ_NUMERIC_POLICY",vcdbaExModulers.rb)))
		{
			if(virtualLockLicenseFound == true && retentCheckBox.isSelected()){
				if(maxvcField.getText().trim().equals("") && retentionTextField.getText().trim().equals(""))
					changeToggleButtonFlag((short)4,(short)0);	
				else{
					if(!maxvcField.getText().trim().equals("") && !retentionTextField.getText().trim().equals(""))
						changeToggleButtonFlag((short)4,(short)1);	
					else
						changeToggleButtonFlag((short)4,(short)0);		
				}			
		    }				
		    else{
		    	if( maxvcField.getText().trim().equals(""))
			    	changeToggleButtonFlag((short)4,(short)0);	
			    else
				    changeToggleButtonFlag((short)4,(short)1);		
		    }			
		}	
		else if( e.getActionCommand().equals(vcdbaRes.getLS("TB.WZ_EXPIRE_POLICY",vcdbaExModulers.rb)))
		{	
			if(virtualLockLicenseFound == true && retentCheckBox.isSelected()){
				if(expiryTextField.getText().trim().equals("") && retentionTextField.getText().trim().equals(""))
					changeToggleButtonFlag((short)4,(short)0);	
				else if(!expiryTextField.getText().trim().equals("") && !retentionTextField.getText().trim().equals(""))
					changeToggleButtonFlag((short)4,(short)1);	
				else
					changeToggleButtonFlag((short)4,(short)0);		
				
		    }				
		    else{
		    	if( expiryTextField.getText().trim().equals(""))
			    	changeToggleButtonFlag((short)4,(short)0);	
			    else
				    changeToggleButtonFlag((short)4,(short)1);		
		    }
		}		
	}
	
	/**
	 * true selects expiration mode: the count field and the remove checkbox are disabled and the
	 * expiry field and combo are enabled. false does the reverse.
	 */
	private void radioSelection(boolean bSelectionFlag )
	{
		if( bSelectionFlag )
		{
		  maxvcField.setEnabled(false);
		  rmOldVC.setEnabled(false);
		  expiryTextField.setEnabled(true);
		  expiryCombo.setEnabled(true);
		}
		else
		{
		  maxvcField.setEnabled(true);
		  rmOldVC.setEnabled(true);
		  expiryTextField.setEnabled(false);
		  expiryCombo.setEnabled(false);
		}				
	}
}
