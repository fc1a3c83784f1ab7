/*
 * Paged, selectable list of a shop's consumption records. showdata fetches page `page` for the id
 * from the "StroeId" extra, appends the results to beans and rebuilds the adapter each time.
 * Pull-to-refresh resets to page 1, and load-more advances the page until a page comes back empty.
 * Row taps and the select-all box keep three things in step: the adapter's static selection map,
 * the id list `list`, and the count checkNum. The right-hand button sends the selected ids as one
 * comma-separated GET and closes the screen when the server reports success.
 */
package com.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.adapter.StoreMessageRecordAdapter;
import com.bean.RecordsConsumptionBean;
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
 * 消费记录
 *
 */
public class StoreMessageRecord extends BaseActivity implements XListView.IXListViewListener {

	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	
	@ViewInject(R.id.all_price)
	private TextView all_price;
	@ViewInject(R.id.totals)
	private TextView totals;
	@ViewInject(R.id.all)
	private CheckBox all;
	
	// ListView对象
	@ViewInject(R.id.listview)
	private XListView listview;
	private String Storeid="";
	
	/**
	 * Raised and lowered by row taps, and set to beans.size() or 0 by select-all.
	 */
	private int checkNum;// 记录选中的条目数量
	/**
	 * Holds only the most recent page, and onLoadMore uses its emptiness to stop paging.
	 */
	private List<RecordsConsumptionBean> lists;// 临时的查询的结果
	private List<RecordsConsumptionBean> beans = new ArrayList<RecordsConsumptionBean>();// 返回结果的数据集合
	/**
	 * Holds bean ids rather than row positions, and is emptied each time a page arrives.
	 */
	private List<String> list = new ArrayList<String>();//用于存储选中要删除的数据的结果
	private StoreMessageRecordAdapter storemessagerecordadapter;
	private List<String> mylist;
	private String path;
	/**
	 * Page number sent to the server, starting at 1; onRefresh resets it.
	 */
	private int page = 1;

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.records_consumption;
	}

	@Override
	protected void initView() {
		super.initView();
		titleName = "消费记录";
		tv_right.setText("删除");
		Intent intent = getIntent();
		Storeid = intent.getStringExtra("StroeId");
		all_price.setVisibility(View.GONE);
		totals.setVisibility(View.GONE);
		
		beans.clear();
		showdata();
		
		// 下拉刷新和上拉加载使能
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		
		all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Select-all rebuilds list from every loaded bean, keyed in the selection map by
				// bean index; unchecking removes each loaded bean's id in turn.
				if (isChecked) {
					list.clear();
					// 遍历列表，将MyAdapter中的map值全部设为true
					for (int i = 0; i < beans.size(); i++) {
						StoreMessageRecordAdapter.getIsSelected().put(i, true);
						// 将全部列表ID保存
						list.add(beans.get(i).getId());
					}
					// 数量设为列表的长度
					checkNum = beans.size();
					// 刷新listview的显示
					dataChanged();
				} else {
					// 遍历列表，将已选的按钮设为未选
					for (int i = 0; i < beans.size(); i++) {
						StoreMessageRecordAdapter.getIsSelected().put(i, false);
						list.remove(beans.get(i).getId());
					}
					checkNum = 0;
					// 刷新listview的显示
					dataChanged();
				}
			}
		});
	}

	@OnClick({R.id.tv_right})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_right:
			// The size check keeps an empty list from reaching listToString, whose substring needs
			// at least one appended id.
			if(list.size()>0){
				String url = Comm.DELETERECORD + "?id="+listToString(list)+Comm.time();
				LogUtils.d("删除记录 的路径==" + url);
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpRequest.HttpMethod.GET, url,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								T.showShort(mContext, "当前网络不可用，请检查网络设置");
							}

							@Override
							public void onSuccess(ResponseInfo<String> response) {
								LogUtils.d("删除记录 返回值 ==" + response.result);
								try {
									JSONObject json = new JSONObject(
											response.result);
									String state = json.optString("state");

									if ("success".equals(state)) {
										// On success the screen closes instead of reloading, so
										// the deleted rows are not removed from beans here.
										finish();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			// Reset as soon as the request is sent, not when the server answers, while list keeps
			// its ids until the next page arrives.
			checkNum=0;
			}else{
				T.show(mContext, "数据为空，不能删除", 300);
			}
			break;
		}
	}



	/**
	 * 列表查询
	 * 
	 */
	public void showdata() {
		path = Comm.RECORDS_CONSUMPTION + "?id="+Storeid+"&page="+page+Comm.time();
		LogUtils.d("消费记录 的路径==" + path);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtils.d("消费记录 返回值 ==" + response.result);
				try {
					JSONObject json = new JSONObject(response.result);
					String state = json.optString("state");
					String message = json.optString("message");

					// The page is stored and appended before the state check, so beans grows even
					// when state is not "success".
					lists = RecordsConsumptionBean.getJsonArr(json, "inOuts");
					// Every arriving page clears the ids selected so far.
					list.clear();
					beans.addAll(lists);
					listview.stopRefresh();
					listview.stopLoadMore();

					if ("success".equals(state)) {
						if (beans.size() > 0) {
							// A new adapter is built over all of beans for each page, and
							// setAdapter replaces the previous one.
							storemessagerecordadapter = new StoreMessageRecordAdapter(
									StoreMessageRecord.this, beans);
							listview.setAdapter(storemessagerecordadapter);
							listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									
									// Row positions sit one above their bean index, so arg2 - 1
									// maps a tapped row back to beans and to the selection map;
									// for example, the row at position 3 is beans.get(2).
									StoreMessageRecordAdapter.ViewHolder holder = (StoreMessageRecordAdapter.ViewHolder) arg1
											.getTag();
									// 改变CheckBox的状态
									holder.choicedelete.toggle();
									// 将CheckBox的选中状况记录下来
									StoreMessageRecordAdapter.getIsSelected().put(arg2 - 1,
											holder.choicedelete.isChecked());
									// 调整选定条目
									if (holder.choicedelete.isChecked()) {
										
										// An out-of-range index is swallowed, leaving list and
										// checkNum unchanged.
										try {
											list.add(beans.get(arg2 - 1)
													.getId());
											checkNum++;
										} catch (Exception e) {
										}
									} else {
										
										try {
											list.remove(beans.get(arg2 - 1).getId());
											checkNum--;
										} catch (Exception e) {
										}
									}
								}
							});
						
						}
					} else {
						T.showShort(mContext, message + "");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	 /**
	  * list转换 string
	  */
	public String listToString(List list){
		// For example, ids "4" and "9" build "4,9,", and cutting the last character gives "4,9".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i<list.size(); i++) {
			sb.append(list.get(i)).append(",");
		}
		return sb.toString().substring(0, sb.toString().length()-1);
	}

	private void dataChanged() {
		if (storemessagerecordadapter != null) {
			storemessagerecordadapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		// Page and beans are reset before showdata runs, so the first page replaces the old rows
		// instead of being appended to them.
		page = 1;
		beans.clear();
		showdata();
		listview.setPullLoadEnable(true);
	}

	@Override
	public void onLoadMore() {
		// lists is the page last received, so an empty or missing page turns load-more off until
		// the next refresh turns it on again.
		if (lists == null || lists.size() <= 0) {
			T.showShort(mContext, "没数据了");
			listview.setPullLoadEnable(false);
		} else {
			// Pages are appended, so after each response beans holds pages 1 through page.
			page++;
			showdata();
		}
	}
	
}
