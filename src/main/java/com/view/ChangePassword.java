/*
 * Changes the signed-in user's password and then signs in again with the new one. A tap on ok runs
 * judge to validate the three fields and posts the old and new password. On a success state it
 * posts a fresh login to the app server, then logs in to the EMClient chat service with the MD5 of
 * the new password. When that chat login succeeds it loads groups and conversations, stores the
 * returned user id, registers a JPush alias through mHandler if none is recorded, and finishes.
 * mHandler and mAliasCallback together retry alias registration after a delay for one result code.
 */
package com.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dralero.R;
import com.example.jpushdemo.ExampleUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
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

public class ChangePassword extends BaseActivity {

	@ViewInject(R.id.original_password)
	private EditText original_password;// 原始密码
	@ViewInject(R.id.new_password)
	private EditText new_password;// 新密码
	@ViewInject(R.id.confirm_password)
	private EditText confirm_password;// 确认密码
	@ViewInject(R.id.ok)
	private TextView ok;// 确定

	/**
	 * Set by judge from the trimmed field text and read later by the request callbacks, so the new
	 * password used for re-login is the one validated at tap time.
	 */
	private String PASSWORD;// 原始密码
	private String NEWPASSWORD;// 新密码
	private String CPASSWORD;// 确认密码
	private String Uid;// 用户ID

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.change_password;
	}

	@Override
	protected void initView() {
		titleName = "修改密码";
	}

	@OnClick(R.id.ok)
	private void click(View v) {
		switch (v.getId()) {
		case R.id.ok:
			// judge both validates the fields and fills PASSWORD and NEWPASSWORD, so it must run
			// before the parameters are built.
			if (judge()) {
				RequestParams params = new RequestParams();
				params.addBodyParameter("userid", SPUtil.getUserId(mContext));
				params.addBodyParameter("oldPassword", PASSWORD);
				params.addBodyParameter("password", NEWPASSWORD);
				// 日志中不输出密码
				LogUtils.d("修改密码 的路径==" + Comm.USER_PASSWORD +
						"?userid=" + SPUtil.getUserId(mContext));
				httpUtils.send(HttpRequest.HttpMethod.POST, Comm.USER_PASSWORD, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								T.showShort(mContext, "当前网络不可用，请检查网络设置");
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								LogUtils.d("修改密码 返回值==" + arg0.result);
								try {
									JSONObject json = new JSONObject(arg0.result);
									String state = json.optString("state");
									String message = json.optString("message");
									String code = json.optString("code");
									String token = json.optString("token");
									String num = json.optString("long");
									// On success the new password is used at once to log in again,
									// so the stored session matches the changed credentials.
									if ("success".equals(state)) {
										RequestParams params = new RequestParams();
										params.addBodyParameter("username", SPUtil.getString(mContext, "PHONE"));
										params.addBodyParameter("password", NEWPASSWORD);
										LogUtils.d("登陆 的路径==" + Comm.USER_LOGIN +
												"?username=" + SPUtil.getString(mContext, "PHONE"));
										httpUtils.send(HttpRequest.HttpMethod.POST, Comm.USER_LOGIN, params,
												new RequestCallBack<String>() {

													@Override
													public void onFailure(HttpException arg0,
																		  String arg1) {
														LogUtils.d("登陆 的路径  HttpException arg0==" + arg0);
														LogUtils.d("登陆 的路径  String arg1==" + arg1);
														T.showShort(mContext, "当前网络不可用，请检查网络设置");
													}

													@Override
													public void onSuccess(ResponseInfo<String> arg0) {
														LogUtils.d("登陆的返回值==" + arg0.result);
														try {
															JSONObject json = new JSONObject(arg0.result);
															String state = json.optString("state");
															String message = json.optString("message");
															if (Comm.SUCCESS.equals(state)) {
																// The login response's code field is taken as the
																// user id and kept final so the Runnable below can
																// store it under UID.
																final String Uid = json.optString("code");
																// The chat service login uses the phone as the user
																// name and the MD5 hash of the new password, so its
																// credentials follow the change.
																EMClient.getInstance().login(SPUtil.getString(mContext, "PHONE"),
																		MD5.GetMD5Code(NEWPASSWORD), new EMCallBack() {//回调

																			@Override
																			public void onSuccess() {
																				// The chat callback is not assumed to arrive on the
																				// UI thread, so the toast, the preference writes and
																				// finish are posted through runOnUiThread.
																				runOnUiThread(new Runnable() {
																					public void run() {
																						EMClient.getInstance().groupManager().loadAllGroups();
																						EMClient.getInstance().chatManager().loadAllConversations();
																						Log.d("main", "登陆聊天服务器成功！");
																						T.showShort(mContext, "登录成功");
																						SPUtil.putString(mContext, "PHONE", SPUtil.getString(mContext, "PHONE"));
																						SPUtil.putString(mContext, "UID", Uid);
																						// Alias registration runs only while the stored
																						// Alias value is empty. mAliasCallback stores one
																						// after JPush accepts it, so later logins skip this
																						// step.
																						if("".equals(SPUtil.getString(getApplication(), "Alias"))){
																							setAlias();
																						}
																						finish();
																					}
																				});
																			}

																			@Override
																			public void onProgress(int i, String s) {

																			}

																			@Override
																			public void onError(final int i, final String s) {
																				// A failed chat login is only logged, and the
																				// activity stays open with no toast.
																				Log.d("main", "登陆聊天服务器失败！");
																			}
																		});

															} else {
																T.showShort(mContext, message + "");
															}

														} catch (Exception e) {
															e.printStackTrace();
														}
													}
												});
									}
									// Shown for every parsed response, success or not, right after
									// the re-login request is dispatched.
									T.showShort(mContext, message + "");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			}
			break;
		}
	}

	/**
	 * 验证信息
	 */
	private boolean judge() {
		// Checks run in the order original, new, confirm and stop at the first failure, which gets
		// focus and an error message. flag becomes true only when every check passes and new
		// equals confirm. For example, if isPwd accepts newpass1 and newpass2, entering them as
		// new and confirm ends with the mismatch error on the confirm field.
		boolean flag = false;
		// Trimming drops surrounding spaces, both for validation and for the values sent to the
		// server.
		PASSWORD = original_password.getText().toString().trim();
		NEWPASSWORD = new_password.getText().toString().trim();
		CPASSWORD = confirm_password.getText().toString().trim();
		if (PASSWORD != null && !"".equals(PASSWORD)) {
			if (StringUtils.isPwd(PASSWORD)) {
				if (NEWPASSWORD != null && !"".equals(NEWPASSWORD)) {
					if (StringUtils.isPwd(NEWPASSWORD)) {
						if ("".equals(CPASSWORD) || CPASSWORD == null) {
							confirm_password.requestFocus();
							confirm_password.setError("确认新密码不能为空");
						} else if (StringUtils.isPwd(CPASSWORD)) {
							if (NEWPASSWORD.equals(CPASSWORD)) {
								flag = true;
							} else {
								confirm_password.requestFocus();
								confirm_password.setError("两次密码不一致");
							}
						} else {
							confirm_password.requestFocus();
							confirm_password
									.setError("密码只能是6-20位字母、数字或下划线");
						}
					} else {
						new_password.requestFocus();
						new_password.setError("新密码格式不正确");
					}
				} else {
					new_password.requestFocus();
					new_password.setError("新密码不能为空");
				}
			} else {
				original_password.requestFocus();
				original_password.setError("原始密码格式不正确");
			}
		} else {
			original_password.requestFocus();
			original_password.setError("原始密码不能为空");
		}
		return flag;
	}

	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * Bound to the looper of the thread that constructs the activity. Each MSG_SET_ALIAS message
	 * carries the alias string in obj.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_SET_ALIAS:
					Log.d(TAG, "Set alias in handler.");
					// Tags are passed as null, so only the alias is set, and the result arrives in
					// mAliasCallback.
					JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
					break;

				default:
					Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};


	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
				case 0:
					// Code 0 records the user id under Alias, which stops setAlias from running
					// again on later logins.
					SPUtil.putString(getApplication(), "Alias", SPUtil.getUserId(getApplication()));
					break;
				case 6002:
					// 超时后 60 秒重试
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
					break;
				// Any other code is dropped with no retry and no stored alias.
				default:
					break;
			}

		}

	};

	private void setAlias() {
		// 调用 Handler 来异步设置别名
		String alias = SPUtil.getUserId(getApplication());
		// An empty user id, or one rejected by ExampleUtil.isValidTagAndAlias, skips registration
		// entirely.
		if (!TextUtils.isEmpty(alias)) {
			if (!ExampleUtil.isValidTagAndAlias(alias)) {
				return;
			}

			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
		}
	}

}
