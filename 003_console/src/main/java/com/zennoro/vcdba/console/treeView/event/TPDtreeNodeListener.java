package com.zennoro.vcdba.console.treeView.event;

import java.util.EventListener;

/**
 *  Classes which wish to be notified of changes to a tree view can
 *  implement this interface.
 */
public interface TPDtreeNodeListener extends EventListener
{
    /**
     *  Notifies the listener when a tree node is being removed from the tree.
     *  If a 'group' of nodes is removed at the same time, then
     *  removedTPDObjects is used.
     *
     * @param  event  the node event
     */
    public void removedTPDObject(TPDtreeNodeEvent event);

    
    /**
     *  Notifies the listener when a group of nodes is being removed from the tree.
     *
     * @param  event  the node event
     */
    public void removedTPDObjects(TPDtreeNodeEvent event);

    /**
     *  Notifies the listener when a new tree node is being added to the tree.
     *
     * @param  event  the node event
     */
    public void addedTPDObject(TPDtreeNodeEvent event);

    
          /**
      *  Notifies the listener when a tree node is being inserted at the specified node.
      *
      * @param  event  the node event
      */
      public void insertedTPDObject(TPDtreeNodeEvent event);

     /**
      *  Notifies the listener when a tree node is being inserted at the specified index
      *  for the specified node.
      *
      * @param  event  the node event
      * @param  index  insert position
      */
      public void insertedTPDObject(TPDtreeNodeEvent event, int index);

      /**
   *  Notifies the listener when a tree node is updated
   *
   * @param  event  the node event
   */
   public void updatedTPDObject(TPDtreeNodeEvent event);
}
