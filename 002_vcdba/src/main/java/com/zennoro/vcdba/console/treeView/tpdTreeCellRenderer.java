/*
 * Renders tree cells by first taking Swing's default label, then, for nodes whose user object is a
 * TPDObject, replacing the icon and tooltip and applying an optional foreground colour from a
 * hidden attribute. Other cells keep the default look.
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

public class tpdTreeCellRenderer extends DefaultTreeCellRenderer
{
  public Component getTreeCellRendererComponent(
                      JTree tree,
                      Object value,
                      boolean sel,
                      boolean expanded,
                      boolean leaf,
                      int row,
                      boolean hasFocus)
  {
    // first, get the default cell renderer component
    Component cellComponent =
      super.getTreeCellRendererComponent(
        tree, value, sel, expanded, leaf, row, hasFocus);

    // The super call has already reset text and colours, so a colour set for one cell does not
    // carry over to the next.
    if (value instanceof DefaultMutableTreeNode)
    {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
      if(! (node.getUserObject() instanceof TPDObject) )
        return cellComponent;
      
      TPDObject tpdo = (TPDObject)node.getUserObject();

      try {
        setIcon(tpdo.getObjectIcon());
      }
      catch (NullPointerException ne) {
        // A NullPointerException while setting the icon is logged, and rendering goes on with the
        // tooltip and colour.
        vcdbaLog.getInstance().logEx(5, this.getClass(), "getTreeCellRendererComponent", "NULL Image caught: "+tpdo.getObjectName(), ne);
      }

      setToolTipText(tpdo.getObjectToolTip());

      if(tpdo instanceof TPDtreeNode) {
        TPDtreeNode tnode = (TPDtreeNode)tpdo;
        String sColor = (String) tnode.getHidObjAttValue(vcdbaRes.getLS("NODE.FGCOLOR"));
        if(sColor != null) {
          // Color.decode accepts strings such as "#FF0000" or "0xFF0000" (red) and throws a
          // NumberFormatException for text it cannot parse.
          cellComponent.setForeground(Color.decode(sColor));
        }
      }
      else if(tpdo instanceof TPDtreeLeafNode) {
        TPDtreeLeafNode tnode = (TPDtreeLeafNode)tpdo;
        String sColor = (String) tnode.getHidObjAttValue(vcdbaRes.getLS("NODE.FGCOLOR"));
        if(sColor != null) {
          cellComponent.setForeground(Color.decode(sColor));
        }
      }

    }
    // DefaultTreeCellRenderer returns itself from the super call, so this is the same component
    // that was coloured above.
    return this;
  }
}
