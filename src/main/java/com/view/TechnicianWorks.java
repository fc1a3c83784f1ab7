/*
 * Lists the current technician's works in a grid, loaded page by page with GET requests. GetData
 * builds the URL from page and JSid on a new thread and sends it. The success callback appends the
 * parsed works to beans and posts a message to handler, which binds the adapter on the first
 * success and only notifies it after that. Pull-down clears beans and resets page to 1, and
 * pull-up advances page, each after a 5000 ms delay.
 */
package com.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.utils.SPUtil;
import com.xlistview.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TechnicianWorks extends BaseActivity {
	@ViewInject(R.id.refresh_view)
	private PullToRefreshLayout refresh_view;
	@ViewInject(R.id.content_view)
	private GridView gridview;
	private ShopWorksAdapter shopworksadapter;
	private String path;
	private List<ShopWorksBean> lists;
	private int page = 1;
	private List<ShopWorksBean> beans = new ArrayList<ShopWorksBean>();
	@ViewInject(R.id.tv_right)
	private CheckBox tv_right;	
	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.staff_management;
	}
	@Override
	protected void initView() {
		 titleName ="我的作品";
		 tv_right.setVisibility(android.view.View.GONE);
		refresh_view.setOnRefreshListener(new MyListener());
		
		// JSid is filled from the Techid preference before the first load; until then it holds its
		// empty-string default.
		JSid = SPUtil.getString(mContext, "Techid");
			GetData();
	}
	private String JSid="";
	private void GetData() {
		new Thread() {
			@Override
			public void run() {
			    // path is a shared field rewritten on each call. page and JSid are read when the
			    // thread runs, not when GetData is called.
			    path = Comm.TECHNICIAN_WORKS + "?page=" + page+"&id="+JSid
						+Comm.time();
				LogUtils.d("店铺作品 的路径=="+path);
				new HttpUtils().send(HttpRequest.HttpMethod.GET, path,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error, String msg) {
								com.utils.T.showShort(mContext, "当前网络不可用，请检查网络设置");
							}
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								LogUtils.d("店铺作品 返回值 =="+responseInfo.result);
								try {
									JSONObject json = new JSONObject(responseInfo.result);
									String state = json.optString("state");
									String message = json.optString("message");
									// Works are parsed and appended before state is checked, so
									// beans grows on any reply that parses, even one without
									// success.
									lists = ShopWorksBean.getJsonArr(json, "works");
									beans.addAll(lists);
									Message msg = new Message();
									// what 1 tells handler to show the rows; what 0 carries the
									// server message in obj.
									if ("success".equals(state)) {
										msg.what = 1;
										handler.sendMessage(msg);
									} else {
									    LogUtils.d(" msg== "+msg);
										msg.what = 0;
										msg.obj = message;
										handler.sendMessage(msg);
										com.utils.T.showShort(mContext, "系统维护中，其稍后");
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
	 * Created while the activity is built, so handleMessage runs on that thread and touches
	 * gridview there rather than in the network callback.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:
				// An empty message is skipped. A null obj is not equal to "", so it is shown as
				// the text null.
				if (!"".equals(message.obj)) {
					com.utils.T.showShort(mContext, message.obj + "");
				}
				break;
			case 1:
				// Binding once and then only notifying keeps the grid on the same beans list
				// across pages.
				if (shopworksadapter == null) {
					shopworksadapter = new ShopWorksAdapter(TechnicianWorks.this, beans);
					gridview.setAdapter(shopworksadapter);
				} else {
					shopworksadapter.notifyDataSetChanged();
				}
			
				break;
			}
		}
	};
	public class MyListener implements PullToRefreshLayout.OnRefreshListener {
		public MyListener() {
		}
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Clearing beans before the refetch makes page 1 replace the list instead of
					// adding to it. The grid is redrawn when the reply arrives.
					beans.clear();
					page = 1;
					GetData();
					// 千万别忘了告诉控件刷新完毕了哦！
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
					// Existing rows stay, and the next page's works are appended when the reply
					// arrives.
					page = page + 1;
					GetData();
					// 千万别忘了告诉控件加载完毕了哦！
					pullToRefreshLayout.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 5000);
		}
	}
}
