/*
 * Sends a user's feedback text to the server along with the logged-in user's name and account,
 * without reporting the result.
 */
package com.talnorel.healthapp.entitymanager;

import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.http.HttpHelper;
import com.talnorel.healthapp.util.User;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackManager {

    /**
     * 提交用户反馈，内容为空时不发送
     */
    public static void sendFeedback(String feedbackcontent) {
        // Only null and the empty string are skipped; whitespace-only text is still sent.
        if (feedbackcontent == null || feedbackcontent.equals("")) return;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("feedbacktext", feedbackcontent);
            // User.name and User.UserAccount are the static values UserManager sets after a
            // successful login.
            jsonObject.put("username", User.name);
            jsonObject.put("usermobile", User.UserAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String feedbackjson = jsonObject.toString();
        HttpHelper.getInstance().postMessage("/feedback/create", feedbackjson, new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {

            }

            @Override
            public void onFailed(Error error) {

            }
        });
    }
}
