/*
 * Shows the direct and indirect share totals for the current user. On start it sends one GET
 * request with the stored user id and, when the reply's state is success, fills the direct and
 * indirect counts and amounts from the JSON reply. The two rows open detail screens for direct and
 * indirect red-packet income.
 */
package com.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralero.R;
import com.lidroid.xutils.HttpUtils;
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

public class MyShareId extends BaseActivity {

	@ViewInject(R.id.red_direct_income)
	private LinearLayout red_direct_income;
	@ViewInject(R.id.red_envelope_indirect_income)
	private LinearLayout red_envelope_indirect_income;
	@ViewInject(R.id.zj_number_of)
	private TextView zj_number_of;
	@ViewInject(R.id.zj_price)
	private TextView zj_price;
	@ViewInject(R.id.jj_number_of)
	private TextView jj_number_of;
	@ViewInject(R.id.jj_price)
	private TextView jj_price;
	private String path;
	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.my_share_id;
	}

	@Override
	protected void initView() {
		titleName="我分享的ID";
		// Data is requested only once, here, so the figures do not refresh until the screen is
		// created again.
		getDate();
	}

	@OnClick({R.id.red_direct_income,R.id.red_envelope_indirect_income})
	private void click(View v){
		switch (v.getId()) {
		case R.id.red_direct_income:
			startActivity(RedDirectIncome.class);
			break;
		case R.id.red_envelope_indirect_income:
			startActivity(IndirectGainsRedPackets.class);
			break;
		}
	}
	private void getDate(){
		path=Comm.MY_SHARE_ID + "?id="+SPUtil.getUserId(mContext)+Comm.time();
		LogUtils.d("我分享ID 的路径=="+path);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET,path,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				T.showShort(mContext,"当前网络不可用，请检查网络设置");
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.d("我分享ID 返回值 =="+responseInfo.result);
					try {
						JSONObject json =new JSONObject(responseInfo.result);
						String state=json.optString("state");
						String message =json.optString("message");
						String code = json.optString("code");
						if("success".equals(state)){
							// The z fields fill the direct row and the j fields the indirect row;
							// for example zcount "3" and zmoney "8.5" show as "3人" and "￥8.5", and
							// a missing field shows only the suffix or the currency sign.
							zj_number_of.setText(json.optString("zcount")+"人");
							zj_price.setText("￥"+json.optString("zmoney"));
							jj_number_of.setText(json.optString("jcount")+"人");
							jj_price.setText("￥"+json.optString("jmoney"));
							String token =json.optString("token");
							String longString =json.optString("long");
							
						}
						// Shown whatever the state, so a success reply also produces a toast with
						// the server message.
						T.showShort(mContext, message+"");
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		});
	}
}
