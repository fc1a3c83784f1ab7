/*
 * Lists orders to verify under two tabs, pending (state 5) and verified (state 6), with the same
 * consumption-code search and pull paging as the order list. showdata always queries
 * Comm.ORDERLIST with page, user id, state and consumerCode, and appends the results to beans. On
 * page 1 it binds a new OrderVerificationAdapter. The yanzheng label passed to that adapter is
 * "验证" for pending and "删除" for verified, and the tab listener sets it before each load.
 */
package com.view;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.OrderVerificationAdapter;
import com.bean.OrderListBean;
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
import com.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单验证
 */
public class OrderVerification extends BaseActivity implements XListView.IXListViewListener {
	// 返回
	@ViewInject(R.id.back_btn)
	private TextView back_btn;
	// 待验证 与已验证
	@ViewInject(R.id.order_tab)
	private RadioGroup order_tab;
	// 消费码
	@ViewInject(R.id.consumption_code_text)
	private TextView consumption_code_text;
	// 搜索消费码
	@ViewInject(R.id.search_consumption_code)
	private EditText search_consumption_code;
	// 搜索的layout
	@ViewInject(R.id.sech)
	private RelativeLayout sech;
	private List<String> mylist;
	// 订单验证
	@ViewInject(R.id.listviews)
	private XListView listview;
	// 临时存放数据的对象
	private List<OrderListBean> lists;
	// 添加的数据
	private List<OrderListBean> beans = new ArrayList<OrderListBean>();
	// 页数
	private int page = 1;
	// 路径
	private String path;
	// state状态值 验证:5 已验证 6
	private String state = "5";
	// 消费码
	private String consumerCode = "";
	private OrderVerificationAdapter orderverificationadapter;
	 /**
	  * Action label handed to the adapter; a change takes effect only when a page-1 reply creates
	  * a new adapter.
	  */
	 private String yanzheng ="验证";
	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.order_verification;
	}

	@Override
	protected void initView() {
		super.initView();
		order_tab.setOnCheckedChangeListener(myOnClickListener);
		search_consumption_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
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
							.hideSoftInputFromWindow(mContext.getCurrentFocus()
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					// A search restarts at page 1 with an empty list, notifying the adapter first
					// so old rows vanish while the request runs.
					consumerCode = search_consumption_code.getText().toString();
					page = 1;
					beans.clear();
					if (orderverificationadapter != null) {
						orderverificationadapter.notifyDataSetChanged();
					}
					showdata();
					flag = true;
				}
				return flag;
			}
		});
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
	}

	@OnClick({ R.id.back_btn})
	private void click(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 待验证和已验证的数据
	 */
	public void showdata() {
		// Example: page 2, state "6" and code "A1" give ORDERLIST + "?page=2&uid=<user
		// id>&state=6&consumerCode=A1" followed by Comm.time().
		path = Comm.ORDERLIST + "?page="
				+ page
				+ "&uid="
				+ SPUtil.getUserId(mContext)+"&state="
				+ state
				+ "&consumerCode="
				+ consumerCode+ Comm.time();
		LogUtils.d("我的订单 的路径==" + path);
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
					// Local status string from the reply, distinct from the state field used in
					// the URL.
					String state = json.optString("state");
					String message = json.optString("message");
					String totalPages = json.optString("code");
					lists = OrderListBean.getJsonArr(json, "orders");
					// Orders are appended even when the status is not success; in that case the
					// list is neither rebound nor notified, and a maintenance toast is shown
					// instead.
					beans.addAll(lists);
					if ("success".equals(state)) {
						if (page == 1) {
							orderverificationadapter = new OrderVerificationAdapter(mContext, beans,yanzheng);
							listview.setAdapter(orderverificationadapter);
						} else {
							orderverificationadapter.notifyDataSetChanged();
						}
						listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

							}
						});
					} else {
						com.utils.T.showShort(mContext, "系统维护中，其稍后");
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
			// yanzheng is set before showdata, so the adapter built from the reply shows the
			// action that matches the tab.
			switch (checkedId) {
			// 待验证
			case R.id.pending_verification:
				yanzheng="验证";
				state = "5";
				page = 1;
				beans.clear();
				showdata();
				break;
			// 已验证
			case R.id.verified:
				yanzheng ="删除";
				state = "6";
				page = 1;
				beans.clear();
				showdata();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Stops both the refresh and load-more indicators of the list.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		beans.clear();
		page = 1;
		showdata();
		// onLoad runs right after the request is sent, not when the reply arrives, so the
		// indicator closes at once; load-more is re-enabled because onLoadMore turns it off at the
		// end of the list.
		onLoad();
		listview.setPullLoadEnable(true);
	}

	@Override
	public void onLoadMore() {
		// A missing or empty last page ends paging: the indicator stops and load-more stays
		// disabled until the next refresh; otherwise page advances by one and the next page is
		// requested.
		if (lists == null || lists.size() <= 0) {
			com.utils.T.showShort(mContext, "没数据了");
			onLoad();
			listview.setPullLoadEnable(false);
		} else {
			page++;
			showdata();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		beans.clear();
		page = 1;
		// Reloads page 1 of the current tab whenever the screen resumes.
		showdata();
	};
}
