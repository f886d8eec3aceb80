/*
 * Holds one row per SQL server for a JTable, each row an array of five cells. The cells are a
 * Boolean checked flag, the server name, and the instances: a list of [Boolean, name] records, a
 * single instance name string, or null. Next come an Integer instance count, with -1 for unknown,
 * and a Boolean marking a list already loaded through the dialog. Only the first three columns are
 * shown, since the column count comes from the three titles. Rows are built from a caller's list
 * of records, updateTable refills that same list, and SQLInstanceTableEditor reads and writes
 * cells through getData and setData.
 */
package com.zennoro.vcdba.sql.tablemodels;

import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.sql.SQLModulers;
import com.zennoro.vcdba.sql.util.SQLSetting;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SQLServerTableModel extends AbstractTableModel {

   String[] titles=null;
   Class[] types = new Class[] {
      java.lang.Boolean.class,java.lang.String.class, java.util.ArrayList.class, Integer.class, String.class
   };

   Object[][] data;
   List<Object[]> origData;

   /**
    * Rows have five cells although getColumnCount reports three, so columns 3 and 4 are reachable
    * only through getData, setData and getValueAt.
    */
   int NCOLS = 5;
   /**
    * Net count of checkbox toggles made through setValueAt; setServerSelect and setTable do not
    * adjust it.
    */
   int pathSelected = 0;
   boolean onlyOneSelection = false;

   public SQLServerTableModel(List<Object[]> d) {
      super();
      // Setting the vcdbaSQL.Debug32Server system property to any value replaces the given rows
      // with 32 placeholder servers.
      if (System.getProperty("vcdbaSQL.Debug32Server") == null)
         setTable(d);
      else
         setTable(d, true);
   }

   public void setTableTitles() {
      titles = new String[3];
      titles[0] = new String(vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_CHECK", SQLModulers.rb));
      titles[1] = new String(vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_SQLSRVR", SQLModulers.rb));
      titles[2] = new String(vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_INSTANCES", SQLModulers.rb));
   }


   public int getRowCount() { return data.length; }


   public int getColumnCount() {
      if (titles == null)
         setTableTitles();

      return titles.length;
   }


   public String getColumnName(int c) {

      if (titles == null)
         setTableTitles();

      return titles[c];
   }

   public Class getColumnClass(int c) {
      return types[c];

   }


   public Object getValueAt(int r, int c) { return data[r][c]; }

   /**
    * The instances cell can be edited only while its row is checked; names and the hidden columns
    * never can be.
    */
   public boolean isCellEditable(int r, int c) {
      if (c==0)
         return true;
      else
         if (c==2) {
            return ((Boolean)getValueAt(r,0)).booleanValue()  ;
         }
         else
            return false;
   }



   /**
    * Fills 32 placeholder rows named like "5-Servername", unchecked, with no instances and an
    * unknown count; d is kept only as the list that updateTable will refill.
    */
   public void setTable(List<Object[]> d, boolean debug) {
      int i;


      origData = d;
      data = new Object[32][NCOLS];

      for (i=0;i<32;i++) {
         data[i][0] = new Boolean(false);
         data[i][1] = new String(i+"-Servername");
         data[i][2] = null;
         data[i][3] = new Integer(-1);
         data[i][4] = new Boolean(false); // this marks if this is already loaded with DIALOG or not
      }

   }

   /**
    * Copies each record of d into a row of five cells; a shorter record leaves the remaining cells
    * null, and records must not have more than five cells.
    */
   public void setTable(List<Object[]> d) {
      int i,j;
      Object[] values = null;

      origData = d;
      data = new Object[d.size()][NCOLS];
      for (i=0;i<d.size();i++) {
         values = (Object[])d.get(i);

         // assign the data
         for (j=0;j<values.length;j++) {
            data[i][j] = values[j];
         }


      }

   }



   public void setValueAt(Object value, int r, int c) {
      // The checkbox flips the stored flag whatever value the table passes in, and edits to any
      // other column are ignored.
      if (c == 0) { //  Checkbox setting

         if ( (Boolean)data[r][0] ) {
            data[r][0] = new Boolean(false);
            pathSelected--;
         }
         else {
            pathSelected++;
            data[r][0] = new Boolean(true);
         }

         fireTableDataChanged();
      }
   }


   public List<Object[]> updateTable()
   {
      SQLSetting ss = SQLSetting.getInstance();
      List<String> ilist = null;
      List<Object[]> reglist=null;

      Object[] values = null;
      Object[] ivalues = null;
      int i,j,k;


      // origData is the list given to the constructor or setTable, so clearing and refilling it
      // changes the caller's list in place.
      origData.clear();


      for (i=0;i<getRowCount();i++) {
         values = new Object[NCOLS];


         // Only a checked row with no instances and a known count (0 or more) is rebuilt from the
         // registry. For example, two registered names A and B give column 2 as two checked
         // records and column 3 as 2, while column 4 stays null. Every other row is copied cell by
         // cell.
         if ((Boolean)getValueAt(i, 0) == true)
            if (getValueAt(i, 2) == null)
               if (((Integer)getValueAt(i, 3)).intValue() > -1) { // auto-generation of instance list by service
                  ilist = ss.refreshRegInstanceNameList((String)getValueAt(i,1));  // we got the SERVER data
                  if (ilist.size() > 0)
                  {
                     reglist = new ArrayList(ilist.size());
                     for (k=0;k<ilist.size();k++) {
                        ivalues = new Object[2];
                        ivalues[0] = new Boolean(true);
                        ivalues[1] = new String((String)ilist.get(k));
                        reglist.add(ivalues);
                     }

                     values[0] = getValueAt(i,0);
                     values[1] = getValueAt(i,1);
                     values[2] = reglist;
                     values[3] = new Integer(reglist.size());
                  }
                  else
                     for (j=0; j < NCOLS; j++) {
                        values[j] = getValueAt(i, j);
                     }
               }
               else   // not instances found
                  for (j=0; j < NCOLS; j++) {
                     values[j] = getValueAt(i, j);
               }

            else  // got some other instances
               for (j=0; j < NCOLS; j++)
                  values[j] = getValueAt(i, j);

         else  // not checked
            for (j=0; j < NCOLS; j++) {
               values[j] = getValueAt(i, j);
            }


         origData.add(values);
      }

      System.out.println("SQLServerTableModel: Table got updated("+getRowCount()+","+getColumnCount()+")");
      return origData;
   }

   public int isExist(String k, String instance)
   {
      return (getIdx(k, instance));
   }

   public void setServerSelect(int i, boolean s) {
      if (i<data.length)
         data[i][0] = new Boolean(s);
   }

   public boolean getServerSelect(int i) {
      if (i<data.length)
         return ((Boolean)data[i][0]).booleanValue();
      else
         return false;
   }

   public int getIdx(String key, String instance) {
      int retval=-1;
      String sname;

      for (int i=0;i<data.length;i++)  {
         sname = (String)data[i][1];
         // A row matches only when column 2 holds a single instance name string, so rows carrying
         // a list of instances never match.
         if ( sname.equalsIgnoreCase(key) && data[i][2] instanceof String && instance.equalsIgnoreCase((String)(data[i][2])) ) {
            retval = i;
            break;
         }
      }

      return retval;

   }

   public int getIdx(String key) {
      int retval=-1;
      String sname;

      for (int i=0;i<data.length;i++)  {
         sname = (String)data[i][1];
         if ( sname.equalsIgnoreCase(key) ) {
            retval = i;
            break;
         }
      }

      return retval;

   }

   public Object getData(String n, int col)
   {
      Object retval = null;
      int idx=getIdx(n);
      if (idx != -1)
         retval = getData(idx,col);

      return retval;
   }

   public Object getData(int row, int col) {
      return (data[row][col]);
   }

   public boolean setData(int row, int col, Object obj) {
      boolean retval=false;
      // Only the upper bounds are checked. The value is stored as a new object of the same type,
      // and ArrayList contents are copied into a new list. Any other type leaves the cell
      // unchanged and returns false.
      if (row<data.length && col < data[row].length) {

         if (obj instanceof String) {
            data[row][col] = new String((String)obj);
            retval = true;
         }
         else if (obj instanceof Boolean) {
            data[row][col] = new Boolean(((Boolean)obj).booleanValue());
            retval = true;
         }
         else if (obj instanceof Integer) {
            data[row][col] = new Integer(((Integer)obj).intValue());
            retval = true;
         }
         else if (obj instanceof ArrayList) {
            data[row][col] = new ArrayList((ArrayList)obj);
            retval = true;
         }

      }

      return retval;
   }

   /**
    * Appends a checked row at the end by copying the row references into an array one longer;
    * column 4 of the new row stays null.
    */
   public void addNewServer(String s, String instance) {
      int i=0;
      Object[][] oldData = data;
      Object[] oldRec=null;
      data = new Object[oldData.length+1][NCOLS];

      if (oldData != null) {
         for (i=0;i<oldData.length;i++) {
            data[i] = oldData[i];
            oldData[i] = null;
         }
      }

      data[i] = new Object[NCOLS];
      data[i][0] = new Boolean(true);
      data[i][1] = new String(s);
      data[i][2] = instance;
      data[i][3] = new Integer(-1);

      oldData=null;
   }


   public void dump(String aname, List<Object[]> idata, boolean trueHostOnly) {
      List<Object[]> ilist = null;
      Object[] v1 = null;
      Object[] v2 = null;
      String line = null;
      int j=0,len=0;

      System.out.println("----- Dumping data ["+aname+"] starts -----------------------------");
      for (int i=0;i<idata.size();i++) {
         v1 = (Object[])idata.get(i);
         ilist = (List)v1[2];

         if (trueHostOnly) {
            if ( (Boolean)v1[0] == true ) {
            }
            else  // next record
               continue;
         }


         // With trueHostOnly set, unchecked records were skipped above. Each instance prints on
         // its own line, indented by the width of this prefix; for example, "true|SRV1" is nine
         // characters, so instance lines start with nine spaces.
         line = ""+(Boolean)v1[0]+"|"+(String)v1[1];
         len = line.length();
         System.out.print("|");
         System.out.print(line);
         System.out.print("|");


         if (ilist != null && ilist.size() > 0) {

            for (j=0;j<ilist.size();j++)
            {
               v2 = (Object[])ilist.get(j);
               System.out.println();
               System.out.print(String.format("%" + len + "s", ""));
               System.out.print("|"+(String)v2[1]+"("+(Boolean)v2[0]+")|");
            }

         }
         else
            System.out.print("NONE|");


         System.out.println();
      }
      System.out.println("----- Dumping data ["+aname+"] ends -------------------------------");

   }

}
