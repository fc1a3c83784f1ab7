package com.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dralero.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.utils.SPUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs through the real screens against the server stand-in. */
public class AccountTest extends JobTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void newUserRegistersWithSmsCodeAndLogsIn() {
		Store.Account referrer = Store.newAccount("13800000009", "secret_9");
		Login login = start(Login.class);
		click(login, R.id.register);
		Register register = next(login, Register.class);
		click(register, R.id.xy);
		assertEquals("用户条款", text(next(register, UserAgreement.class), R.id.title));
		type(register, R.id.phone_number, "13800000001");
		int toasts = ShadowToast.shownToastCount();
		click(register, R.id.verification_code);
		click(register, R.id.verification_code);
		idleUntil(() -> ShadowToast.shownToastCount() == toasts + 2);
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		idleUntil(() -> text(register, R.id.verification_code).startsWith("等待:"));
		assertFalse(register.findViewById(R.id.verification_code).isClickable());
		// the second tap before the reply starts no second countdown: it goes down one a second
		long t0 = System.currentTimeMillis();
		int w0 = waiting(register);
		idleUntil(() -> System.currentTimeMillis() - t0 > 3000);
		int gone = w0 - waiting(register);
		assertTrue(gone + " in " + (System.currentTimeMillis() - t0) + " ms", gone <= (System.currentTimeMillis() - t0) / 1000 + 1);
		type(register, R.id.registered, Store.lastSmsCode("13800000001"));
		type(register, R.id.password_num, "secret_1");
		type(register, R.id.password_again, "secret_1");
		type(register, R.id.referee_code, referrer.shareid);
		click(register, R.id.submit);
		idleUntilToast("注册成功");
		assertBackTo(register);
		assertEquals(referrer.id, Store.account("13800000001").referrer);

		logIn(login, "13800000001", "secret_1");
		String id = Store.account("13800000001").id;
		assertEquals(id, SPUtil.getUserId(app));
		assertEquals(id, SPUtil.getString(app, "Userid"));
	}

	@Test
	public void registerRefusesWrongOrEmptyFields() {
		Register r = start(Register.class);
		click(r, R.id.submit);
		assertEquals("手机号不能为空", error(r, R.id.phone_number));
		type(r, R.id.phone_number, "1380000000");
		click(r, R.id.submit);
		assertEquals("手机号格式不正确", error(r, R.id.phone_number));
		type(r, R.id.phone_number, "13800000001");
		type(r, R.id.registered, "000000");
		type(r, R.id.password_num, "abc");
		click(r, R.id.submit);
		assertEquals("密码只能是6-20位字母、数字或下划线", error(r, R.id.password_num));
		type(r, R.id.password_num, "secret_1");
		type(r, R.id.password_again, "secret_2");
		click(r, R.id.submit);
		assertEquals("两次密码不一致", error(r, R.id.password_again));
		type(r, R.id.password_again, "secret_1");
		click(r, R.id.submit);
		idleUntilToast("验证码错误");
		type(r, R.id.registered, Store.sendSms("13800000001"));
		type(r, R.id.referee_code, "999999");
		click(r, R.id.submit);
		idleUntilToast("推荐码不存在");
		assertNull(Store.account("13800000001"));
		assertFalse(r.isFinishing());
	}

	@Test
	public void userLogsInToServerChatAndPushAndGetsProfile() {
		Store.Account a = Store.newAccount("13800000002", "secret_2");
		a.nickName = "小美";
		a.shop = "7";
		Login login = start(Login.class);
		type(login, R.id.phone_number, "13800000002");
		type(login, R.id.password, "wrong_2");
		click(login, R.id.login_btn);
		idleUntilToast("密码错误");
		assertEquals("", SPUtil.getUserId(app));
		logIn(login, "13800000002", "secret_2");
		idleUntil(() -> a.id.equals(SPUtil.getString(app, "Alias")));
		assertEquals("13800000002", SPUtil.getString(app, "PHONE"));
		assertEquals("", SPUtil.getString(app, "PASSWORD"));
		assertEquals("小美", SPUtil.getString(app, "nickName"));
		assertEquals("7", SPUtil.getString(app, "Shopid"));
		EMClient.getInstance().chatManager().sendTextMessage("login-check", "hi");
		List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("login-check");
		assertEquals("13800000002", sent.get(sent.size() - 1).getFrom());
	}

	@Test
	public void userRetrievesPasswordWithSmsCodeAndLogsInWithIt() {
		Store.newAccount("13800000003", "old_pw_3");
		Login login = start(Login.class);
		click(login, R.id.forget_password);
		RetrievePassword rp = next(login, RetrievePassword.class);
		type(rp, R.id.phone_number, "13800000003");
		click(rp, R.id.verification_code);
		idleUntilToast("验证码已发送");
		type(rp, R.id.registered, Store.lastSmsCode("13800000003"));
		type(rp, R.id.password_num, "new_pw_3");
		type(rp, R.id.password_again, "new_pw_3");
		click(rp, R.id.submit);
		idleUntilToast("密码重置成功");
		assertBackTo(rp);
		logIn(login, "13800000003", "new_pw_3");
	}

	@Test
	public void userChangesPasswordFromSetUpAndIsLoggedInAgain() {
		Store.Account a = Store.newAccount("13800000004", "old_pw_4");
		loggedIn(a);
		SetUp setUp = start(SetUp.class);
		click(setUp, R.id.change_password);
		ChangePassword cp = next(setUp, ChangePassword.class);
		type(cp, R.id.original_password, "old_pw_4");
		type(cp, R.id.new_password, "new_pw_4");
		type(cp, R.id.confirm_password, "new_pw_4");
		click(cp, R.id.ok);
		idleUntilToast("登录成功");
		assertBackTo(cp);
		assertEquals("new_pw_4", a.password);
		assertEquals("", SPUtil.getString(app, "PASSWORD"));
		assertEquals(a.id, SPUtil.getUserId(app));
	}

	@Test
	public void userChangesAvatarNicknameAndPhone() throws Exception {
		Store.Account a = Store.newAccount("13800000005", "secret_5");
		loggedIn(a);
		PersonalData data = start(PersonalData.class);
		idleUntil(() -> text(data, R.id.phone).equals("13800000005"));
		click(data, R.id.head_img);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		File photo = new File(app.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(data).receiveResult(shadowOf(data).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		idleUntilToast("头像修改成功");
		assertTrue(a.headimg.startsWith("/upload/"));
		idleUntil(() -> ((ImageView) data.findViewById(R.id.head_img)).getDrawable() != null);

		click(data, R.id.nickname_row);
		ModifiedNickname nick = next(data, ModifiedNickname.class);
		type(nick, R.id.nicknames, "小美");
		click(nick, R.id.preservation_btn);
		idleUntilToast("修改成功");
		PersonalData data2 = next(nick, PersonalData.class);
		assertTrue(data.isFinishing() && nick.isFinishing());
		idleUntil(() -> text(data2, R.id.nickname).equals("小美"));

		click(data2, R.id.phone_row);
		ModifiedBindingPhone bind = next(data2, ModifiedBindingPhone.class);
		type(bind, R.id.phone_numbers, "13900000005");
		click(bind, R.id.verification_code);
		idleUntilToast("验证码已发送");
		type(bind, R.id.registered, Store.lastSmsCode("13900000005"));
		click(bind, R.id.preservationd);
		idleUntilToast("绑定成功");
		assertBackTo(bind);
		assertEquals("13900000005", SPUtil.getString(app, "PHONE"));
		logIn(start(Login.class), "13900000005", "secret_5");
	}

	@Test
	public void userSendsFeedbackAndLogsOutFromSettings() {
		loggedIn(Store.newAccount("13800000006", "secret_6"));
		Main main = start(Main.class);
		((RadioButton) main.findViewById(R.id.my)).setChecked(true);
		idleUntil(() -> main.findViewById(R.id.my_setup) != null);
		click(main, R.id.my_setup);
		SetUp setUp = next(main, SetUp.class);
		click(setUp, R.id.feedback);
		UserFeedback feedback = next(setUp, UserFeedback.class);
		type(feedback, R.id.message, "希望增加夜间预约");
		click(feedback, R.id.submit);
		idleUntilToast("提交成功");
		assertBackTo(feedback);
		assertEquals("希望增加夜间预约", Store.feedbacks.get(0).content);

		click(setUp, R.id.exit_login);
		assertEquals("", SPUtil.getUserId(app));
		Main again = next(setUp, Main.class);
		((RadioButton) again.findViewById(R.id.my)).setChecked(true);
		next(again, Login.class);
	}

	@Test
	public void accountChangesAreRefusedWithTheServersMessage() {
		Store.Account a = Store.newAccount("13800000007", "secret_7");
		Store.newAccount("13800000008", "secret_8");
		loggedIn(a);
		ChangePassword cp = start(ChangePassword.class);
		type(cp, R.id.original_password, "wrong_7");
		type(cp, R.id.new_password, "new_pw_7");
		type(cp, R.id.confirm_password, "new_pw_7");
		click(cp, R.id.ok);
		idleUntilToast("原始密码错误");
		RetrievePassword rp = start(RetrievePassword.class);
		type(rp, R.id.phone_number, "13800000007");
		type(rp, R.id.registered, "000000");
		type(rp, R.id.password_num, "new_pw_7");
		type(rp, R.id.password_again, "new_pw_7");
		click(rp, R.id.submit);
		idleUntilToast("验证码错误");
		ModifiedBindingPhone bind = start(ModifiedBindingPhone.class);
		type(bind, R.id.phone_numbers, "13800000008");
		type(bind, R.id.registered, Store.sendSms("13800000008"));
		click(bind, R.id.preservationd);
		idleUntilToast("该手机号已绑定");
		assertEquals("secret_7", a.password);
		assertEquals("13800000007", SPUtil.getString(app, "PHONE"));
		assertFalse(cp.isFinishing() || rp.isFinishing() || bind.isFinishing());
	}

	/** Logs in on the login screen, which then goes to Main. */
	private static void logIn(Login login, String phone, String password) {
		type(login, R.id.phone_number, phone);
		type(login, R.id.password, password);
		click(login, R.id.login_btn);
		idleUntil(login::isFinishing);
		next(login, Main.class);
	}

	/** a closed and started nothing: the screen under it shows again. */
	private static void assertBackTo(Activity a) {
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** The seconds the code button's countdown shows (after the main looper has run). */
	private static int waiting(Activity a) {
		shadowOf(Looper.getMainLooper()).idle();
		return Integer.parseInt(text(a, R.id.verification_code).replaceAll("\\D", ""));
	}

	private static String error(Activity a, int id) {
		return String.valueOf(((TextView) a.findViewById(id)).getError());
	}
}
