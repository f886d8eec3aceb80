/*
 * Builds and maintains a single-selection Swing tree. The root carries product version attributes,
 * and each top-level child comes from a plugin adapter's custom tree module. buildChildren wraps
 * each module, mirrors its nested TPDtreeNode children through buildChildNest, and records each
 * top-level node with its adapter in ProductTable. lookForProductNode later maps any path back to
 * that adapter through the path's second element. Every group node met while building registers
 * this object as its listener, so the add, insert, remove and update callbacks change the model
 * and then move the selection to a nearby row through setTpdSelectionRow.
 */
package com.zennoro.vcdba.console.treeView;

import com.zennoro.vcdba.console.common.tpdMainView;
import com.zennoro.vcdba.console.common.tpdMenu;
import com.zennoro.vcdba.console.common.tpdPluginAdapter;
import com.zennoro.vcdba.console.common.tpdToolbar;
import com.zennoro.vcdba.console.objects.Attributes;
import com.zennoro.vcdba.console.objects.TPDObject;
import com.zennoro.vcdba.console.treeView.event.TPDtreeNodeEvent;
import com.zennoro.vcdba.console.treeView.event.TPDtreeNodeListener;
import com.zennoro.vcdba.console.util.Settings;
import com.zennoro.vcdba.console.util.tpdUtility;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Description: tree class for tpdMainView
 */

public class tpdTree implements TPDtreeNodeListener {
	/**
	 * The JTree over Tmodel, with single selection; callers reach it through getTree.
	 */
	private JTree tree;
	private DefaultTreeModel Tmodel;
	/**
	 * Maps each top-level DefaultMutableTreeNode created by buildChildren to the tpdPluginAdapter
	 * that supplied it; lookups need that same node instance as the key.
	 */
	private Hashtable ProductTable;
	/**
	 * Holds the last vector passed to buildChildren and stays null until then.
	 */
	private Vector PluginVec = null;
	private DefaultMutableTreeNode root;

	public tpdTree(tpdMenu menu, tpdToolbar tlbar, tpdMainView aView) {
		ProductTable = new Hashtable();
		// The root node must exist before the model is created, because DefaultTreeModel takes its
		// root in its constructor.
		buildRootNode();
		Tmodel = new DefaultTreeModel(root);
		tree = new JTree(Tmodel);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setCellRenderer(new tpdTreeCellRenderer());
		// Registering with the shared ToolTipManager is what lets the tooltips set by
		// tpdTreeCellRenderer appear.
		ToolTipManager.sharedInstance().registerComponent(tree);
		tree.setShowsRootHandles(true);
	}

	private void buildRootNode() {
		Attributes att = new Attributes();
		String vs = "";
		// OS type 3 is Windows
		if (tpdUtility.getOSType() == 3) {
			vs = vcdbaRes.getLS("TXT.VCDBA_VERSION_WINDOWS");
		} else {
			vs = vcdbaRes.getLS("TXT.VCDBA_VERSION_UNIX");
		}
		att.addAttribute(vcdbaRes.getLS("LB.VCDBA_VERSION"), vs);
		att.addAttribute(vcdbaRes.getLS("LB.VCDBA_MODULE_LOADED"), new Integer(0));
		TPDtreeNode rootNode = new TPDtreeNode(vcdbaRes.getLS("LB.PRODUCT_NAME"), vcdbaRes.getLS("LB.PRODUCT_TIP"),
				new ImageIcon(this.getClass().getResource("/images/3parsm.gif")), att);
		rootNode.setObjectSignature(vcdbaRes.getLS("SIG.PRODUCT_ROOT"));
		root = new DefaultMutableTreeNode(rootNode);
	}

	/**
	 * Build the UI tree.
	 */
	public int buildChildren(Vector obGrps) {
		PluginVec = obGrps;
		int counter = 0;
		// A null obGrps throws NullPointerException at isEmpty; the catch logs it and 0 is
		// returned.
		try {
			if (PluginVec.isEmpty())
				return counter;
			Object userObject = null;
			DefaultMutableTreeNode thisNode = null;
			for (Enumeration e = PluginVec.elements(); e.hasMoreElements();) {
				tpdPluginAdapter pa = (tpdPluginAdapter) e.nextElement();
				// Adapters whose module is null are skipped and not counted, so three adapters
				// with one null module give a count of 2.
				TPDObject ad = pa.getCustomTreeModule();
				if (ad != null) {
					counter++;
					userObject = ad.getTPDObject();
					// Only group nodes get this listener and their nested children; a leaf becomes
					// a single node, and any other object is wrapped as the TPDObject itself.
					if (userObject instanceof TPDtreeNode) {
						((TPDtreeNode) userObject).addTPDNodeListener(this);
						thisNode = new DefaultMutableTreeNode((TPDtreeNode) userObject);
						buildChildNest((TPDtreeNode) userObject, thisNode);
					} else if (userObject instanceof TPDtreeLeafNode) {
						thisNode = new DefaultMutableTreeNode((TPDtreeLeafNode) userObject);
					} else {
						thisNode = new DefaultMutableTreeNode(ad);
					}
					// This entry is what lets lookForProductNode resolve any descendant path to
					// this adapter.
					ProductTable.put(thisNode, pa);
					root.add(thisNode);
				}
			}
		} catch (NullPointerException npe) {
			// If a NullPointerException stops the loop partway, the nodes already added stay under
			// the root, and the returned count covers only those.
			vcdbaLog.getInstance().logEx(0, this.getClass(), "buildChildren",
					"Try to build child object with NULL parent.", npe);
		}
		return counter;
	}

	public void buildChildNode(DefaultMutableTreeNode dn, Object obj) {
		try {
			if (obj != null) {
				if (obj instanceof TPDtreeLeafNode) {
					TPDtreeLeafNode adx = (TPDtreeLeafNode) obj;
					// Only leaf objects are added; null and all other types are ignored, and no
					// listener is registered on the new node.
					dn.add(new DefaultMutableTreeNode(adx));
				}
			}
		} catch (NullPointerException npe) {
			vcdbaLog.getInstance().logEx(0, this.getClass(), "buildChildNode",
					"Try to build child object with NULL parent.", npe);
		}
	}

	/**
	 * Walks the children depth first, keeping their order, and recurses into each group after
	 * attaching it. Objects that are neither groups nor leaves are skipped.
	 */
	private void buildChildNest(TPDtreeNode obstart, DefaultMutableTreeNode thisNode) {
		Object userObject = null;
		DefaultMutableTreeNode mNode = null;
		Enumeration elements = obstart.getChildren();
		if (elements == null) {
			return;
		}
		while (elements.hasMoreElements()) {
			userObject = elements.nextElement();
			if (userObject instanceof TPDtreeNode) {
				TPDtreeNode obgrp = (TPDtreeNode) userObject;
				obgrp.addTPDNodeListener(this);
				mNode = new DefaultMutableTreeNode(obgrp);
				thisNode.add(mNode);
				buildChildNest(obgrp, mNode);
			} else if (userObject instanceof TPDtreeLeafNode) {
				TPDtreeLeafNode ob = (TPDtreeLeafNode) userObject;
				mNode = new DefaultMutableTreeNode(ob);
				thisNode.add(mNode);
			}
		}
	}

	private void refreshMenu() {
		if (tree.isSelectionEmpty()) {
			return;
		}
		TreePath lastPath = null;
		lastPath = tree.getSelectionPath();
		if (lastPath != null) {
			DefaultMutableTreeNode lastTreeDM = (DefaultMutableTreeNode) lastPath.getLastPathComponent();
			lookForProductNode(lastPath);
		}
	}

	/**
	 * get JTree
	 */
	public JTree getTree() {
		return tree;
	}

	/**
	 * Element 0 of a path is the root and element 1 is the top-level product node. For example,
	 * the path [root, ProductA, Group, Leaf] resolves to ProductA's adapter, while a root-only
	 * path returns null.
	 */
	public tpdPluginAdapter lookForProductNode(TreePath aPath) {
		tpdPluginAdapter devtype = null;
		DefaultMutableTreeNode prodNode = null;
		Object[] nodes = null;
		try {
			nodes = aPath.getPath();
			if (nodes.length <= 1) {
				return null;
			}
			prodNode = (DefaultMutableTreeNode) nodes[1];
			devtype = getAssociateModule(prodNode);
		} catch (ArrayIndexOutOfBoundsException aou) {
			vcdbaLog.getInstance().logEx(5, this.getClass(), "lookForProductNode",
					"No parent. Array out of bound: " + aPath.toString(), aou);
			return null;
		}
		return devtype;
	}

	public tpdPluginAdapter lookForProductNode(DefaultMutableTreeNode aDMNode) {
		tpdPluginAdapter devtype = null;
		DefaultMutableTreeNode prodNode = null;
		Object[] nodes = null;
		try {
			// getPath runs from the root down to aDMNode, so element 1 is again the top-level
			// product node.
			nodes = aDMNode.getPath();
			if (nodes.length <= 1)
				return null;
			prodNode = (DefaultMutableTreeNode) nodes[1];
			devtype = getAssociateModule(prodNode);
		} catch (ArrayIndexOutOfBoundsException aou) {
			vcdbaLog.getInstance().logEx(5, this.getClass(), "lookForProductNode",
					"No parent. Array out of bound: ", aou);
			return null;
		}
		return devtype;
	}

	private tpdPluginAdapter getAssociateModule(DefaultMutableTreeNode pn) {
		if (pn == null)
			return null;
		// Returns null for any node that buildChildren did not record, since only top-level nodes
		// are keys.
		return (tpdPluginAdapter) ProductTable.get(pn);
	}

	public void addedTPDObject(TPDtreeNodeEvent evt) {
		try {
			// The event source is the parent node, and the first element of getMore is the object
			// to attach.
			DefaultMutableTreeNode objN = (DefaultMutableTreeNode) evt.getSource();
			Object elm0 = evt.getMore().elementAt(0);
			DefaultMutableTreeNode objM = null;
			if (elm0 instanceof TPDtreeNode) {
				TPDtreeNode obgrp = (TPDtreeNode) elm0;
				obgrp.addTPDNodeListener(this);
				objM = new DefaultMutableTreeNode(obgrp);
				// The whole subtree is built before it is attached, so a single updateUI shows it
				// complete.
				buildChildNest(obgrp, objM);
				objN.add(objM);
				tree.updateUI();
			} else {
				TPDtreeLeafNode ob = (TPDtreeLeafNode) elm0;
				objN.add(new DefaultMutableTreeNode(ob));
				tree.updateUI();
				TreePath tpath = tree.getSelectionPath();
				int rowN = tree.getRowForPath(tpath);
				if (tpath != null) {
					// Selects the row above and then the row itself, so selection listeners fire
					// again for the current row.
					setTpdSelectionRow(rowN, true);
				}
			}
		} catch (NullPointerException npe) {
			vcdbaLog.getInstance().logEx(0, this.getClass(), "addedTPDObject", "No Child was added. ",
					npe);
		}
	}

	public void insertedTPDObject(TPDtreeNodeEvent evt) {
		try {
			DefaultMutableTreeNode objN = (DefaultMutableTreeNode) evt.getSource();
			TPDtreeLeafNode ob = (TPDtreeLeafNode) evt.getMore().elementAt(0);
			ob.addTPDNodeListener(this);
			DefaultMutableTreeNode objM = new DefaultMutableTreeNode(ob);
			TreePath tpath = tree.getSelectionPath();
			int rowN = tree.getRowForPath(tpath);
			if (tpath != null) {
				// Selects the row above before adding and the original row after, so listeners see
				// the selection change. For example, with row 5 selected, row 4 is selected, the
				// leaf is appended, and row 5 is selected again. From row 0, the clamp keeps row
				// 0.
				setTpdSelectionRow(rowN - 1, false);
				objN.add(objM);
				setTpdSelectionRow(rowN, false);
			} else {
				objN.add(objM);
			}
			tree.updateUI();
		} catch (NullPointerException npe) {
			vcdbaLog.getInstance().logEx(0, this.getClass(), "insertedTPDObject", "No Child was added. ",
					npe);
		}
	}

	public void insertedTPDObject(TPDtreeNodeEvent evt, int idx) {
		try {
			DefaultMutableTreeNode objN = (DefaultMutableTreeNode) evt.getSource();
			TPDtreeLeafNode ob = (TPDtreeLeafNode) evt.getMore().elementAt(0);
			ob.addTPDNodeListener(this);
			DefaultMutableTreeNode objM = new DefaultMutableTreeNode(ob);
			TreePath tpath = tree.getSelectionPath();
			int rowN = tree.getRowForPath(tpath);
			if (tpath != null) {
				setTpdSelectionRow(rowN - 1, false);
				// The index is used only when it is below the child count. With three children,
				// idx 3 or 7 appends the leaf, and idx 1 makes it the second child.
				if (idx < objN.getChildCount()) {
					objN.insert(objM, idx);
				} else {
					objN.add(objM);
				}
				setTpdSelectionRow(rowN, false);
			} else if (idx < objN.getChildCount()) {
				objN.insert(objM, idx);
			} else {
				objN.add(objM);
			}
			tree.updateUI();
		} catch (NullPointerException npe) {
			vcdbaLog.getInstance().logEx(0, this.getClass(), "insertedTPDObject", "No Child was added. ",
					npe);
		}
	}

	public void removedTPDObject(TPDtreeNodeEvent evt) {
		if (evt.getSource() instanceof DefaultMutableTreeNode) {
			DefaultMutableTreeNode dmt = (DefaultMutableTreeNode) evt.getSource();
			TreePath tpath = tree.getSelectionPath();
			int numbers = tree.getSelectionCount();
			// For app 3, a node is removed only when its label differs from the remote-copy text.
			// For app 1 or 2, it is always removed, and for any other app nothing happens.
			if ((Settings.app == 3) && (dmt.getUserObject() != null)
					&& !dmt.getUserObject().toString().equals(vcdbaRes.getLS("TREE_NODE_REMOTE_COPY"))) {
				if (numbers > 0) {
					// The rows are read before removeNodeFromParent shifts them. Going through
					// Tmodel makes the model fire the removal event.
					int[] rows = tree.getSelectionRows();
					Tmodel.removeNodeFromParent(dmt);
					// Selects the row above the old selection. If the previously selected node
					// held a group, the old row index is selected again, which after the shift is
					// the row that followed.
					setTpdSelectionRow(rows[0] - 1, false);
					DefaultMutableTreeNode dmp = (DefaultMutableTreeNode) tpath.getLastPathComponent();
					if (dmp.getUserObject() instanceof TPDtreeNode) {
						setTpdSelectionRow(rows[0], false);
					}
				} else {
					Tmodel.removeNodeFromParent(dmt);
				}
				tree.updateUI();
			} else if ((Settings.app == 1) || (Settings.app == 2)) {
				if (numbers > 0) {
					int[] rows = tree.getSelectionRows();
					Tmodel.removeNodeFromParent(dmt);
					setTpdSelectionRow(rows[0] - 1, false);
					DefaultMutableTreeNode dmp = (DefaultMutableTreeNode) tpath.getLastPathComponent();
					if (dmp.getUserObject() instanceof TPDtreeNode) {
						setTpdSelectionRow(rows[0], false);
					}
				} else {
					Tmodel.removeNodeFromParent(dmt);
				}
				tree.updateUI();
			}
		}
	}

	/**
	 * Selects the given row, clamped to the visible rows; if up2 is set, the
	 * row above is selected first.
	 */
	private void setTpdSelectionRow(int row, boolean up2) {
		// With 10 rows, row 12 selects row 9 and row -1 selects row 0, and in these clamped cases
		// up2 is ignored. Row 5 with up2 selects row 4 and then row 5.
		if (row >= tree.getRowCount()) {
			tree.setSelectionRow(tree.getRowCount() - 1);
		} else if (row < 0) {
			tree.setSelectionRow(0);
		} else {
			if (up2) {
				tree.setSelectionRow(row - 1);
			}
			tree.setSelectionRow(row);
		}
	}

	public void removedTPDObjects(TPDtreeNodeEvent evt) {
		Vector objc = (Vector) evt.getSource();
		TreePath tpath = tree.getSelectionPath();
		int numbers = tree.getSelectionCount();
		// The rows are read before removal shifts them; with no row selected there are none.
		int[] rows = tree.getSelectionRows();
		// The nodes to remove arrive as a Vector in the event source rather than a single
		// node.
		for (Enumeration e = objc.elements(); e.hasMoreElements();) {
			DefaultMutableTreeNode dmt = (DefaultMutableTreeNode) e.nextElement();
			Tmodel.removeNodeFromParent(dmt);
		}
		if (numbers > 0) {
			// The old first row is clamped to the shrunken tree. For example, with 8 rows, rows[0]
			// equal to 7 and two nodes removed, row 5 ends selected.
			setTpdSelectionRow(rows[0], true);
		}
		tree.updateUI();
	}

	/**
	 * Changes nothing in the model; it only re-fires the selection so that listeners refresh for
	 * the updated object.
	 */
	public void updatedTPDObject(TPDtreeNodeEvent evt) {
		int numbers = tree.getSelectionCount();
		TreePath tpath = null;
		try {
			if (numbers > 0) {
				if (numbers == 1) {
					tpath = tree.getSelectionPath();
				}
				int[] rows = tree.getSelectionRows();
				// Below the root, the parent path and then the path itself are selected. At row 0,
				// setTpdSelectionRow runs with up2. If more than one row is selected, tpath stays
				// null and the resulting NullPointerException is logged.
				if ((rows[0] != -1) && (rows[0] != 0)) {
					TreePath tpath1 = tpath.getParentPath();
					tree.setSelectionPath(tpath1);
					tree.setSelectionPath(tpath);
				} else {
					setTpdSelectionRow(rows[0], true);
				}
			}
		} catch (NullPointerException npe) {
			vcdbaLog.getInstance().logEx(0, this.getClass(), "updatedTPDObject",
					"No row selected: " + numbers, npe);
		}
	}

	/**
	 * This method will expand the tree node.
	 */
	public void treeExpand(DefaultMutableTreeNode aNode) {
		// getPath lists the nodes from the root, so aNode must belong to this tree's model.
		TreeNode[] tp = (TreeNode[]) aNode.getPath();
		TreePath tmpPath = new TreePath(tp);
		tree.expandPath(tmpPath);
		// Selecting after expanding makes the node the current selection and notifies selection
		// listeners.
		tree.setSelectionPath(tmpPath);
		tree.scrollPathToVisible(tmpPath);
	}

	/**
	 * This method will collapse the tree node.
	 */
	public void treeCollapse(DefaultMutableTreeNode aNode) {
		TreeNode[] tp = (TreeNode[]) aNode.getPath();
		TreePath tmpPath = new TreePath(tp);
		tree.collapsePath(tmpPath);
		// After a collapse, the collapsed node itself is selected rather than a now-hidden
		// descendant.
		tree.setSelectionPath(tmpPath);
		tree.scrollPathToVisible(tmpPath);
	}
}
