/*
 * Handles an action event by logging it and bringing the shared vcdbaConsole window forward: it is
 * made visible, raised above other windows, then given focus.
 */
package com.zennoro.vcdba.Exchange.event;

import com.zennoro.vcdba.console.vcdbaConsole;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ExActionListener implements ActionListener {

	public void actionPerformed(ActionEvent event) {
		System.out.println("received an action event from SQLActionListener"); 
		vcdbaConsole mainframe = vcdbaConsole.getVcdbaConsole();
	    mainframe.setVisible(true);
	    mainframe.toFront();
	    mainframe.requestFocus();
		
	}

}
