/*
 * Modal wizard holding the two informational pages, titled from the resource bundle and parented
 * on the main view frame. appendTextInfo and setTextInfo write to the first page, and appendText
 * and setInfoText write to the second. showWizard shows a wait cursor and a status-bar wait logo
 * around the base display. The toggle methods clear those indicators themselves and change page
 * button flags, and some of them also simulate a click on the first page.
 */
package com.zennoro.vcdba.console.wizard;

import com.zennoro.vcdba.console.common.statusBar;
import com.zennoro.vcdba.console.common.vcdbaCommon;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;

/**
*  The wizard
*/

public class anishow extends vcdbaWizard
{
    /* the 1st page of animation */
    private aniPage page1;
    /* the 2nd page of animation  */
    private aniPage2 page2;

    /* the ctor */
    public anishow(String name, String descript){

        super(vcdbaView.getFrame(), true, vcdbaRes.getLS("LB.VCDBA"));

        page1 = new aniPage(name,descript);
        page2 = new aniPage2(name,descript);
        // Default size is 400 by 150, while the other constructor takes the size from the caller.
        setWzSize(400, 150);

        addPage(page1, true);
        addPage(page2, true);
    }

    /* the ctor with a custom wizard size */
    public anishow(String name, String descript,int x,int y){

        super(vcdbaView.getFrame(), true, vcdbaRes.getLS("LB.VCDBA"));

        page1 = new aniPage(name,descript);
        page2 = new aniPage2(name,descript);
        setWzSize(x, y);

        addPage(page1, true);
        addPage(page2, true);
    }

    public void aniResize( int x, int y )
    {
        setSize(x, y);

        validate();
    }

    public void aniResize()
    {
        setSize(600, 400);

        validate();
    }

    public void appendText(String message)
    {
        page2.appendText(message);
    }
    public void appendTextInfo(String message)
    {
        page1.appendText(message);
    }

    public void setInfoText(String message)
    {
        page2.setInfo(message);
    }

    public void setTextInfo(String message)
    {
        // The message is trimmed before use, so a null message throws NullPointerException here.
        message = message.trim();
        page1.setInfo(message);
    }

    public void showWizard()
    {
        vcdbaCommon.displayWaitCursor(this);
        statusBar.getInstance().setWaitLogo();

        // The wait cursor and wait logo set above stay on until this call returns.
        super.showWizard();

        vcdbaCommon.hideWaitCursor(this);
        statusBar.getInstance().resetLogo();
    }
    public void toggleButton()
    {
        // Clears the wait indicators itself rather than relying on the reset at the end of
        // showWizard.
        vcdbaCommon.hideWaitCursor(this);
        statusBar.getInstance().resetLogo();
        page1.changeToggleButtonFlag((short)6,(short)3);
        page1.changeToggleButtonFlag((short)6,(short)1);
        page1.changeToggleButtonFlag((short)5,(short)0);
    }
    /**
     * Unlike toggleButton, this changes the second page's flags. It then enlarges the dialog to
     * 600 by 400 through aniResize and simulates a click on the first page.
     */
    public void toggleButtons()
    {
        vcdbaCommon.hideWaitCursor(this);
        statusBar.getInstance().resetLogo();
        page2.changeToggleButtonFlag((short)6,(short)3);
        page2.changeToggleButtonFlag((short)6,(short)1);
        page2.changeToggleButtonFlag((short)5,(short)0);  
        
        aniResize();
        /* simulate a button event */
        page1.autoClick((short)2);
    }
    public void toggleButtonClick()
    {
        vcdbaCommon.hideWaitCursor(this);
        statusBar.getInstance().resetLogo();
        page1.changeToggleButtonFlag((short)6,(short)3);
        page1.changeToggleButtonFlag((short)6,(short)1);
        page1.changeToggleButtonFlag((short)5,(short)0);
        // Makes the same flag changes as toggleButton, followed by a simulated click with code 6.
        page1.autoClick((short)6);
    }
}
