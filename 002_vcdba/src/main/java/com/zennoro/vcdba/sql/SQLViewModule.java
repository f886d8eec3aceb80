/*
 * Each time a tree node is updated, sets the shared About box's release info to the localized
 * product label followed by the version label from SQLUtils. It then checks which of two tree node
 * types the node's user object is. A NullPointerException raised during that check is logged at
 * level 5 and not passed on.
 */
package com.zennoro.vcdba.sql;

import com.zennoro.vcdba.console.common.TPDviewModule;
import com.zennoro.vcdba.console.common.vcdbaHelp;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.treeView.tpdTreeController;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.sql.util.SQLUtils;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public class SQLViewModule extends TPDviewModule
{
	private SQLMenus menu;
	
	/**
	 * Keeps the SQLMenus reference given by the caller.
	 */
	public SQLViewModule(SQLMenus menu)
	{
		this.menu = menu;
	}
	
	public void updateViewModule(DefaultMutableTreeNode node, JPanel tab, tpdTreeController controller)
	{
        vcdbaHelp help = vcdbaHelp.getInstance();
        // The release text is set again on every update, since the help object is a shared
        // instance.
        help.getAboutBox().setProductReleaseInfo(vcdbaRes.getLS("LB.WZ_ABOUT_DESC_PRODUCT", SQLModulers.rb) +
                                                 SQLUtils.getVersionLabel());

        try
        {
            if (node.getUserObject() instanceof TPDtreeNode)
            {
                TPDtreeNode n = (TPDtreeNode) node.getUserObject();
            }
            else if (node.getUserObject() instanceof TPDtreeLeafNode)
            {
                TPDtreeLeafNode n = (TPDtreeLeafNode) node.getUserObject();
            }
        }
        catch (NullPointerException ne)
        {
        	// The exception is logged with the method name and then swallowed, so the update still
        	// returns normally.
        	vcdbaLog.getInstance().logEx(5, getClass(), "updateViewModule",
                                         "Can not get node object.", ne);
        }
	}
}
