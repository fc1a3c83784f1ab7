/*
 * Covers the shop owner's side. Each test starts logged in as the owner of a certified manicure
 * shop in server.Store, drives the merchant-centre activity com.view.Store and the screens it
 * opens, and checks both the screens and the Store records. Two classes share the name Store here:
 * server.Store holds the data the app's requests read and write, while com.view.Store is the
 * centre activity and is always written with its package. Helpers seed technicians, comments and
 * consumption records, pick album photos, and type on the pay-password keypad.
 */
package com.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.adapter.OrderVerificationAdapter;
import com.bean.OrderListBean;
import com.dralero.R;
import com.xlistview.XListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.demo.wxapi.ProductionDetails;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop owner jobs: opening a shop, the merchant centre, works, staff, verification, records, cash, fans and reviews. */
public class ShopOwnerTest extends JobTest {
	/**
	 * The owner account and its shop are linked both ways in data(): the account's shop is the
	 * shop's id, and the shop's owner is the account's id.
	 */
	private Store.Account me;
	private Store.Shop shop;

	/** Logged in as the owner of a certified manicure shop. */
	@Before
	public void data() {
		me = Store.newAccount("13800000001", "pw");
		shop = Store.add(Store.shops, new Store.Shop());
		me.shop = shop.id;
		shop.owner = me.id;
		shop.name = "美甲小铺";
		shop.shoptype = "11";
		shop.state = "2";
		shop.shopNumber = "10001";
		shop.shareid = me.shareid;
		loggedIn(me);
	}

	/**
	 * Builds the centre with an empty title extra and runs its lifecycle to resumed; tests keep
	 * the controller when they need a pause and resume to reload it.
	 */
	private static ActivityController<com.view.Store> centre() {
		return Robolectric.buildActivity(com.view.Store.class, with(com.view.Store.class, "title", "")).setup();
	}

	private static void check(Activity a, int id) {
		((CompoundButton) a.findViewById(id)).setChecked(true);
	}

	/**
	 * Drops the two non-data rows an XListView's adapter counts, so 12 becomes 10.
	 */
	private static int size(AdapterView<?> v) {
		return v.getAdapter() == null ? 0 : v.getAdapter().getCount() - (v instanceof XListView ? 2 : 0);
	}

	/**
	 * A CheckBox cell gives its checked state and any other cell is read as a TextView, so lists
	 * of ticks and of texts both compare with List.of.
	 */
	private static List<Object> rows(AdapterView<?> v, int id) {
		List<Object> out = new ArrayList<>();
		for (int i = 0; i < size(v); i++) {
			View c = row(v, i).findViewById(id);
			out.add(c instanceof CheckBox ? (Object) ((CheckBox) c).isChecked() : ((TextView) c).getText().toString());
		}
		return out;
	}

	private static void idleRows(AdapterView<?> v, int id, Object... expected) {
		idleUntil(() -> rows(v, id).equals(List.of(expected)));
	}

	/** Picks a photo from the album in the picker the screen has shown. */
	private static void album(Activity a) throws Exception {
		// Item 1 of the picker is the album choice; the started activity is answered with the URI
		// of a 300 × 300 PNG written to the cache directory.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		File photo = new File(a.getCacheDir(), "photo.png");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		try (FileOutputStream f = new FileOutputStream(photo)) {
			f.write(out.toByteArray());
		}
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	/**
	 * Adds a technician of this shop in the given state; the phone number takes the account count,
	 * e.g. 13700000005 with 5 accounts.
	 */
	private Store.Tech tech(String name, String state) {
		Store.Tech t = Store.add(Store.techs, new Store.Tech());
		t.user = Store.newAccount("1370000000" + Store.accounts.size(), "pw").id;
		t.shopid = shop.id;
		t.name = name;
		t.state = state;
		return t;
	}

	/**
	 * Each comment gets its own new account, named from the account count (13600001004 with 4
	 * accounts), so every comment counts as another fan.
	 */
	private Store.Comment comment(String remark) {
		Store.Comment c = Store.add(Store.comments, new Store.Comment());
		c.uid = Store.newAccount("1360000" + (1000 + Store.accounts.size()), "pw").id;
		c.shopid = shop.id;
		c.remark = remark;
		return c;
	}

	/**
	 * A type 3 record of 88, both as paid amount and as original amount, tied to shopid.
	 */
	private Store.InOut record(String remark, String shopid) {
		Store.InOut io = Store.add(Store.inOuts, new Store.InOut());
		io.shopid = shopid;
		io.type = "3";
		io.remark = remark;
		io.cases = io.haveMoney = 88;
		return io;
	}

	/** Types pwd on the pay-password keypad shown, then 确定. */
	private static void pay(String pwd) {
		// Splits "123456确" into single characters and maps 确 to the 确定 key, so the presses are 1,
		// 2, 3, 4, 5, 6, then 确定.
		View keypad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		for (String k : (pwd + "确").split("")) press(keypad, k.equals("确") ? "确定" : k);
	}

	/**
	 * Walks the view tree depth first and clicks every TextView whose text equals key.
	 */
	private static void press(View v, String key) {
		if (v instanceof TextView && key.equals(((TextView) v).getText().toString())) v.performClick();
		else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) press(((ViewGroup) v).getChildAt(i), key);
	}

	@Test
	public void aUserOpensAShopAsAMerchantItsWorkIsBookedVerifiedAndEvaluatedAndMyCentreLeadsToIt() throws Exception {
		// A second account opens the new shop, so the @Before shop stays first and the new one is
		// index 1 in Store.shops.
		Store.Account u = Store.newAccount("13800000002", "pw");
		loggedIn(u);
		ActivityController<Main> c = Robolectric.buildActivity(Main.class).setup();
		Main main = c.get();
		check(main, R.id.my);
		idleUntil(() -> main.findViewById(R.id.open_store) != null && "我要开店".equals(text(main, R.id.open_store)));
		click(main, R.id.open_store);
		SetUpShop set = next(main, SetUpShop.class);
		// Choosing merchant shows the shop-type options, and the manicure option gives shop type
		// 11.
		check(set, R.id.woshishangjia);
		assertEquals(View.VISIBLE, set.findViewById(R.id.shops).getVisibility());
		check(set, R.id.meijiashi_shop);
		type(set, R.id.zsname, "李四");
		type(set, R.id.idnumber, "110105198001010016");
		click(set, R.id.ok);
		// The centre is built from the intent SetUpShop started, and its controller is kept for a
		// later reload.
		ActivityController<com.view.Store> sc = Robolectric.buildActivity(com.view.Store.class, shadowOf(set).getNextStartedActivity()).setup();
		com.view.Store store = sc.get();
		assertEquals("美甲商铺", text(store, R.id.title));
		click(store, R.id.my_data);
		StoreData data = next(store, StoreData.class);
		String[] values = {"甲天下", "13900000000", "杭州", "西湖路1号", "09:00", "21:00"};
		int[] fields = {R.id.name, R.id.phone, R.id.city, R.id.address, R.id.begin_time, R.id.end_time};
		for (int i = 0; i < fields.length; i++) type(data, fields[i], values[i]);
		click(data, R.id.submit);
		idleUntilToast("开店成功");
		assertTrue(data.isFinishing());
		Store.Shop s = Store.shops.get(1);
		assertEquals(List.of(s.id, u.id, "11", "甲天下", "13900000000", "杭州", "西湖路1号", "09:00", "21:00"),
				List.of(u.shop, s.owner, s.shoptype, s.name, s.bindphone, s.city, s.address, s.beginTime, s.endTime));
		// After the shop is saved, a resume reloads the centre with the new name, shop number,
		// share id and certified mark.
		sc.pause().resume();
		idleUntil(() -> text(store, R.id.username).equals("甲天下"));
		assertEquals(List.of(s.shopNumber, u.shareid, "认证"), List.of(text(store, R.id.storenum), text(store, R.id.shareid), text(store, R.id.storerz)));
		// Resuming Main turns the open-shop entry into shop management, which now opens the
		// centre.
		c.pause().resume();
		idleUntil(() -> "商铺管理".equals(text(main, R.id.open_store)));
		click(main, R.id.open_store);
		next(main, com.view.Store.class);

		Store.Work w = Store.add(Store.works, new Store.Work()); // certified at once: its work can be booked
		w.shopid = s.id;
		w.name = "法式美甲";
		w.pointPrice = 88;
		// The first owner books the new shop's work and pays at the shop.
		loggedIn(me);
		BrandShopDetails b = start(BrandShopDetails.class, with(BrandShopDetails.class, "STOREID", s.id));
		GridView works = b.findViewById(R.id.gridview);
		idleUntil(() -> size(works) == 1);
		ProductionDetails p = booking(b, row(works, 0).findViewById(R.id.reserve));
		click(p, R.id.store_pay);
		idleUntilToast("预定成功，请到店支付");
		Store.Order o = Store.orders.get(0);
		// The new shop's owner calls the activation path for the order directly, which moves it to
		// awaiting evaluation.
		assertEquals("验证成功", get("order/activation-t?id=" + o.id + "&uid=" + u.id).getString("message"));
		Main buyer = start(Main.class);
		XListView orders = tab(buyer, R.id.order, OrderFragment.class).findViewById(R.id.listviews);
		check(buyer, R.id.to_be_evaluated);
		idleUntil(() -> size(orders) == 1);
		row(orders, 0).findViewById(R.id.state_btn).performClick();
		EvaluateStore e = next(buyer, EvaluateStore.class);
		idleUntil(() -> text(e, R.id.store_name).equals("甲天下"));
		photo(e);
		click(e, R.id.submit);
		idleUntil(e::isFinishing);
		assertEquals("已评价", o.remark);

		WantOpenStore want = start(WantOpenStore.class); // its merchant choices lead to Store with their shop type too
		ExpandableListView groups = want.findViewById(R.id.expandablelistview);
		// Group 1, child 2 of the list must start the centre with shop type 12.
		groups.getExpandableListAdapter().getChildView(1, 2, false, null, groups).findViewById(R.id.lll1).performClick();
		assertEquals("12", shadowOf(want).getNextStartedActivity().getStringExtra("shoptype"));
	}

	@Test
	public void theCentreShowsTheShopWithItsFansAndItsDataAndLogoChange() throws Exception {
		// The city is set on the server, so clearing it on screen can be seen to come back.
		shop.city = "杭州";
		comment("好");
		comment("不错");
		ActivityController<com.view.Store> c = centre();
		com.view.Store store = c.get();
		// Two comments from two accounts count as two fans.
		idleUntil(() -> text(store, R.id.shop_fans).equals("2人"));
		assertEquals(List.of("商户中心", "美甲小铺", "认证", "10001", me.shareid), List.of(text(store, R.id.title), text(store, R.id.username),
				text(store, R.id.storerz), text(store, R.id.storenum), text(store, R.id.shareid)));
		click(store, R.id.my_data);
		ModifyStoreData m = next(store, ModifyStoreData.class);
		idleUntil(() -> text(m, R.id.name).equals("美甲小铺"));
		type(m, R.id.city, "");
		click(m, R.id.logo);
		album(m);
		idleUntilToast("店铺logo修改成功");
		idleUntil(() -> text(m, R.id.city).equals("杭州")); // shown again from the server
		// The logo upload stores a path under /upload/ on the shop.
		assertTrue(shop.img.startsWith("/upload/"));
		type(m, R.id.name, "美甲大铺");
		type(m, R.id.phone, "13900000000");
		type(m, R.id.address, "西湖路1号");
		click(m, R.id.submit);
		idleUntilToast("修改成功");
		assertTrue(m.isFinishing());
		assertEquals(List.of("美甲大铺", "13900000000", "杭州", "西湖路1号"), List.of(shop.name, shop.bindphone, shop.city, shop.address));
		// Resuming the centre reloads it with the changed name.
		c.pause().resume();
		idleUntil(() -> text(store, R.id.username).equals("美甲大铺"));
	}

	@Test
	public void aPublishedWorkShowsInTheShopsWorksAndTheWorksList() throws Exception {
		com.view.Store store = centre().get();
		click(store, R.id.want_publish);
		ReleaseStoreWork release = next(store, ReleaseStoreWork.class);
		// Registering the test's Media provider under the MediaStore authority lets the camera
		// path get an output address.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		click(release, R.id.image);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 拍照: the camera answers an intent without data
		Intent camera = shadowOf(release).getNextStartedActivityForResult().intent;
		shadowOf(release).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Intent crop = shadowOf(release).getNextStartedActivity();
		// The crop is started on the same address the camera was told to write to.
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
		shadowOf(release).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		// A price of "." must be refused before anything is sent.
		String[] values = {"法式美甲", "128", ".", "10", "显白"};
		int[] fields = {R.id.produce_name, R.id.store_price, R.id.dk_price, R.id.hb_price, R.id.message};
		for (int i = 0; i < fields.length; i++) type(release, fields[i], values[i]);
		click(release, R.id.releases_btn);
		idleUntilToast("价格格式不正确");
		type(release, R.id.dk_price, "98");
		// Month index 0 is January, as DatePicker counts months from zero; the chosen day is
		// stored as periodEnd.
		click(release, R.id.data_day);
		Dialog date = ShadowDialog.getLatestDialog();
		((DatePicker) date.findViewById(R.id.datepicker)).updateDate(2030, 0, 15);
		date.findViewById(R.id.ok).performClick();
		// Waits until the work-type spinner has its adapter before publishing.
		idleUntil(() -> ((Spinner) release.findViewById(R.id.work_stypea)).getAdapter() != null);
		click(release, R.id.releases_btn);
		idleUntilToast("发布成功");
		assertTrue(release.isFinishing());
		Store.Work w = Store.works.get(0);
		// The stored work has type 17 and the three prices 98, 128 and 10.
		assertEquals(List.of(shop.id, "法式美甲", "17", "98.00", "128.00", "10.00", "2030-01-15", "显白"), List.of(w.shopid, w.name, w.type,
				Store.money(w.pointPrice), Store.money(w.price), Store.money(w.commission), w.periodEnd, w.remark));
		assertTrue(w.img.startsWith("/upload/"));
		click(store, R.id.shop_works);
		// Shop works shows the point price, ￥98, and the home manicure tab lists the work.
		idleRows(next(store, ShopWorks.class).findViewById(R.id.content_view), R.id.present_price, "￥98");
		Main main = start(Main.class);
		check(main, R.id.home_manicure);
		idleRows(main.findViewById(R.id.content_view), R.id.produce_name, "法式美甲");
	}

	@Test
	public void shopWorksListsTheShopsOwnAndDeletesOne() {
		// Three works of this shop and one of shop 99, which must not be listed.
		for (String name : new String[] {"美甲A", "美甲B", "美甲C", "别家的"}) {
			Store.Work w = Store.add(Store.works, new Store.Work());
			w.name = name;
			w.shopid = name.equals("别家的") ? "99" : shop.id;
		}
		GridView grid = start(ShopWorks.class, with(ShopWorks.class, "StoreId", shop.id)).findViewById(R.id.content_view);
		idleRows(grid, R.id.produce_name, "美甲A", "美甲B", "美甲C");
		row(grid, 0).findViewById(R.id.reserve).performClick(); // two deletes before the first answer
		row(grid, 1).findViewById(R.id.reserve).performClick();
		// Deleting A and B leaves C on screen and two works in the Store: C and the other shop's.
		idleUntil(() -> size(grid) == 1);
		assertEquals(List.of("美甲C"), rows(grid, R.id.produce_name));
		assertEquals(2, Store.works.size());
	}

	@Test
	public void staffShowsApplicantsAndStaffApprovesAndDeletes() {
		Store.Tech staff = tech("托尼", "2"), applicant = tech("凯文", "1");
		Store.Upload face = new Store.Upload(); // 托尼 has an avatar, 凯文 none
		face.name = "a.png";
		face.type = "image/png";
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		face.data = png.toByteArray();
		// saveUpload stores the 30 × 30 PNG and gives the path set as the avatar.
		staff.img = Store.saveUpload(face);
		// An applicant of shop 99 must not appear.
		tech("别家", "1").shopid = "99";
		StaffManagement sm = start(StaffManagement.class, with(StaffManagement.class, "StoreId", shop.id));
		GridView grid = sm.findViewById(R.id.content_view);
		idleRows(grid, R.id.produce_name, "托尼", "凯文");
		Object shown = grid.getAdapter();
		drag(sm.findViewById(R.id.refresh_view), -400); // pulled up: the path gives the whole staff, shown once
		idleUntil(() -> grid.getAdapter() != shown);
		assertEquals(List.of("托尼", "凯文"), rows(grid, R.id.produce_name));
		// The approve button is hidden for a certified member (state 2) and shown for an applicant
		// (state 1).
		assertEquals(List.of(View.GONE, View.VISIBLE), List.of(row(grid, 0).findViewById(R.id.reserve).getVisibility(),
				row(grid, 1).findViewById(R.id.reserve).getVisibility()));
		check(sm, R.id.tv_right); // 删除: the delete marks show
		idleUntil(() -> grid.getChildCount() == 2 && grid.getChildAt(0).findViewById(R.id.delect).getVisibility() == View.VISIBLE);
		// Waits for the avatar to load, so that after the delete its absence on the remaining row
		// shows the row was redrawn.
		idleUntil(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.image)).getDrawable() != null);
		grid.getChildAt(0).findViewById(R.id.delect).performClick();
		idleUntilToast("删除成功");
		idleUntil(() -> grid.getChildCount() == 1);
		View left = grid.getChildAt(0);
		assertEquals("凯文", ((TextView) left.findViewById(R.id.produce_name)).getText().toString());
		assertNull(((ImageView) left.findViewById(R.id.image)).getDrawable());
		assertEquals(View.VISIBLE, left.findViewById(R.id.reserve).getVisibility());
		left.findViewById(R.id.reserve).performClick();
		idleUntilToast("审核通过");
		idleUntil(() -> grid.getChildAt(0).findViewById(R.id.reserve).getVisibility() == View.GONE);
		// Deleting staff empties its shopid rather than removing the record, and approving sets
		// the applicant's state to 2.
		assertEquals(List.of("", "2"), List.of(staff.shopid, applicant.state));
	}

	@Test
	public void ordersFromMessagesAreFoundByCodeVerifiedAndDeletedOnceVerified() throws Exception {
		Store.Account buyer = Store.newAccount("13600000001", "pw");
		List<Store.Order> orders = new ArrayList<>();
		// Orders 0–11 await verification and 12–13 are verified, but order 2 belongs to shop 99,
		// leaving 11 to verify here; codes follow the id, e.g. id 5 gives 10000005.
		for (int i = 0; i < 14; i++) { // 11 of the shop to verify (one of another shop), 2 verified
			Store.Order o = Store.add(Store.orders, new Store.Order());
			o.uid = buyer.id;
			o.shopid = i == 2 ? "99" : shop.id;
			o.name = "法式美甲";
			o.payType = "到店支付";
			o.state = i < 12 ? "1" : "6";
			o.finalPrice = o.simple = 98;
			o.consumerCode = String.valueOf(10000000 + Integer.parseInt(o.id));
			orders.add(o);
		}
		Main main = start(Main.class);
		click(main, R.id.home_messages);
		Messages messages = next(main, Messages.class);
		click(messages, R.id.tv_right);
		OrderVerification v = next(messages, OrderVerification.class);
		XListView l = v.findViewById(R.id.listviews);
		// Order 0 is the oldest, so it is the 11th row, the only one on the second page.
		String code = orders.get(0).consumerCode;
		idleUntil(() -> size(l) == 10);
		l.setSelection(10); // scrolled to the last row, above 查看更多
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		foot(l).performClick();
		idleUntil(() -> size(l) == 11 && rows(l, R.id.consumer_codet).get(10).equals(code));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(10, l.getFirstVisiblePosition()); // the next page comes below, the list stays
		check(v, R.id.verified); // from its first page
		idleRows(l, R.id.yanzhen, "删除", "删除");
		View first = row(l, 0), second = row(l, 1);
		first.findViewById(R.id.yanzhen).performClick();
		// Waits up to 20 s for the newest verified order to be deleted before the second tap.
		for (int i = 0; i < 2000 && !orders.get(13).deleted; i++) Thread.sleep(10);
		second.findViewById(R.id.yanzhen).performClick(); // before the first answer is shown
		idleUntil(() -> size(l) == 0);
		assertTrue(orders.get(12).deleted);
		check(v, R.id.pending_verification);
		idleUntil(() -> size(l) == 10);
		// The pending tab is paged again: 10 rows, then the 11th after the footer tap.
		foot(l).performClick();
		idleUntil(() -> size(l) == 11);
		EditText search = v.findViewById(R.id.search_consumption_code);
		shadowOf(v).setCurrentFocus(search);
		search.setText(code);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idleRows(l, R.id.consumer_codet, code);
		// Verifying the searched order and confirming moves it to state 6, so it leaves the
		// pending list and becomes the only verified one to delete.
		row(l, 0).findViewById(R.id.yanzhen).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		idleUntil(() -> size(l) == 0);
		assertEquals("6", orders.get(0).state);
		check(v, R.id.verified);
		idleRows(l, R.id.yanzhen, "删除");
		row(l, 0).findViewById(R.id.yanzhen).performClick();
		idleUntil(() -> size(l) == 0);
		assertTrue(orders.get(0).deleted);
		// a whole-number price, as a server may write it
		OrderListBean whole = new OrderListBean(new JSONObject().put("simple", "98").put("finalPrice", "98"));
		// Whole-number price strings must show without decimals, as ￥98.
		View r = new OrderVerificationAdapter(v, List.of(whole), "验证").getView(0, null, l);
		assertEquals(List.of("￥98", "￥98"), List.of(text(r, R.id.price), text(r, R.id.total_num)));
	}

	@Test
	public void consumptionRecordsAreTickedOneByOneOrAllAndDeleted() {
		// Three records of this shop and one of shop 99; the delete must remove only the ticked
		// ones of this shop.
		Store.InOut a = record("洗剪吹", shop.id), b = record("烫发", shop.id), c = record("染发", shop.id), other = record("别家", "99");
		StoreCash cash = start(StoreCash.class, with(StoreCash.class, "StoreId", shop.id));
		click(cash, R.id.records_consumptionsz);
		StoreMessageRecord records = next(cash, StoreMessageRecord.class);
		XListView l = records.findViewById(R.id.listview);
		idleRows(l, R.id.Order_No, "洗剪吹", "烫发", "染发");
		assertEquals(List.of("￥88", "￥88"), List.of(rows(l, R.id.cash).get(0), rows(l, R.id.Original_price).get(0)));
		// Item positions start at 1 because the XListView header is position 0.
		l.performItemClick(row(l, 0), 1, 1);
		// Dragging down by 400 px refreshes the list; once done, the ends are back to their normal
		// labels and the earlier tick is cleared.
		drag(l, 400); // pulled down: the rows come again, none ticked
		idleUntil(() -> ends(l).equals(List.of("下拉刷新", "查看更多")));
		assertEquals(List.of(false, false, false), rows(l, R.id.choicedelete));
		click(records, R.id.tv_right);
		idleUntilToast("数据为空，不能删除");
		// The toast record is reset so the same message can be waited for again.
		ShadowToast.reset();
		l.performItemClick(row(l, 0), 1, 1);
		assertEquals(List.of(true, false, false), rows(l, R.id.choicedelete));
		// Ticking all marks every row; clearing all unticks every row, including one toggled in
		// between.
		check(records, R.id.all);
		assertEquals(List.of(true, true, true), rows(l, R.id.choicedelete));
		l.performItemClick(row(l, 1), 2, 2);
		((CheckBox) records.findViewById(R.id.all)).setChecked(false);
		assertEquals(List.of(false, false, false), rows(l, R.id.choicedelete));
		click(records, R.id.tv_right);
		idleUntilToast("数据为空，不能删除");
		// Positions 1 and 3 are a and c, so b and the other shop's record remain.
		l.performItemClick(row(l, 0), 1, 1);
		l.performItemClick(row(l, 2), 3, 3);
		click(records, R.id.tv_right);
		idleUntil(records::isFinishing);
		assertEquals(List.of(b, other), Store.inOuts);
	}

	@Test
	public void theShopWithdrawsWithItsPasswordAndTheRecordShows() {
		// A balance of 350 and a pay password of 123456.
		shop.shopMoney = 350;
		me.wpwd = "123456";
		com.view.Store store = centre().get();
		click(store, R.id.store_cash);
		StoreCash cash = next(store, StoreCash.class);
		idleUntil(() -> text(cash, R.id.cash_withdrawal_amount).equals("￥350"));
		assertEquals("￥0", text(cash, R.id.application_in));
		type(cash, R.id.registered, "150");
		click(cash, R.id.verification_code);
		// 150 is refused on the field itself, before the keypad, because it is not a multiple of
		// 100.
		assertEquals("提现的金额只能是100的整数倍", ((EditText) cash.findViewById(R.id.registered)).getError().toString());
		// Each try types an amount and a password: 400 exceeds 350, the huge amount does too, the
		// wrong password is refused, and 200 with the right password is accepted.
		String[][] tries = {{"400", "123456", "可提现金额不足"}, {"10000000000", "123456", "可提现金额不足"}, {"200", "654321", "提现密码错误"}, {"200", "123456", "提现申请已提交"}};
		for (String[] t : tries) {
			type(cash, R.id.registered, t[0]);
			click(cash, R.id.verification_code);
			pay(t[1]);
			idleUntilToast(t[2]);
		}
		assertTrue(cash.isFinishing());
		// 200 moves from the balance to the amount being withdrawn: 350 − 200 = 150.
		assertEquals(List.of("150.00", "200.00"), List.of(Store.money(shop.shopMoney), Store.money(shop.ingMoney)));
		click(store, R.id.store_cash);
		StoreCash again = next(store, StoreCash.class);
		idleUntil(() -> text(again, R.id.application_in).equals("￥200"));
		click(again, R.id.present_recordsz);
		PresentRecord records = next(again, PresentRecord.class);
		XListView l = records.findViewById(R.id.listview);
		idleRows(l, R.id.money, "￥200");
		assertEquals("提现申请", rows(l, R.id.remark).get(0));
		// Ticking the row, then setting and clearing all, leaves nothing ticked, so deleting
		// reports empty data.
		l.performItemClick(row(l, 0), 1, 1);
		assertEquals(List.of(true), rows(l, R.id.radio));
		check(records, R.id.all);
		((CheckBox) records.findViewById(R.id.all)).setChecked(false);
		click(records, R.id.tv_right);
		idleUntilToast("数据为空，不能删除");
		// Clearing all also unticks a row toggled after all was set.
		check(records, R.id.all);
		l.performItemClick(row(l, 0), 1, 1);
		((CheckBox) records.findViewById(R.id.all)).setChecked(false);
		assertEquals(List.of(false), rows(l, R.id.radio));
		// A pull-down refresh on the withdrawal records puts the ends back to their normal labels.
		drag(l, 400);
		idleUntil(() -> ends(l).equals(List.of("下拉刷新", "查看更多")));
	}

	@Test
	public void fansAndReviewsOfTheShopFromTheCentre() {
		// Twelve comments from twelve accounts make twelve fans, listed 10 per page with the
		// newest first, so the first fan is the author of comment 11.
		for (int i = 1; i <= 12; i++) comment("评价" + i);
		com.view.Store store = centre().get();
		idleUntil(() -> text(store, R.id.shop_fans).equals("12人"));
		click(store, R.id.myfans);
		XListView fans = next(store, FansShop.class).findViewById(R.id.listview);
		idleUntil(() -> size(fans) == 10);
		assertEquals(Store.byId(Store.accounts, Store.comments.get(11).uid).username, rows(fans, R.id.name).get(0));
		foot(fans).performClick();
		idleUntil(() -> size(fans) == 12);
		click(store, R.id.shop_evaluation);
		XListView reviews = next(store, EvaluateStoreDetails.class).findViewById(R.id.listview);
		idleUntil(() -> size(reviews) == 10);
		// Shop evaluations also come newest first, 10 on the first page.
		assertEquals("评价12", rows(reviews, R.id.content).get(0));
	}
}
