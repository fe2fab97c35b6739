/*
 * Shows the image from the url extra full screen with no title bar, loads it through xUtils, and
 * closes on any tap on the image.
 */
package com.talnorel.healthapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talnorel.healthapp.R;

import org.xutils.x;

//全屏查看聊天图片，点击关闭
public class FullPhotoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_photo);
        ImageView ivPhoto = (ImageView) findViewById(R.id.iv_full_photo);
        x.image().bind(ivPhoto, getIntent().getStringExtra("url"));
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
