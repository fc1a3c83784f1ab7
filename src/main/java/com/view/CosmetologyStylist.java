/*
 * Shows a paged list of beauticians fetched over HTTP, with a sort order picked from a drop-down
 * pop-up and a name search typed into a full-screen dialog. Initial setup, a sort pick, a
 * pull-down refresh and a search each set page to 1, empty beans and call showdata; load-more only
 * advances page. showdata builds a GET URL from page, name, sort and the city saved in
 * preferences, appends the parsed technicians to beans and posts a Message to handler. Message 1
 * creates the adapter over beans the first time and only notifies it afterwards, so beans must
 * stay the same list object; message 0 carries the server's message text.
 */
package com.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.adapter.AbstractSpinerAdapter;
import com.adapter.HairStylistAdapter;
import com.adapter.SpinerPopWindow;
import com.bean.TechnicianBean;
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
import com.utils.SPUtil;
import com.utils.T;
import com.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 找美容师列表
 */
public class CosmetologyStylist extends BaseActivity
		implements AbstractSpinerAdapter.IOnItemSelectListener, XListView.IXListViewListener {
	/**
	 * Stays null until the first successful response, which is how handler tells the first fill
	 * apart from later ones.
	 */
	HairStylistAdapter hairStylistAdapter;
	@ViewInject(R.id.listview)
	private XListView listview;
	@ViewInject(R.id.xzfxs)
	private View xzfxs; // 点击选择排序
	@ViewInject(R.id.category_spinner)
	private TextView category_spinner;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	private SpinerPopWindow mSpinerPopWindow; // 选择标签
	private boolean isSearch = false;
	private String name = "";// 美容师名称
	private String city = ""; // 城市
	// 接单|认证|好评|距离
	private List<String> priorityList = new ArrayList<String>();
	private String sort = "good"; // 列表排序方式 || 按距离(空) 按好评(good) 按接单量(techCount) 按认证(state)
	// 分页用
	private int start = 1;
	// 最近一次请求返回的数据
	private List<TechnicianBean> lists;
	/**
	 * Holds every page loaded since the last reset; the adapter wraps this same list, so it is
	 * cleared and appended in place, never replaced.
	 */
	private List<TechnicianBean> beans = new ArrayList<TechnicianBean>();
	private int flag = 3;
	private static int refreshCnt = 0;
	private int page=1;// 页码
	private String path ; // 请求地址
	private Handler mHandler;
	/**
	 * Sent to TechnicianDetails as the TitleNames extra when an item is tapped.
	 */
	private String title="找美容师";
	private Dialog searchDialog; 	// 搜索对话框
	private EditText et;			// 搜索输入框
	private android.app.AlertDialog.Builder builder;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// In case 0, obj holds the server message; an empty message shows no toast.
				if (!"".equals(msg.obj)) {
					T.showShort(mContext, msg.obj + "");
				}
				break;
			case 1:
				if (hairStylistAdapter == null) {
					hairStylistAdapter = new HairStylistAdapter(mContext, beans);
					listview.setAdapter(hairStylistAdapter);
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// 列表首行是下拉头，所以下标减一
							try {
								Intent intent = new Intent(CosmetologyStylist.this, TechnicianDetails.class);
								// A tap on the header row makes the index -1; the exception from
								// beans.get is caught and the tap is ignored.
								intent.putExtra("JSid",beans.get(position-1).getId());
								intent.putExtra("TitleNames", title);
								startActivity(intent);
							} catch (Exception e) {
							}
						}
					});
				} else {
					hairStylistAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.hair_stylist;
	}

	@Override
	protected void initView() {
		titleName = "找美容师";
		setupViews();
		// This label, index 0 and "good" must agree, because onRefresh derives the sort from the
		// label text.
		category_spinner.setText("好评优先");
		beans.clear();
		page = 1;
		sort = "good";
		name = "";
		city = "";
		showdata();
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);

	}

	/**
	 * 下拉列表
	 */
	private void setupViews() {

		Resources resource = this.getResources();
		// The array order gives each index its meaning in onItemClick: 0 good, 1 distance (empty
		// sort), 2 techCount, 3 state.
		String[] category_arr = getResources().getStringArray(R.array.category_arr);
		for (int i = 0; i < category_arr.length; i++) {
			priorityList.add(category_arr[i]);
		}
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.refreshData(priorityList, 0);
		mSpinerPopWindow.setItemListener(this);

	}

	private void setHero(int pos, View v) {

		if (pos >= 0 && pos <= priorityList.size()) {
			String value = priorityList.get(pos);
			category_spinner.setText(value);
		}
	}

	/**
	 * 显示pop
	 */
	private void showSpinWindow() {
		Log.e("", "showSpinWindow");
		// Setting the width to match the label keeps the drop-down the same width as the label it
		// opens under.
		mSpinerPopWindow.setWidth(category_spinner.getWidth());
		mSpinerPopWindow.showAsDropDown(category_spinner);
	}

	@OnClick({ R.id.xzfxs, R.id.tv_right })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.xzfxs:
			// 选择排序方式
			showSpinWindow();
			break;

		case R.id.tv_right:
			// 搜索弹框
			showDialog();
			break;
		}
	}

	// 选择排序
	@Override
	public void onItemClick(int pos, AdapterView<?> parent) {
		setHero(pos, parent);
		// A new sort starts again at page 1 and turns load-more back on, since onLoadMore turns it
		// off after an empty page.
		page = 1;
		listview.setPullLoadEnable(true);
		switch (pos) {
		case 0:
			sort = "good";
			beans.clear();
			showdata();
			break;

		case 1:
			sort = "";
			beans.clear();
			showdata();
			break;
		case 2:
			sort = "techCount";
			beans.clear();
			showdata();
			break;
		case 3:
			sort = "state";
			beans.clear();
			showdata();
			break;
		}
	}

	// 请求网络数据
	public void showdata() {
		new Thread() {
			public void run() {
				// City is read again on each request, so a city saved elsewhere applies to the
				// next load.
				city = SPUtil.getString(mContext, "City");
				// For example page 2, empty name, sort good and a saved city gives
				// ?page=2&name=&orderby=good&city= followed by the city and then whatever
				// Comm.time() returns.
				path = Comm.BEAUTICIAN + "?page=" + page + "&name=" + name + "&orderby=" + sort + "&city=" + city +Comm.time();
				LogUtils.d("美容师 的路径==" + path);
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// 链接失败；
						T.showShort(mContext, "当前网络不可用，请检查网络设置");
						listview.stopRefresh();
						listview.stopLoadMore();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						LogUtils.d("美容师 返回值 ==" + response.result);
						try {
							JSONObject json = new JSONObject(response.result);
							String status = json.optString("state");
							String message = json.optString("message");

							// Technicians are appended before the status is checked, so a reply
							// that is not a success still adds any it lists; lists keeps only this
							// page for onLoadMore.
							lists = TechnicianBean.getJsonArr(json, "technicians");
							beans.addAll(lists);
							// Stops both the header and footer indicators, whichever gesture
							// started the request.
							listview.stopRefresh();
							listview.stopLoadMore();
							Message msg = new Message();
							// Only a "success" state redraws the list through message 1; any other
							// state sends message 0 with the server text.
							if ("success".equals(status)) {
								msg.what = 1;
								handler.sendMessage(msg);
							} else {
								LogUtils.d(" msg== " + msg);
								msg.what = 0;
								msg.obj = message;
								handler.sendMessage(msg);
								T.showShort(mContext, message + "");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}
		}.start();

	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		listview.setPullLoadEnable(true);
		// The sort is worked out again from the label text; a label other than these four leaves
		// the list and the spinner as they are.
		if (category_spinner.getText().equals("好评优先")) {
			sort = "good";
			beans.clear();
			page = 1;
			showdata();
		} else if (category_spinner.getText().equals("距离优先")) {
			sort = "";
			beans.clear();
			page = 1;
			showdata();
		} else if (category_spinner.getText().equals("接单优先")) {
			sort = "techCount";
			beans.clear();
			page = 1;
			showdata();
		} else if (category_spinner.getText().equals("认证优先")) {
			sort = "state";
			beans.clear();
			page = 1;
			showdata();
		}

	}

	// 加载更多
	@Override
	public void onLoadMore() {
		// 此处可以请求数据
		if (lists == null) {
			T.showShort(mContext, "没数据了");
			listview.setPullLoadEnable(false);
		} else {
			// lists holds only the latest page: a page with 0 items, or no response yet (null),
			// disables the footer until a sort, refresh or search turns it back on.
			if (lists.size() > 0) {
				// page is raised before the request because showdata reads it when it builds the
				// URL.
				page += 1;
				showdata();
			} else {
				T.showShort(mContext, "没数据了");
				listview.setPullLoadEnable(false);
			}
		}
	}

	
	
	// 搜索输入框 输入变化监听
	private TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Tracks only whether the search box holds any text.
			if (s.length() > 0) {
				isSearch = true;
			} else {
				isSearch = false;
			}
		}
	};

	// 弹出框
	public void showDialog() {
		// The dialog and its listeners are built once and reused, so the box keeps its previous
		// text when it opens again.
		if (searchDialog == null) {
			searchDialog = new Dialog(this, R.style.search_dialog);
			// 对话框背景全屏透明
			Window win = searchDialog.getWindow();
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			lp.x = 0; // x、y的单位是像素
			lp.y = 0; // 设置宽高为充满屏幕，默认为自适应内容wrap_context
			win.setAttributes(lp); // 设置
			// 对话框视图
			searchDialog.setContentView(R.layout.searcht);
			searchDialog.findViewById(R.id.search_layout);
			et = (EditText) searchDialog.findViewById(R.id.search_et);
			et.addTextChangedListener(searchTextWatcher);
				et.setOnKeyListener(new View.OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(et.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
							// The typed text is URL-encoded before it goes into the name
							// parameter, and it remains in use for later refreshes, sort changes
							// and pages until another search replaces it.
							name = Uri.encode(et.getText().toString());// 搜索名称
							page = 1;
							listview.setPullLoadEnable(true);
							beans.clear();
							showdata();
							dismiss();
						}
						// Returning false lets the EditText go on handling the key itself.
						return false;
					}
				});
		}
		searchDialog.show();
	}

	// 弹框消失
	public void dismiss() {
		if (searchDialog != null && searchDialog.isShowing()) {
			searchDialog.dismiss();
		}
	}
}
