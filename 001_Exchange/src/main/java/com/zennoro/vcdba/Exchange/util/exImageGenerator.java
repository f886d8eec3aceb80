/*
 * Loads a fixed set of icons from classpath images into an exMenuFactory keyed by short names and
 * hands them out by key. The constructor fills the factory from two parallel arrays, getInstance
 * keeps one shared instance in igenerator that it creates on first use, and putImages registers
 * further icons under caller-chosen keys.
 */
package com.zennoro.vcdba.Exchange.util;

import com.zennoro.vcdba.Exchange.exMenuFactory;

import javax.swing.ImageIcon;

/**
 * This class has a collection of frequently used images
 */

public class exImageGenerator {

	private exMenuFactory factory = null;

	private String[] inames = { "/images/sm_tbs.gif", "/images/sm_dfs.gif",
			"/images/sm_volume.gif", "/images/sm_arch.gif",
			"/images/sm_host.gif", "/images/sm_db.gif",
			"/images/sm_vbm.gif", "/images/sm_tb.gif",
			"/images/sm_df.gif", "/images/sm_archlog.gif",
			"/images/sm_vnode.gif", "/images/sm_vbm.gif",
			"/images/sm_vc.gif", "/images/sm_remove.gif",
			"/images/sm_rmdb.gif", "/images/sm_mirror.gif",
			"/images/sm_db_bkup_node.gif", "/images/sm_db_bkup.gif", 
			"/images/sm_vbm.gif", "/images/sm_vc_mnt.gif",
			"/images/sm_vc_part_mnt.gif", "/images/sm_db_lcr.gif",
			"/images/sm_db_ccr.gif", "/images/sm_vc_p.gif",
			"/images/DAG.gif", "/images/mbdb.gif",
			"/images/sm_vc_v.gif", "/images/sm_vc_fv.gif",
			"/images/sm_vc_pv.gif", "/images/sm_vc_pfv.gif",
			"/images/sm_vc_mntv.gif", "/images/sm_vc_mntfv.gif",
			"/images/sm_vc_part_mntv.gif", "/images/sm_vc_part_mntfv.gif" };
	
	/**
	 * Parallel to inames by index, so ikeys[i] names inames[i]; sm_vbm.gif, for example, is stored
	 * under "VCNODE", "VCM" and "BK". The loop runs to inames.length, so each new image needs a
	 * key at the same position or construction throws ArrayIndexOutOfBoundsException.
	 */
	private String[] ikeys = { "TBS", "DFS", "VV", "ARCH", "HOST", "DB",
			"VCNODE", "TBSNODE", "DFSNODE", "ARCHNODE", "VVNODE", "VCM", "VC",
			"RMVC", "RMDB", "MR", "BKM", "BKUP", "BK", "VCMOUNTED",
			"VCPARTMOUNT", "DB_LCR", "DB_CCR", "VC_PROMOTE", "DAG", "MB_DB", "VC_VALID",
			"VC_FAILVALIDATE", "VC_PROMOTE_VALID", "VC_PROMOTE_FAILVALIDATE", "VCMOUNTED_VALID", 
			"VCMOUNTED_FAILVALIDATE", "VCPARTMOUNT_VALID", "VCPARTMOUNT_FAILVALIDATE"};
	
	public static exImageGenerator igenerator = null;

	public exImageGenerator() {
		factory = new exMenuFactory();
		buildImageList();
	}

	private void buildImageList() {
		for (int i = 0; i < inames.length; i++) {
			// getResource returns null for a path that is not on the classpath, and the ImageIcon
			// constructor then fails, so every listed image has to be packaged.
			factory.put(ikeys[i], new ImageIcon(getClass().getResource(inames[i])));
		}
	}

	public ImageIcon getIcon(String name) {
		// The stored value is cast to ImageIcon, so anything other than an icon under this key
		// fails with ClassCastException.
		return (ImageIcon) factory.getMenu(name);
	}
	
	public void putImages( String key , ImageIcon icon){
	
	    factory.put(key,icon);
	}

	public static exImageGenerator getInstance() {
		if (igenerator == null) {
			igenerator = new exImageGenerator();
		}

		return igenerator;
	}
}
