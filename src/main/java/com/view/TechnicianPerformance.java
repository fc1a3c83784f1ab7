/*
 * Loads the current technician's earnings totals and a paged, checkable order list with POST
 * requests. The technician id comes from the Techid preference; page picks the page that showdata
 * fetches, and each reply is appended to beans. Selection state lives in three places kept in step
 * by hand: the adapter's static isSelected map keyed by row position, checkedOrderNos and
 * checkNum. Pull-down clears beans and resets page to 1, pull-up advances page, and a successful
 * delete clears everything and reloads page 1.
 */
package com.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.adapter.TechnicianPerformanceAdapter;
import com.bean.TechnicianPerformanceBean;
import com.dralero.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.utils.Comm;
import com.utils.NoScrollListView;
import com.utils.SPUtil;
import com.xlistview.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The current technician's performance orders, shown with checkboxes. Order numbers of ticked rows
 * are collected in checkedOrderNos and deleted through tv_right.
 */
public class TechnicianPerformance extends BaseActivity {
	/**
	 * Rebuilt on every non-empty page load over the same beans list, so dataChanged refreshes
	 * whichever instance was bound last.
	 */
	private TechnicianPerformanceAdapter technicianPerformanceAdapter;

	@ViewInject(R.id.total_revenue)
	private TextView total_revenue;
	@ViewInject(R.id.week_total_revenue)
	private TextView week_total_revenue;
	@ViewInject(R.id.revenue_month)
	private TextView revenue_month;
	@ViewInject(R.id.listview)
	private NoScrollListView listview;
	private List<TechnicianPerformanceBean> lists;
	@ViewInject(R.id.refresh_view)
	private PullToRefreshLayout refresh_view;
	/**
	 * One-based page number sent to the server. It is reset to 1 on refresh and after a delete,
	 * and incremented on load-more.
	 */
	private int page = 1;
	private List<TechnicianPerformanceBean> beans = new ArrayList<TechnicianPerformanceBean>();
	@ViewInject(R.id.all)
	private CheckBox all;
	/**
	 * Count of ticked rows. The all box sets it to the list size, row taps raise and lower it, and
	 * it is set to 0 once a delete request is queued.
	 */
	private int checkNum;
	private String techid;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	/**
	 * Order numbers of ticked rows, in the order they were ticked. listToString joins them with
	 * commas for the delete request.
	 */
	private List<String> checkedOrderNos = new ArrayList<String>();

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.technician_performance;
	}

	@Override
	protected void initView() {
		titleName = "我的业绩";
		   techid = SPUtil.getString(mContext, "Techid");
		tv_right.setText("删除");
		beans.clear();
		showdata();

		all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only rows already in beans are marked. Rows appended by a later page load stay
				// unticked.
				if (isChecked) {
					checkedOrderNos.clear();
					for (int i = 0; i < beans.size(); i++) {
						// The map is keyed by list position, matching the arg2 index that row taps
						// use.
						TechnicianPerformanceAdapter.getIsSelected().put(i,
								true);
						Log.d("数值", beans.get(i).getOrderNo() + "beans.size()");
						checkedOrderNos.add(beans.get(i).getOrderNo());
					}
					checkNum = beans.size();
					dataChanged();
				}
				// 反选或全不选
				else {
					for (int i = 0; i < beans.size(); i++) {
						TechnicianPerformanceAdapter.getIsSelected().put(i, false);
					}
					checkedOrderNos.clear();
					checkNum = 0;
					dataChanged();
				}
			}
		});
		refresh_view.setOnRefreshListener(new MyListener());
	}

	@OnClick({ R.id.tv_right })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_right:
			// An empty selection never reaches the server. Otherwise the technician id and the
			// comma-joined order numbers go in the POST body.
			if (checkedOrderNos.size() > 0) {
				RequestParams params = new RequestParams();
				params.addBodyParameter("id", techid);
				params.addBodyParameter("orders", listToString(checkedOrderNos));
			// This URL is only logged; the request itself goes to Comm.DElETES_data.
			String path = Comm.DELETERECORD + "?id=" + listToString(checkedOrderNos) +Comm.time();
			LogUtils.d("删除记录 的路径=="+path);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					Comm.DElETES_data, params,
					new RequestCallBack<String>() {	
						@Override
						public void onFailure(HttpException error, String msg) {
							com.utils.T.showShort(mContext, "当前网络不可用，请检查网络设置");
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
						    LogUtils.d("删除记录 返回值 =="+arg0.result);
							try {
								JSONObject json = new JSONObject(arg0.result);
								String state = json.optString("state");
								String message = json.optString("message");
								if ("success".equals(state)) {
									// On success the selection and rows are dropped and reloaded from page 1.
									checkedOrderNos.clear();
									beans.clear();
									dataChanged();
									page = 1;
									showdata();
								} else {
									com.utils.T.showShort(mContext, message + "");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				// Runs right after the request is queued, not when it succeeds. So checkNum is 0
				// even if the delete fails, while checkedOrderNos keeps its entries.
				checkNum=0;
			} else {
				com.utils.T.show(mContext, "数据为空，不能删除", 300);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Fetches the current page for the technician. On success it updates the three totals and
	 * appends that page's rows to beans; callers clear beans first when they want a fresh list.
	 */
	public void showdata() {
	String id = SPUtil.getString(mContext, "Techid");
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		params.addBodyParameter("page", page+"");
		// The current time in milliseconds goes as an extra body field alongside id and page.
		params.addBodyParameter("time", System.currentTimeMillis() + "");
		httpUtils.send(HttpRequest.HttpMethod.POST, Comm.MECHANIC_PERFORMANCE,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						com.utils.T.showShort(mContext, "当前网络不可用，请检查网络设置");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtils.d("技师业绩 返回值=="+arg0.result);
						try {
							JSONObject json = new JSONObject(arg0.result);
							String state = json.optString("state");
							String message = json.optString("message");
							if ("success".equals(state)) {
								String nowdayyj = json.optString("nowdayyj");
								String nowweekyj = json.optString("nowweekyj");
								String nowmonthyj = json.optString("nowmonthyj");
								// Drops the fractional part, so "125.50" is shown as "125元" and
								// "125" as "125元".
								total_revenue.setText(nowdayyj.split("\\.")[0]
										+ "元");
								week_total_revenue.setText(nowweekyj.split("\\.")[0]
										+ "元");
								revenue_month.setText(nowmonthyj.split("\\.")[0]
										+ "元");
								// Rows come from the list array inside the yejilist object.
								JSONObject jsonyj = json
										.optJSONObject("yejilist");
								lists = TechnicianPerformanceBean.getJsonArr(jsonyj,"list");
								// Any earlier selection is dropped whenever a page arrives, but
								// the position marks already put in isSelected stay in the map.
								checkedOrderNos.clear();
								beans.addAll(lists);
								if (beans.size() > 0) {
									// The adapter and click listener are set only when beans holds
									// at least one row, so an empty result leaves any earlier
									// adapter in place.
									technicianPerformanceAdapter = new TechnicianPerformanceAdapter(
											mContext, beans);
									listview.setAdapter(technicianPerformanceAdapter);
									listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> arg0, View arg1,
												int arg2, long arg3) {
											// 改变CheckBox的状态
										TechnicianPerformanceAdapter.ViewHolder holder = (TechnicianPerformanceAdapter.ViewHolder) arg1.getTag();
											// The view holder comes from the tapped view's tag.
											// Toggling its box and then reading isChecked decides
											// whether the order number is added or removed.
											holder.radios.toggle();
										TechnicianPerformanceAdapter.getIsSelected().put(arg2,holder.radios.isChecked());
											if (holder.radios.isChecked()) {
												try {
													// A position outside beans is swallowed, so checkedOrderNos and
													// checkNum stay unchanged.
													checkedOrderNos.add(beans.get(arg2).getOrderNo());
													checkNum++;
												} catch (Exception e) {
												}
											} else {
												try {
													// remove(Object) drops only the first equal order
													// number, so if a number appears twice, one copy
													// stays.
													checkedOrderNos.remove(beans.get(arg2).getOrderNo());
													checkNum--;
												} catch (Exception e) {
												}
											}
										}
									});
								}
							} else if ("error".equals(state)) {
								com.utils.T.showShort(mContext, message + "");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Guards against calls made before the first non-empty page has created the adapter.
	 */
	private void dataChanged() {
		if (technicianPerformanceAdapter != null) {
			technicianPerformanceAdapter.notifyDataSetChanged();
		}
	}

	public class MyListener implements PullToRefreshLayout.OnRefreshListener {
		public MyListener() {
		}

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					beans.clear();
					dataChanged();
					page = 1;
					showdata();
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
					// Load-more keeps the existing rows and asks for the next page, which showdata
					// appends.
					page = page + 1;
					showdata();
					// 千万别忘了告诉控件加载完毕了哦！
					pullToRefreshLayout.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 5000);
		}
	}

	/**
	 * Joins the items with commas and drops the trailing one, so [A1, B2] gives "A1,B2". An empty
	 * list makes substring(0, -1) throw, which is why the delete path checks the size first.
	 */
	public String listToString(List list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i) + ",");
		}
		return sb.toString().substring(0, sb.toString().length() - 1);
	}
}
