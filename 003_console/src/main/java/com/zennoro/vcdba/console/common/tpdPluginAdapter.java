/*
 * Plug-ins can extend this class and override only the hooks they need. Anything not overridden
 * does nothing, or returns null in place of a custom tree, menu or detail-view module.
 */
package com.zennoro.vcdba.console.common;

import com.zennoro.vcdba.console.objects.TPDObject;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Adapter class for plugins providing default (null) implementations
 * of ITPDplugin methods.
 */
public class tpdPluginAdapter implements	ITPDplugin
{	
	public void shutdown()
	{
		return;
	}

	public TPDObject getCustomTreeModule()
	{
		return null;
	}

	public TPDmenuModule getCustomMenuModule(	DefaultMutableTreeNode node, tpdMenu menuBar)
	{
		return null;
	}
	
	public TPDviewModule getCustomDetailViewModule(JPanel dvd)
	{
		return null;
	}
}
