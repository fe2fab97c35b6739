/*
 * Converts evaluation beans to and from JSON, renaming createAt to "createdAt" and userFrom and
 * userTo to lower-case keys. The other fields keep their names. Writing is driven by the field
 * maps from getFieldsValue. Reading goes through the JSONObject overload of JSON2Bean, which the
 * String overloads reach after unwrapping a "data" object or array.
 */
package com.talnorel.healthapp.entity.json;

import com.talnorel.healthapp.entity.Evaluation;
import com.talnorel.healthapp.util.ValueHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationJSON extends BaseJSON{
    /**
     * Instantiated on the first getInstance call and returned on each later one.
     */
    private static EvaluationJSON INSTANCE = null;

    public static EvaluationJSON getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EvaluationJSON();
        }
        return INSTANCE;
    }

    @Override
    public String bean2JSON(Object bean) {
        JSONObject object = new JSONObject();
        try {
            List<Map<String, Object>> keyValues = getFieldsValue(bean);
            if (keyValues.size() == 0) {
                // Returns an empty string when getFieldsValue yields no maps.
                return "";
            }
            for (int i = 0 ; i < keyValues.size(); i++) {
                // Keys are checked in this order and only the first one present in a map is
                // copied; any other field name is skipped.
                if (keyValues.get(i).containsKey("id")) {
                    object.put("id", keyValues.get(i).get("id"));
                } else if (keyValues.get(i).containsKey("createAt")) {
                    // The bean's createAt is stored under "createdAt", the key JSON2Bean reads, so
                    // the timestamp survives a round trip.
                    object.put("createdAt", keyValues.get(i).get("createAt"));
                } else if (keyValues.get(i).containsKey("other")) {
                    object.put("other", keyValues.get(i).get("other"));
                } else if (keyValues.get(i).containsKey("itemone")) {
                    object.put("itemone", keyValues.get(i).get("itemone"));
                } else if (keyValues.get(i).containsKey("itemtwo")) {
                    object.put("itemtwo", keyValues.get(i).get("itemtwo"));
                } else if (keyValues.get(i).containsKey("itemthree")) {
                    object.put("itemthree", keyValues.get(i).get("itemthree"));
                } else if (keyValues.get(i).containsKey("userFrom")) {
                    // userFrom and userTo are written as "userfrom" and "userto" to match the keys
                    // read back.
                    object.put("userfrom", keyValues.get(i).get("userFrom"));
                } else if (keyValues.get(i).containsKey("userTo")) {
                    object.put("userto", keyValues.get(i).get("userTo"));
                }
            }
        } catch (Exception e) {
            // On an exception the loop ends and the fields put so far are returned.
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public Object JSON2Bean(JSONObject jsonObject) throws JSONException {
        Evaluation evaluation = new Evaluation();
        // Missing ids default to -1 and missing text to ValueHelper.DEFAULT_STRING, so
        // {"itemone":"good"} gives id -1, userFrom -1 and itemone "good".
        evaluation.setId(jsonObject.optInt("id", -1));
        evaluation.setUserFrom(jsonObject.optInt("userfrom", -1));
        evaluation.setUserTo(jsonObject.optInt("userto", -1));
        evaluation.setItemone(jsonObject.optString("itemone", ValueHelper.DEFAULT_STRING));
        evaluation.setItemtwo(jsonObject.optString("itemtwo", ValueHelper.DEFAULT_STRING));
        evaluation.setItemthree(jsonObject.optString("itemthree", ValueHelper.DEFAULT_STRING));
        evaluation.setOther(jsonObject.optString("other", ValueHelper.DEFAULT_STRING));
        // Read as a long so a timestamp beyond the int range is kept whole; -1 means the key was
        // absent.
        evaluation.setCreateAt(jsonObject.optLong("createdAt", -1));
        return evaluation;
    }

    @Override
    public Object JSON2Bean(String jsonString) throws JSONException {
        JSONObject object = new JSONObject(jsonString);
        // JSONException is thrown if the wrapper lacks a "data" object.
        JSONObject dataObject = object.getJSONObject("data");
        return JSON2Bean(dataObject);
    }

    @Override
    public List<?> JSON2Beans(String jsonString) throws JSONException {
        List<Evaluation> list = new ArrayList<>();
        JSONObject object = new JSONObject(jsonString);
        JSONArray array = object.getJSONArray("data");
        JSONObject dataObject;
        for (int i = 0; i < array.length(); i++) {
            // An element that is not an object makes the cast fail with ClassCastException.
            dataObject = (JSONObject) array.get(i);
            list.add((Evaluation) JSON2Bean(dataObject));
        }
        return list;
    }
}
