/*
 * Shows one appointment, passed in as the Parcelable extra "appointment", and lets the user move
 * it through its states. updateView writes the time and place, then maps the appointment type (1
 * paid, 2 confirmed, 3 met, 4 evaluated, 5 refused, 6 cancelled, as the status methods' Javadoc
 * names them) to one status method. That method sets the five progress bars, the status text and
 * which buttons show. The met, cancel and evaluate actions each POST the appointment id and a new
 * type to /appointment/changetype. When the reply's message is "get_appointment_success", they
 * call the status method for that type, and evaluating first goes through EvaluationActivity.
 */
package com.talnorel.healthapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.entity.Appointment;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.http.HttpHelper;
import com.talnorel.healthapp.util.ToastUtil;
import com.hedgehog.ratingbar.RatingBar;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FamousActivity extends Activity implements View.OnClickListener {
    private RatingBar rtProgress1, rtProgress2, rtProgress3, rtProgress4, rtProgress5;
    private TextView tvTime, tvPlace, tvStatus;
    private Button btCancel, metBtn, evaBtn, refundBtn;

    /**
     * Dialog body holding the reason radio group and the free-text field; inflated once in initUI
     * and attached to the cancel dialog.
     */
    private View cancelView = null;
    private RadioGroup rgReason = null;
    private EditText etReason = null;

    /**
     * Built by whichever of confirmAppointment or cancelAppointment runs first; both create it
     * only while it is null and otherwise show the existing instance.
     */
    private AlertView alertView = null;

    private Appointment appointment;
    /**
     * Read from the "isFemous" extra, false when absent; decides whether back returns to
     * DoctorActivity or just finishes.
     */
    private boolean isFemous;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_famous);

        // initUI must run before updateView, which writes into the views it looks up.
        initUI();
        // updateView dereferences this at once, so the extra must be present.
        appointment = getIntent().getParcelableExtra("appointment");
        isFemous = getIntent().getBooleanExtra("isFemous", false);
        updateView();
    }

    /**
     * 根据传递过来的预约信息对UI进行更新
     */
    private void updateView() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The start keeps its date and time while the end keeps only its time: a start at 09:00
        // and an end at 10:30 give the start's date, then "09:00至10:30".
        String timeStart = sdf.format(new Date(appointment.getAvailableTime()));

        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
        String timeEnd = sdf1.format(new Date(appointment.getAvailableTimeEnd()));

        String place = appointment.getAvailableAddress();
        int status = appointment.getType();
        tvTime.setText(timeStart + "至" + timeEnd);
        tvPlace.setText(place);

        // A type outside 1 to 6 calls no status method, leaving the layout's defaults plus the
        // single star set in initUI.
        switch (status) {
            case 1:
                onPaid();
                break;
            case 2:
                onConfirmed();
                break;
            case 3:
                onMet();
                break;
            case 4:
                onFinished();
                break;
            case 5:
                onRefused();
                break;
            case 6:
                onCanceled();
                break;
        }
    }

    /**
     * 已取消状态下的UI更新
     */
    private void onCanceled() {
        // Every status method sets all five bars, so moving from one state to another leaves no
        // stale stars; this one clears them all.
        rtProgress1.setStar(0f);
        rtProgress2.setStar(0f);
        rtProgress3.setStar(0f);
        rtProgress4.setStar(0f);
        rtProgress5.setStar(0f);

        tvStatus.setText("您已取消此次服务，我们将为您退款");
        tvStatus.setTextColor(getResources().getColor(R.color.highlight_text));

        // Only these two buttons change; the others keep whatever visibility the layout or an
        // earlier status call gave them.
        refundBtn.setVisibility(View.VISIBLE);
        btCancel.setVisibility(View.GONE);
    }

    /**
     * 医生拒绝预约状态下的UI更新
     */
    private void onRefused() {
        rtProgress1.setStar(1f);
        rtProgress2.setStar(1f);
        rtProgress3.setStar(0f);
        rtProgress4.setStar(0f);
        rtProgress5.setStar(0f);

        // The doctor's reply goes in as the remark inside the full-width brackets.
        tvStatus.setText("抱歉，该医生拒绝了此次服务"+"（备注："+appointment.getReply()+"）"+"，我们将为您退款");
        tvStatus.setTextColor(getResources().getColor(R.color.highlight_text));

        refundBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 已评价状态下的UI更新
     */
    private void onFinished() {
        rtProgress1.setStar(1f);
        rtProgress2.setStar(1f);
        rtProgress3.setStar(1f);
        rtProgress4.setStar(1f);
        rtProgress5.setStar(1f);

        tvStatus.setText("已评价，感谢您宝贵的意见!");

        evaBtn.setVisibility(View.GONE);
        btCancel.setVisibility(View.GONE);
    }

    /**
     * 已确认见面状态下的UI(待评价状态下的UI)更新
     */
    private void onMet() {
        rtProgress1.setStar(1f);
        rtProgress2.setStar(1f);
        rtProgress3.setStar(1f);
        rtProgress4.setStar(1f);
        rtProgress5.setStar(0f);

        tvStatus.setText("已确认见面，请您评价此次服务");

        // Showing evaluate and hiding met leaves evaluation as the next action.
        evaBtn.setVisibility(View.VISIBLE);
        metBtn.setVisibility(View.GONE);
        btCancel.setVisibility(View.GONE);
    }

    /**
     * 医生已确认状态下UI更新
     */
    private void onConfirmed() {
        rtProgress1.setStar(1f);
        rtProgress2.setStar(1f);
        rtProgress3.setStar(1f);
        rtProgress4.setStar(0f);
        rtProgress5.setStar(0f);

        tvStatus.setText("医生已确认，请准时赴约");

        // From here on the cancel button is hidden and only the met action is offered.
        metBtn.setVisibility(View.VISIBLE);
        btCancel.setVisibility(View.GONE);
    }

    /**
     * 已付款界面的UI更新
     */
    private void onPaid() {
        rtProgress1.setStar(1f);
        rtProgress2.setStar(1f);
        rtProgress3.setStar(0f);
        rtProgress4.setStar(0f);
        rtProgress5.setStar(0f);

        tvStatus.setText("请耐心等待医生确认，医生确认后将不能取消预约");
        // Paid is the only state that shows btCancel, matching the text that cancelling ends once
        // the doctor confirms.
        btCancel.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        rtProgress1 = (RatingBar) findViewById(R.id.appointment_rt_progress_1);
        rtProgress2 = (RatingBar) findViewById(R.id.appointment_rt_progress_2);
        rtProgress3 = (RatingBar) findViewById(R.id.appointment_rt_progress_3);
        rtProgress4 = (RatingBar) findViewById(R.id.appointment_rt_progress_4);
        rtProgress5 = (RatingBar) findViewById(R.id.appointment_rt_progress_5);

        // The status methods overwrite this; it stays only when the type matches none of them.
        rtProgress1.setStar(1f);

        tvTime = (TextView) findViewById(R.id.appointment_tv_time);
        tvPlace = (TextView) findViewById(R.id.appointment_tv_place);
        tvStatus = (TextView) findViewById(R.id.appointment_tv_status);

        btCancel = (Button) findViewById(R.id.appointment_bt_cancel);
        metBtn = (Button) findViewById(R.id.btn_met);
        evaBtn = (Button) findViewById(R.id.btn_evaluate);
        refundBtn = (Button) findViewById(R.id.btn_refund);

        // Inflated without a parent because addExtView later places it inside the cancel dialog.
        cancelView = getLayoutInflater().inflate(R.layout.layout_appointment_cancel, null);
        rgReason = (RadioGroup) cancelView.findViewById(R.id.appointment_cancel_rg_reason);
        etReason = (EditText) cancelView.findViewById(R.id.appointment_cancel_et_reason);

        rgReason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Clearing the text on any other choice matters: doCancel sends etReason's text
                // whenever it is non-empty, so leftover text would override the picked reason.
                if (checkedId == R.id.appointment_rb_others) {
                    etReason.setVisibility(View.VISIBLE);
                } else {
                    etReason.setVisibility(View.GONE);
                    etReason.setText("");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.famous_back:
                // With isFemous set, back reopens DoctorActivity for the same doctor with isOver
                // true; CLEAR_TOP closes the activities above an existing DoctorActivity in the
                // task instead of stacking a new one on this screen.
                if (isFemous) {
                    Intent intent = new Intent(this, DoctorActivity.class);
                    intent.putExtra("isOver", true);
                    intent.putExtra("doctorId", appointment.getDoctorId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
            case R.id.appointment_bt_cancel:
                cancelAppointment();
                break;
            case R.id.btn_met:
                confirmAppointment();
                break;
            case R.id.btn_evaluate:
                Intent evaluation = new Intent(this, EvaluationActivity.class);
                evaluation.putExtra("doctorId", appointment.getDoctorId());
                evaluation.putExtra("doctorName", appointment.getDoctorName());
                evaluation.putExtra("doctorImag", appointment.getDoctorImage());
                // Request code 1 is the one onActivityResult checks before posting the evaluated
                // state.
                startActivityForResult(evaluation, 1);
                break;
            case R.id.btn_refund:
                ToastUtil.ShowShortToast(this, "正在开发");
                break;
        }
    }

    /**
     * 确认与名医见面
     */
    private void confirmAppointment() {
        if (alertView == null) {
            alertView = new AlertView(null, "确定已与名医见面？",
                    "取消", new String[]{"确定"},
                    null, this,
                    AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object object, int position) {
                    // Position 0 is the only entry in the others array, "确定"; any other position
                    // does nothing.
                    switch (position) {
                        case 0:
                            doConfirm();
                            break;
                    }
                }
            });
        }
        alertView.show();
    }

    /**
     * 与医生确认见面
     */
    private void doConfirm() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Type 3 is the met state that onMet renders on success.
            jsonObject.put("id", appointment.getAppointId());
            jsonObject.put("type", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpHelper.getInstance().postMessage("/appointment/changetype", jsonObject.toString(), new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                String result = null;
                try {
                    // A reply without "message" throws here; the exception is only printed, and
                    // the UI stays as it was with no toast.
                    result = new JSONObject(obj.toString()).get("message").toString();
                    // The UI moves to the met state only when the server replies
                    // "get_appointment_success".
                    if (result!=null&&result.equals("get_appointment_success")){
                        onMet();
                    }else{
                        ToastUtil.ShowShortToast(FamousActivity.this,"操作失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(Error e) {
                ToastUtil.ShowShortToast(FamousActivity.this,"操作失败");
            }
        });
    }

    /**
     * 取消预约
     */
    private void cancelAppointment() {
        if (alertView == null) {
            alertView = new AlertView("取消原因", null,
                    "取消", new String[]{"确定"},
                    null, this,
                    AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object object, int position) {
                    switch (position) {
                        case 0:
                            doCancel();
                            break;
                    }
                }
            });
            // Added only when the dialog is first built, so the reason view is attached once.
            alertView.addExtView(cancelView);
        }
        alertView.show();
    }

    /**
     * 提交取消预约申请
     */
    private void doCancel() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", appointment.getAppointId());
            // Type 6 is the cancelled state that onCanceled renders.
            jsonObject.put("type", 6);
            // the reason typed under 其他原因, else the reason picked
            RadioButton picked = (RadioButton) rgReason.findViewById(rgReason.getCheckedRadioButtonId());
            jsonObject.put("reason", etReason.getText().length() > 0 ? etReason.getText().toString()
                    : picked == null ? "" : picked.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpHelper.getInstance().postMessage("/appointment/changetype", jsonObject.toString(), new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                String result = null;
                try {
                    result = new JSONObject(obj.toString()).get("message").toString();
                    // Same success check as doConfirm; on success the screen switches to the
                    // cancelled state.
                    if (result!=null&&result.equals("get_appointment_success")){
                        onCanceled();
                    }else{
                        ToastUtil.ShowShortToast(FamousActivity.this,"操作失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(Error e) {
                ToastUtil.ShowShortToast(FamousActivity.this,"操作失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                // A null result Intent, as when the user leaves EvaluationActivity without setting
                // a result, counts as not evaluated.
                boolean isEva = data != null && data.getBooleanExtra("isEvaluation", false);
                if (isEva) {
                    onEvaluation();
                }
                break;
            default:
                break;
        }
    }

    private void onEvaluation() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", appointment.getAppointId());
            // Type 4 marks the appointment evaluated; onFinished runs only after the server
            // confirms.
            jsonObject.put("type", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpHelper.getInstance().postMessage("/appointment/changetype", jsonObject.toString(), new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                String result = null;
                try {
                    result = new JSONObject(obj.toString()).get("message").toString();
                    if (result!=null&&result.equals("get_appointment_success")){
                        onFinished();
                    }else {
                        ToastUtil.ShowShortToast(FamousActivity.this,"操作失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Error e) {
                ToastUtil.ShowShortToast(FamousActivity.this,"操作失败");
            }
        });
    }
}
