/*
 * Resets a forgotten login password in two server calls. Tapping the code button checks the phone
 * field, requests an SMS code by GET and, on a "success" state, starts a one-second countdown that
 * keeps the button disabled. Tapping submit runs the full form check, POSTs phone, new password
 * and code, and closes the screen on success. The validators copy trimmed field text into the
 * upper-case String fields that the request builders then read, so each request must follow its
 * validator. A Timer thread feeds countdown numbers to the Handler, which updates the button on
 * the thread that created it.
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
 * 找回密码
 */
public class RetrievePassword extends BaseActivity {
	@ViewInject(R.id.phone_number)
	private EditText phone_number;// 手机号码
	@ViewInject(R.id.registered)
	private EditText registered;// 验证码
	@ViewInject(R.id.password_num)
	private EditText password_num;// 密码
	@ViewInject(R.id.password_again)
	private EditText password_again;// 确认密码

	@ViewInject(R.id.submit)
	private TextView submit;
	@ViewInject(R.id.verification_code)
	private TextView verification_code;

	/**
	 * Snapshots of the trimmed inputs, rewritten on every validator call; LOGINPHONE is set by
	 * both validators, the other three only by judge.
	 */
	private String LOGINPHONE;
	private String VERIFYCODE;
	private String PASSWORD;
	private String CPASSWORD;
	/**
	 * Receives the "code" value from a successful code response; submit sends the code the user
	 * typed instead.
	 */
	private String yz_code = "";
	/**
	 * Next countdown value to post; restored to 59 when a countdown ends.
	 */
	private int num = 59;
	private Timer timer;
	/**
	 * Created in a field initializer, so it binds to the thread that constructs the activity and
	 * handleMessage runs there rather than on the Timer thread. Message what is the seconds left:
	 * 59 through 1 relabel the button, 0 ends the countdown.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			// Reaching 0 re-enables the button, stops the timer and restores num so the next
			// request starts again at 59.
			if (msg.what == 0) {
				verification_code.setClickable(true);
				timer.cancel();
				timer = null;
				num = 59;
				verification_code.setText("获取验证码");
			} else {
				verification_code.setText("等待" + ":" + msg.what + "s");
			}

			return false;
		}
	});

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.retrieve_password;
	}

	@Override
	protected void initView() {
		titleName = "找回密码";
	}

	@OnClick({ R.id.verification_code, R.id.submit })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.verification_code:// 获取验证码
			if (judgecode()) {

				// The phone goes in the query string; judgecode only checks that it is non-empty,
				// not its format.
				String url = Comm.VERIFICATION_CODE + "?phone="
						+ LOGINPHONE;
				LogUtils.d("获取验证码 的路径==" + url);
				// A fresh HttpUtils is built for this request, while submit uses the inherited
				// httpUtils.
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
										// Disabled here before the countdown begins, because the
										// handler's non-zero branch only changes the label.
										verification_code.setClickable(false);
										// Cancelling an older timer keeps two tasks from
										// decrementing num at the same time.
										if (timer != null) {
											timer.cancel();
										}
										timer = new Timer();
										// Delay 0 and period 1000 ms: the first tick posts 59 at
										// once, then 58, 57 and so on each second, so posting 0
										// re-enables the button after about 59 seconds.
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
									// The server message is toasted whatever the state; a JSON
									// parse failure skips the toast and only prints the trace.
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

				RequestParams params = new RequestParams();
				params.addBodyParameter("phone", LOGINPHONE);
				params.addBodyParameter("password", PASSWORD);
				params.addBodyParameter("code", VERIFYCODE);
				// Only the phone is logged; the password and code travel in the POST body.
				LogUtils.d("重置密码 的路径==" + Comm.USER_RESETPASSWORD + "?phone=" + LOGINPHONE);
				httpUtils.send(HttpRequest.HttpMethod.POST, Comm.USER_RESETPASSWORD, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								T.showShort(mContext, "当前网络不可用，请检查网络设置");
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String result = arg0.result;
								LogUtils.d("重置密码 返回值==" + result);
								try {
									JSONObject object = new JSONObject(result);
									String state = object.optString("state");
									String msg = object.optString("message");
									if ("success".equals(state)) {
										// Finishes only on "success"; the toast below still runs
										// after finish is requested.
										RetrievePassword.this.finish();
									} else if ("error".equals(state)) {

									}
									T.showShort(mContext, msg + "");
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
	 * 判断输入的手机号码 验证码等
	 * 
	 * @return
	 */
	private boolean judge() {
		// Checks run in order and stop at the first failure, which gets focus and an inline error:
		// phone empty, phone format, code empty, password empty, password rule, confirmation
		// empty, confirmation rule, then equality. Example: "abc123" and "abc124" both pass the
		// rule checks but fail the last one.
		boolean result = false;
		LOGINPHONE = phone_number.getText().toString().trim();
		VERIFYCODE = registered.getText().toString().trim();
		PASSWORD = password_num.getText().toString().trim();
		CPASSWORD = password_again.getText().toString().trim();
		if (LOGINPHONE == null || "".equals(LOGINPHONE)) {
			phone_number.requestFocus();
			phone_number.setError("手机号不能为空");
		} else if (StringUtils.isPhoneNumber(LOGINPHONE) == false) {
			phone_number.requestFocus();
			phone_number.setError("手机号格式不正确");
		} else if (VERIFYCODE == null || "".equals(VERIFYCODE)) {
			registered.requestFocus();
			registered.setError("验证码不能为空");
		} else if ("".equals(PASSWORD) || PASSWORD == null) {
			password_num.requestFocus();
			password_num.setError("密码不能为空");
		} else if (StringUtils.isPwd(PASSWORD) == false) {
			password_num.requestFocus();
			password_num.setError("密码只能是6-20位字母、数字或下划线");
		} else if ("".equals(CPASSWORD) || CPASSWORD == null) {
			password_again.requestFocus();
			password_again.setError("密码不能为空");
		} else if (StringUtils.isPwd(CPASSWORD) == false) {
			password_again.requestFocus();
			password_again.setError("密码只能是6-20位字母、数字或下划线");
		} else if (PASSWORD.equals(CPASSWORD) == false) {
			password_again.requestFocus();
			password_again.setError("两次密码不一致");

		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 点击验证码时 判断 输入的手机号码
	 * 
	 * @return
	 */
	private boolean judgecode() {
		// Only emptiness is checked before asking for a code; the phone format is checked at
		// submit.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the Timer thread so no further ticks are posted once the screen is destroyed.
		if (timer != null) {
			timer.cancel();
		}
	}
}
