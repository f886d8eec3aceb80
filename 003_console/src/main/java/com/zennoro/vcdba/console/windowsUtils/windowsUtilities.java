/*
 * Caches one WindowsUtils lazily, so the arch passed on the first call decides the instance and
 * any arch passed later is ignored.
 */
package com.zennoro.vcdba.console.windowsUtils;

import com.zennoro.vcdba.windows.winutils.WindowsUtils;

public class windowsUtilities {
    
    static WindowsUtils wu = null;
    
    public static WindowsUtils getInstance(final String arch)
    {
        if (wu == null) wu = WindowsUtils.getInstance(arch);
        return wu;
    }
}
