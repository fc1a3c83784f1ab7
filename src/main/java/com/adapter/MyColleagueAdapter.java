/*
 * Adapter for the colleague list, reusing the store_technician_item layout. Each row shows a
 * colleague's name and, when the image path is not blank, an avatar loaded through BitmapUtils
 * from Comm.ADDRESST plus the trimmed path. Child views are cached in a ViewHolder tag so recycled
 * rows skip the lookups.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bean.ColleagueBean;
import com.dralero.R;
import com.lidroid.xutils.BitmapUtils;
import com.utils.Comm;
import com.utils.RoundAngleImageView;

import java.util.List;

/**
 * 我的同事
 */
public class MyColleagueAdapter extends BaseAdapter {
	private List<ColleagueBean> mylist;
	private Context mContext;
	private BitmapUtils bitmapUtils;

	public MyColleagueAdapter(Context context, List<ColleagueBean> list) {
		this.mylist = list;
		this.mContext = context;
		// One BitmapUtils per adapter handles every avatar in the list.
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return mylist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index; read the ColleagueBean from the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder Holder;
		// Inflate and tag a holder only for a new row; otherwise take it back from the tag.
		if (convertView == null) {
			Holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.store_technician_item, null);
			Holder.img = (RoundAngleImageView) convertView.findViewById(R.id.img);// 头像
			Holder.name = (TextView) convertView.findViewById(R.id.name);// 名字
			convertView.setTag(Holder);
		} else {
			Holder = (ViewHolder) convertView.getTag();
		}
		Holder.name.setText(mylist.get(position).getName());
		// A blank path skips loading, so a recycled row keeps the avatar it last showed.
		if (!"".equals(mylist.get(position).getImg().trim())) {
			bitmapUtils.display(Holder.img, Comm.ADDRESST + mylist.get(position).getImg().trim());
		}
		return convertView;
	}

	static class ViewHolder {
		RoundAngleImageView img;
		TextView name;
	}
}
