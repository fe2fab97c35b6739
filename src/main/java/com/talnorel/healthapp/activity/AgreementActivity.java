/*
 * Shows a fixed agreement screen by handing BaseActiviity only its layout and title. The view and
 * data setup hooks are left empty.
 */
package com.talnorel.healthapp.activity;

import com.talnorel.healthapp.R;

/**
 *
 * 用户协议
 */

public class AgreementActivity extends BaseActiviity {

    @Override
    int setBaseContentView() {
        return R.layout.layout_agreement;
    }

    @Override
    String setActivityName() {
        return "用户协议";
    }

    @Override
    void initView() {

    }

    @Override
    void initData() {

    }

}
