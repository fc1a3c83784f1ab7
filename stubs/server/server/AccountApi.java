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
		route("/mobile/customer/resetpwd-s", AccountApi::resetPassword);
		route("/mobile/customer/updpwd-t", AccountApi::changePassword);
		route("/mobile/customer/update-t", AccountApi::update);
		route("/mobile/customer/bindphone-t", AccountApi::bindPhone);
		route("/mobile/customer/updateimg-t", AccountApi::updateImage);
		route("/mobile/main/addfeedback-t", AccountApi::feedback);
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

	static JSONObject resetPassword(Request r) {
		Store.Account a = Store.account(r.param("phone"));
		if (a == null) return error("该手机号未注册");
		if (!Store.smsOk(a.username, r.param("code"))) return error("验证码错误");
		if (r.param("password").isEmpty()) return error("密码不能为空");
		a.password = r.param("password");
		return ok("密码重置成功");
	}

	static JSONObject changePassword(Request r) {
		Store.Account a = Store.byId(Store.accounts, r.param("userid"));
		if (a == null) return error("用户不存在");
		if (!a.password.equals(r.param("oldPassword"))) return error("原始密码错误");
		if (r.param("password").isEmpty()) return error("新密码不能为空");
		a.password = r.param("password");
		return ok("密码修改成功");
	}

	static JSONObject update(Request r) {
		Store.Account a = Store.byId(Store.accounts, r.param("id"));
		if (a == null) return error("用户不存在");
		if (r.param("nickName").isEmpty()) return error("昵称不能为空");
		a.nickName = r.param("nickName");
		return ok("修改成功");
	}

	static JSONObject bindPhone(Request r) {
		Store.Account a = Store.byId(Store.accounts, r.param("id"));
		String phone = r.param("phone");
		if (a == null) return error("用户不存在");
		if (!phone.matches("1\\d{10}")) return error("手机号格式不正确");
		if (Store.account(phone) != null) return error("该手机号已绑定");
		if (!Store.smsOk(phone, r.param("code"))) return error("验证码错误");
		a.username = phone;
		return ok("绑定成功");
	}

	static JSONObject updateImage(Request r) {
		Store.Account a = Store.byId(Store.accounts, r.param("id"));
		if (a == null) return error("用户不存在");
		if (r.file("file") == null) return error("请选择图片");
		a.headimg = Store.saveUpload(r.file("file"));
		return ok("头像修改成功");
	}

	/** The app sends no user id: uid stays "". */
	static JSONObject feedback(Request r) {
		if (r.param("content").isEmpty()) return error("反馈内容不能为空");
		Store.add(Store.feedbacks, new Store.Feedback()).content = r.param("content");
		return ok("提交成功");
	}
}
