/*
 * Shows the customer-contact screen inside the BaseActiviity template and places a phone call to
 * the number in the phone field when that field is tapped.
 */
package com.talnorel.healthapp.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorel.healthapp.R;

public class ContactActivity extends BaseActiviity implements View.OnClickListener {
    private TextView tv_tel;
    private TextView tv_qq;
    private TextView tv_wx;
    private ImageView imageView;
    @Override
    int setBaseContentView() {
        return R.layout.layout_contacting;
    }

    @Override
    String setActivityName() {
        return "联系客服";
    }

    @Override
    void initView() {
        tv_tel = (TextView)findViewById(R.id.tv_tel);
        // The QQ and WeChat fields also get this listener, but onClick handles only the phone
        // field, so taps on them do nothing.
        tv_tel.setOnClickListener(this);
        tv_qq = (TextView)findViewById(R.id.tv_qq);
        tv_qq.setOnClickListener(this);
        tv_wx = (TextView)findViewById(R.id.tv_wx);
        tv_wx.setOnClickListener(this);

    }

    @Override
    void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_tel:
                // The number dialed is the text the phone field currently shows.
                final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv_tel.getText().toString()));
                // ACTION_CALL needs the CALL_PHONE permission at runtime; if it has not been
                // granted, the tap returns without calling or asking for it.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }
                startActivity(intent);
                break;

        }
    }
}
