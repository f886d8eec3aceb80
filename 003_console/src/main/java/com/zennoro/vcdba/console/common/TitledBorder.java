/*
 * Draws a border with a component as its title. The inner border is painted shifted down so its
 * top line runs through the title's middle, and the title component is then painted over that
 * line. The title's painted rectangle is kept in a field. A mouse listener on the container reads
 * that field, so a click inside the title clicks a button title. The insets reserve the title's
 * full height at the top so content never slides under it.
 */
package com.zennoro.vcdba.console.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * A border whose title is a component, such as a radio button or a label, drawn over the top
 * line of another border around the container. A click on a button title presses the button.
 */
public class TitledBorder implements Border {
	/**
	 * Horizontal gap, in pixels, between the left edge of the border and the title.
	 */
	private static final int OFFSET = 5;

	private final JComponent titleComp;
	private final JComponent container;
	private final Border border;
	/**
	 * Written by paintBorder and read by the mouse listener. It stays empty until the first paint,
	 * so clicks before then are ignored.
	 */
	private final Rectangle titleRect = new Rectangle();

	public TitledBorder(JComponent titleComp, JComponent container, Border border) {
		this.titleComp = titleComp;
		this.container = container;
		this.border = border;
		container.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// The event point is in the container's coordinates, which matches titleRect when
				// this border is painted on that same container. A label title matches the
				// rectangle but does nothing.
				if (titleRect.contains(e.getPoint()) && TitledBorder.this.titleComp instanceof AbstractButton) {
					((AbstractButton) TitledBorder.this.titleComp).doClick();
					TitledBorder.this.container.repaint();
				}
			}
		});
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Dimension size = titleComp.getPreferredSize();
		Insets insets = border.getBorderInsets(c);
		// Centres the inner border's top line on the title. With a title 20 high and a top inset
		// of 2, top is y + 9, and the border is drawn 9 pixels shorter. With a title shorter than
		// the inset, top stays at y.
		int top = y + Math.max(0, (size.height - insets.top) / 2);
		border.paintBorder(c, g, x, top, width, height - (top - y));
		titleRect.setBounds(x + OFFSET, y, size.width, size.height);
		SwingUtilities.paintComponent(g, titleComp, (Container) c, titleRect);
	}

	public Insets getBorderInsets(Component c) {
		Insets insets = border.getBorderInsets(c);
		// Only the top inset grows, to the title's preferred height, so the children are laid out
		// below the title.
		return new Insets(Math.max(insets.top, titleComp.getPreferredSize().height), insets.left,
				insets.bottom, insets.right);
	}

	public boolean isBorderOpaque() {
		return true;
	}
}
