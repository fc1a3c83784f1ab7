/*
 * Holds the application id as a single shared public constant.
 */
package com.utils;

public class Constant {
  
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

}
