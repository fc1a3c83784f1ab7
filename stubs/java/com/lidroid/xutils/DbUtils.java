// Stand-in for xUtils 2's DbUtils: create(Context, name) creates the SQLite database of that name if it is missing.
package com.lidroid.xutils;

import android.content.Context;

public class DbUtils {

	public static DbUtils create(Context context, String dbName) {
		context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null).close();
		return new DbUtils();
	}
}
