/*
 * Shows one technician's profile with the technician's works in a paged grid, and handles the
 * profile's action buttons. Each onResume takes JSid from the intent, clears the works list and
 * sends two independent GET requests: showdata, which fills the header views, and
 * Technician_works, which fetches page 1 of the works. showdata turns the numeric "good" score
 * into base-7 digit counts in grades (parsegrade). ShowStart then hands the six crown ImageViews
 * in stars to those digits, highest order first. JSid, page, beans, Bean, phone and Hxusername are
 * shared between the network callbacks, the click handler and the refresh listener.
 */
package com.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.adapter.ShopDetailsAdapter;
import com.bean.ShopWorksBean;
import com.bean.TechnicianDetailsBean;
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
import com.xlistview.PullToRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 技师详情
 * 
 */
public class TechnicianDetails extends BaseActivity {

	/**
	 * 点击事件
	 */

	@OnClick({ R.id.share, R.id.tv_right, R.id.shop_address,
			R.id.customer_evaluation, R.id.call, R.id.hired })
	private void click(View v) {
		// Most actions depend on fields that showdata fills, so before the details response
		// arrives they do nothing or see empty values. Hiring and sharing also need a non-empty
		// stored user id.
		switch (v.getId()) {
		case R.id.tv_right:// 私信
			// Hxusername stays empty until a details response sets it, so the chat screen only
			// opens after that response and only when the technician's name is also non-empty.
			if (!"".equals(Hxusername)) {
				Intent intent = new Intent(mContext, ChatActivity.class);
				intent.putExtra("userId", Hxusername);
				if (!"".equals(Bean.getName())) {
					intent.putExtra("user_names", Bean.getName());
					startActivity(intent);
				}
			}
			break;
		case R.id.shop_address:// 查看门店位置
			if (Bean != null && !"".equals(Bean.getShopid())) {
				Intent intent = new Intent(this, Address.class);
				intent.putExtra("ShopId", Bean.getShopid());
				startActivity(intent);
			}
			break;
		case R.id.customer_evaluation:// 客户评价
			// Any exception thrown while starting the evaluations screen is swallowed.
			try {
				Intent intent = new Intent(this, EvaluatePersonDetails.class);
				intent.putExtra("JSid", JSid);
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
		case R.id.call:// 拨打电话
			// phone is empty until showdata copies it from the response, and an empty or blank
			// number only shows a toast. ACTION_CALL places the call directly rather than opening
			// the dialer.
			if (phone.trim().length() != 0) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ phone));
				startActivity(intent);
			} else {
				com.utils.T.showShort(mContext, "技师未绑定手机号");
			}
			break;
		case R.id.hired:// 我要雇它
			// An empty stored user id counts as not logged in.
			if ("".equals(SPUtil.getUserId(mContext))) {
				com.utils.T.showShort(mContext, "请先登录");
			} else {
				TheQueenData();
			}
			break;
		case R.id.share:// 分享
			if ("".equals(SPUtil.getUserId(mContext))) {
				com.utils.T.showShort(mContext, "请先登录");
			} else {
				showShare();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.hair_shop;
	}

	/**
	 * Holds the technician id. onResume sets it from the "JSid" intent extra and the details
	 * response then overwrites it with Bean.getId(). The works, hire and evaluation requests all
	 * read it.
	 */
	private String JSid = "";;
	// -----------------控件-----------------------------
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.shop_names)
	private TextView shop_names;
	@ViewInject(R.id.img)
	private RoundAngleImageView img;
	@ViewInject(R.id.name)
	private TextView name;
	@ViewInject(R.id.shop_address)
	private TextView shop_address;
	@ViewInject(R.id.call)
	private TextView call;
	@ViewInject(R.id.hour)
	private TextView hour;
	@ViewInject(R.id.shop_number)
	private TextView shop_number;
	@ViewInject(R.id.sharid)
	private TextView sharid;
	@ViewInject(R.id.hired)
	private TextView hired;
	@ViewInject(R.id.customer_evaluation)
	private TextView customer_evaluation;
	@ViewInject(R.id.gridview)
	private NoScrollGridView gridview;
	@ViewInject(R.id.now)
	private CheckBox now;
	@ViewInject(R.id.clear)
	private CheckBox clear;
	@ViewInject(R.id.afters)
	private CheckBox afters;
	// ---适配器----
	private ShopDetailsAdapter shopdetailsadapter;
	// 实体类
	private TechnicianDetailsBean Bean;
	/**
	 * lists holds only the most recently parsed page, while beans collects every page loaded since
	 * the last clear and backs the grid.
	 */
	private List<ShopWorksBean> lists;
	private String path;
	private List<ShopWorksBean> beans = new ArrayList<ShopWorksBean>();
	// 分享
	@ViewInject(R.id.share)
	private TextView share;

	@ViewInject(R.id.authentication)
	private TextView authentication;
	/**
	 * Certification state from the last details response, passed to each new ShopDetailsAdapter.
	 */
	private String statey;
	// 分页当前页
	private int page = 1;
	// 下拉刷新控件
	@ViewInject(R.id.refresh_view)
	private PullToRefreshLayout refresh_view;
	// 单聊
	@ViewInject(R.id.tv_right)
	private TextView tv_right;

	// -------------------环信ID----------------
	private String Hxusername = "";
	// --------------------皇冠-----------------------------------------------------
	@ViewInject(R.id.crown)
	private ImageView crown;
	// 皇冠1
	@ViewInject(R.id.crown1)
	private ImageView crown1;
	// 皇冠2
	@ViewInject(R.id.crown2)
	private ImageView crown2;
	// 皇冠3
	@ViewInject(R.id.crown3)
	private ImageView crown3;
	// 皇冠4
	@ViewInject(R.id.crown4)
	private ImageView crown4;
	// 皇冠5
	@ViewInject(R.id.crown5)
	private ImageView crown5;

	/**
	 * Keys "a" to "e" hold the base-7 digits of the score, "a" for 2401s down to "e" for units.
	 */
	private Map<String, Integer> grades = new HashMap<String, Integer>();
	/**
	 * Maps slot 0–5 to an Object[] of {crown ImageView, used flag}; the flag is 0 while free and 1
	 * once ParseStar has painted the slot.
	 */
	private Map<Integer, Object> stars = new HashMap<Integer, Object>();

	// ---------------------背景图标---------------------------------------------------
	@ViewInject(R.id.chen)
	private ImageView chen;
	private String Chens = "";

	/**
	 * Both callbacks wait 5 seconds through a Handler and then reload works. They report
	 * completion to the layout right after sending the request, not when its response arrives.
	 */
	public class MyListener implements PullToRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Handler() {
				@SuppressLint("HandlerLeak")
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件刷新完毕了哦！
					beans.clear();
					// Clearing beans and going back to page 1 makes the grid start over instead of
					// appending.
					page = 1;
					Technician_works();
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
					page++;
					// page has already been incremented, so this fetches the next page, and its
					// items are appended to beans.
					Technician_works();
					pullToRefreshLayout.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 5000);
		}
	}

	/**
	 * 初始化
	 */

	@Override
	protected void initView() {
		// titleName is a field not declared in this class; it is set from the "TitleNames" extra.
		titleName = getIntent().getStringExtra("TitleNames");
		refresh_view.setOnRefreshListener(new MyListener());
	}

	/**
	 * 服务请求 --->获取数据展示
	 */

	public void showdata() {
		// path is a shared field that Technician_works also writes, so after both requests it
		// holds whichever URL was built last.
		path = Comm.TECHNICIAN_DETAILS + "?id=" + JSid
				+ "&uid=" + SPUtil.getUserId(mContext) + Comm.time();
		LogUtils.d("技师详情 的路径==" + path);
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				com.utils.T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtils.d("技师详情 返回值 ==" + response.result);
				try {
					JSONObject json = new JSONObject(response.result);
					String state = json.optString("state");
					String message = json.optString("message");
					// Bean is replaced before state is checked, so even a failed response swaps
					// the bean that the click handler reads.
					Bean = TechnicianDetailsBean.getJsonObj(json, "technicians");
					if ("success".equals(state)) {
						// All five digits are reset to 0 first, because parsegrade only writes the
						// digits it reaches.
						grades = new HashMap<String, Integer>();

						grades.put("a", 0);
						grades.put("b", 0);
						grades.put("c", 0);
						grades.put("d", 0);
						grades.put("e", 0);
						// A non-numeric score throws NumberFormatException. The catch below then
						// skips every remaining view update for this response.
						parsegrade(Integer.valueOf(Bean.getGood()));
						// Clears all six crowns so icons from an earlier load do not remain.
						crown.setBackgroundResource(0);
						crown1.setBackgroundResource(0);
						crown2.setBackgroundResource(0);
						crown3.setBackgroundResource(0);
						crown4.setBackgroundResource(0);
						crown5.setBackgroundResource(0);
						// Fresh slot table with every used flag at 0, which ShowStart needs before
						// it can fill slots.
						stars = new HashMap<Integer, Object>();

						stars.put(0, new Object[] { crown, 0 });
						stars.put(1, new Object[] { crown1, 0 });
						stars.put(2, new Object[] { crown2, 0 });
						stars.put(3, new Object[] { crown3, 0 });
						stars.put(4, new Object[] { crown4, 0 });
						stars.put(5, new Object[] { crown5, 0 });
						ShowStart();

						title.setText(Bean.getName());
						Hxusername = Bean.getHxusername();
						shop_number.setText(Bean.getShopNumber());
						sharid.setText(Bean.getShareid());
						shop_names.setText(Bean.getSname());
						shop_address.setText("地址:" + Bean.getCity() + Bean.getAddress());
						// "1" shows the zao hours and "0" the wan hours; any other value leaves
						// the previous text.
						if ("1".equals(Bean.getIszao())) {
							hour.setText(Bean.getZao());
						} else if ("0".equals(Bean.getIszao())) {
							hour.setText(Bean.getWan());
						}
						// The three checkboxes are display-only. Only the exact text "true" checks
						// one, null or empty unchecks it, and other text leaves it as it was.
						now.setEnabled(false);
						clear.setEnabled(false);
						afters.setEnabled(false);
						if (Bean.getToday() != null && !"".equals(Bean.getToday())) {
							if ("true".equals(Bean.getToday())) {
								now.setChecked(true);
							} else if ("false".equals(Bean.getToday())) {
								now.setChecked(false);
							}
						} else {
							now.setChecked(false);
						}

						if (Bean.getTomorrow() != null && !"".equals(Bean.getTomorrow())) {
							if ("true".equals(Bean.getTomorrow())) {
								clear.setChecked(true);
							} else if ("false".equals(Bean.getTomorrow())) {
								clear.setChecked(false);
							}
						} else {
							clear.setChecked(false);
						}
						if (Bean.getAcquired() != null && !"".equals(Bean.getAcquired())) {
							if ("true".equals(Bean.getAcquired())) {
								afters.setChecked(true);
							} else if ("false".equals(Bean.getAcquired())) {
								afters.setChecked(false);
							}
						} else {
							afters.setChecked(false);
						}
						// "1" shows grey "not certified" and "2" shows red "certified"; other
						// values leave the label unchanged.
						statey = Bean.getState();
						// 认证状态
						if ("1".equals(Bean.getState())) {
							authentication.setText("未认证");
							authentication.setTextColor(Color.parseColor("#999999"));
						} else if ("2".equals(Bean.getState())) {
							authentication.setText("已认证");
							authentication.setTextColor(Color.parseColor("#FF0707"));
						}
						Chens = Bean.getCheng();
						// A null getCheng() throws here and ends the update through the catch.
						if (Chens.equals("false")) {
							chen.setVisibility(View.GONE);
						} else if (Chens.equals("true")) {
							chen.setVisibility(View.VISIBLE);
						}

						// Only a non-blank image path loads the avatar and makes it tappable.
						if (!"".equals(Bean.getImg().trim())) {
							bitmapUtils.display(img, Comm.ADDRESST + Bean.getImg().trim());
							img.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// Each tap builds a new dialog and overwrites updialog, win
									// and fdimage. Tapping the enlarged image cancels the dialog.
									updialog = new AlertDialog.Builder(TechnicianDetails.this)
											.create();
									updialog.show();
									win = updialog.getWindow();
									win.setLayout(
											WindowManager.LayoutParams.WRAP_CONTENT,
											WindowManager.LayoutParams.WRAP_CONTENT);
									win.setContentView(R.layout.dialog_image);
									fdimage = (RoundAngleImageView) win
											.findViewById(R.id.fdimage);
									bitmapUtils.display(fdimage,
											Comm.ADDRESST + Bean.getImg().trim());
									fdimage.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											updialog.cancel();
										}
									});
								}
							});
						}

						if (!"".equals(Bean.getName())) {
							name.setText(Bean.getName());
						}
						// Saved for the call button.
						phone = Bean.getPhone();
						// Replaces the intent-supplied id, which later works pages and the hire
						// request then use.
						JSid = Bean.getId();
					} else {
						com.utils.T.showShort(mContext, message + "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 拨打电话
	 */
	private String phone = "";

	/**
	 * 技师作品
	 */

	private void Technician_works() {
		// Uses the current page and JSid, so callers set page before calling.
		path = Comm.TECHNICIAN_WORKS + "?page=" + page
				+ "&id=" + JSid + Comm.time();
		LogUtils.d("技师作品 的路径==" + path);
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				com.utils.T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtils.d("技师作品 返回值 ==" + response.result);
				try {
					JSONObject json = new JSONObject(response.result);
					String state = json.optString("state");
					String message = json.optString("message");
					lists = ShopWorksBean.getJsonArr(json, "works");
					// Items are appended before state is checked, so a failed response that still
					// carries works adds them.
					beans.addAll(lists);
					if ("success".equals(state)) {
						// A new adapter over the whole accumulated beans list is built for each
						// response, so the grid shows every page loaded so far.
						shopdetailsadapter = new ShopDetailsAdapter(
								TechnicianDetails.this, beans, statey);
						gridview.setAdapter(shopdetailsadapter);
					} else {
						com.utils.T.showShort(mContext, message + "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private WindowManager.LayoutParams layoutParams;
	private Dialog updialog;
	private Window win;
	private RoundAngleImageView fdimage;

	/**
	 * 我要雇它
	 */

	private void TheQueenData() {
		// Sends the technician id and the logged-in user's id.
		String path = Comm.QC_TECHNICIAN + "?id="
				+ JSid + "&userid=" + SPUtil.getUserId(mContext)
				+ Comm.time();
		LogUtils.d("技师御用 的路径==" + path);
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				com.utils.T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtils.d("技师御用 返回值 ==" + response.result);
				try {
					JSONObject json = new JSONObject(response.result);
					String state = json.optString("state");
					String message = json.optString("message");
					// Both outcomes show the server's message, so the user only sees the reply
					// text.
					if ("success".equals(state)) {
						com.utils.T.showShort(mContext, message + "");
					} else {
						com.utils.T.showShort(mContext, message + "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/*
	 * 九宫格的分享窗口
	 */
	private void showShare() {
		// ShareSDK is initialised on every share.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 自定义分享文字回调
		oks.setShareContentCustomizeCallback(new ShareContentCustomize());
		// title标题
		oks.setTitle("点客-用心创造服务");
		// titleUrl标题跳转链接
		oks.setTitleUrl("http://www.portal.example/point/sys/customer/toregister-s?id="
				+ SPUtil.getUserId(mContext));
		// text是分享文本
		oks.setText("点客是一款集合了美发、美甲、美容、美睫、化妆、健身等手艺人的服务型app。");
		// imagePath是图片的本地路径，文件存在时才设置

		if (fileIsExists(Environment.getExternalStorageDirectory() + "/share.jpg")) {
			// The local image is attached only when share.jpg exists in external storage root.
			oks.setImagePath(Environment.getExternalStorageDirectory()
					+ "/share.jpg");
		}
		// 图片地址与分享链接
		oks.setImageUrl("http://www.portal.example/point/sys/customer/toregister-s?id="
				+ SPUtil.getUserId(mContext));
		oks.setUrl("http://www.portal.example/point/sys/customer/toregister-s?id="
				+ SPUtil.getUserId(mContext));
		// comment是对这条分享的评论
		oks.setComment("点客是一款集合了美发、美甲、美容、美睫、化妆、健身等手艺人的服务型app。");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.portal.example/point/sys/customer/toregister-s?id="
				+ SPUtil.getUserId(mContext));
		oks.setSiteUrl("http://www.portal.example/point/sys/customer/toregister-s?id="
				+ SPUtil.getUserId(mContext));
		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * Returns true only when the file exists; any exception, such as a security error, gives
	 * false.
	 */
	public boolean fileIsExists(String strFile) {
		try {
			File f = new File(strFile);
			if (f.exists()) {
				return true;
			}

		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * 生命周期
	 */

	@Override
	protected void onResume() {
		super.onResume();
		// Reread on every resume, so a returning activity reloads from scratch for the intent's
		// technician.
		JSid = getIntent().getStringExtra("JSid");
		beans.clear();
		// The details and works requests are sent back to back and their responses can arrive in
		// either order.
		showdata();
		page = 1;
		Technician_works();
	}

	/**
	 * 皇冠
	 */
	private int parsegrade(int grade) {
		// Splits grade into base-7 digits by recursing on the remainder: 2401 = 7^4, 343 = 7^3, 49
		// = 7^2, 7. Example: 400 puts b=1 and leaves 57, which puts c=1 and leaves 8, then d=1 and
		// e=1. "a" has no upper bound. The return value is the last unit digit, and showdata
		// ignores it.
		if (grade >= 2401) {
			grades.put("a", flooer(grade / 2401));
			grade = parsegrade(grade % 2401);
		} else if (grade >= 343) {
			grades.put("b", flooer(grade / 343));
			grade = parsegrade(grade % 343);
		} else if (grade >= 49) {
			grades.put("c", flooer(grade / 49));
			grade = parsegrade(grade % 49);
		} else if (grade >= 7) {
			grades.put("d", flooer(grade / 7));
			grade = parsegrade(grade % 7);
		} else {
			grades.put("e", grade);
		}
		return grade;
	}

	/**
	 * Truncates toward zero; the integer division already gives a whole number.
	 */
	private int flooer(double s) {
		return (int) s;
	}

	/**
	 * 显示星级
	 */
	private void ShowStart() {

		// Starts with all 6 slots free. Each ParseStar call returns how many slots remain, and the
		// next lower digit runs only while some remain. With grades 0,1,1,1,1 (score 400), slots
		// 0–3 get one icon for each of b, c, d and e, and slots 4–5 stay blank.
		int yu = ParseStar(6, "a", R.drawable.dj_huangguan);
		Log.d("yuyuyuyuyuyuyuyuyu", yu + "");
		if (yu > 0) {

			yu = ParseStar(yu, "b", R.drawable.dj_zizuan);
		}
		Log.d("yuyuyuyuyuyuyuyuyu", yu + "");
		if (yu > 0) {
			yu = ParseStar(yu, "c", R.drawable.dj_lanzuan);
		}

		if (yu > 0) {
			yu = ParseStar(yu, "d", R.drawable.dj_hongzuan);
		}

		if (yu > 0) {
			ParseStar(yu, "e", R.drawable.dj_huangzuan);
		}

	}

	/**
	 * Paints up to grades[key] free slots with drawable_id, marks each one used, and returns how
	 * many of the yu slots stay free.
	 */
	private int ParseStar(int yu, String key, int drawable_id) {
		View view;
		int keyValue = grades.get(key);
		int len = 0;
		Log.d("======", keyValue + "----------------" + yu);
		// When the digit fills or exceeds the remaining slots, every free slot is painted, walking
		// keySet order, and 0 is returned so lower digits are skipped.
		if (keyValue >= yu) {
			Log.d("======", "-------->=--------");
			for (Object value : stars.keySet()) {
				Object[] o = (Object[]) stars.get(value);
				int status = (Integer) o[1];
				// len caps the number painted at keyValue, and the status check skips slots that
				// higher digits already took.
				if (status != 1 && len < keyValue) {
					view = (View) o[0];
					view.setBackgroundResource(drawable_id);
					o[1] = 1;
					stars.put((Integer) value, o);
					len++;
				}
			}

			return 0;
		} else {
			Log.d("======", "--------<--------");
			// Otherwise the free slots are painted in index order 0 to 5, so lower digits follow
			// higher ones from the left.
			for (int i = 0; i < 6; i++) {

				Object[] o = (Object[]) stars.get(i);
				int status = (Integer) o[1];
				if (status != 1 && len < keyValue) {
					view = (View) o[0];
					view.setBackgroundResource(drawable_id);
					Log.d("start-------------", "start");
					o[1] = 1;
					stars.put(i, o);
					len++;
				}
			}
			for (Object value : stars.keySet()) {
				Object[] o = (Object[]) stars.get(value);
				Log.d("--=--", o[1] + "");
			}
		}
		// Example: yu=5 with keyValue=1 paints one slot and returns 4.
		return yu - keyValue;
	}
}
