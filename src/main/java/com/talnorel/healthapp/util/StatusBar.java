/*
 * Makes the status bar translucent on KitKat and later; older versions are left unchanged, so
 * callers need not check the version themselves.
 */
package com.talnorel.healthapp.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class StatusBar {
    /**
     * 透明状态栏，界面内容延伸到状态栏下面(调用者再给标题栏加上状态栏高度的padding)
     */
    public static void transportStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
