/*
 * Shows one doctor's profile and reviews, and starts a video call to that doctor. onCreate picks
 * the doctor id from the launching Intent, and initUI builds a header view into the review list.
 * initData then posts that id to /doctor/doctorInfo. The reply is read twice: Gson fills
 * mDoctorVideoInfoBean, which the chat button needs, and org.json builds a Doctor and Evaluation
 * list that showText binds to the header and adapter. The loaded doctor is also published through
 * the static remoteDoc.
 */
package com.talnorel.healthapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.adapter.EvaluationAdapter;
import com.talnorel.healthapp.bean.DoctorVideoInfoBean;
import com.talnorel.healthapp.entity.Doctor;
import com.talnorel.healthapp.entity.Evaluation;
import com.talnorel.healthapp.entity.json.DoctorJSON;
import com.talnorel.healthapp.entity.json.EvaluationJSON;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.http.HttpHelper;
import com.talnorel.healthapp.util.DisplayHelper;
import com.talnorel.healthapp.util.ToastUtil;

import io.rong.callkit.RongCallKit;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;
import org.xutils.ex.DbException;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DoctorActivity extends Activity implements View.OnClickListener {

    private ImageView backView;
    private Button beginChatBtn;
    private Button meetBtn;

    private ListView evaluationList;
    private EvaluationAdapter adapter;
    /**
     * Backing list shared with the adapter; changes only show after notifyDataSetChanged, and
     * showText inserts at the head, which a LinkedList does cheaply.
     */
    private List<Evaluation> evaData = new LinkedList<>();

    private TextView detailedInfoText;
    private ImageView expandView;

    private ImageView esvAvatar;
    private TextView tvName;
    private TextView tvHos;
    private TextView tvDpt;
    private TextView tvPt;
    private TextView tvOnline;
    private TextView tvOffline;
    private TextView tvPro;
    private TextView allEvaluation;
    /**
     * Static, so other classes can read the last doctor loaded without a reference to this
     * activity; it is null until a reply has been parsed and stays set after the activity
     * finishes.
     */
    public static Doctor remoteDoc;

    private String doctorName;
    private String doctorImg;
    private String doctorHos;
    private String doctorSect;
    private String doctorPosi;
    private float price;

    private int doctorId;

    /**
     * Stays false until a reply sets it from the doctor's reservation flag.
     */
    private boolean available = false;


    /**
     * Null until the doctorInfo reply arrives; the chat button does nothing while it is null.
     */
    private DoctorVideoInfoBean mDoctorVideoInfoBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor);

        final Intent intent = getIntent();
        // A missing extra yields 0, which is then sent as the userId.
        doctorId = intent.getIntExtra("_doctor_id", 0);

        boolean isOver = intent.getBooleanExtra("isOver", false);
        // When "isOver" is true, the "doctorId" extra replaces the "_doctor_id" value; for
        // example, extras {_doctor_id: 5, isOver: true, doctorId: 9} load doctor 9.
        if (isOver) {
            doctorId = intent.getIntExtra("doctorId", 0);
        }

        initUI();
    }

    private void initUI() {
        View header = LayoutInflater.from(this).inflate(R.layout.layout_doctor_info_header, null);
        backView = (ImageView) this.findViewById(R.id.iv_doctor_back);
        esvAvatar = (ImageView) header.findViewById(R.id.iv_doctor_info_icon);
        tvName = (TextView) header.findViewById(R.id.tv_doctor_info_name);
        tvHos = (TextView) header.findViewById(R.id.tv_doctor_info_hospital);
        tvDpt = (TextView) header.findViewById(R.id.tv_doctor_info_office);
        tvPt = (TextView) header.findViewById(R.id.tv_doctor_info_title);
        tvOnline = (TextView) header.findViewById(R.id.tv_con_online);
        tvOffline = (TextView) header.findViewById(R.id.tv_con_offline);

        detailedInfoText = (TextView) header.findViewById(R.id.tv_doctor_detailed_info);
        tvPro = (TextView) header.findViewById(R.id.tv_pro);

        expandView = (ImageView) header.findViewById(R.id.iv_doctor_info_expand);
        allEvaluation = (TextView) header.findViewById(R.id.tv_doctor_review_more);

        evaluationList = (ListView) this.findViewById(R.id.evaluate_brief_list);
        beginChatBtn = (Button) this.findViewById(R.id.btn_begin_chat);
        meetBtn = (Button) this.findViewById(R.id.btn_meet);

        // The header is added before setAdapter, because older Android versions reject
        // addHeaderView on a ListView that already has an adapter.
        evaluationList.addHeaderView(header);

        backView.setOnClickListener(this);
        expandView.setOnClickListener(this);
        allEvaluation.setOnClickListener(this);
        beginChatBtn.setOnClickListener(this);
        meetBtn.setOnClickListener(this);

        // The adapter wraps evaData itself, so later changes to that list reach the screen once
        // the adapter is notified.
        adapter = new EvaluationAdapter(this, R.layout.item_evaluation, evaData);
        evaluationList.setAdapter(adapter);
        // Runs after every view is found and the adapter is set, because the reply callback writes
        // into those views and into evaData.
        initData();
    }

    private void initData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", doctorId);
        } catch (JSONException e) {
            e.printStackTrace();

        }

        HttpHelper.getInstance().getMessage("/doctor/doctorInfo", jsonObject.toString(), new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {

                // DoctorVideoInfoBean's data[] is the reply's data.doctorinfo[]
                JsonObject reply = new JsonParser().parse(obj.toString()).getAsJsonObject();
                reply.add("data", reply.getAsJsonObject("data").get("doctorinfo"));
                // Gson reads the edited tree, while handleSuccess reparses the untouched obj
                // string, so it still sees data.doctorinfo and data.items.
                mDoctorVideoInfoBean = new Gson().fromJson(reply, DoctorVideoInfoBean.class);
                handleSuccess(obj);

            }

            @Override
            public void onFailed(Error e) {

            }
        });
    }

    private void handleSuccess(Object obj) {
        // Remains a fresh Doctor when doctorinfo is empty.
        Doctor doctor = new Doctor();
        Evaluation eva = new Evaluation();
        List<Evaluation> list = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(obj.toString()).getJSONObject("data");
            JSONArray doctorInfo = (JSONArray) jsonObj.get("doctorinfo");
            JSONArray items = (JSONArray) jsonObj.get("items");
            // Each entry overwrites doctor, so when there are several the last one is shown.
            for (int i = 0; i < doctorInfo.length(); i++) {
                JSONObject jsonObject = (JSONObject) doctorInfo.get(i);
                doctor = (Doctor) DoctorJSON.getInstance().JSON2Bean(jsonObject);
            }
            for (int i = 0; i < items.length(); i++) {
                JSONObject jsonObject = (JSONObject) items.get(i);
                eva = (Evaluation) EvaluationJSON.getInstance().JSON2Bean(jsonObject);
                list.add(eva);
            }

            // These fields cache the parsed values; showText uses doctorName as a fallback name
            // and doctorImg as the avatar URL.
            doctorName = doctor.getUser().getName();
            doctorImg = doctor.getUser().getImage();
            doctorHos = doctor.getHosName();
            doctorSect = doctor.getSect().getSectName();
            doctorPosi = doctor.getPosition();
            price = doctor.getConsultfee();

            showText(doctor, list);
            // Assigned after showText, so remoteDoc is only published once the header is filled.
            remoteDoc = doctor;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showText(Doctor d, List<Evaluation> lists) {
        if (null != d) {
            try {
                // Prefers the name from the locally stored user, which may throw DbException;
                // otherwise it uses the name from the reply.
                if (null != d.getDbUser()) {
                    tvName.setText(d.getDbUser().getName());
                } else {
                    tvName.setText(doctorName);
                }

            } catch (DbException e) {
                e.printStackTrace();
            }
            bindImage(esvAvatar, doctorImg);
            tvHos.setText(DisplayHelper.handleText(d.getHosName()));
            tvDpt.setText(DisplayHelper.handleText(d.getSectName()));
            tvPt.setText(DisplayHelper.handleText(d.getPosition()));
            // Both fees go through DisplayHelper.handleEntityCount before the label and unit text
            // are wrapped around them.
            tvOnline.setText("在线咨询：" + DisplayHelper.handleEntityCount(d.getConsultfee()) + "元/次");
            tvOffline.setText("约名医：" + DisplayHelper.handleEntityCount(d.getReservationfee()) + "元/次起");
            detailedInfoText.setText(DisplayHelper.handleText(d.getSpecialtyDese()));
            tvPro.setText(DisplayHelper.handleText(d.getTag()));
            available = d.getIsreservation();
            // Only the meet button's background changes; its click handler does not read
            // available.
            if (!available) {
                meetBtn.setBackground(this.getResources().getDrawable(R.drawable.bt_noclick));
            }
        }
        if (lists != null && lists.size() > 0) {
            for (int i = 0; i < lists.size(); i++) {
                // Inserting each item at index 0 reverses the order and puts the items before any
                // older entries; for example, items [A, B, C] become evaData [C, B, A].
                evaData.add(0, lists.get(i));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_doctor_back:
                finish();
                break;
            case R.id.btn_begin_chat:
                if (mDoctorVideoInfoBean == null) break;  // the doctor's info has not come (yet)
                // Uses the first doctorinfo entry's mobile as the call target; an empty or null
                // mobile shows a toast and starts no call.
                String mobile = mDoctorVideoInfoBean.getData().get(0).getUsermobile();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.ShowShortToast(this,"该医生暂未开通此功能");
                    return;
                }
                RongCallKit.startSingleCall(this, mobile, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                break;
            case R.id.btn_meet:
                ToastUtil.ShowShortToast(this,"此功能暂未开通");
                break;
            case R.id.iv_doctor_info_expand:
                expandOrHideText();
                break;
            case R.id.tv_doctor_review_more:
                Intent showAllEvaluation = new Intent(this, EvaluationDetailActivity.class);
                // Passes the same id this screen loaded, under the "doctorId" key.
                showAllEvaluation.putExtra("doctorId", doctorId);
                startActivity(showAllEvaluation);
                break;
            default:
                break;
        }
    }

    private void expandOrHideText() {
        // Relies on the view already carrying a String tag. "hide" expands to 100 lines with a
        // collapse icon, and any other value collapses to 2 lines with an expand icon.
        if (detailedInfoText.getTag().equals("hide")) {
            // expand it
            expandView.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), R.drawable.ic_expand_less, null));
            detailedInfoText.setMaxLines(100);
            detailedInfoText.setTag("show");
        } else {
            // hide it
            expandView.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), R.drawable.ic_expand_more, null));
            detailedInfoText.setMaxLines(2);
            detailedInfoText.setTag("hide");
        }
    }

    private void bindImage(ImageView imageView, String imageUrl) {
        // Produces a 120dp square whose corner radius is half the side, so the picture is shown as
        // a circle; ic_person shows while loading and on failure.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(60))
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.ic_person)
                .setUseMemCache(true)
                .setFailureDrawableId(R.drawable.ic_person)
                .build();

//ImageView is the ImageView you want to bind the data
        x.image().bind(imageView, imageUrl, imageOptions);
    }
}
