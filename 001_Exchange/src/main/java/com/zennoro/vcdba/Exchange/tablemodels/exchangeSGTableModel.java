/*
 * Backs a two-column check table of storage group names, copying each row's Boolean check and name
 * from the caller's array. Clicking column 0 flips the check, keeps pathSelected as a running
 * count of checked rows and calls the dialog's wzShow after each change. updateTable writes the
 * edited cells back into the caller's array, and the lookups find a row by its name, ignoring
 * case.
 */
package com.zennoro.vcdba.Exchange.tablemodels;

import com.zennoro.vcdba.Exchange.Dialogs.ServerRegister.vcdbaServerRegisterSGDialog;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.util.vcdbaRes;

import javax.swing.table.AbstractTableModel;

public class exchangeSGTableModel extends AbstractTableModel {
  String[] titles=null;
  Class types[] = {Boolean.class, String.class };
  Object[][] data, origData;
  int NCOLS=2;
  int pathSelected=0;
  boolean onlyOneSelection=false;
  vcdbaServerRegisterSGDialog dlg=null;

  public exchangeSGTableModel(Object[][] orig, vcdbaServerRegisterSGDialog d) {
    origData = orig;
    dlg=d;
    setTable(origData);
  }

  public void setTableTitles() {
    titles = new String[NCOLS];
    titles[0] = new String (vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_SG_CHECK",vcdbaExModulers.rb));
    titles[1] = new String (vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_SG_NAME",vcdbaExModulers.rb));
  }

  public int getRowCount() {
    return data.length;
  }

  public int getColumnCount() {
    // Titles are built on the first request, so the resource lookups wait until the table asks for
    // its columns.
    if (titles==null) setTableTitles();
    return titles.length;
  }

  public String getColumnName(int col) {
    if (titles==null) setTableTitles();
    return titles[col];
  }
  public Class getColumnClass(int c) {
    return types[c];
  }

  public Object getValueAt(int row, int column) {
    return data[row][column];
  }

  public boolean isCellEditable(int row, int col) {
    if (col == 0) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Each row of o may have at most two cells, and cell 0 must be a Boolean, or the copy or the
   * cast fails. pathSelected grows by one per checked row and is not reset here.
   */
  public void setTable(Object[][] o) {
    origData = o;
    data = new Object[o.length][NCOLS];
    for (int i = 0; i < o.length; i++) {
      for (int j = 0; j < o[i].length; j++) {
        data[i][j] = o[i][j];
      }
      if( ( (Boolean) data[i][0]).booleanValue()) {
        pathSelected++;
      }
    }
  }

  /**
   * The value oa is ignored: a column 0 edit always toggles the stored check, so a row holding
   * true becomes false and pathSelected drops by one.
   */
  public void setValueAt(Object oa, int row, int col) {
    if (col == 0) {
      if ( ( (Boolean) data[row][0]).booleanValue()) {
        data[row][0] = new Boolean(false);
        pathSelected--;
      }
      else {
        pathSelected++;
        data[row][0] = new Boolean(true);
      }
      fireTableDataChanged();
      dlg.wzShow();
    }
  }

  /**
   * Assumes origData has at least as many rows and cells as data; because origData is the array
   * passed in, the caller sees the edits.
   */
  public void updateTable() {
    for (int i = 0; i < data.length; i++) {
      for (int j = 0; j < data[i].length; j++) {
        origData[i][j] = data[i][j];
      }
    }
    System.out.println("Table got updated");
    dump("origData", origData);
  }

  public int getIndex( String name ) {
    int idx=-1;
    Integer test=null;
    for( int i=0; i<data.length; i++ )
      if( ( (String) data[i][1]).equalsIgnoreCase( name ) ) {
        idx = i;
        break;
      }
    return idx;
  }

  /**
   * An unknown name gives idx -1 and so false.
   */
  public boolean getServerSelect( String name ) {
    boolean val=false;
    int idx=getIndex( name );
    if( idx != -1 ) {
      val = getServerSelect( idx );
    }
    return val;
  }

  public boolean getServerSelect( int which ) {
    if( which < data.length )
      return ( (Boolean) data[which][0]).booleanValue();
    else
      return false;
  }

  public void dump(String id, Object[][] o) {
    System.out.println("----- Dumping data [" + id + "] starts -----------------------------");
    for (int i = 0; i < o.length; i++) {
      System.out.print("|");
      for (int j = 0; j < o[i].length; j++) {
        System.out.print(o[i][j] + "|");
      }
      System.out.println();
    }
    System.out.println("----- Dumping data [" + id + "] ends -------------------------------");
  }

}
