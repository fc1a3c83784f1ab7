/*
 * Shows a technician's own profile and business settings and sends changes back to the server.
 * Each onResume reads the technician id from SPUtil and calls showdata. That request fills the
 * header, fan count and certification label, caches name, image and city in SPUtil, and sets the
 * three day check boxes and the shift radio buttons. Toggling a day check box calls UpData, which
 * resends all three day flags. Tapping a shift button calls UpDatas, which sends only the shift
 * flag. click opens the related screens and passes along the id, the shift data or a shopType
 * code.
 */
package com.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bean.ImTechnicianBean;
import com.dralero.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.utils.Comm;
import com.utils.RoundAngleImageView;
import com.utils.SPUtil;
import com.utils.T;

import org.json.JSONObject;

public class ImHairStylists extends BaseActivity {
	@ViewInject(R.id.radiogrup)
	private RadioGroup radiogrup;
	@ViewInject(R.id.zaoban)
	private RadioButton zaoban;
	@ViewInject(R.id.wanban)
	private RadioButton wanban;
	@ViewInject(R.id.clear)
	private CheckBox clear;
	// 我的店铺编号
	@ViewInject(R.id.storeid)
	private TextView storeid;
	// 商圈id
	@ViewInject(R.id.shardid)
	private TextView shardid;
	// 昵称
	@ViewInject(R.id.username)
	private TextView username;
	// 图片
	@ViewInject(R.id.image)
	private RoundAngleImageView image;
	@ViewInject(R.id.my_colleagues)
	private TextView my_colleagues;
	// 约单核销
	@ViewInject(R.id.order_verification)
	private TextView order_verification;
	// 我的作品
	@ViewInject(R.id.my_works)
	private TextView my_works;
	// 我的评价
	@ViewInject(R.id.my_evaluations)
	private TextView my_evaluations;
	// 我的粉丝
	@ViewInject(R.id.my_fanss)
	private TextView my_fanss;
	@ViewInject(R.id.afters)
	private CheckBox afters;
	@ViewInject(R.id.my_performance)
	private TextView my_performance;
	@ViewInject(R.id.my_data)
	private LinearLayout my_data;
	@ViewInject(R.id.now)
	private CheckBox now;
	// 认证
	@ViewInject(R.id.authentication)
	private TextView authentication;

	// 营业时间
	@ViewInject(R.id.businesshourstur)
	private RelativeLayout businesshourstur;
	// 我的粉丝
	@ViewInject(R.id.myfansx)
	private RelativeLayout myfansx;
	// 美容师 发型师 等 切换
	@ViewInject(R.id.my_shop_ids)
	private RelativeLayout my_shop_ids;
	// 发布 我的作品
	@ViewInject(R.id.want_publish)
	private TextView want_publish;

	/**
	 * Technician id read from the "Techid" SPUtil key in onResume. It is sent as the id parameter
	 * of every request here, so it must be set before showdata, UpData or UpDatas run.
	 */
	private String JSid;
	private String path;
	private ImTechnicianBean Bean;
	private String titlename;
	/**
	 * Shift label set only by the two shift buttons and passed to BusinessHours. It stays empty
	 * until the user taps one of them.
	 */
	private String yiye = "";
	/**
	 * "1" for the early shift button and "0" for the late one. It is also overwritten from the
	 * loaded record in showdata.
	 */
	private String iszao;
	private String types;
	/**
	 * The three day flags are kept as the strings "true" and "false" because UpData puts all three
	 * into its query together. A change to one day therefore resends the other two as well.
	 */
	private String todays = "true";
	private String tomorrows = "true";
	private String acquireds = "true";
	private int checkid;

	/**
	 * Filled from the loaded record only when that value is nonempty, so an empty server value
	 * keeps the previous one. They are forwarded to BusinessHours only when nonempty.
	 */
	private String zao = "";
	private String wan = "";

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.my_hair_stylist;
	}

	@Override
	protected void initView() {
		// The title extra decides both the header text and the shopType code chosen in click. An
		// empty extra falls back to the fixed merchant-centre title.
		titlename = getIntent().getStringExtra("title");
		if ("".equals(titlename)) {
			titleName = "商户中心";
		} else {
			titleName = titlename;
		}
		// Shows the cached ShardId at once; showdata repeats the same step after the profile
		// loads.
		if (!"".equals(SPUtil.getString(mContext, "ShardId"))) {
			shardid.setText(SPUtil.getString(mContext, "ShardId"));
		}
		// 今日营业
		now.setEnabled(true);
		// Each toggle stores the new flag and then calls UpData. The listener also fires when
		// showdata calls setChecked and the state actually changes, so loading the profile can
		// trigger an update.
		now.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							todays = "true";
							UpData();
						} else {
							todays = "false";
							UpData();
						}
					}
				});

		// 明日营业
		clear.setEnabled(true);
		clear.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							tomorrows = "true";
							UpData();
						} else {
							tomorrows = "false";
							UpData();
						}
					}
				});

		// 后天营业
		afters.setEnabled(true);
		afters.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							acquireds = "true";
							UpData();
						} else {
							acquireds = "false";
							UpData();
						}
					}
				});

		// These are click listeners rather than checked-change listeners. The setChecked calls in
		// showdata therefore never send UpDatas; only a user tap does.
		zaoban.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				yiye = "早班";
				iszao = "1";
				UpDatas();
			}
		});
		wanban.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				yiye = "晚班";
				iszao = "0";
				UpDatas();
			}
		});
	}

	@OnClick({
			R.id.my_colleagues,
			// 我的作品
			R.id.my_works,
			// 美容师 发型师 等 切换
			R.id.my_shop_ids,
			// 约单核销
			R.id.order_verification,
			// 营业时间
			R.id.businesshourstur,
			// 发布我的作品
			R.id.want_publish,
			// 我的评价
			R.id.my_evaluations,
			// 我的粉丝
			R.id.myfansx,
			// 我的 业绩
			R.id.my_performance,
			// 个人信息修改
			R.id.my_data })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.my_data:
			startActivity(TechnicianUploadAvatar.class);
			break;
		case R.id.businesshourstur:
			// yiye is always passed, even when empty. zao and wan are added only once a loaded
			// record has supplied them.
			Intent intentd = new Intent(this, BusinessHours.class);
			intentd.putExtra("yiye", yiye);
			if (!"".equals(zao)) {
				intentd.putExtra("zao", zao);
			}
			if (!"".equals(wan)) {
				intentd.putExtra("wan", wan);
			}
			startActivity(intentd);
			break;
		case R.id.want_publish://发布我的作品
			Intent intent1 = new Intent(this, ReleasePersonWork.class);
			startActivity(intent1);
			break;
		case R.id.order_verification:
			startActivity(OrderVerification.class);
			break;
		case R.id.my_colleagues:
			startActivity(MyColleagues.class);
			break;
		case R.id.my_works:
			startActivity(TechnicianWorks.class);
			break;
		case R.id.my_evaluations:
			try {
				Intent intent = new Intent(this, EvaluatePersonDetails.class);
				intent.putExtra("JSid", JSid);
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
		case R.id.myfansx:// 个人粉丝
			try {
				Intent intent = new Intent(this, FansPerson.class);
				intent.putExtra("JSid", JSid);
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
		case R.id.my_performance:// 个人业绩
			startActivity(TechnicianPerformance.class);
			break;
		case R.id.my_shop_ids:
			// The title picks the shopType code. For example, "我是美容师" puts "14" into the intent. A
			// title with no match starts MyShopId without any shopType extra.
			Intent intentz = new Intent(this, MyShopId.class);
			if ("我是发型师".equals(titlename)) {
				types = "3";
				intentz.putExtra("shopType", types);
			} else if ("我是美甲师".equals(titlename)) {
				types = "4";
				intentz.putExtra("shopType", types);
			} else if ("我是美容师".equals(titlename)) {
				types = "14";
				intentz.putExtra("shopType", types);
			} else if ("私人教练".equals(titlename)) {
				types = "6";
				intentz.putExtra("shopType", types);
			} else if ("声乐器乐".equals(titlename)) {
				types = "8";
				intentz.putExtra("shopType", types);
			} else if ("口语交流".equals(titlename)) {
				types = "7";
				intentz.putExtra("shopType", types);
			} else if ("私人导游".equals(titlename)) {
				types = "9";
				intentz.putExtra("shopType", types);
			}
			startActivity(intentz);
			break;
		}
	}

	public void showdata() {
		// For example, id 42 gives IM_TECHNICIAN + "?id=42" followed by whatever Comm.time()
		// appends.
		path = Comm.IM_TECHNICIAN + "?id=" + JSid + Comm.time();
		LogUtils.d("我是技师 的路径==" + path);
		new com.lidroid.xutils.HttpUtils().send(
				com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET,
				path, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
					@Override
					public void onFailure(
							com.lidroid.xutils.exception.HttpException arg0,
							String arg1) {
						T.showShort(ImHairStylists.mContext, "当前网络不可用，请检查网络设置");
					}

					@Override
					public void onSuccess(
							com.lidroid.xutils.http.ResponseInfo<String> arg0) {
						LogUtils.d("我是技师 返回值 ==" + arg0.result);
						try {
							JSONObject json = new JSONObject(arg0.result);
							String state = json.optString("state");
							String message = json.optString("message");
							String code = json.optString("code");
							// Shows the top-level count first. The record's own count, with the 人
							// suffix, replaces it further down when that count is nonempty.
							my_fanss.setText(json.optString("count"));

							Bean = ImTechnicianBean.getJsonObj(json,
									"technicians");
							// iszao is copied before the state check, so it is updated even when
							// the response is not a success.
							iszao = Bean.getIszao();
							if ("success".equals(state)) {
								// Only a nonempty image path is loaded, prefixed with
								// Comm.ADDRESST. The trimmed path is cached either way.
								if (!"".equals(Bean.getImg().trim())) {
									new BitmapUtils(mContext)
											.display(
													image,
													Comm.ADDRESST
															+ Bean.getImg()
																	.trim());
								}
								// The image, name and city are cached under the Techimage,
								// TechNames and TechCity keys; the name shown on screen is written
								// to the cache trimmed.
								SPUtil.putString(mContext, "Techimage", Bean
										.getImg().trim());

								if (!"".equals(Bean.getName())) {
									username.setText(Bean.getName());
								}
								SPUtil.putString(mContext, "TechNames", Bean
										.getName().trim());
								SPUtil.putString(mContext, "TechCity", Bean
										.getCity().trim());
								// State "1" shows the uncertified label and "2" the certified
								// label in red. Any other value leaves the label as it was.
								if ("1".equals(Bean.getState())) {
									authentication.setText("未认证");
								} else if ("2".equals(Bean.getState())) {
									authentication.setText("已认证");
									authentication.setTextColor(Color
											.parseColor("#FF0707"));
								}

								if (!"".equals(Bean.getNumber())) {
									storeid.setText(Bean.getNumber());
								}

								if (!"".equals(Bean.getCount())) {
									my_fanss.setText(Bean.getCount() + "人");
								}
								// The flags are assigned before the setChecked calls. Any listener
								// those calls fire then sends the loaded values through UpData
								// instead of stale ones.
								todays = Bean.getToday(); tomorrows = Bean.getTomorrow(); acquireds = Bean.getAcquired();
								// An empty value and "false" both uncheck the box, while "true"
								// checks it. Any other value leaves the box unchanged.
								if (Bean.getToday().equals("")) {
									now.setChecked(false);
								} else if (Bean.getToday().equals("true")) {
									now.setChecked(true);
								} else if (Bean.getToday().equals("false")) {
									now.setChecked(false);
								}
								if (Bean.getTomorrow().equals("")) {
									clear.setChecked(false);
								} else if (Bean.getTomorrow().equals("true")) {
									clear.setChecked(true);
								} else if (Bean.getTomorrow().equals("false")) {
									clear.setChecked(false);
								}
								if (Bean.getAcquired().equals("")) {
									afters.setChecked(false);
								} else if (Bean.getAcquired().equals("true")) {
									afters.setChecked(true);
								} else if (Bean.getAcquired().equals("false")) {
									afters.setChecked(false);
								}
								if (!"".equals(SPUtil.getString(mContext,
										"ShardId"))) {
									shardid.setText(SPUtil.getString(mContext,
											"ShardId"));
								}

								if (!"".equals(Bean.getZao())) {
									zao = Bean.getZao();
								}
								if (!"".equals(Bean.getWan())) {
									wan = Bean.getWan();
								}
								// Checking a radio button here selects it inside the group without
								// firing its click listener. An iszao other than "1" or "0"
								// selects neither button.
								if (!"".equals(iszao)) {
									if ("1".equals(iszao)) {
										zaoban.setChecked(true);
									} else if ("0".equals(iszao)) {
										wanban.setChecked(true);
									}
								}
							} else {
								T.showShort(ImHairStylists.mContext,
										"系统维护中，其稍后");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * 当天营业   设置营业   修改技师 
	 */
	private void UpData() {
		// For example, today checked, tomorrow unchecked and the day after checked sends
		// today=true&tomorrow=false&acquired=true&id= followed by JSid.
		String path = Comm.MODIFYTECHNICIANINFORMATION + "?today="+todays+"&tomorrow="+tomorrows+"&acquired="+acquireds
				+ "&id=" + JSid + Comm.time();
		LogUtils.d("修改技师营业时间 的路径==" + path);
		new com.lidroid.xutils.HttpUtils().send(
				com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET,
				path, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
					@Override
					public void onFailure(
							com.lidroid.xutils.exception.HttpException arg0,
							String arg1) {
						T.showShort(ImHairStylists.mContext, "当前网络不可用，请检查网络设置");
					}

					@Override
					public void onSuccess(
							com.lidroid.xutils.http.ResponseInfo<String> arg0) {
						LogUtils.d("修改技师营业时间 返回值 ==" + arg0.result);
						try {
							JSONObject json = new JSONObject(arg0.result);
							String state = json.optString("state");
							String message = json.optString("message");
							String code = json.optString("code");
							// A success response shows nothing; any other state shows the
							// maintenance toast.
							if ("success".equals(state)) {
							} else {
								T.showShort(mContext, "系统维护中，其稍后");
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
		// Reading the id and reloading on every resume means returning from an edit screen such as
		// BusinessHours or TechnicianUploadAvatar shows the server's current data.
		JSid = SPUtil.getString(mContext, "Techid", "");
		showdata();
	}
	/**
	 *  修改的接口
	 */
	private void UpDatas() {
		// Sends only the shift flag. A success response shows a confirmation toast, and any other
		// state shows the server's message instead.
		String path = Comm.MODIFYTECHNICIANINFORMATION + "?iszao=" + iszao + "&id=" + JSid
				+ Comm.time() + Comm.time();
		LogUtils.d("修改技师营业时间 的路径==" + path);
		new com.lidroid.xutils.HttpUtils().send(
				com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET,
				path, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
					@Override
					public void onFailure(
							com.lidroid.xutils.exception.HttpException arg0,
							String arg1) {
						T.showShort(ImHairStylists.mContext, "当前网络不可用，请检查网络设置");
					}

					@Override
					public void onSuccess(
							com.lidroid.xutils.http.ResponseInfo<String> arg0) {
						LogUtils.d("修改技师营业时间 返回值 ==" + arg0.result);
						try {
							JSONObject json = new JSONObject(arg0.result);
							String state = json.optString("state");
							String message = json.optString("message");
							String code = json.optString("code");
							if ("success".equals(state)) {
								T.showShort(mContext, "修改成功");
							} else {
								T.showShort(mContext, message);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
