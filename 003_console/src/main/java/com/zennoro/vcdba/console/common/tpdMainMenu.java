/*
 * Builds the console's main menu and toolbar from vcdbaButton actions. This object is passed to
 * each button as its ITPDaction handler and acts on their commands in tpdActionPerformed. The
 * connect and disconnect buttons are created with disconnect disabled. The one list given to both
 * tpdToolbar and tpdMenu holds the exit action, and exit calls the view's shutdown.
 */
package com.zennoro.vcdba.console.common;

import com.zennoro.vcdba.console.util.vcdbaButton;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

public class tpdMainMenu implements ITPDaction {
    private vcdbaButton connect;
    private vcdbaButton dconnect;
    private vcdbaButton exit;
    private tpdMenu Menubar;
    private tpdToolbar Toolbar;
    private vcdbaView View;
    

    public tpdMainMenu(vcdbaView view) {
    	View = view;
    	
        // All three icons are loaded from the classpath root; the exit icon uses the same image as
        // disconnect.
        ImageIcon connect_ic = new ImageIcon(getClass().getResource("/images/sm_connect.gif"));
        ImageIcon dconnect_ic = new ImageIcon(getClass().getResource("/images/sm_discnct.gif"));
        ImageIcon exit_ic = new ImageIcon(getClass().getResource("/images/sm_discnct.gif"));

        connect = new vcdbaButton(vcdbaRes.getLS("MNU.CONSOLE_CONNECT"), "connect", vcdbaRes
                .getAccelKeyStroke("MNU.CONSOLE_CONNECT.MNC"), KeyEvent.VK_O, connect_ic, null, vcdbaRes
                .getLS("MNU.CONSOLE_CONNECT.CTH"), vcdbaRes.getLS("MNU.CONSOLE_CONNECT.TIP"), this);

        dconnect = new vcdbaButton(vcdbaRes.getLS("MNU.CONSOLE_DISCONNECT"), "disconnect", vcdbaRes
                .getAccelKeyStroke("MNU.CONSOLE_DISCONNECT.MNC"), KeyEvent.VK_D, dconnect_ic, null, vcdbaRes
                .getLS("MNU.CONSOLE_DISCONNECT.CTH"), vcdbaRes.getLS("MNU.CONSOLE_DISCONNECT_TIP"), this);
        dconnect.setEnabled(false);
        
        exit = new vcdbaButton(vcdbaRes.getLS("MNU.CONSOLE_EXIT"), null, "exit",
            null, KeyEvent.VK_X, exit_ic, null, vcdbaRes.getLS("MNU.CONSOLE_EXIT.CTH"), vcdbaRes
                .getLS("MNU.CONSOLE_EXIT.TIP"), this);

        // The same list is passed to both the toolbar and the menu, so both are built from the
        // same exit button object.
        Vector ls = new Vector();
        ls.add(exit);
        Toolbar = new tpdToolbar(ls);
        Menubar = new tpdMenu(view, ls);
    }

    /**
     * Only the "exit" command does anything; all other commands are ignored. The cast requires the
     * event source to be an AbstractButton, or a ClassCastException is thrown.
     */
    public void tpdActionPerformed(ActionEvent e) {
		final AbstractButton button = (AbstractButton) e.getSource();
		
		if (e.getActionCommand().equals("exit")) {
			View.shutdown();
		} 
    }
    
    public tpdMenu getMenuBar() {
        return Menubar;
    }

    public tpdToolbar getToolPane() {
        return Toolbar;
    }
    private boolean connectToHost() {
    	return true;
    }
    
    private boolean disconnectToHost() {
    	return true;
    }
}
