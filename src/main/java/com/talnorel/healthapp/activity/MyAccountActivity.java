/*
 * Shows the signed-in user's payment records in a pull-to-refresh list. onCreate sets up the title
 * bar and the list, and refresh runs on every onResume and on each accepted swipe. refresh posts
 * the user id to the server and, when the reply contains "success", refills the list in place and
 * notifies the adapter. The list object is created once in the constructor and handed to the
 * adapter, so it must be changed in place and never replaced. refreshState is shared with the
 * callbacks: it makes a swipe do nothing until the current request has reached onSuccess or
 * onError.
 */
package com.talnorel.healthapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.adapter.TraderRecordAdapter;
import com.talnorel.healthapp.bean.PayRecordBean;
import com.talnorel.healthapp.entity.User;
import com.talnorel.healthapp.util.StatusBar;
import com.talnorel.healthapp.util.StatusBarUtil;
import com.talnorel.healthapp.util.ToastUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 交易记录
 */

public class MyAccountActivity extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private TextView tvAccount;
    private Button btnPay;
    private ImageView bt1;
    /**
     * Backing list of the adapter; refresh clears and refills this same instance so the ListView
     * sees the new rows.
     */
    private List<PayRecordBean.ListBean> list;
    private TraderRecordAdapter adapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private User user;
    /**
     * False while a request started by refresh is waiting for its reply. onSuccess and onError set
     * it back to true, and onRefresh reads it to decide whether a swipe may start a new request.
     */
    private boolean refreshState;
    /**
     * Title bar view; floatStatusBar adds the status-bar height to its top padding.
     */
    RelativeLayout ll_title;
    /**
     * Starts with an empty list and refreshState false; onResume runs the first load, so no swipe
     * is needed to get data.
     */
    public MyAccountActivity() {
        this.list = new LinkedList();
        this.refreshState = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_myaccount);
        ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        // Must come after ll_title is looked up, because floatStatusBar pads that view.
        floatStatusBar();
        ((TextView)findViewById(R.id.title_name)).setText("交易记录");
        findViewById(R.id.title_back).setOnClickListener(this);
        // INVISIBLE hides the message icon but keeps its space in the title bar layout.
        findViewById(R.id.iv_msg).setVisibility(View.INVISIBLE);
        // Must run before onResume, since refresh uses mSwipeRefreshLayout, which initUI assigns.
        this.initUI();
    }

    /**
     * Calls StatusBar.transportStatus, then on KitKat (API 19) and later pads the title bar's top
     * by the height StatusBarUtil reports; on older versions no padding is added.
     */
    private void floatStatusBar() {
        StatusBar.transportStatus(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ll_title.setPadding(0, StatusBarUtil.getStatusBarHeight(MyAccountActivity.this), 0, 0);
        }
    }

    /**
     * Reloads the records each time the screen comes back to the foreground, not only on first
     * creation.
     */
    protected void onResume() {
        super.onResume();
        this.refresh();
    }

    private void initUI() {
        this.mSwipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.myaccount_refresh);
        ListView listView = (ListView) this.findViewById(R.id.myaccount_traderrecord_list);
        // The adapter keeps a reference to this.list, so later changes show up after
        // notifyDataSetChanged.
        this.adapter = new TraderRecordAdapter(this, R.layout.me_myaccount_item, this.list);
        listView.setAdapter(this.adapter);
        this.mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.darker_gray,
                android.R.color.holo_blue_bright, android.R.color.white);
        // A swipe gesture now calls onRefresh in this class.
        this.mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    private void refresh() {
        // Shows the spinner by hand, because the onResume path has no swipe gesture to show it.
        this.mSwipeRefreshLayout.setRefreshing(true);
        // Blocks further swipes until a callback clears the block.
        this.refreshState = false;
        JSONObject jsonObject = new JSONObject();

        try {
            // Uses the static id from the util User class, not the imported entity User. If put
            // throws, the request is still sent with an empty JSON object.
            jsonObject.put("userid", com.talnorel.healthapp.util.User.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String requestData = jsonObject.toString();
        RequestParams requestParams = new RequestParams("http://203.0.113.1:3000/user/userPayVipList");
        // The whole JSON text goes to the server as one form field named "data".
        requestParams.addBodyParameter("data", requestData);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            public void onSuccess(String result) {
                MyAccountActivity.this.refreshState = true;
                // Success is decided by a substring match on the raw reply, not by a parsed status
                // field; any reply containing "success" is parsed as a PayRecordBean.
                if (result.contains("success")) {
                    PayRecordBean recordBean = (new Gson()).fromJson(result, PayRecordBean.class);
                    // Clear then addAll keeps the adapter's list instance; for example, a reply
                    // with 3 records replaces 5 old rows with exactly 3.
                    MyAccountActivity.this.list.clear();
                    MyAccountActivity.this.list.addAll(recordBean.getList());
                    MyAccountActivity.this.adapter.notifyDataSetChanged();
                    MyAccountActivity.this.mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    // On a reply without "success", the rows from the last good load stay on
                    // screen.
                    MyAccountActivity.this.mSwipeRefreshLayout.setRefreshing(false);
                    ToastUtil.ShowShortToast(MyAccountActivity.this, "暂无数据");
                }
            }

            // A network or server failure re-enables swiping and stops the spinner, but leaves the
            // current rows as they are.
            public void onError(Throwable ex, boolean isOnCallback) {
                MyAccountActivity.this.refreshState = true;
                MyAccountActivity.this.mSwipeRefreshLayout.setRefreshing(false);
                ToastUtil.ShowShortToast(MyAccountActivity.this, "获取失败");
            }

            public void onCancelled(Callback.CancelledException cex) {
            }

            public void onFinished() {
            }
        });
    }

    /**
     * Only the title bar's back button is handled; it closes this screen.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
            break;
            default:
                break;
        }

    }

    private void recharge() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入充值金额：");
        final EditText input = new EditText(this);
        input.setInputType(8194);
        input.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        input.setText(s);
                        input.setSelection(s.length());
                    }
                }

                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    input.setText(s);
                    input.setSelection(2);
                }

                if (s.toString().startsWith("0")) {
                    if (s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            input.setText(s.subSequence(0, 1));
                            input.setSelection(1);
                        }
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        builder.setView(input);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String money = input.getText().toString().trim();

                float amount;
                try {
                    amount = Float.parseFloat(money);
                } catch (Exception e) {
                    ToastUtil.ShowShortToast(MyAccountActivity.this, "请输入有效的数字");
                    return;
                }

                Intent intent = new Intent(MyAccountActivity.this, PaymentActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("price", amount);
                MyAccountActivity.this.startActivity(intent);
            }
        });
        builder.show();
    }

    /**
     * A swipe while a request is pending starts nothing. The spinner the gesture showed stays
     * until that pending request's callback calls setRefreshing(false).
     */
    public void onRefresh() {
        if (this.refreshState) {
            this.refresh();
        }

    }
}
