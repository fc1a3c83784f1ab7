/*
 * Lists the user's income records of type "2" in a pull-to-refresh XListView and lets the user
 * delete selected records. showdata fetches the records, adds them to beans and attaches a fresh
 * adapter with an item click handler. Ticking a row or the select-all box updates both the
 * adapter's shared isSelected map and the ids list. delete sends ids to the server as one
 * comma-separated list and closes the screen on success.
 */
package com.view;

import android.os.Bundle;
import android.text.TextUtils;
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
 *	红包间接 收益
 */
public class IndirectGainsRedPackets extends BaseActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.listview)
	private XListView listview;
	/**
	 * Value sent as the type query parameter of MY_INCOME.
	 */
	private String type="2";	
	private List<String>mylist;
	@ViewInject(R.id.all_price)
	private TextView all_price;
	@ViewInject(R.id.totals)
	private TextView totals;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	@ViewInject(R.id.all)
	private CheckBox all;
	// 选中的记录id
	private List<String> ids = new ArrayList<String>();
	private List<MyIncomeBean> beans=new ArrayList<MyIncomeBean>();
	/**
	 * Records from the most recent response; onLoadMore treats a null or empty list as no more
	 * data.
	 */
	private List<MyIncomeBean>lists;
	private int  page=1;
	private RedDirectIncomeAdapter reddirectincomeadapter;
	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return  R.layout.records_consumption;
	}

	@Override
	protected void initView() {
		titleName="红包间接收益";
		all_price.setVisibility(View.GONE);
		totals.setVisibility(View.GONE);
		tv_right.setText("删除");
		all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// ids is rebuilt from scratch. Checking the box adds every id in beans, and
				// unchecking leaves ids empty.
				ids.clear();
				for (int i = 0; i < beans.size(); i++) {
					RedDirectIncomeAdapter.getIsSelected().put(i, isChecked);
					if (isChecked) {
						ids.add(beans.get(i).getId());
					}
				}
				if (reddirectincomeadapter != null) {
					reddirectincomeadapter.notifyDataSetChanged();
				}
			}
		});
		showdata();
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
	}
	
	public void showdata(){
		// Uses the logged-in user's id from SPUtil and the fixed type parameter.
		String path=Comm.MY_INCOME + "?id="+SPUtil.getUserId(mContext)+"&type="+type+Comm.time();
		LogUtils.d("红包直接收益 的路径=="+path);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
		@Override
		public void onFailure(HttpException arg0,
				String arg1) {
			T.showShort(mContext,"当前网络不可用，请检查网络设置");
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				LogUtils.d("红包直接收益 返回值 =="+arg0.result);
				try {
					JSONObject json=new JSONObject(arg0.result);
					String state=json.optString("state");
					String message=json.optString("message");
					String code=json.optString("code");
					if("success".equals(state)){
						lists=MyIncomeBean.getJsonArr(json, "inOuts");
						// New records are appended to beans and a new adapter is built on each
						// load. Earlier selections are dropped from ids.
						ids.clear();
						beans.addAll(lists);
						reddirectincomeadapter =new RedDirectIncomeAdapter(IndirectGainsRedPackets.this,beans);
						listview.setAdapter(reddirectincomeadapter);
						listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// XListView positions run one ahead of beans, so position - 1
								// indexes the tapped record. For example, position 1 maps to
								// beans.get(0).
								RedDirectIncomeAdapter.ViewHolder viewHolder = (RedDirectIncomeAdapter.ViewHolder) view.getTag();
								viewHolder.chose.toggle();
								RedDirectIncomeAdapter.getIsSelected().put(position - 1, viewHolder.chose.isChecked());
								if (viewHolder.chose.isChecked()) {
									ids.add(beans.get(position - 1).getId());
								} else {
									// Removes the first id equal to this record's id.
									ids.remove(beans.get(position - 1).getId());
								}
							}
						});
						
					}else if("error".equals(state)){
					}
					// The server message is shown for every parsed response, whatever its state.
					T.showShort(mContext, message+"");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	@OnClick(R.id.tv_right)
	private void delete(View v) {
		if (ids.size() == 0) {
			T.show(mContext, "数据为空不能删除", 300);
			return;
		}
		// For example, ids "5" and "9" become "?id=5,9" followed by the Comm.time() suffix.
		String path = Comm.DELETERECORD + "?id=" + TextUtils.join(",", ids) + Comm.time();
		LogUtils.d("删除记录 的路径==" + path);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				LogUtils.d("删除记录 返回值 ==" + arg0.result);
				try {
					JSONObject json = new JSONObject(arg0.result);
					if ("success".equals(json.optString("state"))) {
						// On success the screen closes instead of reloading the list.
						finish();
					} else {
						T.showShort(mContext, json.optString("message") + "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();

	}
	@Override
	public void onRefresh() {
		// beans is cleared first so the reload does not repeat records. The refresh spinners stop
		// right after the request is sent, without waiting for its reply.
		beans.clear();
		page = 1;
       showdata();
		onLoad();
		listview.setPullLoadEnable(true);
	}
	@Override
	public void onLoadMore() {
		// Uses the previous response: when it held no records, further load-more is switched off.
		if (lists == null || lists.size() <= 0) {
			T.showShort(mContext, "没数据了");
			onLoad();
			listview.setPullLoadEnable(false);

		} else {
			page +=1;
			beans.clear();
			showdata();
		}
	}

}
