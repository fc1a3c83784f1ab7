/*
 * Screen that lists ways to open a store as a two-level expandable list. initData fills the group
 * titles in parent and maps each title to its child labels in map. MyAdapter reads both by
 * position, so the titles in parent must match the keys of map. Tapping child 0 to 2 of group 0
 * opens ImHairStylists with that label as the title, while child 3 toggles a panel inside its row.
 * Each child of group 1 opens Store with a title and a shoptype code. Group 2 has an empty child
 * list.
 */
package com.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralero.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WantOpenStore extends BaseActivity {

	@ViewInject(R.id.expandablelistview)
	ExpandableListView expandablelistview = null;// 可扩展的 栏目adapter

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.want_open_store;
	}

	@Override
	protected void initView() {
		super.initView();
		titleName = "我要开店";
		// initData must run before setAdapter, because the adapter reads parent and map as soon as
		// the list lays out.
		initData();
		expandablelistview.setAdapter(new MyAdapter());
		// Passing null removes the default expand indicator.
		expandablelistview.setGroupIndicator(null);// 把左侧的图标去掉
	}

	/**
	 * Group titles in display order, where the index equals groupPosition.
	 */
	List<String> parent = null;
	/**
	 * Keyed by the exact title strings in parent. A title without an entry would make map.get
	 * return null, and the adapter's count and child lookups would then throw.
	 */
	Map<String, List<String>> map = null;

	/**
	 * Holds the label of the last item tapped, which is copied into the intent's title extra.
	 */
	private String type;

	// 分组标题及各组的条目文字
	@Override
	public void initData() {
		parent = new ArrayList<String>();
		parent.add("我是个人");
		parent.add("我是商家");
		parent.add("开店须知");

		map = new HashMap<String, List<String>>();
		List<String> list1 = new ArrayList<String>();
		list1.add("我是发型师");
		list1.add("我是美甲师");
		list1.add("我是美容师");
		list1.add("高颜值");

		List<String> list2 = new ArrayList<String>();
		list2.add("美发商铺");
		list2.add("美甲商铺");
		list2.add("美容商铺");
		list2.add("高颜值");

		// Left empty, so the third group expands to nothing.
		List<String> list3 = new ArrayList<String>();

		map.put("我是个人", list1);
		map.put("我是商家", list2);
		map.put("开店须知", list3);
	}

	class MyAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return parent.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			String key = parent.get(groupPosition);
			// Example: groupPosition 1 gives key 我是商家, which has four children.
			return map.get(key).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return parent.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			String key = parent.get(groupPosition);
			return map.get(key).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			// The lists never change after initData, which is what lets position-based ids count
			// as stable.
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// The list passes a recycled row in convertView when it has one, so a row is inflated
			// only when none is available.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) WantOpenStore.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.want_open_store_parent,
						null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.text);
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			ImageView right_img = (ImageView) convertView
					.findViewById(R.id.right_img);// 右侧图片
			// WantOpenStore.this is needed here because the ViewGroup parameter named parent hides
			// the field.
			tv.setText(WantOpenStore.this.parent.get(groupPosition));

			// 根据不同的文字显示不同的图片
			final int arr[] = { R.drawable.kaidian_icon01,
					R.drawable.kaidian_icon02, R.drawable.kaidian_icon03, };
			image.setBackgroundResource(arr[groupPosition]);

			// 第三排的右侧图片不同
			if (groupPosition == 2) {
				right_img.setBackgroundResource(R.drawable.more);
			}

			return convertView;

		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {

			String key = WantOpenStore.this.parent.get(groupPosition);
			// info is the child's label; for example, group 0, child 2 gives 我是美容师.
			final String info = map.get(key).get(childPosition);
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) WantOpenStore.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.want_open_store_itemo,
						null);
			}

			TextView tv = (TextView) convertView.findViewById(R.id.text);
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			RelativeLayout lll1 = (RelativeLayout) convertView
					.findViewById(R.id.lll1);// 位置
			final LinearLayout lll = (LinearLayout) convertView
					.findViewById(R.id.lll);
			tv.setText(info);

			// 第1组 第4个条目才有图片
			if (groupPosition == 0 && childPosition == 3) {
				image.setBackgroundResource(R.drawable.more2);
			}

			// A new listener is set on the inner lll1 row each time the row is bound, replacing
			// the earlier one. It captures this row's group and child positions.
			lll1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					switch (groupPosition) {
					case 0:
						switch (childPosition) {
						case 0:
							Intent intent = new Intent(mContext,ImHairStylists.class);
							type = "我是发型师";
							intent.putExtra("title", type);
							startActivity(intent);
							break;

						case 1:
							Intent intent1 = new Intent(mContext,ImHairStylists.class);
							type = "我是美甲师";
							intent1.putExtra("title", type);
							startActivity(intent1);
							break;

						case 2:
							Intent intent2 = new Intent(mContext,ImHairStylists.class);
							type = "我是美容师";
							intent2.putExtra("title", type);
							startActivity(intent2);
							break;

						case 3:
							// The row's selected state records whether the lll panel is shown, and
							// each tap flips both together.
							if (arg0.isSelected()) {
								lll.setVisibility(View.GONE);// 不现时
								arg0.setSelected(false);
							} else {
								arg0.setSelected(true);
								lll.setVisibility(View.VISIBLE);// 现时
							}
							break;
						default:
							break;
						}
						break;

					case 1:
						switch (childPosition) {
						case 0:
							Intent intent = new Intent(mContext,Store.class);
							type = "美发商铺";
							intent.putExtra("title", type);
							// The four store entries pair with shoptype 10, 11, 12 and 13 in child
							// order, and each code is sent alongside the title.
							intent.putExtra("shoptype", "10");
							startActivity(intent);
							break;

						case 1:
							Intent intent1 = new Intent(mContext,Store.class);
							type = "美甲商铺";
							intent1.putExtra("title", type);
							intent1.putExtra("shoptype", "11");
							startActivity(intent1);
							break;

						case 2:
							Intent intent2 = new Intent(mContext,Store.class);
							type = "美容商铺";
							intent2.putExtra("title", type);
							intent2.putExtra("shoptype", "12");
							startActivity(intent2);
							break;

						case 3:
							Intent intent3 = new Intent(mContext,Store.class);
							type = "高颜值";
							intent3.putExtra("title", type);
							intent3.putExtra("shoptype", "13");
							startActivity(intent3);
							break;
						default:
							break;
						}
						break;

					default:
						break;
					}
				}
			});

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Returning true lets the list treat child rows as selectable.
			return true;
		}
	}

}
