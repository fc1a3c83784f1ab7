/*
 * Adapter for the user's consumption records. Each row shows the remark, the cash and red-packet
 * amounts cut to whole numbers, the date and a checkbox. The checkbox state is read from a static
 * position-to-Boolean map. The constructor replaces that map and sets an entry to false for each
 * row present at that time, and getIsSelected exposes it to other classes.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bean.CustomerConsumptionBean;
import com.dralero.R;

import java.util.HashMap;
import java.util.List;

/**
 * 我的消费记录
 */
public class RecordsConsumptionAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<CustomerConsumptionBean> mylist;
	/**
	 * Static: shared by all instances and replaced whenever a new adapter is built.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	// 构造函数
	public RecordsConsumptionAdapter(Context context, List<CustomerConsumptionBean> mylist) {
		this.mylist = mylist;
		this.mContext = context;
		// Must exist before initDate runs, since initDate writes into it through the getter.
		isSelected = new HashMap<Integer, Boolean>();
		// 初始化数据
		initDate();
	}

	// 初始化 isSelected 的数据
	private void initDate() {
		// Positions 0..size-1 start unselected; rows added to the list later get no entry here.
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
			view = LayoutInflater.from(mContext).inflate(R.layout.records_consumption_item, null);
			viewHolder.remark = (TextView) view.findViewById(R.id.remark);// 消费
			viewHolder.cash = (TextView) view.findViewById(R.id.cash);// 现金支付
			viewHolder.red_money = (TextView) view.findViewById(R.id.red_money);// 红包支付
			viewHolder.date = (TextView) view.findViewById(R.id.date);// 时间
			viewHolder.choice = (CheckBox) view.findViewById(R.id.choice);// 选择框
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		CustomerConsumptionBean bean = mylist.get(position);
		viewHolder.remark.setText(bean.getRemark());
		if (!"".equals(bean.getCases())) {
			// Only the part before the first dot is kept: "35.80" shows "现金￥35". An empty value
			// leaves the text unchanged.
			viewHolder.cash.setText("现金￥" + bean.getCases().split("\\.")[0]);
		}
		if (!"".equals(bean.getRedbagmoney())) {
			// Same truncation for the red-packet part, prefixed "红包": "12.00" shows "红包￥12".
			viewHolder.red_money.setText("红包￥" + bean.getRedbagmoney().split("\\.")[0]);
		}
		viewHolder.date.setText(bean.getCreateDate());
		// The checkbox reflects the shared map entry for this position.
		viewHolder.choice.setChecked(getIsSelected().get(position));
		return view;
	}

	public static class ViewHolder {
		public TextView remark;
		public TextView cash;
		public TextView red_money;
		public TextView date;
		public CheckBox choice;
	}

	/**
	 * Static so other code can read or set a row's checked state by position.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}
}
