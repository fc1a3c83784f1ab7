/*
 * Shows a paged grid of picture items loaded from a server and filtered by keyword, two range
 * values, a fixed type of "15", a sort key and the saved city. Becoming visible, picking a sort,
 * applying the search dialog and pulling to refresh each clear beans, set page to 1 and call
 * GetDataH. Loading more increments page and fetches without clearing. GetDataH builds the URL on
 * a new thread from the shared fields and sends a GET through HttpUtils. On success it appends the
 * parsed "works" items to beans and binds a new adapter to the grid.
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
 * @类描述:美发商品页面
 */
public class PHairFragment extends Fragment implements AbstractSpinerAdapter.IOnItemSelectListener{

	private View rootView;
	private EditText et;
	/**
	 * Holds only the most recently parsed page; beans accumulates every page shown.
	 */
	private List<PictureBean> lists;
	/**
	 * One-based page number sent in the query; reloads reset it to 1 and onLoadMore increments it.
	 */
	private int page = 1;
	private int CountPage = 1;
	private int asked;// 从第1页起的请求次数，只显示最新一次的结果
	@ViewInject(R.id.content_view)
	private GridView gridview;
	/**
	 * Rebuilt on every fetch, so it only reflects the last request.
	 */
	private String path;

	private PrictureAdapter prictureadapter;

	/**********销量排序*************/
	private SpinerPopWindow mSpinerPopWindow;
	/**
	 * Labels from R.array.category_str; a label's position picks the sort key in onItemClick, so
	 * the array order must match cases 0 to 4.
	 */
	private List<String> priorityList;
	/**
	 * Sent as orderby; position 2 sends it empty.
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
	 * Looked up in the host activity's view tree, not in rootView, so the activity must already
	 * contain R.id.tv_right when initView runs.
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
	 * Sent as the type parameter; the search button and setUserVisibleHint set it back to "15".
	 */
	private String type = "15";
	private boolean isSearch = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.hair_pictures, container, false);
		// Injection must precede initView because refresh_view, gridview and sales_preferred are
		// only filled in by @ViewInject.
		ViewUtils.inject(this,rootView);
		initView();
		return rootView;
	}
	/**
	 * Search values stay empty until the dialog applies them, then persist through every later
	 * reload, sort change and page.
	 */
	private String name = "";
	private String sp = "";
	private String ep = "";
	/**
	 * Overwritten only when a non-empty "City" is stored, so an earlier value survives if the
	 * stored one becomes empty.
	 */
	private String city = "";
	/**
	 * initView 界面的初始化
	 */
	private void initView() {
		mContext = getActivity();
		tv_right = (TextView) getActivity().findViewById(R.id.tv_right);
		// MyListener reloads or pages the list after a delay.
		refresh_view.setOnRefreshListener(new MyListener());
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
		// The drop-down is sized to the width of the label it opens under.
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
	 * Each branch sets sort before the fetch because the URL is read from the field when the
	 * thread runs. The list starts again from page 1.
	 */
	public void onItemClick(int pos,AdapterView<?> arg0) {
		setHero(pos,arg0);
		page = 1;
		// Any other position leaves sort unchanged and fetches nothing, although page has already
		// been set to 1.
		switch (pos) {
		case 0:
			sort = "sale";
			beans.clear();
			GetDataH();
			break;
		case 1:
			sort = "good";
			beans.clear();
			GetDataH();
			break;
		case 2:
			sort = "";
			beans.clear();
			GetDataH();
			break;
		case 3:
			sort = "periodEnd";
			beans.clear();
			GetDataH();
			break;
		case 4:
			sort = "createDate";
			beans.clear();
			GetDataH();
			break;
		}
	}
	/**
	 * Wraps the class in an Intent and passes it to the Fragment's Intent overload.
	 */
	private void startActivity(Class<?> cls) {
		startActivity(new Intent(getActivity(), cls));
	}

	private void GetDataH() {
		// Only page-1 calls bump asked. Example: a first reload makes asked 1 and ask 1, and a
		// second reload before the reply makes asked 2. The first reply then sees 1 != 2 and is
		// dropped. A load-more call reuses the current value, so it is dropped only if a newer
		// reload starts.
		final int ask = page == 1 ? ++asked : asked;
		new Thread() { 
			public void run() {
				if (!"".equals(SPUtil.getString(getActivity(), "City"))) {
					city = SPUtil.getString(getActivity(), "City");
				}
				// With the defaults the query is
				// "?page=1&name=&sp=&ep=&type=15&orderby=sale&city=" followed by the output of
				// Comm.time(). The keyword is URL-encoded; the other field values are concatenated
				// as they are.
				String key = name;
				// If encoding throws, key keeps the raw name.
				try {
					key = URLEncoder.encode(name, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				path = Comm.PICTURE + "?page=" + page
						+ "&name="
						+ key + "&sp=" + sp + "&ep=" + ep + "&type=" + type
						+ "&orderby=" + sort+"&city="+city + com.utils.Comm.time();

				LogUtils.d("图片 的路径=="+ path);
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpRequest.HttpMethod.GET, path,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								// Only a toast is shown; beans stays as it was, possibly already
								// cleared.
								com.utils.T.showShort(getActivity(),
										"当前网络不可用，请检查网络设置");
							}
							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								LogUtils.d("图片 返回值 =="+arg0.result);
								if (ask != asked) return;// 列表已为更新的请求清空
								try {
									// A body that is not JSON throws here and is caught below,
									// leaving beans and the grid unchanged.
									JSONObject json = new JSONObject(arg0.result);
									String state = json.optString("state");
									String message = json.optString("message");
									String code = json.optString("code");
									lists = PictureBean.getJsonArr(json,
											"works");
									// Items are appended before state is checked, so a non-success
									// reply still adds any "works" entries; they appear once a
									// later success rebinds the grid.
									beans.addAll(lists);
									if ("success".equals(state)) {
										// A new adapter is built over the same beans list for
										// every page, so the grid always shows all pages
										// accumulated so far.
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
													// The clicked position indexes beans, which backs
													// the adapter. Its id travels to DetailsPage as the
													// "ZPid" extra, and any exception here is ignored.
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
		// The dialog is built once and reused, so its fields keep their text between openings.
		if (searchDialog == null) {
			searchDialog = new Dialog(getActivity(), R.style.search_dialog);
			Window win = searchDialog.getWindow();
			WindowManager.LayoutParams wmlp = win.getAttributes();
			wmlp.gravity = Gravity.LEFT;
			win.setAttributes(wmlp);
			// After the gravity is applied, the window is made full-screen at offset 0,0.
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
			// Despite its id, this button applies the search. It copies the three fields into
			// name, sp and ep, resets type and reloads from page 1.
			tvRightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					type = "15";;
					 name = et.getText().toString();
					 sp = lode.getText().toString();
					 ep = high.getText().toString();
					beans.clear();
					page = 1;
					GetDataH();
					// The fetch has already started on its own thread before the dialog closes.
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
		// Each time the page becomes visible, the list is cleared and refetched from page 1 with
		// the current sort and filters.
		if (isVisibleToUser) {
			beans.clear();
			page = 1;
			type = "15";;
			GetDataH();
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
			// After a 5000 ms delay the list is cleared and refetched. refreshFinish is then
			// called at once, without waiting for the reply.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					beans.clear();
					page =1 ;
					GetDataH();
					pullToRefreshLayout.refreshFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 5000);
		
		}
		
		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// page advances before the fetch, so the next page is appended to the existing
					// beans.
					page++;
					GetDataH();
					pullToRefreshLayout.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 5000);
	
		}
		}
	
}
