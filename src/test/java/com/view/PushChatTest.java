/*
 * Sends push messages to the app as broadcasts, then checks that the messages screen lists them
 * newest first, opens one in detail, and deletes one by swiping its row; a fresh screen confirms
 * the deletion was kept. A second test opens a chat with a fan from a row of the fans adapter,
 * sends a line, and finds it again through the chat list.
 */
package com.view;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.adapter.FansShopAdapter;
import com.bean.EvaluationBean;
import com.dralero.R;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Push messages kept and shown by the app; chatting with a fan through the chat stand-in. */
public class PushChatTest extends JobTest {
	@Test
	public void pushedMessagesAreListedNewestFirstOpenedAndSwipeDeleted() throws Exception {
		Main main = start(Main.class);
		push("预约成功", "您已预约剪发");
		Thread.sleep(1000); // Messages deletes by the arrival time (to the second)
		push("订单验证", "您的订单已验证");
		idleUntil(() -> main.findViewById(R.id.home_messages) != null);
		click(main, R.id.home_messages);
		Messages messages = next(main, Messages.class);
		ListView list = (ListView) messages.findViewById(R.id.listviewm);
		assertEquals(2, list.getCount());
		assertEquals("订单验证", text(list.getChildAt(0), R.id.titles));
		// Position 1 is the older message, listed second.
		list.performItemClick(list.getChildAt(1), 1, 1);
		MessagesDatas datas = next(messages, MessagesDatas.class);
		assertEquals("预约成功", text(datas, R.id.titled));
		assertEquals("您已预约剪发", text(datas, R.id.content));

		ViewGroup row = (ViewGroup) list.getChildAt(0);
		// A drag from x 300 to x 100 and a release at 0 slides the first row left, showing its
		// hidden delete button, the first child of its second child.
		touch(list, MotionEvent.ACTION_DOWN, 300);
		touch(list, MotionEvent.ACTION_MOVE, 100);
		touch(list, MotionEvent.ACTION_UP, 0);
		assertTrue(row.getScrollX() > 0);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		// The row goes at once, and a new Messages screen shows only the other message, so the
		// deletion was kept.
		assertEquals(1, list.getCount());
		list = (ListView) start(Messages.class).findViewById(R.id.listviewm);
		assertEquals(1, list.getCount());
		assertEquals("预约成功", text(list.getChildAt(0), R.id.titles));
	}

	@Test
	public void chatWithAFanIsShownAndListed() throws Exception {
		// a row of FansShopAdapter as FansShop shows it (its list path, comment/shops-t, is another issue's)
		Activity fans = Robolectric.setupActivity(Activity.class);
		// org.json accepts the unquoted keys and single-quoted values of this literal.
		EvaluationBean fan = new EvaluationBean(new JSONObject("{username:'13800000009',time:'2024-05-01'}"));
		ListView parent = new ListView(fans);
		View row = new FansShopAdapter(fans, Collections.singletonList(fan)).getView(0, null, parent);
		row.findViewById(R.id.liaotian).performClick();
		ChatActivity chat = next(fans, ChatActivity.class);
		type(chat, R.id.chat_content, "明天下午有空吗");
		click(chat, R.id.chat_send);
		ListView lines = (ListView) chat.findViewById(R.id.chat_list);
		assertEquals("我：明天下午有空吗", lines.getAdapter().getItem(lines.getCount() - 1));

		ChatListView chats = start(ChatListView.class);
		ListView list = (ListView) chats.findViewById(R.id.chat_list);
		// Looks for the fan's username among the chat list's items and opens that position.
		int i = 0;
		while (!"13800000009".equals(list.getAdapter().getItem(i))) i++;
		list.performItemClick(null, i, i);
		lines = (ListView) next(chats, ChatActivity.class).findViewById(R.id.chat_list);
		assertEquals("我：明天下午有空吗", lines.getAdapter().getItem(lines.getCount() - 1));
	}

	/** As the push SDK hands a custom message to the app. */
	private static void push(String title, String message) {
		// The intent carries the title and message extras the push SDK uses; idling the main
		// looper lets the receiver run before the method returns.
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		intent.putExtra(JPushInterface.EXTRA_TITLE, title);
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		ShadowLooper.idleMainLooper();
	}

	private static void touch(ListView list, int action, float x) {
		// Down time and event time are the same instant, and y is half the first row's height, so
		// every event falls on that row.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, list.getChildAt(0).getHeight() / 2f, 0));
	}
}
