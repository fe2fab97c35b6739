/*
 * Shows a doctor passed in as a serialized ListBean under the "doctor" extra and lets the current
 * user bind to or unbind from that doctor. onCreate fills the static fields from the bean, then
 * sends two requests: one asks for the user–doctor binding state and one for the doctor's
 * evaluations. Every request posts a JSON string as the "data" body parameter and takes the user's
 * identity from the static User fields. The bindingState field is set by the state reply and by
 * the bind and unbind replies, and it decides what a tap on tv_binding does.
 */
package com.talnorel.healthapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.adapter.DoctorEvaluationAdapter;
import com.talnorel.healthapp.bean.DoctorEvaluationBean;
import com.talnorel.healthapp.bean.DoctorInfoBean;
import com.talnorel.healthapp.util.StatusBar;
import com.talnorel.healthapp.util.StatusBarUtil;
import com.talnorel.healthapp.util.ToastUtil;
import com.talnorel.healthapp.util.User;
import com.talnorel.healthapp.view.PopwindowUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DoctorInfoActivity extends AppCompatActivity implements View.OnClickListener {

    private DoctorInfoBean.DataBean.ListBean mListBean;
    private ListView mList_reservation;
    private TextView mTv_binding;
    RelativeLayout ll_title;
    private PopupWindow mWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before anything else, because initBindingState and initSubData both take the
        // doctor's id and account from this bean.
        mListBean = (DoctorInfoBean.DataBean.ListBean) getIntent().getSerializableExtra("doctor");
        setContentView(R.layout.activity_doctor_info);
        ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        ((TextView) findViewById(R.id.title_name)).setText("绑定医生");
        findViewById(R.id.title_back).setOnClickListener(this);
        mTv_binding = (TextView) findViewById(R.id.tv_binding);
        // mTv_binding must be found before initBindingState, because that request's callback
        // writes to it.
        mTv_binding.setOnClickListener(this);
        initBindingState();
        floatStatusBar();
        ((TextView) findViewById(R.id.name)).setText(mListBean.getName());
        ((TextView) findViewById(R.id.position)).setText(mListBean.getPosition());
        ((TextView) findViewById(R.id.hos)).setText(mListBean.getHospital());
        ((TextView) findViewById(R.id.sect)).setText(mListBean.getSect());
        ((TextView) findViewById(R.id.evaluate)).setText(mListBean.getEvaluate());
        ((TextView) findViewById(R.id.chatnum)).setText(mListBean.getChatnum());
        ((TextView) findViewById(R.id.reservationnum)).setText(mListBean.getReservationnum());
        ((TextView) findViewById(R.id.tv_persionMessage)).setText(mListBean.getTag());
        ((TextView) findViewById(R.id.tv_evaluateMessage)).setText(mListBean.getGood());
        mList_reservation = (ListView) findViewById(R.id.list_reservation);
        initSubData();
    }

    /** 初始化绑定的状态 */
    int bindingState = 0;

    private void initBindingState() {
        JSONObject js = new JSONObject();
        try {
            js.put("userid", User.id);
            js.put("doctorid", mListBean.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = new RequestParams("http://203.0.113.10:3000/user/checkUserAndDoctor");
        requestParams.addBodyParameter("data", js.toString());
        x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The whole reply text is searched, in the order 0, 1, 2. The first match in that
                // order wins regardless of where the digit appears, and a reply with none of these
                // digits leaves the state and button unchanged.
                if (result.contains("0")) {
                    bindingState = 0;
                    mTv_binding.setText("绑定医生");
                    mTv_binding.setBackgroundResource(R.drawable.bg_button);
                } else if (result.contains("1")) {
                    mTv_binding.setText("绑定中");
                    mTv_binding.setBackgroundResource(R.drawable.bg_button);
                    bindingState = 1;
                } else if (result.contains("2")) {
                    mTv_binding.setText("已绑定");
                    mTv_binding.setBackgroundColor(0xffe47c6d);
                    bindingState = 2;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error the exception text is shown and bindingState keeps its
                // previous value.
                ToastUtil.ShowLongToast(DoctorInfoActivity.this, ex.toString());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 初始化评价列表
     */
    private void initSubData() {
        JSONObject js = new JSONObject();
        try {
            // Evaluations are looked up by the doctor's account, not by the doctor's id.
            js.put("docacc", mListBean.getUseraccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = new RequestParams("http://203.0.113.10:3000/evaluate/listEvaluateByDocaccount");
        requestParams.addBodyParameter("data", js.toString());
        x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DoctorEvaluationBean doctorEvaluationBean = new Gson().fromJson(result, DoctorEvaluationBean.class);
                // A null bean, null data, null list or an empty list shows a toast and sets no
                // adapter, so the list stays empty.
                if (doctorEvaluationBean == null || doctorEvaluationBean.getData() == null || doctorEvaluationBean.getData().getList() == null || doctorEvaluationBean.getData().getList().size() <= 0) {
                    ToastUtil.ShowLongToast(DoctorInfoActivity.this, "暂无评价");
                } else {
                    mList_reservation.setAdapter(new DoctorEvaluationAdapter(DoctorInfoActivity.this, doctorEvaluationBean));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.ShowLongToast(DoctorInfoActivity.this, "获取失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 沉浸式状态栏
     */
    private void floatStatusBar() {
        StatusBar.transportStatus(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_title
                    .getLayoutParams();
            // On KitKat and later, the title bar is padded by the status bar height so its content
            // sits below the status bar.
            ll_title.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_binding:
                switch (bindingState) {
                    case 0:
                        // Non-members (vip 0) get a popup whose open button routes back to this
                        // onClick as bt_open. Members (vip 1) send the bind request, and other vip
                        // values do nothing.
                        if (User.vip == 0) {
                            // 没有开通会员
                            View view = View.inflate(this, R.layout.layout_open_vip, null);
                            mWindow = PopwindowUtil.showPopwindowUtil(this, view, false);
                            view.findViewById(R.id.bt_open).setOnClickListener(this);
                        } else if (User.vip == 1) {
                            bindingDoctor();
                        }
                        break;
                    case 1:
                        // While a request is pending, taps only show a toast.
                        ToastUtil.ShowShortToast(this, "您已发送过请求,请等医生回复");
                        break;
                    case 2:
                        // In the bound state, a tap unbinds without asking for confirmation.
                        unBindingDoctor();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.bt_open:
                // Opens the membership screen and closes the popup only if it is still showing.
                startActivity(new Intent(this, OpenVipAvtivity.class));
                if (mWindow != null && mWindow.isShowing()) {
                    mWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 绑定医生
     */
    private void bindingDoctor() {
        JSONObject js = new JSONObject();
        try {
            js.put("userid", User.id);
            js.put("doctorid", mListBean.getId());
            js.put("username", User.name);
            // The doctor's account is sent as the doctor's phone.
            js.put("doctorphone", mListBean.getUseraccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = new RequestParams("http://203.0.113.10:3000/user/bandDoctor");
        requestParams.addBodyParameter("data", js.toString());
        x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Success is detected by the substring "success". The button then switches to the
                // pending state locally, without asking the server again.
                if (result.contains("success")) {
                    View view = View.inflate(DoctorInfoActivity.this, R.layout.layout_doctor_binding, null);
                    PopwindowUtil.showPopwindowUtil(DoctorInfoActivity.this, view, true);
                    mTv_binding.setText("绑定中");
                    mTv_binding.setBackgroundResource(R.drawable.bg_button);
                    bindingState = 1;
                } else {
                    ToastUtil.ShowShortToast(DoctorInfoActivity.this, "绑定失败,请联系客服");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.ShowLongToast(DoctorInfoActivity.this, ex.toString());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 解绑医生
     **/
    private void unBindingDoctor() {
        JSONObject js = new JSONObject();
        try {
            js.put("userid", User.id);
            js.put("doctorid", mListBean.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = new RequestParams("http://203.0.113.10:3000/user/unbandDoctor");
        requestParams.addBodyParameter("data", js.toString());
        x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A successful unbind returns the button to state 0, so the next tap goes through
                // the membership check again.
                if (result.contains("success")) {
                    ToastUtil.ShowShortToast(DoctorInfoActivity.this, "解绑成功");
                    mTv_binding.setText("绑定医生");
                    mTv_binding.setBackgroundResource(R.drawable.bg_button);
                    bindingState = 0;
                } else {
                    ToastUtil.ShowShortToast(DoctorInfoActivity.this, "解绑失败,请联系客服");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors show the exception text and leave the bound state as it was.
                ToastUtil.ShowLongToast(DoctorInfoActivity.this, ex.toString());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
