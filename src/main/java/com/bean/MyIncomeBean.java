/*
 * Holds one record (remark, redbagmoney, createDate, id) parsed from JSON as strings; getJsonArr
 * builds the list of records from a named array.
 */
package com.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 红包收益Bean
 */
public class MyIncomeBean {

	private String remark;
	private String redbagmoney;
	private String createDate;
	private String id;

	/**
	 * The amount stays a string, so callers parse it themselves for arithmetic; absent keys read
	 * as empty strings.
	 */
	public MyIncomeBean(JSONObject obj) {
		remark = obj.optString("remark");
		redbagmoney = obj.optString("redbagmoney");
		createDate = obj.optString("createDate");
		id = obj.optString("id");
	}
	/**
	 * Returns an empty list when the array is missing, and skips entries that are not objects
	 * while keeping the order of the rest.
	 */
	public static List<MyIncomeBean> getJsonArr(JSONObject obj,String name){
		List<MyIncomeBean> list = new ArrayList<MyIncomeBean>();
		JSONArray array = obj.optJSONArray(name);
		if (array!=null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object!=null) {
					MyIncomeBean model = new MyIncomeBean(object);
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
	public String getRedbagmoney() {
		return redbagmoney;
	}
	public String getCreateDate() {
		return createDate;
	}
}
