/*
 * Loads a jar through its own class loader and creates an instance of the class named as
 * Main-Class in the jar's manifest. The URL given to the constructor is both the only search path
 * of the loader and the jar whose manifest is read, so the jar's main class and its dependencies
 * inside that jar resolve through this loader. Every failure is logged and turned into a null
 * return.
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

    /**
     * Location of the jar; used for both class lookup and the manifest, and included in log
     * messages.
     */
    private URL jarfilename;

    public VcdbaLoader(URL jarfilename) {
        // Registers the jar as the single URL this loader searches; loadVcdbaClass depends on it
        // to find the Main-Class.
        super(new URL[] { jarfilename });
        this.jarfilename = jarfilename;
    }

    /**
     * Load vcdba jar files and attempt to contruct an object in this system. 1.
     * Read the main attributes of the manifest file. 2. Extract the Main-Class
     * name, need for initialize
     */
    @SuppressWarnings("unchecked")
    public Object loadVcdbaClass() throws ClassNotFoundException,
            InvocationTargetException {

        JarURLConnection jarConnection;

        try {
            // Builds a "jar:<url>!/" URL whose connection exposes the jar's manifest, for example
            // jar:file:/x/a.jar!/ for file:/x/a.jar.
            URL url = new URL("jar", "", jarfilename + "!/");

            jarConnection = (JarURLConnection) url.openConnection();

            Attributes manifestAttributes = jarConnection.getMainAttributes();

            // A jar without a manifest yields no main attributes, so there is no class name to
            // load and the method returns null.
            if (manifestAttributes == null) {
                vcdbaLog
                        .getInstance()
                        .logOb(
                                5,
                                this.getClass(),
                                "loadVcdbaClass",
                                "Could not get class name from Manifest file: "
                                        + jarfilename, null);
                return null;
            }

            String mainClassName = manifestAttributes
                    .getValue(Attributes.Name.MAIN_CLASS);

            // Resolves the class through this loader, so it can come from the jar even when the
            // parent class path lacks it.
            Class mainClass = loadClass(mainClassName);

            Constructor[] constructors = mainClass.getConstructors();

            try {
                // Requires a public no-argument constructor; each reflective failure is caught
                // below, logged, and ends in the final null return.
                return mainClass.getConstructor().newInstance();
            } catch (InstantiationException e) {
                vcdbaLog
                        .getInstance()
                        .logEx(0, this.getClass(),
                                "loadVcdbaClass",
                                "Could not initialize class.", e);
            } catch (IllegalAccessException e) {
                vcdbaLog
                        .getInstance()
                        .logEx(0, this.getClass(),
                                "loadVcdbaClass", "Could not access to class.",
                                e);
            } catch (NoSuchMethodException e) {
                vcdbaLog
                        .getInstance()
                        .logEx(0, this.getClass(),
                                "loadVcdbaClass",
                                "Could not find a public no-argument constructor.",
                                e);
            } catch (InvocationTargetException e) {
                vcdbaLog
                        .getInstance()
                        .logEx(0, this.getClass(),
                                "contructor", "Could not contruct a class.", e);
            }
        } catch (IOException e) {
            // Failure to open or read the jar is logged with its URL and also ends in a null
            // return.
            vcdbaLog
                    .getInstance()
                    .logEx(0, this.getClass(),
                            "loadVcdbaClass",
                            "Could not read a jar file: " + jarfilename, e);
        }

        return null;
    }
}
