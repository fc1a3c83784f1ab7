/*
 * Holds a name, image and id parsed from one JSON object; getJsonArr builds the list of these from
 * a named array in a response.
 */
package com.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 店铺手艺人Bean
 */
public class ShopTechnicianBean {

	private String name;
	private String img;
	private String id;

	/**
	 * optString yields an empty string for any absent key.
	 */
	public ShopTechnicianBean(JSONObject obj) {
		name = obj.optString("name");
		img = obj.optString("img");
		id = obj.optString("id");
	}
	/**
	 * An absent or non-array key gives an empty list; non-object elements are skipped and the rest
	 * keep their order.
	 */
	public static List<ShopTechnicianBean> getJsonArr(JSONObject obj,String name){
		List<ShopTechnicianBean> list = new ArrayList<ShopTechnicianBean>();
		JSONArray array = obj.optJSONArray(name);
		if (array!=null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object!=null) {
					ShopTechnicianBean model = new ShopTechnicianBean(object);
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
	public String getName() {
		return name;
	}
	public String getImg() {
		return img;
	}
}
