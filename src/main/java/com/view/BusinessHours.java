/*
 * Lets a technician edit the morning and evening shift times and submit them to the server.
 * initView fills the two labels from the launching Intent and reads the technician id from
 * preferences. Tapping either row opens a DoubleTimePickerDialog whose listener rewrites that
 * label as a start—end range. Tapping reset copies both labels into the shift fields and calls
 * UpData, which URL-encodes them into a GET request and closes the screen once the server reports
 * success. The labels are the only state between picking and saving, so whatever they show,
 * including the Intent values when nothing was picked, is what gets sent.
 */
package com.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dralero.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.utils.Comm;
import com.utils.SPUtil;
import com.utils.T;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BusinessHours extends BaseActivity {

	@ViewInject(R.id.the_early_time)
	private RelativeLayout the_early_time;// 早班时间
	@ViewInject(R.id.night_time)
	private RelativeLayout night_time;// 晚班时间
	@ViewInject(R.id.early_time)
	private TextView early_time;// 早班时间
	@ViewInject(R.id.night_time_text)
	private TextView night_time_text;// 晚班时间
	@ViewInject(R.id.reset)
	private TextView reset;

	/**
	 * Filled from the labels only when reset is tapped, just before UpData reads them.
	 */
	private String zaobanshijian = "";// 早班时间
	private String wanbanshijian = "";// 晚班时间
	/**
	 * Read from preferences under Techid in initView and sent as the id query parameter.
	 */
	private String JSid = "";// 接收技师ID
	private String yiye = "";
	private String zao, wan;

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.business_hours;
	}

	@Override
	protected void initView() {
		titleName = "营业时间";
		// zao and wan come from the caller and are shown as they are, so the saved values keep the
		// caller's format until the user picks new times.
		Intent intent = getIntent();
		yiye = intent.getStringExtra("yiye");
		zao = intent.getStringExtra("zao");
		wan = intent.getStringExtra("wan");
		// Falls back to an empty string when no Techid is stored, in which case the request
		// carries an empty id.
		JSid = SPUtil.getString(mContext, "Techid", "");
		early_time.setText(zao);
		night_time_text.setText(wan);
	}

	@OnClick({ R.id.the_early_time, R.id.night_time, R.id.reset })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.the_early_time:
			new DoubleTimePickerDialog(this, 0,
					new DoubleTimePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(TimePicker startDatePicker,
								int startHour, int startMinute,
								TimePicker endDatePicker, int endHour,
								int endMinute) {
							// Builds H:MM—H:MM with the hour unpadded and the minutes as two
							// digits, so 8:05 to 12:00 becomes 8:05—12:00. All four branches give
							// the same shape.
							if (startMinute == 0 && endMinute == 0) {
								early_time.setText(startHour + ":" + "00"
										+ "—" + endHour + ":" + "00");
							} else if (endMinute == 0) {
								early_time.setText(startHour + ":"
										+ String.format("%02d", startMinute) + "—" + endHour + ":"
										+ "00");
							} else if (startMinute == 0) {
								early_time.setText(startHour + ":" + "00"
										+ "—" + endHour + ":" + String.format("%02d", endMinute));
							}else{
								early_time.setText(startHour + ":"
										+ String.format("%02d", startMinute) + "—" + endHour + ":"
										+ String.format("%02d", endMinute));
							}
						}
					}, 0, 0, 0).show();
			break;
		case R.id.night_time:
			new DoubleTimePickerDialog(this, 0,
					new DoubleTimePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(TimePicker startDatePicker,
								int startHour, int startMinute,
								TimePicker endDatePicker, int endHour,
								int endMinute) {
							// Same formatting as the morning picker, but written to the evening
							// label, so 18:00 to 22:30 yields 18:00—22:30.
							if (startMinute == 0 && endMinute == 0) {
								night_time_text.setText(startHour + ":"
										+ "00" + "—" + endHour + ":" + "00");
							} else if (endMinute == 0) {
								night_time_text.setText(startHour + ":"
										+ String.format("%02d", startMinute) + "—" + endHour + ":"
										+ "00");
							} else if (startMinute == 0) {
								night_time_text.setText(startHour + ":"
										+ "00" + "—" + endHour + ":"
										+ String.format("%02d", endMinute));
							}else{
								night_time_text.setText(startHour + ":"
										+ String.format("%02d", startMinute) + "—" + endHour + ":"
										+ String.format("%02d", endMinute));
							}
						}
					}, 0, 0, 0).show();
			break;
		case R.id.reset:
			// The sent values come from the labels, not from the picker callbacks, so they must be
			// read here before UpData builds the query.
			zaobanshijian = early_time.getText().toString();
			wanbanshijian = night_time_text.getText().toString();
			UpData();
			break;
		}
	}

	/**
	 * 修改技师营业时间
	 */
	private void UpData() {
		// Starts with the raw text, so if encoding throws, the unencoded range is sent instead of
		// null.
		String zaoban = zaobanshijian, wanban = wanbanshijian;
		try {
			// Encoding turns the colon and the em dash into percent escapes, so the range survives
			// as a single query value.
			zaoban = URLEncoder.encode(zaobanshijian, "UTF-8");
			wanban = URLEncoder.encode(wanbanshijian, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Whatever Comm.time() returns is appended directly after the id value.
		String path = Comm.MODIFYTECHNICIANINFORMATION
				+ "?zao=" + zaoban
				+ "&wan=" + wanban
				+ "&id=" + JSid
				+ Comm.time();
		LogUtils.d("修改技师营业时间 的路径==" + path);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				LogUtils.d("修改技师营业时间 返回值 ==" + arg0.result);

				try {
					JSONObject json = new JSONObject(arg0.result);
					String state = json.optString("state");
					String message = json.optString("message");
					String code = json.optString("code");
					// Only a state of success closes the screen. Otherwise the server message is
					// toasted and the user can tap reset again, and a body that is not JSON is
					// only logged.
					if ("success".equals(state)) {
						T.showShort(mContext, "修改成功");
						finish();
					} else {
						T.showShort(mContext, message + "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
