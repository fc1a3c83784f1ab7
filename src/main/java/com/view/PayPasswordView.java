/*
 * Builds a six-digit withdrawal password pad in code. It has two header rows, six masked boxes, a
 * 3 x 4 keypad and a cancel row. One click listener reads the tapped key's text and edits a shared
 * buffer, then repaints the boxes. The listener gets the password only at exactly six digits.
 */
package com.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提现密码键盘：6位数字，确定时回调 onSurePay
 */
public class PayPasswordView {
	public interface OnPayListener {
		void onSurePay(String password);

		void onCancelPay();
	}

	private final LinearLayout mView;
	private final TextView[] boxes = new TextView[6];
	private final StringBuilder pwd = new StringBuilder();
	/**
	 * The height of every row, 48dp in pixels; density 3 gives 144px.
	 */
	private final int h;

	private PayPasswordView(String monney, Context context, final OnPayListener listener) {
		h = (int) (48 * context.getResources().getDisplayMetrics().density);
		mView = new LinearLayout(context);
		mView.setOrientation(LinearLayout.VERTICAL);
		mView.setBackgroundColor(Color.WHITE);
		cell(mView, "请输入提现密码", false);
		cell(mView, "提现金额：￥" + monney, false);
		LinearLayout row = line(context);
		for (int i = 0; i < 6; i++) {
			// These boxes only show a dot per entered digit and take no input themselves.
			boxes[i] = cell(row, "", true);
		}
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key = ((TextView) v).getText().toString();
				// Keys are told apart by their label text, so changing a label changes what the
				// key does.
				if ("取消".equals(key)) {
					listener.onCancelPay();
				} else if ("确定".equals(key)) {
					// Confirm does nothing until six digits are entered, and the buffer is kept
					// afterwards.
					if (pwd.length() == 6) {
						listener.onSurePay(pwd.toString());
					}
				} else if ("删除".equals(key)) {
					if (pwd.length() > 0) {
						pwd.deleteCharAt(pwd.length() - 1);
					}
				} else if (pwd.length() < 6) {
					pwd.append(key);
				}
				// Every box is repainted after each key, so it shows pwd.length() dots from the
				// left.
				for (int i = 0; i < 6; i++) {
					boxes[i].setText(i < pwd.length() ? "●" : "");
				}
			}
		};
		String[] keys = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "删除", "0", "确定" };
		for (int i = 0; i < keys.length; i++) {
			// A new row starts every three keys: 1-3, 4-6, 7-9 and then delete, 0, confirm.
			if (i % 3 == 0) {
				row = line(context);
			}
			cell(row, keys[i], true).setOnClickListener(click);
		}
		cell(mView, "取消", true).setOnClickListener(click);
	}

	private LinearLayout line(Context context) {
		LinearLayout row = new LinearLayout(context);
		// Rows are added to the root in call order, so the order of calls sets the layout order.
		mView.addView(row);
		return row;
	}

	private TextView cell(LinearLayout parent, String text, boolean border) {
		TextView tv = new TextView(parent.getContext());
		tv.setText(text);
		tv.setTextSize(18);
		tv.setTextColor(Color.BLACK);
		tv.setGravity(Gravity.CENTER);
		if (border) {
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.WHITE);
			bg.setStroke(1, Color.LTGRAY);
			tv.setBackgroundDrawable(bg);
		}
		// Children of the root span its width; children of a row get width 0 and weight 1, so they
		// share the row equally.
		parent.addView(tv, parent == mView ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h)
				: new LinearLayout.LayoutParams(0, h, 1));
		return tv;
	}

	public static PayPasswordView getInstance(String monney, Context context, OnPayListener listener) {
		return new PayPasswordView(monney, context, listener);
	}

	public View getView() {
		return mView;
	}
}
