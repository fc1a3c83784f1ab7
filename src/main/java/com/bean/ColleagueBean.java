/*
 * Colleague record holding a name and an image path read with optString. getJsonArr builds a list
 * of them from the array under a given key.
 */
package com.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的同事Bean
 */
public class ColleagueBean {

	private String name;
	private String img;

	public ColleagueBean(JSONObject obj) {
		name = obj.optString("name");
		img = obj.optString("img");
	}
	/**
	 * Non-object entries are skipped; a missing array yields an empty list, not null.
	 */
	public static List<ColleagueBean> getJsonArr(JSONObject obj,String name){
		List<ColleagueBean> list = new ArrayList<ColleagueBean>();
		JSONArray array = obj.optJSONArray(name);
		if (array!=null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object!=null) {
					ColleagueBean model = new ColleagueBean(object);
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
	public String getImg() {
		return img;
	}
}
