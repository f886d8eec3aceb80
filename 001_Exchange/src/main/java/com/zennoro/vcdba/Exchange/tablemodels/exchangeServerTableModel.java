package com.zennoro.vcdba.Exchange.tablemodels;

import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Rows hold NCOLS (8) cells: 0 selected, 1 server name, 2 version, 3 domain, 4 clustered, 5 active
 * node, 6 whether group details were loaded, 7 storage group list. Columns 0 to 4 are shown; column
 * 4 (details) shows cell 7.
 */
public class exchangeServerTableModel
  extends AbstractTableModel {
  String[] titles = null;
  Class[] types = {Boolean.class, String.class,
      String.class, String.class, String.class, Boolean.class};
  Object[][] data,origData;
  int NCOLS = 8;
  int pathSelected = 0;
  boolean onlyOneSelection = false;


  public exchangeServerTableModel(Object[][][] orig) {
  // Setting the system property exchange.Debug32Server to any value replaces orig with 32
  // generated rows.
  if (System.getProperty("exchange.Debug32Server")==null) {
    setTable(orig);} else {setTable(orig,true);}
  }

  public void setTableTitles() {
    // NCOLS - 3 = 5 visible titles. Cells 5 to 7 stay in the row but are never shown as columns.
    titles = new String[NCOLS - 3];
    titles[0] = new String(vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_CHECK",
                                          vcdbaExModulers.rb));
    titles[1] = new String(vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_EXCHSRVR",
                                          vcdbaExModulers.rb));
    titles[2] = new String(vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_EXCHVERSION",
                                          vcdbaExModulers.rb));
    titles[3] = new String(vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_DOMAIN",
                                          vcdbaExModulers.rb));
    titles[4] = new String(vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_DETAILS",
                                          vcdbaExModulers.rb));
  }

  public int getRowCount() {
    return data.length;
  }

  public int getColumnCount() {
    if (titles == null) {
      setTableTitles();
    }
    return titles.length;
  }

  public String getColumnName(int col) {
    if (titles == null) {
      setTableTitles();
    }
    return titles[col];
  }

  public Class getColumnClass(int c) {
    return types[c];
  }

  public Object getValueAt(int row, int column) {
    return data[row][column == 4 ? 7 : column];
  }

  //    we need to override this method
  //    because the titles are usually not editable
  //    BUT we want this ones to be editable
  public boolean isCellEditable(int row, int col) {
    if (col == 0) {
      return true;
    }
    else if (col == 4) { // the SG cell is editable only for selected servers
      return ( ( (Boolean) getValueAt(row, 0)).booleanValue());
    }
    else {
      return false;
    }
  }

 // fills the table with 32 dummy servers for debugging
 public void setTable(Object[][][] o, boolean debug) {
    origData = o;
    data = new Object[32][NCOLS];
    for (int i = 0; i < 32; i++) {
              data[i][0] =  new Boolean(false);
        data[i][1] =  new String(i + "-Servername");
            data[i][4] = new String(i + "-Clustername");
            data[i][5] = new Boolean(true);
              data[i][2] = "DaDa";
              ArrayList ar=new ArrayList();
              data[i][3]=ar;
            }
          }

  /**
   * Reads only o[0], which must exist. Source cells map 0->0, 1->1, 2->4, 3->5, 4->7 and 5->6, and
   * 6->2 and 7->3 when the row has more than 7 cells. Shorter rows get no group list and column 6
   * false, so tableButtonEditor fetches the groups on first use.
   */
  public void setTable(Object[][][] o) {
      origData = o;
   data = new Object[o[0].length][NCOLS];
    for (int i = 0; i < o[0].length; i++) {
        data[i][0] = o[0][i][0]; //create a table row direct from origData
        data[i][1] = o[0][i][1]; //create a table row direct from origData
        data[i][7] = o[0][i][4];
        data[i][4] = o[0][i][2];
        data[i][5] = o[0][i][3];
        data[i][6] = o[0][i][5];
      if (o[0][i].length > 7) {
        data[i][2] = o[0][i][6];
        data[i][3] = o[0][i][7];
      }
      else {
        data[i][6] = false;
        data[i][7] = null;
      }
    }
  }

  /**
   * Only column 0 is ever changed here, by flipping it. Values for other columns, such as the
   * label returned by tableButtonEditor, are dropped. Column 7 changes only through setData.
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
    }
  }

  /**
   * Case-insensitive match on the server name. The first match wins, and -1 means not found.
   */
  public int getIdx(String name) {
    int idx = -1;
    Integer test = null;
    for (int i = 0; i < data.length; i++) {
      if ( ( (String) data[i][1]).equalsIgnoreCase(name)) {
        idx = i;
        break;
      }
    }
    return idx;
  }

  public Object getData(String name, int col) {
    Object val = null;
    int idx = getIdx(name);
    if (idx != -1) {
      val = getData(idx, col);
    }
    return (val);
  }

  public Object getData(int row, int col) {
    return (data[row][col]);
  }

  /**
   * Returns null when every row of t is checked, and the button labels show null as All. Otherwise
   * it returns a flat list of alternating Boolean and name, so 3 rows give 6 entries.
   */
  public ArrayList table2list(JTable t) {
    ArrayList list = null;
    int i = 0;
    String s = null;
    int unselected = 0;
    for (int r = 0; r < t.getRowCount(); r++) {
      boolean check = ( (Boolean) t.getValueAt(r, 0)).booleanValue();
      if (!check) {
        unselected++;
        break;
      }
    }
    if (unselected > 0) {
      list = new ArrayList(t.getRowCount() * 2);
      for (int r = 0; r < t.getRowCount(); r++) {
        boolean check = ( (Boolean) t.getValueAt(r, 0)).booleanValue();
        s = (String) t.getValueAt(r, 1);
        list.add(new Boolean(check));
        list.add(new String(s));
      }
    }
    return (list);
  }

  /**
   * Strings, Booleans and ArrayLists are stored as new copies, and a JTable is turned into the
   * flat list of table2list. Any other value, null included, leaves the cell as it is and returns
   * false.
   */
  public boolean setData(int row, int col, Object val) {
    boolean done = false;

    if (row < data.length) {
      if (col < data[row].length) {
        if (val instanceof String) {
          data[row][col] = new String( (String) val);
          done = true;
        }
        else if (val instanceof Boolean) {
          data[row][col] = new Boolean( ( (Boolean) val).booleanValue());
          done = true;
        }
        else if (val instanceof ArrayList) {
          data[row][col] = new ArrayList( (ArrayList) val);
          done = true;
        }
        else if (val instanceof JTable) {
          data[row][col] = table2list( (JTable) val);
          done = true;
        }
      }
    }
    return (done);
  }

  /**
   * Returns the live array, so changes made by the caller show in the table.
   */
  public Object[][] getData() {
    return (data);
  }

 public int isExist( String sname ) {
    int idx = -1;
    Integer test = null;
    for (int i = 0; i < data.length; i++) {
      if ( ( (String) data[i][1]).equalsIgnoreCase(sname)) {
        idx = i;
        break;
      }
    }
    return idx;
  }


  public void setServerSelect( int idx, boolean val ) {
    if( idx < data.length )
      data[idx][0] = new Boolean(val);
  }

  public boolean getServerSelect( int which ) {
    if( which < data.length )
      return ( (Boolean) data[which][0]).booleanValue();
    else
      return false;
  }

  /**
   * Grows data by one row, moving the existing row arrays across. The new server is appended
   * selected with no group list and column 6 false. Column 7 stays null.
   */
  public void addNewServer( String servername ) {
    int i=0;
    Object daTable[][] = data;
    Object inDaTable[][]=null;
    data = new Object[daTable.length + 1][NCOLS];
    if (daTable != null) {
      for (i = 0; i < daTable.length; i++) {
        data[i] = daTable[i];
        daTable[i] = null;
      }
    }

    int len = i;
    data[len] = new Object[NCOLS];
// Selected
    data[len][0] = new Boolean(true);
// servername
    data[len][1] =new String(servername);
// Version
    data[len][2] = new String("2007");
// Domain
    data[len][3] = exTreeUtility.LOCAL_DOMAIN;
// Clustered
    data[len][4] =new String("Unknown");
// Active node
    data[len][5] = null;
// Details loaded
    data[len][6] = new Boolean(false);

    daTable=inDaTable;
    dump("data", data);
  }

  /**
   * ArrayList cells print as "[column]-size" rather than their contents.
   */
  public void dump(String id, Object[][] o) {
    System.out.println("----- Dumping data [" + id + "] starts -----------------------------");
    for (int i = 0; i < o.length; i++) {
      System.out.print("|");
      for (int j = 0; j < o[i].length; j++) {
        if (o[i][j] instanceof ArrayList) {
          System.out.print("[" + j + "]-" + ( (ArrayList) o[i][j]).size() + "|");
        }
        else {
          System.out.print(o[i][j] + "|");
        }
      }
      System.out.println();
    }
    System.out.println("----- Dumping data [" + id + "] ends -------------------------------");
  }

}
