/*
 * A wizard dialog opened on a tree node that holds a maximum count and a remove flag for callers
 * to read. The constructor only sets the title and queries the node's parent host and database
 * names.
 */
package com.zennoro.vcdba.Exchange.Dialogs.createVBWizardPage;

import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.vcdbaWizard;

import java.awt.Frame;

import javax.swing.tree.DefaultMutableTreeNode;

public class createVBMain extends vcdbaWizard {
    
    private String m_backupOption = null;
    private createVBPage1 page1   = null;
    private int m_maxvc           = 0;
    private String m_RmOldvcFlag  = "n";
    
    public createVBMain(Frame owner, DefaultMutableTreeNode node) {
        super(owner, true, vcdbaRes.getLS("LB.WZ_CRVB_MAIN_TITLE", vcdbaExModulers.rb));
        exTreeUtility.getParentHostName(node);
        exTreeUtility.getParentDatabaseName(node);
    }
    
    public int getMaxVC() { return m_maxvc; }
    
    /**
     * Only the exact lowercase string "y" yields true; the default "n", or any other value, yields
     * false.
     */
    public boolean getRmOldvcFlag() {
        boolean fl = false;
        if (m_RmOldvcFlag.equals("y")) {
            fl = true;
        }
        return fl;
    }
}
