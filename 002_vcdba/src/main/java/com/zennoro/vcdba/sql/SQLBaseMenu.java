/*
 * Builds and caches the SQL module's menu buttons, keyed by resource-bundle keys. getButton checks
 * the SQLMenuFactory table first. On a miss, buildConfigurationMenu picks the branch for the key
 * and stores a new vcdbaButton made from localized strings in SQLModulers.rb, a KeyEvent key code
 * and a classpath image. The factory's table is static and created only once, so every SQLBaseMenu
 * shares one set of buttons, and an existing key is never overwritten. Each getButton call that
 * passes an action rebinds that action on the cached button and records in NEW_OBJECT whether this
 * call built it.
 */
package com.zennoro.vcdba.sql;

import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.util.vcdbaButton;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

public class SQLBaseMenu {
	public SQLBaseMenu(){
		// Only the first SQLMenuFactory created allocates the static table; later ones reuse it.
		// So this instance also sees buttons built through other SQLBaseMenu objects.
		this.factory = new SQLMenuFactory();
	}

	
	/**
	 * Create a new menu based on key
	 * @param key
	 * @param action
	 */
	private void buildConfigurationMenu(String key, ITPDaction action) {
		
		// Keys are compared with equals on key, so key must be non-null. Each branch differs only
		// in its bundle keys, key code and image. The action handed to the constructor here is set
		// again by getButton right after building.
		if(key.equals("MNU.VIRTUALCOPY_CREATE")){
			factory.put(key, new vcdbaButton(vcdbaRes.getLS("MNU.VIRTUALCOPY_CREATE", SQLModulers.rb),
				  vcdbaRes.getLS("MNU.CREATE_VIRTUALCOPY_ACT_CMD", SQLModulers.rb),
				  null,KeyEvent.VK_C,
  				  new ImageIcon(getClass().getResource("/images/sm_createvv.gif")),null,
  				  vcdbaRes.getLS("MNU.CREATE_VIRTUALCOPY_LONG_DESC", SQLModulers.rb),
  				  vcdbaRes.getLS("MNU.VIRTUALCOPY_CREATE.TIP", SQLModulers.rb),action));
		}else if(key.equals("MNU.XML_REGISTER")){
			factory.put(key, new vcdbaButton(vcdbaRes.getLS("MNU.XML_REGISTER", SQLModulers.rb),
			  vcdbaRes.getLS("MNU.REGISTER_ACT_CMD", SQLModulers.rb),
			  null,KeyEvent.VK_E,
			  new ImageIcon(getClass().getResource("/images/sm_arch.gif")),null,
			  vcdbaRes.getLS("MNU.REGISTER_LONG_DESC", SQLModulers.rb),
			  vcdbaRes.getLS("MNU.XML_REGISTER.TIP", SQLModulers.rb),action));
		}else if(key.equals("MNU.XML_RESCAN")){
			factory.put(key, new vcdbaButton(vcdbaRes.getLS("MNU.XML_RESCAN", SQLModulers.rb),
		      vcdbaRes.getLS("MNU.SERVER_RESCAN_ACT_CMD", SQLModulers.rb),
			  null,KeyEvent.VK_C,
			  new ImageIcon(getClass().getResource("/images/sm_refresh.gif")),null,
			  vcdbaRes.getLS("MNU.SERVER_RESCAN_LONG_DESC", SQLModulers.rb),
			  vcdbaRes.getLS("MNU.XML_RESCAN.TIP", SQLModulers.rb),action));
		}else if(key.equals("MNU.XML_INSTANCE_RESCAN")){
			factory.put(key, new vcdbaButton(vcdbaRes.getLS("MNU.XML_INSTANCE_RESCAN", SQLModulers.rb),
		      vcdbaRes.getLS("MNU.INSTANCE_RESCAN_ACT_CMD", SQLModulers.rb),
			  null,KeyEvent.VK_C,
			  new ImageIcon(getClass().getResource("/images/sm_refresh.gif")),null,
			  vcdbaRes.getLS("MNU.INSTANCE_RESCAN_LONG_DESC", SQLModulers.rb),
			  vcdbaRes.getLS("MNU.XML_INSTANCE_RESCAN.TIP", SQLModulers.rb),action));
		}else if(key.equals("MNU.VIRTUALCOPY_REMOVE")){
			factory.put(key, new vcdbaButton(vcdbaRes.getLS("MNU.VIRTUALCOPY_REMOVE", SQLModulers.rb),
			  vcdbaRes.getLS("MNU.REMOVE_VIRTUALCOPY_ACT_CMD", SQLModulers.rb),
			  null,KeyEvent.VK_R,
			  new ImageIcon(getClass().getResource("/images/sm_rmvc.gif")),null,
			  vcdbaRes.getLS("MNU.REMOVE_VIRTUALCOPY_LONG_DESC", SQLModulers.rb),
			  vcdbaRes.getLS("MNU.VIRTUALCOPY_REMOVE.TIP", SQLModulers.rb),action));	
		}else if(key.equals("MNU.VIRTUALCOPY_MOUNT")){
			factory.put(key, new vcdbaButton(vcdbaRes.getLS("MNU.VIRTUALCOPY_MOUNT", SQLModulers.rb),
			  vcdbaRes.getLS("MNU.MOUNT_ACT_CMD", SQLModulers.rb),
			  null,KeyEvent.VK_M,
			  new ImageIcon(getClass().getResource("/images/sm_mount.gif")),null,
			  vcdbaRes.getLS("MNU.MOUNT_LONG_DESC", SQLModulers.rb),
			  vcdbaRes.getLS("MNU.VIRTUALCOPY_MOUNT.TIP", SQLModulers.rb),action));	
		}else if(key.equals("MNU.VIRTUALCOPY_ANALYZE")){
			factory.put(key, new vcdbaButton(vcdbaRes.getLS("MNU.VIRTUALCOPY_ANALYZE", SQLModulers.rb),
			  vcdbaRes.getLS("MNU.ANALYZE_REPOSITORY_ACT_CMD", SQLModulers.rb),
			  null,KeyEvent.VK_Z,
			  new ImageIcon(getClass().getResource("/images/sm_sync.gif")),null,
			  vcdbaRes.getLS("MNU.ANALYZE_REPOSITORY_LONG_DESC", SQLModulers.rb),
			  vcdbaRes.getLS("MNU.VIRTUALCOPY_ANALYZE.TIP", SQLModulers.rb),action));	
		}else if(key.equals("MNU.VIRTUALCOPY_EMAIL_CONFIG")){
			factory.put(key, new vcdbaButton(vcdbaRes.getLS("MNU.VIRTUALCOPY_EMAIL_CONFIG", SQLModulers.rb),
			  vcdbaRes.getLS("MNU.EMAIL_CONFIGURATION_ACT_CMD", SQLModulers.rb),
			  null,KeyEvent.VK_E,
			  new ImageIcon(getClass().getResource("/images/129_domain.png")),null,
			  vcdbaRes.getLS("MNU.EMAIL_CONFIGURATION_LONG_DESC", SQLModulers.rb),
			  vcdbaRes.getLS("MNU.VIRTUALCOPY_EMAIL_CONFIG.TIP", SQLModulers.rb),action));	
		}else if(key.equals("MNU.VIRTUALCOPY_DELETE_EMAIL_CONFIG")){
			factory.put(key, new vcdbaButton(vcdbaRes.getLS("MNU.VIRTUALCOPY_DELETE_EMAIL_CONFIG", SQLModulers.rb),
			  vcdbaRes.getLS("MNU.DELETE_EMAIL_CONFIGURATION_ACT_CMD", SQLModulers.rb),
			  null,KeyEvent.VK_D,
			  new ImageIcon(getClass().getResource("/images/81_remove_domain.png")),null,
			  vcdbaRes.getLS("MNU.DELETE_EMAIL_CONFIGURATION_LONG_DESC", SQLModulers.rb),
			  vcdbaRes.getLS("MNU.VIRTUALCOPY_DELETE_EMAIL_CONFIG.TIP", SQLModulers.rb),action));	
		}else if(key.equals("MNU.VIRTUALCOPY_EDIT_EXPIRATION")){
			factory.put(key, new vcdbaButton(vcdbaRes.getLS("MNU.VIRTUALCOPY_EDIT_EXPIRATION", SQLModulers.rb),
			  vcdbaRes.getLS("MNU.EDIT_EXPIRATION_ACT_CMD", SQLModulers.rb),
			  null,KeyEvent.VK_U,
			  new ImageIcon(getClass().getResource("/images/sm_umount.gif")),null,
			  vcdbaRes.getLS("MNU.EDIT_EXPIRATION_LONG_DESC", SQLModulers.rb),
			  vcdbaRes.getLS("MNU.VIRTUALCOPY_EDIT_EXPIRATION.TIP", SQLModulers.rb),action));
		}else if(key.equals("MNU.VIRTUALCOPY_UNMOUNT")){
			factory.put(key, new vcdbaButton(vcdbaRes.getLS("MNU.VIRTUALCOPY_UNMOUNT", SQLModulers.rb),
			  vcdbaRes.getLS("MNU.UNMOUNT_ACT_CMD", SQLModulers.rb),
			  null,KeyEvent.VK_U,
			  new ImageIcon(getClass().getResource("/images/sm_umount.gif")),null,
			  vcdbaRes.getLS("MNU.UNMOUNT_LONG_DESC", SQLModulers.rb),
			  vcdbaRes.getLS("MNU.VIRTUALCOPY_UNMOUNT.TIP", SQLModulers.rb),action));	
		}else if(key.equals("MNU.VIRTUALCOPY_POLICY")){
			factory.put(key, new vcdbaButton(vcdbaRes.getLS("MNU.VIRTUALCOPY_POLICY", SQLModulers.rb),
			  vcdbaRes.getLS("MNU.POLICY_ACT_CMD", SQLModulers.rb),
			  null,KeyEvent.VK_P,
			  new ImageIcon(getClass().getResource("/images/sm_policy.gif")),null,
			  vcdbaRes.getLS("MNU.POLICY_LONG_DESC", SQLModulers.rb),
			  vcdbaRes.getLS("MNU.VIRTUALCOPY_POLICY.TIP", SQLModulers.rb),action));	
		}else if(key.equals("MNU.VIRTUALCOPY_BACKUP")){
			factory.put(key, new vcdbaButton(vcdbaRes.getLS("MNU.VIRTUALCOPY_BACKUP", SQLModulers.rb),
			  vcdbaRes.getLS("MNU.BACKUP_ACT_CMD", SQLModulers.rb),
			  null,KeyEvent.VK_P,
			  new ImageIcon(getClass().getResource("/images/sm_media.gif")),null,
			  vcdbaRes.getLS("MNU.BACKUP_LONG_DESC", SQLModulers.rb),
			  vcdbaRes.getLS("MNU.VIRTUALCOPY_BACKUP.TIP", SQLModulers.rb),action));	
		}else if(key.equals("MNU.VIRTUALCOPY_NBU_CONFIG")){
			factory.put(key, new vcdbaButton(vcdbaRes.getLS("MNU.VIRTUALCOPY_NBU_CONFIG", SQLModulers.rb),
			  vcdbaRes.getLS("MNU.NBU_CONFIGURATION_ACT_CMD", SQLModulers.rb),
			  null,KeyEvent.VK_B,
			  new ImageIcon(getClass().getResource("/images/sm_config.gif")),null,
			  vcdbaRes.getLS("MNU.NBU_CONFIGURATION_LONG_DESC", SQLModulers.rb),
			  vcdbaRes.getLS("MNU.VIRTUALCOPY_NBU_CONFIG.TIP", SQLModulers.rb),action));	
		}else if(key.equals("MNU.VIRTUALCOPY_RESTORE")){
			factory.put(key, new vcdbaButton(vcdbaRes.getLS("MNU.VIRTUALCOPY_RESTORE", SQLModulers.rb),
					  vcdbaRes.getLS("MNU.NBU_CONFIGURATION_ACT_CMD", SQLModulers.rb),
					  null,KeyEvent.VK_S,
					  new ImageIcon(getClass().getResource("/images/sm_rsm.gif")),null,
					  vcdbaRes.getLS("MNU.RESTORE_LONG_DESC", SQLModulers.rb),
					  vcdbaRes.getLS("MNU.VIRTUALCOPY_RESTORE.TIP", SQLModulers.rb),action));	
		}else if(key.equals("MNU.VIRTUALCOPY_FILECOPY_RESTORE")){
			factory.put(key, new vcdbaButton(vcdbaRes.getLS("MNU.VIRTUALCOPY_FILECOPY_RESTORE", SQLModulers.rb),
					  vcdbaRes.getLS("MNU.NBU_CONFIGURATION_ACT_CMD", SQLModulers.rb),
					  null,KeyEvent.VK_F,
					  new ImageIcon(getClass().getResource("/images/sm_rsm.gif")),null,
					  vcdbaRes.getLS("MNU.FILECOPY_LONG_DESC", SQLModulers.rb),
					  vcdbaRes.getLS("MNU.VIRTUALCOPY_FILECOPY_RESTORE.TIP", SQLModulers.rb),action));	
		}else if (key.equals("MNU.HELP_TASK_MANAGER")){
			factory.put(key, new vcdbaButton(vcdbaRes.getLS("MNU.HELP_TASK_MANAGER", SQLModulers.rb),
					  vcdbaRes.getLS("MNU.TASK_MANAGER", SQLModulers.rb),
					  null,KeyEvent.VK_T,
					  new ImageIcon(getClass().getResource("/images/sm_task_mgr.gif")),null,
					  vcdbaRes.getLS("MNU.TASK_MANAGER", SQLModulers.rb),
					  vcdbaRes.getLS("MNU.HELP_TASK_MANAGER.TIP", SQLModulers.rb),action));
		}else if(key.equals("MNU.HELP_EVENT_MESSAGES")){
			factory.put(key, new vcdbaButton(vcdbaRes.getLS("MNU.HELP_EVENT_MESSAGES", SQLModulers.rb),
					  vcdbaRes.getLS("MNU.EVENT_MESSAGES", SQLModulers.rb),
					  null,KeyEvent.VK_E,
					  new ImageIcon(getClass().getResource("/images/sm_trouble.gif")),null,
					  vcdbaRes.getLS("MNU.EVENT_MESSAGES", SQLModulers.rb),
					  vcdbaRes.getLS("MNU.HELP_EVENT_MESSAGES.TIP", SQLModulers.rb),action));
		}else if(key.equals("MNU.VIRTUALCOPY_REFRESH")){
			factory.put(key, new vcdbaButton(vcdbaRes.getLS("MNU.VIRTUALCOPY_REFRESH", SQLModulers.rb),
					  vcdbaRes.getLS("MNU.REFRESH_ACT_CMD", SQLModulers.rb),
					  null,KeyEvent.VK_F,
					  new ImageIcon(getClass().getResource("/images/sm_refresh.gif")),null,
					  vcdbaRes.getLS("MNU.REFRESH_LONG_DESC", SQLModulers.rb),
					  vcdbaRes.getLS("MNU.VIRTUALCOPY_REFRESH.TIP", SQLModulers.rb),action));
		}else if (key.equals("MNU.VIRTUALCOPY_BACKUP_REMOVE")){
			factory.put(key, new vcdbaButton(vcdbaRes.getLS("MNU.VIRTUALCOPY_BACKUP_REMOVE", SQLModulers.rb),
					  vcdbaRes.getLS("MNU.DELETE_BACKUP_ACT_CMD", SQLModulers.rb),
					  null,KeyEvent.VK_D,
					  new ImageIcon(getClass().getResource("/images/sm_sync.gif")),null,
					  vcdbaRes.getLS("MNU.DELETE_BACKUP_LONG_DESC", SQLModulers.rb),
					  vcdbaRes.getLS("MNU.VIRTUALCOPY_BACKUP_REMOVE.TIP", SQLModulers.rb),action));
		}else if(key.equals("MNU.VIRTUALCOPY_RC_CREATE")){
			factory.put(key, new vcdbaButton(vcdbaRes.getLS("MNU.VIRTUALCOPY_RC_CREATE", SQLModulers.rb),
					  vcdbaRes.getLS("MNU.CREATE_REMOTE_VIRTUALCOPY", SQLModulers.rb),
					  null,KeyEvent.VK_V,
					  new ImageIcon(getClass().getResource("/images/sm_createvv_remote.gif")),null,
					  vcdbaRes.getLS("MNU.CREATE_REMOTE_VIRTUALCOPY", SQLModulers.rb),
					  vcdbaRes.getLS("MNU.VIRTUALCOPY_RC_CREATE.TIP", SQLModulers.rb),action));
		}else if(key.equals("MNU.VIRTUALCOPY_VOLUME_RESTORE")){
			factory.put(key, new vcdbaButton(vcdbaRes.getLS("MNU.VIRTUALCOPY_VOLUME_RESTORE", SQLModulers.rb),
					  vcdbaRes.getLS("MNU.VOLUME_RESTORE", SQLModulers.rb),
					  null,KeyEvent.VK_O,
					  new ImageIcon(getClass().getResource("/images/sm_rsm_vol.gif")),null,
					  vcdbaRes.getLS("MNU.VOLUME_RESTORE", SQLModulers.rb),
					  vcdbaRes.getLS("MNU.VIRTUALCOPY_VOLUME_RESTORE.TIP", SQLModulers.rb),action));
		}else{
			// An unrecognised key is only logged at level 5 and nothing is stored, so the lookup
			// that follows in getButton finds no entry. Callers must pass one of the keys handled
			// above.
			vcdbaLog.getInstance().logOb(5, getClass(), "buildConfigurationMenu", "No Such menu defined in factory. "+key, null);
		}
		
	}
	
	/**
	 * Returns a vcdbaButton menu based on key. Only one vcdbaButton will be 
	 * created and be cached in a factory to handle different funciton.
	 * @param key
	 * @param action
	 * @return
	 */
	public vcdbaButton getButton(String key, ITPDaction action){
		// getMenu is static on SQLMenuFactory, so this checks the shared table rather than one
		// owned by this instance. Example: the first call for MNU.VIRTUALCOPY_MOUNT with action a1
		// builds the button and sets NEW_OBJECT true. A second call with a2 finds it, sets
		// NEW_OBJECT false and returns the same button, now bound to a2.
		if(this.factory.getMenu(key) == null){
			this.buildConfigurationMenu(key,action);
			NEW_OBJECT = true;
		}else{
			NEW_OBJECT = false;
		}
		
		vcdbaButton b = (vcdbaButton)this.factory.getMenu(key);
		// Rebinding on every call, not only after building, lets different callers reuse one
		// cached button with their own action. Whichever caller came last decides the action.
		b.setButtonAction(action);
		return b;
	}
	
	/**
	 * Returns the cached vcdbaButton menu for the key, or null if none
	 * has been built yet.
	 * @param key
	 * @return
	 */
	public vcdbaButton getButton(String key){
		// Unlike the two-argument form, this never builds or rebinds a button and leaves
		// NEW_OBJECT untouched.
		return (vcdbaButton)this.factory.getMenu(key);
	}
	
	
	/**
	 * The returned factory reaches the shared table. Clearing it with removeAll makes the next
	 * getButton call for each key build a fresh button.
	 */
	public SQLMenuFactory getMenuFactory(){
		return this.factory;
	}
	
	/**
	 * Reflects only the most recent two-argument getButton call on this instance, and is true
	 * before any call.
	 */
	public boolean isNewObject(){
		return this.NEW_OBJECT;
	}
	
	
	private SQLMenuFactory factory = null;
	/**
	 * Because the cache is shared, a key first built through another SQLBaseMenu reads as not new
	 * here.
	 */
	private boolean NEW_OBJECT = true;
}
