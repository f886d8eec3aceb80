/*
 * Writes an instance node's e-mail settings. The constructor points the inherited action at the
 * instance's mail file, and tpdActionPerformed runs the console's e-mail wizard on that file.
 * writeXML then builds a DOM document from the wizard's server and operation tables, and the
 * document is written back over the same path. Finally the node is selected again so the delete
 * item follows the new file. writeXML reads wzpage, so it is only meaningful after the wizard has
 * been shown.
 */
package com.zennoro.vcdba.sql.menu;

import com.zennoro.vcdba.console.Dialogs.emailWizard.EmailMain;
import com.zennoro.vcdba.console.menu.vcdbaEmailConfig;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaConsole;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;
import com.zennoro.vcdba.console.wizard.wzActionPanel;
import com.zennoro.vcdba.sql.util.SQLUtils;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Menu action of an instance node: the console's e-mail wizard, whose settings are written to the
 * instance's e-mail configuration file.
 */
public class vcdbaVirtualCopyEmailConfig extends vcdbaEmailConfig {

	/**
	 * The instance node's own name, written unchanged into the instance attribute, while the file
	 * name maps the default instance.
	 */
	private String instanceName;

	public vcdbaVirtualCopyEmailConfig(DefaultMutableTreeNode node) {
		super(node);
		// serverName is inherited; the server node is the grandparent, above the Instances folder.
		serverName = ((TPDtreeNode) ((DefaultMutableTreeNode) node.getParent().getParent()).getUserObject()).getObjectName();
		instanceName = ((TPDtreeNode) node.getUserObject()).getObjectName();
		// the default instance's file is named with "(local)"
		setXMLFilePath(SQLUtils.getEmailConfigName(serverName,
				instanceName.equalsIgnoreCase(SQLUtils.DEFAULT_STR) ? SQLUtils.MS_SQL_DEFAULT_INSTANCE_NAME : instanceName));
	}

	public void tpdActionPerformed(ActionEvent evt) {
		wzpage = new EmailMain(vcdbaView.getFrame(), node,
				vcdbaRes.getLS("LB.WZ_EMAIL_CONFIG_MAIN_TITLE", vcdbaRes.rb), xmlFilePath, vcdbaResultMain.RMS);
		// Cancel leaves the file as it was; every other button leads to the file being written.
		if (wzpage.whichButtonIsPressed() == wzActionPanel.CANCEL_BUTTON) {
			return;
		}
		// The same path the wizard was given is overwritten with the document built from its
		// answers.
		writeFile(xmlFilePath, writeXML(xmlFilePath));
		postAction();
	}

	/** The wizard's settings as a <config server instance> document. */
	public Document writeXML(String filePath) {
		try {
			// Any exception while building, such as a table value that is not a String, makes the
			// method return null instead of throwing.
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement(SQLUtils.XML_EMAIL_CONFIG_TAG_CONFIG);
			root.setAttribute(SQLUtils.XML_EMAIL_CONFIG_ATTR_SERVER, serverName);
			root.setAttribute(SQLUtils.XML_EMAIL_CONFIG_ATTR_INSTANCE, instanceName);
			doc.appendChild(root);
			Element mailServer = doc.createElement(SQLUtils.XML_EMAIL_CONFIG_TAG_MAILSERVER);
			Hashtable serverConfigs = wzpage.getServerConfigs();
			// The type entry is taken out of the table here, so it appears once as the mail server
			// attribute and not again as a child element in the loop below.
			mailServer.setAttribute(SQLUtils.XML_EMAIL_CONFIG_ATTR_TYPE, (String) serverConfigs.remove(SQLUtils.XML_EMAIL_CONFIG_ATTR_TYPE));
			root.appendChild(mailServer);
			// Each remaining entry becomes a child element named by its key with its value as
			// text; their order follows the Hashtable's iteration, not the wizard's input order.
			for (Object key : serverConfigs.keySet()) {
				Element setting = doc.createElement((String) key);
				setting.appendChild(doc.createTextNode((String) serverConfigs.get(key)));
				mailServer.appendChild(setting);
			}
			Hashtable operationConfigs = wzpage.getOperationConfigs();
			// With no operations selected, the operations element is left out of the document
			// entirely.
			if (!operationConfigs.isEmpty()) {
				Element operations = doc.createElement(SQLUtils.XML_EMAIL_CONFIG_TAG_OPERATIONS);
				root.appendChild(operations);
				for (Object key : operationConfigs.keySet()) {
					Element operation = doc.createElement(SQLUtils.XML_EMAIL_CONFIG_TAG_OPERATION);
					operation.setAttribute(SQLUtils.XML_EMAIL_CONFIG_ATTR_NAME, (String) key);
					operations.appendChild(operation);
					Element severities = doc.createElement(SQLUtils.XML_EMAIL_CONFIG_TAG_SEVERITIES);
					operation.appendChild(severities);
					// Each operation's value is a HashSet of severity strings, written as one
					// severity element per entry in the set's iteration order.
					for (Iterator it = ((HashSet) operationConfigs.get(key)).iterator(); it.hasNext();) {
						Element severity = doc.createElement(SQLUtils.XML_EMAIL_CONFIG_TAG_SEVERITY);
						severity.appendChild(doc.createTextNode((String) it.next()));
						severities.appendChild(severity);
					}
				}
			}
			return doc;
		} catch (Exception e) {
			return null;
		}
	}

	/** Selects the node again, so that the delete item's state follows the file. */
	public void postAction() {
		vcdbaView view = vcdbaConsole.getVcdbaConsole().getVcdbaView();
		TreePath tp = view.getTpdTree().getTree().getSelectionPath();
		if (tp != null) {
			view.getTpdTree().getTree().removeSelectionPath(tp);
			view.getTpdTree().getTree().setSelectionPath(tp);
		}
	}
}
