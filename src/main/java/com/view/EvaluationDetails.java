/*
 * Shows a paged list of evaluations for the id passed in the intent extra "JsId", filtered by one
 * of five rating tabs. ShowData builds a GET URL from the shared fields page, count and JSId. Its
 * callback writes the five tally labels, appends the "comments" rows to beans, and on a "success"
 * state installs a new adapter over beans. click, onRefresh and onLoadMore each change page, count
 * or beans before calling ShowData. onLoadMore decides whether to fetch another page by looking at
 * lists, the rows from the last response.
 */
package com.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.EvaluationDetailsAdapter;
import com.bean.EvaluationWorksBean;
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
import com.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EvaluationDetails extends BaseActivity implements XListView.IXListViewListener {

	/**
	 * Rating filter sent as the count query parameter: "" for all, or one of "2", "1", "0", "-1".
	 * Those same strings are the JSON keys that hold the per-rating tallies.
	 */
	private String count = "";
	/**
	 * One-based page number. onRefresh and switching tabs set it back to 1.
	 */
	private int page = 1;
	@ViewInject(R.id.t1)
	private TextView t1;
	@ViewInject(R.id.t2)
	private TextView t2;
	@ViewInject(R.id.t3)
	private TextView t3;
	@ViewInject(R.id.t4)
	private TextView t4;
	@ViewInject(R.id.t5)
	private TextView t5;
	@ViewInject(R.id.wholes)
	private RelativeLayout wholes;

	@ViewInject(R.id.beyond_expectationss)
	private RelativeLayout beyond_expectationss;
	@ViewInject(R.id.feel_quite_pleased)
	private RelativeLayout feel_quite_pleased;
	@ViewInject(R.id.basic_satisfactions)
	private RelativeLayout basic_satisfactions;
	@ViewInject(R.id.dissatisfieds)
	private RelativeLayout dissatisfieds;
	/**
	 * Stays null until the first response with state "success", and is replaced by a new adapter
	 * on every such response.
	 */
	private EvaluationDetailsAdapter evaluationdetailsadapter;
	@ViewInject(R.id.listviews_evaluation)
	private XListView Elistview;
	private String path;
	private List<String> mylist;
	private String JSId = "";
	@ViewInject(R.id.all_num)
	private TextView all_num;
	@ViewInject(R.id.henhao_num)
	private TextView henhao_num;
	@ViewInject(R.id.manyi_num)
	private TextView manyi_num;
	@ViewInject(R.id.jibenmanyi_num)
	private TextView jibenmanyi_num;
	@ViewInject(R.id.bumanyi_num)
	private TextView bumanyi_num;
	/**
	 * Holds the rows from every page loaded since the last refresh or tab tap, and is the list
	 * each adapter is built on. Rows are only added here and are removed only by clear().
	 */
	private List<EvaluationWorksBean> beans = new ArrayList<EvaluationWorksBean>();
	/**
	 * Rows parsed from the latest response only, and null before any response is parsed.
	 * onLoadMore reads it to decide whether another page may exist.
	 */
	private List<EvaluationWorksBean> lists;

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.evaluation_details;
	}

	@Override
	protected void initView() {
		titleName = "评价详情列表";
		// If the extra is missing, getStringExtra returns null and the id parameter is sent as the
		// text "null".
		JSId = getIntent().getStringExtra("JsId");
		count = "";
		ShowData();
		Elistview.setPullLoadEnable(true);
		Elistview.setPullRefreshEnable(true);
		Elistview.setXListViewListener(this);
	}

	@OnClick({ R.id.wholes,
			R.id.beyond_expectationss, R.id.feel_quite_pleased,
			R.id.basic_satisfactions, R.id.dissatisfieds })
	private void click(View v) {
		// Each tab shows only its own marker t1 to t5, sets the filter, drops the old rows and
		// requests again from page 1.
		page = 1;
		// Turns pull-up back on, because onLoadMore may have switched it off after an empty page
		// under the previous filter.
		Elistview.setPullLoadEnable(true);
		switch (v.getId()) {
		case R.id.wholes:
			// 全部
			t1.setVisibility(View.VISIBLE);
			t2.setVisibility(View.GONE);
			t3.setVisibility(View.GONE);
			t4.setVisibility(View.GONE);
			t5.setVisibility(View.GONE);
			count = "";
			beans.clear();
			ShowData();
			break;

		case R.id.beyond_expectationss:
			// 超出预期
			t1.setVisibility(View.GONE);
			t2.setVisibility(View.VISIBLE);
			t3.setVisibility(View.GONE);
			t4.setVisibility(View.GONE);
			t5.setVisibility(View.GONE);
			count = "2";
			beans.clear();
			ShowData();
			break;

		case R.id.feel_quite_pleased:
			// 满意
			t1.setVisibility(View.GONE);
			t2.setVisibility(View.GONE);
			t3.setVisibility(View.VISIBLE);
			t4.setVisibility(View.GONE);
			t5.setVisibility(View.GONE);
			count = "1";
			beans.clear();
			ShowData();
			break;

		case R.id.basic_satisfactions:
			// 基本满意
			t1.setVisibility(View.GONE);
			t2.setVisibility(View.GONE);
			t3.setVisibility(View.GONE);
			t4.setVisibility(View.VISIBLE);
			t5.setVisibility(View.GONE);
			count = "0";
			beans.clear();
			ShowData();
			break;

		case R.id.dissatisfieds:
			// 不满意
			t1.setVisibility(View.GONE);
			t2.setVisibility(View.GONE);
			t3.setVisibility(View.GONE);
			t4.setVisibility(View.GONE);
			t5.setVisibility(View.VISIBLE);
			count = "-1";
			beans.clear();
			ShowData();
			break;
		}
		// Tells the current adapter that beans is now empty, so the old filter's rows disappear
		// while the new request is still pending.
		if (evaluationdetailsadapter != null) {
			evaluationdetailsadapter.notifyDataSetChanged();
		}
	}

	private void ShowData() {
		// Example: with page 2 and count "1", the URL is TECHNICIANEVALUATION +
		// "?page=2&count=1&id=" + JSId, followed by whatever Comm.time() appends.
		path = Comm.TECHNICIANEVALUATION + "?page=" + page + "&count="
				+ count + "&id=" + JSId + Comm.time();
		LogUtils.d("评价详情列表的路径==" + path);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				com.utils.T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				LogUtils.d("评价详情列表 返回值 ==" + arg0.result);

				try {
					JSONObject json = new JSONObject(arg0.result);
					final String state = json.optString("state");
					final String message = json.optString("message");
					// optString returns "" for a missing key, and each such tally is shown as
					// "(0)". Example: {"all":12,"2":5} gives "(12)" and "(5)", and the other three
					// labels show "(0)".
					String all = json.optString("all");
					String henhao = json.optString("2");
					String manyi = json.optString("1");
					String jibenmanyi = json.optString("0");
					String bumanyi = json.optString("-1");
					if ("".equals(all)) {
						all_num.setText("(0)");
					} else {
						all_num.setText("(" + all + ")");
					}
					if ("".equals(henhao)) {
						henhao_num.setText("(0)");
					} else {
						henhao_num.setText("(" + henhao + ")");
					}
					if ("".equals(manyi)) {
						manyi_num.setText("(0)");
					} else {
						manyi_num.setText("(" + manyi + ")");
					}
					if ("".equals(jibenmanyi)) {
						jibenmanyi_num.setText("(0)");
					} else {
						jibenmanyi_num.setText("(" + jibenmanyi + ")");
					}
					if ("".equals(bumanyi)) {
						bumanyi_num.setText("(0)");
					} else {
						bumanyi_num.setText("(" + bumanyi + ")");
					}
					// The rows are appended before state is checked, so beans grows on every
					// response that parses.
					lists = EvaluationWorksBean.getJsonArr(json, "comments");
					beans.addAll(lists);
					// Stops both indicators, because the request may have come from a pull-down
					// refresh or from a pull-up load.
					Elistview.stopRefresh();
					Elistview.stopLoadMore();
					if ("success".equals(state)) {
						evaluationdetailsadapter = new EvaluationDetailsAdapter(
								EvaluationDetails.this, beans);
						Elistview.setAdapter(evaluationdetailsadapter);
					} else {
						com.utils.T.showShort(mContext, message + "");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public void onRefresh() {
		// Clears the rows and notifies the adapter first, so stale rows are not shown while page 1
		// is being fetched again.
		beans.clear();
		if (evaluationdetailsadapter != null) {
			evaluationdetailsadapter.notifyDataSetChanged();
		}
		page = 1;
		ShowData();
		Elistview.setPullLoadEnable(true);

	}

	@Override
	public void onLoadMore() {
		// Decided from the previous response. Once it is empty, pull-up stays off until a refresh
		// or a tab tap.
		if (lists != null && lists.size() > 0) {
			page = page + 1;
			ShowData();
		} else {
			com.utils.T.showShort(mContext, "没数据了");
			Elistview.setPullLoadEnable(false);
		}

	}

}
