package com.view;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dralero.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.utils.Comm;
import com.utils.RoundAngleImageView;
import com.utils.SPUtil;
import com.utils.T;

import java.io.File;

import org.json.JSONObject;

/**
 * 商户资料：还没有店铺时（商户中心的 Shopid 为空）填写资料开店
 */
public class StoreData extends BaseActivity {
	@ViewInject(R.id.logo)
	protected RoundAngleImageView logo;// 店铺logo
	@ViewInject(R.id.name)
	protected EditText name;// 店铺名称
	@ViewInject(R.id.phone)
	protected EditText phone;// 联系电话
	@ViewInject(R.id.city)
	protected EditText city;// 城市
	@ViewInject(R.id.address)
	protected EditText address;// 详细地址
	@ViewInject(R.id.begin_time)
	protected EditText begin_time;// 开始营业时间
	@ViewInject(R.id.end_time)
	protected EditText end_time;// 结束营业时间

	private File logoFile;// 选好的logo

	@Override
	protected int setLayoutContent(Bundle savedInstanceState) {
		return R.layout.store_data;
	}

	@Override
	protected void initView() {
		titleName = "商户资料";
	}

	@OnClick({ R.id.logo, R.id.submit })
	private void click(View v) {
		if (v.getId() == R.id.logo) {
			TechnicianUploadAvatar.showPicturePicker(this);
			return;
		}
		EditText[] fields = { name, phone, city, address, begin_time, end_time };
		String[] keys = { "name", "bindphone", "city", "address", "beginTime", "endTime" };
		RequestParams params = new RequestParams();
		for (int i = 0; i < fields.length; i++) {
			String value = fields[i].getText().toString().trim();
			if ("".equals(value) && i < 4) {// 营业时间可不填
				fields[i].requestFocus();
				fields[i].setError(fields[i].getHint() + "不能为空");
				return;
			}
			params.addBodyParameter(keys[i], value);
		}
		submit(params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		File file = TechnicianUploadAvatar.pickedFile(this, requestCode, resultCode, data);
		if (file != null) {
			picked(file);
		}
	}

	/** 选好logo：随资料一起提交 */
	protected void picked(File file) {
		logoFile = file;
		logo.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
	}

	/** 开店 */
	protected void submit(RequestParams params) {
		params.addBodyParameter("userid", SPUtil.getUserId(mContext));
		params.addBodyParameter("shopType", getIntent().getStringExtra("shopType"));
		params.addBodyParameter("file", logoFile);
		post(Comm.OPEN_STORE, params);
	}

	/** 成功：开店返回的 code 是店铺id，商户中心 onResume 时按它显示 */
	protected void done(String url, JSONObject json) {
		SPUtil.putString(mContext, "Shopid", json.optString("code"));
		finish();
	}

	protected void post(final String url, RequestParams params) {
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("商户资料 返回值 ==" + responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					T.showShort(mContext, json.optString("message"));
					if ("success".equals(json.optString("state"))) {
						done(url, json);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
