/*
 * Hosts a one-page wizard for mounting a virtual copy. The constructor builds mountVBPage1 from
 * the selected snapshot node, adds the page, and then sizes and shows the wizard. The two getters
 * read the chosen host name and mount point back from that page.
 */
package com.zennoro.vcdba.Exchange.Dialogs.mountVBWizardPage;

import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.vcdbaWizard;

import java.awt.Frame;

import javax.swing.tree.DefaultMutableTreeNode;

public class mountVBMain extends vcdbaWizard
{
    private mountVBPage1 page1 = null;

    public mountVBMain(Frame owner, DefaultMutableTreeNode snap_node,
            String md_name, String hostList)
    {

        super(owner, true, vcdbaRes.getLS("LB.WZ_MNTVB_MAIN_TITLE",
                vcdbaExModulers.rb));

        page1 = new mountVBPage1(snap_node, md_name, hostList);

        addPage(page1);

        setWzSize(600, 380);
        showWizard();
    }

    public String getHostName()
    {
        return page1.getHostName();
    }

    public String getMountpoint()
    {
        return page1.getMountPoint();
    }

}
