/*
 * First step of setting a withdrawal password, proving control of a phone number before the
 * password screen opens. The code button checks the phone field, requests an SMS code by GET and
 * starts a one-second countdown on a "success" state. Submit checks phone and code, POSTs them for
 * validation and, on "success", opens SetPresentPasswordT with the typed code and closes this
 * screen. Validators store trimmed input in LOGINPHONE and VERIFYCODE, which the request builders
 * read. A Timer thread posts countdown numbers to the Handler, which updates the button on the
 * activity's thread.
 */
package com.view;

import android.content.Intent;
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
import com.utils.T;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import com.utils.Comm;

/**
 * 设置提现密码
 */
public class SetPresentPassword extends BaseActivity {
	@ViewInject(R.id.phone_number)
	private EditText phone_number;// 手机号码
	@ViewInject(R.id.registered)
	private EditText registered;// 验证码

	@ViewInject(R.id.submit)
	private TextView submit;
	@ViewInject(R.id.verification_code)
	private TextView verification_code;

	private String LOGINPHONE;
	private String VERIFYCODE;
	/**
	 * Receives the "code" value from a successful code response; the next screen is given the
	 * typed code instead.
	 */
	private String yz_code = "";
	/**
	 * Next countdown value to post; restored to 59 when a countdown ends.
	 */
	private int num = 59;
	private Timer timer;
	/**
	 * Message what is the seconds left; each non-zero tick also disables the button again besides
	 * relabelling it.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			// At 0 the button is enabled again, the timer stopped and num restored to 59 for the
			// next request.
			if (msg.what == 0) {
				verification_code.setClickable(true);
				timer.cancel();
				timer = null;
				num = 59;
				verification_code.setText("获取验证码");
			} else {
				verification_code.setClickable(false);
				verification_code.setText("等待" + ":" + msg.what + "s");
			}

			return false;
		}
	});

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.set_present_password;
	}

	@Override
	protected void initView() {
		titleName = "设置提现密码";
	}

	@OnClick({ R.id.verification_code, R.id.submit })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.verification_code:// 获取验证码
			if (judgecode()) {

				String url = Comm.VERIFICATION_CODE + "?phone="
						+ LOGINPHONE;
				LogUtils.d("获取验证码 的路径==" + url);
				// A separate HttpUtils instance serves the code request, while submit uses the
				// inherited httpUtils.
				new HttpUtils().send(HttpRequest.HttpMethod.GET, url,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								T.showShort(mContext, "当前网络不可用，请检查网络设置");
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String result = arg0.result;
								LogUtils.d("获取验证码 返回值 ==" + result);
								try {
									JSONObject object = new JSONObject(result);
									String state = object.optString("state");
									String msg = object.optString("message");
									String code = object.optString("code");// 验证码
									if ("success".equals(state)) {
										verification_code.setClickable(false);
										// Cancelling an older timer keeps only one task
										// decrementing num.
										if (timer != null) {
											timer.cancel();
										}
										timer = new Timer();
										// The first tick posts 59 at once, then one value per
										// second down to 0, about 59 seconds in all.
										timer.schedule(
												new TimerTask() {

													@Override
													public void run() {
														handler
																.sendEmptyMessage(num--);
													}
												}, 0, 1000);
										yz_code = code;
									} else if ("error".equals(state)) {

									}
									// The server message is toasted for any state; a JSON parse
									// failure only prints the trace.
									T.showShort(mContext, msg + "");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			}
			break;
		case R.id.submit:// 提交
			if (judge()) {
				// Only phone and code are posted; no password is chosen on this screen.
				RequestParams rp = new RequestParams();
				rp.addBodyParameter("phone", LOGINPHONE);
				rp.addBodyParameter("code", VERIFYCODE);
				httpUtils.send(HttpRequest.HttpMethod.POST,
						Comm.VALIDATION_PASSWORD, rp,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								T.showShort(mContext, "当前网络不可用，请检查网络设置");
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String result = arg0.result;
								LogUtils.d("设置提现密码 返回值==" + result);
								try {
									JSONObject object = new JSONObject(result);
									String state = object.optString("state");
									String msg = object.optString("message");									
									
									if ("success".equals(state)) {
										// The typed code rides along as the "code" extra, which
										// SetPresentPasswordT sends with the new password.
										Intent intent = new Intent(SetPresentPassword.this,SetPresentPasswordT.class);
										intent.putExtra("code", VERIFYCODE);
										startActivity(intent);
										finish();										
									} else if ("error".equals(state)) {
										// A message is shown only for "error"; success navigates
										// without a toast and any other state shows nothing.
										T.showShort(mContext, msg + "");
									}
									
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only emptiness is checked before requesting a code; this screen never checks the phone
	 * format.
	 */
	private boolean judgecode() {
		boolean result = false;
		LOGINPHONE = phone_number.getText().toString().trim();
		if (LOGINPHONE == null || "".equals(LOGINPHONE)) {
			phone_number.requestFocus();
			phone_number.setError("手机号不能为空");
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Stops at the first failure: empty phone, then empty code; neither value is format-checked.
	 */
	private boolean judge() {
		boolean result = false;
		LOGINPHONE = phone_number.getText().toString().trim();
		VERIFYCODE = registered.getText().toString().trim();
		if (LOGINPHONE == null || "".equals(LOGINPHONE)) {
			phone_number.requestFocus();
			phone_number.setError("手机号不能为空");
		} else if (VERIFYCODE == null || "".equals(VERIFYCODE)) {
			registered.requestFocus();
			registered.setError("验证码不能为空");
		} else {
			result = true;
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the Timer thread so ticks end with the screen.
		if (timer != null) {
			timer.cancel();
		}
	}
}
