/*
 * Shows the settings screen for the watch whose imei arrives in the launching intent. It loads the
 * bound SOS numbers and the profile on a background thread, lists the numbers, lets the user add
 * one through a dialog, and sends switch changes to the servers. Results from plain threads come
 * back to the main thread through mHandler before they touch views or sos_numbers. When
 * User.cookie is still null, a login call runs first and stores it, because the SOS bind request
 * reads that cookie. The track, step, heart-rate and blood-pressure switches each clear a boolean
 * flag when a request starts and set it again in onFinished, so a toggle made meanwhile only shows
 * a toast.
 */
package com.talnorel.healthapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.adapter.SosNumberAdapter;
import com.talnorel.healthapp.bean.WatchUserPhoneNumberBean;
import com.talnorel.healthapp.util.HttpUrlWhitCookie;
import com.talnorel.healthapp.util.MD5Util;
import com.talnorel.healthapp.util.StatusBar;
import com.talnorel.healthapp.util.ToastUtil;
import com.talnorel.healthapp.util.User;
import com.talnorel.healthapp.view.SlideButton;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

public class WatchSettingActivity extends AppCompatActivity implements SlideButton.OnSlideButtonChangeListener, View.OnClickListener {
    private SlideButton mSv_watchState;
    private SlideButton sv_watchLocus;
    private SlideButton sv_watchStep;
    private SlideButton sv_watchHeartRate;
    private SlideButton sv_watchBloodPressure;
    private RelativeLayout show_sosNum;
    private ListView mList_sos;
    private SosNumberAdapter mSosNumberAdapter;
    private LinearLayout ll;
    RelativeLayout ll_title;
    /**
     * Device id from the launching intent, concatenated into every request URL; a missing extra
     * becomes the text "null" there through string concatenation.
     */
    private String imei;
    /**
     * Last number accepted by the add dialog; the worker thread in bindingServiceFamilyNumber
     * reads it later, so it must be assigned before that call starts.
     */
    String mPhoneNumber = "";
    private WatchUserPhoneNumberBean mWatchUserPhoneNumberBean;
    /**
     * Backing list handed to SosNumberAdapter; it is changed only inside runnables posted to
     * mHandler, and each change is followed by a notifyDataSetChanged on that adapter.
     */
    List<WatchUserPhoneNumberBean.ObjBean.SosNumbersBean> sos_numbers = new ArrayList<>();
    /**
     * Created lazily by whichever main-thread method needs it first, so it posts to the main
     * looper; worker threads use it to reach the UI.
     */
    Handler mHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_setting);
        // Read before initView, because initView calls queryStateData, which puts imei into its
        // URL.
        imei = getIntent().getStringExtra("imei");
        findViewById(R.id.iv_msg).setVisibility(View.GONE);
        // initView must come first: it assigns mList_sos and mSv_watchState, which the runnable
        // posted by initData uses.
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.show_sosNum:
                // The list is toggled only when the server reply loaded at least one SOS entry;
                // showSosNumState true means the next click shows the list, false means it hides
                // it.
                if (mWatchUserPhoneNumberBean != null && mWatchUserPhoneNumberBean.getObj() != null && mWatchUserPhoneNumberBean.getObj().getSos_numbers() != null && mWatchUserPhoneNumberBean.getObj().getSos_numbers().size() > 0) {
                    if (showSosNumState) {
                        mList_sos.setVisibility(View.VISIBLE);
                        showSosNumState = !showSosNumState;
                    } else {
                        mList_sos.setVisibility(View.GONE);
                        showSosNumState = !showSosNumState;
                    }
                }
                break;
            case R.id.sos_add:
                showEditPhoneNumber();
                break;
        }
    }

    private void showEditPhoneNumber() {
        final EditText et = new EditText(this);
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Digits only and at most 11 characters; the legality check in the positive button then
        // decides whether the number is sent.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        new AlertDialog.Builder(this).setTitle("请输入需绑定的电话号码:")
                .setIcon(R.drawable.logo_a)
                .setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mPhoneNumber = et.getText().toString().trim();
                        // Empty input shows a toast, and the dialog closes without a request; a
                        // number failing MD5Util.isChinaPhoneLegal also only shows a toast; only a
                        // passing number reaches bindingFamilyNumber.
                        if (TextUtils.isEmpty(mPhoneNumber)) {
                            ToastUtil.ShowShortToast(WatchSettingActivity.this, "请输入需绑定的电话号码");
                        }else {
                            if (!MD5Util.isChinaPhoneLegal(mPhoneNumber)){
                                ToastUtil.ShowShortToast(WatchSettingActivity.this, "请输入正确电话号码");
                                return;
                            }
                            bindingFamilyNumber();
                        }
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    private void bindingFamilyNumber() {
        // Logs in only when no session cookie is cached. On success the xUtils cookie store is
        // scanned for a cookie named user, and the bind request follows. If no such cookie exists,
        // nothing further happens and no toast is shown.
        if (User.cookie == null) {
            RequestParams requestParams = new RequestParams("http://api.aiqiangua.com:8888/api/auth/login");
            requestParams.addBodyParameter("username", "YOUR_USERNAME");
            requestParams.addBodyParameter("password", "YOUR_PASSWORD");
            requestParams.addBodyParameter("app", "YOUR_APP_ID");
            x.http().post(requestParams, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    DbCookieStore instance = DbCookieStore.INSTANCE;
                    List<HttpCookie> cookies = instance.getCookies();
                    for (HttpCookie httpCookie : cookies) {
                        String name = httpCookie.getName();
                        if (name.equals("user")) {
                            // The value is quoted: a cookie value abc is stored as user="abc",
                            // which the bind and edit requests then send.
                            User.cookie = name + "=" + "\"" + httpCookie.getValue() + "\"";
                            bindingServiceFamilyNumber();
                            break;
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A failed login shows a toast, and the bind request is never made.
                    ToastUtil.ShowLongToast(WatchSettingActivity.this, "服务器繁忙");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            bindingServiceFamilyNumber();
        }
    }

    private void bindingServiceFamilyNumber() {

        if (mHandler==null){
            mHandler=new Handler();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The number goes in the query with dial_flag=1. Success is judged only by the
                    // reply text containing "success"; a thrown exception is just printed, with no
                    // toast.
                    String s = HttpUrlWhitCookie.postDownloadJson("http://api.aiqiangua.com:8888/api/device/" + imei + "/sos_numbers/1?dial_flag=1&num=" + mPhoneNumber, User.cookie);
                    if (s.contains("success")){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.ShowShortToast(WatchSettingActivity.this,"设置成功!");
                                // Appends a local entry with an empty name and dial flag false
                                // instead of reloading from the server, so the list updates at
                                // once.
                                WatchUserPhoneNumberBean.ObjBean.SosNumbersBean sosNumbersBean=new WatchUserPhoneNumberBean.ObjBean.SosNumbersBean();
                                sosNumbersBean.setName("");
                                sosNumbersBean.setNum(mPhoneNumber);
                                sosNumbersBean.setDial_flag(false);
                                sos_numbers.add(sosNumbersBean);
                                // The adapter exists only if initData found numbers; on the first
                                // add to an empty device it is created here around the same
                                // sos_numbers list.
                                if (mSosNumberAdapter == null) {
                                    mSosNumberAdapter=new SosNumberAdapter(WatchSettingActivity.this,sos_numbers,ll,imei);
                                    mList_sos.setAdapter(mSosNumberAdapter);
                                }
                                mSosNumberAdapter.notifyDataSetChanged();
                            }
                        });
                    }else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.ShowShortToast(WatchSettingActivity.this,"设置失败:");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void initData() {
        if (mHandler==null) {
            mHandler=new Handler();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the worker thread; the whole reply is kept final so the posted
                    // runnable can parse it with Gson on the main thread.
                    final String message = HttpUrlWhitCookie.doGet(User.cookie, imei);
                    if (message.contains("success")){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mWatchUserPhoneNumberBean =new Gson().fromJson(message,WatchUserPhoneNumberBean.class);
                                if (mWatchUserPhoneNumberBean !=null&& mWatchUserPhoneNumberBean.getObj()!=null&& mWatchUserPhoneNumberBean.getObj().getSos_numbers()!=null
                                        && mWatchUserPhoneNumberBean.getObj().getSos_numbers().size()>0){
                                    // Entries whose num is null or empty are skipped, so only
                                    // filled slots reach the adapter.
                                    for (int i=0;i<mWatchUserPhoneNumberBean.getObj().getSos_numbers().size();i++){
                                        if (!TextUtils.isEmpty(mWatchUserPhoneNumberBean.getObj().getSos_numbers().get(i).getNum())){
                                            sos_numbers.add(mWatchUserPhoneNumberBean.getObj().getSos_numbers().get(i));
                                        }
                                    }
                                    // Created only when the reply had a non-empty sos list. If
                                    // every entry was skipped, the adapter still wraps an empty
                                    // list.
                                    mSosNumberAdapter=new SosNumberAdapter(WatchSettingActivity.this,sos_numbers,ll,imei);
                                    mList_sos.setAdapter(mSosNumberAdapter);
                                    // Profile 2 maps to the switch being open. This matches
                                    // setWatchState, which sends 2 when switched on and 1 when
                                    // switched off.
                                    mSv_watchState.setOpen(2== mWatchUserPhoneNumberBean.getObj().getProfile());
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    private void initView() {
        mSv_watchState = (SlideButton) findViewById(R.id.sv_watchState);
        sv_watchLocus = (SlideButton) findViewById(R.id.sv_watchLocus);
        sv_watchStep = (SlideButton) findViewById(R.id.sv_watchStep);
        sv_watchHeartRate = (SlideButton) findViewById(R.id.sv_watchHeartRate);
        sv_watchBloodPressure = (SlideButton) findViewById(R.id.sv_watchBloodPressure);
        mList_sos = (ListView) findViewById(R.id.list_sos);
        ll = (LinearLayout) findViewById(R.id.ll);
        findViewById(R.id.show_sosNum).setOnClickListener(this);
        mSv_watchState.setOnSlideButtonChangeListener(this);
        sv_watchLocus.setOnSlideButtonChangeListener(this);
        sv_watchStep.setOnSlideButtonChangeListener(this);
        sv_watchHeartRate.setOnSlideButtonChangeListener(this);
        sv_watchBloodPressure.setOnSlideButtonChangeListener(this);
        ((TextView) findViewById(R.id.title_name)).setText("手表设置");
        ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        findViewById(R.id.iv_msg).setVisibility(View.GONE);
        // Must run after ll_title is assigned, because floatStatusBar pads that view.
        floatStatusBar();
        findViewById(R.id.sos_add).setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
        queryStateData();
    }

    private void queryStateData() {
        RequestParams requestParams = new RequestParams("http://www.healthserver.example:8080/checkPressureAndHeartRateStatus.action?imei=" + imei);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    private void floatStatusBar() {
        StatusBar.transportStatus(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setPadding takes raw pixels, so the top offset of 34 is not scaled by screen
            // density; it applies only on API 19 and up.
            ll_title.setPadding(0, 34, 0, 0);
        }
    }

    /**
     * Flags are true while no request is pending for that switch; changeState clears them, except
     * watchState, and onFinished sets them back.
     */
    private boolean watchState = true;
    private boolean watchLocus = true;
    private boolean watchStep = true;
    private boolean watchHeartRate = true;
    private boolean watchBloodPressure = true;
    /**
     * Ids passed to changeState and captured by its callback so onFinished knows which flag to
     * restore.
     */
    private final int WATCHSTATE=1;
    private final int WATCHLOCUS=2;
    private final int WATCHSTEP=3;
    private final int WATCHHEARTRATE = 4;
    private final int WATCHBLOODPRESSURE = 5;
    /**
     * True means the SOS list is hidden and the next click on show_sosNum will show it.
     */
    private boolean showSosNumState=true;
    @Override
    public void onButtonChange(SlideButton view, boolean open) {
        switch (view.getId()) {
            case R.id.sv_watchState:
                if (watchState) {
                    changeState(WATCHSTATE,open);
                } else {
                    ToastUtil.ShowShortToast(this, "正在处理");
                }
                break;
            case R.id.sv_watchLocus:
                if (watchLocus) {
                    changeState(WATCHLOCUS,open);
                } else {
                    ToastUtil.ShowShortToast(this, "正在处理");
                }
                break;
            case R.id.sv_watchStep:
                if (watchStep) {
                    changeState(WATCHSTEP,open);
                } else {
                    ToastUtil.ShowShortToast(this, "正在处理");
                }
                break;
            case R.id.sv_watchHeartRate:
                if (watchHeartRate) {
                    changeState(WATCHHEARTRATE,open);
                } else {
                    ToastUtil.ShowShortToast(this, "正在处理");
                }
                break;
            case R.id.sv_watchBloodPressure:
                if (watchBloodPressure) {
                    changeState(WATCHBLOODPRESSURE,open);
                } else {
                    ToastUtil.ShowShortToast(this, "正在处理");
                }
                break;
        }
    }

    private void changeState(final int state, boolean OpenState) {
        // For WATCHSTATE, WATCHLOCUS and WATCHSTEP, type stays empty, so the GET below carries
        // only the imei query. For example, WATCHHEARTRATE with imei 123 requests
        // changeHeartRateStatus.action?imei=123. OpenState is not sent in this GET.
        String type = "";
        switch (state) {
            case WATCHSTATE:
                // watchState is never cleared here, so that switch is not gated; its profile
                // change runs in setWatchState alongside the GET below.
                setWatchState(OpenState);
                break;
            case WATCHLOCUS:
                watchLocus = false;
                break;
            case WATCHSTEP:
                watchStep = false;
                break;
            case WATCHHEARTRATE:
                watchHeartRate = false;
                type = "changeHeartRateStatus.action";
                break;
            case WATCHBLOODPRESSURE:
                watchBloodPressure = false;
                type = "changePressureStatus.action";
                break;
        }
        RequestParams requestParams = new RequestParams("http://www.healthserver.example:8080/" + type + "?imei=" + imei);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.ShowShortToast(WatchSettingActivity.this, "修改成功");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.ShowShortToast(WatchSettingActivity.this, "修改失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the flag is restored
                // whichever way the request ends.
                switch (state) {
                    case WATCHSTATE:
                        watchState = true;
                        break;
                    case WATCHLOCUS:
                        watchLocus = true;
                        break;
                    case WATCHSTEP:
                        watchStep = true;
                        break;
                    case WATCHHEARTRATE:
                        watchHeartRate = true;
                        break;
                    case WATCHBLOODPRESSURE:
                        watchBloodPressure = true;
                        break;
                    default:
                        break;
                }
            }
        });
    }
    private void setWatchState(final boolean state) {
        if (mHandler==null){
            mHandler=new Handler();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {


                    // Profile is 2 when the switch is turned on and 1 when it is turned off; the
                    // cookie set by the login flow is sent with the request.
                    String s = HttpUrlWhitCookie.postDownloadJson("http://api.aiqiangua.com:8888/api/device/" + imei + "/edit/?profile=" + (state?"2":"1"), User.cookie);

                    // Like the bind call, success is decided by the reply text containing
                    // "success"; exceptions are only printed, and no toast is shown.
                    if (s.contains("success")){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.ShowShortToast(WatchSettingActivity.this,"设置成功!");
                            }
                        });
                    }else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.ShowShortToast(WatchSettingActivity.this,"设置失败:");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
