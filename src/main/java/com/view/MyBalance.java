/*
 * Shows the user's red-packet balance, fetched by user id on every resume. Four buttons open the
 * income, consumption and recharge screens.
 */
package com.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bean.PersonalDetailsBean;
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
 * 我的余额：红包余额，及红包收益、消费记录、充值卡充值
 */
public class MyBalance extends BaseActivity {
	@ViewInject(R.id.balance)
	private TextView balance;

	@Override
	protected int setLayoutContent(Bundle savedInstanceState) {
		return R.layout.my_balance;
	}

	@Override
	protected void initView() {
		titleName = "我的余额";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here keeps the figure current after returning from, for example, the recharge
		// screen.
		showdata();
	}

	@OnClick({ R.id.balance_direct, R.id.balance_indirect, R.id.balance_records, R.id.balance_prepaid })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.balance_direct:
			startActivity(RedDirectIncome.class);
			break;
		case R.id.balance_indirect:
			startActivity(IndirectGainsRedPackets.class);
			break;
		case R.id.balance_records:
			startActivity(RecordsConsumption.class);
			break;
		case R.id.balance_prepaid:
			startActivity(PrepaidCard.class);
			break;
		}
	}

	public void showdata() {
		// The user id comes from preferences; an empty id is still sent as is.
		String path = Comm.PERSONAL_CENTER + "?id=" + SPUtil.getUserId(mContext) + Comm.time();
		LogUtils.d("我的余额 的路径==" + path);
		httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("我的余额 返回值 ==" + responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if ("success".equals(json.optString("state"))) {
						String redBag = PersonalDetailsBean.getJsonObj(json, "customer").getRedBag();
						// Everything from the last dot on is cut off: "12.50" shows "￥12", "30"
						// shows "￥30" and "1.2.3" shows "￥1.2".
						balance.setText("￥" + (redBag.contains(".") ? redBag.substring(0, redBag.lastIndexOf(".")) : redBag));
					} else {
						T.showShort(mContext, json.optString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
