/*
 * Shows the common-registration doctor list in a vertical RecyclerView, built on a
 * CommonRegisterAdapter over doctor_list.
 */
package com.talnorel.healthapp.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.adapter.CommonRegisterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通挂号：常用医生列表
 */
public class CommonRegisterActivity extends BaseActiviity {
    private List<String> doctor_list = new ArrayList<>();

    @Override
    int setBaseContentView() {
        return R.layout.activity_common_register;
    }

    @Override
    String setActivityName() {
        return "普通挂号";
    }

    @Override
    void initView() {
        // The view is looked up in the layout given by setBaseContentView, so that layout must
        // contain rv_common_register.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_common_register);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is given doctor_list as the list it shows.
        recyclerView.setAdapter(new CommonRegisterAdapter(this, doctor_list));
    }

    @Override
    void initData() {

    }
}
