/*
 * Shows a short or long toast; call it from a thread with a Looper, usually the UI thread.
 */
package com.talnorel.healthapp.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void ShowShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void ShowLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
