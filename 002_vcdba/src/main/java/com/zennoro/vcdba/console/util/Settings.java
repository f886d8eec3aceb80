/*
 * Keeps console settings in a static Properties table. loadSettings fills it from
 * vcdbaConsole.properties in the user's home directory, and storeSettings writes it back to the
 * same file. loadSettings must run first, because until then properties is null and the
 * window-rectangle methods and storeSettings throw NullPointerException. setMainWindowRect only
 * changes the table, so nothing is saved until storeSettings runs. getMainWindowRect uses
 * getDefaultSize when no size is stored.
 */
package com.zennoro.vcdba.console.util;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class Settings {

	private static Properties properties;

	public static double WIN2k3x32 = 5.0;
	public static double WIN2k3x64 = 5.0;
	public static double WIN2k8x32 = 6.0;
	public static double WIN2k8x64 = 6.0;

	private static String rmoTaskPath = null;

	public static Dimension getDefaultSize() {

		Dimension retval = null;
		// Pick a window size that leaves a margin around it, depending on the screen size.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// A 1920x1080 screen gives 1470x600, and 1024x768 fails the height test and gives 864x648.
		// Anything below 800x600 gets a fixed 640x480.
		if (screenSize.width >= 1000 && screenSize.height >= 1000)
			retval = new Dimension(screenSize.width-450, screenSize.height-480);
		else if (screenSize.width >= 800 && screenSize.height >= 600)
			retval = new Dimension((int)(screenSize.width-160), (int)(screenSize.height-120));
		else
			retval = new Dimension(640, 480);
		return retval;
	}

	public static Rectangle getMainWindowRect() {
		// A missing x or y defaults to 1. A stored value that is not an integer makes
		// Integer.parseInt throw NumberFormatException.
		String x = properties.getProperty("vcdba.mainWindow.x", "1");
		String y = properties.getProperty("vcdba.mainWindow.y", "1");
		Dimension size = getDefaultSize();
		String width = properties.getProperty("vcdba.mainWindow.width", ((int)size.getWidth())+"");
		String height = properties.getProperty("vcdba.mainWindow.height", ((int)size.getHeight())+"");

		return new Rectangle(Integer.parseInt(x), Integer.parseInt(y), Integer.parseInt(width), Integer.parseInt(height));
	}

	public static void setMainWindowRect(Rectangle r) {
		properties.setProperty("vcdba.mainWindow.x", Integer.toString(r.x));
		properties.setProperty("vcdba.mainWindow.y", Integer.toString(r.y));
		properties.setProperty("vcdba.mainWindow.width", Integer.toString(r.width));
		properties.setProperty("vcdba.mainWindow.height", Integer.toString(r.height));
	}

	public static void loadSettings(){
		properties = new Properties();
		// A missing file leaves the table empty, so every getter falls back to its default. A read
		// failure is only printed.
		File file = new File(System.getProperty("user.home"), "vcdbaConsole.properties");
		if(file.exists()){
			try{
				FileInputStream istream = new FileInputStream(file);
				properties.load(istream);
				istream.close();
			}
			catch(IOException e){
				e.printStackTrace();
			}
		}
	}

	public static void storeSettings(){
		try{
			File file = new File(System.getProperty("user.home"), "vcdbaConsole.properties");
			FileOutputStream ostream = new FileOutputStream(file);
			properties.store(ostream, "General VCDBA Settings");
			ostream.close();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}

    public static boolean isWin2k8Above(){

        String osName = System.getProperty("os.name");
        // Only an os.name starting with Windows qualifies. An os.version of 6.1 passes the 6.0
        // threshold and 5.2 does not, while a non-numeric version throws NumberFormatException.
        if(osName.indexOf("Windows") == 0){
            double osVersion = Double.parseDouble(System.getProperty("os.version"));
            if(osVersion >= WIN2k8x64)
                return true;
            else return false;
        }
        else return false;
    }
    
    public static String getTaskFolder(String path){
    	
    	// The text that vcdbaRes.getLS returns for this key is appended with no separator, so path
    	// must end with one. The path is returned even if creating the folder fails.
    	String ret = path+vcdbaRes.getLS("LB.WZ_SCH_TASK_FOLDER");
    	try{
	    	File file = new File(ret);
	    	if (!file.exists())
	    		file.mkdirs();
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	return ret;
    }
    
    public static String getRMOTaskPath(){
    	return rmoTaskPath;
    }
    
    public static void setRMOTaskPath(String rmoTaskPath) {
		Settings.rmoTaskPath = rmoTaskPath;
	}
    
    public static String getTimeValue(String val){
		
		// Drops the last character, so 15m gives 15, and null or one-character input gives null.
		return val!=null && val.length()>1?val.substring(0, val.length()-1):null;
	}
	
	/**
	 * Returns the last character, so "15m" gives "m"; null for null or one-character input.
	 */
	public static String getTimeType(String val){
		return val!=null && val.length()>1?val.substring(val.length()-1):null;
	}
}
