/*
 * Personal-profile screen built on BaseActiviity through overridden hooks that supply the layout,
 * the title, view setup and listener setup. initView fills the name and phone fields from the
 * static User fields. The save button sends only the edited name to the server, together with
 * User.id. The other fields are looked up, but the save request does not read them.
 */
package com.talnorel.healthapp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.util.ToastUtil;
import com.talnorel.healthapp.util.User;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyDocumentActivity extends BaseActiviity implements View.OnClickListener {
    private  AlertView alertView = null;
    private EditText et_username;
    private RadioGroup rg_gender;
    private RadioButton rb_female, rb_male;
    private TextView tv_age, tv_tel;
    private EditText et_useremail;
    private ImageView imageView;
    private TextView tv_save;

    /**
     * Layout resource that BaseActiviity shows for this screen.
     */
    @Override
    int setBaseContentView() {
        return R.layout.activity_document;
    }

    /**
     * Title text BaseActiviity displays for this screen.
     */
    @Override
    String setActivityName() {

        return "个人资料";
    }

    @Override
    void initView() {
        et_username = (EditText) findViewById(R.id.et_userName);
        // The literal text "null" is treated like a missing name, so the field shows the hint
        // instead of the word "null".
        if(User.name!=null&&!User.name.equals("")&&!User.name.equals("null"))
        {
            et_username.setText(User.name);
        }else {
            et_username.setHint("请编辑姓名");
        }

        rg_gender = (RadioGroup) findViewById(R.id.rg_gender);
        rb_female = (RadioButton) findViewById(R.id.rb_fmale);
        rb_male = (RadioButton) findViewById(R.id.rb_male);
        tv_age = (TextView) findViewById(R.id.et_userAge);

        tv_tel = (TextView) findViewById(R.id.et_userTel);
        // The phone number comes from User.UserAccount. When it is null or empty, the prompt is
        // set as real text, not as a hint.
        String strtel = User.UserAccount;
        if (strtel!=null&&!strtel.equals("")){
            tv_tel.setText(strtel);
        }else {
            tv_tel.setText("请输入电话号");
        }
        et_useremail = (EditText) findViewById(R.id.et_userEmail);

    }

    @Override
    void initData() {
        // Only the save button gets a listener here; onClick dispatches it to saveChange.
        findViewById(R.id.tv_savechange_mydocument).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_savechange_mydocument:
                saveChange();

                break;
        }
    }

    //修改名字
    private void saveChange() {
        // Trimmed first, so a name made only of spaces counts as empty and is rejected before any
        // request is sent.
        String name =et_username.getText().toString().trim();
        if (TextUtils.isEmpty(name)){
            ToastUtil.ShowShortToast(this,"请输入正确姓名");
        }else {
            JSONObject json = new JSONObject();
            try {
                json.put("userid",User.id);
                // The request carries only the user id and the new name.
                json.put("name",name);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams params = new RequestParams("http://203.0.113.2:3000/user/changeUserName");
            params.addBodyParameter("data",json.toString());
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // Success is judged by a substring match. User.name is not updated here, so
                    // the static value keeps the old name.
                    if (result.contains("success")){
                        ToastUtil.ShowShortToast(MyDocumentActivity.this,"修改成功");
                    }else {
                        ToastUtil.ShowShortToast(MyDocumentActivity.this,"修改失败");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A network or server failure only shows a toast; the edited text stays in the
                    // field.
                    ToastUtil.ShowShortToast(MyDocumentActivity.this,"网络错误");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }
}
