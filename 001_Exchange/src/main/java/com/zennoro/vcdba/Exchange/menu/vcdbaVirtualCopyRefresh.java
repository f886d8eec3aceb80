/*
 * Refreshes one node of the console tree on demand and rebuilds its children from live data. The
 * action entry point first refuses to refresh backup-related nodes while the command log still
 * shows a backup command in progress. It then creates a wait dialog, sets the run flag and calls
 * postAction. postAction picks a branch by the node's signature string, removes the node's current
 * children, and queries the native layer, the settings or a backup repository XML file. It
 * rebuilds the children through tree-builder helpers and fires add or update events so the view
 * redraws. The target node is held in a field set by the constructor or setActiveNode, and
 * postAction only refreshes when that flag is already set.
 */
package com.zennoro.vcdba.Exchange.menu;

import com.zennoro.vcdba.Exchange.data.InfoData;
import com.zennoro.vcdba.Exchange.data.RefreshVCM;
import com.zennoro.vcdba.Exchange.data.RefreshVCSG;
import com.zennoro.vcdba.Exchange.data.RefreshVCTS;
import com.zennoro.vcdba.Exchange.data.iGetInfo;
import com.zennoro.vcdba.Exchange.objects.vcdbaExchangeServer;
import com.zennoro.vcdba.Exchange.objects.vcdbaMailboxDB2010;
import com.zennoro.vcdba.Exchange.objects.vcdbaVirtualCopy;
import com.zennoro.vcdba.Exchange.objects.vcdbaVirtualSG;
import com.zennoro.vcdba.Exchange.objects.vcdbaVirtualTimestamp;
import com.zennoro.vcdba.Exchange.util.XMLFileReaderEx;
import com.zennoro.vcdba.Exchange.util.exImageGenerator;
import com.zennoro.vcdba.Exchange.util.exSetting;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.util.treeBuilder;
import com.zennoro.vcdba.Exchange.vcdbaExBaseNode;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.Exchange.vcdba_Native;
import com.zennoro.vcdba.console.common.ITPDProcAction;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.objects.Attributes;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.table.tpdCommandLogModel;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.anishow;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Serves both as a menu action and as a process callback whose hooks update the wait dialog. The
 * tree node, the dialog and the run flag are per-instance state shared by all entry points.
 */
public class vcdbaVirtualCopyRefresh implements ITPDaction,
        ITPDProcAction {

    /**
     * Prefix matched against the first column of command-log rows. A row that starts with it and
     * whose status column shows the localized in-progress label blocks a refresh of backup-related
     * nodes.
     */
    private static final String RMEXCH_BACKUP_COMMAND = "hprmcli exch backup";

    /**
     * Tree node the refresh acts on
     */
    private DefaultMutableTreeNode node;
    /**
     * ani - animation with wizard required to show message on commands executing
     */
    private anishow ani = null;
    /**
     * Command-log singleton, fetched when needed. It serves the in-progress backup check and logs
     * servers for which no servers or databases were found.
     */
    private tpdCommandLog clog;
    /**
     * row a row in a tpdCommandLog table
     */
    private int row = -1;    //default
    /**
     * m_stdoutMessages - last message in issued command
     */
    private String m_stdoutMessages = null;
    /**
     * flag - set when the refresh may run
     */
    private boolean flag = false;

    /**
     * Native bridge used for every live query in this class: servers, mailbox databases, virtual
     * storage groups, timestamps and active nodes.
     */
    private vcdba_Native _native;

    /**
     * Creates a new instance of vcdbaVirtualCopyRefresh
     */
    public vcdbaVirtualCopyRefresh(DefaultMutableTreeNode node) {

        // Stores the node to refresh, which setActiveNode may later replace; the native bridge is
        // created once per action object.
        this.node = node;
        _native = new vcdba_Native();

    }

    /**
     * Method tpdActionPerformed
     *
     * @param e action event
     */
    public void tpdActionPerformed(ActionEvent e) {
        // Safty check
        boolean canRefresh = true;
        // The cast assumes the tree node's user object is a TPDtreeLeafNode. Its signature string
        // selects both the safety check here and the branch taken in postAction.
        TPDtreeLeafNode lNode = (TPDtreeLeafNode) node.getUserObject();
        String signature = lNode.getSignature();

        vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyRefresh:canRefresh:" + canRefresh + ",\n for signature:" + signature);

        // Only these three signatures, whose refresh rebuilds backup data, need the in-progress
        // check. Every other signature goes straight to the refresh.
        boolean blNeedBackupMgmtChk = false;
        if (signature.equals("backup management")) {
            blNeedBackupMgmtChk = true;
        } else if (signature.equals("backup storage group node")) {
            blNeedBackupMgmtChk = true;
        } else if (signature.equals("exchange product node")) {
            blNeedBackupMgmtChk = true;
        }

        if (blNeedBackupMgmtChk) {
            clog = tpdCommandLog.getInstance();
            tpdCommandLogModel cmdM = clog.getTableModel();
            int colStatus = -1;

            // Searches the columns from last to first for one named status, ignoring case. If no
            // column matches, colStatus stays -1.
            for (int j = cmdM.getColumnCount() - 1; j >= 0; j--) {
                if (cmdM.getColumnName(j).equalsIgnoreCase("status")) {
                    colStatus = j;
                    break;
                }
            }

            Vector row = null;
            // Scans the log rows in order. The first row whose command text in column 0 starts
            // with the backup prefix and whose status equals the localized in-progress label,
            // ignoring case, ends the scan and blocks the refresh.
            for (int i = 0; i < cmdM.getRowCount(); i++) {

                if (((String) cmdM.getValueAt(i, 0)).startsWith(RMEXCH_BACKUP_COMMAND)
                        && ((String) cmdM.getValueAt(i, colStatus)).equalsIgnoreCase(vcdbaRes.getLS("LB.IN_PROGRESS", vcdbaExModulers.rb))) {
                    canRefresh = false;
                    break;
                }
            }

            // When blocked, an information dialog is shown and the method returns before the wait
            // dialog is created or flag is set. No refresh happens.
            if (!canRefresh) {
                JOptionPane.showMessageDialog(null,
                        vcdbaRes.getLS("MSG.CANNOT_REFRESH", vcdbaExModulers.rb),
                        vcdbaRes.getLS("MSG.MESSAGE_HEADER", vcdbaExModulers.rb), JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        }

        // End of safty check

        DefaultMutableTreeNode gParent = (DefaultMutableTreeNode) node.getParent();

        // The wait dialog is created before postAction runs, so the process hooks onAction,
        // failAction and successAction have an object to update.
        ani = new anishow(vcdbaRes.getLS("MNU.REFRESH_MAP_TITLE", vcdbaExModulers.rb), vcdbaRes.getLS("MNU.PLEASE_WAIT", vcdbaExModulers.rb));
        // Setting flag here is what lets postAction do its work. Called without it, postAction
        // only hides the cursor and shows the completion message.
        flag = true;
        // Any exception from the refresh is logged and its stack trace printed, not rethrown, so
        // the menu event handler always returns normally.
        try {
            postAction();
        } catch (Exception ex) {
            vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "Exception:" + ex);
            ex.printStackTrace();
        }

    }

    /**
     * Method postAction - refreshes the children of the active node according to its signature
     */
    public void postAction() {

        TPDtreeNode ntn = null;
        int len = 0;
        ArrayList rwchld = null;
        Object chld = null;
        Vector childNode = null;
        Object parentObj = null;
        Vector childObj = null;
        Vector childNodes = null;
        // Each row of the server list describes one registered server: column 0 is the server
        // name, column 1 its domain, and column 2 an ArrayList handed to the backup tree builders.
        exSetting setting = exSetting.getInstance();
        Object sobj[][] = setting.getServerList();      /* Get server(s) name and domain */
        // numServers bounds the per-server loop of the product-node rescan and the server-name
        // matching in the two backup branches.
        int numServers = sobj.length;

        // Both guards must hold. Otherwise the method skips every branch and goes straight to
        // hiding the cursor and showing the completion dialog.
        if (flag) {
            if (node != null) {
                TPDtreeNode tnode = null;
                TPDtreeLeafNode lNode = (TPDtreeLeafNode) node.getUserObject();
                String signature = lNode.getSignature();
                System.out.println("VCRefresh:postAction:signature :" +
                        signature);

                // Rebuilds the children of a management node. The server name comes from the
                // hidden path attribute, the old children are removed, and treeBuilder builds new
                // ones from a RefreshVCM source.
                if (signature.equals("virtual copy management")) {
                    vcdbaCommon.displayWaitCursor(vcdbaView.getFrame());
                    String pathSt = (String) lNode.getHidObjAttValue("path");
                    // A path such as "srv1->sg1" yields the server "srv1". A path without "->" is
                    // used whole as the server name.
                    int ind = pathSt.indexOf("->");

                    String eServer = null;
                    String domainName = exTreeUtility.getParentDomainName((DefaultMutableTreeNode) node.getParent());

                    if (ind < 0) {
                        /* The direct child of domain */
                        eServer = pathSt;
                    } else {
                        eServer = pathSt.substring(0, ind);
                    }
                    // Copies the current children into a separate vector first, so that removing
                    // them does not disturb the indexed walk over getChildAt.
                    int cCount = node.getChildCount();
                    Vector children = new Vector(cCount);
                    String[] p = new String[cCount];
                    int l = 0;
                    TPDtreeNode parent = null;

                    for (int i = 0; i < cCount; i++) {
                        DefaultMutableTreeNode cn =
                                (DefaultMutableTreeNode) node.getChildAt(i);
                        children.add(cn);
                        TPDtreeNode tmpNode = (TPDtreeNode) cn.getUserObject();
                        String tst = tmpNode.getObjectName();
                        p[i] = tst;
                    }
                    tnode = (TPDtreeNode) node.getUserObject();
					/* Remove children... We leave parent. */
                    if (cCount > 0) {
                        // Removal runs only when there is at least one child. The management node
                        // itself stays in place, and only its children are replaced.
                        tnode.removes(children);
                    }
                    DefaultMutableTreeNode myParent = (DefaultMutableTreeNode) node.getParent();
                    TPDtreeNode tnodePrt = (TPDtreeNode) myParent.getUserObject();
                    // The version is read from the parent's first child. The parent must therefore
                    // have at least one child, and that child should carry an "exch version"
                    // hidden attribute.
                    TPDtreeNode tnodePrtchld = (TPDtreeNode) tnodePrt.getChildAt(0);
                    String tVersion = (String) tnodePrtchld.getHidObjAttValue("exch version");

                    // Null, empty or local-domain names become null, which is what the native and
                    // settings calls below receive for the local domain.
                    if (null == domainName || domainName.equals("") || domainName.equalsIgnoreCase(exTreeUtility.LOCAL_DOMAIN)) {
                        domainName = null;
                    }

					/* if version < 2010, then we must do things the old way */
                    String regMailboxDBList[] = null;
                    // Versions below 14 refresh the active-node table from the native layer and
                    // leave regMailboxDBList null. Version 14 or above, or a missing version,
                    // loads the registered database list for the parent instead. A non-numeric
                    // version makes parseInt throw.
                    if (tVersion != null && Integer.parseInt(tVersion) < 14) {

                        exTreeUtility.updateActiveTable(eServer, _native.GetActiveNode(eServer, domainName));

                    } else {

                        regMailboxDBList = exSetting.getInstance().getRegMBList(tnodePrt.getObjectName(), domainName);

                    }
                    // treeBuilder refills this node from a RefreshVCM source. It receives the
                    // database list, which stays null on the older-version path.
                    treeBuilder tb = new treeBuilder();
                    tb.buildNewChildNodes(new RefreshVCM(), node, regMailboxDBList);

                } else if (signature.equals("exchange product node")) {


                    // With no children yet there is nothing to rescan. The method shows an
                    // information dialog and returns early, skipping the final update event and
                    // the completion message.
                    if (node.getChildCount() == 0) {
                        /* do nothing if we haven't got anything yet */
                        JOptionPane.showMessageDialog(vcdbaView.getFrame(), vcdbaRes.getLS("MSG.INFO.NOTHING", vcdbaExModulers.rb), vcdbaRes.getLS("TITLE.INFO", vcdbaExModulers.rb), JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                    int val;
                    // Asks for confirmation because the rescan rebuilds every registered server.
                    // Any answer other than Yes, including closing the dialog, returns before
                    // anything is removed.
                    val = JOptionPane.showConfirmDialog(vcdbaView.getFrame(), vcdbaRes.getLS("MSG.WARNING_RESCAN0", vcdbaExModulers.rb) + " "
                            + "ALL Registered Servers" + " "
                            + vcdbaRes.getLS("MSG.WARNING_RESCAN4", vcdbaExModulers.rb) + "\n"
                            + vcdbaRes.getLS("MSG.WARNING_RESCAN5", vcdbaExModulers.rb) + "\n"
                            + vcdbaRes.getLS("MSG.WARNING_RESCAN6", vcdbaExModulers.rb) + "\n"
                            + vcdbaRes.getLS("MSG.WARNING_RESCAN3", vcdbaExModulers.rb),
                            vcdbaRes.getLS("TITLE.WARNING", vcdbaExModulers.rb),
                            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

                    if (val != JOptionPane.YES_OPTION) {
                        return;
                    }
                    vcdbaCommon.displayWaitCursor(vcdbaView.getFrame());

                    // Every current child of the product node is collected and removed. The domain
                    // subtrees are then built again from scratch.
                    tnode = (TPDtreeNode) node.getUserObject();
                    int cCount = node.getChildCount();
                    ntn = null;
                    Vector children = new Vector(cCount);

                    len = 0;
                    for (int i = 0; i < cCount; i++) {
                        DefaultMutableTreeNode cn =
                                (DefaultMutableTreeNode) node.getChildAt(i);
                        children.add(cn);
                    }
                    if (cCount > 0) {
                        tnode.removes(children);
                    }

                    // One builder serves all servers, so its invalidMB list collects the invalid
                    // database names from the whole scan into a single report.
                    vcdbaExBaseNode baseNode = new vcdbaExBaseNode(true);
                    exImageGenerator imggen = exImageGenerator.getInstance();

                    // Each domain node that is touched is recorded here once. Add events are then
                    // fired for these nodes after all servers are processed.
                    Vector vDomain = new Vector();

                    // The rebuild is skipped when the settings report no servers. The product node
                    // then stays empty after the removal above.
                    if (setting.getNumberOfServers() > 0) {
                        String domainName = null;
                        String eServer = null;
                        TPDtreeNode tn = null;

                        vcdbaExchangeServer[] eServers = null;
                        vcdbaMailboxDB2010[] eMB2010 = null;

                        len = 0;

                        // The invalid-name list is reset before the scan so that names from a
                        // previous refresh are not reported again.
                        baseNode.invalidMB = new Vector();
                        for (int i = 0; i < numServers; i++) {
                            domainName = (String) sobj[i][1]; /* domain name */
                            eServer = (String) sobj[i][0];
                            vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "get Exchange Server2"
                                    + eServer + ",domain:" + domainName);

                            // A null, empty or local domain is passed to the native calls as null.
                            // For every server, the filtered server objects and the mailbox
                            // databases are both fetched, whichever path is later used.
                            if (null == domainName || domainName.equals("") || domainName.equals(exTreeUtility.LOCAL_DOMAIN)) {
                                eServers = _native.getExchangeServers2(eServer, null);
                                eServers = exTreeUtility.filterExchByVersion(eServers, 8);
                                eMB2010 = _native.getExchangeMB2010(eServer, null);
                            } else {
                                eServers = _native.getExchangeServers2(eServer, domainName);
                                eServers = exTreeUtility.filterExchByVersion(eServers, 8);
                                eMB2010 = _native.getExchangeMB2010(eServer, domainName);
                            }

                            // If no Exchange servers are left, add the mailbox databases instead.
                            if (eServers == null || eServers.length <= 0) {
                                // With neither servers nor databases, a failed entry naming the
                                // server is written to the command log. The wait cursor is hidden
                                // and the loop moves on to the next server.
                                if (eMB2010 == null || eMB2010.length <= 0) {
                                    // Error handling
                                    clog = tpdCommandLog.getInstance();
                                    int logRow = clog.putLog(node, vcdbaRes.getLS("LB.VCDBA_GET_EXCHSRVR_ERROR_CMD", vcdbaExModulers.rb), vcdbaRes.getLS("LB.VCDBA_GET_EXCHSRVR_ERROR_1", vcdbaExModulers.rb));
                                    clog.putResultMessages(logRow, vcdbaRes.getLS("LB.VCDBA_EXCHSERVR_NOT_FOUND1", vcdbaExModulers.rb) + (String) sobj[i][0] + vcdbaRes.getLS("LB.VCDBA_EXCHSERVR_NOT_FOUND2", vcdbaExModulers.rb));
                                    clog.failure(logRow);
                                    vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
                                    continue;
                                } else {
                                    vcdbaMailboxDB2010 thisDB = null;

                                    TPDtreeNode hostNode = null;

                                    // Each database is placed under a domain node, found among the
                                    // product node's children or newly built, and under a host
                                    // node built from that database.
                                    for (int thisDBInx = 0; thisDBInx < eMB2010.length; thisDBInx++) {

                                        thisDB = eMB2010[thisDBInx];
                                        domainName = thisDB.GetDomain();
                                        // Databases without a domain, or with the local one, are
                                        // grouped under the local-domain node. domainName is
                                        // therefore never null past this point.
                                        if (null == domainName || domainName.equals("") || domainName.equals(exTreeUtility.LOCAL_DOMAIN)) {
                                            domainName = exTreeUtility.LOCAL_DOMAIN;
                                        }
                                        tn = baseNode.findChildNode(tnode, domainName);
                                        if (null != tn) {
                                            vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyRefresh:Found domain node:" + tn.getObjectName());
                                        } else {
                                            tn = baseNode.buildDomainNode("domain node",
                                                    vcdbaRes.getLS("MNU.DOMAIN_NODE.TIP", vcdbaExModulers.rb), 1, imggen.getIcon("HOST"),
                                                    domainName);
                                            tn.setObjectSignature("domain node");
                                        }

                                        hostNode = baseNode.buildMBHostNode(thisDB, "host node",
                                                vcdbaRes.getLS("MNU.HOST_NODE.TIP", vcdbaExModulers.rb), 0, tn);

                                        //insertChildren build the mailbox database root folder node
                                        Vector exchNode = baseNode.buildMBNode(hostNode, thisDB, thisDB.GetName(), (ArrayList) sobj[i][2]);
                                        hostNode.insertChildren(exchNode);

                                        // The stored count leaves out two of the host node's
                                        // children: for example, 5 children give a mailbox count
                                        // of 3.
                                        int num_children = hostNode.getChildrenCount() - 2;
                                        hostNode.updateValue(vcdbaRes.getLS("TREE.ATTR_MAILBOX_COUNT", vcdbaExModulers.rb), new Integer(num_children));

                                        // The contains check keeps a domain node that several
                                        // databases share from being fired twice later.
                                        if (!vDomain.contains(tn)) {
                                            vDomain.add(tn);
                                        }

                                        // A host node is added only if the domain node has no
                                        // child of that name yet. If one already exists, the newly
                                        // built host node is not added. After an addition, the
                                        // domain's count attribute is reset to its new child
                                        // total.
                                        if (baseNode.findChildNode(tn, hostNode.getObjectName()) == null) {
                                            tn.addChild(hostNode);
                                            int counter0 = tn.getChildrenCount();
                                            tn.updateValue(vcdbaRes.getLS("TREE.ATTR_COUNT", vcdbaExModulers.rb), new Integer(counter0));
                                        }

                                        // A newly built domain node is attached to the product
                                        // node on first use, so later findChildNode lookups by
                                        // name return it.
                                        if (baseNode.findChildNode(tnode, tn.getObjectName()) == null) {
                                            tnode.addChild(tn);
                                        }

                                        // Builds this database's backup subtree under the domain
                                        // node. It passes the server row's ArrayList and the
                                        // domain name, which on this path is never null.
                                        baseNode.buildMBBackupTree(tn, thisDB.GetName(), (ArrayList) sobj[i][2], domainName);

                                    }
                                    // Once the databases are handled, the server-object path below
                                    // is skipped for this server.
                                    continue;
                                }
                            }

                            int emslen = 0;

                            // Older path: each filtered server object becomes a host node that
                            // carries its own server subtree, with the same domain grouping as the
                            // database path.
                            if (eServers != null) {
                                emslen = eServers.length;
                                if (emslen > 0) {
                                    String hostName = null;
                                    TPDtreeNode hostNode = null;

                                    for (int j = 0; j < emslen; j++) {
                                        hostName = eServers[j].GetName();
                                        domainName = eServers[j].GetDomain();
                                        // Unlike the database path, only null or empty domains are
                                        // replaced by the local-domain name here. An explicit
                                        // local-domain value is kept as it is.
                                        if (null == domainName || domainName.equals("")) {
                                            domainName = exTreeUtility.LOCAL_DOMAIN;
                                        }
                                        tn = baseNode.findChildNode(tnode,
                                                domainName);
                                        if (tn == null) {

                                            tn = baseNode.buildDomainNode("domain node",
                                                    vcdbaRes.getLS("MNU.DOMAIN_NODE.TIP", vcdbaExModulers.rb), 1,
                                                    imggen.getIcon("HOST"), domainName);
                                            tn.setObjectSignature("domain node");
                                        }

                                        // The host node is built from the server object with a
                                        // host icon and a null last argument, whereas the database
                                        // path passes the domain node.
                                        hostNode = baseNode.buildHostNode(eServers[j], "host node",
                                                vcdbaRes.getLS("MNU.HOST_NODE.TIP", vcdbaExModulers.rb), 0, imggen.getIcon("HOST"), null);

                                        // The server subtree children are appended with
                                        // addChildren, whereas the database path uses
                                        // insertChildren.
                                        Vector exchNode = baseNode.buildExchSrvrNode(hostNode, eServers[j], hostName,
                                                (ArrayList) sobj[i][2]);
                                        hostNode.addChildren(exchNode);

                                        // As on the database path, the server count leaves out two
                                        // of the host node's children.
                                        int num_children = hostNode.getChildrenCount() - 2;
                                        hostNode.updateValue(vcdbaRes.getLS("TREE.ATTR_EX_SERVER_COUNT", vcdbaExModulers.rb), new Integer(num_children));

                                        if (!vDomain.contains(tn)) {
                                            vDomain.add(tn);
                                        }

                                        // Same rule as for databases: add only an unseen host
                                        // name, then refresh the domain's child-count attribute.
                                        if (baseNode.findChildNode(tn, hostNode.getObjectName()) == null) {
                                            tn.addChild(hostNode);
                                            int counter0 = tn.getChildrenCount();
                                            tn.updateValue(vcdbaRes.getLS("TREE.ATTR_COUNT", vcdbaExModulers.rb), new Integer(counter0));
                                        }

                                        if (baseNode.findChildNode(tnode, tn.getObjectName()) == null) {
                                            tnode.addChild(tn);
                                        }

                                        // Builds the backup subtree for this host under its domain
                                        // node, using the server row's ArrayList.
                                        baseNode.buildBackupTree(tn, hostName, (ArrayList) sobj[i][2], domainName);
                                    }


                                }
                            }


                        }

                        // After all servers are done, the invalid database names the builder
                        // collected are numbered from 1 and shown in one error dialog. Two names a
                        // and b give "1.  a\n2.  b\n".
                        if ((baseNode.invalidMB != null)
                                && (baseNode.invalidMB.size() > 0)) {
                            chld = "";
                            for (int i = 0; i < baseNode.invalidMB.size(); i++) {
                                chld = (String) chld + Integer.toString(i + 1) + ".  "
                                        + baseNode.invalidMB.get(i) + "\n";

                            }

                            String tm = MessageFormat.format(
                                    vcdbaRes.getLS("MSG.INVALID_MDB_NAME", vcdbaExModulers.rb),
                                    new Object[]{(String) chld});

                            JOptionPane.showMessageDialog(null,
                                    tm,
                                    vcdbaRes.getLS("TITLE.ERROR", vcdbaExModulers.rb),
                                    JOptionPane.ERROR_MESSAGE);

                        }

                        // Fires one add event per touched domain node, in the order each was first
                        // seen, so the view shows the rebuilt domains.
                        for (int i = 0; i < vDomain.size(); i++) {
                            tnode.fireAddedTPDObjects(node, (TPDtreeNode) vDomain.get(i));

                        }

                    }


                } else if (signature.equals("virtual copy timestamp node")) {
                    // Rebuilds a single timestamp node. It refreshes the node's mount status and
                    // icon from live data, then rebuilds its volume children.
                    vcdbaCommon.displayWaitCursor(vcdbaView.getFrame());

                    tnode = (TPDtreeNode) node.getUserObject();

                    int cCount = node.getChildCount();

                    Vector children = new Vector(cCount);

                    for (int i = 0; i < cCount; i++) {
                        DefaultMutableTreeNode cn =
                                (DefaultMutableTreeNode)node.getChildAt(i);

                        children.add(cn);
                    }

                    if (cCount > 0) {
                        tnode.removes(children);
                    }

                    exImageGenerator imgGen = exImageGenerator.getInstance();

                    treeBuilder r = new treeBuilder();

                    // The hidden path is split on dots. The first token is the server and the
                    // second the database or storage group, so "srv.sg1.ts" gives srv and sg1. A
                    // path with fewer than two tokens makes nextToken throw.
                    String vcMbox = (String) tnode.getHidObjAttValue("path");
                    StringTokenizer st = new StringTokenizer(vcMbox, ".");
                    String servername = st.nextToken();
                    String dbname = st.nextToken();
                    String timeStampName = (String)tnode.getHidObjAttValue("timestamp");
                    String domain = exTreeUtility.getParentDomainName(node);
                    String tmpVersion = (String) tnode.getHidObjAttValue("exch version");
                    vcdbaVirtualTimestamp virtualTimestamp = null;
                    boolean blExch2010 = false;
                    // Version 14 or above lists the database's timestamps and takes the one whose
                    // name equals the hidden timestamp attribute. Lower or missing versions ask
                    // the native layer for the timestamp directly. With no match, virtualTimestamp
                    // stays null.
                    if (tmpVersion != null && Integer.parseInt(tmpVersion) >= 14)
                    {
                        blExch2010 = true;
                        vcdbaMailboxDB2010 mb = null;

                        if ((null != domain) && !domain.equals("")
                                && !domain.equals(exTreeUtility.LOCAL_DOMAIN)) {
                            // Only element 0 of the returned array is used, so the call must
                            // return at least one database.
                            mb = _native.getExchangeMB2010(dbname, domain)[0];
                        } else {
                            mb = _native.getExchangeMB2010(dbname, null)[0];
                        }

                        vcdbaVirtualTimestamp[] vTimeStamp = mb.GetVirtualTimestamps();
                        for (int i = 0; i < vTimeStamp.length; i++)
                        {
                            if (vTimeStamp[i].GetName().equals(timeStampName))
                            {
                                virtualTimestamp = vTimeStamp[i];
                                break;
                            }
                        }
                    }
                    else {
                        if ((null != domain) && !domain.equals("")
                                && !domain.equals(exTreeUtility.LOCAL_DOMAIN)) {

                            virtualTimestamp = _native.GetVirtualTimestampObject(timeStampName,
                                    dbname, servername, domain);

                        } else {
                            virtualTimestamp = _native.GetVirtualTimestampObject(timeStampName,
                                    dbname, servername, null);
                        }
                    }

                    // The status defaults to Available and changes only when the timestamp has at
                    // least one copy. The first copy's status stands for the whole timestamp.
                    String status = "Available";
                    String iconSt = "VC_PROMOTE";
                    if (null != virtualTimestamp) {
                        if (virtualTimestamp.GetVirtualCopies() != null && virtualTimestamp.GetVirtualCopies().length > 0) {
                            status = virtualTimestamp.GetVirtualCopies()[0].GetVCStatus();
                        }
                    }

                    // Mounted and Partially Mounted set their own icon and mount status. Every
                    // other status is recorded as Available.
                    if ("Mounted".equals(status)) {
                        iconSt = "VCMOUNTED";
                        tnode.setHiddenObject("mount status", "Mounted");
                    } else if ("Partially Mounted".equals(status)) {
                        iconSt = "VCPARTMOUNT";
                        tnode.setHiddenObject("mount status", "Partially Mounted");
                    } else {
                        // In the older-version mode, the plain VC icon is used when a CCR copy's
                        // origin host differs from the current active node, or when a non-CCR copy
                        // is not promotable. Otherwise VC_PROMOTE is used.
                        if (exTreeUtility.isExchange2007()) {

                            String snaptype =
                                    (String) tnode.getHidObjAttValue("snaptype");
                            boolean isCCR = false;

                            if (snaptype != null && snaptype.equals("CCR")) {
                                isCCR = true;
                            }

                            Boolean promotDB =
                                    (Boolean) tnode.getHidObjAttValue("promotableVC");
                            String oHost = (String) tnode.getHidObjAttValue("originhost");
                            // The active node is read from the table that the management-node
                            // refresh fills through updateActiveTable.
                            String active = exTreeUtility.getActiveNodeFromTable(servername, dbname);

                            if ((isCCR && (active != null && !active.equalsIgnoreCase(oHost)))
                                    || (!isCCR && !promotDB)) {
                                iconSt = "VC";
                            } else {
                                iconSt = "VC_PROMOTE";
                            }
                        } else {
                            iconSt = "VC_PROMOTE";
                        }

                        tnode.setHiddenObject("mount status", "Available");
                    }
                    // The verify status also comes from the first copy and stays 0 when there is
                    // no timestamp or no copy.
                    int verifyStatus = 0;
                    if (null != virtualTimestamp) {
                        if (virtualTimestamp.GetVirtualCopies() != null && virtualTimestamp.GetVirtualCopies().length > 0) {
                            verifyStatus = virtualTimestamp.GetVirtualCopies()[0].GetVerifyStatus();
                        }
                    }


                    // updateValidateIcon may adjust the base icon name by verify status. The
                    // result is applied to this node before its children are rebuilt.
                    iconSt = exTreeUtility.updateValidateIcon(iconSt,
                            verifyStatus);
                    tnode.setObjectIcon(imgGen.getIcon(iconSt));

                    // treeBuilder builds the volume children. Null entries are skipped, and each
                    // child that is added fires its own add event.
                    childNodes = r.buildVCTSNode(new RefreshVCTS(), tnode, node, virtualTimestamp, blExch2010);

                    len = childNodes.size();
                    for (int i = 0; i < len; i++) {
                        ntn = (TPDtreeNode) childNodes.get(i);
                        if (ntn != null) {
                            tnode.addChild(ntn);
                            tnode.fireAddedTPDObjects(node, ntn);
                        }
                    }

                    // The count attribute is taken from the tree node's child count after the
                    // additions, so it counts only the non-null children.
                    int num_children = node.getChildCount();
                    tnode.updateValue(node, vcdbaRes.getLS("TREE.ATTR_COUNT", vcdbaExModulers.rb), new Integer(num_children));


                } else if (signature.equals("virtual copy storage group node")) {
                    // Rebuilds the timestamp children of a virtual-copy storage group or database
                    // node.
                    vcdbaCommon.displayWaitCursor(vcdbaView.getFrame());

                    int cCount = node.getChildCount();
                    String domain = null;
                    Vector children = new Vector(cCount);

                    for (int i = 0; i < cCount; i++) {
                        DefaultMutableTreeNode cn = (DefaultMutableTreeNode)node.getChildAt(i);
                        children.add(cn);
                    }
                    tnode = (TPDtreeNode)node.getUserObject();

                    // Walking up three parents assumes the node sits at least three levels below
                    // another node.
                    TPDtreeNode tnodePar = (TPDtreeNode)((DefaultMutableTreeNode) node.getParent().getParent().getParent()).getUserObject();

                    domain = exTreeUtility.getParentDomainName(node);

                    // The domain is normalized to null for empty or local values before the native
                    // calls below receive it.
                    if ((null == domain) || domain.equals("")
                            || domain.equals(exTreeUtility.LOCAL_DOMAIN)) {
                        domain = null;

                    }

                    if (cCount > 0) {
                        tnode.removes(children);
                    }

                    exImageGenerator imgGen = exImageGenerator.getInstance();
                    treeBuilder r = new treeBuilder();

                    // Same dot-split as the timestamp branch: the server comes first and the
                    // database or group name second.
                    String vcMbox = (String) tnode.getHidObjAttValue("path");
                    StringTokenizer st = new StringTokenizer(vcMbox, ".");
                    String servername = st.nextToken();
                    String dbname = st.nextToken();

                    Vector cVT = null;
                    vcdbaVirtualSG vSGptr = null;
                    String tmpVersion = (String) tnode.getHidObjAttValue("exch version");
                    // for 2010, we must get each mail db's timestamps.
                    if (tmpVersion != null && Integer.parseInt(tmpVersion) >= 14)
                    {
                        // Only the first returned database is used. Its timestamps feed
                        // buildVCSGNode, and its replication details then fill blank hidden
                        // attributes on the new children.
                        vcdbaMailboxDB2010[] vPtr = _native.getExchangeMB2010(dbname, domain);

                        vcdbaVirtualTimestamp[] vTimeStamps = vPtr[0].GetVirtualTimestamps();
                        cVT = r.buildVCSGNode(new RefreshVCSG(), tnode, node, vTimeStamps);

                        populateHiddAttributes(cVT, vPtr[0]);
                    }
                    else {
                        // The older-version path asks for one virtual storage group. A null result
                        // leaves cVT null and yields no children.
                        vSGptr =_native.GetVirtualStorageGroup(dbname, servername, domain); //return one storagegroup
                        if (null != vSGptr) {
                            cVT = r.buildVCSGNode(new RefreshVCSG(), tnode, node, vSGptr);
                        }
                    }

                    // A null vector is treated as empty. Null entries are skipped, and each added
                    // child fires its own add event.
                    len = (cVT != null) ? cVT.size() : 0;
                    for (int j = 0; j < len; j++) {

                        TPDtreeNode ntn1 = (TPDtreeNode) cVT.get(j);
                        if (ntn1 != null) {

                            tnode.addChild(ntn1);
                            tnode.fireAddedTPDObjects(node, ntn1);
                        }
                    }

                } else if (signature.equals("backup management")) {


                    // Rebuilds the backup list under a backup management node from the settings
                    // and the backup builders.
                    vcdbaCommon.displayWaitCursor(vcdbaView.getFrame());
                    int cCount = node.getChildCount();

                    Vector children = new Vector(cCount);

                    for (int i = 0; i < cCount; i++) {
                        DefaultMutableTreeNode cn =
                                (DefaultMutableTreeNode)node.getChildAt(i);
                        children.add(cn);
                    }
                    tnode = (TPDtreeNode)node.getUserObject();

					/*
                     * so we remove the old list of backup node lists.
					 */
                    if (cCount > 0) {
                        tnode.removes(children);
                    }

                    TPDtreeNode tnodePar = (TPDtreeNode)((DefaultMutableTreeNode) node.getParent().getParent().getParent()).getUserObject();

                    // The parent holds the host name, and the grandparent is passed to
                    // buildBackupTree in the same position as the domain node in the product-node
                    // rescan.
                    TPDtreeNode tprn = (TPDtreeNode) ((DefaultMutableTreeNode)node.getParent()).getUserObject();
                    TPDtreeNode tgrd = (TPDtreeNode)((DefaultMutableTreeNode) node.getParent().getParent()).getUserObject();

                    String domainName = exTreeUtility.getParentDomainName(node);

                    if ((null == domainName) || domainName.equals("")
                            || domainName.equals(exTreeUtility.LOCAL_DOMAIN)) {
                        domainName = null;

                    }

                    vcdbaExBaseNode baseNode = new vcdbaExBaseNode(true);

                    String tmpVersion = (String) tnode.getHidObjAttValue("exch version");
					/* get domain name */
                    domainName = exTreeUtility.getParentDomainName(node);
                    if ((null == domainName) || domainName.equals("")
                            || domainName.equals(exTreeUtility.LOCAL_DOMAIN)) {
                        domainName = null;

                    }
                    // Here a missing version takes the older path, unlike the management branch,
                    // where a missing version takes the registered-list path.
                    if (tmpVersion == null || Integer.parseInt(tmpVersion) < 14)
                    {
                        int nTmp = -1;
                        ArrayList blStatList = null;
                        // Picks the first configured server whose name ends the parent's object
                        // name, so a parent named "ab-srv1" matches a row for "srv1". With no
                        // match, nothing is rebuilt and the node stays empty.
                        for( int l = 0; l < numServers; l++)
                        {
                            if (tprn.getObjectName().endsWith((String)sobj[l][0]))
                            {
                                nTmp = l;
                                break;
                            }
                        }
                        if (nTmp != -1)
                        {
                            // After the build, an add event is fired for every child this node now
                            // has. The cast requires each child to be a TPDtreeLeafNode.
                            baseNode.buildBackupTree(tgrd, tprn.getObjectName(), (ArrayList) sobj[nTmp][2], domainName);
                            for (int i = 0; i < tnode.getChildrenCount(); i++) {
                                tnode.fireAddedTPDObjects(node,
                                        (TPDtreeLeafNode)tnode.getChildAt(i));
                            }
                        }
                    }
                    else {
                        // Exchange 2010, we have to get dags, mailboxes, then do above
                        String dagName = (String)((TPDtreeNode) node.getUserObject()).getHidObjAttValue("DAG name");
                        // Each registered database of the DAG named in this node's hidden
                        // attribute gets its backup tree, with no server-row list. mList must not
                        // be null.
                        String[] mList = exSetting.getInstance().getRegMBList(dagName, domainName);
                        for (int k = 0; k < mList.length; k++)
                        {
                            baseNode.buildMBBackupTree(tgrd, mList[k], null, domainName);
                        }
                        for (int i = 0; i < tnode.getChildrenCount(); i++) {
                            tnode.fireAddedTPDObjects(node,
                                    (TPDtreeLeafNode)tnode.getChildAt(i));
                        }
                    }




                } else if (signature.equals("backup storage group node")) {
                    // Rebuilds the backup children of one backup storage group node.
                    vcdbaCommon.displayWaitCursor(vcdbaView.getFrame());

                    int cCount = node.getChildCount();
                    Vector children = new Vector(cCount);
                    String domainName = null;

                    for (int i = 0; i < cCount; i++) {
                        DefaultMutableTreeNode cn =
                                (DefaultMutableTreeNode)node.getChildAt(i);
                        children.add(cn);
                    }

                    tnode = (TPDtreeNode)node.getUserObject();

                    domainName = exTreeUtility.getParentDomainName(node);
                    if ((null == domainName) || domainName.equals("")
                            || domainName.equals(exTreeUtility.LOCAL_DOMAIN)) {
                        domainName = null;

                    }
                    if (cCount > 0) {
                        tnode.removes(children);
                    }
                    // Here the host is the grandparent and the tree root the great-grandparent,
                    // one level deeper than in the backup management branch.
                    DefaultMutableTreeNode parentParentNode =
                            (DefaultMutableTreeNode)node.getParent().getParent();

                    TPDtreeNode tprn = (TPDtreeNode)parentParentNode.getUserObject();

                    TPDtreeNode tgrd = (TPDtreeNode)((DefaultMutableTreeNode) parentParentNode.getParent()).getUserObject();

                    vcdbaExBaseNode baseNode = new vcdbaExBaseNode(true);

                    int nTmp = -1;
                    String tmpVersion = (String) tnode.getHidObjAttValue("exch version");
                    ArrayList blStatList = null;
                    // in this case, we are doing the backup storage group for either
                    // the exchange 2010 or exchange 2007/2003 production environment
                    // In Exchange 2010 the tnode obj name will be the actual mailbox database name
                    // In Exchange 2007/2003 the tnode obj name will be the actual exchange server name
                    if (tmpVersion == null || Integer.parseInt(tmpVersion) < 14)
                    {
                        // Same suffix match against the configured server names as in the backup
                        // management branch. No match leaves the node empty.
                        for( int l = 0; l < numServers; l++)
                        {
                            if (tprn.getObjectName().endsWith((String)sobj[l][0]))
                            {
                                nTmp = l;
                                break;
                            }
                        }

                        if (nTmp != -1)
                        {
                            baseNode.buildBackupTree(tgrd, tprn.getObjectName(), (ArrayList) sobj[nTmp][2], domainName);
                            for (int i = 0; i < tnode.getChildrenCount(); i++) {
                                tnode.fireAddedTPDObjects(node,
                                        (TPDtreeLeafNode)tnode.getChildAt(i));
                            }
                        }
                    }
                    else
                    {
                        // 2010 here
                        baseNode.buildMBBackupTree(tgrd, tnode.getObjectName(), null, domainName);
                        // Fires an add event for each rebuilt child. As above, every child must be
                        // a TPDtreeLeafNode.
                        for (int i = 0; i < tnode.getChildrenCount(); i++) {
                            tnode.fireAddedTPDObjects(node,
                                    (TPDtreeLeafNode)tnode.getChildAt(i));
                        }
                    }

                } else if (signature.equals("backup storage timestamp node")) {

                    // Refreshes the attributes of one backup timestamp node from the backup
                    // repository file, without rebuilding any children.
                    vcdbaCommon.displayWaitCursor(vcdbaView.getFrame());

                    lNode = (TPDtreeLeafNode) node.getUserObject();
                    TPDtreeNode tprn = (TPDtreeNode) ((DefaultMutableTreeNode)node.getParent()).getUserObject();
                    String domainName = exTreeUtility.getParentDomainName(node);

                    // The path must have four dot-separated tokens: server, host, database and
                    // timestamp. For example "s1.h1.db1.t1" gives the search key "s1->db1->t1".
                    String pathSt = (String) lNode.getHidObjAttValue("path");
                    StringTokenizer st = new StringTokenizer(pathSt, ".");

                    String eServer = st.nextToken();
                    /* Host name */
                    st.nextToken();
                    String dbName = st.nextToken();
                    /* Storage group name */
                    String timeStamp = (String) st.nextToken();
                    /* Timestamp name */
                    String bkupFname = exTreeUtility.getBackupXMLFilename(eServer, domainName);

                    XMLFileReaderEx xmlRd = null;
                    try {
                        // The server's whole backup repository file is parsed before the lookup by
                        // key.
                        xmlRd = new XMLFileReaderEx(bkupFname);
                        xmlRd.parseBkupRepositoryFile();
                        String searchKey = eServer + "->" + dbName + "->"
                                + timeStamp;
                        InfoData infoData = xmlRd.getBkupRepositoryData(searchKey);
                        if (null != infoData) {
                            ArrayList aryDt = infoData.getDataList();
                            String attributeName = null;
                            if (null != aryDt) {
                                // The data list alternates names and values, with index i holding
                                // a name and i+1 its value; [size, 10, owner, x] gives two pairs.
                                // Pairs whose value is not a String are skipped.
                                for (int i = 0; i < aryDt.size(); i += 2) {
                                    if (aryDt.get(i + 1) instanceof String) {
                                        // The display name comes from a resource key built from
                                        // the upper-cased type and attribute name: type vc and
                                        // name size give XML.REPOSITORY.VC.SIZE.
                                        attributeName = vcdbaRes.getLS("XML.REPOSITORY." +
                                                infoData.getTypeName().toUpperCase() +
                                                "." +
                                                ((String)aryDt.get(i)).toUpperCase(), vcdbaExModulers.rb);
                                        String attributeValue =
                                                (String)aryDt.get(i + 1);
                                        // Resolved names that start with "-" are kept as hidden
                                        // attributes. All other names become visible attributes,
                                        // added when absent and updated when present.
                                        if (attributeName.startsWith("-")) {
                                            if (lNode.getHidObjAttValue(attributeName) !=
                                                    null) {
                                                lNode.updateHiddenObjectValue(attributeName,
                                                        attributeValue);
                                            } else {
                                                lNode.setHiddenObject(attributeName,
                                                        attributeValue);
                                            }
                                        } else {
                                            if (lNode.getObjectAttributeValue(attributeName) ==
                                                    null) {
                                                lNode.getAttributes().addAttribute(attributeName,
                                                        attributeValue);
                                            } else {
                                                lNode.updateValue(attributeName,
                                                        attributeValue);
                                            }
                                        }
                                    }
                                }
                            }
                            // The update event is fired through the parent's object, passing this
                            // node, and only when the repository held an entry for the key.
                            tprn.preFireUpdateTPDObject(node);
                        }
                    } catch (Exception e) {
                        // Any failure only hides the cursor. Execution still reaches the final
                        // update event and the completion message.
                        vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
                    }

                }


                // Every branch that does not return early ends by firing an update event for the
                // refreshed node.
                tnode = (TPDtreeNode) node.getUserObject();
                tnode.preFireUpdateTPDObject(node);
            }
        }

        // The cursor is hidden and completion is reported even when the flag or node guard skipped
        // the refresh.
        vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());
        JOptionPane.showMessageDialog(null,
                vcdbaRes.getLS("MSG.VCDBA_REFRESH_COMPLETE", vcdbaExModulers.rb),
                vcdbaRes.getLS("MSG.MESSAGE_HEADER", vcdbaExModulers.rb),
                JOptionPane.INFORMATION_MESSAGE);

    }

    /**
     * Shows a yes/no warning about refreshing CCR copies and returns the JOptionPane answer code,
     * such as YES_OPTION or NO_OPTION.
     */
    private int showRefreshCCRWarnMessage() {
        int rc = -1;
        rc = JOptionPane.showConfirmDialog(vcdbaView.getFrame(),
                vcdbaRes.getLS("MSG.WARNING_REFRESHCCR", vcdbaExModulers.rb),
                vcdbaRes.getLS("TITLE.WARNING", vcdbaExModulers.rb),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.INFORMATION_MESSAGE);
        return rc;
    }

    /**
     * Builds one storage-group node per virtual storage group of the server. Each node's hidden
     * path is host.name, in the dotted form the other refreshes split, and each is already filled
     * with its timestamp children by buildVCSGNode.
     */
    private Vector buildVCMNode(iGetInfo rft, TPDtreeNode par,
            String server, String domain) {
        exImageGenerator imgGen = exImageGenerator.getInstance();
        rft.getColumnHeader();
        String logicalHost = null;
        logicalHost = server;

        // The length read requires the native call to return a non-null array; an empty array
        // yields an empty vector.
        vcdbaVirtualSG[] vcs = _native.GetVirtualCopies(server, domain);
        int vcSize = vcs.length;
        Vector children = new Vector();
        if (vcSize > 0) {
            for (int i = 0; i < vcSize; i++) {
                String vcName = vcs[i].GetName();
                Attributes attributes = new Attributes();
                attributes.addAttribute(vcdbaRes.getLS("TBL.COL_STORAGE_GROUPS", vcdbaExModulers.rb), vcName);

                TPDtreeNode childNode =
                        new TPDtreeNode(vcName,
                        vcdbaRes.getLS("TREE.SG.TIP", vcdbaExModulers.rb),
                        imgGen.getIcon("DB"), attributes);

                childNode.setHiddenObject("host", logicalHost);
                childNode.setHiddenObject("path", logicalHost + "." + vcName);
                childNode.setObjectSignature("virtual copy storage group node");
                childNode.addChildren(buildVCSGNode(new RefreshVCSG(),
                        childNode, vcs[i])); // Refresh Children
                children.add(childNode);
            }
        }
        return children;
    }

    /**
     * Builds the timestamp nodes of one storage group, sorted by time. Each node gets its icon,
     * its hidden attributes and its volume children from buildVCTSNode.
     */
    private Vector buildVCSGNode(iGetInfo rft,
            TPDtreeNode par, vcdbaVirtualSG vcSG) {
        exImageGenerator imgGen = exImageGenerator.getInstance();


        rft.getColumnHeader();

        String parentPath = (String) par.getHidObjAttValue("path");
        vcdbaVirtualTimestamp[] vcTS = vcSG.GetVirtualTimestamps();

        // The format is shared by the comparator: month/day/two-digit year, then 24-hour time.
        final SimpleDateFormat fDateFormat= new SimpleDateFormat("MM/dd/yy HH:mm:ss");

        // Null entries sort first. Parseable timestamps compare by date, so 12/31/23 23:00:00
        // sorts before 01/02/24 08:00:00 even though the strings would order the other way. If
        // either string fails to parse, the raw strings are compared instead.
        Arrays.sort(
        vcTS,
        new Comparator<vcdbaVirtualTimestamp> ()
        {
                              public int
                              compare (vcdbaVirtualTimestamp a, vcdbaVirtualTimestamp b)
                              {
                                   Date a_date = null;
                                   Date b_date = null;

                                   try
                                   {
                                        if (a == null && b == null)
                                        {
                                             return 0;
                                        }
                                        else if (a == null)
                                        {
                                             return -1;
                                        }
                                        else if (b == null)
                                        {
                                             return 1;
                                        }
                                        a_date = fDateFormat.parse (a.GetFormattedTimestamp ());
                                        b_date = fDateFormat.parse (b.GetFormattedTimestamp ());
                                   } catch (ParseException pEx)
                                   {
                                        return a.GetFormattedTimestamp ().compareTo (b.GetFormattedTimestamp ());
                                   }
                                   return a_date.compareTo (b_date);
                              }
                         }
             );

        int vcTSSize = vcTS.length;
        StringTokenizer st = new StringTokenizer(parentPath, ".");
        String nodeName = st.nextToken();
        String dbName = st.nextToken();
        String snapType = null;

        // The active node for this server and database is read once. It is used in every
        // timestamp's promotable check and passed on to buildVCTSNode.
        String activeNode = exTreeUtility.getActiveNodeFromTable(nodeName, dbName);

        Vector children = new Vector();
        if (vcTSSize > 0) {
            for (int i = 0; i < vcTSSize; i++) {
                String timestampName = vcTS[i].GetFormattedTimestamp();

                Attributes attributes = new Attributes();
                attributes.addAttribute(vcdbaRes.getLS("TBL.COL_VC_TIMESTAMPS", vcdbaExModulers.rb), timestampName);

                vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "Timestamp " +
                        timestampName + "  Snaptype " + snapType);
                // The snap type comes from the first copy that has a non-empty one. If no copy has
                // one, the value from the previous timestamp carries over, since snapType is
                // declared outside the loop.
                for (int j = 0; j < vcTS[i].GetVirtualCopies().length; j++) {
                    vcdbaVirtualCopy vcObjPtr = vcTS[i].GetVirtualCopies()[j];
                    if (vcObjPtr.GetSnapType() != null &&
                            vcObjPtr.GetSnapType().length() > 0) {
                        snapType = vcObjPtr.GetSnapType();
                        break;
                    }
                }

                vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "Timestamp SG" +
                        timestampName + "  Snaptype " + snapType);
                attributes.addAttribute(vcdbaRes.getLS("TBL.COL_SNAP_TYPE", vcdbaExModulers.rb), snapType);

                String iconName = "VC_PROMOTE";

                // Promotable defaults to true and changes only in the older-version check below.
                Boolean v2007Boolvalue = new Boolean(true);
				// default for non 2007 env.
                int verifyStatus = 0;

                // In the older-version mode, the verify status and the CCR test come from the
                // first copy. VC with promotable false results when a CCR copy's origin host is
                // not the active node, a non-CCR timestamp is not promotable, or the parent is not
                // a promotable database.
                if (exTreeUtility.isExchange2007()) {
                    verifyStatus = vcTS[i].GetVirtualCopies()[0].GetVerifyStatus();

                    boolean isCCR = "CCR".equalsIgnoreCase(vcTS[i].GetVirtualCopies()[0].GetSnapType());

                    if ((isCCR && activeNode != null && !activeNode.equalsIgnoreCase(vcTS[i].GetVirtualCopies()[0].GetOriginHost()))
                            || (!isCCR && !vcTS[i].IsPromotable())
                            || !exTreeUtility.isPromotableMBVC(par)) {
                        iconName = "VC";
                        v2007Boolvalue = new Boolean(false);
                    }

                }

                // A mounted timestamp overrides either icon, while promotableVC keeps the value
                // computed above.
                if ("Mounted".equals(vcTS[i].GetVCStatus())) {
                    iconName = "VCMOUNTED";
                }

                iconName = exTreeUtility.updateValidateIcon(iconName,
                        verifyStatus);

                TPDtreeNode childNode = new TPDtreeNode(timestampName,
                        vcdbaRes.getLS("TREE.VC.TIP", vcdbaExModulers.rb),
                        imgGen.getIcon(iconName), attributes);
                // The path extends the parent's path as host.group.timestampName, the form that
                // the timestamp-node refresh splits on dots.
                childNode.setHiddenObject("path", parentPath + "."
                        + vcTS[i].GetName());
                childNode.setObjectSignature("virtual copy timestamp node");
                childNode.setHiddenObject("timestamp", vcTS[i].GetName());
                childNode.setHiddenObject("promotableVC", v2007Boolvalue);
                childNode.setHiddenObject("snaptype", snapType);
                childNode.addChildren(buildVCTSNode(new RefreshVCTS(),
                        childNode, vcTS[i], activeNode)); // Refresh Children

                children.add(childNode);
            }
        }
        return children;
    }

    /**
     * Builds one volume node per virtual copy of the timestamp. Each node has the copy's details
     * as visible attributes, and the parent's timestamp, promotable flag and snap type copied down
     * as hidden ones.
     */
    private Vector buildVCTSNode(iGetInfo rft,
            TPDtreeNode par, vcdbaVirtualTimestamp vcT, String activeNode) {
        exImageGenerator imgGen = exImageGenerator.getInstance();
        rft.getColumnHeader();

        String parentPath = (String) par.getHidObjAttValue("path");
        String timeStampName = par.getObjectName();

        StringTokenizer st = new StringTokenizer(parentPath, ".");

        String name = st.nextToken();
        String dbname = st.nextToken();
        String snapType = (String) par.getHidObjAttValue("snaptype");
        vcdbaVirtualCopy[] vcChld = vcT.GetVirtualCopies();

        int vcCsize = vcChld.length;

        Vector children = new Vector();
        if (vcCsize > 0) {
            for (int i = 0; i < vcCsize; i++) {
                String childName = vcChld[i].GetName();
                Attributes attributes = new Attributes();

                attributes.addAttribute(vcdbaRes.getLS("TBL.COL_NAME", vcdbaExModulers.rb), childName);

                attributes.addAttribute(vcdbaRes.getLS("TBL.COL_TYPE", vcdbaExModulers.rb),
                        vcChld[i].GetFileType());
                attributes.addAttribute(vcdbaRes.getLS("TBL.COL_MOUNTED_HOST", vcdbaExModulers.rb),
                        vcChld[i].GetVCMountHost());
                attributes.addAttribute(vcdbaRes.getLS("TBL.COL_INSERV_ID", vcdbaExModulers.rb),
                        vcChld[i].GetInServSerial());
                attributes.addAttribute(vcdbaRes.getLS("TBL.COL_VC_EXPIRATION", vcdbaExModulers.rb),
                        vcChld[i].GetExpirationTime());
                attributes.addAttribute(vcdbaRes.getLS("TBL.COL_VC_RETENTION", vcdbaExModulers.rb),
                        vcChld[i].GetRetentionTime());
                attributes.addAttribute(vcdbaRes.getLS("TBL.COL_HOSTNAME", vcdbaExModulers.rb),
                        vcChld[i].GetOriginHost());

                attributes.addAttribute(vcdbaRes.getLS("TBL.COL_EDB_LOG", vcdbaExModulers.rb),
                        vcChld[i].GetVV1Type());
                attributes.addAttribute(vcdbaRes.getLS("TBL.COL_EDB_LOG_PATH", vcdbaExModulers.rb),
                        vcChld[i].GetVV1Path());
                attributes.addAttribute(vcdbaRes.getLS("TBL.COL_EDB_LOG_VV_NAME", vcdbaExModulers.rb),
                        vcChld[i].GetVV1Name());
                attributes.addAttribute(vcdbaRes.getLS("TBL.COL_EDB_LOG_VC_NAME", vcdbaExModulers.rb),
                        vcChld[i].GetSV1name());
                attributes.addAttribute(vcdbaRes.getLS("TBL.COL_EDB_LOG_MOUNT_POINT", vcdbaExModulers.rb),
                        vcChld[i].GetVV1MountPoint());
                attributes.addAttribute(vcdbaRes.getLS("TBL.COL_STM_SYSTEM", vcdbaExModulers.rb),
                        vcChld[i].GetVV2Type());
                attributes.addAttribute(vcdbaRes.getLS("TBL.COL_STM_SYSTEM_FILE_PATH", vcdbaExModulers.rb),
                        vcChld[i].GetVV2Path());
                attributes.addAttribute(vcdbaRes.getLS("TBL.COL_STM_SYSTEM_VV_NAME", vcdbaExModulers.rb),
                        vcChld[i].GetVV2Name());
                attributes.addAttribute(vcdbaRes.getLS("TBL.COL_STM_SYSTEM_MOUNT_POINT", vcdbaExModulers.rb),
                        vcChld[i].GetVV2MountPoint());
                attributes.addAttribute(vcdbaRes.getLS("TBL.COL_STM_SYSTEM_VC_NAME", vcdbaExModulers.rb),
                        vcChld[i].GetSV2name());

                attributes.addAttribute(vcdbaRes.getLS("TBL.COL_BACKUP_TIME_STATUS", vcdbaExModulers.rb),
                        vcChld[i].GetBkupMountStatus());

                // Unboxing needs a non-null promotableVC on the parent. buildVCSGNode sets it on
                // every timestamp node it builds.
                Boolean v2007Boolvalue = (Boolean) par.getHidObjAttValue("promotableVC");

                int verifyStatus = vcChld[i].GetVerifyStatus();

                // The icon is VC_PROMOTE when promotable and VC otherwise. A mounted copy uses
                // VCMOUNTED in either case, and updateValidateIcon then applies the copy's verify
                // status.
                String iconName = "VC";
                if (v2007Boolvalue) {
                    iconName = "VC_PROMOTE";
                }

                if ("Mounted".equals(vcChld[i].GetVCStatus())) {
                    iconName = "VCMOUNTED";
                }
                iconName = exTreeUtility.updateValidateIcon(iconName,
                        verifyStatus);

                TPDtreeNode childNode = new TPDtreeNode(childName,
                        vcdbaRes.getLS("TREE.SG.TIP", vcdbaExModulers.rb),
                        imgGen.getIcon(iconName), attributes);
                // The volume path appends the copy name to the timestamp path. Expiration and
                // retention are also stored hidden for later lookup.
                childNode.setHiddenObject("path", parentPath + "." + childName);
                childNode.setHiddenObject("timestamp", timeStampName);
                childNode.setHiddenObject("promotableVC", v2007Boolvalue);
                childNode.setHiddenObject("snaptype", snapType);
                childNode.setHiddenObject("Expiration",
                        vcChld[i].GetExpirationTime());
                childNode.setHiddenObject("Retention",
                        vcChld[i].GetRetentionTime());
                childNode.setObjectSignature("virtual volume node");
                children.add(childNode);
            }
        }
        return children;
    }

    /**
     * Takes no action on cancel.
     */
    public void cancelAction() {
    }

    /**
     * Method onAction
     */
    public void onAction() {
        // Shows the wait dialog created in tpdActionPerformed. ani is null until that method has
        // run, so this hook must come after it.
        ani.showWizard();
    }

    /**
     * Method failAction
     *
     * @param exitCode
     * @param stderr
     */
    public void failAction(int exitCode, String stderr) {
        // Appends the error output to the dialog text on a new line. The buttons are not toggled,
        // unlike on success.
        ani.setInfoText("\n" + stderr);
    }

    /**
     * Method successAction
     *
     * @param exitCode
     * @param s_stdout
     */
    public void successAction(int exitCode, String s_stdout) {
        // On success, flag is set, which postAction checks. The output is kept, shown in the
        // dialog, and the dialog buttons are toggled.
        flag = true;
        this.m_stdoutMessages = s_stdout;

        ani.setInfoText("\n" + s_stdout);
        ani.toggleButtons();
    }

    /**
     * Method warningAction
     *
     * @param exitCode
     * @param stderr
     */
    public void warningAction(int exitCode, String stderr) {
    }

    /**
     * Method preAction
     *
     * @return boolean
     */
    public boolean preAction() {
        // Never vetoes the action.
        return true;
    }

    /**
     * Method setActiveNode
     *
     * @param d
     */
    public void setActiveNode(DefaultMutableTreeNode d) {
        // Replaces the node that the next postAction refreshes. The flag is left as it is.
        node = d;
    }

    /**
     * Fills blank hidden attributes (master type, replication type, DAG name, active server) on
     * each rebuilt child from the database object. Non-blank values are left as they are.
     */
    private void populateHiddAttributes(Vector childNodes, vcdbaMailboxDB2010 vPtrNewMB) {
        String master_type = null;
        String replication_type = null;
        String dag_name = null;
        String active_server = null;

        String newDAGName = exTreeUtility.getDAGName(vPtrNewMB);

        TPDtreeLeafNode childnode = null;

        try {
            if (childNodes != null && (childNodes.size() > 0)) {
                for (int i = 0; i < childNodes.size(); i++) {
                    // Entries are tested as TPDtreeNode but cast to TPDtreeLeafNode. A failed
                    // cast, or an attribute that is not a String, throws; the exception is caught
                    // and logged below, and the remaining children are not processed.
                    if (childNodes.get(i) instanceof TPDtreeNode) {
                        childnode = (TPDtreeLeafNode) childNodes.get(i);
                        master_type = (String) childnode.getHidObjAttValue("MasterType");
                        replication_type = (String) childnode.getHidObjAttValue("ReplicationType");
                        dag_name = (String) childnode.getHidObjAttValue("DAG name");
                        active_server = (String) childnode.getHidObjAttValue("ActiveServer");

                        // A value made only of whitespace counts as missing, so " " is replaced
                        // just like null.
                        if (master_type == null || master_type.trim().isEmpty()) {
                            childnode.setHiddenObject("MasterType", vPtrNewMB.GetMasterType());
                        }
                        if (replication_type == null || replication_type.trim().isEmpty()) {
                            childnode.setHiddenObject("ReplicationType", vPtrNewMB.GetReplicationType());
                        }
                        if (dag_name == null || dag_name.trim().isEmpty()) {
                            childnode.setHiddenObject("DAG name", newDAGName);
                        }
                        if (active_server == null || active_server.trim().isEmpty()) {
                            childnode.setHiddenObject("ActiveServer", vPtrNewMB.GetActiveServer());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The failure is only logged. Children handled before the exception keep the values
            // they were given.
            vcdbaLog.getInstance().logEx(5, getClass(), "Not able to set the missing attributes in vc timestamp node", e);
        }
    }
}
