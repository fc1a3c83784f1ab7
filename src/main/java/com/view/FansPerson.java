/*
 * Loads paged comment rows from the TECHNICIANEVALUATION endpoint for the id in the intent extra
 * "JSid", with no count filter. showdata starts a thread that sends the xUtils GET request. The
 * callback appends the parsed rows to beans and posts a message to handler: what 1 builds the
 * adapter or refreshes it, and what 0 shows the server's message. Pull-down refresh resets page
 * and beans, and pull-up load advances page while the last response still returned rows.
 */
package com.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.adapter.FansPersonAdapter;
import com.bean.TechnicianEvaluationBean;
import com.dralero.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.Comm;
import com.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 粉丝
 */
public class FansPerson extends BaseActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.listview)
	private XListView listview;
	private String Tname;
	private FansPersonAdapter adapter;
	private List<String> mylist;
	private List<TechnicianEvaluationBean> beans = new ArrayList<TechnicianEvaluationBean>();
	private String path;
	private int flag = 3;
	private int page = 1;
	private String JSid;
	private List<TechnicianEvaluationBean> lists;

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.evaluate_store_details;
	}

	@Override
	protected void initView() {
		titleName = "粉丝";
		JSid = getIntent().getStringExtra("JSid");
		showdata();
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (adapter == null) {
					adapter = new FansPersonAdapter(mContext, beans);
					listview.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			case 0:
				if (!"".equals(msg.obj)) {
					com.utils.T.showShort(mContext, msg.obj + "");
				}
				break;
			}
		}

	};

	public void showdata() {
		// The thread only starts the request. http.send hands the response back through the
		// callback.
		new Thread() {
			public void run() {

				// Example: page 3 gives TECHNICIANEVALUATION + "?page=3&id=" + JSid, plus the
				// Comm.time() suffix.
				path = Comm.TECHNICIANEVALUATION + "?page="
						+ page + "&id=" + JSid + Comm.time();
				LogUtils.d("技师评价 的路径==" + path);
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.GET, path,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								com.utils.T.showShort(mContext, "当前网络不可用，请检查网络设置");
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								LogUtils.d("技师评价 返回值 ==" + arg0.result);
								try {
									JSONObject json = new JSONObject(
											arg0.result);
									final String state = json
											.optString("state");
									final String message = json
											.optString("message");
									lists = TechnicianEvaluationBean
											.getJsonArr(json, "comments");
									// Appended before state is checked, so rows are kept even when
									// handler receives what 0.
									beans.addAll(lists);
									Message msg = new Message();
									if ("success".equals(state)) {
										msg.what = 1;
										handler.sendMessage(msg);
									} else {
										LogUtils.d(" msg== " + msg);
										msg.what = 0;
										msg.obj = message;
										handler.sendMessage(msg);
										// Shown in addition to the message toast that handler
										// shows for what 0.
										com.utils.T.showShort(mContext, "系统维护中，其稍后");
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
	 * Stops both the pull-down and the pull-up indicators.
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
		// Called just after the request starts, so the indicator stops without waiting for the
		// response.
		onLoad();
		listview.setPullLoadEnable(true);
	}

	@Override
	public void onLoadMore() {
		// Uses the previous response's rows. An empty page disables pull-up until onRefresh turns
		// it back on.
		if (lists != null && lists.size() > 0) {
			page = page + 1;
			showdata();
		} else {
			com.utils.T.showShort(mContext, "没数据了");
			onLoad();
			listview.setPullLoadEnable(false);
		}
	}

}
