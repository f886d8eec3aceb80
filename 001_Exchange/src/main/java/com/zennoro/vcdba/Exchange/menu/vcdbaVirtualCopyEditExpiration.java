/*
 * Lets the user change the expiration and retention of a virtual copy timestamp node, then runs
 * the change and refreshes that node in the tree. tpdActionPerformed first calls readPolicy, which
 * reads the current expiration from the node's policy.xml into expirationTime. That value seeds
 * the expiration dialog. The dialog's strings and the domain switch are joined into a command,
 * which is logged in the shared command log and run through the result dialog. Only on exit code 0
 * does postAction rebuild the node's children from fresh native timestamp data. postAction uses
 * _native, which tpdActionPerformed creates before calling it.
 */
package com.zennoro.vcdba.Exchange.menu;

import com.zennoro.vcdba.Exchange.data.RefreshVCTS;
import com.zennoro.vcdba.Exchange.objects.vcdbaMailboxDB2010;
import com.zennoro.vcdba.Exchange.objects.vcdbaVirtualTimestamp;
import com.zennoro.vcdba.Exchange.util.exImageGenerator;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.util.treeBuilder;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.Exchange.vcdba_Native;
import com.zennoro.vcdba.console.Dialogs.policyWizard.VCDBAEditExpirationMain;
import com.zennoro.vcdba.console.common.ITPDProcAction;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaConsole;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 *
 * @purpose edit the expiration of the Virtual Copy
 */
public class vcdbaVirtualCopyEditExpiration
        implements ITPDaction, ITPDProcAction {

    /**
     * Node this action edits; its user object is a TPDtreeNode whose hidden attributes "path",
     * "exch version" and "timestamp" drive every lookup below.
     */
    private DefaultMutableTreeNode node;
    VCDBAEditExpirationMain wzpage = null;
    private tpdCommandLog clog;
    /**
     * Command log row of the current run; stays -1 until putLog assigns it, and abort, success,
     * failure and unknown all address this row.
     */
    private int row = -1;
    private String m_stdoutMessages = null;
    /**
     * Created in tpdActionPerformed; postAction reads from it, so it must be set before postAction
     * runs.
     */
    private vcdba_Native _native;
    boolean virtualLockLicenseFound = false;
    /**
     * Current expiration from the policy file, used as the dialog's starting value; it keeps 0
     * when readPolicy finds neither a host nor a storage group name in "path".
     */
    int expirationTime = 0;

    public vcdbaVirtualCopyEditExpiration(DefaultMutableTreeNode node) {
        this.node = node;
    }

    @Override
    public void tpdActionPerformed(ActionEvent ae) {

        TPDtreeNode tnode = (TPDtreeNode) node.getUserObject();

        String exchVersion = (String) ((TPDtreeNode) node.getUserObject()).getHidObjAttValue("exch version");

        String firstPageTitle = vcdbaRes.getLS("MNU.VIRTUALCOPY_EDIT_EXPIRATION", vcdbaExModulers.rb);

        // Upper bound handed to the dialog: 365 * 5 = 1825 days, times 24 = 43800 hours.
        int maxExpDays = 365 * 5;//5 years
        int maxExpHours = maxExpDays * 24;

        _native = new vcdba_Native();
        clog = tpdCommandLog.getInstance();
        virtualLockLicenseFound = _native.IsVirtualLockLicenseFound();
        // Must run before the dialog is built, because it fills expirationTime, which the dialog
        // receives as its initial value.
        readPolicy();
        wzpage = new VCDBAEditExpirationMain(vcdbaView.getFrame(), node, 1, maxExpHours, expirationTime, virtualLockLicenseFound);

        if (wzpage == null) {
            return;
        }
        // Button code 5 is cancel, both here and in the result dialog below; nothing is logged in
        // that case.
        int button = wzpage.whichButtonIsPressed();
        // cancel
        if (button == 5) {
            return;
        }

        // The command carries the expiration and retention strings exactly as the dialog returns
        // them, with the domain switch appended at the end.
        String command1 = exTreeUtility.EditExpirationVCCommandPath(node, wzpage.getExpirationString(), wzpage.getRetentionString());
        String domain = exTreeUtility.getDomainCommand(node);
        command1 = command1 + domain;

        // The entry starts as in-progress, and its row is settled by one of the outcomes below.
        row = clog.putLog(node, command1, vcdbaRes.getLS("MNU.VIRTUALCOPY_EDIT_EXPIRATION", vcdbaExModulers.rb),
                vcdbaRes.getLS("LB.IN_PROGRESS", vcdbaExModulers.rb));

        //execute and show result
        vcdbaResultMain dlg = new vcdbaResultMain(vcdbaView.getFrame(), vcdbaRes.getLS("MNU.VIRTUALCOPY_EDIT_EXPIRATION", vcdbaExModulers.rb),
                true, vcdbaRes.getLS("MNU.VIRTUALCOPY_EDIT_EXPIRATION", vcdbaExModulers.rb), "", command1,
                vcdbaRes.getLS("DES.EDIT_EXPIRATION_VC", vcdbaExModulers.rb), false, 4, -1);
        // Cancelling the result dialog marks the row aborted, and the tree is left untouched.
        button = dlg.whichButtonIsPressed();
        if (button == 5) {
            clog.abort(row);
            return;
        }
        clog.putResultMessages(row, dlg.getResultText());
        // Exit code -99 is logged as an unknown outcome, 0 as success, and any other value as
        // failure.
        int pe = dlg.getExitCode();
        if (pe == -99) {
            clog.unknown(row);
        } else if (pe == 0) {
            m_stdoutMessages = dlg.getResultText();

            // The tree is refreshed before the row is marked successful, so a refresh error
            // (logged inside postAction) still ends as success.
            postAction();
            clog.success(row);
        } else {
            clog.failure(row);
        }
    }

    @Override
    public boolean preAction() {
        return true;
    }

    @Override
    public void onAction() {
    //do nothing
    }

    @Override
    public void failAction(int row, String msg) {
    //do nothing
    }

    @Override
    public void successAction(int row, String msg) {
    //do nothing
    }

    @Override
    public void warningAction(int row, String msg) {
    //do nothing
    }

    @Override
    public void cancelAction() {
    //do nothing
    }

    /**
     * Clears the node's children and, for a timestamp node, fetches the timestamp again and
     * rebuilds the children from it. Any exception is logged; in that case the children may stay
     * removed until the next refresh.
     */
    @Override
    public void postAction() {
        String tstmp = null;
        String ext_version = "";
        boolean is_2010_or_later = false;
        TPDtreeNode user1 = (TPDtreeNode) node.getUserObject();
        String signature = user1.getSignature();
        String vcExpiration = vcdbaRes.getLS("TBL.COL_VC_EXPIRATION", vcdbaExModulers.rb);
        String vcRetention = vcdbaRes.getLS("TBL.COL_VC_RETENTION", vcdbaExModulers.rb);

        vcdbaVirtualTimestamp tobj = null;
        vcdbaVirtualTimestamp tobjs[];
        vcdbaMailboxDB2010 mbdb2010 = null;

        treeBuilder tBuilder = new treeBuilder();
        //1. remove original version of the node
        int childCount = node.getChildCount();
        // Children are gathered into a list first and then removed in one call, so removal does
        // not shift the indices being read.
        Vector node_list = new Vector(childCount);
        String physicalName = "";
        String path = "";
        String domain = "";
        String host = "";
        String virtualSg = "";
        String timestamp = "";


        DefaultMutableTreeNode tmp_node = null;
        TPDtreeNode tmp_tnode = null;
        try {

            for (int i = 0; i < childCount; i++) {
                tmp_node = (DefaultMutableTreeNode) node.getChildAt(i);
                node_list.add(tmp_node);

            }

            if (childCount > 0) {
                user1.removes(node_list);
            }


            // For any other signature, the children are removed but not rebuilt; only the repaint
            // follows.
            if (signature.equals("virtual copy timestamp node")) {
                exImageGenerator image = exImageGenerator.getInstance();

                path = (String) ((TPDtreeNode) node.getUserObject()).getHidObjAttValue("path");
                domain = exTreeUtility.getParentDomainName(node);
                // A null, empty or local domain becomes null before it is passed to the native
                // lookups.
                if (null == domain || domain.equals("") || domain.equals(exTreeUtility.LOCAL_DOMAIN)) {
                    domain = null;
                }

                StringTokenizer st = null;
                // "path" is dot-separated host and storage group; for example, "srv1.SG1" gives
                // host "srv1" and virtualSg "SG1", and later tokens are ignored. With fewer than
                // two tokens, nextToken throws, and the catch below logs it.
                st = new StringTokenizer(path, ".");
                host = st.nextToken();
                virtualSg = st.nextToken();
                timestamp = (String) ((TPDtreeNode) node.getUserObject()).getHidObjAttValue("timestamp");
                ext_version = (String) ((TPDtreeNode) node.getUserObject()).getHidObjAttValue("exch version");
                vcdbaLog.getInstance().logMsg(5, this.getClass().toString(),
                        "vcdbaVirtualCopyEditExpiration:postAction:path:" + path
                        + ",host:" + host + ",virtualsg:"
                        + virtualSg + ",domain:" + domain);

                // Exchange 2010 and later mailbox databases
                if (ext_version != null && (Integer.parseInt(ext_version) >= 14)) {
                    is_2010_or_later = true;

                    vcdbaMailboxDB2010 mbdbs2010[] = _native.getExchangeMB2010(virtualSg, domain);
                    for (int iii = 0; iii < mbdbs2010.length; iii++) {
                        if (mbdbs2010[iii].GetName().equals(virtualSg)) {
                            mbdb2010 = mbdbs2010[iii];
                            break;
                        }
                    }
                    // If no database name matched, mbdb2010 is still null here, and the exception
                    // ends in the catch below.
                    tobjs = mbdb2010.GetVirtualTimestamps();
                    for (int m = 0; m < tobjs.length; m++) {
                        if (tobjs[m].GetName().equals(timestamp)) {
                            tobj = tobjs[m];
                            break;
                        }
                    }


                } else {
                    // Earlier versions fetch the timestamp object directly by timestamp, storage
                    // group, host and domain.
                    tobj = _native.GetVirtualTimestampObject(timestamp, virtualSg, host, domain);
                }



                // The builder returns the new child nodes; null entries are skipped, and each
                // added child fires an event so the tree model shows it.
                Vector vTimestamps = tBuilder.buildVCTSNode(new RefreshVCTS(), user1, node, tobj, is_2010_or_later);
                TPDtreeNode dmtnode = null;
                int vts = vTimestamps.size();
                for (int p = 0; p < vts; p++) {
                    dmtnode = (TPDtreeNode) vTimestamps.get(p);
                    if (dmtnode != null) {
                        user1.addChild(dmtnode);
                        user1.fireAddedTPDObjects(node, dmtnode);
                    }
                }

                // The count attribute is reset to the number of children after the rebuild.
                user1.updateValue(node, vcdbaRes.getLS("TREE.ATTR_COUNT", vcdbaExModulers.rb), new Integer(node.getChildCount()));
            }

            vcdbaConsole.getVcdbaConsole().getVcdbaView().repaintTree();
        } catch (Exception ex) {
            vcdbaLog.getInstance().logEx(0, "", "Exception occured in postaction:", ex);
        }



    }

    /**
     * Shows a yes/no dialog built from three message lines joined by newlines. It returns 0 for
     * yes, 1 for no, or JOptionPane.CLOSED_OPTION (-1) if the dialog is closed.
     */
    private int askForRetainConfirmation() {
        int returnButton = -1;
        Object[] message = new Object[2];
        String firstPart = vcdbaRes.getLS("MSG.EDIT_OR_CREATE_VC_RETENTION_CONFIRM_1", vcdbaExModulers.rb) + "\n " + vcdbaRes.getLS("MSG.EDIT_OR_CREATE_VC_RETENTION_CONFIRM_2", vcdbaExModulers.rb) + "\n " + vcdbaRes.getLS("MSG.EDIT_OR_CREATE_VC_RETENTION_CONFIRM_3", vcdbaExModulers.rb);
        String[] options = {vcdbaRes.getLS("LB.YES", vcdbaExModulers.rb), vcdbaRes.getLS("LB.NO", vcdbaExModulers.rb)};
        message[0] = firstPart;
        returnButton = JOptionPane.showOptionDialog(null, message, vcdbaRes.getLS("TIT.EDIT_RETENTION_CONFIRM", vcdbaExModulers.rb),
                JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE,
                null, options, options[0]);

        return returnButton;
    }

    /**
     * Builds the policy file path from "path" and "exch version". For version 14 and above, the
     * path is storage group + domain suffix + "\policy.xml"; otherwise it is host + domain suffix
     * + "\" + storage group + "\policy.xml". For example, "srv1.SG1" at version 8 gives "srv1" +
     * suffix + "\SG1\policy.xml".
     */
    private void readPolicy() {
        String path = "";
        TPDtreeNode user1 = (TPDtreeNode) node.getUserObject();
        vcdba_Native p = new vcdba_Native();
        String virtualSGName = "";
        String hostname = "";
        String parPath = "";
        String policyPath = "";

        path = (String) user1.getHidObjAttValue("path");
        if (path != null && path.length() > 0) {
            StringTokenizer st = null;
            st = new StringTokenizer(path, ".");
            hostname = st.nextToken();
            virtualSGName = st.nextToken();

        }

        String exchVersion = (String) user1.getHidObjAttValue("exch version");

        // With no usable "path", both names stay empty, and expirationTime keeps its previous
        // value.
        if ((virtualSGName != null && virtualSGName.length() > 0) || (hostname != null && hostname.length() > 0)) {

            if (exchVersion != null && (Integer.parseInt(exchVersion) >= 14)) {
                parPath = virtualSGName + exTreeUtility.getDomainNameForRepository(node);
                policyPath = parPath + "\\policy.xml";
            } else {
                parPath = hostname + exTreeUtility.getDomainNameForRepository(node);
                policyPath = parPath + "\\" + virtualSGName + "\\policy.xml";

            }

            // A missing version is passed to ReadPolicy as an empty string.
            if (exchVersion == null) {
                exchVersion = "";
            }
            expirationTime = p.ReadPolicy(policyPath, exchVersion).GetExpirationTime();
        }
    }
}
