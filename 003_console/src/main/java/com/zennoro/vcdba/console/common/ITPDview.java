/*
 * Declares one update method that receives a tree node, a view panel and the tree controller.
 */
package com.zennoro.vcdba.console.common;

import com.zennoro.vcdba.console.treeView.tpdTreeController;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public interface ITPDview {

	public void updateViewModule(final DefaultMutableTreeNode Node,final JPanel viewPanel, final tpdTreeController treeCtr);
	
}
