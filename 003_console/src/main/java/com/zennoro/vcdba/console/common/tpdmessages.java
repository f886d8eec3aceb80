/*
 * Static wrappers around JOptionPane dialogs.
 */
package com.zennoro.vcdba.console.common;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class tpdmessages
{
	static Frame f=JOptionPane.getRootFrame();

	/**
	 * Blocks until the user answers and returns JOptionPane.YES_OPTION, NO_OPTION or
	 * CLOSED_OPTION.
	 */
	public static int showConfirmYesNo(Component parent,String msg, String title)
	{
		JPanel msgPane=new JPanel();
		return JOptionPane.showConfirmDialog(parent,msg, title, JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
	}

	public static void showWait(Component parent,String msg)
	{
		JOptionPane.showMessageDialog(parent,msg);
	}	
}
