/*
 * Opens the message database and creates the Messagesx table with an autoincrement id.
 */
package com.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 消息数据库：表 Messagesx(title, contents, datas)
 */
public class MySQLiteOpenHelper extends SQLiteOpenHelper {
	public MySQLiteOpenHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists Messagesx(id integer primary key autoincrement, title text, contents text, datas text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade just re-runs the create statement; because of "if not exists", an existing
		// table and its rows stay as they are.
		onCreate(db);
	}
}
