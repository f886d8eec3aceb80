/*
 * Builds Swing menu buttons on demand and caches them by resource key in the table that
 * exMenuFactory keeps in a static field, so every instance of this class sees the same buttons.
 * getButton looks the key up first. Only when nothing is stored does buildVirtualCopyMenu match
 * the key against its fixed list and put a new vcdbaButton whose label and tooltip come from
 * resource bundles, with a mnemonic and a classpath icon. The caller's action is then set on the
 * button, and NEW_OBJECT records whether that call did the building, for isNewObject to report
 * afterwards.
 */
package com.zennoro.vcdba.Exchange;

import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.util.vcdbaButton;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

/**
 * Exchange Menu組立
 */
public class exBasicMenu {
	
	/**
	 * Holds the factory whose table is static, so buttons built here also land in the table seen
	 * by every other exBasicMenu and exMenuFactory user. The reference itself is assigned once, in
	 * the constructor.
	 */
	private exMenuFactory factory = null;
	/**
	 * Set by each call to getButton(String, ITPDaction) and read by isNewObject. It starts true,
	 * so isNewObject reports true before any getButton call has been made through this instance.
	 */
	private  boolean NEW_OBJECT = true;
	
	/**
	 * Creating the factory here makes sure the shared table exists. If an earlier exMenuFactory
	 * already created it, the existing table and its buttons are reused rather than replaced.
	 */
	public  exBasicMenu(){
		factory = new exMenuFactory();
	}
	
	/**
	 * Maps one key to one button by comparing it with each known key in turn using String.equals,
	 * so the match is exact and case-sensitive. Most branches build the label with
	 * vcdbaRes.getLS(key, vcdbaExModulers.rb) and the tooltip from key plus ".TIP". The third and
	 * eighth arguments are literal text in the earlier branches and resource lookups in the later
	 * ones. Because factory.put skips keys already present, this method never replaces a stored
	 * button.
	 */
	private void buildVirtualCopyMenu(String key, ITPDaction action){
		// Example: getButton("MNU.VIRTUALCOPY_BASE_CREATE", a) with an empty table reaches this
		// branch. It looks up that key and "MNU.VIRTUALCOPY_BASE_CREATE.TIP" in
		// vcdbaExModulers.rb, loads /images/sm_createvv.gif, and stores the button under the same
		// key, which getButton then reads back.
		if( key.equals("MNU.VIRTUALCOPY_BASE_CREATE") ) {
			factory.put( key ,
					new vcdbaButton(
							vcdbaRes.getLS(	key, vcdbaExModulers.rb),
							null, 
							"create virtual copy",
							null,
							KeyEvent.VK_V,
							new ImageIcon( getClass().getResource("/images/sm_createvv.gif") ),
							null,
							"Create a virtual copy.",
							vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
							action) );
		} else if( key.equals("MNU.VIRTUALCOPY_LCR_CREATE") ) {
			factory.put( key ,
					new vcdbaButton(
							vcdbaRes.getLS(	key, vcdbaExModulers.rb),
							null, 
							"create LCR virtual copy",
							null,
							KeyEvent.VK_L,
							new ImageIcon( getClass().getResource("/images/sm_createvv_lcr.gif") ),
							null,
							"create LCR virtual copy",
							vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
							action) );
		} else if( key.equals("MNU.VIRTUALCOPY_CCR_ACTIVE_CREATE") ) {
			// The active CCR entry reuses the base create icon but takes VK_Y as its mnemonic. The
			// passive CCR entry below takes VK_L and the LCR icon, the same as the LCR entry
			// above.
			factory.put( key ,
					new vcdbaButton(
							vcdbaRes.getLS(	key, vcdbaExModulers.rb),
							null, 
							"create CCR virtual copy",
							null,
							KeyEvent.VK_Y,
							new ImageIcon( getClass().getResource("/images/sm_createvv.gif") ),
							null,
							"create CCR virtual copy",
							vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
							action) );
		} else if( key.equals("MNU.VIRTUALCOPY_CCR_PASSIVE_CREATE") ) {
			factory.put( key ,
					new vcdbaButton(
							vcdbaRes.getLS(	key, vcdbaExModulers.rb),
							null, 
							"create CCR virtual copy",
							null,
							KeyEvent.VK_L,
							new ImageIcon( getClass().getResource("/images/sm_createvv_lcr.gif") ),
							null,
							"create CCR virtual copy",
							vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
							action) );
		} else if( key.equals("MNU.VIRTUALCOPY_CCR_PASSIVE_ACTIVE_CREATE") ) {
			// The passive-active CCR entry uses the remote create icon, the same one as the remote
			// copy entry below, with VK_N as its mnemonic.
			factory.put( key ,
					new vcdbaButton(
							vcdbaRes.getLS(	key, vcdbaExModulers.rb),
							null, 
							"create CCR virtual copy",
							null,
							KeyEvent.VK_N,
							new ImageIcon( getClass().getResource("/images/sm_createvv_remote.gif") ),
							null,
							"create CCR virtual copy",
							vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
							action) );
		} else if( key.equals("MNU.VIRTUALCOPY_RC_CREATE") ) {
			factory.put( key ,
					new vcdbaButton(
							vcdbaRes.getLS(	key, vcdbaExModulers.rb),
							null, 
							"create remote virtual copy",
							null,
							KeyEvent.VK_R,
							new ImageIcon( getClass().getResource("/images/sm_createvv_remote.gif") ),
							null,
							"create remote virtual copy",
							vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
							action) );
		} else if( key.equals("MNU.VIRTUALCOPY_REMOVE") ) {
			// Mnemonics are chosen per entry and do repeat across entries; here VK_R is also used
			// by the remote create entry. Nothing in this class compares them.
			factory.put( key ,
					new vcdbaButton(vcdbaRes.getLS(	key, vcdbaExModulers.rb),
								   null, 
								   "Remove Virtual Copy",
								   null,
									KeyEvent.VK_R,
										new ImageIcon( getClass().getResource("/images/sm_rmvc.gif") ),
										null,
										"Remove Virtual Copy",
										vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
								   action) );
		} else if( key.equals("MNU.VIRTUALCOPY_VALIDATE") ) {
			factory.put( key ,
					new vcdbaButton(vcdbaRes.getLS(	key, vcdbaExModulers.rb),
								   null, 
								   "validate virtual copy",
								   null,
									KeyEvent.VK_V,
									new ImageIcon( getClass().getResource("/images/sm_sync.gif") ),
									null,
									"Validate Virtual copy.",
									vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
								   action) );
		} else if( key.equals("MNU.VIRTUALCOPY_ANALYZE") ) {
			factory.put( key ,
					new vcdbaButton(vcdbaRes.getLS(	key, vcdbaExModulers.rb),
								   null, 
								   "Analyze Repository",
								   null,
									KeyEvent.VK_Z,
									new ImageIcon( getClass().getResource("/images/sm_sync.gif") ),
									null,
									"Analyze Repository.",
									vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
								   action) );
		} else if( key.equals("MNU.VIRTUALCOPY_MOUNT") ) {
			factory.put( key ,
					new vcdbaButton(vcdbaRes.getLS(	key, vcdbaExModulers.rb),
								   null, 
								   "mount",
								   null,
										KeyEvent.VK_M,
										new ImageIcon( getClass().getResource("/images/sm_mount.gif") ),
										null,
										"Mount.",
										vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
								   action) );
		} else if( key.equals("MNU.VIRTUALCOPY_UNMOUNT") ) {
			factory.put( key ,
					new vcdbaButton(vcdbaRes.getLS(	key, vcdbaExModulers.rb),
								   null, 
								   "unmount",
								   null,
								   KeyEvent.VK_U,
								   new ImageIcon( getClass().getResource("/images/sm_umount.gif") ),
									null,
								   "unmount.",
								   vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
								   action) );
		} else if( key.equals("MNU.VIRTUALCOPY_ROLLBACK") ) {
			factory.put( key ,
					new vcdbaButton(vcdbaRes.getLS(	key, vcdbaExModulers.rb),
								   null, 
								   "rollback",
								   null,
									KeyEvent.VK_L,
									new ImageIcon( getClass().getResource("/images/sm_rsm.gif") ),
									null,
								   "rollback.",
									vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
								   action) );
		} else if( key.equals("MNU.VIRTUALCOPY_POLICY") ) {
			factory.put( key ,
					new vcdbaButton(vcdbaRes.getLS(	key, vcdbaExModulers.rb),
								   null, 
								   "policy",
								   null,
									KeyEvent.VK_P,
									new ImageIcon( getClass().getResource("/images/sm_policy.gif") ),
									null,
								   "policy.",
									vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
								   action) );
		} else if( key.equals("MNU.VIRTUALCOPY_BACKUP") ) {
			// The four backup entries starting here share the literal texts "backup" and "backup."
			// and are told apart by key, mnemonic and icon. The plain, anchor, active and passive
			// variants use VK_B, VK_K, VK_I and VK_P, and only the active and passive ones have
			// their own icons.
			factory.put( key ,
					new vcdbaButton(vcdbaRes.getLS(	key, vcdbaExModulers.rb),
								   null, 
								   "backup",
								   null,
									KeyEvent.VK_B,
									new ImageIcon( getClass().getResource("/images/sm_media.gif") ),
									null,
								   "backup.",
									vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
								   action) );
		} else if( key.equals("MNU.VIRTUALCOPY_BACKUP_ANCHOR") ) {
			factory.put( key ,
					new vcdbaButton(vcdbaRes.getLS(	key, vcdbaExModulers.rb),
								   null, 
								   "backup",
								   null,
									KeyEvent.VK_K,
									new ImageIcon( getClass().getResource("/images/sm_media.gif") ),
									null,
								   "backup.",
									vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
								   action) );
		} else if( key.equals("MNU.VIRTUALCOPY_BACKUP_ACTIVE") ) {
			factory.put( key ,
					new vcdbaButton(vcdbaRes.getLS(	key, vcdbaExModulers.rb),
								   null, 
								   "backup",
								   null,
									KeyEvent.VK_I,
									new ImageIcon( getClass().getResource("/images/sm_media_active.gif") ),
									null,
								   "backup.",
									vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
								   action) );
		} else if( key.equals("MNU.VIRTUALCOPY_BACKUP_PASSIVE") ) {
			factory.put( key ,
					new vcdbaButton(vcdbaRes.getLS(	key, vcdbaExModulers.rb),
								   null, 
								   "backup",
								   null,
									KeyEvent.VK_P,
									new ImageIcon( getClass().getResource("/images/sm_media_passive.gif") ),
									null,
								   "backup.",
									vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
								   action) );
		} else if( key.equals("MNU.VIRTUALCOPY_NBU_CONFIG") ) {
			factory.put( key ,
					new vcdbaButton(vcdbaRes.getLS(	key, vcdbaExModulers.rb),
								   null, 
								   "NBU Configuration",
								   null,
									KeyEvent.VK_P,
									new ImageIcon( getClass().getResource("/images/sm_config.gif") ),
									null,
								   "NBU Configuration.",
									vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
								   action) );
		} else if( key.equals("MNU.NBU_RESTORE") ) {
			// Unlike most branches, the tooltip is looked up under "MNU.RESTORE.TIP" rather than
			// "MNU.NBU_RESTORE.TIP", while the label still comes from this entry's own key.
			factory.put( key ,
					new vcdbaButton(vcdbaRes.getLS(	key, vcdbaExModulers.rb),
								   null, 
								   "Restore",
								   null,
									KeyEvent.VK_R,
									new ImageIcon( getClass().getResource("/images/sm_rsm.gif") ),
									null,
								   "Restore",
									vcdbaRes.getLS(	"MNU.RESTORE" + ".TIP", vcdbaExModulers.rb),
								   action) );
		} else if( key.equals("MNU.RESTORE_MEDIA") ) {
			factory.put( key ,
					new vcdbaButton(vcdbaRes.getLS(	key, vcdbaExModulers.rb),
								   null, 
								   "Restore",
								   null,
									KeyEvent.VK_M,
									new ImageIcon( getClass().getResource("/images/sm_rsm.gif") ),
									null,
								   "Restore",
									vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
								   action) );
		} else if( key.equals("MNU.VIRTUALCOPY_RESTORE_FROM_VC") ) {
			factory.put( key ,
					new vcdbaButton(vcdbaRes.getLS(	key, vcdbaExModulers.rb),
								   null, 
								   "Restore from VC",
								   null,
									KeyEvent.VK_F,
									new ImageIcon( getClass().getResource("/images/sm_rsm.gif") ),
									null,
								   "Restore from VC",
									vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
								   action) );
		} else if( key.equals("MNU.VIRTUALCOPY_VOLUME_RESTORE") ) {
			factory.put( key ,
					new vcdbaButton(vcdbaRes.getLS(	key, vcdbaExModulers.rb),
								   null, 
								   "Volume Restore",
								   null,
									KeyEvent.VK_V,
									new ImageIcon( getClass().getResource("/images/sm_rsm_vol.gif") ),
									null,
								   "Volume Restore",
									vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
								   action) );
		} else if( key.equals("MNU.VIRTUALCOPY_REFRESH") ) {
			factory.put( key ,
					new vcdbaButton(vcdbaRes.getLS(	key, vcdbaExModulers.rb),
								   null, 
								   "Refresh",
								   null,
									KeyEvent.VK_F,
									new ImageIcon( getClass().getResource("/images/sm_refresh.gif") ),
									null,
								   "refresh.",
									vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
								   action) );
		} else if( key.equals("MNU.VIRTUALCOPY_RESCAN") ) {
			// Rescan shares the refresh icon but not its mnemonic: it uses VK_E, against VK_F for
			// refresh, which the restore-from-VC entry also uses.
			factory.put( key ,
					new vcdbaButton(vcdbaRes.getLS(	key, vcdbaExModulers.rb),
								   null, 
								   "Rescan",
								   null,
									KeyEvent.VK_E,
									new ImageIcon( getClass().getResource("/images/sm_refresh.gif") ),
									null,
									"rescan.",
									vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
								   action) );
		} else if( key.equals("MNU.VIRTUALCOPY_REGISTER") ) {
			factory.put( key ,
					new vcdbaButton(vcdbaRes.getLS(	key, vcdbaExModulers.rb),
								   null, 
								   "Server Registration",
								   null,
									KeyEvent.VK_S,
									new ImageIcon( getClass().getResource("/images/sm_arch.gif") ),
									null,	
								   "registration.",
									vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
								   action) );
		} else if( key.equals("MNU.VIRTUALCOPY_DOMAIN") ) {
			factory.put( key ,
					new vcdbaButton(vcdbaRes.getLS(	key, vcdbaExModulers.rb),
								   null, 
								   "Domain Controller",
								   null,
									KeyEvent.VK_D,
									new ImageIcon( getClass().getResource("/images/reg.gif") ),
									null,	
								   "domainController.",
									vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
								   action) );
		} else if( key.equals("MNU.VIRTUALCOPY_DOMAIN_REGISTER") ) {
			factory.put( key ,
					new vcdbaButton(vcdbaRes.getLS(	key, vcdbaExModulers.rb),
								   null, 
								   "Domain Registration",
								   null,
									KeyEvent.VK_R,
									new ImageIcon( getClass().getResource("/images/register.gif") ),
									null,	
								   "domainRegistration.",
									vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
								   action) );
		} else if( key.equals("MNU.VIRTUALCOPY_DOMAIN_MANAGE") ) {
			factory.put( key ,
					new vcdbaButton(vcdbaRes.getLS(	key, vcdbaExModulers.rb),
								   null, 
								   "Modify Registered Domain",
								   null,
									KeyEvent.VK_M,
									new ImageIcon( getClass().getResource("/images/modify.gif") ),
									null,	
								   "domainModify.",
									vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
								   action) );
		}  else if( key.equals("MNU.VIRTUALCOPY_DOMAIN_REMOVE") ) {
			factory.put( key ,
					new vcdbaButton(vcdbaRes.getLS(	key, vcdbaExModulers.rb),
								   null, 
								   "Remove Registered Domain",
								   null,
									KeyEvent.VK_U,
									new ImageIcon( getClass().getResource("/images/remove.gif") ),
									null,	
								   "domainRemove.",
									vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
								   action) );
		} else if( key.equals("MNU.VIRTUALCOPY_DELETE_BACKUP") ) {
			factory.put( key ,
					new vcdbaButton(vcdbaRes.getLS(	key, vcdbaExModulers.rb),
								   null, 
								   "Remove Backup",
								   null,
									KeyEvent.VK_O,
										new ImageIcon( getClass().getResource("/images/sm_sync.gif") ),
										null,
										"Remove backup.",
										vcdbaRes.getLS(	key + ".TIP", vcdbaExModulers.rb),
								   action) );
		} else if (key.equals("MNU.HELP_TASK_MANAGER")){
			// The third and eighth texts both come from "MNU.TASK_MANAGER" rather than literals,
			// so changing that one resource changes both.
			factory.put(key, 
					new vcdbaButton(vcdbaRes.getLS(key, vcdbaExModulers.rb), 
							null, 
							vcdbaRes.getLS("MNU.TASK_MANAGER", vcdbaExModulers.rb), null, 
							KeyEvent.VK_T, 
							new ImageIcon( getClass().getResource("/images/sm_task_mgr.gif")), 
							null, 
							vcdbaRes.getLS("MNU.TASK_MANAGER", vcdbaExModulers.rb), 
							vcdbaRes.getLS(key + ".TIP", vcdbaExModulers.rb), 
							action)); 
		} else if (key.equals("MNU.HELP_EVENT_MESSAGES")){
			factory.put(key, 
							new vcdbaButton(vcdbaRes.getLS(key, vcdbaExModulers.rb), 
									null, 
									"Event Messages", null, 
									KeyEvent.VK_G, 
									new ImageIcon( getClass().getResource("/images/sm_trouble.gif") ), 
									null, 
									"Event Messages", 
									vcdbaRes.getLS(key + ".TIP", vcdbaExModulers.rb), 
									action)); 
		} else if (key.equals("MNU.HELP_HELP_FILE")){
			// This branch reads all four of its texts, tooltip included, from vcdbaRes.rb under
			// the single key "MNU.HELP_HELP_FILE". Those texts are therefore identical and come
			// from that bundle instead of vcdbaExModulers.rb.
			factory.put(key, 
					new vcdbaButton(vcdbaRes.getLS("MNU.HELP_HELP_FILE", vcdbaRes.rb), 
							null, 
							vcdbaRes.getLS("MNU.HELP_HELP_FILE", vcdbaRes.rb), null, 
							KeyEvent.VK_H, 
							new ImageIcon( getClass().getResource("/images/sm_help.gif")), 
							null, 
							vcdbaRes.getLS("MNU.HELP_HELP_FILE", vcdbaRes.rb), 
							vcdbaRes.getLS("MNU.HELP_HELP_FILE", vcdbaRes.rb), 
							action)); 
		} else if (key.equals("MNU.VIRTUALCOPY_EDIT_EXPIRATION")) {
			/** Edit expiration Menu */
			factory.put(key, 
					new vcdbaButton( vcdbaRes.getLS(key, vcdbaExModulers.rb), 
							null, 
							vcdbaRes.getLS("MNU.EDIT_EXPIRATION_ACT_CMD", vcdbaExModulers.rb), null, 
							KeyEvent.VK_E, 
							new ImageIcon( getClass().getResource("/images/sm_edit_time.gif") ),
							null,
							vcdbaRes.getLS("MNU.EDIT_EXPIRATION_LONG_DESC", vcdbaExModulers.rb),
							vcdbaRes.getLS(key + ".TIP", vcdbaExModulers.rb), 
							action)); 
		} else if (key.equals("MNU.VIRTUALCOPY_EMAIL_CONFIG")) {
			/** Email Configuration Menu */
			factory.put(key, 
					new vcdbaButton( vcdbaRes.getLS(key, vcdbaExModulers.rb), 
							null, 
							vcdbaRes.getLS("MNU.EMAIL_CONFIGURATION_ACT_CMD", vcdbaExModulers.rb), null, 
							KeyEvent.VK_E, 
							new ImageIcon( getClass().getResource("/images/129_domain.png") ),
							null,
							vcdbaRes.getLS("MNU.EMAIL_CONFIGURATION_LONG_DESC", vcdbaExModulers.rb),
							vcdbaRes.getLS(key + ".TIP", vcdbaExModulers.rb), 
							action)); 
		} else if (key.equals("MNU.VIRTUALCOPY_DELETE_EMAIL_CONFIG")) {
			/** Email Configuration Delete Menu */
			factory.put(key, 
					new vcdbaButton( vcdbaRes.getLS(key, vcdbaExModulers.rb), 
							null, 
							vcdbaRes.getLS("MNU.DELETE_EMAIL_CONFIGURATION_ACT_CMD", vcdbaExModulers.rb), null, 
							KeyEvent.VK_D, 
							new ImageIcon( getClass().getResource("/images/81_remove_domain.png") ),
							null,
							vcdbaRes.getLS("MNU.DELETE_EMAIL_CONFIGURATION_LONG_DESC", vcdbaExModulers.rb), 
							vcdbaRes.getLS(key + ".TIP", vcdbaExModulers.rb), 
							action)); 
		} else {
			// An unknown key is only logged at level 5 with the key appended. Nothing is stored,
			// so the lookup in getButton that follows finds no entry for it.
			vcdbaLog.getInstance().logOb(5, 
										this.getClass(),
										"buildVirtualCopyMenu", 
										"No Such menu defined in factory. "+key,
										null);
		}
	}
	
	/**
	 * Builds the button on first request and returns the cached one afterwards. Two calls with the
	 * same key therefore return the same vcdbaButton object, even across exBasicMenu instances,
	 * because the table is static.
	 */
	public vcdbaButton getButton(String key, ITPDaction action) {
		// The lookup goes through the static getMenu, which reads the shared table directly. A
		// null key is rejected by Hashtable here, before any building starts.
		if( factory.getMenu(key) == null ) {
			buildVirtualCopyMenu( key, action );
			// NEW_OBJECT is set to true even when the key was unknown and nothing got built. A
			// true value means a build was attempted on this call, not that a button now exists.
			NEW_OBJECT = true;
		} else {
			// Example: two instances each call getButton("MNU.VIRTUALCOPY_MOUNT", a). The first
			// builds the button and sets its NEW_OBJECT to true; the second finds the shared entry
			// and sets its own to false.
			NEW_OBJECT = false;
		}
		// A second lookup is needed because buildVirtualCopyMenu returns nothing. The cast assumes
		// the stored value is a vcdbaButton, which is the only type this class puts into the
		// table.
		vcdbaButton mbtn = (vcdbaButton)factory.getMenu(key);
		// The action is set on every call, cached or new, so a shared button carries the action
		// from whichever caller requested it most recently. For a newly built button, this repeats
		// the action already passed to its constructor.
		mbtn.setButtonAction(action);
		return mbtn;
	}
	
	/**
	 * Reads the shared table without building anything. It returns null for any key that no
	 * getButton(String, ITPDaction) call has built yet, and it leaves NEW_OBJECT unchanged.
	 */
	public vcdbaButton getButton(String key) {
		return (vcdbaButton)factory.getMenu(key);
	}
	
	/**
	 * Returns this instance's factory. Calling its removeAll clears the static table, after which
	 * the next getButton rebuilds each button and reports it as new.
	 */
	public exMenuFactory getMenuFactory(){
		return factory;
	}
	
	/**
	 * Reports only the outcome of the latest getButton(String, ITPDaction) call made through this
	 * instance; getButton(String) does not change it.
	 */
	public boolean isNewObject() {
		return this.NEW_OBJECT;
	}
}
