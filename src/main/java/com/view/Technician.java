/*
 * Shows one store's technicians in a grid. initView reads the store id from the launching intent
 * and sends one GET request. Its success callback parses the technicians array, appends it to
 * beansjs and binds a StoreTechnicianAdapter. Tapping a cell opens TechnicianDetails with that
 * row's id.
 */
package com.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.adapter.StoreTechnicianAdapter;
import com.bean.ShopTechnicianBean;
import com.dralero.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.Comm;
import com.utils.SPUtil;
import com.xlistview.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Technician extends BaseActivity{

	@ViewInject(R.id.refresh_view)
	private PullToRefreshLayout refresh_view;
	@ViewInject(R.id.content_view)
	private GridView gridview;
	private StoreTechnicianAdapter storetechnicianadapter;
	private String Storeid;
	private List<ShopTechnicianBean> beansjs = new ArrayList<ShopTechnicianBean>();
	private List<ShopTechnicianBean> listsjs;
	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.shouyiren_item;
	}
	@Override
	protected void initView() {
		super.initView();
		// If the caller left out the StoreId extra, Storeid is null and string concatenation puts
		// the text null into the query.
		Storeid = getIntent().getStringExtra("StoreId");
		titleName ="手艺人";
		 ShopTechnicianData();
	}
	private void ShopTechnicianData() {
		// The query joins the store id, the saved user id and whatever Comm.time() appends. In the
		// code shown, initView is the only caller, and no refresh listener is set on refresh_view.
		String getpath = Comm.SHOP_DETAILS + "?id=" + Storeid+ "&userid="
				+ SPUtil.getUserId(mContext)+Comm.time();
		new HttpUtils().send(HttpRequest.HttpMethod.GET, getpath,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						com.utils.T.showShort(mContext, "当前网络不可用，请检查网络设置");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
					    LogUtils.d("店铺详情 返回值 =="+arg0.result);
						try {
							JSONObject json = new JSONObject(arg0.result);
							String state = json.optString("state");
							String message = json.optString("message");
							// The technicians are parsed and appended before state is checked. On
							// a reply without success, beansjs still grows, but no adapter is
							// bound.
							listsjs = ShopTechnicianBean.getJsonArr(json,"technicians");
							beansjs.addAll(listsjs);
							if ("success".equals(state)) {
								// The adapter is built over the shared beansjs list, so a grid
								// position equals the list index that the click handler reads.
								storetechnicianadapter = new StoreTechnicianAdapter(Technician.this,beansjs);
								gridview.setAdapter(storetechnicianadapter);
								gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0,
											View arg1, int arg2, long arg3) {
										// Any exception here, such as a position past the end of
										// beansjs, is swallowed, and the tap does nothing.
										try {
											Intent intent = new Intent(Technician.this, TechnicianDetails.class);
											intent.putExtra("JSid",beansjs.get(arg2).getId());
											startActivity(intent);
										} catch (Exception e) {
										}
									}
								});
							} else {
								com.utils.T.showShort(mContext, message + "");
							}
						} catch (Exception e) {
							// A reply that fails to parse is only printed to the log; the user
							// gets no message.
							e.printStackTrace();
						}
					}
				});

	}
}
