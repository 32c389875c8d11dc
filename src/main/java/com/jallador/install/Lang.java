/*
 * Serializable pair of a display label and an int value, with a helper that turns an untyped
 * Object array into a Lang array.
 */
package com.jallador.install;

import java.io.Serializable;

public class Lang implements Serializable{
	private static final long serialVersionUID = 1L;

	private int value;
	private String lable;
	
	public Lang(String lable, int value) {
		this.value = value;
		this.lable = lable;
	}
	
	public void setValue(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	public void setLable(String lable) {
		this.lable = lable;
	}
	
	public String getLable() {
		return lable;
	}
	
	/**
	 * Casts element by element; a null array throws, and a non-Lang element throws
	 * ClassCastException.
	 */
	public static Lang[] getLangArray(Object[] object){
		Lang[] results = new Lang[object.length];
		for(int i = 0; i < object.length; i++)
			results[i] = (Lang)object[i];
		
		return results;
	}
}
