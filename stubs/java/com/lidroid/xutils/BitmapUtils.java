// Stand-in for xUtils 2's BitmapUtils: loads an image from its URL on a worker thread into an ImageView.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class BitmapUtils {

	public BitmapUtils(Context context) {
	}

	/** Failures (bad URL, network, undecodable data) leave the view as it is. */
	public void display(final View view, final String url) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				URLConnection c = new URL(url).openConnection();
				c.setConnectTimeout(15000);
				c.setReadTimeout(15000);
				Bitmap b;
				try (InputStream in = c.getInputStream()) {
					b = BitmapFactory.decodeStream(in);
				}
				if (b != null && view instanceof ImageView)
					main.post(() -> ((ImageView) view).setImageBitmap(b));
			} catch (Exception ignored) {
			}
		}).start();
	}
}
