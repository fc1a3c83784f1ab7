// Stand-in for xUtils 2's BitmapUtils: loads an image from its URL on a worker thread into an ImageView; as a list
// reuses rows, a load still on its way is dropped when the view was asked again or its image was set meanwhile.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
	private static final Map<View, Object> LATEST = Collections.synchronizedMap(new WeakHashMap<View, Object>());

	public BitmapUtils(Context context) {
	}

	/** Failures (bad URL, network, undecodable data) leave the view as it is. */
	public void display(final View view, final String url) {
		final Handler main = new Handler(Looper.getMainLooper());
		final Object ask = new Object();
		LATEST.put(view, ask);
		final Drawable before = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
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
					main.post(() -> {
						if (LATEST.get(view) == ask && ((ImageView) view).getDrawable() == before)
							((ImageView) view).setImageBitmap(b);
					});
			} catch (Exception ignored) {
			}
		}).start();
	}
}
