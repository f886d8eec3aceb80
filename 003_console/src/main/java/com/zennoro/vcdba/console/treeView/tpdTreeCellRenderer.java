/*
 * Draws each tree row with the default label, then takes its icon, tooltip and optional text
 * colour from the row's TPDObject. The colour comes from a hidden attribute stored under the
 * NODE.FGCOLOR key and is parsed with Color.decode; for example, "#FF0000" gives red. Rows whose
 * user object is not a TPDObject keep the default look.
 */
package com.zennoro.vcdba.console.treeView;

import com.zennoro.vcdba.console.objects.TPDObject;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Description: cell renderer for tpd tree nodes
 */

public class tpdTreeCellRenderer extends DefaultTreeCellRenderer {
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
			int row, boolean hasFocus) {
		// Runs first so that it sets the text, default icons and selection colours, which the
		// setters below then override.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		if (value instanceof DefaultMutableTreeNode) {
			TPDObject tpdo = null;
			String hexInput = null;
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			if (node.getUserObject() instanceof TPDObject) {
				tpdo = (TPDObject) node.getUserObject();
			} else {
				return this;
			}
			try {
				// A NullPointerException here is logged, and the icon chosen by super stays.
				setIcon(tpdo.getObjectIcon());
			} catch (NullPointerException npe) {
				vcdbaLog.getInstance().logEx(5, this.getClass(), "getTreeCellRendererComponent",
						"NULL Image caught: " + tpdo.getObjectName(), npe);
			}
			setToolTipText(tpdo.getObjectToolTip());
			if (tpdo instanceof TPDtreeNode) {
				hexInput = (String) ((TPDtreeNode) tpdo).getHidObjAttValue(vcdbaRes.getLS("NODE.FGCOLOR"));
			} else if (tpdo instanceof TPDtreeLeafNode) {
				hexInput = (String) ((TPDtreeLeafNode) tpdo).getHidObjAttValue(vcdbaRes.getLS("NODE.FGCOLOR"));
			} else {
				hexInput = null;
			}
			if (hexInput != null) {
				// Color.decode throws NumberFormatException for text it cannot parse. A colour set
				// here does not carry over to later rows, because super sets the foreground again
				// on every call.
				Color nodeFGColor = Color.decode(hexInput);
				setForeground(nodeFGColor);
			}
		}
		return this;
	}
}
