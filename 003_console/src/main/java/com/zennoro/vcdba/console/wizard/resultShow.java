/*
 * Modal Properties dialog of 600 by 400 that shows one resultPage, built from a tree leaf or from
 * a note and message. It also exposes the page's text area.
 */
package com.zennoro.vcdba.console.wizard;

import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaView;

import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;

public class resultShow extends vcdbaWizard {

    private resultPage page;
    public resultShow(DefaultMutableTreeNode  ob)
    {
        super(vcdbaView.getFrame(), true, vcdbaRes.getLS("LB.PROPERTIES"));
        page = new resultPage(ob);
        setWzSize(600,400);
        addPage(page);
        toggleButtons();
    }
    public resultShow(String note,String message,boolean disabled)
    {
        super(vcdbaView.getFrame(), true, vcdbaRes.getLS("LB.PROPERTIES"));
        page = new resultPage(note, message);
        setWzSize(600,400);
        addPage(page);
        // This flag only chooses which set of toggles runs; the page itself is always marked
        // disabled by its note constructor.
        if (disabled)
            toggleButtonsDisabled();
        else
            toggleButtons();
    }
    public void toggleButtons()
    {
        page.changeToggleButtonFlag((short)6,(short)3);
        page.changeToggleButtonFlag((short)6,(short)1);
    }
    public void toggleButtonsDisabled()
    {
        page.changeToggleButtonFlag((short)6,(short)3);
        page.changeToggleButtonFlag((short)6,(short)0);
        // Also forces the Ok flag to 0 after the toggle changes.
        page.setOkButtonFlag((short)0);
    }

    public JTextArea getTextStorage()
    {
        return page.getStorageObject();
    }
}
