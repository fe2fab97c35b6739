/*
 * Bottom-anchored dialog that turns a list of menu items into a vertical column of centered text
 * rows and always adds a final 取消 row that dismisses it. setMenuItems has to be called before the
 * view is created, because onCreateView reads the list only then. onStart pins the window to the
 * bottom at full width. Each row's click goes straight to the item's own listener, so an item that
 * should close the menu has to dismiss it itself.
 */
package com.talnorel.healthapp.bottompopfragmentmenu;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的菜单: 列出各项文字, 最后是"取消"
 */
public class BottomMenuFragment extends DialogFragment {

    private List<MenuItem> menuItemList = new ArrayList<>();

    public void setMenuItems(List<MenuItem> menuItems) {
        // Keeps the caller's list by reference; passing null makes onCreateView throw when it
        // iterates.
        menuItemList = menuItems;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        for (MenuItem menuItem : menuItemList) {
            layout.addView(newItem(menuItem.getText(), menuItem.getMenuItemOnClickListener()));
        }
        layout.addView(newItem("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        return layout;
    }

    private TextView newItem(String text, View.OnClickListener listener) {
        TextView textView = new TextView(getActivity());
        // 14 dp converted to pixels, e.g. 42 px at density 3.0; the int cast truncates, so density
        // 1.75 gives 24.5 and becomes 24.
        int padding = (int) (14 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        // setTextSize(float) uses sp units, so this is 16 sp.
        textView.setTextSize(16);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setText(text);
        textView.setOnClickListener(listener);
        return textView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width lets the menu span the screen, and the wrapped height keeps it only as tall
        // as its rows.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
