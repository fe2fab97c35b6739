/*
 * Manages Role profiles (name, age, sex) for the account: it lists saved roles, adds new ones
 * through a dialog, and either returns a chosen role to the caller or shows it read-only. Static
 * flags in MeFragment steer it. isclickroleinfo, read once in initView, decides whether a row tap
 * returns the role as an activity result or opens a view dialog, and isclickaddroleinfo gates the
 * add dialog's confirm button. initView builds the list and the add dialog, and initData loads
 * stored roles through RoleInfoManager into the same list.
 */
package com.talnorel.healthapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.adapter.RoleAdapter;
import com.talnorel.healthapp.entity.Role;
import com.talnorel.healthapp.entitymanager.RoleInfoManager;
import com.talnorel.healthapp.event.OnItemClickEvent;
import com.talnorel.healthapp.event.OnOkEvent;
import com.talnorel.healthapp.fragment.MeFragment;
import com.talnorel.healthapp.util.ToastUtil;

import java.util.LinkedList;
import java.util.List;

public class SelectRoleActivity extends BaseActiviity implements OnItemClickEvent {

    /**
     * Shared with RoleAdapter; new roles are appended at the end, loaded roles are inserted at
     * index 0.
     */
    private List<Role> data = new LinkedList<>();
    private ListView lvRole;

    private RoleAdapter adapter;
    private ImageView ivBack;

    private AlertView mAlertViewExt;

    private RadioButton rbFemale;
    private RadioButton rbMale;
    private EditText etName;
    private EditText etAge;
    private ImageView btnNew;

    private Role roleEntity;

    private ImageView mIv_msg;

    /**
     * Snapshot of MeFragment.isclickroleinfo taken in initView; later changes to the static flag
     * do not affect this screen.
     */
    private boolean isinfo;

    private int positionnum;
    /**
     * Set when a row is opened for viewing and used only to fill that dialog.
     */
    private Role editRole;

    String roreId;
    String userId;

    @Override
    int setBaseContentView() {
        return R.layout.activity_select_role;
    }

    @Override
    String setActivityName() {
        return "亲情账号";
    }

    @Override
    void initView() {

        isinfo = MeFragment.isclickroleinfo;
        // Passing this as the last argument makes this activity's onItemClick(int) receive the row
        // taps from the adapter.
        adapter = new RoleAdapter(this, R.layout.item_role, data, this);
        lvRole = (ListView) findViewById(R.id.lv_select_role_list);
        lvRole.setAdapter(adapter);

        mAlertViewExt = new AlertView("新增身份", null, "取消", null, new String[]{"完成"}, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position 0 is the single 完成 button; the flag check means it acts only when the
                // add icon opened the dialog, because opening a role for viewing clears the flag.
                if (position == 0 && MeFragment.isclickaddroleinfo) {
                    roleEntity = new Role();
                    String name = etName.getText().toString();
                    String age_s = etAge.getText().toString();
                    // Both fields must be non-empty, otherwise a short toast reports incomplete
                    // information and nothing is saved; the age text then goes through
                    // Integer.parseInt, so it must be a decimal integer.
                    if(!name.isEmpty()&&!age_s.isEmpty()){
                        roleEntity.setUserName(name);
                        roleEntity.setAge(Integer.parseInt(age_s));
                        roleEntity.setMale(rbFemale.isChecked());
                        // The role shows in the list at once and is then handed to RoleInfoManager
                        // for storage.
                        data.add(roleEntity);
                        adapter.notifyDataSetChanged();
                        RoleInfoManager.AddRole(roleEntity);
                    }
                    else{
                        ToastUtil.ShowShortToast(getApplicationContext(),"信息不完全");
                    }
                }
            }
        });
                // This view is inflated only once and kept, so the fields keep what the user last
                // typed between showings; they are reset only here.
                ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.window_new_role, null);
        mAlertViewExt.addExtView(extView);

        etName= (EditText) extView.findViewById(R.id.et_new_role_name);
        etAge= (EditText) extView.findViewById(R.id.et_new_role_age);
        rbMale = (RadioButton) extView.findViewById(R.id.rb_new_role_male);
        rbFemale = (RadioButton) extView.findViewById(R.id.rb_new_role_female);
        etName.setText("");
        etAge.setText("");
        rbMale.setChecked(true);

        mIv_msg = (ImageView) findViewById(R.id.iv_msg);
        mIv_msg.setImageResource(R.drawable.add_family);
        mIv_msg.setVisibility(View.VISIBLE);
        mIv_msg.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Setting the flag before show lets the confirm handler above add the role.
                MeFragment.isclickaddroleinfo = true;
                mAlertViewExt.show();
            }
        });
    }



    @Override
    void initData() {
        RoleInfoManager.GetInfo(new OnOkEvent() {
            @Override
            public void onSuccess(Object obj) {
                List<Role> tempList = (List<Role>) obj;
                // A null or empty result leaves the list unchanged; otherwise the loaded roles go
                // in front of any roles already added in this session.
                if (tempList != null && !tempList.isEmpty()) {
                    data.addAll(0, tempList);
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // Outside view mode, the tapped role goes back as the serializable extra "role" with
        // RESULT_OK and the screen closes.
        if(!isinfo) {
            Role role = data.get(position);

            Intent mIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("role", role);
            mIntent.putExtras(bundle);
            setResult(Activity.RESULT_OK, mIntent);
            finish();
        }

    //查看身份信息
else{

            positionnum = position;
            editRole = data.get(position);
            // Clearing the flag keeps the add dialog's confirm from adding anything until the add
            // icon is tapped again.
            MeFragment.isclickaddroleinfo = false;
            // A new read-only dialog with one close button and no click handler is built for each
            // tap.
            AlertView mAlertViewExt1 = new AlertView("查看身份", null, null, null, new String[]{"关闭"}, this, AlertView.Style.Alert, null);
            ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.window_new_role, null);
            mAlertViewExt1.addExtView(extView);
            // 使用局部控件，避免覆盖新增身份窗口的输入框
            EditText viewName= (EditText) extView.findViewById(R.id.et_new_role_name);
            EditText viewAge= (EditText) extView.findViewById(R.id.et_new_role_age);
            RadioButton viewMale = (RadioButton) extView.findViewById(R.id.rb_new_role_male);
            RadioButton viewFemale = (RadioButton) extView.findViewById(R.id.rb_new_role_female);

            viewName.setText(editRole.getUserName());
            viewAge.setText(String.format("%d",editRole.getAge()));

            // Reads the flag back the same way the add dialog stored it, from the female button,
            // so a true value checks the female button here; the two places must change together.
            if(editRole.getMale()){
                viewFemale.setChecked(true);
            }
            else{
                viewMale.setChecked(true);
            }
            mAlertViewExt1.show();
        }

        }

    }
