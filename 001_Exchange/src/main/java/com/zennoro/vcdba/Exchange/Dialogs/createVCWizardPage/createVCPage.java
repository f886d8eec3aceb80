/*
 * Builds one wizard page that collects validation choices and, when creating with version 1 or 2,
 * policy expiration and retention times. The constructor reads the tree node's user object for an
 * exchange version, then buildComponents lays out the validation rows, plus a policy section that
 * policyInfo fills from a policy read through the native layer. Text, key and action events all
 * lead to createVCToggle or toggleValidateRadio, which enable fields and set toggle-button flags
 * from what is filled in. wzNext and wzFinish both go through validateUserInput, which bounds
 * expiration and retention in hours and keeps retention at or below expiration. Getters give the
 * caller the chosen values as raw text, as hours, or as strings ending in "h" or "d".
 */
package com.zennoro.vcdba.Exchange.Dialogs.createVCWizardPage;

import com.zennoro.vcdba.Exchange.objects.vcdbaPolicy;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.Exchange.vcdba_Native;
import com.zennoro.vcdba.console.common.TPDNumberField;
import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The page is its own DocumentListener and ActionListener, so every field and button registered
 * with "this" below reports its changes to the handlers in this class.
 */
public class createVCPage extends wzPageAdapter implements DocumentListener, ActionListener {
	
	/**
	 * wzPrevious returns this id and the constructor sets it as the current page id.
	 */
	public static final String PAGE_ID = "Page 1"; 
	 
 	/**
 	 * The user object of this node is cast to TPDtreeNode in the constructor, and policyInfo
 	 * passes the node to exTreeUtility to get the repository part of the policy path.
 	 */
 	private DefaultMutableTreeNode node = null;
 	/**
 	 * Created only in the layout for versions other than 1, so getDataSource has a combo to read
 	 * only in that layout.
 	 */
 	protected JComboBox DAGServerCombo;
 	/**
 	 * Each entry is cast to String when the combo is filled, so an entry of another type throws
 	 * ClassCastException during construction.
 	 */
 	protected Object[] hostList;
 	/**
 	 * Stays null in the version 1 layout, which is why getValidationServer and the focus code
 	 * check it before use.
 	 */
 	protected JTextField validateServer;
 	/**
 	 * Created only when fromComp is BACKUP_VC and version is 2; in every other case getNBUClient
 	 * returns null.
 	 */
 	protected JTextField nbuClientField;
 	
 	/**
 	 * Both radios exist only when version is not 1 and validateOnly is false, and they share one
 	 * ButtonGroup, so exactly one of them is selected.
 	 */
 	protected JRadioButton validateRadio;
 	protected JRadioButton skipValidateRadio;
 	/**
 	 * Created in every layout and starts disabled; the toggle methods enable it only while
 	 * validation is being skipped.
 	 */
 	protected JCheckBox truncateLogCheck;
 	/**
 	 * Created only for CREATE_RC with version 2; every use repeats that check or tests for null.
 	 */
 	protected JCheckBox deferTruncateCheck;
 	protected String localHostName;
 	protected String defaultpath = null;
 	/**
 	 * Exists only in the version 1 layout, where it takes the place of the pair of radio buttons.
 	 */
 	protected JCheckBox skipValidateCheck;
 	public String    dagNameLabel = null;
 	public String	 validateLabel = null;  
 	public String	notValidateLabel = null;
 	public String	truncateLabel =null;
 	public String 	validateServerLabel = null;
 	
 	
 	/**
 	 * Version 1 selects the checkbox layout and other values select the combo and radio layout;
 	 * version 2 also adds the defer or backup-client rows and the version 2 toggle rules.
 	 */
 	private int version;
 	/**
 	 * When true, the server field is hidden and no radio buttons are created, but the field keeps
 	 * its default text for getValidationServer.
 	 */
 	private boolean validateOnly = false;
 	private String defDataSource = null;
 	/**
 	 * Used as the starting text of validateServer and nbuClientField; calling
 	 * setDefValidationServer after construction does not change text that is already in those
 	 * fields.
 	 */
 	private String defVServer = null;
 	
 	/**
 	 * Set in the constructor before buildComponents runs, because policyInfo reads the policy
 	 * name, host and version attributes from it.
 	 */
 	TPDtreeNode pObj = null;
 	/**
 	 * True when the "exch version" attribute parses to 14 or more; wzShow uses it to choose the
 	 * finish-button flag for backups.
 	 */
 	boolean is2010 = false;
 	
 	/**
 	 * Holds one of CREATE_VC, BACKUP_VC or CREATE_RC; it chooses the description, the extra layout
 	 * rows and which toggle logic runs.
 	 */
 	int fromComp = 0;
 	public static final int CREATE_VC = 0;
 	public static final int BACKUP_VC = 1;
 	public static final int CREATE_RC = 2;
 	
 	
 	// Policy Dialogue variable start...
 	private vcdba_Native _native;
 	private boolean bRemove = false;
 	private JLabel maxvcLabel = null;
 	private TPDNumberField maxvcField = null;
 	/**
 	 * Filled from the policy's delete-VC setting and shown only as the text "YES" or "NO" in the
 	 * summary panel.
 	 */
 	private boolean rmvcFlag = false;
 	private JRadioButton rmvcButton = null;
 	/**
 	 * Filled from the policy; it is shown in the summary panel when there is no expiration time,
 	 * and getMaxVC returns it.
 	 */
 	private int maxVCs = 0;
 	/**
 	 * A value above zero shows the editable expiration row instead of the max-VC summary and makes
 	 * isNumeric return false.
 	 */
 	private int expirationTime = 0;
 	/**
 	 * A value of 0 makes the retention checkbox start unticked, with its field and combo disabled.
 	 */
 	private int retentionTime = 0;
 	/**
 	 * 'd' or 'D' means days and any other character means hours; retentionType follows the same
 	 * rule.
 	 */
 	private char expiryType;
 	private char retentionType;
 	private int mode = 0;
 	
 	private boolean retentSel = false;
 	private JRadioButton numRadio = null;
 	private JRadioButton expRadio = null;
 	private int intflag = 0;
 	private int MAXLENGTH = 10;
 	// Policy Dialogue variable endd...
	
	// Expiration and retention time variable start				
	private TPDNumberField expiryTextField = null;
	/**
	 * Created only when the virtual lock license is found; the retention checks in
	 * validateUserInput depend on the same flag.
	 */
	private TPDNumberField retentionTextField = null;
	/**
	 * Holds the hours label at index 0 and the days label at index 1; the unit is later compared
	 * by label text, not by index.
	 */
	private JComboBox expiryCombo = null;
	private JComboBox retentCombo = null;
	/**
	 * Null when there is no license, so createVCToggle tells apart three states: absent, ticked
	 * and unticked.
	 */
	private JCheckBox retentionTimeCB = null;
	/**
	 * Null unless the policy had an expiration time above zero, or when the policy section was
	 * never built.
	 */
	private JCheckBox expiryTimeCB = null;
	private JLabel retentionLabel = null;
	private JLabel expiryLabel = null;
	/**
	 * Asked once from the native layer in the constructor; it controls both building the retention
	 * row and checking retention.
	 */
	private boolean virtualLockLicenseFound = false;
	/**
	 * hasExpReceivedFocus and hasRetentionReceivedFocus make the skip branch of createVCToggle
	 * move focus to a time field only once, because each keystroke in those fields runs that
	 * method again; the validate branch clears both flags.
	 */
	private boolean hasExpReceivedFocus = false;
	private boolean hasRetentionReceivedFocus = false;
	// Expiration and retention time variable end.
	
 // Constructor.	
public createVCPage(DefaultMutableTreeNode nodeParam, String dialogTitle, 
						String policyNameParm, Object[] hostListParm, int versionParm, boolean validateOnlyParm, String defVServerParm, int fromCompParm) {
		super(null,null);
		
		String trunatetext = "";
		node = nodeParam;
		hostList = hostListParm;
		version = versionParm;
		validateOnly = validateOnlyParm;
		defVServer = defVServerParm;
		fromComp = fromCompParm;
		
		// Must exist before buildComponents, because policyInfo reads the policy and the license
		// query uses the same object.
		_native = new vcdba_Native();
		virtualLockLicenseFound = _native.IsVirtualLockLicenseFound();
		
		// A user object that is not a TPDtreeNode throws ClassCastException here, before any
		// component is built.
		pObj = (TPDtreeNode) node.getUserObject();
		String exVersion = "";
		 // Example: "14" sets is2010 and "8" leaves it false; text that is not a number throws
		 // NumberFormatException out of the constructor, because nothing here catches it.
		 exVersion = (String) pObj.getHidObjAttValue("exch version");
			if(exVersion != null) {
				if(Integer.parseInt(exVersion) >= 14) {
					is2010 = true;
				}
			}
		// Runs only after fromComp, version, validateOnly and defVServer are stored, because the
		// layout depends on all four.
		buildComponents(nodeParam, dialogTitle, hostListParm);
		
		setCurrentPageID(PAGE_ID);
		setDescriptionTitle(dialogTitle);
		// A fromComp value outside the three constants leaves the description unset.
		if(fromComp == this.CREATE_VC) 
		setDescription(vcdbaRes.getLS("DES.EDIT_TIME_CONSTRAINTS",vcdbaExModulers.rb ));
		else if (fromComp == this.BACKUP_VC)
			setDescription(vcdbaRes.getLS("LB.WZ_ONE_CLICK_BACKUP_DESC_PAGE1",vcdbaExModulers.rb ));
		else if (fromComp == this.CREATE_RC)
			setDescription(vcdbaRes.getLS("DES.REMOTE_COPY_CREATE",vcdbaExModulers.rb));
		
		
	}// End of constructor.

// helper method for building Panel...
protected JComponent makeTextPanel(String text) {
	// Puts a centered label in a BorderLayout panel with double buffering off; buildComponents
	// passes empty text and uses the panel as a container for the rows it adds.
	JPanel panel = new JPanel(false);
	JLabel filler = new JLabel(text);
	filler.setHorizontalAlignment(JLabel.CENTER);
	panel.setLayout(new BorderLayout());
	panel.add(filler);
	return panel;
}

/**
 * Chooses the final shape of the page at the end: for CREATE_VC with version 1 or 2, panel1 goes
 * NORTH under a titled border with the policy panel in CENTER; otherwise panel1 sits inside a
 * one-tab pane in CENTER. The validation rows depend on version, validateOnly and fromComp. Any
 * exception from the policy section is logged, so the page is still built without policy controls.
 */
protected void buildComponents(DefaultMutableTreeNode nodeParam, String dialogTitle, 
								Object[] hostListParm) {
	setLayout(new BorderLayout());

	JTabbedPane attributesPane = new JTabbedPane();
		
	JComponent panel1 = makeTextPanel("");
	
	
	// Only one tab is ever added, so index 0 in the next line is this tab.
	attributesPane.addTab(vcdbaRes.getLS("LB.WZ_CREATE_INFO_TAB1",vcdbaExModulers.rb),null, panel1, "");
	attributesPane.setMnemonicAt(0, KeyEvent.VK_1);

	// This local variable shadows the public field of the same name, so the field is not assigned
	// here.
	JLabel validateServerLabel = new JLabel (vcdbaRes.getLS("LB.WZ_VALDVC_HOSTNAME",vcdbaExModulers.rb) + "   ");
	JLabel dagServerLabel = new JLabel (vcdbaRes.getLS("LB.WZ_VALDVC_VALIDATE_SERVER_NAME",vcdbaExModulers.rb) + "   ");
	JLabel skip_validateServerLabel = new JLabel (vcdbaRes.getLS("LB.WZ_VALDVC_NOT_VALIDATE",vcdbaExModulers.rb) + "   " );

	JPanel panel2 = new JPanel();
	panel2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(vcdbaRes.getLS("TB.WZ_VALDVC_INFO",vcdbaExModulers.rb)),
			BorderFactory.createEmptyBorder(10, 10, 10, 10)));

	GridBagLayout gb = new GridBagLayout(); 
	GridBagConstraints c = new GridBagConstraints(); 
	c.anchor = GridBagConstraints.WEST;
	
	panel2.setLayout(gb);
	
	// Starts disabled; the toggle methods enable it only on the skip-validation path.
	truncateLogCheck = new JCheckBox(vcdbaRes.getLS("LB.WZ_VALDVC_TRUNCATE_LOG",vcdbaExModulers.rb));
	truncateLogCheck.setEnabled(false);
	
	// The defer checkbox is created only in this combination; its row is added later, in the
	// branch with the same condition.
	if(fromComp == this.CREATE_RC && version == 2) {
		
		String deferText = vcdbaRes.getLS("RBL.WZ_RC_DEFER", vcdbaExModulers.rb);
		deferTruncateCheck = new JCheckBox(deferText);
		deferTruncateCheck.setEnabled(false);
	}

	if(version == 1) {
	skipValidateCheck = new JCheckBox(vcdbaRes.getLS("LB.WZ_VALDVC_NOT_VALIDATE",vcdbaExModulers.rb));
	// A JCheckBox's default action command is its label text, so its clicks reach the branch in
	// actionPerformed that matches the LB.WZ_VALDVC_NOT_VALIDATE resource string.
	skipValidateCheck.addActionListener(this);		
	JPanel skip_panel2 = new JPanel();
	skip_panel2.setLayout(new BorderLayout());
	skip_panel2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
	skip_panel2.add(skipValidateCheck, BorderLayout.WEST);
	panel2.add(skip_panel2);
	
	JPanel skip_panel3 = new JPanel();
	skip_panel3.setLayout(new BorderLayout());
	// The 30-pixel left inset indents the truncate checkbox beneath the skip option it belongs to.
	skip_panel3.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));
	skip_panel3.add(truncateLogCheck, BorderLayout.WEST);
		
	vcdbaCommon.addLabelTextRows(new JLabel[]{new JLabel(), new JLabel()}, new JComponent[]{skipValidateCheck, skip_panel3},
			gb,panel2 );
			
	setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
	
	setLayout(new BorderLayout());
	panel1.add(panel2, BorderLayout.NORTH);

	}

	else {
		// Used in the layout for versions other than 1; getDataSource reads its selected item.
		DAGServerCombo = new JComboBox();	
		
	if(hostList != null) {

		for (int i = 0; i < hostList.length; i++ ) {
			String tmpServerName = (String) hostList[i];
			DAGServerCombo.addItem(tmpServerName);
		}
		// Example: a list with one host name shows that name selected and locks the combo, so the
		// choice cannot change.
		if( hostList.length == 1 ) // host has one server
			DAGServerCombo.setEnabled(false);
	}
	else 
	{
		// With no host list, the label and the empty combo are hidden instead of being shown
		// blank.
		validateServerLabel.setVisible(false);
		DAGServerCombo.setVisible(false);
	}
	setLayout(new BorderLayout());
	JPanel serverPanel = new JPanel();
	serverPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	GridBagLayout serverGB = new GridBagLayout(); 
	GridBagConstraints serverGC = new GridBagConstraints(); 
	serverPanel.setLayout(serverGB);
	
	// serverPanel is added only to testPanel in the non-validateOnly branch, so with validateOnly
	// the combo does not appear on the page.
	vcdbaCommon.addLabelTextRows(new JLabel[]{validateServerLabel},
			new JComboBox[]{DAGServerCombo},serverGB,serverPanel );
		
	validateServer = new JTextField("");
	// The listener is attached before setText, so a non-empty default fires insertUpdate and runs
	// createVCToggle while the page is only partly built; that method catches and logs any
	// exception.
	validateServer.getDocument().addDocumentListener(this);
	validateServer.setText(defVServer);
	
	// The field is hidden but still added with its label, so getValidationServer keeps returning
	// the default text.
	if(validateOnly) {
		validateServer.setVisible(false);
		vcdbaCommon.addLabelTextRows(new JLabel[]{dagServerLabel},
				new JComponent[]{validateServer},gb,panel2 );
		panel1.add(panel2, BorderLayout.CENTER);
	}
	else {
		validateServer.setEditable(true);
		
		JPanel testPanel = new JPanel();
		testPanel.setLayout(new BorderLayout());
		testPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 10));
		testPanel.add(serverPanel, BorderLayout.SOUTH);
		
		// Each radio's action command defaults to its label, which actionPerformed matches against
		// the same two resource strings.
		validateRadio = new JRadioButton(vcdbaRes.getLS("LB.WZ_VALDVC_VALIDATE_SERVER_NAME",vcdbaExModulers.rb));
		skipValidateRadio = new JRadioButton(vcdbaRes.getLS("LB.WZ_VALDVC_NOT_VALIDATE",vcdbaExModulers.rb));
		validateRadio.addActionListener(this);
		skipValidateRadio.addActionListener(this);
		dagServerLabel.setLabelFor(validateServer);	
		
		ButtonGroup group = new ButtonGroup();
		// Validate starts selected, so the first toggle pass takes the validate path and requires
		// a server name.
		validateRadio.setSelected(true);
		group.add(validateRadio);
		group.add(skipValidateRadio);

		JPanel panel_tmp = new JPanel();
		panel_tmp.setLayout(new BorderLayout());
		panel_tmp.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		panel_tmp.add(validateRadio, BorderLayout.WEST);
		panel_tmp.add(validateServer, BorderLayout.CENTER);
		
		JPanel panel_tmp2 = new JPanel();
		panel_tmp2.setLayout(new BorderLayout());
		panel_tmp2.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));
		panel_tmp2.add(truncateLogCheck, BorderLayout.WEST);
		
		// Gives four rows: validate plus field, the indented defer checkbox, the skip radio, and
		// the indented truncate checkbox.
		if(fromComp == this.CREATE_RC && version == 2) {
			
			// Defer truncate  log JPanel.
			JPanel panel_truncate_log7 = new JPanel();
			panel_truncate_log7.setLayout(new BorderLayout());
			panel_truncate_log7.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));
			panel_truncate_log7.add(deferTruncateCheck, BorderLayout.WEST);
			
			vcdbaCommon.addLabelTextRows(new JLabel[]{
					new JLabel(), new JLabel(), new JLabel(), new JLabel()}, new JComponent[]{panel_tmp, panel_truncate_log7, skipValidateRadio, panel_tmp2},
					gb,panel2 );
			
		}
		//If it is backup by client and the version is 2
		else if( fromComp  == this.BACKUP_VC && version == 2) {
			
			// Backup with version 2 adds an indented backup-client row between the skip radio and
			// the truncate checkbox.
			JPanel nbuClientPanel = new JPanel();
			JLabel nbuClientLBL = new JLabel(vcdbaRes.getLS("LB.WZ_VALDVC_BACKUP_CLIENT",vcdbaExModulers.rb));
			nbuClientPanel.setLayout(new BorderLayout());
			nbuClientPanel.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));
			nbuClientField = new JTextField();
			// Pressing Enter here fires actionPerformed with the field's text as the command,
			// which normally matches none of the branches there.
			nbuClientField.addActionListener(this);
			nbuClientField.addKeyListener(new KeyListener() {
				 // keyTyped may run before the typed character reaches the document; the document
				 // listener added below runs createVCToggle after the change, and for BACKUP_VC
				 // that again leads to toggleValidateRadio.
				 public void keyTyped(KeyEvent e)
				    {
					 toggleValidateRadio();
			    }
				public void keyPressed(KeyEvent e) {
			    }
				public void keyReleased(KeyEvent arg0) {
		        } });
				// The default text is set before the document listener is attached, so filling it
				// does not trigger a toggle pass.
				nbuClientField.setText(defVServer);
				nbuClientField.getDocument().addDocumentListener(this);
			
			nbuClientPanel.add(nbuClientLBL,BorderLayout.WEST);
			nbuClientPanel.add(nbuClientField,BorderLayout.CENTER);
			
			vcdbaCommon.addLabelTextRows(new JLabel[]{new JLabel(), new JLabel(), new JLabel(),new JLabel()}, 
					new JComponent[]{panel_tmp, skipValidateRadio, nbuClientPanel, panel_tmp2},gb,panel2 );
		}
		else
			vcdbaCommon.addLabelTextRows(new JLabel[]{new JLabel(), new JLabel(), new JLabel()}, 
					new JComponent[]{panel_tmp, skipValidateRadio,panel_tmp2},gb,panel2 );
	
			setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setLayout(new BorderLayout());
		setOkButtonFlag((short) 0);		
		// The host combo goes NORTH and the radio rows CENTER inside panel1.
		panel1.add(testPanel, BorderLayout.NORTH);
		panel1.add(panel2, BorderLayout.CENTER);
		
	}}
	
	/******** Policy Code Start.....************/
	
	JPanel policyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	
	// Failures while reading or building the policy are caught below and logged, leaving the
	// policy panel empty.
	try {
		// Matches the condition used at the end of the method, so policy controls are built only
		// when the policy panel is also shown.
		if(fromComp == this.CREATE_VC && (version == 2 || version == 1)) {
			
			pObj.getObjectName();
			// Must run before the checks below, which read expirationTime, retentionTime and the
			// two type characters that it sets.
			policyInfo();
			
			
			setLayout(new BorderLayout());
		
					

			// A policy with an expiration time gets an editable row; otherwise a read-only summary
			// of max VCs and the remove flag is shown.
			if(expirationTime > 0)
			{
				JPanel exppanel = new JPanel();
				
				expiryTimeCB = new JCheckBox();
				
				expiryTimeCB.setActionCommand("expirationCheckAction");
				expiryTimeCB.setSelected(true);
				expiryTimeCB.addActionListener(this);
				
				expiryLabel = new JLabel (vcdbaRes.getLS("LB.CREATE_EXPIRATION_TIME_IN_DAYS",vcdbaExModulers.rb)); 
				expiryTextField = new TPDNumberField(10,0);
				expiryTextField.setEnabled(true);
				if(this.validateRadio != null && this.validateRadio.isSelected() ==false && this.expiryTextField != null)
				       {
					       SwingUtilities.invokeLater( 
					       new Runnable() {
					        public void run() {
					         expiryTextField.requestFocusInWindow();
					       }});
					   					}
				expiryTextField.getDocument().addDocumentListener(this);
				expiryCombo = new JComboBox();
				expiryCombo.addItem(vcdbaRes.getLS("LB.WZ_EXPIRE_HOURS",vcdbaRes.rb));
				expiryCombo.addItem(vcdbaRes.getLS("LB.WZ_EXPIRE_DAYS",vcdbaRes.rb));
				// The days label is selected only as a start; the expiryType test below chooses
				// the final unit.
				expiryCombo.setSelectedItem(vcdbaRes.getLS("LB.WZ_EXPIRE_DAYS",vcdbaRes.rb));
				expiryCombo.setEnabled(true);
				expiryCombo.setActionCommand("expirationComboAction");
				expiryCombo.addActionListener(this);
				
				exppanel.add(expiryTimeCB);
				exppanel.add(expiryLabel);
				exppanel.add(expiryTextField);
				exppanel.add(expiryCombo);
				
				// 'd' or 'D' selects days; any other character selects hours and the hours label.
				if (expiryType == 'd' || expiryType == 'D' )
				{
					expiryCombo.setSelectedItem(vcdbaRes.getLS("LB.WZ_EXPIRE_DAYS",vcdbaRes.rb));	
					 expiryLabel.setText(vcdbaRes.getLS("LB.CREATE_EXPIRATION_TIME_IN_DAYS",vcdbaExModulers.rb)); 
				}
				else
				{
					expiryCombo.setSelectedItem(vcdbaRes.getLS("LB.WZ_EXPIRE_HOURS",vcdbaRes.rb));
					 expiryLabel.setText(vcdbaRes.getLS("LB.CREATE_EXPIRATION_TIME_IN_HOURS",vcdbaExModulers.rb)); 
				}
				 		            
				// Example: expirationTime 48 with type 'h' shows "48" with Hours; the text is set
				// last, so the document event sees the unit already chosen.
				expiryTextField.setText(String.valueOf(expirationTime));
				
				policyPanel.add(exppanel);
			}				
			else
			{		
				// Summary panel, shown when the policy has no expiration time above zero.
				JPanel maxvcPanel = new JPanel();	
				maxvcPanel.setLayout(new BorderLayout());
								
				JPanel panel = new JPanel();
				GridBagLayout gb1 = new GridBagLayout();
				GridBagConstraints gbc1 = new GridBagConstraints(); 				 
				panel.setLayout(gb1);
				String rmvc = "NO";
				
				// The trailing spaces pad the label so the grid cell keeps its width.
				JLabel maxvc = new JLabel("   " + vcdbaRes.getLS("LB.WZ_POLICY_MAXVC",vcdbaExModulers.rb) + " : " + String.valueOf(maxVCs) + "                                       ");
				gbc1.gridx = 0;
				gbc1.gridy = 0;
				gbc1.gridwidth = 2;
				gbc1.anchor=GridBagConstraints.WEST;
			    panel.add(maxvc, gbc1);
		
				// The text "YES" or "NO" is not localized, unlike the label before it.
				if(rmvcFlag)
					rmvc = "YES";
				
 			    JLabel rmvcLabel = new JLabel("   " + vcdbaRes.getLS("RBL.WZ_POLICY_RMVC", vcdbaExModulers.rb)+ " : " + rmvc+ "                                       ");
				gbc1.gridx = 0;
				gbc1.gridy = 1;
				gbc1.gridwidth = GridBagConstraints.REMAINDER;
				gbc1.anchor=GridBagConstraints.WEST;
			    panel.add(rmvcLabel, gbc1);
			    maxvcPanel.add(panel);
			    policyPanel.add(maxvcPanel);

			}
			
			// Retention Policy Panel
			JPanel policyRetentionPanel =  new JPanel();
									
			// Without the license, the retention checkbox, field and combo stay null, and
			// validateUserInput skips the retention checks.
			if(virtualLockLicenseFound)
			{
				retentionTimeCB = new JCheckBox();
				retentionTimeCB.setActionCommand("retentionCheckAction");
				retentionTimeCB.setSelected(true);
				retentionTimeCB.addActionListener(this);
				retentionLabel = new JLabel (vcdbaRes.getLS("LB.CREATE_RETENTION_TIME_IN_DAYS",vcdbaExModulers.rb)); 
				retentionTextField = new TPDNumberField(10,0);
				retentionTextField.getDocument().addDocumentListener(this);
				retentionTextField.setEnabled(true);
				
				if(this.validateRadio != null && this.validateRadio.isSelected() ==false &&
						expirationTime <= 0 && this.retentionTextField != null)
				{
				       SwingUtilities.invokeLater( 
				       new Runnable() {
				       public void run() {
				        retentionTextField.requestFocusInWindow();
				       }});
				   				        
				}
				
				retentCombo = new JComboBox();
				retentCombo.addItem(vcdbaRes.getLS("LB.WZ_RETENT_HOURS",vcdbaRes.rb));
				retentCombo.addItem(vcdbaRes.getLS("LB.WZ_RETENT_DAYS",vcdbaRes.rb));
				retentCombo.setEnabled(true);
			
				retentCombo.setActionCommand("retentionComboAction");
				retentCombo.addActionListener(this);
							
				// Example: retentionTime 0 leaves the box unticked with field and combo disabled,
				// but the field still gets the text "0" below.
				if(retentionTime == 0)
				{
					retentionTimeCB.setSelected(false);
					retentionTextField.setEnabled(false);
					retentCombo.setEnabled(false);
				}
				
				
				policyRetentionPanel.add(retentionTimeCB);
				policyRetentionPanel.add(retentionLabel);
				policyRetentionPanel.add(retentionTextField);
				policyRetentionPanel.add(retentCombo);
				
				// The test is the reverse of the expiry one: any character other than 'd' or 'D'
				// selects hours.
				if (retentionType != 'd' && retentionType != 'D')
				{
					retentCombo.setSelectedItem(vcdbaRes.getLS("LB.WZ_RETENT_HOURS",vcdbaRes.rb));	
					 retentionLabel.setText(vcdbaRes.getLS("LB.CREATE_RETENTION_TIME_IN_HOURS",vcdbaExModulers.rb)); 
				}
				else
				{
					retentCombo.setSelectedItem(vcdbaRes.getLS("LB.WZ_RETENT_DAYS",vcdbaRes.rb));
					retentionLabel.setText(vcdbaRes.getLS("LB.CREATE_RETENTION_TIME_IN_DAYS",vcdbaExModulers.rb)); 
				}
			
				retentionTextField.setText(String.valueOf(retentionTime));

				policyPanel.add(policyRetentionPanel);
			}
		}
		
	}
		catch(Exception e) { 
			
			// The page continues with whatever policy controls were built before the exception.
			vcdbaLog.getInstance().logEx(0,"","Exception occured in createVCPage:",e);
		}	
		
		/******** Policy Code End.....************/
		
	if(fromComp == this.CREATE_VC && (version == 2 || version == 1)) {
		// Here panel1 is added straight to the page and the one-tab pane is not used.
		panel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(vcdbaRes.getLS("TIT.CREATE_VC_DB_INFO_TITLE_BORDER",vcdbaExModulers.rb)),
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		add(panel1, BorderLayout.NORTH);
		policyPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(vcdbaRes.getLS("TIT.POLICY_INFO_TITLE_BORDER",vcdbaExModulers.rb)),
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));	
		add(policyPanel, BorderLayout.CENTER);
	}
	else {
		add(attributesPane, BorderLayout.CENTER);
	}
}	 	
	
	/**
	 * Sets enablement and flags for the non-policy layouts across four cases: validate radio
	 * selected, validate radio present but unselected, version 1 skip checkbox ticked, and
	 * everything else. Under validation with version 2, flags 6 and 2 go to 1 only when the server
	 * text is non-empty; for example, an empty field sets both to 0.
	 */
	public void toggleValidateRadio() {
		
		if(validateRadio != null && validateRadio.isSelected())
		{	
			if(validateServer != null)
			{
				// Deferring with invokeLater lets the current event finish before focus moves to
				// the server field.
				SwingUtilities.invokeLater(
					      new Runnable() {
					public void run() {
						validateServer.requestFocusInWindow();
					      }});
			}
		    // Truncation is offered only when validation is skipped.
		    truncateLogCheck.setEnabled(false);
		
			// Only version 2 updates flags 6 and 2 on the validate path; other versions leave them
			// as they were.
			if(this.version == 2) {
				validateServer.setEnabled(true);			
			
				String valName = validateServer.getText( );
				if (valName != null && valName.length() > 0)
				{
					changeToggleButtonFlag((short) 6, (short) 1);
					changeToggleButtonFlag((short) 2, (short) 1);
				}
				else
				{
					changeToggleButtonFlag((short) 6, (short) 0);
					changeToggleButtonFlag((short) 2, (short) 0);
				}				
			}
			
			// The defer checkbox is usable only while validating; the skip branch disables it
			// again.
			if(this.fromComp == this.CREATE_RC && this.version == 2) {
				deferTruncateCheck.setEnabled(true);
			}
			if(this.fromComp == this.BACKUP_VC && this.version == 2) {
				// The backup client is entered only on the skip path, so it is disabled while
				// validating.
				nbuClientField.setEnabled(false);
			}
			
		}
		else if(validateRadio != null && !validateRadio.isSelected())
	    {	
			// Skipping enables truncation and first sets both flags to 1; the backup branch below
			// may set them back to 0.
			truncateLogCheck.setEnabled(true);

			changeToggleButtonFlag((short) 6, (short) 1);
			changeToggleButtonFlag((short) 2, (short) 1);
			
			if(this.fromComp == this.CREATE_RC && this.version == 2) {
				deferTruncateCheck.setEnabled(false);
				validateServer.setEnabled(false);
			}
			if(this.fromComp == this.BACKUP_VC && this.version == 2) {
				validateServer.setEnabled(false);
				
				if(nbuClientField != null ) {
					nbuClientField.setEnabled(true);
					if(nbuClientField!=null)
						nbuClientField.requestFocusInWindow();
					String nbuClient = nbuClientField.getText();
					// Example: a client entry of "  " trims to empty, so flags 6 and 2 become 0
					// until a name is typed.
					if( nbuClient.trim().equalsIgnoreCase("")) {
						changeToggleButtonFlag((short) 6, (short) 0);
						changeToggleButtonFlag((short) 2, (short) 0);
					}
					else {
						changeToggleButtonFlag((short) 6, (short) 1);
						changeToggleButtonFlag((short) 2, (short) 1);
					}
				}
				
				
			}
					
	     }
		else if (skipValidateCheck != null &&  skipValidateCheck.isSelected())
	    {
			// In the version 1 layout, flag 2 becomes 1 whether the checkbox is ticked or not;
			// only the client field and truncate checkbox change enablement.
			System.out.println("truncate Validate Check true");
			changeToggleButtonFlag((short) 2, (short) 1);
			if(nbuClientField != null )
				nbuClientField.setEnabled(true);
			
			if( truncateLogCheck != null ) {
				truncateLogCheck.setEnabled(true);
			}
	    }
		else {
			System.out.println("truncate Validate Check false");
			changeToggleButtonFlag((short) 2, (short) 1);
			if(nbuClientField != null )
				nbuClientField.setEnabled(false);
			if( truncateLogCheck != null ) {
				truncateLogCheck.setEnabled(false);
			}
		}
	
		
	}
		
	/**
	 * Returns null without changing page when validateUserInput fails; otherwise it resizes the
	 * owner wizard to suit a known next page and returns that page id.
	 */
	public String wzNext() { 
		
		if(validateUserInput()) {
			String nextPageID = this.getNextPageID();
			// Example: a next page of "Schedule Page" resizes the wizard to 750 by 500, and an
			// unknown id leaves the size unchanged.
			if(nextPageID.equals("buBackupPageID"))
			{
				this.getOwnerWizard().setSize(600, 520);
			}
			else if (nextPageID.equals("createRCPageID"))
			{
				this.getOwnerWizard().setSize(600, 400);
			}
			else if (nextPageID.equals("Schedule Page"))
			{
				this.getOwnerWizard().setSize(750, 500);
			}
			return getNextPageID();
		}
		else {
			return null;
		}
	}
	
	/**
	 * Returns this page's own id.
	 */
	public String wzPrevious() { return PAGE_ID;}

	
	/**
	 * Runs each time the page is shown: it sets the button flags, focuses the server field if
	 * there is one, and reruns createVCToggle so the flags match the current field contents.
	 */
	public void wzShow() {
		
		    setSkipButtonFlag((short) 2);
		    setNextButtonFlag((short) 3);
			// fromComp 1 is BACKUP_VC and 2 is CREATE_RC; those cases, with backup needing is2010,
			// get finish flag 2 and the rest get flag 3.
			if((this.is2010 && this.fromComp == 1) || this.fromComp == 2  )
			setFinishButtonFlag((short) 2);
			else	
		    setFinishButtonFlag((short) 3);
			
			setPrevButtonFlag((short) 2);
			setCancelButtonFlag((short) 1);	
	
			 if(this.validateServer!=null)
				 validateServer.requestFocusInWindow();

		    createVCToggle(); 
			
	}

	/**
	 * Fires only for attribute changes, which plain text fields do not make, so content edits
	 * arrive through insertUpdate and removeUpdate.
	 */
	public void changedUpdate(DocumentEvent e) {
		
		
	}

	/**
	 * Each insertion into any watched field reruns the full toggle pass.
	 */
	public void insertUpdate(DocumentEvent e) {
		    
				
			createVCToggle();	
			
	}

	public void removeUpdate(DocumentEvent e) {
		
		createVCToggle();
				
	}
	
	 /**
	  * Dispatches on the action command: the combos and time checkboxes use commands set in
	  * buildComponents, while radios and the skip checkbox use their label text. The fixed
	  * commands are tested first, so a label equal to one of them would be handled by that earlier
	  * branch.
	  */
	 public void actionPerformed(ActionEvent e) {
	        
		 // Changing the unit only relabels the field and keeps the number; for example, "48" moves
		 // from 48 hours to 48 days.
		 if(e.getActionCommand().equals("expirationComboAction"))
			{

			 if ((getExpireType()).equalsIgnoreCase(vcdbaRes.getLS("LB.WZ_EXPIRE_DAYS", vcdbaRes.rb)))
					expiryLabel.setText(vcdbaRes.getLS("LB.CREATE_EXPIRATION_TIME_IN_DAYS",vcdbaExModulers.rb));
				else
					expiryLabel.setText(vcdbaRes.getLS("LB.CREATE_EXPIRATION_TIME_IN_HOURS",vcdbaExModulers.rb));
				
				return;
			}
			else if(e.getActionCommand().equals("retentionComboAction"))
			{
					 if ((getRetentionType()).equalsIgnoreCase(vcdbaRes.getLS("LB.WZ_RETENT_DAYS", vcdbaRes.rb)))
						retentionLabel.setText(vcdbaRes.getLS("LB.CREATE_RETENTION_TIME_IN_DAYS",vcdbaExModulers.rb));
					else
						retentionLabel.setText(vcdbaRes.getLS("LB.CREATE_RETENTION_TIME_IN_HOURS",vcdbaExModulers.rb));
					
					return;
			}
			else if(e.getActionCommand().equals("expirationCheckAction"))
			{
				// Ticking enables the field and combo and defers focus to the field; unticking
				// disables both.
				if (expiryTimeCB.isSelected())
				{
					expiryTextField.setEnabled(true);
					if(this.expiryTextField != null)
				       {
					       SwingUtilities.invokeLater( 
					       new Runnable() {
					        public void run() {
					          expiryTextField.requestFocusInWindow();
					       }});
					   }					
					expiryCombo.setEnabled(true);
					
				}
				else
				{
					expiryTextField.setEnabled(false);
					expiryCombo.setEnabled(false);			           	
			           
			   		// When expiry is turned off, focus moves straight to retention if that box is
			   		// ticked.
			   		if(this.retentionTimeCB != null && this.retentionTimeCB.isSelected()) {
		            	if(this.retentionTextField!=null)
		            		retentionTextField.requestFocusInWindow();
			 		}
				}
				
				// Recomputes the flags after the enablement change, because an unticked field no
				// longer needs text.
				createVCToggle();
				return;

			}
			else if(e.getActionCommand().equals("retentionCheckAction"))
			{
				// retentionSelection handles enablement and focus before the flags are recomputed.
				retentionSelection();
				createVCToggle();
				return;
			}
			else if( e.getActionCommand().equals(vcdbaRes.getLS("LB.WZ_VALDVC_VALIDATE_SERVER_NAME", vcdbaExModulers.rb))
					|| e.getActionCommand().equals( vcdbaRes.getLS("LB.WZ_VALDVC_NOT_VALIDATE",vcdbaExModulers.rb)))
			{
				// fromComp 0 is CREATE_VC; versions 1 and 2 go to createVCToggle, and every other
				// case goes straight to toggleValidateRadio.
				if(this.fromComp == 0 && (version == 2 || version == 1))
					createVCToggle();
				else
					toggleValidateRadio();
			}
	    }

		
		public String getDataSource() {			
		    // Returns null when the combo has no items.
		    return (String)DAGServerCombo.getSelectedItem();  
		}
	
		public String setDataSource(String defDataSourceS) {
		    // Stores the value and returns the argument unchanged.
		    defDataSource = defDataSourceS;	
		    return defDataSourceS;	
		}
		
		public String getValidationServer() {
			// Null only when the layout built no server field.
			if(validateServer != null)
				return validateServer.getText();	
			else
				return null;			
		}
	
		public String setDefValidationServer(String defVServerS) {
	    	defVServer = defVServerS;
		    return defVServerS;
		}

		public boolean isSkipValidate() { 
			// The radio is checked before the checkbox, and both are checked only if they exist
			// and are visible; with neither, the result is false.
			if (skipValidateRadio != null && skipValidateRadio.isVisible()) 
				return skipValidateRadio.isSelected(); 
			else if (skipValidateCheck != null && skipValidateCheck.isVisible()) 
				return skipValidateCheck.isSelected();
			else
				return false;
			
		}
		
		/**
		 * Reads the tick even while the box is disabled, because setEnabled(false) does not clear
		 * a selection.
		 */
		public boolean isTruncateLog() { return truncateLogCheck.isSelected(); }
		
		public String getNBUClient() {
			
			// Null unless the backup-client field was built.
			if(this.nbuClientField != null ) {
				return this.nbuClientField.getText();
			}
			else 
				return null;			
		}
		
		public boolean isDeferTruncate() { 
			// False when the defer checkbox was never created.
			if(deferTruncateCheck != null )
				return deferTruncateCheck.isSelected(); 
			else
				return false;
		}

		
/****************************** Policy Definitions Start.........*******************************/
		
		public int getExpireValue()
		{
			// Returns 0 for blank text, -1 for text that is not an integer, and the parsed value
			// otherwise; for example, "12" gives 12 and an overflowing "99999999999" gives -1.
			int value = 0;
			
			String input = expiryTextField.getText();
			
			try {			
				if (expiryTextField == null || expiryTextField.getText().trim().length() == 0)
						return value;					
					value = Integer.parseInt(input);
			}
				catch (NumberFormatException nfe) {
					return -1; 
				}
				
				return value;	
			
		}
		
		public int getExpirationValueInHours()
		{
			// Multiplies by 24 when the days label is selected; for example, 5 days gives 120,
			// while -1 in days gives -24, which validateUserInput still rejects as negative.
			int ret = 0;
			int no_of_hour_in_day=24;
				if((getExpireType()).equalsIgnoreCase(vcdbaRes.getLS("LB.WZ_EXPIRE_DAYS", vcdbaRes.rb)))
					ret = getExpireValue() * no_of_hour_in_day;
				else
					ret  = getExpireValue();
				return ret;
		}
		
		public int getRetentionValueInHours()
		{
			// The same conversion for retention: 3 days gives 72 and 10 hours gives 10.
			int ret = 0;
			int no_of_hour_in_day=24;
				if((getRetentionType()).equalsIgnoreCase(vcdbaRes.getLS("LB.WZ_RETENT_DAYS", vcdbaRes.rb)))
					ret = getRetentionValue() * no_of_hour_in_day;
				else
					ret  = getRetentionValue();
				return ret;
		}
		
		public String getExpireType()
		{		
			// Returns the label at the selected index; callers compare it with the localized
			// resource text, so the items must come from the same keys.
			return((String)expiryCombo.getItemAt(expiryCombo.getSelectedIndex()));
		}
		
		
		public int getRetentionValue()
		{
			// Parses the retention text with the same rules as getExpireValue: blank gives 0 and a
			// bad number gives -1.
			int value = 0;
		
			String input = retentionTextField.getText();
			
			try {			
				if (retentionTextField == null || retentionTextField.getText().trim().length() == 0)
						return value;					
					value = Integer.parseInt(input);
			}
				catch (NumberFormatException nfe) {
					return -1; 
				}
				
				return value;					
		}
		
		public String getRetentionType()
		{	
			// Returns the selected unit label for retention.
			return((String)retentCombo.getItemAt(retentCombo.getSelectedIndex()));
		}
		
		public String getExpirationString()
		{
			// Empty when the expiry checkbox is absent or unticked; otherwise the number plus "h"
			// or "d", for example "3d", with a blank field giving "0d" or "0h".
			String value = "";
			if (expiryTimeCB != null && expiryTimeCB.isSelected())
			{	String str = (String)(expiryCombo.getSelectedItem());
				if(str.equalsIgnoreCase(vcdbaRes.getLS("LB.WZ_EXPIRE_HOURS",vcdbaRes.rb)))
					value = (String.valueOf(getExpireValue()) + "h");
				else
					value = (String.valueOf(getExpireValue())+ "d");
			}
			return value;
		}
		
		public String getRetentionString()
		{
			// Same format as getExpirationString, for example "12h", and empty when retention is
			// not ticked or not present.
			String value = "";
			
			if(retentionTimeCB != null && retentionTimeCB.isSelected())
			{
			 String str = (String)(retentCombo.getSelectedItem());
			 if(str.equalsIgnoreCase(vcdbaRes.getLS("LB.WZ_RETENT_HOURS",vcdbaRes.rb)))
				 value = (String.valueOf(getRetentionValue()) + "h");
			 else
			
				value = (String.valueOf(getRetentionValue())+ "d");
			}
			return value;
			
		}
		
		public int getMaxVC()
		{
			// Holds the value read by policyInfo; it stays 0 if the policy was never read.
			return maxVCs;
		}			
		
		public boolean isNumeric() {
			// True exactly when the policy had no positive expiration time, which is also when the
			// max-VC summary is shown.
			if (expirationTime > 0)
				return false;
			else
				return true;
		}		
		
		public boolean isRetentionSelected(){
			// False when the checkbox was never built.
			if ((retentionTimeCB != null && retentionTimeCB.isSelected()))
				return true;
			else
				return false;
		}
		
	    public boolean isExpirationSelected(){
			// False when the checkbox was never built.
			if ((expiryTimeCB != null && expiryTimeCB.isSelected()))
				return true;
			else
				return false;
		}
		 	
		/**
		 * Builds the policy file path from tree attributes, reads it through the native layer, and
		 * copies six values into fields. For version 14 or more the path is name + repository +
		 * "\policy.xml"; below that it is host + repository + "\" + name + "\policy.xml". For
		 * example, name "P1" and repository "R" give "P1R\policy.xml". Any exception reaches the
		 * catch in buildComponents.
		 */
		private void policyInfo()
		{

			String policyPath = null;
					
			// The attribute is looked up by its localized TREE.ATTR_NAME text.
			String strTestPolicyName = (String) pObj.getObjectAttributeValue(vcdbaRes.getLS("TREE.ATTR_NAME",vcdbaExModulers.rb));
			String instName = (String) pObj.getHidObjAttValue("host");
			String exchVer = (String) pObj.getHidObjAttValue("exch version"); 
			String repository = exTreeUtility.getDomainNameForRepository(node);
			 
			// Text that is not a number throws NumberFormatException, which the caller logs.
			if((exchVer != null) && (Integer.parseInt(exchVer) >= 14)){
				policyPath = strTestPolicyName + repository + "\\policy.xml";
			}
			else{
				policyPath = instName + repository + "\\" + strTestPolicyName + "\\policy.xml";
			}
			// A missing version is passed to ReadPolicy as an empty string, and only after the
			// path has been chosen.
			if(exchVer==null)
				exchVer="";
			vcdbaPolicy policyRef;
			policyRef = _native.ReadPolicy(policyPath,exchVer);
		
			// These fields must be set before buildComponents checks expirationTime and
			// retentionTime.
			rmvcFlag = policyRef.GetDeleteVC();
        	maxVCs = policyRef.GetMaxVC();
	    	expirationTime = policyRef.GetExpirationTime();
	    	expiryType = policyRef.GetExpirationType();
			retentionTime = policyRef.GetRetentionTime();
			retentionType = policyRef.GetRetentionType();
		}
		
		/**
		 * Ticking enables the retention field and combo and defers focus to the field; unticking
		 * disables them and moves focus to expiry if that box is ticked.
		 */
		private void retentionSelection() {
			if (retentionTimeCB.isSelected())
			{
				retentCombo.setEnabled(true);
				retentionTextField.setEnabled(true);
		        if(this.retentionTextField != null)
		       {
			       SwingUtilities.invokeLater( 
			       new Runnable() {
			        public void run() {
			          retentionTextField.requestFocusInWindow();
			       }});
			   }		
			}
			else
			{
				retentCombo.setEnabled(false);
				retentionTextField.setEnabled(false);
				if(this.expiryTimeCB != null && this.expiryTimeCB.isSelected()) {
					if(this.expiryTextField != null)
						expiryTextField.requestFocusInWindow();
				}
			}
		}
		
		/**
		 * Recomputes flags 4 and 2, always setting both to the same value. For CREATE_VC with
		 * version 2, the validate path needs a non-empty server name plus text in each ticked time
		 * field, while the skip path needs only the ticked time fields. Version 1 follows the skip
		 * rules, and every other case goes to toggleValidateRadio. An absent or unticked time
		 * checkbox adds no requirement. Exceptions are logged.
		 */
		private void createVCToggle()
		{
			try {
				if(fromComp == this.CREATE_VC && version == 2)
				{		
				if(validateRadio != null && validateRadio.isSelected())
						{
						validateServer.setEnabled(true);
						
							// When neither time field owns focus, focus goes to the server field;
							// the requests that follow only re-request focus for whichever field
							// already has it.
							if( retentionTextField!=null && !retentionTextField.isFocusOwner()
								&&((expiryTextField != null && !expiryTextField.isFocusOwner()) 
									|| (expiryTextField == null))	)
							{
							validateServer.requestFocusInWindow();				
							}
							if(retentionTextField!=null && retentionTextField.isFocusOwner())
								retentionTextField.requestFocusInWindow();
							
						    if(expiryTextField!=null && expiryTextField.isFocusOwner())
								expiryTextField.requestFocusInWindow();
						   
						   if(validateServer!=null && validateServer.isFocusOwner())
							   validateServer.requestFocusInWindow();
						   
						// Clearing both flags lets the next switch to skip move focus to a time
						// field again.
						hasExpReceivedFocus = false;
						hasRetentionReceivedFocus = false;	
						truncateLogCheck.setEnabled(false);
						// With no policy time fields, only the server name decides the flags.
						if((this.expiryTimeCB == null ) && ( this.retentionTimeCB == null))
						{
							if (validateServer.getText().trim().equals(""))
							{
								changeToggleButtonFlag((short) 4, (short) 0);
								changeToggleButtonFlag((short) 2, (short) 0);
								
							}
							else
							{
								changeToggleButtonFlag((short) 4, (short) 1);
								changeToggleButtonFlag((short) 2, (short) 1);
							}
						}
						
						else if((this.expiryTimeCB != null && this.expiryTimeCB.isSelected()) && 
								(this.retentionTimeCB != null && this.retentionTimeCB.isSelected()))
						{
							// Example: server "srv", expiry "24" and an empty retention field give
							// flags 0; filling retention gives 1.
							if (( validateServer.getText().trim().equals(""))
									|| (expiryTextField.getText().trim().equals(""))
									|| (retentionTextField.getText().trim().equals("")) )
							{
								changeToggleButtonFlag((short) 4, (short) 0);
								changeToggleButtonFlag((short) 2, (short) 0);
								
							}
							else
							{
								changeToggleButtonFlag((short) 4, (short) 1);
								changeToggleButtonFlag((short) 2, (short) 1);
							}
						}										
						
						else if((this.expiryTimeCB != null && this.expiryTimeCB.isSelected()) && 
								(this.retentionTimeCB != null && this.retentionTimeCB.isSelected() == false))
						{
							// Retention exists but is unticked, so only the server and expiry text
							// count.
							if ((validateServer.getText().trim().equals("")) ||
									(expiryTextField.getText().trim().equals("")) )
							{									
								changeToggleButtonFlag((short) 4, (short) 0);
								changeToggleButtonFlag((short) 2, (short) 0);
								
							}
							else
							{
								changeToggleButtonFlag((short) 4, (short) 1);
								changeToggleButtonFlag((short) 2, (short) 1);
							}
						}
						else if((this.expiryTimeCB == null) && 
								(this.retentionTimeCB != null && this.retentionTimeCB.isSelected()))
						{
							// No expiry row: the server and retention text decide.
							if ((validateServer.getText().trim().equals("")) ||
									(retentionTextField.getText().trim().equals("")) )
							{							
								
								changeToggleButtonFlag((short) 4, (short) 0);							
								changeToggleButtonFlag((short) 2, (short) 0);
							}
							else
							{
								changeToggleButtonFlag((short) 4, (short) 1);
								changeToggleButtonFlag((short) 2, (short) 1);
							}
						}
						else if((this.expiryTimeCB == null) && 
								(this.retentionTimeCB != null && this.retentionTimeCB.isSelected() == false))
						{
							// Neither time field is active, so the server name alone decides.
							if (validateServer.getText().trim().equals("")){

								changeToggleButtonFlag((short) 4, (short) 0);
								changeToggleButtonFlag((short) 2, (short) 0);
								
							}
							else{
								changeToggleButtonFlag((short) 4, (short) 1);
								changeToggleButtonFlag((short) 2, (short) 1);
								
							}
						}
						
						else if((this.expiryTimeCB != null && this.expiryTimeCB.isSelected() == false) && 
								(this.retentionTimeCB != null && this.retentionTimeCB.isSelected() == false))
						{
							if (validateServer.getText().trim().equals("")){

								changeToggleButtonFlag((short) 4, (short) 0);
								changeToggleButtonFlag((short) 2, (short) 0);
								
							}
							else{
								changeToggleButtonFlag((short) 4, (short) 1);
								changeToggleButtonFlag((short) 2, (short) 1);
								
							}
						}
						
						else if((this.expiryTimeCB != null && this.expiryTimeCB.isSelected() == false) && 
								(this.retentionTimeCB != null && this.retentionTimeCB.isSelected()))
						{
							// Expiry is unticked, so its empty text is ignored and only the server
							// and retention text count.
							if ((validateServer.getText().trim().equals("")) || //empty
									(retentionTextField.getText().trim().equals(""))) //empty
							{									
								changeToggleButtonFlag((short) 4, (short) 0);
								changeToggleButtonFlag((short) 2, (short) 0);
							}
							else
							{
								changeToggleButtonFlag((short) 4, (short) 1);
								changeToggleButtonFlag((short) 2, (short) 1);
							}
						}
						else if((this.expiryTimeCB != null && this.expiryTimeCB.isSelected() == false) && 
								(this.retentionTimeCB == null))
						{
							if (validateServer.getText().trim().equals("")){

								changeToggleButtonFlag((short) 4, (short) 0);
								changeToggleButtonFlag((short) 2, (short) 0);
								
							}
							else{
								changeToggleButtonFlag((short) 4, (short) 1);
								changeToggleButtonFlag((short) 2, (short) 1);
								
							}
						}
						
						else if((this.expiryTimeCB != null && this.expiryTimeCB.isSelected()) && 
								(this.retentionTimeCB == null))
						{
							// No retention row: the server and expiry text decide.
							if ((validateServer.getText().trim().equals("")) //empty
									|| (expiryTextField.getText().trim().equals(""))) //empty
							{						
								changeToggleButtonFlag((short) 4, (short) 0);
								changeToggleButtonFlag((short) 2, (short) 0);
							}
							else
							{
								changeToggleButtonFlag((short) 4, (short) 1);
								changeToggleButtonFlag((short) 2, (short) 1);
							}
						}
						
					}				
					else if(skipValidateRadio != null && skipValidateRadio.isSelected())
					{				
						// Skipping validation disables the server field and offers truncation.
						validateServer.setEnabled(false);
						truncateLogCheck.setEnabled(true);
						 // Focus moves to expiry first and to retention only when expiry is not
						 // ticked; each move is deferred and happens once until the validate path
						 // clears the flags.
						 if(hasExpReceivedFocus == false && this.expiryTimeCB != null && this.expiryTimeCB.isSelected())
                         {
							 hasExpReceivedFocus = true;
                                 SwingUtilities.invokeLater( 
                                 new Runnable() {
                                 public void run() {
                                  expiryTextField.requestFocusInWindow();
                                 }});
                             }
						 else if(hasRetentionReceivedFocus == false && this.retentionTimeCB != null && this.retentionTimeCB.isSelected())
						 {
							 hasRetentionReceivedFocus = true;
							 SwingUtilities.invokeLater( 
		                       new Runnable() {
		                        public void run() {
		                       	retentionTextField.requestFocusInWindow();
		                       }});
						 }
						 
						 // The skip path with no time fields sets both flags to 1 unconditionally.
						 if((this.expiryTimeCB == null ) && 
									(this.retentionTimeCB == null))
	                        {
	                            changeToggleButtonFlag((short) 4, (short) 1);
	                                changeToggleButtonFlag((short) 2, (short) 1);
	                        }
						else if((this.expiryTimeCB != null && this.expiryTimeCB.isSelected()) && 
								(this.retentionTimeCB != null && this.retentionTimeCB.isSelected()))
						{
							// Both boxes are ticked, so an empty text in either one sets the flags
							// to 0.
							if ( (expiryTextField.getText().trim().equals(""))
									|| (retentionTextField.getText().trim().equals("")) )
							{									
								changeToggleButtonFlag((short) 4, (short) 0);
								changeToggleButtonFlag((short) 2, (short) 0);
								
							}
							else
							{
								changeToggleButtonFlag((short) 4, (short) 1);
								changeToggleButtonFlag((short) 2, (short) 1);
							}
						}
						else if((this.expiryTimeCB != null && this.expiryTimeCB.isSelected()) && 
								(this.retentionTimeCB != null && this.retentionTimeCB.isSelected() == false))
						{
							if ((expiryTextField.getText().trim().equals("")) )
							{
								changeToggleButtonFlag((short) 4, (short) 0);
								changeToggleButtonFlag((short) 2, (short) 0);
								
							}
							else{
								changeToggleButtonFlag((short) 4, (short) 1);
								changeToggleButtonFlag((short) 2, (short) 1);
								
							}
						}
						else if((this.expiryTimeCB == null) && 
								(this.retentionTimeCB != null && this.retentionTimeCB.isSelected()))
						{
							if ((retentionTextField.getText().trim().equals("")) )
							{						
								changeToggleButtonFlag((short) 4, (short) 0);							
								changeToggleButtonFlag((short) 2, (short) 0);
							}
							else
							{
								changeToggleButtonFlag((short) 4, (short) 1);
								changeToggleButtonFlag((short) 2, (short) 1);
							}
						}
						else if((this.expiryTimeCB == null) && 
								(this.retentionTimeCB != null && this.retentionTimeCB.isSelected() == false))
						{							

								// An unticked retention box with no expiry row sets no
								// requirement.
								changeToggleButtonFlag((short) 4, (short) 1);
								changeToggleButtonFlag((short) 2, (short) 1);
								
							
						}
						
						else if((this.expiryTimeCB != null && this.expiryTimeCB.isSelected() == false) && 
								(this.retentionTimeCB != null && this.retentionTimeCB.isSelected() == false))
						{
								changeToggleButtonFlag((short) 4, (short) 1);
								changeToggleButtonFlag((short) 2, (short) 1);
								
							
						}
						
						else if((this.expiryTimeCB != null && this.expiryTimeCB.isSelected() == false) && 
								(this.retentionTimeCB != null && this.retentionTimeCB.isSelected()))
						{
							if ((retentionTextField.getText().trim().equals(""))) //empty
							{									
								changeToggleButtonFlag((short) 4, (short) 0);
								changeToggleButtonFlag((short) 2, (short) 0);
							}
							else
							{
								changeToggleButtonFlag((short) 4, (short) 1);
								changeToggleButtonFlag((short) 2, (short) 1);
							}
						}
						else if((this.expiryTimeCB != null && this.expiryTimeCB.isSelected() == false) && 
								(this.retentionTimeCB == null))
						{							
								changeToggleButtonFlag((short) 4, (short) 1);
								changeToggleButtonFlag((short) 2, (short) 1);
						}
						
						else if((this.expiryTimeCB != null && this.expiryTimeCB.isSelected()) && 
								(this.retentionTimeCB == null))
						{
							if ((expiryTextField.getText().trim().equals(""))) //empty
							{						
								changeToggleButtonFlag((short) 4, (short) 0);
								changeToggleButtonFlag((short) 2, (short) 0);
							}
							else
							{
								changeToggleButtonFlag((short) 4, (short) 1);
								changeToggleButtonFlag((short) 2, (short) 1);
							}
						}
					
						
					}
				}//fromComp == 0

				else if(fromComp == this.CREATE_VC && version == 1)
				{		
					// The version 1 layout has no server field; truncation follows the skip
					// checkbox, and the time fields follow the same rules as the skip path above.
					if( skipValidateCheck != null ) {
						if( skipValidateCheck.isSelected())
							truncateLogCheck.setEnabled(true);
						else 
							truncateLogCheck.setEnabled(false);
					}
						
				 // No time fields, so both flags become 1.
				 if((this.expiryTimeCB == null ) && ( this.retentionTimeCB == null))
					{
							changeToggleButtonFlag((short) 4, (short) 1);
							changeToggleButtonFlag((short) 2, (short) 1);											
					}
					
					else if((this.expiryTimeCB != null && this.expiryTimeCB.isSelected()) && 
							(this.retentionTimeCB != null && this.retentionTimeCB.isSelected()))
					{
						// Example: expiry "24" and retention "" give flags 0.
						if ( (expiryTextField.getText().trim().equals(""))
								|| (retentionTextField.getText().trim().equals("")) )
						{									
							changeToggleButtonFlag((short) 4, (short) 0);
							changeToggleButtonFlag((short) 2, (short) 0);
							
						}
						else
						{
							changeToggleButtonFlag((short) 4, (short) 1);
							changeToggleButtonFlag((short) 2, (short) 1);
						}
					}
				
					else if((this.expiryTimeCB != null && this.expiryTimeCB.isSelected()) && 
							(this.retentionTimeCB != null && this.retentionTimeCB.isSelected() == false))
					{
						if ((expiryTextField.getText().trim().equals("")) )
						{
							changeToggleButtonFlag((short) 4, (short) 0);
							changeToggleButtonFlag((short) 2, (short) 0);
							
						}
						else{
							changeToggleButtonFlag((short) 4, (short) 1);
							changeToggleButtonFlag((short) 2, (short) 1);
							
						}
					}
					else if((this.expiryTimeCB == null) && 
							(this.retentionTimeCB != null && this.retentionTimeCB.isSelected()))
					{
						if ((retentionTextField.getText().trim().equals("")) )
						{						
							changeToggleButtonFlag((short) 4, (short) 0);							
							changeToggleButtonFlag((short) 2, (short) 0);
						}
						else
						{
							changeToggleButtonFlag((short) 4, (short) 1);
							changeToggleButtonFlag((short) 2, (short) 1);
						}
					}
					else if((this.expiryTimeCB == null) && 
							(this.retentionTimeCB != null && this.retentionTimeCB.isSelected() == false))
					{							
							changeToggleButtonFlag((short) 4, (short) 1);
							changeToggleButtonFlag((short) 2, (short) 1);
					}
					
					else if((this.expiryTimeCB != null && this.expiryTimeCB.isSelected() == false) && 
							(this.retentionTimeCB != null && this.retentionTimeCB.isSelected() == false))
					{
							changeToggleButtonFlag((short) 4, (short) 1);
							changeToggleButtonFlag((short) 2, (short) 1);
					}
					
					else if((this.expiryTimeCB != null && this.expiryTimeCB.isSelected() == false) && 
							(this.retentionTimeCB != null && this.retentionTimeCB.isSelected()))
					{
						if ((retentionTextField.getText().trim().equals(""))) //empty
						{									
							changeToggleButtonFlag((short) 4, (short) 0);
							changeToggleButtonFlag((short) 2, (short) 0);
						}
						else
						{
							changeToggleButtonFlag((short) 4, (short) 1);
							changeToggleButtonFlag((short) 2, (short) 1);
						}
					}
					else if((this.expiryTimeCB != null && this.expiryTimeCB.isSelected() == false) && 
							(this.retentionTimeCB == null))
					{							
							changeToggleButtonFlag((short) 4, (short) 1);
							changeToggleButtonFlag((short) 2, (short) 1);
					}
					
					else if((this.expiryTimeCB != null && this.expiryTimeCB.isSelected()) && 
							(this.retentionTimeCB == null))
					{
						if ((expiryTextField.getText().trim().equals(""))) //empty
						{						
							changeToggleButtonFlag((short) 4, (short) 0);
							changeToggleButtonFlag((short) 2, (short) 0);
						}
						else
						{
							changeToggleButtonFlag((short) 4, (short) 1);
							changeToggleButtonFlag((short) 2, (short) 1);
						}
					}
					
				}				 
				else 
				{
					// Remove-copy, backup, and other versions use the radio or checkbox logic
					// instead.
					toggleValidateRadio();
				}
			}
			catch(Exception ex) {
				
			// Logging keeps a failure here from escaping into the Swing event that caused it.
			vcdbaLog.getInstance().logEx(0,"","Exception thrown",ex);
				
			}
		}
		/****************************** Policy Definitions End.........*******************************/		

		// For preventing the wizard from destroying firstly before the wzfinsh returns.
		 public boolean isDestroyWizardFirst()  {
			    return false;
			}
	
         /**
          * Validates first; on failure validateUserInput has already called wzDestroy(false) and
          * shown its message, so only success calls wzDestroy(true).
          */
         public void wzFinish() {  
	        	 //first validate it 
        	 if(validateUserInput()){
        		 wzDestroy(true);
        	 }
        	 return;
     }

         /**
          * Shows an error and calls wzDestroy(false) on the first failed rule. A ticked expiration
          * must be between 0 and 43800 hours, which is 1825 days. With the license, a ticked
          * retention has the same range and must not exceed expiration when both are ticked. A
          * blank field counts as 0 and passes.
          */
         private boolean validateUserInput()
         {
 				// 1825 * 24 = 43800 hours; for example, 1825 days passes and 1826 days (43824
 				// hours) is rejected.
 				int maxan = 1825 * 24;//in hours
 				int windows_max_years = 1825;
         
         	if(isExpirationSelected()==true)
 		    {
 		     		
 				if( getExpirationValueInHours() < 0 || getExpirationValueInHours() > maxan)
 			    {     
 					
 					// MessageFormat formats the Integer arguments with locale grouping, so the
 					// message may show 43800 as "43,800".
 					String errMessage = MessageFormat.format(vcdbaRes.getLS("ERROR.EXPIRATION_TIME_CONSTRAINT_ZERO_ALLOWED", vcdbaRes.rb), new Object[] {maxan,windows_max_years});
 					JOptionPane.showMessageDialog(null, errMessage, vcdbaRes.getLS("MSG.ERROR.TIT",vcdbaRes.rb), JOptionPane.ERROR_MESSAGE);
 					wzDestroy(false);
 					return(false);
 				}
 			}			
 			
 			// Without the license there are no retention fields, so these checks are skipped.
 			if (virtualLockLicenseFound )
 			{
 	       		if(isRetentionSelected() == true)
 	        	{
 	       		
 	    			if( getRetentionValueInHours() < 0 || getRetentionValueInHours() > maxan)
 	    		    {
 	    				// maxan / 24 gives back 1825, the same day limit passed in the expiration
 	    				// message.
 	    				String errMessage1 = MessageFormat.format(vcdbaRes.getLS("ERROR.RETENTION_TIME_CONSTRAINT_ZERO_ALLOWED", vcdbaRes.rb), new Object[] {maxan,(maxan /24)});
	 					JOptionPane.showMessageDialog(null, errMessage1, vcdbaRes.getLS("MSG.ERROR.TIT",vcdbaRes.rb), JOptionPane.ERROR_MESSAGE);
	 					wzDestroy(false);
 	    				return(false);
 	    			}
 	    			/* check retention should not be greater than expiration */
 	    			else if(isExpirationSelected() == true  && 
 	    					( getRetentionValueInHours() > getExpirationValueInHours()) )
 					{
 		    				// Example: retention of 2 days (48 hours) with expiration of 36 hours
 		    				// is rejected, because the comparison is made in hours.
 		    				JOptionPane.showMessageDialog(null, vcdbaRes.getLS("MSG.RETENTION_SHOULD_BE_LESS_THAN_EXPIRATION", vcdbaRes.rb), vcdbaRes.getLS("MSG.ERROR.TIT",vcdbaRes.rb), JOptionPane.ERROR_MESSAGE);
 		    				wzDestroy(false);
 		    			return(false);
 					}
 					
 	        		
 	        	}
 			}
         // Reached when every ticked field is in range, including when no policy fields exist at
         // all.
         return true;
 	
}
      

	
}
