// Stand-in for Tencent XG push's XGPushManager. No push service runs here: no notification was
// ever clicked, so onActivityStarted answers null.
package com.tencent.android.tpush;

import android.app.Activity;

public class XGPushManager {

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }
}
