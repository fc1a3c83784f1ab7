/*
 * Merchant-centre screen: on each resume it reads the shop id saved under "Shopid" and, when one
 * is present, GETs the shop record to fill the name, share id, number, verification label, fan
 * count and logo. The tappable entries each open another screen and pass the current StoreId as
 * the "StoreId" extra. The data entry also passes the shoptype that came with the launching
 * intent. StoreId is first read from preferences and is then replaced by the id in each successful
 * response, so later taps carry the server's value.
 */
package com.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bean.StoreInformationBean;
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
import com.utils.RoundAngleImageView;
import com.utils.SPUtil;
import com.utils.T;

import org.json.JSONObject;

/**
 * 商户中心
 *
 */
public class Store extends BaseActivity {

	@ViewInject(R.id.my_data)
	private LinearLayout my_data;//修改资料

	@ViewInject(R.id.want_publish)
	private TextView want_publish;// 发布店铺作品界面

	@ViewInject(R.id.order_verification)
	private TextView order_verification;// 订单核销界面

	@ViewInject(R.id.store_cash)
	private TextView store_cash;// 商家提现界面

	@ViewInject(R.id.staff_management)
	private TextView staff_management;// 员工管理

	@ViewInject(R.id.shop_works)
	private TextView shop_works;// 店铺作品界面

	@ViewInject(R.id.shop_evaluation)
	private TextView shop_evaluation;// 店铺评价界面

	@ViewInject(R.id.myfans)
	private RelativeLayout myfans;// 我的粉丝界面

	//粉丝
	@ViewInject(R.id.shop_fans)
	private TextView shop_fans;
	
	@ViewInject(R.id.shareid)
	private TextView shareid;//分享ID
	
	@ViewInject(R.id.username)
	private TextView username;//店铺名称
	
	@ViewInject(R.id.storenum)
	private TextView storenum;//商户编号
	
	@ViewInject(R.id.storerz)
	private TextView storerz;//商户认证

	@ViewInject(R.id.image)
	private RoundAngleImageView image;
	
	/**
	 * Holds the "shop" object parsed by the latest response, and is read only inside that response
	 * handler.
	 */
	private StoreInformationBean Bean;
	
	private String path;
	private String StoreId="";//商户ID
	private String titlename;
	private String shoptype="";//商户类型
	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.store;
	}

	@Override
	protected void initView() {
		// Seeds StoreId from the same preference key that onResume reads, so taps made before any
		// response arrives still carry an id.
		StoreId = SPUtil.getString(mContext, "Shopid", "");
		Intent intent = getIntent();
		titlename = intent.getStringExtra("title");
		shoptype = intent.getStringExtra("shoptype");
		// Only an empty-string title falls back to the default heading; any other value from the
		// launcher is used as given.
		if("".equals(titlename)){
			titleName = "商户中心";
		}else{
			titleName = titlename;
		}
	}

	@OnClick({R.id.shop_evaluation, R.id.shop_works, R.id.staff_management,
			R.id.store_cash, R.id.order_verification, R.id.want_publish, R.id.myfans,R.id.my_data })
	private void click(View view) {
		Intent intent;
		switch (view.getId()) {
		
		case R.id.my_data://商户信息
			// A fresh preference read picks the target: an empty saved id opens StoreData, and any
			// other value opens ModifyStoreData, with both getting the same two extras.
			String Shopid=SPUtil.getString(mContext, "Shopid");
			if("".equals(Shopid)){
				// Any exception from starting the screen is swallowed, so the tap then has no
				// visible effect.
				try {
					intent = new Intent(Store.this, StoreData.class);
					intent.putExtra("StoreId", StoreId);
					intent.putExtra("shopType",shoptype);
					startActivity(intent);
				} catch (Exception e) {
				}
			}else{
				try {
					intent = new Intent(Store.this, ModifyStoreData.class);
					intent.putExtra("StoreId", StoreId);
					intent.putExtra("shopType",shoptype);
					startActivity(intent);
				} catch (Exception e) {
				}
			}
			break;

		case R.id.want_publish://发布店铺作品
			intent = new Intent(Store.this, ReleaseStoreWork.class);
			intent.putExtra("StoreId", StoreId);
			startActivity(intent);
			break;

		case R.id.order_verification:// 订单核销
			intent = new Intent(Store.this, OrderVerification.class);
			intent.putExtra("StoreId", StoreId);
			startActivity(intent);
			break;

		case R.id.store_cash:// 商家提现
			intent = new Intent(Store.this, StoreCash.class);
			intent.putExtra("StoreId", StoreId);
			startActivity(intent);
			break;

		case R.id.staff_management:// 员工管理
			intent = new Intent(Store.this, StaffManagement.class);
			intent.putExtra("StoreId", StoreId);
			startActivity(intent);
			break;

		case R.id.shop_works:// 店铺作品
			intent = new Intent(Store.this, ShopWorks.class);
			intent.putExtra("StoreId", StoreId);
			startActivity(intent);
			break;

		case R.id.shop_evaluation:// 店铺评价
			intent = new Intent(Store.this, EvaluateStoreDetails.class);
			intent.putExtra("StoreId", StoreId);
			startActivity(intent);
			break;
			
		case R.id.myfans:// 店铺粉丝
			intent = new Intent(Store.this, FansShop.class);
			intent.putExtra("StoreId", StoreId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取商铺信息
	 * 
	 */
	public void showdata() {
		// The id is concatenated as a raw query value, and Comm.time() follows it directly, so
		// whatever that returns becomes part of the URL unchanged.
		path = Comm.MYSTOREINFORMATION + "?id=" + StoreId+Comm.time();
		LogUtils.d("商铺信息 的路径==" + path);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtils.d("商铺信息 返回值 ==" + response.result);
				try {
					JSONObject json=new JSONObject(response.result);
					String state = json.optString("state");
					String message = json.optString("message");
					// The fan count is written before the state check, so it updates even when
					// state is not "success"; a missing count yields just "人", since optString
					// returns an empty string.
					shop_fans.setText(json.optString("count") + "人");
					Bean=StoreInformationBean.getJsonObj(json, "shop");

					if ("success".equals(state)) {
						
						// From here on, taps send this server-side id rather than the preference
						// value.
						StoreId=Bean.getId();
						//1未认证2认证
						if ("1".equals(Bean.getState())) {
							storerz.setText("未认证");
						}else if ("2".equals(Bean.getState())) {
							storerz.setText("认证");
						}
						
						username.setText(Bean.getName());
						shareid.setText(Bean.getShareid());
						storenum.setText(Bean.getShopNumber());
						
						// The trimmed logo path is prefixed with Comm.ADDRESST to form the image
						// URL, and bitmapUtils is not declared in this class.
						bitmapUtils.display(image, Comm.ADDRESST+Bean.getLogo().trim());
					} else {
						T.showShort(mContext, message + "");
					}

				} catch (Exception e) {
					// Any exception while parsing or filling views is only printed, so the screen
					// keeps its earlier values.
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so that an id saved while another screen was open triggers a
		// fetch here; an empty id skips the request.
		StoreId = SPUtil.getString(mContext, "Shopid", "");
		if("".equals(StoreId)||StoreId==null){
			
		}else{
			showdata();
		}
	}

}
