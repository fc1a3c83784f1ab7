/*
 * Lists the withdrawal records of one store and lets the user tick rows and delete them. showdata
 * fetches the store's records and appends them to beans. A row click, or the select-all box,
 * updates three things together: the ids in list, the counter checkNum, and the adapter's static
 * selection map, keyed by row index. The delete button joins the ticked ids with commas into one
 * GET request and closes the screen on success. Pull-to-refresh and load-more both clear beans and
 * call showdata again.
 */
package com.view;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.adapter.PresentRecordAdapter;
import com.bean.PresentRecordBean;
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
import com.utils.T;
import com.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 提现记录
 */
public class PresentRecord extends BaseActivity implements XListView.IXListViewListener{
	@ViewInject(R.id.listview)
	private XListView listview;
	/**
	 * Rows parsed from the latest response. onLoadMore checks it to decide whether to fetch again.
	 */
	private List<PresentRecordBean> lists;
	@ViewInject(R.id.all)
	private CheckBox all; // 全选按钮
	@ViewInject(R.id.all_price)
	private TextView all_price;
	@ViewInject(R.id.totals)
	private TextView totals;
	private PresentRecordAdapter presentrecordadapter;
	private int checkNum; // 记录选中的条目数量
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	private String path ;
	private String Storeid="";
	/**
	 * Every row currently shown. showdata appends to it, so each caller clears it first.
	 */
	private List<PresentRecordBean> beans=new ArrayList<PresentRecordBean>();
	/**
	 * Ids of the ticked rows, in the order they were ticked. This is what the delete request
	 * sends.
	 */
	private List<String> list=new ArrayList<String>();
	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.records_consumption;
	}
 
	@Override
	protected void initView() {
		titleName="提现记录";
		// The extra key is read with this exact spelling. The launcher must use the same key, or
		// Storeid is null and goes into the URL as "null".
		Storeid=getIntent().getStringExtra("StroeId");
		tv_right.setText("删除");
		all_price.setVisibility(View.GONE);
		totals.setVisibility(View.GONE);
		beans.clear();
		showdata();
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Select-all rebuilds list from the id of every row and marks indexes 0 to size-1
				// as selected in the adapter map.
				if (isChecked) {
					list.clear();
					for (int i = 0; i < beans.size(); i++) {
						PresentRecordAdapter.getIsSelected().put(i, true);
						Log.d("数值", beans.get(i).getId()+"beans.size()");
						list.add(beans.get(i).getId());
					}
					checkNum = beans.size();
					dataChanged();
				} else {
					// Unticking removes each row's id once, with list.remove(Object). It then sets
					// the counter to zero.
					for (int i = 0; i < beans.size(); i++) {
						PresentRecordAdapter.getIsSelected().put(i, false);
						list.remove(beans.get(i).getId());
					}
					checkNum = 0;
					dataChanged();
				}
			
			}
		});
		
		
	}
	@OnClick({ R.id.tv_right})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			// 点击删除
			if (list.size()>0) {
		     // The ticked ids are joined with commas, so ["3","7"] gives "?id=3,7", followed by
		     // the Comm.time() suffix.
		     String path=Comm.DELETERECORD + "?id="+listToString(list)+Comm.time();
			LogUtils.d("删除记录 的路径=="+path);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							T.showShort(mContext, "当前网络不可用，请检查网络设置");
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							LogUtils.d("删除记录 返回值 =="+responseInfo.result);
							try {
								JSONObject json=new JSONObject(responseInfo.result);
								String state=json.optString("state");
								String message=json.optString("message");
								String code=json.optString("code");
								if ("success".equals(state)) {
									// 删除成功
									list.clear();
									finish();
								} else {
									T.showShort(mContext,message+"");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					});
			// The counter is reset as soon as the request is sent, before any reply arrives.
			checkNum = 0;
		} else {
			T.show(mContext, "数据为空，不能删除", 300);
		}
			break;
		default:
			break;
		}

	
	}
	/**
	 * 加载提现记录列表
	 */
	public void showdata() {
		 // The request is keyed by the store id from the intent. The path is kept in a field.
		 path=Comm.PRESENT_RECORD + "?id="+Storeid+Comm.time();
		LogUtils.d("提现记录 的路径=="+path);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						T.showShort(mContext, "当前网络不可用，请检查网络设置");
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("提现记录 返回值 =="+responseInfo.result);
						try {
							JSONObject json=new JSONObject(responseInfo.result);
							String state=json.optString("state");
							String message=json.optString("message");
							String code=json.optString("code");
							// Records come from the "inOuts" array and are added to beans even
							// when state is not "success". Old selections are dropped because row
							// indexes may now point to different records.
							lists=PresentRecordBean.getJsonArr(json, "inOuts");
							list.clear();
							beans.addAll(lists);
							// Both pull indicators are stopped whatever the state, so the list
							// never stays stuck in a loading state after a reply.
							listview.stopRefresh();
							listview.stopLoadMore();
							if ("success".equals(state)) {
								if (beans.size()>0) {
									// The adapter is rebuilt over the whole beans list on each
									// successful load, and only when there are rows.
									presentrecordadapter = new PresentRecordAdapter(PresentRecord.this, beans);
									listview.setAdapter(presentrecordadapter);
									listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											PresentRecordAdapter.ViewHolder holder = (PresentRecordAdapter.ViewHolder) view.getTag();
											holder.radio.toggle();
											// The click position is shifted down by one to index
											// beans and the selection map, so position 1 is
											// beans.get(0).
											PresentRecordAdapter.getIsSelected().put(position - 1, holder.radio.isChecked());
											// 判断条目是否被选中
											if (holder.radio.isChecked()) {
												// If the shifted index is out of range, the
												// exception is swallowed and list and checkNum stay
												// unchanged.
												try {
													list.add(beans.get(position-1).getId());
													checkNum++;
												} catch (Exception e) {
												}
											} else {
												try {
													list.remove(beans.get(position-1).getId());
													checkNum--;
												} catch (Exception e) {
												}
											}
										}
									});
								}
							} else {
								T.showShort(mContext,message+"");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}


				});
		 
	}
 
 
	private void dataChanged() {
		// 通知listView刷新
		if (presentrecordadapter!=null) {
			presentrecordadapter.notifyDataSetChanged();
		}
	}
 
	//listview上下拉--//
	@Override
	public void onRefresh() {
		// A refresh always requests the same path again, so the list is replaced rather than
		// paged.
		beans.clear();
		showdata();
		listview.setPullLoadEnable(true);
	}

	@Override
	public void onLoadMore() {
		// Load-more stops when the last reply had no rows or none has been parsed yet. Otherwise
		// it reloads the same request, which replaces the rows instead of adding a next page.
		if (lists==null || lists.size()<=0) {
			T.showShort(mContext, "没数据了");
			listview.setPullLoadEnable(false);
		}else {
			beans.clear();
			showdata();
		}
	}
	/**
	 * 将List<String> 类型转换成String 类型
	 * @param list
	 * @return
	 */
	public String listToString(List list){
		StringBuilder sb = new StringBuilder();
		for(int i = 0 ; i < list.size() ; i ++){
			sb.append(list.get(i)).append(",");
		}
		// Drops the trailing comma, so "3,7," becomes "3,7". The list must not be empty, or the
		// substring end is -1; the only caller checks this first.
		return sb.toString().substring(0, sb.toString().length()-1);
	}
}
