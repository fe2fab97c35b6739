/*
 * Converts Role beans to and from JSON through one shared converter. bean2JSON copies the
 * recognised fields from the inherited getFieldsValue maps, renaming roleId to "id" and userName
 * to "username" and keeping the other names. JSON2Bean(JSONObject) reads the same keys back with
 * -1, false or ValueHelper.DEFAULT_STRING for absent ones. The string overloads unwrap a "data"
 * object or array and delegate to it.
 */
package com.talnorel.healthapp.entity.json;

import com.talnorel.healthapp.entity.Role;
import com.talnorel.healthapp.util.ValueHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoleJSON extends BaseJSON {

    // 单例模式
    private static RoleJSON INSTANCE = null;// 实例对象

    /**
     * 功能描述：获取单例实例对象
     */
    public static RoleJSON getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RoleJSON();
        }

        return INSTANCE;
    }

    @Override
    public String bean2JSON(Object model) {
        JSONObject jsonObject = new JSONObject();
        try {
            List<Map<String, Object>> fieldsValue = getFieldsValue(model);
            // An empty field list returns "", not "{}".
            if (fieldsValue.size() == 0) {
                return "";
            }
            // For each map, the first key found in this order is copied and the rest are skipped.
            // For example, {"roleId": 5} becomes "id": 5. Maps with none of these keys add
            // nothing.
            for (int i = 0; i < fieldsValue.size(); i++) {
                if (fieldsValue.get(i).containsKey("roleId")) {
                    jsonObject.put("id", fieldsValue.get(i).get("roleId"));
                    continue;
                } else if (fieldsValue.get(i).containsKey("userName")) {
                    jsonObject.put("username", fieldsValue.get(i).get("userName"));
                    continue;
                } else if (fieldsValue.get(i).containsKey("male")) {
                    jsonObject.put("male", fieldsValue.get(i).get("male"));
                    continue;
                } else if (fieldsValue.get(i).containsKey("age")) {
                    jsonObject.put("age", fieldsValue.get(i).get("age"));
                    continue;
                } else if (fieldsValue.get(i).containsKey("type")) {
                    jsonObject.put("type", fieldsValue.get(i).get("type"));
                    continue;
                } else if (fieldsValue.get(i).containsKey("userId")) {
                    jsonObject.put("userId", fieldsValue.get(i).get("userId"));
                    continue;
                }

            }

        } catch (Exception e) {
            // The exception is printed and swallowed, and the partly filled object is returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public Object JSON2Bean(JSONObject jsonObject) throws JSONException {
        Role entity = new Role();
        // A role read from {"id": 5} has roleId 5, male false, age, type and userId -1, and
        // userName ValueHelper.DEFAULT_STRING.
        entity.setRoleId(jsonObject.optInt("id", -1));
        entity.setMale(jsonObject.optBoolean("male", false));
        entity.setAge(jsonObject.optInt("age", -1));
        entity.setType(jsonObject.optInt("type", -1));
        entity.setUserId(jsonObject.optInt("userId", -1));
        entity.setUserName(jsonObject.optString("username", ValueHelper.DEFAULT_STRING));
        return entity;
    }

    @Override
    public Object JSON2Bean(String json) throws JSONException {
        JSONObject json_r = new JSONObject(json);
        // getJSONObject throws JSONException if "data" is missing or not an object.
        JSONObject jsonObject = json_r.getJSONObject("data");
        return JSON2Bean(jsonObject);
    }

    @Override
    public List<?> JSON2Beans(String json) throws JSONException {
        List<Role> result = new ArrayList<>();
        JSONObject json_r = new JSONObject(json);
        // "data" must be an array. An empty array returns an empty list.
        JSONArray jsonArray = json_r.getJSONArray("data");
        for (int i = 0; i < jsonArray.length(); i++) {
            // The cast throws ClassCastException for any element that is not a JSON object.
            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            result.add((Role) JSON2Bean(jsonObject));
        }
        return result;
    }

}
