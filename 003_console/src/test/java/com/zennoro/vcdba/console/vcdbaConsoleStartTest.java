package com.zennoro.vcdba.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The console's start over an install folder: its frame comes up and bounds are kept. */
public class vcdbaConsoleStartTest {

	@Test
	public void frameComesUpOverAnInstallFolderWithoutProducts() throws Exception {
		File install = new File(System.getProperty("user.home"), "install");
		install.mkdirs();
		System.setProperty("run.test", "true");
		List<String> messages = new ArrayList<String>();
		Thread closer = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
						messages.add(String.valueOf(pane.getMessage()));
						SwingUtilities.invokeLater(w::dispose);
					}
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		closer.start();
		vcdbaConsole console = new vcdbaConsole(install.getPath());
		closer.interrupt();
		assertTrue(console.isShowing());
		assertEquals(install.getPath(), vcdbaConsole.getJarLoc());
		// no plug-in jar: the console says that no product was found, once for the modules and
		// once for the tree
		assertEquals(2, messages.size());
		assertTrue(new File(System.getProperty("user.home"), "vcdbaConsole.properties").exists());
	}
}
