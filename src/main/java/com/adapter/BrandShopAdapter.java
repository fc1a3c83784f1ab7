/*
 * Binds a list of shop beans to rows built from the brand_shop_item layout. A row is inflated only
 * when the list view offers no recycled one, and its child views are cached in a ViewHolder kept
 * as the row's tag. getView then copies the bean at the given position into those views: the name,
 * a certification label chosen by state code, a badge switched by a "true"/"false" string, a star
 * rating parsed from text, a combined address, and a picture loaded through xUtils BitmapUtils
 * from Comm.ADDRESST plus the bean's trimmed image path.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bean.BandShopBean;
import com.dralero.R;
import com.lidroid.xutils.BitmapUtils;
import com.utils.RoundAngleImageView;

import java.util.List;
import com.utils.Comm;

public class BrandShopAdapter extends BaseAdapter {
	private Context mContext;
	private List<BandShopBean> mylist;
	private BitmapUtils bitmapUtils;

	public BrandShopAdapter(Context context, List<BandShopBean> list) {
		mylist = list;
		mContext = context;
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return mylist.size();
	}

	/**
	 * Returns the Integer position itself, not the bean, so callers must index the list with it.
	 */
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
					R.layout.brand_shop_item, null);
			holder.img = (RoundAngleImageView) convertView
					.findViewById(R.id.img);
			holder.store_name = (TextView) convertView
					.findViewById(R.id.store_name);
			holder.authentication = (TextView) convertView
					.findViewById(R.id.authentication);
			holder.ratingbarId = (RatingBar) convertView
					.findViewById(R.id.ratingbarId);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.chen = (ImageView) convertView.findViewById(R.id.chen);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (!"".equals(mylist.get(position).getName())) {
			holder.store_name.setText(mylist.get(position).getName());
		}

		// State "1" shows the uncertified label in grey and "2" the certified label; any other
		// code leaves the label as the row last had it.
		if ("1".equals(mylist.get(position).getState())) {
			holder.authentication.setText("未认证");
			holder.authentication.setTextColor(Color.parseColor("#999999"));
		} else if ("2".equals(mylist.get(position).getState())) {
			holder.authentication.setText("已认证");
		}

		// Only the exact strings "false" and "true" change the badge's visibility.
		if("false".equals(mylist.get(position).getCheng())){
			holder.chen.setVisibility(View.GONE);
		}
		if("true".equals(mylist.get(position).getCheng())){
			holder.chen.setVisibility(View.VISIBLE);
		}
		
		// The rating text goes through Float.parseFloat, so "4.5" gives four and a half stars and
		// a non-numeric string throws NumberFormatException out of getView.
		if (!"".equals(mylist.get(position).getGood())) {
			holder.ratingbarId.setRating(Float.parseFloat(mylist.get(position)
					.getGood()));
		}

		// Area is not checked but is placed between city and street, so city "A", area "B" and
		// address "C" show as "ABC".
		if (!"".equals(mylist.get(position).getCity())
				&& !"".equals(mylist.get(position).getAddress())) {
			holder.address.setText(mylist.get(position).getCity()
					+ mylist.get(position).getArea()
					+ mylist.get(position).getAddress());
		}

		// getImg must not return null, because trim is called on it.
		if (!"".equals(mylist.get(position).getImg().trim())) {
			bitmapUtils.display(holder.img, Comm.ADDRESST
					+ mylist.get(position).getImg().trim());
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so findViewById runs once per inflated row, not on every bind.
	 */
	static class ViewHolder {
		RoundAngleImageView img;
		TextView store_name;
		TextView authentication;
		RatingBar ratingbarId;
		TextView address;
		ImageView chen;
	}
}
