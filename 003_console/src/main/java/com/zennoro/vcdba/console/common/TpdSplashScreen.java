/*
 * Shows an undecorated window whose content is an ImagePanel built around one image, sized to that
 * panel and framed with a black line, and passes status text on to the panel. The two static
 * centerWindow helpers place any window either in the middle of the screen or over the middle of
 * another window. Both read the window's current size, so a caller sizes the window before
 * centring it.
 */
package com.zennoro.vcdba.console.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JWindow;
import javax.swing.border.LineBorder;

/**
 * This class is used to show a splash panel while application is loading to
 * show some information.
 * 
 */
public class TpdSplashScreen extends JWindow {
    private ImagePanel panel = null;
    public static StringBuffer loadingText = new StringBuffer();

    public TpdSplashScreen(String image) {
        super();

        // The image path is resolved on the classpath relative to this class, so a path that
        // begins with a slash is looked up from the classpath root.
        ImageIcon mainIcon = new ImageIcon(getClass().getResource(image));

        // Create panel that shows the image itself
        panel = new ImagePanel(mainIcon);
        panel.setBorder(new LineBorder(Color.black));
        // The window takes the panel's size at construction time, so it matches the image panel
        // rather than anything computed by a layout pass.
        setSize(panel.getSize());
        setContentPane(panel);
    }
    public TpdSplashScreen(ImageIcon mainIcon) {
        super();
        // Create panel that shows the image itself
        panel = new ImagePanel(mainIcon);
        panel.setBorder(new LineBorder(Color.black));
        setSize(panel.getSize());
        setContentPane(panel);
    }

    public void updateText(String text) {
        panel.updateText(text);
    }

    /**
     * Same as updateText(text), but x is also passed through to the panel, which decides how it is
     * used.
     */
    public void updateText(String text, int x) {
        panel.updateText(text, x);
    }

    /** Center a window on the screen. */
    public static void centerWindow(Window window) {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();

        Dimension window_size = window.getSize();
        // getSize returns a copy, so only this local value is clamped and the window keeps its
        // real size. Clamping keeps both offsets at zero or above. For example, a window 1200 wide
        // on a 1024-wide screen is treated as 1024 wide, which gives x = 0.
        if (window_size.height > screenSize.height)
            window_size.height = screenSize.height;
        if (window_size.width > screenSize.width)
            window_size.width = screenSize.width;

        // Example: an 800x600 window on a 1920x1080 screen is placed at (560, 240).
        window.setLocation((screenSize.width - window_size.width) / 2,
                (screenSize.height - window_size.height) / 2);
    }

    /** Center a window over another window. */
    public static void centerWindow(Window window, Window relativeWindow) {
        if (relativeWindow == null) {
            centerWindow(window);
        } else {
            Dimension relative_size = relativeWindow.getSize();
            Rectangle relative_bounds = relativeWindow.getBounds();

            Dimension size = window.getSize();

            // This is the centre of the other window in screen coordinates. Example: a parent at
            // (100,50) sized 800x600 has its centre at (500,350), so a 400x200 child goes to
            // (300,250). Nothing here clamps the result to the screen.
            int locationX = relative_bounds.x + relative_bounds.width / 2;
            int locationY = relative_bounds.y + relative_bounds.height / 2;

            window.setLocation(locationX - size.width / 2, locationY
                    - size.height / 2);
        }
    }
}
