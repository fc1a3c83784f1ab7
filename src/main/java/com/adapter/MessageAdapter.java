/*
 * Adapter for the message list. It inflates message_item for each new row, caches the title,
 * content and date views in a ViewHolder tag, and on every bind copies the three strings of the
 * MessageBean at that position into them.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bean.MessageBean;
import com.dralero.R;

import java.util.List;

/**
 * 消息列表
 */
public class MessageAdapter extends BaseAdapter {
	private List<MessageBean> mylist;
	private Context mContext;

	public MessageAdapter(Context context, List<MessageBean> list) {
		this.mylist = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mylist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index, not the MessageBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// New rows are inflated and tagged with their holder; recycled rows reuse the holder from
		// their tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.message_item, null);
			viewHolder.titles = (TextView) view.findViewById(R.id.titles);// 标题
			viewHolder.contents = (TextView) view.findViewById(R.id.contents);// 内容
			viewHolder.date = (TextView) view.findViewById(R.id.date);// 时间
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.titles.setText(mylist.get(position).getTitle());
		viewHolder.contents.setText(mylist.get(position).getContexts());
		// getData supplies the date text shown in the date view.
		viewHolder.date.setText(mylist.get(position).getData());
		return view;
	}

	/**
	 * Caches the three TextViews so lookups happen once per inflated row.
	 */
	static class ViewHolder {
		TextView titles;
		TextView contents;
		TextView date;
	}
}
