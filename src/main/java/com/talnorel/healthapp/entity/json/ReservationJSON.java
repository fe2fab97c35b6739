/*
 * Converts Reservation beans to and from JSON through one shared converter. bean2JSON copies the
 * recognised fields from the inherited getFieldsValue maps into a JSON object, keeping each
 * field's own camel-case name as the key. JSON2Bean(JSONObject) reads those same keys and uses -1,
 * -1L or ValueHelper.DEFAULT_STRING when a key is absent. The string overloads unwrap a "data"
 * object or array before delegating.
 */
package com.talnorel.healthapp.entity.json;

import com.talnorel.healthapp.entity.Reservation;
import com.talnorel.healthapp.util.ValueHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservationJSON extends BaseJSON {

    // 单例模式
    private static ReservationJSON INSTANCE = null;// 实例对象

    /**
     * 功能描述：获取单例实例对象
     */
    public static ReservationJSON getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ReservationJSON();
        }

        return INSTANCE;
    }

    @Override
    public String bean2JSON(Object model) {
        JSONObject jsonObject = new JSONObject();
        try {
            List<Map<String, Object>> fieldsValue = getFieldsValue(model);
            // With no fields to convert, the result is "" rather than "{}".
            if (fieldsValue.size() == 0) {
                return "";
            }
            // Only the first matching key of each map is copied, in the order listed, and keys are
            // written unchanged. For example, {"availableTimeEnd": v} becomes "availableTimeEnd":
            // v. Maps without any listed key are ignored.
            for (int i = 0; i < fieldsValue.size(); i++) {
                if (fieldsValue.get(i).containsKey("id")) {
                    jsonObject.put("id", fieldsValue.get(i).get("id"));
                    continue;
                } else if (fieldsValue.get(i).containsKey("charge")) {
                    jsonObject.put("charge", fieldsValue.get(i).get("charge"));
                    continue;
                } else if (fieldsValue.get(i).containsKey("availableAddress")) {
                    jsonObject.put("availableAddress", fieldsValue.get(i).get("availableAddress"));
                    continue;
                } else if (fieldsValue.get(i).containsKey("availableTime")) {
                    jsonObject.put("availableTime", fieldsValue.get(i).get("availableTime"));
                    continue;
                } else if (fieldsValue.get(i).containsKey("availableTimeEnd")) {
                    jsonObject.put("availableTimeEnd", fieldsValue.get(i).get("availableTimeEnd"));
                    continue;
                } else if (fieldsValue.get(i).containsKey("userId")) {
                    jsonObject.put("userId", fieldsValue.get(i).get("userId"));
                    continue;
                }

            }

        } catch (Exception e) {
            // The exception is printed and swallowed, and whatever was added before it is still
            // returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public Object JSON2Bean(JSONObject jsonObject) throws JSONException {
        Reservation entity = new Reservation();
        entity.setId(jsonObject.optInt("id", -1));
        // charge and userId are read as ints, so absent keys give -1.
        entity.setCharge(jsonObject.optInt("charge", -1));
        entity.setUserId(jsonObject.optInt("userId", -1));
        entity.setAvailableAddress(jsonObject.optString("availableAddress", ValueHelper.DEFAULT_STRING));
        // The two time values are read as longs, and each defaults to -1L independently. No
        // ordering between start and end is checked here.
        entity.setAvailableTime(jsonObject.optLong("availableTime", -1L));
        entity.setAvailableTimeEnd(jsonObject.optLong("availableTimeEnd", -1L));
        return entity;
    }

    @Override
    public Object JSON2Bean(String json) throws JSONException {
        JSONObject json_r = new JSONObject(json);
        // JSONException is thrown when "data" is missing or is not an object.
        JSONObject jsonObject = json_r.getJSONObject("data");
        return JSON2Bean(jsonObject);
    }

    @Override
    public List<?> JSON2Beans(String json) throws JSONException {
        List<Reservation> result = new ArrayList<>();
        JSONObject json_r = new JSONObject(json);
        // "data" must be an array. An empty array gives an empty list.
        JSONArray jsonArray = json_r.getJSONArray("data");
        for (int i = 0; i < jsonArray.length(); i++) {
            // A non-object element fails this cast with ClassCastException.
            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            result.add((Reservation) JSON2Bean(jsonObject));
        }
        return result;
    }

}
