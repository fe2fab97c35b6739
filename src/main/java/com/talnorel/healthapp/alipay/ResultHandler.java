/*
 * Turns a payment result posted as message what 1 into a toast; only when the status equals "9000"
 * does it also call onPaySuccess on ProcessHelper's shared instance with the held activity and 1.
 * Status "8000" and every other value, including null, only show a toast, and messages with any
 * other what value are ignored.
 */
package com.talnorel.healthapp.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnorel.healthapp.controller.ProcessHelper;

import org.xutils.x;

public class ResultHandler extends Handler {

    private Activity activity;

    public ResultHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // msg.obj is cast to String, so any other non-null object type throws
                // ClassCastException here, before any toast is shown.
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.getResult();

                String resultStatus = payResult.getResultStatus();
                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(x.app(), "支付成功", Toast.LENGTH_SHORT).show();
                    ProcessHelper.getInstance().onPaySuccess(activity, 1);
                } else {
                    // “8000”代表支付结果确认中
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(x.app(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值判断为支付失败
                        Toast.makeText(x.app(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            default:
                break;
        }
    }
}
