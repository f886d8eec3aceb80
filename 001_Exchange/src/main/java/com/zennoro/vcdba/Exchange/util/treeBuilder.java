/*
 * Builds and refreshes the Swing tree nodes of a virtual-copy and backup console for Exchange.
 * Each node is a TPDtreeNode user object inside a DefaultMutableTreeNode. Virtual-copy data comes
 * from the native bridge and flows down one chain: buildNewChildNodes calls buildVCMNode, then
 * buildVCMChildNode, then buildVCSGNode, then buildVCTSNode. These produce the storage-group or
 * mailbox nodes, their timestamp nodes and the virtual-volume leaves. Every level extends the
 * dot-joined hidden "path" of its parent, and later methods split that path with StringTokenizer,
 * so segment order matters. A hidden "exch version" of 14 or more switches to the mailbox-database
 * branches, and the backup rebuild methods clear a node before delegating to vcdbaExBaseNode and
 * firing added events.
 */
package com.zennoro.vcdba.Exchange.util;

import com.zennoro.vcdba.Exchange.data.InfoData;
import com.zennoro.vcdba.Exchange.data.RefreshVCM;
import com.zennoro.vcdba.Exchange.data.RefreshVCSG;
import com.zennoro.vcdba.Exchange.data.RefreshVCTS;
import com.zennoro.vcdba.Exchange.data.iGetInfo;
import com.zennoro.vcdba.Exchange.objects.vcdbaMailboxDB2010;
import com.zennoro.vcdba.Exchange.objects.vcdbaVirtualCopy;
import com.zennoro.vcdba.Exchange.objects.vcdbaVirtualSG;
import com.zennoro.vcdba.Exchange.objects.vcdbaVirtualTimestamp;
import com.zennoro.vcdba.Exchange.vcdbaExBaseNode;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.Exchange.vcdba_Native;
import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.objects.Attributes;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Stateless apart from the native bridge, so a new builder can be made for each refresh.
 */
public class treeBuilder
{

    private DefaultMutableTreeNode dnode = null;
    private TPDtreeNode tnode = null;
    /**
     * Bridge to the native layer that supplies virtual storage groups, virtual timestamps and
     * mailbox databases. Each constructor creates its own instance.
     */
    private vcdba_Native _native;
    private vcdbaLog tlog = vcdbaLog.getInstance();

    public treeBuilder()
    {
        _native = new vcdba_Native();
    }


    public treeBuilder(DefaultMutableTreeNode dmtn)
    {
        _native = new vcdba_Native();
    }


    public treeBuilder(TPDtreeNode tpdtn)
    {
        _native = new vcdba_Native();
    }


    /**
     * Builds a host or database node carrying name and count attributes.
     * 
     * @param objectName
     *            name of the node
     * @param objectSignature
     *            signature of the node
     * @param tip
     *            tool tip of the node
     * @param databaseCount
     *            value of the count attribute
     * @param image
     *            icon of the node
     * @param nodeLevel
     *            value stored as the hidden "path" object
     */
    public TPDtreeNode buildHostOrDatabaseNode(String objectName, String objectSignature, String tip,
            int databaseCount, ImageIcon image, String nodeLevel)
    {
        // Attribute keys are localized labels from the module resource bundle, so later lookups
        // must use the same getLS keys.
        Attributes tpdAttributes = new Attributes();

        tpdAttributes.addAttribute(vcdbaRes.getLS("TREE.ATTR_NAME", vcdbaExModulers.rb), objectName);
        // The count is stored as an Integer, the same type buildNewChildNodes writes back through
        // updateValue under the same label.
        tpdAttributes.addAttribute(vcdbaRes.getLS("TREE.ATTR_COUNT", vcdbaExModulers.rb), new Integer(databaseCount));

        TPDtreeNode databaseTpdNode = new TPDtreeNode(objectName, tip, image, tpdAttributes);
        databaseTpdNode.setObjectSignature(objectSignature);
        // Child builders read this "path" value and append their own ".name" segments to it.
        databaseTpdNode.setHiddenObject("path", nodeLevel);

        return databaseTpdNode;
    }

    /**
     * Rebuilds the VC Manager children of the given node.
     * 
     * @param gi
     *            info object
     * @param currentDMTN
     *            node to rebuild
     * @param mailboxServers
     *            servers to query for Exchange 2010 and later
     */
    public void buildNewChildNodes(iGetInfo gi,DefaultMutableTreeNode currentDMTN,
    		String[] mailboxServers)
    {
    	// The user object must be a TPDtreeNode. Its version is kept as a string, and
    	// Integer.parseInt below throws if that string is not numeric.
    	TPDtreeNode currentNodeTPD = (TPDtreeNode) currentDMTN.getUserObject();
    	String vers = (String)currentNodeTPD.getHidObjAttValue  ( "exch version" );	
        Vector vcmNodes = null;
        //delete the children first
        currentDMTN.removeAllChildren();
        TPDtreeNode childTPD = null;
    	// At version 14 or above, each mailbox server is queried in turn and the results are
    	// concatenated. When mailboxServers is null or empty, vcmNodes stays null: nothing is
    	// added and the count attribute is left unchanged.
    	if ( null != vers && Integer.parseInt(vers)>=14) {  
    		if (null !=mailboxServers && mailboxServers.length>0) {
	            for (int i=0; i<mailboxServers.length ; i++)
		            if (null == vcmNodes)
		                vcmNodes=buildVCMNode ( new RefreshVCM(),currentNodeTPD ,
		                currentDMTN,mailboxServers[i]);        
	            	else
	            	{
		                // Results for the second and later servers are appended in server order
		                // after the first server's list.
		                Vector temp=buildVCMNode ( new RefreshVCM(),currentNodeTPD ,
		                		currentDMTN,mailboxServers[i]);
		            		for (int ix=0;ix<temp.size();ix++)
		            			vcmNodes.add (temp.get(ix)); 
	            	}
        	}
    	}
    	else {
    		  // Below version 14, the node's own "path" is passed as the host name for a single
    		  // query.
    		  String currentNodeName = (String)currentNodeTPD.getHidObjAttValue  ( "path" );	    		  
    		  vcmNodes  = buildVCMNode (new RefreshVCM(),currentNodeTPD ,currentDMTN,currentNodeName);        
    	}

        if(null != vcmNodes)
        {
        	boolean addFlag=false;
        	// For each returned node, either an existing TPD child with the same name is replaced
        	// or the node is appended.
        	for (int V=0;V<vcmNodes.size();V++)
        	{
        		addFlag=false;
        		 childTPD=(TPDtreeNode)vcmNodes.get(V);
        		
            	TPDtreeNode realTPD = null;
            	// A returned node whose name already exists among the TPD children, ignoring case,
            	// replaces that child instead of being added a second time.
            	for (int j=0;j<currentNodeTPD.getChildrenCount();j++){
            		realTPD = (TPDtreeNode)currentNodeTPD.getChildAt(j);
            		if (realTPD.getObjectName().equalsIgnoreCase(childTPD.getObjectName())) {
            			// Replacing at index j keeps the original position of the child in the TPD
            			// list. For example, a returned "DB2" that matches child 1 "db2" takes
            			// slot 1.
            			currentNodeTPD.getTreeNodeChildren().set(j, childTPD);
            			addFlag = true;
            			break;
            		}		
            	}
            	
            	//add the node
            	
                if (childTPD !=null && !addFlag)             
                {
                	currentNodeTPD.addChild (childTPD);
                }
                // Fired for replaced and new nodes alike, because the Swing children of this node
                // were all removed above and each one needs a view event.
                currentNodeTPD.fireAddedTPDObjects(currentDMTN,childTPD);
        	}
        	//update data node count
            currentNodeTPD.updateValue(currentDMTN, vcdbaRes.getLS("TREE.ATTR_COUNT", vcdbaExModulers.rb), new Integer (currentDMTN.getChildCount ()));
        }
    }

    /**
     * Add new VSG node to VC Manager tree
     * 
     * @param gi
     *            info object
     * @param currentDMTN
     *            Parent node
     * @param exchSrvr
     *            Exchange server name
     * @param hostName
     *            Host name
     */
    public TPDtreeNode addNewVSGNode ( iGetInfo gi, DefaultMutableTreeNode currentDMTN, String exchSrvr,
            String hostName )
    {
        exImageGenerator imgGenerator = exImageGenerator.getInstance ();
        TPDtreeNode currentNodeTPD = (TPDtreeNode) currentDMTN.getUserObject ();
         TPDtreeNode sgNode = null;
        // The domain comes from an ancestor node. A null result from the native call produces no
        // node, and the method then returns null.
        vcdbaVirtualSG vsg = _native.GetVirtualStorageGroup ( exchSrvr,  hostName,exTreeUtility.getParentDomainName(currentDMTN) );

        if ( vsg != null )
        {
            String sgName = vsg.GetName ();
            String currentNodeName = (String) currentNodeTPD.getHidObjAttValue ( "path" );
        

            Attributes tpdAttributes = new Attributes ();

            tpdAttributes.addAttribute ( vcdbaRes.getLS ( "TBL.COL_STORAGE_GROUPS", vcdbaExModulers.rb ), sgName );

            sgNode = new TPDtreeNode (sgName, vcdbaRes.getLS ( "TREE.SG.TIP", vcdbaExModulers.rb ), imgGenerator
                    .getIcon ( "DB" ), tpdAttributes );

            // The hidden "host" and "hidden name" values are what getVCSGNode and later lookups
            // match on.
            sgNode.setHiddenObject ( "host", hostName );
            sgNode.setHiddenObject ( "hidden name", sgName );
            // The path is built from hostName, not from the parent path, so it has exactly the two
            // segments that buildVCSGNode splits into host and storage group.
            sgNode.setHiddenObject ( "path", hostName + "." + sgName );
            sgNode.setObjectSignature ( "virtual copy storage group node" );
            // This wrapper only serves as the parent argument of buildVCSGNode. The TPD node
            // itself is what gets added to the parent.
            DefaultMutableTreeNode nodeSg = new DefaultMutableTreeNode (sgNode);

            /* build VC-SG children node */
            sgNode.addChildren ( buildVCSGNode ( new RefreshVCSG (), sgNode, nodeSg, vsg ) );
            // The child is added to the TPD list first and the event is fired afterwards, so
            // listeners see the node already in place.
            currentNodeTPD.addChild (sgNode);
             currentNodeTPD.fireAddedTPDObjects(currentDMTN,sgNode);
        }

        return sgNode;
    }

    /**
     * Add new VTS node to VC Manager tree
     * 
     * @param gi
     *            info object
     * @param currentDMTN
     *            Parent node
     * @param exchSrvr
     *            Exchange server name
     * @param hostName
     *            Host name
     */
    public void addNewVTSNode ( iGetInfo gi, DefaultMutableTreeNode currentDMTN, String exchSrvr,
            String hostName )
    {
        exImageGenerator imgGenerator = exImageGenerator.getInstance ();

        TPDtreeNode currentNodeTPD = (TPDtreeNode) currentDMTN.getUserObject ();
        String timeStamps = "";
        String vcFormattedTimeStamp = null;
        String vcTimeStamp = null;

        // Each existing child is read as a timestamp node carrying a hidden "timestamp" value.
        int noOfChild = currentDMTN.getChildCount ();
        DefaultMutableTreeNode vsgNode = null;
        TPDtreeNode vsgTpdNode = null;

        for ( int i = 0; i < noOfChild; i++ )
        {
            vsgNode = (DefaultMutableTreeNode) currentDMTN.getChildAt ( i );

            vsgTpdNode = (TPDtreeNode) vsgNode.getUserObject ();
            vcTimeStamp = (String) vsgTpdNode.getHidObjAttValue ( "timestamp" );
            // The names are space-joined with a trailing space. For example, two children "t1" and
            // "t2" give "t1 t2 ", which is passed to GetVirtualTimestamp.
            timeStamps = timeStamps + vcTimeStamp + " ";
        }

        vcdbaVirtualTimestamp vsg = _native
                .GetVirtualTimestamp ( timeStamps, exchSrvr, hostName, exTreeUtility.getParentDomainName(currentDMTN) );
        // The returned object is used without a null check, so it supplies every value of the new
        // node.
        vcFormattedTimeStamp = vsg.GetFormattedTimestamp ();

        Attributes tpdAttributes = new Attributes ();

        tpdAttributes.addAttribute ( vcdbaRes.getLS ( "TBL.COL_VC_TIMESTAMPS", vcdbaExModulers.rb ), vcFormattedTimeStamp );

        // The timestamp's own snap type is the default. The loop below replaces it with the first
        // copy that has a non-empty snap type.
        String snaptype = vsg.GetTSSnapType ();
        tlog.logMsg ( 5, this.getClass ().toString (),
                "Timestamp " + vcFormattedTimeStamp + "  Snaptype " + snaptype );
        for ( int i = 0; i < vsg.GetVirtualCopies ().length; i++ )
        {
            vcdbaVirtualCopy copy = vsg.GetVirtualCopies ()[i];

            if ( copy.GetSnapType () != null && copy.GetSnapType ().length () > 0 )
            {
                snaptype = copy.GetSnapType ();
                break;
            }
        }
        tlog.logMsg ( 5, this.getClass ().toString (),
                "Timestamp SG" + vcFormattedTimeStamp + "  Snaptype " + snaptype );

        tpdAttributes.addAttribute ( vcdbaRes.getLS ( "TBL.COL_SNAP_TYPE", vcdbaExModulers.rb ), snaptype );
        ImageIcon vcicon = imgGenerator.getIcon ( "VC_PROMOTE" );

        // A timestamp is promotable by default. Only under Exchange 2007 can a non-promotable
        // timestamp switch to the plain "VC" icon and a false flag.
        Boolean flag = new Boolean ( true );
        if(exTreeUtility.isExchange2007 ())
	        if(!vsg.IsPromotable ()){
	        	vcicon = imgGenerator.getIcon ( "VC" );
	        	flag = new Boolean ( false );
	        }

        TPDtreeNode childNode = new TPDtreeNode (vcFormattedTimeStamp, vcdbaRes.getLS ( "TREE.VC.TIP",
                vcdbaExModulers.rb ), vcicon, tpdAttributes );

        String currentNodeName = (String) currentNodeTPD.getHidObjAttValue ( "path" );
        // The path extends the parent path with the raw timestamp name, while the display name is
        // the formatted timestamp.
        childNode.setHiddenObject ( "path", currentNodeName + "." + vsg.GetName () );
        childNode.setObjectSignature ( "virtual copy timestamp node" );
        childNode.setHiddenObject("timestamp",vsg.GetName ());
        childNode.setHiddenObject("keyword",vsg.GetNBUKeyword ());
        childNode.setHiddenObject("mount status",vsg.GetVCStatus ());
        childNode.setHiddenObject("promotableVC",flag);
        DefaultMutableTreeNode nodeTs = new DefaultMutableTreeNode (childNode);

        /* build VC-TimeStamp children node */
        childNode.addChildren ( buildVCTSNode ( new RefreshVCTS (), childNode, nodeTs,vsg ,false) );

        // The node is added to the TPD list before the event fires, as in addNewVSGNode.
        currentNodeTPD.addChild (childNode);
        currentNodeTPD.fireAddedTPDObjects(currentDMTN,childNode);

    }

    /**
     * Build VC Manager children node
     * 
     * @param node
     *            TPDtreeNode object
     * @param parent
     *            Parent node
     * 
     * @return Vector of TPDtreeNodes
     */
    public Vector buildVCMNode ( iGetInfo gi, TPDtreeNode node, DefaultMutableTreeNode parent,
            String tempHostName )
    {
        exImageGenerator imgGenerator = exImageGenerator.getInstance ();

       String exchSrvr;
        // tempHostName is used as the host in the older branch and as the source of the server
        // name in the newer branch.
        String hostName=tempHostName;
        Vector sgNodeList = new Vector ();
        
        String vers = (String)node.getHidObjAttValue  ( "exch version" );
        // The domain is resolved once from the Swing ancestors of parent and used by both
        // branches.
        String domain  =exTreeUtility.getParentDomainName(parent);
        if ( null != vers && Integer.parseInt(vers)>=14) {  
            try{
	        	int bslash=-1;
	        	// Everything after the first "." is taken as the server name. For example,
	        	// "dag1.mbx01" gives "mbx01", and a name with no dot is kept whole.
	        	exchSrvr=tempHostName;
	        	if ((bslash=exchSrvr.indexOf ("."))>-1)
	        		exchSrvr = exchSrvr.substring (bslash+1,exchSrvr.length ()); 
	            vcdbaMailboxDB2010[] mailboxDBs=null;
	        	try {
	        		// A null, empty or local domain is sent to the native call as a null domain.
	        		if ( null == domain ||domain.equals("") ||domain.equals (exTreeUtility.LOCAL_DOMAIN))	        		
	        				mailboxDBs = _native.getExchangeMB2010( exchSrvr, null);	
	        		else	
	        			mailboxDBs = _native.getExchangeMB2010( exchSrvr, domain);
				} catch (Exception e) {
					// After a failure mailboxDBs stays null. Indexing it below then throws into
					// the outer catch, and the method returns the empty list.
					vcdbaLog.getInstance().logMsg(6,this.getClass().toString(),"treeBuilder::buildVCMNode:domain:"+domain+",exchSrvr:"+exchSrvr );
					vcdbaLog.getInstance().logMsg(6,this.getClass().toString(),"treeBuilder::buildVCMNode:Exception while fetching mb/sg::"+e);
					e.printStackTrace();
				}			
	            // Only the first mailbox database returned for the server is used.
	            vcdbaMailboxDB2010 mTemp = mailboxDBs[0];
	            String dagName =exTreeUtility.getDAGName(mTemp);
	            
	            // The Swing grandparent of parent must be the node named after the DAG. A node is
	            // built only when that name matches and the database has at least one timestamp.
	            TPDtreeNode dagNode = (TPDtreeNode)((DefaultMutableTreeNode)parent.getParent()).getUserObject();	            	            
	            if ( dagNode.getObjectName().equals(dagName) && mTemp.GetVirtualTimestamps().length>0){
	            	// The DAG name is passed as the host and the server name as the group name, so
	            	// the new node's path becomes "dag.server".
	            	TPDtreeNode nodeTemp= buildVCMChildNode(dagName, exchSrvr, mTemp.GetVirtualTimestamps(), vers); 
	            	
	            	// Fills in blank replication, master-type, DAG and active-server values on the
	            	// timestamp children just built.
	            	populateHiddAttributes(nodeTemp, mTemp);
	            	sgNodeList.add(nodeTemp);
	            }	
	       } catch(Exception ex){
  				vcdbaLog.getInstance().logMsg(6,this.getClass().toString(),"treeBuilder::buildVCMNode:exception::"+ex);
  				ex.printStackTrace();
  			}
        }
        else	{
        	
        	  vcdbaVirtualSG[] vsgArray = null;
              TPDtreeNode childNode = null;

        // The older branch creates one child per virtual storage group. A null array leaves the
        // result empty.
        vsgArray = _native.GetVirtualCopies ( tempHostName,domain );

        if ( vsgArray != null )
        {
            int noOfChild = vsgArray.length;

            if ( noOfChild > 0 )
            {
                for ( int i = 0; i < vsgArray.length; i++ )
                {
                    // A null version makes buildVCMChildNode use the storage-group tip and label.
                    childNode = buildVCMChildNode ( hostName, vsgArray[i].GetName (), vsgArray[i].GetVirtualTimestamps (),null );

                    sgNodeList.add (childNode);
                }
            }

        }

        }	
        return sgNodeList;
    }

    /**
     * Build VC Manager child node
     * 
     * @param hostName
     *            Host name
     * @param sgName
     *            Storage group or mailbox database name
     * @param vsg
     *            Virtual timestamps of the node
     * @param vers
     *            Exchange version
     * @return TPDtreeNode object
     */
    public TPDtreeNode buildVCMChildNode ( String hostName, String sgName, vcdbaVirtualTimestamp[] vsg,String vers )
    {
        exImageGenerator imgGenerator = exImageGenerator.getInstance ();

        DefaultMutableTreeNode nodeSg = null;
        // The storage-group tip is the default. At version 14 or above it is replaced by the
        // mailbox tip.
        String tip = vcdbaRes.getLS ( "TREE.SG.TIP", vcdbaExModulers.rb );

        System.out.println ( "buildVCMNode SG " + sgName );
        tlog.logMsg ( 6, this.getClass ().toString (),
                "Server:" + hostName + " SG:" + sgName );

        Attributes tpdAttributes = new Attributes ();

        // The version picks both the tip and the attribute label under which sgName is shown:
        // mailbox or storage group.
        if ( null != vers && Integer.parseInt(vers)>=14) {
        	tip = vcdbaRes.getLS ( "TREE.MB.TIP", vcdbaExModulers.rb );
        	tpdAttributes.addAttribute ( vcdbaRes.getLS ( "TBL.COL_MAILBOX", vcdbaExModulers.rb ), sgName );
        }
        else
        	tpdAttributes.addAttribute ( vcdbaRes.getLS ( "TBL.COL_STORAGE_GROUPS", vcdbaExModulers.rb ), sgName );


        TPDtreeNode nodeTemp = new TPDtreeNode (sgName, tip, imgGenerator.getIcon ( "DB" ), tpdAttributes );
        nodeTemp.setHiddenObject ( "host", hostName );
        // This two-segment path is what buildVCSGNode tokenizes into host and group, and it
        // prefixes every descendant's path.
        nodeTemp.setHiddenObject ( "path", hostName + "." + sgName );
        nodeTemp.setHiddenObject ("hidden name",sgName);
        // The version is stored on the node so buildVCSGNode can read it back from nodeSg's user
        // object and pass it on to each timestamp.
        nodeTemp.setHiddenObject ("exch version", vers );       
        nodeTemp.setObjectSignature ( "virtual copy storage group node" );
        // The wrapper is needed only because buildVCSGNode reads the version through a
        // DefaultMutableTreeNode.
        nodeSg = new DefaultMutableTreeNode (nodeTemp);

        /* build VC-SG children node */
        
        nodeTemp.addChildren ( buildVCSGNode ( new RefreshVCSG (), nodeTemp, nodeSg, vsg ) );

        return nodeTemp;

    }

    /**
     * Build VC-SG children node
     * 
     * @param currentNodeTPD
     *            TPDtreeNode object
     * @param currentDMTN
     *            Parent node
     * @param vsg
     *            vcdbaVirtualSG object
     * @return Vector of TPDtreeNode objects
     */
    public Vector buildVCSGNode ( iGetInfo gi, TPDtreeNode currentNodeTPD,
            DefaultMutableTreeNode currentDMTN, vcdbaVirtualSG vsg )
    {
        // Delegates with the group's timestamp array. That array is then sorted in place by the
        // overload below.
        return buildVCSGNode(gi, currentNodeTPD,currentDMTN, vsg.GetVirtualTimestamps());
    }
    
    public Vector buildVCSGNode ( iGetInfo gi, TPDtreeNode currentNodeTPD,
            DefaultMutableTreeNode currentDMTN, vcdbaVirtualTimestamp vts[] )
    {
        exImageGenerator imgGenerator = exImageGenerator.getInstance ();
        String currentNodeName = (String) currentNodeTPD.getHidObjAttValue ( "path" );
		// Orders timestamps by parsed date, with null entries first. If either formatted value
		// fails to parse, the raw strings are compared instead.
		Comparator <vcdbaVirtualTimestamp> c = 
            new Comparator<vcdbaVirtualTimestamp>() {
                public int compare( vcdbaVirtualTimestamp o1, vcdbaVirtualTimestamp o2 ) {

                		// A new parser is made for each comparison, so no formatter state is
                		// shared between calls.
                		SimpleDateFormat dateParser = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
                		Date d1 = null;
                		Date d2 = null;
                		try
                		{
                			if(o1 == null && o2 == null)
                				return 0;
                			else if(o1 == null)
                				return -1;
                			else if(o2 == null)
                				return 1;
                			else
                			{
                				d1 = dateParser.parse (o1.GetFormattedTimestamp());
                				d2 = dateParser.parse (o2.GetFormattedTimestamp());
                				// Parsed dates order across years correctly. "12/31/22 09:00:00"
                				// sorts before "01/02/23 10:00:00", even though a text comparison
                				// would put the "01/" value first.
                				return d1.compareTo (d2);
                			}
                				
                		}
                		catch (ParseException pe)
                		{
                			// fall back to comparing the text
                		}
                		return o1.GetFormattedTimestamp().compareTo( o2.GetFormattedTimestamp() );
                }
        };
        // Sorts the caller's array in place in ascending order, so the child nodes come out oldest
        // first.
        Arrays.sort(vts, c);
        
        int noOfChild = vts.length;
        Vector treeNodeCollection = new Vector ();
        DefaultMutableTreeNode nodeTs = null;

        if ( noOfChild > 0 )
        {
        	String sgAttribute = null;
        	String hostAttribute = null;        	
        	// The path must have at least two dot-separated segments. The first is taken as the
        	// host and the second as the group, and a one-segment path makes the second nextToken
        	// throw.
        	if (currentNodeName != null && currentNodeName.length()>0){
        		StringTokenizer st = new StringTokenizer(currentNodeName,".");
        		hostAttribute = st.nextToken();
        		sgAttribute = st.nextToken();        		
        	}        	
        	// The active node is looked up once per call and shared by every timestamp node built
        	// below.
        	String activeNodeFromTable=exTreeUtility.getActiveNodeFromTable (hostAttribute, sgAttribute);
        	tlog.logMsg ( 6, this.getClass ().toString (),
        			" Host:" + hostAttribute + " SG:" + sgAttribute + " activeNode:" + activeNodeFromTable  );        	
        	
            for ( int j = 0; j < noOfChild; j++ )
            {
                // The snap type is reset for each timestamp, so a value found for one timestamp
                // does not carry over to the next.
                String snaptype = null;
                // Timestamps without virtual copies produce no node at all.
                if ( vts[j].GetVirtualCopies ().length > 0 )
                {
                    String vcFormattedTimeStamp = vts[j].GetFormattedTimestamp ();

                    Attributes tpdAttributes = new Attributes ();
                    tpdAttributes.addAttribute ( vcdbaRes.getLS ( "TBL.COL_VC_TIMESTAMPS", vcdbaExModulers.rb ),
                            vcFormattedTimeStamp );
                    tlog.logMsg ( 5, this.getClass ().toString (),
                    		" Host:" + hostAttribute + " SG:" + sgAttribute + " Timestamp:" + vcFormattedTimeStamp  + "  Snaptype:" + snaptype  );
                        // The first copy with a non-empty snap type decides the timestamp's snap
                        // type.
                        for ( int i = 0; i < vts[j].GetVirtualCopies ().length; i++ )
                        {
                            vcdbaVirtualCopy copy = vts[j].GetVirtualCopies ()[i];

                            if ( copy.GetSnapType () != null && copy.GetSnapType ().length () > 0 )
                            {
                                snaptype = copy.GetSnapType ();
                                break;
                            }
                        }
                    
                    // storage groups listed in storageGroupMap without a snap type are SCC
                    if(( snaptype == null || snaptype.trim().length() == 0 ) && vcdbaExBaseNode.storageGroupMap.containsKey(sgAttribute))
                    {
                    	System.out.println( "Storage Group :: " + sgAttribute + " Type SCC" );
                    	snaptype = "SCC";
                    }
                    
                    tlog.logMsg ( 5, this.getClass ().toString (),
                            "Timestamp SG" + vcFormattedTimeStamp + "  Snaptype " + snaptype );

                    tpdAttributes.addAttribute (
                            vcdbaRes.getLS ( "TBL.COL_SNAP_TYPE", vcdbaExModulers.rb ), snaptype );

                    String vcicon = "VC_PROMOTE";

                    
                    Boolean flag = new Boolean ( true );
                    boolean isCCR = false;
                	String vcOriginHost =  "";
                	int nVerifyStatus = 0;
                	
                	// Only under Exchange 2007 are the origin host and verify status taken from
                	// the first copy. Otherwise they stay "" and 0.
                	if(exTreeUtility.isExchange2007 () && vts[j]!= null && vts[j].GetVirtualCopies()!=null && vts[j].GetVirtualCopies().length > 0) {
                		vcOriginHost = vts[j].GetVirtualCopies()[0].GetOriginHost ();
                		nVerifyStatus = vts[j].GetVirtualCopies()[0].GetVerifyStatus ();
                		if(snaptype != null && snaptype.length() > 0)
                			isCCR = snaptype.equalsIgnoreCase("CCR");
	                	
						// A CCR copy whose origin differs from the active node is not promotable,
						// and neither is a non-CCR timestamp that reports itself unpromotable. For
						// example, active node "NODEA" and origin "NODEB" give the "VC" icon and a
						// false flag.
						if((isCCR && activeNodeFromTable!=null && !activeNodeFromTable.equalsIgnoreCase(vcOriginHost)) ||
								(!isCCR && !vts[j].IsPromotable ())){
	            			vcicon = "VC";
	            			flag = new Boolean ( false );
	            		}
                	}
					
					String mountStatus = null;
					if(vts[j]!= null && vts[j].GetVirtualCopies()!=null && vts[j].GetVirtualCopies().length > 0) 
						mountStatus   = vts[j].GetVirtualCopies()[0].GetVCStatus ();
					// A mounted first copy switches the icon to "VCMOUNTED" whatever the
					// promotable result was. The flag is left unchanged.
					if ( mountStatus !=null && mountStatus.equals("Mounted"))
                		vcicon = "VCMOUNTED";
                	
					// The icon name and verify status together choose the final icon key.
					ImageIcon tp = imgGenerator.getIcon (exTreeUtility.updateValidateIcon(vcicon, nVerifyStatus));
                	
					// The version is read from the group node and copied onto each timestamp, so
					// later code can branch on it at that level.
					String exchVers = (String)((TPDtreeNode)currentDMTN.getUserObject()).getHidObjAttValue  ( "exch version" );

                    TPDtreeNode vcTsNode = new TPDtreeNode (vcFormattedTimeStamp, vcdbaRes.getLS ( "TREE.VC.TIP", vcdbaExModulers.rb ), tp, tpdAttributes );
 
                    // The path extends the group path with the raw timestamp name. The node's
                    // display name is the formatted timestamp.
                    vcTsNode.setHiddenObject ( "path", currentNodeName + "." + vts[j].GetName () );
                    vcTsNode.setObjectSignature ( "virtual copy timestamp node" );

                    vcTsNode.setHiddenObject ( "timestamp", vts[j].GetName () );
                    vcTsNode.setHiddenObject ( "keyword", vts[j].GetNBUKeyword () );
                    vcTsNode.setHiddenObject ( "mount status", vts[j].GetVCStatus () );
                    vcTsNode.setHiddenObject ( "promotableVC", flag);
                    vcTsNode.setHiddenObject ( "snaptype", snaptype );
                    vcTsNode.setHiddenObject ( "originhost", vcOriginHost );
                    // The verify status is stored as its decimal string, for example 0 becomes
                    // "0".
                    vcTsNode.setHiddenObject ( "validate status", ""+nVerifyStatus );
                    vcTsNode.setHiddenObject ("exch version", exchVers);
                    vcTsNode.setHiddenObject ("ActiveServer", activeNodeFromTable);
                    
                    nodeTs = new DefaultMutableTreeNode (vcTsNode);

                    // The version decides whether the leaves get the mailbox tip and an "exch
                    // version" tag.
                    if ( null != exchVers && Integer.parseInt(exchVers)>=14) {  
                        vcTsNode.addChildren ( buildVCTSNode ( new RefreshVCTS (), vcTsNode, nodeTs,
                            vts[j] ,true) );
                    }
                    else	{
                        vcTsNode.addChildren ( buildVCTSNode ( new RefreshVCTS (), vcTsNode, nodeTs,
                                vts[j] , false) );
                    }

                    int mCount=0;
                    int notMCount=0;
                    for (int m=0;m<vcTsNode.getChildrenCount ();m++){
                    	String status  = (String)((TPDtreeLeafNode)vcTsNode.getChildAt (m)).getObjectAttributeValue (vcdbaRes.getLS ( "TBL.COL_VC_STATUS", vcdbaExModulers.rb ));   
                    	if("Mounted".equals (status))
                    		mCount++;
                    	else
                    		notMCount++;	
                    }
                  	// Only timestamps that have copies reach the result, in sorted order.
                  	treeNodeCollection.add ( vcTsNode );

                }
            }
        }

        return treeNodeCollection;
    }


    /**
     * Build VC-TimeStamp children node
     * 
     * @param currentNodeTPD
     *            TPDtreeNode object
     * @param currentDMTN
     *            Parent node
     * @param vsg
     *            vcdbaVirtualTimestamp object
     * @param is2010
     *            true for mailbox databases of Exchange 2010 and later
     * @return Vector of TPDtreeNode objects
     */
    public Vector buildVCTSNode ( iGetInfo gi, TPDtreeNode currentNodeTPD,
            DefaultMutableTreeNode currentDMTN, vcdbaVirtualTimestamp vsg , boolean is2010)
    {
        exImageGenerator imgGenerator = exImageGenerator.getInstance ();

        // The leaves extend this path, and the parent's display name becomes their hidden
        // "timestamp".
        String currentNodeName = (String) currentNodeTPD.getHidObjAttValue ( "path" );
        String currentNodeTitle = currentNodeTPD.getObjectName ();
        String tip = vcdbaRes.getLS ( "TREE.SG.TIP", vcdbaExModulers.rb );
        // vsg must be non-null. One leaf is built for each virtual copy, and an empty copy array
        // returns an empty vector.
        vcdbaVirtualCopy vcs[] = vsg.GetVirtualCopies();
        int noOfChild = vcs.length;
        DefaultMutableTreeNode node = null;
        TPDtreeNode newNode = null;
        Vector treeNodeCollection = new Vector ();

        if ( noOfChild > 0 )
        {
            for ( int j = 0; j < noOfChild; j++ )
            {
                String vcName = vcs[j].GetName ();

                Attributes tpdAttributes = new Attributes ();

                // All labels come from the resource bundle. Each value comes from the copy, except
                // the backup key, which is the timestamp's keyword and is shared by every leaf.
                tpdAttributes.addAttribute ( vcdbaRes.getLS ( "TBL.COL_NAME", vcdbaExModulers.rb ), vcName );

                tpdAttributes.addAttribute ( vcdbaRes.getLS ( "TBL.COL_TYPE", vcdbaExModulers.rb ), vcs[j]
                        .GetFileType () );

                tpdAttributes.addAttribute ( vcdbaRes.getLS ( "TBL.COL_MOUNTED_HOST", vcdbaExModulers.rb ),
                        vcs[j].GetVCMountHost () );
                String s = vcs[j].GetSnapType ();
                tpdAttributes.addAttribute ( vcdbaRes.getLS ( "TBL.COL_INSERV_ID", vcdbaExModulers.rb ), 
                		vcs[j].GetInServSerial ());
                tpdAttributes.addAttribute ( vcdbaRes.getLS ( "TBL.COL_VC_EXPIRATION", vcdbaExModulers.rb ), 
                		vcs[j].GetExpirationTime ());
                tpdAttributes.addAttribute ( vcdbaRes.getLS ( "TBL.COL_VC_RETENTION", vcdbaExModulers.rb ), 
                		vcs[j].GetRetentionTime ());

                tpdAttributes.addAttribute ( vcdbaRes.getLS ( "TBL.COL_HOSTNAME", vcdbaExModulers.rb ), 
                		vcs[j].GetOriginHost ());
                tpdAttributes.addAttribute ( vcdbaRes.getLS ( "TBL.COL_VALIDATED", vcdbaExModulers.rb ), 
                		vcdbaExBaseNode.convertValidateStatus(vcs[j].GetVerifyStatus ()));
                tpdAttributes.addAttribute ( vcdbaRes.getLS ( "TBL.COL_VC_STATUS", vcdbaExModulers.rb ),
                		vcs[j].GetVCStatus ());     
                tpdAttributes.addAttribute ( vcdbaRes.getLS ( "TBL.COL_BKUP_MECHANISM", vcdbaExModulers.rb ), 
                		vcs[j].GetBkupMechanism ());
                tpdAttributes.addAttribute ( vcdbaRes.getLS ( "TBL.COL_BKUP_TYPE", vcdbaExModulers.rb ),  
                		vcs[j].GetBkupType ());
                tpdAttributes.addAttribute ( vcdbaRes.getLS ( "TBL.COL_BKUP_KEY", vcdbaExModulers.rb ),  
                		vsg.GetNBUKeyword ());

                
                tpdAttributes .addAttribute ( vcdbaRes.getLS ( "TBL.COL_EDB_LOG", vcdbaExModulers.rb ),  
                		vcs[j].GetVV1Type ());
                
                tpdAttributes .addAttribute ( vcdbaRes.getLS ( "TBL.COL_EDB_LOG_PATH", vcdbaExModulers.rb ),  
            		vcs[j].GetVV1Path ());
                
                tpdAttributes .addAttribute ( vcdbaRes.getLS ( "TBL.COL_EDB_LOG_VV_NAME", vcdbaExModulers.rb ),  
                		vcs[j].GetVV1Name ());
                
                tpdAttributes .addAttribute ( vcdbaRes.getLS ( "TBL.COL_EDB_LOG_VC_NAME", vcdbaExModulers.rb ),
                		vcs[j].GetSV1name ());
                
                tpdAttributes .addAttribute ( vcdbaRes.getLS ( "TBL.COL_EDB_LOG_MOUNT_POINT", vcdbaExModulers.rb ), 
                		vcs[j].GetVV1MountPoint ());

                tpdAttributes .addAttribute ( vcdbaRes.getLS ( "TBL.COL_STM_SYSTEM", vcdbaExModulers.rb ),  
                		vcs[j].GetVV2Type ());
                
                tpdAttributes .addAttribute ( vcdbaRes.getLS ( "TBL.COL_STM_SYSTEM_FILE_PATH", vcdbaExModulers.rb ),  
                		vcs[j].GetVV2Path ());
                
                tpdAttributes .addAttribute ( vcdbaRes.getLS ( "TBL.COL_STM_SYSTEM_VV_NAME", vcdbaExModulers.rb ),  
                		vcs[j].GetVV2Name ());
                
                tpdAttributes .addAttribute ( vcdbaRes.getLS ( "TBL.COL_STM_SYSTEM_MOUNT_POINT", vcdbaExModulers.rb ), 
                		vcs[j].GetVV2MountPoint());
                
                tpdAttributes .addAttribute ( vcdbaRes.getLS ( "TBL.COL_STM_SYSTEM_VC_NAME", vcdbaExModulers.rb ),  
                		vcs[j].GetSV2name ());
                
                tpdAttributes .addAttribute ( vcdbaRes.getLS ( "TBL.COL_BACKUP_TIME_STATUS", vcdbaExModulers.rb ), vcs[j].GetBkupMountStatus ());

                ImageIcon vcicon = imgGenerator.getIcon ( "VC_PROMOTE" );

                // Each leaf reuses the icon of its timestamp parent.
                ImageIcon tp = currentNodeTPD.getObjectIcon ();

                // The tip variable persists across iterations, so once is2010 sets the mailbox tip
                // it stays set for the rest of the loop.
                if ( is2010 )
                	tip = vcdbaRes.getLS ( "TREE.MB.TIP", vcdbaExModulers.rb );
				newNode = new TPDtreeNode (vcName, tip, tp, tpdAttributes );

                // The leaf path has one more segment than the parent path, for example
                // "host.sg.ts.vc".
                newNode.setHiddenObject ( "path", currentNodeName + "." + vcName );
                // This stores the parent's formatted display name, not the raw timestamp name used
                // in the path.
                newNode.setHiddenObject ( "timestamp", currentNodeTitle );
                newNode.setHiddenObject ( "snaptype", s ) ;
                newNode.setHiddenObject ("Expiration",  vcs [ j ].GetExpirationTime ());
                newNode.setHiddenObject ("Retention",  vcs [ j ].GetRetentionTime () );

                // is2010 only changes the tip and tags the leaf with version "14"; the attribute
                // set is the same either way.
                if (is2010)
                    newNode.setHiddenObject ("exch version","14");                	                    
                // The signature is the string other code compares against to recognize leaf nodes.
                newNode.setObjectSignature ( "virtual volume node" );
                node = new DefaultMutableTreeNode (newNode);
                // Only the TPD node is returned. The Swing wrapper made above is not.
                treeNodeCollection.add ( newNode );
            }
        }

        return treeNodeCollection;
    }

    /**
     * Searches only the direct children, comparing "hidden name" case-insensitively, and returns
     * the first match or null. Every child must carry a "hidden name", or equalsIgnoreCase is
     * called on null.
     */
    public DefaultMutableTreeNode getVCSGNode(DefaultMutableTreeNode dnode, String sgName){
    	int noOfChild = dnode.getChildCount();
    	DefaultMutableTreeNode child = null;
    	String vsgstorageGroup = null;
    	TPDtreeNode tpdVSG = null;
    	for (int i=0; i<noOfChild; i++){
    		child = (DefaultMutableTreeNode)dnode.getChildAt(i);
    		tpdVSG = (TPDtreeNode)child.getUserObject();
    		vsgstorageGroup = (String)tpdVSG.getHidObjAttValue("hidden name");
    		tlog.logMsg ( 6, this.getClass ().toString (), "vsgstorageGroup = " + vsgstorageGroup );
    		if (vsgstorageGroup.equalsIgnoreCase(sgName))
    			return child;
    	}
    	return null;
    }
    
    /**
     * The data list is read as flattened key/value pairs, key at an even index and value after it.
     * Only pairs keyed "Snapshot" produce leaves, and a list of one element or none gives an empty
     * result.
     */
    public Vector buildBKUPTSNode ( InfoData vsg, TPDtreeNode currentNodeTPD,
            DefaultMutableTreeNode currentDMTN )
    {
        exImageGenerator imgGenerator = exImageGenerator.getInstance ();
        String currentNodeName = (String) currentNodeTPD.getHidObjAttValue ( "path" );

        Vector vcNodeCollection = new Vector ();
        ArrayList arr = vsg.getDataList ();

        int noOfChild = arr.size ();

        if ( noOfChild > 1 )
        {
            for ( int i = 0; i < noOfChild; i += 2 )
            {
                if ( arr.get ( i ).equals ( "Snapshot" ) )
                {
                    // The value after a "Snapshot" key must itself be an InfoData holding its own
                    // key/value list.
                    InfoData snapshot = (InfoData) arr.get ( i + 1 );

                    ArrayList rs = snapshot.getDataList ();

                    Attributes tpdAttributes = new Attributes ();

                    if ( rs.size () > 1 )
                    {
                        for ( int j = 0; j < rs.size (); j += 2 )
                        {
                            // The resource key is built from the snapshot's type name and the
                            // field name, both upper-cased. For example, type "snap" and field
                            // "size" give "XML.REPOSITORY.SNAP.SIZE", and its localized text
                            // becomes the attribute label.
                            String realName = "XML.REPOSITORY."
                                    + snapshot.getTypeName ().toUpperCase () + "."
                                    + ((String) rs.get ( j )).toUpperCase ();
                            String realValue = vcdbaRes.getLS ( realName, vcdbaExModulers.rb );
                            tpdAttributes.addAttribute ( realValue, (String) rs.get ( j + 1 ) );
                        }
                    }

                    // The name attribute is added after the mapped fields, under the same label
                    // that buildHostOrDatabaseNode uses.
                    tpdAttributes.addAttribute ( vcdbaRes.getLS ( "TREE.ATTR_NAME", vcdbaExModulers.rb ),
                            snapshot.getName () );
                    TPDtreeLeafNode backupLeaf = new TPDtreeLeafNode (snapshot.getName (), snapshot.getName (),
                            imgGenerator.getIcon ( "BK" ), tpdAttributes );

                    backupLeaf.setObjectSignature ( "backup storage timestamp node" );
                    // The leaf path extends the parent path with the snapshot name, and
                    // rebuildBKTSNode later splits it.
                    backupLeaf.setHiddenObject ( "path", currentNodeName + "." + snapshot.getName () );

                    DefaultMutableTreeNode nodeTs = new DefaultMutableTreeNode (backupLeaf);
                    vcNodeCollection.add ( backupLeaf );
                }
            }
        }

        return vcNodeCollection;
    }

    /**
     * Rebuild children node of Backup Management
     * 
     * @param dnode
     *            DefaultMutableTreeNode object
     */
    public void rebuildBKMGTNode ( DefaultMutableTreeNode dnode )
    {
        int count = dnode.getChildCount ();
        // The children are copied into a vector first, so they can be removed as one batch without
        // index shifting during the loop.
        Vector nodes = new Vector ( count );

        DefaultMutableTreeNode child = null;

        TPDtreeNode tpdNode = null;

        for ( int i = 0; i < count; i++ )
        {
            child = (DefaultMutableTreeNode) dnode.getChildAt ( i );
            nodes.add ( child );
        }

        tpdNode = (TPDtreeNode) dnode.getUserObject ();

        // delete children nodes of backup management
        if ( count > 0 )
            tpdNode.removes ( nodes );

        String currentNodeName = (String) tpdNode.getHidObjAttValue ( "path" );
        // Get host name for the backup tree
        StringTokenizer st = new StringTokenizer ( currentNodeName, "." );
        String hostName = st.nextToken ();
        String domainName = exTreeUtility.getParentDomainName(dnode);
        System.out.println ( "treeBuilder:rebuildBKMGTNode:domain"+domainName );
        // A null, empty or local domain is normalized to null for the settings and backup-tree
        // calls.
        if ( null == domainName ||domainName.equals("") ||domainName.equals (exTreeUtility.LOCAL_DOMAIN))	
        		domainName=null;
        
        exSetting settings = exSetting.getInstance ();
        vcdbaExBaseNode pnode = new vcdbaExBaseNode ( true );

        String  exchVers = (String)tpdNode.getHidObjAttValue  ( "exch version" ); 
        // At version 14 or above, registered mailbox databases are listed by the parent's name.
        // The tree is built under the grandparent instead when the parent is a "host node".
        if ( null != exchVers && Integer.parseInt(exchVers)>=14) {
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)dnode.getParent();
	        TPDtreeNode sgTpdNode = (TPDtreeNode) parentNode.getUserObject();
	        
	        // The list is fetched using the parent's name before sgTpdNode may be replaced by the
	        // grandparent below.
	        String[] dbList = settings.getRegMBList(sgTpdNode.getObjectName(),domainName);
	        if  (sgTpdNode.getSignature ().equals  ("host node")){
	            DefaultMutableTreeNode parent1 = (DefaultMutableTreeNode)parentNode.getParent ();
	            sgTpdNode = (TPDtreeNode)parent1.getUserObject ();
	        	
	        }
	        
		    // One mailbox backup tree is built per registered database name.
		    for ( int k =0 ; k < dbList.length ; k++ ) 
       			pnode.buildMBBackupTree(sgTpdNode, dbList[k],null,domainName);	        
	        
	        		        
    	    // Each TPD child is announced to the view. The cast requires every child to be a
    	    // TPDtreeLeafNode.
    	    for ( int i = 0 ; i < tpdNode.getChildrenCount() ; i++ )
    	    	tpdNode.fireAddedTPDObjects(dnode,(TPDtreeLeafNode)tpdNode.getChildAt(i));
    	    return;
    	}       
        else {
        
	        // search index of the node which equals to the server name and get correct FS list
		    Object[][] serverTopYV = settings.getServerList ();
		    int index = -1;
		    for ( int i = 0; i < serverTopYV.length; i++ )
		        if ( hostName.endsWith ( (String) serverTopYV[i][0] ) )
		                {
		        			index = i;
		        			break;
		                }
		    // build backup tree of Backup Management
		    if ( index != -1 )
		    {
		        // The backup tree is built under the Swing grandparent of this node.
		        TPDtreeNode grandParentTPD = (TPDtreeNode) ((DefaultMutableTreeNode) dnode.getParent ().getParent ()).getUserObject ();
		        pnode.buildBackupTree ( grandParentTPD,hostName, (ArrayList) serverTopYV[index][2],domainName );
		
		        for ( int i = 0 ; i < tpdNode.getChildrenCount() ; i++ )
		        	tpdNode.fireAddedTPDObjects(dnode,(TPDtreeLeafNode)tpdNode.getChildAt(i));
		    }	
        }
         return;
    }

    /**
     * Rebuild children node of Storage Group
     * 
     * @param dnode
     *            DefaultMutableTreeNode object
     */
    public void rebuildBKSGNode ( DefaultMutableTreeNode dnode )
    {
        int count = dnode.getChildCount ();
        // The children are collected before removal so the batch removal sees a stable list.
        Vector nodes = new Vector ( count );

        DefaultMutableTreeNode child = null;

        TPDtreeNode tpdNode = null;

        for ( int i = 0; i < count; i++ )
        {
            child = (DefaultMutableTreeNode) dnode.getChildAt ( i );
            nodes.add ( child );
        }

        tpdNode = (TPDtreeNode) dnode.getUserObject ();

        // delete children nodes
        if ( count > 0 )
            tpdNode.removes ( nodes );

        TPDtreeNode tpdppnode = null;
        TPDtreeNode tpdsvrnode = null;

        DefaultMutableTreeNode parentDMTN = null;

        // The signature tells how far up the server node sits: three levels above a timestamp, two
        // above a group, and one above a database.
        if (tpdNode.getSignature ().equalsIgnoreCase ("backup storage timestamp node")){
            parentDMTN = (DefaultMutableTreeNode) dnode.getParent ().getParent ().getParent ();
        }
        else if  (tpdNode.getSignature ().equalsIgnoreCase ("backup storage group node")){
            parentDMTN = (DefaultMutableTreeNode) dnode.getParent ().getParent ();
        }
        else //Database node
        {
            parentDMTN = (DefaultMutableTreeNode) dnode.getParent ();
        }
        tpdsvrnode = (TPDtreeNode) parentDMTN.getUserObject ();
        // The node above the server node is the one the backup trees are built under.
        tpdppnode = (TPDtreeNode) ((DefaultMutableTreeNode) parentDMTN.getParent ()).getUserObject ();
        tlog.logMsg ( 5, this.getClass ().toString (), "tnode = [" + tpdNode.getObjectName () + "], tpdppnode = [" + tpdppnode.getObjectName () + "], tpdsvrnode = [" + tpdsvrnode.getObjectName () + "]" );

        exSetting settings = exSetting.getInstance ();
        vcdbaExBaseNode pnode = new vcdbaExBaseNode ( true );

        String  exchVers = (String)tpdNode.getHidObjAttValue  ( "exch version" ); 
        if ( null != exchVers && Integer.parseInt(exchVers)>=14) {
	        
	        // At version 14 or above, the mailbox backup tree is rebuilt for this node's name
	        // under the node above the server.
	        pnode.buildMBBackupTree(tpdppnode, tpdNode.getObjectName (),null,exTreeUtility.getParentDomainName(dnode));
	        
		    for ( int i = 0 ; i < tpdNode.getChildrenCount() ; i++ )
		    	tpdNode.fireAddedTPDObjects(dnode,(TPDtreeLeafNode)tpdNode.getChildAt(i));

		    return;
    	}       
        
        // search index of the node which equals to the server name and get correct FS list
        Object[][] serverTopYV = settings.getServerList ();
        int index = -1;

        // As in rebuildBKMGTNode, the first server row whose suffix ends the server node's name
        // supplies the list.
        for ( int i = 0; i < serverTopYV.length; i++ )
            if ( tpdsvrnode.getObjectName ().endsWith ( (String) serverTopYV[i][0] ) )
            {
                index = i;
                break;
            }

        // build backup tree of Backup Management
        if ( index != -1 )
        {
            pnode.buildBackupTree ( tpdppnode, tpdsvrnode.getObjectName (),
                    (ArrayList) serverTopYV[index][2], exTreeUtility.getParentDomainName(dnode) );
            
            // Events fire only after a match. Otherwise the node is left empty.
            for ( int i = 0 ; i < tpdNode.getChildrenCount() ; i++ )
            	tpdNode.fireAddedTPDObjects(dnode,(TPDtreeLeafNode)tpdNode.getChildAt(i));
        }
    }

    /**
     * Rebuild children node of Timestamp
     * 
     * @param dnode
     *            DefaultMutableTreeNode object
     */
    public void rebuildBKTSNode ( DefaultMutableTreeNode dnode )
    {
        // Get TPDtreeNode object
        TPDtreeLeafNode tpdNode = (TPDtreeLeafNode) dnode.getUserObject ();
        // The parent must be a TPDtreeNode. It is notified once the leaf is updated.
        DefaultMutableTreeNode tempDMTN = (DefaultMutableTreeNode) dnode.getParent ();
        TPDtreeNode tpdsvrnode =  (TPDtreeNode) tempDMTN.getUserObject();

        String path = (String) tpdNode.getHidObjAttValue ( "path" );
        // The path needs at least four segments, and the second is skipped. For example,
        // "h.x.db.t" gives the repository key "h->db->t".
        StringTokenizer st = new StringTokenizer ( path, "." );
        
        String domainName =exTreeUtility.getParentDomainName(tempDMTN);
        String hostName   = st.nextToken ();
        st.nextToken ();
        String dbName     = st.nextToken ();
        String timestamps = st.nextToken ();

        // Each host and domain has its own repository file, which is parsed fresh on every call.
        String repositoryFile = exTreeUtility.getBackupXMLFilename ( hostName, domainName );
        try{
        XMLFileReaderEx reader = new XMLFileReaderEx ( repositoryFile );
        reader.parseBkupRepositoryFile ();
        InfoData curnode = reader.getBkupRepositoryData ( (hostName + "->" + dbName + "->" + timestamps) );
        // If no repository entry is found, the leaf is left unchanged and no update event fires.
        if ( curnode != null )
        {
            String realValue = null;
            String realName = null;

            ArrayList arr = curnode.getDataList ();

            if ( arr != null )
            {
                // Update or add each string value of the repository entry
                for ( int i = 0; i < arr.size (); i += 2 )
                {
                    if ( !(arr.get ( i + 1 ) instanceof String) )
                        continue;

                    realName = "XML.REPOSITORY."
                            + curnode.getTypeName ().toUpperCase () + "."
                            + ((String) arr.get ( i )).toUpperCase ();
                    realValue = vcdbaRes.getLS ( realName, vcdbaExModulers.rb );
                    String value = (String) arr.get ( i + 1 );

                    // Labels that start with "-" are kept as hidden objects, and all others as
                    // visible attributes. In both cases an existing value is updated, otherwise it
                    // is added.
                    if ( realValue.startsWith ( "-" ) )
                    {
                        if ( tpdNode.getHidObjAttValue ( realValue ) != null )
                            tpdNode.updateHiddenObjectValue ( realValue, value );
                        else
                            tpdNode.setHiddenObject ( realValue, value );
                    }
                    else if ( tpdNode.getObjectAttributeValue ( realValue ) != null )
                        tpdNode.updateValue ( (String) realValue, value );
                    else
                        tpdNode.getAttributes ().addAttribute ( (String) realValue, value );
                }
            }

            // The parent is asked to refresh this leaf only after all values are applied.
            tpdsvrnode.preFireUpdateTPDObject(dnode);
        }
        }catch(Exception e){
        	// On any failure, the wait cursor of the main frame is hidden and the message is
        	// logged, so the caller is not left waiting.
        	vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
    		tlog.logMsg ( 6, this.getClass ().toString (),e.getMessage() );
        }

    }
      

    /**
     * Get the TPDtreeNode held by this builder
     * 
     * @return TPDtreeNode object
     */
    public TPDtreeNode getTPDtreeNode ()
    {
        // Returns the tnode field.
        return tnode;
    }

    public DefaultMutableTreeNode getDefaultMutualTreeNode ()
    {
        // Returns the dnode field.
        return dnode;
    }
    
    /**
     * Fills only blank hidden values on each child and keeps every non-empty value already
     * present. The DAG name is computed once for all children.
     */
    private void populateHiddAttributes(TPDtreeNode tpdNode, vcdbaMailboxDB2010 dbObj){
    	
    	String dagNam = exTreeUtility.getDAGName(dbObj);
    	try{
	    	if(tpdNode != null){
		    	Enumeration children = (Enumeration)tpdNode.getChildren();
		    	while(children != null && children.hasMoreElements()){
		    		Object temp = children.nextElement();
		    		if(temp instanceof TPDtreeNode){
		    			// Children that pass the instanceof check are cast to the leaf type to
		    			// read and set their hidden values.
		    			TPDtreeLeafNode tn = (TPDtreeLeafNode)temp;
		    			String masterType = (String) tn.getHidObjAttValue ( "MasterType" );                
		    			String replicationType = (String) tn.getHidObjAttValue ( "ReplicationType" );
		    		    String dagName= (String)tn.getHidObjAttValue  ( "DAG name" );	
		    			String activeServer =  (String)tn.getHidObjAttValue  ( "ActiveServer" );
		    			// A value counts as missing when it is null or only whitespace.
		    			if(masterType == null || masterType.trim().isEmpty())
		    				tn.setHiddenObject("MasterType", dbObj.GetMasterType());
		    			if(replicationType == null || replicationType.trim().isEmpty())
		    				tn.setHiddenObject("ReplicationType", dbObj.GetReplicationType());
		    			if(dagName == null || dagName.trim().isEmpty())
		    				tn.setHiddenObject("DAG name", dagNam);
		    			if(activeServer == null || activeServer.trim().isEmpty())
		    				tn.setHiddenObject("ActiveServer", dbObj.GetActiveServer());		    			
		    		}
		    	}

	    	}
    	}catch(Exception e){
    		// A failure stops the pass, leaving the remaining children unfilled, and is logged
    		// with the node's name.
    		tlog.logEx(5, this.getClass(),"Not able to set the missing attributes in vc timestamp node : "+tpdNode.getObjectName(), e);
    	}
    }
}
