/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.zennoro.vcdba.console.table;

public class tpdTableSorter
{
    
}
