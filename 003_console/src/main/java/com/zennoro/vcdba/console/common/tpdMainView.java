/*
 * Swing panel with a BorderLayout, created from a vcdbaView.
 */
package com.zennoro.vcdba.console.common;

import com.zennoro.vcdba.console.vcdbaView;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class tpdMainView extends JPanel {
	public tpdMainView(vcdbaView view) {
		// Children added later can go in BorderLayout regions such as CENTER.
		super(new BorderLayout());
	}
	
	public void buildDefaultTabbed() {
		
	}
}
