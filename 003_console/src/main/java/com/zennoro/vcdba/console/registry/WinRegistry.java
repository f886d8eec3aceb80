package com.zennoro.vcdba.console.registry;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads string values of a key under a root key given by its handle, through "reg query".
 */
public class WinRegistry {

	public static final int HKEY_CURRENT_USER = 0x80000001;
	public static final int HKEY_LOCAL_MACHINE = 0x80000002;

	public static String readString(int hkey, String key, String valueName) throws IllegalAccessException {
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
			String[] cols = line.trim().split(" {4}REG_SZ {4}", 2);
			if (line.startsWith("    ") && cols.length == 2 && !cols[0].equals("InServName")) {
				names.put(cols[0], cols[1].trim());
			}
		}
		return names;
	}

	private static String keyArg(int hkey, String key) throws IllegalAccessException {
		if (hkey == HKEY_LOCAL_MACHINE) {
			return "\"HKEY_LOCAL_MACHINE\\" + key + "\"";
		}
		if (hkey == HKEY_CURRENT_USER) {
			return "\"HKEY_CURRENT_USER\\" + key + "\"";
		}
		throw new IllegalAccessException("unknown root key " + hkey);
	}
}
