/*
 * Shows a modal wizard with one PolicyPage built from the selected tree node, so the user can edit
 * a version-copy policy. The constructor sizes the wizard, centres it on the parent, adds the
 * page, sends a window close to the cancel path and only then calls showWizard. Every getter hands
 * off to the page.
 */
package com.zennoro.vcdba.sql.Dialogs.PolicyWizard;

import com.zennoro.vcdba.console.wizard.vcdbaWizard;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.tree.DefaultMutableTreeNode;

public class PolicyMainDialog extends vcdbaWizard
{
	private PolicyPage page = null;

	public PolicyMainDialog(Frame parent, DefaultMutableTreeNode node, 
			String title)
	{
		super(parent, true, title);

		Toolkit.getDefaultToolkit().getScreenSize();

		setWzSize(600, 320);

		setLocationRelativeTo(parent);

		page = new PolicyPage(this, node);

		addPage(page);
		// Closing from the title bar runs gotoCancel, so it acts like the Cancel button.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				gotoCancel();
			}
		});

		// The page and listener are set up first, so the wizard is complete when shown.
		showWizard();
	}

	public int getIntPolicy()
	{
		return page.getPolicy();
	}

	public int getInstancePolicy()
	{
		return page.getInstancePolicy();
	}

	public boolean getRemoveOldVC()
	{
		return page.getRemoveOldVC();
	}

	/**
	 * The getLast* methods return the values the page loaded when it was built, not the user's
	 * edits.
	 */
	public int getLastIntPolicy()
	{
		return page.getLastDBPolicy();
	}

	public int getLastInstancePolicy()
	{
		return page.getLastIPolicy();
	}

	public boolean getLastRemoveOldVC()
	{
		return page.getLastRemoveOldVC();
	}

	public int getLastExpireValue()
	{
		return page.getLastExpireValue();
	}

	public String getLastExpireType()
	{
		return page.getLastExpireType();
	}

	public boolean isNumeric()
	{
		return page.isNumeric();
	}

	public int getExpireValue()
	{
		return page.getExpireValue();
	}

	public String getExpireType()
	{
		return page.getExpireType();
	}
}
