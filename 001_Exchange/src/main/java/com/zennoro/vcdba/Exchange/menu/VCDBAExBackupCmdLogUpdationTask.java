package com.zennoro.vcdba.Exchange.menu;

import com.zennoro.vcdba.Exchange.util.exSetting;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.vcdbaExBaseNode;
import com.zennoro.vcdba.Exchange.vcdba_Native;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaLog;

import java.awt.EventQueue;
import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>
 * Task which is used to check the backup status at fired at regular intervals and updates the details in command log if the backup is completed.
 *</p>
*
* @see 	TimerTask 
* @see      Timer
*
 */
public class VCDBAExBackupCmdLogUpdationTask extends TimerTask{
	
	/**
	 * The vcTimeStamp for time at the start of which the backup operation has been started
	 */
	private String vcTimeStamp;
	
	/**
	 * The domain in which the backup is being taken. Used to locate the xml file.
	 */
	private String currentDomain;
	
	/**
	 * The selected server for which the backup has been taken 
	 */
	private String server;
	 
	/**
	 * The selected MailBox for which the backup is taken
	 */
	private String mailBox;
	
	/**
	 * The row in the command log table which corresponds to the current backup operation
	 */
	private int cmdLogRow;
	
	/**
	 * Timer which fires this task.
	 */
	private Timer timer;
	
	/**
	 * Determines whether the backup corresponding to vcTimeStamp has completed.
	 */
	boolean isBackupTimeStampFound;
	
	/**
	 * Flag indicating success of backup
	 */
	private final int success = 1;
	
	/**
	 * Flag indicating failure of backup
	 */
	private final int failure = 0;
	
	DefaultMutableTreeNode node;
	
	vcdba_Native nativeInterface;
	
	String remoteRMBackupServer;
	
	
	/**
	 * node is the tree node refreshed once the backup is found, and remoteRMBackupServer goes to
	 * the native in-progress check on every tick.
	 */
	public VCDBAExBackupCmdLogUpdationTask(String currentDomain,
			String server, String mailBox, int cmdLogRow, String vcTimeStamp,
			Timer timer,final DefaultMutableTreeNode node, String remoteRMBackupServer) {
		super();
		this.currentDomain = currentDomain;
		this.server = server;
		this.mailBox = mailBox;
		this.cmdLogRow = cmdLogRow;
		this.vcTimeStamp = vcTimeStamp;
		this.timer = timer;
		this.node = node;
		this.remoteRMBackupServer = remoteRMBackupServer;
		nativeInterface = new vcdba_Native();
	}
	
	/**
	 * Checks the backup status and updates the Command log accordingly. Cancels the timer once the
	 * backup has completed or is no longer running.
	 */
	public void run() {
		
		// The check and its command log and tree updates run on the event dispatch thread, not on
		// the timer thread.
		EventQueue.invokeLater(new Runnable() {
			
			public void run() {
				
				// This is asked before the file is parsed, so a backup that finishes in between
				// shows up as found rather than as a failure with an empty server list.
				String[] runningBackupServers = nativeInterface.
				BackupInProgress2010(mailBox,vcTimeStamp,remoteRMBackupServer);
			 	
				parseBackupXML();
				// Success wins over the running-server result, the flag is never cleared once set,
				// and the timer stops.
				if(isBackupTimeStampFound){
					updateCmdLog(success);
					// Cancel the timer when backup is found
					timer.cancel();
					// Rebuild errors, including a non-numeric "exch version", are only logged, and
					// the log row stays marked successful.
					try {
						rebuildBKNode();
					} catch (Exception e) {
						vcdbaLog.getInstance().logEx(5, this.getClass().getName() ,"Error while rebuilding backup node.",e);
					}
					
				} else if (runningBackupServers != null) {
					// A null result decides nothing and polling goes on, while an empty array
					// means no server still runs the backup, so the row fails and polling stops.
					if (runningBackupServers.length == 0) {
						vcdbaLog.getInstance().logMsg(6, getClass().getName(), "The back up is not " +
								"running in the remote server for VC : "+vcTimeStamp);
						updateCmdLog(failure);
						timer.cancel();
					}
				}
			}			
		});		
	}
	
	/**
	 * Updates command log table as per the flag passed.If flag is 1 then command log is updated
	 * with Success else if flag is 0 then it is updated with Failure.
	 * @param flag is used to indicate whether to update with success or failure
	 */
	private void updateCmdLog(int flag) {
		tpdCommandLog cmdLog = tpdCommandLog.getInstance();
		// Any value other than success or failure leaves the row untouched.
		if(flag==success){
			cmdLog.success(cmdLogRow);			
		} else if(flag==failure) {
			cmdLog.failure(cmdLogRow);
		}
	}
	
	/**
	 * This method parses the backup repository xml file which corresponds to the selected MailBox  
	 */
	private void parseBackupXML()
	{
		File xmlFile = null;
		try {
			SAXParserFactory saxFactory = SAXParserFactory.newInstance();
			// Do not resolve external entities or DTDs
			saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser parserSAX = saxFactory.newSAXParser();
			xmlFile = new File(exTreeUtility.getMBBackupXMLFilename(mailBox, currentDomain));
			SAXEventHandler handler = new SAXEventHandler();
			parserSAX.parse(xmlFile, handler);
		} catch (Exception e) {
			// The found-exception only ends the parse early and is expected, while a missing or
			// malformed file is logged and tried again on the next tick.
			if(!(e instanceof BackupTimeStampFoundException)) {
				vcdbaLog.getInstance().logEx(5, getClass().getName(), "Error while parsing backup repository file :: "+xmlFile, e);
			}
		}
		
	}
	
	/**
	 * Thrown from the handler to stop the SAX parse as soon as the matching backup timestamp is
	 * read.
	 */
	class BackupTimeStampFoundException extends SAXException
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Creates the exception with the given message
		 * @param message the detail message
		 */
		BackupTimeStampFoundException(String message) {
			super(message);
		}
	}
	
	/**
	 * <p>
	 * Called when the backup corresponding to the given vcTime stamp is completed.Rebuilds the 
	 * node in the tree in order to refresh Backup.
	 * </p>
	 * 
	 */
		
	private void rebuildBKNode() {
		
		// Only leaf-node user objects are rebuilt, and any other node is left as it is.
		if(node.getUserObject() instanceof TPDtreeLeafNode){
			String category = ((TPDtreeLeafNode)node.getUserObject()).getSignature();
			TPDtreeNode objGroupNode = (TPDtreeNode)node.getUserObject();
			TPDtreeLeafNode ExNode = null;
			Object [][] serverList = exSetting.getInstance().getServerList();
			int nodeCount = serverList.length;
			
			int childCount = node.getChildCount();
			Vector<DefaultMutableTreeNode> childrenList = 
				new Vector<DefaultMutableTreeNode>(childCount);
			// Storage-group nodes sit two levels below the server node, and the tree root is the
			// server's parent.
			if ((category.equals("backup storage group node"))) {
				for (int i = 0; i < childCount; i++) {
					childrenList.add((DefaultMutableTreeNode) node.getChildAt(i));
				}
				// remove all children for the group node.
				if (childCount > 0) {
					objGroupNode.removes(childrenList);
				}
				
				String domainName = exTreeUtility.getParentDomainName(node);
				// An empty name or the local domain is passed on as null.
				if(null == domainName || domainName.equals("") || domainName.equals(exTreeUtility.LOCAL_DOMAIN))
					domainName = null;
				
				DefaultMutableTreeNode objectGroupNode = (DefaultMutableTreeNode)node.getParent().getParent();
				TPDtreeNode Servernode = (TPDtreeNode)objectGroupNode.getUserObject();
				TPDtreeNode rootnode = (TPDtreeNode)((DefaultMutableTreeNode)objectGroupNode.getParent()).getUserObject();
				vcdbaExBaseNode exbasenode = new vcdbaExBaseNode(true);
				
				int foundNode = -1;
				String exVersion = (String)objGroupNode.getHidObjAttValue("exch version");
				// A missing version counts as below 14, and versions from 14 up are rebuilt per
				// mailbox instead of from the server list.
				if(exVersion == null || Integer.parseInt(exVersion) < 14){
					ArrayList nextLevelChildren = null;
					for(int i=0;i<nodeCount;i++) {
						// Server list rows hold the name in column 0 and the child list in column
						// 2, and the first row whose name ends the node's object name wins, so
						// "EX1" matches "CORP-EX1".
						if(Servernode.getObjectName().endsWith((String)serverList[i][0])) {
							foundNode = i;
							break;
						}
					}
					// With no matching row nothing is rebuilt, and the group stays empty after the
					// removal above.
					if(foundNode != -1) {
						nextLevelChildren = (ArrayList)serverList[foundNode][2];
						exbasenode.buildBackupTree(rootnode, Servernode.getObjectName(), nextLevelChildren, domainName);
						
						// Every child the group now holds is announced to the tree under node.
						for (int j = 0; j < objGroupNode.getChildrenCount(); j++) {
							objGroupNode.fireAddedTPDObjects(node,
									(TPDtreeLeafNode) objGroupNode.getChildAt(j));
						}
					}
					return;
					
				} else {
					
					exbasenode.buildMBBackupTree(rootnode, objGroupNode.getObjectName(), null, domainName);
					
					for (int j = 0; j < objGroupNode.getChildrenCount(); j++) {
						objGroupNode.fireAddedTPDObjects(node,
								(TPDtreeLeafNode) objGroupNode.getChildAt(j));
					}
				}
				
			} else if (category.equals("backup management")) {
				for (int i = 0; i < childCount; i++) {
					childrenList.add((DefaultMutableTreeNode) node.getChildAt(i));
				}
				// remove all children for the group node.
				if (childCount > 0) {
					objGroupNode.removes(childrenList);
				}
				// fetch the server node.
				DefaultMutableTreeNode nodeServer = (DefaultMutableTreeNode) node.getParent();
				// Management nodes sit directly under the server node, with the root one level
				// higher.
				TPDtreeNode Servernode = (TPDtreeNode)nodeServer.getUserObject();
				TPDtreeNode rootnode = (TPDtreeNode)((DefaultMutableTreeNode)node.getParent().getParent()).getUserObject();
				
				ArrayList nextLevelChildren = null;
				String domainName = exTreeUtility.getParentDomainName(node);
				if(null == domainName || domainName.equals("") || domainName.equals(exTreeUtility.LOCAL_DOMAIN))
					domainName = null;
				
				vcdbaExBaseNode exbasenode = new vcdbaExBaseNode(true);
				
				String exVersion = (String)objGroupNode.getHidObjAttValue("exch version");
				domainName = exTreeUtility.getParentDomainName(node);
				if(null == domainName || domainName.equals("") || domainName.equals(exTreeUtility.LOCAL_DOMAIN))
					domainName = null;
				// Same version rule as for storage-group nodes.
				if(exVersion == null || Integer.parseInt(exVersion) < 14){
					int foundNode = -1;
					
					for(int i=0;i<nodeCount;i++) {
						if(Servernode.getObjectName().endsWith((String)serverList[i][0])) {
							foundNode = i;
							break;
						}
					}
					if(foundNode != -1) {
						nextLevelChildren = (ArrayList)serverList[foundNode][2];
						exbasenode.buildBackupTree(rootnode, Servernode.getObjectName(), nextLevelChildren, domainName);
						
						for (int j = 0; j < objGroupNode.getChildrenCount(); j++) {
							objGroupNode.fireAddedTPDObjects(node,
									(TPDtreeLeafNode) objGroupNode.getChildAt(j));
						}
					}
					
				} else {
					
					// From version 14 on, each mailbox registered for the node's DAG name is
					// rebuilt in turn.
					String dagName = (String)((TPDtreeNode)node.getUserObject()).getHidObjAttValue("DAG name");
					String[] mbList = exSetting.getInstance().getRegMBList(dagName, domainName);
					for(int i=0;i<mbList.length;i++) {
						exbasenode.buildMBBackupTree(rootnode, mbList[i], null, domainName);
					}
					for (int j = 0; j < objGroupNode.getChildrenCount(); j++) {
						objGroupNode.fireAddedTPDObjects(node,
								(TPDtreeLeafNode) objGroupNode.getChildAt(j));
					}
				}
			}
		}
	}
	
	/**
	 * Looks for a Snapshot whose Timestamp text equals vcTimeStamp and that then carries non-empty
	 * BackupTimestamp text, and sets isBackupTimeStampFound when it does.
	 */
	private class SAXEventHandler extends DefaultHandler {
	
		/**
		 * These flags are used to indicate if <Timestamp> tag is found or if <BackupTimestamp> tag is found only after 
		 * the respective Timestamp is found.
		 */
		boolean timestampFound;
		
		/**
		 * Used to indicate which element is being parsed.
		 */
		String currentElement;
		
		/**
		 * Used to indicate if <Snapshot> element is being parsed.
		 */
		boolean inSnapshotNode;
		
		
		private static final String ELEMENT_SNAPSHOT = "Snapshot";
		private static final String ELEMENT_TIMESTAMP = "Timestamp";
		private static final String ELEMENT_BACKUPTIMESTAMP = "BackupTimestamp";
			
		SAXEventHandler(){
			this.currentElement = "";
		}
		
		public void startElement(String uri, String localName,
				String qName, Attributes attributes)
		throws SAXException {
			// If the backup time stamp is found no need to continue parsing the xml tree 
			if(!isBackupTimeStampFound){
				
				if (qName.equals(ELEMENT_SNAPSHOT)){
					inSnapshotNode = true;
					timestampFound = false;
					currentElement = ELEMENT_SNAPSHOT;
				}else if(qName.equals(ELEMENT_TIMESTAMP)){
					currentElement = ELEMENT_TIMESTAMP;
				}else if(qName.endsWith(ELEMENT_BACKUPTIMESTAMP)){
					// endsWith lets a prefixed qualified name count here, while Snapshot and
					// Timestamp must match exactly.
					currentElement = ELEMENT_BACKUPTIMESTAMP;
				}
				
			}
		}
		
		public void characters(char ch[], int start, int length)
		throws SAXException {
			// If the backup time stamp is found no need to continue parsing the xml tree
			if(!isBackupTimeStampFound){
			
				// Timestamp text counts only inside a Snapshot, and the comparison is exact, with
				// no trimming.
				if(currentElement.equals(ELEMENT_TIMESTAMP)&& inSnapshotNode){
					
					if(vcTimeStamp.equals(new String(ch, start, length))){
						timestampFound = true;
					}
					
				} else if(currentElement.equals(ELEMENT_BACKUPTIMESTAMP) && inSnapshotNode && timestampFound){
					
					// Any non-empty text reported while BackupTimestamp is current ends the parse
					// through the exception, which parseBackupXML swallows.
					String data = new String(ch, start, length);
					if (data != null && !data.equals("")) {
						isBackupTimeStampFound = true;
						throw new BackupTimeStampFoundException("Backup timestamp found in XML file");
					}
				}
			}

		}
		public void endElement(String uri, String localName,
				String qName)
		throws SAXException {
			
			currentElement = "";
			// Leaving a Snapshot clears the match, so a Timestamp in one Snapshot never pairs with
			// a BackupTimestamp in another.
			if (qName.equals(ELEMENT_SNAPSHOT)){
				if(inSnapshotNode){
					inSnapshotNode = false;
					timestampFound = false;
				}
			}

		}
	}
	
	/**
	 * Lists the fields that identify the polled backup, for log output.
	 */
	public String toString(){
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("VCDBAExBackupCmdLogUpdationTask ( ");
		stringBuilder.append("vcTimeStamp = "+vcTimeStamp).append("    ");
		stringBuilder.append("currentDomain = "+currentDomain).append("    ");
		stringBuilder.append("remoteserver = "+remoteRMBackupServer).append("    ");
		stringBuilder.append("mailBox = "+mailBox).append("    ");
		stringBuilder.append("cmdLogRow = "+cmdLogRow).append("    ");
		stringBuilder.append(" )");
		
		return stringBuilder.toString();
	}
}
