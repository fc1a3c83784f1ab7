/*
 * Ordered list of the buttons one row reveals when swiped; items is package-visible so
 * SwipeMenuListView's rows read it directly.
 */
package com.dralero.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行左滑后显示的菜单
 */
public class SwipeMenu {
	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
