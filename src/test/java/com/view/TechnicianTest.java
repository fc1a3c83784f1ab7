/*
 * Tests drive the technician screens of the app, from becoming a technician and applying to a shop
 * to the technician centre and its sub-screens. Each test first seeds the shared static lists in
 * Store through the helpers me, tech, shop and order. It then starts or follows screens, types and
 * clicks, and waits with idleUntil or idleUntilToast for the background requests to land. Finally
 * it checks both the views and the Store records those requests changed. Photo picking and reading
 * list rows are wrapped in album and rows, and tap drives the static tick maps the list adapters
 * keep.
 */
package com.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.adapter.TechnicianPerformanceAdapter;
import com.dralero.R;
import com.xlistview.XListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Technician jobs: becoming one, the technician centre, works, performance, colleagues, fans and reviews. */
public class TechnicianTest extends JobTest {
	/** Logged in as a technician of type (a "tech" type id). */
	private static Store.Tech me(String type) {
		// The account and the tech record point at each other (t.user and a.tech), and both links
		// are set before loggedIn, so the logged-in user is already a technician.
		Store.Account a = Store.newAccount("13800000001", "pw");
		Store.Tech t = tech("王五", type, null, "1");
		t.user = a.id;
		a.tech = t.id;
		loggedIn(a);
		return t;
	}

	private static Store.Tech tech(String name, String type, Store.Shop s, String state) {
		Store.Tech t = Store.add(Store.techs, new Store.Tech());
		t.name = name;
		t.shoptype = type;
		// A null shop leaves shopid empty, which is the "not applied to any shop" value checked
		// after a refused application.
		t.shopid = s == null ? "" : s.id;
		t.state = state;
		return t;
	}

	private static Store.Shop shop(String number) {
		Store.Shop s = Store.add(Store.shops, new Store.Shop());
		s.shopNumber = number;
		return s;
	}

	private static Intent centre() {
		// Opens the technician centre with an empty "title" extra.
		return new Intent(RuntimeEnvironment.getApplication(), ImHairStylists.class).putExtra("title", "");
	}

	private static byte[] png() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Produces the bytes of a blank 300×300 PNG, used both as an uploaded avatar and as the
		// album photo; PNG is lossless, so the quality argument of 100 has no effect.
		Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Picks a photo from the album in the picker the screen has shown. */
	private static void album(Activity a) throws Exception {
		// Item 1 of the picker dialog is the album entry. The photo is then written to the cache
		// directory and handed back as the OK result of the activity the screen started, with the
		// file's URI as its data.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		File photo = new File(a.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(png());
		}
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	/** The texts of id in the first n rows, once the list has them (an XListView's header and footer left out). */
	private static List<String> rows(AdapterView<?> v, int id, int n) {
		// An XListView puts a header at adapter index 0 and a footer at the end. The wait
		// therefore expects n + 2 items, and reading starts at index 1. For example, n = 2 waits
		// for a count of 4 and reads indices 1 and 2. A list holding more than n rows never
		// matches, so n must be the full row count.
		int skip = v instanceof XListView ? 1 : 0;
		idleUntil(() -> v.getAdapter() != null && v.getAdapter().getCount() == n + 2 * skip);
		List<String> out = new ArrayList<>();
		// Each row is built fresh through getView with no recycled view, so the texts come from
		// the adapter's data, not from what is on screen.
		for (int i = skip; i < n + skip; i++) out.add(((TextView) v.getAdapter().getView(i, null, v).findViewById(id)).getText().toString());
		return out;
	}

	@Test
	public void userBecomesATechnicianAndAppliesToAShopByItsNumber() {
		Store.Account me = Store.newAccount("13800000001", "pw");
		loggedIn(me);
		Store.Shop shop = shop("S1001");
		// The controller is kept so that pause().resume() can later make the Me tab reload after
		// the application.
		ActivityController<Main> c = Robolectric.buildActivity(Main.class).setup();
		Main main = c.get();
		((RadioButton) main.findViewById(R.id.my)).setChecked(true);
		idleUntil(() -> main.findViewById(R.id.open_store) != null && "我要开店".equals(text(main, R.id.open_store)));
		click(main, R.id.open_store);
		SetUpShop set = next(main, SetUpShop.class);
		// The three buttons are checked in turn and end on woshigeren, the personal choice; the
		// next assertion shows this resets the personal group to faxinshi_gr.
		for (int id : new int[] {R.id.meijiashi_gr, R.id.woshishangjia, R.id.woshigeren}) ((RadioButton) set.findViewById(id)).setChecked(true);
		assertTrue(((RadioButton) set.findViewById(R.id.faxinshi_gr)).isChecked()); // back to 我是个人: the type shown is the type sent
		((RadioButton) set.findViewById(R.id.meijiashi_gr)).setChecked(true);
		type(set, R.id.zsname, "李四");
		type(set, R.id.idnumber, "110105198001010016");
		type(set, R.id.phonenumber, "13800000001");
		click(set, R.id.ok);
		idleUntilToast("提交成功");
		ImHairStylists centre = next(set, ImHairStylists.class);
		Store.Tech t = Store.techs.get(0);
		// The new tech is linked back into the account (me.tech) and holds the type, name and ID
		// number typed on the form.
		assertEquals(List.of(t.id, "4", "李四", "110105198001010016", "男"), List.of(me.tech, t.shoptype, t.name, t.card, t.sex));
		assertEquals("我是美甲师", text(centre, R.id.title));
		idleUntil(() -> text(centre, R.id.username).equals("李四"));
		assertEquals("未认证", text(centre, R.id.authentication));

		click(centre, R.id.my_shop_ids);
		MyShopId apply = next(centre, MyShopId.class);
		// Tapping xy accepts the agreement; without it the submit sends nothing, as the rules test
		// shows.
		click(apply, R.id.xy);
		type(apply, R.id.storeid, "S1002");
		click(apply, R.id.submit);
		// An unknown shop code only gives a toast. The screen stays open, so the same form can be
		// retried with a valid code.
		idleUntilToast("店铺编码不存在");
		type(apply, R.id.storeid, "S1001");
		click(apply, R.id.submit);
		idleUntil(apply::isFinishing);
		assertEquals(List.of(shop.id, "1"), List.of(t.shopid, t.state)); // the shop's applicant, not yet approved
		// After a pause and resume, Main reloads the account, so open_store turns into the
		// shop-management entry and opens the centre titled as a merchant centre.
		c.pause().resume();
		idleUntil(() -> "商铺管理".equals(text(main, R.id.open_store)));
		click(main, R.id.open_store);
		ImHairStylists again = next(main, ImHairStylists.class);
		assertEquals("商户中心", text(again, R.id.title));
		idleUntil(() -> text(again, R.id.storeid).equals("S1001"));

		WantOpenStore want = start(WantOpenStore.class);
		ExpandableListView groups = want.findViewById(R.id.expandablelistview);
		// Child 2 of group 0 in the open-store list opens the centre for that kind of technician.
		groups.getExpandableListAdapter().getChildView(0, 2, false, null, groups).findViewById(R.id.lll1).performClick();
		assertEquals("我是美容师", text(next(want, ImHairStylists.class), R.id.title));
	}

	@Test
	public void centreSavesWorkingDaysShiftAvatarAndHoursAndShowsThemAgain() throws Exception {
		Store.Tech t = me("3");
		// With tomorrow set to "false", the centre shows today and the day after ticked and
		// tomorrow unticked, and the morning shift chosen.
		t.tomorrow = "false";
		ActivityController<ImHairStylists> c = Robolectric.buildActivity(ImHairStylists.class, centre()).setup();
		ImHairStylists centre = c.get();
		CheckBox today = centre.findViewById(R.id.now), tomorrow = centre.findViewById(R.id.clear), after = centre.findViewById(R.id.afters);
		idleUntil(() -> text(centre, R.id.username).equals("王五"));
		assertEquals(List.of(true, false, true), List.of(today.isChecked(), tomorrow.isChecked(), after.isChecked()));
		assertTrue(((RadioButton) centre.findViewById(R.id.zaoban)).isChecked());
		// Tapping the evening shift saves at once; the "修改成功" toast confirms it.
		click(centre, R.id.wanban);
		idleUntilToast("修改成功");

		click(centre, R.id.my_data);
		TechnicianUploadAvatar avatar = next(centre, TechnicianUploadAvatar.class);
		click(avatar, R.id.upload);
		album(avatar);
		idleUntilToast("头像修改成功");
		assertTrue(avatar.isFinishing() && t.img.startsWith("/upload/"));
		// Pausing and resuming reloads the centre, so it fetches the uploaded avatar and draws it.
		c.pause().resume();
		idleUntil(() -> ((ImageView) centre.findViewById(R.id.image)).getDrawable() != null);

		click(centre, R.id.businesshourstur);
		BusinessHours hours = next(centre, BusinessHours.class);
		// Each row holds a view to click, then a start hour and minute and an end hour and minute.
		// For example, {9, 0, 12, 5} shows as "9:00—12:05": the hour is not padded and the minutes
		// always take two digits.
		int[][] picks = {{R.id.the_early_time, 9, 0, 12, 5}, {R.id.night_time, 19, 5, 23, 0}};
		for (int[] p : picks) {
			click(hours, p[0]);
			DoubleTimePickerDialog d = (DoubleTimePickerDialog) ShadowDialog.getLatestDialog();
			d.updateStartDate(p[1], p[2]);
			d.updateEndDate(p[3], p[4]);
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The dialog's OK callback only updates the text once the main looper has run.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("9:00—12:05", text(hours, R.id.early_time));
		click(hours, R.id.reset);
		idleUntil(hours::isFinishing);
		// Saving the hours stores both ranges. iszao is "0" because the evening shift was chosen
		// earlier, and tomorrow is still "false" until the checkbox below is tapped.
		assertEquals(List.of("9:00—12:05", "19:05—23:00", "0", "false"), List.of(t.zao, t.wan, t.iszao, t.tomorrow));
		click(centre, R.id.clear);
		idleUntil(() -> t.tomorrow.equals("true"));

		// A fresh centre proves the shift, tomorrow's tick and both ranges were stored on the
		// server, not just kept in the first screen's views.
		ImHairStylists shown = start(ImHairStylists.class, centre());
		idleUntil(() -> ((RadioButton) shown.findViewById(R.id.wanban)).isChecked());
		assertTrue(((CheckBox) shown.findViewById(R.id.clear)).isChecked());
		click(shown, R.id.businesshourstur);
		BusinessHours again = next(shown, BusinessHours.class);
		assertEquals(List.of("9:00—12:05", "19:05—23:00"), List.of(text(again, R.id.early_time), text(again, R.id.night_time_text)));
	}

	@Test
	public void technicianPublishesAWorkSeesItInMyWorksAndDeletesIt() throws Exception {
		Store.Tech t = me("4");
		ImHairStylists centre = start(ImHairStylists.class, centre());
		click(centre, R.id.want_publish);
		ReleasePersonWork release = next(centre, ReleasePersonWork.class);
		click(release, R.id.image);
		// This first pick returns only a file URI as the crop result, so the screen has no image
		// file to upload and publishing is refused with "请先选择作品图片".
		album(release); // the crop answers only its file's address: no file of the screen's own to upload
		shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(release.getCacheDir(), "photo.png"))));
		type(release, R.id.produce_name, "法式美甲");
		type(release, R.id.store_price, "128");
		type(release, R.id.dk_price, "98");
		type(release, R.id.hb_price, "10");
		type(release, R.id.message, "显白");
		click(release, R.id.data_day);
		Dialog date = ShadowDialog.getLatestDialog();
		((DatePicker) date.findViewById(R.id.datepicker)).updateDate(2030, 0, 15);
		date.findViewById(R.id.ok).performClick();
		// The work-type spinner is filled by a request, and publishing before it arrives would
		// have no type to send.
		idleUntil(() -> ((Spinner) release.findViewById(R.id.work_stypea)).getAdapter() != null);
		click(release, R.id.releases_btn);
		idleUntilToast("请先选择作品图片");
		click(release, R.id.image);
		album(release);
		Intent crop = shadowOf(release).getNextStartedActivity();
		// The crop answers with a bitmap in the "data" extra; this is the case in which the screen
		// has an image to upload and publishing succeeds.
		shadowOf(release).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		click(release, R.id.releases_btn);
		idleUntilToast("发布成功");
		assertTrue(release.isFinishing());
		Store.Work w = Store.works.get(0);
		// Prices are compared through Store.money, so 98 is checked as "98.00"; the point price,
		// shop price and red packet are 98, 128 and 10 as typed.
		assertEquals(List.of(t.id, "法式美甲", "17", "98.00", "128.00", "10.00", "2030-01-15", "显白"), List.of(w.techid, w.name, w.type,
				Store.money(w.pointPrice), Store.money(w.price), Store.money(w.commission), w.periodEnd, w.remark));
		assertTrue(w.img.startsWith("/upload/"));

		click(centre, R.id.my_works);
		TechnicianWorks works = next(centre, TechnicianWorks.class);
		AdapterView<?> grid = works.findViewById(R.id.content_view);
		assertEquals(List.of("法式美甲"), rows(grid, R.id.produce_name, 1));
		// The works grid shows the point price with a ￥ sign and no decimals.
		assertEquals(List.of("￥98"), rows(grid, R.id.present_price, 1));
		// Tapping the reserve view of the only row deletes the work, both from the grid and from
		// Store.works.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.reserve).performClick();
		idleUntilToast("删除成功");
		assertEquals(0, grid.getAdapter().getCount());
		assertTrue(Store.works.isEmpty());
	}

	@Test
	public void publishingAndApplyingKeepToTheirRules() throws Exception {
		me("3");
		ReleasePersonWork release = start(ReleasePersonWork.class);
		type(release, R.id.produce_name, "剪发");
		// Each case is {shop price, point price, red packet, dialog message}. In case 1 the point
		// price 60 exceeds the shop price 50. In case 2 a red packet of 2 is below 5% of 50 (2.5).
		// The red packet of 3 below passes both rules and fails only on the missing image.
		String[][] prices = {{"50", "60", "10", "点客价格不能大于店面价格"}, {"60", "50", "2", "您分享的红包不能低于点客价格的5%"}};
		for (String[] p : prices) {
			type(release, R.id.store_price, p[0]);
			type(release, R.id.dk_price, p[1]);
			type(release, R.id.hb_price, p[2]);
			click(release, R.id.releases_btn);
			assertEquals(p[3], ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		}
		type(release, R.id.hb_price, "3");
		click(release, R.id.releases_btn);
		idleUntilToast("请先选择作品图片");
		// A price of "." cannot be parsed and is refused with a toast, before any request.
		type(release, R.id.store_price, ".");
		click(release, R.id.releases_btn);
		idleUntilToast("价格格式不正确");

		Store.Shop shop = shop("S1001");
		MyShopId apply = start(MyShopId.class);
		type(apply, R.id.storeid, "S1001");
		click(apply, R.id.submit); // the agreement not accepted: nothing is sent
		// The sleep and idle give a wrongly sent request time to finish, so the later checks that
		// the screen is still open and shopid is still empty mean something.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(apply.isFinishing());
		assertEquals("", Store.techs.get(0).shopid);
		SetUpShop set = start(SetUpShop.class);
		type(set, R.id.zsname, "李四");
		// This number differs from the accepted one used earlier only in its last digit, and the
		// check fails on the field's error text with no toast.
		type(set, R.id.idnumber, "110105198001010015");
		click(set, R.id.ok);
		assertEquals("身份证号格式不正确", ((TextView) set.findViewById(R.id.idnumber)).getError().toString());
	}

	private static void order(String techid, String state, String number, LocalDate day, double price) {
		Store.Order o = Store.add(Store.orders, new Store.Order());
		o.techid = techid;
		o.state = state;
		o.orderNumber = number;
		o.finalPrice = price;
		// LocalDate prints as yyyy-MM-dd, so createDate reads like "2024-05-06 10:00:00".
		o.createDate = day + " 10:00:00";
	}

	/** Ticks or unticks row i, as a tap on it does (on the list as last drawn). */
	private static void tap(ListView lv, int i) {
		// Idling 50 ms lets pending layout and click work run, so getChildAt(i) returns the row as
		// now drawn. The list has no header here, so the child index, the position and the id are
		// all i.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		lv.performItemClick(lv.getChildAt(i), i, i);
	}

	@Test
	@Config(qualifiers = "h3000dp") // the list shows a whole page, so pulling up at its end loads more
	public void performanceTotalsVerifiedOrdersListsThemPageByPageAndDeletesTicked() {
		Store.Tech t = me("3");
		// monday is the Monday of the current week, or today if today is Monday.
		LocalDate now = LocalDate.now(), monday = now.with(DayOfWeek.MONDAY);
		int day = 10, week = 0, month = 0;
		List<String> all = new ArrayList<>();
		// Order i is dated 4·i days ago and costs 10·(i + 1); only i = 0 falls on today, so the
		// day total is 10. For example, on a Thursday, Monday is 3 days back, so only order 0
		// counts for the week and the week total is also 10.
		for (int i = 0; i < 12; i++) {
			LocalDate d = now.minusDays(4 * i);
			order(t.id, "6", "NO" + i, d, 10 * (i + 1));
			week += d.isBefore(monday) ? 0 : 10 * (i + 1);
			month += d.getMonth() == now.getMonth() ? 10 * (i + 1) : 0;
			all.add("NO" + i);
		}
		// An order in state "5" and an order of another tech are both priced 1000, so including
		// either would show at once in the list or in the totals.
		order(t.id, "5", "NO-unverified", now, 1000);
		order(tech("阿强", "3", null, "2").id, "6", "NO-other", now, 1000);
		ImHairStylists centre = start(ImHairStylists.class, centre());
		click(centre, R.id.my_performance);
		TechnicianPerformance p = next(centre, TechnicianPerformance.class);
		ListView lv = p.findViewById(R.id.listview);
		assertEquals(all.subList(0, 10), rows(lv, R.id.order_no, 10));
		List<String> totals = List.of(day + "元", week + "元", month + "元");
		assertEquals(totals, List.of(text(p, R.id.total_revenue), text(p, R.id.week_total_revenue), text(p, R.id.revenue_month)));
		// Row 0 is ticked and then the pull-up load rebuilds the list with every row unticked, so
		// the delete that follows finds nothing to delete.
		tap(lv, 0);
		drag(p.findViewById(R.id.refresh_view), -400);
		assertEquals(all, rows(lv, R.id.order_no, 12));
		click(p, R.id.tv_right); // the reload shows every row unticked: none is deleted
		idleUntilToast("数据为空，不能删除");

		CheckBox tickAll = p.findViewById(R.id.all);
		tickAll.setChecked(true);
		// Under tick-all, tapping row 1 unticks it. Unticking all then clears every tick. The taps
		// below leave every row ticked except row 1, so only NO1 is kept.
		tap(lv, 1);
		tickAll.setChecked(false);
		assertFalse(TechnicianPerformanceAdapter.getIsSelected().containsValue(true));
		tap(lv, 1);
		tickAll.setChecked(true);
		tap(lv, 1);
		click(p, R.id.tv_right);
		assertEquals(List.of("NO1"), rows(lv, R.id.order_no, 1));
		// techDeleted must be true exactly for this tech's verified orders other than NO1. The
		// unverified order and the other tech's order stay untouched, and the order number is the
		// failure message.
		for (Store.Order o : Store.orders) assertEquals(o.orderNumber, o.state.equals("6") && o.techid.equals(t.id) && !o.orderNumber.equals("NO1"), o.techDeleted);
		// The totals are unchanged, so deleting only hides orders from the list and leaves the
		// revenue as it was.
		assertEquals(totals, List.of(text(p, R.id.total_revenue), text(p, R.id.week_total_revenue), text(p, R.id.revenue_month)));
		tap(lv, 0);
		click(p, R.id.tv_right); // the last row goes: the list shows none
		idleUntil(() -> lv.getCount() == 0);
	}

	@Test
	public void centreShowsColleaguesFansAndReviews() {
		Store.Shop shop = shop("S1001");
		Store.Tech t = me("3");
		t.shopid = shop.id;
		t.state = "2";
		// Only 阿强 should appear as a colleague. 阿珍 is in the shop with state "1", 外人 is in another
		// shop, and the logged-in tech is left out of its own list.
		tech("阿强", "3", shop, "2");
		tech("阿珍", "3", shop, "1");
		tech("外人", "3", shop("S1002"), "2");
		String[][] fans = {{"13912345602", "手艺好"}, {"13912345603", "很满意"}};
		// Each fan gets an account with an uploaded PNG avatar and a review of this tech; two fans
		// give the "2人" count on the centre.
		for (String[] f : fans) {
			Store.Account a = Store.newAccount(f[0], "pw");
			Store.Upload u = new Store.Upload();
			u.name = "a.png";
			u.type = "image/png";
			u.data = png();
			a.headimg = Store.saveUpload(u);
			Store.Comment cm = Store.add(Store.comments, new Store.Comment());
			cm.uid = a.id;
			cm.techid = t.id;
			cm.count = "2";
			cm.remark = f[1];
		}
		ImHairStylists centre = start(ImHairStylists.class, centre());
		idleUntil(() -> text(centre, R.id.my_fanss).equals("2人"));
		click(centre, R.id.my_colleagues);
		MyColleagues colleagues = next(centre, MyColleagues.class);
		AdapterView<?> grid = colleagues.findViewById(R.id.content_view);
		assertEquals(List.of("阿强"), rows(grid, R.id.name, 1));
		Object shown = grid.getAdapter();
		// Pulling up replaces the adapter, and the wait on the adapter object makes sure the check
		// reads the reloaded list, which still holds one row and no duplicate.
		drag(colleagues.findViewById(R.id.refresh_view), -400); // pulled up: the path gives the whole list, shown once
		idleUntil(() -> grid.getAdapter() != shown);
		assertEquals(List.of("阿强"), rows(grid, R.id.name, 1));

		click(centre, R.id.myfansx);
		XListView fanList = next(centre, FansPerson.class).findViewById(R.id.listview);
		// Fans and reviews are listed newest first, so the second account created comes first.
		assertEquals(List.of("13912345603", "13912345602"), rows(fanList, R.id.name, 2));
		ImageView face = fanList.getAdapter().getView(1, null, fanList).findViewById(R.id.image);
		idleUntil(() -> face.getDrawable() != null);

		click(centre, R.id.my_evaluations);
		XListView reviews = next(centre, EvaluatePersonDetails.class).findViewById(R.id.listview);
		assertEquals(List.of("很满意", "手艺好"), rows(reviews, R.id.content, 2));
		// Reviewers are shown by phone number, keeping the first three and last three digits with
		// four stars between them.
		assertEquals(List.of("139****603", "139****602"), rows(reviews, R.id.username, 2));
	}
}
