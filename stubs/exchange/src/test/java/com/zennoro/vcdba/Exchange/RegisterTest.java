package com.zennoro.vcdba.Exchange;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.Test;

import com.zennoro.vcdba.Exchange.Dialogs.ServerRegister.vcdbaServerRegisterSGMain;

/** X3: Register servers; its details button lists a server's storage groups to pick from. */
public class RegisterTest
{
    @Test
    public void registerListsStorageGroupsAndKeepsTheCheckedServers() throws Exception
    {
        Harness.lay();
        Harness.start();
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
            // EXCH1 without its second storage group, EXCH2 left out
            t.editCellAt(0, 4);
            ((JButton) t.getEditorComponent()).doClick();
            t.setValueAt(Boolean.FALSE, 1, 0);
            Harness.finish(w);
        };
        String product = Harness.ls("LB.VCDBA_PRODUCT_EXCHANGE"), local = Harness.ls("LB.LOCAL_DOMAIN");
        Harness.select(Harness.node(product));
        Harness.menu("MNU.VIRTUALCOPY_REGISTER");
        assertEquals(Arrays.asList("First Storage Group", "Second Storage Group"), groups);
        assertEquals(Arrays.asList("EXCH1"), Harness.children(Harness.node(product, local)));
        assertEquals(Arrays.asList("First Storage Group", Harness.ls("TREE.ATTR_NAME_VC_MANAGEMENT"), Harness.ls("TREE.ATTR_NAME_BKUP_MANAGEMENT")),
                Harness.children(Harness.node(product, local, "EXCH1")));
        assertEquals(Arrays.asList("DAG1"), Harness.children(Harness.node(product, "ext.example")));
    }
}
