/*
 * Brand-shop record read from JSON. The constructor copies nine string fields with optString, so a
 * missing key becomes an empty string. getJsonArr turns the array under a given key into a list of
 * these beans.
 */
package com.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 品牌店Bean
 */
public class BandShopBean {

	private String name;
	private String state;
	private String cheng;
	private String good;
	private String city;
	private String area;
	private String address;
	private String img;
	private String id;

	/**
	 * Every field is copied as text, including id and state; nothing is parsed into numbers.
	 */
	public BandShopBean(JSONObject obj) {
		name = obj.optString("name");
		state = obj.optString("state");
		cheng = obj.optString("cheng");
		good = obj.optString("good");
		city = obj.optString("city");
		area = obj.optString("area");
		address = obj.optString("address");
		img = obj.optString("img");
		id = obj.optString("id");
	}
	/**
	 * Reads the array under name and skips entries that are not JSON objects. A missing array
	 * gives an empty list rather than null.
	 */
	public static List<BandShopBean> getJsonArr(JSONObject obj,String name){
		List<BandShopBean> list = new ArrayList<BandShopBean>();
		JSONArray array = obj.optJSONArray(name);
		if (array!=null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object!=null) {
					BandShopBean model = new BandShopBean(object);
					list.add(model);
				}
			}
			// Both branches return the same list, which is empty when no array was found.
			return list;
		}else {
			return list;
		}
	}
	public String getName() {
		return name;
	}
	public String getState() {
		return state;
	}
	public String getCheng() {
		return cheng;
	}
	public String getGood() {
		return good;
	}
	public String getCity() {
		return city;
	}
	public String getArea() {
		return area;
	}
	public String getAddress() {
		return address;
	}
	public String getImg() {
		return img;
	}
	public String getId() {
		return id;
	}
}
