/*
 * Opens an xUtils database named from SPUtil.getUserId, so id 42 gives 42.db and each user gets a
 * separate file.
 */
package com.utils;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

public class GetDBUtils {
	//数据库操作
	public static DbUtils getDB(Context context){
		String dbName = SPUtil.getUserId(context)+".db";
		return DbUtils.create(context,dbName);
	}
	
}
