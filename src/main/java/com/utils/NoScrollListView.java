/*
 * A ListView that reports the full height of all its rows, so an enclosing scroll container does
 * the scrolling.
 */
package com.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部行、不自己滚动的 ListView（放在 ScrollView 中）
 */
public class NoScrollListView extends ListView {
	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size that fits the MeasureSpec size bits, and with AT_MOST
		// the list measures every row instead of clipping.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
