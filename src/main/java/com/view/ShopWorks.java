/*
 * Shows a store's works in a grid, paged from the server. GetData requests the current page for
 * the store id passed in the intent and appends the parsed works to beans, which accumulates
 * across pages. After each successful response the adapter is rebuilt over the whole list. The
 * pull listener either resets to page 1 with an emptied list or advances the page, each after a
 * five-second delay.
 */
package com.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.adapter.ShopWorksAdapter;
import com.bean.ShopWorksBean;
import com.dralero.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.Comm;
import com.xlistview.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 店铺作品
 */
public class ShopWorks extends BaseActivity {
	@ViewInject(R.id.content_view)
	private GridView gridview;
	@ViewInject(R.id.tv_right)
	private CheckBox tv_right;
	@ViewInject(R.id.refresh_view)
	private PullToRefreshLayout refresh_view;
	private String path;
	/**
	 * One-based page number; onRefresh resets it to 1, and onLoadMore adds one before the next
	 * request.
	 */
	private int page = 1;
	private List<ShopWorksBean> lists;
	private ShopWorksAdapter shopworksadapter;
	/**
	 * Holds all works loaded so far; each response adds to it, so it must be cleared before page 1
	 * is reloaded or entries would repeat.
	 */
	private List<ShopWorksBean> beans = new ArrayList<ShopWorksBean>();
	private String Storeid="";
	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {

		return R.layout.staff_management;
	}

	protected void initView() {
		titleName = "店铺作品";
		tv_right.setVisibility(View.GONE);
		refresh_view.setOnRefreshListener(new MyListener());
		// Read before GetData because the request URL embeds it as id.
		Storeid = getIntent().getStringExtra("StoreId");
		GetData();
	}

	/**
	 * 展示数据
	 */
	private void GetData() {
		new Thread() {
			public void run() {
				path = Comm.SHOP_WORKS + "?page="
						+ page+"&id="+Storeid+Comm.time();
				LogUtils.d("店铺作品 的路径==" + path);
				HttpUtils utils = new HttpUtils();
				utils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						com.utils.T.showShort(mContext, "当前网络不可用，请检查网络设置");
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtils.d("店铺作品 返回值 ==" + arg0.result);
						try {
							JSONObject result = new JSONObject(arg0.result);
							String state = result.optString("state");
							String message = result.optString("message");
							String code = result.optString("code");
							// Works are appended before the state is checked, so entries parsed
							// from a non-success response are kept too.
							lists = ShopWorksBean.getJsonArr(result, "works");
							beans.addAll(lists);
							if ("success".equals(state)) {
								// A new adapter over beans is set each time, so the grid shows
								// every page loaded so far.
								if (beans.size() > 0) {
									shopworksadapter = new ShopWorksAdapter(ShopWorks.this, beans);
									gridview.setAdapter(shopworksadapter);
								}
							} else {
								com.utils.T.showShort(mContext, message + "");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}.start();
	}

	public class MyListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件刷新完毕了哦！
					beans.clear();
					page = 1;
					GetData();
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
					// For example, after two load-mores from the first page the request asks for
					// page 3.
					page += 1;
					GetData();
					pullToRefreshLayout.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 5000);
		}

	}
}
