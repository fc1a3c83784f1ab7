package com.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.adapter.HiredAdapter;
import com.bean.MyQueenBean;
import com.dralero.R;
import com.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.demo.wxapi.ProductionDetails;
import server.PointServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing jobs: works, shops and stylists by category, their details, collections and comments. */
public class BrowseTest extends JobTest {
	/**
	 * The username is built from the number of accounts held so far, zero-padded to four digits:
	 * with 3 accounts it is 13800000003.
	 */
	private static Store.Account account() {
		return Store.newAccount(String.format("1380000%04d", Store.accounts.size()), "pw");
	}

	/**
	 * Each shop gets a fresh owner account and state "2". The shop-details test expects the bound
	 * phone back as tel:057100000001.
	 */
	private static Store.Shop shop(String name, String type) {
		Store.Shop s = Store.add(Store.shops, new Store.Shop());
		s.owner = account().id;
		s.name = name;
		s.shoptype = type;
		s.state = "2";
		s.city = "杭州";
		s.address = "文一路1号";
		s.bindphone = "057100000001";
		return s;
	}

	/**
	 * Each stylist gets a fresh user account. The technician test reads back the phone as
	 * tel:13900000009 and the morning hours "9:00—12:00".
	 */
	private static Store.Tech tech(String name, String type, Store.Shop s) {
		Store.Tech t = Store.add(Store.techs, new Store.Tech());
		t.user = account().id;
		t.shopid = s.id;
		t.name = name;
		t.shoptype = type;
		t.state = "2";
		t.city = "杭州";
		t.phone = "13900000009";
		t.zao = "9:00—12:00";
		return t;
	}

	/**
	 * The owner decides which id is filled: a Shop fills shopid, anything else fills techid.
	 * pointPrice is the given price and price is 20 more. For 88, pointPrice is 88 and price is
	 * 108; the details screen is expected to show ￥88.
	 */
	private static Store.Work work(String name, String type, Store.Entity owner, double price, int sale) {
		Store.Work w = Store.add(Store.works, new Store.Work());
		if (owner instanceof Store.Shop) w.shopid = owner.id;
		else w.techid = owner.id;
		w.name = name;
		w.type = type;
		w.pointPrice = price;
		w.price = price + 20;
		w.sale = sale;
		return w;
	}

	/**
	 * count is the grade the evaluation screen tallies. In the technician test, two "2", nine "1"
	 * and one "-1" give (2), (9), (0), (1) under 很好, 满意, 基本满意 and 不满意.
	 */
	private static Store.Comment comment(Store.Entity on, String count, String remark) {
		Store.Comment c = Store.add(Store.comments, new Store.Comment());
		c.uid = account().id;
		if (on instanceof Store.Shop) c.shopid = on.id;
		else c.techid = on.id;
		c.count = count;
		c.remark = remark;
		return c;
	}

	/** The rows' texts of id (an XListView's header row left out). */
	private static List<String> rows(AdapterView<?> v, int id) {
		// Each row is built fresh with getView(i, null, v), so the text is what the adapter makes
		// for that position, not what is laid out on screen. A null adapter gives an empty list.
		List<String> out = new ArrayList<>();
		Adapter a = v.getAdapter();
		// An XListView's adapter holds a header at 0 and a footer at the end, so both are skipped:
		// with 12 entries the loop reads positions 1 to 10.
		int skip = v instanceof XListView ? 1 : 0;
		for (int i = skip; a != null && i < a.getCount() - skip; i++)
			out.add(((TextView) a.getView(i, null, v).findViewById(id)).getText().toString());
		return out;
	}

	/** The number of rows shown. */
	private static int size(AdapterView<?> v) {
		// Header and footer are subtracted for an XListView, so an adapter of 12 entries shows 10
		// rows.
		return v.getAdapter() == null ? 0 : v.getAdapter().getCount() - (v instanceof XListView ? 2 : 0);
	}

	private static void idleRows(AdapterView<?> v, int id, String... texts) {
		try {
			// Waits for both the count and the exact texts. If the wait times out, the
			// AssertionError from fail is caught so that the failure shows expected against actual
			// rows instead.
			idleUntil(() -> size(v) == texts.length && rows(v, id).equals(List.of(texts)));
		} catch (AssertionError e) {
			assertEquals(List.of(texts), rows(v, id));
		}
	}

	/** The number of answers the works tabs have had. */
	private static long answers() {
		// Counts the log lines the works screens write per answer. A test can take this count
		// before two requests and then wait until it has grown by two.
		return ShadowLog.getLogsForTag("LogUtils").stream().filter(l -> l.msg.startsWith("图片 返回值")).count();
	}

	/** Picks entry pos of the sort drop-down that is showing. */
	private static void pick(int pos) {
		// The content of the latest popup window is the sort drop-down's ListView; the item is
		// clicked with no view and with both position and id set to pos.
		ListView l = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		l.performItemClick(null, pos, pos);
	}

	/** Taps an XListView's "查看更多" footer. */
	private static void more(XListView l) {
		foot(l).performClick();
	}

	/**
	 * Opens the search dialog with tv_right and fills the name without submitting it. The caller
	 * submits with search_cancel_btn or with Enter.
	 */
	private static Dialog searchDialog(Activity a, String name) {
		click(a, R.id.tv_right);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.search_et)).setText(name);
		return d;
	}

	/** Searches by name with the Enter key, pressed and let go. */
	private static void enterSearch(Activity a, String name) {
		EditText et = (EditText) searchDialog(a, name).findViewById(R.id.search_et);
		// Sends a whole key press, down and then up, as a keyboard would.
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	private static Intent started(Activity a, Class<?> cls) {
		// getNextStartedActivity takes the intent off the queue, so the next call sees the
		// following start. With none started, getComponent throws.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/** What the share stand-in's dialog shows. */
	private static String shared() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	@Config(qualifiers = "h3000dp") // the grid shows a whole page, so pulling up at its end loads more
	public void worksTabsListSortSearchRefreshAndLoadMore() {
		Store.Shop s = shop("发型店", "10");
		// Twelve hair works, type "15", have pointPrice i×10 and sale i; one manicure work has
		// type "17". The first page holds 10 works and the second holds 2.
		for (int i = 1; i <= 12; i++) work("发型" + i, "15", s, i * 10, i);
		work("美甲A", "17", s, 50, 0);
		Main main = start(Main.class);
		GridView grid = main.findViewById(R.id.content_view);
		idleUntil(() -> size(grid) == 10);
		assertEquals("发型12", rows(grid, R.id.produce_name).get(0)); // 销量优先
		// Dragging upward loads the next page, bringing the grid to 12.
		drag(main.findViewById(R.id.refresh_view), -400);
		idleUntil(() -> size(grid) == 12);
		((RadioButton) main.findViewById(R.id.home_manicure)).setChecked(true);
		idleRows(main.findViewById(R.id.content_view), R.id.produce_name, "美甲A");
		((RadioButton) main.findViewById(R.id.home_hair)).setChecked(true);
		GridView hair = main.findViewById(R.id.content_view);
		idleUntil(() -> size(hair) == 10); // from page 1 again
		drag(main.findViewById(R.id.refresh_view), -400);
		idleUntil(() -> size(hair) == 12);
		// The count is taken before both picks, so answered + 2 means both sort requests have
		// returned. Ten rows with 发型1 first show that only the 距离优先 page 1 was kept.
		long answered = answers();
		click(main, R.id.xiala);
		pick(0); // 销量优先, and before its answer:
		click(main, R.id.xiala);
		pick(2); // 距离优先: as published, from page 1 again
		idleUntil(() -> answers() == answered + 2);
		assertEquals(10, size(hair)); // the older answer not added
		assertEquals("发型1", rows(hair, R.id.produce_name).get(0));
		// Renames the first work in the Store only. The pull-down refresh must fetch again for the
		// new name to reach row 0.
		Store.works.get(0).name = "新发型1";
		drag(main.findViewById(R.id.refresh_view), 400);
		idleUntil(() -> rows(hair, R.id.produce_name).indexOf("新发型1") == 0);
		drag(main.findViewById(R.id.refresh_view), -400);
		idleUntil(() -> size(hair) == 12); // a search then starts from page 1
		// The price filter works on pointPrice: names containing "发型1" with 100 ≤ pointPrice ≤ 120
		// are 发型10, 11 and 12. Filtering on price (i×10+20) would leave only 发型10.
		Dialog d = searchDialog(main, "发型1");
		((EditText) d.findViewById(R.id.lode)).setText("100");
		((EditText) d.findViewById(R.id.high)).setText("120");
		d.findViewById(R.id.search_cancel_btn).performClick();
		idleRows(hair, R.id.produce_name, "发型10", "发型11", "发型12");
		// Position 1 is 发型11, which is Store.works.get(10) because index 0 holds 发型1.
		hair.performItemClick(null, 1, 1);
		assertEquals(Store.works.get(10).id, started(main, DetailsPage.class).getStringExtra("ZPid"));
		// works.get(11) is 发型12 at pointPrice 120, so it stays inside the kept range. The & checks
		// that the name reaches the server intact.
		Store.works.get(11).name = "发型&染";
		searchDialog(main, "发型&染").findViewById(R.id.search_cancel_btn).performClick(); // 100 to 120 still
		idleRows(hair, R.id.produce_name, "发型&染");
	}

	@Test
	public void shopTabsListSortSearchAndPaging() {
		shop("发廊", "10");
		// Shops 1 to 21 of type "11" have good equal to their number. shops.get(1) is 甲店1, because
		// index 0 is the hair shop 发廊.
		for (int i = 1; i <= 21; i++) shop("甲店" + i, "11").good = String.valueOf(i);
		Store.shops.get(1).state = "1";
		Main main = start(Main.class);
		((RadioButton) main.findViewById(R.id.home_shops)).setChecked(true);
		idleRows(main.findViewById(R.id.listview), R.id.store_name, "发廊");
		((RadioButton) main.findViewById(R.id.home_manicure)).setChecked(true);
		XListView l = main.findViewById(R.id.listview);
		idleUntil(() -> size(l) == 10);
		assertEquals("甲店21", rows(l, R.id.store_name).get(0)); // 好评优先
		// The selection is laid out before loading more, so the check can see whether the first
		// visible row moved.
		l.setSelection(8);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // laid out there
		int top = l.getFirstVisiblePosition();
		assertTrue(top > 0);
		more(l);
		idleUntil(() -> size(l) == 20);
		assertEquals(top, l.getFirstVisiblePosition()); // the next page keeps the list where it is
		more(l);
		idleUntil(() -> size(l) == 21);
		click(main, R.id.xiala);
		pick(2); // 接单优先, and before its answer comes
		click(main, R.id.xiala);
		pick(3); // 认证优先, from page 1 again: only this answer shows
		idleUntil(() -> size(l) >= 10);
		// After the first rows arrive, one more wall-clock second is idled so that a late 接单优先
		// answer would also have landed before the count is checked.
		long end = System.currentTimeMillis() + 1000;
		idleUntil(() -> System.currentTimeMillis() > end);
		assertEquals(10, size(l));
		assertEquals("甲店2", rows(l, R.id.store_name).get(0));
		enterSearch(main, "甲店2");
		// Names containing "甲店2" are 甲店2, 甲店20 and 甲店21.
		idleRows(l, R.id.store_name, "甲店2", "甲店20", "甲店21");
		// Position 2 counts the header at 0, so it is the second row, 甲店20, which is
		// shops.get(20).
		l.performItemClick(null, 2, 0);
		Intent i = started(main, BrandShopDetails.class);
		assertEquals(Store.shops.get(20).id, i.getStringExtra("STOREID"));
		assertEquals("甲店20", i.getStringExtra("StoreName"));
		Store.shops.get(21).name = "甲店&21";
		enterSearch(main, "甲店&21");
		idleRows(l, R.id.store_name, "甲店&21");
	}

	@Test
	public void workDetailsCollectRecommendBookShareAndGoOn() {
		Store.Account me = account();
		loggedIn(me);
		Store.Shop s = shop("发廊", "10");
		Store.Work w = work("洗剪吹", "15", s, 88, 5);
		Store.Tech t = tech("托尼", "3", s);
		Store.Work tw = work("烫发", "15", t, 200, 9);
		// The recommend grid is expected to hold only the stylist's 烫发, not the shown 洗剪吹 nor the
		// type "17" 美甲.
		work("美甲", "17", s, 50, 1);
		comment(s, "", "好");
		DetailsPage p = start(DetailsPage.class, with(DetailsPage.class, "ZPid", w.id));
		idleUntil(() -> text(p, R.id.names).equals("发廊"));
		assertEquals("￥88", text(p, R.id.present_price));
		assertEquals("顾客评价   (1)", text(p, R.id.customer_evaluationzs));
		click(p, R.id.collection);
		idleUntilToast("收藏成功");
		// A second screen on the same work must find the collection already set and show the box
		// checked.
		DetailsPage again = start(DetailsPage.class, with(DetailsPage.class, "ZPid", w.id));
		idleUntil(() -> ((CheckBox) again.findViewById(R.id.collection)).isChecked());
		click(again, R.id.collection);
		idleUntilToast("已取消收藏");
		assertTrue(Store.collects.isEmpty());
		assertFalse(ShadowToast.showedToast("已收藏"));
		click(p, R.id.customer_evaluationzs);
		EvaluationDetailsShop e = next(p, EvaluationDetailsShop.class);
		idleRows(e.findViewById(R.id.listviews_evaluation), R.id.content, "好");
		assertEquals("(1)", text(e, R.id.all_num));
		click(p, R.id.logos);
		assertEquals(s.id, started(p, BrandShopDetails.class).getStringExtra("STOREID"));
		GridView tj = p.findViewById(R.id.gridViewtj);
		idleRows(tj, R.id.produce_name, "烫发");
		tj.performItemClick(null, 0, 0);
		DetailsPageO o = next(p, DetailsPageO.class);
		idleUntil(() -> text(o, R.id.names).equals("托尼"));
		click(o, R.id.customer_evaluationzs);
		assertEquals(t.id, started(o, EvaluationDetails.class).getStringExtra("JsId"));
		// One tap on the evaluation link must start exactly one activity.
		assertNull(shadowOf(o).getNextStartedActivity());
		click(o, R.id.logos);
		assertEquals(t.id, started(o, TechnicianDetails.class).getStringExtra("JSid"));
		click(o, R.id.shop_address);
		assertEquals(s.id, started(o, Address.class).getStringExtra("ShopId"));
		click(o, R.id.share);
		// The share link carries the logged-in account's id.
		assertTrue(shared().contains("toregister-s?id=" + me.id));
		click(o, R.id.reserve);
		// peek leaves the intent queued for started. The booking screen starts only after an
		// answer arrives, so the test waits for it.
		idleUntil(() -> shadowOf(o).peekNextStartedActivity() != null);
		assertEquals(tw.id, started(o, ProductionDetails.class).getStringExtra("ZPid"));
	}

	@Test
	public void shopDetailsCollectCallChatShareMapTechniciansAndComments() {
		loggedIn(account());
		Store.Shop s = shop("美甲坊", "11");
		work("法式美甲", "17", s, 88, 3);
		Store.Tech t = tech("小美", "4", s);
		// This stylist has state "1", so the header counts only 小美: 手艺人( 1 ).
		tech("学徒", "4", s).state = "1";
		comment(s, "", "环境好");
		comment(t, "2", "手艺好");
		BrandShopDetails b = start(BrandShopDetails.class, with(BrandShopDetails.class, "STOREID", s.id, "StoreName", s.name));
		idleUntil(() -> text(b, R.id.xiangqing).equals("手艺人( 1 )") && text(b, R.id.name).equals("美甲坊"));
		idleRows(b.findViewById(R.id.gridview), R.id.produce_name, "法式美甲");
		click(b, R.id.collection);
		idleUntilToast("收藏成功");
		click(b, R.id.collection);
		idleUntilToast("已取消收藏");
		click(b, R.id.call);
		assertEquals("tel:057100000001", shadowOf(b).getNextStartedActivity().getDataString());
		click(b, R.id.tv_right);
		// The chat is opened with the owner account's username, not the shop id.
		assertEquals(Store.byId(Store.accounts, s.owner).username, started(b, ChatActivity.class).getStringExtra("userId"));
		click(b, R.id.share);
		assertTrue(shared().contains("toregister-s?id="));
		click(b, R.id.shop_address);
		Address map = next(b, Address.class);
		ViewGroup mapView = map.findViewById(R.id.mapView_client_raise);
		idleUntil(() -> mapView.getChildCount() == 1); // the shop's marker, placed when the location client reports no fix
		assertEquals("当前网络不可用，请检查网络设置", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		mapView.getChildAt(0).performClick();
		assertEquals(List.of("美甲坊", "杭州文一路1号"), List.of(text(map, R.id.store_name), text(map, R.id.store_message)));
		click(b, R.id.xiangqing);
		Technician tl = next(b, Technician.class);
		GridView g = tl.findViewById(R.id.content_view);
		idleRows(g, R.id.name, "小美");
		g.performItemClick(null, 0, 0);
		assertEquals(t.id, started(tl, TechnicianDetails.class).getStringExtra("JSid"));
		for (int i = 0; i < 21; i++) comment(s, "", "不错"); // 22: three pages
		click(b, R.id.customer_evaluation);
		EvaluateStoreDetails sd = next(b, EvaluateStoreDetails.class);
		XListView c = sd.findViewById(R.id.listview);
		idleUntil(() -> size(c) == 10);
		more(c);
		idleUntil(() -> size(c) == 20);
		more(c);
		idleUntil(() -> size(c) == 22);
		// The first comment, 环境好, comes last of 22, so the list runs newest first.
		assertEquals("环境好", rows(c, R.id.content).get(21));
		// The third page was short, so the next tap loads nothing and the footer returns to
		// "查看更多". Only the tap after that gives "没数据了".
		more(c); // an empty page
		idleUntil(() -> foot(c).getText().toString().equals("查看更多"));
		more(c);
		idleUntilToast("没数据了");
		sd.onRefresh(); // pulled down: the list is scrolled while page 1 loads
		c.scrollListBy(3000);
		idleUntil(() -> size(c) == 10);
		// Id 999 matches no shop, and with no shop loaded the call button has no number to dial.
		BrandShopDetails gone = start(BrandShopDetails.class, with(BrandShopDetails.class, "STOREID", "999", "StoreName", "旧店"));
		idleUntilToast("店铺不存在");
		click(gone, R.id.call); // no phone came
		assertEquals("店铺未绑定手机号", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stylistListsSortSearchPagingAndOpenTechnician() throws Exception {
		Store.Shop s = shop("发廊", "10");
		// Stylists 1 to 21 have good equal to their number. techs.get(0), 发型师1, has state "1".
		for (int i = 1; i <= 21; i++) tech("发型师" + i, "3", s).good = String.valueOf(i);
		Store.techs.get(0).state = "1";
		String[] kinds = {"4", "美甲师", "14", "美容师", "6", "教练"};
		// kinds pairs a type code with a name prefix: 11 stylists each of types "4", "14" and "6".
		for (int k = 0; k < 6; k += 2) for (int n = 1; n <= 11; n++) tech(kinds[k + 1] + n, kinds[k], s);
		Main main = start(Main.class);
		click(main, R.id.home_hair_stylist);
		HairStylist h = next(main, HairStylist.class);
		XListView l = h.findViewById(R.id.listview);
		idleUntil(() -> size(l) == 10);
		assertEquals("发型师21", rows(l, R.id.name).get(0)); // 好评优先
		more(l);
		idleUntil(() -> size(l) == 20);
		more(l);
		idleUntil(() -> size(l) == 21);
		more(l); // an empty page, then no more
		idleUntil(() -> foot(l).getText().toString().equals("查看更多"));
		more(l);
		assertEquals(View.GONE, foot(l).getVisibility());
		PointServer.stop();
		drag(l, 400); // offline: the header goes back up
		idleUntilToast("当前网络不可用，请检查网络设置");
		// The server restarts on its earlier port. 发型师21, which has the highest good, is renamed
		// so the refresh must put the new name at row 0.
		PointServer.start(PointServer.port());
		Store.techs.get(20).name = "发型师二一";
		drag(l, 400);
		idleUntil(() -> rows(l, R.id.name).indexOf("发型师二一") == 0);
		more(l); // load-more is back
		idleUntil(() -> size(l) == 20);
		click(h, R.id.xzfxs);
		pick(3); // 认证优先, from page 1 again
		idleUntil(() -> size(l) == 10 && rows(l, R.id.name).get(0).equals("发型师2"));
		more(l);
		idleUntil(() -> size(l) == 20);
		enterSearch(h, "发型师2"); // from page 1 again
		// 发型师21 is now 发型师二一, so only 发型师2 and 发型师20 contain "发型师2".
		idleRows(l, R.id.name, "发型师2", "发型师20");
		// Position 2 skips the header to reach 发型师20, which is techs.get(19).
		l.performItemClick(null, 2, 0);
		Intent i = started(h, TechnicianDetails.class);
		assertEquals(Store.techs.get(19).id, i.getStringExtra("JSid"));
		assertEquals("找发型师", i.getStringExtra("TitleNames"));
		// 发型师1 has state "1" and is still expected to be found by name.
		Store.techs.get(0).name = "发型师&1";
		enterSearch(h, "发型师&1");
		idleRows(l, R.id.name, "发型师&1");
		List<Class<? extends Activity>> screens = List.of(ManicureStylist.class, CosmetologyStylist.class, GaoYanZhiStylist.class);
		// Each screen lists only its own 11 stylists: 10 on page 1 and 1 on page 2. Searching
		// prefix+"1" matches 1, 10 and 11.
		for (int k = 0; k < 3; k++) {
			String kind = kinds[2 * k + 1];
			Activity a = start(screens.get(k));
			XListView x = a.findViewById(R.id.listview);
			idleUntil(() -> size(x) == 10);
			more(x);
			idleUntil(() -> size(x) == 11);
			more(x); // an empty page, then no more
			idleUntil(() -> foot(x).getText().toString().equals("查看更多"));
			more(x);
			assertEquals(View.GONE, foot(x).getVisibility());
			click(a, R.id.xzfxs);
			pick(1); // 距离优先: from page 1 again, with load-more back
			idleUntil(() -> size(x) == 10);
			more(x);
			idleUntil(() -> size(x) == 11);
			enterSearch(a, kind + "1"); // from page 1 again
			idleRows(x, R.id.name, kind + "1", kind + "10", kind + "11");
		}
	}

	@Test
	public void technicianDetailsHireChatCallShareMapAndComments() throws Exception {
		Store.Account me = account();
		loggedIn(me);
		Store.Shop s = shop("发廊", "10");
		Store.Tech t = tech("托尼", "3", s);
		work("剪发", "15", t, 30, 1);
		work("烫发", "15", t, 200, 2);
		comment(t, "2", "很好");
		comment(t, "2", "不错");
		comment(t, "-1", "一般");
		// With the server down nothing loads, so call and address start no activity.
		PointServer.stop();
		TechnicianDetails offline = start(TechnicianDetails.class, with(TechnicianDetails.class, "JSid", t.id));
		idleUntilToast("当前网络不可用，请检查网络设置");
		click(offline, R.id.call);
		click(offline, R.id.shop_address);
		assertNull(shadowOf(offline).getNextStartedActivity());
		PointServer.start(PointServer.port());
		TechnicianDetails d = start(TechnicianDetails.class, with(TechnicianDetails.class, "JSid", t.id));
		idleUntil(() -> text(d, R.id.name).equals("托尼"));
		assertEquals("发廊", text(d, R.id.shop_names));
		assertEquals("9:00—12:00", text(d, R.id.hour));
		idleRows(d.findViewById(R.id.gridview), R.id.produce_name, "剪发", "烫发");
		click(d, R.id.hired);
		idleUntilToast("已设为御用技师");
		click(d, R.id.hired);
		idleUntilToast("已是御用技师");
		// The adapter is built here around one bean made from the stylist's JSON. Tapping its
		// authentication view removes the row and the stored hire, leaving collects empty.
		HiredAdapter hired = new HiredAdapter(d, new ArrayList<>(List.of(new MyQueenBean(t.json()))));
		hired.getView(0, null, null).findViewById(R.id.authentication).performClick();
		idleUntil(() -> hired.getCount() == 0);
		assertTrue(Store.collects.isEmpty());
		click(d, R.id.tv_right);
		assertEquals(Store.byId(Store.accounts, t.user).username, started(d, ChatActivity.class).getStringExtra("userId"));
		click(d, R.id.call);
		assertEquals("tel:13900000009", shadowOf(d).getNextStartedActivity().getDataString());
		click(d, R.id.share);
		assertTrue(shared().contains("toregister-s?id=" + me.id));
		click(d, R.id.shop_address);
		assertEquals(s.id, started(d, Address.class).getStringExtra("ShopId"));
		click(d, R.id.customer_evaluation);
		EvaluatePersonDetails c = next(d, EvaluatePersonDetails.class);
		// Comments come newest first, so the one graded "-1" leads.
		idleRows(c.findViewById(R.id.listview), R.id.content, "一般", "不错", "很好");
		for (int i = 0; i < 9; i++) comment(t, "1", "还行"); // 12: two pages
		EvaluationDetails e = start(EvaluationDetails.class, with(EvaluationDetails.class, "JsId", t.id));
		idleUntil(() -> text(e, R.id.all_num).equals("(12)"));
		assertEquals(List.of("(2)", "(9)", "(0)", "(1)"), List.of(text(e, R.id.henhao_num), text(e, R.id.manyi_num),
				text(e, R.id.jibenmanyi_num), text(e, R.id.bumanyi_num)));
		XListView grades = e.findViewById(R.id.listviews_evaluation);
		more(grades);
		idleUntil(() -> size(grades) == 12);
		more(grades); // an empty page
		idleUntil(() -> foot(grades).getText().toString().equals("查看更多"));
		more(grades);
		idleUntilToast("没数据了");
		// 不满意 keeps only grade "-1", which is 一般. The footer shows again and a pull-down returns
		// the header to "下拉刷新".
		click(e, R.id.dissatisfieds); // from page 1 again, paging on again
		grades.scrollListBy(3000); // while it loads
		idleRows(grades, R.id.content, "一般");
		assertEquals(View.VISIBLE, foot(grades).getVisibility());
		drag(grades, 400);
		idleUntil(() -> head(grades).getText().toString().equals("下拉刷新"));
	}
}
