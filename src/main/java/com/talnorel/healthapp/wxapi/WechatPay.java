/*
 * Sends the order as JSON to the /pay/wxorder path through the shared HttpHelper. The reply or
 * error is delivered to the given event.
 */
package com.talnorel.healthapp.wxapi;

import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.http.HttpHelper;

import org.json.JSONObject;

public class WechatPay {
    /**
     * 向订单服务下微信支付订单(subject, total_fee, trade_no)，回复(return_code, return_msg ...)交给 event
     */
    public static void getOrder(JSONObject order, OnMessageEvent event) {
        HttpHelper.getInstance().postMessage("/pay/wxorder", order.toString(), event);
    }
}
