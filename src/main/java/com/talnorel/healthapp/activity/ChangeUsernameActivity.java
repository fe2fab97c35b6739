/*
 * Lets the user edit their name. The field is prefilled from the "currentusername" extra with the
 * cursor at the end. Confirming returns the edited text as "changedname" with RESULT_OK, while the
 * back icon finishes without setting a result.
 */
package com.talnorel.healthapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.talnorel.healthapp.R;

//修改用户名
public class ChangeUsernameActivity extends Activity implements View.OnClickListener {
    private EditText et_username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_username);
        findViewById(R.id.iv_me_settingback_username).setOnClickListener(this);
        et_username = (EditText) findViewById(R.id.et_change_username);
        String currentusername = getIntent().getStringExtra("currentusername");
        et_username.setText(currentusername);
        // The caller must pass currentusername, because length() is called on it directly.
        et_username.setSelection(currentusername.length());//将光标移至文字末尾
        findViewById(R.id.bt_change_username).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_me_settingback_username: //返回，关闭界面
                finish();
                break;
            case R.id.bt_change_username: //点击确定进行传值
                Intent intent = new Intent();
                // The text is returned exactly as typed, with no trimming or empty check.
                intent.putExtra("changedname", et_username.getText().toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }
}
