/*
 * Second and last page of the informational wizard. It shows the same label and description
 * between an upper and a lower image, and its only link is back to aniPage.
 */
package com.zennoro.vcdba.console.wizard;

import javax.swing.ImageIcon;

/**
*  The 2nd page of the wizard.
*/

public class aniPage2 extends wzInfoPageAdapter
{
    /**
     * No page in these files uses the id "Page 1".
     */
    public final static String PAGE_ID = "Page 2";

    /* the ctor */
    public aniPage2(String label, String descript)
    {
        // aniPage's id goes first and null second, the mirror of aniPage, which passes null and
        // then this page's id.
        super(aniPage.PAGE_ID , null);
        setCurrentPageID(PAGE_ID);
        /* set labels */
        setInfoPageText(label, descript);
        ImageIcon upimage = new ImageIcon(this.getClass().getResource("/images/3par_trlg.gif"));
        ImageIcon downimage = new ImageIcon(this.getClass().getResource("/images/3parbox2.gif"));
        setWzUpperImage(upimage);
        setWzLowerImage(downimage);
    }

    public String wzPrevious() 
    { 
        return aniPage.PAGE_ID;
    }

    public void wzShow()
    {
        setSkipButtonFlag((short)2);
        setNextButtonFlag((short)2);
        setPrevButtonFlag((short)2);
        setFinishButtonFlag((short)2);
        setCancelButtonFlag((short)0);
        setOkButtonFlag((short)3);
    }
}
