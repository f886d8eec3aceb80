package com.zennoro.vcdba.Exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import com.zennoro.vcdba.console.vcdbaConsole;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.wizard.vcdbaResultMain;
import com.zennoro.vcdba.console.wizard.vcdbaWizard;

/** Starts the console over the plug-in as the start script does, answering its dialogs. */
class Harness
{
    static final File WORK = new File(System.getenv("VCDBA_WORK")), HOME = new File(System.getProperty("user.home"));
    static final List<String> messages = new CopyOnWriteArrayList<String>();
    static final List<String> wizards = new CopyOnWriteArrayList<String>();
    /** what is done with a wizard dialog; by default: check all rows, then finish */
    static volatile Consumer<vcdbaWizard> wizard = w -> {
        click(w, vcdbaRes.getLS("BTN.CHECKALL", vcdbaExModulers.rb));
        finish(w);
    };
    private static final Set<Window> handled = Collections.newSetFromMap(new WeakHashMap<Window, Boolean>());

    /** a fresh work folder and home, laid by stubs/work.sh */
    static void lay() throws Exception
    {
        delete(WORK);
        delete(HOME);
        HOME.mkdirs();
        assertEquals(0, new ProcessBuilder("bash", "-c", ". \"$VCDBA_ROOT/stubs/work.sh\"").inheritIO().start().waitFor());
    }

    /** the console over an install folder holding the plug-in's jar (its manifest names the plug-in), and one for each other plug-in */
    static vcdbaConsole start(Class<?>... others) throws Exception
    {
        File install = new File(HOME, "install");
        install.mkdirs();
        List<Class<?>> plugins = new ArrayList<Class<?>>(Arrays.asList(others));
        plugins.add(0, vcdbaExModulers.class);
        for (Class<?> plugin : plugins)
        {
            Manifest m = new Manifest();
            m.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
            m.getMainAttributes().put(Attributes.Name.MAIN_CLASS, plugin.getName());
            new JarOutputStream(new FileOutputStream(new File(install, plugin.getSimpleName() + ".jar")), m).close();
        }
        Thread t = new Thread(Harness::answer);
        t.setDaemon(true);
        t.start();
        return new vcdbaConsole(install.getPath());
    }

    private static void answer()
    {
        while (true)
        {
            for (Window w : Window.getWindows())
                if (w instanceof vcdbaResultMain && w.isShowing())
                    // a result dialog: its OK button comes on when the command is done
                    SwingUtilities.invokeLater(() -> finish((vcdbaWizard) w));
                else if (w instanceof JDialog && w.isShowing() && handled.add(w))
                {
                    Component c = ((JDialog) w).getContentPane().getComponent(0);
                    if (c instanceof JOptionPane)
                    {
                        messages.add(String.valueOf(((JOptionPane) c).getMessage()));
                        SwingUtilities.invokeLater(() -> ((JOptionPane) c).setValue(JOptionPane.YES_OPTION));
                    }
                    else if (w instanceof vcdbaWizard)
                    {
                        wizards.add(w.getClass().getSimpleName());
                        SwingUtilities.invokeLater(() -> {
                            try
                            {
                                wizard.accept((vcdbaWizard) w);
                            }
                            catch (RuntimeException e)
                            {
                                // a wizard the test did not expect: cancelled, so the test fails instead of waiting
                                e.printStackTrace();
                                click(w, vcdbaRes.getLS("BTN.CANCEL"));
                            }
                        });
                    }
                }
            try
            {
                Thread.sleep(200);
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
    }

    static void finish(vcdbaWizard w)
    {
        if (!click(w, vcdbaRes.getLS("BTN.FINISH")))
            click(w, vcdbaRes.getLS("BTN.OK"));
    }

    /** clicks the showing, enabled button of that text below c */
    static boolean click(Container c, String text)
    {
        for (Component k : c.getComponents())
        {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()) && k.isShowing() && k.isEnabled())
            {
                ((AbstractButton) k).doClick();
                return true;
            }
            if (k instanceof Container && click((Container) k, text))
                return true;
        }
        return false;
    }

    /** clicks the plug-in's menu item of that key in the console's menu bar, as a user does */
    static void menu(String key) throws Exception
    {
        JMenuItem item = item(vcdbaConsole.getVcdbaConsole(), ls(key).equals(key) ? vcdbaRes.getLS(key) : ls(key));
        assertNotNull(key, item);
        CountDownLatch done = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            try
            {
                item.doClick();
            }
            finally
            {
                done.countDown();
            }
        });
        done.await();
    }

    private static JMenuItem item(Container c, String text)
    {
        Component[] list = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
        for (Component k : list)
        {
            if (k instanceof JMenuItem && !(k instanceof JMenu) && text.equals(((JMenuItem) k).getText()))
                return (JMenuItem) k;
            JMenuItem found = k instanceof Container ? item((Container) k, text) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /** the showing components of that type below c */
    static <T> List<T> all(Container c, Class<T> type)
    {
        List<T> list = new ArrayList<T>();
        for (Component k : c.getComponents())
        {
            if (type.isInstance(k) && k.isShowing())
                list.add(type.cast(k));
            if (k instanceof Container)
                list.addAll(all((Container) k, type));
        }
        return list;
    }

    /** the first table below c */
    static JTable table(Container c)
    {
        for (Component k : c.getComponents())
        {
            JTable t = k instanceof JTable ? (JTable) k : k instanceof Container ? table((Container) k) : null;
            if (t != null)
                return t;
        }
        return null;
    }

    /** the text of every showing label and table cell below c */
    static String texts(Container c)
    {
        StringBuilder b = new StringBuilder();
        for (Component k : c.getComponents())
        {
            if (k instanceof JTable && k.isShowing())
                for (int i = 0; i < ((JTable) k).getColumnCount(); i++)
                    b.append(column((JTable) k, i)).append('\n');
            else if (k instanceof Container)
                b.append(texts((Container) k));
        }
        return b.toString();
    }

    /** the values of a column of a table */
    static List<Object> column(JTable t, int col)
    {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < t.getRowCount(); i++)
            list.add(t.getValueAt(i, col));
        return list;
    }

    static JTree tree()
    {
        return vcdbaConsole.getVcdbaConsole().getVcdbaView().getTpdTree().getTree();
    }

    /** the tree node reached from the root through children of these names */
    static DefaultMutableTreeNode node(String first, String... more)
    {
        List<String> names = new ArrayList<String>(Arrays.asList(more));
        names.add(0, first);
        DefaultMutableTreeNode n = (DefaultMutableTreeNode) tree().getModel().getRoot();
        for (String name : names)
        {
            DefaultMutableTreeNode next = null;
            for (int i = 0; i < n.getChildCount(); i++)
                if (name.equals(n.getChildAt(i).toString()))
                    next = (DefaultMutableTreeNode) n.getChildAt(i);
            assertNotNull(name + " under " + n + " in " + children(n), next);
            n = next;
        }
        return n;
    }

    static List<String> children(DefaultMutableTreeNode n)
    {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < n.getChildCount(); i++)
            list.add(n.getChildAt(i).toString());
        return list;
    }

    static void select(DefaultMutableTreeNode n) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> tree().setSelectionPath(new TreePath(n.getPath())));
    }

    static String ls(String key)
    {
        return vcdbaRes.getLS(key, vcdbaExModulers.rb);
    }

    static void delete(File f)
    {
        File[] list = f.listFiles();
        for (int i = 0; list != null && i < list.length; i++)
            delete(list[i]);
        f.delete();
    }
}
