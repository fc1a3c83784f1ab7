/*
 * Binds PictureBean items into hair_prictures_item rows, each showing an image, current and
 * original price, sales count, commission and name, plus a flash-sale badge. Every text field and
 * the image are set on both branches, and an empty value clears the view. This way a recycled row
 * never keeps the previous item's text or image. Rows get no click handlers, and getItem and
 * getItemId both return the position.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.PictureBean;
import com.dralero.R;
import com.lidroid.xutils.BitmapUtils;
import com.utils.RoundAngleImageView;

import java.util.List;
import com.utils.Comm;

public class PrictureAdapter extends BaseAdapter {
	private List<PictureBean> mylist;
	private Context mContext;
	private BitmapUtils bitmapUtils;

	public PrictureAdapter(Context context, List<PictureBean> list) {
		this.mylist = list;
		this.mContext = context;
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
		// A new row inflates the layout and caches its children in a ViewHolder tag; a recycled
		// row reads that holder back.
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.hair_prictures_item, null);

			viewholder.image = (RoundAngleImageView) convertView
					.findViewById(R.id.image);
			viewholder.present_price = (TextView) convertView
					.findViewById(R.id.present_price);
			viewholder.original_price = (TextView) convertView
					.findViewById(R.id.original_price);
			viewholder.pedestrian_volume = (TextView) convertView
					.findViewById(R.id.pedestrian_volume);
			viewholder.hongbao = (TextView) convertView
					.findViewById(R.id.hongbao);
			viewholder.produce_name = (TextView) convertView
					.findViewById(R.id.produce_name);
			viewholder.xsqg = (ImageView) convertView.findViewById(R.id.xsqg);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		/**
		 * 如果有限时抢购就显示
		 */
		if ("".equals(mylist.get(position).getPeriodEnd())) {
			// The badge shows whenever getPeriodEnd is non-empty; the value itself is not
			// otherwise examined.
			viewholder.xsqg.setVisibility(View.GONE);
		} else {
			viewholder.xsqg.setVisibility(View.VISIBLE);
		}
		/**
		 * 现价
		 */
		if (!"".equals(mylist.get(position).getPointPrice())) { // 有现价
			// Only the integer part is shown. For example, "39.90" splits on the escaped dot into
			// "39" and displays as "￥39".
			viewholder.present_price.setText("￥"
					+ mylist.get(position).getPointPrice()
							.split("\\.")[0]);
		} else {
			viewholder.present_price.setText("");
		}
		/**
		 * 原价格
		 */

		if (!"".equals(mylist.get(position).getPrice())) { // 有原价格

			viewholder.original_price.setText("￥"
					+ mylist.get(position).getPrice().split("\\.")[0]);
			// setFlags replaces the paint's whole flag set with only the strike-through flag, so
			// the original price is drawn crossed out.
			viewholder.original_price.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			viewholder.original_price.setText("");
		}
		/**
		 * 销量
		 */
		if (!"".equals(mylist.get(position).getSale())) {
			// The sales count is followed by "人做过" ("people have done this"). For example, "15"
			// becomes "15人做过".
			viewholder.pedestrian_volume.setText(mylist.get(position).getSale()
					+ "人做过");
		} else {
			viewholder.pedestrian_volume.setText("");
		}
		/**
		 * 红包
		 */
		if (!"".equals(mylist.get(position).getCommission())) {
			viewholder.hongbao.setText("￥"
					+ mylist.get(position).getCommission()
							.split("\\.")[0]);
		} else {
			viewholder.hongbao.setText("");
		}
		/**
		 * 名字
		 */
		if (!"".equals(mylist.get(position).getName())) {
			viewholder.produce_name.setText(mylist.get(position).getName());
		} else {
			viewholder.produce_name.setText("");
		}
		/**
		 * 显示图片
		 */
		if (!"".equals(mylist.get(position).getImg().trim())) {
			// The trimmed image path is appended to Comm.ADDRESST. An empty path clears the
			// drawable so no earlier picture remains.
			bitmapUtils.display(viewholder.image, Comm.ADDRESST
					+ mylist.get(position).getImg().trim());
		} else {
			viewholder.image.setImageDrawable(null);
		}
		return convertView;
	}

	static class ViewHolder {
		private RoundAngleImageView image;
		private TextView present_price;
		private TextView original_price;
		private TextView pedestrian_volume;
		private TextView hongbao;
		private TextView produce_name;
		private ImageView xsqg; // 限时抢购
	}
}
