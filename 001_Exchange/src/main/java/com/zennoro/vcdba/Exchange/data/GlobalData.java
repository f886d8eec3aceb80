/*
 * Keeps one shared list of tree leaf nodes whose backups are being watched, and polls each node's
 * backup repository XML file until the backup is seen to finish or time out. Nodes enter through
 * addNode or updateNode, which stamp monitoring attributes on the node (status, wait count, search
 * keys, command-log row, XML file name, File and last-modified time) and start a java.util.Timer
 * if none is running. The timer first fires after 1 second and then every 5 seconds, and each tick
 * posts checkBackupStatus to the AWT event thread. checkBackupStatus runs backupUpdate over the
 * list, or stops the timer when the list is empty. backupUpdate moves each node from pending (0)
 * to running (1) to done (2) or failed (-1), reports to the command log, resets icons and
 * refreshes the tree.
 */
package com.zennoro.vcdba.Exchange.data;

import com.zennoro.vcdba.Exchange.menu.vcdbaVirtualCopyBackup;
import com.zennoro.vcdba.Exchange.util.XMLFileReaderEx;
import com.zennoro.vcdba.Exchange.util.exImageGenerator;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.util.treeBuilder;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.Exchange.vcdba_Native;
import com.zennoro.vcdba.console.common.TPDImageObserver;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.treeView.tpdTree;
import com.zennoro.vcdba.console.util.Debug;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaConsole;
import com.zennoro.vcdba.console.vcdbaView;

import java.awt.EventQueue;
import java.io.File;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public class GlobalData {

	/**
	 * Lazily created by GetInstance, so every caller of GetInstance shares one node list and one
	 * timer.
	 */
	public static GlobalData gd = null;
	/**
	 * Created anew by each startStatCheck call and cancelled by stopTimer.
	 */
	public Timer mtime = null;

	/**
	 * Monitored leaf nodes. A node's identity is its "path" hidden attribute, compared ignoring
	 * case, and addNode refuses a second node with the same path.
	 */
	private Vector nodeList = null;
	/**
	 * True from startTimer until stopTimer. addNode and updateNode read it so that only one timer
	 * is started for the list.
	 */
	private boolean timerStart = false;

	private ImageIcon obicon = null;
	private exImageGenerator icon = null;
		
	private String XMLPath = null;

	private vcdbaLog tlog = vcdbaLog.getInstance();

	private tpdCommandLog clog;

	private vcdba_Native _native = null;

	/**
	 * Hidden attribute keys stamped on each monitored node. When backupUpdate drops a node because
	 * it finished or failed, it removes all seven from the node.
	 */
	private final String BKUPSTATUS = "bkupStatus";
	private final String WAITTIME = "waittime";
	private final String SEARCHKEYS = "searchKeys";
	private final String LOG2ROW = "log2row";
	private final String XMLFILENAME = "xmlfilename";
	private final String XMLFILE = "xmlfile";
	private final String LASTMODIFIED = "lastmodified";

	private vcdbaVirtualCopyBackup vcBackup = null;
	/**
	 * Tree node handed to the refresh and rebuild calls after a backup completes.
	 * setBackupCallBackNode sets it.
	 */
	private DefaultMutableTreeNode callBackNode = null;
	private static DefaultMutableTreeNode exchRootNode = null;

	/**
	 * Loads the "BK" icon, the XML path and the native bridge, and starts with an empty monitoring
	 * list.
	 */
	public GlobalData() {
		icon = exImageGenerator.getInstance();
		obicon = icon.getIcon("BK");
		
		XMLPath = exTreeUtility.getXMLPath();
		nodeList = new Vector();
		_native = new vcdba_Native();
	}

	public static GlobalData GetInstance() {

		if(gd == null){
			gd = new GlobalData();
			return gd;
		}else{
			return gd;
		}
	}

	public void setBackupCallBack(vcdbaVirtualCopyBackup cb) {
		vcBackup = cb;
	}
	public void setBackupCallBackNode(DefaultMutableTreeNode node) {
		// for a virtual copy timestamp node, use the node three levels up whose name matches
		// the second path token; if none matches, the callback node stays unchanged
		TPDtreeNode treeNodeObj = (TPDtreeNode) node.getUserObject();
		if(treeNodeObj != null && treeNodeObj.getSignature().equals("virtual copy timestamp node") ){
	           // Requires the node to be at least three levels deep. The path needs two or more
	           // dot-separated tokens, because nextToken throws NoSuchElementException when tokens
	           // run out; for example, path "h1.db2.x" gives name "db2".
	           DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent().getParent().getParent();
	           String path = (String)treeNodeObj.getHidObjAttValue("path");
	           StringTokenizer tok = new StringTokenizer(path,".");
	           tok.nextToken();
	           String name = tok.nextToken();

	           for(int i=0;i< parentNode.getChildCount();i++){
	        	   DefaultMutableTreeNode child = (DefaultMutableTreeNode)parentNode.getChildAt(i);
	        	   TPDtreeNode cnode = (TPDtreeNode)child.getUserObject();
	        	   if(cnode != null && cnode.getObjectName().equalsIgnoreCase(name)){
	        		   callBackNode = child;
	        		   return;
	        	   }
	           }
		}else{
			callBackNode = node;
		}
	}

	/**
	 * The tree node's user object must be a TPDtreeLeafNode, or the cast throws
	 * ClassCastException.
	 */
	public void addNode(DefaultMutableTreeNode n, String keys, int row, String domainName) {
		TPDtreeLeafNode nodeObject = (TPDtreeLeafNode) n.getUserObject();
		vcdbaLog.getInstance().logMsg(5, getClass().toString(), "1: addNode(DefaultMutableTreeNode n, String keys, int row) -> row = [" + row + "]");
		addNode(nodeObject, keys, row, domainName);   
	}

	/**
	 * Builds search keys from path tokens one, three and four and skips the second token. For
	 * example, "h1.x.mdb1.srvA" gives "h1->mdb1->srvA". The third argument is passed on as the
	 * domain name of the four-argument addNode.
	 */
	public void addNode(TPDtreeLeafNode nodeObject, int row, String keys) {

        // Add to the list for monitoring
        String path = (String) nodeObject.getHidObjAttValue("path");
        StringTokenizer tok = new StringTokenizer(path,".");
        String host = tok.nextToken();
        tok.nextToken();
        String mdb = tok.nextToken();
        String server = tok.nextToken();

        String searchKeys = host + "->" + mdb + "->" + server;

		vcdbaLog.getInstance().logMsg(5, getClass().toString(), "2: addNode(TPDtreeLeafNode nodeObject, int row) -> row = [" + row + "]");
		addNode(nodeObject, searchKeys, row, keys);
	}

	/**
	 * Host is the first path token and server the third. Both pick the XML file: the server for
	 * version 14 or later, the host otherwise.
	 */
	public void addNode(TPDtreeLeafNode nodeObject, String keys, int row, String domainName) {

		boolean nodefound = false;
		String path_attr = "path";
        String path = (String)nodeObject.getHidObjAttValue(path_attr);
        StringTokenizer tok = new StringTokenizer(path,".");
        String host = tok.nextToken();
        tok.nextToken();
        String server = tok.nextToken();

        TPDtreeLeafNode ln = null;
        
        String srvVersion = null;
        String xmlfilename = null;
        
	      // Linear search by path. If a node with the same path is already monitored, nothing is
	      // changed, including its keys and row.
	      for(int i=0;i<nodeList.size();i++){
	    		ln = (TPDtreeLeafNode) nodeList.get(i);
	    		String lpath = (String)ln.getHidObjAttValue(path_attr);
	    		if(path.equalsIgnoreCase(lpath)){
	    			nodefound = true;
	    			break;
	    		}
	        }
		vcdbaLog.getInstance().logMsg(5, getClass().toString(), "3: addNode(TPDtreeLeafNode nodeObject, String keys, int row) -> row = [" + row + "] and nodeFound = [" + nodefound + "]");
	      
	        if(!nodefound){
	        	 File xmlfile = null;
     		   
		 		srvVersion = (String) nodeObject.getHidObjAttValue("exch version");
		 		System.out.println("GlobalData:addNode:domain:"+domainName);
		 		// Integer.parseInt throws NumberFormatException on a version that is not a plain
		 		// integer. A missing version falls back to the host-based file name.
		 		if(srvVersion!=null && Integer.parseInt(srvVersion)>=14) {
		 			xmlfilename = exTreeUtility.getMBBackupXMLFilename(server, domainName);
		 		} else {
		 			xmlfilename = exTreeUtility.getBackupXMLFilename(host, domainName);
		 		}
				xmlfile = new File(xmlfilename);
				vcdbaLog.getInstance().logMsg(5, getClass().toString(), "***** addNode(TPDtreeLeafNode nodeObject, String keys, int row) -> hostname of [" + host + "] is added to the backup list and xmlfilename is [" + xmlfilename + "]");
		      
				// Status 0 makes backupUpdate's first pass only promote the node to running (1),
				// without reading the file.
				nodeObject.setHiddenObject(BKUPSTATUS, new Integer(0));//pending
				
				nodeObject.setHiddenObject(WAITTIME, new Integer(0));
				
				nodeObject.setHiddenObject(SEARCHKEYS, keys);
				
				nodeObject.setHiddenObject(LOG2ROW, new Integer(row));
				
				nodeObject.setHiddenObject(XMLFILENAME, xmlfilename);
				
				nodeObject.setHiddenObject(XMLFILE, xmlfile);
				
				// -1 equals what checkModified returns for a missing file, so the file is read
				// only once it exists. An existing file's timestamp differs from -1 and triggers a
				// read on the first running pass.
				nodeObject.setHiddenObject(LASTMODIFIED, new Long(-1));// a default value
				
				nodeList.add(nodeObject);
				
				// Only the first node added while no timer runs starts one. Later nodes join the
				// ticks that are already scheduled.
				if(!timerStart)
					startTimer();
		     
		      vcdbaLog.getInstance().logMsg(5, getClass().toString(), "new Node[" + nodeObject.getObjectName() + "] is added with key: [" + keys + "] and row = [" + row + "]");
	        }
	}

	/**
	 * Finds the monitored node by path, aborts its command-log row when one is recorded, and
	 * removes it from the list. Unknown nodes are ignored.
	 */
	public void deleteNode(TPDtreeLeafNode nodeObject) {

		boolean nodefound = false;
		
		String path = (String)nodeObject.getHidObjAttValue("path");

		TPDtreeLeafNode ln = null;
        int lnIX = -1;
	      for(int i =0;i<nodeList.size();i++){
	          ln = (TPDtreeLeafNode)nodeList.get(i);
	          String lpath = (String)ln.getHidObjAttValue("path");
	          
	          if(path.equalsIgnoreCase(lpath) ){
	          	nodefound = true;
	            lnIX = i;
	            break;
	          }
	      }
	      
	      if(nodefound){
	    	  // A missing row attribute counts as -1, which skips the abort.
	    	  int row = (Integer)ln.getHidObjAttValue(LOG2ROW) != null ? (Integer)ln.getHidObjAttValue(LOG2ROW) : -1;
	    	  if(row > -1){
	    		  clog = tpdCommandLog.getInstance();
	    		  clog.abort(row);
	    	  }
				nodeList.remove(lnIX);

		vcdbaLog.getInstance().logMsg(5, getClass().toString(), "Node[" + nodeObject.getObjectName() + "] is removed from the queue with row = [" + row + "]");
	      }		
	}

	/**
	 * Consumes four path tokens before searching, so a path with fewer than four dot-separated
	 * tokens throws NoSuchElementException. Returns the listed node whose path matches ignoring
	 * case, or null.
	 */
	public TPDtreeLeafNode getNode(TPDtreeLeafNode nodeObj) {
		int ix = -1;
		String path = (String)nodeObj.getHidObjAttValue("path");

		StringTokenizer tok = new StringTokenizer(path,".");
		tok.nextToken();
		tok.nextToken();
		tok.nextToken();
		tok.nextToken();
        TPDtreeLeafNode ln = null;
	      for(int i=0;i<nodeList.size();i++){
	    	  ln = (TPDtreeLeafNode) nodeList.get(i);
	    	  String lpath = (String)ln.getHidObjAttValue("path");
	    	  vcdbaLog.getInstance().logMsg(5, getClass().toString(), "nodeList[" + i + "] is NULL, and lpath = [" + lpath + "]");
	          if(path.equalsIgnoreCase(lpath)){
	    			vcdbaLog.getInstance().logMsg(5, getClass().toString(), "nodeList[" + i + "] is found");
	                ix = i;
	                break;
	          }
	        }
	      if(ix > -1){
	          return ln;
	      }else{
	          return null;
	      }
    }

	/**
	 * Builds the same "host->mdb->server" search keys as the three-argument addNode, then hands
	 * off to the three-argument updateNode.
	 */
	public void updateNode(TPDtreeLeafNode nodeObject, int row) {
        String path = (String)nodeObject.getHidObjAttValue("path");
        StringTokenizer tok = new StringTokenizer(path,".");
        String host = tok.nextToken();
        tok.nextToken();
        String mdb = tok.nextToken();
        String server = tok.nextToken();

        String searchKeys = host + "->" + mdb + "->" + server;

		vcdbaLog.getInstance().logMsg(5, getClass().toString(), "2: updateNode(TPDtreeLeafNode nodeObject, int row) -> row = [" + row + "]");
		updateNode(nodeObject, searchKeys, row);		
	}
	
	/**
	 * Needs at least 12 characters, or substring throws. For example, "010223143005" becomes
	 * "01/02/23 14:30:05".
	 */
	private String getTSName(String s){

		String t;

		t = s.substring(0,2)+"/";
		t +=s.substring(2,4)+"/";
		t +=s.substring(4,6)+" ";

		t +=s.substring(6,8)+":";
		t +=s.substring(8,10)+":";
		t +=s.substring(10,12);

		return t;
	}

	/**
	 * Three outcomes. An unlisted node is put under monitoring when the native check returns a
	 * result. An unlisted node with a null native result is treated as already finished. A listed
	 * but different object takes over the listed node's monitoring attributes and its place in the
	 * list.
	 */
	public void updateNode(TPDtreeLeafNode nodeObject, String keys, int row) {

		int ix = -1;
		boolean nodefound = false;
		
		String path = (String)nodeObject.getHidObjAttValue("path");
		// The domain comes from the node's own "domain name" attribute here, while addNode
		// receives it as an argument.
		String domainName=(String)nodeObject.getHidObjAttValue("domain name");
		
		TPDtreeLeafNode ln = null;
	      for(int i = 0;i<nodeList.size();i++){
	          ln = (TPDtreeLeafNode)nodeList.get(i);
	          String lpath = (String)ln.getHidObjAttValue("path");
	          
	          if(path.equalsIgnoreCase(lpath) ){
	        	  	nodefound = true;
					ix = i;
					break;
	          }
	        }
	      
	      if(!nodefound){
	    	vcdbaLog.getInstance().logMsg(5, getClass().toString(), "Node[" + nodeObject.getObjectName() + "] is NOT found in queue");

	        // Called with all arguments null. Any non-null result is taken as a backup still
	        // running, so the node is monitored exactly as addNode would do.
	        if (_native.BackupInProgress(null,null,null,null) != null) {
    				vcdbaLog.getInstance().logMsg(5, getClass().toString(), "path = [" + path + "]");
		       // Same token positions as addNode: host is index 0 and server index 2 of the
		       // dot-split path.
		       String host = path.split("\\.")[0];
		       String server = path.split("\\.")[2];

		       String srvVersion = null;
		       String xmlfilename = null;
		       File xmlfile = null;
	     		   
			 		srvVersion = (String) nodeObject.getHidObjAttValue("exch version");
			 		if(srvVersion!=null && Integer.parseInt(srvVersion)>=14) {
			 			xmlfilename = exTreeUtility.getMBBackupXMLFilename(server, domainName);
			 		} else {
			 			xmlfilename = exTreeUtility.getBackupXMLFilename(host, domainName);
			 		}
					xmlfile = new File(xmlfilename);
					vcdbaLog.getInstance().logMsg(5, getClass().toString(), "updateNode() -> hostname of [" + host + "] is added to the backup list and xmlfilename is [" + xmlfilename + "]");
			      
					nodeObject.setHiddenObject(BKUPSTATUS, new Integer(0));//pending
					nodeObject.setHiddenObject(WAITTIME, new Integer(0));
					nodeObject.setHiddenObject(SEARCHKEYS, keys);
					nodeObject.setHiddenObject(LOG2ROW, new Integer(row));
					nodeObject.setHiddenObject(XMLFILENAME, xmlfilename);
					nodeObject.setHiddenObject(XMLFILE, xmlfile);
					nodeObject.setHiddenObject(LASTMODIFIED, new Long(-1));// a default value
					
					nodeList.add(nodeObject);
					if(!timerStart)
						startTimer();
			  }else{
				  // No running backup is reported, so the callback tree is refreshed, the icon
				  // reset and the command-log row marked successful at once.
				  if(vcBackup != null){
					  vcBackup.refreshTreeView(callBackNode);
				  }
				 obicon = icon.getIcon("BK");
					  nodeObject.setObjectIcon(obicon);
					  vcdbaLog.getInstance().logMsg(5, getClass().toString(), "updateNode, node[" + nodeObject.getObjectName() + "] icon is set to BK");
				  if(row != -1){
					  clog = tpdCommandLog.getInstance();
					  clog.success(row);
				  }
			  }
	    }else{
	    	vcdbaLog.getInstance().logMsg(5, getClass().toString(), "Node[" + ln.getObjectName() + "] is FOUND in queue");
			// If the very same object is already listed, it already carries its attributes and
			// nothing is done.
			if(ln != nodeObject){
		    	vcdbaLog.getInstance().logMsg(5, getClass().toString(), "CHECK ln != nodeObject");
		    	vcdbaLog.getInstance().logMsg(5, getClass().toString(), "Backup is in process, exchange info");
	    		Object bkupStatusObj = ln.getHidObjAttValue(BKUPSTATUS);
	    		Object waittimeObj = ln.getHidObjAttValue(WAITTIME);
	    		Object cellObj = ln.getHidObjAttValue(SEARCHKEYS);
	    		Object rowObj = ln.getHidObjAttValue(LOG2ROW);
	    		Object xmlfilenameObj = ln.getHidObjAttValue(XMLFILENAME);
	    		Object xmlfileObj = ln.getHidObjAttValue(XMLFILE);
	    		Object lastmodifiedObj = ln.getHidObjAttValue(LASTMODIFIED);
	    		
	    		// Each attribute is added with setHiddenObject when the new object lacks it, and
	    		// changed with updateHiddenObjectValue when present. This carries over status,
	    		// wait count and last-modified, so progress is not restarted.
	    		if(nodeObject.getHidObjAttValue(BKUPSTATUS) == null){
	    			nodeObject.setHiddenObject(BKUPSTATUS, bkupStatusObj);
	    		}else{
	    			nodeObject.updateHiddenObjectValue(BKUPSTATUS, bkupStatusObj);
	    		}
	    		if(nodeObject.getHidObjAttValue(WAITTIME) == null){
	    			nodeObject.setHiddenObject(WAITTIME, waittimeObj);
	    		}else{
	    			nodeObject.updateHiddenObjectValue(WAITTIME, waittimeObj);
	    		}
	    		if(nodeObject.getHidObjAttValue(SEARCHKEYS) == null){
	    			nodeObject.setHiddenObject(SEARCHKEYS, cellObj);
	    		}else{
	    			nodeObject.updateHiddenObjectValue(SEARCHKEYS, cellObj);
	    		}
	    		if(nodeObject.getHidObjAttValue(LOG2ROW) == null){
	    			nodeObject.setHiddenObject(LOG2ROW, rowObj);
	    		}else{
	    			nodeObject.updateHiddenObjectValue(LOG2ROW, rowObj);
	    		}
	    		if(nodeObject.getHidObjAttValue(XMLFILENAME) == null){
	    	    	nodeObject.setHiddenObject(XMLFILENAME, xmlfilenameObj);
	    		}else{
	    			nodeObject.updateHiddenObjectValue(XMLFILENAME, xmlfilenameObj);
	    		}
	    		if(nodeObject.getHidObjAttValue(XMLFILE) == null){
	    	    	nodeObject.setHiddenObject(XMLFILE, xmlfileObj);
	    		}else{
	    			nodeObject.updateHiddenObjectValue(XMLFILE, xmlfileObj);
	    		}
	    		if(nodeObject.getHidObjAttValue(LASTMODIFIED) == null){
	    	    	nodeObject.setHiddenObject(LASTMODIFIED, lastmodifiedObj);
	    		}else{
	    			nodeObject.updateHiddenObjectValue(LASTMODIFIED, lastmodifiedObj);
	    		}
		            // Swaps in the new object so the timer updates the instance now in the tree.
		            // It is appended at the end, and backupUpdate walks the list from the end.
		            nodeList.remove(ix);
		            nodeList.add(nodeObject);
			}
	    }
	}

	/**
	 * First check after 1 second, then every 5 seconds.
	 */
	public void startTimer(){
		      
		startStatCheck(1000,5000);
		
		timerStart = true;
	}
	
	/**
	 * A cancelled java.util.Timer cannot be scheduled again, which is why startStatCheck builds a
	 * new Timer each time.
	 */
	public void stopTimer() {
		if(mtime != null){
			mtime.cancel();
		}
		timerStart = false;
	}
	
	/**
	 * The TimerTask runs on the timer's own thread and only queues the check with
	 * EventQueue.invokeLater. That way backupUpdate, with its icon and Swing tree changes, runs on
	 * the event dispatch thread.
	 */
	public void startStatCheck(long delay, long period) {

		mtime = new Timer();

		Runnable r = new Runnable() {
			public void run() {
				GlobalData.this.checkBackupStatus();

			}
		};
		final Runnable doUpdate = r;
		TimerTask task = new TimerTask() {
			public void run() {
				//execute runnable
				EventQueue.invokeLater(doUpdate);
			}
		};

		mtime.schedule(task, delay, period);
	}

	/**
	 * Parses with the mailbox parser for version 14 or later, else with the older parser, and
	 * records the file time so an unchanged file is not parsed again. Any exception is swallowed.
	 * The reader, or null if construction failed, is returned, and the stored time stays old so
	 * the next tick retries.
	 */
	public XMLFileReaderEx readXMLFile(TPDtreeLeafNode nodeObject, String xf, long LatestModified) {
		XMLFileReaderEx xmlreader = null;
		
		try {
			xmlreader = new XMLFileReaderEx(xf);
			
	 		String srvVersion = (String) nodeObject.getHidObjAttValue("exch version");
	 		if(srvVersion!=null && Integer.parseInt(srvVersion)>=14) {
	 			xmlreader.parseMBBkupRepositoryFile();
	 		} else {
	 			xmlreader.parseBkupRepositoryFile();
	 		}

			if((Long)nodeObject.getHidObjAttValue(LASTMODIFIED) == null){
		    	nodeObject.setHiddenObject(LASTMODIFIED, new Long(LatestModified));
			}else{
				nodeObject.updateHiddenObjectValue(LASTMODIFIED, new Long(LatestModified));
			}
			
		} catch (Exception e) {}
		
		return xmlreader;
	}
	
	/**
	 * One pass of the monitoring state machine. It walks the list from the last index down, so
	 * remove(k) never skips a node. checkBackupStatus calls it only with a non-empty list, which
	 * the get(0) in the log line relies on.
	 */
	private void backupUpdate() {
		
		new treeBuilder();

		TPDtreeLeafNode ln = null;
		boolean cluster = false;

		System.out.println("nodeList.size() = [" + nodeList.size() + "]" + (String)((TPDtreeLeafNode) nodeList.get(0)).getHidObjAttValue("path"));
	      for(int k =nodeList.size()-1;k>=0;k--){
	   	      ln = (TPDtreeLeafNode)nodeList.get(k);

			    String nodeObjName = (String) ln.getHidObjAttValue(SEARCHKEYS);

				String path = (String)ln.getHidObjAttValue("path");
				TPDtreeLeafNode nodeObj = (TPDtreeLeafNode) nodeList.get(k);

				// once an Exchange 14 node is seen, cluster stays set
				String srvVersion = (String) nodeObj.getHidObjAttValue("exch version");
				if(srvVersion!=null && srvVersion.equals("14")) {
					cluster = true;
				}
				
				// A node without a path cannot be matched or checked, so it is dropped without
				// touching the command log.
				if(path == null){
					nodeList.remove(k);
					vcdbaLog.getInstance().logMsg(5, getClass().toString(), "nodeObject[" + k + "].path = NULL and remove, nodeList.size() = [" + nodeList.size() + "]");
					continue;
				}

				// Missing status, wait count or row fall back to 0, 0 and -1. A row of -1 means
				// nothing is reported to the command log.
				int status = 0;
				if(ln.getHidObjAttValue(BKUPSTATUS) != null){
    				status = (Integer) ln.getHidObjAttValue(BKUPSTATUS);
       				vcdbaLog.getInstance().logMsg(5, getClass().toString(), "node[" + k + "](" + ln.getObjectName() + ") status == [" + status + "]");
    			}else{
    				vcdbaLog.getInstance().logMsg(5, getClass().toString(), "node[" + k + "](" + ln.getObjectName() + ") status == NULL");
    			}

				int waitcnt = 0;

    			if((Integer)ln.getHidObjAttValue(WAITTIME) != null){
    				waitcnt = (Integer) ln.getHidObjAttValue(WAITTIME);
    			}else{
    				vcdbaLog.getInstance().logMsg(5, getClass().toString(), "node[" + k + "](" + ln.getObjectName() + ") waittime == NULL");
    			}
				int row = -1;

    			if((Integer)ln.getHidObjAttValue(LOG2ROW) != null){
    				row = (Integer) ln.getHidObjAttValue(LOG2ROW);
    			}else{
    				vcdbaLog.getInstance().logMsg(5, getClass().toString(), "node[" + k + "](" + ln.getObjectName() + ") row == NULL");
    			}

    			String xf = null;
    			String domainName ="";
    			if((String)ln.getHidObjAttValue(XMLFILENAME) != null){
    				xf = (String)ln.getHidObjAttValue(XMLFILENAME);
    				// The domain is re-derived from the XML file's directory name rather than from
    				// a stored attribute.
    				domainName=getDomainFromXML(xf);
    			}else{
    				vcdbaLog.getInstance().logMsg(5, getClass().toString(), "node[" + k + "](" + ln.getObjectName() + ") xmlFilename == NULL");
    			}

    			File xmlFile = null;
    			if((File)ln.getHidObjAttValue(XMLFILE) != null){
   	        		xmlFile = (File)ln.getHidObjAttValue(XMLFILE);
    			}else{
    				vcdbaLog.getInstance().logMsg(5, getClass().toString(), "node[" + k + "](" + ln.getObjectName() + ") xmlFile == NULL");
    			}

    			// -1 stays when no time is stored, which matches checkModified's result for a
    			// missing file.
    			long checkLatestModified = -1;//during init
    			if(ln.getHidObjAttValue(LASTMODIFIED) != null){
    				vcdbaLog.getInstance().logMsg(5, getClass().toString(), "nodeObject(" + ln.getObjectName() + ").getHidObjAttValue(LASTMODIFIED) = [" + ln.getHidObjAttValue(LASTMODIFIED) + "]");
    				checkLatestModified = (Long) ln.getHidObjAttValue(LASTMODIFIED);
    			}else{
    				vcdbaLog.getInstance().logMsg(5, getClass().toString(), "node[" + k + "](" + ln.getObjectName() + ") LASTMODIFIED == NULL");
    			}
    			
				XMLFileReaderEx xmlreader = null;
				
				// Pending and running nodes stay listed. Done (2) and failed (-1) nodes are
				// reported and removed on the tick after their status is set.
				switch(status){
				
				// Done after the wait (2) or failure (-1): close the command log row as successful or
				// failed, reset the icon and drop all monitoring attributes before removing the node.
				case 2: //done, remove
				case -1: //failure, remove
						if(row != -1){
      						clog = tpdCommandLog.getInstance();
      						if(status == 2)
      							clog.success(row);
      						else
	    	    				clog.failure(row);
	    	    		}
	   	              obicon = icon.getIcon("BK");
		          	ln.setObjectIcon(obicon);
		          	ln.removeHiddenObject(BKUPSTATUS);
		          	ln.removeHiddenObject(SEARCHKEYS);
		          	ln.removeHiddenObject(WAITTIME);
		          	ln.removeHiddenObject(LOG2ROW);
		          	ln.removeHiddenObject(XMLFILENAME);
		          	ln.removeHiddenObject(XMLFILE);
		          	ln.removeHiddenObject(LASTMODIFIED);
		          	nodeList.remove(k);
					vcdbaLog.getInstance().logMsg(5, getClass().toString(), "status == " + status + ", node[" + ln.getObjectName() + "] is removed and size() = [" + nodeList.size() + "]");
	   	    	    break;

			// Promotion only. The file is first examined on the following tick, five seconds
			// later.
			case 0: //pending
	                status++;
	                ln.updateHiddenObjectValue(BKUPSTATUS, new Integer(status));
		vcdbaLog.getInstance().logMsg(5, getClass().toString(), "Set node[" + ln.getObjectName() + "](status: [" + status + "]) to running");
		              break;
	            case 1: //running
	                boolean done = false;
	                // Throws NullPointerException if the node has no XML File attribute, since
	                // checkModified dereferences it.
	                long LatestModified = checkModified(xmlFile);
	                
	                // The file is parsed only when its timestamp changed since the last read. For
	                // example, a stored 1000 against a current 1000 skips parsing and just counts
	                // a wait.
	                if(checkLatestModified != LatestModified) { //XML lastmodified
	                	InfoData bkupData = null;

	                	vcdbaLog.getInstance().logMsg(5, getClass().toString(), "backupUpdate(): keys = [" + nodeObjName + "]");
						xmlreader = readXMLFile(ln, xf, LatestModified);
						// Looks up the repository entry by the "host->mdb->server" search keys
						// stored when the node was added.
						if(xmlreader!=null) bkupData = xmlreader.getBkupRepositoryData(nodeObjName);

						if(bkupData != null){
				    		vcdbaLog.getInstance().logMsg(5, getClass().toString(), "backupUpdate(): checkIn.getValue = [" + bkupData.getValue("BackupTimestamp") + "]");
					    	if(Debug.isEnabled(this.getClass().getName()))
					    		bkupData.printData();

					                if(bkupData.getValue("BackupTimestamp") != null){
						            // A value equal to the literal "BackupTimestamp" is the
						            // unfilled placeholder. Any other value means the backup has
						            // been written and the node is done.
						            if(!bkupData.getValue("BackupTimestamp").equalsIgnoreCase("BackupTimestamp")) {
		   		                		ln.updateHiddenObjectValue(BKUPSTATUS, new Integer(status+1));
		  		          		        done = true;

	    	    		                    //remove node from backuplist
							ln.removeHiddenObject(BKUPSTATUS);
							ln.removeHiddenObject(SEARCHKEYS);
		                				ln.removeHiddenObject(WAITTIME);
		                				ln.removeHiddenObject(LOG2ROW);
		  		              			ln.removeHiddenObject(XMLFILENAME);
		  		             		ln.removeHiddenObject(XMLFILE);
		  		             			ln.removeHiddenObject(LASTMODIFIED);
	    	    		                    nodeList.remove(k);
vcdbaLog.getInstance().logMsg(5, getClass().toString(), "status==3(done and remove), node[" + ln.getObjectName() + "] is removed and size() = [" + nodeList.size() + "]");
	    	    		                    // The leaf shows the finished entry's backup time and session id (the
	    	    		                    // placeholder id stays empty, as the tree build shows it), and the
	    	    		                    // node of the leaf is told of the change.
	    	    		                    ln.getAttributes().addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPTIMESTAMP", vcdbaExModulers.rb), bkupData.getValue("BackupTimestamp"));
	    	    		                    if(bkupData.getValue("DPSessionId") != null && !bkupData.getValue("DPSessionId").equals("DPSessionId"))
	    	    		                    	ln.getAttributes().addAttribute(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.DPSESSIONID", vcdbaExModulers.rb), bkupData.getValue("DPSessionId"));
	    	    		                    // Depth-first search of the console tree for the tree
	    	    		                    // node wrapping this leaf. Its parent's object is told
	    	    		                    // of the change, and the search stops at the first
	    	    		                    // match.
	    	    		                    for(Enumeration e = ((DefaultMutableTreeNode) vcdbaConsole.getVcdbaConsole().getVcdbaView().getTpdTree().getTree().getModel().getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
	    	    		                    	DefaultMutableTreeNode d = (DefaultMutableTreeNode) e.nextElement();
	    	    		                    	if(d.getUserObject() == ln) {
	    	    		                    		((TPDtreeNode) ((DefaultMutableTreeNode) d.getParent()).getUserObject()).preFireUpdateTPDObject(d);
	    	    		                    		break;
	    	    		                    	}
	    	    		                    }
	    	    		                    //update for success
	    	    			                if(row != -1){
								clog = tpdCommandLog.getInstance();
	    		                			clog.success(row);
	    	    			                }
	    	    			                if(vcBackup != null){
								// vcBackup only gates this step. The rebuild runs on a fresh
								// vcdbaVirtualCopyBackup built from callBackNode.
								new vcdbaVirtualCopyBackup(callBackNode).rebuildVVMGT();
	    		            		}
	    		              			obicon = icon.getIcon("BK");
			      		            		ln.setObjectIcon(obicon);
vcdbaLog.getInstance().logMsg(5, getClass().toString(), "status==3(done and remove), node[" + ln.getObjectName() + "] icon is set to BK");
vcdbaLog.getInstance().logMsg(5, getClass().toString(), "Set node[" + ln.getObjectName() + "] to done");
	 					      }else
vcdbaLog.getInstance().logMsg(5, getClass().toString(), "node[" + ln.getObjectName() + "] BackupTimestamp is [BackupTimestamp]");
					                }else
vcdbaLog.getInstance().logMsg(5, getClass().toString(), "node[" + ln.getObjectName() + "] BackupTimestamp is null");
				            }else
vcdbaLog.getInstance().logMsg(5, getClass().toString(), "node[" + ln.getObjectName() + "] checkIn is null");

			            } else {
vcdbaLog.getInstance().logMsg(5, getClass().toString(), "SQLNBUBackupRepository is not modified");
		              }
				          // Rest will get checked by next run
			        		if(!done){
    				                  waitcnt++;

    				                  if(waitcnt>180){ //timeout check Java & JNI
    				  	          	  // On timeout, a real backup timestamp already shown on the
    				  	          	  // node counts as success, and status 2 gets it reported and
    				  	          	  // removed next tick. Otherwise the native check decides.
    				  	          	  String currentTS = (String) ln.getObjectAttributeValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPTIMESTAMP", vcdbaExModulers.rb));
    				  	          	  if(currentTS != null && !currentTS.equalsIgnoreCase("BackupTimestamp")) {
    				  	          		  ln.updateHiddenObjectValue("bkupStatus", new Integer(status+1));
    				  	          	  } else { //check by JNI
    				  	          		  // Empty, missing or local domains are passed to the
    				  	          		  // native check as null.
    				  	          		  if(domainName==null||domainName.equals("")||domainName.equals(exTreeUtility.LOCAL_DOMAIN)) domainName=null;
    				  	          		  // No backup in progress after the timeout marks the node
    				  	          		  // failed (-1). A backup still running restarts the wait
    				  	          		  // count, allowing another 180 ticks.
    				  	          		  done = (checkByJni(path, cluster, domainName)==0);
    				  	          		  if(done) {
    	   				  	          		    // timed out and no backup in progress
					                  	      	   ln.updateHiddenObjectValue(BKUPSTATUS, new Integer(-1));
    				  	          		  } else {
    				  	          				waitcnt =0;
    				  	          				ln.updateHiddenObjectValue(WAITTIME, new Integer(waitcnt));
    				  	          		  }
    				  	          	  }
	                			} else {
        			                 ln.updateHiddenObjectValue(WAITTIME, new Integer(waitcnt));
			                 }
   	    		       }
		              break;
	           }
	          }
	        }
	    
	
	/**
	 * Splits the path into host, mdb and server, skipping the second token, and asks the native
	 * layer whether a backup is in progress. The path needs four dot-separated tokens.
	 */
	public int checkByJni(String path, boolean cluster, String domainName) {
			boolean abort = false;
			String hostInfo[] = null;		

		    StringTokenizer tok = new StringTokenizer(path,".");
		    String host = tok.nextToken();
		    // The host is dropped whenever this pass of backupUpdate has already met a version
		    // "14" node.
		    if(cluster) host=null;
		    tok.nextToken();
		    String mdb = tok.nextToken();
		    String server = tok.nextToken();
			
				tlog.logMsg(6, getClass().toString(), "checkByJni:"+path);
				tlog.logMsg(6, getClass().toString(), "checkByJni domainName:"+domainName);
				hostInfo = _native.BackupInProgress(host, mdb, server, domainName);
				
				
				if(hostInfo != null && hostInfo.length > 0){
					if(hostInfo[0]!=null)
						tlog.logMsg(6, getClass().toString(), "checkByJni NBU:Return:"+hostInfo[0]);
				}
				
				// A null or empty result, or a first element of exactly "Timestamp:", means no
				// backup is in progress.
				if(hostInfo == null || hostInfo.length == 0 || hostInfo[0].equals("Timestamp:")){
					 abort=false;
				 }else{
					 abort=true;
				}

				// 0 when the native call reports no backup in progress
				return (abort)?1:0;
	}
	
	/**
	 * Returns the file's last-modified time, or -1 when it does not exist. xmlFile must not be
	 * null.
	 */
	public long checkModified(File xmlFile) {

		long latestModified = -1;
		
		if(xmlFile.exists()){

			latestModified = xmlFile.lastModified();
			vcdbaLog.getInstance().logMsg(5, getClass().toString(), "checkModified[" + xmlFile.getAbsolutePath() + "] ... latestModified(" + xmlFile.getName() + ") = [" + latestModified + "]");
		}else{
			vcdbaLog.getInstance().logMsg(5, getClass().toString(), "checkModified[" + xmlFile.getAbsolutePath() + "] ... xmlFile(" + xmlFile.getName() + ") is not exists");
		}
		
		return latestModified;
	}

	/**
	 * Runs once per tick on the event thread. An empty list stops the timer, so polling runs only
	 * while nodes are monitored and restarts with the next addNode.
	 */
	public void checkBackupStatus() {

		if(nodeList != null && nodeList.size() > 0){
			backupUpdate();
		}else{
			stopTimer();
		}
	}
	
	/**
	 * Attaches a TPDImageObserver built on the console's JTree to the given icon. It does nothing
	 * when the view or tree is not available.
	 */
	public void setImageObserver(ImageIcon icon) {
		vcdbaView vcdbaview = vcdbaConsole.getVcdbaConsole().getVcdbaView();
		if (vcdbaview != null) {
			tpdTree tree = vcdbaview.getTpdTree();
			if (tree != null) {
				icon.setImageObserver(new TPDImageObserver(tree.getTree()));
			}
		}
	} 
	
	/**
	 * Reports whether a timer has been started and not yet stopped.
	 */
	public boolean isRunning() {
		return timerStart;
	}
	
	// domain is the part after the first '.' of the directory holding the XML file
	private static String getDomainFromXML(String xmlFilename){
		String domain="";
		System.out.println("0="+xmlFilename);
		
		// A name without ".xml" yields an empty domain.
		if(xmlFilename.indexOf(".xml")<0){
			return domain;
		}
		
		// Expects backslash separators; with none, lastIndexOf gives -1 and substring throws. For
		// example, "C:\data\host.corp.local\bk.xml" yields "corp.local".
		String fileName= xmlFilename.substring(0, xmlFilename.lastIndexOf("\\"));
		if(fileName.indexOf(".")>0){
			return fileName.substring(fileName.indexOf(".")+1, fileName.length());
		}else{
			return "";
		}
		
	}
}
