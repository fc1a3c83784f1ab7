/*
 * Holds one review entry (username, remark, time, headimg, img) parsed from JSON; getJsonArr
 * builds a list from a named array. Its keys match EvaluationBean's exactly.
 */
package com.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 手艺人评价Bean
 */
public class TechnicianEvaluationBean {

	private String username;
	private String remark;
	private String time;
	private String headimg;
	private String img;

	/**
	 * Absent keys read as empty strings through optString.
	 */
	public TechnicianEvaluationBean(JSONObject obj) {
		username = obj.optString("username");
		remark = obj.optString("remark");
		time = obj.optString("time");
		headimg = obj.optString("headimg");
		img = obj.optString("img");
	}
	/**
	 * Returns an empty list rather than null when the key is missing or not an array, and skips
	 * non-object elements while preserving order.
	 */
	public static List<TechnicianEvaluationBean> getJsonArr(JSONObject obj,String name){
		List<TechnicianEvaluationBean> list = new ArrayList<TechnicianEvaluationBean>();
		JSONArray array = obj.optJSONArray(name);
		if (array!=null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object!=null) {
					TechnicianEvaluationBean model = new TechnicianEvaluationBean(object);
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
