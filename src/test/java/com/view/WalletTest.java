/*
 * Tests drive the wallet screens reached from the Me tab: balance, direct and indirect red-packet
 * income, consumption records, share id and QR code, prepaid cards and the withdrawal password.
 * Before each test a fresh account is logged in. The test then seeds Store records, mostly through
 * record, and follows screens with click and next, waiting on views or toasts. The list tests
 * drive the static tick maps of the adapters through tap and the all checkbox, then check which
 * Store.inOuts survive a delete by their remarks.
 */
package com.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.adapter.RecordsConsumptionAdapter;
import com.adapter.RedDirectIncomeAdapter;
import com.dralero.R;
import com.utils.SPUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.xlistview.XListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.PointServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet jobs (Me tab, balance, income, records, share id, prepaid card, withdrawal password) against the server stand-in. */
public class WalletTest extends JobTest {
	/**
	 * A fresh account is made for each test by logIn and is changed in place by the tests, for
	 * example its balance, tech or shop.
	 */
	private Store.Account me;

	@Before
	public void logIn() {
		me = Store.newAccount("13800000001", "secret_1");
		loggedIn(me);
	}

	private static void record(Store.Account a, String type, String remark, double cash, double red) {
		Store.InOut io = Store.add(Store.inOuts, new Store.InOut());
		io.uid = a.id;
		io.type = type;
		io.remark = remark;
		// cases holds the cash amount and redbagmoney the red-packet amount; the type picks the
		// list the record appears in: "1" for direct income, "2" for indirect and "3" for
		// consumption records.
		io.cases = cash;
		io.redbagmoney = red;
	}

	private static ListView rows(Activity screen, int count) {
		ListView lv = (ListView) screen.findViewById(R.id.listview);
		// Child 0 is the XListView header, so waiting for count + 1 children means the first count
		// rows are drawn as children 1 to count.
		idleUntil(() -> lv.getAdapter() != null && lv.getChildCount() >= count + 1);
		return lv;
	}

	/** Ticks or unticks the row at adapter index i, as a tap on it does (on the screen as last drawn). */
	private static void tap(ListView lv, int i) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// The adapter index is shifted past the header to a list position. The child is found
		// relative to the first visible position, since getChildAt counts only drawn views.
		int p = i + lv.getHeaderViewsCount();
		lv.performItemClick(lv.getChildAt(p - lv.getFirstVisiblePosition()), p, p);
	}

	private static List<String> remarks() {
		List<String> l = new ArrayList<>();
		// Returns the remarks in Store order, so a test can check which records survived a delete.
		for (Store.InOut io : Store.inOuts) l.add(io.remark);
		return l;
	}

	private static String started(Activity a) {
		// Each call takes the next started activity off the queue, so each click must be followed
		// by exactly one call.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void meTabShowsProfileAndBalanceAndOpensEachEntryAsTheRoleSays() {
		me.nickName = "小美";
		me.redBag = 88;
		ActivityController<Main> c = Robolectric.buildActivity(Main.class).setup();
		Main main = c.get();
		((RadioButton) main.findViewById(R.id.my)).setChecked(true);
		idleUntil(() -> main.findViewById(R.id.my_red_envelope) != null && "￥88".equals(text(main, R.id.my_red_envelope)));
		assertEquals("小美", text(main, R.id.user_id));
		assertEquals(me.shareid, text(main, R.id.share_id));
		assertEquals("我要开店", text(main, R.id.open_store));
		// ids and screens are parallel arrays: the i-th entry is clicked and must start the i-th
		// screen.
		int[] ids = {R.id.my_data, R.id.red_envelope, R.id.my_share, R.id.I_want_to_recharge_cards, R.id.my_collection,
				R.id.my_records_consumptions, R.id.my_messagvs, R.id.my_erweima, R.id.my_setup, R.id.open_store};
		Class<?>[] screens = {PersonalData.class, MyBalance.class, MyShareId.class, PrepaidCard.class, MyCollection.class,
				RecordsConsumption.class, ChatListView.class, MyQRCode.class, SetUp.class, SetUpShop.class};
		for (int i = 0; i < ids.length; i++) {
			click(main, ids[i]);
			assertEquals(screens[i].getName(), started(main));
		}
		// A tech id makes open_store the shop-management entry, hides the recharge-card entry and
		// opens the technician centre.
		me.tech = "5";
		c.pause().resume();
		idleUntil(() -> "商铺管理".equals(text(main, R.id.open_store)));
		assertEquals(View.GONE, main.findViewById(R.id.I_want_to_recharge_cards).getVisibility());
		click(main, R.id.open_store);
		assertEquals(ImHairStylists.class.getName(), started(main));
		me.tech = "";
		// With a shop id instead, Main stores it in the shared preferences under "Shopid", and
		// open_store opens the com.view.Store screen. The class name is written in full because
		// server.Store is imported.
		me.shop = "7";
		c.pause().resume();
		idleUntil(() -> "7".equals(SPUtil.getString(main, "Shopid")));
		click(main, R.id.open_store);
		assertEquals(com.view.Store.class.getName(), started(main));
	}

	@Test
	public void balanceAndIncomeListsTickAllOrSomeAndDelete() {
		me.redBag = 15.5;
		record(me, "1", "好友A消费", 0, 10);
		record(me, "1", "好友B消费", 0, 5.5);
		record(me, "1", "好友C消费", 0, 2);
		record(me, "2", "间接D消费", 0, 3);
		MyBalance balance = start(MyBalance.class);
		// A balance of 15.5 is shown as "￥15", with the fraction dropped.
		idleUntil(() -> "￥15".equals(text(balance, R.id.balance)));
		click(balance, R.id.balance_direct);
		RedDirectIncome direct = next(balance, RedDirectIncome.class);
		ListView lv = rows(direct, 3);
		drag(lv, 400);
		drag(lv, -400);
		assertEquals(List.of("下拉刷新", "查看更多"), ends((XListView) lv));
		CheckBox all = (CheckBox) direct.findViewById(R.id.all);
		all.setChecked(true);
		// Under tick-all, tapping index 1 unticks that row, and unticking all must then clear
		// every tick. Ticking all and tapping index 1 again leaves indices 0 and 2 ticked, so
		// friends A and C are deleted.
		tap(lv, 1);
		all.setChecked(false);
		assertEquals(Map.of(0, false, 1, false, 2, false), RedDirectIncomeAdapter.getIsSelected());
		all.setChecked(true);
		tap(lv, 1);
		assertEquals(Map.of(0, true, 1, false, 2, true), RedDirectIncomeAdapter.getIsSelected());
		click(direct, R.id.tv_right);
		idleUntil(direct::isFinishing);
		assertEquals(List.of("好友B消费", "间接D消费"), remarks());

		click(balance, R.id.balance_indirect);
		IndirectGainsRedPackets indirect = next(balance, IndirectGainsRedPackets.class);
		View row = rows(indirect, 1).getChildAt(1);
		assertEquals("间接D消费", ((TextView) row.findViewById(R.id.remark)).getText().toString());
		assertEquals("￥3", ((TextView) row.findViewById(R.id.money)).getText().toString());
		ListAdapter shown = rows(indirect, 1).getAdapter();
		tap(rows(indirect, 1), 0);
		// The pull-up reload is checked by waiting for a new adapter. It holds only the indirect
		// record with a header and a footer (3 items), and it starts with no ticks, so the first
		// delete is refused.
		indirect.onLoadMore(); // pulled up: the path gives the whole list, shown once, none ticked
		idleUntil(() -> rows(indirect, 1).getAdapter() != shown);
		assertEquals(3, rows(indirect, 1).getAdapter().getCount()); // the row, the header and the footer
		click(indirect, R.id.tv_right);
		idleUntilToast("数据为空不能删除");
		tap(rows(indirect, 1), 0);
		click(indirect, R.id.tv_right);
		idleUntil(indirect::isFinishing);
		assertEquals(List.of("好友B消费"), remarks());
	}

	@Test
	public void consumptionRecordsShowTheTotalAndDeleteTheTickedOnes() throws Exception {
		// The total is the cash plus the red packet over all records: 100 + 20 + 50 + 0 + 30 + 8.5
		// = 208.5, shown as "￥208".
		record(me, "3", "烫发", 100, 20);
		record(me, "3", "美甲", 50, 0);
		record(me, "3", "护理", 30, 8.5);
		// With the server stopped, the screen shows the no-network toast, and pulling up after the
		// failed load must not break the app. The server is then restarted on the same port.
		PointServer.stop();
		RecordsConsumption offline = start(RecordsConsumption.class);
		idleUntilToast("当前网络不可用，请检查网络设置");
		offline.onLoadMore(); // pulled up after the list failed to load
		PointServer.start(PointServer.port());
		ActivityController<RecordsConsumption> c = Robolectric.buildActivity(RecordsConsumption.class).setup();
		RecordsConsumption records = c.get();
		ListView lv = rows(records, 3);
		assertEquals("￥208", text(records, R.id.all_price));
		tap(lv, 1);
		assertEquals(Map.of(0, false, 1, true, 2, false), RecordsConsumptionAdapter.getIsSelected());
		ListAdapter shown = lv.getAdapter();
		// Resuming reloads the records into a new adapter with the same 3 rows plus a header and a
		// footer (5 items), and with no ticks kept, so the delete is refused.
		c.pause().resume(); // back on the screen: the records come again, once, none ticked
		idleUntil(() -> lv.getAdapter() != shown);
		assertEquals(5, lv.getAdapter().getCount());
		click(records, R.id.tv_right);
		idleUntilToast("数据为空，不能删除");
		drag(lv, 400);
		assertEquals(List.of("下拉刷新", "查看更多"), ends((XListView) lv));
		// Index 1 is ticked, then tick-all, untick index 0 and untick-all clear everything.
		// Ticking all and unticking index 1 then deletes the 烫发 and 护理 records, leaving 美甲.
		tap(lv, 1);
		CheckBox all = (CheckBox) records.findViewById(R.id.all);
		all.setChecked(true);
		tap(lv, 0);
		all.setChecked(false);
		assertEquals(Map.of(0, false, 1, false, 2, false), RecordsConsumptionAdapter.getIsSelected());
		all.setChecked(true);
		tap(lv, 1);
		click(records, R.id.tv_right);
		idleUntil(records::isFinishing);
		assertEquals(List.of("美甲"), remarks());
	}

	@Test
	public void verifiedOrdersOfReferralsPayRedPacketsThatShowWithTheQrCodesShareLink() throws Exception {
		Store.Account f1 = Store.newAccount("13800000002", "p"), f2 = Store.newAccount("13800000003", "p");
		// me is the referrer of f1 and f2, and f1 is the referrer of f3, so f3's order pays me
		// indirectly.
		f1.referrer = f2.referrer = me.id;
		Store.Account f3 = Store.newAccount("13800000004", "p");
		f3.referrer = f1.id;
		Store.Shop s = Store.add(Store.shops, new Store.Shop());
		s.owner = Store.newAccount("13900000001", "p").id;
		s.state = "2";
		Store.Work work = Store.add(Store.works, new Store.Work());
		work.shopid = s.id;
		work.name = "烫发";
		work.commission = 6;
		// Each order is created and then activated through server paths; f1 books two, so its
		// order pays twice the 6 commission.
		for (Store.Account buyer : List.of(f1, f2, f3)) { // f1 books two
			get("order/dcreate_order-t?workid=" + work.id + "&uid=" + buyer.id + "&number=" + (buyer == f1 ? 2 : 1));
			get("order/activationCustomer-t?id=" + Store.orders.get(Store.orders.size() - 1).id + "&cid=" + buyer.id);
		}
		// me receives 2·6 from f1 and 6 from f2 directly (18), plus 3 from f3 indirectly (half of
		// 6), making 21. f1 receives f3's direct 6, and f3 has no referrals.
		assertEquals(List.of("21.00", "6.00", "0.00"), List.of(Store.money(me.redBag), Store.money(f1.redBag), Store.money(f3.redBag)));
		MyShareId share = start(MyShareId.class);
		idleUntil(() -> "2人".equals(text(share, R.id.zj_number_of)));
		assertEquals("￥18.00", text(share, R.id.zj_price));
		assertEquals("1人", text(share, R.id.jj_number_of));
		assertEquals("￥3.00", text(share, R.id.jj_price));
		click(share, R.id.red_direct_income);
		ListView direct = rows(next(share, RedDirectIncome.class), 2);
		assertEquals(List.of("烫发", "￥12", "烫发", "￥6"), List.of(text(direct.getChildAt(1), R.id.remark), text(direct.getChildAt(1), R.id.money),
				text(direct.getChildAt(2), R.id.remark), text(direct.getChildAt(2), R.id.money)));
		click(share, R.id.red_envelope_indirect_income);
		ListView indirect = rows(next(share, IndirectGainsRedPackets.class), 1);
		assertEquals(List.of("烫发", "￥3"), List.of(text(indirect.getChildAt(1), R.id.remark), text(indirect.getChildAt(1), R.id.money)));

		MyQRCode qr = start(MyQRCode.class);
		// The QR image's pixels are decoded with ZXing, and the text must be the register link
		// carrying me's id.
		Bitmap b = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.image)).getDrawable()).getBitmap();
		int w = b.getWidth(), h = b.getHeight();
		int[] px = new int[w * h];
		b.getPixels(px, 0, w, 0, 0, w, h);
		String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
		assertEquals("http://www.app-portal.example/point/sys/customer/toregister-s?id=" + me.id, link);
	}

	@Test
	public void prepaidCardTopsUpTheBalanceOnceAndABadCardIsRefused() {
		MyBalance balance = start(MyBalance.class);
		idleUntil(() -> "￥0".equals(text(balance, R.id.balance)));
		click(balance, R.id.balance_prepaid);
		PrepaidCard card = next(balance, PrepaidCard.class);
		type(card, R.id.Prepaid_card_number, "8800200001");
		type(card, R.id.password, "000000");
		click(card, R.id.submit);
		// A wrong password is refused with a toast, and the same form is then retried with the
		// right one.
		idleUntilToast("卡号或密码错误");
		type(card, R.id.password, "547193");
		click(card, R.id.submit);
		idleUntilToast("充值成功");
		assertTrue(card.isFinishing());
		PrepaidCardSuccess done = next(card, PrepaidCardSuccess.class);
		assertEquals("200", text(done, R.id.money));
		click(done, R.id.view_balance);
		MyBalance after = next(done, MyBalance.class);
		idleUntil(() -> "￥200".equals(text(after, R.id.balance)));
		click(done, R.id.continue_recharge);
		PrepaidCard again = next(done, PrepaidCard.class);
		type(again, R.id.Prepaid_card_number, "8800200001");
		type(again, R.id.password, "547193");
		click(again, R.id.submit);
		// A card already used is refused, so the balance stays at the 200 from the first top-up.
		idleUntilToast("该充值卡已使用");
		assertEquals(200, me.redBag, 0);
	}

	private SetPresentPasswordT smsChecked(String phone) {
		SetPresentPassword sms = start(SetPresentPassword.class);
		type(sms, R.id.phone_number, phone);
		click(sms, R.id.verification_code);
		// The second tap comes before the answer to the first, and the check below proves only one
		// countdown runs.
		click(sms, R.id.verification_code); // tapped again before the answer: one countdown, a step a second
		idleUntil(() -> ShadowToast.shownToastCount() == 2 && text(sms, R.id.verification_code).startsWith("等待"));
		idleUntilToast("验证码已发送");
		int from = countdown(sms);
		long t = System.nanoTime();
		// At least 5 s of real time pass. With one timer the number drops about one a second, so,
		// for example, from 60 it must still be at least 52 after 5 s; the + 3 allows for timing
		// slack.
		idleUntil(() -> System.nanoTime() - t > 5e9);
		assertTrue(from - countdown(sms) <= (System.nanoTime() - t) / 1e9 + 3);
		type(sms, R.id.registered, "x");
		click(sms, R.id.submit);
		idleUntilToast("验证码错误");
		// The code is taken from what Store recorded for this phone, so the submit passes and
		// leads to the password screen.
		type(sms, R.id.registered, Store.lastSmsCode(phone));
		click(sms, R.id.submit);
		idleUntil(sms::isFinishing);
		return next(sms, SetPresentPasswordT.class);
	}

	private static int countdown(Activity a) {
		// Strips everything but digits from the button label; a label whose only digits are 57
		// gives 57.
		return Integer.parseInt(text(a, R.id.verification_code).replaceAll("\\D", ""));
	}

	private static void typeTwice(SetPresentPasswordT t, String first, String again) {
		type(t, R.id.password_num, first);
		type(t, R.id.password_again, again);
		click(t, R.id.submit);
	}

	private static String error(Activity a, int id) {
		// String.valueOf turns a missing error into "null", so a check fails with readable text
		// instead of a NullPointerException.
		return String.valueOf(((EditText) a.findViewById(id)).getError());
	}

	@Test
	public void withdrawalPasswordIsSetAfterTheSmsCheckWithSixDigitsTwice() {
		SetPresentPasswordT t = smsChecked(me.username);
		// Five digits are refused on the first field, a mismatch is refused on the second, and
		// only six matching digits are saved as wpwd.
		typeTwice(t, "12345", "12345");
		assertEquals("密码只能是6位数字", error(t, R.id.password_num));
		typeTwice(t, "123456", "123465");
		assertEquals("两次密码不一致", error(t, R.id.password_again));
		typeTwice(t, "123456", "123456");
		idleUntilToast("提现密码设置成功");
		assertTrue(t.isFinishing());
		assertEquals("123456", me.wpwd);
	}

	@Test
	public void withdrawalPasswordNeedsACodeSentToTheAccountsOwnPhone() {
		// The code was sent to a phone that is not the account's own. Toasts are reset so the wait
		// sees the refusal toast itself, and wpwd stays empty.
		SetPresentPasswordT t = smsChecked("13900000009");
		ShadowToast.reset();
		typeTwice(t, "123456", "123456");
		idleUntilToast("验证码错误");
		assertEquals("", me.wpwd);
	}
}
