/*
 * A ListView whose rows can be dragged left to reveal buttons. setAdapter wraps every item view in
 * a Row that also holds a menu built by the creator. dispatchTouchEvent records where a gesture
 * starts, swipe scrolls the touched Row once the move is clearly horizontal, and onTouchEvent
 * snaps it open or shut on release. At most one Row, held in opened, stays open.
 */
package com.dralero.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 左滑一行显示菜单（由 SwipeMenuCreator 创建），点击菜单项回调 OnMenuItemClickListener
 */
public class SwipeMenuListView extends ListView {
	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator creator;
	private OnMenuItemClickListener listener;
	/**
	 * touched is the Row under the finger at ACTION_DOWN, or null; opened is the Row left scrolled
	 * open, or null.
	 */
	private Row touched, opened;
	private float downX, downY;
	/**
	 * Scroll offset of touched at ACTION_DOWN, so dragging an already open row continues from its
	 * open position.
	 */
	private int startX;
	private boolean swiping;
	private final int slop;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		this.creator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
		listener = l;
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		// Forwarding observer registration to the caller's adapter means its notifyDataSetChanged
		// still refreshes this list.
		super.setAdapter(adapter == null ? null : new BaseAdapter() {
			public int getCount() {
				return adapter.getCount();
			}

			public Object getItem(int p) {
				return adapter.getItem(p);
			}

			public long getItemId(int p) {
				return adapter.getItemId(p);
			}

			@Override
			public int getItemViewType(int p) {
				return adapter.getItemViewType(p);
			}

			@Override
			public int getViewTypeCount() {
				return adapter.getViewTypeCount();
			}

			@Override
			public boolean isEnabled(int p) {
				return adapter.isEnabled(p);
			}

			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				adapter.registerDataSetObserver(observer);
			}

			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				adapter.unregisterDataSetObserver(observer);
			}

			public View getView(int p, View convertView, ViewGroup parent) {
				// The inner adapter gets the Row's old content as convertView so it can recycle
				// it; a different returned view replaces the old one at index 0, ahead of
				// menuView.
				Row row = convertView instanceof Row ? (Row) convertView : new Row(parent.getContext());
				View v = adapter.getView(p, row.content, parent);
				if (v != row.content) {
					if (row.content != null) {
						row.removeView(row.content);
					}
					row.content = v;
					row.addView(v, 0);
				}
				row.position = p;
				// A recycled Row may still be scrolled open from its old item; resetting the
				// scroll and clearing opened keeps the new item closed.
				row.scrollTo(0, 0);
				if (row == opened) {
					opened = null;
				}
				return row;
			}
		});
	}

	private class Row extends ViewGroup {
		View content;
		int position;
		final LinearLayout menuView;

		Row(Context context) {
			super(context);
			// The menu is built once, when the Row is created, so a creator set later does not
			// change existing rows.
			final SwipeMenu menu = new SwipeMenu();
			if (creator != null) {
				creator.create(menu);
			}
			menuView = new LinearLayout(context);
			for (int i = 0; i < menu.items.size(); i++) {
				final int index = i;
				SwipeMenuItem item = menu.items.get(i);
				ImageView iv = new ImageView(context);
				iv.setScaleType(ImageView.ScaleType.CENTER);
				iv.setBackgroundDrawable(item.background);
				if (item.icon != 0) {
					iv.setImageResource(item.icon);
				}
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closes this row first, then reports the Row's current position, which
						// getView updates on every rebind.
						scrollTo(0, 0);
						opened = null;
						if (listener != null) {
							listener.onMenuItemClick(position, menu, index);
						}
					}
				});
				menuView.addView(iv, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
			}
			addView(menuView);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			measureChild(content, widthMeasureSpec, heightMeasureSpec);
			int h = content.getMeasuredHeight();
			// The menu takes its natural width but exactly the content's height, so buttons fill
			// the row vertically.
			menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int w = r - l;
			content.layout(0, 0, w, b - t);
			// The menu sits just past the right edge, off-screen until the row scrolls left by up
			// to its width.
			menuView.layout(w, 0, w + menuView.getMeasuredWidth(), b - t);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			// With no row under the finger pointToPosition gives -1, so the index is negative,
			// getChildAt returns null and touched stays null.
			View v = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
			touched = v instanceof Row ? (Row) v : null;
			if (opened != null && opened != touched) {
				opened.scrollTo(0, 0);
				opened = null;
			}
			startX = touched == null ? 0 : touched.getScrollX();
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean swipe(MotionEvent ev) {
		float dx = downX - ev.getX();
		// dx is positive when the finger moves left; a swipe starts only once horizontal travel
		// exceeds both slop and vertical travel, leaving vertical list scrolling alone.
		if (!swiping && touched != null && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
			swiping = true;
		}
		if (swiping) {
			// Clamps to [0, menu width]: with a 200-pixel menu and startX 0, a 50-pixel move left
			// scrolls to 50 and a 300-pixel move stops at 200; from startX 200, an 80-pixel move
			// right gives 120.
			touched.scrollTo(Math.max(0, Math.min(touched.menuView.getWidth(), startX + (int) dx)), 0);
		}
		return swiping;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Takes the gesture from child views once a move becomes a swipe; swipe runs only for
		// ACTION_MOVE because of the short-circuit.
		return ev.getAction() == MotionEvent.ACTION_MOVE && swipe(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_MOVE && swipe(ev)) {
			// Passing the event on as ACTION_CANCEL makes ListView drop its own scroll and pressed
			// state instead of scrolling alongside the swipe.
			ev.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(ev);
			return true;
		}
		if (swiping && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			swiping = false;
			int w = touched.menuView.getWidth();
			// Opens only past half the menu width: with w 200, a scroll of 101 snaps to 200, while
			// 100 snaps back to 0.
			opened = touched.getScrollX() > w / 2 ? touched : null;
			touched.scrollTo(opened != null ? w : 0, 0);
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
