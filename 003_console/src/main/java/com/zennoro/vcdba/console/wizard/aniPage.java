/*
 * First page of a two-page informational wizard. It shows a label and description beside a logo
 * image and leads on to aniPage2, whose id both its constructor and wzNext point at.
 */
package com.zennoro.vcdba.console.wizard;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.Border;

/**
* The 1st page of the wizard.
*/

public class aniPage extends wzInfoPageAdapter
{
    public final static String PAGE_ID = "Page 0";
    
    /* the ctor */
    public aniPage(String label,String descript)
    {
        // Null goes in the first argument and aniPage2's id in the second, which is the same id
        // that wzNext returns.
        super(null , aniPage2.PAGE_ID);
        setCurrentPageID(PAGE_ID);
        setInfoPageText(label,descript);
        ImageIcon logoIcon = new ImageIcon(this.getClass().getResource("/images/3par_tr.gif"));
        JLabel logoLabel = new JLabel(logoIcon);
        Border border = BorderFactory.createEmptyBorder(15,2,2,2);
        logoLabel.setBorder(border);
        setCustomImage(logoLabel);
        // The page background takes the label's own background so the logo blends in.
        setBackgroundColor(logoLabel.getBackground());
    }
    
    public boolean isLeftContainer()
    {
        return false;
    }

    public String wzNext()
    {
        return aniPage2.PAGE_ID;
    }

    public void wzShow()
    {
        setSkipButtonFlag((short)2);
        setNextButtonFlag((short)2);
        setPrevButtonFlag((short)2);
        setFinishButtonFlag((short)2);
        setCancelButtonFlag((short)2);
        // Cancel and Ok are each set twice, and the later call of each passes the value given
        // last.
        setCancelButtonFlag((short)3);
        setOkButtonFlag((short)3);
        setOkButtonFlag((short)0);
    }

}
