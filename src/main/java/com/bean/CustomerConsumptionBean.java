package com.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的消费记录Bean
 */
public class CustomerConsumptionBean {

	private String id;

	public CustomerConsumptionBean(JSONObject obj) {
		id = obj.optString("id");
	}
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
}
