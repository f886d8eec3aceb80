package com.zennoro.vcdba.console.common;

import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;

/**
 * This container provides the same functionality as the Box component, but
 * provides better support for multiple layouts within a container.
 */
public class SpringBox extends Box {

    public SpringBox(int axis) {
        super(axis);
    }

    /**
     * The preferred size is the minimum layout size of the BoxLayout.
     */
    public Dimension getPreferredSize() {
        // Box installs a BoxLayout and refuses any other, so the cast holds. Reporting the minimum
        // keeps the box from asking for more than its contents strictly need.
        BoxLayout layout = (BoxLayout) getLayout();
        return layout.minimumLayoutSize(this);
    }

    /**
     * Creates and returns a spring horizontal box with easier support for
     * multiple layouts.
     */
    public static SpringBox createHorizontalSpringBox() {
        return new SpringBox(BoxLayout.X_AXIS);
    }

    /**
     * Creates and returns a spring vertical box with easier support for
     * multiple layouts.
     */
    public static SpringBox createVerticalSpringBox() {
        return new SpringBox(BoxLayout.Y_AXIS);
    }

    /**
     * Creates an invisible component that's always exactly as tall as it needs
     * to be.
     *
     * @see javax.swing.Box#createVerticalStrut(int)
     */
    public static Component createVerticalSpring() {
        // Preferred equals maximum, so this filler asks for all the space the layout allows yet
        // can shrink to zero.
        return new Box.Filler(new Dimension(0, 0),
                new Dimension(0, Short.MAX_VALUE),
                new Dimension(0, Short.MAX_VALUE));
    }

    /**
     * Creates an invisible component that's always exactly as wide as it needs
     * to be.
     *
     * @see javax.swing.Box#createHorizontalStrut(int)
     */
    public static Component createHorizontalSpring() {
        return new Box.Filler(new Dimension(0, 0),
                new Dimension(Short.MAX_VALUE, 0),
                new Dimension(Short.MAX_VALUE, 0));
    }

    /**
     * Creates an invisible component that's as tall as Short.MAX_VALUE if
     * possible.
     *
     * @see javax.swing.Box#createVerticalStrut(int)
     */
    public static Component createVerticalSpring(int minimum) {
        return new Box.Filler(new Dimension(0, minimum),
                new Dimension(0, Short.MAX_VALUE),
                new Dimension(0, Short.MAX_VALUE));
    }

    /**
     * Creates an invisible component that's as wide as Short.MAX_VALUE if
     * possible.
     *
     * @see javax.swing.Box#createHorizontalStrut(int)
     */
    public static Component createHorizontalSpring(int minimum) {
        return new Box.Filler(new Dimension(minimum, 0),
                new Dimension(Short.MAX_VALUE, 0),
                new Dimension(Short.MAX_VALUE, 0));
    }

    /**
     * Creates an invisible glue component that stays as wide as the minimum size
     * if possible. Note that the minimum size could be overridden by internal
     * constraints.
     *
     * @see javax.swing.Box#createHorizontalGlue()
     */
    public static Component createHorizontalGlue(int minimum) {
        // Preferred equals the minimum, so it asks only for that but can grow to Short.MAX_VALUE.
        return new Box.Filler(new Dimension(minimum, 0),
                new Dimension(minimum, 0),
                new Dimension(Short.MAX_VALUE, 0));
    }

    /**
     * Creates an invisible glue component that stays as tall as the minimum
     * height if possible. Note that the minimum height could be overridden by
     * internal constraints.
     *
     * @see javax.swing.Box#createVerticalGlue()
     */
    public static Component createVerticalGlue(int minimum) {
        return new Box.Filler(new Dimension(0, minimum),
                new Dimension(0, minimum),
                new Dimension(0, Short.MAX_VALUE));
    }

    /**
     * Creates an invisible component that's always as wide as the ratio would
     * suggest when used in a horizontal SpringBox.
     *
     * @see javax.swing.Box#createVerticalStrut(int)
     */
    public static Component createHorizontalGoo(float ratio, int minWidth) {
        return new Goo(BoxLayout.X_AXIS, ratio, minWidth);
    }

    /**
     * Creates an invisible component that's always as tall as the ratio would
     * suggest when used in a vertical SpringBox.
     *
     * @see javax.swing.Box#createHorizontalStrut(int)
     */
    public static Component createVerticalGoo(float ratio, int minHeight) {
        return new Goo(BoxLayout.Y_AXIS, ratio, minHeight);
    }

    /**
     * A filler whose preferred length along its axis is a fraction of the parent's current size,
     * e.g. ratio 0.25 in a 400-pixel parent prefers 100. The cross axis is always 0.
     */
    public static class Goo extends Box.Filler {
        private int axis;
        private float ratio;

        public Goo(int axis, float ratio, int minSize) {
            // super must come first, so the size helpers run before the checks. Any axis other
            // than Y_AXIS gets horizontal sizes until checkAxis throws.
            super(minSize(axis, minSize), null, maxSize(axis, minSize));
            checkAxis(axis);
            this.axis = axis;
            checkRatio(ratio);
            this.ratio = ratio;
        }

        public Dimension getPreferredSize() {
            Dimension containerSize = null;
            int width = 0;
            int height = 0;

            Container parent = getParent();
            if (parent != null) {
                containerSize = parent.getSize();
            }

            if (axis == BoxLayout.X_AXIS) {
                // Without a parent the length is 0. The cast truncates, e.g. 333 * 0.5 gives 166.
                width = containerSize == null ? 0 : (int) (containerSize.width * ratio);
            } else {
                height = containerSize == null ? 0 : (int) (containerSize.height * ratio);
            }

            return new Dimension(width, height);
        }

        /**
         * A convenience method for checking that the axis argument is either X_AXIS
         * or Y_AXIS. If it isn't, an IllegalArgumentException is thrown.
         *
         * @param axis the axis will be checked against both X_AXIS and Y_AXIS
         * @throws IllegalArgumentException if <code>axis</code> isn't X_AXIS or
         * Y_AXIS
         */
        protected static final void checkAxis(int axis) {
            if (axis != BoxLayout.X_AXIS && axis != BoxLayout.Y_AXIS) {
                throw new IllegalArgumentException(
                        vcdbaRes.getLS("EMSG.SPRBOX.AXIS"));
            }
        }

        /**
         * A convenience method for checking that the ratio is between 0.0 and 1.0
         * If it isn't, an IllegalArgumentException is thrown.
         *
         * @param ratio the ratio to check
         * @throws java.lang.IllegalArgumentException if <code>ratio</code> is not
         * between 0.0 and 1.0
         */
        protected static final void checkRatio(float ratio) {
            // Both ends pass, so ratios of exactly 0.0 and 1.0 are accepted.
            if (ratio < 0.0f || ratio > 1.0f) {
                throw new IllegalArgumentException(
                        vcdbaRes.getLS("EMSG.SPRBOX.RATIO"));
            }
        }

        static final Dimension minSize(int axis, int minSize) {
            if (axis == BoxLayout.Y_AXIS) {
                return new Dimension(0, minSize);
            } else {
                return new Dimension(minSize, 0);
            }
        }

        static final Dimension maxSize(int axis, int minSize) {
            if (axis == BoxLayout.Y_AXIS) {
                return new Dimension(0, Short.MAX_VALUE);
            } else {
                return new Dimension(Short.MAX_VALUE, 0);
            }
        }
    }
}
