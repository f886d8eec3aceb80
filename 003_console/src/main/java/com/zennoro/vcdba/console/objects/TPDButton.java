package com.zennoro.vcdba.console.objects;

import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 *--<br>
 * <b>Description:</b><br>
 *
 * A button that reacts to the Enter key the same way it reacts to the
 * space key, regardless of the Look And Feel.
 * 
 */
public class TPDButton extends JButton
{
    
    /**
     *--<br>
     * <b>Description:</b><br>
     * 
     * @param s
     */
    public TPDButton(String s)
    {

	super(s);
    
	// Enter reuses whatever action the current look and feel bound to Space. Both press and
	// release are mapped, so Enter goes through the same arm-and-fire sequence as Space.
	super.registerKeyboardAction( super.getActionForKeyStroke(
				KeyStroke.getKeyStroke(
					KeyEvent.VK_SPACE
					, 0
					, false)
				)
			, KeyStroke.getKeyStroke(
				KeyEvent.VK_ENTER
				, 0
				, false)
			, JComponent.WHEN_FOCUSED);
	super.registerKeyboardAction( super.getActionForKeyStroke(
				KeyStroke.getKeyStroke(
					KeyEvent.VK_SPACE
					, 0
					, true)
				)
			, KeyStroke.getKeyStroke(
				KeyEvent.VK_ENTER
				, 0
				, true)
			, JComponent.WHEN_FOCUSED);

    }

}
