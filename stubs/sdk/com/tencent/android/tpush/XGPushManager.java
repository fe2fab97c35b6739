// Stand-in for Tencent XG push's XGPushManager. No push service runs here: no notification was
// ever clicked, so onActivityStarted answers null; a message reaches the app only through
// deliverMessage, which broadcasts it to the app's receivers as the push service would.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class XGPushManager {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }

    /** A text message arriving from the push service: its title and content, to the app's receivers. */
    public static void deliverMessage(Context context, String title, String content) {
        context.sendBroadcast(new Intent(ACTION_PUSH_MESSAGE).setPackage(context.getPackageName())
                .putExtra("title", title).putExtra("content", content));
    }
}
