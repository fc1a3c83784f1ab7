/*
 * Holds one item with name, point price, price, commission, sale, image, periodEnd and id as
 * strings; getJsonArr turns a named JSON array into a list of these. It reads the same keys as
 * PictureBean.
 */
package com.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 店铺作品Bean
 */
public class ShopWorksBean {

	private String name;
	private String pointPrice;
	private String price;
	private String commission;
	private String sale;
	private String img;
	private String periodEnd;
	private String id;

	/**
	 * Every value, including prices, stays a string; absent keys read as empty strings.
	 */
	public ShopWorksBean(JSONObject obj) {
		name = obj.optString("name");
		pointPrice = obj.optString("pointPrice");
		price = obj.optString("price");
		commission = obj.optString("commission");
		sale = obj.optString("sale");
		img = obj.optString("img");
		periodEnd = obj.optString("periodEnd");
		id = obj.optString("id");
	}
	/**
	 * Returns an empty list, not null, when the key is absent or not an array, and drops elements
	 * that are not objects, so an array of four with one number yields three beans.
	 */
	public static List<ShopWorksBean> getJsonArr(JSONObject obj,String name){
		List<ShopWorksBean> list = new ArrayList<ShopWorksBean>();
		JSONArray array = obj.optJSONArray(name);
		if (array!=null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object!=null) {
					ShopWorksBean model = new ShopWorksBean(object);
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
	public String getPointPrice() {
		return pointPrice;
	}
	public String getPrice() {
		return price;
	}
	public String getCommission() {
		return commission;
	}
	public String getSale() {
		return sale;
	}
	public String getImg() {
		return img;
	}
	public String getPeriodEnd() {
		return periodEnd;
	}
	public String getId() {
		return id;
	}
}
