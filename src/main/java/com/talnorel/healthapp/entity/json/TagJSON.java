/*
 * Converts Tag beans to and from JSON through one shared converter. bean2JSON copies id, mark and
 * tagName (as "tagname") from the inherited getFieldsValue maps. JSON2Bean(JSONObject) reads them
 * back with -1 or ValueHelper.DEFAULT_STRING for absent keys. The string overloads unwrap a "data"
 * object or array first.
 */
package com.talnorel.healthapp.entity.json;

import com.talnorel.healthapp.entity.Tag;
import com.talnorel.healthapp.util.ValueHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagJSON extends BaseJSON {

	// 单例模式
	private static TagJSON INSTANCE = null;// 实例对象

	/**
	 * 功能描述：获取单例实例对象
	 */
	public static TagJSON getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new TagJSON();
		}

		return INSTANCE;
	}

	@Override
	public String bean2JSON(Object model) {
		JSONObject jsonObject = new JSONObject();
		try {
			List<Map<String, Object>> fieldsValue = getFieldsValue(model);
			// No fields gives "" rather than "{}".
			if (fieldsValue.size() == 0) {
				return "";
			}
			// Only the first listed key found in each map is copied. For example, {"tagName": v}
			// becomes "tagname": v.
			for (int i = 0; i < fieldsValue.size(); i++) {
				if (fieldsValue.get(i).containsKey("id")) {
					jsonObject.put("id", fieldsValue.get(i).get("id"));
					continue;
				} else if (fieldsValue.get(i).containsKey("mark")) {
					jsonObject.put("mark", fieldsValue.get(i).get("mark"));
					continue;
				} else if (fieldsValue.get(i).containsKey("tagName")) {
					jsonObject.put("tagname", fieldsValue.get(i).get("tagName"));
					continue;
				}

			}

		} catch (Exception e) {
			// The exception is printed and swallowed, and the partial object is returned.
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	public Object JSON2Bean(JSONObject jsonObject) throws JSONException {
		Tag entity = new Tag();
		// From {"tagname": "x"} alone, id and mark become -1 and tagName becomes "x".
		entity.setId(jsonObject.optInt("id", -1));
		entity.setMark(jsonObject.optInt("mark", -1));
		entity.setTagName(jsonObject.optString("tagname",
				ValueHelper.DEFAULT_STRING));
		return entity;
	}

	@Override
	public Object JSON2Bean(String json) throws JSONException {
		JSONObject json_r = new JSONObject(json);
		JSONObject jsonObject = json_r.getJSONObject("data");
		return JSON2Bean(jsonObject);
	}

	@Override
	public List<?> JSON2Beans(String json) throws JSONException {
		List<Tag> result = new ArrayList<Tag>();
		JSONObject json_r = new JSONObject(json);
		// "data" must be an array, or JSONException is thrown. An empty array gives an empty list.
		JSONArray jsonArray = json_r.getJSONArray("data");
		for (int i = 0; i < jsonArray.length(); i++) {
			// A non-object element throws ClassCastException at this cast.
			JSONObject jsonObject = (JSONObject) jsonArray.get(i);
			result.add((Tag) JSON2Bean(jsonObject));
		}
		return result;
	}

}
