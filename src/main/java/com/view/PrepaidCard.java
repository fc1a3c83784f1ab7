/*
 * Recharges the user's balance with a prepaid card. judge checks the card number and password
 * fields. A POST with cardnumber, cardpwd and the stored user id then goes to Comm.ADDRESS +
 * "/mobile/fczmoney/czkcz-t". A "success" state opens PrepaidCardSuccess with the returned money
 * and closes this screen. The server message is toasted for every reply that parses.
 */
package com.view;

import android.content.Intent;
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
import com.utils.T;

import org.json.JSONObject;
import com.utils.Comm;

/**
 * 充值卡充值
 * 
 */
public class PrepaidCard extends BaseActivity {
	// 卡号
	@ViewInject(R.id.Prepaid_card_number)
	private EditText Prepaid_card_number;
	// 密码
	@ViewInject(R.id.password)
	private EditText password;
	// 确认充值
	@ViewInject(R.id.submit)
	private TextView submit;
	/**
	 * Set by judge from the trimmed field text and read when building the request body.
	 */
	private String CARDNUMBER;
	private String PASSWORD;


	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.prepaid_card;
	}
	@Override
	protected void initView() {
		super.initView();
		titleName = "充值卡充值";
	}

	/**
	 * Checks the card number first and the password only when the number is present, so at most
	 * one field shows an error at a time.
	 */
	private boolean judge() {
		boolean ret = true;
		CARDNUMBER = Prepaid_card_number.getText().toString().trim();
		PASSWORD = password.getText().toString().trim();
		if ("".equals(CARDNUMBER) || CARDNUMBER == null) {
			Prepaid_card_number.requestFocus();
			Prepaid_card_number.setError("卡号不能为空");
			ret = false;
		} else if ("".equals(PASSWORD) || PASSWORD == null) {
			password.requestFocus();
			password.setError("密码不能为空");
			ret = false;
		}
		return ret;
	}
	@OnClick({ R.id.submit })
	private void click(View v) {
		switch (v.getId()) {
		// 确认充值
		case R.id.submit:
			// judge must run before the request, because it is what fills CARDNUMBER and PASSWORD.
			if (judge()) {
				String id = SPUtil.getUserId(mContext);
				RequestParams params = new RequestParams();
				params.addBodyParameter("cardnumber", CARDNUMBER);
				params.addBodyParameter("cardpwd", PASSWORD);
				params.addBodyParameter("id", id);
				httpUtils.send(HttpRequest.HttpMethod.POST, Comm.ADDRESS
						+ "/mobile/fczmoney/czkcz-t", params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								T.showShort(mContext, "当前网络不可用，请检查网络设置");
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								LogUtils.d("充值 返回值==" + responseInfo.result);
								try {
									JSONObject json = new JSONObject(
											responseInfo.result);
									String state = json.optString("state");
									String message = json.optString("message");
									String money = json.optString("money");
									// On success the result screen is started before this one
									// finishes, and the money string is passed on as received.
									if ("success".equals(state)) {
										Intent intent = new Intent(
												PrepaidCard.this,
												PrepaidCardSuccess.class);
										intent.putExtra("money", money);

										startActivity(intent);
										PrepaidCard.this.finish();
									} else if ("error".equals(state)) {

									}
									// Sits after the if-chain, so the server message is shown for
									// success, error and any other state alike.
									T.showShort(mContext, message + "");
								} catch (Exception e) {
									// A reply that is not valid JSON is only printed, and the user
									// sees no message.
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
