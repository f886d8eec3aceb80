/*
 * Builds and opens a volume-restore wizard with one page for the chosen backup tree node, sizes it
 * from the screen, and sends window closing to the wizard's cancel path. After the wizard is
 * shown, callers read the page's read/write choice through isRWMode.
 */
package com.zennoro.vcdba.sql.Dialogs.restoreVolumeWizardPage;

import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.vcdbaWizard;
import com.zennoro.vcdba.sql.SQLModulers;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.tree.DefaultMutableTreeNode;

public class restoreVolumeMain extends vcdbaWizard {

	restoreVolumePage1 page1 = null;
	int initType = 0;

	public restoreVolumeMain(Frame parent, DefaultMutableTreeNode node) {
		this(parent, node, 0);
	}

	public restoreVolumeMain(Frame parent, DefaultMutableTreeNode node,
			int initType) {
		super(parent, true, vcdbaRes.getLS("MNU.VOLUME_RESTORE_TITLE",
				SQLModulers.rb));
		this.initType = initType;

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The wizard is half the screen wide and a third of its height plus 110; on a 1920x1080
		// screen that is 960 by 470.
		setWzSize(screenSize.width / 2, (screenSize.height / 3) + 110);
		page1 = new restoreVolumePage1(node, initType);
		addPage(page1);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				gotoCancel();
			}
		});
		showWizard();
	}

	public boolean isRWMode() {
		return page1.isRWMode();
	}

}
