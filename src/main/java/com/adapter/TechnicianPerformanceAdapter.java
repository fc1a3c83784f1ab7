/*
 * Adapter for a craftsman's performance records. Each row shows the order number, the final price
 * cut to its whole part, the date and a checkbox. The checkbox state comes from a static
 * position-to-Boolean map that the constructor rebuilds with each position set to false.
 * getIsSelected exposes that map to other classes.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bean.TechnicianPerformanceBean;
import com.dralero.R;

import java.util.HashMap;
import java.util.List;

/**
 * 我的业绩
 */
public class TechnicianPerformanceAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<TechnicianPerformanceBean> mylist;
	/**
	 * Static, so every instance shares the map created by the most recent constructor call.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	// 构造函数
	public TechnicianPerformanceAdapter(Context context, List<TechnicianPerformanceBean> mylist) {
		this.mylist = mylist;
		this.mContext = context;
		// Must be created before initDate fills it through the getter.
		isSelected = new HashMap<Integer, Boolean>();
		// 初始化数据
		initDate();
	}

	// 初始化 isSelected 的数据
	private void initDate() {
		// Entries cover positions 0..size-1 of the list as it is at construction.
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
			view = LayoutInflater.from(mContext).inflate(R.layout.technician_performance_item, null);
			viewHolder.order_no = (TextView) view.findViewById(R.id.order_no);// 订单号
			viewHolder.money = (TextView) view.findViewById(R.id.money);// 业绩
			viewHolder.date = (TextView) view.findViewById(R.id.date);// 时间
			viewHolder.radios = (CheckBox) view.findViewById(R.id.radios);// 选择框
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		TechnicianPerformanceBean bean = mylist.get(position);
		viewHolder.order_no.setText(bean.getOrderNo());
		if (!"".equals(bean.getFinalPrice())) {
			// Keeps the part before the first dot: "120.00" shows "￥120".
			viewHolder.money.setText("￥" + bean.getFinalPrice().split("\\.")[0]);
		} else {
			// Cleared explicitly so a recycled row does not keep the previous row's amount.
			viewHolder.money.setText("");
		}
		viewHolder.date.setText(bean.getCreateDate());
		// Checked state is read from the shared map by position.
		viewHolder.radios.setChecked(getIsSelected().get(position));
		return view;
	}

	public static class ViewHolder {
		public TextView order_no;
		public TextView money;
		public TextView date;
		public CheckBox radios;
	}

	/**
	 * Static so other code can read or set a row's checked state.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}
}
