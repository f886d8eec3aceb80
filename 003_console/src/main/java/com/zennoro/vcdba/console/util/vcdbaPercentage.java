/*
 * Holds a percentage value with display bounds min, max and breakpoint, plus a flag for painting
 * the value as text; the bounds default to 0, 100 and 90.
 */
package com.zennoro.vcdba.console.util;

/**
 * Holds a progress percentage together with its display bounds.
 */
public class vcdbaPercentage {
    private Integer value;
    private int dmax = 100;
    private int dmin = 0;
    private int dbreakpoint = 90;
    private boolean strPaint = true;

    public vcdbaPercentage(int v) {
        this.value = new Integer(v);
    }

    public vcdbaPercentage(Integer value) {
        this.value = value;
    }

    /**
     * Text that is not an integer leaves value null, and getStringPercentage and toString then
     * throw NullPointerException.
     */
    public vcdbaPercentage(String v) {
        try {
            this.value = Integer.valueOf(v);
        } catch (NumberFormatException e) {
            this.value = null;
        }
    }

     /**
      * Each bound is kept only within 0 to 100, otherwise its default stays, e.g. max 150 leaves
      * 100; the setters below do no range check.
      */
     public vcdbaPercentage(int v, int max, int min, int breakpoint, boolean isPaintString) {
        this.value = new Integer(v);
        if (max >= 0 && max <= 100) this.dmax = max;
        if (min >= 0 && min <= 100) this.dmin = min;
        if (breakpoint >= 0 && breakpoint <= 100) this.dbreakpoint = breakpoint;
        this.strPaint = isPaintString;
    }

     public vcdbaPercentage(String v, int max, int min, int breakpoint, boolean isPaintString) {
        // Unlike the one-argument String constructor, text that is not an integer throws
        // NumberFormatException here.
        this.value = new Integer(v);
        if (max >= 0 && max <= 100) this.dmax = max;
        if (min >= 0 && min <= 100) this.dmin = min;
        if (breakpoint >= 0 && breakpoint <= 100) this.dbreakpoint = breakpoint;
        this.strPaint = isPaintString;
    }

    public Integer getIntPercentage() {
        return this.value;
    }

    public String getStringPercentage() {
        return this.value.toString();
    }

    public int getMin() {
        return this.dmin;
    }

    public int getMax() {
        return this.dmax;
    }

    public int getBreakpoint() {
        return this.dbreakpoint;
    }

    public boolean getStringPaint() {
        return this.strPaint;
    }

    public void setMax(int max) {
        this.dmax = max;
    }
    public void setMin(int min) {
        this.dmin = min;
    }

    public void setBreakpoint(int breakpoint) {
        this.dbreakpoint = breakpoint;
    }

    public void setStringPaint(boolean isPaintString) {
        this.strPaint = isPaintString;
    }

    public String toString() {
        return String.valueOf(value.intValue());
    }
}
