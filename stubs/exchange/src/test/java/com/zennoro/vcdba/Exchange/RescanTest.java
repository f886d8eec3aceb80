package com.zennoro.vcdba.Exchange;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.zennoro.vcdba.stubs.exchange.ExchangeStore;

/** Rescan all registered servers reads every registered host again. */
public class RescanTest
{
    @Test
    public void rescanShowsWhatTheHostsHoldNow() throws Exception
    {
        Harness.lay();
        Harness.start();
        // a new virtual copy of EXCH2 is recorded in the store, as the command line does
        Document doc = ExchangeStore.load();
        Element sg = ExchangeStore.find(ExchangeStore.host(doc, "server", "EXCH2", ""), "storagegroup", "Name", "CCR Storage Group");
        Element ts = (Element) ExchangeStore.children(sg, "timestamp").get(0).cloneNode(true);
        ts.setAttribute("Name", "121526010000");
        sg.appendChild(ts);
        ExchangeStore.save(doc);

        String product = Harness.ls("LB.VCDBA_PRODUCT_EXCHANGE"), local = Harness.ls("LB.LOCAL_DOMAIN");
        Harness.select(Harness.node(product));
        Harness.menu("MNU.VIRTUALCOPY_RESCAN");
        assertEquals(Arrays.asList(local, "ext.example"), Harness.children(Harness.node(product)));
        assertEquals(Arrays.asList("12/14/26 23:00:00", "12/15/26 01:00:00"), Harness.children(
                Harness.node(product, local, "EXCH2", Harness.ls("TREE.ATTR_NAME_VC_MANAGEMENT"), "CCR Storage Group")));
        assertEquals(Arrays.asList("MDB1", "MDB2", Harness.ls("TREE.ATTR_NAME_VC_MANAGEMENT"), Harness.ls("TREE.ATTR_NAME_BKUP_MANAGEMENT")),
                Harness.children(Harness.node(product, "ext.example", "DAG1")));
    }
}
