/*
 * On each broadcast, builds a message from the title and content extras, stamps it with the
 * current local time, saves it, and then calls every registered refresh listener.
 */
package com.talnorel.healthapp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnorel.healthapp.util.PushMessageUpDataUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 收到推送消息：保存到本地，再通知登记的界面刷新
 */
public class XGPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        XGNotification notification = new XGNotification();
        notification.setTitle(intent.getStringExtra("title"));
        notification.setContent(intent.getStringExtra("content"));
        // The time is stored as text in yyyy-MM-dd HH:mm:ss form, so sorting the strings gives
        // time order.
        notification.setUpdate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        NotificationService.getInstance(context).save(notification);
        // Loops over a copy of the listeners, so a listener that registers or replaces an entry
        // during upData does not disturb the loop.
        for (PushMessageUpDataUtils.MessageUpData listener : new ArrayList<>(PushMessageUpDataUtils.mMessageUpDataMap.values())) {
            listener.upData();
        }
    }
}
