/*
 * Repaints the whole tree whenever a new animation frame or a finished image arrives. It returns
 * true while more updates are expected and false once the image is complete or its load was
 * aborted, so icon animation keeps going until then.
 */
package com.zennoro.vcdba.console.common;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

import javax.swing.JTree;

public class TPDImageObserver implements ImageObserver {

    JTree tree = null;

    public TPDImageObserver(JTree tree) {
        this.tree = tree;
    }

    public boolean imageUpdate(Image img, int infoflags,
            int x, int y, int width, int height) {
        // A partial frame without FRAMEBITS or ALLBITS causes no repaint.
        if ((infoflags & (ImageObserver.FRAMEBITS | ImageObserver.ALLBITS)) != 0) {
            Rectangle bounds = tree.getBounds();
            if (bounds != null) {
                tree.repaint(bounds);
            }
        }

        /*
         * Did we finish this load attempt or are expecting some more?
         */
        return ((infoflags & (ImageObserver.ALLBITS | ImageObserver.ABORT)) == 0);
    }
}
