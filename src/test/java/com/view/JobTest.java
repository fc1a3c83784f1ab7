package com.view;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dralero.R;
import com.utils.SPUtil;
import com.xlistview.XListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.demo.wxapi.ProductionDetails;
import server.PointServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the server stand-in runs in-process on the point.host port, with fresh data per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
	@Before
	public void startServer() throws Exception {
		PointServer.start(PointServer.port());
		Store.reset();
	}

	/** Runs the main looper until cond holds (server answers arrive on worker threads). */
	protected static void idleUntil(BooleanSupplier cond) {
		for (int i = 0; i < 2000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting");
	}

	protected static void idleUntilToast(String text) {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		opened.add(c);
		return c.get();
	}

	private static final List<ActivityController<?>> opened = new ArrayList<>();

	/** Closes the screens the test opened, so no timer of theirs (the SMS countdowns) ticks into the next test. */
	@After
	public void closeScreens() {
		for (int i = opened.size() - 1; i >= 0; i--)
			opened.get(i).destroy();
		opened.clear();
	}

	/** Starts the activity that from asked to start, which must be of class cls. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		v.performClick();
	}

	/** A finger drag by dy pixels over v (down pulls to refresh, up loads more), then the screens' 5 s delay and the indicator's 1 s return, with room. */
	protected static void drag(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300 + dy * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Logged in as a (made with Store.newAccount), as Login leaves the preferences. */
	protected static void loggedIn(Store.Account a) {
		SPUtil.putString(RuntimeEnvironment.getApplication(), "UID", a.id);
		SPUtil.putString(RuntimeEnvironment.getApplication(), "Userid", a.id);
		SPUtil.putString(RuntimeEnvironment.getApplication(), "PHONE", a.username);
		SPUtil.putString(RuntimeEnvironment.getApplication(), "Shopid", a.shop);
		SPUtil.putString(RuntimeEnvironment.getApplication(), "Techid", a.tech);
	}

	protected static Intent with(Class<?> cls, String... kv) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
		for (int k = 0; k < kv.length; k += 2) i.putExtra(kv[k], kv[k + 1]);
		return i;
	}

	/** The server stand-in's answer to mobile/path, asked directly. */
	protected static JSONObject get(String path) throws Exception {
		String url = URI.create("http://" + System.getProperty("point.host") + "/point/mobile/" + path).toASCIIString();
		try (InputStream in = new URL(url).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** An XListView's "查看更多" footer. */
	protected static TextView foot(XListView l) {
		ListAdapter a = l.getAdapter();
		return (TextView) ((ViewGroup) a.getView(a.getCount() - 1, null, l)).getChildAt(0);
	}

	/** An XListView's pull-down header. */
	protected static TextView head(XListView l) {
		return (TextView) ((ViewGroup) l.getAdapter().getView(0, null, l)).getChildAt(0);
	}

	/** The texts of an XListView's header and footer ("下拉刷新" and "查看更多" once it loads nothing). */
	protected static List<String> ends(XListView l) {
		return List.of(head(l).getText().toString(), foot(l).getText().toString());
	}

	/** Row i of v (an XListView's header left out), as the adapter makes it. */
	protected static View row(AdapterView<?> v, int i) {
		return v.getAdapter().getView(i + (v instanceof XListView ? 1 : 0), null, v);
	}

	/** The booking screen that a tap on reserve opens, showing one work at ￥88. */
	protected static ProductionDetails booking(Activity from, View reserve) {
		reserve.performClick();
		idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		ProductionDetails p = next(from, ProductionDetails.class);
		idleUntil(() -> text(p, R.id.total_num).equals("￥88.00"));
		return p;
	}

	/** The view of Main's fragment cls, its tab tapped. */
	protected static View tab(Main m, int id, Class<?> cls) {
		click(m, id);
		m.getSupportFragmentManager().executePendingTransactions();
		for (Fragment f : m.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
		throw new AssertionError(cls);
	}

	/** The phone's media store: scanning a file gives its own Uri back (asked for a camera's output file). */
	public static class Media extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Takes a photo with the camera and crops it, as the evaluate screens ask. */
	protected static void photo(Activity a) throws Exception {
		photo(a, null);
	}

	/** The same, the camera answering with result (null: no intent). */
	protected static void photo(Activity a, Intent result) throws Exception {
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		click(a, R.id.commion);
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		File f = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, result);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("data", b));
	}
}
