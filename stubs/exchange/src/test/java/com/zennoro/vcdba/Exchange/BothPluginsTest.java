package com.zennoro.vcdba.Exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import com.zennoro.vcdba.console.common.vcdbaHelp;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.sql.SQLModulers;

/** Both plug-ins in one console: the release text each node sets for About, and a node's Help holds its own plug-in's entries, whatever was selected before. */
public class BothPluginsTest
{
    @Test
    public void eachPluginNodesHelpHoldsItsOwnEntries() throws Exception
    {
        Harness.lay();
        Harness.start(SQLModulers.class);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) Harness.tree().getModel().getRoot();
        assertEquals(2, root.getChildCount());
        DefaultMutableTreeNode exchange = Harness.node(Harness.ls("LB.VCDBA_PRODUCT_EXCHANGE"));
        DefaultMutableTreeNode sql = (DefaultMutableTreeNode) root.getChildAt(1 - root.getIndex(exchange));
        String events = vcdbaRes.getLS("MNU.HELP_EVENT_MESSAGES"), helpFile = vcdbaRes.getLS("MNU.HELP_HELP_FILE"), about = vcdbaRes.getLS("MNU.ABOUT");
        File eventsPage = new File(Harness.WORK, "exchange/Events.htm");
        // database node then mail-server node mixed their entries; mail-server node, root, database node lost them
        for (DefaultMutableTreeNode n : Arrays.asList(sql, exchange, root, sql, root, exchange))
        {
            Harness.select(n);
            if (n == root)
            {
                assertEquals(Arrays.asList(about), help());
                assertTrue(about(), about().contains(vcdbaRes.getLS("LB.VCDBA_ABOUT_DESC_PRODUCT_LINUX")));
            }
            else if (n == sql)
            {
                assertTrue(about(), about().contains(vcdbaRes.getLS("LB.WZ_ABOUT_DESC_PRODUCT", SQLModulers.rb) + "5.0"));
                assertEquals(Arrays.asList(events, vcdbaRes.getLS("MNU.HELP_TASK_MANAGER"), about), help());
                assertEquals(new File(Harness.HOME, "install").getPath(), opened("MNU.HELP_EVENT_MESSAGES"));
            }
            else
            {
                assertEquals(Arrays.asList(events, helpFile, about), help());
                assertTrue(about(), about().contains(Harness.ls("LB.WZ_ABOUT_DESC_PRODUCT") + "4.2.0"));
                assertEquals(eventsPage.getPath(), opened("MNU.HELP_EVENT_MESSAGES"));
                assertEquals(new File(Harness.WORK, "exchange/webhelp\\content\\helpstart.htm").getPath(), opened("MNU.HELP_HELP_FILE"));
            }
        }
    }

    static List<String> help()
    {
        List<String> texts = new ArrayList<String>();
        for (Component c : vcdbaHelp.getInstance().getMenuComponents())
            if (c instanceof JMenuItem)
                texts.add(((JMenuItem) c).getText());
        return texts;
    }

    /** the texts of the About box that Help > About shows */
    static String about()
    {
        StringBuilder b = new StringBuilder();
        texts(vcdbaHelp.getInstance().getAboutBox(), b);
        return b.toString();
    }

    static void texts(Container c, StringBuilder b)
    {
        for (Component k : c.getComponents())
            if (k instanceof JTextArea)
                b.append(((JTextArea) k).getText()).append('\n');
            else if (k instanceof Container)
                texts((Container) k, b);
    }

    /** clicks the Help item and answers the file that the desktop's page opener got */
    static String opened(String key) throws Exception
    {
        File log = new File(Harness.WORK, "opened.log");
        int before = log.exists() ? Files.readAllLines(log.toPath()).size() : 0;
        Harness.menu(key);
        for (int i = 0; i < 50 && (!log.exists() || Files.readAllLines(log.toPath()).size() == before); i++)
            Thread.sleep(100);
        List<String> lines = Files.readAllLines(log.toPath());
        return lines.get(lines.size() - 1);
    }
}
