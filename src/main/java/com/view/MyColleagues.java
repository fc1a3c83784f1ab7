/*
 * Shows the colleagues of the current technician in a grid. The technician id stored under
 * "Techid" is sent in a GET request, and the "technicians" array in the JSON reply becomes beans
 * that are appended to a shared list backing the grid adapter. Pull-to-refresh and load-more both
 * clear that list and repeat the same request after a five-second delay, so both gestures reload
 * the whole list instead of fetching a next page.
 */
package com.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;

import com.adapter.MyColleagueAdapter;
import com.bean.ColleagueBean;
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
import com.utils.T;
import com.xlistview.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyColleagues extends BaseActivity {
	@ViewInject(R.id.content_view)
	private GridView gridview;
	@ViewInject(R.id.refresh_view)
	private PullToRefreshLayout refresh_view;
	private List<ColleagueBean> lists;
	private MyColleagueAdapter mycolleagueadapter;
	private String path;
	private List<String> mylist;
	private String Jsid="";
	/**
	 * Collects every parsed colleague across requests; it has to be cleared before each reload, or
	 * a second response would add the same entries again.
	 */
	private List<ColleagueBean> beans = new ArrayList<ColleagueBean>();
	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.my_colleagues;
	}

	@Override
	protected void initView() {
		titleName="我的同事";
		Jsid=SPUtil.getString(mContext, "Techid");
		refresh_view.setOnRefreshListener(new MyListener());
		showdata();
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
					showdata();
					// Called right after the request is sent, not when its response arrives, so
					// the refresh indicator closes before the new data is shown.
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
					beans.clear();
					showdata();
					// 千万别忘了告诉控件加载完毕了哦！
					pullToRefreshLayout.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 5000);

		}
	}
	public void showdata(){
		path=Comm.MY_COLLEAGUE + "?id="+Jsid+Comm.time();
		LogUtils.d("我的同事 的路径=="+path);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET,path,new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				T.showShort(mContext,"当前网络不可用，请检查网络设置");
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.d("我的同事 返回值 =="+responseInfo.result);
					try {
						JSONObject json = new JSONObject(responseInfo.result);
						String state=json.optString("state");
						String message =json.optString("message");
						String code = json.optString("code");
						// The parsed list is appended before the state check, so entries are added
						// to beans even when state is not success.
						lists=ColleagueBean.getJsonArr(json, "technicians");
						beans.addAll(lists);
						if("success".equals(state)){
							
							// A new adapter is built only when this response held at least one
							// colleague; with zero, the grid keeps whatever adapter it already
							// had.
							if(lists.size()>0){
								mycolleagueadapter = new MyColleagueAdapter(mContext,beans);
								gridview.setAdapter(mycolleagueadapter);
							}
						}else{
							T.showShort(mContext, message+"");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		});
	}
}
