/*
 * After a payment succeeds, onPaySuccess picks one of three follow-ups by
 * PaymentActivity.ORDER_TYPE. Type 0 posts a bill and creates a chat session, then opens the
 * consultation screen. Type 1 posts the appointment held by ReserveFamousActivity and opens the
 * famous-doctor screen. Type 2 posts a recharge and closes the activity. Every request is a JSON
 * string sent through HttpHelper.postMessage, and results arrive later in callbacks. Shared state
 * ties the steps together: onPaySuccess sets currentDoctor, which postBill and createChatSession
 * read. createChatSession stores the server's session, which the type-0 callback then reads to
 * build its Intent.
 */
package com.talnorel.healthapp.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import com.talnorel.healthapp.activity.ConsultationActivity;
import com.talnorel.healthapp.activity.DoctorActivity;
import com.talnorel.healthapp.activity.FamousActivity;
import com.talnorel.healthapp.activity.PaymentActivity;
import com.talnorel.healthapp.activity.ReserveFamousActivity;
import com.talnorel.healthapp.entity.Appointment;
import com.talnorel.healthapp.entity.Bill;
import com.talnorel.healthapp.entity.ChatSession;
import com.talnorel.healthapp.entity.Doctor;
import com.talnorel.healthapp.entity.json.AppointmentJSON;
import com.talnorel.healthapp.entity.json.BillJSON;
import com.talnorel.healthapp.entity.json.ChatSessionJSON;
import com.talnorel.healthapp.entity.json.UserJSON;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.event.OnOkEvent;
import com.talnorel.healthapp.http.HttpHelper;
import com.talnorel.healthapp.util.ToastUtil;
import com.talnorel.healthapp.util.User;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcessHelper {
    private static final String TAG = "PAY";
    /**
     * Created lazily on the first getInstance call and never replaced afterwards, so all callers
     * share the fields below.
     */
    private static ProcessHelper processHelper = null;
    /**
     * Set from ReserveFamousActivity.appointment each time createAppointment runs.
     */
    private Appointment appointment;
    /**
     * Stays null until onPaySuccess runs; postBill and createChatSession dereference it without a
     * check, so they must follow that call.
     */
    private Doctor currentDoctor;
    /**
     * Assigned in createChatSession's success callback just before its event fires, so the event
     * handler always sees the fresh session.
     */
    private ChatSession session;
    public static ProcessHelper getInstance(){
        if (processHelper == null){
            processHelper = new ProcessHelper();
        }
        return processHelper;
    }


    /**
     * Posts data to /pay/create and passes the server object unchanged to event; on failure the
     * caller receives null rather than the Error, and the trace is only printed.
     */
    public void createBill(String data,final OnMessageEvent event){
        HttpHelper.getInstance().postMessage("/pay/create",data, new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                event.onSuccess(obj);
            }

            @Override
            public void onFailed(Error e) {
                event.onFailed(null);
                e.printStackTrace();
            }
        });
    }

    /**
     * type is used only as the bill's pay type; for an ORDER_TYPE other than 0, 1 or 2, nothing
     * happens beyond setting currentDoctor.
     */
    public  void onPaySuccess(final Activity activity, int type){
        currentDoctor = DoctorActivity.remoteDoc;
        // postBill is not awaited: the bill request and the chat-session request run
        // independently, and navigation depends only on the session result.
        if (PaymentActivity.ORDER_TYPE == 0){
            //支付成功后建立账单，图文咨询支付为0
            postBill(type);
            //创建聊天session后进入咨询界面
            createChatSession(new OnOkEvent() {
                @Override
                public void onSuccess(Object obj) {
                    // The extras come from the session the server returned, not from the locally
                    // built ChatSession, so the consultation screen receives the server-assigned
                    // id.
                    Intent intent = new Intent(activity, ConsultationActivity.class);
                    intent.putExtra("_doctor", session.getDoctorName());
                    intent.putExtra("_user_to", session.getDoctorMobile());
                    intent.putExtra("_session_id", session.getId());
                    intent.putExtra("status", session.getChatType());
                    intent.putExtra("doctorId", session.getDoctorId());
                    activity.startActivity(intent);
                    // Finishing the payment screen and the calling activity removes both from the
                    // back stack, so Back from the consultation does not return to payment.
                    if (PaymentActivity.instance != null){
                        PaymentActivity.instance.finish();
                    }
                    activity.finish();
                }
            });

        }else if (PaymentActivity.ORDER_TYPE == 1){
            //申请约名医为1
            ToastUtil.ShowShortToast(activity,"支付成功");
            createAppointment(activity);
        }else if (PaymentActivity.ORDER_TYPE == 2){
            //用户充值为2
            onRecharge(activity);
        }

    }


    /**
     * go back to previous activity
     * @param activity the Activity
     */
    private void onRecharge(final Activity activity){
        // Request body is {"id": User.id, "money": PaymentActivity.fee}; a JSONException is only
        // printed and the request is still sent with whatever fields were put.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", User.id);
            jsonObject.put("money",PaymentActivity.fee);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper.getInstance().postMessage("/pay/addmoney", jsonObject.toString(), new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    JSONObject jobj = new JSONObject(obj.toString());
                    com.talnorel.healthapp.entity.User user =(com.talnorel.healthapp.entity.User) UserJSON.getInstance().JSON2Bean(jobj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    // In finally, so the activity closes whether or not the response parses; the
                    // failure callback is empty and leaves it open.
                    activity.finish();
                }
            }

            @Override
            public void onFailed(Error e) {

            }
        });
    }

    /**
     * create an appointment
     * @param activity the Activity
     */
    private void createAppointment(final Activity activity){
        // If ReserveFamousActivity.appointment is null, no request is sent and the activity stays
        // open.
        appointment = ReserveFamousActivity.appointment;
        if (appointment != null){
            String data = AppointmentJSON.getInstance().bean2JSON(appointment);
            HttpHelper.getInstance().postMessage("/appointment/create", data,
                    new OnMessageEvent() {

                        @Override
                        public void onSuccess(Object obj) {
                            try {
                                // The response must hold a "message" value and a "data" object; if
                                // either is missing, get throws JSONException, which is caught
                                // below and no navigation happens.
                                JSONObject jsonObject = new JSONObject(obj.toString());
                                String resultMsg = jsonObject.get("message").toString();
                                JSONObject jobj = jsonObject.getJSONObject("data");
                                Appointment result = (Appointment)AppointmentJSON.getInstance()
                                        .JSON2Bean(jobj);

                                // Navigation happens only when message equals
                                // "create_appointment_success"; any other message leaves the
                                // current screens in place.
                                if (resultMsg != null && resultMsg.equals("create_appointment_success")){
                                    Log.d(TAG, "约名医创建成功");

                                    Intent intent = new Intent(activity, FamousActivity.class);
                                    // The cast needs the parsed Appointment to be Parcelable at
                                    // runtime, or it throws ClassCastException.
                                    intent.putExtra("appointment",(Parcelable) result);
                                    intent.putExtra("isFemous",true);
                                    activity.startActivity(intent);
                                    if (PaymentActivity.instance != null){
                                        PaymentActivity.instance.finish();
                                    }
                                    activity.finish();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailed(Error e) {

                        }
                    });
        }
    }

    /**
     * 创建账单
     * @param type 支付类型
     */
    public void postBill(int type){
        // The bill combines currentDoctor, the static User fields and PaymentActivity's fee and
        // description; currentDoctor and its getUser() must be non-null.
        Bill bill = new Bill();
        bill.setPayto(currentDoctor.getDoctorId());
        bill.setPayfrom(User.id);
        bill.setPaytype(type);
        bill.setPayinfor(PaymentActivity.description);
        bill.setPatientName(User.name);
        bill.setPatientAge("");
        bill.setPayfee(PaymentActivity.fee);
        bill.setDoctorImage(currentDoctor.getUser().getImage());
        bill.setDoctorName(currentDoctor.getUser().getName());
        bill.setHosname(currentDoctor.getHosName());
        bill.setSectname(currentDoctor.getSectName());
        bill.setPosition(currentDoctor.getPosition());
        String data = BillJSON.getInstance().bean2JSON(bill);
        // The created bill is only logged and failures are ignored, so a failed bill does not stop
        // the consultation flow.
        createBill(data, new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                Log.d(TAG, obj.toString() );
            }

            @Override
            public void onFailed(Error e) {

            }
        });
    }

    /**
     * 创建聊天session
     */
    public void createChatSession(final OnOkEvent event){
        // The session's start time is the client clock in epoch milliseconds; the server's
        // returned session is what callers use.
        ChatSession cs = new ChatSession();
        cs.setDoctorMobile(currentDoctor.getUser().getUserMobile());
        cs.setPatientMobile(User.UserAccount);
        cs.setStartTime(System.currentTimeMillis());
        // With no doctor-specific value, the effective time defaults to 1000 * 24 * 60 * 60 =
        // 86,400,000 ms, which is one day.
        if (currentDoctor.getEffectiveTime() == null){
            cs.setEffectiveTime(1000L * 24 * 60 * 60);
        }else {
            cs.setEffectiveTime(currentDoctor.getEffectiveTime());
        }
        cs.setPatientName(User.name);
        cs.setPatientImage(User.image);
        cs.setDoctorName(currentDoctor.getUser().getName());
        cs.setDoctorImage(currentDoctor.getUser().getImage());
        cs.setDoctorId(currentDoctor.getDoctorId());
        String data = ChatSessionJSON.getInstance().bean2JSON(cs);
        HttpHelper.getInstance().postMessage("/chatlist/create", data,
                new OnMessageEvent() {
                    @Override
                    public void onSuccess(Object obj) {
                        try {
                            // If parsing fails, event is never called and the consultation screen
                            // never opens; the network failure path likewise only prints the
                            // error.
                            session =(ChatSession) ChatSessionJSON.getInstance()
                                    .JSON2Bean(obj.toString());
                            event.onSuccess(session);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Error e) {
                        e.printStackTrace();
                    }
                });
    }

}
