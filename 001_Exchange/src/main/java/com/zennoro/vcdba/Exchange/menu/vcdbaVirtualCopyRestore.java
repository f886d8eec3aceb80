/*
 * Runs one of three restores for the selected tree node: a restoreType of 0 restores the virtual
 * copy, 1 restores from the virtual copy, and any other value does a volume restore.
 * tpdActionPerformed can first refuse a CCR restore-from-copy on an Exchange version below 14 when
 * the origin host is not the active server. For type 0 it also refuses while the native layer
 * reports a backup running. It then opens the restoreMain wizard and builds a command line from
 * the wizard answers and the node through exTreeUtility. The command is entered in the shared
 * tpdCommandLog and run in a vcdbaResultMain window, and the log row is then marked aborted,
 * unknown, succeeded or failed.
 */
package com.zennoro.vcdba.Exchange.menu;

import com.zennoro.vcdba.Exchange.Dialogs.restoreWizardPage.restoreMain;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.Exchange.vcdba_Native;
import com.zennoro.vcdba.console.common.ITPDProcAction;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.anishow;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaVirtualCopyRestore 
implements ITPDaction, ITPDProcAction
{
  private restoreMain wzpage = null;
  private vcdba_Native _native = null;
  private String masterServer = null;
  private String mountpoint = null;
  private String policy = null;
  private DefaultMutableTreeNode node = null;
  private anishow ani = null;
  private tpdCommandLog clog = null;
  /**
   * Index of this run's entry in the command log, returned by putLog and used afterwards to mark
   * abort, result text and outcome on the same row.
   */
  private int row = -1;
  private String m_stdoutMessages = null;
  private boolean flag = false;
  private int restoreType = 0;
  
  /**
   * With no type given, the action restores the virtual copy (type 0).
   */
  public vcdbaVirtualCopyRestore( DefaultMutableTreeNode nd )
  {
    this.node = nd;
    this._native = new vcdba_Native();
    restoreType = 0;
  }
  
  public vcdbaVirtualCopyRestore( DefaultMutableTreeNode nd, int restoreType  )
  {
    this.node = nd;
    this._native = new vcdba_Native();
    //0: restore vc  1: restore from vc  otherwise: volume restore
    this.restoreType= restoreType;
  }
  
  public void tpdActionPerformed( ActionEvent ae )
  {
	  // Restore from a virtual copy of a CCR snapshot is refused when the origin host is not the active server
	  try
	  {
		  // Every exception in this check is swallowed, so a non-numeric version, a missing
		  // attribute or a failed cast lets the restore go ahead; a null version counts as older
		  // than 14.
		  TPDtreeLeafNode leaf = (TPDtreeLeafNode)node.getUserObject();
		  String exchver = (String)leaf.getHidObjAttValue("exch version");
		  if(exchver==null || Integer.parseInt(exchver)<14)
		  {
			  String snapType = (String)leaf.getHidObjAttValue("snaptype");
			  if(restoreType==1 && snapType!=null && snapType.equalsIgnoreCase("CCR"))
			  {
			     String oh = (String)leaf.getHidObjAttValue("originhost");
			     String as = (String)leaf.getHidObjAttValue("ActiveServer");
			     // A null active server allows the restore; a null origin host with a known active
			     // server refuses it, since equalsIgnoreCase(null) is false.
			     if(as!=null && !as.equalsIgnoreCase(oh))
			     {
			         String fname = (String) leaf.getHidObjAttValue("path");
			         // Only the first dot-separated part of the path goes into the warning, e.g.
			         // "SRV1.SG1.ts" shows "SRV1".
			         StringTokenizer st = new StringTokenizer(fname,".");
			         JOptionPane.showMessageDialog(
			        	null,
			        	MessageFormat.format(vcdbaRes.getLS("LB.WZ_FILE_RESTORE_WARNING_DESC_PASSIVE_E2007", vcdbaExModulers.rb), st.nextToken()));
			        return;
			     }    
			  }
		  }
	  }
	  catch( Exception ne )
	  {
	  }
	  
	  int canPerform = 0;
	  // The native backup query runs for every type, but only type 0 consults it: null or a single
	  // "Timestamp:" entry allows the restore, and any other content blocks it, e.g.
	  // {"Timestamp:","x"} gives -1.
	  String [] bpinfo = _native.BackupInProgress(null,null,null,null);
	  if( restoreType==0 )
	  {
		  if( bpinfo!=null )
		      if( bpinfo.length >1 )
		        canPerform = -1; 
		      else if(bpinfo.length==1&&bpinfo[0].equals("Timestamp:"))
			    canPerform = 0;  
		      else
		        canPerform = -1;
	      else
	    	canPerform = 0;
	  }

	  if( canPerform!=0 )
	    JOptionPane.showMessageDialog(
	      null,
	      vcdbaRes.getLS("MSG.VCDBA_NBU_INPROGRESS", vcdbaExModulers.rb),
		  vcdbaRes.getLS("MSG.MESSAGE_HEADER", vcdbaExModulers.rb),
		  JOptionPane.INFORMATION_MESSAGE);
	  
	  if( canPerform == 0 )
	  {
		  String msg = null; 
		  String tname = null; 
		  if(restoreType==0)
		  {
			  tname= vcdbaRes.getLS("MNU.RESTORE_VC_TITLE", vcdbaExModulers.rb); 
			  msg= vcdbaRes.getLS("DES.RESTORE_VC", vcdbaExModulers.rb); 
		  }
		  else if(restoreType==1)
		  {
			  tname= vcdbaRes.getLS("MNU.RESTORE_FROM_VC_TITLE", vcdbaExModulers.rb);
			  msg= vcdbaRes.getLS("DES.RESTORE_FROM_VC", vcdbaExModulers.rb);
		  }
		  else
		  {
			  tname= vcdbaRes.getLS("MNU.VOLUME_RESTORE_TITLE", vcdbaExModulers.rb);
			  msg= vcdbaRes.getLS("DES.VOLUME_RESTORE", vcdbaExModulers.rb);
		  }
		  TPDtreeLeafNode leaf = (TPDtreeLeafNode)node.getUserObject();
	      int ret;
	      wzpage = new restoreMain(vcdbaView.getFrame(),node,restoreType, tname);
	      if( wzpage == null )
	        return;
	      ret = wzpage.whichButtonIsPressed();
	      // A button code of 5 leaves without logging anything.
	      if( ret == 5 ) 
	    	return;
		  clog = tpdCommandLog.getInstance();
		  String cli=null;
		  if(restoreType!=0)
		  {
			  boolean bPassiveOnly = false;
			  // The passive-only checkbox counts only when the wizard reports a passive node;
			  // otherwise false is passed.
			  if(wzpage.getIsOnPassiveNode())
				  bPassiveOnly = wzpage.getCbPassiveOnly();
				
			  cli = exTreeUtility.restoreVCCommandPath(node,restoreType,false, wzpage.getDBOnlySelection(), bPassiveOnly, 
					  wzpage.getIsOnPassiveNode());			
			  
			  // Unless a point-in-time restore was chosen, the log folder is appended in quotes
			  // after -logfiles.
			  if(!wzpage.isPOTRestore())
			      cli += " -logfiles"+" \""+wzpage.getLogFolderPath()+"\"";
		  }
		  else
		  {
			  String sid = (String)leaf.getObjectAttributeValue("Session Id");
			  
		      mountpoint = wzpage.getMountPoint();
			  // A non-empty Session Id selects -dp; otherwise a Backup Exec backup gets its own
			  // command, and anything else gets -nbu.
			  if ( sid!=null && sid.length() > 0 )
			  {
			      cli = exTreeUtility.restoreVCCommandPath(node,null,mountpoint,null);
			      cli +=" -dp" ;
			  }
			  else {
				  if(wzpage.isBackupExec())
					   cli = exTreeUtility.restoreBEBackupCommandPath(node,mountpoint);
				  else {
					   cli = exTreeUtility.restoreVCCommandPath(node,null,mountpoint,null);
					   cli +=" -nbu" ;
				   }  
			  }
			  // The verification server is trimmed and quoted before being appended.
			  if(wzpage.getVerificationServer()!=null&&wzpage.getVerificationServer().length()>0)
				 cli +=" -vs \""+wzpage.getVerificationServer().trim() + "\"";
		  }
		  // The domain fragment is appended for every restore type.
		  String domainCli = exTreeUtility.getDomainCommand(node);
		  cli += domainCli;
		  
		  // The log row is created before the command runs, so cancel and result handling below
		  // can refer to it.
		  row = clog.putLog(node,cli,tname);
		  vcdbaResultMain rw = new vcdbaResultMain(vcdbaView.getFrame(),tname,true,tname,"",cli,msg,false, 4, -1);
		  ret = rw.whichButtonIsPressed();
	      if( ret == 5 ) 
	      {
		    clog.abort(row);
		    return;
		  }
	      clog.putResultMessages(row,rw.getResultText());
	      // Exit code -99 is recorded as unknown, 0 stores the output and marks success before
	      // postAction, and any other code is a failure.
	      if(rw.getExitCode() == -99)
	    	  clog.unknown(row);
	      else if(rw.getExitCode() == 0)
	      {
	    	  m_stdoutMessages = rw.getResultText();
	          clog.success(row);
	          postAction();
	      }
		  else
	    	  clog.failure(row);
	  }
  }
  
  public boolean preAction()    { return true; }
  
  public void    postAction()
  { 
	  
  }
  
  public void cancelAction()
  {
  }
  
  public void warningAction( int exitcode, String lastmsg )
  { 
  }
  
  /**
   * Keeps the output and shows it in the ani dialog, then switches its buttons.
   */
  public void successAction( int exitcode, String stdoutmsgs )
  {
    this.flag = true; 
    m_stdoutMessages = stdoutmsgs;
    ani.setInfoText( "\n" + stdoutmsgs );
    ani.toggleButtons();
  }
  
  public void failAction( int exitcode, String stdoutmsgs )
  {
    ani.setInfoText( "\n" + stdoutmsgs );
  }
  
  public void onAction() { ani.showWizard(); }
  

}
