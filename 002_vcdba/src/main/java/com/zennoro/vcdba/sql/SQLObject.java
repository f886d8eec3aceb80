/*
 * A tree object holding a display name, tooltip and icon. getTPDObject returns the object itself
 * and toString returns the name, so a tree shows the name. The icon's accessible name is set from
 * the name by the icon-taking constructors and by setObjectIcon.
 */
package com.zennoro.vcdba.sql;

import com.zennoro.vcdba.console.objects.TPDObject;

import java.util.Vector;

import javax.swing.ImageIcon;

public class SQLObject extends TPDObject{

	public SQLObject(){
		
	}
	
	public SQLObject(String obname, String obTooltip, ImageIcon obicon){
		this.ObjName = obname;
		this.ObjIcon = obicon;
		this.ObjTooltip = obTooltip;
		this.setObjAccessible();
	}
	
	public SQLObject(String obname,ImageIcon obicon){
		this.ObjName = obname;
		this.ObjIcon = obicon;
		this.setObjAccessible();
	}
	
	
	public ImageIcon getObjectIcon() {
		return this.ObjIcon;
	}

	@Override
	public String getObjectName() {
		return this.ObjName;
	}
	
	public String toString(){
		return this.getObjectName();
	}
	
	public String getObjectToolTip(){
		return this.ObjTooltip;
	}

	@Override
	public Object getTPDObject() {
		return this;
	}
	
	public void setObjectIcon(ImageIcon icon){
		this.ObjIcon = icon;
		// The accessible name is copied only when a name exists, so an object built with the
		// no-argument constructor can take an icon first.
		if(this.getObjectName()!= null)
			this.setObjAccessible();
	}
	
	public void setObjectName(String obname){
		this.ObjName = obname;
	}
	
	public void setObjectToolTip(String tip){
		this.ObjTooltip = tip;
	}
	
	public void setObjAccessible(){
		// Dereferences the icon, so the icon constructors and direct calls need a non-null icon.
		// setObjectName does not call this, so renaming keeps the old accessible name until
		// setObjectIcon runs.
		this.ObjIcon.getAccessibleContext().setAccessibleName(this.getObjectName());
	}

	@Override
	public String getSignature() {
		return null;
	}
		
	private Vector Children = null;
	private ImageIcon ObjIcon = null;
	private String ObjTooltip = null;
	private String ObjName = null;
}
