/*
 * Shows the user's income records of type "1" from the server, lets the user tick rows one at a
 * time or all at once, and sends the ticked record ids to a delete endpoint. showdata loads
 * records into beans and builds the adapter. The select-all checkbox and the row click handler
 * both write into the adapter's static selection map and into list, the id list that onClick joins
 * with commas for the delete request. checkNum counts ticked rows alongside list. A successful
 * delete closes the screen rather than reloading it.
 */
package com.view;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.adapter.RedDirectIncomeAdapter;
import com.bean.MyIncomeBean;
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
 * 红包直接收益
 */
public class RedDirectIncome extends BaseActivity implements XListView.IXListViewListener{
	@ViewInject(R.id.listview)
	private XListView listview;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	@ViewInject(R.id.all)
	private CheckBox all;
	@ViewInject(R.id.all_price)
	private TextView all_price;
	@ViewInject(R.id.totals)
	private TextView totals;
	/**
	 * Last batch parsed from the server; stays null until the first successful load, which
	 * onLoadMore checks.
	 */
	private List<MyIncomeBean> lists;
	/**
	 * Sent as the type query parameter of the income request.
	 */
	private String type="1";
	private RedDirectIncomeAdapter reddirectincomeadapter;
	/**
	 * Every record loaded so far; the adapter is built over it and selection indexes refer to its
	 * positions.
	 */
	private List<MyIncomeBean> beans=new ArrayList<MyIncomeBean>();
	private int checkNum; // 记录选中的条目数量 
	private int page=1;
	/**
	 * Ids of ticked records in tick order; onClick deletes only when it is non-empty and joins it
	 * with commas.
	 */
	private List<String> list=new ArrayList<String>();
	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.records_consumption;
	}

	@Override
	protected void initView() {
		titleName="余额信息";
		tv_right.setText("删除");
		all_price.setVisibility(View.GONE);
		totals.setVisibility(View.GONE);
		// The request is asynchronous, so the adapter and the row click listener exist only after
		// its success callback runs; until then dataChanged does nothing.
		showdata();
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(RedDirectIncome.this);
		all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unticking clears every row's flag and also list and checkNum, so the three stay
				// consistent.
				if (isChecked==false) {
					for (int i = 0; i < beans.size(); i++) {
						RedDirectIncomeAdapter.getIsSelected().put(i, false);
					}
					list.clear();
					checkNum = 0;
					dataChanged();
				}else if(isChecked==true){
					// With no records loaded, ticking select-all changes nothing.
					if (beans.size()>0) {
						// 遍历list的长度，将已选的按钮设为已选 
						list.clear();
						for (int i = 0; i < beans.size(); i++) {
							list.add(beans.get(i).getId());
							RedDirectIncomeAdapter.getIsSelected().put(i, true); }
						// 数量设为list的长度
						checkNum = beans.size(); 
						// 刷新listview和TextView的显示
						dataChanged();
					}
				}
			}
		});
	}

	@OnClick({R.id.tv_right})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_right:
				// listToString needs at least one id, so an empty selection is rejected here with
				// a toast.
				if (list.size()>0) {
					// For ids "7" and "9" the query becomes ?id=7,9 followed by whatever
					// Comm.time() appends.
					String path = Comm.DELETERECORD + "?id="+listToString(list)+Comm.time();
					LogUtils.d("删除记录 的路径==" + path);
					new HttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException exception, String msg) {
							T.showShort(mContext, "当前网络不可用，请检查网络设置");
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							LogUtils.d("删除记录 返回值 ==" + response.result);
							try {
								JSONObject json = new JSONObject(response.result);
								String state = json.optString("state");
								String message = json.optString("message");
								String code = json.optString("code");
								// Success closes the screen; any other state shows the server's
								// message.
								if ("success".equals(state)) {
									finish();
								} else {
									T.showShort(mContext, message + "");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					// Reset as soon as the request is sent, before any response; list is left as
					// it is.
					checkNum = 0;
				} else {
					T.show(mContext, "数据为空不能删除", 300);
				}
				break;
		}
	}

	public void showdata(){
		String path = Comm.MY_INCOME + "?id="+SPUtil.getUserId(mContext)+"&type="+type+Comm.time();
		LogUtils.d("红包直接收益 的路径==" + path);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtils.d("红包直接收益 返回值 ==" + response.result);
				try {
					JSONObject json = new JSONObject(response.result);
					String state = json.optString("state");
					String message = json.optString("message");
					String code = json.optString("code");
					if ("success".equals(state)) {
						// Records from the inOuts array are appended to beans and a fresh adapter
						// is set over the whole of beans.
						lists=MyIncomeBean.getJsonArr(json, "inOuts");
						beans.addAll(lists);
						reddirectincomeadapter=new RedDirectIncomeAdapter(RedDirectIncome.this, beans);
						listview.setAdapter(reddirectincomeadapter);
						listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								// 改变CheckBox的状态 
								RedDirectIncomeAdapter.ViewHolder viewHolder = (RedDirectIncomeAdapter.ViewHolder) view.getTag(); 
								viewHolder.chose.toggle();
								// 将CheckBox的选中状况记录下来 
								RedDirectIncomeAdapter.getIsSelected().put(position - 1, viewHolder.chose.isChecked());
								// 调整选定条目 
								if (viewHolder.chose.isChecked() == true) {
									// position is one higher than the index in beans, so position
									// 1 reads beans.get(0); an out-of-range index is swallowed by
									// the catch and leaves list and checkNum unchanged.
									try {
										Log.d("///////", beans.get(position-1).getId());
										list.add(beans.get(position-1).getId());
										checkNum++;
									} catch (Exception e) {
									}
								} else { 
									try {
										// Removes the first matching id string from list.
										list.remove(beans.get(position-1).getId());
										checkNum--;
									} catch (Exception e) {
									} } 
							}
						});
					} else if ("error".equals(state)) {
						T.showShort(mContext, message + "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void dataChanged(){ 
		// 通知listView刷新 
		if (reddirectincomeadapter!=null) {
			reddirectincomeadapter.notifyDataSetChanged();
		}
	} 
	@Override
	public void onRefresh() {
		// Pull-to-refresh only stops the indicator; nothing is reloaded.
		listview.stopRefresh();
	}
	@Override
	public void onLoadMore() {
		// Load-more only stops the footer indicator; no further request is made.
		listview.stopLoadMore();
		if (lists==null) {
			return;
		}
	}
	/**
	 * Appends each item with a comma and drops the last character, so [a, b] gives "a,b"; an empty
	 * list makes substring(0, -1) throw.
	 */
	public String listToString(List list) {
		StringBuilder sb=new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i)+",");
		}
		return sb.toString().substring(0, sb.toString().length()-1);
	}

}
