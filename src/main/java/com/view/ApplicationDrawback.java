/*
 * Refund request screen. It shows the order number passed in by the intent and lets the user pick
 * Alipay or WeChat. On submit it checks the form fields in a fixed order, then sends them as a
 * URL-encoded GET query. A success state from the server closes the screen and shows the server's
 * message; any other state only shows the message.
 */
package com.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/************************************************************
 * 功能： 申请退款
 ************************************************************/
public class ApplicationDrawback extends BaseActivity {	

	@ViewInject(R.id.submits)
	private TextView  submits;//提交
	@ViewInject(R.id.message)
	private EditText  message;//留言
	@ViewInject(R.id.order_num)
	private TextView  order_num;//订单号
	@ViewInject(R.id.Alipay_num)
	private EditText  Alipay_num;//支付宝或微信账号
	@ViewInject(R.id.pay_type)
	private RadioGroup  pay_type;//支付方式
	@ViewInject(R.id.weixin)
	private RadioButton  weixin;//微信
	@ViewInject(R.id.zfb)
	private RadioButton  zfb;//支付宝
	@ViewInject(R.id.names)
	private EditText  names;//姓名
	@ViewInject(R.id.phone_num)
	private EditText  phone_num;//电话号码
	@ViewInject(R.id.id_num)
	private EditText  id_num;//身份证号
	
	private String ORDERNUMS;//订单号
	private String ORDERIDS;//订单ID
	private String payTypes = "支付宝支付";//支付类型
	private String ALIPAY_NUMS;//支付宝号
	private String MESSAGES;//留言
	private String PHONE_NUMS;//手机号
	private String NAMES;//姓名
	private String ID_NUM;//身份证号
	/**
	 * Sent as the type parameter: 2 for Alipay, the default choice, and 3 for WeChat; the radio
	 * listener keeps it in step with payTypes.
	 */
	private String type="2";//申请类型

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.application_drawback;
	}

	@Override
	protected void initView() {
		titleName = "申请退款";
		Intent intent = getIntent();
		// OrderId goes into the request; OrderNum is only displayed.
		ORDERIDS = intent.getStringExtra("OrderId");
		ORDERNUMS = intent.getStringExtra("OrderNum");
		order_num.setText(ORDERNUMS);
		pay_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Ids other than the two buttons leave the previous choice in place.
				switch (checkedId) {
				case R.id.zfb:
					type="2";
					payTypes = "支付宝支付";
					break;
				case R.id.weixin:
					type="3";
					payTypes = "微信支付";
					break;

				default:
					break;
				}
			}
		});
	}
	
	/**
	 * 验证
	 * @return
	 */
	private boolean Verification() {
		// Fields are checked in the order phone, account, name, ID card, message. The first
		// failing field gets focus and an error, and the remaining fields are not checked. The
		// values are copied into the fields here, so Applicat_Money must run only after this
		// returns true.
		boolean b = false;
		MESSAGES = message.getText().toString().trim();
		ALIPAY_NUMS = Alipay_num.getText().toString().trim();
		NAMES = names.getText().toString().trim();
		PHONE_NUMS = phone_num.getText().toString().trim();
		ID_NUM = id_num.getText().toString().trim();
		if ("".equals(PHONE_NUMS) || PHONE_NUMS == null) {
			phone_num.requestFocus();
			phone_num.setError("手机号不能为空");
		} else {
			// The format check runs only after the empty check passes, so an empty number gets the
			// empty-field error, not the format one.
			if (!StringUtils.isPhoneNumber(PHONE_NUMS)) {
				phone_num.requestFocus();
				phone_num.setError("手机号格式不正确");
			} else {
				if ("".equals(ALIPAY_NUMS) || ALIPAY_NUMS == null) {
					Alipay_num.requestFocus();
					Alipay_num.setError("支付宝或微信账号不能为空");
				} else {
					if ("".equals(NAMES) || NAMES == null) {
						names.requestFocus();
						names.setError("姓名不能为空");
					} else {
						if ("".equals(ID_NUM) || ID_NUM == null) {
							id_num.requestFocus();
							id_num.setError("身份证号不能为空");
						} else { 
							if (!StringUtils.isIdCard(ID_NUM)) {
								id_num.requestFocus();
								id_num.setError("身份证号格式不正确");
							} else {
								if ("".equals(MESSAGES) || MESSAGES == null) {
									message.requestFocus();
									message.setError("留言不能为空");
								} else {
									b = true;
								}
							}
						}
					}
				}
			}
		}
		return b;
	}
	
	@OnClick({R.id.submits})
	private void click(
			View v) {
		switch (v.getId()) {
		case R.id.submits:
			// Nothing is sent unless every check passes.
			if(Verification()){
				Applicat_Money(); 
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 申请金额
	 */
	private void Applicat_Money() {
		String base = Comm.APPLY_REFUND;
		// Each value is encoded on its own so that spaces, & or non-ASCII text in the reason or
		// account cannot break the query.
		String path = base+"?id="+encodeParam(ORDERIDS)+"&reason="+encodeParam(MESSAGES)+"&account="+encodeParam(ALIPAY_NUMS)+"&phone="+encodeParam(PHONE_NUMS)+"&card="+encodeParam(ID_NUM)+"&type="+encodeParam(type);//申请退款
		// Logs only the base address, not the parameters.
		LogUtils.d("退款 的路径=="+base);
		httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("退款的返回值=="+responseInfo.result);
				try {
					JSONObject jobj = new JSONObject(responseInfo.result);
					String state = jobj.optString("state");
					String message = jobj.optString("message");
					// On success the screen closes and the server message is shown; otherwise the
					// user stays on the form and can submit again.
					if(Comm.SUCCESS.equals(state)){
						finish();
						com.utils.T.showShort(mContext, message+"");
					}else{
						com.utils.T.showShort(mContext, message+"");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.d("退款 的路径  HttpException arg0=="+msg);
				com.utils.T.showShort(mContext,"当前网络不可用，请检查网络设置");
			}
		});
	}

	private static String encodeParam(String value) {
		// String.valueOf turns null into the text "null", which is then encoded, so a missing
		// OrderId is sent as id=null.
		String text = String.valueOf(value);
		try {
			// Uses form encoding: a space becomes + and a non-ASCII character becomes its UTF-8
			// bytes as %XX, so 退 becomes %E9%80%80.
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java guarantees UTF-8 support, so this raw-text fallback is not expected to run.
			return text;
		}
	}


}
