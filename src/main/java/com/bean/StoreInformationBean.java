/*
 * Parses a single JSON object into six string fields (id, state, name, shareid, shopNumber, logo);
 * getJsonObj fetches that object from a response by key.
 */
package com.bean;

import org.json.JSONObject;

/**
 * 我的店铺Bean
 */
public class StoreInformationBean {

	private String id;
	private String state;
	private String name;
	private String shareid;
	private String shopNumber;
	private String logo;

	/**
	 * Absent keys are read as empty strings.
	 */
	public StoreInformationBean(JSONObject obj) {
		id = obj.optString("id");
		state = obj.optString("state");
		name = obj.optString("name");
		shareid = obj.optString("shareid");
		shopNumber = obj.optString("shopNumber");
		logo = obj.optString("logo");
	}
	/**
	 * The key must hold a JSON object, since a null from optJSONObject is passed straight into the
	 * constructor, which reads from it.
	 */
	public static StoreInformationBean getJsonObj(JSONObject obj,String name){
		StoreInformationBean model = null;
		JSONObject object = obj.optJSONObject(name);
		model = new StoreInformationBean(object);
		return model;
	}
	public String getId() {
		return id;
	}
	public String getState() {
		return state;
	}
	public String getName() {
		return name;
	}
	public String getShareid() {
		return shareid;
	}
	public String getShopNumber() {
		return shopNumber;
	}
	public String getLogo() {
		return logo;
	}
}
