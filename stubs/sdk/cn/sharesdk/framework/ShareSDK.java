// Stand-in for ShareSDK's ShareSDK (SDK set-up for sharing to social platforms). Sharing goes
// through Android's own share chooser here (see OnekeyShare), so there is nothing to set up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
