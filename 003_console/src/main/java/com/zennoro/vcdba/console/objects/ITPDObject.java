/*
 * Declares accessors for an item's name, icon, tooltip, signature and underlying object reference.
 */
package com.zennoro.vcdba.console.objects;

import javax.swing.ImageIcon;

public interface ITPDObject
{
	public String	 getObjectName();
	public ImageIcon getObjectIcon();
	public String	 getObjectToolTip();
	public Object	 getTPDObject();							// returns reference to the object.	
	public String	 getSignature();
}
