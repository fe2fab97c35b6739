// Stand-in for Android-AlertView's AlertView (an iOS-like alert or bottom action sheet): a plain
// android.app.Dialog with title, message, an optional extra view and the buttons.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {

    public enum Style {
        ActionSheet, Alert
    }

    private final Dialog dialog;
    private final LinearLayout extContainer;

    /**
     * Buttons report their position to the listener: 0.. for the destructive buttons then the
     * others, -1 for cancel. Every button closes the dialog. The listener may be null.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        if (title != null) root.addView(text(context, title, 18));
        if (msg != null) root.addView(text(context, msg, 15));
        extContainer = new LinearLayout(context);
        extContainer.setOrientation(LinearLayout.VERTICAL);
        root.addView(extContainer);

        List<String> labels = new ArrayList<>();
        if (destructive != null) labels.addAll(Arrays.asList(destructive));
        if (others != null) labels.addAll(Arrays.asList(others));
        LinearLayout buttons = new LinearLayout(context);
        // An alert puts its buttons side by side with cancel first; a sheet stacks them with
        // cancel last.
        buttons.setOrientation(style == Style.Alert ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        root.addView(buttons);
        if (cancel != null && style == Style.Alert) addButton(buttons, cancel, -1, style, onItemClickListener);
        for (int i = 0; i < labels.size(); i++) addButton(buttons, labels.get(i), i, style, onItemClickListener);
        if (cancel != null && style == Style.ActionSheet) addButton(buttons, cancel, -1, style, onItemClickListener);

        dialog.setContentView(root);
        if (style == Style.ActionSheet) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView text(Context context, String s, float size) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(size);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private void addButton(LinearLayout parent, String label, final int position, Style style,
                           final OnItemClickListener listener) {
        Button button = new Button(parent.getContext());
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onItemClick(AlertView.this, position);
            }
        });
        parent.addView(button, style == Style.Alert
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Shows view between the message and the buttons. */
    public void addExtView(View view) {
        extContainer.addView(view);
    }

    public void show() {
        dialog.show();
    }
}
