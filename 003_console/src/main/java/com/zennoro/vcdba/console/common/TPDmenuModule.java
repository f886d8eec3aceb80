/*
 * Implements ITPDmenu with every method empty, so passing it causes no change to menus, popups or
 * toolbars. Each kind of update comes in two overloads: one takes a tree node, the other a Vector.
 */
package com.zennoro.vcdba.console.common;

import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.tree.DefaultMutableTreeNode;

public class TPDmenuModule implements ITPDmenu {

    public TPDmenuModule() {
    }

    public void updateMenuModule(DefaultMutableTreeNode node, tpdMenu hostMenu) {
    }

    public void updatePopupModule(DefaultMutableTreeNode node, javax.swing.JPopupMenu popMenu) {
    }

    public void updateToolBarModule(DefaultMutableTreeNode node, javax.swing.JToolBar toolBar) {
    }

    public void updateMenuModule(java.util.Vector vt, tpdMenu hostMenu) {
    }

    public void updatePopupModule(java.util.Vector vt, javax.swing.JPopupMenu popMenu) {
    }

    public void updateToolBarModule(java.util.Vector vt, javax.swing.JToolBar toolBar) {
    }
}
