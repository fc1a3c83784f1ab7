/*
 * Holds one review entry parsed from JSON as strings; getJsonArr maps a named array of such
 * objects to a list. It has the same shape as EvaluationBean, except that the field between remark
 * and headimg comes from the key "rime", not "time".
 */
package com.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评价详情Bean
 */
public class EvaluationWorksBean {

	private String username;
	private String remark;
	private String rime;
	private String headimg;
	private String img;

	/**
	 * Missing keys become empty strings through optString; obj must be non-null.
	 */
	public EvaluationWorksBean(JSONObject obj) {
		username = obj.optString("username");
		remark = obj.optString("remark");
		rime = obj.optString("rime");
		headimg = obj.optString("headimg");
		img = obj.optString("img");
	}
	/**
	 * Returns an empty list rather than null when the key is absent or not an array, and drops
	 * elements that are not JSON objects, keeping the rest in array order.
	 */
	public static List<EvaluationWorksBean> getJsonArr(JSONObject obj,String name){
		List<EvaluationWorksBean> list = new ArrayList<EvaluationWorksBean>();
		JSONArray array = obj.optJSONArray(name);
		if (array!=null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object!=null) {
					EvaluationWorksBean model = new EvaluationWorksBean(object);
					list.add(model);
				}
			}
			return list;
		}else {
			return list;
		}
	}
	public String getUsername() {
		return username;
	}
	public String getRemark() {
		return remark;
	}
	public String getRime() {
		return rime;
	}
	public String getHeadimg() {
		return headimg;
	}
	public String getImg() {
		return img;
	}
}
