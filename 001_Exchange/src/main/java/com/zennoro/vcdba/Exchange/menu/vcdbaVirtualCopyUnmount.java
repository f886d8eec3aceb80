/*
 * Unmounts the virtual copy for the selected node, using the same dialog, log and runner sequence
 * as the other menu actions. The command that runs carries exTreeUtility.NONOTIFY, while the log
 * records the plain command. When the exit code is 0, postAction refreshes the tree before the row
 * is marked successful. A volume node is reset to Available, and its parent timestamp gets a mount
 * status recomputed from its sibling volumes by GetMountStatus. A timestamp node, together with
 * all its child volumes, is reset and given an icon based on validation state and CCR or
 * promotable data.
 */
package com.zennoro.vcdba.Exchange.menu;

import com.zennoro.vcdba.Exchange.Dialogs.createVBWizardPage.createVBMain;
import com.zennoro.vcdba.Exchange.util.exImageGenerator;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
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

import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaVirtualCopyUnmount 
implements ITPDaction
{
  private createVBMain wzpage = null;
  private DefaultMutableTreeNode node;
  private tpdCommandLog clog;
  private int row = -1;
  private String m_stdoutMessages = null;
  private boolean flag = false;
  
  public vcdbaVirtualCopyUnmount( DefaultMutableTreeNode nd )
  {
    this.node = nd;
  }
  
  public void tpdActionPerformed( ActionEvent ae )
  {
    wzpage = new createVBMain( vcdbaView.getFrame(), node );
    if( wzpage == null )
      return;
    if( wzpage.whichButtonIsPressed() == 5 )
      return;
 
    TPDtreeNode leaf = (TPDtreeNode)node.getUserObject();
    String cli =exTreeUtility.unmountVCCommandPath(node);
    
    vcdbaLog.getInstance().logMsg(5, this.getClass().toString(),
        "vcdbaVirtualCopyUnmount:tpdActionPerformed:unmount cli:" + cli);

    clog = tpdCommandLog.getInstance();
    row = clog.putLog( node, cli, 
      vcdbaRes.getLS("MNU.UMOUNT_VB_TITLE", vcdbaExModulers.rb)); 
    // Only the executed command gets the NONOTIFY suffix; the log row above holds cli without it.
    vcdbaResultMain rw = new vcdbaResultMain( vcdbaView.getFrame(),
      vcdbaRes.getLS("MNU.UMOUNT_VB_TITLE", vcdbaExModulers.rb), true,
      vcdbaRes.getLS("MNU.UMOUNT_VB_TITLE", vcdbaExModulers.rb), "",
      cli + exTreeUtility.NONOTIFY, vcdbaRes.getLS("DES.UMOUNT_VB",
      vcdbaExModulers.rb), false , 4, -1); 
    int rt = rw.whichButtonIsPressed();
    if( rt == 5 ) 
    {
      clog.abort(row);
      return;
    }
    clog.putResultMessages(row,rw.getResultText());
    if(rw.getExitCode() == -99)
  	  clog.unknown(row);
    else if(rw.getExitCode() == 0)
    {
      m_stdoutMessages = rw.getResultText();
      // postAction runs before clog.success, so the tree is already updated when the row is
      // marked.
      postAction();
      clog.success(row);
    } 
    else
      clog.failure(row); 
  }

  public void postAction()
  {
    // Nodes with any other signature are left unchanged; only the tree repaint happens.
    String retstr = "";
    exImageGenerator gen = exImageGenerator.getInstance();
   
    TPDtreeNode leaf = (TPDtreeNode)node.getUserObject();
    String objname = leaf.getSignature();
    if(objname.equals("virtual volume node"))
    {
      //reset the mount status column and reset it to available
      String colname = vcdbaRes.getLS("TBL.COL_MOUNTED_HOST", vcdbaExModulers.rb);
      leaf.updateValue( node, colname, "" );
      colname= vcdbaRes.getLS("TBL.COL_VC_STATUS", vcdbaExModulers.rb);
      leaf.updateValue( node, colname, "Available" );
      leaf.setObjectIcon(gen.getIcon("VC"));
      //reset the timestamp node status
      retstr = GetMountStatus();
      TPDtreeNode tsleaf = (TPDtreeNode)((DefaultMutableTreeNode)node.getParent()).getUserObject();
      tsleaf.setHiddenObject("mount status", retstr);
      if( retstr.equals("Mounted") )
      {
        tsleaf.setObjectIcon(gen.getIcon("VCMOUNTED"));
      }
      else 
      if (retstr.equals("Partially Mounted" ))
      {
        tsleaf.setObjectIcon(gen.getIcon("VCPARTMOUNT"));
      }
      else
      {
        tsleaf.setObjectIcon(gen.getIcon("VC"));
      }  
    } 
    else
      if(objname.equals("virtual copy timestamp node"))
      {
        //reset timestamp status
        leaf.setHiddenObject("mount status", "Available");
        // The path is read as computer.instance.timestamp; fewer than three dot-separated parts
        // throws NoSuchElementException.
        String path = (String) leaf.getHidObjAttValue("path");
        StringTokenizer st = new StringTokenizer(path,".");
        String computer = st.nextToken();
        String instance = st.nextToken(); 
        st.nextToken(); // timestamp
		String activeNode = exTreeUtility.getActiveNodeFromTable(computer, instance);
		// Outside Exchange 2007 the promote icon is always kept as the base.
		String iconId = "VC_PROMOTE";
	    
	    int ccrflag = 0;	
	    String vstate = (String) leaf.getHidObjAttValue("validate status");
	    int vc_state = 0;
  		// A null or empty validate status counts as 0; a non-numeric one throws
  		// NumberFormatException.
  		if(vstate !=null && !vstate.isEmpty())
  			vc_state = Integer.parseInt(vstate);
	    
	    if(exTreeUtility.isExchange2007())
	    {
		  String ts = (String)leaf.getHidObjAttValue("snaptype");
		  if(ts !=null && ts.equals("CCR"))
			  ccrflag = 1;	
		  Boolean bpromotable = (Boolean)leaf.getHidObjAttValue( "promotableVC" );
		  String oh = (String)leaf.getHidObjAttValue("originhost");

		  // Because && binds tighter than ||, the plain icon is chosen for a CCR copy whose known
		  // active node differs from the origin host, or for a non-CCR copy that is not
		  // promotable.
		  if(ccrflag!=0&&activeNode!=null&&!activeNode.equalsIgnoreCase(oh)
			    ||ccrflag==0&&!bpromotable)
		  {
		  	iconId = "VC";
		  }
	    }
		// refresh the icon with the validate state
		String icon = exTreeUtility.updateValidateIcon(iconId, vc_state);
		leaf.setObjectIcon(gen.getIcon(icon));
        
        int count = node.getChildCount();
        TPDtreeNode sleaf = null;
        // Every child volume has its mounted host cleared and its status reset to Available.
        for(int i=0; i<count; i++)
        {
          sleaf = (TPDtreeNode)((DefaultMutableTreeNode)node.getChildAt(i)).getUserObject();
          //reset the mount status column and reset it to available
          sleaf.updateValue(node, vcdbaRes.getLS("TBL.COL_MOUNTED_HOST", vcdbaExModulers.rb), "");
          sleaf.updateValue(node, vcdbaRes.getLS("TBL.COL_VC_STATUS", vcdbaExModulers.rb), "Available");
          sleaf.setObjectIcon(gen.getIcon(icon)); 
        }	
      } 
       
    vcdbaConsole.getVcdbaConsole().getVcdbaView().repaintTree();
    
  }
  
  /**
   * Status strings of the volume siblings are joined with spaces, skipping a status only when it
   * equals the whole joined text so far: Mounted, Mounted gives "Mounted", and Mounted, Available
   * gives two tokens. One token is returned as it is, while any other count, including zero when
   * there are no volume children, gives "Partially Mounted".
   */
  public String GetMountStatus()
  {
    DefaultMutableTreeNode pnode = (DefaultMutableTreeNode)node.getParent();
    int ccount = pnode.getChildCount(); 
    TPDtreeNode cnode = null;
    String ostatus = "";
    String colname = ""; 
    for(int i=0; i< ccount; i++)
    {
      cnode = (TPDtreeNode)((DefaultMutableTreeNode)pnode.getChildAt(i)).getUserObject();
      if((cnode.getSignature()).equals("virtual volume node"))
      {
        colname = vcdbaRes.getLS("TBL.COL_VC_STATUS", vcdbaExModulers.rb);
        String status = (String)cnode.getObjectAttributeValue(colname);
        if(!ostatus.equalsIgnoreCase(status))
          ostatus = (ostatus + " "+ status).trim();
      }  
    } 
    ostatus = ostatus.trim();
    StringTokenizer st = new StringTokenizer(ostatus, " ");
    int ntoks = st.countTokens();
    if(ntoks==1)
	  return ostatus;
    else
	  return "Partially Mounted";
  }
}
