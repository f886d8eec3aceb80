package com.zennoro.vcdba.console.treeView;

import com.zennoro.vcdba.console.common.TPDmenuModule;
import com.zennoro.vcdba.console.common.TPDviewModule;
import com.zennoro.vcdba.console.common.tpdMainView;
import com.zennoro.vcdba.console.common.tpdMenu;
import com.zennoro.vcdba.console.common.tpdPluginAdapter;
import com.zennoro.vcdba.console.common.tpdToolbar;
import com.zennoro.vcdba.console.common.vcdbaHelp;
import com.zennoro.vcdba.console.objects.TPDObject;
import com.zennoro.vcdba.console.treeView.event.TPDTreeSelectionChangedListener;
import com.zennoro.vcdba.console.util.VcdbaLoader;
import com.zennoro.vcdba.console.util.tpdUtility;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaModuleFinder;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.vcdbaConsole;
import com.zennoro.vcdba.console.vcdbaRootViewModule;
import com.zennoro.vcdba.console.vcdbaView;

import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class tpdTreeController implements TreeSelectionListener, ComponentListener {

   private int keymen = -1;
   private String titleString= "";
   private String breadcrumb = "";
   private menuPopupListener mlistener;
   private tpdTree Tree;
   private JTree Rtree;
   private tpdMenu Tpdmenu;
   private tpdMainView Dview = null;
   private vcdbaView vView = null;
   private tpdToolbar Tpdtoolbar;
   public Vector ModuleVec;
   private TreeModel Tmodel;
   private JTable table = null;
   // Create the listener list
   protected EventListenerList listenerList = new EventListenerList();

   /**
    * Tree Controller for all vcdba plugin modules
    *
    * @param vc vcdba view class
    * @param Mtree tree compnent
    * @param Mmenu menu componet
    * @param Mtool toolbar componet
    * @param MmainView view compnent
    */
   public tpdTreeController(vcdbaView vc, tpdTree Mtree, tpdMenu Mmenu, tpdToolbar Mtool, tpdMainView MmainView) {

      Tree = Mtree;
      Tpdmenu = Mmenu;
      Tpdtoolbar = Mtool;
      Dview = MmainView;
      vView = vc;

      ModuleVec = new Vector();

      // look for the jar files in "lib" directory
      URL vcdbaModuleUrl = null;
      String url = null;
      tpdUtility tu = new tpdUtility();
      vcdbaView.getFrame();
      String[] fileList = tu.getListofFilenames(vcdbaConsole.getJarLoc(), "jar", true);

      // look for jar file in ext directory
      vcdbaModuleFinder modFinder = new vcdbaModuleFinder();

      File[] foundFiles = null;
      // On Windows this matches paths ending in "\ext\<name>.jar" below the jar location.
      // Elsewhere it matches "ext/<name>.jar".
      if (System.getProperty("os.name").startsWith("Windows") == true) {
         vcdbaView.getFrame();
         foundFiles =
            modFinder.getFilelist(
               vcdbaConsole.getJarLoc(),
               ".*\\\\[^\\\\]*\\\\ext\\\\[^\\\\]*\\.jar$",
               true,
               true);
      } else {
         vcdbaView.getFrame();
         foundFiles =
            modFinder.getFilelist(vcdbaConsole.getJarLoc(), ".*ext\\/[^\\/]*\\.jar", true, true);
      }
      // Sized for every candidate, but excluded jars leave unused slots at the end. uINdx counts
      // the filled entries, and only those are read below.
      String[] urlList = new String[fileList.length + foundFiles.length];
      // URL construction for current jar files within "lib" folder
      int uINdx = 0;
      for (int i = 0; i < fileList.length; i++) {
         // exclude vcdbaConsole.jar from module list bcz it is for vcdbaConsole only.
         if (fileList[i].equalsIgnoreCase("vcdbaConsole.jar") == false) {
            if (System.getProperty("os.name").startsWith("Windows") == true) {
               vcdbaView.getFrame();
               url = new String("file:///" + vcdbaConsole.getJarLoc() + "\\" + fileList[i]);
            } else {
               vcdbaView.getFrame();
               url = new String("file://" + vcdbaConsole.getJarLoc() + "/" + fileList[i]);
            }
            urlList[uINdx++] = url;
         }
      }

      // URL construction for jar files within "lib/ext" folder
      for (int i = 0; i < foundFiles.length; i++) {
         // skip JRE libraries, whose paths contain "_JVM" or "jre"
         if ((foundFiles[i].getAbsolutePath().indexOf("_JVM") != -1)
            || (foundFiles[i].getAbsolutePath().indexOf("jre") != -1)) {

         } else {
            if (System.getProperty("os.name").startsWith("Windows") == true) {
               url = new String("file:///" + foundFiles[i].getAbsolutePath());
            } else {
               url = new String("file://" + foundFiles[i].getAbsolutePath());
            }
            urlList[uINdx++] = url;
         }
      }

      // build the vector of module
      for (int i = 0; i < uINdx; i++) {
         try {
            url = urlList[i];
            // On failure the message is logged and the loop goes on with the URL from the previous
            // pass.
            vcdbaModuleUrl = new URL(url);
         } catch (MalformedURLException mue) {
            vcdbaLog.getInstance().logEx(
               0,
               this.getClass(),
               "contructor",
               "Could not construct URL for " + url,
               mue);
         }

         // on Windows, only load plugins whose manifest is compatible with the console
         if (System.getProperty("os.name").startsWith("Windows") == true) {
            int mainVersion = this.validatePlugin(vcdbaModuleUrl.getPath().substring(1));
            if (mainVersion < 0) {
               continue;
            }
         }
         VcdbaLoader loader = new VcdbaLoader(vcdbaModuleUrl);
         try {
            Object vModule = loader.loadVcdbaClass();
            if (vModule != null)
               ModuleVec.add(vModule);
            else
               vcdbaLog.getInstance().logOb(
                  0,
                  this.getClass(),
                  "contructor",
                  "Could not find a moduler class from " + url,
                  null);

         } catch (ClassNotFoundException e) {
            vcdbaLog.getInstance().logEx(
               0,
               this.getClass(),
               "contructor",
               "Could not find a moduler class from " + url,
               e);

         } catch (InvocationTargetException e) {
            vcdbaLog.getInstance().logEx(
               0,
               this.getClass(),
               "contructor",
               "Could not contruct a class.",
               e);
         } catch (Exception e) {
            // Other failures go to standard output only and do not stop the remaining jars from
            // loading.
            System.out.println("Error: while loading module: [" + url + "]");
            e.printStackTrace();
         }
      }
      // check if no any modules benn loaded, exit the console
      if (ModuleVec.isEmpty()) {
         JOptionPane.showMessageDialog(
            null,
            vcdbaRes.getLS("MSG.VCDBA_PRODUCTS_NOTFOUND"),
            vcdbaRes.getLS("MSG.ERROR.TIT"),
            JOptionPane.ERROR_MESSAGE);
         // When the run.test property is set, the console stays up after the error dialog.
         if (System.getProperty("run.test") == null)
            vView.shutdown();
      }

      // Build the product node for each module;
      if (Tree.buildChildren(ModuleVec) == 0) {
         JOptionPane.showMessageDialog(
            null,
            vcdbaRes.getLS("MSG.VCDBA_PRODUCTS_NOTFOUND"),
            vcdbaRes.getLS("MSG.ERROR.TIT"),
            JOptionPane.ERROR_MESSAGE);
         if (System.getProperty("run.test") == null)
            vView.shutdown();

      }

      // register the listener
      Rtree = Tree.getTree();
      Rtree.addTreeSelectionListener(this);
      Tmodel = Rtree.getModel();
      // With the root visible it is row 0, and product nodes start at row 1.
      Rtree.setRootVisible(true);

      // add the menu pop up listener
      mlistener = new menuPopupListener();
      Rtree.addMouseListener(mlistener);
      Rtree.updateUI();

      // add the key listener for press alt down to pop up menu

      Rtree.addKeyListener(new KeyAdapter() {

         public void keyPressed(KeyEvent e) {
            int mod = e.getModifiers();
            mod &= KeyEvent.ALT_MASK;
            if (e.getKeyCode() == KeyEvent.VK_ALT) {
               // Remembers the first selected row when Alt is pressed. The next selection event
               // jumps back to it.
               int i[] = Rtree.getSelectionRows();
               if (i != null && i.length > 0)
                  keymen = i[0];
            }
         }
      });

   }

   /**
    * The listener interface for receiving treeSelection events. The class that is interested in
    * processing a treeSelection event implements this interface; An object created with this class
    * is registered with a component using the component's addTreeSelectionListener(<code>
    * TreeSelectionListener</code>) method. When the selection state of the tree changes, the
    * valueChanged method gets called. (Some of these events might indicate that one or more nodes
    * were added or removed from the tree and not that the selection state changed. You can test for
    * these situations using PathEvent.getPath().isDescendant (<code>TreeSelectionEvent</code>) or
    * PathEvent.getPath().getLastPathComponent() (<code>TreeSelectionEvent</code>) You will not be
    * notified of changes due to nodes becoming selected or deselected as a result of a collapse
    * event -- <code>TreePath</code>).
    *
    * @see TreeSelectionEvent
    */
   public void valueChanged(TreeSelectionEvent e) {
      JTree selectedTree = (JTree) e.getSource();
      // A row remembered from an Alt press replaces the new selection once. keymen is reset below,
      // so only this event is affected.
      if (keymen > -1)
         selectedTree.setSelectionRow(keymen);
      TreePath currentSelection = selectedTree.getSelectionPath();
      keymen = -1;
      tpdPluginAdapter plugin = null;

      // An empty selection clears the menus and toolbar but leaves the detail panel as it is.
      if (currentSelection == null) {
         Tpdmenu.removeMenus();
         Tpdtoolbar.removeMenus();
         Tpdmenu.updateUI();
         Tpdtoolbar.updateUI();
         return;
      }

      try {

         if (currentSelection.getLastPathComponent() == null)
            return;

         // fire the event: "TPDTreeSelectionChanged"
         fireTPDTreeSelectionChanged();

         // clear the right side panel
         if (Dview != null && Dview.getComponentCount() > 0)
            Dview.removeAll();

         // Check for user object
         if (currentSelection.getLastPathComponent()instanceof DefaultMutableTreeNode == false) {
            return;
         }

         DefaultMutableTreeNode selectedNode =
            (DefaultMutableTreeNode) currentSelection.getLastPathComponent();

         // update the title header with the current selected module path
         int level = selectedNode.getLevel();
         // Walks up one parent per level and prepends each ancestor, root included. A node "C"
         // under "B" under root "A" (level 2) gives "A : B : C".
         TreeNode nd = (TreeNode) selectedNode; // keep the current node.
         breadcrumb = "";
         for (int p = 0; p < level; p++) {

            if (nd.getParent() != null) { // get it again.
               nd = nd.getParent();
            }
            breadcrumb = nd.toString() + " : " + breadcrumb;
         }
         breadcrumb += selectedNode.toString();
         
         if (breadcrumb != null)
         Dview.setBorder(
            BorderFactory.createTitledBorder(
               BorderFactory.createEtchedBorder(),
               breadcrumb));
         
         // handle the root node obj_vcdba
         if (selectedNode.getUserObject() instanceof TPDObject
            && ((TPDObject) selectedNode.getUserObject()).getObjectName().equals(
               vcdbaRes.getLS("LB.PRODUCT_NAME"))) {

            // update the Menu component
            Tpdmenu.removeMenus();
            Tpdtoolbar.removeMenus();
            // set release info for vcdba
            vcdbaHelp vichelp = vcdbaHelp.getInstance();
            String releaseinfo = null;
            // OS codes 0, 1, 3 and 4 have their own release text. Code 2 and any other code get
            // the general text.
            switch (tpdUtility.getOSType()) {
               case 0:
                  releaseinfo = vcdbaRes.getLS("LB.VCDBA_ABOUT_DESC_PRODUCT_SOLARIS");
                  break;
               case 1:
                  releaseinfo = vcdbaRes.getLS("LB.VCDBA_ABOUT_DESC_PRODUCT_LINUX");
                  break;
               case 3:
                  releaseinfo = vcdbaRes.getLS("LB.VCDBA_ABOUT_DESC_PRODUCT_WINDOWS");
                  break;
               case 4:
                  releaseinfo = vcdbaRes.getLS("LB.VCDBA_ABOUT_DESC_PRODUCT_HPUX");
                  break;
               default:
                  releaseinfo = vcdbaRes.getLS("LB.VCDBA_ABOUT_DESC_PRODUCT_GENERAL");
                  break;
            }
            vichelp.getAboutBox().setProductReleaseInfo(releaseinfo);
            // removeMenus above has dropped the plug-ins' Help entries.
            Tpdmenu. add(vichelp);
            Tpdmenu.updateUI();

            // update the toolbar component
            JToolBar toolbar = new JToolBar();
            Tpdtoolbar.buildUserPane(toolbar);
            Tpdtoolbar.updateUI();

            vcdbaRootViewModule tpdrootview = new vcdbaRootViewModule();
            if (tpdrootview != null)
               tpdrootview.updateViewModule(selectedNode, Dview, this);

         } // obj_vcdba node

         // ==========================================================================================//
         // add logic for Invoke custom view module
         // ==========================================================================================//
         //
         // get the plugin / adaper node to invoke its custom view module
         plugin = Tree.lookForProductNode(currentSelection);
         if (plugin != null) {

            // for TPD operation 
            if (selectedNode.getUserObject()instanceof TPDObject == false) {
               // The panel has already been cleared and titled, but the menus and toolbar keep
               // their previous content.
               return; // silent return
            }

            // update the Menu component
            Tpdmenu.removeMenus();

            // update the toolbar component
            Tpdtoolbar.removeMenus();
            // get the custom menu module for different product, but the parent
            // is the current menu module in the main view
            TPDmenuModule customMod = plugin.getCustomMenuModule(selectedNode, Tpdmenu);
            // Any NullPointerException from here or from plugin code ends the update early. It is
            // caught and logged at level 5 below.
            customMod.updateMenuModule(selectedNode, Tpdmenu);
            Tpdmenu.updateUI();

            // update the toolbar component
            JToolBar toolbar = new JToolBar();
            customMod.updateToolBarModule(selectedNode, toolbar);
            Tpdtoolbar.buildUserPane(toolbar);
            Tpdtoolbar.updateUI();

            // get the custom detail view module

            TPDviewModule viewmod = plugin.getCustomDetailViewModule(Dview);
            if (viewmod != null)
               viewmod.updateViewModule(selectedNode, Dview, this);

            // there is no detial view component, apply default view module
            if (Dview.getComponentCount() <= 0) {
               TPDviewModule defaultvm = new TPDviewModule(customMod);
               defaultvm.updateViewModule(selectedNode, Dview, this);
            }
            
            // set the title breadcrumb in main view
            if (breadcrumb != null)
            {
               vView.MainView.addComponentListener(this);
               // About one character per 5 pixels, minus 7. An 800-pixel-wide view gives 160 - 7 =
               // 153 characters. Widths under 50 pixels give fewer than 3, which ellipsize cannot
               // handle once the breadcrumb is longer than that.
               titleString = ellipsize (breadcrumb, (vView.MainView.getWidth()/ 5) - 7);

            Dview.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), titleString));
            }
         } // end plugin
      } catch (NullPointerException npe) {
         vcdbaLog.getInstance().logEx(
            5,
            this.getClass(),
            "valueChanged",
            "Null Pointer. May be no parent.",
            npe);
            
      }
   }

/* (non-Javadoc)
 * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
 */
public void componentHidden(ComponentEvent e){
  }

/* (non-Javadoc)
 * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
 */
public void componentMoved(ComponentEvent e){
}

/* (non-Javadoc)
 * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
 */
public void componentResized(ComponentEvent e){
    // Recomputes the shortened title from the last breadcrumb whenever the main view is resized.
    titleString = ellipsize(breadcrumb, (vView.MainView.getWidth() / 5) - 7);
    Dview.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), titleString));
}

/* (non-Javadoc)
 * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
 */
public void componentShown(ComponentEvent e){
}

/**
 * Shortens the string to the given width, preferably at a space, ending it with "...".
 */
public static String ellipsize(String source, int width) {
    // If the string is shorter than the specified width, return it.
    if (source.length() <= width)
        return source;

    // Find the last space before position width-3
    int lastSp = source.lastIndexOf(' ', width - 3);

    // If we can't find a space, or if we found it at the end
    // of the string, just use substring of the original string.
    if (lastSp == -1 || lastSp == width)
        return source.substring(0, width - 3) + "...";

    // Find the next space after lastSp to see if
    // tacking that string onto the result will be
    // short enough.
    int nextSp = lastSp;
    // The loop moves nextSp to each following space while the shortened text stays under width.
    // nextSp is capped at width - 3, so the result is never longer than width. For example, "alpha
    // beta gamma delta" at width 12 stops at the space at 10, which the check below turns into
    // "alpha bet...".
    do {
        nextSp = source.indexOf(' ', nextSp + 1);
        if (nextSp == -1)
            nextSp = source.length();
        if (nextSp >= width)
            nextSp = width - 3;
    } while ((source.substring(0, nextSp) + "...").length() < width);

    // A cut point between width - 3 and width would overflow once "..." is added, so the text is
    // cut hard at width - 3 instead.
    if (nextSp < width && nextSp > width - 3) {
        String result = source.substring(0, width - 3) + "...";
        return result;
    }

    return source.substring(0, nextSp) + "...";
}

   public JTable getCurrentActiveTable() {
      return table;
   }

   /**
    * This method invoked when keyboard action grad the focus lost.
    *
    */
   public void lostFocus() {

      JTree jTree = Tree.getTree();
      TreePath cTPath = jTree.getSelectionPath();
      // Re-applying the current path keeps the selection event flow tied to the same node.
      if (cTPath != null)
         jTree.setSelectionPath(cTPath);
      else {

         // No selection falls back to row 1, the first row below the visible root.
         jTree.setSelectionRow(1); //select the vcdba node
      }
   }

   /**
    * Gets the current selected tree path.
    *
    * @return the current selected tree path
    */
   public TreePath getSelectionTreePath() {

      return Rtree.getSelectionPath();
   }

   /**
    * Get the current selected row
    *
    * @return int[] current selected table rows
    */
   public int[] getTreeSelectionRows() {
      return Rtree.getSelectionRows();
   }

   /**
    * Set the current tree slection row
    */
   public void setTreeSelectionRow(int obj) {
      Rtree.setSelectionRow(obj);
   }

   /**
    * Sets the tree selection path.
    *
    * @param tp the tree path
    */
   public void setSelectionTreePath(TreePath tp) {
      Rtree.setSelectionPath(tp);
   }

   /**
    * Gets the current selected module.
    *
    * @return the current menu module
    */
   public TPDmenuModule getCurrentModule() {
      TreePath currSelectionPath = Tree.getTree().getSelectionPath();
      DefaultMutableTreeNode selectedNode;

      if (currSelectionPath == null) {
         return null;
      }
      // Check for user object
      if (currSelectionPath.getLastPathComponent()instanceof DefaultMutableTreeNode == false) {
         return null;
      }
      selectedNode = (DefaultMutableTreeNode) currSelectionPath.getLastPathComponent();
      tpdPluginAdapter plugin = Tree.lookForProductNode(currSelectionPath);

      // Expects the selection to lie under a product node that lookForProductNode can resolve.
      return plugin.getCustomMenuModule(selectedNode, Tpdmenu);
   }

   /**
    * Gets the current module.
    *
    * @param selectedNode the selected node
    * @return the current module
    */
   public TPDmenuModule getCurrentModule(DefaultMutableTreeNode selectedNode) {
      if (selectedNode == null)
         return null;
      tpdPluginAdapter plugin = Tree.lookForProductNode(selectedNode);
      return plugin.getCustomMenuModule(selectedNode, Tpdmenu);
   }

   /**
    * Sets the current table reference. Allow anyone call it.
    *
    * @param t the t
    */
   public void setCurrentTable(JTable t) {
      // Stays null until a view module registers its table here.
      table = t;
   }

   /**
    * This method update the menu compoent.
    *
    * @param selectedNode selected node
    * @param menuModel custom menu model
    */
   public void updateMenu(DefaultMutableTreeNode selectedNode, TPDmenuModule menuModel) {
      // update the Menu component
      Tpdmenu.removeMenus();
      // update the toolbar component
      Tpdtoolbar.removeMenus();

      menuModel.updateMenuModule(selectedNode, Tpdmenu);
      Tpdmenu.updateUI();

      // update the toolbar component
      JToolBar toolbar = new JToolBar();
      menuModel.updateToolBarModule(selectedNode, toolbar);
      Tpdtoolbar.buildUserPane(toolbar);
      Tpdtoolbar.updateUI();
   }

   /**
    * This method update the menu compoent.
    *
    * @param selectedNodes selected nodes
    * @param menuModel custom menu model
    */
   public void updateMenu(Vector selectedNodes, TPDmenuModule menuModel) {
      // update the Menu component
      Tpdmenu.removeMenus();
      // update the toolbar component
      Tpdtoolbar.removeMenus();

      menuModel.updateMenuModule(selectedNodes, Tpdmenu);
      Tpdmenu.updateUI();

      // update the toolbar component
      JToolBar toolbar = new JToolBar();
      menuModel.updateToolBarModule(selectedNodes, toolbar);
      Tpdtoolbar.buildUserPane(toolbar);
      Tpdtoolbar.updateUI();
   }

   /**
    * Update view.
    *
    * @param selectedNode the selected node
    * @param menuModule the menu module
    */
   public void updateView(DefaultMutableTreeNode selectedNode, TPDmenuModule menuModule) {
      updateMenu(selectedNode, menuModule);
      tpdPluginAdapter plugin = Tree.lookForProductNode(selectedNode);
      if (plugin == null)
         return;

      // clear the panel
      if (Dview.getComponentCount() > 0) {
         Dview.removeAll();
      }

      // apply custom detailed view module
      TPDviewModule viewmod = plugin.getCustomDetailViewModule(Dview);
      if (viewmod != null) {
         viewmod.updateViewModule(selectedNode, Dview, this);
      }

      // there is no detial view component, apply default view module
      if (Dview.getComponentCount() <= 0) {
         TPDviewModule defaultvm = new TPDviewModule(menuModule);
         defaultvm.updateViewModule(selectedNode, Dview, this);
      }
   }

   /**
    * Tree expand.
    *
    * @param endnode the endnode
    */
   public void treeExpand(DefaultMutableTreeNode endnode) {

      Tree.treeExpand(endnode);

   }

/**
  * Registers TPDTreeSelectionChanged listeners
  * @param listener The listener to register.
 */
 public void addTPDTreeSelectionChangedListener(TPDTreeSelectionChangedListener listener) {
            listenerList.add(TPDTreeSelectionChangedListener.class, listener);
 }

protected void fireTPDTreeSelectionChanged() {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==TPDTreeSelectionChangedListener.class) {
                ((TPDTreeSelectionChangedListener)listeners[i+1]).tpdTreeSelectionChanged();
            }
        }
 }

 public void removeTPDTreeSelectionChangedListener(TPDTreeSelectionChangedListener listener) {
             listenerList.remove(TPDTreeSelectionChangedListener.class, listener);
 }

 public void shutdown(){
    tpdPluginAdapter ada = null;
    for (Enumeration enumm = ModuleVec.elements(); enumm.hasMoreElements();) {
       // Every loaded module is treated as a tpdPluginAdapter, so the loader must only return such
       // objects.
       ada = (tpdPluginAdapter) enumm.nextElement();
       ada.shutdown();
    }
 }

   /**
    * Checks the manifest of a plugin jar for compatibility with the console.
    *
    * @param jarfile Explanation of the Parameter
    * @return The mainVersion value service
    */
   public int validatePlugin(String jarfile) {
      // Result codes: 0 means the console accepts Specification-Version, and 1 means the attribute
      // is absent. -2 means incompatible, after the dialog has been shown. -1 means no manifest,
      // no Main-Class, a Main-Class outside com.zennoro.vcdba, or any exception.
      int mainVersion = -1;

      vcdbaConsole console = vcdbaConsole.getVcdbaConsole();

      try {
         JarFile jarFile = new JarFile(jarfile);
         Manifest manifest = jarFile.getManifest();
         if (manifest != null) {
            Attributes atr = manifest.getMainAttributes();
            if (atr != null && atr.size() > 0) {
               String name = atr.getValue("Main-Class");
               // Printed for every jar checked, whatever its Main-Class.
               System.out.println("Main-Class = [" + name + "]");
               if (name != null) {
                  if (name.startsWith("com.zennoro.vcdba")) {
                     String requiredConsoleVersion = atr.getValue("Specification-Version");
                     if (requiredConsoleVersion != null) {
                        if (console.isCompatible(requiredConsoleVersion) == true)
                           mainVersion = 0;
                        else {
                           String jarversion = atr.getValue("Implementation-Version");
                           String requiredTitle = atr.getValue("Implementation-Title");
                           String requiredComponent = atr.getValue("Specification-Title");
                           JOptionPane.showMessageDialog(
                              null,
                              vcdbaRes.getLS("ERROR.CONSOLE.INCOMPATIBLE21")
                                 + " "
                                 + requiredComponent
                                 + " "
                                 + vcdbaRes.getLS("ERROR.CONSOLE.INCOMPATIBLE22")
                                 + " "
                                 + console.getConsoleVersion()
                                 + " "
                                 + vcdbaRes.getLS("ERROR.CONSOLE.INCOMPATIBLE23")
                                 + " "
                                 + requiredTitle
                                 + " "
                                 + vcdbaRes.getLS("ERROR.CONSOLE.INCOMPATIBLE24")
                                 + " "
                                 + jarversion
                                 + " "
                                 + vcdbaRes.getLS("ERROR.CONSOLE.INCOMPATIBLE25")
                                 + "\n"
                                 + vcdbaRes.getLS("ERROR.CONSOLE.INCOMPATIBLE31")
                                 + " "
                                 + requiredConsoleVersion
                                 + " "
                                 + vcdbaRes.getLS("ERROR.CONSOLE.INCOMPATIBLE32"),
                              vcdbaRes.getLS("MSG.ERROR.TIT"),
                              JOptionPane.ERROR_MESSAGE);

                           mainVersion = -2;
                        }

                     } else
                        mainVersion = 1;
                  }
               }
            }
         }
      } catch (Exception e) {
         System.out.println(jarfile);
         e.printStackTrace();
         mainVersion = -1;
      }

      return mainVersion;

   }

   /**
    * Memu pop up listener for rool and direct tree node.
    *
    */
   public class menuPopupListener extends MouseAdapter {

      /* some time mouse hover MouseReleased method receive wrong node due to waiting time during
       * triggerEvent before popup menu display. move the line out of mouseReleased method to pressed
       * method to fix it.
       */
      private void myPopupEvent(MouseEvent e) {
         int x = e.getX();
         int y = e.getY();
         JTree tree = (JTree) e.getSource();
         TreePath path = tree.getPathForLocation(x, y);
         if (path != null) {
            tree.setSelectionPath(path);
         }
      }

      public void mousePressed(MouseEvent e) {

         // The node under the cursor is selected on press, so the popup below acts on the clicked
         // node rather than on the one selected before.
         myPopupEvent(e);
         showTPDPopup(e);
      }

      public void mouseReleased(MouseEvent e) {
         // Checked on release as well, since the popup trigger arrives on press on some platforms
         // and on release on others.
         showTPDPopup(e);
      }

      public void showTPDPopup(MouseEvent e) {
         JTree tree = (JTree) e.getSource();

         TreePath tp = tree.getSelectionPath();
         Rectangle rec = tree.getPathBounds(tp);
         if (tp == null)
            return;
         double x = e.getX();
         double y = e.getY();

         // Clicks outside the selected node's bounds, such as blank space beside the row, show
         // nothing.
         if (x < rec.getMinX() || x > rec.getMaxX() || y > rec.getMaxY() || y < rec.getMinY())
            return;
               DefaultMutableTreeNode selectedNode;
               try {

                  if (tp.getLastPathComponent()instanceof DefaultMutableTreeNode == false)
                     return;
                  selectedNode = (DefaultMutableTreeNode) tp.getLastPathComponent();

                  JPopupMenu tpdPopMenu = null;

                  // look for the spadapter
                  tpdPluginAdapter plugin = Tree.lookForProductNode(tp);
                  if (plugin != null) {

                     TPDmenuModule customMod;
                     if (selectedNode.getUserObject() instanceof TPDObject) {
                        customMod = plugin.getCustomMenuModule(selectedNode, Tpdmenu);
                     } else
                        return;

                     // The menu bar and toolbar follow the node on every press and release inside
                     // its bounds, not only on popup triggers.
                     updateMenu(selectedNode, customMod);

                     if (e.isPopupTrigger()) {
                        tpdPopMenu = new JPopupMenu();
                        customMod.updatePopupModule(selectedNode, tpdPopMenu);
                        // An empty popup is never shown.
                        if (tpdPopMenu.getComponentCount() > 0)
                           tpdPopMenu.show(e.getComponent(), e.getX(), e.getY());

                     } //end if popup
                  }
               } catch (NullPointerException iee) {

                  vcdbaLog.getInstance().logEx(
                     5,
                     getClass(),
                     "showTPDPopup",
                     "Can not get plugin module or user module.",
                     iee);
               }
            }

   } //end of class menuPopupListener

}
