/*
 * Drives the customer's order screens end to end under Robolectric. Each test seeds the in-memory
 * server.Store with accounts, technicians, works, collects and orders, then opens real activities
 * and clicks and types in them. It waits on the main looper for the server's answers and checks
 * both what the screens show and how the Store records changed. The @Before method logs in a fresh
 * account and makes one certified shop, so every test starts with me and shop set. Small helpers
 * build records as the server would and read list rows back as strings.
 */
package com.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.adapter.OrderAdapter;
import com.bean.OrderListBean;
import com.dralero.R;
import com.utils.SPUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.xlistview.XListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.demo.wxapi.ProductionDetails;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Collections, hired technicians, booking, my orders, refunds and evaluations against the server stand-in. */
public class OrderTest extends JobTest {
	/**
	 * The logged-in customer and the certified shop made in data(); the factory helpers below
	 * attach their records to these two.
	 */
	private Store.Account me;
	private Store.Shop shop;

	@Before
	public void data() {
		me = Store.newAccount("13800000001", "pw");
		loggedIn(me);
		shop = shop();
	}

	/**
	 * Adds a certified shop (state "2") owned by a new account; the phone number takes the current
	 * account count, so repeated calls give distinct numbers, e.g. with 3 accounts the owner is
	 * 13900000003.
	 */
	private static Store.Shop shop() {
		Store.Shop s = Store.add(Store.shops, new Store.Shop());
		s.owner = Store.newAccount("1390000000" + Store.accounts.size(), "pw").id;
		s.name = "发廊";
		s.state = "2";
		return s;
	}

	/**
	 * Same numbering as shop(): with 4 accounts the technician's user is 13700000004; it joins
	 * this test's shop as certified.
	 */
	private Store.Tech tech(String name) {
		Store.Tech t = Store.add(Store.techs, new Store.Tech());
		t.user = Store.newAccount("1370000000" + Store.accounts.size(), "pw").id;
		t.shopid = shop.id;
		t.name = name;
		t.state = "2";
		return t;
	}

	/**
	 * The owner decides which field is set: a Shop fills shopid, anything else is taken as a
	 * technician and fills techid. Prices are fixed at 88 points against a list price of 100.
	 */
	private static Store.Work work(String name, String type, Store.Entity owner) {
		Store.Work w = Store.add(Store.works, new Store.Work());
		if (owner instanceof Store.Shop) w.shopid = owner.id;
		else w.techid = owner.id;
		w.name = name;
		w.type = type;
		w.pointPrice = 88;
		w.price = 100;
		return w;
	}

	/**
	 * Records that me collected e under kind ("work" or "tech") and hands e back, so the call can
	 * wrap a factory call inline.
	 */
	private <T extends Store.Entity> T collect(String kind, T e) {
		Store.Collect c = Store.add(Store.collects, new Store.Collect());
		c.user = me.id;
		c.kind = kind;
		c.target = e.id;
		return e;
	}

	/** My order of one w at 88 (list 100), as the server makes it. */
	private Store.Order order(Store.Work w, String payType, String state) {
		// Consumer code and order number follow the id: an order with id "7" gets code 50000007
		// and number NO7. techid stays null for works owned by the shop.
		Store.Order o = Store.add(Store.orders, new Store.Order());
		o.uid = me.id;
		o.workid = w.id;
		o.techid = w.techid;
		o.shopid = shop.id;
		o.name = w.name;
		o.payType = payType;
		o.state = state;
		o.simple = o.finalPrice = 88;
		o.totalPrice = 100;
		o.consumerCode = String.valueOf(50000000 + Integer.parseInt(o.id));
		o.orderNumber = "NO" + o.id;
		return o;
	}

	/**
	 * An XListView's adapter counts two rows beyond the data, which are taken off, so an adapter
	 * count of 12 means 10 data rows. A missing view or adapter counts as empty, so polling can
	 * start before the list exists.
	 */
	private static int size(AdapterView<?> v) {
		return v == null || v.getAdapter() == null ? 0 : v.getAdapter().getCount() - (v instanceof XListView ? 2 : 0);
	}

	private static List<String> rows(AdapterView<?> v, int id) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < size(v); i++) out.add(((TextView) row(v, i).findViewById(id)).getText().toString());
		return out;
	}

	private static void check(Activity a, int id) {
		((RadioButton) a.findViewById(id)).setChecked(true);
	}

	/**
	 * Switches the collection tab and waits until the grid holds only the one collected work of
	 * that type.
	 */
	private static void collectionTab(Activity c, int id, String name) {
		check(c, id);
		idleUntil(() -> rows(c.findViewById(R.id.content_view), R.id.produce_name).equals(List.of(name)));
	}

	/**
	 * Eleven hair works make a first page of 10 and a second of 1; the other three types have one
	 * collected work each, and one hair work is left uncollected, so it must never show.
	 */
	@Test
	@Config(qualifiers = "h3000dp") // the grid shows a whole page, so pulling up at its end loads more
	public void myCollectionsByTabLoadMoreOpenAndCancel() throws Exception {
		for (int i = 1; i <= 11; i++) collect("work", work("发型" + i, "15", shop));
		collect("work", work("美甲", "17", shop));
		collect("work", work("美容", "16", shop));
		Store.Work high = collect("work", work("高颜值", "13", shop));
		work("没收藏", "15", shop);
		MyCollection c = start(MyCollection.class);
		GridView hair = c.findViewById(R.id.content_view);
		idleUntil(() -> size(hair) == 10);
		// Dragging the refresh view up by 400 px asks for the next page.
		drag(c.findViewById(R.id.refresh_view), -400);
		idleUntil(() -> size(hair) == 11);
		assertEquals(11, new HashSet<>(rows(hair, R.id.produce_name)).size());
		View first = row(hair, 0), second = row(hair, 1);
		first.findViewById(R.id.reserve).performClick();
		// Polls every 10 ms, at most 2000 times, until the main looper has work again, which is
		// when the first cancel's answer has been posted.
		for (int i = 0; i < 2000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10); // its answer waits
		second.findViewById(R.id.reserve).performClick(); // before the first answer is shown
		// Two cancellations out of 11 leave 9, and the first two works are gone, so the third is
		// now at the top.
		idleUntil(() -> size(hair) == 9);
		assertEquals("发型3", rows(hair, R.id.produce_name).get(0));
		collectionTab(c, R.id.collection_manicure, "美甲");
		collectionTab(c, R.id.collection_cosmetology, "美容");
		collectionTab(c, R.id.collection_gaoyanzhi, "高颜值");
		GridView g = c.findViewById(R.id.content_view);
		row(g, 0).findViewById(R.id.image).performClick();
		// Tapping the image opens the work's details with its id as the ZPid extra.
		assertEquals(high.id, shadowOf(c).getNextStartedActivity().getStringExtra("ZPid"));
		row(g, 0).findViewById(R.id.reserve).performClick();
		idleUntil(() -> size(g) == 0);
		// Of the 14 collects, only the two cancelled hair works and the cancelled high-value work
		// were removed, so 11 remain.
		assertEquals(11, Store.collects.size());
	}

	@Test
	public void hiredTechniciansListOpenAndCancel() {
		// good is set on the first technician's record through the returned reference; the third
		// technician is not collected and must not be listed.
		collect("tech", tech("托尼")).good = "8";
		Store.Tech kevin = collect("tech", tech("凯文"));
		tech("没雇");
		Main m = start(Main.class);
		XListView l = tab(m, R.id.hired, HiredFragment.class).findViewById(R.id.listview);
		idleUntil(() -> rows(l, R.id.name).equals(List.of("托尼", "凯文")));
		// Position 2 is the second technician, because the XListView puts a header row before the
		// data.
		l.performItemClick(null, 2, 0);
		assertEquals(kevin.id, shadowOf(m).getNextStartedActivity().getStringExtra("JSid"));
		row(l, 0).findViewById(R.id.authentication).performClick();
		idleUntil(() -> rows(l, R.id.name).equals(List.of("凯文")));
		assertEquals(1, Store.collects.size());
	}

	@Test
	public void bookAWorkPayingAtTheShopFromTheBalanceOrOnlineButNotOnesOwnOrUncertified() {
		// A balance of 100 covers one work at 88 but not two at 176.
		me.redBag = 100;
		Store.Work w = work("洗剪吹", "15", shop);
		DetailsPage d = start(DetailsPage.class, with(DetailsPage.class, "ZPid", w.id));
		idleUntil(() -> text(d, R.id.names).equals("发廊"));
		// An empty UID in shared preferences makes the app treat the user as logged out, so the
		// booking is refused before any order is made.
		SPUtil.putString(d, "UID", ""); // logged out
		click(booking(d, d.findViewById(R.id.reserve)), R.id.store_pay);
		idleUntilToast("请先登录");
		loggedIn(me);
		ProductionDetails p = booking(d, d.findViewById(R.id.reserve));
		// One tap on plus gives two units: 2 × 88 = 176.00.
		click(p, R.id.plus);
		assertEquals("￥176.00", text(p, R.id.total_num));
		click(p, R.id.store_pay);
		idleUntilToast("预定成功，请到店支付");
		assertTrue(p.isFinishing());
		// Orders are checked by index in booking order: 0 is paid at the shop, 1 from the balance,
		// and 2 is left unpaid by WeChat.
		Store.Order o = Store.orders.get(0);
		assertEquals(List.of("到店支付", "2", "1", "176.00"), List.of(o.payType, o.number, o.state, Store.money(o.finalPrice)));
		BrandShopDetails b = start(BrandShopDetails.class, with(BrandShopDetails.class, "STOREID", shop.id, "StoreName", "发廊"));
		GridView works = b.findViewById(R.id.gridview);
		idleUntil(() -> size(works) == 1);
		ProductionDetails q = booking(b, row(works, 0).findViewById(R.id.reserve));
		click(q, R.id.plus);
		click(q, R.id.pay);
		idleUntilToast("余额不足");
		click(q, R.id.minus);
		click(q, R.id.pay);
		idleUntilToast("支付成功");
		// 100 − 88 leaves 12, and a type 3 balance record of 88 is written.
		assertEquals(12, me.redBag, 0.001);
		assertEquals(List.of("3", "88.00"), List.of(Store.inOuts.get(0).type, Store.money(Store.inOuts.get(0).redbagmoney)));
		ProductionDetails r = booking(d, d.findViewById(R.id.reserve));
		check(r, R.id.weixin);
		click(r, R.id.pay);
		idleUntilToast("支付未完成，订单未付款");
		// The WeChat payment does not complete here, so the order is kept unpaid at state 0 and
		// the booking screen stays open.
		assertFalse(r.isFinishing());
		assertEquals("0", Store.orders.get(2).state);
		// Making me the shop's owner turns the same details page into one's own work, which must
		// be refused.
		shop.owner = me.id;
		click(d, R.id.reserve);
		idleUntilToast("不能预定自己的作品");
		Store.Shop other = shop();
		// State 1 marks the second shop as not yet certified, so its work cannot be booked and no
		// screen is started.
		other.state = "1";
		DetailsPage u = start(DetailsPage.class, with(DetailsPage.class, "ZPid", work("烫发", "15", other).id));
		idleUntil(() -> !text(u, R.id.names).isEmpty());
		click(u, R.id.reserve);
		idleUntilToast("未认证，不能预定");
		assertNull(shadowOf(u).getNextStartedActivity());
	}

	@Test
	public void myOrdersTabsSearchPagingCancelAndConfirmingTheService() throws Exception {
		// Twenty balance-paid orders fill two pages, and first is the last of them; four more
		// follow: one paid at the shop, and one each in states 6, 4 and 0.
		Store.Work w = work("洗剪吹", "15", shop);
		for (int i = 0; i < 20; i++) order(w, "红包支付", "1");
		Store.Order first = Store.orders.get(19), atShop = order(w, "到店支付", "1");
		order(w, "红包支付", "6");
		order(w, "微信支付", "4");
		order(w, "微信支付", "0");
		Main m = start(Main.class);
		XListView l = tab(m, R.id.order, OrderFragment.class).findViewById(R.id.listviews);
		idleUntil(() -> size(l) == 10);
		assertEquals(List.of("取消订单", "申请退款"), rows(l, R.id.state_btn).subList(0, 2));
		TextView more = foot(l);
		// Each pass scrolls to the last row, taps the footer and expects the list to grow to n
		// (20, then 21) while the first visible row stays where it was.
		for (int n : new int[] {20, 21}) {
			int top = size(l);
			l.setSelection(top); // scrolled to the last row, above 查看更多
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			more.performClick();
			idleUntil(() -> size(l) == n);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			assertEquals(top, l.getFirstVisiblePosition()); // the next page comes below, the list stays
		}
		// This tap asks for a page that comes back empty; the footer must return to its normal
		// label, and the next tap reports that nothing more is left.
		more.performClick(); // an empty page
		idleUntil(() -> more.getText().toString().equals("查看更多"));
		more.performClick();
		idleUntilToast("没数据了");
		assertEquals("查看更多", more.getText().toString());
		Store.Order again = order(w, "到店支付", "1");
		// With a code such as 50000021, again gets 500000210, so a search for the first code
		// matches both orders.
		again.consumerCode = atShop.consumerCode + "0"; // found by the same code
		EditText search = m.findViewById(R.id.search_consumption_code);
		// Focus is put on the field so the editor action is handled as input typed there.
		shadowOf(m).setCurrentFocus(search); // the field typed in
		search.setText(atShop.consumerCode);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idleUntil(() -> size(l) == 2);
		View one = row(l, 0), two = row(l, 1);
		one.findViewById(R.id.state_btn).performClick();
		// Waits up to 20 s until the first cancellation has removed again from the Store, then
		// taps the second row before the list is redrawn.
		for (int i = 0; i < 2000 && Store.orders.contains(again); i++) Thread.sleep(10);
		two.findViewById(R.id.state_btn).performClick(); // before the first answer is shown
		idleUntil(() -> size(l) == 0);
		idleUntilToast("订单已取消");
		assertNull(Store.byId(Store.orders, atShop.id));
		search.setText("");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Clearing the search brings back the first page of 10.
		idleUntil(() -> size(l) == 10);
		row(l, 0).findViewById(R.id.yanzhen).performClick();
		Dialog qr = ShadowDialog.getLatestDialog();
		assertEquals("已付款", ((TextView) qr.findViewById(R.id.classa)).getText().toString());
		// The QR bitmap is read pixel by pixel into ZXing's luminance source, binarised and
		// decoded; its text must end with the activation path for first's id.
		Bitmap b = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.imageyz)).getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
		assertTrue(code.endsWith("/point/mobile/order/activation-t?id=" + first.id));
		// Confirming the service in the dialog and then in its confirm box sets first to state 6
		// and closes the QR dialog.
		qr.findViewById(R.id.fukuan).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		idleUntilToast("已确认服务完成");
		assertEquals("6", first.state);
		assertFalse(qr.isShowing());
		check(m, R.id.to_be_evaluated);
		// The evaluation tab lists the two orders in state 6, and the refund tab lists the one in
		// state 4.
		idleUntil(() -> rows(l, R.id.state_btn).equals(List.of("评价", "评价")));
		check(m, R.id.pending_confirmation);
		idleUntil(() -> rows(l, R.id.tuikuanzhong).equals(List.of("退款中......")));
		// a whole-number price, as a server may write it
		OrderListBean whole = new OrderListBean(new JSONObject().put("simple", "88").put("finalPrice", "88").put("payType", "到店支付"));
		// An adapter built directly on a bean whose prices are whole-number strings must show them
		// as ￥88, with no decimals, both in the row and in the dialog's total.
		View r = new OrderAdapter(m, List.of(whole), "订单").getView(0, null, l);
		assertEquals(List.of("￥88", "￥88"), List.of(text(r, R.id.price), text(r, R.id.total_num)));
		r.findViewById(R.id.yanzhen).performClick();
		assertEquals("总价: ￥88", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.allpriceyz)).getText().toString());
	}

	@Test
	public void refundsOfPaidOrdersMoveToTheRefundTab() {
		Store.Work w = work("洗剪吹", "15", shop);
		// red was paid from the balance and wx by WeChat; both are paid (state 1), so each row
		// offers a refund.
		Store.Order red = order(w, "红包支付", "1"), wx = order(w, "微信支付", "1");
		ActivityController<Main> c = Robolectric.buildActivity(Main.class).setup();
		Main m = c.get();
		XListView l = tab(m, R.id.order, OrderFragment.class).findViewById(R.id.listviews);
		idleUntil(() -> size(l) == 2);
		// Row 0 is wx, the newer order, and it opens the refund form for online payments.
		row(l, 0).findViewById(R.id.state_btn).performClick();
		ApplicationDrawback a = next(m, ApplicationDrawback.class);
		assertEquals(wx.orderNumber, text(a, R.id.order_num));
		type(a, R.id.message, "时间不合适");
		type(a, R.id.Alipay_num, "me@alipay");
		type(a, R.id.names, "张三");
		type(a, R.id.phone_num, "13800000001");
		type(a, R.id.id_num, "11010519491231002X");
		click(a, R.id.submits);
		idleUntilToast("退款申请已提交");
		// The submitted form moves wx to state 4 with refund type 2 and stores the Alipay account
		// and the ID number.
		assertEquals(List.of("4", "2", "me@alipay", "11010519491231002X"), List.of(wx.state, wx.refundType, wx.account, wx.card));
		row(l, 1).findViewById(R.id.state_btn).performClick();
		// The balance-paid order has its own refund screen, which returns the money to the balance
		// at once: state 5, and 88.00 back from 0.
		RedRefund rr = next(m, RedRefund.class);
		type(rr, R.id.message, "不去了");
		click(rr, R.id.submits);
		idleUntil(rr::isFinishing);
		assertEquals(List.of("5", "88.00"), List.of(red.state, Store.money(me.redBag)));
		// Pausing and resuming Main reloads the order lists, so the paid tab is now empty.
		c.pause().resume();
		idleUntil(() -> size(l) == 0);
		check(m, R.id.pending_confirmation);
		idleUntil(() -> rows(l, R.id.state).equals(List.of("退款中", "已退款")));
		// A remark set on the server replaces the refunded state text after the next reload.
		red.remark = "已退回";
		c.pause().resume();
		idleUntil(() -> rows(l, R.id.state).equals(List.of("退款中", "已退回")));
		EditText search = m.findViewById(R.id.search_consumption_code);
		shadowOf(m).setCurrentFocus(search);
		// Searching for wx's code in the refund tab leaves only its row.
		search.setText(wx.consumerCode);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idleUntil(() -> rows(l, R.id.state).equals(List.of("退款中")));
	}

	@Test
	public void evaluateTheTechnicianAndTheShopWithAPhotoAndTheCommentsShow() throws Exception {
		// byTech belongs to a technician's work and byShop to a shop work; both are in state 6,
		// awaiting evaluation.
		Store.Tech t = tech("托尼");
		Store.Order byTech = order(work("烫发", "15", t), "红包支付", "6"), byShop = order(work("洗剪吹", "15", shop), "到店支付", "6");
		Main m = start(Main.class);
		XListView l = tab(m, R.id.order, OrderFragment.class).findViewById(R.id.listviews);
		check(m, R.id.to_be_evaluated);
		idleUntil(() -> size(l) == 2);
		// Row 1 is byTech, the older order, so it opens the technician's evaluation.
		row(l, 1).findViewById(R.id.state_btn).performClick();
		EvaluatePerson p = next(m, EvaluatePerson.class);
		idleUntil(() -> text(p, R.id.name).equals("托尼"));
		check(p, R.id.best);
		type(p, R.id.message, "手艺不错");
		click(p, R.id.submit); // no photo yet: nothing is sent and 提交 stays
		assertTrue(p.findViewById(R.id.submit).isEnabled());
		photo(p, new Intent().setData(Uri.parse("content://media/external/images/media/45"))); // the camera answers its media address
		byTech.state = "4"; // refund asked meanwhile: the server refuses, 提交 comes back
		click(p, R.id.submit);
		idleUntilToast("该订单不能评价");
		assertTrue(p.findViewById(R.id.submit).isEnabled());
		byTech.state = "6";
		click(p, R.id.submit);
		idleUntilToast("评价成功");
		row(l, 0).findViewById(R.id.state_btn).performClick();
		EvaluateStore s = next(m, EvaluateStore.class);
		idleUntil(() -> text(s, R.id.store_name).equals("发廊"));
		((RatingBar) s.findViewById(R.id.ratingbarIdF)).setRating(5);
		((RatingBar) s.findViewById(R.id.ratingbarIdH)).setRating(4);
		((RatingBar) s.findViewById(R.id.ratingbarIdS)).setRating(3);
		type(s, R.id.message, "环境好");
		click(s, R.id.submit);
		assertTrue(s.findViewById(R.id.submit).isEnabled());
		photo(s, new Intent()); // the camera answers without an address
		byShop.state = "4";
		click(s, R.id.submit);
		idleUntilToast("该订单不能评价");
		assertTrue(s.findViewById(R.id.submit).isEnabled());
		byShop.state = "6";
		click(s, R.id.submit);
		idleUntil(s::isFinishing);
		// A best rating raises the technician's good count to 1, and the shop's score is the mean
		// of 5, 4 and 3, which is 4.0; both orders are marked as evaluated, and each evaluation
		// saved one upload.
		assertEquals(List.of("1", "4.0", "已评价", "已评价"), List.of(t.good, shop.good, byTech.remark, byShop.remark));
		assertEquals(2, Store.uploads.size());
		// Two newer comments by a new account, with no text and no image, head each details list
		// with empty content.
		Store.Comment ct = Store.add(Store.comments, new Store.Comment()), cs = Store.add(Store.comments, new Store.Comment());
		ct.uid = cs.uid = Store.newAccount("小王", "pw").id; // a short user name, no text, no photo
		ct.techid = t.id;
		cs.shopid = shop.id;
		EvaluatePersonDetails pd = start(EvaluatePersonDetails.class, with(EvaluatePersonDetails.class, "JSid", t.id));
		idleUntil(() -> rows(pd.findViewById(R.id.listview), R.id.content).equals(List.of("", "手艺不错")));
		recycled(pd.findViewById(R.id.listview));
		EvaluateStoreDetails sd = start(EvaluateStoreDetails.class, with(EvaluateStoreDetails.class, "StoreId", shop.id));
		idleUntil(() -> rows(sd.findViewById(R.id.listview), R.id.content).equals(List.of("", "环境好")));
		recycled(sd.findViewById(R.id.listview));
	}

	/** l's row 1 (text and photo) drawn again for row 0 (小王's, neither), as a list reuses rows: nothing of row 1 stays. */
	private static void recycled(XListView l) {
		// Row 0 belongs to the short-named user.
		assertEquals("小王", rows(l, R.id.username).get(0));
		View r = row(l, 1);
		ImageView img = r.findViewById(R.id.imaged);
		// Waits until row 1's photo has loaded, so that its clearing can be seen.
		idleUntil(() -> img.getDrawable() != null);
		// Adapter position 1 is the first data row after the XListView header, so row 1's view is
		// filled with the newest comment.
		l.getAdapter().getView(1, r, l);
		assertEquals(List.of("小王", ""), List.of(text(r, R.id.username), text(r, R.id.content)));
		assertNull(img.getDrawable());
		assertFalse(img.hasOnClickListeners());
	}
}
