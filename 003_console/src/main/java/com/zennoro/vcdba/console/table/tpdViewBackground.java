/*
 * Wraps the table in a tpdBgPanel of the given style inside a scroll pane and shows the table
 * header in its own column-header viewport, so the header stays in place while the body scrolls.
 */
package com.zennoro.vcdba.console.table;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;

public class tpdViewBackground {
    public static final int FLOWLAYOUT = 0;
    public static final int BORDERLAYOUT = 1;

    public static JScrollPane getScrollPane(JTable table,int style) {
        tpdBgPanel tpdbgpn = new tpdBgPanel(table,style);
        JScrollPane scp = new JScrollPane(tpdbgpn);
        JViewport vport = new JViewport();
        vport.setView(table.getTableHeader());
        scp.setColumnHeader(vport);
        return scp;
    }
}
