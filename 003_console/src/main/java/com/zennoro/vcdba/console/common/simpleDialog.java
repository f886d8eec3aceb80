/*
 * A dialog that wraps a caller's component in a Properties tab, topped by a name and value label
 * pair, with OK and Cancel buttons below. The constructors only size and place the dialog;
 * layoutComponents must be called afterwards to build the content. Either button records the
 * choice and disposes the dialog. A caller therefore shows the dialog (modally when type is true)
 * and reads whichButtonIsPressed afterwards.
 */
package com.zennoro.vcdba.console.common;

import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class simpleDialog extends JDialog implements ActionListener  {

	/**
	 * Holds the value label from the most recent layoutComponents call, so subclasses can change
	 * its text later through getCommandLabel.
	 */
	protected JLabel comlabel = null;
	public final static int OK_BUTTON = 0;
	public final static int CANCEL_BUTTON = 1;

	/**
	 * Stays -1 until a button is pressed, so closing through the window frame leaves a value
	 * different from both constants.
	 */
	private int whichbutton = -1;

	/**
	 * type is the modal flag passed to JDialog, and the dialog is centred over its owner.
	 */
	public simpleDialog(JDialog dlg, String title, boolean type, int width,int height) {
		super(dlg, title, type);

		setSize(width, height);
        setLocationRelativeTo(dlg);

	}

	public simpleDialog(Frame parent, String title, boolean type, int width,int height) {
		super(parent, title, type);

		setSize(width, height);
        setLocationRelativeTo(parent);

	}

	/**
	 * comLabel is the caption and comtxt the value shown beside it above the caller's component.
	 */
	public void layoutComponents(JComponent jc, String comLabel, String comtxt){
		JPanel centerPanel = new JPanel(new BorderLayout());

		JButton okButton = new JButton(vcdbaRes.getLS("LB.OK.BT"));
			okButton.setMnemonic(KeyEvent.VK_O);
			okButton.setActionCommand("ok");
			okButton.addActionListener(this);

		JButton cancelButton = new JButton(vcdbaRes.getLS("BTN.CANCEL"));
			cancelButton.setMnemonic(KeyEvent.VK_C);
			cancelButton.setActionCommand("cancel");
			cancelButton.addActionListener(this);

		JPanel pBut = new JPanel(new FlowLayout(FlowLayout.CENTER));
		pBut.add(okButton);
		pBut.add(cancelButton);

	   //Top Panel
		JLabel cmdNameLabel = new JLabel(comLabel);
		comlabel = new JLabel(comtxt);


		JComponent[] comp = {cmdNameLabel,comlabel};
		JPanel pn = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pn.add(vcdbaCommon.usedGridBagHorizontal(comp));
		pn.setBorder(BorderFactory.createEmptyBorder(10, 1, 20, 5));

		JPanel tabPanel = new JPanel(new BorderLayout());
		tabPanel.add(pn,BorderLayout.NORTH);
		tabPanel.add(jc,BorderLayout.CENTER);
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab(vcdbaRes.getLS("LB.PROPERTIES"), tabPanel);

		Container dPane = getContentPane();
		dPane.setLayout(new BorderLayout());
		dPane.add(tabbedPane, BorderLayout.CENTER);
		dPane.add(pBut, BorderLayout.SOUTH);


	}

	/**
	 * Uses the localised command-name caption followed by ": " as the label text.
	 */
	public void layoutComponents(JPanel jc, String comtxt){
		String comLabel = vcdbaRes.getLS("LB.COMMAND_NAME") + ": ";
		layoutComponents(jc,comLabel,comtxt);

	}

	protected JLabel getCommandLabel() {
		return comlabel;
	}

	public int whichButtonIsPressed() {
		return whichbutton;
	}

	/**
	 * Any action command other than "ok" counts as Cancel. Hiding and disposing the dialog lets a
	 * caller's modal setVisible(true) call return.
	 */
	public void actionPerformed(ActionEvent e) {

		if (e.getActionCommand().equals("ok")) {

			whichbutton = OK_BUTTON;

		} else {

			whichbutton = CANCEL_BUTTON;

		}
		setVisible(false);
		dispose();
	}

}
