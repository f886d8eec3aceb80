package com.zennoro.vcdba.Exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.zennoro.vcdba.Exchange.menu.vcdbaVirtualCopyRemove;
import com.zennoro.vcdba.Exchange.util.exTreeUtility;
import com.zennoro.vcdba.console.vcdbaConsole;
import com.zennoro.vcdba.console.Dialogs.emailWizard.EmailPage;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.table.tpdCommandLogModel;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.stubs.exchange.ExchangeStore;

/**
 * The virtual-copy jobs through the plug-in's menus and wizards, their commands run by the
 * hprmcli stand-in as the result page runs them; what the tree, the command log and the store show
 * after. Then the rules: the policy limit, the licence answer no, refused requests.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VirtualCopyTest
{
    static String product, local, vcm, ext = "ext.example";

    @BeforeClass
    public static void started() throws Exception
    {
        Harness.lay();
        Harness.start();
        product = Harness.ls("LB.VCDBA_PRODUCT_EXCHANGE");
        local = Harness.ls("LB.LOCAL_DOMAIN");
        vcm = Harness.ls("TREE.ATTR_NAME_VC_MANAGEMENT");
    }

    @Before
    public void finishWizards()
    {
        Harness.wizard = Harness::finish;
    }

    @Test
    public void t01CreateEachVariant() throws Exception
    {
        run("MNU.VIRTUALCOPY_BASE_CREATE", local, "EXCH1", "Second Storage Group");
        assertLast("hprmcli exch create -s EXCH1 -g \"Second Storage Group\"");
        assertEquals(1, Harness.node(product, local, "EXCH1", vcm, "Second Storage Group").getChildCount());
        run("MNU.VIRTUALCOPY_LCR_CREATE", local, "EXCH1", "First Storage Group");
        assertLast("hprmcli exch create -s EXCH1 -g \"First Storage Group\" -lcr");
        assertEquals(3, Harness.node(product, local, "EXCH1", vcm, "First Storage Group").getChildCount());
        run("MNU.VIRTUALCOPY_CCR_ACTIVE_CREATE", local, "EXCH2", "CCR Storage Group");
        assertLast("hprmcli exch create -s EXCH2 -g \"CCR Storage Group\" -active");
        run("MNU.VIRTUALCOPY_CCR_PASSIVE_CREATE", local, "EXCH2", "CCR Storage Group");
        assertLast("hprmcli exch create -s EXCH2 -g \"CCR Storage Group\" -passive");
        run("MNU.VIRTUALCOPY_CCR_PASSIVE_ACTIVE_CREATE", local, "EXCH2", "CCR Storage Group");
        assertLast("RMExchCreateSiteSnaps -s EXCH2 -g \"CCR Storage Group\"");
        assertEquals(5, Harness.node(product, local, "EXCH2", vcm, "CCR Storage Group").getChildCount());
        run("MNU.VIRTUALCOPY_BASE_CREATE", ext, "DAG1", "MDB1");
        assertLast("hprmcli exch create -mdb  \"MDB1\"");
        assertEquals(2, Harness.node(product, ext, "DAG1", vcm, "MDB1").getChildCount());
    }

    @Test
    public void t02CreateRemoteCopyAfterTheTargetsPolicy() throws Exception
    {
        Harness.wizard = w -> {
            Harness.click(w, vcdbaRes.getLS("BTN.NEXT"));
            Harness.all(w, JTextField.class).get(0).setText("EXCH2");
            Harness.click(w, Harness.ls("BT.FETCH_POLICY"));
            Harness.finish(w);
        };
        run("MNU.VIRTUALCOPY_RC_CREATE", local, "EXCH1", "Second Storage Group");
        assertLast("hprmcli exch create -s EXCH1 -g \"Second Storage Group\" -rc \"EXCH2\"");
        assertEquals(2, Harness.node(product, local, "EXCH1", vcm, "Second Storage Group").getChildCount());
        // a target keeping copies by count, fetched after one with an expiry time, sends no expiry
        Harness.wizard = w -> {
            Harness.click(w, vcdbaRes.getLS("BTN.NEXT"));
            for (String target : new String[] { "EXCH1", "EXCH2" })
            {
                Harness.all(w, JTextField.class).get(0).setText(target);
                Harness.click(w, Harness.ls("BT.FETCH_POLICY"));
            }
            Harness.finish(w);
        };
        run("MNU.VIRTUALCOPY_RC_CREATE", local, "EXCH1", "First Storage Group");
        assertLast("hprmcli exch create -s EXCH1 -g \"First Storage Group\" -rc \"EXCH2\"");
        assertFalse(BackupJobsTest.last(), BackupJobsTest.last().contains(" -exp "));
    }

    @Test
    public void t03Remove() throws Exception
    {
        run("MNU.VIRTUALCOPY_REMOVE", local, "EXCH2", vcm, "CCR Storage Group", "12/14/26 23:00:00");
        assertLast("hprmcli exch remove -s EXCH2 -g \"CCR Storage Group\" -t 121426230000");
        assertFalse(Harness.children(Harness.node(product, local, "EXCH2", vcm, "CCR Storage Group")).contains("12/14/26 23:00:00"));
    }

    @Test
    public void t04Validate() throws Exception
    {
        run("MNU.VIRTUALCOPY_VALIDATE", local, "EXCH1", vcm, "First Storage Group", "12/14/26 22:00:00");
        assertLast("hprmcli exch validate -s EXCH1 -g \"First Storage Group\" -t 121426220000");
        assertEquals("1", tree(local, "EXCH1", vcm, "First Storage Group", "12/14/26 22:00:00").getHidObjAttValue("validate status"));
        assertEquals("1", copy(ts("server", "EXCH1", "First Storage Group", "121426220000")).getAttribute("VerifyStatus"));
    }

    @Test
    public void t05MountAndUnmount() throws Exception
    {
        run("MNU.VIRTUALCOPY_MOUNT", ext, "DAG1", vcm, "MDB1", "12/14/26 21:00:00");
        assertLast("hprmcli exch mount -mdb \"MDB1\" -t 121426210000 -h ");
        TPDtreeNode ts = tree(ext, "DAG1", vcm, "MDB1", "12/14/26 21:00:00");
        TPDtreeNode volume = (TPDtreeNode) ((DefaultMutableTreeNode) Harness.node(product, ext, "DAG1", vcm, "MDB1", "12/14/26 21:00:00").getChildAt(0)).getUserObject();
        assertEquals("Mounted", ts.getHidObjAttValue("mount status"));
        assertEquals(volume.getObjectAttributeValue(Harness.ls("TBL.COL_MOUNTED_HOST")), copy(ts("database", "MDB1", null, "121426210000")).getAttribute("VCMountHost"));

        run("MNU.VIRTUALCOPY_UNMOUNT", ext, "DAG1", vcm, "MDB1", "12/14/26 21:00:00");
        assertLast("hprmcli exch unmount -mdb \"MDB1\" -t 121426210000 -domain ext.example");
        assertEquals("Available", ts.getHidObjAttValue("mount status"));
        assertEquals("Available", volume.getObjectAttributeValue(Harness.ls("TBL.COL_VC_STATUS")));
        assertEquals("Available", ts("database", "MDB1", null, "121426210000").getAttribute("VCStatus"));
    }

    @Test
    public void t06AnalyzeAndSync() throws Exception
    {
        Document doc = ExchangeStore.load();
        Element old = ExchangeStore.find(ExchangeStore.find(ExchangeStore.host(doc, "server", "EXCH1", ""), "storagegroup", "Name", "First Storage Group"),
                "timestamp", "Name", "121326220000");
        copy(old).setAttribute("ExpirationTime", "12/01/26 00:00:00");
        ExchangeStore.save(doc);
        Harness.wizard = w -> {
            Harness.click(w, vcdbaRes.getLS("MSG.SYNC_UP_REPO"));
            Harness.finish(w);
        };
        run("MNU.VIRTUALCOPY_ANALYZE", local, "EXCH1", vcm, "First Storage Group");
        assertLast("hprmcli exch analyze -s EXCH1 -g \"First Storage Group\" -inserv inserv-a -sync -f");
        assertFalse(Harness.children(Harness.node(product, local, "EXCH1", vcm, "First Storage Group")).contains("12/13/26 22:00:00"));
        tpdCommandLogModel log = tpdCommandLog.getInstance().getTableModel();
        JTable shown = Harness.table((Container) log.getMessages(log.getRowCount() - 1));
        assertEquals(Arrays.asList("121326220000"), Harness.column(shown, 0));
        assertEquals("vss1001001_ro_121326220000", Harness.column(shown, 2).get(0));
    }

    @Test
    public void t07PolicyIsKeptAndReadBack() throws Exception
    {
        Harness.wizard = w -> {
            Harness.all(w, com.zennoro.vcdba.console.common.TPDNumberField.class).get(0).setText("5");
            Harness.click(w, Harness.ls("RBL.WZ_POLICY_RMVC"));
            Harness.finish(w);
        };
        run("MNU.VIRTUALCOPY_POLICY", local, "EXCH1", "Second Storage Group");
        assertLast("hprmcli exch policy -s EXCH1 -g \"Second Storage Group\" -i 5 -r");
        assertEquals(5, new vcdba_Native().ReadPolicy("EXCH1\\Second Storage Group\\policy.xml", "").GetMaxVC());
        assertTrue(new vcdba_Native().ReadPolicy("EXCH1\\Second Storage Group\\policy.xml", "").GetDeleteVC());
    }

    @Test
    public void t08EditExpirationWithoutRetention() throws Exception
    {
        int[] boxes = new int[1];
        Harness.wizard = w -> {
            List<JCheckBox> list = Harness.all(w, JCheckBox.class);
            boxes[0] = list.size();
            list.get(0).doClick();
            Harness.all(w, com.zennoro.vcdba.console.common.TPDNumberField.class).get(0).setText("3");
            Harness.all(w, JComboBox.class).get(0).setSelectedIndex(1);
            Harness.finish(w);
        };
        run("MNU.VIRTUALCOPY_EDIT_EXPIRATION", local, "EXCH1", vcm, "First Storage Group", "12/14/26 22:00:00");
        assertLast("hprmcli exch setvc -s EXCH1 -g \"First Storage Group\" -t 121426220000 -exp 3d");
        assertEquals("the licence answers no: no retention box", 1, boxes[0]);
        assertFalse(copy(ts("server", "EXCH1", "First Storage Group", "121426220000")).getAttribute("ExpirationTime").equals("12/21/26 22:00:00"));
    }

    @Test
    public void t09MailTestConnectionAndDelete() throws Exception
    {
        GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtp.setUser("rm@example.test", "rm", "s3cret");
        smtp.start();
        try
        {
            console();
            Harness.wizard = w -> {
                EmailPage page = Harness.all(w, EmailPage.class).get(0);
                String[][] values = { { "smtpHostField", "127.0.0.1" }, { "portField", "" + smtp.getSmtp().getPort() }, { "senderField", "rm@example.test" },
                        { "passwdField", "s3cret" }, { "receiverField", "dba@example.test" }, { "timeoutField", "10" } };
                try
                {
                    for (String[] v : values)
                    {
                        Field f = EmailPage.class.getDeclaredField(v[0]);
                        f.setAccessible(true);
                        ((JTextField) f.get(page)).setText(v[1]);
                    }
                }
                catch (ReflectiveOperationException e)
                {
                    throw new RuntimeException(e);
                }
                Harness.all(w, JCheckBox.class).get(0).setSelected(false);
                Harness.wizard = Harness::finish;
                page.testConnectionButton.doClick();
                Harness.finish(w);
            };
            run("MNU.VIRTUALCOPY_EMAIL_CONFIG", local, "EXCH1", "Second Storage Group");
            assertTrue(smtp.waitForIncomingEmail(15000, 1));
            assertTrue(smtp.getReceivedMessages()[0].getSubject().contains("Second Storage Group"));
            File mail = new File(exTreeUtility.getEmailConfigPath(Harness.node(product, local, "EXCH1", "Second Storage Group")));
            assertTrue(mail.exists());
            run("MNU.VIRTUALCOPY_DELETE_EMAIL_CONFIG", local, "EXCH1", "Second Storage Group");
            assertFalse(mail.exists());
        }
        finally
        {
            smtp.stop();
        }
    }

    /** the console's jar in the install folder, over the test's class path, for the mail mode */
    static void console() throws Exception
    {
        Manifest m = new Manifest();
        m.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        m.getMainAttributes().put(Attributes.Name.MAIN_CLASS, vcdbaConsole.class.getName());
        StringBuilder cp = new StringBuilder();
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator))
            cp.append(new File(e).toURI()).append(' ');
        m.getMainAttributes().put(Attributes.Name.CLASS_PATH, cp.toString().trim());
        new JarOutputStream(new FileOutputStream(new File(Harness.HOME, "install/vcdbaConsole.jar")), m).close();
    }

    @Test
    public void t10PolicyLimitRemovesTheOldestOrRefuses() throws Exception
    {
        // EXCH1's second group keeps 5 copies and removes the oldest (t07PolicyIsKeptAndReadBack); it holds 2
        policy("EXCH1\\Second Storage Group\\policy.xml", "2", "true");
        List<String> before = Harness.children(Harness.node(product, local, "EXCH1", vcm, "Second Storage Group"));
        run("MNU.VIRTUALCOPY_BASE_CREATE", local, "EXCH1", "Second Storage Group");
        List<String> after = Harness.children(Harness.node(product, local, "EXCH1", vcm, "Second Storage Group"));
        assertEquals(2, after.size());
        assertFalse(after.contains(before.get(0)));
        assertTrue(Harness.messages.toString(), Harness.messages.get(Harness.messages.size() - 1).contains(Harness.ls("MSG.VC.REMOVE_OLDEST_VC")));
        // without removal the plug-in refuses before any command runs
        policy("EXCH1\\Second Storage Group\\policy.xml", "2", "false");
        int rows = tpdCommandLog.getInstance().getTableModel().getRowCount();
        run("MNU.VIRTUALCOPY_BASE_CREATE", local, "EXCH1", "Second Storage Group");
        assertEquals(rows, tpdCommandLog.getInstance().getTableModel().getRowCount());
        assertEquals(after, Harness.children(Harness.node(product, local, "EXCH1", vcm, "Second Storage Group")));
    }

    @Test
    public void t11RefusedRequestsFailWithTheirReason() throws Exception
    {
        // a mounted copy is not removed (the menu offers no remove on it; the action is run as a scheduled task would)
        DefaultMutableTreeNode mounted = Harness.node(product, ext, "DAG1", vcm, "MDB2", "12/14/26 21:30:00");
        SwingUtilities.invokeAndWait(() -> new vcdbaVirtualCopyRemove(mounted).tpdActionPerformed(null));
        assertLast("hprmcli exch remove -mdb \"MDB2\" -t 121426213000 -domain ext.example", "LB.FAILURE");
        assertTrue(Harness.messages.toString(), Harness.messages.get(Harness.messages.size() - 1).contains("is mounted"));
        assertEquals(1, Harness.node(product, ext, "DAG1", vcm, "MDB2").getChildCount());
        // a copy the array no longer holds: validate names an unknown timestamp
        Document doc = ExchangeStore.load();
        Element db = ExchangeStore.host(doc, "database", "MDB2", ext);
        db.removeChild(ExchangeStore.children(db, "timestamp").get(0));
        ExchangeStore.save(doc);
        run("MNU.VIRTUALCOPY_VALIDATE", ext, "DAG1", vcm, "MDB2", "12/14/26 21:30:00");
        assertLast("hprmcli exch validate -mdb \"MDB2\" -t 121426213000 -domain ext.example", "LB.FAILURE");
        assertTrue(Harness.messages.toString(), Harness.messages.get(Harness.messages.size() - 1).contains("was not found"));
    }

    /** selects the node of that path and clicks the menu item */
    static void run(String key, String... path) throws Exception
    {
        Harness.select(Harness.node(product, path));
        Harness.menu(key);
    }

    static void assertLast(String command) throws Exception
    {
        assertLast(command, "LB.SUCCESS");
    }

    /** the command log's last row: the command and its final status */
    static void assertLast(String command, String status) throws Exception
    {
        tpdCommandLogModel log = tpdCommandLog.getInstance().getTableModel();
        String last = log.getValueAt(log.getRowCount() - 1, 0) + " " + log.getValueAt(log.getRowCount() - 1, 3);
        assertTrue(last, last.startsWith(command) && last.endsWith(vcdbaRes.getLS(status)));
    }

    static TPDtreeNode tree(String... path)
    {
        return (TPDtreeNode) Harness.node(product, path).getUserObject();
    }

    /** a timestamp of the store */
    static Element ts(String tag, String host, String group, String name) throws Exception
    {
        Element h = ExchangeStore.host(ExchangeStore.load(), tag, host, tag.equals("database") ? ext : "");
        return ExchangeStore.find(group == null ? h : ExchangeStore.find(h, "storagegroup", "Name", group), "timestamp", "Name", name);
    }

    static Element copy(Element ts)
    {
        return ExchangeStore.children(ts, "copy").get(0);
    }

    static void policy(String path, String max, String delete) throws Exception
    {
        Document doc = ExchangeStore.load();
        Element p = ExchangeStore.find(doc.getDocumentElement(), "policy", "path", path);
        p.setAttribute("maxVC", max);
        p.setAttribute("deleteVC", delete);
        ExchangeStore.save(doc);
    }
}
