/*
 * Opens the troubleshooting guide from the tree menu. The install path comes from the registry
 * through Registry; Events.htm there is opened with the desktop's default handler if present.
 * Otherwise a PDF reader found through two App Paths keys under HKEY_LOCAL_MACHINE is launched on
 * the troubleshooting PDF at a page given by the resource bundle. Those keys are read by invoking
 * private registry methods of the Windows Preferences implementation, looked up once in the static
 * initialiser.
 */
package com.zennoro.vcdba.Exchange.menu;

import com.zennoro.vcdba.Exchange.vcdbaExModulers;
import com.zennoro.vcdba.console.common.ITPDaction;
import com.zennoro.vcdba.console.registry.Registry;
import com.zennoro.vcdba.console.util.vcdbaLog;
import com.zennoro.vcdba.console.util.vcdbaRes;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class vcdbaTroubleShoot implements ITPDaction {
	
	DefaultMutableTreeNode node = null;
	
	private static Preferences userRoot;
	private static Class<? extends Preferences> userClass;
	public static final int HKEY_CURRENT_USER = 0x80000001;
	public static final int HKEY_LOCAL_MACHINE = 0x80000002;
	private static Preferences systemRoot;
	private static Method regOpenKey;
	private static Method regCloseKey;
	private static Method regQueryValueEx;
	public static final int REG_SUCCESS = 0;
	public static final int REG_NOTFOUND = 2;
	public static final int REG_ACCESSDENIED = 5;
	private static final int KEY_READ = 0x20019;
	    
	static {
	    userRoot = Preferences.userRoot();
	    userClass = userRoot.getClass();
	    regOpenKey = null;
	    regCloseKey = null;
	    regQueryValueEx = null;

		systemRoot = Preferences.systemRoot();
	    try {
	      regOpenKey = userClass.getDeclaredMethod(
	          "WindowsRegOpenKey", new Class[] { int.class, byte[].class,
	              int.class });
	      regOpenKey.setAccessible(true);
	      regCloseKey = userClass.getDeclaredMethod("WindowsRegCloseKey",
	          new Class[] { int.class });
	      regCloseKey.setAccessible(true);
	      regQueryValueEx = userClass.getDeclaredMethod(
	          "WindowsRegQueryValueEx", new Class[] { int.class, byte[].class });
	      regQueryValueEx.setAccessible(true);
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	}
	
	public vcdbaTroubleShoot(DefaultMutableTreeNode node) {
		super();
		this.node = node;
	}

	@Override
	public void tpdActionPerformed(ActionEvent ae) {
		try {
			// open troubleshoot guide file
			// check registry
			Registry regObj = new Registry();
			// installPath is used as a prefix with no separator added, so it must end with one for
			// Events.htm and the PDF name to resolve.
			String rkey = "RM_Exchange\" /v RepPath";
			String rdType = "REG_SZ";
			String installPath = Registry.getRegistryValue(rkey, rdType);
			vcdbaLog.getInstance().logMsg(6, this.getClass().toString(), "Install path:" + installPath);
			File file = new File (installPath + "Events.htm");
			if (file.exists()){
				Desktop.getDesktop().open(file);
			} else {
				String editor_path = getAcrobatReaderInstallPath();
				if (editor_path == null || editor_path.length() <= 0){
					vcdbaLog.getInstance().logMsg(6, this.getClass().toString(), vcdbaRes.getLS("MSG.ACROBIC_EDITOR_NOTFOUND", vcdbaExModulers.rb));
					JOptionPane.showMessageDialog(null, vcdbaRes.getLS("MSG.ACROBIC_EDITOR_NOTFOUND", vcdbaExModulers.rb));
				} else {
					
					// The command line is the reader path, "/A page=" with the bundle's page
					// number, then the install path joined to the PDF file name.
					Runtime.getRuntime().exec(editor_path + " /A page="+vcdbaRes.getLS("FILE.PDF_TROUBLESHOOT_PAGE_NUM", vcdbaExModulers.rb) + " " + installPath + vcdbaRes.getLS("FILE.PDF_TROUBLESHOOT_FILENAME", vcdbaExModulers.rb));
				}
			}
			
		} catch (IOException ex) {
			System.out.println(("Trouble Shoot IO exception " +
	                ex.getMessage())); 
			JOptionPane.showMessageDialog(null, vcdbaRes.getLS("MSG.ACROBIC_EDITOR_NOTFOUND", vcdbaExModulers.rb) + " " + ex.getMessage());
		}

	}

	public void postAction() {

	}
	
	private String getAcrobatReaderInstallPath(){
		String key = "SOFTWARE\\Wow6432Node\\Microsoft\\Windows\\CurrentVersion\\App Paths\\AcroRd32.exe";
		String key2 = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\AcroRd32.exe";		
		String key_value = null;		
		try {
			
			// The Wow6432Node key is tried first and the plain key only if that returns null; an
			// empty value name reads the key's default value.
			key_value = readString(HKEY_LOCAL_MACHINE,key,"");
			
			if (key_value == null)
				key_value = readString(HKEY_LOCAL_MACHINE,key2,"");
		}catch (Exception e){
			System.out.println("Cannot find acrobat reader");
		}

		vcdbaLog.getInstance().logMsg(6, this.getClass().toString(), "Acrobat REady install path " + key_value);
		System.out.println("Acrobat REady install path " +key_value);
		return key_value;
	}
	
	  /**
	   * Dispatches on hkey to the system or user root; any other hkey value throws
	   * IllegalArgumentException.
	   */
	  public String readString(int hkey, String key, String valueName) 
			    throws IllegalArgumentException, IllegalAccessException, 
			    InvocationTargetException {

			    if (hkey == HKEY_LOCAL_MACHINE) {
			      return readString(systemRoot, hkey, key, valueName);
			    } else if (hkey == HKEY_CURRENT_USER) {
			      return readString(userRoot, hkey, key, valueName);
			    }
			    else {
			      throw new IllegalArgumentException("hkey=" + hkey);
			    }
			  }

			  private String readString(Preferences root, int hkey, String key, String value) 
			    throws IllegalArgumentException, IllegalAccessException, 
			    InvocationTargetException {

			    // The open call returns the key handle in handles[0] and the status in handles[1];
			    // a non-success status returns null with nothing to close.
			    int[] handles = (int[]) regOpenKey.invoke(root,
			        new Object[] { new Integer(hkey), toCstr(key),
			            new Integer(KEY_READ) });

			    if (handles[1] != REG_SUCCESS) {
			      return null;
			    }

			    byte[] valb = (byte[]) regQueryValueEx.invoke(root,
			        new Object[] { new Integer(handles[0]), toCstr(value) });

			    regCloseKey.invoke(root, new Object[] { new Integer(handles[0]) });

			    // The bytes are decoded with the platform charset; trim strips the trailing NUL
			    // along with any whitespace.
			    return (valb != null ? new String(valb).trim() : null);  
			  }
			  
			  /**
			   * Each char is cut to its low byte and a 0 terminator appended, e.g. "ab" gives {97,
			   * 98, 0} and "" gives {0}.
			   */
			  private byte[] toCstr(String str) {
			    byte[] result = new byte[str.length() + 1];

			    for (int i = 0; i < str.length(); i++) {
			      result[i] = (byte) str.charAt(i);
			    }
			    result[str.length()] = 0;
			    return result;
			  }


}
