/*
 * Lets the user rate a doctor and submits the rating. initView takes the doctor id from the
 * intent, or else from ChatCompletedFragment.doctorId, shows the doctor's name and image, and
 * records each star change in score. The submit button builds an Evaluation from score, the text,
 * User.id and the doctor id, and posts it. On a reply that parses, the screen returns RESULT_OK
 * with isEvaluation true; otherwise it shows a failure toast and stays open.
 */
package com.talnorel.healthapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hedgehog.ratingbar.RatingBar;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.entity.Evaluation;
import com.talnorel.healthapp.entity.json.EvaluationJSON;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.fragment.ChatCompletedFragment;
import com.talnorel.healthapp.http.HttpHelper;
import com.talnorel.healthapp.util.ToastUtil;
import com.talnorel.healthapp.util.User;

import org.json.JSONException;
import org.xutils.x;

//评价医生：星级存入 itemone，评价内容存入 other
public class EvaluationActivity extends BaseActiviity implements View.OnClickListener {
    private RatingBar rbScore;
    private EditText etEvaluation;
    /**
     * Latest star count. It stays 0 if the bar is never touched, and 0 is then submitted.
     */
    private float score;
    private int doctorId;

    @Override
    int setBaseContentView() {
        return R.layout.activity_evaluation;
    }

    @Override
    String setActivityName() {
        return "评价";
    }

    @Override
    void initView() {
        // 从咨询界面进入时没有 doctorId，用当前咨询的医生
        doctorId = getIntent().getIntExtra("doctorId", ChatCompletedFragment.doctorId);
        String doctorName = getIntent().getStringExtra("doctorName");
        ((TextView) findViewById(R.id.tv_evaluation_doctor)).setText(doctorName != null ? doctorName : ConsultationActivity.USER_CHAT);
        x.image().bind((ImageView) findViewById(R.id.iv_evaluation_doctor), getIntent().getStringExtra("doctorImag"));
        rbScore = (RatingBar) findViewById(R.id.rb_evaluation_score);
        rbScore.setmClickable(true);
        rbScore.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                score = RatingCount;
            }
        });
        etEvaluation = (EditText) findViewById(R.id.et_evaluation);
        findViewById(R.id.bt_evaluation_submit).setOnClickListener(this);
    }

    @Override
    void initData() {
    }

    @Override
    public void onClick(View v) {
        Evaluation evaluation = new Evaluation();
        // The float is stored as text, so 4 stars becomes "4.0".
        evaluation.setItemone(String.valueOf(score));
        evaluation.setOther(etEvaluation.getText().toString());
        evaluation.setUserFrom(User.id);
        evaluation.setUserTo(doctorId);
        // Milliseconds since the epoch, taken from the device clock.
        evaluation.setCreateAt(System.currentTimeMillis());
        HttpHelper.getInstance().postMessage("/evaluation/create", EvaluationJSON.getInstance().bean2JSON(evaluation), new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    // The reply is parsed only as a check: a JSONException means failure, and the
                    // parsed bean is discarded.
                    EvaluationJSON.getInstance().JSON2Bean(obj.toString());
                    ToastUtil.ShowShortToast(EvaluationActivity.this, "评价成功");
                    Intent intent = new Intent();
                    intent.putExtra("isEvaluation", true);
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (JSONException e) {
                    ToastUtil.ShowShortToast(EvaluationActivity.this, "评价失败");
                }
            }

            @Override
            public void onFailed(Error e) {
                ToastUtil.ShowShortToast(EvaluationActivity.this, "评价失败");
            }
        });
    }
}
