/*
 * Builds the console's main layout inside the vcdbaConsole frame while a splash screen is shown,
 * and saves state at shutdown. The constructor starts a timer that repeatedly queues a task on the
 * Swing event thread to show and refresh the splash. It then creates the menu, main view, tree and
 * tree controller in that order, arranges them in nested split panes above the command log, and
 * sets Settings.app from the loaded modules before stopping the splash. Any failure during layout
 * disposes the splash and exits through the frame's closeWindows.
 */
package com.zennoro.vcdba.console;

import com.zennoro.vcdba.console.common.TpdSplashScreen;
import com.zennoro.vcdba.console.common.statusBar;
import com.zennoro.vcdba.console.common.tpdMainMenu;
import com.zennoro.vcdba.console.common.tpdMainView;
import com.zennoro.vcdba.console.table.tpdCommandLog;
import com.zennoro.vcdba.console.treeView.tpdTree;
import com.zennoro.vcdba.console.treeView.tpdTreeController;
import com.zennoro.vcdba.console.util.Settings;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;

public class vcdbaView {

	/* repository directory */
	public static final String VCDBAREPDIR  = "/etc/3par/solutions";
	/* executable files directory */
	public static final String VCDBAEXECDIR = "/opt/3PAR/RMOra/bin";
	/* tools directory */
	public static final String VCDBATOOLDIR = "/opt/3PAR/RMOra/tools";	
	public static final String VCDBALIBDIR  = "/opt/3PAR/RMOra/lib";
	public static final String VCDBAEXTDIR  = "ext";
		
	public TpdSplashScreen splashScreen = null;
	public ImageIcon image = null;
	boolean isSplashStart = false;

	/**
	 * Shared static reference to the frame; each constructor sets it and getFrame returns it.
	 */
	private static vcdbaConsole console;
	 
	private JTabbedPane detailView;
	private JSplitPane MidPane;
	private JSplitPane ViewPane;
  
	private tpdTree Tree;
	public tpdMainView MainView;
	private tpdTreeController TListener;
	private tpdMainMenu MainMenu;
	public static boolean CONNECTED = true;
	
	/**
	 * A single shared command log instance, placed below the tree and main view.
	 */
	public static tpdCommandLog CommandLog = tpdCommandLog.getInstance();
	public static String loading = null;

	public vcdbaView(vcdbaConsole c, int width, int height) {

		console = c;
		console.setVcdbaView(this);
		
		long start_t = System.currentTimeMillis();
		
        Timer timerSplash = new Timer();
        try {        	
        	image = new ImageIcon(getClass().getResource("/images/splash.jpg"));
        	// first run shows the splash screen, later runs refresh its loading text
        	Runnable testrun = new Runnable() {
	        	// The runnable only runs through EventQueue.invokeLater, so these calls are
	        	// serialized on the event thread and the first run creates the splash before any
	        	// update.
	        	private int count = 0;
	        	public void run() {
	        		if (count == 0) {
	        			count = 1;
	        			splashScreen = new TpdSplashScreen(image);
	    		        TpdSplashScreen.centerWindow(splashScreen);
	    		        splashScreen.setVisible(true);	    		        
	        		} else {
	        			try {
	        				// A NullPointerException here, from a missing splash or missing
	        				// loading text, is logged so the refreshes keep going.
	        				splashScreen.updateText(TpdSplashScreen.loadingText.toString(), 4);
	        			} catch (NullPointerException ex) {
	        				vcdbaLog.getInstance().logEx(0, 
	        						getClass(), "vcdbaView", "splash image is NULL.", ex);
	        			}
	        		}    			
	        	}
        	};
        	
        	TimerTask tt = new TimerTask() {
    			public void run() {   				
    				EventQueue.invokeLater(testrun);			
        		}
        	};
        	long splash_delay_t = 0;
        	long splash_refresh_rate = 5;
        	// Runs at once and then every 5 milliseconds until the timer is cancelled after the
        	// layout is built.
        	timerSplash.schedule(tt, splash_delay_t, splash_refresh_rate);
        
        } catch (NullPointerException ex) {
        	vcdbaLog.getInstance().logEx(0, 
    				getClass(), "vcdbaView", "Can not load vcdba splash image.", ex);
        }        
        
		try {			
			// The frame size is reduced before the panes are sized from it.
			height = height - 137; 
			width = width-8;
			// Order matters: the tree and its controller use the menu bar, tool pane and main view
			// created by the first two calls.
			initMenu();
			initDetailView();
			initTree();

            
            JPanel mainsplittree = new JPanel(new BorderLayout());
            mainsplittree.add(MainMenu.getMenuBar(), BorderLayout.NORTH);
            mainsplittree.add(MainMenu.getToolPane(), BorderLayout.CENTER);
            JScrollPane mainsplitTrpane = new JScrollPane(mainsplittree);
            
            // tree setup
     		JScrollPane treePanel = new JScrollPane(Tree.getTree());
            treePanel.setMinimumSize(new Dimension(100,50));

            MidPane = 
            	new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePanel , MainView);
            MidPane.setOneTouchExpandable(true);
            // Example: with a reduced width of 800 and height of 600, the tree gets 200 pixels of
            // width and the upper split gets 450 pixels of height.
            MidPane.setDividerLocation(width/4);
            MidPane.setMinimumSize(new Dimension(200,100)); 
            MidPane.setPreferredSize(new Dimension(width , height * 3 / 4));
            ViewPane = 
            	new JSplitPane(JSplitPane.VERTICAL_SPLIT, MidPane ,CommandLog);
            
            ViewPane.setOneTouchExpandable(true);
            ViewPane.setDividerLocation(height * 3 / 4);
            ViewPane.setPreferredSize(new Dimension(width, height));
            
			console.getContentPane().add(mainsplitTrpane, BorderLayout.NORTH);
			console.getContentPane().add(ViewPane, BorderLayout.CENTER);          
			console.getContentPane().add(statusBar.getInstance(), BorderLayout.SOUTH);

            JTree test = Tree.getTree();
            // Selecting row 0 gives the tree an initial selection once it is inside the frame.
            test.setSelectionRow(0);
            test.updateUI();

			if(System.getProperty("os.name").indexOf("Windows") >= 0) {
				//Check if the installed application is Exchange or SQL
				System.out.println(System.getProperty("java.version").toString());
				// Only the class names of the loaded modules are checked. A later match in the
				// vector overrides an earlier one, and with no match Settings.app keeps its
				// previous value.
				Vector moduleVec = TListener.ModuleVec;
				if (!moduleVec.isEmpty()) {
					ArrayList<Object> moduleList = new ArrayList<Object>();
					for (int i = 0; i < moduleVec.size(); i++) {
						String moduleName = moduleVec.get(i).getClass().getName();
						if (moduleName.equalsIgnoreCase("com.zennoro.vcdba.Exchange.vcdbaExModulers")) {
							Settings.app = 1;
							console.setTitle(vcdbaRes.getLS("LB.VCDBA_LOGO_EXCHANGE"));
						} else if (moduleName.equalsIgnoreCase("com.zennoro.vcdba.sql.SQLModulers")) {
							Settings.app = 2;
							console.setTitle(vcdbaRes.getLS("LB.VCDBA_LOGO_SQL"));
						}
					}
				}
			} else {
				Settings.app = 3;
			}
						
	        // Cancelling the timer ends the scheduling of splash refreshes before the splash
	        // window is disposed.
	        if (timerSplash != null)
	        	timerSplash.cancel();
        	
	        if (splashScreen != null) 
	        	splashScreen.dispose();
	        
		} catch (Exception ex) {
			
			if (splashScreen != null) 
				splashScreen.dispose();
			
			ex.printStackTrace();
			// shutdown saves settings through preShutdown and then ends in System.exit.
			shutdown();
		}
	}
	
	private void initMenu(){
		MainMenu = new tpdMainMenu(this);
		
	}
	
	private void initDetailView(){
		MainView = new tpdMainView(this);
	} 
	
	private void initTree(){
		Tree = new tpdTree(MainMenu.getMenuBar(),
						MainMenu.getToolPane(), MainView);
		TListener = new tpdTreeController(this,Tree,MainMenu.getMenuBar(),
				MainMenu.getToolPane(),MainView);
	}
	
	public void preShutdown() {
		// vcdbaConsole.initDefault reads these bounds back on the next start.
		Settings.setMainWindowRect(console.getBounds());
		Settings.storeSettings();
	
		// TListener is still null if the constructor failed before initTree finished.
		if (TListener != null)
			TListener.shutdown(); 
			
	}
	
	public void shutdown(){
		console.closeWindows();
	}
	
	public static vcdbaConsole getFrame(){
		return console;
	}
	
	public tpdTree getTpdTree(){
		return Tree;
	}
	
	public void repaintTree(){
		getTpdTree().getTree().repaint();
	}
	
}
