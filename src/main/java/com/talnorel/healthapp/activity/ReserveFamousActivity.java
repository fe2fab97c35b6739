/*
 * Lists the bookable time slots of one doctor and starts payment for the slot the user picks.
 * initView copies ChatCompletedFragment.doctorId into doctorId and binds the list; initData posts
 * that id to the reservation list endpoint and appends the parsed slots. A tap builds the static
 * appointment from the slot and the logged-in User fields, then opens PaymentActivity with the
 * slot's charge. The appointment is kept in the public static field, not in the intent, and each
 * tap replaces it.
 */
package com.talnorel.healthapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.adapter.ReserveInfoAdapter;
import com.talnorel.healthapp.entity.Appointment;
import com.talnorel.healthapp.entity.Reservation;
import com.talnorel.healthapp.entity.json.ReservationJSON;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.fragment.ChatCompletedFragment;
import com.talnorel.healthapp.http.HttpHelper;
import com.talnorel.healthapp.util.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//约名医：列出当前咨询医生的可预约时间，选中后去支付，支付成功由 ProcessHelper 创建预约
public class ReserveFamousActivity extends BaseActiviity implements AdapterView.OnItemClickListener {
    /**
     * Holds the appointment built from the most recently tapped slot; it is overwritten on every
     * tap.
     */
    public static Appointment appointment;
    private List<Reservation> data = new ArrayList<>();
    private ReserveInfoAdapter adapter;
    /**
     * Copied once in initView, so later changes to ChatCompletedFragment.doctorId do not reach
     * this screen.
     */
    private int doctorId;

    @Override
    int setBaseContentView() {
        return R.layout.activity_reserve_famous;
    }

    @Override
    String setActivityName() {
        return "约名医";
    }

    @Override
    void initView() {
        doctorId = ChatCompletedFragment.doctorId;
        ListView lvReserve = (ListView) findViewById(R.id.lv_reserve_famous);
        adapter = new ReserveInfoAdapter(this, R.layout.item_reserve_info, data);
        lvReserve.setAdapter(adapter);
        lvReserve.setOnItemClickListener(this);
    }

    @Override
    void initData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The doctor's id is sent under the key userId.
            jsonObject.put("userId", doctorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper.getInstance().getMessage("/reservation/list", jsonObject.toString(), new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    // Slots are appended in place; if parsing fails the list is left unchanged and
                    // nothing is shown to the user.
                    data.addAll((List<Reservation>) ReservationJSON.getInstance().JSON2Beans(obj.toString()));
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Error e) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list the adapter displays, so the tapped row and the slot
        // match.
        Reservation reservation = data.get(position);
        appointment = new Appointment();
        appointment.setDoctorId(doctorId);
        // The doctor name comes from ConsultationActivity.USER_CHAT and not from the reservation
        // row.
        appointment.setDoctorName(ConsultationActivity.USER_CHAT);
        appointment.setPatientId(User.id);
        appointment.setPatientname(User.name);
        appointment.setPatientimage(User.image);
        // The patient's mobile number is taken from User.UserAccount.
        appointment.setPatientMobile(User.UserAccount);
        appointment.setAvailableTime(reservation.getAvailableTime());
        appointment.setAvailableTimeEnd(reservation.getAvailableTimeEnd());
        appointment.setAvailableAddress(reservation.getAvailableAddress());
        // The slot's charge is stored as the chat fee here and is also sent as the price extra
        // below.
        appointment.setChatFee(reservation.getCharge());
        Intent intent = new Intent(this, PaymentActivity.class);
        // The extra keys have to match what PaymentActivity reads, including the spelling
        // isFemous.
        intent.putExtra("type", 1);
        intent.putExtra("price", reservation.getCharge());
        intent.putExtra("doctorId", doctorId);
        intent.putExtra("isFemous", true);
        startActivity(intent);
    }
}
