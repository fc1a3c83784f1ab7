/*
 * Regex checks for phone numbers, passwords, six-digit withdrawal passwords and ID card numbers.
 */
package com.utils;

/**
 * 输入格式校验
 */
public class StringUtils {
	/** 手机号：1开头的11位数字 */
	public static boolean isPhoneNumber(String s) {
		return s != null && s.matches("1\\d{10}");
	}

	/** 密码：6-20位字母、数字或下划线 */
	public static boolean isPwd(String s) {
		return s != null && s.matches("[A-Za-z0-9_]{6,20}");
	}

	/** 提现密码：6位数字 */
	public static boolean isPwdZF(String s) {
		return s != null && s.matches("\\d{6}");
	}

	/** 身份证号：15位或18位，校验码正确 */
	public static boolean isIdCard(String s) {
		// After the pattern matches, IDUtils.getDataByNo must also return non-null, or the number
		// is rejected.
		return s != null && s.matches("\\d{15}|\\d{17}[\\dXx]") && IDUtils.getDataByNo(s) != null;
	}
}
