package com.zennoro.vcdba.console.util;

import com.zennoro.vcdba.console.thread.CLIdispatch;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.Hashtable;

/**
 *<p> The tpdUtility class provides fundamental IO functions purely for 
 * vcdba console.
 * 
 */

public class tpdUtility {
	
	/**
	 * HOST and VCOPY are plain boolean aliases, true and false.
	 */
	public static final boolean HOST = true;
	public static final boolean VCOPY = false; 
	
	
	/** Indicate the permission value of a file.*/
	public static final int READ = 0x0001;
	public static final int WRITE = 0x000002;
	/**
	 * FULL equals READ | WRITE (1 + 2 = 3), so the sum returned by checkRWPermission can be
	 * compared with FULL directly.
	 */
	public static final int FULL = 0x000003;
	public static final int DEL = 0x0004;
	public static final int NO_PERMISSION = 0x000000;
	
	/** RME version and OS type codes.*/
	public static final short RME_2007 = 0x0001;
	public static final short RME_2010 = 0x0002;
	public static final short SOLARIS = 0x0000;
	public static final short LINUX = 0x0001;
	public static final short AIX = 0x0002;
	public static final short WINDOWS = 0x0003;
	public static final short HPUX = 0x0004;
	
	/** Values of the "os.name" system property.*/
	public static final String LINUX_OS = "Linux";
	public static final String SOLARIS_OS = "SunOS";
	public static final String AIX_OS = "AIX";
	public static final String HPUX_OS = "HP-UX";
	/**
	 * -1 means the OS has not been detected yet; getOSType fills this in on its first call and
	 * returns the cached value afterwards.
	 */
	public static short OS_TYPE = -1;
	
	public static final int RMS = 0x01;
	public static final int RMO = 0x02;
	public static final int RME = 0x03;
	
	
	/**
	 * Returns a list of all files in this directory which matches the speciified
	 *  partial string syntax.
	 * @param path 
	 * @param contain 
	 * @param end boolean, indicates whether must match the end of file name or any part of it.
	 * @return File[] object.
	 */
	public File[] getListofFiles(String path, String contain, boolean end) {
		File dir = new File(path);
		// With end true, names must end with contain, ignoring case; otherwise contain is looked
		// up anywhere in the name. listFiles returns null, not an empty array, when path is not a
		// readable directory.
		return dir.listFiles(new fileFilter(contain, end));
	}
	
	/**
	 * This method does not require specify a boolean indicator for matching beginning or end of file name. It matches any
	 * contains of file name.
	 * @param path
	 * @param contain, substring be search in a file name.
	 * @return File[] object.
	 */
	public File[] getListofFiles(String path, String contain) {
		return getListofFiles(path, contain, false);
	}
	
	/**
	 * This method lists all files whose name begins with a digit.
	 * @param path, input path name.
	 * @return
	 */
	public File[] getListofFiles(String path) {
		File dir = new File(path);
		// Accepts entries whose name starts with a digit.
		return dir.listFiles(new fileFilter());
	}
	
	/**
	 * This method returns a list of all file names in this path which matches the specified
	 * partial string syntax. This method does not carry any information about the file itself.
	 * @param path, input path name.
	 * @param contain [String], the substring tagged in a file name.
	 * @param end [boolean], indicates if the matching will be performed at the end of a file name.
	 * @return [an array] String[].
	 */
	public String[] getListofFilenames(String path, String contain, boolean end) {
		File dir = new File(path);
		return dir.list(new filenameFilter(contain, end));
	}
	
	/**
	 * This method does not specify the substring is located in which side of a file name.
	 * @param path
	 * @param contain
	 * @return
	 */
	public String[] getListofFilenames(String path, String contain) {
		return getListofFilenames(path, contain, false);
	}
	
	/**
	 * This method returns the filenames satisfied the previous pre-defined patterns.
	 * Boolean determines which file name pattern syntax is used.
	 * @param path
	 * @param migration
	 * @return
	 */
	public String[] getListofFilenames(String path, boolean migration) {
		File dir = new File(path);
		// migration true accepts names containing ".ora."; false accepts names of exactly twelve
		// digits, e.g. "123456789012". The filter's isDirectory test is applied to the listed
		// directory, not to each entry.
		return dir.list(new filenameFilter(migration));
	}
	
	/**
	 * This method returns the file name in a tale. Where key is a file name in its original name.
	 * Value is the file name the original name pointed at.
	 * @param path
	 * @param migration
	 * @param vc unused.
	 * @return
	 */
	public Hashtable<String, String> getListofFilenames(String path, boolean migration, boolean vc) {
			File dir = new File(path);
			// path must name a readable directory, because list() returns null otherwise.
			String[] garbage = dir.list(new filenameFilter(migration));
			Hashtable<String, String> files = new Hashtable<String, String>();
			File archive ;
			for (String file: garbage) {
				try {
					archive =  new File(path + File.separator + file);
					String key = archive.getAbsolutePath();
					String value = archive.getCanonicalPath();
					// Cutting path.length() + 1 characters drops the "path/" prefix. For example,
					// path "/arc" and entry "x.ora.1" resolving to "/arc/y" give x.ora.1 -> y.
					// This holds only when path is absolute, already canonical, has no trailing
					// separator, and the target stays under it.
					files.put(key.substring(path.length() + 1), value.substring(path.length() + 1));
				} catch (Exception e) { System.out.println(e.getMessage());}
			}
		return files;
	}
	
	/**
	 * Returns true if and only if the file denoted by this abstract pathname
	 * exists; false otherwise.
	 * @param fname String, a pathname string.
	 * @return
	 */
	public boolean isFileExisted(String fname) {
		File file = new File(fname);
		return file.exists();
	}
	
	/**
	 * To remove a file from its pathname. Return TRUE after the file is removed from the system.
	 * @param fname
	 * @return
	 */
	public boolean removefile(String fname) {
		File file = new File(fname);
		if (file.isDirectory()) return false;
		if (file.exists()) file.delete();
		// false only for a directory; delete()'s result is not checked, so a missing file also
		// gives true.
		return true;
	}
	
	/**
	 * Check the existence of a path and if this underlying directory is empty or not.
	 * @param dname, String, a pathname string.
	 * @return
	 */
	public boolean isEmptyDir(String dname) {
		File dir = new File(dname);
		if ((dir.exists()) && (dir.isDirectory())) {
			File[] sub_file_list = dir.listFiles();
			return (sub_file_list != null && sub_file_list.length == 0); // Returns 'TRUE' only for an existing, empty directory.
		}
		return false;
	}
	
	/**
	 * For Solaris sometimes a user may lack of execute permission in doing such
	 * a thing as change to a directory. 
	 * @param pathname
	 * @return
	 */
	public boolean checkExecDir(String pathname) {
		boolean allowed;
		try {
			File dir = new File(pathname);
			// A directory needs execute permission before it can be entered, so a readable but
			// non-executable directory is reported as not allowed.
			allowed = dir.isDirectory() && dir.canExecute();
		} catch (Exception e) {return false;}
		
		if (!allowed) vcdbaLog.getInstance().logOb(6, getClass(), "checkExecDir", "Permission denied: " + pathname, pathname);
		return allowed;
	}
	/**
	 * To check if a file/directory has permission specified by "key" parameters. 
	 * This is the interface API. It can be contained in another method to determine
	 * the "key" value.
	 * @param filename, pathname of the file for testing.
	 * @param key [int] which permission is tested.
	 * @return
	 */
	public boolean checkAccessible(String filename, int key) {
		File file = new File(filename);
		if (!file.exists()) return false;
		try {
			switch (key) {
			case (1): return file.canRead();
			case (2): return file.canWrite();
			case (3): return (file.canRead() && file.canWrite());
			// Deletion is tested as write permission on the file itself.
			case (4): return file.canWrite();
			default: System.out.println("Debug.tpdUtility.checkAccessible: Unknown key argument.");
				return false;
			}
		}catch (SecurityException se) {
			vcdbaLog.getInstance().logEx(5, getClass(), "checkAccessible", "Do not have " + key + " permission to file: " + filename, se);
			return false;
		}catch (NullPointerException ne) {
			vcdbaLog.getInstance().logEx(5, getClass(), "checkAccessible", "NULL file name.", ne);
			return false;
		}
	}
	/**
	 * To replace the method above. It will return an integer representing the permission
	 * tested by "key" if the file has it, otherwise NO_PERMISSION.
	 * @param filename
	 * @param key
	 * @return
	 */
	public int checkFileAccessible(String filename, int key) {
		File file = new File(filename);
		// Returns the constant equal to key when granted, e.g. key 3 on a read-write file gives
		// FULL (3); any other outcome gives NO_PERMISSION.
		if (!file.exists()) return tpdUtility.NO_PERMISSION;
		try {
			switch (key) {
			case (1): return file.canRead()?tpdUtility.READ:tpdUtility.NO_PERMISSION;
			case (2): return file.canWrite()?tpdUtility.WRITE:tpdUtility.NO_PERMISSION;
			case (3): return (file.canRead() && file.canWrite())?tpdUtility.FULL:tpdUtility.NO_PERMISSION;
			case (4): return file.canWrite()?tpdUtility.DEL:tpdUtility.NO_PERMISSION;
			default: System.out.println("Debug.tpdUtility.checkAccessible: Unknown key argument.");
				return tpdUtility.NO_PERMISSION;
			}
		}catch (SecurityException se) {
			vcdbaLog.getInstance().logEx(5, getClass(), "checkAccessible", "Do not have " + key + " permission to file: " + filename, se);
			return tpdUtility.NO_PERMISSION;
		}catch (NullPointerException ne) {
			vcdbaLog.getInstance().logEx(5, getClass(), "checkAccessible", "NULL file name.", ne);
			return tpdUtility.NO_PERMISSION;
		}
	}
	
	/**
	 * This interface is calling checkFileAccesible twice. Two bits inside integer will be 
	 * return to determine if we have Read-And-Write permission.
	 * @param filename
	 * @return
	 */
	public int checkRWPermission(String filename) {
		int rperm = this.checkFileAccessible(filename, tpdUtility.READ);
		int wperm = this.checkFileAccessible(filename, tpdUtility.WRITE);
		// Result 0 = none, 1 = read only, 2 = write only, 3 = FULL.
		return rperm + wperm; 
	}
	
	/**
	 * This method fetches the content of target file into the String Buffer. Pathname string is required.
	 * @param pathname [String], an absolute pathname.
	 * @param tag
	 * @param key [int], the number of lines expected to fetch.
	 * @return
	 */
	public StringBuffer loadfile(String pathname, String tag, int key, int par) {
		BufferedReader br = null;
		StringBuffer lines = new StringBuffer();
		String eachline = null;
		
		try {
			File file = new File(pathname);
			// null marks a missing file or a directory; an empty buffer means the file was read
			// but nothing matched.
			if ((!file.exists()) || (file.isDirectory()))
				return null;

			FileInputStream fileis = new FileInputStream(file);
			br = new BufferedReader(new InputStreamReader(fileis));
			int i = -1;
			// Modes are exclusive and checked in this order: tag, then key, then par, then the
			// whole file.
			if (tag != null) {
				while ((eachline = br.readLine()) != null) {
					// Matching lines are concatenated with no separator between them.
					if (eachline.indexOf(tag) > -1) lines.append(eachline); 
				}
			} else if (key > 0) {
				 	while ((eachline = br.readLine()) != null) {
				 		i++; lines.append(eachline);
				 		// i starts at -1, so key + 1 lines are kept; key 2 returns the first three
				 		// lines joined together.
				 		if (i == key) break;
				 	}
			} else if (par > 0) {
					while ((eachline = br.readLine()) != null) {
						i++; 
						// Keeps only the zero-based line par, e.g. par 2 is the third line. A file
						// with fewer lines yields an empty buffer.
						if (i == par) { 
							if (lines.length() > 0) 
								lines.delete(0, lines.length()); //Clean out anything contained inside.
							lines.append(eachline);
							break;
						}
					}
			} else {
					while ((eachline = br.readLine()) != null) {
					lines.append(eachline + '\n');}} // inputstream chops off
						// '\n' at the end of each line.
			br.close();
		} catch (Exception e) {vcdbaLog.getInstance().logEx(5, getClass(), "loadfile", "Either pathname is NULL or IO exception.", e);}
		finally { if (br != null) try { br.close();} catch (IOException ie) { vcdbaLog.getInstance().logEx(5, getClass(), "loadfile", "Error trying to close the file: " + pathname, ie);}}

		// After a read error, whatever was appended before the failure is returned.
		return lines;
	}
	
	/**
	 * This method sequentially append an input string buffer into a new file specified by an
	 * absolute representation. The method uses the classes NOT depend on operation system.
	 * @param pathname, file name with pathname attached.
	 * @param lines, which parsed from an input stream. 
	 * @return False if and only if unable to write the file, otherwise returns true.
	 */
	public boolean appendFile(String pathName, StringBuffer lines) {
		File fp = new File(pathName);
		if (fp.isDirectory()) { vcdbaLog.getInstance().logOb(6, getClass(), "writeFile", "Try to write to directory: " + pathName, fp); return false; }
		// A file that does not exist yet is created by FileWriter in append mode.
		if ((fp.exists()) && (!fp.canWrite())) return false;
		FileWriter fw = null;
		try {
				 fw = new FileWriter(fp, true);
				 // Encodes with the platform default charset.
				 fw.write(lines.toString());
				 fw.flush();
				 fw.close();
		} catch (Exception e) { vcdbaLog.getInstance().logEx(0, getClass(), "writeFile", "Fail to write to file: " + pathName, e); return false;}
		finally { if (fw != null) try { fw.close();} catch (Exception e) { vcdbaLog.getInstance().logEx(5, getClass(), "writeFile", "Fail to close to file: " + pathName, e);return false;}}
		return true;
	}
	
	/**
	 * This function is not robust and safe. It merely serves as a convenient backup when writing to
	 * a file.
	 * @param pathName
	 * @param lines
	 * @return
	 */
	public boolean writeFile(String pathName, StringBuffer lines) {
		File fp = new File(pathName);
		if (fp.isDirectory()) { vcdbaLog.getInstance().logOb(6, getClass(), "writeFile", "Try to write to directory: " + pathName, fp); return false; }
		if ((fp.exists()) && (!fp.canWrite())) return false;
		FileWriter fw = null;
		try {
				 // Without the append flag the existing content is replaced.
				 fw = new FileWriter(fp);
				 fw.write(lines.toString());
				 fw.close();
		} catch (Exception e) { vcdbaLog.getInstance().logEx(0, getClass(), "writeFile", "Fail to write to file: " + pathName, e); return false;}
		finally { if (fw != null) try { fw.close();} catch (Exception e) { vcdbaLog.getInstance().logEx(5, getClass(), "writeFile", "Fail to close to file: " + pathName, e);return false;}}
		return true;
	}
	
	/**
	 * This BY far the most versatile method to write a 'FILE'. It employs the FileChannel and LOCK method
	 * to program as multi-thread environment.
	 * @param pathname of output file.
	 * @param lines is an input String-Buffer.
	 * @return a boolean true, if file is written successfully, or false for any open, close, read errors.
	 */
	public boolean writeToFile(String pathName, StringBuffer lines) {
		boolean status = false;
		File fp = new File(pathName);
		if (fp.isDirectory()) {vcdbaLog.getInstance().logOb(6, getClass(), "writeToFile", "Try to write to directory." + pathName, fp); return  status;}
		if (fp.exists()) {
			if (!fp.canWrite()) return false;
		} else try { 
		 	// Creating the file first lets a failure to create it be reported on its own, before
		 	// the stream is opened.
		 	fp.createNewFile();
		} catch (IOException ie) { vcdbaLog.getInstance().logEx(5, getClass(), "writeToFile", " Can not create a new file:  " + fp.getPath(), ie); return false;}
		
		FileChannel channel = null;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fp, true);
			channel = fos.getChannel();
		} catch (Exception e) {vcdbaLog.getInstance().logEx(5, getClass(), "writeToFile", " Can not obtain a file channel.", e);}
		
		FileLock lock = null;
		try {
			if (channel != null) {
				// tryLock returns null when another process holds the lock. It throws
				// OverlappingFileLockException when this JVM already holds one, for example from
				// another thread writing the same file.
				lock = channel.tryLock(); // Non-blocking; null if another program holds the lock.
				if (lock == null) {
					try {
						Thread.sleep(1L); // Wait for 1 millisecond
						// One retry only; if it also returns null, the bytes are written without a
						// lock.
						lock = channel.tryLock(); // Try to reacquire the lock.
					}catch (InterruptedException ie) { vcdbaLog.getInstance().logEx(5, getClass(), "writeToFile", "Interrupted wait process.", ie);}}}
		 
			if (channel != null) channel.truncate(0);
			fos.write(lines.toString().getBytes());
			fos.close();
			// status is set before release(). Closing fos has already closed the channel and freed
			// the lock, so release() can throw ClosedChannelException, which leaves status true.
			status = true;
			if (lock != null) lock.release();
		}catch (ClosedChannelException ce) { vcdbaLog.getInstance().logEx(5, getClass(), "writeToFile", "Can not close channel.", ce);}
		catch (OverlappingFileLockException oe) { vcdbaLog.getInstance().logEx(5, getClass(), "writeToFile", "File lock overlapping.", oe);}
		catch (IOException ie) { vcdbaLog.getInstance().logEx(0, getClass(), "writeToFile", "Fail to write to file.", ie);}
		finally {if (fos != null) 
				 try { fos.close();} catch (Exception e) {vcdbaLog.getInstance().logEx(5, getClass(), "writeToFile", "Fail to close output Stream: " + pathName, e);}}
		return status;
	}
	/**
	 * This method determines the operation system version in which the program runs.
	 * @return
	 */
	public static int getOSType() {
		if (tpdUtility.OS_TYPE == -1) {
			String os = System.getProperty("os.name");
			// Exact, case-sensitive comparison; any os.name other than the four listed maps to
			// WINDOWS.
			if (os.equals(tpdUtility.LINUX_OS))
				tpdUtility.OS_TYPE = tpdUtility.LINUX;
			else if (os.equals(tpdUtility.SOLARIS_OS))
				tpdUtility.OS_TYPE = tpdUtility.SOLARIS;
			else if (os.equals(tpdUtility.AIX_OS))
				tpdUtility.OS_TYPE = tpdUtility.AIX;
			else if (os.equals(tpdUtility.HPUX_OS))
				tpdUtility.OS_TYPE = tpdUtility.HPUX;
			else
				tpdUtility.OS_TYPE = tpdUtility.WINDOWS;
		}
		return tpdUtility.OS_TYPE;
	}
	
	/**
	 * To read the content of this file into a String
	 * @param filePath the name of the file to open.
	 * @return the contents of the file
	 * @throws java.io.IOException
	 */
	public String readFileAsString(String filePath) throws java.io.IOException {
		// The length is cast to int, so the file must be under 2 GiB. A missing file gives length
		// 0, and the open below then throws FileNotFoundException to the caller.
		byte[] buffer = new byte[(int) new File(filePath).length()];
		BufferedInputStream f = null;
		try {
			f = new BufferedInputStream(new FileInputStream(filePath));
			f.read(buffer);
		} finally {
			if (f != null)
				try {
					f.close();
				} catch (IOException ignored) {
				}
		}
		// Decodes with the platform default charset.
		return new String(buffer);
	}

	/**
	 * Inner, non-static class, so it can only be created through a tpdUtility instance.
	 * syntax_flag: 0 substring, 3 case-insensitive suffix, 1 twelve-digit name, 2 contains
	 * ".ora.".
	 */
	public class filenameFilter implements FilenameFilter {
		private String Syntax;
		private int syntax_flag = 0;

		public filenameFilter(String str) {
			this.Syntax = str;
			this.syntax_flag = 0;
		}

		public filenameFilter(String str, boolean left) {
			this.Syntax = str;
			this.syntax_flag = (left ? 3 : 0);
		}

		public filenameFilter(boolean vc) {
			if (vc)
				this.syntax_flag = 2;
			else
				this.syntax_flag = 1;
		}

		@Override
		public boolean accept(File dir, String name) {
			int flag = 0;
			if (this.syntax_flag == 0) {
				flag = name.indexOf(Syntax) + 1;
			} else if (this.syntax_flag == 3) {
				// If Syntax is longer than name, the offset is negative and regionMatches returns
				// false. For example, ".LOG" matches "redo.log".
				int begin = name.regionMatches(true, name.length()
						- Syntax.length(), Syntax, 0, Syntax.length()) ? 1
						: 0;
				return (begin > 0);
			} else if (this.syntax_flag == 1) {
				// Directory whose name is exactly 12 digits.
			if ((dir.isDirectory()) && (name.matches(new String("[0-9]{12}"))))
					flag = 1;
			} else if (syntax_flag == 2) {
				// Name containing ".ora."
				if (name.matches(new String("[\\d\\D]*(\\.ora\\.)[\\d\\D]*")))  flag = 1;
			}
			return (flag > 0);
		}
	}

	/**
	 * Same scheme as filenameFilter but tests File objects: syntax_flag 0 substring, 2
	 * case-insensitive suffix, 1 first character a digit. The accept parameter is the entry being
	 * tested, not its directory.
	 */
	public class fileFilter implements FileFilter {
		private String Syntax;
		private int syntax_flag = 0;

		public fileFilter(String str) {
			this.Syntax = str;
			this.syntax_flag = 0;
		}

		public fileFilter(String str, boolean left) {
			this.Syntax = str;
			this.syntax_flag = (left ? 2 : 0);

		}

		public fileFilter() {
			this.syntax_flag = 1;
		}

		@Override
		public boolean accept(File dir) {
			int flag = 0;
			if (this.syntax_flag == 0) {
				flag = dir.getName().indexOf(Syntax) + 1;
			} else if (this.syntax_flag == 2) {
				int begin = dir.getName().length() - Syntax.length();
				boolean bflag = dir.getName().regionMatches(true, begin, Syntax,
						0, Syntax.length());
				return bflag;
			} else if ((this.syntax_flag == 1)
					&& (Character.isDigit(dir.getName().charAt(0)))) {
				flag = 1;
			}
			return (flag > 0);
		}

	}

}
