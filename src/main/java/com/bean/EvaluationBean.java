/*
 * Holds one shop review parsed from JSON as strings; getJsonArr builds a list of them from a named
 * array in a response object.
 */
package com.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 店铺评价Bean
 */
public class EvaluationBean {

	private String username;
	private String remark;
	private String time;
	private String headimg;
	private String img;

	/**
	 * optString gives an empty string for a missing key instead of throwing; obj must not be null.
	 */
	public EvaluationBean(JSONObject obj) {
		username = obj.optString("username");
		remark = obj.optString("remark");
		time = obj.optString("time");
		headimg = obj.optString("headimg");
		img = obj.optString("img");
	}
	/**
	 * Never returns null: a missing or non-array key gives an empty list, and elements that are
	 * not objects are skipped, so [{...}, 5, {...}] yields two beans in order.
	 */
	public static List<EvaluationBean> getJsonArr(JSONObject obj,String name){
		List<EvaluationBean> list = new ArrayList<EvaluationBean>();
		JSONArray array = obj.optJSONArray(name);
		if (array!=null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object!=null) {
					EvaluationBean model = new EvaluationBean(object);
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
	public String getTime() {
		return time;
	}
	public String getHeadimg() {
		return headimg;
	}
	public String getImg() {
		return img;
	}
}
