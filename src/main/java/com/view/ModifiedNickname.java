/*
 * Lets the user change their nickname. Tapping the save button reads the trimmed text from the
 * input field and rejects an empty value with an inline error; any other value is sent in a GET
 * request together with the stored user id. The JSON reply's state field decides what happens
 * next: on success the personal data screen opens and this one finishes. The server message is
 * shown as a toast whenever the reply parses.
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
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.utils.SPUtil;
import com.utils.T;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;
import com.utils.Comm;

public class ModifiedNickname extends BaseActivity {

	@ViewInject(R.id.preservation_btn)
	private TextView preservation_btn;
	@ViewInject(R.id.nicknames)
	private EditText nicknames;
	
	private Intent intent;
	private String NICKNAME;
	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.modified_nickname;
	}

	@Override
	protected void initView() {
		intent=getIntent();
		
		titleName="修改昵称";
	}

	@OnClick({R.id.preservation_btn})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.preservation_btn:
			// Trimming turns input of only spaces into an empty string, so the check below catches
			// it and it is never sent.
			NICKNAME=nicknames.getText().toString().trim();
			
			if("".equals(NICKNAME)||NICKNAME==null){
				nicknames.requestFocus();
				nicknames.setError("昵称不能为空");
			}else{
				setDate();
			}
			break;
		}
	}
	private void setDate(){
		// the nickname is user input, so it is encoded before going into the query string
		String nickName=NICKNAME;
		try {
			nickName=URLEncoder.encode(NICKNAME, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String path=Comm.MODIFY_INFORMATION + "?id="+SPUtil.getUserId(mContext)+"&nickName="+nickName;
		LogUtils.d("修改昵称 的路径=="+path);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET,path,new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				T.showShort(mContext,"当前网络不可用，请检查网络设置");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.d("修改昵称 返回值 =="+responseInfo.result);
					try {
						JSONObject json = new JSONObject(responseInfo.result);
						String state=json.optString("state");
						String message =json.optString("message");
						String code = json.optString("code");
						
						if("success".equals(state)){
							startActivity(PersonalData.class);
							finish();
						}else if("error".equals(state)){
							
						}
						// Runs for success, error and any other state, so the server message
						// appears even after finish has been called above; a missing message field
						// gives an empty toast.
						T.showShort(mContext, message+"");
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		});
	}
}
