/*
 * Fills each row of a list with one shop work from the given list, reusing inflated rows through a
 * ViewHolder kept in the row's tag. Price and commission strings are cut at the first dot and
 * prefixed with ￥, and an empty field clears its view so a reused row shows no leftover text.
 * Tapping the row's reserve view sends a GET delete request for that work. When the JSON reply has
 * state "success", the bean is removed from the list the adapter was built with and the view is
 * refreshed.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bean.ShopWorksBean;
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
import com.utils.T;

import java.util.List;

import org.json.JSONObject;

/**
 * 店铺作品
 */
public class ShopWorksAdapter extends BaseAdapter {

	private List<ShopWorksBean> mylist;
	private Context mContext = null;
	private BitmapUtils bitmapUtils;

	public ShopWorksAdapter(Context context, List<ShopWorksBean> mylist) {
		this.mylist = mylist;
		this.mContext = context;
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		// Reads the size live, so a bean removed after a delete drops out once
		// notifyDataSetChanged runs.
		return mylist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the bean, so callers that need the work must index the
		// list themselves.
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
					R.layout.collection_item, null);
			viewHolder.img = (RoundAngleImageView) view
					.findViewById(R.id.image);
			viewHolder.produce_name = (TextView) view
					.findViewById(R.id.produce_name);
			viewHolder.reserve = (TextView) view.findViewById(R.id.reserve);
			viewHolder.present_price = (TextView) view
					.findViewById(R.id.present_price);
			viewHolder.original_price = (TextView) view
					.findViewById(R.id.original_price);
			viewHolder.pedestrian_volume = (TextView) view
					.findViewById(R.id.pedestrian_volume);
			viewHolder.hongbao = (TextView) view.findViewById(R.id.hongbao);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// A point price strikes through the original price, and setFlags here replaces the paint's
		// whole flag set with the strike flag alone. Example: point price "99.80" is split at the
		// dot and shows as "￥99".
		if (!"".equals(mylist.get(position).getPointPrice())) {// 积分价格
			// 给原价字体加横线
			viewHolder.original_price.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.present_price.setText("￥"
					+ mylist.get(position).getPointPrice().split("\\.")[0]);
		} else {
			// Clears only the strike bit, since a reused row may still carry it from a work that
			// had a point price.
			viewHolder.original_price.getPaint().setFlags(
					viewHolder.original_price.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.present_price.setText("");
		}

		if (!"".equals(mylist.get(position).getPrice())) {// 元价格
			viewHolder.original_price.setText("￥"
					+ mylist.get(position).getPrice().split("\\.")[0]);
		} else {
			viewHolder.original_price.setText("");
		}

		if (!"".equals(mylist.get(position).getName())) {// 作品名称
			viewHolder.produce_name.setText(mylist.get(position).getName());
		} else {
			viewHolder.produce_name.setText("");
		}

		if (!"".equals(mylist.get(position).getCommission())) {// 带入佣金
			viewHolder.hongbao.setText("￥"
					+ mylist.get(position).getCommission().split("\\.")[0]);
		} else {
			viewHolder.hongbao.setText("");
		}

		if (!"".equals(mylist.get(position).getSale())) {// 销量
			viewHolder.pedestrian_volume.setText(mylist.get(position).getSale()
					+ "人做过");
		} else {
			viewHolder.pedestrian_volume.setText("");
		}

		// The path is trimmed, so a blank path counts as empty; otherwise the URL is Comm.ADDRESST
		// plus the trimmed path. Clearing the drawable keeps a reused row from showing the
		// previous image.
		if (!"".equals(mylist.get(position).getImg().trim())) {
			bitmapUtils.display(viewHolder.img, Comm.ADDRESST
					+ mylist.get(position).getImg().trim());
		} else {
			viewHolder.img.setImageDrawable(null);
		}
		viewHolder.reserve.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The bean is captured at click time so the success callback removes that object
				// by equality, even if positions have shifted while the request was in flight.
				final ShopWorksBean bean = mylist.get(position);
				// Builds the query as id=<work id>, with Comm.time() appended directly after it.
				String path = Comm.Delete_Works + "?"
						+ ("id=" + mylist.get(position).getId()) + Comm.time();
				LogUtils.d("删除店铺作品 的路径==" + path);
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
										LogUtils.d("删除店铺作品 返回值 ==" + arg0.result);
										try {
											JSONObject jb = new JSONObject(
													arg0.result);
											String state = jb.optString("state");
											String message = jb
													.optString("message");
											// Any other state, or a reply without "state", leaves
											// the list as it is; either way the reply's message is
											// shown, an empty one if the key is missing.
											if ("success".equals(state)) {
												mylist.remove(bean);
												notifyDataSetChanged();
												T.showShort(mContext,
														message + "");
											} else {
												T.showShort(mContext,
														message + "");
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
				// Runs as soon as send returns, before any reply, so it only redraws the current
				// list; the removal shows through the call in onSuccess.
				ShopWorksAdapter.this.notifyDataSetChanged();
			}
		});
		return view;
	}

	static class ViewHolder {
		RoundAngleImageView img;
		TextView produce_name; // 作品名字
		TextView present_price;// 积分价格
		TextView original_price; // 原价
		TextView pedestrian_volume; // 人流量
		TextView hongbao; // 红包
		TextView reserve; // 操作
	}
}
