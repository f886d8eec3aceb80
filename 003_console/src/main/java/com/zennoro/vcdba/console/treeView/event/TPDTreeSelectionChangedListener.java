/*
 * Listener contract for learning that a tree's selection changed, carrying no event data.
 */
package com.zennoro.vcdba.console.treeView.event;

import java.util.EventListener;

public interface TPDTreeSelectionChangedListener extends EventListener {
   /**
    * Has no parameters, so implementers must look up the new selection themselves.
    */
   public void tpdTreeSelectionChanged();
}
