/*
 * Converts user records between bean form and JSON text. bean2JSON reads field/value maps from the
 * base class's getFieldsValue and writes them under the server's key names, mostly lowercased. The
 * JSON2Bean overloads read those same keys back into a User, with defaults for absent keys. The
 * string-taking parsers expect an envelope whose "data" member holds one object or an array of
 * objects, and each element goes through the JSONObject overload.
 */
package com.talnorel.healthapp.entity.json;

import com.talnorel.healthapp.entity.User;
import com.talnorel.healthapp.util.ValueHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserJSON extends BaseJSON {
	private static UserJSON INSTANCE;
	
	/**
	 * Created on the first call and returned unchanged on every later call.
	 */
	public static UserJSON getInstance() {
		if(INSTANCE == null) {
			INSTANCE = new UserJSON();
		}
		return INSTANCE;
	}
	
	@Override
	public String bean2JSON(Object obj) {
		JSONObject jsonObject = new JSONObject();
		try {
			List<Map<String, Object>> list = this.getFieldsValue(obj);
			// An empty field list returns the empty string rather than an empty JSON object.
			if(list.size() == 0) {
				return "";
			} 
			int size = list.size();
			for(int i = 0; i < size; i++) {
                // Only the first key in this chain that a map contains is copied, so a map with
                // several of these keys adds just one of them, and unlisted keys are dropped.
                // Renamed keys (userId to id, userType to usertype, wxOpen to wxopen and so on)
                // must match the names JSON2Bean reads.
                if(list.get(i).containsKey("userId")) {
                    jsonObject.put("id", list.get(i).get("userId"));
                }
                else if(list.get(i).containsKey("isOnline")) {
                    // Unlike most keys, isOnline keeps its camel-case name, and JSON2Bean reads it
                    // under the same name.
                    jsonObject.put("isOnline", list.get(i).get("isOnline"));
                }
                else if(list.get(i).containsKey("userType")) {
                    jsonObject.put("usertype", list.get(i).get("userType"));
                }
				else if(list.get(i).containsKey("status")) {
					jsonObject.put("status", list.get(i).get("status"));
				}
				else if(list.get(i).containsKey("bonus")) {
					jsonObject.put("bonus", list.get(i).get("bonus"));
				}
				else if(list.get(i).containsKey("age")) {
					jsonObject.put("age", list.get(i).get("age"));
				}
				else if(list.get(i).containsKey("male")) {
					jsonObject.put("male", list.get(i).get("male"));
				}
				else if(list.get(i).containsKey("wxOpen")) {
					jsonObject.put("wxopen", list.get(i).get("wxOpen"));
				}
				else if(list.get(i).containsKey("qqOpen")) {
					jsonObject.put("qqopen", list.get(i).get("qqOpen"));
				}
				else if(list.get(i).containsKey("money")) {
					jsonObject.put("money", list.get(i).get("money"));
				}
				else if(list.get(i).containsKey("signature")) {
					jsonObject.put("signature", list.get(i).get("signature"));
				}
				else if(list.get(i).containsKey("image")) {
					jsonObject.put("image", list.get(i).get("image"));
				}
				else if(list.get(i).containsKey("address")) {
					jsonObject.put("address", list.get(i).get("address"));
				}
                else if(list.get(i).containsKey("email")) {
                    jsonObject.put("email", list.get(i).get("email"));
                }
				else if(list.get(i).containsKey("name")) {
					jsonObject.put("name", list.get(i).get("name"));
				}
				else if(list.get(i).containsKey("userPassword")) {
					jsonObject.put("userpassword", list.get(i).get("userPassword"));
				}
				else if(list.get(i).containsKey("userMobile")) {
					jsonObject.put("usermobile", list.get(i).get("userMobile"));
				}
			}
		} catch (Exception e) {
			// A failure while reading fields or putting values is printed, and whatever was put so
			// far is still returned as JSON text.
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	public Object JSON2Bean(JSONObject jsonObj) throws JSONException {
		// Absent keys get defaults: -1 for numbers, false for male and ValueHelper.DEFAULT_STRING
		// for text, so {"id":5,"male":true} yields userId 5, male true, age -1 and money -1.0.
		User entity = new User();
		//default value,Will be change by json
		entity.setUserId(jsonObj.optInt("id", -1));          //User id
		entity.setUserType(jsonObj.optInt("usertype", -1));        //usertype
		entity.setStatus(jsonObj.optInt("status", -1));
		entity.setBonus(jsonObj.optInt("bonus", -1));
		entity.setAge(jsonObj.optInt("age", -1));
		entity.setMale(jsonObj.optBoolean("male",false));
		entity.setIsOnline(jsonObj.optInt("isOnline",-1)); //是否在线
		entity.setWxOpen(jsonObj.optString("wxopen", ValueHelper.DEFAULT_STRING));//微信登陆
		entity.setQqOpen(jsonObj.optString("qqopen",ValueHelper.DEFAULT_STRING));//QQ登陆
		entity.setMoney(jsonObj.optDouble("money",-1));
		entity.setSignature(jsonObj.optString("signature", ValueHelper.DEFAULT_STRING));
		entity.setImage(jsonObj.optString("image", ValueHelper.DEFAULT_STRING));
		entity.setAddress(jsonObj.optString("address", ValueHelper.DEFAULT_STRING));
        entity.setEmail(jsonObj.optString("email", ValueHelper.DEFAULT_STRING));
		entity.setName(jsonObj.optString("name", ValueHelper.DEFAULT_STRING));    //User name
		entity.setUserPassword(jsonObj.optString("userpassword",ValueHelper.DEFAULT_STRING));
		entity.setUserMobile(jsonObj.optString("usermobile", ValueHelper.DEFAULT_STRING));     //UserMobile
		return entity;
	}

	@Override
	public Object JSON2Bean(String response) throws JSONException {
		JSONObject jsonObject = new JSONObject(response);
		// getJSONObject throws JSONException when "data" is missing or not an object, and that
		// exception reaches the caller.
		JSONObject data = jsonObject.getJSONObject("data");
		return JSON2Bean(data);
	}

	@Override
	public List<?> JSON2Beans(String response) throws JSONException {
		List<User> allUser = new ArrayList<>();
		JSONObject jsonobject = new JSONObject(response);
		// Expects {"data":[...]}; elements are converted in array order, an empty array gives an
		// empty list, and a non-object element fails the cast below.
		JSONArray jsonArray = jsonobject.getJSONArray("data");
		for(int index = 0; index < jsonArray.length(); index++) {
			JSONObject innerObject = (JSONObject) jsonArray.get(index);
			User user = (User) JSON2Bean(innerObject);
			allUser.add(user);
		}
		return allUser;
	}

}
