/*
 * Declares a plugin contract that supplies a custom tree object, a detail view module and a menu
 * module, plus a shutdown method.
 */
package com.zennoro.vcdba.console.common;

import com.zennoro.vcdba.console.objects.TPDObject;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public interface ITPDplugin {

	public TPDObject getCustomTreeModule();
	public TPDviewModule getCustomDetailViewModule( final JPanel table );
	public TPDmenuModule getCustomMenuModule( final DefaultMutableTreeNode Node, tpdMenu menubar );
	public void shutdown();
	
}
