/*
 * Looks up the system status bar height resource by name and returns its pixel size, or 0 when the
 * resource is absent.
 */
package com.talnorel.healthapp.util;

import android.content.Context;

public class StatusBarUtil {
    /**
     * 状态栏高度(px)
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
