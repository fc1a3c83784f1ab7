/*
 * Parses a single JSON object into fifteen fields, thirteen strings plus lat and lon as doubles.
 * getJsonObj selects that object by key from a response and passes it to the constructor.
 */
package com.bean;

import org.json.JSONObject;

/**
 * 店铺详情Bean
 */
public class StoreDetailsBean {

	private String name;
	private String city;
	private String address;
	private String img;
	private double lat;
	private double lon;
	private String good;
	private String hxusername;
	private String state;
	private String cheng;
	private String shareid;
	private String shopNumber;
	private String beginTime;
	private String endTime;
	private String bindphone;

	public StoreDetailsBean(JSONObject obj) {
		name = obj.optString("name");
		city = obj.optString("city");
		address = obj.optString("address");
		img = obj.optString("img");
		// optDouble returns NaN, not 0, when the key is absent or cannot be read as a number,
		// while a numeric string such as "31.2" becomes 31.2; a NaN check therefore tells a
		// missing value apart from zero.
		lat = obj.optDouble("lat");
		lon = obj.optDouble("lon");
		good = obj.optString("good");
		hxusername = obj.optString("hxusername");
		// The remaining values stay strings, and an absent key gives an empty string.
		state = obj.optString("state");
		cheng = obj.optString("cheng");
		shareid = obj.optString("shareid");
		shopNumber = obj.optString("shopNumber");
		beginTime = obj.optString("beginTime");
		endTime = obj.optString("endTime");
		bindphone = obj.optString("bindphone");
	}
	/**
	 * obj must contain name as a JSON object; otherwise optJSONObject gives null and the
	 * constructor throws NullPointerException on its first read.
	 */
	public static StoreDetailsBean getJsonObj(JSONObject obj,String name){
		StoreDetailsBean model = null;
		JSONObject object = obj.optJSONObject(name);
		model = new StoreDetailsBean(object);
		return model;
	}
	public String getName() {
		return name;
	}
	public String getCity() {
		return city;
	}
	public String getAddress() {
		return address;
	}
	public String getImg() {
		return img;
	}
	public double getLat() {
		return lat;
	}
	public double getLon() {
		return lon;
	}
	public String getGood() {
		return good;
	}
	public String getHxusername() {
		return hxusername;
	}
	public String getState() {
		return state;
	}
	public String getCheng() {
		return cheng;
	}
	public String getShareid() {
		return shareid;
	}
	public String getShopNumber() {
		return shopNumber;
	}
	public String getBeginTime() {
		return beginTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public String getBindphone() {
		return bindphone;
	}
}
