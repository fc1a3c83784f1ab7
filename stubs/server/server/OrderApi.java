// Stand-in for the app's HTTP server: my collected works and 御用 technicians, booking and paying (the red-packet
// balance, or at the shop; WeChat/Alipay are billing, whose stand-in leaves them unpaid), orders and their states,
// verification, refunds and comments with the ratings that follow them.
package server;

import static server.BrowseApi.filter;
import static server.BrowseApi.num;
import static server.BrowseApi.shop;
import static server.PointServer.error;
import static server.PointServer.ok;
import static server.PointServer.route;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderApi {
	public static void routes() {
		route("/mobile/coll/myworkcoll-t", OrderApi::collWorks);
		route("/mobile/coll/myyuyong-t", r -> ok().put("collTechs", BrowseApi.json(collected(r.param("id"), "tech", Store.techs))));
		route("/mobile/order/dcreate_order-t", r -> create(r, "到店支付"));
		route("/mobile/order/create_order-t", r -> create(r, r.param("payType")));
		route("/mobile/order/orderlist-t", OrderApi::list);
		route("/mobile/order/orderstate-t", r -> orders(r, o -> o.uid.equals(r.param("uid")) && o.state.matches("[45]")));
		route("/mobile/order/cancel-t", OrderApi::cancel);
		route("/mobile/order/activationCustomer-t", r -> verify(r, o -> o.uid.equals(r.param("cid")), "已确认服务完成"));
		route("/mobile/order/activation-t", r -> verify(r, o -> sells(r.param("uid"), o), "验证成功"));
		route("/mobile/order/toreturnmoney-t", OrderApi::refund);
		route("/mobile/order/delete-t", OrderApi::delete);
		route("/mobile/comment/commenttech-t", r -> comment(r, true));
		route("/mobile/comment/commentshop-t", r -> comment(r, false));
	}

	/** user's collected entities of kind, in the order collected. */
	static <T extends Store.Entity> List<T> collected(String user, String kind, List<T> of) {
		List<T> l = new ArrayList<>();
		for (Store.Collect c : Store.collects) {
			T e = c.user.equals(user) && c.kind.equals(kind) ? Store.byId(of, c.target) : null;
			if (e != null) l.add(e);
		}
		return l;
	}

	/** Of type ("" all), paged; the commission also as "sommission", as MyCollectionBean reads it. */
	static JSONObject collWorks(Request r) throws Exception {
		String type = r.param("type");
		List<Store.Work> l = filter(collected(r.param("id"), "work", Store.works), w -> type.isEmpty() || type.equals(w.type));
		JSONArray a = BrowseApi.page(r, l);
		for (int i = 0; i < a.length(); i++) a.getJSONObject(i).put("sommission", a.getJSONObject(i).get("commission"));
		return ok().put("collWorks", a);
	}

	/** The account whose work o is: its technician's, or its shop's owner. */
	static String seller(Store.Order o) {
		Store.Tech t = Store.byId(Store.techs, o.techid);
		return t != null ? t.user : shop(o.shopid).owner;
	}

	/** uid verifies o: its seller, or the owner of its shop. */
	static boolean sells(String uid, Store.Order o) {
		return !uid.isEmpty() && (uid.equals(seller(o)) || uid.equals(shop(o.shopid).owner));
	}

	static void state(Store.Order o, String s, String name) {
		o.state = s;
		o.remark = name;
	}

	static boolean rated(Store.Order o) {
		return !filter(Store.comments, c -> c.oid.equals(o.id)).isEmpty();
	}

	/** The consumption record (InOut type 3) of paid order o. */
	static Store.InOut paid(Store.Order o, double cash, double red) {
		Store.InOut io = Store.add(Store.inOuts, new Store.InOut());
		io.uid = o.uid;
		io.shopid = o.shopid;
		io.techid = o.techid;
		io.oid = o.id;
		io.type = "3";
		io.remark = o.name;
		io.cases = cash;
		io.redbagmoney = red;
		return io;
	}

	/** number of work workid for uid at pointPrice each; 到店支付 and 红包支付 are booked, online payment stays 待付款. */
	static JSONObject create(Request r, String payType) {
		Store.Work w = Store.byId(Store.works, r.param("workid"));
		Store.Account a = Store.byId(Store.accounts, r.param("uid"));
		int n = num(r.param("number"), 0).intValue();
		if (a == null) return error("请先登录");
		if (w == null) return error("作品不存在");
		if (n < 1) return error("数量至少为1");
		if (!List.of("到店支付", "红包支付", "微信支付", "支付宝支付").contains(payType)) return error("请选择支付方式");
		Store.Tech t = Store.byId(Store.techs, w.techid);
		Store.Order o = new Store.Order();
		o.techid = w.techid;
		o.shopid = t != null ? t.shopid : w.shopid;
		if (seller(o).equals(a.id)) return error("不能预定自己的作品");
		if (!(t != null ? t.state : shop(w.shopid).state).equals("2")) return error("未认证，不能预定");
		boolean red = payType.equals("红包支付");
		if (red && a.redBag < w.pointPrice * n) return error("余额不足");
		Store.add(Store.orders, o);
		o.uid = a.id;
		o.workid = w.id;
		o.name = w.name;
		o.img = w.img;
		o.number = String.valueOf(n);
		o.payType = payType;
		o.simple = w.pointPrice;
		o.totalPrice = w.price * n;
		o.finalPrice = w.pointPrice * n;
		o.orderNumber = o.createDate.replaceAll("\\D", "") + o.id;
		o.consumerCode = String.format("%08d", ThreadLocalRandom.current().nextInt(100000000));
		o.cphone = a.username;
		o.hxusername = BrowseApi.account(seller(o)).username;
		if (!red && !payType.equals("到店支付")) {
			state(o, "0", "待付款");
			return error("支付未完成，订单未付款");
		}
		state(o, "1", "待验证");
		if (!red) return ok("预定成功，请到店支付");
		a.redBag -= o.finalPrice;
		paid(o, 0, o.finalPrice);
		return ok("支付成功");
	}

	/** state 1 (订单: 待验证) and 2 (待评价: verified, no comment): uid's own orders; 5 (待验证) and 6 (已验证, not deleted): the orders uid verifies. */
	static JSONObject list(Request r) throws Exception {
		String uid = r.param("uid"), q = r.param("state");
		if (Store.byId(Store.accounts, uid) == null) return error("请先登录");
		String own = q.equals("1") ? "1" : q.equals("2") ? "6" : "-", sold = q.equals("5") ? "1" : q.equals("6") ? "6" : "-";
		return orders(r, o -> o.uid.equals(uid) && o.state.equals(own) && !(q.equals("2") && rated(o))
				|| sells(uid, o) && o.state.equals(sold) && !o.deleted);
	}

	/** Newest first, with the consumer code containing consumerCode, paged. */
	static JSONObject orders(Request r, Predicate<Store.Order> p) throws Exception {
		List<Store.Order> l = filter(Store.orders, o -> p.test(o) && o.consumerCode.contains(r.param("consumerCode")));
		Collections.reverse(l);
		return ok().put("orders", BrowseApi.page(r, l));
	}

	static JSONObject cancel(Request r) {
		Store.Order o = Store.byId(Store.orders, r.param("id"));
		if (o == null) return error("订单不存在");
		if (!o.payType.equals("到店支付") || !o.state.equals("1")) return error("该订单不能取消");
		Store.orders.remove(o);
		return ok("订单已取消");
	}

	/** The service is done: 已验证; a pay-at-shop order is recorded as paid in cash, another credits its shop what the platform holds. */
	static JSONObject verify(Request r, Predicate<Store.Order> may, String done) {
		Store.Order o = Store.byId(Store.orders, r.param("id"));
		if (o == null) return error("订单不存在");
		if (!may.test(o)) return error("无权操作此订单");
		if (!o.state.equals("1")) return error("该订单不是待验证订单");
		state(o, "6", "已验证");
		if (o.payType.equals("到店支付")) paid(o, o.finalPrice, 0);
		else shop(o.shopid).shopMoney += o.finalPrice;
		for (Store.InOut io : Store.inOuts) if (io.oid.equals(o.id)) io.haveMoney = o.finalPrice;
		Store.Work w = Store.byId(Store.works, o.workid);
		if (w != null) referral(BrowseApi.account(o.uid), o, w.commission * num(o.number, 1), "1");
		return ok(done);
	}

	/** The referral red packets of verified order o: the work's commission times the order's count goes to the buyer's
	 * referrer (type "1"), half of it to that referrer's own referrer (type "2"); each is added to the red-packet balance.
	 * No referrer, no payment. */
	static void referral(Store.Account buyer, Store.Order o, double money, String type) {
		Store.Account up = Store.byId(Store.accounts, buyer.referrer);
		if (up == null || money <= 0) return;
		Store.InOut io = Store.add(Store.inOuts, new Store.InOut());
		io.uid = up.id;
		io.oid = o.id;
		io.type = type;
		io.remark = o.name;
		io.redbagmoney = money;
		up.redBag += money;
		if (type.equals("1")) referral(up, o, money / 2, "2");
	}

	/** A paid order not yet verified: a red-packet one goes back to the balance at once (已退款), another waits for billing (退款中). */
	static JSONObject refund(Request r) {
		Store.Order o = Store.byId(Store.orders, r.param("id"));
		if (o == null) return error("订单不存在");
		if (!o.state.equals("1") || o.payType.equals("到店支付")) return error("该订单不能退款");
		if (r.param("reason").isEmpty()) return error("请填写退款原因");
		o.reason = r.param("reason");
		o.account = r.param("account");
		o.refundPhone = r.param("phone");
		o.card = r.param("card");
		o.refundType = r.param("type");
		if (!o.payType.equals("红包支付")) {
			state(o, "4", "退款中");
			return ok("退款申请已提交");
		}
		BrowseApi.account(o.uid).redBag += o.finalPrice;
		Store.inOuts.removeIf(io -> io.oid.equals(o.id));
		state(o, "5", "已退款");
		return ok("已退款到余额");
	}

	static JSONObject delete(Request r) {
		Store.Order o = Store.byId(Store.orders, r.param("id"));
		if (o == null) return error("订单不存在");
		if (!o.state.equals("6")) return error("只能删除已验证的订单");
		o.deleted = true;
		return ok("删除成功");
	}

	/** The buyer evaluates a verified order once (then 已评价): a technician's good is the sum of its grades, a shop's the mean of its stars. */
	static JSONObject comment(Request r, boolean tech) {
		Store.Order o = Store.byId(Store.orders, r.param("oid"));
		if (o == null || !o.uid.equals(r.param("uid"))) return error("订单不存在");
		if (!o.state.equals("6") || rated(o) || tech == o.techid.isEmpty()) return error("该订单不能评价");
		if (tech && !r.param("count").matches("2|1|0|-1")) return error("请选择评价等级");
		Store.Comment c = Store.add(Store.comments, new Store.Comment());
		c.uid = o.uid;
		c.oid = o.id;
		c.shopid = o.shopid;
		c.techid = o.techid;
		c.count = r.param("count");
		c.fuw = r.param("fuw");
		c.huanj = r.param("huanj");
		c.jis = r.param("jis");
		c.remark = r.param("remark");
		if (r.file("file") != null) c.img = Store.saveUpload(r.file("file"));
		o.remark = "已评价";
		Store.Tech t = Store.byId(Store.techs, o.techid);
		if (t != null) {
			int sum = filter(Store.comments, x -> x.techid.equals(t.id)).stream().mapToInt(x -> num(x.count, 0).intValue()).sum();
			t.good = String.valueOf(Math.max(0, sum));
		} else {
			List<Store.Comment> l = filter(Store.comments, x -> x.shopid.equals(o.shopid) && x.techid.isEmpty());
			double stars = l.stream().mapToDouble(x -> num(x.fuw, 0) + num(x.huanj, 0) + num(x.jis, 0)).sum();
			shop(o.shopid).good = String.format(Locale.ROOT, "%.1f", stars / 3 / l.size());
		}
		return ok("评价成功");
	}
}
