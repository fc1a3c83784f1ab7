// Stand-in for xUtils 2's LogUtils: debug logging through android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	public static void d(String msg) {
		Log.d("LogUtils", msg);
	}
}
