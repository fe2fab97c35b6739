/*
 * Converts Hospital beans to and from JSON through one shared converter. bean2JSON takes the field
 * maps returned by the inherited getFieldsValue and copies the recognised fields into one JSON
 * object under lower-case keys, for example hosName becomes "hosname". JSON2Bean(JSONObject)
 * builds a Hospital and fills any absent key with -1, false or ValueHelper.DEFAULT_STRING. The
 * string overloads parse a response whose "data" member is a single object or an array, and pass
 * each object to that method.
 */
package com.talnorel.healthapp.entity.json;

import com.talnorel.healthapp.entity.Hospital;
import com.talnorel.healthapp.util.ValueHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalJSON extends BaseJSON {

	/**
	 * Stays null until the first getInstance call creates the converter; every later call returns
	 * this same object.
	 */
	private static HospitalJSON INSTANCE = null;

	public static HospitalJSON getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new HospitalJSON();
		}
		return INSTANCE;
	}

	@Override
	public String bean2JSON(Object model) {
		JSONObject jsonObject = new JSONObject();
		try {
			List<Map<String, Object>> fieldsValue = getFieldsValue(model);
			// An empty field list gives the empty string, not "{}", so callers may receive either
			// form when there is nothing to write.
			if (fieldsValue.size() == 0) {
				return "";
			}
			// Each map is tested against the keys in this order, and only the first matching key
			// is copied before continue moves to the next map. For example, a map {"hosName": v}
			// adds "hosname": v. A map holding none of these keys adds nothing.
			for (int i = 0; i < fieldsValue.size(); i++) {
				if (fieldsValue.get(i).containsKey("hosId")) {
					jsonObject.put("id", fieldsValue.get(i).get("hosId"));
					continue;
				} else if (fieldsValue.get(i).containsKey("isValid")) {
					jsonObject.put("isvalid", fieldsValue.get(i).get("isValid"));
					continue;
				} else if (fieldsValue.get(i).containsKey("hosName")) {
					jsonObject.put("hosname", fieldsValue.get(i).get("hosName"));
					continue;
				} else if (fieldsValue.get(i).containsKey("hosDesc")) {
					jsonObject.put("hosdesc", fieldsValue.get(i).get("hosDesc"));
					continue;
				} else if (fieldsValue.get(i).containsKey("hosLevel")) {
					jsonObject.put("hoslevel",
							fieldsValue.get(i).get("hosLevel"));
					continue;
				} else if (fieldsValue.get(i).containsKey("nation")) {
					jsonObject.put("nation", fieldsValue.get(i).get("nation"));
					continue;
				} else if (fieldsValue.get(i).containsKey("province")) {
					jsonObject.put("province",
							fieldsValue.get(i).get("province"));
					continue;
				} else if (fieldsValue.get(i).containsKey("city")) {
					jsonObject.put("city", fieldsValue.get(i).get("city"));
					continue;
				} else if (fieldsValue.get(i).containsKey("pym")) {
					jsonObject.put("pym", fieldsValue.get(i).get("pym"));
					continue;
				} else if (fieldsValue.get(i).containsKey("hosImage")) {
					jsonObject.put("hosimage", fieldsValue.get(i).get("hosImage"));
					continue;
				} else if (fieldsValue.get(i).containsKey("mark")) {
					jsonObject.put("mark", fieldsValue.get(i).get("mark"));
					continue;
				}
			}
		} catch (Exception e) {
			// The failure is printed and then swallowed, so the method still returns whatever
			// entries were added before it, possibly just "{}".
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	public Object JSON2Bean(JSONObject jsonObject) throws JSONException {
		Hospital entity = new Hospital();
		// Each opt call returns its default when the key is absent. Given only {"id": 7}, the
		// result has hosId 7, isValid false, doctorCount, sectCount and mark -1, and every string
		// field set to ValueHelper.DEFAULT_STRING.
		entity.setHosId(jsonObject.optInt("id", -1));
		entity.setIsValid(jsonObject.optBoolean("isvalid",
				false));
		entity.setHosName(jsonObject.optString("hosname",
				ValueHelper.DEFAULT_STRING));
		entity.setHosDesc(jsonObject.optString("hosdesc",
				ValueHelper.DEFAULT_STRING));
		entity.setHosLevel(jsonObject.optString("hoslevel",
				ValueHelper.DEFAULT_STRING));
		entity.setNation(jsonObject.optString("nation",
				ValueHelper.DEFAULT_STRING));
		entity.setProvince(jsonObject.optString("province",
				ValueHelper.DEFAULT_STRING));
		entity.setCity(jsonObject.optString("city",
				ValueHelper.DEFAULT_STRING));
		entity.setPym(jsonObject.optString("pym",
				ValueHelper.DEFAULT_STRING));
		entity.setHosImage(jsonObject.optString("hosimage",
				ValueHelper.DEFAULT_STRING));
		// The keys docnum, sectnum and hospicture are read here, but bean2JSON has no branch that
		// writes them.
		entity.setDoctorCount(jsonObject.optInt("docnum", -1));
		entity.setSectCount(jsonObject.optInt("sectnum", -1));
		entity.setHospicture(jsonObject.optString("hospicture", ValueHelper.DEFAULT_STRING));
		entity.setMark(jsonObject.optInt("mark", -1));
		return entity;
	}

	@Override
	public Object JSON2Bean(String json) throws JSONException {
		// The input must be an envelope whose "data" member is an object. Malformed text throws
		// JSONException in the constructor, and getJSONObject throws it when "data" is missing or
		// not an object.
		JSONObject json_r = new JSONObject(json);
		JSONObject jsonObject = json_r.getJSONObject("data");
		return JSON2Bean(jsonObject);
	}

	@Override
	public List<?> JSON2Beans(String json) throws JSONException {
		List<Hospital> result = new ArrayList<Hospital>();
		JSONObject json_r = new JSONObject(json);
		// getJSONArray throws JSONException unless "data" is an array. An empty array yields an
		// empty list.
		JSONArray jsonArray = json_r.getJSONArray("data");
		for (int i = 0; i < jsonArray.length(); i++) {
			// The cast requires each element to be an object; any other element type raises
			// ClassCastException rather than JSONException.
			JSONObject jsonObject = (JSONObject) jsonArray.get(i);
			result.add((Hospital) JSON2Bean(jsonObject));
		}
		return result;
	}
}
