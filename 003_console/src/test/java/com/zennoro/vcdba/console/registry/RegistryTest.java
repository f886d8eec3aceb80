/*
 * Lays its own registry.txt in the VCDBA_WORK folder once, then reads it back through Registry and
 * WinRegistry. The tests check the value text, that a missing name, type or key gives null, and
 * the InServConfig list.
 */
package com.zennoro.vcdba.console.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** Registry and WinRegistry through the "reg" command (the stand-in on the test PATH). */
public class RegistryTest {

	@BeforeClass
	public static void layRegistry() throws Exception {
		File work = new File(System.getenv("VCDBA_WORK"));
		work.mkdirs();
		Files.write(new File(work, "registry.txt").toPath(), String.join("\n",
				"[HKEY_LOCAL_MACHINE\\Software\\3PAR\\RM_SQL]",
				"DataFilePath\tREG_SZ\t/work/sql data/",
				"Build\tREG_DWORD\t0x1a",
				"[HKEY_LOCAL_MACHINE\\SOFTWARE\\3PAR\\HWPRV\\InServConfig]",
				"InServName\tREG_SZ\t7",
				"7\tREG_SZ\tarray-7",
				"8\tREG_SZ\tarray-8", "").getBytes());
	}

	@Test
	public void productValueIsTheTextAfterItsType() {
		// The value is all the text after its type, inner space included. The argument is the
		// key's tail with its closing quote and the /v option.
		assertEquals("/work/sql data/", Registry.getRegistryValue("RM_SQL\" /v DataFilePath", "REG_SZ"));
		assertEquals("0x1a", Registry.getRegistryValue("RM_SQL\" /v Build", "REG_DWORD"));
	}

	@Test
	public void absentValueOrOtherTypeIsNull() {
		assertNull(Registry.getRegistryValue("RM_SQL\" /v TraceLevel", "REG_SZ"));
		// A name that exists under another type also gives null.
		assertNull(Registry.getRegistryValue("RM_SQL\" /v Build", "REG_SZ"));
		// The three-argument form names a whole key; a key the file does not have gives null.
		assertNull(Registry.getRegistryValue("\"HKEY_CURRENT_USER\\", "Volatile Environment\" /v USERDNSDOMAIN", "REG_SZ"));
	}

	@Test
	public void inServListAndDefault() throws Exception {
		Map names = WinRegistry.readInServName(-2147483646, "SOFTWARE\\3PAR\\HWPRV\\InServConfig");
		// The map has two entries although the key holds three values, and entry 8 maps to its
		// array name.
		assertEquals(2, names.size());
		assertEquals("array-8", names.get("8"));
		// readString gives InServName's own value, which is 7.
		assertEquals("7", WinRegistry.readString(-2147483646, "SOFTWARE\\3PAR\\HWPRV\\InServConfig", "InServName"));
	}
}
