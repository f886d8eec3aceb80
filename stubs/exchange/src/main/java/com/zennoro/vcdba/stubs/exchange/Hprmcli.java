package com.zennoro.vcdba.stubs.exchange;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.zennoro.vcdba.windows.winutils.WindowsUtils;

/**
 * Stand-in for the mail-server part of the Windows command line "hprmcli" (hprmcli exch &lt;sub-command&gt;
 * options...) and for RMExchCreateSiteSnaps. Each sub-command changes the store (ExchangeStore) that the
 * native stand-in answers from and prints what the plug-in parses. "-f &lt;file&gt; -v" at the end (added by
 * the console's result page) names a progress file that gets the end mark when the command is done.
 * Without -nonotify a finished command posts its RM event to the tray stand-in.
 */
public class Hprmcli
{

    public static void main(String[] args)
    {
        System.exit(run(args));
    }

    public static int run(String[] args)
    {
        List<String> a = new ArrayList<String>(Arrays.asList(args));
        String progress = null;
        int n = a.size();
        if (n >= 3 && a.get(n - 1).equals("-v") && a.get(n - 3).equals("-f")) {
            progress = a.get(n - 2);
            a = new ArrayList<String>(a.subList(0, n - 3));
        }
        int rc;
        if (a.size() >= 1 && a.get(0).equals("sitesnaps")) {
            a.set(0, "exch");
            a.add(1, "sitesnaps");
        }
        if (a.size() < 2 || !a.get(0).equalsIgnoreCase("exch")) {
            System.err.println("usage: hprmcli exch <sub-command> [options]");
            rc = 1;
        } else {
            String sub = a.get(1).toLowerCase();
            Options o = new Options(a.subList(2, a.size()));
            try {
                if (VirtualCopyCommands.handles(sub)) {
                    rc = VirtualCopyCommands.run(sub, o);
                } else if (BackupCommands.handles(sub)) {
                    rc = BackupCommands.run(sub, o);
                } else {
                    System.err.println("Unknown sub-command: " + sub);
                    rc = 1;
                }
            } catch (Exception e) {
                System.err.println(e.getMessage());
                rc = 1;
            }
        }
        if (progress != null) {
            write(new File(progress), rc == 0 ? "SUCCEEDED\n" : "FAILED\n", false);
        }
        return rc;
    }

    /** Posts an RM event (a WindowsUtils.MYWM_RM* code) to the console's tray unless -nonotify was given. */
    static void notify(Options o, int code)
    {
        if (!o.has("-nonotify")) {
            File tray = new File(System.getenv("VCDBA_WORK"), "tray");
            tray.mkdirs();
            write(new File(tray, "events"), "rm " + WindowsUtils.MYWM_EXCHANGE + " " + code + "\n", true);
        }
    }

    static void write(File f, String text, boolean append)
    {
        try (FileWriter w = new FileWriter(f, append)) {
            w.write(text);
        } catch (IOException e) {
            System.err.println(e.getMessage());
        }
    }

    /** Options of a sub-command: "-name value" pairs and "-flag" switches, names compared without case. */
    static class Options
    {
        final List<String> tokens;

        Options(List<String> tokens)
        {
            this.tokens = tokens;
        }

        boolean has(String name)
        {
            return index(name) >= 0;
        }

        /** The value after the option, or null when it is absent or has no value. */
        String get(String name)
        {
            int i = index(name);
            return i >= 0 && i + 1 < tokens.size() && !tokens.get(i + 1).startsWith("-") ? tokens.get(i + 1) : null;
        }

        private int index(String name)
        {
            for (int i = 0; i < tokens.size(); i++) {
                if (tokens.get(i).equalsIgnoreCase(name)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
