/*
 * Starts the point server on its port, asks the package manager for the app's launch intent, and
 * builds that activity through its whole lifecycle under Robolectric. It then lets the main looper
 * run so answers can show, draws the window's decor view into a bitmap and saves it as a PNG.
 */
package com.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.PointServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the server stand-in, launches the app's launcher activity as a phone does,
 * and writes a picture of its first screen. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
	@Test
	public void launch() throws Exception {
		PointServer.start(PointServer.port());
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		// Fifty rounds of draining the main looper with 20 ms pauses, about one second in all,
		// give background answers time to be posted and drawn before the capture.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The output path can be changed with the launch.screenshot system property.
		String out = System.getProperty("launch.screenshot", "target/first-screen.png");
		try (FileOutputStream f = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		System.out.println("first screen of " + cls.getName() + ": " + out);
	}
}
