/*
 * A single shared Help menu, created by getInstance. It ends with a separator and an About item.
 * Other code inserts entries above the separator, and tpdMenu.removeMenus removes all but the last
 * two items. Choosing About calls tpdActionPerformed, which creates the About dialog if needed and
 * shows it.
 */
package com.zennoro.vcdba.console.common;

import com.zennoro.vcdba.console.util.vcdbaButton;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;
import com.zennoro.vcdba.console.wizard.aboutPage.AboutPageMain;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JSeparator;

public class vcdbaHelp extends JMenu implements ITPDaction {

  private static vcdbaHelp cixHelp = null;
  private AboutPageMain wzpage;
    
  public vcdbaHelp() {
    super(vcdbaRes.getLS("MNU.HELP"));
    this.setMnemonic(KeyEvent.VK_H);
    buildHelpMenu();
    wzpage = new AboutPageMain(vcdbaView.getFrame());
  }

  private void buildHelpMenu() {
    // The separator goes in first so that the separator and About are the menu's last two items,
    // the pair removeMenus keeps.
    this.add(new JSeparator());
        
    this.add( new vcdbaButton(vcdbaRes.getLS("MNU.ABOUT"),
			     "about", null, KeyEvent.VK_A,
			     new ImageIcon(this.getClass().getResource("/images/helpquestion_sm.gif")),
			     null, null,
			     vcdbaRes.getLS("MNU.ABOUT.TIP"),this));
  }
	

  
  public AboutPageMain getAboutBox() {
	  if (wzpage==null)
		  wzpage = new AboutPageMain(vcdbaView.getFrame());
		return this.wzpage;
  }
  
  
  /**
   * Creates the menu on the first call; every later call returns that same instance.
   */
  public static vcdbaHelp getInstance() {
    if (cixHelp == null) {
      cixHelp = new vcdbaHelp();
    }
    return cixHelp;
  }
    
  public void tpdActionPerformed(ActionEvent e) {
	  if (wzpage==null)
		  wzpage = new AboutPageMain(vcdbaView.getFrame());

	  wzpage.showAboutBox();    
  }
  
  public void showAboutBox() {
	  wzpage.showAboutBox();    
  }
  
}
