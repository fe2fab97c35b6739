/*
 * Hosts the specialist registration screen: initView puts a SpecialistRegisterFragment into the
 * fl_specialist container, and the activity loads no data of its own, leaving all of that to the
 * fragment.
 */
package com.talnorel.healthapp.activity;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.fragment.SpecialistRegisterFragment;

/**
 * 专家挂号
 */
public class SpecialistActivity extends BaseActiviity {

    @Override
    int setBaseContentView() {
        return R.layout.activity_specialist;
    }

    @Override
    String setActivityName() {
        return "专家挂号";
    }

    @Override
    void initView() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_specialist, new SpecialistRegisterFragment()).commit();
    }

    @Override
    void initData() {

    }
}
