/*
 * Base for screens with a shared title bar. onCreate inflates the subclass layout, sets the title
 * text, and wires the back button to finish. It then pads the bar below the status bar and finally
 * calls the subclass hooks initView and initData, in that order.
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

public abstract class BaseActiviity extends AppCompatActivity {
    RelativeLayout ll_title;
    @Override
    protected void onCreate(Bundle savedinstanceState){
        super.onCreate(savedinstanceState);
        // Every subclass layout must contain ll_title, title_name and title_back, because the
        // lines below look them up directly.
        setContentView(setBaseContentView());
        ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        ((TextView) findViewById(R.id.title_name)).setText(setActivityName());
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This runs before the subclass hooks, so the title bar padding is already in place when
        // initView runs.
        floatStatusBar();
        initView();
        initData();
    }
    abstract int setBaseContentView();
    abstract String setActivityName();
    abstract void initView();
    abstract void initData();

    /**
     * 浮动沉浸式状态栏
     */
    private void floatStatusBar(){
        StatusBar.transportStatus(this);
        // Only from KitKat on is the title bar padded down by the status bar height, so its
        // content starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ll_title.setPadding(0, StatusBarUtil.getStatusBarHeight(this),0,0);
        }
    }
}
