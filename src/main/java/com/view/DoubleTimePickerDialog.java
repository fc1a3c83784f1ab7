/*
 * Alert dialog holding two 24-hour TimePickers from the work_timepicker layout, used to pick a
 * start time and an end time. The positive button passes both pickers and their hours and minutes
 * to the OnDateSetListener, and the negative button only closes the dialog. The hour and minute
 * constructor arguments are not applied to the pickers; callers set them through
 * updateStartDate/updateEndDate or uptimeStartDate/uptimeEndDate. The four values are saved to and
 * restored from the instance-state Bundle under fixed keys.
 */
package com.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import com.dralero.R;

/**
 * 美容师 设置空闲时间弹框 双时钟
 */
public class DoubleTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, android.widget.TimePicker.OnTimeChangedListener {

	/**
	 * Bundle keys for each picker's hour and minute; onSaveInstanceState and
	 * onRestoreInstanceState must use the same set.
	 */
	private static final String START_TIME = "start_time";
	private static final String START_MINUTE = "start_minute";
	private static final String END_TIME = "end_time";
	private static final String END_MINUTE = "end_minute";

	private final TimePicker mDatePicker_start;
	private final TimePicker mDatePicker_end;
	private final OnDateSetListener mCallBack;

	/**
	 * Called when the user confirms the start and end times.
	 */
	public interface OnDateSetListener {

		void onDateSet(TimePicker startview, int starthour, int starminute, TimePicker endview, int endHour, int endMinute);
	}

	public DoubleTimePickerDialog(Context context, OnDateSetListener callBack, int hourOfDay, int minute, int miao) {
		// Passes theme 0, which lets AlertDialog use the default theme from the context.
		this(context, 0, callBack, hourOfDay, minute,miao);
	}

	public DoubleTimePickerDialog(Context context, int theme, OnDateSetListener callBack, int hourOfDay, int minute, int miao) {
		this(context, 0, callBack, hourOfDay, minute,miao, true);
	}

	/**
	 * @param context
	 * @param theme
	 *            the theme to apply to this dialog
	 * @param callBack
	 *            How the parent is notified that the time is set.
	 * @param hourOfDay
	 *            The initial hour.
	 * @param minute
	 *            The initial minute.
	 */
	public DoubleTimePickerDialog(Context context, int theme, OnDateSetListener callBack, int hourOfDay, int minute, int miao,
			boolean isDayVisible) {
		super(context, theme);

		mCallBack = callBack;

		Context mContext = getContext();

		// Both buttons send their clicks to this dialog's onClick, which acts only on the positive
		// one.
		setButton(DialogInterface.BUTTON_POSITIVE, "确 定", this);
		setButton(DialogInterface.BUTTON_NEGATIVE, "取 消", this);
		setIcon(0);

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.work_timepicker, null);
		setView(view);
		mDatePicker_start = (TimePicker) view.findViewById(R.id.datePickerStart);
		mDatePicker_end = (TimePicker) view.findViewById(R.id.datePickerEnd);

		// 24-hour mode makes getCurrentHour return 0 to 23 with no AM/PM choice.
		mDatePicker_start.setIs24HourView(true);
		mDatePicker_end.setIs24HourView(true);
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE) {
			tryNotifyDateSet();
		}
	}

	// 开始时间
	public TimePicker getDatePickerStart() {
		return mDatePicker_start;
	}

	// 结束时间
	public TimePicker getDatePickerEnd() {
		return mDatePicker_end;
	}

	/**
	 * 开始时间
	 * 
	 * @param hour
	 * @param minute
	 */
	public void updateStartDate(int hour, int minute) {
		mDatePicker_start.setCurrentHour(hour);
		mDatePicker_start.setCurrentMinute(minute);
	}

	/**
	 * 结束时间
	 * 
	 * @param hour
	 * @param minute
	 */
	public void updateEndDate(int hour, int minute) {
		mDatePicker_end.setCurrentHour(hour);
		mDatePicker_end.setCurrentMinute(minute);
	}

	private void tryNotifyDateSet() {
		// With a null callback the positive button just closes the dialog.
		if (mCallBack != null) {
			// Clearing focus first commits any value still being typed into a picker's text field
			// before the hour and minute are read.
			mDatePicker_start.clearFocus();
			mDatePicker_end.clearFocus();
			mCallBack.onDateSet(mDatePicker_start, mDatePicker_start.getCurrentHour(), mDatePicker_start.getCurrentMinute(), mDatePicker_end,
					mDatePicker_end.getCurrentHour(), mDatePicker_end.getCurrentMinute());
		}
	}

	protected void onStop() {
		super.onStop();
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();

		// Values are stored as plain ints; for example a 09:30 to 18:00 range saves 9, 30, 18, 0.
		state.putInt(START_TIME, mDatePicker_start.getCurrentHour());
		state.putInt(START_MINUTE, mDatePicker_start.getCurrentMinute());
		state.putInt(END_TIME, mDatePicker_end.getCurrentHour());
		state.putInt(END_MINUTE, mDatePicker_end.getCurrentMinute());
		return state;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// getInt returns 0 for a missing key, so a bundle without these entries sets both pickers
		// to 00:00.
		int starttime = savedInstanceState.getInt(START_TIME);
		int startminue = savedInstanceState.getInt(START_MINUTE);
		mDatePicker_start.setCurrentHour(starttime);
		mDatePicker_start.setCurrentMinute(startminue);

		int endTime = savedInstanceState.getInt(END_TIME);
		int endMinute = savedInstanceState.getInt(END_MINUTE);
		mDatePicker_end.setCurrentHour(endTime);
		mDatePicker_end.setCurrentMinute(endMinute);
	}

	// 时钟改变
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// Picks the picker by view id and writes the reported time back into it; nothing in this
		// class registers the dialog as a picker listener.
		if(view.getId()==R.id.datePickerStart){
			// 设置开始时间
			mDatePicker_start.setCurrentHour(hourOfDay);
			mDatePicker_start.setCurrentMinute(minute);
		}
		if(view.getId()==R.id.datePickerEnd){
			// 设置结束时间
			mDatePicker_end.setCurrentHour(hourOfDay);
			mDatePicker_end.setCurrentMinute(minute);
		}

	}
	/**
	 * 开始时间
	 * @param starttime
	 * @param startminue
	 */
	public void uptimeStartDate(int starttime, int startminue) {
		// Same effect as updateStartDate; both set only the start picker.
		mDatePicker_start.setCurrentHour(starttime);
		mDatePicker_start.setCurrentMinute(startminue);
		
	}

	/**
	 * Same effect as updateEndDate; it sets only the end picker.
	 */
	public void uptimeEndDate(int endTime, int endMinute) {
		mDatePicker_end.setCurrentHour(endTime);
		mDatePicker_end.setCurrentMinute(endMinute);
		
	}
}
