/*
 * Writes every broadcast this receiver gets into the Messagesx table as one row. Each row holds
 * the push title, the message text and the local time it was received, and the message list reads
 * these rows back.
 */
package com.example.jpushdemo;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.android.api.JPushInterface;

import com.utils.MySQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 推送消息：收到的自定义消息存入消息表 Messagesx，在消息列表显示
 */
public class MyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ContentValues values = new ContentValues();
		values.put("title", intent.getStringExtra(JPushInterface.EXTRA_TITLE));
		values.put("contents", intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
		values.put("datas", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// Version 2 makes MySQLiteOpenHelper create the table on the first open, or run onUpgrade
		// when the file has an older version.
		SQLiteDatabase db = new MySQLiteOpenHelper(context, "Messagesx.db", null, 2).getWritableDatabase();
		db.insert("Messagesx", null, values);
		// The database is closed at once because the receiver keeps no state between broadcasts.
		db.close();
	}
}
