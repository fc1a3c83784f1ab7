/*
 * Signs a user in by checking the phone and password fields, posting them to the login endpoint,
 * then logging into the EMClient chat server with the same phone and an MD5 of the password. When
 * the chat login succeeds, the screen saves the phone and returned code to SPUtil and registers a
 * JPush alias if none is stored yet. It then fetches the profile, saves it to SPUtil, and opens
 * Main. The steps run in that order through nested callbacks, and LOGINPHONE and LOGINPWD carry
 * the input from validation into those callbacks.
 */
package com.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bean.PersonalDetailsBean;
import com.dralero.R;
import com.example.jpushdemo.ExampleUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.utils.Comm;
import com.utils.SPUtil;
import com.utils.StringUtils;
import com.utils.T;
import com.weixin.pay.MD5;

import java.util.Set;

import org.json.JSONObject;

public class Login extends BaseActivity {
	@ViewInject(R.id.back_btn)
	private TextView back_btn;
	@ViewInject(R.id.login_btn)
	private TextView login_btn;
	@ViewInject(R.id.register)
	private TextView register;
	@ViewInject(R.id.forget_password)
	private TextView forget_password;
	@ViewInject(R.id.phone_number)
	private EditText phone_number;
	@ViewInject(R.id.password)
	private EditText password_edt;
	
	/**
	 * Set by LoginJudgment on each tap of the login button and read later inside the asynchronous
	 * HTTP and chat callbacks, so they hold the values from the most recent validation.
	 */
	private String LOGINPHONE;
	private String LOGINPWD;
	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.login;
	}

	@Override
	protected void initView() {
		titleName = "登录";
		
	}

	/**
	 * Only the three ids listed in the annotation reach this method; back_btn is injected but is
	 * not routed here.
	 */
	@OnClick({ R.id.login_btn, R.id.register,R.id.forget_password})
	private void click(View view) {
		switch (view.getId()) {
		case R.id.login_btn:
			if (LoginJudgment()) {
				// The request is built only after LoginJudgment returns true, so LOGINPHONE and
				// LOGINPWD are already trimmed and format-checked.
				RequestParams params = new RequestParams();
				params.addBodyParameter("username", LOGINPHONE);
				params.addBodyParameter("password", LOGINPWD);
				// 日志中不输出密码
				LogUtils.d("登陆 的路径==" + Comm.USER_LOGIN + "?username=" + LOGINPHONE);
				httpUtils.send(HttpRequest.HttpMethod.POST, Comm.USER_LOGIN, params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							LogUtils.d("登陆 的路径  HttpException arg0==" + arg0);
							LogUtils.d("登陆 的路径  String arg1=="+ arg1);
							T.showShort(mContext,"当前网络不可用，请检查网络设置");
						}
						
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							LogUtils.d("登陆的返回值==" + arg0.result);
							try {
								JSONObject json = new JSONObject(arg0.result);
								 String state=json.optString("state");
				                 String message=json.optString("message");
				                // Any state other than Comm.SUCCESS, including a body with no
				                // state field (optString gives ""), falls to the else branch and
				                // shows the server message.
				                if( Comm.SUCCESS.equals(state))
				                {
				                	// The server's code field is kept as the user id and later
				                	// stored under the key UID once the chat login succeeds.
				                	String id=json.optString("code");
				                	
									// The chat account uses the phone as username and the MD5 of
									// the entered password, not the plain password sent to the
									// HTTP login.
									EMClient.getInstance().login(
											LOGINPHONE, MD5.GetMD5Code(LOGINPWD), new EMCallBack() {// 回调
												@Override
												public void onSuccess() {
													// The storage, alias and profile steps are posted to
													// the main thread because showdata and the later
													// startActivity and finish calls act on this
													// activity.
													runOnUiThread(new Runnable() {
														public void run() {
															EMClient.getInstance().groupManager().loadAllGroups();
															EMClient.getInstance().chatManager().loadAllConversations();
															Log.d("main", "登陆聊天服务器成功！");
															
															SPUtil.putString(mContext,"PHONE", LOGINPHONE);
															SPUtil.putString(mContext,"UID",id);
															// The alias is registered only when no alias was
															// saved before, so a repeat login on the same device
															// skips JPush registration.
															if("".equals(SPUtil.getString(getApplication(), "Alias")))
															{
																setAlias();
															}
															// Opening Main is left to showdata, so the user
															// stays on this screen until the profile request
															// succeeds.
															showdata();
														}
													});
												}

												@Override
												public void onProgress(int progress, String status) {
												}

												// A failed chat login only writes a log line;
												// nothing is saved and the screen does not change.
												@Override
												public void onError(int code, String message) {
													Log.d("main", "登陆聊天服务器失败！");
												}
											});
				                }
				                else
				                {
				                	// Appending "" turns a null message into the text "null"
				                	// instead of passing null to the toast.
				                	T.showShort(mContext, message+"");
				                }

							} catch (Exception e) {
								// A malformed response body is only printed; the user sees no
								// message in that case.
								e.printStackTrace();
							}
						}
					});
			}
			break;
		case R.id.register:
			startActivity(Register.class);
			
			break;
		case R.id.forget_password:
			startActivity(RetrievePassword.class);
			break;

		default:
			break;
		}
	}

	/**
	 * 判断登录的内容
	 */
	private boolean LoginJudgment() {
		// Fields are checked in order: phone empty, phone format, password empty, password format.
		// Only the first failing check sets focus and an error. For example, an empty phone shows
		// "手机号不能为空" and the password is not checked. The method returns true only when all four
		// pass.
		boolean result = false;

		LOGINPHONE = phone_number.getText().toString().trim();
		LOGINPWD = password_edt.getText().toString().trim();

		if ("".equals(LOGINPHONE) || LOGINPHONE == null) {
			phone_number.requestFocus();
			phone_number.setError("手机号不能为空");
		} else {
			if (!StringUtils.isPhoneNumber(LOGINPHONE)) {
				phone_number.requestFocus();
				phone_number.setError("手机号格式不正确");
			} else {
				if (LOGINPWD == null || "".equals(LOGINPWD)) {
					password_edt.requestFocus();
					password_edt.setError("密码不能为空");
				} else {
					if (!StringUtils.isPwd(LOGINPWD)) {
						password_edt.requestFocus();
						password_edt.setError("密码只能是6-20位字母、数字或下划线");
					} else {
						result = true;
					}
				}
			}
		}
		return result;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// Only ACTION_DOWN opens Main and closes this screen; the event is still passed to the
			// superclass afterwards.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				startActivity(Main.class);
				finish();
			}
			break;
		default:
			break;
		}
		return super.dispatchKeyEvent(event);

	}
	/**
	 * Message id that the handler uses for an alias request; the alias string rides in msg.obj.
	 */
	private static final int MSG_SET_ALIAS = 1001;

	/**
	 * Alias requests go through this handler so that a retry can be delayed with
	 * sendMessageDelayed.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				JPushInterface.setAliasAndTags(getApplicationContext(),(String) msg.obj, null, mAliasCallback);
				break;
			default:
			}
		}
	};

	/**
	 * Result code 0 marks success and saves the user id under Alias, which stops later logins from
	 * registering again. Code 6002 schedules the same alias again after 1000 * 60 = 60000 ms. All
	 * other codes are ignored, so no alias is saved.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
				SPUtil.putString(getApplication(), "Alias", SPUtil.getUserId(getApplication()));
				break;
			case 6002:
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				break;
			default:
			}
		}
	};
	/**
	 * Reads the user id from SPUtil, and sends a request only when that id is non-empty and passes
	 * ExampleUtil's tag and alias check.
	 */
	private void setAlias() {
		String alias =SPUtil.getUserId(getApplication());
		if (!TextUtils.isEmpty(alias) && ExampleUtil.isValidTagAndAlias(alias)) {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
		}
	}
	/**
	 * Loads the profile for the stored user id. On state "success" it saves the shop, tech, id,
	 * username, nick name, share id, red bag and Fcz fields to SPUtil, then opens Main and closes
	 * this screen.
	 */
	public void showdata() {
		// 获取个人中心信息
		String path = Comm.PERSONAL_CENTER + "?id=" + SPUtil.getUserId(mContext) + Comm.time();
		LogUtils.d("个人中心详情 的路径==" + path);
		HttpUtils httputils = new HttpUtils();
		httputils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				LogUtils.d("个人中心详情 返回值 ==" + arg0.result);
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					String state = jsonObject.optString("state");
					String message = jsonObject.optString("message");
					// The code value is read but not used.
					jsonObject.optString("code");// 返回数据的错误代码
					if ("success".equals(state)) {
						PersonalDetailsBean	personaldetailsbean = PersonalDetailsBean.getJsonObj(jsonObject, "customer");

						SPUtil.putString(mContext,"Shopid",personaldetailsbean.getShop());
						SPUtil.putString(mContext,"Techid",personaldetailsbean.getTech());
						SPUtil.putString(mContext,"Userid",personaldetailsbean.getId());
						SPUtil.putString(mContext,"Usernsame",personaldetailsbean.getUsername());
						SPUtil.putString(mContext,"nickName",personaldetailsbean.getNickName());
						SPUtil.putString(mContext,"ShardId",personaldetailsbean.getShareid());
						SPUtil.putString(mContext,"RedBag",personaldetailsbean.getRedBag());
						SPUtil.putString(mContext,"Fcz",personaldetailsbean.getFcz());
						startActivity(Main.class);
						finish();
					} else {
						// Only state "error" shows the server message; any other non-success state
						// leaves the screen unchanged with no feedback.
						if ("error".equals(state)) {
							T.showShort(mContext, message+"");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
