/*
 * Opens a wizard, titled from the resource bundle, with one scheduleTaskPage built from the tree
 * node, the app code and the script path, and shows it at once, treating a window close as cancel.
 */
package com.zennoro.vcdba.console.Dialogs.schedulerWizardPage;

import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.vcdbaWizard;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.tree.DefaultMutableTreeNode;

public class scheduleTaskMain extends vcdbaWizard {
    /**
     * The wizard's only page; it stays reachable through this field after showWizard returns.
     */
    scheduleTaskPage dlg = null;

    public scheduleTaskMain(Frame p, DefaultMutableTreeNode node, int app,
            String script) {
        super(p, true, vcdbaRes.getLS("LB.WZ_SCH_TASK_DESC_TITLE"));

        setWzSize(550, 500);
        dlg = new scheduleTaskPage(node, app, script);
        addPage(dlg);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                gotoCancel();
            }
        });
        showWizard();
    }
}
