/*
 * Holds one list entry (point price, price, sale, sommission, name, image, id) as strings;
 * getJsonArr turns a named JSON array of such objects into a list.
 */
package com.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的收藏Bean
 */
public class MyCollectionBean {

	private String pointPrice;
	private String price;
	private String sale;
	private String sommission;
	private String name;
	private String img;
	private String id;

	/**
	 * Reads the key "sommission" exactly as spelled, so the server field must use that name; any
	 * absent key becomes an empty string.
	 */
	public MyCollectionBean(JSONObject obj) {
		pointPrice = obj.optString("pointPrice");
		price = obj.optString("price");
		sale = obj.optString("sale");
		sommission = obj.optString("sommission");
		name = obj.optString("name");
		img = obj.optString("img");
		id = obj.optString("id");
	}
	/**
	 * Empty list, never null, for a missing or non-array key; non-object elements are skipped, so
	 * an array of three where one entry is null gives a two-item list.
	 */
	public static List<MyCollectionBean> getJsonArr(JSONObject obj,String name){
		List<MyCollectionBean> list = new ArrayList<MyCollectionBean>();
		JSONArray array = obj.optJSONArray(name);
		if (array!=null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object!=null) {
					MyCollectionBean model = new MyCollectionBean(object);
					list.add(model);
				}
			}
			return list;
		}else {
			return list;
		}
	}
	public String getPointPrice() {
		return pointPrice;
	}
	public String getPrice() {
		return price;
	}
	public String getSale() {
		return sale;
	}
	public String getSommission() {
		return sommission;
	}
	public String getName() {
		return name;
	}
	public String getImg() {
		return img;
	}
	public String getId() {
		return id;
	}
}
