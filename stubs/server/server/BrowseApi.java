// Stand-in for the app's HTTP server: browsing (works, shops, technicians, their details and comments) and the
// user's collections of works, shops and technicians (御用).
package server;

import static server.PointServer.error;
import static server.PointServer.ok;
import static server.PointServer.route;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrowseApi {
	static final int PAGE = 10;

	public static void routes() {
		route("/mobile/main/work-t", BrowseApi::works);
		route("/mobile/main/gwork-t", BrowseApi::works);
		route("/mobile/main/shop-t", BrowseApi::shops);
		for (String c : new String[] {"hair", "manicure", "cosmetology", "high"})
			route("/mobile/main/" + c + "-t", r -> techs(r, c));
		route("/mobile/work/detail-t", BrowseApi::workDetail);
		route("/mobile/work/shopwork-t", r -> ok().put("works", page(r, filter(Store.works, w -> w.shopid.equals(r.param("id"))))));
		route("/mobile/work/mywork-t", r -> ok().put("works", page(r, filter(Store.works, w -> w.techid.equals(r.param("id"))))));
		route("/mobile/shop/shopdetail-t", BrowseApi::shopDetail);
		route("/mobile/shop/techdetail-t", BrowseApi::techDetail);
		route("/mobile/coll/collwork-t", r -> collect(r, "work", "workid", Store.works, "收藏成功"));
		route("/mobile/coll/collshop-t", r -> collect(r, "shop", "id", Store.shops, "收藏成功"));
		route("/mobile/coll/colltech-t", r -> collect(r, "tech", "id", Store.techs, "已设为御用技师"));
		route("/mobile/coll/descollwork-t", r -> uncollect(r, "work", "workid", "已取消收藏"));
		route("/mobile/coll/descollshop-t", r -> uncollect(r, "shop", "id", "已取消收藏"));
		route("/mobile/coll/descolltech-t", r -> uncollect(r, "tech", "id", "已取消御用"));
		route("/mobile/order/toorder-t", BrowseApi::toOrder);
		route("/mobile/comment/shops-t", r -> comments(r, c -> c.shopid.equals(r.param("id")) && c.techid.isEmpty()));
		route("/mobile/comment/technicians-t", r -> comments(r, c -> c.techid.equals(r.param("id"))));
	}

	static <T> List<T> filter(List<T> l, Predicate<T> p) {
		List<T> out = new ArrayList<>();
		for (T e : l) if (p.test(e)) out.add(e);
		return out;
	}

	/** Page "page" (from 1) of PAGE items, as JSON. */
	static JSONArray page(Request r, List<? extends Store.Entity> l) {
		int p = Math.max(1, num(r.param("page"), 1).intValue());
		return json(l.subList(Math.min(l.size(), (p - 1) * PAGE), Math.min(l.size(), p * PAGE)));
	}

	static JSONArray json(List<? extends Store.Entity> l) {
		JSONArray a = new JSONArray();
		for (Store.Entity e : l) a.put(e.json());
		return a;
	}

	static Double num(String s, double def) {
		try {
			return Double.valueOf(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static <T extends Store.Entity> void order(List<T> l, String orderby, Function<T, Double> good, Function<T, Double> taken,
			Function<T, String> state) {
		if (orderby.equals("good")) l.sort(Comparator.comparing(good).reversed());
		else if (orderby.equals("shopCount") || orderby.equals("techCount")) l.sort(Comparator.comparing(taken).reversed());
		else if (orderby.equals("state")) l.sort(Comparator.comparing(state).reversed());
		else if (orderby.equals("createDate")) l.sort(Comparator.comparing((T e) -> Integer.parseInt(e.id)).reversed());
	}

	static Store.Shop shop(String id) {
		Store.Shop s = Store.byId(Store.shops, id);
		return s != null ? s : new Store.Shop();
	}

	static Store.Account account(String id) {
		Store.Account a = Store.byId(Store.accounts, id);
		return a != null ? a : new Store.Account();
	}

	static double orders(Predicate<Store.Order> p) {
		return filter(Store.orders, p).size();
	}

	static boolean inCity(String city, String c) {
		return city.isEmpty() || city.equals(c);
	}

	/** The city of a work: its shop's, or its technician's. */
	static String city(Store.Work w) {
		Store.Tech t = Store.byId(Store.techs, w.techid);
		return t != null ? t.city : shop(w.shopid).city;
	}

	/** A work's good: the number of comments on its technician or shop. */
	static double good(Store.Work w) {
		return w.techid.isEmpty() ? filter(Store.comments, c -> c.shopid.equals(w.shopid) && c.techid.isEmpty()).size()
				: filter(Store.comments, c -> c.techid.equals(w.techid)).size();
	}

	/** type, name, price range sp..ep of pointPrice, city; orderby sale, good, "" (as added), periodEnd (soonest first), createDate. */
	static JSONObject works(Request r) throws Exception {
		String name = r.param("name"), type = r.param("type"), orderby = r.param("orderby");
		double sp = num(r.param("sp"), 0), ep = num(r.param("ep"), Double.MAX_VALUE);
		List<Store.Work> l = filter(Store.works, w -> (type.isEmpty() || type.equals(w.type)) && w.name.contains(name)
				&& w.pointPrice >= sp && w.pointPrice <= ep && inCity(r.param("city"), city(w)));
		order(l, orderby, BrowseApi::good, w -> (double) w.sale, w -> "");
		if (orderby.equals("sale")) l.sort(Comparator.comparing((Store.Work w) -> w.sale).reversed());
		if (orderby.equals("periodEnd")) l.sort(Comparator.comparing((Store.Work w) -> w.periodEnd.isEmpty() ? "~" : w.periodEnd));
		return ok().put("works", page(r, l));
	}

	/** shoptype, name, city; orderby good, "" (as added), shopCount/techCount (orders taken), state (certified first). */
	static JSONObject shops(Request r) throws Exception {
		String name = r.param("name"), type = r.param("shoptype");
		List<Store.Shop> l = filter(Store.shops, s -> (type.isEmpty() || type.equals(s.shoptype)) && s.name.contains(name)
				&& inCity(r.param("city"), s.city));
		order(l, r.param("orderby"), s -> num(s.good, 0), s -> orders(o -> o.shopid.equals(s.id)), s -> s.state);
		return ok().put("shops", page(r, l));
	}

	/** The technicians whose shoptype is a "tech" type of the category; name, city; orderby as shops. */
	static JSONObject techs(Request r, String category) throws Exception {
		String name = r.param("name");
		List<Store.Tech> l = filter(Store.techs, t -> t.name.contains(name) && inCity(r.param("city"), t.city)
				&& !filter(Store.types, y -> y.kind.equals("tech") && y.category.equals(category) && y.id.equals(t.shoptype)).isEmpty());
		order(l, r.param("orderby"), t -> num(t.good, 0), t -> orders(o -> o.techid.equals(t.id)), t -> t.state);
		return ok().put("technicians", page(r, l));
	}

	static boolean collected(String user, String kind, String target) {
		return !filter(Store.collects, c -> c.user.equals(user) && c.kind.equals(kind) && c.target.equals(target)).isEmpty();
	}

	/** work: the work with its owner (shop or technician) and flag (collected by userid); tuijian: others of its type by sales. */
	static JSONObject workDetail(Request r) throws Exception {
		Store.Work w = Store.byId(Store.works, r.param("id"));
		if (w == null) return error("作品不存在").put("work", new JSONObject()).put("tuijian", new JSONArray());
		Store.Tech t = Store.byId(Store.techs, w.techid);
		Store.Shop s = shop(t != null ? t.shopid : w.shopid);
		boolean tech = t != null;
		JSONObject o = w.json().put("flag", String.valueOf(collected(r.param("userid"), "work", w.id)))
				.put("shopid", s.id).put("telnetid", w.techid).put("shopname", tech ? t.name : s.name)
				.put("address", s.city + s.address).put("start", s.beginTime).put("end", s.endTime)
				.put("logo", tech ? t.img : s.img).put("good", String.valueOf((int) good(w)))
				.put("state", tech ? t.state : s.state).put("techstate", tech ? t.state : "").put("shopstate", s.state);
		o.put("zao", tech ? t.zao : "").put("wan", tech ? t.wan : "").put("today", tech ? t.today : "true")
				.put("tomorrow", tech ? t.tomorrow : "true").put("acquired", tech ? t.acquired : "true");
		List<Store.Work> same = filter(Store.works, x -> x.type.equals(w.type) && x != w);
		same.sort(Comparator.comparing((Store.Work x) -> x.sale).reversed());
		return ok().put("work", o).put("tuijian", json(same.subList(0, Math.min(4, same.size()))));
	}

	/** shop (hxusername: the owner's chat name), its works and its approved technicians. */
	static JSONObject shopDetail(Request r) throws Exception {
		Store.Shop s = Store.byId(Store.shops, r.param("id"));
		if (s == null) return error("店铺不存在").put("shop", new JSONObject());
		return ok().put("shop", s.json().put("hxusername", account(s.owner).username))
				.put("works", json(filter(Store.works, w -> w.shopid.equals(s.id))))
				.put("technicians", json(filter(Store.techs, t -> t.shopid.equals(s.id) && t.state.equals("2"))));
	}

	static JSONObject techDetail(Request r) throws Exception {
		Store.Tech t = Store.byId(Store.techs, r.param("id"));
		if (t == null) return error("技师不存在").put("technicians", new JSONObject());
		Store.Shop s = shop(t.shopid);
		Store.Account a = account(t.user);
		return ok().put("technicians", t.json().put("hxusername", a.username).put("shareid", a.shareid)
				.put("sname", s.name).put("shopNumber", s.shopNumber));
	}

	static JSONObject collect(Request r, String kind, String key, List<? extends Store.Entity> of, String done) {
		String user = r.param("userid"), id = r.param(key);
		if (Store.byId(Store.accounts, user) == null) return error("请先登录");
		if (Store.byId(of, id) == null) return error("不存在");
		if (collected(user, kind, id)) return error(kind.equals("tech") ? "已是御用技师" : "已收藏");
		Store.Collect c = Store.add(Store.collects, new Store.Collect());
		c.user = user;
		c.kind = kind;
		c.target = id;
		return ok(done);
	}

	static JSONObject uncollect(Request r, String kind, String key, String done) {
		String user = r.param("userid"), id = r.param(key);
		return Store.collects.removeIf(c -> c.user.equals(user) && c.kind.equals(kind) && c.target.equals(id)) ? ok(done)
				: error(kind.equals("tech") ? "不是御用技师" : "未收藏");
	}

	/** May uid book work id: the owner certified ("2"), not the owner's own work (no login check: the order asks for it). */
	static JSONObject toOrder(Request r) {
		Store.Work w = Store.byId(Store.works, r.param("id"));
		String uid = r.param("uid");
		if (w == null) return error("作品不存在");
		Store.Tech t = Store.byId(Store.techs, w.techid);
		if (!(t != null ? t.state : shop(w.shopid).state).equals("2")) return error("未认证，不能预定");
		if ((t != null ? t.user : shop(w.shopid).owner).equals(uid)) return error("不能预定自己的作品");
		return ok();
	}

	/** Newest first, filtered by grade count ("" all); all/2/1/0/-1: the number of each grade. */
	static JSONObject comments(Request r, Predicate<Store.Comment> of) throws Exception {
		List<Store.Comment> all = filter(Store.comments, of);
		String count = r.param("count");
		List<Store.Comment> l = filter(all, c -> count.isEmpty() || count.equals(c.count));
		l.sort(Comparator.comparing((Store.Comment c) -> Integer.parseInt(c.id)).reversed());
		JSONArray p = page(r, l);
		JSONObject out = ok().put("all", String.valueOf(all.size()));
		for (String g : new String[] {"2", "1", "0", "-1"}) out.put(g, String.valueOf(filter(all, c -> c.count.equals(g)).size()));
		for (int i = 0; i < p.length(); i++) {
			JSONObject c = p.getJSONObject(i);
			Store.Account u = account(c.getString("uid"));
			c.put("username", u.username).put("headimg", u.headimg).put("time", c.get("createDate")).put("rime", c.get("createDate"));
		}
		return out.put("comments", p);
	}
}
