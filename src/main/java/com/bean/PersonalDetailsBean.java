/*
 * Parses a single JSON object into nine string fields; getJsonObj picks that object out of a
 * response by key before calling the constructor.
 */
package com.bean;

import org.json.JSONObject;

/**
 * 个人信息Bean
 */
public class PersonalDetailsBean {

	private String shop;
	private String tech;
	private String id;
	private String username;
	private String nickName;
	private String shareid;
	private String redBag;
	private String fcz;
	private String headimg;

	/**
	 * Values such as redBag or fcz are kept as the server's strings; absent keys become empty
	 * strings.
	 */
	public PersonalDetailsBean(JSONObject obj) {
		shop = obj.optString("shop");
		tech = obj.optString("tech");
		id = obj.optString("id");
		username = obj.optString("username");
		nickName = obj.optString("nickName");
		shareid = obj.optString("shareid");
		redBag = obj.optString("redBag");
		fcz = obj.optString("fcz");
		headimg = obj.optString("headimg");
	}
	/**
	 * obj must hold name as a JSON object; otherwise optJSONObject returns null and the
	 * constructor's first optString call throws NullPointerException.
	 */
	public static PersonalDetailsBean getJsonObj(JSONObject obj,String name){
		PersonalDetailsBean model = null;
		JSONObject object = obj.optJSONObject(name);
		model = new PersonalDetailsBean(object);
		return model;
	}
	public String getShop() {
		return shop;
	}
	public String getTech() {
		return tech;
	}
	public String getId() {
		return id;
	}
	public String getUsername() {
		return username;
	}
	public String getNickName() {
		return nickName;
	}
	public String getShareid() {
		return shareid;
	}
	public String getRedBag() {
		return redBag;
	}
	public String getFcz() {
		return fcz;
	}
	public String getHeadimg() {
		return headimg;
	}
}
