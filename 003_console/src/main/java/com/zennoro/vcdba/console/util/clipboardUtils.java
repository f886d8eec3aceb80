/*
 * Puts a string on the system clipboard.
 */
package com.zennoro.vcdba.console.util;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

/**
 * Puts text on the system clipboard.
 */
public class clipboardUtils {

	public void setClipboardContents(String text) {
		StringSelection selection = new StringSelection(text);
		// The selection is passed as both the contents and the clipboard owner.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
	}
}
