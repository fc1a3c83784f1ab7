/*
 * Settings for one swipe-menu button: a background drawable, a width in pixels used as the
 * button's layout width, and an icon resource id where 0 means no icon.
 */
package com.dralero.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 菜单中的一项：背景、宽度（像素）、图标
 */
public class SwipeMenuItem {
	Drawable background;
	int width;
	int icon;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
