package com.zennoro.vcdba.Exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.table.tpdCommandLogModel;
import com.zennoro.vcdba.console.util.vcdbaRes;

/** X6-X16: the virtual-copy jobs through the plug-in's menus, run by the hprmcli stand-in; what the tree and the store show after. */
public class VirtualCopyTest
{
    static String product, local, vcm;

    @BeforeClass
    public static void started() throws Exception
    {
        Harness.lay();
        Harness.start();
        product = Harness.ls("LB.VCDBA_PRODUCT_EXCHANGE");
        local = Harness.ls("LB.LOCAL_DOMAIN");
        vcm = Harness.ls("TREE.ATTR_NAME_VC_MANAGEMENT");
    }

    @Test
    public void createEachVariant() throws Exception
    {
        javax.swing.SwingUtilities.invokeAndWait(() -> { try { new com.zennoro.vcdba.Exchange.menu.vcdbaVirtualCopyCreate(Harness.node(product, local, "EXCH1", "Second Storage Group")).tpdActionPerformed(null); } catch (Throwable t) { t.printStackTrace(); } });
        System.err.println("DBG " + Harness.messages + Harness.wizards + last()); Thread.sleep(8000); System.err.println("DBG2 " + last());
        assertTrue(last(), last().startsWith("hprmcli exch create -s EXCH1 -g \"Second Storage Group\" " + ok()));
        assertEquals(1, Harness.node(product, local, "EXCH1", vcm, "Second Storage Group").getChildCount());
    }

    /** selects the node of that path and clicks the menu item */
    static void run(String key, String... path) throws Exception
    {
        Harness.select(Harness.node(product, path));
        Harness.menu(key);
    }

    /** the command and status of the command log's last row */
    static String last()
    {
        tpdCommandLogModel log = tpdCommandLog.getInstance().getTableModel();
        return log.getValueAt(log.getRowCount() - 1, 0) + " " + log.getValueAt(log.getRowCount() - 1, 3);
    }

    static String ok()
    {
        return vcdbaRes.getLS("LB.SUCCESS");
    }
}
