/*
 * Edits the instances column of the server table through a button whose label counts the selected
 * instances, and opens an instance-selection dialog when the button is clicked.
 * getTableCellEditorComponent records the row's server and sets the label. A click calls
 * actionPerformed, whose fireEditingStopped makes the table ask getCellEditorValue. That method
 * loads or builds the server's instance list, merges it with the registered instances, shows
 * vcdbaInstanceRegisterMain and writes the list back into the shared SQLServerTableModel. Instance
 * lists hold two-element records: a Boolean checked flag and an instance name.
 */
package com.zennoro.vcdba.sql.tablemodels;

import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.sql.Dialogs.SQLServerRegister.vcdbaInstanceRegisterMain;
import com.zennoro.vcdba.sql.SQLModulers;
import com.zennoro.vcdba.sql.util.SQLSetting;
import com.zennoro.vcdba.sql.util.SQLUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

public class SQLInstanceTableEditor extends DefaultCellEditor implements ActionListener {
      protected JButton button;
   private String currServer = null;
   private String    label;
   /**
    * Set true whenever editing starts and cleared by stopCellEditing. Only a button click, which
    * stops editing without going through stopCellEditing, reaches the dialog in
    * getCellEditorValue.
    */
   private boolean   isPushed;
   private int       currRow=0;


   private List<Object[]> currValues=null;
   private SQLServerTableModel tmodel = null;

   public SQLInstanceTableEditor(JCheckBox checkBox, SQLServerTableModel m) {

      super(checkBox);
      tmodel = m;

      button = new JButton();
      button.setOpaque(true);
      button.addActionListener(this);
   }


   public Component getTableCellEditorComponent(JTable table, Object value,
      boolean isSelected, int row, int column)
   {

      int selected=0, unselected=0;
      Boolean bool = null;
      //switch on selection color
      if (isSelected) {
         button.setForeground(table.getSelectionForeground());
         button.setBackground(table.getSelectionBackground());
      } else {
         button.setForeground(table.getForeground());
         button.setBackground(table.getBackground());
      }

      label = vcdbaRes.getLS("BTN.AUTOSCAN", SQLModulers.rb);
      // A list value means the instances are known, so the label counts the records whose flag is
      // true; for example, three records with two checked give "2" followed by the selected text.
      if (value instanceof List)
      {
         currValues = (List)value;
         Object[] rec = null;
         for (int i=0;i<currValues.size();i++)
         {
            rec = (Object[])currValues.get(i);
            if (((Boolean)rec[0]).booleanValue())
               selected++;
            else
               unselected++;

         }

         label = selected+" "+vcdbaRes.getLS("BTN.SELECTED", SQLModulers.rb);
      }
      else {
         // Without a list, the label uses column 3 of the model row with the same server name;
         // there -1 means no count is known, and the auto-scan text is shown instead.
         int idx = getIdx((String)table.getValueAt(row, 1));
         if ( ((Integer)tmodel.getValueAt(idx, 3)).intValue() != -1 ) {
            label = ((Integer)tmodel.getValueAt(idx, 3))+" "+vcdbaRes.getLS("BTN.SELECTED", SQLModulers.rb);
         }
         else
            label = vcdbaRes.getLS("BTN.AUTOSCAN", SQLModulers.rb);
      }


      currRow = row;
      currServer = (String)table.getValueAt(row, 1);
      button.setText( label );
      isPushed = true;

      return button;
   }

   public int inList(ArrayList l, String k)
   {
      int retval=-1;
      Object[] values = null;

      if (l != null)
      {
         for (int i=1;i<l.size();i++)
         {
            values = (Object[])l.get(i);
            if (((String)values[1]).equalsIgnoreCase(k)) {
               retval = i;
               break;
            }
         }
      }
      return retval;
   }

   /**
    * Reconciles currValues with the instances registered for sname. Entries that are not
    * registered are unchecked, and registered names missing from the list (compared ignoring case)
    * are appended as checked records. For example, a list [A,B] with only B and C registered ends
    * as A unchecked, B unchanged and C added checked. currValues must be non-null before the call.
    */
   public void mergeList(String sname)
   {
      SQLSetting ss = SQLSetting.getInstance();
      Object[] values = null;
      List<String> ilist = ss.refreshRegInstanceNameList(sname);

      System.out.println("before ...");
      for (int i=0;i<ilist.size();i++)
         System.out.println("mergeList("+sname+")--> ilist["+i+"] = ["+ilist.get(i)+"]");


      for (int i=0;i<currValues.size();i++) {
         values = (Object[])currValues.get(i);
         if (!ss.isInstanceRegistered(sname, (String)values[1]))
            values[0] = new Boolean(false);
      }


      boolean found=false;
      String iname=null;

      System.out.println("after ...");
      for (int i=0;i<ilist.size();i++)
         System.out.println("mergeList("+sname+")--> ilist["+i+"] = ["+ilist.get(i)+"]");

      // now we copy the instances of the server to 'List'
      for (int i=0;i<ilist.size();i++)
      {
         iname = ilist.get(i);
         found=false;
         for (int j=0;j<currValues.size();j++)
         {
            values = (Object[])currValues.get(j);
            if (iname.equalsIgnoreCase((String)values[1]))
            {
               found = true;
               break;
            }
         }

         if (!found) {
            values = new Object[2];
            values[0] = new Boolean(true);
            values[1] = new String((String)iname);
            currValues.add(values);
         }

      }


   }

   private int getIdx(String serverName)
   {
      int retval=-1;
      for (int i=0; i<tmodel.getRowCount(); i++) {
         if (serverName.equalsIgnoreCase( (String)tmodel.getValueAt(i, 1) ) )
         {
            retval = i;
            break;
         }

       }
      return retval;
   }


   public Object getCellEditorValue() {
      if (isPushed) {
         // here we need to open Main dialog to select the instances
         int idx = tmodel.getIdx(currServer);

         boolean isLoaded = false;

         // Column 4 marks a row whose list was already built or edited here; the stored list is
         // reused only when column 2 holds a List and that flag is true.
         isLoaded = (idx != -1 && tmodel.getData(idx,2) instanceof List) ? Boolean.TRUE.equals(tmodel.getData(idx,4)) : false;

         boolean isNew = true;

         String sgname = null;
         List<Object[]> origList = null;

         if (!isLoaded) {
            currValues = SQLUtils.generateInstanceNameList(currServer); // we might generate the list now

            // A positive column 3 count means instances are already registered for this server, so
            // the freshly generated list is reconciled with them.
            if (currValues != null && ((Integer)tmodel.getData(idx,3)).intValue() > 0)  // we already have some instances here --> retrieve them
            {
               mergeList(currServer);
            }


            if (currValues != null)
            {
               tmodel.setData(idx,2, currValues);
               tmodel.setData(idx, 4,  new Boolean(true));
            }
          }
         else {
             currValues = (List)tmodel.getData(idx,2);
         }

         vcdbaInstanceRegisterMain sd = null;

         sd = new vcdbaInstanceRegisterMain(currServer,currValues);

         short p=sd.whichButtonIsPressed();
         if (p!=5) {
            sd.updateTable();
            // setData stores a copy of an ArrayList, so the list edited through the dialog is
            // written back again here; a button code of 5 skips this and leaves the model as it
            // was.
            tmodel.setData(idx,2, currValues);
            tmodel.setData(idx, 4,  new Boolean(true));  // this is now marked as LOADED
            sd.dump("SQLInstanceTableEditor::getCellEditorValue()-->currValues of server: ["+currServer+"]",currValues);
         }
      }
         // The label is returned as the cell value, but the model's setValueAt acts only on column
         // 0, so it does not overwrite column 2.
         isPushed = false;
         return new String( label ) ;
   }

   public boolean stopCellEditing() {
      isPushed = false;
      return super.stopCellEditing();
   }

   protected void fireEditingStopped() {
      super.fireEditingStopped();
   }

   public void actionPerformed(ActionEvent e)
   {
      tmodel.fireTableDataChanged();
      fireEditingStopped();
   }
}
