/*
 * Shows one brand shop's detail screen. initView reads the shop id from the launching intent and
 * starts two GET requests to the shop-details endpoint at the same time. The first fills the
 * header (name, certification, rating, address, hours, phone, chat account) and, only on success,
 * chains a third request for the works grid. The second fills the technician grid. Fields set by
 * the header response (phone, Hxusername, StoreBean, statey) are read later by the click handlers
 * and the works adapter. The favourite checkbox sends add or remove requests, and the share button
 * opens a one-key share for logged-in users.
 */
package com.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.adapter.ShopDetailsAdapter;
import com.adapter.StoreTechnicianAdapter;
import com.bean.ShopTechnicianBean;
import com.bean.ShopWorksBean;
import com.bean.StoreDetailsBean;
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
import com.utils.NoScrollGridView;
import com.utils.RoundAngleImageView;
import com.utils.SPUtil;
import com.utils.T;
import com.xlistview.PullToRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 品牌店铺详情
 */
public class BrandShopDetails extends BaseActivity {

	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	
	@ViewInject(R.id.img)
	private RoundAngleImageView img;// 店铺图片

	@ViewInject(R.id.chen)
	private ImageView chen;// 诚信店铺
	@ViewInject(R.id.gridviewjishi)
	private NoScrollGridView gridviewjishi; // 技师
	@ViewInject(R.id.gridview)
	private NoScrollGridView gridview; // 作品
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.name)
	private TextView name;
	@ViewInject(R.id.authentication)
	private TextView authentication;// 认证
	@ViewInject(R.id.collection)
	private CheckBox collection;// 收藏
	@ViewInject(R.id.shop_number)
	private TextView shop_number;// 编号
	@ViewInject(R.id.shop_address)
	private TextView shop_address;// 地址
	@ViewInject(R.id.hours)
	private TextView hours;// 营业时间
	@ViewInject(R.id.xiangqing)
	private TextView xiangqing;// 手艺人标题
	@ViewInject(R.id.shareid)
	private TextView shareid;// 分享会员号
	@ViewInject(R.id.customer_evaluation)
	private TextView customer_evaluation; // 顾客评价
	@ViewInject(R.id.ratingbarId)
	private RatingBar ratingbarId;// 星星评分

	@ViewInject(R.id.call)
	private TextView call;// 电话
	@ViewInject(R.id.share)
	private TextView share;// 分享

	/**
	 * Replaced by the "shop" object of every details response, before its state is checked; read
	 * later by the enlarge-image dialog and the chat button.
	 */
	private StoreDetailsBean StoreBean; // 店铺实体类
	/**
	 * Each works response is appended here with addAll rather than replacing the contents, and the
	 * adapter is rebuilt over the whole list.
	 */
	private List<ShopWorksBean> beans = new ArrayList<ShopWorksBean>(); // 品牌店作品
	/**
	 * Technician counterpart of beans: appended per response, and item clicks index into it by
	 * grid position.
	 */
	private List<ShopTechnicianBean> beansjs = new ArrayList<ShopTechnicianBean>(); // 品牌店技师

	/**
	 * Starts as an empty string so the call button's trim() check works before any details
	 * response has arrived.
	 */
	private String phone = ""; // 电话
	private String StorePath; // 店铺图片
	private String StoreName;// 名字
	private String Storeid; // 品牌店铺id
	private ShopDetailsAdapter shopdetailsadapter; // 作品
	private StoreTechnicianAdapter storetechnicianadapter; // 技师
	private String StoreAddress;// 店铺地址
	private double Lat; // 纬度
	private double Lon;// 经度
	@ViewInject(R.id.refresh_view)
	private PullToRefreshLayout refresh_view;
	private Window win;
	private RoundAngleImageView fdimage;
	private Dialog updialog;

	/**
	 * Holds only the most recently parsed works array; beans keeps the running total.
	 */
	private List<ShopWorksBean> lists; // 品牌店作品
	private List<ShopTechnicianBean> listsjs; // 品牌店技师

	/**
	 * Overwritten by showdata, ShopWorksData and ShopTechnicianData, which all build the same
	 * details URL.
	 */
	private String path; // 店铺详情路径
	/**
	 * Only the exact values "true" and "false" change the badge's visibility; anything else leaves
	 * the layout's default.
	 */
	private String Chens = "";
	/**
	 * Certification state copied from the shop ("1" or "2" are the handled values) and handed to
	 * the works adapter.
	 */
	private String statey;
	/**
	 * Chat account of the shop; while it is empty the chat button does nothing.
	 */
	private String Hxusername ="";

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.brand_shop_details;
	}

	@Override
	protected void initView() {

		Intent intent = getIntent();
		// Writes the intent's StoreName into titleName, a field inherited from BaseActivity.
		titleName = intent.getStringExtra("StoreName");
		Storeid = intent.getStringExtra("STOREID");
		// The two requests run concurrently, so their callbacks may arrive in either order; each
		// writes different views.
		showdata();
		ShopTechnicianData();
		refresh_view.setOnRefreshListener(new MyListener());
		// Fires on every change of the checked state: checked sends the add-favourite request,
		// unchecked sends the remove request.
		collection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (collection.isChecked()) {
					StoreCollection();
				} else {
					CancelStoreCollection();
				}
			}
		});
	}

	/**
	 * One handler for six views, dispatched on the clicked view's id.
	 */
	@OnClick({ R.id.call, R.id.shop_address,R.id.share,R.id.customer_evaluation,R.id.xiangqing,R.id.tv_right })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.call: // 拨打电话
			// The phone is empty until a details response succeeds, or when the shop has no bound
			// phone; either way the user gets a toast instead of a call.
			if (phone.trim().length() == 0) {
				T.showShort(mContext, "店铺未绑定手机号");
			} else {
				// ACTION_CALL dials immediately rather than opening the dialer, which on Android
				// requires the CALL_PHONE permission.
				Intent phoneIntent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + phone));
				startActivity(phoneIntent);
			}

			break;
		case R.id.customer_evaluation:
			try {
				Intent intent = new Intent(this,EvaluateStoreDetails.class);
				intent.putExtra("StoreId",Storeid);
				startActivity(intent);
			} catch (Exception e) {

			}
			break;
		case R.id.shop_address: // 地址
			if(!"".equals(Storeid)){
				Intent intent = new Intent(mContext, Address.class);
				intent.putExtra("ShopId", Storeid);
				startActivity(intent);
			}
			break;
			case R.id.xiangqing:
				try {
					Intent intent = new Intent(this,Technician.class);
					intent.putExtra("StoreId",Storeid);
					startActivity(intent);
				} catch (Exception e) {
					
				}
				break;
		case R.id.tv_right:
			// Chat opens only when the details response supplied a chat account; the display name
			// is added only when non-empty.
			if(!"".equals(Hxusername)){
				Intent intent = new Intent(mContext, ChatActivity.class);
				intent.putExtra("userId", Hxusername);
				if(!"".equals(StoreBean.getName())){
					intent.putExtra("user_names", StoreBean.getName());
				}
				startActivity(intent);
			}
			
			break;
		case R.id.share:
			// Sharing needs a stored user id, because the shared links carry it.
			if ("".equals(SPUtil.getUserId(mContext))) {
				T.showShort(mContext, "请先登录");
			} else {
				showShare();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 店铺详情（店铺信息收藏电话数据）
	 */
	public void showdata() {
		// Endpoint plus the shop id and current user id; the output of Comm.time() is appended
		// directly after the userid value.
		path = Comm.SHOP_DETAILS + "?id="
				+ Storeid + "&userid=" +SPUtil.getUserId(mContext)
				+ Comm.time();
		LogUtils.d("店铺详情 的路径==" + path);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, path,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						T.showShort(mContext, "当前网络不可用，请检查网络设置");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtils.d("店铺详情 返回值 ==" + arg0.result);
						try {
							JSONObject ob = new JSONObject(arg0.result);
							String state = ob.optString("state");
							String message = ob.optString("message");
							String code = ob.optString("code");
							// Parsed before the state test, so StoreBean is replaced even when the
							// server reports failure.
							StoreBean = StoreDetailsBean.getJsonObj(ob, "shop");
							if ("success".equals(state)) {
								if(!"".equals(StoreBean.getGood())){
									// A value such as "4.5" becomes 4.5 stars; a non-numeric value
									// throws, the catch below swallows it, and the rest of the
									// header, the phone and the works request are all skipped.
									ratingbarId.setRating(Float.parseFloat((StoreBean.getGood())));
								}
								
								 Hxusername = StoreBean.getHxusername();
								title.setText(StoreBean.getName());
								StoreName = StoreBean.getName();
								name.setText(StoreBean.getName());
								statey = StoreBean.getState();
								// State "1" shows grey 未认证 and "2" shows 已认证; other values leave
								// the layout text unchanged.
								if ("1".equals(StoreBean.getState())) {
									authentication.setTextColor(Color.parseColor("#999999"));
									authentication.setText("未认证");
								} else if ("2".equals(StoreBean.getState())) {
									authentication.setText("已认证");
								}

								Chens = StoreBean.getCheng();
								if (Chens.equals("false")) {
									chen.setVisibility(View.GONE);
								} else if (Chens.equals("true")) {
									chen.setVisibility(View.VISIBLE);
								}
								shareid.setText(StoreBean.getShareid());
								shop_number.setText(StoreBean.getShopNumber());
								// Begin "09:00" and end "21:00" display as "09:00-21:00".
								hours.setText(StoreBean.getBeginTime() + "-" + StoreBean.getEndTime());
								// City and street are joined with no separator, so city "X" and
								// address "Road 1" display as "XRoad 1".
								shop_address.setText("地址  :" + StoreBean.getCity()+ StoreBean.getAddress());
								StoreAddress = StoreBean.getCity()+ StoreBean.getAddress();
								bitmapUtils.display(img,Comm.ADDRESST+ StoreBean.getImg().trim());
								// Each tap builds a new dialog; show() runs before setContentView
								// because the AlertDialog installs its own layout while showing,
								// and the custom layout must replace it afterwards.
								img.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										updialog = new AlertDialog.Builder(BrandShopDetails.this).create();
										updialog.show();
										win = updialog.getWindow();
										win.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
										win.setContentView(R.layout.dialog_image);
										fdimage = (RoundAngleImageView) win.findViewById(R.id.fdimage);
										bitmapUtils.display(fdimage,Comm.ADDRESST+ StoreBean.getImg().trim());
										fdimage.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												// Tapping the enlarged image dismisses the dialog.
												updialog.cancel();
											}
										});
									}
								});
								StorePath = Comm.ADDRESST+ StoreBean.getImg().trim();
								Lat = StoreBean.getLat();
								Lon = StoreBean.getLon();
								phone = StoreBean.getBindphone();
								// Chained here rather than started from initView so that statey is
								// already set when the works adapter is built.
								ShopWorksData();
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
	 * 收藏店铺
	 */
	private void StoreCollection() {
		// Add-to-favourites request for this shop and the current user.
		String path = Comm.STORE_COLLECTION + "?id="
				+ Storeid + "&userid=" + SPUtil.getUserId(mContext)
				+ Comm.time();
		LogUtils.d("收藏店铺 的路径==" + path);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, path,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						T.showShort(mContext, "网络不给力");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtils.d("收藏店铺  返回值 ==" + arg0.result);
						try {
							JSONObject ob = new JSONObject(arg0.result);
							String state = ob.optString("state");
							String message = ob.optString("message");
							String code = ob.optString("code");
							// Both outcomes just show the server's message; the checkbox is left
							// as the user set it.
							if ("success".equals(state)) {
								T.showShort(mContext, message + "");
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
	 * 取消收藏店铺
	 */
	private void CancelStoreCollection() {
		// Remove-from-favourites request, mirroring StoreCollection with a different endpoint.
		String path = Comm.CANCEL_STORE_COLLECTION + "?id="
				+ Storeid + "&userid=" + SPUtil.getUserId(mContext)
				+ Comm.time();
		LogUtils.d("取消收藏店铺 的路径==" + path);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, path,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						T.showShort(mContext, "网络不给力");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtils.d("取消收藏店铺  返回值 ==" + arg0.result);
						try {
							JSONObject ob = new JSONObject(arg0.result);
							String state = ob.optString("state");
							String message = ob.optString("message");
							String code = ob.optString("code");
							if ("success".equals(state)) {
								T.showShort(mContext, message + "");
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
	 * 店铺作品
	 */
	private void ShopWorksData() {
		// Requests the same details URL again and reads only its "works" array.
		path = Comm.SHOP_DETAILS + "?id="
				+ Storeid + "&userid=" + SPUtil.getUserId(mContext) + Comm.time();
		new HttpUtils().send(HttpRequest.HttpMethod.GET, path,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						T.showShort(mContext, "网络不给力");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtils.d("店铺详情 返回值 ==" + arg0.result);
						try {
							JSONObject ob = new JSONObject(arg0.result);
							String state = ob.optString("state");
							String message = ob.optString("message");
							String code = ob.optString("code");
							// The works are parsed and appended before the state check, but the
							// grid is only attached on success.
							lists = ShopWorksBean.getJsonArr(ob, "works");
							beans.addAll(lists);
							if ("success".equals(state)) {
								// The adapter is recreated over the full accumulated list together
								// with the certification state.
								shopdetailsadapter = new ShopDetailsAdapter(BrandShopDetails.this, beans,statey);
								gridview.setAdapter(shopdetailsadapter);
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
	 * 店铺技师
	 */
	private void ShopTechnicianData() {
		// Requests the details URL again and reads only its "technicians" array.
		path = Comm.SHOP_DETAILS + "?id="
				+ Storeid + "&userid=" + SPUtil.getUserId(mContext) + Comm.time();
		new HttpUtils().send(HttpRequest.HttpMethod.GET, path,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						T.showShort(mContext, "网络不给力");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtils.d("店铺详情 返回值 ==" + arg0.result);
						try {
							JSONObject ob = new JSONObject(arg0.result);
							String state = ob.optString("state");
							String message = ob.optString("message");
							String code = ob.optString("code");

							listsjs = ShopTechnicianBean.getJsonArr(ob,
									"technicians");
							beansjs.addAll(listsjs);
							// Written before the state check, so with 3 accumulated technicians
							// the label reads "手艺人( 3 )" even on a failure response.
							xiangqing.setText("手艺人( "
									+ beansjs.size() + " )");
							if ("success".equals(state)) {

								storetechnicianadapter = new StoreTechnicianAdapter(
										BrandShopDetails.this, beansjs);
								gridviewjishi.setAdapter(storetechnicianadapter);
								gridviewjishi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
													long arg3) {
												Intent intent = new Intent(BrandShopDetails.this,TechnicianDetails.class);
												// The grid position arg2 indexes beansjs, the same
												// list the adapter was built over.
												intent.putExtra("JSid", beansjs.get(arg2).getId());
												startActivity(intent);
											}
										});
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
	 * Pull-to-refresh callbacks for the layout; each one only schedules the matching finish call.
	 */
	public class MyListener implements PullToRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件刷新完毕了哦！
					pullToRefreshLayout.refreshFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 5000);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件加载完毕了哦！
					pullToRefreshLayout.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 5000);
		}
	}

	private void showShare() {
		// The SDK is initialised before the OnekeyShare is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// The shared links below all carry the current user id as their id parameter.
		oks.setShareContentCustomizeCallback(new ShareContentCustomize());

		// title标题
		oks.setTitle( "点客-用心创造服务");
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://www.shop-share.example/point/sys/customer/toregister-s?id="+SPUtil.getUserId(mContext));
		// text是分享文本
		oks.setText("点客是一款集合了美发、美甲、美容、美睫、化妆、健身等手艺人的服务型app。");
		// imagePath是图片的本地路径
		if(fileIsExists(Environment.getExternalStorageDirectory() + "/share.jpg")){
			oks.setImagePath(Environment.getExternalStorageDirectory() + "/share.jpg");
		}
		// url
		oks.setUrl("http://www.shop-share.example/point/sys/customer/toregister-s?id="+SPUtil.getUserId(mContext));
		// comment是我对这条分享的评论
		oks.setComment("点客是一款集合了美发、美甲、美容、美睫、化妆、健身等手艺人的服务型app。");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.shop-share.example/point/sys/customer/toregister-s?id="+SPUtil.getUserId(mContext));
		oks.show(this);
	}
	/**
	 * Returns true only when the file exists; it returns false when the file is missing or when
	 * building or checking the File throws, for example a null path causing an exception in the
	 * File constructor.
	 */
	public boolean fileIsExists(String strFile){
		try
		{
			File f=new File(strFile);
			if(!f.exists())
			{
				return false;
			}

		}
		catch (Exception e)
		{
			return false;
		}

		return true;
	}
}
