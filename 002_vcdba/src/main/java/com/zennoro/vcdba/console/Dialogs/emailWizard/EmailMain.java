/*
 * Opens a single-page wizard for email notification settings, building an EmailPage from the tree
 * node and the XML file path and showing it as soon as the constructor runs. Once the wizard
 * closes, callers pull the entered values back out. getServerConfigs copies the page's server
 * fields into a Hashtable keyed by the XML tag and attribute names, and getOperationConfigs hands
 * over the page's severity table.
 */
package com.zennoro.vcdba.console.Dialogs.emailWizard;

import com.zennoro.vcdba.console.wizard.vcdbaWizard;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;

public class EmailMain extends vcdbaWizard {

    private static final String XML_EMAIL_CONFIG_ATTR_TYPE = "type";

    private static final String XML_EMAIL_CONFIG_TAG_SSL = "ssl";

    private static final String XML_EMAIL_CONFIG_TAG_PORT = "port";

    private static final String XML_EMAIL_CONFIG_TAG_PASSWORD = "password";

    private static final String XML_EMAIL_CONFIG_TAG_NAME = "name";

    private static final String XML_EMAIL_CONFIG_TAG_SENDER = "sender";

    private static final String XML_EMAIL_CONFIG_TAG_RECEIVER = "receiver";

    private EmailPage page = null;

    /**
     * A single map reused by getServerConfigs; each call overwrites the same keys and returns this
     * same instance.
     */
    private Hashtable configs = null;

    private String xmlFilePath = null;

    public EmailMain(Frame p, DefaultMutableTreeNode node, String title,
            String xmlFile) {
        super(p, true, title);
        xmlFilePath = xmlFile;
        final Dimension screenSize = Toolkit.getDefaultToolkit()
                .getScreenSize();
        configs = new Hashtable();
        // Width is half the screen, for example 960 on a 1920-pixel-wide screen, and height is
        // fixed at 550.
        setWzSize(screenSize.width / 2, 550);
        setResizable(true);
        page = new EmailPage(node, xmlFilePath);
        addPage(page);
        // Closing the window from its title bar is handled as a cancel of the wizard.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                gotoCancel();
            }
        });
        // Called last so the page and the close listener are in place before the wizard appears.
        showWizard();
    }

    /**
     * Hashtable rejects null values, so each page getter must return a non-null value or put
     * throws NullPointerException.
     */
    public Hashtable getServerConfigs() {
        configs.put(XML_EMAIL_CONFIG_ATTR_TYPE, page.getEmailType());
        configs.put(XML_EMAIL_CONFIG_TAG_NAME, page.getMailServer());
        configs.put(XML_EMAIL_CONFIG_TAG_PORT, page.getPort());
        configs.put(XML_EMAIL_CONFIG_TAG_SENDER, page.getSender());
        configs.put(XML_EMAIL_CONFIG_TAG_RECEIVER, page.getReceiver());
        configs.put(XML_EMAIL_CONFIG_TAG_PASSWORD, page.getPasswd());
        configs.put(XML_EMAIL_CONFIG_TAG_SSL, page.getSSL());
        return configs;
    }

    public Hashtable getOperationConfigs() {
        return page.getTabSeverity();
    }

    public EmailPage getPage() {
        return page;
    }
}
