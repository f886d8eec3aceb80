/*
 * Gathers console helpers for the host name, environment variables, the window title, package
 * paths, the per-user settings directory, recursive deletion and license checks. Environment
 * lookups all go through getEnvironment, which starts a new shell process on every call and parses
 * its output into Properties. Package paths and licenses are found by running external commands
 * through CLIdispatch and reading its exit code and output. getVCDBAhome picks between the user's
 * home directory and a system-wide directory. The title, package-path and license helpers are
 * static; the rest need an instance.
 */
package com.zennoro.vcdba.console.util;

import com.zennoro.vcdba.console.common.statusBar;
import com.zennoro.vcdba.console.thread.CLIdispatch;
import com.zennoro.vcdba.console.vcdbaConsole;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

import javax.swing.JOptionPane;

public class vcdbaSecure 
{
	
	/**
	 * License codes for getLicense. Any other value leaves the license name null, which no output
	 * line can equal, so the check yields false when the command succeeds.
	 */
	public static final int VCDBA_LICENSE=1;
	public static final int REMOTE_MIRROR_LICENSE=2;
    /**
     * Get the host name of the local machine
     * 
     * @return String host name, null if it can not be resolved
     */
    public String getbkuphostname ()
    {
        try
        {
            // The host name comes from the local address lookup; if that lookup fails, the method
            // logs and returns null.
            InetAddress addr = InetAddress.getLocalHost();
            
            // Get IP Address
            byte[] ipAddr = addr.getAddress();
            
            // Get hostname
            String hostname = addr.getHostName();
            
            return hostname;
        }
        catch (UnknownHostException e)
        {
        	vcdbaLog.getInstance().logEx(5, getClass(), "getbkuphostname", "Can not get host name.", e);
            return null;
        }
    }
    
    /**
     * Get the TPD system name from the TPDSYSNAME environment variable
     * 
     * @return String TPD system name
     */
    public String gettpdsysname ()
    {
    	try
    	{
    		// Each call spawns a fresh process. An unset variable gives null without a dialog,
    		// while a failure to run the command is logged, shown in a modal message dialog and
    		// also gives null.
    		Properties props = getEnvironment();
    		return (String) props.get("TPDSYSNAME");
        }
        catch (IOException e)
        {
        	vcdbaLog.getInstance().logEx(5, getClass(), "gettpdsysname", "Can not get TPD system name from environment variable.", e);
        	JOptionPane.showMessageDialog(null,
            		vcdbaRes.getLS("MSG.WZ_CONF_SHOW_TPDSYSNAME"));
            return null;
        }
    }
    
    /**
     * Get the TPD password file from the TPDPWFILE environment variable
     * 
     * @return String TPD password file
     */
    public String gettpdpwfile ()
    {
    	try
    	{
    		Properties props = getEnvironment();
    		return (String) props.get("TPDPWFILE");
        }
        catch (IOException e)
        {
        	vcdbaLog.getInstance().logEx(5, getClass(), "gettpdpwfile", "Can not get TPD password file from environment variable.", e);
        	JOptionPane.showMessageDialog(null,
            		vcdbaRes.getLS("MSG.WZ_CONF_SHOW_TPDPWD"));
            return null;
        }
    }
    
    
    /**
	 * Get the vCDBA installation directory from the VCDBA_INSTDIR environment variable
	 */
	public String getVcdbaInstallEnv ()
	{
		try
		{
    		Properties props = getEnvironment();
    		String vcdbaInstall = (String) props.get("VCDBA_INSTDIR");
    		// The value is logged even when the variable is unset, in which case the message reads
    		// "null".
    		vcdbaLog.getInstance().logOb(5, getClass(), "getVcdbaInstallEnv", "VCDBA_INSTDIR environment variable sets to " + vcdbaInstall, null);
    		return vcdbaInstall;
        }
        catch (IOException e)
        {
        	vcdbaLog.getInstance().logEx(6, getClass(), "getVcdbaInstallEnv", "VCDBA_INSTDIR environment variable is not set.", e);
            return null;
        }
	}
	
	/**
	 * This method is used to get the value of specified environment variable
	 * 
	 * 
	 * @param envName The environment variable name
	 * 
	 * @return String The value of specified environment variable
	 */
	public String getEnv (String envName)
	{
		try
		{
    		Properties props = getEnvironment();
    		String env = (String) props.get(envName);
    		return env;
        }
        catch (IOException e)
        {
        	vcdbaLog.getInstance().logEx(6, getClass(), "getVcdbaInstallEnv", "VCDBA_INSTDIR environment variable is not set.", e);
            return null;
        }
	}
	
	/**
	 * Return a set of keyname=value pairs for each environment variable
	 * 
	 * @return Properties A set of keyname=value pairs for each environment variable
	 */
	public Properties getEnvironment () throws IOException
	{
	    // Builds a Properties object with one entry per environment variable, read from the output
	    // of a shell command chosen by operating system.
	    Properties environment = new Properties();
	    
	    if (System.getProperty("os.name").startsWith("Windows"))
	    {
	        // On Windows, the output of "set" is parsed by hand one character at a time. This
	        // keeps backslashes in paths literal, where Properties.load would treat them as
	        // escapes.
	        Process p = Runtime.getRuntime().exec("cmd /c set");
	        InputStream in = p.getInputStream();
	        
	        StringBuffer key = new StringBuffer();
	        int c;
	        while((c = in.read()) != -1)
	        {
	            switch (c)
	            {
	            	case '\\':
	            		key.append('\\');
	            		break;
	                case '\n':
	                	// Each finished line is split on "=". "PATH=C:\bin" stores PATH -> C:\bin,
	                	// "X=a=b" gives three parts and is skipped, and "X=" gives one part and is
	                	// skipped.
	                	String[] keypair = key.toString().split("=");
	                	if (keypair.length == 2)
	                		environment.setProperty(keypair[0], keypair[1]);
	                	// Clears the buffer so the next line starts empty.
	                	key.delete(0, key.length());
	                    break;
	                // Carriage returns are dropped so that CRLF line endings leave no trailing \r
	                // in values.
	                case '\r':
	                	break;
	                default:
	                    key.append((char) c);
	            }
	        }
	        // A final line with no trailing newline is never stored, because entries are only
	        // saved when a '\n' arrives.
	        in.close();
	    }
	    else
	    {
	        // On *nix systems, the 'env' command is likely to be available
	        Process p = Runtime.getRuntime().exec("env");
	        // On other systems, the output of env is parsed with Properties.load's line rules.
	        environment.load(p.getInputStream());
	    }
	    
	    return environment;
	}
	
	
	
	
	/**
	 * Set vCDBA console title
	 */
	public static void setFrameTitle ()
	{
		// If LB.VCDBA_LOGO is missing from the bundle, vcdbaRes.getLS returns the key itself as
		// the title.
		vcdbaConsole.getVcdbaConsole().setTitle(vcdbaRes.getLS("LB.VCDBA_LOGO"));
	}
	
	
	/**
	 * Set vCDBA console title, add module name (Configuration Wizard, Backup 
	 * Wizard, etc) to vCDBA console title
	 * 
	 * @param String moduleName current module name
	 */
	public static void setFrameTitle (String moduleName)
	{
		String splitStr = " - ";
		
		// For example, "Backup Wizard" becomes "<logo> - Backup Wizard".
		moduleName = splitStr + moduleName;
		
		vcdbaConsole.getVcdbaConsole().setTitle(vcdbaRes.getLS("LB.VCDBA_LOGO") +
				moduleName);
	}
	
	/**
	 * Get the installation path of package
	 * 
	 * @param String pkgName : package name
	 * @param String defInstallPath : Default value is returned in case of fail
	 * to get installation package path 
	 * 
	 * @return String installation path
	 */
	public static String getPkgInstallPath (String pkgName, String defInstallPath)
	{
		vcdbaSecure secure = new vcdbaSecure();
		// Asks pkgparam for the BASEDIR parameter of the named package.
		String cmd = new String ("/usr/bin/pkgparam " + pkgName + " BASEDIR");
		CLIdispatch idispatch = null;
		
		try
		{
			idispatch = new CLIdispatch(cmd);
			// Any exception from building or running the command is logged at level 0 and makes
			// the method return the default.
			idispatch.processEngine2();
		}
		catch (Exception e)
		{
			// Write log
			vcdbaLog.getInstance().logEx(0,
					"com.zennoro.vcdba.console.util.vcdbaSecure",
					"getPkgInstallPath",
					"Fail to executed command " + cmd +
					" Using default value: " + defInstallPath,
					e);
			
			return defInstallPath;
		}
		
		// The command output is used only when the exit code is 0; any other exit code also falls
		// back to the default.
		if (idispatch.getExitCode() == 0)
		{
			return idispatch.getOutput(true).toString();
		}
		else
			return defInstallPath;
	}
	

	/**
	 * Get the absolute .vcdba directory under the home directory of current user,
	 * or the system wide .vcdba directory
	 * 
	 * @param systemScope true to use the system wide .vcdba directory when the
	 * user one is not usable
	 * @return absolute path of .vcdba directory
	 */
	public String getVCDBAhome (boolean systemScope)
	{
		// Both "/home/u" and "/home/u/" yield "/home/u/.vcdba".
		String userHome = statusBar.getInstance().getUserHome();		
		String dir = null;
		
		if (userHome.endsWith("/"))
			dir = userHome + ".vcdba";
		else
			dir = userHome + "/.vcdba";
		
		File f = new File(dir);
		
		// There are four outcomes. If the directory is newly created, it is chmod-ed and returned.
		// If creation fails, or the path exists but is not a directory, the result is null unless
		// systemScope is set, in which case the system-wide directory is tried. An existing
		// directory is returned as it is.
		if (!f.exists())
		{
			if (f.mkdir())
			{
				// Set .vcdba directory permission to 700, rwx for the owner only
				CLIdispatch unixErr = null;
				try
				{
					unixErr = new CLIdispatch("/usr/bin/chmod 700 " + dir);
					unixErr.spawnEngine();
				}
				catch (Exception e)
				{
					// A chmod failure is only logged; the newly made directory is still returned.
					int exitCode = unixErr.getExitCode();
					
		    		// Can not change the permission, write log
		    		vcdbaLog.getInstance().logEx(
		    				5,
		    				getClass(),
		    				"getVCDBAhome",
		    				"Fail to execute /usr/bin/chmod command: \nExit code: " + exitCode,
		    				e);
				}
				return f.getAbsolutePath();
			}
			else
			{
	    		// Can not create the directory, write log
	    		vcdbaLog.getInstance().logOb(
	    							5, 
	    							getClass(), 
	    							"getVCDBAhome", 
	    							"Fail to create .vcdba at home directory: ",
	    							null);
	    		
	    		if (!systemScope)
	    			return null;
			}
		}
		else if (f.isDirectory())
			return (f.getAbsolutePath());
		else 
		{	
			if (!systemScope)
				return null;
		}
		
		if (systemScope)
		{
			// mkdir creates only the last path element, so this fallback returns null unless its
			// parent already exists. It gets no chmod.
			File f1 = new File("/etc/3par/solutions/.vcdba");
			
			if (!f1.exists())
			{
				if (!f1.mkdir())
					return null;
			}
			
			return f1.getAbsolutePath();
		}
		
		return f.getAbsolutePath();
	}
	
	
    /**
     * Remove a directory and everything under it
     * 
     * @param path String
     * @return boolean true if the directory has been deleted
     */
    public boolean removeDir(String path)
    {
    	File f0 = new File(path);
    	
    	if (!f0.exists())
    		return false;
    	
    	File[] listfiles = null;
    	try
    	{
    		// The children are emptied depth first: each subdirectory is cleared by recursion
    		// before its own delete.
    		listfiles = f0.listFiles();
    	}
    	catch (NullPointerException e)
    	{
    		vcdbaLog.getInstance().logEx(
    				 5, 
    				 getClass(), 
    				 "removeDir", 
    				 "No such directory: " + path, 
    				 e);
    		return false;
    	}
    		
    	for (int i = 0; i < listfiles.length; i++)
    	{
    		try
    		{
	    		if (listfiles[i].isDirectory())
	    			removeDir(listfiles[i].getAbsolutePath());
	    		// The results of the recursive call and of this delete are not checked; only a
	    		// SecurityException stops the loop early.
	    		listfiles[i].delete();
    		}
    		catch (SecurityException e)
    		{
    			vcdbaLog.getInstance().logEx(
    					 5, 
    					 getClass(), 
    					 "removeDir", 
    					 "Can not delete file  " + listfiles[i].getName(), 
    					 e);
    			return false;
    		}
    	}
    	
    	// The final result rests on this delete, which fails if any child could not be removed, so
    	// the method then returns false.
    	if (!f0.delete())
    		return false;
    	
    	return true;
    }
    
    public static boolean getLicense(int licenseType, String args[])
    {
		// Runs showlicense with the caller's arguments and reports whether the requested license
		// name appears as a whole line of its output.
		String cmd = new String("/opt/3par/cli/bin/showlicense");
		CLIdispatch idispatch = null;
		String licenseName= null;
		
		if (licenseType == REMOTE_MIRROR_LICENSE)
			licenseName = new String ("Remote Copy");
		else if (licenseType == VCDBA_LICENSE)
			licenseName = new String("Virtual Copy DBA");

		try
		{
			idispatch = new CLIdispatch(cmd, args);
			idispatch.spawnEngine();
		}
		catch (Exception e)
		{
			// Write log
			vcdbaLog.getInstance().logEx(0,
					"com.zennoro.vcdba.console.util.vcdbaSecure",
					"getLicense",
					"Fail to executed command " + cmd,
					e);
			
			// Treat as licensed if command 'showlicense' can not be executed
			return true;
		}
		
		// Look for the license name in the command output
		if (idispatch.getExitCode() == 0)
		{
			// The output is split on runs of newlines, so blank lines do not make empty entries.
			String licenses[] = idispatch.getOutput(true).toString().split("\\n+");
			
			for (int i = 0; i < licenses.length; i++) 
			{
				licenses[i] = licenses[i].trim();
				// The match is exact after trimming: "  Remote Copy " matches
				// REMOTE_MIRROR_LICENSE, but "Remote Copy (trial)" does not.
				if (licenses[i].equals(licenseName))
				{
					return true;
				}
			}
		}
		
		// This is reached on a non-zero exit code or when no line matches.
		return false;
    }
}
