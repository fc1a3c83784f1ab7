/*
 * Shows a pull-to-refresh grid of picture entries fetched page by page from Comm.PICTURE. The
 * request filters by type "16", an optional keyword, sp/ep values and a stored city, and orders by
 * a sort key chosen from a dropdown. Becoming visible, choosing a sort, searching and pulling to
 * refresh each clear beans, set page to 1 and call GetData; load-more only advances page. GetData
 * builds the query on a background thread and shows each accepted response through a new
 * PrictureAdapter. The asked counter drops a response once a newer page-1 request has started.
 */
package com.valrato;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.adapter.AbstractSpinerAdapter;
import com.adapter.PrictureAdapter;
import com.adapter.SpinerPopWindow;
import com.bean.PictureBean;
import com.dralero.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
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
import com.view.DetailsPage;
import com.xlistview.PullToRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PCosmetologyFragment extends Fragment implements AbstractSpinerAdapter.IOnItemSelectListener {
	
	@ViewInject(R.id.content_view)
	private GridView gridview;
	@ViewInject(R.id.xiala)
	private View xiala;//点击监听
	@ViewInject(R.id.sales_preferred)
	private TextView sales_preferred;//文本内容显示
	@ViewInject(R.id.refresh_view)
	private PullToRefreshLayout refresh_view;
	private PrictureAdapter prictureadapter;
	private List<PictureBean> lists;
	private Dialog searchDialog;
	private AlertDialog.Builder builder;
	private TextView tvRightBtn;
	private List<String> priorityList;
	private TextView tv_right;
	private SpinerPopWindow mSpinerPopWindow;
	protected String path;
	private View rootView;
	private Context mContext;
	/**
	 * Sent as the page query value; every reload path puts it back to 1, and onLoadMore adds 1
	 * before fetching.
	 */
	private int page = 1;
	private int CountPage = 1;
	private int asked;// 从第1页起的请求次数，只显示最新一次的结果
	public String sort="sale";
	/**
	 * Rows behind the grid: cleared before each page-1 fetch, extended by each accepted response,
	 * and indexed by position when a cell is clicked.
	 */
	private List<PictureBean> beans= new ArrayList<PictureBean>();
	private String type="16";
	private boolean isSearch=false;
	/**
	 * Keyword, sp and ep start empty, so until a search runs the query carries name=, sp= and ep=
	 * with no values.
	 */
	private String name="";
	private String sp="";
	private String ep="";
	private String city="";
	private EditText et;//关键词
	private EditText lode;//低档
	private EditText high;//高档
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.hair_pictures, container, false);

		// locate annotation
		ViewUtils.inject(this, rootView);
		initView();
		return rootView;
	}
	
	private void initView() {
		mContext = getActivity();
		refresh_view.setOnRefreshListener(new MyListener());
		// tv_right is looked up in the host activity's layout rather than in rootView, so that
		// activity must contain it.
		tv_right=(TextView)getActivity(). findViewById(R.id.tv_right);
		setupViews();
		tv_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	private void setupViews() {

		// A label's position in this list is the pos that onItemClick later maps to a sort key.
		String[] priority = getResources().getStringArray(R.array.category_str);

		priorityList = new ArrayList<String>();
		for (int i = 0; i < priority.length; i++) {
			priorityList.add(priority[i]);
		}
		mSpinerPopWindow = new SpinerPopWindow(getActivity());
		mSpinerPopWindow.refreshData(priorityList, 0);
		mSpinerPopWindow.setItemListener(this);
	}
	
	private void setHero(int pos,View v) {
		if (pos >= 0 && pos <= priorityList.size()) {
			String value = priorityList.get(pos);
			sales_preferred.setText(value);
		}
	}
	
	private void showSpinWindow() {
		Log.e("", "showSpinWindow");
		mSpinerPopWindow.setWidth(sales_preferred.getWidth());
		mSpinerPopWindow.showAsDropDown(sales_preferred);
	}
	
	@OnClick({R.id.xiala})
	private void click(View v){
		switch (v.getId()) {
		case R.id.xiala:
			showSpinWindow();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(int pos,AdapterView<?> parent) {
		setHero(pos,parent);
		// page is reset for every pos, but only 0 to 4 set sort, clear beans and reload; for
		// example pos 3 sends orderby=periodEnd from page 1, and any other pos reloads nothing.
		page = 1;
		switch (pos) {
		case 0:
			sort="sale";
			beans.clear();
			GetData();
			break;
		case 1:
			sort="good";
			beans.clear();
			GetData();
			break;	
		case 2:
			sort="";
			beans.clear();
			GetData();
			break;	
		case 3:
			sort="periodEnd";
			beans.clear();
			GetData();
			break;
		case 4:
			sort="createDate";
			beans.clear();
			GetData();
			break;
		default:
			break;
		}
	}
	
	private void startActivity(Class<?> class1){
		startActivity(new Intent(getActivity(), class1));
	}
	private void GetData() {
		// A page-1 request starts a new generation by incrementing asked, while load-more reuses
		// the current one. Example: a sort change gives ask=1 and a search before it answers gives
		// ask=2, so the first response sees 1 != 2 and is ignored. A later page-2 request keeps
		// ask=2 and is accepted.
		final int ask = page == 1 ? ++asked : asked;
		new Thread(){
			public void run() {
				// A non-empty stored City replaces city; otherwise the previous value is kept.
				if(!"".equals(SPUtil.getString(getActivity(),"City"))){
					city=SPUtil.getString(getActivity(),"City");
				}
				// The keyword is URL-encoded; the other field values are concatenated as they are.
				String key = name;
				try {
					key = URLEncoder.encode(name, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// page, sort, type and the filters are read when this thread runs, not when
				// GetData was called; Comm.time() follows the city value.
				path = Comm.PICTURE + "?page="+page+"&name="+key+"&sp="+sp+"&ep="+ep+"&type="+type+"&orderby="+sort+"&city="+city+Comm.time();
				LogUtils.d("图片 的路径==" + path);
				HttpUtils httputils = new HttpUtils();
				httputils.send(HttpRequest.HttpMethod.GET, path,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error,
									String msg) {
								T.showShort(getActivity(),"当前网络不可用，请检查网络设置");
							}
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								LogUtils.d("图片 返回值 ==" + responseInfo.result);
								if (ask != asked) return;// 列表已为更新的请求清空
								try {
									JSONObject json = new JSONObject(
											responseInfo.result);
									String state = json.optString("state");
									String message = json.optString("message");
									String code = json.optString("code");
									lists = PictureBean
											.getJsonArr(json, "works");

									beans.addAll(lists);
									// On "success" a new adapter over the whole beans list
									// replaces the old one, so pages loaded later appear after the
									// earlier rows; otherwise the server's message is toasted.
									if ("success".equals(state)) {
										prictureadapter = new PrictureAdapter(
												mContext, beans);
										gridview.setAdapter(prictureadapter);
										gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												try {
													Intent intent = new Intent(getActivity(), DetailsPage.class);
													// The clicked position indexes beans, and that
													// entry's id goes to DetailsPage as the "ZPid"
													// extra; any exception while starting it is
													// swallowed.
													intent.putExtra("ZPid",beans.get(position).getId());
													startActivity(intent);
												} catch (Exception e) {
													
												}
											}

										});
									} else {
										T.showShort(getActivity(),
												message + "");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

			}
		}.start();
	}
	
	
	
	@Override
	public void onStart() {
		super.onStart();
	}
	public class MyListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// The reset and reload run 5000 ms after the pull. refreshFinish is called as
					// soon as GetData has started its thread, without waiting for the response.
					beans.clear();
					page=1;
					// 千万别忘了告诉控件刷新完毕了哦！
					GetData();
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
					// 千万别忘了告诉控件加载完毕了哦！
					page++;
					// Runs after the same 5000 ms delay with page already incremented, so asked is
					// unchanged and the response is appended to the existing rows.
					GetData();
					pullToRefreshLayout.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 5000);
		}
	}
	
	/**
	 * 显示查询对话框
	 */
	public void showDialog() {
		// The dialog and its EditText fields are built once and reused, so typed values stay
		// between openings.
		if (searchDialog == null) {
			searchDialog = new Dialog(getActivity(), R.style.search_dialog);
			Window win = searchDialog.getWindow();
			WindowManager.LayoutParams wmlp = win.getAttributes();
			wmlp.gravity = Gravity.LEFT;
			win.setAttributes(wmlp);

			wmlp.width = android.view.WindowManager.LayoutParams.FILL_PARENT;
			wmlp.height = android.view.WindowManager.LayoutParams.FILL_PARENT;

			wmlp.x = 0;
			wmlp.y = 0;

			// The params are applied again so the full-screen size and zero offsets take effect
			// along with the left gravity.
			win.setAttributes(wmlp);
			searchDialog.setContentView(R.layout.search);
			View searchLayout = searchDialog.findViewById(R.id.search_layout);
			tvRightBtn = (TextView) searchDialog.findViewById(R.id.search_cancel_btn);
			et = (EditText) searchDialog.findViewById(R.id.search_et);
			lode=(EditText) searchDialog.findViewById(R.id.lode);
			high=(EditText) searchDialog.findViewById(R.id.high);

			tvRightBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The values copied here into name, sp and ep keep being sent by later
					// reloads, including sort changes and pull-to-refresh.
					name = et.getText().toString();
					sp=lode.getText().toString();
					ep=high.getText().toString();
					beans.clear();
					page = 1;
					GetData();
					dismiss();
				}
			});

		}
		searchDialog.show();
	}
	
	public void dismiss() {
	
		if (searchDialog != null && searchDialog.isShowing()) {
			searchDialog.dismiss();
		}
	}

	/**
	 * Fires each time the pager shows this page. The list is reloaded with type "16" from page
	 * 1.
	 */
	@Override  
    public void setUserVisibleHint(boolean isVisibleToUser) {  
        if (isVisibleToUser) {  
        	beans.clear();
        	page = 1;
 		   type="16";
 		   GetData();
        }  
        super.setUserVisibleHint(isVisibleToUser);  
    }  
}
