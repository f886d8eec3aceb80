/*
 * Implements ITPDObject by returning null for the name, icon, tooltip and signature, and itself as
 * the underlying object.
 */
package com.zennoro.vcdba.console.objects;

import javax.swing.ImageIcon;

public class TPDObject implements ITPDObject 
{
	public ImageIcon getObjectIcon() {
		return null;
	}
	@Override
	public String getObjectName() {
		return null;
	}
	
	
	/**
	 * Returns null here, since getObjectName does.
	 */
	public String toString() 
	{
		return getObjectName();
	}

	@Override
	public String getObjectToolTip() {
		return null;
	}
	
	public Object getTPDObject()
	{
		return this;
	}
	
	@Override
	public String getSignature()
	{
		return null;
	}

}
