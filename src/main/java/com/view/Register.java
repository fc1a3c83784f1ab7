/*
 * Registers a new account with a phone number, SMS verification code, password and an unvalidated
 * referee code, and runs a 59-second countdown on the code button after a code is sent. judge and
 * judgecode copy the trimmed field text into the upper-case string fields and check it; the click
 * handler then sends those values, registration as a POST body and the code request as a GET with
 * the phone in the query. A Timer posts the remaining seconds to handler, which updates the button
 * on the main thread and resets everything when the count reaches zero. onDestroy cancels any
 * running timer.
 */
package com.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralero.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.utils.StringUtils;
import com.utils.T;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import com.utils.Comm;

/**
 * 注册
 */
public class Register extends BaseActivity {
	@ViewInject(R.id.phone_number)
	private EditText phone_number;
	@ViewInject(R.id.registered)
	private EditText registered;
	@ViewInject(R.id.password_num)
	private EditText password_num;
	@ViewInject(R.id.password_again)
	private EditText password_again;
	@ViewInject(R.id.submit)
	private TextView submit;
	@ViewInject(R.id.verification_code)
	private TextView verification_code;
	@ViewInject(R.id.xy)
	private TextView xy;
	@ViewInject(R.id.referee_code)
	private EditText referee_code;
	private String LOGINPHONE, VERIFYCODE, PASSWORD, CPASSWORD,REFEREECODE, yz_code = "";
	private Timer timer;
	/**
	 * Seconds left; the timer task posts the value and then decrements it, so messages carry 59,
	 * 58 and so on down to 0.
	 */
	private int num = 59;
	/**
	 * Created during activity construction, so its callback runs on the main thread, where the
	 * Timer's background thread may not touch views.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// A value of 0 ends the countdown: the button is clickable again, the timer is stopped
			// and num returns to 59 for the next request. Any other value is shown as seconds
			// remaining.
			if (msg.what == 0) {
				verification_code.setClickable(true);
				timer.cancel();
				timer = null;
				num = 59;
				verification_code.setText("获取验证码");
			} else {
				verification_code.setText("等待:" + msg.what + "s");
			}
			return false;
		}
	});

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.register;
	}

	@Override
	protected void initView() {
		titleName = "注册";
	}

	@OnClick({R.id.submit, R.id.verification_code, R.id.xy})
	private void click(View v) {
		switch (v.getId()) {
			case R.id.submit:
				// judge returns false at the first bad field, so the request goes out only when
				// every check passes.
				if (judge()) {
					RequestParams params = new RequestParams();
					params.addBodyParameter("phone", LOGINPHONE);
					// shareid carries the referee code, which may be empty.
					params.addBodyParameter("shareid", REFEREECODE);
					params.addBodyParameter("password", PASSWORD);
					params.addBodyParameter("code", VERIFYCODE);
					// 日志中隐藏密码
					LogUtils.d("注册 的路径==" + Comm.USER_REGISTRATION + "?phone=" + LOGINPHONE);
					httpUtils.send(HttpRequest.HttpMethod.POST, Comm.USER_REGISTRATION, params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							T.showShort(mContext, "当前网络不可用，请检查网络设置");
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							LogUtils.d("注册 返回值==" + arg0.result);
							try {
								JSONObject json = new JSONObject(arg0.result);
								String state = json.optString("state");
								String message = json.optString("message");
								String jsontoken = json.optString("code");
								String token = json.optString("token");
								String year = json.optString("long");
								if ("success".equals(state)) {
									finish();
								} else if ("error".equals(state)) {

								}
								// The server message is shown for any state, including success
								// just before the screen closes.
								T.showShort(mContext, message + "");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
				break;
			case R.id.verification_code:// 获取验证码
				// judgecode only requires a non-empty phone, not a valid format as judge does.
				if (judgecode()) {
					String path = Comm.VERIFICATION_CODE + "?phone=" + LOGINPHONE;
					LogUtils.d("获取验证码 的路径==" + path);
					HttpUtils httpUtils = new HttpUtils();
					httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							T.showShort(mContext, "当前网络不可用，请检查网络设置");
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							LogUtils.d("获取验证码 返回值 ==" + arg0.result);
							try {
								JSONObject json = new JSONObject(arg0.result);
								String state = json.optString("state");
								String message = json.optString("message");
								String jsontoken = json.optString("code");
								String token = json.optString("token");
								String year = json.optString("long");
								if ("success".equals(state)) {
									// The button stays disabled while counting, and any older
									// timer is cancelled so two never post at once.
									verification_code.setClickable(false);
									if (timer != null) {
										timer.cancel();
									}
									timer = new Timer();
									// With delay 0 and period 1000 ms the first tick posts 59 at
									// once; about 59 seconds later the tick posting 0 ends the
									// countdown.
									timer.schedule(new TimerTask() {
										@Override
										public void run() {
											handler.sendEmptyMessage(num--);
										}
									}, 0, 1000);
								} else if ("error".equals(state)) {

								}
								T.showShort(mContext, message + "");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
				break;
			case R.id.xy:// 用户协议
				startActivity(UserAgreement.class);
				break;
		}
	}

	/**
	 * Checks phone, code, password, confirmation and their match in that order; the first failure
	 * sets an error on its field, focuses it and returns false.
	 */
	private boolean judge() {
		boolean f = false;
		LOGINPHONE = phone_number.getText().toString().trim();
		VERIFYCODE = registered.getText().toString().trim();
		PASSWORD = password_num.getText().toString().trim();
		CPASSWORD = password_again.getText().toString().trim();
		REFEREECODE = referee_code.getText().toString().trim();
		if (LOGINPHONE == null || "".equals(LOGINPHONE)) {
			phone_number.setError("手机号不能为空");
			phone_number.requestFocus();
			return f;
		} else {
			if (!StringUtils.isPhoneNumber(LOGINPHONE)) {
				phone_number.setError("手机号格式不正确");
				phone_number.requestFocus();
				return f;
			}
		}
		if (VERIFYCODE == null || "".equals(VERIFYCODE)) {
			registered.setError("验证码不能为空");
			registered.requestFocus();
			return f;
		}
		if (PASSWORD == null || "".equals(PASSWORD)) {
			password_num.setError("密码不能为空");
			password_num.requestFocus();
			return f;
		} else {
			if (!StringUtils.isPwd(PASSWORD)) {
				password_num.setError("密码只能是6-20位字母、数字或下划线");
				password_num.requestFocus();
				return f;
			}
		}
		if (CPASSWORD == null || "".equals(CPASSWORD)) {
			password_again.setError("密码不能为空");
			password_again.requestFocus();
			return f;
		} else {
			if (!StringUtils.isPwd(CPASSWORD)) {
				password_again.setError("密码只能是6-20位字母、数字或下划线");
				password_again.requestFocus();
				return f;
			}
		}
		// Reached only when both passwords are non-empty and pass the format check.
		if (!PASSWORD.equals(CPASSWORD)) {
			password_again.setError("两次密码不一致");
			password_again.requestFocus();
			return f;
		}
		return true;
	}

	private boolean judgecode() {
		boolean f = true;
		LOGINPHONE = phone_number.getText().toString().trim();
		if (LOGINPHONE == null || "".equals(LOGINPHONE)) {
			phone_number.setError("手机号不能为空");
			phone_number.requestFocus();
			f = false;
		}
		return f;
	}

	/**
	 * Stops the timer thread so it no longer posts to handler once the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}
}
