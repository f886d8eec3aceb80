/*
 * Runs a backup of a storage group node or a virtual copy timestamp node and keeps the tree in
 * step with the result. tpdActionPerformed first checks for backups already in progress, a
 * dismounted group and the policy's virtual copy limit. It then opens the backup wizard, builds a
 * command for the chosen tool, and either runs it or turns it into a scheduled task. On exit code
 * 0 it saves the tool settings, rebuilds the virtual copy sub-tree, stamps the new copy with
 * postAction and looks up the matching backup management node with lookforBackupNode. That node's
 * signature decides the outcome: a logged success or failure, a GlobalData monitor, or a polling
 * timer. Wizard choices stay in fields between these steps, so postAction and startTimer rely on
 * tpdActionPerformed having set backuptool, rmvcFlag and currentVCTimestamp first.
 */
package com.zennoro.vcdba.Exchange.menu;

import com.zennoro.vcdba.Exchange.Dialogs.backupWizardPage.EXBackupExecSettings;
import com.zennoro.vcdba.Exchange.Dialogs.backupWizardPage.backupMain;
import com.zennoro.vcdba.Exchange.data.GlobalData;
import com.zennoro.vcdba.Exchange.data.RefreshVCM;
import com.zennoro.vcdba.Exchange.objects.vcdbaPolicy;
import com.zennoro.vcdba.Exchange.util.exHPDataProtectorSettings;
import com.zennoro.vcdba.Exchange.util.exImageGenerator;
import com.zennoro.vcdba.Exchange.util.exNBUSettings;
import com.zennoro.vcdba.Exchange.util.exSetting;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.util.treeBuilder;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.Exchange.vcdba_Native;
import com.zennoro.vcdba.console.Dialogs.schedulerWizardPage.scheduleTaskPage;
import com.zennoro.vcdba.console.TaskScheduler.ScheduleTask;
import com.zennoro.vcdba.console.TaskScheduler.VCDBAScheduleTaskParser;
import com.zennoro.vcdba.console.TaskScheduler.VCDBATaskSchedulerUtility;
import com.zennoro.vcdba.console.common.ITPDProcAction;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.common.statusBar;
import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.Settings;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.util.vcdbaSecure;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.anishow;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 *	Handles the backup action on a storage group node or a virtual copy timestamp node of the
 *	virtual copy management sub-tree. The backup command is built from the backup wizard settings,
 *	run (or scheduled), and afterwards the matching node of the backup management sub-tree is
 *	looked up, rebuilt and monitored.
 */

public class vcdbaVirtualCopyBackup implements ITPDaction, ITPDProcAction
{

    /**
     * Wizard for the current run. It is created in tpdActionPerformed and read again after the
     * run, for the client name used when no validation server applies.
     */
    private backupMain wzpage = null;
    /**
     * Native bridge behind the in-progress queries, policy reading, virtual copy counts and active
     * node lookup. Each action object creates its own.
     */
    private vcdba_Native _native;
    /**
     * Master server, policy and schedule are filled from the wizard only when the chosen tool
     * matches the TIT.WZ_NETBACKUP_TAB title. They are written back to exNBUSettings after a run
     * that exits with 0.
     */
    private String masterServer;
    private String nbuPolicy;
    private String nbuSchedule;
    /**
     * Filled only for the TIT.WZ_DATAPROTECTOR_TAB tool, and saved to exHPDataProtectorSettings
     * after a run that exits with 0.
     */
    private String hpdpDataListName;
    /**
     * Copied from the wizard. When true, the tree rebuild and backup node lookup after a run are
     * skipped for both node kinds, and postAction marks the copy and its rows as Removed.
     */
    private boolean rmvcFlag = false;
    /**
     * Copied from the wizard and passed unchanged to every command builder.
     */
    private boolean deferFlag = false;
    private String includeList;
    /**
     * Mode passed to the wizard and to every command builder. For timestamp nodes under is2010 it
     * is overwritten with 7, and that value stays for any later call on this instance.
     */
    private int _mode=0;
    /**
     * Mount point from the wizard, passed to every command builder.
     */
    private String mountPoint = null;
    /**
     * Scheduler page of the wizard. When its enable box is ticked, the command becomes a scheduled
     * task instead of running now.
     */
    scheduleTaskPage schPage = null;
    /**
     * Title of the wizard tab the user picked, compared case-insensitively with the three tab
     * titles. postAction reads it without a null check, so it must be set before postAction runs.
     */
    private String backuptool = null;

    /**
     * Timestamp of the copy being backed up. For timestamp nodes it is the third token of the
     * path; for storage group nodes it is parsed from the CLI output, but only while it is still
     * empty. It starts empty, is never cleared, and is handed to the polling task in startTimer.
     */
    private String currentVCTimestamp = "";

    /**
     * Matches one trimmed output line in full, with the 12 digits as group 1. For example, the
     * line Virtual copy 123456789012 shows status as Available. yields 123456789012. The unescaped
     * final dot matches any character.
     */
    private static Pattern tsLinePattern = Pattern.compile("Virtual copy ([0-9]{12}) shows status as Available.");

    // BACKUP EXEC
    private String beMediaServer;
    /**
     * Media server and storage device for the TIT.WZ_BACKUP_EXEC_TAB tool. Both are trimmed when
     * read from the wizard and saved to EXBackupExecSettings after a run that exits with 0.
     */
    private String beStorageDevice;

    /**
     * Tree node the action was started on. Every sibling search (virtual copy management, backup
     * management) starts from its parent.
     */
    private DefaultMutableTreeNode node;
    /**
     * Progress display used by the ITPDProcAction callbacks onAction, failAction and
     * successAction.
     */
    private anishow ani = null;
    /**
     * Shared command log. Its rows record abort, success, failure and custom states for each run.
     */
    private tpdCommandLog clog;
    /**
     * Log row returned by putLog for the current run, -1 until then. Every later status update and
     * the backup monitor refer to this index.
     */
    private int row = -1;
    /**
     * Output text of the last run, set from the result dialog or from successAction.
     */
    private String m_stdoutMessages = null;
    /**
     * Set to true by successAction and not reset in this class.
     */
    private boolean flag = false;



    /**
     * Creates the action for a tree node with mode 0 and its own native bridge.
     */
    public vcdbaVirtualCopyBackup(DefaultMutableTreeNode	_node)
    {
        super();
        node 	= _node;
        _native = new vcdba_Native();
    }

    /**
     * Creates the action with an explicit mode, which is forwarded to the wizard and to the
     * command builders.
     */
    public vcdbaVirtualCopyBackup(DefaultMutableTreeNode	_node, int mode)
    {
        super();
        node 	= _node;
        _native = new vcdba_Native();
        _mode = mode;
    }

    /**
     * Refreshes the virtual copy group that matches the field node.
     */
    public void refreshTreeView ()
    {
        refreshTreeView (node);
    }

    /**
     * Rebuilds the virtual copy group whose hidden name equals the name of _node. The group is
     * looked up under the virtual copy management siblings of _node: its old children are removed,
     * the database list is reloaded, and child nodes are built again.
     */
    public void refreshTreeView (DefaultMutableTreeNode _node)
    {

        // The wait cursor is hidden again at the end; an exception in between leaves it showing.
        vcdbaCommon.displayWaitCursor(vcdbaView.getFrame());
        DefaultMutableTreeNode 	parent = null;
        // The displayed name attribute of the node is compared with each group's hidden name to
        // choose which group to rebuild.
        String serverName = (String) (((TPDtreeNode)_node.getUserObject()).
                                      getObjectAttributeValue
                                      (vcdbaRes.getLS("TREE.ATTR_NAME",vcdbaExModulers.rb)));

        String virtualGroup = null;
        String domainName = null;

        // Null, empty and LOCAL_DOMAIN all collapse to the same empty value, so the native active
        // node lookup gets one form for the local domain.
        domainName=exTreeUtility.getParentDomainName(_node);
        if((domainName==null)||(domainName.equals("")))
            domainName="";
        else
        if (domainName.equals(exTreeUtility.LOCAL_DOMAIN))
            domainName="";

        if ( _node != null )
        {
            // All siblings of _node are scanned, and every one whose signature is virtual copy
            // management is searched.
            parent = (DefaultMutableTreeNode)_node.getParent();
            int numChild = parent.getChildCount();
            for (int i = 0; i< numChild; i++)
            {
                DefaultMutableTreeNode childNd  = (DefaultMutableTreeNode) parent.getChildAt(i);

                TPDtreeNode ct = (TPDtreeNode)childNd.getUserObject();
                if (ct.getSignature().equals("virtual copy management"))
                {
                    int numofchild = childNd.getChildCount();
                    for (int j = 0; j< numofchild; j++)
                    {
                        DefaultMutableTreeNode childNode1 =
                            (DefaultMutableTreeNode)childNd.getChildAt(j);
                        TPDtreeNode ctp = (TPDtreeNode)childNode1.getUserObject();
                        virtualGroup =
                            (String)ctp.getHidObjAttValue("hidden name");
                        // The comparison ignores case. Only matching groups are cleared and
                        // rebuilt; the others are left as they are.
                        if (  virtualGroup.equalsIgnoreCase(serverName) ){

                            // Remove the existing virtual copy nodes before they are rebuilt.
                            int ChildCount = childNode1.getChildCount();
                            // Children are collected first and removed in one call. Removing them
                            // one by one while indexing from 0 would shift the indices and skip
                            // nodes.
                            Vector dbNameVtr = new Vector(ChildCount);
                            for (int m = 0 ; m < ChildCount; m++)
                                dbNameVtr.add( (DefaultMutableTreeNode)
                                               childNode1.getChildAt(m));

                            if ( ChildCount > 0)
                                ctp.removes( dbNameVtr );

                            // exch version is parsed as an integer. Below 14, only the active
                            // table is refreshed from the native active node lookup and dbNames
                            // stays null. A null version takes the registry branch instead, and a
                            // non-numeric version throws NumberFormatException.
                            String version = (String) ctp.getHidObjAttValue("exch version");
                            String[] dbNames = null;
                            if ((version!=null) && (Integer.parseInt(version)<14))
                            {
                                exTreeUtility.updateActiveTable(virtualGroup, _native.GetActiveNode(virtualGroup, domainName));
                            }
                            else
                            {
                                // The rebuild that follows puts the new nodes under the field
                                // node, not under _node or the matched group, and receives a null
                                // dbNames in the below-14 case.
                                dbNames = exSetting.getInstance().getRegMBList(ctp.getObjectName(),exTreeUtility.getParentDomainName(childNode1));
                            }

                            // refresh tree node
                            treeBuilder treeBuild       = new treeBuilder();

                            // Add SG nodes and DB nodes to VC node in VC MGT directory tree
                            treeBuild.buildNewChildNodes(
                                new RefreshVCM(),
                                this.node,
                                dbNames
                                );

                        }
                    }
                }
            }
        }
        // Runs only when no exception was thrown above.
        vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());


    }

    /**
     * Clears the whole virtual copy management sibling of the field node and rebuilds it from the
     * mailbox database list. The list is read for the name of that sibling's parent and for the
     * parent domain of the field node.
     */
    public void rebuildVVMGT(){

        vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyBackup::rebuildVVMGT()--> enters");

        DefaultMutableTreeNode 	vcTopMgtNode = null;
        DefaultMutableTreeNode 	dagChild = null;
        String 			 	sig = null;

        // The field node's user object must be a TPDtreeLeafNode. This initial signature only
        // matters when the parent has no children.
        sig = ((TPDtreeLeafNode)node.getUserObject()).getSignature();

        int numChild = 0;
        DefaultMutableTreeNode 	parent = (DefaultMutableTreeNode)node.getParent() ;
        // Stops at the first sibling with the virtual copy management signature.
        for (int i = 0; i< parent.getChildCount(); i++)
        {
            dagChild = (DefaultMutableTreeNode)parent.getChildAt(i);

            sig = ((TPDtreeNode)(dagChild.getUserObject())).getSignature();



            if ( sig.equals("virtual copy management") )
            {
                vcTopMgtNode = dagChild;
                break;
            }
        }
        // sig still holds the value from the loop. If no sibling matched, it holds the last
        // sibling's signature, so this test fails and nothing is cleared.
        if ( sig.equals("virtual copy management"))
        {
            numChild = vcTopMgtNode.getChildCount();
            // The parent of the management node is also the parent of the field node, so dcName is
            // the name shown one level above both.
            String dcName    = ((TPDtreeNode)((DefaultMutableTreeNode)vcTopMgtNode.getParent()).getUserObject()).getObjectName();
            Vector vcNodes = new Vector (numChild);

            for (int i = 0; i < numChild; i++ )
                vcNodes.add( (DefaultMutableTreeNode)vcTopMgtNode.getChildAt(i));
            // All old children are removed in one call before the rebuild, just as in
            // refreshTreeView.
            TPDtreeNode tpd = (TPDtreeNode)vcTopMgtNode.getUserObject();
            if (numChild > 0)
                tpd.removes(vcNodes);

            exImageGenerator.getInstance();
            treeBuilder 	treeBuild;
            treeBuild = new treeBuilder();


            if (sig.equals("virtual copy management"))
            {
                try
                {
                    // Get the database list of the exchange server
                    String[] dbNames = exSetting.getInstance().getRegMBList(dcName, exTreeUtility.getParentDomainName(node));

                    // Add SG nodes and DB nodes to VC node in VC MGT directory tree
                    treeBuild.buildNewChildNodes(
                        new RefreshVCM(),
                        vcTopMgtNode,
                        dbNames
                        );


                }
                catch (Exception e)
                {
                    // A failed registry read or rebuild is only logged. The old children were
                    // already removed, so the management node stays empty until the next rebuild.
                    vcdbaLog.getInstance().logEx(0,"","Exception thrown",e);
                }
            }
        }
    }

    /**
     * Returns the last child of the virtual copy group whose name matches the field node. The
     * storage group branch of tpdActionPerformed treats it as the copy the backup just created. It
     * returns null when the parent has no virtual copy management child or no group name matches.
     */
    public DefaultMutableTreeNode getNewNode(){
        DefaultMutableTreeNode 	parent = null;
        DefaultMutableTreeNode 	vcmNode = null;
        TPDtreeNode  		tpdNode = null;
        String			 	sig = null;

        String lNodeName = ((TPDtreeNode)node.getUserObject()).getObjectName();
        parent = (DefaultMutableTreeNode)node.getParent();
        int numChild = parent.getChildCount();
        for (int i = 0; i< numChild; i++)
        {
            vcmNode = (DefaultMutableTreeNode)parent.getChildAt(i);
            tpdNode = (TPDtreeNode)vcmNode.getUserObject();
            sig = tpdNode.getSignature();
            // The break keeps vcmNode and tpdNode on the match.
            if ( sig.equals("virtual copy management") )
                break;
            // Both are cleared on each miss, so they stay null when no sibling matches; the null
            // check below relies on that.
            vcmNode = null;
            tpdNode = null;
        }

        int 		nChild = 0;
        String  	ln = null;
        DefaultMutableTreeNode 	nbackNode = null;

        if (tpdNode != null ){
            TPDtreeNode tpdLNode = null;
            DefaultMutableTreeNode timeNode = null;
            nChild = vcmNode.getChildCount();

            for (int i = 0; i<nChild; i++ )
            {
                timeNode = (DefaultMutableTreeNode)vcmNode.getChildAt(i);
                tpdLNode = (TPDtreeNode)timeNode.getUserObject();
                ln = tpdLNode.getObjectName();
                // Names are compared ignoring case. Later matches overwrite earlier ones, so with
                // duplicate names the last one wins.
                if ( ln.equalsIgnoreCase(lNodeName)){
                    int timeChild = timeNode.getChildCount();
                    // The matched group must have at least one child, because with none
                    // getChildAt(-1) throws.
                    nbackNode = (DefaultMutableTreeNode)timeNode.getChildAt(timeChild-1);
                }
            }
        }

        return nbackNode;
    }


    /**
     * Drives the whole backup in this order: guard checks, wizard, command construction, run or
     * schedule, settings save, tree rebuild, backup node lookup and outcome logging. The whole
     * body is in one try block; any exception is only logged, and the log row keeps whatever state
     * it had reached.
     */
    public void tpdActionPerformed (ActionEvent event)
    {
        try {
        exNBUSettings nbuSettings = exNBUSettings.getInstance();
        exHPDataProtectorSettings dpSettings = exHPDataProtectorSettings.getInstance();
        EXBackupExecSettings beSettings = EXBackupExecSettings.getInstance();
        vcdbaSecure secure = new vcdbaSecure();
        // The local backup host is given to the first and third tools' settings. Later it is
        // compared with the validation host to choose between failure and polling.
        String localserver = secure.getbkuphostname();
        vcdbaLog log = vcdbaLog.getInstance();

        if (secure != null) {
            nbuSettings.setLocalServer(localserver);
            beSettings.setLocalServer(localserver);
        }

        boolean isBackupRunning = false;
        String serverName = null;
        String virtualGroup = null;
        String timestamp = null;

        String domainName = null;

        TPDtreeNode  		 tpdLNode = (TPDtreeNode)node.getUserObject();

        // The hidden path is dot separated: server, virtual group and, for timestamp nodes, a
        // timestamp, e.g. srv1.SG1.123456789012. A node of either kind needs at least two tokens,
        // or nextToken throws.
        String path = (String) tpdLNode.getHidObjAttValue("path");
        StringTokenizer tik = new StringTokenizer(path,".");

        vcdbaLog.getInstance().logMsg(6, this.getClass().toString(), "vcdbaVirtualCopyBackup::tpdActionPerformed:Path::"+path);

        String exchangeVerValue = (String) (tpdLNode.getHidObjAttValue
                                            ("exch version"));

        domainName = exTreeUtility.getParentDomainName(node);

        if (null != domainName) {
            if((domainName.equals("")) || domainName.equals(exTreeUtility.LOCAL_DOMAIN))
                domainName = null;
        }

        // The server is dropped only when the version string is exactly 14. In that case the
        // in-progress query and the backupReset calls receive null for it.
        serverName = tik.nextToken();
        if ( (exchangeVerValue!=null) && (exchangeVerValue.equals("14")) ) {
            serverName=null;
        }


        // Timestamp nodes also record their timestamp in currentVCTimestamp, for later use by
        // startTimer.
        virtualGroup = tik.nextToken();
        if ( tpdLNode.getSignature().equals("virtual copy timestamp node") ){
            timestamp = tik.nextToken();
            currentVCTimestamp = timestamp;
        }

        vcdbaLog.getInstance().logMsg(6, this.getClass().toString(), "vcdbaVirtualCopyBackup::tpdActionPerformed:server::"+serverName + ",virtualsg:"+virtualGroup + ",domainName:"+domainName+",timestamp:"+timestamp);

        // Passing null for the timestamp asks about any backup of this group.
        String[] bip = _native.BackupInProgress(serverName,virtualGroup, null, domainName);

        if (bip!=null) {
            System.out.println("bip.length = ["+bip.length+"]");
            for (int i=0 ; i<bip.length ; i++) {
                System.out.println("bip["+i+"] = ["+bip[i]+"]");
            }
        }
        else {
            System.out.println("bip = null");
        }

        // isBackupRunning is used as the go-ahead flag here: true lets the wizard open. A null
        // result, or a single entry equal to Timestamp:, counts as no backup in progress. More
        // than one entry, any other single entry, or an empty array shows the in-progress message
        // and stops the action.
        if ( bip != null ) {
            if ( bip.length > 1 ) {
                log.logInfo("["+bip.length+"](bip.length) BACKUPs are running at the background; Backup for ["+serverName+"]-["+virtualGroup+"] abort.");
                JOptionPane.showMessageDialog ( null, vcdbaRes.getLS("MSG.VCDBA_NBU_INPROGRESS",vcdbaExModulers.rb),vcdbaRes.getLS("MSG.MESSAGE_HEADER",vcdbaExModulers.rb),JOptionPane.INFORMATION_MESSAGE);
            }
            else {
                if ( bip.length == 1 ) {
                    if ( bip[0].equals("Timestamp:")) {
                        log.logInfo("NO BACKUPs are running at the background");
                        isBackupRunning = true;
                    }
                    else {
                        log.logInfo("["+bip.length+"](bip.length) BACKUPs are running at the background; Backup for ["+serverName+"]-["+virtualGroup+"] abort.");
                        JOptionPane.showMessageDialog ( null, vcdbaRes.getLS("MSG.VCDBA_NBU_INPROGRESS",vcdbaExModulers.rb),vcdbaRes.getLS("MSG.MESSAGE_HEADER",vcdbaExModulers.rb),JOptionPane.INFORMATION_MESSAGE);
                    }
                }
                else {
                    log.logInfo("["+bip.length+"](bip.length) BACKUPs are running at the background; Backup for ["+serverName+"]-["+virtualGroup+"] abort.");
                    JOptionPane.showMessageDialog ( null, vcdbaRes.getLS("MSG.VCDBA_NBU_INPROGRESS",vcdbaExModulers.rb),vcdbaRes.getLS("MSG.MESSAGE_HEADER",vcdbaExModulers.rb),JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }
        else {
            log.logInfo("NO BACKUPs are running at the background");
            isBackupRunning = true;
        }

        vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtulaCopyBackup:tpdActionPerformed:domain name:"+domainName);

        /*
         * Check corresponding policy's "Maximum Virtual Copys" field
         */
        if (tpdLNode.getSignature().equals("storage group node")){

            // Only storage group nodes get the dismount and policy-limit checks; timestamp nodes
            // skip both. The flag is cleared first, so each check below must set it again to let
            // the backup continue.
            if (isBackupRunning) {
                //check virtualGroup' status is dismount?
                isBackupRunning = false;
                String dbStatus = null;
                dbStatus = (String) tpdLNode.getHidObjAttValue("db status");
                // A group whose db status is Dismounted, in any letter case, gets a message and
                // the flag stays false.
                if (dbStatus != null && dbStatus.equalsIgnoreCase("Dismounted")) {
                    JOptionPane.showMessageDialog ( null, vcdbaRes.getLS("MSG.VCDBA_SG_DISMOUNTED",vcdbaExModulers.rb),vcdbaRes.getLS("MSG.MESSAGE_HEADER",vcdbaExModulers.rb),JOptionPane.INFORMATION_MESSAGE);
                }else {
                    isBackupRunning = true;
                }

                if (isBackupRunning) {
                    //Check policy is deleteing oldest VC when exceed the maximum # of VC.
                    String exchangVer = (String) tpdLNode.getHidObjAttValue("exch version");
                    String fullPathPolicy = null;
                    String sgn = (String) tpdLNode.getObjectAttributeValue(vcdbaRes.getLS("TREE.ATTR_NAME",vcdbaExModulers.rb));

                    String hn = (String) tpdLNode.getHidObjAttValue("host");

                    String lccr = (String) tpdLNode.getObjectAttributeValue(vcdbaRes.getLS("TREE.ATTR_LCR_CCR",vcdbaExModulers.rb));
                    String plicyName = "policy.xml";
                    // The policy file path depends on the version. For 14 or above it is the group
                    // name, then the repository domain part D, then \policy.xml. Below 14 it is
                    // host + D + \SG1\policy.xml for group SG1. A non-numeric version throws
                    // NumberFormatException.
                    if (exchangVer != null && Integer.parseInt(exchangVer)>=14){

                        fullPathPolicy=sgn + exTreeUtility.getDomainNameForRepository(node) +"\\" + plicyName;
                    }
                    else {
                        fullPathPolicy= hn + exTreeUtility.getDomainNameForRepository(node) +"\\" + sgn + "\\" + plicyName;
                    }

                    // ReadPolicy gets an empty version string instead of null.
                    if (exchangVer == null)
                        exchangVer ="";
                    vcdbaPolicy policy = _native.ReadPolicy(fullPathPolicy,exchangVer);

                    boolean policyDeleteOldestVC = policy.GetDeleteVC();
                    vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtulaCopyBackup:tpdActionPerformed:policy.GetXMLfilename:"+policy.GetXMLfilename());

                    int policyNumVC = policy.GetMaxVC();
                    // The limit applies only when the LCR/CCR attribute is present and is not CCR,
                    // and the policy's maximum is nonzero. Otherwise the backup is allowed without
                    // counting copies.
                    if (lccr != null && !lccr.equalsIgnoreCase("CCR") && policyNumVC != 0) {
                        int numVC = _native.GetVCCount(hn,sgn,domainName);
                        // The limit counts as reached at equality. For example, with a maximum of
                        // 5 and 5 existing copies, the user is warned.
                        if(numVC >= policyNumVC){

                            // With delete-oldest on, the user confirms and any answer but Yes
                            // stops. With it off, the error shows the maximum and the backup
                            // stops.
                            if (policyDeleteOldestVC) {
                                int ret = JOptionPane.showConfirmDialog(
                                    vcdbaView.getFrame(),
                                    vcdbaRes.getLS("MSG.VC.EXCESS_LIMIT1",vcdbaExModulers.rb)+ ": " + policyNumVC + "\n" +
                                    vcdbaRes.getLS("MSG.VC.REMOVE_OLDEST_VC",vcdbaExModulers.rb) + "\n" +
                                    vcdbaRes.getLS("MSG.VC.CONTINUE",vcdbaExModulers.rb),
                                    vcdbaRes.getLS("TITLE.WARNING",vcdbaExModulers.rb),
                                    JOptionPane.YES_NO_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
                                if (ret != JOptionPane.YES_OPTION) {
                                    isBackupRunning = false;
                                }
                            }
                            else {
                                JOptionPane.showMessageDialog
                                    (vcdbaView.getFrame(),
                                     MessageFormat.format(vcdbaRes.getLS("MSG.VC.EXCESS_LIMIT",vcdbaExModulers.rb),policyNumVC),
                                     vcdbaRes.getLS("TITLE.ERROR",vcdbaExModulers.rb),
                                     JOptionPane.ERROR_MESSAGE);
                                isBackupRunning = false;
                            }

                        }
                        else
                            isBackupRunning = true;
                    }
                    else
                        isBackupRunning = true;
                }
            }
        }
        //Should pop-up dialog for cofirmation first.
        if ( isBackupRunning ) {
            // Button code 5 on the wizard ends the action before any log row is created.
            wzpage = new backupMain(vcdbaView.getFrame(), this.node,_mode);

            if (wzpage == null) {
                return;
            }
            else {
                if (wzpage.whichButtonIsPressed() == 5) {
                    return;
                }
                else {
                    // The tool title selects which of the tool-specific fields are read. Only the
                    // matching group of fields is refreshed; the others keep values from earlier
                    // runs.
                    backuptool = wzpage.getBackupTool();
                    mountPoint = wzpage.getMountPoint();

                    if (backuptool.equalsIgnoreCase(vcdbaRes.getLS("TIT.WZ_NETBACKUP_TAB",vcdbaExModulers.rb))){
                        masterServer = wzpage.getMasterSrvrName();
                        nbuPolicy = wzpage.getPolicyName();
                        nbuSchedule = wzpage.getFullScheduleName();
                    }

                    else if (backuptool.equalsIgnoreCase(vcdbaRes.getLS("TIT.WZ_DATAPROTECTOR_TAB",vcdbaExModulers.rb))){
                        hpdpDataListName = wzpage.getDataListName();
                        vcdbaLog.getInstance().logMsg(0,"","hpdpDataListName :" + hpdpDataListName);

                    }
                    else if (backuptool.equalsIgnoreCase(vcdbaRes.getLS("TIT.WZ_BACKUP_EXEC_TAB",vcdbaExModulers.rb))){
                        beMediaServer = wzpage.getMediaServerName().trim();
                        beStorageDevice = wzpage.getStorageDeviceName().trim();
                    }

                    // These flags and the scheduler page are read whichever tool was chosen.
                    rmvcFlag	= wzpage.getrmvcFlag();
                    deferFlag   = wzpage.getDeferFlag();
                    schPage = wzpage.getSchedulerPage();


                    String commandString = null;
                    String dataSource = null;
                    String validationServer = null;
                    boolean skipValidation = false;
                    boolean is2010 = exTreeUtility.is2010(node);
                    statusBar 	statusbar = null;
                    String domainCommand = null;

                    // The log row is created below, before the command is run or scheduled, so a
                    // cancelled or failed run still has a row to update.
                    clog = tpdCommandLog.getInstance();

                    // Under is2010 the longer builder overloads also take the data source,
                    // validation server, skip-validation choice, log truncation choice and client.
                    // Timestamp nodes switch the mode to 7 first.
                    if (is2010) {

                        if ( tpdLNode.getSignature().equals("virtual copy timestamp node") ){
                            _mode = 7;
                        }
                        dataSource = wzpage.getDataSource();
                        validationServer = wzpage.getValidationServer();
                        skipValidation = wzpage.skipValidate();
                        boolean truncateLogs = wzpage.isTruncateLog();
                        String nbuClient = wzpage.getNBUClient();

                        if (backuptool.equalsIgnoreCase(vcdbaRes.getLS("TIT.WZ_NETBACKUP_TAB",vcdbaExModulers.rb)))
                            commandString = exTreeUtility.backupVCCommandPath(node, masterServer, nbuPolicy, nbuSchedule, rmvcFlag,deferFlag, _mode, mountPoint, dataSource, validationServer, skipValidation, truncateLogs, nbuClient);
                        else if (backuptool.equalsIgnoreCase(vcdbaRes.getLS("TIT.WZ_DATAPROTECTOR_TAB",vcdbaExModulers.rb)))
                            commandString = exTreeUtility.dataProtectorbackupVCCommandPath(node, hpdpDataListName, rmvcFlag, deferFlag, _mode, mountPoint, dataSource, validationServer, skipValidation, truncateLogs, nbuClient);
                        else if (backuptool.equalsIgnoreCase(vcdbaRes.getLS("TIT.WZ_BACKUP_EXEC_TAB",vcdbaExModulers.rb)))
                            commandString = exTreeUtility.backupVCBECommand(node, beMediaServer, beStorageDevice, rmvcFlag, deferFlag, _mode, mountPoint, dataSource, validationServer, skipValidation, truncateLogs, nbuClient);

                    }
                    else {
                        // Without is2010, the shorter overloads take only the tool fields, the
                        // flags, the mode and the mount point.
                        if (backuptool.equalsIgnoreCase(vcdbaRes.getLS("TIT.WZ_NETBACKUP_TAB",vcdbaExModulers.rb)))
                            commandString = exTreeUtility.backupVCCommandPath(node, masterServer, nbuPolicy, nbuSchedule, rmvcFlag,deferFlag, _mode, mountPoint);
                        else if (backuptool.equalsIgnoreCase(vcdbaRes.getLS("TIT.WZ_DATAPROTECTOR_TAB",vcdbaExModulers.rb)))
                            commandString = exTreeUtility.dataprotectorbackupVCCommandPath(node, hpdpDataListName, rmvcFlag, deferFlag, _mode, mountPoint);
                        else if (backuptool.equalsIgnoreCase(vcdbaRes.getLS("TIT.WZ_BACKUP_EXEC_TAB",vcdbaExModulers.rb)))
                            commandString = exTreeUtility.backupVCBEEx2007Command(node, beMediaServer, beStorageDevice, rmvcFlag, deferFlag,_mode, mountPoint);
                    }


                    // The domain option from the tree position is appended after the tool-specific
                    // part.
                    domainCommand = exTreeUtility.getDomainCommand(node);
                    commandString += domainCommand;

                    vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "Backup Command = ["+commandString+"]");

                    vcdbaResultMain rm = null;
                    boolean NeedExe = false;
                    row = clog.putLog(node,commandString,vcdbaRes.getLS("MNU.BACKUP_VC_TITLE",vcdbaExModulers.rb));

                    // The wait logo is reset only on the scheduled path.
                    statusbar 	= statusBar.getInstance();
                    statusbar.setWaitLogo();

                    int ecode = -1;
                    String error = null;
                    String output = null;
                    boolean schedule = false;
                    // Scheduling replaces the immediate run. Both paths set ecode, and the
                    // branches below treat it the same way.
                    if (schPage != null && schPage.getEnableSchedule().isSelected()) {

                        schedule = true;
                        // A password is required to create the scheduled task


                        if (schPage.getPasswd() == null || schPage.getPasswd().length() == 0) {

                            // A missing or empty password stops here, and the log row keeps the
                            // state putLog gave it.
                            JOptionPane.showMessageDialog(vcdbaView.getFrame(),
                                                          vcdbaRes.getLS("MSG.WZ_PASSWORD",vcdbaExModulers.rb),
                                                          vcdbaRes.getLS("TITLE.ERROR",vcdbaExModulers.rb),
                                                          JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        // The parser turns the scheduler page into a task; a null result is
                        // treated as a parse failure.
                        VCDBAScheduleTaskParser parser = new VCDBAScheduleTaskParser(schPage, 1);

                        ScheduleTask vcdbaSchedule = parser.parsePage();

                        if ( vcdbaSchedule != null) {
                            VCDBATaskSchedulerUtility util =
                                Settings.getTaskSchedulerUtil();
                            // The exit code of task creation stands in for the backup exit code.
                            // Its error and output text are kept for the custom log status.
                            ecode = util.createScheduleTask(vcdbaSchedule);
                            error = util.getExecuteCmdError();
                            output = util.getExecuteCmdOutput();
                        }
                        else {
                            // A parse failure is given -1, so it falls into the final failure
                            // branch, which logs this text because schedule is true.
                            ecode = -1;
                            error = vcdbaRes.getLS("TITLE.ERROR",vcdbaRes.rb) + ": " + vcdbaRes.getLS("MSG.EXCEPTION_PARSE_TASK",vcdbaRes.rb);
                            vcdbaLog.getInstance().logMsg(5,this.getClass().toString(),"Exception occurred while parsing schedule task page" );
                        }
                        statusbar.resetLogo();
                    }
                    else {
                        // The command line is run with NONOTIFY appended.
                        rm = new vcdbaResultMain(vcdbaView.getFrame(), vcdbaRes.getLS("MNU.BACKUP_VC_TITLE",vcdbaExModulers.rb), true, vcdbaRes.getLS("MNU.BACKUP_VC_TITLE",vcdbaExModulers.rb), "", commandString + " "+exTreeUtility.NONOTIFY, vcdbaRes.getLS("DES.BACKUP_VC",vcdbaExModulers.rb), NeedExe, 4, -1);

                        // Button code 5 on the result dialog marks the row aborted and resets the
                        // backup state for the group before leaving.
                        if (rm.whichButtonIsPressed() == 5) {
                            clog.abort(row);
                            vcdbaLog.getInstance().logMsg(5, this.getClass().toString(),"Server:"+serverName+" SG: "+virtualGroup+"Backup cancel");
                            exTreeUtility.backupReset(serverName, virtualGroup) ;
                            return;
                        }

                        // The run's output and exit code are added to the log row before the exit
                        // code is evaluated.
                        clog.putResultMessages(row,rm.getResultText()+"\nExitCode: ["+rm.getExitCode()+"]\n");
                        vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyBackup--> starts");

                        ecode  = rm.getExitCode();

                    }

                    // The exit code selects the outcome: -99 resets the backup and marks the row
                    // unknown, 88 only rebuilds the tree, 0 goes through the success handling, and
                    // anything else is a failure.
                    if (ecode == -99){
                        //Backup is cancelled
                        vcdbaLog.getInstance().logMsg(5,this.getClass().toString(),"Server:"+serverName+" SG: "+virtualGroup+"ecode "+ecode);
                        exTreeUtility.backupReset(serverName, virtualGroup);
                        clog.unknown(row);
                        rebuildVVMGT();
                    }
                    else if (ecode == 88) {
                        System.out.println("Backup start on the peer node");
                        vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "Backup start on the peer node");
                        rebuildVVMGT();
                    }
                    else if ( ecode ==  0)
                    { //backup finish ok
                        vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyBackup--> ecode = 0");
                        // rm is null only on the scheduled path. There, success means the task was
                        // created, and the row shows the scheduler's output, or its error text
                        // when that is not blank.
                        if (rm == null) { //scheduled backup
                            if (schedule) { //have schedule output
                                if (error == null || error.trim().length() == 0) {
                                    clog.putResultMessages(row,output);
                                    clog.customStatus(row, output, true);
                                }
                                else {
                                    clog.putResultMessages(row,error);
                                    clog.customStatus(row, error, true);
                                }
                            }
                            else
                                clog.success(row);
                        }
                        else {
                            // After a run that exits with 0, the chosen tool's values become its
                            // stored defaults and last-used values, and are saved at once.
                            if ( backuptool.equalsIgnoreCase(vcdbaRes.getLS("TIT.WZ_NETBACKUP_TAB",vcdbaExModulers.rb)) ){
                                nbuSettings.updateMasterServer(masterServer);
                                nbuSettings.updatePolicy(masterServer, nbuPolicy);
                                nbuSettings.updateSchedule(masterServer, nbuPolicy, nbuSchedule);
                                nbuSettings.setLastServer(masterServer);
                                nbuSettings.setLastPolicy(nbuPolicy);
                                nbuSettings.setLastSchedule(nbuSchedule);
                                // The validation server is stored only under is2010 and only when
                                // the wizard supplied one.
                                if (is2010 ) {
                                    if (validationServer != null)
                                        nbuSettings.setValidateServer(validationServer);
                                }

                                nbuSettings.storeSettings();
                            }
                            else if (backuptool.equalsIgnoreCase(vcdbaRes.getLS("TIT.WZ_DATAPROTECTOR_TAB",vcdbaExModulers.rb))){

                                dpSettings.updateDataList(hpdpDataListName);

                                dpSettings.storeSettings();
                            }
                            else if (backuptool.equalsIgnoreCase(vcdbaRes.getLS("TIT.WZ_BACKUP_EXEC_TAB",vcdbaExModulers.rb))){

                                beSettings.updateMediaServer(beMediaServer);
                                beSettings.updateDevices(beMediaServer, beStorageDevice);
                                beSettings.setLastMediaServer(beMediaServer);
                                beSettings.setLastDevice(beStorageDevice);
                                if (is2010 ) {
                                    if (validationServer != null)
                                        beSettings.setValidateServer(validationServer);
                                }

                                beSettings.storeSettings();
                            }

                            String nodeName = null;
                            treeBuilder builder = new treeBuilder();
                            DefaultMutableTreeNode tbNode = null;
                            DefaultMutableTreeNode nNode = null;
                            TPDtreeLeafNode tbLNode = null;
                            int nAfterChild=-1;
                            int nExistChild = -1;

                            // The output text is kept in a field. For storage group nodes it is
                            // also parsed for the new copy's timestamp below.
                            m_stdoutMessages = rm.getResultText();
                            // Storage group nodes rebuild the whole management node and work from
                            // the copy just created. Timestamp nodes refresh only their own group
                            // and work from the field node.
                            if ( tpdLNode.getSignature().equals("storage group node") ){

                                if ( !rmvcFlag ) {

                                    // The rebuild must come before getNewNode, otherwise the newly
                                    // created copy is not yet in the tree.
                                    rebuildVVMGT();

                                    nNode = getNewNode();

                                    if (nNode != null){
                                        vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyBackup--> nNode != null");
                                        // postAction stamps the new copy before the backup side is
                                        // searched. The search then climbs three levels above
                                        // nNode to reach the backup management node.
                                        postAction(nNode);
                                        DefaultMutableTreeNode dsNode = (DefaultMutableTreeNode)node.getParent().getParent().getParent().getParent().getParent();
                                        tbNode = lookforBackupNode(nNode);
                                        tbLNode = (TPDtreeLeafNode) tbNode.getUserObject();
                                        nodeName = tbLNode.getSignature();
                                        // lookforBackupNode returns the deepest level it could
                                        // match. A timestamp node gets rebuilt and looked up
                                        // again; a group node gets rebuilt and its child count
                                        // recorded; a management node gets rebuilt with a count of
                                        // 0; anything else is a failure.
                                        if ( nodeName.equals("backup storage timestamp node") )
                                        {
                                            vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyBackup--> tbNode == SIGBKUPTSNODE");
                                            builder.rebuildBKTSNode(tbNode);
                                            tbNode = lookforBackupNode(nNode);
                                        }
                                        else if ( nodeName.equals("backup storage group node") )
                                        {
                                            vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyBackup--> tbNode == SIGBKUPSGNODE");
                                            builder.rebuildBKSGNode(tbNode);
                                            tbNode = lookforBackupNode(nNode);
                                            // This count is the baseline for the later test that
                                            // the group gained a child.
                                            nExistChild = ((TPDtreeNode)tbLNode).getChildrenCount();

                                            System.out.println("get to SIGBKUPSGNODE 2 vc");
                                        }
                                        else if ( nodeName.equals("backup management") )
                                        {
                                            vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyBackup--> tbNode == SIGBKUPMGTNODE");
                                            builder.rebuildBKMGTNode(tbNode);
                                            tbNode = lookforBackupNode(nNode);
                                            nExistChild = 0;

                                            System.out.println("get to SIGBKUPMGTNODE");
                                        }
                                        else
                                        {
                                            vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "Server:"+serverName+" SG: "+virtualGroup+"VC node not found on backup");
                                            exTreeUtility.backupReset(serverName, virtualGroup);
                                            clog.failure(row);
                                        }
                                    }
                                }

                            }
                            else
                            {
                                // For timestamp nodes, the group is refreshed first and the field
                                // node itself is stamped by postAction.
                                if ( !rmvcFlag ) {

                                    refreshTreeView();
                                    vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyBackup--> not SIGSGNODE");
                                    postAction();

                                    // With the field node given, the search uses its path, so the
                                    // timestamp token must be present.
                                    tbNode = lookforBackupNode(node);

                                    tbLNode = (TPDtreeLeafNode) tbNode.getUserObject();
                                    nodeName = tbLNode.getSignature();
                                    if ( nodeName.equals("backup storage timestamp node") )
                                    {
                                        vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyBackup--> not SIGSGNODE ... tbNode == SIGBKUPTSNODE");
                                        builder.rebuildBKTSNode(tbNode);
                                        tbNode = lookforBackupNode(node);
                                    }
                                    else if ( nodeName.equals("backup storage group node") )
                                    {
                                        vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyBackup--> not SIGSGNODE ... tbNode == SIGBKUPSGNODE");


                                        builder.rebuildBKSGNode(tbNode);
                                        tbNode = lookforBackupNode(node);
                                        nExistChild = ((TPDtreeNode)tbLNode).getChildrenCount();
                                    }
                                    else if ( nodeName.equals("backup management") )
                                    {
                                        vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyBackup-->  not SIGSGNODE ... tbNode == SIGBKUPMGTNODE");
                                        builder.rebuildBKMGTNode(tbNode);
                                        tbNode = lookforBackupNode(node);
                                        nExistChild = 0;

                                        System.out.println("Keep going");
                                    }
                                    else
                                    {
                                        vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "Server:"+serverName+" SG: "+virtualGroup+"VC node not found on backup1");
                                        exTreeUtility.backupReset(serverName, virtualGroup);
                                        clog.failure(row);
                                    }
                                }
                            }

                            // For storage group nodes the new copy's timestamp is taken from the
                            // CLI output, unless an earlier call on this instance already set it.
                            if (currentVCTimestamp.equalsIgnoreCase("") && tpdLNode.getSignature().equals("storage group node")) {
                                currentVCTimestamp = getVCTimestampFromCLIOutput(rm.getResultText());
                            }


                            // Polling validates against the wizard's validation server. When
                            // validation is skipped or no server was given, the client name is
                            // used instead.
                            String hostToValidate = validationServer;

                            if(skipValidation || hostToValidate == null)
                                hostToValidate = wzpage.getNBUClient();

                            // When the search from the copy found nothing, it is repeated from the
                            // field node. After a rebuild, a forced search picks the first backup
                            // entry whose backup timestamp is still unset.
                            if (tbNode == null) {
                                vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyBackup--> checkpoint 3: tbNode == null");
                                tbNode = lookforBackupNode(null);
                                tbLNode = (TPDtreeLeafNode) tbNode.getUserObject();
                                nodeName = tbLNode.getSignature();
                                if ( nodeName.equals("backup storage group node") )
                                {
                                    nExistChild = ((TPDtreeNode)tbLNode).getChildrenCount();
                                    vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyBackup--> checkpoint 3: ... tbNode == SIGBKUPSGNODE(nExistChild = ["+nExistChild+"])");
                                    builder.rebuildBKSGNode(tbNode);
                                    tbNode = lookforBackupNode(null, true);
                                }
                                else if (nodeName.equals("backup management") )
                                {
                                    nExistChild = 0;
                                    vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyBackup--> checkpoint 3: ... tbNode == SIGBKUPMGTNODE(nExistChild = ["+nExistChild+"])");
                                    builder.rebuildBKMGTNode(tbNode);
                                    tbNode = lookforBackupNode(null, true);
                                }
                            }
                            // A timestamp node without a finished backup timestamp is put under
                            // monitoring. Group and management nodes are judged by child count or
                            // handed to the timer.
                            if (tbNode != null) {
                                vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyBackup--> checkpoint 1: tbNode != null");
                                String bkupTimeStamp = null;
                                tbLNode = (TPDtreeLeafNode) tbNode.getUserObject();
                                nodeName = tbLNode.getSignature();
                                bkupTimeStamp = (String) tbLNode.getObjectAttributeValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPTIMESTAMP",vcdbaExModulers.rb));
                                vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyBackup--> checkpoint 1: (CHECK) bkupTimeStamp("+tbLNode.getObjectName()+") = ["+bkupTimeStamp+"]");
                                if (nodeName.equals("backup storage timestamp node")){
                                    vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyBackup--> checkpoint 1: lnSig is SIGBKUPTSNODE");
                                    // A null attribute, or the literal placeholder
                                    // BackupTimestamp, means the backup has not finished, so the
                                    // node is monitored with this log row.
                                    if (bkupTimeStamp == null || (bkupTimeStamp!= null &&
                                                                  bkupTimeStamp.equalsIgnoreCase("BackupTimestamp"))) {
                                        vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyBackup--> checkpoint 1: (EMPTY) bkupTimeStamp = ["+bkupTimeStamp+"]");
                                        setBackupMonitor(tbNode, row);
                                    }
                                    else {


                                        // A real backup timestamp is checked again with the native
                                        // query for this timestamp. Any entry means a newer backup
                                        // of the same copy is still running.
                                        String[] tsBip = (tbLNode.getObjectName() != null) ?
                                            _native.BackupInProgress(serverName, virtualGroup,tbLNode.getObjectName(), domainName) : null;
                                        if (bkupTimeStamp != null && tsBip != null && tsBip.length > 0)
                                        {
                                            vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "Server :: "+ serverName + " Storage Group :: " + virtualGroup + " Timestamp :: " + tbLNode.getObjectName() + " Domain :: " + domainName);
                                            vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "A new backup still is in progress for a existing backup");
                                            setBackupMonitor(tbNode, row);
                                        }
                                        else {

                                            vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyBackup--> checkpoint 1: (GOOD) bkupTimeStamp = ["+bkupTimeStamp+"]");
                                            // No backup running for the copy: it gets the BK icon
                                            // and the row is marked successful.
                                            exImageGenerator imageGen = exImageGenerator.getInstance();
                                            ImageIcon img = null;
                                            img  = imageGen.getIcon("BK");
                                            tbLNode.setObjectIcon(img);
                                            clog.success(row);
                                        }
                                    }
                                }
                                else {
                                    vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyBackup--> checkpoint 1: tbNode not SIGBKUPTSNODE");
                                    tbLNode = (TPDtreeLeafNode) tbNode.getUserObject();
                                    nodeName = tbLNode.getSignature();
                                    if (nodeName.equals("backup storage group node") ||
                                        nodeName.equals("backup management") ) {
                                        nAfterChild = ((TPDtreeNode)tbLNode).getChildrenCount();
                                        vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyBackup--> checkpoint 3: ... tbNode == SIGBKUPSGNODE(nAftertChild = ["+nAfterChild+"])");
                                        // Success needs a group node that gained children. For
                                        // example, 2 before and 3 after is a success; 2 before and
                                        // 2 after is not. A management node never succeeds here.
                                        if (nodeName.equals( "backup storage group node") && nAfterChild > nExistChild ){
                                            clog.success(row);
                                        }
                                        else {
                                            // Under is2010, a validation host equal to the local
                                            // server fails at once, and any other host starts
                                            // polling.
                                            if (is2010) {

                                                if(hostToValidate.equalsIgnoreCase(localserver)) {
                                                    vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "Server:"+serverName+" SG: "+virtualGroup+"VC node not found on backup2");
                                                    exTreeUtility.backupReset(serverName, virtualGroup);
                                                    clog.failure(row);
                                                }
                                                else {
                                                    startTimer(domainName, serverName, virtualGroup,  row,  tbNode,  hostToValidate);
                                                }
                                            }
                                            else {
                                                vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "Server:"+serverName+" SG: "+virtualGroup+"VC node not found on backup2");
                                                exTreeUtility.backupReset(serverName, virtualGroup);
                                                clog.failure(row);
                                            }
                                        }
                                    }
                                    else {  // not SIGBKUPSGNODE or SIGBKUPMGTNODE node
                                        vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "Server:"+serverName+" SG: "+virtualGroup+"VC node not found on backup3");
                                        exTreeUtility.backupReset(serverName, virtualGroup);
                                        clog.failure(row);
                                    }
                                }
                            }
                            else { // tbNode == null
                                // This runs when the lookup above returned no node.
                                vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyBackup--> checkpoint 1: tbNode == null");
                                tbNode = lookforBackupNode(null);

                                tbLNode = (TPDtreeLeafNode) tbNode.getUserObject();
                                nodeName = tbLNode.getSignature();

                                if ( nodeName.equals("backup storage group node") ||
                                     nodeName.equals("backup management") ) {
                                    // The before-and-after rule is the same as above: a group node
                                    // must have more children than the recorded baseline.
                                    nAfterChild = ((TPDtreeNode)tbLNode).getChildrenCount();

                                    vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyBackup--> checkpoint 3: ... tbNode == SIGBKUPSGNODE(nAftertChild = ["+nAfterChild+"])");

                                    if (nodeName.equals("backup storage group node") && nAfterChild > nExistChild ){
                                        clog.success(row);
                                    }
                                    else {
                                        // In this branch the host test is the reverse of the one
                                        // above: a validation host equal to the local server
                                        // starts the timer, and any other host fails.
                                        if (is2010) {
                                            if (hostToValidate.equalsIgnoreCase(localserver))
                                            {
                                                startTimer(domainName, serverName, virtualGroup,  row,  tbNode,  hostToValidate);
                                            }
                                            else {
                                                vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyBackup--> failpoint 1: ... nAfterChild["+nAfterChild+"]>nExistChild["+nExistChild+"]");
                                                vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "Server:"+serverName+" SG: "+virtualGroup);
                                                exTreeUtility.backupReset(serverName, virtualGroup);

                                                clog.failure(row);
                                            }
                                        }
                                        else {
                                            vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyBackup--> failpoint 1: ... nAfterChild["+nAfterChild+"]>nExistChild["+nExistChild+"]");
                                            vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "Server:"+serverName+" SG: "+virtualGroup);
                                            exTreeUtility.backupReset(serverName, virtualGroup);
                                            clog.failure(row);
                                        }
                                    }
                                }
                                else {
                                    // A node that is neither a group nor a management node ends
                                    // the run as a failure with a backup reset.
                                    vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyBackup--> failpoint 2: ... ln node["+tbLNode.getObjectName()+"]("+nodeName+") is not equal to SIGBKUPNODE");
                                    vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "Server:"+serverName+" SG: "+virtualGroup+"VC node not found on backup4");
                                    exTreeUtility.backupReset(serverName, virtualGroup);
                                    clog.failure(row);
                                }

                            }


                        }
                    }
                    else
                    {
                        // On a non-zero exit, the scheduled path only records the scheduler's
                        // error or output text. An immediate run resets the group's backup state,
                        // fails the row and rebuilds the virtual copy tree.
                        vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "Server:"+serverName+" SG: "+virtualGroup+"VC node not found on backup5");
                        if (schedule) {
                            if (error == null || error.trim().length() == 0) {
                                clog.putResultMessages(row,output);
                                clog.customStatus(row, output, true);
                            }
                            else {
                                clog.putResultMessages(row,error);
                                clog.customStatus(row, error, true);
                            }
                        }
                        else {
                            exTreeUtility.backupReset(serverName, virtualGroup) ;
                            clog.failure(row);
                            rebuildVVMGT();
                        }
                    }


                    vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "vcdbaVirtualCopyBackup--> ends");


                }
            }
        }
        }
        catch (Exception e)
        {
            vcdbaLog.getInstance().logEx(0, this.getClass(), "Backup", "Exception occured :", e);
        }

    }


    /**
     * @param objectNewNode: a new node whose parent node is the one being acted.
     * @param objectParentNode: the parent node where objectNewNode is going to be added under.
     * @throws IllegalArgumentException
     */

    public void addNodeTo(Object objectNewNode, TPDtreeNode objectParentNode, String hiddenLabelKey)
        throws IllegalArgumentException
    {
        // Adds the node as a child of the given parent. When hiddenLabelKey is given, it also
        // updates the attribute named by that resource key with the parent's new child count, e.g.
        // 3 after adding a third child. A null new node matches neither type and gets
        // IllegalArgumentException. A null parent causes a NullPointerException that is caught, so
        // the wait cursor is hidden and the stack trace printed.
        try {

            if(objectNewNode instanceof TPDtreeNode)
                objectParentNode.addChild((TPDtreeNode) objectNewNode);
            else if (objectNewNode instanceof TPDtreeLeafNode )
                objectParentNode.addChild((TPDtreeLeafNode)objectNewNode);
            else throw new IllegalArgumentException("leafNode object is not instance of either TPDtreeNode or TPDtreeLeafNode");
            // The count is read after the child is added, so it already includes the new node.
            if ( hiddenLabelKey != null)
                objectParentNode.updateValue(vcdbaRes.getLS(hiddenLabelKey,vcdbaExModulers.rb),
                                             new Integer(objectParentNode.getChildrenCount()));
        }
        catch (NullPointerException ex)
        {
            vcdbaCommon.hideWaitCursor(vcdbaView.getFrame());

            ex.printStackTrace();
        }
    }

    /**
     * Searches down to the group level, and to the timestamp level only when a path timestamp is
     * available, without forcing a search for an unfinished entry.
     */
    public DefaultMutableTreeNode lookforBackupNode(DefaultMutableTreeNode nNode)
    {
        return lookforBackupNode(nNode, false);
    }

    /**
     * Walks down from the backup management node to the group node whose name matches the virtual
     * group, and then to a timestamp entry. It returns the deepest node matched: the management
     * node if no group matches, the group node if no timestamp matches, and null if there is no
     * management node.
     */
    public DefaultMutableTreeNode lookforBackupNode(DefaultMutableTreeNode nNode, boolean bForceGetBnode)
    {
        DefaultMutableTreeNode  tbParentNode = null;
        DefaultMutableTreeNode  oldNode = null;

        TPDtreeLeafNode node;
        String  tempach = null;
        String  pHostName = null;
        String  virtualsg = null;
        String  timestamp = null;

        exTreeUtility.getParentDomainName(this.node);
        String path = null;
        // Given a copy node, the path must have three tokens. The search then starts three levels
        // above that node.
        if ( nNode != null ) //from child (inner nodes)
        {
            node = (TPDtreeLeafNode) nNode.getUserObject();
            path = (String) node.getHidObjAttValue("path");
            StringTokenizer tkz   = new StringTokenizer(path, ".") ;
            pHostName = tkz.nextToken();
            virtualsg = tkz.nextToken();
            timestamp = tkz.nextToken();

            vcdbaLog.getInstance().logMsg(5, this.getClass().toString(),
                                          "lookforbackupNode().316--> host = ["+pHostName+"], virtualsg = ["+virtualsg+"], timestamp = ["+timestamp+"]");

            tbParentNode = (DefaultMutableTreeNode)((DefaultMutableTreeNode)(nNode.getParent())).getParent().getParent();
        }
        else
        { // from self
            // Given no node, the field node's siblings are searched.
            node = (TPDtreeLeafNode) this.node.getUserObject();

            //	top-down
            path = (String) node.getHidObjAttValue("path");

            tbParentNode = (DefaultMutableTreeNode)this.node.getParent();
            StringTokenizer tkz  = new StringTokenizer(path, ".") ;
            pHostName  	= tkz.nextToken();	//	host, but not used
            virtualsg = tkz.nextToken();
            // The timestamp 0 marks a search without a path timestamp. Unless bForceGetBnode is
            // true, it only matches an entry literally named 0.
            timestamp = "0";
        }

        DefaultMutableTreeNode		getBnode = null;
        TPDtreeLeafNode	    	nnChild = null;

        boolean valme = false;
        //!!!!1 get SIGBKUPMGTNODE node
        for ( int i = 0; i<tbParentNode.getChildCount(); i++ )
        {
            // The user object of every sibling is cast to TPDtreeLeafNode.
            getBnode  = (DefaultMutableTreeNode)tbParentNode.getChildAt(i);
            nnChild   = (TPDtreeLeafNode)getBnode.getUserObject();
            tempach   = nnChild.getSignature();

            if (  tempach.equals("backup management") )
            {
                vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "backup management node is found");
                oldNode = getBnode;
                valme = true;

                break;
            }
        }

        //!!!2. get sim_sim node
        if (valme)
        {
            // Group names are compared with the virtual group ignoring case. Reaching the
            // timestamp level requires a group match.
            valme = false;
            DefaultMutableTreeNode bmgNode = getBnode;
            for (int i=0; i<bmgNode.getChildCount(); i++)
            {
                getBnode = (DefaultMutableTreeNode)bmgNode.getChildAt(i);
                nnChild = (TPDtreeLeafNode)getBnode.getUserObject();

                if ( (nnChild.getObjectName()).equalsIgnoreCase(virtualsg) )
                {
                    vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "backup Storage Group("+virtualsg+") node is found");
                    oldNode = getBnode;
                    valme = true;
                    break;
                }
            }
        }

        //!!!3. get backupstatus node
        if ( valme ) //
        {
            DefaultMutableTreeNode  grandNode = getBnode;
            DefaultMutableTreeNode  tbgnNode = null;
            TPDtreeLeafNode 	grandChild = null;
            vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "lookforbackupNode()->getBnode = ["+bForceGetBnode+"]");
            for ( int i=0; i<grandNode.getChildCount(); i++)
            {
                tbgnNode  = (DefaultMutableTreeNode)grandNode.getChildAt(i);
                grandChild = (TPDtreeLeafNode)tbgnNode.getUserObject();
                // In forced mode the first entry whose backup timestamp is null, or the
                // BackupTimestamp placeholder, is chosen, whatever its name.
                if(timestamp.equals("0") && bForceGetBnode){
                    String bkupTS = null;
                    String vcname = null;
                    bkupTS= (String) grandChild.getObjectAttributeValue(vcdbaRes.getLS("XML.REPOSITORY.SNAPSHOT.BACKUPTIMESTAMP",vcdbaExModulers.rb));
                    vcname = grandChild.getObjectName();
                    vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "lookforbackupNode()->looping["+i+"] vc("+  vcname + ") backup TimeStamp(" + bkupTS + ")");
                    if( bkupTS == null || bkupTS.equalsIgnoreCase("BackupTimestamp")){
                        vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "lookforbackupNode()->found incomplete vc("+ vcname + ") backup TimeStamp(" + bkupTS + ")");

                        valme = true;
                        oldNode = tbgnNode;
                        break;
                    }
                }else{
                    // Otherwise the entry is matched by its name against the path timestamp,
                    // ignoring case.
                    if ( grandChild.getObjectName().equalsIgnoreCase(timestamp) )
                    {
                        vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "lookforbackupNode().354-->backup TimeStamp(" + timestamp + ") node is found");
                        valme = true;
                        oldNode = tbgnNode;
                        break;
                    }
                    else
                        vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "lookforbackupNode().612-->looping node [" + grandChild.getObjectName()  + "] VS timestamp: [" + timestamp + "]");

                }
            }
        }

        // The caller distinguishes the level reached by the returned node's signature.
        return oldNode;
    }



    /**
     * Registers a backup timestamp node in GlobalData so its progress can be followed. This object
     * and the field node become the backup callback, the log row is attached to the node, and the
     * node gets the BKUP icon.
     */
    public void setBackupMonitor(DefaultMutableTreeNode	objNode, int row)
    {
        exImageGenerator imageGen = exImageGenerator.getInstance();
        TPDtreeLeafNode lnodetpd = (TPDtreeLeafNode)objNode.getUserObject();

        String path = (String) lnodetpd.getHidObjAttValue("path");
        StringTokenizer tik = new StringTokenizer(path,".");
        // This path must have at least four dot-separated tokens. The second is skipped and the
        // third is taken as the group name.
        String host = tik.nextToken();
        tik.nextToken();
        String sgName = tik.nextToken();
        String ts = tik.nextToken();
        String domainName=exTreeUtility.getParentDomainName(objNode);

        vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "setBackupMonitor()-->host = ["+host+"], virtualsg = ["+sgName+"], domain = ["+domainName+"], timestamp = ["+ts+"], and adding log2row = ["+row+"]");

        GlobalData gData = GlobalData.GetInstance();
        // The callback and callback node are replaced on every call, so the most recent action
        // object is the one registered.
        gData.setBackupCallBack(this);
        gData.setBackupCallBackNode(node);

        TPDtreeLeafNode qln = gData.getNode(lnodetpd);
        if (qln != null) {
            // A node already known to GlobalData gets its log2row hidden value created or replaced
            // with this row.
            Integer obj= (Integer) qln.getHidObjAttValue("log2row");
            if(obj == null)
            {
                vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "setBackupMonitor()--> log2row == null");
                qln.setHiddenObject("log2row",new Integer(row) );
            }
            else
            {
                vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "setBackupMonitor()-->log2row == update");
                qln.updateHiddenObjectValue("log2row",new Integer(row) );
            }
            ImageIcon img  = imageGen.getIcon("BKUP");
            gData.setImageObserver(img);
            qln.setObjectIcon(img);
        }
        else {
            vcdbaLog.getInstance().logMsg(5, this.getClass().toString(), "setBackupMonitor()-->got null for qln node");
            // An unknown node is added with its row and domain, and its own icon is changed
            // instead of the stored one.
            gData.addNode(lnodetpd, row,domainName);
            ImageIcon img  = imageGen.getIcon("BKUP");
            gData.setImageObserver(img);
            lnodetpd.setObjectIcon(img);
        }

        // The parent's update is fired so the changed icon shows in the tree.
        TPDtreeNode lnodetpd1 = (TPDtreeNode)((DefaultMutableTreeNode)objNode.getParent()).getUserObject() ;
        lnodetpd1.preFireUpdateTPDObject(objNode);
    }


    /**
     * No work is needed on cancel.
     */
    public void cancelAction() {

    }

    /**
     * Appends the error message to the progress display; the code is not used.
     */
    public void failAction(int ecode, String errMessage){
        ani.setInfoText("\n"+errMessage);

    }

    /**
     * Shows the progress display.
     */
    public void onAction() {

        ani.showWizard();

    }

    /**
     * Stamps a copy node and each of its children after a backup. The copy gets a backup key as
     * its keyword hidden value, and each child gets the tool, type FULL, status and key in its
     * columns. backuptool must already be set, and the node's path must have three tokens.
     */
    public void postAction(DefaultMutableTreeNode bNode){

        int numChild = 0;

        numChild = bNode.getChildCount();
        String hostName = null;
        String sgName = null ;
        String ts = null;
        String bkupKey = "";
        String path = null;

        TPDtreeNode tpdNode = (TPDtreeNode)bNode.getUserObject();
        path = (String) tpdNode.getHidObjAttValue("path");
        StringTokenizer tik = new StringTokenizer(path,".");
        hostName = tik.nextToken();
        sgName   = tik.nextToken();
        ts       = tik.nextToken();

        // Spaces are removed from the group name so the key is a single token.
        String sgNameNoSpace = removeSpaces(sgName);
        String exchangeVerValue = null;
        exchangeVerValue = (String) (tpdNode.getHidObjAttValue
                                     ("exch version"));

        // For version 14 or above the key is group_timestamp, otherwise host_group_timestamp. For
        // example, srv1, First SG and 123456789012 give srv1_FirstSG_123456789012 below 14. A
        // non-numeric version throws NumberFormatException.
        if ((exchangeVerValue!=null) && (Integer.parseInt(exchangeVerValue)>=14)) {
            bkupKey = sgNameNoSpace+"_"+ts;
        }
        else {
            bkupKey = hostName+"_"+ sgNameNoSpace + "_" + ts ;
        }
        tpdNode.setHiddenObject("keyword", bkupKey);
        // With removal requested, the copy itself also gets mount status Removed.
        if ( rmvcFlag )
            tpdNode.setHiddenObject("mount status", "Removed");
        TPDtreeNode bknn = null;

        for ( int i=0; i< numChild; i++ ){
            DefaultMutableTreeNode nd = (DefaultMutableTreeNode)bNode.getChildAt(i);

            bknn = (TPDtreeNode) nd.getUserObject();

            // The first two tools get fixed short labels. Any other title gets the third tool's
            // tab title.
            if (backuptool.equalsIgnoreCase(vcdbaRes.getLS("TIT.WZ_NETBACKUP_TAB",vcdbaExModulers.rb)))
                bknn.updateValue(nd, vcdbaRes.getLS("TBL.COL_BKUP_MECHANISM",vcdbaExModulers.rb), "NBU");
            else if (backuptool.equalsIgnoreCase(vcdbaRes.getLS("TIT.WZ_DATAPROTECTOR_TAB",vcdbaExModulers.rb)))
                bknn.updateValue(nd, vcdbaRes.getLS("TBL.COL_BKUP_MECHANISM",vcdbaExModulers.rb), "HP Data Protector");
            else
                bknn.updateValue(nd, vcdbaRes.getLS("TBL.COL_BKUP_MECHANISM",vcdbaExModulers.rb), vcdbaRes.getLS("TIT.WZ_BACKUP_EXEC_TAB",vcdbaExModulers.rb));

            bknn.updateValue(nd, vcdbaRes.getLS("TBL.COL_BKUP_TYPE",vcdbaExModulers.rb), "FULL");

            // A removed copy gets Removed status and an empty mounted host; otherwise the status
            // is Mounted.
            if ( rmvcFlag ){
                bknn.updateValue(nd, vcdbaRes.getLS("TBL.COL_VC_STATUS",vcdbaExModulers.rb), "Removed");
                bknn.updateValue(nd, vcdbaRes.getLS("TBL.COL_MOUNTED_HOST",vcdbaExModulers.rb), "");
            }
            else{
                bknn.updateValue(nd, vcdbaRes.getLS("TBL.COL_VC_STATUS",vcdbaExModulers.rb), "Mounted");
            }
            // The same key is written to every child so the rows can be matched to the copy.
            bknn.updateValue(nd, vcdbaRes.getLS("TBL.COL_BKUP_KEY",vcdbaExModulers.rb), bkupKey);
        }


    }

    /**
     * Stamps the field node itself; used for timestamp nodes.
     */
    public void postAction(){
        postAction(node);
    }

    /**
     * Drops only ASCII space characters; tabs and other whitespace are kept. Example: First
     * Storage Group becomes FirstStorageGroup. A null name throws NullPointerException.
     */
    public String removeSpaces(String sgName){
        StringBuffer newSGName = new StringBuffer("");
        for (int j=0 ; j<sgName.length() ; j++) {
            if (sgName.charAt(j) == ' ') {
                continue;
            }
            newSGName.append(sgName.charAt(j));
        }

        return (new String(newSGName));
    }



    /**
     * Always lets the action proceed.
     */
    public boolean preAction() {
        return true;
    }


    /**
     * Marks success, keeps the output and adds it to the progress display before switching its
     * buttons.
     */
    public void successAction(int exitCode, String resultMessages){

        flag = true;
        m_stdoutMessages=resultMessages;
        ani.setInfoText("\n" + resultMessages);
        ani.toggleButtons();
    }


    /**
     * Warnings need no handling here.
     */
    public void warningAction(int warningCode, String errMessage){

    }

    /**
     * Starts polling for an is2010 backup that is validated on another host. A task built from the
     * group, log row, backup node, validation host and current copy timestamp runs every 10
     * seconds after a first delay of 10 seconds.
     */
    private void startTimer(String domainName,String serverName,String virtualGroup, int row, DefaultMutableTreeNode tbNode, String hostToValidate) {
        // java.util.Timer uses a non-daemon thread, so it keeps running until it is cancelled. The
        // same timer is handed to the task.
        final Timer timer = new Timer();

        // currentVCTimestamp is read now, so it must have been set before this call.
        VCDBAExBackupCmdLogUpdationTask task =
            new VCDBAExBackupCmdLogUpdationTask(
                domainName,
                serverName,
                virtualGroup,
                row,
                currentVCTimestamp,
                timer,
                tbNode,
                hostToValidate
                );

        vcdbaLog.getInstance().logMsg(4, getClass().getName()," VCDBAExBackupCmdLogUpdationTask is created :: " + task);
        timer.schedule(task,10000L, 10000L);

        // The hook cancels the timer when the JVM shuts down. Each call registers one more hook.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                if (timer != null) {
                    timer.cancel();
                }
            }
        });
    }

    /**
     * Returns the 12-digit timestamp from the first output line that fully matches tsLinePattern,
     * or an empty string if no line does. Each line is trimmed first, so surrounding spaces or a
     * trailing carriage return do not block a match. A null output throws NullPointerException.
     */
    private String getVCTimestampFromCLIOutput(String cliOutput) {
        // Splits only on line feeds; any carriage returns are removed by the trim below.
        String[] lines = cliOutput.split("\\n");

        Matcher matcher = null;

        for (String line : lines) {
            line = line.trim();

            matcher = tsLinePattern.matcher(line);

            // matches() needs the whole trimmed line to fit the pattern, so a line with extra text
            // before or after is skipped.
            if (matcher.matches()) {
                vcdbaLog.getInstance().logMsg(4, getClass().getName(), "VC timestamp found in CLI output :: " + matcher.group(1));
                return matcher.group(1);
            }
        }
        // The empty result leaves currentVCTimestamp empty, so the next call on this instance
        // tries the parse again.
        return "";
    }
}
