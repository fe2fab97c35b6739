/*
 * Lets the user edit a signature text: the caller passes the current text as the
 * "currentsignature" extra and the field is prefilled with it. Pressing the confirm button returns
 * the edited text as "changedsignature" with RESULT_OK, while the back image closes without
 * setting a result.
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

//编辑签名
public class SignatureActivity extends Activity implements View.OnClickListener {
    private ImageView imageView;
    private Button button_signature;
    private EditText et_singnaturetext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singnature);
        imageView=(ImageView)findViewById(R.id.iv_me_settingback_singnature);
        imageView.setOnClickListener(this);
        et_singnaturetext=(EditText)findViewById(R.id.et_signature);
        String currentsignature=getIntent().getStringExtra("currentsignature");
        et_singnaturetext.setText(currentsignature);
        // The cursor moves only when there is text, and it goes after the last character so that
        // typing continues the existing signature.
        if(currentsignature.length()>0){
            et_singnaturetext.setSelection(currentsignature.length());//将光标移至文字末尾
        }
        button_signature=(Button)findViewById(R.id.bt_signature);
        button_signature.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_me_settingback_singnature: //返回，关闭界面
                finish();
                break;
            case R.id.bt_signature: //点击确定进行传值
                ChangeSignature();
                break;
        }
    }

    //修改签名
    private void ChangeSignature(){
        //传值
        Intent intent=new Intent();
        String changedsignature=et_singnaturetext.getText().toString();
        intent.putExtra("changedsignature",changedsignature);
        // The caller reads the edited text from this intent in its onActivityResult, and finishing
        // right after hands the result back.
        setResult(Activity.RESULT_OK,intent);
        finish();
    }
}
