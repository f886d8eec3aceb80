/*
 * Bootstraps the SQL plug-in for the console. The constructor sets the look and feel, opens the
 * trace log, and wires a SQLMenus built over a SQLBaseMenu into a SQLViewModule. It then registers
 * message callbacks and an action listener with the Windows utilities. The view and menu are
 * created once and returned by the module getters on every call, whatever arguments are passed. rb
 * is loaded when the class initialises and supplies all button text used by SQLBaseMenu.
 */
package com.zennoro.vcdba.sql;

import com.zennoro.vcdba.console.common.TPDmenuModule;
import com.zennoro.vcdba.console.common.TPDviewModule;
import com.zennoro.vcdba.console.common.tpdMenu;
import com.zennoro.vcdba.console.common.tpdPluginAdapter;
import com.zennoro.vcdba.console.common.vcdbaHelp;
import com.zennoro.vcdba.console.objects.TPDObject;
import com.zennoro.vcdba.console.treeView.TPDtreeNode;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;
import com.zennoro.vcdba.console.windowsUtils.windowsUtilities;
import com.zennoro.vcdba.sql.event.SQLActionListener;
import com.zennoro.vcdba.sql.event.SQLMessageCallback;
import com.zennoro.vcdba.sql.util.SQLSetting;
import com.zennoro.vcdba.sql.util.SQLUtils;
import com.zennoro.vcdba.windows.winutils.WindowsTrayUtils;
import com.zennoro.vcdba.windows.winutils.WindowsUtils;

import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Defines a ConfigurationModule which extends TPDPluginAdapter
 * for vcdba GUI. This class is a bootstrap of this module. A factory
 * pattern is applied to generate menu based on context.
 */
public class SQLModulers extends tpdPluginAdapter {
	
	
	public SQLModulers(){
		
		// A failure to apply the system look and feel is ignored, and the default look stays.
		try {
		    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) { }
		
		int tLevel = SQLUtils.getTraceLevel();
		String tPath = SQLUtils.getTraceLogPath();
				
		// The log is set up before anything else because every later step writes to it. The trace
		// path is prepended as-is, with no separator inserted.
		vLog = vcdbaLog.getInstance(tPath+"GUI%g.log");
		vLog.setTraceLevel(tLevel);
		vLog.logMsg(6, this.getClass().getName(), "Setting up SQL Moduler ... ");

		SQLBaseMenu mnu = new SQLBaseMenu();
		this.menu = new SQLMenus(mnu);
		this.view = new SQLViewModule(menu);
		
		try{
			this.wu = windowsUtilities.getInstance(WindowsUtils.appName);

			vLog.logMsg(6, this.getClass().getName(), "Setting up SQL Message Callback ... ");
			SQLMessageCallback cb = new SQLMessageCallback();
			// The same callback object is registered under 1280 on both the callback and RM
			// callback lists, so one object handles both.
			this.wu.addCallBackListener(1280,cb);
			this.wu.addRMCallBackListener(1280,cb);
					        	
		    vLog.logMsg(6, this.getClass().getName(), "Setting up SQL ActionListener ... ");
			SQLActionListener action = new SQLActionListener();
			this.wu.addActionListener(action);
		}catch(Exception te){
			// Any failure in this block is only printed. Construction continues, perm is still set
			// to true, and wu may stay null, which shutdown checks for.
			te.printStackTrace();
		}		
		this.perm = true;
		vLog.logMsg(6, this.getClass().getName(), "Setting up SQL Moduler completed ... ");
	}
	
	@Override
	public com.zennoro.vcdba.console.objects.TPDObject getCustomTreeModule() {
		vcdbaHelp help = vcdbaHelp.getInstance();
		
		help.getAboutBox().setProductReleaseInfo(vcdbaRes.getLS("LB.WZ_ABOUT_DESC_PRODUCT", rb) + SQLUtils.getVersionLabel());

		SQLBaseNode sqlNode = new SQLBaseNode();
		TPDObject sql = (TPDObject)sqlNode.getSQLTree();
		
		// The rescan setting is touched only when a tree came back with at least one child under
		// its root.
		if(sql != null && sql.getTPDObject() != null && ((TPDtreeNode)sql.getTPDObject()).getChildrenCount() > 0){
			// turn the rescan dialog setting on when it is not set yet
			SQLSetting sqlSet = SQLSetting.getInstance();
			if(sqlSet.showRescanDialog() == 0){
				sqlSet.setShowRescanDialog(true);
				// Storing right away writes the changed value to the settings store rather than
				// leaving it only in memory.
				sqlSet.storeSettings();
			}
		}
		
		// May be null when getSQLTree returns nothing.
		return sql;
	}

	@Override
	public TPDviewModule getCustomDetailViewModule(JPanel tab) {
		// The tab argument is ignored; the single view built in the constructor is always
		// returned.
		return this.view;
	}

	public boolean hasPermission() {
		return this.perm;
	}

	@SuppressWarnings("static-access")
	@Override
	public void shutdown() {
		// wu stays null if the Windows utilities setup in the constructor failed, so the tray is
		// hidden only when setup succeeded.
		if(this.wu != null)
			this.wu.getWTrayUtils().setVisible(false);
	}

	@Override
	public TPDmenuModule getCustomMenuModule(DefaultMutableTreeNode node,tpdMenu mbar) {
		// Both arguments are ignored; the same SQLMenus instance is returned for every node.
		return this.menu;
	}
	
	private boolean perm = false;
	/**
	 * Loaded during class initialisation. If the bundle is missing, getBundle throws
	 * MissingResourceException and this class cannot be initialised, which also breaks
	 * SQLBaseMenu's text lookups.
	 */
	public static ResourceBundle rb = ResourceBundle.getBundle("com.zennoro.vcdba.sql.SQLConfig");
	private WindowsUtils wu;
	@SuppressWarnings("unused")
	private WindowsTrayUtils m_hIcon;
	private vcdbaLog vLog = null;
	private SQLMenus menu;
	private SQLViewModule view;
}
