// Stand-in for the app's HTTP server: the account paths (mobile/customer/...).
package server;

import static server.PointServer.error;
import static server.PointServer.ok;
import static server.PointServer.route;

import org.json.JSONObject;

public class AccountApi {
	public static void routes() {
		route("/mobile/customer/sendsms-s", AccountApi::sendSms);
		route("/mobile/customer/checksms-s", AccountApi::checkSms);
		route("/mobile/customer/register-s", AccountApi::register);
		route("/mobile/customer/dologin-s", AccountApi::login);
		route("/mobile/customer/detail-t", AccountApi::detail);
	}

	static JSONObject sendSms(Request r) {
		String phone = r.param("phone");
		if (!phone.matches("1\\d{10}")) return error("手机号格式不正确");
		Store.sendSms(phone);
		return ok("验证码已发送");
	}

	static JSONObject checkSms(Request r) {
		return Store.smsOk(r.param("phone"), r.param("code")) ? ok("验证成功") : error("验证码错误");
	}

	static JSONObject register(Request r) {
		String phone = r.param("phone"), password = r.param("password"), shareid = r.param("shareid");
		if (!phone.matches("1\\d{10}")) return error("手机号格式不正确");
		if (Store.account(phone) != null) return error("该手机号已注册");
		if (!Store.smsOk(phone, r.param("code"))) return error("验证码错误");
		if (password.isEmpty()) return error("密码不能为空");
		Store.Account referrer = null;
		for (Store.Account a : Store.accounts) if (a.shareid.equals(shareid)) referrer = a;
		if (!shareid.isEmpty() && referrer == null) return error("推荐码不存在");
		Store.Account a = Store.newAccount(phone, password);
		a.referrer = referrer == null ? "" : referrer.id;
		return ok("注册成功");
	}

	static JSONObject login(Request r) throws Exception {
		Store.Account a = Store.account(r.param("username"));
		if (a == null) return error("该手机号未注册");
		if (!a.password.equals(r.param("password"))) return error("密码错误");
		return ok("登录成功").put("code", a.id);
	}

	static JSONObject detail(Request r) throws Exception {
		Store.Account a = Store.byId(Store.accounts, r.param("id"));
		return a == null ? error("用户不存在") : ok().put("customer", a.json());
	}
}
