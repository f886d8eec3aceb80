package com.zennoro.vcdba.console.treeView;

import com.zennoro.vcdba.console.objects.Attributes;
import com.zennoro.vcdba.console.objects.TPDObject;
import com.zennoro.vcdba.console.util.Settings;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node that can hold child nodes.
 * 
 */
public class TPDtreeNode extends TPDtreeLeafNode {

  /**
   * Stays null until the first child is added; getChildren then returns null and getChildrenCount
   * 0.
   */
  private Vector Children = null;

  public TPDtreeNode(String oname, Attributes atts) {
    super(oname, atts);
  }

  public TPDtreeNode(String oname, String otip, ImageIcon oicon,
      Attributes atts) {
    super(oname, otip, oicon, atts);
  }

  public TPDtreeNode(String oname, ImageIcon oicon, Attributes atts) {
    super(oname, oicon, atts);
  }

  /**
   * Add a node to the TPDtreeObject
   * 
   * @param obj
   */
  public void addChild(Object obj) {
    if (Children == null) {
      Children = new Vector();
    }
    Children.addElement(obj);
  }

  /**
   * Add a set of nodes to the TPDtreeNode
   * 
   * @param objs
   */
  public void addChildren(Vector objs) {
    try {
      // Only the first element is type-checked; a null vector is caught and logged.
      if (objs.isEmpty())
        return;
      if (objs.elementAt(0) instanceof TPDObject) {
        if (Children != null) {
          // Appending skips null elements, but an adopted vector keeps them.
          addTPDtreeObject(objs);
          return;
        }
        // The caller's Vector becomes the child list itself, so later changes through either
        // reference affect both.
        Children = objs;
        return;
      }
      vcdbaLog.getInstance().logOb(5, getClass(),
          "addChildren", "NOT instance of TPDtreeNode.", objs);
    } catch (NullPointerException ne) {
      vcdbaLog.getInstance().logEx(5, getClass(),
          "addChildren", "Try to add a NULL chilren.", ne);
    }
  }

  /**
   * This method inserts a set of TPD objects into the treeNode
   * 
   * @param objs
   */
  public void insertChildren(Vector objs) {
    try {
      if (objs.isEmpty())
        return;
      if (objs.elementAt(0) instanceof TPDObject) {
        if (Children != null) {
          // Each element goes in at the same index, so the set lands in reverse: [a,b] into c0..c4
          // gives c0 c1 c2 b a c3 c4.
          if (Children.size() > 2)// insert ahead of the last two children
            insertTPDtreeObjectAt(objs, Children.size() - 2);
          else
            addTPDtreeObject(objs);
        } else
          Children = objs;
      } else
        vcdbaLog.getInstance().logOb(5, getClass(),
            "addChildren", "NOT instance of TPDtreeNode.", objs);
    } catch (NullPointerException ne) {
      vcdbaLog.getInstance().logEx(5, getClass(),
          "addChildren", "Try to add a NULL chilren.", ne);
    }
  }

  /**
   * Insert a node into the TPDtreeNode
   * 
   * @param from
   * @param objtodo
   */
  public void insertChild(DefaultMutableTreeNode from, Object objtodo) {
    if (Children == null) {
      Children = new Vector();
    }
    // insert the new added object into the end position of
    // hierarchy
    Children.trimToSize();
    Children.addElement(objtodo);
    // objtodo must be a TPDtreeLeafNode; listeners fire after the child is stored.
    fireInsertedTPDObject(from, (TPDtreeLeafNode) objtodo);
  }

  /**
   * Insert a node into the TPDtreeNode at a given index
   * 
   * @param from
   * @param objtodo
   * @param objindex
   */
  public void insertChildAt(DefaultMutableTreeNode from, Object objtodo,
      int objindex) {
    if (Children == null) {
      Children = new Vector();
    }
    // insert the new object into the given position
    Children.trimToSize();
    // An index past the end appends, yet listeners still receive the index as passed; a negative
    // index throws.
    if (objindex < Children.size()) {
      Children.insertElementAt(objtodo, objindex);
    } else {
      Children.addElement(objtodo);
    }
    fireInsertedTPDObject(from, (TPDtreeLeafNode) objtodo, objindex);
  }

  /**
   * Append the non-null nodes of a set to the children.
   * 
   * @param obj
   */
  private void addTPDtreeObject(Vector obj) {
    Enumeration allobjs = obj.elements();
    Object anobj = null;
    while (allobjs.hasMoreElements()) {
      anobj = allobjs.nextElement();
      if (anobj == null) {
        continue;
      }
      Children.addElement(anobj);
    }
  }

  /**
   * Insert the non-null nodes of a set at the specified index.
   * 
   * @param obj
   * @param idx
   */
  private void insertTPDtreeObjectAt(Vector obj, int idx) {
    Enumeration allobjs = obj.elements();
    Object anobj = null;
    while (allobjs.hasMoreElements()) {
      anobj = allobjs.nextElement();
      if (anobj == null) {
        continue;
      }
      Children.insertElementAt(anobj, idx);
    }
  }

  /**
   * @param tree
   * @param tn
   */
  public void fireAddedTPDObjects(DefaultMutableTreeNode tree, TPDtreeLeafNode tn) {
    // Fires a single added event despite the plural name.
    super.fireAddedTPDObject(tree, tn);
  }

  /**
   * @see com.zennoro.vcdba.console.treeView.TPDtreeLeafNode#getTPDObject()
   */
  public Object getTPDObject() {
    return this;
  }

  /**
   * Returns the children of this TPDtreeNode.
   * 
   * @return Enumeration
   */
  public Enumeration getChildren() {
    if (Children == null)
      return null;
    else
      return Children.elements();
  }

  /**
   * Returns the number of children of this TPDtreeNode
   * 
   * @return int
   */
  public int getChildrenCount() {
    return (Children == null || Children.isEmpty()) ? 0 : Children.size();
  }

  /**
   * The Child at the given index
   * 
   * @param i index
   * @return the child, or null
   */
  public Object getChildAt(int i) {
    // A negative index is not guarded and throws from Vector.get.
    if (Children != null && (i < Children.size()))
      return Children.get(i);
    else
      return null;
  }

  /**
   * <p>
   * Remove a Leaf node from the tree node children
   * </p>
   * 
   * @param n
   */
  public void removeLeafNode(TPDtreeLeafNode n) {
    // Children must be non-null; attributes are cleared before the node is dropped.
    if (Children.contains(n)) {
      n.removeAllAttributes();
      Children.removeElement(n);
    } else
      throw new NoSuchElementException(
          "Debug.TPDreenode.removeLeafNode: No such node in the tree.");
  }

  /**
   * <p>
   * Remove the user object of the given tree node from the children and
   * notify the listeners, depending on the running application
   * </p>
   * 
   * @param oldNode
   */
  public void remove(DefaultMutableTreeNode oldNode) {
    TPDtreeLeafNode no = (TPDtreeLeafNode) oldNode.getUserObject();
    // In app 3 a node labelled with the TREE_NODE_REMOTE_COPY resource text is kept; apps 1 and 2
    // always remove; any other value does nothing.
    if (Settings.app == 3) {
      if (no != null
          && !no.toString().equals(
              vcdbaRes.getLS("TREE_NODE_REMOTE_COPY"))) {
        removeLeafNode(no);
        fireRemovedTPDObject(oldNode);
      }
    } else if (Settings.app == 1
        || Settings.app == 2) {
      removeLeafNode(no);
      fireRemovedTPDObject(oldNode);
    }
  }

  /**
   * Returns a Vector collection of the children of this treeNode If it has
   * no children, we return NULL
   */
  public Vector getTreeNodeChildren() {
    // Returns the live list, so changes made by callers alter this node's children.
    return Children;
  }

  /**
   * @param o
   */
  public boolean removeChild(Object o) {
    return Children.removeElement(o);
  }

  /**
   * remove a set of treenodes all in one place. The Vector can have all the
   * expecting treenodes
   * 
   * @param chs
   */
  public void removes(Vector chs) {
    removeChildren(chs);
    // Children must be non-null here.
    Children.trimToSize();
    if (chs != null && !chs.isEmpty()) {
      DefaultMutableTreeNode selFolder = null;
      TPDtreeLeafNode obtodel = null;
      DefaultMutableTreeNode amutreeNode = null;
      for (int i = 0; i < chs.size(); i++) {
        amutreeNode = (DefaultMutableTreeNode) chs.get(i);
        obtodel = (TPDtreeLeafNode) amutreeNode.getUserObject();
        if (obtodel != null) {
          // clear the attributes and detach the object from its parent
          obtodel.removeAllAttributes();
          selFolder = (DefaultMutableTreeNode) amutreeNode.getParent();
          ((TPDtreeNode) selFolder.getUserObject()).removeChild(obtodel);
        }
      }
    }
    // Listeners get one event for the whole set, even when it is empty.
    fireRemovedTPDObjects(chs);
  }

  /**
   * method is to remove passed-in Children from this treeNode
   */
  public void removeChildren(Vector selFolders) {
    // nodes with children are handled by recursing into their sub nodes;
    // nodes without children are cleared and detached from their parent
    TPDtreeNode forSubs = null;
    DefaultMutableTreeNode selSubFolder = null;
    Object sub = null;
    Vector nodeChildren = null;
    DefaultMutableTreeNode remTn = null;
    for (Enumeration etsGroups = selFolders.elements(); etsGroups
        .hasMoreElements();) {
      remTn = (DefaultMutableTreeNode) etsGroups.nextElement();
      sub = remTn.getUserObject();
      if (sub instanceof TPDtreeNode) {
        forSubs = (TPDtreeNode) sub;
        // The check counts TPD children, but the recursion walks the Swing children of remTn; the
        // two must agree. A node that still has children is not itself detached.
        if (forSubs.getChildrenCount() > 0) {
          nodeChildren = new Vector();
          for (int z = 0; z < remTn.getChildCount(); z++) {
            selSubFolder = (DefaultMutableTreeNode) remTn
                .getChildAt(z);
            nodeChildren.add(selSubFolder);
          }
          removeChildren(nodeChildren);
        } else {
          forSubs.removeAllAttributes();
          DefaultMutableTreeNode cn = (DefaultMutableTreeNode) remTn
              .getParent();
          // A failed detach is only logged.
          if (!((TPDtreeNode) cn.getUserObject()).removeChild(forSubs)) {
            vcdbaLog.getInstance().logOb(5,
                getClass(), "removeChildren",
                "Can not remove tree node: " + forSubs.getObjectName(), cn);
          }
        }
      } else if (sub instanceof TPDtreeLeafNode) {
        ((TPDtreeLeafNode) sub).removeAllAttributes();
        DefaultMutableTreeNode cn = (DefaultMutableTreeNode) remTn
            .getParent();
        ((TPDtreeNode) cn.getUserObject()).removeChild(sub);
      }
    }
  }

  /**
   * Update the value of a given node and notify the listeners
   */
  public void updateValue(DefaultMutableTreeNode me, String attName,
      Object attValue) {
    // This node's own attributes change; me is only the node reported to listeners.
    super.updateValue(attName, attValue);
    fireUpdatedTPDObject(me);
  }

  /**
   * This method is to update the value of a given sub tree node and notify
   * the listeners
   */
  public void updateChildValue(DefaultMutableTreeNode subTn, String attName,
      Object attValue) {
    TPDtreeLeafNode chtn = (TPDtreeLeafNode) subTn
        .getUserObject();
    chtn.updateValue(attName, attValue);
    // The event goes to this node's listeners, not to those of the child.
    fireUpdatedTPDObject(subTn);
  }

  /**
   * This method is to update the values of a given sub tree node and notify
   * the listeners
   */
  public void updateChildValues(DefaultMutableTreeNode subTn,
      String[] attName, Object[] attValue) {
    TPDtreeLeafNode chtn = (TPDtreeLeafNode) subTn
        .getUserObject();
    for (int i = 0; i < attName.length; i++) {
      chtn.updateValue(attName[i], attValue[i]);
    }
    fireUpdatedTPDObject(subTn);
  }

  /**
   * <p>
   * Notify the listeners that the given tree node was updated
   * </p>
   */
  public void preFireUpdateTPDObject(DefaultMutableTreeNode treeNode) {
    fireUpdatedTPDObject(treeNode);
  }

  /**
   * remove the attributes of this node and of all its descendants
   * 
   */
  public void cleanup() {
    removeAllAttributes();
    if (Children != null) {
      Enumeration ch = Children.elements();
      Object achdn = null;
      while (ch.hasMoreElements()) {
        achdn = ch.nextElement();
        // The TPDtreeNode test must come first, since every TPDtreeNode is also a TPDtreeLeafNode.
        // Nodes are only emptied, never removed.
        if (achdn instanceof TPDtreeNode) {
          ((TPDtreeNode) achdn).cleanup();
        } else if (achdn instanceof TPDtreeLeafNode) {
          ((TPDtreeLeafNode) achdn).removeAllAttributes();
        }
      }
    }
  }

  /**
   * <p>
   * Check whether the given node is one of the children
   * </p>
   * 
   * @param ampel
   * @return true if the node is a child
   */
  public boolean isExist(TPDtreeNode ampel) {
    // Children must be non-null; the match is by identity, not equals.
    Enumeration fff = Children.elements();
    TPDObject ampelm = null;
    while (fff.hasMoreElements()) {
      ampelm = (TPDObject) fff.nextElement();
      if (ampelm == ampel)
        return true;
    }
    return false;
  }
}
