/*
 * Binds saved-item beans to rows built from collection_item and handles two taps per row. Each
 * bind writes every price, count, name and image field in both branches, so a recycled row keeps
 * nothing from its previous item. Tapping the reserve view calls CancelStoreCollection, which
 * sends a GET request; when the JSON reply's state is "success", it removes that bean from the
 * list passed to the constructor and redraws. Tapping the image starts DetailsPage with the bean's
 * id. Because beans are removed from that list in place, the caller's list shrinks too.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bean.MyCollectionBean;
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
import com.view.DetailsPage;

import java.util.List;

import org.json.JSONObject;

public class CollectionAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyCollectionBean> mylist;
	private BitmapUtils bitmapUtils;

	public CollectionAdapter(Context context, List<MyCollectionBean> list) {
		mylist = list;
		mContext = context;
		bitmapUtils = new BitmapUtils(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.collection_item, null);
			holder.present_price = (TextView) convertView
					.findViewById(R.id.present_price);
			holder.original_price = (TextView) convertView
					.findViewById(R.id.original_price);
			holder.pedestrian_volume = (TextView) convertView
					.findViewById(R.id.pedestrian_volume);
			holder.hongbao = (TextView) convertView.findViewById(R.id.hongbao);
			holder.reserve = (TextView) convertView.findViewById(R.id.reserve);
			holder.produce_name = (TextView) convertView
					.findViewById(R.id.produce_name);
			holder.image = (RoundAngleImageView) convertView
					.findViewById(R.id.image);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Splitting on the dot keeps only the whole part without rounding, so "128.50" shows as
		// "￥128" and "99" as "￥99".
		if (!"".equals(mylist.get(position).getPointPrice())) {
			holder.present_price.setText("￥"
					+ mylist.get(position)
							.getPointPrice()
							.split("\\.")[0]);
		} else {
			holder.present_price.setText("");
		}
		if (!"".equals(mylist.get(position).getPrice())) {
			holder.original_price.setText("￥"
					+ mylist.get(position)
							.getPrice()
							.split("\\.")[0]);
			holder.original_price.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			holder.original_price.setText("");
		}
		// Set again outside the branch so the strike-through is present whether or not a price was
		// written.
		holder.original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		if (!"".equals(mylist.get(position).getSale())) {
			holder.pedestrian_volume.setText(mylist.get(position).getSale()
					+ "人做过");
		} else {
			holder.pedestrian_volume.setText("");
		}

		if (!"".equals(mylist.get(position).getSommission())) {

			holder.hongbao.setText("￥"
					+ mylist.get(position)
							.getSommission()
							.split("\\.")[0]);

		} else {
			holder.hongbao.setText("");
		}

		if (!"".equals(mylist.get(position).getName())) {
			holder.produce_name.setText(mylist.get(position).getName());
		} else {
			holder.produce_name.setText("");
		}

		if (!"".equals(mylist.get(position).getImg().trim())) {
			bitmapUtils.display(holder.image, Comm.ADDRESST
					+ mylist.get(position).getImg().trim());
		} else {
			holder.image.setImageDrawable(null);
		}

		// Listeners are replaced on every bind, so each closure holds the position of the item now
		// shown, and the bean is read from the list only when the tap happens.
		holder.reserve.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				CancelStoreCollection(mylist.get(position).getId(), position);

			}
		});

		holder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent dintent = new Intent(mContext, DetailsPage.class);
				
				// DetailsPage receives the bean's id under the key "ZPid".
				dintent.putExtra("ZPid", mylist.get(position).getId());
				
				mContext.startActivity(dintent);
			}
		});

		return convertView;
	}

	/**
	 * Sends the cancel request for one saved item; ZPid goes into the URL, and i picks the bean to
	 * drop when the server agrees.
	 */
	private void CancelStoreCollection(final String ZPid, final int i) {
		// The bean is captured now and later removed by object, so the right row goes even if
		// positions shift before the reply arrives.
		final MyCollectionBean bean = mylist.get(i);
		// The query carries workid and userid, and whatever Comm.time() returns is appended as is.
		String url = Comm.CANCEL_COLLECTION + "?workid=" + ZPid
				+ "&userid=" + SPUtil.getUserId(mContext) + Comm.time();

		LogUtils.d("取消作品收藏 的路径==" + url);
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Any request failure shows the same network message and leaves the list
				// unchanged.
				T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				LogUtils.d("取消作品收藏  返回值 ==" + result);
				try {
					JSONObject jb = new JSONObject(result);
					// optString returns an empty string for a missing key, so a reply without
					// state counts as a failure.
					String state = jb.optString("state");
					String message = jb.optString("message");
					if ("success".equals(state)) {
						mylist.remove(bean);
						CollectionAdapter.this.notifyDataSetChanged();
					} else {
						T.showShort(mContext, message + "");
					}

				} catch (Exception e) {
					// A reply that cannot be parsed is only printed; no message is shown and the
					// list stays as it was.
					e.printStackTrace();
				}
			}
		});

	}

	static class ViewHolder {
		RoundAngleImageView image;
		TextView produce_name;
		TextView present_price;
		TextView original_price;
		TextView pedestrian_volume;
		TextView hongbao;
		TextView reserve;
	}
}
