/*
 * Base list adapter for the sort drop-down. Each item is shown as a padded TextView holding
 * String.valueOf of the item, and the item at mSelectItem is drawn orange while the others are
 * dark gray. refreshData swaps the list and selection and redraws. SpinerPopWindow also writes
 * mSelectItem directly when a row is tapped.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序下拉列表的适配器，选中项显示为橙色
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {
	public interface IOnItemSelectListener {
		void onItemClick(int pos, AdapterView<?> parent);
	}

	private final Context mContext;
	private List<T> mObjects = new ArrayList<T>();
	/**
	 * Package-private so SpinerPopWindow can set it on click. An index outside 0..count-1
	 * highlights no row.
	 */
	int mSelectItem;

	public AbstractSpinerAdapter(Context context) {
		mContext = context;
	}

	public void refreshData(List<T> objects, int selIndex) {
		// The caller's list is kept by reference; later changes to it show after the next redraw.
		mObjects = objects;
		mSelectItem = selIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is a TextView; otherwise a new one is made.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		// 10 dp in pixels: at density 2.0 the padding is 20 px.
		int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setText(String.valueOf(mObjects.get(pos)));
		tv.setTextColor(pos == mSelectItem ? Color.rgb(0xFF, 0x80, 0x00) : Color.DKGRAY);
		return tv;
	}
}
