/*
 * Builds a read-only summary panel for the Exchange product node of the console tree. Each child
 * of that node is a domain, and each domain's children are servers whose last two children are a
 * virtual copy folder and a backup folder. A version attribute on each domain's first server picks
 * one of two layouts. For version 14 and above, the panel shows a domain table and one combined
 * mailbox database table for all servers. Otherwise it shows a storage group table per server.
 * Virtual copy and backup counts come from matching folder children to database or group names,
 * and createTable then adds sorting, renderers, widths and header tooltips.
 */
package com.zennoro.vcdba.Exchange;

import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.console.common.TPDviewModule;
import com.zennoro.vcdba.console.common.vcdbaHelp;
import com.zennoro.vcdba.console.registry.Registry;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.treeView.tpdTreeController;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Tree view module that fills the view panel when the Exchange product node is selected; nodes
 * with any other signature only get the about box refresh.
 */
public class vcdbaExViewModule extends TPDviewModule {

  /**
   * Set only by the second constructor; stays null when the no-argument constructor is used.
   */
  private vcdbaExMenu menu;
  /**
   * Column identifiers for the two-column label/value tables; those tables are added to the panel
   * directly rather than in a scroll pane, so Swing never shows these header names.
   */
  private final static String NAME = "NAME";
  private final static String VALUE = "VALUE";

  public vcdbaExViewModule() {
    super();
  }

  public vcdbaExViewModule(vcdbaExMenu menu) {
    super();
    this.menu = menu;
  }

  /**
   * Rebuilds the summary in place: it sets viewPanel's layout and adds one scroll pane, so the
   * caller is expected to pass a panel it has cleared.
   */
  public void updateViewModule(DefaultMutableTreeNode node, JPanel viewPanel, tpdTreeController controller) {
    // Runs for every selected node, not only the product node, so the about box always carries the
    // localized product description followed by the version label.
    vcdbaHelp.getInstance().getAboutBox().setProductReleaseInfo(vcdbaRes.getLS("LB.WZ_ABOUT_DESC_PRODUCT", vcdbaExModulers.rb) + exTreeUtility.getVersionLabel());
    viewPanel.updateUI();
    try {
      // The instanceof test comes before the cast so that plain tree nodes are skipped rather than
      // throwing ClassCastException.
      if ((node.getUserObject() instanceof TPDtreeNode) && (((TPDtreeNode)node.getUserObject()).getSignature().equals("exchange product node"))) {
        viewPanel.setLayout(new BorderLayout());
        viewPanel.setAutoscrolls(true);
        JPanel centerPanel = new JPanel();
        // All domain and table components are stacked vertically here and wrapped in one scroll
        // pane at the end.
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
        int domainCount =  node.getChildCount();

            for (int m = 0; m < domainCount; m++) {
                // A blank label gives each domain block a spacer line above it.
                centerPanel.add(new JLabel(" "));
                DefaultMutableTreeNode domain = (DefaultMutableTreeNode) node.getChildAt(m);
                String domainName = domain.toString();
                // A missing, empty or local-domain name is shown as the user DNS domain read
                // through Registry, followed by the local-domain marker in parentheses.
                if (domainName == null || domainName.isEmpty() || domainName.equals(exTreeUtility.LOCAL_DOMAIN)) {
                    domainName = Registry.getRegistryValue("\"HKEY_CURRENT_USER\\", "Volatile Environment\" /v USERDNSDOMAIN", "REG_SZ") + " (" + exTreeUtility.LOCAL_DOMAIN + ")";
                }
                ArrayList mailboxDBarr = new ArrayList();
                Object[][] mailboxDBTblData = (Object[][]) null;
                Object[] domainTableHeader = new Object[]{NAME, VALUE};
                Object[][] domainTblData = (Object[][]) null;
                int dbCount = 0;
                Object[][] storageGroupTblData = (Object[][]) null;
                int serverCount = domain.getChildCount();
                String exchVersion = null;
                // Only the first server's version is read, so every server in the domain is laid
                // out by that one version; with no servers or no attribute, exchVersion stays null
                // and the storage group branch runs.
                if (serverCount > 0) {
                    TPDtreeNode s = (TPDtreeNode) ((DefaultMutableTreeNode) domain.getChildAt(0)).getUserObject();
                    exchVersion = (String) s.getHidObjAttValue("exch version");
                }

                // Exchange 2010 (version 14) and later list mailbox databases instead of storage groups
                if (exchVersion != null && Integer.parseInt(exchVersion) >= 14) {
                    // Four columns: database name, DAG member, virtual copy count and backup
                    // count.
                    Object[] mailboxDBTblHeader = new Object[4];
                    Object[][] domainData = new Object[2][2];
                    domainData[0][0] = vcdbaRes.getLS("TREE.ATTR_MB_DOMAINNAME", vcdbaExModulers.rb);
                    domainData[0][1] = ": " + domainName;
                    int dbCountPerSvr = 0;
                    int sum = 0;
                    // Adds up every server's child count so the combined table can be sized before
                    // any rows exist.
                    for (int i = 0; i <= serverCount - 1; i++) {
                        TreeNode server = domain.getChildAt(i);
                        sum += server.getChildCount();
                    }
                    // each server node also holds a virtual copy folder and a backup folder
                    dbCount = sum - serverCount * 2;
                    // Rows are left unset here and filled later by copying in each server's row
                    // arrays.
                    mailboxDBTblData = new Object[dbCount][];
                    domainData[1][0] = vcdbaRes.getLS("SUMMARY_LABEL_MAILBOX_DB_COUNT", vcdbaExModulers.rb);
                    domainData[1][1] = ": " + dbCount;
                    // The anonymous subclass makes every cell read-only; the other tables below do
                    // the same.
                    JTable domainTbl = new JTable(domainData, domainTableHeader) {
                        @Override
                        public boolean isCellEditable(int rowIndex, int vColIndex) {
                            return false;
                        }
                    };
                    domainTbl.setAutoscrolls(true);
                    domainTbl.setShowGrid(false);
                    domainTbl.setBackground(centerPanel.getBackground());
                    domainTbl.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                    // Fixes the label column to its widest label plus 2 pixels on each side, so
                    // the value column begins at one aligned edge.
                    packColumn(domainTbl, 0, 2);
                    // Bolds both cells of row 0, the domain name row.
                    setTableFontStyle(domainTbl);
                    centerPanel.add(domainTbl);
                    mailboxDBTblHeader[0] = vcdbaRes.getLS("TREE.ATTR_MAILBOX_2010", vcdbaExModulers.rb);
                    mailboxDBTblHeader[1] = vcdbaRes.getLS ("SUMMARY_TABLE_DAG_MEMBER", vcdbaExModulers.rb);
                    mailboxDBTblHeader[2] = vcdbaRes.getLS ("SUMMARY_TABLE_VC_COUNT", vcdbaExModulers.rb);
                    mailboxDBTblHeader[3] = vcdbaRes.getLS ("SUMMARY_TABLE_BK_COUNT", vcdbaExModulers.rb);
                    // For each server, children 0 to dbCountPerSvr-1 are databases, child
                    // dbCountPerSvr is the virtual copy folder and the next child is the backup
                    // folder.
                    for ( int j = 0; j < serverCount; j++) {
                        dbCountPerSvr = domain.getChildAt(j).getChildCount() - 2;
                        Object[][] serverDBTblData = new Object[dbCountPerSvr][4];
                        TreeNode dbManage = domain.getChildAt(j);
                        for (int k = 0; k < dbCountPerSvr; k++) {
                            TreeNode mailboxDB = dbManage.getChildAt(k);
                            serverDBTblData[k][0] = mailboxDB.toString();
                            TPDtreeNode mdb = (TPDtreeNode) ((DefaultMutableTreeNode) mailboxDB).getUserObject();
                            // If either attribute is missing, equalsIgnoreCase throws
                            // NullPointerException and the whole build ends at the catch below.
                            String sMT = (String) mdb.getHidObjAttValue("MasterType");
                            String sRT = (String) mdb.getHidObjAttValue("ReplicationType");
                            // The DAG name is shown only for databases whose master type is
                            // databaseavailabilitygroup with remote replication; every other
                            // database gets the localized not-available label.
                            if (sMT.equalsIgnoreCase("databaseavailabilitygroup") && sRT.equalsIgnoreCase("remote")) {
                            serverDBTblData[k][1] = (String) mdb.getHidObjAttValue("DAG name");
                            } else {
                            serverDBTblData[k][1] = vcdbaRes.getLS("TREE.ATTR_NOT_AVAILABLE", vcdbaExModulers.rb);
                            }
                            // The folder is looked up again for each database and its children are
                            // scanned for a name equal to the database name, ignoring case; the
                            // matching child's own child count becomes the virtual copy count.
                            DefaultMutableTreeNode vcFolder = (DefaultMutableTreeNode) dbManage.getChildAt(dbCountPerSvr);
                            TPDtreeNode vcf = (TPDtreeNode)vcFolder.getUserObject();
                            for (int count=0; count < vcFolder.getChildCount(); count++ ) {
                                // If the folder lacks the virtual copy signature, no count is set
                                // and the default of 0 below applies.
                                if (vcf.getSignature().equals("virtual copy management") && vcFolder.children() != null) {
                                    if(count < vcFolder.getChildCount()){
                                        String vc = vcFolder.getChildAt(count).toString();
                                        if(vc.equalsIgnoreCase(mailboxDB.toString())){
                                            int vcCount = vcFolder.getChildAt(count).getChildCount();
                                            serverDBTblData[k][2] = vcCount;
                                        }
                                    }
                                }
                            }
                            // A missing match leaves null, so 0 is stored to keep the column all
                            // Integers, which createTable relies on for its numeric renderer and
                            // comparator.
                            if(serverDBTblData[k][2] == null){
                                serverDBTblData[k][2] = 0;
                            }
                            // Same name-matching scan as for virtual copies, run against the
                            // folder after it, to fill the backup count column.
                            DefaultMutableTreeNode bkFolder = (DefaultMutableTreeNode) dbManage.getChildAt(dbCountPerSvr+1);
                            TPDtreeNode bkn = (TPDtreeNode)bkFolder.getUserObject();
                            for (int count = 0; count < bkFolder.getChildCount(); count++) {
                                if (bkn.getSignature().equals("backup management") && bkFolder.children() != null) {
                                    if(count < bkFolder.getChildCount()){
                                        String bk = bkFolder.getChildAt(count).toString();
                                        if(bk.equalsIgnoreCase(mailboxDB.toString())){
                                            int bkCount = bkFolder.getChildAt(count).getChildCount();
                                            serverDBTblData[k][3] = bkCount;
                                         }
                                    }
                                 }
                            }
                            if(serverDBTblData[k][3] == null){
                                serverDBTblData[k][3] = 0;
                            }
                        }
                        // Each server's rows are kept as a separate array and merged once every
                        // server has been read.
                        mailboxDBarr.add(serverDBTblData);
                    }
                    // posIdx is the next free row in the combined array; for servers with 3 and 1
                    // databases the copies land at rows 0 and 3.
                    int posIdx = 0;
                    for (int l = 0; l < mailboxDBarr.size(); l++) {
                        // The total always fits because dbCount and each dbCountPerSvr are both
                        // derived as child counts minus two.
                        System.arraycopy(mailboxDBarr.get(l), 0,  mailboxDBTblData, posIdx, ((Object[][]) mailboxDBarr.get(l)).length);
                        posIdx += ((Object[][]) mailboxDBarr.get(l)).length;
                    }

                    JTable mailboxDBTbl = new JTable(mailboxDBTblData, mailboxDBTblHeader) {
                        @Override
                        public boolean isCellEditable(int rowIndex, int vColIndex) {
                            return false;
                        }
                    };
                    createTable(mailboxDBTbl, centerPanel);
                } else {
                    // Five columns: storage group name, replication member, mailbox database
                    // count, virtual copy count and backup count.
                    Object[] storageGroupTblHeader = new Object[5];
                    // A single row holding only the domain name; there is no count row in this
                    // layout.
                    Object[][] domainData = new Object[1][2];
                    domainData[0][0] = vcdbaRes.getLS("TREE.ATTR_MB_DOMAINNAME", vcdbaExModulers.rb);
                    domainData[0][1] = ": " + domainName;
                    JTable domainTbl = new JTable(domainData, domainTableHeader) {
                        @Override
                        public boolean isCellEditable(int rowIndex, int vColIndex) {
                            return false;
                        }
                    };
                    domainTbl.setAutoscrolls(true);
                    domainTbl.setShowGrid(false);
                    domainTbl.setBackground(centerPanel.getBackground());
                    domainTbl.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

                    // Here the label column gets a fixed 114 pixels instead of being packed to its
                    // content.
                    domainTbl.getColumnModel().getColumn(0).setPreferredWidth(114);
                    domainTbl.getColumnModel().getColumn(0).setMaxWidth(114);
                    domainTbl.getColumnModel().getColumn(0).setMinWidth(114);
                    setTableFontStyle(domainTbl);
                    centerPanel.add(domainTbl);
                    // Each server adds its own name/count table followed by its own storage group
                    // table.
                    for (int j = 0; j < serverCount; j++) {
                        TreeNode server = domain.getChildAt(j);
                        Object[][] serverData = new Object[2][2];
                        serverData[0][0] = vcdbaRes.getLS("LB.WZ_SERVER_REGISTER_SERVERNAME", vcdbaExModulers.rb);
                        serverData[0][1] = ": " + server.toString();
                        // Storage groups are the server's children minus the two trailing folders;
                        // dbCount is reset for every server.
                        dbCount = server.getChildCount() - 2;
                        storageGroupTblData = new Object[dbCount][];
                        serverData[1][0] = vcdbaRes.getLS("SUMMARY_LABEL_STORAGE_GP_COUNT", vcdbaExModulers.rb);
                        serverData[1][1] = ": " + dbCount;
                        JTable serverTbl = new JTable(serverData, domainTableHeader) {
                            @Override
                            public boolean isCellEditable(int rowIndex, int vColIndex) {
                                return false;
                            }
                        };
                        serverTbl.setAutoscrolls(true);
                        serverTbl.setShowGrid(false);
                        serverTbl.setBackground(centerPanel.getBackground());
                        serverTbl.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                        packColumn(serverTbl, 0, 2);
                        centerPanel.add(serverTbl);
                        storageGroupTblHeader[0] = vcdbaRes.getLS("SUMMARY_TABLE_STORAGE_GP_NAME", vcdbaExModulers.rb);
                        storageGroupTblHeader[1] = vcdbaRes.getLS("SUMMARY_TABLE_MEMBER", vcdbaExModulers.rb);
                        storageGroupTblHeader[2] = vcdbaRes.getLS("SUMMARY_TABLE_MAILBOX_DB_COUNT", vcdbaExModulers.rb);
                        storageGroupTblHeader[3] = vcdbaRes.getLS("SUMMARY_TABLE_VC_COUNT", vcdbaExModulers.rb);
                        storageGroupTblHeader[4] = vcdbaRes.getLS("SUMMARY_TABLE_BK_COUNT", vcdbaExModulers.rb);
                        storageGroupTblData = new Object[dbCount][5];
                        for (int k = 0; k < dbCount; k++) {
                            TreeNode storageGroup = server.getChildAt(k);
                            storageGroupTblData[k][0] = storageGroup.toString(); //Storage Group Name
                            // Boolean.TRUE.equals makes a missing or non-Boolean attribute count
                            // as false.
                            boolean isLcrEnable = Boolean.TRUE.equals(((TPDtreeNode) ((DefaultMutableTreeNode) storageGroup).getUserObject()).getHidObjAttValue("lcr_enable"));
                            boolean isCcrEnable = Boolean.TRUE.equals(((TPDtreeNode) ((DefaultMutableTreeNode) storageGroup).getUserObject()).getHidObjAttValue("ccr_enable"));
                            // LCR takes precedence, so a group with both flags set is shown as
                            // LCR.
                            if (isLcrEnable) {
                                storageGroupTblData[k][1] = vcdbaRes.getLS("TREE.ATTR_LCR", vcdbaExModulers.rb);
                            } else {
                                if (isCcrEnable) {
                                    storageGroupTblData[k][1] = vcdbaRes.getLS("TREE.ATTR_CCR", vcdbaExModulers.rb);
                                } else {
                                    storageGroupTblData[k][1] = vcdbaRes.getLS("TREE.ATTR_NOT_AVAILABLE", vcdbaExModulers.rb);
                                }
                            }
                            // The mailbox database count is the number of children under the
                            // storage group node.
                            storageGroupTblData[k][2] = storageGroup.getChildCount();
                            // The virtual copy folder sits right after the last storage group, at
                            // index dbCount, with the backup folder at dbCount+1.
                            DefaultMutableTreeNode vcFolder = (DefaultMutableTreeNode) server.getChildAt(dbCount);
                            TPDtreeNode vcf = (TPDtreeNode)vcFolder.getUserObject();
                            for (int count=0; count < vcFolder.getChildCount(); count++) {
                                if (vcf.getSignature().equals("virtual copy management") && vcFolder.children() != null) {
                                    if(count < vcFolder.getChildCount()){
                                    String vc = vcFolder.getChildAt(count).toString();
                                        if(vc.equalsIgnoreCase(storageGroup.toString())){
                                            int vcCount = vcFolder.getChildAt(count).getChildCount();
                                            storageGroupTblData[k][3] = vcCount;
                                        }
                                    }
                                }
                            }
                            DefaultMutableTreeNode bkFolder = (DefaultMutableTreeNode) server.getChildAt(dbCount+1);
                            TPDtreeNode bkn = (TPDtreeNode)bkFolder.getUserObject();
                            for (int count = 0; count < bkFolder.getChildCount(); count++) {
                                if (bkn.getSignature().equals("backup management") && bkFolder.children() != null) {
                                    if(count < bkFolder.getChildCount()){
                                        String bk = bkFolder.getChildAt(count).toString();
                                        if(bk.equalsIgnoreCase(storageGroup.toString())){
                                            int bkCount = bkFolder.getChildAt(count).getChildCount();
                                            storageGroupTblData[k][4] = bkCount;
                                        }
                                    }
                                }
                            }
                            // Both count columns default to 0 only after both scans, so a name
                            // found in neither folder still gets Integer cells.
                            if(storageGroupTblData[k][3] == null){
                                storageGroupTblData[k][3] = 0;
                            }
                            if(storageGroupTblData[k][4] == null){
                                storageGroupTblData[k][4] = 0;
                            }
                        }
                        JTable storageGroupTbl = new JTable(storageGroupTblData, storageGroupTblHeader) {
                            @Override
                            public boolean isCellEditable(int rowIndex, int vColIndex) {
                                return false;
                            }
                        };
                        createTable(storageGroupTbl, centerPanel);
                    }

                }
            }
        // With BorderLayout, add without a constraint puts the scroll pane in the center, so it
        // fills the view panel.
        viewPanel.add(new JScrollPane(centerPanel));
      }
    } catch (NullPointerException e) {
      vcdbaLog.getInstance().logEx(5, this.getClass(), "updateViewModule", "Can not get node object.", e);
    }
  }

    /**
     * Turns a filled table into a sortable block: a row sorter on the model, a renderer, preferred
     * width and header tooltip per column, then the header and body are appended to the panel.
     */
    private void createTable(JTable jTable, JPanel centerPanel) {
        jTable.setAutoscrolls(true);
        JTableHeader th = jTable.getTableHeader();
        ColumnHeaderToolTips tips = new ColumnHeaderToolTips();
        TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(jTable.getModel());
        jTable.setRowSorter(sorter);
        // sorts integer columns numerically
        Comparator c = new Comparator() {
            public int compare(Object obj1, Object obj2) {
                Integer int1 = Integer.valueOf(obj1.toString());
                Integer int2 = Integer.valueOf(obj2.toString());
                return int1.compareTo(int2);
            }
        };
        Object[] cellVal = (Object[]) null;
        int columnNum = jTable.getColumnModel().getColumnCount();
        int itemNum = jTable.getRowCount();
        // Every row is visited and each visit replaces the column's renderer, so the last row's
        // cell class decides the renderer; with zero rows no renderer, width or tooltip is set.
        for (int in = 0; in < itemNum; in++) {
            for (int jn = 0; jn < columnNum; jn++) {
                TableColumn col = jTable.getColumnModel().getColumn(jn);
                // Cell classes are taken from the model values, so the Integer counts stored above
                // select the numeric branch.
                Class columnType = jTable.getValueAt(in, jn).getClass();
                if (columnType.equals(Integer.class)) {
                    col.setCellRenderer(new DefaultTableCellRenderer() {
                        public Component getTableCellRendererComponent(JTable table,Object value, boolean isSelected,boolean hasFocus, int row, int column) {
                            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                            // Integer counts are right-aligned, and every cell's tooltip shows its
                            // full text in case the column is narrower.
                            setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
                            if (value != null)
                                setToolTipText(value.toString());
                            return c;
                        }
                    });
                    sorter.setComparator(jn, c);
                } else {
                    col.setCellRenderer(new DefaultTableCellRenderer() {
                        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                            Component cellComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                            if(value != null)
                            setToolTipText(value.toString());
                            return cellComponent;
                        }
                    });
                }
                // The preferred width is the widest cell or header plus 20 pixels; the table has
                // auto-resize on by default, so this is a starting size.
                col.setPreferredWidth(getColumnWidthMaxSize(jn, jTable) + 20);
                // The header label is reused as the tooltip so clipped header text can still be
                // read.
                tips.setToolTip(col, col.getHeaderValue().toString());
            }
        }
        th.addMouseMotionListener(tips);
        // centerPanel uses BoxLayout, which ignores these constraint strings; the header simply
        // stacks directly above the table body.
        centerPanel.add(th, BorderLayout.NORTH);
        centerPanel.add(jTable, BorderLayout.CENTER);
    }

    /**
     * Installs a renderer on every column that bolds the cells of row 0 and gives each cell a
     * tooltip of its value; the outer row loop repeats the same installation without changing the
     * result.
     */
    private void setTableFontStyle(JTable table) {
        Object[] cellVal = (Object[]) null;
        int rowNum = table.getModel().getRowCount();
        int columnNum = table.getModel().getColumnCount();
        for (int i = 0; i < rowNum; i++) {
            for (int j = 0; j < columnNum; j++) {
                table.getColumnModel().getColumn(j).setCellRenderer(new DefaultTableCellRenderer() {
                    public Component getTableCellRendererComponent(JTable table,Object value, boolean isSelected,boolean hasFocus, int row, int column) {
                        Component cellComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                        if((row == 0 && column ==0) || (row == 0 && column ==1))
                        cellComponent.setFont(new Font(cellComponent.getFont().getFontName(), Font.BOLD, cellComponent.getFont().getSize()));
                        if(value != null)
                        setToolTipText(value.toString());
                        return cellComponent;
                   }
                });
            }
        }
    }

    /**
     * Fixes a column's width to its widest rendered cell plus margin on both sides, for example a
     * widest cell of 80 with margin 2 gives 84; min, max and preferred widths are all set so the
     * user cannot resize it, and the header is not measured.
     */
    private void packColumn(JTable table, int vColIndex, int margin) {
        DefaultTableColumnModel colModel = (DefaultTableColumnModel)table.getColumnModel();
        TableColumn col = colModel.getColumn(vColIndex);
        int width = 0;

        // Get maximum width of column data
        for (int r=0; r<table.getRowCount(); r++) {
            TableCellRenderer renderer = table.getCellRenderer(r, vColIndex);
            Component comp = renderer.getTableCellRendererComponent(table, table.getValueAt(r, vColIndex), false, false, r, vColIndex);
            width = Math.max(width, comp.getPreferredSize().width);
        }

        // Add margin
        width += 2*margin;

        // Set the width
        col.setPreferredWidth(width);
        col.setMinWidth(width);
        col.setMaxWidth(width);

    }

    /**
     * Returns the largest preferred width among the column's rendered cells and its header text,
     * for createTable's preferred widths.
     */
    protected int getColumnWidthMaxSize( int columnIndex, JTable jt ) {
        int width = 0;
        for (int i = 0, maxi = jt.getRowCount(); i < maxi; i++) {
            TableCellRenderer renderer = jt.getCellRenderer(i, columnIndex);
            Component comp = renderer.getTableCellRendererComponent(jt, jt.getValueAt(i, columnIndex), false, false, i, columnIndex);
            int headerWidth = (int)comp.getPreferredSize().getWidth();
            if (headerWidth > width) {
            width = headerWidth;
            }
        }
        // Row -1 asks the cell renderer to draw the column name, so the header is measured in the
        // cell style rather than through the header renderer.
        int columnHeaderW = (int)jt.getCellRenderer(-1, columnIndex).getTableCellRendererComponent(jt, jt.getColumnName(columnIndex), false, false, -1, columnIndex).getPreferredSize().getWidth();
        if (columnHeaderW > width) {
            width = columnHeaderW;
        }
        return width;
    }

    /**
     * Mouse motion listener that sets the header's tooltip to the text registered for the column
     * under the pointer.
     */
    class ColumnHeaderToolTips extends MouseMotionAdapter {
        TableColumn curCol;
        /**
         * Keys are TableColumn objects, so tooltips follow columns by identity and are not tied to
         * view positions.
         */
        HashMap tips = new HashMap();

        /**
         * A null tooltip removes the column's entry, so the header shows no tooltip for it.
         */
        public void setToolTip(TableColumn col, String tooltip) {
            if (tooltip == null) {
                tips.remove(col);
            } else {
                tips.put(col, tooltip);
            }
        }

        public void mouseMoved(MouseEvent evt) {
            JTableHeader th = (JTableHeader)evt.getSource();
            TableColumnModel columnModel = th.getTable().getColumnModel();
            // Returns -1 when the pointer is beyond the last column; col then stays null, and
            // HashMap.get(null) gives null, which clears the tooltip.
            int viewColumn = columnModel.getColumnIndexAtX(evt.getX());
            TableColumn col = null;
            if (viewColumn >= 0) {
                col = columnModel.getColumn(viewColumn);
            }
            // The tooltip is changed only when the pointer crosses into another column, not on
            // every move.
            if (col != curCol) {
                th.setToolTipText((String)tips.get(col));
                curCol = col;
            }
        }
    }

}
