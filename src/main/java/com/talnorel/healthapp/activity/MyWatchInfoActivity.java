/*
 * Static device-details screen: onCreate sets the layout, pads the title bar for the status bar,
 * sets the title text, hides the message icon and makes the back button finish the activity.
 */
package com.talnorel.healthapp.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.util.StatusBar;
import com.talnorel.healthapp.util.StatusBarUtil;

/**
 * 手表详情
 */
public class MyWatchInfoActivity extends AppCompatActivity {
    RelativeLayout ll_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_watch_info);
        ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        // Runs after ll_title is assigned, because floatStatusBar pads that view.
        floatStatusBar();

        ((TextView)findViewById(R.id.title_name)).setText("设备详情");
        // GONE removes the message icon from the layout, so it takes no space in the title bar.
        findViewById(R.id.iv_msg).setVisibility(View.GONE);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * On KitKat and later, adds the StatusBarUtil status-bar height as top padding to the title
     * bar.
     */
    private void floatStatusBar() {
        StatusBar.transportStatus(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ll_title.setPadding(0, StatusBarUtil.getStatusBarHeight(MyWatchInfoActivity.this), 0, 0);
        }
    }
}
