/*
 * Shows one work's details. onResume reads the work id from the launching intent and sends two GET
 * requests through xUtils. The first fills the labels, prices, images, availability boxes and
 * collection box. The second fills the recommendation grid from the same endpoint's "tuijian"
 * array. The detail response also stores the shop id, technician id and certification states,
 * which the click handler later uses to choose where the logo, address and review taps lead and
 * which message a refused booking shows. The collection checkbox sends a collect or cancel request
 * when the user toggles it, and the showing flag keeps it quiet while the server's state is being
 * applied.
 */
package com.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.demo.wxapi.ProductionDetails;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.adapter.DetailsPageAdapter;
import com.adapter.RecommendAdapter;
import com.bean.DetailsWorkBean;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 作品详情
 */
public class DetailsPageO extends BaseActivity {
	@ViewInject(R.id.xsqg)
	private ImageView xsqg;

	@ViewInject(R.id.image)
	private RoundAngleImageView image;// 作品展示图片

	@ViewInject(R.id.logos)
	private RoundAngleImageView logos;// LOGO图片

	@ViewInject(R.id.reserve)
	private TextView reserve;

	@ViewInject(R.id.hour)
	private TextView hour;

	@ViewInject(R.id.hongbao)
	private TextView hongbao;// 红包

	@ViewInject(R.id.saled)
	private TextView saled;

	@ViewInject(R.id.producu_goodname)
	private TextView producu_goodname;

	@ViewInject(R.id.present_price)
	private TextView present_price;

	@ViewInject(R.id.original_price)
	private TextView original_price;

	@ViewInject(R.id.names)
	private TextView names;

	@ViewInject(R.id.shop_address)
	private TextView shop_address;

	@ViewInject(R.id.customer_evaluationzs)
	private TextView customer_evaluationzs;

	@ViewInject(R.id.details_introductiond)
	private TextView details_introductiond;

	@ViewInject(R.id.now)
	private CheckBox now;

	@ViewInject(R.id.clear)
	private CheckBox clear;

	@ViewInject(R.id.afters)
	private CheckBox afters;

	@ViewInject(R.id.collection)
	private CheckBox collection;

	@ViewInject(R.id.share)
	private TextView share;

	@ViewInject(R.id.gridViewtj)
	private GridView gridViewtj;

	@ViewInject(R.id.linerlayouts)
	private LinearLayout linerlayouts;

	private DetailsPageAdapter detailspageadapter;
	private boolean showing;// 显示服务器的收藏状态时不发收藏请求
	private RecommendAdapter recommendadapter;
	private List<String> mlist;

	/**
	 * Last parsed detail bean, null until ShowData's first response arrives; the address click
	 * checks for null, so a tap before loading does nothing.
	 */
	private DetailsWorkBean bean;
	private DetailsWorkBean Bean;
	/**
	 * Shop id from the detail response; it starts empty, so before loading the review tap opens
	 * nothing and the logo tap opens BrandShopDetails with an empty id.
	 */
	private String Shopid = "";
	/**
	 * JSid holds the technician id; when it is non-empty, the review and logo taps go to
	 * technician screens ahead of the shop ones. StateyT and StateyS are the technician and shop
	 * states compared with "1" when a booking is refused.
	 */
	private String JSid = "", Statey = "", StateyS = "", StateyT = "", ZPid;// 作品ID
	private List<DetailsWorkBean> lists = new ArrayList<DetailsWorkBean>();
	/**
	 * Replaced by each recommendation response and handed to the adapter, so the grid's item
	 * listener reads the same list by position.
	 */
	private List<DetailsWorkBean> Tjlists = new ArrayList<DetailsWorkBean>();// 推荐集合

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.details_page;
	}

	@Override
	protected void initView() {
		// Giving the container focus at startup keeps the initial focus off its child views.
		linerlayouts.setFocusable(true);
		linerlayouts.setFocusableInTouchMode(true);
		linerlayouts.requestFocus();

		titleName = "作品详情";

		// A transparent selector removes the default highlight drawn on a pressed grid item.
		gridViewtj.setSelector(new ColorDrawable(Color.TRANSPARENT));
		collection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// ShowData sets showing around its own setChecked calls, so applying the server's
				// state does not send a collect or cancel request back.
				if (showing) return;
				// Checked means collect and unchecked means cancel; an empty user id counts as not
				// logged in, and then only a hint is shown.
				if (collection.isChecked()) {
					if ("".equals(SPUtil.getUserId(mContext))) {
						T.showShort(mContext, "请先登录");
					} else {
						StoreCollection();
					}

				} else {
					if ("".equals(SPUtil.getUserId(mContext))) {
						T.showShort(mContext, "请先登录");
					} else {
						CancelStoreCollection();
					}

				}
			}
		});

	}

	@OnClick({ R.id.shop_address, R.id.reserve, R.id.share, R.id.logos,
			R.id.customer_evaluationzs })
	private void click(View view) {

		switch (view.getId()) {
		case R.id.shop_address:
			// Opens the address screen only once a detail response has set bean and it carries a
			// shop id.
			if (bean != null && !"".equals(bean.getShopid())) {
				Intent shop = new Intent(mContext, Address.class);
				shop.putExtra("ShopId", bean.getShopid());
				startActivity(shop);
			}

			break;
		case R.id.reserve:
			// The server decides whether the current user may book this work, given the work id
			// and user id.
			String url = Comm.VERIFICATIONR + "?id=" + ZPid
					+ "&uid=" + SPUtil.getUserId(mContext);
			LogUtils.d("验证是否是认证及是否是自己作品接口路径==" + url);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException exception, String msg) {
					T.showShort(mContext, "当前网络不可用，请检查网络设置");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.d("技师作品 返回值 ==" + responseInfo.result);
					try {
						JSONObject json = new JSONObject(responseInfo.result);
						String state = json.optString("state");

						// Only a success state leads to the booking screen, which receives the
						// same work id.
						if ("success".equals(state)) {
							Intent intent = new Intent(DetailsPageO.this,
									ProductionDetails.class);
							intent.putExtra("ZPid", ZPid);
							startActivity(intent);
						} else {
							// On refusal, the shop state and then the technician state are checked
							// for "1" (uncertified); any other case, including states still empty
							// because details have not loaded, is reported as the user's own work.
							if ("1".equals(StateyS)) {
								T.showShort(mContext, "未认证，不能预定");
							} else if ("1".equals(StateyT)) {
								T.showShort(mContext, "未认证，不能预定");
							} else {
								T.showShort(mContext, "不能预定自己的作品");
							}

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			break;

		case R.id.share:
			// Sharing needs a login because the user id is embedded in every shared link.
			if ("".equals(SPUtil.getUserId(mContext))) {
				T.showShort(mContext, "请先登录");
			} else {
				showShare();
			}

			break;

		case R.id.customer_evaluationzs:

			// The technician's reviews take precedence; the shop's reviews open only when there is
			// no technician id, and nothing opens when both are empty.
			if (!"".equals(JSid)) {
				Intent intent = new Intent(this, EvaluationDetails.class);
				intent.putExtra("JsId", JSid);
				startActivity(intent);
			} else if (!"".equals(Shopid)) {
				Intent intents = new Intent(this, EvaluationDetailsShop.class);
				intents.putExtra("ShopId", Shopid);
				startActivity(intents);
			}
			break;

		case R.id.logos:
			// 技师作品进技师详情，否则进店铺详情
			if (JSid != null && !JSid.equals("")) {
				try {
					Intent jsLogo = new Intent(this, TechnicianDetails.class);
					jsLogo.putExtra("JSid", JSid);
					startActivity(jsLogo);
				} catch (Exception e) {
				}
			} else {
				try {
					Intent shopLogo = new Intent(this, BrandShopDetails.class);
					shopLogo.putExtra("STOREID", Shopid);
					startActivity(shopLogo);
				} catch (Exception e) {
				}
			}
			break;

		}
	}

	private void ShowData() {
		String url = Comm.WORKDETAIL + "?id=" + ZPid
				+ "&userid=" + SPUtil.getUserId(mContext) + Comm.time();
		LogUtils.d("作品详情 的路径==" + url);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("作品详情 返回值 ==" + responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String state = json.optString("state");
					String message = json.optString("message");
					// The work object is parsed before state is checked, but its fields reach the
					// views only on success.
					bean = DetailsWorkBean.getJsonObj(json, "work");

					if ("success".equals(state)) {
						// showing is true only across the collection updates below, so those
						// setChecked calls stop at the listener's guard; a missing or empty flag
						// clears the box.
						showing = true;
						if (bean.getFlag() != null && !"".equals(bean.getFlag())) {
							if ("true".equals(bean.getFlag())) {
								collection.setChecked(true);
							} else if ("false".equals(bean.getFlag())) {
								collection.setChecked(false);
							}
						} else {
							collection.setChecked(false);
						}
						showing = false;

						// The limited-time badge shows whenever the work has a period end; an
						// empty end hides it.
						if ("".equals(bean.getPeriodEnd())) {
							xsqg.setVisibility(View.GONE);
						} else {
							xsqg.setVisibility(View.VISIBLE);
						}

						// Prices keep only the part before the first dot, so "128.00" becomes ￥128
						// and "99.9" becomes ￥99, truncated rather than rounded.
						if (!"".equals(bean.getPointPrice())) {
							present_price.setText("￥"
									+ bean.getPointPrice().split("\\.")[0]);
						}

						if (!"".equals(bean.getPrice())) {
							original_price.setText("￥"
									+ bean.getPrice().split("\\.")[0]);
							// The strike-through marks the original price as crossed out next to
							// the current price.
							original_price.getPaint().setFlags(
									Paint.STRIKE_THRU_TEXT_FLAG);
						}

						if (!"".equals(bean.getCommission())) {
							hongbao.setText(bean.getCommission().split("\\.")[0]);
						}

						if (!"".equals(bean.getRemark())) {
							details_introductiond.setText("详情介绍:"
									+ bean.getRemark());
						}
						if (!"".equals(bean.getShopname())) {
							names.setText(bean.getShopname());
						}

						if (!"".equals(bean.getAddress())) {
							shop_address.setText("地址:" + bean.getAddress());
						}

						// Later assignments win: a start of 9:00 and an end of 18:00 give
						// "9:00—18:00", but a non-empty zao replaces that and a non-empty wan
						// replaces both.
						if (!"".equals(bean.getStart())
								|| !"".equals(bean.getEnd())) {
							hour.setText(bean.getStart() + "—" + bean.getEnd());
						}
						if (!"".equals(bean.getZao())) {
							hour.setText(bean.getZao());
						}
						if (!"".equals(bean.getWan())) {
							hour.setText(bean.getWan());
						}

						if (!"".equals(bean.getSale())) {
							saled.setText(bean.getSale() + "人做过");
						}

						if (!"".equals(bean.getName())) {
							producu_goodname.setText(bean.getName() + "");
						}

						if (!"".equals(bean.getGood())) {
							customer_evaluationzs.setText("顾客评价   ("
									+ bean.getGood() + ")");
						}

						// Image paths are trimmed and appended to Comm.ADDRESST; the inherited
						// bitmapUtils loads them into the views asynchronously.
						if (!"".equals(bean.getImg().trim())) {
							bitmapUtils.display(image, Comm.ADDRESST
									+ bean.getImg().trim());
						}

						if (!"".equals(bean.getLogo().trim())) {
							bitmapUtils.display(logos, Comm.ADDRESST
									+ bean.getLogo().trim());
						}

						// These ids and states drive the later clicks, so they are refreshed on
						// every successful load.
						Shopid = bean.getShopid();
						JSid = bean.getTelnetid();
						Statey = bean.getState();
						StateyT = bean.getTechstate();
						StateyS = bean.getShopstate();
						// The three availability boxes are display-only: they are disabled so the
						// user cannot toggle them, then set from the "true"/"false" strings, and a
						// missing value shows unchecked.
						now.setEnabled(false);
						clear.setEnabled(false);
						afters.setEnabled(false);
						if (bean.getToday() != null
								&& !"".equals(bean.getToday())) {
							if ("true".equals(bean.getToday())) {
								now.setChecked(true);
							} else if ("false".equals(bean.getToday())) {
								now.setChecked(false);
							}
						} else {
							now.setChecked(false);
						}

						if (bean.getTomorrow() != null
								&& !"".equals(bean.getTomorrow())) {
							if ("true".equals(bean.getTomorrow())) {
								clear.setChecked(true);
							} else if ("false".equals(bean.getTomorrow())) {
								clear.setChecked(false);
							}
						} else {
							clear.setChecked(false);
						}

						if (bean.getAcquired() != null
								&& !"".equals(bean.getAcquired())) {
							if ("true".equals(bean.getAcquired())) {
								afters.setChecked(true);
							} else if ("false".equals(bean.getAcquired())) {
								afters.setChecked(false);
							}
						} else {
							afters.setChecked(false);
						}

						// The box already holds this value from the block above, so setChecked
						// changes nothing here, and the listener, which fires only on a real
						// change, sends no request even though showing is false again.
						if ("true".equals(bean.getFlag())) {
							collection.setChecked(true);
						} else if ("false".equals(bean.getFlag())) {
							collection.setChecked(false);
						}

					} else {
						// On failure the server's message is shown; optString yields an empty
						// string for a missing key.
						T.showShort(mContext, message + "");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 作品收藏 */
	private void StoreCollection() {
		// Collects the work for the current user; the server's message is shown whether the state
		// is success or not.
		String url = Comm.COLLECTION_WORKS + "?workid=" + ZPid
				+ "&userid=" + SPUtil.getUserId(mContext) + Comm.time();

		LogUtils.d("作品收藏 的路径==" + url);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("作品收藏  返回值 ==" + responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String state = json.optString("state");
					String message = json.optString("message");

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

	/** 取消作品收藏 */
	private void CancelStoreCollection() {
		// Same pattern as StoreCollection, sent to the cancel endpoint with the same work and user
		// parameters.
		String url = Comm.CANCEL_COLLECTION + "?workid=" + ZPid
				+ "&userid=" + SPUtil.getUserId(mContext) + Comm.time();

		LogUtils.d("取消作品收藏 的路径==" + url);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("取消作品收藏  返回值 ==" + responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String state = json.optString("state");
					String message = json.optString("message");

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

	/*** 推荐 */
	public void RecommendData() {
		// Same detail endpoint and parameters as ShowData; this request reads only the "tuijian"
		// array, so each resume fetches the detail response twice.
		String url = Comm.WORKDETAIL + "?id=" + ZPid
				+ "&userid=" + SPUtil.getUserId(mContext) + Comm.time();
		LogUtils.d("推荐 的路径==" + url);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("推荐 返回值 ==" + responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String state = json.optString("state");
					// Tjlists is replaced before the state check, but the grid gets a new adapter
					// and listener only on success.
					Tjlists = DetailsWorkBean.getJsonArr(json, "tuijian");

					LogUtils.d("推荐 返回值 ==" + Tjlists + "");

					if ("success".equals(state)) {
						detailspageadapter = new DetailsPageAdapter(mContext,
								Tjlists);
						gridViewtj.setAdapter(detailspageadapter);
						gridViewtj
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// A picked recommendation opens DetailsPage with that
										// work's id and finishes this screen, so pressing back
										// does not return here.
										Intent Tj = new Intent(
												DetailsPageO.this,
												DetailsPage.class);
										Tj.putExtra("ZPid",
												Tjlists.get(position).getId());
										startActivity(Tj);
										finish();

									}
								});

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void showShare() {
		// The SDK is initialised on every share, before the share dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setShareContentCustomizeCallback(new ShareContentCustomize());
		// title标题
		oks.setTitle("点客-用心创造服务");
		// titleUrl 标题跳转链接
		oks.setTitleUrl("http://www.share-portal.example/point/sys/customer/toregister-s?id=" + SPUtil.getUserId(mContext));
		// text是分享文本
		oks.setText("点客是一款集合了美发、美甲、美容、美睫、化妆、健身等手艺人的服务型app。");

		// A local share.jpg on external storage is attached only when it exists; the image URL is
		// set in every case.
		if (fileIsExists(Environment.getExternalStorageDirectory()
				+ "/share.jpg")) {
			oks.setImagePath(Environment.getExternalStorageDirectory()
					+ "/share.jpg");
		}
		oks.setImageUrl("http://www.share-portal.example/point/sys/customer/toregister-s?id=" + SPUtil.getUserId(mContext));
		oks.setUrl("http://www.share-portal.example/point/sys/customer/toregister-s?id=" + SPUtil.getUserId(mContext));
		// comment是对这条分享的评论
		oks.setComment("点客是一款集合了美发、美甲、美容、美睫、化妆、健身等手艺人的服务型app。");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.share-portal.example/point/sys/customer/toregister-s?id=" + SPUtil.getUserId(mContext));

		// 启动分享GUI
		oks.show(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The work id is re-read from the intent on every resume and both requests are sent again,
		// so returning from booking, sharing or another screen refreshes the details, collection
		// state and recommendations.
		ZPid = getIntent().getStringExtra("ZPid");
		ShowData();
		RecommendData();
	}

	/**
	 * Returns false when the file is missing or when checking it throws, and true otherwise.
	 */
	public boolean fileIsExists(String strFile) {
		try {
			File f = new File(strFile);
			if (!f.exists()) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
