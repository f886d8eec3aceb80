/*
 * Runs a single wizard page that edits e-mail notification settings for the instance held by the
 * selected tree node. The settings cover the mail server, port, sender, password, receiver,
 * timeout, SSL, and the info or error severities chosen for each of the create, backup and restore
 * operations. The constructor builds the form, then fetchAndUpdateGUIFields reads the XML file at
 * configFilePath into the fields and tab checkboxes. Every edit re-runs validatePanel to switch
 * the Finish and test-connection buttons. Pressing the test-connection button saves the settings
 * back to XML and builds a command line from the node's ancestors, which it hands to a result
 * dialog.
 */
package com.zennoro.vcdba.console.Dialogs.emailWizard;

import com.zennoro.vcdba.console.common.NumericTextField;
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
import java.awt.event.KeyEvent;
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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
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
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.NodeIterator;

public class EmailPage extends wzPageAdapter implements
		DocumentListener, ActionListener {

	public static final String PAGE_ID = "Page 1";

	public static final String DEFAULT_STR = "Default";

	public static final String MS_SQL_DEFAULT_INSTANCE_NAME = "(local)";

	// Define various command line parameters
	public static final String DOMAIN_COMMAND_OPTION = " -domain ";

	/**
	 * Localized name of the local domain; a domain node carrying exactly this name adds no domain
	 * option to the command line in actionPerformed.
	 */
	public static final String LOCAL_DOMAIN = vcdbaRes.getLS("LB.LOCAL_DOMAIN", vcdbaRes.rb);

	public static final String CLI_EXE_NAME = "rmsql.exe ";

	public static final String CLI_DEBUG_FLAG = " debug ";

	public static final String CLI_SERVER_OPTION = " -s ";

	public static final String CLI_MAIL_OPTION = " mail ";

	public static final String CLI_INSTANCE_OPTION = " -i ";

	public static final String CLI_MAILBOX_DB_OPTION = " -mdb ";

	public static final String CLI_STORAGEGROUP_OPTION = " -g ";

	public static final String XML_EMAIL_CONFIG_TAG_CONFIG = "config";

	public static final String XML_EMAIL_CONFIG_TAG_MAILSERVER = "mailserver";

	public static final String XML_EMAIL_CONFIG_ATTR_TYPE = "type";

	public static final String XML_EMAIL_CONFIG_ATTR_INSTANCE = "instance";

	public static final String XML_EMAIL_CONFIG_ATTR_SERVER = "server";

	public static final String XML_EMAIL_CONFIG_TAG_SSL = "ssl";

	public static final String XML_EMAIL_CONFIG_TAG_PORT = "port";

	public static final String XML_EMAIL_CONFIG_TAG_TIMEOUT = "timeout";

	public static final String XML_EMAIL_CONFIG_TAG_PASSWORD = "password";

	public static final String XML_EMAIL_CONFIG_TAG_NAME = "name";

	public static final String XML_EMAIL_CONFIG_TAG_SENDER = "sender";

	public static final String XML_EMAIL_CONFIG_TAG_RECEIVER = "receiver";

	public static final String XML_EMAIL_CONFIG_TAG_OPERATIONS = "operations";

	public static final String XML_EMAIL_CONFIG_TAG_OPERATION = "operation";

	public static final String XML_EMAIL_CONFIG_TAG_SEVERITIES = "severities";

	public static final String XML_EMAIL_CONFIG_TAG_SEVERITY = "severity";

	public static final String XML_EMAIL_CONFIG_ATTR_NAME = "name";

	public JTextField receiverField;

	public JTextField senderField;

	public JPasswordField passwdField;

	public JTextField smtpHostField;

	public NumericTextField portField;

	public NumericTextField timeoutField;

	/**
	 * Reused by getServerConfigs on every call, so it always holds the latest snapshot of the
	 * form, keyed by the lower-case setting names.
	 */
	public Hashtable configs = null;

	public JTabbedPane tabbedPane = null;

	public JCheckBox SSLCheck = null;

	public JTextField emailTypeField = null;

	public JButton testConnectionButton = null;

	/**
	 * Maps an operation key ("create", "backup", "restore") to the set of severity strings chosen
	 * for it; fetchAndUpdateGUIFields fills it from the file and getTabSeverity rebuilds it from
	 * the checkboxes.
	 */
	public Hashtable<String, HashSet> severityTable = new Hashtable<String, HashSet>();

	public DefaultMutableTreeNode node;

	public tpdCommandLog clog;

	public int row = -1;

	// Server name
	public String serverName = null;

	// Instance name
	public String instanceName = null;

	/**
	 * Path of the XML settings file; read by fetchAndUpdateGUIFields and written, directly or via
	 * a derived temp path, by updateXMLEmailSettings.
	 */
	public String configFilePath = null;

	/**
	 * Temp file path derived from configFilePath; it is only set when appType is 3, and
	 * actionPerformed deletes that file once the command dialog returns.
	 */
	public String tmpFile = "";

	/**
	 * Selects between the two layouts for saved XML and the two command-line shapes; only the
	 * value 3 takes the alternate paths.
	 */
	public int appType = 0;

	public JPanel controlFilePane = null;

	private static final String HP_RM_CLI_EXE_NAME = "hprmcli.exe sql ";
	
	/**
	 * The node must sit two levels below a server node: its own user object names the instance,
	 * and its grandparent's user object names the server.
	 */
	public EmailPage(DefaultMutableTreeNode node, String configFilePath) {
		super(null, null);

		this.node = node;
		this.configFilePath = configFilePath;
		configs = new Hashtable();
		severityTable.put("create", new HashSet());
		severityTable.put("backup", new HashSet());
		severityTable.put("restore", new HashSet());

		// Fields and tabs must exist before fetchAndUpdateGUIFields writes into them, so building
		// comes first.
		buildComponents(node);

		DefaultMutableTreeNode server = (DefaultMutableTreeNode) node
				.getParent();
		TPDtreeNode serverNode = (TPDtreeNode) node.getUserObject();

		// The server is the grandparent node's object name. For example, with tree server SRV1 >
		// group > instance INST1, serverName becomes "SRV1" and instanceName becomes "INST1".
		serverName = ((TPDtreeNode) ((DefaultMutableTreeNode) node.getParent()
				.getParent()).getUserObject()).getObjectName();
		instanceName = ((TPDtreeNode) node.getUserObject()).getObjectName();
		setCurrentPageID(PAGE_ID);
		setDescriptionTitle(vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_TITLE", vcdbaRes.rb));
		setDescription(vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_DESCRIPTION", vcdbaRes.rb));
		// Setting loaded text fires insertUpdate, which validates the panel; testConnectionButton
		// already exists here, so those listener calls do not hit a null button.
		fetchAndUpdateGUIFields();
		// Runs after loading, so Finish and the toggle flag start off even when loaded values are
		// valid; only the next edit re-evaluates them.
		wzShow();
	}

	public EmailPage(DefaultMutableTreeNode node, String configFilePath,
			int appType) {
		// appType is assigned only after the delegated constructor returns, so everything it runs
		// (loading, wzShow) sees appType 0.
		this(node, configFilePath);
		this.appType = appType;
	}

	/*
	 * Builds Email configuration UI
	 */
	public void buildComponents(DefaultMutableTreeNode node) {
		// Lays out the form grid on top, and the operation tabs, each holding info and error
		// checkboxes, below it.
		this.setLayout(new BorderLayout());

		// The trailing spaces widen each label so there is a gap before its field in the grid.
		JLabel emailTypeLabel = new JLabel(vcdbaRes
				.getLS("LB.WZ_EMAIL_TYPE", vcdbaRes.rb)
				+ "   ");
		JLabel smtpHostLabel = new JLabel(vcdbaRes.getLS(
				"LB.WZ_EMAIL_CONFIG_SMTP", vcdbaRes.rb)
				+ "   ");
		JLabel portLabel = new JLabel(vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_PORT",
				vcdbaRes.rb)
				+ "   ");
		JLabel senderLabel = new JLabel(vcdbaRes.getLS(
				"LB.WZ_EMAIL_CONFIG_SENDER", vcdbaRes.rb)
				+ "   ");
		JLabel passwdLabel = new JLabel(vcdbaRes.getLS(
				"LB.WZ_EMAIL_CONFIG_PASSWD", vcdbaRes.rb)
				+ "   ");
		JLabel receiverLabel = new JLabel(vcdbaRes.getLS(
				"LB.WZ_EMAIL_CONFIG_RECEIVER", vcdbaRes.rb)
				+ "   ");
		JLabel timeoutLabel = new JLabel(vcdbaRes.getLS(
				"LB.WZ_EMAIL_CONFIG_TIMEOUT", vcdbaRes.rb)
				+ "   ");

		// Changing any of the required fields re-validates the panel and
		// updates the "Finish" button.
		smtpHostField = new JTextField();
		// Only the five required text fields and the password field report edits; each edit
		// re-runs validatePanel through insertUpdate or removeUpdate.
		smtpHostField.getDocument().addDocumentListener(this);
		portField = new NumericTextField();
		portField.getDocument().addDocumentListener(this);

		senderField = new JTextField();
		senderField.getDocument().addDocumentListener(this);
		emailTypeField = new JTextField();
		// Read-only field; getServerConfigs stores its text as both the "type" attribute and a
		// "type" element when a new file is written.
		emailTypeField.setText(vcdbaRes.getLS("LB.EMAIL_SMTP", vcdbaRes.rb));
		emailTypeField.setEditable(false);
		passwdField = new JPasswordField();
		passwdField.getDocument().addDocumentListener(this);
		SSLCheck = new JCheckBox(vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_SSL",
				vcdbaRes.rb));
		// The checkbox is selected before its listener is attached, because the listener uses
		// testConnectionButton, which is still null at this point.
		SSLCheck.setSelected(true);
		SSLCheck.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (true == validatePanel()) {
					changeToggleButtonFlag((short) 4, (short) 1);
					setFinishButtonFlag((short) 1);
					testConnectionButton.setEnabled(true);
				} else {
					changeToggleButtonFlag((short) 4, (short) 0);
					setFinishButtonFlag((short) 0);
					testConnectionButton.setEnabled(false);
				}
			}
		});
		receiverField = new JTextField();
		receiverField.getDocument().addDocumentListener(this);
		timeoutField = new NumericTextField();
		timeoutField.getDocument().addDocumentListener(this);

		smtpHostLabel.setLabelFor(smtpHostField);
		portLabel.setLabelFor(portField);
		senderLabel.setLabelFor(senderField);
		timeoutLabel.setLabelFor(timeoutField);
		testConnectionButton = new JButton(vcdbaRes
				.getLS("LB.WZ_EMAIL_CONFIG_TEST_CONNECT", vcdbaRes.rb));
		testConnectionButton.addActionListener(this);
		// Starts disabled until validatePanel passes; clicking it calls actionPerformed, which
		// saves the settings and runs the mail command.
		testConnectionButton.setEnabled(false);
		// The label and field arrays are paired by index and must be the same length: the SSL
		// checkbox and the test button get empty labels, and a blank pair adds a spacer row.
		JLabel[] labels = { emailTypeLabel, smtpHostLabel, portLabel,
				senderLabel, passwdLabel, new JLabel(""), receiverLabel,
				timeoutLabel, new JLabel(" "), new JLabel("") };
		JComponent[] fields = { emailTypeField, smtpHostField, portField,
				senderField, passwdField, SSLCheck, receiverField, timeoutField,
				new JLabel(" "), testConnectionButton };

		// Accessibility
		vcdbaCommon.setVcdbaAccessibility(emailTypeField, vcdbaRes.getLS("LB.WZ_EMAIL_TYPE", vcdbaRes.rb), KeyEvent.VK_E, null, "newdbhomelabel", vcdbaRes.getLS("LB.WZ_EMAIL_TYPE", vcdbaRes.rb));
		vcdbaCommon.setVcdbaAccessibility(smtpHostField, vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_SMTP", vcdbaRes.rb), KeyEvent.VK_H, null, "newdbidlabel", vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_SMTP", vcdbaRes.rb));
		vcdbaCommon.setVcdbaAccessibility(portField, vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_PORT", vcdbaRes.rb), KeyEvent.VK_O, null, "newdbhomelabel", vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_PORT", vcdbaRes.rb));
		vcdbaCommon.setVcdbaAccessibility(senderField, vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_SENDER", vcdbaRes.rb), KeyEvent.VK_S, null, "newdbhomelabel", vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_SENDER", vcdbaRes.rb));
		vcdbaCommon.setVcdbaAccessibility(passwdField, vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_PASSWD", vcdbaRes.rb), KeyEvent.VK_P, "newdbid", "newdbid", vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_PASSWD", vcdbaRes.rb));
		vcdbaCommon.setVcdbaAccessibility(SSLCheck, vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_SSL", vcdbaRes.rb), KeyEvent.VK_L, null, "newdbidlabel", vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_SSL", vcdbaRes.rb));
		vcdbaCommon.setVcdbaAccessibility(receiverField, vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_RECEIVER", vcdbaRes.rb), KeyEvent.VK_R, "newdbhome", "newdbhome", vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_RECEIVER", vcdbaRes.rb));
		vcdbaCommon.setVcdbaAccessibility(timeoutField, vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_TIMEOUT", vcdbaRes.rb), KeyEvent.VK_R, "newdbhome", "newdbhome", vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_TIMEOUT", vcdbaRes.rb));

		controlFilePane = new JPanel();
		controlFilePane.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(vcdbaRes.getLS(
						"LB.WZ_EMAIL_CONFIG_OPERATION", vcdbaRes.rb)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		controlFilePane.setLayout(new GridLayout(1, 1));
		tabbedPane = new JTabbedPane();
		// The tab index passed must equal the tab's position, because buildTabPanel sets the
		// mnemonic with setMnemonicAt on that index right after addTab.
		buildTabPanel(tabbedPane, vcdbaRes.getLS(
				"LB.WZ_EMAIL_CONFIG_CREATE_VC", vcdbaRes.rb), 0, 49, vcdbaRes
				.getLS("LB.WZ_EMAIL_CONFIG_CREATE_VC_TIP", vcdbaRes.rb)); // 49 is the key code for 1
		buildTabPanel(tabbedPane, vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_BACKUP",
				vcdbaRes.rb), 1, 50, vcdbaRes.getLS(
				"LB.WZ_EMAIL_CONFIG_BACKUP_TIP", vcdbaRes.rb)); // 50 is the key code for 2
		buildTabPanel(tabbedPane, vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_RESTORE",
				vcdbaRes.rb), 2, 51, vcdbaRes.getLS(
				"LB.WZ_EMAIL_CONFIG_RESTORE_TIP", vcdbaRes.rb)); // 51 is the key code for 3

		controlFilePane.add(tabbedPane);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridLayout(1, 1));
		buttonPanel.add(controlFilePane);
		JPanel configPanel = new JPanel();
		configPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(vcdbaRes.getLS(
						"LB.WZ_EMAIL_CONFIG", vcdbaRes.rb)),
				BorderFactory.createEmptyBorder(20, 20, 20, 20)));

		GridBagLayout emailConfigLayout = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.EAST;

		configPanel.setLayout(emailConfigLayout);
		// Each label and field pair becomes one row of configPanel.
		addLabelTextRows(labels, fields, emailConfigLayout, configPanel);

		JPanel optionPanel = new JPanel();
		optionPanel.setLayout(new BorderLayout());
		optionPanel.add(configPanel, BorderLayout.NORTH);
		optionPanel.add(buttonPanel, BorderLayout.SOUTH);
		optionPanel.add(controlFilePane, BorderLayout.CENTER);

		// Blank border around the email configuration panel
		optionPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

		setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 20));
		setLayout(new BorderLayout());

		add(optionPanel, BorderLayout.CENTER);
	}

	/*
	 * add each label-text rows
	 */
	public void addLabelTextRows(JLabel[] labels, JComponent[] fields,
			GridBagLayout gridbag, Container container) {
		// One constraints object is reused for every cell, so every property it needs is set again
		// before each use.
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.EAST;
		int numLabels = labels.length;

		for (int i = 0; i < numLabels; i++) {
			// The value -1 is GridBagConstraints.RELATIVE, which puts the label next to last in
			// the row; the field then takes REMAINDER and closes the row, giving one label and
			// field pair per row.
			c.gridwidth = -1;
			c.fill = GridBagConstraints.NONE;
			c.weightx = 0.0;
			gridbag.setConstraints(labels[i], c);
			container.add(labels[i]);
			// The last pair (the empty label and the test button) gets half the horizontal weight,
			// so the button is not stretched the way the other fields are.
			if (i == (numLabels - 1)) {
				c.gridwidth = GridBagConstraints.REMAINDER;
				c.fill = GridBagConstraints.EAST;
				c.weightx = .5;
				gridbag.setConstraints(fields[i], c);
				container.add(fields[i]);
			} else {
				c.gridwidth = GridBagConstraints.REMAINDER;
				c.fill = GridBagConstraints.HORIZONTAL;
				c.weightx = 1.0;
				gridbag.setConstraints(fields[i], c);
				container.add(fields[i]);
			}
		}
	}

	/**
	 * This page never moves to another page, so both navigation hooks return null.
	 */
	public String wzPrevious() {
		return null;
	}

	public String wzNext() {
		return null;
	}

	/*
	 * wizard will call this method before showing this page
	 */
	public void wzShow() {
		// Resets the wizard buttons for a fresh display: Finish and the toggle flag go off until
		// validatePanel succeeds, and Cancel stays on.
		setSkipButtonFlag((short) 2);
		changeToggleButtonFlag((short) 4, (short) 0);
		setFinishButtonFlag((short) 0);
		setNextButtonFlag((short) 2);
		setPrevButtonFlag((short) 2);
		setCancelButtonFlag((short) 1);

		// Puts the cursor in the SMTP host field, the first editable field.
		smtpHostField.requestFocusInWindow();
	}

	public String getPasswd() {
		// The clear text is encrypted with cryptUtil on every call, so the saved XML holds only
		// the encrypted form.
		char[] passwd = passwdField.getPassword();
		String passwdStr = new String(passwd);
		// encrypt the clear text password.
		cryptUtil cu = new cryptUtil();
		String encryptedPwd = null;
		try {
			encryptedPwd = cu.encrypt(passwdStr);
		} catch (GeneralSecurityException e) {
			vcdbaLog
					.getInstance()
					.logMsg(
							5,
							this.getClass().toString(),
							"EmailPage:getPasswd:Exception while getting the password:"
									+ e);
		} catch (IOException e) {
			vcdbaLog
					.getInstance()
					.logMsg(
							5,
							this.getClass().toString(),
							"EmailPage:getPasswd:Exception while getting the password:"
									+ e);
		} catch (Exception e) {
			vcdbaLog.getInstance().logEx(
					0,
					"",
					"Exception occured in getPasswd :", e);
		}

		// Returns null when encryption throws. getServerConfigs then calls Hashtable.put with that
		// null, which throws NullPointerException, and the writing methods' catch blocks log it.
		return encryptedPwd;
	}

	/**
	 * The SSL state is stored as the strings "true" or "false"; fetchAndUpdateGUIFields treats any
	 * text other than exactly "true" as false.
	 */
	public String getSSL() {
		if (SSLCheck.isSelected()) {
			return "true";
		} else {
			return "false";
		}
	}

	public String getReceiver() {
		return receiverField.getText();
	}

	public String getTimeout() {
		return timeoutField.getText();
	}

	public String getEmailType() {
		return emailTypeField.getText();
	}

	public String getMailServer() {
		return smtpHostField.getText();
	}

	public void setMailServer(String mailServer) {
		smtpHostField.setText(mailServer);
	}

	public String getPort() {
		return portField.getText();
	}

	public void setPort(String port) {
		portField.setText(port);
	}

	public int getTabIndex(JTabbedPane tabbedPane, String title) {
		// Falls back to 0 when no tab has the given title, so an unknown title refers to the first
		// tab.
		int tabIndex = 0;
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			if (tabbedPane.getTitleAt(i).equals(title)) {
				tabIndex = i;
				break;
			}
		}
		return tabIndex;
	}

	public void traverseTab(int tabIndex, String value) {
		// Each tab panel is built by makeTextPanel and buildTabPanel, so its children are an empty
		// label and the two checkboxes; only the checkboxes are matched here.
		JPanel tab = (JPanel) tabbedPane.getComponentAt(tabIndex);
		Component tabArray[] = tab.getComponents();
		for (int i = 0; i < tabArray.length; i++) {
			// Checkboxes are recognised by their localized text. A stored severity is matched
			// case-insensitively, so "ERROR" or "Error" selects the error box. Boxes are only ever
			// selected here, never cleared.
			if (tabArray[i] instanceof JCheckBox) {
				if (((JCheckBox) tabArray[i]).getText().equals(
						vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_SEVERITY_ERROR",
								vcdbaRes.rb))) {
					HashSet severities = severityTable.get(value);
					if (null != severities) {
						for (Iterator iter = severities.iterator(); iter
								.hasNext();) {
							String severity = (String) iter.next();
							if (severity.equalsIgnoreCase("error")) {
								((JCheckBox) tabArray[i]).setSelected(true);
							}
						}
					}
				} else if (((JCheckBox) tabArray[i]).getText().equals(
						vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_SEVERITY_INFO",
								vcdbaRes.rb))) {
					HashSet severities = severityTable.get(value);
					if (null != severities) {
						for (Iterator iter = severities.iterator(); iter
								.hasNext();) {
							String severity = (String) iter.next();
							if (severity.equalsIgnoreCase("info")) {
								((JCheckBox) tabArray[i]).setSelected(true);
							}
						}

					}
				}
			}
		}
	}

	public void setTabSeverity() {
		// Maps each tab title to its operation key and copies that key's stored severities onto
		// the tab's checkboxes; titles that match none of the three are skipped.
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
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

	public Hashtable getTabSeverity() {
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			// Each tab gets a new set, so deselected severities vanish from severityTable. For
			// example, a Backup tab with only Error ticked stores backup -> {"error"}.
			HashSet severities = new HashSet();
			String operation = "";
			String severity = "";
			JPanel tabPanel = (JPanel) tabbedPane.getComponentAt(i);
			Component tabArray[] = tabPanel.getComponents();
			if (tabbedPane.getTitleAt(i).equals(
					vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_CREATE_VC",
							vcdbaRes.rb))) {
				operation = "create";
			} else if (tabbedPane.getTitleAt(i).equals(
					vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_BACKUP", vcdbaRes.rb))) {
				operation = "backup";
			} else if (tabbedPane.getTitleAt(i).equals(
					vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_RESTORE",
							vcdbaRes.rb))) {
				operation = "restore";
			}
			// The severity variable is reset per tab, not per checkbox; it is only added for
			// selected boxes whose text is one of the two severity labels.
			for (int j = 0; j < tabArray.length; j++) {
				if (tabArray[j] instanceof JCheckBox) {
					if (((JCheckBox) tabArray[j]).isSelected()) {
						if (((JCheckBox) tabArray[j]).getText().equals(
								vcdbaRes.getLS(
										"LB.WZ_EMAIL_CONFIG_SEVERITY_ERROR",
										vcdbaRes.rb))) {
							severity = "error";
						} else if (((JCheckBox) tabArray[j]).getText().equals(
								vcdbaRes.getLS(
										"LB.WZ_EMAIL_CONFIG_SEVERITY_INFO",
										vcdbaRes.rb))) {
							severity = "info";
						}
						severities.add(severity);
					}
				}
			}
			// A tab whose title matches none of the three stays under the key "" with an empty
			// operation string.
			severityTable.put(operation, severities);
		}
		// Returns the shared severityTable itself, so later calls to this method or to
		// fetchAndUpdateGUIFields change what the caller holds.
		return severityTable;

	}

	public String getSender() {
		return senderField.getText();
	}

	public void setSSLCheck(boolean val) {
		SSLCheck.setSelected(val);
	}

	public void setEmailType(String type) {
		emailTypeField.setText(type);
	}

	public void setPasswdField(String passwd) {
		// Reverses getPasswd: the file holds the encrypted password, and the field shows the
		// decrypted text.
		String decryptedPwd = null;
		try {
			decryptedPwd = cryptUtil.decrypt(passwd);
		} catch (GeneralSecurityException e) {
			vcdbaLog
					.getInstance()
					.logMsg(
							5,
							this.getClass().toString(),
							"EmailPage:setPasswdField:Exception while setting the password:"
									+ e);
		} catch (IOException e) {
			vcdbaLog
					.getInstance()
					.logMsg(
							5,
							this.getClass().toString(),
							"EmailPage:setPasswdField:Exception while setting the password:"
									+ e);
		}
		// If decryption failed, decryptedPwd is still null and that null is what the field
		// receives.
		passwdField.setText(decryptedPwd);
	}

	public void setReceiver(String receiver) {
		receiverField.setText(receiver);
	}

	public void setTimeout(String timeout) {
		timeoutField.setText(timeout);
	}

	public void setSender(String sender) {
		senderField.setText(sender);
	}

	public void fetchAndUpdateGUIFields() {
		// Clearing first means a parse failure leaves the table empty, not holding stale
		// severities.
		severityTable.clear();
		File mainXMLFile = new File(configFilePath);

		// A missing file takes the else branch further down: empty form fields and "error"
		// selected on all three tabs.
		if (mainXMLFile.exists()) {
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				// no DOCTYPE, so no external entities are resolved
				factory.setFeature(
						"http://apache.org/xml/features/disallow-doctype-decl",
						true);
				Document doc = factory.newDocumentBuilder().parse(mainXMLFile);
				DocumentTraversal traversal = (DocumentTraversal) doc;
				// SHOW_ELEMENT visits every element in document order, the root included, so tags
				// are matched by name wherever they are nested; if a tag repeats, the last one
				// wins.
				NodeIterator iterator = traversal.createNodeIterator(doc
						.getDocumentElement(), NodeFilter.SHOW_ELEMENT, null,
						true);
				int flag = 0;
				HashSet createSeverities = new HashSet();
				HashSet backupSeverities = new HashSet();
				HashSet restoreSeverities = new HashSet();

				// Each recognised tag pushes its whole text content into the matching field
				// through its setter, which also fires validation.
				for (Node n = iterator.nextNode(); n != null; n = iterator
						.nextNode()) {
					String tempTagName = ((Element) n).getTagName();
					String tempTextContent = ((Element) n).getTextContent();

					// The tag named "name" holds the SMTP host name, not a person's name.
					if (tempTagName
							.equals(EmailPage.XML_EMAIL_CONFIG_TAG_NAME)) {
						setMailServer(tempTextContent);
					} else if (tempTagName
							.equals(EmailPage.XML_EMAIL_CONFIG_TAG_PORT)) {
						setPort(tempTextContent);
					} else if (tempTagName
							.equals(EmailPage.XML_EMAIL_CONFIG_TAG_RECEIVER)) {
						setReceiver(tempTextContent);
					} else if (tempTagName
							.equals(EmailPage.XML_EMAIL_CONFIG_TAG_TIMEOUT)) {
						setTimeout(tempTextContent);
					} else if (tempTagName
							.equals(EmailPage.XML_EMAIL_CONFIG_TAG_SENDER)) {
						setSender(tempTextContent);
					} else if (tempTagName
							.equals(EmailPage.XML_EMAIL_CONFIG_TAG_PASSWORD)) {
						setPasswdField(tempTextContent);
					} else if (tempTagName
							.equals(EmailPage.XML_EMAIL_CONFIG_TAG_SSL)) {
						// Only the exact text "true" ticks SSL; "TRUE" or surrounding spaces turn
						// it off.
						if (tempTextContent.equals("true")) {
							setSSLCheck(true);

						} else {
							setSSLCheck(false);
						}
					} else if (tempTagName
							.equals(EmailPage.XML_EMAIL_CONFIG_TAG_OPERATION)) {
						// Seeing any operation element, even one with an unknown name attribute,
						// disables the "error" default applied after the loop.
						flag = 1;
						String attValue = ((Element) n)
								.getAttribute(EmailPage.XML_EMAIL_CONFIG_ATTR_NAME);
						// getTextVal collects the trimmed text of every descendant. For example,
						// <operation name="backup"><severity>info</severity></operation> yields
						// backup containing "info"; whitespace between child elements also adds
						// "", which traverseTab never matches.
						if (attValue.equals("backup")
								&& n.getNodeType() == Node.ELEMENT_NODE) {
							backupSeverities = getTextVal(n, backupSeverities);
						} else if (attValue.equals("create")) {
							createSeverities = getTextVal(n, createSeverities);
						} else if (attValue.equals("restore")) {
							restoreSeverities = getTextVal(n, restoreSeverities);
						}
					}
				}
				// Without any operation entries, default to "error" severity
				if (flag == 0) {
					createSeverities.add("error");
					backupSeverities.add("error");
					restoreSeverities.add("error");
				}
				// These sets replace whatever the constructor put in, and setTabSeverity then
				// ticks the matching checkboxes.
				severityTable.put("create", createSeverities);

				severityTable.put("backup", backupSeverities);
				severityTable.put("restore", restoreSeverities);
				setTabSeverity();
			} catch (Exception e) {
				// Any parse or read failure is only printed; the fields keep their defaults, and
				// severityTable stays empty, so no severity boxes are ticked.
				e.printStackTrace();
			}
		} else {
			// No saved file: every operation defaults to "error", the same as a file that has no
			// operation entries.
			HashSet createSeverities = new HashSet();
			HashSet backupSeverities = new HashSet();
			HashSet restoreSeverities = new HashSet();
			createSeverities.add("error");
			backupSeverities.add("error");
			restoreSeverities.add("error");
			severityTable.put("create", createSeverities);
			severityTable.put("backup", backupSeverities);
			severityTable.put("restore", restoreSeverities);
			setTabSeverity();
		}
	}

	public void changedUpdate(DocumentEvent e) {

	}

	/**
	 * documentListener interface's implemented methods
	 * 
	 * @param e
	 *            DocumentEvent
	 */
	public void insertUpdate(DocumentEvent e) {
		// Runs on every character typed or pasted into a listened field. The test button's enabled
		// state follows validatePanel, as does the wizard's Finish flag.
		if (true == validatePanel()) {

			changeToggleButtonFlag((short) 4, (short) 1);

			setFinishButtonFlag((short) 1);
			testConnectionButton.setEnabled(true);
		} else {
			changeToggleButtonFlag((short) 4, (short) 0);

			setFinishButtonFlag((short) 0);
			testConnectionButton.setEnabled(false);
		}
	}

	/**
	 * documentListener interface's implemented methods
	 * 
	 * @param e
	 *            DocumentEvent
	 */
	public void removeUpdate(DocumentEvent e) {
		if (true == validatePanel()) {
			changeToggleButtonFlag((short) 4, (short) 1);

			setFinishButtonFlag((short) 1);
			testConnectionButton.setEnabled(true);
		} else {
			changeToggleButtonFlag((short) 4, (short) 0);

			setFinishButtonFlag((short) 0);
			testConnectionButton.setEnabled(false);
		}
	}

	/**
	 * Used to validate all email related textfields.
	 * 
	 * @return boolean
	 */
	private boolean validatePanel() {

		boolean success = false;
		// Only five text fields are required: receiver, timeout, sender, port and SMTP host.
		// Password and checkboxes never block. For example, all filled but timeout gives false.
		if (receiverField.getText().equals("")
				|| receiverField.getText().length() <= 0) {
			return false;
		}
		if (timeoutField.getText().equals("")
				|| timeoutField.getText().length() <= 0) {
			return false;
		}
		if (senderField.getText().equals("")
				|| senderField.getText().length() <= 0) {
			return false;
		}

		if (portField.getText().equals("") || portField.getText().length() <= 0) {
			return false;
		}

		if (smtpHostField.getText().equals("")
				|| smtpHostField.getText().length() <= 0) {
			return false;
		}

		if (success == true) {
			success = false;
		} else {
			success = true;
		}

		return success;
	}

	/*
	 * Adds a tab titled 'tabTitle' with tooltip 'msg' that holds the info and
	 * error severity checkboxes
	 */
	public JTabbedPane buildTabPanel(JTabbedPane tabbedPane, String tabTitle,
			int tabIndex, int mnemonic, String msg) {
		// makeTextPanel gives a BorderLayout panel with an empty label, and it is switched to a
		// vertical BoxLayout so the checkboxes stack under that label.
		JComponent panel1 = makeTextPanel("");
		panel1.setLayout(new BoxLayout(panel1, BoxLayout.Y_AXIS));
		tabbedPane.addTab(tabTitle, null, panel1, msg);
		// tabIndex must be the index addTab just used; a mismatch would put the mnemonic on
		// another tab or throw for an index out of range.
		tabbedPane.setMnemonicAt(tabIndex, mnemonic);
		JCheckBox infoCheck = new JCheckBox(vcdbaRes
				.getLS("LB.WZ_EMAIL_CONFIG_SEVERITY_INFO", vcdbaRes.rb));

		// Accessibility
		vcdbaCommon.setVcdbaAccessibility(infoCheck, vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_SEVERITY_INFO_TIP", vcdbaRes.rb), KeyEvent.VK_R, "Info", tabTitle, vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_SEVERITY_INFO_TIP", vcdbaRes.rb));
		// Toggling a severity re-runs the same validation as a text edit, so the wizard buttons
		// refresh even though severities are not required.
		infoCheck.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (true == validatePanel()) {

					changeToggleButtonFlag((short) 4, (short) 1);
					setFinishButtonFlag((short) 1);

					testConnectionButton.setEnabled(true);
				} else {
					changeToggleButtonFlag((short) 4, (short) 0);
					setFinishButtonFlag((short) 0);
					testConnectionButton.setEnabled(false);

				}
			}
		});
		JCheckBox errorCheck = new JCheckBox(vcdbaRes.getLS(
				"LB.WZ_EMAIL_CONFIG_SEVERITY_ERROR", vcdbaRes.rb));

		// Accessibility
		vcdbaCommon.setVcdbaAccessibility(errorCheck, vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_SEVERITY_ERROR_TIP", vcdbaRes.rb), KeyEvent.VK_N, "Error", tabTitle, vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_SEVERITY_ERROR_TIP", vcdbaRes.rb));
		errorCheck.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (true == validatePanel()) {
					changeToggleButtonFlag((short) 4, (short) 1);
					setFinishButtonFlag((short) 1);
					testConnectionButton.setEnabled(true);
				} else {
					changeToggleButtonFlag((short) 4, (short) 0);
					setFinishButtonFlag((short) 0);
					testConnectionButton.setEnabled(false);

				}
			}
		});
		panel1.add(infoCheck);
		panel1.add(errorCheck);
		return tabbedPane;
	}

	/*
	 * Creates a panel that shows the given text as a centered label
	 */
	protected JComponent makeTextPanel(String text) {
		// The false argument creates the panel without double buffering.
		JPanel panel = new JPanel(false);

		JLabel label = new JLabel(text);
		label.setHorizontalAlignment(JLabel.CENTER);
		panel.setLayout(new BorderLayout());
		panel.add(label);
		return panel;
	}

	public boolean isDestroyWizardFirst() {
		return false;
	}

	public boolean notDestroyWizard() {
		return false;
	}

	public void wzFinish() {
		// OK passes true to wzDestroy and any other answer passes false; nothing is saved here,
		// since saving happens in actionPerformed.
		if (JOptionPane.showConfirmDialog(this, vcdbaRes
				.getLS("MSG.VIRTUALCOPY_EMAIL_CONFIG_CONFIRM", vcdbaRes.rb),
				vcdbaRes.getLS("TIT.VIRTUALCOPY_EMAIL_CONFIG_CONFIRM",
						vcdbaRes.rb), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
			this.wzDestroy(true);
		} else {
			this.wzDestroy(false);
		}

	}

	/**
	 * Actionlistener implemented methods: saves the settings and runs the
	 * mail configuration command
	 * 
	 * @param ActionEvent
	 */
	public void actionPerformed(ActionEvent evt) {

		clog = tpdCommandLog.getInstance();

		// "Default" is turned into MS_SQL_DEFAULT_INSTANCE_NAME for the command line; writeXML
		// turns it back into DEFAULT_STR in the instance attribute, so the file keeps "Default".
		if (instanceName.equalsIgnoreCase(DEFAULT_STR)) {
			instanceName = MS_SQL_DEFAULT_INSTANCE_NAME;
		}

		// Settings are saved before the command is built and run.
		updateXMLEmailSettings(configFilePath);
		String emailCommandLine = "";

		TPDtreeNode instanceNode = (TPDtreeNode) this.node.getUserObject();
		TPDtreeNode serverNode = (TPDtreeNode) ((DefaultMutableTreeNode) this.node
				.getParent().getParent()).getUserObject();

		// For any appType but 3, the command takes the grandparent node's name as the server and
		// the current node as the instance.
		if (appType != 3) {
			vcdbaLog.getInstance().logMsg(6,
					this.getClass().toString(),
					"EmailPage::actionPerformed:If:appType" + appType);
			emailCommandLine = cliEmailConfigCommand(serverNode.getObjectName(),
					instanceNode.getObjectName());
		} else {
			vcdbaLog.getInstance().logMsg(6,
					this.getClass().toString(),
					"EmailPage::actionPerformed:If:RME");
			// For appType 3, the parent node's name goes into the server slot of the command, and
			// the grandparent supplies the domain.
			TPDtreeNode groupNode = (TPDtreeNode) ((DefaultMutableTreeNode) this.node
					.getParent()).getUserObject();
			try {
				emailCommandLine = cliEmailConfigCommand(groupNode
						.getObjectName(), instanceNode.getObjectName());
				// A failure anywhere in this block, such as a non-numeric version in
				// cliEmailConfigCommand, is only logged, and the command line may stay "" or lack
				// the domain option.
				TPDtreeNode domainNode = (TPDtreeNode) ((DefaultMutableTreeNode) this.node
						.getParent().getParent()).getUserObject();
				String domainName = "";
				domainName = domainNode.getObjectAttributeValue("Name")
						.toString();
				if (null == domainName || domainName.equals("")
						|| domainName.equals(LOCAL_DOMAIN)) {
					domainName = null;
				}
				// Example: domain "CORP" appends " -domain CORP"; an empty name or LOCAL_DOMAIN
				// appends nothing.
				String domainCmdLineOption = (null != domainName) ? DOMAIN_COMMAND_OPTION
						+ domainName
						: "";
				emailCommandLine = emailCommandLine + domainCmdLineOption;

			} catch (Exception ex) {
				vcdbaLog.getInstance().logMsg(6,
						this.getClass().toString(),
						"EmailPage::actionPerformed:Exception:" + ex);

			}
		}

		vcdbaLog.getInstance().logMsg(6,
				this.getClass().toString(),
				"EmailPage::actionPerformed:CLI cmd:" + emailCommandLine);
		statusBar sb = statusBar.getInstance();
		sb.setWaitLogo();
		// The wait logo is set before the result dialog is built and cleared after, framing the
		// run of emailCommandLine.
		vcdbaResultMain mainDlg = new vcdbaResultMain(vcdbaView.getFrame(),
				vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_MAIN_TITLE", vcdbaRes.rb),
				true, vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_MAIN_TITLE",
						vcdbaRes.rb), "", emailCommandLine, vcdbaRes.getLS(
						"LB.WZ_EMAIL_CONFIG_MAIN_TITLE", vcdbaRes.rb), false,
				1, -1);
		sb.resetLogo();

		mainDlg.getExitCode();
		// Only appType 3 sets tmpFile, so this removes the temp copy that updateXMLEmailSettings
		// wrote for that case.
		File file1 = new File(getTempEmailConfigPath());
		if (null != file1) {
			if (file1.exists()) {
				file1.delete();
			}
		}
	}

	public void updateXMLEmailSettings(String filePath) {
		Document doc = null;
		try {
			int lastIndex = -1;
			vcdbaLog.getInstance().logMsg(0,
					this.getClass().toString(),
					"configFilePath :" + configFilePath);
			File file = null;
			// For appType 3 the settings go to a sibling temp file. For example,
			// C:\cfg\SRV1\email.xml becomes C:\cfg\SRV1\email_tmp.xml. With no dot after position
			// 0, tmpFile keeps its previous value.
			if (appType == 3) {
				lastIndex = configFilePath.lastIndexOf(".");
				if (lastIndex > 0) {
					tmpFile = configFilePath.substring(0, lastIndex);
					tmpFile = tmpFile + "_tmp.xml";
				}
				vcdbaLog.getInstance().logMsg(0,
						this.getClass().toString(), "tmpFile :" + tmpFile);
				file = new File(tmpFile);
			} else {
				file = new File(configFilePath);
			}

			// A file that does not exist yet is written from scratch by writeXML with the full
			// layout, and the method returns without the in-place update below.
			if (null != file && file.exists() == false) {
				if (appType == 3) {
					writeXML(tmpFile);
				} else {
					writeXML(configFilePath);
				}
				vcdbaLog
						.getInstance()
						.logMsg(
								0,
								this.getClass().toString(),
								"EmailPage:updateXMLEmailSettings:Saved new email server settings to:"
										+ configFilePath);
				return;
			}

			// Read before parsing so every value, the newly encrypted password included, comes
			// from the current form.
			Hashtable emailConfigurations = getServerConfigs();
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// no DOCTYPE, so no external entities are resolved
			factory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl",
					true);
			doc = factory.newDocumentBuilder().parse(file);
			doc.getDocumentElement().normalize();
			// Only the first mailserver element is updated; with none, item(0) is null and the
			// outer catch logs the failure, leaving the file as it was.
			Node mailServerNode = doc.getElementsByTagName(
					XML_EMAIL_CONFIG_TAG_MAILSERVER).item(0);
			NodeList serverConfigs = mailServerNode.getChildNodes();
			for (int i = 0; i < serverConfigs.getLength(); i++) {
				Node tmpTagNode = serverConfigs.item(i);
				if (null != tmpTagNode) {
					if (tmpTagNode.getNodeType() == Node.ELEMENT_NODE) {
						try {
							// Seven tags (ssl, port, password, name, sender, receiver, timeout)
							// are rewritten by replacing the existing first Text child. An element
							// with no text child fails on its own, is logged, and the loop moves
							// on, so one bad tag does not stop the rest.
							if (tmpTagNode.getNodeName().trim().equals(
									XML_EMAIL_CONFIG_TAG_SSL)) {
								((Text) tmpTagNode.getFirstChild())
										.setData(emailConfigurations.get("ssl")
												.toString());
							} else if (tmpTagNode.getNodeName().trim().equals(
									XML_EMAIL_CONFIG_TAG_PORT)) {
								((Text) tmpTagNode.getFirstChild())
										.setData(emailConfigurations.get("port")
												.toString());
							} else if (tmpTagNode.getNodeName().trim().equals(
									XML_EMAIL_CONFIG_TAG_PASSWORD)) {
								((Text) tmpTagNode.getFirstChild())
										.setData(emailConfigurations.get(
												"password").toString());
							} else if (tmpTagNode.getNodeName().trim().equals(
									XML_EMAIL_CONFIG_TAG_NAME)) {
								((Text) tmpTagNode.getFirstChild())
										.setData(emailConfigurations.get("name")
												.toString());
							} else if (tmpTagNode.getNodeName().trim().equals(
									XML_EMAIL_CONFIG_TAG_SENDER)) {
								((Text) tmpTagNode.getFirstChild())
										.setData(emailConfigurations.get(
												"sender").toString());
							} else if (tmpTagNode.getNodeName().trim().equals(
									XML_EMAIL_CONFIG_TAG_RECEIVER)) {
								((Text) tmpTagNode.getFirstChild())
										.setData(emailConfigurations.get(
												"receiver").toString());
							} else if (tmpTagNode.getNodeName().trim().equals(
									XML_EMAIL_CONFIG_TAG_TIMEOUT)) {
								((Text) tmpTagNode.getFirstChild())
										.setData(emailConfigurations.get(
												"timeout").toString());
							}
						} catch (Exception e) {
							vcdbaLog
									.getInstance()
									.logMsg(
											5,
											this.getClass().toString(),
											"EmailPage:updateXMLEmailSettings:Exception:"
													+ e);
						}
					}
				}

			}
			Transformer transformer = TransformerFactory.newInstance()
					.newTransformer();
			DOMSource source = new DOMSource(doc);

			if (!file.exists()) {
				// The parent directory is cut at the last backslash, and its last segment is
				// compared with serverName. For example, C:\cfg\SRV1\email.xml gives dir
				// C:\cfg\SRV1 and name SRV1, and the directory is created only when that name
				// matches.
				String dir = filePath.substring(0, filePath
						.lastIndexOf("\\"));
				String extractedServerName = dir.substring(dir
						.lastIndexOf("\\") + 1, dir.length());
				File dirFile = new File(dir);
				if (!dirFile.exists() && extractedServerName.equals(serverName)) {
					vcdbaLog
							.getInstance()
							.logMsg(
									6,
									this.getClass().toString(),
									"EmailPage:updateXMLEmailSettings:Server dir not exists, creating new dir...");
					dirFile.mkdir();
				}
			}
			StreamResult streamResult = new StreamResult(file);

			transformer.transform(source, streamResult);
			if (null != streamResult) {
				if (null != streamResult.getOutputStream()) {
					streamResult.getOutputStream().flush();
					streamResult.getOutputStream().close();
				}
				streamResult = null;
			}

		} catch (Exception e) {
			vcdbaLog.getInstance().logMsg(5,
					this.getClass().toString(),
					"EmailPage:updateXMLEmailSettings:Exception:" + e);
		}
	}

	public void writeXML(String configFilePath) {
		// Keeps instanceName itself unchanged while choosing the name written to the instance
		// attribute.
		String outputInstance = this.instanceName;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();

			// create a root
			Document doc = builder.newDocument();
			Element configRoot = doc.createElement("config");
			// appType 3 writes the instance node's name as the server attribute and no instance
			// attribute; other types write the server plus the instance, with
			// MS_SQL_DEFAULT_INSTANCE_NAME saved as DEFAULT_STR.
			if (appType == 3) {
				configRoot.setAttribute(XML_EMAIL_CONFIG_ATTR_SERVER,
						this.instanceName);
			} else {
				configRoot.setAttribute(XML_EMAIL_CONFIG_ATTR_SERVER,
						serverName);
				if (this.instanceName.equalsIgnoreCase(MS_SQL_DEFAULT_INSTANCE_NAME)) {
					outputInstance = DEFAULT_STR;
				}
				configRoot.setAttribute(XML_EMAIL_CONFIG_ATTR_INSTANCE,
						outputInstance);
			}
			doc.appendChild(configRoot);

			// create tags
			Element mailServer = doc.createElement("mailserver");
			// getServerConfigs re-reads the form and encrypts the password again, so the new file
			// matches what is on screen.
			Hashtable serverConfigs = getServerConfigs();
			mailServer.setAttribute(XML_EMAIL_CONFIG_ATTR_TYPE, (String) serverConfigs.get(XML_EMAIL_CONFIG_ATTR_TYPE));
			configRoot.appendChild(mailServer);
			// Every entry becomes a child element of mailserver named after its key, "type"
			// included; the order follows Hashtable iteration, not the order of the puts.
			Object keys[] = serverConfigs.keySet().toArray();
			for (int i = 0; i < keys.length; i++) {
				Element tempServerConfig = doc.createElement((String) keys[i]);
				tempServerConfig.appendChild(doc
						.createTextNode((String) serverConfigs.get(keys[i])));
				mailServer.appendChild(tempServerConfig);
			}

			// Refreshes severityTable from the checkboxes.
			getTabSeverity();

			// write the content into xml file

			Transformer transformer = TransformerFactory.newInstance()
					.newTransformer();
			DOMSource source = new DOMSource(doc);
			File xmlFile = new File(configFilePath);
			// Same directory rule as updateXMLEmailSettings: a missing parent directory is created
			// only when its last path segment equals serverName, and a path with no backslash
			// throws and is logged.
			if (!xmlFile.exists()) {
				String dir = configFilePath.substring(0, configFilePath
						.lastIndexOf("\\"));
				String extractedServerName = dir.substring(dir
						.lastIndexOf("\\") + 1, dir.length());
				File dirFile = new File(dir);
				if (!dirFile.exists() && extractedServerName.equals(serverName)) {
					vcdbaLog
							.getInstance()
							.logMsg(
									6,
									this.getClass().toString(),
									"EmailPage:writeXML:Server dir not exists, creating new dir...");
					dirFile.mkdir();
				}
			}
			// Creates the empty file first; if the directory still does not exist this throws
			// IOException, which the catch below logs, and nothing is written.
			xmlFile.createNewFile();
			StreamResult streamResult = new StreamResult(xmlFile);

			transformer.transform(source, streamResult);
			if (null != streamResult) {
				if (null != streamResult.getOutputStream()) {
					streamResult.getOutputStream().flush();
					streamResult.getOutputStream().close();
				}
				streamResult = null;
			}

		} catch (Exception e) {
			vcdbaLog.getInstance().logMsg(5,
					this.getClass().toString(),
					"EmailPage:writeXML:Exception:" + e);
		}
	}

	public Hashtable getServerConfigs() {
		// Each call overwrites the same eight keys in the shared configs table, the ones
		// updateXMLEmailSettings and writeXML read by name.
		configs.put("type", getEmailType());
		configs.put("name", getMailServer());
		configs.put("port", getPort());
		configs.put("sender", getSender());
		configs.put("receiver", getReceiver());
		configs.put("timeout", getTimeout());
		// getPasswd may return null, and Hashtable rejects null values with NullPointerException,
		// which ends this call.
		configs.put("password", getPasswd());
		configs.put("ssl", getSSL());
		return configs;
	}

	public HashSet getTextVal(Node severitiesNode, HashSet severitySet) {
		// A node with no children adds nothing, and the passed set comes back unchanged.
		if (!severitiesNode.hasChildNodes()) {
			return severitySet;
		}

		NodeList childNodes = severitiesNode.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node tmpNode = (Node) childNodes.item(i);
			// check if the node has simple text value i.e is TEXT_NODE type
			if (tmpNode.getNodeType() == Node.TEXT_NODE) {
				// Text is trimmed before it is added, so "\n  error  " is stored as "error"; a set
				// ignores duplicates, so a repeated severity counts once.
				severitySet.add(tmpNode.getNodeValue().trim());
			} else {
				// if not recurse over it till its child node is not of type
				// TEXT_NODE
				if (tmpNode.hasChildNodes()) {
					// Any non-text child, whether element, comment or other, is searched
					// depth-first, so severities nested at any depth are collected into the same
					// set.
					severitySet = getTextVal(tmpNode, severitySet);
				}
			}
		}
		return severitySet;
	}

	public String cliEmailConfigCommand(String serverName, String instanceName) {
		String emailCommandLine = "";
		// appType 3 builds its command from the fixed prefix "hprmcli exch " and the node's hidden
		// "exch version" attribute, not from getHPRMCLIexec.
		if (appType == 3) {
			TPDtreeNode instanceNode = (TPDtreeNode) this.node.getUserObject();
			String emailCommand = "hprmcli exch ";
			String exchVersion = (String) instanceNode.getHidObjAttValue("exch version");
			// A version of 14 or more targets a mailbox database: prefix, " mail ", " -mdb ", then
			// "DB1" in quotes. Lower versions pass server and storage group, as in -s "SRV1" -g
			// "SG1". A non-numeric version throws NumberFormatException to the caller.
			if (null != exchVersion && Integer.parseInt(exchVersion) >= 14) {
				emailCommandLine += emailCommand
						+ CLI_MAIL_OPTION
						+ CLI_MAILBOX_DB_OPTION
						+ "\"" + instanceName
						+ "\"";
			} else {
				emailCommandLine += emailCommand
						+ CLI_MAIL_OPTION
						+ CLI_SERVER_OPTION
						+ "\"" + serverName
						+ "\""
						+ CLI_STORAGEGROUP_OPTION
						+ "\"" + instanceName
						+ "\"";
			}
		} else {
			// Named instances add the instance option, e.g. prefix + " mail " + " -s " +
			// "\"SRV1\"" + " -i " + "\"INST1\""; "Default" and MS_SQL_DEFAULT_INSTANCE_NAME name
			// only the server.
			if ((!instanceName.equalsIgnoreCase("Default")) && (!instanceName.equalsIgnoreCase(MS_SQL_DEFAULT_INSTANCE_NAME))) {
				emailCommandLine = new StringBuilder().append(getHPRMCLIexec()).append(CLI_MAIL_OPTION).
						append(CLI_SERVER_OPTION).append("\"").append(serverName).append("\"").append(CLI_INSTANCE_OPTION).
						append("\"").append(instanceName).append("\"").toString();
			} else {
				emailCommandLine = new StringBuilder().append(getHPRMCLIexec()).append(CLI_MAIL_OPTION).
						append(CLI_SERVER_OPTION).append("\"").append(serverName).append("\"").toString();
			}
		}
		return emailCommandLine;
	}

	public static final String getCLIexec() {
		String myOut = "";
		// Any value of the run.Debug system property, even an empty one, adds the debug flag after
		// the executable name.
		if (System.getProperty("run.Debug") == null) {
			myOut = new StringBuilder().append(CLI_EXE_NAME).toString();
		} else {
			myOut = new StringBuilder().append(CLI_EXE_NAME).append(CLI_DEBUG_FLAG).toString();
		}
		return myOut;
	}

	/**
	 * Still "" unless updateXMLEmailSettings ran with appType 3 and configFilePath had a dot after
	 * its first character.
	 */
	public String getTempEmailConfigPath() {
		return tmpFile;
	}
	
	/*
	 * Command line executable, with the debug flag when run.Debug is set
	 */
	public static final String getHPRMCLIexec() {
		String myOut = "";
		// Follows the same run.Debug rule as getCLIexec, but with the executable prefix that
		// cliEmailConfigCommand uses for appTypes other than 3.
		if (System.getProperty("run.Debug") == null) {
			myOut = new StringBuilder().append(HP_RM_CLI_EXE_NAME).toString();
		} else {
			myOut = new StringBuilder().append(HP_RM_CLI_EXE_NAME).append(CLI_DEBUG_FLAG).toString();
		}
		return myOut;
	}
}
