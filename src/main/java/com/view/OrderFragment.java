/*
 * Shows a paged list of the user's orders under three tabs (orders, to be evaluated, refunds),
 * with a search by consumption code. Every load builds a GET URL from page, user id, state and
 * consumerCode. States 1 and 2 go through showdata to Comm.ORDERLIST, and refund state 5 goes
 * through showdatas to Comm.ORDERLISTTK. Replies are appended to the shared beans list. Page 1
 * binds a new OrderAdapter over that list, while later pages only notify it. Tab changes, search,
 * pull-to-refresh and onResume all empty beans and reset page to 1 before loading, and load-more
 * increments page.
 */
package com.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.OrderAdapter;
import com.bean.OrderListBean;
import com.dralero.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.Comm;
import com.utils.SPUtil;
import com.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单的fragment 布局 订单、待评价和退款三种
 */
public class OrderFragment extends Fragment implements XListView.IXListViewListener {
	// 上下文的引用
	private Context mContext;
	// 父控件的引用
	private View ordreView;
	// 订单 待评价 退款
	@ViewInject(R.id.order_tab)
	private RadioGroup order_tab;
	// 订单列表
	@ViewInject(R.id.listviews)
	private XListView listview;
	// 消费码
	@ViewInject(R.id.consumption_code_text)
	private TextView consumption_code_text;
	// 搜索消费码
	@ViewInject(R.id.search_consumption_code)
	private EditText search_consumption_code;
	// 搜索的layout
	@ViewInject(R.id.sech)
	private RelativeLayout sech;
	// 适配器的引用
	private OrderAdapter orderadapter;
	private List<String> mylist;
	// 临时存放数据的对象
	private List<OrderListBean> lists;
	// 路径
	private String path;
	// 判断是 订单 待评价 退款 哪一个
	private String category = "订单";
	// 添加的数据
	private List<OrderListBean> beans = new ArrayList<OrderListBean>();
	// 页数
	private int page = 1;
	// state状态值 1 是订单 2是待评价 5是退款
	private String state = "1";
	// 消费码
	private String consumerCode = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ordreView = inflater.inflate(R.layout.order_form, container, false);
		// The annotated view fields are filled only by this inject call, so initView must come
		// after it.
		ViewUtils.inject(this, ordreView);
		initView();
		return ordreView;
	}

	protected void initView() {
		mContext = getActivity();
		order_tab.setOnCheckedChangeListener(myOnClickListener);
		search_consumption_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Hides the "consumption code" label while the search box has focus and shows it
				// again when focus leaves.
				if (!hasFocus) {
					consumption_code_text.setVisibility(View.VISIBLE);
				} else {
					consumption_code_text.setVisibility(View.GONE);
				}
			}
		});
		search_consumption_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean flag = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 隐藏键盘
					((InputMethodManager) search_consumption_code.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getActivity()
									.getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					// A search restarts at page 1 with an emptied list, and the adapter is
					// notified at once so old rows disappear before the reply arrives; the
					// endpoint then depends on the tab, with state 5 (refunds) using showdatas.
					consumerCode = search_consumption_code.getText().toString();
					page = 1;
					beans.clear();
					if (orderadapter != null) {
						orderadapter.notifyDataSetChanged();
					}
					if ("5".equals(state)) {
						showdatas();
					} else {
						showdata();
					}
					flag = true;
				}
				// Returning true only for the search action marks it handled; other editor actions
				// keep their default behaviour.
				return flag;
			}
		});
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
	}

	/**
	 * 订单和待评价的数据
	 */
	public void showdata() {
		LogUtils.d("我的订单 的路径==" + path);
		// Example: page 1, state "2" and an empty search give ORDERLIST + "?page=1&uid=<user
		// id>&state=2&consumerCode=" followed by Comm.time().
		path = Comm.ORDERLIST + "?page="
				+ page
				+ "&uid="+SPUtil.getUserId(mContext)+"&state="
				+ state
				+ "&consumerCode="+consumerCode+Comm.time();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				com.utils.T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("我的订单 返回值 ==" + responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// This local state is the server's status string and shadows the tab state
					// field used in the URL.
					String state = json.optString("state");
					String message = json.optString("message");
					String totalPages = json.optString("code");
					lists = OrderListBean.getJsonArr(json, "orders");
					// Orders are appended and both pull indicators are stopped for any parsed
					// reply, before its status is checked.
					beans.addAll(lists);
					listview.stopRefresh();
					listview.stopLoadMore();
					if ("success".equals(state)) {
						// Page 1 binds a fresh adapter with the current category; for later pages
						// the existing adapter already wraps beans, so notifying it is enough.
						if (page == 1) {
							orderadapter = new OrderAdapter(getActivity(),beans,category);
							listview.setAdapter(orderadapter);
						} else {
							orderadapter.notifyDataSetChanged();
						}
						listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 处理退款的数据
	 */
	public void showdatas() {
		// Same request and reply handling as showdata, but against the refund endpoint
		// Comm.ORDERLISTTK.
		path = Comm.ORDERLISTTK + "?page="
				+ page
				+ "&uid="
				+ SPUtil.getUserId(mContext)+"&state="
				+ state
				+ "&consumerCode="
				+ consumerCode+ Comm.time();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				com.utils.T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("我的订单 返回值 ==" + responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String state = json.optString("state");
					String message = json.optString("message");
					String totalPages = json.optString("code");
					lists = OrderListBean.getJsonArr(json, "orders");
					beans.addAll(lists);
					listview.stopRefresh();
					listview.stopLoadMore();
					if ("success".equals(state)) {
						if (page == 1) {
							orderadapter = new OrderAdapter(getActivity(),beans,category);
							listview.setAdapter(orderadapter);
						} else {
							orderadapter.notifyDataSetChanged();
						}
						listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 切换标签
	 */
	private RadioGroup.OnCheckedChangeListener myOnClickListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each tab sets its state code, resets to page 1 and empties the list before loading;
			// category is read only in the response callback, where the adapter is built, not at
			// the moment the request starts.
			switch (checkedId) {
			// 我的订单
			case R.id.order_form_btn:
				state = "1";
				page = 1;
				beans.clear();
				showdata();
				category ="订单";
				break;
			// 待评价
			case R.id.to_be_evaluated:
				state = "2";
				page = 1;
				beans.clear();
				showdata();
				category ="待评价";
				break;
			// 退款
			case R.id.pending_confirmation:
				state = "5";
				page = 1;
				beans.clear();
				showdatas();
				category ="退款";
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		// Refunds (state 5) reload from the refund endpoint, and the other tabs reload from the
		// order list.
		if ("5".equals(state)) {
			beans.clear();
			page = 1;
			showdatas();
		} else {
			beans.clear();
			page = 1;
			showdata();
		}
	}

	@Override
	public void onLoadMore() {
		// lists holds only the last page received, so null (no reply yet) or empty means there is
		// nothing more and page is not advanced; for example, if page 3 came back with no orders,
		// the next pull shows "没数据了" and page stays 3.
		if (lists == null || lists.size() <= 0) {
			com.utils.T.showShort(mContext, "没数据了");
			listview.stopLoadMore();
		} else {
			page++;
			if ("5".equals(state)) {
				showdatas();
			} else {
				showdata();
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		beans.clear();
		page = 1;
		// The path built here is rebuilt by whichever load method onRefresh calls, from the same
		// page, state and consumerCode fields.
		path = Comm.ORDERLIST + "?page="
				+ page
				+ "&uid="+SPUtil.getUserId(mContext)+"&state="
				+ state
				+ "&consumerCode="
				+ consumerCode+ Comm.time();
		 // Reloads page 1 of the current tab each time the fragment resumes, for example after
		 // returning from another screen.
		 onRefresh();
	};
}
