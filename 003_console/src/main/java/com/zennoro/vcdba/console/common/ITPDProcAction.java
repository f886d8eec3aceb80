/*
 * Declares action callbacks. preAction returns a boolean, and the fail, success and warning
 * callbacks each receive an int type and a message.
 */
package com.zennoro.vcdba.console.common;

public interface ITPDProcAction {

	public boolean preAction();
	public void onAction();
	public void failAction(int type, String msg);
	public void successAction(int type, String msg);
	public void warningAction(int type, String msg); 
	public void cancelAction();
	public void postAction();
	
}
