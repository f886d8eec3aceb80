/*
 * Declares one handler method that receives a Swing ActionEvent.
 */
package com.zennoro.vcdba.console.common;

import java.awt.event.ActionEvent;

public interface ITPDaction {

	public void tpdActionPerformed(ActionEvent evt);
	
}
