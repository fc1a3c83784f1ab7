/*
 * Activity where the user types feedback and submits it. Tapping submit runs judge, which trims
 * the text into CONTENTS and rejects empty input. The text is then URL-encoded into a GET query on
 * the feedback endpoint and sent with the inherited httpUtils. A success state shows a toast and
 * closes the activity, and any other state shows the server's message.
 */
package com.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralero.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;
import com.utils.Comm;

public class UserFeedback extends BaseActivity {

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.user_feedback;
	}

	@ViewInject(R.id.message)
	private EditText message;//反馈内容
	@ViewInject(R.id.submit)
	private TextView submit;//提交 按钮

	private String CONTENTS;
	
	@Override
	protected void initView() {
		titleName = "用户反馈";
	}

	@OnClick({ R.id.submit, })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.submit:
			if (judge()) {
					String path;
					try {
						// Encoding turns spaces into + and non-ASCII text into %XX bytes, so
						// feedback "a b" becomes content=a+b.
						path = Comm.USING_FEEDBACK + "?content=" + URLEncoder.encode(CONTENTS, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						// Every JVM must support UTF-8, so this unencoded fallback is not expected
						// to run.
						path = Comm.USING_FEEDBACK + "?content=" + CONTENTS;
					}
					LogUtils.d("信息反馈 的路径=="+path);
					httpUtils.send(HttpRequest.HttpMethod.GET, path,new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									LogUtils.d("信息反馈 的路径  HttpException arg0=="+ arg0);
									LogUtils.d("信息反馈 的路径  String arg1=="+ arg1);
									com.utils.T.showShort(mContext, "当前网络不可用，请检查网络设置");
								}
								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									LogUtils.d("信息反馈的返回值=="+ responseInfo.result);

									try {
										JSONObject json = new JSONObject(responseInfo.result);
										String state = json.optString("state");
										String message = json.optString("message");
										if ("success".equals(state)) {
											com.utils.T.showShort(mContext, "提交成功");
											// The screen closes only on success, so after a
											// failure the typed text stays for another try.
											finish();
										} else {
											com.utils.T.showShort(mContext, message+ "");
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


	private boolean judge() {
		// trim makes input of only whitespace count as empty. The result is stored in the field
		// because click reads CONTENTS right after judge returns true.
		CONTENTS = message.getText().toString().trim();// 反馈内容
		if ("".equals(CONTENTS) || CONTENTS == null) {
			message.requestFocus();
			// setError marks the field itself, in addition to the toast below.
			message.setError("反馈内容不能为空");
			com.utils.T.showShort(mContext, "反馈内容不能为空");
			return false;
		}
		return true;
	}
}
