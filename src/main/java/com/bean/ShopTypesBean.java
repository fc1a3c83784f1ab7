/*
 * Holds an id and name pair parsed from JSON; getJsonArr turns a named array of such pairs into a
 * list, for example [{"id":"1","name":"a"}] into one bean.
 */
package com.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 作品类型Bean
 */
public class ShopTypesBean {

	private String id;
	private String name;

	public ShopTypesBean(JSONObject obj) {
		id = obj.optString("id");
		name = obj.optString("name");
	}
	/**
	 * Empty list rather than null when the key is missing; non-object elements are ignored.
	 */
	public static List<ShopTypesBean> getJsonArr(JSONObject obj,String name){
		List<ShopTypesBean> list = new ArrayList<ShopTypesBean>();
		JSONArray array = obj.optJSONArray(name);
		if (array!=null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object!=null) {
					ShopTypesBean model = new ShopTypesBean(object);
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
}
