/*
 * Supplies a plain blue panel as the tab component of a view module, with a fixed tooltip for the
 * tab.
 */
package com.zennoro.vcdba.console.table;

import com.zennoro.vcdba.console.common.TPDviewModule;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class tpdLogoView extends TPDviewModule {
	
	public JComponent getTabbedComponent() {
		JPanel panel = new JPanel();
		panel.setBackground(Color.blue);
		return panel;
	}

	
	public String getTabbedToolTip() {
		return "Test dynamic tabbed.";
	}

}
