/*
 * Converts feedback beans to and from JSON, storing time as "feedbacktime" and context as
 * "feedbacktext" and keeping "id" as is. Reading takes a bare object, or a wrapper whose "data"
 * key holds one object or an array, and all of these end in the JSONObject overload of JSON2Bean.
 */
package com.talnorel.healthapp.entity.json;

import com.talnorel.healthapp.entity.Feedback;
import com.talnorel.healthapp.util.ValueHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackJSON extends BaseJSON{
    /**
     * Created lazily and then shared by every getInstance caller.
     */
    private static FeedbackJSON INSTANCE = null;

    public static FeedbackJSON getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FeedbackJSON();
        }
        return INSTANCE;
    }

    @Override
    public String bean2JSON(Object bean) {
        JSONObject object = new JSONObject();
        try {
            List<Map<String, Object>> keyValues = getFieldsValue(bean);
            if (keyValues.size() == 0) {
                // No field maps gives an empty string rather than an empty object.
                return "";
            }
            for (int i = 0 ; i < keyValues.size(); i++) {
                // Only the first matching key of each map is written, in the order id, time,
                // context.
                if (keyValues.get(i).containsKey("id")) {
                    object.put("id", keyValues.get(i).get("id"));
                } else if (keyValues.get(i).containsKey("time")) {
                    object.put("feedbacktime", keyValues.get(i).get("time"));
                } else if (keyValues.get(i).containsKey("context")) {
                    object.put("feedbacktext", keyValues.get(i).get("context"));
                }
            }
        } catch (Exception e) {
            // A failure stops the loop, and the partially built object is still returned.
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public Object JSON2Bean(JSONObject jsonObject) throws JSONException {
        Feedback feedback = new Feedback();
        // Absent keys give id -1, time -1 and ValueHelper.DEFAULT_STRING for the text.
        feedback.setId(jsonObject.optInt("id", -1));
        feedback.setContext(jsonObject.optString("feedbacktext", ValueHelper.DEFAULT_STRING));
        feedback.setTime(jsonObject.optLong("feedbacktime", -1));
        return feedback;
    }

    @Override
    public Object JSON2Bean(String jsonString) throws JSONException {
        JSONObject object = new JSONObject(jsonString);
        // Throws JSONException when "data" is missing or is not an object.
        JSONObject dataObject = object.getJSONObject("data");
        return JSON2Bean(dataObject);
    }

    @Override
    public List<?> JSON2Beans(String jsonString) throws JSONException {
        List<Feedback> list = new ArrayList<>();
        JSONObject object = new JSONObject(jsonString);
        JSONArray array = object.getJSONArray("data");
        JSONObject dataObject;
        for (int i = 0; i < array.length(); i++) {
            // A non-object element raises ClassCastException; an empty array returns an empty
            // list.
            dataObject = (JSONObject) array.get(i);
            list.add((Feedback) JSON2Bean(dataObject));
        }
        return list;
    }
}
