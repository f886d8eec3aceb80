/*
 * Edits a server table's storage-group cell as a button that opens a group picker.
 * getTableCellEditorComponent labels the button from the cell's list and remembers the row's
 * server. A click stops editing, which makes the table call getCellEditorValue. That call loads
 * the server's groups once into the model's columns 7 and 6, shows the picker and saves its result
 * back to column 7.
 */
package com.zennoro.vcdba.Exchange.tablerenderers;

import com.zennoro.vcdba.Exchange.Dialogs.ServerRegister.vcdbaServerRegisterSGMain;
import com.zennoro.vcdba.Exchange.objects.vcdbaExchangeServer;
import com.zennoro.vcdba.Exchange.objects.vcdbaStorageGroup;
import com.zennoro.vcdba.Exchange.tablemodels.exchangeServerTableModel;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.vcdba_Native;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

public class tableButtonEditor
  extends DefaultCellEditor
  implements ActionListener  {
 protected JButton button;
  private String label;
  private boolean isPushed;
  private String currServer=null;
  private int currRow=0;
  private ArrayList currSGValues=null;
  private vcdba_Native _native = null;
  private exchangeServerTableModel tmodel=null;

  public tableButtonEditor(JCheckBox checkBox, vcdba_Native nVCDBA,
    exchangeServerTableModel mod) {
    // The check box only satisfies the DefaultCellEditor constructor; the button built below is
    // what getTableCellEditorComponent returns.
    super(checkBox);
    _native = nVCDBA;
    this.tmodel=mod;
    button = new JButton();
    button.setOpaque(true);
    button.addActionListener(this);
   }

  public Component getTableCellEditorComponent(JTable table, Object value,
      boolean isSelected, int row, int column) {
    if (isSelected) {
      button.setForeground(table.getSelectionForeground());
      button.setBackground(table.getSelectionBackground());
    }
    else {
      button.setForeground(table.getForeground());
      button.setBackground(table.getBackground());
    }
    // The list alternates a Boolean check and a group name, so only even indexes are counted:
    // [true,"SG1",false,"SG2"] gives "1 Selected", while a null or empty list keeps "All".
    label="All";
    if(value!=null) {
      currSGValues=(ArrayList)value;
      if(currSGValues.size()>0) {
        int i=0,nChecked=0,nUnchecked=0;
        boolean b[]= new boolean[1];
        for (i=0;i<currSGValues.size();i=i+2) {
          b[0]=((Boolean) currSGValues.get(i)).booleanValue();
          if (b[0]) nChecked++; else nUnchecked++;
        }
        label=nChecked+" Selected";
      }
     }
    currRow=row;
    currServer=(String)table.getValueAt(row,1); // the Server name who is on that button pressed
    button.setText(label);
    isPushed = true;
    return button;
  }

  /**
   * Looks only at the odd indexes, where the names sit, and returns the index of the first name
   * equal to what, ignoring case. Returns -1 when the name is absent or list is null.
   */
  public int inList(ArrayList list,String what) {
   int idx=-1,i=0;
   String str=null;
   if (list!=null) {

     for(i=1;i<list.size();i=i+2) {
         str=(String)list.get(i);
       if (str.equalsIgnoreCase(what)) {
       idx=i;
       break;
       }
     }
   }
   return idx;
 }

  /**
   * Only the first call after the button is shown does any work. A column 6 of true means the
   * groups were loaded already, so the list in column 7 is reused. Otherwise the groups of the
   * row's server in the row's domain (column 3) are fetched.
   */
  public Object getCellEditorValue() {
    if (isPushed) {
    int idx=tmodel.getIdx(currServer);
    boolean detailsLoaded=false;
    if( idx != -1 && tmodel.getData(idx,7)!=null ) {
    detailsLoaded=((Boolean)tmodel.getData(idx,6)).booleanValue();
    }
     boolean useOrig=true;
     ArrayList origSG=null;
    if(!detailsLoaded) {
     vcdbaExchangeServer []srvrnfo=null;
System.out.println("get Exchange Server2 "+currServer);
     // the row's domain; its local-domain label means the local domain, asked as null
     String dom=(String)tmodel.getData(idx,3);
     srvrnfo = _native.getExchangeServers2(currServer, exTreeUtility.LOCAL_DOMAIN.equals(dom) ? null : dom);
     srvrnfo=exTreeUtility.filterExchByVersion(srvrnfo,8);
//  Well if we previously entered in this branch then there are someting incheked out. The old ones if any
    if(tmodel.getData(idx,7)!=null) {
     origSG=(ArrayList)tmodel.getData(idx,7);
     useOrig=false;
    }
    if( srvrnfo!=null && srvrnfo.length>0 ) {
      currSGValues=new ArrayList();
      int ii=0;
      vcdbaStorageGroup[] storageGroups = srvrnfo[0].GetStorageGroups();
      for (ii=0;ii<storageGroups.length;ii++) {
        String sgname=storageGroups[ii].GetName();
       // On first load every group starts checked; after an earlier pick, a group is checked only
       // if its name is in the old list, so newly found groups start unchecked.
       if (useOrig) currSGValues.add(new Boolean(true));
        else {
         if (inList(origSG,sgname)==-1) currSGValues.add(new Boolean(false));
          else currSGValues.add(new Boolean(true));
        }
        currSGValues.add(new String(sgname));
      }
    tmodel.setData(idx,7,currSGValues);
    tmodel.setData(idx,6,new Boolean(true));
    }} else {
      currSGValues = (ArrayList) tmodel.getData(idx,7);
    }
    if(currSGValues!=null && currSGValues.size()>0) {
       vcdbaServerRegisterSGMain sgDialog=new vcdbaServerRegisterSGMain(currSGValues);
      int ret=sgDialog.whichButtonIsPressed();
       // For a JTable, setData stores table2list's result, which is null when every row is
       // checked. Column 7 then becomes null, so the button shows "All" and the next click reloads
       // the groups all checked.
       if (ret!=5)
        tmodel.setData(idx,7,sgDialog.getTable() );
     }
     }
    isPushed = false;
    return new String( label ) ;
  }

  /**
   * Clearing isPushed first means the stop that super fires reaches getCellEditorValue with
   * nothing to do, so edits ended this way rather than by the button skip the picker.
   */
  public boolean stopCellEditing() {
    isPushed = false;
    return super.stopCellEditing();
  }

  protected void fireEditingStopped() {
    super.fireEditingStopped();
  }

  public void actionPerformed(ActionEvent e) {
    // Stopping the edit leads JTable to read getCellEditorValue, which is where the picker runs.
    tmodel.fireTableDataChanged();
    fireEditingStopped();
    System.out.println("Receiving an action for ["+currServer+"]");
  }
}
