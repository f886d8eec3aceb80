/*
 * Loads the class named by a jar's Main-Class manifest attribute through a loader whose only URL
 * is that jar, then returns a new instance of it. A failure to read the jar or to build the object
 * is logged through vcdbaLog and gives null. ClassNotFoundException from loading reaches the
 * caller.
 */
package com.zennoro.vcdba.console.util;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.Attributes;

public class VcdbaLoader extends URLClassLoader {

	private URL jarfilename;

	public VcdbaLoader(URL jarfile) {
		super(new URL[] { jarfile });
		jarfilename = jarfile;
	} // constructor

	public Object loadVcdbaClass() throws ClassNotFoundException,
			InvocationTargetException {

		try {
			System.out.println("***jarfilename:" + jarfilename.getPath() + "file name:" + jarfilename.getFile());
			// Find the main class from the jar's Main-Class attribute
			URL url = new URL("jar", "", jarfilename + "!/");
			JarURLConnection connection = (JarURLConnection) url
					.openConnection();
			java.util.jar.Attributes attr = connection.getMainAttributes();
			if (attr == null) {
				vcdbaLog.getInstance().logOb(5, getClass(),
						"loadVcdbaClass",
						"Could not get class name from Manifest file: "
								+ jarfilename, null);
				return null;
			}

			String name = attr.getValue(Attributes.Name.MAIN_CLASS);

			// Load the class
			Class loadedClass = loadClass(name); // fail with ClassNotFoundExp

			// Create an instance of the loaded class with its first public
			// constructor, called without arguments
			Constructor[] constructors = loadedClass.getConstructors();
			Object obj = null;
			try {
				obj = constructors[0].newInstance();
			} catch (InstantiationException ine) {
				vcdbaLog.getInstance().logEx(0, getClass(),
						"loadVcdbaClass", "Could not initialize class.", ine);
				return null;
			} catch (IllegalAccessException ile) {
				vcdbaLog.getInstance().logEx(0, getClass(),
						"loadVcdbaClass", "Could not access to class.", ile);
				return null;
			} catch (InvocationTargetException ite) {
				vcdbaLog.getInstance().logEx(0, getClass(),
						"contructor", "Could not contruct a class.", ite);
				return null;
			}

			return obj;
		} catch (IOException ioe) {
			vcdbaLog.getInstance().logEx(0, getClass(),
					"loadVcdbaClass",
					"Could not read a jar file: " + jarfilename, ioe);
			return null;
		}

	} // loadVcdbaClass
}
