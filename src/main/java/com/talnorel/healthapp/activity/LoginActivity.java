/*
 * Entry screen for signing in. onCreate registers this activity on MyApp and asks UserManager to
 * log in automatically; on success, the shared loginEvent opens Main2Activity and finishes. The
 * login button validates the phone and password and then authenticates. Registration needs a
 * matching SMS code, sends the MD5 of the password to the server, and on reg_success logs in with
 * the plain password through the same loginEvent. QQ and WeChat sign-in pass the open id, name and
 * image to PostPhoneActivity so a phone number can be bound.
 */
package com.talnorel.healthapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.application.MyApp;
import com.talnorel.healthapp.entitymanager.UserManager;
import com.talnorel.healthapp.event.OnLoginEvent;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.util.MD5Util;
import com.talnorel.healthapp.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import signin.SocialSignIn;

/**
 * 登录与注册：启动时按上次的选择自动登录；手机号+密码登录；手机号+验证码+密码注册；QQ、微信登录后绑定手机号。
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    EditText etPhone;
    EditText etPassword;
    EditText etRegPhone;
    EditText etRegCode;
    EditText etRegPassword;
    Button btRegSend;

    /**
     * Code taken from the server's reply. It starts empty, and register rejects an empty typed
     * code before the comparison, so nothing registers until a code has been received.
     */
    private String SMSCode = "";

    /**
     * Password login, auto-login and the login after registration all use this listener, so all
     * three end the same way.
     */
    private final OnLoginEvent loginEvent = new OnLoginEvent() {
        @Override
        public void onSuccess() {
            startActivity(new Intent(LoginActivity.this, Main2Activity.class));
            finish();
        }

        @Override
        public void onFailure() {
            ToastUtil.ShowShortToast(LoginActivity.this, "登录失败，请检查手机号和密码");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ((MyApp) getApplication()).loginActivity = this;

        etPhone = (EditText) findViewById(R.id.et_login_phone);
        etPassword = (EditText) findViewById(R.id.et_login_password);
        etRegPhone = (EditText) findViewById(R.id.et_reg_phone);
        etRegCode = (EditText) findViewById(R.id.et_reg_code);
        etRegPassword = (EditText) findViewById(R.id.et_reg_password);
        btRegSend = (Button) findViewById(R.id.bt_reg_send);
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.bt_register).setOnClickListener(this);
        findViewById(R.id.bt_login_qq).setOnClickListener(this);
        findViewById(R.id.bt_login_wx).setOnClickListener(this);
        btRegSend.setOnClickListener(this);

        // If auto-login fails, nothing is shown and the form stays up for manual entry. Success
        // reuses loginEvent.
        UserManager.autoLogin(new OnLoginEvent() {
            @Override
            public void onSuccess() {
                loginEvent.onSuccess();
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_login:
                String phone = etPhone.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                if (checkInput(phone, password)) {
                    // The plain password is passed here, unlike registration, which sends its MD5.
                    UserManager.authenticateUser(phone, password, loginEvent);
                }
                break;
            case R.id.bt_reg_send:
                getCode();
                break;
            case R.id.bt_register:
                register();
                break;
            case R.id.bt_login_qq:
                signIn(SocialSignIn.QQ, "qqOpenId");
                break;
            case R.id.bt_login_wx:
                signIn(SocialSignIn.WECHAT, "wxOpenId");
                break;
        }
    }

    /**
     * Checks run in order: empty phone, phone format, password format. Only the first failure is
     * shown as a toast.
     */
    private boolean checkInput(String phone, String password) {
        if (phone.equals("")) {
            ToastUtil.ShowShortToast(this, "请输入手机号");
        } else if (!UserManager.isValidPhone(phone)) {
            ToastUtil.ShowShortToast(this, "请输入有效的手机号");
        } else if (!UserManager.verifyPassword(password)) {
            ToastUtil.ShowShortToast(this, "密码为6-18位字母或数字");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Only the phone is validated here. The countdown starts as soon as the request is sent,
     * without waiting for a reply.
     */
    private void getCode() {
        String phone = etRegPhone.getText().toString().trim();
        if (phone.equals("")) {
            ToastUtil.ShowShortToast(this, "请输入手机号");
        } else if (!UserManager.isValidPhone(phone)) {
            ToastUtil.ShowShortToast(this, "请输入有效的手机号");
        } else {
            UserManager.sendAuthCode(phone, new OnMessageEvent() {
                @Override
                public void onSuccess(Object obj) {
                    try {
                        // A reply without a data field leaves the previous SMSCode in place.
                        SMSCode = new JSONObject(obj.toString()).getString("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(Error error) {
                }
            });
            UserManager.countDown(btRegSend);
            etRegCode.requestFocus();
        }
    }

    private void register() {
        final String phone = etRegPhone.getText().toString().trim();
        final String password = etRegPassword.getText().toString().trim();
        String code = etRegCode.getText().toString().trim();
        // Applies the login checks to the registration fields before the code is looked at.
        if (!checkInput(phone, password)) {
            return;
        }
        if (code.equals("")) {
            ToastUtil.ShowShortToast(this, "请输入验证码");
        } else if (!code.equals(SMSCode)) {
            ToastUtil.ShowShortToast(this, "验证码错误");
        } else {
            UserManager.httpRegister(phone, MD5Util.getMD5String(password), new OnMessageEvent() {
                @Override
                public void onSuccess(Object obj) {
                    try {
                        String message = new JSONObject(obj.toString()).getString("message");
                        // Exact message strings decide the outcome, and any other message shows
                        // the unknown-error toast.
                        if (message.equals("reg_success")) {
                            ToastUtil.ShowShortToast(LoginActivity.this, "注册成功");
                            // Logs in right away with the same phone and plain password, so a
                            // successful login lands on Main2Activity.
                            UserManager.authenticateUser(phone, password, loginEvent);
                        } else if (message.equals("reg_user_exist")) {
                            ToastUtil.ShowShortToast(LoginActivity.this, "注册失败，该手机号已被注册");
                        } else {
                            ToastUtil.ShowShortToast(LoginActivity.this, "未知错误");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(Error error) {
                    ToastUtil.ShowShortToast(LoginActivity.this, "未知错误");
                }
            });
        }
    }

    /**
     * openIdKey is the extra name for the id, qqOpenId or wxOpenId, so the receiver can tell from
     * the key which platform the id came from.
     */
    private void signIn(String platform, final String openIdKey) {
        SocialSignIn.signIn(this, platform, new SocialSignIn.Listener() {
            @Override
            public void onComplete(String openId, String name, String image) {
                Intent intent = new Intent(LoginActivity.this, PostPhoneActivity.class);
                intent.putExtra(openIdKey, openId);
                intent.putExtra("name", name);
                intent.putExtra("image", image);
                startActivity(intent);
                // Hides the window instead of finishing, so this activity stays in the back stack
                // behind PostPhoneActivity.
                setVisible(false);
            }
        });
    }
}
