/*
 * Passes a friend-list request straight to HttpHelper's getMessage, with the caller choosing
 * endpoint, payload and callback; nothing is parsed or stored here.
 */
package com.talnorel.healthapp.entitymanager;

import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.http.HttpHelper;

public class FriendManager {
    private static FriendManager INSTANCE;

    public static FriendManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FriendManager();
        }
        return INSTANCE;
    }

    public void getList(String method, String data, OnMessageEvent event) {
        HttpHelper.getInstance().getMessage(method, data, event);
    }

}
