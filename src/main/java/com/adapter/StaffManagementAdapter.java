/*
 * Lists staff entries, each row showing name, image and tech count, with a delete icon and an
 * approve button. The Hidden string given to the constructor decides whether the delete icon
 * appears. Both buttons send a GET request carrying the staff id and the user id from SPUtil. A
 * "success" delete removes the bean from the list, and a "success" approve sets its state to "2"
 * and hides the button. In both cases the reply's message is shown whatever the state.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.StaffBean;
import com.dralero.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.utils.Comm;
import com.utils.RoundAngleImageView;
import com.utils.SPUtil;
import com.utils.T;

import java.util.List;

import org.json.JSONObject;

/**
 * 员工管理 adapter
 */
public class StaffManagementAdapter extends BaseAdapter {
	private List<StaffBean> mylist;
	private Context mContext = null;
	private BitmapUtils bitmapUtils;
	/**
	 * Only the exact values "隐藏" and "显示" are acted on in getView.
	 */
	private String Hiddens;// 隐藏显示

	public StaffManagementAdapter(Context context, List<StaffBean> mylist,
			String Hidden) {
		this.mylist = mylist;
		this.mContext = context;
		bitmapUtils = new BitmapUtils(context);
		this.Hiddens = Hidden;
	}

	@Override
	public int getCount() {
		return mylist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.staff_management_item, null);
			viewHolder.img = (RoundAngleImageView) view
					.findViewById(R.id.image);
			viewHolder.produce_name = (TextView) view
					.findViewById(R.id.produce_name);
			viewHolder.original_price = (TextView) view
					.findViewById(R.id.original_price);
			viewHolder.reserve = (TextView) view.findViewById(R.id.reserve);
			viewHolder.delect = (ImageView) view.findViewById(R.id.delect);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Any other Hiddens value leaves the icon's visibility as the layout or a reused row last
		// set it.
		if ("隐藏".equals(Hiddens)) {// Hiddens 判断隐藏字段
			viewHolder.delect.setVisibility(View.GONE);
		} else if ("显示".equals(Hiddens)) {
			viewHolder.delect.setVisibility(View.VISIBLE);
		}
		// The tech count is shown as given, without a ￥ sign or cutting at a dot.
		if (!"".equals(mylist.get(position).getTechCount())) {// 开单人数
			viewHolder.original_price.setText(mylist.get(position)
					.getTechCount());
		} else {
			viewHolder.original_price.setText("");
		}

		viewHolder.produce_name.setText(mylist.get(position).getName());
		// State "1" shows the button as 通过, state "2" hides it, and any other state leaves it as a
		// reused row left it.
		if ("1".equals(mylist.get(position).getState())) {
			viewHolder.reserve.setText("通过");
			viewHolder.reserve.setVisibility(View.VISIBLE);
		} else if ("2".equals(mylist.get(position).getState())) {
			viewHolder.reserve.setVisibility(View.GONE);
		}

		if (!"".equals(mylist.get(position).getImg().trim())) {
			bitmapUtils.display(viewHolder.img, Comm.ADDRESST
					+ mylist.get(position).getImg().trim());
		} else {
			viewHolder.img.setImageDrawable(null);
		}

		viewHolder.delect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Captured at click time so the success callback removes that object even if
				// positions change before the reply arrives.
				final StaffBean bean = mylist.get(position);
				// The query is id=<staff id>&userid=<stored user id>, followed directly by
				// Comm.time(); the approve request below uses the same form.
				String path = Comm.DELETE_EMPLOYEE + "?"
						+ ("id=" + mylist.get(position).getId()) + "&userid="
						+ SPUtil.getUserId(mContext) + Comm.time();
				LogUtils.d("删除员工 的路径==" + path);
				// 创建httpUtils对象
				HttpUtils httpUtils = new HttpUtils();
				// 使用send方法发送请求
				httpUtils
						.send(HttpRequest.HttpMethod.GET,
								path,
								new RequestCallBack<String>() {
									@Override
									public void onFailure(HttpException arg0,
											String arg1) {
										T.showShort(mContext,
												"当前网络不可用，请检查网络设置");
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> arg0) {
										LogUtils.d("删除员工 返回值 ==" + arg0.result);
										try {
											JSONObject jb = new JSONObject(
													arg0.result);
											String state = jb.optString("state");
											String message = jb
													.optString("message");
											if ("success".equals(state)) {
												mylist.remove(bean);
												notifyDataSetChanged();
											}
											// Shown for any state; a reply without "message" gives
											// an empty toast, and a body that is not JSON is only
											// printed as a stack trace.
											T.showShort(mContext, message + "");
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
			}
		});

		// A final copy so the listener can reach the holder of the row as bound at this moment.
		final ViewHolder holder = viewHolder;
		viewHolder.reserve.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final StaffBean bean = mylist.get(position);
				String path = Comm.BY_CERTIFICATION + "?"
						+ ("id=" + mylist.get(position).getId()) + "&userid="
						+ SPUtil.getUserId(mContext) + Comm.time();
				LogUtils.d("通过员工 的路径==" + path);
				// 创建httpUtils对象
				HttpUtils httpUtils = new HttpUtils();
				// 使用send方法发送请求
				httpUtils
						.send(HttpRequest.HttpMethod.GET,
								path,
								new RequestCallBack<String>() {
									@Override
									public void onFailure(HttpException arg0,
											String arg1) {
										T.showShort(mContext,
												"当前网络不可用，请检查网络设置");
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> arg0) {
										LogUtils.d("通过员工 返回值 ==" + arg0.result);
										try {
											JSONObject jb = new JSONObject(
													arg0.result);
											String state = jb.optString("state");
											String message = jb
													.optString("message");
											if ("success".equals(state)) {
												// Setting state "2" keeps the button hidden after
												// notifyDataSetChanged rebinds the rows, because
												// getView's state check hides it for "2"; the direct
												// hide acts at once on the row bound at click time.
												bean.setState("2");
												holder.reserve
														.setVisibility(View.GONE);
												notifyDataSetChanged();
											}
											T.showShort(mContext, message + "");
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
			}
		});
		return view;
	}

	/**
	 * Views are looked up once per inflated row and reused through the row's tag.
	 */
	static class ViewHolder {
		RoundAngleImageView img;
		TextView produce_name;
		TextView original_price;
		ImageView delect;
		TextView reserve;
	}
}
