/*
 * Holds one record of remark, cases, createDate and id parsed from JSON as strings; getJsonArr
 * builds a list of records from a named array.
 */
package com.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提现记录Bean
 */
public class PresentRecordBean {

	private String remark;
	private String cases;
	private String createDate;
	private String id;

	/**
	 * The JSON key read is "cases"; absent keys are read as empty strings.
	 */
	public PresentRecordBean(JSONObject obj) {
		remark = obj.optString("remark");
		cases = obj.optString("cases");
		createDate = obj.optString("createDate");
		id = obj.optString("id");
	}
	/**
	 * Never returns null; a missing or non-array key gives an empty list, and non-object elements
	 * are dropped.
	 */
	public static List<PresentRecordBean> getJsonArr(JSONObject obj,String name){
		List<PresentRecordBean> list = new ArrayList<PresentRecordBean>();
		JSONArray array = obj.optJSONArray(name);
		if (array!=null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object!=null) {
					PresentRecordBean model = new PresentRecordBean(object);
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
	public String getCreateDate() {
		return createDate;
	}
}
