package com.view;

import com.dralero.R;
import com.utils.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Store;

import static org.junit.Assert.assertEquals;

/** Account jobs through the real screens against the server stand-in. */
public class AccountTest extends JobTest {
	@Test
	public void newUserRegistersWithSmsCodeAndLogsIn() {
		Register register = start(Register.class);
		type(register, R.id.phone_number, "13800000001");
		click(register, R.id.verification_code);
		idleUntilToast("验证码已发送");
		type(register, R.id.registered, Store.lastSmsCode("13800000001"));
		type(register, R.id.password_num, "secret_1");
		type(register, R.id.password_again, "secret_1");
		click(register, R.id.submit);
		idleUntilToast("注册成功");

		Login login = next(register, Login.class);
		type(login, R.id.phone_number, "13800000001");
		type(login, R.id.password, "secret_1");
		click(login, R.id.login_btn);
		idleUntil(() -> login.isFinishing());
		String id = Store.account("13800000001").id;
		assertEquals(id, SPUtil.getUserId(RuntimeEnvironment.getApplication()));
		assertEquals(id, SPUtil.getString(RuntimeEnvironment.getApplication(), "Userid"));
		next(login, Main.class);
	}
}
