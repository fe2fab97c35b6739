/*
 * Shows the text passed as the "info" extra in a single TextView, with a back image that finishes
 * the activity.
 */
package com.talnorel.healthapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorel.healthapp.R;

public class HosInfoActivity extends Activity {
    ImageView ivBack;
    TextView tvInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_info);

        ivBack = (ImageView) findViewById(R.id.iv_hos_back);
        tvInfo = (TextView) findViewById(R.id.tv_hos_info);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing extra yields null, which TextView shows as empty text.
        tvInfo.setText(getIntent().getStringExtra("info"));
    }
}
