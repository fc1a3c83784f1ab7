/*
 * Base for activities with one fixed setup order in onCreate: layout from the subclass, view
 * injection, then the initView and initEvent hooks, then the title text and back button. A static
 * field always points at the activity that was last created or resumed. Async callbacks in
 * subclasses use it as their Context.
 */
package com.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dralero.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;

/**
 * 界面基类：加载布局，注入控件，显示标题，返回键关闭界面
 */
public abstract class BaseActivity extends FragmentActivity {
	// 当前显示的界面
	public static Activity mContext;
	public static HttpUtils httpUtils = new HttpUtils();
	// 图片加载
	protected BitmapUtils bitmapUtils;
	// 标题
	protected String titleName;
	protected String TAG = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, or the window feature can no longer be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题栏
		super.onCreate(savedInstanceState);
		// The field is static and shared, so it holds the latest activity, not necessarily this
		// one.
		mContext = this;
		bitmapUtils = new BitmapUtils(this);
		setContentView(setLayoutContent(savedInstanceState));
		// Injection runs after setContentView so the annotated views exist.
		ViewUtils.inject(this);
		initView();
		initEvent();
		// Runs after initView so a titleName set there is shown.
		TextView title = (TextView) findViewById(R.id.title);
		if (title != null && titleName != null) {
			title.setText(titleName);
		}
		View back = findViewById(R.id.back_btn);
		// Only a back button without a listener gets finish(), so a subclass's own handler is
		// kept.
		if (back != null && !back.hasOnClickListeners()) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset on resume so it again points at the foreground activity after another one closes.
		mContext = this;
	}

	/** 界面的布局 */
	protected abstract int setLayoutContent(Bundle savedInstanceState);

	protected void initView() {
	}

	protected void initEvent() {
	}

	public void initData() {
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}
}
