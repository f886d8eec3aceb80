/*
 * Holds one cell value with a breakpoint and chooses a bar color by comparing the value, as an
 * int, with that breakpoint, falling back to blue and red when no colors are set.
 */
package com.zennoro.vcdba.console.table;

import java.awt.Color;

public class tpdProgressCell {
	
	private int brkpoint;
	
	private Object val;
	
	private Color LowerBreakpointColor;
	private Color OverBreakpointColor;
	
	public tpdProgressCell(Object val, int brkpoint) {
		this.val = val;
		this.brkpoint = brkpoint;
	}
	
	public Object getValue() {
		
		return val;
	}
	
	/**
	 * Null and unsupported types give 0, a String is parsed with Integer.valueOf, and a Number is
	 * truncated by intValue.
	 */
	public Integer getIntegerValue() {
		
		Integer value = 0;
		
		if (val == null) {
			value = new Integer(0);
		} else if (val instanceof String) {
			value = Integer.valueOf((String) val);
		} else if (val instanceof Number) {
			value = Integer.valueOf(((Number) val).intValue());
		} else {
			value = new Integer(0);
		}
		
		
		return value;
	}
	
	public int getIntValue() {
		return getIntegerValue().intValue();
	}

	public Color getLowerBreakpointColor() {
		return LowerBreakpointColor==null?Color.blue:LowerBreakpointColor;
	}

	public Color getOverBreakpointColor() {
		return OverBreakpointColor==null?Color.red:OverBreakpointColor;
	}
	
	public Color getProgressColor() {
		Color color;
		// The breakpoint itself counts as lower: with brkpoint 80, a value of 80 gives the lower
		// color and 81 the over color.
		if (getIntValue()<=this.brkpoint) {
			color = getLowerBreakpointColor();
		} else {
			color = getOverBreakpointColor();
		}
		
		return color;
	}

	public void setLowerBreakpointColor(Color lowerBreakpointColor) {
		LowerBreakpointColor = lowerBreakpointColor;
	}

	public void setOverBreakpointColor(Color overBreakpointColor) {
		OverBreakpointColor = overBreakpointColor;
	}
	
	@Override
	public String toString() {
		return val.toString();
	}
}
