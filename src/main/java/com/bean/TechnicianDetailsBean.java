/*
 * Parses a single JSON object into twenty string fields exposed through getters; getJsonObj first
 * pulls the object out of a response by key. It shares iszao, zao, wan, today, tomorrow and
 * acquired with ImTechnicianBean, and hxusername, shopNumber and shareid with StoreDetailsBean.
 */
package com.bean;

import org.json.JSONObject;

/**
 * 手艺人详情Bean
 */
public class TechnicianDetailsBean {

	private String good;
	private String name;
	private String hxusername;
	private String shopNumber;
	private String shareid;
	private String sname;
	private String city;
	private String address;
	private String iszao;
	private String zao;
	private String wan;
	private String today;
	private String tomorrow;
	private String acquired;
	private String state;
	private String cheng;
	private String img;
	private String phone;
	private String id;
	private String shopid;

	/**
	 * Keys are read exactly as spelled, for example "sname" and "shopid" separately from "name"
	 * and "id"; any absent key becomes an empty string.
	 */
	public TechnicianDetailsBean(JSONObject obj) {
		good = obj.optString("good");
		name = obj.optString("name");
		hxusername = obj.optString("hxusername");
		shopNumber = obj.optString("shopNumber");
		shareid = obj.optString("shareid");
		sname = obj.optString("sname");
		city = obj.optString("city");
		address = obj.optString("address");
		iszao = obj.optString("iszao");
		zao = obj.optString("zao");
		wan = obj.optString("wan");
		today = obj.optString("today");
		tomorrow = obj.optString("tomorrow");
		acquired = obj.optString("acquired");
		state = obj.optString("state");
		cheng = obj.optString("cheng");
		img = obj.optString("img");
		phone = obj.optString("phone");
		id = obj.optString("id");
		shopid = obj.optString("shopid");
	}
	/**
	 * name must map to a JSON object in obj: optJSONObject returns null otherwise, and the
	 * constructor reads from that argument without checking it, so the call throws
	 * NullPointerException.
	 */
	public static TechnicianDetailsBean getJsonObj(JSONObject obj,String name){
		TechnicianDetailsBean model = null;
		JSONObject object = obj.optJSONObject(name);
		model = new TechnicianDetailsBean(object);
		return model;
	}
	public String getGood() {
		return good;
	}
	public String getName() {
		return name;
	}
	public String getHxusername() {
		return hxusername;
	}
	public String getShopNumber() {
		return shopNumber;
	}
	public String getShareid() {
		return shareid;
	}
	public String getSname() {
		return sname;
	}
	public String getCity() {
		return city;
	}
	public String getAddress() {
		return address;
	}
	public String getIszao() {
		return iszao;
	}
	public String getZao() {
		return zao;
	}
	public String getWan() {
		return wan;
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
	public String getState() {
		return state;
	}
	public String getCheng() {
		return cheng;
	}
	public String getImg() {
		return img;
	}
	public String getPhone() {
		return phone;
	}
	public String getId() {
		return id;
	}
	public String getShopid() {
		return shopid;
	}
}
