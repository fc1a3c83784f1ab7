/*
 * Binds EvaluationBean entries to the same fans_item row layout, showing username, head image and
 * time, with a chat icon that starts ChatActivity. A ViewHolder stored in each row's tag lets
 * recycled rows skip inflation and view lookups. Each getView call refills the row from the bean
 * at that position and rebinds the chat listener. Images load through one BitmapUtils owned by the
 * adapter.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.EvaluationBean;
import com.dralero.R;
import com.lidroid.xutils.BitmapUtils;
import com.utils.RoundAngleImageView;
import com.view.ChatActivity;

import java.util.List;
import com.utils.Comm;

public class FansShopAdapter extends BaseAdapter {
	private List<EvaluationBean> mylist;
	private BitmapUtils bitmapUtils;
	private Context mContext;

	public FansShopAdapter(Context context, List<EvaluationBean> list) {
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
		// Hands back the index rather than the bean; row data is read from mylist.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder Holder;
		// Only a null convertView causes inflation; otherwise the cached holder from the tag is
		// reused.
		if (convertView == null) {
			Holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.fans_item, null);
			Holder.image = (RoundAngleImageView) convertView
					.findViewById(R.id.image);
			Holder.name = (TextView) convertView.findViewById(R.id.name);
			Holder.date = (TextView) convertView.findViewById(R.id.date);
			Holder.liaotian = (ImageView) convertView.findViewById(R.id.liaotian);
			convertView.setTag(Holder);
		} else {
			Holder = (ViewHolder) convertView.getTag();
		}
		if (!"".equals(mylist.get(position).getUsername())) {
			Holder.name.setText(mylist.get(position).getUsername());
		}
		if (!"".equals(mylist.get(position).getImg().trim())) {
			bitmapUtils.display(Holder.image, Comm.ADDRESST
					+ mylist.get(position).getHeadimg().trim());
		}
		// An empty time string leaves the date text as it was.
		if (!"".equals(mylist.get(position).getTime())) {
			Holder.date.setText(mylist.get(position).getTime());
		}
		
		// Rebinding on each call keeps the click tied to the position this row currently shows.
		Holder.liaotian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!"".equals(mylist.get(position).getUsername())) {
					Intent intent =new Intent(mContext,ChatActivity.class);
					// The username is sent under the "userId" extra, and an empty username starts
					// no chat.
					intent.putExtra("userId", mylist.get(position).getUsername());
					mContext.startActivity(intent);
				}
				
			}
		});
		return convertView;

	}

	static class ViewHolder {
		RoundAngleImageView image;
		TextView name, date;
		ImageView liaotian;

	}
}
