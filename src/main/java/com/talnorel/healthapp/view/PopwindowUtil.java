/*
 * Shows a view built by the caller in a PopupWindow centred over an activity's window, and returns
 * the window so the caller can dismiss it later.
 */
package com.talnorel.healthapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 在屏幕中间弹出调用者给的内容(确认框、提示框)
 */
public class PopwindowUtil {

    /**
     * @param closeOnOutsideTouch true: 点击外部即关闭; false: 由调用者的按钮关闭
     */
    public static PopupWindow showPopwindowUtil(Context context, View view, boolean closeOnOutsideTouch) {
        // The fourth argument makes the window focusable only when outside touches close it.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, closeOnOutsideTouch);
        // The transparent background leaves the caller's view as the only thing drawn.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(closeOnOutsideTouch);
        // The context must be an Activity. Any other Context makes this cast throw
        // ClassCastException.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        return popupWindow;
    }
}
