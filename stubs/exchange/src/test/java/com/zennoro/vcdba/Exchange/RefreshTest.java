package com.zennoro.vcdba.Exchange;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.stubs.exchange.ExchangeStore;

/** Refresh on each node kind that offers it reads the store and the backup repository again. */
public class RefreshTest
{
    String product = Harness.ls("LB.VCDBA_PRODUCT_EXCHANGE"), local = Harness.ls("LB.LOCAL_DOMAIN");
    String vcm = Harness.ls("TREE.ATTR_NAME_VC_MANAGEMENT"), bkm = Harness.ls("TREE.ATTR_NAME_BKUP_MANAGEMENT");

    @Test
    public void refreshEachNodeKind() throws Exception
    {
        Harness.lay();
        Harness.start();
        // since the start: EXCH1's older copy got mounted, a new copy of EXCH1 and of MDB1 was
        // made, and the running backup finished
        Document doc = ExchangeStore.load();
        Element sg = ExchangeStore.find(ExchangeStore.host(doc, "server", "EXCH1", ""), "storagegroup", "Name", "First Storage Group");
        Element old = ExchangeStore.find(sg, "timestamp", "Name", "121326220000");
        old.setAttribute("VCStatus", "Mounted");
        for (Element c : ExchangeStore.children(old, "copy"))
            c.setAttribute("VCStatus", "Mounted");
        Element ts = (Element) old.cloneNode(true);
        ts.setAttribute("Name", "121526010000");
        sg.appendChild(ts);
        Element mdb = ExchangeStore.host(doc, "database", "MDB1", "ext.example");
        ts = (Element) ExchangeStore.children(mdb, "timestamp").get(0).cloneNode(true);
        ts.setAttribute("Name", "121526020000");
        mdb.appendChild(ts);
        doc.getDocumentElement().removeChild(ExchangeStore.children(doc.getDocumentElement(), "backup").get(0));
        ExchangeStore.save(doc);
        File rep = new File(Harness.WORK, "exchange/\\Repository\\EXCH1" + Harness.ls("XML.EXBACKUPREPOSITORY_XML_FILENAME"));
        Files.writeString(rep.toPath(), Files.readString(rep.toPath()).replace("<BackupTimestamp>BackupTimestamp<", "<BackupTimestamp>12/15/26 00:10:00<"));

        refresh(local, "EXCH1", vcm, "First Storage Group", "12/13/26 22:00:00");
        assertEquals("Mounted", leaf(local, "EXCH1", vcm, "First Storage Group", "12/13/26 22:00:00").getHidObjAttValue("mount status"));
        refresh(local, "EXCH1", vcm, "First Storage Group");
        assertEquals(Arrays.asList("12/13/26 22:00:00", "12/14/26 22:00:00", "12/15/26 01:00:00"),
                Harness.children(Harness.node(product, local, "EXCH1", vcm, "First Storage Group")));
        refresh(local, "EXCH2", vcm);
        assertEquals(Arrays.asList("CCR Storage Group"), Harness.children(Harness.node(product, local, "EXCH2", vcm)));
        refresh("ext.example", "DAG1", vcm, "MDB1");
        assertEquals(Arrays.asList("12/14/26 21:00:00", "12/15/26 02:00:00"), Harness.children(Harness.node(product, "ext.example", "DAG1", vcm, "MDB1")));
        refresh("ext.example", "DAG1", vcm, "MDB1", "12/15/26 02:00:00");
        assertEquals(Arrays.asList("vss1001101_ro_121426210000"), Harness.children(Harness.node(product, "ext.example", "DAG1", vcm, "MDB1", "12/15/26 02:00:00")));
        refresh("ext.example", "DAG1", vcm);
        assertEquals(Arrays.asList("MDB1", "MDB2"), Harness.children(Harness.node(product, "ext.example", "DAG1", vcm)));
        refresh(local, "EXCH1", bkm, "First Storage Group");
        assertEquals("12/15/26 00:10:00", leaf(local, "EXCH1", bkm, "First Storage Group", "121426220000")
                .getObjectAttributeValue(Harness.ls("XML.REPOSITORY.SNAPSHOT.BACKUPTIMESTAMP")));
        refresh(local, "EXCH1", bkm);
        assertEquals(Arrays.asList("121326220000", "121426220000"), Harness.children(Harness.node(product, local, "EXCH1", bkm, "First Storage Group")));
        assertEquals(Collections.nCopies(8, Harness.ls("MSG.VCDBA_REFRESH_COMPLETE")), Harness.messages);
    }

    private void refresh(String... path) throws Exception
    {
        Harness.select(Harness.node(product, path));
        Harness.menu("MNU.VIRTUALCOPY_REFRESH");
    }

    private TPDtreeLeafNode leaf(String... path)
    {
        return (TPDtreeLeafNode) Harness.node(product, path).getUserObject();
    }
}
