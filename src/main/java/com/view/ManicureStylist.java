/*
 * Lists manicure technicians page by page from a remote endpoint. The user can change the sort
 * order from a drop-down, search by name from a full-screen dialog, pull to refresh and pull to
 * load more. Every load goes through showdata, which builds a GET URL from the shared fields page,
 * name, sort and city, appends each response's technicians to beans and posts a message to
 * handler. The handler builds the adapter once and afterwards only notifies it. Callers that start
 * a new listing clear beans and set page to 1 before calling showdata, while load-more only
 * increments page, so pages accumulate in beans.
 */
package com.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.adapter.AbstractSpinerAdapter;
import com.adapter.HairStylistAdapter;
import com.adapter.SpinerPopWindow;
import com.bean.TechnicianBean;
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

public class ManicureStylist extends BaseActivity implements AbstractSpinerAdapter.IOnItemSelectListener,XListView.IXListViewListener{
	/**
	 * Labels for the sort drop-down, filled from the category_arr string array in setupViews; a
	 * label's index is the position that onItemClick maps to a sort value.
	 */
	private List<String> priorityList=new ArrayList<String>();
	/**
	 * Drop-down shown under category_spinner; selections come back through onItemClick(int,
	 * AdapterView), since this activity registers itself as the item listener.
	 */
	private SpinerPopWindow mSpinerPopWindow;
	@ViewInject(R.id.category_spinner)
	private TextView category_spinner;
	@ViewInject(R.id.xzfxs)
	private View xzfxs;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	private EditText et;
	@ViewInject(R.id.listview)
	private XListView listview;
	//- 地址
	private String path;
	//- 排序方式
	private String sort = "good";
	//- 页面
	private int page = 1;
	private int start=1;
	private int flag = 3;
	//- 城市
	private String city = "";
	//- 美甲
	HairStylistAdapter hairStylistAdapter;
	/**
	 * Technicians from all pages loaded so far; the adapter is built on this same list, so it is
	 * cleared in place rather than replaced.
	 */
	private List<TechnicianBean> beans = new ArrayList<TechnicianBean>();
	/**
	 * Technicians from the most recent response only; it stays null until the first successful
	 * load, and onLoadMore stops paging when it is null or empty.
	 */
	private List<TechnicianBean> lists;
	private Handler mHandler;
	private Dialog searchDialog;
	private static int refreshCnt = 0;
	/**
	 * Set by searchTextWatcher to whether the search field currently holds any text.
	 */
	private boolean isSearch = false;
	private String name = "";
	private AlertDialog.Builder builder;
	/**
	 * Passed to TechnicianDetails as the TitleNames extra when a technician is tapped.
	 */
	private String title="找美甲师";
	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.hair_stylist;
	}

	@Override
	protected void initView() {
		titleName="找美甲师";
		setupViews();
		// Reset the query state so the first load asks for page 1 in the good order with no name
		// filter.
		beans.clear();
		page = 1;
		sort = "good";
		name = "";
		city = "";
		showdata();
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
	}
	private void setupViews() {
		String[] names= getResources().getStringArray(R.array.category_arr);
		for (int i = 0; i < names.length; i++) {
			priorityList.add(names[i]);
		}		
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.refreshData(priorityList, 0);
		mSpinerPopWindow.setItemListener(this);
	}
	/**
	 * Shows the label at the chosen position in category_spinner.
	 */
	private void setHero(int pos,View v){
		if(pos >= 0 && pos <= priorityList.size()){
			String value = priorityList.get(pos);
			category_spinner.setText(value);
		}
	}
	private void showSpinWindow(){
		Log.e("", "showSpinWindow");
		// Matches the pop-up width to the spinner so the list lines up under it.
		mSpinerPopWindow.setWidth(category_spinner.getWidth());
		mSpinerPopWindow.showAsDropDown(category_spinner);
	}
	@OnClick({R.id.xzfxs,R.id.tv_right})
	private void click(View v)
	{
		switch (v.getId()) {
		case R.id.xzfxs:
			showSpinWindow();
			break;
		case R.id.tv_right:
			showDialog();
			break;
		default:
			break;
		}
	}
	/**
	 * Receives results from showdata: what 0 carries a server message to toast unless it is empty,
	 * and what 1 means beans has changed.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				if (!"".equals(msg.obj)) {
					T.showShort(mContext, msg.obj + "");
				}
				break;

			case 1:
				// The adapter and its item click listener are created on the first successful load
				// only; later loads just refresh the existing adapter, which already points at
				// beans.
				if (hairStylistAdapter != null) {

					hairStylistAdapter
							.notifyDataSetChanged();
				} else {

					hairStylistAdapter = new HairStylistAdapter(
							mContext, beans);
					listview.setAdapter(hairStylistAdapter);
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							try {
								Intent intent = new Intent(
										ManicureStylist.this,
										TechnicianDetails.class);
								// The clicked position is reduced by one before indexing beans;
								// any exception from the lookup or from starting the activity is
								// caught and the click is ignored.
								intent.putExtra("JSid", beans
										.get(arg2 - 1).getId());
								intent.putExtra("TitleNames", title);
								startActivity(intent);
							} catch (Exception e) {
							}
						}
					});
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Maps the chosen position to a sort key (0 good, 1 empty, 2 techCount, 3 state), then reloads
	 * from page 1 with an empty list. Load-more is re-enabled because onLoadMore may have turned
	 * it off. A position outside 0 to 3 still resets page but makes no request.
	 */
	@Override
	public void onItemClick(int pos,AdapterView<?> arg0) {
		setHero(pos,arg0);
		page = 1;
		listview.setPullLoadEnable(true);
		switch (pos) {
		case 0:
			sort = "good";
			beans.clear();
			showdata();
			break;
		case 1:
			sort = "";
			beans.clear();
			showdata();
			break;
		case 2:
			sort = "techCount";
			beans.clear();
			showdata();
			break;
		case 3:
			sort = "state";
			beans.clear();
			showdata();
			break;

		default:
			break;
		}
	}
	//- 美甲
	public void showdata() {
		// The URL is built inside the thread, so it uses the field values current when the thread
		// runs. For example, after one load-more with sort techCount and no search, the query is
		// ?page=2&name=&orderby=techCount&city=<city>, followed by Comm.time().
		new Thread() {
			@Override
			public void run() {
				city = SPUtil.getString(mContext, "City");
				path = Comm.MANICURE_DIVISION
						+ "?page="+page+"&name="
						+ name + "&orderby=" + sort + "&city=" + city + Comm.time();
				LogUtils.d("美甲师 的路径==" + path);
				HttpUtils httpUtils = new HttpUtils();        
				httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error,String msg) {
									T.showShort(mContext, "当前网络不可用，请检查网络设置");
									listview.stopRefresh();
									listview.stopLoadMore();
							}
							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								
								LogUtils.d("美甲师 返回值 =="+arg0.result);
							try {
								JSONObject json = new JSONObject(arg0.result);
								String state = json.optString("state");
								String message = json.optString("message");
								// Parsed technicians are appended to beans whatever the state
								// value; lists keeps just this page for onLoadMore's end-of-data
								// test.
								lists = TechnicianBean.getJsonArr(json, "technicians");
								beans.addAll(lists);
								listview.stopRefresh();
								listview.stopLoadMore();
								Message msg = new Message();
								// A success state asks handler to refresh the list; any other
								// state sends the server message to handler as what 0.
								if ("success".equals(state)){
									msg.what = 1;
									handler.sendMessage(msg);
								} else {
									LogUtils.d(" msg== "+msg);
									msg.what = 0;
									msg.obj = message;
									handler.sendMessage(msg);
									T.showShort(mContext, message+"");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			}
		}.start();
	}
	
	/**
	 * Reloads page 1 with the sort key matching the label now shown in category_spinner; a label
	 * matching none of the four makes no request.
	 */
	@Override
	public void onRefresh() {
		listview.setPullLoadEnable(true);
		CharSequence text = category_spinner.getText();
		if (text.equals("好评优先")) {
			sort = "good";
			beans.clear();
			page = 1;
			showdata();
		} else if (text.equals("距离优先")) {
			sort = "";
			beans.clear();
			page = 1;
			showdata();
		} else if (text.equals("接单优先")) {
			sort = "techCount";
			beans.clear();
			page = 1;
			showdata();
		} else if (text.equals("认证优先"))  {
			sort = "state";
			beans.clear();
			page = 1;
			showdata();
		}
	}
	@Override
	public void onLoadMore() {
		// Because lists holds only the last page received, an empty or missing last page ends
		// paging; load-more then stays disabled until a refresh, sort change or search turns it
		// back on.
		if (lists == null || lists.size() <= 0) {
			T.showShort(mContext, "没数据了");
			listview.setPullLoadEnable(false);
		} else {
			page = page+1;
			showdata();
		}
	}
	private TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() > 0) {
				isSearch = true;
			} else {
				isSearch = false;
			}
		}
	};
	public void showDialog() {
		// The dialog is built once and reused, so the text watcher and key listener are attached
		// only once; later calls just show it again.
		if (searchDialog == null) {
			searchDialog = new Dialog(this, R.style.search_dialog);
			Window win = searchDialog.getWindow();
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			// Full-screen window placed at the origin.
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			params.x = 0;
			params.y = 0;
			win.setAttributes(params);
			searchDialog.setContentView(R.layout.searcht);
			searchDialog.findViewById(R.id.search_layout);
			et = (EditText) searchDialog.findViewById(R.id.search_et);
			et.addTextChangedListener(searchTextWatcher);
			et.setOnKeyListener(new View.OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Only the key-down of Enter runs the search, so a single press does not
					// trigger it again on key-up.
					if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
						InputMethodManager imm = (InputMethodManager) getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						// The query is URL-encoded because showdata pastes name straight into the
						// query string, e.g. a b becomes a%20b; an empty field clears the name
						// filter.
						name = Uri.encode(et.getText().toString());
						page = 1;
						listview.setPullLoadEnable(true);
						beans.clear();
						showdata();
						dismiss();
					}
					// Returning false lets the EditText go on handling the key as usual.
					return false;
				}
			});
		}
		searchDialog.show();
	}
	/**
	 * Dismisses only a dialog that exists and is showing, so it can be called at any time.
	 */
	public void dismiss() {
		if (searchDialog != null && searchDialog.isShowing()) {
			searchDialog.dismiss();
		}
	}
}
