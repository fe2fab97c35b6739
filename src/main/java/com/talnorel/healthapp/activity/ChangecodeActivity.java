/*
 * Changes the password after an SMS check. The phone field starts with User.UserAccount. The
 * get-code button asks UserManager to send a code and keeps the code from the server's reply in
 * SMSCode. The confirm button checks the phone, the password format, and that the typed code
 * equals SMSCode, then sends the MD5 of the new password. On a success message, the plain password
 * is saved to the local login record and to User, and the screen closes.
 */
package com.talnorel.healthapp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.db.DBHelper;
import com.talnorel.healthapp.entitymanager.UserManager;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.util.MD5Util;
import com.talnorel.healthapp.util.ToastUtil;
import com.talnorel.healthapp.util.User;

import org.json.JSONException;
import org.json.JSONObject;

//修改密码：短信验证码校验后提交新密码（MD5），成功后更新本地保存的登录信息
public class ChangecodeActivity extends BaseActiviity implements View.OnClickListener {
    private EditText etPhone, etCode, etPassword;
    private Button btGetCode;
    /**
     * Code taken from the server's reply. It is null until a send succeeds, and equals(null) is
     * false, so confirming before then fails the code check.
     */
    private String SMSCode;

    @Override
    int setBaseContentView() {
        return R.layout.activity_changecode;
    }

    @Override
    String setActivityName() {
        return "修改密码";
    }

    @Override
    void initView() {
        etPhone = (EditText) findViewById(R.id.et_changecode_phone);
        etPhone.setText(User.UserAccount);
        etCode = (EditText) findViewById(R.id.et_changecode_code);
        etPassword = (EditText) findViewById(R.id.et_changecode_password);
        btGetCode = (Button) findViewById(R.id.bt_changecode_getcode);
        btGetCode.setOnClickListener(this);
        findViewById(R.id.bt_changecode_confirm).setOnClickListener(this);
    }

    @Override
    void initData() {
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler, so the phone check runs first for either button.
        String phone = etPhone.getText().toString().trim();
        if (!UserManager.isValidPhone(phone)) {
            ToastUtil.ShowShortToast(this, "请输入有效的手机号");
        } else if (v.getId() == R.id.bt_changecode_getcode) {
            getCode(phone);
        } else if (!UserManager.verifyPassword(etPassword.getText().toString().trim())) {
            ToastUtil.ShowShortToast(this, "密码为6-18位字母或数字");
        } else if (!etCode.getText().toString().trim().equals(SMSCode)) {
            ToastUtil.ShowShortToast(this, "验证码错误");
        } else {
            changePassword(phone, etPassword.getText().toString().trim());
        }
    }

    private void getCode(String phone) {
        UserManager.sendAuthCode(phone, new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    // The code is read from the reply's data field. A reply without that field
                    // leaves SMSCode unchanged.
                    SMSCode = new JSONObject(obj.toString()).getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Error error) {
            }
        });
        // The countdown starts immediately, without waiting for the send to succeed.
        UserManager.countDown(btGetCode);
        etCode.requestFocus();
    }

    private void changePassword(final String phone, final String password) {
        UserManager.httpChangePassword(phone, MD5Util.getMD5String(password), new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    // Any message containing "success" counts as success. Any other message, or a
                    // body that cannot be parsed, falls through to the failure toast.
                    if (new JSONObject(obj.toString()).getString("message").contains("success")) {
                        // The plain password is stored here, not the MD5 value sent to the server,
                        // together with the flag Y.
                        DBHelper.getInstance().saveLoginInfo(phone, password, "Y");
                        User.userpassword = password;
                        ToastUtil.ShowShortToast(ChangecodeActivity.this, "密码修改成功");
                        finish();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ToastUtil.ShowShortToast(ChangecodeActivity.this, "密码修改失败");
            }

            @Override
            public void onFailed(Error error) {
                ToastUtil.ShowShortToast(ChangecodeActivity.this, "密码修改失败");
            }
        });
    }
}
