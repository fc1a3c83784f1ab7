/*
 * Groups static port, delimiter, header and token values for use by other classes.
 */
package com.utils;

public class BaseConfig {
	public static final int MOBILE_PORT = 8990;
	
	public static final String start1="5B";
	public static final String comma1="2C";
	public static final String end1="5D";
	
	public static final String start="[";
	public static final String comma=",";
	public static final String end="]";
	
	/**
	 * These are not final: start2 and head can be reassigned at runtime, and the change is seen by
	 * every reader.
	 */
	public  static  int start2=40;
	public static String head="5B33472A";// 头
	
	public static Object tk="TK";
	

}
