/*
 * Shows the end-of-consultation screen with two buttons: one opens the payment screen for a new
 * consultation, and the other opens the evaluation screen. onCreate reads the doctor id from the
 * hosting activity's intent into a static field, and the evaluation button forwards that value as
 * the "doctorId" extra.
 */
package com.talnorel.healthapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.activity.EvaluationActivity;
import com.talnorel.healthapp.activity.PaymentActivity;

public class ChatCompletedFragment extends Fragment {
    /**
     * Static, so one value is shared by every instance and is overwritten each time an instance is
     * created; it is 0 when the intent has no "doctorId" extra.
     */
    public static int doctorId;
    private Button retryBtn, evaBtn;
    private Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doctorId = getActivity().getIntent().getIntExtra("doctorId", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_completed, container, false);
        mContext = getContext();
        retryBtn = (Button) view.findViewById(R.id.bt_re_Consultation);
        evaBtn = (Button) view.findViewById(R.id.bt_evaluate);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts payment without a doctor id, unlike the evaluation button below.
                Intent pay = new Intent(mContext, PaymentActivity.class);
                mContext.startActivity(pay);
            }
        });
        evaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent eva = new Intent(getActivity(), EvaluationActivity.class);
                eva.putExtra("doctorId", doctorId);
                startActivity(eva);
            }
        });
        return view;
    }
}
