/*
 * Checks whether a push alias or tag string is non-null and uses only the allowed character set.
 */
package com.example.jpushdemo;

/**
 * 推送别名/标签校验
 */
public class ExampleUtil {
	/** 非空，只含字母、数字、汉字和 _ @ ! # $ & * + = . | */
	public static boolean isValidTagAndAlias(String s) {
		return s != null && s.matches("[\\u4e00-\\u9fa5A-Za-z0-9_@!#$&*+=.|]+");
	}
}
