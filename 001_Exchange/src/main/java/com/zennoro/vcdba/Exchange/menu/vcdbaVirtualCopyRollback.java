/*
 * Rolls back the selected virtual copy. A createVBMain dialog is shown first, and button code 5
 * stops the action. Otherwise the rollback command from exTreeUtility is entered in the shared
 * command log and run in a vcdbaResultMain window. The log row is then marked aborted, unknown
 * (-99), succeeded (0) or failed.
 */
package com.zennoro.vcdba.Exchange.menu;

import com.zennoro.vcdba.Exchange.Dialogs.createVBWizardPage.createVBMain;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;

import java.awt.event.ActionEvent;

import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaVirtualCopyRollback
implements ITPDaction
{
  private createVBMain wzpage = null;
  private DefaultMutableTreeNode node;
  private tpdCommandLog clog;
  private int row = -1;
  private String m_stdoutMessages = null;
  private boolean flag = false;
  
  public vcdbaVirtualCopyRollback( DefaultMutableTreeNode nd )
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
    clog = tpdCommandLog.getInstance();
    // The rollback command is built twice from the same node, once for the log entry and once for
    // the runner, so both show the same text.
    row = clog.putLog(node,exTreeUtility.rollbackVCCommandPath(node),
       vcdbaRes.getLS("MNU.CREATE_VC_TITLE", vcdbaExModulers.rb));
    vcdbaResultMain rw = new vcdbaResultMain( vcdbaView.getFrame(),
      vcdbaRes.getLS("MNU.CREATE_VC_TITLE", vcdbaExModulers.rb), true,
      vcdbaRes.getLS("MNU.CREATE_VC_TITLE", vcdbaExModulers.rb),
      "", exTreeUtility.rollbackVCCommandPath(node),
      vcdbaRes.getLS("DES.CREATE_VC1", vcdbaExModulers.rb) + " " +
      vcdbaRes.getLS("DES.CREATE_VC2", vcdbaExModulers.rb) ,false, 4, -1 ); 
    int rt = rw.whichButtonIsPressed();
    if( rt == 5 ) 
    {
      clog.abort(row);
      return;
    }
    // Result text is stored before the outcome so the row keeps the output even for failures.
    clog.putResultMessages(row,rw.getResultText());
    if(rw.getExitCode() == -99)
 	  clog.unknown(row);
    else if(rw.getExitCode() == 0)
    {
      m_stdoutMessages = rw.getResultText();
      clog.success(row);
    } 
	else
      clog.failure(row); 
  }
}
