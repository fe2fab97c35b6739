/*
 * Lists the doctors the user can bind to. initData posts to the doctor list service with xUtils
 * and parses the JSON reply with Gson into a DoctorInfoBean. When the list is non-empty, it keeps
 * the rows in mListBeans and attaches a DoctorListAdapter built on them. Tapping a row opens
 * DoctorInfoActivity with that row's bean as the "doctor" extra.
 */
package com.talnorel.healthapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.adapter.DoctorListAdapter;
import com.talnorel.healthapp.bean.DoctorInfoBean;
import com.talnorel.healthapp.util.ToastUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 绑定医生：选择要绑定的医生
 */
public class BindingDoctorActivity extends BaseActiviity {
    private ListView listView;
    /**
     * Rows shown by the adapter. It is assigned only in the success callback, so it stays null
     * until a non-empty list has loaded.
     */
    private List<DoctorInfoBean.DataBean.ListBean> mListBeans;

    @Override
    int setBaseContentView() {
        return R.layout.activity_binding_doctor;
    }

    @Override
    String setActivityName() {
        return "绑定医生";
    }

    @Override
    void initView() {
        listView = (ListView) findViewById(R.id.lv_binding_doctor);
        // No adapter is set before the load succeeds, so no rows exist and no click can arrive
        // until mListBeans holds the list the adapter shows. The click position therefore indexes
        // that same list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BindingDoctorActivity.this, DoctorInfoActivity.class);
                // The whole bean is passed as an extra, which compiles only because ListBean is
                // Serializable or Parcelable.
                intent.putExtra("doctor", mListBeans.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    void initData() {
        RequestParams params = new RequestParams("http://203.0.113.10:3000/doctor/listDoctor");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DoctorInfoBean bean = new Gson().fromJson(result, DoctorInfoBean.class);
                // A null body, a missing data or list field, or an empty list all lead to the same
                // no-data toast, and the ListView is left without an adapter.
                if (bean == null || bean.getData() == null || bean.getData().getList() == null || bean.getData().getList().size() <= 0) {
                    ToastUtil.ShowShortToast(BindingDoctorActivity.this, "暂无数据");
                } else {
                    mListBeans = bean.getData().getList();
                    listView.setAdapter(new DoctorListAdapter(BindingDoctorActivity.this, mListBeans));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.ShowShortToast(BindingDoctorActivity.this, "连接失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
