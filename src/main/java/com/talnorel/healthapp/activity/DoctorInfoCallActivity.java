/*
 * Doctor card that offers a video call and a paid consultation. initView fills the text fields
 * from intent extras, takes the call account from doctorAccount, and shows the consult button only
 * when state is true. When a _doctor_id extra is given, initData fetches that doctor; if no
 * account came in, it derives one from the doctor's mobile number. The video button starts a
 * RongCallKit video call to account. The consult button hands the fetched doctor to
 * DoctorActivity.remoteDoc and opens PaymentActivity.
 */
package com.talnorel.healthapp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.entity.Doctor;
import com.talnorel.healthapp.entity.json.DoctorJSON;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.http.HttpHelper;
import com.talnorel.healthapp.util.DisplayHelper;
import com.talnorel.healthapp.util.ToastUtil;

import io.rong.callkit.RongCallKit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生名片：视频通话和在线咨询（付费）
 */
public class DoctorInfoCallActivity extends BaseActiviity implements View.OnClickListener {
    /**
     * Call target. It comes from the intent, or later from the fetched doctor's mobile number.
     */
    private String account;
    /**
     * Set only by a successful doctorInfo fetch. While it is null, the consult button does
     * nothing.
     */
    private Doctor doctor;

    @Override
    int setBaseContentView() {
        return R.layout.activity_doctor_info_call;
    }

    @Override
    String setActivityName() {
        return "医生详情";
    }

    @Override
    void initView() {
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.name)).setText(intent.getStringExtra("name"));
        ((TextView) findViewById(R.id.position)).setText(intent.getStringExtra("position"));
        ((TextView) findViewById(R.id.hos)).setText(intent.getStringExtra("hosNam"));
        ((TextView) findViewById(R.id.sect)).setText(intent.getStringExtra("sect"));
        ((TextView) findViewById(R.id.tv_evaluateMessage)).setText(intent.getStringExtra("evaluateMessage"));
        ((TextView) findViewById(R.id.tv_specialtyDese)).setText(intent.getStringExtra("specialtyDese"));
        account = intent.getStringExtra("doctorAccount");
        findViewById(R.id.bt_video_call).setOnClickListener(this);
        // 只有从医生列表进入（带医生id）时才能付费咨询
        View consult = findViewById(R.id.bt_consult);
        consult.setOnClickListener(this);
        consult.setVisibility(intent.getBooleanExtra("state", false) ? View.VISIBLE : View.GONE);
    }

    @Override
    void initData() {
        String doctorId = getIntent().getStringExtra("_doctor_id");
        // Without a doctor id nothing is fetched, so doctor stays null and only an account from
        // the intent can be used.
        if (doctorId == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            // The id must be numeric, because parseInt throws otherwise and only JSONException is
            // caught here.
            jsonObject.put("userId", Integer.parseInt(doctorId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper.getInstance().getMessage("/doctor/doctorInfo", jsonObject.toString(), new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    JSONArray doctorInfo = new JSONObject(obj.toString()).getJSONObject("data").getJSONArray("doctorinfo");
                    // Each element overwrites doctor, so with several entries the last one is
                    // kept, and an empty array leaves it null.
                    for (int i = 0; i < doctorInfo.length(); i++) {
                        doctor = (Doctor) DoctorJSON.getInstance().JSON2Bean(doctorInfo.getJSONObject(i));
                    }
                    // An account from the intent takes priority, and the mobile number is used
                    // only as a fallback.
                    if (account == null && doctor != null) {
                        account = DisplayHelper.handleText(doctor.getUser().getUserMobile());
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_video_call:
                // A null or empty account means there is nothing to call, so a toast is shown
                // instead.
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.ShowShortToast(this, "该医生暂未开通此功能");
                    return;
                }
                RongCallKit.startSingleCall(this, account, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                break;
            case R.id.bt_consult:
                if (doctor == null) return;
                // 支付成功后 ProcessHelper 用 remoteDoc 建账单和咨询会话
                DoctorActivity.remoteDoc = doctor;
                Intent intent = new Intent(this, PaymentActivity.class);
                intent.putExtra("type", 0);
                // Price and doctorId are read from the same fetched doctor, so they match
                // remoteDoc.
                intent.putExtra("price", doctor.getConsultfee());
                intent.putExtra("doctorId", doctor.getDoctorId());
                startActivity(intent);
                break;
        }
    }
}
