package com.zennoro.vcdba.sql.menu;

import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.common.statusBar;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.anishow;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;
import com.zennoro.vcdba.sql.Dialogs.PolicyWizard.PolicyMainDialog;
import com.zennoro.vcdba.sql.SQLBaseNode;
import com.zennoro.vcdba.sql.SQLModulers;
import com.zennoro.vcdba.sql.data.GlobalData;
import com.zennoro.vcdba.sql.util.SQLUtils;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Menu action that sets the virtual copy policy. It reads two counts and a remove flag from a
 * dialog, checks their range and runs the policy command. The call is logged in the command log
 * table.
 */
public class vcdbaVirtualCopyPolicy implements ITPDaction {

	/**
     * the action node
     * 
     */
    private DefaultMutableTreeNode node;

    /**
     * the wizard driven by the action callbacks
     * 
     */
    private anishow ani = null;

    /**
     * command process log table
     * 
     */
    private tpdCommandLog clog;

    /**
     * command process table row
     * 
     */
    private int row = -1;

    /**
     * 
     * the standard out put of the OP result
     */
    private String m_stdoutMessages = null;

    /**
     * the flag of op result
     * 
     */
    private boolean flag = false;

    /**
     * the Global data
     * 
     */
    private GlobalData gData;
    
    /**
     * the parent tree node object wrap
     * 
     */
    private TPDtreeNode parent_node = null;
    
    private PolicyMainDialog wzpage=null;
    private int               nPolicy = 10;
    private int               iPolicy = 10;
    private boolean           bRemove = true;
    
    

    /**
     * the constructor
     * 
     * @param node
     *            the action node
     */
    public vcdbaVirtualCopyPolicy(DefaultMutableTreeNode node) {
        this.node = node;
        // The action node must have a parent. If the parent's user object is not a TPDtreeNode,
        // parent_node stays null.
        DefaultMutableTreeNode pnode = (DefaultMutableTreeNode) (node.getParent());
        if (pnode.getUserObject() instanceof TPDtreeNode) {
            parent_node = (TPDtreeNode) pnode.getUserObject();
        } else
            parent_node = null;
    }

    /**
     * The tpd actionPerformed method .
     * 
     * @param evt
     *            the action event
     */
    public void tpdActionPerformed(ActionEvent evt) {
   	
    wzpage = new PolicyMainDialog(vcdbaView.getFrame(), node, vcdbaRes.getLS("TIT.POLICY_SET", SQLModulers.rb)) ;
    if (wzpage==null) return;
  
   
    short p = wzpage.whichButtonIsPressed();

    if (p == 5) { // dialog cancelled
    	// After a cancel, nPolicy holds -1 until the next time the dialog is confirmed.
    	nPolicy=-1;
       return;
    }
    nPolicy = wzpage.getIntPolicy();
    iPolicy = wzpage.getInstancePolicy();
    bRemove = wzpage.getRemoveOldVC();

    int lastnPolicy = wzpage.getLastIntPolicy();
    int lastiPolicy = wzpage.getLastInstancePolicy();
    boolean lastbRemove=wzpage.getLastRemoveOldVC();
    // If all three values equal the last ones shown by the dialog, no command is run or logged.
    if (nPolicy==lastnPolicy && iPolicy==lastiPolicy && bRemove==lastbRemove){
    	return;
    }
    int policySum=iPolicy+nPolicy;
    // Both counts must be non-negative and their sum at most POLICY_MAXVC. For example, 10 and 10
    // give 20. A negative sum catches int overflow when both counts are very large.
    if (nPolicy<0 || iPolicy<0 || policySum<0 || policySum>SQLBaseNode.POLICY_MAXVC){
    	JOptionPane.showMessageDialog(vcdbaView.getFrame(),
    			vcdbaRes.getLS("MSG.VCDBA_POLICY_RANGE", SQLModulers.rb)+" "+SQLBaseNode.POLICY_MAXVC , vcdbaRes.getLS("TITLE.ERROR",
                SQLModulers.rb), JOptionPane.ERROR_MESSAGE);
    	return;
    }


        //---------------------------------
        // call VCDBACLI to implement the operation
        // Name:cliPolicyCommand
        // in class SQLUtils
        //---------------------------------
    
        TPDtreeNode nodeObject = (TPDtreeNode) node.getUserObject();
        // The server node is taken to be the grandparent of the action node, so the action node
        // must sit at least two levels below the root.
        DefaultMutableTreeNode serverNode = (DefaultMutableTreeNode) (node.getParent().getParent());
        TPDtreeNode serverObject = (TPDtreeNode) serverNode.getUserObject();
        String cliCommand = SQLUtils.
        cliPolicyCommand(serverObject.getObjectName(), nodeObject.getObjectName(), 
                iPolicy +"",nPolicy +" " , bRemove, wzpage.isNumeric() ? 0 : wzpage.getExpireValue(), wzpage.getExpireType());

    //---------- the first one row in the command line ------------

    clog = tpdCommandLog.getInstance();

    row = clog.putLog(node, cliCommand, vcdbaRes.getLS("MNU.POLICY_VC_TITLE", SQLModulers.rb)); //write into log
                                                                   // table
   
    statusBar  sbar=statusBar.getInstance();
    sbar.setWaitLogo();
    vcdbaResultMain pm =
        new vcdbaResultMain(vcdbaView.getFrame(), vcdbaRes.getLS("MNU.POLICY_VC_TITLE", SQLModulers.rb),
                true, vcdbaRes.getLS("MNU.POLICY_VC_TITLE", SQLModulers.rb), "", cliCommand, vcdbaRes.getLS("DES.POLICY_VC", SQLModulers.rb),
                false, 1, -1);
    p = pm.whichButtonIsPressed();
    sbar.resetLogo();
    clog.putResultMessages(row, pm.getResultText()); // and write the Result
                                                        // messages
    int ecode = pm.getExitCode();
    // Exit codes map to the log the same way as in the mount action: -99 unknown, 0 success, any
    // other failure. postAction here does nothing, so success only marks the row.
    if (ecode == -99) {
        clog.unknown(row);
    } else if (ecode == 0) {
        m_stdoutMessages = pm.getResultText();
        postAction();
        clog.success(row);
    } else {
        clog.failure(row);
    }
    }

    /**
     * The cancel action method .
     */
    public void cancelAction() {
    }

    /**
     * The fail action method .
     * 
     * @param exitValue
     *            the failing exit code
     * 
     * @param stdErrorMessages
     *            the error message
     */
    public void failAction(int exitValue, String stdErrorMessages) {
        ani.setInfoText("\n" + stdErrorMessages);
    }

    /**
     * The on action method .
     */
    public void onAction() {
        ani.showWizard();
    }

    /**
     * The post action method .
     */
    public void postAction() {
       
    }

    /**
     * The pre action method .
     * 
     * @return the flag of pre action
     */
    public boolean preAction() {
        return true;
    }

    /**
     * The success action method .
     * 
     * @param exitValue
     *            the exit code
     * 
     * @param stdoutMessages
     *            the standard output messages
     */
    public void successAction(int exitValue, String stdoutMessages) {
        flag = true;
        m_stdoutMessages = stdoutMessages;
        ani.setInfoText("\n" + stdoutMessages);
        ani.toggleButtons();
    }

    /**
     * The warning action method .
     * 
     * @param exitValue
     *            the warning exit code
     * 
     * @param warningMessage
     *            the warning message
     */
    public void warningAction(int exitValue, String warningMessage) {
    }

}
