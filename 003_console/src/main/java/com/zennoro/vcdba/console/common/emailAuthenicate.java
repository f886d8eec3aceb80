/*
 * Sends a single plain-text e-mail over SMTP on its own thread. The settings come either from an
 * XML file read by readConfig, through the three-argument constructor that main also uses, or
 * directly from the ten-argument constructor, which also takes a tree node. run builds a mail
 * Session from those fields through getSession and the inner Authenticator, then sends the
 * message. When a node was given, run also records progress and the result in the shared command
 * log. All fields must be set before start(), because run reads them without any checks.
 */
package com.zennoro.vcdba.console.common;

import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.util.cryptUtil;
import com.zennoro.vcdba.console.util.tpdUtility;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class emailAuthenicate extends Thread {
	
	private String type;
	private String host;
	private String port;
	private String sender;
	private String receiver;
	private String timeout;
	private String pass;
	private String body;
	private boolean SSL;
	private String subject;
	 /**
	  * This is the pattern used by getCurrentDateTime: a 24-hour clock in the JVM's default time
	  * zone.
	  */
	 public static final String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss";
	 private DefaultMutableTreeNode node;
	
	 /**
	  * Expects three arguments: the config file path, a name that goes into the subject, and the
	  * path of a file whose text becomes the body. Fewer arguments throw
	  * ArrayIndexOutOfBoundsException before any thread starts.
	  */
	 public static void main(String[] args) {
		 emailAuthenicate s = new emailAuthenicate(args[0], "Email notification for " + args[1]+ " at "+ getCurrentDateTime(), args[2]);
		 s.start();
	   }
	 
	 /**
	  * Here body is a file path, and the file's contents become the message text. readConfig
	  * catches its own errors, so only a failure while reading the body file reaches this catch;
	  * in that case body stays null.
	  */
	 public emailAuthenicate(String emailConfig, String subject, String body) {
		 this.subject = subject;
		 try { 
		 readConfig(emailConfig);
		 this.body = new tpdUtility().readFileAsString(body);
		 } catch (Exception ex) {
	            Logger.getLogger(emailAuthenicate.class.getName()).log(Level.SEVERE, null, ex);
	        }
	 }

		/**
		 * Here body is the message text itself and pass is used as given, with no decryption. A
		 * non-null node turns on command-log reporting in run.
		 */
		public emailAuthenicate(String host, String port, String sender,
			String receiver, String timeout,String Pass, String body, boolean SSL, String subject, DefaultMutableTreeNode node) {
		    this.host = host;
		    this.port = port;
		    this.sender = sender;
		    this.receiver = receiver;
		    this.timeout = timeout;
		    this.pass = Pass;
		    this.body = body;
		    this.SSL = SSL;
		    this.subject = subject;
		    this.node = node;
	 }
	 public static String getCurrentDateTime() {
	        Calendar cal = Calendar.getInstance();
	        SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT_NOW);
	        return df.format(cal.getTime());
	    }

	 /**
	  * Fills the fields and also returns them in a Hashtable keyed type, name, port, sender,
	  * receiver, timeout, password (decrypted) and ssl (a Boolean). Returns null for a null or
	  * blank name. Every exception is caught and logged, so a failure partway through returns the
	  * keys read so far. If there are several mailserver elements, each one overwrites the fields,
	  * so the last one wins.
	  */
	 public Hashtable readConfig(String fileName) {
		 Hashtable table = null;
		 try {
		 if (fileName == null || fileName.trim().isEmpty()) {
			 return null;
	      }
      File file = new File(fileName);
	     if (file == null) {
	         return null;
	     }
	     // The table is created before parsing, so a parse error returns an empty table rather
	     // than null.
	     table = new Hashtable();
	     DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	     // do not resolve external entities from the configuration file
	     dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	     dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	     dbf.setExpandEntityReferences(false);
	     DocumentBuilder db;
	     db = dbf.newDocumentBuilder();
	     Document dom = db.parse(file);
	     dom.getDocumentElement().normalize();
	     NodeList serverlist = dom.getElementsByTagName("mailserver");
	     // Each mailserver element must contain all eight child tags, each with a text child. The
	     // tags are read in this order, and a missing one ends the loop through the outer catch,
	     // leaving the later keys unset.
	     for (int k=0; k<serverlist.getLength(); k++) {
	            Node nd = serverlist.item(k);
	            if (nd.getNodeType() == Node.ELEMENT_NODE) {
	                   Element element = (Element) nd;
	                   NodeList nlist = element.getElementsByTagName("type");
	                   type = nlist.item(0).getChildNodes().item(0).getNodeValue();
	                   table.put("type", type);
	                   nlist = element.getElementsByTagName("name");
	                   host = nlist.item(0).getChildNodes().item(0).getNodeValue();
	                   table.put("name", host);
	                   nlist = element.getElementsByTagName("port");
	                   port = nlist.item(0).getChildNodes().item(0).getNodeValue();
	                   table.put("port", port);
	                   nlist = element.getElementsByTagName("sender");
	                   sender = nlist.item(0).getChildNodes().item(0).getNodeValue();
	                   table.put("sender", sender);
	                   nlist = element.getElementsByTagName("receiver");
	                   receiver = nlist.item(0).getChildNodes().item(0).getNodeValue();
	                   table.put("receiver", receiver);
	                   nlist = element.getElementsByTagName("timeout");
	                   timeout = nlist.item(0).getChildNodes().item(0).getNodeValue();
	                   table.put("timeout", timeout);
	                   nlist = element.getElementsByTagName("password");
	                   pass = nlist.item(0).getChildNodes().item(0).getNodeValue();
	                   // If decryption fails, szPass stays null. Hashtable does not accept null
	                   // values, so the put below then throws, and the outer catch ends the read
	                   // with ssl left unset.
	                   String szPass = null;
			           try {
			               szPass = cryptUtil.decrypt(pass);
			           } catch (GeneralSecurityException e) {
				           vcdbaLog.getInstance().logMsg(5,
					       this.getClass().toString(),
					       "EmailPage:" + "setPasswdField:" + "Exception while setting the password:" + e);
			           } catch (IOException ioe) {
				           vcdbaLog.getInstance().logMsg(5,
					        this.getClass().toString(),
					        "EmailPage:" + "setPasswdField:" + "Exception while setting the password:" + ioe);
			         }
			         pass = szPass;
			         table.put("password", szPass); 
	                 nlist = element.getElementsByTagName("ssl");
	                 String s1 = nlist.item(0).getChildNodes().item(0).getNodeValue();
	                 // Only a case-insensitive "true" turns SSL on; any other text, such as "yes",
	                 // turns it off.
	                 if (s1.equalsIgnoreCase("true")) {
	                     SSL =true;
	                 } else {
	                	 SSL=false;
	                 }
	                 // This entry is stored as a Boolean, while all other entries are strings.
	                 table.put("ssl", SSL);
	             }
			}
	     } catch (Exception ex) {
	    	vcdbaLog.getInstance().logEx(0, getClass().toString(), null, ex);
	    }
		return table;
	 }

		/**
		 * A command-log entry is created only when node is non-null; otherwise cmdId stays -1 and
		 * every command-log call is skipped. Only MessagingException is caught here, so an
		 * exception raised in getSession, such as a non-numeric timeout, ends run before the final
		 * log line and leaves the entry marked in progress.
		 */
		@Override
		public void run() {
			vcdbaLog.getInstance().logMsg(6, this.getClass().toString(), "run ", "start");
			tpdCommandLog cmdLog = tpdCommandLog.getInstance();
			int cmdId = -1;
			if (node != null) {
				cmdId = cmdLog.putLog(node,
						vcdbaRes.getLS("MSG.WZ_EMAIL_SERVER_TEST", vcdbaRes.rb),
						vcdbaRes.getLS("MSG.WZ_EMAIL_SERVER_TEST_DES", vcdbaRes.rb));	
			}
			if (cmdId != -1)
				cmdLog.inprogress(cmdId);	
			try {
				Message msg = new MimeMessage(getSession());
	            msg.addRecipient(Message.RecipientType.TO, new InternetAddress(receiver));
	            msg.addFrom(new InternetAddress[] { new InternetAddress(sender) });
	            msg.setSubject(subject);
	            msg.setContent(body, "text/plain");
	            vcdbaLog.getInstance().logMsg(6, this.getClass().toString(), "email message is ready to sent", subject);
	            Transport.send(msg);
	            vcdbaLog.getInstance().logMsg(6, this.getClass().toString(), "email message was sent", subject);
	            if (cmdId != -1) {
					cmdLog.putResultMessages(cmdId, vcdbaRes.getLS("MSG.WZ_EMAIL_TEST_SUCCESS", vcdbaRes.rb));
	            	cmdLog.success(cmdId);
	            }
			} catch (MessagingException e) {
				vcdbaLog.getInstance().logEx(0, getClass().toString(),  "Email Server has returned exception:", e);
				if (cmdId != -1) {
	        	    // The result message is taken from the underlying cause when there is one, and
	        	    // from the exception itself otherwise.
	        	    Throwable ex = e.getCause();
				    if (ex != null)
				        cmdLog.putResultMessages(cmdId, ex.getMessage());
				    else 	
				        cmdLog.putResultMessages(cmdId, e.getMessage());
					cmdLog.failure(cmdId);
				}	
			}
			vcdbaLog.getInstance().logMsg(6, this.getClass().toString(), "run ", "end");
		}

		/**
		 * timeout is read as seconds and turned into milliseconds, so "30" becomes "30000". That
		 * value is used for both the read timeout and the connect timeout. A non-numeric timeout
		 * throws NumberFormatException here.
		 */
		private Session getSession() {
			vcdbaLog.getInstance().logMsg(6, this.getClass().toString(), "getSession ", "start");  
			Authenticator authenticator = new Authenticator();
	        Properties properties = new Properties();
	        properties.setProperty("mail.smtp.submitter", authenticator.getPasswordAuthentication().getUserName());
	        properties.setProperty("mail.smtp.auth", "true");
	        properties.setProperty("mail.smtp.host", host);
	        properties.setProperty("mail.smtp.port", port);
	        String timeoutMillis = Integer.toString(Integer.parseInt(timeout)*1000);
	        vcdbaLog.getInstance().logMsg(6, this.getClass().toString(), "timeoutMsecs: "+timeoutMillis);  
	        properties.setProperty("mail.smtp.timeout", timeoutMillis);
	        properties.setProperty("mail.smtp.connectiontimeout", timeoutMillis);
	        // With SSL on, sockets come from SSLSocketFactory on the same port, so TLS starts as
	        // soon as the connection opens, not through a later upgrade.
	        if (SSL) {
	            properties.setProperty("mail.smtp.socketFactory.port", port);
	            properties.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
	            // javax.mail 1.4.7 otherwise offers only TLSv1, which current Java runtimes refuse.
	            properties.setProperty("mail.smtp.ssl.protocols", "TLSv1.3 TLSv1.2");
	        }
	        vcdbaLog.getInstance().logMsg(6, this.getClass().toString(), "getSession ", "END");
	        // Session.getInstance builds a new session on each call, not the shared default
	        // session.
	        return Session.getInstance(properties, authenticator);
	    }

		private class Authenticator
	    extends javax.mail.Authenticator {
	       private PasswordAuthentication authentication;

	       public Authenticator() {
	           if (sender != null) {
		           String username = (sender.indexOf("@") > -1) ? sender.substring(0, sender.indexOf("@")): sender;
		           authentication = new PasswordAuthentication(username, pass);
		      }
	    }

	    /**
	     * Returns null when sender was null, because no authentication object was created.
	     */
	    protected PasswordAuthentication getPasswordAuthentication() {
	        return authentication;
	      }
	    }

}
