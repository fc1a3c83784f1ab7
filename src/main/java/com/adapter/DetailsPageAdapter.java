/*
 * Adapter for the recommended-works list. It inflates details_page_item once per row and caches
 * the three child views in a ViewHolder tag, then fills the name, a whole-number price and the
 * image for the bean at each position.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bean.DetailsWorkBean;
import com.dralero.R;
import com.lidroid.xutils.BitmapUtils;
import com.utils.Comm;
import com.utils.RoundAngleImageView;

import java.util.List;

/**
 * 作品详情 推荐作品
 */
public class DetailsPageAdapter extends BaseAdapter {
	private List<DetailsWorkBean> mylist;
	private Context mContext;
	private BitmapUtils bitmapUtils;

	public DetailsPageAdapter(Context context, List<DetailsWorkBean> list) {
		this.mylist = list;
		this.mContext = context;
		// One BitmapUtils per adapter loads every row image.
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return mylist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the bean; read the bean from the list instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// Inflate only when there is no recycled row; a recycled row gets its cached holder back
		// from the tag.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.details_page_item, null);
			viewholder.image = (RoundAngleImageView) convertView.findViewById(R.id.image);
			viewholder.produce_name = (TextView) convertView.findViewById(R.id.produce_name);
			viewholder.present_price = (TextView) convertView.findViewById(R.id.present_price);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		DetailsWorkBean bean = mylist.get(position);
		viewholder.produce_name.setText(bean.getName());// 名字
		// The price keeps only the part before the first dot, so "58.00" shows "￥58". An empty
		// price leaves the TextView as it was.
		if (!"".equals(bean.getPointPrice())) {// 现价
			viewholder.present_price.setText("￥" + bean.getPointPrice().split("\\.")[0]);
		}
		// Only a non-blank path is loaded, trimmed and prefixed with Comm.ADDRESST; a blank path
		// leaves the image view untouched.
		if (!"".equals(bean.getImg().trim())) {// 显示图片
			bitmapUtils.display(viewholder.image, Comm.ADDRESST + bean.getImg().trim());
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so findViewById runs once per inflated row, not on every bind.
	 */
	static class ViewHolder {
		private RoundAngleImageView image;
		private TextView produce_name;
		private TextView present_price;
	}
}
