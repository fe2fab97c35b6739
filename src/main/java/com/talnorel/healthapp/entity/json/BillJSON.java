/*
 * Converts bill objects to JSON through one shared, lazily created instance, and reads the data
 * array of a server response into a list of bills. bean2JSON reads the bean's own fields with
 * BaseJSON.getFieldsValue and copies each recognised field under the same name. JSON2Beans walks
 * the array and hands each element to the JSONObject overload of JSON2Bean.
 */
package com.talnorel.healthapp.entity.json;

import com.talnorel.healthapp.entity.Bill;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillJSON extends BaseJSON{
    private static BillJSON INSTANCE;

    /**
     * Created on the first call and reused afterwards; the converter holds no per-call state.
     */
    public static BillJSON getInstance(){
        if(INSTANCE == null){
            INSTANCE = new BillJSON();
        }
        return INSTANCE;
    }

    @Override
    public String bean2JSON(Object bean) {
        JSONObject object = new JSONObject();
        try{
            List<Map<String,Object>> datas = getFieldsValue(bean);
            // A bean class that declares no fields gives an empty string instead of an empty JSON
            // object.
            if(datas.size() == 0){
                return "";
            }
            // Each entry carries one field name, so at most one branch fires. Keys keep the bean's
            // own spelling, e.g. payfee stays payfee, and fields without a branch are left out.
            for(int i = 0; i < datas.size(); i++){
                if(datas.get(i).containsKey("payto")){
                    object.put("payto",datas.get(i).get("payto"));
                }else if(datas.get(i).containsKey("payfrom")){
                    object.put("payfrom",datas.get(i).get("payfrom"));
                }else if(datas.get(i).containsKey("payfee")){
                    object.put("payfee",datas.get(i).get("payfee"));
                }else if(datas.get(i).containsKey("payinfor")){
                    object.put("payinfor",datas.get(i).get("payinfor"));
                }else if(datas.get(i).containsKey("paytype")){
                    object.put("paytype",datas.get(i).get("paytype"));
                }else if(datas.get(i).containsKey("paytime")){
                    object.put("paytime",datas.get(i).get("paytime"));
                }else if(datas.get(i).containsKey("patientName")){
                    object.put("patientName",datas.get(i).get("patientName"));
                }else if(datas.get(i).containsKey("patientImage")){
                    object.put("patientImage",datas.get(i).get("patientImage"));
                }else if(datas.get(i).containsKey("patientAge")){
                    object.put("patientAge",datas.get(i).get("patientAge"));
                }else if(datas.get(i).containsKey("doctorName")){
                    object.put("doctorName",datas.get(i).get("doctorName"));
                }else if(datas.get(i).containsKey("doctorImage")){
                    object.put("doctorImage",datas.get(i).get("doctorImage"));
                }else if(datas.get(i).containsKey("hosname")){
                    object.put("hosname",datas.get(i).get("hosname"));
                }else if(datas.get(i).containsKey("sectname")){
                    object.put("sectname",datas.get(i).get("sectname"));
                }else if(datas.get(i).containsKey("position")){
                    object.put("position",datas.get(i).get("position"));
                }
            }
        }catch(Exception e1){
            // Failures are only printed; whatever was put into the object before the failure is
            // still returned.
            e1.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public Object JSON2Bean(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    public Object JSON2Bean(String JSON) throws JSONException {
        return null;
    }

    @Override
    public List<?> JSON2Beans(String JSON) throws JSONException {
        List<Bill> bills = new ArrayList<>();
        // Throws JSONException when the text is not a JSON object or lacks a data array; an empty
        // array gives an empty list.
        JSONArray jsonArray = new JSONObject(JSON).getJSONArray("data");
        for(int i=0;i<jsonArray.length();i++){
            // Each element is cast to JSONObject before conversion, and the result of JSON2Bean is
            // cast to Bill.
            JSONObject object = (JSONObject)jsonArray.get(i);
            bills.add((Bill)JSON2Bean(object));
        }
        return bills;
    }
}
