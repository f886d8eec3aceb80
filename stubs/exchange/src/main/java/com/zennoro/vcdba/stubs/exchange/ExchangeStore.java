package com.zennoro.vcdba.stubs.exchange;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Store of the Exchange stand-ins (replaces what the Windows hosts, the domain controllers and the
 * snapshot repository tell the native library vcdbaExchange). One XML file,
 * $VCDBA_WORK/exchange-store.xml, laid by stubs/work.sh from stubs/exchange/seed/exchange-store.xml.
 * The native stand-in (Natives) reads it; the command-line stand-ins change it with load()/save().
 *
 * <pre>
 * &lt;store provider="0|n" nbu="true|false" dp="true|false"&gt;   IsProviderInstalled, IsNBUInstalled, IsDPInstalled
 *   &lt;domaincontroller name="dc.domain"/&gt;                  a registered external domain controller
 *   &lt;server Name=".." Domain=".." Version="8" ...&gt;       a mail server ("" domain = local domain)
 *     &lt;storagegroup Name=".." ...&gt;                       its storage groups
 *       &lt;mailboxstore Name=".." .../&gt; &lt;publicstore .../&gt;  the stores of the group
 *       &lt;timestamp Name="MMddyyHHmmss" VCStatus=".." ...&gt;  a virtual copy of the group
 *         &lt;copy Name=".." .../&gt;                          its volumes
 *   &lt;database Name=".." Domain=".." ...&gt;                  a version-14 mailbox database
 *     &lt;timestamp ...&gt;&lt;copy .../&gt;&lt;/timestamp&gt;           its virtual copies
 *   &lt;policy path="host[.domain]\sg\policy.xml|db[.domain]\policy.xml" maxVC deleteVC
 *           expiration expirationType retention retentionType/&gt;   path="" is the default policy
 *   &lt;backup host=".." group="sg|db" timestamp=".." domain=""/&gt;   a backup in progress
 * </pre>
 * On server, storagegroup, mailboxstore, publicstore, database, timestamp and copy every attribute
 * names a setter of the plug-in's object (Name is SetName, LCREnabled is setLCREnabled...); numbers,
 * true/false and single letters are passed as the setter's type needs.
 */
public class ExchangeStore
{
    public static File file()
    {
        return new File(System.getenv("VCDBA_WORK"), "exchange-store.xml");
    }

    public static Document load() throws Exception
    {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file());
    }

    public static void save(Document doc) throws Exception
    {
        strip(doc.getDocumentElement());
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        File tmp = new File(file().getPath() + ".tmp");
        t.transform(new DOMSource(doc), new StreamResult(tmp));
        tmp.renameTo(file());
    }

    /** drops the whitespace between elements, which the indenting transform would add to at each save */
    private static void strip(Node parent)
    {
        for (Node n = parent.getFirstChild(), next; n != null; n = next) {
            next = n.getNextSibling();
            if (n.getNodeType() == Node.TEXT_NODE && n.getTextContent().trim().isEmpty())
                parent.removeChild(n);
            else
                strip(n);
        }
    }

    /** child elements of parent named tag */
    public static List<Element> children(Node parent, String tag)
    {
        List<Element> list = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && n.getNodeName().equals(tag))
                list.add((Element) n);
        return list;
    }

    /** the child named tag whose attribute equals value (ignoring case), or null */
    public static Element find(Node parent, String tag, String attr, String value)
    {
        for (Element e : children(parent, tag))
            if (e.getAttribute(attr).equalsIgnoreCase(value == null ? "" : value))
                return e;
        return null;
    }

    /** the server or database named name in domain (null or "" for the local domain), or null */
    public static Element host(Document doc, String tag, String name, String domain)
    {
        for (Element e : children(doc.getDocumentElement(), tag))
            if (e.getAttribute("Name").equalsIgnoreCase(name) && e.getAttribute("Domain").equalsIgnoreCase(domain == null ? "" : domain))
                return e;
        return null;
    }
}
