/*
 * Converts PayRecord beans to and from JSON through one shared converter. bean2JSON copies the
 * bean's fields from the inherited getFieldsValue maps under "pay"-prefixed keys, such as time to
 * "paytime", info to "payinfor" and fee to "payfee". JSON2Bean(JSONObject) reads the same keys
 * back and gives -1, -1L or ValueHelper.DEFAULT_STRING to absent ones. The string overloads unwrap
 * a "data" object or array and delegate to it.
 */
package com.talnorel.healthapp.entity.json;

import com.talnorel.healthapp.entity.PayRecord;
import com.talnorel.healthapp.util.ValueHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayRecordSON extends BaseJSON {

    // 单例模式
    private static PayRecordSON INSTANCE = null;// 实例对象

    /**
     * 功能描述：获取单例实例对象
     */
    public static PayRecordSON getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PayRecordSON();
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
            // Each map is matched against the keys in order, and only the first one found is
            // written. For example, {"fee": v} becomes "payfee": v and {"payFrom": v} becomes
            // "payfrom": v.
            for (int i = 0; i < fieldsValue.size(); i++) {
                if (fieldsValue.get(i).containsKey("id")) {
                    jsonObject.put("id", fieldsValue.get(i).get("id"));
                    continue;
                } else if (fieldsValue.get(i).containsKey("time")) {
                    jsonObject.put("paytime", fieldsValue.get(i).get("time"));
                    continue;
                } else if (fieldsValue.get(i).containsKey("type")) {
                    jsonObject.put("paytype", fieldsValue.get(i).get("type"));
                    continue;
                }
                // This plain if is reached only when none of the three checks above matched,
                // because each of them ends in continue. The whole chain therefore still acts as
                // one first-match sequence.
                if (fieldsValue.get(i).containsKey("info")) {
                    jsonObject.put("payinfor", fieldsValue.get(i).get("info"));
                    continue;
                } else if (fieldsValue.get(i).containsKey("fee")) {
                    jsonObject.put("payfee", fieldsValue.get(i).get("fee"));
                    continue;
                } else if (fieldsValue.get(i).containsKey("payFrom")) {
                    jsonObject.put("payfrom", fieldsValue.get(i).get("payFrom"));
                    continue;
                } else if (fieldsValue.get(i).containsKey("payTo")) {
                    jsonObject.put("payto", fieldsValue.get(i).get("payTo"));
                    continue;
                }

            }

        } catch (Exception e) {
            // The exception is printed and swallowed, and the partly built object is returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public Object JSON2Bean(JSONObject jsonObject) throws JSONException {
        PayRecord entity = new PayRecord();
        entity.setId(jsonObject.optInt("id", -1));
        entity.setType(jsonObject.optInt("paytype", -1));
        // The default -1 is widened to -1.0 for the double fee. payfrom and payto are read as
        // ints.
        entity.setFee(jsonObject.optDouble("payfee", -1));
        entity.setPayFrom(jsonObject.optInt("payfrom", -1));
        entity.setPayTo(jsonObject.optInt("payto", -1));
        entity.setInfo(jsonObject.optString("payinfor", ValueHelper.DEFAULT_STRING));
        // paytime is read as a long, with -1L when absent.
        entity.setTime(jsonObject.optLong("paytime", -1L));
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
        List<PayRecord> result = new ArrayList<>();
        JSONObject json_r = new JSONObject(json);
        // "data" must be an array. An empty array returns an empty list.
        JSONArray jsonArray = json_r.getJSONArray("data");
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each element is cast to JSONObject, so a non-object element throws
            // ClassCastException.
            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            result.add((PayRecord) JSON2Bean(jsonObject));
        }
        return result;
    }

}
