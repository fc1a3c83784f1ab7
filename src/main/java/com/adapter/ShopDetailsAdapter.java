/*
 * Binds ShopWorksBean works into production_item rows and wires two actions on each row. Tapping
 * the image opens DetailsPage for the work's id. Tapping the reserve label first asks the server,
 * through an xUtils GET with the work id and the stored user id, whether this user may book the
 * work. On a "success" state, ProductionDetails opens with the same "ZPid" extra; otherwise the
 * toast text is chosen from the constructor's statey value, not from the reply. Text fields are
 * written only when non-empty, and prices are cut to their integer part.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.demo.wxapi.ProductionDetails;

import com.bean.ShopWorksBean;
import com.dralero.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.utils.RoundAngleImageView;
import com.utils.SPUtil;
import com.utils.T;
import com.view.DetailsPage;

import java.util.List;

import org.json.JSONObject;
import com.utils.Comm;

public class ShopDetailsAdapter extends BaseAdapter {
	private List<ShopWorksBean> mylist;
	private Context mContext;
	private BitmapUtils bitmapUtils;
	/**
	 * When a reservation is refused, "1" selects the not-certified toast and any other value
	 * selects the cannot-reserve-own-work toast.
	 */
	private String mstatey;

	public ShopDetailsAdapter(Context context, List<ShopWorksBean> list,
			String statey) {
		this.mylist = list;
		this.mContext = context;
		bitmapUtils = new BitmapUtils(context);
		mstatey = statey;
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
		// View holder pattern: child views are looked up once per inflated row and read back from
		// the tag when the row is recycled.
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.production_item, null);

			viewholder.image = (RoundAngleImageView) convertView
					.findViewById(R.id.image);
			viewholder.produce_name = (TextView) convertView
					.findViewById(R.id.produce_name);
			viewholder.reserve = (TextView) convertView
					.findViewById(R.id.reserve);
			viewholder.present_price = (TextView) convertView
					.findViewById(R.id.present_price);
			viewholder.original_price = (TextView) convertView
					.findViewById(R.id.original_price);
			viewholder.pedestrian_volume = (TextView) convertView
					.findViewById(R.id.pedestrian_volume);
			viewholder.hongbao = (TextView) convertView
					.findViewById(R.id.hongbao);
			// 限时抢购
			viewholder.xsqg = (ImageView) convertView.findViewById(R.id.xsqg);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		ShopWorksBean dataholder = mylist.get(position);

		/**
		 * 名字
		 */
		if (!"".equals(mylist.get(position).getName())) {
			viewholder.produce_name.setText((mylist.get(position).getName()));
		}
		/**
		 * 现价
		 */
		if (!"".equals(mylist.get(position).getPointPrice())) { // 有现价
			// Only the integer part of the price is shown. For example, "88.00" splits on the
			// escaped dot into "88" and displays as "￥88".
			viewholder.present_price.setText(("￥"
					+ mylist.get(position).getPointPrice()
							.split("\\.")[0]));
		}
		/**
		 * 原价格
		 */

		if (!"".equals(mylist.get(position).getPrice())) { // 有原价格

			viewholder.original_price.setText(("￥"
					+ mylist.get(position).getPrice().split("\\.")[0]));
			// setFlags swaps the paint's flag set for strike-through alone, which marks the
			// original price as crossed out.
			viewholder.original_price.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
		}
		/**
		 * 红包
		 */
		if (!"".equals(mylist.get(position).getCommission())) {
			viewholder.hongbao.setText("￥"
					+ mylist.get(position).getCommission()
							.split("\\.")[0]);
		}
		/**
		 * 销量
		 */
		if (!"".equals(mylist.get(position).getSale())) {

			viewholder.pedestrian_volume.setText((mylist.get(position)
					.getSale() + "人做过"));

		}
		/**
		 * 显示图片
		 */
		if (!"".equals(mylist.get(position).getImg().trim())) {
			bitmapUtils.display(viewholder.image, Comm.ADDRESST
					+ mylist.get(position).getImg().trim());
		}
		/**
		 * 如果有限时抢购就显示
		 */
		if ("".equals(mylist.get(position).getPeriodEnd())) {
			// The flash-sale badge is visible only when getPeriodEnd is non-empty.
			viewholder.xsqg.setVisibility(View.GONE);
		} else {
			viewholder.xsqg.setVisibility(View.VISIBLE);
		}
		// 预定
		viewholder.reserve.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The query carries only the work id and the stored user id; the server decides
				// both certification and ownership.
				String url = Comm.VERIFICATIONR
						+ "?id="
						+ mylist.get(position).getId()
						+ "&uid="
						+ SPUtil.getUserId(mContext);
				LogUtils.d("验证是否是认证及是否是自己作品接口路径==" + url);
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpRequest.HttpMethod.GET, url,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								// A transport failure shows the network-unavailable toast, and
								// nothing opens.
								T.showShort(
										mContext,
										"当前网络不可用，请检查网络设置");
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								LogUtils.d("技师作品 返回值 ==" + arg0.result);
								try {
									JSONObject object = new JSONObject(
											arg0.result);
									String state = object.optString("state");
									String message = object
											.optString("message");
									String code = object.optString("code");
									// 如果认证和不是自己作品
									if ("success".equals(state)) {
										Intent intentl = new Intent(mContext,
												ProductionDetails.class);
										intentl.putExtra("ZPid",
												mylist.get(position).getId());
										mContext.startActivity(intentl);
									} else if ("1".equals(mstatey)) {
										T.showShort(mContext, "未认证,不能预定");
									} else {
										T.showShort(mContext, "不能预订自己的作品");
									}
								} catch (Exception e) {
									// ToJSONObject异常的打印
									e.printStackTrace();
								}
							}

						});

			}
		});
		// 查看作品详情
		viewholder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Any exception thrown while building or starting the DetailsPage intent is caught
				// and ignored, so the tap then has no effect.
				try{
				Intent intentl = new Intent(mContext, DetailsPage.class);
				intentl.putExtra("ZPid", mylist.get(position).getId());
				mContext.startActivity(intentl);
				}catch(Exception e){
					
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds the cached child views of one production_item row, including the reserve label that
	 * carries the booking click handler.
	 */
	static class ViewHolder {
		private RoundAngleImageView image;
		private TextView present_price;
		private TextView original_price;
		private TextView pedestrian_volume;
		private TextView hongbao;
		private TextView produce_name;
		private TextView reserve;
		private ImageView xsqg; // 限时抢购
	}
}
