/*
 * Shows the settings screen and routes taps on its five rows: clearing the cache and sending
 * feedback open dialogs here, while the code change, agreement and contact rows start their own
 * activities. The dialogs are built with AlertView on first use and cached in fields, so later
 * taps reuse the same instance. The logout path saves the login record with the flag "N" through
 * DBHelper, restarts LoginActivity in a cleared task, and then posts the user id to
 * /accounts/logout, ignoring the reply.
 */
package com.talnorel.healthapp.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.application.MyApp;
import com.talnorel.healthapp.db.DBHelper;
import com.talnorel.healthapp.entitymanager.FeedbackManager;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.http.HttpHelper;
import com.talnorel.healthapp.util.StatusBar;
import com.talnorel.healthapp.util.StatusBarUtil;
import com.talnorel.healthapp.util.ToastUtil;
import com.talnorel.healthapp.util.User;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener, Serializable{

	private LinearLayout layout_cleanning;
	private LinearLayout layout_changecode;
	private LinearLayout layout_feedback;
	private LinearLayout layout_agreement;
	private LinearLayout layout_contact;
	/**
	 * Kept so the cache dialog can call clearCache on the application object.
	 */
	private MyApp app;
	RelativeLayout ll_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting);

		app = (MyApp) getApplication();

		initUI();

		// ll_title has to be found before floatStatusBar, which pads it.
		ll_title = (RelativeLayout) findViewById(R.id.ll_title);
		((TextView)findViewById(R.id.title_name)).setText("设置");
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		floatStatusBar();

	}

	private void floatStatusBar() {
		StatusBar.transportStatus(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The top padding equals the status bar height measured by StatusBarUtil, applied only
			// on API 19 and above.
			ll_title.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
		}
	}

	/**
	 * Every row uses this activity as its click listener, so the switch on view id in onClick
	 * decides the action; a row added to the layout needs a matching case there.
	 */
	private void initUI() {
		//意见反馈
		layout_feedback = (LinearLayout) findViewById(R.id.feedback);
		layout_feedback.setOnClickListener(this);
		//用户协议
		layout_agreement = (LinearLayout) findViewById(R.id.agreement);
		layout_agreement.setOnClickListener(this);
		//切换验证码
		layout_changecode = (LinearLayout) findViewById(R.id.changecode);
		layout_changecode.setOnClickListener(this);
		//清理缓存
		layout_cleanning = (LinearLayout) findViewById(R.id.cleanning);
		layout_cleanning.setOnClickListener(this);
		//联系我们
		layout_contact = (LinearLayout) findViewById(R.id.contacts);
		layout_contact.setOnClickListener(this);
	}


	/**
	 * Dialog views and dialogs start as null and are created on first use by the click handlers
	 * below.
	 */
	private View cleanningview = null;
	private TextView cleaninformation = null;
	private AlertView cleanalertView = null;
	//切换验证码
	private View changecodeview = null;
	private Button getcode = null;
	private EditText telphone = null;
	private EditText telcode = null;
	private EditText newcode = null;
	private EditText comfirmcode = null;
	private AlertView changecodealertView = null;
	//意见反馈
	private View feedbackview = null;
	private TextView information = null;
	private EditText tv_feedback =null;
	private AlertView alertView = null;
	//联系我们
	private View contactview = null;
	private TextView formaltel = null;
	private TextView QQ = null;
	private TextView weixin = null;
	private TextView formaltel_num = null;
	private TextView QQ_num = null;
	private TextView weixin_num = null;
	private AlertView contactalertView = null;
	//注销账号
	private AlertView deletealertView = null;

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.cleanning:
				cleanClick();
				break;
			case R.id.changecode:
				intent = new Intent(SettingActivity.this, ChangecodeActivity.class);
				startActivity(intent);
				break;
			case R.id.feedback:
				feedbackClick();
				break;
			case R.id.agreement:
				intent = new Intent(SettingActivity.this, AgreementActivity.class);
				startActivity(intent);
				break;
			case R.id.contacts:
				intent = new Intent(SettingActivity.this, ContactActivity.class);
				startActivity(intent);
				break;
			default:
		}


	}
	private void clickDelete() {
		// Built once and reused; position 0 is the single 确定 button and calls logout, other
		// positions do nothing.
		if(deletealertView == null){
			deletealertView = new AlertView("是否注销", null, "取消",  new String[]{"确定"},
					null, this, AlertView.Style.Alert, new OnItemClickListener(){
				public void onItemClick(Object o,int position){
					switch (position) {
						case 0:
							//确定注销
							logout();
							break;
					}
				}
			});
		}
		deletealertView.show();
	}

	/**
	 *  注销账户
	 */
	private void logout() {
		// The local login record is updated and the login screen started before the server request
		// is made, so the user leaves settings whatever the server replies.
		killAllActivity();
		JSONObject jsonObject = new JSONObject();
		try {
			// If put throws, the exception is only printed and the request goes out without an id.
			jsonObject.put("id", User.id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String str = jsonObject.toString();
		//将 jsonobj 数据发送到服务器
		HttpHelper.getInstance().getMessage("/accounts/logout",str, new OnMessageEvent() {
			@Override
			public void onSuccess(Object obj) {
			}

			@Override
			public void onFailed(Error e) {
			}
		});
	}

	private void killAllActivity() {
		String mobile = User.UserAccount;
		String password = User.userpassword;

		// Saves the current account and password with the flag "N" before the login screen opens.
		DBHelper.getInstance().saveLoginInfo(mobile, password, "N");

		Intent intent = new Intent(this, LoginActivity.class);
		// NEW_TASK together with CLEAR_TASK clears the whole task, so LoginActivity becomes its
		// only activity and Back cannot return to settings.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	private void upDating() {
		// The view is inflated on every call but added to the dialog only when the dialog is first
		// built.
		cleanningview = getLayoutInflater().inflate(R.layout.layout_cleanning, null);
		if(changecodealertView == null){
			changecodealertView = new AlertView("更新版本", null, "取消",  new String[]{"确定"},
					null, this, AlertView.Style.Alert, new OnItemClickListener(){
				public void onItemClick(Object o,int position){
					switch (position) {
						default:
					}
				}
			});
			changecodealertView.addExtView(cleanningview);
		}
		changecodealertView.show();
	}

	/**
	 * 清除缓存
	 */

	private void cleanClick() {
		cleanningview = getLayoutInflater().inflate(R.layout.layout_cleanning, null);
		if(cleanalertView == null){
			cleanalertView = new AlertView("清除缓存", null, "否",  new String[]{"是"},
					null, this, AlertView.Style.Alert, new OnItemClickListener(){
				public void onItemClick(Object o,int position){
					switch (position) {
						// Position 0 is the 是 button; any other choice closes the dialog without
						// clearing the cache.
						case 0:
							app.clearCache();
							break;
					}
				}
			});
		}
		cleanalertView.show();
	}

	/**
	 * 用户反馈
	 */

	private void feedbackClick() {
		// The dialog and its views are created once, so the text field keeps earlier text across
		// showings.
		if(alertView == null){
			feedbackview = getLayoutInflater().inflate(R.layout.layout_feedback, null);
			information = (TextView) feedbackview.findViewById(R.id.feedbackinformation);
			tv_feedback =(EditText) feedbackview.findViewById(R.id.feedbackcontent);
			alertView = new AlertView("用户反馈", null, "关闭",  new String[]{"确定"},
					null, this, AlertView.Style.Alert, new OnItemClickListener(){
				public void onItemClick(Object o,int position){
					switch (position) {
						case 0:
							// Empty text only shows a reminder toast; non-empty text goes to
							// FeedbackManager.sendFeedback and the thanks toast follows that call
							// directly.
							if(tv_feedback!=null&&!tv_feedback.getText().toString().equals("")){
								String feedbackcontent = tv_feedback.getText().toString();
								FeedbackManager.sendFeedback(feedbackcontent);
								ToastUtil.ShowShortToast(getApplicationContext(),"感谢您的意见与建议");
							}else{
								ToastUtil.ShowShortToast(getApplicationContext(),"您未填写反馈信息");
							}
							break;
					}
				}
			});
			alertView.addExtView(feedbackview);
		}
		alertView.show();
	}



}
