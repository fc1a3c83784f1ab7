/*
 * Popup sort menu built around a ListView of strings. The ListView is backed by an anonymous
 * AbstractSpinerAdapter. refreshData passes a new list and selected index to the adapter. A tapped
 * row closes the popup, becomes the highlighted item and is reported to the listener set by
 * setItemListener, if one is set.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 排序下拉菜单：点击一项后关闭并回调 IOnItemSelectListener
 */
public class SpinerPopWindow extends PopupWindow {
	private final AbstractSpinerAdapter<String> mAdapter;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		// Empty body just makes a concrete instance; AbstractSpinerAdapter declares no abstract
		// methods.
		mAdapter = new AbstractSpinerAdapter<String>(context) {
		};
		ListView listView = new ListView(context);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// The popup closes first; the selection update and callback then run on the
				// dismissed window.
				dismiss();
				// Writes the package-private field directly, so the next display highlights the
				// tapped row.
				mAdapter.mSelectItem = pos;
				mAdapter.notifyDataSetChanged();
				// With no listener set, a tap still closes the popup and moves the highlight.
				if (mItemSelectListener != null) {
					mItemSelectListener.onItemClick(pos, parent);
				}
			}
		});
		setContentView(listView);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the list takes touches and keys. The non-null background lets a touch
		// outside close the popup.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void refreshData(List<String> list, int selIndex) {
		mAdapter.refreshData(list, selIndex);
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}
}
