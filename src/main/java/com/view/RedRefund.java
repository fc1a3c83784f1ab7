/*
 * Lets the user enter a reason and submit a refund request for an order passed in through the
 * launching Intent. initView reads the OrderId and OrderNum extras, shows the number and keeps the
 * id for the request. A submit click first runs Verification, which stores the trimmed reason, and
 * only then calls Applicat_Money to send it. The screen closes only when the server state equals
 * Comm.SUCCESS.
 */
package com.view;

import android.content.Intent;
import android.net.Uri;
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
import com.utils.Comm;
import com.utils.T;

import org.json.JSONObject;

/**
 * 申请退款
 */
public class RedRefund extends BaseActivity {
	/**
	 * Order id and number from the Intent extras, plus the reason text that Verification fills
	 * before each request.
	 */
	private String ORDERIDS,ORDERNUMS,MESSAGES;
	@ViewInject(R.id.message)
	private EditText message;
	@ViewInject(R.id.order_num)
	private TextView order_num;

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.red_refund;
	}

	@Override
	protected void initView() {
		titleName="申请退款";
		Intent intent = getIntent();
		ORDERIDS=intent.getStringExtra("OrderId");
		ORDERNUMS=intent.getStringExtra("OrderNum");
		order_num.setText(ORDERNUMS);
	}

	/**
	 * Returns false and marks the field when the trimmed reason is empty; Applicat_Money reads
	 * MESSAGES, so this must run first.
	 */
	private boolean Verification() {
		boolean f = true;
		MESSAGES = message.getText().toString().trim();
		if (MESSAGES == null || "".equals(MESSAGES)) {
			f = false;
			message.requestFocus();
			message.setError("姓名不能为空");
		}
		return f;
	}
	@OnClick({R.id.submits})
	private void click(View v) {
		switch (v.getId()) {
			case R.id.submits:
				if (Verification()) {
					Applicat_Money();
				}
				break;
		}
	}

	private void Applicat_Money() {
		// Uri.encode keeps spaces and non-ASCII text intact in the query; account, phone and card
		// are sent empty and type is fixed at 1.
		String path = Comm.APPLY_REFUND + "?id=" + ORDERIDS
				+ "&reason=" + Uri.encode(MESSAGES) + "&account=" + "&phone=" + "&card=" + "&type=1";
		LogUtils.d("退款 的路径==" + path);
		// httpUtils comes from BaseActivity rather than being created here.
		httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtils.d("退款 的路径  HttpException arg0==" + arg1);
				T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				LogUtils.d("退款的返回值==" + result.result);
				try {
					JSONObject json = new JSONObject(result.result);
					String state = json.optString("state");
					String message = json.optString("message");
					if (Comm.SUCCESS.equals(state)) {
						finish();
					} else {
						T.showShort(mContext, message + "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
