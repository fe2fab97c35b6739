/*
 * Converts Message beans to and from JSON through one shared converter. bean2JSON walks the field
 * maps from the inherited getFieldsValue and renames the known fields, for example content to
 * "msg", userFrom to "from" and isReveiced to "received". JSON2Bean(JSONObject) reads a Message
 * back and uses -1, -1L, false or ValueHelper.DEFAULT_STRING for absent keys. The string overloads
 * unwrap a "data" object or array and pass each object to that method.
 */
package com.talnorel.healthapp.entity.json;

import com.talnorel.healthapp.entity.Message;
import com.talnorel.healthapp.util.ValueHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageJSON extends BaseJSON {

	// 单例模式
	private static MessageJSON INSTANCE = null;// 实例对象

	/**
	 * 功能描述：获取单例实例对象
	 */
	public static MessageJSON getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new MessageJSON();
		}

		return INSTANCE;
	}

	@Override
	public String bean2JSON(Object model) {
		JSONObject jsonObject = new JSONObject();
		try {
			List<Map<String, Object>> fieldsValue = getFieldsValue(model);
			// Nothing to convert gives the empty string rather than "{}".
			if (fieldsValue.size() == 0) {
				return "";
			}
			// The keys are checked in this fixed order, and only the first key present in a map is
			// written, then continue skips the rest. For example, {"content": v} becomes "msg": v
			// and {"userTo": v} becomes "to": v. A map with none of these keys contributes
			// nothing.
			for (int i = 0; i < fieldsValue.size(); i++) {
				if (fieldsValue.get(i).containsKey("id")) {
					jsonObject.put("id", fieldsValue.get(i).get("id"));
					continue;
				}
                else if (fieldsValue.get(i).containsKey("chatId")) {
                    jsonObject.put("chatId", fieldsValue.get(i).get("chatId"));
                    continue;
                }

				else if (fieldsValue.get(i).containsKey("type")) {
					jsonObject.put("type", fieldsValue.get(i).get("type"));
					continue;
				}

				else if (fieldsValue.get(i).containsKey("content")) {
					jsonObject.put("msg", fieldsValue.get(i).get("content"));
					continue;
				}

				else if (fieldsValue.get(i).containsKey("userFrom")) {
					jsonObject.put("from", fieldsValue.get(i).get("userFrom"));
					continue;
				}

				else if (fieldsValue.get(i).containsKey("userTo")) {
					jsonObject.put("to", fieldsValue.get(i).get("userTo"));
					continue;
				}

				else if (fieldsValue.get(i).containsKey("mediaType")) {
					jsonObject.put("mediatype",
							fieldsValue.get(i).get("mediaType"));
					continue;
				}

				else if (fieldsValue.get(i).containsKey("chatTime")) {
					jsonObject.put("chattime", fieldsValue.get(i)
							.get("chatTime"));
					continue;
				}

				else if (fieldsValue.get(i).containsKey("isReveiced")) {
					jsonObject.put("received",
							fieldsValue.get(i).get("isReveiced"));
					continue;
				}
				
				else if (fieldsValue.get(i).containsKey("localUrl")) {
					jsonObject.put("localurl",
							fieldsValue.get(i).get("localUrl"));
					continue;
				}
				
				else if (fieldsValue.get(i).containsKey("userNameFrom")) {
					jsonObject.put("usernamefrom",
							fieldsValue.get(i).get("userNameFrom"));
					continue;
				}
				
				else if (fieldsValue.get(i).containsKey("image")) {
					jsonObject.put("image",
							fieldsValue.get(i).get("image"));
					continue;
				}

			}

		} catch (Exception e) {
			// Any exception is printed and swallowed, and the entries built so far are still
			// returned.
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	public Object JSON2Bean(JSONObject jsonObject) throws JSONException {
		Message entity = new Message();
		entity.setId(jsonObject.optInt("id", -1));
		// When reading, the type comes from "contenttype", the text from "content", and the sender
		// and receiver from "userfrom" and "userto". When writing, bean2JSON uses "type", "msg",
		// "from" and "to".
		entity.setType(jsonObject.optInt("contenttype",
				-1));
		entity.setContent(jsonObject.optString("content",
				ValueHelper.DEFAULT_STRING));
		entity.setUserFrom(jsonObject.optString("userfrom",
				ValueHelper.DEFAULT_STRING));
		entity.setUserTo(jsonObject.optString("userto",
				ValueHelper.DEFAULT_STRING));
		entity.setMediaType(jsonObject.optInt("mediatype",
				-1));
		// chattime is read as a long, so values beyond the int range are kept. An absent key gives
		// -1L.
		entity.setChatTime(jsonObject.optLong("chattime",
				-1L));
		entity.setIsReveiced(jsonObject.optBoolean("received",
				false));
		entity.setLocalUrl(jsonObject.optString("localurl",
				ValueHelper.DEFAULT_STRING));
		entity.setUserNameFrom(jsonObject.optString("usernamefrom",
				ValueHelper.DEFAULT_STRING));
		entity.setImage(jsonObject.optString("image",
				ValueHelper.DEFAULT_STRING));
        // chatId is read under its camel-case key, the same spelling bean2JSON writes, unlike most
        // other keys here.
        entity.setChatId(jsonObject.optInt("chatId", -1));
		return entity;
	}

	@Override
	public Object JSON2Bean(String json) throws JSONException {
		JSONObject json_r = new JSONObject(json);
		// getJSONObject throws JSONException when "data" is missing or not an object.
		JSONObject jsonObject = json_r.getJSONObject("data");
		return JSON2Bean(jsonObject);
	}

	@Override
	public List<?> JSON2Beans(String json) throws JSONException {
		List<Message> result = new ArrayList<Message>();
		JSONObject json_r = new JSONObject(json);
		// "data" must be an array, otherwise JSONException is thrown. An empty array returns an
		// empty list.
		JSONArray jsonArray = json_r.getJSONArray("data");
		for (int i = 0; i < jsonArray.length(); i++) {
			// Each element must be a JSON object, or the cast throws ClassCastException.
			JSONObject jsonObject = (JSONObject) jsonArray.get(i);
			result.add((Message) JSON2Bean(jsonObject));
		}
		return result;
	}

}
