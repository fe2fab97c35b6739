/*
 * Shows a vertical list built by PhoneAppointmentAdapter, with a back icon that closes the screen.
 */
package com.talnorel.healthapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.adapter.PhoneAppointmentAdapter;

public class PhoneAppointmentActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
private ImageView ivBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone__appointment);
        initView();
        // initView must run first so that recyclerView is bound before the adapter and layout
        // manager are attached.
        recyclerView.setAdapter(new PhoneAppointmentAdapter(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));//第三个参数有就翻转布局




    }

    /**
     * Looks up the list and the back icon; a back click only finishes this Activity, returning to
     * the screen below it on the back stack.
     */
    private void initView() {
      recyclerView =  (RecyclerView)findViewById(R.id.phone_appointment_recycler);
        ivBack = (ImageView) findViewById(R.id.phone_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneAppointmentActivity.this.finish();
            }
        });
    }
}
