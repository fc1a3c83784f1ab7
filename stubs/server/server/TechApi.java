// Stand-in for the app's HTTP server: the technician paths (becoming one, applying to a shop, the technician centre's
// data, colleagues, work types, publishing and deleting works, performance).
package server;

import static server.BrowseApi.filter;
import static server.BrowseApi.json;
import static server.PointServer.error;
import static server.PointServer.ok;
import static server.PointServer.route;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TechApi {
	public static void routes() {
		route("/mobile/shop/addtechnicians-t", TechApi::become);
		route("/mobile/shop/applytechnicians-t", TechApi::apply);
		route("/mobile/shop/mytechdetail-t", TechApi::detail);
		route("/mobile/shop/updatetech-t", TechApi::update);
		route("/mobile/shop/techupdateimg-t", TechApi::avatar);
		route("/mobile/shop/mycolleagues-t", TechApi::colleagues);
		route("/mobile/work/toaddwork-t", TechApi::workTypes);
		route("/mobile/work/adduser-t", TechApi::publish);
		route("/mobile/work/delete-t", r -> Store.works.removeIf(w -> w.id.equals(r.param("id"))) ? ok("删除成功") : error("作品不存在"));
		route("/mobile/order/yeji-t", TechApi::performance);
		route("/mobile/order/deleteorderinfo-t", TechApi::deletePerformance);
	}

	static Store.Tech tech(String id) {
		return Store.byId(Store.techs, id);
	}

	static String category(String kind, String type) {
		for (Store.Type y : Store.types) if (y.kind.equals(kind) && y.id.equals(type)) return y.category;
		return null;
	}

	/** userid becomes a technician of shopType (a "tech" type) with name, card (ID number) and sex; code: its id. */
	static JSONObject become(Request r) throws Exception {
		Store.Account a = Store.byId(Store.accounts, r.param("userid"));
		if (a == null) return error("用户不存在");
		if (!a.tech.isEmpty()) return error("您已经是技师了");
		if (r.param("name").isEmpty() || r.param("card").isEmpty()) return error("姓名和身份证号不能为空");
		if (category("tech", r.param("shopType")) == null) return error("技师类型不存在");
		Store.Tech t = Store.add(Store.techs, new Store.Tech());
		t.user = a.id;
		t.shoptype = r.param("shopType");
		t.name = r.param("name");
		t.card = r.param("card");
		t.sex = r.param("sex");
		t.phone = a.username;
		a.tech = t.id;
		return ok("提交成功").put("code", t.id);
	}

	/** techid applies to the shop whose number (商户编号) is shopid; it waits there in state "1" for the shop's approval. */
	static JSONObject apply(Request r) {
		Store.Tech t = tech(r.param("techid"));
		String number = r.param("shopid");
		Store.Shop s = null;
		for (Store.Shop x : Store.shops) if (!number.isEmpty() && x.shopNumber.equals(number)) s = x;
		if (t == null) return error("技师不存在");
		if (s == null) return error("店铺编码不存在");
		if (s.id.equals(t.shopid)) return error("已申请该店铺");
		t.shopid = s.id;
		t.number = s.shopNumber;
		t.city = s.city;
		t.address = s.address;
		t.state = "1";
		return ok("申请成功，等待店铺审核");
	}

	/** count: the technician's fans, those who commented on it (FansPerson lists them). */
	static JSONObject detail(Request r) throws Exception {
		Store.Tech t = tech(r.param("id"));
		if (t == null) return error("技师不存在");
		String count = String.valueOf(filter(Store.comments, c -> c.techid.equals(t.id)).size());
		return ok().put("count", count).put("technicians", t.json().put("count", count));
	}

	/** Sets those given of the working days, the shift (iszao) and the early/late hours (zao, wan). */
	static JSONObject update(Request r) throws Exception {
		Store.Tech t = tech(r.param("id"));
		if (t == null) return error("技师不存在");
		String[][] fields = {{"today", "true|false"}, {"tomorrow", "true|false"}, {"acquired", "true|false"}, {"iszao", "[01]"}, {"zao", ".+"},
				{"wan", ".+"}};
		for (String[] f : fields) if (!r.param(f[0]).matches("|" + f[1])) return error("参数错误: " + f[0]);
		for (String[] f : fields) if (!r.param(f[0]).isEmpty()) Store.Tech.class.getField(f[0]).set(t, r.param(f[0]));
		return ok("修改成功");
	}

	static JSONObject avatar(Request r) {
		Store.Tech t = tech(r.param("id"));
		if (t == null) return error("技师不存在");
		if (r.file("file") == null) return error("请选择图片");
		t.img = Store.saveUpload(r.file("file"));
		return ok("头像修改成功");
	}

	/** The other approved technicians of the technician's shop. */
	static JSONObject colleagues(Request r) throws Exception {
		Store.Tech t = tech(r.param("id"));
		if (t == null) return error("技师不存在");
		if (t.shopid.isEmpty() || !t.state.equals("2")) return error("您还没有加入店铺");
		return ok().put("technicians", json(filter(Store.techs, x -> x != t && x.shopid.equals(t.shopid) && x.state.equals("2"))));
	}

	/** The work types, those of uid's own category (its technician's or shop's type) first: the screens take the first. */
	static JSONObject workTypes(Request r) throws Exception {
		Store.Account a = Store.byId(Store.accounts, r.param("uid"));
		if (a == null) return error("用户不存在");
		Store.Tech t = tech(a.tech);
		String own = t != null ? category("tech", t.shoptype) : category("shop", BrowseApi.shop(a.shop).shoptype);
		List<Store.Type> l = filter(Store.types, y -> y.kind.equals("work"));
		l.sort(Comparator.comparing((Store.Type y) -> !y.category.equals(own)));
		return ok().put("shopTypes", json(l));
	}

	/** userid's technician publishes a work: name, price, pointPrice, commi, remark, endTime (flash-sale end, "y-M-d" or ""), shoptypeid, img. */
	static JSONObject publish(Request r) {
		Store.Account a = Store.byId(Store.accounts, r.param("userid"));
		Store.Tech t = a == null ? null : tech(a.tech);
		return t == null ? error("您还不是技师") : addWork(r, "", t.id);
	}

	/** The work r describes, owned by shop shopid or technician techid. */
	static JSONObject addWork(Request r, String shopid, String techid) {
		String end;
		try {
			end = r.param("endTime").isEmpty() ? "" : LocalDate.parse(r.param("endTime"), DateTimeFormatter.ofPattern("y-M-d")).toString();
		} catch (DateTimeParseException e) {
			return error("日期格式不正确");
		}
		double price = BrowseApi.num(r.param("price"), -1), point = BrowseApi.num(r.param("pointPrice"), -1),
				commi = BrowseApi.num(r.param("commi"), -1);
		if (r.param("name").isEmpty()) return error("作品名称不能为空");
		if (price < 0 || point < 0 || commi < 0) return error("价格格式不正确");
		if (category("work", r.param("shoptypeid")) == null) return error("作品类型不存在");
		if (r.file("img") == null) return error("请先选择作品图片");
		Store.Work w = Store.add(Store.works, new Store.Work());
		w.shopid = shopid;
		w.techid = techid;
		w.name = r.param("name");
		w.price = price;
		w.pointPrice = point;
		w.commission = commi;
		w.remark = r.param("remark");
		w.type = r.param("shoptypeid");
		w.periodEnd = end;
		w.img = Store.saveUpload(r.file("img"));
		return ok("发布成功");
	}

	/** Verified orders (state "6") of technician id: finalPrice totals of today, this week (from Monday) and this month;
	 * yejilist: a page of those not deleted, newest first. */
	static JSONObject performance(Request r) throws Exception {
		Store.Tech t = tech(r.param("id"));
		if (t == null) return error("技师不存在");
		List<Store.Order> l = filter(Store.orders, o -> o.techid.equals(t.id) && o.state.equals("6"));
		LocalDate today = LocalDate.now(), monday = today.with(DayOfWeek.MONDAY);
		double day = 0, week = 0, month = 0;
		for (Store.Order o : l) {
			LocalDate d = LocalDate.parse(o.createDate.substring(0, 10));
			day += d.equals(today) ? o.finalPrice : 0;
			week += !d.isBefore(monday) && !d.isAfter(today) ? o.finalPrice : 0;
			month += d.getYear() == today.getYear() && d.getMonth() == today.getMonth() ? o.finalPrice : 0;
		}
		l = filter(l, o -> !o.techDeleted);
		l.sort(Comparator.comparing((Store.Order o) -> o.createDate).thenComparing(o -> Integer.parseInt(o.id)).reversed());
		JSONArray rows = BrowseApi.page(r, l);
		for (int i = 0; i < rows.length(); i++) rows.getJSONObject(i).put("orderNo", rows.getJSONObject(i).get("orderNumber"));
		JSONObject list = new JSONObject().put("page", r.param("page")).put("maxPage", String.valueOf(Math.max(1, (l.size() + BrowseApi.PAGE - 1) / BrowseApi.PAGE)));
		return ok().put("nowdayyj", Store.money(day)).put("nowweekyj", Store.money(week)).put("nowmonthyj", Store.money(month))
				.put("yejilist", list.put("list", rows));
	}

	/** Takes orders (order numbers, comma-separated) off technician id's performance list; the totals keep them. */
	static JSONObject deletePerformance(Request r) {
		List<String> numbers = Arrays.asList(r.param("orders").split(","));
		int n = 0;
		for (Store.Order o : Store.orders) {
			if (o.state.equals("6") && !o.techid.isEmpty() && o.techid.equals(r.param("id")) && !o.techDeleted && numbers.contains(o.orderNumber)) {
				o.techDeleted = true;
				n++;
			}
		}
		return n > 0 ? ok("删除成功") : error("记录不存在");
	}
}
