/*
 * Converts chat session beans to and from JSON, using the bean's field names as the JSON keys in
 * both directions for all fifteen fields. Writing reads the field maps that getFieldsValue
 * produces. Reading accepts a bare object, or a wrapper whose "data" key holds one object or an
 * array, and the wrapper forms delegate each object to the JSONObject overload. A single shared
 * converter is handed out by getInstance.
 */
package com.talnorel.healthapp.entity.json;

import com.talnorel.healthapp.entity.ChatSession;
import com.talnorel.healthapp.util.ValueHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatSessionJSON  extends BaseJSON{
    /**
     * Built on the first getInstance call and reused afterwards, so every caller shares one
     * converter.
     */
    private static ChatSessionJSON INSTANCE = null;

    public static ChatSessionJSON getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ChatSessionJSON();
        }
        return INSTANCE;
    }

    @Override
    public String bean2JSON(Object bean) {
        JSONObject object = new JSONObject();
        try {
            List<Map<String, Object>> keyValues = getFieldsValue(bean);
            // An empty field list produces an empty string instead of an empty JSON object.
            if (keyValues.size() == 0) {
                return "";
            }
            for (int i = 0 ; i < keyValues.size(); i++) {
                // Within one map the keys are checked in this sequence and only the first hit is
                // copied. Any key outside this chain is dropped without notice, so a new
                // ChatSession field needs its own branch here to be written.
                if (keyValues.get(i).containsKey("id")) {
                    object.put("id", keyValues.get(i).get("id"));
                } else if (keyValues.get(i).containsKey("doctorMobile")) {
                    object.put("doctorMobile", keyValues.get(i).get("doctorMobile"));
                } else if (keyValues.get(i).containsKey("patientMobile")) {
                    object.put("patientMobile", keyValues.get(i).get("patientMobile"));
                } else if (keyValues.get(i).containsKey("startTime")) {
                    object.put("startTime", keyValues.get(i).get("startTime"));
                } else if (keyValues.get(i).containsKey("effectiveTime")) {
                    object.put("effectiveTime", keyValues.get(i).get("effectiveTime"));
                } else if (keyValues.get(i).containsKey("endTime")) {
                    object.put("endTime", keyValues.get(i).get("endTime"));
                } else if (keyValues.get(i).containsKey("chatType")) {
                    object.put("chatType", keyValues.get(i).get("chatType"));
                } else if (keyValues.get(i).containsKey("patientName")) {
                    object.put("patientName", keyValues.get(i).get("patientName"));
                } else if (keyValues.get(i).containsKey("patientImage")) {
                    object.put("patientImage", keyValues.get(i).get("patientImage"));
                } else if (keyValues.get(i).containsKey("doctorName")) {
                    object.put("doctorName", keyValues.get(i).get("doctorName"));
                } else if (keyValues.get(i).containsKey("doctorImage")) {
                    object.put("doctorImage", keyValues.get(i).get("doctorImage"));
                } else if (keyValues.get(i).containsKey("lastMessage")) {
                    object.put("lastMessage", keyValues.get(i).get("lastMessage"));
                } else if (keyValues.get(i).containsKey("lastTalker")) {
                    object.put("lastTalker", keyValues.get(i).get("lastTalker"));
                } else if (keyValues.get(i).containsKey("lastTime")) {
                    object.put("lastTime", keyValues.get(i).get("lastTime"));
                } else if (keyValues.get(i).containsKey("doctorId")) {
                    object.put("doctorId", keyValues.get(i).get("doctorId"));
                }
            }
        } catch (Exception e) {
            // A thrown exception ends the loop early, and the partially filled object is still
            // serialised and returned.
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public Object JSON2Bean(JSONObject jsonObject) throws JSONException {
        ChatSession chatSession = new ChatSession();
        // Missing numeric keys become -1 and missing text keys become ValueHelper.DEFAULT_STRING,
        // so {"chatType":2,"lastTime":1500} yields chatType 2 and lastTime 1500, with startTime -1
        // and doctorMobile set to the default string.
        chatSession.setId(jsonObject.optInt("id", -1));
        chatSession.setDoctorMobile(jsonObject.optString("doctorMobile", ValueHelper.DEFAULT_STRING));
        chatSession.setPatientMobile(jsonObject.optString("patientMobile", ValueHelper.DEFAULT_STRING));
        // The three time fields and lastTime are read with optLong, so values beyond the int range
        // are kept whole; -1 marks an absent time.
        chatSession.setStartTime(jsonObject.optLong("startTime", -1));
        chatSession.setEffectiveTime(jsonObject.optLong("effectiveTime", -1));
        chatSession.setEndTime(jsonObject.optLong("endTime", -1));
        chatSession.setChatType(jsonObject.optInt("chatType", -1));
        chatSession.setPatientName(jsonObject.optString("patientName", ValueHelper.DEFAULT_STRING));
        chatSession.setPatientImage(jsonObject.optString("patientImage", ValueHelper.DEFAULT_STRING));
        chatSession.setDoctorName(jsonObject.optString("doctorName", ValueHelper.DEFAULT_STRING));
        chatSession.setDoctorImage(jsonObject.optString("doctorImage", ValueHelper.DEFAULT_STRING));
        chatSession.setLastMessage(jsonObject.optString("lastMessage", ValueHelper.DEFAULT_STRING));
        // lastTalker is read as an int while lastMessage is text, and each falls back to its own
        // default independently.
        chatSession.setLastTalker(jsonObject.optInt("lastTalker", -1));
        chatSession.setLastTime(jsonObject.optLong("lastTime", -1));
        chatSession.setDoctorId(jsonObject.optInt("doctorId", -1));
        return chatSession;
    }

    @Override
    public Object JSON2Bean(String jsonString) throws JSONException {
        JSONObject object = new JSONObject(jsonString);
        // Throws JSONException when the wrapper has no "data" object.
        JSONObject dataObject = object.getJSONObject("data");
        return JSON2Bean(dataObject);
    }

    @Override
    public List<?> JSON2Beans(String jsonString) throws JSONException {
        List<ChatSession> list = new ArrayList<>();
        JSONObject object = new JSONObject(jsonString);
        JSONArray array = object.getJSONArray("data");
        JSONObject dataObject;
        for (int i = 0; i < array.length(); i++) {
            // A non-object element in the "data" array raises ClassCastException and aborts the
            // whole list.
            dataObject = (JSONObject) array.get(i);
            list.add((ChatSession) JSON2Bean(dataObject));
        }
        return list;
    }
}
