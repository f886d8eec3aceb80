/*
 * Keeps a tree node's child list in a lazily created Vector, alongside the Swing
 * DefaultMutableTreeNode tree that displays it. Add and insert methods change only this Vector,
 * while the single-child insert, remove and update methods also call the inherited fire methods
 * with the matching Swing node. Removal walks the Swing tree: it reads each node's user object and
 * detaches it from the Vector of its Swing parent's user object, clearing attributes first. Nodes
 * and leaves are told apart by instanceof, with TPDtreeNode tested before its superclass
 * TPDtreeLeafNode.
 */
package com.zennoro.vcdba.console.treeView;

import com.zennoro.vcdba.console.objects.Attributes;
import com.zennoro.vcdba.console.objects.TPDObject;
import com.zennoro.vcdba.console.util.vcdbaLog;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public class TPDtreeNode extends TPDtreeLeafNode {

  public TPDtreeNode(String obname, Attributes attributes)
  {
    super(obname, attributes);
  }

  public TPDtreeNode(String obname, String obTooltip, ImageIcon obicon, Attributes attributes)
  {
    super(obname, obTooltip, obicon, attributes);
  }

  public TPDtreeNode(String obname, ImageIcon obicon, Attributes attributes)
  {
    super(obname, obicon, attributes);
  }

  /** Tree stuff
  * add childs
  */
  public void addChild(Object child)
  {
    // The Vector is created on first use, so a node with no children keeps it null.
    if(Children == null)
      Children = new Vector();

    Children.addElement(child);
  }

  public void addChildren(Vector children)
  {
    try {
    // A null vector makes this line throw a NullPointerException, which the catch below logs
    // instead of passing on.
    if(! children.isEmpty()) {
      // Only the first element is type-checked, and the rest are taken as they are.
      if(children.elementAt(0) instanceof TPDObject) {
        if(Children != null) {
          addTPDtreeObject(children);
        }
        else {
          // With no list yet, the caller's own Vector becomes the child list, null entries
          // included, so later changes through either reference affect both.
          Children = children;
        }
      }
      else {
        vcdbaLog.getInstance().logOb(5, this.getClass(), "addChildren", "NOT instance of TPDtreeNode.", children);
      }
    }
    }
    catch(NullPointerException ne) {
      vcdbaLog.getInstance().logEx(5, this.getClass(), "addChildren", "Try to add a NULL chilren.", ne);
    }
  }

  /** add nodes before the last two children */
  public void insertChildren(Vector children)
  {
    try {
    if(! children.isEmpty()) {
      if(children.elementAt(0) instanceof TPDObject) {
        if(Children != null) { /* has some kids already */
          // With more than two children, the new ones go in just before the last two, so those two
          // stay at the end. For example, with 5 children the insert index is 3.
          if(Children.size() > 2)
            insertTPDtreeObjectAt(children, (Children.size() - 2));
          else
            addTPDtreeObject(children);
        }
        else {
          Children = children;
        }
      }
      else {
        vcdbaLog.getInstance().logOb(5, this.getClass(), "addChildren", "NOT instance of TPDtreeNode.", children);
      }
    }
    }
    catch(NullPointerException ne) {
      vcdbaLog.getInstance().logEx(5, this.getClass(), "addChildren", "Try to add a NULL chilren.", ne);
    }
  }

  public void insertChild(DefaultMutableTreeNode node, Object child)
  {
    if(Children == null)
      Children = new Vector();

    // The child must be a TPDtreeLeafNode, or the cast in the fire call throws a
    // ClassCastException after the Vector has already changed.
    Children.trimToSize();
    Children.addElement(child);
    fireInsertedTPDObject(node, (TPDtreeLeafNode)child);
  }

  public void insertChildAt(DefaultMutableTreeNode node, Object child, int index)
  {
    if(Children == null)
      Children = new Vector();

    Children.trimToSize();
    // An index at or past the end appends instead, and a negative index makes insertElementAt
    // throw.
    if(index < Children.size())
      Children.insertElementAt(child, index);
    else
      Children.addElement(child);

    fireInsertedTPDObject(node, (TPDtreeLeafNode)child, index);
  }

  private void addTPDtreeObject(Vector ob)
  {
    Enumeration e = ob.elements();
    Object o = null;
    while (e.hasMoreElements()) {
        o = e.nextElement();
        if(o != null) {
          Children.addElement(o);
        }
    }
  }

  private void insertTPDtreeObjectAt(Vector ob, int i)
  {
    // Null entries are skipped.
    Enumeration e = ob.elements();
    Object o = null;
    while (e.hasMoreElements()) {
        o = e.nextElement();
        // Each element goes in at the same index i, so the batch ends up in reverse order ahead of
        // the element that was at i. For example, [A, B] at index 3 gives B at 3 and A at 4.
        if(o != null)
          Children.insertElementAt(o, i);
    }
  }

  public void fireAddedTPDObjects(DefaultMutableTreeNode parentNode, TPDtreeLeafNode leaf)
  {
    fireAddedTPDObject(parentNode, leaf);
  }

  public Object getTPDObject()
  {
    return (Object)this;
  }

  public Enumeration getChildren()
  {
    // Returns null, not an empty enumeration, when no child was ever added.
    return (Children == null) ? null : Children.elements();
  }

  public int getChildrenCount()
  {
    return (Children == null || Children.isEmpty()) ? 0 : Children.size();
  }

  public Object getChildAt(int index)
  {
    // An index past the end gives null, but a negative index makes Vector.get throw.
    return (Children == null || index >= Children.size()) ? null : Children.get(index);
  }

  /* Tree stuff */
  public void removeLeafNode(TPDtreeLeafNode leaf)
  {
      if(Children.contains(leaf)) {
        // Attributes are cleared only when the leaf is found, and a missing leaf throws before any
        // event is fired.
        leaf.removeAllAttributes(); /* clean it before it is removed */
        Children.removeElement(leaf);
      }
      else {
        throw new NoSuchElementException("Debug.TPDreenode.removeLeafNode: No such node in the tree.");
      }
    }

    public void remove(DefaultMutableTreeNode node)
    {
      // The Swing node's user object must be a TPDtreeLeafNode held in this node's child list.
      TPDtreeLeafNode lnode = (TPDtreeLeafNode)node.getUserObject();
      removeLeafNode(lnode);
      fireRemovedTPDObject(node);
    }

    public Vector getTreeNodeChildren()
    {
      return Children;
    }

    public boolean removeChild(Object o)
    {
      return Children.removeElement(o);
    }

    public void removes(Vector nodes)
    {
      // The recursive detach runs first. The loop below then clears and detaches each listed node
      // again through its Swing parent.
      removeChildren(nodes);

      Children.trimToSize();
      if(nodes != null && ! nodes.isEmpty()) {

        DefaultMutableTreeNode currentnode = null;
        for(int i = 0; i < nodes.size(); i++) {
          currentnode = (DefaultMutableTreeNode)nodes.get(i);
          TPDtreeLeafNode lnode = (TPDtreeLeafNode)currentnode.getUserObject();
          if(lnode != null) {
            lnode.removeAllAttributes();
            currentnode = (DefaultMutableTreeNode)currentnode.getParent();
            ((TPDtreeNode)currentnode.getUserObject()).removeChild(lnode);
          }
        }
      }
      // The event is fired once for the whole batch, even when the vector is null or empty.
      fireRemovedTPDObjects(nodes);
    }

    /** remove the user objects of the given tree nodes from their parents, descending into nodes with children */
    public void removeChildren(Vector nodes)
    {
      DefaultMutableTreeNode currentnode = null;
      Object o = null;
      TPDtreeNode tnode = null;
      Enumeration e = nodes.elements();
      while (e.hasMoreElements()) {
        currentnode = (DefaultMutableTreeNode)e.nextElement();
        o = currentnode.getUserObject();
        // This test must come before the TPDtreeLeafNode test, because every TPDtreeNode is also a
        // TPDtreeLeafNode.
        if(o instanceof TPDtreeNode) {
          tnode = (TPDtreeNode)o;
          if(tnode.getChildrenCount() > 0) {

            Vector v = new Vector();
            // Recursion follows the Swing child nodes, not the Children Vector. Only childless
            // nodes and leaves are detached in this method.
            for (int m = 0; m < currentnode.getChildCount(); m++) {
              v.add(currentnode.getChildAt(m));
            }
            removeChildren(v);
          }
          else {
            tnode.removeAllAttributes();
            currentnode = (DefaultMutableTreeNode)currentnode.getParent();
            // The Swing parent's user object must be a TPDtreeNode. A failed removal is only
            // logged.
            if(! ((TPDtreeNode)currentnode.getUserObject()).removeChild(tnode)) {
              vcdbaLog.getInstance().logOb(5, this.getClass(), "removeChildren", "Can not remove tree node: " + tnode.getObjectName(), currentnode);
            }
          }
        }
        else if(o instanceof TPDtreeLeafNode) {
          TPDtreeLeafNode lnode = (TPDtreeLeafNode)o;
          lnode.removeAllAttributes();
          currentnode = (DefaultMutableTreeNode)currentnode.getParent();
          ((TPDtreeNode)currentnode.getUserObject()).removeChild(lnode);
        }

      }
    }

    /** overrid the interface method */
    public void updateValue(DefaultMutableTreeNode node, String attributeName, Object value)
    {
      // Changes this node's own attribute, then fires the update for the Swing node given by the
      // caller.
      super.updateValue(attributeName, value);
      fireUpdatedTPDObject(node);
    }

    /** value can be the node itself */
    public void updateChildValue(DefaultMutableTreeNode childnode, String attributeName, Object value)
    {
      TPDtreeLeafNode lnode = (TPDtreeLeafNode)childnode.getUserObject();
      lnode.updateValue(attributeName, value);
      fireUpdatedTPDObject(childnode);
    }

    public void updateChildValues(DefaultMutableTreeNode childnode, String [] attributeName, Object [] value)
    {
      TPDtreeLeafNode lnode = (TPDtreeLeafNode)childnode.getUserObject();

      // The two arrays are parallel, so value needs at least as many entries as attributeName.
      for(int i=0; i<attributeName.length; i++)
        lnode.updateValue(attributeName[i], value[i]);

      fireUpdatedTPDObject(childnode);
    }

    public void preFireUpdateTPDObject(DefaultMutableTreeNode childnode)
    {
      fireUpdatedTPDObject(childnode);
    }

    /** Mark all attributes for garbage collection and remove all children attributes too. */
    public void cleanup()
    {
      removeAllAttributes(); /* mark itself for gc */

      if(Children != null) {
        Enumeration e = Children.elements();
        Object o = null;
        while(e.hasMoreElements()) {
          o = e.nextElement();
          // Depth-first: inner nodes recurse, and plain leaves only have their attributes cleared.
          if(o instanceof TPDtreeNode)
            ((TPDtreeNode)o).cleanup();
          else if(o instanceof TPDtreeLeafNode)
            ((TPDtreeLeafNode)o).removeAllAttributes();
        }
      }
    }
    
    /** check if the object is already in children. */
    public boolean isExist(TPDtreeNode tpdt) {
      Enumeration e = Children.elements();
      TPDObject dump = null;
      while(e.hasMoreElements()) {
        dump = (TPDObject) e.nextElement();
          // Compares by reference, so an equal but separate object counts as absent.
          if(dump == tpdt ) {
            return true;
        }
      }
      return false;
    }

    private Vector Children ;
}
