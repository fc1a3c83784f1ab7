/*
 * Shows a paged evaluation list for the shop id passed in the intent extra "ShopId", with the same
 * five rating tabs but with the titls_evaluation header hidden. ShowData sends a GET to the shop
 * endpoint using the shared page, count and ShopId fields. Its callback writes the tally labels,
 * appends the "comments" rows to beans, and sets a fresh adapter when state is "success". Tab
 * taps, pull-down refresh and pull-up load each change page, count or beans and then call ShowData
 * again. lists keeps only the last response's rows, which onLoadMore uses to decide whether to ask
 * for another page.
 */
package com.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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

public class EvaluationDetailsShop extends BaseActivity implements XListView.IXListViewListener {

	/**
	 * Value of the count query parameter. "" requests all ratings, while "2", "1", "0" and "-1"
	 * select one rating and are also the response keys that hold the tallies.
	 */
	private String count = "";
	/**
	 * One-based page number. onRefresh and tab switches reset it.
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
	 * Null until a response reports "success". After that, every successful response creates a new
	 * instance over beans.
	 */
	private EvaluationDetailsAdapter evaluationdetailsadapter;
	@ViewInject(R.id.listviews_evaluation)
	private XListView Elistview;
	private String path;
	private List<String> mylist;
	/**
	 * Sent as the id parameter. If the intent lacks "ShopId", this is null and becomes the text
	 * "null" in the URL.
	 */
	private String ShopId = "";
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
	 * Header that initView hides. Nothing else in this class shows it again.
	 */
	@ViewInject(R.id.titls_evaluation)
	private LinearLayout titls_evaluation;
	/**
	 * Rows from the most recent response only. onLoadMore treats null or empty as the end of the
	 * data.
	 */
	private List<EvaluationWorksBean> lists;
	/**
	 * Accumulates rows across pages and backs the adapter. Only clear() in a tab tap or onRefresh
	 * removes rows from it.
	 */
	private List<EvaluationWorksBean> beans = new ArrayList<EvaluationWorksBean>();

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.evaluation_details;
	}

	@Override
	protected void initView() {
		titleName = "评价详情列表";
		ShopId = getIntent().getStringExtra("ShopId");
		count = "";
		ShowData();
		// Runs after ShowData has been called, but the request answers asynchronously through its
		// callback.
		titls_evaluation.setVisibility(View.GONE);
		Elistview.setPullLoadEnable(true);
		Elistview.setPullRefreshEnable(true);
		Elistview.setXListViewListener(this);
	}

	@OnClick({ R.id.wholes,
			R.id.beyond_expectationss, R.id.feel_quite_pleased,
			R.id.basic_satisfactions, R.id.dissatisfieds })
	private void click(View v) {
		// Each tab shows only its marker t1 to t5, sets count, clears rows and requests page 1 again.
		page = 1;
		// Turns pull-up back on, since an empty page under the previous filter may have disabled
		// it.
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
		// Shows the emptied list straight away, before the request for the new filter returns.
		if (evaluationdetailsadapter != null) {
			evaluationdetailsadapter.notifyDataSetChanged();
		}
	}

	private void ShowData() {
		// Example: page 1 with count "-1" gives SHOPEVALUATION + "?page=1&count=-1&id=" + ShopId,
		// plus the Comm.time() suffix.
		path = Comm.SHOPEVALUATION + "?page=" + page + "&count=" + count
				+ "&id=" + ShopId + Comm.time();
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
					// Each tally missing from the JSON comes back from optString as "" and is
					// shown as "(0)". A present value such as 7 is shown as "(7)".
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
					// The rows are added to beans whether or not state is "success". Only the
					// adapter swap depends on state.
					lists = EvaluationWorksBean.getJsonArr(json, "comments");
					beans.addAll(lists);
					// The same callback serves both refresh and load-more, so both indicators are
					// stopped.
					Elistview.stopRefresh();
					Elistview.stopLoadMore();
					if ("success".equals(state)) {
						evaluationdetailsadapter = new EvaluationDetailsAdapter(
								EvaluationDetailsShop.this, beans);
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
		// Empties the rows and notifies any existing adapter before requesting page 1.
		beans.clear();
		if (evaluationdetailsadapter != null) {
			evaluationdetailsadapter.notifyDataSetChanged();
		}
		page = 1;
		ShowData();
		// Re-enables pull-up, which onLoadMore disables after an empty page.
		Elistview.setPullLoadEnable(true);

	}

	@Override
	public void onLoadMore() {
		// Uses the previous page. An empty one turns pull-up off until the next refresh or tab tap.
		if (lists != null && lists.size() > 0) {
			page = page + 1;
			ShowData();
		} else {
			com.utils.T.showShort(mContext, "没数据了");
			Elistview.setPullLoadEnable(false);
		}

	}

}
