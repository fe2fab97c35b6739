/*
 * Completes a QQ or WeChat sign-up by verifying a phone number. onCreate reads the open IDs,
 * display name and image from the Intent. getCode asks the server to send an SMS code and keeps
 * the code returned in the reply. post compares the typed code with it before regByQQ_WX sends the
 * registration. On a reg_success reply, handleSuccess fills the static util.User session and
 * goToMain opens Main2Activity, finishing both this screen and the login screen kept in MyApp.
 * Leaving by either back route makes that login screen visible again.
 */
package com.talnorel.healthapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.application.MyApp;
import com.talnorel.healthapp.entity.User;
import com.talnorel.healthapp.entity.json.UserJSON;
import com.talnorel.healthapp.entitymanager.UserManager;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.http.HttpHelper;
import com.talnorel.healthapp.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PostPhoneActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // MyApp holds loginActivity, which this screen re-shows on back and finishes after
        // registration.
        app = (MyApp) getApplication();

        setContentView(R.layout.layout_dialog);
        initUI();

        // Either open ID may be absent; regByQQ_WX turns null or empty into an empty string.
        qqOpenId = getIntent().getStringExtra("qqOpenId");
        wxOpenId = getIntent().getStringExtra("wxOpenId");
        name = getIntent().getStringExtra("name");
        image = getIntent().getStringExtra("image");

    }

    ImageView ivBack;
    EditText etPhone;
    EditText etCode;
    Button btGetCode;
    Button btPost;

    String phone;
    String code;
    String qqOpenId;
    String wxOpenId;
    String name;
    String image;

    private static final int EVENT_ERROR = 1;
    /**
     * Holds the code from the latest getCode reply; post compares the typed code with it.
     */
    private String SMSCode = "";
    private MyApp app;


    private void initUI() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etPhone = (EditText) findViewById(R.id.et_dialog_phone);
        etCode = (EditText) findViewById(R.id.et_dialog_code);
        btGetCode = (Button) findViewById(R.id.bt_dialog_send);
        btPost = (Button) findViewById(R.id.btn_post);

        ivBack.setOnClickListener(this);
        btGetCode.setOnClickListener(this);
        btPost.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back icon re-shows the login screen before closing, as onBackPressed does for
            // the system back key.
            case R.id.iv_back:
                app.loginActivity.setVisible(true);
                PostPhoneActivity.this.finish();
                break;
            case R.id.bt_dialog_send:
                getCode();
                break;
            case R.id.btn_post:

                post();
                break;
        }
    }

    /**
     * Phone is trimmed and must pass UserManager.isValidPhone, otherwise the field is cleared and
     * focused. The code must be non-empty and equal SMSCode before registration is sent.
     */
    private void post() {
        phone = etPhone.getText().toString().trim();
        code = etCode.getText().toString().trim();
        if (phone == null || phone.equals("") || !UserManager.isValidPhone(phone)) {
            ToastUtil.ShowShortToast(this, "手机号格式错误");
            etPhone.setText("");
            etPhone.requestFocus();
        } else if (code == null || code.equals("")) {
            ToastUtil.ShowShortToast(this, "请输入验证码");
            etCode.requestFocus();
        } else {
            if (code.equals(SMSCode)) {
                regByQQ_WX();
            } else {
                ToastUtil.ShowShortToast(this, "验证码错误");
            }
        }
    }

    /**
     * The button countdown starts as soon as the request is made, not when it succeeds. A later
     * reply replaces SMSCode with its data field, while a failed or malformed reply leaves the
     * previous code in place.
     */
    private void getCode() {
        phone = etPhone.getText().toString();
        if (phone == null || phone.equals("")) {
            ToastUtil.ShowShortToast(this, "请输入手机号");
        } else if (!UserManager.isValidPhone(phone)) {
            ToastUtil.ShowShortToast(this, "请输入有效的手机号");
            etCode.requestFocus();
        } else {
            UserManager.sendAuthCode(phone, new OnMessageEvent() {
                @Override
                public void onSuccess(Object obj) {

                    try {
                        JSONObject jsonObjectReturn = new JSONObject(obj.toString());
                        SMSCode = jsonObjectReturn.getString("data");
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(Error e) {
                }
            });

            UserManager.countDown(btGetCode);
            etCode.requestFocus();
        }
    }

    /**
     * Posts the phone, name, image and both open IDs to /accounts/newregister. org.json removes a
     * key when it is put with a null value, so a missing name or image is left out of the body
     * rather than sent as null.
     */
    private void regByQQ_WX() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("usermobile", phone);
            jsonObject.put("name", name);
            jsonObject.put("image", image);
            jsonObject.put("qqopen", (qqOpenId == null || qqOpenId.equals("")) ? "" : qqOpenId);
            jsonObject.put("wxopen", (wxOpenId == null || wxOpenId.equals("")) ? "" : wxOpenId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpHelper.getInstance().postMessage("/accounts/newregister", jsonObject.toString(), new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                handleSuccess(obj);
            }

            @Override
            public void onFailed(Error e) {
            }
        });
    }

    /**
     * Branches on the reply's message: reg_success signs the user in locally, reg_user_exist
     * reports the number as taken, and anything else is an unknown error. A reply without a
     * message key makes get throw, which is only logged.
     */
    private void handleSuccess(Object obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj.toString());
            String str = jsonObject.get("message").toString();
            if (str.equals("reg_success")) {
                ToastUtil.ShowShortToast(this, "注册成功");
                // The same reply is parsed into a User bean whose fields fill the static session.
                // vip is reset to 0, and UserAccount takes the mobile number, which
                // PaymentActivity later uses to look up the balance.
                User user = (User) UserJSON.getInstance().JSON2Bean(obj.toString());
                com.talnorel.healthapp.util.User.id = user.getUserId();
                com.talnorel.healthapp.util.User.name = user.getName();
                com.talnorel.healthapp.util.User.image = user.getImage();
                com.talnorel.healthapp.util.User.vip = 0;
                com.talnorel.healthapp.util.User.UserAccount = user.getUserMobile();
                goToMain();
            } else if (str.equals("reg_user_exist")) {
                ToastUtil.ShowShortToast(this, "注册失败，该手机号已被注册");
            } else {
                ToastUtil.ShowShortToast(this, "未知错误");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Main2Activity is started before both sign-in screens finish, so back from the main screen
     * does not lead into sign-in again.
     */
    private void goToMain() {
        Intent main = new Intent(this, Main2Activity.class);
        startActivity(main);
        this.app.loginActivity.finish();
        this.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.loginActivity.setVisible(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
