// Stand-in for the app's HTTP server: its data, in memory, for all areas; the SMS gateway stand-in; uploaded files.
// Operator data (types, prepaid cards) comes from data.json beside this file.
package server;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class Store {
	/** Field names are the JSON keys the app's beans read; json() gives every public non-transient field as a string (double as 0.00). */
	public static class Entity {
		public String id = "", createDate = "";

		public JSONObject json() {
			JSONObject o = new JSONObject();
			try {
				for (Field f : getClass().getFields()) {
					int m = f.getModifiers();
					if (Modifier.isStatic(m) || Modifier.isTransient(m)) continue;
					Object v = f.get(this);
					o.put(f.getName(), v == null ? "" : v instanceof Double ? money((Double) v) : String.valueOf(v));
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return o;
		}
	}

	/** username is the phone; shareid the referral code others register with; referrer the id of the account whose code was given. */
	public static class Account extends Entity {
		public String username = "", nickName = "", headimg = "", shareid = "", referrer = "", shop = "", tech = "";
		public double redBag, fcz;
		public transient String password = "", wpwd = "";
	}

	/** state "1" not certified, "2" certified; img is the logo; shopMoney: withdrawable, credited on verifying an order it was paid for; ingMoney: withdrawals asked for. */
	public static class Shop extends Entity {
		public String owner = "", name = "", shoptype = "", city = "", area = "", address = "", lat = "", lon = "", img = "",
				licence = "", state = "1", cheng = "false", good = "0", bindphone = "", beginTime = "", endTime = "", shopNumber = "",
				shareid = "";
		public double shopMoney, ingMoney;
	}

	/** state "1" applied, "2" approved by the shop; today/tomorrow/acquired "true"/"false"; iszao "1" early shift, "0" late. */
	public static class Tech extends Entity {
		public String user = "", shopid = "", state = "1", name = "", shoptype = "", sex = "", card = "", phone = "", number = "",
				img = "", city = "", address = "", good = "0", cheng = "false", service = "false", today = "true", tomorrow = "true",
				acquired = "true", iszao = "1", zao = "", wan = "";
	}

	/** Owned by a shop (shopid) or a technician (techid). */
	public static class Work extends Entity {
		public String shopid = "", techid = "", type = "", name = "", periodEnd = "", img = "", remark = "";
		public double price, pointPrice, commission;
		public int sale;
	}

	/** kind "work", "shop" or "tech" (御用); target the id collected. */
	public static class Collect extends Entity {
		public String user = "", kind = "", target = "";
	}

	/** state "0" 待付款 (online, unpaid), "1" 待验证, "6" 已验证 (待评价 while no comment has its oid), "4" 退款中, "5" 已退款; remark its name; shopid also the technician's shop; deleted: off the seller's verified list. */
	public static class Order extends Entity {
		public String uid = "", workid = "", shopid = "", techid = "", orderNumber = "", consumerCode = "", name = "", number = "1",
				payType = "", state = "", remark = "", img = "", cphone = "", hxusername = "", reason = "", account = "",
				refundPhone = "", card = "", refundType = "";
		public double simple, totalPrice, finalPrice;
		/** taken off its technician's performance list (deleteorderinfo-t) */
		public transient boolean techDeleted;
		public transient boolean deleted;
	}

	/** count: a technician's grade (2, 1, 0, -1); fuw/huanj/jis: a shop's stars. A comment on a shop has techid "". */
	public static class Comment extends Entity {
		public String uid = "", oid = "", shopid = "", techid = "", count = "", fuw = "", huanj = "", jis = "", remark = "", img = "";
	}

	/** uid's records: type "1" direct referral income, "2" indirect (redbagmoney; paid on verifying a referral's order), "3" consumption of a paid order (cases cash, redbagmoney red packet; made on red-packet payment, or on verification when paid at the shop; haveMoney: what the shop got, on verification); "4" a shop's withdrawal (cases). */
	public static class InOut extends Entity {
		public String uid = "", shopid = "", techid = "", oid = "", type = "", remark = "";
		public double cases, haveMoney, redbagmoney, money;
	}

	/** used: the id of the account that used the card, "" while unused. */
	public static class Card extends Entity {
		public String cardnumber = "", used = "";
		public transient String cardpwd = "";
		public double money;
	}

	/** kind "work", "shop" or "tech"; category "hair", "manicure", "cosmetology" or "high" (高颜值). */
	public static class Type extends Entity {
		public String name = "", kind = "", category = "";
	}

	public static class Feedback extends Entity {
		public String uid = "", content = "";
	}

	public static class Upload {
		public String name, type;
		public byte[] data;
	}

	public static final List<Account> accounts = new ArrayList<>();
	public static final List<Shop> shops = new ArrayList<>();
	public static final List<Tech> techs = new ArrayList<>();
	public static final List<Work> works = new ArrayList<>();
	public static final List<Collect> collects = new ArrayList<>();
	public static final List<Order> orders = new ArrayList<>();
	public static final List<Comment> comments = new ArrayList<>();
	public static final List<InOut> inOuts = new ArrayList<>();
	public static final List<Card> cards = new ArrayList<>();
	public static final List<Type> types = new ArrayList<>();
	public static final List<Feedback> feedbacks = new ArrayList<>();
	/** phone -> the last SMS code sent to it */
	public static final Map<String, String> sms = new HashMap<>();
	/** name -> file, served at /point/upload/<name> */
	public static final Map<String, Upload> uploads = new HashMap<>();
	private static final Random RANDOM = new Random();
	private static int seq;

	static {
		reset();
	}

	public static synchronized void reset() {
		for (List<?> l : List.of(accounts, shops, techs, works, collects, orders, comments, inOuts, cards, types, feedbacks))
			l.clear();
		sms.clear();
		uploads.clear();
		seq = 0;
		try {
			InputStream in = Store.class.getResourceAsStream("data.json");
			byte[] b = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/server/server/data.json"));
			JSONObject d = new JSONObject(new String(b, StandardCharsets.UTF_8));
			fill(d.getJSONArray("types"), Type.class, types);
			fill(d.getJSONArray("cards"), Card.class, cards);
		} catch (Exception e) {
			throw new IllegalStateException("stubs/server/server/data.json", e);
		}
	}

	private static <T extends Entity> void fill(JSONArray a, Class<T> c, List<T> into) throws Exception {
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			T e = c.getDeclaredConstructor().newInstance();
			for (Iterator<String> k = o.keys(); k.hasNext(); ) {
				String key = k.next();
				Field f = c.getField(key);
				f.set(e, f.getType() == double.class ? (Object) o.getDouble(key) : o.getString(key));
			}
			into.add(e);
		}
	}

	public static synchronized String nextId() {
		return String.valueOf(++seq);
	}

	/** Gives e a new id and the creation time, and adds it. */
	public static synchronized <T extends Entity> T add(List<T> list, T e) {
		e.id = nextId();
		e.createDate = now();
		list.add(e);
		return e;
	}

	public static <T extends Entity> T byId(List<T> list, String id) {
		for (T e : list) if (e.id.equals(id)) return e;
		return null;
	}

	/** A new account; its referral code follows from its id. */
	public static synchronized Account newAccount(String phone, String password) {
		Account a = add(accounts, new Account());
		a.username = phone;
		a.password = password;
		a.shareid = String.valueOf(100000 + Integer.parseInt(a.id));
		return a;
	}

	public static Account account(String phone) {
		for (Account a : accounts) if (a.username.equals(phone)) return a;
		return null;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String money(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}

	/** The SMS gateway stand-in: the code is printed instead of sent. */
	public static synchronized String sendSms(String phone) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		sms.put(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		return code;
	}

	public static synchronized String lastSmsCode(String phone) {
		return sms.get(phone);
	}

	public static synchronized boolean smsOk(String phone, String code) {
		return !code.isEmpty() && code.equals(sms.get(phone));
	}

	/** Keeps the file and gives the path the app shows it by ("http://host/point" + path). */
	public static synchronized String saveUpload(Upload u) {
		String name = nextId() + (u.name.contains(".") ? u.name.substring(u.name.lastIndexOf('.')) : "");
		uploads.put(name, u);
		return "/upload/" + name;
	}
}
