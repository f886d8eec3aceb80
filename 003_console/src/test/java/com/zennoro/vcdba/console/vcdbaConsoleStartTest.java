/*
 * Starts the console through Work.startWithoutProducts, then checks that the frame is showing,
 * that the jar location is the install folder it was given, that two dialog messages were
 * answered, and that the settings file is in user.home.
 */
package com.zennoro.vcdba.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The console's start over an install folder: its frame comes up and its settings are kept. */
public class vcdbaConsoleStartTest {

	@Test
	public void frameComesUpOverAnInstallFolderWithoutProducts() throws Exception {
		List<String> messages = new ArrayList<String>();
		vcdbaConsole console = Work.startWithoutProducts(messages);
		assertTrue(console.isShowing());
		assertEquals(new File(System.getProperty("user.home"), "install").getPath(), vcdbaConsole.getJarLoc());
		// no plug-in jar: the console says that no product was found, once for the modules and
		// once for the tree
		assertEquals(2, messages.size());
		// startWithoutProducts does not write this file itself, so it exists either from the
		// console's start or from an earlier test using the same home.
		assertTrue(new File(System.getProperty("user.home"), "vcdbaConsole.properties").exists());
	}
}
