/*
 * Maps a JSON order record onto a flat object of string fields. The constructor copies seventeen
 * keys with optString, so a missing key yields an empty string instead of throwing, and numeric
 * JSON values arrive in their string form. getJsonObj and getJsonArr find a nested object or array
 * by key inside a parent JSONObject and pass each element through the constructor. The getters and
 * setters then expose the fields without any validation.
 */
package com.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单列表Bean
 */
public class OrderListBean {

	/**
	 * Each field holds the raw string for the JSON key of the same name; an absent key gives an
	 * empty string, and a field is null only if a setter stores null.
	 */
	private String consumerCode;
	private String name;
	private String createDate;
	private String number;
	private String orderNumber;
	private String simple;
	private String payType;
	private String finalPrice;
	private String id;
	private String state;
	private String remark;
	private String cphone;
	private String img;
	private String totalPrice;
	private String shopid;
	private String techid;
	private String hxusername;
	
	/**
	 * obj must be non-null, or the first optString call throws NullPointerException; beyond that,
	 * the constructor cannot fail on missing or mistyped keys.
	 */
	public OrderListBean(JSONObject obj) {
		consumerCode = obj.optString("consumerCode");
		name = obj.optString("name");
		createDate = obj.optString("createDate");
		number = obj.optString("number");
		orderNumber = obj.optString("orderNumber");
		simple = obj.optString("simple");
		payType = obj.optString("payType");
		finalPrice = obj.optString("finalPrice");
		id = obj.optString("id");
		state = obj.optString("state");
		remark = obj.optString("remark");
		cphone = obj.optString("cphone");
		img = obj.optString("img");
		totalPrice = obj.optString("totalPrice");
		shopid = obj.optString("shopid");
		techid = obj.optString("techid");
		hxusername = obj.optString("hxusername");
	}

	/**
	 * The key must map to a JSON object: optJSONObject returns null otherwise, and passing that
	 * null to the constructor throws NullPointerException.
	 */
	public static OrderListBean getJsonObj(JSONObject obj,String name){
		OrderListBean model = null;
		JSONObject object = obj.optJSONObject(name);
		model = new OrderListBean(object);
		return model;
	}
	/**
	 * Never returns null: a missing or non-array key gives an empty list. Elements that are not
	 * JSON objects are skipped, so list positions can differ from array positions; for example,
	 * [{...}, 5, {...}] yields two beans.
	 */
	public static List<OrderListBean> getJsonArr(JSONObject obj,String name){
		List<OrderListBean> list = new ArrayList<OrderListBean>();
		JSONArray array = obj.optJSONArray(name);
		if (array!=null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object!=null) {
					OrderListBean model = new OrderListBean(object);
					list.add(model);
				}
			}
			return list;
		}else {
			return list;
		}
	}
	public String getConsumerCode() {
		return consumerCode;
	}
	public void setConsumerCode(String consumerCode) {
		this.consumerCode = consumerCode;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	public String getSimple() {
		return simple;
	}
	public void setSimple(String simple) {
		this.simple = simple;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getFinalPrice() {
		return finalPrice;
	}
	public void setFinalPrice(String finalPrice) {
		this.finalPrice = finalPrice;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getCphone() {
		return cphone;
	}
	public void setCphone(String cphone) {
		this.cphone = cphone;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getShopid() {
		return shopid;
	}
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
	public String getTechid() {
		return techid;
	}
	public void setTechid(String techid) {
		this.techid = techid;
	}
	public String getHxusername() {
		return hxusername;
	}
	public void setHxusername(String hxusername) {
		this.hxusername = hxusername;
	}
	
}
