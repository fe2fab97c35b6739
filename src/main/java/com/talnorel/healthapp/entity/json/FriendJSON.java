/*
 * Converts friend beans to and from JSON. The id, time, user, friend and type fields keep their
 * names, while the display fields use lower-case keys such as "friendname" and "hosname". Writing
 * walks the field maps from getFieldsValue and copies only recognised names. Reading accepts a
 * bare object, or a "data" wrapper holding one object or an array, and delegates each object to
 * the JSONObject overload.
 */
package com.talnorel.healthapp.entity.json;

import com.talnorel.healthapp.entity.Friend;
import com.talnorel.healthapp.util.ValueHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendJSON extends BaseJSON{
    /**
     * Built on the first getInstance call and shared afterwards.
     */
    private static FriendJSON INSTANCE = null;

    public static FriendJSON getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FriendJSON();
        }
        return INSTANCE;
    }

    @Override
    public String bean2JSON(Object bean) {
        JSONObject object = new JSONObject();
        try {
            List<Map<String, Object>> keyValues = getFieldsValue(bean);
            if (keyValues.size() == 0) {
                // An empty field list means an empty string is returned instead of "{}".
                return "";
            }
            for (int i = 0 ; i < keyValues.size(); i++) {
                // Each map is matched against this chain in order and only its first known key is
                // copied; unlisted fields are dropped.
                if (keyValues.get(i).containsKey("id")) {
                    object.put("id", keyValues.get(i).get("id"));
                } else if (keyValues.get(i).containsKey("timeStart")) {
                    object.put("timeStart", keyValues.get(i).get("timeStart"));
                } else if (keyValues.get(i).containsKey("timeEnd")) {
                    object.put("timeEnd", keyValues.get(i).get("timeEnd"));
                } else if (keyValues.get(i).containsKey("userId")) {
                    object.put("userId", keyValues.get(i).get("userId"));
                } else if (keyValues.get(i).containsKey("friendId")) {
                    object.put("friendId", keyValues.get(i).get("friendId"));
                } else if (keyValues.get(i).containsKey("type")) {
                    object.put("type", keyValues.get(i).get("type"));
                } else if (keyValues.get(i).containsKey("friendImage")) {
                    // The display fields switch to lower-case keys here, and JSON2Bean reads the
                    // same lower-case keys, so names, image, position, hospital and section
                    // round-trip.
                    object.put("friendimage", keyValues.get(i).get("friendImage"));
                } else if (keyValues.get(i).containsKey("friendName")) {
                    object.put("friendname", keyValues.get(i).get("friendName"));
                } else if (keyValues.get(i).containsKey("friendPosition")) {
                    object.put("friendposition", keyValues.get(i).get("friendPosition"));
                } else if (keyValues.get(i).containsKey("hosName")) {
                    object.put("hosname", keyValues.get(i).get("hosName"));
                } else if (keyValues.get(i).containsKey("sectName")) {
                    object.put("sectname", keyValues.get(i).get("sectName"));
                }
            }
        } catch (Exception e) {
            // On an exception the loop is abandoned and the fields already put are still
            // serialised.
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public Object JSON2Bean(JSONObject jsonObject) throws JSONException {
        Friend friend = new Friend();
        // Missing numbers default to -1 and missing text to ValueHelper.DEFAULT_STRING, so
        // {"friendId":5,"type":1} gives friendId 5, type 1, userId -1 and timeStart -1.
        friend.setId(jsonObject.optInt("id", -1));
        friend.setUserId(jsonObject.optInt("userId", -1));
        friend.setFriendId(jsonObject.optInt("friendId", -1));
        // Start and end times are read with optLong, so large timestamps are not truncated; -1
        // marks an absent time.
        friend.setTimeStart(jsonObject.optLong("timeStart", -1));
        friend.setTimeEnd(jsonObject.optLong("timeEnd", -1));
        friend.setType(jsonObject.optInt("type", -1));
        friend.setFriendName(jsonObject.optString("friendname", ValueHelper.DEFAULT_STRING));
        friend.setFriendImage(jsonObject.optString("friendimage", ValueHelper.DEFAULT_STRING));
        friend.setFriendPosition(jsonObject.optString("friendposition", ValueHelper.DEFAULT_STRING));
        friend.setHosName(jsonObject.optString("hosname", ValueHelper.DEFAULT_STRING));
        friend.setSectName(jsonObject.optString("sectname", ValueHelper.DEFAULT_STRING));
        return friend;
    }

    @Override
    public Object JSON2Bean(String jsonString) throws JSONException {
        JSONObject object = new JSONObject(jsonString);
        // JSONException is thrown when the wrapper has no "data" object.
        JSONObject dataObject = object.getJSONObject("data");
        return JSON2Bean(dataObject);
    }

    @Override
    public List<?> JSON2Beans(String jsonString) throws JSONException {
        List<Friend> list = new ArrayList<>();
        JSONObject object = new JSONObject(jsonString);
        JSONArray array = object.getJSONArray("data");
        JSONObject dataObject;
        for (int i = 0; i < array.length(); i++) {
            // Every array element must be a JSON object, or the cast throws ClassCastException and
            // no list is returned.
            dataObject = (JSONObject) array.get(i);
            list.add((Friend) JSON2Bean(dataObject));
        }
        return list;
    }
}
