package com.zennoro.vcdba.Exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.zennoro.vcdba.Exchange.util.exSetting;
import com.zennoro.vcdba.console.table.tpdCommandLogModel;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.stubs.exchange.ExchangeStore;

/** The rules the tree build rests on, through the plug-in's build over a changed store (a later start). */
public class RulesTest
{
    static String local, bkm;

    @BeforeClass
    public static void registered() throws Exception
    {
        Harness.lay();
        Harness.start();
        local = Harness.ls("LB.LOCAL_DOMAIN");
        bkm = Harness.ls("TREE.ATTR_NAME_BKUP_MANAGEMENT");
    }

    @Test
    public void aRegisteredServerMissingIsLoggedAndTheOthersBuilt() throws Exception
    {
        Document doc = ExchangeStore.load();
        doc.getDocumentElement().removeChild(ExchangeStore.host(doc, "server", "EXCH2", ""));
        ExchangeStore.save(doc);
        TPDtreeNode root = build();
        assertEquals(Arrays.asList("EXCH1"), children(root, local));
        assertEquals(Arrays.asList("DAG1"), children(root, "ext.example"));
        tpdCommandLogModel log = tpdCommandLog.getInstance().getTableModel();
        String last = String.valueOf(log.getMessages(log.getRowCount() - 1));
        assertTrue(last, last.contains("EXCH2"));
    }

    @Test
    public void aRunningBackupOutsideTheRepositoryIsMergedOnlyWhenAlone() throws Exception
    {
        Document doc = ExchangeStore.load();
        Element running = ExchangeStore.children(doc.getDocumentElement(), "backup").get(0);
        running.setAttribute("timestamp", "121526030000");
        ExchangeStore.save(doc);
        assertEquals(Arrays.asList("121326220000", "121426220000", "121526030000"), children(build(), local, "EXCH1", bkm, "First Storage Group"));
        // two running backups: the plug-in cannot tell which one, and merges none
        doc.getDocumentElement().appendChild(running.cloneNode(true)).getAttributes().getNamedItem("group").setNodeValue("Second Storage Group");
        ExchangeStore.save(doc);
        assertEquals(Arrays.asList("121326220000", "121426220000"), children(build(), local, "EXCH1", bkm, "First Storage Group"));
    }

    /** the tree the plug-in builds at a later start */
    private static TPDtreeNode build()
    {
        exSetting.getInstance().loadSettings();
        return new vcdbaExBaseNode().getVcdbaTree();
    }

    private static List<String> children(TPDtreeNode n, String... path)
    {
        for (String name : path)
            for (int i = 0; i < n.getChildrenCount(); i++)
                if (name.equals(n.getChildAt(i).toString()))
                    n = (TPDtreeNode) n.getChildAt(i);
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < n.getChildrenCount(); i++)
            list.add(n.getChildAt(i).toString());
        return list;
    }
}
