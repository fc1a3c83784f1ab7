/*
 * Shows a paged, sortable and searchable list of shops of one type, fetched over HTTP.
 * onCreateView inflates the layout, injects the annotated views and then runs initView, which
 * wires the pull listeners, the sort spinner and the activity's search button. Each query goes
 * through showdataM, which reads page, name, sort and city, sends a GET on a new thread, appends
 * the answer's shops to beans and binds beans to the list. Before each new query, page is set to 1
 * and beans is cleared. onRefresh rebuilds sort from the label shown on sales_preferred, so that
 * label and sort must stay in step.
 */
package com.valrato;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.adapter.AbstractSpinerAdapter;
import com.adapter.BrandShopAdapter;
import com.adapter.SpinerPopWindow;
import com.bean.BandShopBean;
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
import com.utils.T;
import com.view.BrandShopDetails;
import com.xlistview.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Pager page listing shops of type "11". Each answer to the latest request is appended to beans,
 * and beans backs the list. The spinner chooses the orderby value and the search dialog sets name.
 */
public class SManicureFragment extends Fragment implements XListView.IXListViewListener,
		AbstractSpinerAdapter.IOnItemSelectListener {
	@ViewInject(R.id.xiala)
	private View xiala;
	@ViewInject(R.id.listview)
	private XListView listview;
	@ViewInject(R.id.sales_preferred)
	private TextView sales_preferred;

	private View rootView;

	/**
	 * Holds the orderby query value. Spinner positions 0 to 3, and the four labels checked in
	 * onRefresh, map to "good", "", "shopCount" and "state".
	 */
	private String sort = "good";// 排序 orderby
	private int flag = 3;

	private Context mContext;// 上下文
	private List<String> mylist;

	private SpinerPopWindow mSpinerPopWindow;
	private List<String> priorityList;// 优先级
	private TextView tv_right;
	private String path;
	/**
	 * One-based page number sent as page=. It is reset to 1 for each new query and raised only by
	 * onLoadMore.
	 */
	private int page = 1;
	/** Counts the requests sent; only the answer to the latest is shown. */
	private int requests;
	/**
	 * lists holds only the shops of the latest accepted answer, which onLoadMore checks before
	 * asking for another page. beans accumulates every page and is the list the adapter shows.
	 */
	private List<BandShopBean> lists, beans = new ArrayList<BandShopBean>();
	private BrandShopAdapter brandshopadapter;
	/**
	 * Shop type sent with every request of this page.
	 */
	private String shoptype = "11";
	/**
	 * Search text, URL-encoded as UTF-8 by the search dialog and placed straight into the query
	 * string. An empty value sends no name.
	 */
	private String name = "";
	private Dialog searchDialog;
	private String Storeid="";
	private  EditText et;
	private AlertDialog.Builder builder;
	/**
	 * Last non-empty "City" read from SPUtil. An empty stored value leaves the previous city in
	 * use.
	 */
	private String city="";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.brand_shop, container, false);
		ViewUtils.inject(this, rootView);
		mContext = getActivity();
		initView();
		return rootView;
	}

	/**
	 * Must run after ViewUtils.inject, because it uses the injected views. tv_right is looked up
	 * in the host activity's layout, not in rootView.
	 */
	private void initView() {
		sales_preferred.setText("好评优先");
		tv_right = ((TextView) getActivity().findViewById(R.id.tv_right));
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		setupViews();
		tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showDialog();

			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void setupViews() {

		// The spinner rows follow the string array's order, and onItemClick maps positions 0 to 3
		// to sort values. onRefresh instead matches the row text, so the array's labels must match
		// the four literals there.
		String[] category_pri = getResources().getStringArray(
				R.array.category_str_p);
		priorityList = new ArrayList<String>();
		for (int i = 0; i < category_pri.length; i++) {
			priorityList.add(category_pri[i]);

		}

		mSpinerPopWindow = new SpinerPopWindow(getActivity());
		mSpinerPopWindow.refreshData(priorityList, 0);
		mSpinerPopWindow.setItemListener(this);

	}

	private void setHero(int pos, View v) {
		if (pos >= 0 && pos <= priorityList.size()) {
			String value = priorityList.get(pos);
			sales_preferred.setText(value);
		}
	}

	/**
	 * 显示下拉列表
	 */
	private void showSpinWindow() {
		Log.e("", "showSpinWindow");
		mSpinerPopWindow.setWidth(sales_preferred.getWidth());
		mSpinerPopWindow.showAsDropDown(sales_preferred);
	}

	/**
	 * popupwindow初始化，显示
	 * 
	 * @param v
	 */
	@OnClick({ R.id.xiala })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.xiala:
			showSpinWindow();
			break;
		}

	}

	/**
	 * Each case resets page and clears beans before the request, so the new order starts from an
	 * empty first page. A position outside 0 to 3 only changes the label.
	 */
	@Override
	public void onItemClick(int pos, AdapterView<?> parent) {

		setHero(pos, parent);
		page = 1;
		switch (pos) {
		case 0:
			sort = "good"; // 好评优先

			beans.clear();
			showdataM();
			break;
		case 1:
			sort = ""; // 距离优先
			beans.clear();
			showdataM();
			break;
		case 2:
			sort = "shopCount"; // 接单优先
			beans.clear();
			showdataM();
			break;
		case 3:
			sort = "state"; // 认证优先
			beans.clear();
			showdataM();
			break;
		}
	}

	private void startActivity(Class<?> cls) {
		startActivity(new Intent(getActivity(), cls));
	}

	public void showdataM() {
		// asked is this request's ticket. requests is bumped on the calling thread before the
		// worker starts, so an answer can tell whether a newer request was sent after it. Example:
		// a search then a sort give tickets 1 and 2, and answer 1 is dropped.
		final int asked = ++requests;
		new Thread() {
			public void run() {
				if (!"".equals(SPUtil.getString(getActivity(), "City"))) {
					city = SPUtil.getString(getActivity(), "City");
				}
				// Example: page 1, empty name, sort "shopCount" and empty city give
				// ?page=1&name=&orderby=shopCount&city=&shoptype=11, followed by whatever
				// Comm.time() appends.
				path = Comm.BRAND_SHOP + "?page=" + page + "&name="
						+ name + "&orderby=" + sort + "&city=" + city
						+ "&shoptype=" + shoptype + Comm.time();
				LogUtils.d("美甲商铺 的路径==" + path);
				new HttpUtils().send(HttpRequest.HttpMethod.GET, path,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								// Only a toast is shown; beans, page and the pull indicators are
								// left as they were.
								T.showShort(mContext, "当前网络不可用，请检查网络设置");

							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								LogUtils.d("美甲商铺 返回值 ==" + responseInfo.result);
								// A later request (sort, search, refresh) replaces this one.
								if (asked != requests) {
									return;
								}
								try {

									JSONObject json = new JSONObject(
											responseInfo.result);
									String state = json.optString("state");
									String message = json.optString("message");

									// lists is replaced by this answer's shops, and they are
									// appended to beans before state is checked.
									lists = BandShopBean.getJsonArr(json,
											"shops");
									beans.addAll(lists);
									onLoad();
									if ("success".equals(state)) {

										// The adapter is set over the whole beans list once per
										// list view, even when it is empty; later answers show
										// their rows through it, so a later page keeps the list
										// where it is.
										if (listview.getAdapter() == null) {
											brandshopadapter = new BrandShopAdapter(
													getActivity(), beans);
											listview.setAdapter(brandshopadapter);
										}
										brandshopadapter.notifyDataSetChanged();
										// A fresh click listener replaces the previous one on each
										// successful answer. All of them read the same beans list.
										listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

													@Override
													public void onItemClick(
															AdapterView<?> arg0,
															View arg1,
															int arg2, long arg3) {
														try {
															// Click position arg2 maps to beans index arg2 - 1.
															// An index outside beans throws, and the empty catch
															// ignores that click.
															Storeid = beans.get(
																	arg2 - 1)
																	.getId();
															Intent it = new Intent(
																	getActivity(),
																	BrandShopDetails.class);
															it.putExtra(
																	"STOREID",
																	Storeid);
															it.putExtra(
																	"StoreName",beans.get(arg2-1).getName());
															startActivity(it);
														} catch (Exception e) {
														}
													}
												});

									} else {
										T.showShort(mContext, "" + message);
									}

								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});
			};
		}.start();
	}

	/**
	 * Ends both the pull-to-refresh and the load-more indicator, whichever is running.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// sort is rebuilt from the label currently shown. Each branch then restarts at page 1 with
		// an empty list and re-enables load-more. A label matching none of the four literals makes
		// the pull do nothing here, so the refresh indicator is not stopped.
		if (sales_preferred.getText().equals("好评优先")) {
			sort = "good";

			beans.clear();
			page = 1;
			showdataM();
			// Called right after the request starts, and again when the response arrives.
			onLoad();
			listview.setPullLoadEnable(true);

		} else if (sales_preferred.getText().equals("距离优先")) {
			sort = "";
			beans.clear();
			page = 1;
			showdataM();
			onLoad();
			listview.setPullLoadEnable(true);
		} else if (sales_preferred.getText().equals("接单优先")) {
			sort = "shopCount";

			beans.clear();
			page = 1;
			showdataM();
			onLoad();
			listview.setPullLoadEnable(true);
		} else if (sales_preferred.getText().equals("认证优先")) {
			sort = "state";

			beans.clear();
			page = 1;
			showdataM();
			onLoad();
			listview.setPullLoadEnable(true);
		}
	}

	@Override
	public void onLoadMore() {
		// When the last accepted answer had no shops, or none has arrived yet, no page is
		// requested and load-more stays off until the next refresh. Example: page 4 returns 0
		// shops, so the next pull shows the toast.
		if (lists == null || lists.size() <= 0) {
			T.showShort(mContext, "没数据了");
			onLoad();
			listview.setPullLoadEnable(false);
		} else {
			page++;
			showdataM();

		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void showDialog() {
		// The dialog is built once and then reused, so later calls only show it again with the
		// earlier text and listener.
		if (searchDialog == null) {
			searchDialog = new Dialog(getActivity(), R.style.search_dialog);

			Window win = searchDialog.getWindow();
			WindowManager.LayoutParams wmlp = win.getAttributes();
			wmlp.gravity = Gravity.LEFT;
			win.setAttributes(wmlp);
			wmlp.width = WindowManager.LayoutParams.FILL_PARENT;
			wmlp.height = WindowManager.LayoutParams.FILL_PARENT;
			wmlp.x = 0;
			wmlp.y = 0;

			win.setAttributes(wmlp);
			searchDialog.setContentView(R.layout.searcht);
			searchDialog.findViewById(R.id.search_layout);

			et = (EditText) searchDialog.findViewById(R.id.search_et);
			et.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Reacts to the Enter key once, when it goes down. Returning false leaves the
					// event to the EditText as well.
					if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
						//关闭软键盘
						InputMethodManager imm = (InputMethodManager)et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						
						try {
							// If encoding throws, name keeps its previous value, and the query
							// still restarts at page 1 with beans cleared.
							name = URLEncoder.encode(et.getText().toString(), "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						page = 1;
						beans.clear();
						showdataM();
						dismiss();
					}
					return false;
				}
			});

		}
		searchDialog.show();
	}

	/**
	 * Closes the search dialog only when it exists and is showing. The Enter handler calls it
	 * after starting the new query.
	 */
	public void dismiss() {
		if (searchDialog != null && searchDialog.isShowing()) {
			searchDialog.dismiss();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Each time the page becomes visible, it reloads page 1 in "good" order with beans
		// cleared. Any earlier search name stays in the query.
		if (isVisibleToUser) {
			page = 1;

			beans.clear();
			sort = "good"; // 好评优先
			showdataM();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

}
