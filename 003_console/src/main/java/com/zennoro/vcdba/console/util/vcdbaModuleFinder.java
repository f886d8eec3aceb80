/*
 * Lists files under a directory in two ways: one level deep through File.listFiles with an
 * optional name filter, or recursively, keeping every file whose absolute path matches a regular
 * expression. The recursive entry falls back to the one-level listing when recursion is off, and
 * the inner filter class picks its matching rule from the constructor used.
 */
package com.zennoro.vcdba.console.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class vcdbaModuleFinder {
    String tdir = null;

    /**
     * A null pattern makes the one-level listing return every entry, directories included.
     */
    public File[] getFilelist(String tdir) {
        this.tdir = tdir;
        return getFilelist(tdir, null, false);
    }

    public File[] getFilelist(String tdir, String Syntax, boolean ignoreCase, boolean isrecursive) {
        ArrayList li = new ArrayList();
        this.tdir = tdir;
        return getFiles(li, tdir, Syntax, ignoreCase, isrecursive);
    }

    public File[] getFilelist(String tdir, String Syntax, boolean ignoreCase) {
        this.tdir = tdir;
        return getFiles(tdir, Syntax, ignoreCase);
    }

    /**
     * All levels add to the same list li, so the top call returns every matching file below the
     * directory, never the directories themselves; the arrays built by nested calls are discarded.
     * When the directory cannot be listed, listFiles gives null and null is returned.
     */
    public File[] getFiles(ArrayList li, String filename, String Syntax, boolean ignoreCase, boolean isrecursive) {
        File dirfile = new File(filename);
        File[] files = null;
        if (isrecursive) {
            files = dirfile.listFiles();  //Get files and dirs totally
            if (files != null) {
                File tmpfile;
                for (int i = 0; i < files.length; i++) {
                    tmpfile = null;
                    if (files[i].isDirectory()) {
                        getFiles(li, files[i].getAbsolutePath(), Syntax, ignoreCase, isrecursive);
                    } else {   // Case is file.
                        if (accept(files[i], Syntax, ignoreCase)) {
                            li.add(files[i]);
                        }
                    }
                }
                files = (File[]) li.toArray(new File[0]);
            }
            return files;
        } else {
            return getFilelist(filename, Syntax, ignoreCase);
        }
    }

    /**
     * listFiles returns null when the path is not a readable directory, and so does this method.
     */
    public File[] getFiles(String filename, String Syntax, boolean ignoreCase) {
        File files[] = null;
        File dirfile = new File(filename);
        if (Syntax != null) {
            files = dirfile.listFiles(new filenameGrabber(Syntax, ignoreCase));
        } else {
            files = dirfile.listFiles();
        }
        return files;
    }


    /**
     * String.matches needs the pattern to cover the whole absolute path, so .*\.log finds log
     * files where \.log finds none.
     */
    public boolean accept(File fileChecker, String Syntax, boolean ignoreCase) {
        return (fileChecker.getAbsolutePath().matches(Syntax)) ? true : false;
    }


    /**
     * The constructor sets syntaxFlag: 3 for a case-insensitive name ending, 1 for a twelve-digit
     * name, 2 for a name containing .ora.
     */
    public class filenameGrabber implements FilenameFilter {
        private String Syntax = null;
        private int syntaxFlag = 0;

        public filenameGrabber(String Syntax) {
            this.Syntax = Syntax;
            this.syntaxFlag = 0;
        }

        public filenameGrabber(String Syntax, boolean ignorecase) {
            this.Syntax = Syntax;
            this.syntaxFlag = (ignorecase ? 3 : 0);
        }

        public filenameGrabber(boolean isORA) {
            if (isORA) {
                syntaxFlag = 2;
            } else {
                syntaxFlag = 1;
            }
        }

        /**
         * For mode 3 a Syntax of .log accepts Run.LOG; a name shorter than Syntax gives a negative
         * start offset, which regionMatches rejects.
         */
        public boolean accept(File directory, String fileName) {
            int i = -1;

            if (syntaxFlag == 0) {
                i = fileName.indexOf(Syntax);
            } else if (syntaxFlag == 3) {
                // Case-insensitive match of the name ending
                return fileName.regionMatches(true, fileName.length() - Syntax.length(), Syntax, 0, Syntax.length());
            } else if (syntaxFlag == 1) {
                // directory is the folder being listed, not the entry; the name must be exactly
                // twelve digits, e.g. 123456789012.
                i = ((directory.isDirectory() && fileName.matches(new String("[0-9]{12}"))) ? 1 : -1);
            } else if (syntaxFlag == 2) {
                // Accepts any name containing .ora. with any text around it, e.g. init.ora.bak.
                i = ((fileName.matches(new String("[\\d\\D]*(\\.ora\\.)[\\d\\D]*"))) ? 1 : -1);
            }

            return (i > 0);

        }
    }
}
