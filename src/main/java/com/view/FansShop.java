/*
 * Shows a paged, pull-to-refresh list of store evaluations for the store id passed in the intent
 * extra StoreId. showdata builds a GET URL from the current page and store id and sends it with
 * xUtils. Each response's comments array is parsed and appended to beans. A Handler message then
 * either creates the FansShopAdapter over beans or notifies it of the change. onRefresh resets
 * page to 1 and clears beans before fetching, while onLoadMore advances page only if the last
 * response held entries.
 */
package com.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.adapter.FansShopAdapter;
import com.bean.EvaluationBean;
import com.dralero.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.Comm;
import com.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 粉丝界面
 */
public class FansShop extends BaseActivity implements XListView.IXListViewListener {
    private FansShopAdapter adapter;

    private List<String> mylist;
    private String Tname;
    @ViewInject(R.id.listview)
    private XListView listview; 
    /**
     * Holds only the entries parsed from the most recent response; onLoadMore uses its size to
     * decide whether another page exists.
     */
    private List<EvaluationBean> lists;
    /**
     * Accumulates every page fetched so far; the adapter is built over this same list, so it is
     * cleared in place rather than replaced when starting over.
     */
    private List<EvaluationBean> beans = new ArrayList<EvaluationBean>();
    private int flag = 3;
    private String path;
    /**
     * 1-based page number sent to the server; reset to 1 by onRefresh and incremented by
     * onLoadMore.
     */
    private int page = 1;
    private String Storeid = "";

    @Override
    protected int setLayoutContent(Bundle savedInstanceStat) {
        return R.layout.evaluate_store_details;
    }

    @Override
    protected void initView() {
        titleName = "粉丝";
        //得到传递过来的店铺id
        Storeid = getIntent().getStringExtra("StoreId");
        beans.clear();
        showdata();
        listview.setPullLoadEnable(true);//可以加载更多
        listview.setPullRefreshEnable(true);//可以刷新
        listview.setXListViewListener(this);
    }

    /**
     * 联网请求数据
     */
    public void showdata() {
        new Thread() {
            @Override
            public void run() {
                // The URL is built when the thread runs, so it uses whatever page and Storeid hold
                // at that moment; for example page 2 and id 15 give ?page=2&id=15 followed by the
                // Comm.time() suffix.
                path = Comm.SHOPEVALUATION + "?page=" + page
                        + "&id=" + Storeid + Comm.time();

                LogUtils.d("店铺评价 的路径==" + path);
                HttpUtils http = new HttpUtils();
                http.send(HttpRequest.HttpMethod.GET, path,
                        new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException error,
                                                  String errorMsg) {
                                com.utils.T.showShort(mContext,"当前网络不可用，请检查网络设置" );

                            }

                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                LogUtils.d("店铺评价 返回值 =="
                                        + responseInfo.result);
                                try {
                                    JSONObject json = new JSONObject(
                                            responseInfo.result);
                                    String state = json.optString("state");
                                    String message = json.optString("message");
                                    String code = json.optString("code");//标识返回客户端状态码说明
                                    //解析json数据
                                    lists = EvaluationBean.getJsonArr(json,"comments");
                                    // Entries are appended before state is checked, so they reach
                                    // beans even when state is not success; if parsing throws,
                                    // nothing is appended and no message is sent.
                                    beans.addAll(lists);

                                    Message msg = new Message();
                                    // what 1 tells the handler to show or refresh the list; what 0
                                    // carries the server message for a toast.
                                    if ("success".equals(state)) {
                                        msg.what = 1;
                                        handler.sendMessage(msg);
                                    } else {
                                        LogUtils.d(" msg== " + msg);
                                        msg.what = 0;
                                        msg.obj = message;
                                        handler.sendMessage(msg);
                                        com.utils.T.showShort(mContext,message+"");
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
                case 0 :
                    if(!"".equals(msg.obj)){
                        com.utils.T.showShort(mContext, msg.obj+"");

                    }
                    break;

                case 1:
                    // The adapter is created on the first successful page and then reused; later
                    // pages only need notifyDataSetChanged because they were added to the same
                    // beans list.
                    if (adapter == null) {
                        adapter = new FansShopAdapter(mContext, beans);
                        listview.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * 关闭刷新,加载
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
    }


    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Clearing beans and resetting page before showdata makes the refreshed result replace the
        // current list instead of extending it; pull-load is re-enabled in case an earlier empty
        // page turned it off.
        beans.clear();
        page = 1;
        showdata();
        onLoad();
        listview.setPullLoadEnable(true);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // lists reflects only the last response: if page 3 returned no comments, the next pull
        // shows the no-data toast and disables load-more until a refresh.
        if (lists != null && lists.size() > 0) {

            page++;
            showdata();

        } else {
            com.utils.T.showShort(mContext, "没数据了");
            onLoad();
            listview.setPullLoadEnable(false);

        }

    }

}
