/*
 * Runs "reg query" through CLIdispatch and picks one value out of its text output. The
 * two-argument form prefixes the product's own key. The three-argument form joins a key and a
 * value switch into one argument string. That string is split into lines, and the data is taken
 * from the first line holding the requested type between four-space runs. The package-level query
 * method is shared with WinRegistry.
 */
package com.zennoro.vcdba.console.registry;

import com.zennoro.vcdba.console.thread.CLIdispatch;

/**
 * Reads registry values with the "reg query" command. The arguments are pieces of its command
 * line: a key tail such as <code>RM_SQL" /v DataFilePath</code> under the product's own key, or a
 * quoted key and <code> /v Name</code>.
 */
public class Registry {

	/**
	 * Ends with a backslash and no closing quote, so the key tail passed in must close the quote
	 * itself.
	 */
	private static final String PRODUCT_KEY = "\"HKEY_LOCAL_MACHINE\\Software\\3PAR\\";

	public static String getRegistryValue(String keyTail, String type) {
		return getRegistryValue(PRODUCT_KEY, keyTail, type);
	}

	/**
	 * Returns the text after the type on the value's line, or null when the value is absent.
	 */
	public static String getRegistryValue(String key, String valueSwitch, String type) {
		String output = query(key + valueSwitch);
		if (output == null) {
			return null;
		}
		for (String line : output.split("\\r?\\n")) {
			// The type is matched only between two runs of exactly four spaces, the column gap of
			// "reg query" output.
			int at = line.indexOf("    " + type + "    ");
			if (at >= 0) {
				// Skips the type and both four-space runs. With the line "    DataFilePath
				// REG_SZ    C:\data" and type REG_SZ, the substring starts at "C:\data".
				return line.substring(at + type.length() + 8).trim();
			}
		}
		return null;
	}

	/** The output of "reg query <args>", or null when it fails. */
	static String query(String args) {
		CLIdispatch cli = new CLIdispatch("reg query " + args);
		try {
			// Any nonzero exit code, such as for an absent key, and an interrupted wait both give
			// null, so callers see one "not found" case.
			if (cli.processEngine2() != 0) {
				return null;
			}
		} catch (InterruptedException e) {
			return null;
		}
		return cli.getOutput(true).toString();
	}
}
