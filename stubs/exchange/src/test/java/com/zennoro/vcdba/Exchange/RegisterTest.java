package com.zennoro.vcdba.Exchange;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.zennoro.vcdba.Exchange.Dialogs.ServerRegister.vcdbaServerRegisterSGMain;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.stubs.exchange.ExchangeStore;

/**
 * Register servers; its details button lists a server's storage groups to pick from, also of
 * a server of a registered external domain. Unregistering a domain while a server of another
 * is registered with some of its groups (in name order: one console).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RegisterTest
{
    static String product, local;

    @BeforeClass
    public static void started() throws Exception
    {
        Harness.lay();
        Harness.start();
        product = Harness.ls("LB.VCDBA_PRODUCT_EXCHANGE");
        local = Harness.ls("LB.LOCAL_DOMAIN");
    }

    @Test
    public void registerListsStorageGroupsAndKeepsTheCheckedServers() throws Exception
    {
        Harness.select(Harness.node(product));
        Harness.wizard = w -> {
            BackupJobsTest.fill(w, "dc2.other.example", "admin", "secret");
            Harness.finish(w);
        };
        Harness.menu("MNU.VIRTUALCOPY_DOMAIN_REGISTER");
        List<Object> groups = new ArrayList<Object>();
        Harness.wizard = w -> {
            JTable t = Harness.table(w);
            if (w instanceof vcdbaServerRegisterSGMain)
            {
                groups.addAll(Harness.column(t, 1));
                t.setValueAt(Boolean.FALSE, 1, 0);
                Harness.finish(w);
                return;
            }
            // EXCH1 and EXCH3 (other.example) without their second storage group, the rest left out
            for (int i = 0; i < t.getRowCount(); i++)
            {
                Object name = t.getValueAt(i, 1);
                if (!name.equals("EXCH1"))
                    t.setValueAt(name.equals("EXCH3"), i, 0); // flips the check: EXCH3 on, the others off
                if (name.equals("EXCH1") || name.equals("EXCH3"))
                {
                    t.editCellAt(i, 4);
                    ((JButton) t.getEditorComponent()).doClick();
                }
            }
            Harness.finish(w);
        };
        Harness.menu("MNU.VIRTUALCOPY_REGISTER");
        assertEquals(Arrays.asList("Sales Group", "Staff Group", "Archive Group", "First Storage Group", "Second Storage Group"), groups);
        assertEquals(Arrays.asList("EXCH1"), Harness.children(Harness.node(product, local)));
        String vcm = Harness.ls("TREE.ATTR_NAME_VC_MANAGEMENT"), bkm = Harness.ls("TREE.ATTR_NAME_BKUP_MANAGEMENT");
        assertEquals(Arrays.asList("First Storage Group", vcm, bkm), Harness.children(Harness.node(product, local, "EXCH1")));
        assertEquals(Arrays.asList("Sales Group", "Archive Group", vcm, bkm), Harness.children(Harness.node(product, "other.example", "EXCH3")));
    }

    @Test
    public void registerTheSameServerNameInASecondDomain() throws Exception
    {
        // other.example gets a server named as the local EXCH1
        Document doc = ExchangeStore.load();
        Element twin = (Element) ExchangeStore.host(doc, "server", "EXCH1", "").cloneNode(true);
        twin.setAttribute("Domain", "other.example");
        doc.getDocumentElement().appendChild(twin);
        ExchangeStore.save(doc);
        Harness.select(Harness.node(product));
        Harness.wizard = w -> {
            JTable t = Harness.table(w);
            for (int i = 0; i < t.getRowCount(); i++)
                if (t.getValueAt(i, 1).equals("EXCH1") && t.getValueAt(i, 3).equals("other.example") && t.getValueAt(i, 0).equals(Boolean.FALSE))
                    t.setValueAt(Boolean.TRUE, i, 0); // flips the check on
            Harness.finish(w);
        };
        Harness.menu("MNU.VIRTUALCOPY_REGISTER");
        assertEquals(Arrays.asList("EXCH3", "EXCH1"), Harness.children(Harness.node(product, "other.example")));
        // the register dialog opens again and shows both EXCH1 as registered
        List<Object> checked = new ArrayList<Object>();
        Harness.wizard = w -> {
            JTable t = Harness.table(w);
            for (int i = 0; i < t.getRowCount(); i++)
                if (t.getValueAt(i, 0).equals(Boolean.TRUE))
                    checked.add(t.getValueAt(i, 1) + " " + t.getValueAt(i, 3));
            Harness.finish(w);
        };
        Harness.menu("MNU.VIRTUALCOPY_REGISTER");
        assertEquals(Arrays.asList("EXCH3 other.example", "EXCH1 other.example", "EXCH1 " + local), checked);
    }

    @Test
    public void unregisterTakesADomainWithoutRegisteredServersOnlyAndWarnsOfTheOther() throws Exception
    {
        Harness.select(Harness.node(product));
        for (String domain : new String[] { "ext.example", "other.example" })
        {
            Harness.wizard = w -> {
                BackupJobsTest.select(Harness.table(w), domain);
                Harness.click(w, vcdbaRes.getLS("BTN.UNREGISTER"));
                Harness.click(w, vcdbaRes.getLS("BTN.CANCEL"));
            };
            Harness.menu("MNU.VIRTUALCOPY_DOMAIN_MANAGE");
        }
        assertEquals("{other.example=dc2.other.example}", BackupJobsTest.domains());
        assertEquals(Harness.ls("MSG.DOMAIN_SERVER_REGISTERED_WARN"), Harness.messages.get(Harness.messages.size() - 1));
    }
}
