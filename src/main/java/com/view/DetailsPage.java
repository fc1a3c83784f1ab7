/*
 * Shows one work's details and lets the user favorite, book or share it. Each time the screen
 * resumes, it reads the work id from the "ZPid" extra and sends two GET requests with xUtils to
 * the same detail endpoint. One request fills the views from the "work" object and stores the shop
 * id, technician id and certification states. The other fills the recommendation grid from the
 * "tuijian" array. The click handler and the favorite checkbox depend on these stored values,
 * which stay empty, or null for bean, until the detail response arrives.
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
 * 
 */
public class DetailsPage extends BaseActivity {
	@ViewInject(R.id.share)
	private TextView share;
	@ViewInject(R.id.collection)
	private CheckBox collection;
	@ViewInject(R.id.names)
	private TextView names;
	@ViewInject(R.id.hour)
	private TextView hour;
	@ViewInject(R.id.reserve)
	private TextView reserve;
	@ViewInject(R.id.image)
	private RoundAngleImageView image;
	@ViewInject(R.id.hongbao)
	private TextView hongbao;
	@ViewInject(R.id.details_introductiond)
	private TextView details_introductiond;
	@ViewInject(R.id.now)
	private CheckBox now;
	@ViewInject(R.id.clear)
	private CheckBox clear;
	@ViewInject(R.id.afters)
	private CheckBox afters;
	@ViewInject(R.id.shop_address)
	private TextView shop_address;
	@ViewInject(R.id.linerlayouts)
	private LinearLayout linerlayouts;
	@ViewInject(R.id.logos)
	private RoundAngleImageView logos;
	@ViewInject(R.id.producu_goodname)
	private TextView producu_goodname;
	@ViewInject(R.id.saled)
	private TextView saled;
	@ViewInject(R.id.present_price)
	private TextView present_price;
	@ViewInject(R.id.original_price)
	private TextView original_price;
	@ViewInject(R.id.gridViewtj)
	private GridView gridViewtj;
	@ViewInject(R.id.customer_evaluationzs)
	private TextView customer_evaluationzs;
	@ViewInject(R.id.xsqg)
	private ImageView xsqg;// 某个作品是否是限时抢购

	/**
	 * Set from the detail response and sent as the shop id when a shop's evaluations or a brand
	 * shop page is opened; stays "" until then.
	 */
	private String Shopid = "";// 得到的作品对应的ShopId
	/**
	 * Technician id from the detail response. An empty string makes the evaluation and logo clicks
	 * take the shop route instead of the technician route.
	 */
	private String JSid = "";// 得到作品的技师ID
	private String Statey = "";// 是否认证
	/**
	 * Shop certification state; "1" makes a rejected booking show the not-certified message.
	 */
	private String StateyS = "";// 是否认证
	/**
	 * Technician certification state; it is checked after StateyS and has the same effect.
	 */
	private String StateyT = "";// 是否认证
	private DetailsWorkBean Bean;// 声明实体类
	private List<DetailsWorkBean> lists = new ArrayList<DetailsWorkBean>();
	/**
	 * Recommended works. The whole list is replaced on each recommendation response, and grid item
	 * clicks index into whatever list is current at click time.
	 */
	private List<DetailsWorkBean> Tjlists = new ArrayList<DetailsWorkBean>();// 声明数据集合推荐
	private RecommendAdapter recommendadapter;
	/**
	 * Work id read from the intent in onResume and put into every request URL on this screen.
	 */
	private String ZPid;// 当前作品的id
	/**
	 * Stays null until the first detail response is parsed, which is why the address click checks
	 * for null.
	 */
	private DetailsWorkBean bean;// 声明实体类
	private List<String> mlist;
	private DetailsPageAdapter detailspageadapter;
	/**
	 * ShowData sets this to true while it applies the server's favorite state to the checkbox, so
	 * the listener does not send a favorite or cancel request back.
	 */
	private boolean showing;// 显示服务器的收藏状态时不发收藏请求

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {

		return R.layout.details_page;
	}

	@Override
	protected void initView() {
		linerlayouts.setFocusable(true);
		linerlayouts.setFocusableInTouchMode(true);
		linerlayouts.requestFocus();

		titleName = "作品详情";// 设标题的

		gridViewtj.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去掉点击时的选中背景

		// Called on every change of the checked state, whether the user or code caused it. If the
		// user is not logged in, it shows a toast and disables the checkbox, which keeps its new
		// checked state. If the user is logged in, it sends a favorite request when the box
		// becomes checked and a cancel request when it becomes unchecked.
		collection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (showing) return;
				if (collection.isChecked()) {
					// An empty stored user id is treated as not logged in, here and in the share
					// click.
					if ("".equals(SPUtil.getUserId(mContext))) {
						T.showShort(mContext, "请先登录");
						collection.setEnabled(false);
					} else {
						collection.setEnabled(true);
						StoreCollection();// 作品收藏
					}

				} else {
					if ("".equals(SPUtil.getUserId(mContext))) {
						T.showShort(mContext, "请先登录");
						collection.setEnabled(false);
					} else {
						collection.setEnabled(true);
						CancelStoreCollection();// 作品取消收藏
					}

				}

			}
		});

	}

	/**
	 * Handles clicks on five views. Most targets are chosen from fields that ShowData fills, so a
	 * click made before the detail response arrives sees empty ids.
	 */
	@OnClick({ R.id.shop_address, R.id.reserve, R.id.share, R.id.logos,
			R.id.customer_evaluationzs })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.shop_address:// 跳入门店地址
			// Only opens the address page after a detail response has produced a bean with a
			// non-empty shop id.
			if (bean != null && !"".equals(bean.getShopid())) {
				Intent intent = new Intent(mContext, Address.class);
				intent.putExtra("ShopId", bean.getShopid());
				startActivity(intent);
			}

			break;
		case R.id.reserve:// 预定
			// Asks the server whether this user may book this work. "success" opens the booking
			// screen with the work id. For any other state, the toast is picked locally: for
			// example, StateyS "0", StateyT "1" gives the not-certified message, and "0"/"0" gives
			// the cannot-book-your-own-work message.
			String path = Comm.VERIFICATIONR + "?"
					+ "id=" + ZPid + "&uid=" + SPUtil.getUserId(mContext);// 验证是否是认证及是否是自己作品接口
			LogUtils.d("验证是否是认证及是否是自己作品接口路径==" + path);
			HttpUtils hu = new HttpUtils();
			hu.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					T.showShort(mContext, "当前网络不可用，请检查网络设置");

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.d("技师作品 返回值 ==" + responseInfo.result);
					try {
						JSONObject json = new JSONObject(responseInfo.result);
						String state = json.optString("state");
						String message = json.optString("message");
						String code = json.optString("code");

						if ("success".equals(state)) {
							Intent intent = new Intent(DetailsPage.this,
									ProductionDetails.class);
							intent.putExtra("ZPid", ZPid);
							startActivity(intent);

						} else {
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
			if ("".equals(SPUtil.getUserId(mContext))) {
				T.showShort(mContext, "请先登录");
				return;
			} else {
				showShare();// 分享
			}

			break;
		case R.id.customer_evaluationzs:// 进入用户评价全部来源
			// With no technician id, the shop's evaluations are shown by Shopid; otherwise the
			// technician's evaluations are shown.
			if ("".equals(JSid)) {
				Intent intent = new Intent(DetailsPage.this,
						EvaluationDetailsShop.class);
				intent.putExtra("ShopId", Shopid);
				startActivity(intent);
			} else {
				Intent intent = new Intent(DetailsPage.this,
						EvaluationDetails.class);
				intent.putExtra("JsId", JSid);// 将技师id传过去
				startActivity(intent);
			}

			break;
		case R.id.logos:
			// The logo opens the technician page when a technician id exists, and the brand shop
			// page otherwise.
			if (JSid != null && !JSid.equals("")) {
				try {
					Intent intent = new Intent(DetailsPage.this,
							TechnicianDetails.class);
					intent.putExtra("JSid", JSid);// 将技师id传到技师详情
					startActivity(intent);

				} catch (Exception e) {
				}
			} else {
				try {
					Intent intent = new Intent(DetailsPage.this,
							BrandShopDetails.class);
					intent.putExtra("STOREID", Shopid);// 将shopid传到品牌门店
					startActivity(intent);

				} catch (Exception e) {
				}

			}

			break;

		default:
			break;
		}
	}

	/**
	 * 显示作品详情
	 */
	private void ShowData() {
		// Detail request. The user id is included so the server can report this user's favorite
		// flag.
		String path = Comm.WORKDETAIL + "?id=" + ZPid
				+ "&userid=" + SPUtil.getUserId(mContext) + Comm.time();// 作品详情接口
		// (这里要拼接上userid)
		LogUtils.d("作品详情 的路径==" + path);

		HttpUtils hu = new HttpUtils();
		hu.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				T.showShort(mContext, "当前网络不可用，请检查网络设置");

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("作品详情 返回值 ==" + responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String state = json.optString("state");
					String message = json.optString("message");
					String code = json.optString("code");
					// The bean is replaced from the "work" object before the state is checked, so
					// a non-success response also updates the bean that the click handlers read.
					bean = DetailsWorkBean.getJsonObj(json, "work");
					if ("success".equals(state)) {
						showing = true;
						if (bean.getFlag() != null
								&& !"".equals(bean.getFlag())) {
							if ("true".equals(bean.getFlag())) {
								collection.setChecked(true);
							} else if ("false".equals(bean.getFlag())) {
								collection.setChecked(false);
							}
						} else {
							collection.setChecked(false);
						}
						showing = false;

						// The limited-time-sale icon shows only when the work has a non-empty
						// period end.
						if ("".equals(bean.getPeriodEnd())) {
							xsqg.setVisibility(View.GONE);
						} else {
							xsqg.setVisibility(View.VISIBLE);
						}
						if (!"".equals(bean.getPointPrice())) {
							// Keeps only the text before the first dot, so the decimal part is cut
							// off rather than rounded: "128.50" becomes "￥128".
							present_price.setText("￥"
									+ bean.getPointPrice().split("\\.")[0]);
						}
						if (!"".equals(bean.getPrice())) {
							original_price.setText("￥"
									+ bean.getPrice().split("\\.")[0]);
							// Strikes through the original price so it reads as the old price next
							// to the current one.
							original_price.getPaint().setFlags(
									Paint.STRIKE_THRU_TEXT_FLAG);// 中间的贯穿线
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
						// The three hour updates overwrite one another. Start "09:00" with end
						// "18:00" shows "09:00—18:00", but a non-empty getZao() replaces that, and
						// a non-empty getWan() replaces both.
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

						// Both images are loaded from Comm.ADDRESST followed by the trimmed
						// relative path, and only when that path is non-empty.
						if (!"".equals(bean.getImg().trim())) {

							bitmapUtils.display(image, Comm.ADDRESST
									+ bean.getImg().trim());

						}
						if (!"".equals(bean.getLogo().trim())) {
							bitmapUtils.display(logos, Comm.ADDRESST
									+ bean.getLogo().trim());
						}

						// These ids and states are kept in fields because the click handler reads
						// them later, outside this callback.
						Shopid = bean.getShopid();// 得到对应的作品对应的ShopId
						JSid = bean.getTelnetid();// 得到作品的技师ID
						Statey = bean.getState();// 得到作品主体state
						StateyT = bean.getTechstate();// 得到技师state
						StateyS = bean.getShopstate();// 得到shop主体state

						// The three availability checkboxes are disabled so they only display
						// state. Each is checked for "true", unchecked for "false", null or empty,
						// and left unchanged for any other text.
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
						// The checkbox already holds this value from the block above, so
						// setChecked makes no change and the listener is not called, even though
						// showing is false again.
						if ("true".equals(bean.getFlag())) {
							collection.setChecked(true);
						} else if ("false".equals(bean.getFlag())) {
							collection.setChecked(false);
						}
					} else {
						// On a non-success detail response only the server message is shown, and
						// the views keep their previous content.
						T.showShort(mContext, message + "");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 作品收藏
	 */
	private void StoreCollection() {
		// Favorite request for the current work and user. Both success and failure show the
		// server's message, and the checkbox is not rolled back on failure.
		String path = Comm.COLLECTION_WORKS + "?"
				+ "workid=" + ZPid + "&userid=" + SPUtil.getUserId(mContext)
				+ Comm.time();// 做品收藏接口
		LogUtils.d("作品收藏 的路径==" + path);

		HttpUtils hu = new HttpUtils();
		hu.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				T.showShort(mContext, "当前网络不可用，请检查网络设置");

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("作品收藏  返回值 ==" + responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String state = json.optString("state");
					String message = json.optString("message");
					String code = json.optString("code");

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
	 * 作品取消收藏
	 */
	private void CancelStoreCollection() {
		// Cancel request. It mirrors StoreCollection and shows the server message in every
		// response case.
		String path = Comm.CANCEL_COLLECTION + "?"
				+ "workid=" + ZPid + "&userid=" + SPUtil.getUserId(mContext)
				+ Comm.time();// 取消作品收藏接口
		LogUtils.d("取消作品收藏 的路径==" + path);

		HttpUtils hu = new HttpUtils();
		hu.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				T.showShort(mContext, "当前网络不可用，请检查网络设置");

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("取消作品收藏  返回值 ==" + responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String state = json.optString("state");
					String message = json.optString("message");
					String code = json.optString("code");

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
	 * 推荐
	 */
	public void RecommendData() {
		// Uses the same endpoint and parameters as ShowData, but reads only the "tuijian" array,
		// so each resume fetches the detail response twice.
		String path = Comm.WORKDETAIL + "?" + "id=" + ZPid
				+ "&userid=" + SPUtil.getUserId(mContext) + Comm.time();// 作品推荐接口
		LogUtils.d("推荐 的路径==" + path);

		HttpUtils hu = new HttpUtils();
		hu.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				T.showShort(mContext, "当前网络不可用，请检查网络设置");

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("推荐 返回值 ==" + responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String state = json.optString("state");
					String message = json.optString("message");
					String code = json.optString("code");

					// The list is replaced before the state is checked, but the grid adapter and
					// click listener are only set when the state is "success".
					Tjlists = DetailsWorkBean.getJsonArr(json, "tuijian");
					LogUtils.d("推荐 返回值 ==" + Tjlists);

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
										// Opens the chosen recommendation in DetailsPageO and
										// finishes this page, so back navigation skips it.
										Intent intent = new Intent(
												DetailsPage.this,
												DetailsPageO.class);
										intent.putExtra(
												"ZPid",
												Tjlists.get(position).getId());

										startActivity(intent);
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

	// ShareSDK图片 文字分享
	private void showShare() {
		// Builds a OnekeyShare with fixed title and text. The title, image, page and site URLs all
		// point to a registration link carrying the current user id, and ShareContentCustomize can
		// adjust the content for each platform.
		ShareSDK.initSDK(this);

		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setShareContentCustomizeCallback(new ShareContentCustomize());

		oks.setTitle("点客-用心创造服务");
		oks.setTitleUrl("http://www.share-host.example/point/sys/customer/toregister-s?id="
				+ SPUtil.getUserId(mContext));
		oks.setText("点客是一款集合了美发、美甲、美容、美睫、化妆造型、手足护理、健身塑型、绘画、摄影、音乐、口语、私人订制等手艺人的服务型app。");
		// The local share.jpg on external storage is attached only if it exists; the image URL is
		// set either way.
		if (fileIsExists(Environment.getExternalStorageDirectory() + "/share.jpg"))
			oks.setImagePath(Environment.getExternalStorageDirectory()
					+ "/share.jpg");
		oks.setImageUrl("http://www.share-host.example/point/sys/customer/toregister-s?id="
				+ SPUtil.getUserId(mContext));

		oks.setUrl("http://www.share-host.example/point/sys/customer/toregister-s?id="
				+ SPUtil.getUserId(mContext));

		oks.setComment("点客是一款集合了美发、美甲、美容、美睫、化妆造型、手足护理、健身塑型、绘画、摄影、音乐、口语、私人订制等手艺人的服务型app。");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://www.share-host.example/point/sys/customer/toregister-s?id="
				+ SPUtil.getUserId(mContext));
		oks.show(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The id and both requests are reloaded on every resume, so returning from another screen
		// refreshes the favorite state and recommendations. The two responses can arrive in either
		// order.
		ZPid = getIntent().getStringExtra("ZPid");

		ShowData();// 作品详情
		RecommendData();// 推荐
	}

	/**
	 * 是否存在这个文件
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
