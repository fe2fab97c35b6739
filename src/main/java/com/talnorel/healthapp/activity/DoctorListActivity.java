/*
 * Hosts a DoctorListFragment for one department and forwards the hosId and sectId extras to it as
 * fragment arguments.
 */
package com.talnorel.healthapp.activity;

import android.os.Bundle;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.fragment.DoctorListFragment;

/**
 * 科室的医生列表
 */
public class DoctorListActivity extends BaseActiviity {

    @Override
    int setBaseContentView() {
        return R.layout.activity_doctor_list;
    }

    @Override
    String setActivityName() {
        return "医生列表";
    }

    @Override
    void initView() {
        Bundle bundle = new Bundle();
        // The extras are read as strings, so a caller that puts them as another type, such as an
        // int, yields null arguments.
        bundle.putString("hosId", getIntent().getStringExtra("hosId"));
        bundle.putString("sectId", getIntent().getStringExtra("sectId"));
        DoctorListFragment fragment = new DoctorListFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_doctor_list, fragment).commit();
    }

    @Override
    void initData() {

    }
}
