/*
 * Each sub-command loads the XML store, edits the store and the group's repository file, saves
 * them and prints a result line with return 0; a failed check prints an error and returns 1 before
 * anything is saved. The domain sub-commands add, update or remove a domaincontroller element. A
 * backup adds a backup element to the store and a Snapshot to the repository whose BackupTimestamp
 * still holds its own name. It then starts "sh -c", which sleeps BACKUP_SECONDS and runs
 * postbackup with the same -t, -s, -g, -mdb and -domain options; postbackup stamps the time and
 * drops the backup element, so it finds nothing unless backup ran first. No backup tool runs and
 * no data is copied: restore only checks the virtual copy or the finished snapshot and prints
 * success, and postbackup -r drops a running entry together with its unfinished snapshot.
 */
package com.zennoro.vcdba.stubs.exchange;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.zennoro.vcdba.stubs.exchange.Hprmcli.Options;
import com.zennoro.vcdba.windows.winutils.WindowsUtils;

/**
 * hprmcli stand-in: the domain, backup and restore sub-commands (see Hprmcli). Domain controllers
 * and running backups live in the store; a backup writes its entry to the backup repository file
 * the plug-in reads ($VCDBA_WORK/exchange/ is RepPath, '\' literal in the name), first running
 * (BackupTimestamp placeholder), then finished by "postbackup", which the backup starts in the
 * background as the backup tool's job would after BACKUP_SECONDS.
 */
class BackupCommands
{
    static final int BACKUP_SECONDS = 15;
    /** backup tool elements of a snapshot's Backup element; an unused one holds its own name */
    static final String[] TOOL = { "BackupVendor", "BackupPolicy", "BackupSchedule", "BackupMaster", "KeywordPhrase", "Datalist",
            "DPSessionId", "MediaServer", "BEDevice", "JobName", "Version" };

    static boolean handles(String sub)
    {
        return Arrays.asList("registerdomain", "modifydomain", "unregisterdomain", "backup", "postbackup", "restore", "deletebackup").contains(sub);
    }

    static int run(String sub, Options o) throws Exception
    {
        Document doc = ExchangeStore.load();
        Element root = doc.getDocumentElement();
        if (sub.endsWith("domain")) {
            String dc = o.get("-domainhost");
            Element e = ExchangeStore.find(root, "domaincontroller", "name", dc);
            if (dc == null || !sub.startsWith("un") && (o.get("-u") == null || o.get("-p") == null))
                return fail("Usage: hprmcli exch " + sub + " -domainhost <dc.domain> -u <user> -p <password>");
            if (sub.startsWith("register") == (e != null))
                return fail("ERROR: Domain controller " + dc + (e != null ? " is already registered." : " is not registered."));
            if (sub.startsWith("register"))
                e = (Element) root.appendChild(doc.createElement("domaincontroller"));
            e.setAttribute("name", dc);
            e.setAttribute("user", o.get("-u") == null ? e.getAttribute("user") : o.get("-u"));
            if (sub.startsWith("un"))
                root.removeChild(e);
            ExchangeStore.save(doc);
            System.out.println("Domain controller " + dc + (sub.startsWith("un") ? " is unregistered." : " is registered."));
            return 0;
        }
        boolean v14 = o.has("-mdb");
        String domain = o.get("-domain") == null ? "" : o.get("-domain");
        String host = v14 ? null : o.get("-s"), group = v14 ? o.get("-mdb") : o.get("-g");
        Element g = v14 ? ExchangeStore.host(doc, "database", group, domain) : ExchangeStore.host(doc, "server", host, domain);
        if (!v14 && g != null)
            g = ExchangeStore.find(g, "storagegroup", "Name", group);
        if (sub.equals("postbackup") && o.has("-r"))
            return reset(doc, o.get("-s"), group);
        if (g == null)
            return fail("ERROR: " + (v14 ? "Mailbox database " : "Storage group ") + group + " of " + (v14 ? domain : host) + " is not found.");
        String ts = o.get("-t");
        Element running = running(root, group, ts);
        File file = repository(v14, v14 ? group : host, domain);
        Document rep = file.exists() ? DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file) : null;
        Element snap = snapshot(rep, group, ts);
        if (sub.equals("backup"))
            return backup(o, doc, g, host, group, domain, ts, file, rep);
        if (sub.equals("postbackup")) {
            if (running == null || snap == null)
                return fail("ERROR: No backup of " + group + " " + ts + " is in progress.");
            text(snap, "BackupTimestamp", new SimpleDateFormat("MM/dd/yy HH:mm:ss").format(new Date()));
            Element tool = ExchangeStore.children(snap, "Backup").get(0);
            if (!text(tool, "Datalist").equals("Datalist"))
                text(tool, "DPSessionId", new SimpleDateFormat("yyyy/MM/dd").format(new Date()) + "-" + ts.substring(8));
            root.removeChild(running);
            Element vc = ExchangeStore.find(g, "timestamp", "Name", ts);
            if (o.has("-remove") && vc != null)
                g.removeChild(vc);
            ExchangeStore.save(doc);
            save(rep, file);
            System.out.println("Backup of virtual copy " + ts + " of " + group + " completed" + (o.has("-remove") ? "; the virtual copy is removed." : "."));
            Hprmcli.notify(o, WindowsUtils.MYWM_RMBACKUP);
            return 0;
        }
        if (sub.equals("deletebackup")) {
            if (snap == null)
                return fail("ERROR: No backup of " + group + " " + ts + " is found in the repository.");
            snap.getParentNode().removeChild(snap);
            save(rep, file);
            if (running != null) {
                root.removeChild(running);
                ExchangeStore.save(doc);
            }
            System.out.println("Backup " + ts + " of " + group + " is deleted.");
            Hprmcli.notify(o, WindowsUtils.MYWM_RMDELETEBACKUP);
            return 0;
        }
        return restore(o, g, group, ts, running, snap);
    }

    /** backup [-t ts] with NetBackup (-p -d -m), Data Protector (-dl) or Backup Exec (-be -mediaserver -device) */
    private static int backup(Options o, Document doc, Element g, String host, String group, String domain, String ts,
            File file, Document rep) throws Exception
    {
        String[] values = TOOL.clone();
        if (o.has("-be") && o.get("-mediaserver") != null && o.get("-device") != null) {
            values[0] = "Backup Exec";
            values[7] = o.get("-mediaserver");
            values[8] = o.get("-device");
            values[9] = (host == null ? group : host) + "_" + values[7];
        } else if (o.get("-dl") != null) {
            values[5] = o.get("-dl");
        } else if (o.get("-p") != null && o.get("-d") != null && o.get("-m") != null) {
            values[1] = o.get("-p");
            values[2] = o.get("-d");
            values[3] = o.get("-m");
        } else {
            return fail("Usage: hprmcli exch backup (-s <server> -g <sg> | -mdb <db>) [-t <ts>] (-p <policy> -d <schedule> -m <master> | -dl <datalist> | -be -mediaserver <m> -device <d>) [-remove] [-defer] [-active|-passive] [-mp <mount point>]");
        }
        if (running(doc.getDocumentElement(), group, null) != null)
            return fail("ERROR: A backup of " + group + " is already in progress.");
        int code = WindowsUtils.MYWM_RMBACKUP;
        Element vc = ts == null ? null : ExchangeStore.find(g, "timestamp", "Name", ts);
        if (ts != null && vc == null)
            return fail("ERROR: Virtual copy " + ts + " of " + group + " is not found.");
        if (vc == null) {
            // a new virtual copy of the group, taken on the active or passive node when asked
            ts = new SimpleDateFormat("MMddyyHHmmss").format(new Date());
            Element last = ExchangeStore.children(g, "timestamp").isEmpty() ? null : ExchangeStore.children(g, "timestamp").get(0);
            if (last == null)
                return fail("ERROR: " + group + " has no virtual copy to take the volumes from.");
            vc = (Element) g.appendChild(last.cloneNode(true));
            vc.setAttribute("Name", ts);
            vc.setAttribute("VCStatus", "Available");
            String origin = o.has("-passive") ? g.getAttribute("PassiveNode") : o.has("-active") ? g.getAttribute("ActiveNode") : "";
            for (Element c : ExchangeStore.children(vc, "copy")) {
                c.setAttribute("Name", c.getAttribute("Name").replaceAll("[0-9]{12}$", ts));
                c.setAttribute("VV1Name", c.getAttribute("VV1Name").replaceAll("[0-9]{12}$", ts));
                c.setAttribute("BkupKey", ts);
                c.setAttribute("VCStatus", "Available");
                c.setAttribute("BkupMountStatus", "Available");
                c.removeAttribute("VCMountHost");
                c.removeAttribute("VV1MountPoint");
                if (origin.length() > 0)
                    c.setAttribute("OriginHost", origin);
            }
            code = WindowsUtils.MYWM_RMCREATEBACKUP;
            System.out.println("Virtual copy " + ts + " shows status as Available.");
        }
        values[4] = values[1].equals(TOOL[1]) ? TOOL[4] : (host == null ? group : host) + "_" + ts;
        values[10] = "1";
        // the repository entry of the running backup
        if (rep == null) {
            rep = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element top = (Element) rep.appendChild(rep.createElement(host == null ? "MailboxDatabases" : "Servers"));
            Element h = (Element) top.appendChild(rep.createElement(host == null ? "MailboxDatabase" : "Server"));
            text(h, "Domain", domain.length() == 0 ? "Domain" : domain);
            text(h, "Name", host == null ? group : host);
        }
        Element parent = ExchangeStore.children(rep.getDocumentElement(), host == null ? "MailboxDatabase" : "Server").get(0);
        if (host != null) {
            Element sg = null;
            for (Element e : ExchangeStore.children(parent, "StorageGroup"))
                if (text(e, "Name").equals(group))
                    sg = e;
            if (sg == null)
                text(sg = (Element) parent.appendChild(rep.createElement("StorageGroup")), "Name", group);
            parent = sg;
        }
        Element old = snapshot(rep, group, ts);
        if (old != null)
            old.getParentNode().removeChild(old);
        Element snap = (Element) parent.appendChild(rep.createElement("Snapshot"));
        text(snap, "Timestamp", ts);
        text(snap, "BackupTimestamp", "BackupTimestamp");
        Element backup = (Element) snap.appendChild(rep.createElement("Backup"));
        for (int i = 0; i < TOOL.length; i++)
            if (i < 7 || i == 10 || values[0].equals("Backup Exec"))
                text(backup, TOOL[i], values[i]);
        save(rep, file);
        Element b = (Element) doc.getDocumentElement().appendChild(doc.createElement("backup"));
        b.setAttribute("host", host == null ? g.getAttribute("MasterServerOrAvailabilityGroup") : host);
        b.setAttribute("group", group);
        b.setAttribute("timestamp", ts);
        b.setAttribute("domain", domain);
        ExchangeStore.save(doc);
        System.out.println("Backup of virtual copy " + ts + " of " + group + " is started" + (o.get("-mp") != null ? " (mounted at " + o.get("-mp") + ")" : "")
                + (o.has("-defer") ? "; validation is deferred." : "."));
        // the backup tool's job finishes the backup in the background
        StringBuilder finish = new StringBuilder("sleep " + BACKUP_SECONDS + "; exec java -cp \"$0\" " + Hprmcli.class.getName() + " exch postbackup -t " + ts);
        for (String opt : new String[] { "-s", "-g", "-mdb", "-domain" })
            if (o.get(opt) != null)
                finish.append(' ').append(opt).append(" '").append(o.get(opt)).append('\'');
        finish.append(o.has("-remove") ? " -remove" : "").append(o.has("-nonotify") ? " -nonotify" : "");
        // The code source path is passed as $0 of the sh -c script, so the child's java -cp "$0"
        // runs Hprmcli from the same jar or class folder. Its input comes from /dev/null and its
        // output is discarded, and this process does not wait for it; the backup command returns
        // while the child is still sleeping.
        new ProcessBuilder("sh", "-c", finish.toString(), Hprmcli.class.getProtectionDomain().getCodeSource().getLocation().getPath())
                .redirectInput(new File("/dev/null")).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        Hprmcli.notify(o, code);
        return 0;
    }

    /** restore from a virtual copy (-f -filecopy|-promote) or from a backup (-nbu, -dp, -be) */
    private static int restore(Options o, Element g, String group, String ts, Element running, Element snap)
    {
        Element vc = ExchangeStore.find(g, "timestamp", "Name", ts);
        String how;
        if (o.has("-filecopy") || o.has("-promote")) {
            String level = o.get("-level");
            if (vc == null)
                return fail("ERROR: Virtual copy " + ts + " of " + group + " is not found.");
            if (o.has("-mdb") && !"full".equals(level) && !"dbOnly".equals(level))
                return fail("ERROR: -level must be dbOnly or full.");
            if ("dbOnly".equals(level) && o.has("-ActivateCopy"))
                return fail("ERROR: -ActivateCopy applies to a full restore only.");
            boolean mounted = vc.getAttribute("VCStatus").equals("Mounted");
            if (o.has("-filecopy") != mounted)
                return fail("ERROR: Virtual copy " + ts + " is " + vc.getAttribute("VCStatus") + (mounted ? "; unmount it for a volume restore." : "; mount it for a file copy restore."));
            if (o.has("-promote") && !vc.getAttribute("Promotable").equals("true"))
                return fail("ERROR: Virtual copy " + ts + " cannot be promoted.");
            how = (o.has("-filecopy") ? "file copy" : "volume promote") + (level != null ? ", level " + level : "")
                    + (o.get("-ActivateCopy") != null ? ", activate copy " + o.get("-ActivateCopy") : "")
                    + (o.has("-skiprevert") ? ", no revert" : "") + (o.get("-logfiles") != null ? ", log files to " + o.get("-logfiles") : "");
        } else {
            if (running != null || snap == null || text(snap, "BackupTimestamp").equals("BackupTimestamp"))
                return fail("ERROR: No finished backup of " + group + " " + ts + " is found in the repository.");
            String tool = o.has("-dp") ? "DPSessionId" : o.has("-be") ? "MediaServer" : o.has("-nbu") ? "BackupPolicy" : null;
            snap = ExchangeStore.children(snap, "Backup").get(0);
            if (tool == null || text(snap, tool).equals(tool) || text(snap, tool).length() == 0)
                return fail("ERROR: Backup " + ts + " of " + group + " was not made with " + (tool == null ? "the given tool" : o.has("-dp") ? "-dp" : o.has("-be") ? "-be" : "-nbu") + ".");
            how = "backup " + text(snap, tool) + (o.get("-a") != null ? " to " + o.get("-a") : "") + (o.get("-vs") != null ? " through " + o.get("-vs") : "");
        }
        System.out.println("Restore of " + group + " from " + ts + " (" + how + ") completed successfully.");
        Hprmcli.notify(o, WindowsUtils.MYWM_RMRESTORE);
        return 0;
    }

    /** postbackup -r: the running backup of the group ends, its placeholder entry goes */
    private static int reset(Document doc, String host, String group) throws Exception
    {
        Element b = running(doc.getDocumentElement(), group, null);
        if (b == null || host != null && !host.equals("null") && !b.getAttribute("host").equalsIgnoreCase(host))
            return fail("ERROR: No backup of " + group + " is in progress.");
        doc.getDocumentElement().removeChild(b);
        ExchangeStore.save(doc);
        String ts = b.getAttribute("timestamp");
        boolean v14 = host == null || host.equals("null");
        File file = repository(v14, v14 ? group : host, b.getAttribute("domain"));
        if (file.exists()) {
            Document rep = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
            Element snap = snapshot(rep, group, ts);
            if (snap != null && text(snap, "BackupTimestamp").equals("BackupTimestamp")) {
                snap.getParentNode().removeChild(snap);
                save(rep, file);
            }
        }
        System.out.println("Backup " + ts + " of " + group + " is reset.");
        return 0;
    }

    private static Element running(Element root, String group, String ts)
    {
        for (Element b : ExchangeStore.children(root, "backup"))
            if (b.getAttribute("group").equalsIgnoreCase(group) && (ts == null || b.getAttribute("timestamp").equals(ts)))
                return b;
        return null;
    }

    /** the repository file of a server or mailbox database */
    private static File repository(boolean v14, String name, String domain)
    {
        return new File(System.getenv("VCDBA_WORK"), "exchange/\\Repository" + (v14 ? "_E2010" : "") + "\\" + name
                + (domain.length() > 0 ? "." + domain : "") + "_ExBackupRepository.xml");
    }

    private static void save(Document rep, File file) throws Exception
    {
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(rep), new StreamResult(file));
    }

    /** the Snapshot element of that group and timestamp in the repository, or null */
    private static Element snapshot(Document rep, String group, String ts)
    {
        if (rep == null)
            return null;
        NodeList list = rep.getElementsByTagName("Snapshot");
        for (int i = 0; i < list.getLength(); i++) {
            Element s = (Element) list.item(i);
            if (text(s, "Timestamp").equals(ts) && text((Element) s.getParentNode(), "Name").equalsIgnoreCase(group))
                return s;
        }
        return null;
    }

    private static String text(Element parent, String tag)
    {
        Element e = ExchangeStore.children(parent, tag).isEmpty() ? null : ExchangeStore.children(parent, tag).get(0);
        return e == null ? "" : e.getTextContent();
    }

    private static void text(Element parent, String tag, String value)
    {
        Element e = ExchangeStore.children(parent, tag).isEmpty() ? null : ExchangeStore.children(parent, tag).get(0);
        if (e == null)
            e = (Element) parent.appendChild(parent.getOwnerDocument().createElement(tag));
        e.setTextContent(value);
    }

    private static int fail(String message)
    {
        System.out.println(message);
        return 1;
    }
}
