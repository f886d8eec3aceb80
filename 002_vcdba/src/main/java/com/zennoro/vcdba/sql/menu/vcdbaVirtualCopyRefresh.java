/*
 * Refreshes part of the SQL Server tree in the console. It clears the selected node's children and
 * rebuilds them through SQLBaseNode, picking the rebuild by the selected node's signature.
 * tpdActionPerformed walks up from the selected node to the instance and server nodes and builds
 * an arrow-separated path key such as "SRV1->Instances->(local)->Databases". It then rebuilds the
 * children and passes each new child to fireAddedTPDObjects. For backup management nodes it first
 * scans the command log through getBackupStatus: a running backup stops the rebuild and collapses
 * the affected branch, and failed backups can get a failure icon and status. The helpers read the
 * fields serverName, instanceNode, keys, bkupCommandInProgress and failedBKUP, so
 * tpdActionPerformed must set those before calling them.
 */
package com.zennoro.vcdba.sql.menu;

import com.zennoro.vcdba.console.common.ITPDProcAction;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.table.tpdCommandLogModel;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.treeView.tpdTree;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaConsole;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.anishow;
import com.zennoro.vcdba.sql.SQLBaseNode;
import com.zennoro.vcdba.sql.SQLModulers;
import com.zennoro.vcdba.sql.util.SQLUtils;
import com.zennoro.vcdba.sql.util.treeBuilder;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Its fields are filled by tpdActionPerformed and read by the private helpers, so they hold the
 * tree context of the most recent refresh.
 */
public class vcdbaVirtualCopyRefresh implements ITPDaction, ITPDProcAction
{
	private DefaultMutableTreeNode node;
	private anishow ani = null;
	private tpdCommandLog clog;
	private int row = -1;
	private String m_stdoutMessages = null;
	private boolean flag = false;
	
	/**
	 * Path key handed to the SQLBaseNode builders; segments are joined with "->", and the instance
	 * segment uses "(local)" when the instance is named Default.
	 */
	String keys=null;
	
	DefaultMutableTreeNode serverNode = null;
	DefaultMutableTreeNode instanceNode = null;
	DefaultMutableTreeNode databaseNode = null;
	
	TPDtreeNode nodeObject = null;
	TPDtreeNode serverNodeObject = null;
	TPDtreeNode instanceNodeObject = null;
	TPDtreeNode databaseNodeObject = null;
	
	String nodeName = null;
	String serverName = null;
	String instanceName = null;
	String databaseName = null;
	/**
	 * Set by getBackupStatus when a matching backup command contains " -d ".
	 */
	boolean bkupingDatabase = false;
	/**
	 * Tokens of the last matching in-progress backup command, split on single spaces; read by
	 * getBKUPTSNode, getBKUPDBName and getBKUPTSName.
	 */
	String[] bkupCommandInProgress=null;
	/**
	 * Token arrays of matching backup commands whose log status equals the localized failure
	 * label; getBackupStatus adds to it and tpdActionPerformed marks each entry's tablespace node.
	 */
	Vector failedBKUP = new Vector();
	
	
	
	public vcdbaVirtualCopyRefresh(DefaultMutableTreeNode node)
	{
		this.node = node;
	}
	
	public void removeNode(DefaultMutableTreeNode n)
	{
		n.getChildCount();
	}
	
	
	public void tpdActionPerformed(ActionEvent event)
	{
		nodeObject=(TPDtreeNode)node.getUserObject();
		String signature = nodeObject.getSignature();		
		vcdbaCommon.displayWaitCursor(vcdbaView.getFrame());
		// The server is the direct parent here; for server SRV1 the key is "SRV1->Instances", and
		// SQL Server, virtual copy and backup children are all rebuilt under it.
		if(signature.equals("instances node")){
			serverNode = (DefaultMutableTreeNode)node.getParent();
			serverNodeObject=(TPDtreeNode)serverNode.getUserObject();
			serverName = serverNodeObject.getObjectName();
			keys=serverName+"->Instances";
			int nChild = node.getChildCount();
			// Children are removed from the highest index down, so each removal does not shift the
			// indices still to be visited.
			for(int i = nChild-1; i>=0; i--){
				nodeObject.remove((DefaultMutableTreeNode)node.getChildAt(i));
			}
			SQLBaseNode bnode = new SQLBaseNode(nodeObject);
			bnode.buildSQLServerTree(keys);
			bnode.buildVirtualCopiesTree(serverName,keys);
			vcdbaCommon.displayWaitCursor(vcdbaView.getFrame());
			bnode.buildBackupTree(serverName, keys);
			// Each rebuilt child of the model object is passed to fireAddedTPDObjects together
			// with the Swing node.
			for(int i=0; i< nodeObject.getChildrenCount(); i++){
				nodeObject.fireAddedTPDObjects(node, (TPDtreeLeafNode)nodeObject.getChildAt(i));
			}
		} else if(signature.equals("databases node")){
			// The instance is the parent and the server sits two levels above the instance; for
			// server SRV1 and instance Default the key becomes
			// "SRV1->Instances->(local)->Databases".
			instanceNode = (DefaultMutableTreeNode)node.getParent();
			instanceNodeObject = (TPDtreeNode)instanceNode.getUserObject();
			instanceName = instanceNodeObject.getObjectName();
			String instanceCaption = instanceName;
			if(instanceCaption.equals("Default"))
				instanceCaption ="(local)";
			serverNode = (DefaultMutableTreeNode)instanceNode.getParent().getParent();
			serverNodeObject=(TPDtreeNode)serverNode.getUserObject();
			serverName = serverNodeObject.getObjectName();
			keys=serverName+"->Instances->"+instanceCaption+"->Databases";
			int nChild = node.getChildCount();
			for(int i = nChild-1; i>=0; i--){
				nodeObject.remove((DefaultMutableTreeNode)node.getChildAt(i));
			}
			SQLBaseNode bnode = new SQLBaseNode(nodeObject);
			bnode.buildSQLServerTree(keys);
			for(int i=0; i< nodeObject.getChildrenCount(); i++){
				nodeObject.fireAddedTPDObjects(node, (TPDtreeLeafNode)nodeObject.getChildAt(i));
			}
		} else if(signature.equals("mgmt node")){
			instanceNode = (DefaultMutableTreeNode)node.getParent();
			instanceNodeObject = (TPDtreeNode)instanceNode.getUserObject();
			instanceName = instanceNodeObject.getObjectName();
			String instanceCaption = instanceName;
			if(instanceCaption.equals("Default"))
				instanceCaption ="(local)";
			serverNode = (DefaultMutableTreeNode)instanceNode.getParent().getParent();
			serverNodeObject=(TPDtreeNode)serverNode.getUserObject();
			serverName = serverNodeObject.getObjectName();
			keys=serverName+"->Instances->"+instanceCaption;
			// Each search stops at the first child whose object name matches; if none matches,
			// temp is left on the last child, and with no children it stays null.
			DefaultMutableTreeNode temp=null;
			//--Update the Instance DefaultMutableTreeNode of VCMgmt node
			for(int j=0 ; j < node.getChildCount(); j++){
				temp=(DefaultMutableTreeNode)node.getChildAt(j);
				if(((TPDtreeNode)temp.getUserObject()).getObjectName().equals("Instance")){
					break;
				}
			}
			// populateVCNode builds from the serverName and keys fields, so keys is assigned
			// before each call.
			populateVCNode(keys,temp,(TPDtreeNode)temp.getUserObject());
			keys=serverName+"->Instances->"+instanceCaption+"->Databases";
			for(int j=0 ; j < node.getChildCount(); j++){
				temp=(DefaultMutableTreeNode)node.getChildAt(j);
				if(((TPDtreeNode)temp.getUserObject()).getObjectName().equals("Database")){
					break;
				}
			}
			populateVCNode(keys,temp,(TPDtreeNode)temp.getUserObject());
		} else if(signature.equals("bkup mgmt node")){
			instanceNode = (DefaultMutableTreeNode)node.getParent();
			instanceNodeObject = (TPDtreeNode)instanceNode.getUserObject();
			instanceName = instanceNodeObject.getObjectName();
			String instanceCaption=instanceName;
			if(instanceCaption.equals("Default"))
				instanceCaption ="(local)";
			serverNode = (DefaultMutableTreeNode)instanceNode.getParent().getParent();
			serverNodeObject=(TPDtreeNode)serverNode.getUserObject();
			serverName = serverNodeObject.getObjectName();
			// getBackupStatus scans the command log for this server and instance, recording the
			// running command and collecting failed ones before either branch runs.
			boolean inprogress= getBackupStatus(serverName,instanceName);//--check status
			DefaultMutableTreeNode temp =null;
			// With no backup running, the Instance and Database children are each rebuilt from the
			// backup tree under their own key.
			if(!inprogress){
				keys=serverName+"->Instances->"+instanceCaption;
				//--Update the Instance DefaultMutableTreeNode of BKUP mgmt node
				for(int j=0 ; j < node.getChildCount(); j++){
					temp=(DefaultMutableTreeNode)node.getChildAt(j);
					if(((TPDtreeNode)temp.getUserObject()).getObjectName().equals("Instance")){
						break;
					}
				}
				populateBKUPNode(keys,temp,(TPDtreeNode)temp.getUserObject());
				keys=serverName+"->Instances->"+instanceCaption+"->Databases";
				for(int j=0 ; j < node.getChildCount(); j++){
					temp=(DefaultMutableTreeNode)node.getChildAt(j);
					if(((TPDtreeNode)temp.getUserObject()).getObjectName().equals("Database")){
						break;
					}
				}
				populateBKUPNode(keys,temp,(TPDtreeNode)temp.getUserObject());
			} else {
				// A backup is running, so nothing is rebuilt and a branch is collapsed instead.
				// With no tablespace node found, this node collapses; an instance-level tablespace
				// collapses its parent, and any other collapses its grandparent.
				DefaultMutableTreeNode tsNode=getBKUPTSNode(bkupCommandInProgress);
				vcdbaConsole console = vcdbaConsole.getVcdbaConsole();
				vcdbaView view = console.getVcdbaView();
				if (view != null){
					tpdTree tree = view.getTpdTree();
					if(tsNode==null){
						tree.treeCollapse(node);
					}else{//--Collapse the DefaultMutableTreeNode.
						TPDtreeLeafNode tsObjNode = (TPDtreeLeafNode)tsNode.getUserObject();
						String sign = tsObjNode.getSignature();
						if(sign.equals("bumgmt instance node")){
							tsNode =(DefaultMutableTreeNode)tsNode.getParent();
							tree.treeCollapse(tsNode);
						}else{
							tree.treeCollapse((DefaultMutableTreeNode)tsNode.getParent().getParent());
						}
					}
				}
				// Database and tablespace names parsed from the running command go to
				// SQLUtils.getBackupStatus; either is null when the command has no -d or -t token.
				SQLUtils.getBackupStatus(serverName, instanceName, getBKUPDBName(bkupCommandInProgress), getBKUPTSName(bkupCommandInProgress));

			}
			//--If some TBS failed to backup, set to Fail status
			if(failedBKUP.size() > 0){
				for(int i =0; i< failedBKUP.size(); i++){
					String[] failCommand=(String[])failedBKUP.get(i);
					DefaultMutableTreeNode tsNode = getBKUPTSNode(failCommand);
					if(tsNode != null){
						TPDtreeLeafNode tsObjNode = (TPDtreeLeafNode)tsNode.getUserObject();
						// Commands whose tablespace node is not found are skipped; found ones get
						// the bad-backup icon and a hidden BackupStatus value equal to the
						// localized failure label.
						ImageIcon xobicon = new ImageIcon(getClass().getResource("/images/sm_db_bkup_bad.gif"));
						tsObjNode.setObjectIcon(xobicon);
						tsObjNode.setHiddenObject("BackupStatus", vcdbaRes.getLS("LB.FAIL", SQLModulers.rb));
					}

				}
			}
		} else if(signature.equals("db under VC node")){
			// The selected node is the database; the instance is three levels up and the server
			// two above that, so database Sales gives a key ending in
			// "->Databases->Sales->Snapshots".
			databaseNode = node;
			databaseNodeObject=(TPDtreeNode)databaseNode.getUserObject();
			databaseName = databaseNodeObject.getObjectName();
			instanceNode = (DefaultMutableTreeNode)node.getParent().getParent().getParent();
			instanceNodeObject = (TPDtreeNode)instanceNode.getUserObject();
			instanceName = instanceNodeObject.getObjectName();
			String instanceCaption=instanceName;
			if(instanceCaption.equals("Default"))
				instanceCaption ="(local)";
			serverNode = (DefaultMutableTreeNode)instanceNode.getParent().getParent();
			serverNodeObject=(TPDtreeNode)serverNode.getUserObject();
			serverName = serverNodeObject.getObjectName();
			keys=serverName+"->Instances->"+instanceCaption+
			"->Databases->" + databaseName +"->Snapshots";
			int nChild = node.getChildCount();
			for(int i = nChild-1; i>=0; i--){
				nodeObject.remove((DefaultMutableTreeNode)node.getChildAt(i));
			}
			SQLBaseNode bnode = new SQLBaseNode(nodeObject);
			// Only the virtual copies tree is rebuilt for this signature.
			bnode.buildVirtualCopiesTree(serverName,keys);
			for(int i=0; i< nodeObject.getChildrenCount(); i++){
				nodeObject.fireAddedTPDObjects(node, (TPDtreeLeafNode)nodeObject.getChildAt(i));
			}
		} else if(signature.equals("db under BKUP node")){
			// Same walk as the virtual copy case, but the key ends at the database name and only
			// the backup tree is rebuilt.
			databaseNode = node;
			databaseNodeObject=(TPDtreeNode)databaseNode.getUserObject();
			databaseName = databaseNodeObject.getObjectName();
			instanceNode = (DefaultMutableTreeNode)node.getParent().getParent().getParent();
			instanceNodeObject = (TPDtreeNode)instanceNode.getUserObject();
			instanceName = instanceNodeObject.getObjectName();
			String instanceCaption=instanceName;
			if(instanceCaption.equals("Default"))
				instanceCaption ="(local)";
			serverNode = (DefaultMutableTreeNode)instanceNode.getParent().getParent();
			serverNodeObject=(TPDtreeNode)serverNode.getUserObject();
			serverName = serverNodeObject.getObjectName();
			keys=serverName+"->Instances->"+instanceCaption+"->"+
			"Databases->" + databaseName;
			int nChild = node.getChildCount();
			for(int i = nChild-1; i>=0; i--){
				nodeObject.remove((DefaultMutableTreeNode)node.getChildAt(i));
			}
			SQLBaseNode bnode = new SQLBaseNode(nodeObject);
			bnode.buildBackupTree(serverName,keys);
			for(int i=0; i< nodeObject.getChildrenCount(); i++){
				nodeObject.fireAddedTPDObjects(node, (TPDtreeLeafNode)nodeObject.getChildAt(i));
			}
		}
		// A signature matched by no branch only shows and then hides the wait cursor.
		vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());	
	}
	
	/**
	 * Returns the token after the first "-d" with double quotes removed, so "\"Sales\"" gives
	 * Sales; returns null when no "-d" token exists.
	 */
	private String getBKUPDBName(String[] bkCommand){
		String dbName=null;
		for(int i=0; i< bkCommand.length; i++){
			if(bkCommand[i].equals("-d")){
				dbName = bkCommand[i+1].replace("\"", "");
				break;
			}					
		}	
		return dbName;
	}
	
	/**
	 * Same lookup as getBKUPDBName, for the "-t" option that names the tablespace.
	 */
	private String getBKUPTSName(String [] bkCommand){
		String tsName=null;
		for(int i=0; i< bkCommand.length; i++){
			if(bkCommand[i].equals("-t")){
				tsName = bkCommand[i+1].replace("\"", "");
				break;
			}					
		}	
		return tsName;
	}
	
	/**
	 * Parses the -s, -i, -d and -t values and asks a treeBuilder rooted at instanceNode for the
	 * matching tablespace node. For tokens "-s", "SRV1", "-d", "\"Sales\"", "-t", "TS1" it looks
	 * up server SRV1, instance Default, database Sales, tablespace TS1. A repeated option keeps
	 * its last value.
	 */
	private DefaultMutableTreeNode getBKUPTSNode( String[] bkCommand){
		String sName=null;
		// A command without -i is taken as the default instance.
		String iName="Default";
		String dbName=null;
		String TS=null;
		for(int i=0; i< bkCommand.length; i++){
			if(bkCommand[i].equals("-s")){
				sName = bkCommand[i+1].replace("\"", "");
			}
			if(bkCommand[i].equals("-i")){
				iName = bkCommand[i+1].replace("\"", "");
			}
			if(bkCommand[i].equals("-d")){
				dbName = bkCommand[i+1].replace("\"", "");
			}
			if(bkCommand[i].equals("-t")){
				TS = bkCommand[i+1].replace("\"", "");
			}
		}	
		// Without a non-blank tablespace name there is no node to find, so null is returned.
		if(TS==null || TS.trim().length()==0) return null;
		//--Build TBS key
		if(dbName != null && dbName.length() > 0)//--TBS Under DB node
			keys=sName+"->Instances->"+iName+
			"->Databases->" + dbName + "->"+ TS;
		else //--Instance TBS
			keys=sName+"->Instances->"+iName+
			"->"+TS;
		treeBuilder tb = new treeBuilder(instanceNode);
		return tb.getBKUPTSNode(sName, iName, dbName, TS);
	}
	
	
	private boolean getBackupStatus(String sName, String iName){
		int statusIndex=-1;
		bkupingDatabase=false;
		clog = tpdCommandLog.getInstance();
		boolean bkupInProgress = false;
		tpdCommandLogModel tableModel = clog.getTableModel();
		// The status column is located by its header name, ignoring case, searching from the last
		// column.
		for(int j=tableModel.getColumnCount()-1; j>=0; j--){
			if(tableModel.getColumnName(j).equalsIgnoreCase("status")){
				statusIndex =j ;
				break;
			}
		}
		String status = null;
		for(int i=0; i< tableModel.getRowCount(); i++){
			// Column 0 holds the command text; only rows containing " backup " are examined.
			String command =(String)tableModel.getValueAt(i, 0);
			if( command!=null && command.indexOf(" backup ")>-1){
				boolean defaultInstance=false;
				// Both "Default" and "(local)" name the default instance.
				if(iName.equalsIgnoreCase("Default") ||iName.equalsIgnoreCase("(local)")){
					defaultInstance=true;
				}
				// The server name must appear after the first character. The default instance
				// matches a command that has no " -i " or that contains " Default ". Any instance
				// matches when its name appears after the first character.
				if(command.indexOf(sName)>0 && ((defaultInstance && command.indexOf(SQLUtils.CLI_INSTANCE_OPTION) < 0) || (defaultInstance && command.indexOf(" Default ")>-1) || command.indexOf(iName)>0 )){
					if(command.indexOf(" -d ")>-1){//--Backuping database
						bkupingDatabase=true;
					}
					// Later matching rows overwrite earlier ones, so bkupCommandInProgress ends as
					// the last in-progress match in table order.
					status =(String)tableModel.getValueAt(i, statusIndex);
					if(status.equalsIgnoreCase(vcdbaRes.getLS("LB.IN_PROGRESS", SQLModulers.rb))){//-- this command is in progress
						bkupCommandInProgress = command.split(" ");//--remember this command
						bkupInProgress=true;
					}
					if(status.equalsIgnoreCase(vcdbaRes.getLS("LB.FAIL", SQLModulers.rb))){//--command failed, add command to failed list
						String[] failTS = command.split(" ");
						failedBKUP.add(failTS);
					}
				}
			}
		}
		return bkupInProgress;
	}
	
	
	/**
	 * Leaf overload: it rebuilds nothing and only fires an add event for nodeObject on the user
	 * object of node.
	 */
	public void populateBKUPNode(String key, DefaultMutableTreeNode node, TPDtreeLeafNode nodeObject){
		((TPDtreeNode)node.getUserObject()).fireAddedTPDObjects(node, nodeObject);
	}
	
	/**
	 * Clears node's children, rebuilds them from the backup tree for key under the current
	 * serverName, and fires an add event for each new child.
	 */
	public void populateBKUPNode(String key, DefaultMutableTreeNode node,TPDtreeNode nodeObject){
		int iChild = node.getChildCount();
		for(int i = iChild-1; i>=0; i--){
			nodeObject.remove((DefaultMutableTreeNode)node.getChildAt(i));
		}
		SQLBaseNode bnode = new SQLBaseNode(nodeObject);
		bnode.buildBackupTree(serverName,key);
		
		for(int i=0; i< nodeObject.getChildrenCount(); i++){
			nodeObject.fireAddedTPDObjects(node, (TPDtreeLeafNode)nodeObject.getChildAt(i));
		}
	}
	
	/**
	 * Populate an image node VC with updated information.
	 * @param key
	 * @param node
	 * @param nodeObject
	 */
	public void populateVCNode(String key, DefaultMutableTreeNode node, TPDtreeNode nodeObject){
		
		// The subtree is built from the serverName and keys fields set by tpdActionPerformed, so
		// both must be assigned before this is called.
		int iChild = node.getChildCount();
		for(int i = iChild-1; i>=0; i--){
			nodeObject.remove((DefaultMutableTreeNode)node.getChildAt(i));
		}
		SQLBaseNode bnode = new SQLBaseNode(nodeObject);
		bnode.buildVirtualCopiesTree(serverName,keys);
		for(int i=0; i< nodeObject.getChildrenCount(); i++){
			nodeObject.fireAddedTPDObjects(node, (TPDtreeLeafNode)nodeObject.getChildAt(i));
		}
	}
	
	public void cancelAction()
	{
	}
	
	/**
	 * Method failAction.
	 * @param exitValue
	 * @param stdErrorMessages
	 */
	public void failAction(int exitValue, String stdErrorMessages)
	{
		// Shows the error output on a new line in the anishow dialog.
		ani.setInfoText("\n" + stdErrorMessages);
	}
	
	/**
	 * Method onAction.
	 */
	public void onAction()
	{
		ani.showWizard();
	}
	
	/**
	 * Method postAction.
	 */
	public void postAction()
	{
	}
	
	/**
	 * Method preAction.
	 * @return boolean
	 */
	public boolean preAction()
	{
		return true;
	}
	
	/**
	 * Records success, keeps the output, shows it in the anishow dialog and toggles its buttons.
	 */
	public void successAction(int exitValue, String stdoutMessages)
	{
		flag = true;
		m_stdoutMessages = stdoutMessages;
		ani.setInfoText("\n" + stdoutMessages);
		ani.toggleButtons();
	}
	
	
	public void warningAction(int exitValue, String warningMessage)
	{
	}
	
}
