/*
 * Every call rereads the store file through ExchangeStore.load, because doc() and root() reload it
 * on each use, so edits made by the command-line sub-commands show at the next call; a missing or
 * unreadable file becomes a RuntimeException. Plug-in objects are made by build. For each
 * attribute of an element, build calls the first one-argument setter named "Set" plus that
 * attribute, ignoring case, and converts the value to int, boolean or char when the setter needs
 * it. An attribute with no such setter is skipped. InitializeLibrary and DeinitializeLibrary do no
 * work and return null.
 */
package com.zennoro.vcdba.stubs.exchange;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

import com.zennoro.vcdba.Exchange.objects.vcdbaExchangeServer;
import com.zennoro.vcdba.Exchange.objects.vcdbaMailboxDB2010;
import com.zennoro.vcdba.Exchange.objects.vcdbaMailboxStoreDB;
import com.zennoro.vcdba.Exchange.objects.vcdbaPolicy;
import com.zennoro.vcdba.Exchange.objects.vcdbaPublicStoreDB;
import com.zennoro.vcdba.Exchange.objects.vcdbaStorageGroup;
import com.zennoro.vcdba.Exchange.objects.vcdbaVirtualCopy;
import com.zennoro.vcdba.Exchange.objects.vcdbaVirtualSG;
import com.zennoro.vcdba.Exchange.objects.vcdbaVirtualTimestamp;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;

/**
 * Java side of the stand-in for the Exchange native library vcdbaExchange: the C library forwards
 * each native of vcdba_Native to the static method of the same name here (arguments in the order
 * the plug-in passes them). Answers come from ExchangeStore. Loaded with the plug-in's class
 * loader as parent, so it builds the plug-in's own objects.
 */
public class Natives
{
    public static Object InitializeLibrary() { return null; }

    public static Object DeinitializeLibrary() { return null; }

    /** server null: all version-8 servers of the domain; else that server alone */
    public static Object getExchangeServers2(String server, String domain)
    {
        List<vcdbaExchangeServer> list = new ArrayList<vcdbaExchangeServer>();
        for (Element e : hosts("server", server, domain))
            list.add(server(e));
        return list.toArray(new vcdbaExchangeServer[0]);
    }

    /** db null: all version-14 mailbox databases of the domain; else that database alone */
    public static Object getExchangeMB2010(String db, String domain)
    {
        List<vcdbaMailboxDB2010> list = new ArrayList<vcdbaMailboxDB2010>();
        for (Element e : hosts("database", db, domain))
        {
            vcdbaMailboxDB2010 mb = build(e, vcdbaMailboxDB2010.class);
            mb.SetVirtualTimestamps(timestamps(e));
            list.add(mb);
        }
        return list.toArray(new vcdbaMailboxDB2010[0]);
    }

    public static Object GetRegisteredDomainControllerList()
    {
        List<String> list = new ArrayList<String>();
        for (Element e : ExchangeStore.children(root(), "domaincontroller"))
            list.add(e.getAttribute("name"));
        return list.toArray(new String[0]);
    }

    /** the policy kept for the relative policy path, else the default policy (path "") */
    public static Object ReadPolicy(String path, String version)
    {
        Element p = ExchangeStore.find(root(), "policy", "path", path);
        if (p == null)
            p = ExchangeStore.find(root(), "policy", "path", "");
        return new vcdbaPolicy(path, Integer.parseInt(p.getAttribute("maxVC")), Boolean.parseBoolean(p.getAttribute("deleteVC")),
                Integer.parseInt(p.getAttribute("expiration")), p.getAttribute("expirationType").charAt(0),
                Integer.parseInt(p.getAttribute("retention")), p.getAttribute("retentionType").charAt(0));
    }

    public static Object GetVirtualCopies(String host, String domain)
    {
        Element s = ExchangeStore.host(doc(), "server", host, dom(domain));
        List<vcdbaVirtualSG> list = new ArrayList<vcdbaVirtualSG>();
        for (Element sg : s == null ? new ArrayList<Element>() : ExchangeStore.children(s, "storagegroup"))
            if (!ExchangeStore.children(sg, "timestamp").isEmpty())
                list.add(virtualSG(sg));
        return list.toArray(new vcdbaVirtualSG[0]);
    }

    public static int GetVCCount(String host, String sg, String domain)
    {
        Element g = group(host, sg, domain);
        return g == null ? 0 : ExchangeStore.children(g, "timestamp").size();
    }

    public static Object GetVirtualStorageGroup(String sg, String host, String domain)
    {
        Element g = group(host, sg, domain);
        return g == null ? null : virtualSG(g);
    }

    public static Object GetVirtualTimestampObject(String ts, String sg, String host, String domain)
    {
        Element g = group(host, sg, domain);
        Element t = g == null ? null : ExchangeStore.find(g, "timestamp", "Name", ts);
        return t == null ? null : timestamp(t);
    }

    public static int IsProviderInstalled() { return Integer.parseInt(root().getAttribute("provider")); }

    public static boolean IsNBUInstalled() { return Boolean.parseBoolean(root().getAttribute("nbu")); }

    public static boolean IsDPInstalled() { return Boolean.parseBoolean(root().getAttribute("dp")); }

    /** no licence is ever found: the licence checks stay in force */
    public static boolean IsVirtualLockLicenseFound() { return false; }

    /**
     * "Timestamp:host->group->ts" per matching running backup; when none: {"Timestamp:"}, or no
     * entry when a timestamp is asked for (the backup's check of a finished backup counts entries)
     */
    public static Object BackupInProgress(String host, String group, String ts, String domain)
    {
        List<String> list = running(host, group, ts, domain);
        return list.isEmpty() && ts == null ? new String[] { "Timestamp:" } : list.toArray(new String[0]);
    }

    public static Object BackupInProgress2010(String db, String ts, String server)
    {
        return running(null, db, ts, null).toArray(new String[0]);
    }

    /** "sg|activeNode" per storage group of the server */
    public static Object GetActiveNode(String server, String domain)
    {
        Element s = ExchangeStore.host(doc(), "server", server, dom(domain));
        List<String> list = new ArrayList<String>();
        for (Element sg : s == null ? new ArrayList<Element>() : ExchangeStore.children(s, "storagegroup"))
            list.add(sg.getAttribute("Name") + "|" + sg.getAttribute("ActiveNode"));
        return list.toArray(new String[0]);
    }

    private static List<String> running(String host, String group, String ts, String domain)
    {
        List<String> list = new ArrayList<String>();
        for (Element b : ExchangeStore.children(root(), "backup"))
            if (matches(b, "host", host) && matches(b, "group", group) && matches(b, "timestamp", ts) && matches(b, "domain", domain == null ? null : dom(domain)))
                list.add("Timestamp:" + b.getAttribute("host") + "->" + b.getAttribute("group") + "->" + b.getAttribute("timestamp"));
        return list;
    }

    private static boolean matches(Element e, String attr, String value)
    {
        return value == null || e.getAttribute(attr).equalsIgnoreCase(value);
    }

    private static List<Element> hosts(String tag, String name, String domain)
    {
        List<Element> list = new ArrayList<Element>();
        for (Element e : ExchangeStore.children(root(), tag))
            if (matches(e, "Name", name) && e.getAttribute("Domain").equalsIgnoreCase(dom(domain)))
                list.add(e);
        return list;
    }

    /** the store's name of a domain: "" for the local one (null, "" or the plug-in's local label) */
    private static String dom(String domain)
    {
        return domain == null || domain.equalsIgnoreCase(exTreeUtility.LOCAL_DOMAIN) ? "" : domain;
    }

    private static Element group(String host, String sg, String domain)
    {
        Element s = ExchangeStore.host(doc(), "server", host, dom(domain));
        return s == null ? null : ExchangeStore.find(s, "storagegroup", "Name", sg);
    }

    private static vcdbaExchangeServer server(Element e)
    {
        vcdbaExchangeServer ex = build(e, vcdbaExchangeServer.class);
        List<vcdbaStorageGroup> sgs = new ArrayList<vcdbaStorageGroup>();
        List<vcdbaVirtualSG> vsgs = new ArrayList<vcdbaVirtualSG>();
        for (Element g : ExchangeStore.children(e, "storagegroup"))
        {
            vcdbaStorageGroup sg = build(g, vcdbaStorageGroup.class);
            sg.SetMailboxStoreDBs(all(g, "mailboxstore", vcdbaMailboxStoreDB.class));
            sg.SetPublicStoreDBs(all(g, "publicstore", vcdbaPublicStoreDB.class));
            sgs.add(sg);
            if (!ExchangeStore.children(g, "timestamp").isEmpty())
                vsgs.add(virtualSG(g));
        }
        ex.SetStorageGroups(sgs.toArray(new vcdbaStorageGroup[0]));
        ex.SetVirtualSGs(vsgs.toArray(new vcdbaVirtualSG[0]));
        return ex;
    }

    private static vcdbaVirtualSG virtualSG(Element g)
    {
        vcdbaVirtualSG vsg = new vcdbaVirtualSG();
        vsg.SetName(g.getAttribute("Name"));
        vsg.SetVSGSnapType(g.getAttribute("SGSnapType"));
        vsg.SetVirtualTimestamps(timestamps(g));
        return vsg;
    }

    private static vcdbaVirtualTimestamp[] timestamps(Element parent)
    {
        List<vcdbaVirtualTimestamp> list = new ArrayList<vcdbaVirtualTimestamp>();
        for (Element t : ExchangeStore.children(parent, "timestamp"))
            list.add(timestamp(t));
        return list.toArray(new vcdbaVirtualTimestamp[0]);
    }

    private static vcdbaVirtualTimestamp timestamp(Element t)
    {
        vcdbaVirtualTimestamp ts = build(t, vcdbaVirtualTimestamp.class);
        ts.SetVirtualCopies(all(t, "copy", vcdbaVirtualCopy.class));
        return ts;
    }

    @SuppressWarnings("unchecked")
    private static <T> T[] all(Element parent, String tag, Class<T> c)
    {
        List<Element> list = ExchangeStore.children(parent, tag);
        T[] arr = (T[]) Array.newInstance(c, list.size());
        for (int i = 0; i < arr.length; i++)
            arr[i] = build(list.get(i), c);
        return arr;
    }

    /** a new c with each attribute of e passed to the setter of that name */
    private static <T> T build(Element e, Class<T> c)
    {
        try
        {
            T o = c.getDeclaredConstructor().newInstance();
            NamedNodeMap attrs = e.getAttributes();
            for (int i = 0; i < attrs.getLength(); i++)
            {
                String name = attrs.item(i).getNodeName(), value = attrs.item(i).getNodeValue();
                for (Method m : c.getMethods())
                    if (m.getName().equalsIgnoreCase("Set" + name) && m.getParameterCount() == 1)
                    {
                        Class<?> t = m.getParameterTypes()[0];
                        m.invoke(o, t == int.class ? Integer.valueOf(value) : t == boolean.class ? Boolean.valueOf(value)
                                : t == char.class ? Character.valueOf(value.charAt(0)) : value);
                        break;
                    }
            }
            return o;
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }

    private static Document doc()
    {
        try
        {
            return ExchangeStore.load();
        }
        catch (Exception ex)
        {
            throw new RuntimeException("Exchange stand-in store " + ExchangeStore.file() + ": " + ex, ex);
        }
    }

    private static Element root() { return doc().getDocumentElement(); }
}
