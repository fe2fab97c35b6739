/*
 * Shows the doctors bound to the signed-in user. onCreate sets up the title bar, then initData
 * posts the user id to the server. When the reply contains "success" and a non-empty list, it sets
 * a ContactMyDoctorAdapter on the ListView. The data is loaded once per creation of the activity,
 * not on resume.
 */
package com.talnorel.healthapp.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.adapter.ContactMyDoctorAdapter;
import com.talnorel.healthapp.bean.BinDingDoctorListBean;
import com.talnorel.healthapp.util.StatusBar;
import com.talnorel.healthapp.util.StatusBarUtil;
import com.talnorel.healthapp.util.ToastUtil;
import com.talnorel.healthapp.util.User;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的医生
 */
public class MyBindingDoctorActivity extends AppCompatActivity {
    private ListView listView;
    /**
     * Title bar view; floatStatusBar pads it, so it must be looked up before that call.
     */
    RelativeLayout ll_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_binding_doctor);
        ll_title = (RelativeLayout) findViewById(R.id.ll_title);

        ((TextView)findViewById(R.id.title_name)).setText("我的医生");
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs after ll_title is assigned, since floatStatusBar sets that view's padding.
        floatStatusBar();
        listView = ((ListView) findViewById(R.id.contact_myDoctors_list));
        initData();
    }

    /**
     * Builds {"userid": ...} from the static User.id and sends it as the form field "data".
     */
    private void initData() {
        JSONObject json = new JSONObject();
        try {
            json.put("userid", User.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("http://203.0.113.2:3000/user/checkbandDoctor");
        params.addBodyParameter("data", json.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // As on the other screens, success is judged by a substring match on the raw reply
                // text.
                if (result.contains("success")){
                    BinDingDoctorListBean bean = new Gson().fromJson(result,BinDingDoctorListBean.class);
                    // A success reply with a null or empty list sets no adapter and shows no
                    // toast, so the list just stays blank.
                    if (bean.getList() != null&&bean.getList().size()>0)
                        listView.setAdapter(new ContactMyDoctorAdapter(MyBindingDoctorActivity.this,R.layout.item_binding,bean.getList()));
                }else {
                    // Only replies without "success" give the "no data" toast.
                    ToastUtil.ShowShortToast(MyBindingDoctorActivity.this,"暂无数据");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any network or server failure only shows a toast; the list keeps no adapter.
                ToastUtil.ShowShortToast(MyBindingDoctorActivity.this,"连接失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * On KitKat and later, pads the title bar's top by the status-bar height from StatusBarUtil;
     * on older versions there is no padding.
     */
    private void floatStatusBar() {
        StatusBar.transportStatus(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ll_title.setPadding(0, StatusBarUtil.getStatusBarHeight(MyBindingDoctorActivity.this), 0, 0);
        }
    }
}
