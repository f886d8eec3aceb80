/*
 * Progress event that carries an optional label, an optional count and an exit code to listeners.
 * Each constructor sets only some of these, so the unset ones keep their defaults: label null,
 * count null, exit code -100.
 */
package com.zennoro.vcdba.console.treeView.event;

import java.util.EventObject;

public class progressEvent extends EventObject {
	private Integer number;
	private int ecode=-100;
	private String label;

	public progressEvent(Object obj) {
		super(obj);
		number=new Integer(-1);
	}
	public progressEvent(Object obj,String str) {
		super(obj);
		label=str;
	}
	public progressEvent(Object obj,int exit_code,String str) {
		super(obj);
		label=str;
		ecode=exit_code;
	}
	public progressEvent(Object obj,String str,int count) {
		super(obj);
		label=str;
		number=new Integer(count);
	}
	public progressEvent(Object obj,int count) {
		super(obj);
		number=new Integer(count);
	}
	public progressEvent(Object obj, Integer count) {
		super(obj);
		number=count;
	}

	public String getLabel() {
		return label;
	}
	public int getValue() {
		// A null count, left by the label-only and exit-code constructors, reads as -1, the same
		// value the one-argument constructor stores.
		return number==null?-1:number.intValue();
	}
	public Integer getIntObjValue() {
		return number;
	}
	public int getExitCode(){
		return ecode;
	}
}
