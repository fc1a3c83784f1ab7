/*
 * Changes the phone number bound to the logged-in account in two steps: request a verification
 * code for the entered number, then submit the number and code. A successful code request disables
 * the code button and starts a one-second Timer whose ticks post a falling count to handler. The
 * handler shows the countdown and restores the button at zero. A successful submit stores the
 * number in preferences under PHONE and closes the screen, and the server's message is toasted
 * after either request succeeds.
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
import com.utils.SPUtil;
import com.utils.StringUtils;
import com.utils.T;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import com.utils.Comm;

/**
 * 修改绑定手机号码
 */
public class ModifiedBindingPhone extends BaseActivity {

	@ViewInject(R.id.phone_numbers)
	private EditText phone_numbers;
	//- 验证码
	@ViewInject(R.id.registered)
	private EditText registered;
	//- 验证码
	@ViewInject(R.id.verification_code)
	private TextView verification_code;
	//- 保存
	@ViewInject(R.id.preservationd)
	private TextView preservationd;
	/**
	 * Trimmed input captured by judgecode or judge; both requests read these fields rather than
	 * the views.
	 */
	private String PHONE,VERIFYCODE;
	//- 计时器
	private Timer timer;
	//- 计数
	private int num = 59;

	/**
	 * Each message's what is the seconds left: a positive value is shown on the button, and zero
	 * cancels the timer, re-enables the button and resets num. The ticks send 59, 58 and so on, so
	 * zero arrives about 59 seconds after the first tick.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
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
		return R.layout.modified_binding_phone;
	}

	@Override
	protected void initView() {
		titleName="修改绑定手机";
	}

	@OnClick({R.id.verification_code,R.id.preservationd})
	private void click(View v){
		switch (v.getId()) {
		case R.id.verification_code:
			// Only emptiness of the number is checked before requesting a code; its format is
			// checked only on submit.
			if (judgecode()){
				String path = Comm.VERIFICATION_CODE + "?phone="+PHONE;
				LogUtils.d("获取验证码 的路径=="+path);
				HttpUtils httpUtils = new HttpUtils(); 
				httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error,String msg) {
								T.showShort(mContext, "当前网络不可用，请检查网络设置");
							}
							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								LogUtils.d("获取验证码 返回值 =="+arg0.result);
								try {
									JSONObject json = new JSONObject(arg0.result);
									String state = json.optString("state");
									String message = json.optString("message");
									if ("success".equals(state)) {
										// The button stays unclickable until the countdown reaches
										// zero, and any earlier timer is cancelled so only the new
										// one keeps ticking.
										verification_code.setClickable(false);
										if (timer != null) {
											timer.cancel();
										}
										timer = new Timer();
										timer.schedule(new TimerTask() {
											@Override
											public void run() {
												// Post-decrement sends the current value before
												// lowering it; with a delay of 0 the first tick runs
												// at once.
												handler.sendEmptyMessage(num--);
											}
										}, 0, 1000);
									} else if("error".equals(state)){
							
									}
									T.showShort(mContext, message+"");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			}
			break;
		case R.id.preservationd:
			// judge checks, in order, a non-empty number, the number's format and a non-empty
			// code, and puts an error on the field of the first check that fails.
			if (judge()) {
				RequestParams params = new RequestParams();
				// The account is identified by the user id stored in preferences.
				params.addBodyParameter("id", SPUtil.getUserId(mContext));
				params.addBodyParameter("phone", PHONE);
				params.addBodyParameter("code", VERIFYCODE);
				LogUtils.d("绑定手机  发送验证码 的路径=="+Comm.BIND_PHONE_NUMBER);
				HttpUtils httpUtils = new HttpUtils(); 
				httpUtils.send(HttpRequest.HttpMethod.POST, Comm.BIND_PHONE_NUMBER, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error,
								String msg) {				
								T.showShort(mContext, "当前网络不可用，请检查网络设置");
					}				
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtils.d("绑定手机 密码  发送验证码返回值 =="+arg0.result);
							try {
							JSONObject json = new JSONObject(arg0.result);
							String state = json.optString("state");
							String message = json.optString("message");
							if ("success".equals(state)) {
								// Saving the new number locally before finishing means later reads
								// of PHONE from preferences see it.
								SPUtil.putString(mContext, "PHONE", PHONE);
								finish();
							}
							T.showShort(mContext, message+"");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			break;
		}
	}
	//- 判断获取验证码
	private boolean judgecode() {
		PHONE = phone_numbers.getText().toString().trim();
		if (PHONE == null || "".equals(PHONE)) {
			phone_numbers.requestFocus();
			phone_numbers.setError("手机号不能为空");
			return false;
		}
		return true;
	}
	private boolean judge() {
		PHONE = phone_numbers.getText().toString().trim();
		VERIFYCODE = registered.getText().toString().trim();
		if (PHONE == null || "".equals(PHONE)) {
			phone_numbers.requestFocus();
			phone_numbers.setError("手机号不能为空");
		}else {
			if (StringUtils.isPhoneNumber(PHONE)) {
				if (VERIFYCODE == null || "".equals(VERIFYCODE)) {
					registered.requestFocus();
					registered.setError("验证码不能为空");
				} else {
					
					return true;
				}
			} else {
				phone_numbers.requestFocus();
				phone_numbers.setError("手机号格式不正确");
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops further ticks from posting countdown messages after the
		// screen is destroyed.
		if (timer != null) {
			timer.cancel();
		}
	}
}
