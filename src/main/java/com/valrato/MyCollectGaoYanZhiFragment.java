/*
 * Loads the signed-in user's collected items of one category (type "13") and shows them in a grid,
 * one page at a time. onStart resets to page 1 and fetches. Pull-to-refresh does the same after a
 * five-second delay, and load-more moves to the next page and fetches. Each fetch builds the URL
 * from the stored user id, type and page. It appends the response's "collWorks" entries to the
 * shared beans list and, when state is "success", rebuilds the grid adapter over the whole list.
 */
package com.valrato;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.adapter.CollectionAdapter;
import com.bean.MyCollectionBean;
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
import com.xlistview.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 高颜值 
 *
 */
public class MyCollectGaoYanZhiFragment extends Fragment {

	private View rootView;

	private String path;
	private Context mContext;
	@ViewInject(R.id.content_view)
	private GridView gridview;
	@ViewInject(R.id.refresh_view)
	private PullToRefreshLayout refresh_view;
	@ViewInject(R.id.xiala)
	private View xiala;
	@ViewInject(R.id.sales_preferred)
	private TextView sales_preferred;

	
	/**
	 * Next page to request: starts at 1, is reset to 1 on start and on refresh, and goes up by one
	 * on each load-more.
	 */
	private int page = 1;// 页数

	private int CountPage = 1;
	private CollectionAdapter collectionadapter;


	private List<String> priorityList;
	
	
	
	public String sort = "good";
	
	private List<MyCollectionBean> lists;
	
	/**
	 * Holds items across pages. It is cleared on start and on refresh, and each response appends
	 * to it, so after pages 1 and 2 it holds both pages in order.
	 */
	private List<MyCollectionBean> beans = new ArrayList<MyCollectionBean>();
	private String type="13";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.hair_pictures, container, false);
		ViewUtils.inject(this, rootView);
		initView();
		return rootView;
	}

	private void initView() {
		mContext = getActivity();
		xiala.setVisibility(View.GONE);
	
		refresh_view.setOnRefreshListener(new MyListener());

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@OnClick(R.id.sales_preferred)
	private void click(View v) {
		switch (v.getId()) {

		}
	}

	private void startActivity(Class<?> cls) {
		Intent intent = new Intent(getActivity(), cls);
		startActivity(intent);
	}


	/**
	 * Starts a thread that reads the current type and page into a GET request. The reply is
	 * handled in the callback, not here.
	 */
	private void GetData() {
		
		new Thread() {

			public void run() {
				// For page 2 this gives ?id=<user id>&type=13&page=2, with whatever Comm.time()
				// returns appended directly after.
				path = Comm.MY_COLLECTION + "?id="+SPUtil.getUserId(mContext)+"&type="+type+"&page="+page+Comm.time();

				LogUtils.d("我的收藏高颜值 的路径=="+path);
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

						T.showShort(mContext, "当前网络不可用，请检查网络设置");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("我的收藏 返回值 ==" + responseInfo.result);
						JSONObject json;
						try {
							json = new JSONObject(responseInfo.result);

							String state = json.optString("state");
							String message = json.optString("message");
							String code = json.optString("code");

							lists = MyCollectionBean.getJsonArr(json, "collWorks");
							// Items are appended before state is checked, so a reply that is not
							// "success" still adds any parsed entries to beans, but the grid is
							// not rebuilt then.
							beans.addAll(lists);
							if ("success".equals(state)) {

								// Each success replaces the adapter with a new one over the full
								// beans list, so the grid shows every page loaded so far.
								collectionadapter = new CollectionAdapter(mContext, beans);
								gridview.setAdapter(collectionadapter);

							} else {
								T.showShort(mContext, message + "");

							}

						} catch (Exception e) {
							// A parse failure, such as a body that is not JSON, is only printed,
							// and the grid keeps its previous contents.
							e.printStackTrace();
						}

					}

				});

			}

		}.start();

	}
	

	
	
	/**
	 * 下拉刷新和加载更多事件
	 */
	public class MyListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Handler() {
				// Runs on the Handler's thread once the 5000 ms delay has passed. It clears the
				// list and restarts from page 1.
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件刷新完毕了哦！
					beans.clear();
					page = 1;
					GetData();
					// The control is told refreshing is done as soon as the request has started,
					// not when its reply arrives.
					pullToRefreshLayout.refreshFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 5000);

		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

			// 加载更多操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {

					// Moves to the next page without clearing beans, so the new page's items are
					// added after the current ones.
					page++;
					GetData();
					// 千万别忘了告诉控件加载完毕了哦！
					pullToRefreshLayout.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 5000);
		}

	}
	
	
	/**
	 * Every time the fragment starts, the type is set back to "13" and the list is reloaded from
	 * page 1, which drops pages loaded earlier.
	 */
	@Override
	public void onStart() {
		super.onStart();
		type ="13";
		beans.clear();
		page = 1;
		GetData();
	}


	
	

}
