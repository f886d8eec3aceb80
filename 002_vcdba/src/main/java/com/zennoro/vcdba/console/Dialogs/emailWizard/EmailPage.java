/*
 * Edits the e-mail notification settings of one instance node in the console tree, under a single
 * wizard page. The constructor builds a form of SMTP fields plus one tab of Info/Error check boxes
 * per operation (create, backup, restore), then loads the instance's XML config file into them.
 * While the user types, the document listeners enable Finish and the test-connection button only
 * when every text field holds text. Pressing that button writes the form back to the XML file and
 * runs the rmsql command-line tool in a result dialog. Two fields are shared across methods:
 * severityTable carries per-operation severities between the file and the check boxes, and configs
 * carries the form values into the XML writers.
 */
package com.zennoro.vcdba.console.Dialogs.emailWizard;

import com.zennoro.vcdba.console.common.statusBar;
import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.cryptUtil;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;
import com.zennoro.vcdba.console.wizard.wzPageAdapter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeIterator;

/**
 * The page is its own DocumentListener for the five text fields and its own ActionListener for the
 * test-connection button.
 */
public class EmailPage extends wzPageAdapter implements DocumentListener,
		ActionListener {
	public static final String PAGE_ID = "Page 1";
	public static final String DEFAULT_STR = "Default";
	public static final String MS_SQL_DEFAULT_INSTANCE_NAME = "(local)";
	public static final String CLI_EXE_NAME = "rmsql.exe ";
	public static final String CLI_DEBUG_FLAG = " debug ";
	public static final String CLI_SERVER_OPTION = " -s ";
	public static final String CLI_MAIL_OPTION = " mail ";
	public static final String CLI_INSTANCE_OPTION = " -i ";

	private static final String XML_EMAIL_CONFIG_TAG_CONFIG = "config";
	private static final String XML_EMAIL_CONFIG_TAG_MAILSERVER = "mailserver";
	private static final String XML_EMAIL_CONFIG_ATTR_TYPE = "type";
	private static final String XML_EMAIL_CONFIG_ATTR_INSTANCE = "instance";
	private static final String XML_EMAIL_CONFIG_ATTR_SERVER = "server";
	private static final String XML_EMAIL_CONFIG_TAG_SSL = "ssl";
	private static final String XML_EMAIL_CONFIG_TAG_PORT = "port";
	private static final String XML_EMAIL_CONFIG_TAG_PASSWORD = "password";
	private static final String XML_EMAIL_CONFIG_TAG_NAME = "name";
	private static final String XML_EMAIL_CONFIG_TAG_SENDER = "sender";
	private static final String XML_EMAIL_CONFIG_TAG_RECEIVER = "receiver";
	private static final String XML_EMAIL_CONFIG_TAG_OPERATIONS = "operations";
	private static final String XML_EMAIL_CONFIG_TAG_OPERATION = "operation";
	private static final String XML_EMAIL_CONFIG_TAG_SEVERITIES = "severities";
	private static final String XML_EMAIL_CONFIG_TAG_SEVERITY = "severity";
	private static final String XML_EMAIL_CONFIG_ATTR_NAME = "name";
	private JTextField receiverField;
	private JTextField senderField;
	private JPasswordField passwdField;
	private JTextField smtpHostField;
	private JTextField portField;

	/**
	 * Map from config key to form value that getServerConfigs overwrites on every call; writeXML
	 * and updateXMLEmailSettings read it to fill the XML.
	 */
	private Hashtable configs = null;
	private JTabbedPane tabbedPane = null;
	private JCheckBox SSLCheck = null;
	private JComboBox emailTypeCombo = null;
	private JButton testConnectionButton = null;
	/**
	 * Operation key ("create", "backup" or "restore") to the set of severity words ("info",
	 * "error") for it. fetchAndUpdateGUIFields fills it from the file and setTabSeverity copies it
	 * onto the check boxes; getTabSeverity rebuilds it from the check boxes.
	 */
	private Hashtable<String, HashSet> severityTable = new Hashtable<String, HashSet>();

	private DefaultMutableTreeNode node;
	private tpdCommandLog clog;
	private int row = -1;

	/**
	 * Names taken from the tree in the constructor. instanceName may later be rewritten from
	 * "Default" to "(local)"; configFilePath is the XML file that is read on load and written on
	 * test.
	 */
	private String serverName = null;
	private String instanceName = null;
	private String configFilePath = null;

	/**
	 * The tree node must hold a TPDtreeNode, and its grandparent must be the server node holding
	 * another one, because both names are read through casts and getParent().getParent(); any
	 * other shape throws here.
	 */
	public EmailPage(DefaultMutableTreeNode treeNode, String xmlFile) {
		super(null, null);
		this.node = treeNode;
		this.configFilePath = xmlFile;
		this.configs = new Hashtable();
		// These seed sets do not last: fetchAndUpdateGUIFields clears the table and puts fresh
		// sets.
		this.severityTable.put("create", new HashSet());
		this.severityTable.put("backup", new HashSet());
		this.severityTable.put("restore", new HashSet());

		// Components are built before loading because fetchAndUpdateGUIFields writes into the text
		// fields and the tab check boxes.
		buildComponents(node);
		DefaultMutableTreeNode pnode = (DefaultMutableTreeNode) node.getParent();
		TPDtreeNode nodeObject = (TPDtreeNode) node.getUserObject();

		DefaultMutableTreeNode serverNode = (DefaultMutableTreeNode) node.getParent().getParent();
		this.serverName = ((TPDtreeNode) serverNode.getUserObject()).getObjectName();
		this.instanceName = ((TPDtreeNode) node.getUserObject()).getObjectName();

		setCurrentPageID(PAGE_ID);
		setDescriptionTitle(vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_TITLE", vcdbaRes.rb));
		setDescription(vcdbaRes.getLS(("LB.WZ_EMAIL_CONFIG_DESCRIPTION"), vcdbaRes.rb));
		// Loading runs after the names are set, since it maps instanceName, and before wzShow, so
		// the button flags reflect the loaded values. Each setText during loading also fires
		// insertUpdate.
		fetchAndUpdateGUIFields();
		wzShow();
	}

	/**
	 * Lays out the SMTP form in a GridBag panel at the top, with the operation tabs below it
	 * inside a titled border.
	 */
	private void buildComponents(DefaultMutableTreeNode node) {
		setLayout(new BorderLayout());

		JLabel emailTypeLabel = new JLabel(vcdbaRes.getLS("LB.WZ_EMAIL_TYPE", vcdbaRes.rb) + "   ");
		JLabel smtpHostLabel = new JLabel(vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_SMTP", vcdbaRes.rb) + "   ");
		JLabel portLabel = new JLabel(vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_PORT", vcdbaRes.rb) + "   ");
		JLabel senderLabel = new JLabel(vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_SENDER", vcdbaRes.rb) + "   ");
		JLabel passwdLabel = new JLabel(vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_PASSWD", vcdbaRes.rb) + "   ");
		JLabel receiverLabel = new JLabel(vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_RECEIVER", vcdbaRes.rb) + "   ");

		this.smtpHostField = new JTextField();
		this.smtpHostField.getDocument().addDocumentListener(this);
		this.portField = new JTextField();
		this.portField.getDocument().addDocumentListener(this);
		this.senderField = new JTextField();
		this.senderField.getDocument().addDocumentListener(this);
		this.emailTypeCombo = new JComboBox();
		this.emailTypeCombo.addItem(vcdbaRes.getLS("LB.EMAIL_SMTP", vcdbaRes.rb));
		this.passwdField = new JPasswordField();
		this.passwdField.getDocument().addDocumentListener(this);
		this.SSLCheck = new JCheckBox(vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_SSL", vcdbaRes.rb));

		this.receiverField = new JTextField();
		this.receiverField.getDocument().addDocumentListener(this);

		smtpHostLabel.setLabelFor(this.smtpHostField);
		portLabel.setLabelFor(this.portField);
		senderLabel.setLabelFor(this.senderField);

		this.testConnectionButton = new JButton(vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_TEST_CONNECT", vcdbaRes.rb));
		this.testConnectionButton.addActionListener(this);
		this.testConnectionButton.setEnabled(false);

		// labels1 and textFields1 are parallel arrays: entry i of each shares row i. The blank
		// labels pair with the SSL check box, a spacer and the test-connection button. The button
		// must stay last because addLabelTextRows lays out the last row differently.
		JLabel[] labels1 = { emailTypeLabel, smtpHostLabel, portLabel,
				senderLabel, passwdLabel, new JLabel(""), receiverLabel,
				new JLabel(" "), new JLabel("") };

		JComponent[] textFields1 = { this.emailTypeCombo, this.smtpHostField,
				this.portField, this.senderField, this.passwdField,
				this.SSLCheck, this.receiverField, new JLabel(" "),
				this.testConnectionButton };

		vcdbaCommon.setVcdbaAccessibility(this.emailTypeCombo, vcdbaRes
				.getLS("LB.WZ_EMAIL_TYPE", vcdbaRes.rb), 69, null,
				"newdbhomelabel", vcdbaRes.getLS("LB.WZ_EMAIL_TYPE",
						vcdbaRes.rb));
		vcdbaCommon.setVcdbaAccessibility(this.smtpHostField, vcdbaRes
				.getLS("LB.WZ_EMAIL_CONFIG_SMTP", vcdbaRes.rb), 72, null,
				"newdbidlabel", vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_SMTP",
						vcdbaRes.rb));
		vcdbaCommon.setVcdbaAccessibility(this.portField, vcdbaRes.getLS(
				"LB.WZ_EMAIL_CONFIG_PORT", vcdbaRes.rb), 79, null,
				"newdbhomelabel", vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_PORT",
						vcdbaRes.rb));
		vcdbaCommon.setVcdbaAccessibility(this.senderField, vcdbaRes.getLS(
				"LB.WZ_EMAIL_CONFIG_SENDER", vcdbaRes.rb), 83, null,
				"newdbhomelabel", vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_SENDER",
						vcdbaRes.rb));
		vcdbaCommon.setVcdbaAccessibility(this.passwdField, vcdbaRes.getLS(
				"LB.WZ_EMAIL_CONFIG_PASSWD", vcdbaRes.rb), 80, "newdbid",
				"newdbid", vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_PASSWD",
						vcdbaRes.rb));

		vcdbaCommon.setVcdbaAccessibility(this.SSLCheck, vcdbaRes.getLS(
				"LB.WZ_EMAIL_CONFIG_SSL", vcdbaRes.rb), 76, null,
				"newdbidlabel", vcdbaRes
						.getLS("LB.WZ_EMAIL_CONFIG_SSL", vcdbaRes.rb));

		vcdbaCommon.setVcdbaAccessibility(this.receiverField, vcdbaRes
				.getLS("LB.WZ_EMAIL_CONFIG_RECEIVER", vcdbaRes.rb), 82,
				"newdbhome", "newdbhome", vcdbaRes.getLS(
						"LB.WZ_EMAIL_CONFIG_RECEIVER", vcdbaRes.rb));

		JPanel controlFilePane = new JPanel();
		controlFilePane.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(vcdbaRes.getLS(
						"LB.WZ_EMAIL_CONFIG_OPERATION", vcdbaRes.rb)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		controlFilePane.setLayout(new GridLayout(1, 1));
		this.tabbedPane = new JTabbedPane();

		// Tabs are added in the order create, backup, restore, so indices 0, 1 and 2 match their
		// positions, as setMnemonicAt requires for an existing tab. The titles double as keys:
		// setTabSeverity and getTabSeverity compare them with the same resource strings to pick
		// the operation.
		buildTabPanel(this.tabbedPane, vcdbaRes.getLS(
				"LB.WZ_EMAIL_CONFIG_CREATE_VC", vcdbaRes.rb), 0, 0x31, vcdbaRes
				.getLS("LB.WZ_EMAIL_CONFIG_CREATE_VC_TIP", vcdbaRes.rb));
		buildTabPanel(this.tabbedPane, vcdbaRes.getLS(
				"LB.WZ_EMAIL_CONFIG_BACKUP", vcdbaRes.rb), 1, 0x32, vcdbaRes
				.getLS("LB.WZ_EMAIL_CONFIG_BACKUP_TIP", vcdbaRes.rb));
		buildTabPanel(this.tabbedPane, vcdbaRes.getLS(
				"LB.WZ_EMAIL_CONFIG_RESTORE", vcdbaRes.rb), 2, 0x33, vcdbaRes
				.getLS("LB.WZ_EMAIL_CONFIG_RESTORE_TIP", vcdbaRes.rb));

		controlFilePane.add(this.tabbedPane);
		JPanel controlRecoveryPane = new JPanel();
		controlRecoveryPane.setLayout(new GridLayout(1, 1));
		controlRecoveryPane.add(controlFilePane);

		JPanel dbPane = new JPanel();
		dbPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG",
						vcdbaRes.rb)), BorderFactory
				.createEmptyBorder(20, 20, 20, 20)));
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = 13;
		dbPane.setLayout(gb);
		addLabelTextRows(labels1, textFields1, gb, dbPane);

		JPanel pane3 = new JPanel();
		pane3.setLayout(new BorderLayout());

		pane3.add(dbPane, "North");
		pane3.add(controlRecoveryPane, "South");
		pane3.add(controlFilePane, "Center");
		pane3.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

		setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 20));
		setLayout(new BorderLayout());
		add(pane3, "Center");
	}

	/**
	 * Each row gets its label with gridwidth RELATIVE (-1), then its component with REMAINDER (0),
	 * which closes the row. Ordinary rows fill horizontally with weight 1.0; the last row uses
	 * weight 0.5 and another fill value. textFields must be at least as long as labels, or the
	 * indexing throws.
	 */
	private void addLabelTextRows(JLabel[] labels,
			JComponent[] textFields, GridBagLayout gridbag,
			Container container) {
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = 13;
		int numLabels = labels.length;

		for (int i = 0; i < numLabels; i++) {
			c.gridwidth = -1;
			c.fill = 0;
			c.weightx = 0.0D;
			gridbag.setConstraints(labels[i], c);
			container.add(labels[i]);
			if (i == numLabels - 1) {
				c.gridwidth = 0;
				c.fill = 13;
				c.weightx = 0.5D;
				gridbag.setConstraints(textFields[i], c);
				container.add(textFields[i]);
			} else {
				c.gridwidth = 0;
				c.fill = 2;
				c.weightx = 1.0D;
				gridbag.setConstraints(textFields[i], c);
				container.add(textFields[i]);
			}
		}
	}

	/**
	 * Both navigation hooks return null, so no page ID is given to move to.
	 */
	public String wzPrevious() {
		return null;
	}

	public String wzNext() {
		return null;
	}

	/**
	 * Here only receiver and password decide the Finish and toggle flags. insertUpdate and
	 * removeUpdate later re-evaluate them against all five text fields as soon as any field
	 * changes.
	 */
	public void wzShow() {
		setSkipButtonFlag((short) 2);
		if (!this.receiverField.getText().equals("")
				&& !this.passwdField.getText().equals("")) {
			changeToggleButtonFlag((short) 4, (short) 1);
			setFinishButtonFlag((short) 1);
		} else {
			changeToggleButtonFlag((short) 4, (short) 0);
			setFinishButtonFlag((short) 0);
		}
		setNextButtonFlag((short) 2);
		setPrevButtonFlag((short) 2);
		setCancelButtonFlag((short) 1);
		this.emailTypeCombo.requestFocusInWindow();
	}

	/**
	 * Encrypts the typed password with cryptUtil. On either exception the error is logged and null
	 * is returned; getServerConfigs stores this in a Hashtable, which throws NullPointerException
	 * for a null value.
	 */
	public String getPasswd() {
		char[] pass = this.passwdField.getPassword();
		String passwd = new String(pass);
		new cryptUtil();
		String encryPwd = null;
		try {
			encryPwd = cryptUtil.encrypt(passwd);
		} catch (GeneralSecurityException ge) {
			vcdbaLog
					.getInstance()
					.logMsg(
							5,
							getClass().toString(),
							"EmailPage:getPasswd:Exception while getting the password:"
									+ ge);
		} catch (IOException ioe) {
			vcdbaLog
					.getInstance()
					.logMsg(
							5,
							getClass().toString(),
							"EmailPage:getPasswd:Exception while getting the password:"
									+ ioe);
		}
		return encryPwd;
	}

	/**
	 * Returned as text because it is stored as an XML text node. fetchAndUpdateGUIFields ticks the
	 * box again only for exactly "true".
	 */
	public String getSSL() {
		if (this.SSLCheck.isSelected()) {
			return "true";
		}
		return "false";
	}

	public String getReceiver() {
		return this.receiverField.getText();
	}

	public String getEmailType() {
		return (String) this.emailTypeCombo.getSelectedItem();
	}

	public String getMailServer() {
		return this.smtpHostField.getText();
	}

	public void setMailServer(String mailServer) {
		this.smtpHostField.setText(mailServer);
	}

	public String getPort() {
		return this.portField.getText();
	}

	public void setPort(String port) {
		this.portField.setText(port);
	}

	/**
	 * Linear search for the first tab whose title equals the given one. It returns 0 when none
	 * matches, so an unknown title addresses the first tab.
	 */
	private int getTabIndex(JTabbedPane tabPane, String title) {
		int index = 0;
		for (int i = 0; i < tabPane.getTabCount(); i++) {
			if (tabPane.getTitleAt(i).equals(title)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Ticks the Info or Error check box of one tab when the operation's set contains "info" or
	 * "error", ignoring case. Boxes are only ever selected, never cleared, so earlier ticks
	 * survive. Components that are not check boxes, such as the filler label from makeTextPanel,
	 * are skipped. An operation with no set leaves the tab unchanged.
	 */
	private void traverseTab(int tabIndex, String operation) {
		JPanel pane = (JPanel) tabbedPane.getComponentAt(tabIndex);
		Component[] comps = pane.getComponents();

		for (int k = 0; k < comps.length; k++) {
			if (!(comps[k] instanceof JCheckBox)) {
				continue;
			}
			if (!(((JCheckBox) comps[k]).getText().equals(vcdbaRes.getLS(
					"LB.WZ_EMAIL_CONFIG_SEVERITY_ERROR", vcdbaRes.rb)))) {
				if (!(((JCheckBox) comps[k]).getText().equals(vcdbaRes.getLS(
						"LB.WZ_EMAIL_CONFIG_SEVERITY_INFO", vcdbaRes.rb))))
					continue;
				// Info box: for example, a set {"INFO"} selects it because the comparison ignores
				// case.
				HashSet hset = severityTable.get(operation);
				if (null == hset)
					continue;
				Iterator it = hset.iterator();
				while (it.hasNext()) {
					String string = (String) it.next();
					if (!(string.equalsIgnoreCase("info")))
						continue;
					((JCheckBox) comps[k]).setSelected(true);
				}
				continue;
			}

			// Error box: same scan as for Info, matching "error" instead.
			HashSet hset = severityTable.get(operation);
			if (null == hset)
				continue;
			Iterator it = hset.iterator();
			while (it.hasNext()) {
				String string = (String) it.next();
				if (!(string.equalsIgnoreCase("error")))
					continue;
				((JCheckBox) comps[k]).setSelected(true);
			}
		}
	}

	/**
	 * Visits each tab whose title equals one of the three resource strings and calls traverseTab
	 * with the matching operation key. The index is looked up again by title, which yields i
	 * itself unless two tabs share a title.
	 */
	public void setTabSeverity() {
		for (int i = 0; i < this.tabbedPane.getTabCount(); i++) {
			if (tabbedPane.getTitleAt(i).equals(
					vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_CREATE_VC",
							vcdbaRes.rb))) {
				traverseTab(getTabIndex(tabbedPane, vcdbaRes.getLS(
						"LB.WZ_EMAIL_CONFIG_CREATE_VC", vcdbaRes.rb)), "create");
			} else if (tabbedPane.getTitleAt(i).equals(
					vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_BACKUP", vcdbaRes.rb))) {
				traverseTab(getTabIndex(tabbedPane, vcdbaRes.getLS(
						"LB.WZ_EMAIL_CONFIG_BACKUP", vcdbaRes.rb)), "backup");
			} else if (tabbedPane.getTitleAt(i).equals(
					vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_RESTORE", vcdbaRes.rb))) {
				traverseTab(getTabIndex(tabbedPane, vcdbaRes.getLS(
						"LB.WZ_EMAIL_CONFIG_RESTORE", vcdbaRes.rb)), "restore");
			}
		}
	}

	/**
	 * Rebuilds severityTable from the current check boxes, one fresh set per tab. For example, a
	 * backup tab with only Error ticked stores {"error"} under "backup", and a tab with nothing
	 * ticked stores an empty set. The shared field itself is returned, not a copy.
	 */
	public Hashtable getTabSeverity() {
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			HashSet severity = new HashSet();
			// A tab whose title matches none of the three strings keeps the key "" and is stored
			// under it.
			String severityKey = "";
			String severityValue = "";
			JPanel pane = (JPanel) tabbedPane.getComponentAt(i);
			Component[] comps = pane.getComponents();

			if (tabbedPane.getTitleAt(i).equals(
					vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_CREATE_VC",
							vcdbaRes.rb))) {
				severityKey = "create";
			} else if (tabbedPane.getTitleAt(i).equals(
					vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_BACKUP", vcdbaRes.rb))) {
				severityKey = "backup";
			} else if (tabbedPane.getTitleAt(i).equals(
					vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_RESTORE", vcdbaRes.rb))) {
				severityKey = "restore";
			}

			for (int k = 0; k < comps.length; k++) {
				if (!(comps[k] instanceof JCheckBox)
						|| !(((JCheckBox) comps[k]).isSelected()))
					continue;
				if (((JCheckBox) comps[k]).getText().equals(
						vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_SEVERITY_ERROR",
								vcdbaRes.rb))) {
					severityValue = "error";
				} else if (((JCheckBox) comps[k]).getText().equals(
						vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_SEVERITY_INFO",
								vcdbaRes.rb))) {
					severityValue = "info";
				}
				severity.add(severityValue);
			}
			severityTable.put(severityKey, severity);
		}
		return this.severityTable;
	}

	public String getSender() {
		return this.senderField.getText();
	}

	public void setSSLCheck(boolean sslCheck) {
		this.SSLCheck.setSelected(sslCheck);
	}

	public void setEmailType(String emailType) {
		this.emailTypeCombo.setSelectedItem(emailType);
	}

	/**
	 * Decrypts the stored value before showing it. On failure the error is logged and null is
	 * passed to setText.
	 */
	public void setPasswdField(String passwdFieldText) {
		String decryptPwd = null;
		try {
			decryptPwd = cryptUtil.decrypt(passwdFieldText);
		} catch (GeneralSecurityException ge) {
			vcdbaLog
					.getInstance()
					.logMsg(
							5,
							getClass().toString(),
							"EmailPage:setPasswdField:Exception while setting the password:"
									+ ge);
		} catch (IOException ioe) {
			vcdbaLog
					.getInstance()
					.logMsg(
							5,
							getClass().toString(),
							"EmailPage:setPasswdField:Exception while setting the password:"
									+ ioe);
		}
		this.passwdField.setText(decryptPwd);
	}

	public void setReceiver(String receiver) {
		this.receiverField.setText(receiver);
	}

	public void setSender(String sender) {
		this.senderField.setText(sender);
	}

	/**
	 * Fills the form and severityTable from configFilePath, or sets defaults when the file is
	 * missing.
	 */
	public void fetchAndUpdateGUIFields() {
		// "Default" is mapped to "(local)". writeXML maps it back when it writes the instance
		// attribute, and cliEmailConfigCommand treats both names alike.
		if ((this.instanceName != null)
				&& (this.instanceName.equalsIgnoreCase("Default"))) {
			this.instanceName = "(local)";
		}

		// Cleared first so nothing from an earlier load survives. If parsing then fails, the table
		// stays empty and no box is ticked by this call.
		this.severityTable.clear();
		File configFile = new File(this.configFilePath);

		if (configFile.exists()) {
			try {
				DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
						.newInstance();
				// This feature rejects any DOCTYPE, so such a file fails to parse and ends in the
				// catch below.
				documentBuilderFactory.setFeature(
						"http://apache.org/xml/features/disallow-doctype-decl", true);
				DocumentBuilder documentBuilder = documentBuilderFactory
						.newDocumentBuilder();
				Document document = documentBuilder.parse(configFile);
				DocumentTraversal traversal = (DocumentTraversal) document;
				// whatToShow 1 is NodeFilter.SHOW_ELEMENT, so only elements are visited, depth
				// first in document order, across the whole tree under the root.
				NodeIterator iterator = traversal.createNodeIterator(document
						.getDocumentElement(), 1, null, true);

				HashSet createHashSet = new HashSet();
				HashSet backupHashSet = new HashSet();
				HashSet restoreHashSet = new HashSet();
				boolean operationDetailsExists = false;

				Node n = iterator.nextNode();
				while (n != null) {
					// Tags are matched by name alone, whatever their parent. For example, a "name"
					// element anywhere sets the SMTP host, and a later element with the same tag
					// overrides an earlier one.
					String tagName = ((Element) n).getTagName();
					String tagValue = ((Element) n).getTextContent();

					if (tagName.equals("name")) {
						setMailServer(tagValue);
					} else if (tagName.equals("port")) {
						setPort(tagValue);
					} else if (tagName.equals("receiver")) {
						setReceiver(tagValue);
					} else if (tagName.equals("sender")) {
						setSender(tagValue);
					} else if (tagName.equals("password")) {
						setPasswdField(tagValue);
					} else if (tagName.equals("ssl")) {
						if (tagValue.equals("true")) {
							setSSLCheck(true);
						} else {
							setSSLCheck(false);
						}

					} else if (tagName.equals("operation")) {
						// For example, <operation
						// name="backup"><severity>info</severity><severity>error</severity></operation>
						// adds "info" and "error" to backupHashSet through getTextVal. An
						// operation with any other name counts as present but adds nothing.
						operationDetailsExists = true;
						String operationName = ((Element) n)
								.getAttribute("name");
						if ((operationName.equals("backup"))
								&& (((Element) n).getNodeType() == 1)) {
							backupHashSet = getTextVal(n, backupHashSet);
						} else if (operationName.equals("create")) {
							createHashSet = getTextVal(n, createHashSet);
						} else if (operationName.equals("restore")) {
							restoreHashSet = getTextVal(n, restoreHashSet);
						}
					}

					n = iterator.nextNode();
				}

				// All three default to "error" only when the file has no operation element at all.
				// A file listing just backup leaves create and restore empty.
				if (false == operationDetailsExists) {
					createHashSet.add("error");
					backupHashSet.add("error");
					restoreHashSet.add("error");
				}

				severityTable.put("create", createHashSet);
				severityTable.put("backup", backupHashSet);
				severityTable.put("restore", restoreHashSet);

				setTabSeverity();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// A missing file gets the same defaults as a file without operation elements: "error"
			// for each operation.
			HashSet createHashSet = new HashSet();
			HashSet backupHashSet = new HashSet();
			HashSet restoreHashSet = new HashSet();

			createHashSet.add("error");
			backupHashSet.add("error");
			restoreHashSet.add("error");

			severityTable.put("create", createHashSet);
			severityTable.put("backup", backupHashSet);
			severityTable.put("restore", restoreHashSet);

			setTabSeverity();
		}
	}

	/**
	 * Attribute changes do not alter the text, so there is nothing to re-check.
	 */
	public void changedUpdate(DocumentEvent e) {
	}

	/**
	 * Finish and the test button are enabled only when all five text fields hold at least one
	 * character, whitespace included. The equals("") and length() tests check the same condition.
	 */
	public void insertUpdate(DocumentEvent e) {
		if ((this.receiverField.getText().equals(""))
				|| (this.receiverField.getText().length() <= 0)
				|| (this.passwdField.getText().equals(""))
				|| (this.passwdField.getText().length() <= 0)
				|| (this.senderField.getText().equals(""))
				|| (this.senderField.getText().length() <= 0)
				|| (this.portField.getText().equals(""))
				|| (this.portField.getText().length() <= 0)
				|| (this.smtpHostField.getText().equals(""))
				|| (this.smtpHostField.getText().length() <= 0)) {
			changeToggleButtonFlag((short) 4, (short) 0);
			setFinishButtonFlag((short) 0);
			this.testConnectionButton.setEnabled(false);
		} else {
			changeToggleButtonFlag((short) 4, (short) 1);
			setFinishButtonFlag((short) 1);
			this.testConnectionButton.setEnabled(true);
		}
	}

	/**
	 * Same rule as insertUpdate, so deleting text can disable the buttons again.
	 */
	public void removeUpdate(DocumentEvent e) {
		if ((this.receiverField.getText().equals(""))
				|| (this.receiverField.getText().length() <= 0)
				|| (this.passwdField.getText().equals(""))
				|| (this.passwdField.getText().length() <= 0)
				|| (this.senderField.getText().equals(""))
				|| (this.senderField.getText().length() <= 0)
				|| (this.portField.getText().equals(""))
				|| (this.portField.getText().length() <= 0)
				|| (this.smtpHostField.getText().equals(""))
				|| (this.smtpHostField.getText().length() <= 0)) {
			changeToggleButtonFlag((short) 4, (short) 0);
			setFinishButtonFlag((short) 0);
			this.testConnectionButton.setEnabled(false);
		} else {
			changeToggleButtonFlag((short) 4, (short) 1);
			setFinishButtonFlag((short) 1);
			this.testConnectionButton.setEnabled(true);
		}
	}

	/**
	 * Adds one tab with an Info check box stacked above an Error one and returns the pane it was
	 * given. The box labels are resource strings that traverseTab and getTabSeverity compare
	 * against, so the labels also identify the boxes.
	 */
	public JTabbedPane buildTabPanel(JTabbedPane tabbedPane,
			String tabName, int index, int mnemonic, String tip) {
		JComponent panel1 = makeTextPanel("");
		panel1.setLayout(new BoxLayout(panel1, BoxLayout.Y_AXIS));

		tabbedPane.addTab(tabName, null, panel1, tip);
		tabbedPane.setMnemonicAt(index, mnemonic);

		JCheckBox infoButton = new JCheckBox(vcdbaRes.getLS(
				"LB.WZ_EMAIL_CONFIG_SEVERITY_INFO", vcdbaRes.rb));
		vcdbaCommon.setVcdbaAccessibility(infoButton, vcdbaRes
				.getLS("LB.WZ_EMAIL_CONFIG_SEVERITY_INFO_TIP", vcdbaRes.rb),
				82, "Info", tabName, vcdbaRes.getLS(
						"LB.WZ_EMAIL_CONFIG_SEVERITY_INFO_TIP", vcdbaRes.rb));

		JCheckBox errorButton = new JCheckBox(vcdbaRes.getLS(
				"LB.WZ_EMAIL_CONFIG_SEVERITY_ERROR", vcdbaRes.rb));
		vcdbaCommon.setVcdbaAccessibility(errorButton, vcdbaRes
				.getLS("LB.WZ_EMAIL_CONFIG_SEVERITY_ERROR_TIP", vcdbaRes.rb),
				78, "Error", tabName, vcdbaRes.getLS(
						"LB.WZ_EMAIL_CONFIG_SEVERITY_ERROR_TIP", vcdbaRes.rb));

		panel1.add(infoButton);
		panel1.add(errorButton);

		return tabbedPane;
	}

	/**
	 * JPanel(false) turns off double buffering. Alignment 0 is SwingConstants.CENTER.
	 * buildTabPanel later swaps the BorderLayout for a BoxLayout, and the label stays as the first
	 * component.
	 */
	protected JComponent makeTextPanel(String text) {
		JPanel panel = new JPanel(false);
		JLabel filler = new JLabel(text);
		filler.setHorizontalAlignment(0);
		panel.setLayout(new BorderLayout());
		panel.add(filler);
		return panel;
	}

	/**
	 * Reached only from the test-connection button, the sole component this listener is added to.
	 * Settings are saved first, so the command run next sees the file just written.
	 */
	public void actionPerformed(ActionEvent e) {
		this.clog = tpdCommandLog.getInstance();

		if (this.instanceName.equalsIgnoreCase("Default")) {
			this.instanceName = "(local)";
		}

		updateXMLEmailSettings(this.configFilePath);

		TPDtreeNode nodeObject = (TPDtreeNode) this.node.getUserObject();
		DefaultMutableTreeNode serverNode = (DefaultMutableTreeNode) this.node.getParent().getParent();
		TPDtreeNode serverObject = (TPDtreeNode) serverNode.getUserObject();

		// The command takes the server and instance names from the tree objects, not from the
		// serverName and instanceName fields.
		String cliCommand = cliEmailConfigCommand(serverObject.getObjectName(), nodeObject.getObjectName());
		statusBar sbar = statusBar.getInstance();
		sbar.setWaitLogo();

		// The dialog is built with the command text. The wait logo is set before it and reset
		// after the constructor returns.
		vcdbaResultMain pm = new vcdbaResultMain(
				vcdbaView.getFrame(),
				vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_MAIN_TITLE", vcdbaRes.rb),
				true,
				vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_MAIN_TITLE", vcdbaRes.rb),
				"", cliCommand, vcdbaRes.getLS(
						"LB.WZ_EMAIL_CONFIG_MAIN_TITLE", vcdbaRes.rb), false,
				1, -1);

		sbar.resetLogo();
		pm.getExitCode();
	}

	/**
	 * Writes the form into the existing XML file, or delegates to writeXML and returns when the
	 * file does not exist yet.
	 */
	private void updateXMLEmailSettings(String xmlFile) {
		try {
			File file = new File(xmlFile);
			if (!file.exists()) {
				writeXML(this.configFilePath);
				vcdbaLog
						.getInstance()
						.logMsg(
								5,
								getClass().toString(),
								"EmailPage:updateXMLEmailSettings:Saved new email server settings to:"
										+ xmlFile);
				return;
			}

			// getServerConfigs is read here, so the password written below is the encrypted form.
			Hashtable configs = getServerConfigs();
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
					.newInstance();
			documentBuilderFactory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder documentBuilder = documentBuilderFactory
					.newDocumentBuilder();
			Document doc = documentBuilder.parse(file);
			doc.getDocumentElement().normalize();

			// Only the first mailserver element is updated. A file without one makes item(0) null,
			// and the resulting exception is logged by the outer catch with nothing written.
			NodeList mailServerChildren = doc.getElementsByTagName("mailserver").item(0).getChildNodes();
			Node firstNode = null;
			for (int t = 0; t < mailServerChildren.getLength(); t++) {
				firstNode = mailServerChildren.item(t);
				if ((null == firstNode) || (firstNode.getNodeType() != 1)) {
					continue;
				}

				// The try is per element: an element with no text child makes getFirstChild null,
				// so that update is logged and the loop goes on to the next element. Only these
				// six text children are rewritten; all other content is written back as parsed.
				try {
					if (firstNode.getNodeName().trim().equals("ssl")) {
						((Text) firstNode.getFirstChild()).setData(configs
								.get("ssl").toString());
					} else if (firstNode.getNodeName().trim().equals("port")) {
						((Text) firstNode.getFirstChild()).setData(configs
								.get("port").toString());
					} else if (firstNode.getNodeName().trim().equals("password")) {
						((Text) firstNode.getFirstChild()).setData(configs
								.get("password").toString());
					} else if (firstNode.getNodeName().trim().equals("name")) {
						((Text) firstNode.getFirstChild()).setData(configs
								.get("name").toString());
					} else if (firstNode.getNodeName().trim().equals("sender")) {
						((Text) firstNode.getFirstChild()).setData(configs
								.get("sender").toString());
					} else if (firstNode.getNodeName().trim().equals("receiver")) {
						((Text) firstNode.getFirstChild()).setData(configs
								.get("receiver").toString());
					}
				} catch (Exception e) {
					vcdbaLog
							.getInstance()
							.logMsg(
									5,
									getClass().toString(),
									"EmailPage:updateXMLEmailSettings:Exception:"
											+ e);
				}
			}

			TransformerFactory transformerFactory = TransformerFactory
					.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			if (!file.exists()) {
				String serverPath = xmlFile.substring(0,
						xmlFile.lastIndexOf("\\"));
				String serverDirectory = serverPath.substring(serverPath
						.lastIndexOf("\\") + 1, serverPath.length());
				File server = new File(serverPath);
				if ((!server.exists())
						&& (serverDirectory.equals(this.serverName))) {
					vcdbaLog
							.getInstance()
							.logMsg(
									6,
									getClass().toString(),
									"EmailPage:updateXMLEmailSettings:Server dir not exists, creating new dir...");
					server.mkdir();
				}
			}

			// The default Transformer serialises the whole edited DOM back over the same file.
			StreamResult result = new StreamResult(file);
			transformer.transform(source, result);

			if (null != result) {
				if (null != result.getOutputStream()) {
					result.getOutputStream().flush();
					result.getOutputStream().close();
				}
				result = null;
			}
		} catch (Exception ex) {
			vcdbaLog
					.getInstance()
					.logMsg(
							5,
							getClass().toString(),
							"EmailPage:updateXMLEmailSettings:Exception:"
									+ ex);
		}
	}

	/**
	 * Builds a new document shaped like <config server="SRV1" instance="Default"><mailserver
	 * type="..."><name>...</name><port>...</port>...</mailserver></config>. Every key of configs,
	 * type included, becomes a child element, in the Hashtable's iteration order.
	 */
	public void writeXML(String xmlFile) {
		String instance = this.instanceName;
		try {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder documentBuilder = documentBuilderFactory
					.newDocumentBuilder();
			Document document = documentBuilder.newDocument();

			Element configElement = document
					.createElement("config");
			configElement
					.setAttribute(
							"server",
							this.serverName);
			// "(local)" is stored back as "Default", the form fetchAndUpdateGUIFields maps on
			// load.
			if (this.instanceName.equalsIgnoreCase("(local)")) {
				instance = "Default";
			}
			configElement.setAttribute("instance", instance);
			document.appendChild(configElement);

			Element serverElement = document
					.createElement("mailserver");
			Hashtable configs = getServerConfigs();
			String mailType = (String) configs.get("type");
			serverElement.setAttribute("type", mailType);
			configElement.appendChild(serverElement);

			Object[] keys = configs.keySet().toArray();
			for (int k = 0; k < keys.length; k++) {
				Element em = document
						.createElement((String) keys[k]);
				em.appendChild(document
						.createTextNode((String) configs.get(keys[k])));
				serverElement.appendChild(em);
			}

			// Refreshes severityTable from the check boxes.
			getTabSeverity();

			TransformerFactory transformerFactory = TransformerFactory
					.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(document);

			File f = new File(xmlFile);
			if (!f.exists()) {
				// For example, "C:\cfg\SRV1\email.xml" gives serverPath "C:\cfg\SRV1" and
				// serverDirectory "SRV1"; mkdir runs only when that last folder is named after the
				// server. A path without a backslash makes substring throw, which the catch below
				// logs.
				String serverPath = xmlFile.substring(0,
						xmlFile.lastIndexOf("\\"));
				String serverDirectory = serverPath.substring(serverPath
						.lastIndexOf("\\") + 1, serverPath.length());
				File server = new File(serverPath);
				if ((!server.exists())
						&& (serverDirectory.equals(this.serverName))) {
					vcdbaLog
							.getInstance()
							.logMsg(
									6,
									getClass().toString(),
									"EmailPage:writeXML:Server dir not exists, creating new dir...");
					server.mkdir();
				}
			}
			// createNewFile leaves an existing file alone and creates an empty one otherwise;
			// transform then writes the content.
			f.createNewFile();
			StreamResult result = new StreamResult(f);
			transformer.transform(source, result);

			if (null != result) {
				if (null != result.getOutputStream()) {
					result.getOutputStream().flush();
					result.getOutputStream().close();
				}
				result = null;
			}
		} catch (Exception e) {
			vcdbaLog.getInstance().logMsg(5,
					getClass().toString(),
					"EmailPage:writeXML:Exception:" + e);
		}
	}

	/**
	 * Copies the current form into the shared configs map on every call, encrypting the password
	 * through getPasswd, and returns that same map.
	 */
	public Hashtable getServerConfigs() {
		this.configs.put("type", getEmailType());
		this.configs.put("name", getMailServer());
		this.configs.put("port", getPort());
		this.configs.put("sender", getSender());
		this.configs.put("receiver", getReceiver());
		this.configs.put("password", getPasswd());
		this.configs.put("ssl", getSSL());
		return this.configs;
	}

	/**
	 * Recursively adds the trimmed value of every text node (type 3, TEXT_NODE) under node to
	 * resultSet, descending into children that have children. The same set object is returned, so
	 * callers that reassign get back what they passed in.
	 */
	public HashSet getTextVal(Node node, HashSet resultSet) {
		if (!(node.hasChildNodes()))
			return resultSet;

		NodeList nList = node.getChildNodes();
		for (int i = 0; i < nList.getLength(); i++) {
			Node childNode = nList.item(i);
			if (childNode.getNodeType() == 3) {
				resultSet.add(childNode.getNodeValue().trim());
			} else if (childNode.hasChildNodes()) {
				resultSet = getTextVal(childNode, resultSet);
			}
		}

		return resultSet;
	}

	/**
	 * For example, server "SRV1" with instance "Default" gives rmsql.exe  mail  -s "SRV1"; with
	 * instance "INST2" it gives rmsql.exe  mail  -s "SRV1" -i "INST2". Names are wrapped in double
	 * quotes so they can contain spaces.
	 */
	public String cliEmailConfigCommand(String serverName, String instanceName) {
		String cliCommandString = "";

		if ((instanceName.equalsIgnoreCase("Default"))
				|| (instanceName.equalsIgnoreCase("(local)"))) {
			cliCommandString = getCLIexec() + " mail " + " -s " + "\""
					+ serverName + "\"";
		} else {
			cliCommandString = getCLIexec() + " mail " + " -s " + "\""
					+ serverName + "\"" + " -i " + "\"" + instanceName + "\"";
		}
		return cliCommandString;
	}

	/**
	 * Any value of the run.Debug system property, even an empty one, adds the debug word after the
	 * executable name.
	 */
	private static final String getCLIexec() {
		if (System.getProperty("run.Debug") == null) {
			return "rmsql.exe ";
		}
		return "rmsql.exe  debug ";
	}
}
