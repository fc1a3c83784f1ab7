/*
 * Shows a technician's comments in a pull-to-refresh list, fetched one page at a time using the
 * technician id from the Intent. showdata appends each page to beans and posts to handler, which
 * creates the adapter over beans for the first page and refreshes it for later ones. Refresh goes
 * back to page 1 with an emptied list, and load-more moves to the next page until a response
 * brings no comments.
 */
package com.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.adapter.EvaluationPersonDetailsAdapter;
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
import com.utils.T;
import com.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EvaluatePersonDetails extends BaseActivity implements XListView.IXListViewListener{

	@ViewInject(R.id.listview)
	private XListView listview;
	private List<String> mylist;
	private EvaluationPersonDetailsAdapter adapter;
	/**
	 * The adapter holds this same list, so it is cleared and appended in place, never replaced.
	 */
	private List<TechnicianEvaluationBean> beans=new ArrayList<TechnicianEvaluationBean>();  //数据集合
	/**
	 * Comments from the latest response, null before the first one arrives; onLoadMore reads it to
	 * detect the last page.
	 */
	private List<TechnicianEvaluationBean> lists;//解析数据的
	private String JSid;//技师id
	private String path;
	private String Tname;
	private int flag=3;
	/**
	 * 1-based page number sent in the query, reset by onRefresh and advanced by onLoadMore.
	 */
	private int page=1;
	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.evaluate_store_details;
	}

	@Override
	protected void initView() {
		titleName = "评论";
		JSid = getIntent().getStringExtra("JSid");
		showdata();
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
	}
	public void showdata(){
		new Thread(){
			@Override
			public void run() {
				
				// The URL uses page and JSid as they are when the thread runs.
				path=Comm.TECHNICIANEVALUATION + "?page="+page+"&id="+JSid+Comm.time();LogUtils.d("技师评价 的路径=="+path);
				HttpUtils utils =new HttpUtils();
				utils.send(
						HttpRequest.HttpMethod.GET,path, 
						new RequestCallBack<String>() { 
					
							@Override 
							public void onFailure(HttpException arg0, String arg1) {
								T.showShort(mContext, "当前网络不可用，请检查网络设置");
							} 
					   
							@Override 
							public void onSuccess(ResponseInfo<String> result) { 
								LogUtils.d("技师评价 返回值 =="+result.result);
							try {
								JSONObject json=new JSONObject(result.result);
								String state=json.optString("state");;
								String message =json.optString("message");;
								
								lists =  TechnicianEvaluationBean.getJsonArr(json, "comments");
								// Comments are appended whatever the state is; only a success
								// state tells handler to show them, while any other state posts
								// the server message with what 0.
								beans.addAll(lists);
								Message msg=new Message();
								if ("success".equals(state)) {
									msg.what=1;
									handler.sendMessage(msg);
								}else{
									LogUtils.d(" msg== "+msg);
									msg.what=0;
									msg.obj=message;
									handler.sendMessage(msg);
									T.showShort(mContext, "系统维护中，其稍后");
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
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (!"".equals(msg.obj)) {
					T.showShort(mContext, ""+msg.obj);
				}
				break;
			case 1:
				// The adapter is created once over beans; later pages only need a notify, since
				// the list is shared.
				if (adapter == null) {
					adapter =new EvaluationPersonDetailsAdapter(mContext, beans);
					listview.setAdapter(adapter);
				}else {
					adapter.notifyDataSetChanged();
				}
				break;
			}
		};
	};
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
		page=1;
		showdata();
		// The refresh and load indicators are stopped right after the request starts, not when it
		// returns.
		onLoad();
		// Turns load-more back on in case an earlier empty page turned it off.
		listview.setPullLoadEnable(true);
	}

	@Override
	public void onLoadMore() {
		// lists holds the last finished response, so right after a refresh it may still hold the
		// previous page until the new one arrives.
		if (lists == null || lists.size() <= 0) {
			T.showShort(mContext, "没数据了");
			onLoad();
			listview.setPullLoadEnable(false);
		}else{
			page++;
			showdata();
		}
	}
}
