/*
 * Static registry of refresh callbacks keyed by name; registering under an existing key replaces
 * the old callback.
 */
package com.talnorel.healthapp.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送消息到达时需要刷新的界面，按名字登记
 */
public class PushMessageUpDataUtils {
    public static Map<String, MessageUpData> mMessageUpDataMap = new HashMap<>();

    public static void setMessageUpData(String key, MessageUpData messageUpData) {
        mMessageUpDataMap.put(key, messageUpData);
    }

    public interface MessageUpData {
        void upData();
    }
}
