/*
 * One consumption record with remark, cash amount, red-packet amount, creation date and id, each
 * copied as text by optString so absent keys give an empty string. getJsonArr builds a list of
 * them from the array under a given key.
 */
package com.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的消费记录Bean
 */
public class CustomerConsumptionBean {

	private String remark;
	/**
	 * Amount kept as text; RecordsConsumptionAdapter shows only the part before the dot.
	 */
	private String cases;
	private String redbagmoney;
	private String createDate;
	private String id;

	public CustomerConsumptionBean(JSONObject obj) {
		remark = obj.optString("remark");
		cases = obj.optString("cases");
		redbagmoney = obj.optString("redbagmoney");
		createDate = obj.optString("createDate");
		id = obj.optString("id");
	}
	/**
	 * Skips non-object entries; returns an empty list when the key holds no array.
	 */
	public static List<CustomerConsumptionBean> getJsonArr(JSONObject obj,String name){
		List<CustomerConsumptionBean> list = new ArrayList<CustomerConsumptionBean>();
		JSONArray array = obj.optJSONArray(name);
		if (array!=null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object!=null) {
					CustomerConsumptionBean model = new CustomerConsumptionBean(object);
					list.add(model);
				}
			}
			return list;
		}else {
			return list;
		}
	}
	public String getId() {
		return id;
	}
	public String getRemark() {
		return remark;
	}
	public String getCases() {
		return cases;
	}
	public String getRedbagmoney() {
		return redbagmoney;
	}
	public String getCreateDate() {
		return createDate;
	}
}
