/*
 * Shows a stylist list for the stored user id, reloaded from scratch each time the fragment
 * resumes. It reuses the stylist list layout with the sort selector, back button and right-hand
 * button hidden. showdata requests the list, appends the collTechs entries to beans and, on
 * success, installs a new adapter over beans. Tapping a row opens TechnicianDetails with that
 * stylist's id.
 */
package com.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adapter.HiredAdapter;
import com.bean.MyQueenBean;
import com.dralero.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.Comm;
import com.utils.SPUtil;
import com.utils.T;
import com.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HiredFragment extends Fragment implements XListView.IXListViewListener {
	private View homeView;
	private Context mContext;

	@ViewInject(R.id.back_btn)
	private TextView back_btn;
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	@ViewInject(R.id.xzfxs)
	private LinearLayout xzfxs;
	@ViewInject(R.id.listview)
	private XListView listview;

	private HiredAdapter hiredadapter;

	private String path;

	private List<String> mylist;
	private List<MyQueenBean> lists;

	/**
	 * Shared with the adapter; cleared in onResume before each reload so entries are not
	 * duplicated.
	 */
	private List<MyQueenBean> beans = new ArrayList<MyQueenBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		homeView = inflater.inflate(R.layout.hair_stylist, container, false);
		// Injection must run before initView, which uses the injected views.
		ViewUtils.inject(this, homeView);
		initView();
		return homeView;
	}

	protected void initView() {

		// Set here, before onResume calls showdata, which needs it for the user id and toasts.
		mContext = getActivity();
		xzfxs.setVisibility(View.GONE);
		title.setText("御用");
		back_btn.setVisibility(View.GONE);
		tv_right.setVisibility(View.GONE);

		// 下拉刷新，上拉加载
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
	}

	public void showdata() {
		// Example: user id 42 gives MY_QUEEN + "?id=42", followed by whatever Comm.time() returns.
		path = Comm.MY_QUEEN + "?id="
				+ SPUtil.getUserId(mContext) + Comm.time();

		LogUtils.d("我的御用 的路径==" + path);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("我的御用 返回值 ==" + responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String state = json.optString("state");
					String message = json.optString("message");

					lists = MyQueenBean.getJsonArr(json,
							"collTechs");

					// Appended even when state is not "success".
					beans.addAll(lists);
					if ("success".equals(state)) {
						// A new adapter is set on every successful load instead of notifying an
						// existing one.
						hiredadapter = new HiredAdapter(
								getActivity(), beans);
						listview.setAdapter(hiredadapter);

						listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								try {
									Intent intent = new Intent(
											getActivity(),
											TechnicianDetails.class);
									// The row position is reduced by one before indexing beans; an
									// out-of-range index throws, and the empty catch drops the
									// tap.
									intent.putExtra("JSid", beans
											.get(position - 1).getId());
									startActivity(intent);
								} catch (Exception e) {
								}
							}
						});
					} else {
						T.showShort(mContext, "" + message);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Pull-to-refresh and load-more are enabled, but these handlers do nothing; reloading happens
	 * only in onResume.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing first makes each resume show only the fresh response.
		beans.clear();
		showdata();
	}

}
