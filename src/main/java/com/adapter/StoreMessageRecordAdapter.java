/*
 * Binds consumption records to rows showing remark, cash, money amounts, date and a checkbox.
 * Amounts are cut at the first dot and prefixed with ￥. Checkbox states live in a static map keyed
 * by row position, filled with false for every position when an adapter is built. Because it is
 * static, the map is shared by all instances and reachable through getIsSelected and setIsSelected
 * without an adapter reference.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bean.RecordsConsumptionBean;
import com.dralero.R;

import java.util.HashMap;
import java.util.List;

/**
 * 店铺消息记录
 */
public class StoreMessageRecordAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<RecordsConsumptionBean> mylist;
	/**
	 * Each new adapter replaces this map, so building a second adapter resets the selection read
	 * by the first.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	// 构造函数
	public StoreMessageRecordAdapter(Context context, List<RecordsConsumptionBean> mylist) {
		this.mylist = mylist;
		this.mContext = context;
		isSelected = new HashMap<Integer, Boolean>();
		// 初始化数据
		initDate();

	}

	// 初始化 isSelected 的数据
	private void initDate() {
		// Covers only positions present at construction; the map is not grown when the list
		// changes.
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
		ViewHolder viewHolder =null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.store_records_consumption_item, null);
			viewHolder.Order_No = (TextView) view.findViewById(R.id.Order_No);// 消费
			viewHolder.cash = (TextView) view.findViewById(R.id.cash);// 现金支付
			viewHolder.Original_price = (TextView) view.findViewById(R.id.Original_price); // 月佣金
			viewHolder.Share_Commission = (TextView) view.findViewById(R.id.Share_Commission);// 奖励金
			viewHolder.date = (TextView) view.findViewById(R.id.date);// 时间
			viewHolder.choicedelete = (CheckBox) view.findViewById(R.id.choicedelete); // 选择框
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Fields that are empty leave their view untouched, so a reused row keeps the text from
		// the record it last showed.
		if (!"".equals(mylist.get(position).getRemark())) {
			viewHolder.Order_No.setText(mylist.get(position).getRemark());
		}

		if (!"".equals(mylist.get(position).getCases())) {
			viewHolder.cash.setText("￥"+mylist.get(position).getCases().split("\\.")[0]);
		}

		if (!"".equals(mylist.get(position).getHaveMoney())) {
			viewHolder.Original_price.setText("￥"+mylist.get(position).getHaveMoney().split("\\.")[0]);
		}
		if (!"".equals(mylist.get(position).getRedbagmoney())) {
			viewHolder.Share_Commission.setText("￥"+mylist.get(position).getRedbagmoney().split("\\.")[0]);	
		}
		if (!"".equals(mylist.get(position).getCreateDate())) {
			viewHolder.date.setText(mylist.get(position).getCreateDate());
		}
		// Unboxes the map value, so every position must have an entry; a missing key returns null
		// and the unboxing throws NullPointerException.
		viewHolder.choicedelete.setChecked(getIsSelected().get(position));
		return view;
	}

	public static class ViewHolder {
		public TextView Order_No;
		public TextView cash;
		public TextView Original_price;
		public TextView Share_Commission;
		public TextView date;
		public CheckBox choicedelete;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		StoreMessageRecordAdapter.isSelected = isSelected;
	}
}
