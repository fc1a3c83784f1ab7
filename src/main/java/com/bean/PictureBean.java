/*
 * Holds one list entry with periodEnd, prices, sale, commission, name, image and id as strings;
 * getJsonArr turns a named JSON array into a list of these. It reads the same keys as
 * ShopWorksBean, in a different order.
 */
package com.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 作品列表Bean
 */
public class PictureBean {

	private String periodEnd;
	private String pointPrice;
	private String price;
	private String sale;
	private String commission;
	private String name;
	private String img;
	private String id;

	/**
	 * Prices and periodEnd stay unparsed strings; an absent key gives an empty string, never null.
	 */
	public PictureBean(JSONObject obj) {
		periodEnd = obj.optString("periodEnd");
		pointPrice = obj.optString("pointPrice");
		price = obj.optString("price");
		sale = obj.optString("sale");
		commission = obj.optString("commission");
		name = obj.optString("name");
		img = obj.optString("img");
		id = obj.optString("id");
	}
	/**
	 * Returns an empty list when the key is missing or not an array; elements that are not objects
	 * are skipped, so [{"id":"1"}, "x"] gives one bean with id "1".
	 */
	public static List<PictureBean> getJsonArr(JSONObject obj,String name){
		List<PictureBean> list = new ArrayList<PictureBean>();
		JSONArray array = obj.optJSONArray(name);
		if (array!=null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object!=null) {
					PictureBean model = new PictureBean(object);
					list.add(model);
				}
			}
			return list;
		}else {
			return list;
		}
	}
	public String getPeriodEnd() {
		return periodEnd;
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
	public String getCommission() {
		return commission;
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
