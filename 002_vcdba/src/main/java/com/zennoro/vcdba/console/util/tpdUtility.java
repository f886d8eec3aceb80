/*
 * Wraps java.io.File work for the console: directory listings through the inner fileFilter and
 * filenameFilter classes, existence and permission checks, reading a text file by line selection,
 * and three ways to write a StringBuffer to a file. The filters are inner classes, so they are
 * built inside the listing methods of a tpdUtility instance. The permission codes are chosen so
 * that READ plus WRITE equals FULL, and checkRWPermission relies on this. getOSType maps os.name
 * to a short constant once and caches it. Most failures are logged through vcdbaLog and become
 * false, null or NO_PERMISSION.
 */
package com.zennoro.vcdba.console.util;

import com.zennoro.vcdba.console.thread.CLIdispatch;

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
 * This class contains utility functions to manipulate file system and determine platform the program
 * running on.
 */
public class tpdUtility {

	/**
	 * Passed as host_or_vc to filenameFilter: HOST selects names containing .ora., and VCOPY
	 * selects twelve-digit names.
	 */
	public final static boolean HOST = true;
	public final static boolean VCOPY = false;
	/**
	 * READ and WRITE are separate bits, so their sum 3 equals FULL.
	 */
	public final static int READ = 1;
	public final static int WRITE = 2;
	public final static int FULL = 3;
	public final static int DEL = 4;
	public final static int NO_PERMISSION = 0;
	public final static short RME_2007 = 1;
	public final static short RME_2010 = 2;
	public final static short UNIX = 0;
	public final static short LINUX = 1;
	public final static short AIX = 2;
	public final static short WINDOWS = 3;
	public final static String LINUX_OS = "Linux";
	public final static String SOLARIS_OS = "SunOS";
	public final static String AIX_OS = "AIX";
	/**
	 * Holds the result of getOSType, where -1 means it has not been computed yet.
	 */
	public static short OS_TYPE = -1;

	/**
	 * Return list of files in directory pathname matches filter. Return null if pathname is
	 * not a valid directory.
	 */
	public File[] getListofFiles(String pathname, String filter, boolean fileExtMatch) {
		File dir = new File(pathname);
		return dir.listFiles(new fileFilter(filter, fileExtMatch));
	}

	public File[] getListofFiles(String pathname, String filter) {
		return getListofFiles(pathname, filter, false);
	}

	public File[] getListofFiles(String pathname) {
		File dir = new File(pathname);
		// The no-argument filter keeps only entries whose names begin with a digit.
		return dir.listFiles(new fileFilter());
	}

	/**
	 * Return list of file names in directory pathname matches filter. Return null if
	 * pathname is not a valid directory.
	 */
	public String[] getListofFilenames(String pathname, String filter, boolean fileExtMatch) {
		File dir = new File(pathname);
		return dir.list(new filenameFilter(filter, fileExtMatch));
	}

	public String[] getListofFilenames(String pathname, String filter) {
		return getListofFilenames(pathname, filter, false);
	}

	public String[] getListofFilenames(String pathname, boolean host_or_vc) {
		File dir = new File(pathname);
		return dir.list(new filenameFilter(host_or_vc));
	}

	public Hashtable getListofFilenames(String pathname, boolean host_or_vc, boolean resolveLinks) {
		File dir = new File(pathname);
		Hashtable links = new Hashtable();
		// list returns null when pathname is not a directory, and fs.length would then throw
		// outside the try, so pathname must be an existing directory.
		String fs[] = dir.list(new filenameFilter(host_or_vc));
		for (int i = 0; i < fs.length; i++)
			try {
				File f = new File(pathname + File.separator + fs[i]);
				String key = f.getAbsolutePath();
				String val = f.getCanonicalPath();
				// Both paths are cut after pathname and its separator. For pathname /data and an
				// entry a that links to /data/b, this stores a -> b. The cut only lines up when
				// pathname is already absolute and canonical.
				links.put(key.substring(pathname.length() + 1), val.substring(pathname.length() + 1));
			}
		catch (Exception e) {
			// A failure on one entry is printed, and the loop goes on to the next entry.
			System.out.println(e.getMessage());
		}
		return links;
	}

	/**
	 * Return a boolean flag whether a file defined by pathname exists.
	 */
	public boolean isFileExisted(String pathname) {
		File f = new File(pathname);
		return f.exists();
	}

	public boolean removefile(String pathname) {
		File f = new File(pathname);
		// Returns false only for a directory. Otherwise it returns true whether or not the file
		// existed or delete succeeded.
		if (f.isDirectory())
			return false;
		if (f.exists())
			f.delete();
		return true;
	}

	public boolean isEmptyDir(String pathname) {
		File f = new File(pathname);
		// A missing path or a plain file counts as not empty.
		if (f.exists() && f.isDirectory())
			return (f.listFiles().length == 0);
		return false;
	}

	/**
	 * @param pathname
	 *        defined the path name of an executed file. This string can be either absoluted or relative path of a file.
	 */
	public boolean checkExecDir(String pathname) {
		// check whether the directory exists and can be changed into (as with cd pathname)
		// If it can not be entered then return false else return true
		boolean accessible;
		try {
			File dir = new File(pathname);
			// canExecute on a directory means it can be searched, which entering it requires.
			accessible = dir.isDirectory() && dir.canExecute();
		} catch (Exception e) {
			return false;
		}
		if (!accessible) {
			vcdbaLog.getInstance().logOb(6, getClass(), "checkExecDir",
					"Permission denied: " + pathname, pathname);
		}
		return accessible;
	}

	public boolean checkAccessible(String pathname, int key) {
		File f = new File(pathname);
		if (f.exists()) {
			try {
				// DEL is judged by write permission on the file itself. An unknown key falls out
				// of the switch and reaches the final false.
				switch (key) {
				case READ:
					return f.canRead();
				case WRITE:
					return f.canWrite();
				case FULL:
					return (f.canRead() && f.canWrite());
				case DEL:
					return (f.canWrite());
				default:
					System.out.println("Debug.tpdUtility.checkAccessible: Unknown key argument.");
					break;
				}
			} catch (SecurityException se) {
				vcdbaLog.getInstance().logEx(5, getClass(), "checkAccessible",
						"Do not have " + key + " permission to file: " + pathname, se);
				return false;
			} catch (NullPointerException ne) {
				vcdbaLog.getInstance().logEx(5, getClass(), "checkAccessible",
						"NULL file name.", ne);
				return false;
			}
		}
		return false;
	}

	public int checkFileAccessible(String pathname, int key) {
		File f = new File(pathname);
		if (f.exists()) {
			try {
				switch (key) {
				case READ:
					// Each case returns the requested code itself on success, so callers can add
					// results together.
					return f.canRead() ? READ : NO_PERMISSION;
				case WRITE:
					return f.canWrite() ? WRITE : NO_PERMISSION;
				case FULL:
					return (f.canRead() && f.canWrite()) ? FULL : NO_PERMISSION;
				case DEL:
					return (f.canWrite()) ? DEL : NO_PERMISSION;
				default:
					System.out.println("Debug.tpdUtility.checkAccessible: Unknown key argument.");
					break;
				}
			} catch (SecurityException se) {
				vcdbaLog.getInstance().logEx(5, getClass(), "checkAccessible",
						"Do not have " + key + " permission to file: " + pathname, se);
				return NO_PERMISSION;
			} catch (NullPointerException ne) {
				vcdbaLog.getInstance().logEx(5, getClass(), "checkAccessible",
						"NULL file name.", ne);
				return NO_PERMISSION;
			}
		}
		return NO_PERMISSION;
	}

	/**
	 * Check whether a file has Read and/or write permission. Return READ (1) value if file has read permission and
	 * return WRITE (2) if a file has write permission. Return FULL (value of read and write) if a file has read and
	 * write permission. Return NO_PERMISSION (0 value) if a file dose not have read or write permission.
	 */
	public int checkRWPermission(String pathname) {
		int read = checkFileAccessible(pathname, READ);
		int write = checkFileAccessible(pathname, WRITE);
		// A file that is readable but not writable gives 1 + 0 = READ, and one that is both gives
		// 1 + 2 = FULL.
		return read + write;
	}

	public StringBuffer loadfile(String pathname, String key, int start, int lastline) {
		BufferedReader reader = null;
		StringBuffer buf = new StringBuffer();
		String aLine = null;
		try {
			File f = new File(pathname);
			if (f.exists() && !f.isDirectory()) {

				FileInputStream fin = new FileInputStream(f); // May throw FileNotFoundException
				// With no charset given, InputStreamReader decodes with the platform default.
				reader = new BufferedReader(new InputStreamReader(fin)); // Read the file into a String
				int t = -1;

				// The modes are tried in order: a non-null key beats start, and start beats
				// lastline. Only the whole-file mode keeps line breaks.
				if (key != null)
					while ((aLine = reader.readLine()) != null) {
						t = aLine.indexOf(key);
						if (t > -1)
							buf.append(aLine);
					}
				else if (start > 0)
					while (((aLine = reader.readLine()) != null)) {
						t++;
						buf.append(aLine);
						if (t == start)
							break;
					}
				else if (lastline > 0) {
					// keep only the line with the given zero-based number
					while (((aLine = reader.readLine()) != null)) {
						// lastline 3 keeps the fourth line. A shorter file leaves the buffer
						// empty.
						t++;
						if (t == lastline) {
							if (buf.length() > 0)
								buf.delete(0, buf.length());
							buf.append(aLine);
							break;
						}
					}
				} else
					while ((aLine = reader.readLine()) != null)
						buf.append(aLine + "\n");
			} else
				buf = null;
		} catch (Exception e) {
			// On an exception, the partly filled buffer is returned. Null comes only from a
			// missing path or a directory.
			vcdbaLog.getInstance().logEx(5, getClass(), "loadfile",
					"Either pathname is NULL or IO exception.", e);
		}
		finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ioe) {
					vcdbaLog.getInstance().logEx(5, getClass(), "loadfile",
							"Error trying to close the file: " + pathname, ioe);
				}
			}
		}
		return buf;
	} // loadfile

	public boolean appendFile(String filename, StringBuffer buffer) {
		boolean flag = false;
		File outfile = new File(filename);
		if (outfile.isDirectory()) {
			vcdbaLog.getInstance().logOb(6, getClass(), "writeFile",
					"Try to write to directory: " + filename, outfile);
			return false;
		} else if (outfile.exists() && !outfile.canWrite())
			return false; // can not change anything.
		FileWriter outstream = null;
		try {
			// The true flag adds to the existing content instead of replacing it, and FileWriter
			// creates a missing file.
			outstream = new FileWriter(outfile, true);
			outstream.write(buffer.toString());
			outstream.flush();
			outstream.close();
			return true;
		} catch (Exception e) {
			vcdbaLog.getInstance().logEx(0, getClass(), "writeFile",
					"Fail to write to file: " + filename, e);
			return false;
		} finally {
			// A second close on a closed Writer has no effect. If it throws, the return false here
			// replaces the result from the try.
			if (outstream != null)
				try {
					outstream.close();
				} catch (Exception e) {
					vcdbaLog.getInstance().logEx(5, getClass(), "writeFile",
							"Fail to close to file: " + filename, e);
					return false;
				}
		}
	}

	public boolean writeFile(String filename, StringBuffer buffer) {
		boolean flag = false;
		File outfile = new File(filename);
		if (outfile.isDirectory()) {
			vcdbaLog.getInstance().logOb(6, getClass(), "writeFile",
					"Try to write to directory: " + filename, outfile);
			return false;
		}
		else if (outfile.exists() && !outfile.canWrite())
			return false; // can not change anything.
		FileWriter outstream = null;
		try {
			// Without the append flag, FileWriter empties the file when it opens, so the buffer
			// replaces the old content.
			outstream = new FileWriter(outfile);
			outstream.write(buffer.toString());
			outstream.close();
			return true;
		} catch (Exception e) {
			vcdbaLog.getInstance().logEx(0, getClass(), "writeFile",
					"Fail to write to file: " + filename, e);
			return false;
		} finally {
			if (outstream != null)
				try {
					outstream.close();
				} catch (Exception e) {
					vcdbaLog.getInstance().logEx(5, getClass(), "writeFile",
							"Fail to close to file: " + filename, e);
					return false;
				}
		}
	}

	/**
	 * This method use FileChannel to limit the writing based on file level instead of portion of file. The FileLock is
	 * also used to limit the writing if someone else wants to obtained the access.
	 * 
	 */
	public boolean writeToFile(String filename, StringBuffer buffer) {
		boolean flag = false;
		File outfile = new File(filename);
		if (outfile.isDirectory()) {
			vcdbaLog.getInstance().logOb(6, getClass(), "writeToFile",
					"Try to write to directory." + filename, outfile);
			return flag;
		} else if (outfile.exists()) {
			if (!outfile.canWrite())
				return false; // can not change anything.
		} else
			try {
				outfile.createNewFile();
			} catch (IOException ioe) {
				vcdbaLog.getInstance().logEx(5, getClass(), "writeToFile",
						" Can not create a new file:  " + outfile.getPath(), ioe);
				return flag;
			}
		FileChannel channel = null;
		FileOutputStream outstream = null;
		try {
			// Opened in append mode so the old content stays until the lock is held. Only then
			// does truncate(0) clear it.
			outstream = new FileOutputStream(outfile, true);
			channel = outstream.getChannel();
		} catch (Exception e) {
			vcdbaLog.getInstance().logEx(5, getClass(), "writeToFile",
					" Can not obtain a file channel.", e);
		}
		FileLock lock = null;
		try {
			if (channel != null)
				if ((lock = channel.tryLock()) == null) {
					try {
						Thread.sleep(1); // wait 1 millisecond before trying again
						lock = channel.tryLock(); // try second time
					} catch (InterruptedException re) {
						vcdbaLog.getInstance().logEx(5, getClass(), "writeToFile",
								"Interrupted wait process.", re);
					}
				}
			// With no channel or no lock, nothing is written and the method returns false.
			if (lock != null) {
				channel.truncate(0);
				outstream.write(buffer.toString().getBytes());
				outstream.close();
				flag = true;
				lock.release();
			} else
				vcdbaLog.getInstance().logOb(6, getClass(), "writeToFile",
						"Can not obtain file lock: " + filename, outfile);
		} catch (ClosedChannelException ce) {
			vcdbaLog.getInstance().logEx(5, getClass(), "writeToFile",
					"Can not close channel.", ce);
		} catch (OverlappingFileLockException oe) {
			vcdbaLog.getInstance().logEx(5, getClass(), "writeToFile",
					"File lock overlapping.", oe);
		} catch (IOException ie) {
			vcdbaLog.getInstance().logEx(0, getClass(), "writeToFile",
					"Fail to write to file.", ie);
		} finally {
			if (outstream != null)
				try {
					outstream.close();
				} catch (Exception e) {
					vcdbaLog.getInstance().logEx(5, getClass(), "writeToFile",
							"Fail to close output Stream: " + filename, e);
				}
		}
		return flag;
	}

	/**
	 * This class implemented FileFilter interface and implement abstract FileFilter method.
	 */
	public class fileFilter implements FileFilter {
		private String Syntax;

		public fileFilter(String syntax) {
			this.Syntax = syntax;
			syntaxFlag = 0;
		}

		public fileFilter(String syntax, boolean fileExtMatch) {
			this.Syntax = syntax;
			syntaxFlag = (fileExtMatch ? 2 : 0);
		}

		public fileFilter() {
			syntaxFlag = 1;
		}

		public boolean accept(File file) {
			int index = 0;
			// Only a match after the first character counts. Filter log accepts app.log (index 4)
			// but rejects log.txt (index 0) and names without a match (-1).
			if (syntaxFlag == 0)
				index = file.getName().indexOf(Syntax);
			else if (syntaxFlag == 2) {
				int offset = file.getName().length() - Syntax.length();
				// A filter longer than the name gives a negative offset, and regionMatches then
				// returns false. Filter .ORA accepts init.ora.
				return file.getName().regionMatches(true, offset, Syntax, 0, Syntax.length());
			} else if (Character.isDigit(file.getName().charAt(0)))
				index = 1;
			return (index > 0) ? true : false;
		}

		private int syntaxFlag = 0;
	}

	/**
	 * Modes are 0 for a substring match, 3 for a case-insensitive suffix match, 1 for twelve-digit
	 * names (VCOPY) and 2 for names containing .ora. (HOST).
	 */
	public class filenameFilter implements FilenameFilter {
		private String Syntax;

		public filenameFilter(String syntax) {
			this.Syntax = syntax;
			syntaxFlag = 0;
		}

		public filenameFilter(String syntax, boolean fileExtMatch) {
			this.Syntax = syntax;
			syntaxFlag = (fileExtMatch ? 3 : 0);
		}

		public filenameFilter(boolean host_or_vc) {
			if (host_or_vc)
				syntaxFlag = 2;
			else
				syntaxFlag = 1;
		}

		public boolean accept(File file, String fileName) {
			int index = 0;
			if (syntaxFlag == 0)
				index = fileName.indexOf(Syntax);
			else if (syntaxFlag == 3) {
				int offset = fileName.length() - Syntax.length();
				return fileName.regionMatches(true, offset, Syntax, 0, Syntax.length());
			} else if (syntaxFlag == 1) {
				// File.list passes the directory being listed as file, so this checks the parent
				// directory, not the entry.
				if (file.isDirectory()) {
					String regex = new String("[0-9]{12}");
					// matches needs the whole name to be exactly twelve digits, so 123456789012
					// passes and 1234567890 does not.
					if (fileName.matches(regex))
						index = 1;
					else
						index = 0;
				}
			} else if (syntaxFlag == 2) {
				// Accepts any name containing .ora. with text on both sides allowed, such as
				// init.ora.bak, but not init.ora.
				String regex = new String("[\\d\\D]*(\\.ora\\.)[\\d\\D]*");
				if (fileName.matches(regex))
					index = 1;
			}
			return (index > 0) ? true : false;
		}

		private int syntaxFlag = 0;
	}

	public static int getOSType() {
		// os.name is read only on the first call. Only exact Linux, SunOS and AIX names are
		// recognized, and any other name maps to WINDOWS.
		if (OS_TYPE == -1) {
			String OS_NAME = System.getProperty("os.name");
			if (OS_NAME.equals(LINUX_OS))
				OS_TYPE = tpdUtility.LINUX;
			else if (OS_NAME.equals(SOLARIS_OS))
				OS_TYPE = tpdUtility.UNIX;
			else if (OS_NAME.equals(AIX_OS))
				OS_TYPE = tpdUtility.AIX;
			else
				OS_TYPE = tpdUtility.WINDOWS;
		}
		return OS_TYPE;
	}
}
