package com.zennoro.vcdba.stubs.exchange;

import com.zennoro.vcdba.stubs.exchange.Hprmcli.Options;

/**
 * hprmcli stand-in: the virtual-copy sub-commands (see Hprmcli).
 */
class VirtualCopyCommands
{
    static boolean handles(String sub)
    {
        return false;
    }

    static int run(String sub, Options o) throws Exception
    {
        System.err.println("Unknown sub-command: " + sub);
        return 1;
    }
}
