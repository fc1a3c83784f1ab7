/*
 * Shows a shop's reviews in a pull-to-refresh, load-more list fetched one page at a time. showdata
 * requests the current page for Storeid, appends the parsed comments to beans and posts a message
 * to handler, which builds the adapter over beans on the first success and only notifies it
 * afterwards. Refresh clears beans and resets page to 1. Load more advances page unless the most
 * recent response held no comments. beans is shared by the network callback and the adapter.
 */
package com.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.adapter.EvaluationStoreDetailsAdapter;
import com.bean.EvaluationBean;
import com.dralero.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.Comm;
import com.utils.T;
import com.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// 评价店铺 评论
public class EvaluateStoreDetails extends BaseActivity implements
		XListView.IXListViewListener {
	@ViewInject(R.id.listview)
	private XListView listview;
	private List<String> mylist;
	private List<EvaluationBean> beans = new ArrayList<EvaluationBean>();
	private List<EvaluationBean> lists;
	private EvaluationStoreDetailsAdapter adapter;
	private String path;
	private int flag = 3;
	private String Tname;
	/**
	 * One-based page number sent with each request.
	 */
	private int page = 1;
	private String Storeid = "";

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.evaluate_store_details;
	}

	@Override
	protected void initView() {
		this.titleName = "评论";
		Storeid = getIntent().getStringExtra("StoreId");
		beans.clear();
		showdata();
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);

	}

	public void showdata() {
		// The thread only builds the url and starts the request; the response arrives in the
		// callback.
		new Thread() {
			@Override
			public void run() {
				path = Comm.SHOPEVALUATION + "?page=" + page + "&id=" + Storeid
						+ Comm.time();
				LogUtils.d("店铺评价 的路径==" + path);
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpRequest.HttpMethod.GET, path,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								T.showShort(mContext, "当前网络不可用，请检查网络设置");
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								LogUtils.d("店铺评价 返回值 ==" + arg0.result);
								try {
									JSONObject jsonObj = new JSONObject(
											arg0.result);
									String state = jsonObj.optString("state");
									String message = jsonObj
											.optString("message");
									// lists holds only the newest page and is later used by
									// onLoadMore to detect the end.
									lists = EvaluationBean.getJsonArr(jsonObj,
											"comments");
									// Comments are added before the state check, so a non-success
									// response that carries comments still grows the list.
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

										T.showShort(mContext,message + "");
									}

								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});

			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// msg.obj is the server message; an empty one shows nothing.
				if (!"".equals(msg.obj)) {
					T.showShort(mContext, msg.obj + "");
				}
				break;

			case 1:
				// The adapter keeps the beans list it was built with, so later pages only need a
				// notify.
				if (adapter == null) {
					adapter = new EvaluationStoreDetailsAdapter(EvaluateStoreDetails.this.mContext, beans);
					listview.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}

				break;
			default:
				break;
			}

		};
	};

	// 停止刷新和加载
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
	}

	@Override
	public void onRefresh() {

		beans.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		page = 1;
		showdata();
		// Stops the spinners at once rather than when the response arrives.
		onLoad();
		listview.setPullLoadEnable(true);
	}

	@Override
	public void onLoadMore() {
		// An empty newest page counts as the end: load more is disabled until onRefresh turns it
		// back on.
		if (lists == null || lists.size() <= 0) {
			T.showShort(mContext, "没数据了");
			onLoad();
			listview.setPullLoadEnable(false);
		} else {
			page++;
			showdata();
		}

	}
}
