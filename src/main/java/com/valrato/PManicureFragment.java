/*
 * Shows a paged grid of picture items of type "17" and lets the user reload it, sort it, filter it
 * by a search dialog or page through it. Becoming visible, choosing a sort, applying a search and
 * pulling to refresh all clear beans and restart at page 1. Pulling up for more raises page and
 * keeps the items already loaded. ShowData runs the request on a new thread, reading the shared
 * fields page, name, sp, ep, type, sort and city. A successful reply is appended to beans and
 * rebound to the grid, and a superseded page-1 reply is discarded through asked.
 */
package com.valrato;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.adapter.AbstractSpinerAdapter;
import com.adapter.PrictureAdapter;
import com.adapter.SpinerPopWindow;
import com.bean.PictureBean;
import com.dralero.R;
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
import com.view.DetailsPage;
import com.xlistview.PullToRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * @类描述:美甲页面
 */
public class PManicureFragment extends Fragment implements AbstractSpinerAdapter.IOnItemSelectListener{

	private View rootView;
	private EditText et;

	/**
	 * Holds only the last parsed page; beans holds everything displayed.
	 */
	private List<PictureBean> lists;
	/**
	 * One-based page sent to the server; reset to 1 on each reload and raised by onLoadMore.
	 */
	private int page = 1;
	private int CountPage = 1;
	private int asked;// 从第1页起的请求次数，只显示最新一次的结果
	@ViewInject(R.id.content_view)
	private GridView gridview;
	private String path;

	private PrictureAdapter prictureadapter;

	/**********销量排序*************/
	private SpinerPopWindow mSpinerPopWindow;
	/**
	 * Filled from R.array.category_str; its order must line up with the five cases in onItemClick.
	 */
	private List<String> priorityList;
	/**
	 * Becomes orderby in the URL; position 2 leaves it empty.
	 */
	public String sort = "sale";
	@ViewInject(value=R.id.sales_preferred)
	private TextView sales_preferred;
	@ViewInject(R.id.refresh_view)
	private PullToRefreshLayout refresh_view;
	@ViewInject(value=R.id.xiala)
	private View xiala;
	// 列表
	private List<PictureBean> beans = new ArrayList<PictureBean>();
	/**
	 * Belongs to the host activity's layout, so the activity must contain R.id.tv_right before
	 * initView runs.
	 */
	private TextView tv_right;
	/**
	 * 高级搜索
	 */
	private EditText lode;
	private EditText high;
	private TextView tvRightBtn;
	private AlertDialog.Builder builder;
	private Dialog searchDialog;
	private Context mContext;
	/**
	 * Type value for this page, reset to "17" whenever the fragment becomes visible.
	 */
	private String type = "17";
	private boolean isSearch = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.hair_pictures, container, false);
		// Must run before initView, which uses the @ViewInject fields.
		ViewUtils.inject(this,rootView);
		initView();
		return rootView;
	}
	/**
	 * Empty until the search dialog sets them; afterwards every fetch keeps using them.
	 */
	private String name = "";
	private String sp = "";
	private String ep = "";
	/**
	 * Replaced only by a non-empty stored "City" value, otherwise the previous value is kept.
	 */
	private String city = "";
	/**
	 * initView 界面的初始化
	 */
	private void initView() {
		mContext = getActivity();
		// The listener's handlers reload or page after a delay.
		refresh_view.setOnRefreshListener(new MyListener());
		tv_right = (TextView) getActivity().findViewById(R.id.tv_right);
		setupViews();
	
		tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog();
			}
		});
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	private void setupViews() {
		// 销量的排序

				String[] names = getResources().getStringArray(R.array.category_str);

				priorityList = new ArrayList<String>();
				for (int i = 0; i < names.length; i++) {
					priorityList.add(names[i]);
				}
				mSpinerPopWindow = new SpinerPopWindow(getActivity());
				// The popup lists the same labels that onItemClick maps to sort keys.
				mSpinerPopWindow.refreshData(priorityList, 0);
				mSpinerPopWindow.setItemListener(this);
	}
	/**
	 * 显示选中的排序方式
	 */
	private void setHero(int pos,View v) {
		if (pos >= 0 && pos <= priorityList.size()) {
			 String value = priorityList.get(pos);;
			sales_preferred.setText(value);
		
		}
	}
	

	/**
	 * 显示排序下拉菜单
	 */
	private void showSpinWindow() {
		Log.e("", "showSpinWindow");
		// The popup takes the width of sales_preferred so it lines up beneath it.
		mSpinerPopWindow.setWidth(sales_preferred.getWidth());
		mSpinerPopWindow.showAsDropDown(sales_preferred);
	}
	@OnClick(value=R.id.xiala)
	private void click(View v) {
		switch (v.getId()) {
		case R.id.xiala:
			showSpinWindow();
			break;
		}
	}
	/**
	 * sort is assigned before ShowData because the thread reads it when building the URL. The
	 * list starts again from page 1.
	 */
	public void onItemClick(int pos,AdapterView<?> arg0) {
		setHero(pos,arg0);
		page = 1;
		// Positions beyond 4 change neither sort nor the list, though page is already 1.
		switch (pos) {
		case 0:
			sort = "sale";
			beans.clear();
			ShowData();
			break;
		case 1:
			sort = "good";
			beans.clear();
			ShowData();
			break;
		case 2:
			sort = "";
			beans.clear();
			ShowData();
			break;
		case 3:
			sort = "periodEnd";
			beans.clear();
			ShowData();
			break;
		case 4:
			sort = "createDate";
			beans.clear();
			ShowData();
			break;
		}
	}
	private void startActivity(Class<?> cls) {
		startActivity(new Intent(getActivity(), cls));
	}

	private void ShowData() {
		// Example: two reloads in a row raise asked to 1 then 2, so the first reply, carrying ask
		// 1, returns early. Load-more calls keep asked as it is and reuse it.
		final int ask = page == 1 ? ++asked : asked;
		new Thread() { 
			public void run() {
				if (!"".equals(SPUtil.getString(getActivity(), "City"))) {
					city = SPUtil.getString(getActivity(), "City");
				}
				// With the defaults the query reads
				// "?page=1&name=&sp=&ep=&type=17&orderby=sale&city=" plus the text from
				// Comm.time(). The keyword is URL-encoded; the other values go in unchanged.
				String key = name;
				// On failure the unencoded name is used.
				try {
					key = URLEncoder.encode(name, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				path = Comm.PICTURE + "?page=" + page + "&name="
						+ key + "&sp=" + sp + "&ep=" + ep + "&type=" + type
						+ "&orderby=" + sort+"&city="+city+ com.utils.Comm.time();

				LogUtils.d("图片 的路径=="+ path);
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpRequest.HttpMethod.GET, path,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								// On network failure only a toast appears, and beans keeps
								// whatever it held.
								com.utils.T.showShort(getActivity(),"当前网络不可用，请检查网络设置");
							}
							
							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								LogUtils.d("图片 返回值 =="+arg0.result);
								if (ask != asked) return;// 列表已为更新的请求清空
								try {
									// Malformed JSON lands in the catch below and nothing on
									// screen changes.
									JSONObject json = new JSONObject(arg0.result);
									String state = json.optString("state");
									String message = json.optString("message");
									String code = json.optString("code");
									lists = PictureBean.getJsonArr(json,
											"works");
									// Appending happens whatever the state; the grid is rebound
									// only on "success".
									beans.addAll(lists);
									if ("success".equals(state)) {
										// Each success builds a new adapter over the whole beans
										// list.
										prictureadapter = new PrictureAdapter(
												mContext, beans);
										gridview.setAdapter(prictureadapter);

										gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(
													AdapterView<?> arg0,
													View arg1, int arg2, long arg3) {
												try {
													Intent intent = new Intent(
															getActivity(),
															DetailsPage.class);
													// The position maps straight into beans. The item's
													// id is sent to DetailsPage as "ZPid", and failures
													// are swallowed.
													intent.putExtra("ZPid", beans
															.get(arg2).getId());
													startActivity(intent);
												} catch (Exception e) {
												}
											}
										});
									} else {
										com.utils.T.showShort(getActivity(), message
												+ "");
									}

								} catch (Exception e) {
									e.printStackTrace();
								}

							}

						});
			};
		}.start();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	// 高级搜索
	public void showDialog() {
		// Built on first use only; later calls just show the same dialog.
		if (searchDialog == null) {
			searchDialog = new Dialog(getActivity(), R.style.search_dialog);
			Window win = searchDialog.getWindow();
			WindowManager.LayoutParams wmlp = win.getAttributes();
			wmlp.gravity = Gravity.LEFT;
			win.setAttributes(wmlp);
			// After the gravity is applied, the window is stretched to full screen at the origin.
			wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
			wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
			wmlp.x = 0;
			wmlp.y = 0;
			win.setAttributes(wmlp);

			searchDialog.setContentView(R.layout.search);
			searchDialog.findViewById(R.id.search_layout);
			tvRightBtn = (TextView) searchDialog
					.findViewById(R.id.search_cancel_btn);
			et = (EditText) searchDialog.findViewById(R.id.search_et);
			lode = (EditText) searchDialog.findViewById(R.id.lode);
			high = (EditText) searchDialog.findViewById(R.id.high);
			// This button starts the search, whatever its id says. It copies the three fields and
			// reloads from page 1.
			tvRightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					name = et.getText().toString();
					 sp = lode.getText().toString();
					 ep = high.getText().toString();
					beans.clear();
					page = 1;
					// The request runs on its own thread, so the dialog closes without waiting for
					// it.
					ShowData();
					dismiss();
				}
				
			});
		}
		searchDialog.show();
	}

	public void dismiss() {
		if (searchDialog != null && searchDialog.isShowing())
			searchDialog.dismiss();
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Becoming visible clears the list and reloads it from page 1 with the current sort and filters.
		if (isVisibleToUser) {
			beans.clear();
			page = 1;
			type = "17";
			ShowData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	/**
	 * 
	 * @类描述:刷新／加载操作
	 */
	public class MyListener implements PullToRefreshLayout.OnRefreshListener{

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// Waits 5000 ms, then clears and refetches page 1, and marks the refresh finished
			// without waiting for the response.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					beans.clear();
					page =1 ;
					ShowData();
					pullToRefreshLayout.refreshFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 5000);
		
		}
		
		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// The next page number is set first, and its results are added after the items
					// already shown.
					page++;
					ShowData();
					pullToRefreshLayout.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 5000);
	
		}
		}
}
