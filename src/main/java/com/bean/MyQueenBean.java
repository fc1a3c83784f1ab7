/*
 * Holds one list entry with name, good, address, city, image and id as strings; getJsonArr maps a
 * named JSON array to a list of these via the constructor.
 */
package com.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的御用Bean
 */
public class MyQueenBean {

	private String name;
	private String good;
	private String address;
	private String city;
	private String img;
	private String id;

	/**
	 * optString turns each absent key into an empty string, so no field is null after
	 * construction.
	 */
	public MyQueenBean(JSONObject obj) {
		name = obj.optString("name");
		good = obj.optString("good");
		address = obj.optString("address");
		city = obj.optString("city");
		img = obj.optString("img");
		id = obj.optString("id");
	}
	/**
	 * Gives an empty list, not null, when the key is missing or holds a non-array; elements that
	 * are not objects are dropped.
	 */
	public static List<MyQueenBean> getJsonArr(JSONObject obj,String name){
		List<MyQueenBean> list = new ArrayList<MyQueenBean>();
		JSONArray array = obj.optJSONArray(name);
		if (array!=null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object!=null) {
					MyQueenBean model = new MyQueenBean(object);
					list.add(model);
				}
			}
			return list;
		}else {
			return list;
		}
	}
	public String getName() {
		return name;
	}
	public String getGood() {
		return good;
	}
	public String getAddress() {
		return address;
	}
	public String getCity() {
		return city;
	}
	public String getImg() {
		return img;
	}
	public String getId() {
		return id;
	}
}
