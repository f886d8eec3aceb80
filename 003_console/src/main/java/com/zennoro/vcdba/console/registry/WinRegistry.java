/*
 * Turns a root-key handle and a sub-key path into a quoted "reg query" key argument. Single values
 * are then read through Registry. readInServName parses the whole key listing itself.
 */
package com.zennoro.vcdba.console.registry;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads string values of a key under a root key given by its handle, through "reg query".
 */
public class WinRegistry {

	public static String readString(int hkey, String key, String valueName) throws IllegalAccessException {
		// The value switch starts with a space because keyArg's result is joined to it without a
		// separator.
		return Registry.getRegistryValue(keyArg(hkey, key), " /v " + valueName, "REG_SZ");
	}

	/**
	 * The key's string values other than the default InServ name: InServ id to display name.
	 */
	public static Map readInServName(int hkey, String key) throws IllegalAccessException {
		HashMap<String, String> names = new HashMap<String, String>();
		String output = Registry.query(keyArg(hkey, key));
		if (output == null) {
			return names;
		}
		for (String line : output.split("\\r?\\n")) {
			// Limit 2 keeps any four-space run inside the data as part of the value.
			String[] cols = line.trim().split(" {4}REG_SZ {4}", 2);
			// Only indented lines are value lines; the key's own header line has no indentation. A
			// value named "InServName" is left out of the map.
			if (line.startsWith("    ") && cols.length == 2 && !cols[0].equals("InServName")) {
				names.put(cols[0], cols[1].trim());
			}
		}
		return names;
	}

	private static String keyArg(int hkey, String key) throws IllegalAccessException {
		if (hkey == 0x80000002) { // HKEY_LOCAL_MACHINE
			return "\"HKEY_LOCAL_MACHINE\\" + key + "\"";
		}
		// Any other root handle is refused, so callers must catch IllegalAccessException.
		throw new IllegalAccessException("unknown root key " + hkey);
	}
}
