/*
 * Edits an existing shop. It fills the StoreData hooks: a picked logo file is uploaded right away,
 * and a submit adds the shop id before posting. The finished callback reloads the details after a
 * logo upload and closes the screen after a data save. Shop details are fetched by GET and written
 * into the inherited fields.
 */
package com.view;

import com.bean.StoreDetailsBean;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.utils.Comm;
import com.utils.T;

import java.io.File;

import org.json.JSONObject;

/**
 * 修改商户资料：显示店铺资料，修改后保存；换logo选好即上传
 */
public class ModifyStoreData extends StoreData {
	private String StoreId = "";// 商户ID

	@Override
	protected void initView() {
		titleName = "修改商户资料";
		// The shop id comes from the intent and is sent with every request on this screen.
		StoreId = getIntent().getStringExtra("StoreId");
		showdata();
	}

	@Override
	protected void picked(File file) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", StoreId);
		params.addBodyParameter("file", file);
		post(Comm.UPDATA_STORE_LOGO, params);
	}

	@Override
	protected void submit(RequestParams params) {
		params.addBodyParameter("id", StoreId);
		post(Comm.UPDATA_STORE, params);
	}

	/** logo 上传后重新显示，资料保存后回到商户中心 */
	@Override
	protected void done(String url, JSONObject json) {
		// The URL tells the two posts apart: the logo endpoint reloads the data, anything else
		// closes the screen.
		if (Comm.UPDATA_STORE_LOGO.equals(url)) {
			showdata();
		} else {
			finish();
		}
	}

	/**
	 * 获取商铺信息
	 */
	private void showdata() {
		String path = Comm.MYSTOREINFORMATION + "?id=" + StoreId + Comm.time();
		LogUtils.d("商铺信息 的路径==" + path);
		httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("商铺信息 返回值 ==" + responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// Fields are filled only when state is "success"; otherwise the server's
					// message is toasted.
					if ("success".equals(json.optString("state"))) {
						StoreDetailsBean bean = StoreDetailsBean.getJsonObj(json, "shop");
						name.setText(bean.getName());
						phone.setText(bean.getBindphone());
						city.setText(bean.getCity());
						address.setText(bean.getAddress());
						begin_time.setText(bean.getBeginTime());
						end_time.setText(bean.getEndTime());
						// A blank image path leaves the logo as it is, instead of loading the bare
						// server address.
						if (!"".equals(bean.getImg().trim())) {
							bitmapUtils.display(logo, Comm.ADDRESST + bean.getImg().trim());
						}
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
