/*
 * Runs the virtual-copy sub-commands against the XML repository that ExchangeStore loads and
 * saves. run finds the target first: a mailbox database (-mdb), or a storage group under a server
 * (-s, -g), then the -t timestamp when one is given. It rejects bad requests through refuse, which
 * throws IllegalArgumentException. It then changes the document, saves it, and calls
 * Hprmcli.notify with a window-message code for create, sitesnaps, remove, mount and unmount.
 * Policy and mail return before that save step, and policy saves on its own. Policy elements are
 * matched by path, and the empty path is the default. Registry values come from parsing the output
 * of "reg query".
 */
package com.zennoro.vcdba.stubs.exchange;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.zennoro.vcdba.stubs.exchange.Hprmcli.Options;
import com.zennoro.vcdba.windows.winutils.WindowsUtils;

/**
 * hprmcli stand-in: the virtual-copy sub-commands (see Hprmcli). Each works on the storage group
 * (-s host -g group) or mailbox database (-mdb db) of the store, in the domain -domain (none: the
 * local domain), and on its timestamp -t:
 * <pre>
 * create [-lcr|-active|-passive] [-nc [-truncate]] [-exp Nh|Nd] [-retain Nh|Nd -f] [-rc target]
 *        (-mdb: [-s dataSource] [-vs server])   a new timestamp with its copies; the policy limit
 *                                               removes the oldest copies or refuses
 * sitesnaps -s host -g group                    one copy on the active and one on the passive node
 * remove, validate, mount -h host [-mp dir], unmount [-b copy], setvc [-exp] [-retain -f]
 * analyze [-inserv name] [-sync -f]             the copies past their expiration (out of sync with
 *                                               the array); -sync removes them
 * policy [-i N [-r] | -exp Nh|Nd] [-retain Nh|Nd -f] [-ts target]   sets, or with -ts shows the
 *                                               target's policy
 * mail                                          sends a test mail by the console's mail mode
 * xml                                           the folder of the repository files
 * </pre>
 * Output lines end in CRLF as on Windows; a refused request prints its reason on stderr and exits 1.
 */
class VirtualCopyCommands
{
    static final List<String> SUBS = Arrays.asList("create", "sitesnaps", "remove", "validate", "mount", "unmount", "analyze", "policy",
            "setvc", "mail", "xml");
    static final SimpleDateFormat TS = new SimpleDateFormat("MMddyyHHmmss"), TIME = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
    static final String EXCHANGE_KEY = "HKEY_LOCAL_MACHINE\\Software\\3PAR\\RM_Exchange", INSERV_KEY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\3PAR\\HWPRV\\InServConfig";

    static boolean handles(String sub)
    {
        return SUBS.contains(sub);
    }

    static int run(String sub, Options o) throws Exception
    {
        if (sub.equals("xml")) {
            out(new File(System.getenv("VCDBA_WORK"), "exchange").getPath() + File.separator);
            return 0;
        }
        Document doc = ExchangeStore.load();
        String dom = o.get("-domain") == null ? "" : o.get("-domain"), name, policy;
        Element group;
        if (o.has("-mdb")) {
            name = o.get("-mdb");
            group = ExchangeStore.host(doc, "database", name, dom);
            refuse(group == null, "Error: No mailbox database information was found for " + name + ".");
            policy = name + (dom.isEmpty() ? "" : "." + dom) + "\\policy.xml";
        } else {
            Element server = ExchangeStore.host(doc, "server", o.get("-s"), dom);
            refuse(server == null, o.get("-s") + " is not a valid server to communicate or is not reachable.");
            name = o.get("-g");
            group = ExchangeStore.find(server, "storagegroup", "Name", name);
            refuse(group == null, "Storage group " + name + " was not found on " + o.get("-s") + ".");
            policy = o.get("-s") + (dom.isEmpty() ? "" : "." + dom) + "\\" + name + "\\policy.xml";
        }
        Element ts = null;
        if (o.has("-t")) {
            ts = ExchangeStore.find(group, "timestamp", "Name", o.get("-t"));
            refuse(ts == null, "Virtual copy " + o.get("-t") + " of " + name + " was not found.");
        }
        int event = 0;
        switch (sub) {
        case "create":
        case "sitesnaps":
            event = o.has("-rc") ? WindowsUtils.MYWM_RMCREATERC : WindowsUtils.MYWM_RMCREATE;
            create(doc, group, policy, o, sub.equals("sitesnaps"));
            break;
        case "remove":
            refuse(ts.getAttribute("VCStatus").equals("Mounted"), "Virtual copy " + o.get("-t") + " is mounted; unmount it before removing it.");
            group.removeChild(ts);
            out("Virtual copy " + o.get("-t") + " of " + name + " removed.");
            event = WindowsUtils.MYWM_RMDELETE;
            break;
        case "validate":
            refuse(!ts.getAttribute("VCStatus").equals("Mounted"), "Virtual copy " + o.get("-t") + " is not mounted.");
            for (Element c : ExchangeStore.children(ts, "copy"))
                c.setAttribute("VerifyStatus", "1");
            out("Virtual copy " + o.get("-t") + " of " + name + " validated successfully.");
            break;
        case "mount":
            refuse(ts.getAttribute("VCStatus").equals("Mounted"), "Virtual copy " + o.get("-t") + " is already mounted.");
            mount(ts, o.get("-h"), o.get("-mp") == null ? "C:\\VCMounts" : o.get("-mp"));
            out("Virtual copy " + o.get("-t") + " of " + name + " mounted on " + o.get("-h") + ".");
            event = WindowsUtils.MYWM_RMMOUNT;
            break;
        case "unmount":
            refuse(!ts.getAttribute("VCStatus").equals("Mounted"), "Virtual copy " + o.get("-t") + " is not mounted.");
            unmount(ts, o.get("-b"));
            out("Virtual copy " + o.get("-t") + " of " + name + " unmounted.");
            event = WindowsUtils.MYWM_RMUMOUNT;
            break;
        case "setvc":
            for (Element c : ExchangeStore.children(ts, "copy")) {
                if (o.has("-exp"))
                    c.setAttribute("ExpirationTime", TIME.format(later(o.get("-exp"))));
                if (o.has("-retain"))
                    c.setAttribute("RetentionTime", TIME.format(later(o.get("-retain"))));
            }
            out("Expiration of virtual copy " + o.get("-t") + " of " + name + " set.");
            break;
        case "analyze":
            analyze(group, o);
            break;
        case "policy":
            return policy(doc, group, policy, name, dom, o);
        case "mail":
            return mail(o, name, dom);
        }
        ExchangeStore.save(doc);
        if (event != 0)
            Hprmcli.notify(o, event);
        return 0;
    }

    /** a new timestamp (two for site snaps) of the group; the policy limit comes first */
    private static void create(Document doc, Element group, String policyPath, Options o, boolean sitesnaps) throws Exception
    {
        if (o.has("-rc"))
            refuse(ExchangeStore.host(doc, "server", o.get("-rc"), o.get("-domain")) == null && ExchangeStore.host(doc, "server", o.get("-rc"), "") == null,
                    o.get("-rc") + " is not a valid server to communicate or is not reachable.");
        Element p = policy(doc, policyPath);
        List<Element> list = ExchangeStore.children(group, "timestamp");
        int max = Integer.parseInt(p.getAttribute("maxVC")), n = sitesnaps ? 2 : 1;
        if (p.getAttribute("expiration").equals("0") && max > 0 && list.size() + n > max) {
            refuse(!Boolean.parseBoolean(p.getAttribute("deleteVC")), "The policy allows " + max + " virtual copies of " + name(group) + "; remove one first.");
            list.sort((a, b) -> time(a.getAttribute("Name")).compareTo(time(b.getAttribute("Name"))));
            for (Element old : list)
                if (ExchangeStore.children(group, "timestamp").size() + n > max && !old.getAttribute("VCStatus").equals("Mounted")) {
                    group.removeChild(old);
                    out("Removed the oldest virtual copy " + old.getAttribute("Name") + " (policy limit of " + max + ").");
                }
            refuse(ExchangeStore.children(group, "timestamp").size() + n > max, "The policy limit of " + max + " virtual copies is reached and the older copies are mounted.");
        }
        Date now = new Date();
        String serial = reg(INSERV_KEY, "InServName");
        for (int i = 0; i < n; i++) {
            while (ExchangeStore.find(group, "timestamp", "Name", TS.format(now)) != null)
                now = new Date(now.getTime() + 1000);
            Element ts = doc.createElement("timestamp");
            String name = TS.format(now), origin = origin(group, o, sitesnaps ? (i == 0 ? "-active" : "-passive") : null);
            String snap = o.has("-lcr") ? "LCR" : o.has("-active") || o.has("-passive") || sitesnaps ? "CCR" : group.getAttribute("SGSnapType");
            ts.setAttribute("Name", name);
            ts.setAttribute("VCStatus", "Available");
            ts.setAttribute("Promotable", "true");
            ts.setAttribute("TSSnapType", snap);
            // in the store before its copies, so each copy's sequence number counts the one before
            group.appendChild(ts);
            String[][] files = { { "Database", dir(group.getAttribute("DBFilePath").isEmpty() ? first(group) : group.getAttribute("DBFilePath")) },
                    { "Log", group.getAttribute("LogFilePath") } };
            for (String[] f : files) {
                Element c = doc.createElement("copy");
                int seq = doc.getElementsByTagName("copy").getLength() % 1000 + 1;
                c.setAttribute("Name", String.format("vss%s%03d_ro_%s", serial, seq, name));
                c.setAttribute("FileType", f[0]);
                c.setAttribute("VCStatus", "Available");
                c.setAttribute("OriginHost", origin);
                c.setAttribute("InServSerial", serial);
                c.setAttribute("VerifyStatus", o.has("-nc") || (o.has("-mdb") && !o.has("-vs")) || sitesnaps ? "0" : "1");
                c.setAttribute("SnapType", o.has("-rc") ? "RC" : snap);
                c.setAttribute("ExpirationTime", expiry(o.get("-exp"), p, "expiration", now));
                c.setAttribute("RetentionTime", expiry(o.get("-retain"), p, "retention", now));
                c.setAttribute("BkupMechanism", "VSS");
                c.setAttribute("BkupType", "Full");
                c.setAttribute("BkupKey", name);
                c.setAttribute("VV1Name", origin.toLowerCase() + "-" + f[0].toLowerCase() + ".ro." + name);
                c.setAttribute("VV1Type", "Changed");
                c.setAttribute("VV1Path", f[1]);
                c.setAttribute("SV1name", o.has("-rc") ? o.get("-rc") : origin);
                c.setAttribute("BkupMountStatus", "Available");
                if (o.has("-mdb"))
                    c.setAttribute("Domain", group.getAttribute("Domain"));
                ts.appendChild(c);
            }
            out("Virtual copy " + name + " of " + name(group) + " shows status as Available.");
        }
    }

    private static String origin(Element group, Options o, String node)
    {
        if (group.getNodeName().equals("database"))
            return o.get("-s") != null ? o.get("-s") : group.getAttribute("ActiveServer");
        String which = node != null ? node : o.has("-active") ? "-active" : o.has("-passive") ? "-passive" : null;
        String host = which == null ? "" : group.getAttribute(which.equals("-active") ? "ActiveNode" : "PassiveNode");
        return host.isEmpty() ? ((Element) group.getParentNode()).getAttribute("MachineName") : host;
    }

    private static void mount(Element ts, String host, String dir)
    {
        ts.setAttribute("VCStatus", "Mounted");
        for (Element c : ExchangeStore.children(ts, "copy")) {
            c.setAttribute("VCStatus", "Mounted");
            c.setAttribute("BkupMountStatus", "Mounted");
            c.setAttribute("VCMountHost", host);
            c.setAttribute("VV1MountPoint", dir + "\\" + ts.getAttribute("Name") + "\\" + c.getAttribute("VV1Path").charAt(0));
        }
    }

    private static void unmount(Element ts, String copy)
    {
        boolean mounted = false;
        for (Element c : ExchangeStore.children(ts, "copy")) {
            if (copy == null || c.getAttribute("Name").equalsIgnoreCase(copy)) {
                c.setAttribute("VCStatus", "Available");
                c.setAttribute("BkupMountStatus", "Available");
                c.removeAttribute("VCMountHost");
                c.removeAttribute("VV1MountPoint");
            }
            mounted |= c.getAttribute("VCStatus").equals("Mounted");
        }
        ts.setAttribute("VCStatus", mounted ? "Mounted" : "Available");
    }

    /** the copies past their expiration time on the chosen array: the array no longer holds them */
    private static void analyze(Element group, Options o) throws Exception
    {
        String serial = o.get("-inserv") == null ? null : serial(o.get("-inserv"));
        out("RM Exchange Out-Of-Sync InServ VV List");
        out("Repository of " + name(group) + (serial == null ? "" : ", InServ " + o.get("-inserv")));
        out("=========");
        List<Element> gone = new ArrayList<Element>();
        for (Element ts : ExchangeStore.children(group, "timestamp"))
            for (Element c : ExchangeStore.children(ts, "copy")) {
                String exp = c.getAttribute("ExpirationTime");
                if ((serial == null || serial.equals(c.getAttribute("InServSerial"))) && !exp.isEmpty() && TIME.parse(exp).before(new Date())) {
                    out(ts.getAttribute("Name") + "    Expired    " + c.getAttribute("Name"));
                    gone.add(ts);
                }
            }
        if (o.has("-sync")) {
            out("Repository Sync is in progress.");
            for (Element ts : gone)
                if (ts.getParentNode() != null)
                    group.removeChild(ts);
            out("Removed " + gone.size() + " out-of-sync entries from the repository.");
        }
        out("Exit Time: " + TIME.format(new Date()));
    }

    private static int policy(Document doc, Element group, String path, String name, String dom, Options o) throws Exception
    {
        String target = o.get("-ts");
        if (target != null) {
            if (ExchangeStore.host(doc, "server", target, dom) == null && ExchangeStore.host(doc, "server", target, "") == null) {
                out(target + " is not a valid server to communicate or is not reachable.");
                return 1;
            }
            if (group.getNodeName().equals("database") && !("," + group.getAttribute("DatabaseCopies") + ",").toLowerCase().contains("\\" + target.toLowerCase() + ",")) {
                out("Error: No mailbox database information was found for " + name + " on " + target + ".");
                return 1;
            }
            path = target + "\\" + name + "\\policy.xml";
        }
        Element p = policy(doc, path);
        if (target == null && (o.has("-i") || o.has("-exp") || o.has("-retain"))) {
            if (p.getAttribute("path").isEmpty()) {
                p = (Element) doc.getDocumentElement().appendChild(p.cloneNode(false));
                p.setAttribute("path", path);
            }
            if (o.has("-i")) {
                p.setAttribute("maxVC", o.get("-i"));
                p.setAttribute("deleteVC", String.valueOf(o.has("-r")));
                p.setAttribute("expiration", "0");
            } else if (o.has("-exp")) {
                set(p, "expiration", o.get("-exp"));
            }
            if (o.has("-retain"))
                set(p, "retention", o.get("-retain"));
            ExchangeStore.save(doc);
        }
        if (p.getAttribute("expiration").equals("0"))
            out("Maximum number of virtual copies allowed is set to " + p.getAttribute("maxVC") + " with "
                    + (Boolean.parseBoolean(p.getAttribute("deleteVC")) ? "removal" : "retention") + " policy.");
        else
            out("Policy set to expire virtual copies in " + p.getAttribute("expiration") + p.getAttribute("expirationType") + ".");
        if (!p.getAttribute("retention").equals("0"))
            out("Policy set to retain virtual copies for " + p.getAttribute("retention") + p.getAttribute("retentionType") + ".");
        return 0;
    }

    /** the test mail of the group's e-mail configuration (the wizard's unsaved copy first), sent by the console's mail mode */
    private static int mail(Options o, String name, String dom) throws Exception
    {
        String d = dom.isEmpty() ? "" : "." + dom;
        String dir = reg(EXCHANGE_KEY, "InstallPath") + (o.has("-mdb") ? "\\Config_E2010\\" + name + d : "\\Config\\" + o.get("-s") + d + "\\" + name);
        File config = new File(dir + "\\mail_tmp.xml");
        if (!config.exists())
            config = new File(dir + "\\mail.xml");
        refuse(!config.exists(), "No e-mail notification is configured for " + name + ".");
        File body = File.createTempFile("mail", ".txt");
        Files.write(body.toPath(), ("Test mail of the e-mail notification for " + name + ".").getBytes());
        String install = System.getenv("VCDBA_INSTALL") != null ? System.getenv("VCDBA_INSTALL") : ".";
        Process p = new ProcessBuilder("java", "-jar", new File(install, "vcdbaConsole.jar").getPath(), "mail", config.getPath(), name, body.getPath())
                .inheritIO().start();
        int rc = p.waitFor();
        body.delete();
        out(rc == 0 ? "Test mail for " + name + " sent." : "Test mail for " + name + " failed.");
        return rc;
    }

    /** the policy element of that path, else the default one */
    private static Element policy(Document doc, String path)
    {
        Element p = ExchangeStore.find(doc.getDocumentElement(), "policy", "path", path);
        return p != null ? p : ExchangeStore.find(doc.getDocumentElement(), "policy", "path", "");
    }

    private static void set(Element p, String attr, String value)
    {
        p.setAttribute(attr, value.substring(0, value.length() - 1));
        p.setAttribute(attr + "Type", value.substring(value.length() - 1).toLowerCase());
    }

    /** the time given as Nh|Nd, else the policy's, from now on; "" for none */
    private static String expiry(String given, Element p, String attr, Date now)
    {
        if (given == null && p.getAttribute(attr).equals("0"))
            return "";
        return TIME.format(later(given != null ? given : p.getAttribute(attr) + p.getAttribute(attr + "Type"), now));
    }

    private static Date later(String span)
    {
        return later(span, new Date());
    }

    private static Date later(String span, Date from)
    {
        long n = Long.parseLong(span.substring(0, span.length() - 1));
        return new Date(from.getTime() + n * 3600000L * (span.toLowerCase().endsWith("d") ? 24 : 1));
    }

    private static Date time(String ts)
    {
        try {
            return TS.parse(ts);
        } catch (Exception e) {
            return new Date(0);
        }
    }

    private static String name(Element group)
    {
        return group.getAttribute("Name");
    }

    private static String first(Element group)
    {
        List<Element> stores = ExchangeStore.children(group, "mailboxstore");
        return stores.isEmpty() ? "" : stores.get(0).getAttribute("DBFilePath");
    }

    private static String dir(String file)
    {
        int i = file.lastIndexOf('\\');
        return i < 0 ? file : file.substring(0, i);
    }

    /** the serial of an InServ given by name or serial (registry InServConfig) */
    private static String serial(String inserv) throws Exception
    {
        for (String[] v : values(INSERV_KEY))
            if (v[2].equalsIgnoreCase(inserv) && !v[0].equals("InServName"))
                return v[0];
        return inserv;
    }

    private static String reg(String key, String name) throws Exception
    {
        for (String[] v : values(key))
            if (v[0].equalsIgnoreCase(name))
                return v[2];
        return "";
    }

    /** name, type, value of each value of a registry key, as the reg command prints them */
    private static List<String[]> values(String key) throws Exception
    {
        Process p = new ProcessBuilder("reg", "query", key).start();
        List<String[]> list = new ArrayList<String[]>();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String line; (line = r.readLine()) != null;)
            if (line.startsWith("    "))
                list.add(line.trim().split(" {4}", 3));
        p.waitFor();
        return list;
    }

    private static void refuse(boolean refused, String message)
    {
        if (refused)
            throw new IllegalArgumentException(message);
    }

    static void out(String line)
    {
        System.out.print(line + "\r\n");
    }
}
