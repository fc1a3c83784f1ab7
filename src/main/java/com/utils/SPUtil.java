/*
 * Reads and writes string values in the private "dralero" SharedPreferences. The saved user id,
 * under key "UID", decides whether the user counts as logged in.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.view.Login;

/**
 * 本地保存的用户数据
 */
public class SPUtil {
	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences("dralero", Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		return getString(context, key, "");
	}

	public static String getString(Context context, String key, String def) {
		return sp(context).getString(key, def);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously, so the value can be read straight after this returns.
		sp(context).edit().putString(key, value).commit();
	}

	/** 登录时保存的用户id */
	public static String getUserId(Context context) {
		return getString(context, "UID");
	}

	/** 未登录时打开登录页 */
	public static boolean islogin(Context context) {
		// An empty UID, which is also the default when none was saved, counts as logged out.
		if (!"".equals(getUserId(context))) {
			return true;
		}
		Intent intent = new Intent(context, Login.class);
		if (!(context instanceof Activity)) {
			// A context that is not an Activity has no task to start in, so a new task is
			// requested.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return false;
	}
}
