/*
 * Panel that lines up toolbars from the left edge. The constructor builds a default toolbar from
 * the button vector, buildUserPane appends more, and removeMenus empties them all and rebuilds
 * only the default one. store holds each added toolbar so that removeMenus can reach it.
 */
package com.zennoro.vcdba.console.common;

import com.zennoro.vcdba.console.util.vcdbaButton;

import java.awt.FlowLayout;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class tpdToolbar extends JPanel 
{
	private Vector store;
	private Vector MenuVec;
	
	public tpdToolbar(Vector<vcdbaButton> ButtonVec) 
	{
		super();
		MenuVec=ButtonVec;
		store=new Vector(2);
		this.setLayout(new FlowLayout(FlowLayout.LEFT));
		this.add(buildDefaultToolBar(ButtonVec));
	}
	
	/**
	 * An empty toolbar is skipped; one with components is made non-floatable and recorded in
	 * store.
	 */
	public void buildUserPane(JToolBar me)
	{
		if (me.getComponentCount()>0)
		{
			me.setRollover(true);
			me.setFloatable(false);
			this.add(me);
			store.add(me);
		}
	}
	
	/**
	 * buttonVec must be non-null and hold only vcdbaButton entries. Each button shows its
	 * shortName, or no text when shortName is null.
	 */
	private JToolBar buildDefaultToolBar(Vector buttonVec) 
	{
		JToolBar toolBar = new JToolBar();
		JButton but=null;
		vcdbaButton ttb;
		for (Iterator iter = buttonVec.iterator(); iter.hasNext();) 
		{
			ttb = (vcdbaButton) iter.next();
			but=toolBar.add(ttb);
			String ll=null;
			if (ttb.shortName!=null)
				ll=ttb.shortName;
			but.setText(ll);
			but.getAccessibleContext().setAccessibleName(but.getActionCommand());
		}
		toolBar.setRollover(true);
		toolBar.setFloatable(false);
		store.add(toolBar);
		return toolBar;
	}	
	
	public void removeMenus()
	{
		JToolBar tmp=null;
		Enumeration vectorEnu = store.elements();
		while (vectorEnu.hasMoreElements()) 
		{
			tmp = (JToolBar) vectorEnu.nextElement();
			tmp.removeAll();
		}
		// Clearing store first matters, because buildDefaultToolBar adds the new default toolbar
		// to it again.
		store.removeAllElements();
		store.trimToSize();
		this.removeAll();
		this.add(buildDefaultToolBar(MenuVec));
	}
}
