/*
 * Adapter for withdrawal records. Each row shows the remark, the amount cut to its whole part, the
 * date and a checkbox. The checkbox state comes from a static position-to-Boolean map that the
 * constructor rebuilds with every entry set to false. Other code reaches the map through the
 * static getIsSelected.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bean.PresentRecordBean;
import com.dralero.R;

import java.util.HashMap;
import java.util.List;

/**
 * 提现记录
 */
public class PresentRecordAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<PresentRecordBean> mylist;
	/**
	 * Static, so building any new PresentRecordAdapter replaces the map seen by every instance.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	// 构造函数
	public PresentRecordAdapter(Context context, List<PresentRecordBean> mylist) {
		this.mylist = mylist;
		this.mContext = context;
		// Created before initDate, which fills it through getIsSelected.
		isSelected = new HashMap<Integer, Boolean>();
		// 初始化数据
		initDate();
	}

	// 初始化 isSelected 的数据
	private void initDate() {
		// Adds one false entry for each position 0..size-1 of the list as it is at construction.
		for (int i = 0; i < mylist.size(); i++) {
			getIsSelected().put(i, false);
		}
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
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.present_record_item, null);
			viewHolder.remark = (TextView) view.findViewById(R.id.remark);// 说明
			viewHolder.money = (TextView) view.findViewById(R.id.money);// 提现金额
			viewHolder.date = (TextView) view.findViewById(R.id.date);// 时间
			viewHolder.radio = (CheckBox) view.findViewById(R.id.radio);// 选择框
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		PresentRecordBean bean = mylist.get(position);
		viewHolder.remark.setText(bean.getRemark());
		if (!"".equals(bean.getCases())) {
			// Keeps the part before the first dot: "200.00" shows "￥200". An empty amount leaves
			// the view's text as it was.
			viewHolder.money.setText("￥" + bean.getCases().split("\\.")[0]);
		}
		viewHolder.date.setText(bean.getCreateDate());
		// Checkbox state is read from the shared map by position, not from the bean.
		viewHolder.radio.setChecked(getIsSelected().get(position));
		return view;
	}

	public static class ViewHolder {
		public TextView remark;
		public TextView money;
		public TextView date;
		public CheckBox radio;
	}

	/**
	 * Static access lets other classes read or flip a row's selection before the list is redrawn.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}
}
