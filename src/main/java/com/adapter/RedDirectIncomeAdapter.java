/*
 * Adapter for red-packet income records. Each row shows the source remark, the red-packet amount
 * cut to its whole part, the date and a checkbox. The checkbox state comes from a static
 * position-to-Boolean map that the constructor recreates with every existing position set to
 * false, reachable from other classes through getIsSelected.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bean.MyIncomeBean;
import com.dralero.R;

import java.util.HashMap;
import java.util.List;

/**
 * 红包收益
 */
public class RedDirectIncomeAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<MyIncomeBean> mylist;
	/**
	 * Static, so the latest constructed adapter's map is the one every instance and caller sees.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	// 构造函数
	public RedDirectIncomeAdapter(Context context, List<MyIncomeBean> mylist) {
		this.mylist = mylist;
		this.mContext = context;
		// Created before initDate, which populates it via getIsSelected.
		isSelected = new HashMap<Integer, Boolean>();
		// 初始化数据
		initDate();
	}

	// 初始化 isSelected 的数据
	private void initDate() {
		// One false entry per position of the list as passed in; the map is not resized if the
		// list grows.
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
			view = LayoutInflater.from(mContext).inflate(R.layout.red_direct_income_item, null);
			viewHolder.remark = (TextView) view.findViewById(R.id.remark);// 来源
			viewHolder.money = (TextView) view.findViewById(R.id.money);// 红包金额
			viewHolder.date = (TextView) view.findViewById(R.id.date);// 时间
			viewHolder.chose = (CheckBox) view.findViewById(R.id.chose);// 选择框
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		MyIncomeBean bean = mylist.get(position);
		viewHolder.remark.setText(bean.getRemark());
		if (!"".equals(bean.getRedbagmoney())) {
			// Keeps the part before the first dot: "8.50" shows "￥8". When empty, the view keeps
			// its previous text.
			viewHolder.money.setText("￥" + bean.getRedbagmoney().split("\\.")[0]);
		}
		viewHolder.date.setText(bean.getCreateDate());
		// Checked state is taken from the shared map, not from the bean.
		viewHolder.chose.setChecked(getIsSelected().get(position));
		return view;
	}

	public static class ViewHolder {
		public TextView remark;
		public TextView money;
		public TextView date;
		public CheckBox chose;
	}

	/**
	 * Static access lets other classes read or change selections by position.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}
}
