/*
 * Builds a restore wizard page that shows the steps and warnings for a file or volume restore, as
 * an HTML numbered list, red plain text, or both, and gates Finish behind a confirm check box. The
 * constructor reads the selected tree node's path and hidden attributes once. From them it sets
 * the version, replication kind (DAG, CCR, LCR or SCC) and whether the origin host is the active
 * or passive copy. buildComponents reads those fields to choose one of many message variants and
 * hands the pieces to buildWarningPane for placement. wzShow must run first: it loads the
 * database-only choice from the owning wizard, sizes the window, then rebuilds the page and resets
 * the wizard buttons.
 */
package com.zennoro.vcdba.Exchange.Dialogs.restoreWizardPage;

import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.registry.Registry;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

public class RestorePage2 extends wzPageAdapter {
	/**
	 * Identifier this page registers with the wizard through setCurrentPageID in the constructor.
	 */
	public static final String PAGE_ID = "Page 2";

	
	// 1: file restore, 2: volume restore
	private int restoreType = -1;

	/**
	 * Read from the node's "snaptype" attribute and may be null. The constructor may overwrite it
	 * with "LCR" or "SCC", and those values, not the raw attribute, decide which 2007-style
	 * messages are built.
	 */
	private String snapType = "";

	/**
	 * Host the backup was taken from. It is compared case-insensitively with activeNode to decide
	 * active versus passive, and it fills several step messages.
	 */
	private String originHost = "";
	
	/**
	 * Taken from the node path: the second dot-separated token, or the third when the node
	 * signature marks an extra solution token.
	 */
	String virtualsg = "";
	
	/**
	 * Set only when the origin host differs from the active server in a DAG or CCR setup, or for
	 * any LCR snapshot. When true, buildComponents adds the copy-activation panel and wzShow may
	 * enlarge the window.
	 */
	public boolean isOnPassiveNode = false;
	
	private boolean isOnActiveNode = false;
	
	/**
	 * True only when the version is 14 or higher and the node's MasterType and ReplicationType
	 * attributes name a database availability group with remote replication.
	 */
	private boolean isDAG = false;
	
	private String activeNode = "";
	
	private String dagName = "";
	
	/**
	 * Version number kept as text and parsed with Integer.parseInt at each use. Values of 14 and
	 * up select the DAG-style branches; null or lower values select the CCR/LCR/SCC branches.
	 */
	String ver;
	
	/**
	 * Server name (the first path token), filled only for CCR snapshots and shown in the
	 * CCR-specific steps and passive warning.
	 */
	private String ccrServer = "";
	
	/**
	 * Last path token used. Every step list starts with it in its first item, whether or not the
	 * restore is point-in-time.
	 */
	String vcTimeStamp = "";
	
	/**
	 * Server name filled for LCR and for nodes with no snapshot type. It is used only in the
	 * passive LCR volume warning.
	 */
	private String lcrServer = "";
	
	/**
	 * Markup pieces concatenated by buildComponents and buildListEntry. A JLabel renders its text
	 * as HTML only when the string begins with the html tag, so every list string starts with
	 * HTML_START.
	 */
	private static final String HTML_START = "<html>";
	private static final String HTML_END = "</html>";
	private static final String OL_START = "<ol>";
	private static final String OL_END = "</ol>";
	private static final String LIST_START = "<li>";
	private static final String LIST_END = "</li>";
	
	/**
	 * Refreshed from the owning wizard in each wzShow call before the page is rebuilt. It switches
	 * instructions, list layout, window size and the passive panel's enabled state.
	 */
	private boolean isDBOnlySelected = false;
	
	/**
	 * Install path from exTreeUtility with every backslash turned into a forward slash, e.g.
	 * "C:\A\B" becomes "C:/A/B". It is substituted into the volume restore warnings.
	 */
	private String installPath = "";
	
	/**
	 * Derives every node-specific field up front so buildComponents needs no tree access. The
	 * node's user object must be a TPDtreeLeafNode, otherwise the cast throws ClassCastException.
	 */
	public RestorePage2(DefaultMutableTreeNode vcServerNode, int restoreType, String title) {
		super(null, null);
		this.restoreType = restoreType;
		
		this.installPath = exTreeUtility.getInstallPath().replace("\\", "/");
		
		TPDtreeLeafNode vcLeafNode = (TPDtreeLeafNode) vcServerNode.getUserObject();
		String path = (String) vcLeafNode.getHidObjAttValue("path");
		this.snapType = (String) vcLeafNode.getHidObjAttValue("snaptype");
		this.originHost = (String) vcLeafNode.getHidObjAttValue("originhost");
		
		// Splits the path on dots, e.g. "A.B.C" gives server A, virtual group B, timestamp C. The
		// path must hold at least three tokens, or four for the signature case below, otherwise
		// nextToken throws NoSuchElementException.
		StringTokenizer toks = new StringTokenizer(path, ".");

		// server name
		String serverName = toks.nextToken();
		
		// domain name
		String domain = "";

		// domain name
		String parentDomain = exTreeUtility.getParentDomainName(vcServerNode);
		
		if (null == parentDomain || parentDomain.equals(exTreeUtility.LOCAL_DOMAIN)
				|| parentDomain.equals("")) {
			domain = "";
		}
		
		// solution name
		if(vcLeafNode.getSignature().equals("backup storage timestamp node")){
			// For this signature the path carries an extra solution token after the server, e.g.
			// "A.S.B.C", so S is discarded to keep B and C aligned.
			toks.nextToken();
		}
		
		// virtual sg name
		this.virtualsg = toks.nextToken();
		this.vcTimeStamp = toks.nextToken();

		// Must be non-null on the CCR and DAG paths below, because equalsIgnoreCase is called on
		// it there.
		this.activeNode = (String) vcLeafNode.getHidObjAttValue("ActiveServer");
		
		this.ver = (String) vcLeafNode.getHidObjAttValue("exch version");

		String dagType = (String) vcLeafNode.getHidObjAttValue("MasterType");
		String replicaType = (String) vcLeafNode.getHidObjAttValue("ReplicationType");
		
		// A non-numeric version throws NumberFormatException from parseInt. A null version takes
		// the else branch, the same as versions below 14.
		if (ver != null && Integer.parseInt(ver) >= 14) {
			// Both attributes must match, ignoring case. Otherwise isDAG and both node flags stay
			// false and the page later uses the non-DAG message lists.
			if (dagType != null
					&& dagType.equalsIgnoreCase("DatabaseAvailabilityGroup")
					&& replicaType != null
					&& replicaType.equalsIgnoreCase("remote")) {
				this.isDAG = true;

				String dagName = (String) vcLeafNode.getHidObjAttValue("DAG name");
				this.dagName = dagName;

				// The origin host counts as active when it equals the active server ignoring case,
				// e.g. "HOSTA" and "hosta"; any other origin is marked passive.
				if (activeNode.equalsIgnoreCase(originHost)) {
					this.isOnActiveNode = true;
				} else {
					this.isOnPassiveNode = true;
				}
			}
		}else{
			// Reached for a null version or versions below 14, where the snapshot type picks CCR,
			// LCR or detection from the storage group.
			if(snapType != null && snapType.equalsIgnoreCase("CCR")){
				// only Exchange 2007 can have ccr flag
				
					this.ccrServer = serverName;

					if (activeNode.equalsIgnoreCase(originHost)) {
						// in e2007 original host is active node hostname,
						// on 2010 from 2007 origin can be anything
						this.isOnActiveNode = true;
					} else {
						this.isOnPassiveNode = true;
					}
				
			}else if(snapType != null && snapType.equalsIgnoreCase("LCR")){
				// LCR snapshots are always treated as taken on the passive side, so only the
				// passive flag is set.
				this.lcrServer = serverName;
				this.isOnActiveNode = false;
				this.isOnPassiveNode = true;
			}else if((snapType == null) || snapType.equals("")){
				// check if it is LCR
				this.lcrServer = serverName;

				DefaultMutableTreeNode vcSGNode = exTreeUtility.get2007SGNodeForVC(vcServerNode);
				TPDtreeNode sgNodeUSR = null;
				
				if(vcSGNode != null){
					sgNodeUSR = (TPDtreeNode) vcSGNode.getUserObject();
				}
				// Boolean.TRUE.equals yields false for a null node, a missing attribute or a
				// non-Boolean value. In those cases both node flags stay false and snapType stays
				// empty, which later selects the generic step list.
				if (sgNodeUSR != null && Boolean.TRUE.equals(sgNodeUSR.getHidObjAttValue("lcr_enable"))) {
					this.snapType = "LCR";
					this.isOnActiveNode = true;
					this.isOnPassiveNode = false;
				}				
			}
		
		// Runs after the CCR/LCR detection, so an enabled scc_enable flag overrides any type
		// chosen above with "SCC".
		try{
			if(exTreeUtility.getStorageGroupNode(vcServerNode) != null ){
				TPDtreeNode sgVcNodeUSR = (TPDtreeNode) exTreeUtility.getStorageGroupNode(vcServerNode).getUserObject();
			
			
				if(sgVcNodeUSR.getHidObjAttValue("scc_enable") != null){
					// A non-Boolean attribute value throws ClassCastException here, which the
					// catch below logs.
					if((Boolean)sgVcNodeUSR.getHidObjAttValue("scc_enable")){
						this.snapType = "SCC";
						System.out.println("RestorePage2 :: VC node is type SCC, so updating the snaptype to SCC");
					}
					
				}
			}
		}catch (Exception e) {
			// Any failure is logged at level 5 and construction continues with snapType as set
			// above.
			vcdbaLog.getInstance().logEx(5, RestorePage2.class, "Exception while fetchhing CCR type", e);
		}
	}
		// set page id
		this.setCurrentPageID(PAGE_ID);

		// set description
		this.setDescriptionTitle(vcdbaRes.getLS("LB.WZ_RESTORE_DESC_TITLE_PAGE1", vcdbaExModulers.rb));
		
		// create text description message format
		MessageFormat msgDescription = new MessageFormat(vcdbaRes.getLS("LB.WZ_RESTORE_DESC_DESC_PAGE",
				vcdbaExModulers.rb));
		
		// set other obj description
		this.setDescription(msgDescription.format(new Object[] {title}));
	}
	
	/**
	 * Build the layout of the wizard page. This method contains the logic
	 * for building the wizard page.
	 */
	private void buildComponents() {
		// clean up the panel
		this.removeAll();
		
		// clean up the ui
		this.updateUI();
		// The page is rebuilt from scratch on every wzShow. Clearing the old children first keeps
		// repeated showings from stacking duplicate panels.
		this.setLayout(new BorderLayout() );
		
		// The activation panel goes in the page's NORTH region, above the warning panel placed in
		// CENTER at the end of this method.
		if(isOnPassiveNode == true){
			JPanel urPassivePanel = new JPanel(new BorderLayout());
			urPassivePanel.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder(vcdbaRes.getLS("LB.WZ_RESTORE_DAG_PASSIVE_NODE", vcdbaExModulers.rb)),
					BorderFactory.createEmptyBorder(0,10,10,10)));
			
			// Re-created on each rebuild, so the field always points at the box currently on
			// screen.
			cbPassiveOnly = new JCheckBox(vcdbaRes.getLS("LB.WZ_RESTORE_DAG_PASSIVE_NODE_ACTIVATE_DB", vcdbaExModulers.rb));
			

			int activateCopy;
			try{
			// Default state of the activation box comes from the ActivateCopy registry string;
			// only a parsed value of 1 checks it.
			activateCopy = Integer.parseInt(Registry.getRegistryValue("\"HKEY_LOCAL_MACHINE\\Software\\3PAR\\RM_Exchange\"", " /v ActivateCopy", "REG_SZ"));
			}
			catch(Exception e){
				// A missing key, a non-numeric value or any other failure counts as 0, leaving the
				// box unchecked.
				activateCopy = 0;
			}
			if(activateCopy == 1){
				cbPassiveOnly.setSelected(true);
			}
			else{
				cbPassiveOnly.setSelected(false);
			}
			JLabel msg = new JLabel(vcdbaRes.getLS("LB.WZ_RESTORE_DAG_PASSIVE_NODE_ACTIVATE_DB_WARNING", vcdbaExModulers.rb));
			
			urPassivePanel.add(cbPassiveOnly, BorderLayout.NORTH);
			urPassivePanel.add(msg, BorderLayout.CENTER);
			
			this.add(urPassivePanel, BorderLayout.NORTH);
			
			// A database-only restore disables every direct child of the panel and forces the box
			// off, whatever the registry default was.
			if(isDBOnlySelected){
				Component[] comList = urPassivePanel.getComponents();
				
				for(Component comp : comList){
					comp.setEnabled(false);
				}
				cbPassiveOnly.setSelected(false);
			}
		}
		
		// left panel
		JPanel leftPanel = new JPanel(new BorderLayout());
		// Holds the warning text, the step list and the confirm box. The regions they occupy are
		// chosen in buildWarningPane and at the end of this method.
		leftPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_TIT", vcdbaExModulers.rb)),
				BorderFactory.createEmptyBorder(10,10,10,10)));
		
		// warning message
		JTextArea txtWarning = new JTextArea();
		// The text area is styled to read as a red label: word wrapping on, not editable, and
		// background and selection colour set to the panel colour so text selection stays
		// invisible.
		txtWarning.setForeground(Color.RED);
		txtWarning.setLineWrap(true);
		txtWarning.setWrapStyleWord(true);
		txtWarning.setBackground(leftPanel.getBackground());
		txtWarning.setEditable(false);
		txtWarning.setSelectionColor(leftPanel.getBackground());
		
		// check os if is windows, enforce change font size
		boolean enLarge = false;
		try {
			// Only the "Windows" look and feel gets a 12-point font, keeping the page font's
			// family and style.
			if (UIManager.getLookAndFeel().getName().equals("Windows")) {
				enLarge = true;
			}
			if (enLarge) {
				Font out = RestorePage2.this.getFont();
				txtWarning.setFont(new Font(out.getName(), out.getStyle(), 12));
			}
		} catch (Exception ue) {
			// Any exception while reading the look and feel or font only prints a message; the
			// default font is kept.
			System.out.println("Fail to change look and feel");
		}

		// Any restoreType other than 1 takes the volume branch below, not only 2.
		if (restoreType == 1) {
			// Version 14 and up: one variant each for non-DAG, DAG active copy and DAG passive
			// copy, all built as HTML lists with no plain text.
			if (ver != null && Integer.parseInt(ver) >= 14) {
				if (!isDAG) {
					StringBuilder sbVolWarning = new StringBuilder();
					sbVolWarning.append(HTML_START);
					sbVolWarning.append(OL_START);
					
					// The owning wizard must be a restoreMain, since it is cast to one here. A
					// point-in-time restore uses the STEP1 text and any other restore the
					// POF_STEP1 text, both formatted with the timestamp.
					if(((restoreMain) this.getOwnerWizard()).isPOTRestore()) {
						buildListEntry(sbVolWarning,
								MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP1", vcdbaExModulers.rb),
										vcTimeStamp));	
					} else {
						buildListEntry(sbVolWarning,
								MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_POF_STEP1", vcdbaExModulers.rb),
										vcTimeStamp));	
					}
					
					buildListEntry(
							sbVolWarning,
							MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP3",
									vcdbaExModulers.rb), virtualsg));
					// For database-only restores the list is closed, the confirmation notice and
					// DB_ONLY text are written outside it, and a new list is opened. Because a new
					// ol restarts at 1, the later items are numbered from 1 again.
					if(isDBOnlySelected){
						sbVolWarning.append(OL_END);
						sbVolWarning.append(vcdbaRes.getLS("LB.WZ_RESTORE_CONFIRMATION_WARNING", vcdbaExModulers.rb));
						sbVolWarning.append(
								(MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP4_DB_ONLY", vcdbaExModulers.rb), originHost)));
						sbVolWarning.append(OL_START);
					}
					else{
						buildListEntry(
								sbVolWarning,
								(MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP4", vcdbaExModulers.rb), originHost)));
					}

					// The log folder step is added only for restores that are not point-in-time,
					// using the path the wizard reports.
					if(!((restoreMain) this.getOwnerWizard()).isPOTRestore()) {
						buildListEntry(
								sbVolWarning,
								(MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP5", vcdbaExModulers.rb), ((restoreMain)this.getOwnerWizard()).getLogFolderPath())));
					}
					
					// STEP6 appears only for database-only restores, and always before the final
					// STEP7 item.
					if(isDBOnlySelected){
						buildListEntry(sbVolWarning,
								vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP6", vcdbaExModulers.rb));
					}
					buildListEntry(sbVolWarning,
							MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP7",
									vcdbaExModulers.rb), virtualsg));
					sbVolWarning.append(OL_END);
					sbVolWarning.append(HTML_END);
					this.buildWarningPane(leftPanel, null, sbVolWarning.toString());
				} else if (isOnActiveNode) {
					StringBuilder sbVolWarning = new StringBuilder();
					sbVolWarning.append(HTML_START);
					sbVolWarning.append(OL_START);
					
					if(((restoreMain) this.getOwnerWizard()).isPOTRestore()) {
						buildListEntry(sbVolWarning,
								MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP1", vcdbaExModulers.rb),
										vcTimeStamp));	
					} else {
						buildListEntry(sbVolWarning,
								MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_POF_STEP1", vcdbaExModulers.rb),
										vcTimeStamp));	
					}
					
					buildListEntry(
							sbVolWarning,
							vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_ACTIVE_E2010_STEP1", vcdbaExModulers.rb));

					buildListEntry(
							sbVolWarning,
							MessageFormat.format(vcdbaRes.getLS(
									"LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP3", vcdbaExModulers.rb), virtualsg));
				
					if(isDBOnlySelected){
						sbVolWarning.append(OL_END);
						sbVolWarning.append(vcdbaRes.getLS("LB.WZ_RESTORE_CONFIRMATION_WARNING", vcdbaExModulers.rb));
						sbVolWarning.append(
								(MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP4_DB_ONLY", vcdbaExModulers.rb), originHost)));
						sbVolWarning.append(OL_START);
					}
					else{
						buildListEntry(
								sbVolWarning,
								(MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP4", vcdbaExModulers.rb), originHost)));
					}

					if(!((restoreMain) this.getOwnerWizard()).isPOTRestore()) {
						buildListEntry(
								sbVolWarning,
								(MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP5", vcdbaExModulers.rb), ((restoreMain)this.getOwnerWizard()).getLogFolderPath())));
					}
					
					if(isDBOnlySelected){
						buildListEntry(sbVolWarning,
								vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP6", vcdbaExModulers.rb));
					}
					buildListEntry(sbVolWarning,
							MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP7",
									vcdbaExModulers.rb), virtualsg));
					buildListEntry(sbVolWarning,
							vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_ACTIVE_E2010_STEP2", vcdbaExModulers.rb));
					
					sbVolWarning.append(OL_END);
					sbVolWarning.append(HTML_END);
					this.buildWarningPane(leftPanel, null, sbVolWarning.toString());
				} else if (isOnPassiveNode) {
					StringBuilder sbVolWarning = new StringBuilder();
					sbVolWarning.append(HTML_START);
					sbVolWarning.append(OL_START);
					if(((restoreMain) this.getOwnerWizard()).isPOTRestore()) {
						buildListEntry(sbVolWarning,
								MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP1", vcdbaExModulers.rb),
										vcTimeStamp));	
					} else {
						buildListEntry(sbVolWarning,
								MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_POF_STEP1", vcdbaExModulers.rb),
										vcTimeStamp));	
					}
					
					
					buildListEntry(sbVolWarning,
							MessageFormat.format(
									vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_PASSIVE_E2010_STEP1", vcdbaExModulers.rb),
									originHost, dagName));
					buildListEntry(sbVolWarning,
							vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_ACTIVE_E2010_STEP1", vcdbaExModulers.rb));
					buildListEntry(
							sbVolWarning,
							MessageFormat.format(vcdbaRes.getLS(
									"LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP3", vcdbaExModulers.rb), virtualsg));

					if(isDBOnlySelected){
						sbVolWarning.append(OL_END);
						sbVolWarning.append(vcdbaRes.getLS("LB.WZ_RESTORE_CONFIRMATION_WARNING", vcdbaExModulers.rb));
						sbVolWarning.append(
								(MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP4_DB_ONLY", vcdbaExModulers.rb), originHost)));
						sbVolWarning.append(OL_START);
					}
					else{
						buildListEntry(
								sbVolWarning,
								(MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP4", vcdbaExModulers.rb), originHost)));
					}

					if(!((restoreMain) this.getOwnerWizard()).isPOTRestore()) {
						buildListEntry(
								sbVolWarning,
								(MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP5", vcdbaExModulers.rb), ((restoreMain)this.getOwnerWizard()).getLogFolderPath())));
					}
					if(isDBOnlySelected){
						buildListEntry(sbVolWarning,
								vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP6", vcdbaExModulers.rb));
					}
					 buildListEntry(sbVolWarning,
							MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP7",
									vcdbaExModulers.rb),
									virtualsg));
					// The closing item for a passive copy gets the PASSIVE_SKIP text appended,
					// with a space, only when the restore is not database-only.
					if(isDBOnlySelected){
						buildListEntry(sbVolWarning,
								vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_ACTIVE_E2010_STEP2", vcdbaExModulers.rb));
					}
					else {
						buildListEntry(sbVolWarning,
								vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_ACTIVE_E2010_STEP2", vcdbaExModulers.rb) + " " + vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_PASSIVE_SKIP", vcdbaExModulers.rb));
					}
					sbVolWarning.append(OL_END);
					sbVolWarning.append(HTML_END);
					// Only HTML is passed, so buildWarningPane puts the list in NORTH and leaves
					// CENTER for the confirm box.
					this.buildWarningPane(leftPanel, null, sbVolWarning.toString());
				} else {
					// used to build e2010 panel page 2 in isDAG
					txtWarning
							.setText(vcdbaRes.getLS("LB.WZ_RESTORE_FROM_VC_WARNING_DESC1", vcdbaExModulers.rb)
									+ vcdbaRes.getLS("LB.WZ_RESTORE_FROM_VC_WARNING_DESC2", vcdbaExModulers.rb)
									+ vcdbaRes.getLS("LB.WZ_RESTORE_FROM_VC_WARNING_DESC3", vcdbaExModulers.rb));
				}
			}

			else if (snapType != null
					&& (snapType.equalsIgnoreCase("CCR")
							|| snapType.equalsIgnoreCase("LCR") || snapType
							.equalsIgnoreCase("SCC"))) {
				// Version below 14 with a CCR, LCR or SCC type. The active flag is tested first,
				// so the SCC branch further down runs only when neither node flag is set.
				if (isOnActiveNode == true) {

					// The CCR active list adds ccrServer-specific items before and after the
					// storage group steps, and ends with the ACTIVE STEP2 item.
					if (snapType.equalsIgnoreCase("CCR")) {
						StringBuilder sbVolWarning = new StringBuilder();
						sbVolWarning.append(HTML_START);
						sbVolWarning.append(OL_START);
						if(((restoreMain) this.getOwnerWizard()).isPOTRestore()) {
							buildListEntry(sbVolWarning,
									MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP1", vcdbaExModulers.rb),
											vcTimeStamp));	
						} else {
							buildListEntry(sbVolWarning,
									MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_POF_STEP1", vcdbaExModulers.rb),
											vcTimeStamp));	
						}
						
						buildListEntry(
								sbVolWarning,
								vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_ACTIVE_E2010_STEP1", vcdbaExModulers.rb));

						buildListEntry(
								sbVolWarning,
								(MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_ACTIVE_E2007_CCR_STEP1", vcdbaExModulers.rb), ccrServer)));
						buildListEntry(sbVolWarning,
								MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2007_STEP1", vcdbaExModulers.rb),
										virtualsg));

						buildListEntry(
								sbVolWarning,
								(MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP4", vcdbaExModulers.rb), originHost)));
						
						if(!((restoreMain) this.getOwnerWizard()).isPOTRestore()) {
							buildListEntry(
									sbVolWarning,
									(MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP5", vcdbaExModulers.rb), ((restoreMain)this.getOwnerWizard()).getLogFolderPath())));
						}

						buildListEntry(
								sbVolWarning,
								(MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_ACTIVE_E2007_CCR_STEP2", vcdbaExModulers.rb), ccrServer)));
						
						buildListEntry(sbVolWarning,
								MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2007_STEP2", vcdbaExModulers.rb),
										virtualsg));
						buildListEntry(sbVolWarning,
								vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_ACTIVE_E2010_STEP2", vcdbaExModulers.rb));
						
						sbVolWarning.append(OL_END);
						sbVolWarning.append(HTML_END);
						this.buildWarningPane(leftPanel, null, sbVolWarning.toString());
					} else if (snapType != null
							&& snapType.equalsIgnoreCase("LCR")) {
						StringBuilder sbVolWarning = new StringBuilder();
						sbVolWarning.append(HTML_START);
						sbVolWarning.append(OL_START);
						
						if(((restoreMain) this.getOwnerWizard()).isPOTRestore()) {
							buildListEntry(sbVolWarning,
									MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP1", vcdbaExModulers.rb),
											vcTimeStamp));	
						} else {
							buildListEntry(sbVolWarning,
									MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_POF_STEP1", vcdbaExModulers.rb),
											vcTimeStamp));	
						}
						
						buildListEntry(sbVolWarning,
								MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2007_STEP1", vcdbaExModulers.rb),
										virtualsg));
						buildListEntry(
								sbVolWarning,
								(MessageFormat
										.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP4", vcdbaExModulers.rb),
												originHost)));
						if(!((restoreMain) this.getOwnerWizard()).isPOTRestore()) {
							buildListEntry(
									sbVolWarning,
									(MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP5", vcdbaExModulers.rb), ((restoreMain)this.getOwnerWizard()).getLogFolderPath())));
						}
						buildListEntry(sbVolWarning,
								MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2007_STEP2", vcdbaExModulers.rb),
										virtualsg));
						
						sbVolWarning.append(OL_END);
						sbVolWarning.append(HTML_END);
						this.buildWarningPane(leftPanel, null, sbVolWarning.toString());
					}
				}

				else if (isOnPassiveNode == true) {
					// A passive CCR copy gets only the three concatenated text warnings, with no
					// step list.
					if (snapType != null && snapType.equalsIgnoreCase("CCR")) {
						// The three parts are joined with no separator, unlike the SCC variant
						// further down, which puts a space before the third.
						txtWarning
						.setText(vcdbaRes.getLS("LB.WZ_RESTORE_FROM_VC_WARNING_DESC1", vcdbaExModulers.rb)
								+ vcdbaRes.getLS("LB.WZ_RESTORE_FROM_VC_WARNING_DESC2", vcdbaExModulers.rb)

								+ vcdbaRes.getLS("LB.WZ_RESTORE_FROM_VC_WARNING_DESC3", vcdbaExModulers.rb));
						this.buildWarningPane(leftPanel, txtWarning, null);
						
					} else if (snapType != null
							&& snapType.equalsIgnoreCase("LCR")) {
						
						StringBuilder sbVolWarning = new StringBuilder();
						sbVolWarning.append(HTML_START);
						sbVolWarning.append(OL_START);
						
						if(((restoreMain) this.getOwnerWizard()).isPOTRestore()) {
							buildListEntry(sbVolWarning,
									MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP1", vcdbaExModulers.rb),
											vcTimeStamp));	
						} else {
							buildListEntry(sbVolWarning,
									MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_POF_STEP1", vcdbaExModulers.rb),
											vcTimeStamp));	
						}
						
						buildListEntry(sbVolWarning,
								MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2007_STEP1", vcdbaExModulers.rb),
										virtualsg));
						buildListEntry(
								sbVolWarning,
								(MessageFormat
										.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP4", vcdbaExModulers.rb),
												originHost)));
						if(!((restoreMain) this.getOwnerWizard()).isPOTRestore()) {
							buildListEntry(
									sbVolWarning,
									(MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP5", vcdbaExModulers.rb), ((restoreMain)this.getOwnerWizard()).getLogFolderPath())));
						}
						buildListEntry(sbVolWarning,
								MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2007_STEP2", vcdbaExModulers.rb),
										virtualsg));
						
						sbVolWarning.append(OL_END);
						sbVolWarning.append(HTML_END);
						this.buildWarningPane(leftPanel, null, sbVolWarning.toString());
					}

				}
				// SCC
				else if(this.snapType.equalsIgnoreCase("SCC")){
					System.out.println("Restorepage2 :: SCC file restore");
					txtWarning
					.setText(vcdbaRes.getLS("LB.WZ_RESTORE_FROM_VC_WARNING_DESC1", vcdbaExModulers.rb)
							+ vcdbaRes.getLS("LB.WZ_RESTORE_FROM_VC_WARNING_DESC2", vcdbaExModulers.rb)
							+ " "
							+ vcdbaRes.getLS("LB.WZ_RESTORE_FROM_VC_WARNING_DESC3", vcdbaExModulers.rb));
					this.buildWarningPane(leftPanel, txtWarning, null);
				}
			}
			
			else {
				// Fallback when the version is below 14 and the type is not CCR, LCR or SCC, which
				// includes an empty type not upgraded to LCR: the plain storage group step list.
				StringBuilder sbVolWarning = new StringBuilder();
				sbVolWarning.append(HTML_START);
				sbVolWarning.append(OL_START);
				if(((restoreMain) this.getOwnerWizard()).isPOTRestore()) {
					buildListEntry(sbVolWarning,
							MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP1", vcdbaExModulers.rb),
									vcTimeStamp));	
				} else {
					buildListEntry(sbVolWarning,
							MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_POF_STEP1", vcdbaExModulers.rb),
									vcTimeStamp));	
				}
				
				buildListEntry(sbVolWarning,
						MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2007_STEP1", vcdbaExModulers.rb),
								virtualsg));
				buildListEntry(sbVolWarning,
						MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP4", vcdbaExModulers.rb), originHost));
				if(!((restoreMain) this.getOwnerWizard()).isPOTRestore()) {
					buildListEntry(
							sbVolWarning,
							(MessageFormat
									.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP5", vcdbaExModulers.rb),
											((restoreMain) this.getOwnerWizard())
													.getLogFolderPath())));
				}
				buildListEntry(sbVolWarning,
						MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2007_STEP2", vcdbaExModulers.rb),
								virtualsg));
				sbVolWarning.append(OL_END);
				sbVolWarning.append(HTML_END);
				this.buildWarningPane(leftPanel, null, sbVolWarning.toString());
			}

		}

		else {

			// Volume restore. Each variant sets a text warning with the install path and a mailbox
			// database or storage group label, then builds a step list shown beneath it.
			if (((ver != null && Integer.parseInt(ver) >= 14))) {
				if (!isDAG) {
					txtWarning.setText(MessageFormat.format(
							vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_DESC_NORMAL_E2010",
									vcdbaExModulers.rb), installPath,
							vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_MAILBOX_DB", vcdbaExModulers.rb)));
					
					// The newline separates the text warning from the list that buildWarningPane
					// places below it.
					txtWarning.append("\n");
					StringBuilder sbVolWarning = new StringBuilder();
					sbVolWarning.append(HTML_START);
					sbVolWarning.append(OL_START);
					
					if(((restoreMain) this.getOwnerWizard()).isPOTRestore()) {
						buildListEntry(sbVolWarning,
								MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP1", vcdbaExModulers.rb),
										vcTimeStamp));	
					} else {
						buildListEntry(sbVolWarning,
								MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_POF_STEP1", vcdbaExModulers.rb),
										vcTimeStamp));	
					}
					
					buildListEntry(
							sbVolWarning,
							MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP3",
									vcdbaExModulers.rb), virtualsg));
					
					if(isDBOnlySelected){
						sbVolWarning.append(OL_END);
						sbVolWarning.append(vcdbaRes.getLS("LB.WZ_RESTORE_CONFIRMATION_WARNING", vcdbaExModulers.rb));
						sbVolWarning.append(
								(MessageFormat.format(vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_DESC_NORMAL_E2010_STEP4_DB_ONLY", vcdbaExModulers.rb), originHost)));
						sbVolWarning.append(OL_START);
					}
					else{
						buildListEntry(
								sbVolWarning,
								(MessageFormat.format(vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_DESC_NORMAL_E2010_STEP4", vcdbaExModulers.rb), originHost)));
					} 

					if(!((restoreMain) this.getOwnerWizard()).isPOTRestore()) {
						buildListEntry(
								sbVolWarning,
								(MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP5", vcdbaExModulers.rb), ((restoreMain)this.getOwnerWizard()).getLogFolderPath())));
					}
					
					if(isDBOnlySelected){
						buildListEntry(sbVolWarning,
								vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP6", vcdbaExModulers.rb));
					}

					buildListEntry(sbVolWarning,
							MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP7",
									vcdbaExModulers.rb), virtualsg));
					sbVolWarning.append(OL_END);
					sbVolWarning.append(HTML_END);
					// Both parts are passed, so buildWarningPane places the text in NORTH and the
					// steps in CENTER, leaving SOUTH for the confirm box.
					this.buildWarningPane(leftPanel, txtWarning, sbVolWarning.toString());
				} else if (isOnActiveNode) {
					txtWarning.setText(MessageFormat.format(
							vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_DESC_ACTIVE_E2010",
									vcdbaExModulers.rb), installPath,
							vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_MAILBOX_DB", vcdbaExModulers.rb)));
					
					txtWarning.append("\n");
					StringBuilder sbVolWarning = new StringBuilder();
					sbVolWarning.append(HTML_START);
					sbVolWarning.append(OL_START);
					
					if(((restoreMain) this.getOwnerWizard()).isPOTRestore()) {
						buildListEntry(sbVolWarning,
								MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP1", vcdbaExModulers.rb),
										vcTimeStamp));	
					} else {
						buildListEntry(sbVolWarning,
								MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_POF_STEP1", vcdbaExModulers.rb),
										vcTimeStamp));	
					}
					
					buildListEntry(
							sbVolWarning,
							vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_ACTIVE_E2010_STEP1", vcdbaExModulers.rb));

					buildListEntry(
							sbVolWarning,
							MessageFormat.format(vcdbaRes.getLS(
									"LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP3", vcdbaExModulers.rb), virtualsg));
					
					if(isDBOnlySelected){
						sbVolWarning.append(OL_END);
						sbVolWarning.append(vcdbaRes.getLS("LB.WZ_RESTORE_CONFIRMATION_WARNING", vcdbaExModulers.rb));
						sbVolWarning.append(
								(MessageFormat.format(vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_DESC_NORMAL_E2010_STEP4_DB_ONLY", vcdbaExModulers.rb), originHost)));
						sbVolWarning.append(OL_START);
					}
					else{
						buildListEntry(
								sbVolWarning,
								(MessageFormat.format(vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_DESC_NORMAL_E2010_STEP4", vcdbaExModulers.rb), originHost)));
					}

					if(!((restoreMain) this.getOwnerWizard()).isPOTRestore()) {
						buildListEntry(
								sbVolWarning,
								(MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP5", vcdbaExModulers.rb), ((restoreMain)this.getOwnerWizard()).getLogFolderPath())));
					}
					
					if(isDBOnlySelected){
						buildListEntry(sbVolWarning,
								vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP6", vcdbaExModulers.rb));
					}

					buildListEntry(sbVolWarning,
							MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP7",
									vcdbaExModulers.rb), virtualsg));
					buildListEntry(sbVolWarning,
							vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_ACTIVE_E2010_STEP2", vcdbaExModulers.rb));
					
					sbVolWarning.append(OL_END);
					sbVolWarning.append(HTML_END);
					this.buildWarningPane(leftPanel, txtWarning, sbVolWarning.toString());
				} else if (isOnPassiveNode) {
					// The passive DAG volume warning uses its own text key, but still takes the
					// install path and mailbox database label as its two arguments.
					txtWarning.setText(MessageFormat.format(
							vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_DESC_PASSIVE_E2010",
									vcdbaExModulers.rb),
							installPath, vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_MAILBOX_DB", vcdbaExModulers.rb)));

					txtWarning.append("\n");
					StringBuilder sbVolWarning = new StringBuilder();
					sbVolWarning.append(HTML_START);
					sbVolWarning.append(OL_START);
					
					if(((restoreMain) this.getOwnerWizard()).isPOTRestore()) {
						buildListEntry(sbVolWarning,
								MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP1", vcdbaExModulers.rb),
										vcTimeStamp));	
					} else {
						buildListEntry(sbVolWarning,
								MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_POF_STEP1", vcdbaExModulers.rb),
										vcTimeStamp));	
					}
					
					buildListEntry(sbVolWarning,
							MessageFormat.format(
									vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_PASSIVE_E2010_STEP1", vcdbaExModulers.rb),
									originHost, dagName));
					buildListEntry(sbVolWarning,
							vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_ACTIVE_E2010_STEP1", vcdbaExModulers.rb));
					buildListEntry(
							sbVolWarning,
							MessageFormat.format(vcdbaRes.getLS(
									"LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP3", vcdbaExModulers.rb), virtualsg));
					
					if(isDBOnlySelected){
						sbVolWarning.append(OL_END);
						sbVolWarning.append(vcdbaRes.getLS("LB.WZ_RESTORE_CONFIRMATION_WARNING", vcdbaExModulers.rb));
						sbVolWarning.append(
								(MessageFormat.format(vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_DESC_NORMAL_E2010_STEP4_DB_ONLY", vcdbaExModulers.rb), originHost)));
						sbVolWarning.append(OL_START);
					}
					else{
						buildListEntry(
								sbVolWarning,
								(MessageFormat.format(vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_DESC_NORMAL_E2010_STEP4", vcdbaExModulers.rb), originHost)));
					}
					if(!((restoreMain) this.getOwnerWizard()).isPOTRestore()) {
						buildListEntry(
								sbVolWarning,
								(MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP5", vcdbaExModulers.rb), ((restoreMain)this.getOwnerWizard()).getLogFolderPath())));
					}
					if(isDBOnlySelected){
						buildListEntry(sbVolWarning,
								vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP6", vcdbaExModulers.rb));
					}
					buildListEntry(sbVolWarning,
							MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP7",
									vcdbaExModulers.rb),
									virtualsg));
					if(isDBOnlySelected){
						buildListEntry(sbVolWarning,
								vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_ACTIVE_E2010_STEP2", vcdbaExModulers.rb));
					}
					else {
						buildListEntry(sbVolWarning,
								vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_ACTIVE_E2010_STEP2", vcdbaExModulers.rb) + " "
										+ vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_PASSIVE_SKIP", vcdbaExModulers.rb));
					}
					sbVolWarning.append(OL_END);
					sbVolWarning.append(HTML_END);
					this.buildWarningPane(leftPanel, txtWarning, sbVolWarning.toString());
				} else {
					// DAG with neither node flag set: the warning is built from five fixed parts,
					// and the step list is not built.
					txtWarning
					.setText(vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_DESC1", vcdbaExModulers.rb)
							+ MessageFormat.format(
									vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_DESC2", vcdbaExModulers.rb),
									vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_MAILBOX_DB", vcdbaExModulers.rb))
																		+ MessageFormat
									.format(vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_DESC3", vcdbaExModulers.rb), installPath)
									+ MessageFormat.format(
											vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_DESC4", vcdbaExModulers.rb),
											vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_MAILBOX_DB", vcdbaExModulers.rb))
									+ vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_DESC5", vcdbaExModulers.rb));
				}
			}

			else if (snapType != null
					&& (snapType.equalsIgnoreCase("CCR")
							|| snapType.equalsIgnoreCase("LCR") || snapType
							.equalsIgnoreCase("SCC"))) {
				// Version below 14 volume restore. The CCR active variant names ccrServer, while
				// the LCR active variant uses the normal text with the storage group label.
				if (isOnActiveNode == true) {
					if (snapType.equalsIgnoreCase("CCR")) {
						txtWarning.setText(MessageFormat.format(
								vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_DESC_ACTIVE_E2007_CCR",
										vcdbaExModulers.rb),
								installPath, vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_STORAGE_GP", vcdbaExModulers.rb)));
						
						txtWarning.append("\n");
						StringBuilder sbVolWarning = new StringBuilder();
						sbVolWarning.append(HTML_START);
						sbVolWarning.append(OL_START);
						if(((restoreMain) this.getOwnerWizard()).isPOTRestore()) {
							buildListEntry(sbVolWarning,
									MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP1", vcdbaExModulers.rb),
											vcTimeStamp));	
						} else {
							buildListEntry(sbVolWarning,
									MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_POF_STEP1", vcdbaExModulers.rb),
											vcTimeStamp));	
						}						
						buildListEntry(
								sbVolWarning,
								vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_ACTIVE_E2010_STEP1", vcdbaExModulers.rb));

						buildListEntry(
								sbVolWarning,
								(MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_ACTIVE_E2007_CCR_STEP1", vcdbaExModulers.rb), ccrServer)));

						buildListEntry(sbVolWarning,
								MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2007_STEP1", vcdbaExModulers.rb),
										virtualsg));
						buildListEntry(
								sbVolWarning,
								(MessageFormat
										.format(vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_DESC_NORMAL_E2010_STEP4", vcdbaExModulers.rb),
												originHost)));
						
						if(!((restoreMain) this.getOwnerWizard()).isPOTRestore()) {
							buildListEntry(
									sbVolWarning,
									(MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP5", vcdbaExModulers.rb), ((restoreMain)this.getOwnerWizard()).getLogFolderPath())));
						}
						buildListEntry(
								sbVolWarning,
								(MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_ACTIVE_E2007_CCR_STEP2", vcdbaExModulers.rb), ccrServer)));
						
						buildListEntry(sbVolWarning,
								MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2007_STEP2", vcdbaExModulers.rb),
										virtualsg));
						buildListEntry(sbVolWarning,
								vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_ACTIVE_E2010_STEP2", vcdbaExModulers.rb));
						
						sbVolWarning.append(OL_END);
						sbVolWarning.append(HTML_END);
						this.buildWarningPane(leftPanel, txtWarning, sbVolWarning.toString());
					} else if (snapType != null
							&& snapType.equalsIgnoreCase("LCR")) {
						txtWarning.setText(MessageFormat.format(
								vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_DESC_NORMAL_E2010",
										vcdbaExModulers.rb),
								installPath,
								vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_STORAGE_GP", vcdbaExModulers.rb)));
						
						txtWarning.append("\n");
						StringBuilder sbVolWarning = new StringBuilder();
						sbVolWarning.append(HTML_START);
						sbVolWarning.append(OL_START);
						
						if(((restoreMain) this.getOwnerWizard()).isPOTRestore()) {
							buildListEntry(sbVolWarning,
									MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP1", vcdbaExModulers.rb),
											vcTimeStamp));	
						} else {
							buildListEntry(sbVolWarning,
									MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_POF_STEP1", vcdbaExModulers.rb),
											vcTimeStamp));	
						}
						
						buildListEntry(sbVolWarning,
								MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2007_STEP1", vcdbaExModulers.rb),
										virtualsg));
						buildListEntry(
								sbVolWarning,
								(MessageFormat
										.format(vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_DESC_NORMAL_E2010_STEP4", vcdbaExModulers.rb),
												originHost)));
						if(!((restoreMain) this.getOwnerWizard()).isPOTRestore()) {
							buildListEntry(
									sbVolWarning,
									(MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP5", vcdbaExModulers.rb), ((restoreMain)this.getOwnerWizard()).getLogFolderPath())));
						}
						buildListEntry(sbVolWarning,
								MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2007_STEP2", vcdbaExModulers.rb),
										virtualsg));
						
						sbVolWarning.append(OL_END);
						sbVolWarning.append(HTML_END);
						this.buildWarningPane(leftPanel, txtWarning, sbVolWarning.toString());
					}
				}

				else if (isOnPassiveNode == true) {
					// Passive CCR and LCR copies get a single text warning naming the CCR or LCR
					// server, with no list.
					if (snapType != null && snapType.equalsIgnoreCase("CCR")) {
						txtWarning.setText(MessageFormat
								.format(vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_DESC_PASSIVE_E2007",
										vcdbaExModulers.rb),
										ccrServer));
						this.buildWarningPane(leftPanel, txtWarning, null);
					} else if (snapType != null
							&& snapType.equalsIgnoreCase("LCR")) {
						txtWarning.setText(MessageFormat
								.format(vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_DESC_PASSIVE_E2007_LCR",
										vcdbaExModulers.rb),
										lcrServer));
						this.buildWarningPane(leftPanel, txtWarning, null);
					}

				}
				// SCC
				else if(this.snapType.equalsIgnoreCase("SCC")){
					// SCC volume restore: five concatenated text parts, with the storage group
					// label filled into two of them and the install path into one.
					System.out.println("Restorepage2 :: SCC Volume restore");
					txtWarning
					.setText(vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_DESC1", vcdbaExModulers.rb)
							+ MessageFormat.format(
									vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_DESC2", vcdbaExModulers.rb),
									vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_STORAGE_GP", vcdbaExModulers.rb))
							+ MessageFormat.format(vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_DESC3", vcdbaExModulers.rb), installPath)
							+ MessageFormat.format(
									vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_DESC4", vcdbaExModulers.rb),
									vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_STORAGE_GP", vcdbaExModulers.rb))
							+ vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_DESC5", vcdbaExModulers.rb));
					this.buildWarningPane(leftPanel, txtWarning, null);
				}
			} else {
				
				// Fallback when the version is below 14 and the type is unrecognized or empty: the
				// normal warning with the storage group label and the generic list.
				txtWarning.setText(MessageFormat.format(
						vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_DESC_NORMAL_E2010",
								vcdbaExModulers.rb),
						installPath, vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_STORAGE_GP",
								vcdbaExModulers.rb)));
				txtWarning.append("\n");
				StringBuilder sbVolWarning = new StringBuilder();
				sbVolWarning.append(HTML_START);
				sbVolWarning.append(OL_START);
				
				if(((restoreMain) this.getOwnerWizard()).isPOTRestore()) {
					buildListEntry(sbVolWarning,
							MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP1", vcdbaExModulers.rb),
									vcTimeStamp));	
				} else {
					buildListEntry(sbVolWarning,
							MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_POF_STEP1", vcdbaExModulers.rb),
									vcTimeStamp));	
				}
				
				
				buildListEntry(sbVolWarning,
						MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2007_STEP1", vcdbaExModulers.rb),
								virtualsg));
				buildListEntry(
						sbVolWarning,
						(MessageFormat
								.format(vcdbaRes.getLS("LB.WZ_VOL_RESTORE_WARNING_DESC_NORMAL_E2010_STEP4", vcdbaExModulers.rb),
										originHost)));
				if(!((restoreMain) this.getOwnerWizard()).isPOTRestore()) {
					buildListEntry(
							sbVolWarning,
							(MessageFormat
									.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2010_STEP5", vcdbaExModulers.rb),
											((restoreMain) this.getOwnerWizard())
													.getLogFolderPath())));
				}
				buildListEntry(sbVolWarning,
						MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_NORMAL_E2007_STEP2", vcdbaExModulers.rb),
								virtualsg));
				sbVolWarning.append(OL_END);
				sbVolWarning.append(HTML_END);
				this.buildWarningPane(leftPanel, txtWarning, sbVolWarning.toString());
			}

		}

		// confirm check box
		JCheckBox cbConfirm = new JCheckBox(vcdbaRes.getLS("LB.WZ_VOL_RESTORE_CONFIRM", vcdbaExModulers.rb), false);
		// Checking the box enables Finish and unchecking it reverts. The unchecked values match
		// those wzShow sets, so the page always starts in the unchecked state.
		cbConfirm.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				boolean isSeleced = ((JCheckBox) e.getSource()).isSelected();
				if (isSeleced) {
					RestorePage2.this.setFinishButtonFlag((short) 1);
					RestorePage2.this
							.changeToggleButtonFlag((short) 4, (short) 4);
				} else {
					RestorePage2.this.setFinishButtonFlag((short) 0);
					RestorePage2.this
							.changeToggleButtonFlag((short) 4, (short) 5);
				}
			}

		});

		// Each BorderLayout region holds one component. File restores keep the text or list in
		// NORTH, so the box takes CENTER; volume restores may fill CENTER with the list, so the
		// box goes to SOUTH. Any other type adds no box.
		if (restoreType == 1) {
			leftPanel.add(cbConfirm, BorderLayout.CENTER);
		} else if (restoreType == 2) {
			leftPanel.add(cbConfirm, BorderLayout.SOUTH);
		}
		
		// Placed in CENTER, below the passive activation panel when that panel exists.
		this.add(leftPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Places the optional text warning and optional HTML steps into leftPanel. The text area goes
	 * in NORTH, with the steps in CENTER below it, or the steps alone go in NORTH. If both are
	 * null, nothing is added.
	 */
	private void buildWarningPane(JPanel leftPanel, JTextArea txtWarning, String htmlSteps) {
		
		
		JPanel jpanel = new JPanel(new BorderLayout());
		JLabel instruction = new JLabel();
		// The heading above the steps depends on the restore type and the database-only choice.
		// For types other than 1 or 2 the label stays empty.
		if (restoreType == 1) {
			if(isDBOnlySelected)
				instruction.setText(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_DB_ONLY", vcdbaExModulers.rb));
			else 
				instruction.setText(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_STEPS", vcdbaExModulers.rb));
		} else if (restoreType == 2) {
			if(isDBOnlySelected)
				instruction.setText(vcdbaRes.getLS("LB.WZ_VOLUME_RESTORE_WARNING_DESC_DB_ONLY", vcdbaExModulers.rb));
			else 
				instruction.setText(vcdbaRes.getLS("LB.WZ_VOLUME_RESTORE_STEPS", vcdbaExModulers.rb));
		}
		// The heading and the list are added only when there are steps, so a text-only warning
		// gets no heading.
		if(htmlSteps != null){
		
		
		
		jpanel.add(instruction, BorderLayout.NORTH);
		// The JLabel renders the list as HTML because the string begins with the html tag.
		jpanel.add(new JLabel(htmlSteps), BorderLayout.CENTER);
		// For version 14 and up, a label of blank lines may be added under the list: four lines
		// for a DAG active copy in a volume restore that is not database-only, or seven lines for
		// a non-DAG restore that is not database-only.
		if ((ver != null && Integer.parseInt(ver) >= 14)) {
			if(isDAG){
				if(isOnActiveNode){
					if(!isDBOnlySelected)
						if(restoreType == 2)
							jpanel.add(new JLabel("<html><br><br><br><br></html>"), BorderLayout.SOUTH);						
				}
			}
			else {
				if(isDBOnlySelected)
					;
				else {
					// blank
					jpanel.add(new JLabel("<html><br><br><br><br><br><br><br></html>"), BorderLayout.SOUTH);
				}
			}
		}
		}
		// With both parts present the text takes NORTH and the list takes CENTER, leaving SOUTH
		// for the confirm box added by buildComponents.
		if(txtWarning != null){
			leftPanel.add(txtWarning, BorderLayout.NORTH);
			if(htmlSteps != null){
				leftPanel.add(jpanel, BorderLayout.CENTER);
			}
		}
		else if(htmlSteps != null) {
			// Steps without text take NORTH, which leaves CENTER free for the file restore confirm
			// box.
			leftPanel.add(jpanel, BorderLayout.NORTH);
		}
	}

	/**
	 * Function called during the page show.
	 */

	@Override
	public void wzShow() {
		
		// Must be read before buildComponents runs, since both page builders branch on this flag.
		// It is re-read on every showing, so a changed choice is reflected.
		isDBOnlySelected = ((restoreMain) this.getOwnerWizard()).getDBOnlySelection();
		
		// Window size depends on restore type, version, DAG role and database-only choice. For
		// example, a DAG passive volume restore is 620 by 600 when database-only and 620 by 515
		// otherwise.
		if (restoreType == 2) {
			if (this.getOwnerWizard() != null) {
				// A DAG that is neither active nor passive matches neither branch, so the size is
				// left unchanged.
				if ((ver != null && Integer.parseInt(ver) >= 14)) {
					if (isDAG) {
						if(isOnPassiveNode){
							if(isDBOnlySelected)
								this.getOwnerWizard().setWzSize(620, 600);
							else 
								this.getOwnerWizard().setWzSize(620, 515);
						}
						else if(isOnActiveNode){
							if(isDBOnlySelected)
								this.getOwnerWizard().setWzSize(600, 500);
							else 
								this.getOwnerWizard().setWzSize(600, 470);
						}
					}
					else {
						if(isDBOnlySelected)
							this.getOwnerWizard().setWzSize(600, 490);
						else 
							this.getOwnerWizard().setWzSize(600, 470);
					}
				} else {
					// Volume restores below version 14 use a fixed 600 by 460 window.
					this.getOwnerWizard().setWzSize(600, 460);
				}

			}
		}
		
		else {
			if (this.getOwnerWizard() != null) {
				// File restores use 600 by 570 only when a passive copy is database-only, 600 by
				// 475 otherwise for version 14 and up, and 600 by 400 below that.
				if ((ver != null && Integer.parseInt(ver) >= 14)) {
					if(isOnPassiveNode && isDBOnlySelected)
					this.getOwnerWizard().setWzSize(600, 570);
					else 
						this.getOwnerWizard().setWzSize(600, 475);
				}
				else {
					
					this.getOwnerWizard().setWzSize(600, 400);
				}
			}
		}

		// The page is rebuilt after sizing. Each rebuild creates a fresh confirm box that starts
		// unchecked.
		this.buildComponents();

		// update button status
		this.setFinishButtonFlag((short) 0);
		// These are the same Finish and toggle values the confirm box sets when unchecked, so the
		// buttons match the fresh box.
		this.changeToggleButtonFlag((short) 4, (short) 5);

		this.setNextButtonFlag((short) 2);
		this.setSkipButtonFlag((short) 2);
		this.setPrevButtonFlag((short) 4);
		this.setOkButtonFlag((short) 2);
		this.setCancelButtonFlag((short) 1);
	}
	
	/**
	 * Wraps the text in one list item, e.g. "x" becomes "<li>x</li>". The text is inserted as is,
	 * so any markup it contains is rendered by the label.
	 */
	private void buildListEntry(StringBuilder sb, String data) {
		sb.append(LIST_START);
		sb.append(data);
		sb.append(LIST_END);
	}
	
	/**
	 * Null until buildComponents runs for a passive node, then replaced on each rebuild. Other
	 * code in this package can reach it because it is package-private.
	 */
	JCheckBox cbPassiveOnly = null;
}
