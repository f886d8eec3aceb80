/*
 * Deletes an instance node's e-mail configuration through the inherited console action, after
 * pointing that action at this instance's file. It then selects the current tree path again so
 * that the menus depending on the file are rebuilt, whatever the inherited action did.
 */
package com.zennoro.vcdba.sql.menu;

import com.zennoro.vcdba.console.menu.vcdbaDeleteEmailConfig;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.vcdbaConsole;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.sql.util.SQLUtils;

import java.awt.event.ActionEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Menu action of an instance node: the console's delete-e-mail action on the instance's e-mail
 * configuration file, then the node is selected again so that the menu follows.
 */
public class vcdbaVirtualCopyDeleteEmailConfig extends vcdbaDeleteEmailConfig {

	public vcdbaVirtualCopyDeleteEmailConfig(DefaultMutableTreeNode node) {
		super(node);
		// The instance node sits under the Instances folder, so the server node is its
		// grandparent; an instance named like SQLUtils.DEFAULT_STR is mapped to
		// SQLUtils.MS_SQL_DEFAULT_INSTANCE_NAME in the file name.
		String serverName = ((TPDtreeNode) ((DefaultMutableTreeNode) node.getParent().getParent()).getUserObject()).getObjectName();
		String instanceName = ((TPDtreeNode) node.getUserObject()).getObjectName();
		setXmlFilePath(SQLUtils.getEmailConfigName(serverName,
				instanceName.equalsIgnoreCase(SQLUtils.DEFAULT_STR) ? SQLUtils.MS_SQL_DEFAULT_INSTANCE_NAME : instanceName));
	}

	public void tpdActionPerformed(ActionEvent evt) {
		super.tpdActionPerformed(evt);
		postAction();
	}

	public void postAction() {
		vcdbaView view = vcdbaConsole.getVcdbaConsole().getVcdbaView();
		TreePath tp = view.getTpdTree().getTree().getSelectionPath();
		if (tp != null) {
			// Setting the path that is already selected is no change to the tree; removing it
			// first makes the tree report a fresh selection to its listeners.
			view.getTpdTree().getTree().removeSelectionPath(tp);
			view.getTpdTree().getTree().setSelectionPath(tp);
		}
	}
}
