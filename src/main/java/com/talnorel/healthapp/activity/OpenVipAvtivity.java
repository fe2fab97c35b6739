/*
 * Buys a yearly membership with Alipay or WeChat Pay. An Alipay tap asks the order service for a
 * signed order string, runs PayTask on a new thread and hands the raw result to mHandler. mHandler
 * marks the user as a member and closes the screen only for status 9000. A WeChat tap builds an
 * order from the fee, the subject and a time-based trade number and sends it through
 * WechatPay.getOrder; the user sees a message only when the reply does not report success. Both
 * paths use the same fee and description constants.
 */
package com.talnorel.healthapp.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.alipay.AlipayHelper;
import com.talnorel.healthapp.alipay.PayResult;
import com.talnorel.healthapp.alipay.ResultHandler;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.util.ToastUtil;
import com.talnorel.healthapp.util.User;
import com.talnorel.healthapp.wxapi.WechatPay;

import org.json.JSONException;
import org.json.JSONObject;

//开通会员：按年付费，支付宝或微信支付，支付成功才成为会员
public class OpenVipAvtivity extends BaseActiviity implements View.OnClickListener {
    //会员年费（元），与界面上显示的一致
    private static final String VIP_FEE = "99";
    /**
     * Order subject shared by the Alipay request and the WeChat order.
     */
    private static final String DESCRIPTION = "问扁鹊-开通会员";
    /**
     * Signed order string from the latest successful Alipay order request; it is set in the
     * callback just before the payment thread that reads it starts.
     */
    private String payInfo;

    /**
     * Receives the PayTask outcome from the payment thread as a message with what set to 1 and the
     * raw result string in obj.
     */
    private ResultHandler mHandler = new ResultHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            // resultStatus 为“9000”才算开通成功，其余结果由 ResultHandler 提示
            if (msg.what == 1 && TextUtils.equals(new PayResult((String) msg.obj).getResultStatus(), "9000")) {
                // Marks the user as a member by setting the in-memory User.vip flag to 1.
                User.vip = 1;
                ToastUtil.ShowShortToast(OpenVipAvtivity.this, "支付成功");
                // finish is called only in this success branch, so any other outcome leaves the
                // screen open for another attempt.
                finish();
            } else {
                super.handleMessage(msg);
            }
        }
    };

    @Override
    int setBaseContentView() {
        return R.layout.activity_open_vip;
    }

    @Override
    String setActivityName() {
        return "开通会员";
    }

    @Override
    void initView() {
        findViewById(R.id.bt_vip_ap).setOnClickListener(this);
        findViewById(R.id.bt_vip_wx).setOnClickListener(this);
    }

    @Override
    void initData() {
    }

    @Override
    public void onClick(View v) {
        // Routes by button id; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.bt_vip_ap:
                alipay();
                break;
            case R.id.bt_vip_wx:
                submitOrderWX();
                break;
        }
    }

    private void alipay() {
        // The order request carries the subject, a body of 无 and the yearly fee; on success the
        // signed order string arrives as obj.
        AlipayHelper.httpGetOrder("/JAVA-UTF-8/OrderServlet", DESCRIPTION, "无", VIP_FEE, new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                payInfo = obj.toString();
                // 启动支付宝支付线程，调用支付宝接口
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String result = new PayTask(OpenVipAvtivity.this).pay(payInfo, true);
                        Message msg = new Message();
                        // what = 1 is the code mHandler checks before it parses the result.
                        msg.what = 1;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                }).start();
            }

            @Override
            public void onFailed(Error e) {
                // Reached only when the order request fails; a payment that fails after the order
                // was obtained is handled by mHandler.
                ToastUtil.ShowShortToast(OpenVipAvtivity.this, "支付失败");
            }
        });
    }

    private void submitOrderWX() {
        // Shown before the request is sent, so the user sees feedback while the order is created.
        ToastUtil.ShowShortToast(this, "获取订单中...");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("subject", DESCRIPTION);
            jsonObject.put("total_fee", VIP_FEE);
            // Trade number is the current epoch time in milliseconds written as a decimal string.
            jsonObject.put("trade_no", System.currentTimeMillis() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WechatPay.getOrder(jsonObject, new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                // 下单成功后的支付要由微信客户端完成（与 PaymentActivity 一样没有接入），下单失败则提示
                JSONObject reply = null;
                try {
                    reply = new JSONObject(obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The order counts as failed when the reply does not parse, when return_code is
                // not SUCCESS or when return_msg is not OK; optString does not throw on a missing
                // key, so a missing field also counts as failure.
                if (reply == null || !reply.optString("return_code").equals("SUCCESS") || !reply.optString("return_msg").equals("OK")) {
                    ToastUtil.ShowShortToast(OpenVipAvtivity.this, "支付失败");
                }
            }

            @Override
            public void onFailed(Error e) {
                // Reached when the order request itself fails, as opposed to a reply that reports
                // failure.
                ToastUtil.ShowShortToast(OpenVipAvtivity.this, "服务器通信失败");
            }
        });
    }
}
