/*
 * Converts chat record beans to and from JSON text whose keys differ from the bean's field names,
 * such as chatId written as "id" and userFrom as "useridfrom". Writing walks the field maps that
 * getFieldsValue returns. Reading accepts either a single object, or a wrapper whose "data" key
 * holds one object or an array, and every reading path ends in the JSONObject overload of
 * JSON2Bean.
 */
package com.talnorel.healthapp.entity.json;

import com.talnorel.healthapp.entity.ChatRecord;
import com.talnorel.healthapp.util.ValueHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRecordJSON extends BaseJSON {
    /**
     * Created by the first getInstance call and returned unchanged by each later call.
     */
    private static ChatRecordJSON INSTANCE = null;

    public static ChatRecordJSON getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ChatRecordJSON();
        }
        return INSTANCE;
    }

    @Override
    public String bean2JSON(Object bean) {
        JSONObject object = new JSONObject();
        try {
            List<Map<String, Object>> keyValues = getFieldsValue(bean);
            // With no field maps there is nothing to write, so the caller gets an empty string
            // rather than "{}".
            if (keyValues.size() == 0) {
                return "";
            }
            for (int i = 0 ; i < keyValues.size(); i++) {
                // Each map is tested against these keys in this order and only the first match is
                // written, so a map holding both "chatId" and "content" yields only "id".
                if (keyValues.get(i).containsKey("chatId")) {
                    object.put("id", keyValues.get(i).get("chatId"));
                } else if (keyValues.get(i).containsKey("chatTime")) {
                    object.put("chattime", keyValues.get(i).get("chatTime"));
                } else if (keyValues.get(i).containsKey("content")) {
                    object.put("content", keyValues.get(i).get("content"));
                } else if (keyValues.get(i).containsKey("contentType")) {
                    object.put("contenttype", keyValues.get(i).get("contentType"));
                } else if (keyValues.get(i).containsKey("userFrom")) {
                    object.put("useridfrom", keyValues.get(i).get("userFrom"));
                } else if (keyValues.get(i).containsKey("userTo")) {
                    object.put("useridto", keyValues.get(i).get("userTo"));
                }
            }
        } catch (Exception e) {
            // After a failure the remaining maps are skipped, and the fields already put are still
            // returned as JSON.
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public Object JSON2Bean(JSONObject jsonObject) throws JSONException {
        ChatRecord chatRecord = new ChatRecord();
        // Absent keys fall back to -1 for numbers and ValueHelper.DEFAULT_STRING for text, so
        // {"id":7} gives chatId 7, contentType -1 and chatTime -1.
        chatRecord.setChatId(jsonObject.optInt("id", -1));
        chatRecord.setContent(jsonObject.optString("content", ValueHelper.DEFAULT_STRING));
        chatRecord.setContentType(jsonObject.optInt("contenttype", -1));
        chatRecord.setUserFrom(jsonObject.optInt("useridfrom", -1));
        chatRecord.setUserTo(jsonObject.optInt("useridto", -1));
        chatRecord.setChatTime(jsonObject.optLong("chattime", -1));
        return chatRecord;
    }

    @Override
    public Object JSON2Bean(String jsonString) throws JSONException {
        JSONObject object = new JSONObject(jsonString);
        // getJSONObject throws JSONException when "data" is missing or is not an object.
        JSONObject dataObject = object.getJSONObject("data");
        return JSON2Bean(dataObject);
    }

    @Override
    public List<?> JSON2Beans(String jsonString) throws JSONException {
        List<ChatRecord> list = new ArrayList<>();
        JSONObject object = new JSONObject(jsonString);
        JSONArray array = object.getJSONArray("data");
        JSONObject dataObject;
        for (int i = 0; i < array.length(); i++) {
            // The cast throws ClassCastException if an array element is not an object; an empty
            // array gives an empty list.
            dataObject = (JSONObject) array.get(i);
            list.add((ChatRecord) JSON2Bean(dataObject));
        }
        return list;
    }
}
