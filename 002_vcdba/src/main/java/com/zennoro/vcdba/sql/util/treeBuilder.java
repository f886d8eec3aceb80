/*
 * Finds nodes in a console tree of SQL Server objects by walking a fixed path of named children:
 * product node, server, "Instances", instance, then "Databases" or the localized VC or backup
 * management captions. Two parallel families do this: one over Swing DefaultMutableTreeNode
 * objects whose user objects are TPDtreeLeafNode, rooted at productNode, and one over TPDtreeNode
 * children, rooted at tpdProductNode. A root must be set through a constructor or setter before
 * lookups. Every step goes through getNode or getTPDNode, which return the first matching child or
 * null, and several lookups fall back to the deepest node found.
 */
package com.zennoro.vcdba.sql.util;

import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.sql.SQLModulers;

import javax.swing.tree.DefaultMutableTreeNode;

public class treeBuilder {

	/**
	 * Swing root for the getXxxNode lookups; it stays null until setProductNode finds an ancestor
	 * with the "MS SQL Server node" signature.
	 */
	DefaultMutableTreeNode productNode=null;
	/**
	 * Root for the getTPDXxx lookups; setProductNode sets it from the product node's user object,
	 * or setTPDProductNode sets it directly.
	 */
	TPDtreeNode tpdProductNode=null;
	
	public treeBuilder(){
	}
	
	public treeBuilder(DefaultMutableTreeNode node){
		setProductNode(node);
	}
	
	public treeBuilder(TPDtreeNode node){
		setTPDProductNode(node);
	}
	
	/**
	 * Climbs parent links from node until a user object has the signature "MS SQL Server node".
	 * Every node on that path must hold a TPDtreeLeafNode, and the product node must hold a
	 * TPDtreeNode. If no ancestor matches, both fields keep their previous values.
	 */
	public void setProductNode(DefaultMutableTreeNode node){
		DefaultMutableTreeNode pnode=node;
		TPDtreeLeafNode tpnode=null;
		while (pnode != null){
			tpnode=(TPDtreeLeafNode)pnode.getUserObject();
			if (tpnode.getSignature().equals("MS SQL Server node")){
				break;
			}
			pnode=(DefaultMutableTreeNode)pnode.getParent();
		}
		// The loop ends either on a match or when it runs past the root with null, so the
		// signature is checked again before any field is set.
		if (pnode != null){
			tpnode=(TPDtreeLeafNode)pnode.getUserObject();
			if (tpnode.getSignature().equals("MS SQL Server node")){
				productNode=pnode;
				tpdProductNode=(TPDtreeNode)productNode.getUserObject();
			}
		}
	}
	
	public DefaultMutableTreeNode getProductNode(){
		return productNode;
	}
	
	/**
	 * Returns null while no product node is set; the deeper lookups call getNode on productNode
	 * without this check.
	 */
	public DefaultMutableTreeNode getServerNode(String sName){
		if (productNode==null) {
			return null;
		}
		return getNode(productNode, sName);
	}
	
	/**
	 * Follows server, then the "Instances" child, then the instance. An iName of "(LOCAL)" in any
	 * case is searched as "Default". Since getNode ignores case, a child named "DEFAULT" also
	 * matches. For example, ("srv1","(local)") finds srv1/Instances/Default.
	 */
	public DefaultMutableTreeNode getInstanceNode(String sName,String iName){
		DefaultMutableTreeNode snode=null;
		DefaultMutableTreeNode instancesNode=null;
		DefaultMutableTreeNode retnode=null;
		
		snode=getNode(productNode, sName);
		if (snode != null){
			instancesNode=getNode(snode, "Instances");
			if (instancesNode != null){
				if (iName.equalsIgnoreCase("(LOCAL)")) iName="Default";
				retnode=getNode(instancesNode, iName);
			}
		}
		
		return retnode;
	}
	
	/**
	 * Returns null if the instance, its "Databases" child or the database is missing.
	 */
	public DefaultMutableTreeNode getDatabaseNode(String sName, String iName,String dbName){
		DefaultMutableTreeNode iNode=null;
		DefaultMutableTreeNode databasesNode=null;
		DefaultMutableTreeNode retnode=null;
		
		iNode=getInstanceNode(sName, iName);
		if (iNode != null){
			databasesNode=getNode(iNode, "Databases");
			if (databasesNode != null){
				retnode=getNode(databasesNode, dbName);
			}
		}
		
		return retnode;
	}

	public DefaultMutableTreeNode getVCMGTNode(String sName, String iName){
		DefaultMutableTreeNode iNode=null;
		DefaultMutableTreeNode vcMgtNode=null;
		DefaultMutableTreeNode retnode=null;
		
		iNode=getInstanceNode(sName, iName);
		if (iNode != null){
			// The child's caption comes from the resource bundle SQLModulers.rb, so the match
			// depends on the active localization.
			retnode=getNode(iNode, vcdbaRes.getLS("TREE.VC_MANAGEMENT_NODE_CAPTION",SQLModulers.rb));
		}
		
		return retnode;
	}

	/**
	 * Goes through the VC management node and its database caption node. When dbName has no child
	 * there, it returns the caption node itself, so null means only that the management or caption
	 * node is missing.
	 */
	public DefaultMutableTreeNode getVCDBNode(String sName, String iName,String dbName){
		DefaultMutableTreeNode vcMgtNode=null;
		DefaultMutableTreeNode retnode=null;
		
		vcMgtNode=getVCMGTNode(sName, iName);
		if (vcMgtNode != null) vcMgtNode=getNode(vcMgtNode, vcdbaRes.getLS("TREE.VC_MANAGEMENT_DATABASE_NODE_CAPTION",SQLModulers.rb));
		if (vcMgtNode != null){
			retnode=getNode(vcMgtNode, dbName);
			if (retnode == null) retnode=vcMgtNode;
		}		
		return retnode;
	}

	public DefaultMutableTreeNode getVCInstanceNode(String sName, String iName){
		DefaultMutableTreeNode vcMgtNode=null;
		DefaultMutableTreeNode retnode=null;
		
		vcMgtNode=getVCMGTNode(sName, iName);
		if (vcMgtNode == null) return null;
		// This path has no fallback: a missing instance caption child gives null.
		return getNode(vcMgtNode, vcdbaRes.getLS("TREE.VC_MANAGEMENT_INSTANCE_NODE_CAPTION",SQLModulers.rb));
	}
	
	/**
	 * Only a null dbName selects the instance branch; an empty string still takes the database
	 * branch. The node found is dispatched on its TPDtreeNode signature. "db under VC node" is
	 * searched for tsName and returned itself if tsName is absent. "mgmt node" is returned
	 * unchanged. Any other signature yields null.
	 */
	public DefaultMutableTreeNode getVCTSNode(String sName, String iName,String dbName,String tsName){
		DefaultMutableTreeNode vcDBNode=null;
		DefaultMutableTreeNode retnode=null;
		
		if (dbName==null){
			vcDBNode=getVCInstanceNode(sName, iName);			
		}else{
			vcDBNode=getVCDBNode(sName, iName,dbName);
		}
		
		if (vcDBNode != null){
			TPDtreeNode tvcDBNode=(TPDtreeNode)vcDBNode.getUserObject();
			if (tvcDBNode.getSignature().equals("db under VC node")){
				retnode=getNode(vcDBNode, tsName);
				if (retnode == null) retnode=vcDBNode;
			}else if (tvcDBNode.getSignature().equals("mgmt node")){
				retnode=vcDBNode;
			}
		}		
		return retnode;
	}

	public DefaultMutableTreeNode getBKUPMGTNode(String sName, String iName){
		DefaultMutableTreeNode iNode=null;
		DefaultMutableTreeNode retnode=null;
		// Each call writes the server name to standard output.
		System.out.println("getBKUPMGTNode"+sName);
		iNode=getInstanceNode(sName, iName);
		if (iNode != null){
			retnode=getNode(iNode, vcdbaRes.getLS("TREE.BKUP_MANAGEMENT_NODE_CAPTION",SQLModulers.rb));
		}
		
		return retnode;
	}

	public DefaultMutableTreeNode getBKUPDBNode(String sName, String iName,String dbName){
		DefaultMutableTreeNode bkupMgtNode=null;
		DefaultMutableTreeNode retnode=null;
		
		bkupMgtNode=getBKUPMGTNode(sName, iName);
		// The database caption is also localized; when dbName is not found, the caption node is
		// returned.
		if (bkupMgtNode != null) bkupMgtNode=getNode(bkupMgtNode, vcdbaRes.getLS("TREE.BKUP_MANAGEMENT_DATABASE_NODE_CAPTION",SQLModulers.rb));
		if (bkupMgtNode != null){
			retnode=getNode(bkupMgtNode, dbName);
			if (retnode == null) retnode=bkupMgtNode;
		}		
		return retnode;
	}


	
	/**
	 * Unlike getVCInstanceNode, this falls back to the backup management node when the instance
	 * caption child is missing.
	 */
	public DefaultMutableTreeNode getBKUPInstanceNode(String sName, String iName){
		DefaultMutableTreeNode bkupMgtNode=null;
		DefaultMutableTreeNode retnode=null;
		
		System.out.println("sName "+sName+" iName "+iName); 
		
		bkupMgtNode=getBKUPMGTNode(sName, iName);
		if (bkupMgtNode != null)
			System.out.println("getBKUPInstanceNode bkupMgtNode="+((TPDtreeNode)bkupMgtNode.getUserObject()).getObjectName());
		if (bkupMgtNode != null){
			retnode=getNode(bkupMgtNode, vcdbaRes.getLS("TREE.BKUP_MANAGEMENT_INSTANCE_NODE_CAPTION",SQLModulers.rb));
			if (retnode == null) retnode=bkupMgtNode;
		}		
		return retnode;
	}

	/**
	 * A null or empty dbName selects the instance branch. Nodes with the "db under BKUP node" or
	 * "bumgmt instance node" signature are searched for tsName, with themselves as the fallback. A
	 * "bkup mgmt node" is returned as is, and any other signature gives null.
	 */
	public DefaultMutableTreeNode getBKUPTSNode(String sName, String iName,String dbName,String tsName){
		DefaultMutableTreeNode bkupDBNode=null;
		DefaultMutableTreeNode retnode=null;
		
		if (dbName==null || dbName.length()==0){
			bkupDBNode=getBKUPInstanceNode(sName, iName);			
		}else{
			bkupDBNode=getBKUPDBNode(sName, iName,dbName);
		}
		
		if (bkupDBNode != null){
			TPDtreeNode tbkupDBNode=(TPDtreeNode)bkupDBNode.getUserObject();
			if (tbkupDBNode.getSignature().equals("db under BKUP node") ||
				tbkupDBNode.getSignature().equals("bumgmt instance node") ){
				retnode=getNode(bkupDBNode, tsName);
				if (retnode == null) retnode=bkupDBNode;
			}else if (tbkupDBNode.getSignature().equals("bkup mgmt node")){
				retnode=bkupDBNode;
			}
		}		
		return retnode;
	}

	
	/**
	 * Scans the children in order and returns the first match, or null if none. A child matches
	 * when sName equals its object name or its "VC Timestamp" attribute, ignoring case. The
	 * attribute is cast to String. sName and every child's object name must be non-null, and every
	 * child must hold a TPDtreeLeafNode.
	 */
	public DefaultMutableTreeNode getNode(DefaultMutableTreeNode pnode, String sName){
		DefaultMutableTreeNode cnode=null;
		TPDtreeLeafNode tcnode=null;
		DefaultMutableTreeNode retnode=null;
		String convertedName=null;
		
		for (int i=0;i<pnode.getChildCount();i++){
			cnode=(DefaultMutableTreeNode)pnode.getChildAt(i);
			tcnode=(TPDtreeLeafNode)cnode.getUserObject();
			
			if (sName.equalsIgnoreCase(tcnode.getObjectName()) || (sName.equalsIgnoreCase((String)tcnode.getObjectAttributeValue("VC Timestamp")))){
				retnode=cnode;
				break;
			}
			// names containing ':' are also matched with ':', '/' and spaces removed
			convertedName = tcnode.getObjectName();
			if (convertedName.indexOf(':') > -1){
			  convertedName = convertedName.replace(":", "");
			  convertedName = convertedName.replace("/", "");
			  convertedName = convertedName.replace(" ", "");
			  System.out.println("Converted Name " + convertedName);
			   // This test is case-sensitive, unlike the first one. For example, a child named
			   // "C:/ Data" becomes "CData" and matches only the sName "CData".
			   if ((sName.equals(convertedName))){
				  retnode=cnode;
				  break;
			   }
			
			}
		}
		
		return retnode;
	}

	/**
	 * Sets only the TPD root; productNode is left unchanged, so the Swing lookups still need
	 * setProductNode.
	 */
	public void setTPDProductNode(TPDtreeNode tnode){
		tpdProductNode=tnode;
	}
	
	public TPDtreeNode getTPDServerNode(String sName){
		if (tpdProductNode==null) {
			return null;
		}
		return (TPDtreeNode)getTPDNode(tpdProductNode, sName);
	}
	
	public TPDtreeNode getTPDInstanceNode(String sName,String iName){
		TPDtreeNode snode=null;
		TPDtreeNode instancesNode=null;
		TPDtreeNode retnode=null;
		
		snode=(TPDtreeNode)getTPDNode(tpdProductNode, sName);
		if (snode != null){
			instancesNode=(TPDtreeNode)getTPDNode(snode, "Instances");
			if (instancesNode != null){
				// Here "(LOCAL)" is mapped to "DEFAULT"; getTPDNode ignores case, so a child named
				// "Default" matches too.
				if (iName.equalsIgnoreCase("(LOCAL)")) iName="DEFAULT";
				retnode=(TPDtreeNode)getTPDNode(instancesNode, iName);
			}
		}
		
		return retnode;
	}

	
	public TPDtreeNode getTPDDatabaseNode(String sName, String iName,String dbName){
		TPDtreeNode iNode=null;
		TPDtreeNode databasesNode=null;
		TPDtreeNode retnode=null;
		
		iNode=getTPDInstanceNode(sName, iName);
		if (iNode != null){
			databasesNode=(TPDtreeNode)getTPDNode(iNode, "Databases");
			if (databasesNode != null){
				retnode=(TPDtreeNode)getTPDNode(databasesNode, dbName);
			}
		}
		return retnode;
	}

	public TPDtreeNode getTPDBKUPMGTNode(String sName, String iName){
		TPDtreeNode iNode=null;
		TPDtreeNode retnode=null;
		
		iNode=getTPDInstanceNode(sName, iName);
		if (iNode != null){
			retnode=(TPDtreeNode)getTPDNode(iNode, vcdbaRes.getLS("TREE.BKUP_MANAGEMENT_NODE_CAPTION",SQLModulers.rb));
		}
		
		return retnode;
	}

	
	public TPDtreeNode getTPDBKUPDBNode(String sName, String iName,String dbName){
		TPDtreeNode bkupMgtNode=null;
		TPDtreeNode retnode=null;
		
		bkupMgtNode=getTPDBKUPMGTNode(sName, iName);
		// The intermediate child is found by the literal name "Database", not by a resource
		// caption as in the Swing counterpart.
		if (bkupMgtNode != null) bkupMgtNode=(TPDtreeNode)getTPDNode(bkupMgtNode,"Database");
		if (bkupMgtNode != null){
			retnode=(TPDtreeNode)getTPDNode(bkupMgtNode, dbName);
			if (retnode == null) retnode=bkupMgtNode;
		}		
		return retnode;
	}

	
	public TPDtreeNode getTPDBKUPInstanceNode(String sName, String iName){
		TPDtreeNode bkupMgtNode=null;
		TPDtreeNode retnode=null;
		
		bkupMgtNode=getTPDBKUPMGTNode(sName, iName);
		if (bkupMgtNode == null) return null;
		// The literal name "Instance" is used here, with no fallback to the management node.
		return (TPDtreeNode)getTPDNode(bkupMgtNode,"Instance");
	}

	/**
	 * The result is typed as TPDtreeLeafNode because getTPDNode returns that type. The fallbacks
	 * mirror getBKUPTSNode.
	 */
	public TPDtreeLeafNode getTPDBKUPTSNode(String sName, String iName,String dbName,String tsName){
		TPDtreeNode bkupDBNode=null;
		TPDtreeLeafNode retnode=null;
		
		if (dbName==null || dbName.length()==0){
			bkupDBNode=getTPDBKUPInstanceNode(sName, iName);			
		}else{
			bkupDBNode=getTPDBKUPDBNode(sName, iName,dbName);
		}
		
		if (bkupDBNode != null){
			if (bkupDBNode.getSignature().equals("db under BKUP node") ||
				bkupDBNode.getSignature().equals("bumgmt instance node") ){
				retnode=getTPDNode(bkupDBNode, tsName);
				if (retnode == null) retnode=bkupDBNode;
			}else if (bkupDBNode.getSignature().equals("bkup mgmt node")){
				retnode=bkupDBNode;
			}
		}		
		return retnode;
	}

	
	/**
	 * Walks the node's own child list and compares object names, ignoring case. It has no
	 * timestamp or ':' matching, unlike getNode. The first match wins, and null is returned when
	 * nothing matches.
	 */
	public TPDtreeLeafNode getTPDNode(TPDtreeNode pnode, String sName){
		TPDtreeLeafNode tcnode=null;
		TPDtreeLeafNode retnode=null;
		
		for (int i=0;i<pnode.getChildrenCount();i++){
			tcnode=(TPDtreeLeafNode)pnode.getChildAt(i);
			if (sName.equalsIgnoreCase(tcnode.getObjectName())){
				retnode=tcnode;
				break;
			}
		}
		
		return retnode;
	}
	

}
