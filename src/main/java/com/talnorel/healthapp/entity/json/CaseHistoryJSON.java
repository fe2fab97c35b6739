/*
 * Converts case history records between objects and the server's JSON, using one shared instance.
 * bean2JSON reflects over the bean's own fields and renames them to server keys.
 * JSON2Bean(JSONObject) reads those keys back with defaults. The string overloads unwrap the data
 * member of a response envelope before delegating to it.
 */
package com.talnorel.healthapp.entity.json;

import com.talnorel.healthapp.entity.CaseHistory;
import com.talnorel.healthapp.util.ValueHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseHistoryJSON extends BaseJSON{
    private static CaseHistoryJSON INSTANCE;

    /**
     * Built on the first call and reused afterwards.
     */
    public static CaseHistoryJSON getInstance(){
        if(INSTANCE == null){
            INSTANCE = new CaseHistoryJSON();
        }
        return INSTANCE;
    }

    @Override
    public String bean2JSON(Object bean){
        JSONObject object = new JSONObject();
        try{
            List<Map<String, Object>> datas = getFieldsValue(bean);
            // Returns an empty string when the bean class declares no fields.
            if (datas.size() == 0) {
                return "";
            }
            // Each entry holds one field, so at most one branch fires. Several names change on the
            // way out: ID becomes id, roleId becomes family_recordId and sectName becomes
            // descname, so the reader below must use the same keys.
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).containsKey("ID")) {
                    object.put("id", datas.get(i).get("ID"));
                }else if(datas.get(i).containsKey("roleId")){
                    object.put("family_recordId",datas.get(i).get("roleId"));
                }else if(datas.get(i).containsKey("visitDate")){
                    object.put("visitdate",datas.get(i).get("visitDate"));
                }else if(datas.get(i).containsKey("image")){
                    object.put("image",datas.get(i).get("image"));
                }else if(datas.get(i).containsKey("other")){
                    object.put("other",datas.get(i).get("other"));
                }else if(datas.get(i).containsKey("doctorNote")){
                    object.put("doctornote",datas.get(i).get("doctorNote"));
                }else if(datas.get(i).containsKey("illName")){
                    object.put("illname",datas.get(i).get("illName"));
                }else if(datas.get(i).containsKey("symptom")){
                    object.put("symptom",datas.get(i).get("symptom"));
                }else if(datas.get(i).containsKey("sectName")){
                    object.put("descname",datas.get(i).get("sectName"));
                }else if(datas.get(i).containsKey("hosName")){
                    object.put("hosname",datas.get(i).get("hosName"));
                }else if(datas.get(i).containsKey("userId")){
                    object.put("userid",datas.get(i).get("userId"));
                }
            }
        }catch(Exception e1){
            // Errors are only printed; the partly filled object is still serialised.
            e1.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public Object JSON2Bean(JSONObject json) throws JSONException {
        CaseHistory caseHistory = new CaseHistory();

        // Missing numbers default to -1 and missing text to ValueHelper.DEFAULT_STRING; visitdate
        // is read as a long.
        caseHistory.setID(json.optInt("id",-1));
        caseHistory.setRoleId(json.optInt("family_recordId",-1));
        caseHistory.setImage(json.optString("image", ValueHelper.DEFAULT_STRING));
        caseHistory.setOther(json.optString("other", ValueHelper.DEFAULT_STRING));
        caseHistory.setDoctorNote(json.optString("doctornote", ValueHelper.DEFAULT_STRING));
        caseHistory.setIllName(json.optString("illname",ValueHelper.DEFAULT_STRING));
        caseHistory.setSymptom(json.optString("symptom",ValueHelper.DEFAULT_STRING));
        caseHistory.setSectName(json.optString("descname",ValueHelper.DEFAULT_STRING));
        caseHistory.setHosName(json.optString("hosname",ValueHelper.DEFAULT_STRING));
        caseHistory.setVisitDate(json.optLong("visitdate",-1L));
        caseHistory.setUserId(json.optInt("userid",-1));

        // Family member details come from the top-level keys familyname, male and age and are
        // written onto the object returned by getRole(). male defaults to false and age to -1.
        caseHistory.getRole().setUserName(json.optString("familyname",ValueHelper.DEFAULT_STRING));
        caseHistory.getRole().setMale(json.optBoolean("male",false));
        caseHistory.getRole().setAge(json.optInt("age",-1));

        return caseHistory;
    }

    @Override
    public Object JSON2Bean(String JSON) throws JSONException {
        // Expects {"data":{...}}; a missing or non-object data member throws JSONException.
        JSONObject object = new JSONObject(JSON);
        JSONObject json = object.getJSONObject("data");
        return JSON2Bean(json);
    }

    @Override
    public List<?> JSON2Beans(String JSON) throws JSONException {
        List<CaseHistory> caseHistories = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(JSON);
        // data must be an array. Each element is parsed by the JSONObject overload, and an empty
        // array yields an empty list.
        JSONArray jsonarray = jsonObject.getJSONArray("data");
        for(int i=0;i<jsonarray.length();i++){
            JSONObject json = (JSONObject)jsonarray.get(i);
            caseHistories.add((CaseHistory)JSON2Bean(json));
        }
        return caseHistories;
    }

}
