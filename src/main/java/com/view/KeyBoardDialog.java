/*
 * A title-less dialog that shows a given view pinned to the bottom of the screen.
 */
package com.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 底部弹出的对话框，显示传入的视图（如支付密码键盘）
 */
public class KeyBoardDialog extends Dialog {
	public KeyBoardDialog(Context context, View view) {
		super(context);
		// Has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		Window win = getWindow();
		win.setGravity(Gravity.BOTTOM);
		// Set after the content so the window spans the full width and is only as tall as the
		// view.
		win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}
}
