/*
 * Wraps an ITPDaction callback as a Swing action. The constructors store the display name, icon
 * and optional key and description values in the action's property map. actionPerformed forwards
 * each event to the callback, which setButtonAction can replace later.
 */
package com.zennoro.vcdba.console.util;

import com.zennoro.vcdba.console.common.ITPDaction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class vcdbaButton extends AbstractAction {

	private ITPDaction action = null;
	public String shortName = null;
	
	public vcdbaButton(String name, String cmdID, KeyStroke key, int mnemonic,
			Icon icon, Object backup, String longdescr, String shortdescr,
			ITPDaction T_action) {
		this(name, null, cmdID, key, mnemonic, icon, backup, longdescr, shortdescr, T_action);
	}

	public vcdbaButton(String name, String shortname, String cmdID, KeyStroke key, int mnemonic,
			Icon icon, Object backup, String longdescr, String shortdescr,
			ITPDaction T_action) {
		super(name, icon);
		this.action = T_action;

		// shortName falls back to name, so it is null only when both are null.
		if (shortname != null) shortName = shortname;
		else shortName = name;
		
		// When name and shortname are both null, none of the optional properties are stored, and a
		// mnemonic of zero or below is always skipped.
		if ((name != null) || (shortname != null)) {
			if (cmdID != null)
				this.putValue(ACTION_COMMAND_KEY, cmdID);
			if (key != null)
				this.putValue(ACCELERATOR_KEY, key);
			if (mnemonic > 0)
				this.putValue(MNEMONIC_KEY, new Integer(mnemonic));
			if (longdescr != null)
				this.putValue(LONG_DESCRIPTION, longdescr);
			if (shortdescr != null)
				this.putValue(SHORT_DESCRIPTION, shortdescr);
			if (backup != null) 
			    this.putValue(DEFAULT, backup);
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// With no callback set, the NullPointerException is logged rather than thrown, so the
		// event is dropped.
		try {action.tpdActionPerformed(e);}
		catch (NullPointerException ne) { vcdbaLog.getInstance().logEx(5, getClass(), "actionPerformed", "NULL action object", ne);}
		
	}
	
	public void setButtonAction(ITPDaction T_action) {
		this.action = T_action;
	}
	
	public boolean isActionEnabled() {
		return (this.action != null);
	}

}
