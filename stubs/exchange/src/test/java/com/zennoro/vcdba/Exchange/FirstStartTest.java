package com.zennoro.vcdba.Exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.zennoro.vcdba.Exchange.util.exSetting;
import com.zennoro.vcdba.console.vcdbaConsole;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;

/** The first start registers the scanned servers and builds the tree; a later start reads the registration. */
public class FirstStartTest
{
    @Test
    public void firstStartRegistersAndBuildsTheTree() throws Exception
    {
        Object[] rows = new Object[1];
        Harness.wizard = w -> {
            rows[0] = Harness.column(Harness.table(w), 1);
            Harness.click(w, Harness.ls("BTN.CHECKALL"));
            Harness.finish(w);
        };
        Harness.lay();
        Harness.start();
        // the version-14 server MBX1 is not offered among the version-8 servers
        assertEquals(Arrays.asList("EXCH1", "EXCH2", "MDB1", "MDB2"), rows[0]);
        String product = Harness.ls("LB.VCDBA_PRODUCT_EXCHANGE"), local = Harness.ls("LB.LOCAL_DOMAIN");
        String vcm = Harness.ls("TREE.ATTR_NAME_VC_MANAGEMENT"), bkm = Harness.ls("TREE.ATTR_NAME_BKUP_MANAGEMENT");
        assertEquals(Arrays.asList(local, "ext.example"), Harness.children(Harness.node(product)));
        assertEquals(Arrays.asList("EXCH1", "EXCH2"), Harness.children(Harness.node(product, local)));
        assertEquals(Arrays.asList("First Storage Group", "Second Storage Group", vcm, bkm), Harness.children(Harness.node(product, local, "EXCH1")));
        assertEquals(Arrays.asList("Mailbox Database", "Public Folder Database"), Harness.children(Harness.node(product, local, "EXCH1", "First Storage Group")));
        assertEquals(Arrays.asList("vss1001001_ro_121326220000", "vss1001002_ro_121326220000"),
                Harness.children(Harness.node(product, local, "EXCH1", vcm, "First Storage Group", "12/13/26 22:00:00")));
        assertEquals(Arrays.asList("121326220000", "121426220000"), Harness.children(Harness.node(product, local, "EXCH1", bkm, "First Storage Group")));
        assertEquals(Arrays.asList("MDB1", "MDB2", vcm, bkm), Harness.children(Harness.node(product, "ext.example", "DAG1")));
        assertEquals(Arrays.asList("12/14/26 21:30:00"), Harness.children(Harness.node(product, "ext.example", "DAG1", vcm, "MDB2")));
        assertEquals(Arrays.asList("121426210000"), Harness.children(Harness.node(product, "ext.example", "DAG1", bkm, "MDB1")));

        // the product node shows the summary of each domain
        Harness.select(Harness.node(product));
        String summary = Harness.texts(vcdbaConsole.getVcdbaConsole());
        assertTrue(summary, summary.contains("rmdomain.example (" + local + ")") && summary.contains("ext.example") && summary.contains("DAG1"));

        // a later start reads the saved registration and asks nothing
        assertTrue(new File(Harness.HOME, "vcdbaExchange_v2.properties").exists());
        exSetting.getInstance().loadSettings();
        List<String> before = Harness.children(Harness.node(product, local, "EXCH1"));
        int dialogs = Harness.wizards.size();
        vcdbaExBaseNode later = new vcdbaExBaseNode();
        assertEquals(dialogs, Harness.wizards.size());
        TPDtreeNode exch1 = (TPDtreeNode) ((TPDtreeNode) later.getVcdbaTree().getChildAt(0)).getChildAt(0);
        List<String> after = new ArrayList<String>();
        for (int i = 0; i < exch1.getChildrenCount(); i++)
            after.add(exch1.getChildAt(i).toString());
        assertEquals(before, after);
    }
}
