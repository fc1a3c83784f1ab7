/*
 * Parses a single JSON object into twelve string fields exposed through getters. getJsonObj looks
 * that object up under a caller-given key in a response and hands it to the constructor.
 */
package com.bean;

import org.json.JSONObject;

/**
 * 手艺人中心Bean
 */
public class ImTechnicianBean {

	private String iszao;
	private String img;
	private String name;
	private String city;
	private String state;
	private String number;
	private String count;
	private String today;
	private String tomorrow;
	private String acquired;
	private String zao;
	private String wan;

	/**
	 * All values are kept as strings, including ones such as count or number; missing keys become
	 * empty strings.
	 */
	public ImTechnicianBean(JSONObject obj) {
		iszao = obj.optString("iszao");
		img = obj.optString("img");
		name = obj.optString("name");
		city = obj.optString("city");
		state = obj.optString("state");
		number = obj.optString("number");
		count = obj.optString("count");
		today = obj.optString("today");
		tomorrow = obj.optString("tomorrow");
		acquired = obj.optString("acquired");
		zao = obj.optString("zao");
		wan = obj.optString("wan");
	}
	/**
	 * Precondition: obj must contain name as a JSON object, because optJSONObject yields null
	 * otherwise and the constructor reads from its argument without a check, throwing
	 * NullPointerException.
	 */
	public static ImTechnicianBean getJsonObj(JSONObject obj,String name){
		ImTechnicianBean model = null;
		JSONObject object = obj.optJSONObject(name);
		model = new ImTechnicianBean(object);
		return model;
	}
	public String getIszao() {
		return iszao;
	}
	public String getImg() {
		return img;
	}
	public String getName() {
		return name;
	}
	public String getCity() {
		return city;
	}
	public String getState() {
		return state;
	}
	public String getNumber() {
		return number;
	}
	public String getCount() {
		return count;
	}
	public String getToday() {
		return today;
	}
	public String getTomorrow() {
		return tomorrow;
	}
	public String getAcquired() {
		return acquired;
	}
	public String getZao() {
		return zao;
	}
	public String getWan() {
		return wan;
	}
}
