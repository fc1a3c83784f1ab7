/*
 * Second step of setting a withdrawal password. It reads the code verified by SetPresentPassword
 * from the launching Intent, checks that the password and its confirmation pass
 * StringUtils.isPwdZF and match, then POSTs the stored user id, the password and the code. A
 * "success" state closes the screen, and the server message is toasted in every parsed case. judge
 * must run before the request because it fills PASSWORD and CPASSWORD.
 */
package com.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralero.R;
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

import org.json.JSONObject;
import com.utils.Comm;

/**
 * 设置提现密码
 */
public class SetPresentPasswordT extends BaseActivity {

	@ViewInject(R.id.password_num)
	private EditText password_num;// 密码
	@ViewInject(R.id.password_again)
	private EditText password_again;// 确认密码

	@ViewInject(R.id.submit)
	private TextView submit;

	private String PASSWORD;
	private String CPASSWORD;
	/**
	 * Code passed in as the "code" extra; getStringExtra yields null if the extra is absent.
	 */
	private String VERIFYCODE;
	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.set_present_password_t;
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		titleName = "设置提现密码";
		// The extra is read once here, so the value stays fixed for the life of the screen.
		VERIFYCODE = getIntent().getStringExtra("code");
	}
	/**
	 * 判断输入的密码
	 * 
	 * @return
	 */
	private boolean judge() {
		// First failure wins: password empty, password rule (its error text says six digits),
		// confirmation empty, confirmation rule, then match. Example: "123456" and "123465" pass
		// the rule checks but fail the match.
		boolean result = false;
		PASSWORD = password_num.getText().toString().trim();
		CPASSWORD = password_again.getText().toString().trim();

		if ("".equals(PASSWORD) || PASSWORD == null) {
			password_num.requestFocus();
			password_num.setError("密码不能为空");
		} else if (StringUtils.isPwdZF(PASSWORD) == false) {
			password_num.requestFocus();
			password_num.setError("密码只能是6位数字");
		} else if ("".equals(CPASSWORD) || CPASSWORD == null) {
			password_again.requestFocus();
			password_again.setError("密码不能为空");
		} else if (StringUtils.isPwdZF(CPASSWORD) == false) {
			password_again.requestFocus();
			password_again.setError("密码只能是6位数字");
		} else if (PASSWORD.equals(CPASSWORD) == false) {
			password_again.requestFocus();
			password_again.setError("两次密码不一致");

		} else {
			result = true;
		}
		return result;
	}

	@OnClick(R.id.submit)
	private void click(View v) {
		switch (v.getId()) {
		case R.id.submit:// 提交
			if (judge()) {
			 // The user id comes from SPUtil, since this screen never asks for the phone.
			 String UserId = SPUtil.getUserId(mContext);				
				RequestParams rp = new RequestParams();
				rp.addBodyParameter("id", UserId);
				rp.addBodyParameter("password", PASSWORD);
				rp.addBodyParameter("code", VERIFYCODE);
				httpUtils.send(HttpRequest.HttpMethod.POST,
						Comm.SET_THE_WITHDRAWAL_PASSWORD, rp,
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
										SetPresentPasswordT.this.finish();
									} else if ("error".equals(state)) {

									}
									// Toasted even after finish is requested; a JSON parse failure
									// only prints the trace.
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

	
}
