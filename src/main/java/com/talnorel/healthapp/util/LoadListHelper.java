/*
 * Sends list requests through HttpHelper with the JSON body as a string; the reply reaches the
 * event callback unparsed.
 */
package com.talnorel.healthapp.util;

import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.http.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从服务器加载列表，回调拿到的是原始的JSON字符串
 */
public class LoadListHelper {

    public static void getRemoteData(String path, JSONObject body, OnMessageEvent event) {
        HttpHelper.getInstance().getMessage(path, body.toString(), event);
    }

    /**
     * entity 为列表里的实体类，回复同样原样交给调用者解析
     */
    public static void getRemoteData(String path, JSONObject body, Class<?> entity, OnMessageEvent event) {
        // The entity class is not used, so this behaves like the three-argument form.
        getRemoteData(path, body, event);
    }

    /**
     * 分页加载，页码放在 num 里(每页15条)
     */
    public static void getRemoteData(String path, JSONObject body, int page, OnMessageEvent event) {
        try {
            // put changes the caller's JSONObject, so a reused body object carries this page
            // number into later requests; a JSONException is only logged.
            body.put("num", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getRemoteData(path, body, event);
    }
}
