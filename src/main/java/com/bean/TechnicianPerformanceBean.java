/*
 * Holds one record of finalPrice, createDate and orderNo as strings; getJsonArr maps a named JSON
 * array to a list of records.
 */
package com.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 业绩Bean
 */
public class TechnicianPerformanceBean {

	private String finalPrice;
	private String createDate;
	private String orderNo;

	/**
	 * finalPrice stays a string, so summing prices requires parsing it; absent keys become empty
	 * strings.
	 */
	public TechnicianPerformanceBean(JSONObject obj) {
		finalPrice = obj.optString("finalPrice");
		createDate = obj.optString("createDate");
		orderNo = obj.optString("orderNo");
	}
	/**
	 * Empty list, never null, when the key is absent or not an array; non-object elements are
	 * skipped.
	 */
	public static List<TechnicianPerformanceBean> getJsonArr(JSONObject obj,String name){
		List<TechnicianPerformanceBean> list = new ArrayList<TechnicianPerformanceBean>();
		JSONArray array = obj.optJSONArray(name);
		if (array!=null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object!=null) {
					TechnicianPerformanceBean model = new TechnicianPerformanceBean(object);
					list.add(model);
				}
			}
			return list;
		}else {
			return list;
		}
	}
	public String getOrderNo() {
		return orderNo;
	}
	public String getFinalPrice() {
		return finalPrice;
	}
	public String getCreateDate() {
		return createDate;
	}
}
