/*
 * Holds one entry (techCount, state, image, id, name) parsed from JSON; getJsonArr builds a list
 * from a named array. Unlike the other fields, state can be changed after parsing through
 * setState.
 */
package com.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 员工Bean
 */
public class StaffBean {

	private String techCount;
	private String state;
	private String img;
	private String id;
	private String name;

	/**
	 * Absent keys become empty strings.
	 */
	public StaffBean(JSONObject obj) {
		techCount = obj.optString("techCount");
		state = obj.optString("state");
		img = obj.optString("img");
		id = obj.optString("id");
		name = obj.optString("name");
	}
	/**
	 * Returns an empty list if the key is missing or not an array; elements that are not objects
	 * are skipped.
	 */
	public static List<StaffBean> getJsonArr(JSONObject obj,String name){
		List<StaffBean> list = new ArrayList<StaffBean>();
		JSONArray array = obj.optJSONArray(name);
		if (array!=null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object!=null) {
					StaffBean model = new StaffBean(object);
					list.add(model);
				}
			}
			return list;
		}else {
			return list;
		}
	}
	public String getTechCount() {
		return techCount;
	}
	public String getState() {
		return state;
	}
	public String getImg() {
		return img;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public void setState(String state) {
		this.state = state;
	}
}
