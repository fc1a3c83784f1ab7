/*
 * Holds one record with remark, cases, haveMoney, redbagmoney, createDate and id as strings;
 * getJsonArr maps a named JSON array onto a list of records. It reads the same keys as
 * PresentRecordBean plus haveMoney and redbagmoney.
 */
package com.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 店铺消费记录Bean
 */
public class RecordsConsumptionBean {

	private String remark;
	private String cases;
	private String haveMoney;
	private String redbagmoney;
	private String createDate;
	private String id;

	/**
	 * Money values remain strings for callers to parse; absent keys become empty strings.
	 */
	public RecordsConsumptionBean(JSONObject obj) {
		remark = obj.optString("remark");
		cases = obj.optString("cases");
		haveMoney = obj.optString("haveMoney");
		redbagmoney = obj.optString("redbagmoney");
		createDate = obj.optString("createDate");
		id = obj.optString("id");
	}
	/**
	 * Returns an empty list for a missing or non-array key, and skips elements that are not JSON
	 * objects while keeping array order.
	 */
	public static List<RecordsConsumptionBean> getJsonArr(JSONObject obj,String name){
		List<RecordsConsumptionBean> list = new ArrayList<RecordsConsumptionBean>();
		JSONArray array = obj.optJSONArray(name);
		if (array!=null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object!=null) {
					RecordsConsumptionBean model = new RecordsConsumptionBean(object);
					list.add(model);
				}
			}
			return list;
		}else {
			return list;
		}
	}
	public String getRemark() {
		return remark;
	}
	public String getCases() {
		return cases;
	}
	public String getHaveMoney() {
		return haveMoney;
	}
	public String getRedbagmoney() {
		return redbagmoney;
	}
	public String getCreateDate() {
		return createDate;
	}
	public String getId() {
		return id;
	}
}
