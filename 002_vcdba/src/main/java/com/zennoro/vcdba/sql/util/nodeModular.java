/*
 * Resolves a selected console tree node into the server, instance and database nodes around it,
 * and their names, for callers to read through getters. The constructor reads the node's
 * TPDtreeLeafNode signature and walks a fixed number of getParent() steps for that kind of node.
 * It then calls updateChilds, which scans the instance node's children by their captions to find
 * the VCM and BKUPM folders and the instance and database subfolders under each. All state lives
 * in the instance fields. Setters can replace the resolved nodes and names later, but nothing is
 * recomputed when they do.
 */
package com.zennoro.vcdba.sql.util;

import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.sql.SQLModulers;

import javax.swing.tree.DefaultMutableTreeNode;

public class nodeModular {

    /**
     * Resolved tree nodes. Each stays null until the constructor or updateChilds assigns it.
     */
    DefaultMutableTreeNode databaseNode = null;
    DefaultMutableTreeNode instanceNode = null;
    DefaultMutableTreeNode serverNode = null;
    /**
     * The VCM and BKUPM folders sit directly under instanceNode, and their Instance and Database
     * subfolders sit one level lower, as the getParent() walks in the constructor show.
     */
    DefaultMutableTreeNode VCMNode = null;
    DefaultMutableTreeNode BKUPMNode = null;
    DefaultMutableTreeNode VCMInstanceNode = null;
    DefaultMutableTreeNode VCMDatabaseNode = null;
    DefaultMutableTreeNode BKUPMInstanceNode = null;
    DefaultMutableTreeNode BKUPMDatabaseNode = null;

    /**
     * User objects of serverNode, instanceNode and databaseNode, kept next to the nodes so names
     * can be read without casting again.
     */
    TPDtreeNode serverNodeObject = null;
    TPDtreeNode instanceNodeObject = null;
    TPDtreeNode databaseNodeObject = null;

    /**
     * databaseName holds SQLUtils.NOT_AVAILABLE for instance-level selections. timeStamp is set
     * only for the TS, Instance TS, Backup and Instance Backup signatures, and stays null
     * otherwise.
     */
    String serverName = null;
    String instanceName = null;
    String databaseName = null;
    String timeStamp = null;

    public DefaultMutableTreeNode getBKUPMDatabaseNode() {
        return this.BKUPMDatabaseNode;
    }

    public DefaultMutableTreeNode getBKUPMInstanceNode() {
        return this.BKUPMInstanceNode;
    }

    public DefaultMutableTreeNode getBKUPMNode() {
        return this.BKUPMNode;
    }

    /**
     * Returns the same field as getBKUPMNode.
     */
    public DefaultMutableTreeNode getBUMNode() {
        return BKUPMNode;
    }

    public DefaultMutableTreeNode getVCMDatabaseNode() {
        return VCMDatabaseNode;
    }

    public DefaultMutableTreeNode getVCMInstanceNode() {
        return VCMInstanceNode;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public DefaultMutableTreeNode getVCMNode() {
        return VCMNode;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public DefaultMutableTreeNode getDatabaseNode() {
        return databaseNode;
    }

    public void setDatabaseNode(DefaultMutableTreeNode databaseNode) {
        this.databaseNode = databaseNode;
    }

    public TPDtreeNode getDatabaseNodeObject() {
        return databaseNodeObject;
    }

    public void setDatabaseNodeObject(TPDtreeNode databaseNodeObject) {
        this.databaseNodeObject = databaseNodeObject;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public DefaultMutableTreeNode getInstanceNode() {
        return instanceNode;
    }

    public void setInstanceNode(DefaultMutableTreeNode instanceNode) {
        this.instanceNode = instanceNode;
    }

    public TPDtreeNode getInstanceNodeObject() {
        return instanceNodeObject;
    }

    public void setInstanceNodeObject(TPDtreeNode instanceNodeObject) {
        this.instanceNodeObject = instanceNodeObject;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public DefaultMutableTreeNode getServerNode() {
        return serverNode;
    }

    public void setServerNode(DefaultMutableTreeNode serverNode) {
        this.serverNode = serverNode;
    }

    public TPDtreeNode getServerNodeObject() {
        return serverNodeObject;
    }

    public void setServerNodeObject(TPDtreeNode serverNodeObject) {
        this.serverNodeObject = serverNodeObject;
    }

    /**
     * Derived from VCMNode on each call rather than stored, so it follows any later reassignment
     * of VCMNode. Returns null when no VCM folder was found or set.
     */
    public TPDtreeNode getVCMNodeObject() {
        if (VCMNode != null) {
            return (TPDtreeNode) VCMNode.getUserObject();
        } else {
            return null;
        }
    }

    /**
     * Finds folder nodes by comparing each child's object name with a caption from the
     * SQLModulers.rb resource bundle, so tree captions and bundle text must match exactly under
     * case-sensitive equals. Requires instanceNode to be set. The first loop must leave VCMNode
     * and BKUPMNode non-null, and the third must leave BKUPMDatabaseNode non-null, because each is
     * dereferenced without a check.
     */
    public void updateChilds() {
        boolean isFound = false;
        DefaultMutableTreeNode backupDBNode = null;
        TPDtreeNode backupDBNodeObject = null;

        int nChildCount = instanceNode.getChildCount();
        DefaultMutableTreeNode backupMgtNode = null;

        // There is no break, so if two children carry the same caption, the later one wins. A
        // folder that is not found keeps whatever value the constructor assigned.
        for (int i = 0; i < nChildCount; i++) {
            backupMgtNode = (DefaultMutableTreeNode) instanceNode.getChildAt(i);
            TPDtreeNode backupMgtNodeObject = (TPDtreeNode) backupMgtNode
                    .getUserObject();
            if (backupMgtNodeObject
                    .getObjectName()
                    .equals(vcdbaRes.getLS(
                            "TREE.BKUP_MANAGEMENT_NODE_CAPTION", SQLModulers.rb))) {
                BKUPMNode = backupMgtNode;
            } else if (backupMgtNodeObject
                    .getObjectName()
                    .equals(vcdbaRes.getLS("TREE.VC_MANAGEMENT_NODE_CAPTION",
                            SQLModulers.rb))) {
                VCMNode = backupMgtNode;
            }
        }

        // Searches only the children of the VCM folder chosen above, for its instance and database
        // subfolders.
        nChildCount = VCMNode.getChildCount();
        for (int i = 0; i < nChildCount; i++) {
            backupMgtNode = (DefaultMutableTreeNode) VCMNode.getChildAt(i);
            TPDtreeNode backupMgtNodeObject = (TPDtreeNode) backupMgtNode
                    .getUserObject();
            if (backupMgtNodeObject
                    .getObjectName()
                    .equals(vcdbaRes
                            .getLS(
                                    "TREE.VC_MANAGEMENT_INSTANCE_NODE_CAPTION",
                                    SQLModulers.rb))) {
                VCMInstanceNode = backupMgtNode;
            } else if (backupMgtNodeObject
                    .getObjectName()
                    .equals(vcdbaRes
                            .getLS(
                                    "TREE.VC_MANAGEMENT_DATABASE_NODE_CAPTION",
                                    SQLModulers.rb))) {
                VCMDatabaseNode = backupMgtNode;
            }
        }

        // Same search as for VCM, applied to the children of the BKUPM folder.
        nChildCount = BKUPMNode.getChildCount();
        for (int i = 0; i < nChildCount; i++) {
            backupMgtNode = (DefaultMutableTreeNode) BKUPMNode.getChildAt(i);
            TPDtreeNode backupMgtNodeObject = (TPDtreeNode) backupMgtNode
                    .getUserObject();
            if (backupMgtNodeObject
                    .getObjectName()
                    .equals(vcdbaRes
                            .getLS(
                                    "TREE.BKUP_MANAGEMENT_INSTANCE_NODE_CAPTION",
                                    SQLModulers.rb))) {
                BKUPMInstanceNode = backupMgtNode;
            } else if (backupMgtNodeObject
                    .getObjectName()
                    .equals(vcdbaRes
                            .getLS(
                                    "TREE.BKUP_MANAGEMENT_DATABASE_NODE_CAPTION",
                                    SQLModulers.rb))) {
                BKUPMDatabaseNode = backupMgtNode;
            }
        }

        // Only the backup database folder is searched, and only for a node whose branch left
        // databaseNode unset (a db node): a copy or a backup keeps its own database node.
        nChildCount = BKUPMDatabaseNode.getChildCount();
        for (int i = 0; i < nChildCount; i++) {
            backupDBNode = (DefaultMutableTreeNode) BKUPMDatabaseNode
                    .getChildAt(i);
            backupDBNodeObject = (TPDtreeNode) backupDBNode.getUserObject();

            // Unlike the caption checks, this match ignores case. The first matching child is
            // taken and the loop stops.
            if (databaseNode == null && backupDBNodeObject.getObjectName().equalsIgnoreCase(
                    databaseName)) {
                databaseNode = backupDBNode;
                databaseNodeObject = backupDBNodeObject;
                break;
            }
        }

    }

    /**
     * Every selected node must carry a TPDtreeLeafNode user object, or the cast throws
     * ClassCastException. Signatures are compared with case-sensitive equals. A signature that
     * matches none of the listed strings falls to the final else and is treated as a database node
     * three levels below its instance.
     */
    public nodeModular(DefaultMutableTreeNode node) {

        /* check the select Node level */
        TPDtreeLeafNode nodeObject = (TPDtreeLeafNode) node.getUserObject();

        if (nodeObject.getSignature().equals("db node")) {

            // A db node sits two levels below its instance. The server is two levels above the
            // instance, the same step count every branch uses.
            instanceNode = (DefaultMutableTreeNode) node.getParent().getParent();
            serverNode = (DefaultMutableTreeNode) instanceNode.getParent()
                    .getParent();
            serverNodeObject = (TPDtreeNode) serverNode.getUserObject();
            instanceNodeObject = (TPDtreeNode) instanceNode.getUserObject();
            serverName = serverNodeObject.getObjectName();
            instanceName = instanceNodeObject.getObjectName();
            databaseName = nodeObject.getObjectName();

        } else if (nodeObject.getSignature().equals("instance node")) {

            // The selection is the instance itself, so no database is resolved here and
            // databaseNode keeps its initial null.
            instanceNode = node;// 节点
            serverNode = (DefaultMutableTreeNode) instanceNode.getParent()
                    .getParent();
            serverNodeObject = (TPDtreeNode) serverNode.getUserObject();
            instanceNodeObject = (TPDtreeNode) instanceNode.getUserObject();

            serverName = serverNodeObject.getObjectName();
            instanceName = instanceNodeObject.getObjectName();
            databaseName = SQLUtils.NOT_AVAILABLE;
        } else if (nodeObject.getSignature().equals("TS node")) {

            // The path is instance, VCM folder, VCM database folder, database, TS node. For
            // example, the node's parent is the database, that database's parent is the VCM
            // database folder, and the third ancestor of the database is the instance.
            databaseNode = (DefaultMutableTreeNode) node.getParent();
            VCMDatabaseNode = (DefaultMutableTreeNode) databaseNode.getParent();
            instanceNode = (DefaultMutableTreeNode) databaseNode.getParent()
                    .getParent().getParent();
            serverNode = (DefaultMutableTreeNode) instanceNode.getParent()
                    .getParent();
            VCMNode = (DefaultMutableTreeNode) databaseNode.getParent()
                    .getParent();
            serverNodeObject = (TPDtreeNode) serverNode.getUserObject();
            instanceNodeObject = (TPDtreeNode) instanceNode.getUserObject();
            databaseNodeObject = (TPDtreeNode) databaseNode.getUserObject();

            serverName = serverNodeObject.getObjectName();
            instanceName = instanceNodeObject.getObjectName();
            databaseName = databaseNodeObject.getObjectName();

            // The timestamp comes from a hidden attribute on the selected node and is cast to
            // String, so a non-String value would throw ClassCastException.
            timeStamp = (String) nodeObject.getHidObjAttValue("timestamp");

        } else if (nodeObject.getSignature().equals("Instance TS node")) {

            // The path is instance, VCM folder, VCM instance folder, TS node. No database applies,
            // so both database fields are cleared.
            databaseNode = null;
            instanceNode = (DefaultMutableTreeNode) node.getParent().getParent()
                    .getParent();
            VCMNode = (DefaultMutableTreeNode) node.getParent().getParent();
            serverNode = (DefaultMutableTreeNode) instanceNode.getParent()
                    .getParent();
            VCMInstanceNode = (DefaultMutableTreeNode) node.getParent();
            serverNodeObject = (TPDtreeNode) serverNode.getUserObject();
            instanceNodeObject = (TPDtreeNode) instanceNode.getUserObject();
            databaseNodeObject = null;

            serverName = serverNodeObject.getObjectName();
            instanceName = instanceNodeObject.getObjectName();
            databaseName = SQLUtils.NOT_AVAILABLE;

            timeStamp = (String) nodeObject.getHidObjAttValue("timestamp");
        } else if (nodeObject.getSignature().equals("Backup node")) {

            // The path is instance, BKUPM folder, BKUPM database folder, database, backup node.
            // BKUPMNode is the node's third ancestor and the instance is its fourth.
            databaseNode = (DefaultMutableTreeNode) node.getParent();
            instanceNode = (DefaultMutableTreeNode) databaseNode.getParent()
                    .getParent().getParent();
            BKUPMNode = (DefaultMutableTreeNode) node.getParent()
                    .getParent().getParent();
            serverNode = (DefaultMutableTreeNode) instanceNode.getParent()
                    .getParent();
            BKUPMDatabaseNode = (DefaultMutableTreeNode) node.getParent()
                    .getParent();
            serverNodeObject = (TPDtreeNode) serverNode.getUserObject();
            instanceNodeObject = (TPDtreeNode) instanceNode.getUserObject();
            databaseNodeObject = (TPDtreeNode) databaseNode.getUserObject();

            serverName = serverNodeObject.getObjectName();
            instanceName = instanceNodeObject.getObjectName();
            databaseName = databaseNodeObject.getObjectName();

            timeStamp = (String) nodeObject.getHidObjAttValue("timestamp");
        } else if (nodeObject.getSignature().equals("Instance Backup node")) {

            // The path is instance, BKUPM folder, BKUPM instance folder, backup node. The database
            // fields are cleared as in the Instance TS branch.
            databaseNode = null;
            instanceNode = (DefaultMutableTreeNode) node.getParent().getParent()
                    .getParent();
            BKUPMNode = (DefaultMutableTreeNode) node.getParent()
                    .getParent();
            serverNode = (DefaultMutableTreeNode) instanceNode.getParent()
                    .getParent();
            BKUPMInstanceNode = (DefaultMutableTreeNode) node.getParent();
            serverNodeObject = (TPDtreeNode) serverNode.getUserObject();
            instanceNodeObject = (TPDtreeNode) instanceNode.getUserObject();
            databaseNodeObject = null;

            serverName = serverNodeObject.getObjectName();
            instanceName = instanceNodeObject.getObjectName();
            databaseName = SQLUtils.NOT_AVAILABLE;

            timeStamp = (String) nodeObject.getHidObjAttValue("timestamp");
        } else if (nodeObject.getSignature().equals("instance node")) {
            databaseNode = node;
            instanceNode = node;
            serverNode = (DefaultMutableTreeNode) instanceNode.getParent()
                    .getParent();
            serverNodeObject = (TPDtreeNode) serverNode.getUserObject();
            instanceNodeObject = (TPDtreeNode) instanceNode.getUserObject();
            databaseNodeObject = null;

            serverName = serverNodeObject.getObjectName();
            instanceName = instanceNodeObject.getObjectName();
            databaseName = SQLUtils.NOT_AVAILABLE;
        } else {

            // Fallback for any other signature. The node itself is taken as the database, with the
            // instance three levels up. That is the same depth as a database under a VCM or BKUPM
            // database folder in the TS and Backup branches.
            databaseNode = node;
            instanceNode = (DefaultMutableTreeNode) databaseNode.getParent()
                    .getParent().getParent();
            serverNode = (DefaultMutableTreeNode) instanceNode.getParent()
                    .getParent();
            serverNodeObject = (TPDtreeNode) serverNode.getUserObject();
            instanceNodeObject = (TPDtreeNode) instanceNode.getUserObject();
            databaseNodeObject = (TPDtreeNode) databaseNode.getUserObject();

            serverName = serverNodeObject.getObjectName();
            instanceName = instanceNodeObject.getObjectName();
            databaseName = databaseNodeObject.getObjectName();

        }

        // Runs last because it needs instanceNode and databaseName from the branch above. It
        // overrides the folder fields and may fill an unset databaseNode.
        updateChilds();
    }

}
