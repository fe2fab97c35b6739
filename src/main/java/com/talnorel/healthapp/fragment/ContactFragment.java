/*
 * Tab strip of three radio buttons that reports the selected tab by name through a Handler.
 * sendMessage runs once when the view is created and again on every checked change. Each message
 * has what 0 and obj "rbRecords", "rbFamous", "rbMyDoctors" or "null". The receiving Handler must
 * be given through setHandler before onCreateView; otherwise the first message goes to the field's
 * default Handler, which does nothing with it.
 */
package com.talnorel.healthapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talnorel.healthapp.R;

/**
 * 通讯录Fragment
 */
public class ContactFragment extends Fragment {
    private RadioGroup rg = null;
    private RadioButton rbRecords = null, rbFamous = null, rbMyDoctors = null;
    /**
     * Default Handler, bound to the thread that constructs the fragment; setHandler replaces it.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        rbRecords = (RadioButton) view.findViewById(R.id.contact_records);
        rbFamous = (RadioButton) view.findViewById(R.id.contact_famous);
        rbMyDoctors = (RadioButton) view.findViewById(R.id.contact_myDoctors);
        rg = (RadioGroup) view.findViewById(R.id.contact_tab);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                sendMessage();
            }
        });
        sendMessage();
        return view;
    }

    /**
     * 通过Handler发送当前选中的标签
     */
    public void sendMessage() {
        Message message = new Message();
        message.what = 0;
        // Checked in fixed order, so the first checked button decides; with none checked, obj is
        // the string "null", not a null reference.
        if (rbRecords.isChecked()) {
            message.obj = "rbRecords";
        } else if (rbFamous.isChecked()) {
            message.obj = "rbFamous";
        } else if (rbMyDoctors.isChecked()) {
            message.obj = "rbMyDoctors";
        } else {
            message.obj = "null";
        }
        handler.sendMessage(message);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
