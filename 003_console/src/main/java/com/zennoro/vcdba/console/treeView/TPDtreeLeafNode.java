package com.zennoro.vcdba.console.treeView;

import com.zennoro.vcdba.console.objects.Attributes;
import com.zennoro.vcdba.console.objects.TPDObject;
import com.zennoro.vcdba.console.treeView.event.TPDtreeNodeEvent;
import com.zennoro.vcdba.console.treeView.event.TPDtreeNodeListener;
import com.zennoro.vcdba.console.util.vcdbaLog;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;

/*
 * A leaf node of the tree view
 */
public class TPDtreeLeafNode extends TPDObject {

  private ImageIcon ObjIcon = null;

  private String ObjTooltip = null;

  private String ObjName = null;

  private String Objsig = null;

  private Attributes atts = null;

  // this container stores the attributes that don't need to be displayed
  private Attributes hidatts = null;

  /**
   * Each node keeps its own listeners; the fire methods notify only listeners registered on this
   * node.
   */
  protected EventListenerList listenerList = new EventListenerList();

  /**
   * Constructor
   */
  public TPDtreeLeafNode(String oname, Attributes atts) {
    // This constructor sets no icon, so the icon-based accessibility methods need setObjectIcon
    // first.
    ObjName = oname;
    this.atts = atts;

  }

  /**
   * <p>
   * constructor
   * </p>
   * 
   * @param oname
   * @param oicon
   * @param atts
   */
  public TPDtreeLeafNode(String oname, ImageIcon oicon, Attributes atts) {
    ObjName = oname;
    ObjIcon = oicon;
    this.atts = atts;
    // Names the icon after the node, so a named node needs a non-null icon here.
    setObjAccessible(null);

  }

  /**
   * <p>
   * constructor
   * </p>
   * 
   * @param oname
   * @param otip
   * @param oicon
   * @param atts
   */
  public TPDtreeLeafNode(String oname, String otip, ImageIcon oicon,
      Attributes atts) {
    ObjName = oname;
    ObjIcon = oicon;
    ObjTooltip = otip;
    this.atts = atts;
    setObjAccessible(null);

  }

  /**
   * <p>
   * constructor
   * </p>
   * 
   * @param oname
   * @param otip
   * @param oicon
   * @param sig
   * @param atts
   */
  public TPDtreeLeafNode(String oname, String otip, ImageIcon oicon, String sig,
      Attributes atts) {
    ObjName = oname;
    ObjIcon = oicon;
    ObjTooltip = otip;
    Objsig = sig;
    this.atts = atts;
    setObjAccessible(null);

  }

  /**
   * <p>
   * get the object icon when we create the node
   * </p>
   * 
   * @return ImageIcon
   */
  public ImageIcon getObjectIcon() {
    return ObjIcon;
  }

  /**
   * <p>
   * get the object name when we create the node
   * </p>
   * 
   * @return String for ObjectName
   */
  public String getObjectName() {
    return ObjName;
  }

  /**
   * Swing tree nodes render their user object through this, so the label is the object name,
   * possibly null.
   */
  public String toString() {
    return getObjectName();
  }

  /**
   * <p>
   * get the object tooltip when we create the node
   * </p>
   * 
   * @return String for ObjectTooltip
   */
  public String getObjectToolTip() {
    return ObjTooltip;
  }

  /**
   * <p>
   * object selector
   * </p>
   * 
   * @return the object itself
   */
  public Object getTPDObject() {
    return this;
  }

  /**
   * <p>
   * return the identifier of the class object
   * </p>
   * 
   * @return String ObjectSignature
   */
  public String getSignature() {
    return Objsig;
  }

  /**
   * <p>
   * get the accessible name of the object icon
   * </p>
   * 
   * @return String for the accessible name
   */
  public String getObjAccessibleName() {
    // Requires a non-null icon.
    return ObjIcon.getAccessibleContext().getAccessibleName();
  }

  /**
   * Return the attributes of this TPDtreeNode
   * 
   * @return Attributes
   */
  public Attributes getAttributes() {
    if (atts == null)
      return null;
    else
      return atts;
  }

  /**
   * Return the hidden attributes of this TPDtreeNode
   * 
   * @return Attributes
   */
  public Attributes getHiddenAttributes() {
    if (hidatts == null)
      return null;
    else
      return hidatts;
  }

  /**
   * Return the value of the given hidden attribute name, or null if there
   * are no hidden attributes
   * 
   * @return Object
   */
  public Object getHidObjAttValue(String name) {
    // Null also when no hidden attribute has ever been set, since that container is created
    // lazily.
    return (hidatts == null) ? null : hidatts.getValue(name);
  }

  /**
   * Returns the value of the given attribute name
   */
  public Object getObjectAttributeValue(String name) {
    return (atts == null) ? null : atts.getValue(name);
  }

  public void addTPDNodeListener(TPDtreeNodeListener l) {
    listenerList.add(TPDtreeNodeListener.class, l);
  }

  protected void fireAddedTPDObject(DefaultMutableTreeNode parent,
      TPDtreeLeafNode obj) {
    // Listener list entries are pairs (class, listener); walking back from length-2 in steps of 2
    // notifies in reverse registration order. The event is built only if a listener matches and is
    // shared by all of them.
    Object[] listeners = listenerList.getListenerList();
    TPDtreeNodeEvent e = null;
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == TPDtreeNodeListener.class) {
        if (e == null) {
          e = new TPDtreeNodeEvent(parent, obj);
        }
        ((TPDtreeNodeListener) listeners[i + 1]).addedTPDObject(e);
      }
    }
  }

  protected void fireInsertedTPDObject(DefaultMutableTreeNode parent,
      TPDtreeLeafNode obj) {
    Object[] listeners = listenerList.getListenerList();
    TPDtreeNodeEvent e = null;
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == TPDtreeNodeListener.class) {
        if (e == null) {
          e = new TPDtreeNodeEvent(parent, obj);
        }
        ((TPDtreeNodeListener) listeners[i + 1]).insertedTPDObject(e);
      }
    }
  }

  protected void fireInsertedTPDObject(DefaultMutableTreeNode parent,
      TPDtreeLeafNode obj, int index) {
    Object[] listeners = listenerList.getListenerList();
    TPDtreeNodeEvent e = null;
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == TPDtreeNodeListener.class) {
        if (e == null) {
          e = new TPDtreeNodeEvent(parent, obj);
        }
        ((TPDtreeNodeListener) listeners[i + 1]).insertedTPDObject(e, index);
      }
    }
  }

  protected void fireRemovedTPDObject(Object removedObj) {
    Object[] listeners = listenerList.getListenerList();
    TPDtreeNodeEvent e = null;
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == TPDtreeNodeListener.class) {
        if (e == null) {
          e = new TPDtreeNodeEvent(removedObj);
        }
        ((TPDtreeNodeListener) listeners[i + 1]).removedTPDObject(e);
      }
    }
  }

  protected void fireRemovedTPDObjects(Vector removedObjs) {
    Object[] listeners = listenerList.getListenerList();
    TPDtreeNodeEvent e = null;
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == TPDtreeNodeListener.class) {
        if (e == null) {
          e = new TPDtreeNodeEvent(removedObjs);
        }
        ((TPDtreeNodeListener) listeners[i + 1]).removedTPDObjects(e);
      }
    }
  }

  protected void fireUpdatedTPDObject(Object obj) {
    Object[] listeners = listenerList.getListenerList();
    TPDtreeNodeEvent e = null;
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == TPDtreeNodeListener.class) {
        if (e == null) {
          e = new TPDtreeNodeEvent(obj);
        }
        ((TPDtreeNodeListener) listeners[i + 1]).updatedTPDObject(e);
      }
    }
  }

  public void removeTPDNodeListener(TPDtreeNodeListener l) {
    listenerList.remove(TPDtreeNodeListener.class, l);
  }

  /**
   * This method removes all attributes and hidden attributes of this leaf
   * node
   */
  public void removeAllAttributes() {
    // Containers are emptied but kept, so later updates still find them.
    if (atts != null) {
      atts.removeAll();
    }
    if (hidatts != null) {
      hidatts.removeAll();
    }
  }

  /**
   * <p>
   * this method is to remove the hidden attribute by given name
   * </p>
   * 
   * @param atname
   */
  public void removeHiddenObject(String atname) {
    // Requires a prior setHiddenObject; otherwise there is no hidden container.
    hidatts.removeAttribute(atname);
  }

  /**
   * <p>
   * detach the leaf node from its parent in the tree
   * </p>
   * 
   * @param leafNode
   */
  public void removeLeaf(DefaultMutableTreeNode leafNode) {
    // Acts on the given Swing node, not on this object; the parent's user object must be a
    // TPDtreeNode, whose remove handles notification.
    if (leafNode.getUserObject() instanceof TPDtreeLeafNode) {
      DefaultMutableTreeNode parent = (DefaultMutableTreeNode) leafNode
          .getParent();
      if (parent == null)
        return;
      ((TPDtreeNode) parent.getUserObject()).remove(leafNode);
    }
  }

  /**
   * Set attributes method
   * 
   * @param ats
   */
  public void setAttributes(Attributes ats) {
    atts = ats;
  }

  /**
   * <p>
   * set the object icon when we create the node
   * </p>
   * 
   * @param inicon
   */
  public void setObjectIcon(ImageIcon inicon) {
    if (inicon == null)// do nothing if there is a null Icon
      return;
    ObjIcon = inicon;
    // Keeps the new icon's accessible name in step with the node name.
    setObjAccessible(null);

  }

  /**
   * <p>
   * set the object name when we create the node
   * </p>
   * 
   * @param oname
   */
  public void setObjectName(String oname) {
    ObjName = oname;
  }

  /**
   * <p>
   * set the object tooltip when we create the node
   * </p>
   * 
   * @param otip
   */
  public void setObjectToolTip(String otip) {
    ObjTooltip = otip;
  }

  /**
   * <p>
   * set the accessible name of the object icon, defaulting to the object
   * name
   * </p>
   * 
   * @param oAname
   */
  public void setObjAccessible(String oAname) {
    if (oAname == null)
      oAname = getObjectName();
    if (oAname == null)
      return; // leaf node without name
    ObjIcon.getAccessibleContext().setAccessibleName(oAname);
  }

  /**
   * <p>
   * set signature
   * </p>
   * 
   * @param sig
   */
  public void setObjectSignature(String sig) {
    Objsig = sig;
  }

  /**
   * <p>
   * A hidden object
   * </p>
   * 
   * @param attName
   * @param attValue
   */
  public void setHiddenObject(String attName, Object attValue) {
    if (hidatts == null) {
      hidatts = new Attributes(1);
    }
    hidatts.addAttribute(attName, attValue);
  }

  /**
   * <p>
   * Set a specified hidden attribute name to the new value
   * </p>
   * 
   * @param attName
   * @param attValue
   * @return The result of the operation
   */
  public boolean updateHiddenObjectValue(String attName, Object attValue) {
    try {
      // A missing container throws here; that is logged at level 5 and reported as false.
      return hidatts.setValue(attName, attValue);
    } catch (NullPointerException ex) {
      vcdbaLog.getInstance().logEx(
          5, getClass(), "updateHiddenObjectValue",
          "Try to update using a NULL attribute container.", ex);
    }
    return false;
  }

  /**
   * Set a specified attribute name to the new value
   * 
   * @param attName
   * @param attValue
   * @return The result of the operation
   */
  public boolean updateValue(String attName, Object attValue) {
    try {
      return atts.setValue(attName, attValue);
    } catch (NullPointerException ex) {
      vcdbaLog.getInstance().logEx(5, getClass(),
          "updateValue", "Try to update using a NULL attribute container.", ex);
    }
    return false;
  }

  /**
   * Update a set of values using the specified attribute names and values
   * 
   * @param attNames
   * @param attValues
   */
  public void updateValues(String[] attNames, Object[] attValues) {
    // attValues must be at least as long as attNames; extra values are ignored and failed updates
    // are only logged.
    for (int i = 0; i < attNames.length; i++) {
      updateValue(attNames[i], attValues[i]);
    }
  }

  /**
   * Update the value of the specified attribute using the specified
   * attribute name and notify the parent tree node of the change
   * 
   * @param node
   * @param attName
   * @param attValue
   */
  public void updateValue(DefaultMutableTreeNode node, String attName,
      Object attValue) {
    try {
      // Only the type of the node's user object is checked; the values go into this object's
      // attributes.
      if (!(node.getUserObject() instanceof TPDtreeLeafNode)) {
        return;// not good unexpected
      }
      updateValue(attName, attValue);
      DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node
          .getParent();
      // Notification goes through the parent's listeners; a node without a parent is updated
      // silently.
      if (parent != null) {
        ((TPDtreeNode) parent.getUserObject()).preFireUpdateTPDObject(node);
      }
    } catch (NullPointerException ex) {
      vcdbaLog.getInstance().logEx(5, getClass(),
          "updateValue", "Try to update using a NULL attribute container.", ex);
    }
  }

  /**
   * Update the values of the specified attributes and notify the parent
   * tree node of the change
   * 
   * @param node
   * @param attNames
   * @param attValues
   */
  public void updateValues(DefaultMutableTreeNode node, String[] attNames,
      Object[] attValues) {
    try {
      if (!(node.getUserObject() instanceof TPDtreeLeafNode)) {
        return;
      }
      for (int i = 0; i < attNames.length; i++) {
        updateValue(attNames[i], attValues[i]);
      }
      DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node
          .getParent();
      if (parent != null) {
        ((TPDtreeNode) parent.getUserObject()).preFireUpdateTPDObject(node);
      }
    } catch (NullPointerException ex) {
      vcdbaLog.getInstance().logEx(5, getClass(),
          "updateValues", "Try to update using a NULL attribute container.", ex);
    }
  }

  /**
   * Returns a copy of this leaf node with empty attributes.
   * 
   * @return TPDtreeLeafNode
   */
  public TPDtreeLeafNode deepCopy() {
    // Name, tooltip and icon must be non-null. The signature, hidden attributes and listeners are
    // not carried over, and the new icon wraps the same Image.
    return new TPDtreeLeafNode(new String(getObjectName()), new String(
        getObjectToolTip()), new ImageIcon(getObjectIcon().getImage()),
        new Attributes());
  }
}
