package com.zennoro.vcdba.console.common;

import com.zennoro.vcdba.console.util.vcdbaButton;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Menu bar whose first menu is always the console menu built from the button vector. The bar
 * handles only the "exit" action command.
 */
public class tpdMenu extends JMenuBar implements ActionListener
{
	private Vector MenuVec;
	private vcdbaView View;
	
	public tpdMenu(vcdbaView parent) 
	{
		super();
		View=parent;
		buildDefaultMenu(null);
	}
	public tpdMenu(vcdbaView parent, Vector ButtonVec) 
	{
		super();
		View=parent;
		MenuVec=ButtonVec;
		buildDefaultMenu(ButtonVec);
	}

	private void buildDefaultMenu(Vector buttonVec) 
	{
		JMenu tViewMenu = new JMenu(vcdbaRes.getLS("MNU.CONSOLE"));
		tViewMenu.setMnemonic(67);
		tViewMenu.addActionListener(this);

		if (buttonVec!=null)
		{
			JMenuItem menuItem;
			Enumeration vectorEnu = buttonVec.elements();
			while (vectorEnu.hasMoreElements()) 
			{
				// Each element is cast to vcdbaButton, so any other element type throws
				// ClassCastException while the menu is being built.
				menuItem= tViewMenu.add( (vcdbaButton) vectorEnu.nextElement()); //must be a vcdbaButton
				menuItem.getAccessibleContext().setAccessibleName(menuItem.getActionCommand());  
			}
			
		}

		// This call goes through the add(JMenu) override below, so the console menu also gets the
		// rollover border.
		this.add(tViewMenu);
	}
	
	public JMenu add(JMenu tmenu)
	{
		vcdbaCommon.setMenuRollover(tmenu);
		return (JMenu) super.add(tmenu);	
	}
	/**
	 * Every action command other than "exit" is ignored.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		if (e.getActionCommand().equals("exit")) 
		{
			View.shutdown();
		}
	}
	
	/**
	 * Drops every menu on the bar and rebuilds only the console menu from the stored vector. After
	 * the one-argument constructor the vector is null, so the rebuilt menu has no items. The Help
	 * entries that a plug-in inserted above the separator and About go too, so each selection
	 * shows only the entries of its own plug-in.
	 */
	public void removeMenus()
	{
		this.removeAll();
		vcdbaHelp help = vcdbaHelp.getInstance();
		while (help.getItemCount() > 2)
			help.remove(0);
		this.buildDefaultMenu(MenuVec);
		this.updateUI();
	}
}
