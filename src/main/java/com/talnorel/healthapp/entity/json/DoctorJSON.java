/*
 * Converts doctor beans to and from JSON, filling both a Doctor and its nested user from one flat
 * object when reading. Writing renames doctorId to "id" and isValid to "isvalid" and copies the
 * other listed fields under their own names. The two directions use different key sets: reading
 * also takes hospital and section names, fees, the reservation flag and user details, none of
 * which writing emits, while writing's "charge" is never read back. The String overloads unwrap a
 * "data" object or array and delegate each object.
 */
package com.talnorel.healthapp.entity.json;

import com.talnorel.healthapp.entity.Doctor;
import com.talnorel.healthapp.util.ValueHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorJSON extends BaseJSON{
    /**
     * Lazily created by getInstance and shared by every caller after that.
     */
    private static DoctorJSON INSTANCE = null;

    public static DoctorJSON getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DoctorJSON();
        }
        return INSTANCE;
    }

    @Override
    public String bean2JSON(Object bean) {
        JSONObject object = new JSONObject();
        try {
            List<Map<String, Object>> keyValues = getFieldsValue(bean);
            if (keyValues.size() == 0) {
                // No field maps means an empty string is returned, not "{}".
                return "";
            }
            for (int i = 0 ; i < keyValues.size(); i++) {
                // Only the first key in this chain that a map contains is copied, and keys outside
                // the chain are ignored; for example, a map with "hosId" and "sectId" writes just
                // "hosId".
                if (keyValues.get(i).containsKey("doctorId")) {
                    object.put("id", keyValues.get(i).get("doctorId"));
                } else if (keyValues.get(i).containsKey("userId")) {
                    object.put("userId", keyValues.get(i).get("userId"));
                } else if (keyValues.get(i).containsKey("bossId")) {
                    object.put("bossId", keyValues.get(i).get("bossId"));
                } else if (keyValues.get(i).containsKey("assistantId")) {
                    object.put("assistantId", keyValues.get(i).get("assistantId"));
                } else if (keyValues.get(i).containsKey("hosId")) {
                    object.put("hosId", keyValues.get(i).get("hosId"));
                } else if (keyValues.get(i).containsKey("sectId")) {
                    object.put("sectId", keyValues.get(i).get("sectId"));
                } else if (keyValues.get(i).containsKey("position")) {
                    object.put("position", keyValues.get(i).get("position"));
                } else if (keyValues.get(i).containsKey("specialtyDese")) {
                    object.put("specialtyDese", keyValues.get(i).get("specialtyDese"));
                } else if (keyValues.get(i).containsKey("charge")) {
                    object.put("charge", keyValues.get(i).get("charge"));
                } else if (keyValues.get(i).containsKey("isValid")) {
                    // The bean's isValid is written under the lower-case key "isvalid", the same
                    // key JSON2Bean reads.
                    object.put("isvalid", keyValues.get(i).get("isValid"));
                } else if (keyValues.get(i).containsKey("tag")) {
                    object.put("tag", keyValues.get(i).get("tag"));
                } else if (keyValues.get(i).containsKey("mark")) {
                    object.put("mark", keyValues.get(i).get("mark"));
                } else if (keyValues.get(i).containsKey("famous")) {
                    object.put("famous", keyValues.get(i).get("famous"));
                }
            }
        } catch (Exception e) {
            // A failure stops the loop, and whatever was already put is still returned.
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public Object JSON2Bean(JSONObject jsonObject) throws JSONException {
        Doctor doctor = new Doctor();
        // The single "id" key supplies three values: the doctor id, the doctor's userId below and
        // the nested user's id, so {"id":12} sets all three to 12.
        doctor.setDoctorId(jsonObject.optInt("id", -1));
        doctor.setUserId(jsonObject.optInt("id", -1));//TODO doctorId == userId
        doctor.setBossId(jsonObject.optInt("bossId", -1));
        doctor.setAssistantId(jsonObject.optInt("assistantId", -1));
        doctor.setHosId(jsonObject.optInt("hosId", -1));
        doctor.setSectId(jsonObject.optInt("sectId", -1));
        // hosname and sectname are read from the lower-case keys and default to
        // ValueHelper.DEFAULT_STRING when absent.
        doctor.setHosName(jsonObject.optString("hosname", ValueHelper.DEFAULT_STRING));
        doctor.setSectName(jsonObject.optString("sectname", ValueHelper.DEFAULT_STRING));
        doctor.setPosition(jsonObject.optString("position", ValueHelper.DEFAULT_STRING));
        doctor.setSpecialtyDese(jsonObject.optString("specialtyDese", ValueHelper.DEFAULT_STRING));
        // optDouble returns a double that is narrowed to float; a missing fee becomes 0 rather
        // than the -1 used for ids.
        doctor.setConsultfee((float) jsonObject.optDouble("consultfee", 0));
        doctor.setReservationfee((float) jsonObject.optDouble("reservationfee", 0));
        // Absent or unparsable boolean flags come back as false.
        doctor.setIsValid(jsonObject.optBoolean("isvalid", false));
        doctor.setTag(jsonObject.optString("tag", ValueHelper.DEFAULT_STRING));
        doctor.setMark(jsonObject.optString("mark", ValueHelper.DEFAULT_STRING));
        doctor.setFamous(jsonObject.optBoolean("famous", false));
        doctor.setIsreservation(jsonObject.optBoolean("isreservation", false));
        // The code needs getUser() to return an object. Name, mobile and image are read from
        // top-level keys of the same JSON object, not from a nested user object.
        doctor.getUser().setName(jsonObject.optString("name", ValueHelper.DEFAULT_STRING));
        doctor.getUser().setUserId(jsonObject.optInt("id", -1));
        doctor.getUser().setUserMobile(jsonObject.optString("usermobile", ValueHelper.DEFAULT_STRING));
        doctor.getUser().setImage(jsonObject.optString("image", ValueHelper.DEFAULT_STRING));
        return doctor;
    }

    @Override
    public Object JSON2Bean(String jsonString) throws JSONException {
        JSONObject object = new JSONObject(jsonString);
        // Throws JSONException if "data" is absent or is not an object.
        JSONObject dataObject = object.getJSONObject("data");
        return JSON2Bean(dataObject);
    }

    @Override
    public List<?> JSON2Beans(String jsonString) throws JSONException {
        List<Doctor> list = new ArrayList<>();
        JSONObject object = new JSONObject(jsonString);
        JSONArray array = object.getJSONArray("data");
        JSONObject dataObject;
        for (int i = 0; i < array.length(); i++) {
            // Each array element must be an object, or the cast throws ClassCastException; an
            // empty array yields an empty list.
            dataObject = (JSONObject) array.get(i);
            list.add((Doctor) JSON2Bean(dataObject));
        }
        return list;
    }
}
