/*
 * Shows a paged, pull-to-refresh list of shops of type 12 fetched over HTTP, with a sort drop-down
 * and a search dialog. Sorting, searching, pull-refresh, load-more and becoming visible each set
 * page, sort or name and then call showdataC. showdataC builds a GET URL from those fields on a
 * new thread. Replies from the newest request are appended to the shared beans list, which one
 * BrandShopAdapter displays. Tapping a row opens BrandShopDetails with that shop's id and name.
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

public class SCosmetologyFragment extends Fragment implements
		XListView.IXListViewListener, AbstractSpinerAdapter.IOnItemSelectListener {
	@ViewInject(R.id.listview)
	private XListView listview;

	private BrandShopAdapter brandshopadapter;
	private Context mContext;
	private String path;
	/**
	 * Shops parsed from the latest accepted reply only. onLoadMore reads it to decide whether
	 * another page may exist; it stays null until a reply is parsed.
	 */
	private List<BandShopBean> lists;

	/**
	 * Sent as the orderby parameter: "good", "", "shopCount" or "state", set by onItemClick,
	 * onRefresh and setUserVisibleHint.
	 */
	private String sort = "good"; // 排序

	/**
	 * Looked up in the hosting activity's layout, not in rootView, so the activity must hold a
	 * view with this id before initView runs.
	 */
	private TextView tv_right;
	private Dialog searchDialog;
	private EditText et;
	private AlertDialog.Builder builder;
	@ViewInject(R.id.sales_preferred)
	private TextView sales_preferred;
	@ViewInject(R.id.xiala)
	private View xiala;

	private List<String> priorityList;
	private View rootView;
	private SpinerPopWindow mSpinerPopWindow;
	private List<String> mylist;
	private int flag = 3;
	/**
	 * 1-based page number sent in the URL; every fresh load resets it to 1 and only onLoadMore
	 * raises it.
	 */
	private int page = 1;
	/** Counts the requests sent; only the answer to the latest is shown. */
	private int requests;
	/**
	 * Holds all shops loaded so far across pages. Each answer to the latest request is appended
	 * here, so callers clear it before asking for a fresh list.
	 */
	private List<BandShopBean> beans = new ArrayList<BandShopBean>();

	/**
	 * Fixed shop type sent with every request from this fragment.
	 */
	private String shoptype = "12";
	/**
	 * Search text, stored already URL-encoded by the search dialog. Nothing clears it, so a search
	 * keeps filtering later sorts, refreshes and pages.
	 */
	private String name = "";
	private String Storeid = "";
	/**
	 * Replaced from the saved "City" preference on each request when that preference is non-empty;
	 * otherwise the earlier value is sent again.
	 */
	private String city = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.brand_shop, container, false);
		// Injection must come before initView, which uses the injected listview and
		// sales_preferred.
		ViewUtils.inject(this, rootView);

		mContext = getActivity();
		initView();

		return rootView;
	}

	/**
	 * Starts the label as 好评优先 to match the initial sort "good", enables both pull gestures,
	 * builds the drop-down and makes the activity's right-hand title view open the search dialog.
	 */
	private void initView() {
		sales_preferred.setText("好评优先");
		tv_right = (TextView) getActivity().findViewById(R.id.tv_right);

		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);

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
		// The drop-down entries come from this array, and their order fixes which sort each
		// position in onItemClick sends.
		String[] names = getResources().getStringArray(
				R.array.category_str_p);
		priorityList = new ArrayList<String>();
		for (int i = 0; i < names.length; i++) {
			priorityList.add(names[i]);
		}

		mSpinerPopWindow = new SpinerPopWindow(getActivity());
		mSpinerPopWindow.refreshData(priorityList, 0);
		mSpinerPopWindow.setItemListener(this);
	}

	/**
	 * Copies the chosen entry's text into the label. onRefresh later picks the sort from this
	 * text, so the label is what carries the choice into refreshes.
	 */
	private void setHero(int pos, View v) {
		if (pos >= 0 && pos <= priorityList.size()) {
			String value = priorityList.get(pos);
			sales_preferred.setText(value);

		}
	}

	private void showSpinWindow() {
		Log.e("", "showSpinWindow");
		// Giving the popup the label's width lines it up directly under the label it drops from.
		mSpinerPopWindow.setWidth(sales_preferred.getWidth());
		mSpinerPopWindow.showAsDropDown(sales_preferred);
	}

	@OnClick(R.id.xiala)
	private void click(View v) {
		switch (v.getId()) {
		case R.id.xiala:

			showSpinWindow();
			break;

		default:
			break;
		}
	}

	/**
	 * Positions follow the order of the category_str_p array, so reordering that array changes
	 * which sort each entry sends. The list starts again from page 1.
	 */
	@Override
	public void onItemClick(int pos, AdapterView<?> arg0) {
		setHero(pos, arg0);
		page = 1;

		switch (pos) {
		case 0:
			sort = "good";
			beans.clear();
			showdataC();
			break;
		case 1:
			sort = "";
			beans.clear();
			showdataC();
			break;
		case 2:
			sort = "shopCount";
			beans.clear();
			showdataC();
			break;
		case 3:
			sort = "state";
			beans.clear();
			showdataC();
			break;
		// Positions past 3 are still relabelled by setHero above but leave sort and the list as
		// they were.
		default:
			break;
		}
	}

	private void startActivity(Class<?> cls) {
		this.startActivity(new Intent(getActivity(), cls));
	}

	/**
	 * Builds and sends the request from a new thread. The first success sets an adapter over the
	 * whole beans list; later ones show their rows through it, so the list stays where it is.
	 */
	public void showdataC() {
		// Numbered on the calling thread before the worker starts, so a newer call always holds a
		// higher number than any earlier one.
		final int asked = ++requests;
		new Thread() {
			@Override
			public void run() {
				if (!"".equals(SPUtil.getString(getActivity(),"City")))
				{
					city = SPUtil.getString(getActivity(),"City") ;
				}
				// With page 2, no search, sort "good" and no city this yields BRAND_SHOP +
				// "?page=2&name=&orderby=good&city=&shoptype=12" followed by Comm.time().
				path = Comm.BRAND_SHOP + "?page=" + page + "&name=" + name
						+ "&orderby=" + sort + "&city=" + city + "&shoptype="
						+ shoptype + Comm.time();
				LogUtils.d("美容商铺 的路径==" + path);
				HttpUtils utils = new HttpUtils();
				utils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						T.showShort(mContext, "当前网络不可用，请检查网络设置");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtils.d("美容商铺 返回值 =="
								+ arg0.result);
						// A later request (sort, search, refresh) replaces this one.
						if (asked != requests) {
							return;
						}

						try {
							JSONObject json = new JSONObject(arg0.result);
							String state = json.optString("state");

							String message = json.optString("message");
							// Shops are kept even when state is not "success", so such a reply
							// still counts as a page for onLoadMore.
							lists = BandShopBean.getJsonArr(json, "shops");
							beans.addAll(lists);
							onLoad();
							if ("success".equals(state)) {
								// The adapter is made once over beans; since later pages are added
								// to that same list, notifying it is enough to show them.
								if (listview.getAdapter() == null) {
									brandshopadapter = new BrandShopAdapter(
											getActivity(), beans);
									listview.setAdapter(brandshopadapter);
								}
								brandshopadapter.notifyDataSetChanged();
								listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int position, long arg3) {

										try {
											// Position n maps to beans index n-1, so row 0 of the
											// list is not a shop. Any failure here, such as an
											// index out of range, leaves the tap doing nothing.
											Storeid = beans
													.get(position - 1).getId();
											Intent intent = new Intent(
													getActivity(),
													BrandShopDetails.class);
											intent.putExtra("STOREID", Storeid);
											intent.putExtra("StoreName",
													beans.get(position - 1)
															.getName());
											// Takes an Intent, so this is the Fragment method, not
											// the private Class overload above.
											startActivity(intent);
										} catch (Exception e) {
										}

									}
								});

							} else {
								// optString gives "" for a missing message, so the toast can be
								// empty.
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

	/**
	 * Stops both the refresh and the load-more indicator, whichever gesture started the load.
	 */
	private void onLoad() {

		listview.stopRefresh();
		listview.stopLoadMore();

	}

	/**
	 * The sort is chosen again by matching the label text, so these strings must equal the
	 * drop-down entries. A label that matches none does nothing. onLoad runs as soon as the
	 * request is started, and again when the reply arrives.
	 */
	@Override
	public void onRefresh() {
		if (sales_preferred.getText().equals("好评优先")) {
			sort = "good";
			beans.clear();
			page = 1;
			showdataC();
			onLoad();
			// Re-enables load-more, which onLoadMore turns off when the last page came back empty.
			listview.setPullLoadEnable(true);
		} else if (sales_preferred.getText().equals("距离优先")) {
			sort = "";
			beans.clear();
			page = 1;
			showdataC();
			onLoad();
			listview.setPullLoadEnable(true);
		} else if (sales_preferred.getText().equals("接单优先")) {
			sort = "shopCount";
			beans.clear();
			page = 1;
			showdataC();
			onLoad();
			listview.setPullLoadEnable(true);
		} else if (sales_preferred.getText().equals("认证优先")) {
			sort = "state";
			beans.clear();
			page = 1;
			showdataC();
			onLoad();
			listview.setPullLoadEnable(true);
		}

	}

	@Override
	public void onLoadMore() {
		// Before any reply, or after a page with 0 shops, this branch says there is no data and
		// turns load-more off until the next refresh.
		if (lists != null && lists.size() > 0) {
			page++;
			showdataC();
		} else {
			T.showShort(mContext, "没数据了");
			onLoad();
			listview.setPullLoadEnable(false);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void showDialog() {
		// The dialog is built once and reused, so the earlier search text stays in the field.
		if (searchDialog == null) {
			searchDialog = new Dialog(getActivity(), R.style.search_dialog);
			Window win = searchDialog.getWindow();
			WindowManager.LayoutParams wmlp = win.getAttributes();
			wmlp.gravity = Gravity.LEFT;
			win.setAttributes(wmlp);
			// Full-width, full-height and anchored at the left edge at 0,0, so the dialog covers
			// the screen.
			wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
			wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
			wmlp.x = 0;
			wmlp.y = 0;
			win.setAttributes(wmlp);
			searchDialog.setContentView(R.layout.searcht);
			searchDialog
					.findViewById(R.id.search_layout);
			et = (EditText) searchDialog.findViewById(R.id.search_et);
			et.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Enter hides the keyboard, searches by the
					// typed name from a cleared list, and closes the dialog.
					if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
						InputMethodManager imm = (InputMethodManager) et
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						try {
							// If encoding fails, name keeps its previous value and the search
							// repeats the last name.
							name = URLEncoder.encode(et.getText().toString(), "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						page = 1;
						beans.clear();
						showdataC();

						dismiss();
					}
					// Returning false lets the EditText handle every key as well, Enter included.
					return false;
				}
			});

		}
		searchDialog.show();
	}

	public void dismiss() {
		if (searchDialog != null && searchDialog.isShowing()) {
			searchDialog.dismiss();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Each time the fragment becomes visible it reloads from page 1 sorted by "good"; the
		// search name and city are kept.
		if (isVisibleToUser) {
			page = 1;
			beans.clear();
			sort = "good";
			showdataC();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
}
