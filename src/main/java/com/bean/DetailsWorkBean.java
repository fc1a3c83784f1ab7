/*
 * Work-detail record whose constructor copies 26 JSON fields as strings with optString, so a
 * missing key becomes an empty string. getJsonObj builds one bean from the object nested under a
 * key; ProductionDetails reads the work detail through it with the key "work". getJsonArr builds a
 * list from an array, as the recommended-works adapter consumes. Callers turn the text into
 * numbers or trimmed image paths themselves.
 */
package com.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 作品详情Bean
 */
public class DetailsWorkBean {

	private String id;
	private String shopid;
	private String flag;
	private String periodEnd;
	/**
	 * Unit price as text. ProductionDetails parses it into a BigDecimal, and DetailsPageAdapter
	 * keeps only its part before the dot.
	 */
	private String pointPrice;
	private String price;
	private String commission;
	private String remark;
	private String shopname;
	private String address;
	private String start;
	private String end;
	private String zao;
	private String wan;
	private String sale;
	private String name;
	private String good;
	/**
	 * Relative image path; the adapters and ProductionDetails trim it and prefix it with
	 * Comm.ADDRESST.
	 */
	private String img;
	private String logo;
	private String telnetid;
	private String state;
	private String techstate;
	private String shopstate;
	private String today;
	private String tomorrow;
	private String acquired;

	/**
	 * Every value is read with optString, so all fields hold text and none is parsed here.
	 */
	public DetailsWorkBean(JSONObject obj) {
		id = obj.optString("id");
		shopid = obj.optString("shopid");
		flag = obj.optString("flag");
		periodEnd = obj.optString("periodEnd");
		pointPrice = obj.optString("pointPrice");
		price = obj.optString("price");
		commission = obj.optString("commission");
		remark = obj.optString("remark");
		shopname = obj.optString("shopname");
		address = obj.optString("address");
		start = obj.optString("start");
		end = obj.optString("end");
		zao = obj.optString("zao");
		wan = obj.optString("wan");
		sale = obj.optString("sale");
		name = obj.optString("name");
		good = obj.optString("good");
		img = obj.optString("img");
		logo = obj.optString("logo");
		telnetid = obj.optString("telnetid");
		state = obj.optString("state");
		techstate = obj.optString("techstate");
		shopstate = obj.optString("shopstate");
		today = obj.optString("today");
		tomorrow = obj.optString("tomorrow");
		acquired = obj.optString("acquired");
	}
	/**
	 * Looks up the nested object under name and passes it straight to the constructor, with no
	 * check on what the lookup returned.
	 */
	public static DetailsWorkBean getJsonObj(JSONObject obj,String name){
		DetailsWorkBean model = null;
		JSONObject object = obj.optJSONObject(name);
		model = new DetailsWorkBean(object);
		return model;
	}
	/**
	 * Non-object array entries are skipped; a missing array gives an empty list, never null.
	 */
	public static List<DetailsWorkBean> getJsonArr(JSONObject obj,String name){
		List<DetailsWorkBean> list = new ArrayList<DetailsWorkBean>();
		JSONArray array = obj.optJSONArray(name);
		if (array!=null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object!=null) {
					DetailsWorkBean model = new DetailsWorkBean(object);
					list.add(model);
				}
			}
			return list;
		}else {
			return list;
		}
	}
	public String getId() {
		return id;
	}
	public String getShopid() {
		return shopid;
	}
	public String getFlag() {
		return flag;
	}
	public String getPeriodEnd() {
		return periodEnd;
	}
	public String getPointPrice() {
		return pointPrice;
	}
	public String getPrice() {
		return price;
	}
	public String getCommission() {
		return commission;
	}
	public String getRemark() {
		return remark;
	}
	public String getShopname() {
		return shopname;
	}
	public String getAddress() {
		return address;
	}
	public String getStart() {
		return start;
	}
	public String getEnd() {
		return end;
	}
	public String getZao() {
		return zao;
	}
	public String getWan() {
		return wan;
	}
	public String getSale() {
		return sale;
	}
	public String getName() {
		return name;
	}
	public String getGood() {
		return good;
	}
	public String getImg() {
		return img;
	}
	public String getLogo() {
		return logo;
	}
	public String getTelnetid() {
		return telnetid;
	}
	public String getState() {
		return state;
	}
	public String getTechstate() {
		return techstate;
	}
	public String getShopstate() {
		return shopstate;
	}
	public String getToday() {
		return today;
	}
	public String getTomorrow() {
		return tomorrow;
	}
	public String getAcquired() {
		return acquired;
	}
}
