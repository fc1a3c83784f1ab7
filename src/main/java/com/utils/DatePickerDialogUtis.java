/*
 * Shows Android date and time picker dialogs and writes the picked value into a TextView,
 * zero-padded as yyyy-MM-dd or HH:mm. All state is static, including the Context and the current
 * year, month, day, hour and minute, so every instance and the static methods share it and each
 * pick seeds the next dialog. The constructor fills that state with the current moment and must
 * run before the instance methods or TimeShow(String), which use the stored context. Dialogs
 * return at once, so each method returns the string from the previous pick; the new value arrives
 * through the listener.
 */
package com.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lidroid.xutils.util.LogUtils;

import java.util.Calendar;

public class DatePickerDialogUtis{
	static Context mContext;
	public static int year;
	public static int month;
	public static int day;
     int millisecond;
	public static int hour;
	public static int minute;
	public static int second;
	public static String dateStr = "";
	public static String timeStr = "";
	public static String nowDate="";
	public static String nowTime="";
	public static DatePickerDialog dateDialog;
	public static TimePickerDialog timeDialog;

	public static String monthS;
	public static String dayS;

	public static String hourS;
	public static String minuteS;
	public static String secondS;
	
	/**
	 * Stores the context statically, replacing any earlier one; month is kept 1-based.
	 */
	public DatePickerDialogUtis(Context context) {
		mContext = context;
		//获取当前时间
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		second = c.get(Calendar.SECOND);
		millisecond = c.get(Calendar.MILLISECOND);
		getStringDateAndTime();
		nowDate=year+"-"+monthS+"-"+dayS;
		nowTime=hourS+":"+minuteS;
		LogUtils.d(" \u941d\u60e7\u6e6a\u9428\u52ec\u6aaa\u95c1\ufffd: ==  "+nowDate+"-"+nowTime);
	}
	
	/**
	 * 日期格式化
	 */
	private static void getStringDateAndTime() {
		// Pads values up to 9 with a leading zero: month 3 becomes "03", while minute 12 stays
		// "12".
		monthS = month + "";
		if (month <= 9) {
			monthS = "0" + month;
		}
		dayS = day + "";
		if (day <= 9) {
			dayS = "0" + day;
		}
		hourS = hour + "";
		if (hour <= 9) {
			hourS = "0" + hour;
		}
		minuteS = minute + "";
		if (minute <= 9) {
			minuteS = "0" + minute;
		}
	}
	
	/**
	 * 获取当前日期
	 */
	public String getNowDate(){
		return nowDate;
	}
	
	/**
	 * 获取当前时间
	 */
	public String getNowTime(){
		return nowTime;
	}
	
	/**
	 * 日期选择
	 * 
	 */
	public String DateShow(final TextView t){
		// DatePickerDialog takes a 0-based month, hence month - 1. The listener adds 1 back, so
		// choosing March gives monthOfYear 2, month 3 and text ending "-03-dd".
		dateDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int myyear,int monthOfYear, int dayOfMonth) {
				year = myyear;
				month = monthOfYear + 1;
				day = dayOfMonth;
				getStringDateAndTime();
				dateStr = year + "-" + monthS + "-" + dayS;
				t.setText(dateStr);
			}
		}, year, month - 1, day);
		dateDialog.show();
		LogUtils.d("\u6769\u65bf\u6d16\u9428\u52ec\u6902\u95c2\ufffd==" + dateStr);
		// Returned before the user picks, so this is the previous dateStr, which is empty until
		// the first pick.
		return dateStr;
	}
	
	/**
	 * 日期选择
	 * 
	 */
	public static String DateShow(Context mContext,String datetv,final TextView t) {
		// A non-empty value must be three dash-separated integers, year-month-day with the month
		// 1-based. Fewer parts throw ArrayIndexOutOfBoundsException and non-numbers throw
		// NumberFormatException. Null or empty keeps the shared current values.
		if(datetv!=null&&!"".equals(datetv)){
			String[] detes=datetv.split("-");
			year=Integer.parseInt(detes[0]);
			month=Integer.parseInt(detes[1]);
			day=Integer.parseInt(detes[2]);
		}
		// Uses the context passed in, so this overload works without an instance.
		dateDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int myyear,int monthOfYear, int dayOfMonth) {
				year = myyear;
				month = monthOfYear + 1;
				day = dayOfMonth;
				getStringDateAndTime();
				dateStr = year + "-" + monthS + "-" + dayS;
				t.setText(dateStr);
			}
		}, year, month - 1, day);
		dateDialog.show();
		LogUtils.d("\u6769\u65bf\u6d16\u9428\u52ec\u68e9\u93c8\ufffd==" + dateStr);
		return dateStr;
	}
	/**
	 * 时间选择
	 * 
	 */
	public String TimeShow(final TextView timeText) 
	{
		// Opens in 24-hour mode; the pick also updates the shared hour and minute, so the next
		// dialog opens at that time.
		timeDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minutes) {
						hour = hourOfDay;
						minute = minutes;
						getStringDateAndTime();
						timeStr = hourS + ":" + minuteS;
						timeText.setText(timeStr);
					}
				}, hour, minute, true);
		timeDialog.show();
		LogUtils.d( "\u6769\u65bf\u6d16\u9428\u52ec\u6902\u95c2\ufffd==" + timeStr);
		return timeStr;
	}
	/**
	 * 时间选择
	 * 
	 */
	public static String TimeShow(Context mContext,String time,final TextView timeText) 
	{
		// A non-empty value must be colon-separated integers such as "9:05", otherwise parsing
		// throws.
		if(time!=null&&!"".equals(time)){
			String[] detes=time.split(":");
			hour=Integer.parseInt(detes[0]);
			minute=Integer.parseInt(detes[1]);
		}
		timeDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minutes) {
						hour = hourOfDay;
						minute = minutes;
						getStringDateAndTime();
						timeStr = hourS + ":" + minuteS;
						timeText.setText(timeStr);
					}
				}, hour, minute, true);
		timeDialog.show();
		LogUtils.d( "\u6769\u65bf\u6d16\u9428\u52ec\u6902\u95c2\ufffd==" + timeStr);
		return timeStr;
	}
	/**
	 * 时间选择
	 * 
	 */
	public static  String TimeShow(String  timetv) 
	{
		// timetv must be non-null and colon-separated. The local minute shadows the static field,
		// which is why the listener assigns DatePickerDialogUtis.minute explicitly.
		String[] times=timetv.split(":");
		int hourOfDay=Integer.parseInt(times[0]);
		int minute=Integer.parseInt(times[1]);
		// Writes to no TextView and relies on mContext from an earlier constructor call; the
		// picked value is readable only later, through timeStr.
		timeDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minutes) {
						hour = hourOfDay;
						DatePickerDialogUtis.minute = minutes;
						getStringDateAndTime();
						timeStr = hourS + ":" + minuteS;
					}
				}, hourOfDay, minute, true);
		timeDialog.show();
		LogUtils.d( "\u6769\u65bf\u6d16\u9428\u52ec\u6902\u95c2\ufffd==" + timeStr);
		return timeStr;
	}
}
