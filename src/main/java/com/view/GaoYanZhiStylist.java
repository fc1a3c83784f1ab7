/*
 * Lists stylists from a paged GET request filtered by a search name, a sort order and the city
 * stored in shared preferences, with pull-to-refresh and load-more. A drop-down of category labels
 * sets sort, and a full-screen search dialog sets the URL-encoded name. Each of these resets page
 * to 1, clears beans and calls showdata. Each response's technicians array is appended to beans,
 * then a Handler message either builds HairStylistAdapter with an item-click listener that opens
 * TechnicianDetails, or notifies it. page, sort, name, city, beans and lists are shared by all
 * these paths.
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
import com.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 高颜值的造型师
 */
public class GaoYanZhiStylist extends BaseActivity implements AbstractSpinerAdapter.IOnItemSelectListener, XListView.IXListViewListener {


    @ViewInject(R.id.xzfxs)
    private View xzfxs;
    @ViewInject(R.id.category_spinner)
    private TextView category_spinner;
    private SpinerPopWindow mSpinerPopWindow;
    private Dialog searchDialog;
    private EditText et;//搜索框
    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    /**
     * Set by the search text watcher whenever the search box holds text; the request itself uses
     * name instead.
     */
    private boolean isSearch = false;//是否处于搜索状态
    /**
     * URL-encoded search text; it stays set after a search, so later sort changes, refreshes and
     * load-more keep filtering by it.
     */
    private String name = "";
    private String path;
    private String city = "";
    @ViewInject(R.id.listview)
    private XListView listview;
    /**
     * Entries from the latest response only; onLoadMore checks its size to decide whether to
     * advance the page.
     */
    private List<TechnicianBean> lists;
    HairStylistAdapter hairStylistAdapter;
    private List<String> priorityList = new ArrayList<String>();
    /**
     * Sent as the orderby parameter; onItemClick and onRefresh map the chosen label to good, an
     * empty string, techCount or state.
     */
    private String sort = "good";//默认好评优先
    private int start = 1;
    /**
     * Every page fetched so far; the adapter and the item-click lookup both read this list, so it
     * is cleared in place rather than replaced.
     */
    private List<TechnicianBean> beans = new ArrayList<TechnicianBean>();
    private int flag = 3;
    private AlertDialog.Builder builder;
    private int page = 1;
    private Handler mHandler;
    private static int refreshCnt = 0;
    /**
     * Passed to TechnicianDetails as the TitleNames extra.
     */
    private String title = "高颜值";// 标题

    @Override
    protected int setLayoutContent(Bundle savedInstanceStat) {
        return R.layout.hair_stylist;
    }

    @Override
    protected void initView() {
        titleName = "高颜值";
        category_spinner.setText("好评优先");
        setupViews();
        beans.clear();
        page = 1;
        sort = "good";
        name = "";
        city = "";
        showdata();
        listview.setPullLoadEnable(true);//可以加载更多
        listview.setPullRefreshEnable(true);//可以刷新
        listview.setXListViewListener(this);
    }

    private void setupViews() {
        // The popup entries follow the order of this resource, and onItemClick maps positions 0 to
        // 3 to sort values, so the two orders must match.
        String[] names = getResources().getStringArray(R.array.category_arr);
        for (int i = 0; i < names.length; i++) {
            priorityList.add(names[i]);
        }
        mSpinerPopWindow = new SpinerPopWindow(GaoYanZhiStylist.this);
        // Starts with position 0 selected, matching the label and sort set in initView.
        mSpinerPopWindow.refreshData(priorityList, 0);
        mSpinerPopWindow.setItemListener(this);

    }

    private void setHero(int pos, View v) {
        if (pos >= 0 && pos <= priorityList.size()) {
            String value = priorityList.get(pos);
            category_spinner.setText(value);
        }
    }

    private void showSpinWindow() {
        Log.e("", "showSpinWindow");
        // Matches the popup width to the label it drops below.
        mSpinerPopWindow.setWidth(category_spinner.getWidth());
        mSpinerPopWindow.showAsDropDown(category_spinner);
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                isSearch = true;

            } else {
                isSearch = false;
            }
        }

    };


    @OnClick({R.id.xzfxs, R.id.tv_right})
    private void click(View v) {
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


    @Override
    public void onItemClick(int pos, AdapterView<?> arg0) {
        // The label is updated first because onRefresh later reads the label text to pick the
        // sort.
        setHero(pos, arg0);
        page = 1;
        // Re-enabled because a previous empty page may have turned load-more off.
        listview.setPullLoadEnable(true);

        // Positions outside 0 to 3 change only the label and page; no request is sent.
        switch (pos) {
            case 0:
                //好评优先
                sort = "good";
                beans.clear();
                showdata();
                break;
            case 1: {
                //距离优先
                sort = "";
                beans.clear();
                showdata();
            }

            break;
            case 2:
                //接单优先
                sort = "techCount";
                beans.clear();
                showdata();
                break;
            case 3:
                //认证优先
                sort = "state";
                beans.clear();
                showdata();
                break;
        }

    }

    /**
     * 联网请求数据
     */
    public void showdata() {
        new Thread() {
            @Override
            public void run() {
                // city is reread from preferences on every request, so the empty value set in
                // initView is replaced here.
                city = SPUtil.getString(mContext, "City");
                // Example: page 2, empty name, sort techCount and city value C yield
                // ?page=2&name=&orderby=techCount&city=C followed by the Comm.time() suffix.
                path = Comm.GAO_YANZHI + "?page=" + page + "&name=" + name + "&orderby=" + sort + "&city=" + city + Comm.time();

                LogUtils.d("高颜值 的路径==" + path);
                HttpUtils http = new HttpUtils();
                http.send(HttpRequest.HttpMethod.GET, path,
                        new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException error,
                                                  String errorMsg) {
                                com.utils.T.showShort(mContext, "当前网络不可用，请检查网络设置");
                                // Stops both indicators so a failed pull does not leave the header
                                // or footer spinning.
                                listview.stopRefresh();
                                listview.stopLoadMore();

                            }

                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                LogUtils.d("高颜值 返回值 =="
                                        + responseInfo.result);
                                try {
                                    JSONObject json = new JSONObject(
                                            responseInfo.result);
                                    String state = json.optString("state");
                                    String message = json.optString("message");
                                    String code = json.optString("code");//标识返回客户端状态码说明
                                    //解析json数据
                                    lists = TechnicianBean.getJsonArr(json, "technicians");
                                    // Appended before state is checked, so entries reach beans
                                    // even when state is not success.
                                    beans.addAll(lists);
                                    listview.stopRefresh();
                                    listview.stopLoadMore();
                                    Message msg = new Message();
                                    if ("success".equals(state)) {
                                        msg.what = 1;
                                        handler.sendMessage(msg);
                                    } else {
                                        LogUtils.d(" msg== " + msg);
                                        msg.what = 0;
                                        msg.obj = message;
                                        handler.sendMessage(msg);
                                        com.utils.T.showShort(mContext, message + "");
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

            }
        }.start();
    }


    // 处理消息
    @SuppressLint("HandlerLeak") Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if (!"".equals(msg.obj)) {
                        com.utils.T.showShort(mContext, msg.obj + "");

                    }
                    break;

                case 1:
                    // The click listener is attached only once, together with the adapter; it
                    // reads beans at click time, so it stays valid as pages are appended.
                    if (hairStylistAdapter == null) {
                        hairStylistAdapter = new HairStylistAdapter(mContext, beans);
                        listview.setAdapter(hairStylistAdapter);
                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0,
                                                    View arg1, int pos, long arg3) {
                                try{
                                    Intent intent = new Intent(GaoYanZhiStylist.this,
                                            TechnicianDetails.class);//详情
                                    // pos counts the list's header row, so one is subtracted to
                                    // index beans; a position with no matching bean throws and the
                                    // catch ignores the click.
                                    intent.putExtra("JSid", beans.get(pos-1).getId());
                                    intent.putExtra("TitleNames", title);
                                    startActivity(intent);
                                }catch (Exception e){

                                }


                            }

                        });

                    } else {
                        hairStylistAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        listview.setPullLoadEnable(true);
        // The sort is chosen from the label text rather than kept from the last selection; if the
        // label matches none of the four, no request is made.
        if (category_spinner.getText().equals("好评优先")) {
            sort = "good";
            beans.clear();
            page = 1;
            showdata();
        } else if (category_spinner.getText().equals("距离优先")) {
            sort = "";
            beans.clear();
            page = 1;
            showdata();
        } else if (category_spinner.getText().equals("接单优先")) {
            sort = "techCount";
            beans.clear();
            page = 1;
            showdata();
        } else if (category_spinner.getText().equals("认证优先")) {
            sort = "state";
            beans.clear();
            page = 1;
            showdata();

        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // If page 3 returned no technicians, lists is empty, so the next pull shows the no-data
        // toast and disables load-more until a sort change, search or refresh re-enables it.
        if (lists != null && lists.size() > 0) {
            page++;
            showdata();

        } else {
            com.utils.T.showShort(mContext, "没数据了");
            listview.setPullLoadEnable(false);

        }

    }


    // 搜索对话框
    public void showDialog() {
        // The dialog and its listeners are built once and reused, so the search box keeps its last
        // text between openings.
        if (searchDialog == null) {
            searchDialog = new Dialog(this, R.style.search_dialog);

            Window win = searchDialog.getWindow();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // FILL_PARENT width and height make the dialog cover the window.
            params.width = WindowManager.LayoutParams.FILL_PARENT;
            params.height = WindowManager.LayoutParams.FILL_PARENT;
            params.x = 0;
            params.y = 0;
            win.setAttributes(params);

            searchDialog.setContentView(R.layout.searcht);
            searchDialog.findViewById(R.id.search_layout);
            et = (EditText) searchDialog.findViewById(R.id.search_et);
            et.addTextChangedListener(searchTextWatcher);
            et.setOnKeyListener(new View.OnKeyListener() {

                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Acts only on the key-down of Enter, so one press starts one search.
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


                        // Encoded so the typed text can be placed in the query string; an empty
                        // box searches with an empty name.
                        GaoYanZhiStylist.this.name = Uri.encode(et.getText().toString());
                        page = 1;
                        listview.setPullLoadEnable(true);
                        beans.clear();
                        showdata();
                        dismiss();
                    }
                    // Returning false lets the EditText handle the key as well.
                    return false;
                }
            });
        }
        searchDialog.show();
    }

    public void dismiss() {
        // Guards against dismissing a dialog that was never created or is already hidden.
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.dismiss();
        }
    }


}
