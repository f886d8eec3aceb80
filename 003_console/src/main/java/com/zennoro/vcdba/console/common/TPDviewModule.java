/*
 * Implements ITPDview by building a table controller for the selected tree node inside the given
 * panel. The menu module can be supplied through the second constructor.
 */
package com.zennoro.vcdba.console.common;

import com.zennoro.vcdba.console.table.tpdTableController;
import com.zennoro.vcdba.console.treeView.tpdTreeController;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public class TPDviewModule implements ITPDview {

    private TPDmenuModule MenuModule = null;

    public TPDviewModule() {
    }

    public TPDviewModule(TPDmenuModule module) {
        MenuModule = module;
    }

    public void updateViewModule(DefaultMutableTreeNode node, JPanel splitPane, tpdTreeController treeController) {
        // The controller is not kept, so any effect on the panel comes from its construction.
        new tpdTableController(node, splitPane, treeController);
    }
}
