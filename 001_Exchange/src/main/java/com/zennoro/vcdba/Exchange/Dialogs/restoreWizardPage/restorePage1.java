/*
 * Builds the first page of a restore wizard from one selected tree leaf node. The constructor
 * copies the node's attributes into fields, and buildComponents then turns those fields into
 * read-only rows. With restoreType 0 the page adds a mount-point chooser; with any other value it
 * adds point-in-time and point-of-failure options, a log-folder field and an optional
 * database-only checkbox. The document and action listeners keep the chooser buttons and the
 * wizard's navigation flags in step with what the user types or picks. Accessors let the wizard
 * read the results, but each one only works in the mode that created its component.
 */
package com.zennoro.vcdba.Exchange.Dialogs.restoreWizardPage;

import com.zennoro.vcdba.Exchange.objects.vcdbaNBUConfig;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.Exchange.vcdba_Native;
import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.registry.Registry;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.util.vcdbaSecure;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This is the 1st page in the restore wizard. Displays info about the 
 * virtual backup/ clone selected. Also get the parameters for restore
 */

public class restorePage1 extends wzPageAdapter implements ItemListener, DocumentListener,ActionListener {

	public static final String	PAGE_ID						= "Page 1";										// Page ID.
	
	private JComboBox			vbkupName					= null;											// Stores the name of
																													// the virtual backups
	
	private JLabel				vbkupLabel					= null;											// Message Label to select
																													// a virtual backup

	private String				m_vbkupNameStr				= null;											// Stores the timestamp
																													// portion of the
																													// virtual backup
	private String				m_vbkupTimeStr				= null;
	/**
	 * Keyword phrase shown read-only. It is read from the node for timestamp nodes and from
	 * _native.GetKeywordPhrase otherwise, and it stays null when restoreType is nonzero.
	 */
	private String				m_bkupKeyStr				= null;
	/**
	 * Filled only by ReadNBUConfigFromNode or ReadNBUConfig, and used as the initial text of the
	 * read-only master-server field; m_bkupPolicy below works the same way for the policy field.
	 */
	private String				m_masterServer				= null;
	/**
	 * Restore-method text shown on the page. The constructor picks it from restoreType, then from
	 * sessionId, then from isBackupExec, in that order.
	 */
	private String				m_bkuptool					= null;
	private String				m_bkuphost					= null;
	private String				m_bkupPolicy				= null;
	/**
	 * Created only when restoreType is 0. The document listeners test it for null, which is how
	 * they tell the two page modes apart.
	 */
	private JButton				mountPointChooser			= null;
	private JTextField			vbkupMasterServerField		= null;
	private JTextField			mountPointField				= null;
	private JTextField			vbkupPolicyField			= null;
	/**
	 * Always created and always listened to, but shown only for restoreType 0 with is2010Installed
	 * non-empty. Its text decides whether mountPointChooser is enabled.
	 */
	private JTextField			validationServerField		= null;
	private JCheckBox			vbkupSkipRevertBox			= null;
	private vcdba_Native		_native						= null;
	/**
	 * 0 selects the mount-point page. 1 labels the method "File Copy Restore", and any other
	 * nonzero value gives "Volume Restore" plus the point-in-time and point-of-failure options.
	 */
	private int					restoreType					= 0;
	private boolean				bIsSkipRevert				= false;
	/**
	 * Only the literal "CCR" matters here: it triggers reading originHost and adds the origin-host
	 * row to the layout.
	 */
	private String snapType=null;
	private String originHost=null;
	/**
	 * A non-empty value takes precedence over isBackupExec. It selects the DP method label and the
	 * reduced three-row layout.
	 */
	private String sessionId=null;
	/**
	 * Null or empty counts as not installed. A non-empty value shows the validation-server row,
	 * creates dbOnly and makes the wizard taller.
	 */
	private String is2010Installed ="";	
	
	/**
	 * The radio buttons, log label, log field and chooser button below are created only when
	 * restoreType is nonzero.
	 */
	JRadioButton pitRadio=null;
	JRadioButton pofRadio=null;
	JLabel logLabel=null;
	JTextField logField=null;
	JButton fileChooserBtn=null;
	/**
	 * Exists only when restoreType is nonzero and is2010Installed is non-empty, so callers must
	 * check for null.
	 */
	public JCheckBox dbOnly=null;
	
    /**
     * 1 means the checkbox starts checked. A missing or unparsable registry value gives 0. The
     * value is reapplied each time point-in-time is chosen.
     */
    private int isDBOnlySelected=0;

	private static final String POINT_IN_TIME_ACTION_COMMAND = "poiAction";
	private static final String POINT_OF_FAILURE_ACTION_COMMAND = "pofAction";
	private static final String FILE_CHOOSER_ACTION_COMMAND = "fileChooserAction";
	/**
	 * Its value equals the literal set on mountPointChooser, which is what routes that button's
	 * clicks in actionPerformed.
	 */
	private static final String BACKUP_FILE_CHOOSER_ACTION_COMMAND = "bkFileChooserAction";
	private static final String LOG_FILE_TYPE = "Log Files (*.log)";
	
	/**
	 * Storage-group token taken from the node's dotted path and passed to GetKeywordPhrase.
	 */
	String virtualsg = "";
	/**
	 * Read from the "originhost" attribute for every node. It is compared with the local backup
	 * host name to decide whether the log folder can be browsed and checked on this machine.
	 */
	String mailboxHost="";
	
	// Backup Exec specific fields
	private boolean				isBackupExec		= false;
	private String				beMediaServer;
	private String				beStorageDevice;
	private String				beJobName;
	private String				beVersion;
	/**
	 * These four fields are created only in the isBackupExec layout branch; getMediaServer depends
	 * on beMediaServerFld.
	 */
	private JTextField			beMediaServerFld;
	private JTextField			beStorageDeviceFld;
	private JTextField			beJobNameFld;
	private JTextField			beVersionFld;
	private String 				vendor 				= null;
	
	// Input format and output format for the timestamps
	private static SimpleDateFormat inputFormat = new SimpleDateFormat("MMddyyHHmmss");
	private static SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
	/**
	 * Captured once at construction and compared case-insensitively with the validation-server
	 * text.
	 */
	private String localHostName = null;
	/**
	 * Set only by the scc_enable check in the constructor. When true it disables the point-in-time
	 * and point-of-failure radios.
	 */
	private boolean isSCC=false;
	
	/**
	 * Everything is read from the node's user object before buildComponents runs, because the text
	 * fields are created with those field values. restoreTypeStr only feeds the description shown
	 * for nonzero types.
	 */
	public restorePage1(DefaultMutableTreeNode node, int type, String restoreTypeStr)
	{
		super(null, null);
		_native = new vcdba_Native();
		restoreType = type;
		// The user object must be a TPDtreeLeafNode, otherwise this cast throws.
		TPDtreeLeafNode tempNode = (TPDtreeLeafNode) node.getUserObject();
		
	    String version = (String) tempNode.getHidObjAttValue("exch version");	
	    
	    try{
	    // The storage-group SCC flag is consulted only when the version is absent or below 14. A
	    // non-numeric version throws NumberFormatException, which is caught below and leaves isSCC
	    // false.
	    if ( version == null || Integer.parseInt(version) < 14 ){
	    	DefaultMutableTreeNode vcNode = exTreeUtility.getStorageGroupNode(node);
	    	if ( vcNode != null ){
	    		TPDtreeNode vcTreeNode = (TPDtreeNode) vcNode.getUserObject();
	    		if (vcTreeNode.getHidObjAttValue("scc_enable") != null ) {
	    			// The attribute is unboxed as a Boolean, so it must hold a Boolean.
	    			if ((Boolean)vcTreeNode.getHidObjAttValue("scc_enable") == true){
	    				isSCC = true;
	    				System.out.println("RestorePage1 :: VC node is set as SCC");
	    			}
	    		}
	    	}
	    }
	    } catch ( Exception e){
	    	vcdbaLog.getInstance().logEx(5, com.zennoro.vcdba.Exchange.Dialogs.restoreWizardPage.restorePage1.class, "Exception while fetchhing CCR type", e);
	    	
	    }
	    		
		
		is2010Installed=exTreeUtility.is2010Installed();
		
		String path = (String)tempNode.getHidObjAttValue("path");
		// Session Id is a visible attribute; an empty string is treated the same as absent.
		String session = (String) tempNode.getObjectAttributeValue("Session Id");

		if (session != null && session.length() > 0) {
			sessionId = session;
		}
		
		vcdbaSecure vSecure = new vcdbaSecure();
		localHostName = vSecure.getbkuphostname();
		
    	vendor = (String) tempNode.getObjectAttributeValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPVENDOR", vcdbaExModulers.rb));
		if (vendor != null && vendor.equalsIgnoreCase(vcdbaRes.getLS("TIT.WZ_BACKUP_EXEC_TAB", vcdbaExModulers.rb))) {
			isBackupExec = true;
		}
		
		
		snapType = (String)tempNode.getHidObjAttValue("snaptype");
		if(snapType!=null&&snapType.equalsIgnoreCase("CCR")){
			originHost = (String)tempNode.getHidObjAttValue("originhost");
		}
		// The path is split on dots. "inst.sg.mbox" gives instance "inst", virtualsg "sg" and mbox
		// "mbox". A timestamp node's path has an extra second token, as in "inst.x.sg.mbox", which
		// is skipped. Too few tokens throws NoSuchElementException.
		StringTokenizer parsePath = new StringTokenizer(path, ".");
		String instance = parsePath.nextToken();
		String mailStore = "";
		
		String domain = exTreeUtility.getParentDomainName(node);
		// Null, the local-domain constant and "" all become "" before the domain is passed to
		// GetKeywordPhrase.
		if(null == domain || domain.equals(exTreeUtility.LOCAL_DOMAIN) || (domain.equals("")) ){
			domain = "";
		}
		
		if (tempNode.getSignature().equals("backup storage timestamp node")) {
			parsePath.nextToken();
		}
		
		virtualsg = parsePath.nextToken();	
		
		String mbox = parsePath.nextToken();
		
		// For nonzero types, name and time come from the node, and the method label comes from the
		// type alone, with no keyword lookup.
		if(restoreType != 0)
		{
			m_vbkupTimeStr = (String)tempNode.getObjectAttributeValue(vcdbaRes.getLS("TBL.COL_VC_TIMESTAMPS", vcdbaExModulers.rb));
			m_vbkupNameStr = (String)tempNode.getHidObjAttValue("timestamp");
			if(restoreType == 1){
				m_bkuptool = "File Copy Restore";
			}else{
				m_bkuptool = "Volume Restore";	
			}
			m_bkuphost = (String)tempNode.getHidObjAttValue("host");
		}
		else
		{
			if (tempNode.getSignature().equals("backup storage timestamp node")) {
				// Timestamp nodes take both the name and the time from the same TIMESTAMP
				// attribute, and the keyword comes from the node instead of the native call.
				m_vbkupTimeStr = (String) tempNode.getObjectAttributeValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.TIMESTAMP", vcdbaExModulers.rb));
			    m_vbkupNameStr = (String) tempNode.getObjectAttributeValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.TIMESTAMP", vcdbaExModulers.rb));
			    m_bkupKeyStr = (String) tempNode.getObjectAttributeValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.KEYWORDPHRASE", vcdbaExModulers.rb));
			    
			} else {
				m_vbkupTimeStr = (String)tempNode.getObjectAttributeValue(vcdbaRes.getLS("TBL.COL_VC_TIMESTAMPS", vcdbaExModulers.rb));
				m_vbkupNameStr = (String)tempNode.getHidObjAttValue("timestamp");
				m_bkupKeyStr = _native.GetKeywordPhrase(instance, virtualsg,mbox,domain);
			}
			// The checks run in order: a session ID first, then the vendor, then the fallback that
			// loads master server and policy from the node.
			if (sessionId != null && sessionId.length()>0) {
		    	m_bkuptool = vcdbaRes.getLS("LB.RESTORE_METHOD_DP", vcdbaExModulers.rb);
		    }
			else if (isBackupExec) {
		    	m_bkuptool =vcdbaRes.getLS("TIT.WZ_BACKUP_EXEC_TAB", vcdbaExModulers.rb);
				
				beMediaServer = (String) tempNode.getObjectAttributeValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.MEDIASERVER", vcdbaExModulers.rb));
				beStorageDevice = (String) tempNode.getObjectAttributeValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BEDEVICE", vcdbaExModulers.rb));
				beJobName = (String) tempNode.getObjectAttributeValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.JOBNAME", vcdbaExModulers.rb));
				beVersion = (String) tempNode.getObjectAttributeValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.VERSION", vcdbaExModulers.rb));
			
			}
			else {
				m_bkuptool = vcdbaRes.getLS("LB.RESTORE_METHOD_NBU", vcdbaExModulers.rb);	
				ReadNBUConfigFromNode(tempNode);	
			}
		}		       
		
		mailboxHost=(String)tempNode.getHidObjAttValue("originhost");
		// Must come after every field assignment above, since the components copy those values
		// when they are built.
		buildComponents();
		setCurrentPageID(PAGE_ID);

		setDescriptionTitle(vcdbaRes.getLS("LB.WZ_RESTORE_DESC_TITLE_PAGE1", vcdbaExModulers.rb));
		if(restoreType == 0)
		{
			setDescription(vcdbaRes.getLS("LB.WZ_RESTORE_DESC_DESC_PAGE1", vcdbaExModulers.rb));
		}
		else
		{
			// Substitutes restoreTypeStr into the localized description pattern.
			setDescription(MessageFormat.format(vcdbaRes.getLS("LB.WZ_RESTORE_DESC_DESC_PAGE", vcdbaExModulers.rb), restoreTypeStr));
		}
	}

	/*
	 * Method to build the components for the page
	 */
	private void buildComponents()
	{
		// Main Window layout
		setLayout(new BorderLayout());

		// Panel for Virtual Backup selection
		JPanel vbkupPanel = new JPanel();

		// Set the border for this panel
		vbkupPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(vcdbaRes.getLS("TB.WZ_RESTORE_VBKUP_INFO", vcdbaExModulers.rb)),
																	BorderFactory.createEmptyBorder(10, 10, 10, 10)));

		// Set the layout for the panel to be a Grid Bad layout
		// This is the best layout to lay out objects in a column format
		GridBagLayout vbkupgridbag = new GridBagLayout();
		GridBagConstraints vbkupgridbagcons = new GridBagConstraints();
		vbkupgridbagcons.anchor = GridBagConstraints.EAST;
		vbkupPanel.setLayout(vbkupgridbag);
		
		// The three trailing spaces pad each label away from its field; every row label below uses
		// the same padding.
		JLabel vbkupNameLbl	= new JLabel(vcdbaRes.getLS("LB.WZ_RESTORE_VBKUP_NAME", vcdbaExModulers.rb) + "   ");
		JTextField vbkupNameVal = new JTextField(m_vbkupNameStr);
		vbkupNameVal.setEditable(false);
		
		JLabel vbkupTstampLbl	= new JLabel(vcdbaRes.getLS("LB.WZ_RESTORE_VBKUP_TSTMP", vcdbaExModulers.rb) + "   ");
		// When the stored timestamp does not parse, formatTimeStamp shows it unchanged.
		JTextField vbkupTstampVal = new JTextField(formatTimeStamp(m_vbkupTimeStr, inputFormat, outputFormat));
		vbkupTstampVal.setEditable(false);
		
		JLabel vbkutuKeywoedLbl	= new JLabel(vcdbaRes.getLS("LB.WZ_RESTORE_MB_KEYWORD", vcdbaExModulers.rb) + "   ");
		JTextField vbkutuKeywoedVal = new JTextField(m_bkupKeyStr);
		vbkutuKeywoedVal.setEditable(false);
		vbkutuKeywoedLbl.setLabelFor(vbkutuKeywoedVal);
		
		JLabel vbkutuMethodLbl	= new JLabel(vcdbaRes.getLS("LB.WZ_RESTORE_MB_METHOD", vcdbaExModulers.rb) + "   ");
		JTextField vbkupBkupMethodVal = new JTextField(m_bkuptool);
		vbkupBkupMethodVal.setEditable(false);
		vbkutuMethodLbl.setLabelFor(vbkupBkupMethodVal);
		
		
		// Built only for CCR snapshots. Otherwise they stay null and appear only in the CCR label
		// arrays.
		JLabel vbkuphostLbl=null;
		JTextField vbkuphostVal=null;
		
		System.out.println("restorePage1:::"+snapType);
		
		if(snapType!=null&&snapType.equals("CCR")){
			
			vbkuphostLbl=new JLabel(vcdbaRes.getLS("LB.WZ_RESTORE_HOST", vcdbaExModulers.rb) + "   ");
			vbkuphostVal = new JTextField(originHost);
			vbkuphostVal.setEditable(false);
			vbkuphostLbl.setLabelFor(vbkuphostVal);
		}
		
		JLabel vbkuppolicyNameLbl	= new JLabel(vcdbaRes.getLS("LB.WZ_CONF_NBU_DB_CLASS_NAME", vcdbaExModulers.rb) + "   ");
		vbkupPolicyField = new JTextField(m_bkupPolicy);
		vbkupPolicyField.setEditable(false);
		vbkuppolicyNameLbl.setLabelFor(vbkupPolicyField);
		
		JLabel vbkupMasterServerLbl	= new JLabel(vcdbaRes.getLS("LB.WZ_CONF_NBU_MASTER_SERVER", vcdbaExModulers.rb) + "   ");
		vbkupMasterServerField = new JTextField(m_masterServer);		
		vbkupMasterServerField.setEditable(false);
		vbkupMasterServerLbl.setLabelFor(vbkupMasterServerField);
		
		validationServerField = new JTextField();		
		JLabel validationServerLbl	= new JLabel(vcdbaRes.getLS("LB.WZ_VALDVC_BACKUP_CLIENT", vcdbaExModulers.rb) + "   ");				
		validationServerLbl.setLabelFor(validationServerField);
		// Edits re-run insertUpdate and removeUpdate, which toggle mountPointChooser.
		validationServerField.getDocument().addDocumentListener(this);
		
		// For nonzero types the keyword, policy, master-server and validation-server rows are
		// hidden even when they are placed in the grid.
		if (restoreType != 0) {
			vbkutuKeywoedLbl.setVisible(false);
			vbkutuKeywoedVal.setVisible(false);
			vbkuppolicyNameLbl.setVisible(false);
			vbkupPolicyField.setVisible(false);
			vbkupMasterServerLbl.setVisible(false);
			vbkupMasterServerField.setVisible(false);
			validationServerLbl.setVisible(false);
			validationServerField.setVisible(false);
		}
		else{
			if (restoreType == 0 && (is2010Installed == null || is2010Installed.length() == 0)) {
				validationServerLbl.setVisible(false);
				validationServerField.setVisible(false);
			}
		}
		
				
		JLabel[] labels = null;
		JTextField[] fields = null;
		
		// A session-based backup shows only timestamp, method and validation server; name and
		// keyword are left out.
		if (sessionId != null && sessionId.length()>0) {
			JLabel[] dplabels = { vbkupTstampLbl, vbkutuMethodLbl, validationServerLbl};
			JTextField[] dpfields = { vbkupTstampVal,  vbkupBkupMethodVal,  validationServerField};
			labels=dplabels;
		    fields=dpfields;			
		}
		else if (isBackupExec) {
			JLabel beMediaServerLbl = new JLabel(vcdbaRes.getLS("LB.WZ_CONF_BEXEC_MEDIA_SERVER", vcdbaExModulers.rb) + "   ");
			beMediaServerFld = new JTextField(beMediaServer);
			beMediaServerFld.setEditable(false);
			beMediaServerLbl.setLabelFor(beMediaServerFld);
			
			JLabel beStorageLbl = new JLabel(vcdbaRes.getLS("LB.WZ_CONF_BEXEC_STORAGE_DEVICE", vcdbaExModulers.rb) + "   ");
			beStorageDeviceFld = new JTextField(beStorageDevice);
			beStorageDeviceFld.setEditable(false);
			beStorageLbl.setLabelFor(beStorageDeviceFld);
			
			JLabel beJobNameLbl = new JLabel(vcdbaRes.getLS("LB.WZ_CONF_BEXEC_JOB_NAME", vcdbaExModulers.rb) + "   ");
			beJobNameFld = new JTextField(beJobName);
			beJobNameFld.setEditable(false);
			beJobNameLbl.setLabelFor(beJobNameFld);
			
			JLabel beVersionLbl = new JLabel(vcdbaRes.getLS("LB.WZ_CONF_BEXEC_VERSION", vcdbaExModulers.rb) + "   ");
			beVersionFld = new JTextField(beVersion);
			beVersionFld.setEditable(false);
			beVersionLbl.setLabelFor(beVersionFld);
			
			// In the vendor branch CCR snapshots put the origin-host row where other snapshots put
			// the validation-server row.
			if(snapType!=null&&snapType.equals("CCR")){
				JLabel[] benblabels = { vbkupNameLbl, vbkupTstampLbl, vbkutuMethodLbl, beMediaServerLbl, beStorageLbl, beJobNameLbl, beVersionLbl,vbkuphostLbl};
				JTextField[] bnbfields = {vbkupNameVal,  vbkupTstampVal,  vbkupBkupMethodVal,  beMediaServerFld,  beStorageDeviceFld,  beJobNameFld,  beVersionFld,vbkuphostVal};
				labels=benblabels;
			    fields=bnbfields;			
			}
			else{
		
				JLabel[] benblabels = { vbkupNameLbl, vbkupTstampLbl, vbkutuMethodLbl, beMediaServerLbl, beStorageLbl, beJobNameLbl, beVersionLbl, validationServerLbl};
				JTextField[] bnbfields = {vbkupNameVal,  vbkupTstampVal,  vbkupBkupMethodVal,  beMediaServerFld,  beStorageDeviceFld,  beJobNameFld,  beVersionFld,  validationServerField};
				labels=benblabels;
			    fields=bnbfields;
			}
		}
		else{
			if(snapType!=null&&snapType.equals("CCR")){
				JLabel[] ccrnblabels = { vbkupNameLbl, vbkupTstampLbl, vbkutuKeywoedLbl, vbkutuMethodLbl,vbkuphostLbl, validationServerLbl};
				JTextField[] ccrnbfields = {vbkupNameVal,  vbkupTstampVal,  vbkutuKeywoedVal,  vbkupBkupMethodVal,vbkuphostVal,  validationServerField};
				labels=ccrnblabels;
			    fields=ccrnbfields;
			}else{
				JLabel[] nblabels = { vbkupNameLbl, vbkupTstampLbl, vbkutuKeywoedLbl, vbkutuMethodLbl, validationServerLbl};
				JTextField[] nbfields = {vbkupNameVal,  vbkupTstampVal,  vbkutuKeywoedVal,  vbkupBkupMethodVal,  validationServerField};
				labels=nblabels;
			    fields=nbfields;
			}
		}
		
		// Both arrays are built in matching order, so index i of labels pairs with index i of
		// fields.
		addLabelTextRows(labels, fields, vbkupgridbag, vbkupPanel);

		// Panel to display restore based info.
		JPanel restoreInfoPanel = null;
		if(restoreType == 0)
		{
			restoreInfoPanel = new JPanel();
			restoreInfoPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(vcdbaRes.getLS("TB.WZ_RESTORE_INFO", vcdbaExModulers.rb)),
					BorderFactory.createEmptyBorder(10, 10, 10, 10)));

			GridBagLayout restoreInfogridbag = new GridBagLayout();
			GridBagConstraints restoreInfogridbagcons = new GridBagConstraints();
			restoreInfogridbagcons.anchor = GridBagConstraints.EAST;
			restoreInfoPanel.setLayout(restoreInfogridbag);
			
			JLabel mountPointLbl=new JLabel(vcdbaRes.getLS("LB.WZ_RESTORE_ALTLOCATION", vcdbaExModulers.rb)+"   ");
			mountPointLbl.setToolTipText(vcdbaRes.getLS("LB.RESTORE_ALTPATH_TEXT", vcdbaExModulers.rb));

			mountPointField = new JTextField();

			vcdbaSecure vSecure = new vcdbaSecure();
			// A SystemDrive value shorter than two characters falls back to "C:". The localized
			// default mount-point suffix is then appended to it.
			String sysDrive = vSecure.getEnv("SystemDrive");
			if (sysDrive == null || sysDrive.length() < 2) {
				sysDrive = "C:";
			}
			String defaultMountPoint = sysDrive + vcdbaRes.getLS("VAL.DEFAULT_MOUNTPOINT", vcdbaExModulers.rb);
			
			mountPointField.setText(defaultMountPoint);
			mountPointField.setToolTipText(vcdbaRes.getLS("LB.RESTORE_ALTPATH_TEXT", vcdbaExModulers.rb));
			mountPointLbl.setLabelFor(mountPointField);
			mountPointChooser = new JButton("...");
			mountPointChooser.addActionListener(this);
			mountPointChooser.setActionCommand("bkFileChooserAction");
			
			JPanel mountPointChooserPanel = new JPanel();
			mountPointChooserPanel.setLayout(new BorderLayout());
			mountPointChooserPanel.add(mountPointField, BorderLayout.CENTER);
			mountPointChooserPanel.add(mountPointChooser, BorderLayout.EAST);
			
			JLabel[] mountPoitLbl = {mountPointLbl};
		    JPanel[] vbkuptfield = {mountPointChooserPanel};
			
			// The shared helper is used here because the second column is a panel holding the
			// field and its "..." button, not a JTextField.
			vcdbaCommon.addLabelTextRows(mountPoitLbl, vbkuptfield, restoreInfogridbag, restoreInfoPanel);
		}

		// Both panels are always created, but they are added to the page only for nonzero restore
		// types.
		JPanel restorePanel = new JPanel();
		JPanel restoreInfoPanel1 = new JPanel();
		// Display the page
		if(restoreType != 0)
		{
			restorePanel.setLayout(new BorderLayout());
			restorePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(vcdbaRes.getLS("LB.WZ_AUTO_RESTORE", vcdbaExModulers.rb)),
	                BorderFactory.createEmptyBorder(0, 10, 10, 10)));
			JPanel radioBtnPanel=new JPanel(new BorderLayout());
			pitRadio=new JRadioButton(vcdbaRes.getLS("LB.RESTORE_POINT_IN_TIME", vcdbaExModulers.rb));
			pitRadio.setActionCommand(POINT_IN_TIME_ACTION_COMMAND);
			pitRadio.addActionListener(this);
			// Point-in-time starts selected, so isPOTRestore is initially true and the log
			// controls start disabled.
			pitRadio.setSelected(true);
			if ( isSCC == true )
				pitRadio.setEnabled(false);
			
			pofRadio=new JRadioButton(vcdbaRes.getLS("LB.RESTORE_POINT_OF_FAILURE", vcdbaExModulers.rb));
			pofRadio.setActionCommand(POINT_OF_FAILURE_ACTION_COMMAND);
			pofRadio.addActionListener(this);
			if ( isSCC == true )
				pofRadio.setEnabled(false);
			
			
			// The button group makes the two radios mutually exclusive.
			ButtonGroup azButtonGroup=new ButtonGroup();
			azButtonGroup.add(pitRadio);
			azButtonGroup.add(pofRadio);
			radioBtnPanel.add(pitRadio,BorderLayout.NORTH);
			radioBtnPanel.add(pofRadio,BorderLayout.CENTER);
			
			
			restorePanel.add(radioBtnPanel,BorderLayout.NORTH);
			
			if ( isSCC == true )
				radioBtnPanel.setEnabled(false);
			
			
			logLabel=new JLabel(vcdbaRes.getLS("LB.RESTORE_LOG_FOLDER_LOC", vcdbaExModulers.rb)+"  ");
			logField=new JTextField();
			logField.addActionListener(this);
			// The log field's document drives the Next flag through insertUpdate and removeUpdate.
			logField.getDocument().addDocumentListener(this);
			logLabel.setLabelFor(logField);
			fileChooserBtn=new JButton("...");
			fileChooserBtn.setActionCommand(FILE_CHOOSER_ACTION_COMMAND);
			fileChooserBtn.addActionListener(this);
			// These stay disabled until point-of-failure is chosen.
			logLabel.setEnabled(false);
			logField.setEnabled(false);
			fileChooserBtn.setEnabled(false);
			JPanel logPanel=new JPanel(new BorderLayout());
			logPanel.add(logField,BorderLayout.CENTER);
			logPanel.add(fileChooserBtn,BorderLayout.EAST);
			
			if ( isSCC == true ) {
				logPanel.setEnabled(false);
			}
			
			JPanel restoreInfoPanel2 = new JPanel();
			GridBagLayout restoreInfogridbag1 = new GridBagLayout();
			GridBagConstraints restoreInfogridbagcons1 = new GridBagConstraints();
			restoreInfogridbagcons1.anchor = GridBagConstraints.EAST;
			restoreInfoPanel2.setLayout(restoreInfogridbag1);
			JLabel[] logPoitLbl = {logLabel};
		    JPanel[] logPanel1 = {logPanel};
			
			vcdbaCommon.addLabelTextRows(logPoitLbl, logPanel1, restoreInfogridbag1, restoreInfoPanel2);
            restorePanel.add(restoreInfoPanel2,BorderLayout.CENTER);
            if ( isSCC == true )
            	restoreInfoPanel2.setEnabled(false);
			
            restoreInfoPanel1.setLayout(new BorderLayout());
            restoreInfoPanel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(vcdbaRes.getLS("LB.WZ_RESTORE_LEVEL", vcdbaExModulers.rb)),
	                BorderFactory.createEmptyBorder(0, 10, 10, 10)));
            if(is2010Installed!=null && is2010Installed.length() !=0)
            {
            	dbOnly = new JCheckBox(vcdbaRes.getLS("LB.WZ_RESTORE_DB_ONLY", vcdbaExModulers.rb));
            	try {
        			// The registry value is parsed as an integer, and any exception falls back to
        			// 0.
        			new Registry();
        			isDBOnlySelected = Integer.parseInt(Registry.getRegistryValue(
        					"\"HKEY_LOCAL_MACHINE\\Software\\3PAR\\RM_Exchange\"", " /v dbOnly", "REG_SZ"));
        		} catch (Exception e) {
        			isDBOnlySelected=0;
        		}
        		
            	if(isDBOnlySelected==1)
            		dbOnly.setSelected(true);
            	else
            		dbOnly.setSelected(false);
            	restoreInfoPanel1.add(dbOnly,BorderLayout.NORTH);
            }
          
		}

		setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
		// Main Page settings
		add(vbkupPanel, BorderLayout.NORTH);
		// Nonzero types stack the backup info, restore options and, with is2010Installed, the
		// restore-level panel from north to south. Type 0 puts the mount-point panel in the center
		// instead.
		if (restoreType != 0){
			add(restorePanel, BorderLayout.CENTER);
			if(is2010Installed!=null && is2010Installed.length() !=0)
				add(restoreInfoPanel1,BorderLayout.SOUTH);
			
			if ( isSCC == true ) {
				restorePanel.setEnabled(false);
			}
		}
		else if( restoreInfoPanel != null )
			add(restoreInfoPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Lays out each label with its field in one row of the given container.
	 */
	private void addLabelTextRows( JLabel[] labels, //Label for fields
								   JTextField[] fields,
								   GridBagLayout gridbag,
								   Container container)
	{
		// One constraints object is reused for every row, and each field is reset before
		// setConstraints is called. Labels get RELATIVE width, no fill and weight 0. Fields end
		// the row with REMAINDER, fill horizontally and take weight 1, so only the field column
		// stretches. The label count drives the loop, so fields must be at least as long.
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.EAST;
		int numlabels = labels.length; // How many rows
		for( int i = 0; i < numlabels; i++)
		{
			c.gridwidth = GridBagConstraints.RELATIVE; //next-to-last
			c.fill = GridBagConstraints.NONE;          //reset to default
			c.weightx = 0.0;                           // reset to default
			gridbag.setConstraints(labels [ i ], c );
			container.add( labels [ i ] );
			
			c.gridwidth = GridBagConstraints.REMAINDER; //end row
			c.fill = GridBagConstraints.HORIZONTAL;     //make this component fill
			c.weightx = 1.0;
			gridbag.setConstraints( fields [ i ], c );
			container.add( fields [ i ]);
		}
	}

	/*
	 * Method is called when this page is officially created and about to be
	 * displayed
	 */
	public void wzShow() {
		// Next is valid. Make it Active.
		setNextButtonFlag((short) 2);
		// For nonzero types the wizard is resized to 600x450 when the dbOnly row is present and to
		// 600x400 otherwise. The finish and next flags are set opposite to the type 0 case.
		if (restoreType != 0){
			// This is a restore, Change the next to be finish.
			if (getOwnerWizard() != null) {
				if((is2010Installed!=null && is2010Installed.length()!=0))
					getOwnerWizard().setWzSize(600, 450);
				else
					getOwnerWizard().setWzSize(600, 400);
			}

			
			setFinishButtonFlag((short) 2);
			setNextButtonFlag((short) 1);
			changeToggleButtonFlag((short) 2, (short) 4);
		} else {
			setFinishButtonFlag((short) 1);
			changeToggleButtonFlag((short) 4, (short) 4);

		}

		// These four button flags are the same in both modes.
		setSkipButtonFlag((short) 2);
		setPrevButtonFlag((short) 2);
		setOkButtonFlag((short) 2);
		setCancelButtonFlag((short) 1);
	}


	
	/*
	 * Method to read the master server and policy of the backup from the node
	 */
	public void ReadNBUConfigFromNode(TPDtreeLeafNode node)
	{
		// Reads master server and policy from the node's visible attributes; a missing attribute
		// leaves the field null.
		m_masterServer = (String)node.getObjectAttributeValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPMASTER", vcdbaExModulers.rb));

		m_bkupPolicy = (String)node.getObjectAttributeValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPPOLICY", vcdbaExModulers.rb));
	}

	/*
	 * Method to read the master server and policy from the NBUConfig.xml file
	 */
	public void ReadNBUConfig() {
		// Fills the same fields from the configuration file. Values read after construction do not
		// reach the text fields built earlier.
		vcdbaNBUConfig objConfig = _native.ReadNBUConfig("NBUConfig.xml");
		m_masterServer = objConfig.GetMasterSrvrName();
		m_bkupPolicy = objConfig.GetNBUPolicyName();
	}


    /**
     * Returns the field's text rather than m_bkupPolicy.
     */
    public String getPolicy(){
    	return vbkupPolicyField.getText();
    }
    
    public String getMasterServer(){
    	return vbkupMasterServerField.getText();
    }
    
    /**
     * Valid only for restoreType 0, the only mode that creates mountPointField.
     */
    public String getMountPoint(){
    	return mountPointField.getText();
    }
    
    public boolean isSkipRevert(){
    	return bIsSkipRevert;
    }
    
    /**
     * Returns null unless restoreType is 0 and is2010Installed is non-empty. The text is returned
     * untrimmed.
     */
    public String getVerificationServer(){
    	if(restoreType == 0 && is2010Installed!=null && is2010Installed.length() > 0) {
    		return validationServerField.getText();    		
    	}
    	else {
    		return null;
    	}    	
    }

	/**
	 * Plain text fields report attribute changes only, so nothing needs updating here.
	 */
	public void changedUpdate(DocumentEvent arg0) {
	}

	/**
	 * Serves both the validation-server and log-field documents. The chooser is disabled when the
	 * trimmed validation-server text is non-blank and differs from localHostName ignoring case.
	 * For example, "hostA" against a local "HOSTA" leaves it enabled.
	 */
	public void insertUpdate(DocumentEvent docEvent) {
		if (mountPointChooser != null) {
			if (localHostName != null && validationServerField != null 
					&& validationServerField.getText().trim().length() > 0 
					&& !(validationServerField.getText().trim()).equalsIgnoreCase(localHostName)) {
				mountPointChooser.setEnabled(false);
			}
			else {
				mountPointChooser.setEnabled(true);
			}		
		}	
		
		// The log rule is applied only when the event comes from the log field's own document,
		// compared by identity.
		if ((logField != null) && (docEvent.getDocument() == logField.getDocument())) {
			if ((logField.getText() != null) && !logField.getText().trim().isEmpty()) {
				setNextButtonFlag((short) 1);
				changeToggleButtonFlag((short) 2, (short) 4);
			} else {
				setNextButtonFlag((short) 0);
				changeToggleButtonFlag((short) 2, (short) 5);
			}
		}
	}

	public void itemStateChanged(ItemEvent itemevent) {
	}

	/**
	 * Mirrors insertUpdate so that deletions re-evaluate the same chooser and Next rules.
	 */
	public void removeUpdate(DocumentEvent docEvent) {
		if (mountPointChooser != null) {
			if (localHostName != null && validationServerField != null 
					&& validationServerField.getText().trim().length() > 0 
					&& !(validationServerField.getText().trim()).equalsIgnoreCase(localHostName)) {
				mountPointChooser.setEnabled(false);
			}
			else {
				mountPointChooser.setEnabled(true);
			}		
		}
		
		if ((logField != null) && (docEvent.getDocument() == logField.getDocument())) {
			if ((logField.getText() != null) && !logField.getText().trim().isEmpty()) {
				setNextButtonFlag((short) 1);
				changeToggleButtonFlag((short) 2, (short) 4);
			} else {
				setNextButtonFlag((short) 0);
				changeToggleButtonFlag((short) 2, (short) 5);
			}
		}
	}

	/**
	 * Dispatches on the action command set on each radio and button.
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals(FILE_CHOOSER_ACTION_COMMAND)){
			JFileChooser fileChooser = new JFileChooser(logField.getText());
			fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			fileChooser.setAcceptAllFileFilterUsed(false);
			// The filter shows directories and .log files; all-files is turned off.
			fileChooser.addChoosableFileFilter(new FileFilter() {

				@Override
				public String getDescription() {
					return LOG_FILE_TYPE;
				}

				@Override
				public boolean accept(File file) {
					if (file.isDirectory()) {
						return true;
					} else if (isLogFile(file.getName())) {
						return true;
					}
					return false;
				}

				private boolean isLogFile(String s) {
					// Needs a dot that is neither first nor last. "app.LOG" gives "log" and is
					// accepted; ".log" has index 0 and is rejected; "app." has its dot at the last
					// index and is rejected.
					int i = s.lastIndexOf('.');

					if (i > 0 && i < s.length() - 1) {
						return s.substring(i + 1).toLowerCase().equals("log");
					}
					return false;
				}

			});
			int option = fileChooser.showOpenDialog(this);
			// Picking a file shows an error and reopens the dialog. Only a directory or a cancel
			// ends the loop.
			while (option == JFileChooser.APPROVE_OPTION && fileChooser.getSelectedFile().isFile()) {
				JOptionPane.showMessageDialog(null,vcdbaRes.getLS("MSG.INVALID_LOG_FOLDER1", vcdbaExModulers.rb),vcdbaRes.getLS("MSG.ERROR.TIT", vcdbaRes.rb), JOptionPane.ERROR_MESSAGE);
				option = fileChooser.showOpenDialog(this);
			}
			if(option==JFileChooser.APPROVE_OPTION){
				File file = fileChooser.getSelectedFile();
				logField.setText(file.getPath());
			}
			
		}
		else if(e.getActionCommand().equals(POINT_IN_TIME_ACTION_COMMAND)){
			// Restores the dbOnly preference read from the registry.
			if(is2010Installed!=null && is2010Installed.length() !=0)
            {
				dbOnly.setEnabled(true);
	        	if(isDBOnlySelected==1)
	        		dbOnly.setSelected(true);
	        	else
	        		dbOnly.setSelected(false);
            }
			logLabel.setEnabled(false);
			// When the field had text, clearing it fires removeUpdate, which sets its own Next and
			// toggle flags. The toggle call below then overrides that toggle flag.
			logField.setText("");
			logField.setEnabled(false);
			fileChooserBtn.setEnabled(false);
			if(pitRadio.isSelected()){
				changeToggleButtonFlag((short) 2, (short) 4);				
			}
			else{
				changeToggleButtonFlag((short) 2, (short) 5);
			}
		}
		else if(e.getActionCommand().equals(POINT_OF_FAILURE_ACTION_COMMAND)){
			// dbOnly is disabled and unchecked for point-of-failure.
			if(is2010Installed!=null && is2010Installed.length() !=0)
            {
				dbOnly.setEnabled(false);
	        	dbOnly.setSelected(false);
            }
			logLabel.setEnabled(true);
			logField.setEnabled(true);
			vcdbaSecure vSecure = new vcdbaSecure();
			String tempHost = vSecure.getbkuphostname();
			// Browsing is enabled only when the mailbox host equals this machine's backup host
			// name, ignoring case, since the chooser shows the local file system.
			if(mailboxHost.equalsIgnoreCase(tempHost))
				fileChooserBtn.setEnabled(true);
			else
				fileChooserBtn.setEnabled(false);
			// Next depends on whether the current log text is non-blank, with the same rule the
			// document listeners use.
			if ((logField.getText() != null) && !logField.getText().trim().isEmpty()) {
				setNextButtonFlag((short) 1);
				changeToggleButtonFlag((short) 2, (short) 4);
			} else {
				setNextButtonFlag((short) 0);
				changeToggleButtonFlag((short) 2, (short) 5);
			}
		}
		else if (e.getActionCommand().equals(BACKUP_FILE_CHOOSER_ACTION_COMMAND)){
			// Directories only. Cancelling leaves the mount-point text unchanged.
			JFileChooser fileChooser = new JFileChooser(mountPointField.getText());
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int option = fileChooser.showOpenDialog(this);	
			if(option==JFileChooser.APPROVE_OPTION){
				File file = fileChooser.getSelectedFile();
				mountPointField.setText(file.getPath());
			}
		}
	}
	@Override
	public String wzNext() {
		// Only a nonzero-type, point-of-failure restore on the local mailbox host is checked. The
		// log path must exist and must not be a file; otherwise an error is shown and "pageloop"
		// is returned instead of advancing through super.wzNext.
		if(restoreType != 0 && !isPOTRestore() && mailboxHost.equalsIgnoreCase(new vcdbaSecure().getbkuphostname())){
			File fileLocation=new File(logField.getText());
			if (fileLocation.isFile() || !fileLocation.exists()) {
				JOptionPane.showMessageDialog(null, MessageFormat.format(vcdbaRes.getLS("MSG.INVALID_LOG_FOLDER2", vcdbaExModulers.rb),fileLocation),vcdbaRes.getLS("MSG.ERROR.TIT", vcdbaRes.rb), JOptionPane.ERROR_MESSAGE);
				return "pageloop";
			}
		}
		return super.wzNext();
	}
	
	/**
	 * @return the isPOTRestore
	 */
	public boolean isPOTRestore() {
		// Valid only for nonzero restore types, where pitRadio exists.
		return pitRadio.isSelected();
	}

	public String getLogFolderPath(){
		return logField.getText();
	}
	
	/**
	 * Get the media server for Backup Exec Restore
	 */
	public String getMediaServer(){
    	// Valid only in the isBackupExec layout, the only branch that creates beMediaServerFld.
    	return beMediaServerFld.getText();
    }
	
	/**
	 * Help to determind is Backup Exec Restore 
	 */
	public boolean isBackupExec(){
    	return isBackupExec;
    }	
	
	/*
	 * Returns the passed timestamp in the passed outputFormat. If the parsing of the 
	 * timestamp string fails in the passed inputFormat, it returns the string as passed.
	 * 
	 * @param timeStamp
	 * @param inputFormat
	 * @param outputFormat
	 * @return Formatted timestamp
	 */
	private static String formatTimeStamp(String timeStamp, SimpleDateFormat inputFormat, SimpleDateFormat outputFormat) {
		try {
			// Parses a 12-character MMddyyHHmmss string and reprints it as MM/dd/yy HH:mm:ss. On a
			// ParseException the input is logged and returned as given.
			return outputFormat.format(inputFormat.parse(timeStamp));
		} catch (ParseException e) {
			vcdbaLog.getInstance().logEx(5, com.zennoro.vcdba.Exchange.Dialogs.restoreWizardPage.restorePage1.class.getName(), "Not able to format the date " + timeStamp, e);
		}
		
		return timeStamp;
	}
}
