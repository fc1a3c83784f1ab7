/*
 * Lists a store's technicians in a grid, and a toggle switches the adapter between two modes
 * passed as the Hidden string. showdata fetches the whole list for the store id from the intent in
 * one GET request and adds the result to beans. Every caller clears beans first, so each load
 * replaces the list. Loads happen on each onResume and each toggle, and after pull-down or
 * pull-up, the last two delayed by five seconds.
 */
package com.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.adapter.StaffManagementAdapter;
import com.bean.StaffBean;
import com.dralero.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.Comm;
import com.xlistview.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 店铺员工管理
 * 
 */
public class StaffManagement extends BaseActivity {
	@ViewInject(R.id.content_view)
	private GridView gridview;
	@ViewInject(R.id.tv_right)
	private CheckBox tv_right;
	@ViewInject(R.id.refresh_view)
	private PullToRefreshLayout refresh_view;
	private List<StaffBean> beans = new ArrayList<StaffBean>();
	private StaffManagementAdapter staffmanagementadapter;
	private String path;
	private List<StaffBean> lists;
	private String Storeid = "";
	private List<String> mylist;
	/**
	 * Either 隐藏 or 显示; it reaches the adapter only when a new one is built, so a toggle takes
	 * effect through the reload it triggers.
	 */
	private String Hidden = "隐藏";

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {

		return R.layout.staff_management;
	}

	@Override
	protected void initView() {
		super.initView();
		titleName = "员工管理";
		// The right-hand control is a CheckBox labelled 删除; checking it sets the mode to 显示, and
		// unchecking sets it back to 隐藏.
		tv_right.setText("删除");
		refresh_view.setOnRefreshListener(new MyListener());
		Storeid = getIntent().getStringExtra("StoreId");
		tv_right.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					Hidden = "显示";
					beans.clear();
					showdata();

				} else {
					Hidden = "隐藏";
					beans.clear();
					showdata();
				}

			}
		});
	}

	/**
	 * 展示数据
	 */
	public void showdata() {
		// There is no page parameter, so every call fetches the full technician list for Storeid.
		path = Comm.STAFF_MANAGEMENT + "?id="
				+ Storeid + Comm.time();
		LogUtils.d("员工管理 的路径==" + path);
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				com.utils.T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				LogUtils.d("员工管理 返回值 ==" + arg0.result);
				try {
					JSONObject result = new JSONObject(arg0.result);
					String state = result.optString("state");
					String message = result.optString("message");
					String code = result.optString("code");
					// Technicians are appended before the state check, so a non-success response
					// can still add entries.
					lists = StaffBean.getJsonArr(result, "technicians");
					beans.addAll(lists);
					if ("success".equals(state)) {
						// A new adapter is set only when this response had technicians; with an
						// empty result the grid keeps its previous adapter.
						if (lists.size() > 0) {
							staffmanagementadapter = new StaffManagementAdapter(
									mContext, beans, Hidden);
							gridview.setAdapter(staffmanagementadapter);
						}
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
	protected void onResume() {
		super.onResume();
		// Cleared before each load because onSuccess appends, and returning to the screen would
		// otherwise duplicate entries.
		beans.clear();
		showdata();
	}

	public class MyListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件刷新完毕了哦！
					beans.clear();
					showdata();
					// The refresh indicator is closed right after the request is sent, not when
					// its response arrives.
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
					// Loading more does the same as a refresh here, because the list is not paged.
					beans.clear();
					showdata();
					pullToRefreshLayout.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 5000);
		}

	}

}
