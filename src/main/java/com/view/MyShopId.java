/*
 * Binds the user to a shop by the shop ID they type in. The ID field must be non-empty and the
 * agreement checkbox must be ticked. Only then is a GET request sent with the shop ID and the
 * stored Techid. A reply whose state equals Comm.SUCCESS closes the screen, and any other state
 * shows the server's message.
 */
package com.view;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.utils.Comm;
import com.utils.SPUtil;
import com.utils.T;

import org.json.JSONObject;

/**
 * 我所在店铺ID
 * 
 */
public class MyShopId extends BaseActivity {
	/**
	 * Stays null until the checkbox is first toggled, so Boolean.TRUE.equals below treats "never
	 * touched" the same as unticked.
	 */
	private Boolean agreed;
	@ViewInject(R.id.xy)
	CheckBox xy;
	// 店铺id
	@ViewInject(R.id.storeid)
	EditText storeid;
	// 提交店铺id
	@ViewInject(R.id.submit)
	TextView submit;
	private String Storeid;
	private String storetype;

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.my_shop_id;
	}

	@Override
	protected void initView() {
		titleName = "我所在店铺ID";
		storetype = getIntent().getStringExtra("shopType");
		xy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					agreed = isChecked;
				} else {
					// Unticking resets the flag and reminds the user that the agreement must be
					// accepted before submitting.
					agreed = false;
					T.showShort(mContext, "请先同意协议");
				}

			}
		});
	}

	@OnClick({ R.id.submit })
	private void click(View v) {
		switch (v.getId()) {
		// 提交
		case R.id.submit:
			// LoginJudgment runs first because it also copies the trimmed field text into Storeid,
			// which the URL below needs; if it fails, the agreement flag is never checked.
			if (LoginJudgment() && Boolean.TRUE.equals(agreed)) {
				// Example: Storeid "1024" and Techid "77" give ADDRESST +
				// "/mobile/shop/applytechnicians-t?shopid=1024&techid=77" followed by Comm.time().
				String path = Comm.ADDRESST + "/mobile"
						+ "/shop/applytechnicians-t?shopid="
						+ Storeid
						+ "&techid="
						+ SPUtil.getString(mContext,"Techid")
						+ Comm.time();
				LogUtils.d("绑定店铺 的路径==" + path);
				httpUtils.send(HttpRequest.HttpMethod.GET, path,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								T.showShort(mContext, "当前网络不可用，请检查网络设置");
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								LogUtils.d("绑定店铺的返回值=="
										+ responseInfo.result);
								try {
									JSONObject json = new JSONObject(
											responseInfo.result);

									String state = json.optString("state");
									String message = json.optString("message");
									if (Comm.SUCCESS.equals(state)) {
										MyShopId.this.finish();
										
									} else {
										T.showShort(mContext, message + "");

									}
								} catch (Exception e) {
									// A reply that is not valid JSON is only printed, so the
									// screen stays open and no message is shown.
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
	 * Returns false and puts an inline error and focus on the field when the trimmed shop ID is
	 * empty; as a side effect it stores the trimmed ID in Storeid.
	 */
	private boolean LoginJudgment() {
		boolean ret = true;

		Storeid = storeid.getText().toString().trim();

		if ("".equals(Storeid) || Storeid == null) {
			storeid.requestFocus();
			storeid.setError("店铺编码不能为空");
			ret = false;
		}

		return ret;
	}
}
