/*
 * Hosts an email-settings wizard holding one EmailPage, plus constants that name the XML tags and
 * attribute of the email configuration. The five-argument constructor sizes the wizard to half the
 * screen width, adds the page, routes window closing to gotoCancel and shows the wizard. The
 * four-argument constructor only sets the size and leaves page null, so getServerConfigs,
 * getOperationConfigs and getPage need the other constructor. getServerConfigs copies the page's
 * current values into the shared configs table under these keys.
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

public class EmailMain extends vcdbaWizard{

	public static final String XML_EMAIL_CONFIG_ATTR_TYPE = "type";
	public static final String XML_EMAIL_CONFIG_TAG_SSL = "ssl";
	public static final String XML_EMAIL_CONFIG_TAG_PORT = "port";
	public static final String XML_EMAIL_CONFIG_TAG_PASSWORD = "password";
	public static final String XML_EMAIL_CONFIG_TAG_NAME = "name";
	public static final String XML_EMAIL_CONFIG_TAG_SENDER = "sender";
	public static final String XML_EMAIL_CONFIG_TAG_RECEIVER = "receiver";
	public static final String XML_EMAIL_CONFIG_TAG_TIMEOUT = "timeout";
	
	public EmailPage page = null;
	
	public Hashtable configs = null;
	public String xmlFilePath = null;
	
	public EmailMain(Frame owner, 
			         DefaultMutableTreeNode selectedNode,
			         String title,
			         String xmlFilePath) {
		
		super(owner, true, title);
		this.xmlFilePath = xmlFilePath;
		
		this.configs = new Hashtable();
		
		this.setWzSize(500, 550);
	}
	
	
	public EmailMain(Frame owner, 
			         DefaultMutableTreeNode selectedNode,
			         String title,
			         String xmlFilePath, int id) {
		
		super(owner, true, title);
		this.xmlFilePath = xmlFilePath;
		
		Dimension screenSize   = Toolkit.getDefaultToolkit().getScreenSize();
		
		this.configs = new Hashtable();
		// Width follows the screen, e.g. 960 on a 1920-pixel-wide display, while height stays
		// fixed at 570.
		this.setWzSize(screenSize.width / 2, 570);
		
		this.page = new EmailPage(selectedNode, this.xmlFilePath, id);
		
		this.addPage(this.page);
		
		this.addWindowListener( new WindowAdapter() {
			public void windowClosing(WindowEvent e) {				
				gotoCancel();				
			}
		});
		
		this.showWizard();
	}
	

	public Hashtable getServerConfigs() {
		
		// Each call overwrites the previous entries in the same table. Hashtable rejects null
		// values, so a null from any page getter throws NullPointerException.
		this.configs.put(XML_EMAIL_CONFIG_ATTR_TYPE, page.getEmailType());
		this.configs.put(XML_EMAIL_CONFIG_TAG_NAME, page.getMailServer());
		this.configs.put(XML_EMAIL_CONFIG_TAG_PORT, page.getPort());
		this.configs.put(XML_EMAIL_CONFIG_TAG_SENDER, page.getSender());
		this.configs.put(XML_EMAIL_CONFIG_TAG_RECEIVER, page.getReceiver());
		this.configs.put(XML_EMAIL_CONFIG_TAG_PASSWORD,page.getPasswd());
		this.configs.put(XML_EMAIL_CONFIG_TAG_SSL, page.getSSL());
		this.configs.put(XML_EMAIL_CONFIG_TAG_TIMEOUT, page.getTimeout());
		
		return this.configs;
		
	}
	
	/**
	 * Returns the page's severity table directly; it is not copied into configs.
	 */
	public Hashtable getOperationConfigs() {
		
		return page.getTabSeverity();
		
	}
	
	public EmailPage getPage()
	{
		return page;
	}
}
