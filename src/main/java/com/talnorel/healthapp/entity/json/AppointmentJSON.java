/*
 * Converts appointment objects to and from the server's JSON form through one shared instance.
 * bean2JSON reads the bean's declared fields reflectively via BaseJSON.getFieldsValue and renames
 * them to the server's keys. The JSON2Bean overloads and JSON2Beans read those keys back,
 * substituting defaults for absent ones. The string forms expect a response envelope whose data
 * member holds an object or an array.
 */
package com.talnorel.healthapp.entity.json;

import com.talnorel.healthapp.entity.Appointment;
import com.talnorel.healthapp.util.ValueHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentJSON extends BaseJSON{
    private static AppointmentJSON INSTANCE;

    /**
     * Created lazily on the first call and reused afterwards; the instance keeps no state of its
     * own.
     */
    public static AppointmentJSON getInstance(){
        if(INSTANCE == null){
            INSTANCE = new AppointmentJSON();
        }
        return INSTANCE;
    }

    @Override
    public String bean2JSON(Object bean){
        JSONObject object = new JSONObject();
        try{
            List<Map<String, Object>> datas = getFieldsValue(bean);
            // A bean class that declares no fields yields an empty string rather than "{}".
            if (datas.size() == 0) {
                return "";
            }
            // Each entry holds exactly one field name, so at most one branch fires per entry, and
            // a field name with no branch is not written. Several keys are renamed on the way out,
            // e.g. appointId becomes id, doctorId becomes userDoctor and medicalRecords becomes
            // medicalnum; JSON2Bean reads the same renamed keys.
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).containsKey("appointId")) {
                    object.put("id", datas.get(i).get("appointId"));
                }else if(datas.get(i).containsKey("doctorId")){
                    object.put("userDoctor",datas.get(i).get("doctorId"));
                }else if(datas.get(i).containsKey("patientId")){
                    object.put("userPatient",datas.get(i).get("patientId"));
                }else if(datas.get(i).containsKey("availableTime")){
                    object.put("availableTime",datas.get(i).get("availableTime"));
                }else if(datas.get(i).containsKey("availableAddress")){
                    object.put("availableAddress",datas.get(i).get("availableAddress"));
                }else if(datas.get(i).containsKey("doctorName")){
                    object.put("doctorname",datas.get(i).get("doctorName"));
                }else if(datas.get(i).containsKey("doctorImage")){
                    object.put("doctorimage",datas.get(i).get("doctorImage"));
                }else if(datas.get(i).containsKey("patientMobile")){
                    object.put("patientmobile",datas.get(i).get("patientMobile"));
                }else if(datas.get(i).containsKey("medicalRecords")){
                    object.put("medicalnum",datas.get(i).get("medicalRecords"));
                }else if(datas.get(i).containsKey("information")){
                    object.put("information",datas.get(i).get("information"));
                }else if(datas.get(i).containsKey("availableTimeEnd")){
                    object.put("availableTimeEnd",datas.get(i).get("availableTimeEnd"));
                }else if(datas.get(i).containsKey("patientname")){
                    object.put("patientname",datas.get(i).get("patientname"));
                }else if(datas.get(i).containsKey("patientimage")){
                    object.put("patientimage",datas.get(i).get("patientimage"));
                }else if(datas.get(i).containsKey("chatFee")){
                    object.put("chatFee",datas.get(i).get("chatFee"));
                }else if(datas.get(i).containsKey("reply")){
                    object.put("reply",datas.get(i).get("reply"));
                }
            }
        }catch(Exception e1){
            // Any reflection or JSON failure is only printed, and the object built up to that
            // point is still returned as text.
            e1.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public Object JSON2Bean(JSONObject json) throws JSONException {
        Appointment appointment = new Appointment();

        // Absent keys fall back to -1 for numbers and to ValueHelper.DEFAULT_STRING for text, so
        // callers test for those values rather than for null.
        appointment.setAppointId(json.optInt("id",-1));
        appointment.setInformation(json.optString("information", ValueHelper.DEFAULT_STRING));
        appointment.setType(json.optInt("type",-1));
        appointment.setAvailableAddress(json.optString("availableAddress", ValueHelper.DEFAULT_STRING));
        appointment.setAvailableTime(json.optLong("availableTime", -1L));
        appointment.setAvailableTimeEnd(json.optLong("availableTimeEnd", -1L));
        appointment.setDoctorId(json.optInt("userDoctor",-1));
        appointment.setPatientId(json.optInt("userPatient", -1));
        appointment.setPatientname(json.optString("patientname", ValueHelper.DEFAULT_STRING));
        appointment.setPatientimage(json.optString("patientimage", ValueHelper.DEFAULT_STRING));
        appointment.setDoctorName(json.optString("doctorname", ValueHelper.DEFAULT_STRING));
        appointment.setDoctorImage(json.optString("doctorimage", ValueHelper.DEFAULT_STRING));
        appointment.setPatientMobile(json.optString("patientmobile", ValueHelper.DEFAULT_STRING));
        // chatFee is read as a double and narrowed to float; it is -1 when the key is absent.
        appointment.setChatFee((float)json.optDouble("chatFee",-1D));
        appointment.setMedicalRecords(json.optString("medicalnum",ValueHelper.DEFAULT_STRING));
        appointment.setReply(json.optString("reply",ValueHelper.DEFAULT_STRING));

        return appointment;
    }

    @Override
    public Object JSON2Bean(String JSON) throws JSONException {
        // Expects an envelope such as {"data":{...}}; getJSONObject throws JSONException when data
        // is missing or is not an object.
        JSONObject object = new JSONObject(JSON);
        JSONObject json = object.getJSONObject("data");
        return JSON2Bean(json);
    }

    @Override
    public List<?> JSON2Beans(String JSON) throws JSONException {
        List<Appointment> appointments = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(JSON);
        // data must be an array. An empty array gives an empty list, and each element is parsed
        // with the JSONObject overload.
        JSONArray jsonarray = jsonObject.getJSONArray("data");
        for(int i=0;i<jsonarray.length();i++) {
            JSONObject json = (JSONObject) jsonarray.get(i);
            appointments.add((Appointment) JSON2Bean(json));
        }
        return appointments;
    }
}
