package com.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提现记录Bean
 */
public class PresentRecordBean {

	private String id;

	public PresentRecordBean(JSONObject obj) {
		id = obj.optString("id");
	}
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
}
