// Stand-in for the app's HTTP server: the shop owner's paths (opening a shop, its data and logo, staff, publishing
// works, withdrawals and the shop's consumption records). The operator's review of a new shop is a stand-in too: a
// shop opened with addshop-t is certified at once.
package server;

import static server.BrowseApi.filter;
import static server.BrowseApi.json;
import static server.BrowseApi.num;
import static server.PointServer.error;
import static server.PointServer.ok;
import static server.PointServer.route;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopApi {
	public static void routes() {
		route("/mobile/shop/addshop-t", ShopApi::open);
		route("/mobile/shop/myshopdetail-t", ShopApi::detail);
		route("/mobile/shop/updateshop-t", r -> data(r, Store.byId(Store.shops, r.param("id")), "修改成功"));
		route("/mobile/shop/shopupdateimg-t", ShopApi::logo);
		route("/mobile/shop/shoptech-t", ShopApi::staff);
		route("/mobile/shop/authentication-t", r -> member(r, true));
		route("/mobile/shop/deletetech-t", r -> member(r, false));
		route("/mobile/work/addshop-t", ShopApi::publish);
		route("/mobile/withdrawcash/totixian-t", r -> Store.byId(Store.shops, r.param("id")) == null ? error("店铺不存在")
				: ok().put("shop", BrowseApi.shop(r.param("id")).json()));
		route("/mobile/withdrawcash/dotixian-t", ShopApi::withdraw);
		route("/mobile/withdrawcash/tixianlist-t", r -> records(r, "4", false));
		route("/mobile/withdrawcash/xiaoflist-t", r -> records(r, "3", true));
	}

	/** userid opens a shop of shopType (a "shop" type, or none), certified at once (the operator's review stand-in); code: its id;
	 * shopNumber: unique, what technicians apply with. */
	static JSONObject open(Request r) throws Exception {
		Store.Account a = Store.byId(Store.accounts, r.param("userid"));
		String type = r.param("shopType");
		if (a == null) return error("用户不存在");
		if (!a.shop.isEmpty()) return error("您已经有店铺了");
		if (!type.isEmpty() && TechApi.category("shop", type) == null) return error("店铺类型不存在");
		Store.Shop s = new Store.Shop();
		JSONObject e = data(r, s, "开店成功");
		if (!e.getString("state").equals("success")) return e;
		Store.add(Store.shops, s);
		s.owner = a.id;
		s.shoptype = type;
		s.shareid = a.shareid;
		s.state = "2";
		for (int n = 10000 + Integer.parseInt(s.id); s.shopNumber.isEmpty(); n++) {
			String no = String.valueOf(n);
			if (Store.shops.stream().noneMatch(x -> x.shopNumber.equals(no))) s.shopNumber = no;
		}
		if (r.file("file") != null) s.img = Store.saveUpload(r.file("file"));
		a.shop = s.id;
		return e.put("code", s.id);
	}

	/** Sets name, bindphone, city, address (never empty) and the opening hours beginTime, endTime. */
	static JSONObject data(Request r, Store.Shop s, String done) {
		if (s == null) return error("店铺不存在");
		String[] keys = {"name", "bindphone", "city", "address", "beginTime", "endTime"};
		for (int i = 0; i < 4; i++) if (r.param(keys[i]).isEmpty()) return error("店铺资料不能为空");
		try {
			for (String k : keys) Store.Shop.class.getField(k).set(s, r.param(k));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return ok(done);
	}

	/** The shop with its logo also as logo; count: its fans, those who commented on it (FansShop lists them). */
	static JSONObject detail(Request r) throws Exception {
		Store.Shop s = Store.byId(Store.shops, r.param("id"));
		if (s == null) return error("店铺不存在").put("shop", new JSONObject());
		int fans = filter(Store.comments, c -> c.shopid.equals(s.id) && c.techid.isEmpty()).size();
		return ok().put("count", String.valueOf(fans)).put("shop", s.json().put("logo", s.img));
	}

	static JSONObject logo(Request r) {
		Store.Shop s = Store.byId(Store.shops, r.param("id"));
		if (s == null) return error("店铺不存在");
		if (r.file("file") == null) return error("请选择图片");
		s.img = Store.saveUpload(r.file("file"));
		return ok("店铺logo修改成功");
	}

	/** The shop's applicants (state "1") and staff ("2"); techCount: the orders each has taken. */
	static JSONObject staff(Request r) throws Exception {
		if (Store.byId(Store.shops, r.param("id")) == null) return error("店铺不存在");
		JSONArray a = json(filter(Store.techs, t -> t.shopid.equals(r.param("id"))));
		for (int i = 0; i < a.length(); i++) {
			String id = a.getJSONObject(i).getString("id");
			a.getJSONObject(i).put("techCount", String.valueOf((int) BrowseApi.orders(o -> o.techid.equals(id))));
		}
		return ok().put("technicians", a);
	}

	/** The shop's owner userid approves its applicant id, or takes technician id off the shop. */
	static JSONObject member(Request r, boolean approve) {
		Store.Tech t = Store.byId(Store.techs, r.param("id"));
		if (t == null || t.shopid.isEmpty()) return error("技师不存在");
		if (!BrowseApi.shop(t.shopid).owner.equals(r.param("userid"))) return error("无权操作");
		if (approve) {
			if (!t.state.equals("1")) return error("该技师已通过审核");
			t.state = "2";
			return ok("审核通过");
		}
		t.shopid = t.number = "";
		t.state = "1";
		return ok("删除成功");
	}

	/** userid's shop publishes a work: name, price, pointPrice, commi, remark, endTime (flash-sale end, "y-M-d" or ""), shoptypeid, img. */
	static JSONObject publish(Request r) {
		Store.Account a = Store.byId(Store.accounts, r.param("userid"));
		Store.Shop s = a == null ? null : Store.byId(Store.shops, a.shop);
		return s == null ? error("您还没有店铺") : TechApi.addWork(r, s.id, "");
	}

	/** Shop id's owner withdraws money (a multiple of 100, at most shopMoney) with the withdrawal password pwd; it waits in ingMoney. */
	static JSONObject withdraw(Request r) {
		Store.Shop s = Store.byId(Store.shops, r.param("id"));
		if (s == null) return error("店铺不存在");
		Store.Account a = BrowseApi.account(s.owner);
		double m = num(r.param("money"), 0);
		if (a.wpwd.isEmpty()) return error("请先设置提现密码");
		if (!a.wpwd.equals(r.param("pwd"))) return error("提现密码错误");
		if (m < 100 || m % 100 != 0) return error("提现的金额只能是100的整数倍");
		if (m > s.shopMoney) return error("可提现金额不足");
		s.shopMoney -= m;
		s.ingMoney += m;
		Store.InOut io = Store.add(Store.inOuts, new Store.InOut());
		io.uid = a.id;
		io.shopid = s.id;
		io.type = "4";
		io.remark = "提现申请";
		io.cases = m;
		return ok("提现申请已提交");
	}

	/** Shop id's records of type; the withdrawals newest first, the consumption records paged. */
	static JSONObject records(Request r, String type, boolean paged) throws Exception {
		if (Store.byId(Store.shops, r.param("id")) == null) return error("店铺不存在");
		List<Store.InOut> l = filter(Store.inOuts, io -> io.shopid.equals(r.param("id")) && io.type.equals(type));
		if (!paged) Collections.reverse(l);
		return ok().put("inOuts", paged ? BrowseApi.page(r, l) : json(l));
	}
}
