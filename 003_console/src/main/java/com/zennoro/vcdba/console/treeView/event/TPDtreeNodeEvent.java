/*
 * Tree-view event whose source is a node or a Vector; the two-argument constructor also wraps one
 * leaf node in a one-element Vector that getMore returns, while the other constructors leave
 * getMore returning null.
 */
package com.zennoro.vcdba.console.treeView.event;

import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;

import java.util.EventObject;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class TPDtreeNodeEvent extends EventObject {
	private Vector children=null;
	private boolean     nested=false;

	public TPDtreeNodeEvent(Object obj) {
		super(obj);
	}
	public TPDtreeNodeEvent(DefaultMutableTreeNode obj,TPDtreeLeafNode nd) {
		super(obj);
		children = new Vector(1);
		children.addElement(nd);
	}
	public TPDtreeNodeEvent(Vector obj) {
		super(obj);
	}
	public Vector getMore() {
		return children;
	}

}
