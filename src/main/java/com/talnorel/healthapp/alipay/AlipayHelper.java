/*
 * Requests an Alipay order string from the app's order service. httpGetOrder puts subject, body
 * and price into a JSON body and posts it to the given path through HttpHelper, passing the
 * caller's callback on unchanged.
 */
package com.talnorel.healthapp.alipay;

import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.http.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayHelper {
    /**
     * 向订单服务要签好名的支付宝订单串，成功时 onSuccess 拿到订单串
     *
     * @param servletPath 订单服务的路径
     */
    public static void httpGetOrder(String servletPath, String subject, String body, String price, OnMessageEvent event) {
        JSONObject order = new JSONObject();
        try {
            order.put("subject", subject);
            order.put("body", body);
            // price is sent exactly as given, for example "99" for the membership fee, with no
            // conversion or check.
            order.put("price", price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper.getInstance().postMessage(servletPath, order.toString(), event);
    }
}
