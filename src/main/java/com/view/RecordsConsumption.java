/*
 * Shows the current user's consumption records and their total, and lets the user tick records and
 * delete them. ShowData runs on every resume: it replaces beans with the fetched records and
 * rebuilds the adapter. Row clicks and the select-all box keep the ticked ids in list, the counter
 * checkNum and the adapter's static selection map in step. Delete sends the comma-joined ids and
 * closes the screen on success. The pull gestures only stop their indicators.
 */
package com.view;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.adapter.RecordsConsumptionAdapter;
import com.bean.CustomerConsumptionBean;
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
import com.utils.T;
import com.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 消费记录
 */
public class RecordsConsumption extends BaseActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.listview)
	private XListView listview;
	private List<CustomerConsumptionBean> lists;
	@ViewInject(R.id.all)
	private CheckBox all; // 全选按钮
	@ViewInject(R.id.all_price)
	private TextView all_price;
	/**
	 * The raw "sum" string from the last successful load. Only its whole-number part is shown.
	 */
	private String Sum="";
	private RecordsConsumptionAdapter recordsconsumptionadapter;
	private int checkNum; // 记录选中的条目数量
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	private List<CustomerConsumptionBean> beans=new ArrayList<CustomerConsumptionBean>();
	/**
	 * Ids of the ticked records. This is what the delete request sends.
	 */
	private List<String> list=new ArrayList<String>();
	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.records_consumption;
	}
 
	@Override
	protected void initView() {
		titleName="我的消费记录";
		tv_right.setText("删除");
		// Select-all rebuilds list from every record's id and marks indexes 0 to size-1 in the
		// adapter map.
		all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					list.clear();
					for (int i = 0; i < beans.size(); i++) {
						RecordsConsumptionAdapter.getIsSelected().put(i, true);
						list.add(beans.get(i).getId());
					}
					checkNum = beans.size();
					dataChanged();
				} else {
					// The adapter is notified once per row inside the loop. With no rows it is not
					// notified at all.
					for (int i = 0; i < beans.size(); i++) {
						RecordsConsumptionAdapter.getIsSelected().put(i, false);
						list.remove(beans.get(i).getId());
						dataChanged();
					}
					checkNum = 0;
				}
			
			}
		});
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		
	}
	@OnClick({ R.id.tv_right})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			// 点击删除
			if (list.size()>0) {
				Log.d("??????",listToString(list));	
			// Ids are joined with commas, so ["3","7"] gives "?id=3,7", followed by the
			// Comm.time() suffix.
			String path= Comm.DELETERECORD + "?id="+listToString(list)+Comm.time();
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
									// After a successful delete the screen closes. The list is not
									// refreshed.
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
	private void dataChanged() {
		// 通知listView刷新
		if (recordsconsumptionadapter!=null) {
			recordsconsumptionadapter.notifyDataSetChanged();
		}
	}
 

	private void ShowData() {
		// Records are requested for the user id that SPUtil returns.
		String path=Comm.CUSTOMERCONSUMPTIONRECORD + "?id="+SPUtil.getUserId(mContext)+Comm.time();
		LogUtils.d("消费记录 的路径=="+path);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						T.showShort(mContext, "当前网络不可用，请检查网络设置");
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("消费记录 返回值 =="+responseInfo.result);
						try {
							JSONObject json=new JSONObject(responseInfo.result);
							String state=json.optString("state");
							String message=json.optString("message");
							String code=json.optString("code");
							// Unlike the withdrawal screen, beans is cleared before adding, so
							// each load replaces the rows. Selected ids are dropped because
							// indexes may have changed.
							lists=CustomerConsumptionBean.getJsonArr(json, "inOuts");
							beans.clear();
							list.clear();
							beans.addAll(lists);
							if ("success".equals(state)) {
								
								Sum=json.optString("sum");
								// Only the part before the first dot is shown, so "128.50" shows
								// "￥128". A sum with no dot is shown whole.
								all_price.setText("￥"+Sum.split("\\.")[0]);
								 
								// The adapter is rebuilt on every successful load, even when there
								// are no records.
								recordsconsumptionadapter = new RecordsConsumptionAdapter(RecordsConsumption.this, beans);
								listview.setAdapter(recordsconsumptionadapter);
								listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										RecordsConsumptionAdapter.ViewHolder holder = (RecordsConsumptionAdapter.ViewHolder) view.getTag();
										holder.choice.toggle();
										// The click position is shifted down by one to index beans
										// and the selection map, so position 1 is beans.get(0).
										RecordsConsumptionAdapter.getIsSelected().put(position - 1, holder.choice.isChecked());
										// 判断条目是否被选中
										if (holder.choice.isChecked()) {
											// If the shifted index is out of range, the exception
											// is swallowed and list and checkNum stay unchanged.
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
							 
							} else {
								T.showShort(mContext,message+"");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The records reload every time the screen comes to the front, including on return from
		// other screens.
		ShowData();
	}
	@Override
	public void onRefresh() {
		// A pull-down only hides the indicator. Data is reloaded in onResume, not here.
		listview.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// Load-more only hides the indicator, because all records arrive in one request.
		listview.stopLoadMore();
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
		// Drops the trailing comma, so "3,7," becomes "3,7". The list must not be empty; both
		// calls are inside the size check.
		return sb.toString().substring(0, sb.toString().length()-1);
	}
}
