/*
 * Builds the personal-center tab. After the layout is inflated and its annotated views injected,
 * each onResume fetches the user's profile by the stored user id. The fetch fills the nickname,
 * share id, avatar and red-packet amount, and writes the profile fields into SPUtil storage. The
 * click handler opens one screen per menu entry; the store entry reads the "Shopid" and "Techid"
 * values that this fetch saved, so it follows the last successful response. Because the fetch runs
 * on every resume, returning from any opened screen, such as after a nickname change, reloads the
 * shown data.
 */
package com.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bean.PersonalDetailsBean;
import com.dralero.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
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

public class MyFragment extends Fragment {
	
	@ViewInject(R.id.user_id)
	private TextView user_id;
	@ViewInject(R.id.back_btn)
	private TextView back_btn;
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.images)
	private RoundImage images;
	@ViewInject(R.id.my_setup)
	private TextView my_setup;
	@ViewInject(R.id.my_records_consumptions)
	private TextView my_records_consumptions;
	@ViewInject(R.id.I_want_to_recharge_cards)
	private TextView I_want_to_recharge_cards;
	@ViewInject(R.id.my_collection)
	private TextView my_collection;
	@ViewInject(R.id.open_store)
	private TextView open_store;
	@ViewInject(R.id.my_messagvs)
	private TextView my_messagvs;
	@ViewInject(R.id.red_envelope)
	private RelativeLayout red_envelope;
	@ViewInject(R.id.my_red_envelope)
	private TextView my_red_envelope;
	@ViewInject(R.id.my_share)
	private TextView my_share;
	@ViewInject(R.id.share_id)
	private TextView share_id;
	@ViewInject(R.id.my_erweima)
	private TextView my_erweima;
	@ViewInject(R.id.my_data)
	private LinearLayout my_data;
	
	private View homeView;
	private Context mContext;
	//图片加载
	protected BitmapUtils bitmapUtils;
	private PersonalDetailsBean personaldetailsbean;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		homeView = inflater.inflate(R.layout.individualism, container, false);
		// Injection has to run before initView, which uses back_btn and title, and before any
		// click, because the OnClick annotation is wired up here as well.
		ViewUtils.inject(this, homeView);
		initView();
		return homeView;
	}

	private void initView(){
		
		// mContext is set only here; onResume, which calls showdata, runs after onCreateView in
		// the fragment lifecycle, so the context is ready by then.
		mContext=getActivity();
		bitmapUtils=new BitmapUtils(mContext);
		
		back_btn.setVisibility(View.GONE);
		title.setText("个人中心");
	}
	private void startActivity(Class<?> cls){
		startActivity(new Intent(getActivity(),cls));
	}
	@OnClick({R.id.my_data,R.id.open_store,R.id.red_envelope,R.id.my_share,R.id.I_want_to_recharge_cards,
				R.id.my_collection,R.id.my_records_consumptions,R.id.my_messagvs,R.id.my_erweima,R.id.my_setup
				})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_data:
			startActivity(PersonalData.class);
			break;
		case R.id.open_store:
			// These three checks are independent, not else-if: a user with both a shop id and a
			// technician id gets both screens started, and the shop setup screen opens only when
			// both stored values are empty.
			if(!"".equals(SPUtil.getString(mContext, "Shopid"))){
				Intent intent = new Intent(mContext,Store.class);
				intent.putExtra("title", "");
				startActivity(intent);
			}
			if(!"".equals(SPUtil.getString(mContext, "Techid"))){
				Intent intents = new Intent(mContext,ImHairStylists.class);
				intents.putExtra("title", "");
				startActivity(intents);
			}
			if("".equals(SPUtil.getString(mContext, "Shopid"))&&"".equals(SPUtil.getString(mContext, "Techid"))){
				startActivity(SetUpShop.class);
			}
			break;

		case R.id.red_envelope:
			
			startActivity(MyBalance.class);
			break;
		case R.id.my_share:
			startActivity(MyShareId.class);
			break;
		case R.id.I_want_to_recharge_cards:
			
			startActivity(PrepaidCard.class);
			break;
		case R.id.my_collection:
			
			startActivity(MyCollection.class);
			break;
		case R.id.my_records_consumptions:
			
			startActivity(RecordsConsumption.class);
			break;
		case R.id.my_messagvs:
			
			startActivity(ChatListView.class);
			break;
		case R.id.my_erweima:
			
			startActivity(MyQRCode.class);
			break;
		case R.id.my_setup:
			
			startActivity(SetUp.class);
			break;
		}
	}
	public void showdata(){
		String path=Comm.PERSONAL_CENTER + "?id="+SPUtil.getUserId(mContext)+Comm.time();
		LogUtils.d("个人中心详情 的路径=="+path);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET,path,new RequestCallBack<String>(){
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				T.showShort(mContext,"当前网络不可用，请检查网络设置");
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("个人中心详情 返回值 =="+responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String state = jsonObject.optString("state");
					String message = jsonObject.optString("message");
					String code = jsonObject.optString("code");
					if("success".equals(state)){
						personaldetailsbean = PersonalDetailsBean.getJsonObj(jsonObject, "customer");
						// An empty nickname falls back to the placeholder text so the label is not
						// left blank.
						if("".equals(personaldetailsbean.getNickName())){
							user_id.setText("昵称");
						}else{
							user_id.setText(personaldetailsbean.getNickName());
						}
						share_id.setText(personaldetailsbean .getShareid());
						if(!"".equals(personaldetailsbean .getHeadimg().trim())){
							// The trimmed image path is appended to Comm.ADDRESST before loading;
							// an empty path skips loading, so the view keeps its current image.
							bitmapUtils.display(images, Comm.ADDRESST+personaldetailsbean .getHeadimg().trim());
						}
						if(!"".equals(personaldetailsbean .getRedBag())){
							// Keeps only the part before the first dot, so "12.50" is shown as
							// "￥12".
							my_red_envelope.setText("￥"+personaldetailsbean .getRedBag().split("\\.")[0]);
						}
						
						// Other screens use these stored values, including the open_store branch
						// above, which tests Shopid and Techid for emptiness.
						SPUtil.putString(mContext, "Shopid", personaldetailsbean .getShop());
						SPUtil.putString(mContext, "Techid", personaldetailsbean .getTech());
						SPUtil.putString(mContext, "Userid", personaldetailsbean .getId());
						SPUtil.putString(mContext, "Usernsame", personaldetailsbean .getUsername());
						SPUtil.putString(mContext, "nickName", personaldetailsbean .getNickName());
						SPUtil.putString(mContext, "ShardId", personaldetailsbean .getShareid());
						SPUtil.putString(mContext, "RedBag", personaldetailsbean .getRedBag());
						SPUtil.putString(mContext, "Fcz",personaldetailsbean .getFcz());
						// With both ids empty, the entry label invites opening a store and the
						// next check shows the recharge card entry; if either id is set, the label
						// becomes store management and the recharge entry is hidden.
						if(personaldetailsbean .getTech().equals("")&&personaldetailsbean .getShop().equals("")){
							open_store.setText("我要开店");
						}else{
							open_store.setText("商铺管理");
						}
						if(personaldetailsbean .getTech().equals("")&&personaldetailsbean .getShop().equals("")){
							I_want_to_recharge_cards.setVisibility(View.VISIBLE);
						}else{
							I_want_to_recharge_cards.setVisibility(View.GONE);
						}
					}else if("error".equals(state)){
						T.showShort(mContext, message+"");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		showdata();
	}
}
