/*
 * Declares an empty class that has no fields, methods or behavior.
 */
package com.zennoro.vcdba.sql.menu;

public class vcdbaVirtualRefresh {
}
