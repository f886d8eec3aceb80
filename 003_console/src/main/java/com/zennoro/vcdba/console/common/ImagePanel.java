package com.zennoro.vcdba.console.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A JPanel that shows an image. When built from a URL, the image is scaled to fill the panel as long as
 * the aspect ratios of panel and image differ by no more than the deform limit; otherwise it is drawn
 * unscaled. When built from an ImageIcon, the icon is shown with a text label above it.
 */
public class ImagePanel extends JPanel implements ComponentListener {

	private URL source;
	private BufferedImage buf;
	private ImageIcon icon; /* to store icon version of image */
	protected boolean imageIsScaled;
	protected Container topLevelContainer;
	private float rescaleLimit = 0.15f;
	public JLabel testlabel = null;

	public ImagePanel() {
	}

	public ImagePanel(URL source) {
		this.source = source;
		this.icon = null;
		this.buf = getImageFromSource(source);// aproach with BufferedImage
	}

	public ImagePanel(ImageIcon imageicon) {
		super(new BorderLayout());
		this.source = null;
		this.icon = imageicon;
		this.buf = null;

		testlabel = new JLabel();
		testlabel.setText(" ");
		testlabel.setForeground(Color.black);
		JLabel mylabel = new JLabel(icon);

		this.add(testlabel, BorderLayout.NORTH);
		this.add(mylabel, BorderLayout.CENTER);
	}

	public void updateText(String a) {
		// Only panels built from an ImageIcon have testlabel.
		testlabel.setText(a);
	}

	public void updateText(String a, int alignment) {
		testlabel.setHorizontalAlignment(alignment);
		testlabel.setText(a);
	}

	private static BufferedImage getImageFromSource(URL source) {
		if (source == null)
			return null;
		ImageIcon icon = new ImageIcon(source);
		if (icon == null)
			return null;
		return bufferImage(icon.getImage());
	}

	/**
	 * A BufferedImage is returned as is. Anything else is drawn onto a TYPE_INT_RGB copy, so alpha
	 * is not kept.
	 */
	public static BufferedImage bufferImage(Image img) {
		if (img instanceof BufferedImage)
			return (BufferedImage) img;
		int w = img.getWidth(null), h = img.getHeight(null);
		BufferedImage result = new BufferedImage(w, h,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = result.createGraphics();
		g.drawImage(img, new AffineTransform(), null);
		return result;
	}

	public void setDeformLimit(float aspectRatioDiff) {
		rescaleLimit = aspectRatioDiff;
	}

	public float getDeformLimit() {
		return rescaleLimit;
	}

	/**
	 * The preferred size is the image's own size, not a layout-derived one.
	 */
	public Dimension getPreferredSize() {
		return getSize();
	}

	/**
	 * Sizes come from the image, not the component bounds. In URL mode this is 0x0 while buf is
	 * null.
	 */
	public Dimension getSize() {
		if (source == null) {
			return new Dimension(icon.getIconWidth(), icon.getIconHeight());
		} else {
			return new Dimension((buf == null) ? 0 : buf.getWidth(),
					(buf == null) ? 0 : buf.getHeight());
		}
	}

	public void setVisible(boolean visible) {
		// With no source the panel is in icon mode and the call is ignored, including
		// super.setVisible.
		if (source == null) {
		} else {
			super.setVisible(visible); // method of component to hide/show
			if (visible) {
				// force reloading the image
				if (buf == null)
					repaint();
			} else {
				buf = null; // image is more readily garbage-collected
				imageIsScaled = false;
			}
		}
	}

	public void validate() { // method of Panel to relayout
		super.validate();
		if (source == null) {
		} else {
			rescaleImage();
		}
	}

	public Image getImage() {
		if (icon == null)
			return buf;
		else
			return icon.getImage();
	}

	/* get the URL for the image resource */
	public URL getSource() {
		return source;
	}

	/* set the URL for the image resource */
	public void setSource(URL source) {
		this.source = source;
		// Clearing icon switches paintComponent and getImage over to buf.
		this.icon = null; // overrides this
		this.buf = null;
		imageIsScaled = false;

		if (isVisible()) {
			setVisible(false); // reload new one
			setVisible(true);
		}
	}

	public void paintComponent(Graphics g) {
		if (icon == null && buf == null && source != null && isShowing()) {
			buf = getImageFromSource(source);
			imageIsScaled = false;
		}
		if (icon != null) {
			icon.paintIcon(this, g, 0, 0);
		} else if (buf == null || !isShowing()) {
		} else {
			// ensures that whatever has been done upstream since last is showing
			if (topLevelContainer == null) {
				// The listener is added once, on the first paint that has a top-level ancestor.
				// From then on, hiding or showing that window calls setVisible.
				topLevelContainer = getTopLevelAncestor();
				if (topLevelContainer != null)
					topLevelContainer.addComponentListener(this);
			}
			Graphics2D g2D = (Graphics2D) g;
			if (!imageIsScaled) {
				float xs = (float) getWidth() / buf.getWidth();
				float ys = (float) getHeight() / buf.getHeight();
				// The image is scaled only when the width and height scale factors are close.
				// Example: panel 300x200 and image 200x150 give xs 1.5 and ys 1.333, and 1.5 /
				// 1.333 - 1 = 0.125 is within the default 0.15. Otherwise the image is drawn
				// unscaled.
				if (Math.abs(xs / ys - 1) <= rescaleLimit) { 
					AffineTransform transform = new AffineTransform();
					transform.scale(xs, ys);
					AffineTransformOp affTransOp = new AffineTransformOp(
							transform, AffineTransformOp.TYPE_BILINEAR);
					buf = affTransOp.filter(buf, null);
					// buf now holds the scaled copy. The flag stops later paints from scaling it
					// again until rescaleImage clears it.
					imageIsScaled = true;
				}
			}
			g2D.drawImage(buf, 0, 0, this);
		}
	}

	protected void rescaleImage() {
		buf = null;
		imageIsScaled = false;
		repaint();
	}

	public void componentHidden(ComponentEvent ev) {
		setVisible(false);
	}

	public void componentMoved(ComponentEvent ev) {
	}

	/**
	 * Resizing the top-level window drops the scaled image in URL mode.
	 */
	public void componentResized(ComponentEvent ev) {
		if (source == null) {
		} else {
			rescaleImage();
		}
	}

	public void componentShown(ComponentEvent ev) {
		setVisible(true);
	}
}
