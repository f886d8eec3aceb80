/*
 * Declares updates for a tpdMenu, a JPopupMenu and a JToolBar, each overloaded to take either a
 * single tree node or a Vector of nodes.
 */
package com.zennoro.vcdba.console.common;

import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.tree.DefaultMutableTreeNode;

public interface ITPDmenu {

	public void updateMenuModule(final DefaultMutableTreeNode Node, tpdMenu menubar);
	public void updatePopupModule(final DefaultMutableTreeNode Node, JPopupMenu menu);
	public void updateToolBarModule(final DefaultMutableTreeNode Node, JToolBar tool);
	
	/**
	 * The raw Vector has no element type, so implementations must cast its elements themselves.
	 */
	public void updateMenuModule(final Vector nodes, tpdMenu menubar);
	public void updatePopupModule(final Vector nodes, JPopupMenu menu);
	public void updateToolBarModule(final Vector nodes, JToolBar tool);
	
}
