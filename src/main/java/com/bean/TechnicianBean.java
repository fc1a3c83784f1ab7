/*
 * Holds one list entry with nine string fields; getJsonArr turns a named JSON array of such
 * objects into a list. Every key but service is also read by TechnicianDetailsBean.
 */
package com.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 手艺人列表Bean
 */
public class TechnicianBean {

	private String name;
	private String state;
	private String city;
	private String address;
	private String cheng;
	private String good;
	private String img;
	private String service;
	private String id;

	/**
	 * optString keeps each value as a string and maps absent keys to empty strings.
	 */
	public TechnicianBean(JSONObject obj) {
		name = obj.optString("name");
		state = obj.optString("state");
		city = obj.optString("city");
		address = obj.optString("address");
		cheng = obj.optString("cheng");
		good = obj.optString("good");
		img = obj.optString("img");
		service = obj.optString("service");
		id = obj.optString("id");
	}
	/**
	 * Returns an empty list, not null, when the key is missing or not an array; non-object
	 * elements are dropped and the others keep their order, so [{...}, null, {...}] yields two
	 * beans.
	 */
	public static List<TechnicianBean> getJsonArr(JSONObject obj,String name){
		List<TechnicianBean> list = new ArrayList<TechnicianBean>();
		JSONArray array = obj.optJSONArray(name);
		if (array!=null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object!=null) {
					TechnicianBean model = new TechnicianBean(object);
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
	public String getState() {
		return state;
	}
	public String getCity() {
		return city;
	}
	public String getAddress() {
		return address;
	}
	public String getCheng() {
		return cheng;
	}
	public String getGood() {
		return good;
	}
	public String getImg() {
		return img;
	}
	public String getService() {
		return service;
	}
	public String getId() {
		return id;
	}
}
