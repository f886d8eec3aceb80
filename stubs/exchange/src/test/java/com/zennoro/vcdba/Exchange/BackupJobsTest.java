/*
 * JUnit tests run in name order against one store, which Harness lays out and starts once. Each
 * test selects a tree node under the product node and clicks a menu item. A Harness.wizard
 * callback drives the dialog that opens. The test then checks the command log's last row, the
 * tree, or files in the work folder. Tests share that state, so their order matters: the tray test
 * deletes backup 121426210000, which the restore test uses before it. The fill helper types values
 * depth-first into the showing, enabled, editable and empty text fields.
 */
package com.zennoro.vcdba.Exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.zennoro.vcdba.Exchange.util.exSetting;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.table.tpdCommandLogModel;
import com.zennoro.vcdba.console.treeView.TPDtreeLeafNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaConsole;
import com.zennoro.vcdba.stubs.exchange.Hprmcli;

/** Domain, backup, restore and tray jobs through the plug-in's menus, run by the hprmcli stand-in (in name order: one store). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BackupJobsTest
{
    static String product, local, vcm, bkm;

    @BeforeClass
    public static void started() throws Exception
    {
        Harness.lay();
        Harness.start();
        product = Harness.ls("LB.VCDBA_PRODUCT_EXCHANGE");
        local = Harness.ls("LB.LOCAL_DOMAIN");
        vcm = Harness.ls("TREE.ATTR_NAME_VC_MANAGEMENT");
        bkm = Harness.ls("TREE.ATTR_NAME_BKUP_MANAGEMENT");
    }

    @Test
    public void domainRegisterModifyUnregister() throws Exception
    {
        Harness.wizard = w -> {
            fill(w, "dc2.other.example", "admin", "se(cr)t ret1");
            Harness.finish(w);
        };
        run("MNU.VIRTUALCOPY_DOMAIN_REGISTER");
        // no part of a password with a space shows in the log
        assertTrue(last(), last().endsWith("-domainhost dc2.other.example -u admin -p ***** " + vcdbaRes.getLS("LB.SUCCESS")) && !last().contains("ret1"));
        assertEquals("{ext.example=dc1.ext.example, other.example=dc2.other.example}", domains());
        int[] rows = new int[1];
        Harness.wizard = w -> {
            // a domain registered while the sorted list shows appears on Refresh
            Harness.table(w).getRowSorter().toggleSortOrder(0);
            Hprmcli.run(new String[] { "exch", "registerdomain", "-domainhost", "dc3.third.example", "-u", "a", "-p", "b" });
            Harness.click(w, vcdbaRes.getLS("BTN.REFRESH"));
            rows[0] = Harness.table(w).getRowCount();
            Harness.click(w, vcdbaRes.getLS("BTN.CANCEL"));
        };
        run("MNU.VIRTUALCOPY_DOMAIN_MANAGE");
        assertEquals(3, rows[0]);
        Harness.wizard = w -> {
            select(Harness.table(w), "other.example");
            Harness.click(w, vcdbaRes.getLS("BTN.MODIFY"));
            fill(w, "admin2", "sec ret2");
            Harness.click(w, vcdbaRes.getLS("BTN.OK"));
        };
        run("MNU.VIRTUALCOPY_DOMAIN_MANAGE");
        assertTrue(last(), last().contains("ModifyDomain  -domainhost dc2.other.example -u admin2 -p ***** " + vcdbaRes.getLS("LB.SUCCESS")) && !last().contains("ret2"));
        Harness.wizard = w -> {
            select(Harness.table(w), "other.example");
            Harness.click(w, vcdbaRes.getLS("BTN.UNREGISTER"));
        };
        run("MNU.VIRTUALCOPY_DOMAIN_MANAGE");
        // the domain list the plug-in reads follows the unregistration
        assertEquals("{ext.example=dc1.ext.example, third.example=dc3.third.example}", domains());
        Hprmcli.run(new String[] { "exch", "unregisterdomain", "-domainhost", "dc3.third.example" });
    }

    @Test
    public void backupRefusedWhileOneRunsThenRunsUntilTheMonitorMarksItDone() throws Exception
    {
        int before = tpdCommandLog.getInstance().getTableModel().getRowCount();
        run("MNU.VIRTUALCOPY_BACKUP", local, "EXCH1", "First Storage Group");
        assertEquals(Harness.ls("MSG.VCDBA_NBU_INPROGRESS"), Harness.messages.get(Harness.messages.size() - 1));
        assertEquals(before, tpdCommandLog.getInstance().getTableModel().getRowCount());
        // the seeded running backup ends, as its backup tool's job does
        assertEquals(0, Hprmcli.run(new String[] { "exch", "postbackup", "-s", "EXCH1", "-g", "First Storage Group", "-t", "121426220000", "-nonotify" }));
        Harness.wizard = w -> {
            fill(w, "ExchPolicy", "Full");
            Harness.finish(w);
        };
        run("MNU.VIRTUALCOPY_BACKUP", local, "EXCH1", "First Storage Group");
        String ts = String.valueOf(tpdCommandLog.getInstance().getTableModel().getMessages(before)).replaceAll("(?s).*Virtual copy ([0-9]{12}).*", "$1");
        assertTrue(last(), last().startsWith("hprmcli exch backup  -s EXCH1 -g \"First Storage Group\" -p ExchPolicy -d Full -m ")
                && last().endsWith(Harness.ls("LB.IN_PROGRESS")));
        assertEquals(Arrays.asList("121326220000", "121426220000", ts), Harness.children(Harness.node(product, local, "EXCH1", bkm, "First Storage Group")));
        for (int i = 0; i < 60 && last().endsWith(Harness.ls("LB.IN_PROGRESS")); i++)
            Thread.sleep(1000);
        assertTrue(last(), last().endsWith(vcdbaRes.getLS("LB.SUCCESS")));
        assertTrue(new File(System.getProperty("user.home"), "vcdbaExNBUSettings.properties").exists());
    }

    @Test
    public void backupWithADatalistShowsItsSessionWhenTheMonitorMarksItDoneAndRestores() throws Exception
    {
        int before = tpdCommandLog.getInstance().getTableModel().getRowCount();
        Harness.wizard = w -> {
            fill(w, "MBX2");
            Harness.click(w, vcdbaRes.getLS("BTN.NEXT"));
            for (JComboBox<?> c : Harness.all(w, JComboBox.class))
                if (!c.isEditable())
                    c.setSelectedItem(Harness.ls("TIT.WZ_DATAPROTECTOR_TAB"));
            fill(w, "MDB1_datalist");
            Harness.finish(w);
        };
        run("MNU.VIRTUALCOPY_BACKUP", "ext.example", "DAG1", "MDB1");
        String ts = String.valueOf(tpdCommandLog.getInstance().getTableModel().getMessages(before)).replaceAll("(?s).*Virtual copy ([0-9]{12}).*", "$1");
        for (int i = 0; i < 60 && last().endsWith(Harness.ls("LB.IN_PROGRESS")); i++)
            Thread.sleep(1000);
        assertTrue(last(), last().contains(" -dl \"MDB1_datalist\"") && last().endsWith(vcdbaRes.getLS("LB.SUCCESS")));
        // the leaf shows the finished backup without a refresh, and its restore goes to the datalist tool
        TPDtreeLeafNode leaf = (TPDtreeLeafNode) Harness.node(product, "ext.example", "DAG1", bkm, "MDB1", ts).getUserObject();
        assertTrue(leaf.getObjectAttributeValue(Harness.ls("XML.REPOSITORY.SNAPSHOT.BACKUPTIMESTAMP")).toString().matches("[0-9/]{8} [0-9:]{8}"));
        assertTrue(leaf.getObjectAttributeValue(Harness.ls("XML.REPOSITORY.SNAPSHOT.DPSESSIONID")).toString().endsWith("-" + ts.substring(8)));
        Harness.wizard = Harness::finish;
        run("MNU.NBU_RESTORE", "ext.example", "DAG1", bkm, "MDB1", ts);
        assertTrue(last(), last().contains(" -dp") && last().endsWith(vcdbaRes.getLS("LB.SUCCESS")));
    }

    @Test
    public void backupsOfTwoGroupsAtOnceThenDeleteTheFirstWhileItRuns() throws Exception
    {
        tpdCommandLogModel log = tpdCommandLog.getInstance().getTableModel();
        Harness.wizard = w -> {
            fill(w, "ExchPolicy", "Full");
            Harness.finish(w);
        };
        run("MNU.VIRTUALCOPY_BACKUP", local, "EXCH1", "First Storage Group");
        int first = log.getRowCount() - 1;
        String ts = String.valueOf(log.getMessages(first)).replaceAll("(?s).*Virtual copy ([0-9]{12}).*", "$1");
        Harness.wizard = w -> {
            fill(w, "MBX2");
            Harness.click(w, vcdbaRes.getLS("BTN.NEXT"));
            Harness.finish(w);
        };
        run("MNU.VIRTUALCOPY_BACKUP", "ext.example", "DAG1", "MDB1");
        int second = log.getRowCount() - 1;
        run("MNU.VIRTUALCOPY_DELETE_BACKUP", local, "EXCH1", bkm, "First Storage Group", ts);
        for (int i = 0; i < 60 && log.getValueAt(second, 3).equals(Harness.ls("LB.IN_PROGRESS")); i++)
            Thread.sleep(1000);
        // the deleted backup's row is aborted, the other one still ends done
        assertEquals(vcdbaRes.getLS("LB.ABORT") + " " + vcdbaRes.getLS("LB.SUCCESS"), log.getValueAt(first, 3) + " " + log.getValueAt(second, 3));
    }

    @Test
    public void restoreFromVirtualCopyAndFromBackupThenDeleteBackup() throws Exception
    {
        Harness.wizard = w -> {
            Harness.click(w, vcdbaRes.getLS("BTN.NEXT"));
            Harness.click(w, Harness.ls("LB.WZ_VOL_RESTORE_CONFIRM"));
            Harness.finish(w);
        };
        run("MNU.VIRTUALCOPY_RESTORE_FROM_VC", local, "EXCH1", vcm, "First Storage Group", "12/14/26 22:00:00");
        assertTrue(last(), last().startsWith("hprmcli exch restore -s EXCH1 -g \"First Storage Group\" -t 121426220000 -f  -filecopy")
                && last().endsWith(vcdbaRes.getLS("LB.SUCCESS")));
        // version 14 volume restore: database only restores no more than the database, full may activate the copy
        for (boolean dbOnly : new boolean[] { true, false }) {
            Harness.wizard = w -> {
                if (dbOnly)
                    Harness.click(w, Harness.ls("LB.WZ_RESTORE_DB_ONLY"));
                Harness.click(w, vcdbaRes.getLS("BTN.NEXT"));
                Harness.click(w, Harness.ls("LB.WZ_VOL_RESTORE_CONFIRM"));
                Harness.finish(w);
            };
            run("MNU.VIRTUALCOPY_VOLUME_RESTORE", "ext.example", "DAG1", vcm, "MDB1", "12/14/26 21:00:00");
            assertTrue(last(), last().startsWith("hprmcli exch restore -mdb \"MDB1\" -t 121426210000 -f  -promote -level " + (dbOnly ? "dbOnly  -d" : "full "))
                    && last().endsWith(vcdbaRes.getLS("LB.SUCCESS")));
        }
        Harness.wizard = Harness::finish;
        run("MNU.NBU_RESTORE", "ext.example", "DAG1", bkm, "MDB1", "121426210000");
        assertTrue(last(), last().contains(" -dp") && last().endsWith(vcdbaRes.getLS("LB.SUCCESS")));
        run("MNU.VIRTUALCOPY_DELETE_BACKUP", local, "EXCH1", bkm, "First Storage Group", "121326220000");
        assertTrue(last(), last().startsWith("hprmcli exch deletebackup -s EXCH1") && last().endsWith(vcdbaRes.getLS("LB.SUCCESS")));
        assertFalse(Harness.children(Harness.node(product, local, "EXCH1", bkm, "First Storage Group")).contains("121326220000"));
        assertFalse(Files.readString(new File(Harness.WORK, "exchange/\\Repository\\EXCH1_ExBackupRepository.xml").toPath()).contains("121326220000"));
    }

    @Test
    public void trayShowsANotificationAndItsActionShowsTheConsole() throws Exception
    {
        // as a scheduled task runs it: without -nonotify
        assertEquals(0, Hprmcli.run(new String[] { "exch", "deletebackup", "-mdb", "MDB1", "-t", "121426210000", "-domain", "ext.example" }));
        String deleted = Harness.ls("MSG.CLI_DELETEBACKUP");
        for (int i = 0; i < 20 && !Harness.messages.get(Harness.messages.size() - 1).startsWith(deleted); i++)
            Thread.sleep(500);
        assertTrue(Harness.messages.toString(), Harness.messages.get(Harness.messages.size() - 1).startsWith(deleted));
        assertTrue(Files.readString(new File(Harness.WORK, "tray/tray.log").toPath()).contains(deleted));
        vcdbaConsole.getVcdbaConsole().setVisible(false);
        Files.writeString(new File(Harness.WORK, "tray/events").toPath(), "action\n", java.nio.file.StandardOpenOption.APPEND);
        for (int i = 0; i < 20 && !vcdbaConsole.getVcdbaConsole().isVisible(); i++)
            Thread.sleep(500);
        assertTrue(vcdbaConsole.getVcdbaConsole().isVisible());
    }

    /** selects the node under the product node (the product node itself for no path) and clicks the menu item */
    static void run(String key, String... path) throws Exception
    {
        Harness.select(path.length == 0 ? Harness.node(product) : Harness.node(product, path));
        Harness.menu(key);
    }

    /** command and status of the command log's last row */
    static String last()
    {
        tpdCommandLogModel log = tpdCommandLog.getInstance().getTableModel();
        return log.getValueAt(log.getRowCount() - 1, 0) + " " + log.getValueAt(log.getRowCount() - 1, 3);
    }

    static String domains()
    {
        Map<String, String> m = new TreeMap<String, String>(exSetting.getInstance().getRegisterExternalDomainsAndServers());
        return m.toString();
    }

    /** types the values into the showing, editable, empty text fields below c, in order */
    static int fill(Container c, String... values)
    {
        int n = 0;
        for (Component k : c.getComponents()) {
            if (n >= values.length)
                break;
            if (k instanceof JTextComponent && k.isShowing() && ((JTextComponent) k).isEditable() && k.isEnabled() && ((JTextComponent) k).getText().isEmpty())
                ((JTextComponent) k).setText(values[n++]);
            else if (k instanceof Container)
                n += fill((Container) k, Arrays.copyOfRange(values, n, values.length));
        }
        return n;
    }

    static void select(JTable t, String value)
    {
        for (int i = 0; i < t.getRowCount(); i++)
            if (value.equals(t.getValueAt(i, 0)))
                t.setRowSelectionInterval(i, i);
    }
}
