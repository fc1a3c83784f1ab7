/*
 * Withdrawal screen for one shop: on setup it GETs the pending and withdrawable balances for the
 * id in the "StoreId" extra and shows their whole-number parts. Tapping apply validates the typed
 * amount and then opens a KeyBoardDialog holding a PayPasswordView. Confirming the password POSTs
 * the id, the amount and the password, and closes the screen on success. REGISTER carries the
 * checked amount from the click to both the dialog and the POST. Stroeid is replaced by the id
 * returned from the balance request, and the record buttons forward it as "StroeId".
 */
package com.view;

import android.content.Intent;
import android.os.Bundle;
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
import com.utils.Comm;
import com.utils.T;

import org.json.JSONObject;

/**
 * 商家提现
 *
 */
public class StoreCash extends BaseActivity {

	@ViewInject(R.id.present_recordsz)
	private TextView present_recordsz; //提现记录
	
	@ViewInject(R.id.records_consumptionsz)
	private TextView records_consumptionsz; //消费记录

	@ViewInject(R.id.application_in)
	private TextView application_in; //申请提现中金额
	
	@ViewInject(R.id.cash_withdrawal_amount)
	private TextView cash_withdrawal_amount; //可提现金额
	
	@ViewInject(R.id.registered)
	private EditText registered; //金额
	
	@ViewInject(R.id.verification_code)
	private TextView verification_code; //申请提现
	
	@ViewInject(R.id.Password_setting)
	private TextView Password_setting; //密码设置
	
	/**
	 * Set only while the password dialog is showing; both dialog callbacks dismiss it and reset it
	 * to null.
	 */
	private KeyBoardDialog keyboard;
	private String REGISTER;
	private String path;
	private String Stroeid="";
	private String ingMoney="";//申请提现中金额
	private String shopMoney="";//可提现金额
	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		
		return R.layout.store_cash;
	}

	@Override
	protected void initView() {
		super.initView();
		titleName = "店铺提现";
		Intent intent = getIntent();
		Stroeid = intent.getStringExtra("StoreId");
		showdata();
	}
	
	@OnClick({R.id.verification_code,R.id.present_recordsz,R.id.records_consumptionsz,R.id.Password_setting})
	private  void click(View view){
		Intent intent;
		switch(view.getId()){
		case R.id.verification_code://申请提现
			
			REGISTER = registered.getText().toString().trim();
			// The amount must be at least 100 and an exact multiple of 100. For example, 50 fails
			// the first test, 250 fails because 250 % 100 is 50, and 300 passes and opens the
			// dialog.
			if ("".equals(REGISTER) || REGISTER == null) {
				registered.requestFocus();
				registered.setError("金额不能为空");
			} else if (Double.valueOf(REGISTER)<100|| (Double.valueOf(REGISTER) % 100 != 0)) {
				registered.requestFocus();
				registered.setError("提现的金额只能是100的整数倍");
			} else {
				// getDecorViewDialog runs before keyboard is assigned, but its callbacks read
				// keyboard only after the user acts, and by then the field is set.
				keyboard = new KeyBoardDialog(this,getDecorViewDialog());
				keyboard.show();
			}
			
			break;
			
		case R.id.present_recordsz://提现记录
			intent = new Intent(StoreCash.this, PresentRecord.class);
			// The key spelled "StroeId" is the one StoreMessageRecord reads, so both spellings
			// must stay matched.
			intent.putExtra("StroeId", Stroeid);
			startActivity(intent);
			break;
			
		case R.id.records_consumptionsz://消费记录
			intent = new Intent(StoreCash.this, StoreMessageRecord.class);
			intent.putExtra("StroeId", Stroeid);
			startActivity(intent);
			break;
			
		case R.id.Password_setting://修改密码
			
			// Opening password setup also closes this screen, so the balances are fetched again
			// only when it is reopened.
			startActivity(SetPresentPassword.class);
			finish();
			break;
			
		}
	}
	
	/**
	 * 获取提现详情
	 * 
	 */
	public void showdata() {
		path = Comm.PRESENT_PARTICULARS + "?id="
				+ Stroeid + Comm.time();
		LogUtils.d("提现详情 的路径==" + path);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtils.d("提现详情 返回值 ==" + response.result);
				try {
					JSONObject json=new JSONObject(response.result);
					String state = json.optString("state");
					String message = json.optString("message");
					JSONObject jsonObject=json.optJSONObject("shop");

					if ("success".equals(state)) {
						//申请提现中
						ingMoney=jsonObject.optString("ingMoney");
						//可提现金额
						shopMoney=jsonObject.optString("shopMoney");
						// An empty value shows ￥0; otherwise only the text before the first dot is
						// kept, so "123.45" displays as ￥123 with no rounding.
						if("".equals(ingMoney)){
							application_in.setText("￥0");
						}else{
							application_in.setText("￥"+ingMoney.split("\\.")[0]);
						}
						if("".equals(shopMoney)){
							cash_withdrawal_amount.setText("￥0");
						}else{
							cash_withdrawal_amount.setText("￥"+shopMoney.split("\\.")[0]);
						}
						
						// The id from the response replaces the one from the intent, and it is the
						// value VerifyPassword later posts.
						Stroeid=jsonObject.optString("id");
						
					} else {
						T.showShort(mContext, message + "");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	/**
	 * Builds the password view around REGISTER, so it must run after the click handler has
	 * validated and stored the amount.
	 */
	protected View getDecorViewDialog() {
		// 获取DecorView
		PayPasswordView payPasswordView = PayPasswordView.getInstance(
				REGISTER, this, new PayPasswordView.OnPayListener() {
					@Override
					public void onSurePay(String password) {
						keyboard.dismiss();
						keyboard = null;
						VerifyPassword(password);
					}

					@Override
					public void onCancelPay() {
						keyboard.dismiss();
						keyboard = null;
						T.showShort(getApplicationContext(), "交易已取消");
					}
				});
		return payPasswordView.getView();
	}

	/** 提交密码验证码 **/
	private void VerifyPassword(String password) {
		String urlString =Comm.APPLICATION_WITHDRAWAL;
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", Stroeid);
		params.addBodyParameter("money", REGISTER);
		params.addBodyParameter("pwd", password);
		// Uses an httpUtils instance not declared in this class, unlike showdata, which creates
		// its own.
		httpUtils.send(HttpRequest.HttpMethod.POST, urlString, params,new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						T.showShort(mContext, "当前网络不可用，请检查网络设置");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						LogUtils.d("提现返回值 ==" + response.result);
						try {
							JSONObject json=new JSONObject(response.result);
							String state = json.optString("state");
							String message = json.optString("message");
							// Only success closes the screen; the server message is shown in every
							// case, so a rejected password leaves the user here with that message.
							if ("success".equals(state)) {
								
								finish();
							}
							T.showShort(mContext, message + "");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
