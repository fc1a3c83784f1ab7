/*
 * Shows the user's avatar, nickname, bound phone and share id, loaded from the server on every
 * resume. Tapping the avatar opens a picture picker. The picked file is uploaded in
 * onActivityResult, and the data is reloaded once the upload succeeds. The other rows open the
 * edit screens.
 */
package com.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bean.PersonalDetailsBean;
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
import com.utils.SPUtil;
import com.utils.T;

import java.io.File;

import org.json.JSONObject;

/**
 * 个人资料：头像、昵称、绑定手机、分享ID
 */
public class PersonalData extends BaseActivity {
	@ViewInject(R.id.head_img)
	private RoundImage head_img;// 头像
	@ViewInject(R.id.nickname)
	private TextView nickname;// 昵称
	@ViewInject(R.id.phone)
	private TextView phone;// 绑定手机
	@ViewInject(R.id.share_id)
	private TextView share_id;// 分享ID

	@Override
	protected int setLayoutContent(Bundle savedInstanceState) {
		return R.layout.personal_data;
	}

	@Override
	protected void initView() {
		titleName = "个人资料";
	}

	@OnClick({ R.id.head_img, R.id.nickname_row, R.id.phone_row })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.head_img:
			// The picker's result comes back through onActivityResult below.
			TechnicianUploadAvatar.showPicturePicker(this);
			break;
		case R.id.nickname_row:
			startActivity(ModifiedNickname.class);
			finish();// 修改昵称成功后会重新打开个人资料
			break;
		case R.id.phone_row:
			// No finish here, so the onResume reload picks up the new phone when the user returns.
			startActivity(ModifiedBindingPhone.class);
			break;
		}
	}

	/**
	 * 选好头像后上传，成功后重新加载
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		File file = TechnicianUploadAvatar.pickedFile(this, requestCode, resultCode, data);
		// Null means there is no file to upload for this result, so nothing is sent.
		if (file == null) {
			return;
		}
		RequestParams params = new RequestParams();
		// The avatar is stored against the user id saved in preferences.
		params.addBodyParameter("id", SPUtil.getUserId(mContext));
		params.addBodyParameter("file", file);
		httpUtils.send(HttpRequest.HttpMethod.POST, Comm.MODIFY_USER_AVATARs, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("修改头像 返回值 ==" + responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// The server message is shown on success and on failure alike.
					T.showShort(mContext, json.optString("message"));
					if ("success".equals(json.optString("state"))) {
						// Reloading fetches the new avatar path from the server.
						showdata();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 个人资料
	 */
	private void showdata() {
		String path = Comm.PERSONAL_CENTER + "?id=" + SPUtil.getUserId(mContext) + Comm.time();
		LogUtils.d("个人资料 的路径==" + path);
		httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("个人资料 返回值 ==" + responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if ("success".equals(json.optString("state"))) {
						PersonalDetailsBean bean = PersonalDetailsBean.getJsonObj(json, "customer");
						nickname.setText(bean.getNickName());
						phone.setText(bean.getUsername());
						share_id.setText(bean.getShareid());
						// A blank image path leaves the current avatar in place.
						if (!"".equals(bean.getHeadimg().trim())) {
							bitmapUtils.display(head_img, Comm.ADDRESST + bean.getHeadimg().trim());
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

	@Override
	protected void onResume() {
		super.onResume();
		// This also covers the first load, since onResume follows onCreate.
		showdata();
	}
}
