/*
 * Converts Sect beans to and from JSON through one shared converter. bean2JSON copies the
 * recognised fields from the inherited getFieldsValue maps under lower-case keys, writing
 * hospitalId as "hospital_id" and sectQQ as "sectqq". JSON2Bean(JSONObject) reads those keys, plus
 * "docnum", and uses -1, false or ValueHelper.DEFAULT_STRING when a key is absent. The string
 * overloads unwrap a "data" object or array and pass each object on.
 */
package com.talnorel.healthapp.entity.json;

import com.talnorel.healthapp.entity.Sect;
import com.talnorel.healthapp.util.ValueHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectJSON extends BaseJSON {

    // 单例模式
    private static SectJSON INSTANCE = null;// 实例对象

    /**
     * 功能描述：获取单例实例对象
     */
    public static SectJSON getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SectJSON();
        }

        return INSTANCE;
    }

    @Override
    public String bean2JSON(Object model) {
        JSONObject jsonObject = new JSONObject();
        try {
            List<Map<String, Object>> fieldsValue = getFieldsValue(model);
            // No fields gives the empty string rather than "{}".
            if (fieldsValue.size() == 0) {
                return "";
            }
            // Keys are tried in this order, and only the first one a map contains is written
            // before continue. For example, {"hospitalId": 3} becomes "hospital_id": 3 and
            // {"isValid": true} becomes "isvalid": true.
            for (int i = 0; i < fieldsValue.size(); i++) {
                if (fieldsValue.get(i).containsKey("id")) {
                    jsonObject.put("id", fieldsValue.get(i).get("id"));
                    continue;
                } else if (fieldsValue.get(i).containsKey("sectName")) {
                    jsonObject.put("sectname", fieldsValue.get(i).get("sectName"));
                    continue;
                } else if (fieldsValue.get(i).containsKey("sectDesc")) {
                    jsonObject.put("sectdesc", fieldsValue.get(i).get("sectDesc"));
                    continue;
                } else if (fieldsValue.get(i).containsKey("sectQQ")) {
                    jsonObject.put("sectqq", fieldsValue.get(i).get("sectQQ"));
                    continue;
                } else if (fieldsValue.get(i).containsKey("isValid")) {
                    jsonObject.put("isvalid", fieldsValue.get(i).get("isValid"));
                    continue;
                } else if (fieldsValue.get(i).containsKey("hospitalId")) {
                    jsonObject.put("hospital_id", fieldsValue.get(i).get("hospitalId"));
                    continue;
                } else if (fieldsValue.get(i).containsKey("mark")) {
                    jsonObject.put("mark", fieldsValue.get(i).get("mark"));
                    continue;
                }

            }

        } catch (Exception e) {
            // The exception is printed and swallowed, so the entries added so far are still
            // returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public Object JSON2Bean(JSONObject jsonObject) throws JSONException {
        Sect entity = new Sect();
        entity.setId(jsonObject.optInt("id", -1));
        entity.setIsValid(jsonObject.optBoolean("isvalid", false));
        // The hospital link is read from "hospital_id", the same key bean2JSON writes; if it is
        // absent the value is -1.
        entity.setHospitalId(jsonObject.optInt("hospital_id", -1));
        entity.setSectName(jsonObject.optString("sectname", ValueHelper.DEFAULT_STRING));
        entity.setSectDesc(jsonObject.optString("sectdesc", ValueHelper.DEFAULT_STRING));
        entity.setSectQQ(jsonObject.optString("sectqq", ValueHelper.DEFAULT_STRING));
        // doctorCount comes from "docnum", which bean2JSON has no branch to write.
        entity.setDoctorCount(jsonObject.optInt("docnum", -1));
        entity.setMark(jsonObject.optInt("mark", -1));
        return entity;
    }

    @Override
    public Object JSON2Bean(String json) throws JSONException {
        JSONObject json_r = new JSONObject(json);
        // JSONException is thrown if the text is malformed or if "data" is not an object.
        JSONObject jsonObject = json_r.getJSONObject("data");
        return JSON2Bean(jsonObject);
    }

    @Override
    public List<?> JSON2Beans(String json) throws JSONException {
        List<Sect> result = new ArrayList<>();
        JSONObject json_r = new JSONObject(json);
        // "data" must be an array. An empty one gives an empty list.
        JSONArray jsonArray = json_r.getJSONArray("data");
        for (int i = 0; i < jsonArray.length(); i++) {
            // Elements that are not JSON objects make this cast throw ClassCastException.
            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            result.add((Sect) JSON2Bean(jsonObject));
        }
        return result;
    }

}
