// Stand-in for the app's HTTP server: the wallet paths (income and consumption records, referrals, prepaid cards,
// the withdrawal password).
package server;

import static server.PointServer.error;
import static server.PointServer.ok;
import static server.PointServer.route;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletApi {
	public static void routes() {
		route("/mobile/inout/mysy-t", WalletApi::income);
		route("/mobile/inout/myout-t", WalletApi::consumption);
		route("/mobile/inout/myshare-t", WalletApi::share);
		route("/mobile/inout/delete-t", WalletApi::delete);
		route("/mobile/fczmoney/czkcz-t", WalletApi::prepaidCard);
		route("/mobile/customer/setWithdrawalspwd-t", WalletApi::withdrawalPassword);
	}

	static JSONObject income(Request r) throws Exception {
		if (Store.byId(Store.accounts, r.param("id")) == null) return error("用户不存在");
		return ok().put("inOuts", json(records(r.param("id"), r.param("type"))));
	}

	/** sum: all that was paid, cash and red packet. */
	static JSONObject consumption(Request r) throws Exception {
		if (Store.byId(Store.accounts, r.param("id")) == null) return error("用户不存在");
		List<Store.InOut> l = records(r.param("id"), "3");
		return ok().put("inOuts", json(l)).put("sum", Store.money(l.stream().mapToDouble(io -> io.cases + io.redbagmoney).sum()));
	}

	/** z: accounts registered with my code and what they brought; j: those registered with their codes. */
	static JSONObject share(Request r) throws Exception {
		String id = r.param("id");
		if (Store.byId(Store.accounts, id) == null) return error("用户不存在");
		int z = 0, j = 0;
		for (Store.Account a : Store.accounts) {
			Store.Account up = Store.byId(Store.accounts, a.referrer);
			if (a.referrer.equals(id)) z++;
			else if (up != null && up.referrer.equals(id)) j++;
		}
		return ok().put("zcount", z).put("zmoney", Store.money(red(records(id, "1")))).put("jcount", j)
				.put("jmoney", Store.money(red(records(id, "2"))));
	}

	/** id: record ids, comma-separated. */
	static JSONObject delete(Request r) {
		List<String> ids = Arrays.asList(r.param("id").split(","));
		return Store.inOuts.removeIf(io -> ids.contains(io.id)) ? ok("删除成功") : error("记录不存在");
	}

	/** The card's amount goes to the red-packet balance (what MyBalance shows); a card serves once. */
	static JSONObject prepaidCard(Request r) throws Exception {
		Store.Account a = Store.byId(Store.accounts, r.param("id"));
		if (a == null) return error("用户不存在");
		for (Store.Card c : Store.cards) {
			if (!c.cardnumber.equals(r.param("cardnumber")) || !c.cardpwd.equals(r.param("cardpwd"))) continue;
			if (!c.used.isEmpty()) return error("该充值卡已使用");
			c.used = a.id;
			a.redBag += c.money;
			return ok("充值成功").put("money", Store.money(c.money));
		}
		return error("卡号或密码错误");
	}

	/** code: the SMS code sent to the account's own phone. */
	static JSONObject withdrawalPassword(Request r) {
		Store.Account a = Store.byId(Store.accounts, r.param("id"));
		if (a == null) return error("用户不存在");
		if (!Store.smsOk(a.username, r.param("code"))) return error("验证码错误");
		if (!r.param("password").matches("\\d{6}")) return error("密码只能是6位数字");
		a.wpwd = r.param("password");
		return ok("提现密码设置成功");
	}

	private static List<Store.InOut> records(String uid, String type) {
		return Store.inOuts.stream().filter(io -> io.uid.equals(uid) && io.type.equals(type)).collect(Collectors.toList());
	}

	private static double red(List<Store.InOut> l) {
		return l.stream().mapToDouble(io -> io.redbagmoney).sum();
	}

	private static JSONArray json(List<Store.InOut> l) {
		JSONArray a = new JSONArray();
		for (Store.InOut io : l) a.put(io.json());
		return a;
	}
}
