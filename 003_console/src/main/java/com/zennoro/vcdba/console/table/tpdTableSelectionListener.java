/*
 * Links mouse actions on a detail table to the tree controller. A double-click expands the
 * selected row's node in the tree. Press and release both call showTPDPopup, which turns the
 * selected rows into their row-header nodes and updates the menus through the module of the first
 * node. On a popup trigger it shows a popup that this module fills for one node or for a Vector of
 * them.
 */
package com.zennoro.vcdba.console.table;

import com.zennoro.vcdba.console.common.TPDmenuModule;
import com.zennoro.vcdba.console.treeView.tpdTreeController;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;

public class tpdTableSelectionListener extends MouseAdapter {
    private tpdTreeController treeController;
    public tpdTableSelectionListener(tpdTreeController treeController) {
        this.treeController = treeController;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    	treeController.getTreeSelectionRows();
        if(e.getClickCount() == 2) {
            JTable table  = (JTable) e.getSource();
            // The controller is told which table is current before the no-selection check, so it
            // is set even when nothing is selected.
            treeController.setCurrentTable(table);
            int selectedRow = table.getSelectedRow();
            if(selectedRow<0) return;
            tpdBasicTableModel handler = (tpdBasicTableModel)table.getModel();
            // The view row is converted to a model row because a row sorter can reorder the view.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)handler.getRowHeader(table.convertRowIndexToModel(selectedRow));
            treeController.treeExpand(node);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // The popup is tried on both press and release because the platform reports isPopupTrigger
        // on one or the other.
        showTPDPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showTPDPopup(e);
    }

    public void showTPDPopup(MouseEvent e) {
        JTable table = (JTable)e.getSource();
        treeController.setCurrentTable(table);
        int[] selectedRows = table.getSelectedRows();
        // With no rows selected the menus are left unchanged.
        if(selectedRows.length<=0) return;
        tpdBasicTableModel handler = (tpdBasicTableModel)table.getModel();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)handler.getRowHeader(table.convertRowIndexToModel(selectedRows[0]));
        // The first selected node picks the menu module, and that module handles the whole
        // multi-row selection.
        TPDmenuModule module = treeController.getCurrentModule(node);
        
        if(selectedRows.length>1) {
        	Vector v = new Vector(selectedRows.length);
            for(int i = 0; i < selectedRows.length; i++) {
                v.addElement(handler.getRowHeader(table.convertRowIndexToModel(selectedRows[i])));
            }
            treeController.updateMenu(v,module);
            if(e.isPopupTrigger()) {
                JPopupMenu jppm = new JPopupMenu();
				module.updatePopupModule(v, jppm);
                // An empty popup is not shown.
                if(jppm.getComponentCount()>0)
                    jppm.show(e.getComponent(),e.getX(),e.getY());
            }
        } else {
        	treeController.updateMenu(node,module);
            if(e.isPopupTrigger()) {
                JPopupMenu jppm = new JPopupMenu();
                module.updatePopupModule(node, jppm);
                if(jppm.getComponentCount()>0)
                    jppm.show(e.getComponent(), e.getX(),e.getY());
            }
        }
    }
}
